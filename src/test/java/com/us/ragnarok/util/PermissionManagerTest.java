package com.us.ragnarok.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
	private final List<String> results = new ArrayList<String>();
	private final PermissionManager.PermissionListener listener = new PermissionManager.PermissionListener() {
		public void Success() {
			results.add("Success");
		}

		public void Fail() {
			results.add("Fail");
		}
	};

	@Test
	public void grantedAtOnceSucceedsWithoutTheScreen() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		Activity caller = Robolectric.setupActivity(Activity.class);
		PermissionManager.CheckPermission(caller, Manifest.permission.READ_CONTACTS, listener);
		assertEquals(List.of("Success"), results);
		assertNull(shadowOf(caller).getNextStartedActivity());
	}

	/** Asks through the screen, presses its button, and answers the request with result. */
	private void ask(int result) {
		Activity caller = Robolectric.setupActivity(Activity.class);
		PermissionManager.ISPopUP = true;
		PermissionManager.CheckPermission(caller, Manifest.permission.READ_CONTACTS, listener);
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertEquals(Manifest.permission.READ_CONTACTS, started.getStringExtra(PermissionManager.EXTRA_PERMISSION));
		PermissionManager screen = Robolectric.buildActivity(PermissionManager.class, started).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String[] requested = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
		assertEquals(List.of(Manifest.permission.READ_CONTACTS), List.of(requested));
		screen.onRequestPermissionsResult(PermissionManager.MY_PERMISSION_REQUEST, requested, new int[] {result});
	}

	@Test
	public void grantedOnRequestSucceeds() {
		ask(PackageManager.PERMISSION_GRANTED);
		assertEquals(List.of("Success"), results);
	}

	@Test
	public void deniedOnRequestFails() {
		ask(PackageManager.PERMISSION_DENIED);
		assertEquals(List.of("Fail"), results);
	}
}
