/*
 * Entry point after the splash, which gates the app on runtime permissions. On every resume it
 * checks the five permissions; if any is missing it opens PermissionsActivity for a result, and a
 * denial finishes this activity. Once all are granted it launches Activity_homepage. If a saved
 * user has a UID, it also refreshes that user's profile from the server on a background thread,
 * and then finishes itself. The refresh copies name, phone, invite code, avatar URL, sex and info
 * into the UserBean singleton, saves it through Tools, and downloads the avatar on another thread;
 * a code 499 goes to Tools.token instead.
 */
package com.example.administrator.jtxcapp.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.jtxcapp.Beans.UserBean;
import com.example.administrator.jtxcapp.Utils.OkHttpManager;
import com.example.administrator.jtxcapp.Utils.ParseData;
import com.example.administrator.jtxcapp.Utils.PermissionsChecker;
import com.example.administrator.jtxcapp.Utils.Tools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * The same code ties the permission request to the check in onActivityResult.
     */
    private static final int REQUEST_CODE = 0;
    private PermissionsChecker mPermissionsChecker;
    private static Toast mToast;

    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionsChecker = new PermissionsChecker(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is in onResume rather than onCreate so that it runs again on return from
        // PermissionsActivity after the user grants access.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            Log.d("lkw", "oncreate: " + mPermissionsChecker.lacksPermissions(PERMISSIONS));
            PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
        } else {
            Intent intent = new Intent(MainActivity.this, Activity_homepage.class);
            startActivity(intent);
            // inputUserBeanDesk loads the stored user, and the refresh runs only when it has a
            // UID. finish() follows right after the thread starts, and the callbacks still use
            // MainActivity.this.
            if (Tools.inputUserBeanDesk(this).getUID()!=null){
                updataData();
            }
            Log.d("lkw", "onResume: ++++++++++++++");
            finish();
        }
    }
    String str;
    private void updataData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final OkHttpManager ok = OkHttpManager.getInstance(MainActivity.this);
                // On failure nothing happens, and the stored profile stays as it was.
                ok.updataDataHTTP(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        str = response.body().string();
                        str = ParseData.base64Parse(str);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final UserBean u = UserBean.getInstance();
                                    JSONObject jsonObject=new JSONObject(str);
                                    // Code 499 hands off to Tools.token. Any other code reads the
                                    // data object, and a missing key throws a JSONException,
                                    // caught below, which leaves only the fields set before it.
                                    if (jsonObject.getInt("code")== 499){
                                        Tools.token(MainActivity.this);
                                    }else {
                                        JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                        u.setTrue_name(jsonObject1.getString("true_name"));
                                        u.setShow_name(jsonObject1.getString("show_name"));
                                        u.setUserName(jsonObject1.getString("tel"));
                                        u.setInvcode(jsonObject1.getString("invcode"));
                                        u.setHeader("http://" + jsonObject1.getString("header"));
                                        u.setSex(jsonObject1.getString("sex"));
                                        u.setU_info(jsonObject1.getString("u_info"));
                                        Tools.outputUserBeanDesk(u, MainActivity.this);
                                        // The avatar download does network I/O, so it runs on its
                                        // own thread instead of the UI thread that runs this
                                        // block.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Tools.getBitMapFromUrl(u.getHeader(), MainActivity.this);
                                            }
                                        }).start();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a denial ends the app. Any other result falls through to onResume, which checks the
        // permissions again.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    /**
     * Unlike BaseActivity's version, this one does not switch threads, so callers must already be
     * on the UI thread.
     */
    public static void showToast(String text, Context context) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        cancelToast();
        super.onBackPressed();
    }

}
