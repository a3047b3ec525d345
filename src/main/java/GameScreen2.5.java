public final class GameScreen2 extends BaseScreen {

    public int ballCount;

    final String[] numberLabels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

    final String[] pitchStyles = { "OVERHAND", "SIDEARM" };

    public int screenState = 200;

    public int currentIndex;

    public int selectedIndex = -1;

    int[] pageOfItem = new int[40];

    int[] itemOffset = new int[40];

    boolean ready;

    Screen canvas;

    public Menu overlay;

    public int frameCounter;

    public int cursorRow;

    public int strikes;

    public int ballCount2;

    public int balls;

    public int count;

    public int[] counts;

    public int batterSlot;

    public int currentPage;

    public int entryCount;

    int animOffset;

    int dialAngle;

    public int cursorY;

    public int returnState;

    public int ballIndex2;

    public int caughtStealing;

    public int pitchSlotAlt;

    public int catchIndex;

    public int[] chosenPitches;

    public boolean dialogOpen;

    public int batterIndex;

    public int clutch;

    public Sprite batterLineup;

    public Sprite ballSprites;

    int[] bonusValues;

    String[] dialogLines;

    String[] choices;

    private int computeEra(int var1) {
        switch(var1) {
        case 0:
            // The cursor row is reset only when the screen state is 1.
            this.cursorRow = this.screenState == 1 ? 0 : this.cursorRow;
            this.selectedIndex = 4;
            break;
        case 1:
            this.currentPage = 0;
            clearInput();
            this.selectedIndex = 6;
            break;
        case 2:
            clearInput();
            this.selectedIndex = 7;
            break;
        case 3:
            this.batterSlot = 0;
            clearInput();
            this.addStat(35, 4, 0);
            break;
        case 4:
            this.currentPage = 0;
            clearInput();
            this.selectedIndex = 16;
            break;
        case 5:
            clearInput();
            this.addStat(49, 2, 0);
            break;
        case 6:
            clearInput();
            this.addStat(48, 2, 1);
            break;
        default:
        }
        return 0;
    }

    private void enterSetupState(int var1) {
        switch(var1) {
        case 0:
            this.addStat(11, 2, 0);
            return;
        case 1:
            // Starting a new pitch selection resets the three indices to -1 (none chosen) and
            // clears both chosen pitches and both counts.
            this.catchIndex = this.pitchSlotAlt = this.caughtStealing = -1;
            this.chosenPitches[0] = this.chosenPitches[1] = this.counts[0] = this.counts[1] = 0;
            GameStore.pitchStyle[0] = GameStore.batterIndex;
            this.selectedIndex = 20;
            return;
        case 2:
            this.addStat(18, 3, 0);
            this.ballIndex2 = -1;
            return;
        case 3:
            this.addStat(20, 2, 0);
            return;
        case 4:
            this.cursorY = 1;
            this.returnState = 17;
            this.addStat(36, 2, 0);
            return;
        case 5:
            this.selectedIndex = 28;
            return;
        default:
        }
    }

    private void enterResultState(int var1) {
        switch(var1) {
        case 0:
            this.selectedIndex = 27;
            return;
        case 1:
            this.addStat(GameStore.lastPitchType == 0 ? 25 : 26, 3, 0);
            return;
        case 2:
            this.addStat(27, 2, 0);
            return;
        case 3:
            this.addStat(31, 4, 0);
            return;
        case 4:
            this.addStat(33, 2, 0);
            return;
        case 5:
            // This picks the dialog row that follows the last pitch type.
            this.cursorY = 2 + GameStore.lastPitchType;
            this.returnState = 25;
            this.addStat(36, 2, 0);
            return;
        case 6:
            this.selectedIndex = 29;
            return;
        default:
        }
    }

    /**
     * Opens a dialog: count is the dialog id, balls holds the number of options, and ballCount2
     * holds the initially selected option.
     */
    private void addStat(int var1, int var2, int var3) {
        this.count = var1;
        this.balls = var2;
        this.ballCount2 = var3;
        this.dialogOpen = true;
    }

    // The flag bits in var4 select which parts of the dialog are laid out and drawn.
    private void drawDialog(String var1, int var2, int var3, int var4, int var5, int var6, int var7, int var8) {
        int var9 = 0;
        int var10 = 0;
        int var11 = 0;
        int var12 = 0;
        int var13 = 0;
        int var14 = 0;
        int var15 = 0;
        int var16 = 95;
        GameText.selectRenderer(1);
        int var17 = 5;
        // Flags 512 and 1024 choose between frame styles 102 and 103, with 512 taking priority
        // when both are set.
        if((var4 & 512) != 0) {
            var14 = 102;
        } else if((var4 & 1024) != 0) {
            var14 = 103;
        }

        if((var4 & 16384) != 0 && (var4 & 8192) == 0) {
            var16 = 109;
        }

        if((var4 & 16) != 0) {
            var10 = 10;
            if(var8 <= 0) {
                // A height of zero or less means it is measured from the wrapped line count of
                // var1 at width var16.
                var8 = (GameText.getCharIndexAt(var1, var16) + 1) * GameText.getLineHeight();
            }

            var17 = 5 + (var8 + 10);
        }

        if((var4 & 8192) != 0) {
            var9 = 128;
            var11 = this.batterLineup.widths[213] + 7;
        } else if((var4 & 16384) != 0) {
            var9 = 128;
            var11 = 10;
        } else if((var4 & 16) != 0) {
            var9 = 114;
            var11 = 10;
        }

        int var18 = var10 + var8 + 5;
        if((var4 & 32) != 0) {
            // The slider thumb is 17 pixels wide and starts centred in the dialog.
            var12 = (var9 - 17) / 2;
            var13 = var18;
            var17 += 14;
        }

        if((var4 & 64) != 0) {
            var13 = var18 + 17 + 5;
            var17 += 22;
        }

        if((var4 & 128) != 0) {
            // Each choice row is 22 pixels tall. The widest choice text plus 4 sets the highlight
            // width, and the dialog width when none has been set.
            var13 = var18 + 22 * var6;
            var17 += 22 * var6;

            for(int var19 = 0; var19 < var6; ++var19) {
                var15 = Math.max(var15, GameText.measureBytes(this.choices[var7 + var19].getBytes(), 0, this.choices[var7 + var19].length()));
            }

            var15 += 4;
            if(var9 == 0) {
                var9 = var15 + 18;
            }

            var12 = (var9 - 17) / 2;
        }

        // -1 for either position centres the dialog on that axis.
        int var20 = var2 != -1?var2:(Screen.screenWidth - var9) / 2;
        int var21 = var3 != -1?var3:(Screen.screenHeight - var17) / 2;
        UiRenderer.drawComponentStyle(var14, var20, var21, var9, var17);
        if((var4 & 16) != 0 && var1 != null) {
            if(this.count == 48) {
                GameText.drawTextWithSpacing(var1, var20 + var11 + var16 / 2, var21 + var10, var16, 1);
            } else {
                GameText.drawTextWithSpacing(var1, var20 + var11, var21 + var10, var16, 4);
            }
        }

        if((var4 & 8192) != 0) {
            SpriteLoader.drawPiece(this.batterLineup, var20 + 4, var21 + 6, 213);
        }

        int var22 = var20 + 10;
        int var23 = var21 + var18;
        if((var4 & 64) != 0) {
            // The left button takes the remaining width and the right button is fixed at 47
            // pixels. var5 picks which one is drawn as selected.
            int var24 = var9 - 47 - 18;
            UiRenderer.drawComponentStyle(var5 == 0?105:107, var22, var23, var24, 17);
            UiRenderer.drawComponentStyle(var5 == 1?106:108, var22 + var24, var23, 47, 17);
            if(this.count == 38) {
                GameText.selectRenderer(0);
                GameText.drawTextAt("YES", var22 + 5, var23 + 5, 4);
                GameText.drawTextAt("NO", var22 + var24 + 5, var23 + 5, 4);
            } else {
                GameText.selectRenderer(0);
                GameText.drawTextAt(this.choices[var7], var22 + 5, var23 + 5, 4);
                GameText.drawTextAt(this.choices[var7 + 1], var22 + var24 + 5, var23 + 5, 4);
            }
        }

        if((var4 & 128) != 0) {
            int var24 = var20;

            for(int var25 = 0; var25 < var6; ++var25) {
                int var26 = var25 == var5?16187136:16777215;
                UiRenderer.drawSimpleShape(var26, var26, var24 + (var9 - var15) / 2, var23 + 22 * var25, var15, 17, 3, true);
                GameText.drawTextAt(this.choices[var7 + var25], var24 + (var9 - var15) / 2 + 2, var23 + 22 * var25 + 5, 4);
            }
        }

        if((var4 & 32) != 0) {
            int var24 = var20 + var12;
            int var25 = var21 + var13;
            int var26 = var12 - 9;
            UiRenderer.drawComponentStyle(104, var24, var25, 17, 9);
            SpriteLoader.drawPiece(this.batterLineup, var24 + 4, var25 + 2, 237);
            UiRenderer.drawShapeStyled(1, 9301, 9301, 9301, 9301, var20 + 8, var25 + 2, var26, 5, 1, true);
            UiRenderer.drawShapeStyled(1, 9301, 9301, 9301, 9301, var24 + 17 + 1, var25 + 2, var26, 5, 2, true);
        }

        UiRenderer.fillRectColor(0, Screen.screenHeight - 25, Screen.screenWidth, 25, 28074);
        // Because | binds tighter than !=, this test is always true, so the confirm icon is always
        // drawn.
        if((var4 & 128 | 64) != 0) {
            short var27 = this.batterLineup.widths[264];
            short var28 = this.batterLineup.heights[264];
            SpriteLoader.drawPiece(this.batterLineup, Screen.screenWidth - 4 - var27, Screen.screenHeight - (27 - var28) / 2 - var28, 264);
        }
    }

    private void drawCompass(int var1, int var2, int var3, int var4, int var5) {
        int[] var6 = new int[3];
        int[] var7 = new int[3];
        int[] var8 = new int[3];

        int var9;
        for(var9 = 0; var9 < 3; ++var9) {
            var6[var9] = playerStatValue(GameStore.lastPitchType, var9, true, true);
            // Each stat is capped at 500 before scaling by 7/5 and only the excess above 500
            // scales by 3/5, then the whole is clamped to var4. For example 600 gives 500*7/5 +
            // 100*3/5 = 700 + 60 = 760.
            var6[var9] = Math.min(var4, Math.min(500, var6[var9]) * 7 / 5 + Math.max(0, var6[var9] - 500) * 3 / 5);
        }

        for(var9 = 0; var9 < 3; ++var9) {
            // Spokes sit 120 degrees apart starting from var5. MathUtil.sin and cos are used here
            // as values scaled by 100, hence the division by 100.
            UiRenderer.drawLineInPanel(var1, var2, var1 + var3 * MathUtil.sin(var5 + 120 * var9) / 100, var2 - var3 * MathUtil.cos(var5 + 120 * var9) / 100, 16777215);
        }

        for(var9 = 0; var9 < 3; ++var9) {
            // Multiplying by var3 before dividing by var4 and then by 100 keeps precision in
            // integer arithmetic, so a stat equal to var4 lands exactly on the spoke end. var4
            // must not be zero.
            var7[var9] = var1 + var3 * var6[var9] * MathUtil.sin(var5 + 120 * var9) / var4 / 100;
            var8[var9] = var2 - var3 * var6[var9] * MathUtil.cos(var5 + 120 * var9) / var4 / 100;
        }

        for(var9 = 0; var9 < 3; ++var9) {
            // Each edge joins vertex var9 to vertex (var9 + 1) % 3, so the three lines close the
            // triangle and edge var9 takes colour bonusValues[var9].
            UiRenderer.drawLineInPanel(var7[(var9 + 1) % 3], var8[(var9 + 1) % 3], var7[var9], var8[var9], this.bonusValues[var9 + 0]);
        }

    }

    private static String formatMoney(int var0) {
        String var1 = null;
        // Positive amounts gain an extra "0" before "K", so 5 becomes "50K", while zero and
        // negatives get only "K", so 0 becomes "0K" rather than "00K".
        if(var0 <= 0) {
            var1 = (new StringBuffer()).append(var0).append("K").toString();
        } else {
            var1 = (new StringBuffer()).append(var0).append("0K").toString();
        }

        return var1;
    }

    private static int getPitchPhase(int var0) {
        int var1;
        // The phase repeats every 7 steps counted from 110: remainders 0 to 3 give 0, 4 and 5 give
        // 1, and 6 gives 2. Inputs below 110 give a negative remainder, which is less than 4 and
        // so always returns 0.
        if((var1 = (var0 - 110) % 7) < 4) {
            return 0;
        } else {
            return var1 < 6?1:2;
        }
    }

    private void drawStatRow(int var1, int var2) {
        GameText.selectRenderer(0);
        GameText.drawTextAt((new StringBuffer()).append(GameStore.teamRuns[GameStore.lastPitchType]).append("").toString(), var1 + 19, Screen.panelY + var2 + 23 + 15, 1);
        GameText.drawTextAt((new StringBuffer()).append(GameStore.teamPercents[GameStore.lastPitchType]).append("%").toString(), var1 + 152, Screen.panelY + var2 + 23 + 15, 1);
        GameText.drawTextAt(formatMoney(GameStore.teamHits[GameStore.lastPitchType]), var1 + GameTables.statColumns[0] + 4, Screen.panelY + var2 + 23 + 15, 1);
        GameText.drawTextAt(formatMoney(GameStore.teamErrors[GameStore.lastPitchType]), var1 + GameTables.statColumns[1] + 4, Screen.panelY + var2 + 23 + 15, 1);
    }

    private void drawGaugeBar(int var1, int var2, int var3, int var4, int var5) {
        GameText.selectRenderer(0);
        GameText.drawTextAt((new StringBuffer()).append(var3).append("").toString(), var1 + 26, Screen.panelY + var2 + 23 + 15, 1);
        GameText.drawTextAt((new StringBuffer()).append(var5).append("%").toString(), var1 + 144, Screen.panelY + var2 + 23 + 15, 1);
        GameText.drawTextAt(formatMoney(var4), var1 + 87, Screen.panelY + var2 + 23 + 15, 1);
    }

    private void drawInningBanner() {
        int var1 = GameStore.pitcherEnergy[GameStore.lastPitchType];
        String var2 = null;
        if(var1 == 1) {
            var2 = "st";
        } else if(var1 == 2) {
            var2 = "nd";
        } else if(var1 == 3) {
            var2 = "rd";
        } else {
            var2 = "th";
        }

        int var3 = Screen.screenWidth - this.batterLineup.widths[125];
        drawGaugeRow(var3 - 20 - 13, Screen.panelY + 10 - 4, 0, var1, -1, 31);
        GameText.selectRenderer(1);
        GameText.drawTextAt(var2, var3 - 20 - 3, Screen.panelY + 10 - 4, 4);
        SpriteLoader.drawPiece(this.batterLineup, var3 - 10, Screen.panelY + 10 - 2, 125);
    }

    // Draws the number digit by digit from right to left; var4 fixes the digit count, -1 for as many as needed.
    private static void drawGaugeRow(int var0, int var1, int var2, int var3, int var4, int var5) {
        int var6 = 1;
        short var7 = Screen.digitSprites.widths[var5];
        if(var4 != -1) {
            for(int var9 = 0; var9 < var4; ++var9) {
                // Extracts one digit: with var3 = 472 and var6 = 10, 472 % 100 / 10 = 7. A fixed
                // count pads with leading zeros, so 5 drawn with two digits becomes "05".
                int var8 = var3 % (var6 * 10) / var6;
                SpriteLoader.drawPiece(Screen.digitSprites, var0, var1, var5 + var8);
                // Digits run right to left, so x moves left by one digit width plus the spacing
                // var2. All digits take the width of sprite var5.
                var0 -= var7 + var2;
                var6 *= 10;
            }
        } else {
            // The var6 == 1 test forces at least one pass, so zero still draws a single "0". A
            // negative var3 draws only a single, negative-indexed digit.
            while(var3 / var6 > 0 || var6 == 1) {
                int var10 = var3 % (var6 * 10) / var6;
                SpriteLoader.drawPiece(Screen.digitSprites, var0, var1, var5 + var10);
                var0 -= var7 + var2;
                var6 *= 10;
            }
        }

    }

    private void drawFrame(int var1) {
        int var2 = Screen.screenWidth;
        int var3 = Screen.screenHeight;
        UiRenderer.drawOutlineRect(0, 0, var2, var3, 0);
        UiRenderer.fillRectColor(1, 1, var2 - 2, 3, 28074);
        UiRenderer.fillRectColor(1, var3 - 26, var2 - 2, 25, 28074);
        UiRenderer.fillRectColor(1, 4, 3, var3 - 30, 28074);
        UiRenderer.fillRectColor(var2 - 4, 4, 3, var3 - 30, 28074);
        UiRenderer.drawOutlineRect(4, 4, var2 - 8, var3 - 30, 0);
        UiRenderer.fillRectColor(5, 5, var2 - 10, var3 - 32, 14417919);
        UiRenderer.drawOutlineRect(7, 7, var2 - 14, var3 - 36, 28074);
        if((var1 & 4) != 0) {
            short var4 = this.batterLineup.widths[264];
            short var5 = this.batterLineup.heights[264];
            SpriteLoader.drawPiece(this.batterLineup, var2 - 4 - var4, var3 - (27 - var5) / 2 - var5, 264);
        }

        if((var1 & 8) != 0) {
            short var5 = this.batterLineup.heights[75];
            SpriteLoader.drawPiece(this.batterLineup, 4, var3 - (27 - var5) / 2 - var5, 75);
        }

        int var7 = Screen.screenWidth / 2;
        if((var1 & 1) != 0) {
            short var4 = this.batterLineup.widths[86];
            short var6 = this.batterLineup.heights[86];
            SpriteLoader.drawPiece(this.batterLineup, var7 - 6, var3 - (27 + var6) / 2, 86);
            var7 += var4 + 6;
        }

        if((var1 & 2) != 0) {
            short var4 = this.batterLineup.widths[87];
            short var6 = this.batterLineup.heights[87];
            SpriteLoader.drawPiece(this.batterLineup, var7 - 8, var3 - (27 + var6) / 2, 87);
            SpriteLoader.drawPiece(this.batterLineup, var7 + (var4 + 3) - 8, var3 - (27 + var6) / 2, 88);
        }

    }

    private void drawBackground() {
        int var1;
        int var2 = (var1 = Screen.backgroundImage.getWidth()) * 2;
        // The tile offset wraps every image width, and since tiles are laid on a 2x grid with a
        // diagonal copy, the scroll looks seamless.
        int var3 = this.frameCounter % var1;
        UiRenderer.pushClipRect(8, 8, Screen.screenWidth - 16, Screen.screenHeight - 38);

        // The loops run one extra tile past the screen on each axis so the shifted tiles still
        // cover the clipped area.
        for(int var4 = 0; var4 <= Screen.screenHeight + var2; var4 += var2) {
            for(int var5 = 0; var5 <= Screen.screenWidth + var2; var5 += var2) {
                UiRenderer.drawImageTopLeft(Screen.backgroundImage, var5 - var1 - var3, var4 - var1 + var3);
                UiRenderer.drawImageTopLeft(Screen.backgroundImage, var5 - var3, var4 + var3);
            }
        }

        UiRenderer.popClip();
    }

    private void drawAnimatedIcon() {
        int var1 = 0;
        int var2 = this.frameCounter % 20;
        // The icon animates through frames 0 to 5 and then holds frame 0 for the rest of each
        // 20-frame cycle.
        if(this.frameCounter % 20 >= 6) {
            var2 = 0;
        }

        var1 = var1 + var2;
        SpriteLoader.drawFrameParts(this.batterLineup, 6, 6, var1);
    }

    private void drawOptionList(int[] var1, int var2, int var3) {
        int var4 = totalSpriteHeight(this.batterLineup, var1, var2, var3);
        int var5;
        // The panel is at least 90 pixels wide, and otherwise 14 pixels wider than the sprites so
        // the option row is centred with margin.
        int var8 = Math.max(90, var4 + 14);

        short var9 = this.batterLineup.widths[6];
        short var6 = this.batterLineup.heights[6];
        var5 = var9 + (var8 - var4) / 2 + 6;
        // Option 7 gets a panel one pixel higher and one pixel taller than the others.
        if(var1[0] == 7) {
            UiRenderer.drawComponentStyle(0, var9 - 7 + 6, 18, var8 + 14, 31);
        } else {
            UiRenderer.drawComponentStyle(0, var9 - 7 + 6, 19, var8 + 14, 30);
        }

        SpriteLoader.drawPiece(this.batterLineup, 6, 6, 6);
        int var10 = 6 + var6 / 2;

        for(int var11 = 0; var11 < var2; ++var11) {
            short var12 = this.batterLineup.heights[var1[var11]];
            SpriteLoader.drawPiece(this.batterLineup, var5, var10 - var12 / 2, var1[var11]);
            var5 += this.batterLineup.widths[var1[var11]] + var3;
        }

    }

    private void drawSingleOption(int var1) {
        this.drawOptionList(new int[]{var1}, 1, 0);
    }

    private void drawTwoOptions(int var1, int var2, int var3) {
        int[] var4 = new int[2];
        var4[0] = var1;
        var4[1] = var2;
        this.drawOptionList(var4, 2, var3);
    }

    private void drawSelectionPanel(int var1, int var2) {
        switch(var1) {
        case 0:
            this.drawChoiceList(32768, 32768, GameTables.iconXs0, GameTables.iconYs0, var2, 7, 4);
            return;
        case 1:
            this.drawChoiceList(32768, 32768, GameTables.iconXs1, GameTables.iconYs1, var2, 4, 4);
            return;
        case 2:
            this.drawChoiceList(32768, 32768, GameTables.iconXs2, GameTables.iconYs2, var2, 3, 4);
            return;
        case 3:
            this.drawChoiceList(32768, 32768, GameTables.iconXs3, GameTables.iconYs3, var2, 2, 4);
            return;
        case 4:
            this.drawChoiceList(32768, 32768, GameTables.iconXs4, GameTables.iconYs4, var2, 2, 4);
        default:
        }
    }

    // A position of 32768 centres the list on that axis.
    private void drawChoiceList(int var1, int var2, int[] var3, int[] var4, int var5, int var6, int var7) {
        int var9 = this.measureTextWidth(var3, var6);
        int var10 = this.measureTextHeight(var3, var6, var7);
        short var16 = this.batterLineup.widths[77];
        loadPieces(this.batterLineup, var3, var6);
        if(var3 != null && var4 != null) {
            if(var1 == 32768) {
                // The >> 1 halves the free width, centring the list horizontally.
                var1 = Screen.screenWidth - var9 >> 1;
            }

            if(var2 == 32768) {
                // Vertical centring starts below the header sprite 6 and keeps clear of the
                // 25-pixel bottom bar.
                var2 = 6 + (this.batterLineup.heights[6] + 30) / 2;
                var2 += (Screen.screenHeight - (var2 + 25) - var10) / 2 - 5;
            }

            UiRenderer.drawComponentStyle(1, var1, var2, var9, var10);
            int var11 = var2 + 7 + 5;

            for(int var12 = 0; var12 < var6; ++var12) {
                int var18 = var3[var12];
                int var17 = var4[var12];
                // The selected row draws its alternate sprite from var4, while other rows use
                // var3.
                int var14 = var12 == var5?var17:var18;
                int var15 = this.batterLineup.widths[var14] + 0;
                int var8 = var1 + (var9 - var15) / 2;
                if(var12 == var5) {
                    int var19 = var9 - 34;
                    // This centres the marker sprite 77 on the row height, and the markers sit 2
                    // pixels outside each side of the item.
                    int var20 = this.batterLineup.heights[var18] - var16 >> 1;
                    UiRenderer.drawComponentStyle(2, var1 + (var9 - var19) / 2, var11 + var20 - 2, var19, var16 + 4);
                    SpriteLoader.drawPiece(this.batterLineup, var8 - (2 + var16), var11 + var20, 77);
                    SpriteLoader.drawPiece(this.batterLineup, var8 + var15 + 2, var11 + var20, 77);
                    SpriteLoader.drawPiece(this.batterLineup, var8 + 0, var11 - 2, var14);
                } else {
                    SpriteLoader.drawPiece(this.batterLineup, var8 + 0, var11, var14);
                }

                // Rows advance by the height of the unselected sprite, so selecting a row never
                // shifts the rows below it.
                var11 += this.batterLineup.heights[var18] + var7;
            }

        }
    }

    private int buildEntryList(int var1, int var2) {
        int var3 = 0;

        for(int var5 = 0; var5 < var2; ++var5) {
            int var6 = 0;

            // Every wrapped line of a dialog entry becomes its own page, recording which entry and
            // which line it came from. The caller must keep the total within the 40 slots of
            // pageOfItem and itemOffset.
            for(int var7 = GameText.getWrappedHeight(this.dialogLines[var5 + var1], 180, 10); var7 > 0; ++var3) {
                this.pageOfItem[var3] = var5 + var1;
                this.itemOffset[var3] = var6++;
                --var7;
            }
        }

        this.entryCount = var3;
        return var3;
    }

    private void drawEntryDetail() {
        int var1 = this.currentPage;
        if(this.screenState == 6) {
            // In state 6, page numbers are shifted by 4 to index the entry pages, since the first
            // four pages are the phase help pages.
            var1 -= 4;
        }

        SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 56, 160);
        drawTextLines(this.batterLineup, 1, 2, 57, this.dialogLines, null, 8 + this.pageOfItem[var1], 16777215, 6);
        GameText.drawTextFull(this.dialogLines[this.pageOfItem[var1]], Screen.panelX + 30, Screen.panelY + 81, 180, 10, this.itemOffset[var1], 9);
    }

    private void drawPage() {
        this.drawBackground();
        GameText.selectRenderer(0);
        // Pages 0 to 3 are help text, then come entryCount entry pages, then the credits page. The
        // counter shows the total as entryCount + 4.
        if(this.currentPage < 4) {
            this.drawSingleOption(12);
            SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 56, 160);
            GameText.drawTextAt(GameStore.phaseTitles[this.currentPage], Screen.panelX + 30 - 3, Screen.panelY + 43 + 22, 4);
            GameText.drawTextFull(GameStore.helpText, Screen.panelX + 30, Screen.panelY + 43 + 22, 180, 7, this.currentPage, 9);
            GameText.drawTextAt((new StringBuffer()).append(this.currentPage + 1).append("/").append(this.entryCount + 4).toString(), Screen.panelX + Screen.panelWidth - 10, Screen.panelY + 43 + 21, 8);
        } else if(this.currentPage < 4 + this.entryCount) {
            this.drawSingleOption(12);
            this.drawEntryDetail();
            GameText.drawTextAt((new StringBuffer()).append(this.currentPage + 1).append("/").append(this.entryCount + 4).toString(), Screen.panelX + Screen.panelWidth - 10, Screen.panelY + 43 + 21, 8);
        } else {
            this.drawSingleOption(16);
            switch(this.currentPage - (4 + this.entryCount)) {
            case 0:
                GameText.selectRenderer(0);
                UiRenderer.drawComponentStyle(1, Screen.screenWidth / 2 - (Screen.panelWidth - 20) / 2, Screen.screenHeight / 2 - 70, Screen.panelWidth - 20, 140);
                GameText.drawTextStyled((new StringBuffer()).append("BASEBALL|SUPERSTARS 2008|V").append(Screen.versionName).append("| | |(c)2008 STUDIO INC.|WWW.STUDIO.EXAMPLE|CONTACT@STUDIO.EXAMPLE").toString(), Screen.screenWidth / 2, Screen.screenHeight / 2 - 50, 120, 1, 3);
                return;
            default:
                return;
            }
        }

    }

    private void drawDial(int var1, int var2, int var3, boolean var4, boolean var5, boolean var6, boolean var7) {
        int var8 = var6?8:9;
        // This is the angle between dial slots in hundredths of a degree: 27000 / (var8 - 2) gives
        // 3857 for 9 slots, which is 38.57 degrees.
        int var9 = 27000 / (var8 - 2);
        // The target angle is the selected slot var3 times the slot spacing, reduced to degrees in
        // the range 0 to 359.
        int var10 = var3 % var8 * var9 / 100 % 360;
        // Turn towards the target angle the shorter way round, half the distance per frame.
        int var11 = (var10 -= this.dialAngle) > 180?var10 - 360:(var10 < -180?var10 + 360:var10);
        var10 = var11 * 50 / 100;
        // Adding 360 before the modulo keeps dialAngle in 0 to 359 even when the step is negative.
        this.dialAngle = (this.dialAngle + var10 + 360) % 360;
        UiRenderer.fillArcColored(Screen.panelX + 121, Screen.panelY + 148, 124, 124, 0, 360, 2406058);
        UiRenderer.drawArcColored(Screen.panelX + 121, Screen.panelY + 148, 124, 124, 0, 360, 0);
        UiRenderer.fillArcColored(Screen.panelX + 121, Screen.panelY + 148, 122, 122, 0, 360, 2396842);
        UiRenderer.fillArcColored(Screen.panelX + 121, Screen.panelY + 148, 116, 116, 0, 360, 2387370);
        UiRenderer.fillArcColored(Screen.panelX + 121, Screen.panelY + 148, 115, 115, 0, 360, 14024703);
        UiRenderer.drawArcColored(Screen.panelX + 121, Screen.panelY + 148, 115, 115, 0, 360, 0);

        for(int var13 = 0; var13 < var8; ++var13) {
            int var14 = var13 * var9 / 100 - this.dialAngle - 90;
            // Slots on either side of the selection are pushed apart to leave room for the larger
            // highlighted ball.
            if(var13 > var3) {
                var14 += 45 - var9 / 100;
            }

            if(var13 < var3 && var3 != 0) {
                var14 -= 45 - var9 / 100;
            }

            int var12 = 77;
            int var16 = 121 + var12 * MathUtil.sin(var14) / 100;
            int var17 = 148 - var12 * MathUtil.cos(var14) / 100;
            int var15 = var13;
            if(var13 == var3) {
                UiRenderer.fillArcColored(Screen.panelX + var16, Screen.panelY + var17, 64, 64, 0, 360, 16777215);
                UiRenderer.drawArcColored(Screen.panelX + var16, Screen.panelY + var17, 64, 64, 0, 360, 9301);
                UiRenderer.fillArcColored(Screen.panelX + var16, Screen.panelY + var17, 60, 60, 0, 360, 16748544);
                // The highlighted slot uses the large ball sprites, which start at index 9. This
                // matches the 9 + var1 lookup below.
                var15 += 9;
            } else {
                UiRenderer.fillArcColored(Screen.panelX + var16, Screen.panelY + var17, 46, 46, 0, 360, 9301);
                UiRenderer.drawArcColored(Screen.panelX + var16, Screen.panelY + var17, 42, 42, 0, 360, 2406143);
                var15 += 0;
            }

            short var18 = this.ballSprites.widths[var15];
            short var19 = this.ballSprites.heights[var15];
            SpriteLoader.drawPieceAt(this.ballSprites, var16 - var18 / 2, var17 - var19 / 2, var15);
        }

        if(var7) {
            if(var6) {
                SpriteLoader.drawSprite(this.batterLineup, 0, 0, 8);
            } else {
                SpriteLoader.drawSprite(this.batterLineup, 0, 0, 7);
            }
        }

        if(var6) {
            if(var1 != -1) {
                short var20 = this.ballSprites.widths[9 + var1];
                short var21 = this.ballSprites.heights[9 + var1];
                SpriteLoader.drawPieceAt(this.ballSprites, 121 - var20 / 2, 148 - var21 / 2, 9 + var1);
            }
        } else {
            if(var1 != -1) {
                SpriteLoader.drawPieceAt(this.ballSprites, 84, 125, 0 + var1);
            }

            if(var2 != -1) {
                SpriteLoader.drawPieceAt(this.ballSprites, 132, 125, 0 + var2);
            }
        }

        if(var4) {
            SpriteLoader.drawSprite(this.batterLineup, 0, 0, 9);
        }

        if(var5) {
            int var24 = this.batterLineup.widths[68] + 68 * MathUtil.cos(this.animOffset) / 100;
            SpriteLoader.drawPieceAt(this.batterLineup, 78 * MathUtil.cos(this.animOffset) / 100, 171, 67);
            SpriteLoader.drawPieceAt(this.batterLineup, Screen.panelWidth - var24, 171, 68);
            // The slide-in angle grows by 10 per frame and stops at 110, and it resets to 0
            // whenever var5 is false.
            this.animOffset = Math.min(110, this.animOffset + 10);
        } else {
            this.animOffset = 0;
        }

    }

}
