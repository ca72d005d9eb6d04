package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Harvesting resources", priority = 2, blocking = true)
public class GauntletTask extends PrayerTask {
    private static String[] strings;

    static {
        initStrings();
    }

    private final String[] actions;
    private final NpcCooldownTracker tracker;

    @Inject
    public GauntletTask(TaskContext taskContext, NpcCooldownTracker tracker) {
        super(taskContext, exploreModes());
        actions = new String[]{strings[0], strings[1], strings[2], strings[3]};
        this.tracker = tracker;
    }

    private static ExploreMode[] exploreModes() {
        return new ExploreMode[]{ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE, ExploreMode.PREPARE_BOSS_FIGHT};
    }

    // Fills the string table; entries 0-4 are Blowfish-encrypted, entry 5 is DES-encrypted.
    private static void initStrings() {
        strings = new String[6];
        strings[0] = decryptBlowfish("", "");
        strings[1] = decryptBlowfish("", "");
        strings[2] = decryptBlowfish("", "");
        strings[3] = decryptBlowfish("", "");
        strings[4] = decryptBlowfish("", "");
        strings[5] = decryptDes("", "");
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute() {
        var player = Players.getLocal();

        if (player == null) {
            return false;
        }

        if (context.getRemainingTicks() <= 20) {
            return false;
        }

        var harvest = findHarvestItem();
        if (harvest != null) {
            harvest.interact(strings[4]);
            return true;
        }

        if (context.isHarvestComplete()) {
            return false;
        }

        if (Inventory.isFull()) {
            return false;
        }

        if (tracker.hasWalkTimer()) {
            return true;
        }

        var resource = context.getTargetResource();
        if (resource != null) {
            if (player.getInteracting() != null) {
                tracker.setWalkTimer(Rand.nextInt(2, 4));
                return true;
            }

            var area = context.getArea();
            if (area == null) {
                return false;
            }

            var resourceRoom = area.getRoomAt(resource.getWorldLocation());
            if (resourceRoom == null) {
                return false;
            }

            if (!resourceRoom.containsPoint(player.getWorldLocation())) {
                return context.walkTo(resourceRoom, player.getWorldLocation());
            }

            if (resource.hasAction(actions)) {
                resource.interact(actions);
                tracker.setWalkTimer(Rand.nextInt(2, 4));
                return true;
            } else {
                Log.info(strings[5], resource.getName(), resource.getActions());
            }
        }

        return false;
    }

    private Item findHarvestItem() {
        return Inventory.getFirst(item -> {

                    if (Ingredient.FISH.getItemIds().contains(item.getId())) {
                        if (context.getMode() != ExploreMode.DEMI_BOSS_EXPLORE || Inventory.getFreeSlots() > 0) {
                            return false;
                        }

                        int fishCount = context.getResourceCounts().getOrDefault(Ingredient.FISH, 0);
                        if (context.getMode() == ExploreMode.DEMI_BOSS_EXPLORE && fishCount > 0) {
                            return false;
                        }
                    }

                    var ingredient = Arrays.stream(Ingredient.values()).filter(e -> e.getItemIds().contains(item.getId())).findFirst();
                    if (ingredient.isEmpty()) {
                        return false;
                    }

                    return context.getResourceCounts().getOrDefault(ingredient.get(), 0) < 0;
                }
        );
    }

}
