package com.fendebex.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.fendebex.ad.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdListAdapterTest {

    ListView show() throws Exception {
        AdServer.start();
        AdServer.paths.clear();
        List ads = BannerViewTest.serverAds();
        Map map = new HashMap();
        map.put(Integer.valueOf(0), ads.get(0));
        map.put(Integer.valueOf(1), ads.get(2));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new AdListAdapter(activity, map));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        AdItemHolder row = (AdItemHolder) list.getChildAt(1);
        assertEquals("Page ad", row.nameView.getText().toString());
        assertEquals("Three", row.descriptionView.getText().toString());
        return list;
    }

    int iconWidth(ListView list, int row) {
        return ((BitmapDrawable) ((AdItemHolder) list.getChildAt(row)).iconView.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void rowsShowTheAdsAndTheirFetchedIcons() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(AppUtils.getFilePath(null, "icon.png.dat", 1)).delete();
        new File(AppUtils.getFilePath(null, "icon.png.dat", 3)).delete();
        ListView list = show();
        assertEquals(2, list.getChildCount());
        BannerViewTest.waitFor(() -> iconWidth(list, 0) == 40 && iconWidth(list, 1) == 40);
        assertTrue(AdServer.paths.contains("/images/icon.png"));
    }

    @Test
    public void withoutStorageTheDefaultIconShowsAndNothingIsFetched() throws Exception {
        ListView list = show();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48, iconWidth(list, 0));
        assertTrue(AdServer.paths.isEmpty());
    }
}
