/**
 * Builds a short, capitalized text from phone keypad presses by multi-tap. handleKey appends a
 * letter for a digit key, and while the same digit repeats it cycles the last letter within that
 * key's group; other key codes delete, confirm the current letter or report that input is
 * finished. drawText draws the capitalized text with an underline cursor and also acts as a timer.
 * Each call advances repeatCount, and after more than 25 calls with no key press it confirms the
 * pending letter, so the next press of the same digit starts a new letter. drawKeypad is a
 * separate static grid of labels with one highlighted cell.
 */
public final class MultiTapInput implements Tables
{
    private StringBuffer text;
    private int maxLength;
    /**
     * Last key that changed the text or confirmed a letter; when it is a digit, the next press of
     * that same digit cycles instead of appending, and -4 breaks that chain.
     */
    private int lastKey;
    /**
     * Counts drawText calls since the last handleKey, which resets it to zero.
     */
    private int repeatCount;

    public MultiTapInput(String initial, int maxLength)
    {
        this.text = new StringBuffer(initial);
        this.maxLength = maxLength;
    }

    /**
     * For align bit 1 or bit 4, the cursor x is derived from the text width: one character width
     * left of the text's midpoint or of its end, measured from x. With neither bit set it stays 0.
     */
    public final void drawText(int x, int y, int width, int height, int align)
    {
        int cursorOffset = 0;
        if ((align & 1) != 0)
        {
            cursorOffset = x + (Text.stringWidth(getText().getBytes(), 0, getText().length()) / 2) - Text.charWidth();
        }
        else if ((align & 4) != 0)
        {
            cursorOffset = x + Text.stringWidth(getText().getBytes(), 0, getText().length()) - Text.charWidth();
        }

        Text.drawString(getText(), x, y, align);

        // The cursor and the confirm timer only run while there is room for another letter; with
        // full text neither advances.
        if (getText().length() < maxLength)
        {
            // cursor moves one character on after the current letter was confirmed
            if (lastKey == -4)
            {
                cursorOffset += Text.charWidth();
            }

            Draw.drawHorizontalLine(cursorOffset, y + height - 1, width, 0);

            // Auto-confirm: after more than 25 frames without a key, the pending letter is treated
            // as if -4 was pressed, so if '2' was last, the next '2' appends instead of cycling.
            if (text.length() > 0 && repeatCount > 25)
            {
                lastKey = -4;
                repeatCount = 0;
            }
            repeatCount++;
        }
    }

    /**
     * Cells 0..35 form a 12-column grid with 8-pixel columns and 11-pixel rows, and index 36 or
     * higher highlights a wide bar instead. For example, cursorIndex 14 gives column 2, row 1, so
     * the highlight starts at x+19, y+14; index 36 gives a bar at y+37.
     */
    public static void drawKeypad(int x, int y, int cursorIndex)
    {
        Text.selectFont(1);

        String[] labels = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z",
            "", "", "", "", "", "", "", "", "", "",
            "CONFIRM"
        };

        Draw.fillRect(x, y, 102, 52, 0);

        if (cursorIndex < 36)
        {
            Draw.fillRect(x + 3 + (cursorIndex % 12) * 8, y + 3 + (cursorIndex / 12) * 11, 10, 12, 0x804040);
        }
        else
        {
            Draw.fillRect(x + 10, y + 4 + (cursorIndex / 12) * 11, 80, 10, 0x804040);
        }

        Text.selectFont(0);

        for (int i = 0; i < 36; i++)
        {
            Text.drawString(labels[i], x + 8 + (i % 12) * 8, y + 5 + (i / 12) * 11, 17);
        }

        // The last label sits below the grid, 33 pixels down, which is three 11-pixel rows.
        Text.drawString(labels[36], x + 50, y + 6 + 33, 17);
    }

    /**
     * Returns a copy with only the first character uppercased; the stored buffer keeps its case,
     * so cycling arithmetic in handleKey works on the raw codes.
     */
    public final String getText()
    {
        StringBuffer buffer = new StringBuffer(text.toString());
        if (buffer.length() > 0)
        {
            buffer.setCharAt(0, Character.toUpperCase(text.charAt(0)));
        }
        return buffer.toString();
    }

    /**
     * Returns 1 for delete on empty text, 2 for -5 or -6 when at least one character exists, and 0
     * for everything else, including ignored keys.
     */
    public final int handleKey(int keyCode)
    {
        int index = text.length() - 1;
        repeatCount = 0;

        // deletes the last character, or reports 1 when there is nothing left to delete
        if (keyCode == -7)
        {
            if (index < 0)
            {
                return 1;
            }
            text.setLength(index);
            lastKey = keyCode;
            return 0;
        }
        // -4 only confirms when there is text; on empty text it falls through and returns 0
        // without touching lastKey.
        if (keyCode == -4)
        {
            if (index >= 0)
            {
                lastKey = keyCode;
                return 0;
            }
        }
        else if (keyCode == -5 || keyCode == -6)
        {
            if (index >= 0)
            {
                return 2;
            }
        }
        else if (keyCode >= '2' && keyCode <= '9')
        {
            // Each digit maps to a base code and a group size; '2' keeps the defaults 65 and 3,
            // while '7' and '9' have groups of four.
            int baseChar = 65;
            int count = 3;
            switch (keyCode)
            {
                case '3':
                    baseChar = 68;
                    break;
                case '4':
                    baseChar = 71;
                    break;
                case '5':
                    baseChar = 74;
                    break;
                case '6':
                    baseChar = 77;
                    break;
                case '7':
                    baseChar = 80;
                    count = 4;
                    break;
                case '8':
                    baseChar = 84;
                    break;
                case '9':
                    baseChar = 87;
                    count = 4;
                    break;
            }
            // pressing the same key again cycles through the letters of that key
            if (index >= 0 && lastKey == keyCode)
            {
                // Cycles by modulo within the group: with '7' (base 80, count 4), a last char of
                // 83 becomes (83-80+1)%4+80 = 80, wrapping to the first.
                text.setCharAt(index, (char)(((text.charAt(index) - baseChar) + 1) % count + baseChar));
            }
            else if (text.length() < maxLength)
            {
                text.append((char)baseChar);
                lastKey = keyCode;
            }
        }
        return 0;
    }

    /**
     * Adds a raw character under the same length limit but leaves lastKey and repeatCount
     * untouched.
     */
    public final void appendChar(int ch)
    {
        if (text.length() < maxLength)
        {
            text.append((char)ch);
        }
    }
}
