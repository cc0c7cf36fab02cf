/*
 * Launcher activity that loads the native game library and answers the engine's callbacks. These
 * cover expansion-file paths, links and web dialogs, network and device facts, music, root and
 * cheat checks, saved settings, Google and Facebook sign-in, purchases, banner, push and tracking.
 * Results go back through ShandaUtils native methods, often later, after a permission prompt or a
 * started activity returns. State shared between calls lives in fields such as account,
 * friendEmails and purchasing. The request codes tie started activities to onActivityResult.
 */
package com.us.ragnarok;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.facebook.Facebook;
import com.us.AgreeTermActivity;
import com.us.RConfig;
import com.us.ShandaUtils;
import com.us.ragnarok.util.PermissionManager;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import banner.BannerView;
import billing.InAppBilling;
import mobilepayment.MpActivity;
import mp.lib.model.PaymentInfo;
import offerwall.OfferWall;
import push.PushRegistration;
import tracking.InstallTracker;

/**
 * The launcher activity: it loads the game engine and serves every call that the engine makes
 * through ShandaUtils.
 */
public class Application extends Activity {
	static {
		// Runs at class initialisation, so the native library is loaded before onCreate or any
		// other method of this activity runs.
		System.loadLibrary("game");
	}

	/**
	 * Request codes that onActivityResult uses to tell an account choice from a carrier payment
	 * result.
	 */
	private static final int CHOOSE_ACCOUNT = 1, CARRIER_BILLING = 2;

