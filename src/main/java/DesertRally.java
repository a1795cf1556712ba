/*
 * Runs a motorbike race against four computer riders, with a time limit and a stored best time. A
 * Timer runs FieldMover every 82 ms; it calls Intro.scroll while midletState is 1 or
 * GameCanvas.scroll while it is 2, then advances the frame counter count that the periodic rules
 * test by modulo. Each scroll changes state and asks for a repaint, and paint draws from that
 * state. Every screen is a static nested class that keeps this object as outer, so all state sits
 * in its public fields, shared by the timer and event threads without locking. initVariables
 * resets a race, and End ranks the five times and shows GameOver.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Intro, GameCanvas, GameOver, Text and FieldMover each receive this instance and read and write
 * its public fields, so a value set on one screen is seen directly by the others.
 */
public class DesertRally extends MIDlet {

	Intro intro;
	Display display;
	GameCanvas gameCanvas;
	GameOver gameover;
	/**
	 * Created once here, but startApp cancels the timer and builds a new mover and timer, because
	 * a TimerTask that has been scheduled cannot be scheduled again.
	 */
	FieldMover mover = new FieldMover(this);
	Timer timer = new Timer();
	Text txt = new Text(this);
	/**
	 * One command shared by the three Text forms; Text.commandAction compares it by identity to go
	 * back to the menu.
	 */
	Command cmBack = new Command("Back", Command.EXIT, 1);

	public int gameScore;
	public int lifes;
	public int currentLevel;
	/**
	 * Loading-bar counter, raised once per intro tick; the bar is loadctr*5 px wide and the intro
	 * moves on once it passes 16.
	 */
	public int loadctr;
	/**
	 * 1 sends timer ticks to Intro.scroll and 2 sends them to GameCanvas.scroll. End sets 3, which
	 * matches neither branch in FieldMover, so the race stops updating while GameOver is shown.
	 */
	public int midletState;
	/**
	 * 1 is the start countdown and 2 the running race; initVariables sets 1, and scroll moves to 2
	 * once countDown has reached 0.
	 */
	public int gameState;
	public int oldGameState;

	/**
	 * Screen size, taken by the Intro constructor, which the DesertRally constructor runs before
	 * building GameCanvas and GameOver.
	 */
	public int WD;
	public int HT;

	public int g2pY;
	public int h2pY;
	public int line;

	/**
	 * Key flags, 1 while held and 0 after release, written by GameCanvas.keyPressed and
	 * keyReleased and read once per tick by scroll.
	 */
	public int left;
	public int right;
	public int up;
	public int down;
	public int fire;

	/**
	 * Flipped every 5 ticks on the title screen to blink its triangle.
	 */
	boolean blinkvisible;
	/**
	 * 0 makes the next menu paint load all race images; initVariables sets it back to 0, so they
	 * are loaded again after each reset.
	 */
	public int initImgCtr;
	public int levelCtr;
	/**
	 * Counts race paints up to 5. Menu actions set it to 0 before showing the race, and scroll
	 * pauses only when the canvas is hidden after reaching 5, so the moment before the first
	 * paints does not count as hidden.
	 */
	public int gamePaint;
	public boolean con2play;
	/**
	 * While true, GameCanvas.scroll changes nothing and paint adds a "Game Paused" band; the right
	 * soft key toggles it.
	 */
	public boolean checkPause;

	Random random;

	public Image imgintro;

	/**
	 * Row 0 holds x and row 1 y of the cloud for each cCount step 0..12; cRightPos below has the
	 * same layout for the other side and the same y row.
	 */
	public int cLeftPos[][]={{32,32,31,29,26,22,21,17,14,10,6,2,-1},
	                         {22,19,21,22,23,24,26,27,30,32,36,39,42}};

	public int cRightPos[][]={{62,62,64,66,68,70,72,74,78,82,86,90,95},
	                         {22,19,21,22,23,24,26,27,30,32,36,39,42}};
	/**
	 * Sand drift x positions for each saCount step 0..12: saPosx1 and saPosx2 are the pair drawn
	 * when saTurn is 0, saPosx3 and saPosx4 the pair for saTurn 1, and saPosy is the y shared by
	 * both.
	 */
	public int saPosx1[]   ={33,33,33,30,29,24,22,16,13,7,4,0,-2};
	public int saPosx2[]   ={41,41,41,39,38,35,35,32,32,27,27,24,24};
	public int saPosx3[]   ={48,48,48,48,48,48,48,48,48,48,48,48,48};
	public int saPosx4[]   ={55,55,56,56,57,59,61,62,65,68,69,75,75};
	public int saPosy[]    ={20,22,24,25,27,31,34,38,42,47,52,59,63};
	/**
	 * Left (row 0) and right (row 1) ends of the finish or checkpoint line for steps 0..11, with
	 * fPosY giving each step's y; drawNitro also takes its start row from fPosY.
	 */
	public int fPosX[][]   ={{34,33,31,29,26,22,18,16,12,9,4,0},{60,63,64,66,70,72,75,80,83,87,91,94}};
	public int fPosY[]     ={24,26,28,30,33,37,41,45,49,53,59,64};
	/**
	 * Row 0 x and row 1 y of the trap for each gCount step 0..12.
	 */
	public int tRightPos[][]={{48,48,48,48,48,48,48,48,48,48,48,48,48},
	                         {22,20,21,22,25,28,32,34,39,44,50,57,62}};
	/**
	 * y of the rock images for roCount 0..6.
	 */
	public int roPosY[]={19,17,17,17,17,17,26};

	private Image bgdesert;
	private Image dust;
	private Image shadow;

	private Image[] racerImgs = new Image[9];
	private Image[] impactImgs = new Image[2];
	private Image[] oppImgs = new Image[4];
	private Image[] bikeImgs = new Image[11];
	private Image[] bikeParts = new Image[4];
	private Image[] blastImgs = new Image[4];
	private Image[] cloudImgs = new Image[5];
	private Image[] rockImgs = new Image[6];
	private Image[] sandImgs = new Image[5];
	private Image[] trapImgs = new Image[6];
	private Image[] roadImgs = new Image[3];

	/**
	 * 0 stopped, 1 riding and steerable, 2 in the air over the rock (drawn raised above a shadow),
	 * 3 the landing frame, 4 thrown off and running the bikeDash crash sequence.
	 */
	int bikeState;
	/**
	 * roadState cycles 0..2 through roadImgs and bgState 0..3 moves the background to y 11, 10, 9,
	 * 10, so the scene bobs while the road scrolls.
	 */
	int roadState;
	int bgState;
	/**
	 * 0..6 from automatic acceleration, 7 only while nitroState is active; it sets both the road
	 * step rate and the distance gained per step.
	 */
	int userSpeed;

	int bikeX;
	int bikeY;
	/**
	 * Lean from 1 to 5, with 3 upright; 2 and 4 move the bike 2 px per tick, and at 1 or 5 the
	 * shift is bikeMove, which grows by 2 per tick while the key is held.
	 */
	int bikeTurn;
	int roadX;
	/**
	 * 0 idle; key 2 or UP starts 1 (punch) and key 5 or FIRE starts 6 (kick). It then rises each
	 * tick and returns to 0 at 5 or 10, and hits count only on frames 3..4 and 8..9.
	 */
	int attackState;
	/**
	 * Trap progress: -50 is idle, other negative values count up as a delay before it appears,
	 * 0..12 are on-screen steps, and reaching 13 or more resets it to -50. saCount, nCount, cCount
	 * and chkCount follow the same pattern with their own idle values.
	 */
	int gCount;
	int cCount;
	int cTurn;
	int bikeMove;
	/**
	 * Road step counter from 0 to ROMAX, then back to 0. The rock shows while it is 0..6 and the
	 * bike jumps around steps 5..9, and the hazard spawns depend on its value.
	 */
	int roCount;
	int saCount;
	int saTurn;
	/**
	 * -1 riding; 0..7 crash animation frames; from 8 the bike slides while the speed decays;
	 * 20..30 lying still; above 30 the rider is put back on the bike.
	 */
	int bikeDash;
	int dState;
	int countDown;
	/**
	 * Player distance in the same units as LEN and oDistance, raised by userSpeed once every 5
	 * ticks.
	 */
	int uDistance;
	/**
	 * Side the player's attack sprite faces: 1 when the nearest rider alongside is to the left of
	 * bikeX, 0 when it is to the right.
	 */
	int lastTurn;
	int fCount;
	/**
	 * Race position 1..5, recomputed every 5 ticks as 1 plus the number of riders ahead, and shown
	 * as "uPos/5".
	 */
	int uPos;
	/**
	 * Player health, 4 at most; uHtCtr starts a regain timer on each hit that gives back one point
	 * per 10 counts.
	 */
	int uHealth;
	int uHtCtr;
	/**
	 * Player race time, counted every 5 ticks until uDistance reaches LEN; it is the value ranked
	 * in finalTime and stored as the best time.
	 */
	int uTime;
	int fPos;
	/**
	 * After a crash the bike is drawn only on even values and the collision tests want 0, so the
	 * 40 ticks from 1 to 40 blink the bike and protect it.
	 */
	int blinkState;
	/**
	 * ZOOM strip progress (-10 idle, -9..-1 warning, 0..11 on screen); nTurn 0 puts the strip in
	 * the left lane and 1 in the right.
	 */
	int nCount;
	int nTurn;
	/**
	 * -1 off; 0..120 while the ZOOM bonus runs. During that time speed 7 is allowed, hazards blow
	 * up instead of crashing the bike, and a hit knocks a rider out at once.
	 */
	int nitroState;
	/**
	 * -1 none; 0..3 are blast frames after a shielded bike hits the sand or trap, and then that
	 * hazard is cleared.
	 */
	int saBlast;
	int gBlast;
	/**
	 * roCount divisor for spawning sand; after each spawn it is redrawn as 20..39.
	 */
	int saFreq;
	int chkCount;
	/**
	 * -1 none; 0..30 while the checkpoint message runs, showing "Bonus Time" at values that are 0
	 * mod 4 and "Check Point" at values that are 2 mod 4, with a blank between them.
	 */
	int chkMsg;
	/**
	 * -1 until time runs out with the bike stopped; then it rises every 2 ticks to 20, blinking
	 * "Out of Time", and the race ends at 20.
	 */
	int toCtr;
	/**
	 * Crash message timer. The starting value of 0, 1000, 2000 or 3000 picks the text, and it then
	 * rises every 2 ticks, so each band keeps its text, shown on even values.
	 */
	int uFall;
	/**
	 * Seconds left, starting at 70; one is taken every 12 ticks (984 ms) and each checkpoint adds
	 * 60.
	 */
	int raceTime;

	/**
	 * Two sloped edges for each ZOOM lane, from (x1, Y1) to (x2, Y2). startApp fills the
	 * differences and integer slopes that drawNitro uses to find each row's x.
	 */
	int leftX1;
	int leftX2;
	int lX1;
	int lX2;
	int rightX1;
	int rightX2;
	int rX1;
	int rX2;
	int Y1;
	int Y2;
	int leftdX;
	int ldX;
	int rightdX;
	int rdX;
	int dY;
	int leftM;
	int lM;
	int rightM;
	int rM;

	/**
	 * roCount returns to 0 after passing 500, so one road cycle is 501 steps.
	 */
	public final static int ROMAX = 500;
	/**
	 * Race length. Riders keep moving until 3080 but count time only below it, and the progress
	 * bar maps it to 51 px at 60 units per px.
	 */
	public final static int LEN = 3060;
	/**
	 * A quarter of LEN. Checkpoints start near 765, 1530 and 2295, and the HUD marks sit at about
	 * those distances divided by 60.
	 */
	public final static int CHKPT = 765;

	/**
	 * Opponent distances; the start values 19, 170, 120 and -9 against the player's 0 set the
	 * first screen rows in initVariables.
	 */
	public int[] oDistance = new int[4];
	/**
	 * Top speed per rider. It is also the distance per step that End uses to project the remaining
	 * time of unfinished riders.
	 */
	public int[] oMaxSpeed = {4,4,5,5};
	public int[] oSpeed = new int[4];
	/**
	 * 0 idle; 1..4 attack toward a bike on the right, 6..9 toward one on the left, then -4..-1
	 * cool-down back to 0; 20..70 knocked down, then reset with full health one lane over.
	 */
	public int[] oJump = new int[4];
	/**
	 * [i][0] is the lane column 0..3 used to index oX, and [i][1] the depth row: -1 far ahead,
	 * 0..2 ahead (near at 2), 3 alongside, 4 just behind, 5 further behind. Only rows 0..4 are
	 * drawn.
	 */
	public int[][] oState = new int[4][2];
	/**
	 * Rider health, 3 at most, with oHtCtr as the regain timer, the same as the player's uHealth
	 * and uHtCtr.
	 */
	public int[] oHealth = new int[4];
	public int[] oHtCtr = new int[4];
	public int[] oTime = new int[4];
	/**
	 * Times of the four riders followed by the player's at index 4, sorted ascending by End for
	 * the results list.
	 */
	public int[] finalTime = new int[5];
	/**
	 * Lane change in progress: ±1 to step aside from another rider, ±2 to dodge a hazard. While it
	 * is not 0 the rider is drawn at oXY, which moves 6 px per tick until it reaches the target
	 * column's x.
	 */
	public int[] oMove = new int[4];
	/**
	 * Drawn position of a rider while oMove is not 0, taken from its oX/oY slot when the move
	 * starts.
	 */
	public int[][] oXY = {{0,0},{0,0},
	                         {0,0},{0,0}};
	/**
	 * x for each lane column (first index) and depth row 0..4 (second index); oY gives each row's
	 * y.
	 */
	public int[][] oX = {{35,30,19,3,1},{42,40,35,28,26},
	                         {51,51,51,51,54},{59,60,65,73,81}};
	public int[] oY = {18,20,26,37,47};
	/**
	 * Rubber band: every 5 ticks a rider more than its oDiff ahead of the player loses one speed
	 * point, and one more than oDiff behind gains one.
	 */
	public int[] oDiff = {30,80,70,120};

	/**
	 * One scratch buffer for all four loadSound calls; each call copies the bytes it read into its
	 * own array, so the buffer can be reused.
	 */
	byte[] soundBuffer = new byte[1000];
	Sound introSound = loadSound(this,"/intro.ott",soundBuffer);
	Sound overSound = loadSound(this,"/over.ott",soundBuffer);
	Sound fallSound = loadSound(this,"/fall.ott",soundBuffer);
	Sound kickSound = loadSound(this,"/kick.ott",soundBuffer);

	int count;
	/**
	 * 0 plays sounds and 1 silences them; the menu's Sound item toggles it and changes that item's
	 * label.
	 */
	int sound = 0;
	int selOption;
	int subOption;
	/**
	 * 1 loading bar, 2 title screen, 3 main menu, 4 text or top score page, 5 pause submenu.
	 */
	int introState;

	/**
	 * Times are stored as two bytes, time / 25 and time % 25, and shown as time*10/25 seconds,
	 * which treats each unit as 0.4 s, close to the 5 × 82 ms = 410 ms between uTime increments.
	 */
	static final int SCORE_DIV = 25;
	static final int TEXT_START = 22;
	public Image[] car = new Image[6];

	static final String DBNAME="DesertRally7210";

	/**
	 * Lets GameOver.paint write the record store once per race, since paint can run many times;
	 * End sets it back to true.
	 */
	public boolean highscorecheck = true;

	/**
	 * Item 0 is relabelled by setPlayAgain and setContinue2play and item 3 by the sound toggle;
	 * Intro.pressFire acts on the index, not the text.
	 */
	public String menu[] = {
			 "Start2play",
		     "Game2play",
		     "How2play",
		     "Sound (on)",
		     "Top Score",
		     "About",
		     "Exit",
	};

	public String submenu[] = {
			 "Continue2play",
		     "Restart Race",
		     "Main Menu"
	};


