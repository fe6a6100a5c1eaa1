package com.dralanor.trikot.kword.android;

public final class R {
  private R() {
  }
}
