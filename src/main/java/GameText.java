import javax.microedition.lcdui.Graphics;

public final class GameText extends UiRenderer {
    private static BitmapFont[] renderers;
    private static int rendererIndex;

    public static void setGraphics(Graphics g) {
        UiRenderer.setGraphics(g);
    }

    public static void registerRenderer(BitmapFont bitmapfont, int i, int j) {
        if (renderers == null) {
            // The array is sized only by the first registration, so later calls must use an index
            // below that first j.
            renderers = new BitmapFont[j];
        }
        renderers[i] = bitmapfont;
    }

    public static void selectRenderer(int i) {
        rendererIndex = i;
    }

    /**
     * Arguments are forwarded unchanged to the selected font; the array and index must be set
     * first.
     */
    private static void drawBytes(byte bytes[], int i, int j, int k, int l, int i1) {
        renderers[rendererIndex].drawBytes(bytes, i, j, k, l, i1);
    }

    public static void drawTextAt(String s, int i, int j, int k) {
        byte bytes[] = s.getBytes();
        int l = s.length();
        drawBytes(bytes, 0, l, i, j, k);
    }

    public static void drawTextWithSpacing(String s, int i, int j, int k, int l) {
        drawTextStyled(s, i, j, k, l, 2);
    }

    public static void drawTextStyled(String s, int i, int j, int k, int l, int i1) {
        renderers[rendererIndex].drawWrapped(s, i, j, k, l, i1);
    }

    public static void drawTextFull(String s, int i, int j, int k, int l, int i1, int j1) {
        renderers[rendererIndex].drawPaged(s, i, j, k, l, i1, j1);
    }

    public static int getTextWidth(String s) {
        return renderers[rendererIndex].measureText(s);
    }

    public static int getWrappedHeight(String s, int i, int j) {
        return renderers[rendererIndex].countPages(s, i, j);
    }

    public static int getCharIndexAt(String s, int i) {
        // Forwards to countLines, so the result is a line count for the given width.
        return renderers[rendererIndex].countLines(s, i);
    }

    public static int getLineHeight() {
        return renderers[rendererIndex].getGlyphHeight();
    }

    public static int getAscent() {
        // Returns the font's glyph width, not a vertical ascent.
        return renderers[rendererIndex].getGlyphWidth();
    }

    public static int measureBytes(byte bytes[], int i, int j) {
        return renderers[rendererIndex].measureBytes(bytes, i, j);
    }

    // Draws text scrolling inside a clipped box centred on x; offset -1 means start at the box width
    public static void drawCenteredText(String s, int i, int j, int k, int l) {
        byte bytes[] = s.getBytes();
        int left = i - k / 2;
        // Width uses the string length as a byte count; multibyte characters make it differ from
        // the array length.
        int textWidth = renderers[rendererIndex].measureBytes(bytes, 0, s.length());
        int lineHeight = renderers[rendererIndex].getGlyphHeight();
        int scroll;
        if (l == -1) {
            scroll = k;
        } else {
            scroll = l;
        }
        // The clip starts 2 pixels above y so glyph tops above the baseline row are not cut.
        pushClipRect(left, j - 2, k, lineHeight + 2);
        // Scroll wraps every textWidth+k, so text enters from the right edge and leaves fully
        // before repeating; with scroll equal to k it starts at the left edge.
        drawTextAt(s, left + k - (scroll % (textWidth + k)), j, 20);
        popClip();
    }
}
