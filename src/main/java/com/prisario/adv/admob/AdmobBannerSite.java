/*
 * AdFactory whose getAgent(0) builds a new AdmobBannerAdAgent with size argument 0 on every call;
 * nothing is cached, so each caller gets its own agent.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.b.agent.AdFactory;
import com.prisario.adv.b.agent.Agent;

/**
 * Makes the SMART_BANNER agents of one banner unit id; there is no fallback agent.
 */
public class AdmobBannerSite implements AdFactory {
    private final Context context;
    private final String unitId;

    public AdmobBannerSite(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    @Override
    public Agent getAgent(int index) {
        // Any other index, including the fallback index 2, answers null.
        if (index == 0) {
            return new AdmobBannerAdAgent(context, unitId, 0);
        }
        return null;
    }
}