	/**
	 * Puts every race value back to its start state. It runs from startApp, from Restart Race and
	 * after GameOver, but not from the main menu's first item, which is how Continue resumes a
	 * paused race.
	 */
	public void initVariables(){
		oDistance[0] = 19;
		oDistance[1] = 170;
		oDistance[2] = 120;
		oDistance[3] = -9;
		uDistance = 0;

		oSpeed[0] = 0;
		oSpeed[1] = 0;
		oSpeed[2] = 0;
		oSpeed[3] = 0;
		oJump[0] = 0;
		oJump[1] = 0;
		oJump[2] = 0;
		oJump[3] = 0;
		oMove[0] = 0;
		oMove[1] = 0;
		oMove[2] = 0;
		oMove[3] = 0;
		oHealth[0] = 3;
		oHealth[1] = 3;
		oHealth[2] = 3;
		oHealth[3] = 3;
		oHtCtr[0] = 0;
		oHtCtr[1] = 0;
		oHtCtr[2] = 0;
		oHtCtr[3] = 0;
		oTime[0] = 0;
		oTime[1] = 0;
		oTime[2] = 0;
		oTime[3] = 0;
		finalTime[0] = 0;
		finalTime[1] = 0;
		finalTime[2] = 0;
		finalTime[3] = 0;
		finalTime[4] = 0;
		fPos = 0;
		// Start rows follow from the distances: rider 0 is 19 ahead (under 20, row 1), riders 1
		// and 2 are over 30 ahead (row -1) and rider 3 is 9 behind (row 3, alongside).
		oState[0][0] = 0;
		oState[0][1] = 1;
		oState[1][0] = 1;
		oState[1][1] = -1;
		oState[2][0] = 2;
		oState[2][1] = -1;
		oState[3][0] = 3;
		oState[3][1] = 3;

		up = 0;
		down = 0;
		left = 0;
		right = 0;
		fire = 0;
		// Idle or delay values: the trap and sand wait at -50 for their spawn rules, the ZOOM
		// strip idles at -10, and cCount -1 lets the 20-tick cloud rule start the first cloud.
		gCount = -50;
		cCount = -1;
		nCount = -10;
		cTurn =  1;
		saCount = -50;
		// Starting at 10 puts the race just past the rock, and roCount > 10 keeps the first ZOOM
		// spawn rule from firing at once.
		roCount = 10;
		bikeDash = -1;
		fCount = -1;
		saTurn = 0;
		nTurn = 0;
		dState = 0;
		uPos = 4;
		uHealth = 4;
		uHtCtr = 0;
		uTime = 0;
		blinkState = 0;
		saFreq = 40;
		nitroState = -1;
		saBlast = -1;
		gBlast = -1;
		chkCount = -1;
		// 70 seconds to reach the first checkpoint, which then adds 60.
		raceTime = 70;
		chkMsg = -1;
		toCtr = -1;
		uFall = -1;

		// Each reset race begins with the countdown from countDown 3.
		gameState = 1;
		countDown = 3;
		bgState = 0;
		bikeTurn = 3;
		bikeMove = 0;
		lastTurn = 1;
		bikeState = 0;
		roadX = 0;
		roadState = 0;
		userSpeed = 0;

		bikeX = 44;
		bikeY = 37;
		attackState = 0;

		// Forces the next main menu paint to load the race images again.
		initImgCtr = 0;
	}

	public DesertRally() {
		intro = new Intro(this);
		gameCanvas = new GameCanvas(this);
		gameover = new GameOver(this);
		display = Display.getDisplay(this);
	}

	/**
	 * Sorts the first length entries ascending with gapped insertion sort: a pass with gap 3, then
	 * a plain insertion pass with gap 1.
	 */
	public void shellSort(int[] array,int length){
		int h = 3;
		while(h>0){
			for(int j=0;j<length;j++){
				int i=j;
				int k=array[j];
				// Moves each larger entry h slots to the right until the held value k fits; the
				// gap-1 pass finishes ordering what the gap-3 pass left.
				for(;(i>=h)&&(array[i-h]>k);i-=h)
					array[i]=array[i-h];
				array[i]=k;
			}
			// gap sequence 3, 1, then stop
			if(h/2!=0)
				h/=2;
			else if(h==1)
				h=0;
			else
				h=1;
		}
	}

	/**
	 * Ends a race, whether the player crossed the line or ran out of time, by giving each rider a
	 * final time and handing over to GameOver.
	 */
	public void End(){

		for(int i=0;i<oDistance.length;i++){
	    	if(oDistance[i]<LEN){
	    		// An unfinished rider gets its remaining distance divided by its top speed in time
	    		// units; for example oDistance 2900 with oMaxSpeed 4 adds (3060 - 2900) / 4 = 40.
	    		int rDistance = (LEN- oDistance[i])/oMaxSpeed[i];
	    		oTime[i]+=rDistance;
	    	}
	    	finalTime [i] = oTime[i];
	    }
		finalTime[4] = uTime;
		// After sorting, the player's rank is the position of uTime in finalTime, which GameOver
		// finds by value.
		shellSort(finalTime,finalTime.length);
	    // midletState 3 stops FieldMover from updating both canvases, so the race state stays as
	    // it was for GameOver to read.
	    midletState = 3;
	    highscorecheck = true;
	    display.setCurrent(gameover);
	}

	/**
	 * Saves time as the only record of the store, split into quotient and remainder by SCORE_DIV;
	 * errors from the record store are ignored and nothing is written.
	 */
	public void HighScore(int time) {

		byte h_score []= new byte[2];
		RecordStore hrs = null;

		int b1=0,b2=0;

		try{
			hrs=RecordStore.openRecordStore(DBNAME,true);
			try{
				h_score=hrs.getRecord(1);
			}catch(InvalidRecordIDException e){
				h_score[0] = 0;
				h_score[1] = 0;
			}

			// For example, 180 becomes 7 and 5, since 7 × 25 + 5 = 180.
			b1 = time/SCORE_DIV;
			b2 = time%SCORE_DIV;
			hrs.closeRecordStore();

			// delete the old database and create it again with the new time
			RecordStore.deleteRecordStore(DBNAME);
			// A store created again starts with a new record ID sequence, so addRecord gives ID 1
			// again, the ID HighScoreDisplayDB reads.
			hrs=RecordStore.openRecordStore(DBNAME,true);
			h_score=new byte[2];
			h_score[0]=(byte)b1;
			h_score[1]=(byte)b2;
			hrs.addRecord(h_score,0,h_score.length);
			hrs.closeRecordStore();
		}catch(RecordStoreException e){
		}
	}

	/**
	 * Returns the stored best time in uTime units. It returns 0 when record 1 is missing or any
	 * record store error occurs, and callers read 0 as "no finished race".
	 */
	public int HighScoreDisplayDB()
	{
	    int value;
	    value = 0;
	    RecordStore hrs = null;
	    byte h_score[] = new byte[2];
	    try
	    {
	        hrs = RecordStore.openRecordStore(DBNAME, true);
	        try
	        {
	            h_score = hrs.getRecord(1);
	            hrs.closeRecordStore();
	            hrs = null;
	            // Rebuilds the time from the two bytes, e.g. 7 and 5 give 7 × 25 + 5 = 180.
	            value = h_score[0] * SCORE_DIV + h_score[1];
	        }
	        catch(InvalidRecordIDException e)
	        {
	             h_score[0] = 0;
	             hrs.closeRecordStore();
	             hrs = null;
	             value = 0;
	        }
	    }
	    catch(RecordStoreException eRec)
	    {
	        value = 0;
	    }
	    return value;
	}

