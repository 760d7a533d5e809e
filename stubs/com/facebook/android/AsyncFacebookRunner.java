package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's asynchronous runner (only used as a field type).
 */
public class AsyncFacebookRunner {
}
