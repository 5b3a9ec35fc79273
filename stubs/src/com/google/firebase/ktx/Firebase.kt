// Stand-in for Firebase's Kotlin entry object (com.google.firebase.ktx.Firebase, firebase-common-ktx):
// the receiver that Firebase's Kotlin extensions (Firebase.config, Firebase.installations) hang on.
package com.google.firebase.ktx

object Firebase
