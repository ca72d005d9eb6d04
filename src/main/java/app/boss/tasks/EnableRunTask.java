/*
 * Keeps the player running. With no stamina boost and run energy at 10 or less, it uses the first
 * inventory item whose id is in finishedPotionIds. Once energy is above 15, it turns run on
 * through the minimap orb. run returns true only when it has acted, and the static block fills
 * ints and then strings.
 */
package app.boss.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Enabling Run", priority = 5)
public class EnableRunTask extends Task {
    public boolean run() {
        // Example: energy 8 with no boost uses a potion and returns; at 12 no potion is used, and
        // the check at 15 below returns false.
        if (!Movement.isStaminaBoosted()
                && isAtMost(Movement.getRunEnergy(), 10)) {
            Item energy = Inventory.getFirst(i -> NpcIdTables.finishedPotionIds.contains(i.getId()));
            if (nonNull(energy)) {
                energy.interact(strings[0]);
                return true;
            }
        }
        if (isAtMost(Movement.getRunEnergy(), 15)) return false;
        if (!Movement.isRunEnabled()) {
            // Toggling needs the run orb widget; if it is absent, nothing is done.
            if (isNull(Widgets.get(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB))) return false;
            Movement.toggleRun();
            return true;
        }
        return false;
    }

    /**
     * ints[1] is the XOR start index and ints[2] the size of strings; ints[0] and ints[3] equal
     * the 10 and 15 thresholds in run.
     */
    private static int[] ints;

    private static void initInts() {
        ints = new int[4];
        ints[0] = 10;
        ints[1] = 0;
        ints[2] = 1;
        ints[3] = 15;
    }

    private static String[] strings;

    private static String xorDecode(String ciphertext, String password) {
        ciphertext = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder xor = new StringBuilder();
        char[] keys = password.toCharArray();
        int ki = ints[1];
        for (char c : ciphertext.toCharArray()) {
            xor.append((char) (c ^ keys[ki % keys.length]));
            ki++;
        }
        return String.valueOf(xor);
    }

    private static void initStrings() {
        strings = new String[ints[2]];
        strings[ints[1]] = xorDecode("", "");
    }

    private static boolean nonNull(Object o) {
        return o != null;
    }

    private static boolean isAtMost(int n1, int n2) {
        return n1 <= n2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isLess(int i1, int i2) {
        return i1 < i2;
    }

    static {
        // initInts must run first, since initStrings and xorDecode index ints.
        initInts();
        initStrings();
    }
}
