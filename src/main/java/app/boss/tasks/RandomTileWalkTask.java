/*
 * Walks the player to a random tile in a small fixed area, but only when the waitAfterAttempt
 * option is on and Movement.shouldWalk allows a step. It applies solely in outside explore mode
 * and returns true only after issuing a walk.
 */
package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walking to random tile", priority = 12, blocking = true)
public class RandomTileWalkTask extends PrayerTask {
    /**
     * Two-row strip of tiles on plane 1 from which each destination is drawn.
     */
    private final RectangularArea walkArea = new RectangularArea(3027, 6124, 3037, 6125, 1);
    
    @Override
    public boolean execute() {
        if (!context.getConfig().waitAfterAttempt()) {
            return false;
        }
        else {
            if (Movement.shouldWalk()) {
                Movement.walkTo(walkArea.getRandomTile());
                sleep(100);
                return true;
            }
        }
        return false;
    }
    
    @Inject
    public RandomTileWalkTask(final TaskContext context) {
        super(context, new ExploreMode[]{ExploreMode.OUTSIDE});
    }
}
