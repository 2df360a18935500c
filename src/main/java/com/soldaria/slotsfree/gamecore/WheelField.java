/*
 * Drives a slot machine reel grid of up to five reels and three visible rows, with cells numbered
 * row*5 + column: it builds the reel views, starts spins, scores the stopped grid and steps
 * through showing each win. makeSpin charges the bet, fills every reel's scroll strip through
 * fillWheel and rolls the reels. endSpin, the post-spin step, applies special-symbol expansion,
 * whose animations finish in expansionEnded, and calculateWin then scores paylines and whole-field
 * counts into winningLines. showWin is called again and again by a timer to highlight one win at a
 * time; after the last one it settles credits, bonuses, free spins and auto-spin. These steps
 * share winningLines, currentKey, timer, spinning and extraBonus here, plus game state held on the
 * SlotView.
 */
package com.soldaria.slotsfree.gamecore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soldaria.slotsfree.Preferences;
import com.soldaria.slotsfree.R;
import com.soldaria.slotsfree.SlotsMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Keeps the per-spin state shared by the spin, scoring and display steps, and answers the
 * ButtonFilterInterface question of whether the game is busy.
 */
public class WheelField implements ButtonFilterInterface {
  /**
   * Value that compareTo returns for equal strings; calculateWin and showWin compare the
   * paytable's bet basis names against it.
   */
  static final int NSOrderedSame = 0;
  public int x;
  public int y;
  public boolean isAutoSpin;
  public SoundManager soundManager;
  public boolean spinning;
  public Bitmap blackout, frame;
  public Hashtable nameFile;
  public Wheel[] gameField;
  public ArrayList<Integer> allSymbols;
  public int scatterID;
  /**
   * Number of visible rows; init sizes the reel area to this many symbol heights.
   */
  public int lengthVisibleSlotField;
  Context context;
  SlotView sv;
  int[] posEx;
  int wheelWidth, wheelHeight;
  Timer timer;
  int totalWin = 0;
  /**
   * Stop position of each reel on its wheelsElements strip, seeded to 0 for five reels; fillWheel
   * reads the old value and stores the new one.
   */
  ArrayList currentPositions = new ArrayList();
  int r;
  boolean isLinePressed;
  Shadow shadowSprites;
  /**
   * Horizontal gap in pixels between reels, 3 instead of 2 on big-resolution screens; init and the
   * expand overlays both step reels by wheelWidth + stepWheel.
   */
  int stepWheel = 2;
  int lengthWheel;
  Random rnd;
  String extraBonus;
  Vector<ExpandAnimationListener> expandAnimations;
  /**
   * Maps column to the row where an expanding special symbol first stopped; built in endSpin
   * through _tracePositions, used by the field-win pass of calculateWin and then dropped.
   */
  HashMap initialExpandablePositions;

  /**
   * Index into winningLines of the entry showWin is displaying; -1 before the first step.
   */
  int currentKey;
  int column;

  public LineButton vLine;
  /**
   * Entries of [line index or -1 for field wins, pay multiplier, bet basis name from the paytable,
   * win type, list of cell numbers]; non-null while a win display is running.
   */
  ArrayList winningLines;
  BlinkingLayer blinkingLayer;
  ArrayList scatterSprites;
  public ArrayList<Bitmap> btmScatter;
  /**
   * Number of running expand animations; each ExpandAnimationListener raises it, expansionEnded
   * lowers it, and reaching zero triggers scoring.
   */
  volatile int expandedSpritesCount;
  Object expandedSprites;
  
  int count_luxor = -1;

  /**
   * Only sets up containers and the reel gap; the reel views are built later by init, once
   * nameFile, allSymbols, x and y are filled in.
   */
  public WheelField(Context context, SlotView sv) {
    currentPositions.add(0);
    currentPositions.add(0);
    currentPositions.add(0);
    currentPositions.add(0);
    currentPositions.add(0);
    lengthVisibleSlotField = 3;
    btmScatter = new ArrayList<Bitmap>();
    allSymbols = new ArrayList<Integer>();
    shadowSprites = new Shadow();
    blinkingLayer = new BlinkingLayer();
    rnd = new Random();
    expandAnimations = new Vector<ExpandAnimationListener>();
    posEx = new int[2];
    this.context = context;
    this.sv = sv;

    if (SlotsMain.isBigRes) {
      stepWheel = 3;
    }
  }

  /**
   * @return the statusOfGame
   */
  @Override
  public boolean getStatusOfGame() {
    // Busy while auto-spin is on or the reels are turning.
    return isAutoSpin || spinning;
  }

  /**
   * Turning auto-spin on greys both the auto-spin and spin buttons; turning it off restores their
   * active look.
   */
  void setAutoSpin(boolean set) {
    this.isAutoSpin = set;
    if (isAutoSpin) {
      SlotView.ButtonName.AutoSpinButton.button.setBackgroundDrawable(SlotView.ButtonName.AutoSpinButton.btDrawableInactive);
      SlotView.ButtonName.SpinButton.button.setBackgroundDrawable(SlotView.ButtonName.SpinButton.btDrawableInactiveDis);
    } else {
      SlotView.ButtonName.AutoSpinButton.button.setBackgroundDrawable(SlotView.ButtonName.AutoSpinButton.btDrawableActive);
      SlotView.ButtonName.SpinButton.button.setBackgroundDrawable(SlotView.ButtonName.SpinButton.btDrawableActive);
    }
  }

  /**
   * Dims every visible cell except those in exceptSprites and clears the shadow flag on the
   * excepted ones; cells are visited as column i, row t and numbered i + t*5 to match the
   * paylines.
   */
  public void makeShadow(ArrayList<Integer> exceptSprites) {
    shadowSprites.cleanup();
    isLinePressed = true;
    for (int i = 0; i < gameField.length; i++) {
      for (int t = 0; t < 3; t++) {
        int num = i + t * 5;
        boolean found = false;
        for (int z = 0; z < exceptSprites.size(); z++) {
          if (num == exceptSprites.get(z)) {
            found = true;
            gameField[i].slotsView[t].isShadow = false;
          }
        }
        if (!found) {
          shadowSprites.add(gameField[i].slotsView[t]);
        }
      }
    }
    shadowSprites.draw();
  }

