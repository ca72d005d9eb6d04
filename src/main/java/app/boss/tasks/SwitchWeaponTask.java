package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Map;

import net.runelite.api.HeadIcon;
import net.runelite.api.Item;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Switching weapon", priority = 3, blocking = true)
public class SwitchWeaponTask extends PrayerTask {

    // The style each weapon attacks with, which the overhead icon of the same name protects against
    private static final Map<StaffType, HeadIcon> STYLES = Map.of(
            StaffType.TIER_1_STAFF, HeadIcon.MAGIC,
            StaffType.TIER_2_STAFF, HeadIcon.MAGIC,
            StaffType.TIER_3_STAFF, HeadIcon.MAGIC,
            StaffType.TIER_3_BOW, HeadIcon.RANGED);

    @Inject
    public SwitchWeaponTask(TaskContext context) {
        super(context, ExploreMode.BOSS_FIGHT);
    }

    @Override
    public boolean execute() {
        NpcOverheadTracker overhead = context.getOverheadTracker();
        HeadIcon icon = overhead == null ? null : overhead.getHeadIcon();
        if (icon == null) {
            return false;
        }
        boolean wieldsProtected = STYLES.entrySet().stream()
                .anyMatch(e -> e.getValue() == icon && Equipment.contains(e.getKey().getIds()));
        if (!wieldsProtected) {
            return false;
        }
        Item other = Inventory.getFirst(item -> STYLES.entrySet().stream()
                .anyMatch(e -> e.getValue() != icon && e.getKey().getItemIds().contains(item.getId())));
        if (other == null) {
            return false;
        }
        other.interact("Wield");
        return true;
    }
}
