package oms.mmc.baokucn.modul;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import oms.mmc.util.Util;

/**
 * 宝库的图标下载
 * 
 */
public class BaoKuIconLoader implements Handler.Callback {
	
	private static final String TAG = "BaoKuIconLoader";
	
	private static final String THREAD_NAME = "BaoKuLoaderThread";
	
	/* A soft cache for bitmaps kept in memory. */
	private final ConcurrentHashMap<String, BitmapHolder> mBitmapCache = new ConcurrentHashMap<String, BitmapHolder>();

	/* A map from image view to the icon url requested for that view */
	private final ConcurrentHashMap<ImageView, String> mPendingRequests = new ConcurrentHashMap<ImageView, String>();
	
	/* Loading thread */
	private LoaderThread mLoaderThread;

	private boolean mLoadingRequested;
	private boolean mPaused;

	/* Resource ID of the default placeholder icon */
	private final int mDefaultResourceId;

	public BaoKuIconLoader(int defaultid) {
		mDefaultResourceId = defaultid;
	}

	private static final int MESSAGE_REQUEST_LOADING = 1;
	private static final int MESSAGE_ICONS_LOADED = 2;
	
	/**
	 * ui thread handler
	 */
	private final Handler mMainThreadHandler = new Handler(this);

	/**
	 * Load an application icon onto an image view
	 * @param view
	 * @param url
	 */
	public void loadAppIcon(ImageView view, String url) {
		// Dropping the pending entry keeps a reused view from later receiving the icon of a URL it
		// asked for earlier.
		if(Util.isEmpty(url)) {
			view.setImageResource(mDefaultResourceId);
			// 如果连设置载入的地址都没有，那就直接remove和返回就ok了
			mPendingRequests.remove(view);
			return;
		}
		
		boolean loaded = loadCacheIcon(view, url);
		if(loaded) {
			mPendingRequests.remove(view);
		} else {
			// Each view maps to one URL; put replaces an earlier request, so only the newest icon
			// is bound to the view.
			mPendingRequests.put(view, url);
			// While paused the request only waits in the map; resume() starts the loading.
			if(!mPaused) {
				requestLoading();
			}
		}
	}
	
	/**
	 * Checks if the icon is stored in the cache and, if so, sets it on the
	 * ImageView.
	 *
	 * @param view the ImageView to show the icon in
	 * @param url the address of the icon
	 * @return true if the icon was found in the cache.
	 */
	private boolean loadCacheIcon(ImageView view, String url) {
		// Find the corresponding item in the cache.
		BitmapHolder holder = mBitmapCache.get(url);

		if (holder == null) {
			// Placeholder
			holder = new BitmapHolder();
			mBitmapCache.put(url, holder);
		} else if (holder.state == BitmapHolder.LOADED) {
			// LOADED with no reference means a download or decode already failed. Returning true
			// drops the view from the pending map, so this URL is not fetched again until clear()
			// runs.
			if (holder.bitmapRef == null) {
				// Null bitmap reference. We already tried once to load a bitmap
				// but got nowhere so there's no point in trying again.
				view.setImageResource(mDefaultResourceId);

				return true;
			}

			Bitmap bitmap = holder.bitmapRef.get();
			// Falls through to mark the holder NEEDED, so a bitmap reclaimed by GC is downloaded
			// again.
			if (bitmap == null) {
				// Softly-cached bitmap was reclaimed by GC.
				holder.bitmapRef = null;
			} else {
				view.setImageBitmap(bitmap);
				return true;
			}
		}

		// The bitmap isn't cached so do the following:
		// - show the default icon
		// - set the state to NEEDED
		// - return false; the caller will then enqueue a request to find,
		//	extract and store an icon.
		view.setImageResource(mDefaultResourceId);
		holder.state = BitmapHolder.NEEDED;

		return false;
	}

	private void requestLoading() {
		// Collapses repeated calls into one queued message until handleMessage clears the flag.
		if (!mLoadingRequested) {
			mLoadingRequested = true;
			mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
		}
	}
	
	private void processLoadedImages() {
		for (Iterator<ImageView> it = mPendingRequests.keySet().iterator(); it
				.hasNext();) {
			ImageView view = it.next();
			String url = mPendingRequests.get(view);
			boolean loaded = loadCacheIcon(view, url);
			if (loaded) {
				it.remove();
			}
		}

		// Views added during the last pass are still pending, so another round is scheduled;
		// loading repeats until every pending view has a cache entry.
		if (!mPendingRequests.isEmpty()) {
			requestLoading();
		}
	}

