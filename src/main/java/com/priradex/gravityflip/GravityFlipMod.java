/*
 * Runs a timed gravity-changing game on the server. Once /gravityflip start sets isStarted, the
 * end-of-tick handler counts ticksUntilFlip down and announces the last five seconds. It then
 * picks a new direction, freezes every online player, issues the gravity set_base_direction
 * command for each player and broadcasts the change. A flip sets isFlipping and freezeTicks, and
 * while that flag is set the tick handler only counts the freeze down, so the flip timer pauses.
 * Each player death shortens both the recurring interval and the pending countdown, and the join
 * handler reuses currentGravity so late joiners get the current direction.
 */
package com.priradex.gravityflip;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All game state lives in instance fields, read and written by the tick, join, death and command
 * callbacks registered in onInitialize.
 */
public class GravityFlipMod implements ModInitializer {
	public static final String MOD_ID = "gravityflip";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// Game configuration
	private static final int INITIAL_FLIP_TIME = 6000; // 5 minutes in ticks (20 ticks/second)
	private static final int DEATH_SPEEDUP = 600; // 30 seconds in ticks
	private static final int COUNTDOWN_START = 5; // Start warning at 5 seconds
	private static final int FREEZE_DURATION = 40; // 2 seconds freeze during flip

	// Game state
	private int ticksUntilFlip = -1;
	/**
	 * Set only by the start command; until then onServerTick returns before touching
	 * ticksUntilFlip, which stays at -1.
	 */
	private boolean isStarted = false;
	/**
	 * The timer is reset to this after each flip; each death lowers it by 600 ticks down to a
	 * floor of 20, e.g. 6000 to 5400 after one death.
	 */
	private int currentFlipInterval = INITIAL_FLIP_TIME;
	/**
	 * Holds the last second announced, so each countdown second is shown once; -1 means none has
	 * been announced in the current cycle.
	 */
	private int countdownSeconds = -1;
	/**
	 * Counts down the FREEZE_DURATION ticks while isFlipping is true.
	 */
	private int freezeTicks = 0;
	private boolean isFlipping = false;
	private class_2350 currentGravity = class_2350.field_11033; // Start with normal gravity (DOWN)

	// Direction randomizer
	private final Random random = new Random();

	// Track frozen players
	private final Set<UUID> frozenPlayers = new HashSet<>();

	/**
	 * Assigned by the constructor, so getInstance returns null until an object is built and the
	 * latest one afterwards.
	 */
	private static GravityFlipMod instance;

