/*
 * Shows a fixed array of strings as list rows, one text view per row, and reuses recycled rows.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;

/**
 * The rows of a drop-down picker: one text each.
 */
public class AdapterPopwindow extends BaseAdapter {
    private String[] datas;
    private Context context;

    /**
     * The array is stored as given, not copied; a null array makes getCount throw.
     */
    public AdapterPopwindow(String[] datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated. The text is set on every call, because a recycled row still
        // shows the text of its earlier position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popwindow, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_popwindow)).setText(datas[position]);
        return convertView;
    }
}
