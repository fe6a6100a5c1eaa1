package com.dralanor.trikot.foundation.android;

public final class R {
  private R() {
  }
}
