package app.boss.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Host;

/**
 * Starts the plug-in in the stand-in client on world-file lines and checks what it did.
 */
public final class Play
{
    // A run that has begun, the player standing in the middle of its start room (base 3200, 5696)
    public static final String RUN = "player Squire 3208 5704 1\nskill HITPOINTS 99\nskill PRAYER 70\n"
            + "prayer-points 70\nrun-energy 100\nvarbit 9178 1\n";

    private Play()
    {
    }

    public static Host start(final String world)
    {
        return Host.start("gg.normetro.plugins.gauntlet.SquireGauntlet", world);
    }

    // A run in the given mode, after the tick on which it began
    public static Host run(final ExploreMode mode, final String world)
    {
        final Host host = start(RUN + "tick");
        host.get(TaskContext.class).setMode(mode);
        host.play(world);
        return host;
    }

    public static void assertActed(final Host host, final String action)
    {
        assertTrue(host.actions().stream().anyMatch(a -> a.contains(action)), () -> action + " not in " + host.actions());
    }

    public static void assertNotActed(final Host host, final String action)
    {
        assertFalse(host.actions().stream().anyMatch(a -> a.contains(action)), () -> action + " in " + host.actions());
    }
}
