/*
 * SQLite store for the list of other apps, kept in one table named apps whose autoincrement id
 * records insertion order. Callers replace the list by calling clearApps and then insertApp for
 * each item, and getApps reads the rows back in id order as AppItem objects.
 */
package zendarel.saibabalivewallpaper.newapps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The stored list of other apps, kept in the order it was inserted.
 */
public class AppsDatabase extends SQLiteOpenHelper {

	public AppsDatabase(Context context) {
		// Schema version 1; onUpgrade does nothing, so raising this number leaves the existing
		// table as it is.
		super(context, "newapps.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE apps (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, icon TEXT, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<AppItem> getApps() {
		ArrayList<AppItem> apps = new ArrayList<AppItem>();
		Cursor cursor = getReadableDatabase().query("apps",
				new String[] { "name", "icon", "url" }, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			AppItem app = new AppItem();
			app.setName(cursor.getString(0));
			app.setIcon(cursor.getString(1));
			app.setUrl(cursor.getString(2));
			apps.add(app);
		}
		cursor.close();
		return apps;
	}

	public void clearApps() {
		// Deletes every row but keeps the id counter, so the next inserts continue the numbering.
		getWritableDatabase().delete("apps", null, null);
	}

	public void insertApp(AppItem app) {
		ContentValues values = new ContentValues();
		values.put("name", app.getName());
		values.put("icon", app.getIcon());
		values.put("url", app.getUrl());
		// Each call asks the helper for a writable database, and the helper keeps it open between
		// calls.
		getWritableDatabase().insert("apps", null, values);
	}
}