	/**
	 * Loads every race sprite into the image arrays. Any failure stops at that image, is printed,
	 * and leaves the remaining entries null.
	 */
	public synchronized void initGameImg(){

		try{

			for(int i=0;i<11;i++)
                bikeImgs[i] = Image.createImage("/b"+(i+1)+".png");
			for(int i=0;i<3;i++)
                bikeParts[i] = Image.createImage("/bike"+(i+1)+".png");
			// Indices 0, 4 and 7 are skipped and stay null; the paint code reads racerImgs 1, 2,
			// 3, 5 and 8 only.
			for(int i=0;i<9;i++){
				if((i!=0)&&(i!=4)&&(i!=7))
					racerImgs[i] = Image.createImage("/a"+(i+1)+".png");
			}
			for(int i=0;i<2;i++){
               impactImgs[i] = Image.createImage("/ab"+(i+1)+".png");
			}
			for(int i=0;i<4;i++)
               oppImgs[i] = Image.createImage("/ad"+(i+1)+".png");

			for(int i=0;i<5;i++)
               cloudImgs[i] = Image.createImage("/c"+(i+1)+".png");
			dust = Image.createImage("/dust.png");
			bgdesert = Image.createImage("/bgdesert.png");
			for(int i=0;i<3;i++)
               roadImgs[i] = Image.createImage("/r"+(i+1)+".png");

			for(int i=0;i<5;i++)
               sandImgs[i] = Image.createImage("/sa"+(i+1)+".png");
			for(int i=0;i<6;i++)
               trapImgs[i] = Image.createImage("/t"+(i+1)+".png");
			for(int i=0;i<4;i++)
               blastImgs[i] = Image.createImage("/blast"+(i+1)+".png");
			for(int i=0;i<6;i++)
               rockImgs[i] = Image.createImage("/ro"+(i+1)+".png");
			shadow = Image.createImage("/shadow.png");

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public synchronized void killGameImg(){
	}

	/**
	 * Called at start and after a pause: it loads the title image, computes the ZOOM lane
	 * geometry, resets intro and race state and starts the tick timer on the intro.
	 */
	public void startApp() {
		try{
			imgintro = Image.createImage("/intro.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

		leftX1 = 37;
		leftX2 = 16;
		Y1 = 23;
		Y2 = 65;

		lX1 = 42;
		lX2 = 28;
		rightX1 = 53;
		rightX2 = 67;

		rX1 = 57;
		rX2 = 78;

		leftdX = leftX2 - leftX1;
		ldX = lX2 - lX1;
		rightdX = rightX2 - rightX1;
		rdX = rX2 - rX1;
		dY = Y2-Y1;
		// Integer slopes in y per x: leftM = 42 / (16 - 37) = -2, lM = 42 / -14 = -3, rightM = 42
		// / 14 = 3, rM = 42 / 21 = 2.
		leftM = (dY/leftdX);
		lM = (dY/ldX);
		rightM = (dY/rightdX);
		rM = (dY/rdX);

		con2play = false;
		loadctr = 0;
		count = 0;
		sound = 0;
		g2pY = 22;
		h2pY = 22;
		line = 12;
		blinkvisible = true;
		random = new Random();
		// Started again after a pause, the last timer is cancelled so that one drives the game.
		timer.cancel();
		mover = new FieldMover(this);
		timer = new Timer();
		// No delay, then a run every 82 ms; every tick-based duration in the game is counted in
		// these steps.
		timer.schedule(mover, 0, 82);

		// The intro ticks first; initVariables also sets gameState 1, so the first race begins
		// with the countdown.
		midletState = 1;
		initVariables();
		display.setCurrent(intro);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Used to fold Random.nextInt() % 2, which can be -1, into 0 or 1.
	 */
	public int abs(int val){
		if(val<0)
			return -val;
		else
			return val;
	}

	/**
	 * Shows the help and info pages as Forms and, as their command listener, returns to the main
	 * menu when Back is chosen; its own paint draws nothing.
	 */
	public static class Text extends Canvas implements CommandListener
	{
	    private final DesertRally outer;

	    public Text(DesertRally parent)
	    {
	        super();
	        outer = parent;
	    }

		public void paint(Graphics g) {
		}

		/**
		 * Each page builds a new Form with the shared Back command and this object as listener, so
		 * Back on any page goes through commandAction.
		 */
		public void Game2play() {
			Form form = new Form("Game2play");
			form.append("So you think you're a tough guy? Battle it out with 4 " +
					"of the meanest riders in a Desert Rally. There are no rules " +
					"in this race. Get rough with the other riders by pushing and " +
					"kicking them if they get close to you. Drive over ZOOM " +
					"Bars for extra speed and shield. Do whatever it takes to get " +
					"in front of the other riders. Just make sure you reach the" +
					" check-points in time, or it's game over for you.");
			form.addCommand(outer.cmBack);
			outer.display.setCurrent(form);
			form.setCommandListener(this);
		}

		public void How2play() {
			Form form = new Form("How2play");
			form.append("KEY 4 : Move left, KEY 6 : Move right, KEY 2 : Punch," +
					" KEY 5 : Kick, KEY 8 : Slow down.\n" +
					"The bike accelerates automatically. Drive over ZOOM Bars on the track for " +
					"extra speed and shield." +
					" You must reach each check-point in time, or your bike would come to a halt.");
			form.addCommand(outer.cmBack);
			outer.display.setCurrent(form);
			form.setCommandListener(this);
		}

		public void About() {
			Form form = new Form("About");
			form.append("Version 1.0 Copyright \u00A9  Example Games Ltd. For any enquiries, send an email to games@examplegames.example " +
					"Visit us at www.examplegames.example");
			form.addCommand(outer.cmBack);
			outer.display.setCurrent(form);
			form.setCommandListener(this);
		}


		/**
		 * introState 3 makes the intro canvas show the main menu again, not the title or loading
		 * screen.
		 */
		public void commandAction(Command c, Displayable s) {
			if (c == outer.cmBack) {
				outer.introState = 3;
				outer.display.setCurrent(outer.intro);
			}
		}
	}


	/****************************************************
	 *
	 *  G A M E
	 *
	 ****************************************************/

	public static class GameCanvas extends FullCanvas {
	    private final DesertRally outer;

	    /**
	     * Sets highscorecheck so a first race can store its time.
	     */
	    public GameCanvas(DesertRally parent) {
	        super();
	        outer = parent;
	        outer.highscorecheck = true;
	    }
	    /**
	     * Showing or hiding the race sets count to 1, which moves the phase of every count % N
	     * rule; for example, the next countdown step waits 11 ticks.
	     */
	    protected void showNotify() {
	        outer.count = 1;
	    }
	    protected void hideNotify() {
	        outer.count = 1;
	    }

		/**
		 * Draws the race from shared state only; drawNitro is the one call that changes state
		 * (nitroState). Draw order sets the layers: sky, hills, far objects, road, near objects,
		 * riders ahead, rock, bike, riders alongside, the nearest hazards, then the status bar and
		 * overlays.
		 */
		public void paint(Graphics g) {

			try{

				DirectGraphics dg =
					DirectUtils.getDirectGraphics(g);

				// Countdown frame: a still scene with riders at their start rows and countDown in
				// a circle at the screen center.
				if(outer.gameState==1){

					g.setColor(0xC1D7F8);
					g.fillRect(0,0,outer.WD,15);

					g.drawImage(outer.bgdesert,0,11,Graphics.LEFT|Graphics.TOP);

					g.drawImage(outer.roadImgs[outer.roadState],outer.roadX,19,Graphics.LEFT|Graphics.TOP);

					// The road is one half image drawn at roadX and then flipped horizontally 48
					// px to the right to form the other half.
					dg.drawImage(outer.roadImgs[outer.roadState],48 + outer.roadX,19,Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);

					g.drawImage(outer.bikeImgs[0],outer.bikeX,outer.bikeY - 1,Graphics.LEFT|Graphics.TOP);

					for(int i=0;i<outer.oSpeed.length;i++){
						if((outer.oState[i][1]>=0)&&(outer.oState[i][1]<3)){
							g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
									outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
						}
						else if(outer.oState[i][1]==3){
							g.drawImage(outer.racerImgs[1],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
									outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
						}
						else if(outer.oState[i][1]==4){
							g.drawImage(outer.oppImgs[0],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
									outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
						}
					}

					g.setColor(0xFF0000);
					g.fillArc(outer.WD / 2-9,outer.HT / 2-9,18,18,0,360);
					g.setColor(0xFFFFFF);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
					g.drawString(""+outer.countDown,outer.WD / 2,outer.HT / 2 - 4,Graphics.HCENTER|
							Graphics.TOP);
				}

				else if(outer.gameState==2){

					// Order matters below: each later draw covers the earlier ones, and objects
					// that should pass in front of the bike are drawn after it.
					g.setColor(0x000000);
					g.setColor(0xC1D7F8);
					g.fillRect(0,0,outer.WD,70);

					// bgState 0..3 gives y 11, 10, 9, 10, a one-pixel bob per road step.
					if(outer.bgState==0)
						g.drawImage(outer.bgdesert,0,11,Graphics.LEFT|Graphics.TOP);
					else if((outer.bgState==1)||(outer.bgState==3))
						g.drawImage(outer.bgdesert,0,10,Graphics.LEFT|Graphics.TOP);
					else if(outer.bgState==2)
						g.drawImage(outer.bgdesert,0,9,Graphics.LEFT|Graphics.TOP);

					// At steps 0..1 the trap and the step-0 cloud are drawn before the road so the
					// road edge covers them; later steps are drawn after the road.
					if((outer.gCount==0)||(outer.gCount==1)){
						g.drawImage(outer.trapImgs[0],outer.tRightPos[0][outer.gCount],outer.tRightPos[1][outer.gCount],Graphics.LEFT|Graphics.TOP);
					}

					if((outer.cTurn==0)&&(outer.cCount==0)){
						g.drawImage(outer.cloudImgs[0],outer.cLeftPos[0][outer.cCount],outer.cLeftPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
					}
					else if((outer.cTurn==1)&&(outer.cCount==0)){
						g.drawImage(outer.cloudImgs[0],outer.cRightPos[0][outer.cCount],outer.cRightPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
					}

					g.drawImage(outer.roadImgs[outer.roadState],outer.roadX,19,Graphics.LEFT|Graphics.TOP);

					dg.drawImage(outer.roadImgs[outer.roadState],48 + outer.roadX,19,Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);

					// Larger cloud images are used as cCount grows; the right side switches images
					// one step earlier than the left.
					if(outer.cTurn == 0){
						if((outer.cCount>0)&&(outer.cCount<=3))
							g.drawImage(outer.cloudImgs[0],outer.cLeftPos[0][outer.cCount],outer.cLeftPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.cCount>3)&&(outer.cCount<=6))
							g.drawImage(outer.cloudImgs[1],outer.cLeftPos[0][outer.cCount],outer.cLeftPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.cCount>6)&&(outer.cCount<=8))
							g.drawImage(outer.cloudImgs[2],outer.cLeftPos[0][outer.cCount],outer.cLeftPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.cCount>8)&&(outer.cCount<=10))
							g.drawImage(outer.cloudImgs[3],outer.cLeftPos[0][outer.cCount],outer.cLeftPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.cCount>10)&&(outer.cCount<=12))
							g.drawImage(outer.cloudImgs[4],outer.cLeftPos[0][outer.cCount],outer.cLeftPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
					}

					else if(outer.cTurn == 1){
						if((outer.cCount>0)&&(outer.cCount<=2))
							g.drawImage(outer.cloudImgs[0],outer.cRightPos[0][outer.cCount],outer.cRightPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.cCount>2)&&(outer.cCount<=5))
							g.drawImage(outer.cloudImgs[1],outer.cRightPos[0][outer.cCount],outer.cRightPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.cCount>5)&&(outer.cCount<=8))
							g.drawImage(outer.cloudImgs[2],outer.cRightPos[0][outer.cCount],outer.cRightPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.cCount>8)&&(outer.cCount<=10))
							g.drawImage(outer.cloudImgs[3],outer.cRightPos[0][outer.cCount],outer.cRightPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.cCount>10)&&(outer.cCount<=12))
							g.drawImage(outer.cloudImgs[4],outer.cRightPos[0][outer.cCount],outer.cRightPos[1][outer.cCount],Graphics.LEFT|Graphics.TOP);
					}
					try{
						// The finish line is one line at step fCount plus fCount/2 lines below it,
						// each 1 px wider on both sides; for example fCount 6 draws 4 lines.
						// Drawing errors in this block are ignored.
						if((outer.fCount>=0)&&(outer.fCount<=11)){
							g.setColor(0xFFFFFF);
							g.drawLine(outer.fPosX[0][outer.fCount],outer.fPosY[outer.fCount],outer.fPosX[1][outer.fCount],outer.fPosY[outer.fCount]);

							for(int i=1;i<=outer.fCount/2;i++){
								g.drawLine(outer.fPosX[0][outer.fCount]-i,outer.fPosY[outer.fCount]+i,outer.fPosX[1][outer.fCount]+i,outer.fPosY[outer.fCount]+i);
							}
						}
					}
					catch(Exception e){}
					try{
						// The checkpoint banner uses the same shape and tables as the finish line,
						// driven by chkCount.
						if((outer.chkCount>=0)&&(outer.chkCount<=11)){
							g.setColor(0xFFFFFF);
							g.drawLine(outer.fPosX[0][outer.chkCount],outer.fPosY[outer.chkCount],outer.fPosX[1][outer.chkCount],outer.fPosY[outer.chkCount]);

							for(int i=1;i<=outer.chkCount/2;i++){
								g.drawLine(outer.fPosX[0][outer.chkCount]-i,outer.fPosY[outer.chkCount]+i,outer.fPosX[1][outer.chkCount]+i,outer.fPosY[outer.chkCount]+i);
							}
						}
					}
					catch(Exception e){}
					// During the -9..-1 delay, a small triangle at the top of the chosen lane
					// shows on even nCount values (-8, -6, -4, -2) as a warning.
					if((outer.nCount>-10)&&(outer.nCount<0)&&(outer.nCount%2==0)){
						if(outer.nTurn == 0)
							dg.fillTriangle(37,19,43,19,40,22,0xFF00FF00);
						else
							dg.fillTriangle(52,19,58,19,55,22,0xFF00FF00);
					}
					else if(outer.nCount >= 0){
						// Once on screen, the strip starts at row fPosY[nCount] and drawNitro also
						// tests it for pickup.
						drawNitro(g,outer.fPosY[outer.nCount]);
					}
					// The trap image changes every two steps; at steps 9..10 a running gBlast
					// swaps it for two blast frames offset to either side.
					if(outer.gCount!=-50){
						if((outer.gCount>0)&&(outer.gCount<=2))
							g.drawImage(outer.trapImgs[0],outer.tRightPos[0][outer.gCount],outer.tRightPos[1][outer.gCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.gCount>2)&&(outer.gCount<=4))
							g.drawImage(outer.trapImgs[1],outer.tRightPos[0][outer.gCount],outer.tRightPos[1][outer.gCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.gCount>4)&&(outer.gCount<=6))
							g.drawImage(outer.trapImgs[2],outer.tRightPos[0][outer.gCount],outer.tRightPos[1][outer.gCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.gCount>6)&&(outer.gCount<=8))
							g.drawImage(outer.trapImgs[3],outer.tRightPos[0][outer.gCount],outer.tRightPos[1][outer.gCount],Graphics.LEFT|Graphics.TOP);
						else if((outer.gCount>8)&&(outer.gCount<=10)){
							if(outer.gBlast>=0){
								g.drawImage(outer.blastImgs[outer.gBlast],outer.tRightPos[0][outer.gCount]-5,
										outer.tRightPos[1][outer.gCount]-9,Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.blastImgs[outer.gBlast],outer.tRightPos[0][outer.gCount]+20,
										outer.tRightPos[1][outer.gCount]-9,Graphics.LEFT|Graphics.TOP);
							}
							else
								g.drawImage(outer.trapImgs[4],outer.tRightPos[0][outer.gCount],outer.tRightPos[1][outer.gCount],Graphics.LEFT|Graphics.TOP);
						}
					}

					// Sand is drawn as a pair, at columns 1 and 2 when saTurn is 0 and columns 3
					// and 4 when it is 1, with larger images at later steps.
					if(outer.saTurn==0){

						if((outer.saCount>=0)&&(outer.saCount<=2)){
							g.drawImage(outer.sandImgs[0],outer.saPosx1[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
							g.drawImage(outer.sandImgs[0],outer.saPosx2[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
						}
						else if((outer.saCount>2)&&(outer.saCount<=5)){
							g.drawImage(outer.sandImgs[1],outer.saPosx1[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
							g.drawImage(outer.sandImgs[1],outer.saPosx2[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
						}
						else if((outer.saCount>5)&&(outer.saCount<=7)){
							g.drawImage(outer.sandImgs[2],outer.saPosx1[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
							g.drawImage(outer.sandImgs[2],outer.saPosx2[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
						}
						else if((outer.saCount>7)&&(outer.saCount<=9)){
							if(outer.saBlast>0){
								g.drawImage(outer.blastImgs[outer.saBlast],outer.saPosx1[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.blastImgs[outer.saBlast],outer.saPosx2[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
							}
							else{
								g.drawImage(outer.sandImgs[3],outer.saPosx1[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.sandImgs[3],outer.saPosx2[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
							}
						}

					}
					else if(outer.saTurn==1){
						if((outer.saCount>=0)&&(outer.saCount<=2)){
							g.drawImage(outer.sandImgs[0],outer.saPosx3[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
							g.drawImage(outer.sandImgs[0],outer.saPosx4[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
						}
						else if((outer.saCount>2)&&(outer.saCount<=5)){
							g.drawImage(outer.sandImgs[1],outer.saPosx3[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
							g.drawImage(outer.sandImgs[1],outer.saPosx4[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
						}
						else if((outer.saCount>5)&&(outer.saCount<=7)){
							g.drawImage(outer.sandImgs[2],outer.saPosx3[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
							g.drawImage(outer.sandImgs[2],outer.saPosx4[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
						}
						else if((outer.saCount>7)&&(outer.saCount<=9)){
							if(outer.saBlast > 0){
								g.drawImage(outer.blastImgs[outer.saBlast],outer.saPosx3[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.blastImgs[outer.saBlast],outer.saPosx4[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
							}
							else{
								g.drawImage(outer.sandImgs[3],outer.saPosx3[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.sandImgs[3],outer.saPosx4[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
							}
						}
					}

					// With the rock off screen, riders ahead (rows 0..2) are drawn at their slot
					// or, during a lane change, at oXY.
					if(outer.roCount>6){
						for(int i=0;i<outer.oSpeed.length;i++){
							if(outer.oMove[i]==0){
								if((outer.oState[i][1]>=0)&&(outer.oState[i][1]<3)){
									g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
											outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
									g.setColor(0xFF0000);
								}
							}
							else{
								if((outer.oState[i][1]>=0)&&(outer.oState[i][1]<3)){
									g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oXY[i][0],
											outer.oXY[i][1],Graphics.LEFT|Graphics.TOP);
									g.setColor(0xFF0000);
								}
							}
						}
					}
					else{
						// While the rock is on screen (roCount 0..6), this pass draws riders ahead
						// only at steps where the rock does not stand between them and the player;
						// the pass after the bike draws the rest raised over it.
						for(int i=0;i<outer.oSpeed.length;i++){
							if(outer.oMove[i]==0){
								switch(outer.oState[i][1]){
								case 0: if(outer.roCount!=0){
										g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
												outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
									}
									break;
								case 1:
									if((outer.roCount==5)||(outer.roCount==6))
										g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
												outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
									break;
								case 2:
									if(outer.roCount==6)
										g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
												outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
									break;
								}
							}
						}
					}

					// Rock steps 0..5 use their own image; step 6 reuses image 5 at roPosY[6].
					// Each is drawn at x 0 and flipped at x 48, like the road.
					if((outer.roCount>=0)&&(outer.roCount<=6)){
						if(outer.roCount!=6){
							g.drawImage(outer.rockImgs[outer.roCount],0,outer.roPosY[outer.roCount],Graphics.LEFT|Graphics.TOP);
							dg.drawImage(outer.rockImgs[outer.roCount],48,outer.roPosY[outer.roCount],Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
						}
						else{
							g.drawImage(outer.rockImgs[outer.roCount-1],0,outer.roPosY[outer.roCount],Graphics.LEFT|Graphics.TOP);
							dg.drawImage(outer.rockImgs[outer.roCount-1],48,outer.roPosY[outer.roCount],Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
						}
					}

					// Because each bike branch needs an even blinkState, the 1..40 recovery count
					// hides the bike on odd ticks, while 0 keeps it visible.
					if(outer.bikeState==0&&(outer.blinkState%2==0))
						g.drawImage(outer.bikeImgs[0],outer.bikeX,outer.bikeY-1,Graphics.LEFT|Graphics.TOP);
					else if(outer.bikeState == 1&&(outer.blinkState%2==0)){
						if(outer.attackState == 0){
							// Leaning right reuses the left-lean images flipped and shifted 6 px
							// left to line up with the upright sprite.
							if(outer.bikeTurn == 3){
								g.drawImage(outer.bikeImgs[1],outer.bikeX,outer.bikeY,Graphics.LEFT|Graphics.TOP);
							}
							else if(outer.bikeTurn == 2){
								g.drawImage(outer.bikeImgs[2],outer.bikeX,outer.bikeY,Graphics.LEFT|Graphics.TOP);
							}
							else if(outer.bikeTurn == 1){
								g.drawImage(outer.bikeImgs[3],outer.bikeX,outer.bikeY,Graphics.LEFT|Graphics.TOP);
							}
							else if(outer.bikeTurn == 4){
								dg.drawImage(outer.bikeImgs[2],outer.bikeX-6,outer.bikeY,Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
							}
							else if(outer.bikeTurn == 5){
								dg.drawImage(outer.bikeImgs[3],outer.bikeX-6,outer.bikeY,Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
							}
						}
						else if(((outer.attackState>=1)&&(outer.attackState<=2))||((outer.attackState>=6)&&(outer.attackState<=7))){
							// Wind-up frames 1..2 and 6..7 share one image; lastTurn decides
							// whether it faces left or flipped right, the same as the strike
							// frames below.
							if (outer.lastTurn == 0){
								g.drawImage(outer.bikeImgs[2],outer.bikeX,outer.bikeY,Graphics.LEFT|Graphics.TOP);
							}
							else if (outer.lastTurn == 1){
								dg.drawImage(outer.bikeImgs[2],outer.bikeX-6,outer.bikeY,Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
							}
						}
						else if(((outer.attackState>=3)&&(outer.attackState<=4))){
							if (outer.lastTurn == 0){
								g.drawImage(outer.bikeImgs[4],outer.bikeX,outer.bikeY,Graphics.LEFT|Graphics.TOP);
							}
							else if (outer.lastTurn == 1){
								dg.drawImage(outer.bikeImgs[4],outer.bikeX-6,outer.bikeY,Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
							}
						}
						else if(((outer.attackState>=8)&&(outer.attackState<=9))){
							if (outer.lastTurn == 0){
								g.drawImage(outer.bikeImgs[5],outer.bikeX,outer.bikeY,Graphics.LEFT|Graphics.TOP);
							}
							else if (outer.lastTurn == 1){
								dg.drawImage(outer.bikeImgs[5],outer.bikeX-6,outer.bikeY,Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
							}
						}
					}
					else if (outer.bikeState == 2&&(outer.blinkState%2==0)){

						// The bike is lifted by roCount step: below speed 6, 12, 24 and 16 px at
						// steps 5, 6 and 7; at speed 6 or more it stays up one step longer, at 12,
						// 24, 24 and 16 px, matching the longer jump in scroll.
						if (outer.userSpeed<6){
							if (outer.roCount == 5){
								g.drawImage(outer.bikeImgs[7],outer.bikeX,outer.bikeY-12,Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.shadow,outer.bikeX,outer.HT-outer.shadow.getHeight(),Graphics.LEFT|Graphics.TOP);
							}
							else if (outer.roCount == 6){
								g.drawImage(outer.bikeImgs[7],outer.bikeX,outer.bikeY-24,Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.shadow,outer.bikeX,outer.HT-outer.shadow.getHeight(),Graphics.LEFT|Graphics.TOP);
							}
							else if (outer.roCount == 7){
								g.drawImage(outer.bikeImgs[7],outer.bikeX,outer.bikeY-16,Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.shadow,outer.bikeX,outer.HT-outer.shadow.getHeight(),Graphics.LEFT|Graphics.TOP);
							}
						}
						else{
							if (outer.roCount == 5){
								g.drawImage(outer.bikeImgs[7],outer.bikeX,outer.bikeY-12,Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.shadow,outer.bikeX,outer.HT-outer.shadow.getHeight(),Graphics.LEFT|Graphics.TOP);
							}
							else if (outer.roCount == 6){
								g.drawImage(outer.bikeImgs[7],outer.bikeX,outer.bikeY-24,Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.shadow,outer.bikeX,outer.HT-outer.shadow.getHeight(),Graphics.LEFT|Graphics.TOP);
							}
							else if (outer.roCount == 7){
								g.drawImage(outer.bikeImgs[7],outer.bikeX,outer.bikeY-24,Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.shadow,outer.bikeX,outer.HT-outer.shadow.getHeight(),Graphics.LEFT|Graphics.TOP);
							}
							else if (outer.roCount == 8){
								g.drawImage(outer.bikeImgs[7],outer.bikeX,outer.bikeY-16,Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.shadow,outer.bikeX,outer.HT-outer.shadow.getHeight(),Graphics.LEFT|Graphics.TOP);
							}
						}

					}
					else if (outer.bikeState == 3&&(outer.blinkState%2==0)){
						g.drawImage(outer.bikeImgs[6],outer.bikeX,outer.bikeY,Graphics.LEFT|Graphics.TOP);
					}
					else if (outer.bikeState == 4){
						// The fall sound is started at crash frame 1 if it is not already playing
						// and sound is on.
						if(outer.sound == 0){
							if((outer.bikeDash==1)&&(outer.fallSound.getState()!=Sound.SOUND_PLAYING)){
								try{
									outer.fallSound.play(1);
								}catch(Exception e){}
							}
						}
						// Crash frames come in pairs of bikeDash values: bike parts fly further
						// left while the rider image tumbles.
						if((outer.bikeDash==0)||(outer.bikeDash==1)){
							g.drawImage(outer.bikeParts[0],outer.bikeX-3,outer.bikeY + 17,Graphics.LEFT|Graphics.TOP);
							g.drawImage(outer.bikeImgs[8],outer.bikeX,outer.bikeY-2,Graphics.LEFT|Graphics.TOP);
						}
						else if((outer.bikeDash==2)||(outer.bikeDash==3)){
							g.drawImage(outer.bikeParts[1],outer.bikeX-14,outer.bikeY + 17,Graphics.LEFT|Graphics.TOP);
							dg.drawImage(outer.bikeImgs[8],outer.bikeX+1,outer.bikeY -2,Graphics.LEFT|Graphics.TOP,90);
						}
						else if((outer.bikeDash==4)||(outer.bikeDash==5)){
							g.drawImage(outer.bikeParts[2],outer.bikeX-20,outer.bikeY + 17,Graphics.LEFT|Graphics.TOP);
							g.drawImage(outer.bikeImgs[9],outer.bikeX-3,outer.bikeY +5,Graphics.LEFT|Graphics.TOP);
						}
						else if((outer.bikeDash==6)||(outer.bikeDash==7)){
							g.drawImage(outer.bikeParts[2],outer.bikeX-18,outer.bikeY + 14,Graphics.LEFT|Graphics.TOP);
							g.drawImage(outer.bikeImgs[10],outer.bikeX,outer.bikeY + 12,Graphics.LEFT|Graphics.TOP);
							// While the wreck still slides, the two dust puffs are flipped each
							// time dState toggles in scroll.
							if(outer.userSpeed>0){
								if(outer.dState == 0){
									g.drawImage(outer.dust,outer.bikeX-18,outer.bikeY + 14,Graphics.LEFT|Graphics.TOP);
									g.drawImage(outer.dust,outer.bikeX,outer.bikeY + 12,Graphics.LEFT|Graphics.TOP);
								}
								else{
									dg.drawImage(outer.dust,outer.bikeX-18,outer.bikeY + 14,Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
									dg.drawImage(outer.dust,outer.bikeX,outer.bikeY + 12,Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
								}
							}
						}
						else if(outer.bikeDash >= 8){
							g.drawImage(outer.bikeParts[2],outer.bikeX-18,outer.bikeY + 14,Graphics.LEFT|Graphics.TOP);
							g.drawImage(outer.bikeImgs[10],outer.bikeX,outer.bikeY + 12,Graphics.LEFT|Graphics.TOP);
							if(outer.userSpeed>0){
								if(outer.dState == 0){
									g.drawImage(outer.dust,outer.bikeX-18,outer.bikeY + 14,Graphics.LEFT|Graphics.TOP);
									g.drawImage(outer.dust,outer.bikeX,outer.bikeY + 12,Graphics.LEFT|Graphics.TOP);
								}
								else{
									dg.drawImage(outer.dust,outer.bikeX-18,outer.bikeY + 14,Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
									dg.drawImage(outer.dust,outer.bikeX,outer.bikeY + 12,Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
								}
							}
						}
					}
					// Second rider pass, drawn over the bike: knocked-down riders, riders
					// alongside or behind, and riders ahead that are raised over the rock.
					for(int i=0;i<outer.oSpeed.length;i++){
						if((outer.oJump[i]>=20)){
							// Knock-down frames are drawn for oJump 20..23 only, so from 24 to 70
							// that rider is not drawn until it is reset.
							if((outer.oJump[i]==20)||(outer.oJump[i]==21)){
								g.drawImage(outer.impactImgs[0],outer.oXY[i][0]-8,outer.oXY[i][1]+16,Graphics.LEFT|Graphics.TOP);
								g.drawImage(outer.racerImgs[8],outer.oXY[i][0]-14,outer.oXY[i][1]-7,Graphics.LEFT|Graphics.TOP);
							}
							else if((outer.oJump[i]==22)||(outer.oJump[i]==23)){
								g.drawImage(outer.impactImgs[1],outer.oXY[i][0]-22,outer.oXY[i][1]+18,Graphics.LEFT|Graphics.TOP);
								dg.drawImage(outer.racerImgs[8],outer.oXY[i][0]-9,outer.oXY[i][1]-13,Graphics.LEFT|Graphics.TOP,90);
							}
						}
						else{
							if(outer.roCount>6){
								if(outer.oMove[i]==0){
									// Alongside riders show their own attack: frames 1..4
									// unflipped toward a bike on their right, 6..9 flipped toward
									// a bike on their left, matching the hit tests in
									// moveOpponent.
									if(outer.oState[i][1]==3){
										if((outer.oJump[i]>=1)&&(outer.oJump[i]<=2))
											g.drawImage(outer.racerImgs[2],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
										else if((outer.oJump[i]>=3)&&(outer.oJump[i]<=4))
											g.drawImage(outer.racerImgs[5],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
										else if((outer.oJump[i]>=6)&&(outer.oJump[i]<=7))
											dg.drawImage(outer.racerImgs[2],outer.oX[outer.oState[i][0]][outer.oState[i][1]]-6,
													outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
										else if((outer.oJump[i]>=8)&&(outer.oJump[i]<=9))
											dg.drawImage(outer.racerImgs[5],outer.oX[outer.oState[i][0]][outer.oState[i][1]]-6,
													outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
										else{
											g.drawImage(outer.racerImgs[1],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
										}
									}
									else if(outer.oState[i][1]==4){
										g.drawImage(outer.oppImgs[0],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
												outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
										g.setColor(0xFF0000);
									}
								}
								else{
									if(outer.oState[i][1]==3){
										if((outer.oJump[i]>=1)&&(outer.oJump[i]<=2))
											g.drawImage(outer.racerImgs[2],outer.oXY[i][0],
													outer.oXY[i][1],Graphics.LEFT|Graphics.TOP);
										else if((outer.oJump[i]>=3)&&(outer.oJump[i]<=4))
											g.drawImage(outer.racerImgs[5],outer.oXY[i][0],
													outer.oXY[i][1],Graphics.LEFT|Graphics.TOP);
										else if((outer.oJump[i]>=6)&&(outer.oJump[i]<=7))
											dg.drawImage(outer.racerImgs[2],outer.oXY[i][0],
													outer.oXY[i][1],Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
										else if((outer.oJump[i]>=8)&&(outer.oJump[i]<=9))
											dg.drawImage(outer.racerImgs[5],outer.oXY[i][0],
													outer.oXY[i][1],Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
										else if(outer.oMove[i]<0){
											g.drawImage(outer.racerImgs[3],outer.oXY[i][0],
													outer.oXY[i][1],Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.oMove[i]>0){
											dg.drawImage(outer.racerImgs[3],outer.oXY[i][0] - 10,
													outer.oXY[i][1],Graphics.LEFT|Graphics.TOP,dg.FLIP_HORIZONTAL);
										}
									}
									else if(outer.oState[i][1]==4){
										g.drawImage(outer.oppImgs[0],outer.oXY[i][0],
												outer.oXY[i][1],Graphics.LEFT|Graphics.TOP);
										g.setColor(0xFF0000);
									}
								}
							}
							else{
								// While the rock is on screen, nearer rows are raised 5 px per
								// roCount step, so riders ahead appear to climb over it as it
								// comes nearer.
								if(outer.oMove[i]==0){
									switch(outer.oState[i][1]){
									case 0: if(outer.roCount==0){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-10,Graphics.LEFT|Graphics.TOP);
										}
										break;
									case 1: if(outer.roCount==0){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-5,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==1){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-10,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==2){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-15,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==3){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-20,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==4){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-25,Graphics.LEFT|Graphics.TOP);
										}
										break;
									case 2:	if(outer.roCount==0){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-5,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==1){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-10,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==2){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-15,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==3){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-20,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==4){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-25,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==5){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-35,Graphics.LEFT|Graphics.TOP);
										}
										break;
									// An alongside rider jumps with the player: raised 15 and 25
									// px at steps 5 and 6, with a shadow at the bottom of the
									// screen.
									case 3:	if(outer.roCount<5){
											g.drawImage(outer.racerImgs[1],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
										}
										if(outer.roCount==5){
											g.drawImage(outer.racerImgs[1],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-15,Graphics.LEFT|Graphics.TOP);
											g.drawImage(outer.shadow,outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.HT-outer.shadow.getHeight(),Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==6){
											g.drawImage(outer.racerImgs[1],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-25,Graphics.LEFT|Graphics.TOP);
											g.drawImage(outer.shadow,outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.HT-outer.shadow.getHeight(),Graphics.LEFT|Graphics.TOP);
										}
										break;
									case 4:	if(outer.roCount==6){
											g.drawImage(outer.oppImgs[0],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]]-10,Graphics.LEFT|Graphics.TOP);
										}
										else{
											g.drawImage(outer.oppImgs[0],outer.oX[outer.oState[i][0]][outer.oState[i][1]],
													outer.oY[outer.oState[i][1]],Graphics.LEFT|Graphics.TOP);
										}
										break;
									}
								}
								else{
									switch(outer.oState[i][1]){
									case 0: if(outer.roCount==0){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oXY[i][0],
													outer.oXY[i][1]-5,Graphics.LEFT|Graphics.TOP);
										}
										break;
									case 1: if(outer.roCount==0){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oXY[i][0],
													outer.oXY[i][1]-5,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==1){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oXY[i][0],
													outer.oXY[i][1] - 10,Graphics.LEFT|Graphics.TOP);
										}
										break;
									case 2: if(outer.roCount==0){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oXY[i][0],
													outer.oXY[i][1] - 5,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==1){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oXY[i][0],
													outer.oXY[i][1]-10,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==2){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oXY[i][0],
													outer.oXY[i][1]-15,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==3){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oXY[i][0],
													outer.oXY[i][1]-20,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==4){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oXY[i][0],
													outer.oXY[i][1]-25,Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==5){
											g.drawImage(outer.oppImgs[3-outer.oState[i][1]],outer.oXY[i][0],
													outer.oXY[i][1]-35,Graphics.LEFT|Graphics.TOP);
										}
										break;
									case 3:	if(outer.roCount<5){
											g.drawImage(outer.racerImgs[1],outer.oXY[i][0],
													outer.oXY[i][1],Graphics.LEFT|Graphics.TOP);
										}
										if(outer.roCount==5){
											g.drawImage(outer.racerImgs[1],outer.oXY[i][0],
													outer.oXY[i][1]-15,Graphics.LEFT|Graphics.TOP);
											g.drawImage(outer.shadow,outer.oXY[i][0],
													outer.HT-outer.shadow.getHeight(),Graphics.LEFT|Graphics.TOP);
										}
										else if(outer.roCount==6){
											g.drawImage(outer.racerImgs[1],outer.oXY[i][0],
													outer.oXY[i][1]-25,Graphics.LEFT|Graphics.TOP);
											g.drawImage(outer.shadow,outer.oXY[i][0],
													outer.HT-outer.shadow.getHeight(),Graphics.LEFT|Graphics.TOP);
										}
										break;
									case 4:	if(outer.roCount==6){
											g.drawImage(outer.oppImgs[0],outer.oXY[i][0],
													outer.oXY[i][1]-10,Graphics.LEFT|Graphics.TOP);
										}
										else{
											g.drawImage(outer.oppImgs[0],outer.oXY[i][0],
													outer.oXY[i][1],Graphics.LEFT|Graphics.TOP);
										}
										break;
									}
								}
							}
						}
					}
					// The nearest sand steps 10..11 and trap steps 11..12 are drawn last so they
					// pass in front of the bike and riders; this is skipped while a blast runs.
					if((outer.saTurn==0)&&((outer.saCount==10)||(outer.saCount==11))&&(outer.saBlast==-1)){
						g.drawImage(outer.sandImgs[4],outer.saPosx1[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
						g.drawImage(outer.sandImgs[4],outer.saPosx2[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
					}
					else if((outer.saTurn==1)&&((outer.saCount==10)||(outer.saCount==11))&&(outer.saBlast==-1)){
						g.drawImage(outer.sandImgs[4],outer.saPosx3[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
						g.drawImage(outer.sandImgs[4],outer.saPosx4[outer.saCount],outer.saPosy[outer.saCount],Graphics.LEFT|Graphics.TOP);
					}
					if(((outer.gCount==11)||(outer.gCount==12))&&(outer.gBlast==-1)){
						g.drawImage(outer.trapImgs[5],outer.tRightPos[0][outer.gCount],outer.tRightPos[1][outer.gCount],Graphics.LEFT|Graphics.TOP);
					}

				}

				// The status bar below is drawn for both gameStates over a black strip 10 px high.
				g.setColor(0x000000);
				g.fillRect(0,0,outer.WD,10);


				g.setColor(0xFFFFFF);
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				g.drawString(""+outer.uPos + "/5",1,1,
						Graphics.TOP|Graphics.LEFT);

				// race progress bar
				g.setColor(0xFFFFFF);
				g.fillRect(1,11,5,51);
				g.setColor(0x000000);
				g.drawRect(1,11,5,51);
				g.setColor(0xFF0000);

				g.drawLine(1,24,6,24);
				g.drawLine(1,37,6,37);
				g.drawLine(1,50,6,50);

				// Each marker sits at 62 - distance / 60, e.g. 1530 gives y 37; riders at or past
				// LEN are held at y 11, the top of the bar.
				for(int i=0;i<outer.oDistance.length;i++){
					int dPos;
					if(outer.oDistance[i]<LEN)
						dPos = 62 - outer.oDistance[i]/60;
					else
						dPos = 62 - 51;
					g.setColor(0x000000);
					g.fillRect(2,dPos,3,3);
				}
				g.setColor(0xFF0000);
				g.fillRect(2,62 - outer.uDistance/60,3,3);

				g.setColor(0xFFFFFF);
				g.drawString("Speed ",25,1,
						Graphics.TOP|Graphics.LEFT);
				// Six pips at x 55..80, lit up to userSpeed, so speed 7 under the bonus lights all
				// six.
				for(int i=1;i < 7;i++){
					if(i <= outer.userSpeed)
						g.setColor(0xFF0000);
					else
						g.setColor(80, 80, 80);
					g.fillRect(50 + (i*5),3,4,4);
				}

				g.setColor(0xFF0000);
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				g.drawString(""+outer.raceTime,outer.WD - 15,12,
						Graphics.TOP|Graphics.LEFT);

				// In Java, -1 % 2 is -1, not 0, so the -1 idle values of nitroState, toCtr, chkMsg
				// and uFall never match these even tests.
				if(outer.nitroState % 2 == 0){
					g.setColor(0xFF0000);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
					g.drawString("Z",outer.WD - 8,1,Graphics.TOP|Graphics.LEFT);
				}
				// toCtr stops at 20, which is even, so "Out of Time" stays on steadily until End
				// runs.
				if(outer.toCtr % 2 == 0){
					g.setColor(0x00FF);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
					g.drawString("Out of Time",outer.WD/2,15,Graphics.TOP|Graphics.HCENTER);
				}
				if(outer.chkMsg % 4 == 0){
					g.setColor(0x00FF);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
					g.drawString("Bonus Time",outer.WD/2,15,Graphics.TOP|Graphics.HCENTER);
				}
				else if(outer.chkMsg % 4 == 2){
					g.setColor(0x00FF);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
					g.drawString("Check Point",outer.WD/2,15,Graphics.TOP|Graphics.HCENTER);
				}

				// Crash messages appear only while no timeout or checkpoint message is running,
				// which share the same spot at y 15.
				if((outer.uFall%2== 0)&&(outer.toCtr<0)&&(outer.chkMsg<0)){
					g.setColor(0x00FF);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
					if((outer.uFall >=0)&&(outer.uFall <1000))
						g.drawString("Watch out!",outer.WD/2,15,Graphics.TOP|Graphics.HCENTER);
					else if((outer.uFall >=1000)&&(outer.uFall <2000))
						g.drawString("Be careful!",outer.WD/2,15,Graphics.TOP|Graphics.HCENTER);
					else if((outer.uFall >=2000)&&(outer.uFall <3000))
						g.drawString("Take that, Punk!",outer.WD/2,15,Graphics.TOP|Graphics.HCENTER);
					else if((outer.uFall >=3000)&&(outer.uFall <4000))
						g.drawString("Don't mess with me!",outer.WD/2,15,Graphics.TOP|Graphics.HCENTER);
				}

				// shield rings while the ZOOM bonus is active
				if((outer.nitroState != -1)&&(outer.bikeState != 2)){
					// The ring size and color cycle with nitroState % 3 on each tick, growing from
					// 26 to 30 px around the bike.
					if((outer.nitroState % 3 == 0)){
						g.setColor(0xFF0000);
						g.drawArc(outer.bikeX - 5,outer.bikeY-1,26,26,0,360);
					}
					else if((outer.nitroState % 3 == 1)){
						g.setColor(0xFF9900);
						g.drawArc(outer.bikeX - 6,outer.bikeY-2,28,28,0,360);
					}
					else{
						g.setColor(0xFFFF00);
						g.drawArc(outer.bikeX - 7,outer.bikeY-3,30,30,0,360);
					}
				}
				else if((outer.nitroState != -1)&&(outer.bikeState == 2)){
					// During a jump the ring is raised by the same offsets as the bike image,
					// including the longer jump at speed 6 or more.
					g.setColor(0xFF0000);
					if((outer.nitroState % 3 == 0)){
						g.setColor(0xFF0000);
						if(outer.userSpeed<6){
							if(outer.roCount == 5){
								g.drawArc(outer.bikeX - 5,outer.bikeY-13,26,26,0,360);
							}
							else if(outer.roCount == 6){
								g.drawArc(outer.bikeX - 5,outer.bikeY-25,26,26,0,360);
							}
							else if(outer.roCount == 7){
								g.drawArc(outer.bikeX - 5,outer.bikeY-17,26,26,0,360);
							}
						}
						else{
							if(outer.roCount == 5){
								g.drawArc(outer.bikeX - 5,outer.bikeY-13,26,26,0,360);
							}
							else if(outer.roCount == 6){
								g.drawArc(outer.bikeX - 5,outer.bikeY-25,26,26,0,360);
							}
							else if(outer.roCount == 7){
								g.drawArc(outer.bikeX - 5,outer.bikeY-25,26,26,0,360);
							}
							else if(outer.roCount == 8){
								g.drawArc(outer.bikeX - 5,outer.bikeY-17,26,26,0,360);
							}
						}
					}
					else if((outer.nitroState % 3 == 1)){
						g.setColor(0xFF9900);
						if(outer.userSpeed<6){
							if(outer.roCount == 5){
								g.drawArc(outer.bikeX - 6,outer.bikeY-13,28,28,0,360);
							}
							else if(outer.roCount == 6){
								g.drawArc(outer.bikeX - 6,outer.bikeY-25,28,28,0,360);
							}
							else if(outer.roCount == 7){
								g.drawArc(outer.bikeX - 6,outer.bikeY-17,28,28,0,360);
							}
						}
						else{
							if(outer.roCount == 5){
								g.drawArc(outer.bikeX - 6,outer.bikeY-13,28,28,0,360);
							}
							else if(outer.roCount == 6){
								g.drawArc(outer.bikeX - 6,outer.bikeY-25,28,28,0,360);
							}
							else if(outer.roCount == 7){
								g.drawArc(outer.bikeX - 6,outer.bikeY-25,28,28,0,360);
							}
							else if(outer.roCount == 8){
								g.drawArc(outer.bikeX - 6,outer.bikeY-17,28,28,0,360);
							}
						}
					}
					else{
						g.setColor(0xFFFF00);
						if(outer.userSpeed<6){
							if(outer.roCount == 5){
								g.drawArc(outer.bikeX - 7,outer.bikeY-13,30,30,0,360);
							}
							else if(outer.roCount == 6){
								g.drawArc(outer.bikeX - 7,outer.bikeY-25,30,30,0,360);
							}
							else if(outer.roCount == 7){
								g.drawArc(outer.bikeX - 7,outer.bikeY-17,30,30,0,360);
							}
						}
						else{
							if(outer.roCount == 5){
								g.drawArc(outer.bikeX - 7,outer.bikeY-13,30,30,0,360);
							}
							else if(outer.roCount == 6){
								g.drawArc(outer.bikeX - 7,outer.bikeY-25,30,30,0,360);
							}
							else if(outer.roCount == 7){
								g.drawArc(outer.bikeX - 7,outer.bikeY-25,30,30,0,360);
							}
							else if(outer.roCount == 8){
								g.drawArc(outer.bikeX - 7,outer.bikeY-17,30,30,0,360);
							}
						}
					}
				}

				// The pause band is drawn last so it covers the whole scene at the screen center.
				if (outer.checkPause){
					g.setColor(0x00000);
					g.fillRect(0,outer.HT / 2 - 8,outer.WD,15);
					g.setColor(0xFFFFFF);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
					g.drawString("Game Paused",outer.WD / 2,outer.HT / 2 - 5,Graphics.HCENTER|
							Graphics.TOP);
				}

				// Capped at 5 because scroll only checks for that value.
				if(outer.gamePaint < 5)
					outer.gamePaint++;

			}catch(Exception e){
				e.printStackTrace();
			}

		}

		/**
		 * Draws the green ZOOM strip row by row and, at the last steps, turns on the bonus when
		 * the strip lies within the bike's span.
		 */
		public void drawNitro(Graphics g,int y){
			int racerX1=0,racerX2=0;
			g.setColor(0x00FF00);
			// Rows from y down to y + nCount/2, so the strip gets taller as it comes nearer;
			// nCount 0 draws one row.
			for(int i = y;i < y + outer.nCount/2 + 1;i++){

				// d is the row's height above Y2. The edges are x2 - d/slope; for example row 45
				// in the left lane gives d 20, 16 - 20/-2 = 26 and 28 - 20/-3 = 34 (integer
				// division).
				int d= outer.Y2-i ;
				if(outer.nTurn==0){
					racerX2 = outer.leftX2-(d/outer.leftM);
					racerX1 = outer.lX2-(d/outer.lM);
				}
				else{
					racerX2 = outer.rightX2-(d/outer.rightM);
					racerX1 = outer.rX2-(d/outer.rM);
				}
				g.drawLine(racerX2,i,racerX1,i);
			}

			// The racerX values are the last row's edges. At nCount 10 the rows run 59..64, and
			// the last row gives 16..28 on the left and 67..78 on the right, so bikeX 6..21 takes
			// the left strip and 56..71 the right one.
			if((outer.nCount==9)||(outer.nCount==10)){
				if((outer.bikeState==1)&&(outer.nitroState == -1)){
					if((racerX2 >= outer.bikeX-5)&&(racerX1<=outer.bikeX+22)&&(outer.nTurn==0))
						outer.nitroState = 0;
					else if((racerX2 > outer.bikeX-5)&&(racerX1<=outer.bikeX+22)&&(outer.nTurn==1))
						outer.nitroState = 0;
				}
			}
		}

		/**
		 * One race tick: countdown, road and hazard steps paced by speed, crash and recovery,
		 * timers, rider moves, steering and fights, and every 5 ticks distance, position and race
		 * end; then it repaints and checks for hiding.
		 */
		public void scroll() {
			try{
				if(!outer.checkPause){

					if(outer.gameState==1){
						// countDown drops every 12 ticks; once it is 0, the next multiple starts
						// the race and resets count.
						if(outer.count % 12==0){
							if(outer.countDown==0){
								outer.gameState = 2;
								outer.count = 1;
							}
							else
								outer.countDown--;
						}
					}

					if(outer.gameState==2){
						if(outer.userSpeed>0){

							// The road steps every 8 - userSpeed ticks: every 7 ticks at speed 1,
							// every 2 at speed 6 and every tick at 7.
							if(outer.count % (8-outer.userSpeed) ==0){

								outer.roadState++;
								if(outer.roadState>2)
									outer.roadState = 0;

								outer.bgState++;
								if(outer.bgState>3)
									outer.bgState = 0;

								// Objects step once per road step and then twice per step from
								// step 4 at speed 5 or more, so they rush past faster; because of
								// this they can skip values, and the tests use ranges or pairs.
								if(outer.cCount != -1){
									if(outer.cCount < 4)
										outer.cCount++;
									else{
										if(outer.userSpeed < 5)
											outer.cCount++;
										else
											outer.cCount = outer.cCount + 2;
									}
									if (outer.cCount>13)
										outer.cCount = -1;
								}

								// Negative delay values also count up here, which is how a -20
								// spawn waits 20 road steps before appearing.
								if(outer.gCount != -50){
									if(outer.gCount < 4)
										outer.gCount++;
									else{
										if(outer.userSpeed < 5)
											outer.gCount++;
										else
											outer.gCount = outer.gCount + 2;
									}
									if (outer.gCount>= 13)
										outer.gCount = -50;
								}
								if(outer.saCount != -50){
									if(outer.saCount < 4)
										outer.saCount++;
									else{
										if(outer.userSpeed < 5)
											outer.saCount++;
										else
											outer.saCount = outer.saCount + 2;
									}
									if (outer.saCount>= 12)
										outer.saCount = -50;
								}
								if(outer.nCount > -10){
									if(outer.nCount < 4)
										outer.nCount++;
									else{
										if(outer.userSpeed < 5)
											outer.nCount++;
										else
											outer.nCount = outer.nCount + 2;
									}
									if (outer.nCount>= 12)
										outer.nCount = -10;
								}

								// fCount stops advancing past 11; values from 12 up stay and keep
								// the after-finish slowdown running.
								if((outer.fCount>=0)&&(outer.fCount<=11)){
									if(outer.fCount < 4)
										outer.fCount++;
									else{
										if(outer.userSpeed < 5)
											outer.fCount++;
										else
											outer.fCount = outer.fCount + 2;
									}
								}
								// chkCount starts at 0 from the checkpoint window in the 5-tick
								// block and returns to -1 at 12 or more.
								if(outer.chkCount >= 0){
									if(outer.chkCount < 4)
										outer.chkCount++;
									else{
										if(outer.userSpeed < 5)
											outer.chkCount++;
										else
											outer.chkCount = outer.chkCount + 2;
									}

									// The test accepts 10 or 11 because a step of 2 can skip
									// either one. A step of 1 meets both, so only a hit while no
									// message runs adds 60 to raceTime and starts the Bonus
									// Time / Check Point message at 0.
									if(((outer.chkCount == 10)||(outer.chkCount == 11))&&(outer.chkMsg < 0)){
										outer.raceTime = outer.raceTime + 60;
										outer.chkMsg = 0;
									}

									if (outer.chkCount>= 12)
										outer.chkCount = -1;
								}

								// roCount drives the rock jump below: bikeState is set from the
								// step number, so the jump lasts a fixed number of road steps.
								outer.roCount ++;

								if(outer.bikeState != 4){

									// Below speed 6 the bike is airborne at steps 5..6, lands at 8
									// and rides again by 9..10; at speed 6 or more it is airborne
									// at 5..8, lands at 9 and rides at 10.
									if(outer.userSpeed < 6){
										if((outer.roCount == 5)||(outer.roCount == 6))
											outer.bikeState = 2;
										else if((outer.roCount == 8)&&(outer.bikeState==2))
											outer.bikeState = 3;
										else if((outer.roCount > 8)&&(outer.roCount<=10))
											outer.bikeState = 1;
									}
									else{
										if((outer.roCount >= 5) &&(outer.roCount <= 8))
											outer.bikeState = 2;
										else if((outer.roCount == 9)&&(outer.bikeState==2))
											outer.bikeState = 3;
										else if((outer.roCount == 10)&&(outer.bikeState==3))
											outer.bikeState = 1;
									}
								}

								// A ZOOM strip can spawn only at step 300 of each road cycle, if
								// none is active, more than 200 units remain and no bonus is
								// running; trap or sand delays in -10..-5 are pushed back to -15
								// to keep them apart.
								if(outer.roCount%300 == 0){
									if(outer.nCount==-10){
										if((outer.roCount>10)&&(outer.roCount < 480)&&(LEN - outer.uDistance > 200)&&(outer.nitroState == -1)){
											outer.nCount = -9;
											outer.nTurn = outer.abs(outer.random.nextInt() % 2);
											if((outer.gCount>=-10)&&(outer.gCount<=-5))
												outer.gCount = -15;

											if((outer.saCount>=-10)&&(outer.saCount<=-5))
												outer.saCount = -15;
										}
									}
								}
								else if(outer.roCount%115 == 0){
									// A trap is scheduled at steps 115, 230, 345 and 460 if none
									// is active; a sand delay in -20..-15 is moved to -14 so the
									// two do not come together.
									if(outer.gCount==-50){
										if((outer.roCount>0)&&(outer.roCount < 470)){
											outer.gCount = -20;
											if((outer.saCount>=-20)&&(outer.saCount<=-15))
												outer.saCount = -14;
										}
									}
								}

								if(outer.roCount%outer.saFreq == 0){
									if(outer.saCount==-50){
										if((outer.roCount>0)&&(outer.roCount < 470)){
											outer.saCount = -20;
											outer.saTurn = outer.abs((outer.random.nextInt() % 2));

											// abs(nextInt() % 20) is 0..19, so the next sand spawn
											// comes at a multiple of 20..39.
											outer.saFreq = outer.abs(outer.random.nextInt() % 20);
											outer.saFreq += 20;
											if((outer.gCount>=-20)&&(outer.gCount<=-15))
												outer.gCount = -14;
										}
									}
								}

								if(outer.roCount > ROMAX)
									outer.roCount = 0;
								// Hazard hits are checked once per road step, and only while the
								// bike is not already crashing.
								if(outer.bikeDash==-1)
									checkCollision();
							}


							// Crash frames advance every 2 ticks; at frame 6 steering is cleared
							// and the bike is set upright, so held keys do not act after recovery.
							if((outer.count % 2==0)&&(outer.bikeDash >= 0)){
								outer.bikeDash++;

								if(outer.bikeDash == 6){
									outer.bikeTurn = 3;
									outer.right = 0;
									outer.left = 0;
									outer.down = 0;
									outer.up= 0;
								}
								// From frame 8 the wreck slides, losing one speed point every 2
								// ticks; at 0 bikeDash jumps to 20, the lying-still phase.
								if(outer.bikeDash >= 8){
									if(outer.userSpeed > 0)
										outer.userSpeed--;

									if(outer.userSpeed == 0){
										outer.bikeDash = 20;
									}
									outer.dState = outer.dState == 0 ? 1 : 0;
								}
							}
						}

						// Covers a crash while userSpeed is already 0, which the speed-paced block
						// skips: scenery and crash frames advance every 5 ticks, with no spawning
						// or collision checks.
						if((outer.userSpeed <= 0)&&(outer.bikeDash >= 0)&&(outer.bikeDash < 20)){
							if(outer.count % 5 ==0){

								outer.roadState++;
								if(outer.roadState>2)
									outer.roadState = 0;

								outer.bgState++;
								if(outer.bgState>3)
									outer.bgState = 0;

								if(outer.cCount != -1){
									if(outer.cCount < 4)
										outer.cCount++;
									else{
										if(outer.userSpeed < 5)
											outer.cCount++;
										else
											outer.cCount = outer.cCount + 2;
									}
									if (outer.cCount>= 13)
										outer.cCount = -1;
								}

								if(outer.gCount != -50){
									if(outer.gCount < 4)
										outer.gCount++;
									else{
										if(outer.userSpeed < 5)
											outer.gCount++;
										else
											outer.gCount = outer.gCount + 2;
									}
									if (outer.gCount>= 13)
										outer.gCount = -50;
								}
								if(outer.saCount != -50){
									if(outer.saCount < 4)
										outer.saCount++;
									else{
										if(outer.userSpeed < 5)
											outer.saCount++;
										else
											outer.saCount = outer.saCount + 2;
									}
									if (outer.saCount>= 12)
										outer.saCount = -50;
								}
								if(outer.nCount > -10){
									if(outer.nCount < 4)
										outer.nCount++;
									else{
										if(outer.userSpeed < 5)
											outer.nCount++;
										else
											outer.nCount = outer.nCount + 2;
									}
									if (outer.nCount>= 12)
										outer.nCount = -10;
								}


								outer.roCount ++;
								if(outer.roCount > ROMAX)
									outer.roCount = 0;
								if((outer.fCount>=0)&&(outer.fCount<=11)){
									if(outer.fCount < 4)
										outer.fCount++;
									else{
										if(outer.userSpeed < 5)
											outer.fCount++;
										else
											outer.fCount = outer.fCount + 2;
									}
								}

								if(outer.chkCount >= 0){
									if(outer.chkCount < 4)
										outer.chkCount++;
									else{
										if(outer.userSpeed < 5)
											outer.chkCount++;
										else
											outer.chkCount = outer.chkCount + 2;
									}

									if(((outer.chkCount == 10)||(outer.chkCount == 11))&&(outer.chkMsg < 0)){
										outer.raceTime = outer.raceTime + 60;
										outer.chkMsg = 0;
									}

									if (outer.chkCount>= 12)
										outer.chkCount = -1;
								}

								if(outer.bikeDash >= 0){
									outer.bikeDash++;
									if(outer.bikeDash == 6){
										outer.bikeTurn = 3;
										outer.right = 0;
										outer.left = 0;
										outer.down = 0;
										outer.up= 0;
									}
									if(outer.bikeDash>=8){
										if(outer.userSpeed > 0)
											outer.userSpeed--;

										if(outer.userSpeed == 0)
											outer.bikeDash = 20;
										outer.dState = outer.dState == 0 ? 1 : 0;
									}
								}

							}
						}

						// The rider lies still for 11 ticks (bikeDash 20 to 31), then gets full
						// health, 40 ticks of blinking protection and bikeState 0, which the
						// auto-acceleration rule turns back into riding.
						if((outer.userSpeed <= 0)&&(outer.bikeDash >= 20)){

							outer.bikeDash ++;

							if(outer.bikeDash > 30){
								outer.blinkState = 1;
								outer.bikeState = 0;
								outer.bikeDash = -1;
								outer.uFall = -1;
								outer.uHealth = 4;
								outer.uHtCtr = 0;
							}
						}

						if(outer.blinkState != 0){

							outer.blinkState ++;
							if(outer.blinkState > 40){
								outer.blinkState = 0;
							}
						}

						// The bonus lasts 120 ticks (about 9.8 s); speed 7 is cut back to 6 when
						// it ends.
						if(outer.nitroState >= 0){
							outer.nitroState ++;
							if(outer.nitroState > 120){
								outer.nitroState = -1;
								if(outer.userSpeed == 7)
									outer.userSpeed = 6;
							}
						}

						// A blast shows frames 0..3 and then removes that hazard by setting its
						// counter to idle.
						if(outer.saBlast >= 0){
							outer.saBlast ++;
							if(outer.saBlast > 3){
								outer.saBlast = -1;
								outer.saCount = -50;
							}
						}

						if(outer.gBlast >= 0){
							outer.gBlast ++;
							if(outer.gBlast > 3){
								outer.gBlast = -1;
								outer.gCount = -50;
							}
						}

						// These timers advance every 2 ticks, so 30 message steps take 60 ticks.
						if(outer.count%2 == 0){

							if((outer.chkMsg >= 0)){
								outer.chkMsg ++;
								if(outer.chkMsg > 30){
									outer.chkMsg = -1;
								}
							}
							if((outer.toCtr >= 0)&&(outer.toCtr < 20)){
								outer.toCtr++;
							}
							if((outer.uFall >= 0)){
								outer.uFall++;
							}

							// A stopped bike is held upright at speed 0 until auto-acceleration
							// sets bikeState 1.
							if(outer.bikeState == 0){
								outer.bikeTurn = 3;
								outer.userSpeed = 0;
								outer.bikeMove = 0;
							}
							// A hit sets uHtCtr to 1; 10 more counts (20 ticks) give back one
							// point and start the next, so going from 1 to 4 health takes 60
							// ticks.
							if(outer.uHtCtr >= 1){
								outer.uHtCtr++;
								if(outer.uHtCtr > 10){
									outer.uHealth++;
									if(outer.uHealth < 4){
										outer.uHtCtr = 1;
									}
									else
										outer.uHtCtr = 0;
								}
							}
							for(int i=0;i<outer.oHealth.length;i++){
								if(outer.oHtCtr[i] >= 1){
									outer.oHtCtr[i]++;
									if(outer.oHtCtr[i] > 10){
										outer.oHealth[i]++;
										if(outer.oHealth[i] < 3){
											outer.oHtCtr[i] = 1;
										}
										else
											outer.oHtCtr[i] = 0;
									}
								}
							}
						}


						moveOpponent();

						// Holding a key leans one step per tick toward 1 or 5, where bikeMove
						// grows by 2 per tick; releasing leans back one step per tick and resets
						// bikeMove.
						if((outer.left == 1)&&(outer.bikeState==1)){

							if(outer.bikeTurn > 1)
								outer.bikeTurn--;

							if(outer.bikeTurn == 1)
								outer.bikeMove = outer.bikeMove + 2;
						}
						else if((outer.left == 0)&&(outer.bikeState==1)&&(outer.bikeTurn<3)){
							outer.bikeTurn++;
							outer.bikeMove = 0;
						}

						if((outer.right == 1)&&(outer.bikeState==1)){

							if(outer.bikeTurn < 5)
								outer.bikeTurn++;

							if(outer.bikeTurn == 5)
								outer.bikeMove = outer.bikeMove + 2;
						}
						else if((outer.right == 0)&&(outer.bikeState==1)&&(outer.bikeTurn>3)){
							outer.bikeTurn--;
							outer.bikeMove = 0;
						}

						// bikeX is kept at 10 or more on the left and within WD minus the upright
						// sprite's width on the right.
						if(outer.bikeTurn == 1){
							if(outer.bikeX > 10){
								outer.bikeX = outer.bikeX - outer.bikeMove;
								if(outer.bikeX < 10)
									outer.bikeX = 10;
							}
						}
						else if(outer.bikeTurn == 2){
							if(outer.bikeX > 10){
								outer.bikeX = outer.bikeX - 2;
								if(outer.bikeX < 10)
									outer.bikeX = 10;
							}
						}
						else if(outer.bikeTurn == 4){
							if(outer.bikeX + outer.bikeImgs[1].getWidth() < outer.WD){
								outer.bikeX = outer.bikeX + 2;
								if(outer.bikeX + outer.bikeImgs[1].getWidth() > outer.WD)
									outer.bikeX = outer.WD - outer.bikeImgs[1].getWidth();
							}
						}
						else if(outer.bikeTurn == 5){
							if(outer.bikeX + outer.bikeImgs[1].getWidth() < outer.WD){
								outer.bikeX = outer.bikeX + outer.bikeMove;
								if(outer.bikeX + outer.bikeImgs[1].getWidth() > outer.WD)
									outer.bikeX = outer.WD - outer.bikeImgs[1].getWidth();
							}
						}

						try{
							for(int i=0;i<outer.oJump.length;i++){

								// The two attacks end at 5 or 10 with a -4 cool-down that counts
								// up to 0, where the increment stops.
								if(outer.oJump[i]!=0){

									outer.oJump[i]++;
									if((outer.oJump[i]==5)||(outer.oJump[i]==10))
										outer.oJump[i] = -4;

									// A knocked-down rider loses one speed point per tick, so it
									// falls behind.
									if((outer.oJump[i] > 20)&&(outer.oSpeed[i] > 0)){
										outer.oSpeed[i]--;
									}

									// After the knock-down (oJump above 70) the rider comes back
									// with full health one column to the right, or to the left
									// from column 3.
									if(outer.oJump[i]>70){
										outer.oJump[i] = 0;
										outer.oHealth[i] = 3;
										outer.oHtCtr[i] = 0;
										if(outer.oState[i][0] < 3)
											outer.oState[i][0]++;
										else
											outer.oState[i][0]--;
									}
								}
							}

						}catch(Exception e){
							System.out.println("Line 1214 err" + e);
							e.printStackTrace();
						}


						// Punch frames 1..4 and kick frames 6..9 each end after four ticks, at 5
						// or 10.
						if(outer.attackState > 0){
							outer.attackState ++;
							if((outer.attackState == 5)||(outer.attackState == 10))
								outer.attackState = 0;
						}
						// Distance, time, position and race end are updated every 5 ticks, so
						// uTime and oTime count in 410 ms units.
						if(outer.count % 5 ==0){
							if(outer.down == 1){
								if(outer.userSpeed > 0)
									outer.userSpeed--;
								if((outer.userSpeed == 0)&&(outer.bikeState==1))
									outer.bikeState = 0;
							}

							outer.uDistance += outer.userSpeed;
							if(outer.uDistance < LEN)
								outer.uTime++;

							// The finish line appears once fewer than 10 units remain.
							if((LEN-outer.uDistance<10)&&(outer.fCount==-1)){
								outer.fCount = 0;
							}

							// The checkpoint starts when uDistance % 765 is 756..764; steps are at
							// most 7, so that window cannot be skipped. LEN - uDistance > CHKPT
							// limits it to the three checkpoints before 2295 plus a little.
							if((CHKPT - outer.uDistance%CHKPT<10)&&(outer.chkCount == -1)&&(LEN-outer.uDistance > CHKPT)){
								outer.chkCount = 0;
							}

							// Past finish-line step 5, and once raceTime is 0, the bike loses one
							// speed point per step; the race ends when it stops after the finish.
							if((outer.fCount > 5)&&(outer.userSpeed>0)){
								outer.userSpeed--;
							}
							if((outer.raceTime == 0)&&(outer.userSpeed>0)){
								outer.userSpeed--;
							}
							if((outer.fCount > 5)&&(outer.userSpeed == 0)){
								outer.End();
								return;
							}
							// Out of time and stopped: toCtr starts the "Out of Time" blink, and
							// End runs once it has counted to 20.
							if((outer.raceTime == 0)&&(outer.userSpeed==0)&&(outer.toCtr == -1)){
								outer.toCtr = 0;
								outer.bikeState=0;
							}
							else if((outer.raceTime == 0)&&(outer.userSpeed==0)&&(outer.toCtr == 20)){
								outer.End();
								return;
							}
							try{
								// uPos is not reset after the player finishes, so the finishing
								// place is kept.
								if(outer.uDistance < LEN)
									outer.uPos = 1;
								// Starts at the screen width so that the first rider alongside
								// sets lastTurn, and each closer one replaces it.
								int prevDiff = outer.WD;
								for(int i=0 ; i < outer.oSpeed.length; i++){
									if((outer.oJump[i] < 20)){
										// Speed rises by one per step up to oMaxSpeed, then the
										// oDiff rubber band may move it one point either way;
										// knocked-down riders (oJump 20+) skip this.
										if(outer.oSpeed[i] < outer.oMaxSpeed[i])
											outer.oSpeed[i]++;
										else
											outer.oSpeed[i] = outer.oMaxSpeed[i] ;
										if((outer.oDistance[i] - outer.uDistance)>outer.oDiff[i])
											outer.oSpeed[i]--;
										if((outer.uDistance- outer.oDistance[i])>outer.oDiff[i])
											outer.oSpeed[i]++;
									}

									// Riders stop at 3080; while the player is stopped they move
									// twice their speed per step.
									if(outer.oDistance[i]<3080){
										if(outer.userSpeed == 0)
											outer.oDistance[i]+= (outer.oSpeed[i] * 2);
										else
											outer.oDistance[i] += outer.oSpeed[i];
									}

									if((outer.oDistance[i]>outer.uDistance)&&(outer.uDistance < LEN))
										outer.uPos++;

									if(outer.oDistance[i]<LEN)
										outer.oTime[i]++;

									int prevState = outer.oState[i][1];
									// The row comes from the gap: e.g. a rider 15 behind is row 4
									// and one 25 ahead is row 0. Rows 5 and -1 are off screen,
									// where a pending lane change is finished at once.
									if(outer.uDistance >= outer.oDistance[i]){
										if(outer.uDistance - outer.oDistance[i] <= 10){
											if((outer.oX[outer.oState[i][0]][outer.oState[i][1]] < outer.bikeX)&&(outer.bikeX - outer.oX[outer.oState[i][0]][outer.oState[i][1]]< prevDiff)){
												outer.lastTurn = 1;
												prevDiff = outer.bikeX - outer.oX[outer.oState[i][0]][outer.oState[i][1]];
											}
											else if((outer.oX[outer.oState[i][0]][outer.oState[i][1]] > outer.bikeX)&&(outer.oX[outer.oState[i][0]][outer.oState[i][1]] - outer.bikeX< prevDiff)){
												outer.lastTurn = 0;
												prevDiff = outer.oX[outer.oState[i][0]][outer.oState[i][1]] - outer.bikeX;
											}
											outer.oState[i][1] = 3;
										}
										else if(outer.uDistance - outer.oDistance[i] <= 20){
											outer.oState[i][1] = 4;
										}
										else {
											outer.oState[i][1] = 5;
											if(outer.oMove[i]!=0){
												outer.oState[i][0] = outer.oState[i][0] + outer.oMove[i];
												outer.oMove[i] = 0;
											}
										}

									}
									else if(outer.uDistance < outer.oDistance[i]){
										if(outer.oDistance[i] - outer.uDistance <= 10){
											outer.oState[i][1] = 2;
										}
										else if(outer.oDistance[i] - outer.uDistance < 20){
											outer.oState[i][1] = 1;
										}
										else if(outer.oDistance[i] - outer.uDistance <= 30){
											outer.oState[i][1] = 0;
										}
										else{
											outer.oState[i][1] = -1;
											if(outer.oMove[i]!=0){
												outer.oState[i][0] = outer.oState[i][0] + outer.oMove[i];
												outer.oMove[i] = 0;
											}
										}
									}

									// If a rider changes row during a lane change, oXY's y snaps
									// to the new row so it is drawn at the right depth.
									if((outer.oMove[i]!=0)&&(prevState != outer.oState[i][1])){
										if((outer.oState[i][1] >= 0)&&(outer.oState[i][1] <= 4))
											outer.oXY[i][1] = outer.oY[outer.oState[i][1]];
									}

									// Dodging and crowding checks run only for visible riders not
									// already changing lane.
									if((outer.oState[i][1] >= 0)&&(outer.oState[i][1] < 5))
										if(outer.oMove[i] == 0){
											checkOpponentCollision(i);
										}
								}

							}catch(Exception e){
								System.out.println("Line 1306 err" + e);
								e.printStackTrace();
							}
						}

						// Every 10 ticks with no left, right or down key held, not crashed, before
						// the finish and with time left, speed rises by one, so going from 0 to 6
						// takes 60 ticks.
						if((outer.count % 10 ==0)&&(outer.down == 0)&&(outer.left == 0)&&(outer.right==0)&&(outer.bikeState != 4)&&(outer.fCount<0)&&(outer.raceTime>0)){

							if(outer.bikeState == 0)
								outer.bikeState = 1;
							if(outer.nitroState == -1){
								if(outer.userSpeed < 6)
									outer.userSpeed++;
							}
							else
							{
								if(outer.userSpeed < 7)
									outer.userSpeed++;
							}
						}

						// About one second per decrement: 12 ticks of 82 ms.
						if(outer.count % 12 ==0){
							if(outer.raceTime > 0)
								outer.raceTime--;
						}

						// When no cloud is active, every 20 ticks a new one starts, on the
						// opposite side from the last.
						if(outer.count % 20 ==0){
							if((outer.cCount == -1)){
								outer.cTurn = outer.cTurn == 0 ? 1 : 0;
								outer.cCount = 0;
							}
						}

					}
				}
				repaint();
				// Pauses when the race canvas is no longer shown after being painted at least 5
				// times.
				if(!isShown() && (outer.gamePaint == 5))
					outer.checkPause = true;

			}catch (Exception e) {
				e.printStackTrace();
			}

		}


		/**
		 * While paused, only the right soft key is handled, which unpauses the game. Otherwise
		 * movement keys set flags for scroll, and attacks start only when the bike is riding and
		 * no attack is running.
		 */
		public void keyPressed(int keyCode) {
			if(!outer.checkPause){
				switch (getGameAction(keyCode)){
					case Canvas.UP:
					case Canvas.KEY_NUM2:
						outer.up = 1;
						if((outer.attackState == 0)&&(outer.bikeState == 1))
							outer.attackState=1;
						break;
					case Canvas.DOWN:
					case Canvas.KEY_NUM8:
						outer.down = 1;
						break;
					case Canvas.LEFT:
					case Canvas.KEY_NUM4:
						outer.left = 1;
						break;
					case Canvas.RIGHT:
					case Canvas.KEY_NUM6:
						outer.right = 1;
						break;
					case Canvas.FIRE:
					case Canvas.KEY_NUM5:
						if((outer.attackState == 0)&&(outer.bikeState == 1))
							outer.attackState=6;
						break;
					default:
						// The left soft key opens the pause submenu: midletState 1 stops race
						// updates and menu[0] becomes Continue2play. The race state stays as it
						// is, so it can be resumed.
						if(keyCode == FullCanvas.KEY_SOFTKEY1) {
							outer.introState = 5;
							outer.subOption = 0;
							outer.midletState = 1;
							outer.intro.setContinue2play();
							outer.display.setCurrent(outer.intro);
						}
						if(keyCode == FullCanvas.KEY_SOFTKEY2) {
							outer.checkPause = !outer.checkPause;
						}
				}
			}else if(keyCode == FullCanvas.KEY_SOFTKEY2) {
				outer.checkPause = !outer.checkPause;
			}
		}

		/**
		 * There is no FIRE case, because an attack runs on its own attackState timer once started.
		 */
		public void keyReleased(int keyCode) {
			if(!outer.checkPause){
				switch (getGameAction(keyCode)){
					case Canvas.UP:
						outer.up = 0;
						break;
					case Canvas.LEFT:
						outer.left = 0;
						break;
					case Canvas.RIGHT:
						outer.right = 0;
						break;
					case Canvas.DOWN:
						outer.down = 0;
						break;
				}
			}
		}

		/**
		 * Decides whether rider i starts a lane change: ±2 to dodge sand or the trap in its
		 * columns, ±1 to step away from another rider close to it in the same column.
		 */
		public void checkOpponentCollision(int i){
			if((outer.oState[i][1]>=0)&&(outer.oState[i][1]<3)){
				// Riders ahead react early, once the counter is above -5: sand with saTurn 0
				// pushes columns 0..1 two columns right, saTurn 1 pushes columns 2..3 two columns
				// left; each dodge returns at once.
				if((outer.saCount > -5)&&(outer.saTurn == 0)&&(outer.oMove[i] == 0)){
					if((outer.oState[i][0]==0)||(outer.oState[i][0]==1)){
						outer.oMove[i]=2;
						outer.oXY[i][0] = outer.oX[outer.oState[i][0]][outer.oState[i][1]];
						outer.oXY[i][1] = outer.oY[outer.oState[i][1]];
						return;
					}
				}
				else if ((outer.saCount > -5)&&(outer.saTurn == 1)&&(outer.oMove[i] == 0)){
					if((outer.oState[i][0]==2)||(outer.oState[i][0]==3)){
						outer.oMove[i]=-2;
						outer.oXY[i][0] = outer.oX[outer.oState[i][0]][outer.oState[i][1]];
						outer.oXY[i][1] = outer.oY[outer.oState[i][1]];
						return;
					}
				}

				// The trap lies on columns 2..3, so those riders dodge two columns left.
				if((outer.gCount > -5)&&(outer.oMove[i] == 0)){
					if((outer.oState[i][0]==2)||(outer.oState[i][0]==3)){
						outer.oMove[i]=-2;
						outer.oXY[i][0] = outer.oX[outer.oState[i][0]][outer.oState[i][1]];
						outer.oXY[i][1] = outer.oY[outer.oState[i][1]];
						return;
					}
				}

			}
			else if((outer.oState[i][1]==3)||(outer.oState[i][1]==4)){
				// Riders alongside or just behind dodge only once the hazard is on screen (above
				// 0); there is no early return here, so a trap dodge can replace a sand dodge.
				if(outer.saCount > 0){
					if(outer.saTurn == 0){
						if((outer.oState[i][0]==0)||(outer.oState[i][0]==1)){
							outer.oMove[i]=2;
							outer.oXY[i][0] = outer.oX[outer.oState[i][0]][outer.oState[i][1]];
							outer.oXY[i][1] = outer.oY[outer.oState[i][1]];
						}
					}
					else if(outer.saTurn == 1){
						if((outer.oState[i][0]==2)||(outer.oState[i][0]==3)){
							outer.oMove[i]=-2;
							outer.oXY[i][0] = outer.oX[outer.oState[i][0]][outer.oState[i][1]];
							outer.oXY[i][1] = outer.oY[outer.oState[i][1]];
						}
					}
				}

				if(outer.gCount > 0){
					if((outer.oState[i][0]==2)||(outer.oState[i][0]==3)){
						outer.oMove[i]=-2;
						outer.oXY[i][0] = outer.oX[outer.oState[i][0]][outer.oState[i][1]];
						outer.oXY[i][1] = outer.oY[outer.oState[i][1]];
					}
				}

			}

			if((outer.oState[i][1]>=1)||(outer.oState[i][1] <= 4)){
				// step aside when another rider is right next to this one in the same lane
				for(int j=0 ; j < outer.oJump.length; j++){
					if(i != j){
						int dist = outer.abs(outer.oState[i][1]- outer.oState[j][1]);
						if((dist<=1)){
							if(outer.oMove[j] == 0){
								// Column 3 has no column to its right, so that rider steps left;
								// the others step right. oXY starts from the current slot.
								if((outer.oMove[i] == 0)&&(outer.oState[i][0]==outer.oState[j][0])&&(outer.oState[j][1]!=-1)){
									if(outer.oState[i][0]<3)
										outer.oMove[i] = 1;
									else
										outer.oMove[i] = -1;

									outer.oXY[i][0] = outer.oX[outer.oState[i][0]][outer.oState[i][1]];
									outer.oXY[i][1] = outer.oY[outer.oState[i][1]];
								}
							}
						}
					}
				}
				return;
			}

		}


		/**
		 * Each tick, moves riders that are changing lane 6 px toward their target column and
		 * resolves contact with the player: side bumps, attacks on both sides, knock-outs, and
		 * riders hitting sand or the trap.
		 */
		public void moveOpponent(){

			try{

				for(int i = 0; i < outer.oMove.length ; i++){
					if(outer.oMove[i]>0){
						// A rider moving right that is still left of a riding bike starts its
						// attack toward the right.
						if((outer.oXY[i][0]<outer.bikeX)&&(outer.bikeState==1)&&(outer.oJump[i] == 0)){
							outer.oJump[i]=1;
						}
						// If the moving rider overlaps the bike while alongside, it is pushed back
						// 10 px and the player loses a point, unless blinking; otherwise it moves
						// 6 px.
						if(((outer.oXY[i][0] + outer.racerImgs[1].getWidth() - 6) > outer.bikeX)&&(outer.oXY[i][0]<= outer.bikeX)&&(outer.oState[i][1] == 3)&&(outer.bikeState==1)){
							outer.oXY[i][0] -= 10;

							if(outer.blinkState == 0){
								outer.uHealth--;
								outer.uHtCtr = 1;
							}
							try{
								if((outer.sound == 0)&&(outer.kickSound.getState()==Sound.SOUND_STOPPED))
									outer.kickSound.play(1);
							}catch(Exception e){}
							// With no health left the player crashes, shows one of the two taunt
							// messages if no other message runs, and hazards already past step 9
							// are cleared.
							if(outer.uHealth <= 0){
								outer.bikeState = 4;
								outer.bikeDash = 0;
								if((outer.toCtr<0)&&(outer.chkMsg<0)){
									if(Math.abs(outer.random.nextInt()) % 2 == 0)
										outer.uFall =2000;
									else
										outer.uFall =3000;
								}
								if(outer.saCount > 9)
									outer.saCount = -50;
								if(outer.gCount > 9)
									outer.gCount = -50;

							}

						}
						else
							outer.oXY[i][0] += 6 ;

						// Once oXY reaches the target column's x, the column is taken and the move
						// ends.
						if(outer.oXY[i][0] >= outer.oX[outer.oState[i][0] + outer.oMove[i]][outer.oState[i][1]]){
							outer.oState[i][0] = outer.oState[i][0] + outer.oMove[i];
							outer.oMove[i] = 0;
						}
					}
					else if(outer.oMove[i]<0){
						// The same as the rightward case mirrored: the attack starts when the bike
						// is within one sprite width to the left.
						if((outer.oXY[i][0]>outer.bikeX)&&(outer.oXY[i][0] - outer.bikeX < outer.bikeImgs[2].getWidth())&&(outer.bikeState==1)&&(outer.oJump[i] == 0)){
							outer.oJump[i]=6;
						}
						if(((outer.oXY[i][0] - (outer.bikeX + 15))<3)&&((outer.oXY[i][0] + outer.racerImgs[1].getWidth())>outer.bikeX)&&(outer.oState[i][1] == 3)&&(outer.bikeState==1)){
							outer.oXY[i][0] += 10;

							if(outer.blinkState == 0){
								outer.uHealth--;
								outer.uHtCtr = 1;
							}
							try{
								if((outer.sound == 0)&&(outer.kickSound.getState()==Sound.SOUND_STOPPED))
									outer.kickSound.play(1);
							}catch(Exception e){}
							if(outer.uHealth <= 0){
								outer.bikeState = 4;
								outer.bikeDash = 0;
								if((outer.toCtr<0)&&(outer.chkMsg<0)){
									if((Math.abs(outer.random.nextInt()) % 2 == 0))
										outer.uFall = 2000;
									else
										outer.uFall =3000;
								}
								if(outer.saCount > 9)
									outer.saCount = -50;
								if(outer.gCount > 9)
									outer.gCount = -50;
							}
						}
						else
							outer.oXY[i][0] -= 6 ;
						if(outer.oXY[i][0] <= outer.oX[outer.oState[i][0] + outer.oMove[i]][outer.oState[i][1]]){
							outer.oState[i][0] = outer.oState[i][0] + outer.oMove[i];
							outer.oMove[i] = 0;
						}
					}

					else if((outer.oMove[i]==0)&&(outer.oState[i][1]==3)){
						// The player's strike frames (3..4 or 8..9) hit a rider within the bike's
						// width minus 4 px on either side; under the bonus a hit takes all its
						// health, otherwise one point.
						if((outer.oX[outer.oState[i][0]][outer.oState[i][1]] > outer.bikeX)&&(outer.oX[outer.oState[i][0]][outer.oState[i][1]] - outer.bikeX < outer.bikeImgs[1].getWidth() - 4)&&(outer.bikeState==1)&&(outer.oJump[i] >= 0)&&(outer.oJump[i] < 20)&&((((outer.attackState >= 3)&&(outer.attackState <= 4))||((outer.attackState >= 8)&&(outer.attackState <= 9))))){
							if(outer.nitroState != -1)
								outer.oHealth[i] = 0;
							else
								outer.oHealth[i]--;
							outer.oHtCtr[i] = 1;
							try{
								if((outer.sound == 0)&&(outer.kickSound.getState()==Sound.SOUND_STOPPED))
									outer.kickSound.play(1);
							}catch(Exception e){}
						}
						if((outer.oX[outer.oState[i][0]][outer.oState[i][1]] < outer.bikeX)&&(outer.bikeX - outer.oX[outer.oState[i][0]][outer.oState[i][1]] < outer.bikeImgs[1].getWidth() - 4)&&(outer.bikeState==1)&&(outer.oJump[i] >= 0)&&(outer.oJump[i] < 20)&&((((outer.attackState >= 3)&&(outer.attackState <= 4))||((outer.attackState >= 8)&&(outer.attackState <= 9))))){
							if(outer.nitroState != -1)
								outer.oHealth[i] = 0;
							else
								outer.oHealth[i]--;
							outer.oHtCtr[i] = 1;
							try{
								if((outer.sound == 0)&&(outer.kickSound.getState()==Sound.SOUND_STOPPED))
									outer.kickSound.play(1);
							}catch(Exception e){}
						}
						// A still rider within one sprite width of a riding bike starts attacking
						// toward it, if idle.
						if((outer.oX[outer.oState[i][0]][outer.oState[i][1]] > outer.bikeX)&&((outer.oX[outer.oState[i][0]][outer.oState[i][1]] - outer.bikeX) < outer.bikeImgs[1].getWidth())&&(outer.bikeState==1)&&(outer.oJump[i] == 0)){
							outer.oJump[i]=6;
						}
						else if((outer.oX[outer.oState[i][0]][outer.oState[i][1]] < outer.bikeX)&&(outer.bikeX - outer.oX[outer.oState[i][0]][outer.oState[i][1]] < outer.bikeImgs[1].getWidth())&&(outer.bikeState==1)&&(outer.oJump[i] == 0)){
							outer.oJump[i]=1;
						}
						// The rider's strike lands on its frames 8..9 when it is right of the
						// bike, or 3..4 when it is left of it, unless the player is blinking.
						if(((outer.oJump[i] >= 8)&&(outer.oJump[i] <= 9))&&(outer.oX[outer.oState[i][0]][outer.oState[i][1]] > outer.bikeX)&&(outer.oX[outer.oState[i][0]][outer.oState[i][1]] - outer.bikeX < outer.bikeImgs[1].getWidth() - 4)&&(outer.bikeState==1)&&(outer.blinkState==0)){
							outer.uHealth--;
							outer.uHtCtr = 1;
							try{
								if((outer.sound == 0)&&(outer.kickSound.getState()==Sound.SOUND_STOPPED))
									outer.kickSound.play(1);
							}catch(Exception e){}

						}
						else if((outer.oJump[i] >= 3)&&(outer.oJump[i] <= 4)&&(outer.oX[outer.oState[i][0]][outer.oState[i][1]] < outer.bikeX)&&(outer.bikeX - outer.oX[outer.oState[i][0]][outer.oState[i][1]] < outer.bikeImgs[1].getWidth() - 4)&&(outer.bikeState==1)&&(outer.blinkState==0)){
							outer.uHealth--;
							outer.uHtCtr = 1;
							try{
								if((outer.sound == 0)&&(outer.kickSound.getState()==Sound.SOUND_STOPPED))
									outer.kickSound.play(1);
							}catch(Exception e){}
						}

						if((outer.uHealth <= 0)&&(outer.bikeState==1)){
							outer.bikeState = 4;
							outer.bikeDash = 0;
							if((outer.toCtr<0)&&(outer.chkMsg<0)){
								if((Math.abs(outer.random.nextInt()) % 2 == 0))
									outer.uFall = 2000;
								else
									outer.uFall =3000;
							}

							if(outer.saCount > 9)
								outer.saCount = -50;
							if(outer.gCount > 9)
								outer.gCount = -50;
						}
						// A rider with no health is knocked down: its lane change stops and oJump
						// 20 starts the knock-down sequence.
						if(outer.oHealth[i] <= 0){

							outer.oMove[i]=0;
							outer.oJump[i] = 20;
							outer.oXY[i][0] = outer.oX[outer.oState[i][0]][outer.oState[i][1]];
							outer.oXY[i][1] = outer.oY[outer.oState[i][1]];
						}
					}
					if((outer.oState[i][1]==3)||(outer.oState[i][1]==4)){
						// A rider changing lane while alongside or behind that runs into sand or
						// the trap at steps 9..11 is knocked down, and the hazard is cleared.
						if((outer.saCount>=9)&&(outer.saCount<=11)&&(outer.saTurn == 0)&&(outer.oMove[i] != 0)){
							if((outer.oXY[i][0] + 20  >= outer.saPosx1[outer.saCount])&&(outer.oXY[i][0] + 5 <= outer.saPosx2[outer.saCount] + outer.sandImgs[3].getWidth())){
								outer.oMove[i] = 0;
								outer.oJump[i] = 20;

								outer.saCount = -50;
							}
						}
						else if((outer.saCount>=9)&&(outer.saCount<=11)&&(outer.saTurn == 1)&&(outer.oMove[i] != 0)){
							if((outer.oXY[i][0] + 20  >= outer.saPosx3[outer.saCount])&&(outer.oXY[i][0] <= outer.saPosx4[outer.saCount] + outer.sandImgs[3].getWidth())){
								outer.oMove[i] = 0;
								outer.oJump[i] = 20;
								outer.saCount = -50;
							}
						}
						if((outer.gCount>=9)&&(outer.gCount<=11)&&(outer.oMove[i] != 0)){
							if(((outer.oXY[i][0] + 20  >= outer.tRightPos[0][outer.gCount])&&(outer.oXY[i][0] <= outer.tRightPos[0][outer.gCount] + outer.trapImgs[3].getWidth()))){
								outer.oMove[i] = 0;
								outer.oJump[i] = 20;
								outer.gCount = -50;
							}
						}

						// Head-on contact, within 11 px: the rider is knocked down; the player
						// crashes too unless the bonus is running.
						if((outer.oMove[i] == 0)&&(outer.oState[i][1]==3)&&(outer.bikeState==1)&&(outer.blinkState==0)&&(outer.oJump[i] < 20)){
							if(((outer.oX[outer.oState[i][0]][outer.oState[i][1]] + 11) > outer.bikeX)&&(outer.oX[outer.oState[i][0]][outer.oState[i][1]] < outer.bikeX + 11)){
								if(outer.nitroState == -1){

									outer.bikeState = 4;
									outer.bikeDash = 0;

									if(outer.saCount > 9)
										outer.saCount = -50;
									if(outer.gCount > 9)
										outer.gCount = -50;
								}
								outer.oJump[i] = 20;
								outer.oXY[i][0] = outer.oX[outer.oState[i][0]][outer.oState[i][1]];
								outer.oXY[i][1] = outer.oY[outer.oState[i][1]];
							}
						}
						else if((outer.oMove[i] != 0)&&(outer.oState[i][1]==3)&&(outer.bikeState==1)&&(outer.blinkState==0)&&(outer.oJump[i] < 20)){
							if(((outer.oXY[i][0]+11)>outer.bikeX)&&(outer.oXY[i][0]<outer.bikeX+11)){
								if(outer.nitroState == -1){

									outer.bikeState = 4;
									outer.bikeDash = 0;

									if(outer.saCount > 9)
										outer.saCount = -50;
									if(outer.gCount > 9)
										outer.gCount = -50;
								}
								outer.oJump[i] = 20;
							}
						}
					}
				}
			} catch(Exception e) {
				System.out.println("Error in move opponent " + e);

			}
		}

		/**
		 * Tests the bike against the sand at steps 8..9 and the trap at 9..10. Under the bonus a
		 * hit starts a blast; otherwise the bike crashes with a "Watch out!" or "Be careful!"
		 * message and the hazard is cleared.
		 */
		public void checkCollision(){
			if(outer.nitroState >= 0){
				if((outer.saCount>=8)&&(outer.saCount<=9)&&(outer.saTurn == 0)&&(outer.blinkState==0)&&(outer.saBlast==-1)){
					// Overlap of the bike with the sand pair's span: at saCount 8, saPosx1 is 13
					// and saPosx2 32, so any bikeX from -7 up to 27 plus the sand image width
					// hits.
					if((outer.bikeX + 20  >= outer.saPosx1[outer.saCount])&&(outer.bikeX + 5 <= outer.saPosx2[outer.saCount] + outer.sandImgs[3].getWidth())){
						outer.saBlast = 0;
					}
				}
				else if((outer.saCount>=8)&&(outer.saCount<=9)&&(outer.saTurn == 1)&&(outer.blinkState==0)&&(outer.saBlast==-1)){
					if((outer.bikeX + 12  >= outer.saPosx3[outer.saCount])&&(outer.bikeX<=outer.saPosx4[outer.saCount] + outer.sandImgs[3].getWidth())){
						outer.saBlast = 0;
					}
				}

				if((outer.gCount>=9)&&(outer.gCount<=10)&&(outer.blinkState==0)&&(outer.gBlast==-1)){
					if((outer.bikeX + 12  >= outer.tRightPos[0][outer.gCount])&&(outer.bikeX<=outer.tRightPos[0][outer.gCount] + outer.trapImgs[3].getWidth())){
						outer.gBlast = 0;
					}

				}
			}
			else{
				// A blinking bike passes through unharmed, since every branch here wants
				// blinkState 0.
				if((outer.saCount>=8)&&(outer.saCount<=9)&&(outer.saTurn == 0)&&(outer.blinkState==0)&&(outer.saBlast==-1)){
					if((outer.bikeX + 20  >= outer.saPosx1[outer.saCount])&&(outer.bikeX + 5 <= outer.saPosx2[outer.saCount] + outer.sandImgs[3].getWidth())){
						outer.bikeState = 4;
						outer.bikeDash = 0;
						if((outer.toCtr<0)&&(outer.chkMsg<0)){
							if((Math.abs(outer.random.nextInt()) % 2 == 0))
								outer.uFall = 0;
							else
								outer.uFall =1000;
						}
						outer.saCount = -50;
					}
				}

				else if((outer.saCount>=8)&&(outer.saCount<=9)&&(outer.saTurn == 1)&&(outer.blinkState==0)&&(outer.saBlast==-1)){
					if((outer.bikeX + 12  >= outer.saPosx3[outer.saCount])&&(outer.bikeX<=outer.saPosx4[outer.saCount] + outer.sandImgs[3].getWidth())){
						outer.bikeState = 4;
						outer.bikeDash = 0;
						if((outer.toCtr<0)&&(outer.chkMsg<0)){
							if((Math.abs(outer.random.nextInt()) % 2 == 0))
								outer.uFall = 0;
							else
								outer.uFall =1000;
						}
						outer.saCount = -50;
					}
				}

				if((outer.gCount>=9)&&(outer.gCount<=10)&&(outer.blinkState==0)){
					if((outer.bikeX + 12  >= outer.tRightPos[0][outer.gCount])&&(outer.bikeX<=outer.tRightPos[0][outer.gCount] + outer.trapImgs[3].getWidth())){
						outer.bikeState = 4;
						outer.bikeDash = 0;
						if((outer.toCtr<0)&&(outer.chkMsg<0)){
							if((Math.abs(outer.random.nextInt()) % 2 == 0))
								outer.uFall = 0;
							else
								outer.uFall =1000;
						}
						outer.gCount = -50;
					}
				}
			}
		}
	}

	/**
	 * The timer task: on each 82 ms run it steps whichever canvas midletState selects and then
	 * advances count.
	 */
	static class FieldMover extends TimerTask {
	    private final DesertRally outer;

	    FieldMover(DesertRally parent) {
	    	super();
	    	outer = parent;
		}
	    public void run() {
			if (outer.midletState == 1)
				outer.intro.scroll();
			else if (outer.midletState == 2)
				outer.gameCanvas.scroll();
			// count returns to 0 after passing 1000, so the count % N rules keep working.
			outer.count++;
			if (outer.count>1000) {
				outer.count = 0;
			}
		}
	}

	/****************************************************
	 *
	 *  I N T R O
	 *
	 ****************************************************/

	public static class Intro extends FullCanvas {
	    private final DesertRally outer;

	    /**
	     * Screen size is read here, so WD and HT are set once the DesertRally constructor builds
	     * this canvas.
	     */
	    Intro(DesertRally parent) {
	        super();
	        outer = parent;

			outer.WD = getWidth();
			outer.HT = getHeight();

			outer.introState = 1;
		}

		public void paint(Graphics g) {
			DirectGraphics dg =
				DirectUtils.getDirectGraphics(g);

			// Loading screen: a bar that grows 5 px per tick inside an 85 px frame, under two text
			// lines.
			if(outer.introState==1){
				// Set the back ground color to Red
				g.setColor(255,0,0);
				// Fill the back ground
				g.fillRect(0,0,outer.WD,outer.HT);
				g.setColor(0,0,0);
				// fill the loading bar
				g.fillRect(5,55,outer.loadctr*5,5);
				g.setColor(255,180,0);
				// region around the loading bar
				g.drawRect(5,55,85,5);
				g.setColor(0xFFFFFF);
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
				g.drawString("Brought to you by",outer.WD/2,15,Graphics.HCENTER|Graphics.TOP);
				g.drawString("Example Games",outer.WD/2,26,Graphics.HCENTER|Graphics.TOP);
			}
			else if(outer.introState==2){
				g.drawImage(outer.imgintro,0,0,Graphics.LEFT|Graphics.TOP);
				// blinking triangle
				if (outer.blinkvisible)
					dg.fillTriangle(10, 63, 5, 58, 15, 58, 0xFFFF0000);
			}

			else if(outer.introState==3){
				g.setColor(14200158);
				g.fillRect(0,0,outer.WD,outer.HT);
				// The race images are loaded during the first menu paint after a reset, on the
				// painting thread, guarded by initImgCtr.
				if(outer.initImgCtr == 0){
					outer.initGameImg();
					outer.initImgCtr = 1;
				}

				Menu.drawMenu(g,outer.menu,20,17,outer.selOption,outer.WD);
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
				g.setColor(0x000000);
				g.fillRect(0,0,outer.WD,16);
				g.setColor(14200158);
				g.drawString("Desert Rally",outer.WD / 2,3,Graphics.HCENTER|Graphics.TOP);

			}
			else if(outer.introState==4){
				g.setColor(14200158);
				g.fillRect(0,0,outer.WD,outer.HT);
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
				g.setColor(0x000000);
				g.fillRect(0,0,outer.WD,16);
				g.setColor(14200158);
				g.drawString("Desert Rally",outer.WD / 2,3,Graphics.HCENTER|Graphics.TOP);

				switch(outer.selOption){
					case 4:
						g.setColor(153,88,23);
						g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,0));
						g.drawString("Top Score",outer.WD / 2,TEXT_START,Graphics.HCENTER|Graphics.TOP);
						g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
						// 0 means no stored race; otherwise the stored time is shown as whole
						// seconds, e.g. 180 × 10 / 25 = 72 sec.
						if(outer.HighScoreDisplayDB() == 0)
							g.drawString("Race not completed.",outer.WD/2,TEXT_START + 20,Graphics.HCENTER|Graphics.TOP);
						else
							g.drawString("Best Time : " + ((outer.HighScoreDisplayDB() * 10) / SCORE_DIV) + " sec",outer.WD/2,TEXT_START + 20,Graphics.HCENTER|Graphics.TOP);
						break;
				}
			}else if(outer.introState==5){
				g.setColor(14200158);
				g.fillRect(0,2,outer.WD,outer.HT);

				Menu.drawMenu(g,outer.submenu,20,17,outer.subOption,outer.WD);
				g.setColor(0x000000);
				g.fillRect(0,0,outer.WD,16);
				g.setColor(14200158);
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
				g.drawString("Desert Rally",outer.WD / 2,3,Graphics.HCENTER|Graphics.TOP);

			}
		}

		/**
		 * Intro tick: the loading bar fills over 17 ticks, then the title shows, the intro tune
		 * plays if sound is on, and the triangle blinks every 5 ticks.
		 */
		public void scroll(){

			if(outer.introState==1){

				outer.loadctr++;
				if(outer.loadctr>16){
					outer.introState =2;

					if(outer.sound == 0){
						try{
							outer.introSound.play(1);
						}catch(Exception e){}
					}

				}
			}
			else if(outer.introState==2){
				if(outer.count % 5 == 0){
					outer.blinkvisible = !outer.blinkvisible;
				}

			}

			repaint();

		}


		/**
		 * Selection wraps: UP at 0 jumps to the last item and DOWN on the last returns to 0, on
		 * the main menu (state 3) or the pause submenu (state 5).
		 */
		public void keyPressed(int keyCode) {
			switch (getGameAction(keyCode)) {
			case Canvas.UP:
				if (outer.introState==3)
					outer.selOption = outer.selOption <= 0 ? outer.selOption + (outer.menu.length - 1) : --outer.selOption;
				if (outer.introState==5)
					outer.subOption = outer.subOption <= 0 ? outer.subOption + (outer.submenu.length - 1) : --outer.subOption;
				break;
			case Canvas.DOWN:
				if (outer.introState==3)
					outer.selOption = outer.selOption >= outer.menu.length - 1 ? 0 : ++outer.selOption;
				if (outer.introState==5)
					outer.subOption = outer.subOption >= outer.submenu.length - 1 ? 0 : ++outer.subOption;
				break;
			case Canvas.FIRE:
				pressFire();
				break;
			default:
				if (keyCode == FullCanvas.KEY_SOFTKEY1)
					pressFire();
			}
			repaint();
		}

		/**
		 * Acts on the current introState: the title goes to the menu, menu items open their
		 * screens, a text page returns to the menu, and the submenu resumes, restarts or leaves
		 * the race.
		 */
		public void pressFire() {
			if (outer.introState==2){

				outer.introSound.stop();
				outer.introState = 3;
				// The title image is dropped once the menu is reached; startApp loads it again.
				outer.imgintro = null;

			}
			else if (outer.introState==3){
				switch (outer.selOption) {
				// The race is shown without initVariables, so a race paused from the submenu goes
				// on where it stopped.
				case 0:
					outer.gamePaint = 0;
					outer.midletState = 2;
					outer.display.setCurrent(outer.gameCanvas);
					break;
				case 1:
					outer.introState = 4;
					outer.display.setCurrent(outer.txt);
					outer.txt.Game2play();
					break;
				case 2:
					outer.introState = 4;
					outer.display.setCurrent(outer.txt);
					outer.txt.How2play();
					break;
				// Only the label and the flag change; each play site checks sound == 0 itself.
				case 3:
					if(outer.sound == 0){
						outer.menu[3] = "Sound (off)";
						outer.sound = 1;
					}
					else{
						outer.menu[3] = "Sound (on)";
						outer.sound = 0;
					}
					break;
				case 4:
					// Top Score is drawn by this canvas in state 4, not by a Form.
					outer.introState = 4;
					break;
				case 5:
					outer.introState = 4;
					outer.display.setCurrent(outer.txt);
					outer.txt.About();
					break;
				case 6:
					outer.destroyApp(false);
					outer.notifyDestroyed();
					break;

				}

			}
			else if(outer.introState==4){
				outer.introState=3;
			}
			else if(outer.introState==5){
				switch (outer.subOption) {
				case 0:
					outer.gamePaint = 0;
					outer.midletState = 2;
					outer.display.setCurrent(outer.gameCanvas);
					break;
				case 1:
					// Restart clears the race first, so it starts again with the countdown.
					outer.initVariables();
					outer.gamePaint = 0;
					outer.midletState = 2;
					outer.display.setCurrent(outer.gameCanvas);
					break;
				case 2:
					outer.introState = 3;
					break;

				}

			}

		}
		/**
		 * Called after GameOver; initVariables has already reset the race, so Start begins a new
		 * one.
		 */
		public    void setPlayAgain() {
			outer.con2play = false;
			outer.menu[0] = "Play Again";
		}
		public    void setContinue2play() {
			outer.con2play = true;
			outer.menu[0] = "Continue2play";
		}
	}

	/**
	 * Reads a tone file from the resources into a Sound, or returns null if anything fails.
	 */
	public static Sound loadSound(MIDlet midlet, String filename, byte[] buffer) {
		try {
			DataInputStream din =
				new DataInputStream(midlet.getClass().getResourceAsStream(
						filename));
			// One read of at most 1000 bytes; the array is sized to the bytes actually read, and
			// those are copied out of the shared buffer.
			byte[] temp = new byte[din.read(buffer)];
			System.arraycopy(buffer, 0, temp, 0, temp.length);
			Sound s = new Sound(temp, Sound.FORMAT_TONE);
			din.close();
			return s;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/****************************************************
	 *
	 *   G A M E   O V E R
	 *
	 ****************************************************/


	public static class GameOver extends FullCanvas {
	    private final DesertRally outer;

	    public GameOver(DesertRally parent) {
	        super();
	        outer = parent;
		}


		/**
		 * Results screen: plays the game-over tune if it is not already playing, stores a new best
		 * time once, lists the ranked times for a finished race or shows a failure message, then
		 * clears the pause state.
		 */
		public void paint(Graphics g) {

			int comp = 0;
			if(outer.sound == 0){
				if (outer.overSound.getState() != Sound.SOUND_PLAYING){
					try{
						outer.overSound.play(1);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			g.setColor(0xD8AD5E);
			g.fillRect(0,0,outer.WD,outer.HT);

			// fCount 6 or more shows the race ended by finishing, not by time-out. Lower is
			// better, so the time is stored when no record exists or the stored one is larger.
			if(outer.highscorecheck){
				if(outer.fCount >= 6){
					if((outer.HighScoreDisplayDB() == 0)||(outer.HighScoreDisplayDB() > outer.uTime))
						outer.HighScore(outer.uTime);
					outer.highscorecheck = false;
				}
			}
			if(outer.fCount >= 6){

				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				// The lines come in ascending finalTime order, with rank i+1 drawn at y = i*10+1.
				// Seconds are time*10/SCORE_DIV, and the digit after the dot is the tenths,
				// (time*100/SCORE_DIV)%10, so 257 prints "102.8 sec". The player's line is found
				// by value, so on a tie the first matching entry is the one shown in red.
				for(int i=0;i < outer.finalTime.length;i++){

					// the player's own time is drawn in red, the first match only
					if((outer.finalTime[i] == outer.uTime)&&(comp == 0)){
						g.setColor(0xFF0000);
						g.drawString((i+1) +". "+((outer.finalTime[i] * 10) / SCORE_DIV) + "." + ((outer.finalTime[i] * 100 / SCORE_DIV) % 10) + " sec",outer.WD / 2 - 25,i*10 + 1,Graphics.LEFT|Graphics.TOP);
						comp = 1;
					}
					else{
						g.setColor(153,88,23);
						g.drawString((i+1) +". "+((outer.finalTime[i] * 10) / SCORE_DIV) + "." + ((outer.finalTime[i] * 100 / SCORE_DIV) % 10) + " sec",outer.WD / 2 - 25,i*10 + 1,Graphics.LEFT|Graphics.TOP);
					}

				}
			}
			else{
				g.setColor(0xFF0000);
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
				g.drawString(	"You couldn't complete",outer.WD / 2,15,Graphics.HCENTER|Graphics.TOP);
				g.drawString(	"the race",outer.WD / 2,26,Graphics.HCENTER|Graphics.TOP);

			}

			// Resetting these here means the next race starts unpaused, with the hide check
			// waiting for 5 new paints.
			outer.checkPause = false;
			outer.gamePaint = 0;
			g.setColor(0xFFFFFF);
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
			g.drawString(	"Game Over",outer.WD / 2,outer.HT - 10,Graphics.HCENTER|Graphics.TOP);

		}


		public void keyPressed(int keyCode) {
			switch (getGameAction(keyCode)){
			case Canvas.FIRE:pressFire();
				break;
			default:
				if(keyCode == FullCanvas.KEY_SOFTKEY1) {
					pressFire();
				}

			}
		}

		/**
		 * Returns to the main menu with a fresh race already set up, and relabels the first item
		 * to "Play Again".
		 */
		public void pressFire(){

			outer.midletState = 1;
			outer.introState = 3;
			outer.initVariables();
			outer.intro.setPlayAgain();
			outer.display.setCurrent(outer.intro);

		}
	}
}
