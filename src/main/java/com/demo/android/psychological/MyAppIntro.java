package com.demo.android.psychological;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * App intro, opened with no extras by the APP cell (position 26) of the Traditional home. It shows
 * what the app is (R.string.str_app_intro). The return button and the back key start
 * PsychologicalActivity and finish this screen, as the other screens return to theirs.
 */
public class MyAppIntro extends Activity
{
	/**
	 * Set and used only after setContentView below.
	 */
	private ImageView m_ReturnBN;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myappintro);

		// 按下返回鈕，回到主頁
		m_ReturnBN = (ImageView) findViewById(R.id.ReturnBN);
		m_ReturnBN.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				GoHome();
			}
		});
	}

	/** Starts the home screen and finishes this one, so back does not return here. */
	private void GoHome()
	{
		Intent intent = new Intent();
		intent.setClass(MyAppIntro.this, PsychologicalActivity.class);
		startActivity(intent);
		MyAppIntro.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the back key, so the default finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			GoHome();
			return true;
		}
		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
}
