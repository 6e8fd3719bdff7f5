import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Builds indexed-colour PNG images in memory from packed sprite data and draws them.
public final class PngSpriteSheet
{
	public short[] frameSizes;
	public short frameCount;
	public short[] subCounts;
	public short[] subOffsets;
	public byte[] subRecords;
	public short[] groupSizes;
	public short[] groupStarts;
	public byte[] entryData;
	public byte[][] paletteData = new byte[64][];
	byte[][] alphaData = new byte[64][];
	public int[] selectedFrames;
	public int variantCount;
	public byte[] pixelData;
	public int[] rowOffsets;
	public int refCount;
	public int cacheKey;
	public Image[] frameImages;
	public int frameStride;
	public int accumX;
	public int accumY;
	public int variantIndex;
	public int paletteIndex;
	public int frameIndex;
	public int lastFrame;
	public int lastPart;
	public int flags;
	private static PngSpriteSheet[] cache;
	static int loadCount;
	static int writePos;
	static int pngSize;
	private static int[] crcTable;
	static final byte[] pngSignature = new byte[] {
	   (byte)0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
	};
	static final byte[] ihdrTemplate = new byte[] {
	   0, 0, 0, 0x0D, 0x49, 0x48, 0x44, 0x52,
	   0, 0, 0, 0, 0, 0, 0, 0,
	   0x08, 0x03, 0, 0, 0
	};
	static final byte[] idatHeader = new byte[] {
	   0x49, 0x44, 0x41, 0x54, 0x78, (byte)0x9c, 0x01
	};
	static final byte[] iendChunk = new byte[] {
	   0x00, 0x00, 0x00, 0x00, 0x49, 0x45, 0x4E, 0x44,
	   (byte)0xae, 0x42, 0x60, (byte)0x82
	};
	static byte[] outputBuffer;
	    
  public static final void clearCache ()
  {
    if (cache == null)
      return;
    for (int i = 0; i < cache.length; ++i)
      cache[i] =  null;
    cache = null;
    crcTable = null;
  }
  
  public static final PngSpriteSheet acquire (byte data[], int i, boolean flag)
  {
    if (cache == null)
      cache = new PngSpriteSheet[255];
    PngSpriteSheet sheet;
    // Cache slots are base id times 4 plus a type of 0..3; with 255 slots, base ids must stay
    // below 64 or indexing throws.
    if ((sheet = cache[i * 4]) == null)
      cache[i * 4] = sheet = new PngSpriteSheet(data, i * 4, flag);
    return sheet;
  }

  public static final PngSpriteSheet acquireFiltered (byte data[], int i, boolean flag, int type, int frames[])
  {
    if (cache == null)
      cache = new PngSpriteSheet[255];
    PngSpriteSheet sheet;
    if ((sheet = cache[i * 4 + type]) == null)
      cache[i * 4 + type] = sheet = new PngSpriteSheet(data, i * 4 + type, flag, frames);
    return sheet;
  }
  
  public static final PngSpriteSheet acquireVariant (byte data[], int i, boolean flag, int type, int variant)
  {
    if (cache == null)
      cache = new PngSpriteSheet[255];
    PngSpriteSheet sheet;
    if ((sheet = cache[i * 4 + type]) == null)
      cache[i * 4 + type] = sheet = new PngSpriteSheet(data, i * 4 + type, flag, variant);
    return sheet;
  }
  
  public final void release ()
  {
    // Only the slot this sheet was stored under is cleared, and only when the last reference goes;
    // refCount starts at 1 in parse and nothing shown increments it.
    if (--this.refCount == 0 && this.cache != null)
      this.cache[this.cacheKey] =  null;
  }
  
  public PngSpriteSheet () {
     this.variantIndex = 0;
  }
  
  public PngSpriteSheet (byte data[], int i, boolean flag, int[] frames) {
     this.selectedFrames = frames;
     parse(data, i, flag);
  }

