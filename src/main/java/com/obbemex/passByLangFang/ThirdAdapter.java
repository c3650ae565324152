/*
 * Shows a user's red packet records in the same item_store rows as the store list. Each record
 * passes its nested store's title and type, plus its own red packet start time, to
 * NextAdapter.row.
 */
package com.obbemex.passByLangFang;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obbemex.passByLangFang.bean.GetStoreDetailAndRedRecordBean.DataBean.RecordBean;

import java.util.List;

/** The user's red packets of other stores. */
public class ThirdAdapter extends ArrayAdapter<RecordBean> {

    public ThirdAdapter(Context context, List<RecordBean> list) {
        super(context, R.layout.item_store, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordBean bean = getItem(position);
        return NextAdapter.row(getContext(), convertView, parent, bean.getStore().getTitle(),
                bean.getStore().getType(), bean.getRedPackStartTime());
    }
}
