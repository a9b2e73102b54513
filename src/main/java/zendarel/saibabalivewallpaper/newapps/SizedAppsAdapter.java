/*
 * Uses the same binding as NewAppsAdapter but inflates the sized_app_item cell layout instead of
 * newapp_item.
 */
package zendarel.saibabalivewallpaper.newapps;

import android.content.Context;

import java.util.ArrayList;

import zendarel.saibabalivewallpaper.R;

/**
 * The exit dialog's list: the same items, larger.
 */
public class SizedAppsAdapter extends NewAppsAdapter {

	public SizedAppsAdapter(Context context, ArrayList<AppItem> apps) {
		super(context, apps, R.layout.sized_app_item);
	}
}
