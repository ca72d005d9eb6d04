/*
 * Sends the player back to the area's start room, by a home-teleport item when one is carried and
 * by walking otherwise. execute first needs a local player and, when a boss is set, at least one
 * of that boss's drop items in the inventory, the reverse of the drop check in PathToDemiboss. It
 * then heads home when the context asks for it, when a tier-3 staff is held with both T3 config
 * options on, when the resource count is below 30, or when the inventory is full. Log and action
 * text come from a strings table filled once at class load.
 */
package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(priority = 5, name = "Traversing home")
public class TraverseHome extends PrayerTask {
    /**
     * Two entries: index 0 is logged before walking, index 1 is the action sent to the teleport
     * item.
     */
    private static String[] strings;
    /**
     * Values 2, 0, 1 and 30, set by initConstants before initStrings reads them.
     */
    private static int[] constants;

    @Inject
    public TraverseHome(TaskContext ctx) {
        super(ctx, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
    }

    @Override
    public boolean execute() {
        Player p = Players.getLocal();
        if (isNull(p)) {
            return 1 == 0;
        }
        Boss boss = context.getBoss();
        if (isNonNull(boss)) {
            // With no boss set this check is skipped, so the task can still proceed.
            int dropCount = Inventory.getCount(true, boss.getDrop().getIds());
            if (isZero(dropCount)) {
                return 1 == 0;
            }
        }

        boolean goHome = false;
        if (context.shouldGoHome()
                || (context.hasStaff(StaffType.TIER_3_STAFF) && hasT3Teleport())) {
            goHome = " ".length() != 0;
        }

        Item teleport = Inventory.getFirst(item -> NpcIdTables.homeTeleportIds.contains(item.getId()));
        // Example: with goHome false, 30 or more resources and a free slot, the task returns
        // false; at 29 resources, or with a full inventory, it falls through and heads home.
        if (!goHome && isGreaterOrEqual(context.getResourceCount(), constants[3])
                && !Inventory.isFull()) {
            return 1 == 0;
        }

        if (isNull(teleport)) {
            Log.info(strings[" ".length() & 0]);
            Area area = context.getArea();
            // The walk result is returned here, while the teleport branch below returns true.
            return context.walkTo(area.getStartRoom(), p.getWorldLocation());
        } else {
            teleport.interact(strings[" ".length() - 0]);
            return 2 - 1 != 0;
        }
    }

    private static boolean isNonNull(Object value) {
        return value != null;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private boolean hasT3Teleport() {
        // True only when both makeT3Offhand and goHomeT3 are enabled: 1 & 1 is nonzero, 1 & 0 is
        // zero.
        return (" ".length() & (context.getConfig().makeT3Offhand() && context.getConfig().goHomeT3() ? " ".length() : 0)) != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isGreaterOrEqual(int value, int min) {
        return value >= min;
    }

    static {
        // initConstants must run first, as initStrings sizes and indexes its array from constants.
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = "  ".length();
        constants[1] = "  ".length() & ~"  ".length();
        constants[2] = " ".length();
        constants[3] = 0x3C ^ 0x22;
    }

    private static void initStrings() {
        // Size constants[0], which is 2, matching the two entries written below.
        strings = new String[constants[0]];
        strings[constants[1]] = decryptCipher("",
                "");
        strings[constants[2]] = decryptXor("", "");
    }

    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.
                    getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // constants[0] is 2, Cipher.DECRYPT_MODE; on any exception the trace is printed and
            // null returned.
            cipher.init(constants[0], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().
                    decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptXor(String encoded, String key) {
        // The Base64 input is decoded to UTF-8 text first, so the XOR below works on its chars
        // rather than on raw bytes.
        encoded = new String(
                Base64.getDecoder().
                        decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = constants[1];
        while (isLess(index, length)) {
            char ch = chars[index];
            // The key repeats cyclically: with a 3-char key, chars 0, 1, 2 and 3 use key chars 0,
            // 1, 2 and 0.
            builder.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++index;
            "".length();
            if (-(0x6E ^ 0x66 ^ (0x67 ^ 0x49) & ~(0xC6 ^ 0xAE)) > 0) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    private static boolean isLess(int value, int max) {
        return value < max;
    }

}
