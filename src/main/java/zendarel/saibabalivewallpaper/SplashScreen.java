/*
 * Launch screen that builds a shared interstitial and ad request in static fields, starts the ad
 * loading, then opens SaiBabaWallpaper_Launch and finishes itself so back does not return here.
 * Other screens read interstitialAd and adRequest, so they work only after this onCreate has set
 * them.
 */
package zendarel.saibabalivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Launcher. Creates the interstitial that the other screens share, starts loading it and opens
 * the main screen.
 */
public class SplashScreen extends Activity {
	/**
	 * Null until this activity's onCreate runs, and replaced on each launch.
	 */
	public static InterstitialAd interstitialAd;
	public static AdRequest adRequest;
	/**
	 * The folder on the publisher's server that holds newapps.php and icons/. The system property
	 * newapps.url points it elsewhere, such as a server on this machine.
	 */
	public static String baseUrl = System.getProperty("newapps.url",
			"https://publisher.example/android");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interstitialAd = new InterstitialAd(this);
		adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice(getString(R.string.test_device_id)).build();
		// Loading starts before the main screen opens, which gives the ad time to arrive before a
		// button shows it.
		interstitialAd.loadAd(adRequest);
		startActivity(new Intent(this, SaiBabaWallpaper_Launch.class));
		// Finishing removes the launcher from the back stack.
		finish();
	}
}