  public PngSpriteSheet (byte data[], int i, boolean flag) {
     this.variantIndex = 0;
     parse(data, i, flag);
  }
  
  public PngSpriteSheet (byte data[], int i, boolean flag, int var) {
     this.variantIndex = var;
     parse(data, i, flag);
  }
  
  public final void parse (byte data[], int i, boolean flag)
  {
    this.frameIndex = this.paletteIndex = 0;
    this.flags = 0;
    this.lastFrame = this.lastPart = -1;
    short word1;
    short word0;
    short fcount;
    loadCount++;
    this.refCount = 1;

    this.cacheKey = i;
    try {
      int j = 0;
      // The frame count is a little-endian 16-bit word at byte offset 6; fcount, word0 and word1
      // start equal, but word1 is reused as a scratch count for each later section.
      this.frameCount = fcount = word0 = word1 = (short) ((data[j + 6] & 255) + ((data[j + 7] & 255) << 8));
      j += 8;
      // Each frame header takes 2 bytes, or 7 when its first byte is 0xFF or 0xFE; only the first
      // two bytes, width and height, are kept.
      if (this.frameCount > 0) {
        this.frameSizes = new short[word0 << 1];
        int offsets[] = new int[word1];
        int pos = j;
        for (int frame = 0; frame < word1; ++frame)
        {
          offsets[frame] = pos;
          // entries marked 0xFF or 0xFE are five bytes longer
          if ((data[pos] & 255) == 255 || (data[pos] & 255) == 254)
            pos += 5;
          pos += 2;
        }
        j = pos;

        for (int frame = 0; frame < word1; ++frame)
        {
          int src = offsets[frame];
          int base = 0;
          this.frameSizes[(base + (frame << 1))] = (short) data[(src++)];
          this.frameSizes[(base + (frame << 1) + 1)] = (short) data[src];
        }
      }
      int cur = j;
      
      word1 = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
      cur += 2;
      if (word1 > 0)
      {
        // sheets sharing the same base id share their sub-frame records
        boolean found = false;

        // Searches every cache slot for another sheet of the same base id (key / 4), so all four
        // types of one id share one subRecords array; the data is still skipped so cur stays
        // aligned.
        for (int n = 0; n < cache.length; ++n)
        {
          if (cache[n] == null || i / 4 != cache[n].cacheKey / 4) {
            continue;
          }
          this.subRecords = cache[n].subRecords;
          cur += word1 << 2;
          found = true;
          break;
        }
        if (!found)
        {
          int c = 0;
          this.subRecords = new byte[word1 << 2];
          for (int l = 0; l < word1; ++l)
          {
            int frame = data[(cur++)] & 255;
            byte dx = data[(cur++)];
            byte dy = data[(cur++)];
            byte flg = data[(cur++)];

            this.subRecords[(c++)] = (byte) frame;
            this.subRecords[(c++)] = dx;
            this.subRecords[(c++)] = dy;
            this.subRecords[(c++)] = flg;
          }
        }
      }
      
      word1 = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
      cur += 2;
      if (word1 > 0)
      {
        this.subCounts = new short[word1];
        this.subOffsets = new short[word1];
        for (int n = 0; n < word1; ++n)
        {
          this.subCounts[n] = (short) data[(cur++)];
          cur++;
          this.subOffsets[n] = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
          cur += 2;
        }

        // Each sub-count record is 4 bytes, and the loop read exactly those, so this skips a
        // second block of word1 * 4 bytes in the stream.
        cur += word1 << 2;
      }

      word1 = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
      cur += 2;
      if (word1 > 0) {
        int ln = word1 * 5;
        boolean found = false;
        for (int n = 0; n < cache.length; ++n) {
          if (cache[n] == null || i / 4 != cache[n].cacheKey / 4)
            continue;
          this.entryData = cache[n].entryData;
          cur += ln;
          found = true;
          break;
        }
        if (!found) {
          this.entryData = new byte[ln];
          for (int n = 0; n < ln; ++n) {
            this.entryData[n] = data[cur++];
          }
        }
      }
      
      word1 = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
      cur += 2;
      if (word1 > 0) {
        this.groupSizes = new short[word1];
        this.groupStarts = new short[word1];
        for (int n = 0; n < word1; ++n) {
          // Group sizes are read as signed bytes; a size of zero or less has no 2-byte start word
          // following it in the stream.
          this.groupSizes[n] =  (short) ((byte) (data[(cur++)] & 255));
          cur++;
          if (this.groupSizes[n] <= 0)
            continue;
          this.groupStarts[n] = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
          cur += 2;
        }
      }

      short imgType = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
      cur += 2;
      this.variantCount = data[(cur++)] & 255;
      int palW = data[(cur++)] & 255;

      if (this.selectedFrames != null) {
        // Requested variant numbers wrap modulo variantCount; a zero variantCount makes this
        // throw, which the catch below swallows and the sheet is left half parsed.
        for (int n = 0; n < this.selectedFrames.length; ++n)
          this.selectedFrames[n] = this.selectedFrames[n] % this.variantCount;
      }
      
      // Palettes are read only for the B, G, R, alpha type; for the other types, requested
      // palettes are allocated but left zero while the stream is not advanced.
      for (int variant = 0; variant < this.variantCount; ++variant) {
        if (this.selectedFrames != null) {
          boolean selected = false;
          for (int k = 0; k < this.selectedFrames.length; ++k)
            if (variant == this.selectedFrames[k])
              selected = true;
          if (!selected) {
            // skip palettes that are not requested
            switch (imgType) {
            case -30584: 
              cur += palW * 4;
              break;
            case -30712: 
              cur += palW * 3;
              break;
            case 17476: 
              cur += palW * 4;
            }
            continue;
          }
          this.paletteData[variant] = new byte[palW * 3];
          // The first selected palette is also stored in slot 0, so index 0 always resolves to a
          // loaded palette.
          if (this.paletteData[0] == null)
            this.paletteData[0] = this.paletteData[variant];
        } else {
          this.paletteData[variant] = new byte[palW * 3];
        }
        alphaData[variant] = new byte[palW];
        switch (imgType) {
        case -30584: 
          // stored as B, G, R, alpha
          for (int n = 0, off = 0; n < palW; ++n) {
            this.paletteData[variant][off + 2] = data[(cur++)];
            this.paletteData[variant][off + 1] = data[(cur++)];
            this.paletteData[variant][off] = data[(cur++)];
            alphaData[variant][n] = data[(cur++)];
            off += 3;
          }
          break;
        }
      }
      cur += 2;

      if (fcount <= 0)
        return;
      
      int[] frameOffsets = new int[word0];
      
      int totalFrameSize = 0;
      int qStart = cur;
      
      // First pass adds up the frame pixel sizes; each frame is a 2-byte length followed by that
      // many bytes.
      for (int n = 0; n < word0; ++n)
      {
        word1 = (short) ((data[(qStart + 0)] & 255) + ((data[(qStart + 1)] & 255) << 8));
        qStart += 2;
        frameOffsets[n] = totalFrameSize;
        totalFrameSize += word1;
        qStart += word1;
      }

      byte[] tmpD = new byte[totalFrameSize];
      
      int baseOffset = cur;
      for (int index = 0; index < word0; ++index)
      {
        // Each frame's stream offset adds the 2-byte length prefixes that precede it, because
        // frameOffsets counts pixel bytes only.
        int offset = frameOffsets[index] + baseOffset + (index << 1);
        word1 = (short) ((data[(offset + 0)] & 255) + ((data[(offset + 1)] & 255) << 8));
        offset += 2;
        if (word1 == 0) {
          continue;
        }
        System.arraycopy(data, offset, tmpD, frameOffsets[index] & '\uffff', word1);
      }
      pixelData = tmpD;
            
      rowOffsets = frameOffsets;
      frameStride = word0;
      if (this.selectedFrames == null)
        prepareAll();
    }
    catch (Exception e) {}
  }

