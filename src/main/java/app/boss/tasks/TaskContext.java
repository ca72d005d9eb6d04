package app.boss.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

/**
 * The state of a run: it follows the game each tick (the mode, the maze and what is known of it, the Hunllef) and
 * answers the tasks with what the plan still needs.
 */
@Singleton
public class TaskContext
{
    private static final int POTIONS_NEEDED = 2;
    // Ticks a run has before the boss fight, and the ticks left at which it hurries home
    private static final int PREPARATION_TICKS = 1000;
    private static final int LATE_TICKS = 100;
    private static final int[] HUNLLEF_IDS = {9021, 9022, 9023, 9024, 9035, 9036, 9037, 9038};
    private static final int WATER_VIAL_ID = 23880;

    private final EventBus eventBus;
    @Getter
    private final GauntletConfig config;
    @Getter
    private final NpcCooldownTracker session;

    @Getter
    @Setter
    private ExploreMode mode = ExploreMode.OUTSIDE;
    @Getter
    private Area area;
    @Getter
    private NpcOverheadTracker overheadTracker;
    @Getter
    private boolean active;
    private boolean started;
    private boolean inBossArena;
    private int startTick;

    @Inject
    public TaskContext(final EventBus eventBus, final GauntletConfig config, final NpcCooldownTracker session)
    {
        this.eventBus = eventBus;
        this.config = config;
        this.session = session;
    }

    public void start()
    {
        started = true;
        eventBus.register(this);
    }

    public void stop()
    {
        started = false;
        eventBus.unregister(this);
    }

    public boolean isStopped()
    {
        return !started;
    }

    @Subscribe
    public void onGameTick(final GameTick event)
    {
        active = Vars.getBit(NpcIdTables.runActiveVarbit) == 1;
        if (!active)
        {
            mode = ExploreMode.OUTSIDE;
            area = null;
            inBossArena = false;
            overheadTracker = null;
            return;
        }
        final Player local = Players.getLocal();
        if (local == null)
        {
            return;
        }
        final WorldPoint location = local.getWorldLocation();
        if (area == null)
        {
            area = new Area(location);
            mode = ExploreMode.FIRST_ROTATION_EXPLORE;
            startTick = Static.getClient().getTickCount();
        }
        if (!inBossArena && Vars.getBit(NpcIdTables.bossFightVarbit) == 1)
        {
            area = new Area(location);
            inBossArena = true;
        }
        final Room room = area.getRoomAt(location);
        if (room != null)
        {
            room.setDiscovered(true);
        }
        for (NPC npc : NPCs.getAll(npc -> Boss.fromId(npc.getId()) != null))
        {
            final Room seen = area.getRoomAt(npc.getWorldLocation());
            if (seen != null)
            {
                seen.setDemiBoss(Boss.fromId(npc.getId()));
            }
        }
        final NPC hunllef = NPCs.getNearest(npc -> Arrays.stream(HUNLLEF_IDS).anyMatch(id -> id == npc.getId()));
        if (hunllef == null)
        {
            overheadTracker = null;
        }
        else if (overheadTracker == null || overheadTracker.getNpc() != hunllef)
        {
            overheadTracker = new NpcOverheadTracker(hunllef);
        }
    }

    public int getRemainingTicks()
    {
        return PREPARATION_TICKS - (Static.getClient().getTickCount() - startTick);
    }

    public boolean shouldLeaveImmediately()
    {
        return getRemainingTicks() <= LATE_TICKS;
    }

    // The plan still has this gear to make
    public boolean hasStaff(final StaffType type)
    {
        return getNeededStaffTypes().contains(type);
    }

    private static boolean isHeld(final StaffType type)
    {
        return Inventory.contains(type.getIds()) || Equipment.contains(type.getIds());
    }

    public List<StaffType> getStaffTypes()
    {
        return Arrays.stream(StaffType.values()).filter(TaskContext::isHeld).collect(Collectors.toList());
    }

    // Tier-1 gear (the staff until the tier-3 staff made from it is held), a vial for each potion still to make,
    // the tier-3 staff and, as offhand, the tier-3 bow
    public List<StaffType> getNeededStaffTypes()
    {
        final List<StaffType> needed = new ArrayList<>();
        for (StaffType type : List.of(StaffType.TIER_1_STAFF, StaffType.TIER_1_HELM, StaffType.TIER_1_BODY, StaffType.TIER_1_LEGS))
        {
            if (!isHeld(type) && (type == StaffType.TIER_1_STAFF ? !isHeld(StaffType.TIER_3_STAFF) : config.makeArmour()))
            {
                needed.add(type);
            }
        }
        if (Inventory.getCount(item -> isPotionStep(item.getId())) < POTIONS_NEEDED)
        {
            needed.add(StaffType.VIAL);
        }
        if (!isHeld(StaffType.TIER_3_STAFF))
        {
            needed.add(StaffType.TIER_3_STAFF);
        }
        if (config.makeT3Offhand() && !isHeld(StaffType.TIER_3_BOW))
        {
            needed.add(StaffType.TIER_3_BOW);
        }
        return needed;
    }

    // A vial, filled or not, or a potion made from one
    private static boolean isPotionStep(final int itemId)
    {
        return StaffType.VIAL.getItemIds().contains(itemId) || itemId == WATER_VIAL_ID || isPotion(itemId);
    }

    // A potion, unfinished or finished
    private static boolean isPotion(final int itemId)
    {
        return NpcIdTables.dustTargetIds.contains(itemId) || NpcIdTables.finishedPotionIds.contains(itemId);
    }

    public int getRequiredPotions()
    {
        return POTIONS_NEEDED;
    }

