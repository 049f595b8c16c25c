/*
 * Drives the user's "mine" page: a header with login name, avatar and settings link, plus an
 * eight-row menu list. Every menu row and the settings link require a logged-in user, which here
 * means a non-null UID on the shared UserBean. Each time the page becomes visible, through
 * onResume or when it is shown again after being hidden, isLogin reloads the stored user and
 * redraws the header. Row 4 opens a bottom share panel that offers WeChat, Moments, QQ, Qzone, SMS
 * and an invite-code page.
 */
package com.example.administrator.jtxcapp.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.Activity_MyCar;
import com.example.administrator.jtxcapp.Activity.Activity_feedBack;
import com.example.administrator.jtxcapp.Activity.Activity_login;
import com.example.administrator.jtxcapp.Activity.Activity_mailAdress;
import com.example.administrator.jtxcapp.Activity.Activity_modifyData;
import com.example.administrator.jtxcapp.Activity.Activity_online;
import com.example.administrator.jtxcapp.Activity.Activity_setting;
import com.example.administrator.jtxcapp.Activity.Activity_yuyue;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.TuijianRen.Activity_tuijianren;
import com.example.administrator.jtxcapp.Utils.ScoreUtils;
import com.example.administrator.jtxcapp.Utils.Tools;
import com.example.administrator.jtxcapp.Zxing.Activity_ZxingCode;
import com.example.administrator.jtxcapp.helper.RoundImageView;
import com.example.administrator.jtxcapp.helper.ShareListener;
import com.example.administrator.jtxcapp.helper.WechatShareUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_mine extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView_mine;
    private SimpleAdapter adapter;
    private View view;
    private LinearLayout fra_login;
    private TextView fra_mine_setting;
    private ImageView iv_mine_edit;
    private TextView fra_mine_name;
    private View view_pop;
    private RoundImageView iv_personal_touxiang;

    private LinearLayout ll_popup_tuijianma;
    private TextView tv_popup_tuijianma;
    private static final String TAG = "lkw";
    /**
     * Rebuilt and re-registered on every showPopupwindow call; the WeChat click handlers use
     * whichever instance was built last.
     */
    public WechatShareUtil wechatShareUtil;
    /**
     * Passed to the WechatShareUtil constructor each time the share panel opens.
     */
    public String text = "分享测试Txt数据类型";
    /**
     * Created in onCreateView and used by shareToQQ and shareToQzone, so those two must not run
     * before the view is created.
     */
    public Tencent mTencent;

    public TextView tv_pop_weixin;
    public TextView tv_pop_pengyouquan;
    public TextView tv_pop_qq;
    public TextView tv_pop_qqkongjian;
    public TextView tv_pop_weibo;
    public TextView tv_pop_duanxin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);

        // Built before the share panel can exist, with the application context rather than the
        // activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up; in the reverse order those fields are still null.
        initView();
        initEvent();
        return view;
    }


    /**
     * Returns eight row maps whose keys match the adapter's from-array in initView. The list order
     * fixes the positions 0 to 7 that onItemClick switches on, so adding or reordering rows means
     * updating that switch as well.
     */
    private List initData() {
        List datalist = new ArrayList<Map<String, Object>>();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("img", R.mipmap.my2);
        map1.put("title", "我的爱车");
        map1.put("jiantou", R.mipmap.jiantou_right);
        datalist.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("img", R.mipmap.yuyue);
        map2.put("title", "我的预约");
        map2.put("jiantou", R.mipmap.jiantou_right);
        datalist.add(map2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("img", R.mipmap.recommend);
        map3.put("title", "推荐的人");
        map3.put("jiantou", R.mipmap.jiantou_right);
        datalist.add(map3);

        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("img", R.mipmap.my3);
        map4.put("title", "邮寄地址");
        map4.put("jiantou", R.mipmap.jiantou_right);
        datalist.add(map4);

        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("img", R.mipmap.my4);
        map5.put("title", "推荐极途洗车给朋友");
        map5.put("jiantou", R.mipmap.jiantou_right);
        datalist.add(map5);

        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("img", R.mipmap.my5);
        map6.put("title", "点赞极途洗车");
        map6.put("jiantou", R.mipmap.jiantou_right);
        datalist.add(map6);

        Map<String, Object> map7 = new HashMap<String, Object>();
        map7.put("img", R.mipmap.my6);
        map7.put("title", "意见反馈");
        map7.put("jiantou", R.mipmap.jiantou_right);
        datalist.add(map7);


        Map<String, Object> map8 = new HashMap<String, Object>();
        map8.put("img", R.mipmap.my7);
        map8.put("title", "在线客服");
        map8.put("jiantou", R.mipmap.jiantou_right);
        datalist.add(map8);

        return datalist;
    }

    private void initEvent() {
        fra_login.setOnClickListener(this);
        fra_mine_setting.setOnClickListener(this);
        listView_mine.setOnItemClickListener(this);
    }

    private void initView() {
        listView_mine = (ListView) view.findViewById(R.id.fra_mine_listView);
        // SimpleAdapter pairs the keys with the view ids by index: img goes to item_mine_ima,
        // title to item_mine_txt and jiantou to item_mine_jiantou. The Integer values are resource
        // ids, which it sets as images on the image views.
        adapter = new SimpleAdapter(getContext(), initData(), R.layout.item_mine, new String[]{"img", "title", "jiantou"}, new int[]{R.id.item_mine_ima, R.id.item_mine_txt, R.id.item_mine_jiantou});
        listView_mine.setAdapter(adapter);
        fra_login = (LinearLayout) view.findViewById(R.id.fra_mine_login);
        fra_mine_setting = (TextView) view.findViewById(R.id.fra_mine_setting);
        fra_mine_name = (TextView) view.findViewById(R.id.fra_mine_name);
        iv_mine_edit = (ImageView) view.findViewById(R.id.iv_mine_edit);
        iv_personal_touxiang = (RoundImageView) view.findViewById(R.id.iv_personal_touxiang);
    }


    /**
     * Returns true only when the active network exists, reports connected and has state CONNECTED.
     * In every other case it shows the "cannot reach server" toast and returns false. When the
     * network reports connected but its state is not CONNECTED, a second toast appears first.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager skips the check and falls through to the failure toast.
        if (cm == null) {
        } else {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                } else {
                    Toast.makeText(context, "网络连接了，但是没法用", Toast.LENGTH_SHORT).show();
                }
            }
        }
        Toast.makeText(context, "无法连接到服务器", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logged out: opens the login screen with request code 1. Logged in: opens the profile
            // editor. In both cases onResume refreshes the header when control returns.
            case R.id.fra_mine_login:
                if (UserBean.getInstance().getUID() == null) {
                    Intent intent = new Intent(getActivity(), Activity_login.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), Activity_modifyData.class);
                    startActivity(intent);
                }
                break;
            case R.id.fra_mine_setting:
                // Settings is only opened for a logged-in user; otherwise the user only sees a
                // prompt.
                if (UserBean.getInstance().getUID() == null) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), Activity_setting.class);
                    startActivity(intent);

                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Refreshes the header after returning from login, profile editing or settings, since any
        // of those may have changed the stored user.
        super.onResume();
        isLogin();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One login check guards all eight rows, so no row action runs for a logged-out user.
        if (UserBean.getInstance().getUID() == null) {
            Toast.makeText(getActivity(), "您尚未登录，请登录", Toast.LENGTH_SHORT).show();
        } else {
            // Positions follow the order of initData: 0 car, 1 bookings, 2 referrals, 3 mailing
            // address, 4 share panel, 5 rating, 6 feedback, 7 online service.
            switch (position) {
                case 0:
                    Intent intent_car = new Intent(getActivity(), Activity_MyCar.class);
                    startActivity(intent_car);
                    break;
                case 1:
                    Intent intent_yuyue = new Intent(getActivity(), Activity_yuyue.class);
                    startActivity(intent_yuyue);
                    break;
                case 2:
                    Intent intent_recommend = new Intent(getActivity(), Activity_tuijianren.class);
                    startActivity(intent_recommend);

                    break;
                case 3:
                    Intent intent_mailAdress = new Intent(getActivity(), Activity_mailAdress.class);
                    startActivity(intent_mailAdress);
                    break;
                case 4:
                    showPopupwindow();

                    break;
                case 5:
                    ScoreUtils.launchAppDetail("QQ", "", getActivity());
                    break;
                case 6:
                    Intent intent_feedBack = new Intent(getActivity(), Activity_feedBack.class);
                    startActivity(intent_feedBack);
                    break;
                case 7:
                    Intent intent_online = new Intent(getActivity(), Activity_online.class);
                    startActivity(intent_online);
                    break;
            }
        }
    }


    /**
     * Calls Tools.inputUserBeanDesk first so that the UID check sees the stored user and not stale
     * memory. When logged in, it shows the display name and the edit icon. It takes the avatar
     * from the cached image.png if that file exists, and otherwise from the header URL. When
     * logged out, it shows the login prompt and the default avatar. It returns true on every path.
     */
    public boolean isLogin() {
        Tools.inputUserBeanDesk(getActivity());
        if (UserBean.getInstance().getUID() != null) {
            fra_mine_name.setText(UserBean.getInstance().getShow_name());
            Log.d(TAG, "isLogin: 已经登录哟" + UserBean.getInstance().getShow_name());
            iv_mine_edit.setVisibility(View.VISIBLE);
            // getExternalCacheDir can return null. The concatenation then gives the path
            // "null/image.png", which does not exist, so the network branch is taken.
            File file = new File(getActivity().getExternalCacheDir() + "/image.png");
            if (file.exists()) {
                Log.d(TAG, "isLogin: 头像文件存在");
                // NO_CACHE on both memory and network makes Picasso reread the file, so a newer
                // avatar written to the same path is not hidden by a cached bitmap.
                Picasso.with(getActivity()).load(file).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.mipmap.my1).error(R.mipmap.my1).into(iv_personal_touxiang);
            } else {
                Log.d(TAG, "isLogin: 头像文件不存在，请求网络下载头像，地址为 " + UserBean.getInstance().getHeader());
                Picasso.with(getActivity()).load(UserBean.getInstance().getHeader()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.mipmap.my1).error(R.mipmap.my1).into(iv_personal_touxiang);
                //启动一个线程下载头像
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: MainActivity 获取头像的地址");
                        // Runs off the main thread. The Picasso load above already fills the
                        // avatar view, and this call only hands the header URL and the activity to
                        // Tools.getBitMapFromUrl, whose result this method does not use.
                        Tools.getBitMapFromUrl(UserBean.getInstance().getHeader() , getActivity());
                    }
                }).start();
            }
        } else {
            Log.d(TAG, "isLogin:  我的这一页面还没有登录");
            // Logged-out header: a login prompt in place of the name, the edit icon hidden but
            // still taking its space, and the default avatar image.
            fra_mine_name.setText("立即登录");
            iv_mine_edit.setVisibility(View.INVISIBLE);
            Picasso.with(getActivity()).load(R.mipmap.my1).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.mipmap.my1).error(R.mipmap.my1).into(iv_personal_touxiang);
        }
        return true;
    }

    /**
     * Each call builds a new WechatShareUtil, inflates a new panel and sets the invite code text.
     * It dims the host window to 0.5 and shows the panel at the bottom with focus. The dismiss
     * listener restores full opacity, and each share button gets its own handler.
     */
    public void showPopupwindow() {

        wechatShareUtil = new WechatShareUtil(getActivity(), text);

        wechatShareUtil.regToWx();


        view_pop = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_share, null);
        tv_pop_weixin = (TextView) view_pop.findViewById(R.id.tv_pop_weixin);
        tv_pop_pengyouquan = (TextView) view_pop.findViewById(R.id.tv_pop_pengyouquan);


        tv_pop_qq = (TextView) view_pop.findViewById(R.id.tv_pop_qq);
        tv_pop_qqkongjian = (TextView) view_pop.findViewById(R.id.tv_pop_qqkongjian);
        tv_pop_weibo = (TextView) view_pop.findViewById(R.id.tv_pop_weibo);
        tv_pop_duanxin = (TextView) view_pop.findViewById(R.id.tv_pop_duanxin);

        ll_popup_tuijianma = (LinearLayout) view_pop.findViewById(R.id.ll_popup_tuijianma);
        tv_popup_tuijianma = (TextView) view_pop.findViewById(R.id.tv_popop_tuijianma);
        // If the invite code is null, the TextView shows empty text.
        tv_popup_tuijianma.setText(UserBean.getInstance().getInvcode());

        // Passing true makes the panel focusable. Together with setOutsideTouchable and the
        // background drawable set below, this lets outside touches and the back key dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view_pop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);//透明度
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.showAsDropDown(view_pop);
        // 点击分享面板上方的区域时关闭弹窗
        view_pop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The share panel's top edge is the cut-off line. For example, with the panel top
                // at 300 px, an ACTION_UP at y=120 dismisses the popup, while one at y=400 does
                // not. Returning true consumes every touch that reaches the root view.
                int height = view_pop.findViewById(R.id.ll_pop_share).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // backgroundAlpha changed the host activity's window attributes, which would stay
                // at 0.5 if not reset here.
                backgroundAlpha(1f);
            }
        });
        //微信分享:
        tv_pop_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "--->微信分享");
                //分享到web页面;
                wechatShareUtil.shareWebPageToWx();
            }
        });
        tv_pop_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "--->微信朋友圈分享");
                //分享到web页面;
                wechatShareUtil.shareWebPageToPengyouQuan();

            }
        });
        // QQ分享
        tv_pop_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ share with a fixed title, summary, landing page and image URL; the result
                // goes to the ShareListener built in shareToQQ.
                shareToQQ("极途洗车", //分享标题
                        "极途洗车用户端", //摘要
                        "http://www.share-site.example/jtxc_fx_web/fx_web_u.php", //内容地址
                        "http://203.0.113.10/jtxc/img/public_img/jtxc_u512px.png");  //分享图片地址
            }
        });
        tv_pop_qqkongjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQzone("极途洗车", //分享标题
                        "极途洗车用户端", //摘要
                        "http://www.share-site.example/jtxc_fx_web/fx_web_u.php", //内容地址
                        "http://203.0.113.10/jtxc/img/public_img/jtxc_u512px.png");  //分享图片地址
            }
        });
        tv_pop_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Weibo button only shows a "not open yet" toast.
                Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
            }
        });
        tv_pop_duanxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // smsto: with no number opens the SMS app with no recipient filled in and the
                // sms_body text preset, so the user picks a recipient.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", "极途洗车百分百返利，快去下载吧 http://www.share-site.example/jtxc_fx_web/fx_web_u.php");
                startActivity(intent);
            }
        });
        //显示极途的推荐码图片;
        ll_popup_tuijianma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //二维码的页面;
                Intent intent = new Intent(getActivity(), Activity_ZxingCode.class);
                // Passes the extra "code" with value 1 for Activity_ZxingCode to read.
                intent.putExtra("code", 1);
                startActivity(intent);
            }
        });
    }


    /**
     * Asks the PackageManager for the com.tencent.mm package. If it is not installed,
     * getPackageInfo throws, and any exception here gives false.
     */
    private boolean isWebchatAvaliable() {
        try {
            getActivity().getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Sets the alpha of the whole host activity window: 0.5 while the share panel is open, then 1
     * on dismiss. It needs the fragment to be attached, because getActivity must return an
     * activity.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);

    }


    // 这就是QQ的分享逻辑
    public void shareToQQ(String title, String summary, String targeturl, String imageurl) {
        //分享的内容
        ShareListener myListener = new ShareListener(getActivity());
        // Fills the Bundle with the keys that mTencent.shareToQQ reads (req_type 1, title,
        // summary, targetUrl, imageUrl), then starts the share from the host activity.
        // ShareListener receives the outcome.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);  //标题
        params.putString("summary", summary);  //摘要
        params.putString("targetUrl", targeturl);
        params.putString("imageUrl", imageurl); //圖片url

        mTencent.shareToQQ(getActivity(), params, myListener);

    }

    private void shareToQzone(String title, String summary, String targeturl, String imageurl) {
        ShareListener myListener = new ShareListener(getActivity());
        // Uses the same keys as shareToQQ except the image, which goes in as a one-item list, and
        // sends it through mTencent.shareToQzone.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title); //标题
        params.putString("summary", summary); //摘要
        params.putString("targetUrl", targeturl); //内容地址
        ArrayList<String> imgUrl = new ArrayList<String>();
        imgUrl.add(imageurl);
        params.putStringArrayList("imageUrl", imgUrl); //分享的图片, 以ArrayList<String>的类型传入，以便支持多张图片。
        mTencent.shareToQzone(getActivity(), params, myListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a fragment again after hide() does not call onResume, so this is the refresh
        // path when the page is switched back into view.
        super.onHiddenChanged(hidden);

        if (!hidden) {
            isLogin();
        }
    }
}
