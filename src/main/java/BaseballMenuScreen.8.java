// Menu screen: title loading, player stat labels and the title animations.
public final class BaseballMenuScreen extends GameBase {

    public int activeGroup;

    /**
     * Index i holds the text of i + 1, so index 0 is "1" and index 9 is "10".
     */
    final String[] numberLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    // Pitcher role labels.
    final String[] roleNames = {"STARTER", "RELIEF", "RELIEF"};

    // Handedness labels, indexed by the left-handed flag.
    final String[] handednessNames = {"RIGHT", "LEFT"};
    // Delivery style labels.
    final String[] deliveryNames = {"OVERHAND", "SIDEARM"};

    /**
     * Starts at 200; loadTitle replaces it with GameData.resumeDelay when a stored state is
     * resumed.
     */
    public int loadDelay = 200;
    public int actionCode;
    // The screen the title moves on to.
    public int nextState = -1;
    GameCanvas host;
    /**
     * Shown by runLoadStep for load stage 1, the CONNECTING stage.
     */
    public Overlay overlay;
    public int scrollOffset;
    public int cursor2;
    public String message;
    public int highlight;
    public int animTick;

    public int[] lineupSlots;

    public int teamIndex;

    // Roster indices and label codes of the rows built by fillStatRows.
    int[] itemIndices;

    int[] itemCodes;
    /**
     * Scratch buffer shared by formatEraText and formatAvrText, which both clear it first. It must
     * exist before either formatter runs, since both call setLength on it.
     */
    public StringBuffer textBuffer;
    // Batting line of the card loaded by loadCard.
    public int average;
    public int homeRuns;
    public int rbi;
    // Pitching line of the card loaded by loadCard.
    public int era;
    /**
     * Wins, losses and saves are printed as plain integers, while era is read as a value scaled by
     * 100, so 345 prints as 3.45.
     */
    public int wins;
    public int losses;
    public int saves;
    /**
     * Loaded from title.pzx only on a fresh start; a resume skips it.
     */
    public Tile backgroundImage;
    /**
     * drawPitchAnim uses this field, not its cursor parameter, for the frames in cases 3, 4 and
     * 13.
     */
    public Tile cursorSprite;
    final int canvasWidth = GameCanvas.screenWidth;
    // Title animation frame, tick within the frame and horizontal drift.
    public int frame;

    /**
     * Counts calls within the current frame; drawPitchAnim advances frame only when subFrame is
     * zero after that case's modulo.
     */
    public int subFrame;

    /**
     * Horizontal drift for cases 17 and 18, bounded to ±40 and ±15. Only resetAnimation sets it
     * back to zero.
     */
    public int offset;

    /**
     * Draws the given sprite index from the sheet in GameCanvas.slots[5] at (x, y), passing the
     * coordinates through unchanged.
     */
    private static void drawPanel(int x, int y, int spriteIndex) {
        SpriteRenderer.drawSprite(GameCanvas.slots[5], x, y, spriteIndex);
    }

    // Fill the header labels of the custom player: name, handedness and order or role.
    private void fillHeaderLabels() {
        // customType indexes the name, the handedness flag and the batting order alike, so all
        // header labels describe the same custom player.
        GameData.labels[3] = GameData.customNames[GameData.customType];
        // The flag becomes 0 or 1, so false picks RIGHT and true picks LEFT.
        GameData.labels[5] = handednessNames[(GameData.customLeftHanded[GameData.customType] ? 1 : 0)];
        // Type 1 shows a number instead of a role. customOrder is zero-based, so a stored 0 shows
        // "1" and 8 shows "9".
        if (GameData.customType == 1) {
            GameData.labels[4] = new StringBuffer().append(GameData.customOrder[GameData.customType] + 1).append("").toString();
        } else {
            // 0 gives STARTER and 1 or 2 give RELIEF; a value outside 0..2 throws
            // ArrayIndexOutOfBoundsException.
            GameData.labels[4] = roleNames[GameData.customRole];
        }
    }

    // Fill labels 0..11 with six pitching lines followed by six batting lines.
    private void fillStatLabels() {
        // Roster indices 166..171 fill labels 0..5. fromLiveStats is false, so only the custom or
        // card path runs and the slot argument -1 is never read.
        for (int team = 0; team < 6; ++team) {
            GameData.labels[team] = formatEraText(166 + team, false, -1);
        }
        // Roster indices 104..109 fill labels 6..11 the same way.
        for (int hitterTeam = 0; hitterTeam < 6; ++hitterTeam) {
            GameData.labels[6 + hitterTeam] = formatAvrText(104 + hitterTeam, false, -1);
        }
    }

