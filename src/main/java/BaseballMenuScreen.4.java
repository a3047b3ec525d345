/**
 * Renders every menu, result and prompt screen from one paint routine, picking the layout by the
 * integer state held in loadDelay. Each paint may clear the screen once. It then draws a styled
 * frame for states 1 to 59 and the state's own content, built from handTile parts, GameState
 * values and textTable strings. The title is overlaid next, and any modal dialog is drawn last so
 * it sits on top. paintScreen reads the fields and writes only initialized, needsClear and
 * footerLines[0]. The state, popup type and selection fields index arrays and string tables
 * directly, so they must be set consistently before a paint.
 */
public final class BaseballMenuScreen extends GameBase {
    /**
     * Position at which state 203 draws both layers of backgroundImage; offsetY is the vertical
     * part.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Number labels "1" to "10", read from index level in state 12 and from highlightIndex in
     * state 15.
     */
    final String[] strDigits = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * When true, the next paint clears the whole screen and resets it to false, so the clear
     * happens on one frame only.
     */
    private boolean needsClear;
    /**
     * Screen state that selects the layout in paintScreen. The initial 200 matches no case and
     * lies outside 1..59, so until it changes a paint draws no frame, content or title, only an
     * open popup.
     */
    public int loadDelay = 200;
    public int nextState;
    int[] randomHand = new int[40];
    int[] handMark = new int[40];
    /**
     * False until the first paintScreen call, which only sets it and returns, so the very first
     * paint draws nothing.
     */
    boolean initialized;
    GameCanvas host;
    public Overlay pitchAnim;
    int letterIndex;
    /**
     * Second argument of drawTwoOptions in state 1; scrollOffset takes that role in state 4 and
     * savedLevel in state 5.
     */
    public int selectedIndex;
    public int scrollOffset;
    public int savedLevel;
    /**
     * Passed to drawDialog together with chosenPlayer when a popup is drawn.
     */
    public int cursor;
    public int chosenPlayer;
    /**
     * Selects the popup text and box size; 48, 49 and 50 use literal text, and other values index
     * textTable.
     */
    public int dialogType;
    /**
     * Shown as the paragraph of state 2 and appended to the text of dialog types 12, 19, 32, 37
     * and 40.
     */
    public String message;
    /**
     * Passed to drawDial in states 8 and 21.
     */
    public int highlight;
    /**
     * In state 10, the value 1 switches the arrow elements from 37/38 to 39/40 and moves the
     * fontId highlight from the left column to the right one.
     */
    public int animFrame;
    /**
     * Scroll offsets of the two state 10 columns: [0] for the left and [1] for the right.
     */
    public int[] lineupSlots;
    public int teamIndex;
    /**
     * Indexed by teamIndex to give both arguments of drawPlayerPanel in state 11.
     */
    public int[] counts;
    /**
     * First visible row in state 12: five rows from level are drawn, and the batterPay labels
     * start at 3 * level.
     */
    public int level;
    /**
     * Zero-based page of states 28 and 29; the counter prints pageIndex + 1 over itemCount.
     */
    public int pageIndex;
    public int itemCount;
    /**
     * Show the up and down arrow elements in states 10 and 31; in state 31 this happens only while
     * highlightIndex is not -1.
     */
    boolean canMoveUp;
    boolean canMoveDown;
    /**
     * Shows card details in states 19, 20 and 22, and in tab 2 of state 27 selects a nonzero level
     * frame.
     */
    boolean finished;
    boolean pending;
    /**
     * Font passed for the highlighted entry to drawStringsOffset and drawSpriteStyled; entries
     * that are not highlighted get -1.
     */
    int fontId;
    /**
     * Scratch array whose slot 0 is rebuilt with the money text on every paint of state 31.
     */
    String[] footerLines;
    /**
     * Per-row item ids used by states 12, 14, 19/20/22, 27 and 31. In state 27, an entry of -1
     * shows no item text.
     */
    int[] itemIndices;
    int[] cardValues;
    int[] spriteCounts;
    /**
     * Switches state 31 between its two lists; it changes the tab part, the icon source and the
     * text table offsets.
     */
    boolean rightSide;
    /**
     * Selected row in states 15 and 31, where -1 in state 31 means no selection. In state 27 it is
     * the active tab 0..2, and tab 2 also forces frame style 14.
     */
    int highlightIndex;
    /**
     * Scroll offset subtracted from lastRow or highlightIndex to give an on-screen position. In
     * tab 2 of state 27, -1 suppresses the item text.
     */
    int columnOffset;
    int viewIndex;
    int targetX;
    /**
     * Selected entry in states 12 and 19/20/22; entryScroll is passed with it to drawPlayerPanel.
     */
    int entryCursor;
    int entryScroll;
    /**
     * Picks the rank name textTable[121 + iconType] in state 15.
     */
    public int iconType;
    /**
     * When true, state 9 draws its result sprite styled with fontId.
     */
    public boolean flashing;
    /**
     * State 7 uses part (4 - pitchCount) * 3 and state 24 uses part 39 + (2 - pitchCount) * 2. In
     * state 7, pitchCount 4 gives part 0 and pitchCount 1 gives part 9.
     */
    int pitchCount;
    int subIndex;
    /**
     * Added to part 192 in states 17 and 45.
     */
    public int ballCount;
    /**
     * In state 45, values 0..2 pick pitch animation 11..13 and header 0..2; any other value draws
     * no animation.
     */
    public int choice;
    /**
     * First argument of drawDial in state 21.
     */
    public int boardSlot;
    public int[] framesMoved;
    /**
     * Text entered in states 26, 42 and 100, drawn through getText or drawText.
     */
    public MultiTapInput inputField;
    /**
     * Row 0..4 of state 41, mapped to poses 6..10.
     */
    public int menuRow;
    /**
     * 0..2 in state 40; it picks the pose and is added to the header index.
     */
    public int skillIndex;
    public int scrollPos;
    /**
     * Offset into the state 30 paragraph strings, added after the per-profile base.
     */
    public int animFrameA;
    /**
     * Its sign picks the state 30 bar colour: 0xff0000 when it is >= 0, 0x0000ff otherwise.
     */
    public int gaugeDelta;
    /**
     * Filled height in pixels of the state 30 bar; the track behind it is 27 px tall.
     */
    public int gaugeHeight;
    /**
     * 0..2 in state 3; it selects the animation, sprite 145 + difficulty and text textTable[394 +
     * difficulty].
     */
    public int difficulty;
    /**
     * Highlighted row in states 25, 40 and 41, drawn at x 16 + (lastRow - columnOffset) * 24.
     */
    public int lastRow;
    /**
     * 0 or 1 in state 31; part 308 - aSide and item index 8 * (profile * 3 + aSide) both depend on
     * it.
     */
    public int aSide;
    /**
     * Row of state 26, where row 0 holds the text and shows the keypad.
     */
    public int menuIndex;
    /**
     * When true, a dialog chosen by dialogType is drawn after everything else.
     */
    public boolean hasPopup;
    public int viewMode;
    public boolean autoMode;
    public boolean paused;
    /**
     * Two-layer image drawn by state 203.
     */
    public Tile backgroundImage;
    /**
     * Main sprite sheet; almost every state draws its parts and elements from it.
     */
    public Tile handTile;
    public Tile iconSprites;
    public Tile gaugeSprites;
    public Tile cursorSprite;
    public Tile rowSpritesA;
    public Tile rowSpritesB;
    /**
     * Read at 224 + columnOffset in tab 2 of state 27, where a value of 4 or more selects level
     * frame 2.
     */
    int[] itemLevels;
    /**
     * Read at 16 + the profile's rank level in state 26.
     */
    String[] labelTexts;
    /**
     * String table read at fixed bases, such as 148 + dialogType for dialog text and 302 + item
     * and 360 + item for the two item text lines.
     */
    String[] textTable;

