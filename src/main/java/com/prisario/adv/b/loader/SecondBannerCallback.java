/*
 * Listens to the fallback banner agent that FirstBannerCallback starts: success makes the shared
 * container visible, and failure leaves its visibility unchanged after the base failure handling.
 */
package com.prisario.adv.b.loader;

import android.view.View;

import com.prisario.adv.AdLog;
import com.prisario.adv.core.AdCallback;

class SecondBannerCallback extends AdCallback {
    /**
     * Used only to reach the container the first attempt was shown in.
     */
    final FirstBannerCallback first;

    @Override // com.prisario.adv.core.AdCallback
    public void onFailed(String msg) {
        super.onFailed(msg);
        AdLog.info("CompanyLibrary", "DefaultBannerLoader loadBannerAD second failed :" + msg);
    }

    @Override // com.prisario.adv.core.AdCallback
    public void onLoaded() {
        super.onLoaded();
        AdLog.info("CompanyLibrary", "DefaultBannerLoader loadBannerAD second succeed");
        this.first.container.setVisibility(View.VISIBLE);
    }

    SecondBannerCallback(FirstBannerCallback firstBannerCallback, AdCallback adCallback) {
        super(adCallback);
        this.first = firstBannerCallback;
    }
}
