/*
 * Stand-in for the Firebase Realtime Database client, which no registry reachable here serves:
 * a small working replacement kept in this process. One tree of values for the whole app,
 * addressed by '/'-separated paths; its starting data is the server's, read once from
 * firebase-database.json on the classpath (kept in stubs/).
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final JSONObject root;

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    /**
     * Starts from the bundled JSON, without the server sync Firebase does.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(load());
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    private static JSONObject load() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int size;
            while ((size = in.read(buf)) != -1) {
                out.write(buf, 0, size);
            }
            return new JSONObject(new String(out.toByteArray(), "UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("firebase-database.json could not be read", e);
        }
    }
}
