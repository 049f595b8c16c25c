package com.example.administrator.jtxcapp;

import android.content.Intent;
import android.hardware.Camera;

import com.example.administrator.jtxcapp.Activity.Activity_login;
import com.example.administrator.jtxcapp.Activity.Activity_register;
import com.example.administrator.jtxcapp.Zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppCase {

    @Test
    public void registerWithScannedReferralCodeFillsTheLogin() throws Exception {
        Backend.User inviter = user("13800000001", "pw1");
        Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
        click(login, R.id.ac_login_loginToResgi);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        Activity_register register = Robolectric.buildActivity(Activity_register.class, started.intent).setup().get();

        type(register, R.id.ac_resgi_phoneNumber, "13900000002");
        click(register, R.id.tv_yanzhengma);
        waitFor(() -> backend.sms.last("13900000002", "5") != null);
        type(register, R.id.et_yanzhenggma, backend.sms.last("13900000002", "5"));
        type(register, R.id.ac_resgi_password, "newpass");

        click(register, R.id.iv_register_saoCode);
        ShadowActivity.IntentForResult scan = shadowOf(register).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        capture.onPreviewFrame(frame(inviter.invcode, size.width, size.height), camera);
        assertTrue(capture.isFinishing());
        shadowOf(register).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(inviter.invcode, text(register, R.id.ac_resgi_tuijianma));

        click(register, R.id.ac_resgi_resgi);
        waitFor(register::isFinishing);
        shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13900000002", text(login, R.id.ac_login_userName));
        assertEquals("newpass", text(login, R.id.ac_login_password));
        assertEquals(inviter.uid, backend.byPhone("13900000002").referrer);
    }

    // a camera frame (NV21: luminance first) that shows the text as a QR code
    private static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                data[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return data;
    }
}
