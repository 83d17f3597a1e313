// Stand-in for Play services' Task under its plain name (result members minified as called): a complete, successful task; it is also the minified i, so one object serves both call styles.
package com.google.android.gms.tasks;

import com.google.android.gms.c.i;

public class Task<T> extends i<T> {
    public Task(T result) {
        super(result);
    }

    /** The listener is called at once. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
