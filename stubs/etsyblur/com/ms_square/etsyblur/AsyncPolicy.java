package com.ms_square.etsyblur;

/**
 * Stand-in for com.ms_square.etsyblur's AsyncPolicy (not served): decides whether a blur runs off the main thread.
 */
public interface AsyncPolicy {

    /** Whether blurring a bitmap of this many pixels should run asynchronously. */
    boolean shouldAsync(int pixelCount);
}
