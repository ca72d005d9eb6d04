/*
 * Picks a nearby NPC and attacks it so that crystal shards get collected, but only in the three
 * explore modes passed to PrayerTask. When the chosen NPC is more than 10 tiles away, the task
 * walks toward it room by room or uses a listed inventory item instead. execute returns false to
 * let other tasks act, and true once it has acted or an interaction is already under way.
 * lastAttackTick is the only state kept between calls and sets a five-tick gap. The static block
 * fills constants and then strings before any instance runs, and strings supplies the interact
 * actions.
 */
package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Attacking for Crystals", priority = 2, blocking = true)
public class CrystalAttackTask extends PrayerTask {
    private final NpcCooldownTracker tracker;
    /**
     * Client tick at which an ongoing interaction was last seen; zero means never, so the cooldown
     * check is skipped.
     */
    private int lastAttackTick = 0;

    @Inject
    public CrystalAttackTask(TaskContext context, NpcCooldownTracker tracker) {
        super(context, new ExploreMode[]{ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE,
                ExploreMode.EXTRA_FOOD_EXPLORE});
        this.tracker = tracker;
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        if (isNull(local)) return false;
        int tickCount = Static.getClient().getTickCount();
        // The tick count is read before these checks but only used by the cooldown and the stamp
        // below.
        if (!context.isActive() || SquireGauntlet.isPaused()) return false;
        if (nonNull(context.getTargetResource()) && nonNull(local.getInteracting())) {
            return false;
        }
        // Example: last stamp at tick 100 and now 103 gives a gap of 3 < 5, so it waits; at tick
        // 105 it goes on.
        if (isPositive(lastAttackTick) && isLess(tickCount - lastAttackTick, 5)) {
            return false;
        }
        // Outside the first rotation an ongoing interaction counts as success and renews the
        // cooldown; in the first rotation it falls through and may pick a new target.
        if (nonNull(local.getInteracting()) && notSame(context.getMode(), ExploreMode.FIRST_ROTATION_EXPLORE)) {
            lastAttackTick = tickCount;
            return true;
        }
        Map<Ingredient, Integer> needed = context.getResourceCounts();
        if (!needed.containsKey(Ingredient.CRYSTAL_SHARD)) return false;
        // A negative count yields, but zero still goes on.
        int shardsNeeded = needed.get(Ingredient.CRYSTAL_SHARD);
        if (isNegative(shardsNeeded)) return false;
        int shardLimit = Ingredient.CRYSTAL_SHARD.getLimit();
        Room targetRoom = context.getTargetRoom();
        boolean inDemiBossExplore = isSame(context.getMode(), ExploreMode.DEMI_BOSS_EXPLORE);
        boolean inLaterExplore = inDemiBossExplore || isSame(context.getMode(), ExploreMode.EXTRA_FOOD_EXPLORE);
        NPC target = null;
        if (inDemiBossExplore) {
            // Since isNonZero(0) is false, this matches only when some ingredient other than
            // crystal shards still has a positive count.
            if (context.getResourceCounts().entrySet().stream()
                    .anyMatch(entry -> (isPositive(entry.getValue()) && notSame(entry.getKey(), Ingredient.CRYSTAL_SHARD)) || isNonZero(0))) {
                // With other ingredients outstanding, it attacks only when at least 80 shards are
                // needed, an NPC from rangeIdGroups[1] is within 18 tiles and the player is
                // moving.
                if (!isAtLeast(shardsNeeded, 80)) return false;
                NPC nearby = NPCs.getNearest(Predicates.ids(NpcIdTables.rangeIdGroups[1]));
                if (!nonNull(nearby) || isGreater(nearby.distanceTo(local), 18)) return false;
                if (!Players.getLocal().isMoving()) return false;
                target = nearby;
            }
        } else if (!context.isGathering() && isGreater(shardLimit, 40)) {
            return false;
        }
        if (isNull(target) && isSame(context.getMode(), ExploreMode.FIRST_ROTATION_EXPLORE)) {
            // First rotation takes the nearest living NPC from rangeIdGroups[0], limited to the
            // target room when one is set.
            target = NPCs.getNearest(npc -> !npc.isDead() && Predicates.ids(NpcIdTables.rangeIdGroups[0]).test(npc) && (!nonNull(targetRoom) || targetRoom.containsPoint(npc.getWorldLocation())));
        }
        if (isNull(target) && inLaterExplore) {
            // The ternaries reduce to: living, and in rangeIdGroups[1] or rangeIdGroups[0].
            target = NPCs.getNearest(npc -> !npc.isDead() && (!Predicates.ids(NpcIdTables.rangeIdGroups[1]).test(npc) ? (Predicates.ids(NpcIdTables.rangeIdGroups[0]).test(npc) ? true : isNonZero(0) ? true : false) : true));
            // With a tier 3 staff equipped, any living NPC matched by a Boss value is accepted as
            // a fallback.
            if (isNull(target) && Equipment.contains(StaffType.TIER_3_STAFF.getIds())) {
                target = NPCs.getNearest(npc -> !npc.isDead() && Arrays.stream(Boss.values()).anyMatch(boss -> boss.matches(npc)) ? true : isNonZero(0) ? true : false);
            }
        }
        // If no branch found a candidate, the tick ends with false.
        if (isNull(target)) return false;
        WorldPoint localLoc = local.getWorldLocation();
        int targetNpcDist = target.distanceTo(localLoc);
        // Beyond 10 tiles it moves instead of attacking.
        if (isGreater(targetNpcDist, 10)) {
            Area area = context.getArea();
            // Of the undiscovered rooms holding the normalized player position, the one whose
            // center is nearest by distanceToHypotenuse is chosen.
            Room moveRoom = area.findRooms(room -> !room.isDiscovered() && room.containsPoint(area.normalize(localLoc)) ? true : isNonZero(0) ? true : false)
                    .stream()
                    .min(Comparator.comparingInt(room -> (int) room.getCenter().distanceToHypotenuse(localLoc)))
                    .orElse(null);
            // It walks there only if that room's center is closer than the target.
            if (nonNull(moveRoom) && isLess(moveRoom.getCenter().distanceTo(localLoc), targetNpcDist)) {
                return context.walkTo(moveRoom, localLoc);
            }
            // Target is much closer to the start room than to the player: use a listed item instead of walking
            if (isGreater(targetNpcDist - target.distanceTo(area.getStartRoom().getCenter()), 18)) {
                Item item = Inventory.getFirst(i -> NpcIdTables.homeTeleportIds.contains(i.getId()));
                if (nonNull(item)) {
                    item.interact(strings[0]);
                    return true;
                }
            }
            WorldPoint moveLoc = target.getWorldLocation();
            // Otherwise it heads to the nearby room whose center is closest to the target, or to
            // the start room when no room is near.
            moveRoom = area.getRoomsNear(area.normalize(localLoc))
                    .stream()
                    .min(Comparator.comparingInt(room -> (int) room.getCenter().distanceToHypotenuse(moveLoc)))
                    .orElse(area.getStartRoom());
            return context.walkTo(moveRoom, localLoc);
        }
        // While the tracker reports a walk timer, the attack click is skipped but true is still
        // returned.
        if (!tracker.hasWalkTimer()) {
            target.interact(strings[1]);
        }
        return true;
    }

