import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Major UI class -- this class handles drawing of the screens of the game
 * (field, players, fans, scoreboard, menus, statistics, etc).
 */
public final class GameScreen extends GameCanvas implements Runnable
{
    public static Random random = new Random();
    public static String[] texts;
    public static BitmapFont[] sprites;
    public static Image[] images;
    public static byte[] settings;
    public static int[] screenStates;
    public static String[] messageLines;
    public static int miscValue;
    public static byte[][] byteTables;
    public static BitmapFont smallFont;
    public static BitmapFont textFont;
    public static BitmapFont largeFont;
    public static Image cachedImage;
    public static BitmapFont logoSprite;
    public static Image extraImage;
    public static Image homePanelImage;
    public static Image awayPanelImage;
    public static Image versusImage;
    public static GameState[] teams = null;
    public static int homeTeamId;
    public static int awayTeamId;
    public static String homeLine1;
    public static String homeLine2;
    public static String awayLine1;
    public static String awayLine2;
    public static byte homeVariant;
    public static byte awayVariant;
    public static boolean resultReady = false;
    public static int endPage = 0;
    public static int quitMode = -1;
    public static boolean introDrawn = false;
    public static MotionState camera;
    public static HudPanel hud;
    public static String[] menuItems;
    public static short[] menuValues;
    public static byte[] menuFlags;
    public static int menuHeight;
    public static int menuWidth;
    public static int menuX;
    public static int menuY;
    public static BitmapFont backgroundSprite;
    public static Sparkles sparkles;
    public static Graphics graphics;
    public static int lineHeight;
    public static int titleHeight;
    public static int endReason;
    public static int replayFrame;
    public static int replayEnd;
    public static int replayDelay;
    public static boolean replayPaused;
    public static FrameTimer frameTimer;

