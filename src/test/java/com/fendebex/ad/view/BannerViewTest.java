/*
 * Robolectric tests for banner rotation, image fetching, removal of used-up ads, hiding on an
 * empty list and tap handling, run against the local AdServer, which records request paths. Most
 * tests drive a bare BannerView by calling a BannerTimerTask's run directly. Others build
 * ActivitySelectFlower to get a real attached AdBannerView. The repository list and the server's
 * path log are static, so both are cleared before each test.
 */
package com.fendebex.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fendebex.ad.ADActivity;
import com.fendebex.ad.AdBodyList;
import com.fendebex.ad.AdInfo;
import com.fendebex.ad.AdManager;
import com.fendebex.ad.AdRepository;
import com.fendebex.ad.WDActivity;
import com.fendebex.ad.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.midetor.wallpaper.album3d.ActivitySelectFlower;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the repository's own list, so adding to it here feeds the banner directly.
     */
    List ads = AdRepository.getInstance().getAds();
    List icons = new ArrayList();
    /**
     * The subclass records every icon Drawable the banner receives, so tests can count deliveries.
     */
    BannerView banner = new BannerView(context) {
        public void setIconImageView(Drawable d) {
            icons.add(d);
            super.setIconImageView(d);
        }
    };
    /**
     * Creating the task resets banner.elapsed to 0, so the first tick switches ads.
     */
    BannerTimerTask task = new BannerTimerTask(banner);

    @Before
    public void start() throws Exception {
        AdServer.start();
        AdServer.paths.clear();
        ads.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Polls up to 250 times, 20 ms apart (about five seconds), running main-looper work each
     * round, because requests complete on background threads. The test fails if the condition
     * never holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail();
    }

    static List serverAds() throws Exception {
        return new AdBodyList(AdServer.ADS).ads;
    }

    /**
     * Runs the task on the test thread instead of a Timer, then idles the main looper so the
     * posted switches run.
     */
    void tick(int times) {
        for (int i = 0; i < times; i++) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    AdBannerView appBanner(ActivityController<ActivitySelectFlower> controller) {
        ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
        // Child 3 of the activity's layout is the banner, after the image and the two buttons.
        return (AdBannerView) ((ViewGroup) content.getChildAt(0)).getChildAt(3);
    }

    void networkOff() {
        // Clearing the active network makes AppUtils.isNetworkAvailable report false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void appFetchesTheListAndShowsTheFirstAd() throws Exception {
        ActivityController<ActivitySelectFlower> controller = Robolectric.buildActivity(ActivitySelectFlower.class).setup();
        AdBannerView shown = appBanner(controller);
        // The list fetch runs on a thread, so the test waits until an ad is shown; the first ad,
        // id 1, should then have been shown once.
        waitFor(() -> shown.currentAd != null);
        assertTrue(AdServer.paths.contains("/ads"));
        assertEquals(3, ads.size());
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(1, shown.currentAd.id);
        assertEquals(1, shown.currentAd.shownCount);
        controller.destroy();
    }

    @Test
    public void rotatesEveryIntervalInTurn() throws Exception {
        ads.addAll(serverAds());
        // The first tick shows ad 1 and makes the banner's first child visible.
        tick(1);
        assertEquals(1, banner.currentAd.id);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        // interval ticks later ad 2 is shown, and its remainingShows reads 2.
        tick(banner.interval);
        assertEquals(2, banner.currentAd.id);
        assertEquals(2, banner.currentAd.remainingShows);
        // Two more intervals pass ad 3 and wrap back to ad 1, which has now been shown twice.
        tick(banner.interval);
        tick(banner.interval);
        assertEquals(1, banner.currentAd.id);
        assertEquals(2, banner.currentAd.shownCount);
    }

    @Test
    public void fetchesTheIconAndBannerOfTheCurrentAd() throws Exception {
        // Only the second ad is listed, so its images are fetched: the banner image makes child 1
        // visible, and exactly one icon arrives.
        ads.add(serverAds().get(1));
        tick(1);
        waitFor(() -> banner.getChildAt(1).getVisibility() == View.VISIBLE && icons.size() == 1);
        assertTrue(AdServer.paths.contains("/images/banner.png"));
    }

    @Test
    public void dropsAnImageForAnAdNoLongerCurrent() throws Exception {
        // Ad 0 gets id 50, so its icon file is new, while the banner shows ad 1; the finished icon
        // for ad 50 must be dropped.
        ads.addAll(serverAds());
        ((AdInfo) ads.get(0)).id = 50;
        banner.currentAd = (AdInfo) ads.get(1);
        banner.adRequester.requestIcon((AdInfo) ads.get(0));
        // Waiting for the file shows the download finished; the sleep and idle let the success
        // message reach the main thread before checking that no icon was delivered.
        waitFor(() -> new File(AppUtils.getFilePath(context, "icon.png.dat", 50)).exists());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(icons.isEmpty());
    }

    @Test
    public void anAdWhoseShowsRunOutIsRemovedAndReported() throws Exception {
        // With one show left, the first tick removes ad 1 and sends event 0 to both the report and
        // the stats endpoints.
        ads.addAll(serverAds());
        ((AdInfo) ads.get(0)).remainingShows = 1;
        tick(1);
        assertEquals(2, ads.size());
        waitFor(() -> AdServer.paths.contains("/report?id=1&event=0") && AdServer.paths.contains("/stats?id=1&event=0"));
    }

    @Test
    public void anEmptyRepositoryHidesAndPausesUntilAdsComeAgain() throws Exception {
        networkOff();
        ActivityController<ActivitySelectFlower> controller = Robolectric.buildActivity(ActivitySelectFlower.class).setup();
        AdBannerView attached = appBanner(controller);
        // Interval 1 makes every tick switch, so elapsed would keep growing if the timer kept
        // running.
        attached.interval = 1;
        AdManager.getInstance(context).updateAdBodyList(new AdBodyList(AdServer.ADS));
        waitFor(() -> attached.currentAd != null && attached.getVisibility() == View.VISIBLE);
        // Emptying the list must hide the banner and stop its timer, so elapsed stays the same
        // over 1.5 s.
        ads.clear();
        waitFor(() -> attached.getVisibility() == View.GONE);
        int elapsed = attached.elapsed;
        Thread.sleep(1500);
        assertEquals(elapsed, attached.elapsed);
        // A new list makes the banner visible again, and the first ad has then been shown once.
        AdManager.getInstance(context).updateAdBodyList(new AdBodyList(AdServer.ADS));
        waitFor(() -> attached.getVisibility() == View.VISIBLE && ((AdInfo) ads.get(0)).shownCount == 1);
        controller.destroy();
    }

    @Test
    public void aTapOpensTheAdOnceAndReportsIt() throws Exception {
        networkOff();
        // This banner is never attached, so it is registered with AdManager by hand.
        AdBannerView tapped = new AdBannerView(context, null);
        AdManager.getInstance(context).setBannerView(tapped);
        ads.addAll(serverAds());
        AdInfo first = (AdInfo) ads.get(0);
        tapped.currentAd = first;
        // A second immediate tap must not open the ad again: only one activity starts, it carries
        // the tapped ad, and that ad leaves the repository.
        tapped.performClick();
        tapped.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first, intent.getSerializableExtra("message"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(ads.contains(first));
        // Starting ADActivity with that intent checks that it can render the ad it was given.
        Robolectric.buildActivity(ADActivity.class, intent).setup();

        // Focus back re-enables clicks. The next ad, id 2, instead opens WDActivity with its page
        // URL, hides the banner and leaves one ad in the list.
        tapped.onWindowFocusChanged(true);
        tapped.setVisibility(View.VISIBLE);
        tapped.currentAd = (AdInfo) ads.get(0);
        tapped.performClick();
        assertEquals(View.GONE, tapped.getVisibility());
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WDActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AdServer.BASE + "page/2", intent.getStringExtra(""));
        assertEquals(1, ads.size());
        waitFor(() -> AdServer.paths.contains("/report?id=2&event=1") && AdServer.paths.contains("/stats?id=1&event=1"));
        // The first ad's click report was sent exactly once, despite two taps.
        assertEquals(1, AdServer.paths.stream().filter(p -> p.equals("/report?id=1&event=1")).count());
    }
}
