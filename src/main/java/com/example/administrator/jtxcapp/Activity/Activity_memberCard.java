/*
 * Lists the signed-in user's member cards and reloads them each time the screen comes back into
 * view. getData builds a JSON object holding the user's uid, Base64-encodes it and sends it with
 * the access token as query parameters. The callback decodes the body with ParseData.base64Parse
 * on the network thread, then parses it and binds the list on the UI thread. initView must run
 * before initEvent and getData, since both use the views it looks up.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Adapter.MemberCardAdapter;
import com.example.administrator.jtxcapp.Beans.MemberCard;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Activity_memberCard extends BaseActivity implements View.OnClickListener{

    private View back;
    private TextView toDetal;
    private Button buy;
    private ListView listView;
    /**
     * Each response replaces this list and its adapter rather than appending, so repeated resumes
     * never duplicate rows.
     */
    private List<MemberCard> list = new ArrayList<>();
    private MemberCardAdapter adapter;
    private TextView tv_member_nocard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_card);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list after returning from the purchase
        // or detail screens.
        getData();
    }
    /**
     * Carries the decoded response body from the OkHttp callback thread into the UI-thread
     * runnable that parses it.
     */
    String res;
    private void getData(){
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The uid is concatenated without escaping, so for uid 42 the payload is
                // {"uid":"42"} before Base64 encoding.
                String s = "{\"uid\":\""+ UserBean.getInstance().getUID()+"\"}";
                String param = Base64Utils.getBase64(s);

                OkHttpManager.getInstance(Activity_memberCard.this).getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/User/select_u_vipcard?paramJson="+param + "&access_token=" + UserBean.getInstance().getAccess_token(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        showToast("无法连接到服务器",Activity_memberCard.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        // The body stream can be read only once, so it is kept here and decoded
                        // before being logged and parsed.
                        res = response.body().string();
                        res = ParseData.base64Parse(res);
                        Log.d("lkw", "onResponse:  查询会员卡的获得数据"+res);
                        // ListView and adapter changes must happen on the UI thread, so parsing
                        // and binding are posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                list = ParseData.getInstance().getMembercard(res, Activity_memberCard.this);
                                adapter = new MemberCardAdapter(Activity_memberCard.this, list);
                                listView.setAdapter(adapter);
                            }
                        });


                    }
                });
            }
        }).start();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        toDetal.setOnClickListener(this);
        buy.setOnClickListener(this);
    }

    private void initView() {
        back = findViewById(R.id.ac_memberCard_back);
        toDetal = (TextView) findViewById(R.id.ac_memcard_detal);
        buy = (Button) findViewById(R.id.buy_membercard);
        listView = (ListView) findViewById(R.id.lv_memberCard);
        tv_member_nocard = (TextView) findViewById(R.id.tv_member_nocard);
        // The empty view shows whenever the adapter is null or has no rows, including before the
        // first response arrives.
        listView.setEmptyView(tv_member_nocard);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ac_memberCard_back:
                finish();
                break;

            case R.id.ac_memcard_detal:     //跳转到明细
                Intent intent = new Intent(this, ActivityWalletDetal.class);
                // The wallet-detail screen receives a type string under the key "type" as an
                // extra.
                intent.putExtra("type", "会员卡明细");
                startActivity(intent);
                break;

            case R.id.buy_membercard:   //购买会员卡
                Intent intent1 = new Intent(this, ActivityBuyMemberCard.class);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }
}
