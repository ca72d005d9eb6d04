package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
		name = "Making potion",
		priority = 4
)
public class MakePotionTask extends PrayerTask {
	private static final int FILLED_VIAL_ID_OFFSET = 1;
	private static final int MIN_DUST_TO_START_CREATING = 10;
	private static final int TICKS_TO_WAIT = 3;
	private static final String[] actionNames = new String[2];

	static {
		actionNames[0] = decryptBlowfish5("REQij0raSGE=", "xZwkC");
		actionNames[1] = decryptBlowfish5("D+scRKmBGyo=", "CxhQp");
	}

	private final NpcCooldownTracker tracker;

	@Inject
	public MakePotionTask(TaskContext taskContext, NpcCooldownTracker tracker) {
		super(taskContext,
				ExploreMode.FIRST_ROTATION_EXPLORE,
				ExploreMode.DEMI_BOSS_EXPLORE,
				ExploreMode.FIRST_ROTATION_CREATE,
				ExploreMode.PREPARE_BOSS_FIGHT,
				ExploreMode.AFK,
				ExploreMode.EXTRA_FOOD_EXPLORE,
				ExploreMode.BOSS_FIGHT);

		this.tracker = tracker;
	}

	@Override
	public boolean execute() {
		var player = Players.getLocal();
		if (player == null || !player.isMoving() && context.shouldLeaveImmediately()) return false;
		if (!context.shouldLeaveImmediately() && tracker.hasWalkTimer()) return false;

		var potionCount = Inventory.getCount(item -> NpcIdTables.finishedPotionIds.contains(item.getId()));
		var flaskCount = context.getRequiredPotions() - potionCount;

		if (context.getMode() == ExploreMode.EXTRA_FOOD_EXPLORE && flaskCount == 0 && Ingredient.CRYSTAL_DUST.getAmount() > 0) {
			var dust = Inventory.getFirst(Ingredient.CRYSTAL_DUST.getIds());
			if (dust != null) {
				dust.interact(actionNames[0]);
				return true;
			}
		}

		if (!shouldFillVials()) {
			var shardTarget = Inventory.getFirst(item -> NpcIdTables.shardTargetIds.contains(item.getId()));
			if (shardTarget != null) {
				shardTarget.interact(actionNames[1]);
				return true;
			}
		}

		if (context.getRequiredPotions() == 0) return false;

		if (tryCombineShards()) return true;

		var herb = Inventory.getFirst(item -> Ingredient.HERB.getItemIds().contains(item.getId()));
		var vial = Inventory.getFirst(item -> NpcIdTables.dustTargetIds.contains(item.getId()));
		if (herb == null && vial == null) return false;

		if (!fillVialWith(herb) && !applyDustTo(vial)) return false;

		tracker.setWalkTimer(TICKS_TO_WAIT);

		return true;
	}

	private int countIngredients() {
		return Inventory.getCount(StaffType.VIAL.getIds()) + Inventory.getCount(item -> NpcIdTables.dustTargetIds.contains(item.getId()));
	}

	private boolean applyDustTo(Item vial) {
		if (vial == null) return false;

		final var dust = Inventory.getFirst(Ingredient.CRYSTAL_DUST.getIds());

		// Not enough dust
		if (dust == null || dust.getQuantity() < MIN_DUST_TO_START_CREATING * countIngredients()) return false;

		dust.useOn(vial);
		return true;
	}

	private boolean tryCombineShards() {
		final var flasksNeeded = context.getRequiredPotions();
		final var shardsNeeded = (flasksNeeded + 1) * 20 + countIngredients() * 10;

		// Skip when short on shards, unless in extra food mode
		if (Ingredient.CRYSTAL_SHARD.getAmount() < shardsNeeded && context.getMode() != ExploreMode.EXTRA_FOOD_EXPLORE) {
			return false;
		}

		final var finishedPotions = Inventory.getCount(item -> NpcIdTables.finishedPotionIds.contains(item.getId()));
		final var remainingFlasks = flasksNeeded - finishedPotions;

		// Enough dust already for the remaining potions
		if (Ingredient.CRYSTAL_DUST.getAmount() >= remainingFlasks * MIN_DUST_TO_START_CREATING) return false;

		final var shard = Inventory.getFirst(Ingredient.CRYSTAL_SHARD.getIds());
		if (shard == null || shard.getQuantity() < 10 * countIngredients()) return false;

		final var shardTarget = Inventory.getFirst(item -> NpcIdTables.shardTargetIds.contains(item.getId()));
		if (shardTarget == null) return false;

		shard.useOn(shardTarget);

		return true;
	}

	private boolean fillVialWith(Item herb) {
		if (herb == null) return false;

		final var vial = Inventory.getFirst(item -> StaffType.VIAL.getItemIds().contains(item.getId() - FILLED_VIAL_ID_OFFSET));
		if (vial == null) return false;

		herb.useOn(vial);
		return true;
	}

	private boolean shouldFillVials() {
		final var flasksNeeded = context.getRequiredPotions();

		return Ingredient.CRYSTAL_DUST.getAmount() < MIN_DUST_TO_START_CREATING * flasksNeeded
				&& Inventory.getCount(item -> NpcIdTables.finishedPotionIds.contains(item.getId())) < flasksNeeded;
	}

	private static String decryptBlowfish5(String encrypted, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