  public final void prepareAll ()
  {
    buildImages(-1);
    buildEntryImages(-1);
  }

  public final void buildImages (int i)
  {
    buildImagesFiltered(i, null);
  }

  // i < 0 builds everything, 0..9 builds that tenth of the frames
  public final void buildImagesFiltered (int i, boolean[] usage)
  {
    if (this.frameImages == null) {
      // Four slots per frame, one for each combination of flip bits 1 and 2; with selected
      // variants, each variant gets its own block of frameStride * 4.
      int iCount = this.frameStride * 4;
      if (this.selectedFrames != null) {
        this.variantIndex = 0;
        iCount *= this.selectedFrames.length;
      } else if (this.variantIndex >= this.variantCount) {
        this.variantIndex %= this.variantCount;
      }
      this.frameImages = new Image[iCount];
    }
    int r;
    int e;
    if (i < 0) {
      r = 0;
      e = this.frameStride;
    } else if (i >= 10) {
      r = 0;
      e = -1;
    } else {
      r = this.frameStride * i / 10;
      e = this.frameStride * (i + 1) / 10;
    }
    for (; r < e; ++r) {
      if (this.selectedFrames != null) {
        for (int sel = 0; sel < this.selectedFrames.length; ++sel) {
          if (sel == 0) {
            buildPng(this.selectedFrames[sel], r, 0);
          } else {
            // Later variants reuse the pixels already in outputBuffer and only swap the palette,
            // which relies on buildPng for sel 0 having just run for the same frame.
            writePaletteChunks(this.selectedFrames[sel]);
          }
          // Variants other than the first are skipped for frames not marked in usage; the first
          // variant is always built.
          if (usage == null || sel <= 0 || usage[r])
            this.frameImages[(r + sel * this.frameStride * 4)] = Image.createImage(outputBuffer, 0, pngSize);
        }
        continue;
      }
      this.frameImages[r] = Image.createImage(buildPng(this.variantIndex, r, 0), 0, pngSize);
    }
  }

