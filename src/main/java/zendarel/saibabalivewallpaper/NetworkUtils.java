/*
 * Answers whether the device has an active network that is connected, for callers that need to go
 * online.
 */
package zendarel.saibabalivewallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline, and a network that is still
		// connecting also counts as offline.
		return network != null && network.isConnected();
	}
}
