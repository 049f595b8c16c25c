/*
 * Lazily creates one shared instance that holds pinpaiName. The default public constructor still
 * lets other code build separate objects.
 */
package com.example.administrator.jtxcapp.Beans;

public class PinPai {
    private static PinPai pinPai;
    private String pinpaiName;

    public static PinPai getInstance() {
        if (null == pinPai) {
            pinPai = new PinPai();
        }
        return pinPai;
    }

    public String getPinpaiName() {
        return pinpaiName;
    }

    public void setPinpaiName(String pinpaiName) {
        this.pinpaiName = pinpaiName;
    }
}
