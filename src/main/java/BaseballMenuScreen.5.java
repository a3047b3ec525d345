/**
 * Menu screen: dialogs, stat displays, digit rendering, framed
 * backgrounds, selectable lists and paged help text.
 */
public final class BaseballMenuScreen extends GameBase
{
    public int offsetY;
    /**
     * Labels "1" to "10" in order, so index n holds the text for n + 1.
     */
    final String[] STRBALL_NUMBER = {
"1",
"2",
"3",
"4",
"5",
"6",
"7",
"8",
"9",
"10",
    };
    final String[] STR_PITCHTYPE = {
"OVERHAND",
"SIDEARM",
    };
    /**
     * Starts at 200; prepareStage treats a value of 1 as a request to reset menuCursor, and
     * drawItemPage treats 6 as meaning item pages come after four help pages.
     */
    public int loadDelay = 0xc8;
    public int savedState;
    /**
     * -1 means no pending state; prepareStage, configureEvent and configureHitPhase set it when a
     * choice leads to another state instead of a dialog.
     */
    public int nextState = -0x1;
    /**
     * Parallel to pagePartIndex and filled by buildItemLists: entry i names the itemTexts entry
     * shown on page i, and pagePartIndex[i] names which part of that text it shows. Both arrays
     * hold 40 pages.
     */
    int[] pageTextIndex = new int[0x28];
    int[] pagePartIndex = new int[0x28];
    GameCanvas canvas;
    public Layer layer;
    public int frameCounter;
    public int menuCursor;
    public int dialogSelection;
    public int dialogOptionCount;
    public int dialogId;
    public int savedCursor;
    /**
     * Two entries, indexes 0 and 1; configureEvent case 1 clears both together with teamStats.
     */
    public int[] teamScores;
    public int optionCursor;
    public int pageIndex;
    /**
     * Number of item pages last computed by buildItemLists; drawProgressScreen places these pages
     * after the four help pages.
     */
    public int itemPageCount;
    /**
     * Set together with returnState just before the shared confirmation dialog 0x24 opens: 1 with
     * return state 0x11 from configureEvent, 2 plus the slot with 0x19 from configureHitPhase.
     */
    public int confirmKind;
    public int returnState;
    public int pickedIndex;
    /**
     * The three runner fields are reset to -1 together when configureEvent starts afresh.
     */
    public int runnerOnFirst;
    public int runnerOnSecond;
    public int runnerOnThird;
    public int[] teamStats;
    public boolean dialogActive;
    public int extraCounter;
    public int extraTimer;
    public Tile handTile;
    /**
     * One colour per stat axis; drawStatTriangle colours each triangle edge with the entry of the
     * axis the edge starts from.
     */
    int[] triangleColors;
    String[] itemTexts;
    /**
     * drawDialog reads consecutive labels starting at its firstOption argument, so the requested
     * range must lie inside this array.
     */
    String[] optionLabels;

