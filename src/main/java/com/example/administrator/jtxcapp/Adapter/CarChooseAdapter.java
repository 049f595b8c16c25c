/*
 * Feeds a list of MyCar objects into an Android list view, one row per car. getCount and getItem
 * read the shared list directly. getView fills a new or recycled row with the car's brand, its
 * getCarMember value, and a right-hand selected or unselected icon chosen by isChooseState. The
 * constructor keeps the caller's list reference. A caller that changes the list or toggles a car's
 * state must therefore have the list view redraw before the rows show it.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.MyCar;
import com.example.administrator.jtxcapp.R;

import java.util.List;

public class CarChooseAdapter extends BaseAdapter{

    public List<MyCar> list;
    public Context context;

    public CarChooseAdapter(List<MyCar> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size() ;
    }

    @Override
    public Object getItem(int i) {
        return list.get ( i ) ;
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids shift whenever cars are inserted or removed
        // ahead of a row.
        return i ;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyCarChooseViewHolder holder = null;
        // A null view means there is no row to recycle. Otherwise the holder saved with setTag
        // spares repeated findViewById lookups.
        if (view == null) {
            holder = new MyCarChooseViewHolder() ;
            view = LayoutInflater.from( context ).inflate ( R.layout.item_car_choose,null ) ;
            holder.tv_item_car_pinpai = (TextView) view.findViewById ( R.id.tv_item_car_pinpai ) ;
            holder.tv_item_car_num = (TextView) view.findViewById ( R.id.tv_item_car_num ) ;
            holder.tv_item_car_checked = (TextView) view.findViewById ( R.id.tv_item_car_checked ) ;
            view.setTag ( holder ) ;
        }else{
            holder = (MyCarChooseViewHolder) view.getTag () ;
        }
        holder.tv_item_car_pinpai.setText ( list.get ( i ).getCarBrand () ) ;
        holder.tv_item_car_num.setText ( list.get ( i ).getCarMember () ) ;
        //判断状态为是否选中
        if (list.get ( i ).isChooseState ()){
            holder.tv_item_car_checked.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.xz,0);
        }else{
            holder.tv_item_car_checked.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.wxz,0);
        }
        return view;
    }
    class MyCarChooseViewHolder {
        TextView tv_item_car_pinpai;//品牌
        TextView tv_item_car_num;//牌照
        TextView tv_item_car_checked;//是否选中
    }
}