    /**
     * Paints the screen for the current state onto the shared graphics. Graphics, fonts, sprites,
     * texts and settings must already be loaded.
     */
    static final void paintScreen()
    {
        // Several states return without drawing. States not listed fall to default and also draw
        // nothing.
        switch (screenStates[0])
        {
            case 0 :
            {
                // virtual width 240/2=120, virtual height 320/2=160
                graphics.translate(120, 160);

                // The world corner (-960, -2160) is projected one axis per call, minus the camera
                // offset, relative to the centred origin. Fans, the field sprite and sparkles are
                // all placed from this point.
                int fieldX = ImageFilter.project(-960, true) - camera.offsetX;
                int fieldY = ImageFilter.project(-2160, false) - camera.offsetY;

                // background fans

                if (settings[18] > 4)
                {
                    // Animated once per frame, so all six fan copies share one animation state and
                    // move in step. Each set of three steps 30 right and 20 down from the last.
                    sprites[8].animate(0, frameTimer.getTime());
                    sprites[8].drawAnimated(graphics, 0, fieldX + 100, fieldY + 10, 0, 0, 0);
                    sprites[8].drawAnimated(graphics, 0, fieldX + 130, fieldY + 30, 0, 0, 0);
                    sprites[8].drawAnimated(graphics, 0, fieldX + 160, fieldY + 50, 0, 0, 0);
                }

                // players

                for (int i = 0; i < teams[0].players.length; i++)
                {
                    // Uses the same corner as fieldX and fieldY. A player is painted only when
                    // both world coordinates are at or past (-960, -2160); every other player gets
                    // updateOffscreen instead.
                    if ((teams[0].players[i].worldX >= -960) &&
                            (teams[0].players[i].worldY >= -2160))
                    {
                        teams[0].players[i].paint(graphics);
                    }
                    else
                    {
                        teams[0].players[i].updateOffscreen();
                    }
                }

                // three frames per team
                sprites[7].setFrame(((teams[0].getTeamId() - 188) * 3) +
                        teams[0].getVariant());
                // The frame is (teamId - 188) * 3 + variant, so team 190 with variant 2 gives
                // frame 8. Ids below 188 or variants above 2 land on another team's frames. Drawn
                // after the players so it covers them, and before the foreground fans.
                sprites[7].drawFrame(graphics, 0, fieldX, fieldY, 0, 0, 0);

                // foreground fans

                if (settings[18] > 4)
                {
                    sprites[8].drawAnimated(graphics, 0, fieldX + 15, fieldY + 146,
                            0, 0, 0);
                    sprites[8].drawAnimated(graphics, 0, fieldX + 30, fieldY + 176,
                            0, 0, 0);
                    sprites[8].drawAnimated(graphics, 0, fieldX + 45, fieldY + 206,
                            0, 0, 0);
                }

                if (sparkles != null)
                {
                    // Sparkles are optional; when present they are drawn 300 above the field
                    // origin, on top of the fans.
                    sparkles.paint(graphics, fieldX, fieldY - 300);
                }

                // Undoes the centring before the HUD and panels, which use screen coordinates.
                // Every translate in this method is paired with its reverse on the same path.
                graphics.translate(-120, -160);

                hud.paint(graphics);

                // Fans need settings[18] above 4 and these panels need it below 4, so at exactly 4
                // neither is drawn.
                if (settings[18] < 4)
                {
                    int marginLeft = 0;
                    int marginTop = 0;
                    int marginRight = 0;
                    int marginBottom = 0;
                    int spacing = 0;
                    int lineSpacing = lineHeight;

                    // Anchor 3 is HCENTER | VCENTER, so each image is centred on its point.
                    graphics.drawImage(homePanelImage, 60, 80, 3);
                    // With lineHeight 12 the home lines sit at y 120 and 135. The away lines use
                    // the same offsets shifted 130 lower, giving 250 and 265.
                    smallFont.drawString(graphics, homeLine1, 60, 160 - (lineSpacing << 1) - 16, 3);
                    smallFont.drawString(graphics, homeLine2, 60, 160 - lineSpacing - 13, 3);

                    graphics.drawImage(awayPanelImage, 180, 210, 3);
                    smallFont.drawString(graphics, awayLine1, 180, 160 - (lineSpacing << 1) - 6 + 120, 3);
                    smallFont.drawString(graphics, awayLine2, 180, 160 - lineSpacing - 3 + 120, 3);

                    graphics.drawImage(versusImage, 120, 160, 3);
                }
                smallFont.drawString(graphics, texts[199], 120, 308, 3);
                // Set only after the whole state 0 frame, footer included, has been drawn.
                introDrawn = true;
                return;
            }

            case 3 :
                return;

            case 4 :
                return;

            case 5 :
                return;

            case 6 :
                return;

            case 7 :
                return;

            case 8 :
                return;

            case 10 :
            // clean up references to old resources so they can be
            // garbage collected
            {
                // State 0 draws versusImage, sprites[7] and sprites[8], so once they are released
                // here, painting state 0 again throws a NullPointerException unless they are
                // loaded again first.
                versusImage = null;
                sprites[8] = null;
                sprites[7] = null;
                cachedImage = null;

                graphics.translate(120, 160);

                // States 10 to 14 paint players 0 to 2 of both teams by index, so each team needs
                // at least three players.
                teams[0].players[0].paint(graphics);
                teams[0].players[1].paint(graphics);
                teams[0].players[2].paint(graphics);
                teams[1].players[0].paint(graphics);
                teams[1].players[1].paint(graphics);
                teams[1].players[2].paint(graphics);

                // Fixed frame 3, shifted by the camera offsets; state 11 animates this sprite
                // instead.
                sprites[6].drawFrame(graphics, 3, 0, 0, 0, camera.offsetX, camera.offsetY);

                // title
                sprites[0].animate(0, frameTimer.getTime());
                sprites[0].drawAnimated(graphics, 0, 0, -80, 0, 0, 0);

                graphics.translate(-120, -160);
                drawSoftKeyLabels(graphics, texts[1], "");
                drawMenu(graphics, menuX, menuY, menuWidth, menuHeight, 2, 5, false, false, true,
                        menuItems, menuValues, menuFlags);
                return;
            }

            case 11 :
            {
                graphics.translate(120, 160);

                teams[0].players[0].paint(graphics);
                teams[0].players[1].paint(graphics);
                teams[0].players[2].paint(graphics);
                teams[1].players[0].paint(graphics);
                teams[1].players[1].paint(graphics);
                teams[1].players[2].paint(graphics);

                sprites[6].animate(0, frameTimer.getTime());
                sprites[6].drawAnimated(graphics, 0, 0, 0, 0, 0, 0);

                // title
                if (!resultReady)
                {
                    // The title animates until a result is ready. After that it is held with
                    // setAnimation, third argument 0 when settings[8] is 0 and 4 otherwise.
                    sprites[0].animate(0, frameTimer.getTime());
                    sprites[0].drawAnimated(graphics, 0, 0, -80, 0, 0, 0);
                }
                else if (settings[8] == 0)
                {
                    sprites[0].setAnimation(0, 0, 0, false);
                    sprites[0].drawAnimated(graphics, 0, 0, -80, 0, 0, 0);
                }
                else
                {
                    sprites[0].setAnimation(0, 0, 4, false);
                    sprites[0].drawAnimated(graphics, 0, 0, -80, 0, 0, 0);
                }

                graphics.translate(-120, -160);
                if (resultReady)
                {
                    // Equal settings[7] and settings[8] pick texts[15], and any difference picks
                    // texts[16]. Drawn after the translate is undone, so it lands at screen
                    // centre.
                    if (settings[7] == settings[8])
                    {
                        largeFont.drawString(graphics, texts[15], 120, 160,
                                3);
                    }
                    else
                    {
                        largeFont.drawString(graphics, texts[16], 120, 160,
                                3);
                    }
                }
                drawSoftKeyLabels(graphics, texts[1], "");
                return;
            }

            case 12 :
                graphics.translate(120, 160);

                teams[0].players[0].paint(graphics);
                teams[0].players[1].paint(graphics);
                teams[0].players[2].paint(graphics);
                teams[1].players[0].paint(graphics);
                teams[1].players[1].paint(graphics);
                teams[1].players[2].paint(graphics);

                sprites[6].drawFrame(graphics, 3, 0, 0, 0, camera.offsetX, camera.offsetY);

                if (settings[8] == 0)
                {
                    sprites[0].setAnimation(0, 0, 0, false);
                    sprites[0].drawAnimated(graphics, 0, 0, -80, 0, 0, 0);
                }
                else
                {
                    sprites[0].setAnimation(0, 0, 4, false);
                    sprites[0].drawAnimated(graphics, 0, 0, -80, 0, 0, 0);
                }

                graphics.translate(-120, -160);
                drawSoftKeyLabels(graphics, texts[1], "");
                drawMenu(graphics, menuX, menuY, menuWidth, menuHeight, 2, 5, false, false, true,
                        menuItems, menuValues, menuFlags);
                return;

            case 13 :
                graphics.translate(120, 160);

                teams[0].players[0].paint(graphics);
                teams[0].players[1].paint(graphics);
                teams[0].players[2].paint(graphics);
                teams[1].players[0].paint(graphics);
                teams[1].players[1].paint(graphics);
                teams[1].players[2].paint(graphics);

                sprites[6].drawFrame(graphics, 3, 0, 0, 0, camera.offsetX, camera.offsetY);

                if (settings[8] == 0)
                {
                    sprites[0].setAnimation(0, 0, 0, false);
                    sprites[0].drawAnimated(graphics, 0, 0, -80, 0, 0, 0);
                }
                else
                {
                    sprites[0].setAnimation(0, 0, 4, false);
                    sprites[0].drawAnimated(graphics, 0, 0, -80, 0, 0, 0);
                }

                graphics.translate(-120, -160);
                drawSoftKeyLabels(graphics, texts[1], "");
                drawMenu(graphics, menuX, menuY, menuWidth, menuHeight, 2, 5, false, false, true,
                        menuItems, menuValues, menuFlags);
                return;

            case 14 :
                graphics.translate(120, 160);

                teams[0].players[0].paint(graphics);
                teams[0].players[1].paint(graphics);
                teams[0].players[2].paint(graphics);
                teams[1].players[0].paint(graphics);
                teams[1].players[1].paint(graphics);
                teams[1].players[2].paint(graphics);

                sprites[6].drawFrame(graphics, 3, 0, 0, 0, camera.offsetX, camera.offsetY);

                if (settings[8] == 0)
                {
                    sprites[0].setAnimation(0, 0, 0, false);
                    sprites[0].drawAnimated(graphics, 0, 0, -80, 0, 0, 0);
                }
                else
                {
                    sprites[0].setAnimation(0, 0, 4, false);
                    sprites[0].drawAnimated(graphics, 0, 0, -80, 0, 0, 0);
                }

                graphics.translate(-120, -160);
                drawSoftKeyLabels(graphics, texts[1], "");
                // Same as states 12 and 13 except the fifth drawMenu argument, 4 instead of 2.
                drawMenu(graphics, menuX, menuY, menuWidth, menuHeight, 4, 5, false, false, true,
                        menuItems, menuValues, menuFlags);
                return;

            case 16 :
                try
                {
                    // clear screen
                    graphics.setClip(0, 0, 240, 320);
                    fillGradient(graphics, 0, 0, 240, 320,
                            95165, 8965870,
                            -1, true);
                    backgroundSprite.drawFrame(graphics, 0, 0, 0, 0, 0, 0);

                    // Logo layers are clipped to x 12..229 and y 95..228. The full clip is
                    // restored before the footer so the footer is not cut off.
                    graphics.setClip(12, 95, 218, 134);

                    // Every layer is animated before any is drawn, and the sprites[9] layers go
                    // under the logoSprite layers.
                    sprites[9].animate(0, frameTimer.getTime());
                    sprites[9].animate(1, frameTimer.getTime());
                    sprites[9].animate(2, frameTimer.getTime());

                    sprites[9].drawAnimated(graphics, 0, 120, 160, 0, 0, 0);
                    sprites[9].drawAnimated(graphics, 1, 120, 160, 0, 0, 0);
                    sprites[9].drawAnimated(graphics, 2, 120, 160, 0, 0, 0);

                    logoSprite.animate(0, frameTimer.getTime());
                    logoSprite.animate(1, frameTimer.getTime());
                    logoSprite.animate(2, frameTimer.getTime());

                    logoSprite.drawAnimated(graphics, 0, 120, 160, 0, 0, 0);
                    logoSprite.drawAnimated(graphics, 1, 120, 160, 0, 0, 0);
                    logoSprite.drawAnimated(graphics, 2, 120, 160, 0, 0, 0);

                    graphics.setClip(0, 0, 240, 320);

                    smallFont.drawString(graphics, texts[199], 120, 308, 3);
                    return;
                }
                catch (Exception ex)
                {
                    // Any exception leaves the frame partly drawn and leaves the switch, so
                    // nothing more is painted this frame.
                    break;
                }

            case 17 :
                paintStatusScreen(graphics);
                return;

            case 18 :
                paintStatisticsScreen(graphics);
                return;

            case 23 :
                paintBackdrop(graphics);
                drawSoftKeyLabels(graphics, texts[17], "");
                drawMenu(graphics, menuX, menuY, menuWidth, menuHeight, 7, 5, false, false, true,
                        menuItems, menuValues, menuFlags);
                paintMenuOverlay(graphics);
                // This state clears settings[14]; states 29 and 41 set it to 1.
                settings[14] = 0;
                return;

            case 24 :
            // quit
                paintBackdrop(graphics);
                drawSoftKeyLabels(graphics, "QUIT", "");
                // quitMode 0 and 1 choose texts[186] and texts[187]. Any other value, including
                // the initial -1, shows texts[185].
                if (quitMode == 0)
                {
                    textFont.drawString(graphics, texts[186], 120, 80, 17);
                }
                else if (quitMode == 1)
                {
                    textFont.drawString(graphics, texts[187], 120, 80, 17);
                }
                else
                {
                    textFont.drawString(graphics, texts[185], 120, 80, 17);
                }
                drawMenu(graphics, menuX, menuY, menuWidth, menuHeight, 2, 5, false, false, true,
                        menuItems, menuValues, menuFlags);
                paintMenuOverlay(graphics);
                return;

            case 29 :
                graphics.setClip(0, 0, 240, 320);
                largeFont.select(0);

                // messageLines[1] must not be null. When it is empty, only the title is drawn, at
                // centre. Otherwise the title moves up by titleHeight and the second line goes 2 *
                // lineHeight below centre.
                if (messageLines[1].equals(""))
                {
                    largeFont.drawString(graphics, messageLines[0].toUpperCase(),
                            120, 160, 1);
                }
                else
                {
                    largeFont.drawString(graphics, messageLines[0].toUpperCase(),
                            120, 160 - titleHeight, 1);
                    textFont.drawString(graphics, messageLines[1].toUpperCase(),
                            120, 160 + lineHeight * 2, 1);
                }

                settings[14] = 1;
                return;

            case 31 :
                paintScoreScreen(graphics);
                return;

            case 32 :
                return;

            case 33 :
                paintScoreScreen(graphics);
                return;

            case 36 :
            // replay
                if (!replayPaused && replayFrame != replayEnd)
                {
                    // Advances one frame and wraps after 139, so 139 becomes 0. The frame holds
                    // while paused and once replayEnd is reached; a replayEnd outside 0..139 never
                    // matches, so the replay then loops without stopping.
                    replayFrame = ++replayFrame % 140;
                }

                try
                {
                    // Sleeps on every replay paint, paused or not, so replayDelay sets the replay
                    // pace and also stalls the thread that paints. A negative delay throws
                    // IllegalArgumentException, which is swallowed here.
                    Thread.sleep(replayDelay);
                }
                catch (Exception exception)
                {
                }

                largeFont.drawString(graphics, "REPLAY", 120, 106, 17);
                return;

            case 37 :
                return;

            case 38 :
                return;

            case 39 :
                return;

            case 40 :
                return;

            case 41 :
            // end of game
                switch (endPage)
                {
                    // endPage values other than 0, 1 and 2 draw nothing, yet settings[14] is still
                    // set to 1 below.
                    case 0 :
                        // clear screen
                        graphics.setClip(0, 0, 240, 320);

                        largeFont.select(0);
                        largeFont.drawString(graphics,
                                "END OF GAME",
                                120, 160 - titleHeight, 1);

                        smallFont.drawString(graphics,
                                texts[199], 120, 308, 3);

                        break;

                    case 1 :

                        graphics.drawImage(images[2],
                                0, 0, 20);

                        // images[3] is drawn only when endReason is 10 and the home score is
                        // higher.
                        if ((endReason == 10) &&
                                (teams[0].score >
                                        teams[1].score))
                        {
                            graphics.drawImage(images[3],
                                    80, 10, 20);
                        }

                        // Same frame layout as the field sprite, so homeTeamId 189 with variant 1
                        // gives frame 4.
                        sprites[11].setFrame(((homeTeamId - 188) * 3) +
                                homeVariant);
                        sprites[11].drawFrame(graphics, 0, 120, 185, 0,
                                0, 0);
                        // The away frame goes on layer 1 only when endReason is not 10 and the
                        // home score does not exceed the away score. The home frame above is
                        // always drawn, so a tie shows both unless endReason is 10.
                        if ((endReason != 10) &&
                                (teams[0].score <=
                                        teams[1].score))
                        {
                            sprites[11].setFrame(((awayTeamId - 188) * 3) +
                                    awayVariant);
                            sprites[11].drawFrame(graphics,
                                    1, 120, 160, 0, 0, 0);
                        }

                        smallFont.drawString(graphics,
                                texts[199], 120, 308, 3);

                        break;

                    case 2 :
                    {
                        // clear screen
                        graphics.setClip(0, 0, 240, 320);

                        int marginLeft = 0;
                        int marginTop = 0;
                        int marginRight = 0;
                        int marginBottom = 0;
                        int spacing = 0;

                        drawPanel(graphics, 15, 80, 210, 160, 170, 16777215);
                        drawPanel(graphics, 25, 90, 190, 140, 136, 0);
                        drawPanel(graphics, 65, 90, 110, 140, 136, 0);

                        // Both teams run prepareStats(0) before any statistic field below is read.
                        teams[0].prepareStats(0);
                        teams[1].prepareStats(0);

                        // one row per statistic: label in the middle, home and away values at the sides

                        for (int row = 0; row < 10; row++)
                        {
                            // Row y is row * (lineHeight + 4) + 92, so with lineHeight 10 the rows
                            // run from 92 to 218. Labels are centred at x 120, with home values at
                            // 49 and away values at 191, 71 pixels either side.
                            textFont.drawString(graphics,
                                    texts[188 + row],
                                    120, row * (lineHeight + 4) + 80 + 12,
                                    17);

                            switch (row)
                            {
                                case 0 :
                                    // Team names come from texts[teamId - 188 + 203], so team 188
                                    // reads texts[203].
                                    textFont.drawString(graphics, texts[homeTeamId -
                                            188 + 203], 49, row *
                                            (lineHeight + 4) +
                                            80 + 12, 17);
                                    textFont.drawString(graphics, texts[awayTeamId -
                                            188 + 203], 191, row *
                                            (lineHeight + 4) +
                                            80 + 12, 17);
                                    break;

                                case 1 :
                                    textFont.drawString(graphics,
                                            "" + teams[0].score, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    textFont.drawString(graphics,
                                            "" + teams[1].score, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 2 :
                                    textFont.drawString(graphics,
                                            "" + teams[0].firstDowns, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    textFont.drawString(graphics,
                                            "" + teams[1].firstDowns, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 3 :
                                    textFont.drawString(graphics,
                                            "" + teams[0].totalYards, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    textFont.drawString(graphics,
                                            "" + teams[1].totalYards, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 4 :
                                    textFont.drawString(graphics,
                                            "" + teams[0].passesCompleted + "/" + teams[0].passesAttempted, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    textFont.drawString(graphics,
                                            "" + teams[1].passesCompleted + "/" + teams[1].passesAttempted, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 5 :
                                    textFont.drawString(graphics,
                                            "" + teams[0].conversionsMade + "/" + teams[0].conversionsAttempted, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    textFont.drawString(graphics,
                                            "" + teams[1].conversionsMade + "/" + teams[1].conversionsAttempted, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 6 :
                                    textFont.drawString(graphics,
                                            "" + teams[0].turnovers, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    textFont.drawString(graphics,
                                            "" + teams[1].turnovers, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 7 :
                                    textFont.drawString(graphics,
                                            "" + teams[0].penalties, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    textFont.drawString(graphics,
                                            "" + teams[1].penalties, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 8 :
                                    textFont.drawString(graphics,
                                            "" + teams[0].penaltyYards, 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    textFont.drawString(graphics,
                                            "" + teams[1].penaltyYards, 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                case 9 :
                                    // possessionTime is widened to long for ImageFilter.format.
                                    textFont.drawString(graphics,
                                            "" + ImageFilter.format(
                                                    (long) teams[0].possessionTime), 49,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    textFont.drawString(graphics,
                                            "" + ImageFilter.format(
                                                    (long) teams[1].possessionTime), 191,
                                            row * (lineHeight + 4) + 80 + 12,
                                            17);
                                    break;

                                default :
                                    textFont.drawString(graphics,
                                            "100", 49, row *
                                            (lineHeight + 4) +
                                            80 + 12, 17);
                                    textFont.drawString(graphics,
                                            "100", 191, row *
                                            (lineHeight + 4) +
                                            80 + 12, 17);
                                    break;
                            }
                        }

                        // This page uses texts[202] as its footer, where the other screens use
                        // texts[199].
                        smallFont.drawString(graphics, texts[202], 120, 308, 17);

                        break;
                    }

                    default :
                        break;
                }

                settings[14] = 1;
                return;

            case 57 :
                smallFont.drawString(graphics, texts[199], 120, 308, 3);
                return;

            default :
                break;
        }
    }
}
