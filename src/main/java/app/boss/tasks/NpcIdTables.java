/*
 * Holds fixed tables of integer ids and two text labels, read as static constants and predicates
 * by other code. A static initializer builds a 70-entry integer table (intStore) and a two-entry
 * label table (labelStore) before any other static field is set. Every later field, array and list
 * reads its values from those tables by index. Static blocks fill some arrays in place, and lists
 * that copy array elements are declared after those blocks in the source. The two predicates test
 * an NPC's id against inclusive bounds taken from intStore when they are called.
 */
package app.boss.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;

public class NpcIdTables {

    /**
     * Two decrypted labels, filled by initStringTable and exposed through labelTexts; an entry is
     * null if its decryption failed.
     */
    private static String[] labelStore;
    /**
     * Source of every number in this class; indexes 2, 3, 23 and 30 also serve as array positions
     * (1, 0, 2 and 3).
     */
    private static int[] intStore;

    static {
        // This block must stay above all field initializers that read intStore, because static
        // initializers run in source order and intStore would still be null. The int table is
        // built first because initStringTable sizes and indexes labelStore with intStore values.
        initIntTable();
        initStringTable();
    }

    /**
     * Hashes keyID with MD5 to get a 16-byte Blowfish key. It then Base64-decodes the text,
     * decrypts it with the provider's default Blowfish mode and padding, and reads the result as
     * UTF-8.
     */
    private static String decryptString2(String encrypted, String keyID) {
        try {
            // Generate a 128 bit key from the provided text using MD5 hash algorithm
            final byte[] digestOfPassword = MessageDigest
                    .getInstance("MD5")
                    .digest(keyID.getBytes(StandardCharsets.UTF_8));
            // Use the Blowfish algorithm to decrypt the string
            final SecretKeySpec key = new SecretKeySpec(digestOfPassword, "Blowfish");
            Cipher decipher = Cipher.getInstance("Blowfish");
            decipher.init(Cipher.DECRYPT_MODE, key);
            final byte[] decryptedText = decipher.doFinal(Base64
                    .getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            // Return the decrypted string
            return new String(decryptedText, StandardCharsets.UTF_8);

        } catch (Exception ex) {
            // Any failure, such as bad Base64, wrong padding or a wrong key, prints the stack
            // trace and yields null instead of throwing.
            ex.printStackTrace();
            return null;
        }

    }



    // Match NPCs whose id lies within the lower or the upper id range
    public static final Predicate<NPC> isLowerRangeNpc = npc -> isAtLeast(npc.getId(), intStore[4]) && isAtMost(npc.getId(), intStore[5]);
    /**
     * The bounds are read each time the predicate runs, and both ends are inclusive; if the first
     * bound exceeds the second, no id matches.
     */
    public static final Predicate<NPC> isUpperRangeNpc = npc -> isAtLeast(npc.getId(), intStore[0]) && isAtMost(npc.getId(), intStore[1]);
    /**
     * The length is intStore[23], which is 2 because it is the length of a two-space string.
     */
    public static final int[] idArray37339 = new int[intStore[23]]; 
    /**
     * intStore[26] is 4 because + binds tighter than ^: 107+98-153+138 = 190 and 170+129-211+98 =
     * 186, and 190 ^ 186 = 4. Slots 0 to 3 are filled just below.
     */
    public static final int[] hazardObjectIds = new int[intStore[26]]; static {
        // intStore[3] is 0 because both bracketed XOR chains give 0x5a and x & ~x is 0.
        // intStore[2] is 1, intStore[23] is 2 and intStore[30] is 3, so the block writes slots 0,
        // 1, 2 and 3.
        idArray37339[intStore[3]] = intStore[24];
        idArray37339[intStore[2]] = intStore[25];
        hazardObjectIds[intStore[3]] = intStore[27];
        hazardObjectIds[intStore[2]] = intStore[28];
        hazardObjectIds[intStore[23]] = intStore[29];
        hazardObjectIds[intStore[30]] = intStore[31];
    }
    /**
     * Two slots, filled at positions 0 and 1 by the block that follows.
     */
    public static final int[] hitsplatWeapons = new int[intStore[23]]; static {
        hitsplatWeapons[intStore[3]] = intStore[32];
        hitsplatWeapons[intStore[2]] = intStore[33];
    }
    /**
     * List.of copies the two array elements as boxed values. Later writes to hitsplatWeapons do not
     * show up in this list.
     */
    public static final List<Integer> idList23861 =
            List.of(
                    hitsplatWeapons[intStore[3]],
                    hitsplatWeapons[intStore[2]]
            );
    /**
     * List.of gives an immutable list, so changing any of these public lists means reassigning or
     * editing this source.
     */
    public static final List<Integer> vialFillObjectIds =
            List.of(intStore[34], intStore[35]);
    public static final List<Integer> shardTargetIds = Collections.singletonList(intStore[36]);
    public static final List<Integer> dustTargetIds = Collections.singletonList(intStore[37]);
    public static final List<Integer> finishedPotionIds = List.of(intStore[38], intStore[39], intStore[40], intStore[41]);
    public static final List<Integer> homeTeleportIds = List.of(intStore[42], intStore[43]);
    public static final List<Integer> singingBowlIds = List.of(intStore[44], intStore[45]);
    /**
     * Two rows; the static block further down fills each row with six ids.
     */
    public static final int[][] rangeIdGroups = new int[intStore[23]][];
    public static final int[] idArray23871 = new int[intStore[23]];
    public static final int trampleAnimationId = intStore[7];
    public static final int id37341 = intStore[10];
    public static final int runActiveVarbit = intStore[17];
    public static final int upperRangeSecondId = intStore[8];
    public static final int id9021 = intStore[18];
    public static final int id9179 = intStore[22];
    static {
        // idArray23871 must be filled here before anything reads it, since a static field
        // initializer sees zeros in unfilled slots.
        idArray23871[intStore[3]] = intStore[48];
        idArray23871[intStore[2]] = intStore[49];
    }

    /**
     * This reads labelStore after initStringTable has run. If either label decrypted to null,
     * List.of throws NullPointerException and class initialization fails.
     */
    public static final List<String> labelTexts =
            List.of(
                    labelStore[intStore[3]],
                    labelStore[intStore[2]]
            );

    static {
        // Row 0 holds the same values as lowerRangeThirdId, lowerRangeFirstId, lowerRangeSecondId,
        // upperRangeFirstId, upperRangeSecondId and upperRangeThirdId, in that order.
        rangeIdGroups[intStore[3]] = new int[]{
                intStore[15],
                intStore[4],
                intStore[12],
                intStore[0],
                intStore[8],
                intStore[6]
        };
        // Row 1 holds lowerRangeFifthId, lowerRangeLastId, lowerRangeFourthId, upperRangeFourthId,
        // upperRangeFifthId and upperRangeLastId, in that order.
        rangeIdGroups[intStore[2]] = new int[]{
                intStore[20],
                intStore[5],
                intStore[19],
                intStore[14],
                intStore[9],
                intStore[1]
        };
    }
    public static final int lowerRangeFourthId = intStore[19];
    public static final int lowerRangeFifthId = intStore[20];
    public static final int lowerRangeLastId = intStore[5];
    public static final int id9036 = intStore[21];
    public static final int upperRangeFirstId = intStore[0];
    public static final int upperRangeThirdId = intStore[6];
    public static final int upperRangeLastId = intStore[1];
    public static final int id8422 = intStore[11];
    public static final int lowerRangeSecondId = intStore[12];
    public static final int lowerRangeFirstId = intStore[4];
    public static final int id37340 = intStore[13];
    public static final int upperRangeFourthId = intStore[14];
    public static final int lowerRangeThirdId = intStore[15];
    public static final int upperRangeFifthId = intStore[9];
    public static final int bossFightVarbit = intStore[16];

    public static final List<Integer> tornadoIds = List.of(intStore[50], intStore[51]);
    public static final List<Integer> entranceObjectIds = List.of(intStore[52], intStore[53]);
    public static final List<Integer> safeFloorIds = List.of(intStore[54]);
    public static final List<Integer> idList36048 = List.of(intStore[55]);
    public static final List<Integer> trackedProjectileIds = List.of(intStore[56], intStore[57], intStore[58], intStore[59], intStore[60], intStore[61]);
    public static final List<Integer> idList249 = List.of(intStore[62], intStore[63], intStore[64]);
    public static final List<Integer> cookingObjectIds = List.of(intStore[65], intStore[66]);
    /**
     * This copies idArray37339's two slots as they stand after the earlier static block filled
     * them, so it must stay below that block.
     */
    public static final List<Integer> exitObjectIds = List.of(idArray37339[intStore[3]], idArray37339[intStore[2]]);
    /**
     * Non-final, unlike the lists above, so other code may replace the whole list; the list itself
     * stays immutable.
     */
    public static List<Integer> idList25960 = List.of(intStore[67], intStore[68]);
    public static List<Integer> foodItemIds = List.of(intStore[69]);
    /**
     * Same four values as finishedPotionIds, but in a separate list that can be reassigned without
     * touching that constant.
     */
    public static List<Integer> replaceableIdList23882 = List.of(intStore[38], intStore[39], intStore[40], intStore[41]);

    /**
     * Inclusive lower-bound test used by both range predicates.
     */
    private static boolean isAtLeast(int val, int bound) {
        return val >= bound;
    }

    private static boolean isAtMost(int val, int bound) {
        return val <= bound;
    }

    /**
     * Each entry is a constant integer expression evaluated once at class load. For example, entry
     * 2 is 1 as the length of a one-space string, and entry 0 is 0x3fd7 with the bits of 0x1c87
     * cleared.
     */
    private static void initIntTable() {
        intStore = new int[70];
        intStore[0] = ~0x1c87 & 0x3fd7;
        intStore[1] = ~0x40aa & 0x63ff;
        intStore[2] = " ".length();
        intStore[3] = (0x3b ^ 0x58 ^ (0x5c ^ 0x65)) & (0x42 ^ 0x2f ^ (0xb ^ 0x3c) ^ -" ".length());
        intStore[4] = -(~0x7038 & 0x74bd) & (~0x5020 & 0x77e6);
        intStore[5] = -(~0x4212 & 0x5e3b) & (~0 & 0x3f6f);
        intStore[6] = ~0x5880 & 0x7bd2;
        intStore[7] = ~0x1810 & 0x38f2;
        intStore[8] = ~0x588e & 0x7bdf;
        intStore[9] = -(~0x7002 & 0x7c8e) & (~0x1020 & 0x3fff);
        intStore[10] = -(~0x3c7e & 0x7e7f) & (~0x2020 & 0xf3fd);
        intStore[11] = ~0xf00 & 0x2fe6;
        intStore[12] = -(~0x100 & 0x5d29) & (~0x84 & 0x7fef);
        intStore[13] = ~0x623 & 0x97ff;
        intStore[14] = -(~0x1b0 & 0x49b1) & (~0x28 & 0x6b7b);
        intStore[15] = -(~6 & 0x580f) & (~0x402 & 0x7f4e);
        intStore[16] = ~0x4c26 & 0x6fff;
        intStore[17] = ~0x4424 & 0x67fe;
        intStore[18] = -(82 + 42 - 86 + 91) & (~0xc40 & 0x2ffd);
        intStore[19] = ~0xc2a & 0x2f6f;
        intStore[20] = ~0x4a9 & 0x27ef;
        intStore[21] = ~0xca3 & 0x2fef;
        intStore[22] = -(~0x48de & 0x4cdf) & (~0x4004 & 0x67df);
        intStore[23] = "  ".length();
        intStore[24] = ~0xe04 & 0x9fdf;
        intStore[25] = -(~0x240 & 0x6267) & (~0x400 & 0xf5ff);
        intStore[26] = 107 + 98 - 153 + 138 ^ 170 + 129 - 211 + 98;
        intStore[27] = -(~0xce & 0x40ff) & (~0x2208 & 0xef3d);
        intStore[28] = -(~0x7c10 & 0x7ed2) & (~0x4038 & 0xcfff);
        intStore[29] = ~0x5261 & 0xdeff;
        intStore[30] = "   ".length();
        intStore[31] = ~0x1320 & 0x9fbf;
        intStore[32] = ~0x204a & 0x7d7f;
        intStore[33] = ~0x30 & 0x5d3c;
        intStore[34] = -(~0xb02 & 0x5b03) & (~0x111 & 0xddff);
        intStore[35] = -(~0xb80 & 0x5bf1) & (~0x2200 & 0xfefd);
        intStore[36] = ~0x2040 & 0x7d79;
        intStore[37] = -(~0x1418 & 0x363d) & (~0x12 & 0x7f7f);
        intStore[38] = -(107 + 16 - -6 + 17) & (~0x224 & 0x5fff);
        intStore[39] = -(~0x5008 & 0x729d) & (~0 & 0x7fdf);
        intStore[40] = -(~0x87d & 0x287f) & (~0x290 & 0x7fdd);
        intStore[41] = -(~0x52e6 & 0x72f7) & (~0x20 & 0x7d7d);
        intStore[42] = ~0x204 & 0x5f64;
        intStore[43] = -(~0x7008 & 0x724e) & (~0x80 & 0x5ff7);
        intStore[44] = ~0x4300 & 0xcfde;
        intStore[45] = ~0 & 0x8c7d;
        intStore[46] = 0x4b ^ 0x4d;
        intStore[47] = 0x56 ^ 0x53;
        intStore[48] = ~0xc0 & 0x5dff;
        intStore[49] = -(126 + 81 - 139 + 157) & (~0x205 & 0x5fff);
        intStore[50] = ~0x4c34 & 0x6f75;
        intStore[51] = ~0x50a0 & 0x73ef;
        intStore[52] = -(~0x1826 & 0x7a6f) & (~0x1082 & 0xffff);
        intStore[53] = -(~0x8c4 & 0x79d5) & (~0x221 & 0xffff);
        intStore[54] = ~0x1110 & 0x9ddf;
        intStore[55] = -(~0x84a & 0x786f) & (~0x202 & 0xfef6);
        intStore[56] = -(~0x5a2 & 0x55f7) & (~0x2800 & 0x7eff);
        intStore[57] = ~0x90e & 0xfbf;
        intStore[58] = ~0x1900 & 0x1faf;
        intStore[59] = -(~0x62a & 0x7f3b) & (~0x42 & 0x7ffe);
        intStore[60] = -(~0x23a0 & 0x7ba5) & (~0x2100 & 0x7fb4);
        intStore[61] = -(~0x18 & 0x281e) & (~0x48 & 0x2eff);
        intStore[62] = 42 + 21 - -96 + 41 + (0xdf ^ 0xb6) - (105 + 85 - 155 + 151) + (44 + 13 - 42 + 115);
        intStore[63] = ~0x3806 & 0x3ebe;
        intStore[64] = -(~0x250 & 0x7355) & (~0x800 & 0x7fbf);
        intStore[65] = -(~0xaa4 & 0x6bb5) & (~0x202 & 0xefff);
        intStore[66] = ~0x2313 & 0xaf9f;
        intStore[67] = -(~0x4177 & 0x5bff) & (~0 & 0x7fef);
        intStore[68] = ~0x800 & 0x6d66;
        intStore[69] = -(~0x5555 & 0x57f7) & (~0x2018 & 0x7ffb);
    }

    private static void initStringTable() {
        // Two slots, at indexes 0 and 1.
        labelStore = new String[intStore[23]];
        labelStore[intStore[3]] = decryptString2("5igLnihsLuKh9415MaH5kfrsUVYXVYgi", "NpGCW");
        labelStore[intStore[2]] = decryptString2("Kp7W/PugXf5k9+IRDhvDdeFW4D+kPbgu", "HlSMp");
    }


}
