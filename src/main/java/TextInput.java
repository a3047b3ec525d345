/*
 * Multi-tap letter entry. handleKey turns digit keys 2 to 9 into upper-case letters, cycles the
 * last letter while the same key repeats, and reports exit or confirm through its return value.
 * drawField draws the text and an underline cursor, and also acts as the multi-tap timeout. Its
 * blink counter, which handleKey resets, commits the letter after 25 draws. Both methods share
 * lastKey, where -5 marks the last letter as committed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * GUI component for input text.
 */
public final class TextInput implements GameTables {
    /**
     * What the user has input before.
     */
    private StringBuffer text;

    /**
     * The number of characters maximum the user can have.
     */
    private int maxLength;

    /**
     * Keyboard Code of key pressed previously.
     */
    private int lastKey;

    /**
     * Simulate the blinking cursor.
     */
    private int blinkTimer;

    public TextInput(String putText, int maxLength) {
        text = new StringBuffer(putText);
        this.maxLength = maxLength;
    }

    /**
     * Draw field for inputting text.
     */
    public final void drawField(int x, int y, int w, int h,
            int alignment) {
        // The cursor starts one character width left of the text's end, as measured for the
        // alignment. With LEFT, x 10, text width 30 and char width 6, it sits at 34, and at 40
        // once the letter is committed. Other alignments leave it at 0.
        int X = 0;
        if ((alignment & Graphics.HCENTER) != 0) {
            X = x + GameText.measureBytes(getText().getBytes(), 0,
                    getText().length()) / 2 - GameText.getCharWidth();
        } else if ((alignment & Graphics.LEFT) != 0) {
            X = x + GameText.measureBytes(getText().getBytes(), 0,
                    getText().length()) - GameText.getCharWidth();
        }

        // Show the text entered.
        GameText.drawTextAt(getText(), x, y, alignment);

        // Draw cursor.
        if (getText().length() < maxLength) {
            if (lastKey == -5) {
                X += GameText.getCharWidth();
            }

            // Draw line of cursor.
            UiRenderer.drawHorizontalLine(X, y + h - 1, w, 0x0);

            // Update blinking cursor.
            if (text.length() > 0 && blinkTimer > 25) {
                lastKey = -5;
                blinkTimer = 0;
            }
            blinkTimer++;
        }
    }

    /**
     * @return current string the user input, with the first character in
     *         upper case.
     */
    public final String getText() {
        // The upper-casing is done on a copy, so text keeps the case putText gave it.
        StringBuffer buf = new StringBuffer(text.toString());
        if (buf.length() > 0) {
            buf.setCharAt(0, Character.toUpperCase(text.charAt(0)));
        }

        return buf.toString();
    }

    /**
     * Key event handler. Modifies the text.
     */
    public final int handleKey(int key) {
        // Last character, -1 if none.
        int lastChar = text.length() - 1;

        blinkTimer = 0;
        switch (key) {
            // Deletes the last character, or returns 1 when the text is already empty.
            case -22:
                if (lastChar >= 0) {
                    // Last Char is gone.
                    text.setLength(lastChar);
                } else {
                    return 1;
                }

                lastKey = key;
                break;

            case -5:
                if (lastChar >= 0) {
                    lastKey = key;
                }
                break;

            // Returns 2 only for non-empty text, so an empty entry cannot be confirmed.
            case -20:
            case -21:
                if (lastChar >= 0) {
                    return 2;
                }
                break;

            default:
                // start is the character code of the key's first letter and modulo is its letter
                // count. KEY_NUM2 keeps the defaults 65 and 3.
                if (key >= Canvas.KEY_NUM2 && key <= Canvas.KEY_NUM9) {
                    int start = 65;
                    int modulo = 3;
                    switch (key) {
                        case Canvas.KEY_NUM3:
                            start = 68;
                            break;

                        case Canvas.KEY_NUM4:
                            start = 71;
                            break;

                        case Canvas.KEY_NUM5:
                            start = 74;
                            break;

                        case Canvas.KEY_NUM6:
                            start = 77;
                            break;

                        case Canvas.KEY_NUM7:
                            modulo = 4;
                            start = 80; // PQRS
                            break;

                        case Canvas.KEY_NUM9:
                            modulo = 4;
                            start = 87; // WXYZ
                            break;

                        case Canvas.KEY_NUM8:
                            start = 84; // TUV
                            break;
                    }

                    // On key 7 the letters cycle P, Q, R, S, then (83 - 80 + 1) % 4 + 80 = 80
                    // wraps back to P. A new letter is appended only while the text is below
                    // maxLength.
                    if (lastChar >= 0 && lastKey == key) {
                        // Current press the key again.
                        text.setCharAt(lastChar,
                                (char) ((text.charAt(lastChar) - start + 1)
                                        % modulo + start));
                    } else if (text.length() < maxLength) {
                        text.append((char) start);
                        lastKey = key;
                    }
                }
                break;
        }

        return 0;
    }
}
