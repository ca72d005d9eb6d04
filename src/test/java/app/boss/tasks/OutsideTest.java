/*
 * Checks what the plug-in does in the lobby before and between runs. Each test starts a fresh host
 * with Play.start on the LOBBY lines plus its own, plays ticks, and matches the recorded "tick N:
 * ..." action strings by substring with assertActed and assertNotActed. Calling play again on the
 * same host adds lines and ticks, while the actions of earlier ticks stay in the list.
 */
package app.boss.tasks;

import static app.boss.tasks.Play.assertActed;
import static app.boss.tasks.Play.assertNotActed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Host;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * The lobby, outside the challenge (mode OUTSIDE).
 */
class OutsideTest
{
    /**
     * Shared lobby state: the player at (3033, 6124, 1) with run energy 100 and run on; the last
     * test leaves it out so it can set energy and the run toggle itself.
     */
    private static final String LOBBY = "player Squire 3033 6124 1\nskill HITPOINTS 99\nprayer-points 70\nrun-energy 100\nrun on\n";

    @Test
    void startsARunThroughTheDialogThenTheEntrance()
    {
        final Host host = Play.start(LOBBY + "object 37340 Entrance 3036 6118 1\ndialog continue\ntick");
        // While a dialog is open, that tick only continues it and does not also use the entrance.
        assertActed(host, "tick 1: continue DIALOG space");
        assertNotActed(host, "interact OBJECT Entrance");

        host.play("dialog none\ntick");
        // The "#0" and "#1" suffixes tell the two entrance actions apart, and the corruptedMode
        // config switches between them.
        assertActed(host, "tick 2: interact OBJECT Entrance #0");

        final Host corrupted = Play.start(LOBBY + "config corruptedMode true\nobject 37340 Entrance 3036 6118 1\ntick");
        assertActed(corrupted, "tick 1: interact OBJECT Entrance #1");
    }

    @Test
    void opensTheRewardChestOnceARunHasEnded()
    {
        final Host host = Play.start(LOBBY + "object 37341 Chest 3035 6120 1\ntick");
        // Without the varbit 9179 line set to 1 the chest is left alone, even when it is in reach.
        assertNotActed(host, "interact OBJECT Chest");

        host.play("varbit 9179 1\ntick");
        assertActed(host, "tick 2: interact OBJECT Chest");
    }

    @Test
    void depositsTheInventoryWhenNearlyFull()
    {
        // Nineteen coin stacks; the first host shows that the box is not used unless the deposit
        // config is true.
        final String items = "inventory 995 Coins\n".repeat(19);
        final Host off = Play.start(LOBBY + items + "object 36086 Box 3030 6120 1\ntick");
        assertNotActed(off, "Box");

        final Host host = Play.start(LOBBY + items + "config deposit true\nobject 36086 Box 3030 6120 1\ntick");
        assertActed(host, "tick 1: interact OBJECT Box #0");
        host.play("deposit-box open\ntick");
        // Once the box reports open, depositing and closing both happen on the same tick.
        assertActed(host, "tick 2: deposit DEPOSIT_BOX inventory");
        assertActed(host, "tick 2: close DEPOSIT_BOX");
    }

    @Test
    void hopsToAMembersWorldOfTheSameLocationWhileOthersAreAround()
    {
        // Only world 335 passes the filter: 331 lacks the members flag, 332 has 1 instead of 0 in
        // its second field, 333 is pvp-arena, 334 is league, and 330 is the current world.
        final Host host = Play.start(LOBBY + "config hopUntilEmpty true\nvarbit 9179 1\nother Rival 3034 6124 1\n"
                + "world 330 0 members current\nworld 331 0\nworld 332 1 members\nworld 333 0 members pvp-arena\n"
                + "world 334 0 members league\nworld 335 0 members\ntick 2");
        assertActed(host, "tick 1: open WORLD_HOPPER");
        // "tick 2" plays two ticks: the hopper opens on the first and the hop comes on the second.
        assertActed(host, "tick 2: hop WORLD 335");
    }

    @Test
    void picksUpAPetThatFollowsThePlayer() throws Exception
    {
        // The private static text array is read by reflection so the test uses exactly the action
        // text the task looks for.
        final Field strings = PetPickupTask.class.getDeclaredField("strings");
        strings.setAccessible(true);
        // the pet's action is the task's own text, handed over as the client would show it
        final String action = ((String[]) strings.get(null))[1].replace(' ', '_');
        // Both NPCs carry the same action; only the one whose target is the player should be
        // picked up.
        final Host host = Play.start(LOBBY + "npc 1 7000 Stranger 3035 6124 1 actions=" + action + "\n"
                + "npc 2 7001 Pet 3034 6124 1 target=player actions=" + action + "\ntick");
        assertActed(host, "tick 1: interact NPC Pet");
        assertNotActed(host, "NPC Stranger");
    }

    @Test
    void turnsPrayersOffOutside()
    {
        final Host host = Play.start(LOBBY + "prayer PIETY on\ntick");
        assertActed(host, "tick 1: disable PRAYERS all");
    }

    @Test
    void walksToARandomLobbyTileWhileWaitingBetweenAttempts()
    {
        final Host host = Play.start(LOBBY + "config waitAfterAttempt true\ntick");
        // orElseThrow fails the test if no walk was made on tick 1.
        final String walk = host.actions().stream().filter(a -> a.startsWith("tick 1: walk TILE")).findFirst().orElseThrow();
        // For example "tick 1: walk TILE 3030 6125 1" leaves "3030 6125 1", split into x, y and
        // plane.
        final String[] tile = walk.substring("tick 1: walk TILE ".length()).split(" ");
        final int x = Integer.parseInt(tile[0]);
        final int y = Integer.parseInt(tile[1]);
        assertTrue(x >= 3027 && x <= 3037 && y >= 6124 && y <= 6125, walk);
        assertEquals("1", tile[2]);
    }

    @Test
    void drinksARestoreWhenLowOnEnergyAndTurnsRunOn()
    {
        // Built without LOBBY so each case sets its own run energy and run state.
        final String player = "player Squire 3033 6124 1\nprayer-points 70\n";
        final Host low = Play.start(player + "run-energy 10\ninventory 23882 Potion\ntick");
        // The empty quoted string is the option recorded with the potion interaction.
        assertActed(low, "tick 1: interact ITEM Potion \"\"");

        final Host boosted = Play.start(player + "run-energy 10\nstamina on\ninventory 23882 Potion\ntick");
        assertNotActed(boosted, "ITEM Potion");

        final Host rested = Play.start(player + "run-energy 16\nrun off\ntick 2");
        assertActed(rested, "tick 1: toggle RUN on");
        // The toggle on tick 1 turns run on, so tick 2 does not toggle it again.
        assertNotActed(rested, "tick 2: toggle RUN");
    }
}
