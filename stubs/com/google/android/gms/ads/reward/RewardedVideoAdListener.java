// Stand-in for the ad service's reward ad listener: a() loaded, d() closed.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void a();

    void d();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