  // builds the flipped frame images that the entries need
  public final void buildEntryImages (int i)
  {
    int h = 0;
    if (this.groupStarts != null)
      h = this.groupStarts.length;
    int index;
    int end;
    if (i < 0) {
      index = 0;
      end = h;
    } else if (i >= 10) {
      index = 0;
      end = -1;
    } else {
      index = h * i / 10;
      end = h * (i + 1) / 10;
    }
    for (; index < end; ++index) {
      short grpsize = 0;
      if (this.groupSizes != null)
        grpsize = this.groupSizes[index];
      for (int j = 0; j < grpsize; ++j) {
        int entry = (this.groupStarts[index] + j) * 5;
        int group = this.entryData[entry] & 255;
        // Group index takes 8 bits from byte 0 and 2 more from the top bits of byte 4, giving up
        // to 1024 groups.
        group |= (this.entryData[(entry + 4)] & 192) << 2;
        byte entryFlags = (byte) this.entryData[(entry + 4)];
        int subCount = 0;
        if (this.subCounts != null)
          subCount = this.subCounts[group] & 255;
        for (int sub = 0; sub < subCount; ++sub) {
          int rec = this.subOffsets[group] + sub << 2;
          int flip = this.subRecords[(rec + 3)] & 255;
          int frame = this.subRecords[rec] & 255;
          flip |= entryFlags;
          flip &= 3;
          // Unflipped images come from buildImages; here only the flipped versions that some entry
          // actually uses are built, at frame + frameStride * flip.
          if ((flip & 0x3) == 0)
            continue;
          int imageIndex = frame + this.frameStride * flip;
          if (this.frameImages[imageIndex] != null)
            continue;
          if (this.selectedFrames != null) {
            for (int sel = 0; sel < this.selectedFrames.length; ++sel) {
              if (sel == 0) {
                buildPng(this.selectedFrames[sel], frame, flip);
              } else {
                writePaletteChunks(this.selectedFrames[sel]);
              }
              this.frameImages[imageIndex] = Image.createImage(outputBuffer, 0, pngSize);
              imageIndex += this.frameStride * 4;
            }
          } else {
            this.frameImages[imageIndex] = Image.createImage(buildPng(this.variantIndex, frame, flip), 0, pngSize);
          }
        }
      }
    }

    // Pixel and palette buffers are freed once the last group is processed, so after that no more
    // images can be built for this sheet.
    if (end == h)
      releaseBuffers();
  }

