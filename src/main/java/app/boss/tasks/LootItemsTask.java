/*
 * Keeps a set of lootable ground items and picks one of them each time execute runs. Spawn events
 * add items only while the context is active, and despawn events remove them. A varbit change seen
 * while the context is inactive empties the set, and execute prunes it before choosing. execute
 * returns false when it does nothing, true after acting on an item, and walkTo's own result when
 * it walks. The static block must fill numbers before strings, because strings reads its size, its
 * indices, the key length and the cipher mode from numbers.
 */
package app.boss.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@Singleton
@TaskDesc(name = "Looting items", priority = 6, blocking = true, register = true)
public class LootItemsTask extends PrayerTask {

	/**
	 * Two action strings, decrypted once when the class loads: index 0 is used on a fish to free a
	 * slot, and index 1 is used on the target item.
	 */
	private static String[] strings;
	/**
	 * These are the constants every method reads. Index 1 is 0, so numbers[1] != 0 gives false;
	 * index 2 is 1, so numbers[2] != 0 gives true.
	 */
	private static int[] numbers;

	/**
	 * A single set, because Guice keeps one instance of the class, and getLooseItems hands out
	 * this same instance.
	 */
	private final Set<TileItem> looseItems;
	private final NpcCooldownTracker tracker;

	static {
		initNumbers();
		initStrings();
	}

	private static boolean isNull(final Object object) {
		return object == null;
	}

	private static boolean isSame(final Object object, final Object object2) {
		return object == object2;
	}

	@Inject
	public LootItemsTask(final TaskContext taskContext, final NpcCooldownTracker tracker) {
		super(taskContext, new ExploreMode[] { ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE });
		this.looseItems = new HashSet<TileItem>();
		this.tracker = tracker;
	}

	@Subscribe
	public void onItemDespawned(final ItemDespawned itemDespawned) {
		this.looseItems.remove(itemDespawned.getItem());
	}

	@Subscribe
	public void onVarbitChanged(final VarbitChanged varbitChanged) {
		if (!this.context.isActive()) {
			this.looseItems.clear();
		}
	}

	private static boolean isFalse(final int n) {
		return n == 0;
	}

	private static void initStrings() {
		(LootItemsTask.strings = new String[LootItemsTask.numbers[3]])[LootItemsTask.numbers[1]] = decryptDes("V1dT8x/K7AI=", "ZRrki");
		LootItemsTask.strings[LootItemsTask.numbers[2]] = decryptBlowfish("Eyx3suvXCGg=", "KUVfY");
	}

