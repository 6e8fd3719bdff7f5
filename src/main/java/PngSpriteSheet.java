import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Builds indexed-colour PNG images in memory from packed sprite data and draws them.
public final class PngSpriteSheet
{
	public short[] moduleSizes;
	public short moduleCount;
	public short[] frameModuleCounts;
	public short[] frameModuleStarts;
	public byte[] frameModules;
	public short[] animationLengths;
	public short[] animationStarts;
	public byte[] animationFrames;
	public byte[][] palettes;
	byte[][] alphaData;
	public int[] selectedVariants;
	public int paletteCount;
	public byte[] pixelData;
	public int[] moduleOffsets;
	public int refCount;
	public int cacheKey;
	public Image[] moduleFlipImages;
	public int moduleStride;
	public int accumX;
	public int accumY;
	public int variantIndex;
	public int paletteIndex;
	public int frameIndex;
	public int lastFrame;
	public int lastPart;
	public int flags;
	// module images per palette, built by loadPalette
	public Image[][] moduleImages;
	// animation slots: current animation, animation frame, elapsed fixed-point time, loop flag
	public int[] slotAnimation;
	public int[] slotFrame;
	public int[] slotTime;
	public boolean[] slotLoop;
	// animation-frame delays count ticks of 1/15 s
	static final int TICKS_PER_SECOND = 15;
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
  
  public static final PngSpriteSheet acquire (byte data[], int id, boolean flag)
  {
    if (cache == null)
      cache = new PngSpriteSheet[256];
    PngSpriteSheet sheet;
    // Cache slots are base id times 4 plus a type of 0..3; with 256 slots, base ids must stay
    // below 64 or indexing throws.
    if ((sheet = cache[id * 4]) == null)
      cache[id * 4] = sheet = new PngSpriteSheet(data, id * 4, flag);
    return sheet;
  }

  public static final PngSpriteSheet acquireFiltered (byte data[], int id, boolean flag, int type, int variants[])
  {
    if (cache == null)
      cache = new PngSpriteSheet[256];
    PngSpriteSheet sheet;
    if ((sheet = cache[id * 4 + type]) == null)
      cache[id * 4 + type] = sheet = new PngSpriteSheet(data, id * 4 + type, flag, variants);
    return sheet;
  }
  
