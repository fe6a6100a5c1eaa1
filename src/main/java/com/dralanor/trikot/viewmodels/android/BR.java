/*
 * Holds fixed integer ids: zero for _all, then lifecycleOwnerWrapper and viewModel.
 */
package com.dralanor.trikot.viewmodels.android;

public class BR {
  public static final int _all = 0;

  public static final int lifecycleOwnerWrapper = 1;

  public static final int viewModel = 2;
}
