import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    private Image glyphImage;
    private int glyphWidth;     //How wide the glyphs are.
    private int glyphHeight;    //How tall the glyphs are.
    private int spaceWidth;
    private int letterSpacing;
    private int punctuationOffset;

    public BitmapFont(String file, int gw, int gh, int sw, int ls, int po, int color)
    {
        glyphWidth = gw;
        glyphHeight = gh;
        spaceWidth = sw;
        letterSpacing = ls;
        punctuationOffset = po;

        loadImage(file, color);
    }

    /**
     * Patches the PNG palette in memory so one strip can be drawn in any colour. It assumes the
     * PLTE chunk directly follows IHDR, so its type starts at byte 37 and its first RGB entry is
     * at bytes 41 to 43. If loading fails, glyphImage stays null and only a log line is written.
     */
    private void loadImage(String file, int color)
    {
        try{
            byte image[] = MathUtil.readResource(file);
            //Replace the first palette colour with the requested colour

            byte saturationR = (byte)((color >> 16) & 0xff);
            byte saturationG = (byte)((color >> 8) & 0xff);
            byte saturationB = (byte)((color) & 0xff);

            // Rewriting is skipped when the first palette entry already matches, which saves the
            // CRC pass.
            if(image[41] != saturationR || image[42] != saturationG || image[43] != saturationB)
            {
                image[41] = saturationR;
                image[42] = saturationG;
                image[43] = saturationB;

                //Write new CRC bytes
                int plteLen = ((image[35] & 0xff) << 8) | (image[36] & 0xff);
                int offset = plteLen + 4 + 37;
                // The CRC covers the chunk type and data: four type bytes plus the length read
                // from bytes 35 and 36, starting at 37. It is stored big-endian right after the data.
                long crc = UiRenderer.crc32(image, 37, plteLen + 4);
                image[offset + 0] = (byte)((crc >> 24) & 0xff);
                image[offset + 1] = (byte)((crc >> 16) & 0xff);
                image[offset + 2] = (byte)((crc >> 8) & 0xff);
                image[offset + 3] = (byte)((crc) & 0xff);
            }

            glyphImage = Image.createImage(image, 0, image.length);
        }
        catch(Exception e)
        {
            Screen.log("Font:" + e.toString());
        }
    }

    public final int getGlyphHeight()
    {
        return glyphHeight;
    }

    public final int getGlyphWidth()
    {
        return glyphWidth;
    }

    /**
     * The strip starts at '!', and each glyph is glyphWidth wide in row 0. For example, 'a' folds
     * to 'A' (65), giving column 32 and a source x of 32 * glyphWidth.
     */
    private void drawChar(byte value, int x, int y)
    {
        if(value == ' ')return;

        int hackX, hackY;
        boolean lowercase = (value >= 'a' && value <= 'z');

        //Punctuation hacks:
        hackX=0;
        hackY=0;
        switch(value)
        {
            case '.':
            case '\'':
                // Draws '.' and '\'' shifted left by punctuationOffset. This centres them in the
                // narrower advance that charWidth gives them.
                hackX=punctuationOffset;
                break;

            case '$':
                hackY=-1;
                break;

            default:
        }
        if(lowercase)
            value -= 32;

        if(value > 'z')value-= 27;           //Map characters above 'z' down into the glyph strip

        UiRenderer.drawImageClippedOffset(glyphImage, x-hackX, y+hackY, glyphWidth, glyphHeight,
            glyphWidth * (value-'!'), 0 //0 after * means row 0
            );
    }

    /**
     * Returns the advance including letterSpacing. For example, with glyphWidth 8, letterSpacing 1
     * and punctuationOffset 2, '.' advances 8 + 1 - 4 = 5.
     */
    private int charWidth(byte value)
    {
        if(value == ' ')return spaceWidth;

        if(value >= 'a' && value <= 'z')
        {
            value-= 32;          //Simple lowercase -> uppercase
        }
        else if(value > 'z')    //Map characters above 'z' down into the glyph strip
        {
            value-= 27;
        }

        //Punctuation hacks:
        int hackX=0;
        switch(value)
        {
            case '.':
            case '\'':
                hackX+=(punctuationOffset << 1);
                break;

            default:
        }

        return glyphWidth + letterSpacing - hackX;
    }

    /**
     * The total includes trailing letterSpacing after the last byte.
     */
    public final int measureBytes(byte[] bytes, int off, int len)
    {
        int result=0;
        for(int i=off; i < off+len; i++){
            result += charWidth(bytes[i]);
        }
        return result;
    }

    public final int measureText(String text)
    {
        byte[] bytes = text.getBytes();
        return measureBytes(bytes, 0, bytes.length);
    }

    public final void drawBytes(byte[] bytes, int off, int len, int x, int y, int anchor)
    {
        if((anchor & Graphics.HCENTER) != 0)
        {
            // Integer division, so odd widths round the start position to the right.
            x -= measureBytes(bytes,off,len) / 2;
        }
        else if((anchor & Graphics.RIGHT) != 0)
        {
            x -= measureBytes(bytes,off,len);
        }

        if((anchor & Graphics.BOTTOM) != 0)
        {
            y -= glyphHeight;
        }

        int chrWidth;
        byte chrValue;
        int along=x;
        for(int i=off; i < off+len; i++)
        {
            chrValue=bytes[i];
            chrWidth = charWidth(chrValue);
            drawChar(chrValue, along, y);
            along += chrWidth;
        }
    }

    /**
     * len is the start of the current line and i is the length scanned so far. lastBreak is the
     * index, relative to len, of the last space or '.'. A '|' forces a new line. Each line is
     * placed charHeight + pad below the one before.
     */
    public final void drawWrapped(String text, int x, int y, int w, int anchor, int pad)
    {
        byte[] bytes = text.getBytes();
        int len=0,lastBreak=0;
        int yAt=0;
        int charHeight = getGlyphHeight();

        for(int i=0; (i+len) <= bytes.length; i++)
        {
            if(((i+len) < bytes.length) && (bytes[i+len] == '|'))
            {
                drawBytes(bytes, len, i, x, y + ((charHeight + pad) * (yAt++)), anchor);
                len+=i+1;   //Skip the '|' too
                lastBreak=0;
                i = (len < bytes.length && bytes[len] == '|') ? -1 : 0;
            }
            else if((measureBytes(bytes, len, i) > w))
            {
                // Breaks just after the last space or '.'. When none was seen, lastBreak is 0, so
                // the line holds a single byte.
                i = lastBreak+1;
                drawBytes(bytes, len, i, x, y + ((charHeight + pad) * (yAt++)), anchor);
                len+=i;
                i=0;
                // Drops the space at the start of the next line.
                if(len < bytes.length && bytes[len] == ' ')len++;
                lastBreak=0;
            }
            else if((i+len) == bytes.length)
            {
                drawBytes(bytes, len, i, x, y + ((charHeight + pad) * (yAt++)), anchor);
            }
            else if(bytes[i+len] == ' ' || bytes[i+len] == '.')
            {
                lastBreak=i;
            }
        }
    }

    /**
     * Only lines whose lineNum / linesPerPage equals page are drawn. yAt counts only drawn lines, so the
     * page starts at y. Unlike drawWrapped, only spaces count as break points here, matching
     * countLines.
     */
    public final void drawPaged(String text,
        int x, int y, int w, int linesPerPage, int page, int pad)
    {
        boolean draw;
        byte[] bytes = text.getBytes();
        int len=0,lastBreak=0;
        int yAt=0,lineNum=0;

        int charHeight = getGlyphHeight();

        for(int i=0; (i+len) <= bytes.length; i++)
        {
            draw = ((lineNum / linesPerPage) == page);
            if(((i+len) < bytes.length) && (bytes[i+len] == '|'))
            {
                if(draw)drawBytes(bytes, len, i, x, y + ((charHeight + pad) * (yAt++)), 0);
                lineNum++;
                len+=i+1;   //Skip the '|' too
                lastBreak=0;
                i = (len < bytes.length && bytes[len] == '|') ? -1 : 0;
            }
            else if((measureBytes(bytes, len, i) > w))
            {
                i = lastBreak+1;
                if(draw)drawBytes(bytes, len, i, x, y + ((charHeight + pad) * (yAt++)), 0);
                lineNum++;
                len+=i;
                i=0;
                if(len < bytes.length && bytes[len] == ' ')len++;
                lastBreak=0;
            }
            else if((i+len) == bytes.length)
            {
                if(draw)drawBytes(bytes, len, i, x, y + ((charHeight + pad) * (yAt++)), 0);
                lineNum++;
            }
            else if(bytes[i+len] == ' ')
            {
                lastBreak=i;
            }
        }
    }

    /**
     * Uses the same breaking rules as drawPaged, so the counts agree with its pages.
     */
    public final int countLines(String text, int w)
    {
        byte[] bytes = text.getBytes();
        int len=0,lastBreak=0;
        int lineNum=0;

        for(int i=0; (i+len) <= bytes.length; i++)
        {
            if(((i+len) < bytes.length) && (bytes[i+len] == '|'))
            {
                lineNum++;
                len+=i+1;   //Skip the '|' too
                lastBreak=0;
                i = (len < bytes.length && bytes[len] == '|') ? -1 : 0;
            }
            else if((measureBytes(bytes, len, i) > w))
            {
                i = lastBreak+1;
                lineNum++;
                len+=i;
                i=0;
                if(len < bytes.length && bytes[len] == ' ')len++;
                lastBreak=0;
            }
            else if((i+len) == bytes.length)
            {
                lineNum++;
            }
            else if(bytes[i+len] == ' ')
            {
                lastBreak=i;
            }
        }
        return lineNum;
    }

    public final int countPages(String text, int w, int linesPerPage)
    {
        int lines=countLines(text, w);
        // Rounds up. For example, 10 lines with linesPerPage 4 gives 3 pages. linesPerPage must
        // not be zero.
        return (lines / linesPerPage) + ((lines % linesPerPage) > 0 ? 1 : 0);
    }

}
