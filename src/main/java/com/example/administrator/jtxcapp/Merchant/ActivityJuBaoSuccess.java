/*
 * Shows the confirmation layout that ActivityJuBao opens after a successful submission. Its only
 * interaction is the back view, which closes the screen.
 */
package com.example.administrator.jtxcapp.Merchant;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.administrator.jtxcapp.R;

public class ActivityJuBaoSuccess extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ju_bao_success);

        findViewById(R.id.view_jubao_success_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActivityJuBao has already finished, so this returns to the screen beneath it.
                finish();
            }
        });
    }
}
