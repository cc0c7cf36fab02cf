/*
 * Static bridge between the game's native code and the Java Application object held in app. The
 * native declarations are implemented in native code and called from Java to hand back results,
 * for example nativeResultTerm from AgreeTermActivity. The static methods forward native requests
 * to app. Some run on the caller's thread, while others are posted to the main thread and run
 * there under the synObj lock. That lock is also held while the single shared toast is updated.
 */
package com.us;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.us.ragnarok.Application;

public class ShandaUtils {
	public static String TAG = "RO ShandaUtils";
	/**
	 * Must be assigned before any forwarding method is called, since each one dereferences it
	 * without a check.
	 */
	public static Application app;

	/**
	 * Calling a native method whose implementation has not been linked throws
	 * UnsatisfiedLinkError.
	 */
	public static native void nativeFacebookLoginSuccess(String title, String message);

	public static native void nativeFacebookApprequestResult(String title, String message);
	
	public static native void nativeFacebookFriendsResult(String title);
	
	public static native void nativeFacebookFriendsFeedResult(String result);

	public static native void nativeGPlusLoginSuccess(String title);

	public static native void nativeGPlusIAPSuccess(String title, String message);

	public static native void nativeFortumoIAPSuccess(String productId,
			String title, String message);

	public static native void nativeLoginFalse();
	
	public static native void nativeGooglePlusLogin(String token,String user);
	
	public static native void nativeSendDeviceInfo(String androidId, String sdkInt, String securePath);

	public static native void saveLocalChecksum();
	
	public static native void nativeSupportHardwareKey(String name);
	public static native void nativeSupportKeyboard(int mode, int state, int used);
	/**
	 * AgreeTermActivity passes "1" when both terms are accepted and "0" on cancel.
	 */
	public static native void nativeResultTerm(String result);


	/**
	 * Plain forwarders like this one run on the caller's thread, unlike the posted methods further
	 * down.
	 */
	public static void createDir(String szDir) {
		app.createDir(szDir);
	}

	public static String StoragePath() {
		return app.StoragePath();
	}

	public static String StorageFilename() {
		return app.StorageFilename();
	}

	public static boolean DownloadStatus() {
		return app.DownloadStatus();
	}

	public static void LaunchCS() {
		app.cb_LaunchCS();
	}

	public static void LaunchBBS() {
		app.cb_LaunchBBS();
	}

	public static int GPlusIsLogin() {
		RLog.d(TAG, "GPlusIsLogin()");
		return app.cb_IsLogin();
	}

	public static void GPlusLogin() {

		RLog.d(TAG, "GPlusLogin()");
		app.cb_DoLogin();
	}

	public static void GPlusChangeAccount() {
		RLog.d(TAG, "GPlusChangeAccount()");
		app.cb_ChangeAccount();
	}

	public static void GPlusSignout() {
		RLog.d(TAG, "GPlusChangeAccount()");
		app.cb_Signout();
	}


