// Stand-in for the host client's Players: the local player and the other players of the world file.
package net.unethicalite.api.entities;

import gg.normetro.client.world.State;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Player;

public final class Players {
    private Players() {
    }

    public static Player getLocal() {
        return State.local;
    }

    // Every player in the scene, the local player included.
    public static List<Player> getAll() {
        List<Player> all = new ArrayList<>();
        if (State.local != null) {
            all.add(State.local);
        }
        all.addAll(State.others);
        return all;
    }
}
