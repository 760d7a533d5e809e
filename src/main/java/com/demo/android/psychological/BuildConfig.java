package com.demo.android.psychological;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
