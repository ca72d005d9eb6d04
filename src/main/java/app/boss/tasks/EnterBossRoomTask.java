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

import net.runelite.api.Actor;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Entering boss room", priority = 1)
public class EnterBossRoomTask extends PrayerTask {

    private static final int FISH_ITEM_ID = 23874;

    @Inject
    public EnterBossRoomTask(TaskContext ctx) {
        super(ctx, ExploreMode.AFK);
    }

    @Override
    public boolean execute() {
        if (context.getConfig().enterBossRoom() == false) return false;

        int fishInvent = Inventory.getCount(FISH_ITEM_ID);
        if (fishInvent <= context.getConfig().abortFishAmount()) {
            TileObject door = TileObjects.getNearest(object -> NpcIdTables.exitObjectIds.contains(object.getId()));
            if (door == null) return false;
            door.interact(ACTION[0]);
            return true;
        }

        TileObject door = TileObjects.getNearest(object -> NpcIdTables.entranceObjectIds.contains(object.getId()));
        if (door == null) return false;

        Actor enemy = context.getOverheadTracker() == null ? null : context.getOverheadTracker().getNpc();
        if (enemy != null && door.distanceTo(Players.getLocal()) <= 5) {
            if (enemy.getWorldArea().distanceTo(door.getWorldLocation()) <= 1) {
                Log.info(ACTION[1]);
                return true;
            }

            door.interact(ACTION[2]);
            return true;
        }

        ScenePoint doorPoint = ScenePoint.fromWorld(door.getWorldLocation());

        Movement.setDestination(doorPoint.getX(), doorPoint.getY());
        return true;
    }

    private static String[] ACTION;
    private static String decryptDes(String bytecodeText, String keyText) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(bytecodeText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static String decryptWithDigestKey(String bytecodeText, String keyText) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(bytecodeText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    static {
        ACTION = new String[3];
        ACTION[0] = decryptDes("", "");
        ACTION[1] = decryptWithDigestKey("", "");
        ACTION[2] = decryptWithDigestKey("", "");
    }
}
