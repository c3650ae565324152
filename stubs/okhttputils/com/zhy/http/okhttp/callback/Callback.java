/*
 * Stand-in for the callback of the okhttputils library, which no registry serves: the members this app calls.
 * parseNetworkResponse runs in the background; onResponse or onError then runs on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onResponse(T response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