  /**
   * The body runs once, guarded by gameField being null. Reel size comes from the bitmap of the
   * first symbol, so all symbol bitmaps are taken to share that size; with 5 reels of 100-pixel
   * symbols and a gap of 2, the area is 510 by 300 pixels.
   */
  public void init() {
    if (gameField == null) {

      gameField = new Wheel[sv.gameModel.wheelsElements.size()];

      soundManager = new SoundManager(sv);
      soundManager.initSounds(context, sv.gameModel.wheelsElements.size());

      wheelWidth = ((Bitmap) nameFile.get(allSymbols.get(0))).getWidth();
      wheelHeight = ((Bitmap) nameFile.get(allSymbols.get(0))).getHeight();
      sv.flWheel = new FrameLayout(sv.getApplicationContext());
      sv.flWheel.setPadding(0, 0, 0, 0);
      FrameLayout.LayoutParams flLayout = new FrameLayout.LayoutParams(sv.gameModel.wheelsElements.size() * (wheelWidth + stepWheel), wheelHeight * lengthVisibleSlotField);
      flLayout.gravity = Gravity.LEFT | Gravity.TOP;
      flLayout.setMargins(x, y, 0, 0);
      sv.flWheel.setLayoutParams(flLayout);

      // Tapping the reel area starts a spin like the spin button does; makeSpin ignores the tap
      // while spinning.
      sv.flWheel.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          makeSpin();
        }
      });

      int dx = 0;
      int ddx = wheelWidth + stepWheel;
      // Reel i is placed at i*(wheelWidth + stepWheel) within the reel area.
      for (int i = 0; i < sv.gameModel.wheelsElements.size(); i++) {
        gameField[i] = new Wheel(i, this, dx, 0);
        dx += ddx;
      }
      sv.fLayout.addView(sv.flWheel);
    }
  }

  /**
   * Each row is one payline: five cell numbers, one per column in order, where cell = row*5 +
   * column. The row index is the line number shown to the player minus one.
   */
  static final int[][] _lineForKey = {
    {5, 6, 7, 8, 9},
    {10, 11, 12, 13, 14},
    {0, 1, 2, 3, 4},
    {10, 6, 2, 8, 14},
    {0, 6, 12, 8, 4},
    {10, 11, 7, 3, 4},
    {0, 1, 7, 13, 14},
    {5, 11, 7, 3, 9},
    {5, 1, 7, 13, 9},
    {10, 6, 12, 8, 14},
    {0, 6, 2, 8, 4},
    {10, 6, 7, 8, 9},
    {0, 6, 7, 8, 9},
    {5, 6, 12, 13, 14},
    {5, 6, 2, 3, 4},
    {5, 11, 12, 13, 14},
    {5, 1, 2, 3, 4},
    {10, 11, 12, 13, 9},
    {0, 1, 2, 3, 9},
    {0, 1, 7, 3, 4},
    {10, 11, 7, 13, 14}
  };
  /**
   * Boxed copy of the table, so calculateWin and showWin can read cells with get and hand whole
   * lines to makeFrame.
   */
  public static ArrayList<ArrayList> lineForKey = new ArrayList<ArrayList>();
  static {
    for (int i = 0; i < _lineForKey.length; i++) {
      ArrayList lineItems = new ArrayList();
      lineForKey.add(lineItems);
      for (int j = 0; j < _lineForKey[i].length; j++) {
        lineItems.add(_lineForKey[i][j]);
      }
    }
  }
  /**
   * WIN_TYPE_* tags the kind of win stored at entry index 3. BONUS_TYPE_* names the bet basis that
   * the paytable puts first in each pay entry: "bet" pays on the total bet and "line" on the
   * per-line bet.
   */
  static String WIN_TYPE_LINE = "line", WIN_TYPE_ALL = "all";
  static String BONUS_TYPE_ALL = "bet", BONUS_TYPE_LINE = "line";
  /**
   * Names that a paytable entry's third element can carry into extraBonus; showWin acts on the
   * free spins, pyramid and empires names.
   */
  static String FREE_SPINS_BONUS = "freeSpins", PYRAMID_BONUS = "pyramid", EMPIRES_BONUS = "empires",
  RED_DRAGON_BONUS="redDragonBonus", CHAMPAIN_BONUS="champain", FRIZE_BONUS="prize";

  /**
   * Scores the stopped grid in three passes: paylines, whole-field counts, then the credit total,
   * and finally starts the win display. The paytable maps symbol to win type to count to [bet
   * basis, multiplier, optional bonus name].
   */
  void calculateWin() {
    // check win according to lines
    winningLines = new ArrayList();
    // Only the first currentNumberOfLines paylines, the ones the player bet on, are checked.
    for (int i = 0; i < sv.gamestate.currentNumberOfLines; i++) {
      ArrayList line = lineForKey.get(i);
      // Run length so far along the line, wilds included.
      Integer currentNumberRepeatingKeys = 0;
      int wincoef = 1;
      // Candidate symbols that can still win from the left. finishedElements records, for each
      // symbol that stopped matching, how long its run was.
      HashSet<Integer> availElements = new HashSet<Integer>(allSymbols);
      HashMap<Integer, Object> finishedElements = new HashMap<Integer, Object>();
      // Stays true until a plain symbol drops a candidate, meaning the line so far holds only
      // wilds.
      boolean allWildsBefore = true;
      Integer wildSymbol = null;
      for (int k = 0; k < sv.gameModel.wheelsElements.size(); k++) {
        //if totaly full wins no longer apply.
        if (availElements.size() == 0) {
          break;
        }
        //get new key
        Integer key = null;
        if(k != sv.gameModel.wheelsElements.size()) {
            int cellNumber = (Integer)line.get(k);
            int column = cellNumber % 5;
            int row = cellNumber / 5;
            key = getSymbol(column, row);
        }
        // A special symbol acts as a wild when props[0] is 1 and props[7] fits the mode: 0 always,
        // 1 only in the base game, 2 only during free spins. props[4] lists the symbols it can't
        // stand in for and props[2] is its multiplier.
        ArrayList wildCard = (ArrayList) sv.gameModel.specialSymbols.get(key);
        if (wildCard != null && 1 == ((Integer) wildCard.get(0)) &&
                (((Integer) wildCard.get(7)) == 0 ||
                (!sv.freeSpins && ((Integer) wildCard.get(7)) == 1) ||
                (sv.freeSpins && ((Integer) wildCard.get(7)) == 2))) {

          //wild features
          wildSymbol = key;
          // Symbols the wild can't stand in for end their run here, with the length reached before
          // this column.
          for (Integer exceptKey : (ArrayList<Integer>) wildCard.get(4)) {
            if (availElements.contains(exceptKey)) {
              availElements.remove(exceptKey);
              finishedElements.put(exceptKey, currentNumberRepeatingKeys);
            }
          }
          // The wild extends the run and sets the multiplier only if some candidate survives.
          if (availElements.size() != 0) {
            wincoef = (Integer) wildCard.get(2);
            currentNumberRepeatingKeys++;
          }
        } else {
          //check prev ketys with availElements
          for (Integer key1 : new HashSet<Integer>(availElements)) {
            if (!key1.equals(key)) {
              availElements.remove(key1);
              if (allWildsBefore) {
                allWildsBefore = false;
              } else {
                finishedElements.put(key1, currentNumberRepeatingKeys);
              }
            }
          }
          currentNumberRepeatingKeys++;
        }
      }
      Log.i("Integer", "allWildsBefore:"+allWildsBefore+" len:"+availElements.size()+ "containsKey="+availElements);
      // Symbols still matching at the end ran the whole walk; skipped while the line holds only
      // wilds.
      for (Integer key : availElements) {
        if (!allWildsBefore) {
            Log.i("Integer", "containsKey="+key);
          finishedElements.put(key, currentNumberRepeatingKeys);
        }
      }
      // A line of only wilds pays as the wild symbol over its full count.
      if (allWildsBefore) {
        finishedElements.put(wildSymbol, currentNumberRepeatingKeys);
      }
      // During free spins with an expanding free-game symbol, that symbol scores by how many cells
      // of the line hold it, anywhere on the line rather than only in a left run; this count
      // replaces any run recorded for it.
      if(sv.freeSpins && sv.freeGameExpandable != null) {
        currentNumberRepeatingKeys = 0;
        for (int k = 0; k < sv.gameModel.wheelsElements.size(); k++) {
          //get new key
          Integer key = null;
          if(k != sv.gameModel.wheelsElements.size()) {
              int cellNumber = (Integer)line.get(k);
              int column = cellNumber % 5;
              int row = cellNumber / 5;
              key = getSymbol(column, row);
          }
          if(key.equals(sv.freeGameExpandable)) {
            currentNumberRepeatingKeys++;
          }
        }
        finishedElements.put(sv.freeGameExpandable, currentNumberRepeatingKeys);
      }
      int currentBonus = -1;
      Object bestKey = null;
      Object bestLineIndex = null;
      // Picks the symbol whose paytable entry for its count pays the highest multiplier; because
      // the comparison is strict, a tie keeps the first one found. Any matched entry with a third
      // element sets extraBonus, even when it is not the best pay.
      for (Object key : finishedElements.keySet()) {
        HashMap payId = (HashMap) sv.gameModel.paytable.get(key);
        if (payId != null) {
          HashMap payType = (HashMap) payId.get(WIN_TYPE_LINE);
          if (payType != null) {
            Object payCount = finishedElements.get(key);
            if(payCount instanceof String) {
              payCount = Integer.parseInt((String)payCount);
            }
            ArrayList<Object> winLine = (ArrayList<Object>) payType.get(payCount);
            if (winLine != null) {
              if (currentBonus < (Integer) winLine.get(1)) {
                currentBonus = (Integer) winLine.get(1);
                bestKey = key;
                bestLineIndex = winLine.get(0);
              }
              if(winLine.size() == 3)
                extraBonus = (String)winLine.get(2);
            }
          }
        }
      }
      // The win cells are the free-game symbol's cells on the line when it is the best symbol
      // during free spins; otherwise they are the first N cells of the line for a run of N.
      if (bestKey != null) {
        ArrayList winSequence = new ArrayList();
        if(sv.freeSpins && sv.freeGameExpandable != null && bestKey.equals(sv.freeGameExpandable)) {
          for (int k = 0; k < sv.gameModel.wheelsElements.size(); k++) {
            Integer key = null;
            if(k != sv.gameModel.wheelsElements.size()) {
                int cellNumber = (Integer)line.get(k);
                int column = cellNumber % 5;
                int row = cellNumber / 5;
                key = getSymbol(column, row);
            }
            if(key.equals(sv.freeGameExpandable)) {
              winSequence.add(line.get(k));
            }
          }

        } else {
          for (int z = 0; z < (Integer) finishedElements.get(bestKey); z++) {
            winSequence.add(line.get(z));
          }
        }
        ArrayList seq = new ArrayList();
        seq.add(i);
        // Free spins multiply the line pay by freeGame[1], and the wild multiplier applies on top;
        // for example, a pay of 5 with freeGame[1] of 2 and a wild multiplier of 3 stores 30.
        if (sv.freeSpins) {
          currentBonus *= (Integer) sv.gameModel.freeGame.get(1);
        }
        seq.add(currentBonus * wincoef);
        seq.add(bestLineIndex);
        seq.add(WIN_TYPE_LINE);
        seq.add(winSequence);
        winningLines.add(seq);
      }
    }

    // Field wins: groups the visible cells by symbol, so a symbol's count is how many grid cells
    // show it, wherever they are.
    HashMap<Integer, ArrayList> fieldWins = new HashMap<Integer, ArrayList>();
    for(int cellNumber=0; cellNumber < 3*5; cellNumber++) {
        int column = cellNumber % 5;
        if(column >= sv.gameModel.wheelsElements.size())
            continue;
        int row = cellNumber / 5;
        Integer key = getSymbol(column, row);
        ArrayList fieldWin = fieldWins.get(key);
        if(fieldWin == null) {
            fieldWin = new ArrayList();
            fieldWins.put(key, fieldWin);
        }
        fieldWin.add(cellNumber);
    }

    // The first qualifying wild in each column (setting k to 10 ends the row loop) adds its cell
    // to every other symbol's group unless that symbol is in its except list. For an expanding
    // wild, with props[1] of 1, the row used is where it first stopped, taken from
    // initialExpandablePositions, because expansion may have copied it into other rows.
    for (int i = 0; i < sv.gameModel.wheelsElements.size(); i++) {
        for (int k = 0; k < 3; k++) {
          Integer key = getSymbol(i, k);
          ArrayList wildCard = (ArrayList) sv.gameModel.specialSymbols.get(key);
          if (wildCard != null && 1 == ((Integer) wildCard.get(0)) &&
                  (sv.freeSpins || ((Integer) wildCard.get(7)) != 2) &&
                  (!sv.freeSpins || ((Integer) wildCard.get(7)) != 1)) {
              int y = k;
              if(1 == ((Integer) wildCard.get(1))) {
                  y = (Integer)initialExpandablePositions.get(i);
              }
              for (Integer fieldKey : fieldWins.keySet()) {
                  if (!key.equals(fieldKey)) {
                      boolean excepted = false;
                      for (Object o: (Iterable)wildCard.get(4)) {
                          if(o.equals(fieldKey)) {
                              excepted = true;
                          }
                      }
                      if(!excepted) {
                          ArrayList fieldWin = fieldWins.get(fieldKey);
                          fieldWin.add(y*5+i);
                      }
                  }
              }
              k = 10;
          }
      }
    }
    // Cleared so the next endSpin builds a fresh map.
    initialExpandablePositions = null;

    // Pays each group through the paytable's "all" table by its size; these entries get line index
    // -1. The free-spin multiplier is skipped in the nonstop game.
    for (Integer key : fieldWins.keySet()) {
        HashMap payId = (HashMap) sv.gameModel.paytable.get(key);
        if (payId != null) {
            HashMap payType = (HashMap) payId.get(WIN_TYPE_ALL);
            if (payType != null) {
                ArrayList winSequence = fieldWins.get(key);
                ArrayList winLine = (ArrayList) payType.get(winSequence.size());
                if (winLine != null) {
                    ArrayList seq = new ArrayList();
                    seq.add(-1);
                    int currentBonus = (Integer) winLine.get(1);
                    if(sv.freeSpins && !isNonStopFreeSpins()) {
                        currentBonus *= (Integer) sv.gameModel.freeGame.get(1);
                    }
                    seq.add(currentBonus);
                    seq.add(winLine.get(0));
                    seq.add(WIN_TYPE_ALL);
                    seq.add(winSequence);
                    winningLines.add(seq);
                    if(winLine.size() == 3)
                        extraBonus = (String)winLine.get(2);
                }
            }
        }
    }

    // Converts each entry's multiplier to credits by its bet basis and adds the total to the
    // balance before the display starts; showWin reports it and refreshes the credits later.
    totalWin = 0;
    for (int i = 0; i < winningLines.size(); i++) {
      ArrayList winLine = (ArrayList) winningLines.get(i);
      int currentWin = 0;
      if (BONUS_TYPE_ALL.compareTo((String) winLine.get(2)) == NSOrderedSame) {
        currentWin = (Integer) winLine.get(1) * sv.gamestate.getTotalBet();
      }
      if (BONUS_TYPE_LINE.compareTo((String) winLine.get(2)) == NSOrderedSame) {
        currentWin = (Integer) winLine.get(1) * sv.gamestate.getCurrentBet();
      }
      totalWin += currentWin;
    }
    sv.gamestate.currentCredits += totalWin;
    // Set to -1 so the first showWin call shows entry 0.
    currentKey = -1;
    showWin();
  }

  /**
   * Resets the per-spin special symbol count and removes the line button, shadow and frame
   * highlighting; makeSpin calls it before each spin and showWin when the display ends.
   */
  void cleanField() {
    sv.specialSymbolsCount = 0;
    if(vLine != null) vLine.setOff();
    shadowSprites.cleanup();
    blinkingLayer.cleanup();
  }

  /**
   * Replaces the framed cells: cells holding the scatter symbol go to the scatter list and the
   * others to the normal list, each blinking for the given duration.
   */
  void makeFrame(ArrayList frameSpritesToSet, long seconds) {

    blinkingLayer.cleanup();
    scatterSprites = new ArrayList();
    for (int i = 0; i < frameSpritesToSet.size() && i < gameField.length; i++) {
      int cellNumber = (Integer)frameSpritesToSet.get(i);
      int column = cellNumber % 5;
      int row = cellNumber / 5;
      gameField[column].slotsView[row].isFrame = true;
      int spriteId = gameField[column].slotsView[row]._pos;
      boolean isScatter = scatterID == spriteId;
      gameField[column].slotsView[row].duration = seconds;

      if(isScatter) {
        blinkingLayer.addScatter(gameField[column].slotsView[row], seconds);
      } else {
        blinkingLayer.add(gameField[column].slotsView[row], seconds);
      }
    }
    blinkingLayer.draw();
  }

  /**
   * Holds the sprites currently framed so cleanup can reset them; draw and cleanup both invalidate
   * the sprites so they redraw.
   */
  class BlinkingLayer {
    ArrayList<DrawableAnim> blinkingLayer = new ArrayList<DrawableAnim>();
    ArrayList<DrawableAnim> scatterSprites = new ArrayList<DrawableAnim>();

    void add (DrawableAnim da, long duration)
    {
      da.isFrame = true;
      da.duration = duration;
      blinkingLayer.add(da);
    }
    void addScatter (DrawableAnim da, long duration)
    {
      da.isFrame = true;
      da.isScatter = true;
      da.duration = duration;
      scatterSprites.add(da);
    }

    void draw()
    {
      for(DrawableAnim da: blinkingLayer)
          da.invalidateSelf();
      for(DrawableAnim da: scatterSprites)
          da.invalidateSelf();
    }

    /**
     * Resets and redraws every framed sprite, then forgets them, so the next makeFrame starts from
     * none.
     */
    void cleanup()
    {
      for(DrawableAnim da: blinkingLayer) {
        da.resetParam();
        da.invalidateSelf();
      }
      blinkingLayer.clear();

      for(DrawableAnim da: scatterSprites) {
        da.resetParam();
        da.invalidateSelf();
      }
      scatterSprites.clear();
    }
  }

  /**
   * Tracks dimmed sprites; cleanup clears their flag and redraws them.
   */
  class Shadow {
    ArrayList<DrawableAnim> shadow = new ArrayList<DrawableAnim>();

    void add (DrawableAnim da)
    {
      da.isShadow = true;
      shadow.add(da);
    }

    void draw()
    {
      for(DrawableAnim da: shadow)
          da.invalidateSelf();
    }

    void cleanup()
    {
      for(DrawableAnim da: shadow) {
        da.isShadow = false;
        da.invalidateSelf();
      }
      shadow.clear();
    }
  }

  /**
   * Base strip length in sprites for reel 0 in fillWheel.
   */
  static final int MIN_WHEEL_SCROLL = 14;
  static final int ADDITIONAL_SPRITE_PER_WHEEL = 3;
  /**
   * Display time in milliseconds per highlighted win: SHORT when several wins cycle, LONG for a
   * single win.
   */
  static final int LONG_ANIMATIONS = 2800;
  static final int SHORT_ANIMATIONS = 1300;

  /**
   * One step of the win display, run first from calculateWin and then by a repeating timer on the
   * UI thread. Each call advances currentKey and highlights that entry; the call after the last
   * entry runs the finishing branch.
   */
  void showWin() {
    if (sv.isDestroyed) {
      return;
    }
    currentKey++;
    // No wins and no bonus means the spin is over at once.
    if(extraBonus == null && (winningLines == null || winningLines.size() == 0))
      spinning = false;
    // Finishing branch; with no wins it is reached at once, because currentKey 0 equals the empty
    // size.
    if (winningLines.size() == currentKey) {
      winningLines = null;
      cleanField();
      // A total is shown and the timer stopped only if at least one win was displayed. With a
      // pending bonus, spinning stays true here.
      if (currentKey > 0) {
        if (timer != null) {
          timer.cancel();
        }
        timer = null;
        sv.alertText.setText(String.format("Total win %d credits", totalWin));
        if (extraBonus == null) {
        spinning = false;
        }
      }
      sv.alertText.invalidate();
      // The empires bonus holds back the credit refresh; its card game is given totalWin.
      if(extraBonus == null || !extraBonus.equals(EMPIRES_BONUS))
        sv.updateCredits();
      // Zero credits ends the game: the game id is cleared and the game-over layout replaces the
      // screen, and its back button closes the activity.
      if (sv.gamestate.currentCredits == 0) {
        SlotsMain._SlotsMain.gameID = null;
        sv.setContentView(R.layout.gameover);
        sv.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

          public void onClick(View v) {
            sv.finishActivity(1);
            sv.finish();
          }
        });
        //show game over screen
      } else {
        if(extraBonus != null) {
          sv.musicPlay = true;
          // Winning free spins ends the current spin and, depending on the autospin settings,
          // stops auto-spin.
          if (extraBonus.equals(FREE_SPINS_BONUS)) {
            spinning = false;
            //exit from autoplay
            if(Preferences.getInstance().propertyForAutospinSettings.isFreeSpinsWon) {
              isAutoSpin = false;
            }
            // First trigger: grants freeGame[0] spins and builds a random three-symbol column for
            // each free reel from a start below size - 5, taken in the order start+2, start+1,
            // start. With more than two freeGame values, auto-spin is turned off and a FreeSpin
            // activity opens with request code 333.
            if (!sv.freeSpins) {
              sv.freeSpins = true;
              sv.freeSpinsLeft = (Integer) sv.gameModel.freeGame.get(0);
              sv.currentFreePositions = new ArrayList();
              sv.currentFreeGameField = new ArrayList();
              for (int i = 0; i < sv.gameModel.freeWheelsElements.size(); i++) {
                sv.currentFreePositions.add(0);
                ArrayList wheel = (ArrayList) sv.gameModel.freeWheelsElements.get(i);
                ArrayList gameColumn = new ArrayList(3);
                sv.currentFreeGameField.add(gameColumn);
                int start = arc4random() % (wheel.size() - 5);
                for (int k = 2; k > -1; k--) {
                  gameColumn.add(wheel.get(start + k));
                }
              }
              updatePositions();
              if(sv.gameModel.freeGame.size() > 2) {
                setAutoSpin(false);
                Intent gi = new Intent(sv, FreeSpin.class);
                sv.startActivityForResult(gi, 333);
              }
            } else if(isNonStopFreeSpins()) {
              sv.freeSpinsLeft += 30;
              sv.gameModel.freeGame.set(1,2);
            } else {
              sv.freeSpinsLeft += (Integer)sv.gameModel.freeGame.get(0);
            }
            sv.setAlertText(String.format("Free spins left %d", sv.freeSpinsLeft));
          }
          if (extraBonus.equals(PYRAMID_BONUS)) {
            setAutoSpin(false);
            Intent gi = new Intent(sv, Pyramid.class);
            sv.startActivityForResult(gi, 444);
          }
          if (extraBonus.equals(EMPIRES_BONUS)) {
            setAutoSpin(false);
            // The card bonus opens one second later, and only if the view still exists.
            sv._ll.postDelayed(new Runnable() {

              public void run() {
                if (!sv.isDestroyed) {
                  sv.totalWin = totalWin;
                  Intent gi = new Intent(sv, CardBonus.class);
                  sv.startActivityForResult(gi, 444);
                }
              }
            }, 1000);
          }
        }
        // Free spins end when none are left; the nonstop game's multiplier goes back to 1 and the
        // free-game state is cleared.
        if (sv.freeSpins && sv.freeSpinsLeft <= 0) {
          if(isNonStopFreeSpins()) {
              sv.gameModel.freeGame.set(1,1);
          }
          sv.freeSpins = false;
          sv.freeGameExpandable = null;
          sv.currentFreeGameField = null;
          sv.currentFreePositions = null;
          sv.setAlertText("Free spins left 0");
        }
        // Auto-spin stop rules: any win, a single win above the limit, or a balance that rose or
        // fell by more than the set amount since balanceInTheSaveTime. Example: a saved balance of
        // 1000, a current one of 1600 and a maxBalance of 500 stop it, since 600 > 500.
        if(Preferences.getInstance().propertyForAutospinSettings.isWinOccurs && totalWin > 0) {
            isAutoSpin = false;
        }
        if(Preferences.getInstance().propertyForAutospinSettings.isSingleWinExceeds && totalWin > Preferences.getInstance().propertyForAutospinSettings.singleWinExceeds) {
            isAutoSpin = false;
        }
        if(Preferences.getInstance().propertyForAutospinSettings.isMaxBalance
                && (sv.gamestate.currentCredits - Preferences.getInstance().propertyForAutospinSettings.balanceInTheSaveTime) > Preferences.getInstance().propertyForAutospinSettings.maxBalance) {
            isAutoSpin = false;
        }
        if(Preferences.getInstance().propertyForAutospinSettings.isMinBalance
                && (Preferences.getInstance().propertyForAutospinSettings.balanceInTheSaveTime - sv.gamestate.currentCredits) > Preferences.getInstance().propertyForAutospinSettings.minBalance) {
            isAutoSpin = false;
        }
        // The next auto spin fires after one second and checks the flag again, so turning
        // auto-spin off in that gap cancels it.
        if (isAutoSpin) {
            sv._ll.postDelayed(new Runnable() {

              public void run() {
                if (isAutoSpin)
                  makeSpin();
              }
            }, 1000);
        } else {
          SlotView.ButtonName.AutoSpinButton.button.setBackgroundDrawable(SlotView.ButtonName.AutoSpinButton.btDrawableActive);
        }
      }
      return;
    }
    // First step only: starts the repeating timer, 1500 ms apart for several wins or 3000 ms for
    // one, and plays a win sound chosen by count: one win, two to four, or five and more.
    if (currentKey == 0) {
      if (timer == null) {
        timer = new Timer();
      }
      if(winningLines.size() > 1) {
        timer.schedule(new TimerTask() {

              @Override
              public void run() {
                sv.runOnUiThread(new Runnable() {

                  public void run() {
                    showWin();
                  }
                });
              }
            }, SHORT_ANIMATIONS + 200, SHORT_ANIMATIONS + 200);
      } else {
        timer.schedule(new TimerTask() {

              @Override
              public void run() {
                sv.runOnUiThread(new Runnable() {

                  public void run() {
                    showWin();
                  }
                });
              }
            }, LONG_ANIMATIONS + 200, LONG_ANIMATIONS + 200);
      }
      if (sv.isSoundOn) {
        if (winningLines.size() == 1) {
          if(sv.soundWin1 != null)
          {
            sv.soundWin1.seekTo(0);
            sv.soundWin1.start();
          }
        } else if (winningLines.size() < 5) {
          if(sv.soundWin2 != null)
          {
            sv.soundWin2.seekTo(0);
            sv.soundWin2.start();
          }
        } else {
          if(sv.soundWin3 != null)
          {
            sv.soundWin3.seekTo(0);
            sv.soundWin3.start();
          }
        }
      }
    }
    // Cell lists from index 4 on are merged; entries hold one list there.
    ArrayList winLine = (ArrayList) winningLines.get(currentKey);
    ArrayList showElements = new ArrayList();
    for (int i = 4; i < winLine.size(); i++) {
      showElements.addAll((ArrayList)winLine.get(i));
    }
    int currentWin = 0;
    long duration;
    if(winningLines.size() > 1) 
      duration = SHORT_ANIMATIONS;
    else
      duration = LONG_ANIMATIONS;
    // For the "bet" basis the exact win cells are framed; for the "line" basis the whole five-cell
    // payline is framed, while in both cases only the win cells stay undimmed.
    if (BONUS_TYPE_ALL.compareTo((String) winLine.get(2)) == NSOrderedSame) {
      currentWin = (Integer) winLine.get(1) * sv.gamestate.getTotalBet();

      makeFrame(showElements, duration);

      makeShadow(showElements);

    }
    if (BONUS_TYPE_LINE.compareTo((String) winLine.get(2)) == NSOrderedSame) {
      currentWin = (Integer) winLine.get(1) * sv.gamestate.getCurrentBet();
      makeFrame(lineForKey.get((Integer) winLine.get(0)), duration);
      makeShadow(showElements);

    }

    // Field wins are labelled as such; line numbers are shown counting from 1.
    if (currentWin > 0) {
      if (((Integer) winLine.get(0)) == -1) {
        sv.alertText.setText(String.format("Field wins %d credits", currentWin));
      } else {
        sv.alertText.setText(String.format("Line %d wins %d credits", ((Integer) winLine.get(0)) + 1, currentWin));
      }
    }

  }

  /**
   * Starts a spin unless one is running.
   */
  public void makeSpin() {
    if (spinning) {
      return;
    }
    // A running win display is cut short by moving currentKey to the last index, so one showWin
    // call lands on the finishing branch. If that leaves a bonus pending, this tap only clears
    // extraBonus and does not spin.
    if(winningLines != null)//showWin called!
    {
      if(timer != null) {
        timer.cancel();
        timer = null;
      }
      
      currentKey = winningLines.size() - 1;
      showWin();
      if(extraBonus != null) {
        extraBonus = null;
        return;
      }
    }
    extraBonus = null;
    // Checked before cleanField, so a refused spin leaves the grid as it is; it also ends
    // auto-spin.
    if (sv.gamestate.getTotalBet() > sv.gamestate.currentCredits) {
      sv.setAlertText("Not enough credits");
      isAutoSpin = false;
      SlotView.ButtonName.AutoSpinButton.button.setBackgroundDrawable(SlotView.ButtonName.AutoSpinButton.btDrawableActive);
      return;
    }
    cleanField();
    spinning = true;
    // The base game charges the total bet; a free spin costs nothing and counts down, with the
    // alert showing the count before this spin is used.
    if (!sv.freeSpins) {
      sv.gamestate.currentCredits -= sv.gamestate.getTotalBet();
    } else {
      sv.setAlertText(String.format("Free spins left %d", sv.freeSpinsLeft));
      sv.freeSpinsLeft--;
    }
    sv.alertText.invalidate();
    sv.updateCredits();
    // All strips are filled before any reel rolls.
    for (int i = 0; i < sv.gameModel.wheelsElements.size(); i++) {
      fillWheel(i);
    }
    isLinePressed = false;
    for (int wheelIndex = 0; wheelIndex < gameField.length; wheelIndex++) {
      gameField[wheelIndex].rollWheel();
    }
  }

  void _DEBUG_BONUS() {
  }

  /**
   * Divisor that turns an arc4random draw into a fraction for countProbability.
   */
  static final double ARC4RANDOM_MAX = 0x80000000l; // 2^31, since arc4random() is never negative

  /**
   * Random int passed through Math.abs; callers reduce it with % to an index.
   */
  int arc4random() {
    return Math.abs(rnd.nextInt());
  }

  /**
   * Picks an index by cumulative weights: sums the weights until the running sum reaches the drawn
   * fraction. Example: weights 0.2, 0.5 and 0.3 with a draw of 0.6 stop at index 1, since 0.2 <
   * 0.6 <= 0.7; the range curMin..curMax stays at that one index, so 1 is returned. A draw above
   * the total leaves the range at 0..0.
   */
  int countProbability(ArrayList probabilities) {
    double val = arc4random() / ARC4RANDOM_MAX;
    int curMin = 0, curMax = 0;
    double curMaxValue = 0;

    for (int i = 0; i < probabilities.size(); i++) {
      double current = (Double) probabilities.get(i);
      curMaxValue += current;
      if (val <= curMaxValue) {
        curMin = i;
        curMax = i;
        double compare = curMaxValue;
        double currentTmp = 0;
        for (int k = i + 1; k < probabilities.size(); k++) {
          compare += currentTmp;
          if (compare != curMaxValue) {
            curMax = k - 1;
            break;
          }
        }
        break;
      }
    }
    int i;
    try {
      i = arc4random() % (curMax - curMin + 1) + curMin;
      if (i >= probabilities.size()) {
        i = probabilities.size() - 1;
      }
    } catch (Exception e) {
      //sometimes division by zero. that is error!
      i = probabilities.size() - 1;
    }

    return i;
  }

  /**
   * Uniform stop position on the base strip, any index from 0 to size - 1.
   */
  int getRandPositionForWheel(int i) {

    ArrayList wheel = (ArrayList) sv.gameModel.wheelsElements.get(i);
    int wheelLength = wheel.size();
    int randRet = arc4random() % (wheelLength);

    return randRet;
  }


  /**
   * Stop position for the empires game: a random start, moved forward until the five symbols from
   * it hold few enough special symbols for the spin. The base game reads wheelsElements as the
   * strip; free spins read wheelsProbability.
   */
  int getNextPositionForWheel(int i) {
    ArrayList wheel;
    if (!sv.freeSpins) {
      wheel = (ArrayList) sv.gameModel.wheelsElements.get(i);
    } else {
      wheel = (ArrayList) sv.gameModel.wheelsProbability.get(i);
    }

    int wheelLength = wheel.size();

    int randRet = arc4random() % wheelLength;

    int prSize;
    if (!sv.freeSpins) {
      prSize = sv.gameModel.wheelsProbability.size();
    } else {
      prSize = sv.gameModel.freeWheelsProbability.size();
    }

    // shift the position until at most one special symbol falls into the five cells
    boolean search;
    // sv.specialSymbolsCount adds up over the stop positions of all wheels of a spin (fillWheel
    // takes back what its filler draws add) and is reset only in cleanField. So
    // once one special symbol is placed, every later window holding any special symbol is
    // rejected.
    do {
      search = false;
      int searchCount = 0;
      // A shift past the end wraps back to 0.
      if (randRet >= wheelLength || randRet < 0) {
        randRet = 0;
      }

      int one;
      int two;
      int three;
      int four;
      // Indices past the end wrap; with 20 symbols and randRet 18, the window is 18, 19, 0, 1, 2.
      if (randRet + 1 >= wheelLength) {
        one = randRet - wheelLength + 1;
      } else {
        one = randRet + 1;
      }

      if (randRet + 2 >= wheelLength) {
        two = randRet - wheelLength + 2;
      } else {
        two = randRet + 2;
      }

      if (randRet + 3 >= wheelLength) {
        three = randRet - wheelLength + 3;
      } else {
        three = randRet + 3;
      }

      if (randRet + 4 >= wheelLength) {
        four = randRet - wheelLength + 4;
      } else {
        four = randRet + 4;
      }
      int zero = (Integer) wheel.get(randRet);
      one = (Integer) wheel.get(one);
      two = (Integer) wheel.get(two);
      three = (Integer) wheel.get(three);
      four = (Integer) wheel.get(four);
      // The limit is checked after each special key, so once the count passes one, randRet
      // advances again for each key checked after that in the same pass.
      for (Integer key : sv.gameModel.specialSymbols.keySet()) {
        int iKey = key;
        if (iKey == zero) {
          searchCount++;
        }
        if (iKey == one) {
          searchCount++;
        }
        if (iKey == two) {
          searchCount++;
        }
        if (iKey == three) {
          searchCount++;
        }
        if (iKey == four) {
          searchCount++;
        }
        if (sv.specialSymbolsCount + searchCount > 1) {
          randRet++;
          search = true;
        }
      }
      // Only an accepted window adds its special symbols to the spin count.
      if (!search) {
        sv.specialSymbolsCount += searchCount;
      }
    } while (search);
    return randRet;
  }

  void updatePositions() {
    for (int i = 0; i < gameField.length; i++) {
      Wheel wheelSprites = gameField[i];
      int currentPosition;
      ArrayList wheel;
      if (sv.freeSpins) {
        currentPosition = (Integer)sv.currentFreePositions.get(i);
        wheel = (ArrayList) sv.gameModel.freeWheelsElements.get(i);
        ArrayList freeGameColumn = (ArrayList) sv.currentFreeGameField.get(i);
      } else {
        currentPosition = (Integer) currentPositions.get(i);
        wheel = (ArrayList) sv.gameModel.wheelsElements.get(i);
      }
    }
  }

  /**
   * True only during free spins of the game whose id is "nonstop".
   */
  boolean isNonStopFreeSpins() {
      return sv.freeSpins && sv.gameId.equals("nonstop");
  }

  /**
   * Fills reel i's scroll strip for a new spin. Each reel to the right gets 3 more sprites and so
   * scrolls longer: reel 0 uses 14, reel 4 uses 26. Slot 3 gets the symbol four past the old stop,
   * the last four slots get the symbols from the new stop on, and the slots in between get random
   * filler.
   */
  void fillWheel(final int i) {
    Wheel wheelSprites = gameField[i];
    int visibleFields = i * 3 + MIN_WHEEL_SCROLL;    //3 - is 3 rows
    int currentPosition;

    ArrayList wheel;
    int n, newPosition;
    DrawableAnim sprite;
    currentPosition = (Integer) currentPositions.get(i);
    wheel = (ArrayList) sv.gameModel.wheelsElements.get(i);
    int countUp = 4;
    // Wraps past the strip end; for example, 30 symbols and an old stop of 28 give index 2.
    n = currentPosition + countUp;
    if (n >= wheel.size()) {
      n -= wheel.size();
    }
    sprite = wheelSprites.slotsView[3];
    sprite._pos = (Integer) wheel.get(n);

    // The empires game limits special symbols per spin; other games draw uniformly.
    if(sv.gameId.equals(EMPIRES_BONUS))
    {
      newPosition = getNextPositionForWheel(i);
    }else{
      newPosition = getRandPositionForWheel(i);
    }

    // For reel 1, with 17 sprites, these are slots 13 to 16, showing newPosition to newPosition +
    // 3.
    for (int j = 0; j < countUp; j++) {
      n = newPosition + j;
      if (n >= wheel.size()) {
        n -= wheel.size();
      }
      sprite = wheelSprites.slotsView[visibleFields - countUp + j];
      sprite._pos = (Integer) wheel.get(n);
    }
    // Stored so the next spin's slot 3 continues from this stop.
    currentPositions.set(i, newPosition);
    
    // The middle of the strip is filler, drawn the same way as the stop position. Fillers never
    // stop in view, so their special symbols are not counted.
    int specialCount = sv.specialSymbolsCount;
    for (int j = countUp; j < visibleFields - countUp; j++) {
      sprite = wheelSprites.slotsView[j];
      if(sv.gameId.equals(EMPIRES_BONUS))
      {
          sprite._pos = (Integer) wheel.get(getNextPositionForWheel(i));
      }else{
          sprite._pos = (Integer) wheel.get(getRandPositionForWheel(i));
      }
    }
    sv.specialSymbolsCount = specialCount;
  }

  /**
   * One expansion of a special symbol from row z0 to row z0 + z1 on reel i: an overlay ImageView
   * showing the symbol slides there in 400 ms, and on arrival the symbol is written into the grid.
   */
  class ExpandAnimationListener implements Animation.AnimationListener {

    int i;
    int z1;
    int z0;
    int pos;
    ImageView iv;
    WheelField wf;

    public ExpandAnimationListener(WheelField wf, int i, int z0, int z1, int pos) {
      this.wf = wf;
      this.i = i;
      this.z1 = z1;
      this.z0 = z0;
      this.pos = pos;
      // Raised at creation so expansionEnded waits for this animation.
      wf.expandedSpritesCount++;
      iv = new ImageView(wf.sv.getApplicationContext());
      iv.setBackgroundDrawable(new DrawableAnim(wf, pos, 100, 100));
      iv.setPadding(0, 0, 0, 0);
      FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(wheelWidth, wheelHeight);
      fl.gravity = Gravity.LEFT | Gravity.TOP;
      // Rows are drawn bottom-up: row 0 sits two symbol heights below the top of the reel area and
      // row 2 at the top, so a positive z1 moves the overlay up.
      int yd = y+(wheelHeight*(2-z0));
      int xd = x + (wheelWidth + stepWheel) * i;
      fl.setMargins(xd, yd, 0, 0);
      iv.setLayoutParams(fl);
      wf.sv.fLayout.addView(iv);

      TranslateAnimation ta;
      ta = new TranslateAnimation(0.0f, 0.0f, 0.0f, -z1 * wheelHeight);
      ta.setDuration(400);
      ta.setFillAfter(true);
      ta.setAnimationListener(this);
      iv.startAnimation(ta);
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
      // The grid changes only after the animation, so scoring sees the expanded symbol.
      wf.gameField[i].slotsView[z0 + z1]._pos = pos;
      iv.setVisibility(View.INVISIBLE);
      wf.expansionEnded();
    }

    public void onAnimationRepeat(Animation animation) {
    }
  }

  /**
   * The last animation to finish removes every overlay and scores the spin. Synchronized with
   * endSpin, which resets the counter.
   */
  synchronized void expansionEnded() {
    expandedSpritesCount--;
    if (expandedSpritesCount == 0) {
      while (expandAnimations.size() > 0) {
        sv.fLayout.removeView(expandAnimations.firstElement().iv);
        expandAnimations.remove(expandAnimations.firstElement());
      }
      calculateWin();
    }
  }

  /**
   * Resets the counter before tracing because each new listener raises it. If nothing expands,
   * wins are calculated at once. Otherwise expansionEnded calls calculateWin.
   */
  synchronized void endSpin() {
    sv.alertText.setText("");
    expandedSpritesCount = 0;
    initialExpandablePositions = new HashMap();
    // Every special symbol is checked for expansion; each animation started raises the counter.
    for(Map.Entry<Integer, ArrayList> s: sv.gameModel.specialSymbols.entrySet()) {
      checkExpandableWithKey(s.getKey(), s.getValue());
    }
    // The free-game expandable symbol is checked with a minimal props list: index 1 set to expand
    // and an empty blocker list at index 3. With five elements, its neighbour rule at index 6 is
    // skipped.
    if(sv.freeSpins && sv.freeGameExpandable != null) {
      ArrayList special = new ArrayList();
      special.add("");
      special.add(1);
      special.add("");
      special.add(new ArrayList());
      special.add(null);
      checkExpandableWithKey(sv.freeGameExpandable, special);
    }
    if (expandedSpritesCount == 0) {
      expandedSprites = null;
      calculateWin();
    } else {
      // Scoring waits for the animations; only the expand sound starts here.
      if (sv.isSoundOn) {
        if(sv.soundexpand != null)
        {
          sv.soundexpand.seekTo(0);
          sv.soundexpand.start();
        }
      }
    }
  }

  /**
   * Symbol id at column i, row k, read from the reel's sprite.
   */
  Integer getSymbol(int i, int k)
  {
     return gameField[i].slotsView[k]._pos;
  }
  void setSymbol(int i, int k, int pos) {
     gameField[i].slotsView[k]._pos = pos;
  }

  /**
   * For each reel holding key in a visible row, expands it into the other two rows; if the key
   * shows more than once in a column, the highest matching row is used. Row 0 targets rows 1 and
   * 2, row 1 targets rows 0 and 2, and row 2 targets rows 1 and 0.
   */
  void _tracePositions(int key, ArrayList specialSymbolProps) {
    for (int i = 0; i < sv.gameModel.wheelsElements.size(); i++) {
      int z0 = -5, z1 = -5, z2 = -5;
      for (int k = 0; k < 3; k++) {
        if (key == getSymbol(i, k)) {
          z0 = k;
          if (k == 0) {
            z1 = 1;
            z2 = 2;
          }
          if (k == 1) {
            z1 = -1;
            z2 = 1;
          }
          if (k == 2) {
            z1 = -1;
            z2 = -2;
          }
        }
      }
      if (z0 == -5) {
        continue;
      }

      posEx[0] = i;
      posEx[1] = z0;
      // Remembered so field wins count the expanded symbol once, at the row where it stopped.
      initialExpandablePositions.put(i, z0);
      int check1 = getSymbol(i, z0 + z1);
      int check2 = getSymbol(i, z0 + z2);
      boolean canExpand1 = true, canExpand2 = true;
      // props[3] lists symbols that block expansion: a target row holding one keeps its symbol and
      // gets no animation.
      for (int h = 0; h < ((ArrayList) specialSymbolProps.get(3)).size(); h++) {
        if (check1 == (Integer) ((ArrayList) specialSymbolProps.get(3)).get(h)) {
          canExpand1 = false;
        }
        if (check2 == (Integer) ((ArrayList) specialSymbolProps.get(3)).get(h)) {
          canExpand2 = false;
        }
      }
      if (canExpand1) {
        expandAnimations.add(new ExpandAnimationListener(this, i, z0, z1, gameField[i].slotsView[z0]._pos));
      }
      if (canExpand2) {
        expandAnimations.add(new ExpandAnimationListener(this, i, z0, z2, gameField[i].slotsView[z0]._pos));
      }
    }
  }

  /**
   * Applies the expansion rules of one special symbol. With props[1] of 1 it expands vertically
   * within its reel. With props[6] of 1, when present, it is first copied into the same row of the
   * reels on either side of the leftmost reel holding it, and vertical expansion is then traced
   * for every reel now holding it; for example, key at reel 2 row 1 is copied to reels 1 and 3,
   * and key at reel 0 only to reel 1.
   */
  void checkExpandableWithKey(final int key, ArrayList specialSymbolProps) {
    if ((Integer) specialSymbolProps.get(1) == 1) {
      _tracePositions(key, specialSymbolProps);
    }
    if (specialSymbolProps.size() > 6 && (Integer) specialSymbolProps.get(6) == 1) {
      for (int i = 0; i < sv.gameModel.wheelsElements.size(); i++) {
        int x = -1, y = -1;
        for (int k = 0; k < 3; k++) {
          if (key == getSymbol(i, k)) {
            x = i;
            y = k;
          }
        }
        if (x == -1) {
          continue;
        }

        int xStart, xEnd;
        if (x > 0) {
          xStart = x - 1;
        } else {
          xStart = 0;
        }
        if (x < 4) {
          xEnd = x + 1;
        } else {
          xEnd = 4;
        }

        for (int iX = xStart; iX <= xEnd; iX++) {
          if (iX == x) {
            continue;
          }

          setSymbol(iX, y, key);
        }
        break;
      }
      _tracePositions(key, specialSymbolProps);

      return;
    }
  }
}
