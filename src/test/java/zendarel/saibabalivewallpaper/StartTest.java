/*
 * Drives the app's launch intent through Robolectric: start() builds SplashScreen with the
 * package's launch intent, checks that it forwards to SaiBabaWallpaper_Launch and finishes, then
 * builds that screen from the forwarded intent. Both tests go through start(), so each one covers
 * the splash hand-off before it looks at the main screen's views.
 */
package zendarel.saibabalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's launcher starts the shared interstitial and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher as the host does and returns the screen it opens. */
    static SaiBabaWallpaper_Launch start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // This is null if the splash started nothing, and then the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SaiBabaWallpaper_Launch.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The forwarded intent is used rather than a fresh one, so the main screen gets whatever
        // the splash put on it.
        return Robolectric.buildActivity(SaiBabaWallpaper_Launch.class, next).setup().get();
    }

    @Test
    public void launcherOpensMainScreenWithItsViews() {
        SaiBabaWallpaper_Launch main = start();
        // interstitialAd is static on SplashScreen, so it outlives the finished splash. With the
        // InterstitialAd stub, loadAd sets this flag and show() clears it, so true also means the
        // ad was not shown after its last load.
        assertTrue(SplashScreen.interstitialAd.isLoaded());
        for (int id : new int[] {R.id.setas, R.id.settings, R.id.govindaashtakam, R.id.ashtothram,
                R.id.rate, R.id.more, R.id.govindaashtakam_lock, R.id.ashtothram_lock}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        System.out.println("main screen: " + main.getClass().getSimpleName());
    }

    @Test
    public void offlineTheBannerIsHidden() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric otherwise reports a connected network, which is why the first test sees the
        // banner. Offline, the banner must be GONE, not merely INVISIBLE.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
    }
}
