/*
 * Robolectric tests that call the engine entry points through ShandaUtils against a launched
 * Application. They check started intents, dialogs, toasts, media players, preferences and the
 * engine calls recorded by Start.engine.
 */
package com.us.ragnarok;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.*;
import android.webkit.WebView;

import com.us.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	private Application app;

	@Before
	public void launch() {
		app = Start.launch();
		// Drops the storage permission request so opened() sees only intents started by each test.
		shadowOf(app).getNextStartedActivity();
	}

	private String opened() { return shadowOf(app).getNextStartedActivity().getDataString(); }

	@Test
	public void linksOpenTheirPages() {
		ShandaUtils.LaunchCS();
		assertEquals(RConfig.CSUrl, opened());
		ShandaUtils.linkReviewPage();
		assertEquals("market://details?id=com.us.ragnarok", opened());
	}

	@Test
	public void pageEventShowsThePageInADialog() {
		ShandaUtils.TitlePageEvent("News", "https://example.com/news");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("News", shadowOf(dialog).getTitle());
		assertEquals("https://example.com/news", shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
	}

	@Test
	public void progressAndMessagesRunOnTheMainThread() throws Exception {
		ShandaUtils.progressStart();
		// The progress dialog and the toasts are checked only after Start.settle, so the second
		// toast is the latest and the dialog is dismissed.
		Start.settle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		ShandaUtils.progressEnd();
		ShandaUtils.showMessage("first");
		Start.settle();
		ShandaUtils.showMessage("second");
		Start.settle();
		assertFalse(progress.isShowing());
		assertEquals("second", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detectionDialogExitsTheGame() {
		ShandaUtils.DetectedGenyMotion();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the click handling, which finishes the activity.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(app.isFinishing());
	}

	@Test
	public void networkStatus() {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		network.setActiveNetworkInfo(null);
		assertEquals(0, ShandaUtils.GetNetworkStatus());
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
			assertEquals(type == ConnectivityManager.TYPE_WIFI ? 1 : 2, ShandaUtils.GetNetworkStatus());
		}
	}

	@Test
	public void deviceFactsGoToTheEngine() {
		assertEquals("127.0.0.1", ShandaUtils.GetGameServerIP());
		ShadowBuild.setModel("Phone");
		ShandaUtils.SupportHardwareKey(1);
		ShandaUtils.SendDeviceInfo();
		// The expected order follows the calls: model, then configuration keyboard, hard-keyboard
		// state and type 1, then ANDROID_ID (null here), SDK level 35 and the files path.
		assertEquals(List.of("nativeSupportHardwareKey Phone", "nativeSupportKeyboard 1 0 1", "nativeSendDeviceInfo null 35 " + app.getFilesDir()), Start.engine());
	}

	@Test
	public void musicIsReplacedAndStopped() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShandaUtils.StartMusic(1);
		ShandaUtils.StartMusic(2);
		// The first player ends because starting track 2 releases it before creating the second.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
		assertEquals(DataSource.toDataSource(app.getObbDir() + "/bgm2.ogg"), shadowOf(players.get(1)).getDataSource());
		ShandaUtils.StopMusic();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
	}

	@Test
	public void rootingAndCheatingApps() {
		assertFalse(ShandaUtils.CheckRootingDevice());
		assertFalse(ShandaUtils.CheckCheating());
		ShadowBuild.setTags("release-keys,test-keys");
		assertTrue(ShandaUtils.CheckRootingDevice());
		PackageInfo cheat = new PackageInfo();
		// Installs the second listed package, so a match past the first entry still counts.
		cheat.packageName = RConfig.CheatingPackages[1];
		shadowOf(app.getPackageManager()).installPackage(cheat);
		assertTrue(ShandaUtils.CheckCheating());
	}

	@Test
	public void thresholdsSurviveANewLaunch() {
		ShandaUtils.setAutoHpSp(50, 30);
		// Relaunching shows the thresholds come from saved preferences rather than activity
		// fields.
		Start.launch();
		assertEquals(50, ShandaUtils.getAutoHp());
		assertEquals(30, ShandaUtils.getAutoSp());
	}

	@Test
	public void deviceLanguage() {
		Locale.setDefault(Locale.KOREAN);
		assertEquals(1, ShandaUtils.getDeviceLanguage());
		// A language absent from RConfig.Languages falls back to index 0.
		Locale.setDefault(new Locale("fr"));
		assertEquals(0, ShandaUtils.getDeviceLanguage());
	}

	@Test
	public void exitAndInstallLatestVersion() {
		// Debug logging is on only around the call, so the first log under ShandaUtils.TAG is its
		// entry.
		RLog.debug = true;
		ShandaUtils.InstallLastestVersion();
		RLog.debug = false;
		assertEquals("InstallLastestVersion()", ShadowLog.getLogsForTag(ShandaUtils.TAG).get(0).msg);
		ShandaUtils.ExitGame();
		assertTrue(app.isFinishing());
	}
}
