/*
 * Reads a whole text asset chosen by the opening intent and shows it under a title. The title
 * comes from the boolean extra suprabhatam and the body from the asset whose file name is the
 * string extra language.
 */
package zendarel.saibabalivewallpaper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the asset text named by the extra "language", titled by the option that opened it.
 */
public class ViewLyricsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_lyrics);
		// A missing extra counts as false, which selects the ashtothram title.
		boolean suprabhatam = getIntent().getBooleanExtra("suprabhatam", false);
		((TextView) findViewById(R.id.lyrics_title)).setText(
				suprabhatam ? R.string.govindaashtakam : R.string.ashtothram);
		((TextView) findViewById(R.id.lyrics_text)).setText(
				readAsset(getIntent().getStringExtra("language")));
	}

	/**
	 * Collects all the bytes before decoding, so a UTF-8 character split across two 4096-byte
	 * reads is still decoded whole; any IOException, such as a missing asset, gives an empty text
	 * instead of a crash.
	 */
	private String readAsset(String fileName) {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try {
			InputStream in = getAssets().open(fileName);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				text.write(buffer, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
