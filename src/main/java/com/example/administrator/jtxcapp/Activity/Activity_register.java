/*
 * Runs the sign-up screen, which collects a phone number, password, SMS verification code and an
 * optional referral code. Tapping the code button starts a 60-second countdown and sends an SMS
 * request in the background, and any error resets the button. A QR scan returns a value that fills
 * the referral field. Registration is allowed only while the terms checkbox leaves `check` true,
 * and it posts the four fields through OkHttpManager. On a "200" reply it hands phone and password
 * back to the caller with result code 1 and closes. `timeCount` is shared between the click
 * handler, the network callbacks and the countdown itself.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Zxing.CaptureActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class Activity_register extends BaseActivity implements View.OnClickListener {

    private View back;
    private EditText phoneNumber;
    private EditText password;
    private TextView register;
    String res;
    private EditText tuijianma;//推荐码
    private EditText et_yanzhenggma;//验证码
    private TextView tv_yanzhengma;//获取验证码的文本
    private TextView tv_serviceRuler; //服务协议
    private ImageView iv_register_saoCode; //二维码
    private CheckBox cb_register;  //条款
    /**
     * Starts true, so registration is allowed until the user unchecks the box; the checkbox
     * listener in initView keeps it in step afterwards.
     */
    private boolean check = true;
    /**
     * Total 60000 ms with 1000 ms ticks; one instance is reused, and calling start() again
     * restarts it from the full minute.
     */
    TimeCount timeCount = new TimeCount(60 * 1000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws when the
        // content has already been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        // initView must run first, because initEvent attaches listeners to the views it looks up;
        // the other order would end in a NullPointerException.
        initView();
        initEvent();
    }

    private void initEvent() {
        register.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_yanzhengma.setOnClickListener(this);
        iv_register_saoCode.setOnClickListener(this);
        tv_serviceRuler.setOnClickListener(this);
    }

    private void initView() {
        phoneNumber = (EditText) findViewById(R.id.ac_resgi_phoneNumber);
        password = (EditText) findViewById(R.id.ac_resgi_password);
        register = (TextView) findViewById(R.id.ac_resgi_resgi);
        back = findViewById(R.id.ac_resgi_back);
        tuijianma = (EditText) findViewById(R.id.ac_resgi_tuijianma);
        et_yanzhenggma = (EditText) findViewById(R.id.et_yanzhenggma);
        tv_yanzhengma = (TextView) findViewById(R.id.tv_yanzhengma);
        tv_serviceRuler = (TextView) findViewById(R.id.tv_serviceRuler);
        iv_register_saoCode = (ImageView) findViewById(R.id.iv_register_saoCode);
        cb_register = (CheckBox) findViewById(R.id.cb_register);
        cb_register.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                check = isChecked;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Single dispatcher for every clickable view, chosen by view id.
        switch (view.getId()) {
            case R.id.ac_resgi_back:
                finish();
                break;
            case R.id.tv_yanzhengma:
                final String tempPhone = phoneNumber.getText().toString();
                // Only the length is checked, so any 11 characters pass, while an empty or
                // 10-character entry shows the toast and sends nothing.
                if (tempPhone.length() != 11) {
                    showToast("请输入正确格式的手机号码", this);
                    break;
                }
                // The timer starts before the request goes out, so the first onTick disables the
                // button at once and repeated taps cannot send duplicate requests; each failure
                // path below cancels it and re-enables the button.
                timeCount.start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Callbacks can arrive off the UI thread, which is why every view change
                        // inside them is wrapped in runOnUiThread.
                        OkHttpManager.getInstance(Activity_register.this).sample("5", tempPhone, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.d("lkw", "onFailure:" + "     验证码接口请求失败" + e.getMessage());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_yanzhengma.setText("获取验证码");
                                        tv_yanzhengma.setEnabled(true);
                                        timeCount.cancel();
                                        showToast("获取失败", Activity_register.this);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body passes through ParseData.base64Parse and then
                                // parseRegisterData, which yields [code, message]; any code other
                                // than "200" shows the server message and resets the button, while
                                // "200" lets the countdown keep running.
                                res = response.body().string();
                                res = ParseData.base64Parse(res);
                                try {
                                    final String message[] = ParseData.getInstance().parseRegisterData(res);
                                    if (!message[0].equals("200")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(message[1], Activity_register.this);
                                                tv_yanzhengma.setText("获取验证码");
                                                tv_yanzhengma.setEnabled(true);
                                                timeCount.cancel();
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.d("lkw", "onResponse: " + "验证发送失败的原因" + e.getMessage());
                                    // A JSON parse error is routed into onFailure, so it gets the
                                    // same button reset and "获取失败" toast as a network failure.
                                    onFailure(call, new IOException(e));
                                }
                            }
                        });
                    }
                }).start();
                break;
            case R.id.iv_register_saoCode:
                // Request code 1 is not checked in onActivityResult; only the result code and
                // extra decide what happens there.
                startActivityForResult(new Intent(this, CaptureActivity.class), 1);
                break;
            case R.id.tv_serviceRuler:
                startActivity(new Intent(this, Activity_serviceRuler.class));
                break;
            case R.id.ac_resgi_resgi:
                Log.d("lkw", "onClick:  注册按钮已经点击");
                // Blocks registration while the terms checkbox is unchecked; register() is never
                // reached in that case.
                if (!check) {
                    showToast("您尚未同意蓝鲸汽车服务协议", this);
                    break;
                }
                register();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 with a non-null Intent is used; the "zxcode" extra replaces whatever
        // was in the referral field.
        if (resultCode == 0) {
            if (data != null) {
                String zxcode = data.getStringExtra("zxcode");
                Log.d("lkw", "onActivityResult: " + zxcode);
                tuijianma.setText(zxcode);
            }
        }
    }

    /**
     * Validates locally, then posts phone, password, SMS code and referral code; the referral code
     * is never checked, so it may be sent empty.
     */
    private void register() {
        final String inputPhoneNumber = phoneNumber.getText().toString();
        final String inputPassword = password.getText().toString();
        final String inputTuijianma = tuijianma.getText().toString();
        final String inputtsmscode = et_yanzhenggma.getText().toString();
        // The order of checks matters for messages: an empty phone or password is reported before
        // a missing SMS code.
        if (TextUtils.isEmpty(inputPhoneNumber) || TextUtils.isEmpty(inputPassword)) {
            showToast("用户名或密码不能为空", this);
            return;
        } else if (TextUtils.isEmpty(et_yanzhenggma.getText().toString())) {
            showToast("请输入验证码", this);
            return;
        }

        // The dialog is shown before the worker thread starts, and each callback path below
        // dismisses it.
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpManager oki = OkHttpManager.getInstance(Activity_register.this);
                try {
                    oki.register("https://203.0.113.10/jtxc/api.php/User/reg", inputPhoneNumber, inputPassword,inputtsmscode, inputTuijianma, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            dismissProgressDialog();
                            Log.d("lkw", "onFailure: " + e.getMessage() + "\n");
                            showToast("注册失败", Activity_register.this);
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The body is read on the callback thread before switching to the UI
                            // thread; a read error is handed to onFailure so the dialog still
                            // closes.
                            final String body;
                            try {
                                body = response.body().string();
                            } catch (IOException e) {
                                onFailure(call, e);
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        dismissProgressDialog();
                                        String result = body;
                                        result = ParseData.base64Parse(result);
                                        Log.d("lkw", "run: 注册后的返回值" + result);
                                        String[] message = ParseData.getInstance().parseRegisterData(result);
                                        Log.d("lkw", message[0] + "<---00--->" + message[1]);
                                        // The server message is shown whatever the code is, so
                                        // failures also show the server's own text.
                                        Toast.makeText(Activity_register.this, message[1], Toast.LENGTH_SHORT).show();
                                        // On "200" the caller receives the entered phone and
                                        // password under result code 1 in its onActivityResult,
                                        // and this screen closes.
                                        if (message[0].equals("200")) {
                                            Intent intent = new Intent();
                                            intent.putExtra("userName", inputPhoneNumber);
                                            intent.putExtra("password", inputPassword);
                                            setResult(1, intent);
                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d("lkw", "run_error:" + e.getMessage());
                                        showToast("注册失败", Activity_register.this);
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

    /**
     * Drives the SMS button label and uses the outer activity's tv_yanzhengma directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            tv_yanzhengma.setText("获取验证码");
            tv_yanzhengma.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {  // 计时过程显示
            // The button is disabled again on every tick; with 30500 ms left, 30500 / 1000 gives
            // "30秒".
            tv_yanzhengma.setEnabled(false);
            tv_yanzhengma.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
