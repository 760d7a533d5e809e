package com.demo.android.psychological;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Text-size dialog that the 設定 menu item of every screen opens. It works in offsets from the base
 * size 12: the bar starts at the offset given (the stored size less 12), and every move of it calls
 * IChange.change(progress), which stores progress + 12. The bar runs from 0 to MAX_OFFSET, i.e.
 * sizes 12 to 32; a starting offset outside that range starts at its nearer end. A sample "Aa"
 * above the bar is drawn at the size picked.
 * <p>
 * Callers add their button with setButton(CharSequence, DialogInterface.OnClickListener) and then
 * call show().
 */
public class MySeekBarDialog extends AlertDialog
{
	/** The size that offset 0 stands for. */
	public static final int BASE_SIZE = 12;
	/** The largest offset, so the largest size is BASE_SIZE + MAX_OFFSET = 32. */
	public static final int MAX_OFFSET = 20;

	private IChange mChange;
	private SeekBar mSeekBar;
	private TextView mSizeT;

	public MySeekBarDialog(Context context, IChange change, int offset)
	{
		super(context);
		mChange = change;

		// The dialog inflates its own layout and owns these views until show().
		View view = LayoutInflater.from(context).inflate(R.layout.myseekbardialog, null);
		mSizeT = (TextView) view.findViewById(R.id.SizeT);
		mSeekBar = (SeekBar) view.findViewById(R.id.mySeekBar);
		mSeekBar.setMax(MAX_OFFSET);

		// The starting position is set before the listener, so opening the dialog stores nothing;
		// the bar keeps it within 0 to MAX_OFFSET.
		mSeekBar.setProgress(offset);
		// Uses the bar's own value rather than offset, so the sample matches the clamped start;
		// offset 6 shows "Aa  18".
		showSize(mSeekBar.getProgress());

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The sample follows the bar even when mChange is null and nothing is stored.
				showSize(progress);
				// Every change is passed on, whether it comes from a finger or from code.
				if (mChange != null)
					mChange.change(progress);
			}

			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});

		// setView must come before show() for the content to appear.
		setView(view);
	}

	private void showSize(int progress)
	{
		int size = progress + BASE_SIZE;
		// In sp, so the sample also follows the system font scale, as the screens' setTextSize
		// does.
		mSizeT.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		mSizeT.setText("Aa  " + size);
	}
}
