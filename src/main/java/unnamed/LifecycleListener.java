/*
 * Receives start and stop callbacks, one method for each event.
 */
package unnamed;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
