/*
 * Binds a list of Odres orders to item_oder_list rows in a ListView, recycling inflated rows
 * through an OderListHolder stored as the row's tag. getView picks one of two layouts per order.
 * Orders with a non-empty sub_id are drawn from the sub_* and con_id fields. Otherwise, orders
 * with a non-empty shop_id are drawn from the ins_*, pay_type and ord_type fields. The status
 * TextView in each bound row carries its Odres as a tag and sends clicks through the adapter's own
 * onClick to the CallBack given at construction, so the receiver can read the order back from the
 * clicked view.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.Odres;
import com.example.administrator.jtxcapp.R;

import java.util.List;

/**
 * Acts as its own click listener, so one listener instance serves the status view of every row.
 */
public class OderlistAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<Odres> list;
    private CallBack callback;

    /**
     * Implemented by the list's owner; Click receives the clicked status TextView, whose tag holds
     * the Odres of that row.
     */
    public interface CallBack {
        void Click(TextView view);
    }

    public OderlistAdapter(Context context, List<Odres> list, CallBack callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

        @Override
        public void onClick(View v) {
            // The cast holds because this listener is only attached to tv_oders_item_daipingjia,
            // which is a TextView; callback must be non-null or the click throws.
            callback.Click((TextView) v);
        }


    @Override
    public int getCount() {
        // Same result as list.size(), so an empty list gives 0 rows.
        return list.size() != 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the Odres at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OderListHolder holder = null;
        if (convertView == null) {
            holder = new OderListHolder();
            // Inflated with a null parent, so the layout params on the root of item_oder_list are
            // not resolved against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_oder_list, null);
            holder.tv_oders_item_project = (TextView) convertView.findViewById(R.id.tv_oders_item_project);
            holder.tv_oders_item_mname = (TextView) convertView.findViewById(R.id.tv_oders_item_mname);
            holder.tv_oders_item_daipingjia = (TextView) convertView.findViewById(R.id.tv_oders_item_daipingjia);
            holder.tv_oders_item_date = (TextView) convertView.findViewById(R.id.tv_oders_item_date);
            holder.tv_oders_item_zhifutype = (TextView) convertView.findViewById(R.id.tv_oders_item_zhifutype);
            holder.tv_oders_item_carNum = (TextView) convertView.findViewById(R.id.tv_oders_item_carNum);
            holder.tv_oders_item_bill = (TextView) convertView.findViewById(R.id.tv_oders_item_bill);
            // Keeping the holder on the row lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (OderListHolder) convertView.getTag();
        }
        // A set, non-empty sub_id wins even when shop_id is also set; for example, sub_id "" with
        // shop_id "7" falls through to the second branch.
        if (list.get(position).getSub_id() != null && !list.get(position).getSub_id().equals("")) {
            holder.tv_oders_item_project.setText(list.get(position).getSub_class() + "(" + list.get(position).getSub_order()
                    + ")");
            holder.tv_oders_item_mname.setText(list.get(position).getMname());
            holder.tv_oders_item_date.setText(list.get(position).getClose_date());
            holder.tv_oders_item_zhifutype.setText(list.get(position).getPay_class());
            holder.tv_oders_item_carNum.setText(list.get(position).getCar_num());
            String discuss = list.get(position).getCon_id();
            // The amount always gets a leading minus; only pay_class exactly "积分支付" gets the 分
            // suffix, so sub_money "30" gives "-30分", and any other class gives "-30元".
            if(list.get(position).getPay_class().equals("积分支付")){
                holder.tv_oders_item_bill.setText("-"+list.get(position).getSub_money()+"分");
            }else{
                holder.tv_oders_item_bill.setText("-"+list.get(position).getSub_money()+"元");
            }
            // Any other con_id value shows as it is, without an icon.
            if (discuss.equals("待评价")){
                holder.tv_oders_item_daipingjia.setText(discuss);
                holder.tv_oders_item_daipingjia.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.daipj,0);
            }else if (discuss.equals("已评价")){
                holder.tv_oders_item_daipingjia.setText(discuss);
                holder.tv_oders_item_daipingjia.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.yipj,0);
            }else {
                holder.tv_oders_item_daipingjia.setText(discuss);
                // Clearing the drawable matters for a recycled row that last showed the daipj or
                // yipj icon.
                holder.tv_oders_item_daipingjia.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        } else if (list.get(position).getShop_id() != null && !list.get(position).getShop_id().equals("")) {
            holder.tv_oders_item_project.setText(list.get(position).getIns_class() + "(" + list.get(position).getIns_ord_num()
                    + ")");
            // In this layout the mname view shows u_tel_num.
            holder.tv_oders_item_mname.setText(list.get(position).getU_tel_num());

            holder.tv_oders_item_date.setText(list.get(position).getClose_date());
            // A pay_type of "0" blanks the payment text; any other value is shown as it is.
            if(list.get(position).getPay_type().equals("0")){
                holder.tv_oders_item_zhifutype.setText("");
            }else {
                holder.tv_oders_item_zhifutype.setText(list.get(position).getPay_type());
            }
            holder.tv_oders_item_carNum.setText(list.get(position).getPlate_number());

            // pay_ins_money is shown raw, without the minus sign or unit used in the sub_id
            // branch.
            holder.tv_oders_item_bill.setText(list.get(position).getPay_ins_money());
            String ord_type = list.get(position).getOrd_type();
            // Only ord_type exactly "待支付" is shown as it is, with the daipj icon; every other
            // value, such as an empty string, is shown as "已支付" with the yipj icon.
            if (ord_type.equals("待支付")) {
                holder.tv_oders_item_daipingjia.setText(ord_type);

                holder.tv_oders_item_daipingjia.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.daipj,0);
            } else {
                holder.tv_oders_item_daipingjia.setText("已支付");
                holder.tv_oders_item_daipingjia.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.yipj,0);
            }

        }
        // Listener and tag are set on every bind, so a recycled status view always points to the
        // order now at this position.
        holder.tv_oders_item_daipingjia.setOnClickListener(this);
        // This tag sits on the status TextView, not on convertView, so it does not replace the
        // OderListHolder tag.
        holder.tv_oders_item_daipingjia.setTag(list.get(position) );
        return convertView;
    }
/**
 * Caches the seven TextViews of one order row.
 */
static   class OderListHolder {
        TextView tv_oders_item_project;
        TextView tv_oders_item_mname;
        TextView tv_oders_item_daipingjia;
        TextView tv_oders_item_date;
        TextView tv_oders_item_zhifutype;
        TextView tv_oders_item_carNum;
        TextView tv_oders_item_bill;


    }
}
