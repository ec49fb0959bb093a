/*
 * Joins the name/value pairs into one URL-encoded query, sends it as a POST body or appends it to
 * the URL, reads the whole answer and parses it as a single JSON object. getJSONFromUrl is the GET
 * form with no parameters. Every call blocks on the network, so it belongs on a background thread.
 */
package com.lanritia.market.json;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON object from the store's server. A failed request or an answer that is not JSON
 * gives an empty object, so the callers' lookups fail with JSONException.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) {
		return makeHttpRequest(url, "GET", new ArrayList<NameValuePair>());
	}

	// POST sends the params form-encoded in the body; GET appends them to the url
	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			// Example: the pairs (oy, 5) and (isim, "a b") give "oy=5&isim=a+b", since URLEncoder
			// turns spaces into '+'.
			StringBuilder query = new StringBuilder();
			for (NameValuePair pair : params) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(pair.getName(), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection;
			if (method.equals("POST")) {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			} else {
				// A URL that already has a query gets '&' before the new pairs, any other URL gets
				// '?'.
				if (query.length() > 0)
					url += (url.contains("?") ? "&" : "?") + query;
				connection = (HttpURLConnection) new URL(url).openConnection();
			}
			// For an HTTP error status getInputStream throws an IOException, which ends in the
			// empty-object return.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			in.close();
			// The body is decoded as UTF-8 whatever charset the server names; a JSON array or any
			// other non-object text throws JSONException.
			return new JSONObject(body.toString("UTF-8"));
		} catch (IOException e) {
			Log.e("JSONParser", "Request failed: " + url, e);
		} catch (JSONException e) {
			Log.e("JSONParser", "Not JSON: " + url, e);
		}
		return new JSONObject();
	}
}
