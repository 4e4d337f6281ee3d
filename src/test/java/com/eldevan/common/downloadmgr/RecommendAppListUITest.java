package com.eldevan.common.downloadmgr;

import static com.eldevan.calculator.activity.CalculatorHistoryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.view.View;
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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RecommendAppListUITest {
	private Application app;

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		StubServer.call("reset");
		app = RuntimeEnvironment.getApplication();
	}

	private RecommendAppListUI startFromSettings() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(com.eldevan.calculator.R.id.ruyi_recommend_rela).performClick();
		return Robolectric.buildActivity(RecommendAppListUI.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void listsTheServersAppsAndATapAsksForTheLaunchersDownloadManager() throws Exception {
		RecommendAppListUI ui = startFromSettings();
		ListView list = (ListView) ui.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, ui.findViewById(R.id.progressBar_loadingData).getVisibility());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Notepad", ((TextView) row.findViewById(R.id.appsName)).getText().toString());
		assertEquals(AccountAPI.URL_APK_DOWN + "apk/notepad.apk", ((DownloadModel) list.getAdapter().getItem(1)).url);

		shadowOf(app).checkActivities(true);
		list.performItemClick(row, 1, 2);
		assertTrue(ShadowLog.getLogsForTag("DownloadRecommenUI").get(0).msg.startsWith("Activity start failed"));
		ComponentName manager = new ComponentName("com.yaoo.qlauncher", "com.eldevan.common.downloadmgr.DownloadMgrUI");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(manager);
		list.performItemClick(row, 1, 2);
		assertEquals(manager, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void withoutNetworkShowsTheNoNetworkLayout() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		RecommendAppListUI ui = startFromSettings();
		assertEquals(View.VISIBLE, ui.findViewById(R.id.networkLayout).getVisibility());
		assertEquals(View.GONE, ui.findViewById(R.id.listView).getVisibility());
	}
}
