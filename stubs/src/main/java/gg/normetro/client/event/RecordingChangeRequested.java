// Stand-in for the host client's RecordingChangeRequested event: the client asks whether it may change the
// screen recording; a subscriber may cancel the change.
package gg.normetro.client.event;

public class RecordingChangeRequested {
    private boolean cancelled;

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
