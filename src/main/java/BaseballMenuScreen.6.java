/**
 * Draws a baseball menu screen, covering a rotating slot dial, player stat cards, rating bars and
 * text or icons laid into the rectangular parts of sprite groups, and loads and frees the data and
 * images those drawings need. loadAssets2 and loadMenuData decode packed binary files into shared
 * tables and the textTable lines, and loadMenuImages loads the sprite sheets that every draw
 * method reads, so they must run before drawing. The text helpers all funnel into drawStringRows,
 * drawCenteredStrings or drawSpriteIcons, which fit each string or icon inside the part rectangles
 * of a Tile group and then draw the group itself. The loadDelay field acts as a screen selector
 * that changes which layout frame, text routine and stat source the card and panel code use. Card
 * stats come either from the live GameState values for a team's own selected player or from fields
 * that loadPlayerStats fills in for any other id.
 */
public final class BaseballMenuScreen extends GameBase {
   /**
    * Compared against 2, 11, 19, 20, 26 and 42 in the drawing code to choose layouts, stat sources
    * and text routines, and it starts at 200.
    */
   public int loadDelay = 200;
   public int nextState = -1;
   GameCanvas host;
   int cursor;
   public int actionCode;
   /**
    * The rotation the dial currently shows, in degrees kept in 0..359, which drawDial eases toward
    * the selected slot on every call.
    */
   int dialAngle;
   /**
    * The angle fed to sine for the two sliding sprites; it grows by 10 per animated frame up to
    * 110 and drops back to 0 when the slide is off.
    */
   int slideOffset;
   public int bottomY;
   public boolean batsLeft;
   public boolean throwsLeft;
   public boolean sidearm;
   public int era;
   public int wins;
   public int losses;
   public int saves;
   public int staminaRating;
   public int speedRating;
   public int controlRating;
   public int moneyValue;
   public int scrollOffset;
   int entryCursor;
   int[] itemCodes;
   int[] itemOffsets = new int[40];
   /**
    * Scratch text rows rewritten by drawCardDetails, whose second branch fills indices 0 to 9, so
    * the array must hold at least ten entries.
    */
   String[] footerLines;
   public int grade;
   public int overlaySelect;
   int letterIndex;
   public Overlay overlay;
   public StringBuffer textBuffer;
   public MultiTapInput inputField;
   public int average;
   public int homeRuns;
   public int rbi;
   public int contactRating;
   public int batterPay;
   final String[] numberLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
   /**
    * Indexed by the role value 0 to 2 when a card is built.
    */
   final String[] roleNames = new String[]{"STARTER", "RELIEF", "RELIEF"};
   /**
    * Indexed by 0 for an overhand delivery and 1 for a sidearm one.
    */
   final String[] deliveryNames = new String[]{"OVERHAND", "SIDEARM"};
   public Tile[] itemIcons;
   public Tile handTile;
   public Tile iconSprites;
   public Tile gaugeSprites;
   public Tile cursorSprite;
   public Tile batterImage;
   public Tile rowSpritesA;
   public Tile rowSpritesB;
   int canvasWidth;
   /**
    * Sets the number of ints loadMenuData reads, so it must be set before that first load.
    */
   public int menuDataSize;
   int[] menuNumbers;
   String[] labelTexts;
   /**
    * Sets how many lines loadMenuData reads into textTable; it must be above 125 because fixed
    * entries such as 90 and 125 onward are read.
    */
   int textCount;
   String[] textTable;

