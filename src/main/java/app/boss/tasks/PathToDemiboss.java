/*
 * Decides whether to move toward the demiboss room of the current area and, if so, which way.
 * execute acts only when the local player exists, is interacting with nothing, movement says to
 * walk, a boss is set, none of its drop items are carried and an area is known. It then walks or
 * teleports toward the known boss room, or, while that room is still unfound, walks to the nearest
 * undiscovered edge room. Log messages and the teleport action text come from the strings table,
 * which the static block fills once at class load after the constants table is built.
 */
package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Pathing to Demiboss", priority = 1)
public class PathToDemiboss extends PrayerTask {

    /**
     * Values 1, 0, 2, 3, 4 and 8 set by initConstants; initStrings and both decrypt methods read
     * them, so they must exist first.
     */
    private static int[] constants;
    /**
     * Four entries filled by initStrings: 0 is logged when there is no area, 2 when no edge room
     * is left, 3 before exploring, and 1 is the action given to the teleport item.
     */
    private static String[] strings;

    @Inject
    public PathToDemiboss(TaskContext taskContext) {
        super(taskContext, ExploreMode.DEMI_BOSS_EXPLORE);
    }

    /**
     * Returns true after starting movement toward the boss room or start room, or the walkTo
     * result when exploring; the other exits return false.
     */
    @Override
    public boolean execute() {
        Player localPlayer = Players.getLocal();
        if (isNonNull(localPlayer) && !isNonNull(localPlayer.getInteracting())) {
            if (!Movement.shouldWalk()) {
                return false;
            }

            Boss boss = context.getBoss();

            if (isNull(boss)) {
                return false;
            }

            // nothing to do while the boss's items are already in the inventory
            if (isPositive(Inventory.getCount(" ".length() != 0, boss.getDrop().getIds()))) {
                return false;
            }

            Area area = context.getArea();
            if (isNull(area)) {
                Log.info(strings[0]);
                return false;
            }

            // Rooms are matched to the boss by reference identity, not equals, and only the first
            // match is used.
            List<Room> bossRooms = area.findRooms(room -> isSameRef(room.getDemiBoss(), boss));
            if (!bossRooms.isEmpty()) {
                Room room = bossRooms.get(0);
                // If the player already stands inside the boss room there is nothing to do and
                // false is returned.
                if (!room.containsPoint(localPlayer.getWorldLocation())) {

                    WorldPoint roomCenter = room.getCenter();
                    double roomDist = roomCenter.distanceTo(localPlayer);
                    WorldPoint startPoint = area.getStartRoom().getCenter();

                    // far from the boss room: go back to the start room first (by item if one is carried)
                    if (isPositive(compareDoubles(roomDist, 1.5 * room.getCenter().distanceTo(startPoint)))) {
                        Item teleport = Inventory.getFirst(item -> NpcIdTables.homeTeleportIds.contains(item.getId()));
                        if (isNonNull(teleport)) {
                            // The action name is strings[1]; the method returns true without
                            // waiting for the teleport to finish.
                            teleport.interact(strings[2 >> 1]);
                        } else {
                            context.walkTo(area.getStartRoom(), localPlayer.getWorldLocation());
                        }
                    } else {
                        context.walkTo(room, localPlayer.getWorldLocation());
                    }
                    return " ".length() != 0;
                } else {
                    return " ".length() * 0 != 0;
                }
            }

            // boss room not known yet: explore the nearest undiscovered edge room
            List<Room> rooms = area.findRooms(
                    room -> !room.isDiscovered() && room.isEdge());

            if (rooms.isEmpty()) {
                // strings[2] is logged and false returned when every edge room is already
                // discovered.
                Log.info(strings[" ".length() + " ".length()]);
                return "  ".length() - "  ".length() != 0;
            }

            // Ascending by distance from each room's base point to the player, so index 0 is the
            // closest.
            rooms.sort(Comparator.comparingInt(room -> room.getBase().distanceTo(localPlayer.getWorldLocation())));

            Room nearestRoom = rooms.get(0);
            Log.info(strings[" ".length() + " ".length() + " ".length()]);

            // Unlike the boss-room branch, the walkTo result is returned as is.
            return context.walkTo(nearestRoom, localPlayer.getWorldLocation());
        }
        return (" ".length() & 0) != 0;
    }

    private static boolean isNonNull(Object value) {
        return value != null;
    }

    private static boolean isSameRef(Object left, Object right) {
        return left == right;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    /**
     * Returns 1, 0 or -1; if either value is NaN both tests fail and it returns -1, so the
     * start-room branch is not taken.
     */
    private static int compareDoubles(double left, double right) {
        return left > right ? " ".length() : (left == right ? 0 : -(" ".length()));
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static void initConstants() {
        constants = new int[6];
        constants[0] = " ".length();
        constants[1] = "  ".length() & ~"  ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0x0C ^ 0x08;
        constants[5] = 0x1A ^ 0x12;
    }

    private static void initStrings() {
        // Size 4 from constants[4], with entries written at indexes 0 to 3.
        strings = new String[constants[4]];
        strings[constants[1]] = decryptDes("", "ftriN");
        strings[constants[0]] = decryptDes("", "");
        strings[constants[2]] = decryptDes("", "");
        strings[constants[3]] = decryptBlowfish("", "");
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // The DES key is the first 8 bytes (constants[5]) of the digest of the key text, since
            // DES takes an 8-byte key.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest
                    .getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    constants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and null returned, so that strings entry is left null.
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptBlowfish(String encoded, String key) {
        try {
            // Blowfish takes the whole digest as its key, with no truncation.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static {
        // Order matters: initStrings indexes constants, and the decrypt methods read constants[2]
        // and constants[5].
        initConstants();
        initStrings();
    }
}
