/*
 * Shows a searchable, paged list of stores fetched from the server for the saved user, and opens
 * ThirdActivity with the tapped store's details. Every search edit, pull-to-refresh and resume
 * resets paging and reloads through getData, while load-more moves to the next page and appends.
 * The fields start, way and isFirst are shared between the listeners and the async callback: way
 * picks replace or append and which spinner close() stops, and isFirst forces a fresh adapter.
 * initDatas must run before any request, since it loads uId and creates list, which the callback
 * fills.
 */
package com.obbemex.passByLangFang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obbemex.passByLangFang.bean.GetStoresBean;
import com.obbemex.passByLangFang.callback.GenericsCallback;
import com.obbemex.passByLangFang.callback.JsonGenericsSerializator;
import com.obbemex.passByLangFang.utils.BaseActivity;
import com.obbemex.passByLangFang.utils.BaseInteface;
import com.obbemex.passByLangFang.utils.XListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Fragment_2 extends Fragment implements BaseInteface {
    @BindView(R.id.f2_edit_search)
    EditText f2EditSearch;
    @BindView(R.id.f2_rlistview_show)
    XListView listView;
    Unbinder unbinder;
    /**
     * Page index sent as totalPage: 0 for the first page, raised by one on each load-more.
     */
    private int start = 0;
    private NextAdapter adapter;
    private List<GetStoresBean.DataBean> list;
    /**
     * While true, the next successful response builds a new NextAdapter instead of refreshing the
     * current one.
     */
    private boolean isFirst = true;
    /**
     * 0 means the response replaces the list and close() stops the refresh spinner; 1 means it
     * appends and stops load-more. The callback reads it when the response arrives, so the latest
     * trigger decides.
     */
    private int way = 0;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String uId;
    private BaseActivity act;
    /**
     * Trimmed search text sent as the filter; empty until something is typed.
     */
    private String title = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity or this cast throws; act then serves as the Context for
        // preferences, the adapter, intents and toasts.
        act = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_2, null);
        // The Unbinder is kept so onDestroyView can release the bound view fields.
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // initDatas runs before initViewOper so that list and uId exist before any listener can
        // start a request.
        initDatas();
        initViewOper();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {
        sp = act.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Falls back to an empty string when no login has been stored, and that value is still
        // sent with each request.
        uId = sp.getString("uId", "");
        list = new ArrayList<>();

        listView.setPullRefreshEnable(true);
        // Enables both pull gestures, which reach the listener set up in initViewOper.
        listView.setPullLoadEnable(true);

    }

    @Override
    public void initViewOper() {
        f2EditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change, including deletions, resets to page 0 and replaces the list.
                title = f2EditSearch.getText().toString().trim();
                Log.i("asdsdqweqwe", "title   " + title);
                getNew();
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                way = 0;
                start = 0;
                isFirst = true;
                getData();
            }

            @Override
            public void onLoadMore() {
                way = 1;
                // For example, after the first page (start 0) this asks for page 1 and appends it.
                start = start + 1;
                isFirst = false;
                getData();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view's header takes the first position
                position = position - 1;
                String sId;
                String endTime;
                long createTime;
                int useCounts;
                // get throws when position is out of range, for instance -1 from the header, so
                // such a click is ignored.
                try {
                    sId = list.get(position).getSId();
                } catch (Exception e) {
                    return;
                }
                // Concatenation turns the value into a string; a null reference becomes "null".
                endTime = list.get(position).getEndTime() + "";
                createTime = list.get(position).getCreateTime();
                useCounts = list.get(position).getUseCounts();
                Intent intent = new Intent(act, ThirdActivity.class);
                intent.putExtra("sId", sId);
                intent.putExtra("uId", uId);
                intent.putExtra("endTime", endTime);
                intent.putExtra("useCounts", useCounts);
                intent.putExtra("createTime", createTime);
                intent.putExtra("startTime", list.get(position).getStartTime());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        Log.i("qwe123", "aaaaa    " + start + "   " + title + "   " + uId);
        OkHttpUtils
                .post()
                .url("http://app.example/CXLF951/app/getStores.do")
                .addParams("totalPage", "" + start)
                .addParams("pageSize", "25")
                .addParams("title", title)
                .addParams("uId", uId)
                .build()
                .execute(new GenericsCallback<GetStoresBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(GetStoresBean response, int id) {
                        super.onResponse(response, id);
                        // listView is null once the view has been unbound, so a late response is
                        // dropped.
                        if (listView == null) return;
                        String responseState = response.getResponseState();
                        String msg = response.getMsg();
                        // "0" is the success state; any other state shows the server's message
                        // instead.
                        if ("0".equals(responseState)) {
                            if (way == 0) {
                                list.clear();
                                list.addAll(response.getData());
                            } else {
                                list.addAll(response.getData());
                            }
                            // drop stores that have already been used
                            for (int i = 0; i < list.size(); ) {
                                if (list.get(i).getUseCounts() > 0)
                                    list.remove(i);
                                else
                                    i++;
                            }

                            // A new adapter is built on a first load or when none exists yet;
                            // otherwise the current one is refreshed.
                            if (isFirst || adapter == null) {
                                isFirst = false;
                                adapter = new NextAdapter(act, list);
                                listView.setAdapter(adapter);
                                close();
                            } else {
                                adapter.notifyDataSetChanged();
                                close();
                            }
                        } else {
                            Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
                            close();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Log.e("qweewq", "aaaaa    " + e.getMessage());
                        // A failed request shows a toast and still stops the spinner.
                        Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
                        close();
                    }
                });
    }

    /**
     * Stops whichever spinner way points at; the null check covers a view that is already gone.
     */
    private void close() {
        if (listView != null) {
            if (way == 0) {
                listView.stopRefresh();
            } else {
                listView.stopLoadMore();
            }
        }
    }

    /**
     * Shared by the search box and onResume: go back to page 0, replace the list and rebuild the
     * adapter.
     */
    private void getNew() {
        start = 0;
        isFirst = true;
        way = 0;
        getData();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("qweqwer", "onResume()");
        // Reloads on every resume, so returning from ThirdActivity shows the list filtered again.
        getNew();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields, which the network callback and close() check for null.
        unbinder.unbind();
    }

}