   private void drawDial(int leftIcon, int centerIcon, int angle, boolean active, boolean animate, boolean big, boolean anim) {
      // Step is the degrees per slot times 100: big gives 27000/6 = 4500, or 45 degrees, and small
      // gives 27000/7 = 3857, or about 38 degrees.
      int positions = big ? 8 : 9;
      int step = 27000 / (positions - 2);
      // Target rotation for the selected slot, e.g. small dial with angle 3 gives 3 * 3857 / 100 =
      // 115 degrees.
      int angleValue = angle % positions * step / 100 % 360;
      // Wrapping the difference into -180..180 makes the dial turn the short way round, e.g.
      // target 10 and current 350 gives -340, corrected to +20.
      int diff = angleValue - this.dialAngle;
      if (diff > 180) {
         diff -= 360;
      } else if (diff < -180) {
         diff += 360;
      }

      // ease the dial halfway toward the selected slot each frame
      int smooth = diff * 50 / 100;
      // Adding 360 before the modulo keeps the result non-negative, since Java's % keeps the sign,
      // e.g. 10 - 20 becomes 350 rather than -10.
      this.dialAngle = (this.dialAngle + smooth + 360) % 360;
      // The discs are filled from the largest radius down, so each smaller fill paints over the
      // centre of the one before and leaves a ring.
      ShapeRenderer.fillArc(GameCanvas.originX + 88, GameCanvas.originY + 102, 80, 80, 0, 360, 2406058);
      ShapeRenderer.drawArc(GameCanvas.originX + 88, GameCanvas.originY + 102, 80, 80, 0, 360, 0);
      ShapeRenderer.fillArc(GameCanvas.originX + 88, GameCanvas.originY + 102, 78, 78, 0, 360, 2396842);
      ShapeRenderer.fillArc(GameCanvas.originX + 88, GameCanvas.originY + 102, 74, 74, 0, 360, 2387370);
      ShapeRenderer.fillArc(GameCanvas.originX + 88, GameCanvas.originY + 102, 73, 73, 0, 360, 14024703);
      ShapeRenderer.drawArc(GameCanvas.originX + 88, GameCanvas.originY + 102, 73, 73, 0, 360, 0);

      for(int i = 0; i < positions; ++i) {
         // Each slot's angle is shifted back by the current rotation and 90 degrees, so once
         // dialAngle settles on the target the selected slot sits at exactly -90 degrees.
         int slotAngle = i * step / 100 - this.dialAngle - 90;
         // Slots after the selected one move forward and earlier ones move back by 45 minus the
         // step, opening a gap around the selection; that is 0 for the big dial and 7 degrees for
         // the small one.
         if (i > angle) {
            slotAngle += 45 - step / 100;
         }

         if (i < angle && angle != 0) {
            slotAngle -= 45 - step / 100;
         }

         // The slot centre lies on a circle of radius 53 around (88, 102), with the trig results
         // divided by 100.
         int slotX = 88 + 53 * RandomSource.cosine(slotAngle) / 100;
         int slotY = 102 - 53 * RandomSource.sine(slotAngle) / 100;
         int spriteIndex = i;
         if (i == angle) {
            ShapeRenderer.fillArc(GameCanvas.originX + slotX, GameCanvas.originY + slotY, 44, 44, 0, 360, 16777215);
            ShapeRenderer.drawArc(GameCanvas.originX + slotX, GameCanvas.originY + slotY, 44, 44, 0, 360, 9301);
            ShapeRenderer.fillArc(GameCanvas.originX + slotX, GameCanvas.originY + slotY, 40, 40, 0, 360, 16748544);
            // The selected slot uses sprite frame i + 9 and the others use frame i, so iconSprites
            // needs frames for both sets.
            spriteIndex += 9;
         } else {
            ShapeRenderer.fillArc(GameCanvas.originX + slotX, GameCanvas.originY + slotY, 36, 36, 0, 360, 9301);
            ShapeRenderer.drawArc(GameCanvas.originX + slotX, GameCanvas.originY + slotY, 32, 32, 0, 360, 2406143);
            spriteIndex += 0;
         }

         short w = this.iconSprites.primary[spriteIndex];
         short h = this.iconSprites.secondary[spriteIndex];
         SpriteRenderer.drawSprite(this.iconSprites, slotX - w / 2, slotY - h / 2, spriteIndex);
      }

      if (anim) {
         if (big) {
            SpriteRenderer.drawGroup(this.handTile, 0, 0, 8);
         } else {
            SpriteRenderer.drawGroup(this.handTile, 0, 0, 7);
         }
      }

      if (big) {
         if (leftIcon != -1) {
            // For the big dial the left icon is centred on the dial hub by using half of its frame
            // width and height.
            short w = this.iconSprites.primary[9 + leftIcon];
            short h = this.iconSprites.secondary[9 + leftIcon];
            SpriteRenderer.drawSprite(this.iconSprites, 88 - w / 2, 102 - h / 2, 9 + leftIcon);
         }
      } else {
         if (leftIcon != -1) {
            SpriteRenderer.drawSprite(this.iconSprites, 65, 84, 0 + leftIcon);
         }

         if (centerIcon != -1) {
            SpriteRenderer.drawSprite(this.iconSprites, 93, 84, 0 + centerIcon);
         }
      }

      if (active) {
         SpriteRenderer.drawGroup(this.handTile, 0, 0, 9);
      }

      if (animate) {
         // The right sprite mirrors the left one, measured from the design width minus its own
         // frame width and the same sine offset.
         int rightX = this.handTile.primary[68] + 53 * RandomSource.sine(this.slideOffset) / 100;
         SpriteRenderer.drawSprite(this.handTile, 59 * RandomSource.sine(this.slideOffset) / 100, 116, 67);
         SpriteRenderer.drawSprite(this.handTile, GameCanvas.designWidth - rightX, 116, 68);
         // Capping the offset at 110 stops the slide once its sine result passes its peak near 90.
         this.slideOffset = Math.min(110, this.slideOffset + 10);
      } else {
         this.slideOffset = 0;
      }

   }

