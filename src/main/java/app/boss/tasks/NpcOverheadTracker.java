/*
 * Tracks one NPC's overhead icon and a chosen protection prayer, plus a tick value and a count of
 * how many times that tick was set. getHeadIcon reads the NPC's composition and caches the last
 * icon it saw, and getHeadIconName formats that cached icon. getSlot reads a varbit through Vars
 * and maps it into the range 1 to 3. A static block at the end builds a small integer table and
 * two decrypted labels used by getHeadIconName.
 */
package app.boss.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.rs.api.RSNPCComposition;
import net.unethicalite.api.game.Vars;

public class NpcOverheadTracker {

    /**
     * Starts as PROTECT_FROM_MISSILES in the constructor.
     */
    private Prayer prayer;
    /**
     * Last icon read; it stays in place when the NPC or its icons are unavailable.
     */
    private HeadIcon headIcon;
    private final NPC npc;
    private int changeCount;
    private int tick;
    private static int[] intStore;
    private static String[] labelStore;

    /**
     * Same routine as in NpcIdTables: an MD5 key, Blowfish decryption of Base64 text, and null
     * plus a printed stack trace on any failure.
     */
    private static String decryptString2(String encrypted, String keyID) {
        try {
            // Generate a 128-bit key from the provided text using MD5 hash algorithm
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
            ex.printStackTrace();
            return null;
        }

    }

    public int getTick() {
        return this.tick;
    }

    /**
     * changeCount goes up on every call, even if the same tick is set again.
     */
    public void setTick(int tick) {
        this.changeCount++;
        this.tick = tick;
    }

    public int getChangeCount() {
        return this.changeCount;
    }

    public Prayer getPrayer() {
        return this.prayer;
    }

    /**
     * Any prayer other than missiles, including null or PROTECT_FROM_MAGIC, becomes
     * PROTECT_FROM_MISSILES.
     */
    public void togglePrayer() {
        if (this.prayer == Prayer.PROTECT_FROM_MISSILES) {
            this.prayer = Prayer.PROTECT_FROM_MAGIC;
        } else {
            this.prayer = Prayer.PROTECT_FROM_MISSILES;
        }
    }

    public NpcOverheadTracker(NPC npc) {
        this.npc = npc;
        this.prayer = Prayer.PROTECT_FROM_MISSILES;
    }

    public void setPrayer(Prayer prayer) {
        this.prayer = prayer;
    }

    public HeadIcon getHeadIcon() {
        if (isNotNull(this.npc) && isNotNull(npc.getComposition())) {
            RSNPCComposition composition = (RSNPCComposition) this.npc.getComposition();
            short[] icons = composition.getRsOverheadIcons();
            if (isNull(icons)) {
                return this.headIcon;
            } else {
                // intStore[0] is 0, so the first overhead entry is used as an ordinal into
                // HeadIcon.values(). A value outside that array throws
                // ArrayIndexOutOfBoundsException.
                this.headIcon = HeadIcon.values()[icons[intStore[0]]];
            }
        }
        return this.headIcon;
    }

    public String getHeadIconName(){
        String name = this.getHeadIcon().toString();
        // intStore[0] is 0 and intStore[1] is 1, so the first character is kept unchanged while
        // the rest is lowercased. Before that, matches of labelStore[0] are replaced, as a regex,
        // with labelStore[1]. This calls toString on the icon, so it needs a non-null icon.
        return name.charAt(intStore[0]) + name.substring(intStore[1]).replaceAll(labelStore[intStore[0]], labelStore[intStore[1]]).trim().toLowerCase();
    }

    public NPC getNpc() {
        return this.npc;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isPositive(int val) {
        return val > 0;
    }

    private static boolean isAtLeast(int val, int bound) {
        return val >= bound;
    }

    // Varbit read by getSlot and the divisor applied to its value
    private static final int VARBIT_ID = 6099;
    private static final int BIT_DIVISOR = 333;

    // Values 1..998 map to value / 333 + 1, anything else to 3
    public int getSlot() {
        final int protectOverheadPrayerValue = Vars.getBit(VARBIT_ID);
        final int offset = protectOverheadPrayerValue / BIT_DIVISOR;

        // Example: 400 / 333 = 1, giving slot 2; 1 to 332 gives 1 and 666 to 998 gives 3.
        return isPositive(protectOverheadPrayerValue) && !isAtLeast(protectOverheadPrayerValue, 999) ? 1 + offset : 3; }

    private static void initIntTable() {
        intStore = new int[7];
        intStore[0] = (0x18 ^ 0x7E ^ (0xE1 ^ 0xA0)) & (0x4D ^ 0x2E ^ (0x8 ^ 0x4C) ^ -1);
        intStore[1] = " ".length();
        intStore[2] = ~0x2820 & 0x3ff3;
        intStore[3] = -(~0x1438 & 0x5e3b) & (~0x24b0 & 0x6fff);
        intStore[4] = -(~0xa4 & 0x7ca5) & (~0 & 0x7fe7);
        intStore[5] = "   ".length();
        intStore[6] = "  ".length();
    }

    private static void initStringTable() {
        labelStore = new String[intStore[6]];
        labelStore[intStore[0]] = decryptString2("6uTxswELkOo=", "dKWwF");
        labelStore[intStore[1]] = decryptString2("AnCQSFngKDg=", "OaLtB");
    }

    static {
        // Placed last because no static field initializer above reads intStore, and
        // initStringTable needs intStore to be built first.
        initIntTable();
        initStringTable();
    }

}