  public final void releaseBuffers ()
  {
    this.pixelData = null;
    this.rowOffsets = null;
    this.paletteData = null;
    this.alphaData = null;
    this.crcTable = null;
    clearOutput();
  }

  public final void paintGroup (Graphics g, Animation a, int i, int x, int y, int trans, int anchor)
  {
    int count = this.subCounts[i] & 255;
    this.accumX = this.accumY = 0;
    for (int sub = 0; sub < count; ++sub) {
      paintSubFrame(g, a, i, sub, x, y, trans, anchor);
    }
    if (count != 0) {
      // After drawing, accumX and accumY hold the average offset of the group's sub-frames.
      this.accumX /= count;
      this.accumY /= count;
    }
  }

  public final void paintEntry (Graphics g, Animation a, int i, int j, int x, int y, int trans, int anchor)
  {
    int entry = (this.groupStarts[i] + j) * 5;
    int group = this.entryData[entry] & 255;
    group |= (this.entryData[(entry + 4)] & 192) << 2;
    byte entryFlags = (byte) this.entryData[(entry + 4)];
    trans ^= entryFlags;
    paintGroup(g, a, group, x, y, trans, anchor);
  }

  public final void paintSubFrame (Graphics g, Animation a, int i, int j, int x, int y, int trans, int anchor)
  {
    int rec = this.subOffsets[i] + j << 2;
    int recFlags = this.subRecords[(rec + 3)] & 255;
    int frame = this.subRecords[rec] & 255;
    int xx;
    int yy;
    // bit 4 means the frame is stored rotated, so width and height swap
    if ((recFlags & 4) != 0) {
      if ((trans & 0x1) != 0) {
        this.accumX -= this.subRecords[(rec + 1)] + (this.frameSizes[(1 + (frame << 1))] & 255);
        xx = x - (this.subRecords[(rec + 1)] + (this.frameSizes[(1 + (frame << 1))] & 255));
      } else {
        this.accumX += this.subRecords[(rec + 1)];
        xx = x + this.subRecords[(rec + 1)];
      }
      if ((trans & 0x2) != 0) {
        this.accumY -= this.subRecords[(rec + 2)] + (this.frameSizes[(frame << 1)] & 255);
        yy = y - (this.subRecords[(rec + 2)] + (this.frameSizes[(frame << 1)] & 255));
      } else {
        this.accumY += this.subRecords[(rec + 2)];
        yy = y + this.subRecords[(rec + 2)];
      }
    } else {
      if ((trans & 0x1) != 0) {
        this.accumX -= this.subRecords[(rec + 1)] + (this.frameSizes[(frame << 1)] & 255);
        xx = x - (this.subRecords[(rec + 1)] + (this.frameSizes[(frame << 1)] & 255));
      } else {
        this.accumX += this.subRecords[(rec + 1)];
        xx = x + this.subRecords[(rec + 1)];
      }
      if ((trans & 0x2) != 0) {
        this.accumY -= this.subRecords[(rec + 2)] + (this.frameSizes[(1 + (frame << 1))] & 255);
        yy = y - (this.subRecords[(rec + 2)] + (this.frameSizes[(1 + (frame << 1))] & 255));
      } else {
        this.accumY += this.subRecords[(rec + 2)];
        yy = y + this.subRecords[(rec + 2)];
      }
    }

    // The low three bits of the record's flags are its own transform; the outer transform is then
    // combined with it. When the rotate bit is set, horizontal and vertical mirrors act on the
    // swapped axes.
    int frameTrans = recFlags & 7;
    if ((trans & 0x1) != 0) {
      if ((frameTrans & 0x4) == 0)
        frameTrans ^= 1;
      else {
        frameTrans ^= 2;
      }
    }
    if ((trans & 0x2) != 0) {
      if ((frameTrans & 0x4) == 0)
        frameTrans ^= 2;
      else {
        frameTrans ^= 1;
      }
    }
    if ((trans & 0x4) != 0) {
      if ((frameTrans & 0x4) != 0)frameTrans ^= 3;
      frameTrans ^= 4;
    }
    drawFrame(g, a, frame, xx, yy, frameTrans, anchor);
  }

