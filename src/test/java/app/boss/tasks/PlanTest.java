/*
 * Checks the plan that TaskContext builds after one tick: which staff types are still needed,
 * which demi-boss and room that need points to, and how many of each ingredient to gather. GEAR
 * wears the tier-1 staff and armour and carries two potions, so only the weapon choices and the
 * resource config vary between cases.
 */
package app.boss.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import gg.normetro.client.Host;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlanTest
{
    private static final String GEAR = "equipment 23898 Staff\nequipment 23886 Helm\nequipment 23889 Body\n"
            + "equipment 23892 Legs\ninventory 23882 Potion\ninventory 23882 Potion\n";

    @Test
    void theDemiBossIsTheOneWhoseDropTheNextTierThreeWeaponNeeds()
    {
        final TaskContext staff = Play.start(Play.RUN + GEAR + "tick").get(TaskContext.class);
        assertEquals(List.of(StaffType.TIER_3_STAFF), staff.getNeededStaffTypes());
        assertSame(Boss.DRAGON, staff.getBoss());

        final Host offhand = Play.start(Play.RUN + GEAR + "config makeT3Offhand true\nequipment 23900 T3Staff\n"
                + "npc 1 9034 Beast 3244 5704 1\ntick");
        final TaskContext context = offhand.get(TaskContext.class);
        assertSame(Boss.DARK_BEAST, context.getBoss());
        // The Beast at x 3244 is in the room based at 3232 (16-tile rooms east of the start room's
        // base 3200, which is room 3), so it is room (5, 3).
        assertSame(context.getArea().getRooms()[5][3], context.getBossRoom());

        // the tier-3 staff is made from the tier-1 staff, which is not asked for again
        final TaskContext done = Play.start(Play.RUN + GEAR + "equipment 23900 T3Staff\nremove equipment 23898\ntick")
                .get(TaskContext.class);
        assertEquals(List.of(), done.getNeededStaffTypes());
        assertNull(done.getBoss());
    }

    @Test
    void resourceCountsAreWhatTheInventoryStillLacks()
    {
        final TaskContext context = Play.start(Play.RUN + GEAR + "config fishGoal 10\ninventory 23872 Fish qty=4\n"
                + "inventory 23866 Shard qty=50\ntick").get(TaskContext.class);
        // Set after the tick but before the getters, so the counts below must read the start
        // room's count when they are called.
        context.getArea().getStartRoom().setCount(3);
        // the raw fish to carry are what the goal lacks once the fish dropped in the start room are counted
        assertEquals(7, context.getRequiredItems().get(Ingredient.FISH));
        assertEquals(3, context.getResourceCounts().get(Ingredient.FISH));
        assertEquals(-10, context.getResourceCounts().get(Ingredient.CRYSTAL_SHARD));
        assertEquals(0, context.getResourceCounts().get(Ingredient.HERB));
    }
}
