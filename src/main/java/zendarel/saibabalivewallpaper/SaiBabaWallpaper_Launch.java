/*
 * Runs the app's main menu: a banner ad, buttons that set the live wallpaper, open settings or
 * show prayer lyrics, and a grid of other apps read from a local store. The wallpaper, settings
 * and language buttons record a code in selectedAction and call showAdThenStart. That method shows
 * the interstitial shared through SplashScreen and then, either directly or from the ad's close
 * callback, calls startSelectedActivity to turn the code into an intent. Two lyric options stay
 * locked until a rewarded video pays out, and onRewarded saves the unlock in the "video_ads"
 * preferences. NewAppsTask refreshes the app list when daysSince reports two or more days, and
 * onBackPressed shows the list again in an exit dialog.
 */
package zendarel.saibabalivewallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zendarel.saibabalivewallpaper.newapps.AppItem;
import zendarel.saibabalivewallpaper.newapps.AppUtils;
import zendarel.saibabalivewallpaper.newapps.AppsDatabase;
import zendarel.saibabalivewallpaper.newapps.HttpFetcher;
import zendarel.saibabalivewallpaper.newapps.NewAppsAdapter;
import zendarel.saibabalivewallpaper.newapps.RecyclerTouchListener;
import zendarel.saibabalivewallpaper.newapps.SizedAppsAdapter;

public class SaiBabaWallpaper_Launch extends AppCompatActivity {
	ImageView setAsButton, settingsButton, ashtothramButton, rateButton,
			moreButton, govindaButton;
	private Dialog languageDialog;
	/**
	 * suprabhatam picks which text family the language buttons open: true after the govinda
	 * button, false after the ashtothram button. The other two mirror the video_option1 and
	 * video_option2 flags.
	 */
	private boolean suprabhatam, govindaUnlocked, ashtothramUnlocked;
	/**
	 * Name of the preferences file that holds the "newapps_update" date.
	 */
	private String prefsName = "sharedprf";
	/**
	 * Ends up as the editor of the "video_ads" preferences because onCreate overwrites its first
	 * assignment; onRewarded commits the unlock flags through it.
	 */
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Created only while at least one option is locked. The listener block at the end of onCreate
	 * checks it for null, and the other uses are reached only through the locked-option dialog.
	 */
	private RewardedVideoAd rewardAd;
	private Dialog videoAdDialog;
	SharedPreferences videoPrefs;
	/**
	 * 1 for govinda, 2 for ashtothram. It is set just before the reward ad is shown so that
	 * onRewarded knows which option to unlock; any other value unlocks nothing.
	 */
	private int pendingOption;
	private CustomTextView dialogTitle;
	private ImageView govindaLockIcon, ashtothramLockIcon;
	/**
	 * Action code read by startSelectedActivity: 1 sets the wallpaper, 2 opens settings, and 3 to
	 * 7 open lyrics in Tamil, Kannada, Telugu, English and Hindi.
	 */
	private int selectedAction;

	

	
	private RecyclerView newAppsRecycle;
	private NewAppsAdapter newAppsAdapter;
	/**
	 * Replaced by loadNewApps with the store's contents; onBackPressed and the item click handlers
	 * index into it by adapter position.
	 */
	ArrayList<AppItem> newApps;
	private AppsDatabase newAppsStore;
	/**
	 * Days since the stored "newapps_update" date, as returned by AppUtils.daysSince.
	 */
	private long lastNewAppsUpdate;
	/**
	 * Today's date as formatted in onCreate. NewAppsTask stores it as the last update date after a
	 * successful parse.
	 */
	private String currentDate;
	private SharedPreferences prefs;

