/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the one
 * tree of values. Reads are handed to the listener later on the main thread, never inside the call.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Names are not checked here, whereas the Firebase client throws on paths containing '.', '#',
     * '$', '[' or ']'.
     */
    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /**
     * Returns nothing and writes at once in this stub, whereas the Firebase client returns a Task
     * that completes when the write is done.
     */
    public void setValue(Object value) {
        synchronized (database) {
            String[] names = path.split("/");
            JSONObject node = database.root;
            try {
                for (int i = 0; i < names.length - 1; i++) {
                    JSONObject next = node.optJSONObject(names[i]);
                    if (next == null) {
                        next = new JSONObject();
                        node.put(names[i], next);
                    }
                    node = next;
                }
                node.put(names[names.length - 1], value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(read());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private Object read() {
        synchronized (database) {
            Object node = database.root;
            for (String name : path.split("/")) {
                if (!(node instanceof JSONObject)) {
                    return null;
                }
                node = ((JSONObject) node).opt(name);
            }
            return node == JSONObject.NULL ? null : node;
        }
    }
}
