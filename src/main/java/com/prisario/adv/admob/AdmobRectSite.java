/*
 * Same shape as AdmobBannerSite, differing only in passing size argument 1 to AdmobBannerAdAgent;
 * getAgent(0) makes a new agent on every call.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.b.agent.AdFactory;
import com.prisario.adv.b.agent.Agent;

/**
 * Makes the MEDIUM_RECTANGLE banner agents of one rect unit id; there is no fallback agent.
 */
public class AdmobRectSite implements AdFactory {
    private final Context context;
    private final String unitId;

    public AdmobRectSite(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    @Override
    public Agent getAgent(int index) {
        // Every other index, the fallback index 2 included, answers null.
        if (index == 0) {
            return new AdmobBannerAdAgent(context, unitId, 1);
        }
        return null;
    }
}
