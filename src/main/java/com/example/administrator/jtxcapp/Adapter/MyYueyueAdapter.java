/*
 * Shows the user's bookings (MyYue) in item_yuyue rows: merchant picture, name, rating, phone,
 * location, order number, price and a countdown to the booked time. Each row is inflated fresh on
 * every getView call, so no state carries over from a recycled row. The phone, navigation, cancel
 * and finish controls carry the row's MyYue object as their tag and route clicks through onClick
 * to the Callback given to the constructor, which reads the tag to know which booking was acted
 * on. The countdown is computed once per bind, and nothing here refreshes it between binds.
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

import com.example.administrator.jtxcapp.Beans.MyYue;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.DateChange;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class MyYueyueAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private List<MyYue> list;
    /**
     * Scratch values for the countdown, overwritten on each getView; between calls they hold only
     * the last bound row's numbers.
     */
    private long nowTime ;
    private long yuyuTime ;
    private long waitTime ;
    private Callback callBack;

    public MyYueyueAdapter(Context context, List<MyYue> list, Callback callBack) {
        this.context = context;
        this.list = list;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // always inflate a fresh row instead of reusing the recycled view
        if (true){
            holder=new Holder();
            view= LayoutInflater.from(context).inflate(R.layout.item_yuyue,null);
            holder.yuyue_ima=(ImageView) view.findViewById(R.id.yuyue_ima);
            holder.yuyue_name=(TextView)view.findViewById(R.id.yuyue_name);
            holder.yuyue_ratingbar=(RatingBar)view.findViewById(R.id.yuyue_ratingbar);
            holder.yuyue_phone=(TextView)view.findViewById(R.id.yuyue_phone);
            holder.yuyue_location=(TextView)view.findViewById(R.id.yuyue_location);
            holder.yuyue_daohang=(ImageView)view.findViewById(R.id.yuyue_daohang);
            holder.yuyue_dingdanhao=(TextView)view.findViewById(R.id.yuyue_dingdanhao);
            holder.yuyue_price= (TextView) view.findViewById(R.id.yuyue_price);
            holder.yuyue_daojishi=(TextView)view.findViewById(R.id.yuyue_daojishi);
            holder.yuyue_cancel=(TextView)view.findViewById(R.id.yuyue_cancel);
            holder.yuyue_wancheng=(TextView)view.findViewById(R.id.yuyue_wancheng);
            holder.tv_yuyue_pingfen=(TextView)view.findViewById(R.id.tv_yuyue_pingfen);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }
        // getM_img_one must be non-null; an empty path skips the load and leaves the layout's
        // default image, which is enough because the row is always freshly inflated.
        if(!list.get(i).getM_img_one().equals("")){
            Picasso.with(context).load("http://"+list.get(i).getM_img_one()).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(holder.yuyue_ima);
        }
        holder.yuyue_name.setText(list.get(i).getMname());
        // getGrade must hold a number string, or Float.parseFloat throws and the row is not built.
        holder.yuyue_ratingbar.setRating(Float.parseFloat(list.get(i).getGrade()));
        holder.yuyue_phone.setText(list.get(i).getMtel());
        holder.yuyue_phone.setOnClickListener(this);
        // Tags here are the MyYue item itself rather than a position, so the callback can cast
        // getTag to MyYue directly.
        holder.yuyue_phone.setTag(list.get(i));
        holder.yuyue_location.setText(list.get(i).getProvince()+list.get(i).getCity()+list.get(i).getArea());
        holder.yuyue_daohang.setOnClickListener(this);
        holder.yuyue_daohang.setTag(list.get(i));
        holder.yuyue_dingdanhao.setText(list.get(i).getSub_order());
        holder.yuyue_price.setText(list.get(i).getSub_money());
        holder.tv_yuyue_pingfen.setText(list.get(i).getGrade());

        //获得当前时间
        nowTime = DateChange.getDateToYuYue((new Date(System.currentTimeMillis())).toString());
        //转换预约时间
        yuyuTime =DateChange.getDateToYuYue(list.get(i).getChose_date());
        //等待的时间
        waitTime = yuyuTime - nowTime;
        // A zero or negative wait, meaning the booked time is reached or passed, shows all zeros,
        // so getView hands only positive values to getTimeFromInt and its 已结束 branch is not
        // reached from here.
        if(waitTime > 0){
            holder.yuyue_daojishi.setText(getTimeFromInt(waitTime));
        }else{
            holder.yuyue_daojishi.setText("0天0小时0分0秒");
        }
        holder.yuyue_cancel.setOnClickListener(this);
        holder.yuyue_cancel.setTag(list.get(i));
        holder.yuyue_wancheng.setOnClickListener(this);
        holder.yuyue_wancheng.setTag(list.get(i));
        return view;
    }

    @Override
    public void onClick(View view) {
      // callBack must be non-null by the time any control in a row is clicked.
      callBack.Click(view);
    }
    //long类型转String型
    public String getTimeFromInt(long secondTotal) {
        String s;
        if (secondTotal <= 0) {
            s = "已结束";
        } else {
            long day = secondTotal / ( 24 * 3600);
            long hour = (secondTotal / (3600)) % 24;
            long min = (secondTotal / (60)) % 60;
            long sec = (secondTotal / (1)) % 60;
            s = "" + day + "天" + hour + "小时" + min + "分" + sec + "秒";
        }
        return s;
    }
    /**
     * Holds one row's views; static because it needs nothing from the adapter instance.
     */
    static class Holder{
        ImageView yuyue_ima;
        TextView yuyue_name,yuyue_phone,yuyue_location,yuyue_dingdanhao,yuyue_daojishi,yuyue_cancel,yuyue_wancheng,tv_yuyue_pingfen,yuyue_price;
        RatingBar yuyue_ratingbar;
        ImageView yuyue_daohang;
    }
    public interface Callback{
         void Click(View v);
    }
}