    // Format "ERA x.xx, W n, L n, S n" for a pitcher; ERA is stored times 100.
    private String formatEraText(int rosterIndex, boolean fromLiveStats, int statSlot) {
        // Divisor for the next decimal digit: 10 for the first place, then 1 after dividing by
        // ten.
        int players = 10;
        textBuffer.setLength(0);
        int eraValue;
        int wins3;
        int wins1;
        int wins2;
        // The custom pitcher is tested first, so its own totals win over live and card stats in
        // every mode.
        if (rosterIndex == GameData.customIds[0]) {
            eraValue = roundedRatioScaled(GameData.customRunsAllowed, GameData.customOuts);
            wins3 = GameData.customWins;
            wins1 = GameData.customLosses;
            wins2 = GameData.customSaves;
        } else if (fromLiveStats && GameData.playMode == 1 && rosterIndex < 166) {
            int psIdx = statSlot;
            eraValue = readValue(0, psIdx, 5);
            wins3 = readValue(0, psIdx, 0);
            wins1 = readValue(0, psIdx, 1);
            wins2 = readValue(0, psIdx, 2);
        } else {
            // Otherwise the numbers are the fields read right after loadCard(rosterIndex), so that
            // call must leave era, wins, losses and saves set for this index.
            loadCard(rosterIndex);
            eraValue = era;
            wins3 = wins;
            wins1 = losses;
            wins2 = saves;
        }
        // Fewer decimals as the ERA grows keep the text short: two places below 10.00, one place
        // from 10.00 to 99.99, and none from 100.00 up.
        int places;
        if (eraValue >= 10000) {
            places = 0;
        } else if (eraValue >= 1000) {
            places = 1;
        } else {
            places = 2;
        }
        textBuffer.append("ERA ");
        // The whole part is the scaled value divided by 100. For 345 this gives "3", then the loop
        // appends 345/10%10 = 4 and 345/1%10 = 5, giving "ERA 3.45". For 1234 only one place runs,
        // giving "12." then 1234/10%10 = 3, so "ERA 12.3"; the digits are truncated, not rounded.
        textBuffer.append(eraValue / 100);
        if (places > 0) {
            textBuffer.append(".");
            for (int digit = 0; digit < places; ++digit) {
                textBuffer.append(eraValue / players % 10);
                players /= 10;
            }
        }
        textBuffer.append(", W ");
        textBuffer.append(wins3);
        textBuffer.append(", L ");
        textBuffer.append(wins1);
        textBuffer.append(", S ");
        textBuffer.append(wins2);
        // toString copies the buffer into a new String, so the returned label is unaffected when
        // the next formatter call reuses textBuffer.
        return textBuffer.toString();
    }

    // Format "AVR 0.xxx, HR n, RBI n" for a batter.
    private String formatAvrText(int rosterIndex, boolean fromLiveStats, int statSlot) {
        textBuffer.setLength(0);
        // The custom batter is tested first and uses roundedRatio of hits over at-bats. A result
        // of 1000 or more prints the fixed "AVR 1.00" instead of digits after "0.".
        if (rosterIndex == GameData.customIds[1]) {
            int avr;
            if ((avr = roundedRatio(GameData.customHits, GameData.customAtBats)) < 1000) {
                textBuffer.append("AVR 0.").append(roundedRatio(GameData.customHits, GameData.customAtBats)).append(", HR ").append(GameData.customHomeRuns).append(", RBI ").append(GameData.customRbi);
            } else {
                textBuffer.append("AVR 1.00, HR ").append(GameData.customHomeRuns).append(", RBI ").append(GameData.customRbi);
            }
        } else if (fromLiveStats && GameData.playMode == 1 && (rosterIndex < 104 || rosterIndex >= 110)) {
            int psIdx = statSlot;
            int avr;
            if ((avr = readValue(1, psIdx, 10)) < 1000) {
                textBuffer.append("AVR 0.").append(avr).append(", HR ").append(readValue(1, psIdx, 9)).append(", RBI ").append(readValue(1, psIdx, 8));
            } else {
                textBuffer.append("AVR 1.00, HR ").append(readValue(1, psIdx, 9)).append(", RBI ").append(readValue(1, psIdx, 8));
            }
        } else {
            // Card batters print the average field read after loadCard, with no separate 1.00
            // branch.
            loadCard(rosterIndex);
            textBuffer.append("AVR 0.").append(average).append(", HR ").append(homeRuns).append(", RBI ").append(rbi);
        }
        return textBuffer.toString();
    }

