public final class GameScreen extends BaseCanvas {
    public int selectedItem;
    public int itemCount;
    public int current;
    public int previous;
    /**
     * -1 means no transition is pending.
     */
    public int next = -1;
    boolean loaded;
    public int frameIndex;
    public int scrollY;
    public int tickCount;
    public int cursorPos;
    public int cursorMax;
    public StringBuffer textBuffer;
    public boolean suspended;
    public boolean musicMuted;
    public int messageTimer;
    public int[] options;
    public int[][] flashPoints;
    public int playType;
    public int pendingRuns;
    public int scoreDisplayTimer;
    public int flashTick;
    public int messageIndex;
    public int hudMode;
    public int hudValue;
    public boolean advanceBatter;
    public boolean replayMode;
    public boolean introduceBatter;
    public boolean skipIntroduction;
    public int victoryType;
    public int[] choiceList;
    public int choiceCursor;
    public int choiceScroll;
    public int choiceCount;
    public boolean pitchChosen;
    public int rosterPage;
    public int rosterCursor;
    public boolean perfectRound;
    public boolean hintShown;
    public int startInning;
    public int runsAllowed;
    public int strikeoutCount;
    public int walksAllowed;
    public int hitsAllowed;
    public int inningBonus;
    public int comboCount;
    public int lastEventType;
    public int[] eventCounts;
    public int[][] ballPath;
    public int[][] flightPath;
    public boolean catcherMissed;
    public boolean droppedThirdStrike;
    public boolean pitchLocked;
    public int pathStart;
    public int pathLength;
    public int pathIndex;
    public int plateIndex;
    public int swingPower;
    public int pitchType;
    public int aimX;
    public int aimY;
    public int aimDx;
    public int aimDy;
    public int batterX;
    public int batterY;
    public int batterFrame;
    public int pitcherFrame;
    public int pitchSpeed;
    public int[] speedTable;
    public int pitcherX;
    public int pitcherY;
    public int swingFrame;
    public int windupFrame;
    public int catcherX;
    public int catcherY;
    public int trailIndex;
    public boolean swinging;
    public boolean swung;
    public boolean bunting;
    public boolean resultDecided;
    public boolean checkSwing;
    public boolean ballInPlay;
    public int batterOffset;
    public int batterBaseX;
    public int batterBaseY;
    public int batterLean;
    public int strikeZoneX;
    public int strikeZoneY;
    public int strikeZoneSize;
    public int aimStartX;
    public int aimStartY;
    public int aimSpeed;
    public int pitchResult;
    public int catchingFielder;
    public int resultTimer;
    public int ballX;
    public int ballY;
    public int ballHeight;
    public int prevBallX;
    public int prevBallY;
    int ballStep;
    int playTicks;
    int landingStep;
    public int groundStep;
    public int lastStep;
    public boolean foulBall;
    public boolean ballLanded;
    public boolean buntFair;
    public boolean foulAfterBounce;
    public boolean bounceAllowed;
    public boolean runnersReturned;
    public boolean useRelay;
    public int relayIndex;
    public int hitPathLength;
    public int fieldTicks;
    public int holdingFielder;
    public int throwFrame;
    public int throwTarget;
    public int messageDelay;
    public int endDelay;
    public int[] relayFielders;
    public boolean ballCaught;
    public boolean ballHeld;
    public boolean ballGrounded;
    public boolean ballTouched;
    public boolean catchPending;
    public boolean playOver;
    public int[][] fielderPositions;
    public boolean teamChange;
    public boolean leftHanded;
    public int batterId;
    public boolean reliefNeeded;
    public int fatigueLimit;
    public int[] settings;

