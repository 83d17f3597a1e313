// Stand-in for Firebase Realtime Database's FirebaseDatabase: the database is an in-memory tree that a test reads back with valueAt(path).
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** The root of the tree: each key maps to a stored value or to a Map of children. */
    static final Map<String, Object> root = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The value last written at a slash-separated path such as "users/abc", or null. */
    @SuppressWarnings("unchecked")
    public static Object valueAt(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }
}
