/*
 * Runs a skydiving formation game on a 176 by 208 Nokia full-screen canvas, where paint both
 * advances the game by one frame and draws it, while keyPressed and keyReleased only set flags and
 * counters that the next paint reads. screenState picks the screen: an intro text scroll, a level
 * menu with a list and a formation preview, or play, and reset prepares a level and returns to the
 * menu. In play the player rotates a falling jumper so it travels in one of eight directions and
 * docks it on marked spots of a drifting formation before frameCount reaches levelLength. A
 * finished level stores its countdown score in levelScores, drawScorecard sums them, and the
 * highest level and top scores are read and written through ScoreStore.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * State is held in fields that paint and the key handlers share. Most per-level tables are indexed
 * from 1 so that the index matches a piece number or a rotation, and slot 0 is padding.
 */
public final class SkyDivingCanvas extends FullCanvas {
  /**
   * Owning MIDlet; gives access to the menu canvas images, the display, the cloud sound player and
   * the help screen's sound setting.
   */
  private FeetandFalling_N60 midlet;
  /**
   * Used for cloud respawn positions and for the side a new jumper enters from.
   */
  private Random random;
  private int screenWidth;
  private int screenHeight;
  /**
   * Scroll range and jumper bound on the x axis: offsetX stays within -scrollWidth..0, and the
   * jumper stops 40 pixels short of scrollWidth.
   */
  private int scrollWidth;
  /**
   * Same for the y axis; set to 176 rather than the 208-pixel screen height.
   */
  private int scrollHeight;
  /**
   * When true, paint draws only the PAUSED banner, and since every game update sits inside the
   * paint branches that test this flag, nothing advances.
   */
  private boolean paused = false;
  boolean enabled = true;
  /**
   * Championship total copied from the sum in drawScorecard; on exit it is compared with the five
   * stored top scores.
   */
  int totalScore = 0;
  int cursor = 0;
  /**
   * Set to 1 when fire is pressed on the final scorecard.
   */
  int exitRequested = 0;
  /**
   * Counts play frames from 1. It grows only once the opening pan is over and while the level has
   * not ended, and it drives the deadline, the warning light, the timer hand, the sound cue and
   * the arrow flicker.
   */
  private int frameCount = 1;
  /**
   * Frame counter for the text screens; the scroll arrows are hidden on every eighth value so they
   * blink.
   */
  private int animTick;
  /**
   * Current level from 1 to 10; in the level list it is also the selected row.
   */
  int level;
  /**
   * World scroll of background and formation, kept within -scrollWidth..0 and -scrollHeight..0 by
   * the movement code.
   */
  private int offsetX;
  private int offsetY;
  /**
   * Top-left of the falling jumper sprite on screen; it may start off screen, and it moves toward
   * the centre before the world starts to scroll.
   */
  private int jumperX;
  private int jumperY;
  /**
   * Extra offset used only by the opening pan; it is back to 0 when scrollPhase reaches 0.
   */
  private int bgOffsetX;
  private int bgOffsetY;
  private int dummyX;
  private int dummyY;
  /**
   * 1 to 4 are the four legs of the opening pan and 0 means play; the rotation keys and frameCount
   * wait for 0.
   */
  private int scrollPhase;
  /**
   * Jumper step in pixels per frame; world scroll uses half of it, so speed 2 scrolls by 1 pixel.
   */
  private int scrollSpeed;
  /**
   * 0 is play, 1 the level menu and 2 the intro; paint draws the pause banner when paused is set
   * or the value is none of these.
   */
  private int screenState;
  /**
   * 0 shows the level list, 1 the preview of the selected level's formation.
   */
  int menuMode;
  /**
   * Position of the formation image before scroll and drift; each level branch in paint assigns
   * its own value.
   */
  private int formationBaseX;
  private int formationBaseY;
  /**
   * Rotation request from the keys: 1 turns forward, 2 turns back, 0 means none. paint applies it
   * once and clears it.
   */
  private int pendingMove;
  /**
   * Jumper sprite and facing, from 1 to 16; the level code also compares it with the rotation each
   * spot needs.
   */
  private int rotation;
  /**
   * 1 from an applied rotation until the key release is processed; while it is set no new rotation
   * is accepted and accelTicks raises scrollSpeed.
   */
  private int moveActive;
  /**
   * Side chosen for the next jumper, 0 to 3.
   */
  private int randomChoice;
  /**
   * Screen position of the formation image this frame: world scroll plus base plus pan plus drift.
   */
  private int formX;
  private int formY;
  /**
   * Step within the 241-frame drift cycle; driftX and driftY hold the formation's current drift.
   */
  private int driftPhase;
  private int driftY;
  private int driftX;
  /**
   * Set to 1 by a successful dock, which sends a new jumper in from a random side at the end of
   * the same frame.
   */
  private int newHit;
  /**
   * Frames allowed for the level: 1800 for levels 1 and 2, 2500 from level 3 on.
   */
  private int levelLength;
  /**
   * Guards the one-time scroll setup of the scorecard; reset clears it.
   */
  boolean scorecardReady;
  /**
   * Preview pan for level 5 on x and for level 10 on y, each with a direction flag: 0 moves toward
   * negative values, 1 moves back.
   */
  private int menuScrollX;
  private int menuScrollXDir;
  private int menuScrollY;
  private int menuScrollYDir;
  /**
   * Filled from index 1, so slot 0 of each array stays null. backgrounds holds a 2 by 2 grid of
   * tiles, jumperImages and arrows are indexed by rotation, and formations by level.
   */
  private Image[] backgrounds;
  private Image[] jumperImages;
  private Image[] arrows;
  private Image[] formations;
  private Image cloudImage;
  private Image popupImage;
  private Image altimeterImage;
  private Image timerImage;
  private Image redLightImage;
  private Image greenLightImage;
  private Image teamImage;
  private Image bronzeMedalImage;
  private Image silverMedalImage;
  private Image goldMedalImage;
  private Image lockImage;
  /**
   * Index into progressPath for the timer hand, 0 to 39.
   */
  private int timerHandStep;
  /**
   * Set to 1 once the level is over or the deadline has passed; it stops the timer hand.
   */
  private int levelDone;
  /**
   * Score for the level, starting at 20000 and counting down each play frame; shown beside the
   * timer and stored in levelScores.
   */
  private int scoreCountdown;
  /**
   * Score per level at index level - 1; the scorecard treats a 0 as a level that was not played.
   */
  int[] levelScores;
  /**
   * 1 shows the championship scorecard over the play screen; the next fire press leaves the game.
   */
  private int goToMenu;
  /**
   * Sum of levelScores shown on the scorecard; totalComputed is 1 once the sum has been taken.
   */
  int total;
  int totalComputed;
  /**
   * Direction of travel, 1 to 8 clockwise from up: 1 up, 2 up-right, 3 right, 4 down-right, 5
   * down, 6 down-left, 7 left, 8 up-left.
   */
  private int moveState;
  /**
   * Frames since the current rotation was applied; it picks scrollSpeed 2, 4, 6 or 8.
   */
  private int accelTicks;
  /**
   * Positions of the 18 small clouds; the Start arrays keep the first layout so reset can restore
   * it.
   */
  private int[] cloudX;
  private int[] cloudY;
  private int[] cloudStartX;
  private int[] cloudStartY;
  /**
   * Large foreground cloud, drawn without any scroll or pan offset; paint moves and draws entry 0.
   */
  private int[] bigCloudX;
  private int[] bigCloudY;
  /**
   * Dock flags for level 1 (hitOne) and for level 2 (hitTwo first, then hitThree).
   */
  private boolean hitOne;
  private boolean hitTwo;
  private boolean hitThree;
  /**
   * Set by keyReleased and consumed by paint, which then drops the speed back to 2 and allows the
   * next rotation.
   */
  private boolean resetPending;
  /**
   * Frames since the level 1 dock or the first level 2 dock, and since the second level 2 dock;
   * they drive the blink.
   */
  private int hitTimer;
  private int hitTimer2;
  /**
   * Level 3 tables indexed by rotation 1 to 16: the target box on the formation, the point on the
   * jumper sprite that must reach it, and where the docked jumper is drawn. Odd rotations hold
   * -305, far off screen, because their pieces start as already hit.
   */
  private int[][] formationHitPos;
  private int[][] jumperHitPos;
  private int[][] formationBlinkPos;
  /**
   * Hit state and blink timer for each level 3 piece.
   */
  private boolean[] pieceHit;
  private int[] pieceHitTimer;
  /**
   * Level 4 spots 1 to 4: spotPos is the target box relative to the formation, spotHitPos the
   * point on the jumper sprite, and spotBlinkPos where the docked jumper is drawn. Levels 5 to 10
   * repeat the same layout of three tables.
   */
  private int[][] spotPos = {{0, 0}, {9, 1}, {71, 68}, {38, 68}, {92, 1}};
  private int[][] spotHitPos = {{0, 0}, {2, 21}, {2, 21}, {26, 20}, {26, 20}};
  private int[][] spotBlinkPos = {{0, 0}, {10, -20}, {70, 47}, {9, 47}, {64, -20}};
  /**
   * spotDone marks a spot already counted, spotHit is the dock result and spotTimer runs the
   * blink.
   */
  private int[] spotDone = {0, 0, 0, 0, 0};
  private boolean[] spotHit = new boolean[5];
  private int[] spotTimer = new int[5];
  /**
   * Level 5 has ten spots: 1 to 5 dock at rotation 9 and 6 to 10 at rotation 1.
   */
  private int[][] level5Pos = {{0, 0}, {36, -5}, {86, 49}, {134, -5}, {183, 49}, {232, -5}, {35, 18}, {84, -38}, {134, 18}, {183, -38}, {232, 18}};
  private int[][] level5HitPos = {{0, 0}, {14, 29}, {14, 29}, {14, 29}, {14, 29}, {14, 29}, {14, 0}, {14, 0}, {14, 0}, {14, 0}, {14, 0}};
  private int[][] level5BlinkPos = {{0, 0}, {23, -38}, {72, 20}, {121, -36}, {170, 20}, {218, -36}, {22, 22}, {71, -35}, {120, 22}, {170, -35}, {218, 22}};
  private int[] level5Done = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  private boolean[] level5Hit = new boolean[11];
  private int[] level5Timer = new int[11];
  /**
   * Levels 6 and 8 both read these tables; level 8 pushes entries 1 to 4 right and entries 5 to 8
   * left by 20 the first time it is drawn.
   */
  private int[][] level8Pos = {{0, 0}, {-11, -5}, {25, -5}, {61, -5}, {100, -5}, {24, 66}, {61, 66}, {100, 66}, {136, 66}};
  private int[][] level8HitPos = {{0, 0}, {14, 29}, {14, 29}, {14, 29}, {14, 29}, {14, 0}, {14, 0}, {14, 0}, {14, 0}};
  private int[][] level8BlinkPos = {{0, 0}, {-27, -33}, {13, -33}, {48, -33}, {87, -33}, {12, 67}, {48, 67}, {86, 67}, {124, 67}};
  private int[] level8Done = {0, 0, 0, 0, 0, 0, 0, 0, 0};
  private boolean[] level8Hit = new boolean[9];
  private int[] level8Timer = new int[9];
  /**
   * Level 7: spots 1 to 4 dock at rotation 6 and spots 5 to 8 at rotation 4.
   */
  private int[][] level7Pos = {{0, 0}, {27, -12}, {64, -12}, {99, -12}, {136, -12}, {28, 66}, {65, 66}, {101, 66}, {138, 66}};
  private int[][] level7HitPos = {{0, 0}, {27, 22}, {27, 22}, {27, 22}, {27, 22}, {26, 5}, {26, 5}, {26, 5}, {26, 5}};
  private int[][] level7BlinkPos = {{0, 0}, {0, -34}, {37, -34}, {72, -34}, {109, -34}, {0, 64}, {37, 64}, {72, 64}, {109, 64}};
  private int[] level7Done = {0, 0, 0, 0, 0, 0, 0, 0, 0};
  private boolean[] level7Hit = new boolean[9];
  private int[] level7Timer = new int[9];
  /**
   * 1 once level 8 has shifted its tables; reset sets it back to 0.
   */
  private int level8Moved;
  /**
   * Level 9: each spot has its own rotation, from rotation 7 for spot 1 round to 15 for spot 8.
   */
  private int[][] level9Pos = {{0, 0}, {30, -2}, {48, -4}, {104, -7}, {121, -3}, {37, 59}, {54, 65}, {106, 65}, {123, 57}};
  private int[][] level9HitPos = {{0, 0}, {22, 24}, {14, 30}, {14, 30}, {5, 24}, {24, 1}, {14, 0}, {14, 0}, {4, 1}};
  private int[][] level9BlinkPos = {{0, 0}, {9, -25}, {34, -34}, {89, -34}, {115, -25}, {15, 58}, {40, 67}, {91, 67}, {117, 57}};
  private int[] level9Done = {0, 0, 0, 0, 0, 0, 0, 0, 0};
  private boolean[] level9Hit = new boolean[9];
  private int[] level9Timer = new int[9];
  /**
   * Level 10: spots 1 and 2 dock at rotation 9, spot 3 at rotation 13, spots 4 and 5 at rotation
   * 5.
   */
  private int[][] level10Pos = {{0, 0}, {100, 13}, {125, -4}, {103, 136}, {30, 169}, {30, 124}};
  private int[][] level10HitPos = {{0, 0}, {14, 29}, {14, 29}, {-3, 14}, {30, 14}, {30, 14}};
  private int[][] level10BlinkPos = {{0, 0}, {87, -15}, {111, -33}, {105, 122}, {2, 153}, {0, 110}};
  private int[] level10Done = {0, 0, 0, 0, 0, 0};
  private boolean[] level10Hit = new boolean[6];
  private int[] level10Timer = new int[6];
  /**
   * Leading levels with a zero score that the scorecard leaves out.
   */
  int skippedLevels;
  /**
   * How many scorecard rows are hidden below the view, from 0 up to maxScrollRow.
   */
  int scrollRow;
  int maxScrollRow;
  /**
   * Set to 1 by drawLevelResult; it freezes frameCount and the score, and tells the fire key to
   * move on to the next level.
   */
  private int levelEnded;
  /**
   * Pieces docked in the current level; each level compares it with its own piece count.
   */
  private int hitCount;
  /**
   * 0 while playing, 1 when time ran out, 2 when the formation is complete.
   */
  private int levelResult;
  // End points of the timer hand, one per animation step
  private int[][] progressPath;
  /**
   * Scorecard row text per level: two lines of name and the unit shown beside the score.
   */
  private String[][] levelNames;
  /**
   * Titles by level number; index 0 is empty so level can index it directly.
   */
  private String[] levelTitles;
  /**
   * Held scroll direction for the text screens: 1 up, 2 down, 0 after a key release.
   */
  private int scrollDir;
  /**
   * Vertical text offset in pixels, shared by the intro, the medal popups and the scorecard, so a
   * value left by one screen carries into the next unless it is set again.
   */
  int scrollOffset;
  /**
   * Intro text, drawn 15 pixels per line; the round lines below fill the bronze and silver popups.
   */
  private String[] introLines = {"Jump into the", "extreme sport of", "Sky diving.", "Experience the", "excitement as you", "take charge of a", "team of dare-devils.", "Plummet towards the", "Earth's surface at", "scorching speeds", "and pull off", "incredible formations.", "There are 10 death", "defying formations", "for you to lead your", "team through.", "Take the plunge !"};
  private String[] round3Lines = {"Your team has", "successfully", "completed", "Round 3 ", "(Novice levels)", "and has", "qualified", "for the", "Intermediate", "levels in ", "the Championship."};
  private String[] round6Lines = {"Your team has", "successfully", "completed", "Round 6 ", "(Intermediate", "levels) and", "has qualified", "for the Expert", "levels in the", "Championship."};

