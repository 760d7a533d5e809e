package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook sign-in and Graph API client. authorize signs in at once, handing
 * the listener a token and an expiry; requests reach no server: a POST is kept in {@link #POSTED}
 * so that a run can see what would have been posted.
 */
public class Facebook {

	public static final int FORCE_DIALOG_AUTH = -1;

	/** The parameters of every POST request, in order. */
	public static final List<Bundle> POSTED = new ArrayList<Bundle>();

	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * Completes at once with a fixed one-hour token, whereas the SDK shows a login first.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = "stand-in-token";
		accessExpires = System.currentTimeMillis() + 3600 * 1000L;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "3600");
		listener.onComplete(values);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String request(String graphPath) {
		return "{}";
	}

	/**
	 * Sends nothing, unlike the SDK.
	 */
	public String request(String graphPath, Bundle params, String httpMethod) {
		if ("POST".equals(httpMethod)) {
			synchronized (POSTED) {
				POSTED.add(params);
			}
			return "{\"id\":\"" + POSTED.size() + "\"}";
		}
		return "{}";
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
