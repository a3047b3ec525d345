/**
 * Main game screen: screenState picks which menu, card or input page is drawn, and a modal dialog
 * chosen by dialogCode can be drawn over any of them.
 */
public final class GameScreen2 extends BaseScreen {
    public int centerX;
    public int ballCount;
    final String[] numberLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private boolean dirty;
    public int screenState = 200;
    public int selectedIndex;
    public int pendingState = -1;
    int[] slotValues = new int[40];
    int[] slotStates = new int[40];
    boolean ready;
    Screen screen;
    public Menu overlay;
    public int cursorPitch;
    public int cursorRow;
    public int strikes;
    public int textTop;
    public int textUnit;
    public int dialogCode;
    public int dialogResult;
    public String message;
    public int balls;
    public int activeSide;
    public int[] savedValues;
    public int ballIndex;
    public int[] ballOptions;
    public int batterSlot;
    public int currentPlayer;
    public int entryCount;
    boolean canScroll;
    boolean canScrollDown;
    boolean showDetail;
    boolean keyHeld;
    int highlight;
    String[] dialogMessage;
    int[] entryRanks;
    int[] flags;
    boolean gameOver;
    int selectedRow;
    int contractValue;
    int scrollOffset;
    int pageIndex;
    int errors;
    int cardDetail;
    public int catchIndex;
    public boolean editingName;
    int levelIndex;
    public int activeRank;
    public int optionIndex;
    public int ballIndex2;
    public TextInput textInput;
    public int difficulty;
    public int pitchSelect;
    public int messageIndex;
    public int balanceDelta;
    public int barHeight;
    public int difficultyLevel;
    public int bonus;
    public int opponentIndex;
    public int cursor;
    public boolean dialogOpen;
    public boolean inputLocked;
    public boolean redrawPending;
    public int menuDepth;
    public Sprite backgroundImage;
    public Sprite batterLineup;
    public Sprite ballSprites;
    public Sprite markerImage;
    public Sprite pitcherImage;
    public Sprite runnerImage;
    public Sprite playerOneIcon;
    int[] bonusValues;
    String[] labelTable;
    String[] choices;

