/*
 * Wraps Google One Tap sign-in and Firebase Authentication in one lazily created, process-wide
 * object. Sign-in runs in order: getSignInIntentSender yields an IntentSender for the caller to
 * launch, getGoogleIdToken reads the ID token from the result Intent, and firebaseAuthWithGoogle
 * exchanges that token for a Firebase session and reports through callbacks. Sign-out clears
 * Firebase at once, then signs out the One Tap client in the background. Failures in these steps
 * are logged and turned into null or onFailure rather than thrown, apart from coroutine
 * cancellation.
 */
package com.game.paint.login

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.utils.LogUtils
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

/**
 * Manages Google One Tap Sign-In and Firebase Authentication for the application.
 */

class GoogleAuthManager private constructor(context: Context) {
    /**
     * The application context is kept so the singleton does not hold on to an Activity passed to
     * obtain.
     */
    private val appContext: Context = context.applicationContext
    private val signInClient: SignInClient = Identity.getSignInClient(appContext)
    private val firebaseAuth = FirebaseAuth.getInstance()
    /**
     * Requests a Google ID token for the server client ID, offers every account on the device
     * rather than only ones used before, and allows automatic selection.
     */
    private val signInRequest = BeginSignInRequest.builder()
        .setGoogleIdTokenRequestOptions(
            BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                .setSupported(true)
                .setServerClientId(appContext.getString(R.string.default_web_client_id))
                .setFilterByAuthorizedAccounts(false)
                .build()
        )
        .setAutoSelectEnabled(true)
        .build()

    companion object {
        private const val TAG = "GoogleAuthManager"

        @Volatile
        private var instance: GoogleAuthManager? = null

        @JvmStatic
        fun obtain(context: Context): GoogleAuthManager {
            // Double-checked locking: the volatile field makes the instance visible across
            // threads, and the context of any call after the first is ignored.
            return instance ?: synchronized(this) {
                instance ?: GoogleAuthManager(context).also { instance = it }
            }
        }
    }

    val currentUser: FirebaseUser?
        get() = firebaseAuth.currentUser

    fun isSignedIn(): Boolean {
        return try {
            currentUser != null
        } catch (e: Exception) {
            false
        }
    }

    suspend fun getSignInIntentSender(): IntentSender? {
        return try {
            val result = signInClient.beginSignIn(signInRequest).await()
            result.pendingIntent.intentSender
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled caller coroutine ends instead of getting
            // null.
            if (e is CancellationException) throw e
            LogUtils.e(TAG, "getSignInIntentSender failed", e)
            null
        }
    }

    fun getGoogleIdToken(intent: Intent): String? {
        return try {
            // Any failure to read a credential from the intent is logged and mapped to null.
            val credential = signInClient.getSignInCredentialFromIntent(intent)
            credential.googleIdToken
        } catch (e: Exception) {
            LogUtils.e(TAG, "getGoogleIdTokenFromIntent failed", e)
            null
        }
    }

    fun firebaseAuthWithGoogle(
        idToken: String,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        firebaseAuth.signInWithCredential(credential)
            .addOnCompleteListener { task ->
                handleSignInResult(onSuccess, onFailure, task)
            }
    }

    fun signOut(onComplete: () -> Unit = {}) {
        firebaseAuth.signOut()
        // A new scope is made per call and is not tied to any lifecycle; the finally block posts
        // onComplete to the main thread whether the One Tap sign-out succeeds or fails.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                signInClient.signOut().await()
                LogUtils.d(TAG, "Google One Tap sign out successful.")
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                LogUtils.e(TAG, "Google One Tap sign out failed.", e)
            } finally {
                withContext(Dispatchers.Main) {
                    onComplete()
                }
            }
        }
    }

    private fun handleSignInResult(
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit,
        task: Task<AuthResult>
    ) {
        if (task.isSuccessful) {
           onSuccess()
        } else {
            // The task exception can be null, so a generic exception is substituted and onFailure
            // always gets a non-null value.
            onFailure(task.exception ?: Exception("Firebase sign-in with Google failed."))
        }
    }
}
