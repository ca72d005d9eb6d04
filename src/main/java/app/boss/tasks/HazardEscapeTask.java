/*
 * Keeps the player off hazard tiles, outside the tracked boss's footprint and away from tornado
 * NPCs during a boss fight, choosing a tile to walk to on each execute call. execute reads the
 * player's position and current destination, then moves only when standing somewhere unsafe or
 * when a tornado is close, using findSafeTileNear for the first case and findNearestSafeTile for
 * the second. Both searches rest on three tile tests: isInLocalRegion, isOnSafeFloor and
 * isInBossArea. onNpcSpawned feeds tornado spawns into the shared cooldown tracker that execute
 * later reads through hasLockTimer.
 */
package app.boss.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GroundObject;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.scene.Tiles;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Escaping hazard",
        priority = 8
)
@Singleton
public class HazardEscapeTask extends PrayerTask {
    /**
     * Escape trigger distance when safeBossFight is on; getHazardObjects also uses it as the tile
     * shift toward the room centre.
     */
    private static final int HAZARD_FIND_LIMIT_BOSS = 3;
    /**
     * Escape trigger distance when safeBossFight is off.
     */
    private static final int HAZARD_FIND_LIMIT_NO_TIMER = 2;
    private static final int SAFE_TILE_SEARCH_RADIUS = 12;
    private static final int MAX_PATH_STEPS = 100;
    /**
     * Sentinel distance meaning no tornado, and the starting value of each running minimum in
     * findBestNeighbor.
     */
    private static final int NO_NPC_DISTANCE = 999;
    private final NpcCooldownTracker tracker;

    @Inject
    public HazardEscapeTask(TaskContext ctx, NpcCooldownTracker tracker) {
        super(ctx, ExploreMode.BOSS_FIGHT);
        this.tracker = tracker;
    }