   /**
    * Stacks up to ten bars, each 3 pixels above the last, from y 73; bars 0 to 3 keep the first
    * colour, 4 to 6 switch to the second and 7 to 9 to the third, and values above 10 are capped.
    */
   private static void drawRatingBars(int value) {
      int color = 16758272;
      int count = Math.min(10, value);

      for(int i = 0; i < count; ++i) {
         if (i >= 7) {
            color = 14352384;
         } else if (i >= 4) {
            color = 16739584;
         }

         ShapeRenderer.fillBox(77, 73 - 3 * i, 7, 4, 9301);
         ShapeRenderer.fillRect(78, 73 - 3 * i + 1, 5, 2, color);
      }

   }

   private void drawHeader(int lineIndex) {
      // Reads textTable from entry 125 on, so loadMenuData must have run first.
      TextRenderer.drawText(this.textTable[125 + lineIndex], GameCanvas.originX + 32, GameCanvas.originY + 50, 60, 4);
   }

   /**
    * Panel frame and overlay depend on loadDelay: in state 11 the second group uses frame 72 and
    * team 0 or 1 gets overlay group 43 + team; otherwise the frame is 78 minus (rowIndex - team),
    * e.g. rowIndex 3 and team 1 gives 76.
    */
   private void drawPlayerPanel(int rowIndex, int team) {
      SpriteRenderer.drawGroup(this.handTile, 0, 0, 41, 66);
      if (this.loadDelay == 11) {
         SpriteRenderer.drawGroup(this.handTile, 0, 0, 42, 72);
      } else {
         SpriteRenderer.drawGroup(this.handTile, 0, 0, 42, 78 - (rowIndex - team));
      }

      if (this.loadDelay == 11 && team < 2) {
         SpriteRenderer.drawGroup(this.handTile, 0, 0, 43 + team);
      }

      TextRenderer.setFont(0);
      // Names are mapped through itemCodes starting at entry team, while the labels start at 35 +
      // team.
      this.drawStringsAt(this.handTile, 0, 0, 47, this.textTable, this.itemCodes, team, 16777215, 3);
      this.drawStringsAt(this.handTile, 0, 0, 45, GameState.labels, null, 35 + team, 16777215, 6);
      this.drawStringsOffset(this.handTile, 0, 0, 46, GameState.labels, team, 16777215, this.letterIndex, -1);
   }

