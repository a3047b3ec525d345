/*
 * Turns a packed sprite resource into drawable images and frame layouts, then draws those frames.
 * parseSprite splits the file into a metadata block, which readFrames turns into per-frame box and
 * part lists, and a pixel block. From the pixel block, loadImages or readIndexedImages rebuild one
 * PNG per image by copying stored chunks and adding a signature, IHDR and IEND through
 * assemblePng. All parse state sits in shared static fields, so one sprite loads at a time.
 * setPage must precede loadSprite for a colour page from the matching .mpl archive to apply.
 */
import javax.microedition.lcdui.Image;

public final class SpriteLoader implements GameTables {
    /**
     * Bits 0, 4 and 6 of the pixel block's flag byte, each held as 0 or 1. Bit 4 set means the
     * palette and transparency chunks are shared by all images. Bits 4 and 6 both clear means each
     * image carries its own indices into a shared colour table.
     */
    private static byte flagBit0;
    private static byte flagBit4;
    private static byte flagBit6;
    /**
     * Chunks handed to assemblePng; each holds a whole chunk (length, type, data, CRC) and must be
     * non-null when an image is assembled.
     */
    private static byte[] paletteChunk;
    private static byte[] transChunk;
    private static byte[] dataChunk;
    private static byte[] rawData;
    /**
     * metaData is the file range from metaOffset up to pixelOffset, and pixelData the range from
     * pixelOffset to the end, so positions inside them are file positions minus these offsets.
     */
    private static byte[] metaData;
    private static byte[] pixelData;
    private static int metaOffset;
    private static int pixelOffset;
    /**
     * Size and stored IHDR CRC of the image being assembled; they are set just before each
     * assemblePng call and read by writeIhdr.
     */
    private static int imageWidth;
    private static int imageHeight;
    private static int ihdrCrc;
    /**
     * Read position shared by the parsing methods; parseSprite sets it to 3, where both the frame
     * offset table in metaData and the flag byte in pixelData sit.
     */
    private static int cursor;
    /**
     * Complete PNG bytes of the image just assembled; they stay valid only until the loader sets
     * this back to null after decoding.
     */
    public static byte[] outBytes;
    /**
     * When true, stored offsets are file positions and are converted by subtracting metaOffset or
     * pixelOffset; parseSprite always sets it.
     */
    public static boolean useOffsets;
    private static ByteReader reader;
    private static final byte[] pngSignature = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10};
    private static final byte[] ihdrTag = new byte[]{0, 0, 0, 13, 73, 72, 68, 82};
    private static final byte[] ihdrFields = new byte[]{8, 3, 0, 0, 0};
    private static final byte[] iendChunk = new byte[]{0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
    /**
     * Extra slots added to the image array in loadImages beyond the requested count; parseSprite
     * resets it to 0.
     */
    public static int extraImageSlots;
    /**
     * Per image, the result slot for a second decoded image in mode 0; a zero entry means none.
     */
    public static short[] altIndex;
    public static int spriteImageCount;
    /**
     * High nibble of the first metadata byte; it picks how readFrame decodes each frame's box
     * section, and values other than 0 and 1 have none.
     */
    public static int frameLayout;
    /**
     * When it is 1 and a page is selected, loadPagePalette refuses archive kind 17; parseSprite
     * resets it to 0.
     */
    public static int nestLevel;
    public static String basePath = "";
    /**
     * Colour page picked by setPage for the next load; -1 means the sprite's own palettes are
     * used.
     */
    private static int selectedPage = -1;
    private static byte[] archiveData;
    private static ByteReader archiveReader;

    /**
     * Rebuilds images firstIndex up to firstIndex + count - 1 from pixelData through reader, and
     * returns them so that slot i holds image firstIndex + i. It returns null when the image total
     * is smaller than firstIndex + count, e.g. a total of 5 with firstIndex 3 and count 3. A
     * failed decode leaves its slot null. Modes 0 and 1 decode with Image.createImage; any other
     * mode uses UiRenderer.readPngImage.
     */
    private static Image[] loadImages(int firstIndex, int count, boolean useCount, byte mode) {
        int imageTotal = useCount ? count : reader.getShort(5);
        if (imageTotal < firstIndex + count) {
            return null;
        } else {
            Image[] images = new Image[count + extraImageSlots];
            int paletteLength = 0;
            int tableStart = 0;
            byte flags;
            // Only bit 0 with bit 4, or bits 4 and 6 both clear, lead to the chunk header after
            // the flag byte being read here.
            flagBit0 = (byte)((flags = reader.getByte(cursor)) & 1);
            flagBit4 = (byte)((flags & 16) >> 4);
            flagBit6 = (byte)((flags & 64) >> 6);
            if (flagBit0 == 1 && flagBit4 == 1 || flagBit4 == 0 && flagBit6 == 0) {
                // Shared case: the palette and transparency chunks follow the flag byte and are
                // copied once for every image.
                if (flagBit4 == 1) {
                    paletteLength = reader.getIntBigEndian(++cursor);
                    cursor += extractChunk(cursor, paletteLength, 1);
                    int nextLen = reader.getIntBigEndian(cursor);
                    cursor += extractChunk(cursor, nextLen, 2);
                } else {
                    // Per-image case: tableStart marks a colour table chunk that is only skipped
                    // here. Each image later picks its colours out of it by index; a chunk's
                    // length, type, data and CRC take 12 + length bytes.
                    tableStart = ++cursor;
                    paletteLength = reader.getIntBigEndian(cursor);
                    cursor += 12 + paletteLength;
                    int nextLen = reader.getIntBigEndian(cursor);
                    cursor += 12 + nextLen;
                }
            }

            // The whole offset table is walked, but only indices in range are built; each entry is
            // 4 bytes at cursor + 4 * index.
            for(int index = 0; index < imageTotal; ++index) {
                if (index >= firstIndex && index < firstIndex + count) {
                    int entryPos = cursor + index * 4;
                    int entryOffset = reader.getInt(entryPos);
                    int rowBase;
                    if (flagBit4 == 0 && flagBit6 == 0) {
                        // rowBase is the fixed part of the output size estimate; assemblePng adds
                        // 45 for signature, IHDR and IEND.
                        rowBase = cursor - 20;
                    } else {
                        rowBase = cursor - 7;
                    }

                    int nextLen;
                    if (useOffsets) {
                        // Offsets are file positions, so pixelOffset is removed to index into
                        // pixelData.
                        rowBase += 4;
                        entryOffset -= pixelOffset;
                    }

                    if (flagBit4 == 0 && flagBit6 == 0) {
                        // Per-image palette: build the PLTE chunk from the shared colour table
                        int paletteCount;
                        // The record at entryOffset holds a count byte, count colour-table
                        // indices, a 4-byte palette CRC and then a transparency chunk. The length
                        // field is the colour byte count, count * 3, written big-endian; for count
                        // 16 that is 48, and the chunk is 60 bytes.
                        paletteChunk = new byte[(paletteCount = pixelData[entryOffset] & 255) * 3 + 12];
                        paletteChunk[0] = (byte)(paletteCount * 3 >> 24 & 255);
                        paletteChunk[1] = (byte)(paletteCount * 3 >> 16 & 255);
                        paletteChunk[2] = (byte)(paletteCount * 3 >> 8 & 255);
                        paletteChunk[3] = (byte)(paletteCount * 3 & 255);
                        // The chunk type is taken from the shared colour table, so the rebuilt
                        // palette carries the same type bytes.
                        System.arraycopy(pixelData, tableStart + 4, paletteChunk, 4, 4);
                        if (selectedPage > -1) {
                            // An archive page supplies the colours when it has an entry for this
                            // image; otherwise the shared table fills them.
                            if (loadPagePalette(paletteChunk, 8, (byte) selectedPage, index, paletteCount, entryOffset, tableStart)) {
                                entryOffset += 4;
                            } else {
                                copyTablePalette(paletteChunk, 8, paletteCount, entryOffset, tableStart);
                                entryOffset += 4;
                            }
                        } else {
                            copyTablePalette(paletteChunk, 8, paletteCount, entryOffset, tableStart);
                            entryOffset += 4;
                        }

                        // With the 4 added above, entryOffset moves past the CRC and the indices.
                        // The pre-increment below passes the count byte, landing on the
                        // transparency chunk at record start + count + 5.
                        entryOffset += paletteCount;
                        nextLen = reader.getIntBigEndian(++entryOffset);
                        entryOffset += extractChunk(entryOffset, nextLen, 2);
                    } else if (selectedPage > -1) {
                        // With shared chunks, the selected page overwrites the shared palette in
                        // place, looked up in the archive under image index 0.
                        loadPagePalette(paletteChunk, 8, (byte) selectedPage, 0, 0, 0, 0);
                    }

                    // Image header: 16-bit width and height, then the 4-byte IHDR CRC, then the
                    // image data chunk.
                    imageWidth = reader.getShort(entryOffset);
                    entryOffset += 2;
                    imageHeight = reader.getShort(entryOffset);
                    entryOffset += 2;
                    ihdrCrc = reader.getIntBigEndian(entryOffset);
                    entryOffset += 4;
                    int pixelEnd = rowBase + extractChunk(entryOffset, reader.getIntBigEndian(entryOffset), 3);
                    if (flagBit4 == 0 && flagBit6 == 0) {
                        // The size estimate counted the shared colour table, so its length is
                        // swapped for this image's smaller palette chunk.
                        pixelEnd -= paletteLength - paletteChunk.length;
                    }

                    int dataLen = assemblePng(pixelEnd);
                    if (mode == 0) {
                        try {
                            images[index - firstIndex] = Image.createImage(outBytes, 0, dataLen);
                        } catch (Exception ignored) {
                        }

                        // In mode 0 a nonzero altIndex entry also stores a second image decoded
                        // from the same PNG bytes at that slot; the array has extraImageSlots extra
                        // slots for this.
                        if (altIndex.length > 0 && altIndex[index] != 0) {
                            try {
                                images[altIndex[index]] = UiRenderer.readPngImage(outBytes, 1);
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (mode == 1) {
                        try {
                            images[index - firstIndex] = Image.createImage(outBytes, 0, dataLen);
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            // Other modes pass the PNG length as the second argument of
                            // readPngImage.
                            images[index - firstIndex] = UiRenderer.readPngImage(outBytes, dataLen);
                        } catch (Exception ignored) {
                        }
                    }

                    // Per-image buffers are dropped after each image, but shared palette and
                    // transparency chunks (bit 4 set) stay until the loop ends.
                    outBytes = null;
                    if (flagBit4 == 0) {
                        paletteChunk = null;
                        transChunk = null;
                    }

                    dataChunk = null;
                }
            }

            paletteChunk = null;
            transChunk = null;
            System.gc();
            return images;
        }
    }

    /**
     * Only requests a garbage collection when a sprite is given; the sprite itself is not changed.
     */
    public static void releaseSprite(Sprite sprite) {
        if (sprite != null) {
            System.gc();
        }

    }

    /**
     * Shifts the position by the screen offset; drawFrameLayers takes coordinates that are already
     * shifted.
     */
    public static void drawSpriteFrame(Sprite sprite, int x, int y, int frame, int baseIndex) {
        drawFrameLayers(sprite, Screen.offsetX + x, Screen.offsetY + y, frame, baseIndex);
    }

    /**
     * Boxes are drawn before parts, so parts appear above them. For kind 4, each part is cut from
     * a sheet: the piece picks the sheet image through sheetIndices and the source rectangle from
     * widths, heights, xs and ys. Other kinds draw the piece image whole at the part offset.
     */
    public static void drawFrameLayers(Sprite sprite, int x, int y, int frame, int baseIndex) {
        int part;
        // Frames with boxTotal > 0 first draw their component boxes, using the boxStyleIds entries from
        // baseIndex on.
        if (sprite.frames[frame].boxTotal > 0) {
            for(part = 0; part < sprite.frames[frame].boxTotal; ++part) {
                UiRenderer.drawStyledBox(boxStyleIds[baseIndex + part], x + sprite.frames[frame].boxXs[part], y + sprite.frames[frame].boxYs[part], sprite.frames[frame].boxWidths[part], sprite.frames[frame].boxHeights[part]);
            }
        }

        for(part = 0; part < sprite.frames[frame].partTotal; ++part) {
            if (sprite.kind != 4) {
                UiRenderer.drawImageTopLeft(sprite.images[sprite.frames[frame].partPieces[part]], x + sprite.frames[frame].partXs[part], y + sprite.frames[frame].partYs[part]);
            } else {
                UiRenderer.drawImageClippedOffset(sprite.images[sprite.sheetIndices[sprite.frames[frame].partPieces[part]]], x + sprite.frames[frame].partXs[part], y + sprite.frames[frame].partYs[part], sprite.widths[sprite.frames[frame].partPieces[part]], sprite.heights[sprite.frames[frame].partPieces[part]], sprite.xs[sprite.frames[frame].partPieces[part]], sprite.ys[sprite.frames[frame].partPieces[part]]);
            }
        }
    }

    /**
     * Screen-offset variant of drawFrameParts; boxes are not drawn.
     */
    public static void drawSprite(Sprite sprite, int x, int y, int frame) {
        drawFrameParts(sprite, Screen.offsetX + x, Screen.offsetY + y, frame);
    }

    /**
     * Same part drawing as drawFrameLayers, but without boxes. Any runtime error, such as a frame
     * or piece index out of range or a missing image, stops drawing quietly and leaves the parts
     * already drawn.
     */
    public static void drawFrameParts(Sprite sprite, int x, int y, int frame) {
        try {
            for(int part = 0; part < sprite.frames[frame].partTotal; ++part) {
                if (sprite.kind != 4) {
                    UiRenderer.drawImageTopLeft(sprite.images[sprite.frames[frame].partPieces[part]], x + sprite.frames[frame].partXs[part], y + sprite.frames[frame].partYs[part]);
                } else {
                    UiRenderer.drawImageClippedOffset(sprite.images[sprite.sheetIndices[sprite.frames[frame].partPieces[part]]], x + sprite.frames[frame].partXs[part], y + sprite.frames[frame].partYs[part], sprite.widths[sprite.frames[frame].partPieces[part]], sprite.heights[sprite.frames[frame].partPieces[part]], sprite.xs[sprite.frames[frame].partPieces[part]], sprite.ys[sprite.frames[frame].partPieces[part]]);
                }
            }
        } catch (RuntimeException ignored) {
        }

    }

    /**
     * Adds the screen offset, then draws one piece.
     */
    public static void drawPieceAt(Sprite sprite, int x, int y, int piece) {
        drawPiece(sprite, Screen.offsetX + x, Screen.offsetY + y, piece);
    }

    /**
     * For kind 4 the piece is clipped from the first sheet image, images[0], by its source
     * rectangle, rather than going through sheetIndices.
     */
    public static void drawPiece(Sprite sprite, int x, int y, int piece) {
        if (sprite.kind != 4) {
            UiRenderer.drawImageTopLeft(sprite.images[piece], x, y);
        } else {
            UiRenderer.drawImageClippedOffset(sprite.images[0], x, y, sprite.widths[piece], sprite.heights[piece], sprite.xs[piece], sprite.ys[piece]);
        }

    }

    /**
     * The tint value reaches only the kind 4 path; other kinds draw the piece image unchanged.
     */
    public static void drawPieceTinted(Sprite sprite, int x, int y, int piece, int tint) {
        if (sprite.kind != 4) {
            UiRenderer.drawImageTopLeft(sprite.images[piece], x, y);
        } else {
            UiRenderer.drawImageAligned(sprite.images[0], x, y, sprite.widths[piece], sprite.heights[piece], sprite.xs[piece], sprite.ys[piece], tint);
        }

    }

    /**
     * Non-sheet pieces go through drawImageWithAnchor with alpha; sheet pieces go through
     * drawImageAligned with the same value.
     */
    public static void drawPieceAnchored(Sprite sprite, int x, int y, int piece, int alpha) {
        if (sprite.kind != 4) {
            UiRenderer.drawImageWithAnchor(sprite.images[piece], x, y, alpha);
        } else {
            UiRenderer.drawImageAligned(sprite.images[0], x, y, sprite.widths[piece], sprite.heights[piece], sprite.xs[piece], sprite.ys[piece], alpha);
        }

    }

    // Rebuilds a complete PNG file in outBytes from the stored chunks; returns its length.
    private static synchronized int assemblePng(int size) {
        // The output order is signature, IHDR, palette, transparency, data, IEND. The buffer is
        // size + 45 bytes, where 45 covers signature, IHDR and IEND and size must cover the three
        // stored chunks. All three chunk fields must be set. Decoders get the returned length, not
        // outBytes.length.
        int pad = 0;
        outBytes = new byte[size + pad + 45];
        System.arraycopy(pngSignature, 0, outBytes, 0 + pad, pngSignature.length);
        int ihdrStart;
        int paletteStart = (ihdrStart = pad + 0 + pngSignature.length) + writeIhdr(ihdrStart);
        System.arraycopy(paletteChunk, 0, outBytes, paletteStart, paletteChunk.length);
        int transStart = paletteStart + paletteChunk.length;
        System.arraycopy(transChunk, 0, outBytes, transStart, transChunk.length);
        int dataStart = transStart + transChunk.length;
        System.arraycopy(dataChunk, 0, outBytes, dataStart, dataChunk.length);
        int iendStart = dataStart + dataChunk.length;
        System.arraycopy(iendChunk, 0, outBytes, iendStart, iendChunk.length);
        return iendStart + iendChunk.length;
    }

    // Copies a chunk (length, type, data and CRC) out of pixelData; returns the chunk's full size.
    private static int extractChunk(int offset, int length, int chunkType) {
        // chunkLen counts the 4-byte length, 4-byte type and 4-byte CRC around the data, so a
        // length of 48 gives 60. chunkType 1 fills paletteChunk, 2 fills transChunk and 3 fills
        // dataChunk; other values copy nothing but still return the size.
        int chunkLen = 12 + length;
        switch(chunkType) {
        case 1:
            paletteChunk = new byte[chunkLen];
            System.arraycopy(pixelData, offset, paletteChunk, 0, chunkLen);
            break;
        case 2:
            transChunk = new byte[chunkLen];
            System.arraycopy(pixelData, offset, transChunk, 0, chunkLen);
            break;
        case 3:
            dataChunk = new byte[chunkLen];
            System.arraycopy(pixelData, offset, dataChunk, 0, chunkLen);
        }

        return chunkLen;
    }

    /**
     * Builds the 25-byte IHDR chunk: 8-byte length/type tag, width, height, 5 fixed field bytes,
     * then a 4-byte CRC taken from ihdrCrc.
     */
    private static int writeIhdr(int destOffset) {
        // header has 26 bytes, but only 25 are written and copied: the 8-byte tag, 8 size bytes, 5
        // field bytes and 4 CRC bytes. The returned 25 advances the caller's position.
        byte[] header = new byte[26];
        int pad = 0;
        System.arraycopy(ihdrTag, 0, header, pad, ihdrTag.length);
        int pos = pad + ihdrTag.length;
        // imageWidth and imageHeight are written big-endian as the PNG width and height, so they must
        // already hold the image size.
        header[pos++] = (byte)(imageWidth >> 24 & 255);
        header[pos++] = (byte)(imageWidth >> 16 & 255);
        header[pos++] = (byte)(imageWidth >> 8 & 255);
        header[pos++] = (byte)(imageWidth & 255);
        header[pos++] = (byte)(imageHeight >> 24 & 255);
        header[pos++] = (byte)(imageHeight >> 16 & 255);
        header[pos++] = (byte)(imageHeight >> 8 & 255);
        header[pos++] = (byte)(imageHeight & 255);
        System.arraycopy(ihdrFields, 0, header, pos, ihdrFields.length);
        int end = pos + ihdrFields.length;
        // ihdrCrc fills the IHDR CRC slot, so the stored value must be the CRC of this exact
        // header.
        header[end++] = (byte)(ihdrCrc >> 24 & 255);
        header[end++] = (byte)(ihdrCrc >> 16 & 255);
        header[end++] = (byte)(ihdrCrc >> 8 & 255);
        header[end++] = (byte)(ihdrCrc & 255);
        System.arraycopy(header, 0, outBytes, destOffset, end);
        return end;
    }

    public static Sprite loadSprite(String path) {
        return parseSprite(path);
    }

    /**
     * Reads the file, splits it and fills a Sprite with frames and images. Bytes 4-7 and 8-11 hold
     * the little-endian file positions of the pixel block and the metadata block. The metadata
     * block must come first, since its size is pixelOffset - metaOffset. Frame count and image
     * count are little-endian shorts at bytes 1-2 of their blocks. All static state, including the
     * selected page, is cleared afterwards.
     */
    private static Sprite parseSprite(String path) {
        rawData = MathUtil.readResource(MathUtil.getSharedBuffer().append(path).toString());
        // base drops the last four characters of path, and the colour archive is read as base
        // followed by .mpl.
        String base = path.substring(0, path.length() - 4);
        nestLevel = 0;
        if (selectedPage > -1) {
            loadArchive(base);
        }

        useOffsets = true;
        // Little-endian: bytes 0x10 0x02 0x00 0x00 give 0x210 = 528.
        pixelOffset = (rawData[4] & 255) << 0 | (rawData[5] & 255) << 8 | (rawData[6] & 255) << 16 | (rawData[7] & 255) << 24;
        metaOffset = (rawData[8] & 255) << 0 | (rawData[9] & 255) << 8 | (rawData[10] & 255) << 16 | (rawData[11] & 255) << 24;
        metaData = new byte[pixelOffset - metaOffset];
        System.arraycopy(rawData, metaOffset, metaData, 0, pixelOffset - metaOffset);
        pixelData = new byte[rawData.length - pixelOffset];
        System.arraycopy(rawData, pixelOffset, pixelData, 0, rawData.length - pixelOffset);
        cursor = 3;
        rawData = null;
        Sprite sprite = new Sprite();
        sprite.frameCount = (short)((metaData[cursor - 2] & 255) << 0 | (metaData[1 + cursor - 2] & 255) << 8);
        sprite.count = (short)((pixelData[cursor - 2] & 255) << 0 | (pixelData[1 + cursor - 2] & 255) << 8);
        extraImageSlots = 0;
        spriteImageCount = sprite.count;
        readFrames(base, sprite);
        readImageSet(sprite);
        metaData = null;
        pixelData = null;
        paletteChunk = null;
        transChunk = null;
        dataChunk = null;
        outBytes = null;
        clearState();
        return sprite;
    }

    private static void readFrames(String path, Sprite sprite) {
        // altIndex is created all-zero, one entry per image, before the frame count check, so
        // loadImages can index it even for a sprite without frames.
        altIndex = new short[spriteImageCount];
        if (sprite.frameCount <= 0) {
            return;
        } else {
            // First metadata byte, reached as cursor - 3.
            frameLayout = metaData[cursor - 3] >>> 4 & 15;
            sprite.frames = new AudioBuffer[sprite.frameCount];

            for (int frameIndex = 0; frameIndex < sprite.frameCount; ++frameIndex) {
                sprite.frames[frameIndex] = readFrame(frameIndex);
            }

        }
    }

    /**
     * Frame i's offset is a little-endian int at metaData[3 + 4 * i]. The record holds a part
     * count byte, a box section whose form depends on frameLayout, then 7-byte parts. Each part
     * has piece, x and y as little-endian shorts plus one byte not read here.
     */
    private static AudioBuffer readFrame(int frameIndex) {
        int entryPos = cursor + frameIndex * 4;
        int frameOffset = (metaData[entryPos] & 255) << 0 | (metaData[entryPos + 1] & 255) << 8 | (metaData[entryPos + 2] & 255) << 16 | (metaData[entryPos + 3] & 255) << 24;
        if (useOffsets) {
            frameOffset -= metaOffset;
        }

        byte partCount = metaData[frameOffset++];
        AudioBuffer frame;
        (frame = new AudioBuffer(partCount)).partTotal = partCount;
        switch(frameLayout) {
        case 0:
            // Layout 0: the next byte's high nibble counts boxes and its low nibble counts
            // secondary quads, each stored as four signed bytes. A byte 0x21 gives 2 boxes and 1
            // quad, 12 bytes in total.
            byte countA = (byte)(metaData[frameOffset] >> 4 & 15);
            byte countB = (byte)(metaData[frameOffset++] & 15);
            // Both counts are nibbles, so this branch runs only with zero counts and skips
            // nothing.
            if (countA <= 0 && countB <= 0) {
                frameOffset += countA * 4 + countB * 4;
            } else {
                frame.allocateBuffers(countA, countB);
                frame.boxTotal = countA;

                for(int i = 0; i < countA; ++i) {
                    frame.boxXs[i] = metaData[frameOffset++];
                    frame.boxYs[i] = metaData[frameOffset++];
                    frame.boxWidths[i] = metaData[frameOffset++];
                    frame.boxHeights[i] = metaData[frameOffset++];
                }

                for(int i = 0; i < countB; ++i) {
                    frame.auxA[i] = metaData[frameOffset++];
                    frame.auxB[i] = metaData[frameOffset++];
                    frame.auxC[i] = metaData[frameOffset++];
                    frame.auxD[i] = metaData[frameOffset++];
                }
            }
            break;
        case 1:
            byte tableCount;
            // Layout 1: a count byte, then x, y, width and height per box as little-endian shorts,
            // 8 bytes each.
            if ((tableCount = metaData[frameOffset++]) > 0) {
                frame.allocateTables(tableCount);
                frame.boxTotal = tableCount;

                for(int i = 0; i < tableCount; ++i) {
                    byte aLo = metaData[frameOffset];
                    byte aHi = metaData[1 + frameOffset];
                    frame.boxXs[i] = (short)((aLo & 255) << 0 | (aHi & 255) << 8);
                    frameOffset += 2;
                    byte bLo = metaData[frameOffset];
                    byte bHi = metaData[1 + frameOffset];
                    frame.boxYs[i] = (short)((bLo & 255) << 0 | (bHi & 255) << 8);
                    frameOffset += 2;
                    byte cLo = metaData[frameOffset];
                    byte cHi = metaData[1 + frameOffset];
                    frame.boxWidths[i] = (short)((cLo & 255) << 0 | (cHi & 255) << 8);
                    frameOffset += 2;
                    byte dLo = metaData[frameOffset];
                    byte dHi = metaData[1 + frameOffset];
                    frame.boxHeights[i] = (short)((dLo & 255) << 0 | (dHi & 255) << 8);
                    frameOffset += 2;
                }
            } else {
                frameOffset += tableCount * 8;
            }
        }

        for(int part = 0; part < partCount; ++part) {
            // Parts follow the box section, 7 bytes apart; for part 2 the record starts at
            // frameOffset + 14.
            int pos = frameOffset + part * 7;
            byte lvLo = metaData[pos];
            byte lvHi = metaData[1 + pos];
            frame.partPieces[part] = (short)((lvLo & 255) << 0 | (lvHi & 255) << 8);
            byte pvLo = metaData[pos + 2];
            byte pvHi = metaData[1 + pos + 2];
            frame.partXs[part] = (short)((pvLo & 255) << 0 | (pvHi & 255) << 8);
            byte nvLo = metaData[pos + 4];
            byte nvHi = metaData[1 + pos + 4];
            frame.partYs[part] = (short)((nvLo & 255) << 0 | (nvHi & 255) << 8);
        }

        return frame;
    }

    /**
     * The first pixel byte picks the format. 4 means sheet pieces read by readIndexedImages;
     * anything else means whole images decoded in mode 0. sprite.kind is assigned only for 4.
     */
    private static void readImageSet(Sprite sprite) {
        byte kind;
        if ((kind = pixelData[0]) != 4) {
            reader = new ByteReader(pixelData);
            sprite.images = loadImages(0, sprite.count, true, (byte)0);
        } else {
            sprite.kind = kind;
            sprite.images = readIndexedImages(sprite);
        }

    }

    /**
     * Builds the sheet image for kind 4 and then the piece table. The piece count is a
     * little-endian short at byte 1 and the sheet image count is at byte 3. From byte 5 come a
     * shared palette chunk and transparency chunk and 4 skipped bytes. Each sheet record has 4
     * skipped bytes, little-endian width and height, a big-endian IHDR CRC and the data chunk. The
     * result array has a single slot.
     */
    private static Image[] readIndexedImages(Sprite sprite) {
        short count = (short)((pixelData[1] & 255) << 0 | (pixelData[2] & 255) << 8);
        byte frameCount = pixelData[3];
        Image[] images = new Image[1];
        int pad = 0;
        cursor = 5;
        byte len0 = pixelData[cursor];
        byte len1 = pixelData[cursor + 1];
        byte len2 = pixelData[cursor + 2];
        byte len3;
        // Chunk lengths here are assembled big-endian by hand, as PNG stores them.
        int paletteLen = (len3 = pixelData[cursor + 3]) & 255 | (len2 & 255) << 8 | (len1 & 255) << 16 | (len0 & 255) << 24;
        cursor += extractChunk(cursor, paletteLen, 1);
        byte transLen0 = pixelData[cursor];
        byte transLen1 = pixelData[cursor + 1];
        byte transLen2 = pixelData[cursor + 2];
        byte transLen3;
        int transLen = (transLen3 = pixelData[cursor + 3]) & 255 | (transLen2 & 255) << 8 | (transLen1 & 255) << 16 | (transLen0 & 255) << 24;
        cursor += extractChunk(cursor, transLen, 2);
        cursor += 4;
        int chunkLen = 0;
        int frameStart = 0;

        for(int idx = 0; idx < frameCount; ++idx) {
            cursor += 4;
            int rowStart;
            // rowStart works out to cursor - 3 and is the fixed part of the size estimate passed
            // to assemblePng.
            rowStart = cursor - 7;
            rowStart += 4;
            if (selectedPage > -1) {
                // A selected page overwrites the shared palette, looked up under image index 0 in
                // the archive.
                loadPagePalette(paletteChunk, 8, (byte) selectedPage, 0, 0, 0, 0);
            }

            frameStart = cursor;
            imageWidth = (short)((pixelData[frameStart] & 255) << 0 | (pixelData[1 + frameStart] & 255) << 8);
            frameStart += 2;
            imageHeight = (short)((pixelData[frameStart] & 255) << 0 | (pixelData[1 + frameStart] & 255) << 8);
            frameStart += 2;
            byte frameLen0 = pixelData[frameStart];
            byte frameLen1 = pixelData[frameStart + 1];
            byte frameLen2 = pixelData[frameStart + 2];
            byte frameLen3;
            ihdrCrc = (frameLen3 = pixelData[frameStart + 3]) & 255 | (frameLen2 & 255) << 8 | (frameLen1 & 255) << 16 | (frameLen0 & 255) << 24;
            frameStart += 4;
            byte dataLen0 = pixelData[frameStart];
            byte dataLen1 = pixelData[frameStart + 1];
            byte dataLen2 = pixelData[frameStart + 2];
            byte dataLen3;
            chunkLen = extractChunk(frameStart, (dataLen3 = pixelData[frameStart + 3]) & 255 | (dataLen2 & 255) << 8 | (dataLen1 & 255) << 16 | (dataLen0 & 255) << 24, 3);
            int pngSize = assemblePng(rowStart + chunkLen);

            try {
                images[idx] = Image.createImage(outBytes, 0, pngSize);
            } catch (Exception ignored) {
            }

            outBytes = null;
            if (flagBit4 == 0) {
                paletteChunk = null;
                transChunk = null;
            }

            dataChunk = null;
        }

        // Piece table: image index, size and source position of each piece
        int entryPos = frameStart + chunkLen;
        sprite.allocate(count);

        for(int piece = 0; piece < count; ++piece) {
            sprite.sheetIndices[piece] = pixelData[entryPos++];
            byte wLo = pixelData[entryPos];
            byte wHi = pixelData[1 + entryPos];
            sprite.xs[piece] = (short)((wLo & 255) << 0 | (wHi & 255) << 8);
            entryPos += 2;
            byte hLo = pixelData[entryPos];
            byte hHi = pixelData[1 + entryPos];
            sprite.ys[piece] = (short)((hLo & 255) << 0 | (hHi & 255) << 8);
            entryPos += 2;
            byte sxLo = pixelData[entryPos];
            byte sxHi = pixelData[1 + entryPos];
            sprite.widths[piece] = (short)((sxLo & 255) << 0 | (sxHi & 255) << 8);
            entryPos += 2;
            byte syLo = pixelData[entryPos];
            byte syHi = pixelData[1 + entryPos];
            sprite.heights[piece] = (short)((syLo & 255) << 0 | (syHi & 255) << 8);
            entryPos += 2;
        }

        paletteChunk = null;
        transChunk = null;
        // The page is consumed here; clearState also resets it.
        selectedPage = -1;
        return images;
    }

    /**
     * Drops the shared parse state and page selection, then asks for a garbage collection and
     * yields to other threads.
     */
    private static void clearState() {
        metaData = null;
        reader = null;
        altIndex = null;
        archiveData = null;
        archiveReader = null;
        selectedPage = -1;
        System.gc();
        Thread.yield();
    }

    /**
     * Selects an archive colour page for the next loadSprite call only, since parsing resets it to
     * -1 afterwards; a negative value keeps the sprite's own colours.
     */
    public static void setPage(int page) {
        selectedPage = page;
    }

    /**
     * path has no extension. The archive data and its reader serve loadPagePalette until
     * clearState drops them.
     */
    private static void loadArchive(String path) {
        archiveData = MathUtil.readResource(MathUtil.getSharedBuffer().append(path).append(".mpl").toString());
        archiveReader = new ByteReader(archiveData);
    }

    // Fills the palette in dest from the selected page of the .mpl archive; false if the page has no entry.
    private static boolean loadPagePalette(byte[] dest, int destOffset, byte colorKey, int index, int paletteCount, int entryOffset, int tableStart) {
        // The archive starts with a kind byte. Kinds 1 and 17 then hold a short count, count
        // image-index shorts and count 4-byte record offsets; kind 33 starts its record at byte 1.
        // A record begins with an entry count byte, and colorKey must be below it. Kind 1 copies
        // the key's colours and CRC into dest, kind 17 overrides listed palette slots and keeps
        // table colours for the rest, and kind 33 copies from the offset its key table names.
        // Other kinds return false.
        int pos = 0;
        byte kind = archiveReader.getByte(0);
        ++pos;
        int entryCount;
        if (kind == 1 || kind == 17) {
            short count = archiveReader.getShort(1);
            pos += 2;
            int found = 0;

            // Searches the image-index list for index; reaching the last slot without a match
            // means the image has no page colours.
            for(short slot = 0; slot < count; ++slot) {
                found = archiveReader.getShort(pos);
                pos += 2;
                if (found == index) {
                    // When index is matched, found becomes slot - 1 and is used to find the record
                    // for that image.
                    found = slot - 1;
                    // After slot s is read, pos is 5 + 2s. Adding 2 * (count - s + 1) lands at 7 +
                    // 2 * count, so entry = 3 + 2 * count + 4 * s, slot s of the offset table
                    // after the index list. With count 3 and s 1: pos 7, then 13, which is also
                    // entry.
                    pos += 2 * (count - found) ;
                    break;
                }

                if (slot >= count - 1) {
                    return false;
                }
            }

            int entry = pos + 4 * found;
            // The record offset is absolute in the archive; subtracting and adding entry cancel
            // out.
            pos = archiveReader.getInt(entry) - entry + entry;
        }

        entryCount = archiveReader.getByte(pos);
        ++pos;
        if (colorKey >= entryCount) {
            return false;
        }

        int idx;
        // Kind 33: a table of entryCount 4-byte absolute offsets; the one at colorKey becomes pos.
        if (kind == 33) {
            for(idx = 0; idx < entryCount; ++idx) {
                int end = archiveReader.getInt(pos);
                pos += 4;
                if (idx == colorKey) {
                    pos += end - pos;
                    break;
                }
            }
        }

        for(idx = 0; idx < entryCount; ++idx) {
            // Kind 1: each record is a colour count byte, that many 3-byte colours and a 4-byte
            // CRC. The key's record is copied from its colours to the end of dest.
            if (kind == 1) {
                byte subCount = archiveReader.getByte(pos);
                ++pos;
                if (idx == colorKey) {
                    System.arraycopy(archiveData, pos, dest, destOffset, dest.length - destOffset);
                    return true;
                }

                // Skips one record: with 5 colours, 15 + 4 = 19 bytes after its count byte.
                pos += subCount * 3 + 4;
            } else {
                if (kind == 17) {
                    if (selectedPage > -1 && nestLevel == 1) {
                        return false;
                    }

                    byte subCount = archiveReader.getByte(pos);
                    ++pos;
                    // Kind 17: each key has subCount 4-byte overrides (palette slot, then three
                    // colour bytes) followed by the CRC, with a stride of 4 * subCount + 5. Key 2
                    // with 3 overrides starts 34 bytes in.
                    int dataPos = pos + colorKey * (4 * subCount + 1 + 4);
                    byte remaining = subCount;

                    for(int color = 1; color <= paletteCount; ++color) {
                        byte mapped = archiveReader.getByte(dataPos);
                        // Overrides must be sorted by slot. One is used only when its zero-based
                        // slot equals color - 1; otherwise the colour comes from the shared table,
                        // as in copyTablePalette.
                        if (remaining > 0 && color == mapped + 1) {
                            dest[destOffset++] = archiveData[dataPos + 1];
                            dest[destOffset++] = archiveData[dataPos + 2];
                            dest[destOffset++] = archiveData[dataPos + 3];
                            dataPos += 4;
                            --remaining;
                        } else {
                            int palIndex = pixelData[entryOffset + color] & 255;
                            dest[destOffset++] = pixelData[tableStart + 8 + palIndex * 3];
                            dest[destOffset++] = pixelData[tableStart + 9 + palIndex * 3];
                            dest[destOffset++] = pixelData[tableStart + 10 + palIndex * 3];
                        }
                    }

                    // The CRC replaces the last four bytes of dest. It is read where the override
                    // scan stopped, which is past the overrides once all subCount of them have
                    // been used.
                    dest[dest.length - 4] = archiveReader.getByte(dataPos++);
                    dest[dest.length - 3] = archiveReader.getByte(dataPos++);
                    dest[dest.length - 2] = archiveReader.getByte(dataPos++);
                    dest[dest.length - 1] = archiveReader.getByte(dataPos);
                    return true;
                }

                if (kind == 33) {
                    // Skips one byte of the chosen kind 33 record, then copies colours and CRC to
                    // the end of dest.
                    ++pos;
                    System.arraycopy(archiveData, pos, dest, destOffset, dest.length - destOffset);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Fills count palette colours into dest from the colour table chunk at paletteOffset, whose
     * data starts 8 bytes in at 3 bytes per colour: index 5 reads paletteOffset + 23 to + 25.
     * Indices are read from srcOffset + 1 on, and the 4 bytes after them become the chunk CRC at
     * the end of dest. Returns the position after the last colour.
     */
    private static int copyTablePalette(byte[] dest, int destOffset, int count, int srcOffset, int paletteOffset) {
        for(int pixel = 1; pixel <= count; ++pixel) {
            int palIndex = pixelData[srcOffset + pixel] & 255;
            dest[destOffset++] = pixelData[paletteOffset + 8 + palIndex * 3];
            dest[destOffset++] = pixelData[paletteOffset + 9 + palIndex * 3];
            dest[destOffset++] = pixelData[paletteOffset + 10 + palIndex * 3];
        }

        dest[dest.length - 4] = pixelData[++srcOffset + count];
        dest[dest.length - 3] = pixelData[++srcOffset + count];
        dest[dest.length - 2] = pixelData[++srcOffset + count];
        dest[dest.length - 1] = pixelData[++srcOffset + count];
        return destOffset;
    }
}
