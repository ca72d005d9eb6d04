/*
 * Hops to another world once the gauntlet message count reaches the configured limit, or while
 * more than one player is listed and hop-until-empty is on. This is checked only while a varbit
 * reads 1. The first pass opens the world hopper, a later pass issues the hop and stores the old
 * world id in lastWorld, and the pass after the world changes resets the message count.
 * onChatMessage clears lastWorld when certain messages contain strings[0]. run returns true
 * whenever it acted that pass.
 */
package app.boss.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.World;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(name = "Hopping", priority = 100, blocking = true, register = true)
public class WorldHopTask extends Task {
	private final GauntletConfig config;
	private final SquireGauntlet gauntlet;
	private final TaskContext context;
	private boolean hopPending;
	/**
	 * -1 means no hop is in progress; otherwise it holds the id of the world being left.
	 */
	private int     lastWorld = constants[0];

	private static String[] strings;
	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}

	public boolean run() {
		if (!this.context.isStopped() && !SquireGauntlet.isPaused()) {
			// Any varbit value other than 1 makes the task idle and return false.
			if (notEqual(Vars.getBit(constants[2]), constants[3])) {
				return constants[1] != 0;
			}
			// && binds tighter than ||, so this reads (hopAfterKills > 0 and count >=
			// hopAfterKills) or (hopUntilEmpty and more than one player). With hopAfterKills 3 and
			// a count of 3 it hops, and hopAfterKills 0 turns the kill trigger off.
			if (isPositive(this.config.hopAfterKills()) && !less(this.gauntlet.getMessageCount(), this.config.hopAfterKills()) || this.config.hopUntilEmpty() && greater(Players.getAll().size(), constants[3])) {
				// With delayHopIfEmpty set and at most one player listed, nothing happens, even
				// when the kill count has triggered.
				if (this.config.delayHopIfEmpty() && lessOrEqual(Players.getAll().size(), constants[3])) {
					return constants[1] != 0;
				} else {
					if (!Worlds.isHopperOpen()) {
						// Returns true right after opening the hopper; the hop itself is issued on
						// a later run.
						Worlds.openHopper();
						return constants[3] != 0;
					}

					final World current = Worlds.getCurrentWorld();
					if (isNull(current)) {
						return constants[3] != 0;
					}

					// The world changed since the last hop was issued: the hop is done, reset the counter
					if (notEqual(this.lastWorld, constants[0]) && notEqual(this.lastWorld, current.getId())) {
						this.lastWorld = constants[0];
						// The counter returns to 0, so the kill trigger needs a full new run of
						// messages before the next hop.
						this.gauntlet.setMessageCount(constants[1]);
						return constants[1] != 0;
					}

					final int totalLevel = Static.getClient().getTotalLevel();
					Worlds.hopTo(Worlds.getRandom((w) -> {
						// A candidate must differ from the current world, be members, share its
						// location and be none of the excluded types. A skill-total world
						// qualifies only if the integer before the first strings[1] in its
						// activity text is strictly below the total level, so 1500 qualifies at
						// 1750 but not at 1500.
						return ((notEqual(w.getId(), current.getId()) && w.isMembers() && intEquals(w.getLocation(), current.getLocation()) && !w.isAllPkWorld() && !w.isPvpArena() && !w.isLeague() && !w.isTournament() && !w.isQuestSpeedRun() && (!w.isSkillTotal() || less(Integer.parseInt(w.getActivity().substring(constants[1], w.getActivity().indexOf(strings[constants[3]]))), totalLevel))) ? constants[3] : constants[1]) != 0;
					}));
					// Stored before the hop lands; the next run compares it with the current world
					// to detect that the hop finished.
					this.lastWorld = current.getId();
					return constants[3] != 0;
				}
			} else {
				return constants[1] != 0;
			}
		} else {
			return constants[1] != 0;
		}
	}

	private static boolean notSame(final Object o, final Object o2) {
		return o != o2;
	}

	/**
	 * -1 is the no-hop sentinel, 0 and 1 act as false/true and slots, 9179 is the varbit id read
	 * in run, and 2 is the array size and Cipher.DECRYPT_MODE.
	 */
	private static void initConstants() {
		constants = new int[5];
		constants[0] = -1;
		constants[1] = 0;
		constants[2] = 9179;
		constants[3] = 1;
		constants[4] = 2;
	}

	private static boolean lessOrEqual(final int left, final int right) {
		return left <= right;
	}

	private static boolean isNull(final Object obj) {
		return obj == null;
	}

	private static boolean notEqual(final int left, final int right) {
		return left != right;
	}

	private static boolean greater(final int left, final int right) {
		return left > right;
	}

	private static boolean isPositive(final int size) {
		return size > 0;
	}

	@Inject
	public WorldHopTask(final GauntletConfig config, final SquireGauntlet gauntlet, final TaskContext context) {
		this.config = config;
		this.gauntlet = gauntlet;
		this.context = context;
	}

	private static boolean intEquals(final int n, final int n2) {
		return n == n2;
	}

	private static boolean less(final int left, final int right) {
		return left < right;
	}

	private static String decrypt(final String text, final String key) {
		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			final byte[] digestOfPassword = md.digest(key.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secretKey = new SecretKeySpec(digestOfPassword, "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[4], secretKey);
			final byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)));
			return new String(plainTextBytes, StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			// Returns null after printing the trace, leaving that string slot null.
			return null;
		}
	}

	private static void initStrings() {
		strings = new String[constants[4]];
		strings[constants[1]] = decrypt("lvp5ptkCw36Yckos53npGg==", "OxitT");
		strings[constants[3]] = decrypt("U4LsleAirMU=", "WSkwz");
	}

	@Subscribe
	public void onChatMessage(final ChatMessage event) {
		// Only game, spam, console and engine messages are examined; all other chat types are
		// ignored.
		if (notSame(event.getType(), ChatMessageType.GAMEMESSAGE) && notSame(event.getType(), ChatMessageType.SPAM) && notSame(event.getType(), ChatMessageType.CONSOLE) && notSame(event.getType(), ChatMessageType.ENGINE)) {
			return;
		}

		if (event.getMessage().contains(strings[constants[1]])) {
			// Clearing lastWorld skips the world-changed reset, so a later run that still meets
			// the trigger issues a fresh hop.
			this.lastWorld = constants[0];
		}
	}
}
