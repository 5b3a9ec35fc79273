/*
 * Bridges Google sign-in and Firebase for the game. It turns a sign-in result into a Firebase
 * session and keeps the ID token and user id both in memory and in PalGamesPrefs. It also uploads
 * and fetches save data through FirestoreManager. A per-type count of pending uploads makes
 * fetchSavedData refuse to read while a save of the same type is running. handleIntent and
 * onTokenFetched fill the cached values, the getters reload them lazily from prefs, and signOut
 * clears both copies.
 */
package com.game.paint

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.game.paint.model.SaveGameBaseData
import com.game.paint.utils.LogUtils
import com.game.paint.utils.PalGamesPrefs
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.game.paint.login.GoogleAuthManager
import com.game.paint.manager.FirestoreManager
import com.game.paint.manager.SaveGameDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import util.MathUtils

object LogInSubSystem {


    val TAG: String = LogInSubSystem::class.java.getName()
    /**
     * Writes the token to prefs only when it differs from the cached one, so an unchanged token
     * causes no write. A failed task still reaches callback.onComplete. A successful task whose
     * result or token is null returns before the callback, so the caller hears nothing.
     */
    fun onTokenFetched(context: Context, callback: TokenCallback, task: Task<*>) {
        if (task.isSuccessful) {
            val result = task.result as GetTokenResult?
            if (result == null) {
                return
            }
            val idToken = result.token
            if (idToken == null) {
                return
            }
            if (cachedIdToken != idToken) {
                LogUtils.i(TAG, "fetchFirebaseToken firebase idToken refreshed")
                cachedIdToken = idToken
                PalGamesPrefs.putString(
                    context,
                    "PalGames_pref_firebase_sign_in_user_token",
                    idToken
                )
            }
        }
        callback.onComplete()
    }


    /**
     * Memory copy of the last ID token. It can be null while prefs still hold one;
     * getCachedIdToken fills it from there.
     */
    private var cachedIdToken: String? = null


    interface SignOutListener {
        /**
         * Called when the user has been signed out of the backend API.
         */
        fun onSignedOut()
    }


    /**
     * Pending upload count per save type. The map is also its own lock, because uploads finish on
     * IO threads while reads can come from any thread.
     */
    private val pendingOperations = mutableMapOf<String, Int>()

    /**
     * Returns true if AppType {@code appType} is uploading to cloud.
     */
    fun isUploading(appType: String): Boolean {
        synchronized(pendingOperations) {
            return (pendingOperations[appType] ?: 0) > 0
        }
    }

    /**
     * Indicates that an operation has started.
     */
    private fun beginOperation(operationsKey: String) {
        synchronized(pendingOperations) {
            val operationCount = pendingOperations[operationsKey]
            // A missing key counts as 0, so the first upload of a type stores 1.
            pendingOperations[operationsKey] = (operationCount?:0) + 1
        }
    }

    /**
     * Indicates that an operation has finished.
     */
    private fun endOperation(operationsKey: String) {
        synchronized(pendingOperations) {
            val operationCount = pendingOperations[operationsKey]
            pendingOperations[operationsKey] = MathUtils.atLeast((operationCount?:0) - 1, 0)
        }
    }


    fun isSignedIn(context: Context): Boolean {
        return try {
            // Any exception while reaching FirebaseAuth is reported as not signed in rather than
            // thrown.
            val auth = FirebaseAuth.getInstance()
            if (auth.currentUser != null) {
                true
            } else false
        } catch (ex: Exception) {
            return false
        }
    }

    interface LoginListener {
        fun onLoginSucceeded()
        fun onLoginFailed()
    }

    /**
     * Set after a successful sign-in in handleIntent, reloaded from prefs by getCachedUserId, and
     * cleared by signOut.
     */
    private var cachedUserId: String? = null

    /**
     * Reports the current sign-in state to the listener without user interaction.
     */
    fun silentLogIn(context: Context, listener: LoginListener) {
        if (isSignedIn(context)) {
            LogUtils.i(TAG, "silentLogIn onLogIn")
            listener.onLoginSucceeded()
        } else {
            LogUtils.i(TAG, "silentLogIn onLogInFailed")
            listener.onLoginFailed()
        }
    }

    /**
     * Whether a Firebase user is currently signed in.
     */
    private fun isSignedIn(data: Intent): Boolean {
        return FirebaseAuth.getInstance().currentUser != null
    }

    /**
     * Takes the sign-in screen's result: signs in to Firebase with its Google ID token, keeps the
     * user id, then brings the cloud save in (SaveGameDataManager.onSignedIn). The listener hears
     * how it went.
     */
    fun handleIntent(context: Context, data: Intent?, listener: LoginListener? = null) {
        val appContext = context.applicationContext
        val googleAuth = GoogleAuthManager.obtain(appContext)
        // With no result data, or no token in it, the sign-in fails at once and Firebase is never
        // called.
        val idToken = data?.let { googleAuth.getGoogleIdToken(it) }
        if (idToken == null) {
            LogUtils.w(TAG, "handleIntent: no Google ID token")
            listener?.onLoginFailed()
            return
        }
        // If uid turns out null, nothing is stored, but success is still reported and
        // SaveGameDataManager.onSignedIn still runs.
        googleAuth.firebaseAuthWithGoogle(idToken, onSuccess = {
            val uid = googleAuth.currentUser?.uid
            if (uid != null) {
                cachedUserId = uid
                PalGamesPrefs.putString(appContext, "PalGames_pref_firebase_sign_in_user_id", uid)
            }
            LogUtils.i(TAG, "handleIntent signed in: $uid")
            SaveGameDataManager.onSignedIn(appContext)
            listener?.onLoginSucceeded()
        }, onFailure = {
            LogUtils.w(TAG, "handleIntent sign-in failed: $it")
            listener?.onLoginFailed()
        })
    }