   // Ids below 110 are batters, the rest pitchers.
   private void drawCardDetails(int playerId) {
      int divisor = 10;
      if (playerId < 110) {
         SpriteRenderer.drawGroup(this.handTile, 0, 0, 203, 341);
         boolean leftHanded;
         int battingAvg;
         int homers;
         int runsBattedIn;
         int pay;
         int contact;
         // A team's own selected player shows live GameState totals, while any other id is read
         // through loadPlayerStats.
         if (playerId == GameState.selectedItem[1]) {
            leftHanded = GameState.finished[1];
            battingAvg = computeAverage(GameState.entryScroll, GameState.entryCursor);
            homers = GameState.entryCount;
            runsBattedIn = GameState.rbi;
            pay = GameState.salary[1];
            // Contact is the boosted, condition-adjusted stat divided by 150 and capped at 5, e.g.
            // 600 gives 4.
            contact = Math.min(5, playerStat(1, 2, true, true) / 150);
         } else {
            this.loadPlayerStats(playerId);
            leftHanded = this.batsLeft;
            // States 19 and 20 take ranked figures at the entryCursor position instead of the
            // loaded season totals.
            if (this.loadDelay != 20 && this.loadDelay != 19) {
               battingAvg = this.average;
               homers = this.homeRuns;
               runsBattedIn = this.rbi;
            } else {
               int rank = this.entryCursor;
               battingAvg = this.rankedStat(1, rank, 10);
               homers = this.rankedStat(1, rank, 9);
               runsBattedIn = this.rankedStat(1, rank, 8);
            }

            pay = this.batterPay;
            contact = this.contactRating;
         }

         this.footerLines[0] = leftHanded ? "LEFT" : "RIGHT";
         if (battingAvg < 1000) {
            // An average below 1000 prints its raw number after the prefix, e.g. 312 gives
            // "avg.312", and 1000 or more uses fixed text.
            this.footerLines[1] = new StringBuffer().append("avg.").append(battingAvg).toString();
         } else {
            this.footerLines[1] = "avg 1.00";
         }

         this.footerLines[2] = new StringBuffer().append("hr ").append(homers).toString();
         this.footerLines[3] = new StringBuffer().append("RBI ").append(runsBattedIn).toString();
         this.footerLines[4] = "running";
         this.footerLines[5] = new StringBuffer().append("$").append(formatMoney(pay)).toString();
         this.drawStringsAt(this.handTile, 0, 2, 204, this.footerLines, null, 0, 16777215, 17);
         drawCountDots(135, 101, contact);
         return;
      }

      SpriteRenderer.drawGroup(this.handTile, 0, 0, 205, 355);
      int delivery;
      boolean leftHanded;
      int role;
      int eraValue;
      int winCount;
      int lossCount;
      int saveCount;
      int pay;
      int stamina;
      int speed;
      int control;
      if (playerId == GameState.selectedItem[0]) {
         delivery = GameState.sidearm ? 1 : 0;
         leftHanded = GameState.finished[0];
         role = GameState.role;
         eraValue = computeEra(GameState.earnedRuns, GameState.outs);
         winCount = GameState.wins;
         lossCount = GameState.losses;
         saveCount = GameState.saves;
         pay = GameState.salary[0];
         // Stamina is (stat - 100) / 130 clamped to 0..3, e.g. 360 gives 2 and anything below 230
         // gives 0.
         stamina = Math.min(3, Math.max(0, (playerStat(0, 2, true, true) - 100) / 130));
         speed = Math.min(5, playerStat(0, 1, true, true) / 150);
         control = Math.min(5, playerStat(0, 0, true, true) / 150);
      } else {
         this.loadPlayerStats(playerId);
         delivery = this.sidearm ? 1 : 0;
         leftHanded = this.throwsLeft;
         role = pitcherRole(playerId);
         pay = this.moneyValue;
         stamina = this.staminaRating;
         speed = this.speedRating;
         control = this.controlRating;
         if (this.loadDelay != 20 && this.loadDelay != 19) {
            eraValue = this.era;
            winCount = this.wins;
            lossCount = this.losses;
            saveCount = this.saves;
         } else {
            // The ranked list row is entryCursor minus 13 in state 19 or minus 9 in state 20,
            // never below 0.
            int rank = Math.max(0, this.loadDelay == 19 ? this.entryCursor - 13 : this.entryCursor - 9);
            eraValue = this.rankedStat(0, rank, 5);
            winCount = this.rankedStat(0, rank, 0);
            lossCount = this.rankedStat(0, rank, 1);
            saveCount = this.rankedStat(0, rank, 2);
         }
      }

      this.footerLines[0] = this.deliveryNames[delivery];
      this.footerLines[1] = leftHanded ? "L" : "R";
      this.footerLines[2] = this.roleNames[role];
      // ERA is stored times 100; show fewer decimals as it grows
      int decimals;
      // The value is held as ERA times 100 and drops decimals as it grows, e.g. 345 shows
      // "ERA3.45", 1234 shows "ERA12.3" and 12345 shows "ERA123".
      if (eraValue >= 10000) {
         decimals = 0;
      } else if (eraValue >= 1000) {
         decimals = 1;
      } else {
         decimals = 2;
      }

      this.textBuffer.setLength(0);
      this.textBuffer.append("ERA").append(eraValue / 100);
      if (decimals > 0) {
         this.textBuffer.append(".");
         for(int i = 0; i < decimals; ++i) {
            // The divisor starts at 10, so the first digit is the tenths place and the second,
            // with divisor 1, is the hundredths.
            this.textBuffer.append(eraValue / divisor % 10);
            divisor /= 10;
         }
      }

      this.footerLines[3] = this.textBuffer.toString();
      this.footerLines[4] = "Stamina";
      this.footerLines[5] = "Speed";
      this.footerLines[6] = "Control";
      this.footerLines[7] = new StringBuffer().append(winCount).append("W").append(lossCount).append("L").toString();
      this.footerLines[8] = new StringBuffer().append(saveCount).append("S").toString();
      this.footerLines[9] = new StringBuffer().append("$").append(formatMoney(pay)).toString();
      this.drawStringsAt(this.handTile, 0, 2, 206, this.footerLines, null, 0, 16777215, 17);
      drawCountDots(133, 87, stamina);
      drawCountDots(133, 101, speed);
      drawCountDots(133, 115, control);
   }

   /**
    * The switch falls through on purpose, so a count of n draws bars n down to 0, forming a rising
    * staircase; counts above 3 draw four bars and negative counts draw none.
    */
   private static void drawCountDots(int x, int y, int count) {
      switch (Math.min(3, count)) {
         case 3:
            ShapeRenderer.fillRect(x + 9, y - 6, 2, 8, 16711680);
         case 2:
            ShapeRenderer.fillRect(x + 6, y - 4, 2, 6, 16711680);
         case 1:
            ShapeRenderer.fillRect(x + 3, y - 2, 2, 4, 16711680);
         case 0:
            ShapeRenderer.fillRect(x, y, 2, 2, 16711680);
            break;
         default:
            break;
      }
   }

   private void drawSprite(Tile tile, int x, int y, int kind, int rowIndex, int color, int align) {
      // Shifts the position by the canvas origin and draws textTable rows from rowIndex into the
      // group's parts.
      this.drawTextFrame(tile, GameCanvas.originX + x, GameCanvas.originY + y, kind, rowIndex, color, align);
   }

