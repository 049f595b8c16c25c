/*
 * Collects an account string and a holder name, submits them to the server, and closes the screen
 * when the server accepts them. The commit click validates both fields and calls addZFB. addZFB
 * sends the pair with OkHttpManager.addZFBNum from a new thread. Its callback base64-decodes the
 * body with ParseData, reads "code" and "message" from the JSON, and either shows the message and
 * finishes, or shows it and stays open.
 */
package com.example.administrator.jtxcapp.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBianJiZhangHao extends BaseActivity implements View.OnClickListener {
    private View view_zhbianji_back;
    private EditText et_bjzh_zhifubao;
    private EditText et_bjzh_zhifubaoName;
    private TextView tv_bjzh_commit;
    /**
     * Both fields start empty and are overwritten with the text box contents on each commit click.
     */
    String zhifubao = "";
    String name = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bian_ji_zhang_hao);
        initView();
        if (!zhifubao.equals("")){
            //光标自动到末尾
            et_bjzh_zhifubao.setText(zhifubao);
            et_bjzh_zhifubao.setSelection(zhifubao.length());
        }
    }

    public void initView(){
        view_zhbianji_back = findViewById(R.id.view_zhbianji_back);
        et_bjzh_zhifubao = findViewById(R.id.et_bjzh_zhifubao);
        et_bjzh_zhifubaoName = findViewById(R.id.et_bjzh_zhifubaoName);
        tv_bjzh_commit = findViewById(R.id.tv_bjzh_commit);
        view_zhbianji_back.setOnClickListener(this);
        tv_bjzh_commit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_zhbianji_back:
                finish();
                break;
            case R.id.tv_bjzh_commit:
                // The text is compared as typed, so a value of only spaces counts as non-empty and
                // is sent.
                zhifubao = et_bjzh_zhifubao.getText().toString();
                name = et_bjzh_zhifubaoName.getText().toString();
                if (!zhifubao.equals("") && !name.equals("")){
                    addZFB(zhifubao,name);
                }else{
                    showToast("账号或姓名不可为空",ActivityBianJiZhangHao.this);
                }
                break;
        }
    }



    /**
     * The request is started from a new thread, and the result arrives only through the Callback
     * below. The caller gets nothing back and cannot wait for the outcome.
     */
    public void addZFB(final String content,final String ZFName){
        final OkHttpManager okHttp = OkHttpManager.getInstance(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                okHttp.addZFBNum(content, ZFName, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast("无法连接到服务器", ActivityBianJiZhangHao.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so the decoded string is the only copy
                        // kept.
                        String data = response.body().string();
                        data = ParseData.base64Parse(data);
                        Log.d("lkw", "onResponse: 添加支付宝账号 "+data);
                        //json解析
                        try {
                            JSONObject jo = new JSONObject(data);
                            // optString yields an empty string when "code" is missing, so such a
                            // reply takes the else branch like any other non-200 code.
                            final String code = jo.optString("code");
                            final String message = jo.optString("message");
                            // Any code other than "200" shows the server's message and leaves
                            // the screen open.
                            if (code.equals("200")) {
                                //添加成功后提示并返回上一个界面
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(message,ActivityBianJiZhangHao.this);
                                    }
                                });
                                // finish is called right after the toast is posted, so the message
                                // appears while the screen closes.
                                finish();
                            } else {
                                showToast(message, ActivityBianJiZhangHao.this);
                            }
                        } catch (JSONException e) {
                            // A body that does not parse as JSON only prints a stack trace, and
                            // the user sees no message.
                            e.printStackTrace();
                        }

                    }
                });
            }
        }).start();
    }
}
