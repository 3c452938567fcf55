/*
 * Robolectric tests for AdListAdapter, built from a map of row position to AdInfo and served by
 * the local AdServer. show() takes three server ads, shifts their ids so their icon files stay
 * apart from other tests' files, points their icons at a chosen server path, and lays out a
 * two-row list whose second row it checks.
 */
package com.fendebex.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.fendebex.ad.AdInfo;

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

    ListView show(String icon) throws Exception {
        AdServer.start();
        List ads = BannerViewTest.serverAds();
        // Ids 1 to 3 become 101 to 103, giving each row its own icon directory apart from
        // BannerViewTest's.
        for (int i = 0; i < 3; i++) {
            ((AdInfo) ads.get(i)).id += 100;
            ((AdInfo) ads.get(i)).iconUrl = AdServer.BASE + icon;
        }
        Map map = new HashMap();
        // Row 0 gets the first ad and row 1 the third, so the map, not list order, decides what
        // each row shows.
        map.put(Integer.valueOf(0), ads.get(0));
        map.put(Integer.valueOf(1), ads.get(2));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new AdListAdapter(activity, map));
        activity.setContentView(list);
        // Running queued main-looper work lets the ListView lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        AdItemHolder row = (AdItemHolder) list.getChildAt(1);
        assertEquals("Page ad", row.nameView.getText().toString());
        assertEquals("Three", row.descriptionView.getText().toString());
        return list;
    }

    int iconWidth(ListView list, int row) {
        // Reads the pixel width of the bitmap behind a row's icon; 40 identifies the downloaded
        // icon and 48 the built-in default.
        return ((BitmapDrawable) ((AdItemHolder) list.getChildAt(row)).iconView.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void rowsShowTheAdsAndTheirFetchedIcons() throws Exception {
        // Mounted storage makes the per-ad directory usable, so icons are fetched.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ListView list = show("images/icon.png");
        assertEquals(2, list.getChildCount());
        // Downloads finish on other threads, so waitFor polls until both rows show 40-pixel icons.
        BannerViewTest.waitFor(() -> iconWidth(list, 0) == 40 && iconWidth(list, 1) == 40);
    }

    @Test
    public void withoutStorageTheDefaultIconShowsAndNothingIsFetched() throws Exception {
        // Storage is left unmounted here, so the rows must keep the default icon and the server
        // must never see this icon path.
        ListView list = show("unmounted.png");
        // The sleep gives a wrongly started download time to reach the server before the checks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48, iconWidth(list, 0));
        assertFalse(AdServer.paths.contains("/unmounted.png"));
    }
}
