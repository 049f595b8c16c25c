/*
 * Changes the payment password: the user enters the old one and the new one twice. A tap on
 * confirm first checks that the two new entries match, then that none of the three is empty. Only
 * after both checks does it call modifytPayPassword on a worker thread. The reply is
 * base64-decoded and parsed on the UI thread. A 200 status closes the screen, and 499 hands off to
 * Tools.token.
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
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class ActivityModifyPayPassword extends BaseActivity implements View.OnClickListener {
    private EditText et_modifyPaypsw_oldpsw,et_modifyPaypsw_newpsw,et_modifyPaypsw_confire_new_psw;
    private View back;
    private Button btn_modifyPaypsw_sure;
    /**
     * Decoded reply body. It is written on the OkHttp callback thread and read inside the posted
     * UI runnable.
     */
    String result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_password);
        initView();
    }

    private void initView() {
        et_modifyPaypsw_oldpsw = (EditText) findViewById(R.id.et_modifyPaypsw_oldpsw);
        et_modifyPaypsw_newpsw = (EditText) findViewById(R.id.et_modifyPaypsw_newpsw);
        et_modifyPaypsw_confire_new_psw = (EditText) findViewById(R.id.et_modifyPaypsw_confire_new_psw);
        back = findViewById(R.id.ac_modifyPayPassword_back);

        btn_modifyPaypsw_sure = (Button) findViewById(R.id.btn_modifyPaypsw_sure);
        btn_modifyPaypsw_sure.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ac_modifyPayPassword_back:
                finish();
                break;

                /**提交重设密码的请求*/
            case R.id.btn_modifyPaypsw_sure:
                // The match check comes first. Three empty fields are equal strings, so they pass
                // here and get "请填写完整" from the next check. New abc with confirm abd fails here
                // even if the old field is empty.
                if (!et_modifyPaypsw_confire_new_psw.getText().toString().equals(et_modifyPaypsw_newpsw.getText().toString())){
                    Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_modifyPaypsw_confire_new_psw.getText().toString())
                        || TextUtils.isEmpty(et_modifyPaypsw_newpsw.getText().toString())
                        || TextUtils.isEmpty(et_modifyPaypsw_oldpsw.getText().toString())){
                    Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
                }else {
                    OkHttpManager.getInstance(ActivityModifyPayPassword.this);
                    // The three entries are copied into final locals on the main thread, so the
                    // worker thread and callbacks never touch the EditTexts.
                    final String mima1 = et_modifyPaypsw_oldpsw.getText().toString();
                    final String mima2 = et_modifyPaypsw_newpsw.getText().toString();
                    final String mima3 = et_modifyPaypsw_confire_new_psw.getText().toString();
                    // Shown before the worker starts; both OkHttp callbacks dismiss it.
                    showProgressDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // modifytPayPassword must declare IOException, since Java rejects a
                            // catch for a checked exception the try body cannot throw. That path
                            // only prints the stack trace.
                            try {
                                OkHttpManager.getInstance(ActivityModifyPayPassword.this).modifytPayPassword(mima1, mima2, mima3, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.d("lkw", "onFailure: 设置支付密码失败的原因是"+e.getMessage());
                                        dismissProgressDialog();
                                        showToast("连接服务器失败",ActivityModifyPayPassword.this);
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // Dismissed before the body is read, and the reply is
                                        // base64-decoded like the other payment calls.
                                        dismissProgressDialog();
                                        result = response.body().string();
                                        result = ParseData.base64Parse(result);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The server message at index 1 is toasted whatever
                                                    // the status at index 0 is.
                                                    String []res = ParseData.getInstance().parseRegisterData(result);
                                                    Toast.makeText(ActivityModifyPayPassword.this, res[1], Toast.LENGTH_SHORT).show();
                                                    // 200 closes the screen. 499 goes to Tools.token.
                                                    // Any other code leaves the form open, so the user
                                                    // can edit it and try again.
                                                    if (res[0].equals("200")){    //判断重设支付密码是否成功
                                                        Toast.makeText(ActivityModifyPayPassword.this, res[1], Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }else if (res[0].equals("499")){
                                                        //重新登陆
                                                        Tools.token(ActivityModifyPayPassword.this);
                                                    }
                                                } catch (JSONException e) {
                                                    // A reply that is not valid JSON is only logged; no
                                                    // toast is shown and the screen stays open.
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
