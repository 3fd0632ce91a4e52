/*
 * Adds Google Play game services to a game activity: leaderboards, achievements, score submission
 * and a +1 button, exposed through the IGooglePlayServices methods. The sign-in callbacks set
 * _googlePlayConnected, which gates every service call. Show requests made while signed out are
 * kept in the request fields, and onSignInSucceeded replays them once sign-in completes. Unlock,
 * increment and submit calls made while not connected are dropped. onCreate chooses the clients
 * before calling super.onCreate, stores the instance in singleton, and overlays the +1 button on
 * LoaderActivity.m_Activity's content.
 */
package com.cytelor.marmalade.bxcustom;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.boxit.gameNotifications.GameNotificationsManager;
import com.bx.googleplayservices.RequestCodes;
import com.bx.googleplayservices.Utils;
import com.bxgoogle.IGooglePlayServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.cytelor.marmalade.LoaderActivity;

/**
 * A base Activity that adds Google Play game services to a game. The game
 * should extend from this instead of from the normal FragmentActivity.
 */
public class BxActivity extends BaseGameActivity implements IGooglePlayServices
{
	/**
	 * Passed as the request code whenever the +1 button is initialized, in both SetGooglePlusOne
	 * and UpdateGooglePlusOne.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	
	/**
	 * Written only by the sign-in callbacks; every game-services call checks it first.
	 */
	public  boolean _googlePlayConnected = false;
	/**
	 * The pending-request fields are set by the show methods while signed out. onSignInSucceeded
	 * consumes and clears them, and onSignInFailed clears them. An empty id means the
	 * all-leaderboards list.
	 */
	public  boolean _googlePlayLeaderboardRequested = false;
	public  String  _googlePlayLeaderboardRequestedId = "";
	public  boolean _googlePlayAchievementsRequested = false;
	
	public  GoogleApiClient _client = null;

	/**
	 * Assigned before super.onCreate, so it already points at this instance during base-class
	 * setup.
	 */
	public static BxActivity singleton;
	
    public PlusOneButton _mPlusOneMediumButton;
    public boolean _googlePlayPlusOneVisible = false;
    private static final String URL = "https://play.google.com/store/apps/details?id=com.telnotix.gama";
	
	/**
	 * True from onCreate until onDestroy; static so isAppRunning can read it without an instance.
	 */
	private static boolean _isAppRunning = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		// Availability is checked before canUseServices is read. The requested clients are set
		// only when services are usable, and before super.onCreate runs.
		Utils.checkAvaiability(this);
		if ( Utils.canUseServices() )
			setRequestedClients(BaseGameActivity.CLIENT_APPSTATE | BaseGameActivity.CLIENT_GAMES | BaseGameActivity.CLIENT_PLUS);
		singleton = this;
		super.onCreate(savedInstanceState);

		SetGooglePlusOne();
		
		// Removes any notifications already posted for this app each time the activity is created.
		getSystemService(NotificationManager.class).cancelAll();
		
