/*
 * Lets the user choose one of five options for the comment whose id arrives in the launching
 * Intent's "pingLunId" extra, then submit it to the server. Each option row sets JUBAO to a value
 * from 1 to 5 and shows only its own indicator image. The confirm button submits only when
 * UserBean holds a non-empty UID. The request goes through OkHttpManager.pingLunJuBao on a new
 * thread, and the reply is decoded by ParseData, parsed as JSON and its message toasted. On code
 * 200 the screen opens ActivityJuBaoSuccess and closes itself.
 */
package com.example.administrator.jtxcapp.Merchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ActivityJuBao extends AppCompatActivity implements View.OnClickListener {

    private View viewBack;//返回视图
    /**
     * 举报类型布局篇
     */
    private LinearLayout ll_jubao_sqds;
    private LinearLayout ll_jubao_zzmg;
    private LinearLayout ll_jubao_eydh;
    private LinearLayout ll_jubao_wf;
    private LinearLayout ll_jubao_qt;//其他

    private ImageView iv_jubao_sqds;
    private ImageView iv_jubao_zzmg;
    private ImageView iv_jubao_eydh;
    private ImageView iv_jubao_wf;
    private ImageView iv_jubao_qt;

    private String pingLunId;//评论的id
    /**
     * Starts at 5, the same value the ll_jubao_qt row sets, so a submit before any row is tapped
     * sends 5.
     */
    private int JUBAO=5;//举报类型值
    private TextView tv_jubao_sure;//确认举报

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ju_bao);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // request unchanged.
        pingLunId = intent.getStringExtra("pingLunId");
        Log.d("lkw", "onCreate: 举报评论的id→"+pingLunId);

        initView();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; earlier it
     * would return null and the setOnClickListener calls below would throw.
     */
    public void initView() {
        viewBack = findViewById(R.id.view_jubao_back);
        ll_jubao_sqds = (LinearLayout) findViewById(R.id.ll_jubao_sqds);
        ll_jubao_zzmg = (LinearLayout) findViewById(R.id.ll_jubao_zzmg);
        ll_jubao_eydh = (LinearLayout) findViewById(R.id.ll_jubao_eydh);
        ll_jubao_wf = (LinearLayout) findViewById(R.id.ll_jubao_wf);
        ll_jubao_qt = (LinearLayout) findViewById(R.id.ll_jubao_qt);
        iv_jubao_sqds = (ImageView) findViewById(R.id.iv_jubao_sqds);
        iv_jubao_zzmg = (ImageView) findViewById(R.id.iv_jubao_zzmg);
        iv_jubao_eydh = (ImageView) findViewById(R.id.iv_jubao_eydh);
        iv_jubao_wf = (ImageView) findViewById(R.id.iv_jubao_wf);
        iv_jubao_qt = (ImageView) findViewById(R.id.iv_jubao_qt);
        tv_jubao_sure = (TextView) findViewById(R.id.tv_jubao_sure);

        // All seven clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        viewBack.setOnClickListener(this);
        ll_jubao_sqds.setOnClickListener(this);
        ll_jubao_zzmg.setOnClickListener(this);
        ll_jubao_eydh.setOnClickListener(this);
        ll_jubao_wf.setOnClickListener(this);
        ll_jubao_qt.setOnClickListener(this);
        tv_jubao_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each option case writes JUBAO and makes only its own image visible, so exactly one
        // indicator shows after any tap. For example, tapping ll_jubao_eydh sets JUBAO to 3, shows
        // iv_jubao_eydh and hides the other four.
        switch (v.getId()) {
            case R.id.view_jubao_back:
                finish();
                break;
            case R.id.ll_jubao_sqds:
                JUBAO=1;
                iv_jubao_sqds.setVisibility(View.VISIBLE);
                iv_jubao_zzmg.setVisibility(View.INVISIBLE);
                iv_jubao_eydh.setVisibility(View.INVISIBLE);
                iv_jubao_wf.setVisibility(View.INVISIBLE);
                iv_jubao_qt.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_jubao_zzmg:
                JUBAO=2;
                iv_jubao_sqds.setVisibility(View.INVISIBLE);
                iv_jubao_zzmg.setVisibility(View.VISIBLE);
                iv_jubao_eydh.setVisibility(View.INVISIBLE);
                iv_jubao_wf.setVisibility(View.INVISIBLE);
                iv_jubao_qt.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_jubao_eydh:
                JUBAO=3;
                iv_jubao_sqds.setVisibility(View.INVISIBLE);
                iv_jubao_zzmg.setVisibility(View.INVISIBLE);
                iv_jubao_eydh.setVisibility(View.VISIBLE);
                iv_jubao_wf.setVisibility(View.INVISIBLE);
                iv_jubao_qt.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_jubao_wf:
                JUBAO=4;
                iv_jubao_sqds.setVisibility(View.INVISIBLE);
                iv_jubao_zzmg.setVisibility(View.INVISIBLE);
                iv_jubao_eydh.setVisibility(View.INVISIBLE);
                iv_jubao_wf.setVisibility(View.VISIBLE);
                iv_jubao_qt.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_jubao_qt:
                JUBAO=5;
                iv_jubao_sqds.setVisibility(View.INVISIBLE);
                iv_jubao_zzmg.setVisibility(View.INVISIBLE);
                iv_jubao_eydh.setVisibility(View.INVISIBLE);
                iv_jubao_wf.setVisibility(View.INVISIBLE);
                iv_jubao_qt.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_jubao_sure:
                // With no logged-in UID the tap is ignored without any message. The null check
                // comes first so equals is never called on null.
                if (UserBean.getInstance().getUID()==null||UserBean.getInstance().getUID().equals(""))
                    return;
                juBaoByHttp();
                break;
        }
    }


    //http请求举报评论的接口
    public void juBaoByHttp(){
        // UI work inside the callbacks goes through runOnUiThread, because they are not assumed to
        // run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // JUBAO is read when this thread runs and is sent as a decimal string, for example
                // 3 becomes "3".
                OkHttpManager.getInstance(ActivityJuBao.this).pingLunJuBao(UserBean.getInstance().getUID(), pingLunId, JUBAO + "", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityJuBao.this,"无法连接到服务器",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read fully into one string; OkHttp lets a response body be
                        // consumed only once.
                        String json = response.body().string();
                        // The raw reply is decoded before parsing. A null or empty result skips
                        // everything below, so the user sees no toast.
                        json = ParseData.base64Parse(json);
                        Log.d("lkw", "onResponse: 举报"+json);
                        if (json != null&&!json.equals("")){
                            try {
                                final JSONObject jsonObject = new JSONObject(json);
                                // optInt yields 0 when "code" is missing, which matches neither
                                // branch below; only the toast is shown.
                                int code = jsonObject.optInt("code");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // optString yields an empty string when "message" is
                                        // missing, so an empty toast can appear.
                                        Toast.makeText(ActivityJuBao.this,jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // finish() after startActivity removes this screen, so leaving the
                                // success screen does not return here.
                                if (code==200){
                                    Intent intent = new Intent(ActivityJuBao.this,ActivityJuBaoSuccess.class);
                                    startActivity(intent);
                                    finish();
                                }else if (code == 499) {
                                    // For 499 the activity is handed to Tools.token and this
                                    // screen stays open.
                                    Tools.token(ActivityJuBao.this);
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON is only printed to the log, and
                                // the user gets no feedback.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