  /**
   * Fixes the screen size, allocates the tables, arms level 3 and the opening pan, and loads every
   * image; play begins on the intro screen at level 1 with a score of 20000.
   */
  SkyDivingCanvas(FeetandFalling_N60 midlet) {
    this.backgrounds = new Image[5];
    this.jumperImages = new Image[17];
    this.arrows = new Image[17];
    this.formations = new Image[11];
    this.levelScores = new int[10];
    // First cloud layout; the Start copies let reset put every cloud back in place.
    this.cloudX = new int[]{4, 117, 235, -126, -135, 54, 248, -7, -94, 114, 204, -56, 0, -32, 105, -152, 148, -37};
    this.cloudY = new int[]{-46, -46, 25, 18, 78, 64, 62, 112, 154, 155, 162, 180, 248, 226, 216, 277, 273, 309};
    this.cloudStartX = new int[]{4, 117, 235, -126, -135, 54, 248, -7, -94, 114, 204, -56, 0, -32, 105, -152, 148, -37};
    this.cloudStartY = new int[]{-46, -46, 25, 18, 78, 64, 62, 112, 154, 155, 162, 180, 248, 226, 216, 277, 273, 309};
    this.bigCloudX = new int[]{-150, -200};
    this.bigCloudY = new int[]{30, 130};
    this.formationHitPos = new int[][]{{0, 0}, {-305, -305}, {31, 97}, {-305, -305}, {4, 72}, {-305, -305}, {1, 26}, {-305, -305}, {30, 1}, {-305, -305}, {68, 1}, {-305, -305}, {96, 26}, {-305, -305}, {94, 72}, {-305, -305}, {67, 97}};
    this.jumperHitPos = new int[][]{{0, 0}, {16, 4}, {22, 4}, {25, 6}, {28, 8}, {28, 16}, {28, 23}, {25, 26}, {21, 28}, {16, 28}, {12, 28}, {8, 26}, {6, 22}, {3, 16}, {6, 9}, {8, 5}, {13, 3}};
    this.formationBlinkPos = new int[][]{{0, 0}, {-305, -305}, {11, 98}, {-305, -305}, {-25, 69}, {-305, -305}, {-24, 3}, {-305, -305}, {11, -30}, {-305, -305}, {58, -29}, {-305, -305}, {95, 2}, {-305, -305}, {94, 66}, {-305, -305}, {58, 97}};
    this.pieceHit = new boolean[17];
    this.pieceHitTimer = new int[17];
    this.progressPath = new int[][]{{28, 157}, {33, 157}, {35, 158}, {38, 159}, {40, 162}, {44, 163}, {46, 164}, {47, 168}, {48, 172}, {49, 174}, {49, 178}, {49, 181}, {48, 184}, {46, 188}, {45, 190}, {42, 192}, {41, 195}, {37, 196}, {36, 198}, {32, 198}, {28, 199}, {26, 199}, {22, 199}, {19, 197}, {16, 195}, {15, 193}, {12, 197}, {10, 187}, {9, 185}, {9, 181}, {9, 178}, {9, 174}, {9, 172}, {11, 169}, {12, 166}, {14, 164}, {16, 161}, {20, 160}, {22, 157}, {26, 157}};
    this.levelNames = new String[][]{{"Simple", "4-way", "ft"}, {"Zig Zag -", "Marquie Blk", "ft"}, {"Snowflake-", "In-out Block", "ft"}, {"Compass", "", "ft"}, {"Penta Bipole", "16-way", "ft"}, {"16-way", "", "ft"}, {"Zipper-Opals", "16-way", "ft"}, {"Quadra ", "Snowflakes", "ft"}, {"DoubleStereo", "Bipoles ", "ft"}, {"Otter Trail", "", "ft"}};
    this.levelTitles = new String[]{"", "Simple 4-way", "Zig Zag-Marquie Block", "Snowflake-In-out Block", "Compass", "Penta Bipole 16-way", "16-way", "Zipper-Opals 16-way", "Quadra Snowflakes", "Double Stereo Bipoles ", "Otter Trail"};
    this.midlet = midlet;
    this.screenWidth = 176;
    this.screenHeight = 208;
    this.random = new Random();
    FontHelper.init();
    new GameInit();
    // Only the even formation pieces of level 3 have to be hit
    this.pieceHit[16] = false;
    this.pieceHit[14] = false;
    this.pieceHit[12] = false;
    this.pieceHit[10] = false;
    this.pieceHit[8] = false;
    this.pieceHit[6] = false;
    this.pieceHit[4] = false;
    this.pieceHit[2] = false;
    this.pieceHit[15] = true;
    this.pieceHit[13] = true;
    this.pieceHit[11] = true;
    this.pieceHit[9] = true;
    this.pieceHit[7] = true;
    this.pieceHit[5] = true;
    this.pieceHit[3] = true;
    this.pieceHit[1] = true;
    this.pieceHit[0] = true;
    this.scrollWidth = this.screenWidth;
    this.scrollHeight = 176;
    this.level = 1;
    this.scoreCountdown = 20000;
    this.offsetX = 0;
    this.offsetY = 0;
    this.bgOffsetX = 0;
    this.bgOffsetY = 0;
    // The first jumper starts above the screen with moveState 0, so it does not move until the pan
    // ends and sets moveState 5, which carries it down.
    this.jumperX = this.screenWidth / 2;
    this.jumperY = -80;
    this.dummyX = 0;
    this.dummyY = 0;
    // scrollPhase 1 starts the opening pan as soon as play is shown.
    this.scrollPhase = 1;
    this.scrollSpeed = 2;
    this.rotation = 9;
    // Start on the intro screen.
    this.screenState = 2;
    this.formationBaseX = 123;
    this.formationBaseY = 123;

    // Loading stops at the first missing file, so every image after it stays null; the exception
    // is only printed.
    try {
      for(int i = 1; i < 5; ++i) {
        this.backgrounds[i] = Image.createImage((new StringBuffer()).append("/bg").append(i).append(".png").toString());
      }

      for(int i = 1; i <= 16; ++i) {
        this.jumperImages[i] = Image.createImage((new StringBuffer()).append("/blu_r").append(i).append(".png").toString());
        this.arrows[i] = Image.createImage((new StringBuffer()).append("/arrow/a").append(i).append(".png").toString());
      }

      for(int i = 1; i <= 10; ++i) {
        this.formations[i] = Image.createImage((new StringBuffer()).append("/formation").append(i).append(".png").toString());
      }

      this.cloudImage = Image.createImage("/cloud.png");
      this.popupImage = Image.createImage("/popup.png");
      this.altimeterImage = Image.createImage("/altimeter.png");
      this.timerImage = Image.createImage("/timer.png");
      this.redLightImage = Image.createImage("/redlight.png");
      this.greenLightImage = Image.createImage("/greenlight.png");
      this.teamImage = Image.createImage("/team.png");
      this.bronzeMedalImage = Image.createImage("/bronzmedal.png");
      this.silverMedalImage = Image.createImage("/silvermedal.png");
      this.goldMedalImage = Image.createImage("/goldmedal.png");
      this.lockImage = Image.createImage("/lock.png");
    } catch (Exception e) {
      System.out.println((new StringBuffer()).append("Image Not Found").append(e).toString());
    }
  }