	/**
	 * The reward ad is shown only when rewardAd.isLoaded() is true. Otherwise the user gets a
	 * retry message and nothing unlocks.
	 */
	private void showRewardAd() {
		if (rewardAd.isLoaded()) {
			rewardAd.show();
		} else {
			Toast.makeText(getApplicationContext(),
					"Ad is Not Loaded Please Try Again", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * No new request is made while rewardAd.isLoaded() is true. This method is also called from
	 * the failure and closed callbacks.
	 */
	private void loadRewardAd() {
		if (!rewardAd.isLoaded()) {
			// The ad unit id comes from R.string.admob_rewardvideo. The single instance from
			// MobileAds is reused, so the listener set in onCreate receives the result.
			rewardAd.loadAd(getString(R.string.admob_rewardvideo),
					new AdRequest.Builder()
							.addTestDevice(getString(R.string.test_device_id)).build());
		}
	}

	/**
	 * startSelectedActivity runs either here or from the listener's onAdClosed() callback. It
	 * reads selectedAction at that moment, so callers must set the code before calling this.
	 */
	private void showAdThenStart() {
		if (SplashScreen.interstitialAd.isLoaded()) {
			SplashScreen.interstitialAd.show();
		} else {
			startSelectedActivity();
		}
		// Each call replaces the listener on the shared ad, including the one set by the settings
		// screen. Both the closed and failed callbacks ask for a new ad with
		// SplashScreen.adRequest.
		SplashScreen.interstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				SplashScreen.interstitialAd.loadAd(SplashScreen.adRequest);
				startSelectedActivity();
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
	 * Builds the screen in this order: banner, app list, unlock state and reward ad, language
	 * dialog, button handlers, and finally the reward listener.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		
		setContentView(R.layout.mainsettings);
		AdView adView = (AdView) findViewById(R.id.adView);
		// Both ids passed to addTestDevice make requests from those devices test requests.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(
				getString(R.string.test_device_id)).build();
		adView.loadAd(adRequest);

        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
		    adView.setVisibility(View.GONE);
		}

		// The store is created before the branch because both loadNewApps and NewAppsTask read or
		// write it.
		newAppsStore = new AppsDatabase(getApplicationContext());
		newAppsRecycle = (RecyclerView) findViewById(R.id.newAppsRecycle);
		newApps = new ArrayList<AppItem>();

		if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
			// prefs is assigned only on this connected path, and NewAppsTask, which writes to it,
			// is started only from here.
			prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
			prefsEditor = prefs.edit();
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat dateFormater = new SimpleDateFormat("yyy-MM-dd");
			// The formatted date is what daysSince compares against and what NewAppsTask later
			// stores.
			currentDate = dateFormater.format(calendar.getTime());
			lastNewAppsUpdate = AppUtils.daysSince(getApplicationContext(),
					"newapps_update", currentDate);
			// The stored app list is refreshed from the server every two days
			if (lastNewAppsUpdate >= 2) {
				// The task collects the fetched apps in its own list off the main thread, so back
				// never reads a list being filled. loadNewApps then fills newApps from the store.
				new NewAppsTask().execute();
			} else {
				loadNewApps();
			}
		} else {
			// Offline, the list is whatever the store last saved; if that is empty, loadNewApps
			// leaves the card untouched.
			loadNewApps();
		}

		videoPrefs = getApplicationContext().getSharedPreferences("video_ads",
				MODE_PRIVATE);
		// Replaces the editor created above, so every later commit through prefsEditor goes to
		// "video_ads".
		prefsEditor = videoPrefs.edit();
		govindaUnlocked = videoPrefs.getBoolean("video_option1", false);
		ashtothramUnlocked = videoPrefs.getBoolean("video_option2", false);
		govindaLockIcon = (ImageView) findViewById(R.id.govindaashtakam_lock);
		ashtothramLockIcon = (ImageView) findViewById(R.id.ashtothram_lock);
		// Lock icons are hidden for options that were unlocked on earlier runs.
		if (govindaUnlocked) {
			govindaLockIcon.setVisibility(View.INVISIBLE);
		}
		if (ashtothramUnlocked) {
			ashtothramLockIcon.setVisibility(View.INVISIBLE);
		}
		// With both options unlocked, rewardAd and videoAdDialog stay null, and the locked
		// branches in the button handlers below are never taken.
		if (!(govindaUnlocked && ashtothramUnlocked)) {
			rewardAd = MobileAds.getRewardedVideoAdInstance(this);
			loadRewardAd();
			videoAdDialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar);
			videoAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			videoAdDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			videoAdDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			videoAdDialog.setContentView(R.layout.show_video_ad);
		}

