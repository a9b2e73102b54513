/*
 * Robolectric tests of the settings screen and the background picker. The tap helper finds a
 * preference's row in the settings list and clicks it as a user would, and choose also picks an
 * entry in the list dialog that opens. The first test checks the stored values, the three
 * recommended entries' views and pages, and that back_ground finishes settings before starting the
 * picker. The other tests check the picker grid and that banners hide when the shadow
 * ConnectivityManager reports no network.
 */
package zendarel.saibabalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, its recommended entries and the background picker. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps the settings entry with this key, as the list does. */
    private static void tap(SaiBabaWallpaperSettings settings, String key) {
        // The preference screen puts its rows in the standard android list.
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        ListAdapter entries = list.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            // Compares by identity, because the adapter's items are the Preference objects
            // themselves.
            if (entries.getItem(i) == settings.findPreference(key)) {
                // A null view is enough, since the click reaches the preference by its position.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + key);
    }

    /** Taps a list entry and picks the choice at this position in its dialog. */
    private static void choose(SaiBabaWallpaperSettings settings, String key, int choice) {
        tap(settings, key);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the row at position choice in the dialog's list, as a user would.
        choices.getListView().performItemClick(null, choice, choice);
        // The preference posts the dismiss to the dialog's window, which Robolectric never attaches.
        choices.dismiss();
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsStoreEachPreferenceAndOpenTheirEntries() {
        StartTest.start();
        SaiBabaWallpaperSettings settings = Robolectric.buildActivity(SaiBabaWallpaperSettings.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // Each tap flips a check box, so showflowers ends up true and showlights false.
        tap(settings, "showflowers");
        tap(settings, "showlights");
        choose(settings, "fps", 0);
        choose(settings, "flower", 3);
        choose(settings, "animation", 2);
        assertTrue(prefs.getBoolean("showflowers", false));
        assertFalse(prefs.getBoolean("showlights", true));
        // List preferences store the entry value as a string, not the position: choice 0 for fps
        // stores "20".
        assertEquals("20", prefs.getString("fps", null));
        assertEquals("3", prefs.getString("flower", null));
        assertEquals("2", prefs.getString("animation", null));

        int[] titles = {R.string.recommend1_title, R.string.recommend2_title, R.string.recommend3_title};
        int[] icons = {R.drawable.krishna_icon, R.drawable.balaji_icon, R.drawable.lord_shiva_icon};
        int[] urls = {R.string.recommend1_url, R.string.recommend2_url, R.string.recommend3_url};
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        for (int i = 0; i < 3; i++) {
            // Builds each row's view directly, so the custom layouts are checked without scrolling
            // the list.
            View entry = settings.findPreference("recommend" + (i + 1)).getView(null, list);
            assertEquals(settings.getString(titles[i]),
                    ((TextView) entry.findViewById(R.id.recommend_text)).getText().toString());
            ImageView image = (ImageView) entry.findViewById(R.id.recommend_image);
            // getCreatedFromResId shows which drawable the icon was loaded from.
            assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            tap(settings, "recommend" + (i + 1));
            // Each recommended entry opens the page URL given in its string resource.
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(settings.getString(urls[i]), page.getDataString());
        }

        tap(settings, "back_ground");
        // Settings finishes on the tap but starts nothing yet; the picker starts only after the
        // main looper runs what the tap posted.
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BackGround.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundPickerSetsTheTappedImageAndCloses() {
        BackGround picker = Robolectric.buildActivity(BackGround.class).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        int[] images = {R.drawable.sai_baba1, R.drawable.sai_baba2, R.drawable.sai_baba3,
                R.drawable.sai_baba4, R.drawable.sai_baba5, R.drawable.sai_baba6};
        // One cell for each of the six drawables.
        assertEquals(images.length, grid.getAdapter().getCount());
        for (int i = 0; i < images.length; i++) {
            // Builds each cell with no view to recycle, so every cell goes through
            // ImageGridAdapter's creation path.
            ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
            assertEquals(images[i], shadowOf(cell.getDrawable()).getCreatedFromResId());
        }
        // Tapping position 3 records index 3 in the static selectedIndex and closes the picker.
        grid.performItemClick(null, 3, 3);
        assertEquals(3, BackGround.selectedIndex);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void bannersHideOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // While online, the banner stays visible.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(BackGround.class).setup().get()
                .findViewById(R.id.adView).getVisibility());
        // With no active network, both screens hide their banner completely (GONE, not INVISIBLE).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, Robolectric.buildActivity(BackGround.class).setup().get()
                .findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(SaiBabaWallpaperSettings.class).setup().get()
                .findViewById(R.id.adView).getVisibility());
    }
}
