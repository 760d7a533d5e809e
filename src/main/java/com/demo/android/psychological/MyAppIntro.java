package com.demo.android.psychological;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ggl.repace.ads.AdRequest;
import ggl.repace.ads.AdSize;
import ggl.repace.ads.AdView;

import oms.mmc.tools.OperaterBreak;

/**
 * App intro, opened with no extras by the APP cell (position 26) of the Traditional home. It shows
 * what the app is (R.string.str_app_intro). The return button and the back key start
 * PsychologicalActivity and finish this screen, as the other screens return to theirs.
 */
public class MyAppIntro extends Activity implements IChange
{
	private ImageView m_ReturnBN;
	private TextView m_IntroT;
	public int myContextSize = 12;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 設定為無標題、全螢幕、螢幕長亮，要在setContentView之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.myappintro);

		m_ReturnBN = (ImageView) findViewById(R.id.ReturnBN);
		m_IntroT = (TextView) findViewById(R.id.IntroT);

		// 取出字型大小; with nothing stored yet (0) the layout's size is kept.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		myContextSize = prefs.getInt("SHARED_CONTEXTWORDSIZE", 0);
		if (myContextSize > 0)
			m_IntroT.setTextSize(myContextSize);

		// 廣告
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		// 按下返回鈕，回到主頁
		m_ReturnBN.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				GoHome();
			}
		});

		OperaterBreak operaterBreak = new OperaterBreak(this);
		operaterBreak.onInit();
		operaterBreak.launchAdsHandler();
		operaterBreak.handOpenBaoKu();
		operaterBreak.autoOpenBaoKu();
		operaterBreak.addUmeng();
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
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, 0, 0, "設定");
		menu.add(0, 1, 0, "離開");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 0:
				// The dialog works in offsets from 12; change() adds the 12 back.
				MySeekBarDialog mySeekBarDialog = new MySeekBarDialog(this, this, myContextSize - 12);
				mySeekBarDialog.setButton("ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				mySeekBarDialog.show();
				break;
			case 1:
				finish();
				break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press of a held back key goes home.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			event.startTracking();
			GoHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Stores the size picked in the dialog (offset + 12) and applies it to the intro text. */
	@Override
	public void change(int value)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("SHARED_CONTEXTWORDSIZE", value + 12);
		editor.commit();
		m_IntroT.setTextSize(value + 12);
	}
}
