/*
 * Chooses the bot's next ExploreMode for a Gauntlet-style run, based on game varbits, inventory
 * contents, nearby NPCs and state held in the shared TaskContext. Each call to run reads the
 * current mode first, and two global checks can override it: an active boss fight, or a magic
 * overhead while no tier 3 offhand is planned. A per-mode switch then moves the run forward
 * through first-rotation gathering, crafting, demi-boss exploring, tier 3 staff making,
 * preparation, extra food gathering and AFK. Most transitions return true straight after calling
 * setMode, and false means the mode was left alone.
 */
package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.runelite.api.HeadIcon;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(priority = 20, name = "Updating stage")
public class UpdatingStageTask extends Task {

    /**
     * Shared run state that this task both reads and writes, including the mode, config, areas,
     * target and boss rooms, required and pending items, and remaining ticks.
     */
    private final TaskContext context;
    /**
     * Only its list of loose items is read, and idleness requires that list to be empty.
     */
    private final LootItemsTask lootTask;

    /**
     * Guice supplies both collaborators.
     */
    @Inject
    public UpdatingStageTask(final TaskContext context, final LootItemsTask lootTask) {
        this.context = context;
        this.lootTask = lootTask;
    }

    @Override
    public boolean run() {
        ExploreMode mode = context.getMode();

        // The boss-fight varbit overrides every other mode. Returning early keeps the switch below
        // from acting on a stale mode.
        if (mode != ExploreMode.BOSS_FIGHT && Vars.getBit(NpcIdTables.bossFightVarbit) == 1) {
            context.setMode(ExploreMode.BOSS_FIGHT);
            return true;
        }

        // This applies only while a run is active and before the boss fight. If the tracker's head
        // icon is MAGIC and config does not make a tier 3 offhand, the run is abandoned.
        if (Vars.getBit(NpcIdTables.runActiveVarbit) == 1 && Vars.getBit(NpcIdTables.bossFightVarbit) != 1) {
            NpcOverheadTracker tracker = context.getOverheadTracker();
            if (!context.getConfig().makeT3Offhand() && tracker != null
                    && context.getOverheadTracker().getHeadIcon() == HeadIcon.MAGIC) {
                context.setMode(ExploreMode.GIVE_UP);
                return true;
            }
        }

        GauntletConfig config = context.getConfig();
        // The fish target is lowered by the configured deviation. For example, a goal of 25 with a
        // deviation of 3 gives 22, so a target count of 20 still counts as incomplete.
        int fishGoal = config.fishGoal() - config.fishGoalDeviation();

        switch (mode) {
            case FIRST_ROTATION_EXPLORE: {
                // Any one of these three conditions lets the first rotation end. Giving up is
                // checked before switching to crafting.
                if (hasRequiredItems() || isIdleAndSafe() || hasShardsToCraft()) {
                    if (noEnemyNearby() && context.isBossReady() && Players.getLocal().getInteracting() == null) {
                        context.setMode(ExploreMode.GIVE_UP);
                        break;
                    }

                    // Crafting needs no target room, a boss that is not ready, and more than 20
                    // crystal shards.
                    if (!context.isBossReady() && hasNoTargets()
                            && Ingredient.CRYSTAL_SHARD.getAmount() > 20) {
                        context.setMode(ExploreMode.FIRST_ROTATION_CREATE);
                        scheduleRandomExit();
                        return true;
                    }
                }
                break;
            }
            case FIRST_ROTATION_CREATE: {
                // Advances only when no vial item is in the inventory and no items are pending.
                if (lacksVialAndPendingItems() && lacksVial()) {
                    context.setMode(ExploreMode.DEMI_BOSS_EXPLORE);
                    return true;
                }
                break;
            }
            case DEMI_BOSS_EXPLORE: {
                // These transitions are checked only while the player stands inside the start
                // room.
                if (isInRegion()) {
                    if (hasRequiredItems()) {
                        context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);
                        return true;
                    } else if (config.goHomeT3() && config.makeT3Offhand()
                            && context.hasStaff(StaffType.TIER_3_STAFF) && StaffType.TIER_3_STAFF.isAffordable()) {
                        // Unlike the other transitions, this one falls through to break, so run
                        // returns false for this call.
                        context.setMode(ExploreMode.CREATING_T3_STAFF);
                    }
                }

                break;
            }
            case CREATING_T3_STAFF: {
                // Once the tier 3 staff check fails, exploring resumes.
                if (!context.hasStaff(StaffType.TIER_3_STAFF)) {
                    context.setMode(ExploreMode.DEMI_BOSS_EXPLORE);
                    return true;
                }
                break;
            }
            case PREPARE_BOSS_FIGHT: {
                // Preparation needs the player in the start room with no vial or pending items, no
                // fish in the inventory, and a start-room count of zero.
                if (isInRegion() && lacksVialAndPendingItems() && hasFishReady()) {
                    // no tier 3 weapon is left to make
                    if (!context.hasStaff(StaffType.TIER_3_STAFF)
                            && !context.hasStaff(StaffType.TIER_3_BOW)) {
                        // With more than 20 ticks left and crystal shards still required, more
                        // food is gathered first.
                        if (context.getRemainingTicks() > 20
                                && context.getRequiredItems().getOrDefault(Ingredient.CRYSTAL_SHARD, 0) > 0) {
                            context.setMode(ExploreMode.EXTRA_FOOD_EXPLORE);
                            return true;
                        }

                        boolean incompleteRequiredAmount = fishGoal > context.getTargetCount();
                        // A full inventory that already holds fish is treated as finished. A full
                        // inventory without fish leaves the mode unchanged.
                        if (Inventory.getFreeSlots() == 0
                                && context.hasIngredients(ingredient -> ingredient == Ingredient.FISH)) {
                            context.setMode(ExploreMode.AFK);
                            return true;
                        }

                        if (Inventory.getFreeSlots() == 0) {
                            return false;
                        }

                        // With the fish target unmet and more than 20 ticks left, the run goes AFK
                        // only if a matching undiscovered room exists and no boss room is known.
                        // Otherwise it explores for extra food.
                        if (incompleteRequiredAmount && context.getRemainingTicks() > 20) {
                            Area area = context.getArea();
                            // nearest undiscovered room that borders the start room
                            if (!area.findRooms(room -> !room.isDiscovered()).stream()
                                    .filter(room -> area.getAdjacentRooms(room)
                                            .stream()
                                            .anyMatch(adjacent -> !adjacent.isOutsideStartRoom()))
                                    .min(Comparator.comparing(Room::indexDistance)).isPresent())
                                if (context.getBossRoom() == null) {
                                    context.setMode(ExploreMode.AFK);
                                    return true;
                                }
                            context.setMode(ExploreMode.EXTRA_FOOD_EXPLORE);
                            return true;
                        }

                        context.setMode(ExploreMode.AFK);
                        return true;
                    } else {
                        context.setMode(ExploreMode.DEMI_BOSS_EXPLORE);
                        return true;
                    }
                }

                break;
            }
            case EXTRA_FOOD_EXPLORE: {
                final int remainingTicks = context.getRemainingTicks();

                // With 20 or fewer ticks left, the run returns to preparation if a vial or pending
                // item remains, or if at least 4 fish are held.
                if (remainingTicks <= 20 && (!lacksVialAndPendingItems() || Ingredient.FISH.getAmount() >= 4)) {
                    context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);
                    return true;
                }

                if (isInRegion() && hasRequiredItems()) {
                    // In the start room with all required items, preparation resumes once the
                    // inventory is full or the target count reaches the fish goal.
                    if (Inventory.getFreeSlots() == 0 || fishGoal <= context.getTargetCount()) {
                        context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false when there is no local player, which blocks every transition gated on being in
     * the start room.
     */
    private boolean isInRegion() {
        final Player local = Players.getLocal();

        if (isNull(local)) {
            return false;
        }
        return context.getArea().getStartRoom().containsPoint(local.getWorldLocation());
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    /**
     * Every entry of the required-items map must be met by the inventory count of that
     * ingredient's ids. An empty map returns true.
     */
    private boolean hasRequiredItems() {
        for (Map.Entry<Ingredient, Integer> entry : context.getRequiredItems().entrySet()) {
            Ingredient ingredient = entry.getKey();
            int requiredCount = entry.getValue();
            if (Inventory.getCount(true, ingredient.getIds()) < requiredCount) {
                return false;
            }
        }

        return true;
    }

    private boolean hasNoTargets() {
        return context.getTargetRoom() == null;
    }

    /**
     * A missing local player counts as not safe. Otherwise this is true only when no living NPC
     * matches either id-range predicate.
     */
    private boolean noEnemyNearby() {
        if (isNull(Players.getLocal())) {
            return false;
        }
        return isNull(NPCs.getNearest(npc -> (NpcIdTables.isLowerRangeNpc.or(NpcIdTables.isUpperRangeNpc)).test(npc) && !npc.isDead()));
    }

    /**
     * True only when the inventory holds none of the vial item ids and the pending list is empty.
     */
    private boolean lacksVialAndPendingItems() {
        List<Item> pending = context.getPendingItems();
        return isNull(Inventory.getFirst(item -> StaffType.VIAL.getItemIds().contains(item.getId())))
                && pending.isEmpty();
    }

    /**
     * True when the inventory holds no fish ids and the start room's count is zero.
     */
    private boolean hasFishReady() {
        return !Inventory.contains(Ingredient.FISH.getIds()) && context.getArea().getStartRoom().getCount() == 0;
    }

    /**
     * Every condition must hold: no target room, no living enemy, no loose items left by the loot
     * task, and no known boss room.
     */
    private boolean isIdleAndSafe() {
        return hasNoTargets() && noEnemyNearby() && lootTask.getLooseItems().isEmpty()
                && context.getBossRoom() == null;
    }

    /**
     * Requires more than 40 crystal shards while the boss is not ready.
     */
    private boolean hasShardsToCraft() {
        return !context.isBossReady() && Ingredient.CRYSTAL_SHARD.getAmount() > 40;
    }

    /**
     * The same vial lookup as lacksVialAndPendingItems, but ignoring pending items.
     */
    private boolean lacksVial() {
        return isNull(Inventory.getFirst(item -> StaffType.VIAL.getItemIds().contains(item.getId())));
    }

    // on a testing client, exits the process after a random number of minutes
    private void scheduleRandomExit() {
        final RSClient client = (RSClient) Static.getClient();
        // On a non-testing client this does nothing. On a testing client, each call creates a new
        // single-thread scheduler that exits the JVM after a delay of between 5 and 35 minutes
        // drawn from Rand.
        if (client.isTesting()) {
            int startDelay = Rand.nextInt(5, 35);
            Executors.newSingleThreadScheduledExecutor()
                    .schedule(() -> System.exit(0), startDelay, TimeUnit.MINUTES);
        }
    }
}
