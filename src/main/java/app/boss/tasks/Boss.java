package app.boss.tasks;

import java.util.Arrays;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.api.items.Inventory;

/**
 * The demi-bosses a run hunts for the parts of its tier-3 weapons: their npc ids (normal, corrupted), the part they
 * drop, the range they attack from and the prayer that protects from them.
 */
public enum Boss
{
    DRAGON(new int[]{9033, 9047}, new int[]{23869}, 10, Prayer.PROTECT_FROM_MAGIC),
    DARK_BEAST(new int[]{9034, 9048}, new int[]{23870}, 10, Prayer.PROTECT_FROM_MISSILES);

    private final int[] npcIds;
    private final Drop drop;
    private final int range;
    private final Prayer prayer;

    Boss(final int[] npcIds, final int[] dropIds, final int range, final Prayer prayer)
    {
        this.npcIds = npcIds;
        this.drop = new Drop(dropIds);
        this.range = range;
        this.prayer = prayer;
    }

    public static Boss fromId(final int npcId)
    {
        return Arrays.stream(values()).filter(boss -> boss.matches(npcId)).findFirst().orElse(null);
    }

    public boolean matches(final NPC npc)
    {
        return matches(npc.getId());
    }

    private boolean matches(final int npcId)
    {
        return Arrays.stream(npcIds).anyMatch(id -> id == npcId);
    }

    public int[] getDemiboss()
    {
        return npcIds;
    }

    public Drop getDrop()
    {
        return drop;
    }

    public int getRange()
    {
        return range;
    }

    public Prayer getPrayer()
    {
        return prayer;
    }

    public static final class Drop
    {
        private final int[] ids;

        private Drop(final int[] ids)
        {
            this.ids = ids;
        }

        public int[] getIds()
        {
            return ids;
        }

        public boolean contains(final int itemId)
        {
            return Arrays.stream(ids).anyMatch(id -> id == itemId);
        }

        // The run needs one until it is carried
        public int getRemaining()
        {
            return Inventory.getCount(true, ids) > 0 ? 0 : 1;
        }
    }
}
