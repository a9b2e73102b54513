// Stand-in for the ad service's reward ad listener: told when the ad has loaded, pays, has closed
// or failed to load.
package com.google.android.gms.ads.reward;

/**
 * This lacks the library's opened, started and left-application callbacks.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
