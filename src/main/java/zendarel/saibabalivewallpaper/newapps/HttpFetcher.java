/*
 * Downloads the response body of a URL as a UTF-8 string with a plain GET, and turns every I/O
 * failure into null.
 */
package zendarel.saibabalivewallpaper.newapps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {

	/**
	 * The body of a GET of url, or null when the server gives no answer.
	 */
	public String fetchExitAds(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Allows 15 s to connect and 15 s for each read, so a silent server ends in null
			// instead of holding the caller indefinitely.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// An error status such as 404 makes getInputStream throw, so it also yields null; the
			// body is decoded only after it has been read in full.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
