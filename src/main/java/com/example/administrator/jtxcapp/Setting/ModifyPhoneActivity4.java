/*
 * Runs the last step of changing the account phone number to the one passed in as the "phone"
 * extra, first showing it with its middle digits masked. Tapping the code label starts a 60-second
 * countdown and requests a code on a background thread; any failure cancels the countdown and
 * re-enables the label. Submitting a six-character code calls modifyPhone. On code "200" the new
 * number is saved as the user name, and every activity in SaveActivityHelper.activityList is
 * closed along with this one. Both requests share the res field for the decoded reply.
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
import com.example.administrator.jtxcapp.Utils.SaveActivityHelper;
import com.example.administrator.jtxcapp.Utils.Tools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class ModifyPhoneActivity4 extends BaseActivity implements View.OnClickListener {
    private View back;
    /**
     * One timer per activity, reused for every request: 60000 ms in 1000 ms steps, so the label
     * counts down from about 59 to 1 before onFinish re-enables it.
     */
    TimeCount timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
    /**
     * Holds the Base64-decoded body of whichever reply came last; it is written on the OkHttp
     * thread and read later on the UI thread.
     */
    String res;
    private TextView tv_modifyphone4,tc_modifyphone4_getyanzhengma;
    private EditText et_modifyphone4;
    private String phone_temp;
    private Button btn_modifyphone4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone4);
        Intent intent=this.getIntent();
        // May be null if the extra is missing; getphoneNumber then leaves the hint text as laid
        // out, and the same value is sent with both requests.
        phone_temp=intent.getStringExtra("phone");
        initView();
    }

    //显示验证码将发送到的手机号，第4到7位用*代替
    private void getphoneNumber(String phone) {
        // Needs more than 6 characters so that indexes 3 to 6 exist. For example, 13812345678
        // keeps "138", masks indexes 3–6 and keeps "5678", giving 138****5678.
        if(!TextUtils.isEmpty(phone)&&phone.length()>6) {
            StringBuilder sb=new StringBuilder();
            for (int i = 0; i <phone.length() ; i++) {
                char c=phone.charAt(i);
                if (i>=3&&i<=6){
                    sb.append('*');
                }else {
                    sb.append(c);
                }
            }
            tv_modifyphone4.setText("验证码将会发送到"+sb.toString());

        }
    }
    private void initView() {
        back=findViewById(R.id.ac_modifyphone4_back);
        back.setOnClickListener(this);
        tv_modifyphone4=(TextView) findViewById(R.id.tv_modifyphone4);
        // Must follow the lookup of tv_modifyphone4, because getphoneNumber writes into that view.
        getphoneNumber(phone_temp);
        et_modifyphone4=(EditText) findViewById(R.id.et_modifyphone4);
        tc_modifyphone4_getyanzhengma=(TextView) findViewById(R.id.tc_modifyphone4_getyanzhengma);
        tc_modifyphone4_getyanzhengma.setOnClickListener(this);
        btn_modifyphone4=(Button) findViewById(R.id.btn_modifyphone4);
        btn_modifyphone4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ac_modifyphone4_back:
                finish();
                break;
            case R.id.tc_modifyphone4_getyanzhengma:
                // The countdown starts before the request is sent, so the label is disabled by the
                // first onTick. Only the failure paths undo this; a successful send lets it run to
                // the end.
                timeCount.start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // OkHttp calls back on its own thread, so every view change below goes
                        // through runOnUiThread.
                        OkHttpManager.getInstance(ModifyPhoneActivity4.this).sample("9", phone_temp, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.d("lkw", "onFailure:     验证码接口请求失败"+e.getMessage());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tc_modifyphone4_getyanzhengma.setText("获取验证码");
                                        tc_modifyphone4_getyanzhengma.setEnabled(true);
                                        // cancel() does not call onFinish, which is why the label
                                        // text and enabled state are restored by hand just above.
                                        timeCount.cancel();  //取消定时器
                                        showToast("获取失败",ModifyPhoneActivity4.this);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                res=response.body().string();
                                res=ParseData.base64Parse(res);
                                String[] message;
                                try {
                                    // parseRegisterData yields a status code in [0] and a server
                                    // message in [1]; here only a non-"200" code is handled.
                                    message=ParseData.getInstance().parseRegisterData(res);
                                    if (!message[0].equals("200")){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(message[1],ModifyPhoneActivity4.this);
                                                tc_modifyphone4_getyanzhengma.setText("获取验证码");
                                                tc_modifyphone4_getyanzhengma.setEnabled(true);
                                                timeCount.cancel();
                                            }
                                        });
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.d("lkw", "onResponse: 验证发送失败的原因"+e.getMessage());
                                }

                            }
                        });

                    }
                }).start();

                break;
            case R.id.btn_modifyphone4:
                // Checks only the length, which must be exactly 6; any characters are accepted,
                // and the request is never sent otherwise.
                if (et_modifyphone4.getText().toString().length()!=6){
                    showToast("验证码输入格式不正确",this);
                }else {
                    showProgressDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Sends the user's UID, the fixed "0", the code as typed and the new
                            // number from the intent.
                            OkHttpManager.getInstance(ModifyPhoneActivity4.this).modifyPhone(UserBean.getInstance().getUID(), "0", et_modifyphone4.getText().toString(), phone_temp, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    dismissProgressDialog();
                                    showToast("连接服务器失败",ModifyPhoneActivity4.this);
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The dialog is closed before the body is read, so it also
                                    // goes away when parsing later fails.
                                    dismissProgressDialog();
                                    res=response.body().string();
                                    res=ParseData.base64Parse(res);
                                    Log.d("lkw", "onResponse: "+res);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String[] message;
                                            try {
                                                message=ParseData.getInstance().parseRegisterData(res);
                                                // The server message is shown for every parsed
                                                // reply, success or not.
                                                showToast(message[1],ModifyPhoneActivity4.this);
                                                if(message[0].equals("200")){
                                                    // After a change succeeds, the new phone number
                                                    // becomes the stored user name and is written to
                                                    // local storage before the screens close.
                                                    UserBean.getInstance().setUserName(phone_temp);
                                                    Tools.outputUserBeanDesk(UserBean.getInstance(),ModifyPhoneActivity4.this);  //存入本地
                                                    finishActivity();
                                                }else if (message[0].equals("499")){
                                                    // A "499" code is handed to Tools.token; any other
                                                    // code only shows the message.
                                                    Tools.token(ModifyPhoneActivity4.this);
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

                break;
        }

    }
    public void finishActivity(){
        // If the list is empty nothing happens, and this activity stays open as well.
        if(SaveActivityHelper.activityList.size()!=0){
            for (int i = 0; i <SaveActivityHelper.activityList.size() ; i++) {
                SaveActivityHelper.activityList.get(i).finish();
                // On the last index the list is cleared, which makes the loop condition false, and
                // then this activity closes itself.
                if (i ==SaveActivityHelper.activityList.size()-1){
                    SaveActivityHelper.activityList.clear();
                    finish();      //最后关闭自己
                }

            }
        }
    }
    /**
     * Drives the code label: while running it is disabled and shows the seconds left, and when the
     * time is up it reads "重新获取" and accepts taps again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            tc_modifyphone4_getyanzhengma.setText("重新获取");
            tc_modifyphone4_getyanzhengma.setBackgroundResource(R.drawable.back_bai);
            tc_modifyphone4_getyanzhengma.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tc_modifyphone4_getyanzhengma.setEnabled(false);
            tc_modifyphone4_getyanzhengma.setBackgroundResource(R.drawable.back_bai);
            // millisUntilFinished is divided by 1000 and truncated, so 59400 shows as "59秒".
            tc_modifyphone4_getyanzhengma.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
