/*
 * Collects free-text feedback and submits it to the server's suggestion endpoint. onClick checks
 * that the device is online and the field is not empty. A background thread then builds a JSON
 * payload, Base64-encodes it with Base64Utils and sends it through OkHttpManager. The reply is
 * decoded with ParseData.base64Parse and handled on the UI thread, where the server's message is
 * toasted and the screen closes on success.
 */
package com.example.administrator.jtxcapp.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_feedBack extends BaseActivity implements View.OnClickListener{
    private View view;
    private EditText editText;
    private TextView commit;
    /**
     * Decoded reply body, written on the OkHttp callback thread and read in the runOnUiThread
     * block.
     */
    String res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        initView();
        initEvent();
    }

    private void initEvent() {
        view.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    private void initView() {
        view = findViewById(R.id.ac_feedback_back);
        editText = (EditText) findViewById(R.id.ac_feedbaco_edit);
        commit = (TextView) findViewById(R.id.ac_feedback_commit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ac_feedback_back:
                finish();
                break;

            case R.id.ac_feedback_commit:
                // When offline the commit tap sends nothing.
                if(super.isNetworkAvailable(this)) {
                    //判断是否为空，不为空再进行网络联接
                    if (TextUtils.isEmpty(editText.getText().toString())){
                        showToast("请填写反馈内容",this);
                    }else {
                        showProgressDialog();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final OkHttpManager ok = OkHttpManager.getInstance(Activity_feedBack.this);
                                //mid固定传0
                                String feed_mid = "0";
                                String feed_content = editText.getText().toString();

                                // The content goes through JSONObject.quote, which adds the
                                // surrounding quotes and escapes quotes and newlines, so text like
                                // He said "hi" stays valid JSON. uid and mid are placed directly
                                // between literal quotes.
                                String s = "{\"uid\":\""+UserBean.getInstance().getUID()+"\",\"mid\":\""+feed_mid+"\",\"sug_con\":"+JSONObject.quote(feed_content)+"}";
                                String param = Base64Utils.getBase64(s);
                                ok.getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/User/suggestion?paramJson="+
                                        param+"&access_token="+ UserBean.getInstance().getAccess_token(), new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        dismissProgressDialog();
                                        showToast("无法连接到服务器",Activity_feedBack.this);
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // Dismissed before parsing, so the dialog closes on every
                                        // reply whatever its code.
                                        dismissProgressDialog();
                                        res = response.body().string();
                                        res = ParseData.base64Parse(res);
                                        Log.d("lkw", "onResponse: "+res);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    //注册网络请求成功回调显示的方法。
                                                    String[] message = ParseData.getInstance().parseRegisterData(res);
                                                    Toast.makeText(Activity_feedBack.this,message[1],Toast.LENGTH_SHORT).show();
                                                    if (message[0].equals("200")){
                                                        finish();
                                                    }else if (message[0].equals("499")){
                                                        Tools.token(Activity_feedBack.this);
                                                    }
                                                } catch (JSONException e) {
                                                    // A reply that cannot be parsed is reported with the
                                                    // same connection-failure toast as onFailure.
                                                    e.printStackTrace();
                                                    showToast("无法连接到服务器",Activity_feedBack.this);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }).start();
                    }
                }
                break;
        }
    }
}
