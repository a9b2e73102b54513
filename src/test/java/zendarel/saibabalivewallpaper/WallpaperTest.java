/*
 * Runs the live wallpaper engine against a fake SurfaceHolder and checks each frame by reading its
 * LEGACY bitmap description. startEngine creates the service, then drives an anonymous LiveEngine
 * subclass whose getSurfaceHolder returns this test's Holder. It feeds that engine the create,
 * surface-created and visibility callbacks in the order the system would. Drawing runs as tasks on
 * the paused main looper, so the tests advance that looper by hand. Preferences go through the
 * default SharedPreferences, and the static BackGround.selectedIndex is reset after each test.
 */
package zendarel.saibabalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live wallpaper engine on a surface the test hands it, as the system would. Robolectric's
 * default graphics mode is LEGACY: bitmaps hold no pixels, and each frame's bitmap description
 * records what was drawn on it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /** A 320x480 surface; every lockCanvas gives a fresh bitmap, kept in frames. */
    static class Holder implements SurfaceHolder {
        /**
         * Each lockCanvas call appends one bitmap in order, so the list size counts locks and the
         * last entry is the latest frame.
         */
        final List<Bitmap> frames = new ArrayList<>();
        public Canvas lockCanvas() {
            frames.add(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
            return new Canvas(frames.get(frames.size() - 1));
        }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        /**
         * Posting does nothing, so every frame stays readable in frames after it is unlocked.
         */
        public void unlockCanvasAndPost(Canvas canvas) {}
        public void addCallback(Callback callback) {}
        public void removeCallback(Callback callback) {}
        public boolean isCreating() { return false; }
        public void setType(int type) {}
        public void setFixedSize(int width, int height) {}
        public void setSizeFromLayout() {}
        public void setFormat(int format) {}
        public void setKeepScreenOn(boolean screenOn) {}
        /**
         * The size is fixed, and drawn() expects every full-screen image scaled to exactly 320 x
         * 480.
         */
        public Rect getSurfaceFrame() { return new Rect(0, 0, 320, 480); }
        public Surface getSurface() { return null; }

        /**
         * This throws IndexOutOfBoundsException if nothing has been locked yet.
         */
        String lastFrame() { return shadowOf(frames.get(frames.size() - 1)).getDescription(); }
    }

    final Holder holder = new Holder();

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Creates the service from the manifest and a visible engine on holder's surface. */
    SaiBabaLiveWallpaper.LiveEngine startEngine() {
        SaiBabaLiveWallpaper service = Robolectric.setupService(SaiBabaLiveWallpaper.class);
        // The service's own engine is only type-checked and then dropped, since its holder cannot
        // be swapped; the subclass below is the one driven.
        assertTrue(service.onCreateEngine() instanceof SaiBabaLiveWallpaper.LiveEngine);
        SaiBabaLiveWallpaper.LiveEngine engine = service.new LiveEngine() {
            @Override public SurfaceHolder getSurfaceHolder() { return holder; }
        };
        // The order matters: onSurfaceCreated already locks once (the size probe counted at the
        // end of the first test), and becoming visible is what starts frames arriving.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /**
     * Builds the line LEGACY graphics appends for a drawable drawn scaled to the surface. For
     * example, drawn("flower1") ends in "drawable/flower1 scaled to 320 x 480 with filter true".
     */
    static String drawn(String drawable) {
        return "\nBitmap for resource:zendarel.saibabalivewallpaper:drawable/" + drawable
                + " scaled to 320 x 480 with filter true";
    }

    @After
    public void resetBackground() {
        // selectedIndex is static, so without this reset a background picked in one test would
        // carry into later tests in the same JVM.
        BackGround.selectedIndex = 0;
    }

    @Test
    public void drawsPickedBackgroundFallingFlowersAndTheLightsOfEachMode() {
        prefs().edit().putBoolean("showflowers", true).commit();
        // Index 3 must yield drawable sai_baba4, as the expected frames below show.
        BackGround.selectedIndex = 3;
        startEngine();
        int y = 0;
        for (String[] mode : new String[][] {
                {"0", "onlight", "offlight"}, {"1", "rando", "rando2"}, {"2", "ran1", "ran2"}}) {
            // The new mode is taken up by the very next frame without restarting the engine, and y
            // keeps accumulating across modes.
            prefs().edit().putString("animation", mode[0]).commit();
            for (int i = 0; i < 3; i++) {
                // Each call runs exactly one queued draw, so each step yields exactly one frame.
                shadowOf(Looper.getMainLooper()).runToNextTask();
                // Flowers move 5 pixels per frame, and a second copy is drawn 480 above the first.
                // For example, the fourth frame draws them at y=20 and y=-460.
                y += 5;
                // The light image alternates per frame: i=0 and i=2 give mode[1], and i=1 gives
                // mode[2], so "onlight", "offlight", "onlight" in mode 0.
                assertEquals("Bitmap (320 x 480)draw color -16777216" + drawn("sai_baba4")
                        + drawn("flower1") + " at (0," + y + ")"
                        + drawn("flower1") + " at (0," + (y - 480) + ")"
                        + drawn(mode[1 + i % 2]), holder.lastFrame());
            }
        }
        assertEquals(1 + 9, holder.frames.size()); // the size probe in onSurfaceCreated + 9 frames
    }

    int framesInOneSecond() {
        int before = holder.frames.size();
        // idleFor advances the looper clock one second and runs every task due in that span, so
        // the difference counts the frames posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return holder.frames.size() - before;
    }

    @Test
    public void fpsPreferenceSetsTheRateOfTheRunningLoopWhichStopsWhileHidden() {
        SaiBabaLiveWallpaper.LiveEngine engine = startEngine();
        // This first runs the draws already due, so the one-second window measures a running loop.
        shadowOf(Looper.getMainLooper()).idle();
        // A delta of 1 allows one frame either way, since where the window falls relative to the
        // next scheduled draw can add or drop one.
        assertEquals(50, framesInOneSecond(), 1); // default fps 50
        // apply() rather than commit(): the running loop must pick up the new rate, not only read
        // it at start.
        prefs().edit().putString("fps", "20").apply();
        assertEquals(20, framesInOneSecond(), 1);
        engine.onVisibilityChanged(false);
        // Exactly zero means no frame is even locked while the engine is hidden.
        assertEquals(0, framesInOneSecond());
    }
}
