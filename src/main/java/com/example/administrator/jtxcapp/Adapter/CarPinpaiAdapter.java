/*
 * Shows a list of brand-name strings, one row per entry, each with an icon picked only by the
 * row's position. Row i gets the mipmap resource numbered i+1 for the first 136 rows and the
 * unnumbered pinpai image for any row after that. The text comes from the list but the image does
 * not, so the strings must stay in the same order as the numbered images for each name to appear
 * beside its picture. getView reuses rows through a ViewHolder kept in the view's tag. getItemId
 * reports the same 1-based number that selects the image.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;

import java.util.List;

public class CarPinpaiAdapter extends BaseAdapter{
    /**
     * The constructor stores this reference without copying it. Its order decides which image each
     * string is shown with, and its size is what getCount reports, so an empty list shows no rows
     * and getView is never called.
     */
    public List<String> list;
    public Context context;

    public CarPinpaiAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get ( i ) ;
    }

    @Override
    public long getItemId(int i) {
        // Ids are 1-based, unlike the 0-based positions: position 0 reports id 1 and position 4
        // reports id 5. That is the same number used below to choose the row's image.
        return i+1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // When no row is offered for recycling, a new one is inflated, and its two child views are
        // looked up once and stored in the tag. A recycled row hands them back through getTag
        // instead.
        if (view == null) {
            holder = new ViewHolder () ;
            view = LayoutInflater.from( context ).inflate( R.layout.listview_item_car_pinpai,null ) ;
            holder.iv_carpinpai_item = (ImageView) view.findViewById ( R.id.iv_carpinpai_item ) ;
            holder.tv_carpinpai_item = (TextView) view.findViewById ( R.id.tv_carpinpai_item ) ;
            view.setTag ( holder ) ;
        }else{
            holder = (ViewHolder) view.getTag () ;
        }
        // The text is rewritten on every call because a recycled row still shows the string from
        // the position it last held.
        holder.tv_carpinpai_item.setText ( list.get ( i ) ) ;
        //设置图片
        if (i+1==1){
            // The chain tests i+1 against 1, 2, 3 and so on in order and stops at the first match,
            // so each position lands in exactly one branch. For position 0, i+1 is 1 and pinpai1
            // is used.
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai1 ) ;
        }else if (i+1==2){
            // Every branch sets an image, so a recycled row never keeps the picture of the
            // position it showed before.
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai2 ) ;
        }else if (i+1==3){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai3 ) ;
        }else if (i+1==4){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai4 ) ;
        }else if (i+1==5){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai5 ) ;
        }else if (i+1==6){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai6 ) ;
        }else if (i+1==7){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai7 ) ;
        }else if (i+1==8){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai8 ) ;
        }else if (i+1==9){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai9 ) ;
        }else if (i+1==10){
            // Only position 9 reaches here, after nine failed tests, since 9+1 equals 10.
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai10 ) ;
        }else if (i+1==11){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai11 ) ;
        }else if (i+1==12){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai12 ) ;
        }else if (i+1==13){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai13 ) ;
        }else if (i+1==14){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai14 ) ;
        }else if (i+1==15){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai15 ) ;
        }else if (i+1==16){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai16 ) ;
        }else if (i+1==17){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai17 ) ;
        }else if (i+1==18){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai18 ) ;
        }else if (i+1==19){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai19 ) ;
        }else if (i+1==20){
            // Position 19 arrives here after nineteen earlier comparisons fail. The cost of
            // finding a row's image grows with its position.
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai20 ) ;
        }else if (i+1==21){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai21 ) ;
        }else if (i+1==22){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai22 ) ;
        }else if (i+1==23){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai23 ) ;
        }else if (i+1==24){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai24 ) ;
        }else if (i+1==25){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai25 ) ;
        }else if (i+1==26){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai26 ) ;
        }else if (i+1==27){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai27 ) ;
        }else if (i+1==28){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai28 ) ;
        }else if (i+1==29){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai29 ) ;
        }else if (i+1==30){
            // The numbering follows the list one-to-one: inserting a string near the top moves
            // every later name onto its neighbour's image, because the images do not shift with
            // the text.
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai30 ) ;
        }else if (i+1==31){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai31 ) ;
        }else if (i+1==32){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai32 ) ;
        }else if (i+1==33){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai33 ) ;
        }else if (i+1==34){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai34 ) ;
        }else if (i+1==35){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai35 ) ;
        }else if (i+1==36){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai36) ;
        }else if (i+1==37){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai37 ) ;
        }else if (i+1==38){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai38) ;
        }else if (i+1==39){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai39 ) ;
        }else if (i+1==40){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai40) ;
        }else if (i+1==41){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai41 ) ;
        }else if (i+1==42){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai42 ) ;
        }else if (i+1==43){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai43 ) ;
        }else if (i+1==44){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai44 ) ;
        }else if (i+1==45){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai45 ) ;
        }else if (i+1==46){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai46 ) ;
        }else if (i+1==47){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai47 ) ;
        }else if (i+1==48){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai48 ) ;
        }else if (i+1==49){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai49 ) ;
        }else if (i+1==50){
            // Position 49 loads pinpai50 here, which is also the id getItemId reports for that
            // row.
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai50) ;
        }else if (i+1==51){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai51 ) ;
        }else if (i+1==52){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai52 ) ;
        }else if (i+1==53){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai53 ) ;
        }else if (i+1==54){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai54 ) ;
        }else if (i+1==55){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai55 ) ;
        }else if (i+1==56){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai56 ) ;
        }else if (i+1==57){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai57 ) ;
        }else if (i+1==58){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai58 ) ;
        }else if (i+1==59){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai59 ) ;
        }else if (i+1==60){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai60 ) ;
        }else if (i+1==61){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai61 ) ;
        }else if (i+1==62){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai62 ) ;
        }else if (i+1==63){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai63 ) ;
        }else if (i+1==64){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai64 ) ;
        }else if (i+1==65){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai65 ) ;
        }else if (i+1==66){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai66 ) ;
        }else if (i+1==67){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai67 ) ;
        }else if (i+1==68){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai68) ;
        }else if (i+1==69){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai69 ) ;
        }else if (i+1==70){
            // Rows scrolled into view far down the list, such as position 69, walk seventy tests
            // on every getView call, including each time a recycled row is rebound.
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai70 ) ;
        }else if (i+1==71){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai71 ) ;
        }else if (i+1==72){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai72 ) ;
        }else if (i+1==73){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai73 ) ;
        }else if (i+1==74){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai74 ) ;
        }else if (i+1==75){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai75 ) ;
        }else if (i+1==76){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai76) ;
        }else if (i+1==77){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai77 ) ;
        }else if (i+1==78){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai78 ) ;
        }else if (i+1==79){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai79 ) ;
        }else if (i+1==80){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai80 ) ;
        }else if (i+1==81){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai81 ) ;
        }else if (i+1==82){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai82) ;
        }else if (i+1==83){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai83 ) ;
        }else if (i+1==84){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai84) ;
        }else if (i+1==85){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai85 ) ;
        }else if (i+1==86){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai86 ) ;
        }else if (i+1==87){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai87 ) ;
        }else if (i+1==88){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai88 ) ;
        }else if (i+1==89){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai89 ) ;
        }else if (i+1==90){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai90) ;
        }else if (i+1==91){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai91 ) ;
        }else if (i+1==92){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai92 ) ;
        }else if (i+1==93){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai93) ;
        }else if (i+1==94){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai94 ) ;
        }else if (i+1==95){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai95 ) ;
        }else if (i+1==96){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai96 ) ;
        }else if (i+1==97){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai97 ) ;
        }else if (i+1==98){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai98 ) ;
        }else if (i+1==99){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai99) ;
        }else if (i+1==100){
            // Position 99 gives i+1 equal to 100, so three-digit resource numbers start here and
            // run through 136.
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai100 ) ;
        }else if (i+1==101){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai101) ;
        }else if (i+1==102){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai102 ) ;
        }else if (i+1==103){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai103 ) ;
        }else if (i+1==104){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai104 ) ;
        }else if (i+1==105){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai105 ) ;
        }else if (i+1==106){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai106 ) ;
        }else if (i+1==107){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai107 ) ;
        }else if (i+1==108){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai108) ;
        }else if (i+1==109){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai109 ) ;
        }else if (i+1==110){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai110 ) ;
        }else if (i+1==111){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai111 ) ;
        }else if (i+1==112){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai112 ) ;
        }else if (i+1==113){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai113 ) ;
        }else if (i+1==114){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai114) ;
        }else if (i+1==115){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai115 ) ;
        }else if (i+1==116){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai116 ) ;
        }else if (i+1==117){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai117 ) ;
        }else if (i+1==118){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai118 ) ;
        }else if (i+1==119){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai119 ) ;
        }else if (i+1==120){
            // Position 119 lands here. A list of exactly 120 strings would stop at this branch and
            // never reach the later ones.
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai120 ) ;
        }else if (i+1==121){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai121 ) ;
        }else if (i+1==122){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai122) ;
        }else if (i+1==123){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai123 ) ;
        }else if (i+1==124){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai124 ) ;
        }else if (i+1==125){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai125 ) ;
        }else if (i+1==126){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai126 ) ;
        }else if (i+1==127){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai127 ) ;
        }else if (i+1==128){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai128) ;
        }else if (i+1==129){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai129 ) ;
        }else if (i+1==130){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai130 ) ;
        }else if (i+1==131){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai131) ;
        }else if (i+1==132){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai132 ) ;
        }else if (i+1==133){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai133 ) ;
        }else if (i+1==134){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai134 ) ;
        }else if (i+1==135){
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai135 ) ;
        }else if (i+1==136){
            // This is the last numbered branch, reached by position 135 after 136 comparisons. A
            // list of 136 strings therefore uses every numbered image exactly once.
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai136 ) ;
        }else{
            // Positions are never negative, so this branch is reached only from position 136
            // onward. With 140 strings, for example, rows 136 to 139 all share the unnumbered
            // pinpai image.
            holder.iv_carpinpai_item.setImageResource ( R.mipmap.pinpai ) ;
        }
        // The same row view is returned whether it was inflated or recycled, now holding this
        // position's text and image.
        return view;
    }
    /**
     * The holder caches the two child views found when a row is first inflated, so recycled rows
     * skip the lookups.
     */
    class ViewHolder{
        TextView tv_carpinpai_item;
        ImageView iv_carpinpai_item;
    }
}
