// Stand-in for Google Mobile Ads (an ad service not rebuilt here): keeps, per ad unit, whether a
// load is filled (a test's own setFilled call says not) and the reward a rewarded ad gives, and
// hands out the one rewarded ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Lacks the library's initialize; setFilled, isFilled, setReward and getReward are hooks that the
 * library does not have.
 */
public class MobileAds {
    private static final Set<String> unfilledUnitIds = new HashSet<>();
    private static final Map<String, RewardItem> rewards = new HashMap<>();
    private static RewardedVideoAd rewardedVideoAd;

    public static void setFilled(String adUnitId, boolean filled) {
        if (filled) {
            unfilledUnitIds.remove(adUnitId);
        } else {
            unfilledUnitIds.add(adUnitId);
        }
    }

    public static boolean isFilled(String adUnitId) {
        return !unfilledUnitIds.contains(adUnitId);
    }

    public static void setReward(String adUnitId, final String type, final int amount) {
        rewards.put(adUnitId, new RewardItem() {
            @Override
            public String getType() {
                return type;
            }

            @Override
            public int getAmount() {
                return amount;
            }
        });
    }

    public static RewardItem getReward(String adUnitId) {
        if (!rewards.containsKey(adUnitId)) {
            // A unit given no reward always yields type "reward" with amount 1, a fixed value of
            // this stub.
            setReward(adUnitId, "reward", 1);
        }
        return rewards.get(adUnitId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
