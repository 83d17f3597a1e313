// Stand-in for Firebase Realtime Database's FirebaseDatabase under its minified name g_2: a() = getInstance().
package com.google.firebase.database;

public class g_2 {
    public static FirebaseDatabase a() {
        return FirebaseDatabase.getInstance();
    }
}
