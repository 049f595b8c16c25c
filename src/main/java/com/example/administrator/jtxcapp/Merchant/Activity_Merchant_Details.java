/*
 * Shows the details of one merchant, passed in as a serialized Business extra. It has an image
 * carousel with indicator dots, contact, address, rating and waiting fields, and a paged review
 * list fetched from the server. onCreate runs initView first, which looks up views, sets the
 * pull-to-refresh labels, fills the fields and starts the first review request. It then runs
 * addViewToList to build the carousel pages and clickView to attach listeners. Reviews pile up in
 * the shared `list`, which the row adapter, the report action and the review-image popup all read
 * by row position. Network callbacks switch to the UI thread before touching that list or any
 * view.
 */
package com.example.administrator.jtxcapp.Merchant;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.ActivityChooseYuYue;
import com.example.administrator.jtxcapp.Adapter.MerchantViewPagerAdapter;
import com.example.administrator.jtxcapp.Adapter.MyPingLunAdapter;
import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.Beans.PingLunData;
import com.example.administrator.jtxcapp.Daohang.GPSNaviActivity;
import com.example.administrator.jtxcapp.Fragment.Fragment_homepage;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.helper.Base64Utils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加盟商详情
 */


public class Activity_Merchant_Details extends AppCompatActivity implements MyPingLunAdapter.OnCallImageView {

    private View view_mcl_details_back;
    private ViewPager vp_mcl_details_lunbo;
    /**
     * Reassigned for every carousel page that is inflated and again in onPageSelected, so it only
     * ever refers to the image of the most recently inflated or selected page.
     */
    private ImageView iv_viewpager_mcl_details;
    /**
     * Carousel pages built by addViewToList; onPageSelected indexes into it with the pager
     * position, so its order is the page order.
     */
    public List<View> list_view;
    private TextView tv_merchant_details_name;
    private TextView tv_merchant_details_phonenum;
    private TextView tv_merchant_details_add;
    private RatingBar rb_merchant_details;
    private TextView tv_merchant_details_juli;
    private TextView tv_merchant_details_wait_car;
    private TextView tv_merchant_details_wait_time;
    private TextView tv_merchant_details_money;
    private TextView tv_merchant_details_oders_num;
    private PullToRefreshListView lv_mcl_details_pinglun;
    private TextView tv_mcl_detail_yuyue;
    private TextView tv_mcl_detail_daohang;

