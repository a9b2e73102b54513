// Stand-in for the ad service's reward ad: a request loads a test ad at once (no ad server);
// show() uses it up, and once the caller has returned it pays its reward and closes.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private boolean loaded;
    private RewardedVideoAdListener listener;

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        // The ad unit ID is ignored, and onRewardedVideoAdLoaded fires synchronously here, whereas
        // the library loads asynchronously.
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onRewarded(new RewardItem());
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }
}
