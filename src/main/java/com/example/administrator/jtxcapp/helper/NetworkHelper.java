/*
 * Finds the device's first IPv4 address by walking its network interfaces.
 */
package com.example.administrator.jtxcapp.helper;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkHelper {

    // the device's IPv4 address (WeChat's spbill_create_ip); 127.0.0.1 when it has none
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A raw address of 4 bytes is IPv4, and loopback addresses are skipped. The
                    // first match in the order the system lists interfaces wins, so a device on
                    // several networks returns whichever comes first.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
