/*
 * Singleton holding the wall's state. init must run first: it stores the application context,
 * listener and server base url, prepares the image cache and starts the Loader. The Loader thread
 * builds a fresh GiftGroup and swaps it into a volatile field, while showWall, showGift and
 * openGift work on whichever group is current. showWall hands GiftDisplayActivity a copy of the
 * gift list and a callback chained to the listener.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.view.Window;

import com.lb.library.AppContext;
import com.lb.library.CacheUtil;
import com.lb.library.LogUtil;
import com.prisario.adv.AdUtils;
import com.prisario.adv.core.AdCallback;
import com.prisario.appwall.db.GiftClickedMapper;
import com.prisario.appwall.db.GiftDBManager;
import com.prisario.appwall.db.GiftDownloadMapper;
import com.prisario.appwall.display.card.BaseGiftCard;
import com.prisario.appwall.display.card.ImageGiftCard;
import com.prisario.appwall.display.card.SimpleGiftCard;
import com.prisario.appwall.display.picker.GiftPicker;
import com.prisario.appwall.display.picker.GiftQueue;
import com.prisario.appwall.display.picker.ScheduledTask;
import com.prisario.appwall.model.GiftGroup;
import com.prisario.appwall.model.VersionInfo;
import com.prisario.appwall.util.GiftUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The app wall's front. init starts the loader on its own thread: it reads the server's
 * version.xml, fetches and stores the gift list of a version it has not stored yet, then puts the
 * stored gifts of that version in the group and caches their icons and posters. The version last
 * stored is kept in the "appwall" preferences, and a ScheduledTask runs the loader again at the
 * version's interval.
 */
public class AppWallManager {
    private static AppWallManager instance;

    private final Loader loader = new Loader();
    private final GiftPicker picker = GiftQueue.create(1, -1, 0);
    /**
     * Volatile because the loader thread replaces it while UI threads read it; it starts as an
     * empty group so getGifts has a list before the first load.
     */
    private volatile GiftGroup giftGroup = new GiftGroup(new ArrayList());
    private Context context;
    private AppWallListener listener;
    /**
     * Host of showGift's dialog: set by init when it gets an Activity and by every showWall, null
     * until one of them does.
     */
    private Activity lastActivity;
    /**
     * Base url from the appwall_server string; file names are appended directly, so it must end
     * with a slash.
     */
    private String server;
    private ScheduledTask reloadTask;

    public static synchronized AppWallManager getInstance() {
        if (instance == null) {
            instance = new AppWallManager();
        }
        return instance;
    }

    public void init(Context context, AppWallListener listener) {
        AppContext.getInstance().setContext(context);
        GiftUtils.initCacheDir(context);
        this.context = context.getApplicationContext();
        this.listener = listener;
        if (context instanceof Activity) {
            lastActivity = (Activity) context;
        }
        server = context.getString(R.string.appwall_server);
        loader.start();
    }

    public Loader getLoader() {
        return loader;
    }

    public GiftGroup getGiftGroup() {
        return giftGroup;
    }

    /**
     * Read from the current group at call time; a reload replaces the group, so a list kept by a
     * caller stays the older one.
     */
    public List getGifts() {
        return giftGroup.getGifts();
    }

    public int getGiftCount() {
        return getGifts().size();
    }

    public void showWall(Activity activity) {
        showWall(activity, null);
    }

