/*
 * Checks start-up storage. The first launch only asks for the storage permission. After the grant,
 * a second launch creates the OBB folder, and DownloadStatus follows whether
 * main.1.com.us.ragnarok.obb exists there.
 */
package com.us;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.us.ragnarok.Application;
import com.us.ragnarok.util.PermissionManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchAsksForStorageAndFindsTheDataFile() throws Exception {
		Application app = Start.launch();
		Intent asked = shadowOf(app).getNextStartedActivity();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.getStringExtra(PermissionManager.EXTRA_PERMISSION));
		shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Launching again after the grant lets the permission check succeed, which creates the
		// folder tested below.
		app = Start.launch();
		File folder = new File(ShandaUtils.StoragePath());
		assertEquals(app.getObbDir(), folder);
		assertTrue(folder.isDirectory());
		assertEquals("main.1.com.us.ragnarok.obb", ShandaUtils.StorageFilename());
		assertFalse(ShandaUtils.DownloadStatus());
		assertTrue(new File(folder, ShandaUtils.StorageFilename()).createNewFile());
		assertTrue(ShandaUtils.DownloadStatus());
	}
}
