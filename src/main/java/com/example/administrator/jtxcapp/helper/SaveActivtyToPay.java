/*
 * Holds one static, shared LinkedList of Activity objects that other classes can add to and read.
 */
package com.example.administrator.jtxcapp.helper;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class SaveActivtyToPay {
    public static List<Activity> activityList1 =new LinkedList<>();
}
