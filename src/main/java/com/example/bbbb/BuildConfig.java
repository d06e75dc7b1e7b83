package com.example.bbbb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
