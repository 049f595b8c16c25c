/*
 * Shows a list of MailAdress entries as rows with name, phone, address, a default marker and two
 * clickable areas, reusing recycled rows through a Holder. Each clickable view is tagged with what
 * the callback needs: the marker gets the row position, the first area the whole entry, and the
 * second area its mail id. All clicks go to Callback.Click with the view itself, so the receiver
 * has to tell the three views apart by the view.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.MailAdress;
import com.example.administrator.jtxcapp.R;

import java.util.List;

public class MailAdapter extends BaseAdapter implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private List<MailAdress> list;
    private LayoutInflater mInflater;
    private Callback callback;

    public interface Callback{
        //定义接口
        void Click(View view);
        void Check(CompoundButton compoundButton, boolean value);
    }
    public MailAdapter(Context context, List<MailAdress> list, Callback callback) {
        this.list = list;
        this.callback=callback;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the MailAdress at that position; getItemId does the same.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder = null;

        if (view == null) {
            view = mInflater.inflate(R.layout.item_mail, null);
            holder = new Holder();
            holder.name = (TextView) view.findViewById(R.id.item_mail_name);
            holder.phone = (TextView) view.findViewById(R.id.item_mail_phone);
            holder.adress = (TextView) view.findViewById(R.id.item_mail_adress);
            holder.tv_default= (TextView) view.findViewById(R.id.item_sheweiren);
            holder.imageView1= (LinearLayout) view.findViewById(R.id.item_mail_ima1);
            holder.imageView2= (LinearLayout) view.findViewById(R.id.item_mail_ima2);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Only a Default_add of "0" leaves the marker enabled with the unselected icon. Any other
        // value shows the selected icon and disables the marker, so the current default row takes
        // no click. A null value throws here.
        if (list.get(position).getDefault_add().equals("0")){
            holder.tv_default.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wxz,0,0,0);
            holder.tv_default.setEnabled(true);
            Log.d("lkw", "getView:方法 ----位置：----->"+position+"false");
        }else{
            holder.tv_default.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.xz,0,0,0);
            holder.tv_default.setEnabled(false); //是否可以点击
            Log.d("lkw", "getView: 方法 ----位置：----->"+position+"true");
        }
        holder.name.setText(list.get(position).getName());
        holder.phone.setText(list.get(position).getPhone());
        holder.adress.setText(list.get(position).getAdress());
        // The position tag is rewritten on every bind because a recycled row may have been shown
        // at another position before.
        holder.tv_default.setOnClickListener(this);
        holder.tv_default.setTag(position);

        holder.imageView1.setOnClickListener(this);
        holder.imageView2.setOnClickListener(this);
        holder.imageView1.setTag(list.get(position));
        holder.imageView2.setTag(list.get(position).getMail_id());

        return view;
    }

    @Override
    public void onClick(View view) {
        callback.Click(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Passes the checked-state change to Callback.Check unchanged.
        callback.Check(compoundButton,b);
    }

    class Holder {
        TextView name;
        TextView tv_default;
        LinearLayout imageView1 ;
        LinearLayout imageView2 ;
        TextView  phone ;
        TextView  adress ;
    }
}
