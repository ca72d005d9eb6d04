package app.boss.tasks;

import static app.boss.tasks.Play.assertActed;
import static app.boss.tasks.Play.assertNotActed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.Host;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.List;

import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

/**
 * The boss fight: the arena's room (base 3200, 5696) becomes the start room, the Hunllef covers 3212..3216,
 * 5708..5712.
 */
class BossFightTest
{
    private static final String FIGHT = Play.RUN + "varbit 9177 1\n";
    private static final String HUNLLEF = "npc 1 9021 Hunllef 3212 5708 1 size=5";

    private static Host fight(final String world)
    {
        return Play.start(FIGHT + world);
    }

    @Test
    void attacksTheHunllefUnlessAlreadyAttackingIt()
    {
        final Host host = fight(HUNLLEF + "\ntick");
        assertEquals(ExploreMode.BOSS_FIGHT, host.get(TaskContext.class).getMode());
        assertActed(host, "tick 1: interact NPC Hunllef Attack");

        host.play("player Squire 3208 5704 1 target=1\ntick");
        assertNotActed(host, "tick 2: interact NPC Hunllef");
    }

    @Test
    void switchesToTheWeaponItsOverheadDoesNotProtectAgainst()
    {
        final String staffAndBow = "equipment 23900 Staff slot=WEAPON\ninventory 23903 Bow\n";
        final Host host = fight(staffAndBow + HUNLLEF + " icon=MAGIC\ntick");
        assertActed(host, "tick 1: interact ITEM Bow Wield");

        final Host ranged = fight(staffAndBow + HUNLLEF + " icon=RANGED\ntick");
        assertNotActed(ranged, "ITEM Bow");
    }

    @Test
    void protectionPrayerFollowsTheAttackStyleAndAllGoOffWhenItDies()
    {
        final Host host = fight(HUNLLEF + "\ntick 2");
        assertActed(host, "tick 2: toggle PRAYER PROTECT_FROM_MISSILES on");
        assertActed(host, "tick 2: toggle PRAYER PIETY on");

        host.play("animation npc 1 8754\ntick");
        assertActed(host, "tick 3: toggle PRAYER PROTECT_FROM_MAGIC on");

        host.play(HUNLLEF + " dead\ntick");
        assertActed(host, "tick 4: disable PRAYERS all");

        final Host flicked = fight("config flickBossFight true\n" + HUNLLEF + "\ntick 2");
        assertActed(flicked, "tick 2: flick PRAYERS PROTECT_FROM_MISSILES,PIETY");
    }

    @Test
    void movesOffDamagingFloorAndAwayFromTornadoes()
    {
        final Host floor = fight(HUNLLEF + "\nground-object 36048 Floor 3208 5704 1\ntick");
        assertActed(floor, "tick 1: set-destination TILE 3207 5703 1");

        final Host safe = fight(HUNLLEF + "\nground-object 36047 Floor 3208 5704 1\ntick");
        assertNotActed(safe, "set-destination");

        final Host tornado = fight(HUNLLEF + "\nnpc 2 9025 Tornado 3209 5705 1\ntick");
        assertActed(tornado, "tick 1: set-destination TILE");

        // and so while the Hunllef is not in the scene
        assertActed(fight("ground-object 36048 Floor 3208 5704 1\ntick"), "tick 1: set-destination TILE 3207 5703 1");
        assertActed(fight("npc 2 9025 Tornado 3209 5705 1\ntick"), "tick 1: set-destination TILE");
    }

    @Test
    void aWalkIsSafeOnlyOverFloorThatDoesNotHurt()
    {
        final Host host = fight(HUNLLEF + "\nground-object 36048 Floor 3205 5704 1\ntick");
        final HazardEscapeTask task = host.get(HazardEscapeTask.class);
        final WorldPoint here = new WorldPoint(3203, 5703, 1);
        final List<WorldPoint> line = task.buildLinePath(here.dx(3).dy(1), here);
        assertEquals(List.of(here.dx(3).dy(1), here.dx(2).dy(1), here.dx(1).dy(1), here), line);
        assertFalse(task.isPathSafe(line));
        assertTrue(task.isPathSafe(task.buildLinePath(here.dy(-3), here)));
    }

    @Test
    void eatsAndDrinksByTheConfiguredThresholds()
    {
        final String supplies = HUNLLEF + "\ninventory 23874 Food\ninventory 23882 Potion\n";
        final Host hurt = fight(supplies + "skill HITPOINTS 99 30\ntick");
        assertActed(hurt, "tick 1: interact ITEM Food");

        final Host drained = fight(supplies + "skill PRAYER 70 3\ntick");
        assertActed(drained, "tick 1: interact ITEM Potion");
        assertNotActed(drained, "ITEM Food");

        // with tornadoes out it eats 20 hitpoints earlier, while moving
        final Host tornadoes = fight(supplies + "skill HITPOINTS 99 55\nnpc 2 9025 Tornado 3200 5720 1\n"
                + "player Squire 3208 5704 1 moving\ntick");
        assertActed(tornadoes, "tick 1: interact ITEM Food");
    }

    @Test
    void tickEatsRightAfterLeavingTheTrampleArea()
    {
        final Host host = fight(HUNLLEF + "\ninventory 23874 Food\nplayer Squire 3213 5709 1\ntick");
        host.play("player Squire 3208 5704 1\n" + HUNLLEF + " anim=8418\ntick");
        assertActed(host, "tick 2: interact ITEM Food");
        assertNotActed(host, "tick 1: interact ITEM Food");
    }

    @Test
    void idlesWhenNothingElseActs()
    {
        final Host host = fight("tick 2");
        assertEquals("Idle", host.<SquireGauntlet>plugin().getManager().getCurrentTask());
    }
}
