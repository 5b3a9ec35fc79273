// Stand-in for Firebase Remote Config's rollouts subscriber (this code names it rollouts.RolloutsSubscriber).
package rollouts;

public interface RolloutsSubscriber {
    void onRolloutsStateChanged(RolloutsState rolloutsState);
}
