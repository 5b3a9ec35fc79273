// Stand-in for Firebase Remote Config's rollouts state (this code names it rollouts.RolloutsState): the
// rollout assignments active on this device.
package rollouts;

import java.util.Set;

import metadata.RolloutAssignment;

public class RolloutsState {
    private final Set<RolloutAssignment> rolloutAssignments;

    public RolloutsState(Set<RolloutAssignment> rolloutAssignments) {
        this.rolloutAssignments = rolloutAssignments;
    }

    public Set<RolloutAssignment> getRolloutAssignments() {
        return rolloutAssignments;
    }
}
