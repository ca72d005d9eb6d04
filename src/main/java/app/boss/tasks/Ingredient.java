package app.boss.tasks;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.unethicalite.api.items.Inventory;

/**
 * What a run gathers and carries: its item ids, the most of it the run uses and, for what is harvested, the ids of
 * the nodes it comes from.
 */
public enum Ingredient
{
    FISH(new int[]{23872}, 28, new int[]{36068}),
    CRYSTAL_SHARD(new int[]{23866}, 250, new int[0]),
    CRYSTAL_DUST(new int[]{23867}, 250, new int[0]),
    CRYSTAL_ORB(new int[]{23869}, 1, new int[0]),
    HERB(new int[]{23875}, 4, new int[]{36070});

    private final int[] ids;
    private final int limit;
    private final int[] nodeIds;

    Ingredient(final int[] ids, final int limit, final int[] nodeIds)
    {
        this.ids = ids;
        this.limit = limit;
        this.nodeIds = nodeIds;
    }

    public int[] getIds()
    {
        return ids;
    }

    public List<Integer> getItemIds()
    {
        return Arrays.stream(ids).boxed().collect(Collectors.toList());
    }

    public int getLimit()
    {
        return limit;
    }

    public int[] getNodeIds()
    {
        return nodeIds;
    }

    // How many the inventory holds, stacks counted by their quantity
    public int getAmount()
    {
        return Inventory.getCount(true, ids);
    }
}
