package app.boss.tasks;

import static app.boss.tasks.ExploreMode.AFK;
import static app.boss.tasks.ExploreMode.DEMI_BOSS_EXPLORE;
import static app.boss.tasks.ExploreMode.FIRST_ROTATION_CREATE;
import static app.boss.tasks.ExploreMode.FIRST_ROTATION_EXPLORE;
import static app.boss.tasks.ExploreMode.PREPARE_BOSS_FIGHT;
import static app.boss.tasks.Play.assertActed;
import static app.boss.tasks.Play.assertNotActed;
import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.client.Host;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import org.junit.jupiter.api.Test;

/**
 * A run in the maze. The start room's base is (3200, 5696), its centre (3208, 5704); the room east of it, (4, 3),
 * has its centre at (3224, 5704) and the one west of it, (2, 3), at (3192, 5704).
 */
class MazeTest
{
    private static final String EAST_ROOM = "player Squire 3224 5704 1\n";

    @Test
    void modeFollowsTheRunFromTheStartToTheBossFight()
    {
        final Host host = Play.start(Play.RUN + "inventory 23866 Shard qty=50\n");
        final TaskContext context = host.get(TaskContext.class);
        assertEquals(ExploreMode.OUTSIDE, context.getMode());
        // the run begins, and with shards for gear and nothing left to harvest it turns to crafting
        host.play("tick");
        assertEquals(FIRST_ROTATION_CREATE, context.getMode());
        host.play("tick");
        assertEquals(FIRST_ROTATION_CREATE, context.getMode());
        // nothing left to craft and no vial to fill
        host.play("remove inventory 23866\ntick");
        assertEquals(DEMI_BOSS_EXPLORE, context.getMode());
        // going home for the offhand, the tier-3 staff is made first, once its drop and shards are carried, and only
        // while it is still to be made
        host.play("config goHomeT3 true\nconfig makeT3Offhand true\ntick");
        assertEquals(DEMI_BOSS_EXPLORE, context.getMode());
        host.play("inventory 23869 Orb\ninventory 23866 Shard qty=40\ntick");
        assertEquals(ExploreMode.CREATING_T3_STAFF, context.getMode());
        host.play("equipment 23900 T3Staff\ntick");
        assertEquals(DEMI_BOSS_EXPLORE, context.getMode());
        // prepared, with no tier-3 weapon left to make, the run waits for the fight
        context.setMode(PREPARE_BOSS_FIGHT);
        host.play("config makeT3Offhand false\nconfig makeArmour false\nconfig fishGoal 1\ninventory 23874 Food\n"
                + "inventory 23882 Potion\ninventory 23882 Potion\ntick");
        assertEquals(AFK, context.getMode());
        host.play("varbit 9177 1\ntick");
        assertEquals(ExploreMode.BOSS_FIGHT, context.getMode());
        host.play("varbit 9177 0\nvarbit 9178 0\ntick");
        assertEquals(ExploreMode.OUTSIDE, context.getMode());
    }

    @Test
    void harvestWalksIntoTheNodesRoomAndDropsWhatIsNoLongerNeeded()
    {
        final Host host = Play.run(FIRST_ROTATION_EXPLORE, "object 36068 Spot 3220 5706 1\ntick");
        assertActed(host, "tick 2: walk TILE 3224 5704 1");

        // two herbs make the two potions: only a herb more than that is dropped, and never the dust they need
        final Host surplus = Play.run(FIRST_ROTATION_EXPLORE, "inventory 23875 Herb qty=3\ntick");
        assertActed(surplus, "tick 2: interact ITEM Herb null");
        final Host needed = Play.run(FIRST_ROTATION_EXPLORE, "inventory 23875 Herb qty=2\ninventory 23867 Dust qty=20\ntick");
        assertNotActed(needed, "interact ITEM");
    }

