/*
 * Sends the ad SDK's integral action through the application so that the receiver declared in the
 * manifest handles it. The test then calls QIntegralReceiver directly with intents that must log
 * nothing. It counts entries in Robolectric's captured log under the receiver's tag.
 */
package com.eldevan.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamead.QihooIntegralInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The ad SDK's integral broadcast reaches the receiver of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class QIntegralReceiverTest {

	@Test
	public void handlesTheBroadcastAndIgnoresForeignIntents() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(QihooIntegralInfo.ACTION).putExtra("type", 2).putExtra("points", 50));
		// sendBroadcast only queues delivery on the main looper; idling it runs onReceive before
		// the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("QihooIntegralInfo").size());
		assertEquals("type=2 points=50", ShadowLog.getLogsForTag("QihooIntegralInfo").get(0).msg);

		QIntegralReceiver receiver = new QIntegralReceiver();
		// A foreign action, and the right action with no extras, must both be ignored: the count
		// stays at the one entry from the real broadcast.
		receiver.onReceive(app, new Intent(Intent.ACTION_VIEW).putExtra("type", 2));
		receiver.onReceive(app, new Intent(QihooIntegralInfo.ACTION));
		assertEquals(1, ShadowLog.getLogsForTag("QihooIntegralInfo").size());
	}
}
