package com.hd.rectificationlib;

public final class BuildConfig {
}
