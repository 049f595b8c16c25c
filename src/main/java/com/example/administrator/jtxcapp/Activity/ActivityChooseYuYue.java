/*
 * Lets a user book a service at the business passed in the intent, then submits the booking and
 * opens ActivityPaySure with the returned order. The user picks a service and car size, which set
 * the price, plus a date, a time, and a plate typed in or chosen from their saved cars. onCreate
 * reads the Business extra, fills the views and wires the listeners, and onResume reloads the
 * saved cars into list every time the screen comes back. Price, service and car size live in
 * sub_money, sub_class and car_class, the pickers fill the temp date and time fields, and network
 * callbacks go through runOnUiThread before touching views, list or activities.
 */
package com.example.administrator.jtxcapp.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.administrator.jtxcapp.ActivityPaySure;
import com.example.administrator.jtxcapp.Adapter.CarChooseAdapter;
import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.Beans.MyCar;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.A2bigA;
import com.example.administrator.jtxcapp.Utils.DateUtils;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.helper.Base64Utils;
import com.example.administrator.jtxcapp.helper.SaveActivtyToPay;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and checked-change listener, so onClick and onCheckedChanged switch on the
 * view id to tell the sources apart.
 */
public class ActivityChooseYuYue extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Read from the "business" intent extra in onCreate; names, prices, phone and mid all come
     * from it, so it must be set before initView runs.
     */
    private Business business;
    private ImageView chooseyuyue_ima;
    private TextView name;
    private TextView adress;
    private TextView juli;
    private TextView mouth;
    private TextView day;
    private TextView hour;
    private TextView min;
    private TextView price;
    private LinearLayout ll_date;
    private LinearLayout ll_time;
    private View back;
    private RadioButton rbtn1;
    private RadioButton rbtn2;
    private RadioButton rbtn3;
    private RadioButton rbtn4;
    private TextView fanli;
    private TextView commit;
    /**
     * Stays 0 until a date is picked, and yuyueHttp treats 0 as "no date chosen".
     */
    private int tempYear;
    /**
     * Holds the 1-based month, already shifted from the picker's 0-based value.
     */
    private int tempMonth;
    private int tempDay;
    /**
     * -1 marks "no time chosen yet"; yuyueHttp rejects any negative hour, while 0 is a real
     * midnight pick.
     */
    private int tempHour = -1;
    private int tempminute;
    /**
     * Price sent with the booking and passed on to ActivityPaySure; starts as money_one in
     * initView and is replaced whenever onCheckedChanged reprices.
     */
    private String sub_money;
    /**
     * This default and car_class below pair with the money_one price set in initView, the same
     * combination onCheckedChanged uses for rbtn1 with rbtn3.
     */
    private String sub_class = "洗车";
    private String car_class = "小车";
    /**
     * Either "0" or "1", flipped by tv_chooseyuyue_niming and sent unchanged in the booking
     * request.
     */
    public String show_pay = "0";
    private String chose_date;
    private String car_num;
    private EditText et_chooseyuyue_carMember;
    private TextView phone;
    private TextView tv_chooseyuyue_xuanzeCar;
    /**
     * Filled by getAiche, shown in the car popup through CarChooseAdapter, and each car's choose
     * state marks the pick.
     */
    private List<MyCar> list = new ArrayList<>();
    private TextView tv_chooseyuyue_niming;
    private RelativeLayout chooseyuyue_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_yu_yue);
        // The decor view is the anchor both popups use in showAtLocation.
        view = getWindow().getDecorView();
        // Must come before initView, which dereferences business to fill the header and prices.
        business = (Business) getIntent().getSerializableExtra("business");
        initView();
        // Must follow initView, because the listeners are attached to the views it looks up.
        initEvent();
        saveActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the car load here rather than in onCreate means a car added through
        // Activity_addCar appears when the user returns.
        getAiche();
    }

    /**
     * Both branches end with activityList1 holding only this activity, since any earlier entry is
     * cleared before adding.
     */
    public void saveActivity() {
        //将当前Activity保存到列表中
        if (SaveActivtyToPay.activityList1.size() == 0) {
            Log.d("lkw", "onActivityCreated: 预约");
            SaveActivtyToPay.activityList1.add(ActivityChooseYuYue.this);
        } else if (SaveActivtyToPay.activityList1.size() != 0) {
            SaveActivtyToPay.activityList1.clear();
            SaveActivtyToPay.activityList1.add(ActivityChooseYuYue.this);
            Log.d("lkw", "onActivityCreated: 预约已添加");
        }
    }

    private void initEvent() {
        ll_date.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        commit.setOnClickListener(this);
        back.setOnClickListener(this);
        ac_yuyue_ruler.setOnClickListener(this);
        phone.setOnClickListener(this);
        tv_chooseyuyue_xuanzeCar.setOnClickListener(this);
        rbtn1.setOnCheckedChangeListener(this);
        rbtn2.setOnCheckedChangeListener(this);
        rbtn3.setOnCheckedChangeListener(this);
        rbtn4.setOnCheckedChangeListener(this);
        tv_chooseyuyue_niming.setOnClickListener(this);
        chooseyuyue_help.setOnClickListener(this);
    }

    private void initView() {
        back = this.findViewById(R.id.ac_chooseyuyue_back);
        ll_date = this.findViewById(R.id.chooseyuyue_date);
        ll_time = this.findViewById(R.id.chooseyuyue_time);
        rbtn1 = this.findViewById(R.id.chooseyuyue_xiche);
        rbtn2 = this.findViewById(R.id.chooseyuyue_baoyang);
        rbtn3 = this.findViewById(R.id.chooseyuyue_xiaoche);
        rbtn4 = this.findViewById(R.id.chooseyuyue_yueye);
        chooseyuyue_ima = this.findViewById(R.id.chooseyuyue_ima);
        chooseyuyue_help = this.findViewById(R.id.chooseyuyue_help);
        // Shows tpjzz while ima1 loads and tpjzsb if the load fails.
        Picasso.with(this).load(business.getIma1()).placeholder(R.mipmap.tpjzz).error(R.mipmap.tpjzsb).into(chooseyuyue_ima);
        name = this.findViewById(R.id.chooseyuyue_name);
        name.setText(business.getMname());
        adress = this.findViewById(R.id.chooseyuyue_adress);
        adress.setText(business.getCity() + business.getArea());
        phone = this.findViewById(R.id.choose_yuyue_phone);
        phone.setText(business.getMtel());
        juli = this.findViewById(R.id.chooseyuyue_juli);
        juli.setText(business.getJuli() + "km");
        mouth = this.findViewById(R.id.chooseyuyue_mouth);
        day = this.findViewById(R.id.chooseyuyue_day);
        hour = this.findViewById(R.id.chooseyuyue_hour);
        min = this.findViewById(R.id.chooseyuyue_min);
        price = this.findViewById(R.id.chooseyuyue_price);
        price.setText(business.getMoney_one() + "元");
        // Seeds the request price to match the money_one text shown above.
        sub_money = business.getMoney_one();
        fanli = this.findViewById(R.id.chooseyuyue_fanli);
        fanli.setText(business.getMoney_one());
        commit = this.findViewById(R.id.chooseyuyue_commit);
        ac_yuyue_ruler = this.findViewById(R.id.ac_yuyue_ruler);
        sp_chooseyuyue = this.findViewById(R.id.sp_chooseyuyue);
        et_chooseyuyue_carMember = this.findViewById(R.id.et_chooseyuyue_carMember);
        et_chooseyuyue_carMember.setTransformationMethod(new A2bigA());
        tv_chooseyuyue_xuanzeCar = this.findViewById(R.id.tv_chooseyuyue_xuanzeCar);
        tv_chooseyuyue_niming = this.findViewById(R.id.tv_chooseyuyue_niming);
    }

    public static int XZ_POSITION=0;
    /**
     * Booking rules text, shown by both the ruler and the help views through showHelpPopupwindow.
     */
    public static String HELP="1.在预约时间到达之前取消服务全额退款。\n" +
            "2.在超出预约时间15分钟内取消服务退款50%。\n" +
            "3.在超出预约时间15至30分钟内取消服务退款25%,\n" +
            "4.在超出预约时间30分钟后取消服务的将不予退款,不享受优先洗车服务。\n" +
            "5.车辆按预约时间+/-10分钟以内到达预约门店,可享受优先洗车,无需排队";
    private TextView ac_yuyue_ruler;
    @Override
    public void onClick(View view) {
        // The rule and help ids open the same popup; commit is the only path into yuyueHttp.
        switch (view.getId()) {
            //返回按钮
            case R.id.ac_chooseyuyue_back:
                this.finish();
                break;
            case R.id.ac_yuyue_ruler:
                showHelpPopupwindow("预约规则",HELP);
                break;
            //商家电话
            case R.id.choose_yuyue_phone:
                Intent intent = new Intent();
                // ACTION_CALL dials straight away rather than opening the dialer, which Android
                // only allows when the app holds the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + business.getMtel()));
                startActivity(intent);
                break;
            //车牌选择
            case R.id.tv_chooseyuyue_xuanzeCar:
                // An empty list means getAiche returned no saved cars (or has not finished), so
                // the user is offered Activity_addCar instead of an empty popup.
                if (list.size() != 0) {
                    showPopupToCarChoose();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您还未添加车辆信息哦");
                    builder.setPositiveButton("去添加", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ActivityChooseYuYue.this, Activity_addCar.class);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create();
                    builder.show();
                }
                break;
            //预约日期选择
            case R.id.chooseyuyue_date:
                showDatePick();
                break;
            //预约时间选择
            case R.id.chooseyuyue_time:
                Log.d("lkw", "onClick:  我点击了时间选择器");
                showTimePick();
                break;
            //帮助
            case R.id.chooseyuyue_help:
                showHelpPopupwindow("预约规则",HELP);
                break;
            //匿名支付
            case R.id.tv_chooseyuyue_niming:
                // Each tap flips show_pay and swaps the right-hand drawable so the icon mirrors
                // the value that will be sent.
                if (show_pay.equals("1")) {
                    show_pay = "0";
                    tv_chooseyuyue_niming.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.juxing, 0);
                } else {
                    show_pay = "1";
                    tv_chooseyuyue_niming.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.xzg, 0);
                }
                break;
            //确认预约
            case R.id.chooseyuyue_commit:
                yuyueHttp();
                break;
        }
    }

    /**
     * Builds the booking time and plate from the current fields, validates them, posts the
     * booking, and on a 200 reply opens ActivityPaySure with the order data.
     */
    private void yuyueHttp() {
        Log.d("lkw", "yuyueHttp: 预约时间是" + tempYear + "年" + tempMonth + "月" + tempDay + "日" + tempHour + "时" + tempminute + "分");
        // The pieces are joined without zero padding, so picking 9:05 on the third month gives
        // "…年3月…日9时5分00秒"; DateUtils.getStringToDate turns that into the value sent as chose_date.
        chose_date = DateUtils.getStringToDate(tempYear + "年" + tempMonth + "月" + tempDay + "日" + tempHour + "时" + tempminute + "分00秒");
        Log.d("lkw", "yuyueHttp: 转为时间戳后时间为" + chose_date);
        // The plate is the spinner's prefix plus the typed remainder; a one-character prefix with
        // six typed characters gives length 7 and passes, five typed characters fails.
        car_num = sp_chooseyuyue.getSelectedItem().toString() + et_chooseyuyue_carMember.getText().toString();
        // The plate is checked before the time, so a bad plate is reported even when no time is
        // chosen.
        if (car_num.length() != 7) {
            showToast("车牌号输入有误", this);
        } else if (tempYear == 0 || tempHour < 0) {
            showToast("请选择预约时间", this);
        } else {
            OkHttpManager ok = OkHttpManager.getInstance(this);
            // Both callbacks dismiss this dialog, so it closes whether the call fails or answers.
            showProgressDialog();
            ok.yuyue(business.getMid(), sub_money, sub_class, car_class, chose_date, car_num, show_pay, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("lkw", "onFailure: ++ 预约失败  失败的原因是" + e.getMessage());
                    showToast("预约失败", ActivityChooseYuYue.this);
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    dismissProgressDialog();
                    // The body is decoded by ParseData.base64Parse; when that yields null the
                    // reply is dropped silently with no toast.
                    String result = response.body().string();
                    result = ParseData.base64Parse(result);
                    if (result != null) {
                        Log.d("lkw", "onResponse:  " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            // Only code 200 continues to payment; any other code shows the
                            // server's message.
                            if (code == 200) {
                                JSONObject json_data = jsonObject.optJSONObject("data");
                                final String mid = json_data.optString("mid");
                                final String yuyue_class = json_data.optString("sub_class");
                                final String sub_order = json_data.optString("sub_order");
                                json_data.optString("chose_date");
                                final String order_date = json_data.optString("order_date");
                                json_data.optString("sub_money");
                                // Starting an activity and showing a Toast are moved onto the UI
                                // thread, since this callback is not assumed to run there.
                                ActivityChooseYuYue.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent1 = new Intent(ActivityChooseYuYue.this, ActivityPaySure.class);
                                        // The price comes from this screen's sub_money, not from
                                        // the reply, so it reflects the radio buttons at submit
                                        // time.
                                        intent1.putExtra("money", ActivityChooseYuYue.this.sub_money);
                                        intent1.putExtra("name", ActivityChooseYuYue.this.business.getMname());
                                        intent1.putExtra("sub_class", yuyue_class);
                                        intent1.putExtra("sub_order", sub_order);
                                        intent1.putExtra("order_date", order_date);
                                        intent1.putExtra("mid", mid);
                                        intent1.putExtra("car_num", car_num);
                                        // type "1" is passed to ActivityPaySure alongside the
                                        // order fields.
                                        intent1.putExtra("type", "1");
                                        startActivity(intent1);
                                        Toast.makeText(ActivityChooseYuYue.this, "提交订单成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                showToast(message, ActivityChooseYuYue.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens a 24-hour time picker preset to the current time; only a confirmed pick writes
     * tempHour and tempminute, so cancelling leaves the -1 sentinel.
     */
    private void showTimePick() {
        Calendar c = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                ActivityChooseYuYue.this.hour.setText("" + hourOfDay);
                ActivityChooseYuYue.this.min.setText("" + minute);
                tempHour = hourOfDay;
                tempminute = minute;
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    //日期选择
    private void showDatePick() {
        // Opens a date picker preset to today; only a confirmed pick writes the temp date fields
        // and the month and day labels.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                Log.d("lkw", "onDateSet: 您选择了：" + year + "年" + (month + 1) + "月" + dayOfMonth + "日");
                ActivityChooseYuYue.this.mouth.setText("" + (month + 1));
                ActivityChooseYuYue.this.day.setText("" + dayOfMonth);
                tempYear = year;
                // DatePicker months run from 0, so a picked month index of 2 is stored and shown
                // as 3.
                tempMonth = month + 1;
                tempDay = dayOfMonth;
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    //单选按钮切换时价钱改变
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires for the button being unchecked as well as the one being checked, so each case acts
        // only when isChecked is true.
        switch (buttonView.getId()) {
            // Choosing the wash service shows the size buttons again and reprices from whichever
            // size is checked: money_one for rbtn3, money_two for rbtn4; with neither checked the
            // fields stay as they were.
            case R.id.chooseyuyue_xiche:
                if (isChecked) {
                    rbtn3.setVisibility(View.VISIBLE);
                    rbtn4.setVisibility(View.VISIBLE);
                    if (rbtn3.isChecked()) {
                        fanli.setText(business.getMoney_one());
                        price.setText(business.getMoney_one() + "元");
                        sub_money = business.getMoney_one();
                        sub_class = "洗车";
                        car_class = "小车";
                    } else if (rbtn4.isChecked()) {
                        fanli.setText(business.getMoney_two());
                        price.setText(business.getMoney_two() + "元");
                        sub_money = business.getMoney_two();
                        sub_class = "洗车";
                        car_class = "越野";
                    }
                }
                break;
            // Maintenance hides the size buttons and charges money_three; car_class is left at its
            // last value.
            case R.id.chooseyuyue_baoyang:
                if (isChecked) {
                    // INVISIBLE rather than GONE keeps the buttons' space in the layout.
                    rbtn3.setVisibility(View.INVISIBLE);
                    rbtn4.setVisibility(View.INVISIBLE);
                    fanli.setText(business.getMoney_three());
                    price.setText(business.getMoney_three() + "元");
                    sub_money = business.getMoney_three();
                    sub_class = "保养";
                }
                break;
            // Size changes only reprice while the wash button is checked; under maintenance they
            // change nothing.
            case R.id.chooseyuyue_xiaoche:
                if (isChecked) {
                    if (rbtn1.isChecked()) {
                        fanli.setText(business.getMoney_one());
                        price.setText(business.getMoney_one() + "元");
                        sub_money = business.getMoney_one();
                        sub_class = "洗车";
                        car_class = "小车";
                    }
                }
                break;
            case R.id.chooseyuyue_yueye:
                if (isChecked) {
                    if (rbtn1.isChecked()) {
                        fanli.setText(business.getMoney_two());
                        price.setText(business.getMoney_two() + "元");
                        sub_money = business.getMoney_two();
                        sub_class = "洗车";
                        car_class = "越野";
                    }
                }
                break;
        }
    }

    /**
     * Holds the raw, then decoded, car-list reply so the UI-thread runnable can read it after the
     * callback has stored it.
     */
    String json_data;

    /**
     * Fetches the user's saved cars and rebuilds list on the UI thread; a 499 code goes to
     * Tools.token and other codes show the server message.
     */
    private void getAiche() {
        showProgressDialog();
        final OkHttpManager ok = OkHttpManager.getInstance(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The uid is wrapped in a small JSON object and encoded with Base64Utils.getBase64
                // before being put in the paramJson query value.
                String base = "{\"uid\":\"" + UserBean.getInstance().getUID() + "\"}";
                String param = Base64Utils.getBase64(base);
                ok.getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/Car/my_car?paramJson=" + param + "&access_token=" + UserBean.getInstance().getAccess_token(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        showToast("无法连接到服务器", ActivityChooseYuYue.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The progress dialog is dismissed before parsing, so it closes even if
                        // the JSON below is malformed.
                        dismissProgressDialog();
                        json_data = response.body().string();
                        json_data = ParseData.base64Parse(json_data);
                        Log.d("lkw", "onResponse: " + json_data);
                        ActivityChooseYuYue.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject json_date = new JSONObject(json_data);
                                    String code = json_date.optString("code");
                                    // code is compared as a string here, while yuyueHttp reads its
                                    // code as an int.
                                    if (code.equals("200")) {
                                        JSONArray json = json_date.getJSONArray("data");
                                        // Clearing first keeps repeated onResume loads from
                                        // stacking duplicate cars.
                                        if (list.size() != 0) {
                                            list.clear();
                                        }
                                        for (int i = 0; i < json.length(); i++) {
                                            MyCar myCar = new MyCar();
                                            JSONObject jsonObject = json.optJSONObject(i);
                                            myCar.setId(jsonObject.optString("id"));
                                            myCar.setCarBrand(jsonObject.optString("Brand"));
                                            myCar.setCarMember(jsonObject.optString("Plate_num"));
                                            myCar.setCarFrameMember(jsonObject.optString("VIN_NO"));
                                            myCar.setEngineNumber(jsonObject.optString("Engine_No"));
                                            myCar.setCarType(jsonObject.optString("Model"));
                                            myCar.setRegdate(jsonObject.optString("Regdate"));
                                            // Every car starts unchosen, so the popup opens with
                                            // no pick and confirm does nothing until one is
                                            // tapped.
                                            myCar.setChooseState(false);
                                            list.add(myCar);
                                        }
                                        Log.d("lkw", list.toArray().toString());
                                    } else if (code.equals("499")) {
                                        Tools.token(ActivityChooseYuYue.this);
                                    } else {
                                        Toast.makeText(ActivityChooseYuYue.this, json_date.optString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }).start();

    }

    /**
     * Set to the decor view in onCreate and used as the anchor for both popups.
     */
    public View view;
    /**
     * Shared by both popups and reassigned on every show, so it always points at the most recent
     * popup's layout.
     */
    public View view_pop;
    public CarChooseAdapter adapter;
    /**
     * Shows the saved cars in a dimmed, focusable popup; tapping a row toggles a single pick and
     * confirm copies that car's plate into the spinner and text field.
     */
    public void showPopupToCarChoose() {
        view_pop = LayoutInflater.from(this).inflate(R.layout.popupwindow_chepai_choose, null);
        iv_carchoose_cancle = view_pop.findViewById(R.id.iv_carchoose_cancle);
        tv_carchoose_sure= view_pop.findViewById(R.id.tv_carchoose_sure);
        lv_carchoose= view_pop.findViewById(R.id.lv_carchoose);
        ListView listView=lv_carchoose;
        final PopupWindow popupWindow = new PopupWindow(view_pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow多余屏幕的触控效果
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow背景,否则几个触控效果无效
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the whole window behind the popup; the dismiss listener below sets it back to 1.
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(view_pop);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // The adapter wraps the same list object, so choose-state changes show after
        // notifyDataSetChanged.
        adapter=new CarChooseAdapter(list,this);
        listView.setAdapter(adapter);
        // 确定按钮监听
        tv_carchoose_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listForChooseCar keeps at most one car chosen, so at most one plate is copied;
                // with none chosen the popup stays open.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChooseState()) {
                        // The first character is the region prefix sent to setSpinnerText and the
                        // rest goes into the text field, mirroring how yuyueHttp later joins them
                        // back.
                        String p = list.get(i).getCarMember().substring(0, 1);
                        String num = list.get(i).getCarMember().substring(1);
                        setSpinnerText(p, sp_chooseyuyue);
                        et_chooseyuyue_carMember.setText(num);
                        popupWindow.dismiss();
                    }
                }
            }
        });
        // 给listView添加点击事件,点击后选中变色,再次点击取消变色并置为初始状态
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already chosen car clears it; tapping any other car selects it and
                // clears the rest through listForChooseCar.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        if (list.get(position).isChooseState()) {
                            list.get(i).setChooseState(false);
                        } else {
                            listForChooseCar(position);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        //为关闭按钮添加监听
        iv_carchoose_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //pop消失时,将背景还原
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the popup closes, by confirm, by the close icon or by an outside
                // touch.
                backgroundAlpha(1f);
            }
        });
    }

    public ImageView iv_carchoose_cancle;
    public TextView tv_carchoose_sure;
    public ListView lv_carchoose;
    private Spinner sp_chooseyuyue;

    //点击预约规则
    private void showHelpPopupwindow(String title,String message) {
        // Shows a titled text popup at the bottom of the screen over a dimmed window, closed by
        // tapping above its content.
        view_pop = LayoutInflater.from(this).inflate(R.layout.cal_popupwinow, null);
        final PopupWindow popupWindow = new PopupWindow(view_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view_pop);
        TextView txtTitle = (TextView) view_pop.findViewById(R.id.cal_popup_title);
        TextView txtContent = (TextView) view_pop.findViewById(R.id.cal_popup_content);
        txtTitle.setText(title);
        txtContent.setText(message);
        popupWindow.setTouchable(true);
        // Anchored at the bottom with full width, so the content sits at the bottom and the area
        // above ll_pop_help is the empty tap region.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        backgroundAlpha(0.5f);
        // 点击内容区域上方时关闭pop
        view_pop.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Compares the touch's y with the top of ll_pop_help inside the popup view: with
                // that top at 300px, a release at y=120 dismisses and one at y=450 does not.
                int height = view_pop.findViewById(R.id.ll_pop_help).getTop();
                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                // Returning true consumes every touch on the popup view, including those that do
                // not dismiss it.
                return true;
            }
        });
        // 关闭pop后,将背景恢复回来
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window: 0.5f dims it behind a popup and 1f restores
     * it.
     */
    private void backgroundAlpha(float v) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = v;
        getWindow().setAttributes(lp);
    }

    /**
     * Marks only the car at position as chosen and clears every other car, which keeps the
     * single-choice rule the confirm loop depends on.
     */
    public void listForChooseCar(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (position == i) {
                list.get(i).setChooseState(true);
            } else {
                list.get(i).setChooseState(false);
            }
        }
    }

    //让车牌选择框的spinner同步pop中的车牌
    public void setSpinnerText(String text, Spinner spinner) {
        // Maps the plate's first character to a spinner index from 0 to 30; the indexes must
        // follow the order of the spinner's entries, and an unmatched character leaves the
        // selection unchanged.
        if (text.equals("京")) {
            spinner.setSelection(0);
        } else if (text.equals("沪")) {
            spinner.setSelection(1);
        } else if (text.equals("浙")) {
            spinner.setSelection(2);
        } else if (text.equals("苏")) {
            spinner.setSelection(3);
        } else if (text.equals("粤")) {
            spinner.setSelection(4);
        } else if (text.equals("鲁")) {
            spinner.setSelection(5);
        } else if (text.equals("晋")) {
            spinner.setSelection(6);
        } else if (text.equals("冀")) {
            spinner.setSelection(7);
        } else if (text.equals("豫")) {
            spinner.setSelection(8);
        } else if (text.equals("川")) {
            spinner.setSelection(9);
        } else if (text.equals("渝")) {
            spinner.setSelection(10);
        } else if (text.equals("辽")) {
            spinner.setSelection(11);
        } else if (text.equals("吉")) {
            spinner.setSelection(12);
        } else if (text.equals("黑")) {
            spinner.setSelection(13);
        } else if (text.equals("皖")) {
            spinner.setSelection(14);
        } else if (text.equals("鄂")) {
            spinner.setSelection(15);
        } else if (text.equals("湘")) {
            spinner.setSelection(16);
        } else if (text.equals("赣")) {
            spinner.setSelection(17);
        } else if (text.equals("闽")) {
            spinner.setSelection(18);
        } else if (text.equals("陕")) {
            spinner.setSelection(19);
        } else if (text.equals("甘")) {
            spinner.setSelection(20);
        } else if (text.equals("宁")) {
            spinner.setSelection(21);
        } else if (text.equals("蒙")) {
            spinner.setSelection(22);
        } else if (text.equals("津")) {
            spinner.setSelection(23);
        } else if (text.equals("贵")) {
            spinner.setSelection(24);
        } else if (text.equals("云")) {
            spinner.setSelection(25);
        } else if (text.equals("桂")) {
            spinner.setSelection(26);
        } else if (text.equals("琼")) {
            spinner.setSelection(27);
        } else if (text.equals("青")) {
            spinner.setSelection(28);
        } else if (text.equals("新")) {
            spinner.setSelection(29);
        } else if (text.equals("藏")) {
            spinner.setSelection(30);
        }
    }

}
