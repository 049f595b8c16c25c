/*
 * Lists the user's mailing addresses and lets the user add, edit, delete or choose the default
 * one. Every onResume reloads the list through getRespone: it puts {"uid":...} base64-encoded into
 * the paramJson query with the access token, fetches on a worker thread, decodes and parses the
 * reply into MailAdress objects and binds a new MailAdapter. The adapter reports row button taps
 * through Click, and each view's tag carries the data that case needs: a position, a MailAdress or
 * an id. Delete and set-default send the same kind of encoded request, and a reply code of 499 is
 * handed to Tools.token.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Adapter.MailAdapter;
import com.example.administrator.jtxcapp.Beans.MailAdress;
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

import org.json.JSONException;

/**
 * Implementing MailAdapter.Callback routes each row's buttons back to Click and Check here.
 */
public class Activity_mailAdress extends BaseActivity implements View.OnClickListener, MailAdapter.Callback {

    private ListView listView;
    private View back;
    private TextView text_sure;
    /**
     * Replaced as a whole on every load and passed to the adapter, so the positions used in Click
     * index the same entries the list shows.
     */
    private List<MailAdress> list = new ArrayList<>();
    /**
     * Holds the last decoded list reply. It is written on OkHttp's thread and read in the
     * runOnUiThread block that follows.
     */
    String reponse = null;
    String deletMail;
    private MailAdapter adapter;
    private String response;
    private TextView tv_empty_addemail;

