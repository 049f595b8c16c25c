/*
 * Signs the user in either with a password or with an SMS code, and shows only the input rows for
 * the chosen mode. Two tab-like buttons set loginType to "0" (password) or "1" (SMS) and swap the
 * matching rows. The login button goes ahead only when isNetworkAvailable reports a network and
 * the agreement checkbox is ticked. login() then checks the fields and calls OkHttpManager.login
 * on a worker thread, base64-decodes the reply and, on code "200", stores the UID and phone number
 * in the UserBean singleton, saves it with Tools.outputUserBeanDesk, returns result 1 and may
 * download the header image before finishing. The SMS button runs a shared 60-second TimeCount
 * that keeps the button disabled until it ends or a request fails.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.json.JSONObject;

public class Activity_login extends BaseActivity implements View.OnClickListener {

    private TextView tv_login_smscode;
    private EditText et_login_smscode;
    private TextView tv_login_ruler;
    //点击密码登入按钮
    private TextView ac_login_mima;
    //点击验证码登入
    private TextView ac_login_yanzheng;
    private EditText editText_password;
    private EditText editText_userName;
    /**
     * Holds "0" for password mode or "1" for SMS mode. It is sent as-is to the login API and
     * decides which second field login() requires.
     */
    private String loginType = "0";
    /**
     * Tapping the checkbox only copies its state into check; login reads that copy.
     */
    private CheckBox cb_login;

    /**
     * line1 and line3 belong to password mode, line2 and line4 to SMS mode; the two tab cases in
     * onClick always show one pair and hide the other.
     */
    private LinearLayout line1;
    private LinearLayout line2;
    private LinearLayout line3;
    private LinearLayout line4;

    private TextView login;
    private TextView loginToResgister;
    /**
     * Starts false and is written only by the checkbox listener, so the login button does nothing
     * until the box has been ticked.
     */
    private boolean check;

    private View back;
    private TextView ac_login_forget;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // initView must come first, because initEvent calls setOnClickListener on the fields it
        // assigns and would throw a NullPointerException on null views.
        initView();
        initEvent();
    }

    private void initEvent() {
        ac_login_mima.setOnClickListener(this);
        ac_login_yanzheng.setOnClickListener(this);
        loginToResgister.setOnClickListener(this);
        back.setOnClickListener(this);
        login.setOnClickListener(this);
        tv_login_smscode.setOnClickListener(this);
        tv_login_ruler.setOnClickListener(this);
    }

    private void initView() {
        ac_login_mima = (TextView) findViewById(R.id.ac_login_mimadengdenglu);
        ac_login_yanzheng = (TextView) findViewById(R.id.ac_login_yanzhengmadenglu);

        line1 = (LinearLayout) findViewById(R.id.ac_login_line_mimadenglu);
        line2 = (LinearLayout) findViewById(R.id.ac_login_line_yanzhengma);
        line3 = (LinearLayout) findViewById(R.id.ac_login_line_mimadenglu2);
        line4 = (LinearLayout) findViewById(R.id.ac_login_line_yanzhengma2);
        loginToResgister = (TextView) findViewById(R.id.ac_login_loginToResgi);
        back = findViewById(R.id.ac_login_back);
        editText_password = (EditText) findViewById(R.id.ac_login_password);
        editText_userName = (EditText) findViewById(R.id.ac_login_userName);
        ac_login_forget = (TextView) findViewById(R.id.ac_login_forget);
        ac_login_forget.setOnClickListener(this);

        login = (TextView) findViewById(R.id.ac_login);

        //注册验证码和输入框和验证码登入协议
        tv_login_smscode = (TextView) findViewById(R.id.tv_login_smscode);
        et_login_smscode = (EditText) findViewById(R.id.et_login_smscode);
        tv_login_ruler = (TextView) findViewById(R.id.tv_login_ruler);
        cb_login = (CheckBox) findViewById(R.id.cb_login);
        //协议复选框选中事件
        cb_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                check = isChecked;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            editText_userName.setText(data.getStringExtra("userName"));
            editText_password.setText(data.getStringExtra("password"));
        }
    }

    /**
     * One timer is shared by every SMS request and is created with the activity, before onCreate.
     * With 60000 ms total and 1000 ms ticks, onTick shows the remaining whole seconds, e.g. 45300
     * ms left shows 45秒.
     */
    TimeCount timeCount = new TimeCount(60000, 1000);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_login_back:
                finish();
                break;
            // Password tab: it turns highlighted, the SMS tab turns plain, and only the password
            // rows stay visible.
            case R.id.ac_login_mimadengdenglu:
                ac_login_mima.setBackgroundColor(getResources().getColor(R.color.chengse));
                ac_login_yanzheng.setBackgroundColor(getResources().getColor(R.color.baise));
                ac_login_yanzheng.setTextColor(getResources().getColor(R.color.login));
                ac_login_mima.setTextColor(getResources().getColor(R.color.baise));
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.GONE);

                loginType = "0";
                break;
            // SMS tab: the mirror of the password case, switching loginType to "1".
            case R.id.ac_login_yanzhengmadenglu:
                ac_login_yanzheng.setBackgroundColor(getResources().getColor(R.color.chengse));
                ac_login_mima.setBackgroundColor(getResources().getColor(R.color.baise));
                ac_login_mima.setTextColor(getResources().getColor(R.color.login));
                ac_login_yanzheng.setTextColor(getResources().getColor(R.color.baise));

                line2.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
                line4.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);

                loginType = "1";
                break;

            case R.id.tv_login_smscode://获取验证码
                // Declared final so the anonymous thread and callbacks can capture the number
                // typed into the user-name field.
                final String tempPhone = editText_userName.getText().toString();
                // Only the length is checked here. Anything other than 11 characters gets a toast,
                // and neither the timer nor the request starts.
                if (tempPhone.length() == 11) {
                    // The timer starts before the request, so the button is disabled at once. The
                    // failure paths call cancel(), which does not run onFinish, so they restore
                    // the label and enable the button themselves.
                    timeCount.start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // OkHttp runs these callbacks on its own thread, which is why every
                            // view change below goes through runOnUiThread.
                            OkHttpManager.getInstance(Activity_login.this).sample("1", tempPhone, new Callback() {//短信验证码调取用手机号输入框的数据
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("验证码发送失败", Activity_login.this);
                                            timeCount.cancel();
                                            tv_login_smscode.setText("获取验证码");
                                            tv_login_smscode.setEnabled(true);
                                        }
                                    });

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    try {
                                        Log.d("lkw", "onResponse: 11111111");
                                        String res = response.body().string();
                                        // The server reply is base64 text; it has to be decoded
                                        // before it can be read as JSON.
                                        res = ParseData.base64Parse(res);

                                        Log.d("lkw", "onResponse: 登录界面发送验证码获取结果************ " + res);
                                        String message[] = new String[3];
                                        JSONObject jsonObject = new JSONObject(res);
                                        message[0] = jsonObject.getInt("code") + "";
                                        // Only a code other than 200 resets the button. A 200
                                        // reply leaves the countdown running until onFinish.
                                        if (!message[0].equals("200")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast("获取失败", Activity_login.this);
                                                    timeCount.cancel();
                                                    tv_login_smscode.setText("获取验证码");
                                                    tv_login_smscode.setEnabled(true);
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Sends a malformed reply down the same path as a network
                                        // failure, so the user sees the toast and the button comes
                                        // back either way.
                                        onFailure(call, new IOException(e));
                                    }
                                }

                            });
                        }
                    }).start();

                } else {
                    showToast("请输入正确格式的手机号码", Activity_login.this);
                }
                break;
            case R.id.ac_login_loginToResgi:
                // Request code 1; the register screen's reply comes back through onActivityResult
                // to pre-fill the fields.
                startActivityForResult(new Intent(this, Activity_register.class), 1);
                break;
            case R.id.tv_login_ruler://点击进入注册服务协议
                startActivity(new Intent(this, Activity_serviceRuler.class));
                break;
            case R.id.ac_login_forget://点击进入忘记密码界面
                Intent intent = new Intent(this, ActivityForget.class);
                startActivity(intent);
                break;
            case R.id.ac_login:
                Log.d("lkw", "onClick:  登录按钮已经点击");
                boolean isNet = isNetworkAvailable(this);
                // Without a network, or with the agreement unticked, the click ends here with no
                // message.
                if(isNet){
                    if (check) {
                        login();
                    }
                }


                break;
        }
    }

    /**
     * Checks the input, then runs the login request and its result handling across a worker
     * thread, OkHttp's callback thread and the UI thread.
     */
    private void login() {

        final String inputPhoneNumber = editText_userName.getText().toString();
        final String inputPassword = editText_password.getText().toString();
        final String inputSmscode = et_login_smscode.getText().toString();
        // An empty phone number stops here. Otherwise only the field for the current mode is
        // required: the password for "0", the SMS code for "1". The other field is still sent with
        // whatever it holds.
        if (TextUtils.isEmpty(inputPhoneNumber)) {
            showToast("用户名不能为空", Activity_login.this);
        } else {
            if (loginType.equals("0")) {
                if (TextUtils.isEmpty(inputPassword)) {
                    showToast("密码不能为空", Activity_login.this);
                    return;
                }
            } else if (loginType.equals("1")) {
                if (TextUtils.isEmpty(inputSmscode)) {
                    showToast("验证码不能为空", Activity_login.this);
                    return;
                }
            }
            // The progress dialog is shown before the thread starts, and each result branch below
            // dismisses it.
            showProgressDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpManager okHttpManager = OkHttpManager.getInstance(Activity_login.this);
                    Log.d("lkw", "run: 正要调取登录接口");
                    try {
                        // Phone, password, loginType and SMS code all go in one call.
                        // OkHttpManager.login is declared to throw IOException, which is caught at
                        // the end of run().
                        okHttpManager.login("https://203.0.113.10/jtxc/api.php/User/login", inputPhoneNumber, inputPassword, loginType, inputSmscode, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                dismissProgressDialog();
                                Log.d("lkw", "onFailure: 登录的网络请求失败结果" + e.getMessage());
                                showToast("登录失败", Activity_login.this);
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                // body stays null if the response cannot be read, and the UI block
                                // then treats that as a failed login.
                                String body = null;
                                try {
                                    body = response.body().string();
                                    body = ParseData.base64Parse(body);
                                    Log.d("lkw", "登录后获取的数据 " + body);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                final String result = body;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String message[] = new String[3];
                                        if (result != null) {
                                            try {
                                                // parseLoginData returns the code at [0], the
                                                // message shown to the user at [1] and, on success,
                                                // the UID at [2].
                                                message = ParseData.getInstance().parseLoginData(result);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismissProgressDialog();
                                                showToast("登录失败", Activity_login.this);
                                                return;
                                            }
                                            // The server's message is shown whether the login
                                            // succeeded or not.
                                            showToast(message[1], Activity_login.this);
                                            if (message[0].equals("200")) {
                                                Intent intent2 = new Intent();
                                                // Show name and header are read from UserBean after
                                                // parseLoginData has run and are handed back to the
                                                // calling screen.
                                                intent2.putExtra("showname", UserBean.getInstance().getShow_name());
                                                intent2.putExtra("image", UserBean.getInstance().getHeader());
                                                Log.d("lkw", "run: intent传回的showname值" + UserBean.getInstance().getShow_name());

                                                UserBean.getInstance().setUID(message[2]);
                                                UserBean.getInstance().setUserName(inputPhoneNumber);
                                                // The user record is saved before setResult, so the
                                                // caller finds it stored when this screen closes.
                                                Tools.outputUserBeanDesk(UserBean.getInstance(), Activity_login.this);
                                                setResult(1, intent2);


                                                if (UserBean.getInstance().getHeader().equals("http://")) {
                                                    Log.d("lkw", "run:   登录后没有图片");
                                                    finish();
                                                    //有头像图片调取接口获取图片
                                                } else {
                                                    // Otherwise the blocking image fetch runs on another
                                                    // worker thread, and the UI thread receives the
                                                    // Bitmap and saves it as image.png in the private
                                                    // cache.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            final Bitmap bitmap = OkHttpManager.getInstance(Activity_login.this).getHttpImageHeader(UserBean.getInstance().getHeader());
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Both branches dismiss the dialog and close the
                                                                    // screen; a null bitmap only skips the save.
                                                                    if(bitmap != null ){
                                                                        new Tools().saveBitmapToSDCardPrivateCacheDir(bitmap, "image.png", Activity_login.this);
                                                                        //图片下载成功关闭进度条(存不下也一样,登录已成功)
                                                                        dismissProgressDialog();
                                                                        finish();
                                                                    }else {
                                                                        dismissProgressDialog();
                                                                        finish();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }).start();

                                                }
                                            } else {
                                                // On a non-200 code the screen stays open after the
                                                // toast, so the user can correct the input and
                                                // retry.
                                                dismissProgressDialog();
                                            }
                                        } else {
                                            dismissProgressDialog();
                                            showToast("登录失败", Activity_login.this);
                                        }
                                    }
                                });


                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * An inner (non-static) class, so its callbacks can reach tv_login_smscode of the enclosing
     * activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Runs only when the full 60 s pass. cancel() skips it, which is why the failure paths
            // reset the label themselves.
            tv_login_smscode.setText("获取验证码");
            tv_login_smscode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disables the button on every tick, not only the first, so it stays locked for the
            // whole countdown.
            tv_login_smscode.setEnabled(false);
            tv_login_smscode.setText(millisUntilFinished / 1000 + "秒");

        }
    }
}
