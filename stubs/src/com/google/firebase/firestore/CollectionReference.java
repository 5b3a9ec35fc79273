// Stand-in for Cloud Firestore (not served): a collection of documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

/**
 * get ignores its source and returns an already complete task, with the documents in id order.
 * Query methods such as whereEqualTo are absent.
 */
public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<QuerySnapshot> get(Source source) {
        try {
            List<DocumentSnapshot> documents = new ArrayList<>();
            for (String id : firestore.store.list(path)) {
                DocumentReference ref = document(id);
                documents.add(new DocumentSnapshot(ref, firestore.store.read(ref.getPath()), firestore.store.gson));
            }
            return Tasks.forResult(new QuerySnapshot(documents));
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFirestoreException(e));
        }
    }
}