   private void drawTextFrame(Tile tile, int x, int y, int kind, int rowIndex, int color, int align) {
      this.drawStringRows(tile, x, y, kind, this.textTable, null, rowIndex, align);
   }

   private void drawStringLine(Tile tile, int x, int y, int kind, String text, int rowIndex, int align) {
      this.drawStringCentered(tile, GameCanvas.originX + x, GameCanvas.originY + y, kind, text, rowIndex, align);
   }

   private void drawStringCentered(Tile tile, int x, int y, int kind, String text, int rowIndex, int align) {
      String[] rows;
      (rows = new String[1])[0] = text;
      this.drawStringRows(tile, x, y, kind, rows, null, 0, align);
   }

   private void drawStringsAt(Tile tile, int x, int y, int kind, String[] rows, int[] indices, int rowIndex, int color, int align) {
      this.drawStringRows(tile, GameCanvas.originX + x, GameCanvas.originY + y, kind, rows, indices, rowIndex, align);
   }

   // align bits: 1 centers and 8 right-aligns horizontally, 2 centers and 0x20 bottom-aligns vertically
   private void drawStringRows(Tile tile, int x, int y, int kind, String[] rows, int[] indices, int rowIndex, int align) {
      byte partCount = tile.parts[kind].count;
      int lineHeight = GameBase.fontHeight - 1;
      int[] part = new int[4];
      if (partCount > 0) {
         for(int i = 0; i < partCount; ++i) {
            part[0] = tile.parts[kind].xs[i];
            part[1] = tile.parts[kind].ys[i];
            part[2] = tile.parts[kind].ws[i];
            part[3] = tile.parts[kind].hs[i];
            // With an index array, part i shows rows[indices[rowIndex + i]]; without one, it shows
            // consecutive rows from rowIndex.
            int rowNumber = indices != null ? indices[rowIndex + i] : rowIndex + i;
            int textWidth;
            if (rows[rowNumber] != null) {
               textWidth = TextRenderer.stringWidth(rows[rowNumber]);
            } else {
               // A null row counts as 1 pixel wide for alignment and is then skipped, leaving the
               // part empty.
               textWidth = 1;
            }

            if ((align & 1) != 0) {
               // Centring splits the spare width, e.g. a 60-wide part holding 40-wide text moves
               // the text 10 to the right.
               part[0] += part[2] - textWidth >> 1;
            } else if ((align & 8) != 0) {
               part[0] += part[2] - textWidth;
            }

            if ((align & 2) != 0) {
               part[1] += part[3] - lineHeight >> 1;
            } else if ((align & 32) != 0) {
               part[1] += part[3] - lineHeight;
            }

            if (rows[rowNumber] != null) {
               // In states 42 and 26 the first row of groups 111 and 90 shows the live multi-tap
               // input field in place of the stored string.
               if ((this.loadDelay == 42 || this.loadDelay == 26) && (kind == 111 || kind == 90) && rowNumber == 0) {
                  this.inputField.drawText(x + part[0], y + part[1] - 2, TextRenderer.getWidth(), TextRenderer.getHeight(), 4);
               } else if (this.loadDelay == 2) {
                  TextRenderer.drawText(rows[rowNumber], x + part[0], y + part[1], 80, 4);
               } else {
                  TextRenderer.drawText(rows[rowNumber], x + part[0], y + part[1], 4);
               }
            }
         }
      }

      // The group is drawn after the text, so its sprites land on top of the strings.
      SpriteRenderer.drawGroup(tile, x, y, kind);
   }

   private void drawTextBlock(Tile tile, int x, int y, int kind, int rowIndex, int color, int highlight, int highlightRow) {
      this.drawStringsOffset(tile, x, y, kind, this.textTable, rowIndex, color, highlight, highlightRow);
   }

   private void drawStringsOffset(Tile tile, int x, int y, int kind, String[] rows, int rowIndex, int color, int highlight, int highlightRow) {
      drawCenteredStrings(tile, GameCanvas.originX + x, GameCanvas.originY + y, kind, rows, rowIndex, color, highlight, highlightRow);
   }

   private static void drawCenteredStrings(Tile tile, int x, int y, int kind, String[] rows, int rowIndex, int color, int highlight, int highlightRow) {
      byte partCount = tile.parts[kind].count;
      int fontHeight = GameBase.fontHeight;
      int[] part = new int[4];
      if (partCount > 0) {
         for(int i = 0; i < partCount; ++i) {
            part[0] = tile.parts[kind].xs[i];
            part[1] = tile.parts[kind].ys[i];
            part[2] = tile.parts[kind].ws[i];
            part[3] = tile.parts[kind].hs[i];
            // A part gets the highlight value only when it is the highlighted row or no row is
            // chosen; every other part, and every part when highlight is -1, gets its own width.
            int mark = highlightRow != -1 && i != highlightRow ? part[2] : highlight;
            if (highlight == -1) {
               mark = part[2];
            }

            // The x position is the part's centre and y centres one font height vertically, and
            // rows are read without a null check.
            TextRenderer.drawTextAligned(rows[rowIndex + i], x + part[0] + part[2] / 2, y + part[1] + (part[3] - fontHeight) / 2, part[2], mark);
         }
      }

      SpriteRenderer.drawTileGroup(tile, x, y, kind);
   }

