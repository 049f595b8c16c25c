/*
 * Shows a static help screen from activity_how_to_get_point; its back view finishes the activity.
 * It extends AppCompatActivity directly, not BaseActivity.
 */
package com.example.administrator.jtxcapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.administrator.jtxcapp.R;

public class ActivityHowToGetPoints extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_get_point);
        findViewById(R.id.ac_howto_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
