/*
 * Checks, under Robolectric, how DownloadUtils picks save paths from the mounted storage volumes,
 * how it rates a downloaded APK against the expected size and the installed version, and how it
 * reads network state. Storage volumes are added through the shadow StorageManager by volume(),
 * and each test registers its own. The APK test must add its sd volume before it calls
 * generateSavePath, because the file it probes is the path that call returns.
 */
package com.eldevan.common.downloadmgr.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** Adds a storage volume at dir, as the system lists an SD card. */
	static void volume(Application app, File dir) {
		// The volume's path, description and id all come from dir, and it is always reported as
		// mounted, even if dir was never created on disk; the first test relies on that.
		shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
				new StorageVolumeBuilder(dir.getName(), dir, dir.getName(), Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
	}

	@Test
	public void savePathsFollowTheReadableVolumesAndTheName() {
		// A volume whose directory does not exist does not count, so hasSdcard is false and the
		// save path falls back to /ruyiui/game.apk under the root.
		volume(app, new File(app.getFilesDir(), "missing"));
		assertFalse(DownloadUtils.hasSdcard(app));
		assertEquals("/ruyiui/game.apk", DownloadUtils.generateSavePath(app, "game"));

		File sd = new File(app.getFilesDir(), "sd");
		sd.mkdirs();
		volume(app, sd);
		assertTrue(DownloadUtils.hasSdcard(app));
		// With a readable volume, a.png goes under Wallpaper with .temp appended, a bare name gets
		// .apk added, and a name that already ends in .apk is kept, so game and game.apk give the
		// same path.
		assertEquals(sd + "/ruyiui/Wallpaper/a.png.temp", DownloadUtils.generateSavePath(app, "a.png"));
		assertEquals(sd + "/ruyiui/game.apk", DownloadUtils.generateSavePath(app, "game"));
		assertEquals(sd + "/ruyiui/game.apk", DownloadUtils.generateSavePath(app, "game.apk"));

		File usb = new File(app.getFilesDir(), "usb");
		usb.mkdirs();
		volume(app, usb);
		// Once a second volume is added, getSDcardPath gives the standard external storage
		// directory rather than either added directory.
		assertEquals(Environment.getExternalStorageDirectory().getPath(), DownloadUtils.getSDcardPath(app));
	}

	@Test
	public void apkStatesFromTheFileAndTheInstalledVersion() throws Exception {
		File sd = new File(app.getFilesDir(), "sd");
		sd.mkdirs();
		volume(app, sd);
		File apk = new File(DownloadUtils.generateSavePath(app, "game"));
		assertTrue(apk.getParentFile().mkdirs());
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// The shadow reports version 6 for whatever archive sits at this path, so the states below
		// are decided without parsing real APK bytes.
		pm.setPackageArchiveInfo(apk.getPath(), info(6));

		// For an expected size of 1000, no file and a 995-byte file both give 2, while 996 bytes
		// already gives 11.
		assertEquals(2, DownloadUtils.getApkState(app, "com.x.game", "game", 1000));
		write(apk, 995);
		assertEquals(2, DownloadUtils.getApkState(app, "com.x.game", "game", 1000));
		write(apk, 996);
		assertEquals(11, DownloadUtils.getApkState(app, "com.x.game", "game", 1000));
		// A full-size file whose archive info was never registered still gives 2.
		write(new File(DownloadUtils.generateSavePath(app, "junk")), 1000);
		assertEquals(2, DownloadUtils.getApkState(app, "com.x.junk", "junk", 1000));

		assertFalse(DownloadUtils.isPackageInstalled(app, "com.x.game"));
		// Installing version 5 while the archive is version 6 turns the state to 13, and an
		// archive of the same version 5 gives 12.
		pm.installPackage(info(5));
		assertTrue(DownloadUtils.isPackageInstalled(app, "com.x.game"));
		assertEquals(13, DownloadUtils.getApkState(app, "com.x.game", "game", 1000));
		pm.setPackageArchiveInfo(apk.getPath(), info(5));
		assertEquals(12, DownloadUtils.getApkState(app, "com.x.game", "game", 1000));
		// With equal versions a short file gives 2 again, but once the file is deleted the state
		// is 12.
		write(apk, 995);
		assertEquals(2, DownloadUtils.getApkState(app, "com.x.game", "game", 1000));
		apk.delete();
		assertEquals(12, DownloadUtils.getApkState(app, "com.x.game", "game", 1000));
	}

	@Test
	public void networkConnection() {
		// The default shadow has an active network, and clearing the active network info makes the
		// check false.
		assertTrue(DownloadUtils.isNetworkConnection(app));
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(DownloadUtils.isNetworkConnection(app));
	}

	/**
	 * The package name is always com.x.game, so one info serves as both the archive info and the
	 * installed package.
	 */
	private static PackageInfo info(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.x.game";
		info.versionCode = versionCode;
		return info;
	}

	/**
	 * Replaces any earlier content with size zero bytes, so that only the file length changes
	 * between the checks above.
	 */
	private static void write(File file, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
	}
}