   private void drawImageRows(Tile tile, int x, int y, int kind, Tile icons, int[] indices, int rowIndex, int align) {
      drawSpriteIcons(tile, GameCanvas.originX + x, GameCanvas.originY + y, kind, icons, indices, rowIndex);
   }

   private static void drawSpriteIcons(Tile tile, int x, int y, int kind, Tile icons, int[] indices, int rowIndex) {
      byte partCount = tile.parts[kind].count;
      int[] part = new int[4];
      if (partCount > 0) {
         for(int i = 0; i < partCount; ++i) {
            int iconIndex = indices != null ? indices[rowIndex + i] : rowIndex + i;
            // An index of -1 leaves that part without an icon.
            if (iconIndex != -1) {
               part[0] = tile.parts[kind].xs[i];
               part[1] = tile.parts[kind].ys[i];
               part[2] = tile.parts[kind].ws[i];
               part[3] = tile.parts[kind].hs[i];
               short w = icons.primary[iconIndex];
               short h = icons.secondary[iconIndex];
               // Each icon is centred in its part by halving the spare width and height.
               SpriteRenderer.drawSpriteCentered(icons, x + part[0] + (part[2] - w) / 2, y + part[1] + (part[3] - h) / 2, iconIndex);
            }
         }
      }

      SpriteRenderer.drawTileGroup(tile, x, y, kind);
   }

   private int statValueWidth(int[] indices, int count) {
      // The widest listed frame, plus twice frame 77's width plus 2, plus 27 more pixels of fixed
      // padding.
      return maxWidth(this.handTile, indices, count) + (this.handTile.primary[77] + 1 + 1 << 1) + 14 + 14 + -1;
   }

   private int statBlockHeight(int[] indices, int count, int spacing) {
      // The listed frame heights with spacing, plus 18 pixels of fixed padding.
      return sumHeights(this.handTile, indices, count, spacing) + 4 + 4 + 5 + 5;
   }

   private static int maxWidth(Tile tile, int[] indices, int count) {
      // Starts from the first entry, so count must be at least 1, and returns -1 when the tile or
      // indices are null.
      int widest = tile.primary[indices[0]];
      if (tile != null && indices != null) {
         for(int i = 1; i < count; ++i) {
            widest = Math.max(widest, tile.primary[indices[i]]);
         }

         return widest;
      }

      return -1;
   }

   private static int sumHeights(Tile tile, int[] indices, int count, int spacing) {
      int total = 0;
      if (tile != null && indices != null) {
         for(int i = 0; i < count; ++i) {
            // Spacing is added after every item, the last included, e.g. heights 10 and 12 with
            // spacing 2 total 26.
            total += tile.secondary[indices[i]] + spacing;
         }

         return total;
      }

      return -1;
   }

   private static int sumWidths(Tile tile, int[] indices, int count, int spacing) {
      int total = 0;
      if (tile != null && indices != null) {
         for(int i = 0; i < count; ++i) {
            total += tile.primary[indices[i]] + spacing;
         }

         return total;
      }

      return -1;
   }

   private void loadAssets2() {
      // Runs once, while no menu sprite is set, and decodes the shared tables from two packed
      // files.
      if (GameCanvas.menu == null) {
         byte[] data = null;
         int offset = 0;
         GameCanvas.data = RandomSource.readBytes("playerdata.bbp");
         data = RandomSource.readBytes("data.dat");

         int i;
         for(i = 0; i < 172; ++i) {
            // The first 172 entries are fixed 10-byte strings with padding trimmed, which is why
            // the next read starts at 1720.
            GameCanvas.strings[i] = new String(data, i * 10, 10).trim();
         }

         offset = 1720;
         // 72 big-endian ints take 288 bytes, after which 161 bytes go to playerTable and the next
         // 729 bytes to nameTable.
         offset = readInts(Tables.statTable, data, offset, 72);
         System.arraycopy(data, offset, Tables.playerTable, 0, 161);
         System.arraycopy(data, offset + 161, Tables.nameTable, 0, 729);
         System.gc();
         GameCanvas.menu = SpriteRenderer.loadSprite("number.pzx");
         GameCanvas.fontImage = RandomSource.loadImage("loading");
         System.gc();

         // Item images read menuNumbers and textBuffer, so loadMenuData must have run and
         // textBuffer must exist before this step.
         for(i = 0; i < 3; ++i) {
            this.loadItemImage(0, i);
         }

         for(i = 0; i < 3; ++i) {
            this.loadItemImage(1, i);
         }
      }

   }

