// Stand-in for Play Core's Task (minified name e, members as called): already complete and successful.
package com.google.android.play.core.e;

public class e<T> {
    private final T result;

    public e(T result) {
        this.result = result;
    }

    /** isSuccessful */
    public boolean b() {
        return true;
    }

    /** getResult */
    public T c() {
        return result;
    }

    /** addOnCompleteListener: the listener is called at once */
    public e<T> a(a_2<T> listener) {
        listener.a(this);
        return this;
    }

    /** addOnSuccessListener: the listener is called at once */
    public e<T> a(c<T> listener) {
        listener.a(result);
        return this;
    }
}
