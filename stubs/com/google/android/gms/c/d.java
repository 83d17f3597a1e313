// Stand-in for Play services' OnCompleteListener (minified name d, member as called).
package com.google.android.gms.c;

public interface d<T> {
    /** onComplete */
    void a(i<T> task);
}
