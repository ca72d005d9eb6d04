package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Swapping prayers", priority = 250, register = true)
public class SwapPrayers extends PrayerTask {

    private static final String RESTORE_ITEM_ACTION = decryptString("", "");

    private int tickCounter = 0;

    @Subscribe
    public void onGameTick(GameTick event) {
        tickCounter++;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        Actor npc = event.getActor();
        NpcOverheadTracker npcTracker = context.getOverheadTracker();
        if (npc == null || npcTracker == null) return;

        if (npc.getAnimation() == NpcIdTables.trampleAnimationId) {
            trackedProjectile = null;
            npcTracker.setTick(tickCounter);
        }

        if (npc.getAnimation() == 8754) {
            npcTracker.setPrayer(Prayer.PROTECT_FROM_MAGIC);
        } else if (npc.getAnimation() == 8755) {
            npcTracker.setPrayer(Prayer.PROTECT_FROM_MISSILES);
        }
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        NpcOverheadTracker npcTracker = context.getOverheadTracker();
        if (npcTracker == null) return;

        if (NpcIdTables.trackedProjectileIds.contains(event.getProjectile().getId())) {
            npcTracker.setTick(tickCounter);
            trackedProjectile = event.getProjectile();
        }
    }

    private Projectile trackedProjectile; // Last spawned projectile of a tracked type

    private int getHealthThreshold() {
        return context.getOverheadTracker().getTick() + 3;
    }

    // Sums the carried items, weighting each by its position in the id list
    private int getInventoryValue() {
        int res = 0;
        for (int id : NpcIdTables.finishedPotionIds) {
            res += Inventory.getCount(id) * ((id - NpcIdTables.finishedPotionIds.get(0)) + 1);
        }
        return res;
    }

    private static String decryptString(String encrypted, String key) {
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

    @Inject
    public SwapPrayers(TaskContext ctx) {
        super(ctx, ExploreMode.BOSS_FIGHT);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    private boolean handleRedemption() {
        if (!context.getConfig().flickRedemption() || Prayers.getPoints() > 30 && Inventory.contains(i -> NpcIdTables.foodItemIds.contains(i.getId()))) {
            return false;
        }

        int baseHealth = Skills.getLevel(Skill.HITPOINTS) / 10;
        int armourBoost = context.getConfig().makeArmour() ? 13 : 16;

        if (Skills.getBoostedLevel(Skill.HITPOINTS) > baseHealth + armourBoost) {
            return false;
        }

        if (getInventoryValue() > 0 && !Prayers.isEnabled(Prayer.REDEMPTION)) {
            Prayers.toggle(Prayer.REDEMPTION);
        }

        return true;
    }

    @Override
    public boolean execute() {
        if (Prayers.getPoints() == 0) {
            Item restore = Inventory.getFirst(i -> NpcIdTables.finishedPotionIds.contains(i.getId()));
            if (restore == null) return false;

            restore.interact(RESTORE_ITEM_ACTION);
        }
        NpcOverheadTracker npcTracker = context.getOverheadTracker();
        Player localPlayer = Players.getLocal();
        if (npcTracker == null || npcTracker.getNpc() == null || npcTracker.getNpc().isDead() ||
                localPlayer == null || localPlayer.isDead() || npcTracker.getNpc().getAnimation() == 8422) {
            Prayers.disableAll();
            return true;
        }

        if (trackedProjectile != null && getHealthThreshold() >= tickCounter + 2 && handleRedemption()) {
            return true;
        }

        List<Prayer> required = new ArrayList<Prayer>();
        required.add(npcTracker.getPrayer());

        List<Prayer> equipmentRequired = getPrayersForEquipment();
        if (equipmentRequired != null && !equipmentRequired.isEmpty()) {
            required.addAll(equipmentRequired);
        }

        if (context.getConfig().flickBossFight()) {
            Prayers.flick(required);
            return true;
        }

        for (Prayer prayer : required) {
            if (!Prayers.isEnabled(prayer)) {
                Prayers.toggle(prayer);
            }
        }
        return false;
    }
}
