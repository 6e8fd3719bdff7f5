import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
  public static Random random = new Random();
  public static BitmapFont[] sprites;
  public static byte[] stateVars;
  public static int[] stateArgs;
  public static long[] timestamps;
  public static String[] labels2;
  public static int counter;
  public static byte[][] byteTables;

  public static BitmapFont largeFont;
  public static BitmapFont clockFont;
  public static Image logoImage;
  public static BitmapFont backdrop;
  public static BitmapFont titleFont;
  public static BitmapFont bodyFont;

  public static GameState[] teams = null;

  public static int boardOffset;
  public static int awaySpot;

  public static int cursorMax;
  public static byte homeCursor;

  public static byte[] saveBuffer = null;

  public static int fadeStep;
  public static int fadeTarget;
  public static MotionState camera;

  public static byte[] ballData;
  public static boolean canDraw;

  public static int difficulty;
  public static int saveCounterB;

  public static byte[] resultDetails;
  public static byte[] pointBuffer;

  public static boolean atHome;

  public static int indexA;
  public static int indexB;

  public static int heldKeys;

  /**
   * Generates the two score values and four random 16-bit detail values for a slot,
   * stored as ten bytes in the result details table.
   */
  public static final void computeResultDetails(int index) {
    // ballData has four bytes per slot, with the home and away team indices first. saveBuffer has
    // four bytes per team, and only the first is read.
    byte home = ballData[index << 2];
    byte away = ballData[(index << 2) + 1];
    // Subtraction binds tighter than the shift, so twice the difference of the two saveBuffer
    // bytes is added to a roll of 0 to 19. The byte cast keeps only the low eight bits.
    byte homeRoll = (byte)((random.nextInt() & 0x7fffffff) % 20 + 0 + (saveBuffer[home << 2] - saveBuffer[away << 2] << 1));
    // Here the shift applies to the whole sum, doubling the roll of 0 to 9 along with the
    // difference.
    byte awayRoll = (byte)((random.nextInt() & 0x7fffffff) % 10 + 0 + (saveBuffer[home << 2] - saveBuffer[away << 2]) << 1);
    int ba;
    int bb;
    if (homeRoll > awayRoll) {
      // The value is redrawn until it is a multiple of 3, 7 or 10. 0 always qualifies, so results
      // run 0, 3, 6, 7, 9, 10, 12 and so on.
      for (ba = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0); ba % 3 != 0 && ba % 7 != 0 && ba % 10 != 0; ba = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0)) {}
      for (bb = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0); bb % 3 != 0 && bb % 7 != 0 && bb % 10 != 0; bb = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0)) {}
      // The side with the higher roll ends at least 3 ahead. Example: 9 against 12 becomes 15
      // against 12.
      if (bb >= ba) {
        ba = bb + 3;
      }
    } else {
      for (ba = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0); ba % 3 != 0 && ba % 7 != 0 && ba % 10 != 0; ba = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0)) {}
      for (bb = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0); bb % 3 != 0 && bb % 7 != 0 && bb % 10 != 0; bb = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0)) {}
      if (ba >= bb) {
        bb = ba + 3;
      }
    }
    // 6 becomes 0, so each score is 0, 3 or at least 7.
    if (ba <= 6 && ba != 3) {
      ba = 0;
    }
    if (bb <= 6 && bb != 3) {
      bb = 0;
    }
    // A 0-0 result is not kept; the home score becomes 3.
    if (ba == 0 && bb == 0) {
      ba = 3;
    }
    // Each slot takes 10 bytes: the two scores, then four two-byte fields written high byte first.
    resultDetails[index * 10] = (byte)ba;
    resultDetails[index * 10 + 1] = (byte)bb;
    resultDetails[index * 10 + 2] = (byte)((random.nextInt() & 0x7fffffff) % 200 + 100 >>> 8);
    resultDetails[index * 10 + 2 + 1] = (byte)((random.nextInt() & 0x7fffffff) % 200 + 100 & 0xff);
    resultDetails[index * 10 + 4] = (byte)((random.nextInt() & 0x7fffffff) % 150 + 100 >>> 8);
    resultDetails[index * 10 + 4 + 1] = (byte)((random.nextInt() & 0x7fffffff) % 150 + 100 & 0xff);
    resultDetails[index * 10 + 6] = (byte)((random.nextInt() & 0x7fffffff) % 120 + 80 >>> 8);
    resultDetails[index * 10 + 6 + 1] = (byte)((random.nextInt() & 0x7fffffff) % 120 + 80 & 0xff);
    resultDetails[index * 10 + 8] = (byte)((random.nextInt() & 0x7fffffff) % 100 + 80 >>> 8);
    resultDetails[index * 10 + 8 + 1] = (byte)((random.nextInt() & 0x7fffffff) % 100 + 80 & 0xff);
  }

  /**
   * Computes the score hints for every slot from the first empty one up to the given slot index.
   */
  public static final void fillHintsUpTo(int target) {
    // Slots from firstEmptySlot() up to but not including target are filled. A target at or below
    // that slot changes nothing.
    int start = firstEmptySlot();
    if (target == start) {
      return;
    }
    for (int i = start; i < target; i++) {
      computeHints(i);
    }
  }

  /**
   * Generates the two score values for a slot and stores them in the point buffer.
   */
  public static final void computeHints(int index) {
    int ba;
    int bb;
    byte homeRoll = (byte)((random.nextInt() & 0x7fffffff) % 20 + 0 + (saveBuffer[ballData[index << 2] * 4] - saveBuffer[ballData[(index << 2) + 1] * 4] << 1));
    byte awayRoll = (byte)((random.nextInt() & 0x7fffffff) % 10 + 0 + (saveBuffer[ballData[index << 2] * 4] - saveBuffer[ballData[(index << 2) + 1] * 4]) << 1);
    if (homeRoll > awayRoll) {
      ba = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0);
      while (true) {
        if (ba % 3 == 0) {
          break;
        }
        if (ba % 7 == 0) {
          break;
        }
        if (ba % 10 == 0) {
          break;
        }
        ba = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0);
      }
      bb = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0);
      while (true) {
        if (bb % 3 == 0) {
          break;
        }
        if (bb % 7 == 0) {
          break;
        }
        if (bb % 10 == 0) {
          break;
        }
        bb = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0);
      }
      if (bb >= ba) {
        ba = bb + 3;
      }
    } else {
      ba = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0);
      while (true) {
        if (ba % 3 == 0) {
          break;
        }
        if (ba % 7 == 0) {
          break;
        }
        if (ba % 10 == 0) {
          break;
        }
        ba = (byte)((random.nextInt() & 0x7fffffff) % 30 + 0);
      }
      bb = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0);
      while (true) {
        if (bb % 3 == 0) {
          break;
        }
        if (bb % 7 == 0) {
          break;
        }
        if (bb % 10 == 0) {
          break;
        }
        bb = (byte)((random.nextInt() & 0x7fffffff) % 40 + 0);
      }
      if (ba >= bb) {
        bb = ba + 3;
      }
    }
    if (ba <= 6 && ba != 3) {
      ba = 0;
    }
    if (bb <= 6 && bb != 3) {
      bb = 0;
    }
    // A draw, 0-0 included, goes to the side with the higher saveBuffer byte by 3. When those
    // bytes are equal, the away side gets the 3.
    if (ba == bb) {
      if (saveBuffer[ballData[index << 2] * 4] > saveBuffer[ballData[(index << 2) + 1] * 4]) {
        ba += 3;
      } else {
        bb += 3;
      }
    }
    // pointBuffer uses ballData's four-byte stride; bytes 2 and 3 take the scores.
    pointBuffer[(index << 2) + 2] = (byte)ba;
    pointBuffer[(index << 2) + 3] = (byte)bb;
  }

  public static final void recordRound() {
    GameState scorer;
    GameState conceder;
    // The side whose home field is 1 is credited as scorer and the other as conceder.
    if (teams[0].home == 1) {
      scorer = teams[0];
      conceder = teams[1];
    } else {
      scorer = teams[1];
      conceder = teams[0];
    }
    if (scorer.mode == 3 || scorer.mode == 4) {
      final Car[] blockers;
      if ((blockers = scorer.carsAt(16)).length != 0) {
        if (teams[0].mode == 4) {
          blockers[0].team.stats[scorer.slotOf((int)blockers[0].info[1])][0]++;
          if (saveCounterB == 1) {
            blockers[0].team.stats[scorer.slotOf((int)blockers[0].info[1])][1]++;
            // Clearing saveCounterB gives this extra credit only once until the counter is set
            // again.
            saveCounterB = 0;
          }
        } else {
          if (saveCounterB == 2) {
            blockers[0].team.stats[scorer.slotOf((int)blockers[0].info[1])][3]++;
            saveCounterB = 0;
          }
        }
      }
    } else {
      final Car[] blockers;
      blockers = scorer.carsAt(0);
      Car assister = scorer.leader();
      int blockedMove = 0;
      if (scorer.mode == 0) {
        blockedMove = indexA;
      } else if (scorer.mode == 1) {
        blockedMove = indexB;
      }
      if (scorer.mode == 0 && blockers.length != 0) {
        if (assister == blockers[0] && blockedMove < 0) {
          conceder.stats[conceder.slotOf(fadeStep)][3]++;
          scorer.turnovers++;
        } else {
          if (blockers.length != 0) {
            blockers[0].team.stats[scorer.slotOf((int)blockers[0].info[1])][7]++;
            scorer.fouls++;
            if (assister != null && blockers[0].team.side == assister.team.side && blockers[0] != assister) {
              blockers[0].team.stats[scorer.slotOf((int)blockers[0].info[1])][8]++;
              scorer.assists++;
              blockers[0].team.stats[scorer.slotOf((int)blockers[0].info[1])][9] += indexA;
            }
            // A leader beyond 1800 on side 1, or below -1800 on side 0, also counts toward
            // goodShots.
            if (assister != null && (assister.pos > 1800 && assister.team.side == 1 || assister.pos < -1800 && assister.team.side == 0)) {
              assister.team.stats[scorer.slotOf((int)assister.info[1])][4]++;
              scorer.goodShots++;
              if (assister.info[0] != 0) {
                blockers[0].team.stats[scorer.slotOf((int)blockers[0].info[1])][10]++;
              }
            }
          }
        }
      }
      if (assister != null) {
        // -50 marks indexA or indexB as holding no pending value. Resetting it after crediting
        // keeps a later call from counting the same value again.
        if (indexA != -50) {
          assister.team.stats[scorer.slotOf((int)assister.info[1])][11]++;
          assister.team.stats[scorer.slotOf((int)assister.info[1])][9] += indexA;
          scorer.points += indexA;
          indexA = -50;
        }
        if (indexB != -50) {
          assister.team.stats[scorer.slotOf((int)assister.info[1])][7]++;
          scorer.baskets++;
          assister.team.stats[scorer.slotOf((int)assister.info[1])][6] += indexB;
          scorer.pointsOther += indexB;
          if (assister != null && (assister.pos > 1800 && assister.team.side == 1 || assister.pos < -1800 && assister.team.side == 0)) {
            scorer.goodShots++;
            assister.team.stats[scorer.slotOf((int)assister.info[1])][5]++;
          }
          indexB = -50;
        }
        if (fadeStep > 0) {
          conceder.stats[conceder.slotOf(fadeStep)][2]++;
        }
        if (fadeTarget > 0) {
          if (blockers.length != 0) {
            blockers[0].team.stats[scorer.slotOf((int)blockers[0].info[1])][0]++;
            scorer.blocks++;
          }
          conceder.stats[conceder.slotOf(fadeTarget)][0]++;
        }
      }
    }
    // These are cleared on every call, so their values count for one round only.
    fadeStep = 0;
    fadeTarget = 0;
  }

  static final int getStat4() {
    return stateArgs[4];
  }

  static final int getStat5() {
    return stateArgs[5];
  }

  static final int getState11() {
    return stateVars[11];
  }

  static final int getStat0() {
    return stateArgs[0];
  }

  public static final void loadImages() {
    sprites[3] = null;
    if (difficulty >= 3) {
      byte[] buf = readResource(102, false);
      int ballIndex;
      if (atHome) {
        // Resource 102 holds one 15-byte record per board position, counted from 188. Positions
        // above 199 step back one record, so 199 and 200 share record 11.
        ballIndex = 0 + (boardOffset - 188) * 15;
        if (boardOffset > 199) {
          ballIndex -= 15;
        }
      } else {
        ballIndex = 0 + (awaySpot - 188) * 15;
        if (awaySpot > 199) {
          ballIndex -= 15;
        }
      }
      int bx;
      byte rollThreshold;
      if (difficulty == 4) {
        ballIndex += 12;
        bx = (buf[ballIndex] & 0xFF) << 8 | buf[ballIndex + 1] & 0xFF;
        ballIndex += 2;
        rollThreshold = buf[ballIndex];
      } else {
        // cursorMax picks one of four 3-byte entries at offsets 0, 3, 6 or 9, and difficulty 4
        // uses offset 12. Each entry is a big-endian threshold followed by one signed byte.
        if (cursorMax < 8) {
          ballIndex += 0;
        } else if (cursorMax < 17) {
          ballIndex += 3;
        } else if (cursorMax < 27) {
          ballIndex += 6;
        } else {
          ballIndex += 9;
        }
        bx = (buf[ballIndex] & 0xFF) << 8 | buf[ballIndex + 1] & 0xFF;
        ballIndex += 2;
        rollThreshold = buf[ballIndex];
      }
      int roll;
      // A roll from 0 to valueAt(1)-1 at or below the threshold sets stateArgs[22] to 1 or 2. The
      // entry byte is signed, so stored values of 128 and up also count as below 32.
      if ((roll = (random.nextInt() & 0x7fffffff) % GameData.valueAt(1)) <= bx) {
        if (rollThreshold < 32) {
          stateArgs[22] = 1;
        } else {
          stateArgs[22] = 2;
        }
      } else {
        stateArgs[22] = 0;
      }
    } else {
      stateArgs[22] = 0;
    }
    switch (stateArgs[22]) {
      case 0:
        sprites[3] = loadModel(103, 1, false);
        break;
      case 1:
        sprites[3] = loadModel(104, 1, false);
        break;
      case 2:
        sprites[3] = loadModel(103, 1, false);
        break;
      default:
        break;
    }
    byte[] bank = readResource(106, false);
    // 74 columns by 124 rows at 2 bytes per cell is 18352 bytes. The resource's first two bytes
    // are skipped.
    mapData = new byte[18352];
    System.arraycopy(bank, 2, mapData, 0, 18352);
    // The buffer is 13 by 17 cells of 20 px. drawVisibleTiles wraps cell positions by these sizes.
    mapImage = Image.createImage(260, 340);
    activeGraphics = mapImage.getGraphics();
    Image body = sprites[3].getFrame(0, 112);
    Image ballImg = sprites[3].getFrame(0, 113);
    // This array is sized from the body frame and reused for the ball frame, so the ball frame
    // must not have more pixels than the body.
    int[] argb = new int[body.getWidth() * body.getHeight()];
    byte[] itemPalette;
    if (homeCursor != 1 && awaySpot == 1) {
      itemPalette = readResource(awaySpot - 188 + 107, false);
    } else {
      itemPalette = readResource(boardOffset - 188 + 107, false);
    }
    ballImg.getRGB(argb, 0, ballImg.getWidth(), 0, 0, ballImg.getWidth(), ballImg.getHeight());
    // The palette holds six big-endian shorts, three for each recolor call.
    short r0 = (short)((itemPalette[0] & 0xff) << 8 | itemPalette[1] & 0xff);
    short r1 = (short)((itemPalette[2] & 0xff) << 8 | itemPalette[3] & 0xff);
    short r2 = (short)((itemPalette[4] & 0xff) << 8 | itemPalette[5] & 0xff);
    ImageFilter.recolor(argb, ballImg.getWidth(), 0, 0, ballImg.getWidth(), ballImg.getHeight(), r0, r1, r2);
    body.getRGB(argb, 0, body.getWidth(), 0, 0, body.getWidth(), body.getHeight());
    short r3 = (short)((itemPalette[6] & 0xff) << 8 | itemPalette[7] & 0xff);
    short r4 = (short)((itemPalette[8] & 0xff) << 8 | itemPalette[9] & 0xff);
    short r5 = (short)((itemPalette[10] & 0xff) << 8 | itemPalette[11] & 0xff);
    ImageFilter.recolor(argb, body.getWidth(), 0, 0, body.getWidth(), body.getHeight(), r3, r4, r5);
    Image tinted = Image.createRGBImage(argb, body.getWidth(), body.getHeight(), false);
    sprites[3].putImage(tinted, 0, 113);
    sprites[3].putImage(tinted, 0, 112);
  }

  public static final void releaseBuffers() {
    // After this, drawVisibleTiles and paintBackground need loadImages to run again.
    mapImage = null;
    mapData = null;
  }

  public static final void paintBackground(Graphics g) {
    // For non-negative camera values these offsets are zero or negative, so copies shifted right
    // and down fill the gap. Example: cameraX 300 gives startX -40 and a second copy at 220.
    int startX = -cameraX % 260;
    int startY = -cameraY % 340;
    int offX = 260;
    int offY = 340;
    g.drawImage(mapImage, startX, startY, 0);
    if (startX < 0) {
      g.drawImage(mapImage, startX + offX, startY, 0);
      if (startY < 0) {
        g.drawImage(mapImage, startX, startY + offY, 0);
        g.drawImage(mapImage, startX + offX, startY + offY, 0);
      }
    } else if (startY < 0) {
      g.drawImage(mapImage, startX, startY + offY, 0);
    }
  }

  public static Image mapImage;
  public static Graphics activeGraphics;
  public static int cameraX;
  public static int cameraY;
  public static int cameraZ;
  public static int lastTop;
  public static int lastRight;
  public static int frameIndex;
  public static byte[] mapData;

  public static final void drawVisibleTiles() {
    // Cells are 20 px in a 74 by 124 grid, so adding 37*20 and 62*20 puts camera screen position 0
    // at the map centre. Subtracting 120 and 160, half of a 240 by 320 view, makes cameraX and
    // cameraY the view's top-left corner.
    cameraX = camera.screenX + 37 * 20 - 120;
    cameraY = camera.screenY + 62 * 20 - 160;
    int left = cameraX / 20;
    int top = cameraY / 20;
    int right = (cameraX + 240) / 20 + 1;
    int bottom = (cameraY + 320) / 20 + 1;
    int prevBottom;
    int x;
    int y;
    // cameraZ and frameIndex hold the previous left column and bottom row. A jump of 13 columns or
    // 17 rows, the buffer's size in cells, leaves nothing reusable. The reset makes the right and
    // bottom passes start at column and row 0, which covers the whole view.
    if ((left - cameraZ > 0 ? left - cameraZ : -(left - cameraZ)) >= 13 || (top - lastTop > 0 ? top - lastTop : -(top - lastTop)) >= 17) {
      cameraZ = 13;
      lastRight = 0;
      lastTop = 17;
      frameIndex = 0;
    }
    // Only cells that entered the view since the last call are drawn. Each lands at its position
    // modulo the 260 by 340 buffer, over the cell that scrolled out.
    if (left < cameraZ) {
      x = left;
      while (x < cameraZ) {
        for (y = top; y < bottom; y++) {
          if (x >= 0 && x < 74 && y >= 0 && y < 124) {
            prevBottom = x + y * 74 << 1;
            // Glyph byte 0xFF marks an empty cell. Each cell's second byte is passed to drawGlyph.
            if ((mapData[prevBottom] & 0xFF) != 0xFF) {
              sprites[3].drawGlyph(activeGraphics, mapData[prevBottom] & 0xFF, x * 20 % 260, y * 20 % 340, mapData[prevBottom + 1] & 0xFF);
            }
          }
        }
        x++;
      }
    }
    if (right > lastRight) {
      x = lastRight;
      while (x < right) {
        for (y = top; y < bottom; y++) {
          if (x >= 0 && x < 74 && y >= 0 && y < 124) {
            prevBottom = x + y * 74 << 1;
            if ((mapData[prevBottom] & 0xFF) != 0xFF) {
              sprites[3].drawGlyph(activeGraphics, mapData[prevBottom] & 0xFF, x * 20 % 260, y * 20 % 340, mapData[prevBottom + 1] & 0xFF);
            }
          }
        }
        x++;
      }
    }
    if (top < lastTop) {
      for (y = top; y < lastTop; y++) {
        x = left;
        while (x < right) {
          if (x >= 0 && x < 74 && y >= 0 && y < 124) {
            prevBottom = x + y * 74 << 1;
            if ((mapData[prevBottom] & 0xFF) != 0xFF) {
              sprites[3].drawGlyph(activeGraphics, mapData[prevBottom] & 0xFF, x * 20 % 260, y * 20 % 340, mapData[prevBottom + 1] & 0xFF);
            }
          }
          x++;
        }
      }
    }
    if (bottom > frameIndex) {
      for (y = frameIndex; y < bottom; y++) {
        x = left;
        while (x < right) {
          if (x >= 0 && x < 74 && y >= 0 && y < 124) {
            prevBottom = x + y * 74 << 1;
            if ((mapData[prevBottom] & 0xFF) != 0xFF) {
              sprites[3].drawGlyph(activeGraphics, mapData[prevBottom] & 0xFF, x * 20 % 260, y * 20 % 340, mapData[prevBottom + 1] & 0xFF);
            }
          }
          x++;
        }
      }
    }
    // These are stored only after all four passes, because each pass compares against the previous
    // call's edges.
    cameraZ = left;
    lastRight = right;
    lastTop = top;
    frameIndex = bottom;
  }

  /**
   * extraByte is the number of bytes decoded from the start of the resource.
   */
  public static final Image createImage(int id, boolean encrypted, int extraByte) {
    byte[] data = readResource(id, encrypted);
    Image img = Image.createImage(data, 0, extraByte);
    data = null;
    return img;
  }

  public static final void resetState() {
    stateVars[1] = 0;
    stateVars[2] = 0;
    stateVars[3] = 0;
    stateVars[4] = 0;
    stateVars[5] = 0;
    stateVars[6] = 0;
  }

  public static final boolean handleMovement(int step, int stepB) {
    // Each mask tests two key bits, and only the first matching direction is handled per call. A
    // true result with canDraw set means the selection moved.
    if ((heldKeys & 0x4004) > 0) {
      // stateVars[1] is the selection, [2] the first visible row and [3] the row count, with step
      // rows visible. Moving past the top wraps the window to count minus step.
      if (stateVars[1] > stateVars[2]) {
        stateVars[1]--;
      } else if (stateVars[2] > 0) {
        stateVars[2]--;
        stateVars[1] = stateVars[2];
      } else {
        if (stateVars[3] > 0) {
          stateVars[1] = (byte)(stateVars[3] - 1);
        } else {
          stateVars[1] = (byte)(stateVars[3] - step);
        }
        stateVars[2] = (byte)(stateVars[3] - step);
      }
      canDraw = true;
      return true;
    }
    if ((heldKeys & 0x20100) > 0) {
      // Moving past the last row wraps both selection and window to 0.
      if (stateVars[1] < stateVars[2] + step - 1) {
        stateVars[1]++;
      } else if (stateVars[2] < stateVars[3] - step) {
        stateVars[2]++;
        stateVars[1]++;
      } else {
        stateVars[1] = 0;
        stateVars[2] = 0;
      }
      canDraw = true;
      return true;
    }
    if ((heldKeys & 0x8010) > 0) {
      // The second axis uses the same scheme on stateVars[4], [5] and [6] with stepB.
      if (stateVars[4] > stateVars[5]) {
        stateVars[4]--;
      } else if (stateVars[5] > 0) {
        stateVars[5]--;
        stateVars[4] = stateVars[5];
      } else {
        stateVars[4] = (byte)(stateVars[6] - 1);
        stateVars[5] = (byte)(stateVars[6] - stepB);
      }
      canDraw = true;
      return true;
    }
    if ((heldKeys & 0x10040) > 0) {
      if (stateVars[4] < stateVars[5] + stepB - 1) {
        stateVars[4]++;
      } else if (stateVars[5] < stateVars[6] - stepB) {
        stateVars[5]++;
        stateVars[4]++;
      } else {
        stateVars[4] = 0;
        stateVars[5] = 0;
      }
      canDraw = true;
      return true;
    }
    return false;
  }

}
