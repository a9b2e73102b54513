/*
 * Shows the wallpaper's preference screen with a banner ad, three recommended-app entries and a
 * background entry. onCreate inflates the preferences, fills each recommended entry's summary and
 * icon, and makes this activity the click listener for all four entries. onPreferenceClick then
 * opens the matching URL from string resources or, for the background entry, finishes this screen
 * and goes to BackGround through the interstitial that SplashScreen holds. A shared-preference
 * listener is registered in onCreate and removed in onDestroy.
 */
package zendarel.saibabalivewallpaper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("InlinedApi")
public class SaiBabaWallpaperSettings extends PreferenceActivity implements
		OnSharedPreferenceChangeListener, OnPreferenceClickListener {
	/**
	 * Entry with key "back_ground"; onPreferenceClick compares the clicked preference against it
	 * by reference.
	 */
	Preference backgroundPreference;
	/**
	 * Set in onCreate from findPreference; onPreferenceClick tells the three entries apart by
	 * reference, so each field must hold the instance that the hierarchy returned.
	 */
	private ImagePreference recommend1Preference;
	private ImagePreference recommend2Preference;
	private ImagePreference recommend3Preference;

	/**
	 * Opens the BackGround screen here when SplashScreen.interstitialAd.isLoaded() is false.
	 * Otherwise it opens from the listener's onAdClosed() callback. The listener is attached after
	 * the branch, on the ad object shared through SplashScreen.
	 */
	private void showAdThenOpenBackground() {
		if (SplashScreen.interstitialAd.isLoaded()) {
			SplashScreen.interstitialAd.show();
		} else {
			Intent backgroundIntent = new Intent(getApplicationContext(), BackGround.class);
			startActivity(backgroundIntent);
		}
		// Each call replaces any listener another screen left on the shared ad, so closing the ad
		// now leads to BackGround rather than to that screen's target.
		SplashScreen.interstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				// Both callbacks hand SplashScreen.adRequest back to the shared ad. Only onAdClosed()
				// also opens the background screen, so the onAdFailedToLoad path never navigates.
				SplashScreen.interstitialAd.loadAd(SplashScreen.adRequest);
				Intent backgroundIntent = new Intent(getApplicationContext(), BackGround.class);
				startActivity(backgroundIntent);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				SplashScreen.interstitialAd.loadAd(SplashScreen.adRequest);
			}

			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
	}

	/**
	 * Loads the preferences and the banner ad, registers a
	 * SharedPreferenceChangeListener and sets up the preference entries.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before any content is attached, so the screen opens without
		// the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The preference hierarchy must be loaded before the findPreference calls below; an
		// unknown key would return null and fail on the call that follows.
		addPreferencesFromResource(R.xml.shirdisaibabawallpapersetting);
		setContentView(R.layout.settings);
		AdView adView = (AdView) findViewById(R.id.adView);
		// Requests from the emulator and from the device id in R.string.test_device_id are sent as
		// test requests.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.test_device_id)).build();
		adView.loadAd(adRequest);
        // The banner request is made either way; without a connection the view is only removed
        // from the layout.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
		    adView.setVisibility(View.GONE);
		}
		
		
		getWindow().setBackgroundDrawableResource(R.drawable.sai_baba1);
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(this);
		// The cast assumes the XML declares this key as an ImagePreference; its summary text and
		// image id are written straight into its fields after lookup.
		recommend1Preference = (ImagePreference) findPreference("recommend1");
		recommend1Preference.setOnPreferenceClickListener(this);
		recommend1Preference.summaryText = getResources().getString(
				R.string.recommend1_title);
		recommend1Preference.imageResource = R.drawable.krishna_icon;

		recommend2Preference = (ImagePreference) findPreference("recommend2");
		recommend2Preference.setOnPreferenceClickListener(this);
		recommend2Preference.summaryText = getResources().getString(
				R.string.recommend2_title);
		recommend2Preference.imageResource = R.drawable.balaji_icon;

		recommend3Preference = (ImagePreference) findPreference("recommend3");
		recommend3Preference.setOnPreferenceClickListener(this);
		recommend3Preference.summaryText = getResources().getString(
				R.string.recommend3_title);
		recommend3Preference.imageResource = R.drawable.lord_shiva_icon;

		backgroundPreference = findPreference("back_ground");
		backgroundPreference.setOnPreferenceClickListener(this);

	}

	/**
	 * On destroy remove the SharedPreferenceChangeListener.
	 */
	@Override
	protected void onDestroy() {
		// Removes the listener added in onCreate before base teardown, so no change callback
		// reaches a destroyed activity.
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Required by the OnSharedPreferenceChangeListener; nothing to do here.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	/**
	 * Opens a recommended app's page, or the background screen.
	 */
	public boolean onPreferenceClick(Preference preference) {
		if (preference == recommend1Preference) {
			System.out.println("imagePreference1 clicked!");

			openUrl(getString(R.string.recommend1_url));

		} else if (preference == recommend2Preference) {
			openUrl(getString(R.string.recommend2_url));
		} else if (preference == recommend3Preference) {
			openUrl(getString(R.string.recommend3_url));
		} else if (preference == backgroundPreference) {
			// The settings screen is finished first, so backing out of BackGround does not return
			// here.
			finish();
			showAdThenOpenBackground();
		}
		// Returns false for every entry, including the ones handled above.
		return false;
	}

	/**
	 * Builds an ACTION_VIEW intent from the string, so the system picks the app that handles that
	 * URL's scheme.
	 */
	private void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}
}
