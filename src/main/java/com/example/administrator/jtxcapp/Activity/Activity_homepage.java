/*
 * Hosts a five-tab bottom bar whose tabs swap fragments inside one frame container. A click on a
 * tab layout goes through onClick, which recolors all icons and labels and then calls select.
 * select builds one transaction that hides every fragment created so far, then adds the chosen one
 * under its index as tag or shows it again. currentTab is the shared selection state; it is saved
 * across recreation and restored by replaying a click. Three tabs require a logged-in user, and
 * the back key asks before leaving the app.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Beans.Business;
import com.example.administrator.jtxcapp.Fragment.Fragment_calculator2;
import com.example.administrator.jtxcapp.Fragment.Fragment_homepage;
import com.example.administrator.jtxcapp.Fragment.Fragment_mine;
import com.example.administrator.jtxcapp.Fragment.Fragment_oders;
import com.example.administrator.jtxcapp.Fragment.Fragment_wallet;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.Tools;

import java.util.List;

public class Activity_homepage extends FragmentActivity implements View.OnClickListener{
    /**
     * Index of the selected tab, 0 to 4. It matches the fragment tags and the order of the view
     * array in onCreate, and starts at the homepage tab.
     */
    int currentTab = 0;
    /**
     * Tab that was selected before the click being handled. onClick compares it with currentTab to
     * skip repeated clicks, and puts it back when login is required.
     */
    int previousTab;

    public static final String TAG = "lkw";
    View view;

    LinearLayout line_homepage, line_oders, line_wallet, line_calculator, line_mine;
    ImageView ima_shouye, ima_calculator, ima_mine, ima_order, ima_wallet;
    TextView txt_shouye, txt_order, txt_wallet, txt_calcultor, txt_mine;

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Fragments are created lazily in select and then kept. A null field means that tab has not
     * been added to the manager yet, and both hideFragment and select rely on that.
     */
    Fragment fragment_homepage, fragment_oders, fragment_wallet, fragment_calculator2, fragment_mine;

    List<Business> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        // Views must be looked up before listeners are attached and before onClick touches the
        // icons and labels.
        initView();
        initEvent();
        // After recreation the manager has already restored the fragments. Fetching them by tag
        // keeps select from adding a second copy on top of each one.
        if (savedInstanceState != null) {
            //重建时取回保存的碎片,不再另加
            fragmentManager = getSupportFragmentManager();
            fragment_homepage = fragmentManager.findFragmentByTag("0");
            fragment_oders = fragmentManager.findFragmentByTag("1");
            fragment_wallet = fragmentManager.findFragmentByTag("2");
            fragment_calculator2 = fragmentManager.findFragmentByTag("3");
            fragment_mine = fragmentManager.findFragmentByTag("4");
        }
        // currentTab is still 0 here, so this always shows the homepage first; on a fresh start it
        // adds Fragment_homepage under tag "0".
        select(currentTab);
        // Replays a click on the saved tab's layout so the icons, colors and fragment match it. If
        // the saved tab was 0, previousTab equals currentTab and the click does nothing. The
        // stored value is used directly as the array index, so it has to stay within 0 to 4.
        if (savedInstanceState != null) {
            //重建前选中的项
            onClick(new View[]{line_homepage, line_oders, line_wallet, line_calculator, line_mine}[savedInstanceState.getInt("tab")]);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to select the same tab after recreation.
        outState.putInt("tab", currentTab);
    }

    /**
     * Builds and commits a fresh transaction on every call. The transaction is stored in a field
     * before hideFragment runs, because hideFragment queues its hides on that same transaction.
     * Hiding everything first and then showing or adding one fragment leaves exactly one visible.
     * Example: moving from tab 0 to tab 2 for the first time hides the homepage fragment, adds a
     * new wallet fragment tagged "2", and commits both together. An index outside 0 to 4 only
     * hides everything.
     */
    private void select(int i) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment();
        switch (i) {
            case 0:
                if (fragment_homepage == null) {
                    fragment_homepage = new Fragment_homepage();
                    fragmentTransaction.add(R.id.ac_homepage_frame, fragment_homepage, "0");
                } else {
                    fragmentTransaction.show(fragment_homepage);
                }
                break;

            case 1:
                if(fragment_oders==null){
                    fragment_oders = new Fragment_oders();
                    fragmentTransaction.add(R.id.ac_homepage_frame,fragment_oders, "1");
                }else{
                    fragmentTransaction.show(fragment_oders);
                }
                break;
            case 2:
                if(fragment_wallet==null){
                    fragment_wallet =new Fragment_wallet();
                    fragmentTransaction.add(R.id.ac_homepage_frame,fragment_wallet, "2");
                }else{
                    fragmentTransaction.show(fragment_wallet);
                }
                break;
            case 3:
                if(fragment_calculator2==null){
                    fragment_calculator2 =new Fragment_calculator2();
                    fragmentTransaction.add(R.id.ac_homepage_frame,fragment_calculator2, "3");
                }else{
                    fragmentTransaction.show(fragment_calculator2);
                }
                break;
            case 4:
                if(fragment_mine==null){
                    fragment_mine=new Fragment_mine();
                    fragmentTransaction.add(R.id.ac_homepage_frame,fragment_mine, "4");
                }else{
                    fragmentTransaction.show(fragment_mine);
                }
                break;
        }
        fragmentTransaction.commit();
    }
    /**
     * Queues a hide for every fragment created so far on the current fragmentTransaction. It must
     * only be called after select has begun that transaction.
     */
    private void hideFragment() {
        if(fragment_homepage!=null){
            fragmentTransaction.hide(fragment_homepage);
        }
        if(fragment_oders!=null){
            fragmentTransaction.hide(fragment_oders);
        }
        if(fragment_wallet!=null){
            fragmentTransaction.hide(fragment_wallet);
        }
        if(fragment_calculator2!=null){
            fragmentTransaction.hide(fragment_calculator2);
        }
        if(fragment_mine!=null){
            fragmentTransaction.hide(fragment_mine);
        }
    }

    /**
     * All five layouts share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    private void initEvent() {
        line_mine.setOnClickListener(this);
        line_homepage.setOnClickListener(this);
        line_calculator.setOnClickListener(this);
        line_wallet.setOnClickListener(this);
        line_oders.setOnClickListener(this);
    }


    private void initView() {
        //五个线性布局
        line_homepage = (LinearLayout) findViewById(R.id.ac_homepage_homepage);
        line_oders = (LinearLayout) findViewById(R.id.ac_homepage_oders);
        line_wallet = (LinearLayout) findViewById(R.id.ac_homepage_wallet);
        line_calculator = (LinearLayout) findViewById(R.id.ac_homepage_calculator);
        line_mine = (LinearLayout) findViewById(R.id.ac_homepage_mine);


        //五个ima
        ima_calculator = (ImageView) findViewById(R.id.ac_calcultor_ima);
        ima_mine = (ImageView) findViewById(R.id.ac_mine_ima);
        ima_order = (ImageView) findViewById(R.id.ac_order_ima);
        ima_shouye = (ImageView) findViewById(R.id.ac_shouye_ima);
        ima_wallet = (ImageView) findViewById(R.id.ac_wallet_ima);

        //五个txt
        txt_calcultor = (TextView) findViewById(R.id.ac_calcultor_txt);
        txt_mine = (TextView) findViewById(R.id.ac_mine_txt);
        txt_shouye = (TextView) findViewById(R.id.ac_shouye_txt);
        txt_wallet = (TextView) findViewById(R.id.ac_wallet_txt);
        txt_order = (TextView) findViewById(R.id.ac_orde_txt);
    }

    @Override
    public void onClick(View v) {
        previousTab = currentTab;
        switch (v.getId()) {
            case R.id.ac_homepage_homepage:
                //选中首页，未选中其余四个
                currentTab = 0;
                if (previousTab != currentTab) {
                    ima_mine.setImageResource(R.mipmap.wo);
                    ima_shouye.setImageResource(R.mipmap.shouye_l);
                    ima_order.setImageResource(R.mipmap.dingdan);
                    ima_calculator.setImageResource(R.mipmap.baoxian);
                    ima_wallet.setImageResource(R.mipmap.qianbao);
                    txt_shouye.setTextColor(getResources().getColor(R.color.xiugai));
                    txt_order.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_wallet.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_calcultor.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_mine.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    Log.d(TAG, "onClick: 0");
                    select(0);

                }


                break;
            case R.id.ac_homepage_oders:
                //选中订单，未选中剩余四个
                currentTab = 1;
                if (previousTab != currentTab) {
                    // This click does not switch tabs even if the login then succeeds; the tab has
                    // to be tapped again afterwards.
                    if(Tools.inputUserBeanDesk(this).getUID()==null){
                        //未登录时保持当前选中项
                        currentTab = previousTab;
                        startActivity(new Intent(this,Activity_login.class));
                    }else{

                    ima_mine.setImageResource(R.mipmap.wo);
                    ima_shouye.setImageResource(R.mipmap.shouye);
                    ima_order.setImageResource(R.mipmap.dingdan_l);
                    ima_calculator.setImageResource(R.mipmap.baoxian);
                    ima_wallet.setImageResource(R.mipmap.qianbao);
                    txt_shouye.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_order.setTextColor(getResources().getColor(R.color.xiugai));
                    txt_wallet.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_calcultor.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_mine.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    Log.d(TAG, "onClick: 1");
                    select(1);}
                }
                break;
            case R.id.ac_homepage_wallet:
                //选中钱包，未选中剩余四个
                currentTab = 2;
                if (previousTab != currentTab) {
                    if(Tools.inputUserBeanDesk(this).getUID()==null){
                        currentTab = previousTab;
                        startActivity(new Intent(this,Activity_login.class));
                    }else{
                    ima_mine.setImageResource(R.mipmap.wo);
                    ima_shouye.setImageResource(R.mipmap.shouye);
                    ima_order.setImageResource(R.mipmap.dingdan);
                    ima_calculator.setImageResource(R.mipmap.baoxian);
                    ima_wallet.setImageResource(R.mipmap.qianbao_l);
                    txt_shouye.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_order.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_wallet.setTextColor(getResources().getColor(R.color.xiugai));
                    txt_calcultor.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_mine.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    Log.d(TAG, "onClick: 2");
                    select(2);
                }
                }
                break;
            case R.id.ac_homepage_calculator:
                //选中计算器，未选中剩余四个
                currentTab = 3;
                if (previousTab != currentTab) {
                    if(Tools.inputUserBeanDesk(this).getUID()==null){
                        currentTab = previousTab;
                        startActivity(new Intent(this,Activity_login.class));
                    }else{
                    ima_mine.setImageResource(R.mipmap.wo);
                    ima_shouye.setImageResource(R.mipmap.shouye);
                    ima_order.setImageResource(R.mipmap.dingdan);
                    ima_calculator.setImageResource(R.mipmap.baoxian_l);
                    ima_wallet.setImageResource(R.mipmap.qianbao);
                    txt_shouye.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_order.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_wallet.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_calcultor.setTextColor(getResources().getColor(R.color.xiugai));
                    txt_mine.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    Log.d(TAG, "onClick: 3");
                    select(3);
                }
                }
                break;
            case R.id.ac_homepage_mine:
                //选中我的，未选中剩余四个
                currentTab = 4;
                if (previousTab != currentTab) {
                    ima_mine.setImageResource(R.mipmap.wo_l);
                    ima_shouye.setImageResource(R.mipmap.shouye);
                    ima_order.setImageResource(R.mipmap.dingdan);
                    ima_calculator.setImageResource(R.mipmap.baoxian);
                    ima_wallet.setImageResource(R.mipmap.qianbao);
                    txt_shouye.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_order.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_wallet.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_calcultor.setTextColor(getResources().getColor(R.color.weixuanzhong));
                    txt_mine.setTextColor(getResources().getColor(R.color.xiugai));
                    Log.d(TAG, "onClick: 4");
                    select(4);
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is intercepted. Returning true stops the default
        // finish, so the confirmation dialog decides whether to leave; other keys keep their
        // normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showTips();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation before exiting. Confirming first sends the user to the home screen,
     * then ends this app's process, discarding every activity and fragment. Cancelling only closes
     * the dialog and keeps the current tab.
     */
    private void showTips() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否退出程序").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).create();
        alertDialog.show();
    }
}
