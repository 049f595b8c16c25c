/*
 * Reads the default display's width in pixels and sets a fixed pixel size on an ImageView.
 */
package com.example.administrator.jtxcapp.helper;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Screen width and image sizes.
 */
public class GetWidthAndHeigh {

    public static int getActivityWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The width comes from the activity's default display and is in physical pixels, not
        // density-independent units.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static void setWidthForImageView(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A view that has no layout params yet gets a plain ViewGroup.LayoutParams. Either way,
        // both sizes are overwritten before setLayoutParams asks for a new layout.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }
}
