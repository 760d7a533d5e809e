/*
 * Wraps org.json calls so failures give an empty or unchanged object instead of a checked
 * exception.
 */
package oms.mmc.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static JSONObject toJson(String jsonString) {
		JSONObject result = null;
		try {
			result = new JSONObject(jsonString);
		} catch (JSONException e) {
			// Malformed text yields an empty object, not null.
			result = new JSONObject();
		}

		return result;
	}

	public static JSONObject optPut(JSONObject json, String key, Object value) {
		try {
			json.putOpt(key, value);

		} catch (JSONException e) {
		}

		return json;
	}

}