	// DES key is the first bytes of the MD5 digest of the key string
	private static String decryptDes(final String s, final String s2) {
		try {
			// The 16-byte MD5 digest is cut to numbers[4] = 8 bytes. Any failure prints the stack
			// trace and gives null.
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), LootItemsTask.numbers[4]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(LootItemsTask.numbers[3], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private static boolean isDifferent(final Object object, final Object object2) {
		return object != object2;
	}

	private static boolean isNotNull(final Object object) {
		return object != null;
	}

	@Override
	public boolean execute() {
		final Player local = Players.getLocal();
		// The start room is skipped in every mode except EXTRA_FOOD_EXPLORE. The enum constants
		// are unique, so an identity compare is enough.
		if (this.context.getArea().getStartRoom().containsPoint(local.getWorldLocation()) && isDifferent(ExploreMode.EXTRA_FOOD_EXPLORE, this.context.getMode())) {
			return LootItemsTask.numbers[1] != 0;
		}

		// Forget items that are no longer lootable, gone or too far away
		this.looseItems.removeIf(tileItem -> !this.context.isLootable(tileItem.getId()) || !isNotNull(tileItem.getTile()) || isGreater(tileItem.getWorldLocation().distanceTo(local.getWorldLocation()), LootItemsTask.numbers[6]));
		// Pruning has already run, so an item 17 tiles away is gone, while one at exactly 16 stays
		// because the check is strict.
		if (this.looseItems.isEmpty()) {
			return LootItemsTask.numbers[1] != 0;
		}

		// Only items outside the home room
		final List<TileItem> list = this.looseItems.stream().filter(tileItem -> !this.context.getArea().getStartRoom().containsPoint(tileItem.getWorldLocation())).collect(Collectors.toList());
		if (list.isEmpty()) {
			return LootItemsTask.numbers[1] != 0;
		}

		if (this.tracker.hasWalkTimer()) {
			return LootItemsTask.numbers[1] != 0;
		}

		final Boss boss = this.context.getBoss();
		// The boss counts as cleared only when one is set and its drop has 0 remaining.
		final boolean bossCleared = isNotNull(boss) && isFalse(boss.getDrop().getRemaining());
		TileItem target = null;

		if (isSame(this.context.getMode(), ExploreMode.DEMI_BOSS_EXPLORE) && bossCleared) {
			// This takes the first match in list order, not the nearest, and that order comes
			// unsorted from the HashSet.
			final Iterator<TileItem> iterator = list.iterator();
			while (iterator.hasNext()) {
				final TileItem candidate = iterator.next();
				if (this.context.isPriorityItem(candidate.getId())) {
					target = candidate;
					break;
				}
				// Nearby crystal shards
				if (Ingredient.CRYSTAL_SHARD.getItemIds().contains(candidate.getId()) && isLess(candidate.distanceTo(local), LootItemsTask.numbers[4])) {
					target = candidate;
					break;
				}
			}
		} else {
			// Closest item; during the demi boss only items close by
			target = list.stream().filter(tileItem -> isDifferent(this.context.getMode(), ExploreMode.DEMI_BOSS_EXPLORE) || isLess(tileItem.distanceTo(local.getWorldLocation()), LootItemsTask.numbers[5])).min(Comparator.comparingInt(tileItem -> tileItem.distanceTo(local.getWorldLocation()))).orElse(null);
		}
		// Else-branch example: in DEMI_BOSS_EXPLORE with the boss not cleared, items at distances
		// 3 and 9 leave only the 3, since the limit is under 7. In other modes both stay and the
		// nearer one wins. No match leaves target null, giving false.
		if (isNull(target)) {
			return LootItemsTask.numbers[1] != 0;
		}

		// Other items need a free slot. When the inventory is full, the first fish gets strings[0]
		// and the call returns true without a pickup; with no fish, it returns false.
		if (!Ingredient.FISH.getItemIds().contains(target.getId()) && !Ingredient.CRYSTAL_SHARD.getItemIds().contains(target.getId())) {
			// Make room by dropping a fish
			if (Inventory.isFull()) {
				final Item first = Inventory.getFirst(Ingredient.FISH.getIds());
				if (isNull(first)) {
					return LootItemsTask.numbers[1] != 0;
				}
				first.interact(LootItemsTask.strings[LootItemsTask.numbers[1]]);
				return LootItemsTask.numbers[2] != 0;
			}
		} else {
			// A fish is skipped when the inventory is full, but a crystal shard goes ahead anyway.
			if (Inventory.isFull() && !Ingredient.CRYSTAL_SHARD.getItemIds().contains(target.getId())) {
				return LootItemsTask.numbers[1] != 0;
			}
		}

		// Walk into the item's room before picking it up
		final Room room = this.context.getArea().getRoomAt(target.getWorldLocation());
		// When the player stands outside a room that was found, no pickup happens in this call.
		if (isNotNull(room) && !room.containsPoint(local.getWorldLocation())) {
			return this.context.walkTo(room, local.getWorldLocation());
		}
		target.interact(LootItemsTask.strings[LootItemsTask.numbers[2]]);
		return LootItemsTask.numbers[2] != 0;
	}

	@Subscribe
	public void onItemSpawned(final ItemSpawned itemSpawned) {
		if (!this.context.isActive()) {
			return;
		}
		final TileItem item = itemSpawned.getItem();
		if (this.context.isLootable(item.getId())) {
			this.looseItems.add(item);
		}
	}

	private static boolean isGreater(final int n, final int n2) {
		return n > n2;
	}

	/**
	 * Index 3 (2) is Cipher.DECRYPT_MODE and the strings size, index 4 (8) is the DES key length
	 * and the shard range, and indices 5 and 6 are distance limits.
	 */
	private static void initNumbers() {
		(LootItemsTask.numbers = new int[7])[0] = 3;
		LootItemsTask.numbers[1] = 0;
		LootItemsTask.numbers[2] = " ".length();
		LootItemsTask.numbers[3] = "  ".length();
		LootItemsTask.numbers[4] = 8;
		LootItemsTask.numbers[5] = 7;
		LootItemsTask.numbers[6] = 16;
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	// Blowfish key is the MD5 digest of the key string
	private static String decryptBlowfish(final String s, final String s2) {
		try {
			// Mode numbers[3] = 2 decrypts. A failure prints the stack trace and returns null.
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher instance = Cipher.getInstance("Blowfish");
			instance.init(LootItemsTask.numbers[3], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * This is the live set itself, so callers see and can change the same items that execute
	 * prunes.
	 */
	public Set<TileItem> getLooseItems() {
		return this.looseItems;
	}
}
