package com.gallafen.jxfxs.huawei;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gallafen.jxfxs.huawei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "1.2.3";
  public static final String HW_AD_B_ID = "";
  public static final String HW_AD_I_ID = "";
  public static final String HW_AD_N_ID = "";
  public static final String HW_AD_S_ID = "";
  public static final String HW_AD_V_ID = "";
  public static final boolean IS_TEST = false;
  public static final boolean USE_TESTID = false;
}