    /**
     * Draws one frame of the current state and is meant to be called once per frame after the
     * state fields are set. No frame, content or dialog appears on the first call or while
     * GameBase.frameCount is not positive.
     */
    public final void paintScreen() {
        if (!initialized) {
            initialized = true;
            return;
        }
        // Nothing is drawn until the shared frame counter is positive; several states use it for
        // timing.
        if (GameBase.frameCount <= 0) {
            return;
        }
        // For the one-shot clear, an open popup of type 45 repaints frame style 16 and the
        // background instead of filling the screen black.
        if (needsClear) {
            if (hasPopup && dialogType == 45) {
                drawFrame(16);
                drawBackground();
            } else {
                Painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0);
            }
            needsClear = false;
        }
        // Only states 1 to 59 get a frame. Each shift reads bit loadDelay of a 64-bit constant,
        // because >> binds tighter than &.
        if (loadDelay >= 1 && loadDelay < 60) {
            // frame style of each screen state, one bit table per style bit
            boolean bit0 = (89693363L >> loadDelay & 1L) != 0L;
            boolean bit1 = (-1172175936L >> loadDelay & 1L) != 0L;
            boolean bit2 = (-1082146831L >> loadDelay & 1L) != 0L;
            boolean bit3 = (-2022031429L >> loadDelay & 1L) != 0L;
            // The four bits are ORed into a style from 0 to 15; with only bit0 and bit2 set, the
            // style is 1 | 4 = 5.
            int style = 0;
            if (bit0) {
                style = 1;
            }
            if (bit1) {
                style |= 2;
            }
            if (bit2) {
                style |= 4;
            }
            if (bit3) {
                style |= 8;
            }
            // These overrides run after the table, so they replace its style: tab 2 of state 27
            // uses 14, and state 13 uses 8 while GameState.pendingNotice is nonzero.
            if (loadDelay == 27 && highlightIndex == 2) {
                style = 14;
            }
            if (loadDelay == 13 && GameState.pendingNotice != 0) {
                style = 8;
            }
            drawFrame(style);
        }
        switch (loadDelay) {
            case 1:
                drawBackground();
                drawSingleOption(7);
                drawTwoOptions(0, selectedIndex);
                break;

            case 2:
                drawBackground();
                drawSingleOption(101);
                TextRenderer.setFont(1);
                TileRenderer.drawPart(handTile, 0, 0, 216, 387);
                TextRenderer.drawParagraph(message, GameCanvas.originX + 15, GameCanvas.originY + 41, 130, 4, 2);
                // Profile 1 gets animation 21 and every other profile gets 20.
                drawPitchAnim(handTile, null, -52, 64, GameState.profileIndex != 1 ? 21 : 20);
                TextRenderer.setFont(0);
                drawSprite(handTile, 0, -10, 217, 144, 0xffffff, 4);
                drawStatsPanel(31, 146);
                TextRenderer.drawString("CONTINUE", 3, GameCanvas.screenHeight - 14, 4);
                break;

            case 3:
                drawBackground();
                drawSingleOption(101);
                TileRenderer.drawPart(handTile, 0, 0, 218, 391);
                // Difficulty 0..2 maps to animations 14..16; any other value leaves 0.
                int animId = 0;
                switch (difficulty) {
                    case 0:
                        animId = 14;
                        break;
                    case 1:
                        animId = 15;
                        break;
                    case 2:
                        animId = 16;
                        break;
                }
                drawPitchAnim(handTile, null, -27, 64, animId);
                TextRenderer.setFont(0);
                drawSprite(handTile, 0, 0, 219, 145 + difficulty, 0xffffff, 17);
                // The clip confines the scrolling text to the Layout.resultClip rectangle until
                // clearClip.
                Painter.setClip(GameCanvas.originX + Layout.resultClip[0], GameCanvas.originY + Layout.resultClip[1], Layout.resultClip[2], Layout.resultClip[3]);
                TextRenderer.setFont(1);
                // The text starts at the bottom edge of the clip and rises one pixel every three
                // frames; at frameCount 30 its top is 10 px above the clip bottom.
                TextRenderer.drawParagraph(textTable[394 + difficulty], GameCanvas.originX + Layout.resultClip[0], GameCanvas.originY + Layout.resultClip[1] - GameBase.frameCount / 3 + Layout.resultClip[3], Layout.resultClip[2], 4, 2);
                Painter.clearClip();
                break;

            case 4:
                drawBackground();
                drawSingleOption(7);
                drawTwoOptions(1, scrollOffset);
                break;

            case 5:
                drawBackground();
                drawSingleOption(7);
                // State 5 uses option set 4 when altMode is 1, and set 3 otherwise.
                drawTwoOptions(GameState.altMode != 1 ? 3 : 4, savedLevel);
                break;

            case 6:
            case 16:
                drawProgressScreen();
                break;

            case 7:
                drawBackground();
                drawSingleOption(17);
                TileRenderer.drawPart(handTile, 0, 0, 10, 0 + (4 - pitchCount) * 3);
                TileRenderer.drawPart(handTile, 0, 0, 11, 27);
                // settingLevel and settingValue count down from part 34, and a nonzero
                // settingToggle moves part 33 to 34.
                TileRenderer.drawPart(handTile, 0, 0, 12, 34 - GameState.settingLevel);
                TileRenderer.drawPart(handTile, 0, 0, 13, 33 + (GameState.settingToggle != 0 ? 1 : 0));
                TileRenderer.drawPart(handTile, 0, 0, 14, 33);
                TileRenderer.drawPart(handTile, 0, 0, 14, 34 - GameState.settingValue);
                TextRenderer.setFont(0);
                drawSprite(handTile, 0, 2, 17, 0, 0xffffff, 4);
                TextRenderer.setFont(1);
                drawSprite(handTile, 0, 2, 18, 4, 0, 1);
                TileRenderer.drawElement(handTile, 0, 0, 16);
                break;

            case 8:
                drawBackground();
                drawOptionHeader(8, 9, 1);
                // The fourth argument is true only once a second selection exists, that is when
                // selection[1] is not -1.
                drawDial(GameState.selection[0], GameState.selection[1], highlight, GameState.selection[1] != -1, GameState.isMatch(GameState.selection[0], GameState.selection[1]), GameState.altMode != 0, true);
                break;

            case 9:
                drawBackground();
                drawSingleOption(10);
                TileRenderer.drawPart(handTile, 0, 0, 21, 49);
                TileRenderer.drawPart(handTile, 0, 0, 22, 52 - GameState.progress);
                drawImageRows(handTile, 0, 0, 28, iconSprites, GameState.selection, 0, 2);
                TileRenderer.drawPart(handTile, 0, 0, 23 + GameState.resultType, 55);
                if (GameState.isMatch(GameState.selection[0], GameState.selection[1])) {
                    // While the two selections match, element frames 0 and 1 alternate every five
                    // frames, so the element blinks.
                    TileRenderer.drawElement(handTile, 0, GameBase.frameCount / 5 % 2, 27);
                }
                if (flashing) {
                    drawSpriteStyled(handTile, 0, 0, 29, 16 + GameState.resultType, 0xffffff, fontId, -1);
                }
                break;

            case 10:
                drawBackground();
                drawSingleOption(11);
                TileRenderer.drawPart(handTile, 0, 0, 30, 56);
                if (canMoveUp) {
                    TileRenderer.drawElement(handTile, 0, 0, animFrame != 1 ? 37 : 39);
                }
                if (canMoveDown) {
                    TileRenderer.drawElement(handTile, 0, 0, animFrame != 1 ? 38 : 40);
                }
                // Part index is 63 - (records[0][0] - lineupSlots[0]); records 5 with slot 2 gives
                // part 60.
                TileRenderer.drawPart(handTile, 0, 0, 31, 63 - (GameState.records[0][0] - lineupSlots[0]));
                TileRenderer.drawPart(handTile, 0, 0, 32, 63 - (GameState.records[0][1] - lineupSlots[1]));
                // The left column reads strings from 166 + lineupSlots[0] and the right column
                // from 104 + lineupSlots[1].
                drawStringsAt(handTile, 0, 0, 33, GameCanvas.strings, null, 166 + lineupSlots[0], 0xffffff, 3);
                drawStringsAt(handTile, 0, 0, 34, GameCanvas.strings, null, 104 + lineupSlots[1], 0xffffff, 3);
                // Right-column values start six entries further into batterPay, and the last
                // argument is the count remaining past the scroll. Only the column on the
                // animFrame side gets fontId.
                drawStringsOffset(handTile, 0, 0, 35, GameState.batterPay, lineupSlots[0], 0xffffff, animFrame != 1 ? fontId : -1, GameState.records[0][0] - lineupSlots[0]);
                drawStringsOffset(handTile, 0, 0, 36, GameState.batterPay, 6 + lineupSlots[1], 0xffffff, animFrame != 1 ? -1 : fontId, GameState.records[0][1] - lineupSlots[1]);
                break;

            case 11:
                drawBackground();
                drawSingleOption(18);
                drawPlayerPanel(counts[teamIndex], counts[teamIndex]);
                break;

            case 12:
                drawBackground();
                if (loadDelay == 12) {
                    drawOptionHeader(13, 14, 1);
                } else {
                    drawSingleOption(109);
                }
                TileRenderer.drawPart(handTile, 0, 0, 73, 193);
                TextRenderer.setFont(0);
                drawSprite(handTile, 0, 0, 75, 108, 0xffffff, 3);
                // Marker part: when entryCursor is one of the five visible rows level..level+4,
                // the part is 203 - (entryCursor - level). For example, level 10 and entryCursor
                // 12 give 201; outside the window the part is 204.
                TileRenderer.drawPart(handTile, 0, 0, 74, 199 + (entryCursor >= level && entryCursor < level + 5 ? 4 + (level - entryCursor) : 5));
                drawStringsAt(handTile, 0, 0, 76, strDigits, null, level, 0xffffff, 3);
                drawImageRows(handTile, 0, 0, 77, handTile, itemIndices, level, 5);
                drawStringsAt(handTile, 0, 0, 78, GameState.batterPay, null, 3 * level, 0xffffff, 10);
                break;

            case 13:
                drawBackground();
                drawSingleOption(20);
                TileRenderer.drawPart(handTile, 0, 0, 79, 209);
                drawImageRows(handTile, 0, 0, 80, iconSprites, GameState.selection, 0, 2);
                if (GameState.isMatch(GameState.selection[0], GameState.selection[1])) {
                    TileRenderer.drawElement(handTile, 0, 0, 81);
                }
                TextRenderer.setFont(0);
                drawStringsAt(handTile, 0, 0, 82, GameState.batterPay, null, 0, 0xffffff, 3);
                break;

            case 14:
                drawBackground();
                drawSingleOption(15);
                TileRenderer.drawPart(handTile, 0, 0, 62, 184);
                for (int j = 0; j < 4; j++) {
                    // Row j is marked when the first member of pair j equals either selected
                    // value.
                    if (GameState.pairs[j][0] == GameState.selection[0] || GameState.pairs[j][0] == GameState.selection[1]) {
                        TileRenderer.drawPart(handTile, 0, 0, 63 + j, 192);
                    }
                }

                drawSprite(handTile, 0, 0, 67, 104, 0xffffff, 3);
                drawImageRows(handTile, 0, 0, 68, iconSprites, itemIndices, 0, 4);
                for (int k = 0; k < 4; k++) {
                    // Only a count of exactly 1 shows the mark.
                    if (spriteCounts[k] == 1) {
                        TileRenderer.drawElement(handTile, 0, 0, 69 + k);
                    }
                }

                break;

            case 15:
                drawBackground();
                drawSingleOption(14);
                TileRenderer.drawPart(handTile, 0, 0, 83, 219);
                TextRenderer.setFont(1);
                // The rank title is textTable[121 + iconType] followed by " RANK", drawn at the
                // horizontal centre.
                TextRenderer.drawString((new StringBuilder()).append(textTable[121 + iconType]).append(" RANK").toString(), GameCanvas.screenWidth / 2, GameCanvas.originY + 48, 1);
                drawStringsAt(handTile, 0, 1, 85, strDigits, null, highlightIndex, 0xffffff, 3);
                // batterPay is read two entries per row, starting at highlightIndex * 2.
                drawStringsAt(handTile, 0, 1, 86, GameState.batterPay, null, highlightIndex * 2, 0xffffff, 3);
                drawStringsAt(handTile, 0, 1, 87, GameState.batterPay, null, 20, 0xffffff, 3);
                break;

            case 17:
                drawBackground();
                drawSingleOption(20);
                TileRenderer.drawPart(handTile, 0, 0, 190, 327);
                TileRenderer.drawPart(handTile, 0, 0, 191, 329);
                drawPitchAnim(handTile, null, 0, 0, 18);
                drawStatRow(31, 87, findSlot(GameState.teamId), GameState.statValue, GameState.statLimit);
                TileRenderer.drawPart(handTile, 0, 0, 192 + ballCount, 330);
                if (GameState.crossedOut) {
                    // Two red 18 x 18 crosses, spanning x 43..61 and 67..85 between y 137 and 155.
                    Painter.drawLine(43, 137, 61, 155, 0xff0000);
                    Painter.drawLine(61, 137, 43, 155, 0xff0000);
                    Painter.drawLine(67, 137, 85, 155, 0xff0000);
                    Painter.drawLine(85, 137, 67, 155, 0xff0000);
                }

                break;

            case 18:
                drawBackground();
                drawOptionHeader(78 + GameState.teamId, 109, 1);
                TileRenderer.drawPart(handTile, 0, 0, 198, 332);
                drawImageRows(handTile, 0, 0, 199, handTile, null, 78 + GameState.teamId, 1);
                drawImageRows(handTile, 0, 0, 200, iconSprites, null, 9 + GameState.teamId, 1);
                drawStringsAt(handTile, 0, 0, 201, GameState.batterPay, null, 0, 0xffffff, 3);
                drawStringsAt(handTile, 0, 0, 202, GameState.batterPay, null, 5, 0xffffff, 3);
                break;

            case 19:
            case 20:
            case 22:
                drawBackground();
                int titleId = 78 + GameState.teamId;
                // State 22 uses title 113, while states 19 and 20 use the team title 78 + teamId.
                if (loadDelay == 22) {
                    titleId = 113;
                }
                drawOptionHeader(titleId, 110, 1);
                drawPlayerPanel(entryCursor, entryScroll);
                // Details follow the item id of the selected entry.
                if (finished) {
                    drawCardDetails(itemIndices[entryCursor]);
                }
                break;

            case 21:
                drawBackground();
                drawOptionHeader(111, 112, 1);
                drawDial(boardSlot, -1, highlight, false, false, true, false);
                break;

            case 24:
                drawBackground();
                drawSingleOption(17);
                TileRenderer.drawPart(handTile, 0, 0, 19, 39 + (2 - pitchCount) * 2);
                TextRenderer.setFont(0);
                drawSprite(handTile, 0, 2, 20, 10, 0xffffff, 4);
                break;

            case 25:
                drawBackground();
                drawSingleOption(101);
                // Profile 0 uses element 208 and any other profile uses 207.
                TileRenderer.drawElement(handTile, 0, 0, 208 + (GameState.profileIndex != 0 ? -1 : 0));
                TileRenderer.drawPart(handTile, 0, 0, 91, 242);
                TileRenderer.drawPart(handTile, 0, 0, 92, 244);
                drawRankSuffix();
                drawStatsPanel(31, 87);
                drawPitchAnim(handTile, null, 0, 0, 17);
                TileRenderer.drawElement(handTile, 0, 0, 93 + columnOffset);
                // The marker moves 24 px per row relative to the scroll; lastRow 2 with
                // columnOffset 1 gives x 40 and element 131.
                TileRenderer.drawAt(handTile, 16 + (lastRow - columnOffset) * 24, 133, 127 + lastRow * 2);
                TileRenderer.drawPart(handTile, 0, 0, 95 + lastRow, 330);
                drawTitle();
                // A locked profile gets two red crosses. With a nonzero columnOffset both move 24
                // px left, so they span x 19..37 and 67..85 instead of 43..61 and 91..109.
                if (GameState.lockedProfiles[GameState.profileIndex]) {
                    int shift;
                    int left = (shift = columnOffset != 0 ? -24 : 0) + 16 + 27;
                    Painter.drawLine(shift + 16 + 27, 137, left + 18, 155, 0xff0000);
                    Painter.drawLine(left + 18, 137, shift + 16 + 27, 155, 0xff0000);
                    Painter.drawLine(shift + 16 + 75, 137, shift + 16 + 75 + 18, 155, 0xff0000);
                    Painter.drawLine(shift + 16 + 75 + 18, 137, shift + 16 + 75, 155, 0xff0000);
                }
                break;
            case 26:
                drawBackground();
                drawSingleOption(102);
                TextRenderer.setFont(0);
                TileRenderer.drawPart(handTile, 0, 0, 102, 245);
                TileRenderer.drawPart(handTile, 0, 0, GameState.profileIndex != 1 ? 105 : 104, 252);
                if (GameState.profileIndex == 1) {
                    // Profile 1 draws its avatar as a clipped overlay, offset by
                    // Layout.avatarOffsets and using frame 8 when altAvatar is set. Other profiles
                    // draw cursorSprite frame 1 or 18.
                    Painter.setClip(GameCanvas.originX + Layout.avatarClip[0], GameCanvas.originY + Layout.avatarClip[1], Layout.avatarClip[2], Layout.avatarClip[3]);
                    drawOverlay(GameCanvas.originX + Layout.avatarOffsets[GameState.altAvatar[GameState.profileIndex] ? 1 : 0], GameCanvas.originY + 125, 8 * (GameState.altAvatar[GameState.profileIndex] ? 1 : 0), 0);
                    Painter.clearClip();
                } else {
                    TileRenderer.drawElement(cursorSprite, 54, 95, 1 + 17 * (GameState.altAvatar[GameState.profileIndex] ? 1 : 0));
                }
                TileRenderer.drawPart(handTile, 0, 0, 108, 258);
                drawImageRows(handTile, 0, 0, 109, iconSprites, null, 9 + GameState.rankLevels[GameState.profileIndex], 1);
                drawStringsAt(handTile, 0, 2, 110, labelTexts, null, 16 + GameState.rankLevels[GameState.profileIndex], 0xffffff, 17);
                drawStringsAt(handTile, 0, 2, 103, GameState.batterPay, null, 0, 0xffffff, 17);
                // Row marker at y 130 + 18 * menuIndex, so menuIndex 2 gives 166; rows above 0
                // also draw element 120 + menuIndex - 1.
                TileRenderer.drawAt(handTile, 17, 130 + 18 * menuIndex, 162);
                if (menuIndex > 0) {
                    TileRenderer.drawElement(handTile, 0, 0, 120 + menuIndex - 1);
                }
                TextRenderer.setFont(1);
                String s = inputField.getText();
                drawStringLine(handTile, 0, 2, 111, s, 0, 17);
                // The keypad appears only while row 0 is selected.
                if (menuIndex == 0) {
                    MultiTapInput.drawKeypad(GameCanvas.screenWidth / 2 - 50, GameCanvas.screenHeight / 2 - 40, letterIndex);
                }
                break;

            case 27:
                drawBackground();
                drawSingleOption(103);
                // Tabs 0, 1 and 2 each draw their own panel; any other value leaves only the
                // background and header.
                switch (highlightIndex) {
                    case 0:
                        TileRenderer.drawPart(handTile, 0, 0, 102, 245);
                        TileRenderer.drawPart(handTile, 0, 0, GameState.profileIndex != 1 ? 105 : 104, 252);
                        // Only profile 1 reaches the overlay branch, which is why it reads
                        // altAvatar[1], while the other branch reads altAvatar[0].
                        if (GameState.profileIndex == 1) {
                            Painter.setClip(GameCanvas.originX + Layout.avatarClip[0], GameCanvas.originY + Layout.avatarClip[1], Layout.avatarClip[2], Layout.avatarClip[3]);
                            drawOverlay(GameCanvas.originX + Layout.avatarOffsets[GameState.altAvatar[1] ? 1 : 0], GameCanvas.originY + 125, 8 * (GameState.altAvatar[1] ? 1 : 0), 1);
                            Painter.clearClip();
                        } else {
                            drawTileLayers(GameCanvas.originX + 54, GameCanvas.originY + 90 + 5, 1 + 17 * (GameState.altAvatar[0] ? 1 : 0), 1, 0);
                        }
                        drawStringsAt(handTile, 0, 1, 103, GameState.batterPay, null, 0, 0xffffff, 17);
                        // A marker is drawn for each of the three slots that does not hold -1.
                        for (int slot = 0; slot < 3; slot++) {
                            if (GameState.slots[GameState.profileIndex][slot] != -1) {
                                TileRenderer.drawAt(handTile, 17, 130 + 18 * slot, 162);
                            }
                        }

                        TileRenderer.drawPart(handTile, 0, 0, 106, 254);
                        drawStringsAt(handTile, 0, 1, 107, GameState.batterPay, null, 6, 0xffffff, 17);
                        break;

                    case 1:
                        TileRenderer.drawPart(handTile, 0, 0, 113, 262);
                        drawStatsPanel(31, 142);
                        drawRadarChart(86, 67, 25, 999, 30);
                        drawStringsAt(handTile, 0, 0, 114, GameState.batterPay, null, 10, 0xffffff, 17);
                        break;

                    case 2:
                        // Level frame is 0 while not finished; once finished it is 2 when
                        // itemLevels[224 + columnOffset] >= 4 and 1 otherwise, giving part 272 -
                        // levelFrame.
                        int levelFrame = finished ? itemLevels[224 + columnOffset] >= 4 ? 2 : 1 : 0;
                        TileRenderer.drawPart(handTile, 0, 0, 115, 265);
                        TileRenderer.drawPart(handTile, 0, 0, 116, 272 - levelFrame);
                        TileRenderer.drawPart(handTile, 0, 0, 117, 280 - columnOffset);
                        drawImageRows(handTile, 0, 0, 117, gaugeSprites, itemIndices, 0, 7);
                        // Item text is drawn only when a column is selected and its slot holds an
                        // item: one line from textTable[302 + item] and one from 360 + item.
                        if (columnOffset != -1) {
                            int item;
                            if ((item = itemIndices[columnOffset]) != -1) {
                                drawStringsAt(handTile, 0, 2, 118, textTable, null, 302 + item, 0xffffff, 17);
                                drawStringsOffset(handTile, 0, 0, 119, textTable, 360 + item, 0xffffff, fontId, -1);
                            }
                        }
                        break;
                }
                break;

            case 28:
            case 29:
                drawBackground();
                drawSingleOption(12);
                drawPage();
                // Page counter such as "1/3" for pageIndex 0 of 3, placed 10 px inside the design
                // width at originY + 45.
                TextRenderer.drawString((new StringBuilder()).append(pageIndex + 1).append("/").append(itemCount).toString(), GameCanvas.originX + GameCanvas.designWidth - 10, GameCanvas.originY + 61 - 7 - 9, 8);
                break;

            case 30:
                drawBackground();
                drawSingleOption(101);
                TileRenderer.drawPart(handTile, 0, 0, 213, 383);
                TextRenderer.setFont(1);
                // Profile 0 reads textTable[370 + animFrameA] and other profiles read 382 +
                // animFrameA.
                TextRenderer.drawParagraph(textTable[370 + (GameState.profileIndex == 0 ? 0 : 12) + animFrameA], GameCanvas.originX + 15, GameCanvas.originY + 41, 130, 4, 5);
                int reactionId;
                // Score changes of 0 or 1 and of -1 or -2 each have their own reaction, and any
                // other value takes the default. Profile 1 uses 22..24 and other profiles use
                // 25..27.
                if (GameState.profileIndex == 1) {
                    switch (GameState.scoreChange) {
                        default:
                            reactionId = 22;
                            break;

                        case 0:
                        case 1:
                            reactionId = 23;
                            break;

                        case -2:
                        case -1:
                            reactionId = 24;
                            break;
                    }
                } else {
                    switch (GameState.scoreChange) {
                        default:
                            reactionId = 25;
                            break;

                        case 0:
                        case 1:
                            reactionId = 26;
                            break;

                        case -1:
                        case -2:
                            reactionId = 27;
                            break;
                    }
                }
                TileRenderer.drawPart(handTile, -52, 64, 152, 319);
                drawPitchAnim(handTile, null, -52, 64, reactionId);
                // A fixed 37 x 27 track from y 115 to 142, then the gauge filled upward from y
                // 142; a gaugeHeight of 10 fills y 132..141.
                Painter.fillBar(99, 115, 37, 27, 8789);
                Painter.fillBar(99, 142 - gaugeHeight, 37, gaugeHeight, gaugeDelta >= 0 ? 0xff0000 : 255);
                TileRenderer.drawElement(handTile, 0, 0, 214);
                // Negative values already carry their minus sign, while zero and positive values
                // get "+", so 3 shows "+3" and 0 shows "+0".
                drawStringLine(handTile, 0, -1, 215, GameState.scoreChange < 0 ? (new StringBuilder()).append(GameState.scoreChange).append("").toString() : (new StringBuilder()).append("+").append(GameState.scoreChange).toString(), 0xffffff, 17);
                drawStatsPanel(31, 146);
                TextRenderer.setFont(0);
                TextRenderer.drawString("CONTINUE", 3, GameCanvas.screenHeight - 14, 4);
                break;

            case 31:
                drawBackground();
                TextRenderer.setFont(0);
                drawSingleOption(105);
                TileRenderer.drawPart(handTile, 0, 0, 122, 288);
                TileRenderer.drawPart(handTile, 0, 0, 123 + GameState.profileIndex, 299);
                if (GameState.profileIndex == 1) {
                    Painter.setClip(GameCanvas.originX + Layout.shopClip[0], GameCanvas.originY + Layout.shopClip[1], Layout.shopClip[2], Layout.shopClip[3]);
                    drawOverlay(GameCanvas.originX + Layout.shopOffsets[GameState.altAvatar[1] ? 1 : 0], GameCanvas.originY + 121 + 10, 8 * (GameState.altAvatar[1] ? 1 : 0), 1);
                    Painter.clearClip();
                } else {
                    drawTileLayers(GameCanvas.originX + 40, GameCanvas.originY + 100 + 3, 1 + 17 * (GameState.altAvatar[0] ? 1 : 0), 1, 0);
                }
                // Tab part is 128 + min(2, profileIndex + 2 when rightSide). Profile 0 on the left
                // is 128, profile 1 on the left is 129, and any right-side case is clamped to 130.
                TileRenderer.drawPart(handTile, 0, 0, 128 + Math.min(2, GameState.profileIndex + (rightSide ? 1 : 0) * 2), 308 - aSide);
                drawImageRows(handTile, 0, 0, 128 + Math.min(2, GameState.profileIndex + (rightSide ? 1 : 0) * 2), handTile, itemIndices, 0, 3);
                // The highlight part follows the selection's place in the visible window,
                // highlightIndex - columnOffset.
                TileRenderer.drawPart(handTile, 0, 0, 125, 302 - (highlightIndex - columnOffset));
                if (rightSide) {
                    // The right side reads gauge sprites from (3 * profile + 4) * (1 - aSide) +
                    // columnOffset, so aSide 1 starts at columnOffset; the left side starts at 8 *
                    // (profile * 3 + aSide) + columnOffset.
                    drawImageRows(handTile, 0, 0, 125, gaugeSprites, null, (3 * GameState.profileIndex + 4) * (1 - aSide) + columnOffset, 3);
                } else {
                    drawSpriteIconsAt(125, null, 8 * (GameState.profileIndex * 3 + aSide) + columnOffset);
                }
                // Short white 2 px lines at x 63 when aSide is 0, and at x 160 when aSide is 1 on
                // the right side.
                if (aSide == 0) {
                    Painter.drawLine(63, 70, 63, 71, 0xffffff);
                }
                if (aSide + (rightSide ? 1 : 0) == 2) {
                    Painter.drawLine(160, 70, 160, 71, 0xffffff);
                }
                if (highlightIndex != -1) {
                    if (canMoveUp) {
                        TileRenderer.drawElement(handTile, 0, 0, 126);
                    }
                    if (canMoveDown) {
                        TileRenderer.drawElement(handTile, 0, 0, 127);
                    }
                }
                drawSpriteIconsAt(133, itemIndices, 3);
                if (highlightIndex != -1) {
                    if (rightSide) {
                        // On the right side with aSide 0, the index is shifted by 4 for profile 0
                        // and by 7 for other profiles; the two text lines are 302 + and 360 + that
                        // index.
                        int extraIndex = highlightIndex + (aSide != 0 ? 0 : GameState.profileIndex != 0 ? 7 : 4);
                        drawStringsAt(handTile, 0, 2, 131, textTable, null, 302 + extraIndex, 0xffffff, 17);
                        drawStringsOffset(handTile, 0, 1, 132, textTable, 360 + extraIndex, 0xffffff, fontId, -1);
                    } else {
                        // The left side has eight items per profile and side, so profile 1, aSide
                        // 1, highlightIndex 2 gives 34, which reads textTable[282] and
                        // textTable[346].
                        int itemIndex = 8 * (GameState.profileIndex * 3 + aSide) + highlightIndex;
                        drawStringsAt(handTile, 0, 2, 131, textTable, null, 248 + itemIndex, 0xffffff, 17);
                        drawStringsOffset(handTile, 0, 1, 132, textTable, 312 + itemIndex, 0xffffff, fontId, -1);
                    }
                }
                // footerLines[0] is rewritten on each paint with "$ " and the formatted money of
                // the current profile.
                footerLines[0] = (new StringBuilder()).append("$ ").append(formatThousands(GameState.money[GameState.profileIndex])).toString();
                drawStringsAt(handTile, 0, 2, 134, footerLines, null, 0, 0xffffff, 17);
                break;

            case 40:
                drawBackground();
                drawSingleOption(104);
                TileRenderer.drawPart(handTile, 0, 0, 91, 242);
                TileRenderer.drawPart(handTile, 0, 0, 209, 381);
                drawStatsPanel(31, 87);
                TileRenderer.drawElement(handTile, 0, 0, 93 + columnOffset);
                TileRenderer.drawAt(handTile, 16 + (lastRow - columnOffset) * 24, 133, 127 + lastRow * 2);
                TileRenderer.drawPart(handTile, 0, 0, 95 + lastRow, 330);
                int poseId = 0;
                // Pose by skill: profile 1 maps skills 0, 1, 2 to poses 0, 1, 2, and other
                // profiles map them to 4, 3, 5.
                if (GameState.profileIndex == 1) {
                    switch (skillIndex) {
                        case 0:
                            poseId = 0;
                            break;
                        case 1:
                            poseId = 1;
                            break;
                        case 2:
                            poseId = 2;
                            break;
                    }
                } else {
                    switch (skillIndex) {
                        case 0:
                            poseId = 4;
                            break;
                        case 1:
                            poseId = 3;
                            break;
                        case 2:
                            poseId = 5;
                            break;
                    }
                }

                // Profile 0 draws with rowSpritesB and other profiles with rowSpritesA.
                drawPitchAnim(handTile, GameState.profileIndex != 0 ? rowSpritesA : rowSpritesB, 0, 0, poseId);
                // The bars receive frameCount / 4, a value that grows once every four frames.
                drawRatingBars(GameBase.frameCount / 4);
                // Header 7 + profile * 3 + skillIndex, so profile 1 with skill 2 gives 12.
                drawHeader(7 + GameState.profileIndex * 3 + skillIndex);
                break;
            case 41:
                drawBackground();
                drawSingleOption(101);
                TileRenderer.drawPart(handTile, 0, 0, 91, 242);
                TileRenderer.drawPart(handTile, 0, 0, 209, 381);
                drawStatsPanel(31, 87);
                TileRenderer.drawElement(handTile, 0, 0, 93 + columnOffset);
                TileRenderer.drawAt(handTile, 16 + (lastRow - columnOffset) * 24, 133, 127 + lastRow * 2);
                TileRenderer.drawPart(handTile, 0, 0, 95 + lastRow, 330);
                int rowPose = 0;
                switch (menuRow) {
                    case 0:
                        rowPose = 6;
                        break;

                    case 1:
                        rowPose = 7;
                        break;

                    case 2:
                        rowPose = 8;
                        break;

                    case 3:
                        rowPose = 9;
                        break;

                    case 4:
                        rowPose = 10;
                        break;
                }
                drawPitchAnim(handTile, null, 0, 0, rowPose);
                drawRatingBars(GameBase.frameCount / 4);
                // Rows 0 and 1 both use header 3, and later rows add menuRow - 1, so row 2 gives 4
                // and row 4 gives 6.
                drawHeader(3 + (menuRow < 2 ? 0 : menuRow - 1));
                break;

            case 42:
                // State 42 shares its layout with state 100 but is excluded from the title below;
                // state 100 lies outside 1..59 and gets no frame or title.
                TextRenderer.setFont(0);
                Painter.fillPattern(1, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                TextRenderer.drawParagraph("IN ORDER TO ACCESS THE GROUP RANKING LIST, YOU MUST REGISTER A GROUP NAME.|  |PLEASE ENTER A GROUP NAME.|(1-8 CHARACTERS)", GameCanvas.screenWidth / 2, 21, GameCanvas.screenWidth - 20, 1, 1);
                Painter.fillRect(GameCanvas.screenWidth / 2 - 45, GameCanvas.screenHeight / 2 + 50, 90, 15, 0xffffff);
                GameCanvas.drawLabels("Confirm", "back", 5, GameCanvas.screenHeight - 16, GameCanvas.screenWidth - 10);
                TextRenderer.setFont(1);
                inputField.drawText(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 54, TextRenderer.getFontHeight(), TextRenderer.getFont(), 1);
                MultiTapInput.drawKeypad(GameCanvas.screenWidth / 2 - 50, GameCanvas.screenHeight / 2 - 20, letterIndex);
                break;

            case 100:
                TextRenderer.setFont(0);
                Painter.fillPattern(1, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                TextRenderer.drawParagraph("IN ORDER TO ACCESS THE OVERALL RANKING LIST, YOU MUST REGISTER A USERNAME.|  |PLEASE ENTER A USERNAME.|(1-8 CHARACTERS)", GameCanvas.screenWidth / 2, 20, GameCanvas.screenWidth - 20, 1, 1);
                Painter.fillRect(GameCanvas.screenWidth / 2 - 45, GameCanvas.screenHeight / 2 + 50, 90, 15, 0xffffff);
                GameCanvas.drawLabels("Confirm", "back", 5, GameCanvas.screenHeight - 16, GameCanvas.screenWidth - 10);
                TextRenderer.setFont(1);
                inputField.drawText(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 54, TextRenderer.getFontHeight(), TextRenderer.getFont(), 1);
                MultiTapInput.drawKeypad(GameCanvas.screenWidth / 2 - 50, GameCanvas.screenHeight / 2 - 20, letterIndex);
                break;

            case 45:
                drawBackground();
                drawSingleOption(20);
                TileRenderer.drawPart(handTile, 0, 0, 190, 327);
                TileRenderer.drawPart(handTile, 0, 0, 209, 381);
                drawStatRow(31, 87, findSlot(GameState.teamId), GameState.statValue, GameState.statLimit);
                TileRenderer.drawPart(handTile, 0, 0, 192 + ballCount, 330);
                switch (choice) {
                    case 0:
                        drawPitchAnim(handTile, null, 0, 0, 11);
                        break;
                    case 1:
                        drawPitchAnim(handTile, null, 0, 0, 12);
                        break;
                    case 2:
                        drawPitchAnim(handTile, null, 0, 0, 13);
                        break;
                }
                drawRatingBars(GameBase.frameCount / 4);
                drawHeader(0 + choice);
                break;

            case 202:
                int screenW = GameCanvas.screenWidth;
                int screenH = GameCanvas.screenHeight;
                // Full-screen fill and border, then a pattern band around the design mid-height
                // behind the question.
                Painter.fillRect(0, 0, screenW, screenH, 28074);
                Painter.drawRect(0, 0, screenW, screenH, 0);
                Painter.fillPattern(102, 10, GameCanvas.halfDesignHeight - 20, screenW - 20, 60);
                TextRenderer.setFont(1);
                TextRenderer.drawWrapped("WOULD YOU LIKE SOUND ENABLED?", GameCanvas.centerX, GameCanvas.halfDesignHeight, screenW - 24, 1);
                TextRenderer.setFont(0);
                GameCanvas.drawLabels("YES", "NO", 2, GameCanvas.screenHeight - 10, GameCanvas.screenWidth - 4);
                break;

            case 203:
                Painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0xffffff);
                TileRenderer.drawLayer(backgroundImage, offsetX, offsetY, 0);
                // Layer 1 is skipped whenever frameCount % 5 == 4, so it flickers once every five
                // frames.
                if (GameBase.frameCount % 5 != 4) {
                    TileRenderer.drawLayer(backgroundImage, offsetX, offsetY, 1);
                }
                break;

            case 85:
            case 101:
                GameCanvas.drawFrame();
                break;
        }
        // The title is drawn after the content so it stays on top; state 42 is left without one.
        if (loadDelay >= 1 && loadDelay < 60 && loadDelay != 42) {
            drawTitle();
        }
        // modal dialog drawn over the current screen
        if (hasPopup) {
            String text;
            int y = -1;
            int width = 0;
            // Types 48 to 50 use literal text, and every other type reads textTable[148 +
            // dialogType].
            if (dialogType == 48) {
                text = "- EXIT GAME -|ARE YOU SURE?";
            } else if (dialogType == 49) {
                text = "ACCESSING \"MORE GAMES\" WILL EXIT THIS GAME AND OPEN THE BROWSER.|WOULD YOU LIKE TO CONTINUE?| ";
            } else if (dialogType == 50) {
                text = "USER NAME ALREADY EXISTS. PLEASE ENTER ANOTHER USER NAME.";
            } else {
                text = textTable[148 + dialogType];
            }

            int height = 0;
            // Sets the box width and height per type. Types not listed keep 0 for both, and listed
            // types with no height keep 0 for it.
            switch (dialogType) {
                case 0:
                case 1:
                case 2:
                case 5:
                case 7:
                case 14:
                case 15:
                case 16:
                case 17:
                case 29:
                case 30:
                case 39:
                case 44:
                case 45:
                case 50:
                    width = 560;
                    break;

                // Types with their own y set it relative to the design area, while other types
                // pass -1.
                case 31:
                    y = 57;
                    width = 672;
                    height = 216;
                    break;

                case 18:
                    y = 75;
                    width = 672;
                    height = 201;
                    break;

                case 22:
                    width = 16992;
                    height = 206;
                    break;

                case 19:
                case 32:
                case 37:
                    width = 560;
                    // These types append message to their text.
                    text = (new StringBuilder()).append(text).append(message).toString();
                    break;

                case 3:
                case 4:
                case 6:
                case 8:
                case 9:
                case 10:
                case 13:
                case 20:
                case 21:
                case 28:
                case 33:
                case 34:
                case 41:
                case 42:
                case 46:
                case 48:
                case 49:
                    width = 624;
                    height = 195;
                    break;

                case 11:
                    y = 93;
                    width = 672;
                    height = 204;
                    break;

                case 12:
                    text = (new StringBuilder()).append(text).append(message).toString();
                    width = 624;
                    height = 195;
                    break;

                case 40:
                    text = (new StringBuilder()).append(text).append(message).toString();
                    width = 17008;
                    height = 195;
                    break;

                case 43:
                    width = 688;
                    height = 206;
                    break;

                case 38:
                    width = 592;
                    break;
                case 23:
                    width = 672;
                    height = 197;
                    break;

                case 24:
                    width = 16992;
                    height = 199;
                    break;

                case 25:
                    y = 75;
                    width = 672;
                    height = 211;
                    break;

                case 26:
                    y = 75;
                    width = 672;
                    height = 208;
                    break;

                case 27:
                    y = 93;
                    width = 672;
                    height = 214;
                    break;

                case 35:
                    width = 672;
                    height = 220;
                    break;

                case 36:
                    width = 672;
                    height = 224;
                    break;

            }
            // y is shifted by originY only when a type set it, so -1 reaches drawDialog unchanged.
            if (y != -1) {
                y += GameCanvas.originY;
            }
            drawDialog(text, -1, y, width, cursor, chosenPlayer, height, 0);
        }
    }
}
