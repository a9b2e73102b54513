/*
 * Robolectric tests of the list of other apps: each test launches a Python server process on a
 * free local port that serves a folder, points SplashScreen.baseUrl at it and starts the main
 * screen. Fetches run on real background threads, so await alternates sleeping with idling the
 * main looper until a condition holds or it runs out of tries. The tests check that the list is
 * fetched and stored once per refresh period, that a bad answer shows an Error toast and keeps the
 * stored rows, and that back shows those rows in an exit dialog. stopServers kills the processes
 * and restores baseUrl after each test.
 */
package zendarel.saibabalivewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zendarel.saibabalivewallpaper.newapps.AppItem;
import zendarel.saibabalivewallpaper.newapps.AppsDatabase;

/** The list of other apps fetched from the (stand-in) server, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewAppsTest {
    /**
     * Names in the order the served list gives them; both the stored order and the shown order
     * must match it.
     */
    private static final List<String> NAMES = Arrays.asList("Krishna Live Wallpaper",
            "Balaji Live Wallpaper", "Lord Shiva Live Wallpaper", "Ganesha Live Wallpaper");
    /**
     * Captured before any test changes it, so stopServers can put it back.
     */
    private final String defaultUrl = SplashScreen.baseUrl;
    private final List<Process> servers = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @After public void stopServers() {
        servers.forEach(Process::destroy);
        SplashScreen.baseUrl = defaultUrl;
    }

    private static int freePort() throws Exception {
        // Binding to port 0 lets the system choose a free port, which is closed on return, so
        // nothing listens there until a server takes it; the tests also use such a port as an
        // address that refuses connections.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    /** Starts the stand-in server on a free port, serving dir, and returns its address. */
    private String serve(String dir) throws Exception {
        int port = freePort();
        // Output is discarded so an unread pipe cannot stall the server, and the process is
        // recorded so stopServers can kill it.
        servers.add(new ProcessBuilder("python3", "stubs/newapps_server.py", "" + port, dir)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start());
        // Tries to connect up to 100 times, 50 ms apart (about 5 s), until the server accepts.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return "http://127.0.0.1:" + port;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("the stand-in server did not start");
    }

    /** Lets the background tasks finish and runs what they post, until cond holds (bounded). */
    private static boolean await(int tries, BooleanSupplier cond) throws InterruptedException {
        // Each round sleeps 50 ms to let background threads work, then runs what they posted to
        // the main looper, so 200 tries wait about 10 s.
        for (int i = 0; i < tries && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so the result reflects the last idle.
        return cond.getAsBoolean();
    }

    /** How many apps the main screen's card shows; 0 while it is hidden. */
    private static int shownApps(SaiBabaWallpaper_Launch main) {
        // A hidden card counts as 0 even if its RecyclerView has an adapter.
        return main.findViewById(R.id.newapps_card).getVisibility() != View.VISIBLE ? 0
                : ((RecyclerView) main.findViewById(R.id.newAppsRecycle)).getAdapter().getItemCount();
    }

    private List<String> storedNames() {
        // Reads straight from the database, independently of what the screen shows.
        return new AppsDatabase(app).getApps().stream().map(AppItem::getName).collect(Collectors.toList());
    }

    /** A finger down and up on the item at position; returns the url of the page it opened. */
    private static String tap(RecyclerView rv, int position, SaiBabaWallpaper_Launch main) {
        // Idles first so the RecyclerView has laid out its children before one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View child = rv.getLayoutManager().findViewByPosition(position);
        // Taps at the child's centre, so findChildViewUnder picks that child.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 50 ms after going down, well short of a long press, so the
        // GestureDetector reports a single tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void firstStartFetchesAndStoresListThenShowsItWithoutFetching() throws Exception {
        String server = serve("stubs/newapps");
        SplashScreen.baseUrl = server;
        SaiBabaWallpaper_Launch main = StartTest.start();
        // The first start has no stored date, so the list is fetched, and the card appears once
        // all four apps are stored.
        assertTrue(await(200, () -> shownApps(main) == 4));
        assertEquals(NAMES, storedNames());
        List<AppItem> stored = new AppsDatabase(app).getApps();
        // Icon addresses are stored as absolute URLs under the server's icons folder.
        assertEquals(server + "/icons/balaji.png", stored.get(1).getIcon());
        // The refresh date stored under newapps_update is today's date in yyyy-MM-dd, the format
        // that AppUtils.daysSince parses.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), app
                .getSharedPreferences("sharedprf", Context.MODE_PRIVATE).getString("newapps_update", null));
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.newAppsRecycle);
        // The main screen's grid has 3 columns.
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // Tapping the third item opens the page URL stored for it.
        assertEquals(stored.get(2).getUrl(), tap(rv, 2, main));

        // Within two days: no fetch (it would fail on this closed port with "Error").
        SplashScreen.baseUrl = "http://127.0.0.1:" + freePort();
        // A fresh screen shows the 4 stored apps straight from the database.
        SaiBabaWallpaper_Launch again = StartTest.start();
        assertEquals(4, shownApps(again));
        // No toast appears within about 1 s (20 tries of 50 ms), which shows that no fetch was
        // attempted.
        assertFalse(await(20, () -> ShadowToast.getTextOfLatestToast() != null));

        // Offline: the stored list is shown as is.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Offline, no fetch is attempted and the stored list is shown.
        assertEquals(4, shownApps(StartTest.start()));
    }

    @Test
    public void refreshWithBadOrNoAnswerToastsErrorAndKeepsStoredList() throws Exception {
        SplashScreen.baseUrl = serve("stubs/newapps");
        SaiBabaWallpaper_Launch first = StartTest.start();
        assertTrue(await(200, () -> shownApps(first) == 4));
        // An old stored date makes daysSince large, so every start after this one fetches again.
        app.getSharedPreferences("sharedprf", Context.MODE_PRIVATE).edit()
                .putString("newapps_update", "2000-01-01").commit(); // the list is due again
        Path garbage = Files.createTempDirectory("newapps");
        // A reply that is not JSON must be handled the same way as a failed connection.
        Files.write(garbage.resolve("apps.json"), "<html>not json".getBytes());
        // Two kinds of failure: a server that answers with garbage, and a closed port that refuses
        // the connection.
        for (String bad : new String[] {serve(garbage.toString()), "http://127.0.0.1:" + freePort()}) {
            // Resets toasts, so the Error being checked comes from this round.
            ShadowToast.reset();
            SplashScreen.baseUrl = bad;
            SaiBabaWallpaper_Launch main = StartTest.start();
            assertTrue(bad, await(200, () -> "Error".equals(ShadowToast.getTextOfLatestToast())));
            // The stored list still shows after the failed refresh.
            assertTrue(await(200, () -> shownApps(main) == 4));
            // The stored rows are unchanged, so a failed fetch leaves the table as it was.
            assertEquals(NAMES, storedNames());
        }
        // Files.delete needs the folder to be empty, so the file is deleted first.
        Files.delete(garbage.resolve("apps.json"));
        Files.delete(garbage);
    }

    @Test
    public void backOffersStoredAppsInExitDialogElseFinishes() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Offline with nothing stored, so the card stays hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        SaiBabaWallpaper_Launch bare = StartTest.start();
        assertEquals(0, shownApps(bare));
        // With no stored apps, back finishes the screen at once and shows no dialog.
        bare.onBackPressed();
        assertTrue(bare.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // Restores the saved network so the next start fetches.
        shadowOf(cm).setActiveNetworkInfo(network);
        SplashScreen.baseUrl = serve("stubs/newapps");
        SaiBabaWallpaper_Launch main = StartTest.start();
        assertTrue(await(200, () -> shownApps(main) == 4));
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView rv = dialog.findViewById(R.id.newAppsRecycle);
        // The exit dialog's grid has 2 columns, and tapping an item there opens its stored page
        // just as on the main screen.
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(new AppsDatabase(app).getApps().get(1).getUrl(), tap(rv, 1, main));
        // Closing the dialog keeps the screen open.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        // Exit in the second dialog dismisses it and finishes the screen.
        exitDialog.findViewById(R.id.exit).performClick();
        assertFalse(exitDialog.isShowing());
        assertTrue(main.isFinishing());
    }
}