    public fun saveGameData(context: Context, type: String, data: SaveGameBaseData,
                            coverImage: Bitmap?, listener: SaveFinishListener) {
        // The count is raised before the coroutine starts, so isUploading is already true when
        // this returns. The finally block lowers it and calls the listener whether the upload
        // succeeded or threw, so the listener cannot tell the two apart.
        beginOperation(type)
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
            try {
                FirestoreManager.uploadGameData(data)
            } finally {
                endOperation(type)
                listener.onFinish()
            }
        }
    }

    interface SavedDataListener {
        fun onSuccess(overall: SaveGameBaseData?)
        fun onError(e: Throwable?)
    }

    /**
     * Checks run in this order. Not signed in reports an error, and an upload in progress for the
     * same type also reports an error. networkOnly reports success with null and makes no request.
     * Otherwise the token is refreshed first, then the execute and resource types go to loadLocal
     * and all other types to loadRemote on Dispatchers.Default.
     */
    fun fetchSavedData(context: Context, type: String, listener: SavedDataListener,
                       networkOnly: Boolean = false) {
        LogUtils.i(TAG, "fetchSavedData $type")
        if (!isSignedIn(context)) {
            listener.onError(RuntimeException("fetchSavedData not login"))
            return
        }
        if (isUploading(type)) {
            listener.onError(RuntimeException("uploading"))
            return
        }
        if (networkOnly) {
            listener.onSuccess(null)
            return
        }
        // If onTokenFetched returns early on a null token, onComplete never runs and the listener
        // is never called.
        fetchFirebaseToken(context, object : TokenCallback {
            override fun onComplete() {
                CoroutineScope(SupervisorJob()).launch (Dispatchers.Default){
                    if (type == "app_type_execute" || type == "app_type_resource") {
                        loadLocal(type, listener)
                        return@launch
                    }
                    loadRemote(type, listener)
                }
            }
        })
    }

    private suspend fun loadRemote(appType: String, listener: SavedDataListener) {
        try {
            // A null result from FirestoreManager is passed to onSuccess unchanged. Any exception
            // goes to onError instead.
            listener.onSuccess(FirestoreManager.fetchGameData(appType))
        } catch (e: Exception) {
            listener.onError(e)
        }
    }

    /**
     * Progress and resources live in the local database; they reach the cloud and come back
     * through FirestoreManager's sync, so nothing is loaded here.
     */
    private fun loadLocal(appType: String, listener: SavedDataListener) {
        listener.onSuccess(null)
    }

    interface SaveFinishListener {
        fun onFinish()
    }

    interface TokenCallback {
        fun onComplete()
    }


    fun fetchFirebaseToken(context: Context, listener: TokenCallback) {
        val firebaseSignInUser = FirebaseAuth.getInstance().currentUser
        if (firebaseSignInUser != null) {
            // Passing true forces a fresh token from the server rather than reusing the current
            // one. With no signed-in user nothing happens, and the listener is never called.
            val task = firebaseSignInUser.getIdToken(true)
            task?.addOnCompleteListener(OnCompleteListener { onTokenFetched(context, listener, it) })
        }
    }

    fun signOut(context: Context, listener: SignOutListener) {
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        // The signed-out account's token and id are forgotten, in memory and in preferences.
        cachedIdToken = null
        cachedUserId = null
        PalGamesPrefs.removeKey(context, "PalGames_pref_firebase_sign_in_user_token")
        PalGamesPrefs.removeKey(context, "PalGames_pref_firebase_sign_in_user_id")
        listener.onSignedOut()
    }

    fun getCachedIdToken(): String? {
        // The first call after startup or signOut falls back to prefs and keeps what it finds in
        // memory. Later calls return the memory copy. The result is null when neither place holds
        // a token.
        if (cachedIdToken != null) return cachedIdToken
        if (PalGamesPrefs.containsKey("PalGames_pref_firebase_sign_in_user_token")) {
            cachedIdToken =
                PalGamesPrefs.getString("PalGames_pref_firebase_sign_in_user_token")
        }
        return cachedIdToken
    }

    fun getCachedUserId(): String? {
        // Same lazy fallback as getCachedIdToken, but for the user id stored by handleIntent.
        if (cachedUserId != null) return cachedUserId
        if (PalGamesPrefs.containsKey("PalGames_pref_firebase_sign_in_user_id")) {
            cachedUserId = PalGamesPrefs.getString(
                "PalGames_pref_firebase_sign_in_user_id")
        }
        return cachedUserId
    }
}
