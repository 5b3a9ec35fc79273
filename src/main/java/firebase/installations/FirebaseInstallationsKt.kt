package firebase.installations

import com.google.firebase.FirebaseApp
import firebase.installations.FirebaseInstallations
import com.google.firebase.ktx.Firebase

/**
 * Returns the [FirebaseInstallations] instance created for and associated with the default
 * [FirebaseApp].
 *
 * Use instead of [FirebaseInstallations.getInstance].
 */
val Firebase.installations: FirebaseInstallations
    get() = FirebaseInstallations.getInstance()

/**
 * Returns the [FirebaseInstallations] instance created for and associated with a given
 * [FirebaseApp].
 */
fun Firebase.getInstallationsForApp(app: FirebaseApp): FirebaseInstallations =
    FirebaseInstallations.getInstance(app)
