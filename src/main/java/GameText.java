import javax.microedition.lcdui.Graphics;

public final class GameText extends UiRenderer {
    private static BitmapFont[] renderers;
    private static int rendererIndex;

    public static void setGraphics(Graphics g) {
        UiRenderer.setGraphics(g);
    }

    public static void registerRenderer(BitmapFont font, int index, int count) {
        if (renderers == null) {
            // The array is sized only by the first registration, so later calls must use an index
            // below that first count.
            renderers = new BitmapFont[count];
        }
        renderers[index] = font;
    }

    public static void selectRenderer(int index) {
        rendererIndex = index;
    }

    /**
     * Arguments are forwarded unchanged to the selected font; the array and index must be set
     * first.
     */
    private static void drawBytes(byte bytes[], int offset, int length, int x, int y, int anchor) {
        renderers[rendererIndex].drawBytes(bytes, offset, length, x, y, anchor);
    }

    public static void drawTextAt(String text, int x, int y, int anchor) {
        byte bytes[] = text.getBytes();
        int length = text.length();
        drawBytes(bytes, 0, length, x, y, anchor);
    }

    public static void drawTextWithSpacing(String text, int x, int y, int width, int anchor) {
        drawWrappedText(text, x, y, width, anchor, 2);
    }

    public static void drawWrappedText(String text, int x, int y, int width, int anchor, int lineSpacing) {
        renderers[rendererIndex].drawWrapped(text, x, y, width, anchor, lineSpacing);
    }

    public static void drawTextPage(String text, int x, int y, int width, int linesPerPage, int page, int lineSpacing) {
        renderers[rendererIndex].drawPaged(text, x, y, width, linesPerPage, page, lineSpacing);
    }

    public static int getTextWidth(String text) {
        return renderers[rendererIndex].measureText(text);
    }

    public static int getPageCount(String text, int width, int linesPerPage) {
        return renderers[rendererIndex].countPages(text, width, linesPerPage);
    }

    public static int countWrappedLines(String text, int width) {
        // Forwards to countLines, so the result is a line count for the given width.
        return renderers[rendererIndex].countLines(text, width);
    }

    public static int getLineHeight() {
        return renderers[rendererIndex].getGlyphHeight();
    }

    public static int getCharWidth() {
        return renderers[rendererIndex].getGlyphWidth();
    }

    public static int measureBytes(byte bytes[], int offset, int length) {
        return renderers[rendererIndex].measureBytes(bytes, offset, length);
    }

    // Draws text scrolling inside a clipped box centred on centerX; offset -1 means start at the box width
    public static void drawScrollingText(String text, int centerX, int y, int width, int offset) {
        byte bytes[] = text.getBytes();
        int left = centerX - width / 2;
        // Width uses the string length as a byte count; multibyte characters make it differ from
        // the array length.
        int textWidth = renderers[rendererIndex].measureBytes(bytes, 0, text.length());
        int lineHeight = renderers[rendererIndex].getGlyphHeight();
        int scroll;
        if (offset == -1) {
            scroll = width;
        } else {
            scroll = offset;
        }
        // The clip starts 2 pixels above y so glyph tops above the baseline row are not cut.
        pushClipRect(left, y - 2, width, lineHeight + 2);
        // Scroll wraps every textWidth+width, so text enters from the right edge and leaves fully
        // before repeating; with scroll equal to width it starts at the left edge.
        drawTextAt(text, left + width - (scroll % (textWidth + width)), y, Graphics.TOP | Graphics.LEFT);
        popClip();
    }
}
