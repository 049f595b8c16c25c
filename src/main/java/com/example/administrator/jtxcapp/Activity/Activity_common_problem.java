/*
 * Shows a list of common questions fetched from the server and lets a signed-in user like or tread
 * on each answer once. getHttp queries on a background thread, decodes the reply with
 * ParseData.base64Parse, and on the UI thread fills list, which the CommonProAdapter built in
 * onCreate displays. Click is called back by the adapter for the like and tread icons. It checks
 * the row's state in CommonProAdapter.list_status, plays an animation, bumps the shown count and
 * queues an IdAndUserid record in list_id. onStop then sends every queued record to the server,
 * each on its own thread, and empties list_id, so votes go out in a batch when the screen leaves
 * view.
 */
package com.example.administrator.jtxcapp.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Adapter.CommonProAdapter;
import com.example.administrator.jtxcapp.Beans.CommPro;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_common_problem extends BaseActivity implements View.OnClickListener,CommonProAdapter.CallbackCo{
    private View view;
    private ListView listView;
    /**
     * Rows shown by the adapter; filled by getHttp's UI-thread callback and updated in place by
     * Click, so a rebound row shows the new counts and status.
     */
    private List<CommPro> list = new ArrayList<>();
    private CommonProAdapter adapter;
    /**
     * Decoded response body of the question query, written on the OkHttp callback thread and read
     * in the runOnUiThread block that follows.
     */
    String result;
    /**
     * Scratch values for the onStop loop, overwritten for each pending record, so each worker
     * thread copies id_ and str_zanorcai into its own fields before the next iteration changes
     * them.
     */
    int zanorcai;//1点赞2踩,
    String str_zanorcai;//1qus_great,2qus_trod.
    String id_;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);

        // initView must run first because initEvent and the adapter both use the views it looks
        // up.
        initView();
        initEvent();
        // getHttp starts before adapter exists, but its results are applied via runOnUiThread,
        // which posts to the main thread's queue. They cannot run until onCreate has returned and
        // adapter has been set.
        getHttp();
        adapter = new CommonProAdapter(this, list, this);
        listView.setAdapter(adapter);
    }
    /**
     * Votes made since the last flush, one entry per like or tread, appended in onAnimationEnd and
     * drained in onStop.
     */
    private List<IdAndUserid> list_id = new ArrayList<>();
    /**
     * Pending vote record holding the question id, the vote kind (1 like, 2 tread, as set in
     * Click) and the user id read from UserBean when the record is created.
     */
    class IdAndUserid{
        String id;
        String uid = UserBean.getInstance().getUID();
        int zanORcai;

        public int getZanORcai() {
            return zanORcai;
        }

        public void setZanORcai(int zanORcai) {
            this.zanORcai = zanORcai;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only flushes when online; when offline the list is left as it is, so those votes are
        // sent at a later onStop.
        if (isNetworkAvailable(this)){
            for (int i = 0;i<list_id.size();i++){
                id_ = list_id.get(i).getId();
                Log.d("lkw", "onStop: "+id_);

                zanorcai = list_id.get(i).getZanORcai();
                // Maps the vote kind to the field name sent with the request: 1 gives qus_great, 2
                // gives qus_trod.
                if (zanorcai==1){
                    str_zanorcai = "qus_great";
                }else if (zanorcai==2){
                    str_zanorcai = "qus_trod";
                }

                // One thread per record, so three queued votes start three requests that may
                // complete in any order.
                new Thread(new Runnable() {
                    // These field initializers run when the Runnable is created on the main
                    // thread, capturing the current loop values; reading id_ inside run would
                    // instead see whatever a later iteration had written.
                    String id_jubu = id_;
                    String zanorcai_jubu = str_zanorcai;

                    @Override
                    public void run() {
                        OkHttpManager ok = new OkHttpManager(Activity_common_problem.this,id_jubu);
                        try {
                            Log.d("lkw", "run:退出前将赞和踩提交到服务器 "+id_jubu+zanorcai_jubu);
                            // Both callback methods are empty, so the result of each submission is
                            // neither checked nor shown, and a failed vote is not queued again.
                            ok.zanorcai(id_jubu, zanorcai_jubu,new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {

                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            // 已提交的记录清空，下次onStop不再重复提交
            list_id.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the visible rows when the screen returns, so they reflect the latest values held
        // in list.
        adapter.notifyDataSetChanged();
    }

    /**
     * 查询常见问题的网络请求
     *
     * */
    private void getHttp() {
        // The dialog is dismissed in both callback branches, before any parsing of the result.
        showProgressDialog();

        final OkHttpManager ok = OkHttpManager.getInstance(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request carries a JSON object holding only the user id, Base64-encoded by
                // Base64Utils and sent as the paramJson query parameter together with the access
                // token.
                String s = "{\"uid\":\""+UserBean.getInstance().getUID()+"\"}";
                String param = Base64Utils.getBase64(s);
                ok.getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/question/show_qus?paramJson="
                        + param+"&access_token="+ UserBean.getInstance().getAccess_token(),new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        showToast("无法连接到服务器",Activity_common_problem.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        // body().string() reads the whole reply and can be consumed only once, so
                        // it is stored in result before the UI-thread block uses it.
                        result = response.body().string();
                        result = ParseData.base64Parse(result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.optInt("code");
                                    // Code 200 carries the questions in the data array, 499 is
                                    // handed to Tools.token, and any other code leaves the list
                                    // unchanged.
                                    if (code == 200){
                                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                                        for (int i = 0;i < jsonArray.length();i++){
                                            CommPro commpro = new CommPro();
                                            // Maps server keys to CommPro: qus_id, question,
                                            // answer, great (like count), trod (tread count) and
                                            // status. getString throws JSONException on a missing
                                            // key, which stops the loop at that row while earlier
                                            // rows stay added.
                                            commpro.setId(jsonArray.getJSONObject(i).getString("qus_id"));
                                            commpro.setQuestion(jsonArray.getJSONObject(i).getString("question"));
                                            commpro.setAnswer(jsonArray.getJSONObject(i).getString("answer"));
                                            commpro.setZan(jsonArray.getJSONObject(i).getString("great"));
                                            commpro.setCai(jsonArray.getJSONObject(i).getString("trod"));
                                            commpro.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                            Log.d("lkw", "run 常见问题的属性注解             " +commpro.getZan() +
                                                        commpro.getCai()+commpro.getQuestion()+commpro.getAnswer());
                                            list.add(commpro);
                                            // Notifies once per appended row; with five questions
                                            // the adapter is told to refresh five times.
                                            adapter.notifyDataSetChanged();
                                        }
                                    }else if (code == 499){
                                        Tools.token(Activity_common_problem.this);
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

    /**
     * Only the back view is wired here; the row icons reach Click through the CallbackCo that
     * onCreate passes to the adapter.
     */
    private void initEvent() {
        view.setOnClickListener(this);
    }

    private void initView() {
        view = findViewById(R.id.ac_commonProblem_back);
        listView = (ListView) findViewById(R.id.lv_commonPro);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ac_commonProblem_back:
                finish();
                break;
        }
    }

    /**
     * 点赞，踩的动画方法
     * @param view 显示控件
     */
    @Override
    public void Click(final View view) {
        // Login is judged from Tools.inputUserBeanDesk rather than UserBean.getInstance; a null
        // UID blocks voting with a toast.
        if (Tools.inputUserBeanDesk(this).getUID() == null){
            showToast("请登录后再执行该操作",this);
        }else {
            // Taps made while offline do nothing and show no message.
            if (isNetworkAvailable(this)) {
                switch (view.getId()) {
                    case R.id.item_commonPro_imazan:
                        Log.d("lkw", "Click: 点击赞");
                        // The clicked view's tag is read as the row index and used for both
                        // list_status and list.
                        final int position = (int) view.getTag();
                        // list_status holds one state per row: only "3" allows a vote, while "1"
                        // and "2" mean the row already has a like or a tread, so a further tap of
                        // the like icon is ignored.
                        switch (CommonProAdapter.list_status.get(position)) {
                        case"1":
                        //已点击无效果
                            break;

                        case"2":
                            break;

                        case"3":
                            //点赞
                            //改变点赞和踩的的数量和改变赞和踩的图片
                            CommonProAdapter.list_status.set(position,"1");
                            // The view is hidden while the zan animation plays and made visible
                            // again in onAnimationEnd.
                            view.setVisibility(View.INVISIBLE);
                            AnimationUtils animationUtils = new AnimationUtils();
                            Animation animation = AnimationUtils.loadAnimation(Activity_common_problem.this, R.anim.zan);
                            view.startAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    view.setVisibility(View.VISIBLE);
                                    Drawable drawable = getResources().getDrawable(R.mipmap.zann_l);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    TextView tv = (TextView) view;
                                    tv.setCompoundDrawables(drawable, null, null, null);
                                    // Increments the count shown in the TextView, so "12" becomes
                                    // "13"; parseInt throws if the text is not an integer.
                                    tv.setText("" + (Integer.parseInt(tv.getText().toString()) + 1));
                                    // 行重新绑定时显示点赞后的数量和状态
                                    list.get(position).setZan(tv.getText().toString());
                                    list.get(position).setStatus("1");

                                    // The queued record is only sent when onStop runs, so the
                                    // server's count changes only after the user leaves this
                                    // screen.
                                    IdAndUserid idandids = new IdAndUserid();
                                    idandids.setZanORcai(1);
                                    idandids.setId(list.get(position).getId());
                                    Log.d("lkw", "onAnimationEnd: "+list.get(position).getId());
                                    // 点赞或踩的记录先存入list_id，在onStop里统一提交到服务器
                                    list_id.add(idandids);
                                }
                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });

                            break;
                        }
                        break;
                    case R.id.item_commonPro_imacai:
                        Log.d("lkw", "Click: 点击踩");
                        final int position1 = (int) view.getTag();
                        // Only "3" matches, so any other state, including "1" after a like, leaves
                        // the tread icon untouched.
                        switch (CommonProAdapter.list_status.get(position1)) {
                            case"2":

                                break;

                            case"3":
                                //点赞和踩的动画和值的改变
                                CommonProAdapter.list_status.set(position1,"2");
                                view.setVisibility(View.INVISIBLE);
                                AnimationUtils animationUtils = new AnimationUtils();
                                Animation animation = AnimationUtils.loadAnimation(Activity_common_problem.this, R.anim.cai);
                                view.startAnimation(animation);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        view.setVisibility(View.VISIBLE);
                                        Drawable drawable = getResources().getDrawable(R.mipmap.caii_l);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        TextView tv = (TextView) view;
                                        tv.setCompoundDrawables(drawable, null, null, null);
                                        // Same increment as for likes: a tread count of "0"
                                        // becomes "1" and is written back to list so a rebound row
                                        // keeps it.
                                        tv.setText("" + (Integer.parseInt(tv.getText().toString()) + 1));
                                        list.get(position1).setCai(tv.getText().toString());
                                        list.get(position1).setStatus("2");

                                        IdAndUserid idandids = new IdAndUserid();
                                        idandids.setZanORcai(2);
                                        idandids.setId(list.get(position1).getId());
                                        list_id.add(idandids);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                break;
                        }
                        break;
                }
            }
        }
    }
}
