/*
 * Builds a car insurance quote on one screen and recomputes it after every input change: car
 * price, registration date, seat count, import or domestic, claim history, coverage checkboxes and
 * their limit pickers. The insurer parameters (list_cal and the static ParseData.Fanlikedixian)
 * come from a server request made in onResume; until they arrive, calcillatorResult only shows a
 * failure toast. calcillatorResult reads all widget state, prices each checked coverage from the
 * depreciated car price and fixed tables, and applies the insurer factors and the claim factor. It
 * then derives the rebate, the amount actually paid and the points, writing each figure both to
 * the screen and, as strings, to the shared Calculators object. That object is what the buy button
 * hands to the next screen, so it always holds the values from the last recalculation.
 */
package com.example.administrator.jtxcapp.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Activity.ActivityExactSearch;
import com.example.administrator.jtxcapp.Activity.ActivityLijitoubao;
import com.example.administrator.jtxcapp.Activity.Activity_online;
import com.example.administrator.jtxcapp.Activity.MainActivity;
import com.example.administrator.jtxcapp.Beans.Cal;
import com.example.administrator.jtxcapp.Beans.Calculators;
import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.helper.Base64Utils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The fragment is itself the listener for the seat and import radio buttons, the price field and
 * most click targets, so one instance routes almost every input to calcillatorResult.
 */
public class Fragment_calculator2 extends Fragment implements CompoundButton.OnCheckedChangeListener, TextWatcher, View.OnClickListener {
    private static final String TAG = "CalcLog";

    private String Ins_name;
    private String show_sco;
    private String true_sco;

    /**
     * Insurer parameter rows parsed from the server response and indexed by shangjiaName; it stays
     * empty until the onResume request succeeds, and calcillatorResult does nothing but toast
     * while it is empty.
     */
    private List<Cal> list_cal = new ArrayList<>();
    /**
     * Index into list_cal for the selected insurer; afterShangjiaCal maps grid positions to
     * indexes 0 to 11, so list_cal needs at least 12 rows, and this default is the index that grid
     * position 2 selects.
     */
    private int shangjiaName = 7;
    /**
     * Display name of the selected insurer; it reaches calculators only when afterShangjiaCal runs
     * after a grid pick.
     */
    private String shangjiaName_wenzi = "人保保险";

    private String shangjiaName_id = "";

    /**
     * Shared holder of every computed figure as text; ActivityLijitoubao receives it as the "cal"
     * extra, so it carries whatever the latest calcillatorResult stored.
     */
    private Calculators calculators = Calculators.getInstance();

    //可使用比例，按商业保险价格区间和返利额区间查询
    private double[][] keshiyongbili = new double[][]{{1.0, 0.95, 0.9, 0.85, 0.8, 0.75, 0.7, 0.65, 0.6, 0.55, 0.5}, {1.0, 0.96, 0.92, 0.88, 0.84, 0.8, 0.76, 0.72, 0.68, 0.64, 0.60}, {1.0, 0.97, 0.94, 0.91, 0.88, 0.85, 0.82, 0.79, 0.76, 0.73, 0.70}, {1.0, 0.98, 0.96, 0.94, 0.92, 0.9, 0.88, 0.86, 0.84, 0.82, 0.8}, {1.0, 0.99, 0.98, 0.97, 0.96, 0.95, 0.94, 0.93, 0.92, 0.91, 0.9}};
    /**
     * Row of keshiyongbili chosen from the commercial premium band: 0 for 1000 to 2000, up to 4
     * above 5000; below 1000 it keeps its previous value, which starts at 0. Example: a premium of
     * 3400 gives row 2.
     */
    private int array_baoxianjiage;
    /**
     * Column of keshiyongbili from ParseData.Fanlikedixian in bands of 100: 0 for 0 to 100, up to
     * 10 above 1000; a negative value leaves the previous column. Example: 250 gives column 2, and
     * with row 2 the ratio is 0.94.
     */
    private int array_fanliyue;

    /**
     * Multiplier on the entered price, set by calMouthBianZhi to 1 minus 0.006 per full month
     * since registration; for example, 14 months gives 0.916.
     */
    private double BianZhiLv = 1;   //默认车辆注册时间为0的时候的贬值率
    /**
     * Claim-history multiplier on the commercial premium, set by the pf3 picker to values from 0.6
     * to 2.
     */
    private double ChuXian = 1;  //默认是新车出险次数的对应的系数


    //强制保险
    private static final float base_price1 = 458.7987f;
    /**
     * Base added to the vehicle loss premium when the six-seat-or-more button is checked;
     * base_price1 is used otherwise.
     */
    private static final float base_price2 = 549.7987f;
    private static final float feilv1 = 0.003809363f;
    private static final float feilv2 = 0.0029014447f;
    /**
     * Compulsory insurance price: index 0 for under six seats, index 1 for six or more;
     * onCheckedChanged also writes the same two amounts to calculators as literal strings, so both
     * must change together.
     */
    private final int[] prices_qiangzhi = {950, 1100};
    //第三者责任险
    private final int[][] prices_disanzhezerenxian = {{516, 746, 924, 1252, 1630}, {478, 674, 821, 1094, 1425}};
    //车身划痕险
    private final int[] prices_cheshenghuahenxian = {400, 570, 760, 1140};
    /**
     * Scratch premium indexed [car age][limit][price band]: age 0 under 24 months and 1 otherwise;
     * limit 0 to 3 in the order of arrayChenShenHuaHen; band 0 under 300000, 1 under 500000 and 2
     * above. Example: 30 months, the second limit and a price of 400000 give [1][1][1] = 1350.
     */
    private final int[][][] cheshenhuahen = {{{400, 585, 850}, {570, 900, 1100}, {760, 1170, 1500}, {1140, 1780, 2250}}, {{610, 900, 1100}, {850, 1350, 1500}, {1300, 1800, 2000}, {1900, 2600, 3000}}};
    int i_2nian = 0;    //年份0——1 、  0 两年内 1 两年外
    /**
     * Scratch limit index set by the pf2 picker; it starts at 1, the second limit, before any
     * choice.
     */
    int j_2nian = 1;
    /**
     * Recomputed from the raw, undepreciated price on every calculation.
     */
    int k_2nian = 0;
    /**
     * Chosen again on each calculation from the seat button and used only in the vehicle loss
     * formula.
     */
    private float base_price = base_price1;
    private float feilv = feilv1;
    /**
     * Glass rate on the depreciated price: 0.0025 for imported and 0.0015 for domestic. Example:
     * 188000 × 0.0015 = 282.
     */
    private float jinkouORguochan = 0.0025f;
    //数字保留两位小数
    private DecimalFormat df = new DecimalFormat("#.00");
    //赔付额度选项文字
    private String[] arrayDiSanZhe = new String[]{"赔付额度5万", "赔付额度10万", "赔付额度20万", "赔付额度50万", "赔付额度100万"};
    /**
     * Label per scratch limit, indexed by j_2nian, so its order must match the second dimension of
     * cheshenhuahen and the pf2 option list.
     */
    private String[] arrayChenShenHuaHen = new String[]{"赔付额度2千", "赔付额度5千", "赔付额度1万", "赔付额度2万"};
    //UI临时信息
    private View root;
    /**
     * Logo area whose image is replaced with the picked grid entry in the insurer picker.
     */
    private ImageView fra_cal_image;

