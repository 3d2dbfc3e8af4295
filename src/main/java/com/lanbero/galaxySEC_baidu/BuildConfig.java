package com.lanbero.galaxySEC_baidu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
