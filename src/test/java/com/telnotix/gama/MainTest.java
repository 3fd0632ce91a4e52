/*
 * Robolectric tests that drive Main through its lifecycle and the stubbed sign-in screen. launch
 * builds and resumes a new activity, and can first register the Play services package. opened
 * takes the next screen started for result and checks its request code. answerSignIn answers a
 * pending sign-in screen. server reads what the stub Games server has recorded. Each test starts
 * with launch, and results are checked in the order the screens were started.
 */
package com.telnotix.gama;

import static android.app.Activity.*;
import static com.bx.googleplayservices.RequestCodes.*;
import static com.google.example.games.basegameutils.BaseGameActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.View;
import com.boxit.gameNotifications.GameNotificationsManager;
import com.cytelor.marmalade.bxcustom.BxActivity;
import com.google.android.gms.games.Games;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = app.getSystemService(NotificationManager.class);
	private ActivityController<Main> controller;
	private Main main;

	private void launch(boolean playServices)
	{
		// Registers the package that Utils.checkAvaiability looks up, so Play services counts as
		// installed.
		if ( playServices ) shadowOf(app.getPackageManager()).addPackage("com.google.android.gms");
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	private Intent opened(int requestCode)
	{
		// Each call removes one entry, and returns null when nothing is left. opened therefore
		// needs a started screen, or it fails on the null.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	private void answerSignIn(int result)
	{
		// No result data is passed; the stub's onActivityResult looks only at the codes.
		shadowOf(main).receiveResult(opened(RC_SIGN_IN), result, null);
	}

	private String server()
	{
		// Prints the unlocked set, then the step and score maps, for example "[a1] {a2=3} {s=20}".
		return Games.Achievements.unlocked + " " + Games.Achievements.steps + " " + Games.Leaderboards.scores;
	}

	@Test
	public void launchRequestsClientsOnlyWithPlayServices()
	{
		// A stray notification posted first shows that launching the game clears notifications
		// already posted.
		nm.notify(1, new Notification.Builder(app, "x").setSmallIcon(android.R.drawable.ic_dialog_info).build());
		launch(false);
		assertEquals(0, nm.getActiveNotifications().length);
		// Without Play services, no clients are requested.
		assertEquals(0, main.getApiClient().clients);
		assertTrue(BxActivity.isAppRunning());
		assertEquals(View.INVISIBLE, main._mPlusOneMediumButton.getVisibility());
		main.googleServicesSignIn();
		// Without Play services, sign-in starts no screen.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		controller.pause().stop().destroy();
		assertFalse(BxActivity.isAppRunning());
		launch(true);
		// 2 | 1 | 4 = 7.
		assertEquals(CLIENT_APPSTATE | CLIENT_GAMES | CLIENT_PLUS, main.getApiClient().clients);
	}

	@Test
	public void cancelledSignInDropsQueuedRequests()
	{
		launch(true);
		main.googleServicesShowLeaderboard("lb");
		main.googleServicesShowAchievements();
		// Both queued calls started a sign-in screen. Cancelling the first one must discard both
		// requests.
		answerSignIn(RESULT_CANCELED);
		assertFalse(main.isGoogleServicesSignedIn());
		answerSignIn(RESULT_OK);
		assertTrue(main.isGoogleServicesSignedIn());
		// The later successful sign-in opens neither queued screen.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void leaderboardsOpenAfterSignInOrAtOnce()
	{
		launch(true);
		main.googleServicesShowLeaderboard("lb1");
		answerSignIn(RESULT_OK);
		// A leaderboard asked for before sign-in opens once sign-in succeeds, with its id as an
		// extra.
		assertEquals("lb1", opened(REQUEST_LEADERBOARDS).getStringExtra("leaderboardId"));
		main.googleServicesShowLeaderboard("lb2");
		// Once signed in, the leaderboard opens at once and starts no sign-in screen.
		assertEquals("lb2", opened(REQUEST_LEADERBOARDS).getStringExtra("leaderboardId"));
		main.googleServicesShowLeaderboards();
		// The all-leaderboards screen carries no id.
		assertNull(opened(REQUEST_ALL_LEADERBOARDS).getStringExtra("leaderboardId"));
	}

	@Test
	public void achievementsWaitBehindAQueuedLeaderboard()
	{
		launch(true);
		main.googleServicesShowAchievements();
		main.googleServicesShowLeaderboards();
		answerSignIn(RESULT_OK);
		// Each call started its own sign-in screen. The first success opens the leaderboards,
		// although achievements were asked for first.
		opened(REQUEST_ALL_LEADERBOARDS);
		answerSignIn(RESULT_OK);
		// Achievements open only after the second sign-in succeeds.
		opened(REQUEST_ACHIEVEMENTS);
		main.googleServicesShowAchievements();
		// Once signed in, achievements open directly.
		opened(REQUEST_ACHIEVEMENTS);
	}

	@Test
	public void achievementsAndScoresReachTheServerOnlyWhenSignedIn()
	{
		launch(true);
		main.googleServicesUnlockAchievement("a1");
		main.googleServicesUnlockIncrementalAchievement("a2", 3);
		main.googleServicesSubmitScore("s", 10);
		// The stub throws for a client that is not connected, so an empty record with no exception
		// shows that Main skipped all three calls.
		assertEquals("[] {} {}", server());
		main.googleServicesSignIn();
		answerSignIn(RESULT_OK);
		main.googleServicesUnlockAchievement("a1");
		main.googleServicesUnlockIncrementalAchievement("a2", 3);
		main.googleServicesSubmitScore("s", 20);
		// Steps read 3, not 6, and the score reads 20, because the calls made before sign-in never
		// arrived.
		assertEquals("[a1] {a2=3} {s=20}", server());
	}

	@Test
	public void plusOneShowsOpensTheStorePageAndHides()
	{
		// The +1 button works without Play services.
		launch(false);
		main.googleServicesShowPlusOne();
		assertEquals(View.VISIBLE, main._mPlusOneMediumButton.getVisibility());
		main._mPlusOneMediumButton.performClick();
		// The button uses request code 0 and the store page of this app's package.
		assertEquals("https://play.google.com/store/apps/details?id=com.telnotix.gama", opened(0).getDataString());
		main.googleServicesHidePlusOne();
		assertEquals(View.INVISIBLE, main._mPlusOneMediumButton.getVisibility());
	}

	@Test
	public void reminderScheduledOnPauseIsPostedOnlyWhenTheGameIsNotRunning() throws Exception
	{
		launch(false);
		// Pausing twice schedules the reminder twice. One alarm remains because the same
		// PendingIntent replaces the first.
		controller.pause().resume().pause();
		var alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		// The exact match depends on Robolectric's clock not advancing between scheduling and this
		// check.
		assertEquals(SystemClock.elapsedRealtime() + GameNotificationsManager.REMINDER_DELAY_MS, alarms.get(0).getTriggerAtMs());
		// Fires the same alarm twice: first while the activity is running, when nothing may be
		// posted, then after it is destroyed, when one notification must appear.
		for ( boolean running : new boolean[] { true, false } )
		{
			if ( !running ) controller.stop().destroy();
			alarms.get(0).operation.send();
			// Lets the broadcast reach the receiver on the main looper.
			ShadowLooper.idleMainLooper();
			assertEquals(running ? 0 : 1, nm.getActiveNotifications().length);
		}
		Intent tap = shadowOf(nm.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
		// Tapping the reminder starts Main, the package's launch activity.
		assertEquals(Main.class.getName(), tap.getComponent().getClassName());
		launch(false);
		// A new launch clears the reminder.
		assertEquals(0, nm.getActiveNotifications().length);
	}
}
