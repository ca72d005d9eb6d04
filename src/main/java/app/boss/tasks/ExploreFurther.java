package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.Optional;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Exploring further", priority = 1)
public class ExploreFurther extends PrayerTask {
@Inject
public ExploreFurther(TaskContext context) {
	super(context, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
}

@Override
public boolean execute() {
	Player local = Players.getLocal();
	if (isNotNull(local.getInteracting())) {
		return false;
	}
	Area area = context.getArea();
	if (isNull(area)) {
		return false;
	}
	boolean extraFood = isSame(context.getMode(), ExploreMode.EXTRA_FOOD_EXPLORE);
	Boss boss = context.getBoss();
	if (isNotNull(boss) && isZero(boss.getDrop().getRemaining()) && !extraFood) {
		return false;
	}
	if (context.isExploreBlocked()) {
		return false;
	}
	if (SquireGauntlet.isPaused()) {
		return false;
	}

	Optional<Room> closestRoom = area.findRooms(r -> !r.isDiscovered() && !r.isEdge())
		.stream()
		.min(Comparator.comparing(Room::distanceToPlayer));
	if (closestRoom.isEmpty()) {
		closestRoom = area.findRooms(r -> !r.isDiscovered())
			.stream()
			.min(Comparator.comparing(Room::distanceToPlayer));
		if (closestRoom.isEmpty()) {
			// Nothing left to explore: head to the start room, where the boss fight is prepared
			CountingRoom startRoom = context.getArea().getStartRoom();
			WorldPoint worldLocation = local.getWorldLocation();
			if (startRoom.containsPoint(worldLocation)) {
				context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);
			} else {
				context.walkTo(startRoom, worldLocation);
			}
			return true;
		}
	}
	final Room r = closestRoom.get();
	if (isPositive(compareFloat(r.getCenter().distanceToHypotenuse(local.getWorldLocation()) - r.getCenter().distanceToHypotenuse(area.getStartRoom().getCenter()), 32.0F))) {
		Item teleport = Inventory.getFirst(i -> NpcIdTables.homeTeleportIds.contains(i.getId()));
		if (isNotNull(teleport)) {
			teleport.interact(messages[constants3[1]]);
			return true;
		}
	}
	return context.walkTo(r, local.getWorldLocation());
}

private static boolean isNotNull(Object object) {
	return object != null;
}

private static boolean isSame(Object a, Object b) {
	return a == b;
}

private static boolean isNull(Object object) {
	return object == null;
}

private static int compareFloat(float a, float b) {
	return a > b ? 1 : a == b ? 0 : -1;
}

private static boolean isZero(int i) {
	return i == 0;
}

private static boolean isPositive(int i) {
	return i > 0;
}

private static String[] messages;
private static int[] constants3;

static {
	initConstants();
	initStrings();
}

private static void initConstants() {
	constants3 = new int[3];
	constants3[0] = 2;
	constants3[1] = 0;
	constants3[2] = 1;
}

private static void initStrings() {
	messages = new String[constants3[2]];
	messages[constants3[1]] = decryptXor("", "");
}

// Base64 decode, then XOR with the repeating key
private static String decryptXor(String str, String secret) {
	str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	StringBuilder stringBuilder = new StringBuilder();
	char[] keyChars = secret.toCharArray();
	int k = constants3[1];
	for (char c : str.toCharArray()) {
		c ^= keyChars[k % keyChars.length];
		stringBuilder.append(c);
		k++;
	}
	return String.valueOf(stringBuilder);
}
}
