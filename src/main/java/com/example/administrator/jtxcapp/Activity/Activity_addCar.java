/*
 * Collects a new car's plate, frame number, engine number, model, brand and registration date on
 * one screen, checks them, and submits them to the server. Clicks go through onClick, where the
 * brand row opens Activity_carPinpai, and onResume copies whatever brand name the shared PinPai
 * instance holds into the brand label. Confirm checks field lengths and that the picked date is
 * before the date held in calendar. addCar then fills myCar on a worker thread, sends a
 * Base64-encoded JSON query through OkHttpManager, and handles the decoded reply on the UI thread.
 * The PinPai name is cleared when leaving by back or after a successful add, so the next visit
 * starts with no brand.
 */
package com.example.administrator.jtxcapp.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.MyCar;
import com.example.administrator.jtxcapp.Beans.PinPai;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.A2bigA;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_addCar extends BaseActivity implements View.OnClickListener {
    /**
     * Filled only inside addCar and read back at once to build the request, so it reflects the
     * latest submit attempt.
     */
    MyCar myCar = new MyCar();
    private View back;
    private TextView confirm, tv_car_title_name, tv_addcar_carpingpai, et_zhuceTime, et_zhuceTime_yue, et_zhuceTime_ri;
    private Spinner spinner;
    private GridView gv_jianpan_num, gv_jianpan_zimu1, gv_jianpan_zimu2, gv_jianpan_zimu3;

    private View view_pop_jianpan;
    private LinearLayout ll_addcar_zhucetime;

    private RelativeLayout rl_addcar_carpingpai, rl_addcar_carchexing;
    private EditText et_carNum, et_frameMember, et_fadongji, et_addcar_type;
    // 车牌号
    public StringBuffer str_carNum = null;
    /**
     * Captured once when the activity instance is created; it supplies both the picker's starting
     * date and the "today" used in the date check, so neither moves forward while the screen stays
     * open.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Shared singleton: this class reads its brand name in onResume and writes null when leaving.
     */
    PinPai pinPai = PinPai.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_car);
        // Views must be looked up before the title is set and before iniEvent attaches listeners
        // to them.
        initView();
        tv_car_title_name.setText("添加车辆");
        iniEvent();
    }

    private void iniEvent() {
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        tv_addcar_carpingpai.setOnClickListener(this);
        rl_addcar_carpingpai.setOnClickListener(this);
        rl_addcar_carchexing.setOnClickListener(this);
    }

    private void initView() {
        back = findViewById(R.id.ac_addcar_back);
        spinner = findViewById(R.id.ac_addcar_spinner);
        tv_car_title_name = findViewById(R.id.tv_car_title_name);
        et_carNum = findViewById(R.id.ac_addcar_carMember);
        et_carNum.setTransformationMethod(new A2bigA());
        et_frameMember = findViewById(R.id.ac_addcar_frameMember);
        et_frameMember.setTransformationMethod(new A2bigA());
        et_fadongji = findViewById(R.id.ac_addcar_fadongji);
        et_fadongji.setTransformationMethod(new A2bigA());
        et_zhuceTime = findViewById(R.id.ac_addcar_zhuceTime);
        et_zhuceTime_yue = findViewById(R.id.ac_addcar_zhuceTime_yue);
        et_zhuceTime_ri = findViewById(R.id.ac_addcar_zhuceTime_ri);
        rl_addcar_carpingpai = findViewById(R.id.rl_addcar_carpingpai);
        rl_addcar_carchexing = findViewById(R.id.rl_addcar_carchexing);
        tv_addcar_carpingpai = findViewById(R.id.tv_addcar_carpingpai);
        et_addcar_type = findViewById(R.id.et_addcar_type);
        et_addcar_type.setTransformationMethod(new A2bigA());
        confirm = findViewById(R.id.ac_addcar_confirm);
        ll_addcar_zhucetime = findViewById(R.id.ll_addcar_zhucetime);
        ll_addcar_zhucetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Activity_addCar.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        et_zhuceTime.setText(year + "");
                        // DatePicker months are zero-based, so picking March arrives as 2 and is
                        // stored as "3".
                        et_zhuceTime_yue.setText((month + 1) + "");
                        et_zhuceTime_ri.setText(dayOfMonth + "");
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_addcar_back:
                // Clearing the shared name keeps this brand from showing up the next time the
                // screen opens.
                pinPai.setPinpaiName(null);
                finish();
                break;
            case R.id.tv_addcar_carpingpai:
            case R.id.rl_addcar_carpingpai:
                Intent intent = new Intent(this, Activity_carPinpai.class);
                startActivity(intent);
                break;
            case R.id.ac_addcar_confirm:
                String s1 = et_carNum.getText().toString();
                // Requires exactly six characters; the spinner's prefix is added later in addCar,
                // so "A12345" is sent as that prefix followed by "A12345".
                if (s1.length() < 6 || s1.length() > 6) {
                    showToast("请输入正确的车牌号码", this);
                    break;
                }
                // Only a lower bound is checked, so frame numbers longer than 17 characters pass.
                if (et_frameMember.getText().toString().length() < 17) {
                    showToast("车架号输入有误", this);
                    break;
                }
                // Accepts engine numbers of 7, 8 or 9 characters inclusive.
                if (et_fadongji.getText().toString().length() > 9 || et_fadongji.getText().toString().length() < 7) {
                    showToast("发动机号输入有误", this);
                    break;
                }
                if (et_addcar_type.getText().toString().equals("") || et_addcar_type.getText().toString() == null) {
                    showToast("请输入车型号", this);
                    break;
                }
                // The picker callback writes year, month and day together, so an empty year stands
                // for no date picked at all.
                if (et_zhuceTime.getText().toString().equals("")) {
                    showToast("请选择注册日期", this);
                    break;
                }
              //验证注册日期
                int year_shuru=Integer.parseInt(et_zhuceTime.getText().toString());
                int year_now=calendar.get(Calendar.YEAR);

                int month_shuru=Integer.parseInt(et_zhuceTime_yue.getText().toString());
                int month_now=calendar.get(Calendar.MONTH)+1;

                int day_shuru=Integer.parseInt(et_zhuceTime_ri.getText().toString());
                int day_now=calendar.get(Calendar.DAY_OF_MONTH);
                // Both dates are built the same unpadded way, for example "2020-3-5", before
                // Tools.dateToStamplong turns each into a long for comparison.
                String shuru_Date=year_shuru+"-"+month_shuru+"-"+day_shuru;
                String now_date=year_now+"-"+month_now+"-"+day_now;
                //比较日期
                try {
                    long shuru=Tools.dateToStamplong(shuru_Date);
                    long now=Tools.dateToStamplong(now_date);
                    // The comparison is strict, so a registration date equal to today is rejected
                    // with the date error.
                    if (shuru<now){
                        addCar();
                    }else {
                        MainActivity.showToast("日期输入错误",this);
                    }
                } catch (ParseException e) {
                    // A date that cannot be parsed is only logged; the user sees no message and
                    // nothing is sent.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again on return from the brand screen; a null or empty name
        // leaves the label as it was.
        String pinpai = pinPai.getPinpaiName();
        Log.d("lkw", "onResume: pinpai:" + pinpai);
        if (pinpai != null && !pinpai.equals("")) {
            tv_addcar_carpingpai.setText(pinpai);
        }
    }

    /**
     * Written on the network callback thread and read inside the runnable posted to the UI thread.
     */
    String json_Str;

    private void addCar() {
        showProgressDialog();
        // All form values are read from this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 提交数据
                myCar.setCarMember(spinner.getSelectedItem().toString()+replaceaToA(et_carNum.getText().toString()));
                myCar.setCarFrameMember(replaceaToA(et_frameMember.getText().toString()));
                myCar.setEngineNumber(replaceaToA(et_fadongji.getText().toString()));
                myCar.setRegdate(et_zhuceTime.getText().toString()+"-"+et_zhuceTime_yue.getText().toString()+"-"+et_zhuceTime_ri.getText().toString());
                myCar.setCarBrand(tv_addcar_carpingpai.getText().toString());
                myCar.setCarType(replaceaToA(et_addcar_type.getText().toString()));
                OkHttpManager okHttpManager = OkHttpManager.getInstance(Activity_addCar.this);
                // 用户输入的值经过转义，避免破坏 JSON 结构
                String base = "{\"uid\":\"" + UserBean.getInstance().getUID() + "\"," +
                        "\"Plate_num\":" + JSONObject.quote(myCar.getCarMember()) + "," +
                        "\"VIN_NO\":" + JSONObject.quote(myCar.getCarFrameMember()) + "," +
                        "\"Engine_No\":" + JSONObject.quote(myCar.getEngineNumber()) + "," +
                        "\"Regdate\":\"" + myCar.getRegdate() + "\"," +
                        "\"Brand\":\"" + myCar.getCarBrand() + "\"," +
                        "\"Model\":" + JSONObject.quote(myCar.getCarType()) + "}";
                Log.d("lkw", "run:  提交的数据爱车 " + base);
                // The whole JSON string is Base64-encoded by Base64Utils and sent as the paramJson
                // query value, with the access token appended as a second parameter.
                String param = Base64Utils.getBase64(base);
                String addCar_url = "https://203.0.113.1/jtxc/api.php/Car/add_car?paramJson=" + param + "&access_token=" + UserBean.getInstance().getAccess_token();
                try {
                    okHttpManager.getOnlyUIDGetHttp(addCar_url, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            dismissProgressDialog();
                            showToast("无法连接到服务器", Activity_addCar.this);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            dismissProgressDialog();
                            // The response body can be read only once; string() consumes it.
                            json_Str = response.body().string();
                            // The reply is decoded by ParseData.base64Parse before it is treated
                            // as JSON.
                            json_Str = ParseData.base64Parse(json_Str);
                            Log.d("lkw", "onResponse: " + json_Str);
                            // Toasts and finish touch the activity, so they are posted to the UI
                            // thread.
                            Activity_addCar.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // An empty decoded reply shows nothing and leaves the
                                        // screen open.
                                        if (!json_Str.equals("")) {
                                            JSONObject jsonObject = new JSONObject(json_Str);
                                            // optString yields an empty string for a missing key,
                                            // so a reply without code matches neither branch
                                            // below; the message toast is shown for every code.
                                            String code = jsonObject.optString("code");
                                            String message = jsonObject.optString("message");
                                            MainActivity.showToast(message, Activity_addCar.this);
                                            if (code.equals("200")) {
                                                pinPai.setPinpaiName(null);
                                                finish();
                                            } else if (code.equals("499")) {
                                                // Code 499 is handed to Tools.token and the screen
                                                // stays open.
                                                Tools.token(Activity_addCar.this);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates to the base class, so key handling is unchanged.
        return super.onKeyDown(keyCode, event);
    }

    public StringBuffer append;

    /**
     * 字母小写变大写，与输入框显示的一致
     */
    public String replaceaToA(String string) {
        // Null or empty input is returned unchanged.
        if (string != null && !string.equals("")) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < string.length(); i++) {
                char charAt = string.charAt(i);
                // Converts letter by letter, leaving uppercase letters, digits and other
                // characters in place; "ab1C" becomes "AB1C".
                if (Character.isUpperCase(charAt)) {
                    buffer.append(charAt);
                } else {
                    if (Character.isLowerCase(charAt)) {
                        buffer.append(Character.toUpperCase(charAt));
                    } else {
                        buffer.append(charAt);
                    }
                }
            }
            string = String.valueOf(buffer);
        }
        return string;
    }
}