    /**
     * Car price input; an empty field counts as 0, and any other text is read with
     * Integer.parseInt, so only whole numbers work.
     */
    private EditText et_price;
    //强制保险的显示价格
    private TextView tv_qiangzhi_price;
    //商业保险险种的报价
    private TextView tv_shangyebaoxiao_price;
    /**
     * Shows the grossed-up commercial premium plus the compulsory price.
     */
    private TextView tv_result_price;
    /**
     * Set to (position + 1) × 50 by the pf4 picker and read back by getCheShangRenYuanZheRenXian.
     */
    private TextView tv_cheshangrenyuanzerenxian_price;


    /**
     * Shows compulsory plus commercial minus rebate, rounded to two decimals.
     */
    private TextView shijizhifu;    //实际支付中购车送礼获得的积分数



    /**
     * Also decides whether the insurer picker may open: it is 0 until a calculation has priced at
     * least one commercial coverage.
     */
    private double shangyeNumber;   //商业保险险种的显示价格 也是商业保险理论赔付总和

    private int qiangzhiNumber;      //强制保险的显示价格

    /**
     * When checked, this selects base_price2 and the second row of the third-party price table.
     */
    private RadioButton rbd_sit_6_up;        //家用6座以上
    private RadioButton rbd_sit_6_down;      //家用6座以下
    private RadioButton radiobtnjinkou;      //进口
    private RadioButton radiobtnguochan;     //国产

    /**
     * Shows the insurer's show_sco text exactly as received.
     */
    private TextView fandian;               //折扣率，买的5折7折，平台是多少就是多少
    private TextView fanlikedixian;         //返点
    private TextView huodejifen;            //获得积分
    private TextView cal_lijitoubao;        //立即投保
    //添加险种的n个popup
    private LinearLayout pf1,pf2,pf3,pf4;
    private LinearLayout fragment_calcullator2_dataPick;      //车辆年份的时间选择器
    /**
     * Filled only by the date dialog; calMouthBianZhi reads them, so depreciation stays at 1 until
     * a date is picked.
     */
    private int Myyear, Mymouth, Myday;                         //注：这里传回来的月份是从0开始的，所以返回值+1
    private TextView Tyear, Tmouth, Tday;
    /**
     * The "today" that depreciation is measured from; showDatePick replaces it with a fresh
     * instance each time the dialog opens.
     */
    Calendar c = Calendar.getInstance();

    //helpDialogShow
    public View popupView;
    /**
     * Tapping this row opens the insurer logo grid through onClick.
     */
    private RelativeLayout fra_cal_baoxianshangjia;

    private TextView cal_exactsearch;
    private TextView cal_lianxikefu;

