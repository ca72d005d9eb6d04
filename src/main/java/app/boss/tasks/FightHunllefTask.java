package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Fighting Hunllef", priority = 2, blocking = true)
public class FightHunllefTask extends PrayerTask {

    private final NpcCooldownTracker tracker;

    @Inject
    public FightHunllefTask(TaskContext context, NpcCooldownTracker tracker) {
        super(context, ExploreMode.BOSS_FIGHT);
        this.tracker = tracker;
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        NpcOverheadTracker overhead = context.getOverheadTracker();
        if (local == null || overhead == null) {
            return false;
        }
        NPC hunllef = overhead.getNpc();
        if (hunllef.isDead() || local.getInteracting() == hunllef || tracker.hasLockTimer()) {
            return false;
        }
        hunllef.interact("Attack");
        return true;
    }
}
