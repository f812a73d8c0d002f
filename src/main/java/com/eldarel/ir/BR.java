package com.eldarel.ir;

/**
 * Ids of the data-binding variables and bindable properties, as the data-binding compiler numbers
 * them: 0 for all, then the names in alphabetical order. They match the names that
 * DataBinderMapperImpl gives for each id.
 */
public class BR {
  public static final int _all = 0;

  public static final int enablePullToRefresh = 1;

  public static final int headerStyle = 2;

  public static final int headerTopPadding = 3;

  public static final int inputGravity = 4;

  public static final int inputHintText = 5;

  public static final int inputIconLeft = 6;

  public static final int inputIconRight = 7;

  public static final int inputMinHeight = 8;

  public static final int inputText = 9;

  public static final int text = 10;
}
