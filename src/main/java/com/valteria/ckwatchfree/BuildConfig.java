package com.valteria.ckwatchfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