    @Test
    void attacksWeakMonstersForShardsAndWalksTowardFarOnes()
    {
        final Host near = Play.run(FIRST_ROTATION_EXPLORE, "npc 1 9026 Rat 3211 5706 1\ntick");
        assertActed(near, "tick 2: interact NPC Rat");

        final Host far = Play.run(FIRST_ROTATION_EXPLORE, "npc 1 9026 Rat 3244 5704 1\ntick");
        assertActed(far, "tick 2: walk TILE 3224 5704 1");
        assertNotActed(far, "NPC Rat");
    }

    @Test
    void picksUpNeededLootAndDropsAFishToMakeRoom()
    {
        final Host host = Play.run(FIRST_ROTATION_EXPLORE, EAST_ROOM + "tick\nground-item 23866 Shard 3226 5705 1 qty=5\ntick");
        assertActed(host, "tick 3: interact GROUND_ITEM Shard");

        // the demi-boss's drop has priority; with a full inventory a fish makes room for it
        final Host full = Play.run(FIRST_ROTATION_EXPLORE, EAST_ROOM + "inventory 995 Coins\n".repeat(27)
                + "inventory 23872 Fish\ntick\nground-item 23869 Orb 3226 5705 1\ntick");
        assertActed(full, "tick 3: interact ITEM Fish");
        assertNotActed(full, "GROUND_ITEM Orb");

        // a drop just outside the maze's rooms is picked up where it lies
        final Host outside = Play.run(DEMI_BOSS_EXPLORE, "player Squire 3153 5704 1\ntick\nground-item 23869 Orb 3150 5704 1\ntick");
        assertActed(outside, "tick 3: interact GROUND_ITEM Orb");
    }

    @Test
    void dropsRawFishInTheStartRoomWhileCrafting()
    {
        final Host host = Play.run(FIRST_ROTATION_CREATE, "inventory 23879 Vial\n" + "inventory 23872 Fish\n".repeat(8) + "tick");
        assertEquals(6, host.actions().stream().filter(a -> a.equals("tick 2: interact ITEM Fish null")).count());
        assertEquals(6, host.get(TaskContext.class).getArea().getStartRoom().getCount());
    }

    @Test
    void picksUpDroppedFishCooksAndEats() throws Exception
    {
        final String range = "object 36077 Range 3210 5704 1\ninventory 23872 Fish\n";
        final Host pickUp = Play.run(PREPARE_BOSS_FIGHT, range + "ground-item 23872 Fish 3205 5700 1\ntick");
        assertActed(pickUp, "tick 2: interact GROUND_ITEM Fish");
        assertEquals(1, pickUp.get(TaskContext.class).getArea().getStartRoom().getCount());

        // the first tick waits while the fish count settles, the next one cooks, eating first when hurt
        final Host cook = Play.run(PREPARE_BOSS_FIGHT, range + "skill HITPOINTS 99 70\ninventory 23874 Food\ntick 2");
        assertNotActed(cook, "tick 2: interact OBJECT Range");
        assertActed(cook, "tick 3: interact ITEM Food");
        assertActed(cook, "tick 3: interact OBJECT Range");
    }

    @Test
    void fillsVialsAtThePumpThenWaits()
    {
        final Host host = Play.run(PREPARE_BOSS_FIGHT, "inventory 23879 Vial\nobject 36078 - 3210 5706 1\ntick 2");
        assertActed(host, "tick 2: use ITEM Vial on OBJECT");
        assertNotActed(host, "tick 3: use ITEM Vial");
    }

    @Test
    void makesPotionsAndDropsThePestleWhenDone()
    {
        final Host herb = Play.run(FIRST_ROTATION_EXPLORE, "inventory 23875 Herb\ninventory 23880 Water\ntick");
        assertActed(herb, "tick 2: use ITEM Herb on ITEM Water");

        final Host dust = Play.run(FIRST_ROTATION_EXPLORE, "inventory 23881 Unfinished\ninventory 23867 Dust qty=10\ntick");
        assertActed(dust, "tick 2: use ITEM Dust on ITEM Unfinished");

        final Host done = Play.run(FIRST_ROTATION_EXPLORE, "inventory 23882 Potion\ninventory 23882 Potion\n"
                + "inventory 23865 Pestle\ntick");
        assertActed(done, "tick 2: interact ITEM Pestle");
    }

