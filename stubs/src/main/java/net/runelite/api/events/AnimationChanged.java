// Stand-in for the host client's AnimationChanged event.
package net.runelite.api.events;

import net.runelite.api.Actor;

public final class AnimationChanged {
    private final Actor actor;

    public AnimationChanged(Actor actor) {
        this.actor = actor;
    }

    public Actor getActor() {
        return actor;
    }
}
