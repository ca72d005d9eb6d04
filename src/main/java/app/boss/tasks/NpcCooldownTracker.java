/*
 * Tracks per-tick countdowns for a boss task set: a map of NPCs to remaining cooldown ticks plus
 * five independent timers (lock, idle, walk, move, reset). Once start registers it on the event
 * bus, every GameTick bumps the tick counter, counts each NPC cooldown down and drops it at zero,
 * and lowers each positive timer by one. Callers arm timers through the setters and poll the has*
 * methods, which report whether ticks remain.
 */
package app.boss.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.runelite.api.NPC;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class NpcCooldownTracker {
    /**
     * Ticks seen since the last start or stop, both of which reset it to zero.
     */
    private int tickCount;
    /**
     * Remaining ticks per NPC; an NPC absent from the map has no cooldown.
     */
    private Map<NPC, Integer> cooldowns;
    private int lockTimer;
    private int idleTimer;
    private int walkTimer;
    private int moveTimer;
    private int resetTimer;
    private final EventBus eventBus;
    
    public void setCooldown(final NPC npc) {
        // Counting from 21, the entry is 1 after twenty ticks and is removed on the twenty-first,
        // so getCooldown then returns 0.
        this.cooldowns.put(npc, 21);
    }
    
    public void setTickCount(final int tickCount) {
        this.tickCount = tickCount;
    }
    
    public void stop() {
        // Unregistering stops onGameTick, so all timers and cooldowns freeze at their current
        // values until start is called again.
        this.eventBus.unregister(this);
        this.setTickCount(0);
    }
    
    @Subscribe
    public void onGameTick(final GameTick tick) {
        this.tickCount += 1;
        // Count down every tracked NPC's cooldown and drop the ones that reach zero
        final Iterator<NPC> iterator = this.cooldowns.keySet().iterator();
        while (iterator.hasNext()) {
            final NPC npc = iterator.next();
            final int remaining = this.cooldowns.get(npc) - 1;
            if (remaining == 0) {
                // Removing through the iterator avoids a ConcurrentModificationException, which a
                // direct map removal during this loop would throw.
                iterator.remove();
            }
            else {
                this.cooldowns.put(npc, remaining);
            }
        }
        // Each timer is lowered only while positive, so it halts at zero and the matching has*
        // check turns false.
        if (this.hasWalkTimer()) {
            this.walkTimer -= 1;
        }
        if (this.hasIdleTimer()) {
            this.idleTimer -= 1;
        }
        if (this.hasLockTimer()) {
            this.lockTimer -= 1;
        }
        if (this.hasMoveTimer()) {
            this.moveTimer -= 1;
        }
        if (this.hasResetTimer()) {
            this.resetTimer -= 1;
        }
    }
    
    public void setLockAndIdleTimers() {
        this.lockTimer = 4;
        this.idleTimer = 3;
    }
    
    public boolean hasResetTimer() {
        return this.resetTimer > 0;
    }
    
    public void setWalkTimer(final int walkTimer) {
        this.walkTimer = walkTimer;
    }
    
    public boolean hasMoveTimer() {
        return this.moveTimer > 0;
    }
    
    public boolean hasIdleTimer() {
        return this.idleTimer > 0;
    }
    
    public boolean hasWalkTimer() {
        return this.walkTimer > 0;
    }
    
    public void start() {
        this.eventBus.register(this);
        this.setTickCount(0);
    }
    
    public int getCooldown(final NPC npc) {
        // Untracked NPCs read as 0, the same value a fully expired cooldown would have.
        return this.cooldowns.getOrDefault(npc, 0);
    }
    
    public int getTickCount() {
        return this.tickCount;
    }
    
    public boolean hasLockTimer() {
        return this.lockTimer > 0;
    }
    
    public void setTimers(final int lockTimer) {
        this.lockTimer = lockTimer;
        // Lock takes the caller's value while idle, move and reset all restart at 2 ticks.
        this.idleTimer = 2;
        this.moveTimer = 2;
        this.resetTimer = 2;
    }
    
    public void restartMoveTimer() {
        // Arms idle and reset at 3 before setting move to 3, so all three run for the same span.
        this.armIdleAndResetTimers();
        this.moveTimer = 3;
    }
    
    @Inject
    public NpcCooldownTracker(final EventBus eventBus) {
        this.cooldowns = new HashMap<NPC, Integer>();
        this.eventBus = eventBus;
    }
    
    public void armIdleAndResetTimers() {
        this.idleTimer = 3;
        this.resetTimer = 3;
    }
}
