package oms.mmc.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import oms.mmc.baokucn.BaoKuBarActivity;

/**
 * 手动拉起宝库：在每个界面的EventLayout上放一个小浮动控件，点击打开宝库列表。
 */
public class HandBaoKu implements View.OnClickListener {

	public HandBaoKu(Activity activity) {
		R.init(activity);
	}

	/**
	 * 把浮动控件放到当前界面的EventLayout上（位置由布局china_baoku_rotate_open给出）。
	 */
	public void setGroupLayout(EventLayout groupLayout) {
		// Inflated against the EventLayout so it gets that parent's layout params, but not
		// attached here, so addView below adds it only once.
		View view = LayoutInflater.from(groupLayout.getContext()).inflate(R.layout.china_baoku_rotate_open(), groupLayout, false);
		view.setBackgroundResource(R.drawable.china_baoku_rotate_bagua());
		view.setOnClickListener(this);
		groupLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		// The cast holds because the view was inflated from the EventLayout's context, which is
		// its activity.
		BaoKuBarActivity.goBaoKu((Activity) v.getContext(), true);
	}
}