    @Test
    void craftsAtTheSingingBowlWhatThePlanNeedsAndCanPay()
    {
        final String bowl = "object 36062 Bowl 3208 5708 1\ninventory 23879 Vial\n";
        final Host host = Play.run(FIRST_ROTATION_CREATE, bowl + "inventory 23866 Shard qty=20\ntick");
        assertActed(host, "tick 2: interact OBJECT Bowl Sing-crystal");

        final Host poor = Play.run(FIRST_ROTATION_CREATE, bowl + "inventory 23866 Shard qty=9\ntick");
        assertNotActed(poor, "OBJECT Bowl");
    }

    @Test
    void wearsCraftedGearFromTheInventory()
    {
        final Host host = Play.run(FIRST_ROTATION_EXPLORE, "player Squire 3208 5704 1 moving\ninventory 23886 Helm\ntick");
        assertActed(host, "tick 2: interact ITEM Helm");

        final Host worn = Play.run(FIRST_ROTATION_EXPLORE, "player Squire 3208 5704 1 moving\ninventory 23886 Helm\n"
                + "equipment 23886 Helm\ntick");
        assertNotActed(worn, "ITEM Helm");

        final Host still = Play.run(FIRST_ROTATION_EXPLORE, "inventory 23886 Helm\ntick");
        assertActed(still, "tick 2: interact ITEM Helm");
    }

    @Test
    void offensivePrayersWhileAttackingHeldBackAfterAnAttack()
    {
        final Host host = Play.run(FIRST_ROTATION_EXPLORE, "npc 1 9026 Rat 3209 5704 1\nplayer Squire 3208 5704 1 target=1\ntick");
        assertActed(host, "tick 2: toggle PRAYER PIETY on");

        host.play("projectile 1707 target=1\ntick");
        assertNotActed(host, "tick 3: toggle PRAYER PIETY");
    }

    @Test
    void protectionPrayersOutsideTheStartRoom()
    {
        final String dragon = EAST_ROOM + "npc 1 9033 Dragon 3228 5704 1\ntick";
        assertActed(Play.run(DEMI_BOSS_EXPLORE, dragon), "tick 2: toggle PRAYER PROTECT_FROM_MAGIC on");
        assertActed(Play.run(DEMI_BOSS_EXPLORE, "config flickMonsters true\n" + dragon), "tick 2: flick PRAYERS PROTECT_FROM_MAGIC");

        final Host attacked = Play.run(FIRST_ROTATION_EXPLORE, EAST_ROOM + "npc 1 9026 Rat 3226 5704 1 target=player\ntick");
        assertActed(attacked, "tick 2: toggle PRAYER PROTECT_FROM_MELEE on");

        final Host empty = Play.run(FIRST_ROTATION_EXPLORE, "prayer-points 0\ninventory 23882 Potion\ntick");
        assertActed(empty, "tick 2: interact ITEM Potion");

        final Host home = Play.run(FIRST_ROTATION_EXPLORE, "prayer PROTECT_FROM_MELEE on\ntick");
        assertActed(home, "tick 2: disable PRAYERS all");
    }

    @Test
    void turnsPrayersOffInTheStartRoomWhileCrafting()
    {
        // with no prayer points left and nothing to restore them, the prayer handler leaves them to this task
        final Host host = Play.run(FIRST_ROTATION_CREATE, "inventory 23879 Vial\nprayer-points 0\nprayer PIETY on\ntick");
        assertActed(host, "tick 2: toggle PRAYER PIETY off");
    }