  /**
   * Advances one frame of whichever screen is showing and draws it. In play the order matters:
   * movement and rotation update the jumper first, then the backdrop, clouds and formation are
   * drawn, the level branch tests docks and draws the jumper over them, and the HUD and any result
   * screen come last so they cover the play field.
   */
  public final void paint(Graphics g) {
    if (!this.paused && this.screenState == 0) {
      // Levels 1 and 2 get 1800 frames and later levels 2500; levelResult becomes 1 once
      // frameCount reaches this value.
      if (this.level <= 2) {
        this.levelLength = 1800;
      } else if (this.level > 2) {
        this.levelLength = 2500;
      }

      // frameCount stands still during the pan and after the level ends, so the deadline counts
      // only play time.
      if (this.scrollPhase == 0 && this.levelEnded == 0) {
        ++this.frameCount;
      }

      // Plays the cloud sound at frames 100, 300, 500 and so on when sound is on; a failure to
      // start is only printed.
      if (this.frameCount % 200 == 100 && this.midlet.helpScreen.soundEnabled) {
        try {
          this.midlet.cloudPlayer.start();
        } catch (Exception e) {
          System.out.println("exception caught");
        }
      }

      // Opening pan: the background moves 8 pixels per frame left, then up, then right, then down,
      // each leg taking 176 / 8 = 22 frames, 88 frames in all. It then starts play with the jumper
      // heading down at speed 2.
      if (this.scrollPhase >= 1) {
        if (this.scrollPhase == 1) {
          this.bgOffsetX -= 8;
          if (this.bgOffsetX <= -176) {
            this.scrollPhase = 2;
          }
        } else if (this.scrollPhase == 2) {
          this.bgOffsetY -= 8;
          if (this.bgOffsetY <= -176) {
            this.scrollPhase = 3;
          }
        } else if (this.scrollPhase == 3) {
          this.bgOffsetX += 8;
          if (this.bgOffsetX >= 0) {
            this.scrollPhase = 4;
          }
        } else if (this.scrollPhase == 4) {
          this.bgOffsetY += 8;
          if (this.bgOffsetY >= 0) {
            this.scrollPhase = 0;
            this.moveState = 5;
            this.scrollSpeed = 2;
          }
        }
      }

      // moveState picks one of eight directions. The jumper moves until it reaches the screen
      // centre, then the background offset scrolls at half speed, then the jumper moves on toward
      // the edge. When frameCount reaches levelLength, levelResult is set to 1.
      if (this.frameCount < this.levelLength) {
        // Up. Example with speed 2 and jumperY 100: the jumper climbs 2 a frame to 88, then
        // offsetY rises by 1 a frame toward 0, then the jumper climbs on toward 0.
        if (this.moveState == 1) {
          if (this.jumperY > this.scrollHeight / 2) {
            this.jumperY -= this.scrollSpeed;
          } else if (this.offsetY < 0) {
            this.offsetY += this.scrollSpeed / 2;
            if (this.offsetY > 0) {
              this.offsetY = 0;
            }
          } else if (this.jumperY > 0) {
            this.jumperY -= this.scrollSpeed;
          }
        } else if (this.moveState == 5) {
          if (this.jumperY < this.scrollHeight / 2) {
            this.jumperY += this.scrollSpeed;
          } else if (this.offsetY > -this.scrollHeight) {
            this.offsetY -= this.scrollSpeed / 2;
            if (this.offsetY < -this.scrollHeight) {
              this.offsetY = -this.scrollHeight;
            }
          } else if (this.jumperY < this.scrollHeight - 40) {
            this.jumperY += this.scrollSpeed;
          }
        } else if (this.moveState == 7) {
          if (this.jumperX > this.scrollWidth / 2) {
            this.jumperX -= this.scrollSpeed;
          } else if (this.offsetX < 0) {
            this.offsetX += this.scrollSpeed / 2;
            if (this.offsetX > 0) {
              this.offsetX = 0;
            }
          } else if (this.jumperX > 0) {
            this.jumperX -= this.scrollSpeed;
          }
        } else if (this.moveState == 3) {
          if (this.jumperX < this.scrollWidth / 2) {
            this.jumperX += this.scrollSpeed;
          } else if (this.offsetX > -this.scrollWidth) {
            this.offsetX -= this.scrollSpeed / 2;
            if (this.offsetX < -this.scrollWidth) {
              this.offsetX = -this.scrollWidth;
            }
          } else if (this.jumperX < this.scrollWidth - 40) {
            this.jumperX += this.scrollSpeed;
          }
        } else if (this.moveState == 8) {
          if (this.jumperX > this.scrollWidth / 2 && this.jumperY > this.scrollHeight / 2) {
            this.jumperX -= this.scrollSpeed;
            this.jumperY -= this.scrollSpeed;
          } else if (this.offsetX < 0 && this.offsetY < 0) {
            this.offsetX += this.scrollSpeed / 2;
            this.offsetY += this.scrollSpeed / 2;
            if (this.offsetX > 0) {
              this.offsetX = 0;
            }

            if (this.offsetY > 0) {
              this.offsetY = 0;
            }
          } else if (this.jumperX > 0 && this.jumperY > 0) {
            this.jumperX -= this.scrollSpeed;
            this.jumperY -= this.scrollSpeed;
          }
        } else if (this.moveState == 4) {
          if (this.jumperX < this.scrollWidth / 2 && this.jumperY < this.scrollHeight / 2) {
            this.jumperX += this.scrollSpeed;
            this.jumperY += this.scrollSpeed;
          } else if (this.offsetX > -this.scrollWidth && this.offsetY > -this.scrollHeight) {
            this.offsetX -= this.scrollSpeed / 2;
            this.offsetY -= this.scrollSpeed / 2;
            if (this.offsetX < -this.scrollWidth) {
              this.offsetX = -this.scrollWidth;
            }

            if (this.offsetY < -this.scrollHeight) {
              this.offsetY = -this.scrollHeight;
            }
          } else if (this.jumperX < this.scrollWidth - 40 && this.jumperY < this.scrollHeight - 40) {
            this.jumperX += this.scrollSpeed;
            this.jumperY += this.scrollSpeed;
          }
        } else if (this.moveState == 2) {
          if (this.jumperX < this.scrollWidth / 2 && this.jumperY > this.scrollHeight / 2) {
            this.jumperX += this.scrollSpeed;
            this.jumperY -= this.scrollSpeed;
          } else if (this.offsetX > -this.scrollWidth && this.offsetY < 0) {
            this.offsetX -= this.scrollSpeed / 2;
            this.offsetY += this.scrollSpeed / 2;
            if (this.offsetX < -this.scrollWidth) {
              this.offsetX = -this.scrollWidth;
            }

            if (this.offsetY > 0) {
              this.offsetY = 0;
            }
          } else if (this.offsetX > -this.scrollWidth) {
            this.offsetX -= this.scrollSpeed;
            if (this.jumperY > 0) {
              this.jumperY -= this.scrollSpeed;
            }
          } else if (this.jumperX < this.scrollWidth - 40 && this.jumperY > 0) {
            this.jumperX += this.scrollSpeed;
            this.jumperY -= this.scrollSpeed;
          }
        } else if (this.moveState == 6) {
          if (this.jumperX > this.scrollWidth / 2 && this.jumperY < this.scrollHeight / 2) {
            this.jumperX -= this.scrollSpeed;
            this.jumperY += this.scrollSpeed;
          } else if (this.offsetX < 0 && this.offsetY > -this.scrollHeight) {
            this.offsetX += this.scrollSpeed / 2;
            this.offsetY -= this.scrollSpeed / 2;
            if (this.offsetX > 0) {
              this.offsetX = 0;
            }

            if (this.offsetY < -this.scrollHeight) {
              this.offsetY = -this.scrollHeight;
            }
          } else if (this.offsetY > -this.scrollHeight) {
            this.offsetY -= this.scrollSpeed;
            if (this.jumperX > 0) {
              this.jumperX -= this.scrollSpeed;
            }
          } else if (this.jumperX > 0 && this.jumperY < this.scrollHeight - 40) {
            this.jumperX -= this.scrollSpeed;
            this.jumperY += this.scrollSpeed;
          }
        }
      } else {
        // Set on every frame from the deadline on; the result screen is chosen further down.
        this.levelResult = 1;
      }

      // Rotating steps the rotation through 1..16 and wraps at both ends. moveState changes only
      // when the rotation crosses into an odd value, so each state covers two rotations.
      if (this.pendingMove == 1 || this.pendingMove == 2) {
        // Forward example: rotation 10 goes to 11, which is odd, so moveState 5 becomes 6, and
        // rotation 16 wraps to 1 with moveState 1. Back example: rotation 9 goes to 8, which is
        // even, so moveState 5 becomes 4.
        if (this.pendingMove == 1) {
          if (this.rotation < 16) {
            ++this.rotation;
            if (this.rotation % 2 == 1) {
              ++this.moveState;
            }
          } else {
            this.rotation = 1;
            this.moveState = 1;
          }
        } else if (this.pendingMove == 2) {
          if (this.rotation > 1) {
            --this.rotation;
            if (this.rotation % 2 == 0) {
              --this.moveState;
            }
          } else {
            this.rotation = 16;
            this.moveState = 8;
          }
        }

        // Clearing pendingMove and setting moveActive makes each key press rotate exactly once.
        this.pendingMove = 0;
        this.moveActive = 1;
      }

      // While the key stays down the speed climbs: 2 on the first frame, 4 on the second, 6 on the
      // third and fourth, then 8.
      if (this.moveActive == 1) {
        ++this.accelTicks;
        if (this.accelTicks <= 1) {
          this.scrollSpeed = 2;
        } else if (this.accelTicks <= 2) {
          this.scrollSpeed = 4;
        } else if (this.accelTicks <= 4) {
          this.scrollSpeed = 6;
        } else if (this.accelTicks > 4) {
          this.scrollSpeed = 8;
        }
      }

      // The reset runs after any pending move is applied, so a press and release in the same
      // frame still rotates once, and the next press rotates again.
      if (this.resetPending) {
        this.accelTicks = 0;
        this.moveActive = 0;
        this.scrollSpeed = 2;
        this.resetPending = false;
      }

      // Four background tiles in a 2 by 2 grid, one screen apart, moved by world scroll and pan;
      // anchor 20 is top-left.
      g.drawImage(this.backgrounds[1], this.offsetX + this.bgOffsetX, this.offsetY + this.bgOffsetY, 20);
      g.drawImage(this.backgrounds[2], this.offsetX + this.screenWidth + this.bgOffsetX, this.offsetY + this.bgOffsetY, 20);
      g.drawImage(this.backgrounds[3], this.offsetX + this.bgOffsetX, this.offsetY + this.screenHeight + this.bgOffsetY, 20);
      g.drawImage(this.backgrounds[4], this.offsetX + this.screenWidth + this.bgOffsetX, this.offsetY + this.screenHeight + this.bgOffsetY, 20);

      // Small clouds drift right 2 pixels per play frame. Past x 180 a cloud respawns at an x from
      // -219 to -121 keeping its y, but only until 300 frames before the deadline; after that it
      // stays off screen. Clouds follow the pan offset but not the world scroll.
      for(int i = 0; i < 18; ++i) {
        if (this.cloudX[i] < 180 && this.scrollPhase == 0) {
          this.cloudX[i] += 2;
        } else if (this.scrollPhase == 0 && this.frameCount < this.levelLength - 300) {
          this.cloudX[i] = -Math.abs(this.random.nextInt() % 50 + 170);
        }

        g.drawImage(this.cloudImage, this.cloudX[i] + this.bgOffsetX, this.cloudY[i] + this.bgOffsetY, 20);
      }

      // Drift the formation around in a repeating pattern
      if (this.frameCount < this.levelLength) {
        // Twelve legs of 20 frames each, moving 1 pixel per frame; the x steps and the y steps
        // each sum to zero, so every cycle brings the formation back to where it began. At
        // driftPhase 240 nothing moves, and the phase then wraps to 0.
        if (this.driftPhase < 20) {
          --this.driftX;
          --this.driftY;
        } else if (this.driftPhase < 40) {
          ++this.driftX;
        } else if (this.driftPhase < 60) {
          ++this.driftY;
        } else if (this.driftPhase < 80) {
          ++this.driftX;
          ++this.driftY;
        } else if (this.driftPhase < 100) {
          --this.driftX;
        } else if (this.driftPhase < 120) {
          --this.driftY;
        } else if (this.driftPhase < 140) {
          --this.driftX;
          ++this.driftY;
        } else if (this.driftPhase < 160) {
          --this.driftY;
        } else if (this.driftPhase < 180) {
          ++this.driftX;
        } else if (this.driftPhase < 200) {
          ++this.driftX;
          --this.driftY;
        } else if (this.driftPhase < 220) {
          ++this.driftY;
        } else if (this.driftPhase < 240) {
          --this.driftX;
        }

        ++this.driftPhase;
        if (this.driftPhase > 240) {
          this.driftPhase = 0;
        }
      }

      // These use the base left from the previous frame, since the level branch assigns
      // formationBaseX and formationBaseY only after this, so a new base shows one frame late.
      this.formX = this.offsetX + this.formationBaseX + this.bgOffsetX + this.driftX;
      this.formY = this.offsetY + this.formationBaseY + this.bgOffsetY + this.driftY;
      if (this.level == 1) {
        g.drawImage(this.formations[1], this.formX, this.formY, 20);
        // Level 1 needs a single dock at rotation 11: a 12 by 14 box at (38, 28) on the formation
        // must catch the 9 by 9 box at (6, 25) on the jumper. Once docked, speed is set to 0 on
        // every frame the rotation stays 11.
        if (this.rotation == 11) {
          if (!this.hitOne) {
            this.hitOne = overlaps(this.formX + 40 - 2, this.formY + 30 - 2, 12, 14, this.jumperX + 8 - 2, this.jumperY + 27 - 2, 9, 9);
          } else if (this.hitOne) {
            this.scrollSpeed = 0;
          }

          // The hint arrow shows on one frame in five so it flickers.
          if (this.frameCount % 5 == 0) {
            g.drawImage(this.arrows[11], this.formX + 40 + 20, this.formY + 30 - 20, 20);
          }
        }

        // After the dock the placed jumper blinks on even hitTimer values below 10, then stays
        // from 11, when the level is marked complete.
        if (this.hitOne) {
          ++this.hitTimer;
          if (this.hitTimer % 2 == 0 && this.hitTimer < 10) {
            g.drawImage(this.jumperImages[12], this.formX + 40, this.formY + 6, 20);
          }

          if (this.hitTimer > 10) {
            g.drawImage(this.jumperImages[12], this.formX + 40, this.formY + 6, 20);
            this.levelResult = 2;
          }
        } else if (!this.hitOne) {
          g.drawImage(this.jumperImages[this.rotation], this.jumperX, this.jumperY, 20);
        }
      } else if (this.level == 2) {
        g.drawImage(this.formations[2], this.formX, this.formY, 20);
        if (this.rotation == 12 && !this.hitTwo) {
          // First spot: a 12 by 14 box at (29, 1) on the formation against the 9 by 9 box at (0,
          // 20) on the jumper.
          this.hitTwo = overlaps(this.formX + 31 - 2, this.formY + 3 - 2, 12, 14, this.jumperX + 2 - 2, this.jumperY + 22 - 2, 9, 9);
          if (this.hitTwo) {
            this.newHit = 1;
          }

          if (this.frameCount % 5 == 0) {
            g.drawImage(this.arrows[12], this.formX + 31 + 20, this.formY + 3 - 20, 20);
          }
        } else if (this.rotation == 7 && this.hitTwo) {
          if (!this.hitThree) {
            this.hitThree = overlaps(this.formX + 38 - 2, this.formY - 16 - 2, 12, 14, this.jumperX + 25 - 2, this.jumperY + 27 - 2, 9, 9);
          }

          if (this.frameCount % 5 == 0) {
            g.drawImage(this.arrows[7], this.formX + 38 - 10, this.formY - 16 - 10, 20);
          }
        }

        // Each placed jumper blinks on even timer values below 10 and stays from 11; the level
        // completes when the second one settles.
        if (this.hitTwo) {
          ++this.hitTimer;
          if (this.hitTimer % 2 == 0 && this.hitTimer < 10) {
            g.drawImage(this.jumperImages[12], this.formX + 28, this.formY - 19, 20);
          }

          if (this.hitTimer > 10) {
            g.drawImage(this.jumperImages[12], this.formX + 28, this.formY - 19, 20);
          }
        }

        if (this.hitThree) {
          ++this.hitTimer2;
          if (this.hitTimer2 % 2 == 0 && this.hitTimer2 < 10) {
            g.drawImage(this.jumperImages[7], this.formX + 14, this.formY - 42, 20);
          }

          if (this.hitTimer2 > 10) {
            g.drawImage(this.jumperImages[7], this.formX + 14, this.formY - 42, 20);
            this.levelResult = 2;
          }
        }

        // The moving jumper is drawn until both docks are done.
        if (!this.hitTwo || !this.hitThree) {
          g.drawImage(this.jumperImages[this.rotation], this.jumperX, this.jumperY, 20);
        }
      } else if (this.level == 3) {
        this.formationBaseX = 123;
        this.formationBaseY = 123;
        g.drawImage(this.formations[3], this.formX, this.formY, 20);

        for(int i = 1; i <= 16; ++i) {
          if (!this.pieceHit[i] && this.rotation == i) {
            // The target box comes from formationHitPos and the jumper point from jumperHitPos,
            // both indexed by the rotation.
            this.pieceHit[i] = overlaps(this.formX + this.formationHitPos[i][0] - 2, this.formY + this.formationHitPos[i][1] - 2, 12, 14, this.jumperX + this.jumperHitPos[i][0] - 2, this.jumperY + this.jumperHitPos[i][1] - 2, 9, 9);
            // A dock counts once, because the test runs only while the piece is still unhit.
            if (this.pieceHit[i]) {
              ++this.hitCount;
              this.newHit = 1;
            }

            if (this.frameCount % 5 == 0) {
              g.drawImage(this.arrows[i], this.formX + this.formationHitPos[i][0], this.formY + this.formationHitPos[i][1], 20);
            }
          }

          // Placed pieces blink at formationBlinkPos with the sprite for that rotation. The
          // pre-hit odd pieces also pass through here, but their -305 offsets put them off screen.
          if (this.pieceHit[i]) {
            ++this.pieceHitTimer[i];
            if (this.pieceHitTimer[i] % 2 == 0 && this.pieceHitTimer[i] < 10) {
              g.drawImage(this.jumperImages[i], this.formX + this.formationBlinkPos[i][0], this.formY + this.formationBlinkPos[i][1], 20);
            }

            if (this.pieceHitTimer[i] > 10) {
              g.drawImage(this.jumperImages[i], this.formX + this.formationBlinkPos[i][0], this.formY + this.formationBlinkPos[i][1], 20);
            }

            // Eight even pieces give eight docks, so the level completes on the frame the last one
            // lands.
            if (this.hitCount >= 8) {
              this.levelResult = 2;
            }
          }
        }

        // Draws the jumper while any piece remains unhit; repeated draws land on the same spot.
        for(int i = 1; i <= 16; ++i) {
          if (!this.pieceHit[i]) {
            g.drawImage(this.jumperImages[this.rotation], this.jumperX, this.jumperY, 20);
          }
        }
      } else if (this.level == 4) {
        this.formationBaseX = 118;
        this.formationBaseY = 130;
        g.drawImage(this.formations[4], this.formX, this.formY, 20);

        for(int i = 1; i <= 4; ++i) {
          // A spot is tested only while undocked and only when the rotation matches its group.
          if (!this.spotHit[i] && this.spotDone[i] == 0) {
            if (i >= 1 && i <= 2 && this.rotation == 12) {
              this.spotHit[i] = overlaps(this.formX + this.spotPos[i][0] - 2, this.formY + this.spotPos[i][1] - 2, 14, 14, this.jumperX + this.spotHitPos[i][0] - 2, this.jumperY + this.spotHitPos[i][1] - 2, 10, 10);
              if (this.frameCount % 5 == 0) {
                g.drawImage(this.arrows[12], this.formX + this.spotPos[i][0], this.formY + this.spotPos[i][1], 20);
              }
            } else if (i >= 3 && i <= 4 && this.rotation == 6) {
              this.spotHit[i] = overlaps(this.formX + this.spotPos[i][0] - 2, this.formY + this.spotPos[i][1] - 2, 14, 14, this.jumperX + this.spotHitPos[i][0] - 2, this.jumperY + this.spotHitPos[i][1] - 2, 10, 10);
              if (this.frameCount % 5 == 0) {
                g.drawImage(this.arrows[6], this.formX + this.spotPos[i][0], this.formY + this.spotPos[i][1], 20);
              }
            }

            // Each dock raises hitCount once and sends in the next jumper.
            if (this.spotHit[i]) {
              this.spotDone[i] = 1;
              ++this.hitCount;
              this.newHit = 1;
            }
          }

          // Spots 1 and 2 blink with sprite 12 and spots 3 and 4 with sprite 6, the rotation each
          // docked at.
          if (this.spotHit[i]) {
            if (i >= 1 && i <= 2) {
              ++this.spotTimer[i];
              if (this.spotTimer[i] % 2 == 0 && this.spotTimer[i] < 10) {
                g.drawImage(this.jumperImages[12], this.formX + this.spotBlinkPos[i][0], this.formY + this.spotBlinkPos[i][1], 20);
              }

              if (this.spotTimer[i] > 10) {
                g.drawImage(this.jumperImages[12], this.formX + this.spotBlinkPos[i][0], this.formY + this.spotBlinkPos[i][1], 20);
              }
            }

            if (i >= 3 && i <= 4) {
              ++this.spotTimer[i];
              if (this.spotTimer[i] % 2 == 0 && this.spotTimer[i] < 10) {
                g.drawImage(this.jumperImages[6], this.formX + this.spotBlinkPos[i][0], this.formY + this.spotBlinkPos[i][1], 20);
              }

              if (this.spotTimer[i] > 10) {
                g.drawImage(this.jumperImages[6], this.formX + this.spotBlinkPos[i][0], this.formY + this.spotBlinkPos[i][1], 20);
              }
            }

            // Success also needs a hit piece whose blink has run for 25 frames. An earlier piece's
            // has, so the level ends on the frame of the last hit or the one after it.
            if (this.hitCount >= 4 && this.spotTimer[i] > 25) {
              this.levelResult = 2;
            }
          }
        }

        for(int i = 1; i <= 4; ++i) {
          if (!this.spotHit[i]) {
            g.drawImage(this.jumperImages[this.rotation], this.jumperX, this.jumperY, 20);
          }
        }
      } else if (this.level == 5) {
        this.formationBaseX = 34;
        this.formationBaseY = 155;
        g.drawImage(this.formations[5], this.formX, this.formY, 20);

        for(int i = 1; i <= 10; ++i) {
          if (!this.level5Hit[i] && this.level5Done[i] == 0) {
            if (i >= 1 && i <= 5 && this.rotation == 9) {
              this.level5Hit[i] = overlaps(this.formX + this.level5Pos[i][0] - 2, this.formY + this.level5Pos[i][1], 14, 10, this.jumperX + this.level5HitPos[i][0] - 2, this.jumperY + this.level5HitPos[i][1], 10, 6);
              if (this.frameCount % 5 == 0) {
                g.drawImage(this.arrows[9], this.formX + this.level5Pos[i][0], this.formY + this.level5Pos[i][1], 20);
              }
            } else if (i >= 6 && i <= 10 && this.rotation == 1) {
              this.level5Hit[i] = overlaps(this.formX + this.level5Pos[i][0] - 2, this.formY + this.level5Pos[i][1], 14, 10, this.jumperX + this.level5HitPos[i][0] - 2, this.jumperY + this.level5HitPos[i][1], 10, 6);
              if (this.frameCount % 5 == 0) {
                g.drawImage(this.arrows[1], this.formX + this.level5Pos[i][0], this.formY + this.level5Pos[i][1], 20);
              }
            }

            if (this.level5Hit[i]) {
              this.level5Done[i] = 1;
              ++this.hitCount;
              this.newHit = 1;
            }
          }

          // Placed jumpers reuse the sprite of the rotation they docked at, 9 or 1, drawn at their
          // blink position.
          if (this.level5Hit[i]) {
            if (i >= 1 && i <= 5) {
              ++this.level5Timer[i];
              if (this.level5Timer[i] % 2 == 0 && this.level5Timer[i] < 10) {
                g.drawImage(this.jumperImages[9], this.formX + this.level5BlinkPos[i][0], this.formY + this.level5BlinkPos[i][1], 20);
              }

              if (this.level5Timer[i] > 10) {
                g.drawImage(this.jumperImages[9], this.formX + this.level5BlinkPos[i][0], this.formY + this.level5BlinkPos[i][1], 20);
              }
            }

            if (i >= 6 && i <= 10) {
              ++this.level5Timer[i];
              if (this.level5Timer[i] % 2 == 0 && this.level5Timer[i] < 10) {
                g.drawImage(this.jumperImages[1], this.formX + this.level5BlinkPos[i][0], this.formY + this.level5BlinkPos[i][1], 20);
              }

              if (this.level5Timer[i] > 10) {
                g.drawImage(this.jumperImages[1], this.formX + this.level5BlinkPos[i][0], this.formY + this.level5BlinkPos[i][1], 20);
              }
            }

            // All ten docks complete the level.
            if (this.hitCount >= 10) {
              this.levelResult = 2;
            }
          }
        }

        for(int i = 1; i <= 10; ++i) {
          if (!this.level5Hit[i]) {
            g.drawImage(this.jumperImages[this.rotation], this.jumperX, this.jumperY, 20);
          }
        }
      } else if (this.level != 6 && this.level != 8) {
        // Level 7: boxes of 12 by 12 and 8 by 8 shifted by 1; spots 1 to 4 need rotation 6 and
        // spots 5 to 8 rotation 4, and eight docks complete the level.
        if (this.level == 7) {
          this.formationBaseX = 108;
          this.formationBaseY = 116;
          g.drawImage(this.formations[7], this.formX, this.formY, 20);

          for(int i = 1; i <= 8; ++i) {
            if (!this.level7Hit[i] && this.level7Done[i] == 0) {
              if (i >= 1 && i <= 4 && this.rotation == 6) {
                this.level7Hit[i] = overlaps(this.formX + this.level7Pos[i][0] - 1, this.formY + this.level7Pos[i][1] - 1, 12, 12, this.jumperX + this.level7HitPos[i][0] - 1, this.jumperY + this.level7HitPos[i][1], 8, 8);
                if (this.frameCount % 5 == 0) {
                  g.drawImage(this.arrows[6], this.formX + this.level7Pos[i][0], this.formY + this.level7Pos[i][1], 20);
                }
              } else if (i >= 5 && i <= 8 && this.rotation == 4) {
                this.level7Hit[i] = overlaps(this.formX + this.level7Pos[i][0] - 1, this.formY + this.level7Pos[i][1] - 1, 12, 12, this.jumperX + this.level7HitPos[i][0] - 1, this.jumperY + this.level7HitPos[i][1], 8, 8);
                if (this.frameCount % 5 == 0) {
                  g.drawImage(this.arrows[4], this.formX + this.level7Pos[i][0], this.formY + this.level7Pos[i][1], 20);
                }
              }

              if (this.level7Hit[i]) {
                this.level7Done[i] = 1;
                ++this.hitCount;
                this.newHit = 1;
              }
            }

            // Spots 1 to 4 blink with sprite 6 and spots 5 to 8 with sprite 4.
            if (this.level7Hit[i]) {
              if (i >= 1 && i <= 4) {
                ++this.level7Timer[i];
                if (this.level7Timer[i] % 2 == 0 && this.level7Timer[i] < 10) {
                  g.drawImage(this.jumperImages[6], this.formX + this.level7BlinkPos[i][0], this.formY + this.level7BlinkPos[i][1], 20);
                }

                if (this.level7Timer[i] > 10) {
                  g.drawImage(this.jumperImages[6], this.formX + this.level7BlinkPos[i][0], this.formY + this.level7BlinkPos[i][1], 20);
                }
              }

              if (i >= 5 && i <= 8) {
                ++this.level7Timer[i];
                if (this.level7Timer[i] % 2 == 0 && this.level7Timer[i] < 10) {
                  g.drawImage(this.jumperImages[4], this.formX + this.level7BlinkPos[i][0], this.formY + this.level7BlinkPos[i][1], 20);
                }

                if (this.level7Timer[i] > 10) {
                  g.drawImage(this.jumperImages[4], this.formX + this.level7BlinkPos[i][0], this.formY + this.level7BlinkPos[i][1], 20);
                }
              }

              if (this.hitCount >= 8) {
                this.levelResult = 2;
              }
            }
          }

          for(int i = 1; i <= 8; ++i) {
            if (!this.level7Hit[i]) {
              g.drawImage(this.jumperImages[this.rotation], this.jumperX, this.jumperY, 20);
            }
          }
        } else if (this.level == 9) {
          this.formationBaseX = 94;
          this.formationBaseY = 84;
          g.drawImage(this.formations[9], this.formX, this.formY, 20);

          for(int i = 1; i <= 8; ++i) {
            if (!this.level9Hit[i] && this.level9Done[i] == 0) {
              if (i == 1 && this.rotation == 7) {
                this.level9Hit[i] = overlaps(this.formX + this.level9Pos[i][0] - 2, this.formY + this.level9Pos[i][1], 14, 10, this.jumperX + this.level9HitPos[i][0] - 2, this.jumperY + this.level9HitPos[i][1], 10, 6);
                if (this.frameCount % 5 == 0) {
                  g.drawImage(this.arrows[7], this.formX + this.level9Pos[i][0], this.formY + this.level9Pos[i][1], 20);
                }
              } else if (i >= 2 && i <= 3 && this.rotation == 9) {
                this.level9Hit[i] = overlaps(this.formX + this.level9Pos[i][0] - 2, this.formY + this.level9Pos[i][1], 14, 10, this.jumperX + this.level9HitPos[i][0] - 2, this.jumperY + this.level9HitPos[i][1], 10, 6);
                if (this.frameCount % 5 == 0) {
                  g.drawImage(this.arrows[9], this.formX + this.level9Pos[i][0], this.formY + this.level9Pos[i][1], 20);
                }
              } else if (i == 4 && this.rotation == 11) {
                this.level9Hit[i] = overlaps(this.formX + this.level9Pos[i][0] - 2, this.formY + this.level9Pos[i][1], 14, 10, this.jumperX + this.level9HitPos[i][0] - 2, this.jumperY + this.level9HitPos[i][1], 10, 6);
                if (this.frameCount % 5 == 0) {
                  g.drawImage(this.arrows[11], this.formX + this.level9Pos[i][0], this.formY + this.level9Pos[i][1], 20);
                }
              } else if (i == 5 && this.rotation == 3) {
                this.level9Hit[i] = overlaps(this.formX + this.level9Pos[i][0] - 2, this.formY + this.level9Pos[i][1], 14, 10, this.jumperX + this.level9HitPos[i][0] - 2, this.jumperY + this.level9HitPos[i][1], 10, 6);
                if (this.frameCount % 5 == 0) {
                  g.drawImage(this.arrows[3], this.formX + this.level9Pos[i][0], this.formY + this.level9Pos[i][1], 20);
                }
              } else if (i >= 6 && i <= 7 && this.rotation == 1) {
                this.level9Hit[i] = overlaps(this.formX + this.level9Pos[i][0] - 2, this.formY + this.level9Pos[i][1], 14, 10, this.jumperX + this.level9HitPos[i][0] - 2, this.jumperY + this.level9HitPos[i][1], 10, 6);
                if (this.frameCount % 5 == 0) {
                  g.drawImage(this.arrows[1], this.formX + this.level9Pos[i][0], this.formY + this.level9Pos[i][1], 20);
                }
              } else if (i == 8 && this.rotation == 15) {
                this.level9Hit[i] = overlaps(this.formX + this.level9Pos[i][0] - 2, this.formY + this.level9Pos[i][1], 14, 10, this.jumperX + this.level9HitPos[i][0] - 2, this.jumperY + this.level9HitPos[i][1], 10, 6);
                if (this.frameCount % 5 == 0) {
                  g.drawImage(this.arrows[15], this.formX + this.level9Pos[i][0], this.formY + this.level9Pos[i][1], 20);
                }
              }

              if (this.level9Hit[i]) {
                this.level8Done[i] = 1;
                ++this.hitCount;
                this.newHit = 1;
              }
            }

            // Each placed jumper blinks with the sprite of the rotation its spot needed.
            if (this.level9Hit[i]) {
              if (i == 1) {
                ++this.level9Timer[i];
                if (this.level9Timer[i] % 2 == 0 && this.level9Timer[i] < 10) {
                  g.drawImage(this.jumperImages[7], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }

                if (this.level9Timer[i] > 10) {
                  g.drawImage(this.jumperImages[7], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }
              }

              if (i >= 2 && i <= 3) {
                ++this.level9Timer[i];
                if (this.level9Timer[i] % 2 == 0 && this.level9Timer[i] < 10) {
                  g.drawImage(this.jumperImages[9], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }

                if (this.level9Timer[i] > 10) {
                  g.drawImage(this.jumperImages[9], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }
              }

              if (i == 4) {
                ++this.level9Timer[i];
                if (this.level9Timer[i] % 2 == 0 && this.level9Timer[i] < 10) {
                  g.drawImage(this.jumperImages[11], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }

                if (this.level9Timer[i] > 10) {
                  g.drawImage(this.jumperImages[11], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }
              }

              if (i == 5) {
                ++this.level9Timer[i];
                if (this.level9Timer[i] % 2 == 0 && this.level9Timer[i] < 10) {
                  g.drawImage(this.jumperImages[3], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }

                if (this.level9Timer[i] > 10) {
                  g.drawImage(this.jumperImages[3], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }
              }

              if (i >= 6 && i <= 7) {
                ++this.level9Timer[i];
                if (this.level9Timer[i] % 2 == 0 && this.level9Timer[i] < 10) {
                  g.drawImage(this.jumperImages[1], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }

                if (this.level9Timer[i] > 10) {
                  g.drawImage(this.jumperImages[1], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }
              }

              if (i == 8) {
                ++this.level9Timer[i];
                if (this.level9Timer[i] % 2 == 0 && this.level9Timer[i] < 10) {
                  g.drawImage(this.jumperImages[15], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }

                if (this.level9Timer[i] > 10) {
                  g.drawImage(this.jumperImages[15], this.formX + this.level9BlinkPos[i][0], this.formY + this.level9BlinkPos[i][1], 20);
                }
              }

              // Eight docks complete the level.
              if (this.hitCount >= 8) {
                this.levelResult = 2;
              }
            }
          }

          for(int i = 1; i <= 8; ++i) {
            if (!this.level9Hit[i]) {
              g.drawImage(this.jumperImages[this.rotation], this.jumperX, this.jumperY, 20);
            }
          }
        } else if (this.level == 10) {
          this.formationBaseX = 98;
          this.formationBaseY = 74;
          g.drawImage(this.formations[10], this.formX, this.formY, 20);

          for(int i = 1; i <= 5; ++i) {
            if (!this.level10Hit[i] && this.level10Done[i] == 0) {
              if (i >= 1 && i <= 2 && this.rotation == 9) {
                this.level10Hit[i] = overlaps(this.formX + this.level10Pos[i][0] - 2, this.formY + this.level10Pos[i][1], 14, 10, this.jumperX + this.level10HitPos[i][0] - 2, this.jumperY + this.level10HitPos[i][1], 10, 6);
                if (this.frameCount % 5 == 0) {
                  g.drawImage(this.arrows[9], this.formX + this.level10Pos[i][0], this.formY + this.level10Pos[i][1], 20);
                }
              } else if (i == 3 && this.rotation == 13) {
                this.level10Hit[i] = overlaps(this.formX + this.level10Pos[i][0] - 2, this.formY + this.level10Pos[i][1], 14, 10, this.jumperX + this.level10HitPos[i][0] - 2, this.jumperY + this.level10HitPos[i][1], 10, 6);
                if (this.frameCount % 5 == 0) {
                  g.drawImage(this.arrows[13], this.formX + this.level10Pos[i][0], this.formY + this.level10Pos[i][1], 20);
                }
              } else if (i >= 4 && i <= 5 && this.rotation == 5) {
                this.level10Hit[i] = overlaps(this.formX + this.level10Pos[i][0] - 2, this.formY + this.level10Pos[i][1], 14, 10, this.jumperX + this.level10HitPos[i][0] - 2, this.jumperY + this.level10HitPos[i][1], 10, 6);
                if (this.frameCount % 5 == 0) {
                  g.drawImage(this.arrows[5], this.formX + this.level10Pos[i][0], this.formY + this.level10Pos[i][1], 20);
                }
              }

              if (this.level10Hit[i]) {
                this.level10Done[i] = 1;
                ++this.hitCount;
                this.newHit = 1;
              }
            }

            // Spots 1 and 2 blink with sprite 9, spot 3 with sprite 13, spots 4 and 5 with sprite
            // 5.
            if (this.level10Hit[i]) {
              if (i >= 1 && i <= 2) {
                ++this.level10Timer[i];
                if (this.level10Timer[i] % 2 == 0 && this.level10Timer[i] < 10) {
                  g.drawImage(this.jumperImages[9], this.formX + this.level10BlinkPos[i][0], this.formY + this.level10BlinkPos[i][1], 20);
                }

                if (this.level10Timer[i] > 10) {
                  g.drawImage(this.jumperImages[9], this.formX + this.level10BlinkPos[i][0], this.formY + this.level10BlinkPos[i][1], 20);
                }
              }

              if (i == 3) {
                ++this.level10Timer[i];
                if (this.level10Timer[i] % 2 == 0 && this.level10Timer[i] < 10) {
                  g.drawImage(this.jumperImages[13], this.formX + this.level10BlinkPos[i][0], this.formY + this.level10BlinkPos[i][1], 20);
                }

                if (this.level10Timer[i] > 10) {
                  g.drawImage(this.jumperImages[13], this.formX + this.level10BlinkPos[i][0], this.formY + this.level10BlinkPos[i][1], 20);
                }
              }

              if (i >= 4 && i <= 5) {
                ++this.level10Timer[i];
                if (this.level10Timer[i] % 2 == 0 && this.level10Timer[i] < 10) {
                  g.drawImage(this.jumperImages[5], this.formX + this.level10BlinkPos[i][0], this.formY + this.level10BlinkPos[i][1], 20);
                }

                if (this.level10Timer[i] > 10) {
                  g.drawImage(this.jumperImages[5], this.formX + this.level10BlinkPos[i][0], this.formY + this.level10BlinkPos[i][1], 20);
                }
              }

              if (this.hitCount >= 5) {
                this.levelResult = 2;
              }
            }
          }

          for(int i = 1; i <= 5; ++i) {
            if (!this.level10Hit[i]) {
              g.drawImage(this.jumperImages[this.rotation], this.jumperX, this.jumperY, 20);
            }
          }
        }
      } else {
        // Level 8 reuses the level 6 formation with its rows pushed apart
        if (this.level == 8 && this.level8Moved == 0) {
          for(int i = 1; i <= 8; ++i) {
            if (i >= 1 && i <= 4) {
              this.level8Pos[i][0] += 20;
              this.level8BlinkPos[i][0] += 20;
            } else if (i >= 5 && i <= 8) {
              this.level8Pos[i][0] -= 20;
              this.level8BlinkPos[i][0] -= 20;
            }
          }

          this.level8Moved = 1;
        }

        // Levels 6 and 8 both draw formations[6] at this base; spots 1 to 4 need rotation 9 and
        // spots 5 to 8 rotation 1, and eight docks complete the level.
        this.formationBaseX = 108;
        this.formationBaseY = 150;
        g.drawImage(this.formations[6], this.formX, this.formY, 20);

        for(int i = 1; i <= 8; ++i) {
          if (!this.level8Hit[i] && this.level8Done[i] == 0) {
            if (i >= 1 && i <= 4 && this.rotation == 9) {
              this.level8Hit[i] = overlaps(this.formX + this.level8Pos[i][0] - 2, this.formY + this.level8Pos[i][1], 14, 10, this.jumperX + this.level8HitPos[i][0] - 2, this.jumperY + this.level8HitPos[i][1], 10, 6);
              if (this.frameCount % 5 == 0) {
                g.drawImage(this.arrows[9], this.formX + this.level8Pos[i][0], this.formY + this.level8Pos[i][1], 20);
              }
            } else if (i >= 5 && i <= 8 && this.rotation == 1) {
              this.level8Hit[i] = overlaps(this.formX + this.level8Pos[i][0] - 2, this.formY + this.level8Pos[i][1], 14, 10, this.jumperX + this.level8HitPos[i][0] - 2, this.jumperY + this.level8HitPos[i][1], 10, 6);
              if (this.frameCount % 5 == 0) {
                g.drawImage(this.arrows[1], this.formX + this.level8Pos[i][0], this.formY + this.level8Pos[i][1], 20);
              }
            }

            if (this.level8Hit[i]) {
              this.level8Done[i] = 1;
              ++this.hitCount;
              this.newHit = 1;
            }
          }

          // Spots 1 to 4 blink with sprite 9 and spots 5 to 8 with sprite 1.
          if (this.level8Hit[i]) {
            if (i >= 1 && i <= 4) {
              ++this.level8Timer[i];
              if (this.level8Timer[i] % 2 == 0 && this.level8Timer[i] < 10) {
                g.drawImage(this.jumperImages[9], this.formX + this.level8BlinkPos[i][0], this.formY + this.level8BlinkPos[i][1], 20);
              }

              if (this.level8Timer[i] > 10) {
                g.drawImage(this.jumperImages[9], this.formX + this.level8BlinkPos[i][0], this.formY + this.level8BlinkPos[i][1], 20);
              }
            }

            if (i >= 5 && i <= 8) {
              ++this.level8Timer[i];
              if (this.level8Timer[i] % 2 == 0 && this.level8Timer[i] < 10) {
                g.drawImage(this.jumperImages[1], this.formX + this.level8BlinkPos[i][0], this.formY + this.level8BlinkPos[i][1], 20);
              }

              if (this.level8Timer[i] > 10) {
                g.drawImage(this.jumperImages[1], this.formX + this.level8BlinkPos[i][0], this.formY + this.level8BlinkPos[i][1], 20);
              }
            }

            if (this.hitCount >= 8) {
              this.levelResult = 2;
            }
          }
        }

        for(int i = 1; i <= 8; ++i) {
          if (!this.level8Hit[i]) {
            g.drawImage(this.jumperImages[this.rotation], this.jumperX, this.jumperY, 20);
          }
        }
      }

      // After a successful hit the next jumper enters from a random side
      if (this.newHit == 1) {
        // nextInt() % 4 lies from -3 to 3, so Math.abs gives 0 to 3.
        this.randomChoice = Math.abs(this.random.nextInt() % 4);
        if (this.randomChoice == 0) {
          // Each entry pairs a rotation with the moveState that carries the jumper onto
          // screen from that side. Rotation 9 goes with state 5, 1 with 1, 5 with 3 and 13 with 7,
          // which follows the rule state = (rotation + 1) / 2 used when rotating.
          this.rotation = 9;
          this.moveState = 5;
          this.jumperX = this.screenWidth / 2;
          // Enters from 40 pixels above the top; the other cases enter from below at y 250, from
          // the left at x -30 and from the right at x screenWidth.
          this.jumperY = -40;
        } else if (this.randomChoice == 1) {
          this.rotation = 1;
          this.moveState = 1;
          this.jumperX = this.screenWidth / 2 + 20;
          this.jumperY = 250;
        } else if (this.randomChoice == 2) {
          this.rotation = 5;
          this.moveState = 3;
          this.jumperX = -30;
          this.jumperY = this.screenHeight / 2 - 10;
        } else if (this.randomChoice == 3) {
          this.rotation = 13;
          this.moveState = 7;
          this.jumperX = this.screenWidth;
          this.jumperY = this.screenHeight / 2 - 10;
        }

        // Cleared so the respawn happens once per dock.
        this.newHit = 0;
      }

      // The big cloud moves right 4 pixels a frame, also during the pan, and is drawn without
      // scroll so it stays in front. Past x 250 it respawns at an x from -475 to -125 and a y from
      // 0 to 219, until 300 frames before the deadline.
      for(int i = 0; i < 1; ++i) {
        if (this.bigCloudX[i] <= 250) {
          this.bigCloudX[i] += 4;
        } else if (this.bigCloudX[i] > 250 && this.frameCount < this.levelLength - 300) {
          this.bigCloudX[i] = -Math.abs(this.random.nextInt() % 176 + 300);
          this.bigCloudY[i] = Math.abs(this.random.nextInt() % 180 + 40);
        }

        g.drawImage(this.cloudImage, this.bigCloudX[i], this.bigCloudY[i], 20);
      }

      g.drawImage(this.altimeterImage, 0, 149, 20);
      // Light: green until 300 frames before the deadline, then red on every third frame, then
      // steady red from the deadline on. On level 1 it blinks from frame 1500 to 1799.
      if (this.frameCount < this.levelLength - 300) {
        g.drawImage(this.greenLightImage, 49, 194, 20);
      } else if (this.frameCount >= this.levelLength || this.frameCount % 3 == 0) {
        g.drawImage(this.redLightImage, 49, 194, 20);
      } else {
        g.drawImage(this.greenLightImage, 49, 194, 20);
      }

      // timerHandStep indexes progressPath, which has 40 entries, so it wraps after 39.
      // It advances every second frame until the level is done.
      if (this.frameCount % 2 == 0 && this.levelDone == 0) {
        // frameCount stays at 1 during the pan, which is odd, so the hand waits for play; one full
        // turn of 40 steps takes 80 frames.
        ++this.timerHandStep;
      }

      if (this.timerHandStep > 39) {
        this.timerHandStep = 0;
      }

      // frameCount passes levelLength only once the deadline has gone by, which also sets
      // levelResult to 1.
      if (this.frameCount > this.levelLength || this.levelEnded == 1) {
        this.levelDone = 1;
      }

      g.drawImage(this.timerImage, 10, 173, 20);
      // The score drops 10 per play frame on levels 1 and 2 and 7 later, up to and including frame
      // levelLength. A timeout therefore leaves 20000 - 1800 * 10 = 2000 on level 1 and 20000 -
      // 2500 * 7 = 2500 on level 3.
      if (this.levelEnded == 0 && this.frameCount <= this.levelLength) {
        if (this.scrollPhase == 0 && this.level <= 2) {
          this.scoreCountdown -= 10;
        } else if (this.scrollPhase == 0 && this.level > 2) {
          this.scoreCountdown -= 7;
        }
      }

      FontHelper.drawText(g, (new StringBuffer()).append(this.scoreCountdown).toString(), 32, 175, 20, 0, FontHelper.textFont);
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      g.setColor(255, 255, 255);
      // Timer hand from the dial centre at (28, 179) to the current progressPath point.
      g.drawLine(28, 179, this.progressPath[this.timerHandStep][0], this.progressPath[this.timerHandStep][1]);
      g.setColor(255, 0, 0);
      // Runs on every frame while levelResult is 1: the failure text is redrawn, the highest level
      // reached is raised to this one if needed and saved, and the sound is stopped each time.
      if (this.levelResult == 1) {
        this.drawFailure(g);
        if (ScoreStore.highestLevel < this.level) {
          ScoreStore.highestLevel = this.level;
        }

        ScoreStore.save();

        try {
          this.midlet.cloudPlayer.stop();
        } catch (Exception e) {
          System.out.println((new StringBuffer()).append("Exception in Playing Intro Sound ").append(e).toString());
        }
      } else if (this.levelResult == 2) {
        this.drawLevelResult(g);

        try {
          this.midlet.cloudPlayer.stop();
        } catch (Exception e) {
          System.out.println((new StringBuffer()).append("Exception in Playing Intro Sound ").append(e).toString());
        }
      }

      // The championship scorecard covers the screen once fire is pressed after a timeout or after
      // level 10.
      if (this.goToMenu == 1) {
        this.drawScorecard(g);
      }
    } else if (!this.paused && this.screenState == 1) {
      // Level list: ten buttons 18 pixels apart at y row * 18 - 3, with the arrow beside the
      // selected level.
      if (this.menuMode == 0) {
        g.drawImage(this.midlet.menuCanvas.menuImage, 0, 0, 20);

        for(int row = 1; row <= 10; ++row) {
          g.drawImage(this.midlet.menuCanvas.menuButtonImage, 27, 20 + row * 18 - 23, 20);
          FontHelper.drawText(g, this.levelTitles[row], 30, 20 + row * 18 - 18, 0, 0, FontHelper.textFont);
          g.setClip(0, 0, this.screenWidth, this.screenHeight);
          if (row == this.level) {
            g.drawImage(this.midlet.menuCanvas.selectArrowImage, 3, 20 + row * 18 - 25, 20);
          }
        }

        // Locked levels
        for(int row = ScoreStore.highestLevel; row < 10; ++row) {
          // Loop value row draws its lock at y row * 18 + 15, the top of the button for row + 1,
          // so the locks cover levels above highestLevel. With highestLevel 3, levels 4 to 10 get
          // a lock.
          g.drawImage(this.lockImage, 15, 20 + row * 18 - 5, 20);
        }
      } else if (this.menuMode == 1) {
        // Levels 5 and 10 pan their preview, so the top tiles move with menuScrollX or
        // menuScrollY.
        if (this.level == 5) {
          g.drawImage(this.backgrounds[1], 0 + this.menuScrollX, 0, 20);
          g.drawImage(this.backgrounds[2], this.screenWidth + this.menuScrollX, 0, 20);
        } else if (this.level == 10) {
          g.drawImage(this.backgrounds[1], 0, 0 + this.menuScrollY, 20);
          g.drawImage(this.backgrounds[3], 0, this.screenHeight + this.menuScrollY, 20);
        } else {
          g.drawImage(this.backgrounds[1], 0, 0, 20);
          g.drawImage(this.backgrounds[2], this.screenWidth, 0, 20);
        }

        g.drawImage(this.backgrounds[3], 0, this.screenHeight, 20);
        g.drawImage(this.backgrounds[4], this.screenWidth, this.screenHeight, 20);
        g.drawImage(this.cloudImage, 0, 0, 20);
        g.drawImage(this.cloudImage, this.screenWidth / 2, 40, 20);
        g.drawImage(this.cloudImage, 30, this.screenHeight / 2, 20);
        g.drawImage(this.cloudImage, -20, this.screenHeight - 70, 20);
        g.drawImage(this.cloudImage, 191, 18, 20);
        g.drawImage(this.cloudImage, 167, 64, 20);
        g.drawImage(this.cloudImage, 214, 112, 20);
        g.drawImage(this.cloudImage, 148, 273, 20);
        g.drawImage(this.cloudImage, 123, 326, 20);
        g.drawImage(this.cloudImage, 0, 248, 20);
        g.drawImage(this.cloudImage, 23, 172, 20);
        g.drawImage(this.cloudImage, 105, 216, 20);
        // Each preview draws three nested rectangles as the title frame, then the formation and
        // its placed jumpers.
        if (this.level == 1) {
          g.setColor(57, 59, 65);
          g.fillRect(11, -5, 154, 45);
          g.setColor(255, 255, 255);
          g.fillRect(12, -4, 152, 43);
          g.setColor(57, 59, 65);
          g.fillRect(14, -2, 148, 39);
          g.drawImage(this.formations[1], 50, 70, 20);
          g.drawImage(this.jumperImages[12], 90, 76, 20);
          g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
          FontHelper.drawText(g, "Simple 4-way", this.screenWidth / 2 - 2, 15, 20, 0, FontHelper.menuFont);
        } else if (this.level == 2) {
          g.setColor(57, 59, 65);
          g.fillRect(11, -5, 154, 45);
          g.setColor(255, 255, 255);
          g.fillRect(12, -4, 152, 43);
          g.setColor(57, 59, 65);
          g.fillRect(14, -2, 148, 39);
          g.drawImage(this.formations[2], 55, 105, 20);
          g.drawImage(this.jumperImages[12], 83, 86, 20);
          g.drawImage(this.jumperImages[7], 69, 63, 20);
          g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
          FontHelper.drawText(g, "Zig Zag", this.screenWidth / 2 - 2, 7, 20, 0, FontHelper.menuFont);
          FontHelper.drawText(g, "Marquie Block", this.screenWidth / 2 - 2, 22, 20, 0, FontHelper.menuFont);
        } else if (this.level == 3) {
          g.setColor(57, 59, 65);
          g.fillRect(11, -15, 154, 45);
          g.setColor(255, 255, 255);
          g.fillRect(12, -14, 152, 43);
          g.setColor(57, 59, 65);
          g.fillRect(14, -12, 148, 39);
          g.drawImage(this.formations[3], 33, 60, 20);
          g.drawImage(this.jumperImages[10], 90, 32, 20);
          g.drawImage(this.jumperImages[12], 127, 63, 20);
          g.drawImage(this.jumperImages[14], 126, 127, 20);
          g.drawImage(this.jumperImages[16], 90, 158, 20);
          g.drawImage(this.jumperImages[2], 43, 159, 20);
          g.drawImage(this.jumperImages[4], 7, 130, 20);
          g.drawImage(this.jumperImages[6], 8, 64, 20);
          g.drawImage(this.jumperImages[8], 43, 31, 20);
          FontHelper.drawText(g, "Snowflake", this.screenWidth / 2 - 2, 2, 20, 0, FontHelper.menuFont);
          FontHelper.drawText(g, "In-out Block", this.screenWidth / 2 - 2, 14, 20, 0, FontHelper.menuFont);
        } else if (this.level == 4) {
          g.setColor(57, 59, 65);
          g.fillRect(11, -5, 154, 45);
          g.setColor(255, 255, 255);
          g.fillRect(12, -4, 152, 43);
          g.setColor(57, 59, 65);
          g.fillRect(14, -2, 148, 39);
          g.drawImage(this.formations[4], 30, 72, 20);
          g.drawImage(this.jumperImages[12], 40, 52, 20);
          g.drawImage(this.jumperImages[12], 99, 120, 20);
          g.drawImage(this.jumperImages[6], 39, 120, 20);
          g.drawImage(this.jumperImages[6], 94, 52, 20);
          FontHelper.drawText(g, "Compass", this.screenWidth / 2 - 2, 15, 20, 0, FontHelper.menuFont);
        } else if (this.level == 5) {
          // Bounces between -172 and 4: the value steps by 4 down to -172, the flag flips on the
          // next frame, it steps back up to 4, and the flag flips again.
          if (this.menuScrollX >= -170 && this.menuScrollXDir == 0) {
            this.menuScrollX -= 4;
          } else if (this.menuScrollX < -170) {
            this.menuScrollXDir = 1;
          }

          if (this.menuScrollX <= 0 && this.menuScrollXDir == 1) {
            this.menuScrollX += 4;
          } else if (this.menuScrollX > 0) {
            this.menuScrollXDir = 0;
          }

          g.setColor(57, 59, 65);
          g.fillRect(11, -5, 154, 45);
          g.setColor(255, 255, 255);
          g.fillRect(12, -4, 152, 43);
          g.setColor(57, 59, 65);
          g.fillRect(14, -2, 148, 39);
          g.drawImage(this.formations[5], 34 + this.menuScrollX, 92, 20);
          g.drawImage(this.jumperImages[9], 57 + this.menuScrollX, 54, 20);
          g.drawImage(this.jumperImages[9], 106 + this.menuScrollX, 112, 20);
          g.drawImage(this.jumperImages[9], 155 + this.menuScrollX, 56, 20);
          g.drawImage(this.jumperImages[9], 204 + this.menuScrollX, 112, 20);
          g.drawImage(this.jumperImages[9], 252 + this.menuScrollX, 56, 20);
          g.drawImage(this.jumperImages[1], 56 + this.menuScrollX, 114, 20);
          g.drawImage(this.jumperImages[1], 105 + this.menuScrollX, 57, 20);
          g.drawImage(this.jumperImages[1], 154 + this.menuScrollX, 114, 20);
          g.drawImage(this.jumperImages[1], 204 + this.menuScrollX, 57, 20);
          g.drawImage(this.jumperImages[1], 252 + this.menuScrollX, 114, 20);
          FontHelper.drawText(g, "Penta Bipole", this.screenWidth / 2, 7, 20, 0, FontHelper.menuFont);
          FontHelper.drawText(g, "16-way", this.screenWidth / 2, 22, 20, 0, FontHelper.menuFont);
        } else if (this.level == 6) {
          g.setColor(57, 59, 65);
          g.fillRect(11, -13, 154, 45);
          g.setColor(255, 255, 255);
          g.fillRect(12, -12, 152, 43);
          g.setColor(57, 59, 65);
          g.fillRect(14, -10, 148, 39);
          g.drawImage(this.formations[6], 21, 68, 20);
          g.drawImage(this.jumperImages[9], -5, 35, 20);
          g.drawImage(this.jumperImages[9], 34, 35, 20);
          g.drawImage(this.jumperImages[9], 70, 35, 20);
          g.drawImage(this.jumperImages[9], 108, 35, 20);
          g.drawImage(this.jumperImages[1], 33, 135, 20);
          g.drawImage(this.jumperImages[1], 69, 135, 20);
          g.drawImage(this.jumperImages[1], 108, 135, 20);
          g.drawImage(this.jumperImages[1], 145, 135, 20);
          FontHelper.drawText(g, "16-way", this.screenWidth / 2, 10, 20, 0, FontHelper.menuFont);
        } else if (this.level == 7) {
          g.setColor(57, 59, 65);
          g.fillRect(11, -5, 154, 45);
          g.setColor(255, 255, 255);
          g.fillRect(12, -4, 152, 43);
          g.setColor(57, 59, 65);
          g.fillRect(14, -2, 148, 39);
          g.drawImage(this.formations[7], 11, 85, 20);
          g.drawImage(this.jumperImages[6], 11, 52, 20);
          g.drawImage(this.jumperImages[6], 48, 52, 20);
          g.drawImage(this.jumperImages[6], 83, 52, 20);
          g.drawImage(this.jumperImages[6], 120, 52, 20);
          g.drawImage(this.jumperImages[4], 11, 149, 20);
          g.drawImage(this.jumperImages[4], 48, 149, 20);
          g.drawImage(this.jumperImages[4], 83, 149, 20);
          g.drawImage(this.jumperImages[4], 120, 149, 20);
          FontHelper.drawText(g, "Zipper-Opals", this.screenWidth / 2, 7, 20, 0, FontHelper.menuFont);
          FontHelper.drawText(g, "16-way", this.screenWidth / 2, 22, 20, 0, FontHelper.menuFont);
        } else if (this.level == 8) {
          g.setColor(57, 59, 65);
          g.fillRect(11, -5, 154, 45);
          g.setColor(255, 255, 255);
          g.fillRect(12, -4, 152, 43);
          g.setColor(57, 59, 65);
          g.fillRect(14, -2, 148, 39);
          g.drawImage(this.formations[6], 21, 93, 20);
          g.drawImage(this.jumperImages[9], 15, 60, 20);
          g.drawImage(this.jumperImages[9], 54, 60, 20);
          g.drawImage(this.jumperImages[9], 90, 60, 20);
          g.drawImage(this.jumperImages[9], 128, 60, 20);
          g.drawImage(this.jumperImages[1], 13, 160, 20);
          g.drawImage(this.jumperImages[1], 49, 160, 20);
          g.drawImage(this.jumperImages[1], 88, 160, 20);
          g.drawImage(this.jumperImages[1], 125, 160, 20);
          FontHelper.drawText(g, "Quadra Snowflakes", this.screenWidth / 2, 7, 20, 0, FontHelper.menuFont);
          FontHelper.drawText(g, "16-way", this.screenWidth / 2, 22, 20, 0, FontHelper.menuFont);
        } else if (this.level == 9) {
          g.setColor(57, 59, 65);
          g.fillRect(11, -5, 154, 45);
          g.setColor(255, 255, 255);
          g.fillRect(12, -4, 152, 43);
          g.setColor(57, 59, 65);
          g.fillRect(14, -2, 148, 39);
          g.drawImage(this.formations[9], 5, 81, 20);
          g.drawImage(this.jumperImages[1], 96, 148, 20);
          g.drawImage(this.jumperImages[1], 45, 148, 20);
          g.drawImage(this.jumperImages[3], 20, 139, 20);
          g.drawImage(this.jumperImages[7], 14, 56, 20);
          g.drawImage(this.jumperImages[9], 40, 47, 20);
          g.drawImage(this.jumperImages[9], 94, 47, 20);
          g.drawImage(this.jumperImages[11], 120, 56, 20);
          g.drawImage(this.jumperImages[15], 122, 138, 20);
          FontHelper.drawText(g, "Double Stereo", this.screenWidth / 2, 7, 20, 0, FontHelper.menuFont);
          FontHelper.drawText(g, "Bipoles 16-way", this.screenWidth / 2, 22, 20, 0, FontHelper.menuFont);
        } else if (this.level == 10) {
          // Same bounce on y, between -152 and 4.
          if (this.menuScrollY >= -150 && this.menuScrollYDir == 0) {
            this.menuScrollY -= 4;
          } else if (this.menuScrollY < -150) {
            this.menuScrollYDir = 1;
          }

          if (this.menuScrollY <= 0 && this.menuScrollYDir == 1) {
            this.menuScrollY += 4;
          } else if (this.menuScrollY > 0) {
            this.menuScrollYDir = 0;
          }

          g.drawImage(this.formations[10], 15, 74 + this.menuScrollY, 20);
          g.drawImage(this.jumperImages[9], 102, 59 + this.menuScrollY, 20);
          g.drawImage(this.jumperImages[9], 126, 41 + this.menuScrollY, 20);
          g.drawImage(this.jumperImages[13], 120, 196 + this.menuScrollY, 20);
          g.drawImage(this.jumperImages[5], 16, 227 + this.menuScrollY, 20);
          g.drawImage(this.jumperImages[5], 16, 184 + this.menuScrollY, 20);
          // Level 10 draws its title frame after the formation, so the scrolling formation passes
          // under it.
          g.setColor(57, 59, 65);
          g.fillRect(11, -15, 154, 45);
          g.setColor(255, 255, 255);
          g.fillRect(12, -14, 152, 43);
          g.setColor(57, 59, 65);
          g.fillRect(14, -12, 148, 39);
          FontHelper.drawText(g, "Otter Trail", this.screenWidth / 2, 10, 20, 0, FontHelper.menuFont);
        }

        g.setClip(0, 0, this.screenWidth, this.screenHeight);
      }
    } else if (!this.paused && this.screenState == 2) {
      int textX = this.screenWidth / 2 - 7;
      ++this.animTick;
      g.drawImage(this.midlet.menuCanvas.menuImage, 0, 0, 20);
      g.drawImage(this.midlet.menuCanvas.menuTitleImage, 3, 0, 20);
      g.setClip(0, 70, this.screenWidth, this.screenHeight - 140);

      for(int i = 0; i < this.introLines.length; ++i) {
        // A line is drawn only when its y lies between 60 and 175; the clip trims the rest to the
        // band.
        if (70 + i * 15 + this.scrollOffset < 175 && 70 + i * 15 + this.scrollOffset > 60) {
          FontHelper.drawText(g, this.introLines[i], textX, 70 + i * 15 + this.scrollOffset, 20, 0, FontHelper.menuFont);
        }
      }

      g.setClip(0, 0, this.screenWidth, this.screenHeight);
      // The 17 lines end at 70 + 17 * 15 = 325, past 138, so scrolling applies. Holding down moves
      // the text 5 pixels a frame while 325 + scrollOffset stays above 138, stopping at -190;
      // holding up brings it back to 0.
      if (70 + this.introLines.length * 15 > this.screenHeight - 70) {
        if (this.scrollDir == 1) {
          if (this.scrollOffset < 0) {
            this.scrollOffset += 5;
          }
        } else if (this.scrollDir == 2 && 70 + this.introLines.length * 15 + this.scrollOffset > this.screenHeight - 70) {
          this.scrollOffset -= 5;
        }
      }

      if (70 + this.introLines.length * 15 > this.screenHeight - 70) {
        // Arrows show where more text lies, hidden on one frame in eight so they blink.
        if (this.scrollOffset < 0 && this.animTick % 8 != 0) {
          g.drawImage(this.midlet.menuCanvas.arrowUpImage, this.screenWidth / 2 - 7, 50, 17);
        }

        if (70 + this.introLines.length * 15 + this.scrollOffset > this.screenHeight - 70 && this.animTick % 8 != 0) {
          g.drawImage(this.midlet.menuCanvas.arrowDownImage, this.screenWidth / 2 - 7, this.screenHeight - 13, 33);
        }
      }
    } else {
      // Paused, or an unknown screenState: draw the banner in the middle of the screen.
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      g.setColor(255, 255, 255);
      g.fillRoundRect(5, this.screenHeight / 2 - 10, this.screenWidth - 10, 20, 10, 10);
      g.setColor(0, 0, 0);
      g.drawString("PAUSED", this.screenWidth / 2, this.screenHeight / 2 - 5, 17);
    }

    // Blanks the strip from y 208 to 219 below the 208-pixel game area, within a 220-pixel clip.
    g.setClip(0, 0, this.screenWidth, 220);
    g.setColor(0, 0, 0);
    g.fillRect(0, this.screenHeight, this.screenWidth, 20);
  }

  // True if a corner or the centre of the second box lies inside the first box
  private static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
    return x2 > x1 && x2 < x1 + w1 && y2 > y1 && y2 < y1 + h1 ? true : (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 > y1 && y2 < y1 + h1 ? true : (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 + h2 > y1 && y2 + h2 < y1 + h1 ? true : (x2 > x1 && x2 < x1 + w1 && y2 + h2 > y1 && y2 + h2 < y1 + h1 ? true : x2 + w2 / 2 > x1 && x2 + w2 / 2 < x1 + w1 && y2 + h2 / 2 > y1 && y2 + h2 / 2 < y1 + h1)));
  }

  /**
   * Draws the championship scorecard: a header with this level's score and title, up to four rows
   * of per-level scores in a grid, the total and scroll arrows. The sum and the scroll setup each
   * happen once, guarded by totalComputed and scorecardReady, which reset clears.
   */
  private void drawScorecard(Graphics g) {
    if (this.totalComputed == 0) {
      this.total = 0;

      // Sums levels 1 to level; scores 15000, 0 and 12000 at level 3 give 27000. Each step is also
      // printed to the console.
      for(int i = 0; i <= this.level - 1; ++i) {
        this.total += this.levelScores[i];
        System.out.println((new StringBuffer()).append("*********scr[").append(i).append("]=====>").append(this.levelScores[i]).toString());
        System.out.println((new StringBuffer()).append("sum=====>").append(i).append("=====>").append(this.total).toString());
      }

      this.totalScore = this.total;
      this.totalComputed = 1;
    }

    g.drawImage(this.midlet.menuCanvas.menuImage, 0, 0, 20);
    FontHelper.drawText(g, "Level Scorecard", this.screenWidth / 2, 8, 20, 0, FontHelper.menuFont);
    // Header: this level's score shown as the altimeter reading in feet, then the level title.
    FontHelper.drawText(g, (new StringBuffer()).append("Altimeter Reading ").append(this.levelScores[this.level - 1]).append(" ft").toString(), 5, 22, 0, 0, FontHelper.menuFont);
    FontHelper.drawText(g, this.levelTitles[this.level], this.screenWidth / 2, 36, 20, 0, FontHelper.menuFont);
    FontHelper.drawText(g, "Championship Scorecard", this.screenWidth / 2, 55, 20, 0, FontHelper.menuFont);
    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    g.setColor(255, 255, 255);
    g.drawLine(36, 17, this.screenWidth - 36, 17);
    g.drawLine(12, 64, this.screenWidth - 12, 64);
    // Counts zero scores among played levels as skipped, except the current level, which is listed
    // even when it scored 0 after a timeout.
    if (!this.scorecardReady) {
      for(int i = 0; i < this.level; ++i) {
        if (this.levelScores[i] == 0) {
          ++this.skippedLevels;
        }
      }

      if (this.levelScores[this.level - 1] == 0) {
        --this.skippedLevels;
      }

      // Moves the first listed row, row skippedLevels, up to y 80.
      this.scrollOffset = -(this.skippedLevels * 25);
      this.scorecardReady = true;
      // The view starts at the top, and scrollRow counts the rows still hidden below it. For
      // example, level 7 with 2 skipped levels gives 7 - 2 - 4 = 1, so down scrolls one step.
      this.maxScrollRow = this.scrollRow = this.level - this.skippedLevels - 4;
    }

    // A row is drawn only when its y lies from 80 to 155, which fits four rows at 80, 105, 130 and
    // 155.
    for(int row = this.skippedLevels; row < this.level; ++row) {
      if (row * 25 + 80 + this.scrollOffset <= 155 && row * 25 + 80 + this.scrollOffset >= 80) {
        // Each row has two name lines at the left and the score with its unit at the right.
        FontHelper.drawText(g, this.levelNames[row][0], this.screenWidth / 2 - 40, row * 25 + 80 + this.scrollOffset, 20, 0, FontHelper.menuFont);
        FontHelper.drawText(g, this.levelNames[row][1], this.screenWidth / 2 - 40, row * 25 + 80 + 10 + this.scrollOffset, 20, 0, FontHelper.menuFont);
        FontHelper.drawText(g, this.levelNames[row][2], this.screenWidth / 2 + 58, row * 25 + 80 + 10 + this.scrollOffset, 20, 0, FontHelper.menuFont);
        FontHelper.drawText(g, (new StringBuffer()).append(this.levelScores[row]).toString(), this.screenWidth / 2 + 64, row * 25 + 80 + this.scrollOffset, 20, 0, FontHelper.menuFont);
      }
    }

    FontHelper.drawText(g, (new StringBuffer()).append("Total  ").append(this.total).append(" pts").toString(), this.screenWidth / 2 + 5, this.screenHeight - 20, 20, 0, FontHelper.menuFont);
    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    // Up arrow once the view has scrolled down, down arrow while rows remain hidden below.
    if (this.scrollRow < this.maxScrollRow) {
      g.drawImage(this.midlet.menuCanvas.arrowUpImage, this.screenWidth / 2, 65, 17);
    }

    if (this.scrollRow > 0) {
      g.drawImage(this.midlet.menuCanvas.arrowDownImage, this.screenWidth / 2, 181, 17);
    }

    g.setColor(255, 255, 255);
    // From level 4 the grid has four rows between y 75 and 175; below that it has one row per
    // level. The vertical lines at x 5, 88 and 171 split name from score.
    if (this.level >= 4) {
      for(int i = 0; i < 5; ++i) {
        g.drawLine(5, 75 + i * 25, this.screenWidth - 5, 75 + i * 25);
      }

      for(int i = 0; i < 3; ++i) {
        g.drawLine(5 + i * (this.screenWidth / 2 - 5), 75, 5 + i * (this.screenWidth / 2 - 5), 175);
      }

    } else if (this.level < 4) {
      for(int i = 0; i < this.level + 1; ++i) {
        g.drawLine(5, 75 + i * 25, this.screenWidth - 5, 75 + i * 25);
      }

      for(int i = 0; i < 3; ++i) {
        g.drawLine(5 + i * (this.screenWidth / 2 - 5), 75, 5 + i * (this.screenWidth / 2 - 5), 75 + this.level * 25);
      }
    }

  }

  /**
   * Runs on every frame after a formation completes. It stores the level's score, then shows the
   * scorecard or, after levels 3, 6 and 10, a popup with a bronze, silver or gold medal. Setting
   * levelEnded at the end freezes the countdown, so later frames store the same score.
   */
  private void drawLevelResult(Graphics g) {
    // Stored at index level - 1; later frames write the same value again.
    this.levelScores[this.level - 1] = this.scoreCountdown;
    if (this.level != 3 && this.level != 6 && this.level != 10) {
      this.drawScorecard(g);
    } else {
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
      // Popup backdrop: white fill, popup panel and team image, with the medal at the top left of
      // the panel.
      g.drawImage(this.popupImage, 11, 5, 20);
      g.drawImage(this.teamImage, 11, 116, 20);
      // Bronze popup: the 11 lines scroll in a three-line window at y 20, 35 and 50. Holding down
      // stops at offset -120, where the last line sits in the bottom slot.
      if (this.level == 3) {
        g.drawImage(this.bronzeMedalImage, 14, 26, 20);
        int textX = this.screenWidth / 2 + 20;
        ++this.animTick;

        // Lines are drawn only when their y lies from 20 to 64, shifted 5 pixels down.
        for(int i = 0; i < this.round3Lines.length; ++i) {
          if (20 + i * 15 + this.scrollOffset < 65 && 20 + i * 15 + this.scrollOffset >= 20) {
            FontHelper.drawText(g, this.round3Lines[i], textX, 20 + i * 15 + this.scrollOffset + 5, 20, 0, FontHelper.textFont);
          }
        }

        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        if (20 + this.round3Lines.length * 15 > 65) {
          if (this.scrollDir == 1) {
            if (this.scrollOffset < 0) {
              this.scrollOffset += 5;
            }
          } else if (this.scrollDir == 2 && 20 + this.round3Lines.length * 15 + this.scrollOffset > 65) {
            this.scrollOffset -= 5;
          }
        }

        if (20 + this.round3Lines.length * 15 > 65) {
          if (this.scrollOffset < 0 && this.animTick % 8 != 0) {
            g.drawImage(this.midlet.menuCanvas.arrowUpImage, this.screenWidth / 2 + 60, 15, 17);
          }

          // The down arrow shows while the text can still scroll down, as the up arrow does.
          if (20 + this.round3Lines.length * 15 + this.scrollOffset > 65 && this.animTick % 8 != 0) {
            g.drawImage(this.midlet.menuCanvas.arrowDownImage, this.screenWidth / 2 + 60, 80, 33);
          }
        }
      }

      // The silver popup works the same way with ten lines, stopping at offset -105.
      if (this.level == 6) {
        g.drawImage(this.silverMedalImage, 14, 26, 20);
        int textX = this.screenWidth / 2 + 20;
        ++this.animTick;

        for(int i = 0; i < this.round6Lines.length; ++i) {
          if (20 + i * 15 + this.scrollOffset < 65 && 20 + i * 15 + this.scrollOffset >= 20) {
            FontHelper.drawText(g, this.round6Lines[i], textX, 20 + i * 15 + this.scrollOffset + 5, 20, 0, FontHelper.textFont);
          }
        }

        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        if (20 + this.round6Lines.length * 15 > 65) {
          if (this.scrollDir == 1) {
            if (this.scrollOffset < 0) {
              this.scrollOffset += 5;
            }
          } else if (this.scrollDir == 2 && 20 + this.round6Lines.length * 15 + this.scrollOffset > 65) {
            this.scrollOffset -= 5;
          }
        }

        if (20 + this.round6Lines.length * 15 > 65) {
          if (this.scrollOffset < 0 && this.animTick % 8 != 0) {
            g.drawImage(this.midlet.menuCanvas.arrowUpImage, this.screenWidth / 2 + 60, 15, 17);
          }

          if (20 + this.round6Lines.length * 15 + this.scrollOffset > 65 && this.animTick % 8 != 0) {
            g.drawImage(this.midlet.menuCanvas.arrowDownImage, this.screenWidth / 2 + 60, 80, 33);
          }
        }
      } else if (this.level == 10) {
        g.drawImage(this.goldMedalImage, 14, 26, 20);
        FontHelper.drawText(g, "Congratulation !", this.screenWidth / 2 + 20, 20, 20, 0, FontHelper.textFont);
        FontHelper.drawText(g, "Your team is ", this.screenWidth / 2 + 20, 35, 20, 0, FontHelper.textFont);
        FontHelper.drawText(g, "now the world ", this.screenWidth / 2 + 20, 50, 20, 0, FontHelper.textFont);
        FontHelper.drawText(g, "Champions of the ", this.screenWidth / 2 + 20, 65, 20, 0, FontHelper.textFont);
        FontHelper.drawText(g, "sky driving", this.screenWidth / 2 + 20, 80, 20, 0, FontHelper.textFont);
      }
    }

    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    // Freezes play and lets the fire key move on.
    this.levelEnded = 1;
  }

  /**
   * Timeout screen: the menu backdrop and title with a five-line message around the centre.
   */
  private void drawFailure(Graphics g) {
    g.drawImage(this.midlet.menuCanvas.menuImage, 0, 0, 20);
    g.drawImage(this.midlet.menuCanvas.menuTitleImage, 3, 0, 20);
    FontHelper.drawText(g, "Unfortunately the", this.screenWidth / 2, this.screenHeight / 2 - 45 + 15, 20, 0, FontHelper.menuFont);
    FontHelper.drawText(g, "Championship ends", this.screenWidth / 2, this.screenHeight / 2 - 30 + 15, 20, 0, FontHelper.menuFont);
    FontHelper.drawText(g, "for your team here", this.screenWidth / 2, this.screenHeight / 2 - 15 + 15, 20, 0, FontHelper.menuFont);
    FontHelper.drawText(g, "Better Luck", this.screenWidth / 2, this.screenHeight / 2 + 5 + 15, 20, 0, FontHelper.menuFont);
    FontHelper.drawText(g, "Next Time !", this.screenWidth / 2, this.screenHeight / 2 + 20 + 15, 20, 0, FontHelper.menuFont);
    g.setClip(0, 0, this.screenWidth, this.screenHeight);
  }

  /**
   * Prepares the current level for play, or the next one after the fire key raises level. It
   * clears position, pan, docks, timers, score and cloud layout, queues the opening pan and
   * returns to the menu; levelScores, menuMode and level keep their values.
   */
  public final void reset() {
    this.frameCount = 1;
    this.offsetX = 0;
    this.offsetY = 0;
    this.bgOffsetX = 0;
    this.bgOffsetY = 0;
    this.jumperX = this.screenWidth / 2;
    // -204, higher than the first jump, so the jumper falls in from above once the pan ends.
    this.jumperY = -100 - this.screenHeight / 2;
    this.dummyX = 0;
    this.dummyY = 0;
    this.scrollPhase = 1;
    this.scrollSpeed = 2;
    this.hitTimer = 0;
    this.rotation = 9;
    this.moveState = 5;
    this.hitOne = false;
    this.levelResult = 0;
    this.goToMenu = 0;
    this.screenState = 1;
    this.formationBaseX = 123;
    this.formationBaseY = 123;
    this.levelEnded = 0;
    this.hitCount = 0;
    this.driftPhase = 0;
    this.driftY = 0;
    this.driftX = 0;
    this.timerHandStep = 0;
    this.levelDone = 0;
    this.scoreCountdown = 20000;
    this.level8Moved = 0;
    this.hitOne = false;
    this.hitTwo = false;
    this.hitThree = false;
    this.resetPending = false;
    this.hitTimer = 0;
    this.hitTimer2 = 0;

    for(int i = 0; i <= 16; ++i) {
      this.pieceHitTimer[i] = 0;
    }

    // Same level 3 layout as the constructor: even pieces open, odd ones already hit.
    this.pieceHit[16] = false;
    this.pieceHit[14] = false;
    this.pieceHit[12] = false;
    this.pieceHit[10] = false;
    this.pieceHit[8] = false;
    this.pieceHit[6] = false;
    this.pieceHit[4] = false;
    this.pieceHit[2] = false;
    this.pieceHit[15] = true;
    this.pieceHit[13] = true;
    this.pieceHit[11] = true;
    this.pieceHit[9] = true;
    this.pieceHit[7] = true;
    this.pieceHit[5] = true;
    this.pieceHit[3] = true;
    this.pieceHit[1] = true;
    this.pieceHit[0] = true;

    for(int i = 1; i <= 4; ++i) {
      this.spotDone[i] = 0;
      this.spotHit[i] = false;
      this.spotTimer[i] = 0;
    }

    for(int i = 1; i <= 10; ++i) {
      this.level5Done[i] = 0;
      this.level5Hit[i] = false;
      this.level5Timer[i] = 0;
    }

    for(int i = 1; i <= 8; ++i) {
      this.level8Done[i] = 0;
      this.level8Hit[i] = false;
      this.level8Timer[i] = 0;
      this.level7Done[i] = 0;
      this.level7Hit[i] = false;
      this.level7Timer[i] = 0;
      this.level9Done[i] = 0;
      this.level9Hit[i] = false;
      this.level9Timer[i] = 0;
    }

    for(int i = 1; i <= 4; ++i) {
      this.level10Done[i] = 0;
      this.level10Hit[i] = false;
      this.level10Timer[i] = 0;
    }

    // Clouds return to their starting layout.
    for(int i = 0; i < 18; ++i) {
      this.cloudX[i] = this.cloudStartX[i];
      this.cloudY[i] = this.cloudStartY[i];
    }

    // The scorecard sum and scroll setup run again the next time it is shown.
    this.totalComputed = 0;
    this.scorecardReady = false;
    this.skippedLevels = 0;
  }

  /**
   * Any release ends the current rotation and stops held text scrolling; paint applies the reset
   * on its next frame.
   */
  public final void keyReleased(int keyCode) {
    this.resetPending = true;
    this.scrollDir = 0;
  }

  /**
   * Key codes: -5 or the 5 key is fire, -4 or 6 rotates forward, -3 or 4 rotates back, -2 or 8
   * moves down, -1 or 2 moves up, -6 is the left soft key and -7 is the right soft key.
   */
  public final void keyPressed(int keyCode) {
    switch(keyCode) {
      case -5:
      case KEY_NUM5:
        // Fire walks the screens: intro to menu, final scorecard to exit, timeout to scorecard,
        // play to menu, list to preview to play, and after a completed level on to the next level
        // or, after level 10, to the scorecard.
        if (this.screenState == 2) {
          this.screenState = 1;
          return;
        }

        // Leaving the game: a total no higher than any of the five stored scores returns to the
        // main menu, otherwise the top score form opens. Example: with stored 9000, 8000, 7000,
        // 6000 and 5000, a total of 5000 goes to the menu and 5001 to the form.
        if (this.goToMenu == 1) {
          this.exitRequested = 1;
          // Reloads the stored scores before comparing.
          ScoreStore.load(ScoreStore.recordName, ScoreStore.scores);
          if (this.totalScore <= ScoreStore.scores[0] && this.totalScore <= ScoreStore.scores[1] && this.totalScore <= ScoreStore.scores[2] && this.totalScore <= ScoreStore.scores[3] && this.totalScore <= ScoreStore.scores[4]) {
            this.midlet.menuCanvas.state = "menu";
            this.midlet.display.setCurrent(this.midlet.menuCanvas);
            return;
          }

          this.midlet.topScoreForm = new TopScoreForm(this.midlet);
          this.midlet.display.setCurrent(this.midlet.topScoreForm);
          break;
        }

        // After a timeout, fire shows the scorecard.
        if (this.levelResult == 1) {
          this.goToMenu = 1;
          return;
        }

        // Fire during play jumps to the menu without reset, so the level state is kept.
        if (this.levelEnded == 0) {
          if (this.screenState == 0) {
            this.screenState = 1;
            return;
          }

          if (this.screenState == 1) {
            if (this.menuMode == 0) {
              this.menuMode = 1;
              return;
            }

            if (this.menuMode == 1) {
              // Play starts with no scroll left from the intro or the last scorecard, so the
              // medal popup scrolls its text from the top.
              this.scrollOffset = this.scrollRow = this.maxScrollRow = 0;
              this.screenState = 0;
              return;
            }
          }
          break;
        }

        if (this.levelEnded == 1) {
          // After level 10 the progress is saved and the scorecard shown; otherwise the next level
          // is prepared and its preview shown.
          if (this.level >= 10) {
            if (ScoreStore.highestLevel < this.level) {
              ScoreStore.highestLevel = this.level;
            }

            ScoreStore.save();
            this.goToMenu = 1;
            return;
          }

          ++this.level;
          this.reset();
          return;
        }
        break;
      case -4:
      case KEY_NUM6:
        // A rotation is accepted only after the previous one was released and reset, and not
        // during the opening pan, so holding the key rotates once.
        if (this.pendingMove == 0 && this.moveActive == 0 && this.scrollPhase == 0) {
          this.pendingMove = 1;
          return;
        }
        break;
      case -3:
      case KEY_NUM4:
        if (this.pendingMove == 0 && this.moveActive == 0 && this.scrollPhase == 0) {
          this.pendingMove = 2;
          return;
        }
        break;
      case -2:
      case KEY_NUM8:
        // Down scrolls the scorecard one 25-pixel row while rows remain below, and in the level
        // list selects the next level, wrapping from past highestLevel to 1; it also sets
        // scrollDir for the text screens.
        this.scrollDir = 2;
        if (this.scrollRow > 0) {
          this.scrollOffset -= 25;
          --this.scrollRow;
        }

        if (this.menuMode == 0) {
          ++this.level;
          if (this.level > ScoreStore.highestLevel) {
            this.level = 1;
            return;
          }
        }
        break;
      case -1:
      case KEY_NUM2:
        // Up mirrors down; in the level list it wraps from 1 to highestLevel. With highestLevel 3,
        // level 1 goes to 3.
        this.scrollDir = 1;
        if (this.scrollRow < this.maxScrollRow) {
          this.scrollOffset += 25;
          ++this.scrollRow;
        }

        if (this.menuMode == 0) {
          --this.level;
          if (this.level < 1) {
            this.level = ScoreStore.highestLevel;
            return;
          }
        }
        break;
      default:
        // Left soft key opens the submenu on the menu canvas with its first entry selected.
        if (keyCode == -6) {
          this.midlet.menuCanvas.selectedIndex = 0;
          this.midlet.menuCanvas.state = "submenu";
          this.midlet.display.setCurrent(this.midlet.menuCanvas);
          return;
        }

        // Right soft key toggles pause.
        if (keyCode == -7) {
          if (this.paused) {
            this.paused = false;
            return;
          }

          if (!this.paused) {
            this.paused = true;
          }
        }
        break;
    }
  }
}
