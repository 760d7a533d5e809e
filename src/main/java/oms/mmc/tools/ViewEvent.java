package oms.mmc.tools;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lifecycle and touch callbacks that EventLayout forwards to each object registered through
 * addViewEvent.
 */
public interface ViewEvent {

	/**
	 * 对于每个监控对象，不管操作是否进行事件拦截，都可以在监控对象内监控其他子事件的动作
	 * @param view
	 * @param event
	 * @return <li>当返回值为true的时候，将停止其他View组件对触屏事件的反应。
	 */
	public boolean onTouchOutside(View view, MotionEvent event);
	
	/**
	 * @param rootView
	 */
	public void onRestart(ViewGroup rootView);
	
	/**
	 * @param rootView
	 */
	public void onPause(ViewGroup rootView);
	
	/**
	 * @param rootView
	 */
	public void onResume(ViewGroup rootView);
	
	public void onDestroy(ViewGroup rootView);
}