    public boolean isSafeTile(WorldPoint point) {
        return isInLocalRegion(point) && isOnSafeFloor(point) && !isInBossArea(point);
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        if (null == local) return false;

        WorldPoint destination = Movement.getDestination();
        NPC nearestTornado = getNearestNpc(local.getWorldLocation());
        boolean inBossArea = isInBossArea(local.getWorldLocation());
        int distanceToTornado = nearestTornado != null
                ? nearestTornado.getWorldLocation().distanceTo(local.getWorldLocation())
                : NO_NPC_DISTANCE;
        boolean safeBossFight = context.getConfig().safeBossFight();
        final int maxDistanceToEscape = safeBossFight ? HAZARD_FIND_LIMIT_BOSS : HAZARD_FIND_LIMIT_NO_TIMER;

        boolean tornadoTooClose = nearestTornado != null && maxDistanceToEscape >= distanceToTornado;
        boolean localOnSafeFloor = isOnSafeFloor(local.getWorldLocation());

        // While the player is already walking along a straight line that isPathSafe accepts, and
        // is not interacting, the current walk is left alone so it is not replaced every tick.
        if (null != destination) {
            if (null == local.getInteracting()
                    && local.isMoving()
                    && !destination.equals(local.getWorldLocation())
                    && isPathSafe(buildLinePath(destination, local.getWorldLocation()))) {
                return false;
            }
        }

        // Standing on a hazard or in the boss footprint takes priority over dodging. The
        // destination is reset unless the player is already moving to the same tile.
        if (!localOnSafeFloor || inBossArea) {
            WorldPoint best = findSafeTileNear(local.getWorldLocation());
            if (best != null && (!best.equals(destination) || !local.isMoving())) {
                ScenePoint point = ScenePoint.fromWorld(best);
                Movement.setDestination(point.getX(), point.getY());
                return true;
            }
        }

        if (nearestTornado != null) {
            // True only with a tracked overhead showing the ranged head icon, an empty weapon slot
            // and safeBossFight off; it then disables the lock-timer escape below.
            boolean useMidwalkerRuby = context.getOverheadTracker() != null && context.getOverheadTracker().getHeadIcon() == HeadIcon.RANGED
                    && Equipment.fromSlot(EquipmentInventorySlot.WEAPON) == null && !safeBossFight;
            WorldPoint safe = findNearestSafeTile(local.getWorldLocation());
            if (null != safe) {
                int safeTileDistance = nearestTornado.getWorldLocation().distanceTo(safe);
                // The && binds tighter than ||, so an escape happens when a tornado is within the
                // trigger distance, or when the lock timer runs and the chosen tile is farther
                // from the tornado than the player. Example: tornado 4 tiles away, safe tile 6
                // tiles from it, timer active, so the player moves.
                if (tornadoTooClose || !useMidwalkerRuby && tracker.hasLockTimer() && safeTileDistance > distanceToTornado) {
                    ScenePoint point = ScenePoint.fromWorld(safe);
                    Movement.setDestination(point.getX(), point.getY());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The path runs target first. A leading run of points failing isOnSafeFloor, or inside the
     * boss footprint, is tolerated. After the first point clear of either, any later failing point
     * rejects the whole path. An empty path throws.
     */
    public boolean isPathSafe(List<WorldPoint> path) {
        boolean firstInBoss = isInBossArea(path.get(0));
        boolean firstOnHazard = !isOnSafeFloor(path.get(0));
        for (WorldPoint point : path) {
            boolean onHazard = !isOnSafeFloor(point);
            boolean inBossArea = isInBossArea(point);

            if (firstOnHazard && !onHazard) {
                firstOnHazard = false;
            } else if (!firstOnHazard && onHazard) {
                return false;
            }

            if (firstInBoss && !inBossArea) {
                firstInBoss = false;
            } else if (!firstInBoss && inBossArea) {
                return false;
            }
        }
        // The last point is the player's own tile when the path comes from buildLinePath, so
        // standing on a hazard or inside the boss makes the path unsafe.
        return !isInBossArea(path.get(path.size() - 1)) && isOnSafeFloor(path.get(path.size() - 1));
    }


    public WorldPoint findSafeTileNear(WorldPoint point) {
        if (null == point) return null;

        // Searches square rings of growing Chebyshev radius; radius 1 checks 8 tiles, radius 2
        // checks 16. The first acceptable tile in dx-then-dy scan order wins, which need not be
        // the closest in straight-line distance. The start tile itself is never tested, and null
        // is returned if nothing within 12 rings qualifies.
        for (int radius = 1; radius <= SAFE_TILE_SEARCH_RADIUS; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    // only the ring at the current radius
                    if (Math.abs(dx) != radius && Math.abs(dy) != radius) continue;

                    WorldPoint position = point.dx(dx).dy(dy);
                    if (isInLocalRegion(position) && isOnSafeFloor(position) && !isInBossArea(position)) {
                        return position;
                    }
                }
            }
        }
        return null;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned spawned) {
        // Tornado spawns start a cooldown in the shared tracker; execute relies on its
        // hasLockTimer result.
        if (NpcIdTables.tornadoIds.contains(spawned.getNpc().getId())) {
            tracker.setCooldown(spawned.getNpc());
        }
    }

    public WorldPoint findNearestSafeTile(WorldPoint point) {
        List<AbstractMap.SimpleEntry<WorldPoint, Integer>> neighbors = new LinkedList<>();

        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                // The (0, 0) direction yields null. A direction whose first tile is unacceptable
                // returns the start entry, which the filter below removes.
                neighbors.add(findBestNeighbor(
                        new AbstractMap.SimpleEntry<>(point, NO_NPC_DISTANCE),
                        dx,
                        dy));
            }
        }

        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> byValue = Comparator.comparingInt(AbstractMap.SimpleEntry::getValue);
        NpcOverheadTracker overhead = context.getOverheadTracker();
        // Entries compare by the smallest tornado distance seen along the walk, then by integer
        // distance from the boss NPC's position.
        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> compare = byValue
                .thenComparing(Comparator.comparingInt(entry -> overhead == null ? 0 : (int) entry.getKey().distanceToHypotenuse(overhead.getNpc().getWorldLocation())));


        // Pick the walk whose closest approach to a hazard NPC is largest. Ties go to the tile
        // farthest from the boss, when one is tracked. At most 8 walks, one per neighbouring direction.
        return neighbors.stream()
                .filter(Objects::nonNull)
                .filter(entry -> !entry.getKey().equals(point))
                .max(compare)
                .map(AbstractMap.SimpleEntry::getKey)
                .orElse(null);
    }

    /**
     * Walks from previous one step at a time by (dx, dy) while tiles stay
     * acceptable. An axis-aligned step also branches one tile to each side, and each branch then
     * continues diagonally. Every call moves one tile along a fixed non-zero axis, and the local
     * region is bounded, so the recursion always ends.
     */
    private AbstractMap.SimpleEntry<WorldPoint, Integer> findBestNeighbor(AbstractMap.SimpleEntry<WorldPoint, Integer> previous, int dx, int dy) {
        final WorldPoint start = previous.getKey();
        if (0 == dx && 0 == dy) return null;

        final WorldPoint position = start.dx(dx).dy(dy);
        // A tile counts only if it is outside the boss footprint, on safe floor and inside the
        // local region, the same tests as isSafeTile.
        boolean acceptable = !isInBossArea(position) && isOnSafeFloor(position) && isInLocalRegion(position);

        if (acceptable) {
            NPC nearestNpc = getNearestNpc(position);
            int value = nearestNpc != null ? (int) nearestNpc.getWorldLocation().distanceToHypotenuse(position) : NO_NPC_DISTANCE;
            // Carries the minimum so far. Distances 5, 3, then 4 along a walk leave the value at
            // 3, the closest approach to a tornado.
            value = value < previous.getValue() ? value : previous.getValue();
            AbstractMap.SimpleEntry<WorldPoint, Integer> pair = new AbstractMap.SimpleEntry<>(position, value);

            List<AbstractMap.SimpleEntry<WorldPoint, Integer>> found = new LinkedList<>();
            found.add(findBestNeighbor(pair, dx, dy));
            if (0 == dx) {
                found.add(findBestNeighbor(pair, 1, dy));
                found.add(findBestNeighbor(pair, -1, dy));
            }
            if (0 == dy) {
                found.add(findBestNeighbor(pair, dx, 1));
                found.add(findBestNeighbor(pair, dx, -1));
            }
            // Branch results compare by that minimum, then by distance from the tile before this
            // step, so ties favour the walk that ended farther away.
            Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> compare = Comparator.<AbstractMap.SimpleEntry<WorldPoint, Integer>>comparingInt(AbstractMap.SimpleEntry::getValue)
                    .thenComparing(Comparator.comparingInt(entry -> (int) entry.getKey().distanceToHypotenuse(previous.getKey())));
            return found.stream().filter(Objects::nonNull).max(compare).orElse(null);
        }
        // Stepping onto an unacceptable tile ends the walk at the last acceptable tile with its
        // value unchanged.
        return previous;
    }

