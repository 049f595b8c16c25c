/*
 * Lets the user choose a six-character payment password, entered twice, and submits it with
 * OkHttpManager.setPayPassword on a worker thread. The typeset value from the launching Intent is
 * passed along unchanged. On a "200" reply the shared UserBean is marked with pay_password "1" and
 * written out with Tools.outputUserBeanDesk, which is the value Activity_ipayment checks before it
 * opens this screen again. A "499" reply is handed to Tools.token.
 */
package com.example.administrator.jtxcapp.Setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class ActivitySetPayPassword extends BaseActivity implements View.OnClickListener {

    private View back;
    private EditText et_setPaypsw_oldpsw;
    private EditText et_comfirmPaypsw_newpsw;
    private Button btn_setPaypsw_sure;
    /**
     * Holds the decoded reply text, written in onResponse and read by the Runnable it posts to the
     * UI thread.
     */
    String result;
    /**
     * Read from the "typeset" extra after initView runs; it is 0 when the extra is absent.
     */
    private int typeset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        initView();
        typeset = getIntent().getIntExtra("typeset", 0);
    }

    private void initView() {
        back = findViewById(R.id.ac_setPayPassword_back);
        back.setOnClickListener(this);
        et_setPaypsw_oldpsw = (EditText) findViewById(R.id.et_setPaypsw_oldpsw);
        et_comfirmPaypsw_newpsw = (EditText) findViewById(R.id.et_comfirmPaypsw_newpsw);
        btn_setPaypsw_sure = (Button) findViewById(R.id.btn_setPaypsw_sure);
        btn_setPaypsw_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_setPayPassword_back:
                finish();
                break;
            case R.id.btn_setPaypsw_sure:
                final String mima1 = et_setPaypsw_oldpsw.getText().toString();
                final String mima2 = et_comfirmPaypsw_newpsw.getText().toString();
                // temp_a is true unless both entries have a length of exactly 6, and temp_b is
                // true if either entry is empty. Either flag blocks the request.
                boolean temp_a = (mima1.length() == 6 && mima2.length() == 6) ? false : true;
                boolean temp_b = (TextUtils.isEmpty(mima1) | TextUtils.isEmpty(mima2)) ? true : false;
                // The match check runs first. So "123456" against "123457" shows the mismatch
                // toast and leaves the switch, while "12345" entered twice passes here and then
                // fails the length check below.
                if (!mima1.equals(mima2)) {
                    showToast("两次密码输入不一致", this);
                    break;
                }
                if (temp_a || temp_b) {
                    Toast.makeText(ActivitySetPayPassword.this, "支付密码必须是6位", Toast.LENGTH_SHORT).show();
                } else {
                    showProgressDialog();
                    // setPayPassword is declared to throw IOException, so it is called inside a
                    // new thread's try block. The progress dialog opened just before is dismissed
                    // in both callbacks.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                OkHttpManager.getInstance(ActivitySetPayPassword.this).setPayPassword(mima1, mima2, typeset, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.d("lkw", "onFailure: 设置支付密码失败的原因是" + e.getMessage());
                                        dismissProgressDialog();
                                        showToast("连接服务器失败", ActivitySetPayPassword.this);
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        dismissProgressDialog();
                                        // The body can be read only once, so it is decoded right
                                        // away and shared through the result field.
                                        result = response.body().string();
                                        result = ParseData.base64Parse(result);
                                        ActivitySetPayPassword.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    String[] message = ParseData.getInstance().parseRegisterData(result);
                                                    Toast.makeText(ActivitySetPayPassword.this, message[1], Toast.LENGTH_SHORT).show();
                                                    // On success both the server text and a fixed
                                                    // success toast appear. The cached user is then
                                                    // updated and saved before the page closes, so the
                                                    // "1" flag is still there for later screens.
                                                    if (message[0].equals("200")) {
                                                        Toast.makeText(ActivitySetPayPassword.this, "设置支付密码成功", Toast.LENGTH_SHORT).show();
                                                        UserBean.getInstance().setPay_password("1");
                                                        Tools.outputUserBeanDesk(UserBean.getInstance(), ActivitySetPayPassword.this);
                                                        finish();
                                                    } else if (message[0].equals("499")) {
                                                        Tools.token(ActivitySetPayPassword.this);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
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
                break;
        }
    }
}