    // Fill the stat rows of a team: an optional batter/pitcher pair, then the batters, then the pitchers.
    // Player names go to labels 35 onward. Returns the number of rows.
    private int fillStatRows(int[] bufPitch, int team, boolean onlyChanged, boolean stealing, boolean showDefense) {
        // count is both the next free row and the returned total. itemIndices, itemCodes, the stat
        // labels and the name labels are all indexed by it, so they stay aligned row by row.
        int count = 0;
        int defense = 0;
        // With bufPitch present, row 0 is batter 104 + bufPitch[1] and row 1 is pitcher 166 +
        // bufPitch[0]. Both rows use card or custom stats only.
        if (bufPitch != null) {
            itemIndices[0] = 104 + bufPitch[1];
            GameData.labels[0] = formatAvrText(itemIndices[0], false, -1);
            itemCodes[0] = 226;
            ++count;
            itemIndices[1] = 166 + bufPitch[0];
            GameData.labels[1] = formatEraText(itemIndices[1], false, -1);
            itemCodes[1] = 227;
            ++count;
        }
        // Nine batters, or thirteen when stealing is set. The code 228 + b follows the batter's
        // position b, not the row, so a skipped batter leaves a gap in the codes.
        int nb = 9 + (stealing ? 4 : 0);
        for (int b = 0; b < nb; ++b) {
            int ii;
            if (GameData.playMode == 1) {
                // Play mode 1 takes the index from lineupBatter, with side 0 for the user's team
                // and 1 otherwise. In other modes team 8 reads Tables.specialRoster from offset
                // 48, and other teams use 13 slots per team, so team 2 batter 4 is index 30.
                ii = lineupBatter(GameData.userTeam == team ? 0 : 1, b, true, false);
            } else {
                ii = team == 8 ? (int) Tables.specialRoster[48 + b + 0] : 0 + 13 * team + b;
            }
            // The index is stored before the skip test. When the custom batter is skipped, count
            // does not move and the next batter overwrites this slot.
            itemIndices[count] = ii;
            if (!showDefense && ii == GameData.customIds[1]) {
                continue;
            }
            if (GameData.playMode == 1) {
                // In play mode 1, live stats apply only to the user's team, read from slot b. In
                // the other branch playMode is not 1, so the formatter's live path never fires
                // even for selectedTeams[0], and the text comes from cards or custom totals.
                GameData.labels[count] = formatAvrText(itemIndices[count], GameData.userTeam == team, b);
            } else {
                GameData.labels[count] = formatAvrText(itemIndices[count], GameData.selectedTeams[0] == team, -1);
            }
            itemCodes[count] = 228 + b;
            ++count;
        }
        // One pitcher, or seven with onlyChanged. Outside play mode 1, pitcher p of team t is 110
        // + 7t + p, so team 1 pitcher 3 is 120, while team 8 reads specialRoster from offset 61
        // (48 + 13).
        int np = 1 + (onlyChanged ? 6 : 0);
        for (int p = 0; p < np; ++p) {
            int ii;
            if (GameData.playMode == 1) {
                ii = lineupPitcher(GameData.userTeam == team ? 0 : 1, p, true);
            } else if (team == 8) {
                ii = (int) Tables.specialRoster[48 + p + 13];
            } else {
                ii = 110 + 7 * team + p;
            }
            // As with batters, the custom pitcher's slot is written and then reused by the next
            // pitcher when showDefense is false.
            itemIndices[count] = ii;
            if (!showDefense && ii == GameData.customIds[0]) {
                continue;
            }
            if (GameData.playMode == 1) {
                GameData.labels[count] = formatEraText(itemIndices[count], GameData.userTeam == team, p);
            } else {
                GameData.labels[count] = formatEraText(itemIndices[count], GameData.selectedTeams[0] == team, -1);
            }
            itemCodes[count] = 241 + p;
            ++count;
        }
        // Name pass: label 35 + row holds the name for stat label row. At most 22 rows (2 + 13 +
        // 7), so names reach label 56 and itemIndices and itemCodes need 22 entries.
        for (int row = 0; row < count; ++row) {
            int ii;
            // Custom players take their name from customNames: an index below 110 counts as the
            // batter (entry 1) and anything else as the pitcher (entry 0). All other players use
            // GameCanvas.strings at their roster index.
            if ((ii = itemIndices[row]) != GameData.customIds[1] && ii != GameData.customIds[0]) {
                GameData.labels[35 + row] = GameCanvas.strings[ii];
            } else {
                GameData.labels[35 + row] = GameData.customNames[ii < 110 ? 1 : 0];
            }
        }
        return count;
    }

    /**
     * Only forwards to runLoadStep.
     */
    private void startLoad(int stage) {
        runLoadStep(stage);
    }

