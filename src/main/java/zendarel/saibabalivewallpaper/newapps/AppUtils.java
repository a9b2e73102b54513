/*
 * Tells how many days old a stored date is, so callers can decide whether saved data is due for a
 * refresh.
 */
package zendarel.saibabalivewallpaper.newapps;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AppUtils {

	/**
	 * Whole days from the "yyyy-MM-dd" date stored under key in "sharedprf" to currentDate; 2 when
	 * none is stored.
	 */
	public static long daysSince(Context context, String key, String currentDate) {
		String stored = context.getSharedPreferences("sharedprf", Context.MODE_PRIVATE)
				.getString(key, null);
		if (stored == null) {
			// A missing date returns the same 2 as a date that fails to parse, so callers cannot
			// tell the two cases apart.
			return 2;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Both dates parse to midnight in the default time zone, and the difference is cut to
			// whole days: dates one calendar day apart give 1, and a stored date after currentDate
			// gives a negative count.
			return (format.parse(currentDate).getTime() - format.parse(stored).getTime())
					/ (24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			return 2;
		}
	}
}
