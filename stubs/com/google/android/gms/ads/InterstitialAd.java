// Stand-in for the ad service's interstitial: a request loads a test ad at once (no ad server),
// b() shows it, which uses it up, and it closes, calling the listener's c(), once the caller has returned.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public boolean a() {
        return loaded;
    }

    public void a(AdRequest request) {
        loaded = true;
    }

    public void a(AdListener adListener) {
        listener = adListener;
    }

    public void b() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.c();
                }
            }
        });
    }
}
