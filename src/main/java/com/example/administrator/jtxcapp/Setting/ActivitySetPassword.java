/*
 * Collects a new password and its confirmation for the phone number passed in the launching
 * Intent's "phone" extra, and submits them to the server through OkHttpManager.setPassword. The
 * response body is decoded with ParseData.base64Parse and stored in res. It is then parsed on the
 * UI thread, and the page closes only when the returned code is "200"; any other code shows the
 * server text and keeps the page open.
 */
package com.example.administrator.jtxcapp.Setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.administrator.jtxcapp.Activity.BaseActivity;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class ActivitySetPassword extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "phone" Intent extra in onCreate. It stays null if the launcher did not
     * supply it, and it is sent as it stands.
     */
    private String phone;
    private EditText et_setpsw_newpsw;
    private EditText et_setypsw_confire_new_psw;
    private Button btn_setpsw_sure;
    /**
     * Holds the decoded reply, written in onResponse and read by the Runnable that onResponse
     * posts to the UI thread.
     */
    String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        phone = getIntent().getStringExtra("phone");
        initView();
    }

    private void initView() {
        findViewById(R.id.ac_setPassword_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_setpsw_newpsw = (EditText) findViewById(R.id.et_setpsw_newpsw);
        et_setypsw_confire_new_psw = (EditText) findViewById(R.id.et_setypsw_confire_new_psw);
        btn_setpsw_sure = (Button) findViewById(R.id.btn_setpsw_sure);
        btn_setpsw_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both entries are read on every click, before the view id is checked. This screen does no
        // local comparison of them, so both values go straight to the server.
        final String number = et_setpsw_newpsw.getText().toString();
        final String comfirm_number = et_setypsw_confire_new_psw.getText().toString();
        switch (v.getId()) {
            case R.id.btn_setpsw_sure:
                //设置密码
                showProgressDialog();
                // The fourth argument is the fixed string "7". Both callback paths hide the
                // progress dialog shown just above.
                OkHttpManager.getInstance(ActivitySetPassword.this).setPassword(phone, number, comfirm_number,"7",new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast("失败", ActivitySetPassword.this);
                        dismissProgressDialog();
                        showToast("连接服务器失败",ActivitySetPassword.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        // string() reads the whole body and can be called only once, so the text
                        // is kept before decoding.
                        res = response.body().string();
                        res = ParseData.base64Parse(res);
                        Log.d("lkw", "onResponse: "+res);
                        ActivitySetPassword.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // message[0] is the status code and message[1] the text shown
                                    // to the user. For example, a reply of "200" with some text
                                    // toasts the text and closes the page, while any other code
                                    // toasts and stays.
                                    String[] message = ParseData.getInstance().parseRegisterData(res);

                                    showToast(message[1], ActivitySetPassword.this);
                                    if (message[0].equals("200")) {
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

}
