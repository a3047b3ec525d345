import javax.microedition.lcdui.Canvas;

public final class GameScreen extends BaseCanvas {
    public int action;
    public int screenState;
    public int nextState = -1;
    GameCanvas canvas;
    boolean paused;
    public int animFrame4;
    public int lastAction;
    public int cursorCol;
    public int catchIndex;
    public int animStep;
    public int[] columnHeights;
    public int animDir;
    public int setX;
    public int setY;
    public int batterX;
    public int batterY;
    public int targetX;
    public int targetY;
    public int healthPoints;
    public int ballSpeed;
    public int ballAngle;
    public int anchor;
    public boolean inningOver;
    public boolean batterOut;
    public boolean aimFlag;
    public boolean fieldOut;
    public int rangeA;
    public boolean aimFlagB;
    public int depthLimit;
    public int lastBase;
    public int basesHeld;
    public boolean enemyAlert;
    public boolean hasFlagA;
    public int batterSlot;
    public int lossStreak;
    public int catcherSlot;
    public int fielderSlot;
    public int nearMissCount;
    public int centerY;
    public int pitchSpeed;
    public int[] fieldCounts;
    public int[] flagsB;
    public int[][] curveData;
    public int[][] dropPoints;
    public boolean actionEnabled;
    public boolean bonusReady;
    public int cameraX;
    public int cameraY;
    public int anchorX;
    public int anchorY;
    public int centerX;
    public boolean showDebug;
    public int batterIndex;
    public int itemCount;
    public int fingerX;
    public int fingerY;
    public int pathIndex;
    public boolean cannotAct;
    public boolean bonusSide;
    public boolean aimed;
    public int aimX;
    public int aimY;
    public int controlValue;
    public int difficulty;
    public int aimMode;
    public String nameA;
    public boolean dangerousFlag;
    public boolean hasFlagB;
    public boolean hasFlagC;
    public boolean hasCursor;
    public int baseline;
    public int armValue;
    public int rangeB;
    public int gloveValue;
    public int handicap;
    public int catchValue;
    public int paletteValue;
    public int threshold;
    public String headerText;
    public Sprite batterSprite;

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
                    resultValue = GameState.data[base] & 0xFF;
                    break;
                case 1:
                    resultValue = GameState.data[base + 1] & 0xFF;
                    break;
                case 2:
                    resultValue = GameState.data[base + 2] & 0xFF;
                    break;
                case 3:
                    // Two-byte fields store 7 bits per byte, high byte first, giving 0..16383. A
                    // stored 300 is bytes 2 and 44, read back as 2 << 7 | 44 = 300.
                    resultValue = (GameState.data[base + 3] & 0xFF) << 7 | GameState.data[base + 4] & 0xFF;
                    break;
                case 4:
                    resultValue = (GameState.data[base + 5] & 0xFF) << 7 | GameState.data[base + 6] & 0xFF;
                    break;
                case 5:
                    resultValue = (GameState.data[base + 3] & 0xFF) << 7 | GameState.data[base + 4] & 0xFF;
                    int encoded = decodeTile((GameState.data[base + 5] & 0xFF) << 7 | GameState.data[base + 6] & 0xFF, resultValue);
                    resultValue = encoded;
                    break;
            }
        } else if (kind == 1 && index >= 0 && index <= 12) {
            base = 49 + index * 8;
            switch (field) {
                case 6:
                    resultValue = (GameState.data[base] & 0xFF) << 7 | GameState.data[base + 1] & 0xFF;
                    break;
                case 7:
                    resultValue = (GameState.data[base + 2] & 0xFF) << 7 | GameState.data[base + 3] & 0xFF;
                    break;
                case 8:
                    resultValue = (GameState.data[base + 4] & 0xFF) << 7 | GameState.data[base + 5] & 0xFF;
                    break;
                case 9:
                    resultValue = (GameState.data[base + 6] & 0xFF) << 7 | GameState.data[base + 7] & 0xFF;
                    break;
                case 10:
                    resultValue = (GameState.data[base] & 0xFF) << 7 | GameState.data[base + 1] & 0xFF;
                    resultValue = encodeTile((GameState.data[base + 2] & 0xFF) << 7 | GameState.data[base + 3] & 0xFF, resultValue);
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
        int idx;

        if (kind == 0 && index >= 0 && index <= 6) {
            idx = 0 + index * 7;
            switch (field) {
                case 0:
                    GameState.data[idx] = (byte) (value & 127);
                    break;
                case 1:
                    GameState.data[idx + 1] = (byte) (value & 127);
                    break;
                case 2:
                    GameState.data[idx + 2] = (byte) (value & 127);
                    break;
                case 3:
                    GameState.data[idx + 3] = (byte) (value >> 7 & 127);
                    GameState.data[idx + 4] = (byte) (value & 127);
                    break;
                case 4:
                    GameState.data[idx + 5] = (byte) (value >> 7 & 127);
                    GameState.data[idx + 6] = (byte) (value & 127);
                    break;
            }
        } else if (kind == 1 && index >= 0 && index <= 12) {
            idx = 49 + index * 8;
            switch (field) {
                case 6:
                    GameState.data[idx] = (byte) (value >> 7 & 127);
                    GameState.data[idx + 1] = (byte) (value & 127);
                    break;
                case 7:
                    GameState.data[idx + 2] = (byte) (value >> 7 & 127);
                    GameState.data[idx + 3] = (byte) (value & 127);
                    break;
                case 8:
                    GameState.data[idx + 4] = (byte) (value >> 7 & 127);
                    GameState.data[idx + 5] = (byte) (value & 127);
                    break;
                case 9:
                    GameState.data[idx + 6] = (byte) (value >> 7 & 127);
                    GameState.data[idx + 7] = (byte) (value & 127);
                    break;
            }
        }

    }

    /**
     * Folds the 13-wide rows 0..103 into a 9-wide index and shifts 110..165 down to 72..127. 15
     * (row 1, column 2) gives 11. Columns 9-12, 104..109 and anything outside return -1.
     */
    private static int toDisplayIndex(int pósicao) {
        if (pósicao >= 0) {
            if (pósicao < 104) {
                if (pósicao % 13 <= 8) {
                    return pósicao - 4 * (pósicao / 13);
                }
            } else if (pósicao >= 110 && pósicao < 166) {
                return pósicao - 38;
            }
        }

        return -1;
    }

    /**
     * Inverse of toDisplayIndex: 11 gives 15, 72..127 give 110..165. Values from -1 or 128 up
     * return -1.
     */
    private static int toSlotIndex(int pósicao) {
        if (pósicao >= 0) {
            if (pósicao < 72) {
                return pósicao + 4 * (pósicao / 9);
            }

            if (pósicao < 128) {
                return pósicao + 38;
            }
        }

        return -1;
    }

    private int getSlotTile(int sideIndex, int slotIndex, boolean isHard) {
        boolean isSpecial = GameState.teams[sideIndex] >= 8;
        // Slot 7 uses the side's attribute tile from 166 up. Other slots are 7 per team from 110.
        if (slotIndex == 7) {
            return 166 + GameState.attributes[sideIndex][0];
        }
        if (isSpecial) {
            return Lookup.table[61 + slotIndex];
        }
        if (isHard) {
            // The team tile goes through the display index into tileMap and back out to a tile
            // number. A tileMap entry outside 0..127 makes this return -1.
            return toSlotIndex(GameState.tileMap[toDisplayIndex(110 + GameState.teams[sideIndex] * 7 + slotIndex)]);
        }
        return 110 + GameState.teams[sideIndex] * 7 + slotIndex;
    }

    private int getBatterTile(int sideIndex, int cycleIndex, boolean isHard, boolean seen) {
        int matchedSlot = -1;
        int storedIndex = -1;
        boolean isSpecial = GameState.teams[sideIndex] >= 8;
        // Index 13 and up uses the attribute tile. Indices 9..12 are team rows with no nibble
        // search.
        if (cycleIndex >= 9) {
            if (cycleIndex >= 13) {
                return 104 + GameState.attributes[sideIndex][1];
            }
            if (isSpecial) {
                return Lookup.table[48 + cycleIndex];
            }
            return 0 + GameState.teams[sideIndex] * 13 + cycleIndex;
        }
        int nibble;
        if (seen) {
            // Each of the five 4-bit fields holds a stored batting index plus one
            for (nibble = 0; nibble < 5; ++nibble) {
                int tile = GameState.bonusFlags[sideIndex] >> nibble * 4 & 15;
                storedIndex = tile - 1;
                if (storedIndex >= 0 && storedIndex <= 8 && storedIndex == cycleIndex) {
                    matchedSlot = nibble;
                    break;
                }
                // Reset on every miss, so after the loop storedIndex is 0..8 only when a nibble
                // matched cycleIndex, and matchedSlot is then valid.
                storedIndex = -1;
            }
        }
        if (storedIndex >= 0 && storedIndex <= 8) {
            if (matchedSlot == 4) {
                return 104 + GameState.attributes[sideIndex][1];
            }
            if (isSpecial) {
                return Lookup.table[57 + matchedSlot];
            }
            return 0 + GameState.teams[sideIndex] * 13 + 9 + matchedSlot;
        }
        if (isSpecial) {
            return Lookup.table[48 + cycleIndex];
        }
        if (isHard) {
            nibble = 0 + GameState.teams[sideIndex] * 13 + cycleIndex;
            return toSlotIndex(GameState.tileMap[toDisplayIndex(nibble)]);
        }
        return 0 + GameState.teams[sideIndex] * 13 + cycleIndex;
    }

    private void recordSwing(int sideIndex, int slotIndex) {
        if (slotIndex == 4) {
            GameState.savedCycle[sideIndex] = GameState.cycles[sideIndex];
        } else if (GameState.cycles[sideIndex] == GameState.savedCycle[sideIndex]) {
            GameState.savedCycle[sideIndex] = -1;
        }

        // slotIndex + 9 is at least 9, so getBatterTile skips the nibble search here. Slot 4 maps
        // to the attribute tile at 104+, and slots 0-3 map to team rows 9..12.
        int tile = getBatterTile(sideIndex, slotIndex + 9, GameState.gameMode == 1, true);

        loadSlotAttributes(tile);
        // Shifting binds tighter than OR, so this ORs (cycle + 1) into nibble slotIndex. Cycle 2
        // in slot 3 adds 3 << 12. OR does not clear old bits, so the nibble must be zero before a
        // swing is recorded there.
        GameState.bonusFlags[sideIndex] = GameState.bonusFlags[sideIndex] | GameState.cycles[sideIndex] + 1 << slotIndex * 4;
    }

    private void setBatterSlot(int sideIndex, int slotIndex) {
        byte[] offsetTable = {8, 9, 9, 7, 9, 8};
        int lead;
        if (sideIndex == 0) {
            if (GameState.scores[sideIndex] > GameState.scores[1 - sideIndex]) {
                if (GameState.contacts[sideIndex] == GameState.decoy) {
                    if (GameState.inning > 5) {
                        GameState.boxX = GameState.contacts[sideIndex];
                    } else {
                        GameState.boxX = slotIndex;
                    }
                }

                // Inning 4 with buttonCodes 2 gives 3 * 3 + 2 = 11.
                GameState.animFrame3 = 3 * (GameState.inning - 1) + GameState.buttonCodes;
                // The lead is reduced by aimAngle. 5-1 with aimAngle 1 gives 3, which yields 9
                // because the 3 case needs aimAngle 0.
                lead = GameState.scores[sideIndex] - GameState.scores[1 - sideIndex] - GameState.aimAngle;
                if (lead < 3) {
                    GameState.fieldX = 0;
                } else if (lead == 3 && GameState.aimAngle == 0) {
                    GameState.fieldX = 3;
                } else {
                    GameState.fieldX = 9;
                }
            } else {
                GameState.fieldX = -1;
            }

            if (GameState.contacts[sideIndex] == GameState.decoy) {
                GameState.fieldY = GameState.inning;
            }
        }

        GameState.contacts[sideIndex] = slotIndex;
        GameState.animSpeeds[sideIndex] = 0;
        loadSlotAttributes(getSlotTile(sideIndex, GameState.contacts[sideIndex], GameState.gameMode == 1));
        if (dangerousFlag) {
            // dangerousFlag was just loaded from the new slot's tile, so this call must follow
            // loadSlotAttributes. The index is the side's attribute, which must stay in 0..5.
            GameState.offsets[sideIndex] = offsetTable[GameState.attributes[sideIndex][0]];
        } else {
            fieldOut = true;
        }

        refreshRunners();
        // Marks this slot as used for the side, adding to the single bit set at reset.
        GameState.pathLengths[sideIndex] = GameState.pathLengths[sideIndex] | 1 << slotIndex;
    }

    /**
     * Returns true on every third call, then restarts from 0 and raises bonusReady.
     */
    private boolean advanceBallCount() {
        if (GameState.mode2 < 2) {
            ++GameState.mode2;
            return false;
        }
        GameState.mode2 = 0;
        bonusReady = true;
        return true;
    }

    /**
     * Returns true on the fourth call and resets to 0.
     */
    private static boolean advanceStrikeCount() {
        if (GameState.primaryCount < 3) {
            ++GameState.primaryCount;
            return false;
        }

        GameState.primaryCount = 0;
        return true;
    }

    /**
     * Never resets here. Once buttonCodes reaches 3, every call returns true until nextHalfInning
     * clears it.
     */
    private static boolean advanceFoulCount() {
        ++GameState.buttonCodes;
        if (GameState.buttonCodes < 3) {
            return false;
        }

        return true;
    }

    /**
     * Kinds below 3 only end the game on a lead by the side batting in half 1: 10 runs from inning
     * 7, or any lead from inning 9. Kinds 3 and up add trailing and tied-margin cases.
     */
    private static boolean isPitchDecisive(int kind) {
        boolean clearInning = false;

        if (kind >= 3) {
            clearInning = GameState.inning >= 7 && GameState.halfInning == 0 && GameState.scores[1 - GameState.activeSide] - GameState.scores[GameState.activeSide] >= 10;
        }

        boolean clearWehere = clearInning || GameState.inning >= 7 && GameState.halfInning == 1 && GameState.scores[GameState.activeSide] - GameState.scores[1 - GameState.activeSide] >= 10;

        if (kind >= 3) {
            clearWehere = clearWehere || GameState.inning >= 7 && GameState.halfInning == 1 && Math.abs(GameState.scores[GameState.activeSide] - GameState.scores[1 - GameState.activeSide]) >= 10;
        }

        if (kind >= 3) {
            clearWehere = clearWehere || GameState.inning >= 9 && GameState.halfInning == 0 && GameState.scores[GameState.activeSide] < GameState.scores[1 - GameState.activeSide];
        }

        clearWehere = clearWehere || GameState.inning >= 9 && GameState.halfInning == 1 && GameState.scores[GameState.activeSide] > GameState.scores[1 - GameState.activeSide];
        if (kind >= 3) {
            clearWehere = clearWehere || GameState.inning >= 9 && GameState.halfInning == 1 && GameState.scores[GameState.activeSide] != GameState.scores[1 - GameState.activeSide];
        }

        return clearWehere;
    }

    private boolean recordPitchOutcome(int kind) {
        if (kind == 1) {
            if (GameState.phase == 0) {
                if (!GameState.bonusPending) {
                    ++GameState.pitchesA;
                }
            } else if (GameState.phase > 0) {
                ++GameState.pitchesB;
            }
        } else if (kind == 2) {
            if (GameState.opponentMode == 0 && GameState.fieldMode == 0) {
                ++GameState.pitchCounts[GameState.opponentMode];
                // This mode and field combination counts two pitches per call.
                ++GameState.pitchCounts[GameState.opponentMode];
            } else {
                ++GameState.pitchCounts[GameState.opponentMode];
            }
        }

        // A tie counts as not a home win, so ties go to winsB and countB.
        boolean homeWins = GameState.scores[0] > GameState.scores[1];
        if (homeWins) {
            if (kind == 0) {
                ++GameState.winsA;
            } else if (kind == 1) {
                if (GameState.phase == 0) {
                    if (!GameState.bonusPending) {
                        ++GameState.tally[GameState.teams[0]];
                    }
                } else {
                    ++GameState.countA;
                }
            }
        } else if (kind == 0) {
            ++GameState.winsB;
        } else if (kind == 1) {
            if (GameState.phase == 0) {
                if (!GameState.bonusPending) {
                    ++GameState.tally[GameState.teams[1]];
                }
            } else {
                ++GameState.countB;
            }
        }

        if (kind == 1) {
            // When phase 0 has a bonus pending, nothing is tallied and no matchups are simulated,
            // but updateCount still runs.
            if (GameState.phase == 0 && !GameState.bonusPending) {
                simulateMatchups();
            }

            updateCount();
        }

        return homeWins;
    }

    private int chooseGameMode(int pLoaded) {
        int nextScreen = 0;
        // Any value other than 0 or 1 selects mode 2. A return of 0 leaves the next screen unset.
        if (pLoaded != 0 && pLoaded != 1) {
            GameState.gameMode = 2;
        } else {
            GameState.gameMode = pLoaded;
        }

        if (pLoaded == 0) {
            GameState.markFlag(12, GameState.gameMode);
            if (!GameState.flags[GameState.gameMode]) {
                nextScreen = 84;
            }
        } else if (pLoaded == 1) {
            GameState.markFlag(14, GameState.gameMode);
            if (!GameState.gameLoaded) {
                resetGame();
            } else if (!GameState.flags[GameState.gameMode]) {
                nextScreen = 84;
            }
        } else {
            GameState.markFlag(4, GameState.opponentMode);
            if (GameState.unlocked[GameState.opponentMode]) {
                if (GameState.levels[GameState.opponentMode] <= 10 && GameState.timeLeft[GameState.opponentMode] < 600) {
                    depthLimit = 10;
                } else if (GameState.levels[GameState.opponentMode] <= 13 && GameState.timeLeft[GameState.opponentMode] < 900) {
                    depthLimit = 13;
                } else {
                    depthLimit = 16;
                }

                // 35 pitches is the threshold in every tier. Below it, every fourth count picks
                // screen 25.
                if (GameState.levels[GameState.opponentMode] >= depthLimit && GameState.pitchCounts[GameState.opponentMode] >= 35) {
                    nextScreen = 3;
                } else if (GameState.pitchCounts[GameState.opponentMode] >= 35) {
                    nextScreen = 2;
                } else if (GameState.pitchCounts[GameState.opponentMode] % 4 == 0) {
                    nextScreen = 25;
                } else {
                    nextScreen = 83;
                }
            }
        }

        return nextScreen;
    }

    private void loadSlotAttributes(int slotIndex) {
        if (slotIndex < 110) {
            int offset = 0 + (slotIndex - 0) * 4;
            // Records below tile 110 are 4 bytes, assembled little-endian: the byte at offset is
            // bits 0-7 and offset+3 is bits 24-31. Bit 0 cannotAct, 1 bonusSide, 2-10 aimX, 11-17
            // aimY, 18-24 controlValue, 25-26 difficulty.
            int word = (GameCanvas.tileData[offset + 3] & 255) << 24 | (GameCanvas.tileData[offset + 2] & 255) << 16 | (GameCanvas.tileData[offset + 1] & 255) << 8 | GameCanvas.tileData[offset] & 255;
            // The tile stored in slots[1] takes its values from GameState rather than from the
            // tile table.
            aimed = slotIndex == GameState.slots[1];
            if (!aimed) {
                cannotAct = (word >> 0 & 1) == 1;
                bonusSide = (word >> 1 & 1) == 1;
                aimX = word >> 2 & 511;
                aimY = word >> 11 & 127;
                controlValue = word >> 18 & 127;
                difficulty = word >> 25 & 3;
                nameA = GameCanvas.tileNames[slotIndex];
                if (cannotAct) {
                    GameScreen target;
                    int mode;
                    // Only tiles 104..109 change aimMode, with 107 choosing at random. Any other
                    // tile keeps the previous aimMode.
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
                            if (Rng.randomInt(100) < 50) {
                                mode = 0;
                            } else {
                                mode = 1;
                            }
                            break;
                        default:
                            return;
                    }

                    target.aimMode = mode;
                }
            } else {
                cannotAct = false;
                bonusSide = GameState.flagged[1];
                aimX = encodeTile(GameState.aimX, GameState.aimSide);
                aimY = GameState.aimY;
                controlValue = GameState.controlValue;
                // 600 scales to 600 / 150 = 4, capped at 5.
                difficulty = Math.min(5, computeHitChance(1, 2, true, true) / 150);
                nameA = GameState.names[1];
            }
        } else {
            // Tiles 110 and up use 6-byte records that start at 440, which is 110 * 4, so they sit
            // right after the 4-byte table. Tile 112 starts at 440 + 2 * 6 = 452.
            int offset = 440 + (slotIndex - 110) * 6;
            int word = (GameCanvas.tileData[offset + 3] & 255) << 24 | (GameCanvas.tileData[offset + 2] & 255) << 16 | (GameCanvas.tileData[offset + 1] & 255) << 8 | GameCanvas.tileData[offset] & 255;
            int extra = (GameCanvas.tileData[offset + 5] & 255) << 8 | GameCanvas.tileData[offset + 4] & 255;
            hasCursor = slotIndex == GameState.slots[0];
            if (hasCursor) {
                dangerousFlag = false;
                hasFlagB = GameState.flagged[0];
                hasFlagC = GameState.flagArrayB;
                baseline = decodeTile(GameState.catchIndex, GameState.cursorCol);
                armValue = GameState.fielderSlot;
                rangeB = GameState.nearMissCount;
                // Clamped to 0..3: a chance of 490 gives (490 - 100) / 130 = 3.
                gloveValue = Math.min(3, Math.max(0, (computeHitChance(0, 2, true, true) - 100) / 130));
                handicap = Math.min(5, computeHitChance(0, 1, true, true) / 150);
                catchValue = Math.min(5, computeHitChance(0, 0, true, true) / 150);
                paletteValue = extra & 255;
                threshold = 30 + computeHitChance(0, 2, true, true) / 10 + Rng.randomInt(-4, 4);
                headerText = GameState.names[0];
            } else {
                // Bits 21-25 of the word and the high byte of extra are not read here. The
                // shift-then-mask on bit 30 stays in 0..3 even when the word is negative.
                dangerousFlag = (word >> 0 & 1) == 1;
                hasFlagB = (word >> 1 & 1) == 1;
                hasFlagC = (word >> 2 & 1) == 1;
                baseline = word >> 3 & 511;
                armValue = word >> 12 & 31;
                rangeB = word >> 17 & 15;
                gloveValue = word >> 26 & 3;
                handicap = word >> 28 & 3;
                catchValue = word >> 30 & 3;
                paletteValue = extra & 255;
                threshold = 40 + gloveValue * 13 + Rng.randomInt(-5, 5);
                headerText = GameCanvas.tileNames[slotIndex];
            }
        }
    }

    private void resetInningState() {
        // halfInning starts at 1, so the first nextHalfInning call switches to half 0 and moves
        // the inning to 1.
        GameState.inning = 0;
        GameState.halfInning = 1;

        for (int i = 0; i < 9; ++i) {
            int[] step = GameState.steps[i];
            GameState.steps[i][1] = 0;
            step[0] = 0;
        }

        int[] scores = GameState.scores;
        GameState.scores[1] = 0;
        scores[0] = 0;
        int[] heights = columnHeights;
        int count;
        if (GameState.runnerOn) {
            count = 3;
        } else {
            count = 3;
        }

        heights[0] = count;
        heights = columnHeights;
        if (GameState.rounds > 0) {
            count = 3;
        } else {
            count = 3;
        }

        heights[1] = count;

        int side = 1;
        do {
            // Side 1 is rerolled until it differs from side 0, so each column height must be at
            // least 2 or this never ends.
            GameState.attributes[side][0] = Rng.randomInt(columnHeights[0]);
        } while (GameState.attributes[side][0] == GameState.attributes[0][0]);

        do {
            GameState.attributes[side][1] = Rng.randomInt(columnHeights[1]);
        } while (GameState.attributes[side][1] == GameState.attributes[0][1]);

        if (GameState.gameMode == 2 && GameState.opponentMode == 0 && GameState.fieldMode == 0) {
            GameState.contacts[0] = 0;
            GameState.contacts[1] = Rng.randomInt(4);
        } else {
            GameState.contacts[0] = Rng.randomInt(4);
            GameState.contacts[1] = Rng.randomInt(4);
        }

        GameState.decoy = GameState.contacts[0];
        GameState.boxX = GameState.boxY = GameState.contacts[0];
        GameState.fieldX = -1;
        GameState.animFrame3 = -1;
        GameState.pathLengths[0] = 1 << GameState.contacts[0];
        GameState.pathLengths[1] = 1 << GameState.contacts[1];
        GameState.offsets[1] = 0;
        GameState.offsets[0] = 0;
        GameState.animSpeeds[1] = 0;
        GameState.animSpeeds[0] = 0;
        GameState.cycles[1] = 0;
        GameState.cycles[0] = 0;
        GameState.bonusFlags[1] = 0;
        GameState.bonusFlags[0] = 0;
        GameState.savedCycle[1] = -1;
        GameState.savedCycle[0] = -1;
        boolean[] flags = GameState.flags;
        flags[GameState.gameMode] = false;
        inningOver = false;
        batterOut = false;
        // Hour of the day, shifted by 16 hours
        long hour = System.currentTimeMillis() / 1000L % 86400L / 3600L;
        hour = (hour + 16L) % 24L;

        if (GameState.gameMode == 1) {
            if (GameState.phase == 0) {
                GameState.animFrame2 = GameState.pitchesA % 4;
                GameState.ownHalf = GameState.pitchesA % 2;
            } else {
                GameState.animFrame2 = GameState.pitchesB % 4;
                GameState.ownHalf = GameState.pitchesB % 2;
            }
        }

        // animFrame2 value 3 overrides the clock. Otherwise hours 6-16 give 0, 17-20 give 1, and
        // the rest give 2.
        if (GameState.animFrame2 == 3) {
            GameState.isPitchStart = 3;
        } else if (hour >= 6L && hour <= 16L) {
            GameState.isPitchStart = 0;
        } else if (hour > 16L && hour <= 20L) {
            GameState.isPitchStart = 1;
        } else {
            GameState.isPitchStart = 2;
        }

        GameState.hardMode = false;
        GameState.bonusPending = false;
        if (GameState.teams[1] == 8) {
            GameState.bonusPending = true;
        }

        // Mode 2 replaces both teams further down, so hardMode here and bonusPending above come
        // from the teams as they are before that replacement.
        GameState.hardMode = GameState.isHard(GameState.teams[0], GameState.teams[1]);
        if (GameState.gameMode == 1) {
            for (int i = 0; i < GameState.data.length; ++i) {
                GameState.data[i] = GameState.savedData[i];
            }
        } else if (GameState.gameMode == 2) {
            GameState.cellSize = 0;
            if (GameState.opponentMode == 0) {
                if (GameState.fieldMode == 0) {
                    batterSlot = 0;
                } else if (Rng.randomInt(100) < 60) {
                    batterSlot = 9;
                } else {
                    batterSlot = 8;
                }
            }

            GameState.teams[0] = GameState.opponents[GameState.opponentMode];
            // The added offset is 1..7 before the mod 8, so side 1 never gets side 0's team while
            // that team is below 8. Opponent 5 with 10 pitches gives (5 + 3 + 1) % 8 = 1.
            GameState.teams[1] = (GameState.opponents[GameState.opponentMode] + GameState.pitchCounts[GameState.opponentMode] % 7 + 1) % 8;
        }

        nearMissCount = 0;
        fielderSlot = 0;
        catcherSlot = 0;
        lossStreak = 0;

        for (int i = 0; i < fieldCounts.length; ++i) {
            fieldCounts[i] = 0;
        }

        lastBase = 0;
        basesHeld = -1;
        enemyAlert = false;
        GameState.fieldY = -1;
    }

    private void nextHalfInning() {
        if (inningOver) {
            // Cycles wrap over nine slots, keeping cycle + 1 within a 4-bit nibble.
            GameState.cycles[GameState.activeSide] = (GameState.cycles[GameState.activeSide] + 1) % 9;
        }

        GameState.buttonCodes = 0;
        GameState.primaryCount = 0;
        GameState.mode2 = 0;

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 9; ++j) {
                GameState.cursors[i][j] = 0;
            }
        }

        GameState.aimAngle = 0;
        // When batterOut is set, the half, the batting side and the line score are left unchanged.
        // Only the counts and cursors above are reset.
        if (!batterOut) {
            if (GameState.halfInning == 1) {
                GameState.halfInning = 0;
                ++GameState.inning;
            } else {
                GameState.halfInning = 1;
            }

            // The side whose ownHalf equals the new half bats as side 0. The other half makes side
            // 1 the active side.
            if (GameState.ownHalf == GameState.halfInning) {
                GameState.confirming = true;
                GameState.doublePlay = false;
                GameState.activeSide = 0;
                GameState.fieldingSide = 1;
            } else {
                GameState.confirming = false;
                GameState.doublePlay = true;
                GameState.activeSide = 1;
                GameState.fieldingSide = 0;
            }

            prepareTurn();
            advanceTurn();
            if (GameState.inning > 9) {
                // Extra innings: shift the line score left to keep nine columns
                if (GameState.halfInning == 0) {
                    for (int i = 0; i < 8; ++i) {
                        GameState.steps[i][0] = GameState.steps[i + 1][0];
                        GameState.steps[i][1] = GameState.steps[i + 1][1];
                    }
                }

                // The shift happens only at the start of an inning, so in the second half only the
                // active side's last column is cleared.
                GameState.steps[8][GameState.activeSide] = 0;
            }

            healthPoints = ballAngle;
            ballSpeed = anchor;
        }

    }

    private void prepareTurn() {
        int tile = chooseTileIndex();
        // Mode 2 and screen 60 load only attributes, keeping the current sprite.
        if (GameState.gameMode != 2 && screenState != 60) {
            loadBatterSprite(tile);
        }

        loadSlotAttributes(tile);
        inningOver = false;
    }

    private int chooseTileIndex() {
        int plainTile = this.getBatterTile(GameState.activeSide, GameState.cycles[GameState.activeSide], false, true);
        int mappedTile = this.getBatterTile(GameState.activeSide, GameState.cycles[GameState.activeSide], true, true);
        // The mapped tile is used only in mode 1, and never for the tile stored in slots[1]. Both
        // lookups run every time.
        return plainTile != GameState.slots[1] && GameState.gameMode == 1 ? mappedTile : plainTile;
    }

    private void loadBatterSprite(int pPlayer) {
        animFrame4 = 0;
        // The repaint calls only request a redraw while paused is set. Loading happens between
        // them and does not wait for a frame.
        paused = true;
        ((Canvas) canvas).repaint();
        int side;
        // Mode 2 picks the side from opponentMode instead of the batting side.
        if (GameState.gameMode == 2) {
            if (GameState.opponentMode == 0) {
                side = 1;
            } else {
                side = 0;
            }
        } else {
            side = GameState.activeSide;
        }

        ((Canvas) canvas).repaint();
        int team = GameState.teams[side];
        // centerX caches the last loaded value, so an unchanged value skips the reload. 14 picks
        // the small sheet team + 9 * (4 % 3) = team + 9.
        if (GameState.centerX != GameState.boxX2[pPlayer]) {
            if (GameState.boxX2[pPlayer] < 10) {
                ResourceLoader.selectSheet(team + 9 * (GameState.boxX2[pPlayer] % 3));
                batterSprite = ResourceLoader.loadSprite("batter_big.pzx");
            } else {
                ResourceLoader.selectSheet(team + 9 * ((GameState.boxX2[pPlayer] - 10) % 3));
                batterSprite = ResourceLoader.loadSprite("batter_small.pzx");
            }

            GameState.centerX = GameState.boxX2[pPlayer];
        }

        ((Canvas) canvas).repaint();
        paused = false;
    }
}
