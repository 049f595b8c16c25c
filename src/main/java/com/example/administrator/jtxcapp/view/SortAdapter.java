/*
 * Shows the given list in its given order, with a header letter on rows that start a group. A row
 * shows its header when it is the first row whose sort letter's first character matches its own.
 * This groups correctly only if the list is already sorted by those letters, for example with
 * PinyinComparator.
 */
package com.example.administrator.jtxcapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;

import java.util.List;

/**
 * 品牌列表：每个字母的第一项上显示该字母
 */
public class SortAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes to the caller's list appear here once notifyDataSetChanged is
     * called.
     */
    private List<SortModel> list;
    private Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        // Row views are recycled, so the header's visibility is set on both branches below;
        // otherwise a header shown on one row would stay visible when that view is reused.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort, null);
        }
        TextView tvLetter = (TextView) view.findViewById(R.id.item_sort_catalog);
        TextView tvTitle = (TextView) view.findViewById(R.id.item_sort_title);
        SortModel model = list.get(position);
        if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(model.getSortLetters());
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvTitle.setText(model.getName());
        return view;
    }

    /** 首字母为 section 的第一项的位置，没有时为 -1 */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so the cost grows with the list's length. For the letters B,
        // B, C, a call with 'C' returns 2.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
