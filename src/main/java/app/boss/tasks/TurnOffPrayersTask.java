package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Turning off prayers", priority = 10)
public class TurnOffPrayersTask extends PrayerTask {
    @Override
    public boolean execute() {
        final Player me = Players.getLocal();

        if (me == null) {
            return false;
        }

        if (!context.getArea().getStartRoom().containsPoint(me.getWorldLocation())) {
            return false;
        }

        for (Prayer prayer : Prayer.values()) {
            if (Prayers.isEnabled(prayer)) {
                Prayers.toggle(prayer);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Inject
    public TurnOffPrayersTask(final TaskContext context) {
        super(context, ExploreMode.FIRST_ROTATION_CREATE, ExploreMode.PREPARE_BOSS_FIGHT,
                ExploreMode.CREATING_T3_STAFF);
    }
}
