/*
 * Supplies the rows of an Android list view from a list of MyCar records, one row per element. The
 * host view asks getCount for the number of rows and calls getView for each position it shows.
 * getView inflates item_mycar, keeps its image and four text views in a MyCarHolder set as the
 * view's tag, and copies the record's frame member, member, brand and type strings into the text
 * views. It then picks a logo drawable by comparing the brand string against a fixed chain of
 * literals. The list given to the constructor is the adapter's only data, and it is held by
 * reference.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.MyCar;
import com.example.administrator.jtxcapp.R;

import java.util.List;

/**
 * Every method indexes straight into the shared list by position. The adapter does not watch that
 * list, so if the caller changes it, BaseAdapter's notifyDataSetChanged is how the view learns
 * that counts and positions have moved.
 */
public class MyCarAdapter extends BaseAdapter {
    /**
     * Used only to obtain a LayoutInflater when a row is built.
     */
    private Context context;
    /**
     * Filled from a raw List, so elements that are not MyCar are accepted at construction. They
     * fail with ClassCastException only when getView reads one through the MyCar getters.
     */
    private List<MyCar> list;

    /**
     * Stores both arguments as given, with no copy and no null check. A null list is accepted here
     * and throws NullPointerException on the first getCount.
     */
    public MyCarAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count is exactly the list size, so an empty list yields zero rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the element itself as an Object. A position outside 0 to size minus 1 throws
        // IndexOutOfBoundsException from List.get.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an item when the list shifts. For
        // example, after element 0 is removed, the former element 1 reports id 0 instead of 1.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Assigned in the branch below before any field is read.
        MyCarHolder holder = null;
        // A fresh row view is always inflated; the recycled view is not reused
        if (true) {
            holder = new MyCarHolder();
            // No parent is passed to inflate, so the layout's root gets no parent-specific
            // LayoutParams here. The list view assigns its own when it attaches the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mycar, null);
            // These five ids must exist in item_mycar. findViewById returns null for a missing id,
            // and the setText or setImageResource call on that field further down would then throw
            // NullPointerException.
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_car_image);
            holder.carBrand = (TextView) convertView.findViewById(R.id.item_car_brand);
            holder.carFrameMember = (TextView) convertView.findViewById(R.id.item_carFrame_member);
            holder.carMember = (TextView) convertView.findViewById(R.id.item_carmember);
            holder.carType = (TextView) convertView.findViewById(R.id.item_car_type);
            // Attaches the holder to the row, so the view carries its own child references.
            convertView.setTag(holder);
        } else {
            holder = (MyCarAdapter.MyCarHolder) convertView.getTag();
        }
        // The brand is read once and serves two roles: the text shown in the brand view and the
        // key for the logo chain. A null brand is passed to setText first and then throws
        // NullPointerException at the first equals call.
        String car_brand = list.get(position).getCarBrand();
        // Each text value is fetched again with list.get(position) and set verbatim. The order of
        // these four calls does not matter, because each one writes a different view.
        holder.carFrameMember.setText(list.get(position).getCarFrameMember());
        holder.carMember.setText(list.get(position).getCarMember());
        holder.carBrand.setText(car_brand);
        holder.carType.setText(list.get(position).getCarType());
        // Comparisons run top to bottom with exact, case-sensitive String.equals, and the first
        // match wins. The drawable number equals the literal's place in the chain. A brand equal
        // to the first literal gets pinpai1, and one equal to the third gets pinpai3. A brand that
        // matches nothing, even if it differs only by a trailing space, leaves the image the
        // layout was inflated with, because the chain has no final else.
        if (car_brand.equals("AC Schnitzer")) {
            holder.imageView.setImageResource(R.mipmap.pinpai1);
        } else if (car_brand.equals("阿尔法·罗密欧")) {
            holder.imageView.setImageResource(R.mipmap.pinpai2);
        } else if (car_brand.equals("奥迪")) {
            holder.imageView.setImageResource(R.mipmap.pinpai3);
        } else if (car_brand.equals("阿斯顿·马丁")) {
            holder.imageView.setImageResource(R.mipmap.pinpai4);
        } else if (car_brand.equals("巴博斯")) {
            holder.imageView.setImageResource(R.mipmap.pinpai5);
        } else if (car_brand.equals("宝骏")) {
            holder.imageView.setImageResource(R.mipmap.pinpai6);
        } else if (car_brand.equals("宝马")) {
            holder.imageView.setImageResource(R.mipmap.pinpai7);
        } else if (car_brand.equals("保时捷")) {
            holder.imageView.setImageResource(R.mipmap.pinpai8);
        } else if (car_brand.equals("北京汽车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai9);
        } else if (car_brand.equals("北汽幻速")) {
            holder.imageView.setImageResource(R.mipmap.pinpai10);
        } else if (car_brand.equals("北汽威旺")) {
            holder.imageView.setImageResource(R.mipmap.pinpai11);
        } else if (car_brand.equals("北汽制造")) {
            holder.imageView.setImageResource(R.mipmap.pinpai12);
        } else if (car_brand.equals("奔驰")) {
            holder.imageView.setImageResource(R.mipmap.pinpai13);
        } else if (car_brand.equals("奔腾")) {
            holder.imageView.setImageResource(R.mipmap.pinpai14);
        } else if (car_brand.equals("本田")) {
            holder.imageView.setImageResource(R.mipmap.pinpai15);
        } else if (car_brand.equals("标致")) {
            holder.imageView.setImageResource(R.mipmap.pinpai16);
        } else if (car_brand.equals("别克")) {
            holder.imageView.setImageResource(R.mipmap.pinpai17);
        } else if (car_brand.equals("宾利")) {
            holder.imageView.setImageResource(R.mipmap.pinpai18);
        } else if (car_brand.equals("比亚迪")) {
            holder.imageView.setImageResource(R.mipmap.pinpai19);
        } else if (car_brand.equals("布加迪")) {
            holder.imageView.setImageResource(R.mipmap.pinpai20);
        } else if (car_brand.equals("长安轿车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai21);
        } else if (car_brand.equals("长安商用")) {
            holder.imageView.setImageResource(R.mipmap.pinpai22);
        } else if (car_brand.equals("长城")) {
            holder.imageView.setImageResource(R.mipmap.pinpai23);
        } else if (car_brand.equals("昌河")) {
            holder.imageView.setImageResource(R.mipmap.pinpai24);
        } else if (car_brand.equals("道奇")) {
            holder.imageView.setImageResource(R.mipmap.pinpai25);
        } else if (car_brand.equals("大通")) {
            holder.imageView.setImageResource(R.mipmap.pinpai26);
        } else if (car_brand.equals("大众")) {
            holder.imageView.setImageResource(R.mipmap.pinpai27);
        } else if (car_brand.equals("东风")) {
            holder.imageView.setImageResource(R.mipmap.pinpai28);
        } else if (car_brand.equals("东风风度")) {
            holder.imageView.setImageResource(R.mipmap.pinpai29);
        } else if (car_brand.equals("东风风神")) {
            holder.imageView.setImageResource(R.mipmap.pinpai30);
        } else if (car_brand.equals("东风风行")) {
            holder.imageView.setImageResource(R.mipmap.pinpai31);
        } else if (car_brand.equals("东风小康")) {
            holder.imageView.setImageResource(R.mipmap.pinpai32);
        } else if (car_brand.equals("东南")) {
            holder.imageView.setImageResource(R.mipmap.pinpai33);
        } else if (car_brand.equals("法拉利")) {
            holder.imageView.setImageResource(R.mipmap.pinpai34);
        } else if (car_brand.equals("飞驰商务车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai35);
        } else if (car_brand.equals("菲斯克")) {
            holder.imageView.setImageResource(R.mipmap.pinpai36);
        } else if (car_brand.equals("菲亚特")) {
            holder.imageView.setImageResource(R.mipmap.pinpai37);
        } else if (car_brand.equals("丰田")) {
            holder.imageView.setImageResource(R.mipmap.pinpai38);
        } else if (car_brand.equals("福迪")) {
            holder.imageView.setImageResource(R.mipmap.pinpai39);
        } else if (car_brand.equals("弗那萨利")) {
            holder.imageView.setImageResource(R.mipmap.pinpai40);
        } else if (car_brand.equals("福汽启腾")) {
            holder.imageView.setImageResource(R.mipmap.pinpai41);
        } else if (car_brand.equals("福特")) {
            holder.imageView.setImageResource(R.mipmap.pinpai42);
        } else if (car_brand.equals("福田")) {
            holder.imageView.setImageResource(R.mipmap.pinpai43);
        } else if (car_brand.equals("GMC")) {
            // This branch and the other Latin-script branches match only the exact capitalisation
            // written in the literal. A lower-case spelling of the same word matches no branch and
            // keeps the layout's default image.
            holder.imageView.setImageResource(R.mipmap.pinpai44);
        } else if (car_brand.equals("光冈")) {
            holder.imageView.setImageResource(R.mipmap.pinpai45);
        } else if (car_brand.equals("广汽")) {
            holder.imageView.setImageResource(R.mipmap.pinpai46);
        } else if (car_brand.equals("广汽吉奥")) {
            holder.imageView.setImageResource(R.mipmap.pinpai47);
        } else if (car_brand.equals("广汽日野")) {
            holder.imageView.setImageResource(R.mipmap.pinpai48);
        } else if (car_brand.equals("观致汽车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai49);
        } else if (car_brand.equals("哈飞")) {
            holder.imageView.setImageResource(R.mipmap.pinpai50);
        } else if (car_brand.equals("哈弗")) {
            holder.imageView.setImageResource(R.mipmap.pinpai51);
        } else if (car_brand.equals("海格")) {
            holder.imageView.setImageResource(R.mipmap.pinpai52);
        } else if (car_brand.equals("海马")) {
            holder.imageView.setImageResource(R.mipmap.pinpai53);
        } else if (car_brand.equals("海马商用车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai54);
        } else if (car_brand.equals("恒天汽车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai55);
        } else if (car_brand.equals("红旗")) {
            holder.imageView.setImageResource(R.mipmap.pinpai56);
        } else if (car_brand.equals("黄海")) {
            holder.imageView.setImageResource(R.mipmap.pinpai57);
        } else if (car_brand.equals("华泰")) {
            holder.imageView.setImageResource(R.mipmap.pinpai58);
        } else if (car_brand.equals("汇众")) {
            holder.imageView.setImageResource(R.mipmap.pinpai59);
        } else if (car_brand.equals("江淮")) {
            holder.imageView.setImageResource(R.mipmap.pinpai60);
        } else if (car_brand.equals("江铃")) {
            holder.imageView.setImageResource(R.mipmap.pinpai61);
        } else if (car_brand.equals("江南")) {
            holder.imageView.setImageResource(R.mipmap.pinpai62);
        } else if (car_brand.equals("捷豹")) {
            holder.imageView.setImageResource(R.mipmap.pinpai63);
        } else if (car_brand.equals("吉利帝豪")) {
            holder.imageView.setImageResource(R.mipmap.pinpai64);
        } else if (car_brand.equals("吉利全球鹰")) {
            holder.imageView.setImageResource(R.mipmap.pinpai65);
        } else if (car_brand.equals("吉利英伦")) {
            holder.imageView.setImageResource(R.mipmap.pinpai66);
        } else if (car_brand.equals("金杯")) {
            holder.imageView.setImageResource(R.mipmap.pinpai67);
        } else if (car_brand.equals("金龙联合")) {
            holder.imageView.setImageResource(R.mipmap.pinpai68);
        } else if (car_brand.equals("金旅客车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai69);
        } else if (car_brand.equals("九龙")) {
            holder.imageView.setImageResource(R.mipmap.pinpai70);
        } else if (car_brand.equals("卡尔森")) {
            holder.imageView.setImageResource(R.mipmap.pinpai71);
        } else if (car_brand.equals("凯迪拉克")) {
            holder.imageView.setImageResource(R.mipmap.pinpai72);
        } else if (car_brand.equals("开瑞")) {
            holder.imageView.setImageResource(R.mipmap.pinpai73);
        } else if (car_brand.equals("克莱斯勒")) {
            holder.imageView.setImageResource(R.mipmap.pinpai74);
        } else if (car_brand.equals("科尼塞克")) {
            holder.imageView.setImageResource(R.mipmap.pinpai75);
        } else if (car_brand.equals("兰博基尼")) {
            holder.imageView.setImageResource(R.mipmap.pinpai76);
        } else if (car_brand.equals("蓝海房车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai77);
        } else if (car_brand.equals("劳斯莱斯")) {
            holder.imageView.setImageResource(R.mipmap.pinpai78);
        } else if (car_brand.equals("雷克萨斯")) {
            holder.imageView.setImageResource(R.mipmap.pinpai79);
        } else if (car_brand.equals("雷诺")) {
            holder.imageView.setImageResource(R.mipmap.pinpai80);
        } else if (car_brand.equals("莲花")) {
            holder.imageView.setImageResource(R.mipmap.pinpai81);
        } else if (car_brand.equals("猎豹汽车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai82);
        } else if (car_brand.equals("力帆")) {
            holder.imageView.setImageResource(R.mipmap.pinpai83);
        } else if (car_brand.equals("铃木")) {
            holder.imageView.setImageResource(R.mipmap.pinpai84);
        } else if (car_brand.equals("理念")) {
            holder.imageView.setImageResource(R.mipmap.pinpai85);
        } else if (car_brand.equals("林肯")) {
            holder.imageView.setImageResource(R.mipmap.pinpai86);
        } else if (car_brand.equals("陆风")) {
            holder.imageView.setImageResource(R.mipmap.pinpai87);
        } else if (car_brand.equals("路虎")) {
            holder.imageView.setImageResource(R.mipmap.pinpai88);
        } else if (car_brand.equals("路特斯")) {
            holder.imageView.setImageResource(R.mipmap.pinpai89);
        } else if (car_brand.equals("迈凯伦")) {
            holder.imageView.setImageResource(R.mipmap.pinpai90);
        } else if (car_brand.equals("玛莎拉蒂")) {
            holder.imageView.setImageResource(R.mipmap.pinpai91);
        } else if (car_brand.equals("马自达")) {
            holder.imageView.setImageResource(R.mipmap.pinpai92);
        } else if (car_brand.equals("MG")) {
            holder.imageView.setImageResource(R.mipmap.pinpai93);
        } else if (car_brand.equals("MINI")) {
            holder.imageView.setImageResource(R.mipmap.pinpai94);
        } else if (car_brand.equals("摩根")) {
            holder.imageView.setImageResource(R.mipmap.pinpai95);
        } else if (car_brand.equals("纳智捷")) {
            holder.imageView.setImageResource(R.mipmap.pinpai96);
        } else if (car_brand.equals("欧宝")) {
            holder.imageView.setImageResource(R.mipmap.pinpai97);
        } else if (car_brand.equals("讴歌")) {
            holder.imageView.setImageResource(R.mipmap.pinpai98);
        } else if (car_brand.equals("欧朗")) {
            holder.imageView.setImageResource(R.mipmap.pinpai99);
        } else if (car_brand.equals("启辰")) {
            holder.imageView.setImageResource(R.mipmap.pinpai100);
        } else if (car_brand.equals("庆铃")) {
            // Brands placed late in the chain pay for every earlier comparison. Matching this
            // literal takes more than a hundred equals calls each time the row is bound.
            holder.imageView.setImageResource(R.mipmap.pinpai101);
        } else if (car_brand.equals("奇瑞")) {
            holder.imageView.setImageResource(R.mipmap.pinpai102);
        } else if (car_brand.equals("起亚")) {
            holder.imageView.setImageResource(R.mipmap.pinpai103);
        } else if (car_brand.equals("日产")) {
            holder.imageView.setImageResource(R.mipmap.pinpai104);
        } else if (car_brand.equals("荣威")) {
            holder.imageView.setImageResource(R.mipmap.pinpai105);
        } else if (car_brand.equals("瑞麒")) {
            holder.imageView.setImageResource(R.mipmap.pinpai106);
        } else if (car_brand.equals("三菱")) {
            holder.imageView.setImageResource(R.mipmap.pinpai107);
        } else if (car_brand.equals("山姆")) {
            holder.imageView.setImageResource(R.mipmap.pinpai108);
        } else if (car_brand.equals("绅宝")) {
            holder.imageView.setImageResource(R.mipmap.pinpai109);
        } else if (car_brand.equals("双环")) {
            holder.imageView.setImageResource(R.mipmap.pinpai110);
        } else if (car_brand.equals("双龙")) {
            holder.imageView.setImageResource(R.mipmap.pinpai111);
        } else if (car_brand.equals("斯巴鲁")) {
            holder.imageView.setImageResource(R.mipmap.pinpai112);
        } else if (car_brand.equals("斯柯达")) {
            holder.imageView.setImageResource(R.mipmap.pinpai113);
        } else if (car_brand.equals("泰卡特")) {
            holder.imageView.setImageResource(R.mipmap.pinpai114);
        } else if (car_brand.equals("特斯拉")) {
            holder.imageView.setImageResource(R.mipmap.pinpai115);
        } else if (car_brand.equals("威麟")) {
            holder.imageView.setImageResource(R.mipmap.pinpai116);
        } else if (car_brand.equals("威兹曼")) {
            holder.imageView.setImageResource(R.mipmap.pinpai117);
        } else if (car_brand.equals("沃尔沃")) {
            holder.imageView.setImageResource(R.mipmap.pinpai118);
        } else if (car_brand.equals("五菱")) {
            holder.imageView.setImageResource(R.mipmap.pinpai119);
        } else if (car_brand.equals("现代")) {
            holder.imageView.setImageResource(R.mipmap.pinpai120);
        } else if (car_brand.equals("星客特")) {
            holder.imageView.setImageResource(R.mipmap.pinpai121);
        } else if (car_brand.equals("新凯")) {
            holder.imageView.setImageResource(R.mipmap.pinpai122);
        } else if (car_brand.equals("西雅特")) {
            holder.imageView.setImageResource(R.mipmap.pinpai123);
        } else if (car_brand.equals("雪佛兰")) {
            holder.imageView.setImageResource(R.mipmap.pinpai124);
        } else if (car_brand.equals("雪铁龙")) {
            holder.imageView.setImageResource(R.mipmap.pinpai125);
        } else if (car_brand.equals("扬州亚星客车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai126);
        } else if (car_brand.equals("野马汽车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai127);
        } else if (car_brand.equals("英菲尼迪")) {
            holder.imageView.setImageResource(R.mipmap.pinpai128);
        } else if (car_brand.equals("一汽")) {
            holder.imageView.setImageResource(R.mipmap.pinpai129);
        } else if (car_brand.equals("依维柯")) {
            holder.imageView.setImageResource(R.mipmap.pinpai130);
        } else if (car_brand.equals("永源")) {
            holder.imageView.setImageResource(R.mipmap.pinpai131);
        } else if (car_brand.equals("中华")) {
            holder.imageView.setImageResource(R.mipmap.pinpai132);
        } else if (car_brand.equals("中欧")) {
            holder.imageView.setImageResource(R.mipmap.pinpai133);
        } else if (car_brand.equals("众泰")) {
            holder.imageView.setImageResource(R.mipmap.pinpai134);
        } else if (car_brand.equals("中通客车")) {
            holder.imageView.setImageResource(R.mipmap.pinpai135);
        } else if (car_brand.equals("中兴")) {
            // This literal is the 136th and last comparison. A row whose brand matches it, or
            // matches none, runs all 136 equals calls on every bind.
            holder.imageView.setImageResource(R.mipmap.pinpai136);
        }
        // The returned view is the row just built. Its tag holds the holder, and its text and
        // image already reflect the element at this position.
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter instance. Its private fields are still
     * readable and writable from MyCarAdapter because the class is nested inside it.
     */
    static class MyCarHolder {
        /**
         * The target of the brand-to-logo chain in getView. It is the only field not set by a
         * setText call.
         */
        private ImageView imageView;
        /**
         * Shows the same brand string that the logo chain compares, so the text and the image
         * always come from one read of getCarBrand.
         */
        private TextView carBrand;
        /**
         * Receives getCarFrameMember unchanged.
         */
        private TextView carFrameMember;
        /**
         * Receives getCarMember unchanged.
         */
        private TextView carMember;
        /**
         * Receives getCarType unchanged.
         */
        private TextView carType;
    }
}
