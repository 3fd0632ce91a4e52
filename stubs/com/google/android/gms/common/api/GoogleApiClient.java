// Stand-in for Google Play services' API client: the clients it was built for, and whether it is connected.
package com.google.android.gms.common.api;

public class GoogleApiClient
{
	public final int clients;
	private boolean mConnected;

	public GoogleApiClient(int clients)
	{
		this.clients = clients;
	}

	public void connect()
	{
		// Connects at once here; the real connect() is asynchronous and reports the result through
		// callbacks.
		mConnected = true;
	}

	public boolean isConnected()
	{
		return mConnected;
	}
}
