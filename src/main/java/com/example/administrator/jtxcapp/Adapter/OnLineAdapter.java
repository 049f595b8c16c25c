/*
 * Renders a chat transcript into rows of listview_item_online. The transcript is a list of string
 * maps read through the keys "type", "date" and "content". Each row holds two message blocks, and
 * getView shows the block that matches the entry's type and hides the other. Recycled views are
 * reused through the ViewHolder stored as the row tag.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class OnLineAdapter extends BaseAdapter {
    List<HashMap<String, String>> list;
    Context context;

    public OnLineAdapter(List<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry map at that position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_online, null);
            viewHolder.ll_item_online_kf = (LinearLayout) convertView.findViewById(R.id.ll_item_online_kf);
            viewHolder.iv_item_online_kf_touxiang = (ImageView) convertView.findViewById(R.id.iv_item_online_kf_touxiang);
            viewHolder.tv_item_online_kf_content = (TextView) convertView.findViewById(R.id.tv_item_online_kf_content);
            viewHolder.ll_item_online_yh = (RelativeLayout) convertView.findViewById(R.id.ll_item_online_yh);
            viewHolder.iv_item_online_yh_touxiang = (ImageView) convertView.findViewById(R.id.iv_item_online_yh_touxiang);
            viewHolder.tv_item_online_yh_content = (TextView) convertView.findViewById(R.id.tv_item_online_yh_content);
            viewHolder.tv_item_online_date = (TextView) convertView.findViewById(R.id.tv_item_online_date);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows keep their holder, so each branch below sets the visibility of both
            // blocks to undo the previous entry's state.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String type = list.get(position).get("type");
        // The date is set before the type check, so it shows even for an entry of unknown type.
        viewHolder.tv_item_online_date.setText(list.get(position).get("date"));
        // type is compared with equals on the map value, so an entry without a "type" key throws a
        // NullPointerException.
        if (type.equals("kefu")) {
            viewHolder.ll_item_online_kf.setVisibility(View.VISIBLE);
            viewHolder.ll_item_online_yh.setVisibility(View.GONE);
            viewHolder.tv_item_online_kf_content.setText(list.get(position).get("content"));
        } else if (type.equals("yonghu")) {
            viewHolder.ll_item_online_yh.setVisibility(View.VISIBLE);
            viewHolder.ll_item_online_kf.setVisibility(View.GONE);
            viewHolder.tv_item_online_yh_content.setText(list.get(position).get("content"));
            // The user avatar is loaded on each bind from image.png in the app's external cache
            // directory; if Picasso cannot load it, the kf_img drawable is shown.
            Picasso.with(context).load(new File(context.getExternalCacheDir() + "/image.png")).error(R.mipmap.kf_img).into(viewHolder.iv_item_online_yh_touxiang);
        } else {
            // Any other type value leaves both blocks hidden, so the row shows only the date.
            viewHolder.ll_item_online_yh.setVisibility(View.GONE);
            viewHolder.ll_item_online_kf.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        LinearLayout ll_item_online_kf;
        ImageView iv_item_online_kf_touxiang;
        TextView tv_item_online_kf_content;
        RelativeLayout ll_item_online_yh;
        ImageView iv_item_online_yh_touxiang;
        TextView tv_item_online_yh_content;
        TextView tv_item_online_date;

    }

}