	private void cacheBitmap(String key, byte[] bs) {
		// While paused the result is dropped and nothing is cached, so the view stays pending and
		// the URL is fetched again after resume().
		if (!mPaused) {
			// Ready to bind the drawable, mark this as LOADED
			BitmapHolder holder = new BitmapHolder();
			holder.state = BitmapHolder.LOADED;

			// Bitmap may have been null
			if (bs != null) {
				try {
					Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0,
							bs.length, null);
					// A null decode result and an OutOfMemoryError both end as LOADED with no
					// bitmap, so the default icon stays for this URL.
					holder.bitmapRef = bitmap == null ? null : new SoftReference<Bitmap>(bitmap);
				} catch (OutOfMemoryError e) {
					// Do nothing - the bitmap is left null
				}
			}
			// Put the newly loaded bitmap into the cache
			mBitmapCache.put(key, holder);
		}
	}
	
	/**
	 * 尝试缓存一个Bitmap
	 * @param key
	 * @param bis
	 */
	private void cacheBitmap(String key, InputStream bis) {
		if (!mPaused) {
			// Ready to bind the drawable, mark this as LOADED
			BitmapHolder holder = new BitmapHolder();
			holder.state = BitmapHolder.LOADED;

			// Bitmap may have been null
			if (bis != null) {
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(bis);
					holder.bitmapRef = bitmap == null ? null : new SoftReference<Bitmap>(bitmap);
				} catch (OutOfMemoryError e) {
					// Do nothing - the bitmap is left null
				}
			}

			// Put the newly loaded bitmap into the cache
			mBitmapCache.put(key, holder);
		}
	}

	/**
	 * Stops the loader thread and clears all mappings
	 */
	public void stop() {
		// Pausing first makes a download loop in progress stop at its next URL and discard its
		// results.
		pause();

		if (mLoaderThread != null) {
			mLoaderThread.quit();
			mLoaderThread = null;
		}

		// Clearing the cache also forgets failed URLs, so they are tried again on the next load.
		clear();
	}

	/**
	 * Removes all mappings
	 */
	public void clear() {
		mPendingRequests.clear();
		mBitmapCache.clear();
	}

	/**
	 * Pauses the loader thread
	 */
	public void pause() {
		mPaused = true;
	}

	/**
	 * Resumes the loader thread
	 */
	public void resume() {
		mPaused = false;
		if (!mPendingRequests.isEmpty()) {
			requestLoading();
		}
	}

	/**
	 * Handles messages sent to the ui thread
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = false;
		switch (msg.what) {
		// Load the icon bitmaps
		case MESSAGE_REQUEST_LOADING: {
			// Cleared before the work starts, so requests made from here on queue a fresh message.
			mLoadingRequested = false;
			if (!mPaused) {
				// Created lazily on the first request; after stop() a new thread is started.
				if (mLoaderThread == null) {
					mLoaderThread = new LoaderThread();
					mLoaderThread.start();
				}

				mLoaderThread.requestLoading();
			}

			handled = true;
			break;
		}

		// Bind the imageviews to the images
		case MESSAGE_ICONS_LOADED: {
			if (!mPaused) {
				processLoadedImages();
			}

			handled = true;
			break;
		}
		}
		return handled;
	}

	/** 
	 * The thread to load the content icons.
	 */
	private class LoaderThread extends HandlerThread implements Handler.Callback {
		private Handler mLoaderThreadHandler;

		public LoaderThread() {
			super(THREAD_NAME);
		}

		/**
		 * 加入发送消息的队列
		 */
		public void requestLoading() {
			// HandlerThread.getLooper waits until the thread's looper is ready, so the handler can
			// be created right after start().
			if (mLoaderThreadHandler == null) {
				mLoaderThreadHandler = new Handler(getLooper(), this);
			}
			mLoaderThreadHandler.sendEmptyMessage(0/* ignored */);
		}

		/**
		 * 从网络加载图标
		 */
		private void loadIconFromInternet() {
			// A live view of the ConcurrentHashMap, so the UI thread may add or remove requests
			// during this loop without a ConcurrentModificationException. A URL shared by several
			// views appears once per view and is fetched each time.
			final Collection<String> iconurls = mPendingRequests.values();
			for (Iterator<String> iterator = iconurls.iterator(); iterator
					.hasNext() && !mPaused;) {
				String urlstr = iterator.next();
				try {
					URL url = new URL(urlstr);
					InputStream is = null;
					
					try {
						// ok.没有缓存，那就顺着URL下载下来。
						is = url.openConnection().getInputStream();

						final BufferedInputStream bis = new BufferedInputStream(
								is);
						
						cacheBitmap(urlstr, bis);
					} finally {
						if(is != null) {
							is.close();
						}
					}
				} catch (IOException ioe) {
					// Cached with no bitmap, so the default icon stays and the address is not tried again.
					cacheBitmap(urlstr, (InputStream) null);
				}
			}
		}

		/**
		 * 发送消息到主线程。将图标加入缓存中。
		 */
		@Override
		public boolean handleMessage(Message msg) {
			loadIconFromInternet();
			// Sent even when the loop stopped early for a pause, so the UI thread always gets a
			// chance to bind what was cached.
			mMainThreadHandler.sendEmptyMessage(MESSAGE_ICONS_LOADED);
			return true;
		}
	}

	private static class BitmapHolder {
		final static int NEEDED = 0;
		final static int LOADING = 1;
		final static int LOADED = 2;

		int state;
		SoftReference<Bitmap> bitmapRef;
	}

}
