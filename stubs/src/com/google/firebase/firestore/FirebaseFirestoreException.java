// Stand-in for Cloud Firestore (not served): a failed read or write.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
