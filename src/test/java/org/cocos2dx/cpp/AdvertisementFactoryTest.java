/*
 * Runs AdvertisementFactory and AdRequestFactory inside a real AppActivity under Robolectric. The
 * tests cover banners, rect dialogs, full-screen and enter ads, exit through the app wall,
 * rewarded video, the privacy dialog, banner height and request settings. Before each test the
 * MobileAds unfilled set and the app-wall singletons are cleared, an AppWallServer is started, the
 * activity is set up, its glThreadQueue is emptied and the wall load is awaited, so every test
 * starts from the same ads and gifts. Callbacks for native code wait on glThreadQueue; running one
 * throws UnsatisfiedLinkError naming its native method, because that method is not linked in this
 * JVM, and assertNative checks that name. Calls that end in System.exit are run through exits.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.prisario.adv.admob.AdRequestFactory;
import com.prisario.appwall.AppWallServer;
import com.prisario.appwall.GiftDisplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementFactoryTest {
    /**
     * Unit id of the rewarded ad, which the rewarded test marks unfilled through
     * MobileAds.setFilled.
     */
    private static final String REWARDED = "YOUR_ADMOB_REWARDED_MAIN_UNIT_ID";
    private AppWallServer server;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        // This static set survives from one test to the next, so without this a unit marked
        // unfilled earlier would stay unfilled.
        Field unfilled = MobileAds.class.getDeclaredField("unfilledUnitIds");
        unfilled.setAccessible(true);
        ((Set<?>) unfilled.get(null)).clear();
        AppWallServer.reset();
        server = new AppWallServer();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Startup queues its own native callbacks; clearing them leaves only what each test
        // causes.
        activity.glThreadQueue.clear();
        // Setup starts the wall's loader, so waiting here makes sure the gifts are loaded before
        // the test body runs.
        AppWallServer.awaitLoad();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void idle() {
        // idle runs every task already due without moving the clock; later moves the clock and
        // runs the tasks that come due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the next queued native callback, which must reach the given native method. */
    private void assertNative(String method) {
        try {
            // remove throws NoSuchElementException if nothing is queued, and a callback that
            // returns normally reaches fail().
            activity.glThreadQueue.remove().run();
            fail();
        } catch (UnsatisfiedLinkError e) {
            assertTrue(e.getMessage(), e.getMessage().contains(method));
        }
    }

    private void networkDown() {
        // A null active network makes code that checks ConnectivityManager see the device as
        // offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** Shows the rewarded video and lets it close, which loads the next one on its own site. */
    private void showAndCloseRewardedVideo() {
        AdvertisementFactory._showRewardAdv();
        idle();
        // Clears the rewarded callbacks that the show and close queued, so later assertions see
        // none of them.
        activity.glThreadQueue.clear();
    }

    /** Runs the task; true when it reached System.exit, which is kept from ending the JVM. */
    private static boolean exits(Runnable task) {
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission lets the test install and later remove this manager;
            // only exit is refused.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The exception unwinds out of System.exit, so nothing after the exit call in the
                // task runs.
                throw new SecurityException("exit");
            }
        });
        try {
            task.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            // Removed in finally so that no later code runs under this manager.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void startShowsLoadedBannerAndLoadsRewarded() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity's content root holds the banner container first, and the container holds
        // the AdView; rewarded video has also loaded by now.
        ViewGroup banner = (ViewGroup) content.getChildAt(0);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(AdvertisementFactory.isRewardAdvLoad());
    }

    @Test
    public void bannerFallsToExtraWhenMainNotFilled() {
        AdvertisementFactory.getInstance().initBannerAdv(null);
        // With the main banner unit unfilled, the AdView added at once is replaced after idle by a
        // different AdView, and the container stays visible.
        MobileAds.setFilled("YOUR_ADMOB_BANNER_MAIN_UNIT_ID", false);
        FrameLayout container = new FrameLayout(activity);
        AdvertisementFactory.getInstance().initBannerAdv(container);
        View main = container.getChildAt(0);
        idle();
        assertNotSame(main, container.getChildAt(0));
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void rectDialogsShowOnlyAReadyRectAd() {
        AdvertisementFactory._showPauseRectAdv();
        // Nothing is shown before the looper runs; after idle both the pause rect and the ad
        // dialog show, the first cancelable and the second not.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        AdvertisementFactory._showPauseRectAdv();
        idle();
        AdvertisementFactory._showAdvDialog();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(2, dialogs.size());
        assertTrue(shadowOf(dialogs.get(0)).isCancelable());
        assertFalse(shadowOf(dialogs.get(1)).isCancelable());
    }

    @Test
    public void fullScreenShowsAtOnceOnlyOnEveryThirdCount() {
        MobileAds.setFilled("YOUR_ADMOB_INTERSTITIAL_MAINEXTRA_UNIT_ID", false);
        networkDown(); // so that isInterstitialAdvLoaded counts the ads alone, not the wall
        AdvertisementFactory._showfullScreenAdv();
        // After 2.5 s of clock the enter ad has run, and 100 ms later an interstitial is loaded
        // again.
        later(2500);
        assertTrue(AdvertisementFactory.isEnterAdvExcuted()); // the preloaded main unit shows
        later(100);
        assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
        // Runs a rewarded show and close between the full-screen shows and clears the callbacks it
        // queues.
        showAndCloseRewardedVideo();
        AdvertisementFactory._showEnterAdv();
        // Right after _showEnterAdv, no interstitial counts as loaded.
        assertFalse(AdvertisementFactory.isInterstitialAdvLoaded());
        idle();
        AdvertisementFactory.showInterstitialAfterMain();
        // showInterstitialAfterMain leaves one loaded, but the enter ad runs only after another
        // 2.5 s pass.
        assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
        assertFalse(AdvertisementFactory.isEnterAdvExcuted());
        later(2500);
        assertTrue(AdvertisementFactory.isEnterAdvExcuted());
        // By the end, the count in the activity's private preferences is 3.
        assertEquals(3, activity.getPreferences(0).getInt("preference_show_count", 0));
    }

    @Test
    public void enterFullAdvQueuesLabelOnceClosed() {
        AdvertisementFactory._showEnterfullAdv("none ready");
        // With nothing ready, EnterAdvShowCompelete is queued at once.
        assertNative("EnterAdvShowCompelete");
        AdvertisementFactory._showfullScreenAdv();
        idle();
        AdvertisementFactory._showEnterfullAdv("menu");
        // Straight after the full-screen ad nothing is queued; the callback follows only when idle
        // lets the ad close.
        assertTrue(activity.glThreadQueue.isEmpty());
        idle();
        assertNative("EnterAdvShowCompelete");
    }

    @Test
    public void exitShowsReadyAdThenExitsElseQueuesGameexit() throws Exception {
        AdvertisementFactory._showExitAdv();
        // With no ready exit ad, Gameexit is queued instead of exiting.
        assertNative("Gameexit");
        // _showExitFullAdv does not exit; it starts the wall screen, which is built next from that
        // started intent.
        assertFalse(exits(AdvertisementFactory::_showExitFullAdv));
        GiftDisplayActivity wall = Robolectric.buildActivity(GiftDisplayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(exits(() -> {
            // Download on the wall opens the store page, finishes the activity and exits once idle
            // runs.
            wall.findViewById(R.id.button_download).performClick();
            idle();
        }));
        assertEquals("market://details?id=com.example.redrally", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        // After a rewarded show and close, _showExitAdv neither exits at once nor queues Gameexit;
        // the exit comes when the looper runs.
        showAndCloseRewardedVideo();
        assertFalse(exits(AdvertisementFactory::_showExitAdv));
        assertTrue(activity.glThreadQueue.isEmpty());
        assertTrue(exits(AdvertisementFactoryTest::idle));
    }

    @Test
    public void interstitialLoadedIsAdReadyOrWallWithNetwork() {
        // At start this is true only through the wall and the network: going offline makes it
        // false until a full-screen ad loads.
        assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
        networkDown();
        assertFalse(AdvertisementFactory.isInterstitialAdvLoaded());
        AdvertisementFactory._showfullScreenAdv();
        idle();
        assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
    }

    @Test
    public void rewardedLoadsRewardsReloadsAndFollowsActivity() {
        // The first show queues RewardedVideoComplete at once. The second queues nothing until one
        // looper task runs; after that task video_load is 2 and RewardedVideoClose is waiting. A
        // full idle then reloads and queues RewardedVideoAdvLoaded.
        AdvertisementFactory._showRewardAdv();
        assertNative("RewardedVideoComplete");
        AdvertisementFactory._showRewardAdv();
        assertTrue(activity.glThreadQueue.isEmpty());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(2, AdvertisementFactory.video_load);
        assertNative("RewardedVideoClose");
        idle();
        assertTrue(AdvertisementFactory.isRewardAdvLoad());
        assertNative("RewardedVideoAdvLoaded");
        // With the rewarded unit unfilled, a load made while paused leaves video_load at 2,
        // resuming sets it to 0, and after destroy a new load leaves it at 2.
        MobileAds.setFilled(REWARDED, false);
        AdvertisementFactory.loadRewardedVideoAd();
        controller.pause();
        idle();
        assertEquals(2, AdvertisementFactory.video_load);
        controller.resume();
        idle();
        assertEquals(0, AdvertisementFactory.video_load);
        controller.pause().stop().destroy();
        AdvertisementFactory.loadRewardedVideoAd();
        idle();
        assertEquals(2, AdvertisementFactory.video_load);
    }

    @Test
    public void privacyRefuseExitsAgreeIsRemembered() {
        AdvertisementFactory.showPrivacyPolicyDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog cannot be cancelled, and refusing leads to an exit.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(exits(() -> {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
        }));
        // Agreeing queues EnterAdvShowCompelete; a third call queues it at once and shows no
        // dialog, so only two dialogs were ever shown.
        AdvertisementFactory.showPrivacyPolicyDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNative("EnterAdvShowCompelete");
        AdvertisementFactory.showPrivacyPolicyDialog();
        assertNative("EnterAdvShowCompelete");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bannerHeightFollowsScreen() {
        // The height is 50 px under the default qualifiers. With an 800 dp tall xhdpi screen it
        // becomes 180 px, which is 90 dp at density 2, once a new AppActivity is built.
        assertEquals(50, AdvertisementFactory.getInstance().getAdSizeHeightInPixel());
        RuntimeEnvironment.setQualifiers("h800dp-xhdpi");
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(180, AdvertisementFactory.getInstance().getAdSizeHeightInPixel());
    }

    @Test
    public void requestsCarryAddedTestDevicesAndRating() {
        AdRequest request = AdRequestFactory.buildRequest();
        // A plain request lacks that device id and carries no AdMob extras.
        assertFalse(request.getTestDevices().contains("FE61E8C138163B41499EC3AD2E248C1A"));
        assertNull(request.getNetworkExtrasBundle(AdMobAdapter.class));
        // DEVICE_A added twice appears once, and the rating travels in the AdMob extras under
        // max_ad_content_rating.
        AdRequestFactory.addTestDevices(Arrays.asList("DEVICE_A", "DEVICE_B", "DEVICE_A"));
        AdRequestFactory.setMaxAdContentRating("T");
        request = AdRequestFactory.buildRequest();
        assertEquals(Arrays.asList("DEVICE_A", "DEVICE_B"), request.getTestDevices().stream().sorted().toList());
        assertEquals("T", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("max_ad_content_rating"));
    }
}