    // The demi-boss whose drop the next needed tier-3 weapon is made from
    public Boss getBoss()
    {
        return getNeededStaffTypes().stream().map(StaffType::getBoss).filter(boss -> boss != null).findFirst().orElse(null);
    }

    // The room where that demi-boss was seen, null until it is
    public Room getBossRoom()
    {
        final Boss boss = getBoss();
        if (area == null || boss == null)
        {
            return null;
        }
        final List<Room> rooms = area.findRooms(room -> room.getDemiBoss() == boss);
        return rooms.isEmpty() ? null : rooms.get(0);
    }

    public boolean isBossReady()
    {
        return isHeld(StaffType.TIER_3_STAFF) || isHeld(StaffType.TIER_3_BOW);
    }

    // What the inventory must hold: shards for the needed gear, the raw fish that the fish goal still lacks once the
    // fish cooked and dropped are counted, a herb for each potion still to make
    public Map<Ingredient, Integer> getRequiredItems()
    {
        final Map<Ingredient, Integer> required = new EnumMap<>(Ingredient.class);
        required.put(Ingredient.CRYSTAL_SHARD, getNeededStaffTypes().stream().mapToInt(StaffType::getShards).sum());
        required.put(Ingredient.FISH, config.fishGoal() - getCookedAndDroppedFish());
        required.put(Ingredient.HERB, POTIONS_NEEDED - Inventory.getCount(item -> isPotion(item.getId())));
        return required;
    }

    // How many of each required ingredient are still needed (negative when there are more than enough)
    public Map<Ingredient, Integer> getResourceCounts()
    {
        final Map<Ingredient, Integer> counts = new EnumMap<>(Ingredient.class);
        getRequiredItems().forEach((ingredient, required) -> counts.put(ingredient, required - ingredient.getAmount()));
        return counts;
    }

    public int getResourceCount()
    {
        return getResourceCounts().values().stream().mapToInt(count -> Math.max(0, count)).sum();
    }

    // Every ingredient that matches is held in the required amount
    public boolean hasIngredients(final Predicate<Ingredient> filter)
    {
        return getResourceCounts().entrySet().stream().filter(e -> filter.test(e.getKey())).allMatch(e -> e.getValue() <= 0);
    }

    public boolean isHarvestComplete()
    {
        return hasIngredients(ingredient -> true);
    }

    public boolean isGathering()
    {
        return !isHarvestComplete();
    }

    // Raw and cooked fish carried and the fish dropped in the start room
    public int getTargetCount()
    {
        return Ingredient.FISH.getAmount() + getCookedAndDroppedFish();
    }

    private int getCookedAndDroppedFish()
    {
        return Inventory.getCount(true, NpcIdTables.foodItemIds.get(0)) + (area == null ? 0 : area.getStartRoom().getCount());
    }

    public List<Item> getInventoryItems(final Ingredient ingredient)
    {
        return Inventory.getAll(item -> ingredient.getItemIds().contains(item.getId()));
    }

    // The shards that the singing bowl can still turn into needed gear
    public List<Item> getPendingItems()
    {
        return getNeededStaffTypes().stream().anyMatch(StaffType::isAffordable)
                ? getInventoryItems(Ingredient.CRYSTAL_SHARD) : Collections.emptyList();
    }

    public boolean isLootable(final int itemId)
    {
        return isPriorityItem(itemId) || getResourceCounts().entrySet().stream()
                .anyMatch(e -> e.getValue() > 0 && e.getKey().getItemIds().contains(itemId));
    }

    public boolean isPriorityItem(final int itemId)
    {
        final Boss boss = getBoss();
        return boss != null && boss.getDrop().contains(itemId);
    }

    // The nearest node of an ingredient still needed
    public TileObject getTargetResource()
    {
        final Map<Ingredient, Integer> counts = getResourceCounts();
        return TileObjects.getNearest(object -> counts.entrySet().stream()
                .anyMatch(e -> e.getValue() > 0 && Arrays.stream(e.getKey().getNodeIds()).anyMatch(id -> id == object.getId())));
    }

    public Room getTargetRoom()
    {
        final TileObject target = getTargetResource();
        return area == null || target == null ? null : area.getRoomAt(target.getWorldLocation());
    }

    public GameObject getOutlineObject()
    {
        final TileObject target = getTargetResource();
        return target instanceof GameObject ? (GameObject) target : null;
    }

    public Room getCurrentRoom()
    {
        final Player local = Players.getLocal();
        return area == null || local == null ? null : area.getRoomAt(local.getWorldLocation());
    }

    public List<Room> getPathRooms()
    {
        final Room target = getTargetRoom();
        final Player local = Players.getLocal();
        return target == null || local == null ? null : area.findPath(local.getWorldLocation(), target);
    }

    // There is no room left to carry what exploring finds
    public boolean isExploreBlocked()
    {
        return Inventory.isFull();
    }

    public boolean shouldGoHome()
    {
        final Boss boss = getBoss();
        return boss != null && boss.getDrop().getRemaining() == 0;
    }

    public boolean isReadyToReturn()
    {
        final Player local = Players.getLocal();
        return area != null && local != null && !area.getStartRoom().containsPoint(local.getWorldLocation());
    }

    // Walks to the next room on the path through discovered rooms, else straight to the room's centre
    public boolean walkTo(final Room room, final WorldPoint from)
    {
        if (room == null || room.containsPoint(from))
        {
            return false;
        }
        final List<Room> path = area == null ? Collections.emptyList() : area.findPath(from, room);
        Movement.walkTo(path.size() > 1 ? path.get(1).getCenter() : room.getCenter());
        return true;
    }
}
