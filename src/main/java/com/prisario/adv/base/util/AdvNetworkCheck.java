/*
 * Static connectivity check that needs AppContext.setContext to have run first, since a null
 * context makes the service lookup throw.
 */
package com.prisario.adv.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lb.library.AppContext;

public class AdvNetworkCheck {
    /**
     * True when the application context's active network is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the ACCESS_NETWORK_STATE permission; a null answer means no default network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
