package com.us.ragnarok;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.us.AgreeTermActivity;
import com.us.ShandaUtils;
import com.us.ragnarok.util.PermissionManager;

import java.io.File;

/**
 * The launcher activity: it loads the game engine and serves every call that the engine makes
 * through ShandaUtils.
 */
public class Application extends Activity {
	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShandaUtils.app = this;
		PermissionManager.CheckPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionManager.PermissionListener() {
			public void Success() {
				createDir(StoragePath());
			}

			public void Fail() {
				finish();
			}
		});
	}

	public void createDir(String szDir) {
		new File(szDir).mkdirs();
	}

	/**
	 * The folder of the game's additional data.
	 */
	public String StoragePath() {
		return getObbDir().getPath();
	}

	public String StorageFilename() {
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			return "main." + versionCode + "." + getPackageName() + ".obb";
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean DownloadStatus() {
		return new File(StoragePath(), StorageFilename()).exists();
	}

	public void aAgreeTerm(int page) {
		startActivity(new Intent(this, AgreeTermActivity.class));
	}

	/**
	 * istatus 0: the terms are not agreed yet.
	 */
	public void CALL_TERM(int istatus) {
		if (istatus == 0)
			aAgreeTerm(1);
	}

	public void cb_LaunchCS() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void cb_LaunchBBS() {
		throw new UnsupportedOperationException("issue 3");
	}

	public int cb_GetNetworkStatus() {
		throw new UnsupportedOperationException("issue 3");
	}

	public String cb_GetGameServerIP() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void exitGame() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void SupportHardwareKey(int type) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void cb_StartMusic(int idx) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void cb_StopMusic() {
		throw new UnsupportedOperationException("issue 3");
	}

	public int cb_GetIsFullScreenIME() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void linkDeveloper(int flag) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void linkFaceBook2(int flag) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void linkUpdatePage2() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void linkUpdatePageAmazon() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void linkUpdatePageFortumo() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void linkReviewPage() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void linkPrivacyPolicy() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void linkTermsAddress() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void progressStart() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void progressEnd() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void cb_SendDeviceInfo() {
		throw new UnsupportedOperationException("issue 3");
	}

	public boolean checkRootingDevice() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void DetectedBlueStacks() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void DetectedGenyMotion() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void DetectedRunningApp() {
		throw new UnsupportedOperationException("issue 3");
	}

	public boolean CheckCheating() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void linkAGREETERM(int page) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void setAutoHpSp(int hp, int sp) {
		throw new UnsupportedOperationException("issue 3");
	}

	public int getAutoHp() {
		throw new UnsupportedOperationException("issue 3");
	}

	public int getAutoSp() {
		throw new UnsupportedOperationException("issue 3");
	}

	public void startWebView(String title, String url) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void startTitleWebView(String title, String url) {
		throw new UnsupportedOperationException("issue 3");
	}

	public int getDeviceLanguage() {
		throw new UnsupportedOperationException("issue 3");
	}

	public int cb_IsLogin() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void cb_DoLogin() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void cb_ChangeAccount() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void cb_Signout() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void cb_FacebookRefreshToken() {
		throw new UnsupportedOperationException("issue 4");
	}

	public int cb_FacebookSession() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void apprequest() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void feed(String id, String msg) {
		throw new UnsupportedOperationException("issue 4");
	}

	public void friends(String id) {
		throw new UnsupportedOperationException("issue 4");
	}

	public void friendslist(String sname, String cname) {
		throw new UnsupportedOperationException("issue 4");
	}

	public void friendsfeed(String id, String server_name, String character_name) {
		throw new UnsupportedOperationException("issue 4");
	}

	public void googlePlusLongin() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void loadGoogleFriendList() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void googleSharing() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void loadedLoginData() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void setGoogle() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void setFacebook() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void googlePlusLogout() {
		throw new UnsupportedOperationException("issue 4");
	}

	public void cb_DoProcessIAP(String cbURL, int rates, int gCoins) {
		throw new UnsupportedOperationException("issue 5");
	}

	public boolean cb_IsDoProcessIAP() {
		throw new UnsupportedOperationException("issue 5");
	}

	public void cb_SendTraktum() {
		throw new UnsupportedOperationException("issue 5");
	}

	public void neoBannerView() {
		throw new UnsupportedOperationException("issue 5");
	}

	public void neoBannerViewRemove() {
		throw new UnsupportedOperationException("issue 5");
	}

	public void setGCMSTATUS(int istatus) {
		throw new UnsupportedOperationException("issue 5");
	}

	public String GCMREGID() {
		throw new UnsupportedOperationException("issue 5");
	}

	public void setCurrentUserID(String userid) {
		throw new UnsupportedOperationException("issue 5");
	}

	public void ShowTapjoyFreeCoin1() {
		throw new UnsupportedOperationException("issue 5");
	}

	public void ShowTapjoyFreeCoin2() {
		throw new UnsupportedOperationException("issue 5");
	}

	public void IsIndonesia() {
		throw new UnsupportedOperationException("issue 7");
	}
}
