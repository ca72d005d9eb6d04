package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Looting", priority = 10, blocking = true)
public class LootingTask extends PrayerTask {
    private static String[] strings;
    private static int[] constants;

    @Inject
    public LootingTask(TaskContext context) {
        super(context, new ExploreMode[]{ExploreMode.OUTSIDE});
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        if (isNull(local)) {
            return constants[1] != 0;
        } else {
            if (Prayers.anyActive()) {
                Prayers.disableAll();
            }

            Item dropItem = Inventory.getFirst((item) -> {
                return Arrays.stream(context.getConfig().dropping().split(strings[constants[3]])).anyMatch((name) -> {
                    return name.trim().equals(String.valueOf(item.getId()));
                });
            });
            if (isNotNull(dropItem)) {
                dropItem.interact(strings[constants[1]]);
                return constants[0] != 0;
            } else {
                if (isSameReference(SpellBook.STANDARD, SpellBook.getCurrent()) && SpellBook.Standard.HIGH_LEVEL_ALCHEMY.canCast()) {
                    Item alchItem = Inventory.getFirst((item) -> {
                        return Arrays.stream(context.getConfig().alching().split(strings[constants[10]])).anyMatch((name) -> {
                            return name.trim().equals(String.valueOf(item.getId()));
                        });
                    });
                    TileObject nearestObject = TileObjects.getNearest(constants[2]);
                    if (isNotNull(alchItem) && isNotNull(nearestObject)) {
                        if (isGreaterThan(nearestObject.distanceTo(local), constants[3])) {
                            Movement.setDestination(nearestObject.menuPoint().getX(), nearestObject.menuPoint().getY());
                            if (context.getConfig().waitAfterAttempt()) {
                                sleep(Rand.nextInt(constants[4], constants[5]));
                                return constants[0] != 0;
                            }
                        }

                        if (!Tabs.isOpen(Tab.MAGIC)) {
                            Tabs.open(Tab.MAGIC);
                        }

                        Magic.cast(SpellBook.Standard.HIGH_LEVEL_ALCHEMY);
                        alchItem.interact(constants[1], MenuAction.WIDGET_TARGET_ON_WIDGET.getId(), alchItem.getSlot(), WidgetInfo.INVENTORY.getId());
                        if (context.getConfig().waitAfterAttempt()) {
                            sleep(Rand.nextInt(constants[6], constants[7]));
                        }

                        sleep(constants[0]);
                        return constants[0] != 0;
                    }
                }

                if (isEqual(Vars.getBit(constants[8]), constants[0])) {
                    if (local.isMoving()) {
                        return constants[0] != 0;
                    } else if (isLessThan(Inventory.getFreeSlots(), constants[4])) {
                        return constants[0] != 0;
                    } else if (context.getConfig().hopUntilEmpty() && isGreaterThan(Players.getAll().size(), constants[0])) {
                        return constants[1] != 0;
                    } else {
                        TileObject object = TileObjects.getNearest(constants[9]);
                        if (isNotNull(object)) {
                            object.interact(strings[constants[0]]);
                            return constants[0] != 0;
                        } else {
                            return constants[1] != 0;
                        }
                    }
                } else {
                    return constants[1] != 0;
                }
            }
        }
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isEqual(int i, int i2) {
        return i == i2;
    }

    private static boolean isGreaterThan(int i, int i2) {
        return i > i2;
    }

    private static boolean isLessThan(int i, int i2) {
        return i < i2;
    }

    private static boolean isSameReference(Object o, Object o2) {
        return o == o2;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    // Decodes the string table once at class load.
    private static void initStrings() {
        strings = new String[constants[4]];
        strings[constants[1]] = xorDecode("", "");
        strings[constants[0]] = xorDecode("", "");
        strings[constants[10]] = decrypt("", "");
        strings[constants[3]] = decrypt("", "");
    }

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 37340;
        constants[3] = 3;
        constants[4] = 4;
        constants[5] = 8;
        constants[6] = 5;
        constants[7] = 10;
        constants[8] = 9179;
        constants[9] = 37341;
        constants[10] = 2;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];

        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            "".length();
        }

        return String.valueOf(decoded);
    }

    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[10], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
