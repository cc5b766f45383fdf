/*
 * Tests the gravity-flip mod end to end: each test boots the server (which loads the mod from
 * fabric.mod.json), adds the player Alice, then advances time tick by tick. After each step it
 * checks the exact lines that each player's command source recorded. Flip timing counts ticks from
 * the start command, with 6000 ticks in a full wait. Each test gets a fresh server, because start
 * clears the shared static event lists.
 */
package com.priradex.gravityflip;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import me.andrew.gravitychanger.api.GravityChangerAPI;
import net.minecraft.class_2350;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test boots the stand-in server as its main does and ticks it directly. */
class GravityFlipModTest {
	private static final String FRAME = "\u2550".repeat(35);
	private MinecraftServer server;
	private class_3222 alice;

	@BeforeEach
	void boot() throws Exception {
		server = MinecraftServer.start();
		server.console("join Alice");
		alice = server.method_14571().get(0);
		// After this tick Alice's lines hold only "gravity down", as
		// joiningPlayerGetsTheCurrentGravity checks.
		server.tick();
	}

	private void ticks(int count) {
		for (int i = 0; i < count; i++) server.tick();
	}

	private List<String> lines(class_3222 player) {
		return player.method_5671().lines;
	}

	private long flips() {
		return lines(alice).stream().filter("GRAVITY FLIPPED!"::equals).count();
	}

	@Test
	void serverLoadsTheModThroughFabricModJson() {
		assertTrue(server.mods.contains(GravityFlipMod.getInstance()));
	}

	@Test
	void startAnswersOnceAndMistypedCommandIsUnknown() {
		server.console("gravityflip start");
		server.console("gravityflip start");
		server.console("gravityflip");
		assertEquals(List.of("Gravity flips started! First flip in 300 seconds.", "Gravity flips are already running!",
				"Unknown or incomplete command"), server.console.lines);
	}

	@Test
	void countdownCountsFiveToOneWithRisingBeeps() {
		server.console("gravityflip start");
		// Start plus 5899 ticks leaves 100 ticks before the flip. The five beeps fall in that
		// window, at pitch 1.0 for 5 rising to 1.4 for 1, and each sound line comes before its
		// message.
		ticks(5899);
		lines(alice).clear();
		ticks(100);
		List<String> expected = new ArrayList<>();
		for (int n = 5; n > 0; n--) {
			expected.addAll(List.of("sound field_14793 volume 1.0 pitch 1." + (5 - n), "⚠ Gravity flip in " + n + "... ⚠"));
		}
		assertEquals(expected, lines(alice));
	}

	@Test
	void flipAfter6000TicksFreezesAndTurnsGravity() {
		server.console("gravityflip start");
		ticks(5999);
		lines(alice).clear();
		server.tick();
		// Index 7 is the gravity line, which follows the velocity reset, three effects and three
		// sounds. The direction is read back because the test only requires that it is not down.
		String gravity = lines(alice).get(7).substring("gravity ".length());
		assertNotEquals("down", gravity);
		assertEquals(List.of("velocity 0.0 0.0 0.0", "effect field_5909 50 ticks level 255",
				"effect field_5913 50 ticks level 250", "effect field_5902 40 ticks level 0",
				"sound field_14879 volume 1.5 pitch 0.5", "sound field_14669 volume 0.8 pitch 1.5",
				"sound field_14709 volume 0.5 pitch 2.0", "gravity " + gravity, FRAME, "GRAVITY FLIPPED!",
				"You are now flipped " + (gravity.equals("up") ? "UPSIDE DOWN" : gravity.toUpperCase()), FRAME), lines(alice));
	}

	@Test
	void unfreezeAfter40TicksThenTheNextFullWait() {
		server.console("gravityflip start");
		// Tick 6040 is 40 ticks after the flip at 6000. Clearing here also drops the first flip's
		// line, so flips() counts only later flips.
		ticks(6039);
		lines(alice).clear();
		server.tick();
		assertEquals(List.of("effect field_5909 removed", "effect field_5913 removed", "effect field_5902 removed",
				"sound field_15081 volume 0.5 pitch 2.0"), lines(alice));
		// The next flip comes 6000 ticks after the unfreeze, at 12040, not 6000 ticks after the
		// flip.
		ticks(5999);
		assertEquals(0, flips());
		server.tick();
		assertEquals(1, flips());
	}

	@Test
	void joiningPlayerGetsTheCurrentGravity() {
		assertEquals(List.of("gravity down"), lines(alice));
		server.console("gravityflip start");
		ticks(6000);
		server.console("join Bob");
		server.tick();
		// size - 5 is Alice's gravity line, which comes before frame, message, direction line and
		// frame; Bob gets only that line.
		assertEquals(List.of(lines(alice).get(lines(alice).size() - 5)), lines(server.method_14571().get(1)));
	}

	@Test
	void deathTellsEveryoneAndBringsTheFlip600TicksSooner() {
		server.console("join Bob");
		server.console("gravityflip start");
		server.tick();
		server.console("kill Alice");
		for (class_3222 player : server.method_14571()) {
			assertTrue(lines(player).containsAll(List.of("Alice died! Next flip is now 30 seconds sooner!", "sound field_14792 volume 0.3 pitch 2.0")));
		}
		// One tick plus 5398 makes 5399, so the flip lands on tick 5400, which is 600 ticks (30
		// seconds) before 6000.
		ticks(5398);
		assertEquals(0, flips());
		server.tick();
		assertEquals(1, flips());
	}

	@Test
	void tenDeathsFloorTheIntervalAt20TicksAndBringTheFlipOnTheNextTick() {
		server.console("gravityflip start");
		server.tick();
		// Ten cuts of 600 ticks total 6000, more than the 5999 ticks left, so the flip comes on
		// the next tick.
		for (int i = 0; i < 10; i++) server.console("kill Alice");
		server.tick();
		assertEquals(1, flips());
		// With the interval at 20, the next flip comes 40 frozen ticks plus 20, which is 60 ticks
		// after the first.
		ticks(59);
		assertEquals(1, flips());
		server.tick();
		assertEquals(2, flips());
	}

	@Test
	void apiSetsThePlayersGravity() {
		GravityChangerAPI.setBaseGravityDirection(alice, class_2350.field_11034);
		assertEquals(List.of("gravity down", "gravity east"), lines(alice));
	}
}
