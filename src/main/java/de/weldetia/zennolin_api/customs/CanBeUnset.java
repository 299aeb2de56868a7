package de.weldetia.zennolin_api.customs;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a value that may hold its type's "unset" marker (-1, UNSET, null) meaning "not given": such a value is left out
 * of the request parameters and does not overwrite a known value when models are merged.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
public @interface CanBeUnset {
}
