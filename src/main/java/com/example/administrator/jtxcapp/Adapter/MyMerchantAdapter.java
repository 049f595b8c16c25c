/*
 * Binds a list of Business merchants to rows of item_merchant_activity, one row per list entry.
 * getView reuses recycled rows through the MerchantsViewHolder kept in each row's tag, so
 * findViewById runs only when a row is first inflated. Each bind loads the merchant's picture with
 * Picasso, sizes it from the Activity's width, and fills the text fields and rating from the
 * Business getters. The list and Activity are public fields read on every call, so the list must
 * be non-null before the adapter is attached.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.helper.GetWidthAndHeigh;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyMerchantAdapter extends BaseAdapter {
        public List<Business> list;
        public Activity context;
    /**
     * Caches a row's child views; it is stored as the row's tag at first inflate and read back
     * when that row is recycled.
     */
    class MerchantsViewHolder {
        ImageView iv_item_merchant;
        TextView tv_item_merchant_name;
        TextView tv_item_merchant_phonenum;
        TextView tv_item_merchant_add;
        RatingBar rb_item_merchant;
        TextView tv_item_merchant_juli;
        TextView tv_item_merchant_wait_car;
        TextView tv_item_merchant_money;
        TextView tv_item_merchant_wait_time;
        TextView tv_item_merchant_oders_num;

    }
    public MyMerchantAdapter(List<Business> list, Activity con) {
            this.list = list;
            context = con;
        }

        @Override
        public int getCount() {
            // Item count comes straight from the list; getItemId uses the position itself as the
            // id.
            return  list.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            MerchantsViewHolder mHolder = null;
            if (view == null) {
                mHolder = new MerchantsViewHolder();
                // Inflating with a null parent means the layout params of the XML root are not
                // applied by the inflater.
                view = LayoutInflater.from(context).inflate(R.layout.item_merchant_activity,null);
                mHolder.iv_item_merchant = (ImageView) view.findViewById(R.id.iv_item_merchant);
                mHolder.tv_item_merchant_name = (TextView) view.findViewById(R.id.tv_item_merchant_name);
                mHolder.tv_item_merchant_phonenum = (TextView) view.findViewById(R.id.tv_item_merchant_phonenum);
                mHolder.tv_item_merchant_add = (TextView) view.findViewById(R.id.tv_item_merchant_add);
                mHolder.rb_item_merchant = (RatingBar) view.findViewById(R.id.rb_item_merchant);
                mHolder.tv_item_merchant_juli = (TextView) view.findViewById(R.id.tv_item_merchant_juli);
                mHolder.tv_item_merchant_wait_car = (TextView) view.findViewById(R.id.tv_item_merchant_wait_car);
                mHolder.tv_item_merchant_money = (TextView) view.findViewById(R.id.tv_item_merchant_money);
                mHolder.tv_item_merchant_wait_time = (TextView) view.findViewById(R.id.tv_item_merchant_wait_time);
                mHolder.tv_item_merchant_oders_num = (TextView) view.findViewById(R.id.tv_item_merchant_oders_num);
                view.setTag(mHolder);
            }else {
                mHolder = (MerchantsViewHolder) view.getTag();
            }
            String m_img_one = list.get(i).getIma1();
            // Loading and sizing run only for a non-null, non-empty URL. Picasso shows tpjzz while
            // loading and tpjzsb if the load fails. Without a URL a recycled row drops the load of
            // the merchant it showed before and shows the layout's image.
            if(m_img_one != null && !(m_img_one.equals(""))){
                Picasso.with(context).load(m_img_one).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(mHolder.iv_item_merchant);
                int allWidth = GetWidthAndHeigh.getActivityWidth(context);
                // Integer division runs before the multiply, so the picture is a third of the
                // width wide and two ninths of it high: a width of 1080 gives 360 by 240, while
                // 1000 gives 333 by 222 because 1000/9 truncates to 111.
                int height = allWidth / 9 * 2;
                int width = allWidth / 3 ;
                GetWidthAndHeigh.setWidthForImageView(mHolder.iv_item_merchant,width,height);
            }else{
                Picasso.with(context).cancelRequest(mHolder.iv_item_merchant);
                mHolder.iv_item_merchant.setImageResource(R.mipmap.tupian);
            }
            mHolder.tv_item_merchant_name.setText(list.get(i).getMname());
            mHolder.tv_item_merchant_phonenum.setText(list.get(i).getMtel());


            // Area and street address are joined with no separator between them.
            mHolder.tv_item_merchant_add.setText(list.get(i).getArea()+ list.get(i).getM_address());
            // getGrade must hold a number string; Float.parseFloat throws on null or non-numeric
            // text, so the row is never built.
            mHolder.rb_item_merchant.setRating(Float.parseFloat(list.get(i).getGrade()));
            mHolder.tv_item_merchant_juli.setText(list.get(i).getJuli()+"km");
            mHolder.tv_item_merchant_wait_car.setText("当前等待车辆："+list.get(i).getWait_num()+" 辆");
            mHolder.tv_item_merchant_money.setText(list.get(i).getMoney_one()+"元");
            mHolder.tv_item_merchant_oders_num.setText("最近 "+list.get(i).getAll_num()+" 单");
            // The literal 没有数据 from getWait_date is shown as a zero wait of 00:00:00; any other
            // value is shown as it is, and a null value throws here.
            if(list.get(i).getWait_date().equals("没有数据")){
                mHolder.tv_item_merchant_wait_time.setText("预计等待时间："+"00:00:00");
            }else{
                mHolder.tv_item_merchant_wait_time.setText("预计等待时间："+list.get(i).getWait_date());
            }
            return view;
        }
    }
