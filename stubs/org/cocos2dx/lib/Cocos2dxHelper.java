// Stand-in for the cocos2d-x engine's helper: the writable path is the activity's files dir.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static String writablePath;

    /**
     * Only records the files dir; the engine's init also sets up its sound and asset managers.
     */
    static void init(Activity activity) {
        writablePath = activity.getFilesDir().getAbsolutePath();
    }

    public static String getCocos2dxWritablePath() {
        return writablePath;
    }
}
