/*
 * Shows one member-reward image whose URL is fetched from the server. onCreate loads the layout,
 * wires the back button and starts the request exactly once. The callback Base64-decodes the body
 * with ParseData.base64Parse on the network thread, then parses the JSON on the UI thread and
 * hands the URL at data.m_award_img_url to Picasso for iv_memReward. Malformed JSON or a missing
 * key falls into the catch and shows a failure toast instead of an image.
 */
package com.example.administrator.jtxcapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.administrator.jtxcapp.Adapter.SerRulerImageViewAdapter;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_memberReward extends BaseActivity implements View.OnClickListener {

    private View back;
    private ListView lv_memberReward;
    private ImageView iv_memReward;
    private SerRulerImageViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_reward);
        initView();
        initEvent();
        // Called only from onCreate, so returning to this screen does not refetch the image.
        getImageFromHttp();
    }
    /**
     * Holds the decoded body so the UI-thread runnable, which cannot see the callback's locals,
     * can parse it.
     */
    String result;
    private void getImageFromHttp(){
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike the member-card request, this URL carries no paramJson or access token.
                OkHttpManager.getInstance(Activity_memberReward.this).getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/User/u_award", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        showToast("无法连接到服务器",Activity_memberReward.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        result = response.body().string();
                        result = ParseData.base64Parse(result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Expects a shape like {"data":{"m_award_img_url":"..."}};
                                    // getJSONObject and getString throw JSONException when either
                                    // key is absent.
                                    JSONObject jsonObject = new JSONObject(result);
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                    String url = jsonObject1.getString("m_award_img_url");
                                    // Picasso fetches the image in the background and sets it on
                                    // the ImageView when it arrives.
                                    Picasso.with(Activity_memberReward.this).load(url).into(iv_memReward);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showToast("获取图片失败", Activity_memberReward.this);
                                }

                            }
                        });

                    }
                });
            }
        }).start();
    }
    private void initEvent() {
        back.setOnClickListener(this);
    }

    private void initView() {
        // Kept as a plain View so only its click is used, whatever widget type the layout
        // declares.
        back = findViewById(R.id.ac_MemberReward_back);
        iv_memReward = (ImageView) findViewById(R.id.iv_memReward);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ac_MemberReward_back:
                finish();
                break;
            default:
                break;
        }
    }
}
