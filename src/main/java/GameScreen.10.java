public final class GameScreen extends BaseCanvas {
    public int score;
    boolean paused;
    public int lastAction;
    public int centerX2;
    public int centerY2;
    public int itemCount;
    public StringBuffer textBuffer;
    public boolean ballInPlay;
    public int menuIndex;
    public int batterIndex;
    public int basesState;
    public int mode;
    public boolean actionEnabled;
    public int [][] path;
    public int flashTimer;
    public int hitPieceIndex;
    public int hintTicks;
    public int ballX;
    public int ballY;
    public int prevX;
    public int prevY;
    public int burstSize;
    public int burstHeight;
    public int bonusState;
    int ageA;
    int ageB;
    int blockedAt;
    public int maxStep;
    public boolean helpShown;
    public boolean failed;
    public boolean fleeing;
    public int budget;
    public int idleTime;
    public int lastCell;
    public int anchorX;
    public int anchorY;
    public int targetX2;
    public int targetY2;
    public int activePiece;
    public int chosenDir;
    public int fallbackDir;
    public int chosenSide;
    public int costA;
    public int costB;
    public int costDirect;
    public int chosenIndex;
    public int secondCell;
    public int homeSlot;
    public int extraCell;
    public int lastSide;
    public int chaserIndex;
    public int lastChaser;
    public int eatenPiece;
    public int flashCooldown;
    public int deathTimer;
    public int blinkTimer;
    public int dxStep;
    public int dyStep;
    public int homeX;
    public int homeY;
    public int[] altSlots;
    public boolean cancelled;
    public boolean resetNeeded;
    public boolean frightened;
    public boolean blockedFlag;
    public boolean freezeView;
    public boolean pitchSet;
    public int[][] cells;
    public int cellA;
    public int cellB;
    public int cellC;
    public int[] tableData;
    public final int[][] basePositions;

    // Step of at most 3 cells (6 in state 13) that moves (targetX, targetY) toward the piece's target cell.
    private int[] computeStep(int pid, int targetX, int targetY) {
        int dx = 0;
        int dy = 0;
        int sx = 0;
        int sy = 0;
        int maxMove = 0;
        int adx = 0;
        int ady = 0;
        int[] res = new int[2];
        int dx0 = Math.abs(cells[pid][2] - targetX);
        dy = Math.abs(cells[pid][3] - targetY);
        if (dx0 + dy != 0) {
            maxMove = ((cells[pid][7] == 13) ? 6 : 3);
            // The added offset cycles 0, 1, 0, 2 as ageB % 4 runs 0, 1, 2, 3, so the sprite frame
            // alternates while the piece moves.
            cells[pid][4] = segmentDirection(pid) + ageB % 2 * ((ageB % 4 + 1) / 2);
            if (cells[pid][2] - targetX > 0) {
                sx = 1;
            } else {
                sx = -1;
            }
            if (cells[pid][3] - targetY > 0) {
                sy = 1;
            } else {
                sy = -1;
            }
            // Closer than one full step: cover the whole remaining distance this tick.
            if (dx0 + dy < maxMove) {
                adx = dx0;
                ady = dy;
            } else {
                // The step is split in proportion to the distance, and the axis with the larger
                // hundredths remainder gets the cell lost to rounding. For example, dx0 = 5, dy =
                // 2, maxMove = 3 gives 214 and 85, then adx = 2 and ady = 0; remainders 14 < 85,
                // so ady becomes 1. On a tie the y axis gets it.
                int funcRet = 100 * maxMove * dx0 / (dx0 + dy);
                int idiv = 100 * maxMove * dy / (dx0 + dy);
                adx = maxMove * dx0 / (dx0 + dy);
                ady = maxMove * dy / (dx0 + dy);
                if (adx + ady < maxMove) {
                    if (funcRet - 100 * adx > idiv - 100 * ady) {
                        adx++;
                    } else {
                        ady++;
                    }
                }
            }
            // Clamping keeps the step from overshooting. This also makes the sign chosen for a
            // zero distance harmless.
            adx = Math.min(adx, dx0);
            ady = Math.min(ady, dy);
            dx = sx * adx;
            dy = sy * ady;
        }
        res[0] = dx;
        res[1] = dy;
        return res;
    }

    private boolean updatePieces(int side) {
        boolean result = false;
        if (side == 0) {
            return false;
        }
        int[] pos = null;
        int stepX = 0;
        int stepY = 0;
        boolean holdTarget = false;
        boolean throwToBase = false;
        boolean eaten = false;
        boolean update = false;
        boolean reset = false;
        // Pieces 8 down to 0 each move one step first, so every arrival test below sees the
        // position after this tick's move. Pieces in state 9 are never stepped, and neither is the
        // chaser while lastSide is 3 or less.
        for (int i = 8; i >= 0; i--) {
            stepX = Math.abs(cells[i][2] - cells[i][0]);
            stepY = Math.abs(cells[i][3] - cells[i][1]);
            if (cells[i][7] != 9 && (i != chaserIndex || lastSide > 3)) {
                pos = computeStep(i, cells[i][0], cells[i][1]);
                cells[i][0] += pos[0];
                cells[i][1] += pos[1];
            }
            switch (cells[i][7]) {
                case 4 :
                case 5 :
                    // This is the tile under the piece after its step. A piece reaching its target
                    // in state 4 takes that tile as its new state.
                    int next = nextTileIndex(cells[i][0], cells[i][1]);
                    if (cells[i][0] == cells[i][2] && cells[i][1] == cells[i][3]) {
                        if (cells[i][7] == 4) {
                            int idx = nextTileIndex(cells[i][0], cells[i][1]);
                            // Claiming a slot evicts its previous holder to state 15, except cellB
                            // or a piece in state 6.
                            if (altSlots[idx] != i) {
                                if (altSlots[idx] != -1 && altSlots[idx] != cellB && cells[altSlots[idx]][7] != 6) {
                                    cells[altSlots[idx]][7] = 15;
                                }
                                altSlots[idx] = i;
                            }
                            cells[i][7] = next;
                            cells[i][4] = 0;
                            break;
                        }
                        cells[i][7] = 12;
                        cells[i][4] = 0;
                    } else {
                        int jail = nextTileIndex(cells[i][2], cells[i][3]);
                        // jail == -1 is tested first so altSlots is never indexed with -1. cellC
                        // gives up only once the slot of its target tile is held, in state 4 or in
                        // the state equal to that tile, by a piece standing exactly on that base.
                        if (i != cellC || jail == -1 || altSlots[jail] == -1 || (cells[altSlots[jail]][7] != 4 && cells[altSlots[jail]][7] != jail) || cells[altSlots[jail]][0] != basePositions[jail][0] || cells[altSlots[jail]][1] != basePositions[jail][1]) {
                            break;
                        }
                        cells[i][7] = 15;
                        cellC = -1;
                    }
                    break;
                case 6 :
                    // The second piece stops where it is when it shares the chosen piece's target
                    // and is under 15 cells from it.
                    if (i == secondCell && cells[chosenIndex][2] == cells[secondCell][2] && cells[chosenIndex][3] == cells[secondCell][3] && Math.abs(cells[secondCell][0] - cells[secondCell][2]) + Math.abs(cells[secondCell][1] - cells[secondCell][3]) < 15) {
                        cells[i][2] = cells[i][0];
                        cells[i][3] = cells[i][1];
                        cells[i][7] = 12;
                    }
                    if (i == chosenIndex && cells[i][0] == cells[i][2] && cells[i][1] == cells[i][3]) {
                        cells[i][4] = 0;
                        if (cells[i][8] < 1000 && helpShown && !frightened) {
                            cells[i][4] = 14;
                        }
                    }
                    // cells[i][8] encodes the transition. Its thousands pick state 9 (above 2000),
                    // 8 (above 1000) or 7, and its remainder minus one is the side that fires it.
                    // For example, 1003 enters state 8 when side is 2.
                    if (!reset && !resetNeeded && side == cells[i][8] % 1000 - 1 && i == chosenIndex) {
                        if (cells[i][8] > 2000) {
                            cells[i][7] = 9;
                        } else {
                            if (cells[i][8] > 1000) {
                                cells[i][7] = 8;
                            } else {
                                cells[i][7] = 7;
                            }
                        }
                    }
                    // Runs after the transition above, so reaching blockedAt overrides it. A value
                    // of -1 disables the check.
                    if (blockedAt != -1 && ageA >= blockedAt) {
                        cells[i][7] = 15;
                    }
                    break;
                case 7 :
                    // State 7 acts on the side after the one that entered it, because this test
                    // does not subtract one.
                    if (side != cells[i][8] % 1000) {
                        break;
                    }
                    // When more than one outcome applies, eaten wins over a chase update, and that
                    // wins over a plain reset.
                    if (isFlagSet(pitchSet ? 100 : 0) && !blockedFlag) {
                        eaten = true;
                        eatenPiece = i;
                        break;
                    } else {
                        if (hasFlagSet(2) && !blockedFlag) {
                            update = true;
                            chaserIndex = i;
                            break;
                        }
                        cells[i][2] = cells[i][0];
                        cells[i][3] = cells[i][1];
                        cells[i][4] = 0;
                        reset = true;
                        chosenIndex = i;
                        break;
                    }
                case 8 :
                    deathTimer++;
                    // Acts only on the tick the increment brings deathTimer to 0. Only the eaten
                    // path rewinds it to -1 here.
                    if (deathTimer == 0) {
                        cells[i][4] = 13;
                        if (isFlagSet(pitchSet ? 100 : 0) && !blockedFlag) {
                            eaten = true;
                            eatenPiece = i;
                            deathTimer = -1;
                            break;
                        }
                        if (hasFlagSet(2) && !blockedFlag) {
                            update = true;
                            chaserIndex = i;
                            break;
                        }
                        reset = true;
                        holdTarget = true;
                        chosenIndex = i;
                        break;
                    }
                    if (frightened) {
                        cells[i][4] = 0;
                        break;
                    }
                    cells[i][4] = 0;
                    // Three ticks after the zero tick the piece is sent home, and keeps state 6
                    // only if it is the chosen or second piece.
                    if (deathTimer == 3) {
                        cells[i][2] = homeX;
                        cells[i][3] = homeY;
                        cells[i][7] = ((i == chosenIndex || i == secondCell) ? 6 : 15);
                    }
                    break;
                case 9 :
                    blinkTimer++;
                    // Keeping the target fixed for blink ticks below 3 stops the target
                    // reselection after the loop.
                    if (blinkTimer < 3) {
                        holdTarget = true;
                    }
                    if (blinkTimer == 0) {
                        // For example, a frame of 7 becomes 19 + 2 = 21.
                        cells[i][4] = 19 + (cells[i][4] - 1) / 3;
                        // The remaining offset is recorded and applied at once. The piece lands on
                        // its target, and the target follows it, so the next tick repeats the same
                        // jump.
                        dxStep = (cells[i][2] - cells[i][0]);
                        dyStep = (cells[i][3] - cells[i][1]);
                        cells[i][2] = (cells[i][0] += dxStep);
                        cells[i][3] = (cells[i][1] += dyStep);
                        if (isFlagSet(pitchSet ? 100 : 0) && !blockedFlag) {
                            blinkTimer = -1;
                            eaten = true;
                            eatenPiece = i;
                            break;
                        }
                        if (hasFlagSet(2) && !blockedFlag) {
                            update = true;
                            chaserIndex = i;
                            break;
                        }
                        reset = true;
                        chosenIndex = i;
                        break;
                    }
                    if (blinkTimer == 1) {
                        cells[i][2] = (cells[i][0] += dxStep);
                        cells[i][3] = (cells[i][1] += dyStep);
                        break;
                    }
                    if (blinkTimer == 3) {
                        if (lastSide == -1) {
                            cells[i][4] = 0;
                            chosenIndex = i;
                        } else {
                            cells[i][2] = homeX;
                            cells[i][3] = homeY;
                            cells[i][7] = ((i == chosenIndex || i == secondCell) ? 6 : 15);
                        }
                        blinkTimer = -1;
                    }
                    break;
                case 0 :
                case 1 :
                case 2 :
                case 3 :
                case 12 :
                    if (cells[i][0] == cells[i][2] && cells[i][1] == cells[i][3]) {
                        cells[i][4] = 0;
                        // Catching needs the piece at rest on (targetX2, targetY2) with the ball
                        // within Manhattan distance 3.
                        if (!frightened && cells[i][0] == targetX2 && cells[i][1] == targetY2 && Math.abs(cells[i][0] - ballX) + Math.abs(cells[i][1] - ballY) < 3) {
                            if (cells[i][7] != 12 && !blockedFlag && checkSlot(chosenDir, 2)) {
                                throwToBase = true;
                            } else {
                                cells[i][4] = 0;
                                reset = true;
                                chosenIndex = i;
                                if (cells[i][7] < 4) {
                                    // Only pieces in states 0 to 3 set the hint. They do so when
                                    // some runner has field 2 equal to the state and field 6 equal
                                    // to 0.
                                    for (int j = 0; j < MatchState.runnerCount; j++) {
                                        if (MatchState.runners[j][2] == cells[i][7] && MatchState.runners[j][6] == 0) {
                                            hitPieceIndex = i;
                                            hintTicks = 10;
                                            flashTimer = 63;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (cells[i][4] != 0 && cells[i][4] != 2 && cells[i][4] != 3) {
                        break;
                    }
                    int nextSlot = nextTileIndex(cells[i][0], cells[i][1]);
                    // Tile 0 maps to 4 so that nextSlot - 1 lines up with the runners' field 2.
                    // This needs basePositions to have index 4.
                    if (nextSlot == 0) {
                        nextSlot = 4;
                    }
                    for (int k = 0; k < MatchState.runnerCount; k++) {
                        // Runner coordinates are divided by 100 to get cells. If several runners
                        // match, the last one processed sets cellA, cellB and cellC.
                        if (i == chosenIndex && MatchState.runners[k][2] == nextSlot - 1 && MatchState.runners[k][3] < 0 && MatchState.runners[k][6] > MatchState.runners[k][5] / 2) {
                            // Tile 2 is covered by piece 3 or 5, whichever is not already in
                            // altSlots[2]. Every other tile is covered by piece 0.
                            int base = ((nextSlot != 2) ? 0 : ((altSlots[2] != 3) ? 3 : 5));
                            cells[i][7] = 13;
                            cells[i][2] = MatchState.runners[k][0] / 100;
                            cells[i][3] = MatchState.runners[k][1] / 100;
                            cells[base][7] = 4;
                            cells[base][2] = basePositions[nextSlot][0];
                            cells[base][3] = basePositions[nextSlot][1];
                            cellA = k;
                            cellB = i;
                            cellC = base;
                            holdTarget = true;
                        }
                    }
                    break;
                case 13 :
                    if (i == activePiece && Math.abs(cells[i][0] - ballX) + Math.abs(cells[i][1] - ballY) == 0) {
                        cells[i][4] = 0;
                        reset = true;
                        chosenIndex = i;
                    }
                    // Only the chosen piece, during a reset or while frightened, keeps tracking
                    // the runner. Every other state-13 piece stops in place.
                    if (i != chosenIndex || !reset && !frightened) {
                        cells[i][2] = cells[i][0];
                        cells[i][3] = cells[i][1];
                        break;
                    }
                    cells[i][2] = MatchState.runners[cellA][0] / 100;
                    cells[i][3] = MatchState.runners[cellA][1] / 100;
                    break;
                case 10 :
                    int dist;
                    // Results of 1000 or more are rejected. Otherwise the piece stops and switches
                    // to state 11 once its path is longer than the moves the active piece still
                    // needs.
                    if ((dist = pathLength(cells[i][0], cells[i][1], cells[activePiece][2], cells[activePiece][3], i)) < 1000 && (dist %= 1000) > movesBetween(cells[activePiece][0], cells[activePiece][1], cells[activePiece][2], cells[activePiece][3], 3, false)) {
                        cells[i][2] = cells[i][0];
                        cells[i][3] = cells[i][1];
                        cells[i][7] = 11;
                    }
                    break;
                case 11 :
                    lastCell++;
                    // Reset sets lastCell to -1, so only the first state-11 piece reached
                    // afterwards plans the route. Later ones see a positive count.
                    if (lastCell == 0) {
                        planRoute(cells[activePiece][2], cells[activePiece][3]);
                        ageA = 0;
                        idleTime = 1;
                        if (activePiece == extraCell) {
                            budget = costA % 1000;
                            maxStep = costA % 1000 - 1;
                        } else {
                            budget = costDirect % 1000;
                            maxStep = costDirect % 1000 - 1;
                        }
                        frightened = false;
                        freezeView = true;
                        cells[i][4] = 15;
                        break;
                    }
                    cells[i][4] = 16;
                    cells[i][7] = ((i == cellB) ? 13 : 15);
                    break;
                case 14 :
                    // Uses eatenPiece, not i, so the eaten piece's frame alternates 17 and 18 with
                    // ageB parity.
                    cells[eatenPiece][4] = 17 + ageB % 2;
                    break;
                case 15 :
                    if (i == extraCell) {
                        cells[i][2] = tableData[66 + 2 * homeSlot + 0];
                        cells[i][3] = tableData[66 + 2 * homeSlot + 1];
                    } else {
                        // The packed entry holds x in bits 23 to 31 and y in bits 14 to 22, 9 bits
                        // each. For example, (100 << 23) | (50 << 14) gives (100, 50). The mask
                        // also drops the sign bits an arithmetic shift brings in.
                        cells[i][2] = tableData[104 + i] >> 23 & 511;
                        cells[i][3] = tableData[104 + i] >> 14 & 511;
                    }
                    if (cells[i][0] == cells[i][2] && cells[i][1] == cells[i][3]) {
                        cells[i][4] = 0;
                    }
                    // Runs after the home target above and replaces it for pieces 1, 2 and 4,
                    // which go back to basePositions[i - 1].
                    if (i == 1 || i == 2 || i == 4) {
                        cells[i][7] = 4;
                        cells[i][2] = basePositions[i - 1][0];
                        cells[i][3] = basePositions[i - 1][1];
                    } else if (i == 3 || i == 5) {
                        if (i == altSlots[2]) {
                            cells[i][7] = 4;
                            cells[i][2] = basePositions[2][0];
                            cells[i][3] = basePositions[2][1];
                        }
                    } else if (i == 0) {
                        // Piece 0 takes the first free slot among 0, 1 and 3, skipping 2. It
                        // becomes state 12 if none is free.
                        int j0 = 0;
                        while (j0 < 4) {
                            if (j0 != 2 && altSlots[j0] == -1) {
                                cells[i][7] = 4;
                                cells[i][2] = basePositions[j0][0];
                                cells[i][3] = basePositions[j0][1];
                                altSlots[j0] = i;
                                break;
                            }
                            j0++;
                        }
                        if (cells[i][7] == 15) {
                            cells[i][7] = 12;
                        }
                    }
                    break;
                default :
                    break;
            }
        }
        if (reset) {
            result = true;
            resetNeeded = true;
            cancelled = true;
            frightened = true;
            // -1 lets the next state-11 piece plan the route on its increment to 0.
            lastCell = -1;
            if (secondCell != -1 && cells[secondCell][7] >= 6 && cells[secondCell][7] <= 9) {
                cells[secondCell][2] = cells[secondCell][0];
                cells[secondCell][3] = cells[secondCell][1];
                cells[secondCell][7] = 15;
            }
        }
        int tmpIndex = activePiece;
        // A preset chosenSide is used once and cleared. Otherwise manual input or fallbackDir
        // applies, and neither does in mode 2 or after a failure.
        if (frightened && !holdTarget) {
            if (chosenSide != -1) {
                tmpIndex = chosenSide;
                chosenSide = -1;
            } else if (!MatchState.autoMode) {
                if (mode != 2 && !failed) {
                    tmpIndex = chooseTarget(MatchState.targetInput);
                }
            } else if (mode != 2 && !failed) {
                tmpIndex = fallbackDir;
            }
            if ((tmpIndex == -1 || tmpIndex == activePiece) && (cells[chosenIndex][7] == 9 || cells[chosenIndex][7] == 8)) {
                cells[chosenIndex][7] = 12;
            }
            if (tmpIndex != chosenIndex && activePiece != tmpIndex && tmpIndex != -1 && cells[chosenIndex][7] != 4) {
                int tx = cells[tmpIndex][2];
                int ty = cells[tmpIndex][3];
                chosenDir = nextTileIndex(tx, ty);
                // chosenDir is checked first, so altSlots is never indexed with -1. The chosen
                // piece takes over the slot when it needs no more moves than the current holder
                // needs to reach its base.
                if (chosenDir != -1 && movesBetween(cells[chosenIndex][0], cells[chosenIndex][1], tx, ty, 3, false) <= movesBetween(cells[altSlots[chosenDir]][0], cells[altSlots[chosenDir]][1], basePositions[chosenDir][0], basePositions[chosenDir][1], 3, false)) {
                    cells[altSlots[chosenDir]][7] = 15;
                    if (altSlots[chosenDir] == fallbackDir) {
                        fallbackDir = -1;
                    }
                    altSlots[chosenDir] = chosenIndex;
                    cells[chosenIndex][7] = 4;
                    cells[chosenIndex][2] = basePositions[chosenDir][0];
                    cells[chosenIndex][3] = basePositions[chosenDir][1];
                    activePiece = chosenIndex;
                } else {
                    costA = (costB = 0);
                    costDirect = pathLength(cells[chosenIndex][0], cells[chosenIndex][1], tx, ty, chosenIndex);
                    if (extraCell != -1 && chosenIndex != extraCell) {
                        costA = pathLength(cells[chosenIndex][0], cells[chosenIndex][1], tableData[66 + 2 * homeSlot + 0], tableData[66 + 2 * homeSlot + 1], chosenIndex);
                        costB = pathLength(tableData[66 + 2 * homeSlot + 0], tableData[66 + 2 * homeSlot + 1], tx, ty, extraCell);
                    }
                    // pathLength results carry the move count in their last three digits. The
                    // relay through extraCell wins only when strictly shorter; for example, 4 + 3
                    // < 9.
                    if (extraCell != -1 && chosenIndex != extraCell && costA % 1000 + costB % 1000 < costDirect % 1000) {
                        activePiece = extraCell;
                        // State 10 walks toward the target. State 11 waits in place when the path
                        // is flagged (above 1000) or shorter than the active piece's own move
                        // count.
                        if (costA > 1000 || costA % 1000 < movesBetween(cells[activePiece][0], cells[activePiece][1], cells[activePiece][2], cells[activePiece][3], 3, false)) {
                            cells[chosenIndex][7] = 10;
                            cells[chosenIndex][2] = tableData[66 + 2 * homeSlot + 0];
                            cells[chosenIndex][3] = tableData[66 + 2 * homeSlot + 1];
                        } else {
                            cells[chosenIndex][7] = 11;
                        }
                        budget = costA % 1000;
                        cells[chosenIndex][2] = cells[chosenIndex][0];
                        cells[chosenIndex][3] = cells[chosenIndex][1];
                    } else {
                        activePiece = tmpIndex;
                        if (costDirect > 1000 || costDirect % 1000 < movesBetween(cells[activePiece][0], cells[activePiece][1], cells[activePiece][2], cells[activePiece][3], 3, false)) {
                            cells[chosenIndex][7] = 10;
                            cells[chosenIndex][2] = tx;
                            cells[chosenIndex][3] = ty;
                        } else {
                            cells[chosenIndex][7] = 11;
                            cells[chosenIndex][2] = cells[chosenIndex][0];
                            cells[chosenIndex][3] = cells[chosenIndex][1];
                        }
                        budget = costDirect % 1000;
                    }
                }
            }
        }
        if (eaten) {
            blockedFlag = true;
            freezeView = true;
            cells[eatenPiece][7] = 14;
            cells[eatenPiece][4] = 17 + ageB % 2;
            // The second piece takes over as the chosen one.
            chosenIndex = secondCell; secondCell = -1;
            queueUpdate(35, false);
        }
        if (update) {
            flashCooldown = 5;
            lastChaser = chosenIndex;
            fleeing = isSafeCell(cells[chosenIndex][0], cells[chosenIndex][1]);
            blockedFlag = true;
            freezeView = true;
            // The new path gets a random angle offset of up to 45 each way, and its two size
            // values are divided by 2 or 3.
            startPath(ballX, ballY, 11, burstSize + MathUtil.randomRange(-45, 45), bonusState / MathUtil.randomRange(2, 3), burstHeight / MathUtil.randomRange(2, 3));
            simulateBounces();
            int bestA = Integer.MAX_VALUE;
            int bestB = Integer.MAX_VALUE;
            int bestIdxA = -1;
            int bestIdxB = -1;
            // Pick the two pieces that can reach the ball's path soonest.
            for (int pid = 0; pid < 9; ++pid) {
                // Candidates are pieces in states 5 to 9 or 15. Both best values keep their full
                // encoding but are compared on the last three digits.
                if ((cells[pid][7] < 5 || cells[pid][7] > 9) && cells[pid][7] != 15) continue;
                int val;
                // The chosen piece is evaluated with argument 3 instead of 0.
                if ((val = nextNodeIndex(pid, (pid == chosenIndex) ? 3 : 0)) % 1000 < bestA % 1000) {
                    bestB = bestA;
                    bestIdxB = bestIdxA;
                    bestA = val;
                    bestIdxA = pid;
                    continue;
                }
                if (val % 1000 >= bestB % 1000) continue;
                bestB = val;
                bestIdxB = pid;
            }
            // Release the old chosen piece before chosenIndex is reassigned in the next condition.
            if (chosenIndex != bestIdxA) {
                cells[chosenIndex][7] = 15;
            }
            if (cells[(chosenIndex = bestIdxA)][7] != 9 && cells[bestIdxA][7] != 8) {
                cells[bestIdxA][7] = 6;
            }
            cells[bestIdxA][8] = bestA;
            // Path indices are clamped to maxStep so a late interception point still lands on the
            // path.
            cells[bestIdxA][2] = (homeX = path[Math.min(maxStep, bestA % 1000)][0]);
            cells[bestIdxA][3] = (homeY = path[Math.min(maxStep, bestA % 1000)][1]);
            if (secondCell != -1 && secondCell != chosenIndex) {
                cells[secondCell][7] = 15;
            }
            // A runner-up already in state 5 is not made second; the previous second piece is
            // released instead.
            if (cells[bestIdxB][7] != 5) {
                secondCell = bestIdxB;
                if (cells[bestIdxB][7] != 9) {
                    cells[bestIdxB][7] = 6;
                }
                cells[bestIdxB][8] = bestB;
                cells[bestIdxB][2] = path[Math.min(maxStep, bestB % 1000)][0];
                cells[bestIdxB][3] = path[Math.min(maxStep, bestB % 1000)][1];
            } else {
                if (secondCell != chosenIndex) {
                    cells[secondCell][7] = 15;
                }
                secondCell = -1;
            }
            lastSide = 0;
            queueUpdate(35, false);
        }
        if (throwToBase) {
            flashCooldown = 5;
            lastChaser = activePiece;
            blockedFlag = true;
            freezeView = true;
            resetNeeded = false;
            int m = costBetween(anchorX, targetY2, targetX2, anchorY);
            int r = MathUtil.sqrt((ballX - prevX) * (ballX - prevX) + (ballY - prevY) * (ballY - prevY));
            // The step size is random in [r/2, 2r/3] and at least 1. For example, r = 30 gives 15
            // to 20, with a height of half that.
            int maxStepTmp = Math.max(1, MathUtil.randomRange(r / 2, 2 * r / 3));
            startPath(ballX, ballY, 5, 30 * m + MathUtil.randomRange(0, 29), maxStepTmp, Math.max(1, maxStepTmp / 2));
            simulateBounces();
            if (chosenDir == 2) {
                // At tile 2, pieces 3 and 5 compete. The one with the larger nextNodeIndex result
                // stays on base and the other chases.
                if (nextNodeIndex(3, (altSlots[chosenDir] == 3) ? 3 : 0) > nextNodeIndex(5, (altSlots[chosenDir] == 5) ? 3 : 0)) {
                    chosenIndex = 5;
                    altSlots[chosenDir] = 3;
                } else {
                    chosenIndex = 3;
                    altSlots[chosenDir] = 5;
                }
            } else {
                // Elsewhere the slot holder chases and piece 0 takes over the base.
                chosenIndex = altSlots[chosenDir];
                altSlots[chosenDir] = 0;
            }
            cells[altSlots[chosenDir]][7] = 4;
            cells[altSlots[chosenDir]][2] = basePositions[chosenDir][0];
            cells[altSlots[chosenDir]][3] = basePositions[chosenDir][1];
            int val = nextNodeIndex(chosenIndex, 3);
            cells[chosenIndex][7] = 6;
            cells[chosenIndex][8] = val;
            cells[chosenIndex][2] = path[Math.min(maxStep, val % 1000)][0];
            cells[chosenIndex][3] = path[Math.min(maxStep, val % 1000)][1];
            chaserIndex = chosenIndex;
            lastSide = 0;
            secondCell = -1;
            queueUpdate(35, false);
        }
        return result;
    }

}
