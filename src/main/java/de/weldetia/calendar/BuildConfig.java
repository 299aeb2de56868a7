package de.weldetia.calendar;

@SuppressWarnings("all")
public final class BuildConfig {
}