  public static final PngSpriteSheet acquireVariant (byte data[], int id, boolean flag, int type, int variant)
  {
    if (cache == null)
      cache = new PngSpriteSheet[256];
    PngSpriteSheet sheet;
    if ((sheet = cache[id * 4 + type]) == null)
      cache[id * 4 + type] = sheet = new PngSpriteSheet(data, id * 4 + type, flag, variant);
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
  
  public PngSpriteSheet (byte data[], int key, boolean flag, int[] variants) {
     this.selectedVariants = variants;
     parse(data, key, flag);
  }

  public PngSpriteSheet (byte data[], int key, boolean flag) {
     this.variantIndex = 0;
     parse(data, key, flag);
  }
  
  public PngSpriteSheet (byte data[], int key, boolean flag, int variant) {
     this.variantIndex = variant;
     parse(data, key, flag);
  }

  /**
   * Parses the sheet starting at offset in data, outside the cache; loadPalette builds its images.
   * It has one animation slot until initSlots.
   */
  public PngSpriteSheet (byte data[], int offset) {
     parseAt(data, -1, offset);
     initSlots(1);
  }
  
  public final void parse (byte data[], int key, boolean flag)
  {
    parseAt(data, key, 0);
  }

  // key < 0 is a sheet outside the cache: it shares no sections and builds no images here.
  final void parseAt (byte data[], int key, int start)
  {
    this.frameIndex = this.paletteIndex = 0;
    this.flags = 0;
    this.lastFrame = this.lastPart = -1;
    short count;
    short modules;
    loadCount++;
    this.refCount = 1;

    this.cacheKey = key;
    try {
      int cur = start;
      // The module count is a little-endian 16-bit word at byte offset 6; modules and count start
      // equal, but count is reused as a scratch count for each later section.
      this.moduleCount = modules = count = (short) ((data[cur + 6] & 255) + ((data[cur + 7] & 255) << 8));
      cur += 8;
      // Each module header takes 2 bytes, or 7 when its first byte is 0xFF or 0xFE; only the first
      // two bytes, width and height, are kept.
      if (this.moduleCount > 0) {
        this.moduleSizes = new short[modules << 1];
        int offsets[] = new int[count];
        int pos = cur;
        for (int module = 0; module < count; ++module)
        {
          offsets[module] = pos;
          // entries marked 0xFF or 0xFE are five bytes longer
          if ((data[pos] & 255) == 255 || (data[pos] & 255) == 254)
            pos += 5;
          pos += 2;
        }
        cur = pos;

        for (int module = 0; module < count; ++module)
        {
          int src = offsets[module];
          this.moduleSizes[(module << 1)] = (short) data[(src++)];
          this.moduleSizes[((module << 1) + 1)] = (short) data[src];
        }
      }
      
      count = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
      cur += 2;
      if (count > 0)
      {
        // sheets sharing the same base id share their frame module records
        boolean found = false;

        // Searches every cache slot for another sheet of the same base id (key / 4), so all four
        // types of one id share one frameModules array; the data is still skipped so cur stays
        // aligned.
        for (int n = 0; key >= 0 && n < cache.length; ++n)
        {
          if (cache[n] == null || key / 4 != cache[n].cacheKey / 4) {
            continue;
          }
          this.frameModules = cache[n].frameModules;
          cur += count << 2;
          found = true;
          break;
        }
        if (!found)
        {
          int c = 0;
          this.frameModules = new byte[count << 2];
          for (int l = 0; l < count; ++l)
          {
            int module = data[(cur++)] & 255;
            byte dx = data[(cur++)];
            byte dy = data[(cur++)];
            byte flg = data[(cur++)];

            this.frameModules[(c++)] = (byte) module;
            this.frameModules[(c++)] = dx;
            this.frameModules[(c++)] = dy;
            this.frameModules[(c++)] = flg;
          }
        }
      }
      
      count = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
      cur += 2;
      if (count > 0)
      {
        this.frameModuleCounts = new short[count];
        this.frameModuleStarts = new short[count];
        for (int n = 0; n < count; ++n)
        {
          this.frameModuleCounts[n] = (short) data[(cur++)];
          cur++;
          this.frameModuleStarts[n] = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
          cur += 2;
        }

        // Each frameModuleCounts record is 4 bytes, and the loop read exactly those, so this skips a
        // second block of count * 4 bytes in the stream.
        cur += count << 2;
      }

      count = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
      cur += 2;
      if (count > 0) {
        int animFrameBytes = count * 5;
        boolean found = false;
        for (int n = 0; key >= 0 && n < cache.length; ++n) {
          if (cache[n] == null || key / 4 != cache[n].cacheKey / 4)
            continue;
          this.animationFrames = cache[n].animationFrames;
          cur += animFrameBytes;
          found = true;
          break;
        }
        if (!found) {
          this.animationFrames = new byte[animFrameBytes];
          for (int n = 0; n < animFrameBytes; ++n) {
            this.animationFrames[n] = data[cur++];
          }
        }
      }
      
      count = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
      cur += 2;
      if (count > 0) {
        this.animationLengths = new short[count];
        this.animationStarts = new short[count];
        for (int n = 0; n < count; ++n) {
          // Animation lengths are read as signed bytes; a length of zero or less has no 2-byte start word
          // following it in the stream.
          this.animationLengths[n] =  (short) ((byte) (data[(cur++)] & 255));
          cur++;
          if (this.animationLengths[n] <= 0)
            continue;
          this.animationStarts[n] = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
          cur += 2;
        }
      }

      short imgType = (short) ((data[(cur + 0)] & 255) + ((data[(cur + 1)] & 255) << 8));
      cur += 2;
      this.paletteCount = data[(cur++)] & 255;
      int palW = data[(cur++)] & 255;
      this.palettes = new byte[this.paletteCount][];
      this.alphaData = new byte[this.paletteCount][];

      if (this.selectedVariants != null) {
        // Requested variant numbers wrap modulo paletteCount; a zero paletteCount makes this
        // throw, which the catch below swallows and the sheet is left half parsed.
        for (int n = 0; n < this.selectedVariants.length; ++n)
          this.selectedVariants[n] = this.selectedVariants[n] % this.paletteCount;
      }
      
      // Palettes are read only for the B, G, R, alpha type; for the other types, requested
      // palettes are allocated but left zero while the stream is not advanced.
      for (int variant = 0; variant < this.paletteCount; ++variant) {
        if (this.selectedVariants != null) {
          boolean selected = false;
          for (int k = 0; k < this.selectedVariants.length; ++k)
            if (variant == this.selectedVariants[k])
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
          this.palettes[variant] = new byte[palW * 3];
          // The first selected palette is also stored in slot 0, so index 0 always resolves to a
          // loaded palette.
          if (this.palettes[0] == null)
            this.palettes[0] = this.palettes[variant];
        } else {
          this.palettes[variant] = new byte[palW * 3];
        }
        alphaData[variant] = new byte[palW];
        switch (imgType) {
        case -30584: 
          // stored as B, G, R, alpha
          for (int n = 0, off = 0; n < palW; ++n) {
            this.palettes[variant][off + 2] = data[(cur++)];
            this.palettes[variant][off + 1] = data[(cur++)];
            this.palettes[variant][off] = data[(cur++)];
            alphaData[variant][n] = data[(cur++)];
            off += 3;
          }
          break;
        }
      }
      cur += 2;

      if (modules <= 0)
        return;
      
      int[] pixelOffsets = new int[modules];
      
      int totalModuleSize = 0;
      int scan = cur;
      
      // First pass adds up the module pixel sizes; each module is a 2-byte length followed by that
      // many bytes; lengths are unsigned, so a module may hold up to 65535 pixels.
      for (int n = 0; n < modules; ++n)
      {
        int len = (data[(scan + 0)] & 255) + ((data[(scan + 1)] & 255) << 8);
        scan += 2;
        pixelOffsets[n] = totalModuleSize;
        totalModuleSize += len;
        scan += len;
      }

      byte[] pixels = new byte[totalModuleSize];
      
      int baseOffset = cur;
      for (int index = 0; index < modules; ++index)
      {
        // Each module's stream offset adds the 2-byte length prefixes that precede it, because
        // pixelOffsets counts pixel bytes only.
        int offset = pixelOffsets[index] + baseOffset + (index << 1);
        int len = (data[(offset + 0)] & 255) + ((data[(offset + 1)] & 255) << 8);
        offset += 2;
        if (len == 0) {
          continue;
        }
        System.arraycopy(data, offset, pixels, pixelOffsets[index], len);
      }
      pixelData = pixels;
            
      moduleOffsets = pixelOffsets;
      moduleStride = modules;
      if (this.selectedVariants == null && key >= 0)
        prepareAll();
    }
    catch (Exception e) {}
  }

  public final void prepareAll ()
  {
    buildImages(-1);
    buildAnimationImages(-1);
  }

  public final void buildImages (int tenth)
  {
    buildImagesFiltered(tenth, null);
  }

  // tenth < 0 builds everything, 0..9 builds that tenth of the modules
  public final void buildImagesFiltered (int tenth, boolean[] usage)
  {
    if (this.moduleFlipImages == null) {
      // Four slots per module, one for each combination of flip bits 1 and 2; with selected
      // variants, each variant gets its own block of moduleStride * 4.
      int imageCount = this.moduleStride * 4;
      if (this.selectedVariants != null) {
        this.variantIndex = 0;
        imageCount *= this.selectedVariants.length;
      } else if (this.variantIndex >= this.paletteCount) {
        this.variantIndex %= this.paletteCount;
      }
      this.moduleFlipImages = new Image[imageCount];
    }
    int module;
    int end;
    if (tenth < 0) {
      module = 0;
      end = this.moduleStride;
    } else if (tenth >= 10) {
      module = 0;
      end = -1;
    } else {
      module = this.moduleStride * tenth / 10;
      end = this.moduleStride * (tenth + 1) / 10;
    }
    for (; module < end; ++module) {
      if (this.selectedVariants != null) {
        for (int sel = 0; sel < this.selectedVariants.length; ++sel) {
          if (sel == 0) {
            // A module of zero width or height has no image in any variant.
            if (buildPng(this.selectedVariants[sel], module, 0) == null)
              break;
          } else {
            // Later variants reuse the pixels already in outputBuffer and only swap the palette,
            // which relies on buildPng for sel 0 having just run for the same module.
            writePaletteChunks(this.selectedVariants[sel]);
          }
          // Variants other than the first are skipped for modules not marked in usage; the first
          // variant is always built.
          if (usage == null || sel <= 0 || usage[module])
            this.moduleFlipImages[(module + sel * this.moduleStride * 4)] = Image.createImage(outputBuffer, 0, pngSize);
        }
        continue;
      }
      if (buildPng(this.variantIndex, module, 0) != null)
        this.moduleFlipImages[module] = Image.createImage(outputBuffer, 0, pngSize);
    }
  }

  // builds the flipped module images that the animation frames need
  public final void buildAnimationImages (int tenth)
  {
    int animationCount = 0;
    if (this.animationStarts != null)
      animationCount = this.animationStarts.length;
    int index;
    int end;
    if (tenth < 0) {
      index = 0;
      end = animationCount;
    } else if (tenth >= 10) {
      index = 0;
      end = -1;
    } else {
      index = animationCount * tenth / 10;
      end = animationCount * (tenth + 1) / 10;
    }
    for (; index < end; ++index) {
      short animLength = 0;
      if (this.animationLengths != null)
        animLength = this.animationLengths[index];
      for (int j = 0; j < animLength; ++j) {
        int animFrameRec = (this.animationStarts[index] + j) * 5;
        int frame = this.animationFrames[animFrameRec] & 255;
        // Frame index takes 8 bits from byte 0 and 2 more from the top bits of byte 4, giving up
        // to 1024 frames.
        frame |= (this.animationFrames[(animFrameRec + 4)] & 192) << 2;
        byte animFrameFlags = this.animationFrames[(animFrameRec + 4)];
        int partCount = 0;
        if (this.frameModuleCounts != null)
          partCount = this.frameModuleCounts[frame] & 255;
        for (int part = 0; part < partCount; ++part) {
          int rec = this.frameModuleStarts[frame] + part << 2;
          int flip = this.frameModules[(rec + 3)] & 255;
          int module = this.frameModules[rec] & 255;
          flip |= animFrameFlags;
          flip &= 3;
          // Unflipped images come from buildImages; here only the flipped versions that some
          // animation frame actually uses are built, at module + moduleStride * flip.
          if ((flip & 0x3) == 0)
            continue;
          int imageIndex = module + this.moduleStride * flip;
          if (this.moduleFlipImages[imageIndex] != null)
            continue;
          if (this.selectedVariants != null) {
            for (int sel = 0; sel < this.selectedVariants.length; ++sel) {
              if (sel == 0) {
                if (buildPng(this.selectedVariants[sel], module, flip) == null)
                  break;
              } else {
                writePaletteChunks(this.selectedVariants[sel]);
              }
              this.moduleFlipImages[imageIndex] = Image.createImage(outputBuffer, 0, pngSize);
              imageIndex += this.moduleStride * 4;
            }
          } else {
            if (buildPng(this.variantIndex, module, flip) != null)
              this.moduleFlipImages[imageIndex] = Image.createImage(outputBuffer, 0, pngSize);
          }
        }
      }
    }

    // Pixel and palette buffers are freed once the last animation is processed, so after that no more
    // images can be built for this sheet.
    if (end == animationCount)
      releaseBuffers();
  }

  public final void releaseBuffers ()
  {
    this.pixelData = null;
    this.moduleOffsets = null;
    this.palettes = null;
    this.alphaData = null;
    this.crcTable = null;
    clearOutput();
  }

  public final void paintFrame (Graphics g, Animation a, int frame, int x, int y, int trans, int anchor)
  {
    int count = this.frameModuleCounts[frame] & 255;
    this.accumX = this.accumY = 0;
    for (int part = 0; part < count; ++part) {
      paintFrameModule(g, a, frame, part, x, y, trans, anchor);
    }
    if (count != 0) {
      // After drawing, accumX and accumY hold the average offset of the frame's modules.
      this.accumX /= count;
      this.accumY /= count;
    }
  }

  public final void paintAnimationFrame (Graphics g, Animation a, int anim, int animFrame, int x, int y, int trans, int anchor)
  {
    int animFrameRec = (this.animationStarts[anim] + animFrame) * 5;
    int frame = this.animationFrames[animFrameRec] & 255;
    frame |= (this.animationFrames[(animFrameRec + 4)] & 192) << 2;
    byte animFrameFlags = this.animationFrames[(animFrameRec + 4)];
    trans ^= animFrameFlags;
    paintFrame(g, a, frame, x, y, trans, anchor);
  }

  public final void paintFrameModule (Graphics g, Animation a, int frame, int part, int x, int y, int trans, int anchor)
  {
    int rec = this.frameModuleStarts[frame] + part << 2;
    int recFlags = this.frameModules[(rec + 3)] & 255;
    int module = this.frameModules[rec] & 255;
    int drawX;
    int drawY;
    // bit 4 means the module is stored rotated, so width and height swap
    if ((recFlags & 4) != 0) {
      if ((trans & 0x1) != 0) {
        this.accumX -= this.frameModules[(rec + 1)] + (this.moduleSizes[(1 + (module << 1))] & 255);
        drawX = x - (this.frameModules[(rec + 1)] + (this.moduleSizes[(1 + (module << 1))] & 255));
      } else {
        this.accumX += this.frameModules[(rec + 1)];
        drawX = x + this.frameModules[(rec + 1)];
      }
      if ((trans & 0x2) != 0) {
        this.accumY -= this.frameModules[(rec + 2)] + (this.moduleSizes[(module << 1)] & 255);
        drawY = y - (this.frameModules[(rec + 2)] + (this.moduleSizes[(module << 1)] & 255));
      } else {
        this.accumY += this.frameModules[(rec + 2)];
        drawY = y + this.frameModules[(rec + 2)];
      }
    } else {
      if ((trans & 0x1) != 0) {
        this.accumX -= this.frameModules[(rec + 1)] + (this.moduleSizes[(module << 1)] & 255);
        drawX = x - (this.frameModules[(rec + 1)] + (this.moduleSizes[(module << 1)] & 255));
      } else {
        this.accumX += this.frameModules[(rec + 1)];
        drawX = x + this.frameModules[(rec + 1)];
      }
      if ((trans & 0x2) != 0) {
        this.accumY -= this.frameModules[(rec + 2)] + (this.moduleSizes[(1 + (module << 1))] & 255);
        drawY = y - (this.frameModules[(rec + 2)] + (this.moduleSizes[(1 + (module << 1))] & 255));
      } else {
        this.accumY += this.frameModules[(rec + 2)];
        drawY = y + this.frameModules[(rec + 2)];
      }
    }

    // The low three bits of the record's flags are its own transform; the outer transform is then
    // combined with it. When the rotate bit is set, horizontal and vertical mirrors act on the
    // swapped axes.
    int moduleTrans = recFlags & 7;
    if ((trans & 0x1) != 0) {
      if ((moduleTrans & 0x4) == 0)
        moduleTrans ^= 1;
      else {
        moduleTrans ^= 2;
      }
    }
    if ((trans & 0x2) != 0) {
      if ((moduleTrans & 0x4) == 0)
        moduleTrans ^= 2;
      else {
        moduleTrans ^= 1;
      }
    }
    if ((trans & 0x4) != 0) {
      if ((moduleTrans & 0x4) != 0)moduleTrans ^= 3;
      moduleTrans ^= 4;
    }
    paintModule(g, a, module, drawX, drawY, moduleTrans, anchor);
  }

  public final void paintModule (Graphics g, Animation a, int module, int x, int y, int trans, int anchor)
  {
    int index = module;
    if (this.selectedVariants != null)
      index += this.moduleStride * 4 * this.variantIndex;
    // Only the flip bits select a prebuilt image; the rotate bit 4 has no image of its own here.
    if ((trans & 0x3) != 0)
      index += this.moduleStride * (trans & 0x3);
    Image image = this.moduleFlipImages[index];
    if (image != null)
      g.drawImage(image, x, y, anchor);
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
  private void writePaletteChunks (int variant)
  {
    int palDataLen;
    // tRNS holds one alpha byte per palette entry, so its length is the RGB palette length over
    // three.
    int trnsDataLen = (palDataLen = this.palettes[variant].length) / 3;

    // Offset 41 is the PLTE data start (8 + 25 + 8). This only works when outputBuffer still holds
    // a PNG built by buildPng with a palette of the same length, since the tRNS and IDAT positions
    // are not recomputed.
    writePos = 41;
    System.arraycopy(this.palettes[variant], 0, outputBuffer, writePos, palDataLen);
    writePos += palDataLen;
    writeInt(outputBuffer, computeCrc(outputBuffer, writePos - palDataLen - 4, palDataLen + 4));
    writeInt(outputBuffer, trnsDataLen);
    // Skips over the existing tRNS type bytes, which buildPng already wrote.
    writePos += 4;
    System.arraycopy(this.alphaData[variant], 0, outputBuffer, writePos, trnsDataLen);
    writePos += trnsDataLen;
    writeInt(outputBuffer, computeCrc(outputBuffer, writePos - trnsDataLen - 4, trnsDataLen + 4));
  }

  // writes a complete PNG with stored (uncompressed) zlib data into outputBuffer
  private byte[] buildPng (int variant, int module, int trans)
  {
    int width = this.moduleSizes[(0 + (module << 1))] & 255;
    int height = this.moduleSizes[(1 + (module << 1))] & 255;
    if (width <= 0 || height <= 0) {
      return null;
    }
    int rawLen;
    // Raw image data is (width + 1) * height bytes, one filter byte per row; scanLen adds 2 zlib
    // header bytes, 5 stored-block header bytes and 4 Adler-32 bytes. A 10x4 module gives 44 raw
    // bytes and an IDAT length of 55.
    int scanLen = (rawLen = (width + 1) * height) + 11;

    int palDataLen;
    int trnsDataLen = (palDataLen = this.palettes[variant].length) / 3;

    // Total PNG size: 8 signature + 25 IHDR + 12 framing for PLTE = 45, then palette bytes, 12 for
    // tRNS, alpha bytes, 12 for IDAT framing, scanLen, 12 for IEND. For a 2x2 module with 16
    // colours that is 45 + 48 + 12 + 16 + 12 + 17 + 12 = 162.
    pngSize = 45 + palDataLen + 12 + trnsDataLen + 12 + scanLen + 12;
    if (outputBuffer == null || outputBuffer.length < pngSize) {
      // One buffer shared by every sheet, grown to the largest PNG built so far.
      outputBuffer = new byte[pngSize];
      // Signature and IHDR template are written once; later calls only patch width, height and the
      // CRCs, so the first 29 bytes must not be overwritten elsewhere.
      System.arraycopy(pngSignature, 0, outputBuffer, 0, 8);
      System.arraycopy(ihdrTemplate, 0, outputBuffer, 8, 21);
    }

    // Width and height occupy only the low byte of their big-endian IHDR fields, which limits
    // modules to 255 pixels per side, matching the & 255 reads above.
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

    System.arraycopy(this.palettes[variant], 0, outputBuffer, writePos, palDataLen);
    writePos += palDataLen;
    writeInt(outputBuffer, computeCrc(outputBuffer, writePos - palDataLen - 4, palDataLen + 4));

    writeInt(outputBuffer, trnsDataLen);
    outputBuffer[(writePos++)] = 116; // t
    outputBuffer[(writePos++)] = 82;  // R
    outputBuffer[(writePos++)] = 78;  // N
    outputBuffer[(writePos++)] = 83;  // S

    System.arraycopy(this.alphaData[variant], 0, outputBuffer, writePos, trnsDataLen);
    writePos += trnsDataLen;
    writeInt(outputBuffer, computeCrc(outputBuffer, writePos - trnsDataLen - 4, trnsDataLen + 4));

    writeInt(outputBuffer, scanLen);
    System.arraycopy(idatHeader, 0, outputBuffer, writePos, 7);
    writePos += 7;

    // stored block length and its one's complement, little endian
    short storedLen = (short) rawLen;
    outputBuffer[(writePos++)] = (byte) (storedLen & 255);
    outputBuffer[(writePos++)] = (byte) ((storedLen & 65280) >> 8);
    storedLen = (short) (0xFFFFFFFF ^ storedLen);
    outputBuffer[(writePos++)] = (byte) (storedLen & 255);
    outputBuffer[(writePos++)] = (byte) ((storedLen & 65280) >> 8);

    // each row gets filter byte 0, pixels copied with the requested flips
    int src = this.moduleOffsets[module];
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

  public final int getAnimationLength (int anim)
  {
    return this.animationLengths[anim];
  }

  public final int getFrameDelay (int anim, int animFrame)
  {
    return this.animationFrames[(1 + (this.animationStarts[anim] + animFrame) * 5)] & 255;
  }

  public final int frameModuleCount (int f)
  {
    return this.frameModuleCounts[f] & 255;
  }

  /**
   * Builds the module images of palette pal. The callers always pass 0, -1, -1 (every module);
   * a, b and c are not used.
   */
  public final void loadPalette (int pal, int a, int b, int c)
  {
    if (this.moduleImages == null)
      this.moduleImages = new Image[this.paletteCount][];
    this.moduleImages[pal] = new Image[this.moduleCount];
    for (int m = 0; m < this.moduleCount; ++m) {
      // modules with a zero side have no image
      if (buildPng(pal, m, 0) != null)
        this.moduleImages[pal][m] = Image.createImage(outputBuffer, 0, pngSize);
    }
  }

  /** Like loadPalette, after replacing in palette pal each ARGB colour from[k] by to[k], k < n. */
  public final void loadPaletteRemapped (int pal, int a, int b, int c, int n, int[] from, int[] to)
  {
    byte[] rgb = this.palettes[pal];
    byte[] alpha = this.alphaData[pal];
    for (int col = 0; col < alpha.length; ++col) {
      int argb = (alpha[col] & 255) << 24 | (rgb[col * 3] & 255) << 16
          | (rgb[col * 3 + 1] & 255) << 8 | rgb[col * 3 + 2] & 255;
      for (int k = 0; k < n; ++k) {
        if (argb == from[k]) {
          alpha[col] = (byte) (to[k] >> 24);
          rgb[col * 3] = (byte) (to[k] >> 16);
          rgb[col * 3 + 1] = (byte) (to[k] >> 8);
          rgb[col * 3 + 2] = (byte) to[k];
          break;
        }
      }
    }
    loadPalette(pal, a, b, c);
  }

  public final Image getImage (int pal, int module)
  {
    return this.moduleImages[pal][module];
  }

  /** Replaces the cached image of a module in palette pal. */
  public final void setImage (Image img, int pal, int module)
  {
    this.moduleImages[pal][module] = img;
  }

  /** Selects the palette drawing uses; team palettes are (rosterId - 188) * 3 + variant. */
  public final void setPalette (int pal)
  {
    this.paletteIndex = pal;
  }

  public final int getPalette ()
  {
    return this.paletteIndex;
  }

  /** Draws a module of the current palette, top left at x, y; flags bit 0 mirrors it in x, bit 1 in y. */
  public final void drawModule (Graphics g, int module, int x, int y, int flags)
  {
    if (this.moduleImages == null || this.moduleImages[this.paletteIndex] == null) {
      // A palette the loader did not build is built on first use, unless the loader dropped it.
      if (this.palettes[this.paletteIndex] == null)
        return;
      loadPalette(this.paletteIndex, 0, -1, -1);
    }
    Image img = this.moduleImages[this.paletteIndex][module];
    // MIDP transform 2 mirrors in x, 1 in y, 3 both
    if (img != null)
      g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), (flags & 1) << 1 | (flags & 2) >> 1,
                   x, y, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Draws frame f at x - ox, y - oy: every module placement at its offset with its flip flags.
   * flags bit 0 mirrors the whole frame in x around x, bit 1 in y; the rotate bit is not drawn.
   */
  public final void drawFrame (Graphics g, int f, int x, int y, int flags, int ox, int oy)
  {
    for (int part = 0; part < frameModuleCount(f); ++part) {
      int dx = frameModuleX(f, part);
      int dy = frameModuleY(f, part);
      if ((flags & 1) != 0)
        dx = -dx - frameModuleWidth(f, part);
      if ((flags & 2) != 0)
        dy = -dy - frameModuleHeight(f, part);
      int rec = this.frameModuleStarts[f] + part << 2;
      drawModule(g, this.frameModules[rec] & 255, x - ox + dx, y - oy + dy,
                 (this.frameModules[rec + 3] ^ flags) & 3);
    }
  }

  public final int frameModuleX (int f, int part)
  {
    return this.frameModules[(this.frameModuleStarts[f] + part << 2) + 1];
  }

  public final int frameModuleY (int f, int part)
  {
    return this.frameModules[(this.frameModuleStarts[f] + part << 2) + 2];
  }

  public final int frameModuleWidth (int f, int part)
  {
    return this.moduleSizes[(this.frameModules[this.frameModuleStarts[f] + part << 2] & 255) << 1] & 255;
  }

  public final int frameModuleHeight (int f, int part)
  {
    return this.moduleSizes[((this.frameModules[this.frameModuleStarts[f] + part << 2] & 255) << 1) + 1] & 255;
  }

  /** Width of the box around the frame's modules, 0 for a frame without modules. */
  public final int frameWidth (int f)
  {
    int left = 0;
    int right = 0;
    for (int part = 0; part < frameModuleCount(f); ++part) {
      int x = frameModuleX(f, part);
      if (part == 0 || x < left)
        left = x;
      if (part == 0 || x + frameModuleWidth(f, part) > right)
        right = x + frameModuleWidth(f, part);
    }
    return right - left;
  }

  /** Height of the box around the frame's modules, 0 for a frame without modules. */
  public final int frameHeight (int f)
  {
    int top = 0;
    int bottom = 0;
    for (int part = 0; part < frameModuleCount(f); ++part) {
      int y = frameModuleY(f, part);
      if (part == 0 || y < top)
        top = y;
      if (part == 0 || y + frameModuleHeight(f, part) > bottom)
        bottom = y + frameModuleHeight(f, part);
    }
    return bottom - top;
  }

  // Font: frame i is the glyph of (char) (32 + i); a character without a glyph advances like a space.
  private int charWidth (char ch)
  {
    return frameWidth(ch < 32 || ch > 126 ? 0 : ch - 32) + 1;
  }

  private int lineWidth (String s, int start, int end)
  {
    int w = 0;
    for (int k = start; k < end; ++k)
      w += charWidth(s.charAt(k));
    return w;
  }

  /**
   * Draws s with the current palette. '|' starts a second line one line height lower; anchor is a
   * MIDP Graphics anchor for the whole text, and each line is aligned on its own.
   */
  public final void drawString (Graphics g, String s, int x, int y, int anchor)
  {
    if ((anchor & Graphics.VCENTER) != 0)
      y -= stringHeight(s) >> 1;
    else if ((anchor & Graphics.BOTTOM) != 0)
      y -= stringHeight(s);
    for (int start = 0, end; start <= s.length(); start = end + 1, y += stringHeight("A")) {
      if ((end = s.indexOf('|', start)) < 0)
        end = s.length();
      int cx = x;
      if ((anchor & Graphics.HCENTER) != 0)
        cx -= lineWidth(s, start, end) >> 1;
      else if ((anchor & Graphics.RIGHT) != 0)
        cx -= lineWidth(s, start, end);
      for (int k = start; k < end; ++k) {
        char ch = s.charAt(k);
        if (ch >= 32 && ch <= 126)
          drawFrame(g, ch - 32, cx, y, 0, 0, 0);
        cx += charWidth(ch);
      }
    }
  }

  /** Width of the widest '|'-separated line of s. */
  public final int stringWidth (String s)
  {
    int w = 0;
    for (int start = 0, end; start <= s.length(); start = end + 1) {
      if ((end = s.indexOf('|', start)) < 0)
        end = s.length();
      w = Math.max(w, lineWidth(s, start, end));
    }
    return w;
  }

  /** Lines of s times the line height, which is the height of the glyph of 'A'. */
  public final int stringHeight (String s)
  {
    int lines = 1;
    for (int k = s.indexOf('|'); k >= 0; k = s.indexOf('|', k + 1))
      ++lines;
    return lines * frameHeight('A' - 32);
  }

  /** Makes count animation slots; each starts on animation 0, frame 0, not looping. */
  public final void initSlots (int count)
  {
    this.slotAnimation = new int[count];
    this.slotFrame = new int[count];
    this.slotTime = new int[count];
    this.slotLoop = new boolean[count];
  }

  /** Starts animation anim on a slot from its animation frame animFrame. */
  public final void setAnimation (int slot, int anim, int animFrame, boolean loop)
  {
    this.slotAnimation[slot] = anim;
    this.slotFrame[slot] = animFrame;
    this.slotTime[slot] = 0;
    this.slotLoop[slot] = loop;
  }

  /** Starts animation anim on a slot from its first frame, even when it is already playing there. */
  public final void setAnimation (int slot, int anim, boolean loop)
  {
    setAnimation(slot, anim, 0, loop);
  }

  /** Starts animation anim on slot 0. */
  public final void setAnimation (int anim, boolean loop)
  {
    setAnimation(0, anim, 0, loop);
  }

  /** Starts animation anim on a slot only when the slot plays another animation. */
  public final void changeAnimation (int slot, int anim, boolean loop)
  {
    if (this.slotAnimation[slot] != anim)
      setAnimation(slot, anim, 0, loop);
  }

  // Fixed-point time the slot's current animation frame lasts; 0 or less holds the frame.
  private int frameDelay (int slot)
  {
    return getFrameDelay(this.slotAnimation[slot], this.slotFrame[slot]) * MathUtil.toFixed(1)
        / TICKS_PER_SECOND;
  }

  /** Advances a slot by dt, fixed-point seconds as FrameTimer.frameTime() gives them. */
  public final void updateAnimation (int slot, int dt)
  {
    this.slotTime[slot] += dt;
    for (int delay; this.slotTime[slot] >= (delay = frameDelay(slot)); this.slotTime[slot] -= delay) {
      if (delay <= 0) {
        this.slotTime[slot] = 0;
        return;
      }
      if (this.slotFrame[slot] + 1 < getAnimationLength(this.slotAnimation[slot])) {
        ++this.slotFrame[slot];
      } else if (this.slotLoop[slot]) {
        this.slotFrame[slot] = 0;
      } else {
        // a played-once animation stays on its last frame, over
        this.slotTime[slot] = delay;
        return;
      }
    }
  }

  /** Draws the slot's current frame like drawFrame, its animation frame's flip bits added to flags. */
  public final void paintAnimation (Graphics g, int slot, int x, int y, int flags, int ox, int oy)
  {
    int animFrameRec = (this.animationStarts[this.slotAnimation[slot]] + this.slotFrame[slot]) * 5;
    drawFrame(g, getCurrentFrame(slot, this.slotAnimation[slot]), x, y,
              flags ^ this.animationFrames[animFrameRec + 4] & 3, ox, oy);
  }

  /** Animation playing on slot 0. */
  public final int getAnimation ()
  {
    return this.slotAnimation[0];
  }

  /** True once a slot's played-once animation has shown its last frame for that frame's delay. */
  public final boolean isAnimationOver (int slot)
  {
    int delay = frameDelay(slot);
    return !this.slotLoop[slot] && this.slotFrame[slot] + 1 == getAnimationLength(this.slotAnimation[slot])
        && delay > 0 && this.slotTime[slot] >= delay;
  }

  public final boolean isAnimationOver ()
  {
    return isAnimationOver(0);
  }

  /** Frame shown by animation anim at the slot's current animation frame. */
  public final int getCurrentFrame (int slot, int anim)
  {
    int animFrameRec = (this.animationStarts[anim] + this.slotFrame[slot]) * 5;
    return this.animationFrames[animFrameRec] & 255 | (this.animationFrames[animFrameRec + 4] & 192) << 2;
  }
}
