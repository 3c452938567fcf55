/*
 * Context helpers used across the ad code: density conversion for view sizes, the per-ad file path
 * on external storage shared by downloads and screens, lookup of the Activity class declared in
 * the manifest, and a connectivity check.
 */
package com.fendebex.ad.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.android.kode_b.Kode;

import java.io.File;

public class AppUtils {

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 48dp gives
        // 72.0 + 0.5 → 72. At density 1.33 it gives 63.84 + 0.5 = 64.34 → 64.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 广告文件的路径, 与 AdListAdapter 检查的路径相同; 建好上级目录.
     */
    public static String getFilePath(Context context, String name, int adId) {
        // The directory is the external storage root, then the Kode.e result followed by the ad
        // id, so each ad has its own directory. For ad 7 the directory name ends in 7 and the
        // returned path ends in /icon.png.dat.
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/"
                + Kode.e("") + adId);
        dir.mkdirs();
        return dir + "/" + name;
    }

    /**
     * manifest 中为该类声明的 Activity: 该类本身或代替它的子类.
     */
    public static Class getActivityClass(Context context, Class cls) {
        try {
            ActivityInfo[] activities = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            // Returns the first declared activity assignable to cls, in manifest order, so a
            // subclass declared there takes its place. When nothing matches, or any lookup throws
            // (including a null array when the package declares no activities), cls itself is
            // returned.
            for (int i = 0; i < activities.length; i++) {
                Class declared = Class.forName(activities[i].name);
                if (cls.isAssignableFrom(declared)) {
                    return declared;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cls;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }
}
