import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseCanvas {

	/* --- kind of state to be switched to --- */
	public int nextState = -1;
	boolean visible;
	public int counter;
	public int timer;
	public int selection;
	public byte[] patternData;

	/* --- text data for this screen --- */
	public StringBuffer textBuffer;
	public boolean paused;
	public boolean skipping;
	public boolean repaintNeeded;
	public int messageTimer;
	public int[] columnHeights;
	public int[][] grid;
	public int cameraX;
	public int cameraY;
	public int cursorX;
	public int cursorY;
	public int scrollX;
	public int scrollY;
	public int scrollSpeed;
	public int markerX;
	public int markerY;
	public boolean inningOver;
	public int previousPhase;
	public int lastBase;
	public int batterSlot;
	public int pathLength;
	public int animSpeed;
	public int currentOffset;
	public int aimAngle;
	public int animFrame2;
	public int decoy;
	public int flashTime;
	public boolean boxOpen;
	public boolean confirming;
	public boolean doublePlay;
	public boolean hasRunner;
	public boolean activeSide;
	public boolean isPitchStart;
	public boolean bonusPending;
	public int baseX;

	/* --- current position of ball --- */
	public int ballX;
	public int ballY;
	public int ballHeight;
	public int burstSize;
	public int burstHeight;
	public int bonusState;
	public int[] previousBases;
	public boolean cannotAct;
	public boolean bonusSide;
	public int aimX;
	public int difficulty;
	public boolean hasFlagB;
	public boolean dangerousFlag;
	public boolean hasFlagC;
	public int baseline;

	/* --- resources for field screen --- */
	public Sprite spriteA;
	public Sprite groundSprite;
	public Sprite tileSprite;
	public Sprite overlaySpriteA;
	public Sprite overlaySpriteB;
	public Sprite backdropSprite;
	public Sprite ballSprite;
	public Sprite pitcherImage;
	public Sprite batterSprite;
	public Sprite defenderSprite;
	public Sprite bubbleSprite;
	public Sprite batterSmallSprite;
	public Sprite iconSprite;
	public Sprite defenderSmallSprite;
	public Sprite altMarkerSprite;
	public Sprite fontSprite;
	public Sprite homerunSprite;
	public Sprite effectSprite;
	public Sprite figureSprite;
	public Image[] arrowImages;
	public Image[] buttonImages;

	/* --- loaded binary data --- */
	public int[] tableData;
	public String[] gameStrings;

	/* --- position of bases --- */
	public final int[][] basePositions;

	private void drawFrameWithPartsOffset(Sprite frameSprite, int x, int y, int frame, Sprite partSprite, int[] partFrames, int firstPart, int reserved) {
		// Screen.offsetX and offsetY are added so callers pass field coordinates.
		drawFrameWithParts(frameSprite, Screen.offsetX + x, Screen.offsetY + y, frame, partSprite, partFrames, firstPart);
	}

	/* --- draws the parts centered in the frame's slots, then the frame itself --- */
	private static void drawFrameWithParts(Sprite frameSprite, int x, int y, int frame, Sprite partSprite, int[] partFrames, int firstPart) {
		// Each part is centred in its slot. For example, a 20-wide slot with a 12-wide part starts
		// 4 pixels in. A part index of -1 leaves the slot empty.
		byte count = frameSprite.frames[frame].partCount;
		int[] rect = new int[4];
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				int part;
				if ((part = partFrames != null ? partFrames[firstPart + i] : firstPart + i) != -1) {
					rect[0] = frameSprite.frames[frame].partX[i];
					rect[1] = frameSprite.frames[frame].partY[i];
					rect[2] = frameSprite.frames[frame].partWidth[i];
					rect[3] = frameSprite.frames[frame].partHeight[i];
					short width = partSprite.frameWidths[part];
					short height = partSprite.frameHeights[part];
					ResourceLoader.drawModule(partSprite, x + rect[0] + (rect[2] - width) / 2, y + rect[1] + (rect[3] - height) / 2, part);
				}
			}
		}
		// The frame is drawn last so it sits above its parts.
		ResourceLoader.drawFrame(frameSprite, x, y, frame);
	}

	private void updateCamera() {
		int camX = ballX;
		int camY = ballY - ballHeight / 2;

		/* --- fixed focus point while the ball is inside this area --- */
		int a = 115;
		int b = 163;
		int c = 100;
		int d = 110;
		int ox = 165;
		int oy = 210;
		if (MathUtil.pointInRect(camX, camY, a, b, c, d)) {
			camX = ox;
			camY = oy;
		}

		/* --- slow move of camera --- */
		a = cameraX + Screen.width / 2;
		b = cameraY + Screen.height / 2;
		c = 15;
		d = 100;

		// The view centre moves 15% of the way toward the target each call. For example, with a
		// centre at 100 and a target at 200 the new centre is 115. Integer division truncates, so
		// a gap smaller than 7 never closes.
		camX = a + (camX - a) * c / d - Screen.width / 2;
		camY = b + (camY - b) * c / d - Screen.height / 2;

		/* --- prevent out of range --- */
		camX = Math.min(Math.max(0, camX), 330 - Screen.width);
		camY = Math.min(Math.max(0, camY), 290 - Screen.height);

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

			byte[] input = MathUtil.loadBytes("game_data.dat");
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
			if ((char)input[i] == '\n') {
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
			ResourceLoader.selectPalette(GameState.stadiumId);
			groundSprite = ResourceLoader.load("ground.pzx");

			ResourceLoader.selectPalette(GameState.stadiumId);
			overlaySpriteA = ResourceLoader.load("stadium_low.pzx");

			overlaySpriteB = ResourceLoader.load(new StringBuffer()
				.append("stadium").append(GameState.stadiumId).append(".pzx").toString());
			backdropSprite = ResourceLoader.load(new StringBuffer()
				.append("sky").append(GameState.skyId).append(".pzx").toString());
			fontSprite = ResourceLoader.load("ui.pzx");
			homerunSprite = ResourceLoader.load("homerun.pzx");
			effectSprite = ResourceLoader.load("effect.pzx");
			ballSprite = ResourceLoader.load("ball.pzx");
			tileSprite = ResourceLoader.load("tile.pzx");

			arrowImages = new Image[2];
			buttonImages = new Image[2];
			arrowImages[0] = MathUtil.loadImage(new StringBuffer().append("s").append(GameState.teamPalette[0]).toString());
			arrowImages[1] = MathUtil.loadImage(new StringBuffer().append("s").append(GameState.teamPalette[1]).toString());
			buttonImages[0] = MathUtil.loadImage(new StringBuffer().append("m").append(GameState.teamPalette[0]).toString());
			buttonImages[1] = MathUtil.loadImage(new StringBuffer().append("m").append(GameState.teamPalette[1]).toString());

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
			ResourceLoader.release(groundSprite);
			ResourceLoader.release(overlaySpriteA);
			ResourceLoader.release(overlaySpriteB);
			ResourceLoader.release(backdropSprite);
			ResourceLoader.release(ballSprite);
			ResourceLoader.release(tileSprite);
			ResourceLoader.release(fontSprite);
			ResourceLoader.release(homerunSprite);
			ResourceLoader.release(effectSprite);

			tileSprite = null;
			ballSprite = null;
			effectSprite = null;
			homerunSprite = null;
			fontSprite = null;
			backdropSprite = null;
			overlaySpriteB = null;
			overlaySpriteA = null;
			groundSprite = null;
			buttonImages = null;
			arrowImages = null;

			System.gc();
		}
	}

	private void loadPlayerSprites() {
		if (defenderSmallSprite == null) {
			int s1 = 0;
			int s2 = 1;
			// In mode 2 the sides are fixed by opponentMode, which swaps them when it is 0.
			// Otherwise they follow the batting and fielding sides.
			if (GameState.gameMode == 2) {
				if (GameState.opponentMode == 0) {
					s1 = 1;
					s2 = 0;
				}
			} else {
				s1 = GameState.battingSide;
				s2 = GameState.fieldingSide;
			}
			int t1 = GameState.teamPalette[s1];
			int t2 = GameState.teamPalette[s2];

			setLoadProgress(40);
			ResourceLoader.selectPalette(t1);
			batterSprite = ResourceLoader.load("batter_big.pzx");
			GameState.batterPose = 0;
			// In mode 2 some small sprites are skipped for one side and stay null.
			if (GameState.gameMode != 2 || GameState.opponentMode != 1) {
				batterSmallSprite = ResourceLoader.load(new StringBuffer()
					.append("sbatter").append(GameState.teamCodes[s1][1]).append(".pzx").toString());
			}

			setLoadProgress(50);
			ResourceLoader.selectPalette(t2);
			pitcherImage = ResourceLoader.load("pitcher_small.pzx");
			GameState.pitcherPose = 0;
			if (GameState.gameMode != 2 || GameState.opponentMode != 0) {
				iconSprite = ResourceLoader.load(new StringBuffer()
					.append("spitcher").append(GameState.teamCodes[s2][0]).append(".pzx").toString());
			}

			setLoadProgress(60);
			ResourceLoader.selectPalette(t1);
			bubbleSprite = ResourceLoader.load("runner.pzx");
			setLoadProgress(65);
			ResourceLoader.selectPalette(t2);
			defenderSprite = ResourceLoader.load("defender.pzx");
			setLoadProgress(70);
			if (GameState.gameMode != 2 || GameState.opponentMode != 0) {
				defenderSmallSprite = ResourceLoader.load(new StringBuffer()
					.append("sdefender").append(GameState.teamCodes[s2][0]).append(".pzx").toString());
			}
			setLoadProgress(75);
			if (GameState.gameMode != 2 || GameState.opponentMode != 1) {
				altMarkerSprite = ResourceLoader.load(new StringBuffer()
					.append("srunner").append(GameState.teamCodes[s1][1]).append(".pzx").toString());
			}

			System.gc();
		}
	}

	private void unloadPlayerSprites() {
		if (defenderSprite != null) {
			ResourceLoader.release(batterSprite);
			ResourceLoader.release(pitcherImage);
			ResourceLoader.release(batterSmallSprite);
			ResourceLoader.release(iconSprite);
			ResourceLoader.release(defenderSprite);
			ResourceLoader.release(bubbleSprite);
			ResourceLoader.release(defenderSmallSprite);
			ResourceLoader.release(altMarkerSprite);

			pitcherImage = null;
			batterSprite = null;
			iconSprite = null;
			batterSmallSprite = null;
			bubbleSprite = null;
			defenderSprite = null;
			altMarkerSprite = null;
			defenderSmallSprite = null;

			System.gc();
		}
	}

	private void loadResultSprites() {
		if (figureSprite == null) {
			figureSprite = ResourceLoader.load("result.pzx");
			spriteA = ResourceLoader.load("teamlogo.pzx");

			System.gc();
		}
	}

	private void unloadResultSprites() {
		if (figureSprite != null) {
			ResourceLoader.release(figureSprite);
			ResourceLoader.release(spriteA);

			figureSprite = null;
			spriteA = null;

			System.gc();
		}
	}

	private void loadPatternData() {
		if (patternData == null) {
			patternData = MathUtil.loadBytes("pattern.dat");

			System.gc();
		}
	}

	private void unloadPatternData() {
		if (patternData != null) {
			patternData = null;

			System.gc();
		}
	}

	private void setCursor(int spriteId, int xPos) {
		// Frames 8 and up are used when bonusSide holds and acting is allowed. moveCursor takes
		// animFrame2 % 8 to recover the base frame.
		animFrame2 = bonusSide && !cannotAct ? 8 + spriteId : spriteId;
		aimAngle = xPos;
	}

	private void resetBaseState() {
		if (hasFlagC) {
			// With hasFlagC set, the length is 0 when hasFlagB is set and otherwise 8, or 25 when
			// dangerousFlag is also set.
			pathLength = hasFlagB ? 0 : 0 + (dangerousFlag ? 17 : 0) + 8;
			currentOffset = pathLength;
			animSpeed = 7;
		} else {
			// Without hasFlagC, the length is 17 only when dangerousFlag is set and hasFlagB is
			// not.
			pathLength = hasFlagB || !dangerousFlag ? 0 : 17;
			currentOffset = pathLength;
			animSpeed = 7;
		}

		flashTime = -1;
		decoy = -1;
		hasRunner = false;
		bonusPending = false;
		isPitchStart = false;
		activeSide = false;
		confirming = false;
		boxOpen = false;
		doublePlay = false;
	}

	private boolean stepAtBat() {
		if (GameState.pitchResult == 3) {
			if (isPitchDecisive(GameState.pitchResult)) {
				nextState = 80;
			} else {
				nextHalfInning();
				if (GameState.opponentMode == 0 && GameState.fieldingSide == 0) {
					if (GameState.inningHalf == 0) {
						if (GameState.cells[0] == GameState.targetCell) {
							return true;
						}
					} else {
						if (GameState.inning == 8 && GameState.runs[0] < GameState.runs[1] && GameState.outs == 0) {
							batterSlot = 8;
						}
						if (GameState.inning >= batterSlot) {
							if (GameState.cells[GameState.fieldingSide] != GameState.lastTeam[GameState.opponentMode]) {
								setBatterSlot(0, GameState.lastTeam[GameState.opponentMode]);
							}
							return true;
						}
					}
				}
			}
		}

		if (inningOver) {
			GameState.cursorPos[GameState.battingSide] = (GameState.cursorPos[GameState.battingSide] + 1) % 9;
			prepareTurn();
		}

		if (GameState.opponentMode == 1 && GameState.battingSide == 0 &&
			GameState.cursorPos[GameState.battingSide] == GameState.lastTeam[GameState.opponentMode]) {
			lastBase++;
			return true;
		}

		int a, b;
		if (!GameState.bonusEnabled) {
			a = 60;
			b = 42;
		} else {
			a = 65;
			b = 47;
		}

		// A baseline of 170 raises the first threshold by 2, and an aimX of 340 raises the second
		// by 10. Since a roll above the threshold fails, larger values favour the batter.
		a += (baseline - 150) / 10;
		b += (aimX - 300) / 4;

		if (MathUtil.randomRange(0, 100) > a) {
			if (advanceBallCount()) {
				GameState.pitchFlag = 0;
				GameState.pitchResult += 1;
				inningOver = true;
			}
		} else {
			if (MathUtil.randomRange(0, 100) > b) {
				GameState.pitchResult += 1;
				GameState.pitchFlag = 0;
			} else {
				GameState.pitchFlag = 0;
				// 打席結果を設定する
				int hitbaseCount = 0;
				int hitbase;
				int roll;
				if ((roll = MathUtil.randomRange(0, 100)) < 5) {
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
					hitbaseCount = GameState.batterCount + 1;
				} else {
					for (int i = 0; i < GameState.batterCount; i++) {
						if (GameState.batters[i][2] + hitbase >= 4) {
							hitbaseCount++;
						}
					}
				}

				// The runs this hit would bring in are counted before any runner moves. If they
				// would put the batting side 10 or more ahead, the hit is dropped and counted as a
				// pitch result instead.
				if (GameState.opponentMode == 0 && GameState.inningHalf == 1 &&
						GameState.runs[GameState.battingSide] + hitbaseCount - GameState.runs[1 - GameState.battingSide] >= 10) {
					// 10点差コールド
					GameState.pitchResult += 1;
					GameState.pitchFlag = 0;
				} else {
					// Rows shift up by one to free slot 0 for the new batter, so batters needs
					// room for batterCount + 1 rows. previousBases keeps each runner's base from
					// before the advance.
					for (int i = GameState.batterCount; i > 0; i--) {
						for (int j = 0; j < 9; j++) {
							GameState.batters[i][j] = GameState.batters[i - 1][j];
						}
						GameState.batters[i][3] = 0;
						GameState.batters[i][8] &= ~1;
						previousBases[i - 1] = GameState.batters[i][2];
					}

					GameState.batters[0][3] = 0;
					GameState.batters[0][2] = 0;
					GameState.batters[0][8] |= GameState.battingSide == 0 && GameState.cursorPos[GameState.battingSide] == GameState.lastTeam[GameState.opponentMode] ?
						0x10 : 0;
					// Difficulty 0 gives 20, 1 gives 18 and 2 gives 16.
					GameState.batters[0][5] = 16 + (2 - difficulty) * 2;

					GameState.batters[0][0] = basePositions[0][0] * 100;
					GameState.batters[0][1] = basePositions[0][1] * 100;
					GameState.batters[0][7] = -1;
					GameState.batters[0][8] |= 0x01;
					GameState.batters[0][8] &= ~0x02;
					GameState.batters[0][8] = cannotAct ? GameState.batters[0][8] | 0x08 : GameState.batters[0][8] & ~0x08;
					GameState.batterCount++;

					// k is fixed before the loop. A runner who scores has his row zeroed in place
					// while batterCount drops.
					for (int i = 0, k = GameState.batterCount; i < k; i++) {
						GameState.batters[i][2] += hitbase;
						if (GameState.batters[i][2] < 4) {
							GameState.batters[i][0] = basePositions[GameState.batters[i][2]][0] * 100;
							GameState.batters[i][1] = basePositions[GameState.batters[i][2]][1] * 100;
						}
						if (GameState.batters[i][2] >= 4) {
							// The tie is checked before this run is added, so cells[0] is recorded
							// only for a run that breaks a tie.
							if (GameState.runs[GameState.battingSide] == GameState.runs[GameState.fieldingSide]) {
								if (GameState.battingSide == 0) {
									GameState.forceA = GameState.cells[0];
								} else {
									GameState.forceB = GameState.cells[0];
								}
							}
							for (int j = 0; j < 9; j++) {
								GameState.batters[i][j] = 0;
							}
							// Innings 1 to 9 use columns 0 to 8. Every extra inning is added into
							// column 8.
							GameState.scoreTable[GameState.inning < 10 ? (GameState.inning - 1) % 9 : 8][GameState.battingSide]++;
							GameState.runs[GameState.battingSide]++;
							GameState.batterCount--;
						}
					}
				}
			}
			inningOver = true;
		}

		if (isPitchDecisive(GameState.pitchResult)) {
			nextState = 80;
		}

		return false;
	}

	private static int computeHitChance(int team, int slot, boolean useBonus, boolean halve) {
		int chance = 0;

		if (GameState.available[team]) {
			chance = GameState.baseValues[team][slot];

			if (useBonus) {
				if (GameState.bonusIdx[team][slot] != -1) {
					// Team 0 reads from entry 0 and any other team from entry 24, with 8 entries
					// per slot.
					chance += Lookup.hitBonus[(team == 0 ? 0 : 24) + (8 * slot) + GameState.bonusIdx[team][slot]];
				}
			}

			if (halve) {
				/* --- reduce by low stamina --- */
				if (GameState.staminas[team] <= 30) {
					chance = chance / 2;
				} else if (GameState.staminas[team] <= 40) {
					chance = chance * 8 / 10;
				}
			}
		}

		return chance;
	}

	private static int getPitchInterval(int boost) {
		// A boost of 0 gives 20, a boost of 130 gives 18, and very large boosts are held at 10.
		return Math.max(10, 16 + (4 - (boost + 10) / 70));
	}

	private void resetGame() {
		GameState.pitchNum = 0;
		GameState.turnCount = 0;
		GameState.stepCount = 0;
		GameState.cycleCount = 0;
		GameState.weight = 0;
		GameState.currentBatter = 0;
		previousPhase = 0;
		GameState.phase = 0;
		GameState.scoreA = 0;
		GameState.scoreB = 100;

		GameState.roundFlag = false;
		GameState.stageFlag = false;

		for (int i = 0; i < GameState.hitCounts.length; i++) {
			GameState.hitCounts[i] = 0;
		}
		for (int i = 0; i < GameState.battingOrder.length; i++) {
			GameState.battingOrder[i] = (byte)i;
		}
		for (int i = 0; i < GameState.statsA.length; i++) {
			GameState.statsA[i] = 0;
			GameState.statsB[i] = 0;
		}

		/* --- pick two different values --- */
		int posA = MathUtil.random(6);
		int posB;
		// The draw repeats until the two values differ.
		do {
			posB = MathUtil.random(6);
		} while (posA == posB);

		// Half the time only one pitch id is set and the second is -1.
		if (MathUtil.random(100) < 50) {
			GameState.pitchIds[0] = posA * 4 + 12;
			GameState.pitchIds[1] = posB * 4 + 12;
		} else {
			GameState.pitchIds[0] = posA * 4 + 12;
			GameState.pitchIds[1] = -1;
		}

		GameState.runnerFlags[1] = GameState.runnerFlags[0] = false;
		GameState.activeFlags[1] = true;

		GameState.resumed = false;
	}

	private static void updateExclusions() {
		if (GameState.phase == 2) {
			if (GameState.currentBatter == GameState.slotTable[3][0]) {
				GameState.slotTable[2][1] = 1;
			} else if (GameState.currentBatter == GameState.slotTable[2][0]) {
				GameState.slotTable[3][1] = 1;
			} else {
				GameState.slotTable[MathUtil.random(2) + 2][1] = 1;
			}
		} else if (GameState.phase == 3) {
			for (int i = 3; i > 0; i--) {
				if (GameState.currentBatter != GameState.slotTable[i][0]) {
					GameState.slotTable[i][1] = 1;
				}
			}
			if (GameState.slotTable[0][0] == GameState.currentBatter) {
				GameState.slotTable[MathUtil.random(3) + 1][1] = 0;
			}
		}
	}

	private void updateCount() {
		previousPhase = GameState.phase;

		if (GameState.phase == 0) {
			sortByRank();

			// Compact mode needs 10 turns instead of 35 before ranking starts.
			int count = Screen.compactMode ? 10 : 35;
			if (GameState.turnCount >= count) {
				// initialize slot table
				boolean important = false;
				for (int i = 0; i < 4; i++) {
					GameState.slotTable[i][0] = GameState.rankOrder[i];
					GameState.slotTable[i][1] = 0;

					if (GameState.rankOrder[i] == GameState.currentBatter) {
						important = true;
						// Rank 0 starts at phase 3, rank 1 at phase 2, and ranks 2 and 3 at phase
						// 1.
						GameState.phase = Math.max(3 - i, 1);
					}
				}
				if (important) {
					updateExclusions();
					GameState.pitchNum = 0;
					GameState.stepCount = 0;
					GameState.cycleCount = 0;
				} else {
					GameState.phase = 4;
				}
			}
		} else if (GameState.phase > 0) {
			// Phase n ends after n + 1 cycles. Phase 3 then moves to 5 and counts the inning, and
			// the others advance by one.
			if (GameState.cycleCount >= GameState.phase + 1) {
				GameState.pitchNum = 0;
				GameState.stepCount = 0;
				GameState.cycleCount = 0;

				if (GameState.phase == 3) {
					GameState.phase = 5;
					GameState.inningNumber++;
				} else {
					GameState.phase++;
					updateExclusions();
				}
			} else if (GameState.stepCount >= GameState.phase + 1) {
				GameState.phase = 4;
			}
		}
	}

	private void simulateMatchups() {
		int pairIndex = (GameState.turnCount - 1) % 7;

		for (int i = 0; i < 3; i++) {
			// The largest index read is 135 + 6 * 3 + 2 = 155, which stays inside the 232 loaded
			// entries.
			int pair = tableData[135 + pairIndex * 3 + i];
			// The tens digit of the table entry is the offset of side A and the units digit is the
			// offset of side B, both wrapped to 0..7. For example, pair 37 with currentBatter 6
			// gives A = 1 and B = 5.
			int cursorA = (GameState.currentBatter + pair / 10) % 8;
			int cursorB = (GameState.currentBatter + pair % 10) % 8;

			/* --- the stronger side wins three times in four --- */
			boolean b = MathUtil.random(100) < 75;
			boolean c = GameState.teamPower[cursorA] > GameState.teamPower[cursorB];
			if (b && c) {
				GameState.hitCounts[cursorA]++;
			} else if (!b && !c) {
				GameState.hitCounts[cursorA]++;
			} else {
				GameState.hitCounts[cursorB]++;
			}
		}
	}

	private static void sortByRank() {
		int[][] a = new int[8][2];
		for (int i = 0; i < a.length; i++) {
			a[i][0] = GameState.hitCounts[i];
			a[i][1] = i;
		}

		// The bubble pass repeats while any swap happened. The result runs from most hits to
		// fewest, and ties keep the lower index first.
		boolean p = true;
		for (int i = 0; i < a.length; i++) {
			if (!p || i == 0) {
				p = true;
				for (int j = 0; j < a.length - 1; j++) {
					if (a[j][0] < a[j + 1][0]) {
						p = false;
						int i1 = a[j][0];
						a[j][0] = a[j + 1][0];
						a[j + 1][0] = i1;
						int i2 = a[j][1];
						a[j][1] = a[j + 1][1];
						a[j + 1][1] = i2;
					}
				}
			}
		}
		for (int i = 0; i < a.length; i++) {
			for (int j = i + 1; j < a.length; j++) {
				if (a[i][0] < a[j][0]) {
					int i1 = a[i][0];
					a[i][0] = a[j][0];
					a[j][0] = i1;
					int i2 = a[i][1];
					a[i][1] = a[j][1];
					a[j][1] = i2;
				}
			}
		}

		for (int i = 0; i < a.length; i++) {
			GameState.rankOrder[i] = a[i][1];
		}
	}

	private void moveCursor(int key) {
		if (GameState.bonusEnabled) {
			int r = bonusSide ? (Screen.width - baseX) : baseX;

			if (key == -3 || key == -4) {
				// The aim moves 2 per press and stops only when it equals r - 4 or r + 4. It must
				// therefore start an even distance from r, or it passes the bound.
				if (key == -3 && aimAngle != r - 4) {
					setCursor(animFrame2 % 8, aimAngle - 2);
				} else if (key == -4 && aimAngle != r + 4) {
					setCursor(animFrame2 % 8, aimAngle + 2);
				}
			}
		}
	}

	private void markRunnerAdvance(int key) {
		if (GameState.bonusEnabled) {
			/* --- get batter ids on first, second and third base --- */
			int ids[] = { -1, -1, -1 };

			for (int i = 0; i < GameState.batterCount; i++) {
				if (GameState.batters[i][2] > 0) {
					ids[GameState.batters[i][2] - 1] = i;
				}
			}

			/* --- record next base via running command --- */
			if (key == 49 && ids[2] != -1 && !isRunnerMoving(ids[2])) {
				GameState.batters[ids[2]][3] = GameState.batters[ids[2]][2] + 1;
			} else if ((key == -1 || key == 50) && ids[1] != -1 && !isRunnerMoving(ids[1])) {
				GameState.batters[ids[1]][3] = GameState.batters[ids[1]][2] + 1;
			} else if (key == 51 && ids[0] != -1 && !isRunnerMoving(ids[0])) {
				GameState.batters[ids[0]][3] = GameState.batters[ids[0]][2] + 1;
			}
		}
	}

	/* --- unpacks a 24-bit little-endian entry into three fields --- */
	private boolean decodeTile(int index) {
		boolean b;
		if (index >= 0 && index < 1020) {
			int tmp =
				(patternData[3 * index + 2] & 0xff) << 16 |
				(patternData[3 * index + 1] & 0xff) << 8 |
				(patternData[3 * index] & 0xff);
			burstSize = tmp & 0x1ff;
			bonusState = (tmp >> 9) & 0x3f;
			burstHeight = (tmp >> 15) & 0x3f;
			b = true;
		} else {
			b = false;
		}
		return b;
	}

}
