import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameScreen extends GameCanvas implements Runnable {
	public static Random random = new Random();
	public static String[] labels;
	public static String[] labels2;
	public static int frameCounter3;
	public static byte[][] tables;
	public static Image mainImage;
	public static Entity[] entities = null;
	public static Scene scene = null;
	public static int viewX;
	public static int viewY;
	public static byte[] recordData;
	public static boolean initialized = false;
	public static long lastTime = 0L;
	public static int gameMode;
	public static int loadProgress;
	public static int frameCount2;
	public static boolean menuVisible;
	public static boolean gameStarted;
	public static boolean gameOver;
	public static boolean helpVisible;
	public static int score = 0;
	public static Menu currentMenu = null;
	public static boolean inputLocked = false;
	public static int selectedIndex = 0;
	public static int scrollX;
	public static int scrollY;
	public static int arrowOffset;
	public static int arrowStep;
	public static Graphics graphics;
	public static int inputFlags;
	public static int keySequence;
	public static long frameDelta;
	public static int option4Enabled;
	public static int fullscreenToggle;
	public static int currentScreen;
	public static int nextScreen;
	public static boolean screenChangePending;
	public static boolean screenChanged;
	public static int frameCounter;
	public static int keysReleased;
	public static int heldKeysAlt;
	public static int keyMask;
	public static int newKeys;
	public static FrameTimer clock;
	public static int tickCounter;
	static Player[] players2;
	static boolean[] loopFlags;
	static int activePlayer;
	public static byte[] resourceData;
	public static InputStream inputStream;
	public static int resourceIndex;
	public static int streamOffset;
	public static int dataLength;

	public static final void render(Graphics g) {
		tickCounter += clock.getElapsed();
		if (tickCounter > Util.randomRange(1, 12)) {
			tickCounter = 0;
			// Once the offset reaches ±2, the step reverses, so the arrow bobs within that band.
			if (arrowOffset >= 2 || arrowOffset <= -2) {
				arrowStep *= -1;
			}
			arrowOffset += arrowStep;
		}
		updateKeys();
		// Each pressed digit key is appended to the sequence as one hex digit.
		if (newKeys != 0) {
			// Shifting by one hex digit and masking to 16 bits keeps only the last four digits.
			// Pressing 1, 2, 3, 4 gives 0x1234.
			keySequence <<= 4;
			if ((newKeys & 1) > 0) {
				keySequence |= 0;
			}
			if ((newKeys & 2) > 0) {
				keySequence |= 1;
			}
			if ((newKeys & 4) > 0) {
				keySequence |= 2;
			}
			if ((newKeys & 8) > 0) {
				keySequence |= 3;
			}
			if ((newKeys & 0x10) > 0) {
				keySequence |= 4;
			}
			if ((newKeys & 0x20) > 0) {
				keySequence |= 5;
			}
			if ((newKeys & 0x40) > 0) {
				keySequence |= 6;
			}
			if ((newKeys & 0x80) > 0) {
				keySequence |= 7;
			}
			if ((newKeys & 0x100) > 0) {
				keySequence |= 8;
			}
			if ((newKeys & 0x200) > 0) {
				keySequence |= 9;
			}
			// Digit 0 adds a zero nibble, so it still shifts the earlier digits.
			keySequence &= 0xffff;
		}
		// While bit 2 is set, drawing stops, but the key sequence above still updates.
		if ((inputFlags & 2) != 0) {
			return;
		}
		graphics = g;
		graphics.setColor(0);
		graphics.setClip(0, 0, 240, 320);
		graphics.fillRect(0, 0, 240, 320);
		updateScreen();
		dispatchScreenEvent(currentScreen, 2);
		if (screenChangePending) {
			// The old screen gets event 3 before currentScreen switches. Screen 98 keeps its state
			// when left.
			dispatchScreenEvent(currentScreen, 3);
			screenChangePending = false;
			screenChanged = true;
			if (currentScreen != 98) {
				resetScreenState();
			}
			currentScreen = nextScreen;
			nextScreen = -1;
		}
		drawOverlay();
		frameCounter++;
	}

	public static final void drawOverlay() {
		graphics.setColor(16777215);
		graphics.drawString("", 2, 15, 20);
	}

	static final void initSounds() {
		releaseSounds();
		// Both arrays are sized by frameCounter3, so every sound id must be below it.
		players2 = new Player[frameCounter3];
		loopFlags = new boolean[frameCounter3];
	}

	static final void vibrate2(int milliseconds) {
		if (fullscreenToggle == 1) Display.getDisplay(GloftRB08.instance).vibrate(milliseconds);
	
	}

	static final void playSoundIfEnabled(int id) {
		if (id >= 0 && option4Enabled != 0) playSound(id);
	}

	static final void loadPlayer(int id) throws Exception {
		if (tables[id] == null) return;
		// The format is chosen from the header bytes. RIFF means WAV, #!AMR means AMR, and
		// anything else is treated as MIDI.
		if (tables[id][0] == 'R' && tables[id][1] == 'I' && tables[id][2] == 'F' && tables[id][3] == 'F') players2[id] = Manager.createPlayer(new ByteArrayInputStream(tables[id]), "audio/x-wav");
		else if (tables[id][0] == '#' && tables[id][1] == '!' && tables[id][2] == 'A' && tables[id][3] == 'M' && tables[id][4] == 'R') players2[id] = Manager.createPlayer(new ByteArrayInputStream(tables[id]), "audio/amr");
		else players2[id] = Manager.createPlayer(new ByteArrayInputStream(tables[id]), "audio/midi");
		players2[id].realize();
	}

	static final void playSound(int id) {
		stopSound();
		try {
			loadPlayer(id);
			if (players2[id] == null) return;
			players2[id].prefetch();
			// Only ids 0-4 played while on screen 3 loop forever. Every other sound plays once.
			loopFlags[id] = currentScreen == 3 && id >= 0 && id <= 4;
			if (loopFlags[id]) {
				players2[id].setLoopCount(-1);
			}
			players2[id].setMediaTime(0L);
			players2[id].start();
			activePlayer = id;
		} catch (Exception e) {
		}
	}

	static final void stopSound() {
		if (activePlayer >= 0) {
			try {
				if (players2[activePlayer] != null) {
					players2[activePlayer].stop();
					players2[activePlayer].deallocate();
					players2[activePlayer].close();
					// Players are closed after every stop, so each play builds a new one from the
					// table bytes.
					players2[activePlayer] = null;
				}
			} catch (Exception e) {
			}
		}
	}

	static final void stopSoundIfActive() {
		if (activePlayer >= 0) stopSound();
	}

	static final void restartSound() {
		if (activePlayer >= 0) playSoundIfEnabled(activePlayer);
	}

	static final void releaseSounds() {
		if (players2 == null) return;
		stopSound();
		for (int i = 0; i < players2.length; i++) {
			if (players2[i] != null) players2[i].close();
			players2[i] = null;
		}
		players2 = null;
		loopFlags = null;
		System.gc();
	}

    public static final void loadResourceData() {
		try {
			InputStream is = GloftRB08.instance.getClass().getResourceAsStream("0");
			resourceData = new byte[10 * 302];
			is.read(resourceData, 0, 3020);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final void closeResourceStream() {
		try {
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		inputStream = null;
		System.gc();
		// Resetting the offset forces the next read to reopen the file and start counting from
		// zero.
		streamOffset = 0;
	}

	public static final void loadStrings(byte[] data, int index) {
		labels = null;
		checkMemory();
		labels = new String[index];
		for (int i = 0; i < index; i++) {
			labels[i] = readString(data, i);
		}
	}
	
	/**
	 * data[0] is the byte width of every integer in the block. The count and the offset table
	 * follow it, and the string area starts at count*width+3. With width 2 and a count of 5, entry
	 * 4 gives a string starting at byte 17.
	 */
	public static final String readString(byte[] data, int index) {
		int i = 0;
		int j = 0;
		int length = data[0];
		for (int k = 0; k < length; k++) {
			i = (i << 8) + (data[k + 1] & 0xFF);
		}
		for (int k = 0; k < length; k++) {
			j = (j << 8) + (data[k + 3 + index * length] & 0xFF);
		}
		int offset = j + (i * length + 3);
		int start = j + (i * length + 3);
		// Strings are zero-terminated, so a block missing the zero byte runs off the end of the
		// array.
		while (data[offset] != 0) {
			offset++;
		}
		int end = offset - start;
		return new String(data, start, end);
	}
    /**
     * Each resource has a 10-byte entry in resourceData: byte 0 picks the file, bytes 2-5 hold the
     * length and bytes 6-9 the offset, both big-endian. For example, resource 3 uses bytes 30 to
     * 39.
     */
    public static final byte[] readResource(int resourceId, boolean doClose) {
		int t = resourceId * (4 + 3 + 3);
        byte resourceTypeHack = resourceData[t];
        int offset =
        		((resourceData[t + 6] & 0xff) << 24) | ((resourceData[t + 7] & 0xff) << 16) | ((resourceData[t + 8] & 0xff) << 8) |
                (resourceData[t + 9] & 0xff);
        dataLength = ((resourceData[t + 2] & 0xff) << 24) | ((resourceData[t + 3] & 0xff) << 16)
                | ((resourceData[t + 4] & 0xff) << 8) | (resourceData[t + 5] & 0xff);

        if (resourceIndex != resourceTypeHack) {
            if (inputStream != null) {
                closeResourceStream();
            }

            resourceIndex = resourceTypeHack;
        }

        if (inputStream == null) {
            inputStream = GloftRB08.instance.getClass().getResourceAsStream(resourceName(resourceTypeHack));
            if (inputStream == null) {
                return null;
            }
            inputStream.mark(0);
            streamOffset = 0;
        }

        // The stream only moves forward, so resources from one file must be read in rising offset
        // order. A resource behind the current position returns null.
        int offsetDelta = offset - streamOffset;
        if (offsetDelta < 0) {
            return null;
        }
        try {

            long toSkip = offsetDelta;
            while (toSkip > 0) {
                toSkip -= inputStream.skip(toSkip);
            }

            byte[] data = new byte[dataLength];
            inputStream.read(data, 0, dataLength);

            if (doClose) {
                closeResourceStream();
            } else {
                // The stream stays open, and streamOffset tracks where it now stands for the next
                // relative skip.
                streamOffset += offsetDelta + dataLength;
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public GameScreen() {
		super(false);
		setFullScreenMode(true);
		initTiming();
		checkMemory();
	}
	public static final void startGameThread() {
		Thread t = new Thread(GloftRB08.screen);
		t.start();
	}
	public final void run() {	 		
		// Bit 1 marks the main loop as running. A second call only advances loading until
		// loadProgress reaches frameCount2.
		if ((inputFlags & 1) != 0) {
			while (loadProgress < frameCount2) {
				tickLoading();
				Thread.yield();
			}
			return;
		}
		inputFlags |= 1;
		loadResourceData();
		while ((inputFlags & 1) != 0) {
			clock.update();
			frameDelta = clock.getFrameTime();
			if ((inputFlags & 2) == 0) {
				render(getGraphics());
				flushGraphics();
			}
			try {
				// Frames are padded to 120 ms only while loading is unfinished. After that the
				// loop runs unthrottled.
				if (loadProgress < frameCount2) {
					if (frameDelta >= 0L && frameDelta < 120L) {
						Thread.sleep(120L - frameDelta);
					}
				}
			} catch (Exception localException) {
			}
			checkMemory();
			if (frameDelta % 10L > 8L) {
				Runtime.getRuntime().totalMemory();
				Runtime.getRuntime().freeMemory();
			}
			Thread.yield();
		}
		syncRecordStore(true);
		players2 = null;
		Display.getDisplay(GloftRB08.instance).setCurrent(null);
		GloftRB08.instance.destroyApp(true);
	}

	public final void showNotify() {
		resume();
		setFullScreenMode(true);
	}

	public final void hideNotify() {
		pause();
	}

	protected final void keyPressed(int keyCode) {
		int keyGame = mapKeyCode(keyCode);
		heldKeysAlt |= keyGame;
		// Pressing a key clears any pending release bit for that key.
		keysReleased &= (keyGame ^ 0xFFFFFFFF);
	}

	protected final void keyReleased(int keyCode) {
		int keyGame = mapKeyCode(keyCode);
		// Keys outside keyMask are recorded as released instead of being dropped from the held
		// set.
		if ((keyGame & keyMask) == 0) {
			keysReleased |= keyGame;
			return;
		}
		heldKeysAlt &= (keyGame ^ 0xFFFFFFFF);
	}

	// Key codes are matched by absolute value, so negative device codes map to the small cases.
	protected final int mapKeyCode(int c) {
        switch (((c = Math.abs(c)))) {
            case 1:
                return 16384;

            case 2:
                return 131072;

            case 3:
                return 32768;

            case 4:
                return 65536;

            case 5:
                return 262144;

            case 6:
                return 8192;

            case 7:
                return 4096;

            case 23:
                return 524288;

            case 24:
                return 1048576;

            case '*':
                return 2048;

            case '#':
                return 1024;

            // Digits 0-9 map to bits 0-9, the same bits the key-sequence code tests.
            case '0':
                return 1;

            case '1':
                return 2;

            case '2':
                return 4;

            case '3':
                return 8;

            case '4':
                return 16;

            case '5':
                return 32;

            case '6':
                return 64;
            case '7':
                return 128;

            case '8':
                return 256;

            case '9':
                return 512;
			default:
				return 0;
		}
	}

}
