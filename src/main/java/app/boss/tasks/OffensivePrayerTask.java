package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enabling offensive prayers", priority = 100, register = true)
public class OffensivePrayerTask extends PrayerTask
{

	/**
	 * Counts calls to execute, and resumeTick is compared against this count.
	 */
	private int tickCount = 0;
	// Prayers are not toggled again before this tick after an attack on the current target
	private int resumeTick = 0;

	@Inject
	public OffensivePrayerTask(TaskContext ctx)
	{
		super(ctx, new ExploreMode[]{ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE});
	}

	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned e)
	{
		// With a hitsplat weapon worn, onHitsplatApplied sets the pause instead, so projectiles
		// are ignored.
		if (Equipment.contains(NpcIdTables.hitsplatWeapons))
		{
			return;
		}

		Actor target = e.getProjectile().getInteracting();

		if (target == null)
		{
			return;
		}

		Player local = Players.getLocal();
		if (local == null)
		{
			return;
		}

		if (target == local.getInteracting())
		{
			// A projectile at the current target on tick 10 holds prayers back until tick 14.
			resumeTick = tickCount + 4;
		}
	}

	@Subscribe
	public void onHitsplatApplied(HitsplatApplied e)
	{
		if (!Equipment.contains(NpcIdTables.hitsplatWeapons))
		{
			return;
		}

		Player local = Players.getLocal();
		if (local == null)
		{
			return;
		}

		NPC target = (NPC) local.getInteracting();
		if (e.getActor() == target && !target.isDead())
		{
			resumeTick = tickCount + 4;
		}
	}

	@Override
	public boolean execute()
	{
		// The count goes up before toggling, so a pause set for this tick already ends here.
		tickCount += 1;
		return toggleNextPrayer();
	}

	private boolean resetPrayers()
	{
		if (Prayers.anyActive())
		{
			Prayers.disableAll();
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean toggleNextPrayer()
	{
		List<Prayer> prayers = getPrayersForEquipment();

		// A null or empty list turns every active prayer off.
		if (prayers == null || prayers.isEmpty())
		{
			return resetPrayers();
		}

		boolean attacking = false;
		if (Players.getLocal().getInteracting() != null)
		{
			attacking = true;
		}

		if (!attacking && Prayers.anyActive())
		{
			return resetPrayers();
		}

		// Only one prayer is toggled per tick; any others follow on later ticks.
		if (attacking && (tickCount == resumeTick || tickCount > resumeTick))
		{
			for (Prayer p : prayers)
			{
				if (Prayers.isEnabled(p))
				{
					continue;
				}

				Prayers.toggle(p);
				return true;
			}
		}

		return false;
	}
}
