/*
 * Checks PermissionManager's two paths: a permission already held succeeds at once with no screen,
 * while one not held starts the PermissionManager activity, which shows a dialog when ISPopUP is
 * set, requests the permission after the positive button and reports Success or Fail from the
 * request result. The test class is its own listener and records each callback, in order, in
 * results.
 */
package com.us.ragnarok.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest implements PermissionManager.PermissionListener {
	private final List<String> results = new ArrayList<String>();

	public void Success() { results.add("Success"); }

	public void Fail() { results.add("Fail"); }

	@Test
	public void grantedAtOnceSucceedsWithoutTheScreen() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		Activity caller = Robolectric.setupActivity(Activity.class);
		PermissionManager.CheckPermission(caller, Manifest.permission.READ_CONTACTS, this);
		assertEquals(List.of("Success"), results);
		// No activity was started, so a held permission skips the permission screen entirely.
		assertNull(shadowOf(caller).getNextStartedActivity());
	}

	@Test
	public void askedThroughTheScreen() {
		// Granted then denied, so the two passes must leave Success then Fail in results.
		for (int result : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
			Activity caller = Robolectric.setupActivity(Activity.class);
			PermissionManager.ISPopUP = true;
			PermissionManager.CheckPermission(caller, Manifest.permission.READ_CONTACTS, this);
			Intent started = shadowOf(caller).getNextStartedActivity();
			PermissionManager screen = Robolectric.buildActivity(PermissionManager.class, started).setup().get();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work the click posted, so the permission request is
			// recorded before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			String[] requested = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
			assertEquals(List.of(Manifest.permission.READ_CONTACTS), List.of(requested));
			screen.onRequestPermissionsResult(PermissionManager.MY_PERMISSION_REQUEST, requested, new int[] {result});
		}
		assertEquals(List.of("Success", "Fail"), results);
	}

	@Test
	public void resultWithNoListenerLeftFinishes() {
		PermissionManager.ISPopUP = true;
		// With no listener left and empty arrays, the result must still finish the screen, though
		// there is no one to report to.
		PermissionManager.CurrentListener = null;
		PermissionManager screen = Robolectric.setupActivity(PermissionManager.class);
		screen.onRequestPermissionsResult(PermissionManager.MY_PERMISSION_REQUEST, new String[0], new int[0]);
		assertTrue(screen.isFinishing());
	}
}
