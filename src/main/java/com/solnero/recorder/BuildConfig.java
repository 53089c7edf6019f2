package com.solnero.recorder;

public final class BuildConfig {
}