    /**
     * Maps a stage number either to a pending nextState or to an open dialog, clearing the options
     * first in every case except 0; the return value is always 0 and unknown stages change
     * nothing.
     */
    private int prepareStage(int stage)
    {
        switch (stage)
        {
            case 0:
                // The cursor is reset only when loadDelay is exactly 1; otherwise the previous
                // position is kept.
                menuCursor = loadDelay == 0x1 ? 0x0 : menuCursor;
                nextState = 0x4;
                break;
            case 1:
                // Restarts paging so the screen reached through state 6 opens on its first page.
                pageIndex = 0x0;
                clearOptions();
                nextState = 0x6;
                break;
            case 2:
                clearOptions();
                nextState = 0x7;
                break;
            case 3:
                optionCursor = 0x0;
                clearOptions();
                // Opens dialog 0x23 with four options and the first one preselected; optionCursor
                // is cleared beforehand so it starts from the top.
                setDialog(0x23, 0x4, 0x0);
                break;
            case 4:
                pageIndex = 0x0;
                clearOptions();
                nextState = 0x10;
                break;
            case 5:
                clearOptions();
                setDialog(0x31, 0x2, 0x0);
                break;
            case 6:
                clearOptions();
                // Same two-option pattern as stage 5, but the second option starts selected;
                // drawDialog also centres the text for dialog 0x30.
                setDialog(0x30, 0x2, 0x1);
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Each event either opens a dialog through setDialog or queues a state change in nextState;
     * event 1 also wipes the match state before moving on.
     */
    private void configureEvent(int event)
    {
        switch (event)
        {
            case 0:
                setDialog(0xb, 0x2, 0x0);
                return;
            case 1:
                // Resets the bases, both scores, both stats and the first stage value before state
                // 0x14 begins, so nothing from an earlier match carries over.
                runnerOnThird = -0x1;
                runnerOnSecond = -0x1;
                runnerOnFirst = -0x1;
                teamScores[0x1] = 0x0;
                teamScores[0x0] = 0x0;
                teamStats[0x1] = 0x0;
                teamStats[0x0] = 0x0;
                GameData.stageValues[0x0] = GameData.stageDefault;
                nextState = 0x14;
                return;
            case 2:
                setDialog(0x12, 0x3, 0x0);
                // The picked index is cleared to -1 whenever dialog 0x12 opens, so an earlier pick
                // cannot be read back.
                pickedIndex = -0x1;
                return;
            case 3:
                setDialog(0x14, 0x2, 0x0);
                return;
            case 4:
                // Records which confirmation this is and where to go afterwards, then opens the
                // shared dialog 0x24.
                confirmKind = 0x1;
                returnState = 0x11;
                setDialog(0x24, 0x2, 0x0);
                return;
            case 5:
                nextState = 0x1c;
                break;
            default:
                break;
        }
    }

    private void configureHitPhase(int phase)
    {
        switch (phase)
        {
            case 0:
                nextState = 0x1b;
                return;
            case 1:
                // Slot 0 opens dialog 0x19 and any other slot opens 0x1a, both with three options.
                setDialog(GameData.currentSlot == 0x0 ? 0x19 : 0x1a, 0x3, 0x0);
                return;
            case 2:
                setDialog(0x1b, 0x2, 0x0);
                return;
            case 3:
                setDialog(0x1f, 0x4, 0x0);
                return;
            case 4:
                setDialog(0x21, 0x2, 0x0);
                return;
            case 5:
                // The kind depends on the slot, e.g. slot 0 gives 2 and slot 1 gives 3, which
                // keeps these confirmations apart from kind 1 used in configureEvent.
                confirmKind = 0x2 + GameData.currentSlot;
                returnState = 0x19;
                setDialog(0x24, 0x2, 0x0);
                return;
            case 6:
                nextState = 0x1d;
                break;
            default:
                break;
        }
    }

    /**
     * Dialog id, option count and initial selection are always set together, and the dialog is
     * flagged active.
     */
    private void setDialog(int id, int optionCount, int selection)
    {
        dialogId = id;
        dialogOptionCount = optionCount;
        dialogSelection = selection;
        dialogActive = true;
    }

    // flags: 0x10 text, 0x20 arrow bar, 0x40 two buttons, 0x80 option list,
    // 0x200/0x400 panel style, 0x2000 icon, 0x4000 wide text
    private void drawDialog(String text, int x, int y, int flags, int selected, int optionCount, int firstOption, int textHeight)
    {
        // The layout is built up from the flags: box height and width accumulate section by
        // section, then everything is drawn relative to the box corner.
        int boxWidth = 0x0;
        int textX = 0x0;
        int textY = 0x0;
        int arrowX = 0x0;
        int arrowY = 0x0;
        int panelStyle = 0x0;
        int optionWidth = 0x0;
        // Text is 90 pixels wide by default; the wide-text flag raises it to 94, but only when the
        // icon flag is absent.
        int textWidth = 0x5a;
        TextRenderer.setFont(0x1);
        // Starts at a 3-pixel border, and each enabled section adds its height.
        int boxHeight = 0x3;
        if ((flags & 0x200) != 0)
        {
            panelStyle = 0x66;
        }
        else if ((flags & 0x400) != 0)
        {
            panelStyle = 0x67;
        }
        if ((flags & 0x4000) != 0 && (flags & 0x2000) == 0)
        {
            textWidth = 0x5e;
        }
        if ((flags & 0x10) != 0)
        {
            textY = 0x5;
            // A height of zero or less means measure it: line count plus one spare line, times the
            // line height. For example, 2 lines at height 10 give 30 and a box height of 3 + 35 =
            // 38.
            if (textHeight <= 0x0)
            {
                textHeight = (TextRenderer.lineCount(text, textWidth) + 0x1) * TextRenderer.lineHeight();
            }
            boxHeight = 0x3 + (textHeight + 0x5);
        }
        // Width is chosen by priority: icon, then wide text, then plain text. With none of these
        // it stays 0 and the option list sizes the box later.
        if ((flags & 0x2000) != 0)
        {
            boxWidth = 0x69;
            // Text starts past the icon sprite plus a 7-pixel gap.
            textX = handTile.widths[0xd5] + 0x7;
        }
        else if ((flags & 0x4000) != 0)
        {
            boxWidth = 0x69;
            textX = 0x5;
        }
        else if ((flags & 0x10) != 0)
        {
            boxWidth = 0x61;
            textX = 0x5;
        }
        // Buttons and list rows begin 3 pixels below the text. Without the text flag textY is 0
        // and the passed textHeight is used as is.
        int contentTop = textY + textHeight + 0x3;
        if ((flags & 0x20) != 0)
        {
            // Centres the 17-pixel arrow panel; for a 97-wide box, (97 - 17) / 2 = 40.
            arrowX = (boxWidth - 0x11) / 0x2;
            arrowY = contentTop;
            boxHeight += 0xc;
        }
        if ((flags & 0x40) != 0)
        {
            // Two-button rows are 15 high plus a 3-pixel gap, so anything placed by arrowY goes
            // below them.
            arrowY = contentTop + 0xf + 0x3;
            boxHeight += 0x12;
        }
        if ((flags & 0x80) != 0)
        {
            // Each option row takes 18 pixels, e.g. 3 options add 54 to the height.
            arrowY = contentTop + 0x12 * optionCount;
            boxHeight += 0x12 * optionCount;
            for (int option = 0x0; option < optionCount; option++)
            {
                // The list width is set by the widest label plus 8 pixels of padding; when no
                // earlier flag set the box width, the box is 8 pixels wider again.
                optionWidth = Math.max(optionWidth, TextRenderer.textWidth(optionLabels[firstOption + option].getBytes(), 0x0, optionLabels[firstOption + option].length()));
            }
            optionWidth += 0x8;
            if (boxWidth == 0x0)
            {
                boxWidth = optionWidth + 0x8;
            }
            arrowX = (boxWidth - 0x11) / 0x2;
        }
        // -1 centres the box on that axis; e.g. a 240-wide screen and a 105-wide box give x = 67.
        int boxX = x != -0x1 ? x : (GameCanvas.screenWidth - boxWidth) / 0x2;
        int boxY = y != -0x1 ? y : (GameCanvas.screenHeight - boxHeight) / 0x2;
        Painter.drawPanel(panelStyle, boxX, boxY, boxWidth, boxHeight);
        if ((flags & 0x10) != 0 && text != null)
        {
            // Dialog 0x30 centres its text on the middle of the text column using alignment 1; all
            // others draw left-aligned from textX using alignment 4.
            if (dialogId == 0x30)
            {
                TextRenderer.drawWrapped(text, boxX + textX + textWidth / 0x2, boxY + textY, textWidth, 0x1);
            }
            else
            {
                TextRenderer.drawWrapped(text, boxX + textX, boxY + textY, textWidth, 0x4);
            }
        }
        if ((flags & 0x2000) != 0)
        {
            // The icon sits at a fixed 4,6 offset, which is why textX was pushed past its width.
            SpriteRenderer.drawSprite(handTile, boxX + 0x4, boxY + 0x6, 0xd5);
        }
        int contentX = boxX + 0x4;
        int contentY = boxY + contentTop;
        if ((flags & 0x40) != 0)
        {
            // The right button is fixed at 45 pixels and the left one takes the rest minus 8; a
            // 97-wide box gives a 44-pixel left button.
            int leftWidth = boxWidth - 0x2d - 0x8;
            // The selected button uses a different panel style from the unselected one, so
            // selection 0 or 1 shows which side is highlighted.
            Painter.drawPanel(selected == 0x0 ? 0x69 : 0x6b, contentX, contentY, leftWidth, 0xf);
            Painter.drawPanel(selected == 0x1 ? 0x6a : 0x6c, contentX + leftWidth, contentY, 0x2d, 0xf);
            // Dialog 0x26 always shows fixed YES/NO text; other dialogs take two consecutive
            // labels starting at firstOption.
            if (dialogId == 0x26)
            {
                TextRenderer.setFont(0x0);
                TextRenderer.drawString("YES", contentX + 0x5, contentY + 0x4, 0x4);
                TextRenderer.drawString("NO", contentX + leftWidth + 0x5, contentY + 0x4, 0x4);
            }
            else
            {
                TextRenderer.setFont(0x0);
                TextRenderer.drawString(optionLabels[firstOption], contentX + 0x5, contentY + 0x4, 0x4);
                TextRenderer.drawString(optionLabels[firstOption + 0x1], contentX + leftWidth + 0x5, contentY + 0x4, 0x4);
            }
        }
        if ((flags & 0x80) != 0)
        {
            int listX = boxX;
            for (int option = 0x0; option < optionCount; option++)
            {
                // The selected row is drawn yellow and the others white; every row is optionWidth
                // wide and centred in the box.
                int color = option == selected ? 0xf6ff00 : 0xffffff;
                Painter.drawButton(color, color, listX + (boxWidth - optionWidth) / 0x2, contentY + 0x12 * option, optionWidth, 0xf, 0x3, true);
                TextRenderer.drawString(optionLabels[firstOption + option], listX + (boxWidth - optionWidth) / 0x2 + 0x4, contentY + 0x12 * option + 0x4, 0x4);
            }
        }
        if ((flags & 0x20) != 0)
        {
            int arrowLeft = boxX + arrowX;
            int arrowTop = boxY + arrowY;
            // Each bar runs from the box edge to the arrow panel, one on each side of it, so both
            // stay the same length as the arrow moves with the box width.
            int barWidth = arrowX - 0x4;
            Painter.drawPanel(0x68, arrowLeft, arrowTop, 0x11, 0x9);
            SpriteRenderer.drawSprite(handTile, arrowLeft + 0x4, arrowTop + 0x2, 0xed);
            Painter.drawBar(0x1, 0x2455, 0x2455, 0x2455, 0x2455, boxX + 0x3, arrowTop + 0x2, barWidth, 0x5, 0x1, true);
            Painter.drawBar(0x1, 0x2455, 0x2455, 0x2455, 0x2455, arrowLeft + 0x11 + 0x1, arrowTop + 0x2, barWidth, 0x5, 0x2, true);
        }
        // Repaints the 18-pixel bottom strip in the same colour drawFrame uses, so the corner icon
        // below has its band to sit on.
        Painter.fillRect(0x0, GameCanvas.screenHeight - 0x12, GameCanvas.screenWidth, 0x12, 0x6daa);
        if ((flags & (0x80 | 0x40)) != 0)
        {
            short iconWidth = handTile.widths[0x108];
            short iconHeight = handTile.heights[0x108];
            // Vertically centres the icon within a 20-pixel band at the bottom: height - (20 - h)
            // / 2 - h.
            SpriteRenderer.drawSprite(handTile, GameCanvas.screenWidth - 0x3 - iconWidth, GameCanvas.screenHeight - (0x14 - iconHeight) / 0x2 - iconHeight, 0x108);
        }
    }

    // Draws three stat axes 120 degrees apart and the triangle joining the scaled values
    private void drawStatTriangle(int centerX, int centerY, int radius, int maxValue, int angle)
    {
        int[] values = new int[0x3];
        int[] pointX = new int[0x3];
        int[] pointY = new int[0x3];
        for (int axis = 0x0; axis < 0x3; axis++)
        {
            // Raw values come from getStatValue for the current slot, one per axis.
            values[axis] = getStatValue(GameData.currentSlot, axis, true, true);
            // Values up to 500 are stretched by 7/5 and anything above 500 adds only 3/5, then the
            // result is capped at maxValue; e.g. 600 gives 700 + 60 = 760 before the cap.
            values[axis] = Math.min(maxValue, Math.min(0x1f4, values[axis]) * 0x7 / 0x5 + Math.max(0x0, values[axis] - 0x1f4) * 0x3 / 0x5);
        }
        for (int axis = 0x0; axis < 0x3; axis++)
        {
            // Axes sit at angle, angle + 120 and angle + 240. Y is subtracted because screen y
            // grows downward, and the product is divided by 100 after multiplying by the Trig
            // value.
            Painter.drawLine(centerX, centerY, centerX + radius * Trig.cos(angle + 0x78 * axis) / 0x64, centerY - radius * Trig.sin(angle + 0x78 * axis) / 0x64, 0xffffff);
        }
        for (int axis = 0x0; axis < 0x3; axis++)
        {
            // Each point lies at value / maxValue of the radius along its axis; multiplying before
            // both divisions keeps integer precision.
            pointX[axis] = centerX + radius * values[axis] * Trig.cos(angle + 0x78 * axis) / maxValue / 0x64;
            pointY[axis] = centerY - radius * values[axis] * Trig.sin(angle + 0x78 * axis) / maxValue / 0x64;
        }
        for (int axis = 0x0; axis < 0x3; axis++)
        {
            // Modulo 3 closes the triangle by joining the last point back to the first.
            Painter.drawLine(pointX[(axis + 0x1) % 0x3], pointY[(axis + 0x1) % 0x3], pointX[axis], pointY[axis], triangleColors[0x0 + axis]);
        }
    }

    // Positive values are shown in units of ten thousand
    private static String formatThousands(int value)
    {
        // Zero and negative values only gain "K", e.g. 0 becomes "0K"; positive values gain "0K",
        // e.g. 25 becomes "250K".
        if (value <= 0x0)
        {
            return value + "K";
        }
        else
        {
            return value + "0K";
        }
    }

    /**
     * Position within a repeating cycle of 7 that starts at 110: offsets 0-3 give 0, 4-5 give 1
     * and 6 gives 2. For example, 115 has offset 5 and gives 1. Indexes below 110 give a negative
     * Java remainder and land in group 0.
     */
    private static int columnGroup(int index)
    {
        int offset = (index - 0x6e) % 0x7;

        if (offset < 0x4)
        {
            return 0x0;
        }
        else if (offset < 0x6)
        {
            return 0x1;
        }
        else
        {
            return 0x2;
        }
    }

    private void drawPlayerStats(int x, int y)
    {
        int[] scaled = new int[0x2];
        // Money and bonus are multiplied by 10 before display, the same as the middle value in
        // drawStatLine.
        scaled[0x0] = GameData.slotMoney[GameData.currentSlot] * 0xa;
        scaled[0x1] = GameData.slotBonus[GameData.currentSlot] * 0xa;
        drawNumberAt(x + 0x12, y + 0xf, 0x1, GameData.slotLevel[GameData.currentSlot], -0x1, 0x0);
        drawNumberAt(x + 0x64, y + 0xf, 0x1, GameData.slotRecord[GameData.currentSlot], -0x1, 0x0);
        for (int column = 0x0; column < 0x2; column++)
        {
            // drawDigits draws the units digit at x and moves leftward, so sprite 0xe8 placed at x
            // + 4 trails the number on its right.
            SpriteRenderer.drawSpriteAnchored(handTile, x + MenuTables.statColumnX[column] + 0x4, y + 0xf, 0xe8);
            drawNumberAt(x + MenuTables.statColumnX[column], y + 0xf, 0x1, scaled[column], -0x1, 0x0);
        }
    }

    private void drawStatLine(int x, int y, int first, int second, int third)
    {
        drawNumberAt(x + 0x17, y + 0xf, 0x1, first, -0x1, 0x0);
        // The second value is shown times 10 and followed by the same trailing sprite that
        // drawPlayerStats uses.
        drawNumberAt(x + 0x3e, y + 0xf, 0x1, second * 0xa, -0x1, 0x0);
        SpriteRenderer.drawSpriteAnchored(handTile, x + 0x3e + 0x4, y + 0xf, 0xe8);
        drawNumberAt(x + 0x5f, y + 0xf, 0x1, third, -0x1, 0x0);
    }

    private void drawRank()
    {
        // Only exactly 1, 2 and 3 get special suffixes, so 11 and 21 both read "th".
        int rank = GameData.slotRank[GameData.currentSlot];
        String suffix;
        switch (rank)
        {
            case 1:
                suffix = "st";
                break;
            case 2:
                suffix = "nd";
                break;
            case 3:
                suffix = "rd";
                break;
            default:
                suffix = "th";
                break;
        }
        // All three parts are placed leftward from where icon 0x7d would start if right-aligned to
        // the screen.
        int iconLeft = GameCanvas.screenWidth - handTile.widths[0x7d];
        drawDigits(iconLeft - 0x10 - 0x56, GameCanvas.originY + 0x4 - 0x2, 0x0, rank, -0x1, 0x33);
        TextRenderer.setFont(0x1);
        TextRenderer.drawString(suffix, iconLeft - 0x10 - 0x4e, GameCanvas.originY + 0x4 - 0x2, 0x4);
        SpriteRenderer.drawSprite(handTile, iconLeft - 0x8 - 0x49, GameCanvas.originY + 0x4, 0x7d);
    }

    private void drawNumberAt(int x, int y, int spacing, int value, int digitCount, int firstFrame)
    {
        // Converts design-space coordinates to screen space by adding the canvas origin.
        drawDigits(GameCanvas.originX + x, GameCanvas.originY + y, spacing, value, digitCount, firstFrame);
    }

    // Draws digits right to left; digitCount of -1 draws only the significant digits
    private static void drawDigits(int x, int y, int spacing, int value, int digitCount, int firstFrame)
    {
        int place = 0x1;
        // Every digit is assumed to be as wide as the firstFrame sprite, so digit frames must
        // share one width.
        short digitWidth = GameCanvas.menu.widths[firstFrame];
        if (digitCount != -0x1)
        {
            for (int position = 0x0; position < digitCount; position++)
            {
                // Picks the digit at the current place, e.g. 407 with place 10 gives 407 % 100 /
                // 10 = 0. A fixed count pads with zeros, so 7 with a count of 3 draws 007.
                int digit = value % (place * 0xa) / place;
                SpriteRenderer.drawSprite(GameCanvas.menu, x, y, firstFrame + digit);
                x -= digitWidth + spacing;
                place *= 0xa;
            }
            return;
        }
        // Continues while higher digits remain; the place == 1 test makes a value of 0 still draw
        // a single 0.
        for (; value / place > 0x0 || place == 0x1; place *= 0xa)
        {
            int digit = value % (place * 0xa) / place;
            SpriteRenderer.drawSprite(GameCanvas.menu, x, y, firstFrame + digit);
            x -= digitWidth + spacing;
        }
    }

    /**
     * Paints nested rectangles from the outside in: a black screen, a coloured band with an
     * 18-pixel bottom strip, a dark inset, a light 1-pixel line and the inner fill. Flags 4 and 8
     * add the right and left corner icons, and flags 1 and 2 add icons centred in the strip.
     */
    private void drawFrame(int flags)
    {
        int width = GameCanvas.screenWidth;
        int height = GameCanvas.screenHeight;
        Painter.fillBox(0x0, 0x0, width, height, 0x0);
        Painter.fillRect(0x1, 0x1, width - 0x2, 0x2, 0x6daa);
        Painter.fillRect(0x1, height - 0x13, width - 0x2, 0x12, 0x6daa);
        Painter.fillRect(0x1, 0x3, 0x2, height - 0x16, 0x6daa);
        Painter.fillRect(width - 0x3, 0x3, 0x2, height - 0x16, 0x6daa);
        Painter.fillBox(0x3, 0x3, width - 0x6, height - 0x16, 0x0);
        Painter.fillRect(0x4, 0x4, width - 0x8, height - 0x18, 0xdbffff);
        Painter.fillBox(0x5, 0x5, width - 0xa, height - 0x1a, 0x6daa);
        if ((flags & 0x4) != 0)
        {
            short iconWidth = handTile.widths[0x108];
            short iconHeight = handTile.heights[0x108];
            SpriteRenderer.drawSprite(handTile, width - 0x3 - iconWidth, height - (0x14 - iconHeight) / 0x2 - iconHeight, 0x108);
        }
        if ((flags & 0x8) != 0)
        {
            short iconHeight = handTile.heights[0x4b];
            SpriteRenderer.drawSprite(handTile, 0x3, height - (0x14 - iconHeight) / 0x2 - iconHeight, 0x4b);
        }
        int iconX = GameCanvas.screenWidth / 0x2;
        if ((flags & 0x1) != 0)
        {
            short iconWidth = handTile.widths[0x56];
            short iconHeight = handTile.heights[0x56];
            SpriteRenderer.drawSprite(handTile, iconX - 0x6, height - (0x14 + iconHeight) / 0x2, 0x56);
            // Moves the start point so the flag-2 icons follow the flag-1 icon rather than
            // overlapping it.
            iconX += iconWidth + 0x4;
        }
        if ((flags & 0x2) != 0)
        {
            short iconWidth = handTile.widths[0x57];
            short iconHeight = handTile.heights[0x57];
            SpriteRenderer.drawSprite(handTile, iconX - 0x8, height - (0x14 + iconHeight) / 0x2, 0x57);
            // Flag 2 draws two sprites side by side, 2 pixels apart.
            SpriteRenderer.drawSprite(handTile, iconX + (iconWidth + 0x2) - 0x8, height - (0x14 + iconHeight) / 0x2, 0x58);
        }
    }

    // Tiles the pattern image diagonally, scrolling with the frame counter
    private void drawBackground()
    {
        int tileWidth = GameCanvas.fontImage.getWidth();
        // Each grid cell is two tiles wide and gets two images offset diagonally by one tile,
        // which forms a checkerboard.
        int step = tileWidth * 0x2;
        // The shift wraps every tile width, so the scroll loops with no visible jump; tiles move
        // left and down as the counter grows.
        int shift = frameCounter % tileWidth;
        // Clips to the frame interior, 6 pixels in and above the bottom strip; the loops run one
        // step past the screen so shifted tiles still cover the edges.
        Painter.setClip(0x6, 0x6, GameCanvas.screenWidth - 0xc, GameCanvas.screenHeight - 0x1c);
        for (int rowY = 0x0; rowY <= GameCanvas.screenHeight + step; rowY += step)
        {
            for (int columnX = 0x0; columnX <= GameCanvas.screenWidth + step; columnX += step)
            {
                Painter.drawImage(GameCanvas.fontImage, columnX - tileWidth - shift, rowY - tileWidth + shift);
                Painter.drawImage(GameCanvas.fontImage, columnX - shift, rowY + shift);
            }
        }
        // Drawing after this would otherwise stay clipped to the interior.
        Painter.resetClip();
    }

    private void drawTitle()
    {
        // Counter values 0-5 of each 20-tick cycle play frames 0 to 5, and the remaining 14 ticks
        // hold frame 0.
        SpriteRenderer.drawSpriteFrame(handTile, 0xf, 0x2, 0x0 + (frameCounter % 0x14 < 0x6 ? frameCounter % 0x14 : 0x0));
    }

    private void drawOptionList(int[] icons, int count, int spacing)
    {
        // The icon row width, including spacing, comes from sumHeight; the panel is at least 60
        // wide, plus 8 for its border.
        int rowWidth = sumHeight(handTile, icons, count, spacing);
        int boxWidth = Math.max(0x3c, rowWidth + 0xa);
        int panelWidth = boxWidth + 0x8;
        short titleWidth = handTile.widths[0x6];
        short titleHeight = handTile.heights[0x6];
        // Icons are centred in the panel, which starts right after title sprite 6 drawn at x = 15.
        int iconX = titleWidth + (boxWidth - rowWidth) / 0x2 + 0xf;
        int centerY = 0x2 + titleHeight / 0x2;
        // When the first icon is 7, the panel starts one pixel higher and is one pixel taller.
        if (icons[0x0] == 0x7)
        {
            Painter.drawPanel(0x0, titleWidth - 0x4 + 0xf, 0x9, panelWidth, 0x15);
        }
        else
        {
            Painter.drawPanel(0x0, titleWidth - 0x4 + 0xf, 0xa, panelWidth, 0x14);
        }
        SpriteRenderer.drawSprite(handTile, 0xf, 0x2, 0x6);
        for (int index = 0x0; index < count; index++)
        {
            short iconHeight = handTile.heights[icons[index]];
            SpriteRenderer.drawSprite(handTile, iconX, centerY - iconHeight / 0x2, icons[index]);
            iconX += handTile.widths[icons[index]] + spacing;
        }
    }

    /**
     * Draws the title bar with a single icon.
     */
    private void drawSingleOption(int icon)
    {
        drawOptionList(new int[]
        {
            icon
        }, 0x1, 0x0);
    }

    /**
     * Draws the title bar with two icons.
     */
    private void drawTwoOptions(int first, int second, int spacing)
    {
        drawOptionList(new int[]
        {
            first, second
        }, 0x2, spacing);
    }

    /**
     * Panels 0-4 choose a pair of item tables and a row count, always centred with 2-pixel
     * spacing; any other index draws nothing.
     */
    private void drawPanelByIndex(int panel, int selected)
    {
        switch (panel)
        {
            case 0:
                drawSelectableList(0x8000, 0x8000, MenuTables.mainItems, MenuTables.mainItemsOn, selected, 0x7, 0x2);
                return;
            case 1:
                drawSelectableList(0x8000, 0x8000, MenuTables.modeItems, MenuTables.modeItemsOn, selected, 0x4, 0x2);
                return;
            case 2:
                drawSelectableList(0x8000, 0x8000, MenuTables.optionItems, MenuTables.optionItemsOn, selected, 0x3, 0x2);
                return;
            case 3:
                drawSelectableList(0x8000, 0x8000, MenuTables.confirmItems, MenuTables.confirmItemsOn, selected, 0x2, 0x2);
                return;
            case 4:
                drawSelectableList(0x8000, 0x8000, MenuTables.exitItems, MenuTables.exitItemsOn, selected, 0x2, 0x2);
                break;
            default:
                break;
        }
    }

    // A coordinate of 0x8000 centres the list on that axis
    private void drawSelectableList(int x, int y, int[] normalIds, int[] selectedIds, int selected, int count, int spacing)
    {
        // Panel width and height come from statValueWidth and statBlockWidth over the normal
        // sprites, so the selected sprites should not be larger.
        int listWidth = statValueWidth(normalIds, count);
        int listHeight = statBlockWidth(normalIds, count, spacing);
        short markerSize = handTile.widths[0x4d];
        maxWidth(handTile, normalIds, count);
        // Nothing is drawn unless both sprite tables are present.
        if (normalIds != null && selectedIds != null)
        {
            if (x == 0x8000)
            {
                // Centres horizontally; the shift by one halves the free width.
                x = GameCanvas.screenWidth - listWidth >> 0x1;
            }
            if (y == 0x8000)
            {
                int headerBottom = 0x2 + (handTile.heights[0x6] + 0x14) / 0x2;
                // Centres vertically in the space between the header bottom and the 18-pixel
                // bottom strip, then raises the list by 5 pixels.
                y = headerBottom + (GameCanvas.screenHeight - (headerBottom + 0x12) - listHeight) / 0x2 - 0x5;
            }
            Painter.drawPanel(0x1, x, y, listWidth, listHeight);
            int itemY = y + 0x5 + 0x4;
            for (int index = 0x0; index < count; index++)
            {
                int normalId = normalIds[index];
                int selectedId = selectedIds[index];
                int spriteId = index == selected ? selectedId : normalId;
                int spriteWidth = handTile.widths[spriteId] + 0x0;
                int spriteX = x + (listWidth - spriteWidth) / 0x2;
                if (index == selected)
                {
                    int barWidth = listWidth - 0xe;
                    // Centres the marker vertically on the row of the normal sprite.
                    int markerOffset = handTile.heights[normalId] - markerSize >> 0x1;
                    // The highlight bar is 14 pixels narrower than the panel and centred; markers
                    // sit 1 pixel outside each side of the sprite, and the selected sprite is
                    // lifted 1 pixel.
                    Painter.drawPanel(0x2, x + (listWidth - barWidth) / 0x2, itemY + markerOffset - 0x1, barWidth, markerSize + 0x2);
                    SpriteRenderer.drawSprite(handTile, spriteX - (0x1 + markerSize), itemY + markerOffset, 0x4d);
                    SpriteRenderer.drawSprite(handTile, spriteX + spriteWidth + 0x1, itemY + markerOffset, 0x4d);
                    SpriteRenderer.drawSprite(handTile, spriteX + 0x0, itemY - 0x1, spriteId);
                }
                else
                {
                    SpriteRenderer.drawSprite(handTile, spriteX + 0x0, itemY, spriteId);
                }
                // Rows advance by the normal sprite height, so selection changes never shift the
                // rows below.
                itemY += handTile.heights[normalId] + spacing;
            }
        }
    }

    // Splits each item text into pages and records text and part index per page
    private int buildItemLists(int first, int count)
    {
        int total = 0x0;
        for (int item = 0x0; item < count; item++)
        {
            int part = 0x0;
            // Each text is split into parts at 130 pixels wide and 7 lines high. For example,
            // items of 2 and 1 parts give the entries (first, 0), (first, 1), (first + 1, 0), and
            // a total of 3; the total must stay within the 40 slots.
            int parts = TextRenderer.pageCount(itemTexts[item + first], 0x82, 0x7);
            while (parts > 0x0)
            {
                pageTextIndex[total] = item + first;
                pagePartIndex[total] = part++;
                parts--;
                total++;
            }
        }
        itemPageCount = total;
        return total;
    }

    private void drawItemPage()
    {
        // With loadDelay 6, the four help pages that drawProgressScreen shows first are
        // subtracted; otherwise pageIndex is used as the page directly.
        int page = loadDelay == 0x6 ? pageIndex - 0x4 : pageIndex;
        SpriteRenderer.drawSpriteClipped(handTile, 0x0, 0x0, 0x38, 0xa0);
        drawTextList(handTile, 0x1, 0x2, 0x39, itemTexts, null, 0x8 + pageTextIndex[page], 0xffffff, 0x6);
        // Shows only the part recorded for this page, with the same 130-by-7 layout that
        // buildItemLists used to count parts.
        TextRenderer.drawPage(itemTexts[pageTextIndex[page]], GameCanvas.originX + 0x19, GameCanvas.originY + 0x3d, 0x82, 0x7, pagePartIndex[page], 0x7);
    }

    private void drawProgressScreen()
    {
        drawBackground();
        TextRenderer.setFont(0x0);
        // Pages 0-3 are help pages, the next itemPageCount pages are item pages, and the page
        // after that is the final info page. With 3 item pages, pages 4-6 are items and 7 is the
        // info page.
        if (pageIndex < 0x4)
        {
            drawSingleOption(0xc);
            SpriteRenderer.drawSpriteClipped(handTile, 0x0, 0x0, 0x38, 0xa0);
            TextRenderer.drawString(GameData.helpTitles[pageIndex], GameCanvas.originX + 0x19 - 0x3, GameCanvas.originY + 0x3d - 0x7 - 0x9, 0x4);
            TextRenderer.drawPage(GameData.helpText, GameCanvas.originX + 0x19 - 0x1, GameCanvas.originY + 0x3d - 0x7 + 0x5, 0x82, 0x7, pageIndex, 0x7);
            // The counter total is itemPageCount + 4, so the final info page is not counted; page
            // 5 of the example above reads "6/7".
            TextRenderer.drawString((pageIndex + 0x1) + "/" + (itemPageCount + 0x4), GameCanvas.originX + GameCanvas.designWidth - 0xa,
                    GameCanvas.originY + 0x3d - 0x7 - 0x9, 0x8);
            return;
        }
        if (pageIndex < 0x4 + itemPageCount)
        {
            drawSingleOption(0xc);
            drawItemPage();
            TextRenderer.drawString((pageIndex + 0x1) + "/" + (itemPageCount + 0x4), GameCanvas.originX + GameCanvas.designWidth - 0xa,
                    GameCanvas.originY + 0x3d - 0x7 - 0x9, 0x8);
            return;
        }
        drawSingleOption(0x10);
        // Only the first page past the item pages has content; beyond it just the title icon is
        // drawn.
        switch (pageIndex - (0x4 + itemPageCount))
        {
            case 0:
                TextRenderer.setFont(0x0);
                Painter.drawPanel(0x1, GameCanvas.screenWidth / 0x2 - (GameCanvas.designWidth - 0x14) / 0x2, GameCanvas.screenHeight / 0x2 - 0x46, GameCanvas.designWidth - 0x14, 0x8c);
                // drawWrappedLines receives the lines joined by '|'; the single-space entries add
                // blank spacing lines, and the text is centred on the screen.
                TextRenderer.drawWrappedLines("BASEBALL|SUPERSTARS 2008|V" + GameCanvas.version
                        + "| | |(c)2008 SAMPLESOFT INC.|WWW.SAMPLESOFT.EXAMPLE|CONTACT@SAMPLESOFT.EXAMPLE", GameCanvas.screenWidth / 0x2,
                        GameCanvas.screenHeight / 0x2 - 0x32, 0x78, 0x1, 0x3);
                break;
            default:
                break;
        }
    }
}
