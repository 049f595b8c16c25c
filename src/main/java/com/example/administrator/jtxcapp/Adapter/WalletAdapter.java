/*
 * Binds WalletDetals records to item_walletdetals rows. Each row shows the title with order
 * number, date, amount, balance after the change, sub class, an optional car number and a
 * description. getView stores the record for the position in the walletDetals field before binding
 * it, and the units of the amount and balance depend on the title.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.WalletDetals;
import com.example.administrator.jtxcapp.R;

import java.util.List;

public class WalletAdapter extends BaseAdapter {
    private Context context;
    private List<WalletDetals> list;
    /**
     * Overwritten at the start of every getView call, so it only refers to the row currently being
     * bound.
     */
    WalletDetals walletDetals;


    public WalletAdapter(Context context, List<WalletDetals> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Same result as list.size(), so an empty list gives 0 rows.
        return list.size() != 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position, not the WalletDetals.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WalletHolder holder = null;
        walletDetals = list.get(position);
        if (convertView == null) {
            holder = new WalletHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_walletdetals, null);
            holder.tv_wallet_item_type = (TextView) convertView.findViewById(R.id.tv_wallet_item_type);
            holder.tv_wallet_item_mname = (TextView) convertView.findViewById(R.id.tv_wallet_item_mname);
            holder.tv_wallet_item_date = (TextView) convertView.findViewById(R.id.tv_wallet_item_date);
            holder.tv_wallet_item_rest = (TextView) convertView.findViewById(R.id.tv_wallet_item_rest);
            holder.tv_wallet_item_project = (TextView) convertView.findViewById(R.id.tv_wallet_item_project);
            holder.tv_wallet_item_carNum = (TextView) convertView.findViewById(R.id.tv_wallet_item_carNum);
            holder.tv_wallet_item_bill = (TextView) convertView.findViewById(R.id.tv_wallet_item_bill);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its holder, and every field below is bound again each time.
            holder = (WalletHolder) convertView.getTag();
        }
        // For example, title "积分" with order_num "12" gives "积分(12)".
        holder.tv_wallet_item_type.setText(walletDetals.getTitle()+"("+walletDetals.getOrder_num()+")");
        holder.tv_wallet_item_date.setText(walletDetals.getClose_date());
        // Only a title exactly "积分" switches both amount and balance to 分; any other title uses 元,
        // so order_money "50" gives "50元".
        if(walletDetals.getTitle().equals("积分")){
            holder.tv_wallet_item_bill.setText(walletDetals.getOrder_money() + "分");
            holder.tv_wallet_item_rest.setText("余额:"+walletDetals.getBalance_change()+"分");
        }else{
            holder.tv_wallet_item_bill.setText(walletDetals.getOrder_money() + "元");
            holder.tv_wallet_item_rest .setText("余额："+walletDetals.getBalance_change() + "元");
        }

        holder.tv_wallet_item_project.setText(walletDetals.getSub_class());
        // A null or empty car_num hides the view with INVISIBLE, which keeps its space in the
        // layout; visibility is set in both branches because rows are recycled.
        if(walletDetals.getCar_num()==null||walletDetals.getCar_num().equals("")){
            holder.tv_wallet_item_carNum.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_wallet_item_carNum.setVisibility(View.VISIBLE);
            // For example, car_num "X1" shows as "(X1)".
            holder.tv_wallet_item_carNum.setText("("+walletDetals.getCar_num()+")");
        }
        // The mname view shows the record's description.
        holder.tv_wallet_item_mname.setText(walletDetals.getDescription());
        return convertView;
    }

    /**
     * Caches the seven TextViews of one wallet row.
     */
    static class WalletHolder {
        TextView tv_wallet_item_type;
        TextView tv_wallet_item_mname;
        TextView tv_wallet_item_date;
        TextView tv_wallet_item_rest;
        TextView tv_wallet_item_project;
        TextView tv_wallet_item_carNum;
        TextView tv_wallet_item_bill;


    }
}
