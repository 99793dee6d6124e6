/*
 * Builds JSON request bodies and posts them to one fixed endpoint through HttpPoster, reads the
 * reply with AppUtils.readStream and parses it with org.json. checkAppUpdate and loadAppList only
 * build the body; requestUpdate and requestAppList do the network call and the parsing. Failures
 * are printed and swallowed: the update path then yields null, and the list path yields whatever
 * entries were parsed before the failure, often none.
 */
package cn.brirovo.rootangel.api;

import cn.brirovo.rootangel.model.UpdateInfo;
import cn.brirovo.rootangel.util.AppUtils;
import cn.brirovo.rootangel.util.HttpPoster;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App api
 *
 */
public final class AppApi {
	/**
	 * Both operations share this endpoint; the "action" field in the body selects which one the
	 * server runs.
	 */
	private static final String URL = "http://api.example/api/adapter.ashx";

	/**
	 * Sends the caller's version code and channel id with fixed uid, appId and apiver values, and
	 * returns update details or null.
	 */
	public static UpdateInfo checkAppUpdate(int versionCode, int channelId) {
		JSONObject data = new JSONObject();
		try {
			data.put("uid", "1");
			data.put("action", "checkAppVerUpdate");
			data.put("appId", 103);
			data.put("versionNumber", versionCode);
			data.put("channelId", channelId);
			data.put("apiver", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestUpdate(data.toString());
	}

	/**
	 * Requests only the first page, at 30 items per page; later pages are never fetched.
	 */
	public static List loadAppList() {
		JSONObject data = new JSONObject();
		try {
			data.put("action", "mustAppList");
			JSONObject paging = new JSONObject();
			paging.put("pageNumber", 1);
			paging.put("pageItemCount", 30);
			data.put("paging", paging);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestAppList(data.toString());
	}

	/**
	 * Parsing goes in array order, so the list keeps the server's order.
	 */
	private static List requestAppList(String jsonData) {
		List list = new ArrayList();
		try {
			InputStream stream = HttpPoster.post(URL, jsonData);
			String json = AppUtils.getInstance().readStream(stream);
			JSONObject jb = new JSONObject(json);
			// Only requestResult 1 is treated as success; any other value returns the empty list.
			int result = jb.getInt("requestResult");
			if (result == 1) {
				// The returned paging object is not kept, but the key is required: if it is
				// absent, getJSONObject throws and the catch returns the still-empty list.
				jb.getJSONObject("paging");
				JSONArray apps = jb.getJSONArray("data");
				for (int i = 0; i < apps.length(); i++) {
					// Each array element is read as a string and handed to AppUtils.parseAppInfo,
					// which builds the entry.
					list.add(AppUtils.getInstance()
							.parseAppInfo(apps.getString(i)));
				}
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * An UpdateInfo is built only when both requestResult and updateVer are 1; for example,
	 * requestResult 1 with updateVer 0 returns null.
	 */
	private static UpdateInfo requestUpdate(String jsonData) {
		try {
			InputStream stream = HttpPoster.post(URL, jsonData);
			String json = AppUtils.getInstance().readStream(stream);
			JSONObject jb = new JSONObject(json);
			int result = jb.getInt("requestResult");
			if (result == 1 && jb.getInt("updateVer") == 1) {
				UpdateInfo data = new UpdateInfo();
				data.setPath(jb.getString("path"));
				data.setUpdateLog(jb.getString("updateLog"));
				return data;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null stands both for "no update" and for any failure, so callers cannot tell them apart.
		return null;
	}

}
