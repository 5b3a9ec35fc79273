// Stand-in for Cloud Firestore (not served): where a read comes from. All reads here come from
// the one on-device store.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
