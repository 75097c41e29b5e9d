/*
 * Shows the app title, then applies a mode chosen by AppUtils.checkMode. A background thread waits
 * one second and opens ListActivity if the first-login flag is set, or IntroActivity otherwise.
 * IntroActivity sets that flag when its last page is reached.
 */
package com.calrilio.android.calrilio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calrilio.android.calrilio.prefs.Preferences;
import com.calrilio.android.calrilio.util.AppUtils;

// This activity shows the app's title, then opens the list or, on first use, the intro.

public class SplashActivity extends AppCompatActivity 
{
	/**
	 * Assigned on the background thread just before it is used.
	 */
	Intent launchIntent;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// applyMode receives the opposite of checkMode's result.
		if(AppUtils.checkMode())
		{
			AppUtils.applyMode(this, false);
		}
		else
		{
			AppUtils.applyMode(this, true);
		}
		TextView app_title = findViewById(R.id.app_title);
		app_title.setTypeface(AppUtils.getTypeface(this, R.string.font_style));
		final Preferences preferences = new Preferences(this);
		Thread thread = new Thread() 
		{
			@Override
			public void run() 
			{
				try 
				{
					// Wait 1 sec before moving on

					sleep(1000);
					if(preferences.getFlag(getResources().getString(R.string.first_login_text)))
					{
						launchIntent = new Intent(SplashActivity.this, ListActivity.class);
					}	
					else
					{
						launchIntent = new Intent(SplashActivity.this, IntroActivity.class);
					}
					startActivity(launchIntent);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				} 
				finally 
				{
					// Runs even when the sleep is interrupted, in which case no next activity is
					// started. Finishing keeps the splash screen out of the back stack.
					finish();
				}

				
			}
		};
		thread.start();


	}
}
