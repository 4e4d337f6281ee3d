package com.eldevan.calculator;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