  public final void drawFrame (Graphics g, Animation a, int fNo, int x, int y, int trans, int anchor)
  {
    int i = fNo;
    if (this.selectedFrames != null)
      i += this.frameStride * 4 * this.variantIndex;
    // Only the flip bits select a prebuilt image; the rotate bit 4 has no image of its own here.
    if ((trans & 0x3) != 0)
      i += this.frameStride * (trans & 0x3);
    Image ix = this.frameImages[i];
    if (ix != null)
      g.drawImage(ix, x, y, anchor);
  }

  static final long adler32 (long adler, byte buf[], int off, int len)
  {
    long s1 = adler & 65535L;
    long s2 = adler >> 16 & 65535L;

    while (len-- > 0) {
      s1 += buf[(off++)] & 255;
      s2 += s1;
      // Reducing modulo 65521 on every byte keeps s1 and s2 small, so long arithmetic never
      // overflows regardless of len.
      if (s1 >= 65521L)
        s1 -= 65521L;
      if (s2 >= 65521L)
        s2 -= 65521L;
    }

    return s2 << 16 | s1;
  }

  static final void writeInt (byte buf[], int value)
  {
    buf[(writePos++)] = (byte) (value >> 24 & 255);
    buf[(writePos++)] = (byte) (value >> 16 & 255);
    buf[(writePos++)] = (byte) (value >> 8 & 255);
    buf[(writePos++)] = (byte) (value & 255);
  }

  private static void buildCrcTable ()
  {
    crcTable = new int[256];
    for (int n = 0; n < 256; ++n) {
      int c = n;
      for (int k = 0; k < 8; ++k) {
        if ((c & 1) == 1)
          c = 0xEDB88320 ^ c >>> 1;
        else
          c >>>= 1;
      }
      crcTable[n] = c;
    }
  }

  private static int crc32 (byte buf[], int off, int len)
  {
    // Standard reflected CRC-32 with register preset to all ones; computeCrc applies the final
    // inversion.
    int c = -1;
    if (crcTable == null)
      buildCrcTable();
    for (int n = off; n < len + off; ++n) {
      c = crcTable[(c ^ buf[n]) & 255] ^ c >>> 8;
    }
    return c;
  }

  public static final int computeCrc (byte buf[], int off, int len)
  {
    return crc32(buf, off, len) ^ 0xFFFFFFFF;
  }

  public static final void clearOutput () {
    outputBuffer = null;
  }

