// Stand-in for the host client's players: the local player or another player.
package gg.normetro.client.world;

import net.runelite.api.Player;

public class HostPlayer extends HostActor implements Player {
    public boolean moving;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isMoving() {
        return moving;
    }

    @Override
    public String toString() {
        return "PLAYER " + name;
    }
}
