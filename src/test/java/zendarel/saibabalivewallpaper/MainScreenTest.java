/*
 * Robolectric tests that start the main screen through StartTest.start and drive it with clicks,
 * checking the intents it starts, the dialogs and toasts it shows and the preferences it writes.
 * Many buttons act only after the interstitial closes, so tapThroughAd checks that nothing starts
 * on the click itself, then idles the main looper to let the close run. The reward test turns the
 * shadow ConnectivityManager's active network off and on, and the language test unlocks both texts
 * ahead of time by writing the video_ads preferences before the screen starts.
 */
package zendarel.saibabalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's buttons, dialogs and the lyrics screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Context app;
    /**
     * Each test assigns this before calling tapThroughAd, because the helper reads started
     * activities from it.
     */
    private SaiBabaWallpaper_Launch main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Taps a view, lets the interstitial close, and returns what the screen started then. */
    private Intent tapThroughAd(View view) {
        view.performClick();
        // Nothing may start on the click itself; the start comes only after the main looper runs
        // the queued close of the interstitial.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void setAsAndSettingsOpenAfterTheInterstitial() {
        main = StartTest.start();
        Intent setAs = tapThroughAd(main.findViewById(R.id.setas));
        // The set-as button asks the system to change the live wallpaper and names
        // SaiBabaLiveWallpaper as the component to select.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, setAs.getAction());
        assertEquals(new ComponentName(app, SaiBabaLiveWallpaper.class),
                setAs.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // A second tap works as well, so the interstitial flow can run more than once on the same
        // screen.
        Intent settings = tapThroughAd(main.findViewById(R.id.settings));
        assertEquals(SaiBabaWallpaperSettings.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void lockedTextUnlocksThroughTheRewardAd() {
        main = StartTest.start();
        View govinda = main.findViewById(R.id.govindaashtakam);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored after the offline case.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes NetworkUtils.isNetworkConnected return false, so the locked
        // option shows a toast and opens no dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        govinda.performClick();
        assertEquals("Please Enable internet to get This Option", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(cm).setActiveNetworkInfo(online);
        govinda.performClick();
        Dialog videoDialog = ShadowDialog.getLatestDialog();
        assertTrue(videoDialog.isShowing());
        // Cancel closes the offer without unlocking anything, as the preference checks below
        // confirm.
        videoDialog.findViewById(R.id.cancle).performClick();
        assertFalse(videoDialog.isShowing());

        govinda.performClick();
        // Accepting the offer starts the reward ad.
        videoDialog.findViewById(R.id.ok).performClick();
        // The reward ad is showing and used up: a second try before it closes finds none loaded.
        govinda.performClick();
        videoDialog.findViewById(R.id.ok).performClick();
        // The toast text must match the screen's string exactly.
        assertEquals("Ad is Not Loaded Please Try Again", ShadowToast.getTextOfLatestToast());
        // Idling runs the reward and close callbacks, which is what unlocks the first option.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the first option is unlocked: video_option1 belongs to govindaashtakam, while
        // video_option2 stays false and the ashtothram lock stays visible.
        assertTrue(app.getSharedPreferences("video_ads", 0).getBoolean("video_option1", false));
        assertFalse(app.getSharedPreferences("video_ads", 0).getBoolean("video_option2", false));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.govindaashtakam_lock).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ashtothram_lock).getVisibility());
        // A fresh screen reads the stored flag again, so the unlock survives a restart.
        main = StartTest.start();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.govindaashtakam_lock).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ashtothram_lock).getVisibility());
    }

    @Test
    public void eachLanguageOpensItsTextInTheLyricsScreen() {
        // commit writes synchronously, so both flags are in place before the screen reads them at
        // startup.
        app.getSharedPreferences("video_ads", 0).edit().putBoolean("video_option1", true)
                .putBoolean("video_option2", true).commit();
        main = StartTest.start();
        int[] buttons = {R.id.hindi, R.id.english, R.id.telugu, R.id.kannada, R.id.tamil};
        String[] languages = {"hindi", "english", "telugu", "kannada", "tamil"};
        // Each option opens a language dialog, and each of its five languages is checked in turn.
        for (int option : new int[] {R.id.govindaashtakam, R.id.ashtothram}) {
            main.findViewById(option).performClick();
            Dialog languageDialog = ShadowDialog.getLatestDialog();
            assertTrue(languageDialog.isShowing());
            String title = app.getString(option == R.id.govindaashtakam ? R.string.govindaashtakam : R.string.ashtothram);
            TextView dialogTitle = (TextView) languageDialog.findViewById(R.id.title_dialog);
            assertEquals(title, dialogTitle.getText().toString());
            // The dialog title uses a custom font, so its typeface differs from the default one of
            // a plain TextView.
            assertNotEquals(new TextView(main).getTypeface(), dialogTitle.getTypeface());
            for (int i = 0; i < buttons.length; i++) {
                // Reopens the dialog before each pick, because every pick closes it.
                main.findViewById(option).performClick();
                Intent lyrics = tapThroughAd(languageDialog.findViewById(buttons[i]));
                assertFalse(languageDialog.isShowing());
                // File names use the bare language for govindaashtakam and add the astotram_
                // prefix for ashtothram, for example english.txt and astotram_tamil.txt.
                String file = (option == R.id.govindaashtakam ? "" : "astotram_") + languages[i] + ".txt";
                assertEquals(file, lyrics.getStringExtra("language"));
                // Builds the lyrics screen from the exact intent the main screen started, so its
                // extras are read as they were sent.
                ViewLyricsActivity screen = Robolectric.buildActivity(ViewLyricsActivity.class, lyrics).setup().get();
                assertEquals(title, ((TextView) screen.findViewById(R.id.lyrics_title)).getText().toString());
                String text = ((TextView) screen.findViewById(R.id.lyrics_text)).getText().toString();
                // Each text contains its language capitalised in parentheses, for example
                // (Telugu), which shows that the right file was read.
                assertTrue(text, text.contains("(" + languages[i].substring(0, 1).toUpperCase() + languages[i].substring(1) + ")"));
                assertTrue(text, text.startsWith(option == R.id.govindaashtakam ? "Govinda" : "Sai Baba Ashtothram"));
            }
        }
    }

    @Test
    public void missingFontKeepsTheDefaultTypeface() {
        main = StartTest.start();
        // A font asset that does not exist must leave the default typeface in place rather than
        // fail.
        CustomTextView missing = new CustomTextView(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontName, "missing.ttf").build());
        assertEquals(new TextView(main).getTypeface(), missing.getTypeface());
    }

    @Test
    public void rateAndMoreOpenTheirPages() {
        main = StartTest.start();
        main.findViewById(R.id.rate).performClick();
        // Rate starts its page straight away, with no interstitial in between.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.saibabalivewallpaper", rate.getDataString());
        main.findViewById(R.id.more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Publisher",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
