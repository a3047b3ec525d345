import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UiRenderer implements GameTables {
  private static Graphics graphics;
  private static int savedClipX;
  private static int savedClipY;
  private static int savedClipWidth;
  private static int savedClipHeight;
  /**
   * Corner step rows: the first byte is the row length, followed by (dx, dy) pixel pairs. The
   * matching offsets array gives the ring widths in fill, border and highlight order.
   */
  static final byte[][] stepLengthsLarge =
      new byte[][] {
        {9, 3, 1, 3, 2, 1, 3, 2, 3},
        {7, 1, 2, 2, 1, 2, 2},
        {3, 1, 1}
      };
  static final byte[] stepOffsetsLarge = new byte[] {2, 1, 1};
  static final byte[][] stepLengthsSmall = new byte[][] {{5, 1, 2, 2, 1}, {3, 1, 1}};
  static final byte[] stepOffsetsSmall = new byte[] {0, 1, 1};
  static final byte[][] stepLengthsMedium = new byte[][] {{7, 1, 2, 2, 1, 2, 2}, {3, 1, 1}};
  static final byte[] stepOffsetsMedium = new byte[] {0, 1, 1};
  static final byte[][] stepLengthsRound = new byte[][] {{5, 2, 1, 1, 2}, {3, 1, 1}};
  static final byte[] stepOffsetsRound = new byte[] {0, 1, 1};
  static final byte[][] stepLengthsSquare = new byte[][] {{3, 1, 1}, {0}};
  static final byte[] stepOffsetsSquare = new byte[] {0, 1, 1};
  static final byte[] stepOffsetsFlat = new byte[] {0, 0, 1};
  static final byte[][] stepLengthsPill = new byte[][] {{5, 2, 1, 1, 2}, {3, 1, 1}};
  static final byte[] stepOffsetsPill = new byte[] {2, 0, 1};
  static final byte[][] stepLengthsTab = new byte[][] {{5, 2, 1, 1, 2}, {3, 1, 1}};
  static final byte[] stepOffsetsTab = new byte[] {1, 1, 1};
  static final byte[][] stepLengthsWide =
      new byte[][] {
        {11, 4, 1, 4, 2, 3, 3, 2, 4, 1, 4},
        {15, 2, 1, 3, 1, 1, 2, 2, 2, 3, 2, 1, 3, 2, 3},
        {3, 1, 1}
      };
  static final byte[] stepOffsetsWide = new byte[] {2, 2, 1};
  static final byte[] cornerIndexMap = new byte[] {3, 1, 0, 2, 3, 2, 0, 1};
  static final byte[][] edgeIndexMap = new byte[][] {{0, 1, 3}, {0, 2, 3}};
  static final byte[] cornerDeltas = new byte[] {-1, 0, 0, -1, 1, 0, 0, 1};
  static final byte[] cornerSigns = new byte[] {-1, 1, -1, -1, 1, -1, 1, 1};
  static int[] crcTable;
  static int writePosition;
  static int chunkStart;
  static int bufferLength;
  static byte[] pngBuffer;
  static byte[] pngSignatureHeader;
  static byte[] pngEndChunk;
  public static int fillColor;
  public static int borderColor;
  public static int highlightColor;
  public static int shadowColor;
  public static int accentColor;

  static {
    // Asks for the default font once, when the class is loaded.
    Font.getDefaultFont();
    // This holds the PNG signature and the IHDR header, with zero width and height to be patched
    // later. Bit depth is 8 and colour type is 3 (palette).
    pngSignatureHeader =
        new byte[] {
          -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 0, 0, 0, 0, 0, 8,
          3, 0, 0, 0
        };
    // The IEND chunk with its fixed CRC.
    pngEndChunk = new byte[] {0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
    String[] labels = {"타격향상", "파워향상", "주력향상", "스피드향상", "제구향상",
                       "체력향상", "장착아이템", "서브아이템", "데이트", "인터뷰",
                       "CF", "봉사활동", "팀정보", "팀원정보", "회식", "팬미팅",
                       "이벤트전", "1", "2", "3", "4"};
  }

  public static void setGraphics(Graphics paramGraphics) {
    graphics = paramGraphics;
  }

  /**
   * Only one clip is saved. A second push overwrites the first, so pushes cannot be nested. The
   * new clip is the intersection with the current clip, never larger.
   */
  public static void pushClipRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    savedClipX = graphics.getClipX();
    savedClipY = graphics.getClipY();
    savedClipWidth = graphics.getClipWidth();
    savedClipHeight = graphics.getClipHeight();
    graphics.clipRect(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public static void popClip() {
    graphics.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
  }

  public static void setClipRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    graphics.setClip(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public static void drawImageTopLeft(Image paramImage, int paramInt1, int paramInt2) {
    // Anchor 20 is TOP|LEFT.
    graphics.drawImage(paramImage, paramInt1, paramInt2, 20);
  }

  public static void drawImageWithAnchor(
      Image paramImage, int paramInt1, int paramInt2, int paramInt3) {
    graphics.drawImage(paramImage, paramInt1, paramInt2, paramInt3);
  }

  /**
   * Draws the part of the image starting at (paramInt5, paramInt6), of the given size, at (x, y).
   * The clip limits the drawing to that size, and the previous clip is restored afterwards.
   */
  public static void drawImageClippedOffset(
      Image paramImage,
      int paramInt1,
      int paramInt2,
      int paramInt3,
      int paramInt4,
      int paramInt5,
      int paramInt6) {
    int i = graphics.getClipX();
    int j = graphics.getClipY();
    int k = graphics.getClipWidth();
    int m = graphics.getClipHeight();
    graphics.clipRect(paramInt1, paramInt2, paramInt3, paramInt4);
    graphics.drawImage(paramImage, paramInt1 - paramInt5, paramInt2 - paramInt6, 0);
    graphics.setClip(i, j, k, m);
  }

  public static void drawImageAligned(
      Image paramImage,
      int paramInt1,
      int paramInt2,
      int paramInt3,
      int paramInt4,
      int paramInt5,
      int paramInt6,
      int paramInt7) {
    int i = 0;
    int j = 0;
    // Flag bits follow the MIDP anchors: 1 is HCENTER, 8 is RIGHT, 2 is VCENTER and 32 is BOTTOM.
    // Centring on an odd size rounds toward the left or top.
    if ((paramInt7 & 0x1) != 0) i = -(paramInt3 >> 1);
    else if ((paramInt7 & 0x8) != 0) i = -paramInt3;
    if ((paramInt7 & 0x2) != 0) j = -(paramInt4 >> 1);
    else if ((paramInt7 & 0x20) != 0) j = -paramInt4;
    int k = graphics.getClipX();
    int m = graphics.getClipY();
    int n = graphics.getClipWidth();
    int i1 = graphics.getClipHeight();
    graphics.clipRect(paramInt1 + i, paramInt2 + j, paramInt3, paramInt4);
    graphics.drawImage(paramImage, paramInt1 + i - paramInt5, paramInt2 + j - paramInt6, 0);
    graphics.setClip(k, m, n, i1);
  }

  public static void drawHorizontalLine(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    // A width of zero or less draws nothing. The end point is inclusive, hence the -1.
    if (paramInt3 > 0) {
      graphics.setColor(paramInt4);
      graphics.drawLine(paramInt1, paramInt2, paramInt1 + paramInt3 - 1, paramInt2);
    }
  }

  public static void drawOutlineRectInPanel(
      int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
    // Coordinates are relative to the panel origin in Screen.offsetX and Screen.offsetY.
    drawOutlineRect(Screen.offsetX + paramInt1, Screen.offsetY + paramInt2, paramInt3, paramInt4, paramInt5);
  }

  public static void drawOutlineRect(
      int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
    graphics.setColor(paramInt5);
    // drawRect covers width+1 pixels, so subtracting 1 keeps the outline inside the given size.
    graphics.drawRect(paramInt1, paramInt2, paramInt3 - 1, paramInt4 - 1);
  }

  public static void fillRectInPanel(
      int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
    fillRectColor(Screen.offsetX + paramInt1, Screen.offsetY + paramInt2, paramInt3, paramInt4, paramInt5);
  }

  public static void fillRectColor(
      int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
    graphics.setColor(paramInt5);
    graphics.fillRect(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public static void fillRectCurrentColor(
      int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    graphics.fillRect(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public static void drawLine(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    graphics.drawLine(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public static void drawLineInPanel(
      int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
    drawLineColored(
        Screen.offsetX + paramInt1, Screen.offsetY + paramInt2, Screen.offsetX + paramInt3, Screen.offsetY + paramInt4, paramInt5);
  }

  public static void drawLineColored(
      int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
    graphics.setColor(paramInt5);
    graphics.drawLine(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  // Assembles a palette PNG in memory; the pixel data goes into a single stored (uncompressed) zlib block.
  static Image createPngImage(
      int paramInt1,
      int paramInt2,
      int paramInt3,
      byte[] paramArrayOfByte1,
      byte[] paramArrayOfByte2,
      int paramInt4,
      int paramInt5,
      int paramInt6)
      throws Exception {
    try {
      // Buffer size is three bytes per palette entry, plus one filter byte and width pixels for
      // each row, plus 80 bytes for the fixed chunks. For example, 16 colours at 20x10 give 48 +
      // 210 + 80 = 338. A tRNS chunk adds 13 bytes plus its entries.
      bufferLength = paramInt3 * 3 + (paramInt1 + 1) * paramInt2 + 80;
      if (paramInt4 > -1) bufferLength += 13 + paramInt4;
      pngBuffer = new byte[bufferLength];
      System.arraycopy(pngSignatureHeader, 0, pngBuffer, 0, pngSignatureHeader.length);
      // Only the low byte of width and height is written into the header template, so both must
      // stay below 256 or the image is mis-sized.
      pngBuffer[19] = (byte) paramInt1;
      pngBuffer[23] = (byte) paramInt2;
      writePosition = 29;
      // The IHDR CRC covers the chunk type and its 13 data bytes, that is bytes 12 to 28 of the
      // template. The header must therefore be fully filled in before this call.
      writeInt32(crc32(pngBuffer, 12, 17));
      writeInt32(paramInt3 * 3);
      chunkStart = writePosition;
      writeFourCC("PLTE");
      System.arraycopy(paramArrayOfByte2, 0, pngBuffer, writePosition, paramArrayOfByte2.length);
      // Skips the palette bytes plus four more, so the next length field starts after a four-byte
      // slot that follows the palette.
      writePosition += paramInt3 * 3 + 4;
      // A negative count means no tRNS chunk is written and every palette entry stays opaque.
      if (paramInt4 > -1) {
        writeInt32(paramInt4 + 1);
        chunkStart = writePosition;
        writeFourCC("tRNS");
        // Entries 0 to count-1 get alpha 255, and entry number count gets alpha 0. That makes
        // exactly one palette index fully transparent, and it is why the chunk length is count+1.
        for (int i = 0; i < paramInt4; i++) pngBuffer[(writePosition++)] = -1;
        pngBuffer[(writePosition++)] = 0;
        writeInt32(crc32(pngBuffer, chunkStart, writePosition - chunkStart));
      }
      // Payload size is one filter byte plus width pixels per row. The stored block below holds at
      // most 65535 bytes, so (width+1)*height must not exceed that; 100x100 gives 10100.
      int i = (paramInt1 + 1) * paramInt2;
      // Adds 11 bytes: two for the zlib header, five for the stored-block header and four for the
      // Adler-32 trailer.
      writeInt32(i + 11);
      chunkStart = writePosition;
      writeFourCC("IDAT");
      // zlib header bytes. Both writing and readPngImage expect exactly this pair.
      pngBuffer[(writePosition++)] = 120;
      pngBuffer[(writePosition++)] = -38;
      // A block header of 1 marks the final block, stored without compression.
      pngBuffer[(writePosition++)] = 1;
      // LEN is little-endian, unlike the big-endian PNG fields around it.
      pngBuffer[(writePosition++)] = (byte) (i & 0xFF);
      pngBuffer[(writePosition++)] = (byte) (i >>> 8 & 0xFF);
      // NLEN is the one's complement of each LEN byte, taken two positions back.
      pngBuffer[writePosition] = (byte) (pngBuffer[(writePosition - 2)] ^ 0xFFFFFFFF);
      writePosition += 1;
      pngBuffer[writePosition] = (byte) (pngBuffer[(writePosition - 2)] ^ 0xFFFFFFFF);
      writePosition += 1;
      int j = writePosition;
      // Mode 0 copies the source as is, so the source must already contain the per-row filter
      // bytes. Any mode other than 0 or 1 writes no pixel data and leaves the zeros from the new
      // buffer.
      switch (paramInt5) {
        case 0:
          System.arraycopy(paramArrayOfByte1, 0, pngBuffer, writePosition, paramArrayOfByte1.length);
          writePosition += paramArrayOfByte1.length;
          break;
        case 1:
          // Each row is copied right-to-left, giving a horizontally mirrored image.
          int k = 0;
          for (int m = 0; m < paramInt2; m++) {
            // Source rows are also width+1 bytes long, with a leading filter byte. (m+1)*width + m
            // equals m*(width+1) + width, which is the last pixel of row m, shifted by the extra
            // offset.
            int n = (m + 1) * paramInt1 + paramInt6 + k;
            // Each output row starts with filter type 0 (none), so the pixels are stored verbatim.
            pngBuffer[(writePosition++)] = 0;
            for (int i1 = 0; i1 < paramInt1; i1++) pngBuffer[(writePosition++)] = paramArrayOfByte1[(n--)];
            k++;
          }
      }
      // Adler-32 checksum of the stored block.
      int k = 1;
      int m = 0;
      for (int n = 0; n < i; n++) {
        k += (pngBuffer[(j + n)] & 0xFF);
        m += k;
        // Reducing modulo 65521 after every byte keeps both sums far from int overflow, even for
        // the largest stored block.
        k %= 65521;
        m %= 65521;
      }
      // The Adler-32 trailer is big-endian, with the b sum first and then the a sum.
      pngBuffer[(writePosition++)] = (byte) (m >> 8 & 0xFF);
      pngBuffer[(writePosition++)] = (byte) (m & 0xFF);
      pngBuffer[(writePosition++)] = (byte) (k >> 8 & 0xFF);
      pngBuffer[(writePosition++)] = (byte) (k & 0xFF);
      // The IDAT CRC covers the type and all data from chunkStart. chunkStart must have been set
      // just before writing "IDAT".
      writeInt32(crc32(pngBuffer, chunkStart, writePosition - chunkStart));
      System.arraycopy(pngEndChunk, 0, pngBuffer, writePosition, pngEndChunk.length);
      writePosition += pngEndChunk.length;
      return Image.createImage(pngBuffer, 0, writePosition);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Writes the low 32 bits big-endian at writePosition and advances it by 4. The long parameter
   * lets the unsigned CRC values pass through without sign trouble.
   */
  static void writeInt32(long paramLong) {
    pngBuffer[(writePosition++)] = (byte) (int) (paramLong >>> 24 & 0xFF);
    pngBuffer[(writePosition++)] = (byte) (int) (paramLong >>> 16 & 0xFF);
    pngBuffer[(writePosition++)] = (byte) (int) (paramLong >>> 8 & 0xFF);
    pngBuffer[(writePosition++)] = (byte) (int) (paramLong & 0xFF);
  }

  /**
   * The tag must have at least four characters. Only the low byte of each character is stored.
   */
  static void writeFourCC(String paramString) {
    for (int i = 0; i < 4; i++) pngBuffer[(writePosition++)] = (byte) paramString.charAt(i);
  }

  /**
   * Builds the 256-entry table for the reflected CRC-32 polynomial 0xEDB88320 used by PNG.
   */
  static void initCrcTable() {
    crcTable = new int[256];
    for (int i = 0; i < 256; i++) {
      int j = i;
      for (int m = 8; --m >= 0; )
        if ((j & 0x1) != 0) j = j >>> 1 ^ 0xEDB88320;
        else j >>>= 1;
      crcTable[i] = j;
    }
  }

  static long crc32(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
    // The table is built lazily on the first CRC, so no setup call is needed.
    if (crcTable == null) initCrcTable();
    int i = -1;
    while (--paramInt2 >= 0)
      i = crcTable[((i ^ paramArrayOfByte[(paramInt1++)]) & 0xFF)] ^ i >>> 8;
    // The final inversion plus the mask gives the unsigned 32-bit value in a long.
    return (i ^ 0xFFFFFFFF) & 0xFFFFFFFFL;
  }

  /**
   * Reads a PNG at fixed offsets rather than walking its chunks. It assumes IHDR comes first, then
   * PLTE, then one chunk with a single data byte, then IDAT stored as a single uncompressed zlib
   * block. The image is rebuilt through createPngImage with the given mode.
   */
  public static Image readPngImage(byte[] paramArrayOfByte, int paramInt) throws Exception {
    ByteReader localByteReader = new ByteReader(paramArrayOfByte);
    try {
      int i = 16;
      // Width and height come from the IHDR data at offsets 16 and 20.
      int j = localByteReader.getIntBigEndian(16);
      i += 4;
      int k = localByteReader.getIntBigEndian(20);
      i += 4;
      i += 9;
      // The PLTE length is at 33. The palette data starts at 41, after the four-byte type at 37.
      int m = localByteReader.getIntBigEndian(33);
      i += 4;
      i += 4;
      // Copies the palette together with the four bytes that follow it.
      byte[] arrayOfByte1 = new byte[m + 4];
      for (int i1 = 0; i1 < arrayOfByte1.length; i1++) arrayOfByte1[i1] = localByteReader.getByte(i++);
      i += 8;
      // Skips the next chunk's length and type and takes its first data byte. That byte is passed
      // on as the tRNS count.
      byte b1 = localByteReader.getByte(i);
      // Skips that one data byte and its CRC to land on the IDAT length.
      i += 5;
      int i2 = localByteReader.getIntBigEndian(i);
      // The payload length is the IDAT length minus the 11 bytes of zlib and block framing added
      // by createPngImage.
      byte[] arrayOfByte2 = new byte[i2 - 11];
      // Rebuilds the image only when the data is the same zlib header with a final stored block.
      // Data in any other form cannot be copied raw.
      if ((localByteReader.getByte(i + 8) == 120)
          && (localByteReader.getByte(i + 9) == -38)
          && (localByteReader.getByte(i + 10) == 1)) {
        // Moves past length, type, two zlib bytes and five block-header bytes to the first filter
        // byte.
        i += 15;
        for (int i3 = 0; i3 < arrayOfByte2.length; i3++) arrayOfByte2[i3] = localByteReader.getByte(i++);
        return createPngImage(j, k, m / 3, arrayOfByte2, arrayOfByte1, b1, paramInt, 0);
      }
      // For other compression, only mode 0 falls back to the platform decoder. Mirroring would
      // need the raw rows, so a null is returned for any other mode.
      if (paramInt == 0) try {
          return Image.createImage(paramArrayOfByte, 0, paramArrayOfByte.length);
        } catch (Exception localException2) {
          return null;
        }
    } catch (Exception e) {
      // The error text is appended to SpriteLoader.basePath, and null is returned.
      SpriteLoader.basePath = SpriteLoader.basePath + "111 createMirrorImage e:" + e;
    }
    return null;
  }

  /**
   * Sets the shared colour fields and then delegates by style id. Fields a case does not assign
   * keep the values left by earlier calls. Ids -54 to -1, most ids from 44 to 75, and several
   * others are plain solid fills. An id with no case draws nothing.
   */
  public static void drawStyledBox(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {
    switch (paramInt1) {
      case -54:
        fillColor = 7512524;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -53:
        fillColor = 1516595;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -52:
        fillColor = 12749597;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -51:
        fillColor = 14590764;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -50:
        fillColor = 15709503;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -49:
        fillColor = 16762450;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -48:
        fillColor = 10507325;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -47:
        fillColor = 11427912;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -46:
        fillColor = 12282963;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -45:
        fillColor = 13468010;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -44:
        fillColor = 10380843;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -43:
        fillColor = 11169842;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -42:
        fillColor = 11959616;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -41:
        fillColor = 13207360;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -40:
        fillColor = 16769959;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -39:
        fillColor = 14661215;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -38:
        fillColor = 8479011;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -37:
        fillColor = 7356444;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -36:
        fillColor = 4539717;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -35:
        fillColor = 8026746;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -34:
        fillColor = 4013373;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -33:
        fillColor = 5789784;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -32:
        fillColor = 3355443;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -31:
        fillColor = 4079166;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -30:
        fillColor = 5329233;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -29:
        fillColor = 2894892;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -28:
        fillColor = 4737096;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -27:
        fillColor = 4874880;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -26:
        fillColor = 0;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -25:
        fillColor = 3031642;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -24:
        fillColor = 2702160;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -23:
        fillColor = 2372936;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -22:
        fillColor = 6059926;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -21:
        fillColor = 5270153;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -20:
        fillColor = 4612480;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -19:
        fillColor = 5134693;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -18:
        fillColor = 4805212;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -17:
        fillColor = 2307905;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -16:
        fillColor = 4409941;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -15:
        fillColor = 3949386;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -14:
        fillColor = 3423817;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -13:
        fillColor = 3028801;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -12:
        fillColor = 2502198;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -11:
        fillColor = 3819090;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -10:
        fillColor = 3954274;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -9:
        fillColor = 6389150;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -8:
        fillColor = 1518900;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -7:
        fillColor = 1778212;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -6:
        fillColor = 922388;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -5:
        fillColor = 2770512;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -4:
        fillColor = 3759208;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -3:
        fillColor = 3954274;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -2:
        fillColor = 3230034;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case -1:
        fillColor = 2834504;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 0:
        fillColor = 0;
        borderColor = 2406143;
        highlightColor = 18773;
        drawShape(0, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 1:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 14024703;
        accentColor = 28074;
        drawShape(1, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 2:
        fillColor = 8045823;
        borderColor = 8045823;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 3:
        fillColor = 0;
        borderColor = 18858;
        highlightColor = 9301;
        shadowColor = 2406143;
        accentColor = 9301;
        drawShape(2, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 4:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 9301;
        shadowColor = 16777215;
        accentColor = 28074;
        drawShape(2, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 5:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 9301;
        shadowColor = 16777215;
        accentColor = 28074;
        drawShape(2, paramInt2, paramInt3, paramInt4, paramInt5, 1);
        break;
      case 6:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 28074;
        drawShape(3, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 7:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 28074;
        drawShape(3, paramInt2, paramInt3, paramInt4, paramInt5, 1);
        break;
      case 8:
        fillColor = 0;
        borderColor = 2424831;
        highlightColor = 4812287;
        shadowColor = 4821759;
        drawShape(3, paramInt2, paramInt3, paramInt4, paramInt5, 1);
        break;
      case 9:
        fillColor = 9301;
        borderColor = 9301;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 10:
        drawBevelStyle(8, 0, 18858, 9301, 9301, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 11:
        fillColor = 0;
        borderColor = 16777215;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 12:
        fillColor = 9301;
        borderColor = 9301;
        highlightColor = 28074;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 1);
        break;
      case 13:
        fillColor = 9301;
        borderColor = 16777215;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 2);
        break;
      case 14:
        fillColor = 0;
        borderColor = 545203;
        highlightColor = 9301;
        shadowColor = 9301;
        drawShape(5, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 15:
        fillColor = 0;
        borderColor = 16777215;
        highlightColor = 9596160;
        shadowColor = 16748544;
        drawShape(5, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 16:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 28074;
        drawShape(5, paramInt2, paramInt3, paramInt4, paramInt5, 1);
        break;
      case 17:
        fillColor = 16777215;
        drawShape(6, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 18:
        fillColor = 9301;
        drawShape(6, paramInt2, paramInt3, paramInt4, paramInt5, 1);
        break;
      case 19:
        fillColor = 0;
        borderColor = 9301;
        highlightColor = 28074;
        drawShape(7, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 20:
        fillColor = 16777215;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 21:
        fillColor = 9301;
        drawShape(10, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 22:
        fillColor = 0;
        drawShape(10, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 23:
        fillColor = 0;
        borderColor = 14417919;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 24:
        fillColor = 0;
        borderColor = 16777215;
        highlightColor = 9596160;
        shadowColor = 16777215;
        accentColor = 16748544;
        drawShape(2, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 25:
        fillColor = 16748544;
        drawShape(10, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        // Shape 10 is only an outline. The top half of the inside is then filled, from one pixel
        // inside the edge down to the vertical midpoint.
        fillRectCorners(paramInt2 + 1, paramInt3 + 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 / 2);
        break;
      case 26:
        drawBevelStyle(6, 9301, 7199743, 7199743, 7199743, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 27:
        fillColor = 9301;
        borderColor = 14417919;
        highlightColor = 14417919;
        shadowColor = 14417919;
        drawShape(3, paramInt2, paramInt3, paramInt4, paramInt5, 1);
        break;
      case 28:
        drawBevelStyle(7, 2396842, 0, 0, 0, paramInt2, paramInt3, paramInt4, paramInt5, 3, false);
        drawBevelStyle(6, 0, 18858, 9301, 9301, paramInt2 + 2, paramInt3 + 2, paramInt4 - 4, paramInt5 - 4, 3, true);
        break;
      case 29:
        setColor(9301);
        fillRectCorners(paramInt2 + 1, paramInt3 + 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 2);
        setColor(16777215);
        drawRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        // The divider positions are fixed pixel offsets, so this style assumes a box wide enough
        // to hold them.
        graphics.drawLine(paramInt2 + 1, paramInt3 + 17, paramInt2 + paramInt4 - 2, paramInt3 + 17);
        graphics.drawLine(paramInt2 + 38, paramInt3 + 1, paramInt2 + 38, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + 85, paramInt3 + 1, paramInt2 + 85, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + 132, paramInt3 + 1, paramInt2 + 132, paramInt3 + paramInt5 - 2);
        break;
      case 30:
        setColor(28074);
        fillRectCorners(paramInt2 + 1, paramInt3 + 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 2);
        setColor(9301);
        drawRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        break;
      case 31:
        fillColor = 9301;
        borderColor = 46847;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 32:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 28074;
        drawShape(11, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 33:
        fillColor = 0;
        borderColor = 46847;
        highlightColor = 18858;
        shadowColor = 28074;
        drawShape(11, paramInt2, paramInt3, paramInt4, paramInt5, 1);
        break;
      case 34:
        fillColor = 16777215;
        borderColor = 9301;
        highlightColor = 9301;
        shadowColor = 9301;
        drawShape(3, paramInt2, paramInt3, paramInt4, paramInt5, 1);
        break;
      case 35:
        fillColor = 16777215;
        borderColor = 9301;
        drawShape(12, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 36:
        fillColor = 7199743;
        borderColor = 7199743;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 37:
        fillColor = 16748544;
        borderColor = 16748544;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        fillColor = 16760355;
        borderColor = 16760355;
        drawShape(4, paramInt2 + 2, paramInt3 + 2, paramInt4 - 4, paramInt5 - 4, 0);
        break;
      case 38:
        fillColor = 0;
        borderColor = 28074;
        highlightColor = 12451839;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 1);
        break;
      case 39:
        fillColor = 9301;
        borderColor = 28074;
        drawShape(12, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 40:
        fillColor = 9301;
        borderColor = 28074;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 41:
        setColor(9301);
        fillRectCorners(paramInt2 + 1, paramInt3 + 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 2);
        setColor(16777215);
        drawRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        graphics.drawLine(paramInt2, paramInt3 + 17, paramInt2 + paramInt4 - 2, paramInt3 + 17);
        graphics.drawLine(paramInt2 + 52, paramInt3, paramInt2 + 52, paramInt3 + paramInt5 - 1);
        graphics.drawLine(paramInt2 + 120, paramInt3, paramInt2 + 120, paramInt3 + paramInt5 - 1);
        break;
      case 42:
        fillColor = 28074;
        borderColor = 28074;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 43:
        fillColor = 16748544;
        borderColor = 16748544;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 44:
        fillColor = 9301;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 45:
        fillColor = 16767914;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 46:
        fillColor = 2406143;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 47:
        fillColor = 4840447;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 48:
        fillColor = 7208959;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 49:
        fillColor = 3394621;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 50:
        fillColor = 7070541;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 51:
        fillColor = 2461182;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 52:
        fillColor = 4037106;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 53:
        fillColor = 5613310;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 54:
        fillColor = 6467070;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 55:
        fillColor = 7189246;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 56:
        fillColor = 7977471;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 57:
        fillColor = 8765439;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 58:
        fillColor = 2834504;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 59:
        fillColor = 3230034;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 60:
        fillColor = 3954274;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 61:
        fillColor = 3759208;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 62:
        fillColor = 2770512;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 63:
        fillColor = 922388;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 64:
        fillColor = 1518900;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 65:
        fillColor = 1778212;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 66:
        fillColor = 6781854;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 67:
        fillColor = 16301123;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 68:
        fillColor = 15643192;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 69:
        fillColor = 14590764;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 70:
        fillColor = 13867300;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 71:
        fillColor = 3818318;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 72:
        fillColor = 5265763;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 73:
        fillColor = 2040875;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 74:
        fillColor = 16767914;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 75:
        fillColor = 4821674;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 76:
        drawBevelStyle(
            9, 2443350, 54995, 29317, 37546,
            paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 77:
        fillColor = 9301;
        drawShape(13, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 78:
        fillColor = 9301;
        drawShape(14, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 79:
        fillColor = 85;
        borderColor = 85;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 80:
        fillColor = 37546;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 81:
        fillColor = 0;
        borderColor = 16767914;
        highlightColor = 7162282;
        shadowColor = 7162282;
        drawShape(3, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 82:
        fillColor = 9301;
        borderColor = 16777215;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 83:
        fillColor = 16777215;
        borderColor = 16777215;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 84:
        drawBevelStyle(
            1, 9301, 46847, 18858, 28074,
            paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        drawOutlineRect(paramInt2 + 4, paramInt3 + 4, paramInt4 - 8, paramInt5 - 8, 14417919);
        break;
      case 85:
        fillColor = 9216;
        borderColor = 28074;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 86:
        fillColor = 28074;
        borderColor = 28074;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 87:
        setColor(28074);
        graphics.drawLine(paramInt2, paramInt3, paramInt2 + paramInt4 - 2, paramInt3);
        graphics.drawLine(paramInt2, paramInt3 + paramInt5 - 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 1);
        graphics.drawLine(paramInt2, paramInt3 + 1, paramInt2, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + paramInt4 - 1, paramInt3 + 1, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 2);
        break;
      case 88:
        drawBevelStyle(6, 9301, 46847, 18858, 2396842, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        drawFlatBevel(9301, 0, paramInt2 + 4, paramInt3 + 4, paramInt4 - 8, paramInt5 - 8, 3, false);
        break;
      case 89:
        fillColor = 28074;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 90:
        fillColor = 9301;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 91:
        fillColor = 2443350;
        borderColor = 2452906;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 92:
        fillColor = 16777215;
        borderColor = 16777215;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 93:
        fillColor = 1778476;
        borderColor = 65450;
        highlightColor = 28074;
        shadowColor = 46762;
        drawShape(3, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 94:
        fillColor = 37546;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 95:
        fillColor = 9301;
        borderColor = 37546;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 96:
        fillColor = 85;
        drawShape(15, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 97:
        fillColor = 2452906;
        drawShape(16, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 98:
        fillColor = 16776960;
        drawShape(17, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 99:
        fillColor = 16777215;
        drawShape(18, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 100:
        fillColor = 2443350;
        borderColor = 2452906;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 101:
        fillColor = 85;
        drawShape(9, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 102:
        drawBevelStyle(
            9, 0, 5018876, 5018876, 5018876,
            paramInt2 - 2, paramInt3 - 2, paramInt4 + 4, paramInt5 + 4, 3, true);
        drawOutlineRect(paramInt2, paramInt3, paramInt4, paramInt5, 28074);
        break;
      case 103:
        drawBevelStyle(
            7, 0, 16767914, 7162282, 14371242,
            paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 104:
        drawFlatBevel(9301, 16777215, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 105:
        drawBevelStyle(
            1, 271444, 271444, 271444, 271444,
            paramInt2 - 1, paramInt3 - 1, paramInt4 + 1, paramInt5 + 2, 3, true);
        break;
      case 106:
        drawBevelStyle(
            1, 271444, 271444, 271444, 271444,
            paramInt2, paramInt3 - 1, paramInt4 + 1, paramInt5 + 2, 3, true);
        break;
      case 107:
        drawBevelStyle(
            1, 5018876, 5018876, 5018876, 5018876,
            paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 108:
        drawBevelStyle(
            1, 5018876, 5018876, 5018876, 5018876,
            paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 109:
        drawBevelStyle(
            1, 9216, 46847, 18858, 28074,
            paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 110:
        drawBevelStyle(
            1, 0, 18858, 9301, 9301,
            paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 111:
        setColor(0);
        drawRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        setColor(14417919);
        fillRectCorners(paramInt2 + 1, paramInt3 + 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 2);
        break;
      case 112:
        drawFlatBevel(0, 16777215, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 113:
        drawFlatBevel(0, 16748544, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 114:
        setColor(16711680);
        drawRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        break;
      case 115:
        fillColor = 9301;
        drawShape(10, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        fillRectCorners(paramInt2 + 1, paramInt3 + 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 / 2);
        break;
      case 116:
        setColor(28074);
        drawRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        break;
      case 117:
        setColor(0);
        drawRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        setColor(14417919);
        fillRectCorners(paramInt2 + 1, paramInt3 + 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 2);
        break;
      case 118:
        setColor(14024703);
        drawRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        break;
      case 119:
        setColor(9301);
        drawRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        break;
      case 120:
        setColor(9301);
        fillRectCorners(paramInt2, paramInt3 + 1, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + 1, paramInt3, paramInt2 + paramInt4 - 2, paramInt3);
        break;
      case 121:
        setColor(16777215);
        graphics.drawLine(paramInt2 + 1, paramInt3 - 1, paramInt2 + paramInt4 - 2, paramInt3 - 1);
        graphics.drawLine(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3);
        graphics.drawLine(paramInt2 - 1, paramInt3, paramInt2 - 1, paramInt3 + paramInt5 - 1);
        graphics.drawLine(paramInt2 + paramInt4, paramInt3, paramInt2 + paramInt4, paramInt3 + paramInt5 - 1);
        setColor(9301);
        fillRectCorners(paramInt2, paramInt3 + 1, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5);
        graphics.drawLine(paramInt2 + 1, paramInt3, paramInt2 + paramInt4 - 2, paramInt3);
        break;
      case 122:
        drawBevelStyle(7, 28074, 0, 0, 0, paramInt2, paramInt3, paramInt4, paramInt5, 3, false);
        drawBevelStyle(6, 0, 46847, 18858, 28074, paramInt2 + 2, paramInt3 + 2, paramInt4 - 4, paramInt5 - 4, 3, true);
        break;
      case 123:
        drawBevelStyle(6, 0, 46847, 18858, 28074, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 124:
        drawBevelStyle(7, 2396842, 0, 0, 0, paramInt2, paramInt3, paramInt4, paramInt5, 3, false);
        drawBevelStyle(6, 9301, 2406058, 2387370, 2396842, paramInt2 + 2, paramInt3 + 2, paramInt4 - 4, paramInt5 - 4, 3, true);
        break;
      case 125:
        fillColor = 2443350;
        borderColor = 37546;
        drawShape(4, paramInt2, paramInt3, paramInt4, paramInt5, 0);
        break;
      case 126:
        // This draws a fixed band 58 pixels tall (7+12+20+12+7) through the panel offset. The
        // height argument is ignored.
        fillRectInPanel(paramInt2, paramInt3, paramInt4, 7, 10277887);
        fillRectInPanel(paramInt2, paramInt3 + 7, paramInt4, 12, 12444415);
        fillRectInPanel(paramInt2, paramInt3 + 7 + 12, paramInt4, 20, 16777215);
        fillRectInPanel(paramInt2, paramInt3 + 7 + 12 + 20, paramInt4, 12, 12444415);
        fillRectInPanel(paramInt2, paramInt3 + 7 + 12 + 20 + 12, paramInt4, 7, 10277887);
    }
  }

  /**
   * Draws shape number paramInt1 using the static colour fields. The last argument picks a variant
   * within the shape.
   */
  public static void drawShape(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6) {
    switch (paramInt1) {
      // This shape is flat on the left and rounded on the right. Its right edge is stepped by
      // hand, one pixel at a time.
      case 0:
        setColor(highlightColor);
        fillRectCorners(paramInt2, paramInt3 + 2, paramInt2 + paramInt4 - 3, paramInt3 + paramInt5 - 3);
        graphics.drawLine(paramInt2, paramInt3 + 1, paramInt2 + paramInt4 - 4, paramInt3 + 1);
        graphics.drawLine(paramInt2, paramInt3 + paramInt5 - 2, paramInt2 + paramInt4 - 4, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + paramInt4 - 2, paramInt3 + 4, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 5);
        setColor(borderColor);
        graphics.drawLine(paramInt2, paramInt3 + 2, paramInt2 + paramInt4 - 5, paramInt3 + 2);
        graphics.drawLine(paramInt2, paramInt3 + paramInt5 - 3, paramInt2 + paramInt4 - 5, paramInt3 + paramInt5 - 3);
        graphics.drawLine(paramInt2 + paramInt4 - 3, paramInt3 + 4, paramInt2 + paramInt4 - 3, paramInt3 + paramInt5 - 5);
        graphics.drawLine(paramInt2 + paramInt4 - 4, paramInt3 + 3, paramInt2 + paramInt4 - 4, paramInt3 + 3);
        graphics.drawLine(paramInt2 + paramInt4 - 4, paramInt3 + paramInt5 - 4, paramInt2 + paramInt4 - 4, paramInt3 + paramInt5 - 4);
        setColor(fillColor);
        graphics.drawLine(paramInt2, paramInt3, paramInt2 + paramInt4 - 4, paramInt3);
        graphics.drawLine(paramInt2, paramInt3 + paramInt5 - 1, paramInt2 + paramInt4 - 4, paramInt3 + paramInt5 - 1);
        graphics.drawLine(paramInt2 + paramInt4 - 4, paramInt3 + 1, paramInt2 + paramInt4 - 3, paramInt3 + 1);
        graphics.drawLine(paramInt2 + paramInt4 - 4, paramInt3 + paramInt5 - 2, paramInt2 + paramInt4 - 3, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + paramInt4 - 2, paramInt3 + 2, paramInt2 + paramInt4 - 2, paramInt3 + 3);
        graphics.drawLine(paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 4, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 3);
        graphics.drawLine(paramInt2 + paramInt4 - 1, paramInt3 + 4, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 5);
        break;
      case 1:
        drawBevelStyle(6, fillColor, borderColor, highlightColor, accentColor, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        graphics.setColor(shadowColor);
        graphics.drawLine(paramInt2 + 5, paramInt3 + 4, paramInt2 + paramInt4 - 6, paramInt3 + 4);
        graphics.drawLine(paramInt2 + 5, paramInt3 + paramInt5 - 5, paramInt2 + paramInt4 - 6, paramInt3 + paramInt5 - 5);
        graphics.drawLine(paramInt2 + 4, paramInt3 + 5, paramInt2 + 4, paramInt3 + paramInt5 - 6);
        graphics.drawLine(paramInt2 + paramInt4 - 5, paramInt3 + 5, paramInt2 + paramInt4 - 5, paramInt3 + paramInt5 - 6);
        break;
      case 2:
        drawBevelStyle(6, fillColor, borderColor, highlightColor, accentColor, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        // The inset for the inner panel is (4,3) in variant 0 and (5,4) otherwise. Width and
        // height shrink by twice that inset.
        if (paramInt6 == 0) {
          paramInt2 += 4;
          paramInt3 += 3;
          paramInt4 -= 8;
          paramInt5 -= 6;
        } else {
          paramInt2 += 5;
          paramInt3 += 4;
          paramInt4 -= 10;
          paramInt5 -= 8;
        }
        drawBevelStyle(2, shadowColor, 0, 0, 0, paramInt2, paramInt3, paramInt4, paramInt5, 3, false);
        break;
      case 3:
        if (paramInt6 == 0) {
          drawBevelStyle(1, fillColor, borderColor, highlightColor, shadowColor, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
          break;
        }
        drawBevelStyle(2, fillColor, borderColor, highlightColor, shadowColor, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 4:
        if (paramInt6 == 0) {
          drawFlatBevel(fillColor, borderColor, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
          break;
        }
        if (paramInt6 == 1) {
          drawFlatBevel(fillColor, borderColor, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
          graphics.setColor(highlightColor);
          graphics.drawLine(paramInt2 + 1, paramInt3 + 1, paramInt2 + paramInt4 - 2, paramInt3 + 1);
          graphics.drawLine(paramInt2 + 1, paramInt3 + paramInt5 - 2, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 2);
          graphics.drawLine(paramInt2 + 1, paramInt3 + 1, paramInt2 + 1, paramInt3 + paramInt5 - 2);
          graphics.drawLine(paramInt2 + paramInt4 - 2, paramInt3 + 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 2);
          break;
        }
        drawBevelStyle(4, fillColor, borderColor, 0, 0, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        break;
      case 5:
        if (paramInt6 == 0) {
          // The box is split into a left half with only left edges and a right half with only
          // right edges. An odd width goes to the right half: width 41 gives 20 and 21.
          drawBevelStyle(1, fillColor, borderColor, highlightColor, shadowColor, paramInt2, paramInt3, paramInt4 / 2, paramInt5, 1, true);
          drawBevelStyle(9, fillColor, borderColor, highlightColor, shadowColor, paramInt2 + paramInt4 / 2, paramInt3, paramInt4 - paramInt4 / 2, paramInt5, 2, true);
          break;
        }
        drawBevelStyle(9, fillColor, borderColor, highlightColor, shadowColor, paramInt2, paramInt3, paramInt4 / 2, paramInt5, 1, true);
        drawBevelStyle(6, fillColor, borderColor, highlightColor, shadowColor, paramInt2 + paramInt4 / 2, paramInt3, paramInt4 - paramInt4 / 2, paramInt5, 2, true);
        break;
      case 6:
        setColor(fillColor);
        if (paramInt6 == 0) {
          fillRectCorners(paramInt2 + 1, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
          graphics.drawLine(paramInt2, paramInt3 + 1, paramInt2, paramInt3 + paramInt5 - 2);
          break;
        }
        fillRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 1);
        graphics.drawLine(paramInt2 + paramInt4 - 1, paramInt3 + 1, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 2);
        break;
      case 7:
        drawFlatBevel(fillColor, borderColor, paramInt2, paramInt3, paramInt4, paramInt5, 3, true);
        setColor(highlightColor);
        // Stripes every other 18-pixel row.
        int i = paramInt5 / 18 / 2;
        for (int j = 0; j < i; j++)
          fillRectCorners(paramInt2 + 1, paramInt3 + 18 * (j * 2 + 1) + 1, paramInt2 + paramInt4 - 2, paramInt3 + (j + 1) * 2 * 18);
        break;
      case 8:
        setColor(fillColor);
        drawRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        break;
      case 9:
        setColor(fillColor);
        fillRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        break;
      case 10:
        setColor(fillColor);
        graphics.drawLine(paramInt2 + 1, paramInt3, paramInt2 + paramInt4 - 2, paramInt3);
        graphics.drawLine(paramInt2 + 1, paramInt3 + paramInt5 - 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 1);
        graphics.drawLine(paramInt2, paramInt3 + 1, paramInt2, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + paramInt4 - 1, paramInt3 + 1, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 2);
        break;
      case 11:
        drawBevelStyle(5, fillColor, borderColor, highlightColor, shadowColor, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6 == 0 ? 1 : 2, true);
        break;
      case 12:
        setColor(fillColor);
        graphics.drawLine(paramInt2 + 2, paramInt3, paramInt2 + paramInt4 - 3, paramInt3);
        graphics.drawLine(paramInt2, paramInt3 + 2, paramInt2, paramInt3 + paramInt5 - 3);
        graphics.drawLine(paramInt2 + paramInt4 - 1, paramInt3 + 2, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 3);
        graphics.drawLine(paramInt2 + 1, paramInt3 + 1, paramInt2 + 1, paramInt3 + 1);
        graphics.drawLine(paramInt2 + paramInt4 - 2, paramInt3 + 1, paramInt2 + paramInt4 - 2, paramInt3 + 1);
        setColor(borderColor);
        fillRectCorners(paramInt2 + 2, paramInt3 + 2, paramInt2 + paramInt4 - 3, paramInt3 + paramInt5 - 3);
        graphics.drawLine(paramInt2 + 2, paramInt3 + paramInt5 - 1, paramInt2 + paramInt4 - 3, paramInt3 + paramInt5 - 1);
        graphics.drawLine(paramInt2 + 1, paramInt3 + paramInt5 - 2, paramInt2 + 1, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 2, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + 2, paramInt3 + 1, paramInt2 + paramInt4 - 3, paramInt3 + 1);
        graphics.drawLine(paramInt2 + 1, paramInt3 + 2, paramInt2 + 1, paramInt3 + paramInt5 - 3);
        graphics.drawLine(paramInt2 + 2, paramInt3 + paramInt5 - 2, paramInt2 + paramInt4 - 3, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + paramInt4 - 2, paramInt3 + 2, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 3);
        break;
      case 13:
        setColor(fillColor);
        fillRectCorners(paramInt2 + 1, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        graphics.drawLine(paramInt2, paramInt3 + 1, paramInt2, paramInt3 + paramInt5 - 2);
        break;
      case 14:
        setColor(fillColor);
        fillRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 1);
        graphics.drawLine(paramInt2 + paramInt4 - 1, paramInt3 + 1, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 2);
        break;
      case 15:
        setColor(fillColor);
        fillRectCorners(paramInt2, paramInt3 + 1, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        graphics.drawLine(paramInt2 + 1, paramInt3, paramInt2 + paramInt4 - 2, paramInt3);
        break;
      case 16:
        setColor(fillColor);
        fillRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + 1, paramInt3 + paramInt5 - 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 1);
        break;
      case 17:
        setColor(fillColor);
        fillRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2 + 1, paramInt3 + paramInt5 - 1, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 1);
        break;
      case 18:
        setColor(fillColor);
        fillRectCorners(paramInt2, paramInt3, paramInt2 + paramInt4 - 1, paramInt3 + paramInt5 - 2);
        graphics.drawLine(paramInt2, paramInt3 + paramInt5 - 1, paramInt2 + paramInt4 - 2, paramInt3 + paramInt5 - 1);
    }
  }

  /**
   * The colours are ordered fill, border, highlight, shadow. paramInt1 picks the corner-step and
   * ring-width tables. paramInt10 selects the sides: bit 1 is left, bit 2 is right. An unknown
   * style draws nothing.
   */
  public static void drawBevelStyle(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, int paramInt9, int paramInt10, boolean paramBoolean) {
    int[] arrayOfInt = new int[4];
    arrayOfInt[0] = paramInt2;
    arrayOfInt[1] = paramInt3;
    arrayOfInt[2] = paramInt4;
    arrayOfInt[3] = paramInt5;
    // Flat styles 3 and 4 reuse the border colour for the last two slots, so the highlight and
    // shadow arguments have no effect there.
    if ((paramInt1 == 3) || (paramInt1 == 4)) {
      arrayOfInt[2] = paramInt3;
      arrayOfInt[3] = paramInt3;
    }
    switch (paramInt1) {
      case 1:
        drawBevel(paramInt6, paramInt7, paramInt8, paramInt9, arrayOfInt, stepLengthsRound, 2, stepOffsetsRound, 3, paramInt10, paramBoolean);
        break;
      case 2:
        drawBevel(paramInt6, paramInt7, paramInt8, paramInt9, arrayOfInt, stepLengthsSquare, 2, stepOffsetsSquare, 3, paramInt10, paramBoolean);
        break;
      case 3:
        drawBevel(paramInt6, paramInt7, paramInt8, paramInt9, arrayOfInt, null, 0, stepOffsetsFlat, 3, paramInt10, paramBoolean);
        break;
      case 4:
        drawBevel(paramInt6, paramInt7, paramInt8, paramInt9, arrayOfInt, stepLengthsPill, 2, stepOffsetsPill, 3, paramInt10, paramBoolean);
        break;
      case 5:
        drawBevel(paramInt6, paramInt7, paramInt8, paramInt9, arrayOfInt, stepLengthsTab, 2, stepOffsetsTab, 3, paramInt10, paramBoolean);
        break;
      case 6:
        drawBevel(paramInt6, paramInt7, paramInt8, paramInt9, arrayOfInt, stepLengthsLarge, 3, stepOffsetsLarge, 3, paramInt10, paramBoolean);
        break;
      case 7:
        drawBevel(paramInt6, paramInt7, paramInt8, paramInt9, arrayOfInt, stepLengthsWide, 3, stepOffsetsWide, 3, paramInt10, paramBoolean);
        break;
      case 8:
        drawBevel(paramInt6, paramInt7, paramInt8, paramInt9, arrayOfInt, stepLengthsSmall, 2, stepOffsetsSmall, 3, paramInt10, paramBoolean);
        break;
      case 9:
        drawBevel(paramInt6, paramInt7, paramInt8, paramInt9, arrayOfInt, stepLengthsMedium, 2, stepOffsetsMedium, 3, paramInt10, paramBoolean);
    }
  }

  public static void drawFlatBevel(
      int paramInt1,
      int paramInt2,
      int paramInt3,
      int paramInt4,
      int paramInt5,
      int paramInt6,
      int paramInt7,
      boolean paramBoolean) {
    drawBevelStyle(3, paramInt1, paramInt2, 0, 0, paramInt3, paramInt4, paramInt5, paramInt6, paramInt7, paramBoolean);
  }

  /**
   * Draws nested rings inset from the box edges, then places the corner pixels. The ring widths
   * are the first paramInt6 entries of paramArrayOfByte. For example, {2,1,1} insets the inner
   * corners by 4, so a box at x=0 with width 40 spans 4 to 35 inside.
   */
  public static void drawBevel(
      int paramInt1,
      int paramInt2,
      int paramInt3,
      int paramInt4,
      int[] paramArrayOfInt,
      byte[][] paramArrayOfByte1,
      int paramInt5,
      byte[] paramArrayOfByte,
      int paramInt6,
      int paramInt7,
      boolean paramBoolean) {
    // Bit 1 enables the left side and bit 2 the right side. A disabled side is drawn as a straight
    // edge with no inset.
    int k = (paramInt7 & 1) != 0 ? 1 : 0;
    int m = (paramInt7 & 0x2) != 0 ? 1 : 0;
    int n = 0;
    int[] arrayOfInt1 = new int[4];
    int[][] arrayOfInt2 = new int[4][2];
    for (int i1 = 0; i1 < paramInt6; i1++) n += paramArrayOfByte[i1];
    // The corner points are 0 bottom-left, 1 top-left, 2 top-right and 3 bottom-right. Edge i runs
    // from point i to point i+1.
    arrayOfInt2[0][0] =
        (arrayOfInt2[1][0] = paramInt1 + (k != 0 ? n : 0));
    arrayOfInt2[2][0] =
        (arrayOfInt2[3][0] = paramInt1 + paramInt3 - 1 - (m != 0 ? n : 0));
    arrayOfInt2[1][1] = (arrayOfInt2[2][1] = paramInt2 + n);
    arrayOfInt2[0][1] = (arrayOfInt2[3][1] = paramInt2 + paramInt4 - 1 - n);
    int i2;
    int i3;
    if (paramBoolean) {
      // The inner area is filled with the fourth colour, before the rings so the rings draw over
      // it.
      graphics.setColor(paramArrayOfInt[3]);
      fillRectCorners(arrayOfInt2[1][0], arrayOfInt2[1][1], arrayOfInt2[3][0], arrayOfInt2[3][1]);
    }
    for (int i = 0; i < 4; i++) {
      // Edge 0 is the left side and edge 2 the right side. They are skipped when their side flag
      // is off.
      if ((i == 0) && (k == 0)) continue;
      if ((i == 2) && (m == 0)) continue;
      int i1 = 0;
      for (int j = 0; j < 4; j++)
        arrayOfInt1[j] = paramArrayOfInt[cornerIndexMap[(i / 2 * 4 + j)]];
      for (int j = 0; j < paramInt6; j++) {
        graphics.setColor(arrayOfInt1[j]);
        for (int i4 = 0; i4 < paramArrayOfByte[j]; i4++) {
          i1++;
          // When not filling, only the outermost ring is drawn. The counter still advances so that
          // ring stays at its full offset.
          if ((!paramBoolean) && (j < paramInt6 - 1)) continue;
          // Each step moves the line one more pixel outward: left, up, right or down depending on
          // the edge.
          i2 = i1 * cornerDeltas[(i * 2)];
          i3 = i1 * cornerDeltas[(i * 2 + 1)];
          graphics.drawLine(
              arrayOfInt2[i][0] + i2,
              arrayOfInt2[i][1] + i3,
              arrayOfInt2[((i + 1) % 4)][0] + i2,
              arrayOfInt2[((i + 1) % 4)][1] + i3);
        }
      }
    }
    if (paramArrayOfByte1 != null)
      for (int j = 0; j < 4; j++) {
        // Corners 0 and 1 belong to the left side and corners 2 and 3 to the right side.
        if ((j < 2) && (k == 0)) continue;
        if ((j >= 2) && (m == 0)) continue;
        for (int i4 = 0; i4 < paramInt5; i4++) {
          if ((!paramBoolean) && (i4 > 0)) continue;
          // Corner step rows are coloured through {0,1,3} on the left and {0,2,3} on the right.
          int i5 = paramArrayOfInt[edgeIndexMap[j / 2][i4]];
          // The first byte of a step row is its own length, and the rest are (dx, dy) pairs. The
          // loop below relies on that length being correct. A row of {0} draws nothing.
          byte b1 = paramArrayOfByte1[i4][0];
          setColor(i5);
          for (int i6 = 1; i6 < b1; i6 += 2)
            graphics.fillRect(
                arrayOfInt2[j][0] + paramArrayOfByte1[i4][i6] * cornerSigns[(j * 2)],
                arrayOfInt2[j][1] + paramArrayOfByte1[i4][(i6 + 1)] * cornerSigns[(j * 2 + 1)],
                1,
                1);
        }
      }
  }

  /**
   * Takes inclusive corner coordinates. A left-to-right span of x1 to x2 fills x2-x1+1 pixels.
   */
  public static void fillRectCorners(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    graphics.fillRect(paramInt1, paramInt2, paramInt3 - paramInt1 + 1, paramInt4 - paramInt2 + 1);
  }

  /**
   * Because drawRect covers width+1 pixels, passing x2-x1 makes the outline end exactly at x2.
   */
  public static void drawRectCorners(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    graphics.drawRect(paramInt1, paramInt2, paramInt3 - paramInt1, paramInt4 - paramInt2);
  }

  /**
   * Draws (paramInt6 - paramInt5) horizontal lines upward from row paramInt6. Both ends are
   * interpolated linearly: the left end moves from paramInt2 toward paramInt1, and the right end
   * from paramInt4 toward paramInt3. An empty or negative range draws nothing. Integer division
   * floors the steps: with a span of 10 over 4 rows, the offsets are 0, 2, 5, 7.
   */
  public static void drawGradientRows(
      int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7) {
    int i = paramInt6 - paramInt5;
    int m = paramInt1 - paramInt2;
    int n = paramInt3 - paramInt4;
    graphics.setColor(paramInt7);
    for (int i1 = 0; i1 < i; i1++) {
      int i2 = paramInt2 + m * i1 / i;
      int i3 = paramInt4 + n * i1 / i;
      graphics.drawLine(i2, paramInt6 - i1, i3, paramInt6 - i1);
    }
  }

  public static void drawGradientRowsCurrent(
      int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6) {
    drawGradientRows(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, graphics.getColor());
  }

  /**
   * This is the vertical counterpart of drawGradientRows. It draws columns from paramInt5
   * rightward, with the top and bottom ends interpolated from paramInt1 toward paramInt2 and from
   * paramInt3 toward paramInt4.
   */
  public static void drawGradientColumns(
      int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7) {
    int i = paramInt6 - paramInt5;
    int m = paramInt2 - paramInt1;
    int n = paramInt4 - paramInt3;
    graphics.setColor(paramInt7);
    for (int i1 = 0; i1 < i; i1++) {
      int i2 = paramInt1 + m * i1 / i;
      int i3 = paramInt3 + n * i1 / i;
      graphics.drawLine(paramInt5 + i1, i2, paramInt5 + i1, i3);
    }
  }

  /**
   * (x, y) is the centre of the arc. An odd size puts the extra pixel on the right or bottom.
   */
  public static void fillArcColored(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7) {
    graphics.setColor(paramInt7);
    graphics.fillArc(paramInt1 - paramInt3 / 2, paramInt2 - paramInt4 / 2, paramInt3, paramInt4, paramInt5, paramInt6);
  }

  public static void drawArcColored(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7) {
    graphics.setColor(paramInt7);
    graphics.drawArc(paramInt1 - paramInt3 / 2, paramInt2 - paramInt4 / 2, paramInt3, paramInt4, paramInt5, paramInt6);
  }

  public static void setColor(int paramInt) {
    graphics.setColor(paramInt);
  }
}
