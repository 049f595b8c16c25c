/*
 * Requests the permissions passed in its intent and returns one result code to the caller. The
 * static startActivityForResult packs the names under EXTRA_PERMISSIONS. onCreate requests them at
 * once. onRequestPermissionsResult sets PERMISSIONS_GRANTED only when every entry was granted and
 * PERMISSIONS_DENIED otherwise, then finishes.
 */
package com.example.administrator.jtxcapp.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks for the permissions MainActivity lists. It answers PERMISSIONS_GRANTED (0) when all are
 * granted and PERMISSIONS_DENIED (1) otherwise, which makes MainActivity finish.
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * The caller's requestCode comes back in its onActivityResult, with resultCode set to one of
     * the two constants above.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS),
                PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int result = PERMISSIONS_GRANTED;
        // A single denial is enough for PERMISSIONS_DENIED. An empty grantResults leaves the
        // result at PERMISSIONS_GRANTED.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}
