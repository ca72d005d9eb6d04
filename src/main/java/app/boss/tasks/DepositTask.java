package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.DepositBox;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Depositing", blocking = true, priority = 25)
public class DepositTask extends PrayerTask
{
	// Integer constants, filled by initConstants()
	private static int[] constants;

	@Inject
	public DepositTask(final TaskContext taskContext) {
		super(taskContext, new ExploreMode[] { ExploreMode.OUTSIDE });
	}

	private static boolean isAtLeast(final int n, final int n2) {
		return n >= n2;
	}

	@Override
	public boolean execute() {
		if (!this.context.getConfig().deposit()) {
			return DepositTask.constants[1] != 0;
		}
		final int freeSlots = Inventory.getFreeSlots();
		if (isAtLeast(freeSlots, DepositTask.constants[2])) {
			return DepositTask.constants[1] != 0;
		}
		if (DepositBox.isOpen()) {
			DepositBox.depositInventory();
			DepositBox.close();
			sleep(DepositTask.constants[3]);
			return DepositTask.constants[0] != 0;
		}
		if (isAtLeast(freeSlots, DepositTask.constants[4])) {
			return DepositTask.constants[1] != 0;
		}
		final TileObject nearest = TileObjects.getNearest(new int[] { DepositTask.constants[5] });
		if (isNull(nearest)) {
			return DepositTask.constants[1] != 0;
		}
		nearest.interact(DepositTask.constants[1]);
		return DepositTask.constants[0] != 0;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static void initConstants() {
		constants = new int[6];
		DepositTask.constants[0] = " ".length();
		DepositTask.constants[1] = 0;
		DepositTask.constants[2] = 27;
		DepositTask.constants[3] = "  ".length();
		DepositTask.constants[4] = 10;
		// Deposit box object id
		DepositTask.constants[5] = 0x8CF6;
	}

	static {
		initConstants();
	}
}
