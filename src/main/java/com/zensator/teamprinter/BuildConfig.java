package com.zensator.teamprinter;

public final class BuildConfig {
}
