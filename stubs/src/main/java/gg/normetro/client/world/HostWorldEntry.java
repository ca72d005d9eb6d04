// Stand-in for the host client's world list entries.
package gg.normetro.client.world;

import java.util.HashSet;
import java.util.Set;
import net.runelite.api.World;

/**
 * Each type query tests for one exact string in flags, so a flag spelt any other way answers false
 * everywhere rather than failing.
 */
public class HostWorldEntry implements World {
    public int id;
    public int location;
    // Any of: members, all-pk, pvp-arena, league, tournament, speed-run, skill-total.
    public Set<String> flags = new HashSet<>();
    public String activity = "";

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getLocation() {
        return location;
    }

    @Override
    public boolean isMembers() {
        return flags.contains("members");
    }

    @Override
    public boolean isAllPkWorld() {
        return flags.contains("all-pk");
    }

    @Override
    public boolean isPvpArena() {
        return flags.contains("pvp-arena");
    }

    @Override
    public boolean isLeague() {
        return flags.contains("league");
    }

    @Override
    public boolean isTournament() {
        return flags.contains("tournament");
    }

    @Override
    public boolean isQuestSpeedRun() {
        return flags.contains("speed-run");
    }

    @Override
    public boolean isSkillTotal() {
        return flags.contains("skill-total");
    }

    @Override
    public String getActivity() {
        return activity;
    }

    @Override
    public String toString() {
        return "WORLD " + id;
    }
}
