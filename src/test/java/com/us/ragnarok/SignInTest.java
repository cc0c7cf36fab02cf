/*
 * Exercises sign-in and social features reached through ShandaUtils: Google account sign-in,
 * sign-out and token login, the account chooser, contact-based sharing, Facebook sign-in
 * remembered across launches, and Facebook requests, friends and feeds. Results are read from the
 * calls made into the engine, collected in order by Start.engine(), so each expected list fixes
 * both the messages and their sequence. Setup grants storage and account permissions before
 * launching.
 */
package com.us.ragnarok;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.*;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.us.*;
import com.us.ragnarok.util.PermissionManager;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private Application app;

	@Before
	public void launch() {
		// Granted before launch so the first logins find them held; googleSignIn later denies
		// GET_ACCOUNTS to reach the refusal path.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
		app = Start.launch();
	}

	private void addAccount(String name) {
		shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.google"));
	}

	@Test
	public void googleSignIn() throws Exception {
		// No Google account exists yet, so this login gives the first expected entry,
		// nativeLoginFalse.
		ShandaUtils.GPlusLogin();
		addAccount("a@example.com");
		ShandaUtils.GPlusLogin();
		assertEquals(1, ShandaUtils.GPlusIsLogin());
		// The token is stored for the oauth2:profile scope, and googlePlusLongin reports it as
		// nativeGooglePlusLogin token1 with the account name.
		AccountManager.get(app).setAuthToken(new Account("a@example.com", "com.google"), "oauth2:profile", "token1");
		ShandaUtils.googlePlusLongin();
		Start.settle();
		ShandaUtils.GPlusSignout();
		assertEquals(0, ShandaUtils.GPlusIsLogin());
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.GET_ACCOUNTS);
		ShandaUtils.GPlusLogin();
		// With the permission denied the login waits on PermissionManager; calling its current
		// listener's Fail plays the user refusing and yields the last nativeLoginFalse.
		PermissionManager.CurrentListener.Fail();
		assertEquals(List.of("nativeLoginFalse", "nativeGPlusLoginSuccess a@example.com", "nativeGPlusLoginSuccess a@example.com",
				"nativeGooglePlusLogin token1 a@example.com", "nativeLoginFalse"), Start.engine());
	}

	@Test
	public void chosenAccountSignsIn() {
		ShandaUtils.GPlusChangeAccount();
		Intent chooser = shadowOf(app).getNextStartedActivityForResult().intent;
		// A cancelled result comes first and must add nothing; only the OK result carrying an
		// account name signs in.
		shadowOf(app).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		shadowOf(app).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "b@example.com"));
		assertEquals(List.of("nativeGPlusLoginSuccess b@example.com"), Start.engine());
	}

	@Test
	public void contactsAreSharedTo() {
		shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new BaseCursor() {
			int row = -1;

			public boolean moveToNext() { return ++row < 1; }

			public String getString(int column) { return "c@example.com"; }

			public void close() { }
		});
		// READ_CONTACTS is granted only here, after launch, before the friend list is loaded from
		// that cursor.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		ShandaUtils.loadGoogleFriendList();
		ShandaUtils.googleSharing();
		// The started intent carries the send intent in EXTRA_INTENT, as a chooser does, so the
		// addresses and text are read from that inner intent.
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"c@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("https://play.google.com/store/apps/details?id=com.us.ragnarok", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rememberedProviderSignsInAgain() {
		// Nothing is remembered yet, so loading the login data must send nothing.
		ShandaUtils.loadedLoginData();
		assertEquals(List.of(), Start.engine());
		ShandaUtils.setFacebook();
		// Relaunching after setFacebook makes the remembered provider sign in, with user 1000 and
		// the first token, YOUR_FACEBOOK_APP_ID-1.
		Start.launch();
		ShandaUtils.loadedLoginData();
		assertEquals(List.of("nativeFacebookLoginSuccess 1000 YOUR_FACEBOOK_APP_ID-1"), Start.engine());
	}

	@Test
	public void facebookRequestsAndFeeds() throws Exception {
		// Without a session the request gives nativeLoginFalse and the session reads 0 until
		// FacebookRefreshToken opens one.
		ShandaUtils.apprequest();
		Start.settle();
		assertEquals(0, ShandaUtils.FacebookSession());
		ShandaUtils.FacebookRefreshToken();
		Start.settle();
		assertEquals(1, ShandaUtils.FacebookSession());
		// Friends are stored under 1000, the user id each session gets, in insertion order, so the
		// JSON lists Thor before Loki.
		app.facebook.addFriend("1000", "2000", "Thor");
		app.facebook.addFriend("1000", "3000", "Loki");
		ShandaUtils.friendslist("Odin", "Hero");
		Start.settle();
		ShandaUtils.friends("1000");
		Start.settle();
		ShandaUtils.feed("2000", "hi");
		Start.settle();
		ShandaUtils.friendsfeed("2000", "Odin", "Hero");
		Start.settle();
		// The Facebook object counts token, request and post ids with one counter, so the counts
		// run 1 for the token, 2 for the request and 4 for the last feed post.
		assertEquals(List.of("nativeLoginFalse", "nativeFacebookLoginSuccess 1000 YOUR_FACEBOOK_APP_ID-1", "nativeFacebookApprequestResult request-2 2000,3000",
				"nativeFacebookFriendsResult [{\"id\":\"2000\",\"name\":\"Thor\"},{\"id\":\"3000\",\"name\":\"Loki\"}]", "nativeFacebookFriendsFeedResult 2000_4"), Start.engine());
	}
}
