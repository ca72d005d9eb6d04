package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Tick-eating boss trample", priority = 10)
public class TickEatTrample extends PrayerTask {

    private static final String EAT_ACTION = decodeString("", "");

    private final NpcCooldownTracker tracker;
    private int lastInsideTick;

    @Inject
    public TickEatTrample(TaskContext ctx, NpcCooldownTracker tracker) {
        super(ctx, ExploreMode.BOSS_FIGHT);
        this.tracker = tracker;
    }

    private static String decodeString(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    @Override
    public boolean execute() {
        Player localPlayer = Players.getLocal();
        if (localPlayer == null) return false;
        Item itemToEat = Inventory.getFirst(i -> NpcIdTables.foodItemIds.contains(i.getId()));
        if (itemToEat == null) return false;

        NPC npc = context.getOverheadTracker() == null ? null : context.getOverheadTracker().getNpc();
        if (npc == null) return false;

        // Standing inside the npc's area resets the timer
        if (npc.getWorldArea().contains(localPlayer.getWorldLocation())) {
            lastInsideTick = Static.getClient().getTickCount();
            return false;
        }

        // Only act while the npc plays the expected animation
        if (npc.getAnimation() != NpcIdTables.trampleAnimationId) return false;

        // Eat only within a few ticks of leaving the npc's area
        if (Static.getClient().getTickCount() - lastInsideTick > 10) return false;

        itemToEat.interact(EAT_ACTION);

        tracker.setLockAndIdleTimers();
        return true;
    }
}
