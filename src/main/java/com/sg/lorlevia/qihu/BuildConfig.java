package com.sg.lorlevia.qihu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
