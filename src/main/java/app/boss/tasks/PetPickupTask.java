/*
 * Runs as a blocking task that, unless the context is stopped, finds the nearest NPC interacting
 * with the local player and offering the action in strings[1], then interacts with it using
 * strings[0]. run returns true only after issuing that interaction. Both strings are decrypted
 * once in the static initializer from Base64 with DES or Blowfish keys built from MD5 digests.
 */
package app.boss.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Picking up pet", priority = 250, blocking = true)
public class PetPickupTask extends Task {
	private final TaskContext context;

	private static String[] strings;
	/**
	 * Index 0 and 1 serve as false/true and as array slots, 2 is both the string array length and
	 * Cipher.DECRYPT_MODE, and 3 is the 8-byte DES key length.
	 */
	private static int[] constants;

	static {
		// initConstants must run first because initStrings sizes its array and picks slots and
		// cipher mode from constants.
		initConstants();
		initStrings();
	}

	public boolean run() {
		if (this.context.isStopped()) {
			return constants[0] != 0;
		} else {
			// Nearest NPC following the local player that offers the expected action
			NPC pet = NPCs.getNearest((npc) -> {
				// The ternary turns the test into 1 or 0 and compares it with 0, so it is a plain
				// boolean: the NPC must be interacting with the local player and list the expected
				// action.
				return ((Players.getLocal().equals(npc.getInteracting()) && npc.hasAction((action) -> {
					return strings[constants[1]].equals(action);
				})) ? constants[1] : constants[0]) != 0;
			});
			if (isNull(pet)) {
				return constants[0] != 0;
			} else {
				pet.interact(strings[constants[0]]);
				return constants[1] != 0;
			}
		}
	}

	private static void initStrings() {
		strings = new String[constants[2]];
		strings[constants[0]] = decryptDes("2pNJQSC6zbA=", "Ixcmo");
		strings[constants[1]] = decryptBlowfish("Zt7lKaC8S+s=", "Uikkx");
	}

	private static void initConstants() {
		constants = new int[4];
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 8;
		constants[0] = 0;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	@Inject
	public PetPickupTask(final TaskContext context) {
		this.context = context;
	}

	private static String decryptDes(final String text, final String keyString) {
		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			// DES keys are 8 bytes, so only the first 8 of the 16 MD5 digest bytes are kept. The
			// plain "DES" transformation uses the provider default mode and padding.
			final byte[] key = Arrays.copyOf(md.digest(keyString.getBytes(StandardCharsets.UTF_8)), constants[3]);
			final SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], secretKey);
			final byte[] decoded = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
			final byte[] decrypted = cipher.doFinal(decoded);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (final Exception e) {
			// Any failure prints the stack trace and yields null for that string slot.
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptBlowfish(final String text, final String key) {
		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			// Blowfish accepts the full 16-byte digest as a 128-bit key, so no truncation is
			// needed here.
			final byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec secret = new SecretKeySpec(keyBytes, "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[2], secret);
			final byte[] bytes = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
			final byte[] decrypted = cipher.doFinal(bytes);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
