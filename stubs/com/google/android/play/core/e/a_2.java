// Stand-in for Play Core's OnCompleteListener (minified name a_2, member as called).
package com.google.android.play.core.e;

public interface a_2<T> {
    /** onComplete */
    void a(e<T> task);
}