    public boolean isInLocalRegion(WorldPoint point) {
        Area area = context.getArea();
        // With no area loaded every tile is outside the region, which makes both safe-tile
        // searches return null.
        if (null == area) return false;

        Room room = area.getStartRoom();
        // Covers a 12 by 12 inclusive box inset 2 tiles from the start room's base. Base x 100
        // gives x from 102 to 113.
        int startX = room.getBaseX() + 2;
        int startY = room.getBaseY() + 2;
        int endX = startX + 11;
        int endY = startY + 11;

        return point.getX() >= startX && point.getY() >= startY && point.getX() <= endX && point.getY() <= endY;
    }

    public boolean isOnSafeFloor(WorldPoint point) {
        Tile tile = Tiles.getAt(point);
        // A tile with no scene data or no ground object counts as safe floor; only a ground object
        // whose id is not in safeFloorIds counts as a hazard.
        if (null == tile) return 1 == 1;

        GroundObject groundObject = tile.getGroundObject();
        if (null == groundObject) return 1 == 1;

        return NpcIdTables.safeFloorIds.contains(groundObject.getId());
    }

    public boolean isInBossArea(WorldPoint point) {
        NpcOverheadTracker overhead = context.getOverheadTracker();
        if (null == overhead) return false;

        NPC npc = overhead.getNpc();
        if (null == npc) return false;

        // Tests membership in every tile covered by the tracked NPC's world area, so a larger NPC
        // blocks more tiles.
        return npc.getWorldArea().toWorldPointList().contains(point);
    }

    public List<WorldPoint> getHazardObjects() {
        Area area = context.getArea();
        if (null == area) return Collections.emptyList();

        WorldPoint center = area.getStartRoom().getCenter();
        if (null == Static.getClient().getLocalPlayer()) return Collections.emptyList();

        // Collects every scene object whose id is in hazardObjectIds.
        List<TileObject> bad = TileObjects.getAll(object -> Predicates.ids(NpcIdTables.hazardObjectIds).test(object));

        int centerX = center.getX();
        int centerY = center.getY();
        return bad.stream()
                .map(object -> {
                    WorldPoint point = object.getWorldLocation();
                    if (point.getX() > centerX + HAZARD_FIND_LIMIT_BOSS) return point.dx(-HAZARD_FIND_LIMIT_BOSS);
                    if (point.getX() < centerX - HAZARD_FIND_LIMIT_BOSS) return point.dx(HAZARD_FIND_LIMIT_BOSS);
                    if (point.getY() > centerY + HAZARD_FIND_LIMIT_BOSS) return point.dy(-HAZARD_FIND_LIMIT_BOSS);
                    return point.dy(HAZARD_FIND_LIMIT_BOSS);
                })
                .collect(Collectors.toList());
    }

    public NPC getNearestNpc(WorldPoint point) {
        // Only NPCs with a tornado id count; returns null when none is present.
        return NPCs.getNearest(point, npc -> NpcIdTables.tornadoIds.contains(npc.getId()));
    }

    public List<WorldPoint> buildLinePath(WorldPoint target, WorldPoint current) {
        WorldPoint position = current;
        int count = 0;
        LinkedList<WorldPoint> path = new LinkedList<>();
        path.add(current);
        // Each step moves one tile along the sign of both axis differences, so the line runs
        // diagonally until one axis matches and then straight. From (0,0) to (3,1): (1,1), (2,1),
        // then (3,1) ends the loop. At most 100 intermediate points are added before the target is
        // appended.
        while (!(position = position.dx((int) Math.signum(target.getX() - position.getX()))
                .dy((int) Math.signum(target.getY() - position.getY())))
                .equals(target) && count++ < MAX_PATH_STEPS) {
            path.add(position);
        }
        path.add(target);
        // Reversed so the target comes first and the current tile last, the order isPathSafe
        // expects.
        Collections.reverse(path);
        return path;
    }
}
