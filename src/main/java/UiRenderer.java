/*
 * Static drawing helpers that all draw through one shared Graphics, stored by setGraphics, which
 * must therefore be called before any other drawing call. The simple wrappers cover clipping,
 * image blits, lines, rectangles, arcs and row or column trapezoid fills, and the Panel variants
 * shift by Screen.offsetX and Screen.offsetY. drawStyledBox picks a style, stores colours in the
 * public colour fields and calls drawShape, which mostly passes them to drawBevelStyle and then
 * drawBevel. drawBevel draws nested rings plus corner pixels from the step tables. Separately,
 * readPngImage pulls the palette and raw pixels out of a palette PNG and calls createPngImage,
 * which rebuilds the file with CRC-32 and Adler-32 in static buffer fields, optionally mirrored.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every member is static, so instances carry no state and all callers share the same Graphics,
 * clip slot, colour fields and PNG buffer.
 */
public class UiRenderer implements GameTables {
  /**
   * Null until setGraphics runs; every drawing method dereferences it directly.
   */
  private static Graphics graphics;
  /**
   * The four savedClip fields form a single slot, not a stack. A second pushClipRect before
   * popClip replaces the values stored by the first.
   */
  private static int savedClipX;
  private static int savedClipY;
  private static int savedClipWidth;
  private static int savedClipHeight;
  /**
   * Corner-pixel rows for bevel style 6. Entry 0 of each row is the loop bound, and the entries
   * after it are read in (dx, dy) pairs. For {9,3,1,3,2,1,3,2,3}, the indices 1, 3, 5 and 7 give
   * the pairs (3,1), (3,2), (1,3) and (2,3), which is four pixels per corner.
   */
  static final byte[][] stepLengthsLarge =
      new byte[][] {
        {9, 3, 1, 3, 2, 1, 3, 2, 3},
        {7, 1, 2, 2, 1, 2, 2},
        {3, 1, 1}
      };
  /**
   * Ring widths for style 6, one byte per ring. drawBevel sums all three to get the inset, which
   * is 4 here.
   */
  static final byte[] stepOffsetsLarge = new byte[] {2, 1, 1};
  /**
   * Style 8 corner rows. Row 0 {5,1,2,2,1} yields the pairs (1,2) and (2,1). Row {3,1,1} yields
   * the single pixel (1,1).
   */
  static final byte[][] stepLengthsSmall = new byte[][] {{5, 1, 2, 2, 1}, {3, 1, 1}};
  static final byte[] stepOffsetsSmall = new byte[] {0, 1, 1};
  static final byte[][] stepLengthsMedium = new byte[][] {{7, 1, 2, 2, 1, 2, 2}, {3, 1, 1}};
  static final byte[] stepOffsetsMedium = new byte[] {0, 1, 1};
  static final byte[][] stepLengthsRound = new byte[][] {{5, 2, 1, 1, 2}, {3, 1, 1}};
  static final byte[] stepOffsetsRound = new byte[] {0, 1, 1};
  /**
   * The second row starts with length 0, so its pixel loop never runs. Style 2 therefore places
   * only the (1,1) pixel per corner, in the outermost colour.
   */
  static final byte[][] stepLengthsSquare = new byte[][] {{3, 1, 1}, {0}};
  static final byte[] stepOffsetsSquare = new byte[] {0, 1, 1};
  /**
   * The first two rings have width 0 and draw no lines, so only a one-pixel outer ring is drawn.
   * With a null step table no corner pixels are placed either.
   */
  static final byte[] stepOffsetsFlat = new byte[] {0, 0, 1};
  static final byte[][] stepLengthsPill = new byte[][] {{5, 2, 1, 1, 2}, {3, 1, 1}};
  static final byte[] stepOffsetsPill = new byte[] {2, 0, 1};
  static final byte[][] stepLengthsTab = new byte[][] {{5, 2, 1, 1, 2}, {3, 1, 1}};
  static final byte[] stepOffsetsTab = new byte[] {1, 1, 1};
  /**
   * Style 7 rows: row 0 holds 5 pairs, row 1 holds 7 pairs and row 2 holds 1 pair. Each row is
   * drawn in its own colour by drawBevel.
   */
  static final byte[][] stepLengthsWide =
      new byte[][] {
        {11, 4, 1, 4, 2, 3, 3, 2, 4, 1, 4},
        {15, 2, 1, 3, 1, 1, 2, 2, 2, 3, 2, 1, 3, 2, 3},
        {3, 1, 1}
      };
  /**
   * Sums to 5, so style 7 insets its interior by five pixels per enabled side.
   */
  static final byte[] stepOffsetsWide = new byte[] {2, 2, 1};
  /**
   * Indexed by side/2*4 + ring. For left and top sides, rings 0, 1 and 2 take colors[3], colors[1]
   * and colors[0]. For right and bottom sides they take colors[3], colors[2] and colors[0]. Ring 0
   * is the innermost.
   */
  static final byte[] cornerIndexMap = new byte[] {3, 1, 0, 2, 3, 2, 0, 1};
  /**
   * Colour index per corner-step row. Left corners use row {0,1,3} and right corners use row
   * {0,2,3}, so row 0 always matches the outermost ring.
   */
  static final byte[][] edgeIndexMap = new byte[][] {{0, 1, 3}, {0, 2, 3}};
  /**
   * Unit (dx, dy) per side, pointing outward from the interior: left (-1,0), top (0,-1), right
   * (1,0), bottom (0,1). Side i runs from corner i to corner i+1.
   */
  static final byte[] cornerDeltas = new byte[] {-1, 0, 0, -1, 1, 0, 0, 1};
  /**
   * Sign pairs per corner that point step offsets diagonally outward. Corner 0 (left-bottom) is
   * (-1,1), corner 1 (left-top) is (-1,-1), corner 2 (right-top) is (1,-1) and corner 3
   * (right-bottom) is (1,1).
   */
  static final byte[] cornerSigns = new byte[] {-1, 1, -1, -1, 1, -1, 1, 1};
  /**
   * Built lazily by the first crc32 call.
   */
  static int[] crcTable;
  /**
   * Next free index in pngBuffer. The write helpers advance it as they go.
   */
  static int writePosition;
  /**
   * Index of the current chunk's type field. Each chunk CRC covers from here up to writePosition.
   */
  static int chunkStart;
  /**
   * Computed in createPngImage so that the buffer exactly fits a palette of colorCount*3 bytes and
   * the pixel data.
   */
  static int bufferLength;
  /**
   * Reallocated for every image, so a reference kept from an earlier call is not updated.
   */
  static byte[] pngBuffer;
  /**
   * Fixed 29-byte prefix copied to the start of each generated file. createPngImage patches bytes
   * 19 and 23 and resumes writing at offset 29.
   */
  static byte[] pngSignatureHeader;
  /**
   * A complete final chunk, CRC included, appended verbatim.
   */
  static byte[] pngEndChunk;
  /**
   * The five colour fields are inputs to drawShape. drawStyledBox assigns only the ones its case
   * uses, so any other field keeps whatever an earlier call left there.
   */
  public static int fillColor;
  public static int borderColor;
  public static int highlightColor;
  public static int shadowColor;
  public static int accentColor;