    /**
     * Treats the network as usable only when an active network exists, reports connected and is in
     * state CONNECTED; in every other case it shows a toast and returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // 只有状态为CONNECTED时网络才可用
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                } else {
                    Toast.makeText(context, "网络连接了，但是没法用", Toast.LENGTH_SHORT).show();
                }
            }
        }
        Toast.makeText(context, "你压根就没有网，你在逗", Toast.LENGTH_SHORT).show();
        return false;
    }

    //服务器返回的数据
    String result;

    /**
     * Each time the fragment resumes with a logged-in user, it requests the insurer parameters
     * again; without a UID nothing is requested, and list_cal keeps whatever it held before.
     */
    @Override
    public void onResume() {
        super.onResume();
        final OkHttpManager ok = OkHttpManager.getInstance(getContext());
        // Captured on the main thread before the request starts, so the callbacks post to this
        // activity rather than calling getActivity from a background thread.
        final Activity activity = getActivity();

        if (UserBean.getInstance().getUID() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The query parameter is a small JSON object with the user id, Base64-encoded
                    // on the next line and sent along with the access token.
                    String ss = "{\"uid\":\"" + UserBean.getInstance().getUID() + "\"}";
                    final String base64With2 = Base64Utils.getBase64(ss);
                    ok.getOnlyUIDGetHttp("https://203.0.113.10/jtxc/api.php/Ins/ins_com?paramJson=" +
                            base64With2 + "&access_token=" + UserBean.getInstance().getAccess_token(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // OkHttp calls back on its own thread, so the toast is posted to the
                            // UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.showToast("无法连接到服务器", activity);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read and Base64-decoded on the callback thread into the
                            // shared result field, which the posted Runnable then reads on the UI
                            // thread.
                            result = response.body().string();
                            result = ParseData.base64Parse(result);
                            Log.d(TAG, "onResponse: " + result);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "run: 正准备解析数据");
                                    // list_cal is replaced only on the UI thread, the same thread
                                    // calcillatorResult runs on, so a calculation never sees it
                                    // change partway through.
                                    list_cal = ParseData.getInstance().getDataCal(result, activity);
                                    Log.d(TAG, "run:+onresume " + result + ParseData.Fanlikedixian);
                                    // Recalculates immediately so the screen reflects the new
                                    // insurer parameters without waiting for user input.
                                    calcillatorResult(null);
                                }
                            });

                        }
                    });

                }
            }).start();


        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    //在这里是初始化操作
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is inflated and wired only once; later calls return the same root with its
        // current state, so no listener is registered twice.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_calcullator2, null);
            et_price = root.findViewById(R.id.fragment_calcullator2_usercarprice);
            // Every edit of the price triggers afterTextChanged and therefore a full
            // recalculation.
            et_price.addTextChangedListener(this);

            rbd_sit_6_down = root.findViewById(R.id.fragment_calcullator2_qiangzhibaoxian_rdb1);
            rbd_sit_6_down.setOnCheckedChangeListener(this);

            rbd_sit_6_up = root.findViewById(R.id.fragment_calcullator2_qiangzhibaoxian_rdb2);
            rbd_sit_6_up.setOnCheckedChangeListener(this);
            tv_qiangzhi_price = root.findViewById(R.id.fragment_calcullator2_qiangzhibaoxian_price);
            // pf1 is clickable from the start; the third-party row later switches its listener off
            // and on with its checkbox.
            pf1 = root.findViewById(R.id.fragment_calcullator2_disanzerenbaoxianpeifue);                            //第一个popupwindow
            pf1.setOnClickListener(this);
            // pf2 gets no listener here; it opens its picker only after the scratch row is checked
            // in KuanXiang.onCheckedChanged.
            pf2 = root.findViewById(R.id.fragment_calcullator2_cheshenghuahen);                                //第二个popupwindow
            tv_shangyebaoxiao_price = root.findViewById(R.id.fragment_calcullator2_shangyebaoxian_pricae);
            tv_result_price = root.findViewById(R.id.fragment_calcullator2_resultprice);
            tv_cheshangrenyuanzerenxian_price = root.findViewById(R.id.fragment_calcullator2_cheshangrenyuanzerenxian_price);

            // Each help view below opens showHelpDialog with a fixed title and its own content
            // description as the text.
            fragment_calcullator2_qiangzhihelp = root.findViewById(R.id.fragment_calcullator2_qiangzhihelp);
            fragment_calcullator2_qiangzhihelp.setOnClickListener(this);
            fra_cal_cheliangsunshihelp = root.findViewById(R.id.fragment_calcullator2_cheliangsunshihelp);
            fra_cal_cheliangsunshihelp.setOnClickListener(this);
            fra_cal_disanzheHelp = root.findViewById(R.id.fragment_calcullator2_disanzhehelp);
            fra_cal_disanzheHelp.setOnClickListener(this);
            fra_cal_quanchedaoqianghelp = root.findViewById(R.id.fragment_calcullator2_quanchehelp);
            fra_cal_quanchedaoqianghelp.setOnClickListener(this);
            fra_cal_boliHelp = root.findViewById(R.id.fragment_calcullator2_bolihelp);
            fra_cal_boliHelp.setOnClickListener(this);
            fra_cal_ziranHelp = root.findViewById(R.id.fragment_calcullator2_ziransunhelp);
            fra_cal_ziranHelp.setOnClickListener(this);
            fra_cal_bujimianpeiHelp = root.findViewById(R.id.fragment_calcullator2_bujihelp);
            fra_cal_bujimianpeiHelp.setOnClickListener(this);
            fra_cal_wuguoHelp = root.findViewById(R.id.fragment_calcullator2_wuguohelp);
            fra_cal_wuguoHelp.setOnClickListener(this);
            fra_cal_cheshangrenyuanHelp = root.findViewById(R.id.fragment_calcullator2_cheshangrenyuanhelp);
            fra_cal_cheshangrenyuanHelp.setOnClickListener(this);
            fra_cal_cheshenhuahenHelp = root.findViewById(R.id.fragment_calcullator2_cheshenghuahenhelp);
            fra_cal_cheshenhuahenHelp.setOnClickListener(this);
            fra_cal_cheliangnianfenHelp = root.findViewById(R.id.fragment_calcullator2_cheliangnianfenhelp);
            fra_cal_cheliangnianfenHelp.setOnClickListener(this);
            fra_cal_chuxiancishuHelp = root.findViewById(R.id.fragment_calcullator2_chuxiancishuhelp);
            fra_cal_chuxiancishuHelp.setOnClickListener(this);

            fra_cal_image = root.findViewById(R.id.fra_cal_baoxiangongsiImage);
            fra_cal_baoxianshangjia = root.findViewById(R.id.fragment_calcullator2_baoxian);
            fra_cal_baoxianshangjia.setOnClickListener(this);

            fragment_calcullator2_dataPick = root.findViewById(R.id.fra_cal_datePick);
            fragment_calcullator2_dataPick.setOnClickListener(this);

            pf3 = root.findViewById(R.id.fragment_calcullator2_chuxiancishu);
            pf3.setOnClickListener(this);
            pf4 = root.findViewById(R.id.fragment_calcullator2_cheshangrenyuan);
            pf4.setOnClickListener(this);


            // The date labels start at today, taken from the calendar created with the fragment;
            // depreciation does not use them.
            Tyear = root.findViewById(R.id.year);
            Tyear.setText("" + c.get(Calendar.YEAR));
            Tmouth = root.findViewById(R.id.mouth);
            Tmouth.setText("" + (c.get(Calendar.MONTH) + 1));
            Tday = root.findViewById(R.id.day);
            Tday.setText("" + c.get(Calendar.DAY_OF_MONTH));
            fandian = root.findViewById(R.id.cal_fandian);
            fanlikedixian = root.findViewById(R.id.tv_cal_fanli);
            huodejifen = root.findViewById(R.id.tv_cal_huodejifen);
            shijizhifu = root.findViewById(R.id.tv_cal_shijizhifu);
            radiobtnjinkou = root.findViewById(R.id.radiobtn_jinkou);
            radiobtnjinkou.setOnCheckedChangeListener(this);
            radiobtnguochan = root.findViewById(R.id.radiobtn_guochan);
            radiobtnguochan.setOnCheckedChangeListener(this);

            cal_exactsearch = root.findViewById(R.id.cal_exactSearch);
            cal_exactsearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ActivityExactSearch.class));
                }
            });
            cal_lianxikefu = root.findViewById(R.id.cal_lianxikefu);
            cal_lianxikefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getActivity(),Activity_online.class);
                    startActivity(in);
                }
            });
            cal_lijitoubao = root.findViewById(R.id.cal_lijitoubao);
            cal_lijitoubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getActivity(),ActivityLijitoubao.class);
                    // Sends the calculators object as filled in by the last recalculation.
                    in.putExtra("cal",calculators);
                    startActivity(in);
                }
            });
        }

        // Rows are bound only once, because the retained root keeps its listeners across view
        // recreation.
        if (kuanxians == null) {
            findAllKuanXiang((LinearLayout) root.findViewById(R.id.fragment_calcullator2_kuanxiangcontent));
        }
        return root;
    }


    //初始化险种
    private KuanXiang[] kuanxians;

    /**
     * Checks that it received the coverage container, then makes one KuanXiang per child except
     * the last two; those last two array slots stay null. calcillatorResult uses indexes 0 to 8,
     * so the container needs at least eleven children, the first nine of them coverage rows.
     */
    private void findAllKuanXiang(LinearLayout linearLayout) {
        if (linearLayout == null || linearLayout.getId() != R.id.fragment_calcullator2_kuanxiangcontent) {
            Log.i(TAG, "linealayout必须是ID为：fragment_calcullator2_kuanxiangcontent的LinearLayout");
            throw new RuntimeException("linealayout必须是ID为：fragment_calcullator2_kuanxiangcontent的LinearLayout");
        }
        int child_count = linearLayout.getChildCount();
        if (kuanxians == null) {
            kuanxians = new KuanXiang[child_count];
            Log.d(TAG, "findAllKuanXiang: " + child_count);
        }

        for (int i = 0; i < child_count - 2; i++) {
            Log.d(TAG, "findAllKuanXiang: " + i);
            View v = linearLayout.getChildAt(i);
            KuanXiang kx = new KuanXiang();
            // Each row's checkbox, price text and help icon are found by tag inside that row, so
            // every row layout must carry all three tags.
            kx.kuanxiang_cb = v.findViewWithTag("fragment_calcullator2_kuanxiang_cb");
            // The row object listens to its own checkbox, so dependency rules and recalculation
            // run on every tick.
            kx.kuanxiang_cb.setOnCheckedChangeListener(kx);
            kx.kuanxiang_tv = v.findViewWithTag("fragment_calcullator2_kuanxiang_tv");
            kx.kuanxiang_iv = v.findViewWithTag("fragment_calcullator2_kuanxiang_iv");
            kx.kuanxiang_iv.setOnClickListener(kx);
            kuanxians[i] = kx;
        }
    }

    /**
     * One coverage row. Its position in kuanxians fixes its meaning: 0 third-party, 1 vehicle
     * loss, 2 theft, 3 glass, 4 natural loss, 5 non-deductible, 6 no-fault, 7 passengers, 8
     * scratch.
     */
    private class KuanXiang
            implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        private CheckBox kuanxiang_cb;
        private TextView kuanxiang_tv;
        private ImageView kuanxiang_iv;

        /**
         * Keeps the dependent rows consistent. When third-party (0) or vehicle loss (1) changes
         * either way, its dependents are unchecked and enabled only if their parents are now
         * checked: non-deductible (5) needs both 0 and 1, no-fault (6) needs 0, and theft (2) and
         * scratch (8) need 1. Example: with 0 checked and 1 unchecked, row 5 is disabled.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == kuanxians[0].kuanxiang_cb) {
                pf1.setClickable(isChecked);
                pf1.setOnClickListener(isChecked ? Fragment_calculator2.this : null);
                // The dependent's listener is detached while it is forced off, so its own handler
                // does not run a nested recalculation; it is attached again below.
                kuanxians[5].kuanxiang_cb.setOnCheckedChangeListener(null);
                kuanxians[5].kuanxiang_cb.setChecked(false);
                kuanxians[5].kuanxiang_cb.setEnabled(isChecked && kuanxians[1].kuanxiang_cb.isChecked());
                kuanxians[6].kuanxiang_cb.setOnCheckedChangeListener(null);
                kuanxians[6].kuanxiang_cb.setChecked(false);
                kuanxians[6].kuanxiang_cb.setEnabled(isChecked);
                kuanxians[5].kuanxiang_cb.setOnCheckedChangeListener(this);
                kuanxians[6].kuanxiang_cb.setOnCheckedChangeListener(this);
            } else if (buttonView == kuanxians[1].kuanxiang_cb) {
                kuanxians[2].kuanxiang_cb.setOnCheckedChangeListener(null);
                kuanxians[2].kuanxiang_cb.setChecked(false);
                kuanxians[2].kuanxiang_cb.setEnabled(isChecked);
                kuanxians[2].kuanxiang_cb.setOnCheckedChangeListener(this);
                kuanxians[5].kuanxiang_cb.setOnCheckedChangeListener(null);
                kuanxians[5].kuanxiang_cb.setChecked(false);
                kuanxians[5].kuanxiang_cb.setEnabled(isChecked && kuanxians[0].kuanxiang_cb.isChecked());
                kuanxians[5].kuanxiang_cb.setOnCheckedChangeListener(this);
                kuanxians[8].kuanxiang_cb.setOnCheckedChangeListener(null);
                kuanxians[8].kuanxiang_cb.setChecked(false);
                kuanxians[8].kuanxiang_cb.setEnabled(isChecked);
                kuanxians[8].kuanxiang_cb.setOnCheckedChangeListener(this);
            } else if (buttonView == kuanxians[8].kuanxiang_cb) {
                // The scratch limit picker is usable only while the scratch row is checked.
                pf2.setClickable(isChecked);
                pf2.setOnClickListener(isChecked ? Fragment_calculator2.this : null);
            }
            // One recalculation after all the dependent rows have been reset.
            calcillatorResult(this);
        }

        /**
         * The help popup takes its title from the checkbox label and its body from the content
         * description of the tapped icon.
         */
        @Override
        public void onClick(View v) {
            showHelpDialog(kuanxiang_cb.getText().toString(), v.getContentDescription().toString());
        }
    }

    /**
     * 标题签
     */
    private View fragment_calcullator2_qiangzhihelp;        //强制保险帮助
    private View fra_cal_disanzheHelp;                      //第三者责任险
    private View fra_cal_quanchedaoqianghelp;               //全车盗抢险
    private View fra_cal_boliHelp;                          //玻璃险
    private View fra_cal_ziranHelp;                         //自然险
    private View fra_cal_bujimianpeiHelp;                   //不计免赔特约险
    private View fra_cal_wuguoHelp;                         //无过责任
    private View fra_cal_cheshangrenyuanHelp;               //车上人员责任险
    private View fra_cal_cheshenhuahenHelp;                 //车身划痕险
    private View fra_cal_cheliangnianfenHelp;               //车辆年份
    private View fra_cal_chuxiancishuHelp;                  //出险次数
    private View fra_cal_cheliangsunshihelp;                //车辆损失


    //座位数与进口/国产选择改变时重新计算
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For the seat buttons, each case derives the price and label from its own checked state,
        // so the unchecked event of one button and the checked event of the other both produce the
        // selected value.
        int id = buttonView.getId();
        switch (id) {
            case R.id.fragment_calcullator2_qiangzhibaoxian_rdb1:
                //家用6座以下
                tv_qiangzhi_price.setText(String.valueOf(isChecked ? prices_qiangzhi[0] : prices_qiangzhi[1]));
                calculators.setBool_liuzuo(String.valueOf(isChecked ? "家用6座以下" : "家用6座以上"));
                calculators.setQingzhibaoxianprice(String.valueOf(isChecked ? "950" : "1100"));
                break;
            case R.id.fragment_calcullator2_qiangzhibaoxian_rdb2:
                //家用6座以上
                tv_qiangzhi_price.setText(String.valueOf(isChecked ? prices_qiangzhi[1] : prices_qiangzhi[0]));
                calculators.setBool_liuzuo(String.valueOf(isChecked ? "家用6座以上" : "家用6座以下"));
                calculators.setQingzhibaoxianprice(String.valueOf(isChecked ? "1100" : "950"));
                break;
            // The import and domestic cases act only on the checked event, so the unchecked event
            // of the other button cannot overwrite the rate.
            case R.id.radiobtn_guochan:
                if (isChecked) {
                    jinkouORguochan = 0.0015f;
                    calculators.setBool_jinkouOrguochan("国产");
                }
                break;
            case R.id.radiobtn_jinkou:
                if (isChecked) {
                    jinkouORguochan = 0.0025f;
                    calculators.setBool_jinkouOrguochan("进口");
                }
                break;
        }

        // Recalculates on every event, the unchecked ones included.
        calcillatorResult(null);
    }

    //计算各险种价格及总价
    private double calcillatorResult(KuanXiang k) {
        double result = 0.0;
        if (list_cal.size() == 0) {
            //显示获取数据失败
            Toast.makeText(root.getContext(), "相关参数请求失败", Toast.LENGTH_SHORT).show();
        } else {
            // Needs list_cal to hold the row at shangjiaName; 12 rows cover every index the
            // insurer picker can set.
            Cal cal = list_cal.get(shangjiaName);

            // Seat count is read here on every call rather than cached, so the result always
            // matches the current radio state.
            base_price = rbd_sit_6_up.isChecked() ? base_price2 : base_price1;
            feilv = rbd_sit_6_up.isChecked() ? feilv2 : feilv1;
            int i;//当前车购买价格
            String temp1 = et_price.getText().toString();
            if (TextUtils.isEmpty(temp1))
                i = 0;
            else
                i = Integer.parseInt(temp1);

            // Price band for the scratch table, taken from the price before depreciation. Example:
            // 350000 gives band 1.
            if (i < 300000)
                k_2nian = 0;
            else if (i < 500000)
                k_2nian = 1;
            else
                k_2nian = 2;


            String tem_price = et_price.getText().toString();
            //判断是否贬值
            if (TextUtils.isEmpty(tem_price))
                tem_price = "0";
            // The depreciated price is truncated to an int. Example: 200000 × 0.94 = 188000.
            int tempInt = Integer.parseInt(tem_price);
            tempInt = (int) (tempInt * BianZhiLv);
            Log.d(TAG, "calcillatorResult: 贬值后的价格" + tempInt);

            int diSanZheZheRenBaoXian = 0;          //第三者责任险
            double jiDongCheSunSiBaoXian = 0;       //机动车损失险
            double jiDongCheDaoQiangXian = 0;       //机动车盗抢险
            double boLiDanDuPoSuiXian = 0;          //玻璃单独破碎险
            double ziRanSunShiXian = 0;             //自然损失险
            double buJiMianPeiTeYueXian = 0;        //不计免赔特约险
            double wuGuoZheRenXian = 0;             //无过责任
            double cheShangRenYuanZheRenXian = 0;

            // The third-party limit index is the tag that the pf1 picker stores on pf1's first
            // child; it defaults to 3 before any choice. Example: six seats or more with index 2
            // gives 821.
            if (kuanxians[0].kuanxiang_cb.isChecked()) {
                Object t = pf1.getChildAt(0).getTag();
                int t_a = (t == null ? 3 : (int) t);
                kuanxians[0].kuanxiang_tv.setText(String.valueOf(prices_disanzhezerenxian[
                        rbd_sit_6_up.isChecked() ? 1 : 0][t_a]));
                calculators.setDisanzhe_peifu(arrayDiSanZhe[t_a]);
                calculators.setDisanzhe_price(String.valueOf(prices_disanzhezerenxian[rbd_sit_6_up.isChecked() ? 1 : 0][t_a]));
            } else {
                kuanxians[0].kuanxiang_tv.setText(String.valueOf(0));
                calculators.setDisanzhe_peifu("未选择第三者责任险");
                calculators.setDisanzhe_price("0");
            }
            // Reads back the text set just above, so it is 0 when the row is unchecked; this has
            // to run after that text is set.
            diSanZheZheRenBaoXian = getDiSanZheZheRenBaoXian();


            if (kuanxians[1].kuanxiang_cb.isChecked()) {
                // 0.01088 × depreciated price + base price. Example: 188000 × 0.01088 + 458.80 is
                // about 2504.24.
                jiDongCheSunSiBaoXian = getJiDongCheSunSiBaoXian(tempInt, base_price);
                Log.d(TAG, "calcillatorResult: " + jiDongCheSunSiBaoXian);
                kuanxians[1].kuanxiang_tv.setText("" + roundToTwoDecimals(jiDongCheSunSiBaoXian));
                calculators.setCheliangsunshi_price("" + roundToTwoDecimals(jiDongCheSunSiBaoXian));
            } else {
                kuanxians[1].kuanxiang_tv.setText("0");
                calculators.setCheliangsunshi_price("0");
            }
            Log.d(TAG, "calcillatorResult: 第三者责任险" + roundToTwoDecimals(jiDongCheSunSiBaoXian));

            if (kuanxians[2].kuanxiang_cb.isChecked()) {
                // Always 0.0045 × depreciated price + 103, whatever the seat count. Example:
                // 188000 gives 949.
                jiDongCheDaoQiangXian = getJiDongCheDaoQiangXian(tempInt, base_price);
                kuanxians[2].kuanxiang_tv.setText("" + roundToTwoDecimals(jiDongCheDaoQiangXian));
                calculators.setDaoqiang_price("" + roundToTwoDecimals(jiDongCheDaoQiangXian));
            } else {
                kuanxians[2].kuanxiang_tv.setText("0");
                calculators.setDaoqiang_price("0");
            }

            if (kuanxians[3].kuanxiang_cb.isChecked()) {
                boLiDanDuPoSuiXian = getBoLiDanDuPoSuiXian(tempInt);
                kuanxians[3].kuanxiang_tv.setText("" + roundToTwoDecimals(boLiDanDuPoSuiXian));
                // The import or domestic label is stored whether or not glass is checked.
                calculators.setBool_jinkouOrguochan(radiobtnjinkou.isChecked() ? "进口" : "国产");
                calculators.setBoli_price("" + roundToTwoDecimals(boLiDanDuPoSuiXian));
            } else {
                kuanxians[3].kuanxiang_tv.setText("0");
                calculators.setBool_jinkouOrguochan(radiobtnjinkou.isChecked() ? "进口" : "国产");
                calculators.setBoli_price("0");
            }

            if (kuanxians[4].kuanxiang_cb.isChecked()) {
                ziRanSunShiXian = getZiRanSunShiXian(tempInt);
                kuanxians[4].kuanxiang_tv.setText("" + roundToTwoDecimals(ziRanSunShiXian));
                calculators.setZiran_price("" + roundToTwoDecimals(ziRanSunShiXian));
            } else {
                kuanxians[4].kuanxiang_tv.setText("0");
                calculators.setZiran_price("0");
            }
            if (kuanxians[5].kuanxiang_cb.isChecked()) {
                // 20% of vehicle loss plus third-party, so both must be computed first. Example:
                // (2504.24 + 821) × 0.2 ≈ 665.05.
                buJiMianPeiTeYueXian = getBuJiMianPeiTeYueXian(jiDongCheSunSiBaoXian, diSanZheZheRenBaoXian);
                kuanxians[5].kuanxiang_tv.setText("" + roundToTwoDecimals(buJiMianPeiTeYueXian));
                calculators.setMianpei_price("" + roundToTwoDecimals(buJiMianPeiTeYueXian));
            } else {
                kuanxians[5].kuanxiang_tv.setText("0");
                calculators.setMianpei_price("0");
            }

            if (kuanxians[6].kuanxiang_cb.isChecked()) {
                // 20% of the third-party price. Example: 821 gives 164.2.
                wuGuoZheRenXian = getWuGuoZheRenXian(diSanZheZheRenBaoXian);
                kuanxians[6].kuanxiang_tv.setText("" + roundToTwoDecimals(wuGuoZheRenXian));
                calculators.setWuguozeren_price("" + roundToTwoDecimals(wuGuoZheRenXian));
            } else {
                kuanxians[6].kuanxiang_tv.setText("0");
                calculators.setWuguozeren_price("0");
            }
            if (kuanxians[7].kuanxiang_cb.isChecked()) {
                // The passenger index comes from the tag the pf4 picker stores, defaulting to 4;
                // the premium is 50 per person, so the default is 5 people and 250.
                Object t = pf4.getChildAt(0).getTag();
                int t_a = (t == null ? 4 : (int) t);
                kuanxians[7].kuanxiang_tv.setText((t_a + 1) * 50 + "");
                cheShangRenYuanZheRenXian = (t_a + 1) * 50;

                calculators.setCheshangrenyuan_num((t_a + 1) + "人");
                calculators.setCheshangrenyuan_price(cheShangRenYuanZheRenXian + "");

            } else {
                kuanxians[7].kuanxiang_tv.setText("0");
                calculators.setCheshangrenyuan_num("0");
                calculators.setCheshangrenyuan_price("0");
            }
            int cheShengHuaHengXiang = 0;
            if (kuanxians[8].kuanxiang_cb.isChecked()) {
                Object t = pf2.getChildAt(0).getTag();
                int t_a = (t == null ? 3 : (int) t);
                // Price from cheshenhuahen using age, limit and price band; the stored value uses
                // the same lookup through getCheShengHuaHengXiang.
                kuanxians[8].kuanxiang_tv.setText(String.valueOf(cheshenhuahen[i_2nian][j_2nian][k_2nian]));
                cheShengHuaHengXiang = getCheShengHuaHengXiang();
                calculators.setCheshenhuahen_peifu(arrayChenShenHuaHen[j_2nian]);
                calculators.setCheshenhuahen_price(cheShengHuaHengXiang + "");

            } else {
                kuanxians[8].kuanxiang_tv.setText(String.valueOf(0));
                calculators.setCheshenhuahen_peifu("未选择车身划痕险");
                calculators.setCheshenhuahen_price("0");
            }
            // Characters 1 and 2 of show_sco are read as a percentage. For example, if they are
            // "25", bili is 0.25; show_sco must therefore have two digits at those positions.
            double bili = Double.parseDouble(cal.getShow_sco().substring(1, 3)) / 100;
            Log.d(TAG, "calcillatorResult: " + bili);
            
            // The compulsory amount is read back from its text view, so that text must always be a
            // whole number; the seat handlers keep it one.
            int int_tv_qiangzhi_price = Integer.parseInt(tv_qiangzhi_price.getText().toString());
            // (各险种之和) * 真实扣点率 * 出险系数 = 商业保险
            double shangye_baoxian = (diSanZheZheRenBaoXian + jiDongCheSunSiBaoXian +
                    jiDongCheDaoQiangXian + boLiDanDuPoSuiXian + ziRanSunShiXian +
                    buJiMianPeiTeYueXian + wuGuoZheRenXian + cheShangRenYuanZheRenXian + cheShengHuaHengXiang)
                    * Double.parseDouble(cal.getTrue_sco()) * ChuXian;

            Log.d(TAG, "calcillatorResult:    出险次数" + ChuXian + " 上浮第一次 " + Double.parseDouble(cal.getTrue_sco()) + "第一次上浮后的商业保险价格" + shangye_baoxian);
            // 商业保险/（1-牌照显示的扣点率）
            double shangye_baoxian_xujia = shangye_baoxian / (1 - bili);


            // The returned value uses the premium before the gross-up, unlike the totals shown on
            // screen.
            result = int_tv_qiangzhi_price + shangye_baoxian;
            tv_shangyebaoxiao_price.setText("" + roundToTwoDecimals(shangye_baoxian_xujia));
            calculators.setShangyebapoxian_xujiaPrice("" + roundToTwoDecimals(shangye_baoxian_xujia));
            calculators.setShangyebaoxian_totalPrice(roundToTwoDecimals(shangye_baoxian) + "");

            // Stored for the insurer picker guard in onClick and afterShangjiaCal.
            shangyeNumber = shangye_baoxian;
            qiangzhiNumber = int_tv_qiangzhi_price;
            Log.d(TAG, "calcillatorResult: " + shangjiaName);
            // 按商业保险价格区间和返利额区间确定可使用比例的下标
            if (shangyeNumber >= 1000 && shangyeNumber <= 2000) {
                array_baoxianjiage = 0;
            } else if (shangyeNumber > 2000 && shangyeNumber <= 3000) {
                array_baoxianjiage = 1;
            } else if (shangyeNumber > 3000 && shangyeNumber <= 4000) {
                array_baoxianjiage = 2;
            } else if (shangyeNumber > 4000 && shangyeNumber <= 5000) {
                array_baoxianjiage = 3;
            } else if (shangyeNumber > 5000) {
                array_baoxianjiage = 4;
            }

            if (ParseData.Fanlikedixian >= 0 && ParseData.Fanlikedixian <= 100) {
                array_fanliyue = 0;
            } else if (ParseData.Fanlikedixian > 100 && ParseData.Fanlikedixian <= 200) {
                array_fanliyue = 1;
            } else if (ParseData.Fanlikedixian > 200 && ParseData.Fanlikedixian <= 300) {
                array_fanliyue = 2;
            } else if (ParseData.Fanlikedixian > 300 && ParseData.Fanlikedixian <= 400) {
                array_fanliyue = 3;
            } else if (ParseData.Fanlikedixian > 400 && ParseData.Fanlikedixian <= 500) {
                array_fanliyue = 4;
            } else if (ParseData.Fanlikedixian > 500 && ParseData.Fanlikedixian <= 600) {
                array_fanliyue = 5;
            } else if (ParseData.Fanlikedixian > 600 && ParseData.Fanlikedixian <= 700) {
                array_fanliyue = 6;
            } else if (ParseData.Fanlikedixian > 700 && ParseData.Fanlikedixian <= 800) {
                array_fanliyue = 7;
            } else if (ParseData.Fanlikedixian > 800 && ParseData.Fanlikedixian <= 900) {
                array_fanliyue = 8;
            } else if (ParseData.Fanlikedixian > 900 && ParseData.Fanlikedixian <= 1000) {
                array_fanliyue = 9;
            } else if (ParseData.Fanlikedixian > 1000) {
                array_fanliyue = 10;
            }
            // The displayed total adds the grossed-up premium to the compulsory price. Example:
            // 4533.33 + 950 = 5483.33.
            double int_tv_result_price = shangye_baoxian_xujia
                    + int_tv_qiangzhi_price;
            tv_result_price.setText(roundToTwoDecimals(int_tv_result_price) + "");
            calculators.setBaoxianzhidaoprice(roundToTwoDecimals(int_tv_result_price) + "");
            //生成“获得积分&&实际支付  以及具体保险公司的详细信息options


            Log.d(TAG, "calcillatorResult: " + keshiyongbili[array_baoxianjiage][array_fanliyue]);
            fandian.setText(cal.getShow_sco());
            // Rebate = Fanlikedixian × the ratio from the table. If that reaches 0.9 × bili ×
            // premium, it is replaced by that cap. Example: 250 × 0.94 = 235 stays under 0.9 ×
            // 0.25 × 3400 = 765; 1200 × 0.70 = 840 is cut to 765.
            double int_fanli = ParseData.Fanlikedixian * keshiyongbili[array_baoxianjiage][array_fanliyue];
            if (ParseData.Fanlikedixian * keshiyongbili[array_baoxianjiage][array_fanliyue] >= (bili - bili / 10) * shangye_baoxian) {
                int_fanli = shangye_baoxian * bili * 0.9;
            }
            fanlikedixian.setText(roundToTwoDecimals(int_fanli) + "");
            calculators.setFanlikedixian(roundToTwoDecimals(int_fanli) + "");
            // Actual payment = compulsory + premium − rebate. Example: 950 + 3400 − 235 = 4115.
            double int_shijizhifu_price = roundToTwoDecimals(int_tv_qiangzhi_price + shangye_baoxian - int_fanli);

            shijizhifu.setText(int_shijizhifu_price + "");
            calculators.setShijizhifu(int_shijizhifu_price + "");

            // Points are the actual payment minus the compulsory price, truncated to an int; 4115
            // gives 3165.
            huodejifen.setText((int) (int_shijizhifu_price - int_tv_qiangzhi_price) + "");
            calculators.setHuodejifen((int) (int_shijizhifu_price - int_tv_qiangzhi_price) + "");


        }
        return result;
    }

    //数字保留两位小数
    private double roundToTwoDecimals(double number) {
        // Rounds through the "#.00" format, which uses DecimalFormat's default half-even rounding,
        // and parses the text back to a double.
        return Double.parseDouble(df.format(number));
    }

    // 第三者责任险
    private int getDiSanZheZheRenBaoXian() {
        // Parses the third-party text as an int, so it depends on calcillatorResult having just
        // written a whole number there.
        return Integer.parseInt((String) kuanxians[0].kuanxiang_tv.getText());
    }

    // 机动车损失保险
    private double getJiDongCheSunSiBaoXian(double userCarprice, double base_price) {
        Log.d(TAG, "getJiDongCheSunSiBaoXian: " + userCarprice + "  " + base_price);
        // The float constant widens to double; only the car price and the base price decide the
        // result.
        return 0.01088f * userCarprice + base_price;
    }

    //车上人员责任险
    private double getCheShangRenYuanZheRenXian() {
        return Float.parseFloat(tv_cheshangrenyuanzerenxian_price.getText().toString());
    }

    /*
    机动车盗抢险
    */
    private double getJiDongCheDaoQiangXian(double userCarprice, double base_price) {
        Log.d(TAG, "getJiDongCheDaoQiangXian: " + base_price + userCarprice);
        // The base_price parameter only appears in the log; the premium is a flat 103 plus 0.45%
        // of the price.
        return 0.0045f * userCarprice + 103;
    }

    //玻璃单独破碎险
    private double getBoLiDanDuPoSuiXian(int userCarPrice) {
        //用户裸车价格*进口或国产费率
        return userCarPrice * jinkouORguochan;
    }

    //自然损失险
    private double getZiRanSunShiXian(int userCarPrice) {
        // Natural loss is 0.15% of the depreciated price. Example: 188000 gives 282.
        return userCarPrice * 0.0015f;
    }

    //不计免赔特约险
    private double getBuJiMianPeiTeYueXian(double cheLiangShunSiXian, double diSanzheZeRenXian) {
        // The 0.20f float literal widens to about 0.2, so results can differ from an exact 20% in
        // the last decimals before rounding.
        return (cheLiangShunSiXian + diSanzheZeRenXian) * 0.20f;
    }

    //车身划痕险
    private int getCheShengHuaHengXiang() {
        int result = 0;
        // Same three-index lookup that calcillatorResult displays, so the shown and stored scratch
        // prices always match.
        result = cheshenhuahen[i_2nian][j_2nian][k_2nian];
        return result;
    }

    //无过错责任险
    private double getWuGuoZheRenXian(double diSanzheZeRenXian) {
        // No-fault is computed from the third-party price alone.
        return 0.20f * diSanzheZeRenXian;
    }

    //输入后立刻开始改变

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Stores the raw price text, even when empty, before recalculating; the empty case is priced
     * as 0.
     */
    @Override
    public void afterTextChanged(Editable s) {
        calculators.setBuyCarPrice(et_price.getText().toString());
        Log.d(TAG, "afterTextChanged: 购车价格" + et_price.getText().toString());
        calcillatorResult(null);
    }


    /**
     * One handler for the four pickers, the insurer row, the date row and all help views, matched
     * by identity against the stored views.
     */
    @Override
    public void onClick(View v) {
        //popupwindow 选择险种点击跳转
        if (v == pf1) {
            //第一个popup
            Log.d(TAG, "onClick: 赔付1");
            // The chosen position is saved as the tag on pf1's first child, and calcillatorResult
            // reads it as the limit index; peifu1Array must list the five limits in the same order
            // as arrayDiSanZhe and the price table columns.
            showPeiFuEduPicker(v, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //创建第一排选择UI
                    String item = (String) parent.getItemAtPosition(position);
                    TextView tv = (TextView) pf1.getChildAt(0);
                    tv.setText(item);
                    tv.setTag(position);
                    calcillatorResult(kuanxians[0]);
                }
            }, getResources().getStringArray(R.array.peifu1Array));
        } else if (v == pf3) {
            //第三个popup    出险次数
            Log.d(TAG, "onClick: 赔付3");
            // Position picks the claim factor, so peifu3Array must follow this order; a position
            // above 8 changes the label but leaves ChuXian as it was.
            showPeiFuEduPicker(v, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //获得出险次数，通过该值设置ChuXian变量
                    switch (position) {
                        case 0:
                            ChuXian = 0.6;
                            calculators.setChuxiancishul("连续三年不出险");
                            break;
                        case 1:
                            ChuXian = 0.7;
                            calculators.setChuxiancishul("联系两年不出险");
                            break;
                        case 2:
                            ChuXian = 0.85;
                            calculators.setChuxiancishul("上年不出险");
                            break;
                        case 3:
                            ChuXian = 1;
                            calculators.setChuxiancishul("新车");
                            break;
                        case 4:
                            ChuXian = 1;
                            calculators.setChuxiancishul("出险一次");
                            break;
                        case 5:
                            ChuXian = 1.25;
                            calculators.setChuxiancishul("出险两次");
                            break;
                        case 6:
                            ChuXian = 1.5;
                            calculators.setChuxiancishul("出险三次");
                            break;
                        case 7:
                            ChuXian = 1.75;
                            calculators.setChuxiancishul("出险四次");
                            break;
                        case 8:
                            ChuXian = 2;
                            calculators.setChuxiancishul("出险五次以上");
                            break;

                    }
                    String item = (String) parent.getItemAtPosition(position);
                    TextView tv = (TextView) pf3.getChildAt(0);
                    tv.setText(item);
                    tv.setTag(position);
                    calcillatorResult(null);

                }
            }, getResources().getStringArray(R.array.peifu3Array));
        } else if (v == pf4) {
            //第四个popup
            Log.d(TAG, "onClick: 赔付4");
            showPeiFuEduPicker(v, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d(TAG, "onItemClick: " + position);
                    // Passenger premium is 50 per position step. Example: position 2 gives 150 for
                    // 3 people.
                    String s = String.valueOf((position + 1) * 50);
                    Log.d(TAG, "onItemClick: " + s);
                    tv_cheshangrenyuanzerenxian_price.setText(s);
                    String item = (String) parent.getItemAtPosition(position);
                    TextView tv = (TextView) pf4.getChildAt(0);
                    tv.setText(item);
                    tv.setTag(position);
                    calcillatorResult(kuanxians[7]);

                }
            }, getResources().getStringArray(R.array.peifu4Array));
        } else if (v == pf2) {
            showPeiFuEduPicker(v, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //创建第二排选择UI
                    String item = (String) parent.getItemAtPosition(position);
                    TextView tv = (TextView) pf2.getChildAt(0);
                    tv.setText(item);
                    tv.setTag(position);
                    // The scratch limit index follows the chosen position, so peifu2Array must
                    // follow the order of arrayChenShenHuaHen.
                    j_2nian = position;
                    calcillatorResult(kuanxians[8]);
                }
            }, getResources().getStringArray(R.array.peifu2Array));

        } else if (v == fra_cal_baoxianshangjia) {
            //改变保险LOGO
            if (shangyeNumber != 0) {
                // Grid order defines the positions that afterShangjiaCal translates into list_cal
                // indexes, so both must change together.
                final int[] image = new int[]{
                        R.mipmap.taiping, R.mipmap.taipingyang, R.mipmap.renbao, R.mipmap.pingan, R.mipmap.zhonghua, R.mipmap.yongcheng,
                        R.mipmap.dadi, R.mipmap.ansheng, R.mipmap.huatai, R.mipmap.jintai, R.mipmap.renshou, R.mipmap.yangguang};
                List<Map<String, Integer>> data = new ArrayList<>();
                for (int i = 0; i < image.length; i++) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("title", image[i]);
                    data.add(map);
                }
                showBaoXianPicker(v, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        fra_cal_image.setImageResource(image[position]);
                        // Updates the insurer index and recalculates with that insurer's
                        // parameters.
                        afterShangjiaCal(position);
                    }
                }, data);
            } else {
                Toast.makeText(getActivity(), "你还没有选择商业保险，暂不能点击", Toast.LENGTH_SHORT).show();
            }
        } else if (v == fragment_calcullator2_qiangzhihelp) {
            showHelpDialog("强制保险", v.getContentDescription().toString());


        } else if (v == fra_cal_disanzheHelp) {
            showHelpDialog("第三者责任险", v.getContentDescription().toString());
        } else if (v == fra_cal_cheliangsunshihelp) {
            showHelpDialog("车辆损失险", v.getContentDescription().toString());
        } else if (v == fra_cal_quanchedaoqianghelp) {
            showHelpDialog("全车盗抢险", v.getContentDescription().toString());
        } else if (v == fra_cal_boliHelp) {
            showHelpDialog("玻璃单独破碎险", v.getContentDescription().toString());
        } else if (v == fra_cal_ziranHelp) {
            showHelpDialog("自然损失险", v.getContentDescription().toString());
        } else if (v == fra_cal_bujimianpeiHelp) {
            showHelpDialog("不计免赔特约险", v.getContentDescription().toString());
        } else if (v == fra_cal_wuguoHelp) {
            showHelpDialog("无过责任险", v.getContentDescription().toString());
        } else if (v == fra_cal_cheshangrenyuanHelp) {
            showHelpDialog("车上人员责任险", v.getContentDescription().toString());
        } else if (v == fra_cal_cheshenhuahenHelp) {
            showHelpDialog("车身划痕险", v.getContentDescription().toString());
        } else if (v == fra_cal_cheliangnianfenHelp) {
            showHelpDialog("车辆年份", v.getContentDescription().toString());
        } else if (v == fra_cal_chuxiancishuHelp) {
            showHelpDialog("出险次数", v.getContentDescription().toString());
        } else if (v == fragment_calcullator2_dataPick) {
            showDatePick();
        }
    }

    /*
    当选择的保险公司改变时，更新对应的商家下标与名称并重新计算
     */
    private void afterShangjiaCal(int position) {
        if (shangyeNumber != 0) {
            switch (position) {
                //避免对应错误，直接对被选择的保险对id进行switch
                case 0:
                    shangjiaName = 3;
                    shangjiaName_wenzi = "太平保险";
                    break;
                case 1:
                    shangjiaName = 5;
                    shangjiaName_wenzi = "太平洋保险";
                    break;
                case 2:
                    shangjiaName = 7;
                    shangjiaName_wenzi = "中国人保";
                    break;
                case 3:
                    shangjiaName = 6;
                    shangjiaName_wenzi = "中国平安";
                    break;
                case 4:
                    shangjiaName = 8;
                    shangjiaName_wenzi = "中华联合";
                    break;
                case 5:
                    shangjiaName = 1;
                    shangjiaName_wenzi = "永诚保险";
                    break;
                case 6:
                    shangjiaName = 11;
                    shangjiaName_wenzi = "大地车险";
                    break;
                case 7:
                    shangjiaName = 2;
                    shangjiaName_wenzi = "安盛天平";
                    break;
                case 8:
                    shangjiaName = 0;
                    shangjiaName_wenzi = "华泰保险";
                    break;
                case 9:
                    shangjiaName = 4;
                    shangjiaName_wenzi = "锦泰保险";
                    break;
                case 10:
                    shangjiaName = 10;
                    shangjiaName_wenzi = "中国人寿";
                    break;
                case 11:
                    shangjiaName = 9;
                    shangjiaName_wenzi = "阳光车险";
                    break;
            }
            calculators.setBaoxiangongsi(shangjiaName_wenzi);
            calculators.setIns_id((shangjiaName + 1) + "");
            calcillatorResult(null);
        }
    }

    //显示DataPick
    private void showDatePick() {

        // Refreshes "today" so depreciation is measured from the moment the dialog opens, and the
        // dialog starts on that date.
        c = Calendar.getInstance();
        Log.d(TAG, "showDatePick:   1");
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Log.d(TAG, "onDateSet: 您选择了：" + year + "年" + (month + 1) + "月" + dayOfMonth + "日");
                Myyear = year;
                // DatePicker months are 0-based, so the stored month is 1-based.
                Mymouth = month + 1;
                Myday = dayOfMonth;
                Tyear.setText("" + Myyear);
                Tmouth.setText("" + Mymouth);
                Tday.setText("" + Myday);
                calculators.setCheliangnianfen(Myyear + "-" + Mymouth + "-" + Myday);

                // Depreciation and car age must be updated before the recalculation that follows.
                calMouthBianZhi();
                calcillatorResult(null);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        Log.d(TAG, "showDatePick:   2");
    }


    //贬值率计算：车辆注册之后，车辆每月贬值0.6%
    private void calMouthBianZhi() {
        // Calendar.MONTH is 0-based and Mymouth is 1-based, so the +1 gives the whole-month
        // difference once the day is reached. Example: today month index 5 day 10, registered
        // Mymouth 3 day 15 a year earlier: 10 < 15, so 5 − 3 = 2, plus 12 gives 14 months.
        int jiange_mouth = c.get(Calendar.DAY_OF_MONTH) - Myday < 0 ? c.get(Calendar.MONTH) - Mymouth : c.get(Calendar.MONTH) - Mymouth + 1;
        int jiange_year = c.get(Calendar.YEAR) - Myyear;
        int t = jiange_year * 12 + jiange_mouth;// 注册时间的月数
        Log.d(TAG, "calMouthBianZhi:A AA AAA A A  A A  A A  A A A  A A " + t);
        // A result of 0 or less, such as a future date or one less than a month ago, means no
        // depreciation, and the user is told today is used.
        if (t <= 0) {
            BianZhiLv = 1.0;
            MainActivity.showToast("注册时期选择有误,将采用今日时间", getActivity());
        } else BianZhiLv = 1 - 0.006 * t;
        // Cars under 24 months use the first age row of the scratch table.
        if (t < 24) {
            i_2nian = 0;
        } else {
            i_2nian = 1;
        }
        calcillatorResult(null);
        Log.d(TAG, "calMouthBianZhi: " + BianZhiLv);
    }

    //显示赔付额度选择框
    private PopupWindow showPeiFuEduPicker(View v, final AdapterView.OnItemClickListener ic, String[] datas) {
        Log.d(TAG, "showPeiFuEduPicker: popupwindow");
        ListView ls = new ListView(getActivity());
        ls.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_peifu, R.id.item_peifu_textview, datas));
        ls.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_bai));
        final PopupWindow pw = new PopupWindow(v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        /*设置子项点击监听*/
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick: ic为空 " + position);
                if (ic != null) {
                    Log.d(TAG, "onItemClick: ic不为空 " + position);
                    ic.onItemClick(parent, view, position, id);
                }
                pw.dismiss();
            }
        });
        pw.setOutsideTouchable(true);
        pw.setContentView(ls);
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        pw.showAsDropDown(v);
        return pw;
    }

    /**
     * Shows the insurer logos in a three-column grid centred on the root view, dims the activity
     * window while it is open and restores it on dismiss.
     */
    private PopupWindow showBaoXianPicker(View v, final AdapterView.OnItemClickListener ic, List data) {
        Log.d(TAG, "showPeiFuEduPicker: popupwindow");
        GridView ls = new GridView(getActivity());
        ls.setNumColumns(3);
        ls.setHorizontalSpacing(10);
        ls.setVerticalSpacing(10);

        ls.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.item_baoxianshangjia, new String[]{"title"}, new int[]{R.id.item_baoxianshangjia}));
        // 30 pixels narrower than the fragment root.
        final PopupWindow pw = new PopupWindow(root.getWidth() - 30, ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(getActivity(), 0.5f);
        /*设置子项点击监听*/
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ic != null) {
                    ic.onItemClick(parent, view, position, id);
                }
                pw.dismiss();
            }
        });
        pw.setOutsideTouchable(true);
        pw.setContentView(ls);
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_bai_yuanjiao));
        pw.setAnimationStyle(R.style.popwin_anim_style);  //进入退出的动画
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(getActivity(), 1f);
            }
        });
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        pw.showAtLocation(root, Gravity.CENTER, 0, 0);
        return pw;
    }

    /**
     * Shows a bottom help popup with the given title and text and dims the window until it closes.
     */
    private void showHelpDialog(String title, String content) {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.cal_popupwinow, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupView);
        TextView txtTitle = popupView.findViewById(R.id.cal_popup_title);
        TextView txtContent = popupView.findViewById(R.id.cal_popup_content);
        txtTitle.setText(title);
        txtContent.setText(content);
        popupWindow.setTouchable(true);
        //设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        backgroundAlpha(getActivity(), 0.5f);

        //点击内容区域上方时popupWindow消失
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The help box's top edge and the touch y are both relative to popupView, so a
                // release above the box closes the popup.
                int height = popupView.findViewById(R.id.ll_pop_help).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                // Returns true to consume every touch, so taps on the content itself leave the
                // popup open.
                return true;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(getActivity(), 1f); //0.0-1.0
            }
        });

    }

    /**
     * Sets the activity window alpha, with dimming behind, to bgAlpha; popups pass 0.5 when shown
     * and 1 on dismiss.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

    }

}
