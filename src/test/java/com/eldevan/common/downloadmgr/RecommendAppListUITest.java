/*
 * Opens the recommended-app list from the calculator's settings screen and checks it against the
 * test server's app list. It checks the rows, the download URLs and the icons the list loads,
 * including the placeholder kept for an icon the server lacks. A tap on a row must ask for the
 * launcher's download manager and must not fail when that manager is absent. Without a network,
 * the screen shows its no-network layout in place of the list.
 */
package com.eldevan.common.downloadmgr;

import static com.eldevan.calculator.activity.CalculatorHistoryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.calculator.activity.SettingActivity;
import com.eldevan.common.R;
import com.eldevan.common.account.AccountAPI;
import com.eldevan.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics gives bitmaps real pixels, which the icon colour checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendAppListUITest {
	private Application app;

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		// Only the server is reset; this screen's tests use no account singletons.
		StubServer.call("reset");
		app = RuntimeEnvironment.getApplication();
	}

	private RecommendAppListUI startFromSettings() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(com.eldevan.calculator.R.id.ruyi_recommend_rela).performClick();
		// The list screen is built from the intent the settings row actually started.
		return Robolectric.buildActivity(RecommendAppListUI.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/** The colour at the middle of a row's icon. */
	private static int iconColour(View row) {
		Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.appsIcon)).getDrawable()).getBitmap();
		// The middle pixel tells the loaded icon from the placeholder without comparing whole
		// bitmaps.
		return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
	}

	private static List<Integer> shownIcons(ListView list) {
		List<Integer> colours = new ArrayList<Integer>();
		// Only the rows attached to the list are read, in screen order, so this covers what is
		// shown rather than the whole adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			colours.add(iconColour(list.getChildAt(i)));
		}
		return colours;
	}

	@Test
	public void listsTheServersAppsWithTheirIconsAndATapAsksForTheLaunchersDownloadManager() throws Exception {
		RecommendAppListUI ui = startFromSettings();
		ListView list = (ListView) ui.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// The server lists three apps, and the loading spinner is hidden once they arrive.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, ui.findViewById(R.id.progressBar_loadingData).getVisibility());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Notepad", ((TextView) row.findViewById(R.id.appsName)).getText().toString());
		// Each item's download URL is the server's apk root followed by the app's path.
		assertEquals(AccountAPI.URL_APK_DOWN + "apk/notepad.apk", ((DownloadModel) list.getAdapter().getItem(1)).url);

		// Each shown row gets its app's icon from the stand-in; one that it does not hold keeps the placeholder.
		int placeholder = 0xFF43A047;
		List<Integer> loaded = Arrays.asList(0xFF1E88E5, 0xFFFB8C00, 0xFF8E24AA);
		// Icons arrive in the background, so the test waits until all three shown rows have their
		// expected colours, in order.
		waitFor(() -> loaded.equals(shownIcons(list)));
		assertEquals(loaded, shownIcons(list));
		((DownloadModel) list.getAdapter().getItem(2)).icon = AccountAPI.URL_ROOT_DOWN + "icon/none.png";
		View missing = list.getAdapter().getView(2, null, list);
		waitFor(() -> !ShadowLog.getLogsForTag("CommonAppListAdapter").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(placeholder, iconColour(missing));

		// With activity checks on, starting an activity that nothing resolves throws; the screen
		// catches that and logs "Activity start failed".
		shadowOf(app).checkActivities(true);
		list.performItemClick(row, 1, 2);
		assertTrue(ShadowLog.getLogsForTag("DownloadRecommenUI").get(0).msg.startsWith("Activity start failed"));
		ComponentName manager = new ComponentName("com.yaoo.qlauncher", "com.eldevan.common.downloadmgr.DownloadMgrUI");
		// Once the launcher's download manager component exists, the same tap starts it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(manager);
		list.performItemClick(row, 1, 2);
		assertEquals(manager, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void withoutNetworkShowsTheNoNetworkLayout() {
		// With no active network, the list is hidden and the no-network layout is shown in its
		// place.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		RecommendAppListUI ui = startFromSettings();
		assertEquals(View.VISIBLE, ui.findViewById(R.id.networkLayout).getVisibility());
		assertEquals(View.GONE, ui.findViewById(R.id.listView).getVisibility());
	}
}
