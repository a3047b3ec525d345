public final class GameScreen2 extends BaseScreen {

    public int frameCounter;

    final String[] numberLabels =
        {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    final String[] pitcherRoles = {"STARTER", "RELIEF", "RELIEF"};
    final String[] pitchStyles  = {"OVERHAND", "SIDEARM"};

    // ---- state ----
    public int screenState = 200;
    public int currentIndex;
    public int selectedIndex = -1;
    boolean confirmed;
    Screen screen;
    public Panel panel;
    public int delay, firstTime, cursorX, returnState, errors;
    public int listOffset2;
    boolean muted;
    int animTimer;
    String[] menuLines;
    int[]  fielderStats;
    boolean pendingExit;
    int lastState;
    int recordIndex;
    int lastIndex;

    public StringBuffer textBuffer;
    public int itemCursor;
    public int itemCount;

    public boolean ready,
                        editingName,
                        isInjured;

    public int[] itemIds;
    public int itemTotal;
    public boolean itemLocked;
    public PlayerView currentPlayer;

    // 선수 카드에 표시할 타자 정보
    public boolean cardBatsLeft;
    public int cardAverage;
    public int cardHomeRuns;
    public int cardRbi;
    public int cardRunning;
    public int cardBatterSalary;

    // 선수 카드에 표시할 투수 정보
    public boolean cardThrowsLeft;
    public boolean cardSidearm;
    public int cardEra;
    public int cardWins;
    public int cardLosses;
    public int cardSaves;
    public int cardStamina;
    public int cardSpeed;
    public int cardControl;
    public int cardPitcherSalary;

    public Sprite[] batters;
    public Sprite batterLineup;
    public Sprite ballSprites;
    public Sprite markerImage, pitcherImage, batterImage,
                       runnerImage, playerOneIcon;

    final int menuSize;
    public int baseY;
    int[] bonusValues;
    String[] dialogLines;
    int baseX;
    String[] choices;

    // 빅엔디안 int 값을 n개 읽고 다음 오프셋을 반환
    private static int readInts(final int[] out,
                               final byte[] src,
                               int off,
                               final int n) {
        int i = 0;
        // Reads n values of 4 bytes each, so off advances by 4 * n; with n = 72 starting at 1720,
        // the returned offset is 2008.
        final int end = n;
        while (i < end) {
            // 빅엔디안 4바이트
            out[i] = ((src[off++] & 0xff) << 24)
                   | ((src[off++] & 0xff) << 16)
                   | ((src[off++] & 0xff) <<  8)
                   |  (src[off++] & 0xff);
            i++;
        }
        return off;
    }

    /** short[] 로 읽는 버전 */
    private static int readShorts(final short[] out,
                               final byte[] src,
                               int off,
                               final int n) {
        int i = 0;
        final int end = n;
        while (i < end) {
            // 빅엔디안 2바이트
            out[i] = (short) (((src[off++] & 0xff) << 8)
                              |  (src[off++] & 0xff));
            i++;
        }
        return off;
    }
    
    private static int readLines(final byte[] data,
                                  final String[] out,
                                  int off,
                                  final int count) {
        int idx = 0;
        int p   = off;      // 현재 바이트 탐색 인덱스
        int s   = off;      // 현재 줄 시작
        int len = 0;        // 현재 줄 길이

        // The loop stops only after count newlines; data must hold at least count '\n' bytes after
        // off, or indexing runs past the array.
        while (true) {
            if ((char) data[p] == '\n') {
                // Each '\n' closes one line; the byte range [s, s+len) becomes the string and the
                // newline itself is skipped, so off advances by len + 1.
                out[idx++] = new String(data, s, len);
                p++;
                off += len + 1;
                s = p;
                len = 0;
                // The count check follows the store, so count must be at least 1; with 0, idx
                // never equals it and the scan runs to the end of the data.
                if (idx == count) break;
            } else {
                len++;
                p++;
            }
        }
        return off;
    }

    private void resetPlayer(final int i) {
        final boolean[] occupied = GameStore.basesOccupied;
        final boolean[] active = GameStore.batterActive;
        final int team = i;
        // The team's fields go back to their defaults: items cleared (lineupSpots -1), money 300,
        // condition 100, and errors and hits 50.
        GameStore.dhEnabled[team] = false;
		active[team] = false;
		occupied[team] = false;
		GameStore.pitcherEnergy[team] = 1;
		GameStore.teamRuns[team] = GameStore.pitcherFatigue[team] = 0;
		GameStore.teamErrors[team] = GameStore.teamHits[team] = 50;
		GameStore.condition[team] = 100;
		GameStore.ballSpeed[team] = 0;
		GameStore.teamMoney[team] = 300;
		GameStore.teamTimeouts[team] = 0;

		int slot;
		for (slot = 0; slot < 3; ++slot) {
			GameStore.lineupOrder[team][slot] = 0;
			GameStore.lineupSpots[team][slot] = -1;
		}

		for (slot = 0; slot < 7; ++slot) {
			GameStore.substitutionFlags[team][slot] = false;
		}

		GameStore.teamNames[team] = "PLAYER";
        // Team 0 also clears the pitcher record, and any other team clears the home/away batting
        // counters, since the player cards read these for the user's own player.
        if (i == 0) {
            GameStore.pitcherRole = 0;
            GameStore.pitcherInnings = GameStore.pitcherEra =
                GameStore.pitcherSaves = GameStore.pitcherLosses =
                GameStore.pitcherWins = 0;
            GameStore.pitcherStarter = false;
        } else {
            GameStore.homeFatigue = GameStore.homeStrikes =
                GameStore.homePitches = GameStore.awayPitches = 0;
            GameStore.homeBatsLast = false;
        }
    }

    private static int playerStatValue(final int team,
            final int batterSlot,
            final boolean includeBonuses,
            final boolean staminaFactor) {
        int value = 0;
        // The stat is 0 whenever basesOccupied[team] is false.
        if (GameStore.basesOccupied[team]) {
            value = GameStore.lineupOrder[team][batterSlot];
            // A lineupSpots value of -1 means no item bonus. Otherwise the itemBonuses index is
            // 24*team-block + 8*slot + item: team 0 starts at 0, any other team at 24.
            if (includeBonuses && GameStore.lineupSpots[team][batterSlot] != -1) {
                value += GameTables.itemBonuses[(team == 0 ? 0 : 24)
                        + 8 * batterSlot + GameStore.lineupSpots[team][batterSlot]];
            }
            // A low condition scales the stat down: at 30 or below it is halved, from 31 to 40 it
            // drops to 80%. For example, 200 becomes 100 at condition 30 and 160 at condition 35.
            if (staminaFactor) {
            	if (GameStore.condition[team] <= 30) {
                    value /= 2;
            	} else if (GameStore.condition[team] <= 40) {
                    value = 8 * value / 10;
        		}
            }
        }
        return value;
    }

    private void resetGameState() {
        GameStore.hitCount = GameStore.balls = GameStore.baseRunners =
            GameStore.strikeCount = GameStore.randomSeed = GameStore.batterIndex =
            GameStore.pitcherIndex = GameStore.stealCount = 0;
        GameStore.difficultyLevel = 100;
        GameStore.replayOn = false;
        GameStore.pitcherLefty = false;
        int i;
        for (i = 0; i < GameStore.pitchHistory.length; ++i) GameStore.pitchHistory[i]	= 0;
        // gameLog is filled with its own indices, so entry i holds (byte) i.
        for (i = 0; i < GameStore.gameLog.length; ++i) GameStore.gameLog[i]		= (byte) i;
        for (i = 0; i < GameStore.fieldingData.length; ++i) {
        				   GameStore.battingData[i] = GameStore.fieldingData[i]	= 0;
        }
        // nMall is drawn again until it differs from nPara, so when both stamina values are set
        // they are never equal. Each value is 4*k + 12, with k in whatever range
        // MathUtil.random(6) returns.
        final int nPara = MathUtil.random(6);
        int nMall;
        do {
        	nMall = MathUtil.random(6);
        } while (nPara == nMall);
        // About half the time only staminaValues[0] is set, and [1] gets -1.
        if (MathUtil.random(100) < 50) {
        	GameStore.staminaValues[0] = nPara * 4 + 12;
        	GameStore.staminaValues[1] = nMall * 4 + 12;
        } else {
        	GameStore.staminaValues[0] = nPara * 4 + 12;
        	GameStore.staminaValues[1] = -1;
        }
        GameStore.injured[1] = false;
        GameStore.injured[0] = false;
        GameStore.gameInProgress[1] = true;
        GameStore.gameOver = false;
    }

    /**
     * This repeats resetGameState but leaves batterIndex, stealCount, gameLog, gameInProgress and
     * gameOver untouched.
     */
    private void resetInningState() {
        GameStore.hitCount = GameStore.balls = GameStore.baseRunners =
            GameStore.strikeCount = GameStore.randomSeed = GameStore.pitcherIndex = 0;
        GameStore.difficultyLevel = 100;
        GameStore.replayOn = false;
        GameStore.pitcherLefty = false;
        for (int i = 0; i < GameStore.pitchHistory.length; ++i) GameStore.pitchHistory[i]   = 0;
        for (int i = 0; i < GameStore.fieldingData.length; ++i) {
        			    GameStore.battingData[i] = GameStore.fieldingData[i]    = 0;
	    }
		final int nPara = MathUtil.random(6);
		int nMall;
		do {
			nMall = MathUtil.random(6);
		} while (nPara == nMall);
		if (MathUtil.random(100) < 50) {
			GameStore.staminaValues[0] = nPara * 4 + 12;
			GameStore.staminaValues[1] = nMall * 4 + 12;
		} else {
			GameStore.staminaValues[0] = nPara * 4 + 12;
			GameStore.staminaValues[1] = -1;
		}
		GameStore.injured[1] = false;
		GameStore.injured[0] = false;
	}

    // 순위표에서 값의 위치 (1부터)
    private static int positionOf(final int hits) {
        int pos = 0;
        // Only the first 8 entries are searched. A value that is not found gives 1, the same as a
        // match at index 0.
        for (int i = 0; i < 8; i++) {
            if (GameStore.battingAverages[i] == hits) {
                pos = i;
                break;
            }
        }
        return pos + 1;
    }

    private void loadPlayerData() {
        // numberSprite is a load-once guard; everything in this block runs only on the first call.
        if (Screen.numberSprite == null) {
            Screen.playerData = MathUtil.readResource("playerdata.bbp");
            final byte[] data = MathUtil.readResource("data.dat");
            int offset = 0;
            // There are 172 fixed-width name records of 10 bytes each, using bytes 0..1719; trim
            // drops the padding. The bonus ints therefore start at 1720.
            for (offset = 0; offset < 172; ++offset) Screen.playerNames[offset] = new String(data, offset * 10, 10).trim();
            offset = readInts(GameTables.itemBonuses, data, 1720, 72);
            // scheduleData (161 bytes) and then matchupData (729 bytes) follow the 72 bonus ints
            // directly, so the order of these reads must match the file layout.
            System.arraycopy(data, offset, GameTables.scheduleData, 0, 161);
            offset += 161;
            System.arraycopy(data, offset, GameTables.matchupData, 0, 729);
            System.gc();
            Screen.numberSprite = SpriteLoader.loadSprite("number.pzx");
            Screen.loadingScreen = MathUtil.loadAsset("loading");
            System.gc();

            // Item images for both teams, slots 0..2, are reloaded after the tables above are
            // filled. reloadItemImage reads bonusValues, so loadMenuData must already have run.
            for (int screenState = 0; screenState < 3; ++screenState)
            	reloadItemImage(0, screenState);
            for (int screenState = 0; screenState < 3; ++screenState)
            	reloadItemImage(1, screenState);
        }
    }

    private void loadMenuData() {
        // bonusValues is a load-once guard. baseY and baseX must hold the int count and the choice
        // count before the first call.
        if (bonusValues == null) {
            bonusValues = new int[baseY];
            dialogLines = new String[30];
            choices = new String[baseX];
            final byte[] data = MathUtil.readResource("menu_data.dat");
            // Layout of menu_data.dat: baseY big-endian ints, then 30 dialog lines, then baseX
            // choice lines, each ending in '\n'.
            int off = readInts(bonusValues, data, 0, baseY);
            off = readLines(data,dialogLines,off,30);
            readLines(data,choices,off,baseX);
            // These fixed choice slots are overwritten after loading, so baseX must be greater
            // than 144.
            choices[90] = new StringBuffer().append("v").append(Screen.version).toString();
            choices[129] = "INTERVIEW";
            choices[144] = "SALARY|NEGOTIATION";
            System.gc();
        }
    }

    /** 카드 화면 그리기 */
    private void drawBattingCard(final int n, final int i) {
        final Sprite sprite = batterLineup;
        SpriteLoader.drawSpriteFrame(sprite, 0, 0, 41, 66);
        if (this.screenState == 11) {
            SpriteLoader.drawSpriteFrame(sprite, 0, 0, 42, 72);
        } else {
            SpriteLoader.drawSpriteFrame(sprite, 0, 0, 42, 78 - (n - i));
        }
        if (this.screenState == 11 && i < 2) {
            SpriteLoader.drawSprite(sprite, 0, 0, i + 43);
        }
        GameText.selectRenderer(0);
        drawTextLines(sprite, 0, 0, 47, choices, this.fielderStats, i, 16777215, 3);
        drawTextLines(sprite, 0, 0, 45, GameStore.messageLines, null, i + 35, 16777215, 6);
        drawTextBlockRel(sprite, 0, 0, 46,
                                   GameStore.messageLines, i, 16777215, this.animTimer, -1);
    }

    /** 선수 정보 카드 (110 미만은 타자, 그 외는 투수) */
    private void drawPlayerInfo(final int playerId) {
        int divisor = 10;
        // Ids below 110 draw the batter card and all others the pitcher card. A match with
        // teamMoney[team] draws the live GameStore values instead of loaded stats.
        if (playerId < 110) {
            SpriteLoader.drawSpriteFrame(batterLineup, 0, 0, 203, 341);
            boolean left;
            int average;
            int homeRuns;
            int rbi;
            int salary;
            int running;
            if (playerId == GameStore.teamMoney[1]) {
                left = GameStore.dhEnabled[1];
                average = computeRatio(GameStore.homeStrikes, GameStore.homePitches);
                homeRuns = GameStore.awayPitches;
                rbi = GameStore.homeFatigue;
                salary = GameStore.teamHits[1];
                // The running level is the stat divided by 150 and capped at 5, so 620 gives 4.
                // drawLevelBars shows at most 3 bars.
                running = Math.min(5, playerStatValue(1, 2, true, true) / 150);
            } else {
                loadPlayerStats(playerId);
                left = cardBatsLeft;
                // States 19 and 20 show season record stats from recordIndex instead of the card
                // values.
                if (screenState != 20 && screenState != 19) {
                    average = cardAverage;
                    homeRuns = cardHomeRuns;
                    rbi = cardRbi;
                } else {
                    final int row = recordIndex;
                    average = recordStat(1, row, 10);
                    homeRuns = recordStat(1, row, 9);
                    rbi = recordStat(1, row, 8);
                }
                salary = cardBatterSalary;
                running = cardRunning;
            }
            menuLines[0] = left ? "LEFT" : "RIGHT";
            // An average of 1000 or more prints as 1.00. Lower values print as the raw number
            // after "avg.".
            if (average < 1000) {
                menuLines[1] = new StringBuffer().append("avg.").append(average).toString();
            } else {
                menuLines[1] = "avg 1.00";
            }
            menuLines[2] = new StringBuffer().append("hr ").append(homeRuns).toString();
            menuLines[3] = new StringBuffer().append("RBI ").append(rbi).toString();
            menuLines[4] = "running";
            menuLines[5] = new StringBuffer().append("$").append(formatMoney(salary)).toString();
            drawTextLines(batterLineup, 0, 2, 204, menuLines, null, 0, 16777215, 17);
            drawLevelBars(180, 177, running);
            return;
        }
        SpriteLoader.drawSpriteFrame(batterLineup, 0, 0, 205, 355);
        int style;
        boolean left;
        int role;
        int era;
        int wins;
        int losses;
        int saves;
        int salary;
        int stamina;
        int speed;
        int control;
        if (playerId == GameStore.teamMoney[0]) {
            style = GameStore.pitcherStarter ? 1 : 0;
            left = GameStore.dhEnabled[0];
            role = GameStore.pitcherRole;
            era = computeEra(GameStore.pitcherInnings, GameStore.pitcherEra);
            wins = GameStore.pitcherWins;
            losses = GameStore.pitcherLosses;
            saves = GameStore.pitcherSaves;
            salary = GameStore.teamHits[0];
            // Stamina is (stat - 100) / 130, clamped to 0..3. For example, 400 gives 300 / 130 =
            // 2.
            stamina = Math.min(3, Math.max(0, (playerStatValue(0, 2, true, true) - 100) / 130));
            speed = Math.min(5, playerStatValue(0, 1, true, true) / 150);
            control = Math.min(5, playerStatValue(0, 0, true, true) / 150);
        } else {
            loadPlayerStats(playerId);
            style = cardSidearm ? 1 : 0;
            left = cardThrowsLeft;
            role = pitcherRoleOf(playerId);
            salary = cardPitcherSalary;
            stamina = cardStamina;
            speed = cardSpeed;
            control = cardControl;
            if (screenState != 20 && screenState != 19) {
                era = cardEra;
                wins = cardWins;
                losses = cardLosses;
                saves = cardSaves;
            } else {
                // The record row is recordIndex minus 13 in state 19 and minus 9 otherwise,
                // clamped at 0.
                final int row = Math.max(0, screenState == 19 ? recordIndex - 13 : recordIndex - 9);
                era = recordStat(0, row, 5);
                wins = recordStat(0, row, 0);
                losses = recordStat(0, row, 1);
                saves = recordStat(0, row, 2);
            }
        }
        menuLines[0] = pitchStyles[style];
        menuLines[1] = left ? "L" : "R";
        menuLines[2] = pitcherRoles[role];
        // ERA는 100배 값: 소수점 아래 자리수는 크기에 따라 0~2자리
        int decimals;
        if (era >= 10000) {
            decimals = 0;
        } else if (era >= 1000) {
            decimals = 1;
        } else {
            decimals = 2;
        }
        textBuffer.setLength(0);
        textBuffer.append("ERA").append(era / 100);
        if (decimals > 0) {
            textBuffer.append(".");
            for (int d = 0; d < decimals; d++) {
                textBuffer.append(era / divisor % 10);
                divisor /= 10;
            }
        }
        menuLines[3] = textBuffer.toString();
        menuLines[4] = "Stamina";
        menuLines[5] = "Speed";
        menuLines[6] = "Control";
        menuLines[7] = new StringBuffer().append(wins).append("W").append(losses).append("L").toString();
        menuLines[8] = new StringBuffer().append(saves).append("S").toString();
        menuLines[9] = new StringBuffer().append("$").append(formatMoney(salary)).toString();
        drawTextLines(batterLineup, 0, 2, 206, menuLines, null, 0, 16777215, 17);
        drawLevelBars(180, 139, stamina);
        drawLevelBars(180, 155, speed);
        drawLevelBars(180, 171, control);
    }

    /** 빨간 막대 최대 3개로 등급 표시 */
    private static void drawLevelBars(final int x, final int y, final int level) {
        // The cases fall through on purpose, so level n draws bars n down to 0. A negative level
        // draws nothing.
        switch (Math.min(3, level)) {
            case 3:
                UiRenderer.fillRectInPanel(x + 9, y - 6, 2, 8, 16711680);
            case 2:
                UiRenderer.fillRectInPanel(x + 6, y - 4, 2, 6, 16711680);
            case 1:
                UiRenderer.fillRectInPanel(x + 3, y - 2, 2, 4, 16711680);
            case 0:
                UiRenderer.fillRectInPanel(x, y, 2, 2, 16711680);
                break;
            default:
                break;
        }
    }

    /** 최대 11칸짜리 세로 게이지를 그림 */
    private static void drawInningStars(final int inning) {
        final int limit = Math.min(11, inning);
        int color = 0xFFB600;
        for (int slot = 0; slot < limit; slot++) {
            // The color changes at slots 3 and 7 and stays that way for the slots that follow. The
            // gauge grows upward 4 pixels per slot.
            if (slot >= 7)       color = 0xDB0000;
            else if (slot >= 3)  color = 0xFF6D00;
            // 테두리
            UiRenderer.drawOutlineRectInPanel(
                    107, 115 - 4 * slot, 10, 5, 0x2455);
            // 내부
            UiRenderer.fillRectInPanel(
                    108, 115 - 4 * slot + 1, 8, 3, color);
        }
    }

    /** 메뉴 헤더 (choices[125 + index]) */
    private void drawHeader(final int index) {
        GameText.drawTextWithSpacing(
                choices[125 + index],
                Screen.originX + 60 - 20, Screen.originY + 92, 60, 0x0004);
    }

    /** 화면 원점 기준으로 choices 텍스트를 그림 */
    private void drawItemSprite(final Sprite sprite,
                                final int baseX, final int baseY,
                                final int itemType, final int sx, final int sy,
                                final int align) {
        final int x = Screen.originX + baseX;
        final int y = Screen.originY + baseY;
        drawItemSpriteCentered(sprite, x, y, itemType, sx, sy, align);
    }

    /** 절대좌표에 choices 텍스트를 그림 */
    private void drawItemSpriteCentered(final Sprite sprite,
                                        final int cx, final int cy,
                                        final int indexInSprite,
                                        final int selectIdx,
                                        final int unused,
                                        final int align) {
        drawTextLinesAt(sprite, cx, cy, indexInSprite,
                choices, null, selectIdx, align);
    }

	private void drawLabelAbs(final Sprite sprite,
            final int baseX, final int baseY,
            final int idx, final String text, final int align2, final int align) {
        drawLabelCentered(sprite, baseX + Screen.originX,
                baseY + Screen.originY, idx, text, align2, align);
    }

    private void drawLabelCentered(final Sprite sprite,
            final int x, final int y,
            final int idx, final String text,
            final int unused, final int align) {
        final String[] single;
        (single = new String[1])[0] = text;
        drawTextLinesAt(sprite, x, y, idx, single, null, 0, align);
    }

    /** 오프셋 적용된 텍스트 줄 그리기. */
    private void drawTextLines(final Sprite sprite,
            final int baseX, final int baseY,
            final int partIndex, final String[] texts,
            final int[] offsets, final int startIdx,
            final int align, final int x) {
	     drawTextLinesAt(sprite, Screen.originX + baseX,
	 	          Screen.originY + baseY, partIndex, texts, offsets, startIdx, x);
    }

    /** 절대좌표에서 오프셋 적용 텍스트. */
    private void drawTextLinesAt(final Sprite sprite,
            final int anchorX, final int anchorY,
            final int partIndex, final String[] texts,
            final int[] offsets, final int startIdx,
            final int align) {
        final int n = sprite.frames[partIndex].partCount;
        final int singleSpacing = BaseScreen.fontHeight - 1;
        final int[] _SBP = new int[4];
        if (n > 0) {
		    for (int _i = 0; _i < n; ++_i) {
		        _SBP[0] = sprite.frames[partIndex].partX[_i];
		        _SBP[1] = sprite.frames[partIndex].partY[_i];
		        _SBP[2] = sprite.frames[partIndex].partWidth[_i];
		        _SBP[3] = sprite.frames[partIndex].partHeight[_i];
		        // When offsets is given, it maps each part to a text index; otherwise texts are
		        // taken in order from startIdx.
		        final int _q = (offsets != null ) ? offsets[startIdx + _i]
		                                          : startIdx + _i;
		        final int textWidth = (texts[_q] != null)
	                ? GameText.getTextWidth(texts[_q]) : 1;
		
		        // Align bit 1 centers horizontally and bit 8 right-aligns; bit 1 wins if both are
		        // set. Bits 2 and 32 do the same vertically.
		        if ((align & 1) != 0) {
		            _SBP[0] += (_SBP[2] - textWidth) >> 1;
		        } else if ((align & 8) != 0) {
		            _SBP[0] += (_SBP[2] - textWidth);
		        }
		        if ((align & 2) != 0) {
		            _SBP[1] = (_SBP[1] + ((_SBP[3] - singleSpacing) >> 1));
		        } else if ((align & 32) != 0) {
		            _SBP[1] = (_SBP[1] + (_SBP[3] - singleSpacing));
		        }
		
		        if (texts[_q] != null) {
		            // In states 42 and 26, text 0 of part 111 or 90 is drawn through currentPlayer
		            // instead of as plain text.
		            if ((this.screenState == 42 || this.screenState == 26)
		                    && (partIndex == 111 || partIndex == 90)
		                    && _q == 0) {
		                currentPlayer.draw(anchorX + _SBP[0], anchorY + _SBP[1],
		                        GameText.getAscent(), GameText.getLineHeight(),
		                        4);
		            } else if (this.screenState == 2) {
		                GameText.drawTextWithSpacing(texts[_q],
		                        anchorX + _SBP[0], anchorY + _SBP[1], 80, 4);
		            } else {
		                GameText.drawTextAt(texts[_q],
		                        anchorX + _SBP[0], anchorY + _SBP[1], 4);
		            }
		        }
		    }
        }
        // The frame is drawn after the text, so its parts sit on top.
        SpriteLoader.drawSprite(sprite, anchorX, anchorY, partIndex);
    }

    /** choices 기반 텍스트 블록 */
    private void drawTextBlock(final Sprite sprite,
            final int baseX, final int baseY,
            final int partIndex, final int selectIdx,
            final int align, final int align2,
            final int scrollX) {
        drawTextBlockRel(sprite, baseX, baseY, partIndex, choices,
                selectIdx, align, align2, scrollX);
    }

    /** 오프셋 적용 + 중앙정렬 블록 */
    private void drawTextBlockRel(final Sprite sprite,
            final int baseX, final int baseY,
            final int partIndex, final String[] texts,
            final int startIdx, final int unused,
            final int halignFlag, final int scrollX) {
        drawTextBlockAt(sprite, Screen.originX + baseX,
                Screen.originY + baseY, partIndex, texts,
                startIdx, unused, halignFlag, scrollX);
    }

    /** 텍스트 블록 중앙정렬 그리기 (vertical alignment) — static 버전 */
    private static void drawTextBlockAt(final Sprite sprite,
            final int anchorX, final int anchorY,
            final int partIndex, final String[] texts,
            final int startIdx, final int unused,
            final int halignFlag, final int scrollX) {
        final int n = sprite.frames[partIndex].partCount;
        int fontH = BaseScreen.fontHeight;
        final int[] _SBP = new int[4];
        if (n > 0) {
        	for (int _i = 0; _i < n; ++_i) {
	            _SBP[0] = sprite.frames[partIndex].partX[_i];
	            _SBP[1] = sprite.frames[partIndex].partY[_i];
	            _SBP[2] = sprite.frames[partIndex].partWidth[_i];
	            _SBP[3] = sprite.frames[partIndex].partHeight[_i];
	            // When scrollX is not -1, only part scrollX keeps halignFlag; the others use their
	            // part width. A halignFlag of -1 always uses the part width.
	            final int _n = (scrollX == -1 || _i == scrollX)
	                    ? 1 : 0;
	            int align2 = halignFlag;
	            if (scrollX != -1 && _n == 0) align2 = _SBP[2];
	            if (halignFlag == -1) align2 = _SBP[2];
	            GameText.drawCenteredText(texts[startIdx + _i],
	                    anchorX + _SBP[0] + _SBP[2] / 2,
	                    anchorY + _SBP[1]
	                            + (_SBP[3] - fontH) / 2,
	                    _SBP[2], align2);
	        }
        }
        SpriteLoader.drawFrameParts(sprite, anchorX, anchorY, partIndex);
    }

    /** 오프셋 적용 후 스프라이트 프레임 중앙정렬 그리기 */
    private void drawSpriteFrames(final Sprite sprite,
            final int baseX, final int baseY,
            final int partIndex, final Sprite overlay,
            final int[] animFrames, final int animIdx,
            final int align) {
        drawSpriteFramesCentered(sprite, Screen.originX + baseX,
                Screen.originY + baseY,
                partIndex, overlay, animFrames, animIdx);
    }

    /** 스프라이트 프레임을 중앙에 배치 — static 버전 */
    private static void drawSpriteFramesCentered(final Sprite sprite,
            final int cx, final int cy,
            final int partIndex, final Sprite overlay,
            final int[] animFrames, final int animIdx) {
        final int n = sprite.frames[partIndex].partCount;
        final int[] _SBP = new int[4];
        if (n > 0) {
        	for (int _i = 0; _i < n; ++_i) {
	            final int q = (animFrames != null)
	                    ? animFrames[animIdx + _i] : animIdx + _i;
	            // A frame index of -1 leaves that part empty.
	            if (q == -1) continue;
	            _SBP[0] = sprite.frames[partIndex].partX[_i];
	            _SBP[1] = sprite.frames[partIndex].partY[_i];
	            _SBP[2] = sprite.frames[partIndex].partWidth[_i];
	            _SBP[3] = sprite.frames[partIndex].partHeight[_i];
	            final short sw = overlay.widths[q];
	            final short sh = overlay.heights[q];
	            SpriteLoader.drawPiece(overlay,
	                    cx + _SBP[0] + (_SBP[2] - sw) / 2,
	                    cy + _SBP[1] + (_SBP[3] - sh) / 2,
	                    q);
	        }
        }
        SpriteLoader.drawFrameParts(sprite, cx, cy, partIndex);
    }

    /** 메뉴 폭 계산 */
    private int measureTextWidth(final int[] animFrames, final int n) {
        return maxSpriteWidth(batterLineup,
        animFrames, n) + (batterLineup.widths[77] + 2 + 3 << 1)
                + 34 + 17 - 1;
    }

    /** 메뉴 높이 계산 */
    private int measureTextHeight(final int[] animFrames,
            final int n,
            final int extra) {
        return totalSpriteWidth(batterLineup,
        animFrames, n, extra) + 5 + 5 + 7 + 7;
    }

    // 공통 유틸
    private static int maxSpriteWidth(final Sprite sprite,
                                         final int[] animFrames,
                                         final int n) {
        if (sprite == null || animFrames == null) return -1;
        // The caller must pass n >= 1; animFrames[0] is read even when n is 0.
        int max = sprite.widths[animFrames[0]];
        for (int i = 1; i < n; ++i) {
            max = Math.max(max, sprite.widths[animFrames[i]]);
        }
        return max;
    }

    private static int totalSpriteWidth(final Sprite sprite,
                                           final int[] animFrames,
                                           final int n,
                                           final int padding) {
        if (sprite == null || animFrames == null) return -1;
        int total = 0;
        for (int i = 0; i < n; ++i) {
            // This adds heights, not widths, despite the name. Each entry also adds padding, so n
            // entries add n * padding.
            total += sprite.heights[animFrames[i]] + padding;
        }
        return total;
    }

    private static int totalSpriteHeight(final Sprite sprite,
                                           final int[] animFrames,
                                           final int n,
                                           final int pad) {
        if (sprite == null || animFrames == null) return -1;
        int total = 0;
        for (int i = 0; i < n; ++i) {
            total += sprite.widths[animFrames[i]] + pad;
        }
        return total;
    }


    private void releaseMenuImages() {
        // Everything is released only when batterLineup is set, matching how loadMenuImages fills
        // the set. System.gc runs either way.
        if (batterLineup != null) {
            SpriteLoader.releaseSprite(batterLineup);
            SpriteLoader.releaseSprite(markerImage);
            SpriteLoader.releaseSprite(ballSprites);
            SpriteLoader.releaseSprite(batterImage);
            SpriteLoader.releaseSprite(pitcherImage);
            SpriteLoader.releaseSprite(runnerImage);
            SpriteLoader.releaseSprite(playerOneIcon);
            ballSprites = null;
            markerImage = null;
            batterLineup = null;
            runnerImage = null;
            playerOneIcon = null;
            pitcherImage = null;
            batterImage = null;
            batters = null;
        }
        System.gc();
    }

    /** 특정 선수의 아이템 스프라이트 리로드 */
    private void reloadItemImage(final int team, final int player) {
        int itemType;
        // Nothing is loaded when lineupSpots holds -1, meaning the slot has no item.
        if ((itemType = GameStore.lineupSpots[team][player]) != -1) {
            // The A index runs 128 + 24*team + 8*player + itemType. For team 1, player 2 and item
            // 3 that is 128 + 24 + 16 + 3 = 171. B uses the same layout starting at 176.
            final int A = bonusValues[128 + 24 * team + 8 * player + itemType];
            final int B = bonusValues[176 + 24 * team + 8 * player + itemType];
            // Any previous sprite in slot 3*team + player is released first, so reloading the same
            // slot does not leave the old one loaded.
            if (Screen.itemSprites[3 * team + player] != null) {
                SpriteLoader.releaseSprite(Screen.itemSprites[3 * team + player]);
                Screen.itemSprites[3 * team + player] = null;
            }
            textBuffer.setLength(0);
            textBuffer.append("item");
            // For team 1, player 0 and A = 5, this builds the file name "item3_5.pzx".
            textBuffer.append(new StringBuffer().append(3 * team + player).append("_").toString());
            textBuffer.append(A);
            textBuffer.append(".pzx");
            // A B value of -1 means no page switch; the loader keeps whatever page was last set.
            if (B != -1) {
                SpriteLoader.setPage(B);
            }
            Screen.itemSprites[3 * team + player] = SpriteLoader.loadSprite(textBuffer.toString());
        }
    }

    /** 메뉴 이미지들을 로드. */
    private void loadMenuImages() {
        this.loadMenuData();
        // The drawBackdrop arguments rise from 10 to 100 as loading progresses.
        drawBackdrop(10);
        // batterLineup serves as the guard for the whole set of menu sprites, and
        // releaseMenuImages clears it, so the set is either all loaded or all null.
        if (batterLineup == null) {
            this.batterLineup = SpriteLoader.loadSprite("menu.pzx");
            drawBackdrop(20);
            this.markerImage = SpriteLoader.loadSprite("subitem.pzx");
            drawBackdrop(35);
            this.ballSprites = SpriteLoader.loadSprite("teamlogo.pzx");
            drawBackdrop(40);
            batters = new Sprite[6];
            drawBackdrop(55);
            for (int i = 0; i < 6; ++i) {
                batters[i] = SpriteLoader.loadSprite(new StringBuffer().append("itemicon").append(i).append(".pzx").toString());
            }
            drawBackdrop(60);
            int n;
            // The page is chosen from team 1's ballSpeed only when basesOccupied[1] is set,
            // otherwise page 0. It is set again before the runner sprite, so both team-1 sprites
            // load from the same page.
            SpriteLoader.setPage((n = ((GameStore.basesOccupied[1] ? GameStore.ballSpeed[1] : 0))));
            batterImage = SpriteLoader.loadSprite("batter_big.pzx");
            drawBackdrop(75);
            SpriteLoader.setPage(n);
            runnerImage = SpriteLoader.loadSprite("m_runner.pzx");
            drawBackdrop(80);
            // The same page rule applies to team 0: pitcher_small and the second m_runner load
            // under team 0's page.
            SpriteLoader.setPage((n = ((GameStore.basesOccupied[0] ? GameStore.ballSpeed[0] : 0))));
            pitcherImage = SpriteLoader.loadSprite("pitcher_small.pzx");
            drawBackdrop(100);
            SpriteLoader.setPage(n);
            playerOneIcon = SpriteLoader.loadSprite("m_runner.pzx");
            System.gc();
        }
    }

}
