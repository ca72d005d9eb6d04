// Stand-in for the host client's HitsplatApplied event.
package net.runelite.api.events;

import net.runelite.api.Actor;

public final class HitsplatApplied {
    private final Actor actor;

    public HitsplatApplied(Actor actor) {
        this.actor = actor;
    }

    public Actor getActor() {
        return actor;
    }
}
