/*
 * Runs a full-screen introduction carousel of four image pages and then opens MainActivity.
 * onCreate stores a "first" flag in shared preferences, looks up the views, wires the listeners
 * and builds the page list, and only then hands that list to the pager adapter. The start button
 * stays hidden until the pager reaches its last page, so the user has to swipe through the images
 * before the button can take them on.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.jtxcapp.Adapter.MerchantViewPagerAdapter;
import com.example.administrator.jtxcapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ActivityWelcome extends AppCompatActivity {

    private ViewPager vp_welcome;
    /**
     * Pages handed to the adapter; addViewToViewPager adds them in order, so each index matches
     * pager positions 0 to 3.
     */
    private List<View> list = new ArrayList<>();
    private TextView tv_welcome_btn;
    private ImageView iv_viewpager_mcl_details;

    private MerchantViewPagerAdapter pagerAdapter;    //存放滚动的图片

    public SharedPreferences.Editor editor;    //存放本地文件的内容
    public SharedPreferences settting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Hides the status bar for the whole welcome screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome);

        JudgeFirstApp();

        initView();

        clickView();

        // The list must be filled before the adapter is built from it below, since the adapter
        // receives this same list object.
        addViewToViewPager();

        pagerAdapter = new MerchantViewPagerAdapter(list);  //将布局传过去

        vp_welcome.setAdapter(pagerAdapter);

        pagerAdapter.notifyDataSetChanged();
    }


    //在本地记录 first 标记
    public void JudgeFirstApp() {

        // Writes true to key "first" in the private "setting" preferences every time this screen
        // is created; commit writes synchronously and returns whether it succeeded.
        settting = getSharedPreferences("setting", MODE_PRIVATE);

        editor = settting.edit();

        editor.putBoolean("first", true);

        editor.commit();
    }


    public void initView(){

        vp_welcome = (ViewPager) findViewById(R.id.vp_welcome);

        tv_welcome_btn = (TextView) findViewById(R.id.tv_welcome_btn);

        // Hidden at start; only onPageSelected makes it visible again.
        tv_welcome_btn.setVisibility(View.GONE);

    }


    //把里面的布局获取过来，设置它们的图片等

    public void addViewToViewPager() {

        // Each page inflates the same layout with no parent, so each page gets its own ImageView;
        // the field is reassigned each time and ends up pointing at the last page's image.
        View view0 = LayoutInflater.from(this).inflate(R.layout.img_viewpage_welcome, null);
        iv_viewpager_mcl_details = (ImageView) view0.findViewById(R.id.iv_viewpager_mcl_details);
        // Picasso loads the bundled image into the view asynchronously.
        Picasso.with(this).load(R.mipmap.wel1).into(iv_viewpager_mcl_details);
        list.add(view0);

        View view1 = LayoutInflater.from(this).inflate(R.layout.img_viewpage_welcome, null);
        iv_viewpager_mcl_details = (ImageView) view1.findViewById(R.id.iv_viewpager_mcl_details);
        Picasso.with(this).load(R.mipmap.wel2).into(iv_viewpager_mcl_details);
        list.add(view1);

        View view2 = LayoutInflater.from(this).inflate(R.layout.img_viewpage_welcome, null);
        iv_viewpager_mcl_details = (ImageView) view2.findViewById(R.id.iv_viewpager_mcl_details);
        Picasso.with(this).load(R.mipmap.wel3).into(iv_viewpager_mcl_details);
        list.add(view2);

        View view3 = LayoutInflater.from(this).inflate(R.layout.img_viewpage_welcome, null);
        iv_viewpager_mcl_details = (ImageView) view3.findViewById(R.id.iv_viewpager_mcl_details);
        Picasso.with(this).load(R.mipmap.wel4).into(iv_viewpager_mcl_details);
        list.add(view3);

    }

    public void clickView(){

        tv_welcome_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityWelcome.this,MainActivity.class);
                startActivity(intent);
                // finish removes the welcome screen, so Back from MainActivity does not return
                // here.
                finish();
            }
        });

        /*
         *ViewPager的监听事件
         */
        vp_welcome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only position 3, the fourth and last page, shows the button; swiping back to 0,
                // 1 or 2 hides it again, and any other position leaves it unchanged.
                if(position==0){
                    tv_welcome_btn.setVisibility(View.GONE);
                }else if(position==1){
                    tv_welcome_btn.setVisibility(View.GONE);
                }else if(position==2){
                    tv_welcome_btn.setVisibility(View.GONE);
                }else if(position==3){
                    tv_welcome_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
