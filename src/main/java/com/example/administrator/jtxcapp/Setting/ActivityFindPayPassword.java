/*
 * Runs the first step of resetting the payment password: check an SMS code sent to the logged-in
 * user's phone. On open, the user name from UserBean is shown with four digits masked. Tapping the
 * code button starts a 60-second countdown and, on a worker thread, asks OkHttpManager.sample to
 * send the code. Tapping next checks that the code has six characters, then calls findPayPassword.
 * A 200 reply opens ActivitySetPayPassword in reset mode, and 499 hands off to Tools.token. OkHttp
 * callbacks run off the main thread, so each view change is posted with runOnUiThread. Both
 * callbacks share the res field and the timer.
 */
package com.example.administrator.jtxcapp.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Activity.BaseActivity;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class ActivityFindPayPassword extends BaseActivity implements View.OnClickListener {
    private EditText et_findpaypsw;
    private Button btn_findpaypsw;
    private TextView tc_findpaypsw_getyanzhengma,tv_findpaypsw;//获取验证码按钮
    private View back;
    private String phone_temp;
    /**
     * 60000 ms total with a tick every 1000 ms. onTick shows whole seconds left by integer
     * division, so 45600 ms remaining shows 45秒.
     */
    TimeCount timeCount = new TimeCount(60000,1000);
    /**
     * Decoded reply body. Both request callbacks write it on the network thread; in the next-step
     * case it is then read inside the posted UI runnable.
     */
    String res;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pay_password);
        initView();

    }

    /**
     * 获取手机号码并且把其中几位替换成星号
     * @param phoneNumtem
     */
    private void getphoneNumber(String phoneNumtem){
        // Null or empty input returns at once, so the hint keeps its layout text.
        if (TextUtils.isEmpty(phoneNumtem)){
            return;
        }
        // Only numbers longer than six characters are masked; shorter ones leave the hint
        // unchanged.
        if (phoneNumtem.length()>6){
            StringBuilder result = new StringBuilder();
            for (int i = 0 ; i < phoneNumtem.length();i++){
                char letter = phoneNumtem.charAt(i);
                // Masks indices 3 to 6 inclusive. Example: 13812345678 becomes 138****5678, and
                // the hint reads 验证码将会发送到138****5678.
                if (i >= 3 && i <= 6){
                    result.append('*');
                }else {
                    result.append(letter);
                }
            }
            tv_findpaypsw.setText("验证码将会发送到"+result.toString());
        }

    }

    private void initView() {
        back = findViewById(R.id.ac_findPayPassword_back);
        back.setOnClickListener(this);
        tv_findpaypsw = (TextView) findViewById(R.id.tv_findpaypsw);
        // Must come after tv_findpaypsw is bound, since getphoneNumber writes into it. The same
        // user name is sent as the phone number when a code is requested.
        getphoneNumber(UserBean.getInstance().getUserName());

        et_findpaypsw = (EditText) findViewById(R.id.et_findpaypsw);    //输入的 验证码
        tc_findpaypsw_getyanzhengma = (TextView) findViewById(R.id.tc_findpaypsw_getyanzhengma);   //获取验证码按钮
        tc_findpaypsw_getyanzhengma.setOnClickListener(this);

        btn_findpaypsw = (Button) findViewById(R.id.btn_findpaypsw);
        btn_findpaypsw.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ac_findPayPassword_back:
                finish();
                break;

            /**获取验证码*/
            case R.id.tc_findpaypsw_getyanzhengma:
                // The timer starts before the request, so the button is disabled from the first
                // tick. Failure paths cancel it and restore the text themselves, because cancel
                // does not call onFinish.
                timeCount.start();
                //发送验证码
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                 // The first argument "3" and the user name go to OkHttpManager.sample. Its
                 // callbacks arrive on a background thread.
                 OkHttpManager.getInstance(ActivityFindPayPassword.this).sample("3", UserBean.getInstance().getUserName(), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                //验证码发送失败的情况
                                Log.d("lkw","onFailure:     验证码接口请求失败"+e.getMessage());
                                // View changes are posted to the main thread, since this callback
                                // is not on it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tc_findpaypsw_getyanzhengma.setText("获取验证码");
                                        tc_findpaypsw_getyanzhengma.setEnabled(true);
                                        timeCount.cancel();
                                        showToast("获取失败",ActivityFindPayPassword.this);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body can be read only once. It is base64-decoded by
                                // ParseData before JSON parsing.
                                res = response.body().string();
                                res = ParseData.base64Parse(res);
                                try {
                                    // parseRegisterData yields a status code at index 0 and a
                                    // message at index 1. A 200 changes nothing here, so the
                                    // countdown keeps running.
                                    String []message = ParseData.getInstance().parseRegisterData(res);
                                    // Any other code shows the server's message and makes the
                                    // button usable again at once.
                                    if (!message[0].equals("200")){    //message[0] == 200 表示验证码发送成功
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(message[1],ActivityFindPayPassword.this);
                                                tc_findpaypsw_getyanzhengma.setText("获取验证码");
                                                tc_findpaypsw_getyanzhengma.setEnabled(true);
                                                timeCount.cancel();
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    // A reply that fails to parse is handled as a failed request.
                                    e.printStackTrace();
                                    Log.d("lkw", "onResponse: 验证发送失败的原因"+e.getMessage());
                                    onFailure(call, new IOException(e));
                                }
                            }
                        });
                    }
                }).start();
                break;

            /**点击下一步*/
            case R.id.btn_findpaypsw:
                // Only the length is checked: exactly six characters, digits or not. Example:
                // 12345 is rejected before any request is made.
                if (et_findpaypsw.getText().toString().length() != 6 ){
                    showToast("验证码输入格式不正确",this);
                }else {
                    // Shown on the main thread before the request. Both callbacks dismiss it.
                    showProgressDialog();
                    // Sends the user id, "0", the typed code and "3" to findPayPassword. The code
                    // is read from the EditText inside the worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //发送信息验证的请求
                            OkHttpManager.getInstance(ActivityFindPayPassword.this).findPayPassword(UserBean.getInstance().getUID(), "0", et_findpaypsw.getText().toString(), "3", new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    dismissProgressDialog();
                                    showToast("连接服务器失败",ActivityFindPayPassword.this);
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // Dismissed before the body is read, so the dialog closes even
                                    // if reading the body throws.
                                    dismissProgressDialog();
                                    res = response.body().string();
                                    res = ParseData.base64Parse(res);
                                    Log.d("lkw", "onResponse: "+res);
                                    // JSON parsing runs inside the UI runnable, reading the shared
                                    // res field set just above.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                String []result = ParseData.getInstance().parseRegisterData(res);
                                                // 200 opens the set-password screen with typeset 1,
                                                // meaning reset. This screen stays open underneath.
                                                // 499 goes to Tools.token; any other code shows the
                                                // server's message.
                                                if (result[0].equals("200")){
                                                    Intent intent = new Intent(ActivityFindPayPassword.this,ActivitySetPayPassword.class);
                                                    //把按钮传过去。表重置密码
                                                    intent.putExtra("typeset",1);
                                                    startActivity(intent);
                                                }else if (result[0].equals("499")){
                                                    //重新登陆
                                                    Tools.token(ActivityFindPayPassword.this);
                                                }else {
                                                    showToast(result[1],ActivityFindPayPassword.this);
                                                }
                                            } catch (JSONException e) {
                                                // A reply that is not valid JSON only shows a
                                                // generic failure toast; the screen stays as it is.
                                                e.printStackTrace();
                                                showToast("验证失败",ActivityFindPayPassword.this);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }).start();
                }
                break;
        }
    }

    //倒计时的布局
    class TimeCount extends CountDownTimer {
        /**
         * Arguments are the total length and the tick interval in milliseconds. This activity
         * always passes 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tc_findpaypsw_getyanzhengma.setText("重新获取");
            tc_findpaypsw_getyanzhengma.setBackgroundResource(R.drawable.back_bai);
            tc_findpaypsw_getyanzhengma.setEnabled(true);//重新获得点击

        }

        @Override
        public void onTick(long millisUntilFinished) {//用毫秒数倒计时
            // The button is disabled again on each tick, so it stays unclickable for the whole
            // countdown.
            tc_findpaypsw_getyanzhengma.setEnabled(false);
            tc_findpaypsw_getyanzhengma.setBackgroundResource(R.drawable.back_bai);
            tc_findpaypsw_getyanzhengma.setText(millisUntilFinished/1000+"秒");
        }
    }
}
