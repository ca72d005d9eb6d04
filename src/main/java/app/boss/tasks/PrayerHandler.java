package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling prayers", priority = 100)
public class PrayerHandler extends Task
{

	private final GauntletConfig config;
	private final TaskContext context;

	@Inject
	public PrayerHandler(GauntletConfig config, TaskContext context)
	{
		this.config = config;
		this.context = context;
	}

	@Override
	public boolean run()
	{
		Player local = Players.getLocal();
		// Nothing is done without a local player or while the boss fight varbit is 1.
		if (local == null || Vars.getBit(NpcIdTables.bossFightVarbit) == 1)
		{
			return false;
		}

		if (Prayers.getPoints() == 0)
		{
			// With zero points, the only step is to use a restore item, and it returns false
			// either way.
			Item restore = Inventory.getFirst(item -> NpcIdTables.finishedPotionIds.contains(item.getId()));
			if (restore == null)
			{
				return false;
			}

			restore.interact(strings[0]);
			return false;
		}

		// Prayers are only handled while the context is active and the player is outside the
		// layout area.
		if (context.isActive() && context.getArea() != null && !context.getArea().getStartRoom().containsPoint(local.getWorldLocation()))
		{
			// A boss prayer takes precedence over melee protection.
			Prayer targetPrayer = findTargetPrayer();

			if (targetPrayer != null)
			{
				// Flicking returns true on every tick, while a plain toggle happens only when the
				// prayer is off.
				if (config.flickMonsters())
				{
					Prayers.flick(List.of(targetPrayer));
					return true;
				}

				if (!Prayers.isEnabled(targetPrayer))
				{
					Prayers.toggle(targetPrayer);
					return true;
				}

				return false;
			}

			// True when at least one live NPC within constants[3] (3) tiles targets the player
			// with line of sight.
			boolean shouldProtectMelee = !NPCs.getAll(npc ->
			{
				if (npc.isDead())
				{
					return false;
				}

				if (npc.getWorldLocation().distanceTo(local.getWorldLocation()) > constants[3])
				{
					return false;
				}

				if (npc.getInteracting() != local)
				{
					return false;
				}

				if (npc.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), local.getWorldLocation()))
				{
					return true;
				}

				return false;
			}).isEmpty();

			if (shouldProtectMelee)
			{
				List<Prayer> protectMelee = List.of(Prayer.PROTECT_FROM_MELEE);

				if (config.flickMonsters())
				{
					Prayers.flick(protectMelee);
					return true;
				}

				if (!Prayers.isEnabled(Prayer.PROTECT_FROM_MELEE))
				{
					Prayers.toggle(Prayer.PROTECT_FROM_MELEE);
					return true;
				}

				return false;
			}

			// Outside the area with no threat, all prayers are turned off.
			Prayers.disableAll();
			return true;
		}

		// Inside the area, or while inactive, any active prayer is turned off.
		if (Prayers.anyActive())
		{
			Prayers.disableAll();
			return true;
		}

		return false;
	}

	private Prayer findTargetPrayer()
	{
		Player local = Players.getLocal();
		if (local == null)
		{
			return null;
		}

		Room currentRoom = context.getArea().getRoomAt(local.getWorldLocation());
		if (currentRoom == null)
		{
			return null;
		}

		List<Room> reachableRooms = context.getArea().getReachable(currentRoom);

		// A boss the player interacts with always qualifies. Any other boss must be in the current
		// or a reachable room, in line of sight, and within its own range.
		NPC npc = NPCs.getNearest((n) ->
		{
			Boss b = Boss.fromId(n.getId());
			if (b == null)
			{
				return false;
			}

			if (local.getInteracting() == n)
			{
				return true;
			}

			Room r = context.getArea().getRoomAt(n.getWorldLocation());

			if (r != currentRoom && !reachableRooms.contains(r))
			{
				return false;
			}

			if (!local.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), n.getWorldArea()))
			{
				return false;
			}

			return b.getRange() >= n.getWorldLocation().distanceTo(local.getWorldLocation());
		});

		if (npc == null)
		{
			return null;
		}

		Boss b = Boss.fromId(npc.getId());
		if (b == null)
		{
			return null;
		}

		return b.getPrayer();
	}

	/**
	 * initConstants must run first, since decryptString reads constants[4] and constants[5].
	 */
	static
	{
		initConstants();
		initStrings();
	}

	private static String[] strings;

	private static void initStrings()
	{
		strings = new String[1];
		strings[0] = decryptString("AaUBhFQhOBU=", "umQMi");
	}

	private static int[] constants;

	private static void initConstants()
	{
		constants = new int[6];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 8;
		constants[5] = 2;
	}

	private static String decryptString(String string, String motto)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("DES");

			// The key is the first constants[4] (8) bytes of the 16-byte MD5 digest of motto,
			// because DES takes an 8-byte key.
			SecretKeySpec key = new SecretKeySpec(
				Arrays.copyOf(
					MessageDigest.getInstance("MD5")
						.digest(
							motto.getBytes(StandardCharsets.UTF_8)),
					constants[4]),
				"DES");

			// A mode of 2 is Cipher.DECRYPT_MODE.
			cipher.init(constants[5], key);

			return new String(cipher.doFinal(
				Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// On any failure null is returned, so strings[0] can be null.
			e.printStackTrace();
		}

		return null;
	}
}
