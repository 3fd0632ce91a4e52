/*
 * Game-services operations that an activity offers: showing leaderboard and achievement screens,
 * unlocking achievements, adding achievement steps, submitting scores, showing or hiding the +1
 * button, and signing in.
 */
package com.bxgoogle;

/**
 * The Google Play game services calls that the game's native code makes on the activity.
 */
public interface IGooglePlayServices
{
	void googleServicesShowLeaderboard(String leaderboardId);
	void googleServicesShowLeaderboards();
	void googleServicesShowAchievements();
	void googleServicesUnlockAchievement(String achievementId);
	void googleServicesUnlockIncrementalAchievement(String achievementId, int steps);
	void googleServicesShowPlusOne();
	void googleServicesHidePlusOne();
	void googleServicesSignIn();
	void googleServicesSubmitScore(String leaderboardId, long score);
	/**
	 * Tells callers whether calls that need a connected client will reach the server.
	 */
	boolean isGoogleServicesSignedIn();
}
