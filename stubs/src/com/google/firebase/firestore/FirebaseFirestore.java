// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served): a small
// working document store kept on this device. Documents are JSON files under one folder per
// database, at their slash-separated path; set (with or without merge), get and delete work on
// them for real. The folder is the system property "paint.firestore.dir" when set, else
// "firestore_stand_in" next to (not inside) the app's files, databases and prefs folders.
package com.google.firebase.firestore;

import android.content.Context;
import com.google.firebase.FirebaseApp;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();
    final DocumentStore store;

    private FirebaseFirestore(File root) {
        this.store = new DocumentStore(root);
    }

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance(), "(default)");
    }

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app, String database) {
        FirebaseFirestore instance = INSTANCES.get(database);
        if (instance == null) {
            instance = new FirebaseFirestore(new File(baseDir(app.getApplicationContext()), database));
            INSTANCES.put(database, instance);
        }
        return instance;
    }

    private static File baseDir(Context context) {
        String configured = System.getProperty("paint.firestore.dir");
        if (configured != null && !configured.isEmpty()) return new File(configured);
        return new File(context.getFilesDir().getParentFile(), "firestore_stand_in");
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }
}
