/*
 * Callback taking an integer offset; both answer pages implement it for text size.
 */
package com.demo.android.psychological;

public interface IChange
{
      public void change(int offset);
}
