// Stand-in for Google Mobile Ads (an ad service not rebuilt here): what a rewarded ad gives.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
