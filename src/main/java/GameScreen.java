import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseScreen {
    public int sideX;
    public int extraHeight;
    public int outs;
    public int cheatResult;
    public int screenState;
    public int nextState = -1;
    boolean started;
    Screen canvas;
    boolean loadingPlayerSprite;
    public int animFrame4;
    public int originX;
    public int originY;
    public int centerX2;
    public int dialogChoice;
    public int dialogOptionCount;
    public int dialogId;
    public int hitPatternIndex;
    public byte[] patternData;
    public StringBuffer textBuffer;
    public boolean ballInPlay;
    public boolean pauseMenuOpen;
    public boolean hidden;
    public int menuIndex;
    public int[] starChoiceCounts;
    public int[][] flashPoints;
    public int cameraX;
    public int cameraY;
    public int drawnCameraX;
    public int drawnCameraY;
    public int playType;
    public int pendingRuns;
    public int scoreboardTimer;
    public int flashTick;
    public int pitchTypeHistory;
    public int pitchLocationHistory;
    public int initialPitchTypeHistory;
    public int initialPitchLocationHistory;
    public boolean atBatOver;
    public boolean batterOut;
    public boolean announceBatter;
    public boolean skipBatterSound;
    public int previousLeaguePhase;
    public int[] freeSlots;
    public int freeSlotCursor;
    public int freeSlotListTop;
    public int freeSlotCount;
    public boolean cpuSubstituted;
    public int depthLimit;
    public int careerAtBats;
    public int lastHomeRunAtBat;
    public boolean backToBackHomeRuns;
    public boolean careerTurnReached;
    public int entryInning;
    public int runsAllowed;
    public int strikeoutCount;
    public int walksAllowed;
    public int hitsAllowed;
    public int runnersBeforePlay;
    public int outsBeforePlay;
    public int hitType;
    public int[] hitCounts;
    public int[] runsBeforePlay;
    public boolean dialogOpen;
    public int[][] path;
    public int[][] hitFlightPoints;
    public boolean catcherMissed;
    public boolean droppedThirdStrike;
    public boolean thirdStrike;
    public int pitcherFirstFrame;
    public int pitcherFrameCount;
    public int pitcherFrame;
    public int finalStep;
    public int apexStep;
    public int pitchType;
    public int targetX;
    public int targetY;
    public int deltaX;
    public int deltaY;
    public int batterX;
    public int batterY;
    public int batterFrame;
    public int buntType;
    public int displayedPitchSpeed;
    public int[] buttonCodes;
    public int infoPanelX;
    public int infoPanelY;
    public int computerSwingTick;
    public int runnerMarkerFrame;
    public int pitchEndX;
    public int pitchEndY;
    public int trailFrame;
    public boolean swinging;
    public boolean swung;
    public boolean bunting;
    public boolean boxOpen;
    public boolean hardHit;
    public boolean strayPitch;
    public boolean ballHit;
    public int pitcherX;
    public int pitcherY;
    public int batterBaseX;
    public int batterBaseY;
    public int releaseHeight;
    public int releaseY;
    public int groundY;
    public int releaseOffsetX;
    public int strikeZoneX;
    public int strikeZoneY;
    public int strikeZoneSize;
    public int strikeZoneCenterX;
    public int strikeZoneCenterY;
    public int cellSize;
    public int verdict;
    public int catchingFielder;
    public int firstDir;
    public int verdictTicks;
    public int ballX;
    public int ballY;
    public int ballHeight;
    public int prevX;
    public int prevY;
    public int hitHeading;
    public int hitLift;

    int ballStep;
    int playTicks;
    int overFenceStep;
    public int lastWallBounce;
    public int baseStep;
    public int maxStep;
    public int lastSegment;
    public int firstBounce;
    public int targetSlot;
    public boolean catchOnFly;
    public boolean blocked;
    public boolean homeRun;
    public boolean foul;
    public boolean twoStrikeBuntFoul;
    public boolean bouncedOverFence;
    public boolean deflectedInFoul;
    public boolean trotSkipped;
    public boolean sacrificeFly;
    public boolean sacrificeBunt;
    public boolean outAtBase;
    public int outBase;
    public int flightPointCount;
    public int budget;
    public int idleTime;
    public int throwTicks;
    public int throwStartX;
    public int throwStartY;
    public int speed;
    public int throwEndX;
    public int throwEndY;
    public int targetStep;
    public int throwReceiver;
    public int throwBase;
    public int userThrowTarget;
    public int pickoffTarget;
    public int costToRelay;
    public int costFromRelay;
    public int costDirect;
    public int ballFielder;
    public int secondChaser;
    public int relayPointIndex;
    public int relayFielder;
    public int mouthFacing;
    public int misplayTicks;
    public int frozenFielder;
    public int misplayFielder;
    public int sidelinedFielder;
    public int misplayEffectTicks;
    public int jumpTicks;
    public int diveTicks;
    public int diveStepX;
    public int diveStepY;
    public int interceptX;
    public int interceptY;
    public int[] baseCovers;
    public boolean ballFielded;
    public boolean defenseHasBall;
    public boolean ballHeld;
    public boolean ballGrounded;
    public boolean ballMisplayed;
    public boolean hideBallOnce;
    public boolean playEnded;
    public boolean pitchSet;
    public int[][] fielders;
    public int rundownRunner;
    public int rundownChaser;
    public int rundownCover;
    public int[] runnerHoldTicks;
    public int[] basesBeforePlay;
    public boolean specialBatter;
    public boolean leftHanded;
    public boolean batterIsCareerPlayer;
    public int battingAverage;
    public int homeRuns;
    public int runsBattedIn;
    public int runningRating;
    public int batterStatsIndex;
    public int specialBatterType;
    public String batterName;
    public boolean specialPitcher;
    public boolean pitcherThrowsLeft;
    public boolean pitcherSidearm;
    public boolean pitcherIsCareerPlayer;
    public int earnedRunAverage;
    public int pitcherWinCount;
    public int pitcherLossCount;
    public int staminaRating;
    public int velocityRating;
    public int controlRating;
    public int pitchTypeMask;
    public int pitchButtonCount;
    public int tiringPitchCount;
    public String pitcherName;
    public Sprite teamLogoSprite;
    public Sprite groundSprite;
    public Sprite tileSprite;
    public Sprite stadiumLowSprite;
    public Sprite stadiumSprite;
    public Sprite backdropSprite;
    public Sprite ballSprite;
    public Sprite pitcherImage;
    public Sprite batterSprite;
    public Sprite defenderSprite;
    public Sprite runnerSprite;
    public Sprite specialBatterSprite;
    public Sprite specialPitcherSprite;
    public Sprite specialDefenderSprite;
    public Sprite specialRunnerSprite;
    public Sprite uiSprite;
    public Sprite homerunSprite;
    public Sprite effectSprite;
    public Sprite resultSprite;
    public Image[] smallTeamImages;
    public Image[] teamImages;
    public Image bannerImage;
    public String[] pauseLabels;
    public int[] tableData;
    public String[] gameStrings;
    /**
     * Five fixed pixel points, not scaled by screen size; the last entry repeats the first, so
     * walking indices 0 to 4 ends where it started.
     */
    public final int[][] basePositions = {
        {165, 266},
        {205, 220},
        {165, 179},
        {124, 220},
        {165, 266}
    };

    public GameScreen(Screen canvas) {
        int[] firstTriple = { 10, 78, 149 };
        int[] secondTriple = { 61, 64, 17 };
        this.starChoiceCounts = new int[]{ 5, 5 };
        this.flashPoints = new int[4][2];
        this.initialPitchTypeHistory = 153751;
        this.initialPitchLocationHistory = 153751;
        this.freeSlots = new int[8];
        this.hitCounts = new int[4];
        this.runsBeforePlay = new int[2];
        // Fixed capacity of 100 entries of three ints each; nothing here grows the array.
        this.path = new int[100][3];
        this.hitFlightPoints = new int[7][3];
        this.buttonCodes = new int[5];
        this.costToRelay = 0;
        this.costFromRelay = 0;
        this.costDirect = 0;
        this.baseCovers = new int[4];
        this.fielders = new int[9][10];
        this.runnerHoldTicks = new int[4];
        this.basesBeforePlay = new int[3];
        // Index 0 gives "<OFF>" and index 1 gives "<ON>", so a boolean setting can be shown by
        // using 0 or 1 as the index.
        this.pauseLabels = new String[]{ "<OFF>", "<ON>", "2", "3" };
        // The constructor never calls initLayout, so the layout fields and textBuffer stay 0 or
        // null until initLayout runs.
        this.canvas = canvas;
    }

    private void initLayout() {
        // Centres the view horizontally; with a 240-wide screen and the 240-wide view this is 0.
        this.sideX = (Screen.screenWidth - Screen.gameWidth) / 2;
        // Holds the full height difference, while originY below keeps only half of it.
        this.extraHeight = Screen.screenHeight - Screen.gameHeight;
        // The minus binds tighter than the shift, so this is (screenWidth - gameWidth) >> 1, the
        // same as sideX for a non-negative difference; for a negative odd difference the shift
        // rounds down where the division above rounds toward zero, e.g. -3 gives -2 here but -1
        // for sideX.
        this.originX = Screen.screenWidth - Screen.gameWidth >> 1;
        this.originY = Screen.screenHeight - Screen.gameHeight >> 1;
        this.pitcherX = Screen.screenWidth >> 1; 
        this.pitcherY = Screen.screenHeight - 89;
        this.batterBaseX = (Screen.screenWidth >> 1) - 30;
        this.batterBaseY = Screen.screenHeight - 15;
        this.releaseHeight = 12;
        this.releaseY = Screen.screenHeight - 85;
        this.groundY = Screen.screenHeight - 19;
        this.releaseOffsetX = 6;
        this.strikeZoneSize = 22;
        this.cellSize = 5;
        // strikeZoneSize must be set before this line and strikeZoneCenterY, since both use its half; with strikeZoneSize
        // 22 the box starts 11 pixels left of the screen centre.
        this.strikeZoneX = (Screen.screenWidth >> 1) - (this.strikeZoneSize >> 1);
        this.strikeZoneY = Screen.screenHeight - 49;
        this.strikeZoneCenterX = Screen.screenWidth >> 1;
        // Depends on strikeZoneY from the line above; on a 320-pixel-high screen strikeZoneY is 271 and
        // strikeZoneCenterY is 282, the box's vertical middle.
        this.strikeZoneCenterY = this.strikeZoneY + (this.strikeZoneSize >> 1);
        // A fresh buffer on every call, so any text collected before is dropped.
        this.textBuffer = new StringBuffer();
        SoundManager.preloadSounds();
    }

    // Handles a key; a non-zero result from the handler is passed on, otherwise the screen updates.
    public final int handleKey(int key) {
        try {
            int result;
            // The handler's non-zero result is returned straight away and update() is skipped for
            // that key.
            if ((result = handleInput(key)) != 0) {
                return result;
            }
            update();
        } catch (RuntimeException ex) {
            Screen.showError(new StringBuffer().append("GView:").append(ex.toString()).toString());
        }
        return 0;
    }

    public int tickCount;
    public int fieldTicks;
    public int settledTicks;

    void update() {
        // A nextState set during one tick is applied at the start of the following tick, so every
        // state's timer == 0 branch runs first.
        if (nextState != -1) {
            nextTransition();
        }
        if (!pauseMenuOpen) {
            switch (screenState) {
                case 60:
                    if (BaseScreen.showingDialog) {
                        return;
                    }
                    if (BaseScreen.timer == 0) {
                        // The shift binds after the subtraction, so this centres a 330-unit span,
                        // e.g. a width of 240 gives x 45.
                        setCamera(330 - Screen.screenWidth >> 1, 0);
                        careerTurnReached = false;
                        announceBatter = true;
                        if (GameStore.matchMode == 0 || GameStore.matchMode == 1) {
                            GameStore.saveGame(GameStore.matchMode == 0 ? 64 : 72, GameStore.matchMode);
                        }
                    }
                    if (BaseScreen.timer == 3 && !GameStore.modeCompleted[GameStore.matchMode]) {
                        playSound(9, false);
                    }
                    if (GameStore.matchMode == 2 && !GameStore.modeCompleted[GameStore.matchMode] && !careerTurnReached && stepAtBat()) {
                        GameStore.strikes = 0;
                        careerTurnReached = true;
                    }
                    break;
                case 61:
                    if (BaseScreen.timer == 0) {
                        resetPlay();
                        if (atBatOver) {
                            // The batting order wraps after nine, e.g. 8 becomes 0.
                            GameStore.battingOrder[GameStore.battingSideIndex] = (GameStore.battingOrder[GameStore.battingSideIndex] + 1) % 9;
                            loadCurrentBatter();
                        }
                        batterStatsIndex = batterRosterIndex(GameStore.battingOrder[GameStore.battingSideIndex]);
                        // Left-handed batters are mirrored across the screen width.
                        batterX = leftHanded ? Screen.screenWidth - batterBaseX : batterBaseX;
                        batterY = batterBaseY;
                        setBatterPose(0, batterX);
                        resetPitchState();
                        infoPanelY = Screen.screenHeight - 88;
                        if (!skipBatterSound) {
                            // Sound 8 plays when specialBatter is set, or when specialPitcher is set and
                            // the fielding team's pitch count is still 0.
                            if (!specialBatter && (!specialPitcher || GameStore.pitchCounts[1 - GameStore.battingSideIndex] != 0)) {
                                if (announceBatter) {
                                    if (GameStore.runnerCount > 1) {
                                        playSound(10, false);
                                    } else {
                                        playSound(6, false);
                                    }
                                }
                            } else {
                                playSound(8, false);
                            }
                        } else {
                            skipBatterSound = false;
                        }
                        careerTurnReached = false;
                        // Modes 0 and 1 map to themselves. Higher modes add subMode, e.g. mode 2
                        // with subMode 1 gives 3.
                        GameStore.lastPlayId = GameStore.matchMode < 2 ? GameStore.matchMode : GameStore.matchMode + GameStore.careerSlot;
                        if (GameStore.matchMode == 0 || GameStore.matchMode == 1) {
                            GameStore.saveGame(GameStore.matchMode == 0 ? 64 : 72, GameStore.matchMode);
                        }
                        thirdStrike = false;
                    }
                    // the info panel at infoPanelX slides in from the side opposite the batter
                    if (leftHanded) {
                        // The second roll's bound grows 5 per tick and caps at 100 from tick 20;
                        // on tick 0 it is 0, which randomInRange(0, 0) takes (randomInt(0) throws).
                        // The product is taken before dividing by 100, so the integer result keeps
                        // its precision.
                        infoPanelX = -71 + (100 - MathUtil.randomInRange(0, 80) + MathUtil.randomInRange(0, Math.min(100, 5 * BaseScreen.timer))) * 71 / 100;
                        break;
                    }
                    infoPanelX = Screen.screenWidth - (100 - MathUtil.randomInRange(0, 80) + MathUtil.randomInRange(0, Math.min(100, 5 * BaseScreen.timer))) * 71 / 100;
                    break;
                case 62:
                    if (BaseScreen.timer == 0) {
                        setBatterPose(1, batterX);
                        pitchType = -1;
                        resetPitchState();
                        runnerMarkerFrame = -1;
                        // Coming from state 61 the game was just saved there, so the save is
                        // skipped.
                        if ((GameStore.matchMode == 0 || GameStore.matchMode == 1) && previousState != 61) {
                            GameStore.saveGame(GameStore.matchMode == 0 ? 64 : 72, GameStore.matchMode);
                        }
                    } else if (BaseScreen.timer == 2 && !cpuSubstituted) {
                        decideComputerSubstitution();
                    }
                    // Only the userBatting path leaves state 62 by itself, at tick 4.
                    if (GameStore.userBatting && BaseScreen.timer == 4) {
                        nextState = 63;
                    }
                    // runnerMarkerFrame is set to -1 on tick 0 so this increment makes it 0 on that same
                    // tick.
                    runnerMarkerFrame++;
                    break;
                case 63:
                    if (BaseScreen.timer == 0) {
                        deltaY = 0;
                        deltaX = 0;
                        targetX = strikeZoneCenterX;
                        targetY = strikeZoneCenterY;
                        pitcherFrame++;
                    }
                    if (GameStore.userBatting) {
                        // While userBatting, the aim is never moved here and the pitch is
                        // released automatically at tick 4.
                        if (BaseScreen.timer == 4) {
                            chooseComputerPitch();
                            nextState = 64;
                        }
                        break;
                    }
                    // the aim cursor only moves while it stays near the strike zone
                    if (deltaX == 0 && deltaY == 0 || !MathUtil.inRect(targetX + deltaX, targetY + deltaY, strikeZoneX - 7, strikeZoneY - 7, strikeZoneSize + 15, strikeZoneSize + 15)) {
                        break;
                    }
                    targetX += deltaX;
                    targetY += deltaY;
                    break;
                case 64:
                    if (BaseScreen.timer == 0) {
                        cpuSubstituted = false;
                        computeArc();
                        // Forcing timer to 1 here means the first tick of this state already
                        // uses 1 in the trail formula below, and the end-of-tick increment makes
                        // the next tick 2, so the value 1 is never seen on a tick of its own.
                        BaseScreen.timer = 1;
                    }
                    // Pitch types 9 and up hold pitcherFrame still for the tableData delay of the
                    // pitching team's pitcher, drawing a trail meanwhile. They also use up one
                    // special pitch in state 65.
                    if (pitchType >= 9) {
                        if (BaseScreen.timer < tableData[226 + GameStore.starChoices[GameStore.fieldingSideIndex][0]]) {
                            trailFrame = pitcherFrameCount + 1 + BaseScreen.timer;
                        } else {
                            trailFrame = -1;
                            pitcherFrame++;
                        }
                    } else {
                        pitcherFrame++;
                    }
                    // Equality is enough because pitcherFrame rises by at most 1 per tick here, so
                    // state 65 starts with three path points left.
                    if (pitcherFrame == pitcherFirstFrame + pitcherFrameCount - 3) {
                        nextState = 65;
                    }
                    break;
                case 65:
                    if (BaseScreen.timer == 0) {
                        if (!GameStore.userBatting) {
                            planSwing();
                        }
                        // Each pitch is counted once, on entry to state 65, and state 66 compares
                        // this count with tiringPitchCount.
                        GameStore.pitchCounts[GameStore.fieldingSideIndex]++;
                        if (pitchType >= 9) {
                            GameStore.specialPitches[GameStore.fieldingSideIndex]--;
                        }
                    }
                    // Ticks 0 and 1 step the path, tick 3 sets the batter's pose unless it is
                    // already pose 2 or a swing is under way, and tick 4 jumps pitcherFrame to the
                    // end of the path.
                    if (BaseScreen.timer < 2) {
                        pitcherFrame++;
                    } else if (BaseScreen.timer == 3) {
                        if (batterFrame % 8 != 2 && !swinging) {
                            setBatterPose(2, batterX);
                        }
                    } else if (BaseScreen.timer == 4) {
                        pitcherFrame = pitcherFirstFrame + pitcherFrameCount;
                    }
                    // The computer's swing starts on the tick that equals computerSwingTick as set by
                    // planSwing.
                    if (!GameStore.userBatting && BaseScreen.timer == computerSwingTick) {
                        swinging = true;
                    }
                    // The transition takes effect on the next tick, so path is read up to
                    // index finalStep and must hold at least finalStep + 1 rows.
                    if (BaseScreen.timer >= finalStep) {
                        nextState = 66;
                    }
                    ballX = path[BaseScreen.timer][0];
                    ballY = path[BaseScreen.timer][1];
                    ballHeight = path[BaseScreen.timer][2];
                    break;
                case 66:
                    if (BaseScreen.timer == 0) {
                        // The ball's apparent height is its y minus its path height at finalStep.
                        // Only a pitch that is not swung at and lies outside the strike zone can
                        // be 58 or 60; everything else starts as 57.
                        if (!swinging && !swung && !MathUtil.inRect(path[finalStep][0], path[finalStep][1] - path[finalStep][2], strikeZoneX, strikeZoneY, strikeZoneSize, strikeZoneSize)) {
                            // An outside pitch within 12 units of batterX horizontally ends the
                            // at-bat at once with the count cleared. Farther away it is an
                            // ordinary 58.
                            if (Math.abs(batterX - path[finalStep][0]) <= 12) {
                                verdict = 60;
                                GameStore.ballCount = 0;
                                GameStore.strikes = 0;
                                playSound(33, false);
                                boxOpen = true;
                            } else {
                                verdict = 58;
                            }
                        } else {
                            verdict = 57;
                        }
                        // There is a 1-in-100 chance per pitch, and only with fewer than three
                        // balls, that the catcher misses. A missed strike becomes a dropped third
                        // strike only at two strikes and when there are two outs or runners[0][2]
                        // is not 1.
                        if (GameStore.ballCount < 3 && MathUtil.randomInt(100) < 1) {
                            catcherMissed = true;
                            if (verdict == 57 && GameStore.strikes == 2 && (GameStore.outCount == 2 || GameStore.runners[0][2] != 1)) {
                                droppedThirdStrike = true;
                            }
                        }
                        if (pitchType == 10) {
                            displayedPitchSpeed = 170 + MathUtil.nextRandom() % 4;
                        } else {
                            // Speed drops 6 for each step of finalStep past 6, e.g. finalStep 6
                            // gives 150 and finalStep 10 gives 126, each plus a remainder mod 5.
                            // Pitches at or past tiringPitchCount lose another 8.
                            displayedPitchSpeed = 150 - (finalStep - 6) * 6 + MathUtil.nextRandom() % 5;
                        }
                        if (GameStore.pitchCounts[GameStore.fieldingSideIndex] >= tiringPitchCount) {
                            displayedPitchSpeed -= 8;
                        }
                        // Tick 0 only records where the ball crossed. The verdict waits for tick 1
                        // so that a swing active during tick 0 has already set swung in the swing
                        // block after the switch.
                        break;
                    }
                    if (BaseScreen.timer == 1) {
                        // This branch is for no swing and not a strike. Result 60 was already
                        // settled on tick 0, so it falls through unchanged.
                        if (!swung && verdict != 57) {
                            if (verdict != 60) {
                                playSound(SoundManager.BALL, false);
                                if (addBall()) {
                                    verdict = 59;
                                    GameStore.ballCount = 0;
                                    GameStore.strikes = 0;
                                    boxOpen = true;
                                    break;
                                }
                                // A missed ball goes live in state 72 as playType 1 instead of
                                // ending the pitch.
                                if (catcherMissed) {
                                    verdict = 58;
                                    playType = 1;
                                    nextState = 72;
                                    break;
                                }
                                verdict = 58;
                                boxOpen = true;
                            }
                            break;
                        }
                        // Any swing or called strike ends up here. A missed catch turns it into a
                        // live play unless it completes a strikeout without the
                        // dropped-third-strike rule.
                        if (catcherMissed) {
                            if (droppedThirdStrike) {
                                verdict = 57;
                                playType = 1;
                                nextState = 72;
                                break;
                            }
                            if (addStrike()) {
                                if (GameStore.matchMode == 2 && GameStore.careerSlot == 0) {
                                    strikeoutCount++;
                                }
                                if (addOut()) {}
                                playSound(SoundManager.OUT, false);
                                GameStore.ballCount = 0;
                                GameStore.strikes = 0;
                                verdict = 62;
                                break;
                            }
                            verdict = 57;
                            playType = 1;
                            nextState = 72;
                            break;
                        }
                        if (addStrike()) {
                            if (GameStore.matchMode == 2 && GameStore.careerSlot == 0) {
                                strikeoutCount++;
                            }
                            if (addOut()) {}
                            playSound(SoundManager.OUT, false);
                            GameStore.ballCount = 0;
                            GameStore.strikes = 0;
                            verdict = 62;
                            boxOpen = true;
                            break;
                        }
                        playSound(SoundManager.STRIKE, false);
                        verdict = 57;
                        boxOpen = true;
                        break;
                    }
                    if (BaseScreen.timer == 3) {
                        // At tick 3 a pitch that did not end the at-bat hands over to a playType 4
                        // play if any of the four runner rows has a non-zero [3] entry and fewer
                        // than three outs are recorded.
                        if (GameStore.runners[0][3] + GameStore.runners[1][3] + GameStore.runners[2][3] + GameStore.runners[3][3] != 0 && GameStore.outCount < 3 && verdict != 59 && verdict != 60) {
                            playType = 4;
                            nextState = 72;
                        }
                        break;
                    }
                    // From tick 6 the pitch result picks the next state: 62 means a strikeout, 59
                    // and 60 send the batter on as playType 2, and any other result returns to 62
                    // for the next pitch to the same batter.
                    if (BaseScreen.timer > 5) {
                        if (verdict == 62) {
                            if (GameStore.matchMode == 1) {
                                if (GameStore.userBatting) {
                                    int batter = batterRosterIndex(GameStore.battingOrder[0]);
                                    writePackedValue(1, batter, 6, readPackedValue(1, batter, 6) + 1);
                                } else {
                                    writePackedValue(0, GameStore.currentPitcher[0], 3, readPackedValue(0, GameStore.currentPitcher[0], 3) + 1);
                                }
                            } else if (GameStore.matchMode == 2) {
                                if (GameStore.careerSlot == 0) {
                                    GameStore.pitcherOuts++;
                                } else {
                                    GameStore.batterAtBats++;
                                }
                            }
                            atBatOver = true;
                            if (GameStore.outCount >= 3) {
                                nextState = 60;
                                break;
                            }
                            // In mode 2, subMode 1, every strikeout returns to state 60 even with
                            // outs remaining.
                            if (GameStore.matchMode == 2 && GameStore.careerSlot == 1) {
                                nextState = 60;
                                break;
                            }
                            atBatOver = true;
                            nextState = 67;
                            break;
                        }
                        if (verdict != 59 && verdict != 60) {
                            nextState = 62;
                            break;
                        }
                        if (GameStore.matchMode == 2 && GameStore.careerSlot == 0) {
                            walksAllowed++;
                        }
                        // playType 2 never runs checkOut in state 72, so no out can be recorded on
                        // this play.
                        playType = 2;
                        nextState = 72;
                    }
                    break;
                case 67:
                    if (BaseScreen.timer == 0) {
                        // The announcement runs on tick 0, and state 61 follows from tick 3.
                        loadBatterSprite(currentBatterPlayerId());
                        break;
                    }
                    if (BaseScreen.timer > 2) {
                        nextState = 61;
                    }
                    break;
                case 68:
                    if (BaseScreen.timer == 0) {
                        loadPitcher(currentPitcherPlayerId());
                        break;
                    }
                    if (BaseScreen.timer > 2) {
                        nextState = 61;
                    }
                    break;
                case 69:
                    if (BaseScreen.timer == 0) {
                        freeSlotCount = 0;
                        freeSlotListTop = 0;
                        freeSlotCursor = 0;
                        if (GameStore.userBatting) {
                            // pinchHitSlots packs one 4-bit field per slot, with slots 0 to 4 in
                            // bits 0 to 19, and a zero field marks a free slot. usedPitchers uses
                            // one bit per slot. freeSlots must hold at least 8 entries.
                            for (int slot = 0; slot < 5; slot++) {
                                if ((GameStore.pinchHitSlots[0] >> slot * 4 & 0xf) == 0) {
                                    freeSlots[freeSlotCount++] = slot;
                                }
                            }
                        } else {
                            for (int slot = 0; slot < 8; slot++) {
                                if ((GameStore.usedPitchers[0] >> slot & 1) == 0) {
                                    freeSlots[freeSlotCount++] = slot;
                                }
                            }
                        }
                        playSound(32, false);
                    }
                    break;
                case 70:
                    if (BaseScreen.timer == 0) {
                        playSound(32, false);
                        int choice = 0;
                        if (GameStore.userBatting) {
                            int slot;
                            // A value below 128 has bit 7 clear, so slot 7 is taken. Otherwise the
                            // retry loop can finish only if one of bits 0 to 6 is clear.
                            if (GameStore.usedPitchers[1] < 128) {
                                slot = 7;
                            } else {
                                do {
                                    slot = MathUtil.randomInt(7);
                                } while ((GameStore.usedPitchers[1] >> slot & 1) == 1);
                            }
                            changePitcher(1, slot);
                            nextState = 68;
                        } else {
                            int slot;
                            // The 4-bit field of slot 4 is checked first. If it is non-zero, a
                            // slot from 0 to 3 whose own field is zero is drawn at random.
                            if ((GameStore.pinchHitSlots[1] >> 16 & 0xf) == 0) {
                                slot = 4;
                            } else {
                                do {
                                    slot = MathUtil.randomInt(4);
                                } while ((GameStore.pinchHitSlots[1] >> slot * 4 & 0xf) > 0);
                            }
                            sendPinchHitter(1, slot);
                            nextState = 67;
                        }
                        cpuSubstituted = true;
                    }
                    break;
                case 71:
                    if (BaseScreen.timer == 0) {
                        computeScreenPath();
                        if (bunting) {
                            playSound(17, false);
                        } else {
                            playSound(SoundManager.HIT_NORMAL, false);
                        }
                    } else if (BaseScreen.timer == flightPointCount - 2) {
                        nextState = 72;
                    }
                    ballX = hitFlightPoints[BaseScreen.timer + 1][0];
                    ballY = hitFlightPoints[BaseScreen.timer + 1][1];
                    ballHeight = hitFlightPoints[BaseScreen.timer + 1][2];
                    break;
                case 72:
                    {
                        if (BaseScreen.timer == 0) {
                            setupFieldPlay(playType);
                        } else {
                            ballStep++;
                            playTicks++;
                            fieldTicks++;
                        }
                        // misplayTicks counts 0 to 3. Any other value, including reaching 3, clears
                        // both it and frozenFielder.
                        if (misplayTicks >= 0 && misplayTicks < 3) {
                            misplayTicks++;
                        } else {
                            misplayTicks = -1;
                            frozenFielder = -1;
                        }
                        prevX = ballX;
                        prevY = ballY;
                        // A held ball follows its fielder at a fixed height of 6.
                        if (ballHeld) {
                            ballX = fielders[ballFielder][0];
                            ballY = fielders[ballFielder][1];
                            ballHeight = 6;
                        } else {
                            // The path index is clamped to maxStep, so ballStep may run past the
                            // end of path and the ball rests on its last point.
                            ballX = path[Math.min(ballStep, maxStep)][0];
                            ballY = path[Math.min(ballStep, maxStep)][1];
                            ballHeight = path[Math.min(ballStep, maxStep)][2];
                        }
                        // A hideBallOnce raised during one tick lasts only until this point of the
                        // next tick.
                        if (hideBallOnce) {
                            hideBallOnce = false;
                        }
                        for (int runner = 0; runner < GameStore.runnerCount; runner++) {
                            updateRunner(runner);
                        }
                        updateFielders(ballStep);
                        // Home-run status is tested only on the exact tick ballStep equals
                        // overFenceStep. A ball that is already on the ground there counts as
                        // bouncedOverFence, with no event count and no flashes.
                        if (!ballFielded && overFenceStep != -1 && ballStep == overFenceStep && !homeRun && !isFoulTerritory(ballX, ballY)) {
                            if (ballGrounded) {
                                bouncedOverFence = true;
                            } else {
                                homeRun = true;
                                hitCounts[3]++;
                                hitType = 3;
                                flashTick = -1;
                                playSound(2, false);
                            }
                        }
                        // flashTick starts at -1 on a home run, so the first tick refreshes points 0
                        // and 1. After that, even and odd ticks alternate between the two pairs.
                        if (homeRun) {
                            flashTick++;
                            if (flashTick % 2 == 0) {
                                flashPoints[0][0] = MathUtil.randomInt(Screen.screenWidth);
                                flashPoints[0][1] = MathUtil.randomInRange(14, 73);
                                flashPoints[1][0] = MathUtil.randomInt(Screen.screenWidth);
                                flashPoints[1][1] = MathUtil.randomInRange(14, 73);
                            } else {
                                flashPoints[2][0] = MathUtil.randomInt(Screen.screenWidth);
                                flashPoints[2][1] = MathUtil.randomInRange(14, 73);
                                flashPoints[3][0] = MathUtil.randomInt(Screen.screenWidth);
                                flashPoints[3][1] = MathUtil.randomInRange(14, 73);
                            }
                        }
                        // Grounding is latched once per play and is never taken on step 0. It also
                        // resets every runner's [7] entry to -1.
                        if (!ballGrounded && !ballFielded && (ballHeight == 0 || lastWallBounce != -1 && ballStep >= lastWallBounce) && ballStep != 0) {
                            for (int runner = 0; runner < GameStore.runnerCount; runner++) {
                                GameStore.runners[runner][7] = -1;
                            }
                            ballGrounded = true;
                            if (isFoulTerritory(ballX, ballY) && !catcherMissed && !homeRun && (!ballMisplayed || deflectedInFoul)) {
                                // A foul bunt with two strikes sets twoStrikeBuntFoul without the foul
                                // sound. twoStrikeBuntFoul also stops the out below from setting
                                // catchingFielder and verdict.
                                if (bunting && GameStore.strikes == 2) {
                                    twoStrikeBuntFoul = true;
                                    foul = true;
                                } else {
                                    foul = true;
                                    playSound(SoundManager.FOUL, false);
                                }
                            }
                        }
                        // The out is credited to the next relay fielder once, if a relay is set,
                        // and otherwise to the fielder holding the ball. A two-strike foul bunt
                        // still counts the out but sets no catcher or result.
                        if (playType != 2 && checkOut()) {
                            playSound(SoundManager.OUT, false);
                            if (!twoStrikeBuntFoul) {
                                if (outAtBase) {
                                    catchingFielder = baseCovers[outBase];
                                    outAtBase = false;
                                } else {
                                    catchingFielder = ballFielder;
                                }
                                verdictTicks = 10;
                                verdict = 62;
                            }
                            if (addOut()) {
                                // If the inning is over, the state is left at once without waiting
                                // for the play to settle.
                                nextState = finishPitch();
                            }
                        }
                        trackBall(ballX, ballY);
                        // Runs are added to the score only while pendingRuns is positive and
                        // the ball went out for a home run or fewer than three outs are recorded and the
                        // runners[0] condition allows it; otherwise they stay pending for a later
                        // tick.
                        if (pendingRuns > 0 && (homeRun || GameStore.outCount != 3 && ((GameStore.runners[0][8] & 1) != 1 || GameStore.runners[0][2] != 0))) {
                            // Innings 1 to 9 map to rows 0 to 8, and every extra inning adds into
                            // row 8, e.g. inning 7 uses row 6 and inning 12 uses row 8.
                            GameStore.lineScore[GameStore.inning < 10 ? (GameStore.inning - 1) % 9 : 8][GameStore.battingSideIndex] += pendingRuns;
                            GameStore.runs[GameStore.battingSideIndex] += pendingRuns;
                            scoreboardTimer = 7;
                            pendingRuns = 0;
                            playSound(34, false);
                        }
                        // the play ends once every runner has stopped and the fielder holds the ball
                        int settled = 1;
                        for (int runner = 0; runner < GameStore.runnerCount; runner++) {
                            if (GameStore.runners[runner][3] != 0) {
                                settled = 0;
                                break;
                            }
                        }
                        if (!ballFielded || !ballHeld) {
                            settled = 0;
                        }
                        // A home run overrides the settle check once no runners are on or they have
                        // been cleared, and so does a ball bounced over the fence once no runner's [3] entry
                        // is non-zero.
                        if (homeRun && (GameStore.runnerCount == 0 || trotSkipped) || bouncedOverFence && GameStore.runners[0][3] + GameStore.runners[1][3] + GameStore.runners[2][3] + GameStore.runners[3][3] == 0) {
                            settled = 1;
                        }
                        // While anything is still moving, settledTicks is held at -1, unless the ball
                        // has landed foul or a two-strike foul bunt is set. From -1 it takes 11 settled ticks
                        // to reach 10 and end the play.
                        if (settled == 0 && !foul && !twoStrikeBuntFoul) {
                            settledTicks = -1;
                        } else {
                            settledTicks++;
                            if (settledTicks == 10) {
                                playEnded = true;
                                nextState = finishPitch();
                            }
                        }
                        updateCamera();
                        break;
                    }
                case 80:
                    if (BaseScreen.timer == 0) {
                        boolean won = recordMatchResult(GameStore.matchMode);
                        if (GameStore.matchMode == 0) {
                            GameStore.saveGame(64, 0);
                        } else if (GameStore.matchMode == 1) {
                            if (won) {
                                writePackedValue(0, GameStore.winningPitcher, 0, readPackedValue(0, GameStore.winningPitcher, 0) + 1);
                                // saveOutsNeeded of -1 disables this stat. Otherwise outs are
                                // counted as 3 per inning minus reliefEntryOuts, e.g. inning 9 with 1
                                // missing out gives 26.
                                if (GameStore.winningPitcher != GameStore.currentPitcher[0] && GameStore.saveOutsNeeded != -1 && 3 * GameStore.inning - GameStore.reliefEntryOuts >= GameStore.saveOutsNeeded) {
                                    writePackedValue(0, GameStore.currentPitcher[0], 2, readPackedValue(0, GameStore.currentPitcher[0], 2) + 1);
                                }
                            } else {
                                writePackedValue(0, GameStore.losingPitcher, 1, readPackedValue(0, GameStore.losingPitcher, 1) + 1);
                            }
                            // leagueStatsBackup must be at least as long as leagueStats.
                            for (int idx = 0; idx < GameStore.leagueStats.length; idx++) {
                                GameStore.leagueStatsBackup[idx] = GameStore.leagueStats[idx];
                            }
                            // League points by level are 13 at level 5, 6 or 5 at level 4
                            // depending only on previousLeaguePhase, 4 or 2 at level 3, and 3 or 1 at
                            // levels 1 and 2. Other levels give 3 or 2 for a win depending on
                            // isMatchupSpecial, and 1 for a loss.
                            if (GameStore.leaguePhase == 5) {
                                GameStore.leagueMoney += 13;
                            } else if (GameStore.leaguePhase == 4) {
                                if (previousLeaguePhase == 3) {
                                    GameStore.leagueMoney += 6;
                                } else {
                                    GameStore.leagueMoney += 5;
                                }
                            } else if (GameStore.leaguePhase == 3) {
                                if (won) {
                                    GameStore.leagueMoney += 4;
                                } else {
                                    GameStore.leagueMoney += 2;
                                }
                            } else if (GameStore.leaguePhase != 1 && GameStore.leaguePhase != 2) {
                                if (won) {
                                    GameStore.leagueMoney += GameStore.isMatchupSpecial ? 3 : 2;
                                } else {
                                    GameStore.leagueMoney++;
                                }
                            } else if (won) {
                                GameStore.leagueMoney += 3;
                            } else {
                                GameStore.leagueMoney++;
                            }
                            if (won) {
                                // Morale moves by 20 with isMatchupSpecial and by 10 otherwise, clamped to
                                // 0 to 100.
                                GameStore.leagueMorale = Math.min(100, GameStore.leagueMorale + (GameStore.isMatchupSpecial ? 20 : 10));
                            } else {
                                GameStore.leagueMorale = Math.max(0, GameStore.leagueMorale - (GameStore.isMatchupSpecial ? 20 : 10));
                            }
                            GameStore.leagueActionUsed = false;
                            if (GameStore.unlockPending) {
                                GameStore.unlocked = true;
                                GameStore.unlockPending = false;
                            }
                            GameStore.saveGame(74, 1);
                        } else if (GameStore.matchMode == 2) {
                            if (GameStore.careerSlot == 0) {
                                if (GameStore.pitcherRole == 0) {
                                    if (won) {
                                        // This runs only when subMode is 0, so it always reads
                                        // careerPlayerSlot[0].
                                        if (GameStore.winningPitcher == GameStore.careerPlayerSlot[GameStore.careerSlot]) {
                                            GameStore.pitcherWins++;
                                        }
                                    } else if (GameStore.losingPitcher == GameStore.careerPlayerSlot[GameStore.careerSlot]) {
                                        GameStore.pitcherLosses++;
                                    }
                                } else if (won) {
                                    if (GameStore.winningPitcher == GameStore.careerPlayerSlot[GameStore.careerSlot]) {
                                        GameStore.pitcherWins++;
                                    } else {
                                        GameStore.pitcherSaves++;
                                    }
                                } else if (GameStore.losingPitcher == GameStore.careerPlayerSlot[GameStore.careerSlot]) {
                                    GameStore.pitcherLosses++;
                                }
                            }
                            // A tie lowers the rating, because only scores[0] > scores[1] counts
                            // here.
                            if (GameStore.runs[0] > GameStore.runs[1]) {
                                GameStore.careerMorale[GameStore.careerSlot] = Math.min(GameStore.careerMorale[GameStore.careerSlot] + 5, 100);
                            } else {
                                GameStore.careerMorale[GameStore.careerSlot] = Math.max(GameStore.careerMorale[GameStore.careerSlot] - 5, 0);
                            }
                            GameStore.careerActionUsed[GameStore.careerSlot] = false;
                            if (GameStore.careerSlot == 0) {
                                if (GameStore.pitcherRole != 0) {
                                    // This needs three strikeouts per inning played since
                                    // entryInning, e.g. innings 7 to 9 need 9.
                                    if (strikeoutCount >= (GameStore.inning + 1 - entryInning) * 3) {
                                        GameStore.fameChange = 6;
                                    } else if (won) {
                                        if (runsAllowed == 0) {
                                            if (hitsAllowed == 0 && strikeoutCount >= 2) {
                                                GameStore.fameChange = 5;
                                            } else if (hitsAllowed <= 2) {
                                                GameStore.fameChange = 3;
                                            } else {
                                                GameStore.fameChange = 2;
                                            }
                                        } else {
                                            GameStore.fameChange = 1;
                                        }
                                    } else if (runsAllowed <= 1) {
                                        GameStore.fameChange = 0;
                                    } else if (runsAllowed <= 2) {
                                        GameStore.fameChange = -1;
                                    } else {
                                        GameStore.fameChange = -2;
                                    }
                                } else if (GameStore.starterExitInning > 5 || GameStore.currentPitcher[0] == GameStore.startingPitcher) {
                                    // The checks are tried in order and the first match sets the
                                    // reward, so the stricter rival outcomes must stay first.
                                    if (won && GameStore.currentPitcher[0] == GameStore.startingPitcher && walksAllowed == 0 && hitCounts[0] == 0 && hitCounts[1] == 0 && hitCounts[2] == 0
                                            && hitCounts[3] == 0) {
                                        GameStore.fameChange = 20;
                                    } else if (won && GameStore.currentPitcher[0] == GameStore.startingPitcher && GameStore.runs[1] == 0 && strikeoutCount >= 5) {
                                        GameStore.fameChange = 14;
                                    } else if (won && GameStore.currentPitcher[0] == GameStore.startingPitcher) {
                                        GameStore.fameChange = 9;
                                    } else if (won && GameStore.winningPitcher == GameStore.startingPitcher && runsAllowed <= 2) {
                                        GameStore.fameChange = 6;
                                    } else if (GameStore.starterExitInning > 5 && runsAllowed <= 3 || won && GameStore.winningPitcher == GameStore.startingPitcher) {
                                        GameStore.fameChange = 3;
                                    } else {
                                        GameStore.fameChange = 0;
                                    }
                                } else if (runsAllowed >= 5) {
                                    GameStore.fameChange = -4;
                                } else if (runsAllowed != 4) {
                                    GameStore.fameChange = 0;
                                } else {
                                    GameStore.fameChange = -2;
                                }
                            } else if (hitCounts[0] != 0 && hitCounts[1] != 0 && hitCounts[2] != 0 && hitCounts[3] != 0) {
                                GameStore.fameChange = 6;
                            } else if (backToBackHomeRuns) {
                                GameStore.fameChange = 5;
                            } else if (GameStore.careerBattingPoints >= 5) {
                                GameStore.fameChange = 3;
                            } else if (GameStore.careerBattingPoints >= 4) {
                                GameStore.fameChange = 2;
                            } else if (GameStore.careerBattingPoints >= 3) {
                                GameStore.fameChange = 1;
                            } else if (GameStore.careerBattingPoints >= 2) {
                                GameStore.fameChange = 0;
                            } else if (GameStore.careerBattingPoints >= 1) {
                                GameStore.fameChange = -1;
                            } else {
                                GameStore.fameChange = -2;
                            }
                            // Challenge points are clamped to 0 to 999.
                            GameStore.careerFame[GameStore.careerSlot] = Math.max(0, GameStore.careerFame[GameStore.careerSlot] + GameStore.fameChange);
                            if (GameStore.careerFame[GameStore.careerSlot] > 999) {
                                GameStore.careerFame[GameStore.careerSlot] = 999;
                            }
                        }
                        // The closing sound follows the score comparison, not the won flag.
                        if (GameStore.runs[0] > GameStore.runs[1]) {
                            playSound(15, false);
                            break;
                        }
                        playSound(1, false);
                    }
                    break;
                case 81:
                    if (BaseScreen.timer == 0) {
                        playSound(1, false);
                    }
                    break;
                case 82:
                    if (BaseScreen.timer == 0) {
                        playSound(15, false);
                    }
                    break;
                case 83:
                    if (BaseScreen.showingDialog) {
                        return;
                    }
                    if (BaseScreen.timer == 0) {
                        setCamera(330 - Screen.screenWidth >> 1, 0);
                    }
                    break;
                case 84:
                    if (BaseScreen.showingDialog) {
                        return;
                    }
                    // Unless paused, this goes straight to state 61 on the next tick.
                    nextState = 61;
                    break;
                case 86:
                    if (BaseScreen.timer == 0) {}
                    break;
                default:
                    break;
            }
            // The swing block runs in every state. Bunting holds pose 7 and tests contact only in
            // state 65. A full swing advances one pose per tick up to 6 and tests contact when
            // batterFrame % 8 reads 4 right after the pose call.
            if (swinging) {
                swung = true;
                if (bunting) {
                    if (batterFrame % 8 != 7) {
                        setBatterPose(7, batterX);
                    }
                    if (screenState == 65 && trySwingContact()) {
                        playType = 0;
                        ballHit = true;
                        nextState = 71;
                    }
                } else {
                    if (batterFrame % 8 < 6) {
                        setBatterPose(batterFrame % 8 + 1, batterX);
                        if (batterFrame % 8 == 4 && (screenState == 65 || screenState == 66) && trySwingContact()) {
                            playType = 0;
                            nextState = 71;
                            ballHit = true;
                        }
                    }
                    // In states 64 and 65 a swing past pose 6 drops back to pose 2 and ends, so
                    // the batter can swing again at the same pitch.
                    if (batterFrame % 8 > 6 && (screenState == 65 || screenState == 64)) {
                        setBatterPose(2, batterX);
                        swinging = false;
                    }
                }
            }
            // These timers count down only while pauseMenuOpen is not set. Paused states that return early
            // skip them too.
            if (verdictTicks > 0) {
                verdictTicks--;
            }
            if (scoreboardTimer > 0) {
                scoreboardTimer--;
            }
            if (misplayEffectTicks > 0) {
                misplayEffectTicks--;
            }
        } else {
            // While pauseMenuOpen is set, no state logic runs and timer stays frozen.
            System.gc();
        }
        // timer advances only when neither paused nor pauseMenuOpen.
        if (!BaseScreen.showingDialog && !pauseMenuOpen) {
            BaseScreen.timer++;
            tickCount++;
        }
    }

    /**
     * onLeave still sees the old screenState. previousState keeps it for state 62's save check. timer
     * is reset before onEnter runs.
     */
    private void nextTransition() {
        onLeave();
        previousState = screenState;
        screenState = nextState;
        nextState = -1;
        BaseScreen.timer = 0;
        GameText.selectRenderer(0);
        onEnter();
    }

    /**
     * Clears what the last at-bat left behind before the next batter comes up. The catcher-miss
     * flags of state 66 are only reset by finishPitch, so a strikeout on a missed catch that never
     * reached state 72 would otherwise carry them into the next pitch. Every runner is put back at
     * rest on the base in runners[r][2]: no target, no progress, no tag-up base and no turn-back
     * delay.
     */
    private void resetPlay() {
        catcherMissed = false;
        droppedThirdStrike = false;
        ballStep = 0;
        playTicks = 0;
        fieldTicks = 0;
        for (int runner = 0; runner < GameStore.runnerCount; runner++) {
            GameStore.runners[runner][3] = 0;
            GameStore.runners[runner][4] = 0;
            GameStore.runners[runner][6] = 0;
            GameStore.runners[runner][7] = -1;
            GameStore.runners[runner][0] = basePositions[GameStore.runners[runner][2]][0] * 100;
            GameStore.runners[runner][1] = basePositions[GameStore.runners[runner][2]][1] * 100;
            runnerHoldTicks[runner] = 0;
        }
    }

    /**
     * Moves one runner by one tick. A runner row holds the position times 100 in [0] and [1], the
     * last base touched in [2] (4 is home after the circuit), the target in [3] (above [2] runs
     * forward, the negated [2] turns back to that base, 0 stands), the frame in [4], the ticks per
     * base in [5], the ticks already run from base [2] toward the next one in [6] and the tag-up
     * base in [7]. runnerHoldTicks[runner] below 0 holds the runner for that many ticks after a turn. A
     * runner reaching home is added to pendingRuns and his row is removed, the rows above it
     * moving down one.
     */
    private void updateRunner(int runner) {
        int[] row = GameStore.runners[runner];
        boolean back = false;
        if (runnerHoldTicks[runner] < 0) {
            runnerHoldTicks[runner]++;
        } else if (row[3] > 0) {
            if (row[3] <= row[2]) {
                row[3] = 0;
            } else {
                row[6]++;
                if (row[6] >= row[5]) {
                    row[2]++;
                    row[6] = 0;
                    if (row[2] == row[3]) {
                        row[3] = 0;
                    }
                }
            }
        } else if (row[3] < 0) {
            back = true;
            if (row[6] > 0) {
                row[6]--;
            }
            if (row[6] == 0) {
                row[3] = 0;
            }
        }
        if (row[2] >= 4) {
            pendingRuns++;
            for (int i = runner; i < GameStore.runnerCount - 1; i++) {
                for (int j = 0; j < 9; j++) {
                    GameStore.runners[i][j] = GameStore.runners[i + 1][j];
                }
                runnerHoldTicks[i] = runnerHoldTicks[i + 1];
            }
            GameStore.runnerCount--;
            for (int j = 0; j < 9; j++) {
                GameStore.runners[GameStore.runnerCount][j] = 0;
            }
            runnerHoldTicks[GameStore.runnerCount] = 0;
            // rundownRunner names the runner a state-13 fielder chases; it follows the rows down, and a
            // chaser whose runner is gone stops where he is.
            if (rundownRunner == runner && fielders[ballFielder][7] == 13) {
                fielders[ballFielder][2] = fielders[ballFielder][0];
                fielders[ballFielder][3] = fielders[ballFielder][1];
                fielders[ballFielder][7] = 12;
            } else if (rundownRunner > runner) {
                rundownRunner--;
            }
            return;
        }
        // The position lies the fraction [6] / [5] of the way from base [2] to base [2] + 1, the
        // same rule drawMiniMap uses for its dots; basePositions[4] is home again.
        int fromX = basePositions[row[2]][0];
        int fromY = basePositions[row[2]][1];
        int toX = basePositions[row[2] + 1][0];
        int toY = basePositions[row[2] + 1][1];
        row[0] = 100 * fromX + (row[5] > 0 ? 100 * (toX - fromX) * row[6] / row[5] : 0);
        row[1] = 100 * fromY + (row[5] > 0 ? 100 * (toY - fromY) * row[6] / row[5] : 0);
        if (row[3] == 0 || runnerHoldTicks[runner] < 0) {
            row[4] = 0;
        } else {
            // Frame 1 runs down the screen and 4 up it, as segmentDirection gives for the fielders,
            // with the same 0, 1, 0, 2 step that computeStep adds from playTicks.
            row[4] = ((toY - fromY > 0) != back ? 1 : 4) + playTicks % 2 * ((playTicks % 4 + 1) / 2);
        }
    }

    /**
     * Looks for one out on this tick and returns true when it finds one; the out runner's row is
     * removed, the rows above it moving down one, and the caller counts the out with
     * addOut. In order: a two-strike bunt that went foul (twoStrikeBuntFoul) puts out the batter;
     * a batted ball caught before it touched the ground puts out the batter; with the ball held on
     * a base, a runner who owes that base a tag-up after a catch ([7]) and is not back on it, or a
     * forced runner (isRunningToForcedBase) who has not reached it, is out there, and the putout goes to the
     * fielder covering that base through outAtBase and outBase; last, the fielder holding the ball
     * tags a runner who is off his base within 6 units.
     */
    private boolean checkOut() {
        int out = -1;
        if (GameStore.runnerCount > 0 && (GameStore.runners[0][8] & 1) == 1 && (twoStrikeBuntFoul || playType == 0 && ballFielded && !ballGrounded)) {
            out = 0;
        }
        if (out == -1 && ballHeld) {
            int base = baseIndexAt(fielders[ballFielder][0], fielders[ballFielder][1]);
            if (base != -1) {
                // Home is tile 0 but base 4 in runners[r][2] and [3].
                int runnerBase = base == 0 ? 4 : base;
                for (int runner = 0; runner < GameStore.runnerCount; runner++) {
                    int[] row = GameStore.runners[runner];
                    if (playType == 0 && ballFielded && !ballGrounded && row[7] == runnerBase && (row[2] != runnerBase || row[6] != 0)) {
                        out = runner;
                    } else if (isRunningToForcedBase(runner) && row[3] == runnerBase && row[2] == runnerBase - 1) {
                        out = runner;
                    }
                    if (out != -1) {
                        outAtBase = true;
                        outBase = base;
                        break;
                    }
                }
            }
            if (out == -1) {
                for (int runner = 0; runner < GameStore.runnerCount; runner++) {
                    int[] row = GameStore.runners[runner];
                    if (row[6] > 0 && Math.abs(fielders[ballFielder][0] - row[0] / 100) + Math.abs(fielders[ballFielder][1] - row[1] / 100) < 6) {
                        out = runner;
                        break;
                    }
                }
            }
        }
        if (out == -1) {
            return false;
        }
        for (int i = out; i < GameStore.runnerCount - 1; i++) {
            for (int j = 0; j < 9; j++) {
                GameStore.runners[i][j] = GameStore.runners[i + 1][j];
            }
            runnerHoldTicks[i] = runnerHoldTicks[i + 1];
        }
        GameStore.runnerCount--;
        for (int j = 0; j < 9; j++) {
            GameStore.runners[GameStore.runnerCount][j] = 0;
        }
        runnerHoldTicks[GameStore.runnerCount] = 0;
        // rundownRunner names the runner a state-13 fielder chases; it follows the rows down, and a chaser
        // whose runner is out stops where he is.
        if (rundownRunner == out && fielders[ballFielder][7] == 13) {
            fielders[ballFielder][2] = fielders[ballFielder][0];
            fielders[ballFielder][3] = fielders[ballFielder][1];
            fielders[ballFielder][7] = 12;
        } else if (rundownRunner > out) {
            rundownRunner--;
        }
        return true;
    }

    /**
     * Sets the runners' targets from what the ball does, after the out check of the tick. A home
     * run (homeRun) sends every runner home; a ball bounced over the fence (bouncedOverFence) gives every
     * runner two bases from where the pitch found him, basesBeforePlay[r - 1] for the runners and home for
     * the batter in row 0; a foul (foul) turns back every running runner except the batter,
     * whom finishPitch takes off the bases. Once a batted ball has landed, a forced runner
     * (mustAdvance) runs on, whichever side bats. When the computer bats, its
     * runners also decide for themselves on a batted ball: after a catch in the air they go back to
     * the base they owe a tag-up ([7]); on a grounder a
     * runner at rest takes the next base while it is free (isBlockedByRunnerAhead) and the loose ball at
     * (x, y) is more than 100 units from it; once a fielder holds the ball, a runner who is not
     * forced and not yet halfway turns back, unless the runner behind him stands on or runs to that
     * base (isForcedFromBehind).
     */
    private void trackBall(int x, int y) {
        for (int runner = 0; runner < GameStore.runnerCount; runner++) {
            int[] row = GameStore.runners[runner];
            if (homeRun) {
                row[3] = 4;
                row[7] = -1;
                runnerHoldTicks[runner] = 0;
            } else if (bouncedOverFence) {
                int target = Math.min(4, (runner == 0 ? 0 : basesBeforePlay[runner - 1]) + 2);
                if (row[2] < target && row[3] != target) {
                    row[3] = target;
                    row[7] = -1;
                }
            } else if (foul) {
                if (row[3] > 0 && row[2] > 0) {
                    row[3] = -row[2];
                }
            } else if (playType == 0 && mustAdvance(runner) && row[3] <= 0) {
                row[3] = row[2] + 1;
            } else if (!GameStore.userBatting && playType == 0) {
                if (ballFielded && !ballGrounded) {
                    if (row[7] == row[2] && row[3] > 0) {
                        row[3] = -row[2];
                        runnerHoldTicks[runner] = -3;
                    }
                } else if (ballGrounded && !ballHeld) {
                    if (row[3] == 0 && row[6] == 0 && !isBlockedByRunnerAhead(runner) && Math.abs(x - basePositions[row[2] + 1][0]) + Math.abs(y - basePositions[row[2] + 1][1]) > 100) {
                        row[3] = row[2] + 1;
                    }
                } else if (ballHeld && row[3] > 0 && !isRunningToForcedBase(runner) && row[6] < row[5] / 2 && row[2] > 0 && !isForcedFromBehind(runner)) {
                    row[3] = -row[2];
                    runnerHoldTicks[runner] = -3;
                }
            }
        }
    }


    public int previousState;
    public int pickoffBase;
    private void onEnter()
    {
        switch(screenState){
        case 80: 
            // Subtraction binds tighter than the shift, so this is (330 - screenWidth) / 2, the
            // same centring as state 72; screenWidth 240 gives 45.
            setCamera(330 - Screen.screenWidth >> 1, 0);
            unloadPlayerSprites();
            loadResultSprites();
            break;

        case 60: 
            // Resources survive entering 60 only when coming from 0, 11 or 83 in game mode 2.
            if(previousState != 0 && previousState != 11 && previousState != 83)
            {
                requestLoad(0);
            } else
            if(GameStore.matchMode != 2)
            {
                requestLoad(0);
            }
            break;

        case 61: // '='
        case 62: // '>'
            if(ballInPlay)
                ballInPlay = false;
            break;

        case 72: // 'H'
            cameraX = (330 - Screen.screenWidth) >> 1;
            // This bottom-aligns the field: screenHeight 250 gives cameraY 40, 320 gives -30.
            cameraY = 290 - Screen.screenHeight;
            break;

        case 83: // 'S'
            requestLoad(0);
            break;

        case 84: // 'T'
            requestLoad(0);
            break;
        }
    }

    private void onLeave()
    {
        switch(screenState){
        case 60: 
            if(GameStore.matchMode != 2)
            {
                loadBatterSprite(currentBatterPlayerId());
                loadPitcher(currentPitcherPlayerId());
            }
            break;

        case 80: 
            // Going on to 81 or 82 keeps the loaded resources, and those states release them when
            // left.
            if(nextState == 81 || nextState == 82);
            else
            {
                requestLoad(0);
            }
            break;

        case 81: 
        case 82: 
            requestLoad(0);
            break;

        case 83: // 'S'
            bannerImage = null;
            break;
        }
    }

    /**
     * Handles one key press for screenState. It returns 1 right after GameStore.handOverState and
     * handOverParam are set, 12 when entry 0 of dialog 48 is chosen, and 0 everywhere else.
     * Keys while the loading bar shows, and -9999, are ignored.
     */
    private int handleInput(int key)
    {
        if(BaseScreen.showingDialog || key == -9999)
            return 0;

        // inside the match the number keys act as the direction and fire keys
        if(screenState >= 60 && screenState <= 80 && screenState != 80 && screenState != 60){
        // The range excludes 60 and 80, so 53 reaches the switch unchanged there. The keys 1, 3,
        // 7, 9, 0 and # are never remapped, which is why later cases still test 49, 51, 55, 57 and
        // 48.
        if(key == 53){
        key = -20;
        }else if(key == 50){
        key = -1;
        }else if(key == 52){
        key = -2;
        }else if(key == 54){
        key = -5;
        }else if(key == 56){
        key = -6;
        }
        }
        if(dialogOpen){
        if(key == -2 || key == -1){
        if(dialogOptionCount > 0){
        // Adding dialogOptionCount - 1 before the modulo wraps upward without going negative, so 0 with 3
        // items becomes 2. The dialogOptionCount check avoids a modulo by zero.
        dialogChoice = (dialogChoice + dialogOptionCount - 1) % dialogOptionCount;
        }
        }else if(key == -5 || key == -6){
        if(dialogOptionCount > 0){
        dialogChoice = (dialogChoice + 1) % dialogOptionCount;
        }
        }
        if(key == -20){
        // The dialog closes on fire whatever entry is chosen; only entry 0 acts.
        dialogOpen = false;
        switch(dialogId){
        case 38: // '&'
        if(dialogChoice == 0){
        changePitcher(0, MathUtil.randomInRange(4, 6));
        nextState = 60;
        }
        break;

        case 51: // '3'
        if(dialogChoice == 0){
        GameStore.handOverState = 203;
        GameStore.handOverParam = 1;
        return 1;
        }
        break;

        case 48: // '0'
        if(dialogChoice == 0){
        return 12;
        }
        break;
        }
        }
        return 0;
        }
        // in-game pause menu
        if(screenState > 60 && screenState < 80 && nextState != 60){
        // While pauseMenuOpen is set, the five-entry menu takes every key and returns before the state
        // switch. -21 closes it after saving.
        if(pauseMenuOpen){
        if(key == -21){
        GameStore.saveGame(1, -1);
        pauseMenuOpen = false;
        }else if(key == -1){
        menuIndex = (menuIndex + 5 - 1) % 5;
        }else if(key == -6){
        menuIndex = (menuIndex + 1) % 5;
        }else if(key == -2 || key == -5 || key == 52 || key == 54){
        if(menuIndex == 2){
        GameStore.soundOn = (GameStore.soundOn + 1) % 2;
        GameStore.saveGame(1, -1);
        SoundManager.setVolume(GameStore.soundOn == 0 ? 0 : 80);
        playSound(14, false);
        }
        }
        if(key == -20){
        if(menuIndex == 0){
        GameStore.saveGame(1, -1);
        pauseMenuOpen = false;
        }else if(menuIndex == 1){
        showDialog(47, 4, 0);
        }else if(menuIndex == 2){
        GameStore.soundOn = (GameStore.soundOn + 1) % 2;
        GameStore.saveGame(1, -1);
        SoundManager.setVolume(GameStore.soundOn == 0 ? 0 : 80);
        playSound(14, false);
        }else if(menuIndex == 3){
        showDialog(51, 2, 1);
        }else if(menuIndex == 4){
        showDialog(48, 2, 1);
        }
        }
        return 0;
        }
        if(key == -21){
        menuIndex = 0;
        pauseMenuOpen = true;
        }
        }
        switch(screenState){
        case 60: 
        if(key == -20 || key == 53){
        // A completed mode goes straight to result state 80. In game mode 2 the match starts only
        // once careerTurnReached is set.
        if(GameStore.modeCompleted[GameStore.matchMode]){
        nextState = 80;
        }else if(GameStore.matchMode == 2){
        if(careerTurnReached){
        nextState = 61;
        }
        }else{
        nextState = 61;
        }
        }
        break;

        case 82: // 'R'
        case 81: // 'Q'
        if(key == -20 || key == 53){
        GameStore.handOverState = 80;
        GameStore.handOverParam = 1;
        return 1;
        }
        break;

        case 72: // 'H'
        // In these cases the key is used up here. Only fire while homeRun acts: it adds
        // GameStore.runnerCount to pendingRuns and zeroes every runners row.
        if(playType == 2 || bouncedOverFence || homeRun){
        if(homeRun && key == -20){
        pendingRuns += GameStore.runnerCount;
        GameStore.runnerCount = 0;
        for(int row = 0; row < 4; row++)
        {
        for(int column = 0; column < 9; column++)
        GameStore.runners[row][column] = 0;

        }

        trotSkipped = true;
        }
        return 0;
        }
        if(GameStore.userBatting){
        int runnerCommand;
        runnerCommand = 0;
        if(key == -2 || key == 49){
        // The size of runnerCommand picks the rows whose column 2 equals it. An arrow gives a
        // positive runnerCommand and its paired number key a negative one, so -2 gives 2 and 49
        // gives -2. Values 5 and 6 act on every row.
        runnerCommand = 2 * (key != -2 ? -1 : 1);
        }else if(key == -6 || key == 55){
        runnerCommand = 3 * (key != -6 ? -1 : 1);
        }else if(key == -1 || key == 51){
        runnerCommand = 1 * (key != -1 ? -1 : 1);
        }else if(key == 48){
        runnerCommand = 5;
        }else if(key == -22){
        runnerCommand = 6;
        }
        for(int runner = 0; runner < GameStore.runnerCount; runner++)
        {
        if(runnerCommand == 5){
        // Key 0 sets every row's column 3 to column 2 + 1. From row 1 on, a column 7 still at -1
        // takes the previous row's limit unless ballFielded or ballGrounded is set.
        GameStore.runners[runner][3] = GameStore.runners[runner][2] + 1;
        if(runner > 0 && !ballFielded && !ballGrounded && GameStore.runners[runner][7] == -1){
        GameStore.runners[runner][7] = basesBeforePlay[runner - 1];
        }
        }else if(runnerCommand == 6 && GameStore.runners[runner][3] != 0 && GameStore.runners[runner][6] != 0){
        // For runnerCommand 6, a column 3 of 1 stays 1 and any other value becomes the negated column 2.
        GameStore.runners[runner][3] = GameStore.runners[runner][3] != 1 ? -GameStore.runners[runner][2] : 1;
        }else if(runnerCommand != 0 && GameStore.runners[runner][2] == Math.abs(runnerCommand)){
        if(GameStore.runners[runner][3] > 0 && GameStore.runners[runner][6] > 0 && runnerCommand < 0){
        if(!isForcedFromBehind(runner)){
        GameStore.runners[runner][3] = -GameStore.runners[runner][2];
        runnerHoldTicks[runner] = -3;
        }
        }else
        if(GameStore.runners[runner][3] <= 0 && runnerCommand > 0 && !isBlockedByRunnerAhead(runner)){
        if(GameStore.runners[runner][3] < 0){
        runnerHoldTicks[runner] = -3;
        }
        GameStore.runners[runner][3] = GameStore.runners[runner][2] + 1;
        if(runner > 0 && !ballFielded && !ballGrounded && GameStore.runners[runner][7] == -1){
        GameStore.runners[runner][7] = basesBeforePlay[runner - 1];
        }
        }
        }
        }

        }
        if(GameStore.userFielding){
        int directionSlot = -1;
        if(key == -2){
        directionSlot = 3;
        }else if(key == -5){
        directionSlot = 1;
        }else if(key == -1){
        directionSlot = 2;
        }else if(key == -6){
        directionSlot = 0;
        }
        // Up, right, left and down map to baseCovers 2, 1, 3 and 0. An entry of -1 leaves
        // userThrowTarget unchanged.
        if(directionSlot != -1 && baseCovers[directionSlot] != -1){
        userThrowTarget = baseCovers[directionSlot];
        }
        }
        break;

        case 61: // '='
        if(key == -22){
        if(GameStore.matchMode != 2){
        nextState = 69;
        }else if(GameStore.careerSlot == 0 && GameStore.pitcherRole == 0){
        showDialog(38, 2, 1);
        }
        }else if(key == -22 || key == 35);
        else if(Screen.cheatActivated){
        // debug keys: 1 and 3 end the match with a fixed score, 0, 9 and 7 force a result
        if(GameStore.matchMode != 2 && key == 49){
        GameStore.runs[0] = 10;
        GameStore.runs[1] = 0;
        cameraX = (330 - Screen.screenWidth) >> 1;
        cameraY = 290 - Screen.screenHeight;
        GameStore.modeCompleted[GameStore.matchMode] = true;
        nextState = 80;
        }else
        if(GameStore.matchMode != 2 && key == 51){
        GameStore.runs[0] = 0;
        GameStore.runs[1] = 1;
        cameraX = (330 - Screen.screenWidth) >> 1;
        cameraY = 290 - Screen.screenHeight;
        GameStore.modeCompleted[GameStore.matchMode] = true;
        nextState = 80;
        }else
        if(key == 48){
        cheatResult = -1;
        nextState = 62;
        }else
        if(key == 57){
        if(MathUtil.randomInt(100) < 30)
        {
        cheatResult = 12;
        } else
        {
        cheatResult = 11;
        }
        nextState = 62;
        }else
        if(key == 55){
        cheatResult = 13;
        nextState = 62;
        }else
        {
        nextState = 62;
        }
        } else
        {
            nextState = 62;
        }
        break;

        case 62: // '>'
        if(key == -22){
        if(GameStore.matchMode != 2){
        nextState = 69;
        }else if(GameStore.careerSlot == 0 && GameStore.pitcherRole == 0){
        showDialog(38, 2, 1);
        }
        }
        if(!GameStore.userBatting){
        if(key == -20){
        pitchType = buttonCodes[2];
        }else if(key == -2){
        pitchType = buttonCodes[1];
        }else if(key == -5){
        pitchType = buttonCodes[3];
        }else if(key == -1){
        pitchType = buttonCodes[0];
        }else if(key == -6){
        // Down uses a special move instead of buttonCodes[4] only while specialPitcher is set and
        // the active player's gauge is above zero.
        if(specialPitcher && GameStore.specialPitches[GameStore.fieldingSideIndex] > 0){
        pitchType = 9 + GameStore.starChoices[0][0];
        } else
        {
        pitchType = buttonCodes[4];
        }
        }else if(key == 55 && (GameStore.runners[0][2] == 3 || GameStore.runners[1][2] == 3 || GameStore.runners[2][2] == 3)){
        pickoffBase = 3;
        playType = 3;
        nextState = 72;
        }else if(key == 48 && (GameStore.runners[0][2] == 2 || GameStore.runners[1][2] == 2)){
        pickoffBase = 2;
        playType = 3;
        nextState = 72;
        }else if(key == 57 && GameStore.runners[0][2] == 1){
        pickoffBase = 1;
        playType = 3;
        nextState = 72;
        }
        // A pitchType of -1 leaves the state at 62; any other value moves on to 63.
        if(pitchType == -1){
        } else
        {
        nextState = 63;
        }
        break;
        }
        moveBatter(key);
        break;

        case 63: // '?'
        if(key == -22){
        if(GameStore.matchMode != 2){
        nextState = 69;
        }else if(GameStore.careerSlot == 0 && GameStore.pitcherRole == 0){
        showDialog(38, 2, 0);
        }
        }
        if(!GameStore.userBatting){
        // 1, 3, 7 and 9 give diagonal steps of 2 on both axes, while the arrows give straight
        // steps.
        if(key == 49){
        deltaX = -2;
        deltaY = -2;
        }else if(key == 51){
        deltaX = 2;
        deltaY = -2;
        }else if(key == 55){
        deltaX = -2;
        deltaY = 2;
        }else if(key == 57){
        deltaX = 2;
        deltaY = 2;
        }else if(key == -2){
        deltaX = -2;
        deltaY = 0;
        }else if(key == -5){
        deltaX = 2;
        deltaY = 0;
        }else if(key == -1){
        deltaX = 0;
        deltaY = -2;
        }else if(key == -6){
        deltaX = 0;
        deltaY = 2;
        }else if(key == -20){
        nextState = 64;
        }else if(key == -22){
        nextState = 62;
        }
        }else
        {
        moveBatter(key);
        }
        break;

        case 64: // '@'
        case 65: // 'A'
        if(GameStore.userBatting){
        if(key == -20){
        swinging = true;
        }else if((key == 48 || key == 55 || key == 57) && (!swinging || bunting)){
        if(bunting){
        swung = false;
        swinging = false;
        bunting = false;
        setBatterPose(2, batterX);
        }else
        if(!specialBatter){
        swinging = true;
        bunting = true;
        if(key == 48){
        buntType = 2;
        }else
        if(key == 55){
        buntType = 1;
        } else
        {
        buntType = 2;
        }
        }
        }
        markRunnerAdvance(key);
        }
        break;

        case 69: // 'E'
        // scrolling list showing three entries at a time
        if(key == -6){
        // freeSlotListTop is the first of three visible rows and freeSlotCursor the highlighted one. With
        // freeSlotCount 5, freeSlotListTop 0 and freeSlotCursor 2, down moves them to 1 and 3, and
        // scrolling stops once freeSlotListTop + 3 reaches freeSlotCount.
        if(freeSlotCursor < Math.min(freeSlotCount - 1, freeSlotListTop + 2)){
        freeSlotCursor++;
        }else
        if(freeSlotListTop + 3 < freeSlotCount){
        freeSlotCursor++;
        freeSlotListTop++;
        }
        }else
        if(key == -1){
        // Up moves only the highlight while it is below the top visible row, and scrolls the
        // window once it is on that row.
        if(freeSlotCursor - freeSlotListTop > 0){
        freeSlotCursor--;
        }else if(freeSlotListTop > 0){
        freeSlotCursor--;
        freeSlotListTop--;
        }
        }else if(key == -20){
        // Fire does nothing while freeSlotCount is 0.
        if(freeSlotCount > 0){
        if(GameStore.userBatting){
        sendPinchHitter(0, freeSlots[freeSlotCursor]);
        nextState = 67;
        } else
        {
        changePitcher(0, freeSlots[freeSlotCursor]);
        nextState = 68;
        }
        }
        }else if(key == -22 || key == -22){
        nextState = 62;
        }
        break;

        case 80: // 'P'
        if(key == -20 || key == 53){
        if(GameStore.matchMode == 0){
        GameStore.handOverState = 80;
        GameStore.handOverParam = 1;
        return 1;
        }
        if(GameStore.matchMode == 1){
        if(GameStore.leaguePhase == 0){
        // Round counts 0, 4, 8 and so on go to parameter 17, and others go to 12.
        if(GameStore.leagueGamesPlayed % 4 == 0){
        GameStore.handOverState = 80;
        GameStore.handOverParam = 17;
        return 1;
        }
        GameStore.handOverState = 80;
        GameStore.handOverParam = 12;
        return 1;
        }
        if(GameStore.leaguePhase >= 1 && GameStore.leaguePhase <= 3){
        if(GameStore.seriesGames > 0){
        GameStore.handOverState = 80;
        GameStore.handOverParam = 13;
        return 1;
        }
        GameStore.handOverState = 80;
        GameStore.handOverParam = 14;
        return 1;
        }
        if(GameStore.leaguePhase == 4){
        nextState = 81;
        }else{
        nextState = 82;
        }
        }else
        if(GameStore.matchMode == 2){
        GameStore.saveGame(16, GameStore.careerSlot);
        GameStore.handOverState = 80;
        GameStore.handOverParam = 30;
        return 1;
        }
        }
        break;

        case 83: // 'S'
        if(key == -20 || key == 53){
        nextState = 60;
        }
        if(Screen.cheatActivated && key == 35){
        // Debug # switches the team flag: 34 becomes 1, and any other value becomes 34.
        GameStore.careerSeasonGames[GameStore.careerSlot] = GameStore.careerSeasonGames[GameStore.careerSlot] != 34 ? 34 : 1;
        }
        break;
        }
        return 0;
    }


   final void draw() {
      // The first call only sets started and draws nothing. Drawing begins on the next call.
      if (!this.started) {
         this.started = true;
      } else {
         if (this.loadingPlayerSprite) {
            // While loading, states 83 and 60 redraw the field instead of the backdrop, so the
            // loading bar sits over the same scene those states use.
            if (this.screenState != 83 && this.screenState != 60) {
               this.drawBackdrop(GameStore.stadiumType);
            } else {
               this.redrawField(true);
            }

            UiRenderer.fillRectColor(0, Screen.screenHeight / 2, Screen.screenWidth, 12, 0);
            GameText.selectRenderer(0);
            GameText.drawTextAt("Loading Player", Screen.screenWidth / 2, Screen.screenHeight / 2 + 2, Graphics.HCENTER);
            // animFrame4 counts the frames drawn with the loading bar.
            this.animFrame4++;
         }

         // Nothing below is drawn until timer passes 0, unless the pause overlay (pauseMenuOpen)
         // needs it.
         if (BaseScreen.timer > 0 || this.pauseMenuOpen) {
            switch (this.screenState) {
               case 60:
                  // State 60 still waits for timer 1 even when pauseMenuOpen is set.
                  if (BaseScreen.timer < 1) {
                     return;
                  }

                  this.redrawField(true);
                  SpriteLoader.drawFrameLayers(this.uiSprite, this.originX, this.originY, 0, 394);
                  SpriteLoader.drawFrameLayers(this.uiSprite, this.originX, this.originY, 1, 407);
                  GameText.selectRenderer(0);
                  UiRenderer.drawImageTopLeft(this.smallTeamImages[GameStore.firstBattingSide], this.originX + 34, this.originY + 156);
                  UiRenderer.drawImageTopLeft(this.smallTeamImages[1 - GameStore.firstBattingSide], this.originX + 34, this.originY + 166);
                  // modeCompleted for the current game mode suppresses the batting-team button, the
                  // inning markers and the upcoming-batter list.
                  if (!GameStore.modeCompleted[GameStore.matchMode]) {
                     UiRenderer.drawImageTopLeft(this.teamImages[GameStore.battingSideIndex], this.originX + 35, this.originY + 25);
                  }

                  // Up to inning 9 the box score shows innings 1..9. After that the nine-column
                  // window slides so the current inning is the last column. For example, inning 12
                  // gives firstInning 4, so columns show 4..12 and the marker sits at x 45 + 8 *
                  // 10 = 125.
                  int firstInning = GameStore.inning < 10 ? 1 : GameStore.inning - 8;
                  if (!GameStore.modeCompleted[GameStore.matchMode]) {
                     SpriteLoader.drawPieceAt(this.uiSprite, 45 + (GameStore.inning - firstInning) * 10, 141, 66);
                     UiRenderer.drawOutlineRectInPanel(43 + (GameStore.inning - firstInning) * 10, 156 + 8 * GameStore.halfInning, 11, 9, 16770560);
                  }

                  for (int column = 0; column < 9; column++) {
                     if (firstInning + column < 10) {
                        // The number of digits in the inning label picks the x offset and
                        // alignment. Innings 20 and over also move down 2 px.
                        this.drawDigitsAtOrigin(46 + 10 * column, 148, 1, firstInning + column, -1, 20);
                     } else if (firstInning + column < 20) {
                        this.drawDigitsAtOrigin(48 + 10 * column, 148, -1, firstInning + column, -1, 20);
                     } else {
                        this.drawDigitsAtOrigin(49 + 10 * column, 150, 1, firstInning + column, -1, 0);
                     }

                     if (firstInning + column <= GameStore.inning) {
                        // Single-digit scores start at x 47 + 10 * column and two-digit scores 2
                        // px further right. For example, column 3 with score 12 gives 23 + 26 + 30
                        // = 79.
                        this.drawDigitsAtOrigin(
                           23 + (GameStore.lineScore[column][GameStore.firstBattingSide] < 10 ? 24 : 26) + 10 * column,
                           158,
                           1,
                           GameStore.lineScore[column][GameStore.firstBattingSide],
                           -1,
                           0
                        );
                        // The second team's row for the current inning stays blank while
                        // halfInning is 0. It appears once the second half has begun.
                        if (firstInning + column != GameStore.inning || GameStore.halfInning != 0) {
                           this.drawDigitsAtOrigin(
                              23 + (GameStore.lineScore[column][1 - GameStore.firstBattingSide] < 10 ? 24 : 26) + 10 * column,
                              166,
                              1,
                              GameStore.lineScore[column][1 - GameStore.firstBattingSide],
                              -1,
                              0
                           );
                        }
                     }
                  }

                  // Totals sit at offset 90, one column past the nine inning columns. A
                  // single-digit total lands at x 137.
                  this.drawDigitsAtOrigin(23 + (GameStore.runs[GameStore.firstBattingSide] < 10 ? 24 : 26) + 90, 158, 1, GameStore.runs[GameStore.firstBattingSide], -1, 0);
                  this.drawDigitsAtOrigin(23 + (GameStore.runs[1 - GameStore.firstBattingSide] < 10 ? 24 : 26) + 90, 166, 1, GameStore.runs[1 - GameStore.firstBattingSide], -1, 0);
                  this.drawClock(this.originX + 75, this.originY + 26);
                  if (!GameStore.modeCompleted[GameStore.matchMode]) {
                     for (int row = 0; row < 3; row++) {
                        // The three batters shown wrap around the nine-slot order. For example,
                        // battingOrder 8 lists slots 8, 0 and 1.
                        int order = (GameStore.battingOrder[GameStore.battingSideIndex] + row) % 9;
                        int playerId = this.batterPlayerId(GameStore.battingSideIndex, order, false, true);
                        int altPlayerId = this.batterPlayerId(GameStore.battingSideIndex, order, true, true);
                        String name;
                        int average;
                        // The custom batter is checked first, so it wins over both record lookups.
                        if (playerId == GameStore.careerPlayerId[1]) {
                           name = GameStore.careerPlayerName[1];
                           average = this.computeBattingAverage(GameStore.batterHits, GameStore.batterAtBats);
                        } else if (GameStore.matchMode == 1 && altPlayerId < 104) {
                           name = Screen.playerNameTable[altPlayerId];
                           if (GameStore.battingSideIndex == 0) {
                              // The batting team 0 in mode 1 reads field 10 from the packed store,
                              // indexed by the cycled order slot.
                              average = this.readPackedValue(1, batterRosterIndex((GameStore.battingOrder[GameStore.battingSideIndex] + row) % 9), 10);
                           } else {
                              // four-byte little-endian player record
                              int offset = (altPlayerId - 0) * 4 + 0;
                              // Each batter record is four bytes read little-endian. The & 0xff
                              // masks stop Java's signed bytes from sign-extending into the higher
                              // bytes. Bits 2..10 hold the average (0..511).
                              average = ((Screen.playerData[offset + 3] & 0xff) << 24
                                 | (Screen.playerData[offset + 2] & 0xff) << 16
                                 | (Screen.playerData[offset + 1] & 0xff) << 8
                                 | Screen.playerData[offset] & 0xff) >> 2 & 511;
                           }
                        } else {
                           int offset = (playerId - 0) * 4 + 0;
                           int packed = (Screen.playerData[offset + 3] & 0xff) << 24
                              | (Screen.playerData[offset + 2] & 0xff) << 16
                              | (Screen.playerData[offset + 1] & 0xff) << 8
                              | Screen.playerData[offset] & 0xff;
                           name = Screen.playerNameTable[playerId];
                           average = packed >> 2 & 511;
                        }

                        GameText.drawTextAt(order + 1 + "", Screen.offsetX + 36, Screen.offsetY + 62 + 17 * row, Graphics.TOP | Graphics.LEFT);
                        GameText.drawTextAt(name, Screen.offsetX + 80, Screen.offsetY + 62 + 17 * row, Graphics.TOP | Graphics.HCENTER);
                        this.drawBattingAverage(Screen.offsetX + 113, Screen.offsetY + 62 + 17 * row, average, -1, 20);
                     }
                  }
                  break;
               case 61:
               case 62:
               case 63:
               case 64:
               case 65:
               case 66:
               case 67:
               case 68:
               case 69:
               case 71:
                  this.drawBackdrop(GameStore.stadiumType);
                  this.drawBaseRunners();
                  if (this.screenState != 68) {
                     this.drawPitcher();
                  }

                  if (this.screenState == 65 || this.screenState == 71) {
                     int sizeStep = 0;
                     int ballFrame;
                     if (this.screenState == 65) {
                        if (this.pitchType >= 9) {
                           // This needs groundY - releaseY to be at least 3, or the integer
                           // division throws ArithmeticException. For example, releaseY 40,
                           // groundY 160 and ballY 130 give 90 / 40 = 2.
                           sizeStep = Math.min(2, (this.ballY - this.releaseY) / ((this.groundY - this.releaseY) / 3));
                        }

                        // This needs groundY - releaseY to be at least 4. With the same 40 and
                        // 160, ballY 100 gives 2 + 60 / 30 = 4.
                        ballFrame = 2 + (this.ballY - this.releaseY) / ((this.groundY - this.releaseY) / 4);
                     } else {
                        ballFrame = 3;
                     }

                     // A ball far above releaseY gives a negative quotient. Clamping keeps the
                     // widths index from going negative.
                     ballFrame = Math.max(0, ballFrame);
                     short shadowWidth = this.ballSprite.widths[ballFrame];
                     if (this.screenState == 65) {
                        // On the flash frame, when a bonus is pending and the field point is
                        // inside the box, the ball is skipped here. It is drawn once, at the bonus
                        // position, further down.
                        if (this.batterFrame % 8 != 4 || !this.ballHit || !MathUtil.inRect(this.pitchEndX, this.pitchEndY, this.strikeZoneX, this.strikeZoneY, this.strikeZoneSize, this.strikeZoneSize)) {
                           // Action 11 shows for the seven frames after apexStep. Icon 18 is used
                           // for the first five frames and icon 19 for the last two.
                           if (this.pitchType == 11 && BaseScreen.timer > this.apexStep && BaseScreen.timer <= this.apexStep + 5 + 2) {
                              // shadowWidth / 2 * 2 rounds the width down to an even number,
                              // making the shadow twice as wide as it is tall. A width of 7 gives
                              // a 6 x 3 ellipse.
                              UiRenderer.fillArcColored(this.ballX, this.ballY, shadowWidth / 2 * 2, shadowWidth / 2, 0, 360, 5592405);
                              SpriteLoader.drawFrameParts(this.ballSprite, this.ballX, this.ballY - this.ballHeight, ballFrame);
                              SpriteLoader.drawFrameParts(this.specialPitcherSprite, this.ballX, this.ballY - this.ballHeight, BaseScreen.timer <= this.apexStep + 5 ? 18 : 19);
                           } else if (this.pitchType == 10) {
                              UiRenderer.fillArcColored(this.ballX, this.ballY, shadowWidth / 2 * 2, shadowWidth / 2, 0, 360, 5592405);
                              SpriteLoader.drawFrameParts(this.specialPitcherSprite, this.ballX, this.ballY - this.ballHeight, 16 + sizeStep);
                           } else if (this.pitchType == 9) {
                              UiRenderer.fillArcColored(this.ballX, this.ballY, shadowWidth / 2 * 2, shadowWidth / 2, 0, 360, 5592405);
                              SpriteLoader.drawFrameParts(this.specialPitcherSprite, this.ballX, this.ballY - this.ballHeight, 18 + sizeStep);
                           } else {
                              UiRenderer.fillArcColored(this.ballX, this.ballY, shadowWidth / 2 * 2, shadowWidth / 2, 0, 360, 5592405);
                              SpriteLoader.drawFrameParts(this.ballSprite, this.ballX, this.ballY - this.ballHeight, ballFrame);
                           }
                        }
                     } else {
                        UiRenderer.fillArcColored(this.ballX, this.ballY, shadowWidth / 2 * 2, shadowWidth / 2, 0, 360, 5592405);
                        SpriteLoader.drawFrameParts(this.ballSprite, this.ballX, this.ballY - this.ballHeight, ballFrame);
                     }
                  }

                  if (this.screenState != 67) {
                     if (this.specialBatter) {
                        SpriteLoader.drawFrameParts(this.specialBatterSprite, this.batterX, this.batterY, this.batterFrame);
                     } else if (GameStore.careerPlayerCreated[1]) {
                        this.drawBatterFigure(this.batterX, this.batterY, this.batterFrame, this.batterIsCareerPlayer ? 1 : 0);
                     } else {
                        this.drawBatterFigure(this.batterX, this.batterY, this.batterFrame, 0);
                     }

                     // The effect plays on two of every eight frames, 4 and 5. specialBatter and
                     // leftHanded choose which pair of frames is used.
                     if (this.hardHit) {
                        if (this.batterFrame % 8 == 4) {
                           SpriteLoader.drawFrameParts(this.effectSprite, this.pitchEndX, this.pitchEndY, this.specialBatter ? (this.leftHanded ? 10 : 2) : 0);
                        } else if (this.batterFrame % 8 == 5) {
                           SpriteLoader.drawFrameParts(this.effectSprite, this.pitchEndX, this.pitchEndY, this.specialBatter ? (this.leftHanded ? 11 : 3) : 1);
                        }
                     }
                  }

                  if (this.batterFrame % 8 == 4 && this.ballHit && MathUtil.inRect(this.pitchEndX, this.pitchEndY, this.strikeZoneX, this.strikeZoneY, this.strikeZoneSize, this.strikeZoneSize)) {
                     UiRenderer.fillArcColored(this.ballX, this.ballY, this.ballSprite.widths[6] / 2 * 2, this.ballSprite.widths[6] / 2, 0, 360, 5592405);
                     SpriteLoader.drawFrameParts(this.ballSprite, this.pitchEndX, this.strikeZoneCenterY - 6, 9);
                  }

                  // && binds tighter than ||. The box shows either on state 63 when the user is
                  // not batting, or on state 66 while boxOpen.
                  if (!GameStore.userBatting && this.screenState == 63 || this.screenState == 66 && this.boxOpen) {
                     UiRenderer.drawOutlineRect(this.strikeZoneX, this.strikeZoneY, this.strikeZoneSize, this.strikeZoneSize, 16711680);
                     if (this.screenState == 63) {
                        SpriteLoader.drawPieceAnchored(this.uiSprite, this.targetX, this.targetY, 48, Graphics.HCENTER | Graphics.VCENTER);
                        SpriteLoader.drawPieceAnchored(this.uiSprite, this.strikeZoneCenterX, this.strikeZoneY - 7, this.pitchType >= 9 ? 65 : 5 + this.pitchType, Graphics.HCENTER | Graphics.TOP);
                     } else {
                        SpriteLoader.drawPieceAnchored(this.uiSprite, this.targetX, this.targetY, 48, Graphics.HCENTER | Graphics.VCENTER);
                        // The second marker follows the current path point. Its height,
                        // path[...][2], is subtracted from y.
                        SpriteLoader.drawPieceAnchored(this.uiSprite, this.path[this.finalStep][0], this.path[this.finalStep][1] - this.path[this.finalStep][2], 49, Graphics.HCENTER | Graphics.VCENTER);
                        SpriteLoader.drawPieceAnchored(this.uiSprite, this.strikeZoneCenterX, this.strikeZoneY - 10, this.verdict, Graphics.HCENTER | Graphics.TOP);
                        SpriteLoader.drawPiece(this.uiSprite, this.strikeZoneX + 15, this.strikeZoneY - 19, 64);
                        // Scaling by 10 before dividing by 12 keeps integer precision. For
                        // example, 60 gives 50.
                        drawDigits(this.strikeZoneX + 7, this.strikeZoneY - 20, -1, this.displayedPitchSpeed * 10 / 12, -1, 51);
                        if (this.verdict == 60) {
                           SpriteLoader.drawFrameParts(this.effectSprite, this.batterX, this.batterY, 5 + (this.leftHanded ? 1 : 0));
                        }
                     }
                  }

                  // leftHanded mirrors the count panel to the left edge. The marks then step 8 px
                  // leftwards from x 20 instead of rightwards.
                  SpriteLoader.drawFrameLayers(this.uiSprite, this.leftHanded ? 0 : Screen.screenWidth - 39, Screen.screenHeight - 45, this.leftHanded ? 12 : 4, 432);
                  int countX = this.leftHanded ? 20 : Screen.screenWidth - 27;
                  int countY = Screen.screenHeight - 41;
                  int countStep = this.leftHanded ? -8 : 8;

                  // Each row shows at most three marks, so a count above 3 looks the same as 3.
                  for (int mark = 0; mark < 3; mark++) {
                     if (mark < GameStore.ballCount) {
                        SpriteLoader.drawPiece(this.uiSprite, countX + mark * countStep, countY, 40);
                     }

                     if (mark < GameStore.strikes) {
                        SpriteLoader.drawPiece(this.uiSprite, countX + mark * countStep, countY + 10, 39);
                     }

                     if (mark < GameStore.outCount) {
                        SpriteLoader.drawPiece(this.uiSprite, countX + mark * countStep, countY + 20, 41);
                     }
                  }

                  if (this.screenState == 62 && GameStore.userFielding) {
                     // The extra entry counts only when specialPitcher is set, starChoices[...][0]
                     // exceeds 3 and a special is left. A total of exactly 5 switches to the
                     // shorter panel part, with its list starting at 23 instead of 31.
                     int flagTotal = this.specialPitcher && GameStore.starChoices[GameStore.fieldingSideIndex][0] > 3 && GameStore.specialPitches[GameStore.fieldingSideIndex] > 0
                        ? this.pitchButtonCount + 1
                        : this.pitchButtonCount;
                     int shownCount = 0;
                     // The list top shifts up by 8 px when there are five entries, keeping the
                     // taller list inside its panel.
                     int listTop = flagTotal == 5 ? 23 : 31;
                     SpriteLoader.drawFrameLayers(this.uiSprite, this.pitcherX - 60, this.pitcherY - 64, flagTotal == 5 ? 5 : 6, flagTotal == 5 ? 436 : 440);

                     for (int button = 0; button < 5; button++) {
                        // Button 4 can appear with no code when the special entry applies.
                        // shownCount packs the visible rows 8 px apart with no gaps.
                        if (this.buttonCodes[button] != -1 || button == 4 && this.specialPitcher && GameStore.specialPitches[GameStore.fieldingSideIndex] > 0) {
                           SpriteLoader.drawPiece(
                              this.uiSprite, this.pitcherX - 60 + 69, this.pitcherY - 64 + listTop + shownCount * 8, 0 + button
                           );
                           if (button == 4 && this.specialPitcher && GameStore.specialPitches[GameStore.fieldingSideIndex] > 0) {
                              SpriteLoader.drawPieceAnchored(
                                 this.uiSprite, this.pitcherX - 60 + 91, this.pitcherY - 64 + listTop + 1 + shownCount * 8, 65, Graphics.HCENTER | Graphics.TOP
                              );
                           } else {
                              SpriteLoader.drawPieceAnchored(
                                 this.uiSprite,
                                 this.pitcherX - 60 + 91,
                                 this.pitcherY - 64 + listTop + 1 + shownCount * 8,
                                 5 + this.buttonCodes[button],
                                 Graphics.HCENTER | Graphics.TOP
                              );
                           }

                           SpriteLoader.drawFrameParts(this.uiSprite, this.pitcherX - 60, this.pitcherY - 64, 13 + button);
                           shownCount++;
                        }
                     }
                  }

                  if (this.screenState == 61) {
                     GameText.selectRenderer(1);
                     SpriteLoader.drawFrameLayers(this.uiSprite, this.infoPanelX, this.infoPanelY, 2 + (GameStore.userBatting ? 0 : 1), 424);
                     // Locals copy the fields so the matchMode 1 overrides below change only what is
                     // drawn, never the stored values.
                     int earnedRunAverage = this.earnedRunAverage;
                     int pitcherWinCount = this.pitcherWinCount;
                     int pitcherLossCount = this.pitcherLossCount;
                     int homeRuns = this.homeRuns;
                     int runsBattedIn = this.runsBattedIn;
                     int battingAverage = this.battingAverage;
                     if (this.pitcherIsCareerPlayer) {
                        // pitcherIsCareerPlayer replaces the earnedRunAverage with one derived from the custom
                        // pitcher's runs and innings.
                        earnedRunAverage = computeEarnedRunAverage(GameStore.pitcherRunsAllowed, GameStore.pitcherOuts);
                     }

                     if (GameStore.matchMode == 1) {
                        if (GameStore.userBatting) {
                           if (!this.batterIsCareerPlayer && !this.specialBatter) {
                              battingAverage = this.readPackedValue(1, this.batterStatsIndex, 10);
                              homeRuns = this.readPackedValue(1, this.batterStatsIndex, 9);
                              runsBattedIn = this.readPackedValue(1, this.batterStatsIndex, 8);
                           }
                        } else if (!this.pitcherIsCareerPlayer && !this.specialPitcher) {
                           earnedRunAverage = this.readPackedValue(0, GameStore.currentPitcher[0], 5);
                           pitcherWinCount = this.readPackedValue(0, GameStore.currentPitcher[0], 0);
                           pitcherLossCount = this.readPackedValue(0, GameStore.currentPitcher[0], 1);
                        }
                     }

                     GameText.drawTextAt(this.pitcherName, this.infoPanelX + 37, this.infoPanelY + 25, Graphics.HCENTER);
                     GameText.drawTextAt(this.batterName, this.infoPanelX + 37, this.infoPanelY + 66, Graphics.HCENTER);
                     this.drawEarnedRunAverage(this.infoPanelX + 49, this.infoPanelY + 9, earnedRunAverage, 0, -1);
                     drawDigits(this.infoPanelX + 18, this.infoPanelY + 16, 1, pitcherWinCount, -1, 0);
                     drawDigits(this.infoPanelX + 46, this.infoPanelY + 16, 1, pitcherLossCount, -1, 0);
                     drawDigits(this.infoPanelX + 5, this.infoPanelY + 49, 1, GameStore.battingOrder[GameStore.battingSideIndex] + 1, -1, 0);
                     // Below 1000, a one-pixel dot is drawn before the value, which is drawn three
                     // digits wide. From 1000 up, the fixed digits 1 and 0 are drawn around the
                     // dot instead of the value.
                     if (battingAverage < 1000) {
                        UiRenderer.fillRectColor(this.infoPanelX + 49, this.infoPanelY + 53, 1, 1, 14417919);
                        drawDigits(this.infoPanelX + 59, this.infoPanelY + 49, 1, battingAverage, 3, 0);
                     } else {
                        drawDigits(this.infoPanelX + 49, this.infoPanelY + 49, 1, 1, 1, 0);
                        UiRenderer.fillRectColor(this.infoPanelX + 52, this.infoPanelY + 53, 1, 1, 14417919);
                        drawDigits(this.infoPanelX + 59, this.infoPanelY + 49, 1, 0, 2, 0);
                     }

                     drawDigits(this.infoPanelX + 20, this.infoPanelY + 56, 1, homeRuns, -1, 0);
                     drawDigits(this.infoPanelX + 55, this.infoPanelY + 56, 1, runsBattedIn, -1, 0);
                  }

                  if (this.screenState == 69) {
                     GameText.selectRenderer(1);
                     if (GameStore.userBatting) {
                        SpriteLoader.drawFrameLayers(this.uiSprite, Screen.screenWidth - 120, this.pitcherY - 56, 7, 443);

                        // At most three rows are shown, starting at freeSlotListTop and never past
                        // freeSlotCount. Rows are 22 px apart.
                        for (int slot = this.freeSlotListTop; slot < Math.min(this.freeSlotListTop + 3, this.freeSlotCount); slot++) {
                           // Bench entries are addressed nine past the batting order, hence the +
                           // 9.
                           int playerId = this.batterPlayerId(0, this.freeSlots[slot] + 9, false, true);
                           int altPlayerId = this.batterPlayerId(0, this.freeSlots[slot] + 9, true, true);
                           int offset = (playerId - 0) * 4 + 0;
                           int packed = (Screen.playerData[offset + 3] & 0xff) << 24
                              | (Screen.playerData[offset + 2] & 0xff) << 16
                              | (Screen.playerData[offset + 1] & 0xff) << 8
                              | Screen.playerData[offset] & 0xff;
                           // Bit 0 of the record marks a locked player. A locked player always
                           // shows the stored record stats, even in mode 1. When selected, it gets
                           // a different highlight and no pips.
                           int locked = (packed >> 0 & 1) == 1 ? 1 : 0;
                           String name;
                           int average;
                           int power;
                           if (GameStore.matchMode == 1 && locked == 0) {
                              name = Screen.playerNameTable[altPlayerId];
                              average = this.readPackedValue(1, this.freeSlots[slot] + 9, 10);
                              power = this.readPackedValue(1, this.freeSlots[slot] + 9, 9);
                           } else {
                              average = packed >> 2 & 511;
                              // In a batter record, bits 11..17 hold power (0..127) and bits
                              // 25..26 hold pips (0..3).
                              power = packed >> 11 & 127;
                              name = Screen.playerNameTable[playerId];
                           }

                           int pips = packed >> 25 & 3;
                           SpriteLoader.drawFrameLayers(
                              this.uiSprite, Screen.screenWidth - 119, this.pitcherY - 56 + (slot - this.freeSlotListTop) * 22, 18, 464
                           );
                           if (slot == this.freeSlotCursor) {
                              if (locked != 0) {
                                 SpriteLoader.drawFrameLayers(
                                    this.uiSprite, Screen.screenWidth - 119, this.pitcherY - 56 + (slot - this.freeSlotListTop) * 22, 10, 454
                                 );
                              } else {
                                 SpriteLoader.drawFrameLayers(
                                    this.uiSprite, Screen.screenWidth - 119, this.pitcherY - 56 + (slot - this.freeSlotListTop) * 22, 8, 448
                                 );
                              }
                           }

                           UiRenderer.fillRectColor(Screen.screenWidth - 43, this.pitcherY + 5 + (slot - this.freeSlotListTop) * 22, 1, 1, 14417919);
                           drawDigits(Screen.screenWidth - 47, this.pitcherY + 1 + (slot - this.freeSlotListTop) * 22, 1, average, 3, 0);
                           drawDigits(Screen.screenWidth - 20, this.pitcherY + 1 + (slot - this.freeSlotListTop) * 22, 1, power, -1, 0);
                           if (slot != this.freeSlotCursor || locked == 0) {
                              // The loop includes its end value, so pips 0 draws one bar and pips
                              // 3 draws four. Each bar is 3 px further right and 2 px taller than
                              // the one before.
                              for (int pip = 0; pip <= pips; pip++) {
                                 UiRenderer.fillRectColor(
                                    Screen.screenWidth - 76 + 3 * pip,
                                    this.pitcherY + 17 + (slot - this.freeSlotListTop) * 22 - 2 * pip,
                                    2,
                                    2 + pip * 2,
                                    16711698
                                 );
                              }
                           }

                           GameText.drawTextAt(name, Screen.screenWidth - 32, this.pitcherY + 11 + (slot - this.freeSlotListTop) * 22, Graphics.HCENTER);
                        }
                     } else {
                        SpriteLoader.drawFrameLayers(this.uiSprite, Screen.screenWidth - 120, this.pitcherY - 56, 7, 443);

                        for (int slot = this.freeSlotListTop; slot < Math.min(this.freeSlotListTop + 3, this.freeSlotCount); slot++) {
                           int playerId = this.pitcherPlayerId(0, this.freeSlots[slot], false);
                           int altPlayerId = this.pitcherPlayerId(0, this.freeSlots[slot], true);
                           // six-byte pitcher records follow the batter records
                           int offset = 440 + (playerId - 110) * 6;
                           int packed = (Screen.playerData[offset + 3] & 0xff) << 24
                              | (Screen.playerData[offset + 2] & 0xff) << 16
                              | (Screen.playerData[offset + 1] & 0xff) << 8
                              | Screen.playerData[offset] & 0xff;
                           int altOffset = 440 + (altPlayerId - 110) * 6;
                           int altPacked = (Screen.playerData[altOffset + 3] & 0xff) << 24
                              | (Screen.playerData[altOffset + 2] & 0xff) << 16
                              | (Screen.playerData[altOffset + 1] & 0xff) << 8
                              | Screen.playerData[altOffset] & 0xff;
                           int locked = (packed >> 0 & 1) == 1 ? 1 : 0;
                           int rating;
                           int pips;
                           String name;
                           if (playerId == GameStore.careerPlayerId[0]) {
                              rating = computeEarnedRunAverage(GameStore.pitcherRunsAllowed, GameStore.pitcherOuts);
                              // The custom pitcher's pip count is derived and clamped to 0..3. For
                              // example, a hit chance of 400 gives (400 - 100) / 130 = 2.
                              pips = Math.min(3, Math.max(0, (this.careerPlayerStat(0, 2, true, true) - 100) / 130));
                              name = GameStore.careerPlayerName[0];
                           } else if (GameStore.matchMode == 1 && locked == 0) {
                              rating = this.readPackedValue(0, this.freeSlots[slot], 5);
                              pips = altPacked >> 26 & 3;
                              name = Screen.playerNameTable[altPlayerId];
                           } else {
                              // In a pitcher record, bits 3..11 hold the rating and bits 26..27
                              // hold the pip count. Both are shifted one bit higher than the
                              // batter fields.
                              rating = packed >> 3 & 511;
                              pips = packed >> 26 & 3;
                              name = Screen.playerNameTable[playerId];
                           }

                           SpriteLoader.drawFrameLayers(
                              this.uiSprite, Screen.screenWidth - 119, this.pitcherY - 56 + (slot - this.freeSlotListTop) * 22, 19, 464
                           );
                           if (slot == this.freeSlotCursor) {
                              if (locked != 0) {
                                 SpriteLoader.drawFrameLayers(
                                    this.uiSprite, Screen.screenWidth - 119, this.pitcherY - 56 + (slot - this.freeSlotListTop) * 22, 10, 454
                                 );
                              } else {
                                 SpriteLoader.drawFrameLayers(
                                    this.uiSprite, Screen.screenWidth - 119, this.pitcherY - 56 + (slot - this.freeSlotListTop) * 22, 9, 448
                                 );
                              }
                           }

                           this.drawEarnedRunAverage(Screen.screenWidth - 27, this.pitcherY + 1 + (slot - this.freeSlotListTop) * 22, rating, 0, -1);
                           if (slot != this.freeSlotCursor || locked == 0) {
                              // The pip loop is capped at 3 here as well, so four bars is the most
                              // ever drawn.
                              for (int pip = 0; pip <= Math.min(3, pips); pip++) {
                                 UiRenderer.fillRectColor(
                                    Screen.screenWidth - 76 + 3 * pip,
                                    this.pitcherY + 17 + (slot - this.freeSlotListTop) * 22 - 2 * pip,
                                    2,
                                    2 + pip * 2,
                                    16711698
                                 );
                              }
                           }

                           GameText.drawTextAt(name, Screen.screenWidth - 32, this.pitcherY + 11 + (slot - this.freeSlotListTop) * 22, Graphics.HCENTER);
                        }
                     }
                  }

                  SpriteLoader.drawPieceAnchored(this.uiSprite, 1, Screen.screenHeight - 1, 42, Graphics.LEFT | Graphics.BOTTOM);
                  if (this.screenState == 61 || this.screenState == 62 || this.screenState == 63) {
                     // In mode 2, the corner icon is hidden for subMode 1, and for subMode 0 with
                     // pitcherRole 1. It is also hidden while pauseMenuOpen is set.
                     if (GameStore.matchMode != 2 || GameStore.careerSlot != 1 && (GameStore.careerSlot != 0 || GameStore.pitcherRole != 1)) {
                        if (!this.pauseMenuOpen) {
                           SpriteLoader.drawPieceAnchored(this.uiSprite, Screen.screenWidth - 1, Screen.screenHeight - 1, 43, Graphics.RIGHT | Graphics.BOTTOM);
                        }
                     }
                  }
                  break;
               case 72:
                  this.redrawField(true);

                  for (int piece = 0; piece < 9; piece++) {
                     if (this.misplayEffectTicks > 0) {
                        SpriteLoader.drawFrameParts(this.effectSprite, -this.cameraX + this.fielders[this.misplayFielder][0], -this.cameraY + this.fielders[this.misplayFielder][1], 4);
                     }

                     if (piece == 0 && this.specialPitcher) {
                        SpriteLoader.drawFrameParts(
                           this.specialDefenderSprite, -this.cameraX + this.fielders[piece][0], -this.cameraY + this.fielders[piece][1], this.fielders[piece][4]
                        );
                     } else {
                        SpriteLoader.drawFrameParts(
                           this.defenderSprite, -this.cameraX + this.fielders[piece][0], -this.cameraY + this.fielders[piece][1], this.fielders[piece][4]
                        );
                     }

                     // fielders[piece][4] is the frame index used for that piece.
                     if (this.fielders[piece][4] == 13) {
                        // Frame 13 pieces get a black 4 x 4 square centred on their position.
                        UiRenderer.fillRectColor(-this.cameraX + this.fielders[piece][0] - 2, -this.cameraY + this.fielders[piece][1] - 2, 4, 4, 0);
                     }
                  }

                  for (int fielder = 0; fielder < GameStore.runnerCount; fielder++) {
                     // Fielder coordinates are stored times 100, so 12345 draws at pixel 123. A
                     // state of 7 or more adds a bubble frame of 11 + 3 * (state - 7) + 3 minus a
                     // phase. The phase is field 6 while it is at most 3, otherwise field 5 minus
                     // field 6. For example, state 7 with phase 1 gives frame 13.
                     if (GameStore.runners[fielder][4] >= 7) {
                        SpriteLoader.drawFrameParts(
                           this.runnerSprite,
                           -this.cameraX + GameStore.runners[fielder][0] / 100,
                           -this.cameraY + GameStore.runners[fielder][1] / 100,
                           11
                              + 3 * (GameStore.runners[fielder][4] - 7)
                              + 3
                              - (
                                 GameStore.runners[fielder][6] > 3 ? GameStore.runners[fielder][5] - GameStore.runners[fielder][6] : GameStore.runners[fielder][6]
                              )
                        );
                     }

                     // Bit 3 of field 8 switches the fielder to the alternate marker sprite.
                     if ((GameStore.runners[fielder][8] >> 3 & 1) == 1) {
                        SpriteLoader.drawFrameParts(this.specialRunnerSprite, -this.cameraX + GameStore.runners[fielder][0] / 100, -this.cameraY + GameStore.runners[fielder][1] / 100, GameStore.runners[fielder][4]);
                     } else {
                        SpriteLoader.drawFrameParts(this.runnerSprite, -this.cameraX + GameStore.runners[fielder][0] / 100, -this.cameraY + GameStore.runners[fielder][1] / 100, GameStore.runners[fielder][4]);
                     }
                  }

                  if (!this.ballHeld && !this.hideBallOnce && !this.playEnded && (!this.homeRun || !this.ballGrounded)) {
                     // The ball frame steps once per 10 px of height. For example, height 25 gives
                     // frame 5, and anything from 50 up gives frame 8.
                     int ballFrame = this.ballHeight < 10 ? 3 : (this.ballHeight < 20 ? 4 : (this.ballHeight < 30 ? 5 : (this.ballHeight < 40 ? 6 : (this.ballHeight < 50 ? 7 : 8))));
                     // The 2 x 2 black square marks the ball's ground position under the raised
                     // sprite.
                     UiRenderer.fillRectColor(-this.cameraX + this.ballX - 1, -this.cameraY + this.ballY - 1, 2, 2, 0);
                     SpriteLoader.drawFrameParts(this.ballSprite, -this.cameraX + this.ballX, -this.cameraY + this.ballY - this.ballHeight, ballFrame);
                  }

                  if (this.verdictTicks > 0) {
                     SpriteLoader.drawPieceAnchored(
                        this.uiSprite,
                        -this.cameraX + this.fielders[this.catchingFielder][0],
                        -this.cameraY + this.fielders[this.catchingFielder][1] - 11 - 2,
                        this.verdict,
                        Graphics.HCENTER | Graphics.BOTTOM
                     );
                  } else if (this.twoStrikeBuntFoul) {
                     SpriteLoader.drawPieceAnchored(this.uiSprite, Screen.screenWidth >> 1, Screen.screenHeight >> 1, 46, Graphics.HCENTER | Graphics.VCENTER);
                  } else if (this.bouncedOverFence) {
                     SpriteLoader.drawPieceAnchored(this.uiSprite, Screen.screenWidth >> 1, Screen.screenHeight >> 1, 56, Graphics.HCENTER | Graphics.VCENTER);
                  } else if (this.foul) {
                     SpriteLoader.drawPieceAnchored(this.uiSprite, Screen.screenWidth >> 1, Screen.screenHeight >> 1, 61, Graphics.HCENTER | Graphics.VCENTER);
                  }

                  // The mini map appears whenever either corner point built from the base
                  // coordinates lies outside the camera rectangle.
                  if (!MathUtil.inRect(
                        this.basePositions[3][0],
                        this.basePositions[2][1],
                        this.cameraX,
                        this.cameraY,
                        Screen.screenWidth,
                        Screen.screenHeight
                     )
                     || !MathUtil.inRect(
                        this.basePositions[1][0],
                        this.basePositions[0][1],
                        this.cameraX,
                        this.cameraY,
                        Screen.screenWidth,
                        Screen.screenHeight
                     )) {
                     this.drawMiniMap();
                  }

                  if (this.homeRun) {
                     int midX = Screen.screenWidth >> 1;
                     SpriteLoader.drawFrameParts(this.homerunSprite, midX, 55, 0);
                     // The middle part slides right in 9 px steps, from 0 to 63, repeating every 8
                     // frames.
                     SpriteLoader.drawFrameParts(this.homerunSprite, midX + BaseScreen.timer % 8 * 9, 55, 1);
                     SpriteLoader.drawFrameParts(this.homerunSprite, midX, 55, 2);

                     for (int corner = 0; corner < 4; corner++) {
                        // Corners 0 and 1 show frame 3 on even flashTick and frame 4 on odd.
                        // Corners 2 and 3 do the opposite, so the two pairs always alternate.
                        SpriteLoader.drawFrameParts(
                           this.homerunSprite, this.flashPoints[corner][0], this.flashPoints[corner][1], corner >= 2 || this.flashTick % 2 != 0 ? (corner >= 2 ? (this.flashTick % 2 == 1 ? 3 : 4) : 4) : 3
                        );
                     }
                  }

                  if (this.scoreboardTimer > 0) {
                     int screenMid = Screen.centerX;
                     // The scoreboard sits 30 px lower when homeRun is set, below the banner
                     // drawn above.
                     int boardY = this.extraHeight + (this.homeRun ? 65 : 35);

                     for (int team = 0; team < 2; team++) {
                        UiRenderer.drawStyledBox(3, Screen.centerX - 51 + 65 * team, boardY, 37, 36);
                        // The left column is always firstBattingTeam and the right column the other side.
                        // The columns are 65 px apart.
                        UiRenderer.drawImageWithAnchor(this.teamImages[team == 0 ? GameStore.firstBattingSide : 1 - GameStore.firstBattingSide], screenMid - 33 + 65 * team, boardY + 18, Graphics.HCENTER | Graphics.VCENTER);
                        if (this.scoreboardTimer > 4) {
                           drawDigits(
                              Screen.centerX - 33 + 65 * team, boardY + 38, 0, GameStore.runs[team == 0 ? GameStore.firstBattingSide : 1 - GameStore.firstBattingSide], 2, 40
                           );
                        } else {
                           drawDigits(
                              Screen.centerX - 33 + 65 * team, boardY + 38, 0, GameStore.runs[team == 0 ? GameStore.firstBattingSide : 1 - GameStore.firstBattingSide], 2, 40
                           );
                        }
                     }

                     SpriteLoader.drawPiece(Screen.numberSprite, Screen.centerX - 3, boardY + 40, 50);
                  }
                  break;
               case 80:
                  this.redrawField(true);
                  // The winner figure uses index 0 only when score 0 is strictly higher. A tie
                  // uses 1.
                  this.drawResultScene(GameStore.runs[0] > GameStore.runs[1] ? 0 : 1, GameStore.teamIds, GameStore.runs);
                  break;
               case 81:
                  this.redrawField(true);
                  this.drawResultScene(3, GameStore.teamIds, GameStore.runs);
                  break;
               case 82:
                  this.redrawField(true);
                  this.drawResultScene(2, GameStore.teamIds, GameStore.runs);
                  break;
               case 83:
                  // The rank panel waits for timer above 1, one frame later than the other
                  // states.
                  if (BaseScreen.timer > 1) {
                     this.redrawField(true);
                     this.drawRankPanel();
                  }
            }

            // The pause overlay covers only states 60..80. It is skipped when menuIndex is 1 and
            // hidden is set.
            if (this.screenState >= 60 && this.screenState <= 80 && this.pauseMenuOpen && (this.menuIndex != 1 || !this.hidden)) {
               UiRenderer.fillRectColor(0, 0, Screen.screenWidth, 12, 0);
               GameText.selectRenderer(0);
               GameText.drawTextAt("PAUSE", Screen.screenWidth / 2, 2, Graphics.HCENTER);
               SpriteLoader.drawFrameLayers(this.uiSprite, 0, this.pitcherY - 60, 11, 456);
               // The highlight bar moves 13 px per menu entry. For example, menuIndex 2 puts it at
               // pitcherY + 33.
               UiRenderer.fillRectColor(15, this.pitcherY + 7 + 13 * this.menuIndex, 74, 13, 16748544);
               GameText.selectRenderer(0);

               for (int option = 0; option < 5; option++) {
                  GameText.drawTextAt(option + 1 + "", 6, this.pitcherY - 58 + 68 + 13 * option, Graphics.TOP | Graphics.LEFT);
                  GameText.drawTextAt(this.gameStrings[option], 16, this.pitcherY - 58 + 68 + 13 * option, Graphics.TOP | Graphics.LEFT);
                  // Entry 2 also shows the label for the current sound setting beside its name.
                  if (option == 2) {
                     GameText.drawTextAt(this.pauseLabels[GameStore.soundOn], 48, this.pitcherY - 58 + 68 + 13 * option, Graphics.TOP | Graphics.LEFT);
                  }
               }
            }

            if (this.dialogOpen) {
               // Each dialog is centred horizontally by half its width. Ids without a case draw
               // nothing.
               switch (this.dialogId) {
                  case 38:
                     this.drawDialog(Screen.screenWidth / 2 - 60, Screen.screenHeight / 2 - 22, 120, 65);
                     break;
                  case 39:
                  case 40:
                  case 41:
                  case 42:
                  case 43:
                  case 44:
                  case 45:
                  case 46:
                  default:
                     break;
                  case 47:
                     this.drawDialog(Screen.screenWidth / 2 - 80, Screen.screenHeight / 2 - 55, 160, 130);
                     break;
                  case 48:
                     this.drawDialog(Screen.screenWidth / 2 - 60, Screen.screenHeight / 2 - 30, 120, 80);
                     break;
                  case 49:
                  case 50:
                     break;
                  case 51:
                     this.drawDialog(Screen.screenWidth / 2 - 60, Screen.screenHeight / 2 - 30, 120, 80);
               }
            }
         }
      }
   }

	private void drawDialog(int aX,int aY,int aW,int aH)
	{
		int tHalf=aW/2;
		int tCell=tHalf-15; //width of one Yes/No cell
		UiRenderer.drawStyledBox(102,aX,aY,aW,aH);
		UiRenderer.fillRectColor(aX+10,aY+aH-15,aW-20,5,0x55);
		UiRenderer.fillRectColor(aX+aW/2-7,aY+aH-16,15,7,0xffffff);
		SpriteLoader.drawPieceAnchored(uiSprite,aX+tHalf,aY+aH-15,55,Graphics.HCENTER);
		GameText.selectRenderer(0);
		switch (dialogId) {
		case 47:
			GameText.drawTextAt("== HOW TO PLAY ==",aX+tHalf,aY+10,Graphics.HCENTER);
			// For the help dialog dialogChoice is the page index, and it is shown 1-based against
			// dialogOptionCount.
			GameText.drawTextAt(GameStore.helpSectionTitles[dialogChoice],aX+12,aY+25,Graphics.LEFT);
			GameText.drawTextPage(GameStore.helpText, aX + 12, aY + 25, aW - 20, 7, dialogChoice, 2);
			
			GameText.drawTextAt("< "+(dialogChoice+1)+"/"+dialogOptionCount+" >",aX+aW-10,aY+25,Graphics.RIGHT); //pages
			break;
		case 38:
			// The highlight x depends on Screen.screenWidth rather than aX, so it lines up only while
			// the dialog is horizontally centred. dialogChoice of 0 covers the left "Yes" cell and 1
			// the right "No" cell, one tCell apart.
			UiRenderer.fillRectColor(Screen.screenWidth/2-tCell+dialogChoice*tCell+1, aY + aH - 35, tCell - 2, 14,0x00042454);
			GameText.drawWrappedText("DO YOU WANT TO STOP PITCHING?", aX + 10, aY + 10,aW - 15,Graphics.LEFT,0);
			
			GameText.selectRenderer(0);
			GameText.drawTextAt("Yes", Screen.screenWidth/2-tCell/2,aY+aH-30,Graphics.HCENTER);
			GameText.drawTextAt("No", Screen.screenWidth/2-tCell/2+tCell,aY+aH-30,Graphics.HCENTER);
			
			break;
		case 48:
			UiRenderer.fillRectColor(Screen.screenWidth/2-tCell+dialogChoice*tCell+1, aY + aH - 35, tCell - 2, 14,0x00042454);
			GameText.drawWrappedText("DO YOU REALLY WANT TO EXIT THE GAME?", aX + 10, aY + 10,aW - 15,Graphics.LEFT,0);
			
			GameText.selectRenderer(0);
			GameText.drawTextAt("Yes", Screen.screenWidth/2-tCell/2,aY+aH-30,Graphics.HCENTER);
			GameText.drawTextAt("No", Screen.screenWidth/2-tCell/2+tCell,aY+aH-30,Graphics.HCENTER);
			
			break;
		case 51:
			UiRenderer.fillRectColor(Screen.screenWidth/2-tCell+dialogChoice*tCell+1, aY + aH - 35, tCell - 2, 14,0x00042454);
			GameText.drawWrappedText("DO YOU REALLY WANT TO GO TO THE MAIN MENU?", aX + 10, aY + 10,aW - 15,Graphics.LEFT,0);
			
			GameText.selectRenderer(0);
			GameText.drawTextAt("Yes", Screen.screenWidth/2-tCell/2,aY+aH-30,Graphics.HCENTER);
			GameText.drawTextAt("No", Screen.screenWidth/2-tCell/2+tCell,aY+aH-30,Graphics.HCENTER);
			
			break;
		// An unknown dialogId still gets the panel and bottom bar but no text.
		default:
			break;
		}
		
	}
	
	/**
	 * dialogChoice holds the selected button for the Yes/No dialogs and the page for the help dialog.
	 */
	private void showDialog(int aId,int aCount,int aSelected)
	{
		dialogId=aId;
		dialogOptionCount=aCount;
		dialogChoice=aSelected;
		
		dialogOpen=true;		
	}
	
	private void drawRankPanel()
	{
		//img bg and shadow
		UiRenderer.drawStyledBox(3,Screen.offsetX + 11,Screen.offsetY + 42,60, 60);
		UiRenderer.drawStyledBox(3,Screen.offsetX + 60 + 45,Screen.offsetY + 42,60, 60);
		UiRenderer.drawImageWithAnchor(teamImages[0],Screen.offsetX+41, Screen.offsetY+72,Graphics.HCENTER | Graphics.VCENTER);
		UiRenderer.drawImageWithAnchor(teamImages[1],Screen.offsetX+41+94, Screen.offsetY+72,Graphics.HCENTER | Graphics.VCENTER);
		UiRenderer.drawImageTopLeft(bannerImage,Screen.offsetX+57+15, Screen.offsetY+57);
		UiRenderer.drawBevelStyle(6,9301,46847,46847,0x002492aa,Screen.offsetX+15,Screen.offsetY+135,146,46,3,true);
		UiRenderer.drawFlatBevel(9301,9301,Screen.offsetX+15+5,Screen.offsetY+134+5,146-10,46-8,3,false);	
		
		SpriteLoader.drawSprite(uiSprite,10,0,33-12);
		int tRank=GameStore.careerSeason[GameStore.careerSlot];
		String tRankString=null;
		// Only exactly 1, 2 and 3 get their own suffix. Every other rank, 21 included, gets "th".
		if (tRank==1) tRankString="st";
		else if (tRank==2) tRankString="nd";
		else if (tRank==3) tRankString="rd";
		else tRankString="th";
		
		drawDigitsAtOrigin(46,154,1,tRank,-1,33+18);
		GameText.selectRenderer(0);
		GameText.drawTextAt(tRankString,Screen.offsetX+51+3,Screen.offsetY+154+1,Graphics.LEFT);
		drawDigitsAtOrigin(46+58,154,1,GameStore.careerSeasonGames[GameStore.careerSlot]+1,-1,33+18);
		drawDigitsAtOrigin(129,154,1,35,-1,33+18);
		
		// The bottom panel is sized from frame 55 and centred on screen with 8 pixels of margin
		// per side.
		short tW=uiSprite.widths[55],tH=uiSprite.heights[55];
		UiRenderer.drawStyledBox(7,(Screen.screenWidth-(tW+16))/2,Screen.screenHeight-(tH+6)-1,tW+16,tH+6);
		UiRenderer.fillRectColor((Screen.screenWidth-(tW+4))/2,Screen.screenHeight-(tH+4)-2,tW+4,tH+4,16777215);
		SpriteLoader.drawPiece(uiSprite,(Screen.screenWidth-tW)/2,Screen.screenHeight-tH-4,19+36);
	}
	
	private void drawClock(int aX,int aY)
	{
		long tTime = System.currentTimeMillis(); //h:m:s, hours shifted by a fixed offset of 16
		// currentTimeMillis counts from midnight UTC, so seconds-of-day divided by 3600 is the UTC
		// hour. At 10:00 UTC this shows (10+16)%24, which is 2.
		drawDigits(aX+4,aY,1,(int)((tTime/1000%86400)/3600+16)%24,2,0);
		drawDigits(aX+14,aY,1,(int)((tTime/1000%3600)/60),2,0);
		drawDigits(aX+24,aY,1,(int)(tTime/1000%60),2,0);
		// The colon dots sit between the ones digit drawn at aX+4 and the next field.
		UiRenderer.fillRectColor(aX+8,aY+1,1,1,0x00ffffff);
		UiRenderer.fillRectColor(aX+8,aY+3,1,1,0xffffff);		
		UiRenderer.fillRectColor(aX+18,aY+1,1,1,0xffffff);
		UiRenderer.fillRectColor(aX+18,aY+3,1,1,0xffffff);		
	}
	
	private void drawResultScene(int aDir,int[] aPos,int[] aThrowers)
	{
		// An even aDir means walking and aDir of 2 or more means carrying the ball. So 0 is
		// walking without the ball, 1 standing without it, 2 walking with it and 3 standing with
		// it.
		byte tWalking=0;
		if (aDir%2==0) tWalking=1;
		byte tWithBall=0;
		if (aDir>=2) tWithBall=1;
		// Alternates between 0 and 1 every two ticks.
		byte tFrame=(byte)(BaseScreen.timer/2%2);
		int[] aPos2=new int[2];
		aPos2[0]=9+aPos[0];
		aPos2[1]=9+aPos[1];
		
		SpriteLoader.drawSpriteFrame(resultSprite,0,0,0,24+693);
		if (tWithBall==1) SpriteLoader.drawSpriteFrame(resultSprite,0,0,12,33+693);
		else SpriteLoader.drawSpriteFrame(resultSprite,0,0,11,29+693);
		if (tWalking==1) 
		{
			SpriteLoader.drawSprite(resultSprite,0,0,1);
			SpriteLoader.drawSprite(resultSprite,0,0,2+BaseScreen.timer%7);
			SpriteLoader.drawSprite(resultSprite,0,0,9);
		}
		else SpriteLoader.drawSprite(resultSprite,0,0,10);
		
		if (tWithBall==1) drawFrameWithPartsOffset(resultSprite,0,0,14,teamLogoSprite,aPos2,0,2);
		else drawFrameWithPartsOffset(resultSprite,0,0,13,teamLogoSprite,aPos2,0,2);			
	
		if (tWalking==1) 
		{
			SpriteLoader.drawSprite(resultSprite,Screen.gameWidth/2-61,77, 15+BaseScreen.timer%11);
			SpriteLoader.drawSprite(resultSprite,Screen.gameWidth/2+61,77, 15+BaseScreen.timer%11);
			SpriteLoader.drawSprite(resultSprite,Screen.gameWidth/2-27,57, 15+(BaseScreen.timer+5)%11);
			SpriteLoader.drawSprite(resultSprite,Screen.gameWidth/2+27,57, 15+(BaseScreen.timer+5)%11);
			if (tWithBall==1)
			{ 
				SpriteLoader.drawSprite(resultSprite,0,0,31);
				SpriteLoader.drawSprite(resultSprite,tFrame,0,30);
			}
			else
			{
				SpriteLoader.drawSprite(resultSprite,0,0,27);
				SpriteLoader.drawSprite(resultSprite,tFrame,0,26);
			}
		}
		else
		{ 
			SpriteLoader.drawSprite(resultSprite,0,0,28+tFrame);
			SpriteLoader.drawSprite(resultSprite,0,tFrame,35);
		}
		if (tWithBall==1) 
		{
			SpriteLoader.drawSprite(resultSprite,0,0,32);
			if (tWalking==1) SpriteLoader.drawSprite(resultSprite,0,0,33);
			else SpriteLoader.drawSprite(resultSprite,0,0,34);
		}
		if (tWithBall==0)
		{
			int tNumber=aThrowers[0];
			// Two-digit numbers start 6 pixels further right because drawDigits grows leftwards
			// from the ones digit. aThrowers needs two entries whenever the ball is not carried.
			drawDigitsAtOrigin(44+(tNumber>9?6:0),138,1,tNumber,-1,22+18);
			tNumber=aThrowers[1];
			drawDigitsAtOrigin(121+(tNumber>9?6:0),138,1,tNumber,-1,22+18);
		}		
	}
	
	private void drawBaseRunners()
	{
		final byte[] speedCurve={0,1,2,1};
		int i;
		for (i=0;i<GameStore.runnerCount;i++)
		{
			// Only runners whose [3] entry is 0 get a marker. Bases other than 1 to 3 leave the
			// marker at x 0 and Screen.offsetY.
			if (GameStore.runners[i][3]==0)
			{
				int tX=0,tY=Screen.offsetY;
				switch(GameStore.runners[i][2])
				{
				// Each base reads speedCurve at a different phase, so the markers bob out of step.
				case 1: tX=Screen.screenWidth-11-speedCurve[(runnerMarkerFrame)%4];tY=pitcherY-5;break;
				case 2: tX=pitcherX-1-speedCurve[(runnerMarkerFrame+1)%4];tY=pitcherY-17;break;
				case 3: tX=sideX+10+speedCurve[(runnerMarkerFrame+3)%4];tY=pitcherY-5;break;
				}
				// Bit 3 of runners[i][8] switches to the alternate marker sprite.
				if (((GameStore.runners[i][8]>>3)&1)==1) SpriteLoader.drawFrameParts(specialRunnerSprite,tX,tY, runnerMarkerFrame%2);
				else SpriteLoader.drawFrameParts(runnerSprite,tX,tY,runnerMarkerFrame%2);
			}
		}
	}
	
	private void drawMiniMap()
	{
		int tX,tY,tFromX,tFromY,tToX,tToY,tBase,tDotX,tDotY,i;
		
		short tW=uiSprite.widths[33],tH=uiSprite.heights[33];
		tX=Screen.screenWidth-tW;
		tY=(Screen.screenHeight-tH)>>1;
		UiRenderer.drawOutlineRect(tX,tY,tW,tH,0x00ffffff);
		SpriteLoader.drawPiece(uiSprite,tX,tY,33);
				
		//each runner is placed between the map points of its base and the next one
		for (i=0;i<GameStore.runnerCount;i++)
		{			
			tBase=GameStore.runners[i][2];
			// The map points sit in x,y pairs from tableData[216], and the pair for base+1 is also
			// read, so the table needs one pair past the highest base.
			tFromX=tableData[216+2*(tBase)+0];
			tFromY=tableData[216+2*(tBase)+1]; 
			tToX=tableData[216+2*(tBase+1)+0];
			tToY=tableData[216+2*(tBase+1)+1]; 
			tDotX=tX+tFromX; tDotY=tY+tFromY;
			if (GameStore.runners[i][6]>0)
			{
				// Moves the dot the fraction runners[i][6]/runners[i][5] of the way to the next
				// base. From x 10 to 30 with 1 of 4 steps done, it adds 5. runners[i][5] is only
				// divided by when runners[i][6] is positive, and it must then be non-zero.
				tDotX+=(tToX-tFromX)*GameStore.runners[i][6]/GameStore.runners[i][5];
				tDotY+=(tToY-tFromY)*GameStore.runners[i][6]/GameStore.runners[i][5];				
			}
			SpriteLoader.drawPiece(uiSprite,tDotX,tDotY,34);
		}		
	}
	
	private void drawDigitsAtOrigin(int aX,int aY,int aSpacing,int aValue,int aDigits,int aGlyph)
	{
		// Converts coordinates relative to the screen origin into absolute ones.
		drawDigits(Screen.offsetX + aX, Screen.offsetY + aY, aSpacing, aValue, aDigits, aGlyph);
	}
	
	/**
	 * Digits are drawn from the least significant one leftwards, so aX is where the ones digit
	 * goes and the number grows to the left. Frames aGlyph to aGlyph+9 must be the glyphs for 0 to
	 * 9. With aDigits set, the number is padded with leading zeros: 7 with two digits gives "07".
	 * With aDigits of -1, only the needed digits are drawn.
	 */
	private static void drawDigits(int aX,int aY,int aSpacing,int aValue,int aDigits,int aGlyph)
	{
		int i;
		int tPlace=1;
		final short tW=Screen.numberSprite.widths[aGlyph];
		if (aDigits!=-1)
		{
			for (i=0;i<aDigits;i++)
			{
				// Picks out the digit at the place tPlace: for 345 with tPlace 10, (345%100)/10 is
				// 4.
				int tDigit=(aValue%(tPlace*10))/tPlace;
				SpriteLoader.drawPiece(Screen.numberSprite,aX,aY,aGlyph+tDigit);
				aX-=(tW+aSpacing);
				tPlace*=10;
			}
		}
		else
		{
			
			// The tPlace==1 term makes a value of 0 still draw a single "0".
			while (aValue/tPlace>0 || tPlace==1)
			{
				int tDigit=(aValue%(tPlace*10))/tPlace;
				SpriteLoader.drawPiece(Screen.numberSprite,aX,aY,aGlyph+tDigit);
				aX-=(tW+aSpacing);
				tPlace*=10;
			}
		}		
	}
	
	private void redrawField(boolean aFull)
	{
		int tTileW,tTileH,y,x,tColor=0;
		int[][] colors=new int[][] {{0xEAA035, 0xF8BC43},{0x9C6529, 0xCE8642},{0xA55539, 0xCE826B}};

		// Only the camera position is compared with the one last drawn, so any other change to the
		// field needs aFull set to force a redraw.
		if (aFull || cameraX!=drawnCameraX || cameraY!=drawnCameraY)
		{
			// A timeSlot outside 0 to 3 leaves tColor at 0, so the quads are black.
			if (GameStore.timeSlot==0 || GameStore.timeSlot==3) tColor=colors[0][0];
			else if (GameStore.timeSlot==1) tColor=colors[1][0];
			else if (GameStore.timeSlot==2) tColor=colors[2][0];
			tTileW=groundSprite.widths[33+13];
			tTileH=groundSprite.heights[33+13];
			for (y=0;y<290;y+=tTileH) 
			{
				for (x=0;x<330;x+=(tTileW))
				{
					// Only tiles that overlap the viewport are drawn, which keeps the redraw to
					// the part of the 330x290 field on screen.
					if (y+(tTileH)>cameraY && y<=cameraY+Screen.screenHeight && x+tTileW>cameraX && x<=cameraX+Screen.screenWidth) 
						SpriteLoader.drawPiece(groundSprite,x-cameraX,y-cameraY,33+13);
				}
			}
			
			UiRenderer.fillTrapezoidByColumns(105-cameraY,(228-cameraY),120-cameraY,(243-cameraY),6-cameraX,(130-cameraX),tColor);
			UiRenderer.fillTrapezoidByColumns(228-cameraY,(105-cameraY),243-cameraY,(120-cameraY),199-cameraX,(323-cameraX),tColor);	
			UiRenderer.fillTrapezoidByColumns(228-cameraY,(245-cameraY),243-cameraY,(260-cameraY),130-cameraX,(147-cameraX),tColor);
			UiRenderer.fillTrapezoidByColumns(245-cameraY,(228-cameraY),260-cameraY,(243-cameraY),182-cameraX,(199-cameraX),tColor);
			
			UiRenderer.setColor(16777215);
			UiRenderer.drawLine(130-cameraX,232-cameraY,148-cameraX,250-cameraY);
			UiRenderer.drawLine(199-cameraX,232-cameraY,181-cameraX,250-cameraY);
			SpriteLoader.drawFrameLayers(groundSprite,-cameraX,-cameraY,0,16+456);
			//remember the camera position that was drawn
			drawnCameraX=cameraX;
			drawnCameraY=cameraY;
		}
	}
	
	private void drawBackdrop(int aStadium)	
	{
		int[][] colors=new int[][] {
				{0x50CB04 ,  0x5DF102 ,  0x6AFC13 ,  0x23D933 ,  0x40EA4F ,  0x08AC17 ,  0x0AB91A ,  0x0AC71B ,  0x038A0E, 0xD39924, 0xC5DBB2, 0x93FE53, 0xA2FC6D, 0xF5ECD1, 0xFAA666},
				{0x00AAB7 ,  0x00CAD9 ,  0x06D5E5 ,  0x00B2A3 ,  0x00BDAD ,  0x007A70 ,  0x009F91 ,  0x00A89A ,  0x007A70, 0x9E662B, 0xC5DBB2, 0x14EDFE, 0x74F4FE, 0xF5ECD1, 0xFAA666},
				{0xBA7D11 ,  0xDE9617 ,  0xE1A337 ,  0xE39120 ,  0xEEA949 ,  0xC26D02 ,  0xE07E04 ,  0xE08A14 ,  0x975809, 0xA0543D, 0xC5DBB2, 0xE5A942, 0xE9B150, 0xF5ECD1, 0xFAA666},
				{0x3BA000 ,  0x47BF00 ,  0x53CD08 ,  0x01BB11 ,  0x2FCC10 ,  0x00880C ,  0x009C0E ,  0x00AA0F ,  0x038A0E, 0xC28B1D, 0xC5DBB2, 0x5DDC0F, 0x7CEC37, 0xF5ECD1, 0xFAA666},
				}; 
		byte tTurf=0;
		// This centres 176-pixel-wide art and bottom-aligns 220-pixel-high art. On a 240x320
		// screen the offsets come to 32 and 100.
		int tBackX=(176-Screen.screenWidth)/2;
		int tBackY=(220-Screen.screenHeight);
		int aH=Screen.screenHeight;		
		int tOffsetX=-tBackX;
		int tOffsetY=-tBackY;
		
		
		// Stadium 3 fills a flat colour instead of the sky bands and never draws the sun.
		if (aStadium==3)
		{
			UiRenderer.fillRectColor(tOffsetX,tOffsetY,Screen.screenWidth,65,0xA88239);
			SpriteLoader.drawFrameLayers(backdropSprite,tOffsetX,tOffsetY,0,636);
		}
		else
		{			
			drawBands(tTurf,tOffsetY);
			if (GameStore.timeSlot==1) UiRenderer.fillArcColored(Screen.sunX,tOffsetY+70,30,30,0,360,0xFFFF96);
			SpriteLoader.drawFrameParts(backdropSprite,tOffsetX,tOffsetY,0);
		}
		
		//ground bands from the bottom of the screen up to the horizon
		UiRenderer.setColor(colors[aStadium][4]);
		// Each band's height is computed one row taller than the gap to the next boundary, so
		// neighbouring bands overlap by a row.
		UiRenderer.fillRectCurrentColor(0,201+tOffsetY, Screen.screenWidth, (aH-(201+tOffsetY))+1);	
		UiRenderer.setColor(colors[aStadium][3]);
		UiRenderer.fillRectCurrentColor(0,180+tOffsetY, Screen.screenWidth, ((201+tOffsetY)-(180+tOffsetY))+1);
		UiRenderer.setColor(colors[aStadium][2]);
		UiRenderer.fillRectCurrentColor(0,136+tOffsetY, Screen.screenWidth, ((180+tOffsetY)-(136+tOffsetY))+1);	
		UiRenderer.setColor(colors[aStadium][1]);
		UiRenderer.fillRectCurrentColor(0,113+tOffsetY, Screen.screenWidth, ((136+tOffsetY)-(113+tOffsetY))+1);
		UiRenderer.setColor(colors[aStadium][0]);
		UiRenderer.fillRectCurrentColor(0,108+tOffsetY, Screen.screenWidth, ((113+tOffsetY)-(108+tOffsetY))+1);	
		
		UiRenderer.setColor(colors[aStadium][5]);
		UiRenderer.drawLine(8+tOffsetX,113+tOffsetY,40+tOffsetX,108+tOffsetY);
		UiRenderer.drawLine(4+tOffsetX,113+tOffsetY,36+tOffsetX,108+tOffsetY);
		UiRenderer.drawLine(0+tOffsetX,113+tOffsetY,32+tOffsetX,108+tOffsetY);
		
		UiRenderer.drawLine(167+tOffsetX,113+tOffsetY,135+tOffsetX,108+tOffsetY);
		UiRenderer.drawLine(171+tOffsetX,113+tOffsetY,139+tOffsetX,108+tOffsetY);
		UiRenderer.drawLine(175+tOffsetX,113+tOffsetY,143+tOffsetX,108+tOffsetY);
		
		UiRenderer.drawLine(52+tOffsetX,108+tOffsetY,38+tOffsetX,113+tOffsetY);
		UiRenderer.drawLine(50+tOffsetX,108+tOffsetY,36+tOffsetX,113+tOffsetY);
		UiRenderer.drawLine(48+tOffsetX,108+tOffsetY,34+tOffsetX,113+tOffsetY);
		UiRenderer.drawLine(48+tOffsetX,108+tOffsetY,32+tOffsetX,113+tOffsetY);
		UiRenderer.drawLine(48+tOffsetX,108+tOffsetY,30+tOffsetX,113+tOffsetY);
		UiRenderer.drawLine(123+tOffsetX,108+tOffsetY,137+tOffsetX,113+tOffsetY);
		UiRenderer.drawLine(125+tOffsetX,108+tOffsetY,139+tOffsetX,113+tOffsetY);
		UiRenderer.drawLine(127+tOffsetX,108+tOffsetY,141+tOffsetX,113+tOffsetY);
		UiRenderer.drawLine(127+tOffsetX,108+tOffsetY,143+tOffsetX,113+tOffsetY);
		UiRenderer.drawLine(127+tOffsetX,108+tOffsetY,145+tOffsetX,113+tOffsetY);
		
		UiRenderer.fillTrapezoidByRowsCurrentColor(60+tOffsetX,51+tOffsetX,65+tOffsetX,59+tOffsetX,107+tOffsetY,113+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(71+tOffsetX,66+tOffsetX,76+tOffsetX,73+tOffsetX,107+tOffsetY,113+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(83+tOffsetX,80+tOffsetX,86+tOffsetX,85+tOffsetX,107+tOffsetY,113+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(89+tOffsetX,90+tOffsetX,92+tOffsetX,95+tOffsetX,107+tOffsetY,113+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(99+tOffsetX,102+tOffsetX,104+tOffsetX,109+tOffsetX,107+tOffsetY,113+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(110+tOffsetX,117+tOffsetX,115+tOffsetX,124+tOffsetX,107+tOffsetY,114+tOffsetY);
		
		UiRenderer.setColor(colors[aStadium][6]);
		UiRenderer.fillTrapezoidByRowsCurrentColor(51+tOffsetX,2+tOffsetX,59+tOffsetX,31+tOffsetX,113+tOffsetY,136+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(66+tOffsetX,45+tOffsetX,73+tOffsetX,58+tOffsetX,113+tOffsetY,137+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(80+tOffsetX,71+tOffsetX,85+tOffsetX,82+tOffsetX,113+tOffsetY,136+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(90+tOffsetX,93+tOffsetX,95+tOffsetX,104+tOffsetX,113+tOffsetY,136+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(102+tOffsetX,117+tOffsetX,109+tOffsetX,130+tOffsetX,113+tOffsetY,137+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(116+tOffsetX,144+tOffsetX,123+tOffsetX,172+tOffsetX,113+tOffsetY,136+tOffsetY);
				
		UiRenderer.drawLine(0+tOffsetX,114+tOffsetY,8+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(0+tOffsetX,115+tOffsetY,4+tOffsetX,115+tOffsetY);
		
		UiRenderer.drawLine(167+tOffsetX,114+tOffsetY,175+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(171+tOffsetX,115+tOffsetY,175+tOffsetX,115+tOffsetY);
		
		UiRenderer.drawLine(3+tOffsetX,125+tOffsetY,36+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(3+tOffsetX,125+tOffsetY,35+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(1+tOffsetX,125+tOffsetY,33+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(0+tOffsetX,125+tOffsetY,31+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(0+tOffsetX,124+tOffsetY,29+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(0+tOffsetX,123+tOffsetY,29+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(0+tOffsetX,122+tOffsetY,27+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(0+tOffsetX,121+tOffsetY,27+tOffsetX,114+tOffsetY);
		
		UiRenderer.drawLine(172+tOffsetX,125+tOffsetY,138+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(172+tOffsetX,125+tOffsetY,139+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(174+tOffsetX,125+tOffsetY,141+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(175+tOffsetX,125+tOffsetY,143+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(175+tOffsetX,124+tOffsetY,145+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(175+tOffsetX,123+tOffsetY,145+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(175+tOffsetX,122+tOffsetY,147+tOffsetX,114+tOffsetY);
		UiRenderer.drawLine(175+tOffsetX,121+tOffsetY,147+tOffsetX,114+tOffsetY);
		
		UiRenderer.setColor(colors[aStadium][7]);
		UiRenderer.fillTrapezoidByRowsCurrentColor(2+tOffsetX,-21+tOffsetX,31+tOffsetX,8+tOffsetX,136+tOffsetY,155+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(45+tOffsetX,1+tOffsetX,59+tOffsetX,29+tOffsetX,136+tOffsetY,180+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(71+tOffsetX,53+tOffsetX,82+tOffsetX,76+tOffsetX,136+tOffsetY,180+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(93+tOffsetX,99+tOffsetX,104+tOffsetX,122+tOffsetX,136+tOffsetY,180+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(116+tOffsetX,146+tOffsetX,130+tOffsetX,174+tOffsetX,136+tOffsetY,180+tOffsetY);
		UiRenderer.fillTrapezoidByRowsCurrentColor(144+tOffsetX,167+tOffsetX,172+tOffsetX,202+tOffsetX,136+tOffsetY,155+tOffsetY);
		
		UiRenderer.setColor(colors[aStadium][8]);
		UiRenderer.drawLine(0+tOffsetX,151+tOffsetY,54+tOffsetX,178+tOffsetY);
		UiRenderer.drawLine(175+tOffsetX,151+tOffsetY,121+tOffsetX,178+tOffsetY);
		
		UiRenderer.setColor(colors[aStadium][9]);
		UiRenderer.drawLine(0+tOffsetX,152+tOffsetY,54+tOffsetX,179+tOffsetY);
		UiRenderer.drawLine(0+tOffsetX,153+tOffsetY,52+tOffsetX,179+tOffsetY);		
		UiRenderer.drawLine(0+tOffsetX,154+tOffsetY,50+tOffsetX,179+tOffsetY);
		UiRenderer.drawLine(175+tOffsetX,152+tOffsetY,120+tOffsetX,179+tOffsetY);
		UiRenderer.drawLine(175+tOffsetX,153+tOffsetY,122+tOffsetX,179+tOffsetY);		
		UiRenderer.drawLine(175+tOffsetX,154+tOffsetY,124+tOffsetX,179+tOffsetY);
				
		UiRenderer.drawLine(0+tOffsetX,157+tOffsetY,45+tOffsetX,179+tOffsetY);
		UiRenderer.drawLine(0+tOffsetX,158+tOffsetY,43+tOffsetX,179+tOffsetY);
		UiRenderer.drawLine(175+tOffsetX,157+tOffsetY,130+tOffsetX,179+tOffsetY);
		UiRenderer.drawLine(175+tOffsetX,158+tOffsetY,132+tOffsetX,179+tOffsetY);
	
		SpriteLoader.drawFrameParts(stadiumSprite,tOffsetX,tOffsetY,0);
		SpriteLoader.drawFrameParts(stadiumSprite,tOffsetX,tOffsetY,1);
		switch (aStadium)
		{
			case 0: 
				SpriteLoader.drawFrameLayers(stadiumSprite,tOffsetX,tOffsetY,2,460+42);
				drawStadiumScoreboard(-3,0);
				SpriteLoader.drawFrameLayers(stadiumLowSprite,tOffsetX,tOffsetY,0,697);
				break;
			case 1: 				
				SpriteLoader.drawFrameLayers(stadiumSprite,tOffsetX,tOffsetY,2,460+66);
				drawStadiumScoreboard(-3-1,-1);
				SpriteLoader.drawFrameLayers(stadiumLowSprite,tOffsetX,tOffsetY,0,702);
				break;
			case 2: 
				SpriteLoader.drawFrameLayers(stadiumSprite,tOffsetX,tOffsetY,2,460+90);
				drawStadiumScoreboard(-3-1,-1+13);
				SpriteLoader.drawFrameLayers(stadiumLowSprite,tOffsetX,tOffsetY,0,707);
				break;
			case 3: 
				SpriteLoader.drawFrameLayers(stadiumSprite,tOffsetX,tOffsetY,2,460+125);
				drawStadiumScoreboard(-3-1,-1-1);
				SpriteLoader.drawFrameLayers(stadiumLowSprite,tOffsetX,tOffsetY,0,712);
				break;
			default:
				break;
		}
		UiRenderer.setColor(0xffffff);
		UiRenderer.drawLine(0+tOffsetX,155+tOffsetY,0+63+tOffsetX,186+tOffsetY);
		UiRenderer.drawLine(0+tOffsetX+175,155+tOffsetY,112+tOffsetX,186+tOffsetY);
		UiRenderer.setColor(0x00C5DBB2);
		UiRenderer.drawLine(0+tOffsetX,156+tOffsetY,61+tOffsetX,186+tOffsetY);
		UiRenderer.drawLine(0+tOffsetX+175,156+tOffsetY,114+tOffsetX,186+tOffsetY);
		SpriteLoader.drawPiece(stadiumLowSprite,0,tOffsetY+116,12);
		SpriteLoader.drawPiece(stadiumLowSprite,Screen.screenWidth-stadiumLowSprite.widths[13],tOffsetY+116,13);
	}
	
	private void drawBands(int aX, int aY)
	{
		UiRenderer.fillRectColor(aX, 0, Screen.screenWidth, aY, tableData[9+GameStore.timeSlot*9]);
		//band heights are at tableData[0..8], colours per sky mode follow from index 9
		for (int i = 0; i < 9; i++) 
		{
			// The rect before the loop fills everything above aY with the first band's colour. The
			// nine bands are then stacked downwards from aY.
			UiRenderer.fillRectColor(aX, aY, Screen.screenWidth, tableData[0+i],tableData[9+GameStore.timeSlot*9+i]);
			aY += tableData[0+i];
		}
	}
	
	private void drawStadiumScoreboard(int aX,int aY)
	{
		int tX=pitcherX-57,tY=pitcherY-64;
		UiRenderer.fillArcColored(aX+tX+34,aY+tY +5, 13, 13, 0, 360, 0x617D9E);
		UiRenderer.fillArcColored(aX+tX+34+37,aY+tY +5, 13, 13, 0, 360, 0x617D9E);
		SpriteLoader.drawPiece(Screen.numberSprite, aX+tX+58,aY+tY +4, 44+17);
		drawDigits(aX+tX+52, aY+tY +3, 1, GameStore.inning, -1,0);
		// battingSideIndex indexes both smallTeamImages and scores as 0 or 1. The batting side is always on
		// the left and the other side on the right.
		UiRenderer.drawImageTopLeft(smallTeamImages[GameStore.battingSideIndex],aX+tX+33,aY+tY +9);
		UiRenderer.drawImageTopLeft(smallTeamImages[1-GameStore.battingSideIndex],aX+tX+33+49,aY+tY +9);
		// A two-digit score is nudged 3 pixels right so it stays centred in its circle.
		drawDigits(aX+tX+(GameStore.runs[GameStore.battingSideIndex]<10?44:44+3), aY+tY +9, 1,GameStore.runs[GameStore.battingSideIndex], -1, 7+3);
		drawDigits(aX+tX+(GameStore.runs[1-GameStore.battingSideIndex]<10?73:73+3), aY+tY +9, 1,GameStore.runs[1-GameStore.battingSideIndex], -1, 7+3);	
		// halfInning of 0 or 1 moves the indicator between the two circles 29 pixels apart.
		UiRenderer.fillArcColored(aX+tX+41+29*GameStore.halfInning,aY+tY +17, 9+2, 9+2, 0, 360, 0xffffff);
	}


	public int bonusState;

	private void drawFrameWithPartsOffset(Sprite frameSprite, int x, int y, int frame, Sprite partSprite, int[] partFrames, int firstPart, int reserved) {
		// Screen.offsetX and offsetY are added so callers pass field coordinates.
		drawFrameWithParts(frameSprite, Screen.offsetX + x, Screen.offsetY + y, frame, partSprite, partFrames, firstPart);
	}

	/* --- draws the parts centered in the frame's slots, then the frame itself --- */
	private static void drawFrameWithParts(Sprite frameSprite, int x, int y, int frame, Sprite partSprite, int[] partFrames, int firstPart) {
		// Each part is centred in its slot. For example, a 20-wide slot with a 12-wide part starts
		// 4 pixels in. A part index of -1 leaves the slot empty.
		byte count = frameSprite.frames[frame].boxTotal;
		int[] rect = new int[4];
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				int part;
				if ((part = partFrames != null ? partFrames[firstPart + i] : firstPart + i) != -1) {
					rect[0] = frameSprite.frames[frame].boxXs[i];
					rect[1] = frameSprite.frames[frame].boxYs[i];
					rect[2] = frameSprite.frames[frame].boxWidths[i];
					rect[3] = frameSprite.frames[frame].boxHeights[i];
					short width = partSprite.widths[part];
					short height = partSprite.heights[part];
					SpriteLoader.drawPiece(partSprite, x + rect[0] + (rect[2] - width) / 2, y + rect[1] + (rect[3] - height) / 2, part);
				}
			}
		}
		// The frame is drawn last so it sits above its parts.
		SpriteLoader.drawFrameParts(frameSprite, x, y, frame);
	}

	private void updateCamera() {
		int camX = ballX;
		int camY = ballY - ballHeight / 2;

		/* --- fixed focus point while the ball is inside this area --- */
		int a = 115;
		int b = 163;
		int c = 100;
		int d = 110;
		int focusX = 165;
		int focusY = 210;
		if (MathUtil.inRect(camX, camY, a, b, c, d)) {
			camX = focusX;
			camY = focusY;
		}

		/* --- slow move of camera --- */
		a = cameraX + Screen.screenWidth / 2;
		b = cameraY + Screen.screenHeight / 2;
		c = 15;
		d = 100;

		// The view centre moves 15% of the way toward the target each call. For example, with a
		// centre at 100 and a target at 200 the new centre is 115. Integer division truncates, so
		// a gap smaller than 7 never closes.
		camX = a + (camX - a) * c / d - Screen.screenWidth / 2;
		camY = b + (camY - b) * c / d - Screen.screenHeight / 2;

		/* --- prevent out of range --- */
		camX = Math.min(Math.max(0, camX), 330 - Screen.screenWidth);
		camY = Math.min(Math.max(0, camY), 290 - Screen.screenHeight);

		if (cameraX != camX || cameraY != camY) {
			cameraX = camX;
			cameraY = camY;
		}
	}

	private void setCamera(int x, int y) {
		cameraX = x;
		cameraY = y;
	}

	private static int readIntArray(int[] array, byte[] data, int offset, int length) {
		for (int i = 0; i < length; i++) {
			// Four bytes form one value, high byte first. For example, 00 00 01 02 gives 258.
			array[i] = 
				(data[offset++] & 0xFF) << 24 |
				(data[offset++] & 0xFF) << 16 |
				(data[offset++] & 0xFF) << 8 |
				(data[offset++] & 0xFF);
		}
		return offset;
	}

	private void loadGameData() {
		if (tableData == null) {
			// This holds 232 integers, so the file must supply 928 bytes after the strings.
			tableData = new int[58 * 4];
			gameStrings = new String[7];

			byte[] input = MathUtil.readResource("game_data.dat");
			// The integer table starts right after the last string's newline.
			int offset = readStringArray(input, gameStrings, 0, gameStrings.length);
			readIntArray(tableData, input, offset, tableData.length);

			// The raw file buffer is only referenced locally, so it can be collected here.
			System.gc();
		}
	}

	/* --- reads newline-terminated strings, returns the offset after the last one --- */
	private static int readStringArray(byte[] input, String[] output, int offset, int lines) {
		int total = offset;
		int begin = offset;
		int length = 0;
		for (int line = 0, i = offset;; i++) {
			if (input[i] == '\n') {
				output[line++] = new String(input, begin, length);
				begin = i + 1;
				total += length + 1;
				length = 0;
				if (line == lines) {
					break;
				}
			} else {
				length++;
			}
		}
		return total;
	}

	private void loadGameSprites() {
		loadGameData();

		if (groundSprite == null) {
			SpriteLoader.setPage(GameStore.stadiumType);
			groundSprite = SpriteLoader.loadSprite("ground.pzx");

			SpriteLoader.setPage(GameStore.stadiumType);
			stadiumLowSprite = SpriteLoader.loadSprite("stadium_low.pzx");

			stadiumSprite = SpriteLoader.loadSprite(new StringBuffer()
				.append("stadium").append(GameStore.stadiumType).append(".pzx").toString());
			backdropSprite = SpriteLoader.loadSprite(new StringBuffer()
				.append("sky").append(GameStore.timeSlot).append(".pzx").toString());
			uiSprite = SpriteLoader.loadSprite("ui.pzx");
			homerunSprite = SpriteLoader.loadSprite("homerun.pzx");
			effectSprite = SpriteLoader.loadSprite("effect.pzx");
			ballSprite = SpriteLoader.loadSprite("ball.pzx");
			tileSprite = SpriteLoader.loadSprite("tile.pzx");

			smallTeamImages = new Image[2];
			teamImages = new Image[2];
			smallTeamImages[0] = MathUtil.loadImage(new StringBuffer().append("s").append(GameStore.teamIds[0]).toString());
			smallTeamImages[1] = MathUtil.loadImage(new StringBuffer().append("s").append(GameStore.teamIds[1]).toString());
			teamImages[0] = MathUtil.loadImage(new StringBuffer().append("m").append(GameStore.teamIds[0]).toString());
			teamImages[1] = MathUtil.loadImage(new StringBuffer().append("m").append(GameStore.teamIds[1]).toString());

			System.gc();
		}
	}

	private void unloadGameSprites() {
		if (tableData != null) {
			tableData = null;
			gameStrings = null;
		}

		// Fields are nulled after release so the null checks in the load methods reload on the
		// next call.
		if (groundSprite != null) {
			SpriteLoader.releaseSprite(groundSprite);
			SpriteLoader.releaseSprite(stadiumLowSprite);
			SpriteLoader.releaseSprite(stadiumSprite);
			SpriteLoader.releaseSprite(backdropSprite);
			SpriteLoader.releaseSprite(ballSprite);
			SpriteLoader.releaseSprite(tileSprite);
			SpriteLoader.releaseSprite(uiSprite);
			SpriteLoader.releaseSprite(homerunSprite);
			SpriteLoader.releaseSprite(effectSprite);

			tileSprite = null;
			ballSprite = null;
			effectSprite = null;
			homerunSprite = null;
			uiSprite = null;
			backdropSprite = null;
			stadiumSprite = null;
			stadiumLowSprite = null;
			groundSprite = null;
			teamImages = null;
			smallTeamImages = null;

			System.gc();
		}
	}

	private void loadPlayerSprites() {
		if (specialDefenderSprite == null) {
			int battingSide = 0;
			int fieldingSide = 1;
			// In mode 2 the sides are fixed by subMode, which swaps them when it is 0.
			// Otherwise they follow the batting and fielding sides.
			if (GameStore.matchMode == 2) {
				if (GameStore.careerSlot == 0) {
					battingSide = 1;
					fieldingSide = 0;
				}
			} else {
				battingSide = GameStore.battingSideIndex;
				fieldingSide = GameStore.fieldingSideIndex;
			}
			int battingTeam = GameStore.teamIds[battingSide];
			int fieldingTeam = GameStore.teamIds[fieldingSide];

			setLoadProgress(40);
			SpriteLoader.setPage(battingTeam);
			batterSprite = SpriteLoader.loadSprite("batter_big.pzx");
			GameStore.loadedBatterSpriteType = 0;
			// In mode 2 some small sprites are skipped for one side and stay null.
			if (GameStore.matchMode != 2 || GameStore.careerSlot != 1) {
				specialBatterSprite = SpriteLoader.loadSprite(new StringBuffer()
					.append("sbatter").append(GameStore.starChoices[battingSide][1]).append(".pzx").toString());
			}

			setLoadProgress(50);
			SpriteLoader.setPage(fieldingTeam);
			pitcherImage = SpriteLoader.loadSprite("pitcher_small.pzx");
			GameStore.loadedPitcherSpriteType = 0;
			if (GameStore.matchMode != 2 || GameStore.careerSlot != 0) {
				specialPitcherSprite = SpriteLoader.loadSprite(new StringBuffer()
					.append("spitcher").append(GameStore.starChoices[fieldingSide][0]).append(".pzx").toString());
			}

			setLoadProgress(60);
			SpriteLoader.setPage(battingTeam);
			runnerSprite = SpriteLoader.loadSprite("runner.pzx");
			setLoadProgress(65);
			SpriteLoader.setPage(fieldingTeam);
			defenderSprite = SpriteLoader.loadSprite("defender.pzx");
			setLoadProgress(70);
			if (GameStore.matchMode != 2 || GameStore.careerSlot != 0) {
				specialDefenderSprite = SpriteLoader.loadSprite(new StringBuffer()
					.append("sdefender").append(GameStore.starChoices[fieldingSide][0]).append(".pzx").toString());
			}
			setLoadProgress(75);
			if (GameStore.matchMode != 2 || GameStore.careerSlot != 1) {
				specialRunnerSprite = SpriteLoader.loadSprite(new StringBuffer()
					.append("srunner").append(GameStore.starChoices[battingSide][1]).append(".pzx").toString());
			}

			System.gc();
		}
	}

	private void unloadPlayerSprites() {
		if (defenderSprite != null) {
			SpriteLoader.releaseSprite(batterSprite);
			SpriteLoader.releaseSprite(pitcherImage);
			SpriteLoader.releaseSprite(specialBatterSprite);
			SpriteLoader.releaseSprite(specialPitcherSprite);
			SpriteLoader.releaseSprite(defenderSprite);
			SpriteLoader.releaseSprite(runnerSprite);
			SpriteLoader.releaseSprite(specialDefenderSprite);
			SpriteLoader.releaseSprite(specialRunnerSprite);

			pitcherImage = null;
			batterSprite = null;
			specialPitcherSprite = null;
			specialBatterSprite = null;
			runnerSprite = null;
			defenderSprite = null;
			specialRunnerSprite = null;
			specialDefenderSprite = null;

			System.gc();
		}
	}

	private void loadResultSprites() {
		if (resultSprite == null) {
			resultSprite = SpriteLoader.loadSprite("result.pzx");
			teamLogoSprite = SpriteLoader.loadSprite("teamlogo.pzx");

			System.gc();
		}
	}

	private void unloadResultSprites() {
		if (resultSprite != null) {
			SpriteLoader.releaseSprite(resultSprite);
			SpriteLoader.releaseSprite(teamLogoSprite);

			resultSprite = null;
			teamLogoSprite = null;

			System.gc();
		}
	}

	private void loadPatternData() {
		if (patternData == null) {
			patternData = MathUtil.readResource("pattern.dat");

			System.gc();
		}
	}

	private void unloadPatternData() {
		if (patternData != null) {
			patternData = null;

			System.gc();
		}
	}

	private void setBatterPose(int spriteId, int xPos) {
		// Frames 8 and up are used when leftHanded holds and acting is allowed. moveBatter takes
		// batterFrame % 8 to recover the base frame.
		batterFrame = leftHanded && !specialBatter ? 8 + spriteId : spriteId;
		batterX = xPos;
	}

	private void resetPitchState() {
		if (pitcherSidearm) {
			// With pitcherSidearm set, the length is 0 when pitcherThrowsLeft is set and otherwise 8, or 25 when
			// specialPitcher is also set.
			pitcherFirstFrame = pitcherThrowsLeft ? 0 : 0 + (specialPitcher ? 17 : 0) + 8;
			pitcherFrame = pitcherFirstFrame;
			pitcherFrameCount = 7;
		} else {
			// Without pitcherSidearm, the length is 17 only when specialPitcher is set and pitcherThrowsLeft is
			// not.
			pitcherFirstFrame = pitcherThrowsLeft || !specialPitcher ? 0 : 17;
			pitcherFrame = pitcherFirstFrame;
			pitcherFrameCount = 7;
		}

		trailFrame = -1;
		computerSwingTick = -1;
		swinging = false;
		ballHit = false;
		strayPitch = false;
		hardHit = false;
		swung = false;
		boxOpen = false;
		bunting = false;
	}

	private boolean stepAtBat() {
		if (GameStore.outCount == 3) {
			if (isGameDecided(GameStore.outCount)) {
				nextState = 80;
				return false;
			} else {
				nextHalfInning();
				if (GameStore.careerSlot == 0 && GameStore.fieldingSideIndex == 0) {
					if (GameStore.halfInning == 0) {
						if (GameStore.currentPitcher[0] == GameStore.startingPitcher) {
							return true;
						}
					} else {
						// nextHalfInning has just reset outCount, so only the inning and the score decide.
						if (GameStore.inning == 8 && GameStore.runs[0] < GameStore.runs[1] && GameStore.outCount == 0) {
							entryInning = 8;
						}
						if (GameStore.inning >= entryInning) {
							if (GameStore.currentPitcher[GameStore.fieldingSideIndex] != GameStore.careerPlayerSlot[GameStore.careerSlot]) {
								changePitcher(0, GameStore.careerPlayerSlot[GameStore.careerSlot]);
							}
							return true;
						}
					}
				}
			}
		}

		if (atBatOver) {
			GameStore.battingOrder[GameStore.battingSideIndex] = (GameStore.battingOrder[GameStore.battingSideIndex] + 1) % 9;
			loadCurrentBatter();
		}

		if (GameStore.careerSlot == 1 && GameStore.battingSideIndex == 0 &&
			GameStore.battingOrder[GameStore.battingSideIndex] == GameStore.careerPlayerSlot[GameStore.careerSlot]) {
			careerAtBats++;
			return true;
		}

		int strikeChance, hitChance;
		if (!GameStore.userBatting) {
			strikeChance = 60;
			hitChance = 42;
		} else {
			strikeChance = 65;
			hitChance = 47;
		}

		// An earnedRunAverage of 170 raises the first threshold by 2, and a battingAverage of 340 raises the second
		// by 10. Since a roll above the threshold fails, larger values favour the batter.
		strikeChance += (earnedRunAverage - 150) / 10;
		hitChance += (battingAverage - 300) / 4;

		if (MathUtil.randomInRange(0, 100) > strikeChance) {
			if (addStrike()) {
				GameStore.ballCount = 0;
				GameStore.outCount += 1;
				atBatOver = true;
			}
		} else {
			if (MathUtil.randomInRange(0, 100) > hitChance) {
				GameStore.outCount += 1;
				GameStore.ballCount = 0;
			} else {
				GameStore.ballCount = 0;
				// 打席結果を設定する
				int hitbaseCount = 0;
				int hitbase;
				int roll;
				if ((roll = MathUtil.randomInRange(0, 100)) < 5) {
					hitbase = 4; // 本塁打
				} else if (roll < 10) {
					hitbase = 3; // 三塁打
				} else if (roll < 30) {
					hitbase = 2; // 二塁打
				} else {
					hitbase = 1; // 単打
				}

				// A home run scores every runner plus the batter. Otherwise only runners whose
				// base plus hitbase reaches 4 score. For example, a double with runners on second
				// and third gives 2.
				if (hitbase == 4) {
					hitbaseCount = GameStore.runnerCount + 1;
				} else {
					for (int i = 0; i < GameStore.runnerCount; i++) {
						if (GameStore.runners[i][2] + hitbase >= 4) {
							hitbaseCount++;
						}
					}
				}

				// The runs this hit would bring in are counted before any runner moves. If they
				// would put the batting side 10 or more ahead, the hit is dropped and counted as a
				// pitch result instead.
				if (GameStore.careerSlot == 0 && GameStore.halfInning == 1 &&
						GameStore.runs[GameStore.battingSideIndex] + hitbaseCount - GameStore.runs[1 - GameStore.battingSideIndex] >= 10) {
					// 10点差コールド
					GameStore.outCount += 1;
					GameStore.ballCount = 0;
				} else {
					// Rows shift up by one to free slot 0 for the new batter, so runners needs
					// room for runnerCount + 1 rows. basesBeforePlay keeps each runner's base from
					// before the advance.
					for (int i = GameStore.runnerCount; i > 0; i--) {
						for (int j = 0; j < 9; j++) {
							GameStore.runners[i][j] = GameStore.runners[i - 1][j];
						}
						GameStore.runners[i][3] = 0;
						GameStore.runners[i][8] &= ~1;
						basesBeforePlay[i - 1] = GameStore.runners[i][2];
					}

					GameStore.runners[0][3] = 0;
					GameStore.runners[0][2] = 0;
					GameStore.runners[0][8] |= GameStore.battingSideIndex == 0 && GameStore.battingOrder[GameStore.battingSideIndex] == GameStore.careerPlayerSlot[GameStore.careerSlot] ?
						0x10 : 0;
					// Difficulty 0 gives 20, 1 gives 18 and 2 gives 16.
					GameStore.runners[0][5] = 16 + (2 - runningRating) * 2;

					GameStore.runners[0][0] = basePositions[0][0] * 100;
					GameStore.runners[0][1] = basePositions[0][1] * 100;
					GameStore.runners[0][7] = -1;
					GameStore.runners[0][8] |= 0x01;
					GameStore.runners[0][8] &= ~0x02;
					GameStore.runners[0][8] = specialBatter ? GameStore.runners[0][8] | 0x08 : GameStore.runners[0][8] & ~0x08;
					GameStore.runnerCount++;

					// rowCount is fixed before the loop. A runner who scores has his row zeroed in place
					// while runnerCount drops.
					for (int i = 0, rowCount = GameStore.runnerCount; i < rowCount; i++) {
						GameStore.runners[i][2] += hitbase;
						if (GameStore.runners[i][2] < 4) {
							GameStore.runners[i][0] = basePositions[GameStore.runners[i][2]][0] * 100;
							GameStore.runners[i][1] = basePositions[GameStore.runners[i][2]][1] * 100;
						}
						if (GameStore.runners[i][2] >= 4) {
							// The tie is checked before this run is added, so currentPitcher[0] is recorded
							// only for a run that breaks a tie.
							if (GameStore.runs[GameStore.battingSideIndex] == GameStore.runs[GameStore.fieldingSideIndex]) {
								if (GameStore.battingSideIndex == 0) {
									GameStore.winningPitcher = GameStore.currentPitcher[0];
								} else {
									GameStore.losingPitcher = GameStore.currentPitcher[0];
								}
							}
							for (int j = 0; j < 9; j++) {
								GameStore.runners[i][j] = 0;
							}
							// Innings 1 to 9 use columns 0 to 8. Every extra inning is added into
							// column 8.
							GameStore.lineScore[GameStore.inning < 10 ? (GameStore.inning - 1) % 9 : 8][GameStore.battingSideIndex]++;
							GameStore.runs[GameStore.battingSideIndex]++;
							GameStore.runnerCount--;
						}
					}
				}
			}
			atBatOver = true;
		}

		if (isGameDecided(GameStore.outCount)) {
			nextState = 80;
		}

		return false;
	}

	private static int careerPlayerStat(int team, int slot, boolean useBonus, boolean halve) {
		int chance = 0;

		if (GameStore.careerPlayerCreated[team]) {
			chance = GameStore.careerAbilities[team][slot];

			if (useBonus) {
				if (GameStore.equippedItems[team][slot] != -1) {
					// Team 0 reads from entry 0 and any other team from entry 24, with 8 entries
					// per slot.
					chance += GameTables.lookupTable[(team == 0 ? 0 : 24) + (8 * slot) + GameStore.equippedItems[team][slot]];
				}
			}

			if (halve) {
				/* --- reduce by low stamina --- */
				if (GameStore.careerMorale[team] <= 30) {
					chance = chance / 2;
				} else if (GameStore.careerMorale[team] <= 40) {
					chance = chance * 8 / 10;
				}
			}
		}

		return chance;
	}

	private static int runnerTicksPerBase(int boost) {
		// A boost of 0 gives 20, a boost of 130 gives 18, and very large boosts are held at 10.
		return Math.max(10, 16 + (4 - (boost + 10) / 70));
	}

	private void resetLeagueSeason() {
		GameStore.seriesGames = 0;
		GameStore.leagueGamesPlayed = 0;
		GameStore.seriesLosses = 0;
		GameStore.seriesWins = 0;
		GameStore.randomSeed = 0;
		GameStore.leagueTeam = 0;
		previousLeaguePhase = 0;
		GameStore.leaguePhase = 0;
		GameStore.leagueMoney = 0;
		GameStore.leagueMorale = 100;

		GameStore.allStarGamePlayed = false;
		GameStore.leagueActionUsed = false;

		for (int i = 0; i < GameStore.leagueWins.length; i++) {
			GameStore.leagueWins[i] = 0;
		}
		for (int i = 0; i < GameStore.rosterPlayers.length; i++) {
			GameStore.rosterPlayers[i] = (byte)i;
		}
		for (int i = 0; i < GameStore.leagueStatsBackup.length; i++) {
			GameStore.leagueStatsBackup[i] = 0;
			GameStore.leagueStats[i] = 0;
		}

		/* --- pick two different values --- */
		int posA = MathUtil.randomInt(6);
		int posB;
		// The draw repeats until the two values differ.
		do {
			posB = MathUtil.randomInt(6);
		} while (posA == posB);

		// Half the time only one pitch id is set and the second is -1.
		if (MathUtil.randomInt(100) < 50) {
			GameStore.tradeOfferGames[0] = posA * 4 + 12;
			GameStore.tradeOfferGames[1] = posB * 4 + 12;
		} else {
			GameStore.tradeOfferGames[0] = posA * 4 + 12;
			GameStore.tradeOfferGames[1] = -1;
		}

		GameStore.tradeOfferMade[1] = GameStore.tradeOfferMade[0] = false;
		GameStore.modeCompleted[1] = true;

		GameStore.leagueStarted = false;
	}

	private static void updateExclusions() {
		if (GameStore.leaguePhase == 2) {
			if (GameStore.leagueTeam == GameStore.playoffBracket[3][0]) {
				GameStore.playoffBracket[2][1] = 1;
			} else if (GameStore.leagueTeam == GameStore.playoffBracket[2][0]) {
				GameStore.playoffBracket[3][1] = 1;
			} else {
				GameStore.playoffBracket[MathUtil.randomInt(2) + 2][1] = 1;
			}
		} else if (GameStore.leaguePhase == 3) {
			for (int i = 3; i > 0; i--) {
				if (GameStore.leagueTeam != GameStore.playoffBracket[i][0]) {
					GameStore.playoffBracket[i][1] = 1;
				}
			}
			if (GameStore.playoffBracket[0][0] == GameStore.leagueTeam) {
				GameStore.playoffBracket[MathUtil.randomInt(3) + 1][1] = 0;
			}
		}
	}

	private void advanceLeaguePhase() {
		previousLeaguePhase = GameStore.leaguePhase;

		if (GameStore.leaguePhase == 0) {
			sortByRank();

			// Compact mode needs 10 turns instead of 35 before ranking starts.
			int count = Screen.compactMode ? 10 : 35;
			if (GameStore.leagueGamesPlayed >= count) {
				// initialize slot table
				boolean important = false;
				for (int i = 0; i < 4; i++) {
					GameStore.playoffBracket[i][0] = GameStore.leagueRanking[i];
					GameStore.playoffBracket[i][1] = 0;

					if (GameStore.leagueRanking[i] == GameStore.leagueTeam) {
						important = true;
						// Rank 0 starts at phase 3, rank 1 at phase 2, and ranks 2 and 3 at phase
						// 1.
						GameStore.leaguePhase = Math.max(3 - i, 1);
					}
				}
				if (important) {
					updateExclusions();
					GameStore.seriesGames = 0;
					GameStore.seriesLosses = 0;
					GameStore.seriesWins = 0;
				} else {
					GameStore.leaguePhase = 4;
				}
			}
		} else if (GameStore.leaguePhase > 0) {
			// Phase n ends after n + 1 cycles. Phase 3 then moves to 5 and adds one to leagueChampionships, and
			// the others advance by one.
			if (GameStore.seriesWins >= GameStore.leaguePhase + 1) {
				GameStore.seriesGames = 0;
				GameStore.seriesLosses = 0;
				GameStore.seriesWins = 0;

				if (GameStore.leaguePhase == 3) {
					GameStore.leaguePhase = 5;
					GameStore.leagueChampionships++;
				} else {
					GameStore.leaguePhase++;
					updateExclusions();
				}
			} else if (GameStore.seriesLosses >= GameStore.leaguePhase + 1) {
				GameStore.leaguePhase = 4;
			}
		}
	}

	private void simulateMatchups() {
		int pairIndex = (GameStore.leagueGamesPlayed - 1) % 7;

		for (int i = 0; i < 3; i++) {
			// The largest index read is 135 + 6 * 3 + 2 = 155, which stays inside the 232 loaded
			// entries.
			int pair = tableData[135 + pairIndex * 3 + i];
			// The tens digit of the table entry is the offset of side A and the units digit is the
			// offset of side B, both wrapped to 0..7. For example, pair 37 with leagueTeam 6
			// gives A = 1 and B = 5.
			int cursorA = (GameStore.leagueTeam + pair / 10) % 8;
			int cursorB = (GameStore.leagueTeam + pair % 10) % 8;

			/* --- the stronger side wins three times in four --- */
			boolean strongerWins = MathUtil.randomInt(100) < 75;
			boolean sideAStronger = GameStore.teamStrengths[cursorA] > GameStore.teamStrengths[cursorB];
			if (strongerWins && sideAStronger) {
				GameStore.leagueWins[cursorA]++;
			} else if (!strongerWins && !sideAStronger) {
				GameStore.leagueWins[cursorA]++;
			} else {
				GameStore.leagueWins[cursorB]++;
			}
		}
	}

	private static void sortByRank() {
		int[][] ranks = new int[8][2];
		for (int i = 0; i < ranks.length; i++) {
			ranks[i][0] = GameStore.leagueWins[i];
			ranks[i][1] = i;
		}

		// The bubble pass repeats while any swap happened. The result runs from most hits to
		// fewest, and ties keep the lower index first.
		boolean sorted = true;
		for (int i = 0; i < ranks.length; i++) {
			if (!sorted || i == 0) {
				sorted = true;
				for (int j = 0; j < ranks.length - 1; j++) {
					if (ranks[j][0] < ranks[j + 1][0]) {
						sorted = false;
						int swapHits = ranks[j][0];
						ranks[j][0] = ranks[j + 1][0];
						ranks[j + 1][0] = swapHits;
						int swapIndex = ranks[j][1];
						ranks[j][1] = ranks[j + 1][1];
						ranks[j + 1][1] = swapIndex;
					}
				}
			}
		}
		for (int i = 0; i < ranks.length; i++) {
			for (int j = i + 1; j < ranks.length; j++) {
				if (ranks[i][0] < ranks[j][0]) {
					int swapHits = ranks[i][0];
					ranks[i][0] = ranks[j][0];
					ranks[j][0] = swapHits;
					int swapIndex = ranks[i][1];
					ranks[i][1] = ranks[j][1];
					ranks[j][1] = swapIndex;
				}
			}
		}

		for (int i = 0; i < ranks.length; i++) {
			GameStore.leagueRanking[i] = ranks[i][1];
		}
	}

	private void moveBatter(int key) {
		if (GameStore.userBatting) {
			int aimCenter = leftHanded ? (Screen.screenWidth - batterBaseX) : batterBaseX;

			if (key == -2 || key == -5) {
				// The aim moves 2 per press and stops only when it equals aimCenter - 4 or
				// aimCenter + 4. It must therefore start an even distance from aimCenter, or it
				// passes the bound.
				if (key == -2 && batterX != aimCenter - 4) {
					setBatterPose(batterFrame % 8, batterX - 2);
				} else if (key == -5 && batterX != aimCenter + 4) {
					setBatterPose(batterFrame % 8, batterX + 2);
				}
			}
		}
	}

	private void markRunnerAdvance(int key) {
		if (GameStore.userBatting) {
			/* --- get batter ids on first, second and third base --- */
			int ids[] = { -1, -1, -1 };

			for (int i = 0; i < GameStore.runnerCount; i++) {
				if (GameStore.runners[i][2] > 0) {
					ids[GameStore.runners[i][2] - 1] = i;
				}
			}

			/* --- record next base via running command --- */
			if (key == 49 && ids[2] != -1 && !isBlockedByRunnerAhead(ids[2])) {
				GameStore.runners[ids[2]][3] = GameStore.runners[ids[2]][2] + 1;
			} else if ((key == -1 || key == 50) && ids[1] != -1 && !isBlockedByRunnerAhead(ids[1])) {
				GameStore.runners[ids[1]][3] = GameStore.runners[ids[1]][2] + 1;
			} else if (key == 51 && ids[0] != -1 && !isBlockedByRunnerAhead(ids[0])) {
				GameStore.runners[ids[0]][3] = GameStore.runners[ids[0]][2] + 1;
			}
		}
	}

	/* --- unpacks a 24-bit little-endian entry into three fields --- */
	private boolean readHitPattern(int index) {
		boolean inRange;
		if (index >= 0 && index < 1020) {
			int packed =
				(patternData[3 * index + 2] & 0xff) << 16 |
				(patternData[3 * index + 1] & 0xff) << 8 |
				(patternData[3 * index] & 0xff);
			hitHeading = packed & 0x1ff;
			bonusState = (packed >> 9) & 0x3f;
			hitLift = (packed >> 15) & 0x3f;
			inRange = true;
		} else {
			inRange = false;
		}
		return inRange;
	}


    /**
     * Kind 0 has records 0..6 of 7 bytes at 0..48. Kind 1 has records 0..12 of 8 bytes at 49..152.
     * Any other kind, index or field returns -1, so -1 must not be a legal stored value.
     */
    private int readPackedValue(int kind, int index, int field) {
        int resultValue = -1;
        int base;

        if (kind == 0 && index >= 0 && index <= 6) {
            base = 0 + index * 7;
            switch (field) {
                case 0:
                    resultValue = GameStore.leagueStats[base] & 0xFF;
                    break;
                case 1:
                    resultValue = GameStore.leagueStats[base + 1] & 0xFF;
                    break;
                case 2:
                    resultValue = GameStore.leagueStats[base + 2] & 0xFF;
                    break;
                case 3:
                    // Two-byte fields store 7 bits per byte, high byte first, giving 0..16383. A
                    // stored 300 is bytes 2 and 44, read back as 2 << 7 | 44 = 300.
                    resultValue = (GameStore.leagueStats[base + 3] & 0xFF) << 7 | GameStore.leagueStats[base + 4] & 0xFF;
                    break;
                case 4:
                    resultValue = (GameStore.leagueStats[base + 5] & 0xFF) << 7 | GameStore.leagueStats[base + 6] & 0xFF;
                    break;
                case 5:
                    resultValue = (GameStore.leagueStats[base + 3] & 0xFF) << 7 | GameStore.leagueStats[base + 4] & 0xFF;
                    resultValue = computeEarnedRunAverage((GameStore.leagueStats[base + 5] & 0xFF) << 7 | GameStore.leagueStats[base + 6] & 0xFF, resultValue);
                    break;
            }
        } else if (kind == 1 && index >= 0 && index <= 12) {
            base = 49 + index * 8;
            switch (field) {
                case 6:
                    resultValue = (GameStore.leagueStats[base] & 0xFF) << 7 | GameStore.leagueStats[base + 1] & 0xFF;
                    break;
                case 7:
                    resultValue = (GameStore.leagueStats[base + 2] & 0xFF) << 7 | GameStore.leagueStats[base + 3] & 0xFF;
                    break;
                case 8:
                    resultValue = (GameStore.leagueStats[base + 4] & 0xFF) << 7 | GameStore.leagueStats[base + 5] & 0xFF;
                    break;
                case 9:
                    resultValue = (GameStore.leagueStats[base + 6] & 0xFF) << 7 | GameStore.leagueStats[base + 7] & 0xFF;
                    break;
                case 10:
                    resultValue = (GameStore.leagueStats[base] & 0xFF) << 7 | GameStore.leagueStats[base + 1] & 0xFF;
                    resultValue = computeBattingAverage((GameStore.leagueStats[base + 2] & 0xFF) << 7 | GameStore.leagueStats[base + 3] & 0xFF, resultValue);
                    break;
            }
        }

        return resultValue;
    }

    /**
     * Only the low 7 or 14 bits are kept, so larger values wrap. Fields 5 and 10 are derived on
     * read and cannot be written.
     */
    private static void writePackedValue(int kind, int index, int field, int value) {
        int base;

        if (kind == 0 && index >= 0 && index <= 6) {
            base = 0 + index * 7;
            switch (field) {
                case 0:
                    GameStore.leagueStats[base] = (byte) (value & 127);
                    break;
                case 1:
                    GameStore.leagueStats[base + 1] = (byte) (value & 127);
                    break;
                case 2:
                    GameStore.leagueStats[base + 2] = (byte) (value & 127);
                    break;
                case 3:
                    GameStore.leagueStats[base + 3] = (byte) (value >> 7 & 127);
                    GameStore.leagueStats[base + 4] = (byte) (value & 127);
                    break;
                case 4:
                    GameStore.leagueStats[base + 5] = (byte) (value >> 7 & 127);
                    GameStore.leagueStats[base + 6] = (byte) (value & 127);
                    break;
            }
        } else if (kind == 1 && index >= 0 && index <= 12) {
            base = 49 + index * 8;
            switch (field) {
                case 6:
                    GameStore.leagueStats[base] = (byte) (value >> 7 & 127);
                    GameStore.leagueStats[base + 1] = (byte) (value & 127);
                    break;
                case 7:
                    GameStore.leagueStats[base + 2] = (byte) (value >> 7 & 127);
                    GameStore.leagueStats[base + 3] = (byte) (value & 127);
                    break;
                case 8:
                    GameStore.leagueStats[base + 4] = (byte) (value >> 7 & 127);
                    GameStore.leagueStats[base + 5] = (byte) (value & 127);
                    break;
                case 9:
                    GameStore.leagueStats[base + 6] = (byte) (value >> 7 & 127);
                    GameStore.leagueStats[base + 7] = (byte) (value & 127);
                    break;
            }
        }

    }

    /**
     * Folds the 13-wide rows 0..103 into a 9-wide index and shifts 110..165 down to 72..127. 15
     * (row 1, column 2) gives 11. Columns 9-12, 104..109 and anything outside return -1.
     */
    private static int toDisplayIndex(int position) {
        if (position >= 0) {
            if (position < 104) {
                if (position % 13 <= 8) {
                    return position - 4 * (position / 13);
                }
            } else if (position >= 110 && position < 166) {
                return position - 38;
            }
        }

        return -1;
    }

    /**
     * Inverse of toDisplayIndex: 11 gives 15, 72..127 give 110..165. Values from -1 or 128 up
     * return -1.
     */
    private static int toSlotIndex(int position) {
        if (position >= 0) {
            if (position < 72) {
                return position + 4 * (position / 9);
            }

            if (position < 128) {
                return position + 38;
            }
        }

        return -1;
    }

    private int pitcherPlayerId(int sideIndex, int slotIndex, boolean isHard) {
        boolean isSpecial = GameStore.teamIds[sideIndex] >= 8;
        // Slot 7 uses the side's attribute tile from 166 up. Other slots are 7 per team from 110.
        if (slotIndex == 7) {
            return 166 + GameStore.starChoices[sideIndex][0];
        }
        if (isSpecial) {
            return GameTables.lookupTable[61 + slotIndex];
        }
        if (isHard) {
            // The team tile goes through the display index into tileMap and back out to a tile
            // number. A tileMap entry outside 0..127 makes this return -1.
            return toSlotIndex(GameStore.rosterPlayers[toDisplayIndex(110 + GameStore.teamIds[sideIndex] * 7 + slotIndex)]);
        }
        return 110 + GameStore.teamIds[sideIndex] * 7 + slotIndex;
    }

    private int batterPlayerId(int sideIndex, int rosterIndex, boolean isHard, boolean seen) {
        int matchedSlot = -1;
        int storedIndex = -1;
        boolean isSpecial = GameStore.teamIds[sideIndex] >= 8;
        // Index 13 and up uses the attribute tile. Indices 9..12 are team rows with no nibble
        // search.
        if (rosterIndex >= 9) {
            if (rosterIndex >= 13) {
                return 104 + GameStore.starChoices[sideIndex][1];
            }
            if (isSpecial) {
                return GameTables.lookupTable[48 + rosterIndex];
            }
            return 0 + GameStore.teamIds[sideIndex] * 13 + rosterIndex;
        }
        int nibble;
        if (seen) {
            // Each of the five 4-bit fields holds a stored batting index plus one
            for (nibble = 0; nibble < 5; ++nibble) {
                int tile = GameStore.pinchHitSlots[sideIndex] >> nibble * 4 & 15;
                storedIndex = tile - 1;
                if (storedIndex >= 0 && storedIndex <= 8 && storedIndex == rosterIndex) {
                    matchedSlot = nibble;
                    break;
                }
                // Reset on every miss, so after the loop storedIndex is 0..8 only when a nibble
                // matched batterRosterIndex, and matchedSlot is then valid.
                storedIndex = -1;
            }
        }
        if (storedIndex >= 0 && storedIndex <= 8) {
            if (matchedSlot == 4) {
                return 104 + GameStore.starChoices[sideIndex][1];
            }
            if (isSpecial) {
                return GameTables.lookupTable[57 + matchedSlot];
            }
            return 0 + GameStore.teamIds[sideIndex] * 13 + 9 + matchedSlot;
        }
        if (isSpecial) {
            return GameTables.lookupTable[48 + rosterIndex];
        }
        if (isHard) {
            nibble = 0 + GameStore.teamIds[sideIndex] * 13 + rosterIndex;
            return toSlotIndex(GameStore.rosterPlayers[toDisplayIndex(nibble)]);
        }
        return 0 + GameStore.teamIds[sideIndex] * 13 + rosterIndex;
    }

    private void sendPinchHitter(int sideIndex, int slotIndex) {
        if (slotIndex == 4) {
            GameStore.starBatterSpot[sideIndex] = GameStore.battingOrder[sideIndex];
        } else if (GameStore.battingOrder[sideIndex] == GameStore.starBatterSpot[sideIndex]) {
            GameStore.starBatterSpot[sideIndex] = -1;
        }

        // slotIndex + 9 is at least 9, so batterPlayerId skips the nibble search here. Slot 4 maps
        // to the attribute tile at 104+, and slots 0-3 map to team rows 9..12.
        int tile = batterPlayerId(sideIndex, slotIndex + 9, GameStore.matchMode == 1, true);

        loadPlayerRecord(tile);
        // Shifting binds tighter than OR, so this ORs (cycle + 1) into nibble slotIndex. Cycle 2
        // in slot 3 adds 3 << 12. OR does not clear old bits, so the nibble must be zero before a
        // swing is recorded there.
        GameStore.pinchHitSlots[sideIndex] = GameStore.pinchHitSlots[sideIndex] | GameStore.battingOrder[sideIndex] + 1 << slotIndex * 4;
    }

    private void changePitcher(int sideIndex, int slotIndex) {
        byte[] offsetTable = {8, 9, 9, 7, 9, 8};
        int lead;
        if (sideIndex == 0) {
            if (GameStore.runs[sideIndex] > GameStore.runs[1 - sideIndex]) {
                if (GameStore.currentPitcher[sideIndex] == GameStore.startingPitcher) {
                    if (GameStore.inning > 5) {
                        GameStore.winningPitcher = GameStore.currentPitcher[sideIndex];
                    } else {
                        GameStore.winningPitcher = slotIndex;
                    }
                }

                // Inning 4 with outCount 2 gives 3 * 3 + 2 = 11.
                GameStore.reliefEntryOuts = 3 * (GameStore.inning - 1) + GameStore.outCount;
                // The lead is reduced by runnerCount. 5-1 with runnerCount 1 gives 3, which yields 9
                // because the 3 case needs runnerCount 0.
                lead = GameStore.runs[sideIndex] - GameStore.runs[1 - sideIndex] - GameStore.runnerCount;
                if (lead < 3) {
                    GameStore.saveOutsNeeded = 0;
                } else if (lead == 3 && GameStore.runnerCount == 0) {
                    GameStore.saveOutsNeeded = 3;
                } else {
                    GameStore.saveOutsNeeded = 9;
                }
            } else {
                GameStore.saveOutsNeeded = -1;
            }

            if (GameStore.currentPitcher[sideIndex] == GameStore.startingPitcher) {
                GameStore.starterExitInning = GameStore.inning;
            }
        }

        GameStore.currentPitcher[sideIndex] = slotIndex;
        GameStore.pitchCounts[sideIndex] = 0;
        loadPlayerRecord(pitcherPlayerId(sideIndex, GameStore.currentPitcher[sideIndex], GameStore.matchMode == 1));
        if (specialPitcher) {
            // specialPitcher was just loaded from the new slot's tile, so this call must follow
            // loadPlayerRecord. The index is the side's attribute, which must stay in 0..5.
            GameStore.specialPitches[sideIndex] = offsetTable[GameStore.starChoices[sideIndex][0]];
        } else {
            skipBatterSound = true;
        }

        refreshPitchButtons();
        // Marks this slot as used for the side, adding to the single bit set at reset.
        GameStore.usedPitchers[sideIndex] = GameStore.usedPitchers[sideIndex] | 1 << slotIndex;
    }

    /**
     * Returns true on every third call, then restarts from 0 and raises thirdStrike.
     */
    private boolean addStrike() {
        if (GameStore.strikes < 2) {
            ++GameStore.strikes;
            return false;
        }
        GameStore.strikes = 0;
        thirdStrike = true;
        return true;
    }

    /**
     * Returns true on the fourth call and resets to 0.
     */
    private static boolean addBall() {
        if (GameStore.ballCount < 3) {
            ++GameStore.ballCount;
            return false;
        }

        GameStore.ballCount = 0;
        return true;
    }

    /**
     * Never resets here. Once outCount reaches 3, every call returns true until nextHalfInning
     * clears it.
     */
    private static boolean addOut() {
        ++GameStore.outCount;
        if (GameStore.outCount < 3) {
            return false;
        }

        return true;
    }

    /**
     * Kinds below 3 only end the game on a lead by the side batting in half 1: 10 runs from inning
     * 7, or any lead from inning 9. Kinds 3 and up add trailing and tied-margin cases.
     */
    private static boolean isGameDecided(int kind) {
        boolean clearInning = false;

        if (kind >= 3) {
            clearInning = GameStore.inning >= 7 && GameStore.halfInning == 0 && GameStore.runs[1 - GameStore.battingSideIndex] - GameStore.runs[GameStore.battingSideIndex] >= 10;
        }

        boolean clearWehere = clearInning || GameStore.inning >= 7 && GameStore.halfInning == 1 && GameStore.runs[GameStore.battingSideIndex] - GameStore.runs[1 - GameStore.battingSideIndex] >= 10;

        if (kind >= 3) {
            clearWehere = clearWehere || GameStore.inning >= 7 && GameStore.halfInning == 1 && Math.abs(GameStore.runs[GameStore.battingSideIndex] - GameStore.runs[1 - GameStore.battingSideIndex]) >= 10;
        }

        if (kind >= 3) {
            clearWehere = clearWehere || GameStore.inning >= 9 && GameStore.halfInning == 0 && GameStore.runs[GameStore.battingSideIndex] < GameStore.runs[1 - GameStore.battingSideIndex];
        }

        clearWehere = clearWehere || GameStore.inning >= 9 && GameStore.halfInning == 1 && GameStore.runs[GameStore.battingSideIndex] > GameStore.runs[1 - GameStore.battingSideIndex];
        if (kind >= 3) {
            clearWehere = clearWehere || GameStore.inning >= 9 && GameStore.halfInning == 1 && GameStore.runs[GameStore.battingSideIndex] != GameStore.runs[1 - GameStore.battingSideIndex];
        }

        return clearWehere;
    }

    private boolean recordMatchResult(int kind) {
        if (kind == 1) {
            if (GameStore.leaguePhase == 0) {
                if (!GameStore.specialTeamMatch) {
                    ++GameStore.leagueGamesPlayed;
                } else {
                    GameStore.allStarGamePlayed = true;
                }
            } else if (GameStore.leaguePhase > 0) {
                ++GameStore.seriesGames;
            }
        } else if (kind == 2) {
            if (GameStore.careerSlot == 0 && GameStore.pitcherRole == 0) {
                ++GameStore.careerSeasonGames[GameStore.careerSlot];
                // This mode and field combination counts two pitches per call.
                ++GameStore.careerSeasonGames[GameStore.careerSlot];
            } else {
                ++GameStore.careerSeasonGames[GameStore.careerSlot];
            }
        }

        // A tie counts as not a home win, so ties go to losses and seriesLosses.
        boolean homeWins = GameStore.runs[0] > GameStore.runs[1];
        if (homeWins) {
            if (kind == 0) {
                ++GameStore.wins;
            } else if (kind == 1) {
                if (GameStore.leaguePhase == 0) {
                    if (!GameStore.specialTeamMatch) {
                        ++GameStore.leagueWins[GameStore.teamIds[0]];
                    }
                } else {
                    ++GameStore.seriesWins;
                }
            }
        } else if (kind == 0) {
            ++GameStore.losses;
        } else if (kind == 1) {
            if (GameStore.leaguePhase == 0) {
                if (!GameStore.specialTeamMatch) {
                    ++GameStore.leagueWins[GameStore.teamIds[1]];
                }
            } else {
                ++GameStore.seriesLosses;
            }
        }

        if (kind == 1) {
            // When leaguePhase 0 has specialTeamMatch set, nothing is tallied and no matchups are simulated,
            // but advanceLeaguePhase still runs.
            if (GameStore.leaguePhase == 0 && !GameStore.specialTeamMatch) {
                simulateMatchups();
            }

            advanceLeaguePhase();
        }

        return homeWins;
    }

    private int chooseGameMode(int pLoaded) {
        int nextScreen = 0;
        // Any value other than 0 or 1 selects mode 2. A return of 0 leaves the next screen unset.
        if (pLoaded != 0 && pLoaded != 1) {
            GameStore.matchMode = 2;
        } else {
            GameStore.matchMode = pLoaded;
        }

        if (pLoaded == 0) {
            GameStore.loadGame(12, GameStore.matchMode);
            if (!GameStore.modeCompleted[GameStore.matchMode]) {
                nextScreen = 84;
            }
        } else if (pLoaded == 1) {
            GameStore.loadGame(14, GameStore.matchMode);
            if (!GameStore.leagueStarted) {
                resetLeagueSeason();
            } else if (!GameStore.modeCompleted[GameStore.matchMode]) {
                nextScreen = 84;
            }
        } else {
            GameStore.loadGame(4, GameStore.careerSlot);
            if (GameStore.careerPlayerCreated[GameStore.careerSlot]) {
                if (GameStore.careerSeason[GameStore.careerSlot] <= 10 && GameStore.careerFame[GameStore.careerSlot] < 600) {
                    depthLimit = 10;
                } else if (GameStore.careerSeason[GameStore.careerSlot] <= 13 && GameStore.careerFame[GameStore.careerSlot] < 900) {
                    depthLimit = 13;
                } else {
                    depthLimit = 16;
                }

                // 35 pitches is the threshold in every tier. Below it, every fourth count picks
                // screen 25.
                if (GameStore.careerSeason[GameStore.careerSlot] >= depthLimit && GameStore.careerSeasonGames[GameStore.careerSlot] >= 35) {
                    nextScreen = 3;
                } else if (GameStore.careerSeasonGames[GameStore.careerSlot] >= 35) {
                    nextScreen = 2;
                } else if (GameStore.careerSeasonGames[GameStore.careerSlot] % 4 == 0) {
                    nextScreen = 25;
                } else {
                    nextScreen = 83;
                }
            }
        }

        return nextScreen;
    }

    private void loadPlayerRecord(int slotIndex) {
        if (slotIndex < 110) {
            int offset = 0 + (slotIndex - 0) * 4;
            // Records below tile 110 are 4 bytes, assembled little-endian: the byte at offset is
            // bits 0-7 and offset+3 is bits 24-31. Bit 0 specialBatter, 1 leftHanded, 2-10 battingAverage, 11-17
            // homeRuns, 18-24 runsBattedIn, 25-26 runningRating.
            int word = (Screen.playerData[offset + 3] & 255) << 24 | (Screen.playerData[offset + 2] & 255) << 16 | (Screen.playerData[offset + 1] & 255) << 8 | Screen.playerData[offset] & 255;
            // The tile stored in careerPlayerId[1] takes its values from GameStore rather than from the
            // tile table.
            batterIsCareerPlayer = slotIndex == GameStore.careerPlayerId[1];
            if (!batterIsCareerPlayer) {
                specialBatter = (word >> 0 & 1) == 1;
                leftHanded = (word >> 1 & 1) == 1;
                battingAverage = word >> 2 & 511;
                homeRuns = word >> 11 & 127;
                runsBattedIn = word >> 18 & 127;
                runningRating = word >> 25 & 3;
                batterName = Screen.playerNameTable[slotIndex];
                if (specialBatter) {
                    GameScreen target;
                    int mode;
                    // Only tiles 104..109 change specialBatterType, with 107 choosing at random. Any other
                    // tile keeps the previous specialBatterType.
                    switch (slotIndex - 104) {
                        case 0:
                        case 4:
                        case 5:
                            target = this;
                            mode = 0;
                            break;
                        case 1:
                        case 2:
                            target = this;
                            mode = 1;
                            break;
                        case 3:
                            target = this;
                            if (MathUtil.randomInt(100) < 50) {
                                mode = 0;
                            } else {
                                mode = 1;
                            }
                            break;
                        default:
                            return;
                    }

                    target.specialBatterType = mode;
                }
            } else {
                specialBatter = false;
                leftHanded = GameStore.careerLeftHanded[1];
                battingAverage = computeBattingAverage(GameStore.batterHits, GameStore.batterAtBats);
                homeRuns = GameStore.batterHomeRuns;
                runsBattedIn = GameStore.batterRunsBattedIn;
                // 600 scales to 600 / 150 = 4, capped at 5.
                runningRating = Math.min(5, careerPlayerStat(1, 2, true, true) / 150);
                batterName = GameStore.careerPlayerName[1];
            }
        } else {
            // Tiles 110 and up use 6-byte records that start at 440, which is 110 * 4, so they sit
            // right after the 4-byte table. Tile 112 starts at 440 + 2 * 6 = 452.
            int offset = 440 + (slotIndex - 110) * 6;
            int word = (Screen.playerData[offset + 3] & 255) << 24 | (Screen.playerData[offset + 2] & 255) << 16 | (Screen.playerData[offset + 1] & 255) << 8 | Screen.playerData[offset] & 255;
            int extra = (Screen.playerData[offset + 5] & 255) << 8 | Screen.playerData[offset + 4] & 255;
            pitcherIsCareerPlayer = slotIndex == GameStore.careerPlayerId[0];
            if (pitcherIsCareerPlayer) {
                specialPitcher = false;
                pitcherThrowsLeft = GameStore.careerLeftHanded[0];
                pitcherSidearm = GameStore.careerSidearm;
                earnedRunAverage = computeEarnedRunAverage(GameStore.pitcherRunsAllowed, GameStore.pitcherOuts);
                pitcherWinCount = GameStore.pitcherWins;
                pitcherLossCount = GameStore.pitcherLosses;
                // Clamped to 0..3: a chance of 490 gives (490 - 100) / 130 = 3.
                staminaRating = Math.min(3, Math.max(0, (careerPlayerStat(0, 2, true, true) - 100) / 130));
                velocityRating = Math.min(5, careerPlayerStat(0, 1, true, true) / 150);
                controlRating = Math.min(5, careerPlayerStat(0, 0, true, true) / 150);
                pitchTypeMask = extra & 255;
                tiringPitchCount = 30 + careerPlayerStat(0, 2, true, true) / 10 + MathUtil.randomInRange(-4, 4);
                pitcherName = GameStore.careerPlayerName[0];
            } else {
                // Bits 21-25 of the word and the high byte of extra are not read here. The
                // shift-then-mask on bit 30 stays in 0..3 even when the word is negative.
                specialPitcher = (word >> 0 & 1) == 1;
                pitcherThrowsLeft = (word >> 1 & 1) == 1;
                pitcherSidearm = (word >> 2 & 1) == 1;
                earnedRunAverage = word >> 3 & 511;
                pitcherWinCount = word >> 12 & 31;
                pitcherLossCount = word >> 17 & 15;
                staminaRating = word >> 26 & 3;
                velocityRating = word >> 28 & 3;
                controlRating = word >> 30 & 3;
                pitchTypeMask = extra & 255;
                tiringPitchCount = 40 + staminaRating * 13 + MathUtil.randomInRange(-5, 5);
                pitcherName = Screen.playerNameTable[slotIndex];
            }
        }
    }

    private void resetMatchState() {
        // halfInning starts at 1, so the first nextHalfInning call switches to half 0 and moves
        // the inning to 1.
        GameStore.inning = 0;
        GameStore.halfInning = 1;

        for (int i = 0; i < 9; ++i) {
            int[] step = GameStore.lineScore[i];
            GameStore.lineScore[i][1] = 0;
            step[0] = 0;
        }

        int[] scores = GameStore.runs;
        GameStore.runs[1] = 0;
        scores[0] = 0;
        int[] heights = starChoiceCounts;
        int count;
        if (GameStore.careerCompleted) {
            count = 3;
        } else {
            count = 3;
        }

        heights[0] = count;
        heights = starChoiceCounts;
        if (GameStore.leagueChampionships > 0) {
            count = 3;
        } else {
            count = 3;
        }

        heights[1] = count;

        int side = 1;
        do {
            // Side 1 is rerolled until it differs from side 0, so each column height must be at
            // least 2 or this never ends.
            GameStore.starChoices[side][0] = MathUtil.randomInt(starChoiceCounts[0]);
        } while (GameStore.starChoices[side][0] == GameStore.starChoices[0][0]);

        do {
            GameStore.starChoices[side][1] = MathUtil.randomInt(starChoiceCounts[1]);
        } while (GameStore.starChoices[side][1] == GameStore.starChoices[0][1]);

        if (GameStore.matchMode == 2 && GameStore.careerSlot == 0 && GameStore.pitcherRole == 0) {
            GameStore.currentPitcher[0] = 0;
            GameStore.currentPitcher[1] = MathUtil.randomInt(4);
        } else {
            GameStore.currentPitcher[0] = MathUtil.randomInt(4);
            GameStore.currentPitcher[1] = MathUtil.randomInt(4);
        }

        GameStore.startingPitcher = GameStore.currentPitcher[0];
        GameStore.winningPitcher = GameStore.losingPitcher = GameStore.currentPitcher[0];
        GameStore.saveOutsNeeded = -1;
        GameStore.reliefEntryOuts = -1;
        GameStore.usedPitchers[0] = 1 << GameStore.currentPitcher[0];
        GameStore.usedPitchers[1] = 1 << GameStore.currentPitcher[1];
        GameStore.specialPitches[1] = 0;
        GameStore.specialPitches[0] = 0;
        GameStore.pitchCounts[1] = 0;
        GameStore.pitchCounts[0] = 0;
        GameStore.battingOrder[1] = 0;
        GameStore.battingOrder[0] = 0;
        GameStore.pinchHitSlots[1] = 0;
        GameStore.pinchHitSlots[0] = 0;
        GameStore.starBatterSpot[1] = -1;
        GameStore.starBatterSpot[0] = -1;
        boolean[] flags = GameStore.modeCompleted;
        flags[GameStore.matchMode] = false;
        atBatOver = false;
        batterOut = false;
        // Hour of the day, shifted by 16 hours
        long hour = System.currentTimeMillis() / 1000L % 86400L / 3600L;
        hour = (hour + 16L) % 24L;

        if (GameStore.matchMode == 1) {
            if (GameStore.leaguePhase == 0) {
                GameStore.stadiumType = GameStore.leagueGamesPlayed % 4;
                GameStore.firstBattingSide = GameStore.leagueGamesPlayed % 2;
            } else {
                GameStore.stadiumType = GameStore.seriesGames % 4;
                GameStore.firstBattingSide = GameStore.seriesGames % 2;
            }
        }

        // stadiumType value 3 overrides the clock. Otherwise hours 6-16 give 0, 17-20 give 1, and
        // the rest give 2.
        if (GameStore.stadiumType == 3) {
            GameStore.timeSlot = 3;
        } else if (hour >= 6L && hour <= 16L) {
            GameStore.timeSlot = 0;
        } else if (hour > 16L && hour <= 20L) {
            GameStore.timeSlot = 1;
        } else {
            GameStore.timeSlot = 2;
        }

        GameStore.isMatchupSpecial = false;
        GameStore.specialTeamMatch = false;
        if (GameStore.teamIds[1] == 8) {
            GameStore.specialTeamMatch = true;
        }

        // Mode 2 replaces both teams further down, so isMatchupSpecial here and specialTeamMatch above come
        // from the teams as they are before that replacement.
        GameStore.isMatchupSpecial = GameStore.isSpecialMatchup(GameStore.teamIds[0], GameStore.teamIds[1]);
        if (GameStore.matchMode == 1) {
            for (int i = 0; i < GameStore.leagueStats.length; ++i) {
                GameStore.leagueStats[i] = GameStore.leagueStatsBackup[i];
            }
        } else if (GameStore.matchMode == 2) {
            GameStore.careerBattingPoints = 0;
            if (GameStore.careerSlot == 0) {
                if (GameStore.pitcherRole == 0) {
                    entryInning = 0;
                } else if (MathUtil.randomInt(100) < 60) {
                    entryInning = 9;
                } else {
                    entryInning = 8;
                }
            }

            GameStore.teamIds[0] = GameStore.careerTeam[GameStore.careerSlot];
            // The added offset is 1..7 before the mod 8, so side 1 never gets side 0's team while
            // that team is below 8. Opponent 5 with 10 pitches gives (5 + 3 + 1) % 8 = 1.
            GameStore.teamIds[1] = (GameStore.careerTeam[GameStore.careerSlot] + GameStore.careerSeasonGames[GameStore.careerSlot] % 7 + 1) % 8;
        }

        hitsAllowed = 0;
        walksAllowed = 0;
        strikeoutCount = 0;
        runsAllowed = 0;

        for (int i = 0; i < hitCounts.length; ++i) {
            hitCounts[i] = 0;
        }

        careerAtBats = 0;
        lastHomeRunAtBat = -1;
        backToBackHomeRuns = false;
        GameStore.starterExitInning = -1;
    }

    private void nextHalfInning() {
        if (atBatOver) {
            // Cycles wrap over nine slots, keeping cycle + 1 within a 4-bit nibble.
            GameStore.battingOrder[GameStore.battingSideIndex] = (GameStore.battingOrder[GameStore.battingSideIndex] + 1) % 9;
        }

        GameStore.outCount = 0;
        GameStore.ballCount = 0;
        GameStore.strikes = 0;

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 9; ++j) {
                GameStore.runners[i][j] = 0;
            }
        }

        GameStore.runnerCount = 0;
        // When batterOut is set, the half, the batting side and the line score are left unchanged.
        // Only the counts and runners above are reset.
        if (!batterOut) {
            if (GameStore.halfInning == 1) {
                GameStore.halfInning = 0;
                ++GameStore.inning;
            } else {
                GameStore.halfInning = 1;
            }

            // The side whose firstBattingTeam equals the new half bats as side 0. The other half makes side
            // 1 the active side.
            if (GameStore.firstBattingSide == GameStore.halfInning) {
                GameStore.userBatting = true;
                GameStore.userFielding = false;
                GameStore.battingSideIndex = 0;
                GameStore.fieldingSideIndex = 1;
            } else {
                GameStore.userBatting = false;
                GameStore.userFielding = true;
                GameStore.battingSideIndex = 1;
                GameStore.fieldingSideIndex = 0;
            }

            loadCurrentBatter();
            loadCurrentPitcher();
            if (GameStore.inning > 9) {
                // Extra innings: shift the line score left to keep nine columns
                if (GameStore.halfInning == 0) {
                    for (int i = 0; i < 8; ++i) {
                        GameStore.lineScore[i][0] = GameStore.lineScore[i + 1][0];
                        GameStore.lineScore[i][1] = GameStore.lineScore[i + 1][1];
                    }
                }

                // The shift happens only at the start of an inning, so in the second half only the
                // active side's last column is cleared.
                GameStore.lineScore[8][GameStore.battingSideIndex] = 0;
            }

            pitchTypeHistory = initialPitchTypeHistory;
            pitchLocationHistory = initialPitchLocationHistory;
        }

    }

    private void loadCurrentBatter() {
        int tile = currentBatterPlayerId();
        // Mode 2 and screen 60 load only attributes, keeping the current sprite.
        if (GameStore.matchMode != 2 && screenState != 60) {
            loadBatterSprite(tile);
        }

        loadPlayerRecord(tile);
        atBatOver = false;
    }

    private int currentBatterPlayerId() {
        int plainTile = this.batterPlayerId(GameStore.battingSideIndex, GameStore.battingOrder[GameStore.battingSideIndex], false, true);
        int mappedTile = this.batterPlayerId(GameStore.battingSideIndex, GameStore.battingOrder[GameStore.battingSideIndex], true, true);
        // The mapped tile is used only in mode 1, and never for the tile stored in careerPlayerId[1]. Both
        // lookups run every time.
        return plainTile != GameStore.careerPlayerId[1] && GameStore.matchMode == 1 ? mappedTile : plainTile;
    }

    private void loadBatterSprite(int pPlayer) {
        animFrame4 = 0;
        // The repaint calls only request a redraw while loadingPlayerSprite is set. Loading happens between
        // them and does not wait for a frame.
        loadingPlayerSprite = true;
        canvas.repaint();
        int side;
        // Mode 2 picks the side from subMode instead of the batting side.
        if (GameStore.matchMode == 2) {
            if (GameStore.careerSlot == 0) {
                side = 1;
            } else {
                side = 0;
            }
        } else {
            side = GameStore.battingSideIndex;
        }

        canvas.repaint();
        int team = GameStore.teamIds[side];
        // loadedBatterSpriteType caches the last loaded value, so an unchanged value skips the reload. 14 picks
        // the small sheet team + 9 * (4 % 3) = team + 9.
        if (GameStore.loadedBatterSpriteType != GameStore.playerSpriteTypes[pPlayer]) {
            if (GameStore.playerSpriteTypes[pPlayer] < 10) {
                SpriteLoader.setPage(team + 9 * (GameStore.playerSpriteTypes[pPlayer] % 3));
                batterSprite = SpriteLoader.loadSprite("batter_big.pzx");
            } else {
                SpriteLoader.setPage(team + 9 * ((GameStore.playerSpriteTypes[pPlayer] - 10) % 3));
                batterSprite = SpriteLoader.loadSprite("batter_small.pzx");
            }

            GameStore.loadedBatterSpriteType = GameStore.playerSpriteTypes[pPlayer];
        }

        canvas.repaint();
        loadingPlayerSprite = false;
    }


    private void loadPitcher(int pitch)
    {
        // loadingPlayerSprite stays true while the sprite loads and is cleared only at the end. The repaints in
        // between let the canvas draw during the load.
        this.animFrame4 = 0;
        this.loadingPlayerSprite = true;
        this.canvas.repaint();
        int side;
        // In game mode 2 the skin index is 0 or 1 depending on subMode; otherwise it is the
        // fielding team.
        if(GameStore.matchMode == 2)
        {
            if(GameStore.careerSlot == 0)
            {
                side = 0;
            }
            else
            {
                side = 1;
            }
        }
        else
        {
            side = GameStore.fieldingSideIndex;
        }
        this.canvas.repaint();
        int pitcherValue = GameStore.teamIds[side];
        // The sprite is reloaded only when the pitcher type changes. loadedPitcherSpriteType is written
        // after the load, so a load that throws is retried on the next call.
        if(GameStore.loadedPitcherSpriteType != GameStore.playerSpriteTypes[pitch])
        {
            if(GameStore.playerSpriteTypes[pitch] < 10)
            {
                // Types below 10 use the small sprite and types 10 and up use the big one. Both
                // pick one of three variants spaced 9 apart: with a base of 2, type 4 gives 11 and
                // type 13 gives 2.
                SpriteLoader.setPage(pitcherValue + 9 * (GameStore.playerSpriteTypes[pitch] % 3));
                this.pitcherImage = SpriteLoader.loadSprite("pitcher_small.pzx");
            }
            else
            {
                SpriteLoader.setPage(pitcherValue + 9 * ((GameStore.playerSpriteTypes[pitch] - 10) % 3));
                this.pitcherImage = SpriteLoader.loadSprite("pitcher_big.pzx");
            }
            GameStore.loadedPitcherSpriteType = GameStore.playerSpriteTypes[pitch];
        }
        this.canvas.repaint();
        this.loadingPlayerSprite = false;
    }

    private void loadCurrentPitcher()
    {
        int pitch = currentPitcherPlayerId();
        // No pitcher sprite is loaded in game mode 2 or in screen state 60, but slot attributes
        // and runners are still refreshed.
        if(GameStore.matchMode != 2 && this.screenState != 60)
        {
            loadPitcher(pitch);
        }
        loadPlayerRecord(pitch);
        refreshPitchButtons();
    }

    private int currentPitcherPlayerId()
    {
        // The fielding team is 1 - battingSideIndex, so battingSideIndex must be 0 or 1. Both tiles are read
        // on every call.
        int pitch = pitcherPlayerId(1 - GameStore.battingSideIndex, GameStore.currentPitcher[1 - GameStore.battingSideIndex], false);
        int alternate = pitcherPlayerId(1 - GameStore.battingSideIndex, GameStore.currentPitcher[1 - GameStore.battingSideIndex], true);
        // Outside game mode 1 the first tile is always used. In game mode 1 the alternate replaces
        // it unless the first equals careerPlayerId[0].
        return pitch == GameStore.careerPlayerId[0] || GameStore.matchMode != 1 ? pitch : alternate;
    }

    // Returns 9 plus the position of the slot within the batting team's packed lineup, or the slot itself if absent.
    private static int batterRosterIndex(int slot)
    {
        int current = -1;
        int counter = -1;
        for(int j = 0;j < 5;j++)
        {
            // Each lineup nibble holds a slot plus one, with 0 meaning empty. For a packed value
            // of 0x30, nibble 1 holds 3, so slot 2 returns 10.
            if((current = (GameStore.pinchHitSlots[GameStore.battingSideIndex] >> 4 * j & 0xF) - 1) >= 0 && current <= 8 && current == slot)
            {
                counter = j;
                break;
            }
            // Resetting here means a scan with no match leaves current at -1, and the slot itself
            // is returned.
            current = -1;
        }
        int result;
        if(current >= 0 && current <= 8)
        {
            result = 9 + counter;
        }
        else
        {
            result = slot;
        }
        return result;
    }

    private void refreshPitchButtons()
    {
        // pitchButtonCount starts at 1 because entry 2 is always present with code 0. Each of the other
        // four entries adds one when set, so pitchButtonCount ends between 1 and 5.
        this.pitchButtonCount = 1;
        this.buttonCodes[2] = 0;
        this.buttonCodes[4] = this.buttonCodes[3] = this.buttonCodes[1] = this.buttonCodes[0] = -1;
        // In each pair the first bit wins, and the stored code is the bit's position plus one.
        // With pitchTypeMask 12, entry 0 gets 3 and bit 8 is ignored.
        if((this.pitchTypeMask & 4) != 0)
        {
            this.buttonCodes[0] = 3;
            this.pitchButtonCount++;
        }
        else
            if((this.pitchTypeMask & 8) != 0)
            {
                this.buttonCodes[0] = 4;
                this.pitchButtonCount++;
            }
        
        if((this.pitchTypeMask & 2) != 0)
        {
            this.buttonCodes[1] = 2;
            this.pitchButtonCount++;
        }
        else
            if((this.pitchTypeMask & 128) != 0)
            {
                this.buttonCodes[1] = 8;
                this.pitchButtonCount++;
            }
        
        if((this.pitchTypeMask & 1) != 0)
        {
            this.buttonCodes[3] = 1;
            this.pitchButtonCount++;
        }
        else
            if((this.pitchTypeMask & 16) != 0)
            {
                this.buttonCodes[3] = 5;
                this.pitchButtonCount++;
            }
        
        if((this.pitchTypeMask & 32) != 0)
        {
            this.buttonCodes[4] = 6;
            this.pitchButtonCount++;
        }
        else
            if((this.pitchTypeMask & 64) != 0)
            {
                this.buttonCodes[4] = 7;
                this.pitchButtonCount++;
            }
        
    }

    // Settles the play, updates the statistics and returns the next screen state (60, 61 or 62).
    private int finishPitch()
    {
        int screenRef;
        // When the play is a foul and twoStrikeBuntFoul is set, the runners are reset and the play ends as a
        // normal one. When it is a foul but not twoStrikeBuntFoul, a runner is removed and a strike is
        // added.
        if(this.foul)
        {
            if(this.twoStrikeBuntFoul)
            {
                for(int i = 0;i < GameStore.runnerCount;i++)
                {
                    GameStore.runners[i][2] = i == 3 ? 0 : this.basesBeforePlay[i];
                    GameStore.runners[i][6] = 0;
                    GameStore.runners[i][3] = 0;
                    GameStore.runners[i][7] = -1;
                }
                this.atBatOver = true;
                if(GameStore.outCount >= 3)
                {
                    screenRef = 60;
                }
                else
                {
                    GameStore.ballCount = 0;
                    GameStore.strikes = 0;
                    screenRef = 61;
                }
            }
            else
            {
                // Fields 5 and 8 move down from the next runner. While runnerCount is below 4, the
                // row at index runnerCount is read and must exist. Row 3 is zeroed instead of
                // copied.
                for(int i = 0;i < GameStore.runnerCount;i++)
                {
                    GameStore.runners[i][2] = i == 3 ? 0 : this.basesBeforePlay[i];
                    GameStore.runners[i][5] = i == 3 ? 0 : GameStore.runners[i + 1][5];
                    GameStore.runners[i][6] = 0;
                    GameStore.runners[i][3] = 0;
                    GameStore.runners[i][7] = -1;
                    GameStore.runners[i][8] = i == 3 ? 0 : GameStore.runners[i + 1][8];
                }
                // When runner 0 still carries bit 0 in field 8, rows 1 to 3 move up into rows 0 to
                // 2, and row 3 keeps its old values.
                if((GameStore.runners[0][8] & 1) == 1)
                {
                    for(int i = 0;i < 9;i++)
                    {
                        GameStore.runners[0][i] = 0;
                    }
                    for(int i = 0;i < 3;i++)
                    {
                        for(int j = 0;j < 9;j++)
                        {
                            GameStore.runners[i][j] = GameStore.runners[i + 1][j];
                        }
                    }
                }
                // runnerCount drops by one whether or not the rows were shifted.
                GameStore.runnerCount--;
                // On this path strikes never go past 2.
                if(GameStore.strikes < 2)
                {
                    GameStore.strikes++;
                }
                screenRef = 62;
            }
        }
        else
            if(this.playType == 4 || this.playType == 3 || this.playType == 1)
            {
                if(GameStore.outCount >= 3)
                {
                    screenRef = 60;
                }
                else
                    if(this.droppedThirdStrike || this.thirdStrike)
                    {
                        GameStore.ballCount = 0;
                        GameStore.strikes = 0;
                        this.atBatOver = true;
                        screenRef = 61;
                    }
                    else
                    {
                        screenRef = 62;
                    }
                
            }
            else
            {
                this.atBatOver = true;
                if(GameStore.outCount >= 3)
                {
                    screenRef = 60;
                }
                else
                {
                    GameStore.ballCount = 0;
                    GameStore.strikes = 0;
                    screenRef = 61;
                }
            }
        
        // These overrides run after every branch above, so they can turn 61 or 62 into 60.
        if(isGameDecided(GameStore.outCount))
        {
            screenRef = 60;
        }
        else
            if(GameStore.matchMode == 2 && GameStore.careerSlot == 1 && this.atBatOver)
            {
                screenRef = 60;
            }
        
        int ca;
        // Statistics change only when the play is not a foul, or is a foul and twoStrikeBuntFoul.
        if(!this.foul || this.twoStrikeBuntFoul)
        {
            // hitType is set at most once per play. Base 1 counts into hitCounts[0].
            if(this.hitType == -1 && (GameStore.runners[0][8] & 1) == 1 && this.playType != 2 && (ca = GameStore.runners[0][2]) != 0)
            {
                this.hitCounts[ca - 1]++;
                this.hitType = ca - 1;
            }
            if(this.catchOnFly && GameStore.runs[GameStore.battingSideIndex] > this.runsBeforePlay[GameStore.battingSideIndex])
            {
                this.sacrificeFly = true;
            }
            if(this.bunting && (GameStore.runners[0][8] & 1) == 0 && this.outsBeforePlay < 2 && GameStore.outCount - this.outsBeforePlay == 1)
            {
                for(int i = 0;i < this.runnersBeforePlay - 1;i++)
                {
                    if(this.basesBeforePlay[i] != GameStore.runners[i][2])
                    {
                        this.sacrificeBunt = true;
                    }
                }
            }
            if(this.runsBeforePlay[GameStore.battingSideIndex] <= this.runsBeforePlay[GameStore.fieldingSideIndex] && GameStore.runs[GameStore.battingSideIndex] > GameStore.runs[GameStore.fieldingSideIndex])
            {
                if(GameStore.battingSideIndex == 0)
                {
                    GameStore.winningPitcher = GameStore.currentPitcher[0];
                }
                else
                {
                    GameStore.losingPitcher = GameStore.currentPitcher[0];
                }
            }
            if(GameStore.matchMode == 1)
            {
                if(GameStore.userBatting)
                {
                    // batterStatsIndex is 9 or more for a batter found in the packed lineup; otherwise
                    // it is the batter's own slot.
                    this.batterStatsIndex = batterRosterIndex(GameStore.battingOrder[0]);
                    if((this.playType == 0 || this.droppedThirdStrike) && !this.sacrificeFly && !this.sacrificeBunt)
                    {
                        writePackedValue(1, this.batterStatsIndex, 6, readPackedValue(1, this.batterStatsIndex, 6) + 1);
                    }
                    if(this.playType == 0 && this.hitType != -1)
                    {
                        writePackedValue(1, this.batterStatsIndex, 7, readPackedValue(1, this.batterStatsIndex, 7) + 1);
                    }
                    if((this.playType == 0 || this.playType == 2) && GameStore.runs[0] - this.runsBeforePlay[0] > 0)
                    {
                        // The runs credited are the difference between scores and runsBeforePlay.
                        writePackedValue(1, this.batterStatsIndex, 8, readPackedValue(1, this.batterStatsIndex, 8) + GameStore.runs[0] - this.runsBeforePlay[0]);
                    }
                    if(this.playType == 0 && this.hitType == 3)
                    {
                        writePackedValue(1, this.batterStatsIndex, 9, readPackedValue(1, this.batterStatsIndex, 9) + 1);
                    }
                }
                else
                {
                    if(GameStore.outCount - this.outsBeforePlay > 0)
                    {
                        writePackedValue(0, GameStore.currentPitcher[0], 3, readPackedValue(0, GameStore.currentPitcher[0], 3) + GameStore.outCount - this.outsBeforePlay);
                    }
                    if(GameStore.runs[1] - this.runsBeforePlay[1] > 0)
                    {
                        writePackedValue(0, GameStore.currentPitcher[0], 4, readPackedValue(0, GameStore.currentPitcher[0], 4) + GameStore.runs[1] - this.runsBeforePlay[1]);
                    }
                }
            }
            else
                if(GameStore.matchMode == 2)
                {
                    if(GameStore.careerSlot == 0)
                    {
                        if(GameStore.outCount - this.outsBeforePlay > 0)
                        {
                            GameStore.pitcherOuts++;
                        }
                        if(GameStore.runs[1] - this.runsBeforePlay[1] > 0)
                        {
                            GameStore.pitcherRunsAllowed += GameStore.runs[1] - this.runsBeforePlay[1];
                        }
                    }
                    else
                    {
                        if((this.playType == 0 || this.droppedThirdStrike) && !this.sacrificeFly && !this.sacrificeBunt)
                        {
                            GameStore.batterAtBats++;
                        }
                        if(this.playType == 0 && this.hitType != -1)
                        {
                            GameStore.batterHits++;
                        }
                        if((this.playType == 0 || this.playType == 2) && GameStore.runs[0] - this.runsBeforePlay[0] > 0)
                        {
                            GameStore.batterRunsBattedIn += GameStore.runs[0] - this.runsBeforePlay[0];
                        }
                        if(this.playType == 0 && this.hitType == 3)
                        {
                            GameStore.batterHomeRuns++;
                        }
                    }
                    if(GameStore.careerSlot == 0)
                    {
                        this.runsAllowed += GameStore.runs[1] - this.runsBeforePlay[1];
                        this.hitsAllowed += this.hitType == -1 ? 0 : 1;
                    }
                    else
                    {
                        // A hitType of 3 earns 5, 4 or 3 points depending on runnersBeforePlay.
                        // Otherwise, 2 or more runs earn 3. With no runs, hitType 0 or 1 earns
                        // 1 and -1 earns nothing. One run, or hitType 2, earns 2.
                        if(this.hitType == 3)
                        {
                            if(this.runnersBeforePlay == 4)
                            {
                                GameStore.careerBattingPoints += 5;
                            }
                            else
                                if(this.runnersBeforePlay > 1)
                                {
                                    GameStore.careerBattingPoints += 4;
                                }
                                else
                                {
                                    GameStore.careerBattingPoints += 3;
                                }
                            
                            if(this.lastHomeRunAtBat == this.careerAtBats - 1)
                            {
                                this.backToBackHomeRuns = true;
                            }
                            this.lastHomeRunAtBat = this.careerAtBats;
                        }
                        else
                            if(GameStore.runs[0] - this.runsBeforePlay[0] >= 2)
                            {
                                GameStore.careerBattingPoints += 3;
                            }
                            else
                                if(GameStore.runs[0] - this.runsBeforePlay[0] < 1 && this.hitType != 2)
                                {
                                    if(this.hitType == 0 || this.hitType == 1)
                                    {
                                        GameStore.careerBattingPoints++;
                                    }
                                }
                                else
                                {
                                    GameStore.careerBattingPoints += 2;
                                }
                        
                        // Two or more outs on the play cost a point, so a play with no hit, no run
                        // and two outs scores -1.
                        if(GameStore.outCount - this.outsBeforePlay >= 2)
                        {
                            GameStore.careerBattingPoints--;
                        }
                    }
                    
                }
            
        }
        for(ca = 0;ca < GameStore.runnerCount;ca++)
        {
            // Bit 0 of every runner's field 8 is cleared here. The statistics above test that bit
            // on runner 0, so clearing it keeps the next play from counting it again.
            GameStore.runners[ca][8] = GameStore.runners[ca][8] & -2;
        }
        // Per-play flags are reset and playType is set to -1, so nothing carries into the next pitch.
        this.thirdStrike = false;
        this.pitchSet = false;
        this.droppedThirdStrike = false;
        this.catcherMissed = false;
        this.swung = false;
        this.swinging = false;
        this.bunting = false;
        this.playType = -1;
        return screenRef;
    }

    private void planSwing()
    {
        // This is the percent chance that computerSwingTick is set. It is 80 when the last path point, drawn
        // at y minus height, lies inside the box, 90 there with two strikes, and 40 outside.
        int chance = 80;
        if(!MathUtil.inRect(this.path[this.finalStep][0], this.path[this.finalStep][1] - this.path[this.finalStep][2], this.strikeZoneX, this.strikeZoneY, this.strikeZoneSize, this.strikeZoneSize))
        {
            chance = 40;
        }
        else
            if(GameStore.strikes == 2)
            {
                chance = 90;
            }
        
        if(MathUtil.randomInRange(0, 100) < chance)
        {
            this.computerSwingTick = this.finalStep - 1;
        }
        else
        {
            this.computerSwingTick = -1;
        }
        // This 5 percent roll happens only in a close game with runners on, fewer than two outs
        // and fewer than two strikes. The last runner's base, 1 or 2, picks buntType.
        if(Math.abs(GameStore.runs[0] - GameStore.runs[1]) < 3 && !this.specialBatter && GameStore.runnerCount > 0 && GameStore.outCount < 2 && GameStore.strikes < 2 && MathUtil.randomInRange(0, 100) < 5)
        {
            if(GameStore.runners[GameStore.runnerCount - 1][2] == 1)
            {
                this.buntType = 1;
                this.bunting = true;
            }
            else
                if(GameStore.runners[GameStore.runnerCount - 1][2] == 2)
                {
                    this.buntType = 2;
                    this.bunting = true;
                }
            
        }
        // The steal chance is 2 percent, plus 2 for a path of 10 steps or more, plus 10 with a
        // planned double play, so it is at most 14.
        if(GameStore.runnerCount > 0 && GameStore.runners[0][2] == 1 && !isBlockedByRunnerAhead(0))
        {
            chance = 2;
            int stealChance = finalStep >= 10 ? 2 : 0;
            chance += stealChance;
            int hitChance = (this.bunting ? 10 : 0);
            chance += hitChance;
            if(MathUtil.randomInRange(0, 100) < chance)
            {
                GameStore.runners[0][3] = (GameStore.runners[0][2] + 1);
                GameStore.runners[0][6] = ((GameStore.runners[0][5] / 2) + MathUtil.randomInRange(0, (finalStep >= 10) ? 3 : 2) - 1);
            }
        }
    }

    private void decideComputerSubstitution()
    {
        // The percent chance grows with the bases the runners occupy: runners on 1 and 3 give 1 +
        // 20 = 21.
        int chance = 1;
        for(int i = 0;i < GameStore.runnerCount;i++)
        {
            chance += GameStore.runners[i][2] * 5;
        }
        int value = MathUtil.randomInt(100);
        if(GameStore.userBatting)
        {
            if(MathUtil.randomInt(100) < 30 && GameStore.pitchCounts[1] > this.tiringPitchCount && GameStore.usedPitchers[1] < 255)
            {
                this.nextState = 70;
            }
            else
                if(GameStore.pitchCounts[1] > this.tiringPitchCount / 3 && GameStore.usedPitchers[1] < 128 && value < chance)
            {
                this.nextState = 70;
            }
        }
        else
        {
            if(this.specialBatter)
            {
                return;
            }
            // Shifting by 16 reads the fifth lineup nibble. This branch also waits until inning 3
            // and needs fewer than two strikes.
            if(value < chance && (GameStore.pinchHitSlots[1] >> 16 & 0xF) == 0 && GameStore.strikes < 2 && GameStore.inning >= 3)
            {
                this.nextState = 70;
            }
            else
                if(value == 47)
                {
                    // Only one roll value reaches this loop, so it is rare. It fires only when one
                    // of the first four lineup nibbles is empty.
                    for(int i = 0;i < 4;i++)
                    {
                        if((GameStore.pinchHitSlots[1] >> 4 * i & 0xF) == 0)
                        {
                            this.nextState = 70;
                            break;
                        }
                    }
                }
            
        }
    }

    private void chooseComputerPitch()
    {
        // This repeats until the drawn pitchType has its bit set in pitchTypeMask. pitchTypeMask must
        // therefore have a bit set among the values random(9) can return, or the loop never ends.
        do
        {
            this.pitchType = MathUtil.randomInt(9);
        }
        while((this.pitchTypeMask & 1 << this.pitchType) == 0);
        // When specialPitcher is set and special pitches remain, pitchType becomes 9 plus the
        // first entry of starChoices[1] half the time.
        if(this.specialPitcher && GameStore.specialPitches[GameStore.fieldingSideIndex] > 0 && MathUtil.randomInRange(0, 100) < 50)
        {
            this.pitchType = 9 + GameStore.starChoices[1][0];
        }
        // Regular actions below 9 aim within 14 of the center. The others use half the box size,
        // so a box of 40 allows 20 either side.
        if(this.pitchType < 9)
        {
            this.targetX = MathUtil.randomInRange(this.strikeZoneCenterX - 14, this.strikeZoneCenterX + 14);
            this.targetY = MathUtil.randomInRange(this.strikeZoneCenterY - 14, this.strikeZoneCenterY + 14);
        }
        else
        {
            this.targetX = MathUtil.randomInRange(this.strikeZoneCenterX - (this.strikeZoneSize >> 1), this.strikeZoneCenterX + (this.strikeZoneSize >> 1));
            this.targetY = MathUtil.randomInRange(this.strikeZoneCenterY - (this.strikeZoneSize >> 1), this.strikeZoneCenterY + (this.strikeZoneSize >> 1));
        }
    }

    // Rolls whether the batter swings and, if so, which hit result follows; starts the ball path on a swing.
    private boolean trySwingContact()
    {
        // Only the last three steps of the path, finalStep - 2 to finalStep, can start a swing.
        // Any other step returns false without rolling.
        if(BaseScreen.timer != this.finalStep && BaseScreen.timer != this.finalStep - 1 && BaseScreen.timer != this.finalStep - 2)
        {
            return false;
        }
        int contactChance = 0;
        int pitcherCurve = 0;
        int swingChance = 0;
        int value = 0;
        int contactBonus = 0;
        int curveBonus = 0;
        int code11Bonus = 0;
        int code12Bonus = 0;
        // cpuLevel 0 adds these amounts when the player bats and subtracts them otherwise.
        // cpuLevel 2 does the reverse, and any other cpuLevel leaves them at 0.
        if(GameStore.cpuLevel == 0)
        {
            value = 10 * (GameStore.userBatting ? 1 : -1);
            contactBonus = 10 * (GameStore.userBatting ? 1 : -1);
            curveBonus = 3 * (GameStore.userBatting ? 1 : -1);
            code11Bonus = 10 * (GameStore.userBatting ? 1 : -1);
            code12Bonus = 5 * (GameStore.userBatting ? 1 : -1);
        }
        else
            if(GameStore.cpuLevel == 2)
        {
            value = -5 * (GameStore.userBatting ? 1 : -1);
            contactBonus = -10 * (GameStore.userBatting ? 1 : -1);
            curveBonus = -2 * (GameStore.userBatting ? 1 : -1);
            code11Bonus = -10 * (GameStore.userBatting ? 1 : -1);
            code12Bonus = -5 * (GameStore.userBatting ? 1 : -1);
        }
        
        if(this.pitcherIsCareerPlayer)
        {
            swingChance = 400 - careerPlayerStat(0, 0, true, GameStore.matchMode == 2);
            contactChance = 300 - careerPlayerStat(0, 1, true, GameStore.matchMode == 2);
            pitcherCurve = 400 - careerPlayerStat(0, 1, true, GameStore.matchMode == 2);
        }
        else
        {
            swingChance = this.earnedRunAverage + ((this.specialPitcher && this.pitchType < 11) ? 200 : 0);
            contactChance = this.earnedRunAverage + ((this.specialPitcher && this.pitchType < 11) ? 200 : 0);
            pitcherCurve = this.earnedRunAverage;
        }
        int contactSkill = 0;
        int curveSkill = 0;
        int swingSkill = 0;
        if(this.batterIsCareerPlayer)
        {
            swingSkill = careerPlayerStat(1, 0, true, GameStore.matchMode == 2) + 180;
            contactSkill = careerPlayerStat(1, 0, true, GameStore.matchMode == 2) + 140;
            curveSkill = careerPlayerStat(1, 1, true, GameStore.matchMode == 2);
        }
        else
        {
            swingSkill = this.battingAverage;
            contactSkill = this.battingAverage;
            curveSkill = this.homeRuns * 10;
        }
        if(GameStore.matchMode == 1)
        {
            if(GameStore.userBatting && !this.specialBatter)
            {
                // At leagueMorale 30 or less the batter's values halve. From 31 to 40 they drop to 80
                // percent, so 150 becomes 120.
                if(GameStore.leagueMorale <= 30)
                {
                    swingSkill /= 2;
                    contactSkill  /= 2;
                    curveSkill  /= 2;
                }
                else
                    if(GameStore.leagueMorale <= 40)
                {
                    swingSkill = swingSkill * 8 / 10;
                    contactSkill  = contactSkill * 8 / 10;
                    curveSkill  = curveSkill * 8 / 10;
                }
                
            }
            else
                if(!GameStore.userBatting && !this.specialPitcher)
            {
                // When the player is not batting, the pitcher's values grow instead, by half or by
                // a fifth, unless specialPitcher is set.
                if(GameStore.leagueMorale <= 30)
                {
                    contactChance = 3 * contactChance / 2;
                    swingChance = 3 * swingChance / 2;
                    pitcherCurve = 3 * pitcherCurve / 2;
                }
                else
                    if(GameStore.leagueMorale <= 40)
                {
                    contactChance = contactChance * 12 / 10;
                    swingChance = swingChance * 12 / 10;
                    pitcherCurve = pitcherCurve * 12 / 10;
                }
                
            }
            
        }
        // This is the swing chance. With swingSkill at 200, swingChance at 300 and no difficulty
        // shift, it is 40 + 20 - 20 = 40. It is never clamped, so the adjustments below can push it past 100 or
        // under 0.
        swingChance = 40 + (swingSkill / 5 - 20) - (500 - swingChance) / 10 + value;
        if(GameStore.pitchCounts[GameStore.fieldingSideIndex] >= this.tiringPitchCount)
        {
            swingChance += Math.min(30, (GameStore.pitchCounts[GameStore.fieldingSideIndex] - this.tiringPitchCount) * 2);
        }
        // When all three fields of a pattern match, the chance rises by 30; when only the first
        // two match, it rises by 15.
        if(extractField(this.pitchTypeHistory, 0) == extractField(this.pitchTypeHistory, 1))
        {
            if(extractField(this.pitchTypeHistory, 0) == extractField(this.pitchTypeHistory, 2))
            {
                swingChance += 30;
            }
            else
            {
                swingChance += 15;
            }
        }
        if(extractField(this.pitchLocationHistory, 0) == extractField(this.pitchLocationHistory, 1))
        {
            if(extractField(this.pitchLocationHistory, 0) == extractField(this.pitchLocationHistory, 2))
            {
                swingChance += 30;
            }
            else
            {
                swingChance += 15;
            }
        }
        // Only pitchTypeHistory carries this penalty, applied when its last two fields match and
        // differ from the first.
        if(extractField(this.pitchTypeHistory, 2) == extractField(this.pitchTypeHistory, 1) && extractField(this.pitchTypeHistory, 1) != extractField(this.pitchTypeHistory, 0))
        {
            swingChance -= 20;
        }
        if(!MathUtil.inRect(this.pitchEndX, this.pitchEndY, this.strikeZoneX, this.strikeZoneY, this.strikeZoneSize, this.strikeZoneSize))
        {
            swingChance = 3 * swingChance / 4;
        }
        // A planned double play replaces every adjustment above. The special-action division and
        // the specialBatter bonus below still apply to it.
        if(this.bunting)
        {
            swingChance = 95;
        }
        if(this.pitchType >= 11)
        {
            swingChance /= 3;
        }
        if(this.specialBatter)
        {
            swingChance += 20;
        }
        int code11Cut = 30 + code11Bonus;
        int code12Cut = 10 + code12Bonus;
        contactChance = 15 + (contactSkill / 5 - 20) - (500 - contactChance) / 10 + contactBonus;
        if(GameStore.pitchCounts[GameStore.fieldingSideIndex] >= this.tiringPitchCount)
        {
            contactChance += Math.min(30, (GameStore.pitchCounts[GameStore.fieldingSideIndex] - this.tiringPitchCount) * 2);
        }
        if(this.pitchType >= 11)
        {
            if(GameStore.userBatting)
            {
            }
            contactChance /= 4;
        }
        if(this.specialBatter)
        {
            if(this.specialBatterType != 0)
            {
                contactChance = Math.min(90, contactChance);
            }
            else
            {
                contactChance += 40;
            }
        }
        // contactChance and, further down, curveChance both stay within 2 to 98.
        contactChance = Math.min(98, Math.max(2, contactChance));
        if(this.specialBatter && this.specialBatterType != 1)
        {
            // These values raise both cut points, so code 12 takes rolls below 30 and code 11
            // takes rolls 30 to 84.
            code11Cut = 85;
            code12Cut = 30;
        }
        int curveChance;
        if(this.specialBatter)
        {
            curveChance = (curveSkill - pitcherCurve / 3) / 10;
        }
        else
            if(this.batterIsCareerPlayer)
        {
            // For example, with curveSkill at 300 and pitcherCurve at 300 this gives
            // (150 - 100) / 10 = 5 before clamping.
            curveChance = (curveSkill * curveSkill / 600 - pitcherCurve / 3) / 10;
        }
        else
        {
            curveChance = (curveSkill - pitcherCurve / 2) / 30;
        }
        curveChance = Math.min(98, Math.max(2, curveChance + curveBonus));
        // A buntType of 2 is redrawn as 1 or 2 with even odds, so the double-play codes below only
        // ever see 1 or 2.
        if(this.bunting && this.buntType == 2)
        {
            this.buntType = MathUtil.randomInt(100) < 50 ? 1 : 2;
        }
        if(Screen.cheatActivated)
        {
            if(GameStore.userBatting)
            {
                swingChance = 100;
            }
            else
            {
                swingChance = 0;
            }
        }
        if(MathUtil.randomInt(100) > swingChance)
        {
            return false;
        }
        if(MathUtil.randomInt(100) > contactChance)
        {
            // Without a double play the roll splits four ways: below 4 gives 3, 4 to 19 gives 2,
            // 20 to 49 gives 0, and the rest gives 1.
            if(this.bunting)
            {
                value = this.buntType == 1 ? 4 : 7;
            }
            else
                if((value = MathUtil.randomInt(100)) < 20)
            {
                value = value < 4 ? 3 : 2;
            }
            else
                if(value < 50)
            {
                value = 0;
            }
            else
            {
                value = 1;
            }
            
        }
        else
            if(this.bunting)
        {
            value = MathUtil.randomInt(100) < 20 ? (this.buntType == 1 ? 5 : 8) : (this.buntType == 1 ? 6 : 9);
        }
        else
            if(MathUtil.randomInt(100) > curveChance)
        {
            // code12Cut and code11Cut are cumulative cut points. With the defaults 10 and 30, code
            // 12 takes rolls below 10, code 11 takes rolls 10 to 29, and code 10 takes the rest.
            if((value = MathUtil.randomInt(100)) < code12Cut)
            {
                value = 12;
            }
            else
                if(value < code11Cut)
            {
                value = 11;
            }
            else
            {
                value = 10;
            }
            
        }
        else
            if(this.specialBatter && this.specialBatterType != 1 && MathUtil.randomInt(100) < 70)
        {
            value = 14;
        }
        else
        {
            value = 13;
        }
        
        if(Screen.cheatActivated && GameStore.userBatting && this.cheatResult != -1)
        {
            value = this.cheatResult;
        }
        // Each result code owns a pair in tableData starting at index 36: a start and a width,
        // both in tens. A pair of 5 and 3 gives a speed from 50 to 79. Since result codes go up to
        // 14, the table needs at least 66 entries.
        this.hitPatternIndex = MathUtil.randomInRange(this.tableData[36 + 2 * value + 0] * 10, this.tableData[36 + 2 * value + 0] * 10 + this.tableData[36 + 2 * value + 1] * 10 - 1);
        readHitPattern(this.hitPatternIndex);
        // This check reads bonusState and hitLift after readHitPattern has run, so it must stay
        // after that call.
        if(value >= 11 || (this.bonusState >= 14 && this.hitLift >= 14) || (this.bonusState >= 20 && this.hitLift >= 9))
        {
            this.hardHit = true;
        }
        startPath(164, 266, 0, this.hitHeading, this.bonusState, this.hitLift);
        simulateBounces();
        return true;
    }



    private void computeArc() {
        int xInit, yInit, xStart, zStart, xFinal, zFinal;
        int step = 0;
        int slot = 0;
        int apex = 0;
        int accelX = this.tableData[156 + 4 * this.pitchType + 0];
        int accelZ = this.tableData[156 + 4 * this.pitchType + 1];
        if (this.pitchType < 9)
            this.finalStep = this.tableData[156 + 4 * this.pitchType + 2] + (1 - this.velocityRating) + MathUtil.randomInRange(-1, 1) + (GameStore.pitchCounts[GameStore.fieldingSideIndex] > this.tiringPitchCount ? 1 : 0);
        else
            this.finalStep = this.tableData[156 + 4 * this.pitchType + 2];
        this.apexStep = this.tableData[156 + 4 * this.pitchType + 3];
        // Now and then the throw strays far from its target
        if (MathUtil.randomInt(100) < Math.min(80, 1 + (3 - this.controlRating) * 2 + Math.max(0, GameStore.pitchCounts[GameStore.fieldingSideIndex] - this.tiringPitchCount) * 2)) {
            xInit = this.targetX + (MathUtil.randomInt(2) == 0 ? -1 : 1) * MathUtil.randomInRange(10, 15);
            yInit = Math.min(this.groundY, this.targetY + (MathUtil.randomInt(2) == 0 ? -1 : 1) * MathUtil.randomInRange(10, 15));
            this.strayPitch = true;
        } else {
            xInit = this.targetX + (MathUtil.randomInt(2) == 0 ? -1 : 1) * MathUtil.randomInt(2 + 2 * (5 - this.controlRating));
            yInit = Math.min(this.groundY, this.targetY + (MathUtil.randomInt(2) == 0 ? -1 : 1) * MathUtil.randomInt(2 + 2 * (5 - this.controlRating)));
        }
        xStart = 1000 * (Screen.centerX - this.releaseOffsetX);
        // With pitcherSidearm set, the launch height is 8 lower.
        zStart = 1000 * (this.pitcherSidearm ? this.releaseHeight - 8 : this.releaseHeight);
        if (this.pitchType == 11) {
            xFinal = 1000 * this.strikeZoneCenterX;
            zFinal = 1000 * (this.groundY - this.strikeZoneCenterY);
        } else {
            // The aim is mirrored here and every point is mirrored again below, so the ball still
            // ends at xInit.
            if (this.pitcherThrowsLeft)
                xFinal = 1000 * (Screen.screenWidth - xInit);
            else
                xFinal = 1000 * xInit;
            zFinal = 1000 * (this.groundY - yInit);
        }
        // Solves x(T) = xFinal for the launch speed. With x(s) = v*s + a*(s-apex)^2/2 after the
        // apex, v = (2*(xFinal-xStart) - a*(T-apex)^2) / (2T). Values are in thousandths of a
        // pixel, and finalStep must be positive.
        int velX = (2 * (xFinal - xStart) - accelX * (this.finalStep - this.apexStep) * (this.finalStep - this.apexStep)) / (2 * this.finalStep);
        int velZ = (2 * (zFinal - zStart) - accelZ * (this.finalStep - this.apexStep) * (this.finalStep - this.apexStep)) / (2 * this.finalStep);
        for (step = 0; step < this.finalStep + 1; step++) {
            int dx, dy, dz;
            if (this.pitchType != 11 || step <= this.apexStep) {
                dx = velX * step + (step > this.apexStep ? accelX * (this.apexStep - step) * (this.apexStep - step) / 2 : 0);
                dy = (this.groundY - this.releaseY) * step / this.finalStep;
                dz = velZ * step + (step > this.apexStep ? accelZ * (this.apexStep - step) * (this.apexStep - step) / 2 : 0);
            } else {
                dx = velX * (step - this.apexStep);
                dy = (this.groundY - this.releaseY) * step / this.finalStep;
                dz = velZ * (step - this.apexStep);
            }
            if (this.pitchType == 8) {
                int wobble = step % 3 == 0 || step % 3 == 2 ? 0 : (step % 3 == 1 ? 2 : -2);
                dx += 1 * wobble * 1000;
            }
            // ease the offsets in with a cubic term
            this.path[slot][0] = (xStart + (dx * 2 + dx * 8 * step * step * step / (this.finalStep * this.finalStep * this.finalStep)) / 10) / 1000;
            this.path[slot][1] = this.releaseY + (dy * 2 + dy * 8 * step * step * step / (this.finalStep * this.finalStep * this.finalStep)) / 10;
            this.path[slot][2] = (zStart + (dz * 2 + dz * 8 * step * step * step / (this.finalStep * this.finalStep * this.finalStep)) / 10) / 1000;
            // Action 9 writes every point twice, which is why finalStep is doubled after the loop.
            // The mirror and clamp below must also cover the copy at slot - 1.
            if (this.pitchType == 9) {
                this.path[slot + 1][0] = this.path[slot][0];
                this.path[slot + 1][1] = this.path[slot][1];
                this.path[slot + 1][2] = this.path[slot][2];
                slot++;
            }
            if (this.pitcherThrowsLeft) {
                if (this.pitchType == 9)
                    this.path[slot - 1][0] = Screen.screenWidth - this.path[slot - 1][0];
                this.path[slot][0] = Screen.screenWidth - this.path[slot][0];
            }
            // For pitchType 11 the velocity is re-aimed at the apex toward (xInit, yInit). After the
            // apex, step advances by two per slot, so the second leg fills about half the slots,
            // and the finalStep reduction below matches that count.
            if (this.pitchType == 11) {
                if (step == this.apexStep) {
                    velX = 1000 * (xInit - this.path[slot][0]) / (this.finalStep - step);
                    velZ = 1000 * (this.groundY - yInit - this.path[slot][2]) / (this.finalStep - step);
                } else if (step > this.apexStep) step++;
            }
            if (this.path[slot][2] < 0) this.path[slot][2] = 0;
            if (this.pitchType == 9)
                if (this.path[slot - 1][2] < 0) this.path[slot - 1][2] = 0;
            slot++;
        }
        if (this.pitchType == 11) {
            // hold the ball at the apex for five extra steps
            this.finalStep -= (this.finalStep - this.apexStep) / 2;
            // Entries are copied from the top down so each is moved before it is overwritten.
            // After this the path needs room for finalStep + 6 rows.
            for (step = this.finalStep, apex = this.apexStep; step > apex; step--) {
                this.path[step + 5][0] = this.path[step][0];
                this.path[step + 5][1] = this.path[step][1];
                this.path[step + 5][2] = this.path[step][2];
            }
            for (step = apex + 1; step < apex + 5 + 1; step++) {
                this.path[step][0] = this.path[apex][0];
                this.path[step][1] = this.path[apex][1];
                this.path[step][2] = this.path[apex][2];
            }
            this.finalStep += 5;
        } else if (this.pitchType == 9)
            this.finalStep = this.finalStep * 2;
        // The last point is duplicated so finalStep can advance by one and still index a filled
        // row.
        this.path[this.finalStep + 1][0] = this.path[this.finalStep][0];
        this.path[this.finalStep + 1][1] = this.path[this.finalStep][1];
        this.path[this.finalStep + 1][2] = this.path[this.finalStep][2];
        this.finalStep++;
        this.pitchEndX = this.path[this.finalStep][0];
        // The landing spot's screen y is its ground y minus its height.
        this.pitchEndY = this.path[this.finalStep][1] - this.path[this.finalStep][2];
        // Both fields keep a history in 10-bit slots, with the newest in the low bits. After three
        // more shifts an entry is pushed out of the int, and extractField(value, 0) reads the
        // newest.
        this.pitchTypeHistory = this.pitchTypeHistory << 10 | this.pitchType;
        // This is the grid cell relative to the center, with each axis offset by 5 into 0..9 and
        // packed as tens and units. Two cells right on the center row gives 10*7 + 5 = 75. Offsets
        // outside -5..4 spill into the other digit, and truncation toward zero maps anything
        // within one cell on either side to 5.
        this.pitchLocationHistory = this.pitchLocationHistory << 10 | 10 * ((this.pitchEndX - this.strikeZoneCenterX) / this.cellSize + 5) + ((this.pitchEndY - this.strikeZoneCenterY) / this.cellSize + 5);
    }

    private static int extractField(int stateValue, int index) {
        // Only 8 of the 10 bits are read, so stored values must stay below 256.
        return (stateValue >> 10 * index) & 0xFF;
    }

    /**
     * Clears the path and sets the bounce markers to -1, meaning none yet. Heading, speed and lift
     * are kept in hitHeading, bonusState and hitLift for simulateBounces.
     */
    private void startPath(int x, int y, int z, int heading, int speed, int lift) {
        for (int i = 0; i < this.path.length; i++) {
            int[] row = this.path[i];
            row[0] = 0;
            row[1] = 0;
            row[2] = 0;
        }
        maxStep = 0;
        baseStep = 0;
        firstBounce = -1;
        overFenceStep = -1;
        lastSegment = -1;
        lastWallBounce = -1;
        this.path[0][0] = x;
        this.path[0][1] = y;
        this.path[0][2] = z;
        this.hitHeading = heading;
        this.bonusState = speed;
        this.hitLift = lift;
    }

    /**
     * Each step is integrated from the last bounce point, baseStep, with gravity of 2 units per
     * step squared. The loop stops at the first step where the ball rests on the ground and stores
     * it in maxStep. If the ball never rests within path.length, maxStep is left unchanged.
     */
    private void simulateBounces() {
        baseStep = 0;
        ballStep = 0;
        int heading = this.hitHeading;
        int velZ = this.hitLift;
        int speed = this.bonusState;
        for (int step = 1; step < this.path.length; step++) {
            this.path[step][0] = this.path[baseStep][0] + (speed * MathUtil.cos(heading) * (step - baseStep)) / 100;
            this.path[step][1] = this.path[baseStep][1] - (speed * MathUtil.sin(heading) * (step - baseStep)) / 100;
            this.path[step][2] = this.path[baseStep][2] + velZ * (step - baseStep) + ((-2 * (step - baseStep) * (step - baseStep)) / 2);
            if (!MathUtil.inRect(this.path[step][0], this.path[step][1], 50, 53, 230, 236)) {
                // test the last move against each wall segment
                for (int wall = 0; wall < 14; wall++) {
                    int x1 = this.tableData[74 + 2 * wall + 0];
                    int y1 = this.tableData[74 + 2 * wall + 1];
                    int x2 = this.tableData[74 + 2 * (wall + 1) + 0];
                    int y2 = this.tableData[74 + 2 * (wall + 1) + 1];
                    // This skips a ball that has not moved, the wall it just bounced off (so it is
                    // not hit again at once), and moves whose bounding box misses the wall's. The
                    // walls are 14 segments joining 15 points in tableData[74..103].
                    if (((this.path[step - 1][0] != this.path[step][0] || this.path[step - 1][1] != this.path[step][1])) && this.lastSegment != wall && ((this.path[step - 1][0] >= Math.min(x1, x2) || this.path[step][0] >= Math.min(x1, x2)) && (this.path[step - 1][0] <= Math.max(x1, x2) || this.path[step][0] <= Math.max(x1, x2))) && ((this.path[step - 1][1] >= Math.min(y1, y2) || this.path[step][1] >= Math.min(y1, y2)) && (this.path[step - 1][1] <= Math.max(y1, y2) || this.path[step][1] <= Math.max(y1, y2)))) {
                        int sideBefore = (this.path[step - 1][1] - y1) * (x2 - x1) - (y2 - y1) * (this.path[step - 1][0] - x1);
                        int sideAfter = (this.path[step][1] - y1) * (x2 - x1) - (y2 - y1) * (this.path[step][0] - x1);
                        // The cross-product signs mean only a move from the non-negative to the
                        // non-positive side of the segment counts, so each wall bounces from one
                        // side only.
                        if (sideBefore >= 0 && sideAfter <= 0) {
                            int wallSlope = (100 * (y2 - y1)) / (x2 - x1);
                            int ballSlope;
                            int hitX;
                            if (this.path[step][0] == this.path[baseStep][0]) {
                                ballSlope = Integer.MAX_VALUE;
                                hitX = this.path[step][0];
                            } else {
                                ballSlope = (100 * (this.path[step][1] - this.path[baseStep][1])) / (this.path[step][0] - this.path[baseStep][0]);
                                hitX = (wallSlope * x1 - 100 * y1 - ballSlope * this.path[step][0] + 100 * this.path[step][1]) / (wallSlope - ballSlope);
                            }
                            int hitY;
                            if (Math.abs(ballSlope) > Math.abs(wallSlope)) {
                                hitY = (wallSlope * (hitX - x1) + 100 * y1) / 100;
                            } else {
                                hitY = (ballSlope * (hitX - this.path[step][0]) + 100 * this.path[step][1]) / 100;
                            }
                            int fraction;
                            if (Math.abs(this.path[step][1] - this.path[step - 1][1]) > Math.abs(this.path[step][0] - this.path[step - 1][0])) {
                                fraction = (100 * (hitY - this.path[step - 1][1])) / (this.path[step][1] - this.path[step - 1][1]);
                            } else {
                                fraction = (100 * (hitX - this.path[step - 1][0])) / (this.path[step][0] - this.path[step - 1][0]);
                            }
                            int hitZ = this.path[step - 1][2] - ((this.path[step - 1][2] - this.path[step][2]) * fraction) / 100;
                            // high enough to clear the wall
                            if (hitZ > 15) {
                                // The ball keeps flying, and overFenceStep makes its next ground
                                // contact stop it dead.
                                overFenceStep = step;
                                break;
                            }
                            speed = Math.max(speed / 2, 1);
                            int dz = -2 * (step - baseStep);
                            if (Math.abs(this.path[step][1] - this.path[step - 1][1]) > Math.abs(this.path[step][0] - this.path[step - 1][0])) {
                            }
                            // velZ + dz is the vertical speed at this step, the derivative of
                            // velZ*t - t^2. A wall keeps 4/5 of it and half the ground speed, but
                            // never less than 1.
                            velZ = 4 * (velZ + dz) / 5;
                            // reflect the heading off the wall's angle
                            heading = (heading + 2 * (this.tableData[113 + wall] - heading) + 360) % 360;
                            // The new heading is 2*tableData[113 + wall] - heading, mod 360, so
                            // heading 0 off a wall at 90 becomes 180.
                            lastWallBounce = step;
                            baseStep = step;
                            lastSegment = wall;
                            // The hit point replaces the overshooting position and becomes the new
                            // segment origin.
                            this.path[step][0] = hitX;
                            this.path[step][1] = hitY;
                            this.path[step][2] = hitZ;
                            if (firstBounce == -1) firstBounce = step;
                            break;
                        }
                    }
                }
            }
            // On ground contact the vertical speed reverses keeping 2/5, and the ground speed
            // keeps 5/6. Both truncate, so they reach 0; for example, speed 1 becomes 0.
            if (this.path[step][2] <= 0) {
                this.path[step][2] = 0;
                int dz = -2 * (step - baseStep);
                velZ = Math.abs((velZ + dz) * 2 / 5);
                speed = speed * 5 / 6;
                baseStep = step;
                if (overFenceStep != -1) velZ = speed = 0;
                if (firstBounce == -1) firstBounce = step;
            }
            if (speed == 0 && velZ == 0 && this.path[step][2] == 0) {
                maxStep = step;
                break;
            }
        }
    }

    private void computeScreenPath() {
        int[] idleScale = new int[]{999, 1402, 1927};
        int cx = Screen.screenWidth / 2;
        int cy = this.groundY;
        // Only the first 7 points are projected, or fewer when the ball rests earlier.
        flightPointCount = Math.min(7, maxStep);
        for (int i = 0; i < flightPointCount; i++) {
            // Coordinates are taken relative to (164, 286), with field y flipped so up-field is
            // positive.
            int relX = this.path[i][0] - 164;
            int relY = 286 - this.path[i][1];
            int px = relX;
            // tilt the field by 30 degrees and project it
            int depth = (MathUtil.cos(30) * relY - MathUtil.cos(30) * -20) / 100;
            int height = (MathUtil.sin(30) * relY + MathUtil.sin(30) * -20) / 100;
            int fx = (1000 * px) / (10 + depth);
            int fz = (1000 * height) / (10 + depth);
            this.hitFlightPoints[i][0] = cx + (fx * idleScale[0]) / 10000;
            this.hitFlightPoints[i][1] = cy - (fz * idleScale[1]) / 10000;
            this.hitFlightPoints[i][2] = (100 * (this.path[i][2]) * 10) / (10 + depth) * idleScale[2] / 10000;
        }
        // All points are shifted so the first one sits at groundY.
        int shiftY = this.hitFlightPoints[0][1] - cy;
        for (int i = 0; i < flightPointCount; i++) {
            this.hitFlightPoints[i][1] = this.hitFlightPoints[i][1] - shiftY;
        }
    }

    /**
     * Resets per-play state and places fielders and runners for phases 0..4. In fielders rows, [0]
     * and [1] are the position, [2] and [3] the target, [7] a state code, and [8] the step at
     * which the ball is reached, with 1000 or 2000 added as a tag.
     */
    private void setupFieldPlay(int phase) {
        this.playTicks = 0;
        for (int i = 0; i < 4; i++) {
            this.runnerHoldTicks[i] = 0;
        }
        this.scoreboardTimer = 0;
        this.pendingRuns = 0;
        this.outAtBase = this.trotSkipped = this.sacrificeBunt = this.sacrificeFly = this.playEnded = this.deflectedInFoul = this.bouncedOverFence = this.twoStrikeBuntFoul = this.foul = this.homeRun = this.blocked = this.catchOnFly = this.ballMisplayed = this.ballGrounded = this.ballHeld = this.defenseHasBall = this.ballFielded = false;
        this.pickoffTarget = this.userThrowTarget = this.settledTicks = this.targetSlot = this.relayFielder = this.throwReceiver = this.throwBase = this.diveTicks = this.jumpTicks = this.sidelinedFielder = this.frozenFielder = this.misplayTicks = this.rundownCover = this.rundownChaser = this.rundownRunner = this.throwTicks = this.verdictTicks = this.catchingFielder = -1;
        this.secondChaser = 0;
        this.ballFielder = 0;
        for (int i = 0; i < 9; i++) {
            // start positions are packed as 9-bit fields
            this.fielders[i][0] = this.fielders[i][2] = (this.tableData[104 + i] >> 23) & 0x1ff;
            this.fielders[i][1] = this.fielders[i][3] = (this.tableData[104 + i] >> 14) & 0x1ff;
            this.fielders[i][8] = -1;
            this.fielders[i][4] = 0;
            this.fielders[i][7] = 15;
        }
        for (int i = 0; i < 4; i++) {
            this.baseCovers[i] = -1;
        }
        if (phase == 0) {
            chooseBallChasers();
            // catchOnFly is set when the chosen fielder reaches the ball by its first bounce.
            if (this.fielders[this.ballFielder][8] % 1000 <= this.firstBounce) this.catchOnFly = true;
        }
        for (int i = 0; i < 4; i++) {
            int cell;
            if (i != 2) {
                // Slots 0, 1 and 3 use cells 1, 2 and 4, and cell 0 takes over a slot whose cell
                // is chasing the ball.
                cell = 1 + i != this.ballFielder ? 1 + i : 0;
            } else {
                // Headings 91..270 give slot 2 to cell 3, others to cell 5, with the other cell
                // taken when that one is chasing. The cell not chosen, unless it is chasing, backs
                // up at a relayPointIndex point from tableData[66..73].
                if (this.hitHeading > 90 && this.hitHeading <= 270) {
                    cell = this.ballFielder == 3 ? 5 : 3;
                    if (this.fielders[5][7] != 6 && cell != 5) {
                        this.relayFielder = 5;
                        this.relayPointIndex = this.hitHeading < 113 ? 2 : 3;
                    }
                } else {
                    cell = this.ballFielder == 5 ? 3 : 5;
                    if (this.fielders[3][7] != 6 && cell != 3) {
                        this.relayFielder = 3;
                        this.relayPointIndex = this.hitHeading < 68 ? 0 : 1;
                    }
                }
            }
            this.fielders[cell][7] = 4;
            this.fielders[cell][2] = basePositions[i][0];
            this.fielders[cell][3] = basePositions[i][1];
            this.baseCovers[i] = cell;
        }
        if (this.relayFielder != -1) {
            this.fielders[this.relayFielder][7] = 5;
            this.fielders[this.relayFielder][2] = this.tableData[66 + 2 * this.relayPointIndex + 0];
            this.fielders[this.relayFielder][3] = this.tableData[66 + 2 * this.relayPointIndex + 1];
        }
        // Replaces the play with a fresh ball from (164, 266) and makes cell 1 the only chaser.
        if (phase == 1) {
            int startX = 164;
            int startY = 266;
            int heading = MathUtil.randomInRange(230, 310), speed = MathUtil.randomInRange(6, 8);
            int lift = MathUtil.randomInRange(3, 4);
            startPath(startX, startY, 0, heading, speed, lift);
            simulateBounces();
            this.fielders[this.ballFielder][7] = 15;
            if (this.secondChaser != -1) this.fielders[this.secondChaser][7] = 15;
            this.ballFielder = 1;
            this.fielders[1][7] = 6;
            this.fielders[1][8] = stepToReachBall(1, 2);
            // The target step is clamped to maxStep so it indexes a filled row.
            this.fielders[1][2] = this.path[Math.min(this.fielders[1][8] % 1000, this.maxStep)][0];
            this.fielders[1][3] = this.path[Math.min(this.fielders[1][8] % 1000, this.maxStep)][1];
            this.secondChaser = -1;
            this.baseCovers[0] = -1;
        }
        // With four runners nothing below runs, including the state change and the counters at the
        // end.
        if (GameStore.runnerCount == 4) return;
        if (phase == 0 || phase == 2 || (phase == 1 && this.droppedThirdStrike)) {
            // Runners are copied from the top down so none is overwritten, and slot 0 becomes the
            // batter. & -2 clears bit 0 of [8].
            for (int slot = GameStore.runnerCount; slot > 0; slot--) {
                for (int i = 0; i < 9; i++) {
                    GameStore.runners[slot][i] = GameStore.runners[slot - 1][i];
                }
                if (phase != 2)
                    GameStore.runners[slot][7] = GameStore.runners[slot][2];
                else
                    GameStore.runners[slot][7] = -1;
                GameStore.runners[slot][8] = GameStore.runners[slot][8] & -2;
                this.basesBeforePlay[slot - 1] = GameStore.runners[slot][2];
            }
            GameStore.runners[0][0] = basePositions[0][0] * 100;
            GameStore.runners[0][1] = basePositions[0][1] * 100;
            if (this.batterIsCareerPlayer) {
                GameStore.runners[0][5] = runnerTicksPerBase(careerPlayerStat(1, 2, true, true));
            } else {
                // Difficulty 0 gives 20, 1 gives 18 and 2 gives 16, or 4 less when specialBatter is
                // set and specialBatterType is nonzero.
                GameStore.runners[0][5] = 16 + (2 - this.runningRating) * 2 + (this.specialBatter && this.specialBatterType != 0 ? -4 : 0);
            }
            GameStore.runners[0][2] = 0;
            GameStore.runners[0][3] = 1;
            GameStore.runners[0][7] = 1;
            GameStore.runners[0][8] = GameStore.runners[0][8] | 1;
            // Bit 3 of [8] mirrors specialBatter.
            GameStore.runners[0][8] = this.specialBatter ? GameStore.runners[0][8] | 8 : GameStore.runners[0][8] & -9;
            GameStore.runnerCount++;
        } else if (phase == 4) {
            for (int i = 0; i < GameStore.runnerCount; i++) {
                if (GameStore.runners[i][3] > 0) {
                    // For example, finalStep 20 gives 3 + 4 = 7.
                    GameStore.runners[i][6] = 3 + (this.finalStep - 4) / 4;
                    GameStore.runners[i][7] = -1;
                }
                GameStore.runners[i][8] = GameStore.runners[i][8] & -2;
            }
        } else if (phase == 3) {
            for (int i = 0; i < GameStore.runnerCount; i++) {
                GameStore.runners[i][7] = -1;
                GameStore.runners[i][8] = GameStore.runners[i][8] & -2;
            }
        }
        for (int i = 1; i < GameStore.runnerCount; i++) {
            // The runner on base i is forced forward when the runner behind targets its base, or
            // with two outs outside playType 2. A runner on first also needs catchOnFly unset, a
            // targetSlot, or two outs.
            if (GameStore.runners[i][2] == i && ((GameStore.runners[i][2] == GameStore.runners[i - 1][3]) || (this.playType != 2 && GameStore.outCount == 2)) && (GameStore.runners[i][2] != 1 || (!this.catchOnFly || this.targetSlot != -1 || GameStore.outCount == 2))) {
                GameStore.runners[i][3] = GameStore.runners[i][2] + 1;
            }
        }
        switch (phase) {
            case 1:
                this.misplayEffectTicks = 5;
                this.misplayFielder = 1;
                playSound(35, false);
                break;
            // Phase 3 falls through to share the reset below, where it also adds one to the
            // fielding team's pitch count.
            case 3:
                this.pickoffTarget = this.baseCovers[this.pickoffBase];
                for (int i = 0; i < GameStore.runnerCount; i++) {
                    if (GameStore.runners[i][2] == this.pickoffBase) {
                        if (MathUtil.randomInt(100) < 1) {
                            GameStore.runners[i][6] = MathUtil.randomInRange(5, 6);
                        } else {
                            GameStore.runners[i][6] = MathUtil.randomInRange(2, 4);
                        }
                    } else {
                        GameStore.runners[i][6] = MathUtil.randomInRange(2, 4);
                    }
                    // The target is stored as the negative of the current base.
                    GameStore.runners[i][3] = -GameStore.runners[i][2];
                }
                // fall through
            case 2:
            case 4:
                if (phase == 3) {
                    this.ballFielder = 0;
                    GameStore.pitchCounts[GameStore.fieldingSideIndex]++;
                } else if (phase == 2) {
                    this.ballFielder = 1;
                } else if (phase == 4) {
                    this.ballFielder = 1;
                }
                this.maxStep = 0;
                this.path[0][0] = this.fielders[this.ballFielder][0];
                this.path[0][1] = this.fielders[this.ballFielder][1];
                this.ballHeld = true;
                this.defenseHasBall = true;
                this.ballFielded = true;
                for (int i = 0; i < 4; i++) {
                    this.fielders[this.baseCovers[i]][0] = this.fielders[this.baseCovers[i]][2] = basePositions[i][0];
                    this.fielders[this.baseCovers[i]][1] = this.fielders[this.baseCovers[i]][3] = basePositions[i][1];
                    this.fielders[this.baseCovers[i]][7] = i;
                }
                break;
            default:
                break;
        }
        if (this.specialBatter && (this.specialBatterType == 1 || this.specialBatterType == 2))
            this.pitchSet = true;
        this.runnersBeforePlay = GameStore.runnerCount;
        this.runsBeforePlay[0] = GameStore.runs[0];
        this.runsBeforePlay[1] = GameStore.runs[1];
        this.outsBeforePlay = GameStore.outCount;
        this.hitType = -1;
    }

    /**
     * Chooses the fielder reaching the ball soonest (ballFielder) and a runner-up (secondChaser).
     * Both get state 6 and are sent to the ball's position at their step. A fielder covers 3 units
     * of Manhattan distance per step, plus 3 at the start.
     */
    private void chooseBallChasers() {
        int bestStep = Integer.MAX_VALUE, secondStep = Integer.MAX_VALUE, bestDist = Integer.MAX_VALUE,
                secondDist = Integer.MAX_VALUE;
        for (int cell = 0; cell < 9; cell++) {
            int reachStep = -1;
            int catchStep = -1;
            int distance = 0;
            int landed = 0;
            for (int step = 1; step < this.maxStep + 1; step++) {
                // Cell 1 cannot play the ball in the first two steps.
                if (cell != 1 || step >= 3) {
                    distance = Math.abs(this.fielders[cell][0] - this.path[step][0]) + Math.abs(this.fielders[cell][1] - this.path[step][1]);
                    // A catch needs the fielder in reach with the ball at height 11 or lower.
                    if (distance <= 3 * step + 3 && this.path[step][2] <= 11) {
                        catchStep = step;
                        break;
                    }
                    // offsets of 1000 and 2000 tag how the ball is reached
                    if (distance <= 3 * (step - 1) + 3 && this.path[step][2] <= 19) {
                        if (cell != 0) {
                            reachStep = 1000 + step;
                            if (landed != 0) break;
                        }
                    } else if (distance <= 3 * (step - 1) + 3 + 6 && this.path[step][2] <= 7 && Math.abs(this.path[step][0] - this.path[step - 1][0]) + Math.abs(this.path[step][1] - this.path[step - 1][1]) > 6) {
                        if (cell != 0) {
                            reachStep = 2000 + step;
                            if (landed != 0) break;
                        }
                    }
                    if (this.path[cell][2] == 0) landed = 1;
                }
            }
            // A catch wins if it comes no later than the first bounce, or if no reach was found.
            if (catchStep != -1 && (catchStep <= this.firstBounce || reachStep == -1)) this.fielders[cell][8] = catchStep;
            else if (reachStep != -1) this.fielders[cell][8] = reachStep;
            else
                this.fielders[cell][8] = (distance / 3) + ((distance % 3 == 0) ? 0 : 1) - 1;
            // % 1000 strips the tag, and the result is clamped to the last filled step.
            int nearest = Math.min(this.maxStep, this.fielders[cell][8] % 1000);
            int dist;
            // Using <= lets later cells win ties, and the previous best becomes the second choice.
            if ((dist = Math.abs(this.path[nearest][0] - this.fielders[cell][0]) + Math.abs(this.path[nearest][1] - this.fielders[cell][1])) <= bestDist) {
                secondDist = bestDist;
                secondStep = bestStep;
                this.secondChaser = this.ballFielder;
                bestDist = dist;
                bestStep = this.fielders[cell][8] % 1000;
                this.ballFielder = cell;
            } else if (dist <= secondDist) {
                secondDist = dist;
                secondStep = this.fielders[cell][8] % 1000;
                this.secondChaser = cell;
            }
        }
        int[] chosen = this.fielders[this.ballFielder];
        this.fielders[this.secondChaser][7] = 6;
        chosen[7] = 6;
        this.fielders[this.ballFielder][2] = this.path[Math.min(bestStep % 1000, this.maxStep)][0];
        this.fielders[this.ballFielder][3] = this.path[Math.min(bestStep % 1000, this.maxStep)][1];
        this.fielders[this.secondChaser][2] = this.path[Math.min(secondStep % 1000, this.maxStep)][0];
        this.fielders[this.secondChaser][3] = this.path[Math.min(secondStep % 1000, this.maxStep)][1];
    }


    // Step of at most 3 cells (6 in state 13) that moves (targetX, targetY) toward the piece's target cell.
    private int[] computeStep(int pid, int targetX, int targetY) {
        int dx = 0;
        int dy = 0;
        int sx = 0;
        int sy = 0;
        int maxMove = 0;
        int adx = 0;
        int ady = 0;
        int[] delta = new int[2];
        int dx0 = Math.abs(fielders[pid][2] - targetX);
        dy = Math.abs(fielders[pid][3] - targetY);
        if (dx0 + dy != 0) {
            maxMove = ((fielders[pid][7] == 13) ? 6 : 3);
            // The added offset cycles 0, 1, 0, 2 as playTicks % 4 runs 0, 1, 2, 3, so the sprite frame
            // alternates while the piece moves.
            fielders[pid][4] = segmentDirection(pid) + playTicks % 2 * ((playTicks % 4 + 1) / 2);
            if (fielders[pid][2] - targetX > 0) {
                sx = 1;
            } else {
                sx = -1;
            }
            if (fielders[pid][3] - targetY > 0) {
                sy = 1;
            } else {
                sy = -1;
            }
            // Closer than one full step: cover the whole remaining distance this tick.
            if (dx0 + dy < maxMove) {
                adx = dx0;
                ady = dy;
            } else {
                // The step is split in proportion to the distance, and the axis with the larger
                // hundredths remainder gets the cell lost to rounding. For example, dx0 = 5, dy =
                // 2, maxMove = 3 gives 214 and 85, then adx = 2 and ady = 0; remainders 14 < 85,
                // so ady becomes 1. On a tie the y axis gets it.
                int shareX = 100 * maxMove * dx0 / (dx0 + dy);
                int shareY = 100 * maxMove * dy / (dx0 + dy);
                adx = maxMove * dx0 / (dx0 + dy);
                ady = maxMove * dy / (dx0 + dy);
                if (adx + ady < maxMove) {
                    if (shareX - 100 * adx > shareY - 100 * ady) {
                        adx++;
                    } else {
                        ady++;
                    }
                }
            }
            // Clamping keeps the step from overshooting. This also makes the sign chosen for a
            // zero distance harmless.
            adx = Math.min(adx, dx0);
            ady = Math.min(ady, dy);
            dx = sx * adx;
            dy = sy * ady;
        }
        delta[0] = dx;
        delta[1] = dy;
        return delta;
    }

    private boolean updateFielders(int side) {
        boolean result = false;
        if (side == 0) {
            return false;
        }
        int[] pos = null;
        int stepX = 0;
        int stepY = 0;
        boolean holdTarget = false;
        boolean throwToBase = false;
        boolean eaten = false;
        boolean update = false;
        boolean reset = false;
        // Pieces 8 down to 0 each move one step first, so every arrival test below sees the
        // position after this tick's move. Pieces in state 9 are never stepped, and neither is the
        // chaser while misplayTicks is 3 or less.
        for (int i = 8; i >= 0; i--) {
            stepX = Math.abs(fielders[i][2] - fielders[i][0]);
            stepY = Math.abs(fielders[i][3] - fielders[i][1]);
            if (fielders[i][7] != 9 && (i != frozenFielder || misplayTicks > 3)) {
                pos = computeStep(i, fielders[i][0], fielders[i][1]);
                fielders[i][0] += pos[0];
                fielders[i][1] += pos[1];
            }
            switch (fielders[i][7]) {
                case 4 :
                case 5 :
                    // This is the tile under the piece after its step. A piece reaching its target
                    // in state 4 takes that tile as its new state.
                    int next = baseIndexAt(fielders[i][0], fielders[i][1]);
                    if (fielders[i][0] == fielders[i][2] && fielders[i][1] == fielders[i][3]) {
                        if (fielders[i][7] == 4) {
                            int tile = baseIndexAt(fielders[i][0], fielders[i][1]);
                            // Claiming a slot evicts its previous holder to state 15, except rundownChaser
                            // or a piece in state 6.
                            if (baseCovers[tile] != i) {
                                if (baseCovers[tile] != -1 && baseCovers[tile] != rundownChaser && fielders[baseCovers[tile]][7] != 6) {
                                    fielders[baseCovers[tile]][7] = 15;
                                }
                                baseCovers[tile] = i;
                            }
                            fielders[i][7] = next;
                            fielders[i][4] = 0;
                            break;
                        }
                        fielders[i][7] = 12;
                        fielders[i][4] = 0;
                    } else {
                        int jail = baseIndexAt(fielders[i][2], fielders[i][3]);
                        // jail == -1 is tested first so baseCovers is never indexed with -1. rundownCover
                        // gives up only once the slot of its target tile is held, in state 4 or in
                        // the state equal to that tile, by a piece standing exactly on that base.
                        if (i != rundownCover || jail == -1 || baseCovers[jail] == -1 || (fielders[baseCovers[jail]][7] != 4 && fielders[baseCovers[jail]][7] != jail) || fielders[baseCovers[jail]][0] != basePositions[jail][0] || fielders[baseCovers[jail]][1] != basePositions[jail][1]) {
                            break;
                        }
                        fielders[i][7] = 15;
                        rundownCover = -1;
                    }
                    break;
                case 6 :
                    // The second piece stops where it is when it shares the chosen piece's target
                    // and is under 15 cells from it.
                    if (i == secondChaser && fielders[ballFielder][2] == fielders[secondChaser][2] && fielders[ballFielder][3] == fielders[secondChaser][3] && Math.abs(fielders[secondChaser][0] - fielders[secondChaser][2]) + Math.abs(fielders[secondChaser][1] - fielders[secondChaser][3]) < 15) {
                        fielders[i][2] = fielders[i][0];
                        fielders[i][3] = fielders[i][1];
                        fielders[i][7] = 12;
                    }
                    if (i == ballFielder && fielders[i][0] == fielders[i][2] && fielders[i][1] == fielders[i][3]) {
                        fielders[i][4] = 0;
                        if (fielders[i][8] < 1000 && catchOnFly && !ballHeld) {
                            fielders[i][4] = 14;
                        }
                    }
                    // fielders[i][8] encodes the transition. Its thousands pick state 9 (above 2000),
                    // 8 (above 1000) or 7, and its remainder minus one is the side that fires it.
                    // For example, 1003 enters state 8 when side is 2.
                    if (!reset && !defenseHasBall && side == fielders[i][8] % 1000 - 1 && i == ballFielder) {
                        if (fielders[i][8] > 2000) {
                            fielders[i][7] = 9;
                        } else {
                            if (fielders[i][8] > 1000) {
                                fielders[i][7] = 8;
                            } else {
                                fielders[i][7] = 7;
                            }
                        }
                    }
                    // Runs after the transition above, so reaching overFenceStep overrides it. A value
                    // of -1 disables the check.
                    if (overFenceStep != -1 && ballStep >= overFenceStep) {
                        fielders[i][7] = 15;
                    }
                    break;
                case 7 :
                    // State 7 acts on the side after the one that entered it, because this test
                    // does not subtract one.
                    if (side != fielders[i][8] % 1000) {
                        break;
                    }
                    // When more than one outcome applies, eaten wins over a chase update, and that
                    // wins over a plain reset.
                    if (rollBallPastOutfielder(pitchSet ? 100 : 0) && !ballMisplayed) {
                        eaten = true;
                        sidelinedFielder = i;
                        break;
                    } else {
                        if (rollDeflection(2) && !ballMisplayed) {
                            update = true;
                            frozenFielder = i;
                            break;
                        }
                        fielders[i][2] = fielders[i][0];
                        fielders[i][3] = fielders[i][1];
                        fielders[i][4] = 0;
                        reset = true;
                        ballFielder = i;
                        break;
                    }
                case 8 :
                    jumpTicks++;
                    // Acts only on the tick the increment brings jumpTicks to 0. Only the eaten
                    // path rewinds it to -1 here.
                    if (jumpTicks == 0) {
                        fielders[i][4] = 13;
                        if (rollBallPastOutfielder(pitchSet ? 100 : 0) && !ballMisplayed) {
                            eaten = true;
                            sidelinedFielder = i;
                            jumpTicks = -1;
                            break;
                        }
                        if (rollDeflection(2) && !ballMisplayed) {
                            update = true;
                            frozenFielder = i;
                            break;
                        }
                        reset = true;
                        holdTarget = true;
                        ballFielder = i;
                        break;
                    }
                    if (ballHeld) {
                        fielders[i][4] = 0;
                        break;
                    }
                    fielders[i][4] = 0;
                    // Three ticks after the zero tick the piece is sent home, and keeps state 6
                    // only if it is the chosen or second piece.
                    if (jumpTicks == 3) {
                        fielders[i][2] = interceptX;
                        fielders[i][3] = interceptY;
                        fielders[i][7] = ((i == ballFielder || i == secondChaser) ? 6 : 15);
                    }
                    break;
                case 9 :
                    diveTicks++;
                    // Keeping the target fixed for blink ticks below 3 stops the target
                    // reselection after the loop.
                    if (diveTicks < 3) {
                        holdTarget = true;
                    }
                    if (diveTicks == 0) {
                        // For example, a frame of 7 becomes 19 + 2 = 21.
                        fielders[i][4] = 19 + (fielders[i][4] - 1) / 3;
                        // The remaining offset is recorded and applied at once. The piece lands on
                        // its target, and the target follows it, so the next tick repeats the same
                        // jump.
                        diveStepX = (fielders[i][2] - fielders[i][0]);
                        diveStepY = (fielders[i][3] - fielders[i][1]);
                        fielders[i][2] = (fielders[i][0] += diveStepX);
                        fielders[i][3] = (fielders[i][1] += diveStepY);
                        if (rollBallPastOutfielder(pitchSet ? 100 : 0) && !ballMisplayed) {
                            diveTicks = -1;
                            eaten = true;
                            sidelinedFielder = i;
                            break;
                        }
                        if (rollDeflection(2) && !ballMisplayed) {
                            update = true;
                            frozenFielder = i;
                            break;
                        }
                        reset = true;
                        ballFielder = i;
                        break;
                    }
                    if (diveTicks == 1) {
                        fielders[i][2] = (fielders[i][0] += diveStepX);
                        fielders[i][3] = (fielders[i][1] += diveStepY);
                        break;
                    }
                    if (diveTicks == 3) {
                        if (misplayTicks == -1) {
                            fielders[i][4] = 0;
                            ballFielder = i;
                        } else {
                            fielders[i][2] = interceptX;
                            fielders[i][3] = interceptY;
                            fielders[i][7] = ((i == ballFielder || i == secondChaser) ? 6 : 15);
                        }
                        diveTicks = -1;
                    }
                    break;
                case 0 :
                case 1 :
                case 2 :
                case 3 :
                case 12 :
                    if (fielders[i][0] == fielders[i][2] && fielders[i][1] == fielders[i][3]) {
                        fielders[i][4] = 0;
                        // Catching needs the piece at rest on (throwEndX, throwEndY) with the ball
                        // within Manhattan distance 3.
                        if (!ballHeld && fielders[i][0] == throwEndX && fielders[i][1] == throwEndY && Math.abs(fielders[i][0] - ballX) + Math.abs(fielders[i][1] - ballY) < 3) {
                            if (fielders[i][7] != 12 && !ballMisplayed && rollDroppedThrow(throwBase, 2)) {
                                throwToBase = true;
                            } else {
                                fielders[i][4] = 0;
                                reset = true;
                                ballFielder = i;
                                if (fielders[i][7] < 4) {
                                    // Only pieces in states 0 to 3 set the hint. They do so when
                                    // some runner has field 2 equal to the state and field 6 equal
                                    // to 0.
                                    for (int j = 0; j < GameStore.runnerCount; j++) {
                                        if (GameStore.runners[j][2] == fielders[i][7] && GameStore.runners[j][6] == 0) {
                                            catchingFielder = i;
                                            verdictTicks = 10;
                                            verdict = 63;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (fielders[i][4] != 0 && fielders[i][4] != 2 && fielders[i][4] != 3) {
                        break;
                    }
                    int nextSlot = baseIndexAt(fielders[i][0], fielders[i][1]);
                    // Tile 0 maps to 4 so that nextSlot - 1 lines up with the runners' field 2.
                    // This needs basePositions to have index 4.
                    if (nextSlot == 0) {
                        nextSlot = 4;
                    }
                    for (int runner = 0; runner < GameStore.runnerCount; runner++) {
                        // Runner coordinates are divided by 100 to get cells. If several runners
                        // match, the last one processed sets rundownRunner, rundownChaser and rundownCover.
                        if (i == ballFielder && GameStore.runners[runner][2] == nextSlot - 1 && GameStore.runners[runner][3] < 0 && GameStore.runners[runner][6] > GameStore.runners[runner][5] / 2) {
                            // Tile 2 is covered by piece 3 or 5, whichever is not already in
                            // baseCovers[2]. Every other tile is covered by piece 0.
                            int base = ((nextSlot != 2) ? 0 : ((baseCovers[2] != 3) ? 3 : 5));
                            fielders[i][7] = 13;
                            fielders[i][2] = GameStore.runners[runner][0] / 100;
                            fielders[i][3] = GameStore.runners[runner][1] / 100;
                            fielders[base][7] = 4;
                            fielders[base][2] = basePositions[nextSlot][0];
                            fielders[base][3] = basePositions[nextSlot][1];
                            rundownRunner = runner;
                            rundownChaser = i;
                            rundownCover = base;
                            holdTarget = true;
                        }
                    }
                    break;
                case 13 :
                    if (i == throwReceiver && Math.abs(fielders[i][0] - ballX) + Math.abs(fielders[i][1] - ballY) == 0) {
                        fielders[i][4] = 0;
                        reset = true;
                        ballFielder = i;
                    }
                    // Only the chosen piece, during a reset or while ballHeld, keeps tracking
                    // the runner. Every other state-13 piece stops in place.
                    if (i != ballFielder || !reset && !ballHeld) {
                        fielders[i][2] = fielders[i][0];
                        fielders[i][3] = fielders[i][1];
                        break;
                    }
                    fielders[i][2] = GameStore.runners[rundownRunner][0] / 100;
                    fielders[i][3] = GameStore.runners[rundownRunner][1] / 100;
                    break;
                case 10 :
                    int dist;
                    // Results of 1000 or more are rejected. Otherwise the piece stops and switches
                    // to state 11 once its path is longer than the moves the active piece still
                    // needs.
                    if ((dist = pathLength(fielders[i][0], fielders[i][1], fielders[throwReceiver][2], fielders[throwReceiver][3], i)) < 1000 && (dist %= 1000) > movesBetween(fielders[throwReceiver][0], fielders[throwReceiver][1], fielders[throwReceiver][2], fielders[throwReceiver][3], 3, false)) {
                        fielders[i][2] = fielders[i][0];
                        fielders[i][3] = fielders[i][1];
                        fielders[i][7] = 11;
                    }
                    break;
                case 11 :
                    throwTicks++;
                    // Reset sets throwTicks to -1, so only the first state-11 piece reached
                    // afterwards plans the route. Later ones see a positive count.
                    if (throwTicks == 0) {
                        planRoute(fielders[throwReceiver][2], fielders[throwReceiver][3]);
                        ballStep = 0;
                        idleTime = 1;
                        if (throwReceiver == relayFielder) {
                            budget = costToRelay % 1000;
                            maxStep = costToRelay % 1000 - 1;
                        } else {
                            budget = costDirect % 1000;
                            maxStep = costDirect % 1000 - 1;
                        }
                        ballHeld = false;
                        hideBallOnce = true;
                        fielders[i][4] = 15;
                        break;
                    }
                    fielders[i][4] = 16;
                    fielders[i][7] = ((i == rundownChaser) ? 13 : 15);
                    break;
                case 14 :
                    // Uses sidelinedFielder, not i, so the eaten piece's frame alternates 17 and 18 with
                    // playTicks parity.
                    fielders[sidelinedFielder][4] = 17 + playTicks % 2;
                    break;
                case 15 :
                    if (i == relayFielder) {
                        fielders[i][2] = tableData[66 + 2 * relayPointIndex + 0];
                        fielders[i][3] = tableData[66 + 2 * relayPointIndex + 1];
                    } else {
                        // The packed entry holds x in bits 23 to 31 and y in bits 14 to 22, 9 bits
                        // each. For example, (100 << 23) | (50 << 14) gives (100, 50). The mask
                        // also drops the sign bits an arithmetic shift brings in.
                        fielders[i][2] = tableData[104 + i] >> 23 & 511;
                        fielders[i][3] = tableData[104 + i] >> 14 & 511;
                    }
                    if (fielders[i][0] == fielders[i][2] && fielders[i][1] == fielders[i][3]) {
                        fielders[i][4] = 0;
                    }
                    // Runs after the home target above and replaces it for pieces 1, 2 and 4,
                    // which go back to basePositions[i - 1].
                    if (i == 1 || i == 2 || i == 4) {
                        fielders[i][7] = 4;
                        fielders[i][2] = basePositions[i - 1][0];
                        fielders[i][3] = basePositions[i - 1][1];
                    } else if (i == 3 || i == 5) {
                        if (i == baseCovers[2]) {
                            fielders[i][7] = 4;
                            fielders[i][2] = basePositions[2][0];
                            fielders[i][3] = basePositions[2][1];
                        }
                    } else if (i == 0) {
                        // Piece 0 takes the first free slot among 0, 1 and 3, skipping 2. It
                        // becomes state 12 if none is free.
                        int slot = 0;
                        while (slot < 4) {
                            if (slot != 2 && baseCovers[slot] == -1) {
                                fielders[i][7] = 4;
                                fielders[i][2] = basePositions[slot][0];
                                fielders[i][3] = basePositions[slot][1];
                                baseCovers[slot] = i;
                                break;
                            }
                            slot++;
                        }
                        if (fielders[i][7] == 15) {
                            fielders[i][7] = 12;
                        }
                    }
                    break;
                default :
                    break;
            }
        }
        if (reset) {
            result = true;
            defenseHasBall = true;
            ballFielded = true;
            ballHeld = true;
            // -1 lets the next state-11 piece plan the route on its increment to 0.
            throwTicks = -1;
            if (secondChaser != -1 && fielders[secondChaser][7] >= 6 && fielders[secondChaser][7] <= 9) {
                fielders[secondChaser][2] = fielders[secondChaser][0];
                fielders[secondChaser][3] = fielders[secondChaser][1];
                fielders[secondChaser][7] = 15;
            }
        }
        int tmpIndex = throwReceiver;
        // A preset pickoffTarget is used once and cleared. Otherwise the CPU's choice or, when the
        // user fields, the arrow-picked userThrowTarget applies, and neither does in playType 2 or after
        // a foul.
        if (ballHeld && !holdTarget) {
            if (pickoffTarget != -1) {
                tmpIndex = pickoffTarget;
                pickoffTarget = -1;
            } else if (!GameStore.userFielding) {
                if (playType != 2 && !foul) {
                    tmpIndex = chooseTarget(GameStore.outCount);
                }
            } else if (playType != 2 && !foul) {
                tmpIndex = userThrowTarget;
            }
            if ((tmpIndex == -1 || tmpIndex == throwReceiver) && (fielders[ballFielder][7] == 9 || fielders[ballFielder][7] == 8)) {
                fielders[ballFielder][7] = 12;
            }
            if (tmpIndex != ballFielder && throwReceiver != tmpIndex && tmpIndex != -1 && fielders[ballFielder][7] != 4) {
                int tx = fielders[tmpIndex][2];
                int ty = fielders[tmpIndex][3];
                throwBase = baseIndexAt(tx, ty);
                // throwBase is checked first, so baseCovers is never indexed with -1. The chosen
                // piece takes over the slot when it needs no more moves than the current holder
                // needs to reach its base.
                if (throwBase != -1 && movesBetween(fielders[ballFielder][0], fielders[ballFielder][1], tx, ty, 3, false) <= movesBetween(fielders[baseCovers[throwBase]][0], fielders[baseCovers[throwBase]][1], basePositions[throwBase][0], basePositions[throwBase][1], 3, false)) {
                    fielders[baseCovers[throwBase]][7] = 15;
                    if (baseCovers[throwBase] == userThrowTarget) {
                        userThrowTarget = -1;
                    }
                    baseCovers[throwBase] = ballFielder;
                    fielders[ballFielder][7] = 4;
                    fielders[ballFielder][2] = basePositions[throwBase][0];
                    fielders[ballFielder][3] = basePositions[throwBase][1];
                    throwReceiver = ballFielder;
                } else {
                    costToRelay = (costFromRelay = 0);
                    costDirect = pathLength(fielders[ballFielder][0], fielders[ballFielder][1], tx, ty, ballFielder);
                    if (relayFielder != -1 && ballFielder != relayFielder) {
                        costToRelay = pathLength(fielders[ballFielder][0], fielders[ballFielder][1], tableData[66 + 2 * relayPointIndex + 0], tableData[66 + 2 * relayPointIndex + 1], ballFielder);
                        costFromRelay = pathLength(tableData[66 + 2 * relayPointIndex + 0], tableData[66 + 2 * relayPointIndex + 1], tx, ty, relayFielder);
                    }
                    // pitcherFirstFrame results carry the move count in their last three digits. The
                    // relay through relayFielder wins only when strictly shorter; for example, 4 + 3
                    // < 9.
                    if (relayFielder != -1 && ballFielder != relayFielder && costToRelay % 1000 + costFromRelay % 1000 < costDirect % 1000) {
                        throwReceiver = relayFielder;
                        // State 10 walks toward the target. State 11 waits in place when the path
                        // is flagged (above 1000) or shorter than the active piece's own move
                        // count.
                        if (costToRelay > 1000 || costToRelay % 1000 < movesBetween(fielders[throwReceiver][0], fielders[throwReceiver][1], fielders[throwReceiver][2], fielders[throwReceiver][3], 3, false)) {
                            fielders[ballFielder][7] = 10;
                            fielders[ballFielder][2] = tableData[66 + 2 * relayPointIndex + 0];
                            fielders[ballFielder][3] = tableData[66 + 2 * relayPointIndex + 1];
                        } else {
                            fielders[ballFielder][7] = 11;
                        }
                        budget = costToRelay % 1000;
                        fielders[ballFielder][2] = fielders[ballFielder][0];
                        fielders[ballFielder][3] = fielders[ballFielder][1];
                    } else {
                        throwReceiver = tmpIndex;
                        if (costDirect > 1000 || costDirect % 1000 < movesBetween(fielders[throwReceiver][0], fielders[throwReceiver][1], fielders[throwReceiver][2], fielders[throwReceiver][3], 3, false)) {
                            fielders[ballFielder][7] = 10;
                            fielders[ballFielder][2] = tx;
                            fielders[ballFielder][3] = ty;
                        } else {
                            fielders[ballFielder][7] = 11;
                            fielders[ballFielder][2] = fielders[ballFielder][0];
                            fielders[ballFielder][3] = fielders[ballFielder][1];
                        }
                        budget = costDirect % 1000;
                    }
                }
            }
        }
        if (eaten) {
            ballMisplayed = true;
            hideBallOnce = true;
            fielders[sidelinedFielder][7] = 14;
            fielders[sidelinedFielder][4] = 17 + playTicks % 2;
            // The second piece takes over as the chosen one.
            ballFielder = secondChaser; secondChaser = -1;
            playSound(35, false);
        }
        if (update) {
            misplayEffectTicks = 5;
            misplayFielder = ballFielder;
            deflectedInFoul = isFoulTerritory(fielders[ballFielder][0], fielders[ballFielder][1]);
            ballMisplayed = true;
            hideBallOnce = true;
            // The new path gets a random angle offset of up to 45 each way, and its two size
            // values are divided by 2 or 3.
            startPath(ballX, ballY, 11, hitHeading + MathUtil.randomInRange(-45, 45), bonusState / MathUtil.randomInRange(2, 3), hitLift / MathUtil.randomInRange(2, 3));
            simulateBounces();
            int bestA = Integer.MAX_VALUE;
            int bestB = Integer.MAX_VALUE;
            int bestIdxA = -1;
            int bestIdxB = -1;
            // Pick the two pieces that can reach the ball's path soonest.
            for (int pid = 0; pid < 9; ++pid) {
                // Candidates are pieces in states 5 to 9 or 15. Both best values keep their full
                // encoding but are compared on the last three digits.
                if ((fielders[pid][7] < 5 || fielders[pid][7] > 9) && fielders[pid][7] != 15) continue;
                int reach;
                // The chosen piece is evaluated with argument 3 instead of 0.
                if ((reach = stepToReachBall(pid, (pid == ballFielder) ? 3 : 0)) % 1000 < bestA % 1000) {
                    bestB = bestA;
                    bestIdxB = bestIdxA;
                    bestA = reach;
                    bestIdxA = pid;
                    continue;
                }
                if (reach % 1000 >= bestB % 1000) continue;
                bestB = reach;
                bestIdxB = pid;
            }
            // Release the old chosen piece before ballFielder is reassigned in the next condition.
            if (ballFielder != bestIdxA) {
                fielders[ballFielder][7] = 15;
            }
            if (fielders[(ballFielder = bestIdxA)][7] != 9 && fielders[bestIdxA][7] != 8) {
                fielders[bestIdxA][7] = 6;
            }
            fielders[bestIdxA][8] = bestA;
            // Path indices are clamped to maxStep so a late interception point still lands on the
            // path.
            fielders[bestIdxA][2] = (interceptX = path[Math.min(maxStep, bestA % 1000)][0]);
            fielders[bestIdxA][3] = (interceptY = path[Math.min(maxStep, bestA % 1000)][1]);
            if (secondChaser != -1 && secondChaser != ballFielder) {
                fielders[secondChaser][7] = 15;
            }
            // A runner-up already in state 5 is not made second; the previous second piece is
            // released instead.
            if (fielders[bestIdxB][7] != 5) {
                secondChaser = bestIdxB;
                if (fielders[bestIdxB][7] != 9) {
                    fielders[bestIdxB][7] = 6;
                }
                fielders[bestIdxB][8] = bestB;
                fielders[bestIdxB][2] = path[Math.min(maxStep, bestB % 1000)][0];
                fielders[bestIdxB][3] = path[Math.min(maxStep, bestB % 1000)][1];
            } else {
                if (secondChaser != ballFielder) {
                    fielders[secondChaser][7] = 15;
                }
                secondChaser = -1;
            }
            misplayTicks = 0;
            playSound(35, false);
        }
        if (throwToBase) {
            misplayEffectTicks = 5;
            misplayFielder = throwReceiver;
            ballMisplayed = true;
            hideBallOnce = true;
            defenseHasBall = false;
            int direction = computeDirection(throwStartX, throwEndY, throwEndX, throwStartY);
            int distance = MathUtil.computeRoot((ballX - prevX) * (ballX - prevX) + (ballY - prevY) * (ballY - prevY));
            // The step size is random in [distance/2, 2*distance/3] and at least 1. For example, a
            // distance of 30 gives 15 to 20, with a height of half that.
            int maxStepTmp = Math.max(1, MathUtil.randomInRange(distance / 2, 2 * distance / 3));
            startPath(ballX, ballY, 5, 30 * direction + MathUtil.randomInRange(0, 29), maxStepTmp, Math.max(1, maxStepTmp / 2));
            simulateBounces();
            if (throwBase == 2) {
                // At tile 2, pieces 3 and 5 compete. The one with the larger stepToReachBall result
                // stays on base and the other chases.
                if (stepToReachBall(3, (baseCovers[throwBase] == 3) ? 3 : 0) > stepToReachBall(5, (baseCovers[throwBase] == 5) ? 3 : 0)) {
                    ballFielder = 5;
                    baseCovers[throwBase] = 3;
                } else {
                    ballFielder = 3;
                    baseCovers[throwBase] = 5;
                }
            } else {
                // Elsewhere the slot holder chases and piece 0 takes over the base.
                ballFielder = baseCovers[throwBase];
                baseCovers[throwBase] = 0;
            }
            fielders[baseCovers[throwBase]][7] = 4;
            fielders[baseCovers[throwBase]][2] = basePositions[throwBase][0];
            fielders[baseCovers[throwBase]][3] = basePositions[throwBase][1];
            int reach = stepToReachBall(ballFielder, 3);
            fielders[ballFielder][7] = 6;
            fielders[ballFielder][8] = reach;
            fielders[ballFielder][2] = path[Math.min(maxStep, reach % 1000)][0];
            fielders[ballFielder][3] = path[Math.min(maxStep, reach % 1000)][1];
            frozenFielder = ballFielder;
            misplayTicks = 0;
            secondChaser = -1;
            playSound(35, false);
        }
        return result;
    }


    // Coordinates are kept in hundredths while the path is walked in shrinking chunks
    private int pathLength(int x0, int y0, int x1, int y1, int range)
    {
        int steps = 0;
        int point = 0;
        int tolerance = range < 6 ? 14 : 8;
        int chunk = 14;
        int sx = x0 * 100;
        int sy = y0 * 100;
        int ex = x1 * 100;
        int ey = y1 * 100;

        while (true)
        {
            int moves;
            if ((moves = movesBetween(sx / 100, sy / 100, ex / 100, ey / 100, tolerance, true)) == 0)
            {
                steps = 0;
                break;
            }

            if (moves <= chunk)
            {
                for (int step = 0; step < moves + 1; ++step)
                {
                    int px;
                    int py;
                    // Points are interpolated in hundredths but compared in whole units. The walk
                    // stops at the first point within Manhattan distance 3 of the end.
                    if (Math.abs(ex / 100 - (px = sx + step * (ex - sx) / moves) / 100) + Math.abs(ey / 100 - (py = sy + step * (ey - sy) / moves) / 100) < 3)
                    {
                        steps += step;
                        break;
                    }
                }
                break;
            }

            // Moves the start chunk/moves of the way toward the end, in hundredths. Example: 0
            // toward 3000 with moves 20 and chunk 14 gives 2100.
            sx += chunk * (ex - sx) / moves;
            sy += chunk * (ey - sy) / moves;
            steps += chunk;
            // Both shrink to two thirds: 14, 9, 6, 4, 2, 1, 0 or 8, 5, 3, 2, 1, 0. The loop always
            // ends once tolerance hits zero.
            tolerance = tolerance * 2 / 3;
            chunk = chunk * 2 / 3;
            if (tolerance == 0)
            {
                // The 1000 marks a result from the fallback count at tolerance 3.
                steps += 1000 + movesBetween(sx / 100, sy / 100, ex / 100, ey / 100, 3, false);
                break;
            }
        }

        // A zero result means movesBetween found no moves, so it is not incremented.
        if (steps != 0)
            ++steps;
        return steps;
    }

    // Moves needed to cover the way between two points at up to pace units a move, rounded up:
    // the straight-line distance for a ball in flight, the Manhattan distance for a piece on foot
    // (computeStep moves a piece that way). 0 when the points are the same.
    private static int movesBetween(int x0, int y0, int x1, int y1, int pace, boolean inFlight)
    {
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        int distance;
        if (inFlight)
            distance = MathUtil.computeRoot(dx * dx + dy * dy);
        else
            distance = dx + dy;

        return distance / pace + (distance % pace != 0 ? 1 : 0);
    }

    // Lays the throw of the piece holding the ball (ballFielder) to (x, y) into path, point by
    // point the way pitcherFirstFrame counts it, so the last point is row pitcherFirstFrame(...) % 1000 - 1.
    // The ball flies at height 6, the height of a held ball; a throw that falls short rolls the
    // rest of the way on the ground at 3 a move. The two ends are kept in throwStartX/throwStartY and
    // throwEndX/throwEndY: the catch test and the direction of a missed catch read them.
    private void planRoute(int x, int y)
    {
        int steps = 0;
        int row;
        int pace = this.ballFielder < 6 ? 14 : 8;
        int chunk = 14;
        int sx = this.fielders[this.ballFielder][0] * 100;
        int sy = this.fielders[this.ballFielder][1] * 100;
        int ex = x * 100;
        int ey = y * 100;
        this.throwStartX = sx / 100;
        this.throwStartY = sy / 100;
        this.throwEndX = x;
        this.throwEndY = y;
        this.path[0][0] = sx / 100;
        this.path[0][1] = sy / 100;
        this.path[0][2] = 6;

        while (true)
        {
            int moves;
            if ((moves = movesBetween(sx / 100, sy / 100, ex / 100, ey / 100, pace, true)) == 0)
                break;

            if (moves <= chunk)
            {
                // The last leg ends at the first point within Manhattan distance 3 of the end.
                for (int step = 0; step < moves + 1; ++step)
                {
                    int px = sx + step * (ex - sx) / moves;
                    int py = sy + step * (ey - sy) / moves;
                    // A route longer than path keeps writing its last row.
                    row = Math.min(steps + step, this.path.length - 1);
                    this.path[row][0] = px / 100;
                    this.path[row][1] = py / 100;
                    this.path[row][2] = 6;
                    if (Math.abs(ex / 100 - px / 100) + Math.abs(ey / 100 - py / 100) < 3)
                    {
                        steps += step;
                        break;
                    }
                }
                break;
            }

            for (int step = 1; step < chunk + 1; ++step)
            {
                row = Math.min(steps + step, this.path.length - 1);
                this.path[row][0] = (sx + step * (ex - sx) / moves) / 100;
                this.path[row][1] = (sy + step * (ey - sy) / moves) / 100;
                this.path[row][2] = 6;
            }

            sx += chunk * (ex - sx) / moves;
            sy += chunk * (ey - sy) / moves;
            steps += chunk;
            pace = pace * 2 / 3;
            chunk = chunk * 2 / 3;
            if (pace == 0)
            {
                moves = movesBetween(sx / 100, sy / 100, ex / 100, ey / 100, 3, false);
                for (int step = 1; step < moves + 1; ++step)
                {
                    row = Math.min(steps + step, this.path.length - 1);
                    this.path[row][0] = (sx + step * (ex - sx) / moves) / 100;
                    this.path[row][1] = (sy + step * (ey - sy) / moves) / 100;
                    this.path[row][2] = 0;
                }
                steps += moves;
                break;
            }
        }

        steps = Math.min(steps, this.path.length - 1);
        // The rows after the end repeat it, so a step past the end still finds the ball there.
        for (row = steps + 1; row < this.path.length; ++row)
        {
            this.path[row][0] = this.path[steps][0];
            this.path[row][1] = this.path[steps][1];
            this.path[row][2] = this.path[steps][2];
        }
    }

    private int stepToReachBall(int piece, int fromStep)
    {
        int distance = 0;
        int result = -1;
        if (1 + fromStep >= this.maxStep)
            return this.maxStep;

        int step;
        // The loop reads path[maxStep], so path needs at least maxStep + 1 rows.
        for (step = 1 + fromStep; step < this.maxStep + 1; ++step)
        {
            // The assignment to distance always runs, so the tests below reuse this step's
            // distance. The budget grows by 3 for each step past fromStep, plus 3.
            if ((distance = Math.abs(this.fielders[piece][0] - this.path[step][0]) + Math.abs(this.fielders[piece][1] - this.path[step][1])) <= 3 * (step - fromStep) + 3 && this.path[step][2] <= 11)
            {
                result = step;
                break;
            }

            // Second tier has one step less budget but a looser path[step][2] limit. It is marked
            // by adding 1000.
            if (distance <= 3 * (step - fromStep - 1) + 3 && this.path[step][2] <= 19)
            {
                result = 1000 + step;
                break;
            }

            // Third tier allows 6 more for a jump of over 6 between consecutive path points, and
            // is marked by adding 2000.
            if (distance <= 3 * (step - fromStep - 1) + 3 + 6 && this.path[step][2] <= 7 && Math.abs(this.path[step][0] - this.path[step - 1][0]) + Math.abs(this.path[step][1] - this.path[step - 1][1]) > 6)
            {
                result = 2000 + step;
                break;
            }
        }

        if (result == -1)
        {
            // No tier matched, so this uses the distance of the last step checked. It gives
            // fromStep plus the ceiling of (distance - 3) / 3. Example: distance 10 gives 2 + 1 =
            // 3 steps.
            result = (distance - 3) / 3 + ((distance - 3) % 3 != 0 ? 1 : 0) + fromStep;
        }

        return result;
    }

    private int segmentDirection(int cell)
    {
        int direction = 0;
        int dx = this.fielders[cell][2] - this.fielders[cell][0];
        int dy = this.fielders[cell][3] - this.fielders[cell][1];
        if (Math.abs(dx) + Math.abs(dy) == 0)
        {
            direction = 0;
        }
        else if (dx > 0 && (dy == 0 || Math.abs(dx) > Math.abs(dy) + 1))
        {
            direction = 10;
        }
        else if (dx < 0 && (dy == 0 || Math.abs(dx) > Math.abs(dy) + 1))
        {
            direction = 7;
        }
        else if (dy > 0)
        {
            direction = 1;
        }
        else if (dy < 0)
        {
            direction = 4;
        }

        return direction;
    }

    private boolean mustAdvance(int runner)
    {
        // Always false unless ballGrounded is set.
        return (runner >= GameStore.runners[runner][2] || (runner != 0 && GameStore.runners[runner][2] == GameStore.runners[runner - 1][3])) && this.ballGrounded;
    }

    private static boolean isBlockedByRunnerAhead(int runner)
    {
        // runner 3 short-circuits before runners[runner + 1] is read.
        // A runner ahead who still stands on this runner's base holds him, whatever that runner's
        // target is this tick.
        return runner != 3 && (GameStore.runners[runner + 1][2] == GameStore.runners[runner][2] + 1 && GameStore.runners[runner + 1][3] <= 0 || GameStore.runners[runner + 1][2] == GameStore.runners[runner][2]);
    }

    private static boolean isForcedFromBehind(int runner)
    {
        // runner - 1 is read only when runner is not 0.
        return runner == 0 && GameStore.runners[runner][2] == 0 || runner != 0 && (GameStore.runners[runner][2] == GameStore.runners[runner - 1][3] || GameStore.runners[runner][2] == GameStore.runners[runner - 1][2]);
    }

    private static boolean isRunningToForcedBase(int runner)
    {
        return 1 + runner == GameStore.runners[runner][3];
    }

    private boolean rollDeflection(int chance)
    {
        // The random draw comes last, so it is consumed only when the movement tests pass. The
        // ball must have moved more than 6, Manhattan.
        return (this.lastWallBounce == -1 || this.lastWallBounce != -1 && this.ballStep < this.lastWallBounce) && Math.abs(this.ballX - this.prevX) + Math.abs(this.ballY - this.prevY) > 6 && MathUtil.randomInRange(0, 99) < chance;
    }

    private boolean rollBallPastOutfielder(int chance)
    {
        // Both indexes are checked to be at least 6 before cells is read with them.
        return (this.lastWallBounce == -1 || this.lastWallBounce != -1 && this.ballStep < this.lastWallBounce) && Math.abs(this.ballX - this.prevX) + Math.abs(this.ballY - this.prevY) > 6 && this.ballFielder >= 6 && this.secondChaser >= 6 && this.fielders[this.secondChaser][7] == 6 && this.fielders[this.secondChaser][8] % 1000 - this.fielders[this.ballFielder][8] % 1000 > 1 && MathUtil.randomInRange(0, 99) < chance;
    }

    private static boolean isFoulTerritory(int x, int y)
    {
        // Same as y - x > 102 or y + x > 430. The two edges meet at (164, 266), which is not out
        // of range.
        return y - 266 - x + 164 > 0 || y - 266 + x - 164 > 0;
    }

    private boolean rollDroppedThrow(int direction, int chance)
    {
        // Directions 1, 2 and 3 each require one movement sense. Other directions only need
        // movement over 6.
        return (direction != 2 || this.ballY < this.prevY) && (direction != 1 || this.ballX >= this.prevX) && (direction != 3 || this.ballX <= this.prevX) && Math.abs(this.ballX - this.prevX) + Math.abs(this.ballY - this.prevY) > 6 && MathUtil.randomInRange(0, 99) < chance;
    }

    private int baseIndexAt(int x, int y)
    {
        int index = -1;
        for (int i = 0; i < 4; ++i)
        {
            if (x == this.basePositions[i][0] && y == this.basePositions[i][1])
            {
                index = i;
                break;
            }
        }

        // -1 when no base position matches. The first match wins.
        return index;
    }

    // The CPU's throw while a piece holds the ball: the piece covering the base that a runner is
    // still short of by more moves than the throw and the cover need to get there. With two outs
    // the surest such out is taken, otherwise the one at the furthest base. -1 keeps the ball.
    private int chooseTarget(int outs)
    {
        int result = -1;
        int bestBase = -1;
        int bestMargin = 0;
        for (int runner = 0; runner < GameStore.runnerCount; runner++)
        {
            int base;
            int movesLeft;
            // Column 3 is the base a runner heads for, or minus the base it goes back to; column
            // 6 counts its moves away from base column 2, out of column 5 for the whole way.
            if (GameStore.runners[runner][3] > 0)
            {
                base = GameStore.runners[runner][3];
                movesLeft = GameStore.runners[runner][5] - GameStore.runners[runner][6];
            }
            else if (GameStore.runners[runner][3] < 0)
            {
                base = -GameStore.runners[runner][3];
                movesLeft = GameStore.runners[runner][6];
            }
            else
            {
                continue;
            }

            // Base 4 is home, slot 0 again.
            int slot = base % 4;
            int cover = this.baseCovers[slot];
            if (cover == -1 || cover == this.ballFielder)
                continue;

            int throwMoves = pathLength(this.fielders[this.ballFielder][0], this.fielders[this.ballFielder][1], this.basePositions[slot][0], this.basePositions[slot][1], this.ballFielder) % 1000;
            int coverMoves = movesBetween(this.fielders[cover][0], this.fielders[cover][1], this.basePositions[slot][0], this.basePositions[slot][1], 3, false);
            int margin = movesLeft - Math.max(throwMoves, coverMoves);
            if (margin > 0 && (outs == 2 ? margin > bestMargin : base > bestBase))
            {
                bestBase = base;
                bestMargin = margin;
                result = cover;
            }
        }

        return result;
    }

    // Returns one of twelve 30-degree sectors for the direction from the first point to the second
    private static int computeDirection(int x0, int y0, int x1, int y1)
    {
        int result = 0;
        int dx = x1 - x0;
        int dy = y1 - y0;
        // Slope in hundredths. The limits 58 and 173 are about 100·tan 30° and 100·tan 60°.
        int slope = dx == 0 ? 0 : 100 * (y1 - y0) / (x1 - x0);
        int sector;
        if (dx == 0)
            sector = 3;
        else if (Math.abs(slope) >= 0 && Math.abs(slope) < 58)
            sector = 0;
        else if (Math.abs(slope) < 173)
            sector = 1;
        else
            sector = 2;

        // Mirrors for leftward and then upward motion. Example: dx -10, dy -1 gives slope 10,
        // sector 0, then 5, then 6.
        if (dx < 0)
            sector = 5 - sector;
        if (dy < 0)
            sector = 11 - sector;
        result = sector;
        return result;
    }

    // Ratio in thousandths, rounded half up
    private static int computeBattingAverage(int numerator, int denominator)
    {
        int result = 0;
        if (denominator != 0)
        {
            // The fourth decimal digit decides rounding. Example: 2/3 gives 6666, so 667. A zero
            // denominator gives 0, and negative ratios are truncated. numerator must stay below
            // about 214748 to avoid overflow.
            if (10000 * numerator / denominator % 10 >= 5)
                result = 1000 * numerator / denominator + 1;
            else
                result = 1000 * numerator / denominator;
        }

        return result;
    }

    // Ratio scaled by 2700, rounded half up
    private static int computeEarnedRunAverage(int numerator, int denominator)
    {
        int result = 0;
        if (denominator != 0)
        {
            // Example: 1/7 gives 27000/7 = 3857, which ends in 7, so 385 + 1 = 386.
            if (27000 * numerator / denominator % 10 >= 5)
                result = 2700 * numerator / denominator + 1;
            else
                result = 2700 * numerator / denominator;
        }

        return result;
    }

    private void drawEarnedRunAverage(int x, int y, int value, int font, int anchor)
    {
        int divisor = 10;
        int decimals;
        // value is in hundredths, and extra digits are cut, not rounded. 1234 shows "12.3", 567
        // shows "5.67", and 12345 shows "123".
        if (value >= 10000)
            decimals = 0;
        else if (value >= 1000)
            decimals = 1;
        else
            decimals = 2;

        if (font < 0)
        {
            this.textBuffer.setLength(0);
            this.textBuffer.append(value / 100);
            if (decimals > 0)
            {
                this.textBuffer.append(".");

                for (int i = 0; i < decimals; ++i)
                {
                    this.textBuffer.append(value / divisor % 10);
                    divisor /= 10;
                }
            }

            GameText.drawTextAt(this.textBuffer.toString(), x, y, anchor);
        }
        else
        {
            short digitWidth = Screen.numberSprite.widths[font];
            short digitHeight = Screen.numberSprite.heights[font];
            // Shifts right by one digit cell plus a 1-pixel gap for each decimal not shown.
            x += (3 - decimals - 1) * digitWidth + (3 - decimals - 1) * 1;
            drawDigits(x, y, 1, value / 100, -1, font);
            x += digitWidth + 1;
            if (decimals > 0)
            {
                UiRenderer.fillRectColor(x, y + digitHeight - 1, 1, 1, 14417919);
                x += 2;

                for (int i = 0; i < decimals; ++i)
                {
                    drawDigits(x + digitWidth * i + 1 * i, y, 1, value / divisor % 10, 1, font);
                    divisor /= 10;
                }
            }
        }
    }

    private void drawBattingAverage(int x, int y, int value, int font, int anchor)
    {
        int divisor = 100;
        if (font < 0)
        {
            this.textBuffer.setLength(0);
            // value is in thousandths, so 250 shows ".250". Anything from 1000 up shows "1.00".
            if (value < 1000)
            {
                this.textBuffer.append(".");

                for (int i = 0; i < 3; ++i)
                {
                    this.textBuffer.append(value / divisor % 10);
                    divisor /= 10;
                }
            }
            else
            {
                this.textBuffer.append("1.00");
            }

            GameText.drawTextAt(this.textBuffer.toString(), x, y, anchor);
        }
    }

    private void drawPitcher()
    {
        if (this.specialPitcher)
        {
            // The flash frame is drawn first so the current frame lies on top. -1 means none.
            if (this.trailFrame != -1)
            {
                SpriteLoader.drawFrameParts(this.specialPitcherSprite, this.pitcherX, this.pitcherY, this.trailFrame);
            }

            SpriteLoader.drawFrameParts(this.specialPitcherSprite, this.pitcherX, this.pitcherY, this.pitcherFrame);
        }
        else
        {
            SpriteLoader.drawFrameParts(this.pitcherImage, this.pitcherX, this.pitcherY, this.pitcherFrame);

            if (GameStore.careerPlayerCreated[0])
            {
                this.drawPitcherItems(this.pitcherX, this.pitcherY, this.pitcherFrame, this.pitcherIsCareerPlayer);
            }
        }

        if (this.screenState == 62 && GameStore.pitchCounts[GameStore.fieldingSideIndex] > this.tiringPitchCount)
        {
            // Alternates frames 7 and 8, each held for two frames.
            SpriteLoader.drawFrameParts(this.effectSprite, this.pitcherX, this.pitcherY, 7 + (BaseScreen.timer % 4 < 2 ? 1 : 0));
        }

        // Frame 9 shows only on the last frame of the animation.
        if (this.strayPitch && this.pitcherFrame == this.pitcherFirstFrame + this.pitcherFrameCount - 1)
        {
            SpriteLoader.drawFrameParts(this.effectSprite, this.pitcherX, this.pitcherY, 9);
        }
    }

    private void drawPitcherItems(int x, int y, int slot, boolean visible)
    {
        if (visible)
        {
            if (GameStore.equippedItems[0][0] != -1)
                drawPitcherItem1(x, y, slot);
            if (GameStore.equippedItems[0][1] != -1)
                drawPitcherItem2(x, y, slot);
            if (GameStore.equippedItems[0][2] != -1)
                drawPitcherItem3(x, y, slot);
        }
    }

    private void drawBatterFigure(int x, int y, int slot, int withMarkers)
    {
        SpriteLoader.drawFrameParts(this.batterSprite, x, y, slot);
        // 0 draws the figure without markers. A slot of -1 has no marker.
        if (withMarkers == 0)
            return;

        if (GameStore.equippedItems[1][0] != -1)
            drawBatterItem1(x, y, slot);
        if (GameStore.equippedItems[1][1] != -1)
            drawBatterItem2(x, y, slot);
        if (GameStore.equippedItems[1][2] != -1)
            drawBatterItem3(x, y, slot);
    }

    private static void drawPitcherItem1(int x, int y, int slot)
    {
        SpriteLoader.drawFrameParts(Screen.itemSprites[0], x, y, slot);
    }

    private static void drawPitcherItem2(int x, int y, int slot)
    {
        SpriteLoader.drawFrameParts(Screen.itemSprites[1], x, y, slot);
    }

    private static void drawPitcherItem3(int x, int y, int slot)
    {
        SpriteLoader.drawFrameParts(Screen.itemSprites[2], x, y, slot);
    }

    private static void drawBatterItem1(int x, int y, int slot)
    {
        SpriteLoader.drawFrameParts(Screen.itemSprites[3], x, y, slot);
    }

    private static void drawBatterItem2(int x, int y, int slot)
    {
        SpriteLoader.drawFrameParts(Screen.itemSprites[4], x, y, slot);
    }

    private static void drawBatterItem3(int x, int y, int slot)
    {
        SpriteLoader.drawFrameParts(Screen.itemSprites[5], x, y, slot);
    }

    private void requestLoad(int screen)
    {
        this.startLoading(screen);
    }

    private void startLoading(int screen)
    {
        // showingDialog must be set first, since setLoadProgress ignores calls while not loading.
        BaseScreen.showingDialog = true;
        BaseScreen.loadingPercent = 0;
        switch (screen)
        {
            // Falls through, so every screen repaints and resets the bar.
            case 0:
                BaseScreen.dialogText = "LOADING";
            default:
                this.canvas.updateScreen();
                setLoadProgress(BaseScreen.loadingPercent);
        }
    }

    private void stopLoading()
    {
        BaseScreen.showingDialog = false;
    }

    private static void setLoadProgress(int percent)
    {
        if (BaseScreen.showingDialog)
        {
            BaseScreen.loadingPercent = percent;
            // The bar is 114 pixels at 100%, so 50 gives 57.
            BaseScreen.dialogOffset = 114 * percent / 100;
        }
    }

    final void init()
    {
        // Lays out the screen before screenState is overwritten.
        this.initLayout();
        this.screenState = GameStore.handOverState;
        if (GameStore.autoPlay)
        {
            this.nextState = this.chooseGameMode(GameStore.handOverParam);
            // Cleared so the mode is chosen only once per request.
            GameStore.autoPlay = false;
        }
        else
        {
            this.nextState = GameStore.handOverParam;
        }
    }

    final void release()
    {
        // Sounds are stopped before their sprites and data are released; the effect players that
        // initLayout preloaded are closed, since the next entry preloads new ones.
        SoundManager.stopPlayback();
        SoundManager.releaseSounds();
        this.unloadGameSprites();
        this.unloadPlayerSprites();
        this.unloadPatternData();
        this.unloadResultSprites();
    }

    final void runTask()
    {
        switch (this.screenState)
        {
            case 60:
                // A fresh entry loads everything, unless gameMode is 2.
                if (this.previousState == 0 || this.previousState == 11 || this.previousState == 83)
                {
                    if (GameStore.matchMode != 2)
                    {
                        this.nextHalfInning();
                        setLoadProgress(10);
                        this.loadGameSprites();
                        setLoadProgress(20);
                        this.loadPatternData();
                        setLoadProgress(30);
                        this.loadPlayerSprites();
                    }
                }
                else
                {
                    setLoadProgress(10);
                    // A decisive pitch ends the side. Otherwise three outs move to the next half
                    // inning.
                    if (this.isGameDecided(GameStore.outCount))
                    {
                        GameStore.modeCompleted[GameStore.matchMode] = true;
                    }
                    else if (GameStore.outCount >= 3)
                    {
                        this.nextHalfInning();
                    }

                    setLoadProgress(30);
                    // Player sprites are reloaded only if the side is still playing.
                    if (GameStore.matchMode != 2 && !GameStore.modeCompleted[GameStore.matchMode])
                    {
                        this.unloadPlayerSprites();
                        this.loadPlayerSprites();
                    }
                }

                setLoadProgress(90);
                setLoadProgress(100);
                this.stopLoading();
                return;
            case 83:
                GameStore.teamIds[0] = GameStore.careerTeam[GameStore.careerSlot];
                // Offset is seed % 7 + 1, so 1 to 7, and modulo 8 the opponent never equals the
                // home team. Example: home 6, seed 9 gives (6 + 3) % 8 = 1. Assumes a non-negative
                // seed.
                GameStore.teamIds[1] = (GameStore.careerTeam[GameStore.careerSlot] + GameStore.careerSeasonGames[GameStore.careerSlot] % 7 + 1) % 8;
                GameStore.firstBattingSide = GameStore.careerSeasonGames[GameStore.careerSlot] % 2;
                GameStore.stadiumType = GameStore.careerSeasonGames[GameStore.careerSlot] % 4;
                // Inning state is reset before the half inning advances, and both happen before
                // the sprite loads.
                this.resetMatchState();
                this.nextHalfInning();
                setLoadProgress(10);
                this.loadGameSprites();
                setLoadProgress(20);
                this.loadPatternData();
                setLoadProgress(30);
                this.loadPlayerSprites();
                setLoadProgress(90);
                this.bannerImage = MathUtil.loadImage("vs");
                // Collects right after the big loads and before the turn is prepared.
                System.gc();
                setLoadProgress(95);
                this.announceBatter = true;
                // Needs the sprites and half-inning state set above.
                this.loadPlayerRecord(this.batterPlayerId(GameStore.battingSideIndex, GameStore.battingOrder[GameStore.battingSideIndex], GameStore.matchMode == 1, true));
                this.loadCurrentPitcher();
                setLoadProgress(100);
                this.stopLoading();
                break;
            case 84:
                // The saved runner rows are packed from row 0; count them back.
                for (GameStore.runnerCount = 0; GameStore.runnerCount < 3 && GameStore.runners[GameStore.runnerCount][2] > 0; GameStore.runnerCount++) {
                }
                setLoadProgress(10);
                this.loadGameSprites();
                setLoadProgress(20);
                this.loadPatternData();
                setLoadProgress(30);
                this.loadPlayerSprites();
                setLoadProgress(90);
                this.announceBatter = true;
                this.loadCurrentBatter();
                setLoadProgress(95);
                this.loadCurrentPitcher();
                setLoadProgress(100);
                this.stopLoading();
            // Case 84 also ends here.
            default:
                return;
        }
    }

    private static void playSound(int id, boolean loop)
    {
        SoundManager.playSound(id, loop);
    }


}
