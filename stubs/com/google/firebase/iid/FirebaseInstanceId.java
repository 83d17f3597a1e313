// Stand-in for Firebase Instance ID's FirebaseInstanceId (minified names as called): the token is a random UUID made once per run.
package com.google.firebase.iid;

import com.google.android.gms.c.i;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** getInstance */
    public static FirebaseInstanceId a() {
        return instance;
    }

    /** getToken */
    public String g() {
        return token;
    }

    /** getInstanceId */
    public i<p> f() {
        return new i<>(new p(token));
    }
}
