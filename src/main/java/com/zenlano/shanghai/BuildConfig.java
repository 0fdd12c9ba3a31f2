package com.zenlano.shanghai;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
