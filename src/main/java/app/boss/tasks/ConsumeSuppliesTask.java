package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Consuming supplies", priority = 5, register = true)
public class ConsumeSuppliesTask extends PrayerTask {
    private static String[] ACTION;

    static {
        ACTION = new String[2];
        ACTION[0] = xorDecode("", "");
        ACTION[1] = xorDecode("", "");
    }

    private final NpcCooldownTracker tracker;

    private boolean eatRequested;

    @Inject
    public ConsumeSuppliesTask(TaskContext ctx, NpcCooldownTracker tracker) {
        super(ctx, ExploreMode.BOSS_FIGHT);
        this.tracker = tracker;
    }

    @Override
    public boolean execute() {
        if (Players.getLocal() == null) return false;

        Item eatItem = Inventory.getFirst(item -> NpcIdTables.foodItemIds.contains(item.getId()));
        Item resetItem = Inventory.getFirst(item -> NpcIdTables.finishedPotionIds.contains(item.getId()));

        int eatToLevel = context.getConfig().eatToDuringNados();

        int hp = Skills.getBoostedLevel(Skill.HITPOINTS);
        boolean energyAndPrayerOk = Movement.getRunEnergy() >= 20 && Skills.getBoostedLevel(Skill.PRAYER) >= 5;
        boolean eatNow = false;
        boolean usePray = !energyAndPrayerOk;
        boolean didSomething = false;

        // With tornados around, start eating earlier to keep a margin
        if (hasTornadoes() && hp - 20 < context.getConfig().eatBelowNoNados()
                || hp < context.getConfig().eatBelowNoNados()) {
            this.eatRequested = true;
        }

        if (hp < eatToLevel && eatRequested && (!hasTornadoes() || Players.getLocal().isMoving())) {
            eatNow = true;
        }

        if (eatNow && eatItem != null && tracker.hasIdleTimer() == false) {
            eatItem.interact(ACTION[0]);
            tracker.setLockAndIdleTimers();
            didSomething = true;
        }
        if (usePray && resetItem != null && tracker.hasResetTimer() == false) {
            resetItem.interact(ACTION[1]);
            tracker.armIdleAndResetTimers();
            didSomething = true;
        }

        if (hp >= eatToLevel) {
            this.eatRequested = false;
        }

        return didSomething;
    }

    private boolean hasTornadoes() {
        return NPCs.getAll(npc -> NpcIdTables.tornadoIds.contains(npc.getId())).size() > 0;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        int id = event.getNpc().getId();

        if (NpcIdTables.tornadoIds.contains(id) == false) {
            return;
        }

        eatRequested = true;
    }

    // Base64-decodes the text, then XORs it with the repeated key
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char ch : encoded.toCharArray()) {
            builder.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