    /**
     * ゲーム画面の毎フレーム描画処理：画面状態に応じてメニューやダイアログなどを描き分ける
     */
    public final void renderScreen() {
        // The first call only marks the screen ready and draws nothing, so the first real frame
        // comes one call later.
        if (!this.ready) {
            this.ready = true;
            return;
        }

        // Nothing is drawn until frameCount is positive, so every frameCount-based animation below
        // starts from at least 1.
        if (frameCount <= 0) {
            return;
        }

        // A full clear happens only once per dirty flag. Dialog 45 repaints frame 16 and the
        // background instead of black, so its backdrop stays visible under the dialog.
        if (this.dirty) {
            if (this.dialogOpen && this.dialogCode == 45) {
                drawFrame(16);
                drawBackground();
            } else {
                UiRenderer.fillRectColor(0, 0, Screen.width, Screen.height, 0);
            }
            this.dirty = false;
        }

        // The frame mask is built only for states 1 to 59, which keeps the shift counts below 64
        // and inside a long.
        if (this.screenState >= 1 && this.screenState < 60) {
            // frame flags per screen state, packed as bit masks
            boolean bit0 = (89693363L >> this.screenState & 1L) != 0L;
            boolean bit1 = (-1172175936L >> this.screenState & 1L) != 0L;
            boolean bit2 = (-1082146831L >> this.screenState & 1L) != 0L;
            boolean bit3 = (-2022031429L >> this.screenState & 1L) != 0L;
            int frameMask = 0;
            if (bit0) {
                frameMask = 1;
            }
            if (bit1) {
                frameMask |= 2;
            }
            if (bit2) {
                frameMask |= 4;
            }
            if (bit3) {
                frameMask |= 8;
            }
            // These overrides run after the bit lookup and replace the mask rather than adding to
            // it: state 27 on row 2 gets 14, and state 13 gets 8 whenever GameStore.modeFlag is
            // nonzero.
            if (this.screenState == 27 && this.selectedRow == 2) {
                frameMask = 14;
            }
            if (this.screenState == 13 && GameStore.modeFlag != 0) {
                frameMask = 8;
            }
            drawFrame(frameMask);
        }

        switch (this.screenState) {
            case 1:
                drawBackground();
                drawSingleOption(7);
                drawMenuList(0, this.cursorPitch);
                break;
            case 2:
                drawBackground();
                drawSingleOption(101);
                GameText.selectRenderer(1);
                // The sprite is drawn before the text so the message lands on top of the panel.
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 216, 387);
                GameText.drawTextStyled(this.message, Screen.offsetX + 35, Screen.offsetY + 70, 160, 4, 2);
                // The portrait is 20 for team 1 and 21 for any other team.
                drawPortrait(this.batterLineup, null, -88, 77, GameStore.teamIndex == 1 ? 20 : 21);
                GameText.selectRenderer(0);
                drawLabel(this.batterLineup, 0, -10, 217, 144, 16777215, 4);
                drawStatRow(35, 196);
                GameText.drawTextAt("CONTINUE", 3, Screen.height - 14, 4);
                break;
            case 3: {
                drawBackground();
                drawSingleOption(101);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 218, 391);
                int portrait = 0;
                // A difficultyLevel outside 0 to 2 leaves portrait at 0. The label at
                // difficultyLevel + 145 and the text at difficultyLevel + 394 still use the raw
                // value, so the level must stay within their tables.
                switch (this.difficultyLevel) {
                    case 0:
                        portrait = 14;
                        break;
                    case 1:
                        portrait = 15;
                        break;
                    case 2:
                        portrait = 16;
                        break;
                    default:
                        break;
                }
                drawPortrait(this.batterLineup, null, -44, 77, portrait);
                GameText.selectRenderer(0);
                drawLabel(this.batterLineup, 0, 0, 219, this.difficultyLevel + 145, 16777215, 17);
                // The clip keeps the scrolling help text inside its box. Every push here is
                // matched by popClip before the case ends.
                UiRenderer.pushClipRect(Screen.offsetX + Layout.helpClip[0], Screen.offsetY + Layout.helpClip[1], Layout.helpClip[2], Layout.helpClip[3]);
                GameText.selectRenderer(1);
                // The text starts at the bottom edge of the clip and rises one pixel every 3
                // frames. At frameCount 30 it sits 10 pixels above the bottom.
                GameText.drawTextStyled(this.choices[this.difficultyLevel + 394], Screen.offsetX + Layout.helpClip[0], ((Screen.offsetY + Layout.helpClip[1]) - (frameCount / 3)) + Layout.helpClip[3], Layout.helpClip[2], 4, 2);
                UiRenderer.popClip();
                break;
            }
            case 4:
                drawBackground();
                drawSingleOption(7);
                drawMenuList(1, this.cursorRow);
                break;
            case 5:
                drawBackground();
                drawSingleOption(7);
                // Play mode 1 shows list 4 and every other mode shows list 3, both with the
                // strikes field as the cursor.
                drawMenuList(GameStore.playMode == 1 ? 4 : 3, this.strikes);
                break;
            case 6:
            case 16:
                drawPage();
                break;
            case 7:
                drawBackground();
                drawSingleOption(17);
                // Level frames are spaced 3 apart and run in reverse. levelIndex 4 gives frame 0
                // and levelIndex 2 gives frame 6.
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 10, ((4 - this.levelIndex) * 3) + 0);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 11, 27);
                // Volume and game speed count down from frame 34, so a setting of 2 shows frame
                // 32.
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 12, 34 - GameStore.volume);
                // Any nonzero vibration value shows frame 34 and zero shows frame 33.
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 13, (GameStore.vibration == 0 ? 0 : 1) + 33);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 14, 33);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 14, 34 - GameStore.gameSpeed);
                GameText.selectRenderer(0);
                drawLabel(this.batterLineup, 0, 2, 17, 0, 16777215, 4);
                GameText.selectRenderer(1);
                drawLabel(this.batterLineup, 0, 2, 18, 4, 0, 1);
                SpriteLoader.drawSprite(this.batterLineup, 0, 0, 16);
                break;
            case 8:
                drawBackground();
                drawTwoOptions(8, 9, 1);
                // The second team counts as chosen only when its slot is not -1.
                drawMatchup(GameStore.selectedTeams[0], GameStore.selectedTeams[1], this.balls, GameStore.selectedTeams[1] != -1, GameStore.isSpecialMatch(GameStore.selectedTeams[0], GameStore.selectedTeams[1]), GameStore.playMode != 0, true);
                break;
            case 9:
                drawBackground();
                drawSingleOption(10);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 21, 49);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 22, 52 - GameStore.inningSetting);
                drawSpriteFrames(this.batterLineup, 0, 0, 28, this.ballSprites, GameStore.selectedTeams, 0, 2);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, GameStore.fieldIndex + 23, 55);
                if (GameStore.isSpecialMatch(GameStore.selectedTeams[0], GameStore.selectedTeams[1])) {
                    // The special-match sprite alternates between frames 0 and 1 every 5 frames.
                    SpriteLoader.drawSprite(this.batterLineup, 0, (frameCount / 5) % 2, 27);
                }
                if (this.editingName) {
                    drawTextBlock(this.batterLineup, 0, 0, 29, GameStore.fieldIndex + 16, 16777215, this.highlight, -1);
                }
                break;
            case 10:
                drawBackground();
                drawSingleOption(11);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 30, 56);
                // The up and down scroll arrows use sprites 39 and 40 when side 1 is active, and
                // 37 and 38 otherwise.
                if (this.canScroll) {
                    SpriteLoader.drawSprite(this.batterLineup, 0, 0, this.activeSide == 1 ? 39 : 37);
                }
                if (this.canScrollDown) {
                    SpriteLoader.drawSprite(this.batterLineup, 0, 0, this.activeSide == 1 ? 40 : 38);
                }
                // The frame steps back from 63 by the points still unspent on each side. With a
                // table value of 5 and a saved value of 2, the frame is 60.
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 31, 63 - (GameStore.pointTable[0][0] - this.savedValues[0]));
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 32, 63 - (GameStore.pointTable[0][1] - this.savedValues[1]));
                drawTableText(this.batterLineup, 0, 0, 33, Screen.labels, null, this.savedValues[0] + 166, 16777215, 3);
                drawTableText(this.batterLineup, 0, 0, 34, Screen.labels, null, this.savedValues[1] + 104, 16777215, 3);
                // Only the active side gets the highlight; the other passes -1. Side 1's text
                // entries start 6 entries after side 0's.
                drawTextEntry(this.batterLineup, 0, 0, 35, GameStore.texts, this.savedValues[0], 16777215, this.activeSide == 1 ? -1 : this.highlight, GameStore.pointTable[0][0] - this.savedValues[0]);
                drawTextEntry(this.batterLineup, 0, 0, 36, GameStore.texts, this.savedValues[1] + 6, 16777215, this.activeSide == 1 ? this.highlight : -1, GameStore.pointTable[0][1] - this.savedValues[1]);
                break;
            case 11:
                drawBackground();
                drawSingleOption(18);
                // The same ball option is passed for both card arguments.
                drawBattingCard(this.ballOptions[this.ballIndex], this.ballOptions[this.ballIndex]);
                break;
            case 12:
                drawBackground();
                if (this.screenState == 12) {
                    drawTwoOptions(13, 14, 1);
                } else {
                    drawSingleOption(109);
                }
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 73, 193);
                GameText.selectRenderer(0);
                drawLabel(this.batterLineup, 0, 0, 75, 108, 16777215, 3);
                // When errors falls in the five visible rows starting at batterSlot, the frame is
                // 203 minus its row offset; otherwise it is 204. For example, batterSlot 3 and
                // errors 5 give 199 + 4 - 2 = 201.
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 74, 199 + (this.errors >= this.batterSlot && this.errors < this.batterSlot + 5 ? 4 + (this.batterSlot - this.errors) : 5));
                drawTableText(this.batterLineup, 0, 0, 76, this.numberLabels, null, this.batterSlot, 16777215, 3);
                drawSpriteFrames(this.batterLineup, 0, 0, 77, this.batterLineup, this.entryRanks, this.batterSlot, 5);
                // Each batter row uses 3 text entries, so the texts start at batterSlot * 3.
                drawTableText(this.batterLineup, 0, 0, 78, GameStore.texts, null, this.batterSlot * 3, 16777215, 10);
                break;
            case 13:
                drawBackground();
                drawSingleOption(20);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 79, 209);
                drawSpriteFrames(this.batterLineup, 0, 0, 80, this.ballSprites, GameStore.selectedTeams, 0, 2);
                if (GameStore.isSpecialMatch(GameStore.selectedTeams[0], GameStore.selectedTeams[1])) {
                    SpriteLoader.drawSprite(this.batterLineup, 0, 0, 81);
                }
                GameText.selectRenderer(0);
                drawTableText(this.batterLineup, 0, 0, 82, GameStore.texts, null, 0, 16777215, 3);
                break;
            case 14:
                drawBackground();
                drawSingleOption(15);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 62, 184);
                for (int i = 0; i < 4; i++) {
                    // A pairing row is marked when its first team is either of the two selected
                    // teams.
                    if (GameStore.pairings[i][0] == GameStore.selectedTeams[0] || GameStore.pairings[i][0] == GameStore.selectedTeams[1]) {
                        SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 63 + i, 192);
                    }
                }
                drawLabel(this.batterLineup, 0, 0, 67, 104, 16777215, 3);
                drawSpriteFrames(this.batterLineup, 0, 0, 68, this.ballSprites, this.entryRanks, 0, 4);
                for (int i = 0; i < 4; i++) {
                    // A flag value of exactly 1 shows the marker. Rows 0 to 3 use sprites 69 to
                    // 72.
                    if (this.flags[i] == 1) {
                        SpriteLoader.drawSprite(this.batterLineup, 0, 0, i + 69);
                    }
                }
                break;
            case 15:
                drawBackground();
                drawSingleOption(14);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 83, 219);
                GameText.selectRenderer(1);
                // The title is built each frame from choices[catchIndex + 121] with " RANK"
                // appended.
                GameText.drawTextAt(new StringBuffer().append(this.choices[this.catchIndex + 121]).append(" RANK").toString(), Screen.titleX, Screen.offsetY + 70, 1);
                drawTableText(this.batterLineup, 0, 1, 85, this.numberLabels, null, this.selectedRow, 16777215, 3);
                // Each ranking row uses 2 text entries, so the texts start at selectedRow * 2.
                drawTableText(this.batterLineup, 0, 1, 86, GameStore.texts, null, this.selectedRow * 2, 16777215, 3);
                drawTableText(this.batterLineup, 0, 1, 87, GameStore.texts, null, 20, 16777215, 3);
                break;
            case 17:
                drawBackground();
                drawSingleOption(20);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 190, 327);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 191, 329);
                drawPortrait(this.batterLineup, null, 0, 0, 18);
                drawRankPanel(35, 117, teamSlot(GameStore.currentTeam), GameStore.wins, GameStore.losses);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, this.activeRank + 192, 330);
                // A locked store draws two red crosses, each made of two diagonal lines, over the
                // panel at x 58 to 83 and x 91 to 116.
                if (GameStore.locked) {
                    UiRenderer.drawLineInPanel(58, 196, 83, 221, 16711680);
                    UiRenderer.drawLineInPanel(83, 196, 58, 221, 16711680);
                    UiRenderer.drawLineInPanel(91, 196, 116, 221, 16711680);
                    UiRenderer.drawLineInPanel(116, 196, 91, 221, 16711680);
                }
                break;
            case 18:
                drawBackground();
                // The left option, sprite text and ball sprite are all indexed from currentTeam,
                // offset by 78 or 9.
                drawTwoOptions(GameStore.currentTeam + 78, 109, 3);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 198, 332);
                drawSpriteFrames(this.batterLineup, 0, 0, 199, this.batterLineup, null, GameStore.currentTeam + 78, 1);
                drawSpriteFrames(this.batterLineup, 0, 0, 200, this.ballSprites, null, GameStore.currentTeam + 9, 1);
                drawTableText(this.batterLineup, 0, 0, 201, GameStore.texts, null, 0, 16777215, 3);
                drawTableText(this.batterLineup, 0, 0, 202, GameStore.texts, null, 5, 16777215, 3);
                break;
            case 19:
            case 20:
            case 22: {
                drawBackground();
                int leftOption = GameStore.currentTeam + 78;
                // State 22 shares the 19 and 20 layout but swaps in left option 113.
                if (this.screenState == 22) {
                    leftOption = 113;
                }
                drawTwoOptions(leftOption, 110, 3);
                drawBattingCard(this.errors, this.cardDetail);
                if (this.showDetail) {
                    // The pitching card is indexed through entryRanks, so errors must be a valid
                    // index there while showDetail is set.
                    drawPitchingCard(this.entryRanks[this.errors]);
                }
                break;
            }
            case 21:
                drawBackground();
                drawTwoOptions(111, 112, 1);
                drawMatchup(this.ballIndex2, -1, this.balls, false, false, true, false);
                break;
            case 24:
                drawBackground();
                drawSingleOption(17);
                // Level frames step by 2 downward from 43. levelIndex 0 gives 43 and levelIndex 2
                // gives 39.
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 19, 39 + ((2 - this.levelIndex) * 2));
                GameText.selectRenderer(0);
                drawLabel(this.batterLineup, 0, 2, 20, 10, 16777215, 4);
                break;
            case 25:
                drawBackground();
                drawSingleOption(101);
                // Team 0 gets sprite 208 and any other team gets 207.
                SpriteLoader.drawSprite(this.batterLineup, 0, 0, (GameStore.teamIndex == 0 ? 0 : -1) + 208);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 91, 242);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 92, 244);
                drawInningBanner();
                drawStatRow(35, 117);
                drawPortrait(this.batterLineup, null, 0, 0, 17);
                SpriteLoader.drawSprite(this.batterLineup, 0, 0, this.contractValue + 93);
                // The piece moves 33 pixels for each step between bonus and contractValue. bonus 2
                // with contractValue 1 puts it at x 54, using piece 190.
                SpriteLoader.drawPieceAt(this.batterLineup, ((this.bonus - this.contractValue) * 33) + 21, 191, (this.bonus * 2) + 186);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, this.bonus + 95, 330);
                drawAnimatedIcon();
                if (GameStore.disabled[GameStore.teamIndex]) {
                    // The crosses move 33 pixels left when contractValue is nonzero. With a shift
                    // of 0 they cover x 58 to 83 and x 124 to 149, from y 196 to 221.
                    int shift = this.contractValue == 0 ? 0 : -33;
                    UiRenderer.drawLineInPanel(21 + 37 + shift, 196, (21 + 37 + shift) + 25, 221, 16711680);
                    UiRenderer.drawLineInPanel((21 + 37 + shift) + 25, 196, 21 + 37 + shift, 221, 16711680);
                    UiRenderer.drawLineInPanel(21 + 103 + shift, 196, 21 + 103 + shift + 25, 221, 16711680);
                    UiRenderer.drawLineInPanel(21 + 103 + shift + 25, 196, 21 + 103 + shift, 221, 16711680);
                }
                break;
            case 26: {
                drawBackground();
                drawSingleOption(102);
                GameText.selectRenderer(0);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 102, 245);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, GameStore.teamIndex == 1 ? 104 : 105, 252);
                // Team 1 draws a clipped banner whose x offset and frame depend on altStyle, while
                // other teams draw the pitcher sprite at frame 1 or 18.
                if (GameStore.teamIndex == 1) {
                    UiRenderer.pushClipRect(Screen.offsetX + Layout.logoClip[0], Screen.offsetY + Layout.logoClip[1], Layout.logoClip[2], Layout.logoClip[3]);
                    drawBanner(Screen.offsetX + Layout.logoOffsets[GameStore.altStyle[GameStore.teamIndex] ? 1 : 0], Screen.offsetY + 168, 8 * (GameStore.altStyle[GameStore.teamIndex] ? 1 : 0), 0);
                    UiRenderer.popClip();
                } else {
                    SpriteLoader.drawSprite(this.pitcherImage, 67, 139, 1 + 17 * (GameStore.altStyle[GameStore.teamIndex] ? 1 : 0));
                }
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 108, 258);
                drawSpriteFrames(this.batterLineup, 0, 0, 109, this.ballSprites, null, GameStore.logoIndex[GameStore.teamIndex] + 9, 1);
                drawTableText(this.batterLineup, 0, 2, 110, this.labelTable, null, GameStore.logoIndex[GameStore.teamIndex] + 16, 16777215, 17);
                drawTableText(this.batterLineup, 0, 2, 103, GameStore.texts, null, 0, 16777215, 17);
                // The cursor piece moves 24 pixels per row, starting at y 192.
                SpriteLoader.drawPieceAt(this.batterLineup, 21, 192 + (this.cursor * 24), 221);
                // Cursor 0 has no extra sprite. Cursor n draws sprite 119 + n.
                if (this.cursor > 0) {
                    SpriteLoader.drawSprite(this.batterLineup, 0, 0, (this.cursor - 1) + 120);
                }
                GameText.selectRenderer(1);
                // The entered text is read fresh every frame, so typing shows up without any extra
                // redraw step.
                String inputText = this.textInput.getText();
                drawString(this.batterLineup, 0, 2, 111, inputText, 0, 17);
                break;
            }
            case 27:
                drawBackground();
                drawSingleOption(103);
                switch (this.selectedRow) {
                    case 0:
                        SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 102, 245);
                        SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, GameStore.teamIndex == 1 ? 104 : 105, 252);
                        if (GameStore.teamIndex == 1) {
                            UiRenderer.pushClipRect(Screen.offsetX + Layout.logoClip[0], Screen.offsetY + Layout.logoClip[1], Layout.logoClip[2], Layout.logoClip[3]);
                            // Unlike state 26, this banner always reads altStyle[1], and the logo
                            // below always reads altStyle[0].
                            drawBanner(Screen.offsetX + Layout.logoOffsets[GameStore.altStyle[1] ? 1 : 0], Screen.offsetY + 168, 8 * (GameStore.altStyle[1] ? 1 : 0), 1);
                            UiRenderer.popClip();
                        } else {
                            drawLogo(Screen.offsetX + 67, Screen.offsetY + 134 + 5, 1 + ((GameStore.altStyle[0] ? 1 : 0) * 17), 1, 0);
                        }
                        drawTableText(this.batterLineup, 0, 1, 103, GameStore.texts, null, 0, 16777215, 17);
                        // A save slot equal to -1 is empty and gets no marker. Only the 3 slots of
                        // the current team are checked.
                        for (int i = 0; i < 3; i++) {
                            if (GameStore.saveSlots[GameStore.teamIndex][i] != -1) {
                                SpriteLoader.drawPieceAt(this.batterLineup, 21, 192 + (i * 24), 221);
                            }
                        }
                        SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 106, 254);
                        drawTableText(this.batterLineup, 0, 1, 107, GameStore.texts, null, 6, 16777215, 17);
                        break;
                    case 1:
                        SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 113, 262);
                        drawStatRow(36, 192);
                        drawSelectionPanel(119, 103, 40, 999, 30);
                        drawTableText(this.batterLineup, 0, 0, 114, GameStore.texts, null, 10, 16777215, 17);
                        break;
                    case 2: {
                        // Without showDetail the shift is 0. With it, the shift is 1 when
                        // bonusValues[224 + contractValue] is below 4 and 2 otherwise, so
                        // contractValue must not be -1 while showDetail is set.
                        int frameShift = this.showDetail ? this.bonusValues[224 + this.contractValue] < 4 ? 1 : 2 : 0;
                        SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 115, 265);
                        SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 116, 272 - frameShift);
                        SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 117, 280 - this.contractValue);
                        drawSpriteFrames(this.batterLineup, 0, 0, 117, this.markerImage, this.entryRanks, 0, 7);
                        // A contractValue of -1, or an empty rank entry of -1, means nothing is
                        // selected, so no description is drawn.
                        if (this.contractValue != -1 && this.entryRanks[this.contractValue] != -1) {
                            int entry = this.entryRanks[this.contractValue];
                            // Entry names start at choices index 302 and descriptions at 360.
                            drawTableText(this.batterLineup, 0, 2, 118, this.choices, null, entry + 302, 16777215, 17);
                            drawTextEntry(this.batterLineup, 0, 0, 119, this.choices, entry + 360, 16777215, this.highlight, -1);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 28:
            case 29:
                drawBackground();
                drawSingleOption(12);
                drawEntryDetail();
                // The counter reads one-based, for example "3/10" for currentPlayer 2. It is
                // right-aligned 10 pixels inside the content area, 18 pixels above y offset 81.
                GameText.drawTextAt(new StringBuffer().append(this.currentPlayer + 1).append("/").append(this.entryCount).toString(), (Screen.offsetX + Screen.contentWidth) - 10, ((Screen.offsetY + 81) - 9) - 9, 8);
                break;
            case 30: {
                drawBackground();
                drawSingleOption(101);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 213, 383);
                GameText.selectRenderer(1);
                // The messages for team 0 start at choices index 370 and those for any other team
                // start 12 entries later, at 382.
                GameText.drawTextStyled(this.choices[370 + (GameStore.teamIndex == 0 ? 0 : 12) + this.messageIndex], Screen.offsetX + 35, Screen.offsetY + 70, 160, 4, 5);
                int portrait;
                if (GameStore.teamIndex == 1) {
                    // A balance change of -2 or -1 picks the low portrait and 0 or 1 picks the
                    // middle one. Anything else, including values below -2, falls to the default.
                    switch (GameStore.balanceChange) {
                        case -2:
                        case -1:
                            portrait = 24;
                            break;
                        case 0:
                        case 1:
                            portrait = 23;
                            break;
                        default:
                            portrait = 22;
                            break;
                    }
                } else {
                    switch (GameStore.balanceChange) {
                        case -2:
                        case -1:
                            portrait = 27;
                            break;
                        case 0:
                        case 1:
                            portrait = 26;
                            break;
                        default:
                            portrait = 25;
                            break;
                    }
                }
                SpriteLoader.drawSpriteFrame(this.batterLineup, -88, 77, 152, 319);
                drawPortrait(this.batterLineup, null, -88, 77, portrait);
                // The bar background fills y 160 to 203. The value bar grows up from y 203 by
                // barHeight, so barHeight should stay between 0 and 43 to stay inside it.
                UiRenderer.fillRectInPanel(132, 160, 59, 43, 8789);
                // A negative balanceDelta draws the bar in one color and zero or above in another.
                UiRenderer.fillRectInPanel(132, 203 - this.barHeight, 59, this.barHeight, this.balanceDelta < 0 ? 255 : 16711680);
                SpriteLoader.drawSprite(this.batterLineup, 0, 0, 214);
                // Zero and positive changes get a leading "+", for example "+0" and "+3". Negative
                // numbers already carry their "-".
                drawString(this.batterLineup, 0, -1, 215, GameStore.balanceChange >= 0 ? new StringBuffer().append("+").append(GameStore.balanceChange).toString() : new StringBuffer().append(GameStore.balanceChange).append("").toString(), 16777215, 17);
                drawStatRow(35, 196);
                GameText.selectRenderer(0);
                GameText.drawTextAt("CONTINUE", 3, Screen.height - 14, 4);
                break;
            }
            case 31:
                drawBackground();
                GameText.selectRenderer(0);
                drawSingleOption(105);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 122, 288);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, GameStore.teamIndex + 123, 299);
                if (GameStore.teamIndex == 1) {
                    UiRenderer.pushClipRect(Screen.offsetX + Layout.shopClip[0], Screen.offsetY + Layout.shopClip[1], Layout.shopClip[2], Layout.shopClip[3]);
                    drawBanner(Screen.offsetX + Layout.shopOffsets[GameStore.altStyle[1] ? 1 : 0], (Screen.offsetY + 179) + 10, 8 * (GameStore.altStyle[1] ? 1 : 0), 1);
                    UiRenderer.popClip();
                } else {
                    drawLogo(Screen.offsetX + 53, Screen.offsetY + 143 + 3, 1 + ((GameStore.altStyle[0] ? 1 : 0) * 17), 1, 0);
                }
                // teamIndex plus 2 when gameOver is capped at 2, so team 1 after game over still
                // uses frame 130 rather than 131.
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 128 + Math.min(2, GameStore.teamIndex + ((this.gameOver ? 1 : 0) * 2)), 308 - this.opponentIndex);
                drawSpriteFrames(this.batterLineup, 0, 0, 128 + Math.min(2, GameStore.teamIndex + ((this.gameOver ? 1 : 0) * 2)), this.batterLineup, this.entryRanks, 0, 3);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 125, 302 - (this.selectedRow - this.contractValue));
                if (this.gameOver) {
                    // After game over the marker index is (teamIndex * 3 + 4) * (1 -
                    // opponentIndex) + contractValue. With opponentIndex 1 this leaves just
                    // contractValue.
                    drawSpriteFrames(this.batterLineup, 0, 0, 125, this.markerImage, null, ((GameStore.teamIndex * 3) + 4) * (1 - this.opponentIndex) + this.contractValue, 3);
                } else {
                    // Each team owns 3 opponents with 8 entries each, so team 1, opponent 2, entry
                    // 4 gives (3 + 2) * 8 + 4 = 44.
                    drawIconRow(125, null, ((GameStore.teamIndex * 3) + this.opponentIndex) * 8 + this.contractValue);
                }
                if (this.opponentIndex == 0) {
                    UiRenderer.drawLineInPanel(93, 96, 93, 97, 16777215);
                }
                // The right tick is drawn only when gameOver is set and opponentIndex is 1, or
                // gameOver is clear and opponentIndex is 2.
                if ((this.gameOver ? 1 : 0) + this.opponentIndex == 2) {
                    UiRenderer.drawLineInPanel(217, 96, 217, 97, 16777215);
                }
                // A selectedRow of -1 hides the scroll arrows and the item text.
                if (this.selectedRow != -1) {
                    if (this.canScroll) {
                        SpriteLoader.drawSprite(this.batterLineup, 0, 0, 126);
                    }
                    if (this.canScrollDown) {
                        SpriteLoader.drawSprite(this.batterLineup, 0, 0, 127);
                    }
                }
                drawIconRow(133, this.entryRanks, 3);
                if (this.selectedRow != -1) {
                    if (this.gameOver) {
                        // After game over, opponent 0 reads 4 entries further on for team 0 and 7
                        // further on for other teams, while other opponents use no offset.
                        int textIndex = (this.opponentIndex == 0 ? GameStore.teamIndex == 0 ? 4 : 7 : 0) + this.selectedRow;
                        drawTableText(this.batterLineup, 0, 2, 131, this.choices, null, textIndex + 302, 16777215, 17);
                        drawTextEntry(this.batterLineup, 0, 1, 132, this.choices, textIndex + 360, 16777215, this.highlight, -1);
                    } else {
                        // Ordinary item text uses the same team, opponent and entry layout as the
                        // icon row, starting at choices index 248 for names and 312 for
                        // descriptions.
                        int textIndex = (((GameStore.teamIndex * 3) + this.opponentIndex) * 8) + this.selectedRow;
                        drawTableText(this.batterLineup, 0, 2, 131, this.choices, null, textIndex + 248, 16777215, 17);
                        drawTextEntry(this.batterLineup, 0, 1, 132, this.choices, textIndex + 312, 16777215, this.highlight, -1);
                    }
                }
                // The money line is rebuilt every frame into slot 0 of dialogMessage, so that
                // array needs at least one element here.
                this.dialogMessage[0] = new StringBuffer().append("$ ").append(formatMoney(GameStore.money[GameStore.teamIndex])).toString();
                drawTableText(this.batterLineup, 0, 2, 134, this.dialogMessage, null, 0, 16777215, 17);
                break;
            case 40: {
                drawBackground();
                drawSingleOption(104);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 91, 242);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 209, 381);
                drawStatRow(35, 117);
                SpriteLoader.drawSprite(this.batterLineup, 0, 0, this.contractValue + 93);
                SpriteLoader.drawPieceAt(this.batterLineup, ((this.bonus - this.contractValue) * 33) + 21, 191, (this.bonus * 2) + 186);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, this.bonus + 95, 330);
                int portrait = 0;
                if (GameStore.teamIndex == 1) {
                    // A pitchSelect outside 0 to 2 leaves portrait 0, and team 0 orders its
                    // portraits 4, 3 and 5.
                    switch (this.pitchSelect) {
                        case 0:
                            portrait = 0;
                            break;
                        case 1:
                            portrait = 1;
                            break;
                        case 2:
                            portrait = 2;
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (this.pitchSelect) {
                        case 0:
                            portrait = 4;
                            break;
                        case 1:
                            portrait = 3;
                            break;
                        case 2:
                            portrait = 5;
                            break;
                        default:
                            break;
                    }
                }
                // Team 0 passes playerOneIcon and other teams pass runnerImage.
                drawPortrait(this.batterLineup, GameStore.teamIndex == 0 ? this.playerOneIcon : this.runnerImage, 0, 0, portrait);
                // The cursor animation advances once every 4 frames.
                animateCursor(frameCount / 4);
                // Headers 7 to 9 belong to team 0 and 10 to 12 to team 1.
                drawHeader(7 + (GameStore.teamIndex * 3) + this.pitchSelect);
                break;
            }
            case 41: {
                drawBackground();
                drawSingleOption(101);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 91, 242);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 209, 381);
                drawStatRow(35, 117);
                SpriteLoader.drawSprite(this.batterLineup, 0, 0, this.contractValue + 93);
                SpriteLoader.drawPieceAt(this.batterLineup, ((this.bonus - this.contractValue) * 33) + 21, 191, (this.bonus * 2) + 186);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, this.bonus + 95, 330);
                int portrait = 0;
                switch (this.difficulty) {
                    case 0:
                        portrait = 6;
                        break;
                    case 1:
                        portrait = 7;
                        break;
                    case 2:
                        portrait = 8;
                        break;
                    case 3:
                        portrait = 9;
                        break;
                    case 4:
                        portrait = 10;
                        break;
                    default:
                        break;
                }
                drawPortrait(this.batterLineup, null, 0, 0, portrait);
                animateCursor(frameCount / 4);
                // Difficulties 0 and 1 share header 3, and each difficulty above that adds one: 2
                // gives 4 and 4 gives 6.
                drawHeader(3 + (this.difficulty < 2 ? 0 : this.difficulty - 1));
                break;
            }
            case 42:
                GameText.selectRenderer(0);
                UiRenderer.drawComponentStyle(1, 0, 0, Screen.width, Screen.height);
                // The "|" characters split this text into lines.
                GameText.drawTextStyled("IN ORDER TO ACCESS THE GROUP RANKING LIST, YOU MUST REGISTER A GROUP NAME.|  |PLEASE ENTER A GROUP NAME.|(1-8 CHARACTERS)", Screen.width / 2, 21, Screen.width - 20, 1, 1);
                UiRenderer.fillRectColor((Screen.width / 2) - 45, (Screen.height / 2) + 50, 90, 15, 16777215);
                Screen.drawSoftKeys("Confirm", "back", 5, Screen.height - 16, Screen.width - 10);
                GameText.selectRenderer(1);
                // The input is drawn on the white box filled two lines up, 4 pixels below its top.
                this.textInput.draw(Screen.width / 2, (Screen.height / 2) + 54, GameText.fontHeight(), GameText.currentFont(), 1);
                break;
            case 45:
                drawBackground();
                drawSingleOption(20);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 190, 327);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, 209, 381);
                drawRankPanel(35, 117, teamSlot(GameStore.currentTeam), GameStore.wins, GameStore.losses);
                SpriteLoader.drawSpriteFrame(this.batterLineup, 0, 0, this.activeRank + 192, 330);
                switch (this.optionIndex) {
                    case 0:
                        drawPortrait(this.batterLineup, null, 0, 0, 11);
                        break;
                    case 1:
                        drawPortrait(this.batterLineup, null, 0, 0, 12);
                        break;
                    case 2:
                        drawPortrait(this.batterLineup, null, 0, 0, 13);
                        break;
                    default:
                        break;
                }
                animateCursor(frameCount / 4);
                drawHeader(0 + this.optionIndex);
                break;
            case 85:
            case 101:
                Screen.drawSplash();
                break;
            case 100:
                GameText.selectRenderer(0);
                UiRenderer.drawComponentStyle(1, 0, 0, Screen.width, Screen.height);
                GameText.drawTextStyled("IN ORDER TO ACCESS THE OVERALL RANKING LIST, YOU MUST REGISTER A USERNAME.|  |PLEASE ENTER A USERNAME.|(1-8 CHARACTERS)", Screen.width / 2, 20, Screen.width - 20, 1, 1);
                UiRenderer.fillRectColor((Screen.width / 2) - 45, (Screen.height / 2) + 50, 90, 15, 16777215);
                Screen.drawSoftKeys("Confirm", "back", 5, Screen.height - 16, Screen.width - 10);
                GameText.selectRenderer(1);
                this.textInput.draw(Screen.width / 2, (Screen.height / 2) + 54, GameText.fontHeight(), GameText.currentFont(), 1);
                break;
            case 202: {
                int screenWidth = Screen.width;
                int screenHeight = Screen.height;
                UiRenderer.fillRectColor(0, 0, screenWidth, screenHeight, 28074);
                UiRenderer.drawOutlineRect(0, 0, screenWidth, screenHeight, 0);
                UiRenderer.drawComponentStyle(102, 10, Screen.midY - 20, screenWidth - 20, 60);
                GameText.selectRenderer(1);
                GameText.drawTextWrapped("WOULD YOU LIKE SOUND ENABLED?", Screen.midX, Screen.midY, screenWidth - 24, 1);
                GameText.selectRenderer(0);
                Screen.drawSoftKeys("YES", "NO", 2, Screen.height - 10, Screen.width - 4);
                break;
            }
            case 203:
                UiRenderer.fillRectColor(0, 0, Screen.width, Screen.height, 16777215);
                SpriteLoader.drawFrameParts(this.backgroundImage, this.centerX, this.ballCount, 0);
                // Part 1 is skipped on one frame in every five, so it blinks.
                if (frameCount % 5 != 4) {
                    SpriteLoader.drawFrameParts(this.backgroundImage, this.centerX, this.ballCount, 1);
                }
                break;
            default:
                break;
        }
        // The animated icon is drawn over every state from 1 to 59 except the group-name entry
        // page.
        if (this.screenState >= 1 && this.screenState < 60 && this.screenState != 42) {
            drawAnimatedIcon();
        }

        // The dialog is drawn last so that it always sits above the screen content.
        if (this.dialogOpen) {
            int dialogY = -1;
            int dialogStyle = 0;
            String text;
            // Codes 48 to 50 use fixed text. Every other code reads choices[dialogCode + 148], so
            // the code must stay within that table.
            if (this.dialogCode == 48) {
                text = "- EXIT GAME -|ARE YOU SURE?";
            } else if (this.dialogCode == 49) {
                text = "ACCESSING \"MORE GAMES\" WILL EXIT THIS GAME AND OPEN THE BROWSER.|WOULD YOU LIKE TO CONTINUE?| ";
            } else if (this.dialogCode == 50) {
                text = "USER NAME ALREADY EXISTS. PLEASE ENTER ANOTHER USER NAME.";
            } else {
                text = this.choices[this.dialogCode + 148];
            }
            // Any code not listed below keeps style 0, icon 0 and the default position.
            int dialogIcon = 0;

            switch (this.dialogCode) {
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
                    dialogStyle = 560;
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
                    dialogStyle = 624;
                    dialogIcon = 195;
                    break;
                case 11:
                    dialogStyle = 672;
                    dialogIcon = 204;
                    dialogY = 142;
                    break;
                case 12:
                    // Codes 12, 19, 32, 37 and 40 append the runtime message to their fixed text.
                    text = new StringBuffer().append(text).append(this.message).toString();
                    dialogStyle = 624;
                    dialogIcon = 195;
                    break;
                case 18:
                    dialogStyle = 672;
                    dialogIcon = 201;
                    dialogY = 120;
                    break;
                case 19:
                case 32:
                    text = new StringBuffer().append(text).append(this.message).toString();
                    dialogStyle = 560;
                    break;
                case 22:
                    dialogStyle = 16992;
                    dialogIcon = 206;
                    break;
                case 23:
                    dialogStyle = 672;
                    dialogIcon = 197;
                    break;
                case 24:
                    dialogStyle = 16992;
                    dialogIcon = 199;
                    break;
                case 25:
                    dialogStyle = 672;
                    dialogIcon = 211;
                    dialogY = 120;
                    break;
                case 26:
                    dialogStyle = 672;
                    dialogIcon = 208;
                    dialogY = 120;
                    break;
                case 27:
                    dialogStyle = 672;
                    dialogIcon = 214;
                    dialogY = 142;
                    break;
                case 31:
                    dialogStyle = 672;
                    dialogIcon = 216;
                    dialogY = 98;
                    break;
                case 35:
                    dialogStyle = 672;
                    dialogIcon = 220;
                    break;
                case 36:
                    dialogStyle = 672;
                    dialogIcon = 224;
                    break;
                case 37:
                    text = new StringBuffer().append(text).append(this.message).toString();
                    dialogStyle = 560;
                    break;
                case 38:
                    dialogStyle = 592;
                    dialogIcon = 0;
                    break;
                case 40:
                    text = new StringBuffer().append(text).append(this.message).toString();
                    dialogStyle = 17008;
                    dialogIcon = 195;
                    break;
                case 43:
                    dialogStyle = 688;
                    dialogIcon = 206;
                    break;
                default:
                    break;
            }
            // A dialogY of -1 is passed through unchanged as the default position. Explicit
            // positions are relative to the content area and get the screen offset added.
            if (dialogY != -1) {
                dialogY += Screen.offsetY;
            }
            drawDialog(text, -1, dialogY, dialogStyle, this.textTop, this.textUnit, dialogIcon, 0);
        }
    }

}