    // Enter load mode with the stage's text and reset the progress.
    private void runLoadStep(int stage) {
        // loading is set first because setLoadProgress ignores calls outside load mode. Resetting
        // progress to 0 makes the final call set the bar width to 0.
        GameBase.loading = true;
        GameBase.loadProgress = 0;
        // Stage 0 also sets style -2 and refreshes through host. Stage 1 keeps the previous style
        // and shows overlay. Any other stage keeps the old text and only resets progress.
        switch (stage) {
            case 0:
                GameBase.loadingText = "LOADING";
                GameBase.loadingStyle = -2;
                host.refreshScreen();
                break;
            case 1:
                GameBase.loadingText = "CONNECTING";
                GameCanvas.showScreen(overlay);
                break;
        }
        setLoadProgress(GameBase.loadProgress);
    }

    // Leave load mode.
    private void endLoad() {
        // After this, setLoadProgress does nothing until runLoadStep enters load mode again.
        GameBase.loading = false;
    }

    // Set the load progress in percent and the matching bar width while loading.
    public static void setLoadProgress(int percent) {
        // Outside load mode neither progress nor width changes. The width scales to 114 pixels at
        // 100 percent with truncating division: 50 gives 57, and 33 gives 3762/100 = 37.
        if (GameBase.loading) {
            GameBase.loadProgress = percent;
            GameBase.loadBarWidth = 114 * percent / 100;
        }
    }

    // Set up the title screen, or continue to a stored state if one is set.
    final void loadTitle() {
        try {
            // initialize runs before either branch, so a resume and a fresh start share the same
            // setup.
            initialize();
            // A nonzero resumeState skips the title image and takes both the delay and the target
            // state from GameData.
            if (GameData.resumeState != 0) {
                loadDelay = GameData.resumeDelay;
                nextState = GameData.resumeState;
                return;
            }
            backgroundImage = SpriteRenderer.loadImage("title.pzx");
            nextState = 202;
            return;
        } catch (RuntimeException e2) {
            // The error text is the prefix followed by the exception's toString; nextState keeps
            // its earlier value.
            GameCanvas.reportError(new StringBuffer().append("Menu:loadRes").append(e2.toString()).toString());
            return;
        }
    }

    public final void loadAssets() {
        try {
            // Options are cleared before the menu images load, and both finish before progress
            // reaches 100.
            clearOptions();
            loadMenuImages();
            // Progress is set to 100 while still in load mode; after endLoad the call would be
            // ignored.
            setLoadProgress(100);
            // Asks the runtime for a collection once the images are in memory; the JVM may ignore
            // the request.
            System.gc();
            endLoad();
            return;
        } catch (RuntimeException e2) {
            GameCanvas.reportError(new StringBuffer().append("Menu:load ").append(e2.toString()).toString());
            return;
        }
    }

    final void updateScreen() {
        releaseImages();
    }

    // Reset animation counters.
    private void resetAnimation() {
        // drawPitchAnim keeps frame, subFrame and offset across calls, and offset is reset nowhere
        // else. Call this when switching animations so the new one starts at frame 0 with no
        // leftover drift.
        offset = 0;
        subFrame = 0;
        frame = 0;
    }

