/*
 * Runs a two-step phone verification before opening the password-setting screen. Tapping the code
 * view checks for an 11-character number, starts a 60-second countdown and requests an SMS code;
 * on success the server's uid is kept in a field. Tapping next checks for a 6-character code and
 * sends it with that uid, and a "200" reply opens ActivitySetPassword with the phone number.
 * Network calls run on new threads and return to the UI thread through runOnUiThread before
 * touching views.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Setting.ActivitySetPassword;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForget extends  BaseActivity implements View.OnClickListener{

    private EditText et_forget_phoneNumber;
    private EditText et_forget_yanzhenggma;
    private TextView tv_forget_yanzhengma;
    private Button btn_forgetnext;
    /**
     * Holds the latest decoded response body; both request callbacks overwrite it.
     */
    String res;
    /**
     * Set only when the code request returns "200". Until then it is null, and that null is what
     * the verify step sends.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initView();
    }

    private void initView() {
        findViewById(R.id.ac_forget_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_forget_phoneNumber = (EditText) findViewById(R.id.et_forget_phoneNumber);
        et_forget_yanzhenggma = (EditText) findViewById(R.id.et_forget_yanzhenggma);
        tv_forget_yanzhengma = (TextView) findViewById(R.id.tv_forget_yanzhengma);
        tv_forget_yanzhengma.setOnClickListener(this);
        btn_forgetnext = (Button) findViewById(R.id.btn_forgetnext);
        btn_forgetnext.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both inputs are read on every click, whichever view was tapped, and kept as finals for
        // the worker threads.
        final String phoneNumber = et_forget_phoneNumber.getText().toString();
        final String smsNumber = et_forget_yanzhenggma.getText().toString();
        switch (v.getId()){
            case R.id.tv_forget_yanzhengma:
                // Only the length is checked, so any 11-character text passes, e.g. 13800000000.
                // The countdown starts before the request, and its ticks keep the view disabled
                // while the request is in flight.
                if (phoneNumber.length()!=11){
                    showToast("请输入正确格式的手机号码",this);
                }else{
                    timeCount.start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // "7" is passed through unchanged; the verify step sends the same
                            // value as the last argument of findPayPassword.
                            OkHttpManager.getInstance(ActivityForget.this).sample("7", phoneNumber, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Log.d("lkw", "onFailure:     验证码接口请求失败"+e.getMessage());
                                    // On failure the view gets its idle text back, is re-enabled
                                    // and the timer is cancelled, so the user can ask again
                                    // without waiting out the countdown.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_forget_yanzhengma.setText("获取验证码");
                                            tv_forget_yanzhengma.setEnabled(true);
                                            timeCount.cancel();
                                            showToast("获取失败",ActivityForget.this);
                                        }
                                    });


                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    res = response.body().string();
                                    Log.d("lkw", "onResponse: "+res);
                                    res = ParseData.base64Parse(res);
                                    Log.d("lkw", "onResponse: "+res);
                                    try {
                                        // message[0] is the status code, message[1] the text shown
                                        // to the user, and message[2] a JSON string whose uid is
                                        // stored.
                                        final String[] message = ParseData.getInstance().parseRegisterData(res);
                                        if (!message[0].equals("200")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(message[1],ActivityForget.this);
                                                    tv_forget_yanzhengma.setText("获取验证码");
                                                    tv_forget_yanzhengma.setEnabled(true);
                                                    timeCount.cancel();
                                                }
                                            });

                                        } else {
                                            JSONObject jsonObject = new JSONObject(message[2]);
                                            uid = jsonObject.getString("uid");
                                            Log.d("lkw", "onResponse:  uid"+uid);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d("lkw", "onResponse: 验证发送失败的原因"+e.getMessage());
                                        // A parse error goes through onFailure, so the view and
                                        // the timer are reset the same way as after a network
                                        // failure.
                                        onFailure(call, new IOException(e));
                                    }
                                }
                            });
                        }
                    }).start();
                }
                break;
            case R.id.btn_forgetnext:
                // Only the length is checked; a 6-character code is sent even if no code was
                // requested.
                if (smsNumber.length()!=6){
                    showToast("验证码输入格式不正确",this);
                }else{
                    showProgressDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpManager.getInstance(ActivityForget.this).findPayPassword(uid, "0", smsNumber, "7", new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    dismissProgressDialog();
                                    showToast("连接服务器失败",ActivityForget.this);
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    dismissProgressDialog();
                                    res = response.body().string();
                                    Log.d("lkw", "onResponse: "+res);
                                    res = ParseData.base64Parse(res);
                                    Log.d("lkw", "onResponse: "+res);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                final String[] message = ParseData.getInstance().parseRegisterData(res);
                                                // On "200" the phone number is passed to
                                                // ActivitySetPassword under the key "phone". finish
                                                // is not called, so this activity stays on the back
                                                // stack.
                                                if (message[0].equals("200")) {
                                                    Intent intent=new Intent(ActivityForget.this,ActivitySetPassword.class);
                                                    intent.putExtra("phone",phoneNumber);
                                                    startActivity(intent);
                                                } else {
                                                    showToast(message[1],ActivityForget.this);
                                                }


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                showToast("验证失败",ActivityForget.this);
                                            }
                                        }
                                    });

                                }
                            });
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs 60000 ms in 1000 ms steps, so the tick values count down from about 60 seconds.
     */
    TimeCount timeCount = new TimeCount(60000, 1000);

    /**
     * Countdown that keeps the code view disabled while it runs and restores it at the end. It is
     * created with the activity, but start is only called after initView has assigned the view it
     * updates.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_forget_yanzhengma.setText("获取验证码");
            tv_forget_yanzhengma.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_forget_yanzhengma.setEnabled(false);
            // Integer division truncates, so 59400 ms shows as 59秒.
            tv_forget_yanzhengma.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
