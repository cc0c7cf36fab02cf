// Stand-in for the Facebook sign-in and social service (not available): a session for an app id and a
// small social graph in memory, empty until a run or a test adds friends. Requests need an open session.
package com.facebook;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Facebook {
	private final Map<String, Map<String, String>> friends = new HashMap<String, Map<String, String>>();
	private final Map<String, Integer> posts = new HashMap<String, Integer>();
	private String userId, token;
	private int ids;

	/** Opens the session for the app, or refreshes its token; an app without an id is refused. */
	public void open(String appId) {
		if (appId == null || appId.isEmpty())
			throw new IllegalStateException("No app id");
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

	/** Friends' ids and names. */
	public Map<String, String> getFriends(String id) {
		check();
		return friends.containsKey(id) ? friends.get(id) : new LinkedHashMap<String, String>();
	}

	/** Sends an app request; gives its id. */
	public String request(String message, Collection<String> to) {
		check();
		return "request-" + ++ids;
	}

	/** Posts to the feed of id; gives the post's id. */
	public String post(String id, String message) {
		check();
		Integer count = posts.get(id);
		posts.put(id, count == null ? 1 : count + 1);
		return id + "_" + posts.get(id);
	}

	private void check() {
		if (!isOpen())
			throw new IllegalStateException("No open session");
	}
}