    /**
     * Opens the gift screen on the gift the picker features, with the whole list below it. onDone,
     * if any, runs on the main thread once the screen closes or fails, after its own click
     * handling.
     */
    public void showWall(Activity activity, final Runnable onDone) {
        lastActivity = activity;
        List gifts = getGifts();
        picker.refresh(gifts);
        // Without onDone the listener is passed straight through; with it, a wrapper forwards each
        // event to the listener first, then posts onDone on close or failure.
        AdCallback callback = onDone == null ? listener : new AdCallback(listener) {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Posting to the main looper runs onDone on the main thread, after this callback
                // returns, on whatever thread the close is reported.
                new Handler(Looper.getMainLooper()).post(onDone);
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                new Handler(Looper.getMainLooper()).post(onDone);
            }
        };
        // The screen gets its own copy of the list, so a reload during display does not change
        // what it shows.
        GiftDisplayActivity.start(activity, picker.getLast(), new ArrayList(gifts), callback);
    }

    /**
     * Shows the gift as a card in a dialog on the last activity: its poster when cached, else the
     * plain card.
     */
    public void showGift(GiftEntity gift) {
        Bitmap poster = BitmapFactory.decodeFile(GiftUtils.cacheKey(gift.getPoster()));
        final BaseGiftCard card = poster != null ? new ImageGiftCard(lastActivity, gift, poster)
                : new SimpleGiftCard(lastActivity, gift);
        final Dialog dialog = new Dialog(lastActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(card.getView());
        // The card's close counts the click; here it also closes the dialog.
        card.getView().findViewById(R.id.gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the gift's store page and stores it as clicked with one more download, counted on the
     * wall's own gift where it holds one (a gift from the screen's intent is a copy).
     */
    public void openGift(GiftEntity gift) {
        GiftUtils.openStore(context, gift.getUrl());
        List gifts = getGifts();
        // indexOf uses GiftEntity.equals, so a copy finds the wall's instance only when equals
        // matches it; otherwise the passed gift itself is changed and stored.
        int index = gifts.indexOf(gift);
        if (index >= 0) {
            gift = (GiftEntity) gifts.get(index);
        }
        gift.setClicked(true);
        // A download count of 4 is stored as 5, and the gift in the wall's list holds the new
        // count without a reload.
        gift.setDCount(gift.getDCount() + 1);
        GiftDBManager.getInstance().updateGift(gift, new GiftClickedMapper());
        GiftDBManager.getInstance().updateGift(gift, new GiftDownloadMapper());
    }

    private void schedule(long interval) {
        // Only the first positive interval creates and starts the task; later ones change its
        // period, so reload tasks never pile up.
        if (reloadTask == null) {
            reloadTask = new ScheduledTask(new Runnable() {
                @Override
                public void run() {
                    loader.start();
                }
            }, interval);
            reloadTask.resume();
        } else {
            reloadTask.setPeriod(interval);
        }
    }

    /**
     * The gift list XML: one gift element per gift, its children named as the gift table's
     * columns. Null when the answer is not 200 or cannot be read.
     */
    private List fetchGifts(String strUrl, String version) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            connection = (HttpURLConnection) new URL(strUrl).openConnection();
            connection.setConnectTimeout(15000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            input = connection.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            List gifts = new ArrayList();
            GiftEntity gift = null;
            // Only start tags matter: a gift element opens a new entity, known child tags fill the
            // latest one, and other tags are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("gift".equals(tag)) {
                    gift = new GiftEntity();
                    gift.setVersion(version);
                    gifts.add(gift);
                } else if (gift != null && "_index".equals(tag)) {
                    // An empty or non-numeric _index throws NumberFormatException, and the catch
                    // then discards the whole list.
                    gift.setIndex(Integer.parseInt(parser.nextText().trim()));
                } else if (gift != null && "package".equals(tag)) {
                    gift.setPackageName(parser.nextText());
                } else if (gift != null && "title".equals(tag)) {
                    gift.setTitle(parser.nextText());
                } else if (gift != null && "details".equals(tag)) {
                    gift.setDetails(parser.nextText());
                } else if (gift != null && "icon".equals(tag)) {
                    gift.setIcon(parser.nextText());
                } else if (gift != null && "poster".equals(tag)) {
                    gift.setPoster(parser.nextText());
                } else if (gift != null && "url".equals(tag)) {
                    gift.setUrl(parser.nextText());
                }
            }
            // An answer with no gift elements gives an empty list, not null, and the loader still
            // stores that version.
            return gifts;
        } catch (Exception e) {
            LogUtil.error("AppWallManager", e);
            return null;
        } finally {
            AdUtils.closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Nothing is fetched for an empty url or an existing file; a failed download leaves nothing at
     * the path, so the next load tries again.
     */
    private void cache(String url) {
        String path = GiftUtils.cacheKey(url);
        if (!TextUtils.isEmpty(url) && !CacheUtil.isCached(path)) {
            AdUtils.download(url, path);
        }
    }

    /**
     * Loads the wall on its own thread; a start while a load runs is ignored. isLoaded is true once
     * a load put gifts in the group.
     */
    public class Loader implements Runnable {
        private volatile boolean loaded;
        private Thread thread;

        public boolean isLoaded() {
            return loaded;
        }

        synchronized void start() {
            if (thread == null || !thread.isAlive()) {
                thread = new Thread(this, "AppWallLoader");
                thread.start();
            }
        }

        @Override
        public void run() {
            SharedPreferences preferences = context.getSharedPreferences("appwall", Context.MODE_PRIVATE);
            // A null answer skips the fetch, and the loader goes on with the version already
            // stored.
            VersionInfo info = GiftUtils.fetchVersionInfo(server + "version.xml");
            // A list is fetched only when the server names a non-empty version different from the
            // stored one, so an unchanged version is never downloaded twice.
            if (info != null && !TextUtils.isEmpty(info.getVersion())
                    && !info.getVersion().equals(preferences.getString("version", null))) {
                List gifts = fetchGifts(server + "gifts_" + info.getVersion() + ".xml", info.getVersion());
                if (gifts != null) {
                    // Gifts are saved before the version is committed, so a failure between the
                    // two leaves the old version stored and the list is fetched again.
                    GiftDBManager.getInstance().saveGifts(gifts, false);
                    preferences.edit().putString("version", info.getVersion()).commit();
                }
            }
            // Read again so a version just committed is the one loaded; with no stored version
            // nothing is published and loaded keeps its value.
            String version = preferences.getString("version", null);
            if (version != null) {
                List gifts = GiftDBManager.getInstance().queryGifts(context, version);
                for (Iterator iterator = gifts.iterator(); iterator.hasNext(); ) {
                    GiftEntity gift = (GiftEntity) iterator.next();
                    // Images are fetched one after another on this thread before the group is
                    // published, so gifts appear only after their images were tried.
                    cache(gift.getIcon());
                    cache(gift.getPoster());
                    gift.setIconCached(CacheUtil.isCached(gift.getIconPath()));
                }
                giftGroup = new GiftGroup(gifts);
                // An empty list sets loaded to false, so AdvManager does not fall back to an empty
                // wall.
                loaded = !gifts.isEmpty();
            }
            // Scheduling comes last and runs even when nothing new was fetched, so every version
            // check sets the next reload period.
            if (info != null && info.getInterval() > 0) {
                schedule(info.getInterval());
            }
        }
    }
}
