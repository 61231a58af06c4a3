package com.quavivex.rxhlgj.aligames;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
