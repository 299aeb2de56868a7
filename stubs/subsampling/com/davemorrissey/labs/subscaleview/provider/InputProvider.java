package com.davemorrissey.labs.subscaleview.provider;

import java.io.InputStream;

/**
 * Stand-in for subsampling-scale-image-view's InputProvider (the served 3.10.0 lacks it): opens a new stream of the
 * image each time the view needs to read it.
 */
public interface InputProvider {
    InputStream openStream();
}
