/*
 * Listener for RectLoader's agents that only logs load success or failure after the base handling;
 * the loader passed in is not kept.
 */
package com.prisario.adv.b.loader;

import com.prisario.adv.AdLog;
import com.prisario.adv.core.AdCallback;

class RectCallback extends AdCallback {
    RectCallback(RectLoader loader) {
    }

    @Override // com.prisario.adv.core.AdCallback
    public void onFailed(String msg) {
        super.onFailed(msg);
        AdLog.info("CompanyLibrary", "DefaultRectLoader--> onFailed:" + msg);
    }

    @Override // com.prisario.adv.core.AdCallback
    public void onLoaded() {
        super.onLoaded();
        AdLog.info("CompanyLibrary", "DefaultRectLoader--> onLoaded");
    }
}
