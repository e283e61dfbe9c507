package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Reminders from the main menu's tile: set, listed, scheduled for the next month's day and time,
 * fired as a notification that raises the badge and leads back to the main menu; deleted; set again
 * after a reboot. The push poll's notification leads to the function page of its push type, if the
 * menu has that function.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private final Launcher app = new Launcher();

	@After
	public void stopServer() {
		app.server.stop();
	}

	private String text(String viewId) {
		return ((TextView) app.top().findViewById(app.top().getResources().getIdentifier(viewId, "id", app.top().getPackageName())))
				.getText().toString();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** The time the reminder alarm is set for, or -1. */
	private long reminderTime() {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			// The reminder's alarm is told apart from others, such as the push poll's, by its
			// receiver class.
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("AlarmBroadcast")) {
				return alarm.triggerAtTime;
			}
		}
		return -1;
	}

	private Notification lastNotification() {
		List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The most recently posted notification, or null when none was posted.
		return posted.isEmpty() ? null : posted.get(posted.size() - 1);
	}

	private void addReminder(String content) throws Exception {
		app.tap(app.top().findViewById(R.id.btnAdd));
		app.type(app.view("remindContent"), content);
		app.tap(app.top().findViewById(R.id.btnOk));
	}

	@Test
	public void aReminderIsSetFiredAsANotificationCountedOnTheBadgeAndLeadsBackToTheMenu() throws Exception {
		app.start();
		app.tap(app.tile("btnSetting"));
		assertEquals("settingalarm", app.pageId());
		addReminder("交电费");
		assertEquals("settingalarm", app.pageId());
		assertEquals("交电费", text("alarm_text"));

		// The set page offered today's day and this minute: that time has come this month, so the
		// reminder is due on the same day and time next month.
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(reminderTime());
		Calendar now = Calendar.getInstance();
		// Wraps from December to January: (11 + 1) % 12 = 0.
		assertEquals((now.get(Calendar.MONTH) + 1) % 12, due.get(Calendar.MONTH));
		// A one-minute tolerance, since the clock may cross a minute between setting the reminder
		// and this check.
		assertEquals(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE),
				due.get(Calendar.HOUR_OF_DAY) * 60 + due.get(Calendar.MINUTE), 1);

		app.fireAlarm("AlarmBroadcast");
		Notification shown = lastNotification();
		assertEquals("便民支付", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("交电费", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The next month's reminder is set again.
		assertTrue(reminderTime() > System.currentTimeMillis());

		// The tap closes the reminder pages and goes back to the main menu, whose badge counts it.
		app.tapNotification();
		assertTrue(app.top() instanceof MainMenu);
		assertEquals("mainmenu", ClientEngine.getInstance().getTopPage().getPageId());
		assertEquals(View.VISIBLE, app.top().findViewById(R.id.badgeView).getVisibility());
		// The fired reminder shows as 1 on the badge.
		assertEquals("1", text("badgeView"));
	}

	@Test
	public void anEmptyListShowsItsNoteAndAReminderShowsTheListInItsPlace() throws Exception {
		app.start();
		app.tap(app.tile("btnSetting"));
		assertTrue(app.view("imgNoAlarm").isShown());
		addReminder("交电费");
		assertFalse(app.view("imgNoAlarm").isShown());
		assertTrue(app.view("lvAlarms").isShown());
	}

	@Test
	public void aDeletedReminderIsNoLongerSetAndTheRestIsSetAgainAfterABoot() throws Exception {
		app.start();
		app.tap(app.tile("btnSetting"));
		addReminder("还信用卡");
		addReminder("交水费");
		app.tap(app.top().findViewById(R.id.btnAlarmSwitch));
		// Editing: each row shows its delete button; the first row's goes.
		app.tap(app.top().findViewById(R.id.btnDelete));
		app.settle(500);
		assertEquals("交水费", text("alarm_text"));
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences(ClientEngine.sharedPrefsName, 0)
				.getString("alarm_setting", "");
		// The saved setting holds the kept reminder and not the deleted one, compared in their
		// URL-encoded form.
		assertTrue(saved, !saved.contains("%E8%BF%98") && saved.contains("%E4%BA%A4%E6%B0%B4%E8%B4%B9"));

		// A reboot loses the alarms; the boot receiver sets the reminder again.
		long due = reminderTime();
		app.boot();
		// Compared to the minute, since the boot receiver reschedules from the stored day and
		// time.
		assertEquals(due / 60000, reminderTime() / 60000);
	}

	@Test
	public void aPushOfTheServerIsNotifiedAndItsTapOpensThePageOfItsType() throws Exception {
		// Push type 18 is the reminders function.
		app.server.bank().setPush("COLOURFUL.C", "18", "设置您的还款提醒", 3600000L);
		app.start();
		app.fireAlarm("PushBroadcast");
		// The notification is posted only after the poll's server answer, hence the wait.
		app.settle(() -> lastNotification() != null);
		assertEquals("设置您的还款提醒", lastNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		app.tapNotification();
		assertEquals("settingalarm", app.pageId());
	}

	@Test
	public void aPushOfATypeWhoseFunctionTheMenuLacksOpensNone() throws Exception {
		// Push types 15 and 20 name functions beyond the main menu's 16 entries.
		app.server.bank().setPush("COLOURFUL.C", "20", "新功能上线", 3600000L);
		app.start();
		app.fireAlarm("PushBroadcast");
		app.settle(() -> lastNotification() != null);
		app.tapNotification();
		// With no page to open, the tap leaves the main menu on top.
		assertEquals("mainmenu", app.pageId());
	}
}
