// Stand-in for Play Core's OnSuccessListener (minified name c, member as called).
package com.google.android.play.core.e;

public interface c<T> {
    /** onSuccess */
    void a(T result);
}