    private void update() {
        // A next set during one tick is applied at the start of the following tick, so every
        // state's stateTicks == 0 branch runs first.
        if (next != -1) {
            nextTransition();
        }
        if (!suspended) {
            switch (current) {
                case 60:
                    if (BaseCanvas.paused) {
                        return;
                    }
                    if (BaseCanvas.stateTicks == 0) {
                        // The shift binds after the subtraction, so this centres a 330-unit span,
                        // e.g. a width of 240 gives x 45.
                        setCamera(330 - Screen.width >> 1, 0);
                        hintShown = false;
                        introduceBatter = true;
                        if (GameData.gameMode == 0 || GameData.gameMode == 1) {
                            GameData.save(GameData.gameMode == 0 ? 64 : 72, GameData.gameMode);
                        }
                    }
                    if (BaseCanvas.stateTicks == 3 && !GameData.introShown[GameData.gameMode]) {
                        playSound(9, false);
                    }
                    if (GameData.gameMode == 2 && !GameData.introShown[GameData.gameMode] && !hintShown && canShowHint()) {
                        GameData.strikes = 0;
                        hintShown = true;
                    }
                    break;
                case 61:
                    if (BaseCanvas.stateTicks == 0) {
                        resetPlay();
                        if (advanceBatter) {
                            // The batting order wraps after nine, e.g. 8 becomes 0.
                            GameData.battingOrder[GameData.battingTeam] = (GameData.battingOrder[GameData.battingTeam] + 1) % 9;
                            loadBatter();
                        }
                        batterId = batterAt(GameData.battingOrder[GameData.battingTeam]);
                        // Left-handed batters are mirrored across the screen width.
                        batterX = leftHanded ? Screen.width - batterBaseX : batterBaseX;
                        batterY = batterBaseY;
                        setBatterPose(0, batterX);
                        resetPitch();
                        pitcherY = Screen.height - 88;
                        if (!skipIntroduction) {
                            // Sound 8 plays on a team change, or when relief is needed and the
                            // fielding team's pitch count is still 0.
                            if (!teamChange && (!reliefNeeded || GameData.pitchCounts[1 - GameData.battingTeam] != 0)) {
                                if (introduceBatter) {
                                    if (GameData.runnerCount > 1) {
                                        playSound(10, false);
                                    } else {
                                        playSound(6, false);
                                    }
                                }
                            } else {
                                playSound(8, false);
                            }
                        } else {
                            skipIntroduction = false;
                        }
                        hintShown = false;
                        // Modes 0 and 1 map to themselves. Higher modes add subMode, e.g. mode 2
                        // with subMode 1 gives 3.
                        GameData.modeIndex = GameData.gameMode < 2 ? GameData.gameMode : GameData.gameMode + GameData.subMode;
                        if (GameData.gameMode == 0 || GameData.gameMode == 1) {
                            GameData.save(GameData.gameMode == 0 ? 64 : 72, GameData.gameMode);
                        }
                        pitchLocked = false;
                    }
                    // the pitcher slides in from the side opposite the batter
                    if (leftHanded) {
                        // The second roll's bound grows 5 per tick and caps at 100 from tick 20.
                        // The product is taken before dividing by 100, so the integer result keeps
                        // its precision.
                        pitcherX = -71 + (100 - Utilities.roll(80) + Utilities.roll(Math.min(100, 5 * BaseCanvas.stateTicks))) * 71 / 100;
                        break;
                    }
                    pitcherX = Screen.width - (100 - Utilities.roll(80) + Utilities.roll(Math.min(100, 5 * BaseCanvas.stateTicks))) * 71 / 100;
                    break;
                case 62:
                    if (BaseCanvas.stateTicks == 0) {
                        setBatterPose(1, batterX);
                        pitchType = -1;
                        resetPitch();
                        windupFrame = -1;
                        // Coming from state 61 the game was just saved there, so the save is
                        // skipped.
                        if ((GameData.gameMode == 0 || GameData.gameMode == 1) && previous != 61) {
                            GameData.save(GameData.gameMode == 0 ? 64 : 72, GameData.gameMode);
                        }
                    } else if (BaseCanvas.stateTicks == 2 && !pitchChosen) {
                        choosePitch();
                    }
                    // Only the playerPitching path leaves state 62 by itself, at tick 4.
                    if (GameData.playerPitching && BaseCanvas.stateTicks == 4) {
                        next = 63;
                    }
                    // windupFrame is set to -1 on tick 0 so this increment makes it 0 on that same
                    // tick.
                    windupFrame++;
                    break;
                case 63:
                    if (BaseCanvas.stateTicks == 0) {
                        aimDy = 0;
                        aimDx = 0;
                        aimX = aimStartX;
                        aimY = aimStartY;
                        pathIndex++;
                    }
                    if (GameData.playerPitching) {
                        // While playerPitching, the aim is never moved here and the pitch is
                        // released automatically at tick 4.
                        if (BaseCanvas.stateTicks == 4) {
                            releasePitch();
                            next = 64;
                        }
                        break;
                    }
                    // the aim cursor only moves while it stays near the strike zone
                    if (aimDx == 0 && aimDy == 0 || !Utilities.pointInRect(aimX + aimDx, aimY + aimDy, strikeZoneX - 7, strikeZoneY - 7, strikeZoneSize + 15, strikeZoneSize + 15)) {
                        break;
                    }
                    aimX += aimDx;
                    aimY += aimDy;
                    break;
                case 64:
                    if (BaseCanvas.stateTicks == 0) {
                        pitchChosen = false;
                        launchPitch();
                        // Forcing stateTicks to 1 here means the first tick of this state already
                        // uses 1 in the trail formula below, and the end-of-tick increment makes
                        // the next tick 2, so the value 1 is never seen on a tick of its own.
                        BaseCanvas.stateTicks = 1;
                    }
                    // Pitch types 9 and up hold pathIndex still for the settings delay of the
                    // pitching team's pitcher, drawing a trail meanwhile. They also use up one
                    // special pitch in state 65.
                    if (pitchType >= 9) {
                        if (BaseCanvas.stateTicks < settings[226 + GameData.pitcherInfo[GameData.pitchingTeam][0]]) {
                            trailIndex = pathLength + 1 + BaseCanvas.stateTicks;
                        } else {
                            trailIndex = -1;
                            pathIndex++;
                        }
                    } else {
                        pathIndex++;
                    }
                    // Equality is enough because pathIndex rises by at most 1 per tick here, so
                    // state 65 starts with three path points left.
                    if (pathIndex == pathStart + pathLength - 3) {
                        next = 65;
                    }
                    break;
                case 65:
                    if (BaseCanvas.stateTicks == 0) {
                        if (!GameData.playerPitching) {
                            decideSwing();
                        }
                        // Each pitch is counted once, on entry to state 65, and state 66 compares
                        // this count with fatigueLimit.
                        GameData.pitchCounts[GameData.pitchingTeam]++;
                        if (pitchType >= 9) {
                            GameData.specialPitchesLeft[GameData.pitchingTeam]--;
                        }
                    }
                    // Ticks 0 and 1 step the path, tick 3 sets the batter's pose unless it is
                    // already pose 2 or a swing is under way, and tick 4 jumps pathIndex to the
                    // end of the path.
                    if (BaseCanvas.stateTicks < 2) {
                        pathIndex++;
                    } else if (BaseCanvas.stateTicks == 3) {
                        if (batterFrame % 8 != 2 && !swinging) {
                            setBatterPose(2, batterX);
                        }
                    } else if (BaseCanvas.stateTicks == 4) {
                        pathIndex = pathStart + pathLength;
                    }
                    // The computer's swing starts on the tick that equals swingFrame as set by
                    // decideSwing.
                    if (!GameData.playerPitching && BaseCanvas.stateTicks == swingFrame) {
                        swinging = true;
                    }
                    // The transition takes effect on the next tick, so ballPath is read up to
                    // index plateIndex and must hold at least plateIndex + 1 rows.
                    if (BaseCanvas.stateTicks >= plateIndex) {
                        next = 66;
                    }
                    ballX = ballPath[BaseCanvas.stateTicks][0];
                    ballY = ballPath[BaseCanvas.stateTicks][1];
                    ballHeight = ballPath[BaseCanvas.stateTicks][2];
                    break;
                case 66:
                    if (BaseCanvas.stateTicks == 0) {
                        // The ball's apparent height is its y minus its path height at plateIndex.
                        // Only a pitch that is not swung at and lies outside the strike zone can
                        // be 58 or 60; everything else starts as 57.
                        if (!swinging && !swung && !Utilities.pointInRect(ballPath[plateIndex][0], ballPath[plateIndex][1] - ballPath[plateIndex][2], strikeZoneX, strikeZoneY, strikeZoneSize, strikeZoneSize)) {
                            // An outside pitch within 12 units of batterX horizontally ends the
                            // at-bat at once with the count cleared. Farther away it is an
                            // ordinary 58.
                            if (Math.abs(batterX - ballPath[plateIndex][0]) <= 12) {
                                pitchResult = 60;
                                GameData.balls = 0;
                                GameData.strikes = 0;
                                playSound(33, false);
                                resultDecided = true;
                            } else {
                                pitchResult = 58;
                            }
                        } else {
                            pitchResult = 57;
                        }
                        // There is a 1-in-100 chance per pitch, and only with fewer than three
                        // balls, that the catcher misses. A missed strike becomes a dropped third
                        // strike only at two strikes and when there are two outs or runners[0][2]
                        // is not 1.
                        if (GameData.balls < 3 && Utilities.random(100) < 1) {
                            catcherMissed = true;
                            if (pitchResult == 57 && GameData.strikes == 2 && (GameData.outs == 2 || GameData.runners[0][2] != 1)) {
                                droppedThirdStrike = true;
                            }
                        }
                        if (pitchType == 10) {
                            pitchSpeed = 170 + Utilities.randomInt() % 4;
                        } else {
                            // Speed drops 6 for each step of plateIndex past 6, e.g. plateIndex 6
                            // gives 150 and plateIndex 10 gives 126, each plus a remainder mod 5.
                            // Pitches at or past fatigueLimit lose another 8.
                            pitchSpeed = 150 - (plateIndex - 6) * 6 + Utilities.randomInt() % 5;
                        }
                        if (GameData.pitchCounts[GameData.pitchingTeam] >= fatigueLimit) {
                            pitchSpeed -= 8;
                        }
                        // Tick 0 only records where the ball crossed. The verdict waits for tick 1
                        // so that a swing active during tick 0 has already set swung in the swing
                        // block after the switch.
                        break;
                    }
                    if (BaseCanvas.stateTicks == 1) {
                        // This branch is for no swing and not a strike. Result 60 was already
                        // settled on tick 0, so it falls through unchanged.
                        if (!swung && pitchResult != 57) {
                            if (pitchResult != 60) {
                                playSound(16, false);
                                if (isBallFour()) {
                                    pitchResult = 59;
                                    GameData.balls = 0;
                                    GameData.strikes = 0;
                                    resultDecided = true;
                                    break;
                                }
                                // A missed ball goes live in state 72 as playType 1 instead of
                                // ending the pitch.
                                if (catcherMissed) {
                                    pitchResult = 58;
                                    playType = 1;
                                    next = 72;
                                    break;
                                }
                                pitchResult = 58;
                                resultDecided = true;
                            }
                            break;
                        }
                        // Any swing or called strike ends up here. A missed catch turns it into a
                        // live play unless it completes a strikeout without the
                        // dropped-third-strike rule.
                        if (catcherMissed) {
                            if (droppedThirdStrike) {
                                pitchResult = 57;
                                playType = 1;
                                next = 72;
                                break;
                            }
                            if (isStrikeOut()) {
                                if (GameData.gameMode == 2 && GameData.subMode == 0) {
                                    strikeoutCount++;
                                }
                                if (isInningOver()) {}
                                playSound(23, false);
                                GameData.balls = 0;
                                GameData.strikes = 0;
                                pitchResult = 62;
                                break;
                            }
                            pitchResult = 57;
                            playType = 1;
                            next = 72;
                            break;
                        }
                        if (isStrikeOut()) {
                            if (GameData.gameMode == 2 && GameData.subMode == 0) {
                                strikeoutCount++;
                            }
                            if (isInningOver()) {}
                            playSound(23, false);
                            GameData.balls = 0;
                            GameData.strikes = 0;
                            pitchResult = 62;
                            resultDecided = true;
                            break;
                        }
                        playSound(29, false);
                        pitchResult = 57;
                        resultDecided = true;
                        break;
                    }
                    if (BaseCanvas.stateTicks == 3) {
                        // At tick 3 a pitch that did not end the at-bat hands over to a playType 4
                        // play if any of the four runner rows has a non-zero [3] entry and fewer
                        // than three outs are recorded.
                        if (GameData.runners[0][3] + GameData.runners[1][3] + GameData.runners[2][3] + GameData.runners[3][3] != 0 && GameData.outs < 3 && pitchResult != 59 && pitchResult != 60) {
                            playType = 4;
                            next = 72;
                        }
                        break;
                    }
                    // From tick 6 the pitch result picks the next state: 62 means a strikeout, 59
                    // and 60 send the batter on as playType 2, and any other result returns to 62
                    // for the next pitch to the same batter.
                    if (BaseCanvas.stateTicks > 5) {
                        if (pitchResult == 62) {
                            if (GameData.gameMode == 1) {
                                if (GameData.playerPitching) {
                                    int batter = batterAt(GameData.battingOrder[0]);
                                    setStat(1, batter, 6, getStat(1, batter, 6) + 1);
                                } else {
                                    setStat(0, GameData.teams[0], 3, getStat(0, GameData.teams[0], 3) + 1);
                                }
                            } else if (GameData.gameMode == 2) {
                                if (GameData.subMode == 0) {
                                    GameData.challengeStrikeouts++;
                                } else {
                                    GameData.trialStrikeouts++;
                                }
                            }
                            advanceBatter = true;
                            if (GameData.outs >= 3) {
                                next = 60;
                                break;
                            }
                            // In mode 2, subMode 1, every strikeout returns to state 60 even with
                            // outs remaining.
                            if (GameData.gameMode == 2 && GameData.subMode == 1) {
                                next = 60;
                                break;
                            }
                            advanceBatter = true;
                            next = 67;
                            break;
                        }
                        if (pitchResult != 59 && pitchResult != 60) {
                            next = 62;
                            break;
                        }
                        if (GameData.gameMode == 2 && GameData.subMode == 0) {
                            walksAllowed++;
                        }
                        // playType 2 never runs checkOut in state 72, so no out can be recorded on
                        // this play.
                        playType = 2;
                        next = 72;
                    }
                    break;
                case 67:
                    if (BaseCanvas.stateTicks == 0) {
                        // The announcement runs on tick 0, and state 61 follows from tick 3.
                        announcePitcher(currentPitcherSlot());
                        break;
                    }
                    if (BaseCanvas.stateTicks > 2) {
                        next = 61;
                    }
                    break;
                case 68:
                    if (BaseCanvas.stateTicks == 0) {
                        announcePinchHitter(currentBatterSlot());
                        break;
                    }
                    if (BaseCanvas.stateTicks > 2) {
                        next = 61;
                    }
                    break;
                case 69:
                    if (BaseCanvas.stateTicks == 0) {
                        choiceCount = 0;
                        choiceScroll = 0;
                        choiceCursor = 0;
                        if (GameData.playerPitching) {
                            // pitcherSlots packs one 4-bit field per slot, with slots 0 to 4 in
                            // bits 0 to 19, and a zero field marks a free slot. benchSlots uses
                            // one bit per slot. choiceList must hold at least 8 entries.
                            for (int slot = 0; slot < 5; slot++) {
                                if ((GameData.pitcherSlots[0] >> slot * 4 & 0xf) == 0) {
                                    choiceList[choiceCount++] = slot;
                                }
                            }
                        } else {
                            for (int slot = 0; slot < 8; slot++) {
                                if ((GameData.benchSlots[0] >> slot & 1) == 0) {
                                    choiceList[choiceCount++] = slot;
                                }
                            }
                        }
                        playSound(32, false);
                    }
                    break;
                case 70:
                    if (BaseCanvas.stateTicks == 0) {
                        playSound(32, false);
                        int choice = 0;
                        if (GameData.playerPitching) {
                            int slot;
                            // A value below 128 has bit 7 clear, so slot 7 is taken. Otherwise the
                            // retry loop can finish only if one of bits 0 to 6 is clear.
                            if (GameData.benchSlots[1] < 128) {
                                slot = 7;
                            } else {
                                do {
                                    slot = Utilities.random(7);
                                } while ((GameData.benchSlots[1] >> slot & 1) == 1);
                            }
                            changeBatter(1, slot);
                            next = 68;
                        } else {
                            int slot;
                            // The 4-bit field of slot 4 is checked first. If it is non-zero, a
                            // slot from 0 to 3 is drawn at random.
                            if ((GameData.pitcherSlots[1] >> 16 & 0xf) == 0) {
                                slot = 4;
                            } else {
                                do {
                                    slot = Utilities.random(4);
                                } while ((GameData.pitcherSlots[1] >> slot * 4 & 0xff) > 0);
                            }
                            changePitcher(1, slot);
                            next = 67;
                        }
                        pitchChosen = true;
                    }
                    break;
                case 71:
                    if (BaseCanvas.stateTicks == 0) {
                        startHitFlight();
                        if (bunting) {
                            playSound(17, false);
                        } else {
                            playSound(22, false);
                        }
                    } else if (BaseCanvas.stateTicks == hitPathLength - 2) {
                        next = 72;
                    }
                    ballX = flightPath[BaseCanvas.stateTicks + 1][0];
                    ballY = flightPath[BaseCanvas.stateTicks + 1][1];
                    ballHeight = flightPath[BaseCanvas.stateTicks + 1][2];
                    break;
                case 72:
                    {
                        if (BaseCanvas.stateTicks == 0) {
                            startPlay(playType);
                        } else {
                            ballStep++;
                            playTicks++;
                            fieldTicks++;
                        }
                        // throwFrame counts 0 to 3. Any other value, including reaching 3, clears
                        // both it and throwTarget.
                        if (throwFrame >= 0 && throwFrame < 3) {
                            throwFrame++;
                        } else {
                            throwFrame = -1;
                            throwTarget = -1;
                        }
                        prevBallX = ballX;
                        prevBallY = ballY;
                        // A held ball follows its fielder at a fixed height of 6.
                        if (ballHeld) {
                            ballX = fielderPositions[holdingFielder][0];
                            ballY = fielderPositions[holdingFielder][1];
                            ballHeight = 6;
                        } else {
                            // The path index is clamped to lastStep, so ballStep may run past the
                            // end of ballPath and the ball rests on its last point.
                            ballX = ballPath[Math.min(ballStep, lastStep)][0];
                            ballY = ballPath[Math.min(ballStep, lastStep)][1];
                            ballHeight = ballPath[Math.min(ballStep, lastStep)][2];
                        }
                        // A catchPending raised during one tick lasts only until this point of the
                        // next tick.
                        if (catchPending) {
                            catchPending = false;
                        }
                        for (int runner = 0; runner < GameData.runnerCount; runner++) {
                            updateRunner(runner);
                        }
                        updateFielders(ballStep);
                        // Foul status is tested only on the exact tick ballStep equals
                        // landingStep. A ball that is already on the ground there counts as
                        // foulAfterBounce, with no event count and no flashes.
                        if (!ballCaught && landingStep != -1 && ballStep == landingStep && !foulBall && !isFair(ballX, ballY)) {
                            if (ballGrounded) {
                                foulAfterBounce = true;
                            } else {
                                foulBall = true;
                                eventCounts[3]++;
                                lastEventType = 3;
                                flashTick = -1;
                                playSound(2, false);
                            }
                        }
                        // flashTick starts at -1 on a foul, so the first tick refreshes points 0
                        // and 1. After that, even and odd ticks alternate between the two pairs.
                        if (foulBall) {
                            flashTick++;
                            if (flashTick % 2 == 0) {
                                flashPoints[0][0] = Utilities.random(Screen.width);
                                flashPoints[0][1] = Utilities.randomBetween(14, 73);
                                flashPoints[1][0] = Utilities.random(Screen.width);
                                flashPoints[1][1] = Utilities.randomBetween(14, 73);
                            } else {
                                flashPoints[2][0] = Utilities.random(Screen.width);
                                flashPoints[2][1] = Utilities.randomBetween(14, 73);
                                flashPoints[3][0] = Utilities.random(Screen.width);
                                flashPoints[3][1] = Utilities.randomBetween(14, 73);
                            }
                        }
                        // Grounding is latched once per play and is never taken on step 0. It also
                        // resets every runner's [7] entry to -1.
                        if (!ballGrounded && !ballCaught && (ballHeight == 0 || groundStep != -1 && ballStep >= groundStep) && ballStep != 0) {
                            for (int runner = 0; runner < GameData.runnerCount; runner++) {
                                GameData.runners[runner][7] = -1;
                            }
                            ballGrounded = true;
                            if (isFair(ballX, ballY) && !catcherMissed && !foulBall && (!ballTouched || bounceAllowed)) {
                                // A fair bunt with two strikes sets buntFair without the landing
                                // sound. buntFair also stops the out below from setting
                                // catchingFielder and pitchResult.
                                if (bunting && GameData.strikes == 2) {
                                    buntFair = true;
                                    ballLanded = true;
                                } else {
                                    ballLanded = true;
                                    playSound(19, false);
                                }
                            }
                        }
                        // The out is credited to the next relay fielder once, if a relay is set,
                        // and otherwise to the fielder holding the ball. A two-strike fair bunt
                        // still counts the out but sets no catcher or result.
                        if (playType != 2 && checkOut()) {
                            playSound(23, false);
                            if (!buntFair) {
                                if (useRelay) {
                                    catchingFielder = relayFielders[relayIndex];
                                    useRelay = false;
                                } else {
                                    catchingFielder = holdingFielder;
                                }
                                resultTimer = 10;
                                pitchResult = 62;
                            }
                            if (isInningOver()) {
                                // If the inning is over, the state is left at once without waiting
                                // for the play to settle.
                                next = stateAfterPlay();
                            }
                        }
                        trackBall(ballX, ballY);
                        // Runs are added to the score only while pendingRuns is positive and
                        // either the ball went foul or fewer than three outs are recorded and the
                        // runners[0] condition allows it; otherwise they stay pending for a later
                        // tick.
                        if (pendingRuns > 0 && (foulBall || GameData.outs != 3 && ((GameData.runners[0][8] & 1) != 1 || GameData.runners[0][2] != 0))) {
                            // Innings 1 to 9 map to rows 0 to 8, and every extra inning adds into
                            // row 8, e.g. inning 7 uses row 6 and inning 12 uses row 8.
                            GameData.inningScores[GameData.inning < 10 ? (GameData.inning - 1) % 9 : 8][GameData.battingTeam] += pendingRuns;
                            GameData.scores[GameData.battingTeam] += pendingRuns;
                            scoreDisplayTimer = 7;
                            pendingRuns = 0;
                            playSound(34, false);
                        }
                        // the play ends once every runner has stopped and the fielder holds the ball
                        int settled = 1;
                        for (int runner = 0; runner < GameData.runnerCount; runner++) {
                            if (GameData.runners[runner][3] != 0) {
                                settled = 0;
                                break;
                            }
                        }
                        if (!ballCaught || !ballHeld) {
                            settled = 0;
                        }
                        // A foul overrides the settle check once no runners are on or they have
                        // returned, and so does a foul after a bounce once no runner's [3] entry
                        // is non-zero.
                        if (foulBall && (GameData.runnerCount == 0 || runnersReturned) || foulAfterBounce && GameData.runners[0][3] + GameData.runners[1][3] + GameData.runners[2][3] + GameData.runners[3][3] == 0) {
                            settled = 1;
                        }
                        // While anything is still moving, endDelay is held at -1, unless the ball
                        // has landed fair or a fair bunt is set. From -1 it takes 11 settled ticks
                        // to reach 10 and end the play.
                        if (settled == 0 && !ballLanded && !buntFair) {
                            endDelay = -1;
                        } else {
                            endDelay++;
                            if (endDelay == 10) {
                                playOver = true;
                                next = stateAfterPlay();
                            }
                        }
                        updateCamera();
                        break;
                    }
                case 80:
                    if (BaseCanvas.stateTicks == 0) {
                        boolean won = playerWon(GameData.gameMode);
                        if (GameData.gameMode == 0) {
                            GameData.save(64, 0);
                        } else if (GameData.gameMode == 1) {
                            if (won) {
                                setStat(0, GameData.winningTeam, 0, getStat(0, GameData.winningTeam, 0) + 1);
                                // requiredOuts of -1 disables this stat. Otherwise outs are
                                // counted as 3 per inning minus missingOuts, e.g. inning 9 with 1
                                // missing out gives 26.
                                if (GameData.winningTeam != GameData.teams[0] && GameData.requiredOuts != -1 && 3 * GameData.inning - GameData.missingOuts >= GameData.requiredOuts) {
                                    setStat(0, GameData.teams[0], 2, getStat(0, GameData.teams[0], 2) + 1);
                                }
                            } else {
                                setStat(0, GameData.losingTeam, 1, getStat(0, GameData.losingTeam, 1) + 1);
                            }
                            // savedRecords must be at least as long as workingRecords.
                            for (int idx = 0; idx < GameData.workingRecords.length; idx++) {
                                GameData.savedRecords[idx] = GameData.workingRecords[idx];
                            }
                            // League points by level are 13 at level 5, 6 or 5 at level 4
                            // depending only on victoryType, 4 or 2 at level 3, and 3 or 1 at
                            // levels 1 and 2. Other levels give 3 or 2 for a win depending on
                            // bonusMode, and 1 for a loss.
                            if (GameData.leagueLevel == 5) {
                                GameData.leaguePoints += 13;
                            } else if (GameData.leagueLevel == 4) {
                                if (victoryType == 3) {
                                    GameData.leaguePoints += 6;
                                } else {
                                    GameData.leaguePoints += 5;
                                }
                            } else if (GameData.leagueLevel == 3) {
                                if (won) {
                                    GameData.leaguePoints += 4;
                                } else {
                                    GameData.leaguePoints += 2;
                                }
                            } else if (GameData.leagueLevel != 1 && GameData.leagueLevel != 2) {
                                if (won) {
                                    GameData.leaguePoints += GameData.bonusMode ? 3 : 2;
                                } else {
                                    GameData.leaguePoints++;
                                }
                            } else if (won) {
                                GameData.leaguePoints += 3;
                            } else {
                                GameData.leaguePoints++;
                            }
                            if (won) {
                                // Morale moves by 20 in bonusMode and by 10 otherwise, clamped to
                                // 0 to 100.
                                GameData.morale = Math.min(100, GameData.morale + (GameData.bonusMode ? 20 : 10));
                            } else {
                                GameData.morale = Math.max(0, GameData.morale - (GameData.bonusMode ? 20 : 10));
                            }
                            GameData.gameInProgress = false;
                            if (GameData.unlockPending) {
                                GameData.unlocked = true;
                                GameData.unlockPending = false;
                            }
                            GameData.save(74, 1);
                        } else if (GameData.gameMode == 2) {
                            if (GameData.subMode == 0) {
                                if (GameData.challengeType == 0) {
                                    if (won) {
                                        // This runs only when subMode is 0, so it always reads
                                        // challengeTeams[0].
                                        if (GameData.winningTeam == GameData.challengeTeams[GameData.subMode]) {
                                            GameData.challengeWins++;
                                        }
                                    } else if (GameData.losingTeam == GameData.challengeTeams[GameData.subMode]) {
                                        GameData.challengeLosses++;
                                    }
                                } else if (won) {
                                    if (GameData.winningTeam == GameData.challengeTeams[GameData.subMode]) {
                                        GameData.challengeWins++;
                                    } else {
                                        GameData.challengeUpsets++;
                                    }
                                } else if (GameData.losingTeam == GameData.challengeTeams[GameData.subMode]) {
                                    GameData.challengeLosses++;
                                }
                            }
                            // A tie lowers the rating, because only scores[0] > scores[1] counts
                            // here.
                            if (GameData.scores[0] > GameData.scores[1]) {
                                GameData.challengeRatings[GameData.subMode] = Math.min(GameData.challengeRatings[GameData.subMode] + 5, 100);
                            } else {
                                GameData.challengeRatings[GameData.subMode] = Math.max(GameData.challengeRatings[GameData.subMode] - 5, 0);
                            }
                            GameData.challengeActive[GameData.subMode] = false;
                            if (GameData.subMode == 0) {
                                if (GameData.challengeType != 0) {
                                    // This needs three strikeouts per inning played since
                                    // startInning, e.g. innings 7 to 9 need 9.
                                    if (strikeoutCount >= (GameData.inning + 1 - startInning) * 3) {
                                        GameData.reward = 6;
                                    } else if (won) {
                                        if (runsAllowed == 0) {
                                            if (hitsAllowed == 0 && strikeoutCount >= 2) {
                                                GameData.reward = 5;
                                            } else if (hitsAllowed <= 2) {
                                                GameData.reward = 3;
                                            } else {
                                                GameData.reward = 2;
                                            }
                                        } else {
                                            GameData.reward = 1;
                                        }
                                    } else if (runsAllowed <= 1) {
                                        GameData.reward = 0;
                                    } else if (runsAllowed <= 2) {
                                        GameData.reward = -1;
                                    } else {
                                        GameData.reward = -2;
                                    }
                                } else if (GameData.challengeStage > 5 || GameData.teams[0] == GameData.rivalTeam) {
                                    // The checks are tried in order and the first match sets the
                                    // reward, so the stricter rival outcomes must stay first.
                                    if (won && GameData.teams[0] == GameData.rivalTeam && walksAllowed == 0 && eventCounts[0] == 0 && eventCounts[1] == 0 && eventCounts[2] == 0
                                            && eventCounts[3] == 0) {
                                        GameData.reward = 20;
                                    } else if (won && GameData.teams[0] == GameData.rivalTeam && GameData.scores[1] == 0 && strikeoutCount >= 5) {
                                        GameData.reward = 14;
                                    } else if (won && GameData.teams[0] == GameData.rivalTeam) {
                                        GameData.reward = 9;
                                    } else if (won && GameData.winningTeam == GameData.rivalTeam && runsAllowed <= 2) {
                                        GameData.reward = 6;
                                    } else if (GameData.challengeStage > 5 && runsAllowed <= 3 || won && GameData.winningTeam == GameData.rivalTeam) {
                                        GameData.reward = 3;
                                    } else {
                                        GameData.reward = 0;
                                    }
                                } else if (runsAllowed >= 5) {
                                    GameData.reward = -4;
                                } else if (runsAllowed != 4) {
                                    GameData.reward = 0;
                                } else {
                                    GameData.reward = -2;
                                }
                            } else if (eventCounts[0] != 0 && eventCounts[1] != 0 && eventCounts[2] != 0 && eventCounts[3] != 0) {
                                GameData.reward = 6;
                            } else if (perfectRound) {
                                GameData.reward = 5;
                            } else if (GameData.derbyLevel >= 5) {
                                GameData.reward = 3;
                            } else if (GameData.derbyLevel >= 4) {
                                GameData.reward = 2;
                            } else if (GameData.derbyLevel >= 3) {
                                GameData.reward = 1;
                            } else if (GameData.derbyLevel >= 2) {
                                GameData.reward = 0;
                            } else if (GameData.derbyLevel >= 1) {
                                GameData.reward = -1;
                            } else {
                                GameData.reward = -2;
                            }
                            // Challenge points are clamped to 0 to 999.
                            GameData.challengePoints[GameData.subMode] = Math.max(0, GameData.challengePoints[GameData.subMode] + GameData.reward);
                            if (GameData.challengePoints[GameData.subMode] > 999) {
                                GameData.challengePoints[GameData.subMode] = 999;
                            }
                        }
                        // The closing sound follows the score comparison, not the won flag.
                        if (GameData.scores[0] > GameData.scores[1]) {
                            playSound(15, false);
                            break;
                        }
                        playSound(1, false);
                    }
                    break;
                case 81:
                    if (BaseCanvas.stateTicks == 0) {
                        playSound(1, false);
                    }
                    break;
                case 82:
                    if (BaseCanvas.stateTicks == 0) {
                        playSound(15, false);
                    }
                    break;
                case 83:
                    if (BaseCanvas.paused) {
                        return;
                    }
                    if (BaseCanvas.stateTicks == 0) {
                        setCamera(330 - Screen.width >> 1, 0);
                    }
                    break;
                case 84:
                    if (BaseCanvas.paused) {
                        return;
                    }
                    // Unless paused, this goes straight to state 61 on the next tick.
                    next = 61;
                    break;
                case 86:
                    if (BaseCanvas.stateTicks == 0) {}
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
                    if (current == 65 && isBallHit()) {
                        playType = 0;
                        ballInPlay = true;
                        next = 71;
                    }
                } else {
                    if (batterFrame % 8 < 6) {
                        setBatterPose(batterFrame % 8 + 1, batterX);
                        if (batterFrame % 8 == 4 && (current == 65 || current == 66) && isBallHit()) {
                            playType = 0;
                            next = 71;
                            ballInPlay = true;
                        }
                    }
                    // In states 64 and 65 a swing past pose 6 drops back to pose 2 and ends, so
                    // the batter can swing again at the same pitch.
                    if (batterFrame % 8 > 6 && (current == 65 || current == 64)) {
                        setBatterPose(2, batterX);
                        swinging = false;
                    }
                }
            }
            // These timers count down only while not suspended. Paused states that return early
            // skip them too.
            if (resultTimer > 0) {
                resultTimer--;
            }
            if (scoreDisplayTimer > 0) {
                scoreDisplayTimer--;
            }
            if (messageDelay > 0) {
                messageDelay--;
            }
        } else {
            // While suspended, no state logic runs and stateTicks stays frozen.
            System.gc();
        }
        // stateTicks advances only when neither paused nor suspended.
        if (!BaseCanvas.paused && !suspended) {
            BaseCanvas.stateTicks++;
            tickCount++;
        }
    }

    /**
     * onLeave still sees the old current. previous keeps it for state 62's save check. stateTicks
     * is reset before onEnter runs.
     */
    private void nextTransition() {
        onLeave();
        previous = current;
        current = next;
        next = -1;
        BaseCanvas.stateTicks = 0;
        TextDrawer.reset(0);
        onEnter();
    }
}
