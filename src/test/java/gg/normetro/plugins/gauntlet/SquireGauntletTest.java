/*
 * Drives the SquireGauntlet plug-in through world-file scripts and checks what it leaves behind:
 * overlays on the OverlayManager, the TaskContext's stopped flag and mode, recorded client
 * actions, elapsed time and whether a posted event was cancelled. Each test starts its own host
 * and appends world lines such as tick, idle, game-state or testing before asserting. Two tests go
 * past the public surface: one rewrites the private loginTime field by reflection, and one counts
 * new scheduled-executor threads across the whole JVM.
 */
package gg.normetro.plugins.gauntlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.boss.tasks.ExploreMode;
import app.boss.tasks.Play;
import app.boss.tasks.TaskContext;
import gg.normetro.client.Host;
import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.client.world.State;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;

import org.junit.jupiter.api.Test;

class SquireGauntletTest
{
    /**
     * Places the local player named Squire at x 3033, y 6124, plane 1; tests append their own
     * lines after it.
     */
    private static final String LOBBY = "player Squire 3033 6124 1\n";

    // Work the plug-in hands to threads of its own shows within two seconds
    private static boolean eventually(final BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(50);
        }
        // The final check gives the condition one more chance after the last 50 ms sleep, so a
        // change in that last interval still counts.
        return condition.getAsBoolean();
    }

    private static long keyPresses(final Host host)
    {
        // Matches on the action text, so actions of any other kind are not counted.
        return host.actions().stream().filter(a -> a.contains("key CANVAS 401")).count();
    }

    @Test
    void startAddsTheOverlaysAndStopRemovesThem()
    {
        final Host host = Play.start(LOBBY + "tick");
        final OverlayManager overlays = host.get(OverlayManager.class);
        assertEquals(2, overlays.getOverlays().size());
        assertFalse(host.get(TaskContext.class).isStopped());

        // Stopping must undo the start: both overlays gone, the context stopped, and
        // State.showMouseCross left true.
        host.<SquireGauntlet>plugin().forceStop();

        assertTrue(overlays.getOverlays().isEmpty());
        assertTrue(host.get(TaskContext.class).isStopped());
        assertTrue(State.showMouseCross);
    }

    @Test
    void infoBoxDrawsNothingWhileThePaintIsDisabled()
    {
        final Host host = Play.start(LOBBY + "paint-disabled on\ntick");
        assertEquals(List.of(), host.infoBoxLines());
    }

    @Test
    void timeOnTheLoginScreenCountsAsPaused()
    {
        final Host host = Play.start(LOBBY + "tick 2");
        assertEquals(0, host.<SquireGauntlet>plugin().getElapsedMillis());
        host.play("game-state LOGIN_SCREEN\ntick 3");
        // Two logged-in ticks leave the elapsed time at zero, and the three ticks after the switch
        // to LOGIN_SCREEN are expected to bring it to exactly 1800 ms.
        assertEquals(1800, host.<SquireGauntlet>plugin().getElapsedMillis());
    }

    @Test
    void logsOutOnce350MinutesHavePassedSinceLogin() throws Exception
    {
        final Host host = Play.start(LOBBY + "tick");
        final Field loginTime = SquireGauntlet.class.getDeclaredField("loginTime");
        loginTime.setAccessible(true);
        // 349 minutes is one minute under the limit, so the next tick must not log out.
        loginTime.set(host.plugin(), Instant.now().minus(Duration.ofMinutes(349)));
        host.play("tick");
        Play.assertNotActed(host, "logout GAME");

        // a region load on the way does not start the time again
        loginTime.set(host.plugin(), Instant.now().minus(Duration.ofMinutes(351)));
        // LOGGED_IN after LOADING must not reset loginTime; if it did, the 351 minutes would start
        // again from zero and no logout would follow.
        host.play("game-state LOADING\ngame-state LOGGED_IN\ntick");
        Play.assertActed(host, "logout GAME");
    }

    @Test
    void pressesKeysWhenIdlePastTheThresholdThenDrawsANewOne()
    {
        // the keys are pressed on the client's executor, which the stand-in runs at once
        final Host host = Play.start(LOBBY + "idle 0 0\ntick");
        // Even with zero idle ticks the first tick presses once. The supplier prints the recorded
        // actions if the assertion fails.
        assertEquals(1, keyPresses(host), host.actions()::toString);
        // the next threshold is at least one tick, so a client that is never idle presses no more keys
        host.play("tick 3");
        assertEquals(1, keyPresses(host));

        host.play("idle 20000 20000\ntick 2");
        // Both ticks are past any threshold at 20000 idle ticks, so each presses once: 1 + 2 = 3.
        assertEquals(3, keyPresses(host), host.actions()::toString);

        // each new threshold is a positive draw, so one idle tick after a press presses nothing more
        host.play("idle 20000 20000\ntick\nidle 1 1\ntick\n".repeat(20));
        // At most one press per high-idle tick gives 3 + 20 = 23, and the bound of 25 leaves a
        // little slack.
        assertTrue(keyPresses(host) <= 25, host.actions()::toString);
    }

    @Test
    void stopsWhenTheLicenceServerRefuses()
    {
        // confirm calls requestConfirmation, and the NetUtils shown here refuses every
        // confirmation, so the plug-in must stop itself.
        final Host host = Play.start(LOBBY + "tick\nconfirm");
        assertTrue(host.get(TaskContext.class).isStopped());
        assertTrue(host.get(OverlayManager.class).getOverlays().isEmpty());

        host.play("prayer PIETY on\ntick 2");
        // After the refusal no prayer may be switched, however the world changes.
        Play.assertNotActed(host, "PRAYER");
    }

    @Test
    void cancelsARecordingChangeOnlyWhileARunIsActive()
    {
        final Host host = Play.start(Play.RUN);
        final RecordingChangeRequested outside = new RecordingChangeRequested();
        host.get(EventBus.class).post(outside);
        // Before the first tick no run is active yet, so the change is allowed.
        assertFalse(outside.isCancelled());

        host.play("tick");
        final RecordingChangeRequested inRun = new RecordingChangeRequested();
        host.get(EventBus.class).post(inRun);
        assertTrue(inRun.isCancelled());
    }

    // The exit timers started since `before`: new threads waiting on a scheduled executor
    private static long exitTimers(final Set<Thread> before)
    {
        // Threads present in the `before` snapshot are excluded, and a new thread counts when its
        // stack frames, joined into one string, mention ScheduledThreadPoolExecutor.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> !before.contains(e.getKey()) && List.of(e.getValue()).toString().contains("ScheduledThreadPoolExecutor"))
                .count();
    }

    @Test
    void schedulesAnExitOnlyOnATestingClient() throws Exception
    {
        // the start schedules one, and the first rotation's step to crafting another
        final String toCrafting = "inventory 23866 Shard qty=50\ntick";
        final Set<Thread> before = Thread.getAllStackTraces().keySet();
        final Host host = Play.start(Play.RUN + toCrafting);
        assertEquals(ExploreMode.FIRST_ROTATION_CREATE, host.get(TaskContext.class).getMode());
        // A client that is not in testing mode starts no timer, either at start or on the step to
        // crafting.
        assertEquals(0, exitTimers(before));

        // Host.start plays the testing line before the plug-in starts, so the plug-in sees testing
        // mode from its start.
        final Host testing = Play.start(Play.RUN + "testing on\n");
        // The timer threads appear asynchronously, so the count is polled rather than read once.
        assertTrue(eventually(() -> exitTimers(before) == 1));
        testing.play(toCrafting);
        assertEquals(ExploreMode.FIRST_ROTATION_CREATE, testing.get(TaskContext.class).getMode());
        // Both counts use the same snapshot, so 2 means one timer from the start plus one from the
        // step to crafting.
        assertTrue(eventually(() -> exitTimers(before) == 2));
    }
}
