/*
 * Request codes that go with startActivityForResult for the Play Games screens.
 */
package com.bx.googleplayservices;

public class RequestCodes
{
	public static final int REQUEST_LEADERBOARDS = 5001;
	public static final int REQUEST_ALL_LEADERBOARDS = 5002;
	public static final int REQUEST_ACHIEVEMENTS = 5003;
}
