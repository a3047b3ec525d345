public final class GameScreen2 extends BaseScreen {
    public int ballCount;

    final String[] numberLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    final String[] pitchStyles = {"OVERHAND", "SIDEARM"};

    public int screenState = 200;

    public int selectedIndex = -1;

    Screen canvas;

    public Menu overlay;

    public int strikes;

    public int bufferedCount;

    public int batterIndex2;

    public int delay;

    public int[] ballCounts;

    public int ballIndex;

    public int[] counts;

    /** Player id for each listed entry. */
    int[] entryRanks;

    /** Message id for each listed entry. */
    int[] fielderStats;

    public StringBuffer textBuffer;

    public int battingAverage;

    public int homeRuns;

    public int runsBattedIn;

    public int earnedRunAverage;

    /** Wins value. */
    public int eraTens;

    /** Losses value. */
    public int control;

    /** Saves value. */
    public int eraDecimal;

    /** Title background. */
    public Sprite backgroundImage;

    /** Pitcher sprite drawn over the panel animations. */
    public Sprite pitcherImage;

    final int bufferSize;

    /** Current frame of the panel animation. */
    public int animationFrame;

    /** Tick counter; the frame advances each time it wraps to zero. */
    public int tickCounter;

    /** Horizontal drift used by the sliding animations. */
    public int swayOffset;

    /**
     * Builds "ERA x.xx, W n, L n, S n" in the shared textBuffer, so the returned string must be
     * taken before this or formatAvrLine runs again. The stats come from the store for the player
     * matching teamMoney[0], from live ratings during a game for ids below 166, and from
     * loadPitchAttributes otherwise.
     */
    private String formatEraLine(int playerId, boolean live, int slot) {
      int divisor = 10;
      this.textBuffer.setLength(0);
      int era;
      int wins;
      int losses;
      int saves;
      if(playerId == GameStore.teamMoney[0]) {
        era = computeInningsRatio(GameStore.pitcherInnings, GameStore.pitcherEra);
        wins = GameStore.pitcherWins;
        losses = GameStore.pitcherLosses;
        saves = GameStore.pitcherSaves;
      } else if(live && GameStore.lastPitchResult == 1 && playerId < 166) {
        int rosterSlot = slot;
        era = this.computeRating(0, rosterSlot, 5);
        wins = this.computeRating(0, rosterSlot, 0);
        losses = this.computeRating(0, rosterSlot, 1);
        saves = this.computeRating(0, rosterSlot, 2);
      } else {
        this.loadPitchAttributes(playerId);
        era = this.earnedRunAverage;
        wins = this.eraTens;
        losses = this.control;
        saves = this.eraDecimal;
      }

      // Number of decimal digits shown after the point.
      int decimals;
      if(era >= 10000) {
        decimals = 0;
      } else if(era >= 1000) {
        decimals = 1;
      } else {
        decimals = 2;
      }

      this.textBuffer.append("ERA ");
      this.textBuffer.append(era / 100);
      if(decimals > 0) {
        this.textBuffer.append(".");

        // The divisor starts at 10, so the first digit is era / 10 % 10 and the second is era %
        // 10. For example, 345 gives "3.45", 1234 gives "12.3" and 12345 gives "123".
        for(int digit = 0; digit < decimals; ++digit) {
          this.textBuffer.append(era / divisor % 10);
          divisor /= 10;
        }
      }

      this.textBuffer.append(", W ");
      this.textBuffer.append(wins);
      this.textBuffer.append(", L ");
      this.textBuffer.append(losses);
      this.textBuffer.append(", S ");
      this.textBuffer.append(saves);
      return this.textBuffer.toString();
    }

    /**
     * Builds "AVR 0.x, HR n, RBI n" in the shared textBuffer. It uses the same three sources as
     * formatEraLine. The own batter is the one matching teamMoney[1], and the live path is used
     * only for ids outside 104..109.
     */
    private String formatAvrLine(int playerId, boolean live, int slot) {
      this.textBuffer.setLength(0);
      int average;
      if(playerId == GameStore.teamMoney[1]) {
        average = computeRatio(GameStore.homeStrikes, GameStore.homePitches);
        // An average of 1000 or more is shown as the fixed text "1.00" instead of a "0." prefix.
        if(average < 1000) {
          this.textBuffer.append("AVR 0.").append(computeRatio(GameStore.homeStrikes, GameStore.homePitches)).append(", HR ").append(GameStore.awayPitches).append(", RBI ").append(GameStore.homeFatigue);
        } else {
          this.textBuffer.append("AVR 1.00, HR ").append(GameStore.awayPitches).append(", RBI ").append(GameStore.homeFatigue);
        }
      } else if(live && GameStore.lastPitchResult == 1 && (playerId < 104 || playerId >= 110)) {
        int rosterSlot = slot;
        average = this.computeRating(1, rosterSlot, 10);
        if(average < 1000) {
          this.textBuffer.append("AVR 0.").append(average).append(", HR ").append(this.computeRating(1, rosterSlot, 9)).append(", RBI ").append(this.computeRating(1, rosterSlot, 8));
        } else {
          this.textBuffer.append("AVR 1.00, HR ").append(this.computeRating(1, rosterSlot, 9)).append(", RBI ").append(this.computeRating(1, rosterSlot, 8));
        }
      } else {
        this.loadPitchAttributes(playerId);
        this.textBuffer.append("AVR 0.").append(this.battingAverage).append(", HR ").append(this.homeRuns).append(", RBI ").append(this.runsBattedIn);
      }

      return this.textBuffer.toString();
    }

    /**
     * Fills entryRanks, fielderStats and GameStore.messageLines from index 0 upward and returns
     * how many entries were written. With leaders and both extra flags set, that is up to 2 + 13 +
     * 7 = 22 entries, so the arrays must be at least that long.
     */
    private int buildMenuItems(int[] leaders, int team, boolean extraPitchers, boolean extraBatters, boolean includeOwn) {
      int count = 0;
      int extra = 0;
      // Leader rows always go first. The batting leader is id 104 + leaders[1] and the pitching
      // leader is id 166 + leaders[0]; both are formatted without live stats.
      if(leaders != null) {
        this.entryRanks[0] = 104 + leaders[1];
        GameStore.messageLines[0] = this.formatAvrLine(this.entryRanks[0], false, -1);
        this.fielderStats[0] = 226;
        ++count;
        this.entryRanks[1] = 166 + leaders[0];
        GameStore.messageLines[1] = this.formatEraLine(this.entryRanks[1], false, -1);
        this.fielderStats[1] = 227;
        ++count;
      }

      int batterCount = 9;
      if(extraBatters) {
        batterCount += 4;
      }

      // Batter ids come from live field slots during a game, from cellCodes[48..60] for team 8,
      // and from 13 * team + slot otherwise.
      for(int slot = 0; slot < batterCount; ++slot) {
        int playerId;
        if(GameStore.lastPitchResult == 1) {
          int side;
          if(GameStore.batterIndex == team) {
            side = 0;
          } else {
            side = 1;
          }

          playerId = getFieldIndex(side, slot, true, false);
        } else if(team == 8) {
          playerId = (int) GameTables.cellCodes[48 + slot + 0];
        } else {
          playerId = 0 + 13 * team + slot;
        }

        // The id is written before the filter, but count only advances when the entry is kept. A
        // skipped own player is therefore overwritten by the next entry.
        this.entryRanks[count] = playerId;
        // The own batter (teamMoney[1]) is left out unless includeOwn is set.
        if(includeOwn || playerId != GameStore.teamMoney[1]) {
          if(GameStore.lastPitchResult == 1) {
            GameStore.messageLines[count] = this.formatAvrLine(this.entryRanks[count], GameStore.batterIndex == team, slot);
          } else {
            GameStore.messageLines[count] = this.formatAvrLine(this.entryRanks[count], GameStore.pitchStyle[0] == team, -1);
          }

          this.fielderStats[count] = 228 + slot;
          ++count;
        }
      }

      int pitcherCount = 1;
      if(extraPitchers) {
        pitcherCount += 6;
      }

      // Pitcher ids come from live slots, from cellCodes[61..] for team 8, and from 110 + 7 * team
      // + slot otherwise.
      for(int slot = 0; slot < pitcherCount; ++slot) {
        int playerId;
        if(GameStore.lastPitchResult == 1) {
          int side;
          if(GameStore.batterIndex == team) {
            side = 0;
          } else {
            side = 1;
          }

          playerId = getSlotIndex(side, slot, true);
        } else if(team == 8) {
          playerId = (int) GameTables.cellCodes[48 + slot + 13];
        } else {
          playerId = 110 + 7 * team + slot;
        }

        this.entryRanks[count] = playerId;
        // The own pitcher (teamMoney[0]) is left out unless includeOwn is set.
        if(includeOwn || playerId != GameStore.teamMoney[0]) {
          if(GameStore.lastPitchResult == 1) {
            GameStore.messageLines[count] = this.formatEraLine(this.entryRanks[count], GameStore.batterIndex == team, slot);
          } else {
            GameStore.messageLines[count] = this.formatEraLine(this.entryRanks[count], GameStore.pitchStyle[0] == team, -1);
          }

          this.fielderStats[count] = 241 + slot;
          ++count;
        }
      }

      // Name labels are stored 35 lines after each stat line, so messageLines must hold 35 + count
      // entries.
      for(int index = 0; index < count; ++index) {
        int playerId = this.entryRanks[index];
        if(playerId != GameStore.teamMoney[1] && playerId != GameStore.teamMoney[0]) {
          GameStore.messageLines[35 + index] = Screen.statLabels[playerId];
        } else {
          int side;
          // Own-team ids below 110 are batters and use teamNames[1]; the rest are pitchers and use
          // teamNames[0].
          if(playerId < 110) {
            side = 1;
          } else {
            side = 0;
          }

          GameStore.messageLines[35 + index] = GameStore.teamNames[side];
        }
      }

      return count;
    }

    private void beginLoad(int stage) {
       this.loadPhase(stage);
    }

    /**
     * Both cases restart loadStep at 0, and drawBackdrop then publishes that zero progress. Any
     * other stage only turns loading on.
     */
    private void loadPhase(int i) {
      BaseScreen.loading = true;
      BaseScreen.loadStep = 0;

      switch(i) {
      case 0:
        BaseScreen.loadLabel = "LOADING";
        BaseScreen.loadNext = -2;
        this.canvas.beginLoading();
        break;
      case 1:
        BaseScreen.loadLabel = "CONNECTING";
        Screen.showMenu(this.overlay);
        break;
      default:
        break;
      }

      drawBackdrop(BaseScreen.loadStep);
    }

    private void clearLoading() {
       BaseScreen.loading = false;
    }

    /**
     * Progress is only recorded while loading is active. loadPercent scales 0..100 onto 0..114, so
     * a progress of 50 gives 57.
     */
    public static void drawBackdrop(int progress) {
      if(BaseScreen.loading) {
         BaseScreen.loadStep = progress;
         BaseScreen.loadPercent = 114 * BaseScreen.loadStep / 100;
      }

    }

  final void loadTitleResources() {
    try {
       this.loadTitleData();
      // A nonzero lastDefenseMove resumes the saved screen state and selection instead of loading
      // the title background.
      if(GameStore.lastDefenseMove != 0) {
         this.screenState = GameStore.lastHitResult;
         this.selectedIndex = GameStore.lastDefenseMove;
      } else {
         this.backgroundImage = SpriteLoader.loadSprite("title.pzx");
         this.selectedIndex = 202;
      }
    } catch (RuntimeException e) {
      Screen.showError((new StringBuffer()).append("Menu:loadRes").append(e.toString()).toString());
    }

   }

  /**
   * Effects are stopped and images loaded before progress reaches 100 and loading is cleared. Any
   * runtime failure is reported through showError rather than thrown.
   */
  public final void loadMenu() {
    try {
       this.resetEffects();
       this.loadMenuImages();
       drawBackdrop(100);
       System.gc();
       this.clearLoading();
    } catch (RuntimeException e) {
      Screen.showError((new StringBuffer()).append("Menu:load ").append(e.toString()).toString());
    }

   }

   final void advanceMenu() {
       this.releaseMenuImages();
   }

   private void resetAnimation() {
       swayOffset = 0;
      tickCounter = 0;
      animationFrame = 0;
   }

   /**
    * Draws one animation step of a panel, clipped to panelBounds offset by x and y. Each mode sets
    * its own frame wrap and speed, and the clip is reset to the full screen at the end.
    */
   private void drawPitchFrame(Sprite sprite, Sprite extraSprite, int x, int y, int mode) {
      // This sequence lets the four frames of modes 2 and 5 go out and come back.
      byte[] frameOrder = new byte[]{0, 1, 0, 2};
      int originX = Screen.originX;
      int originY = Screen.originY;
      UiRenderer.pushClipRect(originX + GameTables.panelBounds[0] + x, originY + GameTables.panelBounds[1] + y, GameTables.panelBounds[2], GameTables.panelBounds[3]);
      switch(mode) {
      case 0:
         // Taking tickCounter modulo n sets its speed. Modulo 1 resets it to 0 on every call, so
         // the frame advances every call; modulo 2 advances it every second call, and modulo 5
         // every fifth.
         this.tickCounter %= 1;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         // Each mode wraps animationFrame before using it, because the frame is shared and may
         // still hold a larger value from another mode.
         if(this.animationFrame > 7) {
            this.animationFrame = 0;
         }

         SpriteLoader.drawSprite(sprite, x, y, 135 + this.animationFrame);
         if(this.animationFrame < 3) {
            addStatScaled(originX + x + 114, originY + y + 155, 3, 0);
         } else if(this.animationFrame < 5) {
            addStatScaled(originX + x + 114, originY + y + 155, 4, 0);
         } else {
            addStatScaled(originX + x + 114, originY + y + 155, 5, 0);
         }
         break;
      case 1:
         this.tickCounter %= 1;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         if(this.animationFrame > 4) {
            this.animationFrame = 0;
         }

         SpriteLoader.drawSprite(sprite, x, y, 143 + this.animationFrame);
         if(this.animationFrame < 1) {
            addStatScaled(originX + x + 114, originY + y + 155, 3, 0);
         } else {
            addStatScaled(originX + x + 114, originY + y + 155, 4, 0);
         }
         break;
      case 2:
      case 5:
         this.tickCounter %= 1;
         if(this.animationFrame > 3) {
            this.animationFrame = 0;
         }

         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148 + this.animationFrame, 311);
         SpriteLoader.drawSprite(extraSprite, x + 156, y + 102, frameOrder[this.animationFrame] + 1);
         break;
      case 3:
      case 4:
         this.tickCounter %= 1;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         if(this.animationFrame > 21) {
            this.animationFrame = 0;
         }

         // Frames 7 and 14 show pitcher frame 0 instead of frame 0 from frameOrder-less indexing,
         // so each 7-frame pitch starts from the rest pose.
         if(this.animationFrame > 0 && this.animationFrame % 7 == 0) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 0);
         } else {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, this.animationFrame % 7);
         }

         // Only mode 3 shows the speed text, and each label appears only in the middle of its
         // 7-frame pitch.
         if(mode == 3) {
            if(this.animationFrame < 21 && this.animationFrame > 15) {
               GameText.drawTextAt("90mph", originX + x + GameTables.panelBounds[0] + 23, originY + y + GameTables.panelBounds[1] + 2, 1);
            } else if(this.animationFrame < 14 && this.animationFrame > 8) {
               GameText.drawTextAt("100mph", originX + x + GameTables.panelBounds[0] + 23, originY + y + GameTables.panelBounds[1] + 2, 1);
            } else if(this.animationFrame < 7 && this.animationFrame > 1) {
               GameText.drawTextAt("110mph", originX + x + GameTables.panelBounds[0] + 23, originY + y + GameTables.panelBounds[1] + 2, 1);
            }
         }
         break;
      case 6:
         this.tickCounter %= 2;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         if(this.animationFrame > 3) {
            this.animationFrame = 0;
         }

         SpriteLoader.drawSpriteFrame(sprite, x, y, 148 + this.animationFrame, 311);
         if(this.animationFrame % 2 == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 153);
            SpriteLoader.drawSprite(sprite, x, y, 154);
         } else {
            SpriteLoader.drawSprite(sprite, x, y - 1, 153);
            SpriteLoader.drawSprite(sprite, x, y + 1, 154);
         }
         break;
      case 7:
         this.tickCounter %= 2;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         if(this.animationFrame > 3) {
            this.animationFrame = 0;
         }

         SpriteLoader.drawSpriteFrame(sprite, x, y, 148 + this.animationFrame, 311);
         if(this.animationFrame % 2 == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 155);
            SpriteLoader.drawSprite(sprite, x, y, 156);
         } else {
            SpriteLoader.drawSprite(sprite, x, y - 1, 155);
            SpriteLoader.drawSprite(sprite, x, y + 1, 156);
         }
         break;
      case 8:
      case 12:
         this.tickCounter %= 1;
         if(mode == 8) {
            SpriteLoader.drawSpriteFrame(sprite, x, y, 157, 323);
         } else if(mode == 12) {
            SpriteLoader.drawSpriteFrame(sprite, x, y, 172, 326);
         }

         if(this.animationFrame > 8) {
            this.animationFrame = 0;
         }

         if(this.animationFrame == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
         } else if(this.animationFrame == 1) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
            SpriteLoader.drawSprite(sprite, x, y, 160);
         } else if(this.animationFrame == 2) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
         } else if(this.animationFrame == 3) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
            SpriteLoader.drawSprite(sprite, x, y, 160);
         } else if(this.animationFrame == 4) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
         } else if(this.animationFrame == 5) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 158);
            SpriteLoader.drawSprite(sprite, x, y, 159);
         } else if(this.animationFrame == 6) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
            SpriteLoader.drawSprite(sprite, x, y, 159);
         } else if(this.animationFrame == 7) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 158);
            SpriteLoader.drawSprite(sprite, x, y, 159);
         } else if(this.animationFrame == 8) {
            SpriteLoader.drawSprite(sprite, x, y, 158);
            SpriteLoader.drawSprite(sprite, x, y, 159);
         }
         break;
      case 9:
         this.tickCounter %= 1;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 161, 324);
         if(this.animationFrame > 6) {
            this.animationFrame = 0;
         }

         if(this.animationFrame == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 162);
         } else if(this.animationFrame == 1) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 162);
         } else if(this.animationFrame == 2) {
            SpriteLoader.drawSprite(sprite, x, y, 162);
         } else if(this.animationFrame == 3) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 162);
         } else if(this.animationFrame == 4) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 162);
            SpriteLoader.drawSprite(sprite, x, y, 163);
         } else if(this.animationFrame == 5) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 162);
            SpriteLoader.drawSprite(sprite, x, y, 164);
         } else if(this.animationFrame == 6) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 162);
            SpriteLoader.drawSprite(sprite, x, y, 165);
         }
         break;
      case 10:
      case 14:
         if(mode == 10) {
            this.tickCounter %= 1;
         } else {
            this.tickCounter %= 2;
         }

         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSprite(sprite, x, y, 166);
         if(this.animationFrame > 5) {
            this.animationFrame = 0;
         }

         if(this.animationFrame == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y, 168);
            }
         } else if(this.animationFrame == 1) {
            SpriteLoader.drawSprite(sprite, x, y - 1, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y - 1, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y - 1, 168);
            }
         } else if(this.animationFrame == 2) {
            SpriteLoader.drawSprite(sprite, x, y - 2, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y - 2, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y - 2, 168);
            }
         } else if(this.animationFrame == 3) {
            SpriteLoader.drawSprite(sprite, x, y - 3, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y - 2, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y - 2, 168);
            }
         } else if(this.animationFrame == 4) {
            SpriteLoader.drawSprite(sprite, x, y - 4, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y - 2, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y - 2, 168);
            }
         } else if(this.animationFrame == 5) {
            SpriteLoader.drawSprite(sprite, x, y - 2, 167);
            if(mode == 14) {
               SpriteLoader.drawSprite(sprite, x, y - 2, 178);
            } else {
               SpriteLoader.drawSprite(sprite, x, y - 2, 168);
            }
         }
         break;
      case 11:
         this.tickCounter %= 2;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 169, 325);
         if(this.animationFrame > 2) {
            this.animationFrame = 0;
         }

         if(this.animationFrame == 0) {
            SpriteLoader.drawSprite(sprite, x, y, 170);
            SpriteLoader.drawSprite(sprite, x, y, 171);
         } else if(this.animationFrame == 1) {
            SpriteLoader.drawSprite(sprite, x, y - 2, 170);
            SpriteLoader.drawSprite(sprite, x, y - 2, 171);
         } else if(this.animationFrame == 2) {
            SpriteLoader.drawSprite(sprite, x, y - 2, 170);
            SpriteLoader.drawSprite(sprite, x, y - 1, 171);
         }
         break;
      case 13:
         this.tickCounter %= 2;
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         if(this.animationFrame > 7) {
            this.animationFrame = 0;
         }

         if(this.animationFrame == 0) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 2);
            addStatScaled(originX + x + 210, originY + y + 155, 11, 0);
         } else if(this.animationFrame == 1) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 4);
            addStatScaled(originX + x + 210, originY + y + 155, 11, 0);
         } else if(this.animationFrame == 2) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            addStatScaled(originX + x + 210, originY + y + 155, 11, 0);
         } else if(this.animationFrame == 3) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            addStatScaled(originX + x + 210, originY + y + 155, 12, 0);
            SpriteLoader.drawSprite(sprite, x, y, 173);
         } else if(this.animationFrame == 4) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            addStatScaled(originX + x + 210, originY + y + 155, 13, 0);
            SpriteLoader.drawSprite(sprite, x, y, 174);
         } else if(this.animationFrame == 5) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            addStatScaled(originX + x + 210, originY + y + 155, 13, 0);
            SpriteLoader.drawSprite(sprite, x, y, 175);
         } else if(this.animationFrame == 6) {
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            addStatScaled(originX + x + 210, originY + y + 155, 13, 0);
            SpriteLoader.drawSprite(sprite, x, y, 176);
         } else if(this.animationFrame == 7) {
            // From frame 3 on, the pitcher holds pose 6 while the extra sprites 173..177 play over
            // it.
            SpriteLoader.drawSprite(this.pitcherImage, x + 140, y + 110, 6);
            addStatScaled(originX + x + 210, originY + y + 155, 13, 0);
            SpriteLoader.drawSprite(sprite, x, y, 177);
         }
         break;
      case 15:
         SpriteLoader.drawSprite(sprite, x, y, 179);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         // falls through
      case 22:
      case 23:
      case 24:
         SpriteLoader.drawSprite(sprite, x, y, 179);
         SpriteLoader.drawSprite(sprite, x, y, 181);
         // tickCounter / 2 % 2 bobs the sprite up one pixel for two ticks and down for two ticks.
         SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 183);
         if(mode == 22) {
            SpriteLoader.drawSprite(sprite, x, y, 182);
         } else if(mode == 24) {
            SpriteLoader.drawSprite(sprite, x, y, 180);
            SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 188);
         }
         break;
      case 16:
         this.tickCounter %= 5;
         // The frame stops at 10 instead of wrapping, so the rising sprite stays at its top
         // position.
         if(this.animationFrame < 10) {
            SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
            SpriteLoader.drawSpriteFrame(sprite, x, y, 148 + this.animationFrame % 4, 311 + this.animationFrame % 4 * 2);
            SpriteLoader.drawSprite(sprite, x, y - this.animationFrame, 189);
         } else {
            this.animationFrame = 10;
            SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
            SpriteLoader.drawSpriteFrame(sprite, x, y, 148 + this.animationFrame % 4, 311 + this.animationFrame % 4 * 2);
            SpriteLoader.drawSprite(sprite, x, y - this.animationFrame, 189);
         }
         break;
      case 17:
         UiRenderer.setClipRect(originX + GameTables.bannerBounds[0] + x, originY + GameTables.bannerBounds[1] + y, GameTables.bannerBounds[2], GameTables.bannerBounds[3]);
         // Pick a new random movement every ten ticks.
         if(this.tickCounter > 10) {
            this.animationFrame = MathUtil.randomInRange(0, 4);
            this.tickCounter = 1;
         }

         if(this.animationFrame == 0) {
            // swayOffset is limited to -40..40 here and to -15..15 in mode 18.
            if(this.swayOffset < 40) {
               ++this.swayOffset;
            }

            SpriteLoader.drawSprite(sprite, x + this.swayOffset >> 1, y, 210);
         } else if(this.animationFrame == 1) {
            if(this.swayOffset > -40) {
               --this.swayOffset;
            }

            SpriteLoader.drawSprite(sprite, x + this.swayOffset >> 1, y, 210);
         } else if(this.animationFrame == 2) {
            // Movement 2 lifts the sprite one pixel except on every fifth tick.
            if(this.tickCounter % 5 != 0) {
               SpriteLoader.drawSprite(sprite, x + this.swayOffset >> 1, y - 1, 210);
            } else {
               SpriteLoader.drawSprite(sprite, x + this.swayOffset >> 1, y, 210);
            }
         } else {
            SpriteLoader.drawSprite(sprite, x + this.swayOffset >> 1, y, 210);
         }
         break;
      case 18:
         UiRenderer.setClipRect(originX + GameTables.bannerBounds[0] + x, originY + GameTables.bannerBounds[1] + y, GameTables.bannerBounds[2], GameTables.bannerBounds[3]);
         if(this.tickCounter > 10) {
            this.animationFrame = MathUtil.randomInRange(0, 4);
            this.tickCounter = 1;
         }

         if(this.animationFrame == 0) {
            if(this.swayOffset < 15) {
               ++this.swayOffset;
            }

            SpriteLoader.drawSprite(sprite, x - 38 + this.swayOffset >> 1, y, 212);
            SpriteLoader.drawSprite(sprite, x - 40 + this.swayOffset >> 1, y, 211);
         } else if(this.animationFrame == 1) {
            if(this.swayOffset > -15) {
               --this.swayOffset;
            }

            SpriteLoader.drawSprite(sprite, x - 38 + this.swayOffset >> 1, y, 212);
            SpriteLoader.drawSprite(sprite, x - 40 + this.swayOffset >> 1, y, 211);
         } else if(this.animationFrame == 2) {
            if(this.tickCounter % 5 != 0) {
               SpriteLoader.drawSprite(sprite, x - 38 + this.swayOffset >> 1, y - 1, 212);
               SpriteLoader.drawSprite(sprite, x - 40 + this.swayOffset >> 1, y, 211);
            } else {
               SpriteLoader.drawSprite(sprite, x - 38 + this.swayOffset >> 1, y, 212);
               SpriteLoader.drawSprite(sprite, x - 40 + this.swayOffset >> 1, y, 211);
            }
         } else {
            SpriteLoader.drawSprite(sprite, x - 38 + this.swayOffset >> 1, y, 212);
            SpriteLoader.drawSprite(sprite, x - 40 + this.swayOffset >> 1, y, 211);
         }
         break;
      case 19:
         SpriteLoader.drawSpriteFrame(sprite, x, y, 152, 319);
         SpriteLoader.drawSpriteFrame(sprite, x, y, 148, 311);
         SpriteLoader.drawSprite(sprite, x, y, 179);
         // falls through
      case 25:
      case 26:
      case 27:
         SpriteLoader.drawSprite(sprite, x, y, 179);
         SpriteLoader.drawSprite(sprite, x, y, 185);
         SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 187);
         if(mode == 25) {
            SpriteLoader.drawSprite(sprite, x, y, 186);
         } else if(mode == 27) {
            SpriteLoader.drawSprite(sprite, x, y, 184);
            SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 188);
         }
         break;
      case 20:
         SpriteLoader.drawSprite(sprite, x, y, 181);
         SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 183);
         break;
      case 21:
         SpriteLoader.drawSprite(sprite, x, y, 185);
         SpriteLoader.drawSprite(sprite, x, y - this.tickCounter / 2 % 2, 187);
         break;
      default:
         break;
      }

      // The clip is reset before returning so later drawing is not cut to the panel or banner.
      UiRenderer.setClipRect(0, 0, Screen.width, Screen.height);
      // The frame advances only when the mode's modulo left tickCounter at zero.
      if(this.tickCounter == 0) {
         ++this.animationFrame;
      }

      ++this.tickCounter;
   }

   private static void playEffect(int sound, boolean loop) {
      SoundManager.playSound(sound, loop);
   }

   private static void resetEffects() {
      SoundManager.stopPlayback();
   }
}
