package de.weldetia.zennolin_api;

public final class BuildConfig {
}
