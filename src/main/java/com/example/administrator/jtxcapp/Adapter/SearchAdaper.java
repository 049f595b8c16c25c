/*
 * Fills item_search rows with one Business per search result. Each row shows an image loaded with
 * Picasso, the name, a rating, phone, address, distance, waiting time and queue, a starting price
 * and a recent order count. Each getView call inflates and binds a fresh row, so every value is
 * read again from the Business at that index.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchAdaper extends BaseAdapter {
    private Context context;
    private List<Business> list;

    public SearchAdaper(Context context, List<Business> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the Business.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // Always inflates a fresh row; recycled views are not reused
        if (true) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search, null);
            holder.ima = (ImageView) view.findViewById(R.id.item_search_image);
            holder.name = (TextView) view.findViewById(R.id.item_search_name);
            holder.ratingbar = (RatingBar) view.findViewById(R.id.item_search_ratingBar);
            holder.phone = (TextView) view.findViewById(R.id.item_search_phone);
            holder.location = (TextView) view.findViewById(R.id.item_search_location);
            holder.juli = (TextView) view.findViewById(R.id.item_search_juli);
            holder.wait_date = (TextView) view.findViewById(R.id.item_search_wait_date);
            holder.wait_num = (TextView) view.findViewById(R.id.item_search_waitnum);
            holder.price = (TextView) view.findViewById(R.id.item_search_money);
            holder.danshu = (TextView) view.findViewById(R.id.item_search_all_num);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Shows tpjzz while ima1 loads and tpjzsb if loading fails.
        Picasso.with(context).load(list.get(i).getIma1()).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(holder.ima);
        holder.name.setText(list.get(i).getMname());
        // grade must be a numeric string: Float.parseFloat throws NumberFormatException on text
        // such as "" and NullPointerException on null, while "4.5" gives a rating of 4.5.
        holder.ratingbar.setRating(Float.parseFloat(list.get(i).getGrade()));
        holder.phone.setText(list.get(i).getMtel());
        // Area and address are joined with no separator between them.
        holder.location.setText(list.get(i).getArea() + list.get(i).getM_address());
        // Distance is shown as given with a km suffix; for example, juli "1.2" gives "1.2km".
        holder.juli.setText(list.get(i).getJuli() + "km");
        holder.wait_date.setText("预计等待时间："+list.get(i).getWait_date());
        holder.price.setText(list.get(i).getMoney_one() + "元起");
        // For wait_num 3 this produces "当前等待车辆：3辆".
        holder.wait_num.setText("当前等待车辆：" + list.get(i).getWait_num()+ "辆");
        holder.danshu.setText("最近 "+list.get(i).getAll_num()+"单");

        return view;
    }

    static class Holder {
        ImageView ima;
        TextView name;
        RatingBar ratingbar;
        TextView phone;
        TextView location;
        TextView juli;
        TextView wait_date;
        TextView wait_num;
        TextView price;
        TextView danshu;
    }

    /**
     * Single-method listener type that receives the clicked View.
     */
    public interface Callback {
        void Click(View v);
    }
}
