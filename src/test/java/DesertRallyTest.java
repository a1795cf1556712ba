/*
 * Plays the DesertRally MIDlet end to end inside one headless MicroEmulator, reading the game's
 * fields to check its state and writing them to stage scenes such as rider distances, race time or
 * sand under the bike. The tests run in name order and share the single instance set in
 * startPhone. Each one first returns to a fresh main menu through mainMenu, and test11 ends the
 * MIDlet. The game advances on its own timer while waitFor polls a condition every 10 ms for up to
 * 30 s. paint hands a recording Screen to a paint method so tests can check which strings were
 * drawn and in what colour.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import com.nokia.mid.sound.Sound;

/**
 * Runs the real MIDlet in MicroEmulator with no window, once for all tests, and lets the game's
 * own timer drive it. Keys are the codes MicroEmulator sends. Exit ends the MIDlet, so it runs
 * last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesertRallyTest {

	/**
	 * These are the key codes as the canvases receive them; -6 and -7 match the soft-key codes
	 * that FullCanvas declares.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
	/**
	 * This is the colour of the highlighted menu entry: with selOption 6 "Exit" is drawn in it,
	 * and unselected entries are drawn white.
	 */
	static final int MENU_COLOR = 0x995817;

	/**
	 * The instance is set once and never replaced, so whatever one test leaves in it carries into
	 * the next.
	 */
	static DesertRally game;

	@BeforeClass
	public static void startPhone() {
		// Record stores live in memory and the MIDlet loads through the system class loader, so
		// the cast below sees the test's own DesertRally class; the 96x65 device matches the
		// Screen size.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "96", "65", "DesertRally"});
		game = (DesertRally) MIDletBridge.getCurrentMIDlet();
	}

	@Test
	public void test01StartRunsTheLoadingBarToTheTitleAndFireOpensTheMenu() {
		// Waits for introState 2, where the loading counter is expected to have stopped at 17.
		waitFor("the title screen", () -> game.introState == 2);
		assertEquals(17, game.loadctr);
		assertTrue(game.intro.isShown());
		game.intro.keyPressed(FIRE);
		assertEquals(3, game.introState);
		assertTrue(paint(game.intro::paint).text.contains("Start2play"));

		// started again after a pause, the game keeps one 82 ms timer
		game.pauseApp();
		// Resuming after a pause must not add a second timer: 1000 ms at one tick per 82 ms allows
		// at most 12 + 2 = 14 ticks, while two timers would give about 24.
		game.startApp();
		final long from = System.currentTimeMillis();
		final int ticks = game.count;
		pause(1000);
		assertTrue(game.count - ticks <= (System.currentTimeMillis() - from) / 82 + 2);
	}

	@Test
	public void test02MainMenuMovesTheHighlightAndWrapsAtBothEnds() {
		mainMenu();
		while (game.selOption != 0)
			game.intro.keyPressed(DOWN);
		// From option 0, UP wraps to 6, the last of the seven entries.
		game.intro.keyPressed(UP);
		assertEquals(6, game.selOption);
		assertEquals(MENU_COLOR, paint(game.intro::paint).colorOf("Exit"));
		game.intro.keyPressed(DOWN);
		assertEquals(0, game.selOption);
		game.intro.keyPressed(DOWN);
		assertEquals(1, game.selOption);
		Screen screen = paint(game.intro::paint);
		assertEquals(MENU_COLOR, screen.colorOf("Game2play"));
		assertEquals(0xFFFFFF, screen.colorOf(game.menu[0]));
	}

	@Test
	public void test03Start2playCountsDownThenTheBikeSpeedsUpAndTheClockRuns() {
		mainMenu();
		choose(0);
		waitShown(game.gameCanvas);
		final List<Integer> counted = new ArrayList<Integer>();
		// Polling every 10 ms catches each value of an 82 ms countdown, and each distinct value
		// seen during gameState 1 is kept once.
		waitFor("the race to start", () -> {
			if (game.gameState == 1 && !counted.contains(game.countDown))
				counted.add(game.countDown);
			return game.gameState == 2;
		});
		assertEquals("[3, 2, 1, 0]", counted.toString());
		waitFor("the bike to speed up", () -> game.userSpeed >= 2);
		waitFor("distance and time to run", () -> game.uDistance > 0 && game.uTime > 0);
		waitFor("the race clock to count down", () -> game.raceTime < 70);
	}

	@Test
	public void test04RidingSteersToTheEdgesPunchesKicksAndSlowsDown() {
		startRace();
		// A nonzero blinkState keeps the bike unhurt, as in punchAlongside, so steering cannot be
		// cut short by a crash.
		game.blinkState = 1;
		game.gameCanvas.keyPressed(LEFT);
		// The bike stops at x 10 on the left and at 96 - 16 = 80 on the right, and 300 ms more of
		// holding the key must not move it past either edge.
		waitFor("the left edge", () -> game.bikeX == 10);
		pause(300);
		assertEquals(10, game.bikeX);
		game.gameCanvas.keyReleased(LEFT);
		game.blinkState = 1;
		game.gameCanvas.keyPressed(RIGHT);
		waitFor("the right edge", () -> game.bikeX == 96 - 16);
		pause(300);
		assertEquals(96 - 16, game.bikeX);
		game.gameCanvas.keyReleased(RIGHT);

		waitFor("a riding bike", () -> game.bikeState == 1 && game.attackState == 0);
		tap(UP);
		// Per the test name, UP punches, with attackState 1 to 4, and FIRE kicks, with 6 to 9.
		assertTrue(game.attackState >= 1 && game.attackState <= 4);
		waitFor("the punch to end", () -> game.attackState == 0);
		tap(FIRE);
		assertTrue(game.attackState >= 6 && game.attackState <= 9);

		game.blinkState = 1;
		// Holding DOWN brakes to speed 0 and bikeState 0; once released, the bike speeds up again.
		game.gameCanvas.keyPressed(DOWN);
		waitFor("the bike to stop", () -> game.userSpeed == 0 && game.bikeState == 0);
		game.gameCanvas.keyReleased(DOWN);
		waitFor("the bike to ride again", () -> game.userSpeed > 0);
	}

	@Test
	public void test05aCheckpointAddsSixtyToTheClock() {
		startRace();
		final int before = game.raceTime;
		// Puts the rider 5 short of the checkpoint so that the next ticks cross it; ">50" leaves
		// room for the clock ticking down meanwhile.
		game.uDistance = DesertRally.CHKPT - 5;
		waitFor("the bonus time", () -> game.raceTime > before + 50);
		assertTrue(game.chkMsg >= 0);

		// below speed 5 the line steps on both 10 and 11, and still adds 60 once
		startRace();
		game.blinkState = 1;
		game.gameCanvas.keyPressed(LEFT);
		// At speed 4 the clock must end within (slow+50, slow+60], so a second 60 would push it
		// near slow+120.
		game.userSpeed = 4;
		final int slow = game.raceTime;
		game.uDistance = DesertRally.CHKPT - 5;
		waitFor("the line to pass", () -> game.chkMsg >= 0 && game.chkCount == -1);
		game.gameCanvas.keyReleased(LEFT);
		assertTrue(game.raceTime > slow + 50 && game.raceTime <= slow + 60);
	}

	@Test
	public void test05bOutOfTimeEndsTheRaceNotCompleted() throws Exception {
		startRace();
		clearTopScore();
		// A zero clock ends the race; HighScoreDisplayDB returning 0 after the store was cleared
		// shows no time was saved.
		game.raceTime = 0;
		waitShown(game.gameover);
		assertEquals(20, game.toCtr);
		Screen screen = paint(game.gameover::paint);
		assertTrue(screen.text.contains("You couldn't complete"));
		assertEquals(0, game.HighScoreDisplayDB());
	}

	@Test
	public void test05cPositionsFollowTheRidersDistances() {
		startRace();
		game.uDistance = 1000;
		// With the user at 1000, two riders ahead give third place and "3/5" on screen; then four
		// ahead give fifth, and none ahead gives first.
		setRiders(1400, 1300, 700, 600);
		waitFor("third place", () -> game.uPos == 3);
		assertTrue(paint(game.gameCanvas::paint).text.contains("3/5"));
		setRiders(1400, 1300, 1500, 1600);
		waitFor("last place", () -> game.uPos == 5);
		setRiders(600, 500, 700, 400);
		final int time = game.uTime;
		waitFor("first place", () -> game.uPos == 1 && game.uTime > time + 1);
		// About 600 ms, roughly seven ticks, in which the lead must hold.
		for (int i = 0; i < 60; i++, pause(10))
			assertEquals(1, game.uPos);
	}

	@Test
	public void test05dRiderHitOnTheActiveFramesLosesHealthAndAllOfItUnderZoom() {
		startRace();
		// rider 0 alongside in lane 2, 11 px right of the bike: in reach, not in contact
		game.oState[0][0] = 2;
		game.bikeX = game.oX[2][3] - 11;
		waitFor("a hit on rider 0", () -> {
			punchAlongside();
			return game.oHealth[0] < 3;
		});
		// With health restored and nitroState 0, the case the test name calls zoom, the test
		// expects rider 0 to go down, seen as oJump reaching 20.
		game.oHealth[0] = 3;
		game.nitroState = 0;
		waitFor("rider 0 to go down", () -> {
			punchAlongside();
			return game.oJump[0] >= 20;
		});
	}

	@Test
	public void test05eSandCrashesTheBikeWhichRecoversUnlessZoomBlastsIt() {
		startRace();
		// Stages sand under the bike at x 30; the crash is bikeState 4 and leaves saCount at -50.
		game.bikeX = 30;
		game.saTurn = 0;
		game.saCount = 4;
		waitFor("the crash", () -> game.bikeState == 4);
		assertEquals(-50, game.saCount);
		assertTrue(game.uFall == 0 || game.uFall == 1000);
		// The wreck runs bikeDash up to 20 with speed 0, then to -1 on recovery, back at bikeState
		// 0 with uHealth 4 and the bike blinking.
		waitFor("the wreck to stop", () -> game.bikeDash >= 20);
		assertEquals(0, game.userSpeed);
		waitFor("the recovery", () -> game.bikeDash == -1);
		assertEquals(0, game.bikeState);
		assertEquals(4, game.uHealth);
		assertTrue(game.blinkState > 0);
		waitFor("the bike to ride again", () -> game.bikeState == 1 && game.userSpeed > 0);

		waitFor("the blinking to end", () -> game.blinkState == 0);
		// With the blinking over and nitroState 0, the same sand is expected to blast (saBlast >=
		// 0) rather than crash the bike.
		game.nitroState = 0;
		game.saTurn = 0;
		game.saCount = 4;
		waitFor("the blast", () -> game.saBlast >= 0);
		assertTrue(game.bikeState != 4);
	}

	@Test
	public void test06aFinishListsTheTimesSavesTheFirstAndGoesBackToPlayAgain() throws Exception {
		startRace();
		clearTopScore();
		game.uDistance = DesertRally.LEN - 5;
		waitShown(game.gameover);
		// Reading the store before highscorecheck clears could see the old score.
		waitFor("the results to be saved", () -> !game.highscorecheck);
		assertEquals(game.uTime, game.HighScoreDisplayDB());
		Screen screen = paint(game.gameover::paint);
		// Lines read "1. " to "5. " with finalTime ascending, and exactly one line is red.
		for (int i = 0; i < 5; i++) {
			assertTrue(screen.text.get(i).startsWith((i + 1) + ". "));
			if (i > 0)
				assertTrue(game.finalTime[i - 1] <= game.finalTime[i]);
		}
		assertEquals(1, screen.count(0xFF0000));
		game.gameover.keyPressed(FIRE);
		waitShown(game.intro);
		assertEquals(3, game.introState);
		assertEquals("Play Again", game.menu[0]);
	}

	@Test
	public void test06bOnlyABetterTimeIsSavedAndTenthsPrintAfterTheDot() throws Exception {
		clearTopScore();
		// 300 is saved, the slower 310 is not, and the faster 257 replaces 300.
		finish(300);
		assertEquals(300, game.HighScoreDisplayDB());
		finish(310);
		assertEquals(300, game.HighScoreDisplayDB());
		finish(257);
		assertEquals(257, game.HighScoreDisplayDB());
		// the riders' times are estimated from their starting distances
		Screen screen = paint(game.gameover::paint);
		assertEquals("[1. 102.8 sec, 2. 235.2 sec, 3. 245.2 sec, 4. 288.8 sec, 5. 304.0 sec, Game Over]",
				screen.text.toString());
		assertEquals(0xFF0000, screen.colorOf("1. 102.8 sec"));
	}

	@Test
	public void test07aRaceMenuContinuesRestartsOrGoesToTheMainMenu() {
		startRace();
		waitFor("distance", () -> game.uDistance > 0);
		// SOFT1 opens the race menu (introState 5). FIRE continues with the distance kept, DOWN
		// FIRE restarts at gameState 1 with distance 0, and DOWN DOWN FIRE returns to the main
		// menu with "Continue2play" on top.
		tap(SOFT1);
		waitShown(game.intro);
		assertEquals(5, game.introState);
		final int distance = game.uDistance;
		game.intro.keyPressed(FIRE);
		waitShown(game.gameCanvas);
		assertEquals(2, game.gameState);
		waitFor("the race to go on", () -> game.uDistance > distance);

		tap(SOFT1);
		waitShown(game.intro);
		game.intro.keyPressed(DOWN);
		game.intro.keyPressed(FIRE);
		waitShown(game.gameCanvas);
		assertEquals(1, game.gameState);
		assertEquals(0, game.uDistance);

		tap(SOFT1);
		waitShown(game.intro);
		game.intro.keyPressed(DOWN);
		game.intro.keyPressed(DOWN);
		game.intro.keyPressed(FIRE);
		assertEquals(3, game.introState);
		assertEquals("Continue2play", game.menu[0]);
	}

	@Test
	public void test07bRightSoftKeyPausesAndUnpauses() {
		startRace();
		tap(SOFT2);
		assertTrue(game.checkPause);
		final int distance = game.uDistance;
		// While paused the key is ignored: left stays 0 and distance stays the same over about
		// seven ticks.
		game.gameCanvas.keyPressed(LEFT);
		pause(600);
		assertEquals(distance, game.uDistance);
		assertEquals(0, game.left);
		assertTrue(paint(game.gameCanvas::paint).text.contains("Game Paused"));
		tap(SOFT2);
		assertFalse(game.checkPause);
		waitFor("the race to go on", () -> game.uDistance > distance);
	}

	@Test
	public void test08TextsShowAndBackReturnsToTheMenu() {
		// Options 1, 2 and 5 each open a Form whose title and first StringItem are checked.
		int[] options = {1, 2, 5};
		String[][] texts = {{"Game2play", "Desert Rally"}, {"How2play", "KEY 4"}, {"About", "Version 1.0"}};
		for (int i = 0; i < options.length; i++) {
			mainMenu();
			choose(options[i]);
			final String title = texts[i][0];
			waitFor(title, () -> title.equals(game.display.getCurrent().getTitle()));
			Form form = (Form) game.display.getCurrent();
			assertTrue(((StringItem) form.get(0)).getText().contains(texts[i][1]));
			// A Form has no key handler here, so Back is sent straight to the command listener.
			game.txt.commandAction(game.cmBack, form);
			waitShown(game.intro);
			assertEquals(3, game.introState);
		}
	}

	@Test
	public void test09SoundSwitchesItsLabelAndOffPlaysNothing() {
		String[] labels = {"Sound (off)", "Sound (on)"};
		int[] states = {Sound.SOUND_STOPPED, Sound.SOUND_PLAYING};
		for (int i = 0; i < labels.length; i++) {
			mainMenu();
			choose(3);
			assertEquals(labels[i], game.menu[3]);
			// After option 3 toggles the sound, the results screen is painted and the over tone is
			// expected to be playing only when the sound is on.
			game.End();
			waitShown(game.gameover);
			paint(game.gameover::paint);
			assertEquals(states[i], game.overSound.getState());
		}
	}

	@Test
	public void test10TopScoreShowsNotCompletedThenTheBestTime() throws Exception {
		mainMenu();
		clearTopScore();
		// Option 4 shows the top score, and FIRE leaves it for the menu.
		choose(4);
		assertTrue(paint(game.intro::paint).text.contains("Race not completed."));
		game.intro.keyPressed(FIRE);
		finish(257);
		mainMenu();
		choose(4);
		assertTrue(paint(game.intro::paint).text.contains("Best Time : 102 sec"));
		game.intro.keyPressed(FIRE);
		assertEquals(3, game.introState);
	}

	@Test
	public void test11ExitEndsTheMidlet() {
		mainMenu();
		// Option 6 ends the MIDlet, after which the bridge no longer reports this instance.
		choose(6);
		waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
	}

	/** Back to a fresh main menu, the way the results screen goes there. */
	static void mainMenu() {
		// pressFire on the results screen resets the game to a new main menu from any state the
		// previous test left.
		game.gameover.pressFire();
		waitShown(game.intro);
	}

	static void choose(int option) {
		// DOWN wraps, so any option from 0 to 6 is reached; any other value would loop forever.
		while (game.selOption != option)
			game.intro.keyPressed(DOWN);
		game.intro.keyPressed(FIRE);
	}

	/**
	 * A race past its countdown, with the riders out of sight ahead so that none touches the bike
	 * unless a test puts it there.
	 */
	static void startRace() {
		mainMenu();
		choose(0);
		waitShown(game.gameCanvas);
		// A zero countdown skips straight to the race.
		game.countDown = 0;
		waitFor("a riding bike", () -> game.gameState == 2 && game.bikeState == 1);
		// Riders 300 to 600 ahead are far enough that none reaches the bike unless a test moves
		// it.
		setRiders(game.uDistance + 300, game.uDistance + 400, game.uDistance + 500,
				game.uDistance + 600);
	}

	static void setRiders(int d0, int d1, int d2, int d3) {
		int[] distances = {d0, d1, d2, d3};
		// Writes the first four entries of the game's own array in place.
		System.arraycopy(distances, 0, game.oDistance, 0, 4);
	}

	/** Keeps rider 0 alongside and the bike unhurt, and punches whenever the last one ended. */
	static void punchAlongside() {
		// Re-levels rider 0 with the bike on every poll, since the bike keeps moving.
		game.oDistance[0] = game.uDistance;
		game.oState[0][1] = 3;
		game.blinkState = 1;
		if (game.attackState == 0)
			tap(UP);
	}

	/** Ends a finished race in the given time, as the finish line does, and waits for the save. */
	static void finish(int time) {
		mainMenu();
		game.fCount = 6;
		game.uTime = time;
		game.End();
		waitShown(game.gameover);
		waitFor("the results to be saved", () -> !game.highscorecheck);
	}

	static void clearTopScore() throws RecordStoreException {
		// Opening with create first makes sure a store exists, so the delete has one to remove.
		RecordStore.openRecordStore(DesertRally.DBNAME, true).closeRecordStore();
		RecordStore.deleteRecordStore(DesertRally.DBNAME);
	}

	/** Presses and releases a key in the race. */
	static void tap(int key) {
		// Releasing at once leaves the game only the press to act on.
		game.gameCanvas.keyPressed(key);
		game.gameCanvas.keyReleased(key);
	}

	static void waitShown(Displayable screen) {
		waitFor("the screen", () -> screen.isShown());
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// fail throws, which ends the loop once 30 s have passed.
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				fail("timed out waiting for " + what);
			pause(10);
		}
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Rethrows unchecked so that callers and lambdas need not declare it.
			throw new RuntimeException(e);
		}
	}

	static Screen paint(Consumer<Screen> painter) {
		Screen screen = new Screen();
		// The painter draws onto this Screen instead of the display, so painting here does not
		// depend on what is shown.
		painter.accept(screen);
		return screen;
	}

	/** A 96x65 screen that keeps each string drawn on it with its colour. */
	static class Screen extends J2SEDisplayGraphics {
		final List<String> text = new ArrayList<String>();
		/**
		 * Kept in step with text: the colour at index i belongs to the string at index i.
		 */
		final List<Integer> colors = new ArrayList<Integer>();

		Screen() {
			this(new J2SEMutableImage(96, 65));
		}

		Screen(J2SEMutableImage image) {
			// Draws into the mutable image's own BufferedImage.
			super((Graphics2D) ((BufferedImage) image.getImage()).getGraphics(), image);
		}

		public void drawString(String s, int x, int y, int anchor) {
			super.drawString(s, x, y, anchor);
			text.add(s);
			// Records the colour in force when the string was drawn.
			colors.add(getColor());
		}

		int colorOf(String s) {
			// Looks up the first drawing of s; a string never drawn gives index -1 and the get
			// throws.
			return colors.get(text.indexOf(s));
		}

		int count(int color) {
			// test06a uses this count to check that exactly one result line is red.
			int n = 0;
			for (Integer c : colors)
				if (c == color)
					n++;
			return n;
		}
	}
}
