// Stand-in for the host client's Prayers: toggling flips a prayer; a flick leaves exactly the listed prayers on.
package net.unethicalite.api.widgets;

import gg.normetro.client.world.State;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public final class Prayers {
    private Prayers() {
    }

    public static boolean anyActive() {
        return !State.prayers.isEmpty();
    }

    public static boolean isEnabled(Prayer prayer) {
        return State.prayers.contains(prayer);
    }

    public static int getPoints() {
        return State.prayerPoints;
    }

    /**
     * Flips the prayer at once, unlike the client, where it changes only after the game answers
     * the click.
     */
    public static void toggle(Prayer prayer) {
        boolean on = !State.prayers.remove(prayer);
        if (on) {
            State.prayers.add(prayer);
        }
        State.act("toggle", "PRAYER", prayer + (on ? " on" : " off"));
    }

    public static void disableAll() {
        State.act("disable", "PRAYERS", "all");
        State.prayers.clear();
    }

    public static void flick(List<Prayer> prayers) {
        List<String> names = new ArrayList<>();
        for (Prayer p : prayers) {
            names.add(String.valueOf(p));
        }
        State.act("flick", "PRAYERS", String.join(",", names));
        State.prayers.clear();
        for (Prayer p : prayers) {
            if (p != null) {
                State.prayers.add(p);
            }
        }
    }

    public static List<Prayer> getRangePrayers() {
        return unlocked(Prayer.RIGOUR, 74);
    }

    public static List<Prayer> getMagePrayers() {
        return unlocked(Prayer.AUGURY, 77);
    }

    public static List<Prayer> getMeleePrayer() {
        return unlocked(Prayer.PIETY, 70);
    }

    // The prayer when the player's prayer level reaches the one it needs, else none.
    private static List<Prayer> unlocked(Prayer prayer, int level) {
        return Skills.getLevel(Skill.PRAYER) >= level ? List.of(prayer) : List.of();
    }
}
