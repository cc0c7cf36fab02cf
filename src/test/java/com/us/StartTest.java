package com.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
	public void launchSetsTheBridgeAndAsksForStorage() {
		Application app = Start.launch();
		assertSame(app, ShandaUtils.app);
		Intent asked = shadowOf(app).getNextStartedActivity();
		assertEquals(PermissionManager.class.getName(), asked.getComponent().getClassName());
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.getStringExtra(PermissionManager.EXTRA_PERMISSION));
	}

	@Test
	public void storageIsMadeWhenGrantedAndTheDataFileIsFound() throws Exception {
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Application app = Start.launch();
		File folder = new File(ShandaUtils.StoragePath());
		assertEquals(app.getObbDir(), folder);
		assertTrue(folder.isDirectory());
		assertEquals("main.1.com.us.ragnarok.obb", ShandaUtils.StorageFilename());
		assertFalse(ShandaUtils.DownloadStatus());
		assertTrue(new File(folder, ShandaUtils.StorageFilename()).createNewFile());
		assertTrue(ShandaUtils.DownloadStatus());
	}
}
