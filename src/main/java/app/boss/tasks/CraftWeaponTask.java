package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Crafting at the singing bowl", priority = 4, blocking = true)
public class CraftWeaponTask extends PrayerTask {

    @Inject
    public CraftWeaponTask(TaskContext context) {
        super(context, ExploreMode.FIRST_ROTATION_CREATE, ExploreMode.CREATING_T3_STAFF, ExploreMode.PREPARE_BOSS_FIGHT);
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        if (local == null || !context.getArea().getStartRoom().containsPoint(local.getWorldLocation())) {
            return false;
        }
        if (context.getNeededStaffTypes().stream().noneMatch(StaffType::isAffordable)) {
            return false;
        }
        TileObject bowl = TileObjects.getNearest(object -> NpcIdTables.singingBowlIds.contains(object.getId()));
        if (bowl == null) {
            return false;
        }
        bowl.interact("Sing-crystal");
        return true;
    }
}
