package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Attacking Demiboss", priority = 3, blocking = true)
public class AttackDemiboss extends PrayerTask {
@Inject
public AttackDemiboss(NpcCooldownTracker tracker, TaskContext context) {
	super(context, ExploreMode.DEMI_BOSS_EXPLORE);
	this.tracker = tracker;
}

private final NpcCooldownTracker tracker;

@Override
public boolean execute() {
	Player local = Players.getLocal();
	if (isNull(local)) {
		return false;
	}
	Boss boss = context.getBoss();
	if (isNull(boss)) {
		return false;
	}
	final int dropCount = Inventory.getCount(true, boss.getDrop().getIds());
	if (isPositive(dropCount)) {
		return false;
	}
	NPC demiboss = NPCs.getNearest(boss.getDemiboss());
	if (isNull(demiboss)) {
		demiboss = NPCs.getNearest(npc -> (Boss.DRAGON.matches(npc) || Boss.DARK_BEAST.matches(npc)));
		if (isNull(demiboss)) {
			return false;
		}
	}
	if (demiboss.isDead()) {
		return true;
	}

	if (isGreater(demiboss.distanceTo(local), 12)) {
		Area area = context.getArea();
		Room room = area.getRoomAt(demiboss.getWorldLocation());
		if (isNull(room)) {
			final NPC target = demiboss;
			// Closest discovered room that lies nearer to the demiboss than the player does
			Room nextRoom = area.findRooms(r -> r.isDiscovered() &&
				r.getBase().distanceTo(target.getWorldLocation()) < target.getWorldLocation().distanceTo(local)
			).stream()
				.min(Comparator.comparingInt(r -> r.getBase().distanceTo(local)))
				.orElse(null);
			if (isNull(nextRoom)) {
				return false;
			}
			Log.info(messages[constants2[1]], demiboss.distanceTo(local));
			context.walkTo(nextRoom, Players.getLocal().getWorldLocation());
		} else {
			Log.info(messages[constants2[0]], demiboss.distanceTo(local));
			context.walkTo(area.getRoomAt(demiboss.getWorldLocation()), Players.getLocal().getWorldLocation());
		}

		return true;
	}

	Actor interacting = local.getInteracting();
	if (isNull(interacting) && !tracker.hasWalkTimer()) {
		Log.info(messages[constants2[3]]);
		demiboss.interact(messages[constants2[4]]);
		tracker.setTimers(4);
		return true;
	}

	if (isSame(interacting, demiboss)) {
		Room targetRoom = context.getArea().getRoomAt(interacting.getWorldLocation());
		if (isNull(targetRoom)) {
			return true;
		}
		WorldPoint bestPoint = null;
		int bestDistanceSoFar = Integer.MIN_VALUE;
		// Free tile with line of sight to the target, farthest from the start room
		for (WorldPoint wp : targetRoom.getArea().toWorldPointList()) {
			int distanceFromStart = wp.distanceTo(context.getArea().getStartRoom().getCenter());
			if (isGreater(distanceFromStart, bestDistanceSoFar) && !Reachable.isObstacle(wp) && wp.toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), interacting.getWorldArea())) {
				bestDistanceSoFar = distanceFromStart;
				bestPoint = wp;
			}
		}

		if (isNotNull(bestPoint) && isGreater(local.getWorldLocation().distanceTo(bestPoint), 3)) {
			Log.info(messages[constants2[5]]);
			ScenePoint sp = ScenePoint.fromWorld(bestPoint);
			Movement.setDestination(sp.getX(), sp.getY());
			tracker.setWalkTimer(Rand.nextInt(2, 4));
		}
	}

	return true;
}

private static boolean isGreater(int a, int b) {
	return a > b;
}

private static boolean isSame(Object a, Object b) {
	return a == b;
}

private static boolean isNull(Object object) {
	return object == null;
}

private static boolean isPositive(int i) {
	return i > 0;
}

private static boolean isNotNull(Object object) {
	return object != null;
}

private static String[] messages;
private static int[] constants2;

static {
	initConstants();
	initStrings();
}

private static void initConstants() {
	constants2 = new int[8];
	constants2[0] = 1;
	constants2[1] = 0;
	constants2[2] = 12;
	constants2[3] = 2;
	constants2[4] = 3;
	constants2[5] = 4;
	constants2[6] = 5;
	constants2[7] = 8;
}

private static void initStrings() {
	messages = new String[constants2[6]];
	messages[constants2[1]] = decryptXor("", "");
	messages[constants2[0]] = decryptDes3("", "");
	messages[constants2[3]] = decryptCipher("", "");
	messages[constants2[4]] = decryptXor("", "");
	messages[constants2[5]] = decryptDes3("", "");
}

// Base64 decode, then XOR with the repeating key
private static String decryptXor(String str, String secret) {
	str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	StringBuilder stringBuilder = new StringBuilder();
	char[] keyChars = secret.toCharArray();
	int k = constants2[1];
	for (char c : str.toCharArray()) {
		c ^= keyChars[k % keyChars.length];
		stringBuilder.append(c);
		k++;
	}
	return String.valueOf(stringBuilder);
}

private static String decryptDes3(String encryptedString, String secret) {
	try {
		MessageDigest md = MessageDigest.getInstance("");
		byte[] digestOfPassword = md.digest(secret.getBytes(StandardCharsets.UTF_8));
		byte[] keyBytes = Arrays.copyOf(digestOfPassword, constants2[7]);
		SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
		Cipher decipher = Cipher.getInstance("DES");
		decipher.init(Cipher.DECRYPT_MODE, key);
		byte[] plainText = decipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));
		return new String(plainText, StandardCharsets.UTF_8);
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	return null;
}

private static String decryptCipher(String encryptedString, String secret) {
	try {
		MessageDigest md = MessageDigest.getInstance("");
		byte[] digestOfPassword = md.digest(secret.getBytes(StandardCharsets.UTF_8));
		SecretKeySpec key = new SecretKeySpec(digestOfPassword, "");
		Cipher decipher = Cipher.getInstance("");
		decipher.init(Cipher.DECRYPT_MODE, key);
		byte[] plainText = decipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));
		return new String(plainText, StandardCharsets.UTF_8);
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	return null;
}
}