    /**
     * Every method reads fields from this object, so the starting intent must carry a Business
     * under the key "business".
     */
    private Business business;
    /**
     * One list instance is shared with MyPingLunAdapter: responses append to it, pull-down clears
     * it, and click() and addViewPingLunView read rows from it by position.
     */
    private List<PingLunData> list = new ArrayList<>();
    private MyPingLunAdapter adapter;
    private View empty;
    /**
     * Static, so all instances of this activity share it and it keeps its value until onDestroy
     * resets it; it holds the row count from before the latest batch was appended.
     */
    private static int recordListSize = 0;//已经添加到listView中的数据条数
    /**
     * Private and never reassigned in this class, so the first review request always sends "0" as
     * its cursor.
     */
    private static String last_con_id = "0";//最后一条数据id
    private ImageView iv_viewpager_img1;
    private ImageView iv_viewpager_img2;
    private ImageView iv_viewpager_img3;
    private ImageView iv_viewpager_img4;
    private ImageView iv_viewpager_img5;
    private ImageView iv_viewpager_img6;
    private OkHttpManager okHttp = OkHttpManager.getInstance(this);
    /**
     * Adapter for the merchant carousel; pagerAdapter below serves the review-image popup instead.
     */
    public MerchantViewPagerAdapter viewPagerAdapter;
    MerchantViewPagerAdapter pagerAdapter;
    /**
     * Created by showPopupPingLunImage; the popup images' click listeners check it for null and
     * dismiss it.
     */
    PopupWindow popupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__merchant__details);
        // The rest of onCreate depends on this value, because initView fills text from it and
        // addViewToList reads its image fields.
        business = (Business) getIntent().getSerializableExtra("business");
        // initView must run before addViewToList, which needs the ViewPager and the six indicator
        // ImageViews that initView looks up.
        initView();
        addViewToList();
        clickView();


    }

    //将图片装载到list中
    public void addViewToList() {
        // Pages are appended in field order and gaps are skipped. So if only ima1 and ima4 are
        // usable, ima4 becomes page index 1, not 3.
        list_view = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view;
        if (business.getIma1() != null && !business.getIma1().equals("http://")) {
            view = inflater.inflate(R.layout.img_viewpage_welcome, null);
            iv_viewpager_mcl_details = (ImageView) view.findViewById(R.id.iv_viewpager_mcl_details);
            // Picasso shows tpjzz while loading and tpjzsb if the load fails; the remote image
            // fills the page view asynchronously.
            Picasso.with(this).load(business.getIma1()).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(iv_viewpager_mcl_details);
            list_view.add(view);

        }
        if (business.getIma2() != null && !business.getIma2().equals("http://")) {
            view = inflater.inflate(R.layout.img_viewpage_welcome, null);
            iv_viewpager_mcl_details = (ImageView) view.findViewById(R.id.iv_viewpager_mcl_details);
            Picasso.with(this).load(business.getIma2()).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(iv_viewpager_mcl_details);
            list_view.add(view);
        }

        if (business.getIma3() != null && !business.getIma3().equals("http://")) {
            view = inflater.inflate(R.layout.img_viewpage_welcome, null);
            iv_viewpager_mcl_details = (ImageView) view.findViewById(R.id.iv_viewpager_mcl_details);
            Picasso.with(this).load(business.getIma3()).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(iv_viewpager_mcl_details);
            list_view.add(view);

        }

        if (business.getIma4() != null && !business.getIma4().equals("http://")) {
            view = inflater.inflate(R.layout.img_viewpage_welcome, null);
            iv_viewpager_mcl_details = (ImageView) view.findViewById(R.id.iv_viewpager_mcl_details);
            Picasso.with(this).load(business.getIma4()).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(iv_viewpager_mcl_details);
            list_view.add(view);
        }

        if (business.getIma5() != null && !business.getIma5().equals("http://")) {
            view = inflater.inflate(R.layout.img_viewpage_welcome, null);
            iv_viewpager_mcl_details = (ImageView) view.findViewById(R.id.iv_viewpager_mcl_details);
            Picasso.with(this).load(business.getIma5()).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(iv_viewpager_mcl_details);
            list_view.add(view);
        }

        if (business.getIma6() != null && !business.getIma6().equals("http://")) {
            view = inflater.inflate(R.layout.img_viewpage_welcome, null);
            iv_viewpager_mcl_details = (ImageView) view.findViewById(R.id.iv_viewpager_mcl_details);
            Picasso.with(this).load(business.getIma6()).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(iv_viewpager_mcl_details);
            list_view.add(view);

        }
        // The page count n makes the first n indicator dots visible and hides the rest. For
        // example, 3 usable images show dots 1–3 and hide dots 4–6.
        int size = list_view.size();
        if (size == 1) {
            iv_viewpager_img1.setVisibility(View.VISIBLE);
            iv_viewpager_img2.setVisibility(View.GONE);
            iv_viewpager_img3.setVisibility(View.GONE);
            iv_viewpager_img4.setVisibility(View.GONE);
            iv_viewpager_img5.setVisibility(View.GONE);
            iv_viewpager_img6.setVisibility(View.GONE);
        } else if (size == 2) {
            iv_viewpager_img1.setVisibility(View.VISIBLE);
            iv_viewpager_img2.setVisibility(View.VISIBLE);
            iv_viewpager_img3.setVisibility(View.GONE);
            iv_viewpager_img4.setVisibility(View.GONE);
            iv_viewpager_img5.setVisibility(View.GONE);
            iv_viewpager_img6.setVisibility(View.GONE);
        } else if (size == 3) {
            iv_viewpager_img1.setVisibility(View.VISIBLE);
            iv_viewpager_img2.setVisibility(View.VISIBLE);
            iv_viewpager_img3.setVisibility(View.VISIBLE);
            iv_viewpager_img4.setVisibility(View.GONE);
            iv_viewpager_img5.setVisibility(View.GONE);
            iv_viewpager_img6.setVisibility(View.GONE);
        } else if (size == 4) {
            iv_viewpager_img1.setVisibility(View.VISIBLE);
            iv_viewpager_img2.setVisibility(View.VISIBLE);
            iv_viewpager_img3.setVisibility(View.VISIBLE);
            iv_viewpager_img4.setVisibility(View.VISIBLE);
            iv_viewpager_img5.setVisibility(View.GONE);
            iv_viewpager_img6.setVisibility(View.GONE);
        } else if (size == 5) {
            iv_viewpager_img1.setVisibility(View.VISIBLE);
            iv_viewpager_img2.setVisibility(View.VISIBLE);
            iv_viewpager_img3.setVisibility(View.VISIBLE);
            iv_viewpager_img4.setVisibility(View.VISIBLE);
            iv_viewpager_img5.setVisibility(View.VISIBLE);
            iv_viewpager_img6.setVisibility(View.GONE);
        } else if (size == 6) {
            iv_viewpager_img1.setVisibility(View.VISIBLE);
            iv_viewpager_img2.setVisibility(View.VISIBLE);
            iv_viewpager_img3.setVisibility(View.VISIBLE);
            iv_viewpager_img4.setVisibility(View.VISIBLE);
            iv_viewpager_img5.setVisibility(View.VISIBLE);
            iv_viewpager_img6.setVisibility(View.VISIBLE);
        } else if (size == 0) {
            iv_viewpager_img1.setVisibility(View.VISIBLE);
            iv_viewpager_img2.setVisibility(View.GONE);
            iv_viewpager_img3.setVisibility(View.GONE);
            iv_viewpager_img4.setVisibility(View.GONE);
            iv_viewpager_img5.setVisibility(View.GONE);
            iv_viewpager_img6.setVisibility(View.GONE);

            view = inflater.inflate(R.layout.img_viewpage_welcome, null);
            iv_viewpager_mcl_details = (ImageView) view.findViewById(R.id.iv_viewpager_mcl_details);
            Picasso.with(this).load(R.mipmap.zsmysjtp).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(iv_viewpager_mcl_details);
            list_view.add(view);

        }
        // The adapter is created only after list_view is complete, because it is handed the
        // finished list.
        viewPagerAdapter = new MerchantViewPagerAdapter(list_view);
        vp_mcl_details_lunbo.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();


    }

    //初始化控件
    public void initView() {
        view_mcl_details_back = findViewById(R.id.view_mcl_details_back);
        vp_mcl_details_lunbo = (ViewPager) findViewById(R.id.vp_mcl_details_lunbo);
        tv_merchant_details_name = (TextView) findViewById(R.id.tv_merchant_details_name);
        tv_merchant_details_phonenum = (TextView) findViewById(R.id.tv_merchant_details_phonenum);
        // ACTION_CALL places the call directly with the merchant's number as a tel: URI, which the
        // platform allows only when the app holds the call-phone permission.
        tv_merchant_details_phonenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Log.d("lkw", "onClick: " + business.getMtel());
                intent.setData(Uri.parse("tel:" + business.getMtel()));
                startActivity(intent);
            }
        });
        tv_merchant_details_add = (TextView) findViewById(R.id.tv_merchant_details_add);
        rb_merchant_details = (RatingBar) findViewById(R.id.rb_merchant_details);
        tv_merchant_details_juli = (TextView) findViewById(R.id.tv_merchant_details_juli);
        tv_merchant_details_wait_car = (TextView) findViewById(R.id.tv_merchant_details_wait_car);
        tv_merchant_details_wait_time = (TextView) findViewById(R.id.tv_merchant_details_wait_time);
        tv_merchant_details_money = (TextView) findViewById(R.id.tv_merchant_details_money);
        tv_merchant_details_oders_num = (TextView) findViewById(R.id.tv_merchant_details_oders_num);
        tv_mcl_detail_yuyue = (TextView) findViewById(R.id.tv_mcl_detail_yuyue);
        tv_mcl_detail_daohang = (TextView) findViewById(R.id.tv_mcl_detail_daohang);

        lv_mcl_details_pinglun = (PullToRefreshListView) findViewById(R.id.lv_mcl_details_pinglun);
        // BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
        // page; their handlers are attached only after the first successful review response.
        lv_mcl_details_pinglun.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the same list instance plus this activity as its OnCallImageView, so
        // taps inside rows come back to click().
        adapter = new MyPingLunAdapter(list, this, this);
        lv_mcl_details_pinglun.setAdapter(adapter);
        empty = findViewById(R.id.ll_listview_empty2);
        // The empty view is shown whenever the adapter has no rows, including while the first
        // request is still pending.
        lv_mcl_details_pinglun.setEmptyView(empty);
        iv_viewpager_img1 = (ImageView) findViewById(R.id.iv_viewpager_img1);
        iv_viewpager_img2 = (ImageView) findViewById(R.id.iv_viewpager_img2);
        iv_viewpager_img3 = (ImageView) findViewById(R.id.iv_viewpager_img3);
        iv_viewpager_img4 = (ImageView) findViewById(R.id.iv_viewpager_img4);
        iv_viewpager_img5 = (ImageView) findViewById(R.id.iv_viewpager_img5);
        iv_viewpager_img6 = (ImageView) findViewById(R.id.iv_viewpager_img6);
        // init sets the loading labels. setText then fills the fields and starts the first review
        // request, so the request goes out before the carousel is built.
        init();
        //设置值
        setText();

    }

    //设置控件值
    public void setText() {
        tv_merchant_details_name.setText(business.getMname());
        tv_merchant_details_phonenum.setText(business.getMtel());
        // Area and street address are joined with no separator.
        tv_merchant_details_add.setText(business.getArea() + business.getM_address());
        // grade must be a numeric string; for example "4.5" becomes a 4.5 rating. A null or
        // non-numeric value makes Float.parseFloat throw and stops onCreate.
        float xingji = Float.parseFloat(business.getGrade());
        rb_merchant_details.setRating(xingji);
        tv_merchant_details_juli.setText(business.getJuli() + "km");
        // The waiting count is shown with the unit 辆 appended. The next check calls equals on the
        // wait date, so that field must be non-null.
        tv_merchant_details_wait_car.setText(business.getWait_num()+"辆");
        // The sentinel text "没有数据" is replaced by a zeroed time display; any other value is shown
        // as given.
        if (business.getWait_date().equals("没有数据")) {
            tv_merchant_details_wait_time.setText("00:00:00");
        } else {
            tv_merchant_details_wait_time.setText(business.getWait_date());
        }
        tv_merchant_details_money.setText(business.getMoney_one());
        tv_merchant_details_oders_num.setText(business.getAll_num());
        // The initial request uses last_con_id, which is always "0", to fetch the first page of
        // reviews.
        getPingLunList(last_con_id);

    }

    //点击事件
    public void clickView() {
        view_mcl_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_mcl_detail_yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking opens only when the stored user bean has a UID; otherwise the tap does
                // nothing.
                if (Tools.inputUserBeanDesk(Activity_Merchant_Details.this).getUID() != null) {
                    Intent intent = new Intent(Activity_Merchant_Details.this, ActivityChooseYuYue.class);
                    intent.putExtra("business", business);
                    startActivity(intent);
                }
            }
        });
        tv_mcl_detail_daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Activity_Merchant_Details.this, GPSNaviActivity.class);
                intent.putExtra("business", business);
                // The static Fragment_homepage.doubles value is forwarded as the "start" extra
                // alongside the merchant.
                intent.putExtra("start", Fragment_homepage.doubles);
                startActivity(intent);
            }
        });

        //viewpager翻页监听器
        vp_mcl_details_lunbo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Marks the indicator dot for the selected page with fyl and all the others with fyh.
            // Positions never exceed 5, because addViewToList builds at most six pages.
            @Override
            public void onPageSelected(int position) {
                // Looks up the selected page's image so the shared iv_viewpager_mcl_details field
                // follows the visible page.
                View v = list_view.get(position);
                iv_viewpager_mcl_details = (ImageView) v.findViewById(R.id.iv_viewpager_mcl_details);
                if (position == 0) {
                    iv_viewpager_img1.setImageResource(R.mipmap.fyl);
                    iv_viewpager_img2.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img3.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img4.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img5.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img6.setImageResource(R.mipmap.fyh);

                } else if (position == 1) {
                    iv_viewpager_img1.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img2.setImageResource(R.mipmap.fyl);
                    iv_viewpager_img3.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img4.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img5.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img6.setImageResource(R.mipmap.fyh);

                } else if (position == 2) {
                    iv_viewpager_img1.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img2.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img3.setImageResource(R.mipmap.fyl);
                    iv_viewpager_img4.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img5.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img6.setImageResource(R.mipmap.fyh);
                } else if (position == 3) {
                    iv_viewpager_img1.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img2.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img3.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img4.setImageResource(R.mipmap.fyl);
                    iv_viewpager_img5.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img6.setImageResource(R.mipmap.fyh);
                } else if (position == 4) {
                    iv_viewpager_img1.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img2.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img3.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img4.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img5.setImageResource(R.mipmap.fyl);
                    iv_viewpager_img6.setImageResource(R.mipmap.fyh);
                } else if (position == 5) {
                    iv_viewpager_img1.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img2.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img3.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img4.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img5.setImageResource(R.mipmap.fyh);
                    iv_viewpager_img6.setImageResource(R.mipmap.fyl);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Requests one page of reviews for this merchant. string_con_id is the cursor: "0" asks for
     * the first page, and a row's con_id asks for the reviews after it.
     */
    public void getPingLunList(String string_con_id) {
        // mid and the cursor are inserted directly between quotes, giving for example
        // {"mid":"12","last_con_id":"0"}.
        String PinglunJson = "{\"mid\":\"" + business.getMid() + "\",\"last_con_id\":\"" + string_con_id + "\"}";
        // The JSON is Base64-encoded and sent as the single paramJson query parameter.
        String paramJson = Base64Utils.getBase64(PinglunJson);
        String API = "https://203.0.113.10/jtxc/api.php/User/";
        String ApiName = "show_ord_dis";

        String url = API + ApiName + "?paramJson=" + paramJson;
        Log.d("lkw", "getPingLunList: " + url);
        // Both callbacks are okhttp3 Callback methods and switch to the UI thread through
        // runOnUiThread before touching views or the list.
        okHttp.getOnlyUIDGetHttp(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection failure only shows a toast; the list and the refresh listener stay
                // as they were.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Activity_Merchant_Details.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text and passed through ParseData.base64Parse before being
                // parsed as JSON.
                String result = response.body().string();
                result = ParseData.base64Parse(result);

                Log.d("lkw", "onResponse:商户评论 " + result);
                // A null or empty decoded result is ignored with no message to the user.
                if (result != null && !result.equals("")) {

                    try {
                        final JSONObject json = new JSONObject(result);
                        int code = json.optInt("code");
                        String msg = json.optString("message");
                        // Only code 200 goes on to update the list; any other code leaves the
                        // screen unchanged.
                        if (code == 200) {
                            // JSON parsing happens on the callback thread, but appending to the
                            // list happens on the UI thread, because the adapter reads the same
                            // list while drawing.
                            Activity_Merchant_Details.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONArray json_data = json.optJSONArray("data");
                                    // A response with no "data" array adds no rows and attaches no
                                    // refresh listener.
                                    if (json_data != null) {

                                        // Each element becomes a PingLunData. optString turns
                                        // missing keys into empty strings, so the image fields are
                                        // never null for rows built here.
                                        for (int i = 0; i < json_data.length(); i++) {
                                            PingLunData pingLunData = new PingLunData();
                                            JSONObject pinglun = json_data.optJSONObject(i);
                                            pingLunData.setCon_id(pinglun.optString("con_id"));
                                            pingLunData.setUid(pinglun.optString("uid"));
                                            pingLunData.setOr_id(pinglun.optString("or_id"));
                                            pingLunData.setContent(pinglun.optString("content"));
                                            pingLunData.setCon_show(pinglun.optString("con_show"));
                                            pingLunData.setSer_spd(pinglun.optString("ser_spd"));
                                            pingLunData.setSer_qua(pinglun.optString("ser_qua"));
                                            pingLunData.setSer_att(pinglun.optString("ser_att"));
                                            pingLunData.setOrd_img_one(pinglun.optString("ord_img_one"));
                                            pingLunData.setOrd_img_two(pinglun.optString("ord_img_two"));
                                            pingLunData.setOrd_img_three(pinglun.optString("ord_img_three"));
                                            pingLunData.setOrd_img_four(pinglun.optString("ord_img_four"));
                                            pingLunData.setOrd_img_five(pinglun.optString("ord_img_five"));
                                            pingLunData.setOrd_img_six(pinglun.optString("ord_img_six"));
                                            pingLunData.setCon_date(pinglun.optString("con_date"));
                                            pingLunData.setShow_name(pinglun.optString("show_name"));
                                            // Rows are appended, not replaced, so each pull-up
                                            // page adds to the earlier ones.
                                            list.add(pingLunData);
                                        }
                                        adapter.notifyDataSetChanged();

                                        if (list.size() != 0) {
                                            // Scrolls to index recordListSize + 1 and then saves
                                            // the new size. For example, a first page of 10 rows
                                            // selects 1 and stores 10; a second page of 10 selects
                                            // 11 and stores 20.
                                            lv_mcl_details_pinglun.getRefreshableView().setSelection(recordListSize + 1);
                                            recordListSize = list.size();
                                        }
                                        // The listener is set again after every successful
                                        // response and replaces the earlier one, so until the
                                        // first success no handler of this activity reacts to
                                        // pulls.
                                        lv_mcl_details_pinglun.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                            @Override
                                            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                // Pull-down discards every loaded row and resets the
                                                // scroll counter, then requests the first page again
                                                // with cursor "0".
                                                if (list.size() != 0) {
                                                    list.clear();
                                                    recordListSize = 0;
                                                }
                                                getPingLunList("0");
                                                Log.d("lkw", "onPullUpToRefresh: 刷新");
                                                // The refresh indicator is closed after a fixed 1000
                                                // ms, whether or not the response has arrived by
                                                // then.
                                                lv_mcl_details_pinglun.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        lv_mcl_details_pinglun.onRefreshComplete();
                                                    }
                                                }, 1000);
                                            }

                                            @Override
                                            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                // Pull-up sends the con_id of the last loaded row as
                                                // the cursor. With an empty list no request is sent,
                                                // but the indicator is still closed after 1000 ms.
                                                if (list.size() != 0) {

                                                        String con_id = list.get(list.size() - 1).getCon_id();
                                                        getPingLunList(con_id);
                                                        Log.d("lkw", "onPullUpToRefresh: lastid" + con_id);

                                                }
                                                lv_mcl_details_pinglun.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        lv_mcl_details_pinglun.onRefreshComplete();
                                                    }
                                                }, 1000);
                                            }
                                        });
                                    }
                                }
                            });
                        }

                    } catch (JSONException e) {
                        // Malformed JSON only prints a stack trace; the user sees no message and
                        // the list is unchanged.
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Because recordListSize is static, resetting it here makes the next instance start its
        // scroll target from 0.
        super.onDestroy();
        recordListSize = 0;
    }

    /**
     * position is the review row and index is the image slot (0–5) the popup should open at. The
     * popup pages are rebuilt from that row every time.
     */
    public void showPinglun(int position, int index) {
        // Clears the previous popup's pages so images from another review never mix in.
        if (list_PingLinView.size() != 0) {
            list_PingLinView.clear();
        }
        if (list.size() != 0) {

            // addViewPingLunView fills list_PingLinView; if it adds nothing, a toast is shown
            // instead of the popup.
            addViewPingLunView(position);
            if (list_PingLinView.size() != 0) {

                showPopupPingLunImage(index);
            } else {
                Toast.makeText(this, "没有可显示的图片", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Popup pages for the review images, rebuilt by showPinglun for each tap and handed to a new
     * pager adapter.
     */
    List<View> list_PingLinView = new ArrayList<>();

    //将评论图片装载到list中
    public void addViewPingLunView(int position) {
        // Builds popup pages from ord_img_one to ord_img_six of one review and stops at the first
        // empty value. If one and two are set but three is empty, only two pages labelled "1/2"
        // and "2/2" are made, even when four to six are set.
        View view_pl1;
        View view_pl2;
        View view_pl3;
        View view_pl4;
        View view_pl5;
        View view_pl6;
        ImageView iv_vp_homepage1;
        ImageView iv_vp_homepage2;
        ImageView iv_vp_homepage3;
        ImageView iv_vp_homepage4;
        ImageView iv_vp_homepage5;
        ImageView iv_vp_homepage6;
        TextView tv_item_vp_pinglun_index1;
        TextView tv_item_vp_pinglun_index2;
        TextView tv_item_vp_pinglun_index3;
        TextView tv_item_vp_pinglun_index4;
        TextView tv_item_vp_pinglun_index5;
        TextView tv_item_vp_pinglun_index6;
        // Each value is compared with equals, so it must be non-null; rows built from the server
        // response always hold strings.
        String ord_img_one = list.get(position).getOrd_img_one();
        String ord_img_two = list.get(position).getOrd_img_two();
        String ord_img_three = list.get(position).getOrd_img_three();
        String ord_img_four = list.get(position).getOrd_img_four();
        String ord_img_five = list.get(position).getOrd_img_five();
        String ord_img_six = list.get(position).getOrd_img_six();
        if (!ord_img_one.equals("")) {
            view_pl1 = LayoutInflater.from(this).inflate(R.layout.item_img_vp_pinglun, null);
            iv_vp_homepage1 = (ImageView) view_pl1.findViewById(R.id.iv_viewpager_mcl_details);
            tv_item_vp_pinglun_index1 = (TextView) view_pl1.findViewById(R.id.tv_item_vp_pinglun_index);
            Picasso.with(this).load("http://" + ord_img_one).error(R.mipmap.tupian).into(iv_vp_homepage1);
            list_PingLinView.add(view_pl1);
            // Tapping any image in the popup dismisses the popup, and its dismiss listener then
            // restores the window brightness.
            iv_vp_homepage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            if (!ord_img_two.equals("")) {
                view_pl2 = LayoutInflater.from(this).inflate(R.layout.item_img_vp_pinglun, null);
                iv_vp_homepage2 = (ImageView) view_pl2.findViewById(R.id.iv_viewpager_mcl_details);
                tv_item_vp_pinglun_index2 = (TextView) view_pl2.findViewById(R.id.tv_item_vp_pinglun_index);
                Picasso.with(this).load("http://" + ord_img_two).error(R.mipmap.tupian).into(iv_vp_homepage2);
                list_PingLinView.add(view_pl2);
                iv_vp_homepage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                if (!ord_img_three.equals("")) {
                    view_pl3 = LayoutInflater.from(this).inflate(R.layout.item_img_vp_pinglun, null);
                    iv_vp_homepage3 = (ImageView) view_pl3.findViewById(R.id.iv_viewpager_mcl_details);
                    tv_item_vp_pinglun_index3 = (TextView) view_pl3.findViewById(R.id.tv_item_vp_pinglun_index);
                    Picasso.with(this).load("http://" + ord_img_three).error(R.mipmap.tupian).into(iv_vp_homepage3);
                    list_PingLinView.add(view_pl3);
                    iv_vp_homepage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        }
                    });
                    if (!ord_img_four.equals("")) {
                        view_pl4 = LayoutInflater.from(this).inflate(R.layout.item_img_vp_pinglun, null);
                        iv_vp_homepage4 = (ImageView) view_pl4.findViewById(R.id.iv_viewpager_mcl_details);
                        tv_item_vp_pinglun_index4 = (TextView) view_pl4.findViewById(R.id.tv_item_vp_pinglun_index);
                        Picasso.with(this).load("http://" + ord_img_four).error(R.mipmap.tupian).into(iv_vp_homepage4);
                        list_PingLinView.add(view_pl4);
                        iv_vp_homepage4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                        if (!ord_img_five.equals("")) {
                            view_pl5 = LayoutInflater.from(this).inflate(R.layout.item_img_vp_pinglun, null);
                            iv_vp_homepage5 = (ImageView) view_pl5.findViewById(R.id.iv_viewpager_mcl_details);
                            tv_item_vp_pinglun_index5 = (TextView) view_pl5.findViewById(R.id.tv_item_vp_pinglun_index);
                            Picasso.with(this).load("http://" + ord_img_five).error(R.mipmap.tupian).into(iv_vp_homepage5);
                            list_PingLinView.add(view_pl5);
                            iv_vp_homepage5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (popupWindow != null) {
                                        popupWindow.dismiss();
                                    }
                                }
                            });
                            if (!ord_img_six.equals("")) {
                                view_pl6 = LayoutInflater.from(this).inflate(R.layout.item_img_vp_pinglun, null);
                                iv_vp_homepage6 = (ImageView) view_pl6.findViewById(R.id.iv_viewpager_mcl_details);
                                tv_item_vp_pinglun_index6 = (TextView) view_pl6.findViewById(R.id.tv_item_vp_pinglun_index);
                                Picasso.with(this).load("http://" + ord_img_six).error(R.mipmap.tupian).into(iv_vp_homepage6);
                                list_PingLinView.add(view_pl6);
                                iv_vp_homepage6.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }
                                    }
                                });
                                // The "k/n" labels are set only where the chain ends, because the
                                // total n is known only there; every level's else branch labels
                                // the pages built so far.
                                tv_item_vp_pinglun_index1.setText("1/6");
                                tv_item_vp_pinglun_index2.setText("2/6");
                                tv_item_vp_pinglun_index3.setText("3/6");
                                tv_item_vp_pinglun_index4.setText("4/6");
                                tv_item_vp_pinglun_index5.setText("5/6");
                                tv_item_vp_pinglun_index6.setText("6/6");
                            } else {
                                tv_item_vp_pinglun_index1.setText("1/5");
                                tv_item_vp_pinglun_index2.setText("2/5");
                                tv_item_vp_pinglun_index3.setText("3/5");
                                tv_item_vp_pinglun_index4.setText("4/5");
                                tv_item_vp_pinglun_index5.setText("5/5");
                            }
                        } else {
                            tv_item_vp_pinglun_index1.setText("1/4");
                            tv_item_vp_pinglun_index2.setText("2/4");
                            tv_item_vp_pinglun_index3.setText("3/4");
                            tv_item_vp_pinglun_index4.setText("4/4");
                        }
                    } else {
                        tv_item_vp_pinglun_index1.setText("1/3");
                        tv_item_vp_pinglun_index2.setText("2/3");
                        tv_item_vp_pinglun_index3.setText("3/3");
                    }
                } else {
                    tv_item_vp_pinglun_index1.setText("1/2");
                    tv_item_vp_pinglun_index2.setText("2/2");
                }
            } else {
                tv_item_vp_pinglun_index1.setText("1/1");
            }
        }

    }

    View view;
    ViewPager vp_popup_pinglun;

    /**
     * Shows the prepared review-image pages in a focusable, full-screen popup, opened at the image
     * that was tapped, and dims the activity until it is dismissed.
     */
    public void showPopupPingLunImage(int index) {
        View view_pop = LayoutInflater.from(this).inflate(R.layout.pop_pinglun_vp, null);
        view=LayoutInflater.from(this).inflate(R.layout.activity__merchant__details, null);
        vp_popup_pinglun = (ViewPager) view_pop.findViewById(R.id.vp_popup_pinglun);
        popupWindow = new PopupWindow(view_pop, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        popupWindow.setFocusable(true);
        // The popup accepts touches outside its bounds and gets a background drawable, which on
        // older platform versions is needed for outside touches and Back to dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity's window to half opacity; the dismiss listener below restores full
        // opacity.
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(view_pop);
        // A new adapter over list_PingLinView is created for each popup, so the pages always match
        // the review that was tapped.
        pagerAdapter = new MerchantViewPagerAdapter(list_PingLinView);
        vp_popup_pinglun.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Jumps to the tapped image; for example, tapping a row's third image passes index 2.
        vp_popup_pinglun.setCurrentItem(index);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });


    }
    /**
     * Sets the alpha attribute of the activity's own window and reapplies it: 0.5 dims everything
     * behind the popup, and 1 restores normal brightness.
     */
    private void backgroundAlpha(float v) {
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=v;
        getWindow().setAttributes(lp);
    }

    /**
     * Called by MyPingLunAdapter when a row's report text or one of its images is tapped. The row
     * position comes from the view's tag, which must be an Integer for the int cast to unbox.
     */
    @Override
    public void click(View view_pinglun) {
        switch (view_pinglun.getId()) {
            case R.id.tv_pingLun_item_jubao://举报

                //获取position
                int position_jubao = (int) view_pinglun.getTag();
                //举报的
                Intent intent = new Intent(this, ActivityJuBao.class);
                // The report screen receives the con_id of the review in that row.
                intent.putExtra("pingLunId", list.get(position_jubao).getCon_id());
                startActivity(intent);

                break;
            // Image slot k opens the popup at index k-1, but only if that image field is
            // non-empty; otherwise the tap is ignored.
            case R.id.iv_item_pinglun_img1://评论图片

                //获取position
                int position = (int) view_pinglun.getTag();
                String ord_img_one = list.get(position).getOrd_img_one();
                if (!TextUtils.isEmpty(ord_img_one)) {

                    showPinglun(position, 0);

                }

                break;
            case R.id.iv_item_pinglun_img2://评论图片

                //获取position
                int position2 = (int) view_pinglun.getTag();
                String ord_img_two = list.get(position2).getOrd_img_two();
                if (!TextUtils.isEmpty(ord_img_two)) {


                    showPinglun(position2, 1);

                }

                break;
            case R.id.iv_item_pinglun_img3://评论图片

                //获取position
                int position3 = (int) view_pinglun.getTag();
                String ord_img_three = list.get(position3).getOrd_img_three();
                if (!TextUtils.isEmpty(ord_img_three)) {

                    showPinglun(position3, 2);

                }

                break;
            case R.id.iv_item_pinglun_img4://评论图片
                //获取position
                int position4 = (int) view_pinglun.getTag();
                String ord_img_four = list.get(position4).getOrd_img_four();
                if (!TextUtils.isEmpty(ord_img_four)) {
                    showPinglun(position4, 3);

                }

                break;
            case R.id.iv_item_pinglun_img5://评论图片
                //获取position
                int position5 = (int) view_pinglun.getTag();
                String ord_img_five  = list.get(position5).getOrd_img_five();
                if (!TextUtils.isEmpty(ord_img_five)) {

                    showPinglun(position5, 4);

                }

                break;
            case R.id.iv_item_pinglun_img6://评论图片
                //获取position
                int position6 = (int) view_pinglun.getTag();
                String ord_img_six = list.get(position6).getOrd_img_six();
                if (!TextUtils.isEmpty(ord_img_six)) {
                    showPinglun(position6, 5);

                }

                break;
            default:
                break;

        }
    }
    /**
     * Sets the pull-to-refresh labels: getLoadingLayoutProxy(true, false) targets the header shown
     * on pull-down, and (false, true) the footer shown on pull-up.
     */
    private void init() {
        ILoadingLayout startLabels = lv_mcl_details_pinglun.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = lv_mcl_details_pinglun.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示


        // These calls repeat the setters above and the last one wins, so both header and footer
        // end up showing "正在加载..." while refreshing.
        lv_mcl_details_pinglun.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        lv_mcl_details_pinglun.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
        lv_mcl_details_pinglun.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 加载时
        lv_mcl_details_pinglun.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        lv_mcl_details_pinglun.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        lv_mcl_details_pinglun.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");// 刷新时
    }
}