	public final Facebook facebook = new Facebook();
	private final List<String> friendEmails = new ArrayList<String>();
	/**
	 * Null means signed out, which cb_IsLogin reports as 0; cb_Signout only clears it locally.
	 */
	private Account account;
	private ProgressDialog progress;
	private MediaPlayer music;
	private BannerView banner;
	private String userId = "";
	/**
	 * purchasing is true from the start of cb_DoProcessIAP until the purchase call returns or the
	 * carrier result arrives; indonesia, once set by IsIndonesia, sends every later purchase to
	 * carrier billing.
	 */
	private boolean purchasing, indonesia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShandaUtils.app = this;
		// A refusal closes the activity; a grant creates the OBB folder, which mkdirs leaves as is
		// when it already exists.
		PermissionManager.CheckPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionManager.PermissionListener() {
			public void Success() {
				createDir(StoragePath());
			}

			public void Fail() {
				finish();
			}
		});
	}

	public void createDir(String szDir) { new File(szDir).mkdirs(); }
	public String StoragePath() { return getObbDir().getPath(); }

	/**
	 * Builds the expansion file name from the installed version code, e.g. version 1 of
	 * com.us.ragnarok gives main.1.com.us.ragnarok.obb; a lookup failure becomes an unchecked
	 * exception.
	 */
	public String StorageFilename() {
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			return "main." + versionCode + "." + getPackageName() + ".obb";
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * True only for that exact name, so a file named for another version code does not count.
	 */
	public boolean DownloadStatus() { return new File(StoragePath(), StorageFilename()).exists(); }
	public void aAgreeTerm(int page) { startActivity(new Intent(this, AgreeTermActivity.class)); }

	public void CALL_TERM(int istatus) {
		if (istatus == 0)
			aAgreeTerm(1);
	}

	private void open(String url) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); }
	public void cb_LaunchCS() { open(RConfig.CSUrl); }
	public void cb_LaunchBBS() { open(RConfig.BBSUrl); }
	public void linkPrivacyPolicy() { open(RConfig.PrivacyPolicyUrl); }
	public void linkTermsAddress() { open(RConfig.TermsUrl); }
	public void linkUpdatePageFortumo() { open(RConfig.FortumoUpdateUrl); }
	/**
	 * flag and page index the configured URL arrays; values outside them throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void linkDeveloper(int flag) { open(RConfig.DeveloperUrl[flag]); }
	public void linkFaceBook2(int flag) { open(RConfig.FacebookPageUrl[flag]); }
	public void linkAGREETERM(int page) { open(RConfig.AgreeTermUrl[page]); }
	public void linkUpdatePage2() { open("market://details?id=" + getPackageName()); }
	public void linkReviewPage() { linkUpdatePage2(); }
	public void linkUpdatePageAmazon() { open("amzn://apps/android?p=" + getPackageName()); }

	public void startWebView(String title, String url) {
		WebView page = new WebView(this);
		page.loadUrl(url);
		new AlertDialog.Builder(this).setTitle(title).setView(page).setPositiveButton("Close", null).show();
	}

	public void startTitleWebView(String title, String url) { startWebView(title, url); }

	/**
	 * The field guard keeps repeated starts to one dialog; progressEnd nulls it so the next start
	 * shows a new one.
	 */
	public void progressStart() {
		if (progress == null)
			progress = ProgressDialog.show(this, null, "Loading...");
	}

	public void progressEnd() {
		if (progress != null)
			progress.dismiss();
		progress = null;
	}

	public void exitGame() { finish(); }

	/**
	 * Returns 0 with no connected network, 1 for Wi-Fi and 2 for any other connected type, such as
	 * mobile data.
	 */
	public int cb_GetNetworkStatus() {
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected())
			return 0;
		return network.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * An unresolvable host gives the engine an empty string instead of an address.
	 */
	public String cb_GetGameServerIP() {
		try {
			return InetAddress.getByName(RConfig.GameServerHost).getHostAddress();
		} catch (UnknownHostException e) {
			return "";
		}
	}

	public void SupportHardwareKey(int type) {
		Configuration configuration = getResources().getConfiguration();
		ShandaUtils.nativeSupportHardwareKey(Build.MODEL);
		ShandaUtils.nativeSupportKeyboard(configuration.keyboard, configuration.hardKeyboardHidden, type);
	}

	public int cb_GetIsFullScreenIME() { return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).isFullscreenMode() ? 1 : 0; }

	/**
	 * Stopping first keeps at most one player; e.g. idx 2 plays bgm2.ogg from the OBB folder on a
	 * loop, and a missing or unreadable file releases the new player.
	 */
	public void cb_StartMusic(int idx) {
		cb_StopMusic();
		music = new MediaPlayer();
		try {
			music.setDataSource(new File(StoragePath(), "bgm" + idx + ".ogg").getPath());
			music.setLooping(true);
			music.prepare();
			music.start();
		} catch (IOException e) {
			cb_StopMusic();
		}
	}

	public void cb_StopMusic() {
		if (music != null)
			music.release();
		music = null;
	}

	public void cb_SendDeviceInfo() {
		ShandaUtils.nativeSendDeviceInfo(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
				String.valueOf(Build.VERSION.SDK_INT), getFilesDir().getPath());
	}

	/**
	 * True when su exists in any of the three folders, or when the build tags contain test-keys,
	 * e.g. tags release-keys,test-keys.
	 */
	public boolean checkRootingDevice() {
		for (String folder : new String[] { "/system/bin/", "/system/xbin/", "/sbin/" })
			if (new File(folder + "su").exists())
				return true;
		return Build.TAGS != null && Build.TAGS.contains("test-keys");
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, so the first listed
	 * package that is installed returns true.
	 */
	public boolean CheckCheating() {
		for (String name : RConfig.CheatingPackages) {
			try {
				getPackageManager().getPackageInfo(name, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}
		return false;
	}

	public void DetectedBlueStacks() { detected("The BlueStacks emulator was detected."); }
	public void DetectedGenyMotion() { detected("The Genymotion emulator was detected."); }
	public void DetectedRunningApp() { detected("A game-cheating app is running."); }

	/**
	 * Not cancelable, so back cannot dismiss it; OK is the only way out and it finishes the game.
	 */
	private void detected(String message) {
		new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton("OK", (dialog, which) -> exitGame()).show();
	}

	/**
	 * All saved settings share this private file; absent keys read as 0 or an empty string.
	 */
	private SharedPreferences preferences() { return getSharedPreferences("ragnarok", MODE_PRIVATE); }
	public void setAutoHpSp(int hp, int sp) { preferences().edit().putInt("autoHp", hp).putInt("autoSp", sp).apply(); }
	public int getAutoHp() { return preferences().getInt("autoHp", 0); }
	public int getAutoSp() { return preferences().getInt("autoSp", 0); }
	/**
	 * An unlisted language gives indexOf -1, clamped to 0, so the first entry of RConfig.Languages
	 * is the fallback.
	 */
	public int getDeviceLanguage() { return Math.max(0, Arrays.asList(RConfig.Languages).indexOf(Locale.getDefault().getLanguage())); }
	public void cb_DoLogin() { googleSignIn(false); }
	public void googlePlusLongin() { googleSignIn(true); }

	/**
	 * token chooses between reporting only the account name and also fetching an OAuth token; a
	 * refused permission, no Google account or a missing token each reports nativeLoginFalse.
	 */
	private void googleSignIn(final boolean token) {
		PermissionManager.CheckPermission(this, Manifest.permission.GET_ACCOUNTS, new PermissionManager.PermissionListener() {
			public void Success() {
				Account[] accounts = AccountManager.get(Application.this).getAccountsByType("com.google");
				if (accounts.length == 0) {
					ShandaUtils.nativeLoginFalse();
					return;
				}
				// Only the first Google account on the device is used.
				account = accounts[0];
				ShandaUtils.nativeGPlusLoginSuccess(account.name);
				if (token)
					AccountManager.get(Application.this).getAuthToken(account, "oauth2:profile", null, Application.this, future -> {
						String authToken = null;
						try {
							authToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
						} catch (Exception e) {
							// no token
						}
						if (authToken == null)
							ShandaUtils.nativeLoginFalse();
						else
							ShandaUtils.nativeGooglePlusLogin(authToken, account.name);
					}, null);
			}

			public void Fail() {
				ShandaUtils.nativeLoginFalse();
			}
		});
	}

	public int cb_IsLogin() { return account != null ? 1 : 0; }

	/**
	 * The picker preselects the current account; the choice comes back in onActivityResult under
	 * CHOOSE_ACCOUNT.
	 */
	public void cb_ChangeAccount() {
		startActivityForResult(AccountManager.newChooseAccountIntent(account, null, new String[] { "com.google" }, null, null, null, null), CHOOSE_ACCOUNT);
	}

	public void cb_Signout() { account = null; }
	public void googlePlusLogout() { cb_Signout(); }

	public void loadGoogleFriendList() {
		PermissionManager.CheckPermission(this, Manifest.permission.READ_CONTACTS, new PermissionManager.PermissionListener() {
			public void Success() {
				// Rebuilt on each successful load so repeats add no duplicates; a null cursor
				// leaves the list empty.
				friendEmails.clear();
				Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Email.ADDRESS }, null, null, null);
				while (cursor != null && cursor.moveToNext())
					friendEmails.add(cursor.getString(0));
				if (cursor != null)
					cursor.close();
			}

			public void Fail() {
			}
		});
	}

	public void googleSharing() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName())
				.putExtra(Intent.EXTRA_EMAIL, friendEmails.toArray(new String[0]));
		startActivity(Intent.createChooser(send, "Share"));
	}

	public void setGoogle() { preferences().edit().putString("login", "google").apply(); }
	public void setFacebook() { preferences().edit().putString("login", "facebook").apply(); }

	/**
	 * Resumes the login kind saved by setGoogle or setFacebook; with nothing saved, no login
	 * starts.
	 */
	public void loadedLoginData() {
		String login = preferences().getString("login", "");
		if (login.equals("google"))
			cb_DoLogin();
		else if (login.equals("facebook"))
			cb_FacebookRefreshToken();
	}

	public int cb_FacebookSession() { return facebook.isOpen() ? 1 : 0; }

	/**
	 * An IllegalStateException from the job becomes a failed-login report to the engine; other
	 * exceptions reach the caller.
	 */
	private void social(Runnable job) {
		try {
			job.run();
		} catch (IllegalStateException e) {
			ShandaUtils.nativeLoginFalse();
		}
	}

	public void cb_FacebookRefreshToken() {
		social(() -> {
			facebook.open(RConfig.FacebookAppID);
			ShandaUtils.nativeFacebookLoginSuccess(facebook.getUserId(), facebook.getToken());
		});
	}

	public void apprequest() { friendslist(null, null); }

	public void friendslist(String sname, String cname) {
		social(() -> {
			Set<String> to = facebook.getFriends(facebook.getUserId()).keySet();
			String message = cname == null ? "Come and play with me!" : "Come and play with " + cname + " on " + sname + "!";
			ShandaUtils.nativeFacebookApprequestResult(facebook.request(message, to), TextUtils.join(",", to));
		});
	}

	public void feed(String id, String msg) { social(() -> facebook.post(id, msg)); }

	/**
	 * Builds the JSON array by hand with quoted values, putting a comma before every entry after
	 * the first, e.g. [{"id":"1","name":"A"}]; no friends gives [].
	 */
	public void friends(String id) {
		social(() -> {
			StringBuilder list = new StringBuilder("[");
			for (Map.Entry<String, String> friend : facebook.getFriends(id).entrySet())
				list.append(list.length() > 1 ? "," : "").append("{\"id\":" + JSONObject.quote(friend.getKey()) + ",\"name\":" + JSONObject.quote(friend.getValue()) + "}");
			ShandaUtils.nativeFacebookFriendsResult(list.append("]").toString());
		});
	}

	public void friendsfeed(String id, String server_name, String character_name) { social(() -> ShandaUtils.nativeFacebookFriendsFeedResult(facebook.post(id, character_name + " is playing on " + server_name + "!"))); }

	/**
	 * rates indexes RConfig.InAppProductId. In carrier mode the payment screen starts and
	 * purchasing stays true until onActivityResult. Otherwise the payload is cbURL|gCoins, e.g.
	 * url|100, and a non-null result is reported as success.
	 */
	public void cb_DoProcessIAP(String cbURL, int rates, int gCoins) {
		purchasing = true;
		String productId = RConfig.InAppProductId[rates];
		if (indonesia) {
			Bundle service = new Bundle();
			service.putStringArray(PaymentInfo.OPTIONS, RConfig.FortumoOptions);
			service.putInt(PaymentInfo.BILLING_TYPE, 1);
			service.putString(PaymentInfo.SERVICE_ID, RConfig.FortumoServiceId);
			service.putString(PaymentInfo.APP_SECRET, RConfig.FortumoAppSecret);
			service.putString(PaymentInfo.PRODUCT_NAME, productId);
			startActivityForResult(new Intent(this, MpActivity.class).putExtra(MpActivity.EXTRA_SERVICE, service), CARRIER_BILLING);
			return;
		}
		String purchase = InAppBilling.purchase(productId, cbURL + "|" + gCoins);
		if (purchase != null)
			ShandaUtils.nativeGPlusIAPSuccess(productId, purchase);
		purchasing = false;
	}

	public boolean cb_IsDoProcessIAP() { return purchasing; }
	public void IsIndonesia() { indonesia = true; }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled account choice keeps the previous account. For carrier billing, purchasing
		// is cleared whatever the result, and only RESULT_OK passes on the product name, payment
		// id and status that MpActivity.finishPayment stores.
		if (requestCode == CHOOSE_ACCOUNT && resultCode == RESULT_OK) {
			account = new Account(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME), "com.google");
			ShandaUtils.nativeGPlusLoginSuccess(account.name);
		} else if (requestCode == CARRIER_BILLING) {
			if (resultCode == RESULT_OK)
				ShandaUtils.nativeFortumoIAPSuccess(data.getStringExtra("product_name"), data.getStringExtra("payment_id"),
						String.valueOf(data.getIntExtra("status", 0)));
			purchasing = false;
		}
	}

	public void setCurrentUserID(String userid) { userId = userid; }
	public void ShowTapjoyFreeCoin1() { OfferWall.show(this, "FreeCoin1", userId); }
	public void ShowTapjoyFreeCoin2() { OfferWall.show(this, "FreeCoin2", userId); }

	/**
	 * Adds the banner once, along the bottom edge; calls while one exists do nothing.
	 */
	public void neoBannerView() {
		if (banner != null)
			return;
		banner = new BannerView(this);
		addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void neoBannerViewRemove() {
		if (banner != null)
			((ViewGroup) banner.getParent()).removeView(banner);
		banner = null;
	}

	/**
	 * Status 1 registers and saves the returned id; any other value unregisters and saves an empty
	 * id, so GCMREGID then returns empty.
	 */
	public void setGCMSTATUS(int istatus) {
		String id = "";
		if (istatus == 1)
			id = PushRegistration.register(this, RConfig.GcmSenderId);
		else
			PushRegistration.unregister(this);
		preferences().edit().putInt("gcm", istatus).putString("gcmRegId", id).apply();
	}

	public String GCMREGID() { return preferences().getString("gcmRegId", ""); }
	public void cb_SendTraktum() { InstallTracker.trackEvent(this, "launch", userId); }
}
