/*
 * Binds a list of Bulletin notices to rows. A row is inflated only when no recycled row is given,
 * and both texts are set again on every call.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.Bulletin;
import com.example.administrator.jtxcapp.R;

import java.util.List;

/**
 * Notice rows: the title and the date of each notice.
 */
public class BulletinAdapter extends BaseAdapter {
    private List<Bulletin> list;
    private LayoutInflater mInflater;

    /**
     * The inflater is made once from the context and reused for every row; the list is stored as
     * given, not copied, so a null list makes getCount throw.
     */
    public BulletinAdapter(Context context, List<Bulletin> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Passing the parent with false gives the row the list's layout params without
            // attaching it; the list attaches the row itself.
            view = mInflater.inflate(R.layout.item_bulletin, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.item_bulletin_title)).setText(list.get(position).getNotice_title());
        ((TextView) view.findViewById(R.id.item_bulletin_date)).setText(list.get(position).getNotice_date());
        return view;
    }
}
