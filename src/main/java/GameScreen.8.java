import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable
{
	public static boolean canDraw;
	public static boolean eventPending;
	public static Random random = new Random();
	
	
	public static String[] labels;
  
	public static byte[] flags;
  
	public static byte[][] tables;
	
	public static BitmapFont smallFont;
        
        public static BitmapFont largeFont;
	
	public static BitmapFont backdrop;
        
        public static BitmapFont titleFont;

  	public static BitmapFont bodyFont;
	
	public static byte[] ballData;
  
	public static byte[] codeTable;
	
	public static int[] filteredIndex;
	
	public static int[] distanceTable;
	
	public static int kickPower;
	
	public static int kickAngle;
	
	public static Image awayIcon;
	
	public static Image ballImage;
	
	public static Image[] cornerImages;
        
        public static Image bannerImage;
	
	public static byte leftSetting;
        
        public static byte rightSetting;
        
        public static Image dialogImage;
        
        public static Image footerImage;
        
        public static Image arrowImage;
	
	public static int selectedLeft;
        	
	public static String[] menuLabels;
  
	public static short[] menuWidths;
	
	public static byte[] columnAlign;
        
        public static int columnCount;
	
	public static int panelWidth;
	
	public static int menuX;
	
	public static int menuY;
	
	public static String ballText;
	
	public static int bonusCount = 0;
	
	public static int[] bonusTable = null;
	
	public static int bonusX;
	
	public static int bonusY;
	
	public static byte bonusFlagC;
	
	public static int[][] gridA;
	
	public static int[][] defensePlays;
	
	public static int[][] gridC;
	
	public static int[][] currentPlays;
	
	public static String[] menuLabelsA;
	
	public static String[] defenseHeaders;
	
	public static String[] menuLabelsC;
	
	public static String[] currentHeaders;
	
	public static String[] positionNames;
	
	public static int menuWidth;
	
	public static int columnScroll;
	
	public static int visibleRows;
	
	public static String menuTitle;
	
	public static int blinkFrame;
      
	public static int lineHeight;	

	public static int headerHeight;	
	public static int cursorMode;
	
	public static byte[] gameRecords;
  
  /**
   * Builds the 4-column game table for block flags[4]. menuLabels holds the 4 headers, then 16
   * cells per column in column-major order, so row k of column l sits at k + 16 * l + 4. Row 3 of
   * column 2, for example, is at 39.
   */
  public static final void initMenu()
	{
		int idx;
		int maxLenA;
		int lenA;
    
    menuLabels = null;
		menuWidths = null;
		columnAlign = null;
		
    columnCount = 4;
    
    // 16 rows times 4 columns plus 4 headers gives 68 entries.
    menuLabels = new String[(8*2) * columnCount + columnCount];
    menuWidths = new short [columnCount];
    columnAlign = new byte[columnCount];
    
    idx = 0;
		
		menuLabels[idx++] = labels[401] + " " + Integer.toString( ( (int) flags[4]) + 1);
		
    menuLabels[idx++] = labels[447];
		
    menuLabels[idx++] = labels[402];
		
    menuLabels[idx++] = labels[404];

		byte num5 = 0;
		byte num6 = 0;
    byte num7 = 0;
    byte num8 = 0;
    byte num9 = 0;
    byte num10 = 0;
    
    // Column 1 reuses num5 and num6, which column 0 of the same row reads. The inner loop must
    // therefore visit the columns in ascending order.
    for (int k = 0; k < 8*2; k++)
		{
      for (int l = 0; l < columnCount; ++l)
      {
          switch (l)
          {
							case 0:
								// ballData keeps 4 bytes per game and 64 bytes, or 16 games, per
								// block. Bytes 0 and 1 are the two team numbers.
								num5 = ballData[(k * 4 + 0) + 64 * flags[4]];
								num6 = ballData[(k * 4 + 1) + 64 * flags[4]];
								String str = labels[275 + num5];
								String str2 = labels[275 + num6];
								menuLabels[k + 16 * l + columnCount] = str + " VS|" + str2;
								break;
							case 1:
								menuLabels[k + 16 * l + columnCount] = getRecordString( num5) + "|" + getRecordString( num6);
								break;
							case 2:
								num7 = ballData[(k * 4 + 2) + 64 * flags[4]];
								num8 = ballData[(k * 4 + 3) + 64 * flags[4]];
								String str3 = labels[346 + num7] + "|" + labels[388 + num8];
								menuLabels[k + 16 * l + columnCount] = str3;
								break;
							case 3:
								// gameRecords keeps 10 bytes per game. A negative first byte shows
								// as "-|-".
								num9 = gameRecords[(k + flags[4] * 16) * 10 + 0];
								num10 = gameRecords[(k + flags[4] * 16) * 10 + 1];
								if (num9 >= 0)
								{
									menuLabels[k + 16 * l + columnCount] = num9 + "|" + num10;
								}
								else
								{
									menuLabels[k + 16 * l + columnCount] = "-|-";
								}
								break;
					}
      }
    }
  
		panelWidth = 0;

    for (int m = 0; m < columnCount; ++m)
    {
			maxLenA = 0;

			// Cell widths measure only the text before '|'.
			if ((lenA = smallFont.stringWidth(menuLabels[m])) > 0)
      {
				maxLenA = lenA;
      }

			for (int n = columnCount; n < 16; ++n)
      {
				if ((idx = menuLabels[m * 16 + n].indexOf('|')) > 0)
        {
					lenA = smallFont.stringWidth(menuLabels[m * 16 + n].substring(0, idx));
        }
        else
        {
					lenA = smallFont.stringWidth(menuLabels[m * 16 + n]);
        }

				if (lenA > maxLenA)
        {
					maxLenA = lenA;
        }
      }

			menuWidths[m] = (short) maxLenA;
      panelWidth += maxLenA;
    }
    
    // Adds a 4-pixel gap between adjacent columns, which is 12 pixels for 4 columns.
    panelWidth += 2 * 2 * (columnCount - 1);
		columnAlign[0] = 3;
		columnAlign[1] = 3;
		columnAlign[2] = 3;
		columnAlign[3] = 3;
    
    // Centers the panel on x = 120; a 200-pixel panel starts at 20.
    menuX = 120 - (panelWidth >> 1);
		menuY = 180;

		// Uses the same 64-byte block offset to read the two teams of the selected game flags[1].
		byte num = ballData[(flags[1] * 4 + 0) + (flags[4] * 4 * 16)];
		byte num3 = ballData[(flags[1] * 4 + 1) + (flags[4] * 4 * 16)];
		kickPower = distanceTable[num];
		kickAngle = distanceTable[num3];
		bannerImage = loadImage(num, true);
		dialogImage = loadImage(num3, true);
		ballImage = cornerImages[num];
		awayIcon = cornerImages[num3];
	}
  
  /**
   * Copies every 4-byte ballData record whose first or second byte equals t - 188 into codeTable,
   * packed from the start. Each match's record index goes into filteredIndex. ballData's length
   * must be a multiple of 4, or the reads run past the end and throw. Entries past the last match
   * keep their old values.
   */
  public static final void filterPlays( int t)
	{
		int a = 0;
    int n = 0;
		
    byte num1 = 0;
    byte num2 = 0;
    byte num3 = 0;
    byte num4 = 0;
		
    while (a < ballData.length)
		{
			num1 = ballData[a++];
			num2 = ballData[a++];
			num3 = ballData[a++];
			num4 = ballData[a++];

			if (num1 != t - 188 && num2 != t - 188)
			{
				continue;
			}

			// Here a already points past the record just read, so (a >> 2) - 1 is that record's
			// index. After reading bytes 8..11, a is 12 and the index is 2.
			filteredIndex[n >> 2] = (a >> 2) - 1;
			codeTable[n++] = num1;
			codeTable[n++] = num2;
			codeTable[n++] = num3;
			codeTable[n++] = num4;
		}
	}

	/**
	 * Returns 33 labels indexed by team number; loadDivision uses numbers 0..32. A team gets "X-"
	 * when it is ahead of at least 10 teams of its conference. A division leader the runner-up can
	 * no longer reach gets "Z-". All other entries stay null.
	 */
	public static final String[] rankTeams()
	{
		int a;
		int n;
		int n2;
		int n3;
		int n4;
		int n5;
		int num6;
		int num7;
		int[] int2;
		int[] int3;
    
		int[][] array = new int[8][];
    
    String[] results = new String[8*4+1];
    
		for (a = 0; a < results.length; ++a)
    {
			results[a] = null;
    }

		for (n = 0; n < 8; ++n)
		{
      loadDivision( n);
			// Each loadDivision call assigns a new array, so the eight stored references stay
			// distinct.
			array[n] = GameScreen.bonusTable;
		}

		for (n2 = 0; n2 < 8; ++n2)
		{
			for (n3 = 0; n3 < 4; ++n3)
			{
				// String literals are interned, so this identity comparison matches values stored
				// from the "Z-" literal.
				if (results[array[n2][n3]] != "Z-")
				{
					// Java masks an int shift count to its low 5 bits, so << 1000 acts as << 8.
					// The standing key is element 0 times 256 plus the score sum; for example, 9
					// and 210 give 2514.
					n4 = ((int3 = countResults(array[n2][n3]))[0] << 1000) + sumScoreFor(array[n2][n3]);
					n5 = 0;

					// Count the teams of the same conference (divisions 0-3 or 4-7) this team is ahead of
					if (n2 < 4)
					{
						for ( int i = 0; i < 4; ++i)
						{
							for (num6 = 0; num6 < 4; ++num6)
							{
								num7 = ((int2 = countResults( array[i][num6]))[0] << 1000) + sumScoreFor(array[i][num6]);

								// The other team is counted when this team's lead in element 0
								// exceeds 16 minus the other's elements 0 and 1. Compared with
								// itself, a team is never counted: 0 > 16 - (w + l) fails unless
								// all 16 games are in, and n4 > n4 is false.
								if (int3[0] - int2[0] > 8*2 - (int2[0] + int2[1]))
								{
									++n5;
								}
								else if (int3[0] - int2[0] == 0 && n4 > num7)
								{
									++n5;
								}
							}
						}
					}
					else
					{
						for ( int i = 4; i < 8; ++i)
						{
							for (num6 = 0; num6 < 4; ++num6)
							{
								num7 = ((int2 = countResults( array[i][num6]))[0] << 1000) + sumScoreFor( array[i][num6]);
								if (int3[0] - int2[0] > 8*2 - (int2[0] + int2[1]))
								{
									++n5;
								}
								else if (int3[0] - int2[0] == 0 && n4 > num7)
								{
									++n5;
								}
							}
						}
					}

					// Each conference holds 16 teams, divisions 0-3 or 4-7, and being ahead of 10
					// or more of them marks "X-".
					if (n5 >= 10)
					{
						results[array[n2][n3]] = "X-";
					}
				}
			}
		}

		// Mark each division leader that is out of reach of the second-placed team
		for ( n2 = 0; n2 < 8; ++n2)
		{
			// The shift binds tighter than '>', so the right side is (16 minus the runner-up's
			// elements 0 and 1) << 8. The leader's key lead must exceed that amount. Index 0 is
			// the leader and index 1 the runner-up because loadDivision sorts each division.
			if (((int3 = countResults( array[n2][0]))[0] << 1000) + sumScoreFor( array[n2][0]) - (((int2 = countResults(array[n2][1]))[0] << 1000) + sumScoreFor(array[n2][1])) > 8*2 - (int2[0] + int2[1]) << 1000)
			{
				results[array[n2][0]] = "Z-";
			}
		}
    
    return results;
	}

	/**
	 * Sets bonusTable to a new array holding division n's four team numbers, sorted by descending
	 * standing key (the same key rankTeams uses). Also sets ballText to the division name. For n
	 * outside 0..7, bonusTable ends as four zeros and ballText is unchanged.
	 */
	public static final void loadDivision( final int n)
	{
		bonusTable = new int[4];

    final int[] numArray = new int[4];

		switch (n)
		{
			
			case 0:
				bonusTable[0] = 2;
				bonusTable[1] = 25;
				bonusTable[2] = 7;
				bonusTable[3] = 6;
				GameScreen.ballText = "AFC NORTH";
				
				break;
			
      case 1:
				bonusTable[0] = 14;
				bonusTable[1] = 13;
				bonusTable[2] = 15;
				bonusTable[3] = 31;
				GameScreen.ballText = "AFC SOUTH";
				
        break;
			
      case 2:
				bonusTable[0] = 22;
				bonusTable[1] = 3;
				bonusTable[2] = 17;
				bonusTable[3] = 19;
				GameScreen.ballText = "AFC EAST";
				
        break;
			
      case 3:
				bonusTable[0] = 16;
				bonusTable[1] = 26;
				bonusTable[2] = 23;
				bonusTable[3] = 9;
				GameScreen.ballText = "AFC WEST";
				
        break;
			
      case 4:
				bonusTable[0] = 18;
				bonusTable[1] = 5;
				bonusTable[2] = 12;
				bonusTable[3] = 10;
				GameScreen.ballText = "NFC NORTH";
				
        break;
			
      case 5:
				bonusTable[0] = 30;
				bonusTable[1] = 4;
				bonusTable[2] = 1;
				bonusTable[3] = 21;
				GameScreen.ballText = "NFC SOUTH";
				
        break;
			
      case 6:
				bonusTable[0] = 20;
				bonusTable[1] = 32;
				bonusTable[2] = 8;
				bonusTable[3] = 24;
				GameScreen.ballText = "NFC EAST";
				
        break;
			
      case 7:
				bonusTable[0] = 27;
				bonusTable[1] = 0;
				bonusTable[2] = 29;
				bonusTable[3] = 28;
				GameScreen.ballText = "NFC WEST";
				
        break;
    }

		final int[] array = {
			0, 
			1, 
			2, 
			3
		};

		// Bubble sort the division's teams by descending standing
		boolean b = true;
    
		// Swapping only on a strictly lower key keeps tied teams in their listed order.
		while (b)
		{
			b = false;
			
      for (int i = 0; i < 3; ++i)
			{
				if ((countResults( bonusTable[array[i]])[0] << 1000) + sumScoreFor(bonusTable[array[i]]) < (countResults(bonusTable[array[i + 1]])[0] << 1000) + sumScoreFor( bonusTable[array[i + 1]]))
				{
					int b2 = array[i];
          array[i] = array[i + 1];
					array[i + 1] = b2;
					b = true;
				}
			}
		}
    
		for (int j = 0; j < 4; ++j)
		{
			numArray[j] = bonusTable[array[j]];
		}
    
		bonusTable = numArray;
	}
  
  
  public static final void drawMenu( final Graphics graphics, final int n, final int n2, int stringTop, int n3, int n4, final int n5, final boolean b, final boolean b2, final boolean b3, final String[] array, final short[] array2, final byte[] array3)
  {
		canDraw = true;
		eventPending = true;
		
    if (false == eventPending && false == canDraw)
    {
			return;
    }

    graphics.setColor(0x00FF0000);

		final int edgeColor = 2121322;
		// The colors carry 8 fractional bits so the small per-row steps add up. Over 350 steps,
		// red falls from 202 to 18, green from 220 to 66 and blue from 220 to 79.
		int red = 202 << 8;
		int green = 220 << 8;
		int blue = 220 << 8;

		// Gradient background whose right edge follows a circular arc
		for (int row = -175; row <= 175; ++row)
		{
			// Rows run from -175 to 175 and 30625 is 175 squared, so the edge follows a circular
			// arc. edgeX is 65 at row 0 and 240 at rows -175 and 175.
			final int edgeX = 240 - FixedMath.toInt(FixedMath.toFixed(MathUtil.sqrt(30625 - row * row)));
			final int lineY = 160 + row;

			graphics.setColor(red >> 8, green >> 8, blue >> 8);
			graphics.drawLine(0, lineY, edgeX, lineY);

			graphics.setColor(edgeColor);
			graphics.drawLine(edgeX, lineY, edgeX + 1, lineY);

			red -= 134;
			green -= 112;
			blue -= 103;
		}

		drawTitledBox(graphics, labels[34], "");

		int n11 = lineHeight;
    
		final int textX = n;
		int textY = n2 + (n11 << 1);
		
    final int font = smallFont.getColorIndex();
		
    final int color2 = graphics.getColor();

		smallFont.setColorIndex(0);

		for (int i = 0; i < array.length; ++i)
			{
				if (array[i] != null)
				{
					final int textWidth = smallFont.stringWidth(array[i]);
        
					drawShadowedRect( graphics, -5, textY - n5 + 1, 65, (n11 << 1) - 1);

					if (i == flags[1])
					{
						drawBlinkFrame( graphics, -5, textY - n11, textWidth + 20, n11 << 1, true);
					}
        
					smallFont.setColorIndex(0);
        
					if (Config.highlightItem && i == 4)
					{
						smallFont.setColorIndex(1);
            // blinkFrame cycles through 0..9, so the arrow shows on the first 5 of every 10 draws.
            GameScreen.blinkFrame = ++GameScreen.blinkFrame % 10;

						if (GameScreen.cursorMode == 1 && GameScreen.blinkFrame < 5 && GameScreen.arrowImage != null)
						{
							GameScreen.arrowImage.getWidth();
							GameScreen.arrowImage.getHeight();
              
							graphics.drawImage(GameScreen.arrowImage, textX + 160, textY, 3);
						}
					}

          smallFont.drawString( graphics, array[i], textX, textY, array3[0]);
				textY += (n11 << 1) + n5;
			}
		}

		graphics.setColor( color2);
		smallFont.setColorIndex( font);
	}
	
	
	/**
	 * Draws nCols columns of nRows cells, starting at row flags[2]. Cell text comes from array at
	 * column * flags[3] + row, shifted by nCols when headers come first, which matches the layout
	 * initMenu builds.
	 */
	public static final void drawPlayColumns( final Graphics graphics, final int left, final int top, 
                       int spacing, int nCols, int nRows, final int size, 
                       final boolean drawHeaders, final boolean b2, 
                       final boolean cursor, final String[] array, final short[] array2, final byte[] array3)
	{
    int n4 = left;

		int top2 = top + (lineHeight << 1);
		
    final int font = smallFont.getColorIndex();
	
	  final int color = graphics.getColor();	
	
    int n10;
		if (drawHeaders)
    {
			// The box height includes one extra double line above the rows.
			n10 = lineHeight * (nRows + 1) * 2 + headerHeight;
    }
    else
    {
			n10 = lineHeight * (nRows + 1) * 2;
    }
    
		drawGradientButton( graphics, left - 5, top, spacing + 10, n10, 2);

		smallFont.setColorIndex(0);

		for (int cellsPerRow = 0; cellsPerRow < nCols; ++cellsPerRow)
    {
			// Alignment bits in array3 work as follows. 0x1 advances by half the column width
			// before and after the text, 0x8 by the full width before, and 0x4 by the full width
			// after. Every column then adds size.
			if ((array3[cellsPerRow] & 0x1) != 0x0)
      {
				n4 += array2[cellsPerRow] >> 1;
      }
      
			if ((array3[cellsPerRow] & 0x8) != 0x0)
      {
				n4 += array2[cellsPerRow];
      }
      
			if (drawHeaders)
			{
				smallFont.drawString(graphics, array[cellsPerRow], n4, top2, array3[cellsPerRow]);
				
        if (GameScreen.flags[0] == 14 && cellsPerRow == 0)
				{
					drawDirectionalArrow( graphics, n4 - (smallFont.stringWidth(array[cellsPerRow]) >> 1) - 8, top2, 8, 5, true);
          
					drawDirectionalArrow( graphics, n4 + (smallFont.stringWidth(array[cellsPerRow]) >> 1) + 8, top2, 2, 5, true);
				}
				
        top2 += lineHeight << 1;
			}
      
			for (int row = GameScreen.flags[2]; row < GameScreen.flags[2] + nRows; ++row)
			{
				if (cursor && cellsPerRow == 0 && row == GameScreen.flags[1])
				{
					if (b2)
					{
						drawBlinkBox( graphics, left - 4, top2 - (lineHeight >> 1), spacing + 6, lineHeight << 1, true);
					}
					else
					{
						drawBlinkBox( graphics, left - 4, top2 - lineHeight, spacing + 6, lineHeight << 1, true);
					}
				}
        
				smallFont.setColorIndex( 0);
        
				if ( GameScreen.flags[0] == 3)
				{
					if (GameScreen.flags[4] == 0 && row == GameScreen.rightSetting && row != 2)
					{
						smallFont.setColorIndex( 2);
					}

					if (GameScreen.flags[4] == 1 && row == GameScreen.leftSetting && row != 2)
					{
						smallFont.setColorIndex( 2);
					}
				}

				if (GameScreen.flags[0] == 20)
				{
					largeFont.setColorIndex(0);
					
          // selectedLeft carries the same 188 offset that filterPlays subtracts from t.
          if (cellsPerRow == 0 && array[cellsPerRow * GameScreen.flags[3] + row + nCols].equals(GameScreen.labels[GameScreen.selectedLeft - 188 + 209]))
					{
						largeFont.setColorIndex(4);
					}
				}
        
				if (GameScreen.flags[0] == 14)
				{
					largeFont.setColorIndex(0);
					
          if (cellsPerRow == 0 && (array[cellsPerRow * GameScreen.flags[3] + row + nCols].substring(0, GameScreen.labels[GameScreen.selectedLeft - 188 + 275].length()).equals(GameScreen.labels[GameScreen.selectedLeft - 188 + 275]) || array[cellsPerRow * GameScreen.flags[3] + row + nCols].substring(array[cellsPerRow * GameScreen.flags[3] + row + nCols].indexOf('|') + 1, array[cellsPerRow * GameScreen.flags[3] + row + nCols].length()).equals(GameScreen.labels[GameScreen.selectedLeft - 188 + 275])))
					{
						largeFont.setColorIndex(4);
					}
				}
        
				if (GameScreen.flags[0] == 26)
				{
					if (drawHeaders)
					{
						largeFont.drawString( graphics, array[cellsPerRow * GameScreen.flags[3] + row + nCols], n4, top2, array3[cellsPerRow]);
					}
					else
					{
						smallFont.drawString( graphics, array[cellsPerRow * GameScreen.flags[3] + row], n4, top2, array3[cellsPerRow]);
					}
				}
				else if (drawHeaders)
				{
					largeFont.drawString( graphics, array[cellsPerRow * GameScreen.flags[3] + row + nCols], n4, top2, array3[cellsPerRow]);
				}
				else
				{
					smallFont.drawString( graphics, array[cellsPerRow * GameScreen.flags[3] + row], n4, top2, array3[cellsPerRow]);
				}
        
				top2 += lineHeight << 1;
			}
			
      if ((array3[cellsPerRow] & 0x4) != 0x0)
      {
				n4 += array2[cellsPerRow];
      }
      
			if ((array3[cellsPerRow] & 0x1) != 0x0)
      {
				n4 += array2[cellsPerRow] >> 1;
      }
      
			n4 += size;
			// Each column starts again at the first row's line.
			top2 = top + (lineHeight << 1);
		}

		if (cursor)
		{
			if (GameScreen.flags[0] == 20)
			{
				drawDirectionalArrow( graphics, left - 15, top, 1, 9, true);
				
        drawDirectionalArrow( graphics, left - 15, top + n10, 4, 9, true);
			}
			else
			{
				drawDirectionalArrow( graphics, left + (spacing >> 1), top - 10, 1, 9, true);
				
        drawDirectionalArrow( graphics, left + (spacing >> 1), top + n10 + 10, 4, 9, true);
			}
			
      if (GameScreen.flags[0] == 3)
			{
				if (GameScreen.flags[4] == 0)
				{
					drawDirectionalArrow( graphics, left + spacing + (spacing >> 2), top + (n10 >> 1), 2, 9, true);
				}

				if (GameScreen.flags[4] == 1)
				{
					drawDirectionalArrow( graphics, left - (spacing >> 2), top + (n10 >> 1), 8, 9, true);
				}
			}
		}

        graphics.setColor(color);
		smallFont.setColorIndex(font);
	}

	/**
	 * Draws the roster screen. bonusX picks the offense, defense or special teams grid. At most 6
	 * rows and 6 columns are visible, scrolled by menuWidth and columnScroll.
	 */
	public static final void drawPlaySelect( final Graphics graphics)
	{
    final int n = 1262415;

    final int lineHeight = GameScreen.lineHeight;
		
    int n3 = 3;
		
    GameScreen.visibleRows = 6;
		
    final int font = smallFont.getColorIndex();
		
    final int color2 = graphics.getColor();
		
    drawTitledBox(graphics, labels[148], labels[177]);

		graphics.setColor( n);
		graphics.drawRect( 5, 42, 110, 108);
		graphics.drawRect( 6, 43, 108, 106);
		graphics.drawImage(GameScreen.ballImage, 60, 78, 3);
		graphics.fillRect( 5, 160 - lineHeight * 3 - 3 - 10, 110, lineHeight * 3);
		largeFont.drawString( graphics, labels[GameScreen.bonusCount + 209], 60, 160 - (lineHeight << 1) - 6 - 10, 3);
		largeFont.drawString( graphics, labels[GameScreen.bonusCount + 242], 60, 160 - lineHeight - 3 - 10, 3);

		drawGradientButton( graphics, 5, 155, 230, 20, 0);
		
    // menuTitle is updated below, so this draws the value set on the previous call.
    smallFont.drawString(graphics, menuTitle, 120, 165, 3);

		if (GameScreen.bonusX == 0)
		{
			currentPlays = gridA;
			menuTitle = "OFFENSE";
			currentHeaders = menuLabelsA;
		}
		else if (GameScreen.bonusX == 1)
		{
			currentPlays = defensePlays;
			menuTitle = "DEFENSE";
			currentHeaders = defenseHeaders;
		}
		else
		{
			currentPlays = gridC;
			menuTitle = "SPECIAL TEAMS";
			currentHeaders = menuLabelsC;
		}

		final int n5 = ((currentPlays.length < visibleRows) ? currentPlays.length : visibleRows); 
		final int n16 = ((currentPlays[0].length < 6) ? currentPlays[0].length : 6);

		// Keep the selected row and column inside the visible window
		if (GameScreen.bonusY >= 2)
		{
			// Scrolling moves one step per call and only when bonusY is 2 or more, so a jump of
			// several rows catches up over several frames.
			if (GameScreen.flags[1] >= menuWidth + n5 && menuWidth + n5 < currentPlays.length)
			{
				++menuWidth;
			}
			else if (GameScreen.flags[1] < menuWidth && menuWidth > 0)
			{
				--menuWidth;
			}

			if (bonusFlagC >= columnScroll + n16 && columnScroll + n16 < currentPlays[0].length)
			{
				++columnScroll;
			}
			else if (bonusFlagC < columnScroll && columnScroll > 0)
			{
				--columnScroll;
			}
		}
		
    // Rows sit 15 pixels apart starting at y = 207, and columns 40 pixels apart.
    drawGradientButton( graphics, 5, 207 + (GameScreen.flags[1] - menuWidth) * 15, 225, 15, 7);
		
    drawGradientButton( graphics, 5 + (bonusFlagC - columnScroll) * 40 + 1, 207 + (GameScreen.flags[1] - menuWidth) * 15 + 1, 23, 13, 6);
		
    for (int i = columnScroll; i < columnScroll + n16; ++i)
			{
				largeFont.drawString(graphics, "" + currentHeaders[i], 2 + n3, 195, 6);
        n3 += 40;
			}

			int n4 = 3;
			int n25 = 55;

			for (int j = menuWidth; j < menuWidth + n5; ++j)
			{
				// The two extra columns make up for columns 2 and 3, which are never drawn in the
				// grid.
				for (int k = columnScroll; k < columnScroll + n16 + 2; ++k)
				{
					// Columns 2 and 3 are only shown as details of the selected row
					if (k > 1 && k < 4)
					{
						if (j != GameScreen.flags[1])
						{
							continue;
						}
						
            if (k == 2)
						{
							// Column 2 holds a height in inches: 74 gives 6 FT 2 IN. Column 3
							// holds the weight, and k is advanced past both columns.
							final int n6 = currentPlays[j][k] / 12;
							final int n7 = currentPlays[j][k] % 12;
							final int n8 = currentPlays[j][++k];
							++k;
							largeFont.drawString( graphics, "PLAYER #" + currentPlays[j][0], 120, 80, 6);
							largeFont.drawString( graphics, "HEIGHT : " + n6 + " FT " + n7 + " IN", 120, 95, 6);
							largeFont.drawString( graphics, "WEIGHT : " + n8 + " LBS", 120, 110, 6);
						}
					}
					
          if (k == 1)
					{
						largeFont.drawString( graphics, positionNames[currentPlays[j][k]], 15 + n4, 160 + n25, 3);
						n4 += 40;
					}
					else
					{
						largeFont.drawString( graphics, "" + currentPlays[j][k], 15 + n4, 160 + n25, 3);
						n4 += 40;
					}
				}

				n4 = 3;
				n25 += 15;
			}

			if (GameScreen.bonusY == 0)
			{
				drawDirectionalArrow( graphics, 15, 88, 8, 8, true);
				drawDirectionalArrow( graphics, 105, 88, 2, 8, true);
			}
			else if (GameScreen.bonusY == 1)
			{
				drawDirectionalArrow( graphics, 120 - (smallFont.stringWidth(menuTitle) >> 1) - 10, 165, 8, 6, true);
        
				drawDirectionalArrow( graphics, 120 + (smallFont.stringWidth(menuTitle) >> 1) + 10, 165, 2, 6, true);
			}
			else
			{
				drawDirectionalArrow( graphics, 120, 180, 1, 6, true);
				drawDirectionalArrow( graphics, 120, 160 + n25, 4, 6, true);
			}
			
		smallFont.setColorIndex( font);
    
		graphics.setColor( color2);
	}
}
