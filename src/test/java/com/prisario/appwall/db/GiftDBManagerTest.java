/*
 * Checks GiftDBManager against the Robolectric application's database: saving gifts, reading them
 * back by version, writing single fields through mapper objects, and marking packages as clicked
 * and submitted. The singletons are reset and the app context is set before getInstance, so the
 * manager and its database belong to this run. The last check opens the gift table directly
 * because queryGifts only returns rows of one version.
 */
package com.prisario.appwall.db;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;

import com.lb.library.AppContext;
import com.prisario.appwall.AppWallServer;
import com.prisario.appwall.GiftEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftDBManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<GiftEntity> query(String version) {
        return GiftDBManager.getInstance().queryGifts(app, version);
    }

    /**
     * Every gift starts clicked with dCount 4, so the assertions can tell which of these fields a
     * save or an update actually stores.
     */
    private static GiftEntity gift(String name, int index, String version) {
        GiftEntity gift = new GiftEntity();
        gift.setPackageName(name);
        gift.setIndex(index);
        gift.setVersion(version);
        gift.setClicked(true);
        gift.setDCount(4);
        return gift;
    }

    @Test
    public void savesQueriesAndUpdatesGiftsByPackage() throws Exception {
        AppWallServer.reset();
        AppContext.getInstance().setContext(app);
        GiftDBManager db = GiftDBManager.getInstance();
        GiftEntity a = gift("a", 0, "1"), b = gift("b", 5, "1"), c = gift("c", 9, "2");
        // c has version "2", so query("1") below sees only a and b.
        db.saveGifts(Arrays.asList(a, b, c), false);
        List<GiftEntity> gifts = query("1");
        assertEquals(Arrays.asList(a, b), gifts);
        // b was built with index 5 and clicked, yet it reads back with index 1 and not clicked, so
        // saveGifts with false stores neither value as given.
        assertEquals(1, gifts.get(1).getIndex());
        assertFalse(gifts.get(1).isClicked());
        // Saving b again with true makes its stored clicked flag true.
        db.saveGifts(Arrays.asList(b), true);
        assertTrue(query("1").get(1).isClicked());

        a.setClicked(false);
        a.setDCount(7);
        db.updateGift(a, new GiftClickedMapper());
        // Each mapper writes its own field: a's row ends with clicked false from GiftClickedMapper
        // and dCount 7 from GiftDownloadMapper, while c keeps dCount 4.
        db.updateGifts(Arrays.asList(a, c), new GiftDownloadMapper());
        GiftEntity stored = query("1").get(0);
        assertEquals(7, stored.getDCount());
        assertFalse(stored.isClicked());
        assertEquals(4, query("2").get(0).getDCount());

        // Package "new" has no row yet, so it gets one with clicked and submitted both 1 and a
        // null version, and no query by version returns it.
        db.markClickedAndSubmitted(Arrays.asList("a", "new"), Arrays.asList("new"));
        assertTrue(query("1").get(0).isClicked());
        Cursor cursor = new GiftDatabaseHelper(app).getReadableDatabase()
                .rawQuery("select clicked, submitted, version from gift where package = 'new'", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("1,1,null", cursor.getInt(0) + "," + cursor.getInt(1) + "," + cursor.getString(2));
        cursor.close();
    }
}
