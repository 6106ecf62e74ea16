package com.alvalor.preschool.mobile;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
