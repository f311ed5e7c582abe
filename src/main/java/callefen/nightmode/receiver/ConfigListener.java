/*
 * Callbacks for configuration and display changes; FilterServiceListener implements both.
 */
package callefen.nightmode.receiver;

public interface ConfigListener {
    void onConfigChanged();
    void onDisplayChanged();
}
