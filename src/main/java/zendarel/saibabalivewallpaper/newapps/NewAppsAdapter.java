/*
 * Binds stored AppItem rows to RecyclerView cells: each cell shows the app name at once and starts
 * an IconTask that downloads and decodes the icon in the background. Because cells are reused
 * while downloads are still running, the icon address is written to the ImageView's tag on bind,
 * and a task shows its bitmap only if the tag still matches. The item layout is a constructor
 * argument, so a subclass can reuse this binding with a different cell.
 */
package zendarel.saibabalivewallpaper.newapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import zendarel.saibabalivewallpaper.R;

/**
 * Shows each app's icon, loaded from its address, and its name.
 */
public class NewAppsAdapter extends RecyclerView.Adapter<NewAppsAdapter.AppHolder> {
	private Context context;
	private ArrayList<AppItem> apps;
	/**
	 * Layout inflated for each cell; it must contain views with the ids app_icon and app_name.
	 */
	private int itemLayout;

	public NewAppsAdapter(Context context, ArrayList<AppItem> apps) {
		this(context, apps, R.layout.newapp_item);
	}

	/**
	 * Package-private so subclasses in this package can choose the layout.
	 */
	NewAppsAdapter(Context context, ArrayList<AppItem> apps, int itemLayout) {
		this.context = context;
		this.apps = apps;
		this.itemLayout = itemLayout;
	}

	static class AppHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView name;

		AppHolder(View view) {
			super(view);
			icon = (ImageView) view.findViewById(R.id.app_icon);
			name = (TextView) view.findViewById(R.id.app_name);
		}
	}

	@Override
	public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new AppHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
	}

	@Override
	public void onBindViewHolder(AppHolder holder, int position) {
		AppItem app = apps.get(position);
		holder.name.setText(app.getName());
		// Clears the previous item's icon, so a reused cell shows nothing until its own download
		// completes.
		holder.icon.setImageDrawable(null);
		// The tag marks which icon this view currently wants, and IconTask compares against it
		// before showing its result.
		holder.icon.setTag(app.getIcon());
		// Starts one download per bind with no caching, so scrolling back to an item fetches its
		// icon again.
		new IconTask(holder.icon).execute(app.getIcon());
	}

	@Override
	public int getItemCount() {
		return apps.size();
	}

	/**
	 * Loads an icon off the main thread and shows it if the view still stands for that icon.
	 */
	private static class IconTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView view;
		/**
		 * Set on the background thread and read on the main thread in onPostExecute, after the
		 * task has completed.
		 */
		private String url;

		IconTask(ImageView view) {
			this.view = view;
		}

		protected Bitmap doInBackground(String... urls) {
			url = urls[0];
			try {
				// A bad address or a failed connection returns null, and so does a stream that
				// BitmapFactory cannot decode; either way the view stays empty.
				InputStream in = new URL(url).openStream();
				Bitmap icon = BitmapFactory.decodeStream(in);
				in.close();
				return icon;
			} catch (IOException e) {
				return null;
			}
		}

		protected void onPostExecute(Bitmap icon) {
			// For example, a cell bound to icon A and then rebound to icon B has tag B, so A's
			// late result is dropped and only B's is shown.
			if (icon != null && url.equals(view.getTag())) {
				view.setImageBitmap(icon);
			}
		}
	}
}