    /**
     * Index 1 is the XOR start index, indexes 2 and 3 place and size the strings array, 3 is also
     * Cipher.DECRYPT_MODE, and 9 is the DES key length in bytes.
     */
    private static int[] constants;

    private static void initConstants() {
        constants = new int[10];
        constants[0] = 3;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 5;
        constants[5] = 80;
        constants[6] = 18;
        constants[7] = 40;
        constants[8] = 10;
        constants[9] = 8;
    }

    /**
     * Truncates a digest of the password to an 8-byte DES key, Base64-decodes the text and
     * decrypts it; any exception is printed and null returned.
     */
    private static String decryptDes(String ciphertext, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(digest.digest(password.getBytes(StandardCharsets.UTF_8)), constants[9]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], key);
            byte[] encrypted = Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] strings;

    /**
     * Each decoded char is XORed with the password char at the same position modulo the password
     * length, so the fifth char uses key index 4 % length.
     */
    private static String xorDecode(String ciphertext, String password) {
        ciphertext = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder xor = new StringBuilder();
        char[] keys = password.toCharArray();
        int ki = constants[1];
        for (char c : ciphertext.toCharArray()) {
            xor.append((char) (c ^ keys[ki % keys.length]));
            ki++;
        }
        return String.valueOf(xor);
    }

    /**
     * strings[0] comes from the XOR path and strings[1] from the DES path.
     */
    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[1]] = xorDecode("", "");
        strings[constants[2]] = decryptDes("", "");
    }

    private static boolean isNegative(int n) {
        return n < 0;
    }

    private static boolean isLess(int i1, int i2) {
        return i1 < i2;
    }

    private static boolean notSame(Object o1, Object o2) {
        return o1 != o2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean nonNull(Object o) {
        return o != null;
    }

    private static boolean isAtLeast(int n1, int n2) {
        return n1 >= n2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isGreater(int n1, int n2) {
        return n1 > n2;
    }

    private static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }

    static {
        // The order matters, because initStrings and both decoders read constants.
        initConstants();
        initStrings();
    }
}
