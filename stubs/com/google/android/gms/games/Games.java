// Stand-in for the Play Games server: its screens are Intents, and what it is sent stays in memory.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.*;

public final class Games
{
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final AchievementsApi Achievements = new AchievementsApi();

	static void connected(GoogleApiClient client)
	{
		if ( !client.isConnected() )
			throw new IllegalStateException("GoogleApiClient is not connected");
	}

	static Intent screen(GoogleApiClient client, String name)
	{
		connected(client);
		return new Intent("com.google.android.gms.games.SHOW_" + name);
	}

	public static final class LeaderboardsApi
	{
		public final Map<String, Long> scores = new HashMap<>();

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return screen(client, "LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return screen(client, "LEADERBOARDS");
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			connected(client);
			// Keeps the latest score, even a lower one; the real Play Games server keeps the
			// player's best score.
			scores.put(leaderboardId, score);
		}
	}

	public static final class AchievementsApi
	{
		public final Set<String> unlocked = new HashSet<>();
		public final Map<String, Integer> steps = new HashMap<>();

		public Intent getAchievementsIntent(GoogleApiClient client)
		{
			return screen(client, "ACHIEVEMENTS");
		}

		public void unlock(GoogleApiClient client, String achievementId)
		{
			connected(client);
			unlocked.add(achievementId);
		}

		public void increment(GoogleApiClient client, String achievementId, int numSteps)
		{
			connected(client);
			steps.merge(achievementId, numSteps, Integer::sum);
		}
	}
}
