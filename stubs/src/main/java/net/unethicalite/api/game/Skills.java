// Stand-in for the host client's Skills: levels as the world file sets them (the boosted level defaults to
// the level).
package net.unethicalite.api.game;

import gg.normetro.client.world.State;
import net.runelite.api.Skill;

public final class Skills {
    private Skills() {
    }

    public static int getLevel(Skill skill) {
        return State.levels.getOrDefault(skill, 1);
    }

    public static int getBoostedLevel(Skill skill) {
        return State.boostedLevels.getOrDefault(skill, getLevel(skill));
    }
}