    @Override
    protected void onResume() {
        // Reloads on every return to this screen, so edits made in Activity_addMail show up. It
        // also runs on first start, right after onCreate.
        super.onResume();
        getRespone();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_mail_adress);
        initView();
        initEvent();
        // Still null here, because the first load is only started in onResume.
        Log.d("lkw", "onCreate:  " + reponse);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        text_sure.setOnClickListener(this);
    }

    //邮寄地址列表
    private void initView() {
        listView = (ListView) findViewById(R.id.ac_mail_list);
        back = findViewById(R.id.ac_mailAdress_back);
        text_sure = (TextView) findViewById(R.id.ac_mail_sure);
        LinearLayout view_empty = (LinearLayout) findViewById(R.id.ll_listview_empty);
        // The ListView shows view_empty whenever its adapter is missing or empty.
        listView.setEmptyView(view_empty);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_mailAdress_back:
                finish();
                break;
            case R.id.ac_mail_sure:
                // Adds a new address: Activity_addMail opens with no extra, whereas the edit path
                // passes a mailAdress extra.
                startActivity(new Intent(this, Activity_addMail.class));
                break;
            default:
                break;
        }
    }

    /**
     * Starts an asynchronous reload and returns reponse as it is at call time, not the new reply.
     * Both callers ignore the return value; the new list arrives through the callback.
     */
    private String getRespone() {
        final OkHttpManager okHttpManager = OkHttpManager.getInstance(Activity_mailAdress.this);
        // The JSON is built by string concatenation, with the UID inserted as-is between quotes.
        String base = "{\"uid\":\"" + UserBean.getInstance().getUID() + "\"}";
        String param = Base64Utils.getBase64(base);
        final String url = "https://203.0.113.10/jtxc/api.php/MailAdd/mail_add?paramJson=" + param + "&access_token=" + UserBean.getInstance().getAccess_token();
        Log.d("lkw", "getRespone: 查询邮寄地址URL");
        // Shown here and dismissed in both onFailure and onResponse.
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                okHttpManager.getOnlyUIDGetHttp(url, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        showToast("无法连接到服务器", Activity_mailAdress.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        reponse = response.body().string();
                        reponse = ParseData.base64Parse(reponse);
                        dismissProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    list = ParseData.getInstance().parseMailSerch(reponse, Activity_mailAdress.this);
                                    Log.d("lkw", "run:listsize() " + list.size());
                                    // A non-empty result gets a fresh MailAdapter each time. An
                                    // empty result hides the list, so only the empty view remains.
                                    if (list.size() != 0) {
                                        listView.setVisibility(View.VISIBLE);
                                        adapter = new MailAdapter(Activity_mailAdress.this, list, Activity_mailAdress.this);
                                        listView.setAdapter(adapter);
                                    } else {
                                        listView.setVisibility(View.GONE);
                                    }

                                    Log.d("lkw", "run--json: " + list.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listView.setVisibility(View.GONE);
                                }

                            }
                        });

                    }
                });

            }
        }).start();
        return reponse;
    }

    @Override
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.item_sheweiren://进入邮寄设置为默认地址
                // The tag holds the row position as an Integer, unboxed by the cast.
                int temp_position = (int) view.getTag();
                // Clears every flag first. After this loop the tapped entry is always "0", so the
                // if branch always runs and that entry becomes the only "1".
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setDefault_add("0");
                }
                if (list.get(temp_position).getDefault_add().equals("0")) {
                    list.get(temp_position).setDefault_add("1");
                    Log.d("lkw", "Check:这里是选中的item true" + temp_position);
                } else {
                    list.get(temp_position).setDefault_add("0");
                    Log.d("lkw", "Check:这里是选中的item false" + temp_position);
                }
                // The server request and the local redraw start together. The list shows the new
                // default before the reply arrives and is not reverted if the request fails.
                sheMoren(temp_position);
                adapter.notifyDataSetChanged();
                break;
            case R.id.item_mail_ima1:
                MailAdress mailAdress = new MailAdress();
                // The tag holds the whole MailAdress, which is passed as an intent extra, so the
                // address can be edited without another fetch.
                mailAdress = (MailAdress) view.getTag();
                Log.d("lkw", "Click:  邮寄地址 id" + mailAdress.getMail_id());
                Intent intent = new Intent(Activity_mailAdress.this, Activity_addMail.class);
                intent.putExtra("mailAdress", mailAdress);
                startActivity(intent);

                break;

            case R.id.item_mail_ima2://删除邮寄地址
                // For delete, the tag holds the address id, which becomes {"id":...} in paramJson.
                Log.d("lkw", "Click: " + view.getTag().toString());
                String base = "{\"id\":\"" + view.getTag().toString() + "\"}";
                String param = Base64Utils.getBase64(base);
                final String url = "https://203.0.113.10/jtxc/api.php/MailAdd/mail_del?paramJson=" + param + "&access_token=" + UserBean.getInstance().getAccess_token();
                showProgressDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpManager okHttpManager = OkHttpManager.getInstance(Activity_mailAdress.this);
                        okHttpManager.getOnlyUIDGetHttp(url, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                dismissProgressDialog();
                                showToast("无法连接到服务器", Activity_mailAdress.this);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                dismissProgressDialog();
                                deletMail = response.body().string();
                                deletMail = ParseData.base64Parse(deletMail);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // parseRegisterData is reused for this reply: [0] is
                                            // the code and [1] the message, which is always shown.
                                            String[] message = ParseData.getInstance().parseRegisterData(deletMail);
                                            Toast.makeText(Activity_mailAdress.this, message[1], Toast.LENGTH_SHORT).show();
                                            // A 200 reply reloads the whole list from the server
                                            // instead of removing the row locally.
                                            if (message[0].equals("200")) {
                                                getRespone();
                                            } else if (message[0].equals("499")) {
                                                Tools.token(Activity_mailAdress.this);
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
                break;
            default:
                break;
        }
    }

    /**
     * Sends the UID and the chosen address id to the set-default endpoint. The local flags have
     * already been changed by Click.
     */
    private void sheMoren(int position) {
        final MailAdress mailAdress = list.get(position);
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String base = "{\"uid\":\"" + UserBean.getInstance().getUID() + "\",\"id\":\"" + mailAdress.getMail_id() + "\"}";
                String param = Base64Utils.getBase64(base);
                OkHttpManager.getInstance(context).getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/MailAdd/mail_add_default?paramJson=" + param + "&access_token=" + UserBean.getInstance().getAccess_token(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissProgressDialog();
                        showToast("无法连接到服务器", Activity_mailAdress.this);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dismissProgressDialog();
                        final String res = ParseData.base64Parse(response.body().string());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String message[] = ParseData.getInstance().parseRegisterData(res);
                                    // A 499 code goes to Tools.token with no toast; any other code
                                    // shows the server's message.
                                    if(message[0].equals("499")){
                                        Tools.token(Activity_mailAdress.this);
                                    }else {
                                        Toast.makeText(Activity_mailAdress.this, message[1], Toast.LENGTH_SHORT).show();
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

    @Override
    public void Check(CompoundButton view, boolean isCheck) {

    }
}