   private static int readInts(int[] out, byte[] data, int offset, int count) {
      for(int i = 0; i < count; ++i) {
         // Big-endian decoding, e.g. bytes 00 00 01 02 give 258, and the offset moves 4 bytes per
         // value.
         out[i] = (data[offset++] & 255) << 24 | (data[offset++] & 255) << 16 | (data[offset++] & 255) << 8 | data[offset++] & 255;
      }

      return offset;
   }

   private static int readShorts(short[] out, byte[] data, int offset, int count) {
      for(int i = 0; i < count; ++i) {
         // Big-endian 16-bit decoding, e.g. 01 02 gives 258, and the cast makes values above 32767
         // negative.
         out[i] = (short)((data[offset++] & 255) << 8 | data[offset++] & 255);
      }

      return offset;
   }

   private void loadMenuData() {
      // Loads only once, using menuNumbers as the loaded flag, and reads the ints, then 30 label
      // lines, then textCount text lines, in that order.
      if (this.menuNumbers == null) {
         int offset = 0;
         byte[] data = null;
         this.menuNumbers = new int[this.menuDataSize];
         this.labelTexts = new String[30];
         this.textTable = new String[this.textCount];
         data = RandomSource.readBytes("menu_data.dat");
         offset = readInts(this.menuNumbers, data, offset, this.menuDataSize);
         offset = readLines(data, this.labelTexts, offset, 30);
         readLines(data, this.textTable, offset, this.textCount);
         // Entry 90 is replaced by "v" followed by the version after the file is read.
         this.textTable[90] = new StringBuffer().append("v").append(GameCanvas.version).toString();
         System.gc();
      }

   }

   // Reads newline-terminated lines; returns the offset just past the last one read.
   private static int readLines(byte[] data, String[] out, int offset, int count) {
      // The count grows by each line length plus its newline, e.g. "AB\nC\n" from offset 0 with
      // count 2 returns 5.
      int consumed = offset;
      int lineStart = offset;
      int lineLength = 0;
      int index = 0;
      int position = offset;

      while(true) {
         if ((char)data[position] == '\n') {
            // Bytes are decoded with the platform default charset, and the newline itself is not
            // kept.
            out[index] = new String(data, lineStart, lineLength);
            ++index;
            lineStart = position + 1;
            consumed += lineLength + 1;
            lineLength = 0;
            if (index == count) {
               return consumed;
            }
         } else {
            ++lineLength;
         }

         ++position;
      }
   }

   private void loadMenuImages() {
      // Menu data loads before any sprite because the later item-image code indexes menuNumbers.
      this.loadMenuData();
      setLoadProgress(10);
      // handTile serves as the loaded flag, so the whole sprite set loads together or not at all.
      if (this.handTile == null) {
         this.handTile = SpriteRenderer.loadSprite("menu.pzx");
         setLoadProgress(20);
         this.gaugeSprites = SpriteRenderer.loadSprite("subitem.pzx");
         setLoadProgress(35);
         this.iconSprites = SpriteRenderer.loadSprite("teamlogo.pzx");
         setLoadProgress(40);
         this.itemIcons = new Tile[6];
         setLoadProgress(55);

         for(int i = 0; i < 6; ++i) {
            this.itemIcons[i] = SpriteRenderer.loadSprite(new StringBuffer().append("itemicon").append(i).append(".pzx").toString());
         }

         setLoadProgress(60);
         // Each team's palette is its imageIndex while that team is active, otherwise 0, and it is
         // set immediately before each of that team's loads.
         int batterPalette = GameState.active[1] ? GameState.imageIndex[1] : 0;
         SpriteRenderer.setPalette(batterPalette);
         this.batterImage = SpriteRenderer.loadSprite("batter_big.pzx");
         setLoadProgress(75);
         SpriteRenderer.setPalette(batterPalette);
         this.rowSpritesA = SpriteRenderer.loadSprite("m_runner.pzx");
         setLoadProgress(80);
         int pitcherPalette = GameState.active[0] ? GameState.imageIndex[0] : 0;
         SpriteRenderer.setPalette(pitcherPalette);
         this.cursorSprite = SpriteRenderer.loadSprite("pitcher_small.pzx");
         setLoadProgress(100);
         SpriteRenderer.setPalette(pitcherPalette);
         this.rowSpritesB = SpriteRenderer.loadSprite("m_runner.pzx");
         System.gc();
      }

   }

