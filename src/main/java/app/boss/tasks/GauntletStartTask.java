package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Starting a gauntlet", priority = 3, blocking = true)
public class GauntletStartTask extends PrayerTask {
    private static int[] constants;
    private static String[] strings;

    private final GauntletConfig config;
    private int cooldown = constants[1];

    @Inject
    public GauntletStartTask(TaskContext context, GauntletConfig config) {
        super(context, new ExploreMode[]{ExploreMode.OUTSIDE});
        this.config = config;
    }

    @Override
    public boolean execute() {
        if (isNotNull(Inventory.getFirst(item -> {
            return Arrays.stream(context.getConfig().alching().split(strings[constants[6]])).anyMatch(itemName -> {
                return itemName.trim()
                        .equals(String.valueOf(item.getId()
                        ));
            });
        }))) {
            if (Magic.canCast(SpellBook.Standard.HIGH_LEVEL_ALCHEMY)) {
                return constants[1] != 0;
            }
        }

        if (config.waitAfterAttempt()
                && isPositive(cooldown)) {
            --cooldown;
            return constants[0] != 0;
        }

        if (Dialog.isViewingOptions()) {
            if (Dialog.hasOption(strings[constants[1]])) {
                String[] options;
                (options = new String[constants[0]])[constants[1]] = strings[constants[0]];
                Dialog.chooseOption(options);
                return constants[0] != 0;
            }
        }

        if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return constants[0] != 0;
        } else {
            TileObject object = TileObjects.getNearest(constants[2]);
            if (isNotNull(object)) {
                object.interact(config.corruptedMode() ? 1 : 0);
                sleep(constants[3]);
                cooldown = Rand.nextInt(constants[4], constants[5]);
                return constants[0] != 0;
            } else {
                return constants[1] != 0;
            }
        }
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static void initConstants() {
        constants = new int[9];

        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 37340;
        constants[3] = 10;
        constants[4] = 20;
        constants[5] = 100;
        constants[6] = 2;
        constants[7] = 3;
        constants[8] = 8;

    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars;
        int keyLength = (keyChars = key.toCharArray()).length;
        int keyIndex = constants[1];

        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyLength]));
            keyIndex++;
            "".length();
        }

        return String.valueOf(decoded);
    }

    // Decodes the string table once at class load.
    private static void initStrings() {
        strings = new String[constants[7]];
        strings[constants[1]] = xorDecode("", "");
        strings[constants[0]] = decrypt("", "");
        strings[constants[6]] = decrypt("", "");
    }

    static {
        initConstants();
        initStrings();
    }

    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[6], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
