package app.boss.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Dropping some fish", blocking = true, priority = 10)
public class DropFishTask extends PrayerTask {

    private static final String DROP_ACTION = desDecrypt("", "");

    // Decrypts a Base64 DES string whose key is derived from a digest of the given key.
    private static String desDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute() {
        Player myPlayer = Players.getLocal();

        if (context.isActive() && !myPlayer.isMoving()) {
            if (!context.getArea().getStartRoom().containsPoint(myPlayer.getWorldLocation())) {
                context.walkTo(context.getArea().getStartRoom(), myPlayer.getWorldLocation());
                return true;
            }
            final List<Item> fish = context.getInventoryItems(Ingredient.FISH);
            if (fish.isEmpty()) {
                return false;
            }
            final Area area = context.getArea();
            int maxDrops = 6;
            int dropped = 0;
            for (Item item : fish) {
                if (++dropped > maxDrops) {
                    return true;
                }
                item.interact(DROP_ACTION);
                area.getStartRoom().addCount(1);
            }
            return false;
        }
        return false;
    }

    @Inject
    public DropFishTask(TaskContext context) {
        super(context, ExploreMode.FIRST_ROTATION_CREATE, ExploreMode.CREATING_T3_STAFF);
    }

}
