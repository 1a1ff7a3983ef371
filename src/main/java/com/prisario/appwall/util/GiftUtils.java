/*
 * Static helpers for the gift wall. They fetch a version XML over HTTP and parse it into a
 * VersionInfo, and test whether a gift can be shown. They also build cache file paths from an MD5
 * hex of a key, format a description with an inline icon, and open a store link. cacheKey depends
 * on initCacheDir having run first; otherwise the path starts with the literal text "null".
 */
package com.prisario.appwall.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.Xml;

import com.prisario.adv.AdUtils;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.model.VersionInfo;
import com.lb.library.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.xmlpull.v1.XmlPullParser;

/**
 * gift 合集工具类
 */
public class GiftUtils {
    /**
     * Set only by initCacheDir and ends with "/gift/", so cacheKey appends the hash directly.
     */
    private static String cacheDir;
    /**
     * Gates the logging and stack traces throughout this class.
     */
    public static boolean debugMode = false;

    /**
     * Returns null on any network failure, a non-200 status, an empty body or a parse error.
     */
    public static VersionInfo fetchVersionInfo(String strUrl) {
        String versionXml = null;
        InputStream input = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(strUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.connect();
            input = connection.getInputStream();
            // For error statuses HttpURLConnection throws from getInputStream, which lands in the
            // catch with versionXml still null.
            if (connection.getResponseCode() == 200) {
                versionXml = AdUtils.readStream(input);
            }
        } catch (Exception e) {
            if (debugMode) {
                e.printStackTrace();
            }
        } finally {
            AdUtils.closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (debugMode) {
            Log.i("GiftUtils", "versionXml-->" + versionXml);
        }
        if (!TextUtils.isEmpty(versionXml)) {
            VersionInfo version = new VersionInfo();
            XmlPullParser xmlDoc = Xml.newPullParser();
            InputStream is = null;
            try {
                is = new ByteArrayInputStream(versionXml.getBytes());
                xmlDoc.setInput(is, "UTF-8");
                int currParserEvent = xmlDoc.getEventType();
                int amount;
                // Walks parser events; tag names match exactly and case-sensitively, and unknown
                // tags are skipped.
                while (currParserEvent != XmlPullParser.END_DOCUMENT) {
                    String tagName;
                    if (currParserEvent == XmlPullParser.START_TAG) {
                        tagName = xmlDoc.getName();
                        if ("cur_ver".equals(tagName)) {

                            version.setVersion(xmlDoc.nextText());
                        } else if ("Interval".equals(tagName)) {
                            amount = Integer.parseInt(xmlDoc.nextText());
                            if (debugMode) {
                                Log.i("GiftUtils", "versionXml day1-->" + amount);
                            }
                            // The 24L keeps the product in long: 30 days is 2,592,000,000 ms, past
                            // the int maximum. 2 days gives 172,800,000.
                            version.setInterval(amount * 24L * 3600 * 1000);
                        } else if ("Interval_h".equals(tagName)) {
                            amount = Integer.parseInt(xmlDoc.nextText());
                            if (debugMode) {
                                Log.i("GiftUtils", "versionXml hour1-->" + amount);
                            }
                            version.setInterval(amount * 3600L * 1000);
                        } else if ("SubInterval".equals(tagName)) {
                            amount = Integer.parseInt(xmlDoc.nextText());
                            if (debugMode) {
                                Log.i("GiftUtils", "versionXml hour2-->" + amount);
                            }
                            version.setSubInterval(amount * 3600L * 1000);
                        }
                    }
                    currParserEvent = xmlDoc.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
                version = null;
            } finally {
                AdUtils.closeQuietly(is);
            }
            return version;
        }
        return null;
    }

    public static boolean isShowable(GiftEntity gift) {
        // A gift is showable only if it is not installed, not expired, and has order 5 or less.
        return !gift.isInstalled() && !gift.isExpired() && gift.getOrder() <= 5;
    }

    /**
     * Result is cacheDir plus 32 lowercase hex characters of the MD5 of the normalized key.
     */
    public static String cacheKey(String key) {
        StringBuilder cacheKey = new StringBuilder().append(cacheDir);
        String realKey = StringUtil.normalizeKey(key);
        try {
            byte[] bKey = realKey.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestBuf = md.digest(bKey);
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBuf) {
                String hex = Integer.toHexString(b & 0xFF);
                // Pads one-digit bytes so each byte gives two characters: 0x0A becomes "0a", not
                // "a".
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            realKey = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // If hashing fails, the key's decimal hashCode is used instead, or "0" for a null key.
            realKey = String.valueOf(realKey != null ? realKey.hashCode() : 0);
        }
        cacheKey.append(realKey);
        return cacheKey.toString();
    }

    public static CharSequence getGiftText(Context context, String miniDesc) {
        // The white flash icon variant of buildGiftText.
        return buildGiftText(context, miniDesc, R.drawable.icon_gift_card_flash_white);
    }

    /**
     * Formats the resource string with miniDesc, then replaces the first "[image]" with the
     * drawable as an ImageSpan.
     */
    public static CharSequence buildGiftText(Context context, String miniDesc, int imageId) {
        try {
            String content = context.getString(R.string.gift_card_desc_text, miniDesc);
            int imgIndex = content.indexOf("[image]");
            SpannableString res = new SpannableString(content);
            if (imgIndex != -1) {
                Drawable drawable = context.getResources().getDrawable(imageId);
                int width = AdUtils.dp2px(context, 16.0F);
                // Float division keeps the aspect ratio: an intrinsic 24x48 drawable at 16dp,
                // which is 32px at density 2, gets height 64.
                int height = (int) ((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() * width);
                drawable.setBounds(0, 0, width, height);
                ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                res.setSpan(span, imgIndex, imgIndex + "[image]".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return res;
        } catch (Exception e) {
            if (debugMode) {
                e.printStackTrace();
            }
            // Any failure, such as a missing resource, yields empty text instead of throwing to
            // the card.
            return "";
        }
    }

    /**
     * Prefers Google Play's launch intent, turned into a VIEW of the url so the store app handles
     * it. Without that app, a plain VIEW intent lets the system choose. NEW_TASK allows a
     * non-Activity context. Returns false if startActivity throws.
     */
    public static boolean openStore(Context context, String url) {
        Intent intent = null;
        try {
            PackageManager pm = context.getPackageManager();
            intent = pm.getLaunchIntentForPackage("com.android.vending");
        } catch (Exception e) {
            if (debugMode) {
                e.printStackTrace();
            }
        }
        try {
            if (intent != null) {
                intent.setAction(Intent.ACTION_VIEW);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
            }
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            if (debugMode) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static void initCacheDir(Context context) {
        File externalCacheDir = null;
        try {
            externalCacheDir = context.getExternalCacheDir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the app's conventional cache path under external storage when the platform
        // returns none.
        if (externalCacheDir == null) {
            externalCacheDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Android/data/"
                    + context.getPackageName() + "/cache/");
        }
        cacheDir = externalCacheDir.getAbsolutePath() + "/gift/";
    }
}
