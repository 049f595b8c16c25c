/*
 * Second step of changing the phone number: the user re-enters the password. It is checked by
 * calling OkHttpManager.login with the cached UserBean user name. A "200" reply opens
 * ModifyPhoneActivity3, and any other code shows a wrong-password toast. saveActivity records this
 * page in SaveActivityHelper.activityList only when the list already holds exactly one entry, so
 * the page takes the second slot, and ModifyPhoneActivity3 relies on the resulting size of 2.
 */
package com.example.administrator.jtxcapp.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.administrator.jtxcapp.Activity.BaseActivity;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.SaveActivityHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class ModifyPhoneActivity2 extends BaseActivity implements View.OnClickListener {

    private EditText tv_phone2_mima;

    private Button btn_phone2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone2);
        initView();
        saveActivity();
    }

    private void initView() {
        findViewById(R.id.ac_phone2_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_phone2_mima = (EditText) findViewById(R.id.tv_phone2_mima);

        btn_phone2 = (Button) findViewById(R.id.btn_phone2);
        btn_phone2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phone2:
                sure();
                break;
        }
    }

    /**
     * An empty entry stops here with a prompt and sends no request. Any non-empty text is sent,
     * with no length check.
     */
    private void sure() {
        final String mima = tv_phone2_mima.getText().toString();
        if (TextUtils.isEmpty(mima)) {
            showToast("请输入密码", this);
            return;
        }
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The login call is declared to throw IOException, which is why it runs in a
                    // worker thread inside a try block. The last two arguments before the callback
                    // are the fixed values "0" and "".
                    OkHttpManager.getInstance(ModifyPhoneActivity2.this).login("https://203.0.113.10/jtxc/api.php/User/login", UserBean.getInstance().getUserName(), mima, "0", "", new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            dismissProgressDialog();
                            showToast("连接服务器失败", ModifyPhoneActivity2.this);
                            showToast("网络请求失败", ModifyPhoneActivity2.this);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The dialog is dismissed before the body is read, so a parse failure
                            // below does not leave it open.
                            dismissProgressDialog();
                            String res = response.body().string();
                            res = ParseData.base64Parse(res);
                            try {
                                // The reply is parsed directly in onResponse, and only code "200"
                                // advances. For example, "200" opens ModifyPhoneActivity3, while
                                // any other code, such as "499", shows the wrong-password toast
                                // and keeps this page.
                                String[] message = ParseData.getInstance().parseRegisterData(res);
                                if (message[0].equals("200")) {
                                    startActivity(new Intent(ModifyPhoneActivity2.this, ModifyPhoneActivity3.class));
                                } else {
                                    showToast("密码错误", ModifyPhoneActivity2.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void saveActivity() {
        // Example: if the list has one entry, it grows to 2 and this page is kept. Opening the
        // page again finds a size of 2 and does not add it a second time.
        boolean temp = SaveActivityHelper.activityList.size() == 1 ? true : false;
        if (temp) {
            SaveActivityHelper.activityList.add(this);
        }
    }
}
