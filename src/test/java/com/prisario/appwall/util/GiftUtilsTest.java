/*
 * Tests GiftUtils against the local AppWallServer and the Robolectric application.
 * fetchVersionInfo parses a version XML into a version string and an interval in milliseconds, and
 * returns null for a non-200 reply. The second test covers cache keys, opening a store link and
 * the gift label with its inline image.
 */
package com.prisario.appwall.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.prisario.appwall.AppWallServer;
import com.prisario.appwall.model.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchVersionInfoReadsHoursOrDaysAndRefusesNon200() throws Exception {
        AppWallServer server = new AppWallServer();
        // days.xml exists only in the answers map; version.xml is served from the
        // stubs/appwall-server directory.
        server.answers.put("days.xml", "<v><cur_ver>4</cur_ver><SubInterval>3</SubInterval><Interval>30</Interval></v>");
        try {
            VersionInfo hours = GiftUtils.fetchVersionInfo("http://127.0.0.1:8765/version.xml");
            assertEquals("3", hours.getVersion());
            // 6 h = 6 × 3,600,000 = 21,600,000 ms.
            assertEquals(6 * 3600 * 1000, hours.getInterval());
            // 30 days = 30 × 86,400,000 = 2,592,000,000 ms, which matches Interval 30 in days.xml
            // read as days.
            assertEquals(2592000000L, GiftUtils.fetchVersionInfo("http://127.0.0.1:8765/days.xml").getInterval());
            // The server answers 404 for a path found in neither place, and fetchVersionInfo then
            // gives null.
            assertNull(GiftUtils.fetchVersionInfo("http://127.0.0.1:8765/missing.xml"));
        } finally {
            // Stopping in finally frees port 8765 even when an assertion fails, so later tests can
            // bind it.
            server.stop();
        }
    }

    @Test
    public void cacheKeyStoreAndGiftText() {
        // Keys are paths under the cache directory set here, ending in /gift/ followed by 32
        // lowercase hex digits.
        GiftUtils.initCacheDir(app);
        String key = GiftUtils.cacheKey(" http://host/a.png ");
        // Surrounding spaces do not change the key.
        assertEquals(GiftUtils.cacheKey("http://host/a.png"), key);
        assertTrue(key, key.matches(".*/gift/[0-9a-f]{32}"));

        assertTrue(GiftUtils.openStore(app, "market://details?id=x"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=x", intent.getDataString());

        Spanned text = (Spanned) GiftUtils.getGiftText(app, "Fun");
        assertEquals("[image] Fun", text.toString());
        // Characters 0 to 7 cover "[image]", which carries exactly one ImageSpan whose drawable is
        // 21 px high.
        ImageSpan[] spans = text.getSpans(0, 7, ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(21, spans[0].getDrawable().getBounds().height());
    }
}
