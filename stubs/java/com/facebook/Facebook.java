// Stand-in for the Facebook sign-in and social service (not available).
package com.facebook;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Facebook {
	private final Map<String, Map<String, String>> friends = new HashMap<String, Map<String, String>>();
	private String userId, token;
	private int ids;

	public void open(String appId) {
		if (appId == null || appId.isEmpty())
			throw new IllegalStateException("No app id");
		// Every session gets the fixed user 1000 and a counted token, with no network sign-in.
		userId = "1000";
		token = appId + "-" + ++ids;
	}

	public boolean isOpen() {
		return token != null;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public void addFriend(String userId, String friendId, String name) {
		if (!friends.containsKey(userId))
			friends.put(userId, new LinkedHashMap<String, String>());
		friends.get(userId).put(friendId, name);
	}

	public Map<String, String> getFriends(String id) {
		check();
		return friends.containsKey(id) ? friends.get(id) : new LinkedHashMap<String, String>();
	}

	public String request(String message, Collection<String> to) {
		check();
		return "request-" + ++ids;
	}

	public String post(String id, String message) {
		check();
		return id + "_" + ++ids;
	}

	private void check() {
		if (!isOpen())
			throw new IllegalStateException("No open session");
	}
}
