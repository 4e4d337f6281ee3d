/*
 * Runs the speech download against the stub server. Confirming the first-start prompt must fetch
 * the apk to the path DownloadUtils computes and then start an install intent for it. A stopped
 * server must instead reach the handler as a failure message and leave no file behind. setUp
 * resets the server and registers a mounted volume before the save path is computed.
 */
package com.eldevan.calculator;

import static com.eldevan.calculator.activity.CalculatorHistoryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Process;
import android.os.storage.StorageManager;

import com.eldevan.common.downloadmgr.tool.DownloadUtils;
import com.eldevan.stub.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class SpeechUtilTest {
	private Application app;
	private File apk;

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		StubServer.call("reset");
		app = RuntimeEnvironment.getApplication();
		// the SD card the save path is on: under Robolectric the system lists no volume
		File sd = new File(app.getFilesDir(), "sd");
		sd.mkdirs();
		shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
				new StorageVolumeBuilder("sd", sd, "sd", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		// Computed once, after the volume exists; both tests check this file.
		apk = new File(DownloadUtils.generateSavePath(app, "com.iflytek.speechcloud"));
	}

	@Test
	public void confirmingTheFirstLaunchPromptDownloadsTheSpeechApkAndOffersIt() throws Exception {
		Robolectric.buildActivity(Calculator.class).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmDlg_btn).performClick();
		Intent[] started = new Intent[1];
		// The download runs off the main thread, so waitFor idles the looper until an activity
		// start appears; the one-slot array holds it because a lambda cannot assign a local
		// variable.
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		Intent install = started[0];
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install must be offered only after the whole 4096 bytes are written.
		assertEquals(4096, apk.length());
	}

	@Test
	public void aStoppedServerReportsNetworkFailureToTheHandler() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> received = new ArrayList<Integer>();
		// The subclass records each message's what before passing it on, so the order of messages
		// can be checked.
		SpeechUtil.isSpeech(activity, new SpeechUtil.Myhandler(activity) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what);
				super.handleMessage(msg);
			}
		});
		// The server is stopped while the prompt is up and before it is confirmed, so the download
		// itself meets the stopped server.
		StubServer.call("stop");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmDlg_btn).performClick();
		// Two messages are expected: the confirmation first, then the failure.
		waitFor(() -> received.size() >= 2);
		assertEquals(Arrays.asList(SpeechUtil.OKDOWNLOAD, 2), received); // 2: NETWORK_FAILURE
		// The failed download must leave no file at the save path.
		assertFalse(apk.exists());
	}
}
