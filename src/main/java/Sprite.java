import javax.microedition.lcdui.Image;

public final class Sprite {
    public int count = 0;

    /**
     * 4 when the images are pieces cut from one sheet.
     */
    public byte kind;
    public short frameCount;

    public byte[] sheetIndices;

    /**
     * Per-frame data. Each of the arrays has the same length.
     */
    public short[] xs;
    public short[] ys;
    public short[] widths;
    public short[] heights;

    public short pivotX;
    public short pivotY;

    public Image[] images;

    public AudioBuffer[] frames;

    /**
     * Allocate the per-frame arrays with the given length.
     */
    public final void allocate(int length) {
        sheetIndices = new byte[length];
        xs = new short[length];
        ys = new short[length];
        widths = new short[length];
        heights = new short[length];
    }
}
