package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Filling Vials", priority = 3, blocking = true)
public class FillVialsTask extends PrayerTask {

    private static final String FILL_OBJECT_NAME = xorDecode("", "");

    private final NpcCooldownTracker tracker;

    @Override
    public boolean execute() {
        if (tracker.hasWalkTimer())
            return false;

        if (!context.getPendingItems().isEmpty())
            return false;

        final Item vial = Inventory.getFirst(StaffType.VIAL.getIds());
        final TileObject fillObject = TileObjects.getNearest((object) -> NpcIdTables.vialFillObjectIds.contains(object.getId())
                && object.getName().equals(FILL_OBJECT_NAME));

        if (fillObject == null || vial == null) {
            return false;
        }

        vial.useOn(fillObject);
        tracker.setWalkTimer(3);
        return true;
    }

    @Inject
    public FillVialsTask(TaskContext context, NpcCooldownTracker tracker) {
        super(context, ExploreMode.FIRST_ROTATION_CREATE, ExploreMode.PREPARE_BOSS_FIGHT,
                ExploreMode.CREATING_T3_STAFF);
        this.tracker = tracker;
    }

    // Decodes a Base64 string that was XOR-ed with the given key.
    private static String xorDecode(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char ch : decoded.toCharArray()) {
            result.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

}
