/*
 * Static helpers for checking a mobile number, loading an image from a URL and colouring the
 * status bar.
 */
package com.obbemex.passByLangFang.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class MyPublic {

    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit: 11 digits, a leading 1, then 3 to 9. So
        // "13812345678" passes and "12345" fails; a null argument throws.
        return mobile.matches("1[3-9]\\d{9}");
    }

    public static void showImage(final ImageView imageView, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Downloads on a new thread and posts the bitmap back to the view, because views
                // may change only on their own thread. Any failure is just logged.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.e("showImage", url + "  " + e.getMessage());
                }
            }
        }).start();
    }

    public static void initSystemBar(Activity activity, int colorRes) {
        // Window.setStatusBarColor exists only from API level 21.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