    // Draw one step of title animation ani at (crdx, crdy), clipped to the animation panel.
    private void drawPitchAnim(Tile simba, Tile cursor, int crdx, int crdy, int ani) {
        // Frame offsets into the second sheet for cases 2 and 5.
        int[] t13 = {0, 1, 0, 2};
        // The origin is added to the clip, overlay and text positions here, while sprite calls
        // receive crdx and crdy alone.
        int oX = GameCanvas.originX;
        int oY = GameCanvas.originY;
        // Clips to the animation panel shifted by the origin and by crdx/crdy; cases 17 and 18 set
        // animClipRect instead.
        ClipRect.clip(oX + Tables.animPanelRect[0] + crdx, oY + Tables.animPanelRect[1] + crdy, Tables.animPanelRect[2], Tables.animPanelRect[3]);
        switch (ani) {
            case 0: {
                // Modulo 1 leaves subFrame at 0 every call, so frame advances on every call;
                // modulo 2 advances it every second call and modulo 5 every fifth.
                subFrame %= 1;

                SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                SpriteRenderer.drawFramePair(simba, crdx, crdy, 148, 311);
                // frame runs 0..7: overlay 3 for frames 0 to 2, 4 for frames 3 and 4, and 5 for
                // frames 5 to 7.
                if (frame > 7) {
                    frame = 0;
                }
                SpriteRenderer.drawFrame(simba, crdx, crdy, 135 + frame);
                if (frame < 3) {
                    drawOverlay(oX + crdx + 86, oY + crdy + 99, 3, 0);
                    break;
                }
                if (frame < 5) {
                    drawOverlay(oX + crdx + 86, oY + crdy + 99, 4, 0);
                    break;
                }
                drawOverlay(oX + crdx + 86, oY + crdy + 99, 5, 0);
                break;
            }
            case 1: {
                subFrame %= 1;

                SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                SpriteRenderer.drawFramePair(simba, crdx, crdy, 148, 311);
                // frame runs 0..4, and overlay 3 shows only at frame 0.
                if (frame > 4) {
                    frame = 0;
                }
                SpriteRenderer.drawFrame(simba, crdx, crdy, 143 + frame);
                if (frame < 1) {
                    drawOverlay(oX + crdx + 86, oY + crdy + 99, 3, 0);
                    break;
                }
                drawOverlay(oX + crdx + 86, oY + crdy + 99, 4, 0);
                break;
            }
            case 2:
            case 5: {
                subFrame %= 1;
                // frame runs 0..3. The pair steps through 148..151, and t13 plus one maps frames
                // to cursor-sheet frames 1, 2, 1, 3.
                if (frame > 3) {
                    frame = 0;
                }

                SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                SpriteRenderer.drawFramePair(simba, crdx, crdy, 148 + frame, 311);
                SpriteRenderer.drawFrame(cursor, crdx + 115, crdy + 64, t13[frame] + 1);
                break;
            }
            case 3:
            case 4: {
                subFrame %= 1;

                SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                SpriteRenderer.drawFramePair(simba, crdx, crdy, 148, 311);
                // frame runs 0..21, and frame % 7 picks the cursorSprite frame. The explicit test
                // sends 7, 14 and 21 to frame 0, which the modulo alone would also give; frame 9
                // shows frame 2.
                if (frame > 21) {
                    frame = 0;
                }
                if (frame > 0 && frame % 7 == 0) {
                    SpriteRenderer.drawFrame(cursorSprite, crdx + 102, crdy + 69, 0);
                } else {
                    SpriteRenderer.drawFrame(cursorSprite, crdx + 102, crdy + 69, frame % 7);
                }
                // Only case 3 shows speed text. It appears for frames 16..20, 9..13 and 2..6, so
                // frames 0, 1, 7, 8, 14, 15 and 21 show none.
                if (ani == 3) {
                    // Show pitching velocity
                    if (frame < 21 && frame > 15) {
                        TextRenderer.drawString("90mph", oX + crdx + Tables.animPanelRect[0] + 23, oY + crdy + Tables.animPanelRect[1] + 2, 1);
                    } else if (frame < 14 && frame > 8) {
                        TextRenderer.drawString("100mph", oX + crdx + Tables.animPanelRect[0] + 23, oY + crdy + Tables.animPanelRect[1] + 2, 1);
                    } else if (frame < 7 && frame > 1) {
                        TextRenderer.drawString("110mph", oX + crdx + Tables.animPanelRect[0] + 23, oY + crdy + Tables.animPanelRect[1] + 2, 1);
                    }
                }
                break;
            }
            case 6: {
                // Two calls per frame over frames 0..3, with the second pair stepping through
                // 148..151. On odd frames layers 153 and 154 split one pixel up and down.
                subFrame %= 2;

                SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                if (frame > 3) {
                    frame = 0;
                }
                SpriteRenderer.drawFramePair(simba, crdx, crdy, 148 + frame, 311);
                if (frame % 2 == 0) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 153);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 154);
                } else {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 153);
                    SpriteRenderer.drawFrame(simba, crdx, crdy + 1, 154);
                }
                break;
            }
            case 7: {
                subFrame %= 2;

                SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                if (frame > 3) {
                    frame = 0;
                }
                SpriteRenderer.drawFramePair(simba, crdx, crdy, 148 + frame, 311);
                // Same timing and split as case 6, using layers 155 and 156.
                if (frame % 2 == 0) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 155);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 156);
                } else {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 155);
                    SpriteRenderer.drawFrame(simba, crdx, crdy + +1, 156);
                }
                break;
            }
            case 8:
            case 12: {
                subFrame %= 1;

                // Cases 8 and 12 share the same nine-step layer sequence and differ only in the
                // base pair.
                if (ani == 8) {
                    SpriteRenderer.drawFramePair(simba, crdx, crdy, 157, 323);
                } else if (ani == 12) {
                    SpriteRenderer.drawFramePair(simba, crdx, crdy, 172, 326);
                }

                if (frame > 8) {
                    frame = 0;
                }

                // Frames 1 and 3 add layer 160, and frames 5 to 8 add 159. Layer 158 lifts one
                // pixel at frames 5 and 7.
                if (frame == 0) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 158);
                } else if (frame == 1) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 158);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 160);
                } else if (frame == 2) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 158);
                } else if (frame == 3) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 158);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 160);
                } else if (frame == 4) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 158);
                } else if (frame == 5) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 158);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 159);
                } else if (frame == 6) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 158);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 159);
                } else if (frame == 7) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 158);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 159);
                } else if (frame == 8) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 158);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 159);
                }
                break;
            }
            case 9: {
                subFrame %= 1;

                SpriteRenderer.drawFramePair(simba, crdx, crdy, 161, 324);
                if (frame > 6) {
                    frame = 0;
                }

                // Seven steps: layer 162 bobs up at frames 1 and 3, then stays up from frame 4
                // while 163, 164 and 165 appear in turn.
                if (frame == 0) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 162);
                } else if (frame == 1) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 162);
                } else if (frame == 2) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 162);
                } else if (frame == 3) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 162);
                } else if (frame == 4) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 162);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 163);
                } else if (frame == 5) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 162);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 164);
                } else if (frame == 6) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 162);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 165);
                }
                break;
            }
            // Case 14 runs at half the speed of case 10.
            case 10:
            case 14: {
                // Case 10 advances every call and case 14 every second call.
                if (ani == 10) {
                    subFrame %= 1;
                } else {
                    subFrame %= 2;
                }

                SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                SpriteRenderer.drawFrame(simba, crdx, crdy, 166);
                if (frame > 5) {
                    frame = 0;
                }

                // Layer 167 rises 0, 1, 2, 3, 4 pixels, then drops back to 2 at frame 5. The
                // second layer (178 for case 14, 168 for case 10) follows only as far as 2 pixels.
                if (frame == 0) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 167);
                    if (ani == 14) {
                        SpriteRenderer.drawFrame(simba, crdx, crdy, 178);
                    } else {
                        SpriteRenderer.drawFrame(simba, crdx, crdy, 168);
                    }
                } else if (frame == 1) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 167);
                    if (ani == 14) {
                        SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 178);
                    } else {
                        SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 168);
                    }
                } else if (frame == 2) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 167);
                    if (ani == 14) {
                        SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 178);
                    } else {
                        SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 168);
                    }
                } else if (frame == 3) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 3, 167);
                    if (ani == 14) {
                        SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 178);
                    } else {
                        SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 168);
                    }
                } else if (frame == 4) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 4, 167);
                    if (ani == 14) {
                        SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 178);
                    } else {
                        SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 168);
                    }
                } else if (frame == 5) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 167);
                    if (ani == 14) {
                        SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 178);
                    } else {
                        SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 168);
                    }
                }
                break;
            }
            case 11: {
                subFrame %= 2;

                SpriteRenderer.drawFramePair(simba, crdx, crdy, 169, 325);
                // Three steps at two calls each; both layers lift 2 pixels at frame 1, and at
                // frame 2 layer 171 settles to 1.
                if (frame > 2) frame = 0;

                if (frame == 0) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 170);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 171);
                } else if (frame == 1) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 170);
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 171);
                } else if (frame == 2) {
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 2, 170);
                    SpriteRenderer.drawFrame(simba, crdx, crdy - 1, 171);
                }
                break;
            }
            case 13: {
                subFrame %= 2;

                SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                SpriteRenderer.drawFramePair(simba, crdx, crdy, 148, 311);
                if (frame > 7) {
                    frame = 0;
                }
                // Cursor frames go 2, 4, 6, then hold 6. The overlay is 11 for frames 0 to 2, 12
                // at frame 3 and 13 from frame 4 on, and layers 173 to 177 are added one per frame
                // from frame 3.
                if (frame == 0) {
                    SpriteRenderer.drawFrame(cursorSprite, crdx + 102, crdy + 69, 2);
                    drawOverlay(oX + crdx + 146, oY + crdy + 99, 11, 0);
                } else if (frame == 1) {
                    SpriteRenderer.drawFrame(cursorSprite, crdx + 102, crdy + 69, 4);
                    drawOverlay(oX + crdx + 146, oY + crdy + 99, 11, 0);
                } else if (frame == 2) {
                    SpriteRenderer.drawFrame(cursorSprite, crdx + 102, crdy + 69, 6);
                    drawOverlay(oX + crdx + 146, oY + crdy + 99, 11, 0);
                } else if (frame == 3) {
                    SpriteRenderer.drawFrame(cursorSprite, crdx + 102, crdy + 69, 6);
                    drawOverlay(oX + crdx + 146, oY + crdy + 99, 12, 0);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 173);
                } else if (frame == 4) {
                    SpriteRenderer.drawFrame(cursorSprite, crdx + 102, crdy + 69, 6);
                    drawOverlay(oX + crdx + 146, oY + crdy + 99, 13, 0);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 174);
                } else if (frame == 5) {
                    SpriteRenderer.drawFrame(cursorSprite, crdx + 102, crdy + 69, 6);
                    drawOverlay(oX + crdx + 146, oY + crdy + 99, 13, 0);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 175);
                } else if (frame == 6) {
                    SpriteRenderer.drawFrame(cursorSprite, crdx + 102, crdy + 69, 6);
                    drawOverlay(oX + crdx + 146, oY + crdy + 99, 13, 0);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 176);
                } else if (frame == 7) {
                    SpriteRenderer.drawFrame(cursorSprite, crdx + 102, crdy + 69, 6);
                    drawOverlay(oX + crdx + 146, oY + crdy + 99, 13, 0);
                    SpriteRenderer.drawFrame(simba, crdx, crdy, 177);
                }
                break;
            }
            // Case 15 draws extra layers, then falls through to cases 22 to 24.
            case 15:
                SpriteRenderer.drawFrame(simba, crdx, crdy, 179);
                SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                SpriteRenderer.drawFramePair(simba, crdx, crdy, 148, 311);
            case 22:
            case 23:
            case 24:
                // No modulo runs here, so subFrame counts up each call and (subFrame / 2) % 2
                // gives 0, 0, 1, 1, bobbing layer 183 by one pixel every two calls. frame is not
                // used by these cases.
                SpriteRenderer.drawFrame(simba, crdx, crdy, 179);
                SpriteRenderer.drawFrame(simba, crdx, crdy, 181);
                SpriteRenderer.drawFrame(simba, crdx, crdy - (subFrame / 2) % 2, 183);
                // Case 22 adds layer 182, case 24 adds 180 and the bobbing 188, and cases 15 and
                // 23 add nothing more.
                switch (ani) {
                    case 22:
                        SpriteRenderer.drawFrame(simba, crdx, crdy, 182);
                        break;
                    case 24:
                        SpriteRenderer.drawFrame(simba, crdx, crdy, 180);
                        SpriteRenderer.drawFrame(simba, crdx, crdy - (subFrame / 2) % 2, 188);
                        break;
                }
                break;
            case 16: {
                // Advances every fifth call, with layer 189 rising by frame pixels. From frame 10
                // on, frame is pinned to 10, so the layer holds 10 pixels up and the pair stays at
                // 148 + 10 % 4 = 150 and 311 + 2 * 2 = 315.
                subFrame %= 5;

                if (frame < 10) {
                    SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                    SpriteRenderer.drawFramePair(simba, crdx, crdy, 148 + frame % 4, 311 + frame % 4 * 2);
                    SpriteRenderer.drawFrame(simba, crdx, crdy - frame, 189);
                } else {
                    frame = 10;
                    SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                    SpriteRenderer.drawFramePair(simba, crdx, crdy, 148 + frame % 4, 311 + frame % 4 * 2);
                    SpriteRenderer.drawFrame(simba, crdx, crdy - frame, 189);

                }
                break;
            }
            // Drifts left or right, or bobs, choosing a new random move every ten ticks.
            case 17: {
                // Clips to animClipRect, shifted by the origin and by crdx/crdy, for the whole
                // move.
                ClipRect.setClip(oX + Tables.animClipRect[0] + crdx, oY + Tables.animClipRect[1] + crdy, Tables.animClipRect[2], Tables.animClipRect[3]);

                // Once subFrame passes 10 a new move is drawn and subFrame goes back to 1, so the
                // next pick comes ten calls later. Since subFrame never returns to 0, the
                // increment at the end leaves the chosen move alone.
                if (subFrame > 10) {
                    frame = RandomSource.range(0, 4);
                    subFrame = 1;
                }
                if (frame == 0) {
                    if (offset < 40) {
                        offset++;
                    }

                    // The x position is (crdx + offset) >> 1, an arithmetic shift that halves and
                    // rounds down: crdx 20 with offset 40 gives 30, and with offset -40 gives -10.
                    SpriteRenderer.drawFrame(simba, (crdx + offset) >> 1, crdy, 210);
                } else if (frame == 1) {
                    if (offset > -40) {
                        offset--;
                    }

                    SpriteRenderer.drawFrame(simba, (crdx + offset) >> 1, crdy, 210);
                } else if (frame == 2) {
                    // Move 2 lifts the sprite one pixel, except on ticks divisible by 5.
                    if (subFrame % 5 != 0) {
                        SpriteRenderer.drawFrame(simba, (crdx + offset) >> 1, crdy - 1, 210);
                    } else {
                        SpriteRenderer.drawFrame(simba, (crdx + offset) >> 1, crdy, 210);
                    }
                } else {
                    // Any other move value holds the sprite still at its current drift.
                    SpriteRenderer.drawFrame(simba, (crdx + offset) >> 1, crdy, 210);
                }
                break;
            }
            // Same moves as case 17 with a two-part sprite and a narrower drift.
            case 18: {
                ClipRect.setClip(oX + Tables.animClipRect[0] + crdx, oY + Tables.animClipRect[1] + crdy, Tables.animClipRect[2], Tables.animClipRect[3]);

                if (subFrame > 10) {
                    frame = RandomSource.range(0, 4);
                    subFrame = 1;
                }
                if (frame == 0) {
                    // The drift limit here is ±15.
                    if (offset < 15) {
                        offset++;
                    }

                    // Layer 212 starts two pixels right of 211 before halving, which leaves them
                    // one pixel apart on screen.
                    SpriteRenderer.drawFrame(simba, (-38 + crdx + offset) >> 1, crdy, 212);
                    SpriteRenderer.drawFrame(simba, (-40 + crdx + offset) >> 1, crdy, 211);

                } else if (frame == 1) {
                    if (offset > -15) {
                        offset--;
                    }

                    SpriteRenderer.drawFrame(simba, (-38 + crdx + offset) >> 1, crdy, 212);
                    SpriteRenderer.drawFrame(simba, (-40 + crdx + offset) >> 1, crdy, 211);
                } else if (frame == 2) {
                    if (subFrame % 5 != 0) {
                        SpriteRenderer.drawFrame(simba, (-38 + crdx + offset) >> 1, crdy - 1, 212);
                        SpriteRenderer.drawFrame(simba, (-40 + crdx + offset) >> 1, crdy, 211);
                    } else {
                        SpriteRenderer.drawFrame(simba, (-38 + crdx + offset) >> 1, crdy, 212);
                        SpriteRenderer.drawFrame(simba, (-40 + crdx + offset) >> 1, crdy, 211);
                    }
                } else {
                    SpriteRenderer.drawFrame(simba, (-38 + crdx + offset) >> 1, crdy, 212);
                    SpriteRenderer.drawFrame(simba, (-40 + crdx + offset) >> 1, crdy, 211);
                }
                break;
            }
            // Case 19 draws extra layers, then falls through to cases 25 to 27.
            case 19:
                SpriteRenderer.drawFramePair(simba, crdx, crdy, 152, 319);
                SpriteRenderer.drawFramePair(simba, crdx, crdy, 148, 311);
                SpriteRenderer.drawFrame(simba, crdx, crdy, 179);
            case 25:
            case 26:
            case 27:
                // Same layout as cases 15 and 22 to 24, but with layers 185 and 187 in place of
                // 181 and 183.
                SpriteRenderer.drawFrame(simba, crdx, crdy, 179);
                SpriteRenderer.drawFrame(simba, crdx, crdy, 185);
                SpriteRenderer.drawFrame(simba, crdx, crdy - (subFrame / 2) % 2, 187);
                // Case 25 adds layer 186, case 27 adds 184 and the bobbing 188, and cases 19 and
                // 26 add nothing more.
                switch (ani) {
                    case 25:
                        SpriteRenderer.drawFrame(simba, crdx, crdy, 186);
                        break;
                    case 27:
                        SpriteRenderer.drawFrame(simba, crdx, crdy, 184);
                        SpriteRenderer.drawFrame(simba, crdx, crdy - (subFrame / 2) % 2, 188);
                        break;
                }
                break;
            case 20:
                // Draws only the 181/183 pair, with no background layers.
                SpriteRenderer.drawFrame(simba, crdx, crdy, 181);
                SpriteRenderer.drawFrame(simba, crdx, crdy - (subFrame / 2) % 2, 183);
                break;
            case 21:
                // Draws only the 185/187 pair, with no background layers.
                SpriteRenderer.drawFrame(simba, crdx, crdy, 185);
                SpriteRenderer.drawFrame(simba, crdx, crdy - (subFrame / 2) % 2, 187);
                break;

        }

        ClipRect.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);// restore full-screen clip
        // frame advances after drawing, so the first call after resetAnimation draws frame 0.
        if (subFrame == 0) {
            frame++;
        }
        // Runs after the frame test, so the next call's modulo sees the incremented value.
        subFrame++;
    }

    private static void applyOption(int optionIndex, boolean isSelect) {
        // Passes the option index and select flag straight to OptionStore.apply.
        OptionStore.apply(optionIndex, isSelect);
    }

    private static void clearOptions() {
        // Forwards to OptionStore.clear; loadAssets calls it before loading the menu images.
        OptionStore.clear();
    }

}
