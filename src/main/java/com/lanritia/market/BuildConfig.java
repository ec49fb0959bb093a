package com.lanritia.market;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
