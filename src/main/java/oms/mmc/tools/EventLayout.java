package oms.mmc.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖在整个界面上的事件层：每次触屏先交给登记的ViewEvent，再交给下面的组件；
 * 并跟随所在activity的生命周期通知它们（rootView就是本层，getContext()即activity）。
 */
public class EventLayout extends FrameLayout {

	private Activity mActivity;
	private List<ViewEvent> mViewEvents = new ArrayList<ViewEvent>();
	/**
	 * Remembered so that addViewEvent can replay onResume to an event added while the activity is
	 * already resumed.
	 */
	private boolean isResumed = false;
	/**
	 * Set only by a stop and cleared at the next start, so onRestart fires on a restart but never
	 * on the first start.
	 */
	private boolean isStopped = false;

	public EventLayout(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	/**
	 * 开始跟随activity的生命周期（界面本身不转发生命周期）。
	 */
	public void init() {
		// Registered on the Application, so callbacks arrive for every activity; each handler
		// below acts only for mActivity. Calling init() twice would notify every event twice.
		mActivity.getApplication().registerActivityLifecycleCallbacks(mLifecycle);
	}

	/**
	 * 登记事件；界面已经resume时立即补发onResume。
	 */
	public void addViewEvent(ViewEvent viewEvent) {
		// Events must not be added from inside these callbacks or the touch loop; the for-each
		// loops would throw ConcurrentModificationException.
		mViewEvents.add(viewEvent);
		if(isResumed) {
			viewEvent.onResume(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event sees the touch; if any returns true the touch stops here, otherwise it goes
		// on to this layout's children and, when none takes it, to the views underneath.
		boolean stop = false;
		for(ViewEvent viewEvent : mViewEvents) {
			// |= rather than || is what keeps the later events called after one has returned true.
			stop |= viewEvent.onTouchOutside(this, ev);
		}
		return stop || super.dispatchTouchEvent(ev);
	}

	private Application.ActivityLifecycleCallbacks mLifecycle = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
			// A start after a stop is the activity's restart.
			if(activity == mActivity && isStopped) {
				isStopped = false;
				for(ViewEvent viewEvent : mViewEvents) {
					viewEvent.onRestart(EventLayout.this);
				}
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
			if(activity == mActivity) {
				isResumed = true;
				for(ViewEvent viewEvent : mViewEvents) {
					viewEvent.onResume(EventLayout.this);
				}
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if(activity == mActivity) {
				isResumed = false;
				for(ViewEvent viewEvent : mViewEvents) {
					viewEvent.onPause(EventLayout.this);
				}
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if(activity == mActivity) {
				isStopped = true;
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if(activity == mActivity) {
				for(ViewEvent viewEvent : mViewEvents) {
					viewEvent.onDestroy(EventLayout.this);
				}
				// Ends the tracking once the activity is gone; init() has to be called again to
				// follow another activity.
				mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
			}
		}
	};
}
