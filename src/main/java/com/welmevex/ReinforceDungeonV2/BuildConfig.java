package com.welmevex.ReinforceDungeonV2;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