	public static void FacebookRefreshToken() {

		// A short-lived thread posts to the main-thread handler and the method returns at once.
		// Two quick calls post from separate threads, so their order on the main thread is not
		// fixed.
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						// The refresh runs on the main thread while holding synObj.
						synchronized (synObj) {
							app.cb_FacebookRefreshToken();
						}
					}
				});
			}
		}).start();

	}

	public static int FacebookSession() {

		RLog.d(TAG, "FacebookSession()");
		return app.cb_FacebookSession();
	}

	public static void GPlusDoProcessIAP(String cbURL, int rates,
			int gCoins) {
		RLog.d(TAG, "GPlusDoProcessIAP()");
		app.cb_DoProcessIAP(cbURL, rates, gCoins);
	}

	public static int GPlusIsProcessIAP() {
		// Turns the boolean into 1 or 0 for callers that take an int.
		return app.cb_IsDoProcessIAP() ? 1 : 0;
	}

	public static void InstallLastestVersion() {
		RLog.d(TAG, "InstallLastestVersion()");

	}

	public static int GetNetworkStatus() {
		return app.cb_GetNetworkStatus();
	}

	public static String GetGameServerIP() {
		return app.cb_GetGameServerIP();
	}

	public static void ExitGame() {

		app.exitGame();
	}

	public static void SupportHardwareKey(int type) {

		app.SupportHardwareKey(type);
	}

	public static void StartMusic(int idx) {

		app.cb_StartMusic(idx);
	}

	public static void StopMusic() {

		app.cb_StopMusic();
	}

	public static int GetIsFullScreenIME() {

		return app.cb_GetIsFullScreenIME();
	}

	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
	 * posted them.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * One toast is reused, so a new message replaces the one on screen instead of queueing after
	 * it.
	 */
	private static Toast toast = null;
	/**
	 * Lock held by every posted runnable, including toast updates.
	 */
	private static Object synObj = new Object();

	/**
	 * Uses Toast.LENGTH_SHORT as the duration.
	 */
	public static void showMessage(final String msg) {

		showMessage(msg, Toast.LENGTH_SHORT);

	}

	/**
	 * The int is passed to Toast as a string resource id, not as text.
	 */
	public static void showMessage(final int msg) {
		showMessage(msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final String msg, final int len) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							// On a repeat call the showing toast is cancelled and refilled. Only
							// the first call creates it, using the application context.
							if (toast != null) {
								toast.cancel();
								toast.setText(msg);
								toast.setDuration(len);
							} else
								toast = Toast.makeText(
										app.getApplicationContext(), msg, len);
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	public static void showMessage(final int msg, final int len) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							if (toast != null) {
								toast.cancel();
								// setText(int) loads the string resource with that id.
								toast.setText(msg);
								toast.setDuration(len);
							} else
								toast = Toast.makeText(
										app.getApplicationContext(), msg, len);
							toast.show();
						}
					}
				});
			}
		}).start();
	}
	
	public static void linkDeveloper(int flag) {
		app.linkDeveloper(flag);	
	}
	
	public static void linkFaceBook2(int flag) {
		app.linkFaceBook2(flag);
	}
	
	public static void linkUpdatePage2() {
		app.linkUpdatePage2();
	}
	
	public static void linkUpdatePageAmazon() {
		app.linkUpdatePageAmazon();
	}
	
	public static void linkUpdatePageFortumo() {
		app.linkUpdatePageFortumo();
	}
	
	public static void linkReviewPage() {
		app.linkReviewPage();
	}
	
	public static void linkPrivacyPolicy() {
		app.linkPrivacyPolicy();
	}
	
	public static void linkTermsAddress() {
		app.linkTermsAddress();
	}	
	
	/**
	 * Posted to the main thread like the other UI calls, so the progress indicator is changed on
	 * the UI thread.
	 */
	public static void progressStart() {

		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							app.progressStart();
						}
					}
				});
			}
		}).start();

	}

	public static void progressEnd() {

		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							app.progressEnd();
						}
					}
				});
			}
		}).start();

	}

	/**
	 * Posted to the UI thread because it may open UI.
	 */
	public static void aAgreeTerm(final int page) {

		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							app.aAgreeTerm(page);
						}
					}
				});
			}
		}).start();

	}

	public static void apprequest() {

		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							app.apprequest();
						}
					}
				});
			}
		}).start();

	}

	/**
	 * id and msg are final so the posted runnable can capture them.
	 */
	public static void feed(final String id,final String msg) {

		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							app.feed(id, msg);
						}
					}
				});
			}
		}).start();

	}

	public static void friends(final String id) {

		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							app.friends(id);
						}
					}
				});
			}
		}).start();

	}
	
	public static void friendslist(final String sname, final String cname) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							app.friendslist(sname, cname);
						}
					}
				});
			}
		}).start();

	}
	
	public static void friendsfeed(final String id, final String server_name, final String character_name) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							app.friendsfeed(id, server_name, character_name);
						}
					}
				});
			}
		}).start();

	}
	
	public static void googlePlusLongin() {
		app.googlePlusLongin();
	}
	
	public static void loadGoogleFriendList() {
		app.loadGoogleFriendList();
	}	
	
	public static void googleSharing() {
		app.googleSharing();
	}	
	
	public static void loadedLoginData() {
		app.loadedLoginData();
	}	
	
	public static void SendDeviceInfo()
	{
		app.cb_SendDeviceInfo();
	}

	public static void SendTraktum()
	{
		app.cb_SendTraktum();
	}
	
	/**
	 * Returns app's result directly on the caller's thread.
	 */
	public static boolean CheckRootingDevice() {
		return app.checkRootingDevice();
	}
	
	public static void DetectedBlueStacks() { app.DetectedBlueStacks(); }

	public static void DetectedGenyMotion() { app.DetectedGenyMotion(); }

	public static void DetectedRunningApp() { app.DetectedRunningApp(); }

	public static boolean CheckCheating() {
		return app.CheckCheating();
	}
	
	// neo 배너처리
	public static void neoBannerView() {
		// Shows the banner on the main thread under synObj.
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							app.neoBannerView();
						}
					}
				});
			}
		}).start();
	}

	public static void neoBannerViewRemove() {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							app.neoBannerViewRemove();
						}
					}
				});
			}
		}).start();
	}
	
	
	public static void CALL_TERM(int istatus) {
		app.CALL_TERM(istatus);
	}
	
	/**
	 * Runs directly on the caller's thread, unlike aAgreeTerm, which is posted.
	 */
	public static void linkAgreeTerm(int page) {
		app.linkAGREETERM(page);
	}
	
	public static void setGCMSTATUS(int istatus) {
		app.setGCMSTATUS(istatus);
	}
	
	public static void setAutoHpSp(int hp, int sp) {
		app.setAutoHpSp(hp, sp);
	}

	public static int getAutoHp() {
		return app.getAutoHp();
	}

	public static int getAutoSp() {
		return app.getAutoSp();
	}
	
	/**
	 * The title and url go to app.startWebView unchanged.
	 */
	public static void PageEvent(String title, String url) {
		app.startWebView(title, url);
	}
	
	public static void TitlePageEvent(String title, String url) {
		app.startTitleWebView(title, url);
	}
	
	public static String GCMREGID() {

		return app.GCMREGID();
	}
	
	public static void IsIndonesia() {
		app.IsIndonesia();
	}
	
	public static void setGoogle() {
		app.setGoogle();
	}
	
	public static void setFacebook() {
		app.setFacebook();
	}
	
	public static void googlePlusLogout() {
		RLog.d(TAG, "googlePlusLogout()");
		app.googlePlusLogout();
		
	}
	
	public static void setUserID(String userid) {
		app.setCurrentUserID(userid);
	}
	
	public static void ShowTapjoyFreeCoin1() {
		app.ShowTapjoyFreeCoin1();
	}
	
	public static void ShowTapjoyFreeCoin2() {
		app.ShowTapjoyFreeCoin2();	
	}
	
	public static int getDeviceLanguage(){
		return app.getDeviceLanguage(); 
	}
	
}
