// Stand-in for Play services' ApiException (minified name b, member as called).
package com.google.android.gms.common.api;

public class b extends Exception {
    private final int statusCode;

    public b(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    /** getStatusCode */
    public int a() {
        return statusCode;
    }
}
