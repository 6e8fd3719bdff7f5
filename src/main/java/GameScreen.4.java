import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * 游戏主屏幕类，继承自Java ME的GameCanvas
 */
public final class GameScreen
extends GameCanvas
implements Runnable {
    
    // ==================== 静态成员变量 ====================
    /** 随机数生成器 */
    public static Random random = new Random();
    
    /** 文本数组 */
    public static String[] textArray;
    
    /** 精灵数组 */
    public static Sprite[] screenImages;
    
    /** 图片数组 */
    public static Image[] images;
    
    /** 状态数据数组（菜单选项数、选择行列等） */
    public static byte[] stateData;
    
    /** 状态参数数组，[0]保存最后一次转移到的状态号 */
    public static int[] stateValues;
    
    /** 时间戳数组 */
    public static long[] timestamps;
    
    public static String[] extraTexts;
    
    public static byte[][] tables;
    
    /** 用于测量文本宽度的字模 */
    public static Sprite font;
    
    public static Sprite sprite;
    
    // ==================== 游戏对象 ====================
    /** 队伍数组 */
    public static Team[] teams = null;
    
    /** 球对象 */
    public static Ball ball = null;
    
    /** 观众颜色索引（按队伍编号生成） */
    public static byte[] crowdColors;
    
    public static byte[] dataBuffer = null;
    
    /** 等待结束时间 */
    public static long waitUntil = 0L;
    
    public static boolean active;
    
    public static int lastKey = 0;
    
    public static boolean isAnimating = false;
    
    public static boolean kickPending = false;
    
    public static boolean resumeFlag = false;
    
    public static boolean isTransitioning = false;
    
    /** 球员标记数组 */
    public static Marker[] markers;
    
    /** 游戏摄像机 */
    public static Camera camera;
    
    /** 信息面板 */
    public static InfoPanel infoPanel;
    
    // ==================== 菜单相关 ====================
    /** 菜单文本数组 */
    public static String[] menuItems;
    
    /** 每列的宽度 */
    public static short[] menuWidths;
    
    /** 菜单项对齐方式 */
    public static byte[] menuAligns;
    
    /** 菜单列数 */
    public static int columnCount;
    
    /** 菜单总宽度 */
    public static int menuWidth;
    
    /** 菜单左上角X坐标 */
    public static int menuX;
    
    /** 菜单左上角Y坐标 */
    public static int menuY;
    
    public static boolean refreshNeeded;
    
    /** 确认后转移到的状态 */
    public static int nextState;
    
    /** 返回时转移到的状态 */
    public static int clipVal;
    
    /** 行高 */
    public static int lineHeight;
    
    // ==================== 游戏设置选项 ====================
    public static int option4;
    
    public static int option2;
    
    public static int option3;
    
    public static int option1;
    
    public static int matchType;
    
    public static int playMode;
    
    // ==================== 特效相关 ====================
    public static int effectStart;
    
    public static int effectFrame;
    
    public static int effectIndex;
    
    public static int effectTimer;
    
    public static boolean effectDone;
    
    /** 计时器 */
    public static Clock clock;
    
    /**
     * 状态机转移函数 - 根据状态号初始化菜单、队伍、摄像机等数据，
     * 最后把状态号记录到stateValues[0]
     */
    static final void setState(int n) {
        // Cleared on every transition, before the target state's setup runs.
        isTransitioning = false;
        
        switch (n) {
            // Menu setup shared by several states. stateData[3] holds the item count and matches
            // menuItems.length, and stateData[1] and [2] are reset to 0. A nextState or clipVal of
            // -1 means no transition on confirm or back.
            case 10: {
                nextState = -1;
                clipVal = -1;
                resetMenu();
                stateData[3] = 2;
                stateData[1] = 0;
                stateData[2] = 0;
                menuItems = null;
                menuWidths = null;
                menuAligns = null;
                columnCount = 1;
                menuItems = new String[2 * columnCount];
                menuWidths = new short[columnCount];
                menuAligns = new byte[columnCount];
                menuItems[0] = textArray[2];
                menuItems[1] = textArray[3];
                menuWidth = 150;
                menuWidths[0] = 150;
                menuAligns[0] = 3;
                // Centres the menu on x = 120. A width of 150 gives menuX = 45.
                menuX = 120 - (menuWidth >> 1);
                menuY = 220;
                // Gives the first three players of each team slots 0 to 5. The teams are then put
                // on opposite sides (-1 and 1) before their formations are laid out.
                teams[0].players[0].slot = 0;
                teams[0].players[0].refresh(false);
                teams[0].players[1].slot = 1;
                teams[0].players[1].refresh(false);
                teams[0].players[2].slot = 2;
                teams[0].players[2].refresh(false);
                teams[1].players[0].slot = 3;
                teams[1].players[0].refresh(false);
                teams[1].players[1].slot = 4;
                teams[1].players[1].refresh(false);
                teams[1].players[2].slot = 5;
                teams[1].players[2].refresh(false);
                teams[0].setSide((byte) -1);
                teams[1].setSide((byte) 1);
                teams[0].initFormation();
                teams[1].initFormation();
                screenImages[0].play(0, 0, true);
                camera.reset(0, -108, 0, 0);
                break;
            }
            case 11: {
                screenImages[6].play(0, 0, false);
                break;
            }
            case 12: {
                nextState = -1;
                clipVal = -1;
                resetMenu();
                stateData[3] = 2;
                stateData[1] = 0;
                stateData[2] = 0;
                menuItems = null;
                menuWidths = null;
                menuAligns = null;
                columnCount = 1;
                menuItems = new String[2 * columnCount];
                menuWidths = new short[columnCount];
                menuAligns = new byte[columnCount];
                menuItems[0] = textArray[5];
                menuItems[1] = textArray[6];
                menuWidth = 150;
                menuWidths[0] = 150;
                menuAligns[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                menuY = 160;
                break;
            }
            case 13: {
                nextState = -1;
                clipVal = -1;
                resetMenu();
                stateData[3] = 2;
                stateData[1] = 0;
                stateData[2] = 0;
                menuItems = null;
                menuWidths = null;
                menuAligns = null;
                columnCount = 1;
                menuItems = new String[2 * columnCount];
                menuWidths = new short[columnCount];
                menuAligns = new byte[columnCount];
                menuItems[0] = textArray[8];
                menuItems[1] = textArray[9];
                menuWidth = 150;
                menuWidths[0] = 150;
                menuAligns[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                menuY = 160;
                break;
            }
            case 14: {
                nextState = -1;
                clipVal = -1;
                resetMenu();
                stateData[3] = 4;
                stateData[1] = 0;
                stateData[2] = 0;
                menuItems = null;
                menuWidths = null;
                menuAligns = null;
                columnCount = 1;
                menuItems = new String[4 * columnCount];
                menuWidths = new short[columnCount];
                menuAligns = new byte[columnCount];
                menuItems[0] = textArray[11];
                menuItems[1] = textArray[12];
                menuItems[2] = textArray[13];
                menuItems[3] = textArray[14];
                menuWidth = 150;
                menuWidths[0] = 150;
                menuAligns[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                menuY = 160;
                break;
            }
            case 16: {
                int filled = 0;
                int skipped = 0;
                int awayQuota;
                int homeQuota;
                // The quotas always total 17, one per seat. A team whose variant is 0 gets 12
                // seats, and the home team is checked first.
                if (teams[0].getVariant() == 0) {
                    awayQuota = 5;
                    homeQuota = 12;
                } else if (teams[1].getVariant() == 0) {
                    homeQuota = 5;
                    awayQuota = 12;
                } else {
                    homeQuota = 8;
                    awayQuota = 9;
                }
                // 随机把观众分配给两支队伍的颜色
                for (int seat = 0; seat < 17; ++seat) {
                    // Masking the sign bit keeps the value non-negative, so % 2 yields 0 or 1.
                    // Each seat is a coin flip that falls through to the away team once the home
                    // quota is spent.
                    if ((random.nextInt() & 0x7fffffff) % 2 == 0 && homeQuota > 0) {
                        --homeQuota;
                        // The colour index is (teamId - 188) * 3 + variant. For example, teamId
                        // 190 with variant 1 gives 7, cast to byte.
                        crowdColors[seat] = (byte)((teams[0].getTeamId() - 188) * 3 + teams[0].getVariant());
                    } else if (awayQuota > 0) {
                        --awayQuota;
                        crowdColors[seat] = (byte)((teams[1].getTeamId() - 188) * 3 + teams[1].getVariant());
                    }
                }
                loadCrowd();
                loadResources(1);
                break;
            }
            case 17: {
                effectFrame = 0;
                effectStart = 0;
                effectIndex = 1;
                // On game over this returns before any setup and before stateValues[0] is written.
                // The effect counters above have still been reset.
                if (checkGameOver()) {
                    return;
                }
                teams[0].setMode(25);
                teams[1].setMode(25);
                resetMenu();
                stateData[6] = 3;
                refreshNeeded = true;
                // The opponent's play is prepared only when team 1 has the ball.
                if (teams[1].possession == 1) {
                    prepareOpponentPlay();
                }
                if (teams[0].playType == 5 || teams[1].playType == 5 || teams[1].playType == 3 || teams[1].playType == 2) {
                    // Re-enters the state machine before this case finishes. State 18 runs its
                    // whole setup, then the lines below still run and set nextState and clipVal
                    // again, using the same condition state 18 uses.
                    setState(18);
                    // The nested setState(18) has already recorded 18. Rebinding n stops the final
                    // write below from replacing it with 17.
                    n = 18;
                }
                if (teams[0].playType != 5 && teams[1].playType != 5 && teams[1].playType != 2 && teams[1].playType != 3) {
                    nextState = 31;
                } else {
                    nextState = -1;
                }
                clipVal = 30;
                break;
            }
            case 18: {
                resetMenu();
                stateData[12] = 0;
                teams[0].resetPlay();
                // A pending play takes priority over the possession-based setup and clears
                // isAnimating.
                if (isAnimating) {
                    handlePendingPlay();
                    isAnimating = false;
                } else if (teams[0].possession == 1) {
                    if (teams[0].playType == 0) {
                        stateData[3] = 3;
                        stateData[6] = 4;
                        // The play index is a base per play type plus the row offset in
                        // stateData[5]. For example, base 19 with stateData[5] = 2 selects play
                        // 21.
                        teams[0].selectPlay(0 + stateData[5], 0);
                    }
                    if (teams[0].playType == 1) {
                        stateData[3] = 3;
                        stateData[6] = 3;
                        teams[0].selectPlay(19 + stateData[5], 0);
                    }
                    if (teams[0].playType == 2 || teams[0].playType == 3) {
                        stateData[6] = 1;
                        stateData[3] = 1;
                        stateData[2] = 0;
                        stateData[5] = 0;
                        // For offensive playType 2 and 3, play 47 is picked when
                        // Team.fieldPosition is below -180, and 46 otherwise. stateData[5] is
                        // zeroed just above, so the offset is 0 in these branches.
                        if (Team.fieldPosition < -180) {
                            teams[0].selectPlay(47, 0);
                        } else {
                            teams[0].selectPlay(46, 0);
                        }
                    }
                    if (teams[0].playType == 4) {
                        stateData[6] = 1;
                        stateData[3] = 1;
                        stateData[2] = 0;
                        stateData[5] = 0;
                        teams[0].selectPlay(47 + stateData[5], 0);
                    }
                    if (teams[0].playType == 5) {
                        stateData[6] = 1;
                        stateData[3] = 1;
                        stateData[2] = 0;
                        stateData[5] = 0;
                        stateData[13] = 1;
                        teams[0].selectPlay(48 + stateData[5], 0);
                    }
                } else if (teams[0].possession == 0) {
                    if (teams[0].playType == 0) {
                        stateData[3] = 3;
                        stateData[6] = 4;
                        teams[0].selectPlay(49 + stateData[5], 0);
                    }
                    if (teams[0].playType == 1) {
                        stateData[3] = 3;
                        stateData[6] = 2;
                        teams[0].selectPlay(59 + stateData[5], 0);
                    }
                    if (teams[0].playType == 2) {
                        stateData[3] = 1;
                        stateData[6] = 1;
                        teams[0].selectPlay(69 + stateData[5], 0);
                    }
                    if (teams[0].playType == 3) {
                        stateData[3] = 1;
                        stateData[6] = 1;
                        teams[0].selectPlay(66 + stateData[5], 0);
                    }
                    if (teams[0].playType == 4) {
                        stateData[3] = 1;
                        stateData[6] = 1;
                        teams[0].selectPlay(66 + stateData[5], 0);
                    }
                    if (teams[0].playType == 5) {
                        stateData[3] = 1;
                        stateData[6] = 1;
                        stateData[13] = 1;
                        teams[0].selectPlay(70 + stateData[5], 0);
                    }
                }
                // A confirm target (183) is set only when neither team uses play type 5 and team 1
                // is not on 2 or 3. Otherwise nextState is -1.
                if (teams[0].playType != 5 && teams[1].playType != 5 && teams[1].playType != 2 && teams[1].playType != 3) {
                    nextState = 183;
                } else {
                    nextState = -1;
                }
                clipVal = 30;
                refreshNeeded = true;
                break;
            }
            case 23: {
                nextState = 183;
                clipVal = 184;
                resetMenu();
                stateData[3] = 7;
                stateData[1] = 0;
                stateData[2] = 0;
                // stateValues[0] is still the previous state here. Coming back from the
                // confirmation dialog (state 24) keeps the earlier saved value, so stateValues[7]
                // names the state that opened this menu, not the dialog.
                if (stateValues[0] != 24) {
                    stateValues[7] = stateValues[0];
                }
                menuItems = null;
                menuWidths = null;
                menuAligns = null;
                columnCount = 1;
                menuItems = new String[7 * columnCount];
                menuWidths = new short[columnCount];
                menuAligns = new byte[columnCount];
                
                for (int item = 0; item < 7; ++item) {
                    menuItems[item] = textArray[18 + item];
                    // In playMode 3, item 5 shows textArray[25] in place of textArray[23].
                    if (playMode == 3 && item == 5) {
                        menuItems[item] = textArray[25];
                    }
                    // 选项后面加上开/关文本
                    switch (item) {
                        case 1:
                            if (option1 == 1) {
                                menuItems[item] = menuItems[item] + ":" + textArray[43];
                                break;
                            }
                            menuItems[item] = menuItems[item] + ":" + textArray[44];
                            break;
                        case 2:
                            if (option2 == 1) {
                                menuItems[item] = menuItems[item] + ":" + textArray[43];
                                break;
                            }
                            menuItems[item] = menuItems[item] + ":" + textArray[44];
                            break;
                        case 3:
                            if (option3 == 1) {
                                menuItems[item] = menuItems[item] + ":" + textArray[43];
                                break;
                            }
                            menuItems[item] = menuItems[item] + ":" + textArray[44];
                            break;
                        case 4:
                            if (option4 == 1) {
                                menuItems[item] = menuItems[item] + ":" + textArray[43];
                                break;
                            }
                            menuItems[item] = menuItems[item] + ":" + textArray[44];
                            break;
                        default:
                            break;
                    }
                }
                
                int maxWidth = 0;
                menuWidth = 0;
                int spare = 0;
                
                for (int item = 0; item < 7; ++item) {
                    int width;
                    if ((width = font.stringWidth(menuItems[item])) > maxWidth) {
                        maxWidth = width;
                    }
                }
                
                // The column width is the widest label plus 16. With one column the 5 *
                // (columnCount - 1) term is 0, so a widest label of 100 gives menuWidth 116 and
                // menuX = 62.
                menuWidths[0] = (short)(maxWidth + 16);
                menuWidth += maxWidth;
                menuWidth += 5 * (columnCount - 1) + 16;
                menuAligns[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                // Raises the menu by one line per item plus one. With lineHeight 12 and seven
                // items, menuY = 160 - 96 = 64.
                menuY = 160 - lineHeight * (stateData[3] + 1);
                // Reads stateData[13] before the line below forces it to 1, so resumeFlag shows
                // whether it was already set when the menu opened.
                if (stateData[13] == 1) {
                    resumeFlag = true;
                } else {
                    resumeFlag = false;
                }
                stateData[13] = 1;
                refreshNeeded = true;
                stateData[14] = 1;
                InfoPanel.active = false;
                break;
            }
            case 24: {
                nextState = -1;
                clipVal = 184;
                resetMenu();
                stateData[3] = 2;
                // stateData[1] starts at 1 here, where the other menus start it at 0.
                stateData[1] = 1;
                stateData[2] = 0;
                menuItems = null;
                menuWidths = null;
                menuAligns = null;
                columnCount = 1;
                menuItems = new String[2 * columnCount];
                menuWidths = new short[columnCount];
                menuAligns = new byte[columnCount];
                menuItems[0] = textArray[181];
                menuItems[1] = textArray[182];
                menuWidth = 100;
                menuWidths[0] = 100;
                menuAligns[0] = 3;
                menuX = 120 - (menuWidth >> 1);
                // With two items, menuY = 200 - 3 * lineHeight.
                menuY = 200 - lineHeight * (stateData[3] + 1);
                break;
            }
            case 29: {
                timestamps[0] = System.currentTimeMillis();
                stateData[14] = 1;
                Player[] homePlayers = teams[0].players;
                Player[] awayPlayers = teams[1].players;
                // Indexes the away array with the home array's length, so the away array must hold
                // at least as many players. Players with flag 0x80 set skip the animation.
                for (int index = 0; index < homePlayers.length; ++index) {
                    if ((homePlayers[index].flags & 0x80) == 0) {
                        homePlayers[index].playAnimation(24, (byte)1);
                    }
                    if ((awayPlayers[index].flags & 0x80) == 0) {
                        awayPlayers[index].playAnimation(24, (byte)1);
                    }
                }
                break;
            }
            case 31: {
                // 根据难度调整双方球员属性
                if (teams[0].possession == 1) {
                    Player[] own = teams[0].players;
                    Player[] opponents = teams[0].getOpponents();
                    int difficulty = getDifficulty();
                    // Assumes the own and opponent arrays each hold at least 11 players.
                    for (int index = 0; index < 11; ++index) {
                        Player player = own[index];
                        int spare = 0;
                        // Difficulty 2 weakens the players of the team in possession and
                        // strengthens their opponents. Difficulty 1 leaves both unchanged, and any
                        // other value does the reverse. The changes add onto the current stats and
                        // nothing here undoes them, so each entry into state 31 stacks another
                        // adjustment.
                        if (difficulty == 2) {
                            if (player.stats[0] != 7 && player.stats[0] != 4) {
                                player.stats[6] -= 15;
                            }
                            player.stats[5] -= 15;
                            player.stats[4] -= 15;
                            player.stats[9] -= 15;
                            player.extraStats[1] -= 30;
                        } else if (difficulty != 1) {
                            if (player.stats[0] != 14 && player.stats[0] != 13 && player.stats[0] != 11) {
                                player.stats[6] += 15;
                            }
                            player.stats[5] += 15;
                            player.stats[4] += 15;
                            player.extraStats[1] += 30;
                            if (player.stats[0] == 0) {
                                player.stats[7] += 20;
                            }
                        }
                        Player opponent = opponents[index];
                        if (difficulty == 2) {
                            if (opponent.stats[0] != 14 && opponent.stats[0] != 13 && opponent.stats[0] != 11) {
                                opponent.stats[6] += 15;
                            }
                            opponent.stats[5] += 15;
                            opponent.stats[4] += 15;
                            opponent.stats[9] += 15;
                            opponent.extraStats[1] += 30;
                        } else if (difficulty != 1) {
                            if (opponent.stats[0] != 7 && opponent.stats[0] != 4) {
                                opponent.stats[6] -= 15;
                            }
                            opponent.stats[5] -= 15;
                            opponent.stats[4] -= 15;
                            opponent.extraStats[1] -= 30;
                        }
                    }
                }
                if (teams[0].possession == 0) {
                    Player[] own = teams[0].players;
                    Player[] opponents = teams[0].getOpponents();
                    int difficulty = getDifficulty();
                    for (int index = 0; index < 11; ++index) {
                        Player player = own[index];
                        // Same scheme with smaller steps (10 and 20 instead of 15 and 30) when
                        // team 0 is not in possession.
                        if (difficulty == 2) {
                            if (player.stats[0] != 14 && player.stats[0] != 13 && player.stats[0] != 11) {
                                player.stats[6] -= 10;
                            }
                            player.stats[5] -= 10;
                            player.stats[4] -= 10;
                            player.stats[9] -= 10;
                            player.extraStats[1] -= 20;
                        } else if (difficulty != 1) {
                            if (player.stats[0] != 7 && player.stats[0] != 4) {
                                player.stats[6] += 10;
                            }
                            player.stats[5] += 10;
                            player.stats[4] += 10;
                            player.extraStats[1] += 20;
                        }
                        Player opponent = opponents[index];
                        if (difficulty == 2) {
                            if (opponent.stats[0] != 7 && opponent.stats[0] != 4) {
                                opponent.stats[6] += 10;
                            }
                            opponent.stats[5] += 10;
                            opponent.stats[4] += 10;
                            opponent.stats[9] += 10;
                            opponent.extraStats[1] += 20;
                            if (opponent.stats[0] == 0) {
                                opponent.stats[7] += 20;
                            }
                        } else if (difficulty != 1) {
                            if (opponent.stats[0] != 14 && opponent.stats[0] != 13 && opponent.stats[0] != 11) {
                                opponent.stats[6] -= 10;
                            }
                            opponent.stats[5] -= 10;
                            opponent.stats[4] -= 10;
                            opponent.extraStats[1] -= 20;
                        }
                    }
                    // Seeds each player's first path point from the current position. y is
                    // mirrored unless stats[11] is 7. Case 57 later offsets the camera by
                    // pathX[0]/pathY[0] relative to the ball.
                    for (int index = 0; index < own.length; ++index) {
                        own[index].pathX[0] = (short) own[index].x;
                        if (own[index].stats[11] != 7) {
                            own[index].pathY[0] = (short) (own[index].y * -1);
                        } else {
                            own[index].pathY[0] = (short) own[index].y;
                        }
                    }
                }
                break;
            }
            case 32: {
                Player[] kickers;
                // kickers[0] is read without a length check, so the team must have a player with
                // role 17 or 16, whichever applies. This holds even for playType 5, where
                // stateValues[13] still uses the kicker's stats.
                if (teams[0].playType == 2) {
                    kickers = teams[0].getPlayersByRole(17);
                } else {
                    kickers = teams[0].getPlayersByRole(16);
                }
                if (teams[0].playType == 5) {
                    stateValues[19] = Utils.toScreen(ball.x, true);
                    stateValues[21] = Utils.toScreen(ball.y, false);
                } else if (teams[0].playType != 4 && teams[0].playType != 3) {
                    stateValues[19] = Utils.toScreen(kickers[0].x, true);
                    stateValues[21] = Utils.toScreen(kickers[0].y, false);
                } else {
                    stateValues[19] = Utils.toScreen(kickers[0].x + 36, true);
                    stateValues[21] = Utils.toScreen(kickers[0].y + 72, false);
                }
                stateValues[8] = 0;
                stateValues[11] = 0;
                stateValues[14] = 42;
                stateValues[15] = 0;
                // For playType 0 or 1 neither block runs, so stateValues[12], [13] and [16] keep
                // whatever they held before.
                if (teams[0].playType == 5 || teams[0].playType == 2) {
                    stateValues[12] = 640;
                    stateValues[13] = 855 + kickers[0].stats[5];
                    stateValues[16] = 45;
                }
                if (teams[0].playType == 4 || teams[0].playType == 3) {
                    stateValues[12] = 540;
                    stateValues[13] = 800 + kickers[0].stats[5];
                    stateValues[16] = 20;
                }
                // Caps stateValues[13] at 900. For example, playType 2 with stats[5] = 60 gives
                // 855 + 60 = 915, which is stored as 900.
                if (stateValues[13] > 900) {
                    stateValues[13] = 900;
                }
                stateValues[17] = kickers[0].stats[4];
                stateValues[18] = 0;
                break;
            }
            case 33: {
                stateData[16] = 0;
                stateData[17] = 0;
                if (teams[0].playType != 5) {
                    stateData[13] = 0;
                }
                break;
            }
            case 36: {
                if (option2 == 1) {
                    // A zero effectStart is replaced by 4, so with the option on the frame counter
                    // starts at 4 rather than 0.
                    if (effectStart == 0) {
                        effectStart = 4;
                    }
                    effectFrame = effectStart;
                    effectIndex--;
                    // effectIndex counts down and wraps from -1 to 139, so it cycles through
                    // 139..0.
                    if (effectIndex == -1) {
                        effectIndex = 139;
                    }
                    effectTimer = 25;
                    effectDone = false;
                }
                break;
            }
            case 41: {
                // Images load only while images[2] is empty, so re-entering this state reuses the
                // assets loaded the first time. lastKey is cleared either way.
                if (images[2] == null) {
                    int[] teamIds = new int[2];
                    teamIds[0] = (teams[0].getTeamId() - 188) * 3 + teams[0].getVariant();
                    teamIds[1] = (teams[1].getTeamId() - 188) * 3 + teams[1].getVariant();
                    // matchType 10 uses its own set of win and lose assets, and on a win it also
                    // loads images[3].
                    if (matchType != 10) {
                        if (teams[0].score > teams[1].score) {
                            images[2] = loadImage(295, false, 11905);
                            screenImages[11] = loadSprite(299, teamIds, false);
                            screenImages[11].setMode(1);
                        } else {
                            images[2] = loadImage(294, false, 15573);
                            screenImages[11] = loadSprite(298, teamIds, false);
                            screenImages[11].setMode(1);
                        }
                    } else if (teams[0].score > teams[1].score) {
                        images[2] = loadImage(295, false, 11905);
                        images[3] = loadImage(297, false, 1992);
                        screenImages[11] = loadSprite(301, teamIds, false);
                        screenImages[11].setMode(1);
                    } else {
                        images[2] = loadImage(296, false, 18042);
                        screenImages[11] = loadSprite(300, teamIds, false);
                        screenImages[11].setMode(1);
                    }
                }
                lastKey = 0;
                break;
            }
            case 57: {
                // Sets a two-second wait from now.
                waitUntil = System.currentTimeMillis() + 2000L;
                kickPending = false;
                if (teams[0].possession == 1 && teams[0].playType < 5) {
                    teams[0].setCarrier(teams[0].getPlayersByRole(1)[0]);
                    ball.attach(teams[0].getCarrier(), true, 0, 8, -4);
                } else if (teams[1].possession == 1 && teams[1].playType < 5) {
                    teams[1].setCarrier(teams[1].getPlayersByRole(1)[0]);
                    ball.attach(teams[1].getCarrier(), true, 0, 8, -4);
                    // timestamps[4] is set only when team 1 starts with the ball, 3000 ms past the
                    // clock's current time.
                    timestamps[4] = clock.now() + 3000L;
                } else if (teams[0].possession == 1 && teams[0].playType == 5) {
                    // Play type 5 launches the ball instead of handing it to a carrier. The sign
                    // of 720 follows which team kicks.
                    ball.launch(0, 0, 720, false);
                } else if (teams[1].possession == 1 && teams[1].playType == 5) {
                    ball.launch(0, 0, -720, false);
                    timestamps[4] = clock.now() + 3000L;
                }
                // Both teams get the same mode; attacker only decides which call comes first.
                int attacker = teams[0].possession == 1 ? 0 : 1;
                teams[attacker].setMode(5);
                teams[(attacker + 1) % 2].setMode(5);
                InfoPanel.active = false;
                // All eight markers are detached first, so only those chosen by the branches below
                // stay attached.
                markers[3].setTarget((Player) null);
                markers[9].setTarget((Player) null);
                markers[4].setTarget((Player) null);
                markers[10].setTarget((Player) null);
                markers[5].setTarget((Player) null);
                markers[6].setTarget((Player) null);
                markers[7].setTarget((Player) null);
                markers[8].setTarget((Player) null);
                // Branches on the play type of either team in the order 5, 4, 3, 2, then ordinary
                // play. Within each branch it splits on which team holds the ball.
                if (teams[0].playType != 5 && teams[1].playType != 5) {
                    if (teams[0].playType != 4 && teams[1].playType != 4) {
                        if (teams[0].playType != 3 && teams[1].playType != 3) {
                            if (teams[0].playType != 2 && teams[1].playType != 2) {
                                if (teams[0].possession == 1) {
                                    String plays = Utils.format(Team.plays);
                                    infoPanel.setLine(0, "PLAYS", plays);
                                    String yards = Utils.format(Team.yards);
                                    infoPanel.setLine(1, "YARDS", yards);
                                    String time = Utils.format(Team.time);
                                    infoPanel.setLine(2, "TIME", time);
                                    infoPanel.show();
                                    Player[] found;
                                    if ((found = teams[0].getPlayersByRole(1)).length != 0) {
                                        if (teams[0].playType == 0) {
                                            camera.follow(found[0], 0, -180);
                                        } else {
                                            camera.follow(found[0], 0, -90);
                                        }
                                    }
                                    Player[] others;
                                    if ((others = teams[0].getPlayersByRole(0)).length != 0) {
                                        markers[9].setType(0);
                                        markers[9].setTarget(others[0]);
                                        markers[9].visible = true;
                                        markers[3].setFrames(48, 47);
                                        markers[3].setTarget(others[0]);
                                        markers[3].visible = true;
                                    }
                                } else {
                                    Player[] found;
                                    if ((found = teams[1].getPlayersByRole(1)).length != 0) {
                                        camera.follow(found[0], 0, 180);
                                        markers[10].setType(3);
                                        markers[10].setTarget(found[0]);
                                        markers[10].visible = true;
                                        markers[4].setFrames(58, 57);
                                        markers[4].setTarget(found[0]);
                                        markers[4].visible = true;
                                    }
                                    markers[9].setType(2);
                                    markers[9].setTarget(teams[0].getFocusPlayer());
                                    markers[9].visible = true;
                                    markers[3].setFrames(48, 47);
                                    markers[3].setTarget(teams[0].getFocusPlayer());
                                    markers[3].visible = true;
                                }
                            } else if (teams[0].possession == 1) {
                                Player[] found;
                                if ((found = teams[0].getPlayersByRole(17)).length != 0) {
                                    markers[9].setType(0);
                                    markers[9].setTarget(found[0]);
                                    // For playType 2 the markers are attached but kept hidden.
                                    markers[9].visible = false;
                                    markers[3].setFrames(48, 47);
                                    markers[3].setTarget(found[0]);
                                    markers[3].visible = false;
                                    camera.follow(found[0], 0, -270);
                                }
                            } else {
                                Player[] found;
                                if ((found = teams[1].getPlayersByRole(17)).length != 0) {
                                    markers[10].setType(3);
                                    markers[10].setTarget(found[0]);
                                    markers[10].visible = false;
                                    markers[4].setType(57);
                                    markers[4].setTarget(found[0]);
                                    markers[4].visible = false;
                                    camera.follow(found[0], 0, 270);
                                } else {
                                    Player[] others;
                                    if ((others = teams[1].getPlayersByRole(1)).length != 0) {
                                        camera.follow(others[0], 0, 180);
                                    }
                                }
                                Player[] others;
                                if ((others = teams[0].getPlayersByRole(13)).length == 0) {
                                    others = teams[0].getPlayersByRole(8);
                                }
                                if (others.length != 0) {
                                    teams[0].selectPlayer(teams[0].indexOf(others[0]));
                                    markers[9].setType(2);
                                    markers[9].setTarget(others[0]);
                                    markers[9].visible = true;
                                    markers[3].setFrames(48, 47);
                                    markers[3].setTarget(others[0]);
                                    markers[3].visible = true;
                                }
                            }
                        } else if (teams[0].possession == 1) {
                            Player[] found;
                            if ((found = teams[0].getPlayersByRole(16)).length != 0) {
                                markers[9].setType(0);
                                markers[9].setTarget(found[0]);
                                markers[9].visible = true;
                                markers[3].setFrames(48, 47);
                                markers[3].setTarget(found[0]);
                                markers[3].visible = true;
                                camera.follow(found[0], 0, -342);
                            }
                        } else {
                            Player[] found;
                            if ((found = teams[1].getPlayersByRole(16)).length != 0) {
                                markers[10].setType(3);
                                markers[10].setTarget(found[0]);
                                markers[10].visible = true;
                                markers[4].setType(57);
                                markers[4].setTarget(found[0]);
                                markers[4].visible = true;
                                camera.follow(found[0], 0, 342);
                            }
                            markers[9].setType(2);
                            markers[9].setTarget(teams[0].getFocusPlayer());
                            markers[9].visible = true;
                            markers[3].setFrames(48, 47);
                            markers[3].setTarget(teams[0].getFocusPlayer());
                            markers[3].visible = true;
                        }
                    } else if (teams[0].possession == 1) {
                        Player[] found;
                        if ((found = teams[0].getPlayersByRole(16)).length != 0) {
                            markers[9].setType(0);
                            markers[9].setTarget(found[0]);
                            markers[9].visible = true;
                            markers[3].setFrames(48, 47);
                            markers[3].setTarget(found[0]);
                            markers[3].visible = true;
                            camera.follow(found[0], 0, -342);
                        }
                    } else {
                        Player[] found;
                        if ((found = teams[1].getPlayersByRole(16)).length != 0) {
                            markers[10].setType(3);
                            markers[10].setTarget(found[0]);
                            markers[10].visible = true;
                            markers[4].setType(57);
                            markers[4].setTarget(found[0]);
                            markers[4].visible = true;
                            camera.follow(found[0], 0, 342);
                        }
                        markers[9].setType(2);
                        markers[9].setTarget(teams[0].getFocusPlayer());
                        markers[9].visible = true;
                        markers[3].setFrames(48, 47);
                        markers[3].setTarget(teams[0].getFocusPlayer());
                        markers[3].visible = true;
                    }
                } else if (teams[0].possession == 1) {
                    Player[] found;
                    if ((found = teams[0].getPlayersByRole(16)).length != 0) {
                        markers[9].setType(0);
                        markers[9].setTarget(found[0]);
                        markers[9].visible = false;
                        markers[3].setFrames(48, 47);
                        markers[3].setTarget(found[0]);
                        markers[3].visible = false;
                        camera.follow(found[0], 0, -270);
                        // Shifts the camera by the kicker's seeded path point relative to the
                        // ball, then updates. The update after the branches runs again regardless.
                        camera.offset(found[0].pathX[0] - ball.x, found[0].pathY[0] - ball.y);
                        camera.update();
                    }
                } else {
                    Player[] found;
                    if ((found = teams[1].getPlayersByRole(16)).length != 0) {
                        markers[10].setType(3);
                        markers[10].setTarget(found[0]);
                        markers[10].visible = false;
                        markers[4].setType(57);
                        markers[4].setTarget(found[0]);
                        markers[4].visible = false;
                        camera.follow(found[0], 0, 270);
                        camera.offset(found[0].pathX[0] - ball.x, found[0].pathY[0] - ball.y);
                        camera.update();
                    }
                    Player[] others;
                    if ((others = teams[0].getPlayersByRole(7)).length != 0) {
                        markers[9].setType(0);
                        markers[9].setTarget(others[0]);
                        markers[9].visible = true;
                        markers[3].setFrames(48, 47);
                        markers[3].setTarget(others[0]);
                        markers[3].visible = true;
                    }
                }
                camera.update();
                stateData[14] = 0;
                break;
            }
            default:
                break;
        }
        // Written after the switch, so while a case runs stateValues[0] still holds the state
        // being left; case 23 relies on this. A case that returns early, such as case 17 on game
        // over, leaves it unchanged.
        stateValues[0] = n;
    }

}
