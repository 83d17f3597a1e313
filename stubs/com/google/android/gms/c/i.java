// Stand-in for Play services' Task (minified name i, members as called): already complete and successful.
package com.google.android.gms.c;

import android.app.Activity;

import java.util.concurrent.Executor;

public class i<T> {
    private final T result;

    public i(T result) {
        this.result = result;
    }

    /** isSuccessful */
    public boolean b() {
        return true;
    }

    /** getResult */
    public T d() {
        return result;
    }

    /** getResult(Class), throwing the given exception type on failure */
    public <X extends Throwable> T a(Class<X> exceptionType) throws X {
        return result;
    }

    /** getException */
    public Exception e() {
        return null;
    }

    /** addOnCompleteListener: the listener is called at once */
    public i<T> a(d<T> listener) {
        listener.a(this);
        return this;
    }

    /** addOnCompleteListener(Activity, listener) */
    public i<T> a(Activity activity, d<T> listener) {
        return a(listener);
    }

    /** addOnCompleteListener(Executor, listener) */
    public i<T> a(Executor executor, d<T> listener) {
        return a(listener);
    }
}
