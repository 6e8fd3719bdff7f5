import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {

    public static String[] textTable;
    public static byte[] stateVars;
    public static byte[][] tables;
    public static BitmapFont smallFont;
    public static BitmapFont largeFont;
    public static BitmapFont backdrop;
    public static BitmapFont bodyFont;
    public static Image arrowImage;
    public static Image ballImage;
    public static Image awayIcon;
    public static Image bannerImage;
    public static Image footerImage;
    public static int boardOffset;
    public static int selectedIndex = -1;
    public static String awayTeamName;
    public static String[] menuLabels;
    public static short[] menuWidths;
    public static byte[] columnAlign;
    public static int columnCount;
    public static int panelWidth;
    public static int menuX;
    public static int menuY;
    public static byte[] codeTable;
    public static int[] filteredIndex;
    public static Image[] cornerImages;
    public static byte[][] blobs;
    public static int[] bonusTable = null;
    public static int[][] gridA;
    public static int[][] defensePlays;
    public static int[][] gridC;
    public static short[] rushStats;
    public static short[] passStats;
    public static short[] defenseStats;
    public static short[] nameIndexTable;
    public static short[] kickStats;
    public static int[] intListA;
    public static int[] gameCounts;
    public static int[] intListC;
    public static int[] intListD;
    public static int currentWeek;
    public static byte[] gameRecords;
    public static byte[] playerDatabase;

    // Splits the 11-byte records of a blob into three tables by the record kind in byte 1.
    public static final void splitRecords(int index) {
		int rushCount = 0;
		int defenseCount = 0;
		int offensePlayCount = 0;
		// The grids are rebuilt on every call, so rows not filled stay all zero. A blob with more
		// than 16, 14 or 3 records of one kind overflows its grid.
		gridA = new int[16][10];
		defensePlays = new int[14][9];
		gridC = new int[3][8];

		// The blob length must be a multiple of 11; a trailing partial record would read past the
		// end of the array. A record whose kind is above 18 is skipped and fills no row.
		for(int i = 0; i < blobs[index].length; i += 11) {
			byte kind = blobs[index][i+1];
			short oact;

			// Kind is a signed byte, so a negative kind also lands in gridA. Kinds 8 to 14 go to
			// defensePlays and 15 to 18 go to gridC.
			if (kind <= 7) {
				gridA[rushCount][0] = blobs[index][i+0];
				gridA[rushCount][1] = blobs[index][i+1];
				gridA[rushCount][2] = blobs[index][i+2];
				oact = (short) (blobs[index][i+3] & 255);
				// Bytes 3 and 4 form one big-endian 16-bit value. The short cast makes values at
				// or above 0x8000 negative, for example bytes 0x81 and 0x02 give -32510.
				gridA[rushCount][3] = (short) (oact << 8 | blobs[index][i+3+1] & 255);
				gridA[rushCount][4] = blobs[index][i+1+4];
				// From field 4 on, field k holds byte k + 1, so gridA's field 9 is byte 10, the
				// last byte of the record.
				gridA[rushCount][5] = blobs[index][i+1+5];
				gridA[rushCount][6] = blobs[index][i+1+6];
				gridA[rushCount][7] = blobs[index][i+1+7];
				gridA[rushCount][8] = blobs[index][i+1+8];
				gridA[rushCount][9] = blobs[index][i+1+9];
				++rushCount;
			} else if (kind <= 14) {
				defensePlays[defenseCount][0] = blobs[index][i+0];
				defensePlays[defenseCount][1] = blobs[index][i+1];
				defensePlays[defenseCount][2] = blobs[index][i+2];
				oact = (short) (blobs[index][i+3] & 255);
				defensePlays[defenseCount][3] = (short) (oact << 8 | blobs[index][i+3+1] & 255);
				defensePlays[defenseCount][4] = blobs[index][i+1+4];
				defensePlays[defenseCount][5] = blobs[index][i+1+5];
				defensePlays[defenseCount][6] = blobs[index][i+1+6];
				defensePlays[defenseCount][7] = blobs[index][i+1+7];
				defensePlays[defenseCount][8] = blobs[index][i+1+8];
				++defenseCount;
			} else if (kind <= 18) {
				gridC[offensePlayCount][0] = blobs[index][i+0];
				gridC[offensePlayCount][1] = blobs[index][i+1];
				gridC[offensePlayCount][2] = blobs[index][i+2];
				oact = (short) (blobs[index][i+3] & 255);
				gridC[offensePlayCount][3] = (short) (oact << 8 | blobs[index][i+3+1] & 255);
				gridC[offensePlayCount][4] = blobs[index][i+1+4];
				gridC[offensePlayCount][5] = blobs[index][i+1+5];
				gridC[offensePlayCount][6] = blobs[index][i+1+6];
				gridC[offensePlayCount][7] = blobs[index][i+1+7];
				++offensePlayCount;
			}
		}

	}

    public static final void buildTeamTable() {
		menuLabels = null;
		menuWidths = null;
		columnAlign = null;
		columnCount = 3;
		// Headers take the first columnCount slots. The body is stored column by column, so row i
		// of column j is at columnCount + 4 * j + i. Row 2 of column 1 is 3 + 4 + 2 = 9.
		menuLabels = new String[4 * columnCount + columnCount];
		menuWidths = new short[columnCount];
		columnAlign = new byte[columnCount];
		menuLabels[0] = textTable[398];
		menuLabels[1] = textTable[447];
		menuLabels[2] = textTable[441];
		String[] teamNames = rankTeams();
		loadDivision(stateVars[4]);

		// bonusTable must hold at least four entries here; each is a team index offset from text
		// 209.
		for (int i = 0; i < 4; ++i) {
			for (int j = 0; j < columnCount; ++j) {
				switch (j) {
					case 0:
						if (teamNames[bonusTable[i]] != null) {
							menuLabels[i + 4 * j + columnCount] = teamNames[bonusTable[i]] + textTable[bonusTable[i] + 209];
						} else {
							menuLabels[i + 4 * j + columnCount] = textTable[bonusTable[i] + 209];
						}
						break;
					case 1:
						menuLabels[i + 4 * j + columnCount] = getRecordString(bonusTable[i]);
						break;
					case 2:
						menuLabels[i + 4 * j + columnCount] = "" + sumScoreFor(bonusTable[i]);
				}
			}
		}

		panelWidth = 0;
		for (int x = 0; x < columnCount; ++x) {
			int w = 0;
			int headerW;
			if ((headerW = largeFont.stringWidth(menuLabels[x])) > 0) {
				w = headerW;
			}

			for (int i = 0; i < 4; ++i) {
				int itemW;
				// This is always true for i < 4, so body rows are measured in smallFont while
				// headers use largeFont.
				if (i <= 3) {
					itemW = smallFont.stringWidth(menuLabels[x * 4 + i + columnCount]);
				} else {
					itemW = largeFont.stringWidth(menuLabels[x * 4 + i + columnCount]);
				}
				if (itemW > w) {
					w = itemW;
				}
			}
			menuWidths[x] = (short) w;
			panelWidth += w;
		}
		// Columns are separated by 15 pixels and the panel is centred on x = 120. Widths 80, 30
		// and 20 give 130 + 30 = 160, so menuX = 120 - 80 = 40.
		panelWidth += 15 * (columnCount - 1);
		columnAlign[0] = 6;
		columnAlign[1] = 6;
		columnAlign[2] = 3;
		menuX = 120 - (panelWidth >> 1);
		menuY = 180;
		// stateVars[1] indexes bonusTable, so it must lie within its four entries.
		ballImage = loadTitleImage(bonusTable[stateVars[1]], true);
	}


    public static final void buildSlotTable() {
        menuLabels = null;
        menuWidths = null;
        columnAlign = null;
        columnCount = 4;
        menuLabels = new String[16 * columnCount + columnCount];
        menuWidths = new short[columnCount];
        columnAlign = new byte[columnCount];
        menuLabels[0] = textTable[400];
        menuLabels[1] = textTable[402];
        menuLabels[2] = textTable[403];
        menuLabels[3] = textTable[404];
        // The offset 188 maps a team index into selectedIndex. selectedIndex - 188 is compared
        // with codeTable team bytes and indexes cornerImages.
        boardOffset = currentWeek + 188;
        // The week's default applies only while nothing is selected; a previous choice is kept.
        if (selectedIndex == -1) {
            selectedIndex = boardOffset;
        }

        filterPlays(selectedIndex);

        for (int row = 0; row < 16; ++row) {
            for (int col = 0; col < columnCount; ++col) {
                switch (col) {
                    case 0:
                        // Cells use the same column-major layout as the team table, with 16 rows:
                        // columnCount + 16 * col + row.
                        menuLabels[row + 16 * col + columnCount] = Integer.toString(row + 1);
                        break;
                    case 1:
                        // Each codeTable row is 4 bytes. Byte 0 and byte 1 are the two team
                        // indices, and byte 2 offsets into text 346.
                        menuLabels[row + 16 * col + columnCount] = textTable[346 + codeTable[row * 4 + 2]];
                        break;
                    case 2:
                        // When the selected team is byte 0, byte 1 is shown after "VS". Otherwise
                        // byte 0 is shown after "AT".
                        if (codeTable[row * 4] == selectedIndex - 188) {
                            menuLabels[row + 16 * col + columnCount] = "VS " + textTable[275 + codeTable[row * 4 + 1]];
                        } else {
                            menuLabels[row + 16 * col + columnCount] = "AT " + textTable[275 + codeTable[row * 4]];
                        }
                        break;
                    case 3:
                        // Game records are 10 bytes long, with byte 0 the away score and byte 1
                        // the home score. filteredIndex needs a game index for each of the 16
                        // rows.
                        byte away = gameRecords[filteredIndex[row] * 10];
                        byte home = gameRecords[filteredIndex[row] * 10 + 1];
                        // A negative away score marks an unplayed game, shown as "-".
                        if (away >= 0) {
                            menuLabels[row + 16 * col + columnCount] = away + " - " + home;
                        } else {
                            menuLabels[row + 16 * col + columnCount] = "-";
                        }
                }

            }
        }

        panelWidth = 0;

        int width;
        for (int x = 0; x < columnCount; ++x) {
            int w = 0;
            if ((width = largeFont.stringWidth(menuLabels[x])) > 0) {
                w = width;
            }

            // y starts at columnCount, so x * 16 + y already includes the header offset and
            // matches the body layout.
            for (int y = columnCount; y < 16 + columnCount; ++y) {
                if ((width = largeFont.stringWidth(menuLabels[x * 16 + y])) > w) {
                    w = width;
                }
            }

            menuWidths[x] = (short) w;
            panelWidth += w;
        }

        // Columns here are 5 pixels apart, and all cells are measured in largeFont.
        panelWidth += 5 * (columnCount - 1);
        columnAlign[0] = 3;
        columnAlign[1] = 6;
        columnAlign[2] = 6;
        columnAlign[3] = 6;
        menuX = 120 - (panelWidth >> 1);
        menuY = 180;
        ballImage = cornerImages[selectedIndex - 188];
    }


    public static final void buildStatsTable() {
		// This runs before any label is built, since the labels read gameCounts and intListA,
		// intListC and intListD.
		computeTeamTotals();
		menuLabels = null;
		menuWidths = null;
		columnAlign = null;
		columnCount = 4;
		// Unlike the other tables, this one is row-major, with cell (row, col) at row *
		// columnCount + col. Row 0 holds the headers. Only 33 rows, 132 slots, are used because
		// one team is skipped.
		menuLabels = new String[34 * columnCount + columnCount];
		menuWidths = new short[columnCount];
		columnAlign = new byte[columnCount];
		menuLabels[0] = "TEAM";
		menuLabels[1] = "PASS|YDS";
		menuLabels[2] = "RUSH|YDS";
		menuLabels[3] = "PTS/|GAME";

		// Team 12 is skipped; later teams move up one row.
		for(int i = 1; i < 34; ++i) {
			if (i != 12) {
				int row;
				if (i > 12) {
					row = i - 1;
				} else {
					row = i;
				}

				for (int j = 0; j < columnCount; ++j) {
					switch (j) {
						case 0:
							menuLabels[row * columnCount + j] = textTable[i - 1 + 209];
							break;
						case 1:
							// Teams with no games show "-". This also keeps the points-per-game
							// division below from dividing by zero.
							if (gameCounts[i - 1] > 0) {
								menuLabels[row * columnCount + j] = "" + intListC[i - 1];
							} else {
								menuLabels[row * columnCount + j] = "-";
							}
							break;
						case 2:
							if (gameCounts[i - 1] > 0) {
								menuLabels[row * columnCount + j] = "" + intListD[i - 1];
							} else {
								menuLabels[row * columnCount + j] = "-";
							}
							break;
						case 3:
							if (gameCounts[i - 1] > 0) {
								// Integer division truncates, so 47 points over 3 games shows 15.
								menuLabels[row * columnCount + j] = "" + intListA[i - 1] / gameCounts[i - 1];
							} else {
								menuLabels[row * columnCount + j] = "-";
							}
					}
				}
			}
		}

		panelWidth = 0;
		for (int x = 0; x < columnCount; ++x) {
			int w = 0;

			int pos;
			// Row 0 is the header and rows 1 to 32 are the teams.
			for (int y = 0; y < 33; ++y) {
				int itemW;
				// Only the part before '|' counts for two-line headers.
				if ((pos = menuLabels[y * columnCount + x].indexOf(124)) > 0) {
					itemW = smallFont.stringWidth(menuLabels[y * columnCount + x].substring(0, pos));
				} else {
					itemW = smallFont.stringWidth(menuLabels[y * columnCount + x]);
				}
				if (itemW > w) {
					w = itemW;
				}
			}
			menuWidths[x] = (short) w;
			panelWidth += w;
		}
		panelWidth += 4 * (columnCount - 1);
		columnAlign[0] = 6;
		columnAlign[1] = 3;
		columnAlign[2] = 3;
		columnAlign[3] = 3;
		menuX = 120 - (panelWidth >> 1);
		menuY = 170;
	}

    // Fills the per-position stat tables from the records of the current week,
    // looking up each player's 13-value entry in playerDatabase by id.
    public static final void buildPlayerStats() {
        splitRecords(currentWeek);
        int rushCount = 0;
        int passCount = 0;
        int defenseCount = 0;
        int defensePlayCount = 0;
        int kickCount = 0;
        // Entries are 9 values per rush row, 7 per pass, defense, name and kick row. That gives
        // room for 2 rush, 2 pass, 6 defense, 14 name and 1 kick entry.
        rushStats = new short[18];
        passStats = new short[14];
        defenseStats = new short[42];
        nameIndexTable = new short[98];
        kickStats = new short[7];
        int i;
        int j;
        short rowId;
        short recordId;

        for (int x = 0; x < gridA.length; ++x) {
            // Kinds 7 and 4 become defense rows, 0 becomes a rush row and 6 a pass row; other
            // kinds are dropped. Unused gridA rows have kind 0, so they reach the rush branch.
            if ((i = gridA[x][1]) == 7 || i == 4) {
                defenseStats[defenseCount * 7 + 0] = (short) gridA[x][0];
                defenseStats[defenseCount * 7 + 1] = (short) gridA[x][2];
                defenseStats[defenseCount * 7 + 2] = (short) gridA[x][3];
                defenseStats[defenseCount * 7 + 3] = 0;
                defenseStats[defenseCount * 7 + 4] = 0;
                defenseStats[defenseCount * 7 + 5] = 0;
                defenseStats[defenseCount * 7 + 6] = 0;
                i = 0;

                // playerDatabase holds 33 entries of 13 big-endian 16-bit values, and value 12 is
                // the id. Value k of the entry at value index i sits at bytes (i + k) * 2 and the
                // byte after it, because + binds tighter than <<. For i = 13 and k = 12 that is
                // bytes 50 and 51.
                while (i < 429) {
                    if ((rowId = (short) ((playerDatabase[i + 12 << 1] & 255) << 8 | playerDatabase[(i + 12 << 1) + 1] & 255)) != gridA[x][0]) {
                        // If no id matches, the looked-up fields stay 0.
                        i += 13;
                    } else {
                        defenseStats[defenseCount * 7 + 3] = (short) ((playerDatabase[i + 11 << 1] & 255) << 8 | playerDatabase[(i + 11 << 1) + 1] & 255);
                        defenseStats[defenseCount * 7 + 4] = (short) ((playerDatabase[i + 9 << 1] & 255) << 8 | playerDatabase[(i + 9 << 1) + 1] & 255);
                        // The percentage is computed only when both values are positive, which
                        // avoids division by zero. The short operands are promoted to int, so 45 *
                        // 100 / 60 = 75 without overflow before the cast.
                        if (defenseStats[defenseCount * 7 + 3] > 0 && defenseStats[defenseCount * 7 + 4] > 0) {
                            defenseStats[defenseCount * 7 + 5] = (short) (defenseStats[defenseCount * 7 + 4] * 100 / defenseStats[defenseCount * 7 + 3]);
                        }

                        defenseStats[defenseCount * 7 + 6] = (short) ((playerDatabase[i + 4 << 1] & 255) << 8 | playerDatabase[(i + 4 << 1) + 1] & 255);
                        break;
                    }
                }

                ++defenseCount;
            } else {
                if (i == 0) {

                    rushStats[rushCount * 9 + 0] = (short) gridA[x][0];
                    rushStats[rushCount * 9 + 1] = (short) gridA[x][2];
                    rushStats[rushCount * 9 + 2] = (short) gridA[x][3];
                    rushStats[rushCount * 9 + 3] = 0;
                    rushStats[rushCount * 9 + 4] = 0;
                    rushStats[rushCount * 9 + 5] = 0;
                    rushStats[rushCount * 9 + 6] = 0;
                    rushStats[rushCount * 9 + 7] = 0;
                    rushStats[rushCount * 9 + 8] = 0;

                    for (j = 0; j < 429; j += 13) {
                        if ((recordId = (short) ((playerDatabase[j + 12 << 1] & 255) << 8 | playerDatabase[(j + 12 << 1) + 1] & 255)) == gridA[x][0]) {
                            rushStats[rushCount * 9 + 3] = (short) ((playerDatabase[j + 8 << 1] & 255) << 8 | playerDatabase[(j + 8 << 1) + 1] & 255);
                            rushStats[rushCount * 9 + 4] = (short) ((playerDatabase[j + 7 << 1] & 255) << 8 | playerDatabase[(j + 7 << 1) + 1] & 255);
                            if (rushStats[rushCount * 9 + 3] > 0 && rushStats[rushCount * 9 + 4] > 0) {
                                rushStats[rushCount * 9 + 5] = (short) (rushStats[rushCount * 9 + 3] * 100 / rushStats[rushCount * 9 + 4]);
                            }

                            rushStats[rushCount * 9 + 6] = (short) ((playerDatabase[j + 9 << 1] & 255) << 8 | playerDatabase[(j + 9 << 1) + 1] & 255);
                            rushStats[rushCount * 9 + 7] = (short) ((playerDatabase[j + 10 << 1] & 255) << 8 | playerDatabase[(j + 10 << 1) + 1] & 255);
                            rushStats[rushCount * 9 + 8] = 0;
                            break;
                        }
                    }

                    ++rushCount;

                } else {
                    if (i == 6) {

                        passStats[passCount * 7 + 0] = (short) gridA[x][0];
                        passStats[passCount * 7 + 1] = (short) gridA[x][2];
                        passStats[passCount * 7 + 2] = (short) gridA[x][3];
                        passStats[passCount * 7 + 3] = 0;
                        passStats[passCount * 7 + 4] = 0;
                        passStats[passCount * 7 + 5] = 0;
                        passStats[passCount * 7 + 6] = 0;
                        j = 0;

                        while (j < 429) {
                            if ((recordId = (short) ((playerDatabase[j + 12 << 1] & 255) << 8 | playerDatabase[(j + 12 << 1) + 1] & 255)) != gridA[x][0]) {
                                j += 13;
                            } else {
                                passStats[passCount * 7 + 3] = (short) ((playerDatabase[j + 7 << 1] & 255) << 8 | playerDatabase[(j + 7 << 1) + 1] & 255);
                                passStats[passCount * 7 + 4] = (short) ((playerDatabase[j + 6 << 1] & 255) << 8 | playerDatabase[(j + 6 << 1) + 1] & 255);
                                if (passStats[passCount * 7 + 4] > 0 && passStats[passCount * 7 + 3] > 0) {
                                    passStats[passCount * 7 + 5] = (short) (passStats[passCount * 7 + 4] * 100 / passStats[passCount * 7 + 3]);
                                }

                                passStats[passCount * 7 + 6] = (short) ((playerDatabase[j + 5 << 1] & 255) << 8 | playerDatabase[(j + 5 << 1) + 1] & 255);
                                break;
                            }
                        }

                        ++passCount;
                    }
                }
            }
        }

        int count;
        for (count = 0; count < defensePlays.length; ++count) {
            // Unused defensePlays rows have kind 0 and are skipped by this range check.
            if ((i = defensePlays[count][1]) > 7 && i <= 14) {
                nameIndexTable[defensePlayCount * 7 + 0] = (short) defensePlays[count][0];
                nameIndexTable[defensePlayCount * 7 + 1] = (short) defensePlays[count][2];
                nameIndexTable[defensePlayCount * 7 + 2] = (short) defensePlays[count][3];
                nameIndexTable[defensePlayCount * 7 + 3] = (short) defensePlays[count][1];
                nameIndexTable[defensePlayCount * 7 + 4] = 0;
                nameIndexTable[defensePlayCount * 7 + 5] = 0;
                nameIndexTable[defensePlayCount * 7 + 6] = 0;

                for (j = 0; j < 429; j += 13) {
                    if ((recordId = (short) ((playerDatabase[j + 12 << 1] & 255) << 8 | playerDatabase[(j + 12 << 1) + 1] & 255)) == defensePlays[count][0]) {
                        nameIndexTable[defensePlayCount * 7 + 4] = (short) ((playerDatabase[j + 2 << 1] & 255) << 8 | playerDatabase[(j + 2 << 1) + 1] & 255);
                        nameIndexTable[defensePlayCount * 7 + 5] = (short) ((playerDatabase[j + 3 << 1] & 255) << 8 | playerDatabase[(j + 3 << 1) + 1] & 255);
                        nameIndexTable[defensePlayCount * 7 + 6] = (short) ((playerDatabase[j + 0 << 1] & 255) << 8 | playerDatabase[(j + 0 << 1) + 1] & 255);
                        break;
                    }
                }

                ++defensePlayCount;
            }
        }

        for (count = 0; count < gridC.length; ++count) {
            // Only kind 16 is kept, and kickStats has room for one entry; a second kind-16 record
            // would overflow it.
            if ((i = gridC[count][1]) == 16) {
                kickStats[kickCount * 7 + 0] = (short) gridC[count][0];
                kickStats[kickCount * 7 + 1] = (short) gridC[count][2];
                kickStats[kickCount * 7 + 2] = (short) gridC[count][3];
                kickStats[kickCount * 7 + 3] = 0;
                kickStats[kickCount * 7 + 4] = 0;
                kickStats[kickCount * 7 + 5] = 0;
                kickStats[kickCount * 7 + 6] = 0;

                for (j = 0; j < 429; j += 13) {
                    if ((recordId = (short) ((playerDatabase[j + 12 << 1] & 255) << 8 | playerDatabase[(j + 12 << 1) + 1] & 255)) == gridC[count][0]) {
                        kickStats[kickCount * 7 + 3] = (short) ((playerDatabase[j + 2 << 1] & 255) << 8 | playerDatabase[(j + 2 << 1) + 1] & 255);
                        kickStats[kickCount * 7 + 4] = (short) ((playerDatabase[j + 3 << 1] & 255) << 8 | playerDatabase[(j + 3 << 1) + 1] & 255);
                        kickStats[kickCount * 7 + 5] = (short) ((playerDatabase[j + 0 << 1] & 255) << 8 | playerDatabase[(j + 0 << 1) + 1] & 255);
                        kickStats[kickCount * 7 + 6] = (short) ((playerDatabase[j + 1 << 1] & 255) << 8 | playerDatabase[(j + 1 << 1) + 1] & 255);
                        break;
                    }
                }

                ++kickCount;
            }
        }

    }
}
