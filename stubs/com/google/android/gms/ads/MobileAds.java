// Stand-in for the ad service's entry point: getRewardedVideoAdInstance(Context) gives a reward ad of its own.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call returns a new ad, unlike the library, which returns a singleton.
        return new RewardedVideoAd();
    }
}
