/*
 * Integer ids for the bindable variables, which DataBinderMapperImpl maps back to names.
 */
package com.evtara.media.um.android;

public class BR {
  public static final int _all = 0;

  public static final int lifecycleOwnerWrapper = 1;

  public static final int viewModel = 2;
}