		setAsButton = (ImageView) findViewById(R.id.setas);
		settingsButton = (ImageView) findViewById(R.id.settings);
		ashtothramButton = (ImageView) findViewById(R.id.ashtothram);
		rateButton = (ImageView) findViewById(R.id.rate);
		moreButton = (ImageView) findViewById(R.id.more);
		govindaButton = (ImageView) findViewById(R.id.govindaashtakam);
		// One language dialog is shared by both lyric buttons; the title and suprabhatam are set
		// just before it is shown.
		languageDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);

		languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		languageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		languageDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		languageDialog.setContentView(R.layout.dialog_language_selection);
		Button hindi = (Button) languageDialog.findViewById(R.id.hindi);
		Button english = (Button) languageDialog.findViewById(R.id.english);
		Button telugu = (Button) languageDialog.findViewById(R.id.telugu);
		Button kannada = (Button) languageDialog.findViewById(R.id.kannada);
		Button tamil = (Button) languageDialog.findViewById(R.id.tamil);
		dialogTitle = (CustomTextView) languageDialog
				.findViewById(R.id.title_dialog);

		// Each language button sets its code from 3 to 7. suprabhatam still holds the value from
		// the button that opened the dialog, so Hindi after ashtothram yields
		// "astotram_hindi.txt".
		hindi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				selectedAction = 7;
				languageDialog.dismiss();
				showAdThenStart();
			}
		});

		english.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				selectedAction = 6;
				languageDialog.dismiss();
				showAdThenStart();
			}
		});

		telugu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
                languageDialog.dismiss();
				selectedAction = 5;
                showAdThenStart();
			}
		});

		kannada.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
                languageDialog.dismiss();
				selectedAction = 4;
				showAdThenStart();
			}
		});

		tamil.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				languageDialog.dismiss();
				selectedAction = 3;
				showAdThenStart();
			}
		});

		// Codes 2 and 1 below do not depend on suprabhatam.
		settingsButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				selectedAction = 2;
				showAdThenStart();

			}
		});

		setAsButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				selectedAction = 1;
				showAdThenStart();
			}
		});
		// Unlocked: the handler sets the title and suprabhatam = true, then shows the language
		// dialog. Locked: a connection is needed to offer the video, and the dialog's OK and
		// cancel buttons get fresh listeners on every press.
		govindaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				if (govindaUnlocked) {
					dialogTitle.setText(R.string.govindaashtakam);
					suprabhatam = true;
					languageDialog.show();
				} else {
					if (NetworkUtils
							.isNetworkConnected(getApplicationContext())) {
						videoAdDialog.show();
						videoAdDialog.findViewById(R.id.ok).setOnClickListener(
								new View.OnClickListener() {
									public void onClick(View view) {
										// pendingOption is set before the ad shows, so onRewarded,
										// which fires later, unlocks option 1. If no ad is loaded,
										// showRewardAd only shows a toast.
										pendingOption = 1;
										showRewardAd();
										videoAdDialog.dismiss();
									}
								});
						videoAdDialog.findViewById(R.id.cancle)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										videoAdDialog.dismiss();
									}
								});
					} else {
						Toast.makeText(
								getApplicationContext(),
								"Please Enable internet to get This Option",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Same flow as the govinda button, with suprabhatam = false and pendingOption 2. Both
		// buttons share videoAdDialog, so the last button pressed decides which option its OK
		// unlocks.
		ashtothramButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (ashtothramUnlocked) {
					suprabhatam = false;
					dialogTitle.setText(R.string.ashtothram);
					languageDialog.show();
				} else {
					if (NetworkUtils
							.isNetworkConnected(getApplicationContext())) {
						videoAdDialog.show();
						videoAdDialog.findViewById(R.id.ok).setOnClickListener(
								new View.OnClickListener() {
									public void onClick(View view) {
										pendingOption = 2;
										showRewardAd();
										videoAdDialog.dismiss();
									}
								});
						videoAdDialog.findViewById(R.id.cancle)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View view) {
										videoAdDialog.dismiss();
									}
								});
					} else {
						Toast.makeText(
								getApplicationContext(),
								"Please Enable internet to get This Option",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Opens the publisher's store page through ACTION_VIEW.
		moreButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				Uri uri = Uri
						.parse("https://play.google.com/store/apps/developer?id=Example+Publisher");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			}

		});

		// The market scheme opens this app's listing in a store app.
		rateButton.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.example.saibabalivewallpaper"));
				startActivity(intent);
			}

		});

		// The reward ad only exists while an option is still locked
		if (rewardAd != null) {
			// The failure and closed callbacks both request the next ad through loadRewardAd,
			// which skips the request while an ad is still loaded.
			rewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
				public void onRewardedVideoAdLoaded() {
					System.out.println("Addd Is Loaded");
				}

				public void onRewardedVideoAdOpened() {
				}

				@Override
				public void onRewardedVideoAdFailedToLoad(int i) {
					System.out.println("Addd Is Failed " + i);
					loadRewardAd();
				}

				public void onRewardedVideoStarted() {
				}

				public void onRewardedVideoAdClosed() {
					loadRewardAd();
				}

				@Override
				public void onRewarded(RewardItem rewardItem) {
					// The flag is written with commit(), so it is saved at once. The field is then
					// updated and the lock icon hidden, so the next press goes straight to the
					// language dialog.
					switch (pendingOption) {
					default:
						break;
					case 1:
						prefsEditor.putBoolean("video_option1", true);
						prefsEditor.commit();
						govindaUnlocked = true;
						govindaLockIcon.setVisibility(View.INVISIBLE);
						break;
					case 2:
						prefsEditor.putBoolean("video_option2", true);
						prefsEditor.commit();
						ashtothramUnlocked = true;
						ashtothramLockIcon.setVisibility(View.INVISIBLE);
						break;
					}
				}

				public void onRewardedVideoAdLeftApplication() {
				}

				public void onRewardedVideoCompleted() {
				}
			});
		}

	}

	

	/**
	 * Turns selectedAction into an intent. Codes 3 to 7 pick the lyrics file by language and
	 * suprabhatam and pass the flag along: code 4 gives "kannada.txt" when suprabhatam is true and
	 * "astotram_kannada.txt" when false. Unknown codes, including the initial 0, start nothing.
	 */
	private void startSelectedActivity() {
		Intent intent;
		switch (selectedAction) {
		default:
			return;
		case 1:
			Intent wallpaperIntent = new Intent();
			// Above API 15, the change-live-wallpaper screen opens with this wallpaper
			// preselected; older versions get the general live wallpaper chooser.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				wallpaperIntent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				// The component is built from SaiBabaLiveWallpaper's package name and canonical
				// class name.
				ComponentName componentname = new ComponentName(
						SaiBabaLiveWallpaper.class.getPackage().getName(),
						SaiBabaLiveWallpaper.class.getCanonicalName());
				wallpaperIntent.putExtra(
						WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						componentname);
			} else {
				wallpaperIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			}
			startActivityForResult(wallpaperIntent, 0);
			return;
		case 2:
			intent = new Intent(getApplicationContext(),
					SaiBabaWallpaperSettings.class);
			break;
		case 3:
			intent = new Intent(getApplicationContext(),
					ViewLyricsActivity.class);
			String tamilFile = suprabhatam ? "tamil.txt" : "astotram_tamil.txt";
			intent.putExtra("language", tamilFile);
			intent.putExtra("suprabhatam", suprabhatam);
			break;
		case 4:
			intent = new Intent(getApplicationContext(),
					ViewLyricsActivity.class);
			String kannadaFile = suprabhatam ? "kannada.txt"
					: "astotram_kannada.txt";
			intent.putExtra("language", kannadaFile);
			intent.putExtra("suprabhatam", suprabhatam);
			break;
		case 5:
			intent = new Intent(getApplicationContext(),
					ViewLyricsActivity.class);
			String teluguFile = suprabhatam ? "telugu.txt"
					: "astotram_telugu.txt";
			intent.putExtra("language", teluguFile);
			intent.putExtra("suprabhatam", suprabhatam);
			break;
		case 6:
			intent = new Intent(getApplicationContext(),
					ViewLyricsActivity.class);
			String englishFile = suprabhatam ? "english.txt"
					: "astotram_english.txt";
			intent.putExtra("language", englishFile);
			intent.putExtra("suprabhatam", suprabhatam);
			break;
		case 7:
			intent = new Intent(getApplicationContext(),
					ViewLyricsActivity.class);
			String hindiFile = suprabhatam ? "hindi.txt" : "astotram_hindi.txt";
			intent.putExtra("language", hindiFile);
			intent.putExtra("suprabhatam", suprabhatam);
			break;
		}
		startActivity(intent);
	}

	

	/**
	 * Reloads newApps from the store. Only a non-empty list makes the card visible and sets up a
	 * three-column grid whose taps open that app's URL; an empty list leaves the view as it is.
	 */
	private void loadNewApps() {
		newApps = newAppsStore.getApps();

		if (newApps.size() != 0) {
			CardView cv = (CardView)findViewById(R.id.newapps_card);
			cv.setVisibility(View.VISIBLE);
			System.out.println("sss :bannerNewApps " + newApps.size());
			newAppsAdapter = new NewAppsAdapter(SaiBabaWallpaper_Launch.this,
					newApps);
			GridLayoutManager manager = new GridLayoutManager(
					getApplicationContext(), 3);
			newAppsRecycle.setLayoutManager(manager);
			newAppsRecycle.setItemAnimator(new DefaultItemAnimator());
			newAppsRecycle.setAdapter(newAppsAdapter);

			newAppsRecycle.addOnItemTouchListener(new RecyclerTouchListener(
					getApplicationContext(),
					new RecyclerTouchListener.OnItemClickListener() {

						@Override
						public void onItemClick(View view, int position) {

							// position indexes newApps, which is the same list the adapter was
							// given.
							Uri uri = Uri.parse(newApps.get(position).getUrl());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);

						}

					}));
		}
	}

	/**
	 * Downloads the list of other apps and stores it locally.
	 */
	private class NewAppsTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void doInBackground(Void[] objects) {
			// Runs off the main thread. The JSON array comes from SplashScreen.baseUrl +
			// "/newapps.php"; each object needs name, icon and url, and the icon becomes a full
			// path under "/icons/".
			String newAppsJson = new HttpFetcher()
					.fetchExitAds(SplashScreen.baseUrl + "/newapps.php");
			ArrayList<AppItem> newApps = new ArrayList<AppItem>();

			if (newAppsJson != null) {
				try {
					JSONArray newAppsArray = new JSONArray(newAppsJson);
					for (int i = 0; i < newAppsArray.length(); i++) {
						JSONObject jsonObject = newAppsArray.getJSONObject(i);
						String name = jsonObject.getString("name");
						String icon = jsonObject.getString("icon");
						String url = jsonObject.getString("url");
						AppItem appItem = new AppItem();
						appItem.setName(name);
						appItem.setIcon(SplashScreen.baseUrl + "/icons/" + icon);
						appItem.setUrl(url);
						newApps.add(appItem);
					}

					// The store is replaced only when at least one app was parsed. A parsed empty
					// array keeps the old rows but still records today's date, so no refetch
					// happens until the interval passes again.
					if (newApps != null) {
						if (newApps.size() != 0) {
							newAppsStore.clearApps();
							for (int i = 0; i < newApps.size(); i++) {
								newAppsStore.insertApp(newApps.get(i));
							}
						}
						prefs.edit().putString("newapps_update", currentDate).commit();
					}
				} catch (JSONException e) {
					// A malformed response or a missing key lands here before the date is written,
					// so the next connected launch tries again. The toast goes through
					// runOnUiThread because this code runs on a worker thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "Error",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			} else {
				// A null response also leaves the stored date unchanged.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Error",
								Toast.LENGTH_LONG).show();
					}
				});
			}

			return null;
		}

		/**
		 * Runs on the main thread after doInBackground, where loadNewApps can touch views.
		 */
		protected void onPostExecute(Void aVoid) {
			showNewApps(aVoid);
		}

		protected void showNewApps(Void aVoid) {
			super.onPostExecute(aVoid);
			loadNewApps();
		}

	}
	
	@Override
	public void onBackPressed() {
		// With apps to show, back opens a fullscreen exit dialog that lists them in two columns;
		// Close keeps the activity and Exit finishes it. With no apps, back behaves as usual.
		if(newApps.size() != 0){
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.exit_page);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			Button close, exit;
			close = (Button) dialog.findViewById(R.id.close);
			exit = (Button) dialog.findViewById(R.id.exit);
			RecyclerView myRv = (RecyclerView) dialog.findViewById(R.id.newAppsRecycle);
			SizedAppsAdapter adapter = new SizedAppsAdapter(SaiBabaWallpaper_Launch.this, newApps);
			GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);	
			myRv.setLayoutManager(layoutManager);
			myRv.setItemAnimator(new DefaultItemAnimator());
			myRv.setAdapter(adapter);
			myRv.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					Uri uri = Uri.parse(newApps.get(position).getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);
				}
			}));	
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	
			exit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					finish();					
				}
			});
			
			dialog.show();
		} else {
			super.onBackPressed();
		}
	}

}
