// Stand-in for the Marmalade engine's loader activity: a blank view stands for the game's surface.
package com.cytelor.marmalade;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class LoaderActivity extends Activity
{
	public static LoaderActivity m_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_Activity = this;
		setContentView(new View(this));
	}
}
