package de.weldetia.sortedlistbaseadapter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
