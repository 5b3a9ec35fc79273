// Stand-in for Firebase Installations (firebase.installations.FirebaseInstallations as this code names
// it): no installation server here; one local instance per app.
package firebase.installations

import com.google.firebase.FirebaseApp

class FirebaseInstallations private constructor(val app: FirebaseApp) {
    companion object {
        private val instances = HashMap<FirebaseApp, FirebaseInstallations>()

        @JvmStatic
        fun getInstance(): FirebaseInstallations = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        @Synchronized
        fun getInstance(app: FirebaseApp): FirebaseInstallations =
            instances.getOrPut(app) { FirebaseInstallations(app) }
    }
}
