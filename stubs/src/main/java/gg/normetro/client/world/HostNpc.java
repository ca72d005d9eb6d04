// Stand-in for the host client's NPCs, as the world file lists them.
package gg.normetro.client.world;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.NPCComposition;
import net.runelite.rs.api.RSNPCComposition;

/**
 * interact only records the action; getComposition exposes nothing but the overhead icons, wrapped
 * anew on each call.
 */
public class HostNpc extends HostActor implements NPC {
    public int index;
    public int id;
    public List<String> actions = new ArrayList<>();
    public short[] overheadIcons;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void interact(String action) {
        State.act("interact", this, State.show(action));
    }

    @Override
    public boolean hasAction(Predicate<String> test) {
        return actions.stream().anyMatch(test);
    }

    @Override
    public NPCComposition getComposition() {
        RSNPCComposition composition = () -> overheadIcons;
        return composition;
    }

    @Override
    public String toString() {
        return "NPC " + name;
    }
}