	@Override
	public void onInitialize() {
		LOGGER.info("Gravity Flip Mod initialized!");

		// Register tick event
		ServerTickEvents.END_SERVER_TICK.register(this::onServerTick);

		// Register player join event to set initial gravity
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// Deferred through server.execute, and currentGravity is read when the task runs, so
			// it picks up a direction chosen by any flip in between.
			server.execute(() -> {
				class_3222 player = handler.method_32311();
				// Set initial gravity for new players
				player.field_13995.method_3734().method_44252(player.method_5671(),
						"gravity set_base_direction " + currentGravity.method_10151());
			});
		});

		// Register player death event to bring the next flip closer
		ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
			// Only entities of class_3222 count, so other living deaths leave the timer alone.
			if (entity instanceof class_3222 player) {
				onPlayerDeath(player);
			}
		});

		// Log the initial flip interval
		LOGGER.info("Gravity will flip every {} seconds initially", INITIAL_FLIP_TIME / 20);

		// Register commands
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			dispatcher.register(class_2170.method_9247("gravityflip")
					.then(class_2170.method_9247("start")
							.executes(this::startGravityFlips)));
		});
	}

	/**
	 * Order matters: the freeze branch runs first and returns, so ticksUntilFlip is not
	 * decremented during the freeze ticks, including the tick that unfreezes players.
	 */
	private void onServerTick(MinecraftServer server) {
		// Handle freeze state during flips
		if (isFlipping) {
			freezeTicks--;
			if (freezeTicks <= 0) {
				unfreezeAllPlayers(server);
				isFlipping = false;
			}
			return; // Don't process game logic while frozen
		}

		// Handle game state
		if (!isStarted) return;

		LOGGER.info("Ticking! ticksUntilFlip: {}", ticksUntilFlip);

		ticksUntilFlip--;

		// Handle countdown
		if (ticksUntilFlip < COUNTDOWN_START * 20 && ticksUntilFlip > 0) {
			// Maps remaining ticks to a second counted from 1: 99 gives 4+1 = 5, 80 gives 5, 79
			// gives 4 and 1 gives 1; the range check above keeps this between 1 and 5.
			int currentSecond = (ticksUntilFlip / 20) + 1;
			// Fires only when the second changes, so the 20 ticks of each second produce one
			// announcement.
			if (currentSecond != countdownSeconds) {
				countdownSeconds = currentSecond;
				announceCountdown(server, countdownSeconds);
			}
		}

		// Perform gravity flip
		if (ticksUntilFlip <= 0) {
			// A death can clamp the timer to 0, after which the decrement makes it -1, so the
			// check uses <= rather than ==; the flip, reset and countdown clear all happen in this
			// same tick.
			performGravityFlip(server);
			resetTimer();
			// Cleared so the next cycle announces its first second even when it equals the last
			// one shown. With a 20-tick interval, the only countdown second is 1 in every cycle.
			countdownSeconds = -1;
		}
	}

	private void announceCountdown(MinecraftServer server, int seconds) {
		// Play sound for all players
		for (class_3222 player : server.method_3760().method_14571()) {
			// Pitch rises by 0.1 per second as the count falls: 5 gives 1.0, 1 gives 1.4.
			player.method_37908().method_8396(null, player.method_24515(),
					class_3417.field_14793.comp_349(), class_3419.field_15250, 
					1.0f, 1.0f + (0.1f * (COUNTDOWN_START - seconds)));
		}

		// Display message
		class_2561 message = class_2561.method_43470("⚠ Gravity flip in " + seconds + "... ⚠")
				.method_27695(class_124.field_1054, class_124.field_1067);

		server.method_3760().method_43514(message, false);
	}

	private void performGravityFlip(MinecraftServer server) {
		LOGGER.info("Performing gravity flip!");

		// Freeze all players
		freezeAllPlayers(server);

		// Random direction
		class_2350[] allDirections = {
				class_2350.field_11036, class_2350.field_11033, class_2350.field_11043,
				class_2350.field_11035, class_2350.field_11034, class_2350.field_11039
		};

		class_2350 newGravity;
		// Redraws until the pick differs from currentGravity, so every flip changes direction;
		// with six entries, each draw repeats the current one with chance 1/6.
		do {
			newGravity = allDirections[random.nextInt(allDirections.length)];
		} while (newGravity == currentGravity);

		currentGravity = newGravity;

		// Play huge dramatic sounds
		for (class_3222 player : server.method_3760().method_14571()) {
			player.method_37908().method_8396(null, player.method_24515(),
					class_3417.field_14879, class_3419.field_15250, 1.5f, 0.5f);
			player.method_37908().method_8396(null, player.method_24515(),
					class_3417.field_14669, class_3419.field_15250, 0.8f, 1.5f);
			player.method_37908().method_8396(null, player.method_24515(),
					class_3417.field_14709, class_3419.field_15250, 0.5f, 2.0f);
		}

		// Apply gravity to all players using direction name
		for (class_3222 player : server.method_3760().method_14571()) {
			// Runs after currentGravity is updated, so the command carries the new direction's
			// method_10151 name.
			player.field_13995.method_3734().method_44252(player.method_5671(),
					"gravity set_base_direction " + currentGravity.method_10151());
		}

		announceGravityFlip(server);

		// Set last, after freezing, commanding and announcing; the next tick sees isFlipping and
		// counts freezeTicks down from FREEZE_DURATION.
		isFlipping = true;
		freezeTicks = FREEZE_DURATION;
	}

	/**
	 * Only players online at flip time are frozen; their UUIDs go into frozenPlayers, which keeps
	 * one entry per player.
	 */
	private void freezeAllPlayers(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			frozenPlayers.add(player.method_5667());

			// Complete freeze
			player.method_18799(class_243.field_1353); // Zero velocity
			player.field_6037 = true;

			// Apply potion effects for drama
			player.method_6092(new class_1293(class_1294.field_5909, 50, 255, false, false, false));   // SLOWNESS
			player.method_6092(new class_1293(class_1294.field_5913, 50, 250, false, false, false));
			player.method_6092(new class_1293(class_1294.field_5902, FREEZE_DURATION, 0, false, false, false));
		}
	}

	/**
	 * Iterates whoever is online when the freeze ends, so the removal calls also reach players who
	 * joined mid-freeze and never got the effects.
	 */
	private void unfreezeAllPlayers(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			frozenPlayers.remove(player.method_5667());

			// Remove the freeze effects
			player.method_6016(class_1294.field_5909);
			player.method_6016(class_1294.field_5913);
			player.method_6016(class_1294.field_5902);

			// Play unfreeze sound
			player.method_37908().method_8396(null, player.method_24515(),
					class_3417.field_15081, class_3419.field_15250, 0.5f, 2.0f);
		}
	}

	private void announceGravityFlip(MinecraftServer server) {
		String directionName = getDirectionName(currentGravity);

		class_2561 title = class_2561.method_43470("GRAVITY FLIPPED!")
				.method_27695(class_124.field_1067, class_124.field_1061);
		class_2561 subtitle = class_2561.method_43470("You are now flipped " + directionName)
				.method_27692(class_124.field_1080);

		for (class_3222 player : server.method_3760().method_14571()) {
			player.method_7353(class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_27692(class_124.field_1063), false);
			player.method_7353(title, false);
			player.method_7353(subtitle, false);
			player.method_7353(class_2561.method_43470("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").method_27692(class_124.field_1063), false);
		}

		LOGGER.info("Gravity flipped to: {}", directionName);
	}

	private String getDirectionName(class_2350 direction) {
		// Covers the six constants that performGravityFlip picks from and that currentGravity
		// starts with, which are the only values it takes.
		return switch (direction) {
			case field_11036 -> "UPSIDE DOWN";
			case field_11033 -> "NORMAL";
			case field_11043 -> "NORTH";
			case field_11035 -> "SOUTH";
			case field_11034 -> "EAST";
			case field_11039 -> "WEST";
		};
	}

	private void resetTimer() {
		// Uses the possibly death-shortened interval, so a death affects every later cycle, not
		// just the current one.
		ticksUntilFlip = currentFlipInterval;
	}

	/**
	 * Also runs before the start command: the interval is lowered then, and ticksUntilFlip goes
	 * from -1 to 0, which the start command overwrites.
	 */
	public void onPlayerDeath(class_3222 player) {
		// Speed up the flip timer after death
		currentFlipInterval = Math.max(currentFlipInterval - DEATH_SPEEDUP, 20); // Minimum 1 second
		// Floored at 0 so a pending flip comes on the next counted tick at the latest: with 450
		// ticks left, 450-600 clamps to 0, the next tick decrements to -1 and the flip happens.
		ticksUntilFlip = Math.max(ticksUntilFlip - DEATH_SPEEDUP, 0);

		MinecraftServer server = player.method_5682();
		// When method_5682 yields null, the broadcast and sounds are skipped and only the timer
		// change and the log line remain.
		if (server != null) {
			class_2561 message = class_2561.method_43470(player.method_5477().getString() + " died! ")
					.method_27692(class_124.field_1061)
					.method_10852(class_2561.method_43470("Next flip is now 30 seconds sooner!")
							.method_27692(class_124.field_1054));

			server.method_3760().method_43514(message, false);

			// Play death warning sound
			for (class_3222 p : server.method_3760().method_14571()) {
				p.method_37908().method_8396(null, p.method_24515(),
						class_3417.field_14792, class_3419.field_15250, 0.3f, 2.0f);
			}
		}

		LOGGER.info("Player {} died. Flip interval reduced to {} seconds",
				player.method_5477().getString(), currentFlipInterval / 20);
	}

	private int startGravityFlips(CommandContext<class_2168> context) {
		LOGGER.info("Command called! isStarted before: {}", isStarted);
		// Guarded so a second start does not reset the running countdown; both branches return
		// SINGLE_SUCCESS.
		if (!isStarted) {
			isStarted = true;
			// Always starts from the initial 6000 ticks, whatever deaths have already done to
			// currentFlipInterval; later cycles use currentFlipInterval.
			ticksUntilFlip = INITIAL_FLIP_TIME;
			LOGGER.info("Set isStarted to true, ticksUntilFlip to: {}", ticksUntilFlip);
			context.getSource().method_9226(() -> class_2561.method_43470("Gravity flips started! First flip in 300 seconds.").method_27692(class_124.field_1060), true);
		} else {
			context.getSource().method_9226(() -> class_2561.method_43470("Gravity flips are already running!").method_27692(class_124.field_1061), false);
		}
		return Command.SINGLE_SUCCESS;
	}

	public static GravityFlipMod getInstance() {
		return instance;
	}

	public GravityFlipMod() {
		instance = this;
	}
}
