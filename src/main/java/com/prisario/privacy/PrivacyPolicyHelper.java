/*
 * Puts play behind a one-time consent. shouldShow reads a stored flag, and show opens a dialog
 * whose agree button sets that flag before handing control to the listener. Callers check
 * shouldShow and call show only when it returns true; once the player agrees, later launches skip
 * the dialog.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Asks the player once to agree to the privacy policy; the agreement is kept in preferences.
 */
public class PrivacyPolicyHelper {
    /**
     * Preference file and key that hold the flag; renaming either makes every player see the
     * dialog again.
     */
    private static final String PREFERENCES_NAME = "privacy_policy";
    private static final String KEY_AGREED = "agreed";

    public static boolean shouldShow(Activity activity) {
        // A missing key reads as false, so a fresh install has to agree.
        return !getPreferences(activity).getBoolean(KEY_AGREED, false);
    }

    /**
     * Shows the dialog, which only its buttons close: agree stores the agreement, then calls
     * onAgree; refuse calls onRefuse.
     */
    public static void show(final Activity activity, final PrivacyPolicyListener listener) {
        // setCancelable(false) stops the back button and outside taps from dismissing the dialog,
        // so the listener always gets one of the two answers.
        new AlertDialog.Builder(activity)
                .setTitle("Privacy Policy")
                .setMessage("This game shows ads from Google AdMob, which may use your device's"
                        + " advertising ID and usage data to choose them. Please agree to our"
                        + " privacy policy to continue playing.")
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so shouldShow already returns false inside onAgree.
                        getPreferences(activity).edit().putBoolean(KEY_AGREED, true).apply();
                        listener.onAgree();
                    }
                })
                .setNegativeButton("Refuse", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is stored, so shouldShow stays true and the dialog appears again
                        // next time.
                        listener.onRefuse();
                    }
                })
                .show();
    }

    private static SharedPreferences getPreferences(Activity activity) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
