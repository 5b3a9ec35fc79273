// Stand-in for Cloud Firestore (not served): the documents of a collection as read.
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;
    private final SnapshotMetadata metadata = new SnapshotMetadata(false);

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public int size() {
        return documents.size();
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
