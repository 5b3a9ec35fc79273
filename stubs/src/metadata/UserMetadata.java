// Stand-in for Firebase Crashlytics' user metadata (this code names it metadata.UserMetadata): keeps the
// rollout assignments reported with crashes (no crash server here).
package metadata;

import java.util.ArrayList;
import java.util.List;

public class UserMetadata {
    private final List<RolloutAssignment> rolloutAssignments = new ArrayList<>();

    public synchronized boolean updateRolloutsState(List<RolloutAssignment> assignments) {
        rolloutAssignments.clear();
        rolloutAssignments.addAll(assignments);
        return true;
    }

    public synchronized List<RolloutAssignment> getRolloutsState() {
        return new ArrayList<>(rolloutAssignments);
    }
}
