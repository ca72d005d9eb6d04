/*
 * Sends the player to the start room. Unless the context says to leave immediately, it first
 * requires hasIngredients to hold for the crystal shard and fish ingredients, and isReadyToReturn
 * to be true. It then uses a home teleport item from the inventory if one is found, returning
 * true; otherwise it returns walkTo's result for the start room. The static block builds numbers
 * before the single decrypted action string that depends on them.
 */
package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

/**
 * Walks to home room.
 */
@TaskDesc(name = "Walking home", priority = 1)
public class WalkHomeTask extends PrayerTask {

	private static String[] strings;
	private static int[] numbers;

	static {
		initNumbers();
		initStrings();
	}

	private static boolean isNotNull(final Object object) {
		return object != null;
	}

	@Inject
	public WalkHomeTask(final TaskContext taskContext) {
		super(taskContext, new ExploreMode[] { ExploreMode.EXTRA_FOOD_EXPLORE });
	}

	private static boolean isDifferent(final Object object, final Object object2) {
		return object != object2;
	}

	@Override
	public boolean execute() {
		final Player local = Players.getLocal();
		if (isNull(local)) {
			// Without a local player there is nothing to do, so the task returns false.
			return WalkHomeTask.numbers[1] != 0;
		}

		if (!this.context.shouldLeaveImmediately()) {
			// Check the crystal shard and fish supplies
			if (!this.context.hasIngredients(ingredient -> !isDifferent(ingredient, Ingredient.CRYSTAL_SHARD) || isSame(ingredient, Ingredient.FISH))) {
				return WalkHomeTask.numbers[1] != 0;
			}
			if (!this.context.isReadyToReturn()) {
				return WalkHomeTask.numbers[1] != 0;
			}
		}

		// Any item whose id is in NpcIdTables.homeTeleportIds counts as a teleport and gets
		// strings[0].
		final Item first = Inventory.getFirst(item -> NpcIdTables.homeTeleportIds.contains(item.getId()));
		if (isNotNull(first)) {
			first.interact(WalkHomeTask.strings[WalkHomeTask.numbers[1]]);
			return WalkHomeTask.numbers[0] != 0;
		}
		return this.context.walkTo(this.context.getArea().getStartRoom(), local.getWorldLocation());
	}

	private static boolean isNull(final Object object) {
		return object == null;
	}

	private static boolean isSame(final Object object, final Object object2) {
		return object == object2;
	}

	private static void initStrings() {
		(WalkHomeTask.strings = new String[WalkHomeTask.numbers[0]])[WalkHomeTask.numbers[1]] = decryptDes("j1k4lAUpkmQ/VFcCJggaVA==", "UxcGj");
	}

	private static void initNumbers() {
		(WalkHomeTask.numbers = new int[4])[0] = " ".length();
		WalkHomeTask.numbers[1] = 0;
		WalkHomeTask.numbers[2] = 8;
		WalkHomeTask.numbers[3] = "  ".length();
	}

	// DES key is the first bytes of the MD5 digest of the key string
	private static String decryptDes(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), WalkHomeTask.numbers[2]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(WalkHomeTask.numbers[3], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
