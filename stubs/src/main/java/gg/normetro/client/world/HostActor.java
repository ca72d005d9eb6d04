// Stand-in for the host client: what the local player, other players and NPCs share. The interacting target
// is kept as the world file names it and looked up when asked.
package gg.normetro.client.world;

import net.runelite.api.Actor;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public abstract class HostActor implements Actor {
    public String name;
    public WorldPoint location;
    public int animation = -1;
    public int size = 1;
    public boolean dead;
    // "player" for the local player, a number for an NPC index, else another player's name; null for none.
    public String target;

    @Override
    public WorldPoint getWorldLocation() {
        return location;
    }

    @Override
    public WorldArea getWorldArea() {
        return new WorldArea(location.getX(), location.getY(), size, size, location.getPlane());
    }

    @Override
    public int getAnimation() {
        return animation;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public Actor getInteracting() {
        if (target == null) {
            return null;
        } else if (target.equals("player")) {
            return State.local;
        } else if (target.matches("\\d+")) {
            return State.npcs.get(Integer.parseInt(target));
        }
        for (HostPlayer p : State.others) {
            if (target.equals(p.name)) {
                return p;
            }
        }
        return null;
    }
}