  // replaces the PLTE and tRNS data of the last built PNG with another palette
  private void writePaletteChunks (int p)
  {
    int palDataLen;
    // tRNS holds one alpha byte per palette entry, so its length is the RGB palette length over
    // three.
    int trnsDataLen = (palDataLen = this.paletteData[p].length) / 3;

    // Offset 41 is the PLTE data start (8 + 25 + 8). This only works when outputBuffer still holds
    // a PNG built by buildPng with a palette of the same length, since the tRNS and IDAT positions
    // are not recomputed.
    writePos = 41;
    System.arraycopy(this.paletteData[p], 0, outputBuffer, writePos, palDataLen);
    writePos += palDataLen;
    writeInt(outputBuffer, computeCrc(outputBuffer, writePos - palDataLen - 4, palDataLen + 4));
    writeInt(outputBuffer, trnsDataLen);
    // Skips over the existing tRNS type bytes, which buildPng already wrote.
    writePos += 4;
    System.arraycopy(this.alphaData[p], 0, outputBuffer, writePos, trnsDataLen);
    writePos += trnsDataLen;
    writeInt(outputBuffer, computeCrc(outputBuffer, writePos - trnsDataLen - 4, trnsDataLen + 4));
  }

  // writes a complete PNG with stored (uncompressed) zlib data into outputBuffer
  private byte[] buildPng (int p, int idx, int trans)
  {
    if (outputBuffer == null) {
      // Fixed 1500-byte buffer shared by every sheet; a frame whose pngSize exceeds it throws out
      // of bounds, so frame size times palette size is bounded by the data.
      outputBuffer = new byte[1500];
      // Signature and IHDR template are written once; later calls only patch width, height and the
      // CRCs, so the first 29 bytes must not be overwritten elsewhere.
      System.arraycopy(pngSignature, 0, outputBuffer, 0, 8);
      System.arraycopy(ihdrTemplate, 0, outputBuffer, 8, 21);
    }
    int width = this.frameSizes[(0 + (idx << 1))] & 255;
    int height = this.frameSizes[(1 + (idx << 1))] & 255;
    if (width <= 0 || height <= 0) {
      return null;
    }
    int index;
    // Raw image data is (width + 1) * height bytes, one filter byte per row; scanLen adds 2 zlib
    // header bytes, 5 stored-block header bytes and 4 Adler-32 bytes. A 10x4 frame gives 44 raw
    // bytes and an IDAT length of 55.
    int scanLen = (index = (width + 1) * height) + 11;

    int palDataLen;
    int trnsDataLen = (palDataLen = this.paletteData[p].length) / 3;

    // Total PNG size: 8 signature + 25 IHDR + 12 framing for PLTE = 45, then palette bytes, 12 for
    // tRNS, alpha bytes, 12 for IDAT framing, scanLen, 12 for IEND. For a 2x2 frame with 16
    // colours that is 45 + 48 + 12 + 16 + 12 + 17 + 12 = 162.
    pngSize = 45 + palDataLen + 12 + trnsDataLen + 12 + scanLen + 12;

    // Width and height occupy only the low byte of their big-endian IHDR fields, which limits
    // frames to 255 pixels per side, matching the & 255 reads above.
    outputBuffer[19] = (byte) width;
    outputBuffer[23] = (byte) height;
    writePos = 29;

    // IHDR CRC covers its type and data: 17 bytes starting at offset 12.
    int crc = computeCrc(outputBuffer, 12, 17);
    writeInt(outputBuffer, crc);

    writeInt(outputBuffer, palDataLen);
    outputBuffer[(writePos++)] = 80; // P
    outputBuffer[(writePos++)] = 76; // L
    outputBuffer[(writePos++)] = 84; // T
    outputBuffer[(writePos++)] = 69; // E

    System.arraycopy(this.paletteData[p], 0, outputBuffer, writePos, palDataLen);
    writePos += palDataLen;
    writeInt(outputBuffer, computeCrc(outputBuffer, writePos - palDataLen - 4, palDataLen + 4));

    writeInt(outputBuffer, trnsDataLen);
    outputBuffer[(writePos++)] = 116; // t
    outputBuffer[(writePos++)] = 82;  // R
    outputBuffer[(writePos++)] = 78;  // N
    outputBuffer[(writePos++)] = 83;  // S

    System.arraycopy(this.alphaData[p], 0, outputBuffer, writePos, trnsDataLen);
    writePos += trnsDataLen;
    writeInt(outputBuffer, computeCrc(outputBuffer, writePos - trnsDataLen - 4, trnsDataLen + 4));

    writeInt(outputBuffer, scanLen);
    System.arraycopy(idatHeader, 0, outputBuffer, writePos, 7);
    writePos += 7;

    // stored block length and its one's complement, little endian
    short storedLen = (short) index;
    outputBuffer[(writePos++)] = (byte) (storedLen & 255);
    outputBuffer[(writePos++)] = (byte) ((storedLen & 65280) >> 8);
    storedLen = (short) (0xFFFFFFFF ^ storedLen);
    outputBuffer[(writePos++)] = (byte) (storedLen & 255);
    outputBuffer[(writePos++)] = (byte) ((storedLen & 65280) >> 8);

    // each row gets filter byte 0, pixels copied with the requested flips
    int src = this.rowOffsets[idx];
    if ((trans & 1) != 0 && (trans & 2) != 0) {
      // Both flips reverse the whole pixel block, row by row from the last byte backwards.
      for (int pos = src + (height - 1) * width + width - 1; pos >= src; ) {
        outputBuffer[(writePos++)] = 0;
        for (int rowEnd = pos - width; pos > rowEnd; --pos)
          outputBuffer[(writePos++)] = this.pixelData[pos];
      }
    } else if ((trans & 1) != 0) {
      int rowStart = src + width - 1;
      int end = writePos + (width + 1) * height;
      while (writePos < end) {
        int pos = rowStart;
        outputBuffer[(writePos++)] = 0;
        for (int rowEnd = writePos + width; writePos < rowEnd; --pos)
          outputBuffer[(writePos++)] = this.pixelData[pos];
        rowStart += width;
      }
    } else if ((trans & 2) != 0) {
      int rowStart = src + (0 + (height - 1) * width);
      int end = writePos + (width + 1) * height;
      while (writePos < end) {
        outputBuffer[(writePos++)] = 0;
        System.arraycopy(this.pixelData, rowStart, outputBuffer, writePos, width);
        rowStart -= width;
        writePos += width;
      }
    } else {
      int end = writePos + (width + 1) * height;
      while (writePos < end) {
        outputBuffer[(writePos++)] = 0;
        System.arraycopy(this.pixelData, src, outputBuffer, writePos, width);
        writePos += width;
        src += width;
      }
    }
    // Adler-32 runs over the raw scanlines only, starting after the 2 zlib bytes and 5
    // stored-block header bytes; offset 45 + PLTE + 12 + tRNS + 15 lands on the first filter byte.
    long adler = adler32(1L, outputBuffer, 45 + palDataLen + 12 + trnsDataLen + 15, (width + 1) * height);
    writeInt(outputBuffer, (int) adler);
    // The IDAT CRC covers the 4-byte type, the 7 zlib/stored header bytes and the raw data, hence
    // 15 + (width + 1) * height, but not the Adler-32 just written.
    int dataCrc = computeCrc(outputBuffer, 45 + palDataLen + 12 + trnsDataLen + 4, 15 + (width + 1) * height);
    writeInt(outputBuffer, dataCrc);

    System.arraycopy(iendChunk, 0, outputBuffer, writePos, 12);
    writePos += 12;

    return outputBuffer;
  }

  public final int getGroupSize (int i)
  {
    return this.groupSizes[i];
  }

  public final int getEntryAttr (int i, int j)
  {
    return this.entryData[(1 + (this.groupStarts[i] + j) * 5)] & 255;
  }

  public final int getSubCount (int i)
  {
    return this.subCounts[i] & 255;
  }

 
}
