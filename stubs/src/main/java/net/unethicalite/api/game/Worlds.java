// Stand-in for the host client's Worlds: the world list of the world file. Opening the hopper and hopping
// flip the client's switches (hopper open, current world).
package net.unethicalite.api.game;

import gg.normetro.client.world.HostWorldEntry;
import gg.normetro.client.world.State;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import net.runelite.api.World;

public final class Worlds {
    private Worlds() {
    }

    public static boolean isHopperOpen() {
        return State.hopperOpen;
    }

    public static void openHopper() {
        State.act("open", "WORLD_HOPPER", null);
        State.hopperOpen = true;
    }

    public static World getCurrentWorld() {
        return State.currentWorld;
    }

    // A random world of the list that passes the filter; null when none does.
    public static World getRandom(Predicate<World> filter) {
        List<World> matching = State.filter(State.worlds, filter);
        return matching.isEmpty() ? null : matching.get(ThreadLocalRandom.current().nextInt(matching.size()));
    }

    public static void hopTo(World world) {
        State.act("hop", "WORLD", world == null ? "null" : String.valueOf(world.getId()));
        if (world instanceof HostWorldEntry) {
            State.currentWorld = (HostWorldEntry) world;
        }
    }
}
