/*
 * Runs a one-to-one customer-service chat screen over the Hyphenate SDK. On creation it starts a
 * background HTTP lookup of service accounts, picks one at random as the recipient and loads any
 * saved transcript into the shared message list. It also initializes and logs into the chat client
 * and registers a listener for incoming text. Sent text (button or Enter) and received text both
 * append maps with "type", "content" and "date" keys to list, and getUIData redraws the screen
 * from that list on the UI thread. Confirming exit sends a closing message, writes the whole list
 * out as JSON through Tools and finishes.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.administrator.jtxcapp.Adapter.OnLineAdapter;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.Base64;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.helper.MapToJson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_online extends AppCompatActivity
{
    private ListView lv_online_jilv;
    public static String TAG = "lkw";
    private View viwe_online_back;
    private EditText et_online_content;
    private Button bt_online_commit;
    /**
     * Holds the last index returned by getRandom; being static, it is shared by every instance of
     * this activity.
     */
    private static  int radom_int;
    EMMessageListener msgListener;
    /**
     * Read from UserBean when the activity object is constructed, before onCreate runs, and used
     * as the chat login account.
     */
    String username = UserBean.getInstance().getUserName();
    String pwd = "CHAT_PASSWORD_PLACEHOLDER";
    String text;
    String date;
    public OkHttpManager ok;
    /**
     * Synchronized because entries are appended from the HTTP callback thread, the SDK listener
     * thread and the UI thread; it is the full history that is both displayed and saved on exit.
     */
    public List<HashMap<String,String>> list = Collections.synchronizedList(new ArrayList<HashMap<String,String>>());
    /**
     * Snapshot handed to the adapter, only touched inside the UI-thread runnable in getUIData.
     */
    public List<HashMap<String,String>> list_text = new ArrayList<>();
    OnLineAdapter adapter;
    /**
     * Recipient account for every outgoing message; static, so it survives into later instances
     * until onDestroy clears it, and searchOnlineKF only picks a new one while it is null or
     * empty.
     */
    private static String KFName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Installed before super.onCreate so classes in secondary dex files are loadable for the
        // rest of startup.
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        // Panning keeps the input field visible when the keyboard opens instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_online);

        Log.d(TAG, "onCreate:账号： "+username);

        // 初始化ui
        lv_online_jilv = (ListView) findViewById(R.id.lv_online_jilv);
        viwe_online_back = findViewById(R.id.viwe_online_back);
        et_online_content = (EditText) findViewById(R.id.et_online_content);
        bt_online_commit = (Button) findViewById(R.id.bt_online_commit);

        // 寻找在线客服
        searchOnlineKF();

        // 环信登陆
        EMOptions options = new EMOptions();
        // Options must be configured before init, and init must precede login and any chatManager
        // call below.
        options.setRequireAck(true);
        EMClient.getInstance().init(getApplicationContext(),options);
        loginHuanxin();

        // 监听发送
        bt_online_commit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads and clears the field, then toggles the keyboard, before deciding whether
                // anything was typed.
                text = et_online_content.getText().toString();
                et_online_content.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Only non-empty text is recorded; "yonghu" marks the user's own entries while
                // "kefu" marks service-side entries.
                if (!text.equals("")&&text!=null)
                {
                    HashMap<String, String> map_text = new HashMap<String, String>();
                    date = getDateNow();
                    map_text.put("type", "yonghu");
                    map_text.put("content", text);
                    map_text.put("date", date);
                    // Local echo: the entry is added and shown before sending, so a failed send
                    // only produces a toast and the entry stays in the history.
                    list.add(map_text);
                    getUIData();
                    sendMessage(text);
                }
            }
        });

        // 设置消息接收监听
        getMessage();
        // getMessage above only builds msgListener, so it has to run first or this call would
        // register an unset field.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);

        // 监听退出
        viwe_online_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialog();
            }
        });

    }

    /**
     * Accumulates every "manage_access" value from the lookup response; it is appended to and
     * never cleared here.
     */
    private List<String> listName = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only Enter reports the key as handled; for Back the dialog is shown and false is
        // returned.
        boolean handled = false;
        switch (keyCode)
        {
            // Same path as the send button: read, clear, hide keyboard, record, redraw, send.
            case KeyEvent.KEYCODE_ENTER:
                text = et_online_content.getText().toString();
                et_online_content.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (!text.equals("")&&text!=null)
                {
                    HashMap<String, String> map_text = new HashMap<String, String>();
                    date = getDateNow();
                    map_text.put("type", "yonghu");
                    map_text.put("content", text);
                    map_text.put("date", date);
                    list.add(map_text);
                    getUIData();
                    sendMessage(text);
                }
                handled = true;

                break;
            case KeyEvent.KEYCODE_BACK:
                showDialog();

                break;
        }
        return handled;
    }

    /*
    * 刷新UI界面
    * */
    public void getUIData()
    {
        // Posted to the UI thread because callers include the HTTP callback and the SDK listener,
        // which run elsewhere.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Copies the synchronized list into the adapter's list and builds a new adapter on
                // every refresh rather than notifying an existing one.
                list_text.clear();
                list_text.addAll(list);
                adapter = new OnLineAdapter(list_text,Activity_online.this);
                lv_online_jilv.setAdapter(adapter);
                lv_online_jilv.setSelection(130);
            }
        });
    }

    /*
    * 接收消息监听
    * */
    public void getMessage()
    {
        // Assigns the field only; registration happens separately in onCreate and onResume.
        msgListener = new EMMessageListener()
        {
            @Override
            public void onMessageReceived(List<EMMessage> messages)
            {
                String json;

                // Each text message is appended as a "kefu" entry stamped with the local receive
                // time, not the sender's time; non-text bodies are skipped.
                for (int i=0;i<messages.size();i++)
                {
                    String from = messages.get(0).getFrom();
                    if (!(messages.get(i).getBody() instanceof EMTextMessageBody))
                    {
                        // 只显示文本消息
                        continue;
                    }
                    EMTextMessageBody body = (EMTextMessageBody) messages.get(i).getBody();
                    String message_content = body.getMessage();
                    Log.d(TAG, "onMessageReceived:--->收到消息0--> " + from + message_content);
                    // The fastjson round-trip only feeds the log lines below; the stored content
                    // comes from body.getMessage().
                    json = JSON.toJSONString(messages.get(0));
                    Log.d(TAG, "onMessageReceived: --->接收到的json数据:"+json);
                    try
                    {
                        JSONObject jsonObject =new JSONObject(json);
                        JSONObject jsonObject1 = jsonObject.optJSONObject("body");
                        String message = jsonObject1.optString("message");
                        Log.d(TAG, "onMessageReceived: -->解析："+message);

                        HashMap<String, String> map = new HashMap<String, String>();
                        date = getDateNow();
                        map.put("type", "kefu");
                        map.put("content", message_content);
                        map.put("date", date);
                        // The screen is redrawn once per received message.
                        list.add(map);
                        getUIData();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Log.d(TAG, "onMessageReceived: 解析list数据异常");
                    }
                }
            }

            // The remaining callbacks only log.
            @Override
            public void onCmdMessageReceived(List<EMMessage> messages)
            {
                Log.d(TAG, "onCmdMessageReceived: ");
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages)
            {
                Log.d(TAG, "onMessageReadAckReceived: ");
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message)
            {
                Log.d(TAG, "onMessageDeliveryAckReceived: ");
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change)
            {
                Log.d(TAG, "onMessageChanged: ");
            }
        };
    }

    /**
     * 发送消息的方法
     * @param content
     * 发送txt文本消息
     * KFName 为接收者的id
     * content 为文本消息内容
     */
    public  void sendMessage(String content)
    {
        // 创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage(content, KFName);
        // 设置消息的类型为单聊
        message.setChatType(EMMessage.ChatType.Chat);
        Log.d(TAG, "onClick: 创建一个文本消息"+KFName+":"+content);

        Log.d(TAG, "onClick: 准备发送文本消息");
        // Set before the message is handed to chatManager; success and progress are only logged,
        // and errors show a toast.
        message.setMessageStatusCallback(new EMCallBack()
        {
            @Override
            public void onSuccess()
            {
                Log.d(TAG, "onSuccess: --> 消息发送成功");
            }

            @Override
            public void onError(int i, String s)
            {
                Log.d(TAG, "onError: --> 消息发送失败"+s);
                // 回调在环信的线程上，提示放到主线程
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(Activity_online.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s)
            {
                Log.d(TAG, "onProgress: ---> 消息发送中"+s);
            }

        });
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);

        //创建一个接受消息对象
        EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        Log.d(TAG, "sendMessage: -->创建一个接受消息");

    }

    /*
    * 提示弹窗
    * */
    public void showDialog()
    {
        // Cancelling closes the dialog with no other effect; only the positive button saves and
        // exits.
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_online.this);
        builder.setTitle("退出客服");
        builder.setMessage("是否退出客服？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 记录消息
                StringBuffer buffer = new StringBuffer();
                // Builds {"kefu":[...]} by joining each map's JSON with commas and leaving the
                // last one bare, e.g. two entries give {"kefu":[A,B]} and an empty list gives
                // {"kefu":[]}; getRecode reads this same shape back.
                buffer.append("{\"kefu\":[");
                // The closing notice goes to the current recipient but is not added to list, so it
                // is not in the saved transcript.
                sendMessage("已退出在线客服！");
                if (list.size()!= 0)
                {
                    for (int i=0;i<list.size();i++)
                    {
                        HashMap<String, String> map = list.get(i);
                        String json = MapToJson.jsonMap(map);
                        if (i==list.size()-1)
                        {
                            buffer.append(json);
                        }
                        else
                        buffer.append(json+",");
                    }
                }
                buffer.append("]}");

                String online_recode = String.valueOf(buffer);
                Log.d(TAG, "onClick: 消息记录:"+online_recode);
                // Because list already holds the transcript loaded by getRecode, the saved text
                // includes earlier sessions plus this one.
                Tools.outputKeFuRecode(online_recode,Activity_online.this);
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /*
    * 环信登陆
    * */
    public void loginHuanxin()
    {
        // Login is asynchronous; failure is only logged, and on success cached groups and
        // conversations are loaded.
        EMClient.getInstance().login(username, pwd, new EMCallBack()
        {
            @Override
            public void onSuccess()
            {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d(TAG, "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status)
            {

            }

            @Override
            public void onError(int code, String message)
            {
                Log.d(TAG, "登录聊天服务器失败！");
            }
        });
    }

    /*
    * 获取当前系统时间
    * */
    public String getDateNow()
    {
        // Zero-pads only the day and the seconds and puts two spaces between date and time, e.g.
        // month 3, day 5, 9:07:04 gives "<year>-3-05  9:7:04".
        String date;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        if (seconds<10&&day<10)
        {
            date = ""+year+"-"+month+"-0"+day+"  "+hour+":"+minutes+":0"+seconds;
        }
        else if (seconds<10&&day>=10)
        {
            date = ""+year+"-"+month+"-"+day+"  "+hour+":"+minutes+":0"+seconds;
        }
        else if (seconds>=10&&day<10)
        {
            date = ""+year+"-"+month+"-0"+day+"  "+hour+":"+minutes+":"+seconds;
        }
        else
            date = ""+year+"-"+month+"-"+day+"  "+hour+":"+minutes+":"+seconds;


        return date;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registers the receive listener whenever the activity returns to the foreground,
        // including right after onCreate.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clearing the static recipient makes the next chat screen choose a service account
        // afresh.
        KFName = null;
    }

    /*
     * 获取在线客服列表
     * */
    public void searchOnlineKF()
    {
        // The request is started off the main thread, and its Callback runs on the HTTP client's
        // thread, so UI updates go through getUIData.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ok.getInstance(Activity_online.this)
                        .getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/admin/getCustomService", new Callback()
                        {
                            @Override
                            public void onFailure(Call call, IOException e)
                            {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException
                            {
                                // The body can be read only once, so it is kept in a string that
                                // may be replaced by the decoded payload below.
                                String string = response.body().string();
                                Log.d(TAG, "onResponse: 客服在线查询:"+string);
                                if (!string.equals("")&&string!=null)
                                {
                                    try
                                    {
                                        JSONObject jsonObject = new JSONObject(string);
                                        // optString yields "" for a missing key; when "paramJson"
                                        // is non-empty it is Base64-decoded as UTF-8 and replaces
                                        // the raw body, otherwise the raw body itself is parsed as
                                        // the envelope.
                                        String paramJson = jsonObject.optString("paramJson");
                                        if (!(paramJson==null || paramJson.equals("") ))
                                        {
                                            byte[] decode_bytes = Base64.decode(paramJson);
                                            string = new String(decode_bytes, "utf-8");
                                        }

                                        JSONObject json =new JSONObject(string);
                                        // Nothing is shown unless "code" is 200 and "data" is an
                                        // array.
                                        int code = json.optInt("code");
                                        if (code==200)
                                        {
                                            JSONArray data_arr = json.optJSONArray("data");
                                            if (data_arr!=null)
                                            {
                                                for (int i=0;i<data_arr.length();i++)
                                                {
                                                    String kfzh = data_arr.optJSONObject(i).optString("manage_access");
                                                    listName.add(kfzh);
                                                }
                                            // A recipient is picked only when none is set yet, so
                                            // a still-static KFName from an earlier instance is
                                            // kept.
                                            if (KFName == null || KFName.equals(""))
                                            {
                                                // 无客服时不随机选取
                                                KFName = listName.isEmpty() ? null : listName.get(getRandom());
                                                if (!(KFName == null || KFName.equals("")))
                                                {
                                                    HashMap<String, String> map = new HashMap<String, String>();
                                                    // The saved transcript is loaded before the greeting
                                                    // is appended, so earlier history is listed above
                                                    // it.
                                                    getRecode();
                                                    date = getDateNow();
                                                    map.put("type", "kefu");
                                                    map.put("date",date);
                                                    map.put("content", "极途洗车在线客服为您服务,请问有什么可以帮助您的？");
                                                    list.add(map);
                                                    getUIData();
                                                }
                                                else
                                                {
                                                    // Also loads the saved transcript when no account
                                                    // was found, then appends the "nobody online"
                                                    // notice.
                                                    getRecode();
                                                    HashMap<String, String> map_kf = new HashMap<String, String>();
                                                    date = getDateNow();
                                                    map_kf.put("type", "kefu");
                                                    map_kf.put("content", "当前无客服在线，请稍后咨询。");
                                                    map_kf.put("date", date);
                                                    list.add(map_kf);
                                                    getUIData();
                                                }

                                            }
                                        }
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    public int getRandom()
    {
        Random random = new Random();
        // nextInt(n) returns 0 to n-1, e.g. three names give an index of 0, 1 or 2; n must be
        // positive or it throws IllegalArgumentException.
        radom_int = random.nextInt(listName.size());
        return radom_int;
    }


    /*
    * 读取消息记录并写入内存中
    * */
    public void getRecode()
    {
        // Expects the shape written by showDialog, {"kefu":[{"content","date","type"},...]};
        // fields missing in an entry become "" through optString.
        String recodeKeFuJson = Tools.inputKeFuRecode(this);
        if (!recodeKeFuJson.equals("")&&recodeKeFuJson!=null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(recodeKeFuJson);
                JSONArray kefu = jsonObject.optJSONArray("kefu");
                for (int i=0;i<kefu.length();i++)
                {
                    HashMap<String, String> map =new HashMap<String, String>();
                    JSONObject jsonKefu = kefu.getJSONObject(i);
                    map.put("content",jsonKefu.optString("content"));
                    map.put("date",jsonKefu.optString("date"));
                    map.put("type",jsonKefu.optString("type"));
                    // Entries are appended to list without redrawing; callers follow with
                    // getUIData.
                    list.add(map);
                }
                Log.d(TAG, "getRecode: 读取消息记录成功");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
        else
            Log.d(TAG, "getRecode: 读取消息记录失败");


    }
}
