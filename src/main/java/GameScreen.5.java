import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
    public static Random random = new Random();
    public static String[] textTable; // user-facing message strings
    public static byte[] stateVars;
    public static int[] stateArgs;
    public static long[] timestamps;
    public static String[] labels2;
    public static byte[][] tables;
    public static GameState[] panels = null;
    public static int boardOffset;
    public static long frameDelta; // ms subtracted from the running clocks on each update
    public static int quarter; // a quarter lasts (quarter + 3) minutes
    public static int colIndex;
    public static int rowIndex;
    public static int difficulty;
    public static byte[] gameRecords;
    public static byte[] playerDatabase;
    public static byte[] pointBuffer;
    public static byte[] recordTable;
    public static boolean flipped;
    public static int currentPlayer;
    public static int expectedPlayer;


    static final void notifyPlayer(int index, int frame) {
        panels[index].setFrame(frame);
    }

    static final void chooseOpponentMove() {
        panels[1].update();
        if (panels[1].kind == 1) {
            if (panels[1].action == 5) {
                panels[1].moveTo(48, -720);
                panels[1].action = 5;
            } else if (panels[1].action == 4) {
                if (panels[0].position - panels[1].position == 2 || panels[0].position - panels[1].position == 5 || panels[0].position - panels[1].position == 10 || panels[1].position - panels[0].position == 1) {
                    // Gives 240..256, so the first argument passed below is 19..35 and action is
                    // always 1.
                    int roll = (random.nextInt() & 0x7FFFFFFF) % 17 + 240;
                    panels[1].action = 1;
                    panels[1].moveTo(roll - 221, GameState.angle);
                } else {
                    panels[1].moveTo(47, 1728);
                    panels[1].action = 4;
                }
            } else if (GameState.round == 3) {
                if (panels[1].position < panels[0].position && stateVars[11] == 4) {
                    int roll;
                    // Gives 0..35. Values 0..19 (20 of 36) pick action 0, and 20..35 pick action
                    // 1. The same roll is then passed to moveTo.
                    if ((roll = (random.nextInt() & 0x7FFFFFFF) % 36 + 221 - 221) <= 19) {
                        panels[1].action = 0;
                    } else {
                        panels[1].action = 1;
                    }

                    panels[1].moveTo(roll, GameState.angle);
                } else if (GameState.angle >= 180) {
                    panels[1].moveTo(47, GameState.angle);
                    panels[1].action = 3;
                    // Both panels get the same action here, and in the next branch as well.
                    panels[0].action = 3;
                } else {
                    panels[1].moveTo(46, GameState.angle);
                    panels[1].action = 2;
                    panels[0].action = 2;
                }
            } else {
                int roll;
                if ((roll = (random.nextInt() & 0x7FFFFFFF) % 36 + 221 - 221) <= 19) {
                    panels[1].action = 0;
                } else {
                    panels[1].action = 1;
                }

                panels[1].moveTo(roll, GameState.angle);
            }
        } else if (panels[1].kind == 0) {
            int pick = 0;
            // Opponent leads by 0..3 in period 4 with under 60000 ms left, GameState.round + 1 is
            // at most 3, and the player has fewer than 2 timeouts.
            if (stateVars[11] == 4 && stateArgs[4] < 60000 && GameState.round + 1 <= 3 && panels[0].timeouts < 2 && panels[1].position - panels[0].position <= 3 && panels[1].position - panels[0].position >= 0) {
                // 270 + (4..6) - 221 gives 53..55. The same formula is used in the next branch.
                panels[1].moveTo(270 + ((random.nextInt() & 0x7FFFFFFF) % 3 + 4) - 221, GameState.angle - 61);
                panels[1].action = 0;
            } else if (stateVars[11] == 2 && stateArgs[4] < 60000 && panels[1].position - panels[0].position >= 10 && panels[0].timeouts < 2) {
                panels[1].moveTo(270 + ((random.nextInt() & 0x7FFFFFFF) % 3 + 4) - 221, GameState.angle - 61);
                panels[1].action = 0;
            } else if (panels[0].action == 5) {
                panels[1].moveTo(70, 360);
                panels[1].action = 5;
            } else if (panels[0].action == 4) {
                panels[1].moveTo(66, -1789);
                panels[1].action = 4;
            } else if (panels[0].action == 2) {
                panels[1].moveTo(69, GameState.angle - 61);
                panels[1].action = 2;
            } else if (panels[0].action == 3) {
                panels[1].moveTo(66, GameState.angle - 61);
                panels[1].action = 3;
            } else if (GameState.clock < 72 && panels[1].position - panels[0].position >= 9 && GameState.round + 1 == 3 || (GameState.angle - panels[0].heading() * 1800 > 0 ? GameState.angle - panels[0].heading() * 1800 : -(GameState.angle - panels[0].heading() * 1800)) <= 180) {
                // 270 + (5..7) - 221 gives 54..56.
                panels[1].moveTo(270 + ((random.nextInt() & 0x7FFFFFFF) % 3 + 5) - 221, GameState.angle - 61);
                panels[1].action = 1;
            } else if (GameState.round + 1 < 4 && GameState.clock < 180) {
                int choice = (random.nextInt() & 0x7FFFFFFF) % 2 + 0;
                Object spare = null;
                switch (choice) {
                    case 0:
                        // (0..10) + 7 gives 7..17, so the argument is 56..66.
                        panels[1].moveTo(270 + ((random.nextInt() & 0x7FFFFFFF) % 11 + 3 + 4) - 221, GameState.angle - 61);
                        panels[1].action = 0;
                        break;
                    case 1:
                        // (0..8) + 5 gives 5..13, so the argument is 54..62.
                        panels[1].moveTo(270 + ((random.nextInt() & 0x7FFFFFFF) % 9 + 3 + 2) - 221, GameState.angle - 61);
                        panels[1].action = 1;
                }

            } else {
                int slot = 0;
                Object pending = null;
                int low = 0;
                int high = 0;
                int step = 0;
                int delay = 0;
                int extra = 0;
                int choice = (random.nextInt() & 0x7FFFFFFF) % 2 + 0;
                Object last = null;
                if (GameState.clock <= 216) {
                    switch (choice) {
                        case 0:
                            // Gives 53..55. The case 1 line gives 280 + (2..4) - 221 = 61..63.
                            panels[1].moveTo(270 + ((random.nextInt() & 0x7FFFFFFF) % 3 + 4) - 221, GameState.angle - 61);
                            panels[1].action = 0;
                            break;
                        case 1:
                            panels[1].moveTo(280 + ((random.nextInt() & 0x7FFFFFFF) % 3 + 2) - 221, GameState.angle - 61);
                            panels[1].action = 1;
                    }
                } else {
                    switch (choice) {
                        case 0:
                            // Later clock values use narrower ranges: 49..52 here and 59..60 for
                            // case 1. Returning here has the same effect as break, because nothing
                            // follows the switch.
                            panels[1].moveTo(270 + ((random.nextInt() & 0x7FFFFFFF) % 4 + 0) - 221, GameState.angle - 61);
                            panels[1].action = 0;
                            return;
                        case 1:
                            panels[1].moveTo(280 + ((random.nextInt() & 0x7FFFFFFF) % 2 + 0) - 221, GameState.angle - 61);
                            panels[1].action = 1;
                    }
                }
            }
        }
    }

    static final void chooseOwnMove() {
        // Splits GameState.clock into steps of 36. Clock values 0..35 give slot 0, and slot 0
        // matches no case label, so it lands in default.
        int clockSlot = GameState.clock / 36;
        int choice = -1;
        int frame = 0;
        // A panel that is waiting takes priority over the round-based tables below.
        if (panels[0].waiting) {
            // In period 4, if the opponent leads by exactly 2, 5 or 10, choice 0 is used;
            // otherwise choice 6.
            if (stateVars[11] == 4 && (panels[1].position - panels[0].position == 2 || panels[1].position - panels[0].position == 5 || panels[1].position - panels[0].position == 10)) {
                choice = 0;
            } else {
                choice = 6;
            }
        } else if (panels[1].waiting) {
            if (panels[1].action == 4) {
                choice = 6;
            } else {
                choice = 0;
            }
        } else if (GameState.round == 0) {
            switch (clockSlot) {
                case 1:
                case 2:
                case 3:
                case 4:
                    choice = 0;
                    break;
                case 5:
                case 6:
                    if (panels[0].position > panels[1].position) {
                        choice = 0;
                    } else {
                        choice = 4;
                    }
                    break;
                default:
                    if (panels[0].position > panels[1].position) {
                        choice = 1;
                    } else {
                        choice = 2;
                    }
            }
        } else if (GameState.round == 1) {
            switch (clockSlot) {
                case 1:
                    if (panels[0].position > panels[1].position) {
                        choice = 2;
                    } else {
                        choice = 3;
                    }
                    break;
                case 2:
                    if (panels[0].position > panels[1].position) {
                        choice = 2;
                    } else {
                        choice = 1;
                    }
                    break;
                case 3:
                    if (panels[0].position > panels[1].position) {
                        choice = 2;
                    } else {
                        choice = 0;
                    }
                    break;
                case 4:
                    if (panels[0].position > panels[1].position) {
                        choice = 1;
                    } else {
                        choice = 0;
                    }
                    break;
                case 5:
                    if (panels[0].position > panels[1].position) {
                        choice = 1;
                    } else {
                        choice = 3;
                    }
                    break;
                case 6:
                    choice = 0;
                    break;
                case 7:
                case 8:
                    if (panels[0].position > panels[1].position) {
                        choice = 3;
                    } else {
                        choice = 0;
                    }
                    break;
                case 9:
                    if (panels[0].position > panels[1].position) {
                        choice = 4;
                    } else {
                        choice = 0;
                    }
                    break;
                default:
                    if (panels[0].position > panels[1].position) {
                        choice = 1;
                    } else {
                        choice = 0;
                    }
            }
        } else if (GameState.round != 2 && (stateVars[11] != 4 || GameState.round != 3 || panels[0].position >= panels[1].position)) {
            if (GameState.round == 3) {
                // Choice 7 is used only when GameState.angle is at least 180.
                if (GameState.angle >= -180 && GameState.angle >= 180) {
                    choice = 7;
                } else {
                    choice = 6;
                }
            }
        } else {
            switch (clockSlot) {
                case 1:
                    if (panels[0].position > panels[1].position) {
                        choice = 1;
                    } else {
                        choice = 0;
                    }
                    break;
                case 2:
                case 3:
                    if (panels[0].position > panels[1].position) {
                        choice = 1;
                    } else {
                        choice = 3;
                    }
                    break;
                case 4:
                case 5:
                case 6:
                    if (panels[0].position > panels[1].position) {
                        choice = 2;
                    } else {
                        choice = 1;
                    }
                    break;
                case 7:
                    if (panels[0].position > panels[1].position) {
                        choice = 4;
                    } else {
                        choice = 0;
                    }
                    break;
                case 8:
                case 9:
                    if (panels[0].position > panels[1].position) {
                        choice = 4;
                    } else {
                        choice = 5;
                    }
                    break;
                default:
                    choice = 5;
            }
        }

        // If choice is still -1, no case runs and setFrame gets frame 0.
        switch (choice) {
            case 0:
                panels[0].action = 1;
                stateVars[3] = 3;
                stateVars[1] = 2;
                if (panels[0].kind == 1) {
                    stateVars[6] = 13;
                    // stateVars[6] holds the number of variants and stateVars[4] the chosen
                    // variant, 0..count-1. For kind 1, choice 0 gives frames 33..45. Across cases
                    // 0..7, kind 1 frames cover 0..47 with no gaps.
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = 33 + stateVars[4];
                } else {
                    stateVars[6] = 5;
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = 64 + stateVars[4];
                }
                break;
            case 1:
                panels[0].action = 1;
                stateVars[3] = 3;
                stateVars[1] = 1;
                if (panels[0].kind == 1) {
                    stateVars[6] = 11;
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = 22 + stateVars[4];
                } else {
                    stateVars[6] = 3;
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = 61 + stateVars[4];
                }
                break;
            case 2:
                panels[0].action = 1;
                stateVars[3] = 3;
                stateVars[1] = 0;
                if (panels[0].kind == 1) {
                    stateVars[6] = 3;
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = 19 + stateVars[4];
                } else {
                    stateVars[6] = 2;
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = 59 + stateVars[4];
                }
                break;
            case 3:
                panels[0].action = 0;
                stateVars[3] = 3;
                stateVars[1] = 2;
                if (panels[0].kind == 1) {
                    stateVars[6] = 6;
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = 13 + stateVars[4];
                } else {
                    stateVars[6] = 3;
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = 56 + stateVars[4];
                }
                break;
            case 4:
                panels[0].action = 0;
                stateVars[3] = 3;
                stateVars[1] = 1;
                if (panels[0].kind == 1) {
                    stateVars[6] = 9;
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = 4 + stateVars[4];
                } else {
                    stateVars[6] = 3;
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = 53 + stateVars[4];
                }
                break;
            case 5:
                panels[0].action = 0;
                stateVars[3] = 3;
                stateVars[1] = 0;
                if (panels[0].kind == 1) {
                    stateVars[6] = 4;
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = stateVars[4];
                } else {
                    stateVars[6] = 4;
                    stateVars[4] = (byte) ((random.nextInt() & 0x7FFFFFFF) % (stateVars[6] - 0) + 0);
                    frame = 49 + stateVars[4];
                }
                break;
            case 6:
                panels[0].action = 3;
                if (panels[0].kind == 1) {
                    frame = 47;
                } else {
                    frame = 66;
                }
                break;
            case 7:
                panels[0].action = 2;
                if (panels[0].kind == 1) {
                    frame = 46;
                } else {
                    frame = 69;
                }
        }

        // The second argument is always 0 here.
        panels[0].setFrame(frame, 0);
    }

    static final void tickTimer() {
        // Clocks only run for the active player. They also stop while either panel is waiting, or
        // when the player's action is above 3.
        if (currentPlayer != expectedPlayer) {
            return;
        }
        if (panels[0].action > 3) {
            return;
        }
        // For kind 0, stateArgs[5] freezes once it reaches 11000 ms or less.
        if (panels[0].kind == 0 && stateArgs[5] <= 11000) {
            return;
        }
        if (!panels[0].waiting && !panels[1].waiting) {
            stateArgs[5] = (int) ((long) stateArgs[5] - frameDelta);
            if (stateArgs[5] <= 0) {
                // Clamped at 0. Event 501 fires only when the player's kind is 1, and it fires on
                // every tick while the value stays at 0.
                stateArgs[5] = 0;
                if (panels[0].kind == 1) {
                    panels[0].trigger(501, 0, 0, null);
                }
            }
        }

    }

    static final boolean checkRoundEnd() {
        if (currentPlayer != expectedPlayer) {
            return false;
        } else if (stateVars[13] == 1 && stateArgs[4] > 0) {
            return false;
        } else if (panels[0].kind == 0 && stateArgs[5] <= 11000 && stateArgs[0] != 33) {
            return false;
        } else if (panels[0].waiting || panels[1].waiting) {
            return false;
        } else {
            stateArgs[4] = (int) ((long) stateArgs[4] - frameDelta);
            if (stateArgs[4] <= 0) {
                // Clearing stateVars[15] lets the 120000 ms warning fire again in a later period.
                stateVars[15] = 0;
                stateArgs[4] = 0;
                if (stateArgs[0] == 33) {
                    return false;
                } else {
                    stateVars[13] = 1;
                    ++stateVars[11];
                    // stateVars[11] counts periods. Reaching 5 ends the game, and the value is
                    // held at 4 so it stays in period range.
                    if (stateVars[11] >= 5) {
                        stateVars[11] = 4;
                        setState(41);
                        if (difficulty == 3) {
                            if (flipped) {
                                // Each colIndex owns 10 bytes: two position bytes, then score,
                                // score, points, points as big-endian 16-bit values. flipped
                                // decides which panel is written first. Only the low 16 bits of
                                // score and points are kept.
                                gameRecords[colIndex * 10] = panels[0].position;
                                gameRecords[colIndex * 10 + 1] = panels[1].position;
                                gameRecords[colIndex * 10 + 2] = (byte) (panels[0].score >>> 8);
                                gameRecords[colIndex * 10 + 2 + 1] = (byte) (panels[0].score & 255);
                                gameRecords[colIndex * 10 + 4] = (byte) (panels[1].score >>> 8);
                                gameRecords[colIndex * 10 + 4 + 1] = (byte) (panels[1].score & 255);
                                gameRecords[colIndex * 10 + 6] = (byte) (panels[0].points >>> 8);
                                gameRecords[colIndex * 10 + 6 + 1] = (byte) (panels[0].points & 255);
                                gameRecords[colIndex * 10 + 8] = (byte) (panels[1].points >>> 8);
                                gameRecords[colIndex * 10 + 8 + 1] = (byte) (panels[1].points & 255);
                            } else {
                                gameRecords[colIndex * 10] = panels[1].position;
                                gameRecords[colIndex * 10 + 1] = panels[0].position;
                                gameRecords[colIndex * 10 + 2] = (byte) (panels[1].score >>> 8);
                                gameRecords[colIndex * 10 + 2 + 1] = (byte) (panels[1].score & 255);
                                gameRecords[colIndex * 10 + 4] = (byte) (panels[0].score >>> 8);
                                gameRecords[colIndex * 10 + 4 + 1] = (byte) (panels[0].score & 255);
                                gameRecords[colIndex * 10 + 6] = (byte) (panels[1].points >>> 8);
                                gameRecords[colIndex * 10 + 6 + 1] = (byte) (panels[1].points & 255);
                                gameRecords[colIndex * 10 + 8] = (byte) (panels[0].points >>> 8);
                                gameRecords[colIndex * 10 + 8 + 1] = (byte) (panels[0].points & 255);
                            }

                            // add this game's 33 x 13 table onto the stored big-endian shorts
                            for (int i = 0; i < 429; i++) {
                                short stored = (short) ((playerDatabase[i << 1] & 255) << 8 | playerDatabase[(i << 1) + 1] & 255);
                                short sum = (short) (panels[0].bonus[i / 13][i % 13] + stored);
                                int spare = 0;
                                playerDatabase[i << 1] = (byte) (sum >>> 8);
                                playerDatabase[(i << 1) + 1] = (byte) (sum & 255);
                            }
                        } else if (difficulty == 4) {
                            if (flipped) {
                                // Each rowIndex owns 4 bytes. Only bytes 2 and 3 are written here,
                                // in the order set by flipped.
                                pointBuffer[rowIndex * 4 + 2] = panels[0].position;
                                pointBuffer[rowIndex * 4 + 3] = panels[1].position;
                            } else {
                                pointBuffer[rowIndex * 4 + 3] = panels[0].position;
                                pointBuffer[rowIndex * 4 + 2] = panels[1].position;
                            }
                        }

                        // recordTable has 6 overall bytes at 0..5, then 6 bytes per team starting
                        // at (teamIndex + 1) * 6. For example, boardOffset 190 gives team 2 and
                        // bytes 18..23.
                        int teamIndex = boardOffset - 188;
                        byte margin;
                        if (panels[0].position > panels[1].position) {
                            // Byte 0 counts wins, 1 losses, 2 ties, 3 the largest winning margin,
                            // 4 the largest losing margin and 5 the current win streak. The
                            // counters are signed bytes and wrap past 127.
                            recordTable[0]++;
                            recordTable[(teamIndex + 1) * 6 + 0]++;
                            recordTable[5]++;
                            recordTable[(teamIndex + 1) * 6 + 5]++;
                            if ((margin = (byte) (panels[0].position - panels[1].position)) > recordTable[3]) {
                                recordTable[3] = margin;
                            }

                            if (margin > recordTable[(teamIndex + 1) * 6 + 3]) {
                                recordTable[(teamIndex + 1) * 6 + 3] = margin;
                            }
                        } else if (panels[0].position < panels[1].position) {
                            ++recordTable[1];
                            ++recordTable[(teamIndex + 1) * 6 + 1];
                            // A loss resets the streak. A tie leaves it unchanged.
                            recordTable[5] = 0;
                            recordTable[(teamIndex + 1) * 6 + 5] = 0;
                            if ((margin = (byte) (panels[1].position - panels[0].position)) > recordTable[4]) {
                                recordTable[4] = margin;
                            }

                            if (margin > recordTable[(teamIndex + 1) * 6 + 4]) {
                                recordTable[(teamIndex + 1) * 6 + 4] = margin;
                            }
                        } else {
                            ++recordTable[2];
                            ++recordTable[(teamIndex + 1) * 6 + 2];
                        }

                        // Runs only after every table above has been updated.
                        syncRecordStore(true);
                        System.out.println("DONE WITH SAVE AND GENERATION OF STATS!!");
                        return true;
                    } else {
                        // Entering period 3 assigns each panel its kind from stateVars[9] and sets
                        // both actions to 5.
                        if (stateVars[11] == 3) {
                            if (stateVars[9] == 0) {
                                panels[0].kind = 0;
                                panels[0].action = 5;
                                panels[1].kind = 1;
                                panels[1].action = 5;
                            } else {
                                panels[0].kind = 1;
                                panels[0].action = 5;
                                panels[1].kind = 0;
                                panels[1].action = 5;
                            }

                            setMessage(textTable[35], "");
                        } else {
                            setMessage(textTable[34], "");
                        }

                        setState(29);
                        // The new period clock in ms. For example, quarter 0 gives 60000 * 3 =
                        // 180000, which is 3 minutes.
                        stateArgs[4] = 60000 * (quarter + 3);
                        return true;
                    }
                }
            } else if (stateArgs[4] <= 120000 && stateVars[11] % 2 == 0 && stateVars[15] == 0 && stateArgs[0] != 33) {
                setMessage(textTable[36], "");
                setState(29);
                stateArgs[4] = 120000;
                stateVars[13] = 1;
                stateVars[15] = 1;
                return true;
            } else {
                return false;
            }
        }
    }

    static final void callTimeOut(int side) {
        // stateVars[17] blocks the player and stateVars[16] blocks the opponent after a timeout
        // has been called. The flags are only set here.
        if (side == 0 && stateVars[17] == 1 || side == 1 && stateVars[16] == 1) {
            return;
        }

        // With no timeouts left, the call does nothing.
        if (panels[side].timeouts > 0) {
            --panels[side].timeouts;
            stateVars[13] = 1;
            if (side == 1) {
                stateVars[16] = 1;
                setMessage("TIME OUT CALLED", "by opponent");
            } else {
                stateVars[17] = 1;
                setMessage("TIME OUT CALLED", "");
            }

            setState(29);
        }
    }

    public static final void advanceTo(int target) {
        // Generates rows from the first empty row up to target - 1. If target is at or below that
        // row, nothing is generated.
        int first = firstEmptyRow();
        if (target != first) {
            for (int row = first; row < target; ++row) {
                generateTileData(row);
            }
        }
    }
}
