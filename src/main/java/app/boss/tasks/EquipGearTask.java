package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
		name = "Equipping gear",
		blocking = true,
		priority = 5
)
public class EquipGearTask extends PrayerTask {
	private static final String[] actionNames = new String[3];

	static {
		actionNames[0] = decryptBlowfish4("jpf8sPNeQfY=", "SvBnO");
		actionNames[1] = decryptBlowfish4("GD7xBcIZi44=", "pBzdC");
		actionNames[2] = decryptDes8("Bbk/wUgw7Dk=", "sHrjX");
	}

	@Inject
	public EquipGearTask(
			final TaskContext taskContext
	) {
		super(taskContext,
				ExploreMode.FIRST_ROTATION_EXPLORE,
				ExploreMode.DEMI_BOSS_EXPLORE,
				ExploreMode.FIRST_ROTATION_CREATE,
				ExploreMode.PREPARE_BOSS_FIGHT);
	}

	@Override
	public boolean execute() {
		var player = Players.getLocal();
		if (player == null) return false;

		var typesToCheck = new StaffType[]{
				StaffType.TIER_1_BODY,
				StaffType.TIER_1_HELM,
				StaffType.TIER_1_LEGS,
				StaffType.TIER_1_STAFF,
				StaffType.TIER_2_STAFF
		};

		// Gear that is not worn yet but is in the inventory
		var items = Stream.of(typesToCheck)
				.filter(type -> !Equipment.contains(type.getIds()))
				.filter(type -> Inventory.contains(type.getIds()))
				.collect(Collectors.toList());

		if (items.isEmpty()) return false;

		var item = Inventory.getFirst(items.iterator().next().getIds());
		if (item == null) return false;

		item.interact(item.hasAction(actionNames[0]) ? actionNames[1] : actionNames[2]);

		return true;
	}

	private static String decryptDes8(String encrypted, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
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

	private static String decryptBlowfish4(String encrypted, String key) {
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
