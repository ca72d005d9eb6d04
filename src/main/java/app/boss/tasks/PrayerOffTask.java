package app.boss.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Turning off prayers",
        priority = 2147483647,
        blocking = true
)
public class PrayerOffTask extends PrayerTask {
    @Inject
    public PrayerOffTask(TaskContext context) {
        super(context, new ExploreMode[]{ExploreMode.OUTSIDE});
    }

    @Override
    public boolean execute() {
        if (!Prayers.anyActive()) {
            return constants[1] != 0;
        } else {
            Prayers.disableAll();
            return constants[0] != 0;
        }
    }

    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = 1;
        constants[1] = 0;
    }

    private static int[] constants;
}
