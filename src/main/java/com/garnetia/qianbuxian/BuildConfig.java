package com.garnetia.qianbuxian;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
