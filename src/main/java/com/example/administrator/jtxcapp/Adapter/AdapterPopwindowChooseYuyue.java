/*
 * Lists MyCar entries as rows of a text and a tick image. The text comes from label, so a subclass
 * can show a different car field without repeating the row binding. The tick goes on the one
 * position equal to the static ActivityChooseYuYue.XZ_POSITION. That value is read each time a row
 * is bound, so the list must be refreshed after it changes.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Activity.ActivityChooseYuYue;
import com.example.administrator.jtxcapp.Beans.MyCar;
import com.example.administrator.jtxcapp.R;

import java.util.ArrayList;

/**
 * Rows of the user's cars by 车牌 for ActivityExactSearch's popup; the row at
 * ActivityChooseYuYue.XZ_POSITION is marked as chosen.
 */
public class AdapterPopwindowChooseYuyue extends BaseAdapter {
    private ArrayList<MyCar> list;
    private Context context;

    public AdapterPopwindowChooseYuyue(ArrayList<MyCar> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow_choosecar, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_item_choosecar);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_item_choosecar);
        tv.setText(label(list.get(position)));
        // Every row sets its image, chosen or not, so a recycled row never keeps a tick from its
        // earlier position. A XZ_POSITION that matches no position leaves every row unticked.
        iv.setImageResource(position == ActivityChooseYuYue.XZ_POSITION ? R.mipmap.xz : R.mipmap.wxz);
        return convertView;
    }

    /**
     * Override this to change only the row text; inflation, recycling and the tick stay in
     * getView.
     */
    protected String label(MyCar car) {
        return car.getCarMember();
    }
}
