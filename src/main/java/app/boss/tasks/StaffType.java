package app.boss.tasks;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * What the singing bowl makes: item ids, the crystal shards it costs and, for a tier-3 weapon, the demi-boss whose
 * drop it is made from.
 */
public enum StaffType
{
    TIER_1_BODY(new int[]{23889}, 80, null),
    TIER_1_HELM(new int[]{23886}, 40, null),
    TIER_1_LEGS(new int[]{23892}, 60, null),
    TIER_1_STAFF(new int[]{23898}, 20, null),
    TIER_2_STAFF(new int[]{23899}, 60, null),
    TIER_3_STAFF(new int[]{23900}, 40, Boss.DRAGON),
    TIER_3_BOW(new int[]{23903}, 40, Boss.DARK_BEAST),
    VIAL(new int[]{23879}, 10, null);

    private final int[] ids;
    private final int shards;
    private final Boss boss;

    StaffType(final int[] ids, final int shards, final Boss boss)
    {
        this.ids = ids;
        this.shards = shards;
        this.boss = boss;
    }

    public int[] getIds()
    {
        return ids;
    }

    public List<Integer> getItemIds()
    {
        return Arrays.stream(ids).boxed().collect(Collectors.toList());
    }

    public int getShards()
    {
        return shards;
    }

    public Boss getBoss()
    {
        return boss;
    }

    // The inventory holds the shards it costs and the demi-boss part it is made from
    public boolean isAffordable()
    {
        return Ingredient.CRYSTAL_SHARD.getAmount() >= shards
                && (boss == null || boss.getDrop().getRemaining() == 0);
    }
}
