/*
 * The list is static, so it lives as long as the process, and every entry stays in memory until it
 * is removed.
 */
package com.example.administrator.jtxcapp.Utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * The screens of changing the phone (steps 1 to 3), which the last step finishes together.
 */
public class SaveActivityHelper {
    public static List<Activity> activityList = new LinkedList<>();
}
