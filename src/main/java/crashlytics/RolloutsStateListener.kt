/*
 * Copies each rollout assignment from a RolloutsState into a RolloutAssignment and passes the
 * whole list to UserMetadata, then logs a debug line.
 */
package crashlytics

import metadata.RolloutAssignment
import metadata.UserMetadata
import rollouts.RolloutsState
import rollouts.RolloutsSubscriber

class RolloutsStateListener(val userMetadata: UserMetadata) : RolloutsSubscriber {

    override fun onRolloutsStateChanged(rolloutsState: RolloutsState) {
        // The full list is passed on every change; a state with no assignments passes an empty
        // list.
        userMetadata.updateRolloutsState(
            rolloutsState.rolloutAssignments.map {
                RolloutAssignment.create(
                    it.rolloutId,
                    it.parameterKey,
                    it.parameterValue,
                    it.variantId,
                    it.templateVersion
                )
            }
        )

        Logger.getLogger().debug("Updated Crashlytics Rollout State")
    }
}
