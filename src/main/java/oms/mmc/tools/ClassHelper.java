package oms.mmc.tools;

import android.content.Context;

/**
 * 按类名创建对象（广告等可选组件）；每个进程一个，首次在OperaterBreak的初始化线程中创建。
 */
public class ClassHelper {

	private static ClassHelper mInstance;
	private ClassLoader mClassLoader;

	private ClassHelper(Context context) {
		mClassLoader = context.getClassLoader();
	}

	public static synchronized ClassHelper getInstance(Context context) {
		// The first caller's class loader is kept; later contexts are ignored.
		if(mInstance == null) {
			mInstance = new ClassHelper(context);
		}
		return mInstance;
	}

	/**
	 * 用无参构造创建className的对象，不能创建时抛出异常。
	 */
	public Object newInstance(String className) throws Exception {
		// Initialisation is true, so the class's static initialisers run on the first call.
		return Class.forName(className, true, mClassLoader).newInstance();
	}
}