    @Test
    void exploresTheNearestRoomOrPathsToTheDemiBossRoomThenPreparesTheFight()
    {
        // rooms are as near diagonally as straight across; the first of them is (2, 2); while the demi-boss is
        // unseen, its path explores an edge room, (2, 7)
        final Host host = Play.run(DEMI_BOSS_EXPLORE, "tick");
        assertActed(host, "tick 2: walk TILE 3192 5688 1");
        assertActed(host, "tick 2: walk TILE 3192 5752 1");

        host.get(TaskContext.class).getArea().findRooms(room -> true).forEach(room -> room.setDiscovered(true));
        host.play("tick");
        assertEquals(PREPARE_BOSS_FIGHT, host.get(TaskContext.class).getMode());

        final Host seen = Play.run(DEMI_BOSS_EXPLORE, "npc 1 9033 Dragon 3244 5704 1\ntick\nremove npc 1\ntick");
        assertActed(seen, "tick 3: walk TILE 3240 5704 1");
    }

    @Test
    void attacksTheDemiBossThenStandsWithLineOfSight()
    {
        final Host host = Play.run(DEMI_BOSS_EXPLORE, "npc 1 9033 Dragon 3212 5706 1\ntick");
        assertActed(host, "tick 2: interact NPC Dragon");

        host.play("player Squire 3208 5704 1 target=1\ntick");
        assertActed(host, "tick 3: set-destination TILE");

        // a demi-boss just outside the maze's rooms: the attack goes on, with no tile to stand on
        final Host outside = Play.run(DEMI_BOSS_EXPLORE, "player Squire 3153 5704 1 target=1\nnpc 1 9033 Dragon 3148 5704 1\ntick");
        assertEquals("Attacking Demiboss", outside.<SquireGauntlet>plugin().getManager().getCurrentTask());
    }

    @Test
    void goesHomeOnceTheDemiBossDropIsCarried()
    {
        final String orb = EAST_ROOM + "inventory 23869 Orb\n";
        final Host teleport = Play.run(DEMI_BOSS_EXPLORE, orb + "inventory 23904 Teleport\ntick");
        assertActed(teleport, "tick 2: interact ITEM Teleport");

        final Host walk = Play.run(DEMI_BOSS_EXPLORE, orb + "tick");
        assertActed(walk, "tick 2: walk TILE 3208 5704 1");

        // the offhand's drop, once the tier-3 staff is made
        final Host bow = Play.run(DEMI_BOSS_EXPLORE, EAST_ROOM + "config makeT3Offhand true\nequipment 23900 T3Staff\n"
                + "inventory 23870 Bowstring\ntick");
        assertActed(bow, "tick 2: walk TILE 3208 5704 1");

        final Host stay = Play.run(DEMI_BOSS_EXPLORE, EAST_ROOM + "inventory 23904 Teleport\ntick");
        assertNotActed(stay, "ITEM Teleport");

        // gathering extra food, it walks home with the shards and fish the plan needs (tier-1 staff 20, vial 10,
        // tier-3 staff 40), and leaves whatever it carries when the time is nearly up
        final Host ready = Play.run(ExploreMode.EXTRA_FOOD_EXPLORE, EAST_ROOM + "config makeArmour false\nconfig fishGoal 2\n"
                + "inventory 23866 Shard qty=70\ninventory 23872 Fish qty=2\ntick");
        assertActed(ready, "tick 2: walk TILE 3208 5704 1");
        final Host late = Play.run(ExploreMode.EXTRA_FOOD_EXPLORE, EAST_ROOM + "inventory 23904 Teleport\ntick-count 2000\ntick");
        assertActed(late, "tick 2001: interact ITEM Teleport");
    }

    @Test
    void entersTheBossBarrierOrLeavesWithTooFewFish()
    {
        final String barrier = "object 36149 Barrier 3210 5708 1\nobject 37339 Exit 3206 5698 1\n";
        final Host walk = Play.run(AFK, barrier + "inventory 23874 Food qty=5\ntick");
        assertActed(walk, "tick 2: set-destination TILE 3210 5708 1");

        final Host enter = Play.run(AFK, barrier + "inventory 23874 Food qty=5\nnpc 1 9021 Hunllef 3230 5730 1 size=5\ntick");
        assertActed(enter, "tick 2: interact OBJECT Barrier");

        final Host leave = Play.run(AFK, barrier + "config abortFishAmount 5\ninventory 23874 Food qty=5\ntick");
        assertActed(leave, "tick 2: interact OBJECT Exit");
    }
}
