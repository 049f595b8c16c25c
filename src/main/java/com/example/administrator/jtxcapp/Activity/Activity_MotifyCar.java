/*
 * Edits an existing vehicle record. The MyCar passed in the "car" intent extra prefills the form,
 * and the confirm button validates the fields and sends the update through
 * OkHttpManager.modifyCar. initview splits the stored plate into a province character, which
 * selects a spinner entry, and the remaining number. It also splits the registration date into
 * separate year, month and day views. Brand selection happens in Activity_carPinpai and comes back
 * through the shared PinPai singleton, which onResume reads and which is cleared on back or after
 * a successful save. The update runs on a worker thread, its reply is handled on the UI thread,
 * and code 200 returns to Activity_MyCar.
 */
package com.example.administrator.jtxcapp.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.MyCar;
import com.example.administrator.jtxcapp.Beans.PinPai;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MotifyCar extends BaseActivity implements View.OnClickListener {
    private View back;
    private Spinner spinner;
    private EditText et_carNum;
    private EditText et_frameMember;
    private EditText et_fadongji;
    private TextView et_zhuceTime;
    private EditText et_addcar_type;
    private TextView confirm;
    /**
     * Process-wide singleton shared with the brand picker screen; its name outlives this activity,
     * which is why it is reset to null whenever this screen is left.
     */
    PinPai pinPai = PinPai.getInstance();
    private RelativeLayout rl_addcar_carpingpai;
    private RelativeLayout rl_addcar_carchexing;
    private TextView tv_addcar_carpingpai;
    /**
     * Captured once when the activity is built, so both the date picker's starting date and the
     * "today" used in validation are the moment of creation, not of the click.
     */
    private Calendar calendar = Calendar.getInstance();
    private LinearLayout ll_addcar_zhucetime;
    private TextView tv_car_title_name;
    private TextView et_zhuceTime_yue;
    private TextView et_zhuceTime_ri;
    /**
     * Record being edited; it must be present in the intent, since initview dereferences it at
     * once.
     */
    private MyCar car;
    /**
     * Snapshot of the form, filled by getEditTextContent just before the request is built.
     */
    String sheng,num,frameMember,fadongji,date,carpinpai,cartype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        // Must run before initview, which reads every prefill value from this object.
        car = (MyCar) getIntent().getSerializableExtra("car");
        initview();
        iniEvent();
    }

    private void iniEvent() {
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        tv_addcar_carpingpai.setOnClickListener(this);
        rl_addcar_carpingpai.setOnClickListener(this);
        rl_addcar_carchexing.setOnClickListener(this);
    }

    public void initview() {

        back = findViewById(R.id.ac_addcar_back);

        spinner = (Spinner) findViewById(R.id.ac_addcar_spinner);

        tv_car_title_name = (TextView) findViewById(R.id.tv_car_title_name);
        tv_car_title_name.setText("修改车辆信息");

        // The first character is taken as the province prefix and the rest as the number; a
        // 7-character plate gives chuan 1 character and haoNum 6, and the plate must not be empty.
        String chuan = car.getCarMember().substring(0,1);
        String haoNum = car.getCarMember().substring(1);

        setSpinnerText(chuan);

        et_carNum = (EditText) findViewById(R.id.ac_addcar_carMember);
        et_carNum.setText(haoNum);

        et_frameMember = (EditText) findViewById(R.id.ac_addcar_frameMember);
        et_frameMember.setText(car.getCarFrameMember());

        et_fadongji = (EditText) findViewById(R.id.ac_addcar_fadongji);
        et_fadongji.setText(car.getEngineNumber());

        String regdate = car.getRegdate();
        String year,yue,day;
        // Two stored formats are accepted: "2015年3月8日" splits into 2015, 3 and 8, while
        // "2015-03-08" splits on dashes into "2015", "03" and "08"; either format needs all three
        // parts for the array indexing to succeed.
        if (regdate.contains("年")){
            String[] split = regdate.split("年");
            year = split[0];
            String[] yue_split = split[1].split("月");
            yue = yue_split[0];
            String[] day_split = yue_split[1].split("日");
            day = day_split[0];
        }else {
            String[] split = regdate.split("-");
            Log.d("lkw", "initview:" +split);
            year = split[0];
            Log.d("lkw", "initview:" +year);
            yue = split[1];
            Log.d("lkw", "initview:" +yue);
            day = split[2];
            Log.d("lkw", "initview:" +day);
        }



        et_zhuceTime = (TextView) findViewById(R.id.ac_addcar_zhuceTime);
        et_zhuceTime_yue = (TextView) findViewById(R.id.ac_addcar_zhuceTime_yue);
        et_zhuceTime_ri = (TextView) findViewById(R.id.ac_addcar_zhuceTime_ri);
        et_zhuceTime.setText(year);
        et_zhuceTime_yue.setText(yue);
        et_zhuceTime_ri.setText(day);

        rl_addcar_carpingpai = (RelativeLayout) findViewById(R.id.rl_addcar_carpingpai);
        rl_addcar_carchexing = (RelativeLayout) findViewById(R.id.rl_addcar_carchexing);

        tv_addcar_carpingpai = (TextView) findViewById(R.id.tv_addcar_carpingpai);
        tv_addcar_carpingpai.setText(car.getCarBrand());


        et_addcar_type = (EditText) findViewById(R.id.et_addcar_type);
        et_addcar_type.setText(car.getCarType());

        confirm = (TextView) findViewById(R.id.ac_addcar_confirm);

        ll_addcar_zhucetime = (LinearLayout) findViewById(R.id.ll_addcar_zhucetime);

        // The picker opens at the creation-time date held in calendar, not at the car's stored
        // registration date.
        ll_addcar_zhucetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Activity_MotifyCar.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {

                        et_zhuceTime.setText(year + "");
                        // DatePicker months are zero-based, so March arrives as 2 and is shown as
                        // 3.
                        et_zhuceTime_yue.setText((month+1) + "");
                        et_zhuceTime_ri.setText(dayOfMonth + "");

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });


    }

    /**
     * Reads every form field into the shared strings and always rebuilds the date in the 年/月/日
     * form, whichever format the record was loaded from; views holding 2015, 3 and 8 give
     * "2015年3月8日".
     */
    public void getEditTextContent(){
        sheng = spinner.getSelectedItem().toString();
        num = et_carNum.getText().toString();
        frameMember = et_frameMember.getText().toString();
        fadongji = et_fadongji.getText().toString();
        date = et_zhuceTime.getText().toString()+"年" + et_zhuceTime_yue.getText().toString()+"月"+ et_zhuceTime_ri.getText().toString()+"日";
        carpinpai = tv_addcar_carpingpai.getText().toString();
        cartype = et_addcar_type.getText().toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_addcar_back:
                // Clearing the shared brand stops onResume from showing a brand picked here the
                // next time this screen opens.
                pinPai.setPinpaiName(null);
                finish();
                break;
            // Both the label and its row open the brand picker; its result is read back in
            // onResume.
            case R.id.tv_addcar_carpingpai:
            case R.id.rl_addcar_carpingpai:
                Intent intent2 = new Intent(this, Activity_carPinpai.class);
                startActivity(intent2);
                break;
            case R.id.ac_addcar_confirm:
                String s1 = et_carNum.getText().toString();
                // Checks run in order and stop at the first failure: the number part without the
                // province needs at least 6 characters, the frame number at least 17, the engine
                // number 7 to 9 inclusive, and the model must be non-empty.
                if (s1.length() < 6) {
                    showToast("请输入正确的车牌号码",this);
                } else if (et_frameMember.getText().toString().length() < 17) {
                    showToast("车架号输入有误",this);
                } else if (et_fadongji.getText().toString().length() > 9 || et_fadongji.getText().toString().length() < 7) {
                    showToast("发动机号输入有误",this);
                } else if (et_addcar_type.getText().toString().equals("") || et_addcar_type.getText().toString() == null) {
                    showToast("请输入车型号",this);
                } else {
                    // The date views hold plain integers, set either from the stored date or from
                    // the picker, so parseInt reads "03" as 3 just as it reads "3".
                    int year_shuru = Integer.parseInt(et_zhuceTime.getText().toString());
                    int year_now = calendar.get(Calendar.YEAR);
                    int month_shuru = Integer.parseInt(et_zhuceTime_yue.getText().toString());
                    int month_now = calendar.get(Calendar.MONTH) + 1;
                    int day_shuru = Integer.parseInt(et_zhuceTime_ri.getText().toString());
                    int day_now = calendar.get(Calendar.DATE);

                    // Both dates are built in the same unpadded shape, such as "2015-3-8", so
                    // Tools.dateToStamplong sees one pattern; only a registration strictly before
                    // the creation date proceeds, and that same day shows the date error.
                    String shuru_Date = year_shuru + "-" + month_shuru + "-" + day_shuru;
                    String now_date = year_now + "-" + month_now + "-" + day_now;

                    try {
                        long shuru = Tools.dateToStamplong(shuru_Date);
                        long now = Tools.dateToStamplong(now_date);
                        if (shuru < now) {
                            motifyCarMsg();
                        } else {
                            showToast("日期输入错误",this);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first display and again after the brand picker closes; a non-empty name in the
        // shared PinPai wins over the car's saved brand.
        String pinpaiName = pinPai.getPinpaiName();
        Log.d("lkw", "onResume: "+pinpaiName);
        if (pinpaiName != null && !pinpaiName.equals("")) {
            tv_addcar_carpingpai.setText(pinpaiName);
        } else {
            tv_addcar_carpingpai.setText(car.getCarBrand());
        }
    }



    /**
     * Network I/O runs off the UI thread, and the form is read on that worker thread just before
     * the request, so it captures the values as they were at confirm time.
     */
    public void motifyCarMsg(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                getEditTextContent();

                OkHttpManager ok = OkHttpManager.getInstance(Activity_MotifyCar.this);

                Log.d("lkw", "-->id: "+car.getId()+"Plate_num:"+sheng+num+"VIN_NO:"+frameMember+"Engine_No:"+fadongji+"Brand:"+carpinpai+"Regdate:"+date+"Model:"+cartype);
                // The spinner's province and the typed number are joined back into one plate
                // string, reversing the split done in initview.
                ok.modifyCar(car.getId(), sheng + num, frameMember, fadongji, carpinpai, cartype, date, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast("无法连接到服务器", Activity_MotifyCar.this);
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // The body is read here on the callback thread because OkHttp's string()
                        // is a blocking read; only decoding, parsing and navigation are posted to
                        // the UI thread.
                        final String body = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Replies are decoded with ParseData.base64Parse before JSON
                                    // parsing; a missing code reads as 0 through optInt and
                                    // matches no branch.
                                    String result = ParseData.base64Parse(body);
                                    Log.d("lkw", "run: 修改返回值"+result);

                                    JSONObject obj = new JSONObject(result);
                                    int code = obj.optInt("code");
                                    Log.d("lkw", "run: "+code);
                                    // Success reopens the car list, which reloads in its onResume,
                                    // and clears the shared brand for the same reason the back
                                    // button does.
                                    if (code == 200) {
                                        Intent intent = new Intent(Activity_MotifyCar.this, Activity_MyCar.class);
                                        startActivity(intent);
                                        pinPai.setPinpaiName(null);
                                        finish();
                                    } else if (code == 499) {
                                        // Code 499 hands control to Tools.token; any other code is
                                        // ignored without a message.
                                        Tools.token(Activity_MotifyCar.this);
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
     * Maps the plate's province character to a fixed spinner index from 0 to 30, so this order
     * must match the spinner's entries; an unmatched character leaves the current selection
     * unchanged.
     */
    public void setSpinnerText(String text){
        if (text.equals("京")){
            spinner.setSelection(0);
        }else if (text.equals("沪")){
            spinner.setSelection(1);
        }else if (text.equals("浙")){
            spinner.setSelection(2);
        }else if (text.equals("苏")){
            spinner.setSelection(3);
        }else if (text.equals("粤")){
            spinner.setSelection(4);
        }else if (text.equals("鲁")){
            spinner.setSelection(5);
        }else if (text.equals("晋")){
            spinner.setSelection(6);
        }else if (text.equals("冀")){
            spinner.setSelection(7);
        }else if (text.equals("豫")){
            spinner.setSelection(8);
        }else if (text.equals("川")){
            spinner.setSelection(9);
        }else if (text.equals("渝")){
            spinner.setSelection(10);
        }else if (text.equals("辽")){
            spinner.setSelection(11);
        }else if (text.equals("吉")){
            spinner.setSelection(12);
        }else if (text.equals("黑")){
            spinner.setSelection(13);
        }else if (text.equals("皖")){
            spinner.setSelection(14);
        }else if (text.equals("鄂")){
            spinner.setSelection(15);
        }else if (text.equals("湘")){
            spinner.setSelection(16);
        }else if (text.equals("赣")){
            spinner.setSelection(17);
        }else if (text.equals("闽")){
            spinner.setSelection(18);
        }else if (text.equals("陕")){
            spinner.setSelection(19);
        }else if (text.equals("甘")){
            spinner.setSelection(20);
        }else if (text.equals("宁")){
            spinner.setSelection(21);
        }else if (text.equals("蒙")){
            spinner.setSelection(22);
        }else if (text.equals("津")){
            spinner.setSelection(23);
        }else if (text.equals("贵")){
            spinner.setSelection(24);
        }else if (text.equals("云")){
            spinner.setSelection(25);
        }else if (text.equals("桂")){
            spinner.setSelection(26);
        }else if (text.equals("琼")){
            spinner.setSelection(27);
        }else if (text.equals("青")){
            spinner.setSelection(28);
        }else if (text.equals("新")){
            spinner.setSelection(29);
        }else if (text.equals("藏")){
            spinner.setSelection(30);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
