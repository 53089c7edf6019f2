package com.welbetec.framekt;

public final class BuildConfig {
}
