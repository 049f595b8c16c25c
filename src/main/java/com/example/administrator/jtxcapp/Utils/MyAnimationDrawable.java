/*
 * Plays an animation-list drawable by hand. Every frame is posted to the main looper at the sum of
 * the durations before it, so the frames replace each other in the ImageView in order. An optional
 * callback is posted for the moment the last frame's time ends, and onStart runs at once on the
 * calling thread.
 */
package com.example.administrator.jtxcapp.Utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays the frames of an animation-list drawable in an ImageView, each for its duration, and
 * runs onComplete after the last one.
 */
public class MyAnimationDrawable {

    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
                                                 Runnable onStart, Runnable onComplete) {
        AnimationDrawable animation = (AnimationDrawable) imageView.getResources().getDrawable(resourceId);
        // Posting to the main looper keeps every ImageView update on the UI thread, whichever
        // thread calls this method.
        Handler handler = new Handler(Looper.getMainLooper());
        if (onStart != null) {
            onStart.run();
        }
        long at = 0;
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            final Drawable frame = animation.getFrame(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageDrawable(frame);
                }
            }, at);
            // Example: durations of 100, 200 and 150 ms post the frames at 0, 100 and 300 ms, and
            // onComplete at 450 ms.
            at += animation.getDuration(i);
        }
        if (onComplete != null) {
            handler.postDelayed(onComplete, at);
        }
    }
}
