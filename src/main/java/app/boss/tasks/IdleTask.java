package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "Idle")
public class IdleTask extends PrayerTask {

    @Inject
    public IdleTask(TaskContext ctx) {
        super(ctx, ExploreMode.BOSS_FIGHT);
    }

    @Override
    public boolean execute() {
        return true;
    }
}