		_isAppRunning = true;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		_isAppRunning = false;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Starts the game notifications service each time the activity leaves the foreground.
		GameNotificationsManager.InitGameNotificationsService();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
        // Re-initializes the +1 button on every resume, once it exists.
        UpdateGooglePlusOne();
                
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent)
	{		
		super.onActivityResult(requestCode, responseCode, intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	     super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
				
		return super.dispatchKeyEvent(event);
	}
	
	public static boolean isAppRunning()
	{
		return _isAppRunning;
	}
	
	@Override
	public void onSignInFailed()
	{
		// Drops every pending request, so a later sign-in won't open a screen that was asked for
		// before this failure.
		_googlePlayConnected = false;
		_googlePlayLeaderboardRequested = false;
		_googlePlayLeaderboardRequestedId = "";
		_googlePlayAchievementsRequested = false;
	}

	@Override
	public void onSignInSucceeded()
	{
		_googlePlayConnected = true;
		// Replays at most one pending request, and a leaderboard takes priority. For example,
		// googleServicesShowLeaderboard("x") while signed out stores "x"; this code then opens
		// that leaderboard and clears both leaderboard fields. The achievements flag stays set
		// when a leaderboard was pending.
		if ( _googlePlayLeaderboardRequested )
		{			
			if ( !"".equals(_googlePlayLeaderboardRequestedId) )
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), _googlePlayLeaderboardRequestedId), RequestCodes.REQUEST_LEADERBOARDS);
			else
				startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RequestCodes.REQUEST_ALL_LEADERBOARDS);
			_googlePlayLeaderboardRequested = false;
			_googlePlayLeaderboardRequestedId = "";
		}
		else if ( _googlePlayAchievementsRequested )
		{
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RequestCodes.REQUEST_ACHIEVEMENTS);
			_googlePlayAchievementsRequested = false;
		}
	}
	
	void SetGooglePlusOne()
	{
		// The views are built on LoaderActivity.m_Activity rather than this. The layout and the
		// button id are looked up by name at runtime.
		RelativeLayout mainContent = new RelativeLayout(LoaderActivity.m_Activity);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
        LayoutInflater factory = LayoutInflater.from(LoaderActivity.m_Activity);
        
        View view = factory.inflate(LoaderActivity.m_Activity.getResources().getIdentifier("fragment_main", "layout", LoaderActivity.m_Activity.getPackageName()), null);  
                
        mainContent.addView(view,params );        
        // Overlaid on top of the existing content and pinned to the top-left corner.
        LoaderActivity.m_Activity.addContentView(mainContent, params);
        
        // Find the Google +1 button and set the URL:
        int resId = LoaderActivity.m_Activity.getResources().getIdentifier("plus_one_medium_button", "id", LoaderActivity.m_Activity.getPackageName());
        _mPlusOneMediumButton = LoaderActivity.m_Activity.findViewById(resId);
        _mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
        
        // Starts hidden unless googleServicesShowPlusOne has already set the flag.
        if ( !_googlePlayPlusOneVisible )
        	_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
	}
	
	void UpdateGooglePlusOne()
	{
		// Stays null until SetGooglePlusOne has run.
		if ( _mPlusOneMediumButton != null )
			_mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
	}
	
	@Override
	public void googleServicesShowLeaderboard(String leaderboardId)
	{
		if ( _googlePlayConnected )
		{
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardId), RequestCodes.REQUEST_LEADERBOARDS);
		}
		else
		{
			// Stored for onSignInSucceeded. Sign-in starts only when services are usable;
			// otherwise the request stays pending.
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = leaderboardId;
			if ( Utils.canUseServices() )
				beginUserInitiatedSignIn();
		}
	}
	
	@Override
	public void googleServicesShowLeaderboards()
	{
		if ( _googlePlayConnected )
		{
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RequestCodes.REQUEST_ALL_LEADERBOARDS);
		}
		else
		{
			_googlePlayLeaderboardRequested = true;
			// An empty id marks the request as the all-leaderboards list.
			_googlePlayLeaderboardRequestedId = "";
			if ( Utils.canUseServices() )
				beginUserInitiatedSignIn();
		}
	}
	
	@Override
	public void googleServicesShowAchievements()
	{
		if ( _googlePlayConnected )
		{
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RequestCodes.REQUEST_ACHIEVEMENTS);
		}
		else
		{
			_googlePlayAchievementsRequested = true;
			if ( Utils.canUseServices() )
				beginUserInitiatedSignIn();
		}
	}
	
	@Override
	public void googleServicesUnlockAchievement(String achievementId)
	{
		// Unlocks are not queued: a call made while signed out has no effect.
		if ( _googlePlayConnected )	Games.Achievements.unlock(getApiClient(), achievementId);
	}
	
	@Override
	public void googleServicesUnlockIncrementalAchievement(String achievementId, int steps)
	{
		if ( _googlePlayConnected ) Games.Achievements.increment(getApiClient(), achievementId, steps);
	}
	
    @Override
    public void googleServicesShowPlusOne()
    {
    	UpdateGooglePlusOne();
        // The flag also sets the button's starting visibility in SetGooglePlusOne.
        _googlePlayPlusOneVisible = true;
    	_mPlusOneMediumButton.setVisibility(View.VISIBLE);    	
    }
    
    @Override
    public void googleServicesHidePlusOne()
    {
    	UpdateGooglePlusOne();
        _googlePlayPlusOneVisible = false;
    	_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
    }

    @Override
	public void googleServicesSignIn()
	{
    	if ( Utils.canUseServices() )
    		beginUserInitiatedSignIn();
	}
	
	@Override
	public void googleServicesSubmitScore(String leaderboardId, long score)
	{
		if ( _googlePlayConnected )
			Games.Leaderboards.submitScore(getApiClient(), leaderboardId, score);
	}
	
	@Override
	public boolean isGoogleServicesSignedIn()
	{
		return _googlePlayConnected;
	}
	
	
}
