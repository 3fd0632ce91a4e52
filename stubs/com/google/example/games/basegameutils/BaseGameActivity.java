// Stand-in for Google's game-services helper: sign-in is a screen started for result whose answer
// connects the API client.
package com.google.example.games.basegameutils;

import android.content.Intent;
import android.os.Bundle;
import com.cytelor.marmalade.LoaderActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends LoaderActivity
{
	public static final int CLIENT_GAMES = 1, CLIENT_APPSTATE = 2, CLIENT_PLUS = 4, RC_SIGN_IN = 9001;

	private int mRequestedClients;
	private GoogleApiClient mClient;

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	protected void setRequestedClients(int clients)
	{
		mRequestedClients = clients;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		mClient = new GoogleApiClient(mRequestedClients);
		super.onCreate(savedInstanceState);
	}

	public GoogleApiClient getApiClient()
	{
		return mClient;
	}

	public void beginUserInitiatedSignIn()
	{
		// Always shows a sign-in screen here. The real helper first tries to connect, and shows a
		// resolution screen only when the connection needs one.
		startActivityForResult(new Intent("com.google.android.gms.games.SIGN_IN"), RC_SIGN_IN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if ( requestCode != RC_SIGN_IN )
			return;
		if ( resultCode == RESULT_OK )
		{
			mClient.connect();
			onSignInSucceeded();
		}
		else
			onSignInFailed();
	}
}
