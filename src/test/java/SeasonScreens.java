/** Test helper: takes the running game into a new season and between the season screens. */
final class SeasonScreens {
    private SeasonScreens() {
    }

    /** From the start-up to the menu of a new season (state 6) with the team of list row teamRow. */
    static void newSeason(int teamRow) throws Exception {
        Emulator.toMainMenu();
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the season start", () -> GameScreen.menu[0] == 4 || GameScreen.menu[0] == 7, 10000);
        if (GameScreen.menu[0] == 4) {
            // A saved season: "new season", then yes (the question opens on "no").
            Emulator.press(Emulator.DOWN);
            Emulator.press(Emulator.FIRE);
            Emulator.waitFor("the new-season question", () -> GameScreen.menu[0] == 0, 10000);
            Emulator.press(Emulator.UP);
            Emulator.press(Emulator.FIRE);
            Emulator.waitFor("the team choice", () -> GameScreen.menu[0] == 7, 10000);
        }
        for (int row = 0; row < teamRow; row++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the season options", () -> GameScreen.menu[0] == 26, 10000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the season menu", () -> GameScreen.menu[0] == 6, 10000);
    }

    /** Presses BACK until the input state is reached. */
    static void backTo(int state) throws Exception {
        for (int i = 0; i < 5 && GameScreen.menu[0] != state; i++) {
            Emulator.press(Emulator.RIGHT_SOFT);
        }
        Emulator.waitFor("state " + state, () -> GameScreen.menu[0] == state, 5000);
    }

    /** Moves the cursor of a list to the row and selects it, waiting for the input state. */
    static void select(int row, int state) throws Exception {
        while (GameScreen.menu[1] < row) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("state " + state, () -> GameScreen.menu[0] == state, 10000);
    }

    /** Answers yes to the question on screen and waits for the input state. */
    static void yes(int state) throws Exception {
        Emulator.waitFor("a question", () -> GameScreen.menu[0] == 0, 10000);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("state " + state, () -> GameScreen.menu[0] == state, 20000);
    }

    /** Waits for the pre-game screen, answering yes when the games before it are simulated first. */
    static void toPreGame() throws Exception {
        Emulator.waitFor("a question or the pre-game screen", () -> GameScreen.menu[0] == 0 || GameScreen.menu[0] == 15, 10000);
        if (GameScreen.menu[0] == 0) {
            yes(15);
        }
    }
}
