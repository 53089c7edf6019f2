/*
 * Holds fixed int ids for the binding variable names used by the layouts, counting up by one from
 * 0 to 16.
 */
package com.solnero.recorder;

/**
 * Ids of the layout variables, the same numbers as DataBinderMapperImpl.InnerBrLookup.
 */
public class BR {
  /**
   * Id 0 is the data binding library's code for every property changing at once, so the named
   * variables begin at 1.
   */
  public static final int _all = 0;

  public static final int clickListener = 1;

  public static final int loginActivity = 2;

  public static final int loginDialog = 3;

  public static final int loginViewModel = 4;

  public static final int onClick = 5;

  public static final int openVIPActivity = 6;

  public static final int picture = 7;

  public static final int recordingScreenFragment = 8;

  public static final int resourceMenuDialog = 9;

  public static final int saveActivity = 10;

  public static final int settingActivity = 11;

  public static final int userInfo = 12;

  public static final int video = 13;

  public static final int videoListFragment = 14;

  public static final int viewModel = 15;

  public static final int windowPermissionActivity = 16;
}
