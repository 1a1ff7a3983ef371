/*
 * Exercises the AppWall_SDK bridge, GiftDisplayActivity and the gift cards against the gifts that
 * the wall loader fetches from AppWallServer when AppActivity starts. Each test resets the
 * singletons and starts a new server. start() builds the activity and waits for the loader thread,
 * so every check sees a finished load. Screens are built from the intents the activity started,
 * taken from Robolectric's record; nextScreen first passes the intent through a Parcel, so the
 * screen gets only what survives parcelling.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.core.AdCallback;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.AppWallServer;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.db.GiftDBManager;
import com.prisario.appwall.display.card.ImageGiftCard;
import com.prisario.appwall.display.card.SimpleGiftCard;
import com.prisario.appwall.util.GiftUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppWallSdkTest {
    private AppWallServer server;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        AppWallServer.reset();
        server = new AppWallServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for the loader thread before reading, so the returned list is the finished result of
     * the load.
     */
    private List<GiftEntity> start() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppWallServer.awaitLoad();
        return AppWallManager.getInstance().getGifts();
    }

    private Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call gives the next started activity,
        // or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next started screen, its intent passed through a Parcel as Android passes it. */
    private GiftDisplayActivity nextScreen() {
        Parcel parcel = Parcel.obtain();
        nextStarted().writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(GiftDisplayActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsGiftsOfTheServersVersionIntoTheWall() throws Exception {
        List<GiftEntity> gifts = start();
        assertTrue(AppWallManager.getInstance().getLoader().isLoaded());
        assertEquals(3, AppWall_SDK.getNum());
        // The wall's gifts equal the database rows of version "3", the version the server reports.
        assertEquals(gifts, GiftDBManager.getInstance().queryGifts(activity, "3"));
        assertTrue(gifts.get(2).isAvailable());
        AppWall_SDK.loadGiftList();
        // Each gift becomes "index,title,icon path,|"; Red Rally's icon path is the cache key of
        // its icon URL, giving "0,Red Rally,<key>,|".
        assertEquals("0,Red Rally," + GiftUtils.cacheKey("http://127.0.0.1:8765/icon_red.png") + ",|"
                + "1,Green Garden," + gifts.get(1).getIconPath() + ",|"
                + "2,Blue Bubbles," + gifts.get(2).getIconPath() + ",|", AppWall_SDK.getGiftList());
    }

    @Test
    public void unreachableServerLeavesAnEmptyWall() throws Exception {
        // Stopping the server first makes the load fail: nothing is loaded, there are no gifts,
        // and the list string is empty.
        server.stop();
        start();
        assertFalse(AppWallManager.getInstance().getLoader().isLoaded());
        assertEquals(0, AppWall_SDK.getNum());
        AppWall_SDK.loadGiftList();
        assertEquals("", AppWall_SDK.getGiftList());
    }

    @Test
    public void intentActivityOpensTheGiftScreenWithThePickedGiftAndSlots() throws Exception {
        start();
        AppWall_SDK.IntentActivity();
        GiftDisplayActivity screen = Robolectric.buildActivity(GiftDisplayActivity.class, nextStarted()).setup().get();
        // The screen shows the picked gift, Red Rally, as its title and puts the gifts in slots;
        // with three gifts the fourth slot is invisible.
        assertEquals("Red Rally", text(screen.getWindow().getDecorView(), R.id.title));
        ViewGroup slots = screen.findViewById(R.id.layout_gift_list);
        assertEquals("Blue Bubbles", text(slots.getChildAt(2), R.id.item_title));
        assertEquals(View.VISIBLE, slots.getChildAt(2).getVisibility());
        assertEquals(View.INVISIBLE, slots.getChildAt(3).getVisibility());
        // Once every gift is clicked, IntentActivity has nothing to pick and starts no screen.
        for (Object gift : AppWallManager.getInstance().getGifts()) {
            ((GiftEntity) gift).setClicked(true);
        }
        AppWall_SDK.IntentActivity();
        assertNull(nextStarted());
    }

    @Test
    public void touchAppOpensTheWallAndShowsTheGiftAsACard() throws Exception {
        start();
        AppWall_SDK.loadGiftList();
        // touchApp(2) opens the wall and shows gift 2 as a dialog card; the card's close button
        // dismisses it without starting anything.
        AppWall_SDK.touchApp(2);
        assertEquals(GiftDisplayActivity.class.getName(), nextStarted().getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Blue Bubbles", text(dialog.getWindow().getDecorView(), R.id.gift_name));
        assertNotNull(((ImageView) dialog.findViewById(R.id.gift_icon)).getDrawable());
        dialog.findViewById(R.id.gift_close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void giftScreenOpensTheGiftOrSkipsAndReports() throws Exception {
        List<GiftEntity> gifts = start();
        StringBuilder events = new StringBuilder();
        AdCallback callback = new AdCallback() {
            public void onAdShown() { events.append("shown,"); }
            public void onAdClosed() { events.append("closed,"); }
            public void onAdFailed(String msg) { events.append(msg); }
        };
        // Two downloads of gift 0 each finish the screen and open its store page; the stored row
        // then shows clicked, with dCount 2, one per download.
        for (int i = 0; i < 2; i++) {
            GiftDisplayActivity.start(activity, gifts.get(0), new ArrayList(gifts), callback);
            GiftDisplayActivity screen = nextScreen();
            screen.findViewById(R.id.button_download).performClick();
            assertTrue(screen.isFinishing());
            assertEquals("market://details?id=com.example.redrally", nextStarted().getDataString());
        }
        GiftEntity stored = (GiftEntity) GiftDBManager.getInstance().queryGifts(activity, "3").get(0);
        assertTrue(stored.isClicked());
        assertEquals(2, stored.getDCount());

        // Skip and close both finish the screen without opening anything, and the gift list may be
        // null here.
        for (int close : new int[] {R.id.tv_skip, R.id.btn_close}) {
            GiftDisplayActivity.start(activity, gifts.get(1), null, callback);
            GiftDisplayActivity screen = nextScreen();
            screen.findViewById(close).performClick();
            assertTrue(screen.isFinishing());
            assertNull(nextStarted());
        }
        // A null gift reports "No Gift to display" through onAdFailed, after one shown,closed pair
        // for each of the four screens.
        GiftDisplayActivity.start(activity, null, null, callback);
        assertEquals("shown,closed,shown,closed,shown,closed,shown,closed,No Gift to display", events.toString());
    }

    @Test
    public void cardsShowTheGiftAndOpenItOnClicksButClose() throws Exception {
        List<GiftEntity> gifts = start();
        GiftEntity red = gifts.get(0);
        // The image card takes the poster bitmap decoded from its cache path.
        View image = new ImageGiftCard(activity, red, BitmapFactory.decodeFile(GiftUtils.cacheKey(red.getPoster()))).getView();
        View simple = new SimpleGiftCard(activity, gifts.get(1)).getView();
        assertEquals("Red Rally", text(image, R.id.gift_name));
        // The short description carries the same "[image] " prefix seen in the gift text that
        // GiftUtils builds.
        assertEquals("[image] Grow a garden", text(simple, R.id.gift_mini_desc_text));
        // Close starts nothing on either card; the bottom area of the image card and the download
        // button of the simple card open the store page.
        image.findViewById(R.id.gift_close).performClick();
        assertNull(nextStarted());
        image.findViewById(R.id.gift_bottom).performClick();
        assertEquals("market://details?id=com.example.redrally", nextStarted().getDataString());
        simple.findViewById(R.id.gift_close).performClick();
        simple.findViewById(R.id.gift_download).performClick();
        assertEquals("market://details?id=com.example.greengarden", nextStarted().getDataString());
        // The four clicks leave four entries under the Analytics log tag.
        assertEquals(4, ShadowLog.getLogsForTag("Analytics").size());
    }

    @Test
    public void smallBridgesRunAsWritten() throws Exception {
        start();
        AppWall_SDK.cclog("from c++");
        AppWall_SDK.getTitleNum();
        // getTitleNum and setNum are only run and no result is checked; the text passed to cclog
        // lands under the c++ log tag.
        AppWall_SDK.getInstance().setNum(2);
        assertEquals("from c++", ShadowLog.getLogsForTag("c++").get(0).msg);
    }
}
