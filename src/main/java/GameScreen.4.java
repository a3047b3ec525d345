import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseCanvas {
   public int balls;
   public int score;
   public int screenState;
   boolean started;
   boolean paused;
   public int animFrame4;
   public int originX;
   public int lastAction;
   public int mode;
   public int mode2;
   public int screenState2;
   public int dialogId;
   public StringBuffer textBuffer;
   public boolean finished;
   public boolean hidden;
   public int menuIndex;
   public int[][] grid;
   public int cameraX;
   public int cameraY;
   public int scoreboardTimer;
   public int animStep;
   public int[] freeSlots;
   public int selectedSlot;
   public int firstSlot;
   public int lastVisibleSlot;
   public boolean hasResult;
   public boolean actionEnabled;
   public int currentTile;
   public int itemCount;
   public int currentOffset;
   public int[] slotValues;
   public boolean dialogOpen;
   public int[][] path;
   public int[][] altPath;
   public boolean confirming;
   public boolean doublePlay;
   public int ballTarget;
   public int pathIndex;
   public int animFrame;
   public int action;
   public int markerX;
   public int markerY;
   public int originY;
   public int rootFlag;
   public int cursorX;
   public int cursorY;
   public int animFrame2;
   public int centerY2;
   public int primaryCount;
   public int[] buttonCodes;
   public int boxX;
   public int boxY;
   public int fieldX;
   public int fieldY;
   public boolean escapeIntent;
   public boolean defenseIntent;
   public boolean boxOpen;
   public boolean activeSide;
   public boolean bonusPending;
   public int panelLeft;
   public int panelTop;
   public int targetX;
   public int targetY;
   public int minRange;
   public int groundY;
   public int boxX2;
   public int boxY2;
   public int boxSize;
   public int centerX;
   public int centerY;
   public int flashTimer;
   public int hitPieceIndex;
   public int hintTicks;
   public int ballX;
   public int ballY;
   public int ballHeight;
   public boolean attacked;
   public boolean failed;
   public boolean escaped;
   public boolean defensive;
   public int lastChaser;
   public int flashCooldown;
   public boolean frightened;
   public boolean aggressive;
   public boolean freezeView;
   public boolean aborted;
   public int[][] cells;
   public boolean cannotAct;
   public boolean bonusSide;
   public boolean aimed;
   public int aimX;
   public int aimY;
   public int controlValue;
   public int counterIndex;
   public String nameA;
   public boolean dangerousFlag;
   public boolean hasCursor;
   public int baseline;
   public int armValue;
   public int rangeB;
   public int flagCount;
   public String headerText;
   public Sprite ballSprite;
   public Sprite defenderSprite;
   public Sprite bubbleSprite;
   public Sprite batterSmallSprite;
   public Sprite iconSprite;
   public Sprite defenderSmallSprite;
   public Sprite altMarkerSprite;
   public Sprite fontSprite;
   public Sprite homerunSprite;
   public Sprite effectSprite;
   public Image[] arrowImages;
   public Image[] buttonImages;
   public String[] pauseLabels;
   public String[] gameStrings;
   public final int[][] basePositions;

   public final void render() {
      // The first call only sets started and draws nothing. Drawing begins on the next call.
      if (!this.started) {
         this.started = true;
      } else {
         if (this.paused) {
            // While loading, states 83 and 60 redraw the field instead of the backdrop, so the
            // loading bar sits over the same scene those states use.
            if (this.screenState != 83 && this.screenState != 60) {
               this.drawBackdrop(GameState.backdropId);
            } else {
               this.redrawField(true);
            }

            DrawUtil.fillRect(0, GameCanvas.screenHeight / 2, GameCanvas.screenWidth, 12, 0);
            TextDrawer.setFont(0);
            TextDrawer.drawString("Loading Player", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 2, 1);
            // animFrame4 counts the frames drawn with the loading bar.
            this.animFrame4++;
         }

         // Nothing below is drawn until frameCount passes 0, unless the pause overlay (finished)
         // needs it.
         if (BaseCanvas.frameCount > 0 || this.finished) {
            switch (this.screenState) {
               case 60:
                  // State 60 still waits for frameCount 1 even when finished is set.
                  if (BaseCanvas.frameCount < 1) {
                     return;
                  }

                  this.redrawField(true);
                  ResourceLoader.drawPart(this.fontSprite, this.originX, this.lastAction, 0, 394);
                  ResourceLoader.drawPart(this.fontSprite, this.originX, this.lastAction, 1, 407);
                  TextDrawer.setFont(0);
                  DrawUtil.drawImage(this.arrowImages[GameState.teamSide], this.originX + 34, this.lastAction + 156);
                  DrawUtil.drawImage(this.arrowImages[1 - GameState.teamSide], this.originX + 34, this.lastAction + 166);
                  // hideLineup for the current game mode suppresses the batting-team button, the
                  // inning markers and the upcoming-batter list.
                  if (!GameState.hideLineup[GameState.gameMode]) {
                     DrawUtil.drawImage(this.buttonImages[GameState.battingTeam], this.originX + 35, this.lastAction + 25);
                  }

                  // Up to inning 9 the box score shows innings 1..9. After that the nine-column
                  // window slides so the current inning is the last column. For example, inning 12
                  // gives firstInning 4, so columns show 4..12 and the marker sits at x 45 + 8 *
                  // 10 = 125.
                  int firstInning = GameState.inning < 10 ? 1 : GameState.inning - 8;
                  if (!GameState.hideLineup[GameState.gameMode]) {
                     ResourceLoader.drawIcon(this.fontSprite, 45 + (GameState.inning - firstInning) * 10, 141, 66);
                     DrawUtil.drawFrame(43 + (GameState.inning - firstInning) * 10, 156 + 8 * GameState.halfInning, 11, 9, 16770560);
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

                     if (firstInning + column <= GameState.inning) {
                        // Single-digit scores start at x 47 + 10 * column and two-digit scores 2
                        // px further right. For example, column 3 with score 12 gives 23 + 26 + 30
                        // = 79.
                        this.drawDigitsAtOrigin(
                           23 + (GameState.inningScores[column][GameState.teamSide] < 10 ? 24 : 26) + 10 * column,
                           158,
                           1,
                           GameState.inningScores[column][GameState.teamSide],
                           -1,
                           0
                        );
                        // The second team's row for the current inning stays blank while
                        // halfInning is 0. It appears once the second half has begun.
                        if (firstInning + column != GameState.inning || GameState.halfInning != 0) {
                           this.drawDigitsAtOrigin(
                              23 + (GameState.inningScores[column][1 - GameState.teamSide] < 10 ? 24 : 26) + 10 * column,
                              166,
                              1,
                              GameState.inningScores[column][1 - GameState.teamSide],
                              -1,
                              0
                           );
                        }
                     }
                  }

                  // Totals sit at offset 90, one column past the nine inning columns. A
                  // single-digit total lands at x 137.
                  this.drawDigitsAtOrigin(23 + (GameState.totalScores[GameState.teamSide] < 10 ? 24 : 26) + 90, 158, 1, GameState.totalScores[GameState.teamSide], -1, 0);
                  this.drawDigitsAtOrigin(23 + (GameState.totalScores[1 - GameState.teamSide] < 10 ? 24 : 26) + 90, 166, 1, GameState.totalScores[1 - GameState.teamSide], -1, 0);
                  this.drawClock(this.originX + 75, this.lastAction + 26);
                  if (!GameState.hideLineup[GameState.gameMode]) {
                     for (int row = 0; row < 3; row++) {
                        // The three batters shown wrap around the nine-slot order. For example,
                        // batterIndex 8 lists slots 8, 0 and 1.
                        int order = (GameState.batterIndex[GameState.battingTeam] + row) % 9;
                        int playerId = this.getBatterTile(GameState.battingTeam, order, false, true);
                        int altPlayerId = this.getBatterTile(GameState.battingTeam, order, true, true);
                        String name;
                        int average;
                        // The custom batter is checked first, so it wins over both record lookups.
                        if (playerId == GameState.customPlayerIds[1]) {
                           name = GameState.customPlayerNames[1];
                           average = this.encodeTile(GameState.customHits, GameState.customAtBats);
                        } else if (GameState.gameMode == 1 && altPlayerId < 104) {
                           name = GameCanvas.playerNames[altPlayerId];
                           if (GameState.battingTeam == 0) {
                              // The batting team 0 in mode 1 reads field 10 from the packed store,
                              // indexed by the cycled order slot.
                              average = this.readPackedValue(1, cycleIndex((GameState.batterIndex[GameState.battingTeam] + row) % 9), 10);
                           } else {
                              // four-byte little-endian player record
                              int offset = (altPlayerId - 0) * 4 + 0;
                              // Each batter record is four bytes read little-endian. The & 0xff
                              // masks stop Java's signed bytes from sign-extending into the higher
                              // bytes. Bits 2..10 hold the average (0..511).
                              average = ((GameCanvas.playerData[offset + 3] & 0xff) << 24
                                 | (GameCanvas.playerData[offset + 2] & 0xff) << 16
                                 | (GameCanvas.playerData[offset + 1] & 0xff) << 8
                                 | GameCanvas.playerData[offset] & 0xff) >> 2 & 511;
                           }
                        } else {
                           int offset = (playerId - 0) * 4 + 0;
                           int packed = (GameCanvas.playerData[offset + 3] & 0xff) << 24
                              | (GameCanvas.playerData[offset + 2] & 0xff) << 16
                              | (GameCanvas.playerData[offset + 1] & 0xff) << 8
                              | GameCanvas.playerData[offset] & 0xff;
                           name = GameCanvas.playerNames[playerId];
                           average = packed >> 2 & 511;
                        }

                        TextDrawer.drawString(order + 1 + "", GameCanvas.panelX + 36, GameCanvas.panelY + 62 + 17 * row, 20);
                        TextDrawer.drawString(name, GameCanvas.panelX + 80, GameCanvas.panelY + 62 + 17 * row, 17);
                        this.drawFraction(GameCanvas.panelX + 113, GameCanvas.panelY + 62 + 17 * row, average, -1, 20);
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
                  this.drawBackdrop(GameState.backdropId);
                  this.drawMarkers();
                  if (this.screenState != 68) {
                     this.drawUnit();
                  }

                  if (this.screenState == 65 || this.screenState == 71) {
                     int sizeStep = 0;
                     int ballFrame;
                     if (this.screenState == 65) {
                        if (this.action >= 9) {
                           // This needs groundY - minRange to be at least 3, or the integer
                           // division throws ArithmeticException. For example, minRange 40,
                           // groundY 160 and ballY 130 give 90 / 40 = 2.
                           sizeStep = Math.min(2, (this.ballY - this.minRange) / ((this.groundY - this.minRange) / 3));
                        }

                        // This needs groundY - minRange to be at least 4. With the same 40 and
                        // 160, ballY 100 gives 2 + 60 / 30 = 4.
                        ballFrame = 2 + (this.ballY - this.minRange) / ((this.groundY - this.minRange) / 4);
                     } else {
                        ballFrame = 3;
                     }

                     // A ball far above minRange gives a negative quotient. Clamping keeps the
                     // frameWidths index from going negative.
                     ballFrame = Math.max(0, ballFrame);
                     short shadowWidth = this.ballSprite.frameWidths[ballFrame];
                     if (this.screenState == 65) {
                        // On the flash frame, when a bonus is pending and the field point is
                        // inside the box, the ball is skipped here. It is drawn once, at the bonus
                        // position, further down.
                        if (this.animFrame2 % 8 != 4 || !this.bonusPending || !MathUtil.pointInRect(this.fieldX, this.fieldY, this.boxX2, this.boxY2, this.boxSize, this.boxSize)) {
                           // Action 11 shows for the seven frames after animFrame. Icon 18 is used
                           // for the first five frames and icon 19 for the last two.
                           if (this.action == 11 && BaseCanvas.frameCount > this.animFrame && BaseCanvas.frameCount <= this.animFrame + 5 + 2) {
                              // shadowWidth / 2 * 2 rounds the width down to an even number,
                              // making the shadow twice as wide as it is tall. A width of 7 gives
                              // a 6 x 3 ellipse.
                              DrawUtil.fillArc(this.ballX, this.ballY, shadowWidth / 2 * 2, shadowWidth / 2, 0, 360, 5592405);
                              ResourceLoader.drawFrame(this.ballSprite, this.ballX, this.ballY - this.ballHeight, ballFrame);
                              ResourceLoader.drawFrame(this.iconSprite, this.ballX, this.ballY - this.ballHeight, BaseCanvas.frameCount <= this.animFrame + 5 ? 18 : 19);
                           } else if (this.action == 10) {
                              DrawUtil.fillArc(this.ballX, this.ballY, shadowWidth / 2 * 2, shadowWidth / 2, 0, 360, 5592405);
                              ResourceLoader.drawFrame(this.iconSprite, this.ballX, this.ballY - this.ballHeight, 16 + sizeStep);
                           } else if (this.action == 9) {
                              DrawUtil.fillArc(this.ballX, this.ballY, shadowWidth / 2 * 2, shadowWidth / 2, 0, 360, 5592405);
                              ResourceLoader.drawFrame(this.iconSprite, this.ballX, this.ballY - this.ballHeight, 18 + sizeStep);
                           } else {
                              DrawUtil.fillArc(this.ballX, this.ballY, shadowWidth / 2 * 2, shadowWidth / 2, 0, 360, 5592405);
                              ResourceLoader.drawFrame(this.ballSprite, this.ballX, this.ballY - this.ballHeight, ballFrame);
                           }
                        }
                     } else {
                        DrawUtil.fillArc(this.ballX, this.ballY, shadowWidth / 2 * 2, shadowWidth / 2, 0, 360, 5592405);
                        ResourceLoader.drawFrame(this.ballSprite, this.ballX, this.ballY - this.ballHeight, ballFrame);
                     }
                  }

                  if (this.screenState != 67) {
                     if (this.cannotAct) {
                        ResourceLoader.drawFrame(this.batterSmallSprite, this.cursorX, this.cursorY, this.animFrame2);
                     } else if (GameState.settings[1]) {
                        this.drawCursor(this.cursorX, this.cursorY, this.animFrame2, this.aimed ? 1 : 0);
                     } else {
                        this.drawCursor(this.cursorX, this.cursorY, this.animFrame2, 0);
                     }

                     // The effect plays on two of every eight frames, 4 and 5. cannotAct and
                     // bonusSide choose which pair of frames is used.
                     if (this.activeSide) {
                        if (this.animFrame2 % 8 == 4) {
                           ResourceLoader.drawFrame(this.effectSprite, this.fieldX, this.fieldY, this.cannotAct ? (this.bonusSide ? 10 : 2) : 0);
                        } else if (this.animFrame2 % 8 == 5) {
                           ResourceLoader.drawFrame(this.effectSprite, this.fieldX, this.fieldY, this.cannotAct ? (this.bonusSide ? 11 : 3) : 1);
                        }
                     }
                  }

                  if (this.animFrame2 % 8 == 4 && this.bonusPending && MathUtil.pointInRect(this.fieldX, this.fieldY, this.boxX2, this.boxY2, this.boxSize, this.boxSize)) {
                     DrawUtil.fillArc(this.ballX, this.ballY, this.ballSprite.frameWidths[6] / 2 * 2, this.ballSprite.frameWidths[6] / 2, 0, 360, 5592405);
                     ResourceLoader.drawFrame(this.ballSprite, this.fieldX, this.centerY - 6, 9);
                  }

                  // && binds tighter than ||. The box shows either on state 63 when the user is
                  // not batting, or on state 66 while boxOpen.
                  if (!GameState.userBatting && this.screenState == 63 || this.screenState == 66 && this.boxOpen) {
                     DrawUtil.drawRect(this.boxX2, this.boxY2, this.boxSize, this.boxSize, 16711680);
                     if (this.screenState == 63) {
                        ResourceLoader.drawIconAnchored(this.fontSprite, this.markerX, this.markerY, 48, 3);
                        ResourceLoader.drawIconAnchored(this.fontSprite, this.centerX, this.boxY2 - 7, this.action >= 9 ? 65 : 5 + this.action, 17);
                     } else {
                        ResourceLoader.drawIconAnchored(this.fontSprite, this.markerX, this.markerY, 48, 3);
                        // The second marker follows the current path point. Its height,
                        // path[...][2], is subtracted from y.
                        ResourceLoader.drawIconAnchored(this.fontSprite, this.path[this.pathIndex][0], this.path[this.pathIndex][1] - this.path[this.pathIndex][2], 49, 3);
                        ResourceLoader.drawIconAnchored(this.fontSprite, this.centerX, this.boxY2 - 10, this.flashTimer, 17);
                        ResourceLoader.drawTile(this.fontSprite, this.boxX2 + 15, this.boxY2 - 19, 64);
                        // Scaling by 10 before dividing by 12 keeps integer precision. For
                        // example, 60 gives 50.
                        drawDigits(this.boxX2 + 7, this.boxY2 - 20, -1, this.primaryCount * 10 / 12, -1, 51);
                        if (this.flashTimer == 60) {
                           ResourceLoader.drawFrame(this.effectSprite, this.cursorX, this.cursorY, 5 + (this.bonusSide ? 1 : 0));
                        }
                     }
                  }

                  // bonusSide mirrors the count panel to the left edge. The marks then step 8 px
                  // leftwards from x 20 instead of rightwards.
                  ResourceLoader.drawPart(this.fontSprite, this.bonusSide ? 0 : GameCanvas.screenWidth - 39, GameCanvas.screenHeight - 45, this.bonusSide ? 12 : 4, 432);
                  int countX = this.bonusSide ? 20 : GameCanvas.screenWidth - 27;
                  int countY = GameCanvas.screenHeight - 41;
                  int countStep = this.bonusSide ? -8 : 8;

                  // Each row shows at most three marks, so a count above 3 looks the same as 3.
                  for (int mark = 0; mark < 3; mark++) {
                     if (mark < GameState.topRowCount) {
                        ResourceLoader.drawTile(this.fontSprite, countX + mark * countStep, countY, 40);
                     }

                     if (mark < GameState.middleRowCount) {
                        ResourceLoader.drawTile(this.fontSprite, countX + mark * countStep, countY + 10, 39);
                     }

                     if (mark < GameState.bottomRowCount) {
                        ResourceLoader.drawTile(this.fontSprite, countX + mark * countStep, countY + 20, 41);
                     }
                  }

                  if (this.screenState == 62 && GameState.menuVisible) {
                     // The extra entry counts only when dangerousFlag is set, teamStats[...][0]
                     // exceeds 3 and a special is left. A total of exactly 5 switches to the
                     // shorter panel part, with its list starting at 23 instead of 31.
                     int flagTotal = this.dangerousFlag && GameState.teamStats[GameState.activeTeam][0] > 3 && GameState.specialCounts[GameState.activeTeam] > 0
                        ? this.flagCount + 1
                        : this.flagCount;
                     int shownCount = 0;
                     // The list top shifts up by 8 px when there are five entries, keeping the
                     // taller list inside its panel.
                     int listTop = flagTotal == 5 ? 23 : 31;
                     ResourceLoader.drawPart(this.fontSprite, this.panelLeft - 60, this.panelTop - 64, flagTotal == 5 ? 5 : 6, flagTotal == 5 ? 436 : 440);

                     for (int button = 0; button < 5; button++) {
                        // Button 4 can appear with no code when the special entry applies.
                        // shownCount packs the visible rows 8 px apart with no gaps.
                        if (this.buttonCodes[button] != -1 || button == 4 && this.dangerousFlag && GameState.specialCounts[GameState.activeTeam] > 0) {
                           ResourceLoader.drawTile(
                              this.fontSprite, this.panelLeft - 60 + 69, this.panelTop - 64 + listTop + shownCount * 8, 0 + button
                           );
                           if (button == 4 && this.dangerousFlag && GameState.specialCounts[GameState.activeTeam] > 0) {
                              ResourceLoader.drawIconAnchored(
                                 this.fontSprite, this.panelLeft - 60 + 91, this.panelTop - 64 + listTop + 1 + shownCount * 8, 65, 17
                              );
                           } else {
                              ResourceLoader.drawIconAnchored(
                                 this.fontSprite,
                                 this.panelLeft - 60 + 91,
                                 this.panelTop - 64 + listTop + 1 + shownCount * 8,
                                 5 + this.buttonCodes[button],
                                 17
                              );
                           }

                           ResourceLoader.drawFrame(this.fontSprite, this.panelLeft - 60, this.panelTop - 64, 13 + button);
                           shownCount++;
                        }
                     }
                  }

                  if (this.screenState == 61) {
                     TextDrawer.setFont(1);
                     ResourceLoader.drawPart(this.fontSprite, this.boxX, this.boxY, 2 + (GameState.userBatting ? 0 : 1), 424);
                     // Locals copy the fields so the mode-1 overrides below change only what is
                     // drawn, never the stored values.
                     int baseline = this.baseline;
                     int armValue = this.armValue;
                     int rangeB = this.rangeB;
                     int aimY = this.aimY;
                     int controlValue = this.controlValue;
                     int aimX = this.aimX;
                     if (this.hasCursor) {
                        // hasCursor replaces the baseline with one derived from the custom
                        // pitcher's runs and innings.
                        baseline = decodeTile(GameState.customPitcherRuns, GameState.customPitcherInnings);
                     }

                     if (GameState.gameMode == 1) {
                        if (GameState.userBatting) {
                           if (!this.aimed && !this.cannotAct) {
                              aimX = this.readPackedValue(1, this.counterIndex, 10);
                              aimY = this.readPackedValue(1, this.counterIndex, 9);
                              controlValue = this.readPackedValue(1, this.counterIndex, 8);
                           }
                        } else if (!this.hasCursor && !this.dangerousFlag) {
                           baseline = this.readPackedValue(0, GameState.activeSlots[0], 5);
                           armValue = this.readPackedValue(0, GameState.activeSlots[0], 0);
                           rangeB = this.readPackedValue(0, GameState.activeSlots[0], 1);
                        }
                     }

                     TextDrawer.drawString(this.headerText, this.boxX + 37, this.boxY + 25, 1);
                     TextDrawer.drawString(this.nameA, this.boxX + 37, this.boxY + 66, 1);
                     this.drawRating(this.boxX + 49, this.boxY + 9, baseline, 0, -1);
                     drawDigits(this.boxX + 18, this.boxY + 16, 1, armValue, -1, 0);
                     drawDigits(this.boxX + 46, this.boxY + 16, 1, rangeB, -1, 0);
                     drawDigits(this.boxX + 5, this.boxY + 49, 1, GameState.batterIndex[GameState.battingTeam] + 1, -1, 0);
                     // Below 1000, a one-pixel dot is drawn before the value, which is drawn three
                     // digits wide. From 1000 up, the fixed digits 1 and 0 are drawn around the
                     // dot instead of the value.
                     if (aimX < 1000) {
                        DrawUtil.fillRect(this.boxX + 49, this.boxY + 53, 1, 1, 14417919);
                        drawDigits(this.boxX + 59, this.boxY + 49, 1, aimX, 3, 0);
                     } else {
                        drawDigits(this.boxX + 49, this.boxY + 49, 1, 1, 1, 0);
                        DrawUtil.fillRect(this.boxX + 52, this.boxY + 53, 1, 1, 14417919);
                        drawDigits(this.boxX + 59, this.boxY + 49, 1, 0, 2, 0);
                     }

                     drawDigits(this.boxX + 20, this.boxY + 56, 1, aimY, -1, 0);
                     drawDigits(this.boxX + 55, this.boxY + 56, 1, controlValue, -1, 0);
                  }

                  if (this.screenState == 69) {
                     TextDrawer.setFont(1);
                     if (GameState.userBatting) {
                        ResourceLoader.drawPart(this.fontSprite, GameCanvas.screenWidth - 120, this.panelTop - 56, 7, 443);

                        // At most three rows are shown, starting at firstSlot and never past
                        // lastVisibleSlot. Rows are 22 px apart.
                        for (int slot = this.firstSlot; slot < Math.min(this.firstSlot + 3, this.lastVisibleSlot); slot++) {
                           // Bench entries are addressed nine past the batting order, hence the +
                           // 9.
                           int playerId = this.getBatterTile(0, this.freeSlots[slot] + 9, false, true);
                           int altPlayerId = this.getBatterTile(0, this.freeSlots[slot] + 9, true, true);
                           int offset = (playerId - 0) * 4 + 0;
                           int packed = (GameCanvas.playerData[offset + 3] & 0xff) << 24
                              | (GameCanvas.playerData[offset + 2] & 0xff) << 16
                              | (GameCanvas.playerData[offset + 1] & 0xff) << 8
                              | GameCanvas.playerData[offset] & 0xff;
                           // Bit 0 of the record marks a locked player. A locked player always
                           // shows the stored record stats, even in mode 1. When selected, it gets
                           // a different highlight and no pips.
                           int locked = (packed >> 0 & 1) == 1 ? 1 : 0;
                           String name;
                           int average;
                           int power;
                           if (GameState.gameMode == 1 && locked == 0) {
                              name = GameCanvas.playerNames[altPlayerId];
                              average = this.readPackedValue(1, this.freeSlots[slot] + 9, 10);
                              power = this.readPackedValue(1, this.freeSlots[slot] + 9, 9);
                           } else {
                              average = packed >> 2 & 511;
                              // In a batter record, bits 11..17 hold power (0..127) and bits
                              // 25..26 hold pips (0..3).
                              power = packed >> 11 & 127;
                              name = GameCanvas.playerNames[playerId];
                           }

                           int pips = packed >> 25 & 3;
                           ResourceLoader.drawPart(
                              this.fontSprite, GameCanvas.screenWidth - 119, this.panelTop - 56 + (slot - this.firstSlot) * 22, 18, 464
                           );
                           if (slot == this.selectedSlot) {
                              if (locked != 0) {
                                 ResourceLoader.drawPart(
                                    this.fontSprite, GameCanvas.screenWidth - 119, this.panelTop - 56 + (slot - this.firstSlot) * 22, 10, 454
                                 );
                              } else {
                                 ResourceLoader.drawPart(
                                    this.fontSprite, GameCanvas.screenWidth - 119, this.panelTop - 56 + (slot - this.firstSlot) * 22, 8, 448
                                 );
                              }
                           }

                           DrawUtil.fillRect(GameCanvas.screenWidth - 43, this.panelTop + 5 + (slot - this.firstSlot) * 22, 1, 1, 14417919);
                           drawDigits(GameCanvas.screenWidth - 47, this.panelTop + 1 + (slot - this.firstSlot) * 22, 1, average, 3, 0);
                           drawDigits(GameCanvas.screenWidth - 20, this.panelTop + 1 + (slot - this.firstSlot) * 22, 1, power, -1, 0);
                           if (slot != this.selectedSlot || locked == 0) {
                              // The loop includes its end value, so pips 0 draws one bar and pips
                              // 3 draws four. Each bar is 3 px further right and 2 px taller than
                              // the one before.
                              for (int pip = 0; pip <= pips; pip++) {
                                 DrawUtil.fillRect(
                                    GameCanvas.screenWidth - 76 + 3 * pip,
                                    this.panelTop + 17 + (slot - this.firstSlot) * 22 - 2 * pip,
                                    2,
                                    2 + pip * 2,
                                    16711698
                                 );
                              }
                           }

                           TextDrawer.drawString(name, GameCanvas.screenWidth - 32, this.panelTop + 11 + (slot - this.firstSlot) * 22, 1);
                        }
                     } else {
                        ResourceLoader.drawPart(this.fontSprite, GameCanvas.screenWidth - 120, this.panelTop - 56, 7, 443);

                        for (int slot = this.firstSlot; slot < Math.min(this.firstSlot + 3, this.lastVisibleSlot); slot++) {
                           int playerId = this.getSlotTile(0, this.freeSlots[slot], false);
                           int altPlayerId = this.getSlotTile(0, this.freeSlots[slot], true);
                           // six-byte pitcher records follow the batter records
                           int offset = 440 + (playerId - 110) * 6;
                           int packed = (GameCanvas.playerData[offset + 3] & 0xff) << 24
                              | (GameCanvas.playerData[offset + 2] & 0xff) << 16
                              | (GameCanvas.playerData[offset + 1] & 0xff) << 8
                              | GameCanvas.playerData[offset] & 0xff;
                           int altOffset = 440 + (altPlayerId - 110) * 6;
                           int altPacked = (GameCanvas.playerData[altOffset + 3] & 0xff) << 24
                              | (GameCanvas.playerData[altOffset + 2] & 0xff) << 16
                              | (GameCanvas.playerData[altOffset + 1] & 0xff) << 8
                              | GameCanvas.playerData[altOffset] & 0xff;
                           int locked = (packed >> 0 & 1) == 1 ? 1 : 0;
                           int rating;
                           int pips;
                           String name;
                           if (playerId == GameState.customPlayerIds[0]) {
                              rating = decodeTile(GameState.customPitcherRuns, GameState.customPitcherInnings);
                              // The custom pitcher's pip count is derived and clamped to 0..3. For
                              // example, a hit chance of 400 gives (400 - 100) / 130 = 2.
                              pips = Math.min(3, Math.max(0, (this.computeHitChance(0, 2, true, true) - 100) / 130));
                              name = GameState.customPlayerNames[0];
                           } else if (GameState.gameMode == 1 && locked == 0) {
                              rating = this.readPackedValue(0, this.freeSlots[slot], 5);
                              pips = altPacked >> 26 & 3;
                              name = GameCanvas.playerNames[altPlayerId];
                           } else {
                              // In a pitcher record, bits 3..11 hold the rating and bits 26..27
                              // hold the pip count. Both are shifted one bit higher than the
                              // batter fields.
                              rating = packed >> 3 & 511;
                              pips = packed >> 26 & 3;
                              name = GameCanvas.playerNames[playerId];
                           }

                           ResourceLoader.drawPart(
                              this.fontSprite, GameCanvas.screenWidth - 119, this.panelTop - 56 + (slot - this.firstSlot) * 22, 19, 464
                           );
                           if (slot == this.selectedSlot) {
                              if (locked != 0) {
                                 ResourceLoader.drawPart(
                                    this.fontSprite, GameCanvas.screenWidth - 119, this.panelTop - 56 + (slot - this.firstSlot) * 22, 10, 454
                                 );
                              } else {
                                 ResourceLoader.drawPart(
                                    this.fontSprite, GameCanvas.screenWidth - 119, this.panelTop - 56 + (slot - this.firstSlot) * 22, 9, 448
                                 );
                              }
                           }

                           this.drawRating(GameCanvas.screenWidth - 27, this.panelTop + 1 + (slot - this.firstSlot) * 22, rating, 0, -1);
                           if (slot != this.selectedSlot || locked == 0) {
                              // The pip loop is capped at 3 here as well, so four bars is the most
                              // ever drawn.
                              for (int pip = 0; pip <= Math.min(3, pips); pip++) {
                                 DrawUtil.fillRect(
                                    GameCanvas.screenWidth - 76 + 3 * pip,
                                    this.panelTop + 17 + (slot - this.firstSlot) * 22 - 2 * pip,
                                    2,
                                    2 + pip * 2,
                                    16711698
                                 );
                              }
                           }

                           TextDrawer.drawString(name, GameCanvas.screenWidth - 32, this.panelTop + 11 + (slot - this.firstSlot) * 22, 1);
                        }
                     }
                  }

                  ResourceLoader.drawIconAnchored(this.fontSprite, 1, GameCanvas.screenHeight - 1, 42, 36);
                  if (this.screenState == 61 || this.screenState == 62 || this.screenState == 63) {
                     // In mode 2, the corner icon is hidden for subMode 1, and for subMode 0 with
                     // subModeSide 1. It is also hidden while finished is set.
                     if (GameState.gameMode != 2 || GameState.subMode != 1 && (GameState.subMode != 0 || GameState.subModeSide != 1)) {
                        if (!this.finished) {
                           ResourceLoader.drawIconAnchored(this.fontSprite, GameCanvas.screenWidth - 1, GameCanvas.screenHeight - 1, 43, 40);
                        }
                     }
                  }
                  break;
               case 72:
                  this.redrawField(true);

                  for (int piece = 0; piece < 9; piece++) {
                     if (this.flashCooldown > 0) {
                        ResourceLoader.drawFrame(this.effectSprite, -this.cameraX + this.cells[this.lastChaser][0], -this.cameraY + this.cells[this.lastChaser][1], 4);
                     }

                     if (piece == 0 && this.dangerousFlag) {
                        ResourceLoader.drawFrame(
                           this.defenderSmallSprite, -this.cameraX + this.cells[piece][0], -this.cameraY + this.cells[piece][1], this.cells[piece][4]
                        );
                     } else {
                        ResourceLoader.drawFrame(
                           this.defenderSprite, -this.cameraX + this.cells[piece][0], -this.cameraY + this.cells[piece][1], this.cells[piece][4]
                        );
                     }

                     // cells[piece][4] is the frame index used for that piece.
                     if (this.cells[piece][4] == 13) {
                        // Frame 13 pieces get a black 4 x 4 square centred on their position.
                        DrawUtil.fillRect(-this.cameraX + this.cells[piece][0] - 2, -this.cameraY + this.cells[piece][1] - 2, 4, 4, 0);
                     }
                  }

                  for (int fielder = 0; fielder < GameState.fielderCount; fielder++) {
                     // Fielder coordinates are stored times 100, so 12345 draws at pixel 123. A
                     // state of 7 or more adds a bubble frame of 11 + 3 * (state - 7) + 3 minus a
                     // phase. The phase is field 6 while it is at most 3, otherwise field 5 minus
                     // field 6. For example, state 7 with phase 1 gives frame 13.
                     if (GameState.fielders[fielder][4] >= 7) {
                        ResourceLoader.drawFrame(
                           this.bubbleSprite,
                           -this.cameraX + GameState.fielders[fielder][0] / 100,
                           -this.cameraY + GameState.fielders[fielder][1] / 100,
                           11
                              + 3 * (GameState.fielders[fielder][4] - 7)
                              + 3
                              - (
                                 GameState.fielders[fielder][6] > 3 ? GameState.fielders[fielder][5] - GameState.fielders[fielder][6] : GameState.fielders[fielder][6]
                              )
                        );
                     }

                     // Bit 3 of field 8 switches the fielder to the alternate marker sprite.
                     if ((GameState.fielders[fielder][8] >> 3 & 1) == 1) {
                        ResourceLoader.drawFrame(this.altMarkerSprite, -this.cameraX + GameState.fielders[fielder][0] / 100, -this.cameraY + GameState.fielders[fielder][1] / 100, GameState.fielders[fielder][4]);
                     } else {
                        ResourceLoader.drawFrame(this.bubbleSprite, -this.cameraX + GameState.fielders[fielder][0] / 100, -this.cameraY + GameState.fielders[fielder][1] / 100, GameState.fielders[fielder][4]);
                     }
                  }

                  if (!this.frightened && !this.freezeView && !this.aborted && (!this.attacked || !this.aggressive)) {
                     // The ball frame steps once per 10 px of height. For example, height 25 gives
                     // frame 5, and anything from 50 up gives frame 8.
                     int ballFrame = this.ballHeight < 10 ? 3 : (this.ballHeight < 20 ? 4 : (this.ballHeight < 30 ? 5 : (this.ballHeight < 40 ? 6 : (this.ballHeight < 50 ? 7 : 8))));
                     // The 2 x 2 black square marks the ball's ground position under the raised
                     // sprite.
                     DrawUtil.fillRect(-this.cameraX + this.ballX - 1, -this.cameraY + this.ballY - 1, 2, 2, 0);
                     ResourceLoader.drawFrame(this.ballSprite, -this.cameraX + this.ballX, -this.cameraY + this.ballY - this.ballHeight, ballFrame);
                  }

                  if (this.hintTicks > 0) {
                     ResourceLoader.drawIconAnchored(
                        this.fontSprite,
                        -this.cameraX + this.cells[this.hitPieceIndex][0],
                        -this.cameraY + this.cells[this.hitPieceIndex][1] - 11 - 2,
                        this.flashTimer,
                        33
                     );
                  } else if (this.escaped) {
                     ResourceLoader.drawIconAnchored(this.fontSprite, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 46, 3);
                  } else if (this.defensive) {
                     ResourceLoader.drawIconAnchored(this.fontSprite, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 56, 3);
                  } else if (this.failed) {
                     ResourceLoader.drawIconAnchored(this.fontSprite, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 61, 3);
                  }

                  // The mini map appears whenever either corner point built from the base
                  // coordinates lies outside the camera rectangle.
                  if (!MathUtil.pointInRect(
                        this.basePositions[3][0],
                        this.basePositions[2][1],
                        this.cameraX,
                        this.cameraY,
                        GameCanvas.screenWidth,
                        GameCanvas.screenHeight
                     )
                     || !MathUtil.pointInRect(
                        this.basePositions[1][0],
                        this.basePositions[0][1],
                        this.cameraX,
                        this.cameraY,
                        GameCanvas.screenWidth,
                        GameCanvas.screenHeight
                     )) {
                     this.drawMiniMap();
                  }

                  if (this.attacked) {
                     int midX = GameCanvas.screenWidth >> 1;
                     ResourceLoader.drawFrame(this.homerunSprite, midX, 55, 0);
                     // The middle part slides right in 9 px steps, from 0 to 63, repeating every 8
                     // frames.
                     ResourceLoader.drawFrame(this.homerunSprite, midX + BaseCanvas.frameCount % 8 * 9, 55, 1);
                     ResourceLoader.drawFrame(this.homerunSprite, midX, 55, 2);

                     for (int corner = 0; corner < 4; corner++) {
                        // Corners 0 and 1 show frame 3 on even animStep and frame 4 on odd.
                        // Corners 2 and 3 do the opposite, so the two pairs always alternate.
                        ResourceLoader.drawFrame(
                           this.homerunSprite, this.grid[corner][0], this.grid[corner][1], corner >= 2 || this.animStep % 2 != 0 ? (corner >= 2 ? (this.animStep % 2 == 1 ? 3 : 4) : 4) : 3
                        );
                     }
                  }

                  if (this.scoreboardTimer > 0) {
                     int screenMid = GameCanvas.screenCenterX;
                     // The scoreboard sits 30 px lower when attacked is set, below the banner
                     // drawn above.
                     int boardY = this.balls + (this.attacked ? 65 : 35);

                     for (int team = 0; team < 2; team++) {
                        DrawUtil.drawPanel(3, GameCanvas.screenCenterX - 51 + 65 * team, boardY, 37, 36);
                        // The left column is always teamSide and the right column the other side.
                        // The columns are 65 px apart.
                        DrawUtil.drawImageAnchored(this.buttonImages[team == 0 ? GameState.teamSide : 1 - GameState.teamSide], screenMid - 33 + 65 * team, boardY + 18, 3);
                        if (this.scoreboardTimer > 4) {
                           drawDigits(
                              GameCanvas.screenCenterX - 33 + 65 * team, boardY + 38, 0, GameState.totalScores[team == 0 ? GameState.teamSide : 1 - GameState.teamSide], 2, 40
                           );
                        } else {
                           drawDigits(
                              GameCanvas.screenCenterX - 33 + 65 * team, boardY + 38, 0, GameState.totalScores[team == 0 ? GameState.teamSide : 1 - GameState.teamSide], 2, 40
                           );
                        }
                     }

                     ResourceLoader.drawTile(GameCanvas.uiSprite, GameCanvas.screenCenterX - 3, boardY + 40, 50);
                  }
                  break;
               case 80:
                  this.redrawField(true);
                  // The winner figure uses index 0 only when score 0 is strictly higher. A tie
                  // uses 1.
                  this.drawPlayerFigure(GameState.totalScores[0] > GameState.totalScores[1] ? 0 : 1, GameState.teamData, GameState.totalScores);
                  break;
               case 81:
                  this.redrawField(true);
                  this.drawPlayerFigure(3, GameState.teamData, GameState.totalScores);
                  break;
               case 82:
                  this.redrawField(true);
                  this.drawPlayerFigure(2, GameState.teamData, GameState.totalScores);
                  break;
               case 83:
                  // The rank panel waits for frameCount above 1, one frame later than the other
                  // states.
                  if (BaseCanvas.frameCount > 1) {
                     this.redrawField(true);
                     this.drawRankPanel();
                  }
            }

            // The pause overlay covers only states 60..80. It is skipped when menuIndex is 1 and
            // hidden is set.
            if (this.screenState >= 60 && this.screenState <= 80 && this.finished && (this.menuIndex != 1 || !this.hidden)) {
               DrawUtil.fillRect(0, 0, GameCanvas.screenWidth, 12, 0);
               TextDrawer.setFont(0);
               TextDrawer.drawString("PAUSE", GameCanvas.screenWidth / 2, 2, 1);
               ResourceLoader.drawPart(this.fontSprite, 0, this.panelTop - 60, 11, 456);
               // The highlight bar moves 13 px per menu entry. For example, menuIndex 2 puts it at
               // panelTop + 33.
               DrawUtil.fillRect(15, this.panelTop + 7 + 13 * this.menuIndex, 74, 13, 16748544);
               TextDrawer.setFont(0);

               for (int option = 0; option < 5; option++) {
                  TextDrawer.drawString(option + 1 + "", 6, this.panelTop - 58 + 68 + 13 * option, 20);
                  TextDrawer.drawString(this.gameStrings[option], 16, this.panelTop - 58 + 68 + 13 * option, 20);
                  // Entry 2 also shows the label for the current optionSetting beside its name.
                  if (option == 2) {
                     TextDrawer.drawString(this.pauseLabels[GameState.optionSetting], 48, this.panelTop - 58 + 68 + 13 * option, 20);
                  }
               }
            }

            if (this.dialogOpen) {
               // Each dialog is centred horizontally by half its width. Ids without a case draw
               // nothing.
               switch (this.dialogId) {
                  case 38:
                     this.drawDialog(GameCanvas.screenWidth / 2 - 60, GameCanvas.screenHeight / 2 - 22, 120, 65);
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
                     this.drawDialog(GameCanvas.screenWidth / 2 - 80, GameCanvas.screenHeight / 2 - 55, 160, 130);
                     break;
                  case 48:
                     this.drawDialog(GameCanvas.screenWidth / 2 - 60, GameCanvas.screenHeight / 2 - 30, 120, 80);
                     break;
                  case 49:
                  case 50:
                     break;
                  case 51:
                     this.drawDialog(GameCanvas.screenWidth / 2 - 60, GameCanvas.screenHeight / 2 - 30, 120, 80);
               }
            }
         }
      }
   }
}
