/*
 * Stores gift entries in a local SQLite table keyed by package name, through a single lazily
 * created manager. Reads return the gifts of one version in stored order, enriched with installed
 * and icon-cached state. Writes either run an UpdateMapper over one or many gifts, or upsert rows
 * by trying an update and inserting when no row matched. Every method opens the database, does its
 * work and closes it in finally; multi-row writes run in one transaction. Errors are logged and
 * swallowed, so callers see an empty list or an unchanged table instead of an exception.
 */
package com.prisario.appwall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.adv.AdUtils;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.AppContext;
import com.lb.library.CacheUtil;
import com.lb.library.LogUtil;
import com.lb.library.UpdateMapper;
import com.lb.library.database.DatabaseAccessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftDBManager {

    private static GiftDBManager instance;
    private DatabaseAccessor dbHelper;

    private GiftDBManager() {
        dbHelper = new DatabaseAccessor(new GiftDatabaseHelper(AppContext.getInstance().getContext()));
    }

    /**
     * The first caller creates the instance under the class lock; the inner null check stops a
     * thread that waited on the lock from building a second one.
     */
    public static GiftDBManager getInstance() {
        if (instance == null) {
            synchronized (GiftDBManager.class) {
                if (instance == null) {
                    instance = new GiftDBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies one cursor row into a new GiftEntity; the caller must have moved the cursor onto a
     * row, and each column is looked up by name.
     */
    private GiftEntity readGift(Cursor cursor) {
        GiftEntity gift = new GiftEntity();
        gift.setIndex(cursor.getInt(cursor.getColumnIndex("_index")));
        gift.setPackageName(cursor.getString(cursor.getColumnIndex("package")));
        gift.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        gift.setDetails(cursor.getString(cursor.getColumnIndex("details")));
        gift.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        gift.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
        gift.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        gift.setVersion(cursor.getString(cursor.getColumnIndex("version")));
        gift.setClicked(cursor.getInt(cursor.getColumnIndex("clicked")) != 0);
        gift.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")) != 0);
        gift.setRCount(cursor.getInt(cursor.getColumnIndex("r_count")));
        gift.setDCount(cursor.getInt(cursor.getColumnIndex("d_count")));
        gift.setLCount(cursor.getInt(cursor.getColumnIndex("l_count")));
        return gift;
    }

    public List queryGifts(Context context, String version) {
        List giftList = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            cursor = db.rawQuery("select * from gift where version = ? order by _index asc", new String[]{version});
            if (cursor != null) {
                int index = 0;
                while (cursor.moveToNext()) {
                    GiftEntity gift = readGift(cursor);
                    // The stored _index only sets the order; the gift gets its position in the
                    // result instead, so stored indexes 3, 7 and 9 become 0, 1 and 2.
                    gift.setIndex(index);
                    // Installed and icon-cached state are not stored columns; they are computed
                    // fresh on every query.
                    gift.setInstalled(AdUtils.isInstalled(context, gift.getPackageName()));
                    gift.setIconCached(CacheUtil.isCached(GiftUtils.cacheKey(gift.getIcon())));
                    index++;
                    giftList.add(gift);
                }
            }
        } catch (Exception e) {
            LogUtil.error("GiftDBManager", e);
        } finally {
            AdUtils.closeCursor(cursor);
            dbHelper.closeDatabase();
        }
        return giftList;
    }

    public void updateGift(GiftEntity gift, UpdateMapper mapper) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            ContentValues values = new ContentValues();
            mapper.putValues(values, gift);
            db.update(mapper.getTableName(), values, mapper.getWhereClause(gift), mapper.getWhereArgs(gift));
        } catch (Exception e) {
            LogUtil.error("GiftDBManager", e);
        } finally {
            dbHelper.closeDatabase();
        }
    }

    public void updateGifts(List giftList, UpdateMapper mapper) {
        // Skips opening the database when there is nothing to write.
        if (AdUtils.sizeOf(giftList) == 0) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (Iterator iterator = giftList.iterator(); iterator.hasNext(); ) {
                GiftEntity gift = (GiftEntity) iterator.next();
                // One ContentValues is reused, so it is cleared each round; otherwise a column put
                // for one gift would be written into the next.
                values.clear();
                mapper.putValues(values, gift);
                db.update(mapper.getTableName(), values, mapper.getWhereClause(gift), mapper.getWhereArgs(gift));
            }
            // Reached only if every update ran without throwing; an exception jumps past it, so
            // the transaction is not marked successful.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.error("GiftDBManager", e);
        } finally {
            AdUtils.endTransaction(db);
            dbHelper.closeDatabase();
        }
    }

    public void markClickedAndSubmitted(List clickedPackages, List submittedPackages) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (Iterator iterator = clickedPackages.iterator(); iterator.hasNext(); ) {
                String packageName = (String) iterator.next();
                values.clear();
                values.put("clicked", Integer.valueOf(1));
                // Upsert: when no row has this package, a new row is inserted holding only the
                // package and the flag column set here.
                if (db.update("gift", values, "package=?", new String[]{packageName}) <= 0) {
                    values.put("package", packageName);
                    db.insert("gift", null, values);
                }
            }

            // A package in both lists is handled in turn: the first loop creates or updates its
            // row, and this loop then finds that row and sets submitted as well.
            for (Iterator iterator = submittedPackages.iterator(); iterator.hasNext(); ) {
                String packageName = (String) iterator.next();
                values.clear();
                values.put("submitted", Integer.valueOf(1));
                if (db.update("gift", values, "package=?", new String[]{packageName}) <= 0) {
                    values.put("package", packageName);
                    db.insert("gift", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.error("GiftDBManager", e);
        } finally {
            AdUtils.endTransaction(db);
            dbHelper.closeDatabase();
        }
    }

    public void saveGifts(List giftList, boolean saveExtraInfo) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();

            for (Iterator iterator = giftList.iterator(); iterator.hasNext(); ) {
                GiftEntity gift = (GiftEntity) iterator.next();
                values.clear();
                values.put("_index", Integer.valueOf(gift.getIndex()));
                values.put("title", gift.getTitle());
                values.put("details", gift.getDetails());
                values.put("icon", gift.getIcon());
                values.put("poster", gift.getPoster());
                values.put("url", gift.getUrl());
                values.put("version", gift.getVersion());
                // Without extra info, an existing row keeps its clicked, submitted and count
                // values, because update only touches the columns put here; a newly inserted row
                // gets none of them from this code.
                if (saveExtraInfo) {
                    values.put("clicked", Integer.valueOf(gift.isClicked() ? 1 : 0));
                    values.put("submitted", Integer.valueOf(gift.isSubmitted() ? 1 : 0));
                    values.put("r_count", Integer.valueOf(gift.getRCount()));
                    values.put("d_count", Integer.valueOf(gift.getDCount()));
                    values.put("l_count", Integer.valueOf(gift.getLCount()));
                }
                // package is added only for the insert; the update matches on it through the where
                // clause instead.
                if (db.update("gift", values, "package=?", new String[]{gift.getPackageName()}) <= 0) {
                    values.put("package", gift.getPackageName());
                    db.insert("gift", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.error("GiftDBManager", e);
        } finally {
            AdUtils.endTransaction(db);
            dbHelper.closeDatabase();
        }
    }
}
