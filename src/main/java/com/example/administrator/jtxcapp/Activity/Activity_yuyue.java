/*
 * Shows the signed-in user's appointments. On create it fetches the list over HTTP on a background
 * thread, parses it on the UI thread into MyYue items and binds them through MyYueyueAdapter. Row
 * buttons report back through the adapter's Callback into Click, which dials the shop, opens
 * navigation, or asks for confirmation before sending a cancel or completion request. A successful
 * cancel or completion reloads the list by calling initData again. Once a list is bound, a Timer
 * posts a message every second so the handler refreshes the adapter on the UI thread, until
 * onDestroy cancels the timer.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Adapter.MyYueyueAdapter;
import com.example.administrator.jtxcapp.Beans.MyYue;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.Daohang.GPSNaviActivity;
import com.example.administrator.jtxcapp.Fragment.Fragment_homepage;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class Activity_yuyue extends BaseActivity implements View.OnClickListener, MyYueyueAdapter.Callback {
    private View back;
    private ListView listView;
    private List<MyYue> list = new ArrayList<>();
    /**
     * Holds the decoded response body from initData; it is written on the OkHttp callback thread
     * and read inside the runOnUiThread block.
     */
    String result;
    private MyYueyueAdapter adapter;
    MyYue myyue;
    /**
     * One Timer serves the whole activity; every task that time() schedules runs on it, and
     * onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    /**
     * Carries the decoded finishYuyue response from the network callback to the UI runnable that
     * parses it.
     */
    String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue);

        // initView must run before initEvent, because initEvent attaches the listener to the back
        // view that initView looks up.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // The dialog stays up until one of the two callbacks below dismisses it.
        showProgressDialog();
        final OkHttpManager ok = OkHttpManager.getInstance(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlPath = "https://203.0.113.10/jtxc/api.php/User/my_sub?";
                // The parameter is a JSON object with the UID as a string, e.g. {"uid":"42"}. It
                // is Base64-encoded and appended as paramJson, followed by the access token, to
                // form the query string.
                String string = "{\"uid\":" + "\"" + UserBean.getInstance().getUID() + "\"" + "}";
                String param = Base64Utils.getBase64(string);
                urlPath = urlPath + "paramJson=" + param + "&access_token=" + UserBean.getInstance().getAccess_token();
                ok.getOnlyUIDGetHttp(urlPath, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        // showToast from BaseActivity posts itself to the UI thread, so it can be
                        // called here from the OkHttp thread.
                        showToast("无法连接到服务器", Activity_yuyue.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        result = response.body().string();
                        // The server body arrives Base64-encoded and is decoded by ParseData
                        // before any parsing.
                        result = ParseData.base64Parse(result);
                        dismissProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("lkw", "run: " + result);
                                // Each load replaces the list field and builds a new adapter
                                // rather than refreshing the old one. An empty result shows a
                                // toast that there are no appointments yet, and the empty view
                                // from initView appears.
                                list = ParseData.getInstance().parseYuyueData(result, Activity_yuyue.this);
                                if (list.size() == 0) {
                                    Toast.makeText(Activity_yuyue.this, "您还没有预约信息哦", Toast.LENGTH_SHORT).show();
                                }
                                adapter = new MyYueyueAdapter(Activity_yuyue.this, list, Activity_yuyue.this);
                                listView.setAdapter(adapter);
                                // The per-second refresh starts only here, after the adapter
                                // exists, because handleMessage dereferences adapter.
                                time();
                                dismissProgressDialog();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.yuyue_list);
    }

    private void initView() {
        back = findViewById(R.id.ac_yuyue_back);
        listView = (ListView) findViewById(R.id.yuyue_list);
        listView.setEnabled(true);
        LinearLayout view_empty = (LinearLayout) findViewById(R.id.ll_listview_empty);
        // With an empty view set, the ListView shows ll_listview_empty whenever the adapter has no
        // rows.
        listView.setEmptyView(view_empty);
    }

    /**
     * Only the back button is routed here; the row buttons arrive through Click instead.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_yuyue_back:
                finish();
                break;
        }
    }

    @Override
    public void Click(View view) {
        //取消、完成、拨打电话和导航
        myyue = (MyYue) view.getTag();
        // The clicked view's tag is read as the MyYue of its row, and the view id selects one of
        // four actions.
        switch (view.getId()) {
            case R.id.yuyue_phone:
                Intent intent = new Intent();
                // ACTION_CALL dials at once without a dialer screen and needs the CALL_PHONE
                // permission, which MainActivity requests before the app opens.
                intent.setAction(Intent.ACTION_CALL);
                Log.d("lkw", "onClick: " + myyue.getMtel());
                intent.setData(Uri.parse("tel:" + myyue.getMtel()));
                startActivity(intent);
                break;
            case R.id.yuyue_daohang:
                Intent intent1 = new Intent(this, GPSNaviActivity.class);
                intent1.putExtra("business", myyue);
                // GPSNaviActivity receives the appointment under "business",
                // Fragment_homepage.doubles under "start", and 1 under "from".
                intent1.putExtra("start", Fragment_homepage.doubles);
                intent1.putExtra("from", 1);
                startActivity(intent1);
                break;
            case R.id.yuyue_cancel:
                final MyYue myYue1 = (MyYue) view.getTag();
                // Cancelling first warns that a penalty may be deducted. Only the positive button
                // calls finishYuyue with 0; the negative button just closes the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("取消预约会根据具体情况扣除相应违约金，您是否继续？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishYuyue(myYue1,0);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).create();
                alertDialog.show();
                break;
            case R.id.yuyue_wancheng:
                final MyYue myYue = (MyYue) view.getTag();
                // Completion asks whether the shop has finished the service; confirming calls
                // finishYuyue with 1.
                AlertDialog alertDialog1 = new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("商家是否已完成服务？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishYuyue(myYue,1);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).create();
                alertDialog1.show();
                break;
        }
    }

    /**
     * Sends finishOrCancel (0 from cancel, 1 from completion) with the appointment's sub_id
     * through OkHttpManager.finishYuyue. parseRegisterData turns the decoded reply into a status
     * code in s[0] and a message in s[1]. The message is always toasted, and only the code "200"
     * reloads the list through initData.
     */
    private void finishYuyue(final MyYue myYue,final int finishOrCancel) {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpManager ok = OkHttpManager.getInstance(Activity_yuyue.this);
                ok.finishYuyue(finishOrCancel, myYue.getSub_id(), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("lkw", "onFailure: 败的原因" + e.getMessage());
                        showToast("连接服务器失败", Activity_yuyue.this);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        str = response.body().string();
                        str = ParseData.base64Parse(str);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception from parsing, such as a malformed reply or a short
                                // array, is caught and printed, so the UI thread keeps running.
                                try {
                                    String[] s = ParseData.getInstance().parseRegisterData(str);
                                    Toast.makeText(Activity_yuyue.this, s[1], Toast.LENGTH_SHORT).show();
                                    if (s[0].equals("200")) {
                                        initData();
                                    }
                                } catch (Exception e) {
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
     * The Handler is created with the activity on the main thread, so handleMessage runs there.
     * Every message refreshes the adapter, whatever its what value.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };
    public void time() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        };
        // The first run comes after 1000 ms, then one every 1000 ms; each call of time() adds
        // another such task to the same timer.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops any further refresh messages from being posted.
        timer.cancel();
        super.onDestroy();
    }
}
