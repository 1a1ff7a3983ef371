/*
 * AdFactory whose getAgent(0) builds a new AdmobInterstitialAdAgent for the stored context and
 * unit id on every call, so agents are never shared between callers.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.b.agent.AdFactory;
import com.prisario.adv.b.agent.Agent;

/**
 * Makes the interstitial agents of one unit id; there is no fallback agent.
 */
public class AdmobInterstitialSite implements AdFactory {
    private final Context context;
    private final String unitId;

    public AdmobInterstitialSite(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    @Override
    public Agent getAgent(int index) {
        // Every other index, the fallback index 2 included, gives null.
        if (index == 0) {
            return new AdmobInterstitialAdAgent(context, unitId);
        }
        return null;
    }
}
