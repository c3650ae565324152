/*
 * Turns an OkHttp response body into the bean named by a subclass's type argument, using the
 * shared serializator. The onResponse and onError hooks do nothing until a subclass overrides
 * them.
 */
package com.obbemex.passByLangFang.callback;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

/** Turns the response body into the bean named by the subclass's type argument. */
public abstract class GenericsCallback<T> extends Callback<T> {
    private final JsonGenericsSerializator serializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws IOException {
        // Reads T from the direct superclass's type argument. This works only for a concrete
        // subclass such as new GenericsCallback<LoginBean>(s) {}; a subclass declared with a type
        // variable gives no Class here and the cast fails.
        Class<T> beanClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return serializator.transform(response.body().string(), beanClass);
    }

    @Override
    public void onResponse(T response, int id) {
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
