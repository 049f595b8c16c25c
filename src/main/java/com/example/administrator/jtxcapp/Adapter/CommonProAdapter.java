/*
 * Binds a list of CommPro entries to rows that show a numbered question, its answer and two
 * counters, with icons chosen from each entry's status. getView fills recycled rows through a
 * Holder and records each row's status in the two static lists the first time the row is bound. It
 * also tags both counters with the row position. Clicks on either counter go to the CallbackCo
 * given to the constructor, which receives only the clicked view and must tell the like and
 * dislike counters apart itself.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.CommPro;
import com.example.administrator.jtxcapp.R;

import java.util.ArrayList;
import java.util.List;

public class CommonProAdapter extends BaseAdapter implements View.OnClickListener{
    private List<CommPro> list;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Shared by every instance, one entry a row: a new adapter clears them, and getView adds the
     * status of each row the first time it is bound.
     */
    public static ArrayList<String> list_status = new ArrayList<>();        //存放页面状态
    public static ArrayList<String> list_origin_status = new ArrayList<>(); //存放返回数据状态
    private CallbackCo callback;
    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getView read whatever it
     * holds at the time they run.
     */
    public CommonProAdapter(Context context,List<CommPro> list,CallbackCo callback){
        this.context=context;
        this.list=list;
        this.callback=callback;
        mInflater = LayoutInflater.from(context);
        list_status.clear();
        list_origin_status.clear();
    }
    public interface CallbackCo{//创建接口
        void Click(View view);

    }
    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the CommPro at that position; getItemId does the same.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder=null;
        if (view == null) {
            // Inflating with a null parent drops the layout parameters of the row's root view. The
            // Holder stored as the tag spares later findViewById calls when the list hands back a
            // recycled row.
            view = mInflater.inflate(R.layout.item_commpro, null);
            holder = new Holder();
            holder.question = (TextView) view.findViewById(R.id.item_commonPro_question);
            holder.answer = (TextView) view.findViewById(R.id.item_commonPro_answer);
            holder.zan = (TextView) view.findViewById(R.id.item_commonPro_imazan);
            holder.cai = (TextView) view.findViewById(R.id.item_commonPro_imacai);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Integer addition happens before string concatenation, so position 0 with question "Q"
        // gives "1.Q".
        holder.question.setText(position+1+"."+list.get(position).getQuestion());
        holder.answer.setText(list.get(position).getAnswer());
        holder.zan.setText(list.get(position).getZan());
        holder.cai.setText(list.get(position).getCai());
        // A row's entry in both status lists is added when it is first bound (with the rows
        // before it), so a rebind after scrolling keeps the list index equal to the position.
        for (int i = list_status.size(); i <= position; i++) {
            // For example, if rows 0 to 2 are recorded and a fast fling binds position 5 first,
            // indices 3, 4 and 5 are appended here in that order.
            list_status.add(list.get(i).getStatus());
            list_origin_status.add(list.get(i).getStatus());
        }

        // Both counters share this adapter as listener. The position tag set next is what lets the
        // callback find the row, since it receives only the view.
        holder.zan.setOnClickListener(this);
        holder.cai.setOnClickListener(this);
        holder.zan.setTag(position);
        holder.cai.setTag(position);
        // Status "1" highlights like and "2" highlights dislike. "3" shows both plain icons.
        switch (list.get(position).getStatus()){
            case "1":
                // Each drawable needs explicit bounds because setCompoundDrawables draws nothing
                // for a drawable with empty bounds; here they are set to its minimum size.
                Drawable drawable1 = context.getResources().getDrawable(R.mipmap.zann_l);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                holder.zan.setCompoundDrawables(drawable1, null, null, null);
                Drawable drawableCai = context.getResources().getDrawable(R.mipmap.caii);
                drawableCai.setBounds(0, 0, drawableCai.getMinimumWidth(), drawableCai.getMinimumHeight());
                holder.cai.setCompoundDrawables(drawableCai, null, null, null);
                break;
            case "2":
                Drawable drawable2 = context.getResources().getDrawable(R.mipmap.caii_l);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                holder.cai.setCompoundDrawables(drawable2, null, null, null);
                Drawable drawableZan = context.getResources().getDrawable(R.mipmap.zann);
                drawableZan.setBounds(0, 0, drawableZan.getMinimumWidth(), drawableZan.getMinimumHeight());
                holder.zan.setCompoundDrawables(drawableZan, null, null, null);
                break;
            case "3":
                Drawable drawableZan3 = context.getResources().getDrawable(R.mipmap.zann);
                drawableZan3.setBounds(0, 0, drawableZan3.getMinimumWidth(), drawableZan3.getMinimumHeight());
                holder.zan.setCompoundDrawables(drawableZan3, null, null, null);
                Drawable drawableCai3 = context.getResources().getDrawable(R.mipmap.caii);
                drawableCai3.setBounds(0, 0, drawableCai3.getMinimumWidth(), drawableCai3.getMinimumHeight());
                holder.cai.setCompoundDrawables(drawableCai3, null, null, null);
                break;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Forwards each click from a like or dislike counter unchanged.
        callback.Click(v);
    }

    class Holder {
        TextView question;
        TextView answer;
        TextView zan;
        TextView cai;
    }
}
