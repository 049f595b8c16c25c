/*
 * Shows each MemberCard as a row with a card icon and its balance. It builds a new row view on
 * every getView call instead of reusing the one passed in. The icon is chosen by matching the card
 * name against six fixed names.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.MemberCard;
import com.example.administrator.jtxcapp.R;

import java.util.List;

public class MemberCardAdapter extends BaseAdapter {
    private List<MemberCard> list;
    private Context context;

    public MemberCardAdapter(Context context, List<MemberCard> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the MemberCard at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        //每次都重新加载列表项布局
        Holder viewHolder = null;
        if (true) {
            viewHolder = new Holder();
            // Inflating with a null parent ignores the layout parameters of the row's root view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_membercard,null);

            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_item_membercard);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_item_membercard);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        // For a balance of 50 the text reads "余额：50元".
        viewHolder.tv.setText("余额："+list.get(position).getVip_card_balance()+"元");
        // Names outside the six cases keep whatever image the freshly inflated layout sets, and a
        // null name throws NullPointerException.
        switch (list.get(position).getCard_name()){
            case "普通卡":
                viewHolder.iv.setImageResource(R.mipmap.ptk);
                break;
            case "银卡":
                viewHolder.iv.setImageResource(R.mipmap.yk);
                break;
            case "金卡":
                viewHolder.iv.setImageResource(R.mipmap.jk);
                break;
            case "铂金卡":
                viewHolder.iv.setImageResource(R.mipmap.bjk);
                break;
            case "钻石卡":
                viewHolder.iv.setImageResource(R.mipmap.zsk);
                break;
            case "黑卡":
                viewHolder.iv.setImageResource(R.mipmap.hk);
                break;
        }

        return convertView;
    }

    //ViewHolder静态类
    static class Holder {
        ImageView iv;
        TextView tv;
    }
}
