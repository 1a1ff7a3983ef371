/*
 * Tests the leaderboard and sign-in bridge of RankGoogleServer on AppActivity. The static setup
 * methods of Games and GoogleApiClient (setCurrentPlayer, putScore, failNextConnect) arrange
 * players, scores and connection failures. Results for native code wait on glThreadQueue.
 * nativeCalls drains that queue, taking the native method name from each UnsatisfiedLinkError and
 * adding the callback's captured values, so a call reads like "topReturn b21 ...". Each test
 * starts with a set-up activity, an idled looper and an empty queue.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankGoogleServerTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Idling lets startup work finish, so its queued callbacks are cleared along with the
        // rest.
        idle();
        activity.glThreadQueue.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Player player(String id, String name) {
        return new Player(id, name, Uri.parse("content://games/icons/" + id));
    }

    /** Runs the queued native callbacks: "method arg arg". */
    private List<String> nativeCalls() throws Exception {
        List<String> calls = new ArrayList<>();
        // poll returns null once the queue is empty, which ends the loop; each callback is removed
        // as it runs.
        for (Runnable callback; (callback = activity.glThreadQueue.poll()) != null; ) {
            StringBuilder call = new StringBuilder();
            try {
                callback.run();
            } catch (UnsatisfiedLinkError e) {
                // Keeps the word just before a "(" that follows a dot, so
                // "...Bridge.topReturn(java.lang.String)" becomes "topReturn"; a callback that
                // does not throw adds no name.
                call.append(e.getMessage().replaceAll(".*\\.(\\w+)\\(.*", "$1"));
            }
            // The callback's captured values are appended, each after a space.
            for (Field field : callback.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                call.append(' ').append(field.get(callback));
            }
            calls.add(call.toString());
        }
        return calls;
    }

    @Test
    public void offlineCommitKeepsBestPerBoardAndNextConnectUploadsIt() throws Exception {
        String[] boards = RankGoogleServer.SCORE_LEADERBOARD_ID;
        Games.Players.setCurrentPlayer(player("p20", "Ann"));
        // Offline commits keep only the best score per board, so 120 wins over the later 90.
        RankGoogleServer.commit(boards[0], 120, true, false);
        RankGoogleServer.commit(boards[0], 90, true, false);
        RankGoogleServer.commit(boards[1], 70, true, true);
        SharedPreferences prefs = activity.getSharedPreferences(RankGoogleServer.SAVE_ROOT_NODE, 0);
        assertEquals(120, prefs.getInt(boards[0], 0));
        assertEquals(70, prefs.getInt(boards[1], 0));

        // Idle lets the connection complete. The saved scores are uploaded and reset to 0, and
        // each board reports the player's score and the top list, each ending in rank 1.
        idle();
        assertEquals(0, prefs.getInt(boards[0], -1));
        assertEquals(0, prefs.getInt(boards[1], -1));
        String ann = "p20,Ann,content://games/icons/p20,";
        assertEquals(List.of("mySocreReturn " + boards[0] + " " + ann + "120,1",
                "topReturn " + boards[0] + " " + ann + "120,1",
                "mySocreReturn " + boards[1] + " " + ann + "70,1",
                "topReturn " + boards[1] + " " + ann + "70,1"), nativeCalls());
    }

    @Test
    public void onlineCommitSubmitsAndWithUiRefreshesScoresAndSavesIcons() throws Exception {
        RankGoogleServer.login();
        idle();
        Games.Leaderboards.putScore("b21", player("o1", "Bob"), 500);
        Games.Leaderboards.putScore("b21", player("o2", "Cy"), 100);
        Games.Players.setCurrentPlayer(player("p21", "Ann"));
        // With the third argument false, the score is submitted but no callback is queued.
        RankGoogleServer.commit("b21", 300, false, true);
        idle();
        assertTrue(activity.glThreadQueue.isEmpty());

        // Submitting 200 does not replace Ann's 300. The top list is joined by "|" in score order,
        // each entry ending with its rank: o1 with 500 first, Ann with 300 second, Cy with 100
        // third.
        RankGoogleServer.commit("b21", 200, true, true);
        idle();
        String ann = "p21,Ann,content://games/icons/p21,300,2";
        assertEquals(List.of("mySocreReturn b21 " + ann, "topReturn b21 o1,Bob,content://games/icons/o1,500,1|"
                + ann + "|o2,Cy,content://games/icons/o2,100,3"), nativeCalls());
        // Each listed player's icon is written to the files directory as id.png.
        for (String icon : new String[] {"o1", "p21", "o2"}) {
            assertTrue(icon, new File(activity.getFilesDir(), icon + ".png").length() > 0);
        }
    }

    @Test
    public void scoreRequestsWhileOfflineConnectInstead() throws Exception {
        for (Runnable request : new Runnable[] {() -> RankGoogleServer.getMyScore("b22"),
                () -> RankGoogleServer.getAllPlayerScore("b22"), () -> RankGoogleServer.getPlayerCenterScore("b22")}) {
            // While disconnected, each request connects instead of querying and queues nothing.
            RankGoogleServer.disconnect();
            request.run();
            idle();
            assertTrue(RankGoogleServer.islogin());
        }
        assertEquals(List.of(), nativeCalls());
    }

    @Test
    public void leaderboardScreensStartForResultOnceConnected() {
        ShadowActivity shadow = shadowOf(activity);
        RankGoogleServer.showLeaderboards("b23");
        // The first call, made before any connection, starts no screen; by the second call the
        // client is connected.
        idle();
        assertNull(shadow.getNextStartedActivityForResult());

        RankGoogleServer.showLeaderboards("b23");
        ShadowActivity.IntentForResult board = shadow.getNextStartedActivityForResult();
        RankGoogleServer.getAllLeaderboards();
        ShadowActivity.IntentForResult all = shadow.getNextStartedActivityForResult();
        assertEquals("b23", board.intent.getStringExtra("leaderboardId"));
        // Both screens use request code 10001, and only the single-board one carries
        // leaderboardId.
        assertEquals(10001, board.requestCode);
        assertNull(all.intent.getStringExtra("leaderboardId"));
        assertEquals(10001, all.requestCode);
    }

    @Test
    public void loginReportsOnlyWhenAskedAndResolvesFailures() throws Exception {
        PendingIntent signIn = PendingIntent.getActivity(activity, 0, new Intent("sign_in"), PendingIntent.FLAG_IMMUTABLE);
        // A SIGN_IN_REQUIRED failure starts its resolution with request code RC_SIGN_IN and
        // reports fail.
        GoogleApiClient.failNextConnect(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
        RankGoogleServer.loginRankCallback();
        idle();
        assertEquals(RankGoogleServer.RC_SIGN_IN, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(List.of("loginCallback fail"), nativeCalls());

        // A successful result reconnects. Between the two checks only one loginCallback success is
        // queued, although loginRankCallback runs twice.
        activity.onActivityResult(RankGoogleServer.RC_SIGN_IN, Activity.RESULT_OK, null);
        idle();
        assertTrue(RankGoogleServer.islogin());
        RankGoogleServer.loginRankCallback();
        RankGoogleServer.disconnect();
        assertFalse(RankGoogleServer.islogin());
        RankGoogleServer.loginRankCallback();
        idle();
        assertEquals(List.of("loginCallback success"), nativeCalls());

        RankGoogleServer.disconnect();
        // SERVICE_MISSING is not resolved: a toast shows and no connection is made. login, unlike
        // loginRankCallback, queues nothing.
        GoogleApiClient.failNextConnect(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
        RankGoogleServer.login();
        idle();
        assertEquals("This device is not installed google server", ShadowToast.getTextOfLatestToast());
        assertFalse(RankGoogleServer.islogin());
        assertEquals(List.of(), nativeCalls());
    }

    @Test
    public void connectedPlayersOnlyOnceConnected() {
        // The result is false before any connection, and idling alone does not sign in.
        assertFalse(RankGoogleServer.getConnectedPlayers());
        idle();
        assertFalse(RankGoogleServer.islogin());
        RankGoogleServer.login();
        idle();
        assertTrue(RankGoogleServer.getConnectedPlayers());
    }
}
