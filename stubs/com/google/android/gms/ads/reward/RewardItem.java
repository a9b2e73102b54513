// Stand-in for the ad service's reward: what a watched reward ad pays.
package com.google.android.gms.ads.reward;

/**
 * This is empty, unlike the library's RewardItem, which gives getType and getAmount.
 */
public class RewardItem {
}
