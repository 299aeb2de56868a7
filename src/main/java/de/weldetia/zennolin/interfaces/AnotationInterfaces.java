/*
 * Holds the Visibility annotation, which is kept only in source and dropped when compiled.
 */
package de.weldetia.zennolin.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AnotationInterfaces {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {

    }
}
