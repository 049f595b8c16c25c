/*
 * Shows a list of merchants passed in through the intent, lets the user narrow it to one district
 * of the current city and sort it by one of five keys, and opens a detail screen for a tapped row.
 * onCreate trims the province and city names, parses a bundled province, city and district XML
 * through SanJi and parseXMLGetList, and copies the matching city's districts into country for the
 * district picker. Three lists share the same Business objects: list holds the full set,
 * list_paixu a copy sorted when no district is chosen, and list_chose the district subset. The
 * text of tv_mcl_total decides which list the sort and click handlers use, so the row click
 * listener is replaced whenever the shown list changes.
 */
package com.example.administrator.jtxcapp.Merchant;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Adapter.MyMerchantAdapter;
import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.Beans.City;
import com.example.administrator.jtxcapp.Beans.Country;
import com.example.administrator.jtxcapp.Beans.Province;
import com.example.administrator.jtxcapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Activity_Merchant_List extends AppCompatActivity {

    private View view_mcl_back;
    private List<Province> list_Province;//省包含的市数据
    /**
     * After parsing, this holds only the cities of the last province in the XML, because each p
     * start tag replaces it with a new list.
     */
    private List<City> list_city;//市包含的区数据
    /**
     * After parsing, this holds only the districts of the last city in the XML, because each c
     * start tag replaces it.
     */
    private List<Country> list_country;//区数据
    private List<String> list_str_province;//省数据
    private List<String> list_str_city;//市数据
    private List<String> list_str_country;//区数据

    /**
     * Replaced in onCreate by the "list" extra; row clicks index it by position, so its order must
     * match the adapter built on it.
     */
    public ArrayList<Business> list = new ArrayList<>();
    private RelativeLayout rl_mcl_total;
    private RelativeLayout rl_mcl_chose;
    private TextView tv_mcl_total;
    private TextView tv_mcl_saixuan;
    private ImageView iv_mcl_total_chose;
    private ImageView iv_mcl_chose;
    private ListView lv_mcl_main;
    private LinearLayout ll_mcl_total_chose_item;
    private LinearLayout ll_mcl_chose_chose_item;
    private TextView tv_mcl_map;
    /**
     * Items for the district picker; onCreate replaces it with the district names of the matching
     * city.
     */
    String country[] = {};
    /**
     * Trimmed in onCreate of its trailing 省 or 市 before being compared with the names parsed from
     * the XML.
     */
    String province;
    String city;

    public MyMerchantAdapter adapter_chose;
    public MyMerchantAdapter adapter;
    public MyMerchantAdapter adapter_paixu;
    /**
     * Filled from list in onCreate and sorted in place by the sort picker while no district is
     * chosen; sorting it leaves the order of list unchanged.
     */
    public ArrayList<Business> list_paixu = new ArrayList<>();
    /**
     * The merchants of the chosen district; emptied and refilled on each district pick and sorted
     * in place by the sort picker.
     */
    public List<Business> list_chose = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__merchant_list);
        // The cast expects the "list" extra to have been put as an ArrayList of Business.
        list = (ArrayList<Business>) getIntent().getSerializableExtra("list");
        province=getIntent().getStringExtra("province");
        city=getIntent().getStringExtra("city");
        Log.d("lkw", "onCreate: 传过来的值"+province+city);
        // Without extras, the province and city fall back to these defaults before trimming.
        if(province==null){
            province="四川省";
        }
        // A name holding 市 is cut at its first 市, so "北京市" gives "北京"; any other name is cut at 省,
        // so "四川省" gives "四川".
        if(province.contains("市")){
            province=province.split("市")[0];
        }else{
            province=province.split("省")[0];
        }
        if(city==null){
            city="成都市";
        }
        // "成都市" becomes "成都"; a name with no 市 is left unchanged.
        city=city.split("市")[0];
        Log.d("lkw", "onCreate: 分割出来的值"+province+city);
        // Must run before the loop below, which reads list_Province built by the XML parse.
        SanJi();
        // Fills country only for the province and city whose names match exactly. If none match,
        // country stays empty, and the district picker shows no districts.
        for(int i=0;i<list_Province.size();i++){
            if(list_Province.get(i).getP_name().equals(province)){
                List<City> citis = list_Province.get(i).getCitis();
                for(int j=0;j<citis.size();j++){
                    if(citis.get(j).getCityName().equals(city)){
                        List<Country> countries = citis.get(j).getCountries();
                        country = new String[countries.size()];
                        for (int k=0;k<countries.size();k++){
                            country[k]=countries.get(k).getCountry_name();
                            Log.d("lkw", "onCreate: 城区数组："+country[k]);
                        }

                    }
                }
            }
        }
        // Copied after list is assigned, so the sort picker has its own list to reorder while list
        // keeps the order it arrived in.
        list_paixu.addAll(list);
        // initView must come before clickView, since the listeners are attached to the views it
        // finds.
        initView();
        clickView();
       adapter = new MyMerchantAdapter(list,this);
        lv_mcl_main.setAdapter(adapter);
        // The first adapter shows list, so the row click reads from list at the same position.
        lv_mcl_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(Activity_Merchant_List.this,Activity_Merchant_Details.class);
                intent.putExtra("business",list.get(i));
                startActivity(intent);
            }
        });

    }

    /**
     * Looks up every view used by the listeners; all of them must exist in
     * activity__merchant_list.
     */
    public void initView(){
        view_mcl_back = findViewById(R.id.view_mcl_back);
        tv_mcl_map = (TextView) findViewById(R.id.tv_mcl_map);
        rl_mcl_total = (RelativeLayout) findViewById(R.id.rl_mcl_total);
        rl_mcl_chose = (RelativeLayout) findViewById(R.id.rl_mcl_chose);
        ll_mcl_total_chose_item = (LinearLayout) findViewById(R.id.ll_mcl_total_chose_item);
        ll_mcl_chose_chose_item = (LinearLayout) findViewById(R.id.ll_mcl_chose_chose_item);
        lv_mcl_main = (ListView) findViewById(R.id.lv_mcl_main);
        tv_mcl_total = (TextView) findViewById(R.id.tv_mcl_total);
        tv_mcl_saixuan = (TextView) findViewById(R.id.tv_mcl_saixuan);
        iv_mcl_total_chose = (ImageView) findViewById(R.id.iv_mcl_total_chose);
        iv_mcl_chose = (ImageView) findViewById(R.id.iv_mcl_chose);
    }

    public void clickView(){

        // The back view and the map label both close this screen and return to the one below it.
        view_mcl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        tv_mcl_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the district tab highlights it and shows list or list_chose, chosen by the
        // district label, with a click listener on the same list.
        rl_mcl_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Making the active tab unclickable and the other clickable lets the two tabs
                // toggle without a repeat tap on the active one.
                rl_mcl_total.setClickable(false);
                rl_mcl_chose.setClickable(true);
                rl_mcl_total.setBackgroundResource(R.color.xiugai);
                tv_mcl_total.setTextColor(getResources().getColor(R.color.baise));
                rl_mcl_chose.setBackgroundResource(R.color.baise);
                tv_mcl_saixuan.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_mcl_total_chose.setImageResource(R.mipmap.jiantou_bottom_bai);
                iv_mcl_chose.setImageResource(R.mipmap.jiantou_bottom);
                if(tv_mcl_total.getText().toString().equals("全部城区")){
                    // A fresh adapter on list shows the unsorted order, even after list_paixu was
                    // sorted.
                    adapter = new MyMerchantAdapter(list,Activity_Merchant_List.this);
                    lv_mcl_main.setAdapter(adapter);
                    lv_mcl_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(Activity_Merchant_List.this,Activity_Merchant_Details.class);
                            intent.putExtra("business",list.get(i));
                            startActivity(intent);
                        }
                    });}else {
                    adapter_chose = new MyMerchantAdapter(list_chose,Activity_Merchant_List.this);
                    lv_mcl_main.setAdapter(adapter_chose);
                    lv_mcl_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(Activity_Merchant_List.this,Activity_Merchant_Details.class);
                            intent.putExtra("business",list_chose.get(i));
                            startActivity(intent);
                        }
                    });
                }

            }
        });
        // Tapping the sort tab only moves the highlight; the shown list stays as it is.
        rl_mcl_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_mcl_total.setClickable(true);
                rl_mcl_chose.setClickable(false);
                rl_mcl_total.setBackgroundResource(R.color.baise);
                tv_mcl_total.setTextColor(getResources().getColor(R.color.colorPrimary));
                rl_mcl_chose.setBackgroundResource(R.color.xiugai);
                tv_mcl_saixuan.setTextColor(getResources().getColor(R.color.baise));
                iv_mcl_total_chose.setImageResource(R.mipmap.jiantou_bottom);
                iv_mcl_chose.setImageResource(R.mipmap.jiantou_bottom_bai);
            }
        });
        // Opens the district picker under the district tab, with the names in country as its
        // items.
        ll_mcl_total_chose_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindowPicker(rl_mcl_total, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The picked district name; it also becomes the label that the sort and
                        // click handlers test.
                        String item = (String) adapterView.getItemAtPosition(i);
                        tv_mcl_total.setText(item);
                        rl_mcl_total.setBackgroundResource(R.color.xiugai);
                        tv_mcl_total.setTextColor(getResources().getColor(R.color.baise));
                        rl_mcl_chose.setBackgroundResource(R.color.baise);
                        tv_mcl_saixuan.setTextColor(getResources().getColor(R.color.colorPrimary));
                        iv_mcl_total_chose.setImageResource(R.mipmap.jiantou_bottom_bai);
                        iv_mcl_chose.setImageResource(R.mipmap.jiantou_bottom);
                        // The label now reads "全部城区", which tells the sort handler that no
                        // district filter is active; clicks read from list, which is shown again.
                        if(item.equals("全部城区")){
                            if(list_chose.size()!=0){
                                list_chose.clear();
                            }
                            // Reuses the adapter built on list, so the unfiltered list comes back
                            // in its original order.
                            lv_mcl_main.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            lv_mcl_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent = new Intent(Activity_Merchant_List.this,Activity_Merchant_Details.class);
                                    intent.putExtra("business",list.get(i));
                                    startActivity(intent);
                                }
                            });
                        }else{
                        // Emptied first so that repeated picks do not add the same merchants
                        // twice.
                        if(list_chose.size()!=0){
                            list_chose.clear();
                        }

                        // A merchant is kept when getArea equals the picked name exactly. If list
                        // is empty, the loop body never runs, and the adapter on screen is not
                        // replaced.
                        for(int i1 =0;i1<list.size();i1++){
                            if(list.get(i1).getArea().equals(item)){
                                list_chose.add(list.get(i1));
                            }
                            adapter_chose = new MyMerchantAdapter(list_chose,Activity_Merchant_List.this);
                            lv_mcl_main.setAdapter(adapter_chose);
                            adapter_chose.notifyDataSetChanged();
                            lv_mcl_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent = new Intent(Activity_Merchant_List.this,Activity_Merchant_Details.class);
                                    intent.putExtra("business",list_chose.get(i));
                                    startActivity(intent);
                                }
                            });

                        }}
                    }
                },country);
            }
        });
        // Opens the sort picker under the sort tab, with the entries of R.array.saixuan as its
        // items.
        ll_mcl_chose_chose_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindowPicker(rl_mcl_chose, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String item = (String) adapterView.getItemAtPosition(i);
                        // The sort label shows the chosen key; only the district label is tested
                        // further on.
                        tv_mcl_saixuan.setText(item);
                        rl_mcl_total.setBackgroundResource(R.color.baise);
                        tv_mcl_total.setTextColor(getResources().getColor(R.color.colorPrimary));
                        iv_mcl_total_chose.setImageResource(R.mipmap.jiantou_bottom);
                        rl_mcl_chose.setBackgroundResource(R.color.xiugai);
                        tv_mcl_saixuan.setTextColor(getResources().getColor(R.color.baise));
                        iv_mcl_chose.setImageResource(R.mipmap.jiantou_bottom_bai);
                        // A district other than "全部城区" means a district filter is active, and
                        // list_chose is sorted in place, even when that district has no merchants.
                        // Otherwise list_paixu is sorted.
                        if(!tv_mcl_total.getText().toString().equals("全部城区")){
                        // Each label maps to a type code of listPaiXu; a label that matches none
                        // leaves the list in its current order, but the adapter is still rebuilt.
                        if(item.equals("距离最近")){
                            listPaiXu(list_chose,1);
                        }else if(item.equals("价格最低")){
                            listPaiXu(list_chose,2);
                        }else if(item.equals("单量最多")){
                            listPaiXu(list_chose,3);
                        }else if(item.equals("评价最高")){
                            listPaiXu(list_chose,4);
                        }else if(item.equals("等待最短")){
                            listPaiXu(list_chose,5);
                        }
                            // A new adapter on the sorted list_chose replaces whatever was shown.
                            adapter_chose = new MyMerchantAdapter(list_chose,Activity_Merchant_List.this);
                            lv_mcl_main.setAdapter(adapter_chose);
                            adapter_chose.notifyDataSetChanged();}

                        else{
                            if(item.equals("距离最近")){
                                listPaiXu(list_paixu,1);
                            }else if(item.equals("价格最低")){
                                listPaiXu(list_paixu,2);
                            }else if(item.equals("单量最多")){
                                listPaiXu(list_paixu,3);
                            }else if(item.equals("评价最高")){
                                listPaiXu(list_paixu,4);
                            }else if(item.equals("等待最短")){
                                listPaiXu(list_paixu,5);
                            }
                            // Shows the sorted copy; list itself stays unsorted, so picking "全部城区"
                            // later shows the original order.
                            adapter_paixu = new MyMerchantAdapter(list_paixu,Activity_Merchant_List.this);
                            lv_mcl_main.setAdapter(adapter_paixu);
                            adapter_paixu.notifyDataSetChanged();
                        }
                        // The click handler must pick the same list the sort just displayed, so it
                        // uses the same test on the district label.
                        lv_mcl_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(Activity_Merchant_List.this,Activity_Merchant_Details.class);
                                // 已筛选城区时显示的是筛选后的列表
                                intent.putExtra("business",!tv_mcl_total.getText().toString().equals("全部城区") ? list_chose.get(i) : list_paixu.get(i));
                                startActivity(intent);
                            }
                        });

                    }
                }, getResources().getStringArray(R.array.saixuan));
            }
        });

    }
    /**
     * Shows data as a one-column list in a popup under v, as wide as v, and dims the activity
     * window while it is open. A pick first runs ic, then restores full opacity and closes the
     * popup. The PopupWindow is returned, but the callers here ignore it.
     */
    private PopupWindow showPopupWindowPicker(View v, AdapterView.OnItemClickListener ic,String data[]) {
        Log.d("lkw", "showPeiFuEduPicker: popupwindow");
        ListView ls = new ListView(this);
        ls.setAdapter(new ArrayAdapter<String>(this, R.layout.popupwindow_oders, R.id.tv_oders_popupwind_byang, data));
        // The width is v's width at the moment of the call; the height wraps the list rows.
        final PopupWindow pw = new PopupWindow(v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("lkw", "onItemClick: ic为空 " + position);
                // ic runs before dismiss, so the caller's handler still sees the picker's adapter
                // and position.
                if (ic != null) {
                    Log.d("lkw", "onItemClick: ic不为空 " + position);
                    ic.onItemClick(parent, view, position, id);
                }
                // Opacity is restored here and in the dismiss listener, so a close by an outside
                // tap also undims the window.
                backgroundAlpha(1f);
                pw.dismiss();
            }
        });
        // Outside touch together with focus lets a tap outside the popup or the back key close it.
        pw.setOutsideTouchable(true);
        pw.setContentView(ls);
        pw.setFocusable(true);
        pw.setTouchable(true);
        // The activity window is dimmed to half opacity before the popup appears.
        backgroundAlpha(0.5f);
        pw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pop_line)));
        pw.showAsDropDown(v);
        // Attached after showAsDropDown, but it is in place before any user action can close the
        // popup.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        return pw;
    }

    /**
     * Sets the alpha of the activity's whole window: 1f is fully opaque and 0.5f is half
     * transparent.
     */
    private void backgroundAlpha(float v) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = v;
        getWindow().setAttributes(lp);
    }
    /**
     * 排序
     * @param list 需要排序的商家集合
     * @param type 排序类型
     */
    public void listPaiXu(List<Business> list, int type){
        // Exchange sort in place: each pass compares the item at pass with every later item and
        // swaps when they are out of order, so position pass ends up holding the best of the rest.
        // Distances 3,1,2 with type 1 give 1,3,2 after the first swap, then 1,2,3 on pass 1. A
        // list of zero or one item runs no pass. Equal values are never swapped.
        for (int pass = 0; pass < list.size()-1; pass++) {
            for (int walker = pass + 1; walker < list.size(); walker++) {
                // Values are read again on each comparison because a swap changes which merchant
                // sits at pass.
                String juli1 = list.get(pass).getJuli();
                String juli2 = list.get(walker).getJuli();
                // All five fields are parsed on every comparison, whatever the type, so each
                // merchant needs numeric juli, money_one, all_num, grade and wait_num, or parsing
                // throws NumberFormatException.
                double juli_i=Double.parseDouble(juli1);
                double juli_j=Double.parseDouble(juli2);


                String money1 = list.get(pass).getMoney_one();
                String money2 = list.get(walker).getMoney_one();
                double   money_i=Double.parseDouble(money1);
                double   money_j=Double.parseDouble(money2);


                String all_num1 = list.get(pass).getAll_num();
                String all_num2 = list.get(walker).getAll_num();
                int all_num_i=Integer.parseInt(all_num1);
                int all_num_j=Integer.parseInt(all_num2);

                String grade1 = list.get(pass).getGrade();
                String grade2 = list.get(walker).getGrade();
                Double   grade_i=Double.parseDouble(grade1);
                Double   grade_j=Double.parseDouble(grade2);

                String wait_num1 = list.get(pass).getWait_num();
                String wait_num2 = list.get(walker).getWait_num();
                int  wait_num_i=Integer.parseInt(wait_num1);
                int  wait_num_j=Integer.parseInt(wait_num2);
                Log.d("lkw", "listPaiXu: i=="+wait_num1);
                Log.d("lkw", "listPaiXu: i=="+wait_num_i);
                Log.d("lkw", "listPaiXu: j=="+wait_num2);
                Log.d("lkw", "listPaiXu: j=="+wait_num_j);
                // Types 1, 2 and 5 sort ascending and types 3 and 4 descending; any other type
                // leaves the list unchanged.
                switch (type){
                    case 1://距离
                        if (juli_i>juli_j) {
                            Collections.swap(list, pass, walker);
                        }
                        break;
                    case 2://价格
                        if (money_i>money_j) {
                            Collections.swap(list, pass, walker);
                        }
                        break;
                    case 3://单量
                        // Swaps when the later merchant has more orders, giving the highest order
                        // count first.
                        if (all_num_i<all_num_j) {
                            Collections.swap(list, pass, walker);
                        }
                        break;
                    case 4://评价
                        // Swaps when the later merchant has the higher grade, giving the best
                        // grade first.
                        if (grade_i<grade_j) {
                            Collections.swap(list, pass, walker);
                        }
                        break;
                    case 5://等待
                        if (wait_num_i>wait_num_j) {
                            Collections.swap(list, pass, walker);
                        }
                        break;
                }


            }
        }
    }

    /**
     * 数据的初始化
     *
     * */
    private void SanJi() {
        // Parsing runs first because the loops below read the lists it builds. The province list
        // keeps only names equal to province; the city and district lists read list_city and
        // list_country, which after parsing hold only the last province's cities and the last
        // city's districts.
        parseXMLGetList();
        list_str_province = new ArrayList<>();
        for (int i = 0; i < list_Province.size(); i++) {
            if (list_Province.get(i).getP_name().equals(province)){
                list_str_province.add(list_Province.get(i).getP_name());
            }
        }
        list_str_city = new ArrayList<>();
        for (int j = 0; j < list_city.size(); j++) {
            if(list_city.get(j).getCityName().equals(city)){
                list_str_city.add(list_city.get(j).getCityName());
            }
        }
        list_str_country=new ArrayList<>();
        for (int k = 0; k < list_country.size(); k++) {
            list_str_country.add(list_country.get(k).getCountry_name());
        }

    }

    /**
     * 解析xml文件
     */
    private void parseXMLGetList() {
        // Walks R.xml.citys with a pull parser: citylist starts the province list, p and c start a
        // province and a city and take attribute 0 as their id, pn and cn give names, and each d
        // adds a district. A city is attached to its province at the c end tag, and a province is
        // added at the p end tag. A parse or read error is printed and ends the walk, keeping
        // whatever was built before it.
        XmlResourceParser xmlResourceParser = this.getResources().getXml(R.xml.citys);
        try {
            int eventType = xmlResourceParser.getEventType();
            Province province = null;
            City city = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null on events that are not tags; the comparisons call equals on
                // the literal, so a null name only fails to match.
                String tagName = xmlResourceParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("citylist".equals(tagName)) {
                            list_Province = new ArrayList<>();
                        } else if ("p".equals(tagName)) {
                            province = new Province();
                            list_city = new ArrayList<>();
                            province.setP_id(xmlResourceParser.getAttributeValue(0));
                        } else if ("pn".equals(tagName)) {
                            // nextText moves the parser to the end tag of pn, so that end tag
                            // never reaches the switch; the same holds for cn and d, whose end
                            // tags need no handling.
                            province.setP_name(xmlResourceParser.nextText());
                        } else if ("c".equals(tagName)) {
                            city = new City();
                            list_country = new ArrayList<>();
                            city.setC_id(xmlResourceParser.getAttributeValue(0));
                        } else if ("cn".equals(tagName)) {
                            city.setCityName(xmlResourceParser.nextText());
                        } else if ("d".equals(tagName)) {
                            Country region = new Country();
                            region.setCountry_id(xmlResourceParser.getAttributeValue(0));
                            region.setCountry_name(xmlResourceParser.nextText());
                            list_country.add(region);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        if ("c".equals(tagName)) {
                            // The city takes the district list built since its c start tag, and
                            // the next c start tag starts a new list, so cities do not share
                            // districts.
                            city.setCountries(list_country);
                            list_city.add(city);
                        } else if ("p".equals(tagName)) {
                            province.setCitis(list_city);
                            list_Province.add(province);
                        }
                        break;
                    }
                }
                // Advances to the next event; END_DOCUMENT ends the loop.
                eventType = xmlResourceParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