  static {
    Font.getDefaultFont();
    pngSignatureHeader =
        new byte[] {
          -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 0, 0, 0, 0, 0, 8,
          3, 0, 0, 0
        };
    pngEndChunk = new byte[] {0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
    String[] labels = {"타격향상", "파워향상", "주력향상", "스피드향상", "제구향상",
                       "체력향상", "장착아이템", "서브아이템", "데이트", "인터뷰",
                       "CF", "봉사활동", "팀정보", "팀원정보", "회식", "팬미팅",
                       "이벤트전", "1", "2", "3", "4"};
  }

  /**
   * Stores the reference. All later drawing goes to this Graphics until it is replaced.
   */
  public static void setGraphics(Graphics g) {
    graphics = g;
  }

  /**
   * Saves the current clip before narrowing it. clipRect intersects, so the new clip never grows
   * beyond the old one.
   */
  public static void pushClipRect(int x, int y, int width, int height) {
    savedClipX = graphics.getClipX();
    savedClipY = graphics.getClipY();
    savedClipWidth = graphics.getClipWidth();
    savedClipHeight = graphics.getClipHeight();
    graphics.clipRect(x, y, width, height);
  }

  /**
   * Restores whatever the most recent pushClipRect saved, without checking whether a push
   * happened.
   */
  public static void popClip() {
    graphics.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
  }

  /**
   * Replaces the clip outright instead of intersecting, and leaves the saved slot untouched.
   */
  public static void setClipRect(int x, int y, int width, int height) {
    graphics.setClip(x, y, width, height);
  }

  public static void drawImageTopLeft(Image image, int x, int y) {
    graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
  }

  public static void drawImageWithAnchor(
      Image image, int x, int y, int anchor) {
    graphics.drawImage(image, x, y, anchor);
  }

  /**
   * Draws the part of the image starting at (srcX, srcY), of the given size, at (x, y).
   * The clip limits the drawing to that size, and the previous clip is restored afterwards.
   */
  public static void drawImageClippedOffset(
      Image image,
      int x,
      int y,
      int width,
      int height,
      int srcX,
      int srcY) {
    // The old clip is saved in locals rather than the savedClip fields, so this works inside an
    // open pushClipRect/popClip pair without disturbing it.
    int clipX = graphics.getClipX();
    int clipY = graphics.getClipY();
    int clipWidth = graphics.getClipWidth();
    int clipHeight = graphics.getClipHeight();
    graphics.clipRect(x, y, width, height);
    // An anchor of 0 is treated as TOP|LEFT. Offsetting by the source point puts source pixel
    // (srcX, srcY) at (x, y). For example, srcX=16 shifts the whole image 16 pixels left under the
    // clip window.
    graphics.drawImage(image, x - srcX, y - srcY, 0);
    graphics.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  public static void drawImageAligned(
      Image image,
      int x,
      int y,
      int width,
      int height,
      int srcX,
      int srcY,
      int anchor) {
    // The anchor only moves the width-by-height window. The image itself is then drawn top-left
    // relative to that window, as in drawImageClippedOffset.
    int alignX = 0;
    int alignY = 0;
    // HCENTER wins if both HCENTER and RIGHT are set. Odd widths round toward the left: width 31
    // gives alignX = -15.
    if ((anchor & Graphics.HCENTER) != 0) alignX = -(width >> 1);
    else if ((anchor & Graphics.RIGHT) != 0) alignX = -width;
    if ((anchor & Graphics.VCENTER) != 0) alignY = -(height >> 1);
    else if ((anchor & Graphics.BOTTOM) != 0) alignY = -height;
    int clipX = graphics.getClipX();
    int clipY = graphics.getClipY();
    int clipWidth = graphics.getClipWidth();
    int clipHeight = graphics.getClipHeight();
    graphics.clipRect(x + alignX, y + alignY, width, height);
    graphics.drawImage(image, x + alignX - srcX, y + alignY - srcY, 0);
    graphics.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  public static void drawHorizontalLine(int x, int y, int width, int color) {
    // A width of zero or less draws nothing. Otherwise the line covers exactly width pixels,
    // because drawLine includes both endpoints.
    if (width > 0) {
      graphics.setColor(color);
      graphics.drawLine(x, y, x + width - 1, y);
    }
  }

  public static void drawOutlineRectInPanel(
      int x, int y, int width, int height, int color) {
    // Panel coordinates are shifted by Screen.offsetX and Screen.offsetY before drawing.
    drawOutlineRect(Screen.offsetX + x, Screen.offsetY + y, width, height, color);
  }

  public static void drawOutlineRect(
      int x, int y, int width, int height, int color) {
    graphics.setColor(color);
    // drawRect spans width+1 by height+1 pixels, so the -1 makes the outline exactly width by
    // height.
    graphics.drawRect(x, y, width - 1, height - 1);
  }

  public static void fillRectInPanel(
      int x, int y, int width, int height, int color) {
    fillRectColor(Screen.offsetX + x, Screen.offsetY + y, width, height, color);
  }

  public static void fillRectColor(
      int x, int y, int width, int height, int color) {
    graphics.setColor(color);
    graphics.fillRect(x, y, width, height);
  }

  public static void fillRectCurrentColor(
      int x, int y, int width, int height) {
    // Uses whatever colour was set last on the shared Graphics.
    graphics.fillRect(x, y, width, height);
  }

  public static void drawLine(int x1, int y1, int x2, int y2) {
    graphics.drawLine(x1, y1, x2, y2);
  }

  public static void drawLineInPanel(
      int x1, int y1, int x2, int y2, int color) {
    drawLineColored(
        Screen.offsetX + x1, Screen.offsetY + y1, Screen.offsetX + x2, Screen.offsetY + y2, color);
  }

  public static void drawLineColored(
      int x1, int y1, int x2, int y2, int color) {
    graphics.setColor(color);
    graphics.drawLine(x1, y1, x2, y2);
  }

  // Assembles a palette PNG in memory; the pixel data goes into a single stored (uncompressed) zlib block.
  static Image createPngImage(
      int width,
      int height,
      int colorCount,
      byte[] pixels,
      byte[] palette,
      int opaqueCount,
      int mode,
      int srcOffset)
      throws Exception {
    // Any exception raised while building or decoding is caught at the end and becomes a null
    // return, so callers must handle null.
    try {
      // Sums the exact byte count: the palette, one filter byte plus width pixels per row, and 80
      // fixed bytes. The 80 are 29 header, 4 header CRC, 12 palette chunk overhead, 8 data chunk
      // length and type, 2 zlib, 5 block header, 4 Adler, 4 CRC and 12 end chunk. For 10x4 pixels
      // with 16 colours, 48 + 44 + 80 = 172.
      bufferLength = colorCount * 3 + (width + 1) * height + 80;
      // The tRNS chunk adds 12 bytes of length, type and CRC, plus opaqueCount+1 data bytes.
      if (opaqueCount > -1) bufferLength += 13 + opaqueCount;
      pngBuffer = new byte[bufferLength];
      System.arraycopy(pngSignatureHeader, 0, pngBuffer, 0, pngSignatureHeader.length);
      // Only the low eight bits of width and height are written, into the last byte of each
      // four-byte field.
      pngBuffer[19] = (byte) width;
      pngBuffer[23] = (byte) height;
      writePosition = 29;
      // The CRC covers the 17 bytes from offset 12 up to the current cursor at 29: the header
      // chunk's type and data.
      writeInt32(crc32(pngBuffer, 12, 17));
      writeInt32(colorCount * 3);
      chunkStart = writePosition;
      writeFourCC("PLTE");
      // The cursor advances past colorCount*3 bytes plus a 4-byte CRC slot, but no CRC is computed
      // here. Those four bytes must therefore come from the tail of palette, which readPngImage
      // fills with the source PLTE CRC by reading paletteLength + 4 bytes.
      System.arraycopy(palette, 0, pngBuffer, writePosition, palette.length);
      writePosition += colorCount * 3 + 4;
      // Pass -1 to omit transparency. With opaqueCount 3 the data is 255, 255, 255, 0, so palette
      // entries 0 to 2 are opaque and entry 3 is fully transparent.
      if (opaqueCount > -1) {
        writeInt32(opaqueCount + 1);
        chunkStart = writePosition;
        writeFourCC("tRNS");
        for (int i = 0; i < opaqueCount; i++) pngBuffer[(writePosition++)] = -1;
        pngBuffer[(writePosition++)] = 0;
        writeInt32(crc32(pngBuffer, chunkStart, writePosition - chunkStart));
      }
      // Each scanline is one filter byte followed by width palette indices.
      int dataLength = (width + 1) * height;
      // The 11 bytes beyond the pixel data are the 2 zlib header bytes, the 5-byte stored-block
      // header and the 4-byte Adler-32.
      writeInt32(dataLength + 11);
      chunkStart = writePosition;
      writeFourCC("IDAT");
      // Two zlib header bytes, then a one-byte block header. After these come LEN and its ones'
      // complement NLEN, both little-endian.
      pngBuffer[(writePosition++)] = 120;
      pngBuffer[(writePosition++)] = -38;
      pngBuffer[(writePosition++)] = 1;
      // LEN has 16 bits, so a single stored block holds at most 65535 bytes. (width+1)*height has
      // to stay within that.
      pngBuffer[(writePosition++)] = (byte) (dataLength & 0xFF);
      pngBuffer[(writePosition++)] = (byte) (dataLength >>> 8 & 0xFF);
      // The byte two back is the LEN low byte, and at the next step it is the LEN high byte, so
      // NLEN ends up as the complement of LEN byte by byte. For dataLength 44, LEN is 0x2C 0x00
      // and NLEN is 0xD3 0xFF.
      pngBuffer[writePosition] = (byte) (pngBuffer[(writePosition - 2)] ^ 0xFFFFFFFF);
      writePosition += 1;
      pngBuffer[writePosition] = (byte) (pngBuffer[(writePosition - 2)] ^ 0xFFFFFFFF);
      writePosition += 1;
      // Start of the pixel bytes, which the Adler-32 loop reads back from the buffer.
      int dataStart = writePosition;
      // Any mode other than 0 or 1 copies nothing. The fresh buffer is zero-filled, so the rows
      // come out as filter 0 with palette index 0.
      switch (mode) {
        case 0:
          // Mode 0 expects pixels to already contain the filter bytes and be exactly dataLength
          // long.
          System.arraycopy(pixels, 0, pngBuffer, writePosition, pixels.length);
          writePosition += pixels.length;
          break;
        case 1:
          // Each row is copied right-to-left, giving a horizontally mirrored image.
          int filterCount = 0;
          for (int row = 0; row < height; row++) {
            // Source rows are also width+1 bytes long, with a leading filter byte. (row+1)*width + row
            // equals row*(width+1) + width, which is the last pixel of that row, shifted by the extra
            // offset.
            int srcIndex = (row + 1) * width + srcOffset + filterCount;
            // A new filter byte of 0 is written per row. The source row's own filter byte is never
            // read: for width 3, row 0 reads indices 3, 2, 1 and row 1 reads 7, 6, 5, skipping
            // indices 0 and 4.
            pngBuffer[(writePosition++)] = 0;
            for (int i = 0; i < width; i++) pngBuffer[(writePosition++)] = pixels[(srcIndex--)];
            filterCount++;
          }
      }
      // Adler-32 checksum of the stored block.
      int adlerA = 1;
      int adlerB = 0;
      for (int i = 0; i < dataLength; i++) {
        adlerA += (pngBuffer[(dataStart + i)] & 0xFF);
        adlerB += adlerA;
        // Both sums are reduced modulo 65521 after each byte, so neither int can overflow however
        // long the data is.
        adlerA %= 65521;
        adlerB %= 65521;
      }
      // Adler-32 is stored big-endian with the B sum first, then the A sum.
      pngBuffer[(writePosition++)] = (byte) (adlerB >> 8 & 0xFF);
      pngBuffer[(writePosition++)] = (byte) (adlerB & 0xFF);
      pngBuffer[(writePosition++)] = (byte) (adlerA >> 8 & 0xFF);
      pngBuffer[(writePosition++)] = (byte) (adlerA & 0xFF);
      // This CRC covers the data chunk from its type field through the Adler bytes.
      writeInt32(crc32(pngBuffer, chunkStart, writePosition - chunkStart));
      System.arraycopy(pngEndChunk, 0, pngBuffer, writePosition, pngEndChunk.length);
      writePosition += pngEndChunk.length;
      // Decodes only the bytes actually written.
      return Image.createImage(pngBuffer, 0, writePosition);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Big-endian store of the low 32 bits. It takes a long so that the unsigned values returned by
   * crc32 can be passed unchanged.
   */
  static void writeInt32(long value) {
    pngBuffer[(writePosition++)] = (byte) (value >>> 24 & 0xFF);
    pngBuffer[(writePosition++)] = (byte) (value >>> 16 & 0xFF);
    pngBuffer[(writePosition++)] = (byte) (value >>> 8 & 0xFF);
    pngBuffer[(writePosition++)] = (byte) (value & 0xFF);
  }

  /**
   * Each of the first four chars is cast to a byte. The tag must have at least four characters.
   */
  static void writeFourCC(String tag) {
    for (int i = 0; i < 4; i++) pngBuffer[(writePosition++)] = (byte) tag.charAt(i);
  }

  /**
   * Standard table for the reflected CRC-32 polynomial 0xEDB88320. Each entry is a byte value
   * after eight shift-and-xor steps.
   */
  static void initCrcTable() {
    crcTable = new int[256];
    for (int i = 0; i < 256; i++) {
      int crc = i;
      for (int bit = 8; --bit >= 0; )
        if ((crc & 0x1) != 0) crc = crc >>> 1 ^ 0xEDB88320;
        else crc >>>= 1;
      crcTable[i] = crc;
    }
  }

  static long crc32(byte[] buffer, int offset, int length) {
    // The table is built on first use.
    if (crcTable == null) initCrcTable();
    // Starts from all ones and is inverted at the end. An empty range returns 0, since -1 xor -1
    // is 0.
    int crc = -1;
    while (--length >= 0)
      crc = crcTable[((crc ^ buffer[(offset++)]) & 0xFF)] ^ crc >>> 8;
    // The mask turns the signed int into an unsigned 32-bit value held in a long.
    return (crc ^ 0xFFFFFFFF) & 0xFFFFFFFFL;
  }

  /**
   * Parses a palette PNG at fixed offsets, so the chunk order must be header, palette, a chunk
   * with a one-byte body, then pixel data in a single stored zlib block. The extracted pixels are
   * rebuilt through createPngImage with the given mode, where 0 copies the rows and 1 mirrors
   * them.
   */
  public static Image readPngImage(byte[] data, int mode) throws Exception {
    ByteReader reader = new ByteReader(data);
    try {
      // Width and height sit at 16 and 20. The +9 then skips the remaining five header-data bytes
      // and the four-byte header CRC, reaching 33.
      int position = 16;
      int width = reader.getIntBigEndian(16);
      position += 4;
      int height = reader.getIntBigEndian(20);
      position += 4;
      position += 9;
      // The PLTE length is at 33. The palette data starts at 41, after the four-byte type at 37.
      int paletteLength = reader.getIntBigEndian(33);
      position += 4;
      position += 4;
      // Reads the palette plus the four CRC bytes that follow it. createPngImage reuses those four
      // bytes as the palette chunk's CRC.
      byte[] palette = new byte[paletteLength + 4];
      for (int i = 0; i < palette.length; i++) palette[i] = reader.getByte(position++);
      // Skips the next chunk's length and type fields to reach its first data byte.
      position += 8;
      // That first data byte becomes opaqueCount. A stored 255 reads as -1, so no tRNS chunk is
      // written. A 0 yields a single transparent entry 0.
      byte opaqueCount = reader.getByte(position);
      // Skips that one data byte and its four-byte CRC, landing on the pixel chunk's length. The
      // chunk must therefore have exactly one data byte.
      position += 5;
      int idatLength = reader.getIntBigEndian(position);
      // Removes the 11 bytes of zlib and stored-block overhead, leaving (width+1)*height row
      // bytes.
      byte[] pixels = new byte[idatLength - 11];
      // Checks for the same three header bytes createPngImage writes. Compressed data does not
      // match and goes to the fallback below.
      if ((reader.getByte(position + 8) == 120)
          && (reader.getByte(position + 9) == -38)
          && (reader.getByte(position + 10) == 1)) {
        // Skips 4 length, 4 type, 2 zlib and 5 block-header bytes to reach the first filter byte.
        position += 15;
        for (int i = 0; i < pixels.length; i++) pixels[i] = reader.getByte(position++);
        // Passes the palette length divided by 3 as the colour count, and srcOffset 0, so a
        // mirrored read starts at each row's last pixel.
        return createPngImage(width, height, paletteLength / 3, pixels, palette, opaqueCount, mode, 0);
      }
      // The fallback decodes the original bytes unchanged only in mode 0. In any other mode no raw
      // pixels are available to rearrange, so the method returns null.
      if (mode == 0) try {
          return Image.createImage(data, 0, data.length);
        } catch (Exception decodeException) {
          return null;
        }
    } catch (Exception e) {
      // The error text is appended to SpriteLoader.basePath, and null is returned.
      SpriteLoader.basePath = SpriteLoader.basePath + "111 createMirrorImage e:" + e;
    }
    return null;
  }

  /**
   * Each case either assigns some colour fields and calls drawShape, or draws directly. Fields a
   * case does not assign keep their previous values. A style with no case draws nothing.
   */
  public static void drawStyledBox(int style, int x, int y, int width, int height) {
    switch (style) {
      // Styles -54 to -1 and most of 44 to 101 differ only in fillColor. Each fills the whole box
      // as a plain rectangle through shape 9.
      case -54:
        fillColor = 7512524;
        drawShape(9, x, y, width, height, 0);
        break;
      case -53:
        fillColor = 1516595;
        drawShape(9, x, y, width, height, 0);
        break;
      case -52:
        fillColor = 12749597;
        drawShape(9, x, y, width, height, 0);
        break;
      case -51:
        fillColor = 14590764;
        drawShape(9, x, y, width, height, 0);
        break;
      case -50:
        fillColor = 15709503;
        drawShape(9, x, y, width, height, 0);
        break;
      case -49:
        fillColor = 16762450;
        drawShape(9, x, y, width, height, 0);
        break;
      case -48:
        fillColor = 10507325;
        drawShape(9, x, y, width, height, 0);
        break;
      case -47:
        fillColor = 11427912;
        drawShape(9, x, y, width, height, 0);
        break;
      case -46:
        fillColor = 12282963;
        drawShape(9, x, y, width, height, 0);
        break;
      case -45:
        fillColor = 13468010;
        drawShape(9, x, y, width, height, 0);
        break;
      case -44:
        fillColor = 10380843;
        drawShape(9, x, y, width, height, 0);
        break;
      case -43:
        fillColor = 11169842;
        drawShape(9, x, y, width, height, 0);
        break;
      case -42:
        fillColor = 11959616;
        drawShape(9, x, y, width, height, 0);
        break;
      case -41:
        fillColor = 13207360;
        drawShape(9, x, y, width, height, 0);
        break;
      case -40:
        fillColor = 16769959;
        drawShape(9, x, y, width, height, 0);
        break;
      case -39:
        fillColor = 14661215;
        drawShape(9, x, y, width, height, 0);
        break;
      case -38:
        fillColor = 8479011;
        drawShape(9, x, y, width, height, 0);
        break;
      case -37:
        fillColor = 7356444;
        drawShape(9, x, y, width, height, 0);
        break;
      case -36:
        fillColor = 4539717;
        drawShape(9, x, y, width, height, 0);
        break;
      case -35:
        fillColor = 8026746;
        drawShape(9, x, y, width, height, 0);
        break;
      case -34:
        fillColor = 4013373;
        drawShape(9, x, y, width, height, 0);
        break;
      case -33:
        fillColor = 5789784;
        drawShape(9, x, y, width, height, 0);
        break;
      case -32:
        fillColor = 3355443;
        drawShape(9, x, y, width, height, 0);
        break;
      case -31:
        fillColor = 4079166;
        drawShape(9, x, y, width, height, 0);
        break;
      case -30:
        fillColor = 5329233;
        drawShape(9, x, y, width, height, 0);
        break;
      case -29:
        fillColor = 2894892;
        drawShape(9, x, y, width, height, 0);
        break;
      case -28:
        fillColor = 4737096;
        drawShape(9, x, y, width, height, 0);
        break;
      case -27:
        fillColor = 4874880;
        drawShape(9, x, y, width, height, 0);
        break;
      case -26:
        fillColor = 0;
        drawShape(9, x, y, width, height, 0);
        break;
      case -25:
        fillColor = 3031642;
        drawShape(9, x, y, width, height, 0);
        break;
      case -24:
        fillColor = 2702160;
        drawShape(9, x, y, width, height, 0);
        break;
      case -23:
        fillColor = 2372936;
        drawShape(9, x, y, width, height, 0);
        break;
      case -22:
        fillColor = 6059926;
        drawShape(9, x, y, width, height, 0);
        break;
      case -21:
        fillColor = 5270153;
        drawShape(9, x, y, width, height, 0);
        break;
      case -20:
        fillColor = 4612480;
        drawShape(9, x, y, width, height, 0);
        break;
      case -19:
        fillColor = 5134693;
        drawShape(9, x, y, width, height, 0);
        break;
      case -18:
        fillColor = 4805212;
        drawShape(9, x, y, width, height, 0);
        break;
      case -17:
        fillColor = 2307905;
        drawShape(9, x, y, width, height, 0);
        break;
      case -16:
        fillColor = 4409941;
        drawShape(9, x, y, width, height, 0);
        break;
      case -15:
        fillColor = 3949386;
        drawShape(9, x, y, width, height, 0);
        break;
      case -14:
        fillColor = 3423817;
        drawShape(9, x, y, width, height, 0);
        break;
      case -13:
        fillColor = 3028801;
        drawShape(9, x, y, width, height, 0);
        break;
      case -12:
        fillColor = 2502198;
        drawShape(9, x, y, width, height, 0);
        break;
      case -11:
        fillColor = 3819090;
        drawShape(9, x, y, width, height, 0);
        break;
      case -10:
        fillColor = 3954274;
        drawShape(9, x, y, width, height, 0);
        break;
      case -9:
        fillColor = 6389150;
        drawShape(9, x, y, width, height, 0);
        break;
      case -8:
        fillColor = 1518900;
        drawShape(9, x, y, width, height, 0);
        break;
      case -7:
        fillColor = 1778212;
        drawShape(9, x, y, width, height, 0);
        break;
      case -6:
        fillColor = 922388;
        drawShape(9, x, y, width, height, 0);
        break;
      case -5:
        fillColor = 2770512;
        drawShape(9, x, y, width, height, 0);
        break;
      case -4:
        fillColor = 3759208;
        drawShape(9, x, y, width, height, 0);
        break;
      case -3:
        fillColor = 3954274;
        drawShape(9, x, y, width, height, 0);
        break;
      case -2:
        fillColor = 3230034;
        drawShape(9, x, y, width, height, 0);
        break;
      case -1:
        fillColor = 2834504;
        drawShape(9, x, y, width, height, 0);
        break;
      // Shape 0 uses highlight, border and fill, overwriting in that order.
      case 0:
        fillColor = 0;
        borderColor = 2406143;
        highlightColor = 18773;
        drawShape(0, x, y, width, height, 0);
        break;
      // Shape 1 passes accentColor as the bevel's interior colour, then draws a shadowColor ring
      // four pixels inside the edges.
      case 1:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 14024703;
        accentColor = 28074;
        drawShape(1, x, y, width, height, 0);
        break;
      case 2:
        fillColor = 8045823;
        borderColor = 8045823;
        drawShape(4, x, y, width, height, 0);
        break;
      case 3:
        fillColor = 0;
        borderColor = 18858;
        highlightColor = 9301;
        shadowColor = 2406143;
        accentColor = 9301;
        drawShape(2, x, y, width, height, 0);
        break;
      case 4:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 9301;
        shadowColor = 16777215;
        accentColor = 28074;
        drawShape(2, x, y, width, height, 0);
        break;
      // Same colours as style 4, but variant 1 insets the inner ring one pixel further on every
      // side.
      case 5:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 9301;
        shadowColor = 16777215;
        accentColor = 28074;
        drawShape(2, x, y, width, height, 1);
        break;
      case 6:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 28074;
        drawShape(3, x, y, width, height, 0);
        break;
      case 7:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 28074;
        drawShape(3, x, y, width, height, 1);
        break;
      case 8:
        fillColor = 0;
        borderColor = 2424831;
        highlightColor = 4812287;
        shadowColor = 4821759;
        drawShape(3, x, y, width, height, 1);
        break;
      case 9:
        fillColor = 9301;
        borderColor = 9301;
        drawShape(4, x, y, width, height, 0);
        break;
      // Calls drawBevelStyle directly, so none of the colour fields are read or changed.
      case 10:
        drawBevelStyle(8, 0, 18858, 9301, 9301, x, y, width, height, 3, true);
        break;
      case 11:
        fillColor = 0;
        borderColor = 16777215;
        drawShape(4, x, y, width, height, 0);
        break;
      case 12:
        fillColor = 9301;
        borderColor = 9301;
        highlightColor = 28074;
        drawShape(4, x, y, width, height, 1);
        break;
      case 13:
        fillColor = 9301;
        borderColor = 16777215;
        drawShape(4, x, y, width, height, 2);
        break;
      case 14:
        fillColor = 0;
        borderColor = 545203;
        highlightColor = 9301;
        shadowColor = 9301;
        drawShape(5, x, y, width, height, 0);
        break;
      case 15:
        fillColor = 0;
        borderColor = 16777215;
        highlightColor = 9596160;
        shadowColor = 16748544;
        drawShape(5, x, y, width, height, 0);
        break;
      case 16:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 28074;
        drawShape(5, x, y, width, height, 1);
        break;
      case 17:
        fillColor = 16777215;
        drawShape(6, x, y, width, height, 0);
        break;
      case 18:
        fillColor = 9301;
        drawShape(6, x, y, width, height, 1);
        break;
      case 19:
        fillColor = 0;
        borderColor = 9301;
        highlightColor = 28074;
        drawShape(7, x, y, width, height, 0);
        break;
      case 20:
        fillColor = 16777215;
        drawShape(9, x, y, width, height, 0);
        break;
      case 21:
        fillColor = 9301;
        drawShape(10, x, y, width, height, 0);
        break;
      case 22:
        fillColor = 0;
        drawShape(10, x, y, width, height, 0);
        break;
      case 23:
        fillColor = 0;
        borderColor = 14417919;
        drawShape(4, x, y, width, height, 0);
        break;
      case 24:
        fillColor = 0;
        borderColor = 16777215;
        highlightColor = 9596160;
        shadowColor = 16777215;
        accentColor = 16748544;
        drawShape(2, x, y, width, height, 0);
        break;
      case 25:
        fillColor = 16748544;
        drawShape(10, x, y, width, height, 0);
        // Shape 10 has just set the colour to fillColor, so this fills the upper half in the same
        // colour. For height 20 it covers rows y+1 to y+10.
        fillRectCorners(x + 1, y + 1, x + width - 2, y + height / 2);
        break;
      case 26:
        drawBevelStyle(6, 9301, 7199743, 7199743, 7199743, x, y, width, height, 3, true);
        break;
      case 27:
        fillColor = 9301;
        borderColor = 14417919;
        highlightColor = 14417919;
        shadowColor = 14417919;
        drawShape(3, x, y, width, height, 1);
        break;
      case 28:
        // An unfilled style-7 outline in one colour, then a filled style-6 bevel inset by two
        // pixels on every side.
        drawBevelStyle(7, 2396842, 0, 0, 0, x, y, width, height, 3, false);
        drawBevelStyle(6, 0, 18858, 9301, 9301, x + 2, y + 2, width - 4, height - 4, 3, true);
        break;
      case 29:
        setColor(9301);
        // A framed table with a header divider at row 17 and column dividers at fixed x offsets
        // 38, 85 and 132. These offsets do not scale with width.
        fillRectCorners(x + 1, y + 1, x + width - 2, y + height - 2);
        setColor(16777215);
        drawRectCorners(x, y, x + width - 1, y + height - 1);
        graphics.drawLine(x + 1, y + 17, x + width - 2, y + 17);
        graphics.drawLine(x + 38, y + 1, x + 38, y + height - 2);
        graphics.drawLine(x + 85, y + 1, x + 85, y + height - 2);
        graphics.drawLine(x + 132, y + 1, x + 132, y + height - 2);
        break;
      case 30:
        setColor(28074);
        fillRectCorners(x + 1, y + 1, x + width - 2, y + height - 2);
        setColor(9301);
        drawRectCorners(x, y, x + width - 1, y + height - 1);
        break;
      case 31:
        fillColor = 9301;
        borderColor = 46847;
        drawShape(4, x, y, width, height, 0);
        break;
      case 32:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 28074;
        drawShape(11, x, y, width, height, 0);
        break;
      case 33:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 28074;
        drawShape(11, x, y, width, height, 1);
        break;
      case 34:
        fillColor = 16777215;
        borderColor = 9301;
        highlightColor = 9301;
        shadowColor = 9301;
        drawShape(3, x, y, width, height, 1);
        break;
      case 35:
        fillColor = 16777215;
        borderColor = 9301;
        drawShape(12, x, y, width, height, 0);
        break;
      case 36:
        fillColor = 7199743;
        borderColor = 7199743;
        drawShape(4, x, y, width, height, 0);
        break;
      case 37:
        fillColor = 16748544;
        borderColor = 16748544;
        drawShape(4, x, y, width, height, 0);
        fillColor = 16760355;
        borderColor = 16760355;
        // A second, smaller pass inset by two pixels, drawn with new colours over the first.
        drawShape(4, x + 2, y + 2, width - 4, height - 4, 0);
        break;
      case 38:
        fillColor = 0;
        borderColor = 28074;
        highlightColor = 12451839;
        drawShape(4, x, y, width, height, 1);
        break;
      case 39:
        fillColor = 9301;
        borderColor = 28074;
        drawShape(12, x, y, width, height, 0);
        break;
      case 40:
        fillColor = 9301;
        borderColor = 28074;
        drawShape(4, x, y, width, height, 0);
        break;
      case 41:
        setColor(9301);
        fillRectCorners(x + 1, y + 1, x + width - 2, y + height - 2);
        setColor(16777215);
        drawRectCorners(x, y, x + width - 1, y + height - 1);
        // The same layout as style 29 with different divider offsets. These lines start on the
        // outer frame at x and y rather than one pixel in.
        graphics.drawLine(x, y + 17, x + width - 2, y + 17);
        graphics.drawLine(x + 52, y, x + 52, y + height - 1);
        graphics.drawLine(x + 120, y, x + 120, y + height - 1);
        break;
      case 42:
        fillColor = 28074;
        borderColor = 28074;
        drawShape(4, x, y, width, height, 0);
        break;
      case 43:
        fillColor = 16748544;
        borderColor = 16748544;
        drawShape(4, x, y, width, height, 0);
        break;
      case 44:
        fillColor = 9301;
        drawShape(9, x, y, width, height, 0);
        break;
      case 45:
        fillColor = 16767914;
        drawShape(9, x, y, width, height, 0);
        break;
      case 46:
        fillColor = 2406143;
        drawShape(9, x, y, width, height, 0);
        break;
      case 47:
        fillColor = 4840447;
        drawShape(9, x, y, width, height, 0);
        break;
      case 48:
        fillColor = 7208959;
        drawShape(9, x, y, width, height, 0);
        break;
      case 49:
        fillColor = 3394621;
        drawShape(9, x, y, width, height, 0);
        break;
      case 50:
        fillColor = 7070541;
        drawShape(9, x, y, width, height, 0);
        break;
      case 51:
        fillColor = 2461182;
        drawShape(9, x, y, width, height, 0);
        break;
      case 52:
        fillColor = 4037106;
        drawShape(9, x, y, width, height, 0);
        break;
      case 53:
        fillColor = 5613310;
        drawShape(9, x, y, width, height, 0);
        break;
      case 54:
        fillColor = 6467070;
        drawShape(9, x, y, width, height, 0);
        break;
      case 55:
        fillColor = 7189246;
        drawShape(9, x, y, width, height, 0);
        break;
      case 56:
        fillColor = 7977471;
        drawShape(9, x, y, width, height, 0);
        break;
      case 57:
        fillColor = 8765439;
        drawShape(9, x, y, width, height, 0);
        break;
      case 58:
        fillColor = 2834504;
        drawShape(9, x, y, width, height, 0);
        break;
      case 59:
        fillColor = 3230034;
        drawShape(9, x, y, width, height, 0);
        break;
      case 60:
        fillColor = 3954274;
        drawShape(9, x, y, width, height, 0);
        break;
      case 61:
        fillColor = 3759208;
        drawShape(9, x, y, width, height, 0);
        break;
      case 62:
        fillColor = 2770512;
        drawShape(9, x, y, width, height, 0);
        break;
      case 63:
        fillColor = 922388;
        drawShape(9, x, y, width, height, 0);
        break;
      case 64:
        fillColor = 1518900;
        drawShape(9, x, y, width, height, 0);
        break;
      case 65:
        fillColor = 1778212;
        drawShape(9, x, y, width, height, 0);
        break;
      case 66:
        fillColor = 6781854;
        drawShape(9, x, y, width, height, 0);
        break;
      case 67:
        fillColor = 16301123;
        drawShape(9, x, y, width, height, 0);
        break;
      case 68:
        fillColor = 15643192;
        drawShape(9, x, y, width, height, 0);
        break;
      case 69:
        fillColor = 14590764;
        drawShape(9, x, y, width, height, 0);
        break;
      case 70:
        fillColor = 13867300;
        drawShape(9, x, y, width, height, 0);
        break;
      case 71:
        fillColor = 3818318;
        drawShape(9, x, y, width, height, 0);
        break;
      case 72:
        fillColor = 5265763;
        drawShape(9, x, y, width, height, 0);
        break;
      case 73:
        fillColor = 2040875;
        drawShape(9, x, y, width, height, 0);
        break;
      case 74:
        fillColor = 16767914;
        drawShape(9, x, y, width, height, 0);
        break;
      case 75:
        fillColor = 4821674;
        drawShape(9, x, y, width, height, 0);
        break;
      case 76:
        drawBevelStyle(
            9, 2443350, 54995, 29317, 37546,
            x, y, width, height, 3, true);
        break;
      case 77:
        fillColor = 9301;
        drawShape(13, x, y, width, height, 0);
        break;
      case 78:
        fillColor = 9301;
        drawShape(14, x, y, width, height, 0);
        break;
      case 79:
        fillColor = 85;
        borderColor = 85;
        drawShape(4, x, y, width, height, 0);
        break;
      case 80:
        fillColor = 37546;
        drawShape(9, x, y, width, height, 0);
        break;
      case 81:
        fillColor = 0;
        borderColor = 16767914;
        highlightColor = 7162282;
        shadowColor = 7162282;
        drawShape(3, x, y, width, height, 0);
        break;
      case 82:
        fillColor = 9301;
        borderColor = 16777215;
        drawShape(4, x, y, width, height, 0);
        break;
      case 83:
        fillColor = 16777215;
        borderColor = 16777215;
        drawShape(4, x, y, width, height, 0);
        break;
      case 84:
        drawBevelStyle(
            1, 9301, 46847, 18858, 28074,
            x, y, width, height, 3, true);
        // Adds a one-pixel outline four pixels inside the bevel edge.
        drawOutlineRect(x + 4, y + 4, width - 8, height - 8, 14417919);
        break;
      case 85:
        fillColor = 9216;
        borderColor = 28074;
        drawShape(4, x, y, width, height, 0);
        break;
      case 86:
        fillColor = 28074;
        borderColor = 28074;
        drawShape(4, x, y, width, height, 0);
        break;
      case 87:
        setColor(28074);
        // Four separate edge lines in one colour. The right column and bottom row stop short of
        // some corner pixels.
        graphics.drawLine(x, y, x + width - 2, y);
        graphics.drawLine(x, y + height - 1, x + width - 2, y + height - 1);
        graphics.drawLine(x, y + 1, x, y + height - 2);
        graphics.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
        break;
      case 88:
        drawBevelStyle(6, 9301, 46847, 18858, 2396842, x, y, width, height, 3, true);
        // The flat ring sits four pixels inside and is unfilled, so only its one-colour outline is
        // drawn.
        drawFlatBevel(9301, 0, x + 4, y + 4, width - 8, height - 8, 3, false);
        break;
      case 89:
        fillColor = 28074;
        drawShape(9, x, y, width, height, 0);
        break;
      case 90:
        fillColor = 9301;
        drawShape(9, x, y, width, height, 0);
        break;
      case 91:
        fillColor = 2443350;
        borderColor = 2452906;
        drawShape(4, x, y, width, height, 0);
        break;
      case 92:
        fillColor = 16777215;
        borderColor = 16777215;
        drawShape(4, x, y, width, height, 0);
        break;
      case 93:
        fillColor = 1778476;
        borderColor = 65450;
        highlightColor = 28074;
        shadowColor = 46762;
        drawShape(3, x, y, width, height, 0);
        break;
      case 94:
        fillColor = 37546;
        drawShape(9, x, y, width, height, 0);
        break;
      case 95:
        fillColor = 9301;
        borderColor = 37546;
        drawShape(4, x, y, width, height, 0);
        break;
      case 96:
        fillColor = 85;
        drawShape(15, x, y, width, height, 0);
        break;
      case 97:
        fillColor = 2452906;
        drawShape(16, x, y, width, height, 0);
        break;
      case 98:
        fillColor = 16776960;
        drawShape(17, x, y, width, height, 0);
        break;
      case 99:
        fillColor = 16777215;
        drawShape(18, x, y, width, height, 0);
        break;
      case 100:
        fillColor = 2443350;
        borderColor = 2452906;
        drawShape(4, x, y, width, height, 0);
        break;
      case 101:
        fillColor = 85;
        drawShape(9, x, y, width, height, 0);
        break;
      case 102:
        drawBevelStyle(
            9, 0, 5018876, 5018876, 5018876,
            x - 2, y - 2, width + 4, height + 4, 3, true);
        drawOutlineRect(x, y, width, height, 28074);
        break;
      case 103:
        drawBevelStyle(
            7, 0, 16767914, 7162282, 14371242,
            x, y, width, height, 3, true);
        break;
      case 104:
        drawFlatBevel(9301, 16777215, x, y, width, height, 3, true);
        break;
      case 105:
        drawBevelStyle(
            1, 271444, 271444, 271444, 271444,
            x - 1, y - 1, width + 1, height + 2, 3, true);
        break;
      case 106:
        drawBevelStyle(
            1, 271444, 271444, 271444, 271444,
            x, y - 1, width + 1, height + 2, 3, true);
        break;
      case 107:
        drawBevelStyle(
            1, 5018876, 5018876, 5018876, 5018876,
            x, y, width, height, 3, true);
        break;
      case 108:
        drawBevelStyle(
            1, 5018876, 5018876, 5018876, 5018876,
            x, y, width, height, 3, true);
        break;
      case 109:
        drawBevelStyle(
            1, 9216, 46847, 18858, 28074,
            x, y, width, height, 3, true);
        break;
      case 110:
        drawBevelStyle(
            1, 0, 18858, 9301, 9301,
            x, y, width, height, 3, true);
        break;
      case 111:
        setColor(0);
        drawRectCorners(x, y, x + width - 1, y + height - 1);
        setColor(14417919);
        fillRectCorners(x + 1, y + 1, x + width - 2, y + height - 2);
        break;
      case 112:
        drawFlatBevel(0, 16777215, x, y, width, height, 3, true);
        break;
      case 113:
        drawFlatBevel(0, 16748544, x, y, width, height, 3, true);
        break;
      case 114:
        setColor(16711680);
        drawRectCorners(x, y, x + width - 1, y + height - 1);
        break;
      case 115:
        fillColor = 9301;
        drawShape(10, x, y, width, height, 0);
        // Same half-fill as style 25, in the colour shape 10 just set.
        fillRectCorners(x + 1, y + 1, x + width - 2, y + height / 2);
        break;
      case 116:
        setColor(28074);
        drawRectCorners(x, y, x + width - 1, y + height - 1);
        break;
      case 117:
        setColor(0);
        drawRectCorners(x, y, x + width - 1, y + height - 1);
        setColor(14417919);
        fillRectCorners(x + 1, y + 1, x + width - 2, y + height - 2);
        break;
      case 118:
        setColor(14024703);
        drawRectCorners(x, y, x + width - 1, y + height - 1);
        break;
      case 119:
        setColor(9301);
        drawRectCorners(x, y, x + width - 1, y + height - 1);
        break;
      case 120:
        setColor(9301);
        fillRectCorners(x, y + 1, x + width - 1, y + height - 2);
        graphics.drawLine(x + 1, y, x + width - 2, y);
        break;
      case 121:
        setColor(16777215);
        // White edges one pixel outside the top and both sides, then the fill starting one row
        // down, with its top row inset by one pixel.
        graphics.drawLine(x + 1, y - 1, x + width - 2, y - 1);
        graphics.drawLine(x, y, x + width - 1, y);
        graphics.drawLine(x - 1, y, x - 1, y + height - 1);
        graphics.drawLine(x + width, y, x + width, y + height - 1);
        setColor(9301);
        fillRectCorners(x, y + 1, x + width - 1, y + height);
        graphics.drawLine(x + 1, y, x + width - 2, y);
        break;
      case 122:
        drawBevelStyle(7, 28074, 0, 0, 0, x, y, width, height, 3, false);
        drawBevelStyle(6, 0, 46847, 18858, 28074, x + 2, y + 2, width - 4, height - 4, 3, true);
        break;
      case 123:
        drawBevelStyle(6, 0, 46847, 18858, 28074, x, y, width, height, 3, true);
        break;
      case 124:
        drawBevelStyle(7, 2396842, 0, 0, 0, x, y, width, height, 3, false);
        drawBevelStyle(6, 9301, 2406058, 2387370, 2396842, x + 2, y + 2, width - 4, height - 4, 3, true);
        break;
      case 125:
        fillColor = 2443350;
        borderColor = 37546;
        drawShape(4, x, y, width, height, 0);
        break;
      case 126:
        // Five bands 7, 12, 20, 12 and 7 pixels tall, 58 in total whatever height is. Unlike the
        // other cases they go through fillRectInPanel, which adds the Screen offsets.
        fillRectInPanel(x, y, width, 7, 10277887);
        fillRectInPanel(x, y + 7, width, 12, 12444415);
        fillRectInPanel(x, y + 7 + 12, width, 20, 16777215);
        fillRectInPanel(x, y + 7 + 12 + 20, width, 12, 12444415);
        fillRectInPanel(x, y + 7 + 12 + 20 + 12, width, 7, 10277887);
    }
  }

  /**
   * Draws the given shape using the static colour fields. The last argument picks a variant
   * within the shape.
   */
  public static void drawShape(int shape, int x, int y, int width, int height, int variant) {
    // Shapes with no case draw nothing. Variants other than those tested fall to each case's
    // default path.
    switch (shape) {
      // A tab with a flat, open left side and a stepped right end, built from single lines. Later
      // colours overwrite earlier ones where they overlap, for example the border row at y+2 over
      // the highlight fill.
      case 0:
        setColor(highlightColor);
        fillRectCorners(x, y + 2, x + width - 3, y + height - 3);
        graphics.drawLine(x, y + 1, x + width - 4, y + 1);
        graphics.drawLine(x, y + height - 2, x + width - 4, y + height - 2);
        graphics.drawLine(x + width - 2, y + 4, x + width - 2, y + height - 5);
        setColor(borderColor);
        graphics.drawLine(x, y + 2, x + width - 5, y + 2);
        graphics.drawLine(x, y + height - 3, x + width - 5, y + height - 3);
        graphics.drawLine(x + width - 3, y + 4, x + width - 3, y + height - 5);
        graphics.drawLine(x + width - 4, y + 3, x + width - 4, y + 3);
        graphics.drawLine(x + width - 4, y + height - 4, x + width - 4, y + height - 4);
        setColor(fillColor);
        graphics.drawLine(x, y, x + width - 4, y);
        graphics.drawLine(x, y + height - 1, x + width - 4, y + height - 1);
        graphics.drawLine(x + width - 4, y + 1, x + width - 3, y + 1);
        graphics.drawLine(x + width - 4, y + height - 2, x + width - 3, y + height - 2);
        graphics.drawLine(x + width - 2, y + 2, x + width - 2, y + 3);
        graphics.drawLine(x + width - 2, y + height - 4, x + width - 2, y + height - 3);
        graphics.drawLine(x + width - 1, y + 4, x + width - 1, y + height - 5);
        break;
      case 1:
        drawBevelStyle(6, fillColor, borderColor, highlightColor, accentColor, x, y, width, height, 3, true);
        graphics.setColor(shadowColor);
        graphics.drawLine(x + 5, y + 4, x + width - 6, y + 4);
        graphics.drawLine(x + 5, y + height - 5, x + width - 6, y + height - 5);
        graphics.drawLine(x + 4, y + 5, x + 4, y + height - 6);
        graphics.drawLine(x + width - 5, y + 5, x + width - 5, y + height - 6);
        break;
      case 2:
        drawBevelStyle(6, fillColor, borderColor, highlightColor, accentColor, x, y, width, height, 3, true);
        // Variant 0 insets the inner ring by 4 horizontally and 3 vertically; any other variant
        // insets by 5 and 4. The ring is unfilled, so it comes out as a one-colour shadowColor
        // outline.
        if (variant == 0) {
          x += 4;
          y += 3;
          width -= 8;
          height -= 6;
        } else {
          x += 5;
          y += 4;
          width -= 10;
          height -= 8;
        }
        drawBevelStyle(2, shadowColor, 0, 0, 0, x, y, width, height, 3, false);
        break;
      case 3:
        // Variant 0 uses style 1 corners and any other variant uses style 2 corners, with the same
        // four colours.
        if (variant == 0) {
          drawBevelStyle(1, fillColor, borderColor, highlightColor, shadowColor, x, y, width, height, 3, true);
          break;
        }
        drawBevelStyle(2, fillColor, borderColor, highlightColor, shadowColor, x, y, width, height, 3, true);
        break;
      case 4:
        if (variant == 0) {
          drawFlatBevel(fillColor, borderColor, x, y, width, height, 3, true);
          break;
        }
        // Variant 1 adds a highlight outline one pixel inside the flat ring. Any other variant
        // uses style 4, which forces its middle rings and interior to borderColor.
        if (variant == 1) {
          drawFlatBevel(fillColor, borderColor, x, y, width, height, 3, true);
          graphics.setColor(highlightColor);
          graphics.drawLine(x + 1, y + 1, x + width - 2, y + 1);
          graphics.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
          graphics.drawLine(x + 1, y + 1, x + 1, y + height - 2);
          graphics.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);
          break;
        }
        drawBevelStyle(4, fillColor, borderColor, 0, 0, x, y, width, height, 3, true);
        break;
      case 5:
        if (variant == 0) {
          // Splits the box into two halves drawn with one side disabled each, leaving the seam
          // square. For width 41 the left half is 20 wide and the right half is 21 wide at x+20.
          drawBevelStyle(1, fillColor, borderColor, highlightColor, shadowColor, x, y, width / 2, height, 1, true);
          drawBevelStyle(9, fillColor, borderColor, highlightColor, shadowColor, x + width / 2, y, width - width / 2, height, 2, true);
          break;
        }
        drawBevelStyle(9, fillColor, borderColor, highlightColor, shadowColor, x, y, width / 2, height, 1, true);
        drawBevelStyle(6, fillColor, borderColor, highlightColor, shadowColor, x + width / 2, y, width - width / 2, height, 2, true);
        break;
      case 6:
        setColor(fillColor);
        // Variant 0 leaves the two left corner pixels empty. Any other variant leaves the two
        // right corner pixels empty.
        if (variant == 0) {
          fillRectCorners(x + 1, y, x + width - 1, y + height - 1);
          graphics.drawLine(x, y + 1, x, y + height - 2);
          break;
        }
        fillRectCorners(x, y, x + width - 2, y + height - 1);
        graphics.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
        break;
      case 7:
        drawFlatBevel(fillColor, borderColor, x, y, width, height, 3, true);
        setColor(highlightColor);
        // Stripes every other 18-pixel row.
        int stripeCount = height / 18 / 2;
        for (int stripe = 0; stripe < stripeCount; stripe++)
          fillRectCorners(x + 1, y + 18 * (stripe * 2 + 1) + 1, x + width - 2, y + (stripe + 1) * 2 * 18);
        break;
      case 8:
        setColor(fillColor);
        // An outline only, in fillColor.
        drawRectCorners(x, y, x + width - 1, y + height - 1);
        break;
      case 9:
        setColor(fillColor);
        fillRectCorners(x, y, x + width - 1, y + height - 1);
        break;
      case 10:
        setColor(fillColor);
        // An outline with its four corner pixels left out.
        graphics.drawLine(x + 1, y, x + width - 2, y);
        graphics.drawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
        graphics.drawLine(x, y + 1, x, y + height - 2);
        graphics.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
        break;
      case 11:
        // Variant 0 draws only the left side's rings and corners; any other variant draws only the
        // right side's.
        drawBevelStyle(5, fillColor, borderColor, highlightColor, shadowColor, x, y, width, height, variant == 0 ? 1 : 2, true);
        break;
      case 12:
        // fillColor traces a rounded top edge and the upper sides. borderColor then fills the
        // interior, the lower rows and the bottom corners.
        setColor(fillColor);
        graphics.drawLine(x + 2, y, x + width - 3, y);
        graphics.drawLine(x, y + 2, x, y + height - 3);
        graphics.drawLine(x + width - 1, y + 2, x + width - 1, y + height - 3);
        graphics.drawLine(x + 1, y + 1, x + 1, y + 1);
        graphics.drawLine(x + width - 2, y + 1, x + width - 2, y + 1);
        setColor(borderColor);
        fillRectCorners(x + 2, y + 2, x + width - 3, y + height - 3);
        graphics.drawLine(x + 2, y + height - 1, x + width - 3, y + height - 1);
        graphics.drawLine(x + 1, y + height - 2, x + 1, y + height - 2);
        graphics.drawLine(x + width - 2, y + height - 2, x + width - 2, y + height - 2);
        graphics.drawLine(x + 2, y + 1, x + width - 3, y + 1);
        graphics.drawLine(x + 1, y + 2, x + 1, y + height - 3);
        graphics.drawLine(x + 2, y + height - 2, x + width - 3, y + height - 2);
        graphics.drawLine(x + width - 2, y + 2, x + width - 2, y + height - 3);
        break;
      case 13:
        setColor(fillColor);
        // Full fill except the two left corner pixels.
        fillRectCorners(x + 1, y, x + width - 1, y + height - 1);
        graphics.drawLine(x, y + 1, x, y + height - 2);
        break;
      case 14:
        setColor(fillColor);
        // Full fill except the two right corner pixels.
        fillRectCorners(x, y, x + width - 2, y + height - 1);
        graphics.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
        break;
      case 15:
        setColor(fillColor);
        // Full fill except the two top corner pixels.
        fillRectCorners(x, y + 1, x + width - 1, y + height - 1);
        graphics.drawLine(x + 1, y, x + width - 2, y);
        break;
      case 16:
        setColor(fillColor);
        // Full fill except the two bottom corner pixels.
        fillRectCorners(x, y, x + width - 1, y + height - 2);
        graphics.drawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
        break;
      case 17:
        setColor(fillColor);
        fillRectCorners(x, y, x + width - 1, y + height - 2);
        // Only the bottom-left corner pixel is left out.
        graphics.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
        break;
      case 18:
        setColor(fillColor);
        // Only the bottom-right corner pixel is left out.
        fillRectCorners(x, y, x + width - 1, y + height - 2);
        graphics.drawLine(x, y + height - 1, x + width - 2, y + height - 1);
    }
  }

  /**
   * The colours are ordered fill, border, highlight, shadow. style picks the corner-step and
   * ring-width tables. sides selects the sides: bit 1 is left, bit 2 is right. An unknown
   * style draws nothing.
   */
  public static void drawBevelStyle(int style, int fill, int border, int highlight, int shadow, int x, int y, int width, int height, int sides, boolean filled) {
    int[] colors = new int[4];
    colors[0] = fill;
    colors[1] = border;
    colors[2] = highlight;
    colors[3] = shadow;
    // For styles 3 and 4, entries 2 and 3 become the border colour. Through the ring maps, the
    // interior and inner rings are then drawn in border, and only the outermost ring uses fill.
    if ((style == 3) || (style == 4)) {
      colors[2] = border;
      colors[3] = border;
    }
    switch (style) {
      case 1:
        // cornerRows matches each table's row count: 3 for the Large and Wide tables, 2 for the
        // others. ringCount is 3 in every call.
        drawBevel(x, y, width, height, colors, stepLengthsRound, 2, stepOffsetsRound, 3, sides, filled);
        break;
      case 2:
        drawBevel(x, y, width, height, colors, stepLengthsSquare, 2, stepOffsetsSquare, 3, sides, filled);
        break;
      case 3:
        drawBevel(x, y, width, height, colors, null, 0, stepOffsetsFlat, 3, sides, filled);
        break;
      case 4:
        drawBevel(x, y, width, height, colors, stepLengthsPill, 2, stepOffsetsPill, 3, sides, filled);
        break;
      case 5:
        drawBevel(x, y, width, height, colors, stepLengthsTab, 2, stepOffsetsTab, 3, sides, filled);
        break;
      case 6:
        drawBevel(x, y, width, height, colors, stepLengthsLarge, 3, stepOffsetsLarge, 3, sides, filled);
        break;
      case 7:
        drawBevel(x, y, width, height, colors, stepLengthsWide, 3, stepOffsetsWide, 3, sides, filled);
        break;
      case 8:
        drawBevel(x, y, width, height, colors, stepLengthsSmall, 2, stepOffsetsSmall, 3, sides, filled);
        break;
      case 9:
        drawBevel(x, y, width, height, colors, stepLengthsMedium, 2, stepOffsetsMedium, 3, sides, filled);
    }
  }

  /**
   * With style 3 the result is a one-pixel outline in fill around an interior filled with border,
   * and the corner pixels are not drawn. For a 10x6 box at the origin, the interior is (1,1) to
   * (8,4), and (0,0), (9,0), (0,5) and (9,5) stay untouched.
   */
  public static void drawFlatBevel(
      int fill,
      int border,
      int x,
      int y,
      int width,
      int height,
      int sides,
      boolean filled) {
    // The 0 highlight and shadow arguments are overwritten by border inside drawBevelStyle.
    drawBevelStyle(3, fill, border, 0, 0, x, y, width, height, sides, filled);
  }

  /**
   * Draws nested rings inset from the box edges, then places the corner pixels. The ring widths
   * are the first ringCount entries of ringWidths. For example, {2,1,1} insets the inner
   * corners by 4, so a box at x=0 with width 40 spans 4 to 35 inside.
   */
  public static void drawBevel(
      int x,
      int y,
      int width,
      int height,
      int[] colors,
      byte[][] cornerSteps,
      int cornerRows,
      byte[] ringWidths,
      int ringCount,
      int sides,
      boolean filled) {
    // When a side's bit is clear, its corners sit on the box edge with no inset, and its rings and
    // corner pixels are skipped. The top and bottom are always inset.
    int leftSide = (sides & 1) != 0 ? 1 : 0;
    int rightSide = (sides & 0x2) != 0 ? 1 : 0;
    int inset = 0;
    int[] ringColors = new int[4];
    int[][] corners = new int[4][2];
    for (int i = 0; i < ringCount; i++) inset += ringWidths[i];
    // Corners are ordered left-bottom, left-top, right-top, right-bottom, so side i runs from
    // corner i to corner i+1.
    corners[0][0] =
        (corners[1][0] = x + (leftSide != 0 ? inset : 0));
    corners[2][0] =
        (corners[3][0] = x + width - 1 - (rightSide != 0 ? inset : 0));
    corners[1][1] = (corners[2][1] = y + inset);
    corners[0][1] = (corners[3][1] = y + height - 1 - inset);
    int dx;
    int dy;
    // The interior uses colors[3], the same colour as the innermost ring.
    if (filled) {
      graphics.setColor(colors[3]);
      fillRectCorners(corners[1][0], corners[1][1], corners[3][0], corners[3][1]);
    }
    for (int i = 0; i < 4; i++) {
      if ((i == 0) && (leftSide == 0)) continue;
      if ((i == 2) && (rightSide == 0)) continue;
      int step = 0;
      // Filled example for the left side: colors[3], colors[1], colors[0] from the inside out. The
      // right and bottom sides use colors[2] for the middle ring instead.
      for (int j = 0; j < 4; j++)
        ringColors[j] = colors[cornerIndexMap[(i / 2 * 4 + j)]];
      for (int j = 0; j < ringCount; j++) {
        graphics.setColor(ringColors[j]);
        for (int line = 0; line < ringWidths[j]; line++) {
          // step keeps counting across rings, so each ring lies just outside the previous one.
          // With widths {2,1,1}, steps 1 and 2 draw ring 0, step 3 ring 1 and step 4 ring 2, which
          // reaches the box edge.
          step++;
          // When unfilled, inner rings are skipped but step still advances, so the outer ring
          // stays on the edge. By the maps it is always colors[0], giving a one-colour outline.
          if ((!filled) && (j < ringCount - 1)) continue;
          dx = step * cornerDeltas[(i * 2)];
          dy = step * cornerDeltas[(i * 2 + 1)];
          // Each line spans only between the two inset corners, so the corner areas stay open for
          // the step pixels below.
          graphics.drawLine(
              corners[i][0] + dx,
              corners[i][1] + dy,
              corners[((i + 1) % 4)][0] + dx,
              corners[((i + 1) % 4)][1] + dy);
        }
      }
    }
    if (cornerSteps != null)
      for (int j = 0; j < 4; j++) {
        if ((j < 2) && (leftSide == 0)) continue;
        if ((j >= 2) && (rightSide == 0)) continue;
        for (int row = 0; row < cornerRows; row++) {
          // Unfilled boxes get only corner row 0, which is also colors[0].
          if ((!filled) && (row > 0)) continue;
          int color = colors[edgeIndexMap[j / 2][row]];
          byte rowLength = cornerSteps[row][0];
          setColor(color);
          // Each (dx, dy) pair is multiplied by the corner's signs and plotted as one pixel,
          // diagonally outward from that inset corner.
          for (int index = 1; index < rowLength; index += 2)
            graphics.fillRect(
                corners[j][0] + cornerSteps[row][index] * cornerSigns[(j * 2)],
                corners[j][1] + cornerSteps[row][(index + 1)] * cornerSigns[(j * 2 + 1)],
                1,
                1);
        }
      }
  }

  /**
   * Both corners are inclusive: (2,3) to (5,3) fills a 4x1 strip. If x2 < x1 the width is not
   * positive, and fillRect draws nothing.
   */
  public static void fillRectCorners(int x1, int y1, int x2, int y2) {
    graphics.fillRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
  }

  public static void drawRectCorners(int x1, int y1, int x2, int y2) {
    // drawRect already spans one extra pixel, so passing differences gives inclusive
    // corner-to-corner outlines.
    graphics.drawRect(x1, y1, x2 - x1, y2 - y1);
  }

  /**
   * Draws (bottomY - topY) horizontal lines upward from row bottomY. Both ends are
   * interpolated linearly: the left end moves from leftStart toward leftEnd, and the right end
   * from rightStart toward rightEnd. An empty or negative range draws nothing. Integer division
   * floors the steps: with a span of 10 over 4 rows, the offsets are 0, 2, 5, 7.
   */
  public static void fillTrapezoidByRows(
      int leftEnd, int leftStart, int rightEnd, int rightStart, int topY, int bottomY, int color) {
    // Rows run from bottomY up to topY+1, so row topY itself is never drawn. Each end stops one
    // interpolation step short of leftEnd or rightEnd.
    int rows = bottomY - topY;
    int leftSpan = leftEnd - leftStart;
    int rightSpan = rightEnd - rightStart;
    graphics.setColor(color);
    for (int row = 0; row < rows; row++) {
      int leftX = leftStart + leftSpan * row / rows;
      int rightX = rightStart + rightSpan * row / rows;
      graphics.drawLine(leftX, bottomY - row, rightX, bottomY - row);
    }
  }

  public static void fillTrapezoidByRowsCurrentColor(
      int leftEnd, int leftStart, int rightEnd, int rightStart, int topY, int bottomY) {
    // The colour currently set on the Graphics is read and passed through, so it is left
    // unchanged.
    fillTrapezoidByRows(leftEnd, leftStart, rightEnd, rightStart, topY, bottomY, graphics.getColor());
  }

  /**
   * This is the vertical counterpart of fillTrapezoidByRows. It draws columns from leftX
   * rightward, with the top and bottom ends interpolated from topStart toward topEnd and from
   * bottomStart toward bottomEnd.
   */
  public static void fillTrapezoidByColumns(
      int topStart, int topEnd, int bottomStart, int bottomEnd, int leftX, int rightX, int color) {
    // Columns run from leftX to rightX-1, so column rightX is never drawn. Zero or negative widths
    // draw nothing.
    int columns = rightX - leftX;
    int topSpan = topEnd - topStart;
    int bottomSpan = bottomEnd - bottomStart;
    graphics.setColor(color);
    for (int column = 0; column < columns; column++) {
      int topY = topStart + topSpan * column / columns;
      int bottomY = bottomStart + bottomSpan * column / columns;
      graphics.drawLine(leftX + column, topY, leftX + column, bottomY);
    }
  }

  public static void fillArcColored(int x, int y, int width, int height, int startAngle, int arcAngle, int color) {
    graphics.setColor(color);
    // (x, y) is the centre of the bounding box. Width 11 puts the left edge at x-5 because
    // division truncates.
    graphics.fillArc(x - width / 2, y - height / 2, width, height, startAngle, arcAngle);
  }

  public static void drawArcColored(int x, int y, int width, int height, int startAngle, int arcAngle, int color) {
    graphics.setColor(color);
    // Same centring as fillArcColored, but only the outline is drawn.
    graphics.drawArc(x - width / 2, y - height / 2, width, height, startAngle, arcAngle);
  }

  public static void setColor(int color) {
    // Sets the colour that fillRectCorners, drawRectCorners and the direct drawLine calls use
    // afterwards.
    graphics.setColor(color);
  }
}
