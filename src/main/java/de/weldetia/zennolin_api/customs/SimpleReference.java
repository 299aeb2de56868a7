package de.weldetia.zennolin_api.customs;

import javax.annotation.Nullable;

/**
 * A value set from inside a callback and read after it.
 */
public class SimpleReference<T> {
    @Nullable
    private T value;

    @Nullable
    public T get() {
        return value;
    }

    public void set(@Nullable T value) {
        this.value = value;
    }
}
