package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.PingLunData;
import com.example.administrator.jtxcapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyPingLunAdapter extends BaseAdapter implements View.OnClickListener{
    private List<PingLunData> list;
    private Context context;
    private OnCallImageView callImageView;
    public MyPingLunAdapter(List<PingLunData> list, Context context, OnCallImageView callImageView) {
        this.list = list;
        this.context = context;
        this.callImageView = callImageView;
    }

    @Override
    public int getCount() {
        // Both branches give the list size; the list must be non-null.
        return list.size()!=0?list.size():0;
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
        MyPingLunViewHolder mHolder = null;
        if(view == null){
            mHolder = new MyPingLunViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_pinglun_listview,null);
            mHolder.tv_pinglun_item_showName = (TextView) view.findViewById(R.id.tv_pinglun_item_showName);
            mHolder.tv_pinglun_item_date = (TextView) view.findViewById(R.id.tv_pinglun_item_date);
            mHolder.tv_pinglun_item_content = (TextView) view.findViewById(R.id.tv_pinglun_item_content);
            mHolder.tv_pingLun_item_jubao = (TextView) view.findViewById(R.id.tv_pingLun_item_jubao);
            mHolder.ll_item_pinglun_imageview = (LinearLayout) view.findViewById(R.id.ll_item_pinglun_imageview);
            mHolder.iv_item_pinglun_img1 = (ImageView) view.findViewById(R.id.iv_item_pinglun_img1);
            mHolder.iv_item_pinglun_img2 = (ImageView) view.findViewById(R.id.iv_item_pinglun_img2);
            mHolder.iv_item_pinglun_img3 = (ImageView) view.findViewById(R.id.iv_item_pinglun_img3);
            mHolder.iv_item_pinglun_img4 = (ImageView) view.findViewById(R.id.iv_item_pinglun_img4);
            mHolder.iv_item_pinglun_img5 = (ImageView) view.findViewById(R.id.iv_item_pinglun_img5);
            mHolder.iv_item_pinglun_img6 = (ImageView) view.findViewById(R.id.iv_item_pinglun_img6);
            view.setTag(mHolder);
        }else {
            mHolder = (MyPingLunViewHolder) view.getTag();
        }
        //设置tag
        mHolder.tv_pingLun_item_jubao.setTag(i);
        //设置点击事件
        mHolder.tv_pingLun_item_jubao.setOnClickListener(this);
        //填充数据
        mHolder.tv_pinglun_item_showName.setText(list.get(i).getShow_name());
        mHolder.tv_pinglun_item_date.setText(list.get(i).getCon_date());
        mHolder.tv_pinglun_item_content.setText(list.get(i).getContent());
        String ord_img_one = list.get(i).getOrd_img_one();
        String ord_img_two = list.get(i).getOrd_img_two();
        String ord_img_three = list.get(i).getOrd_img_three();
        String ord_img_four = list.get(i).getOrd_img_four();
        String ord_img_five = list.get(i).getOrd_img_five();
        String ord_img_six = list.get(i).getOrd_img_six();
        // Picture slots fill strictly in order: the first null or empty path hides its own slot
        // and every later one, so with paths one and three set and two empty only picture one
        // shows. With no first picture the whole strip is GONE and takes no space.
        if(ord_img_one == null || ord_img_one .equals("")){
            mHolder.ll_item_pinglun_imageview.setVisibility(View.GONE);

        }else{
            // Each branch below sets the visibility of all six slots, so a recycled row never
            // keeps a picture from its previous comment visible.
            mHolder.ll_item_pinglun_imageview.setVisibility(View.VISIBLE);
            mHolder.iv_item_pinglun_img1.setVisibility(View.VISIBLE);
            Picasso.with(context).load("http://"+ord_img_one).error(R.mipmap.pljzsb).resize(100,100).into(mHolder.iv_item_pinglun_img1);
            // The position tag lets the callback find the comment; which of the six pictures was
            // tapped is known only from the view's id.
            mHolder.iv_item_pinglun_img1.setTag(i);
            mHolder.iv_item_pinglun_img1.setOnClickListener(this);
            if(ord_img_two == null || ord_img_two .equals("")){
                // INVISIBLE rather than GONE keeps the empty slots' space, so the shown pictures
                // stay at the same place in the strip.
                mHolder.iv_item_pinglun_img2.setVisibility(View.INVISIBLE);
                mHolder.iv_item_pinglun_img3.setVisibility(View.INVISIBLE);
                mHolder.iv_item_pinglun_img4.setVisibility(View.INVISIBLE);
                mHolder.iv_item_pinglun_img5.setVisibility(View.INVISIBLE);
                mHolder.iv_item_pinglun_img6.setVisibility(View.INVISIBLE);
            }else{
                mHolder.iv_item_pinglun_img2.setVisibility(View.VISIBLE);
                Picasso.with(context).load("http://"+ord_img_two).error(R.mipmap.pljzsb).resize(100,100).into(mHolder.iv_item_pinglun_img2);
                mHolder.iv_item_pinglun_img2.setTag(i);
                mHolder.iv_item_pinglun_img2.setOnClickListener(this);
                if(ord_img_three == null || ord_img_three .equals("")){
                    mHolder.iv_item_pinglun_img3.setVisibility(View.INVISIBLE);
                    mHolder.iv_item_pinglun_img4.setVisibility(View.INVISIBLE);
                    mHolder.iv_item_pinglun_img5.setVisibility(View.INVISIBLE);
                    mHolder.iv_item_pinglun_img6.setVisibility(View.INVISIBLE);
                }else{
                    mHolder.iv_item_pinglun_img3.setVisibility(View.VISIBLE);
                    Picasso.with(context).load("http://"+ord_img_three).error(R.mipmap.pljzsb).resize(100,100).into(mHolder.iv_item_pinglun_img3);
                    mHolder.iv_item_pinglun_img3.setTag(i);
                    mHolder.iv_item_pinglun_img3.setOnClickListener(this);
                    if(ord_img_four == null || ord_img_four .equals("")){
                        mHolder.iv_item_pinglun_img4.setVisibility(View.INVISIBLE);
                        mHolder.iv_item_pinglun_img5.setVisibility(View.INVISIBLE);
                        mHolder.iv_item_pinglun_img6.setVisibility(View.INVISIBLE);
                    }else{
                        mHolder.iv_item_pinglun_img4.setVisibility(View.VISIBLE);
                        Picasso.with(context).load("http://"+ord_img_four).error(R.mipmap.pljzsb).resize(100,100).into(mHolder.iv_item_pinglun_img4);
                        mHolder.iv_item_pinglun_img4.setTag(i);
                        mHolder.iv_item_pinglun_img4.setOnClickListener(this);
                        if(ord_img_five == null || ord_img_five .equals("")){
                            mHolder.iv_item_pinglun_img5.setVisibility(View.INVISIBLE);
                            mHolder.iv_item_pinglun_img6.setVisibility(View.INVISIBLE);
                        }else{
                            mHolder.iv_item_pinglun_img5.setVisibility(View.VISIBLE);
                            Picasso.with(context).load("http://"+ord_img_five).error(R.mipmap.pljzsb).resize(100,100).into(mHolder.iv_item_pinglun_img5);
                            mHolder.iv_item_pinglun_img5.setTag(i);
                            mHolder.iv_item_pinglun_img5.setOnClickListener(this);
                            if(ord_img_six == null || ord_img_six .equals("")){
                                mHolder.iv_item_pinglun_img6.setVisibility(View.INVISIBLE);
                            }else{
                                mHolder.iv_item_pinglun_img6.setVisibility(View.VISIBLE);
                                Picasso.with(context).load("http://"+ord_img_six).error(R.mipmap.pljzsb).resize(100,100).into(mHolder.iv_item_pinglun_img6);
                                mHolder.iv_item_pinglun_img6.setTag(i);
                                mHolder.iv_item_pinglun_img6.setOnClickListener(this);
                            }
                        }
                    }
                }
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        callImageView.click(view);
    }
    /**
     * Implemented by the owner of the list; click receives the clicked view, whose tag is the
     * Integer position.
     */
    public interface OnCallImageView{
        void click(View view);
    }
    /**
     * Holds one inflated row's views, filled once at inflate and reused on every later bind of
     * that row.
     */
    class MyPingLunViewHolder{
        TextView tv_pingLun_item_jubao;
        TextView tv_pinglun_item_showName;
        TextView tv_pinglun_item_date;
        TextView tv_pinglun_item_content;
        ImageView iv_item_pinglun_img1;
        ImageView iv_item_pinglun_img2;
        ImageView iv_item_pinglun_img3;
        ImageView iv_item_pinglun_img4;
        ImageView iv_item_pinglun_img5;
        ImageView  iv_item_pinglun_img6;
        LinearLayout ll_item_pinglun_imageview;
    }
}