   private void releaseImages() {
      // Frees the loaded sprite set only if handTile shows it is loaded, then nulls the fields so
      // loadMenuImages will reload it; the garbage collector runs either way.
      if (this.handTile != null) {
         SpriteRenderer.releaseTile(this.handTile);
         SpriteRenderer.releaseTile(this.gaugeSprites);
         SpriteRenderer.releaseTile(this.iconSprites);
         SpriteRenderer.releaseTile(this.batterImage);
         SpriteRenderer.releaseTile(this.cursorSprite);
         SpriteRenderer.releaseTile(this.rowSpritesA);
         SpriteRenderer.releaseTile(this.rowSpritesB);
         this.iconSprites = null;
         this.gaugeSprites = null;
         this.handTile = null;
         this.rowSpritesA = null;
         this.rowSpritesB = null;
         this.cursorSprite = null;
         this.batterImage = null;
         this.itemIcons = null;
      }

      System.gc();
   }

   private void loadItemImage(int team, int slot) {
      // An equipped value of -1 means the slot is empty and nothing is loaded.
      int itemIndex = GameState.equipped[team][slot];
      if (itemIndex != -1) {
         // Ids sit at 128 and palettes at 176 in menuNumbers, 24 per team and 8 per slot, e.g.
         // team 1, slot 2, item 3 reads entries 171 and 219.
         int itemId = this.menuNumbers[128 + 24 * team + 8 * slot + itemIndex];
         int palette = this.menuNumbers[176 + 24 * team + 8 * slot + itemIndex];
         // Any tile already in slot 3 * team + slot is released first so the replacement does not
         // leave the old one loaded.
         if (GameCanvas.slots[3 * team + slot] != null) {
            SpriteRenderer.releaseTile(GameCanvas.slots[3 * team + slot]);
            GameCanvas.slots[3 * team + slot] = null;
         }

         this.textBuffer.setLength(0);
         this.textBuffer.append("item");
         // The file name joins the slot number and item id, e.g. slot 5 with id 12 gives
         // "item5_12.pzx".
         this.textBuffer.append(new StringBuffer().append(3 * team + slot).append("_").toString());
         this.textBuffer.append(itemId);
         this.textBuffer.append(".pzx");
         // A palette of -1 leaves whatever palette is currently set.
         if (palette != -1) {
            SpriteRenderer.setPalette(palette);
         }

         GameCanvas.slots[3 * team + slot] = SpriteRenderer.loadSprite(this.textBuffer.toString());
      }
   }

   private void resetPlayer(int team) {
      boolean[] active = GameState.active;
      boolean[] ready = GameState.ready;
      // Restores the team's defaults: flags off, fatigue and injuries 0, energy and salary 50,
      // condition 100, no equipment and nothing unlocked.
      GameState.finished[team] = ready[team] = active[team] = false;
      GameState.pitchMode[team] = 1;
      int[] fatigue = GameState.fatigue;
      GameState.injuries[team] = fatigue[team] = 0;
      int[] energy = GameState.energy;
      GameState.salary[team] = energy[team] = 50;
      GameState.condition[team] = 100;
      GameState.imageIndex[team] = 0;
      GameState.selectedItem[team] = 300;
      GameState.pageOffset[team] = 0;

      int slot;
      for(slot = 0; slot < 3; ++slot) {
         GameState.statBase[team][slot] = 0;
         GameState.equipped[team][slot] = -1;
      }

      for(slot = 0; slot < 7; ++slot) {
         GameState.unlocked[team][slot] = false;
      }

      GameState.playerName[team] = "PLAYER";
      // Team 0 also clears its pitching record and delivery, and the other team clears its batting
      // totals.
      if (team == 0) {
         GameState.role = 0;
         GameState.earnedRuns = 0;
         GameState.outs = 0;
         GameState.saves = 0;
         GameState.losses = 0;
         GameState.wins = 0;
         GameState.sidearm = false;
      } else {
         GameState.rbi = 0;
         GameState.entryScroll = 0;
         GameState.entryCursor = 0;
         GameState.entryCount = 0;
         GameState.batterFlag = false;
      }

   }

   private static int playerStat(int team, int slot, boolean includeBonus, boolean applyCondition) {
      int stat = 0;
      // An inactive team always gets 0.
      if (GameState.active[team]) {
         stat = GameState.statBase[team][slot];
         if (includeBonus && GameState.equipped[team][slot] != -1) {
            // The bonus table uses base 0 for team 0 and 24 otherwise, plus 8 per slot plus the
            // equipped item.
            stat += Tables.statTable[(team == 0 ? 0 : 24) + 8 * slot + GameState.equipped[team][slot]];
         }

         if (applyCondition) {
            // Low condition cuts the stat, e.g. 250 becomes 200 at condition 35 and 125 at
            // condition 30 or below.
            if (GameState.condition[team] <= 30) {
               stat /= 2;
            } else if (GameState.condition[team] <= 40) {
               stat = 8 * stat / 10;
            }
         }
      }

      return stat;
   }
}
