/*
 * Binds store beans to item_store rows. getView takes each bean's title, type and start time and
 * passes them to the static row helper. ThirdAdapter calls the same helper, so both lists share
 * one row layout and one filling path.
 */
package com.obbemex.passByLangFang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbemex.passByLangFang.bean.GetStoresBean;

import java.util.List;

public class NextAdapter extends ArrayAdapter<GetStoresBean.DataBean> {

    public NextAdapter(Context context, List<GetStoresBean.DataBean> list) {
        super(context, R.layout.item_store, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetStoresBean.DataBean bean = getItem(position);
        return row(getContext(), convertView, parent, bean.getTitle(), bean.getType(), bean.getStartTime());
    }

    /** A store row: its title, type and start time. */
    static View row(Context context, View convertView, ViewGroup parent, String title, String type, String time) {
        // A recycled row is reused when the list offers one, and item_store is inflated only
        // otherwise. Inflating with attachToRoot false leaves it to the ListView to add the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_text_title)).setText(title);
        ((TextView) convertView.findViewById(R.id.item_text_type)).setText(type);
        ((TextView) convertView.findViewById(R.id.item_text_time)).setText(time);
        return convertView;
    }
}
