/*
 * Displays the service agreement layout, whose back view closes the page.
 */
package com.example.administrator.jtxcapp.Setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.administrator.jtxcapp.R;

public class Activity_Service_Agreement extends AppCompatActivity {

    public View back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        // The view is looked up after setContentView because findViewById needs the inflated
        // layout. A missing id would throw on setOnClickListener.
        back = findViewById(R.id.ac_serviceagreement_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
