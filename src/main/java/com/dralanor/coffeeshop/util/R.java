package com.dralanor.coffeeshop.util;

public final class R {
  private R() {
  }

  public static final class dimen {
    public static final int navigation_bar_height_fallback = 0x7f0701bf;

    public static final int status_bar_height_fallback = 0x7f0701e0;

    private dimen() {
    }
  }
}
