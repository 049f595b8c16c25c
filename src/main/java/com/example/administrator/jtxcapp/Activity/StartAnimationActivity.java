/*
 * Full-screen splash that plays the R.drawable.anim frames through MyAnimationDrawable and routes
 * the user when the end callback runs. If the "first" flag in the private "setting" preferences is
 * true it opens MainActivity, otherwise ActivityWelcome. Either way it finishes itself, so
 * pressing back does not return to the splash.
 */
package com.example.administrator.jtxcapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.Utils.MyAnimationDrawable;

public class StartAnimationActivity extends AppCompatActivity {

    private ImageView iv_anim_start;
    private SharedPreferences settting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title removal and full-screen flags are set before setContentView, since window
        // features must be requested before the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_animation);
        iv_anim_start = (ImageView) findViewById(R.id.iv_anim_start);

        // The first Runnable runs when the animation starts and only logs; the second runs when it
        // ends and does the routing.
        MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.anim, iv_anim_start, new Runnable() {
            @Override
            public void run() {
                Log.d("lkw", "start");
            }
        }, new Runnable() {
            @Override
            public void run() {
                Log.d("lkw", "end");
                settting=getSharedPreferences("setting",MODE_PRIVATE);
                // The default is false, so a fresh install with no stored flag opens the welcome
                // page; this class only reads the flag and never writes it.
                boolean first=settting.getBoolean("first",false);
                /*
                *
                * 已设置过标记则直接进入主界面，否则进入欢迎页
                * */

                    if(first){
                        Intent intent=new Intent();
                        intent.setClass(StartAnimationActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent=new Intent();
                        intent.setClass(StartAnimationActivity.this,ActivityWelcome.class);
                        startActivity(intent);
                        finish();
                    }
            }
        });
    }
}
