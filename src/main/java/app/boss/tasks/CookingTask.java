package app.boss.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cooking food", blocking = true, priority = 4)
@Singleton
public class CookingTask extends PrayerTask {

    private static final String PICK_UP_ACTION = xorDecode("", "");
    private static final String FOOD_ACTION = xorDecode("", "");
    private static final String COOK_ACTION = xorDecode("", "");

    @Override
    public boolean execute() {
        CountingRoom startRoom = context.getArea().getStartRoom();

        List<TileItem> droppedFish = TileItems.getAll(item -> startRoom.containsPoint(item.getWorldLocation()) && Ingredient.FISH
                .getItemIds().contains(item.getId()));

        if (droppedFish.size() > 0 && Inventory.getFreeSlots() > 0) {
            droppedFish.get(0).interact(PICK_UP_ACTION);
            startRoom.setCount(TileItems.getAll(item -> startRoom.containsPoint(item.getWorldLocation())
                    && Ingredient.FISH.getItemIds().contains(item.getId())).size());
            return true;
        } else {
            startRoom.setCount(droppedFish.size());
        }

        int count = Ingredient.FISH.getAmount();
        if (count == 0) {
            lastCount = Integer.MAX_VALUE;
            return false;
        }

        // Wait a tick while the count is still going down.
        if (count < lastCount) {
            lastCount = count;
            Time.sleepTick();
            return true;
        }

        TileObject cookingObject = TileObjects.getNearest((object) -> NpcIdTables.cookingObjectIds.contains(object.getId()));

        if (cookingObject == null) {
            return false;
        }

        if (Players.getLocal() == null) {
            return false;
        }

        // Eat.
        if (Skills.getBoostedLevel(Skill.HITPOINTS) < Skills.getLevel(Skill.HITPOINTS) - 20) {
            Item food = Inventory.getFirst((item) -> NpcIdTables.foodItemIds.contains(item.getId()));
            if (food != null)
                food.interact(FOOD_ACTION);
        }

        cookingObject.interact(COOK_ACTION);


        return true;
    }

    private int lastCount = Integer.MAX_VALUE;

    @Inject
    public CookingTask(TaskContext context) {
        super(context, ExploreMode.PREPARE_BOSS_FIGHT);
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
