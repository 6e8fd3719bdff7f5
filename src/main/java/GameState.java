/**
 * One team in the match, plus the match-wide down and distance (the statics).
 *
 * World units: 36 to the yard, goal lines at -1800 and +1800, sidelines at -960 and +960. Team 0
 * always attacks toward -y (direction -1), team 1 toward +y. side is 1 for the team with the
 * ball. playType: 0 pass, 1 run, 2 punt, 3 field goal, 4 conversion after a touchdown, 5
 * kickoff, -1 none chosen.
 *
 * Plays are resources 221-292 (play k = 221 + k); the format is described in
 * src/main/data/plays.bytes. Rosters are resources 188-220 in 11-byte records.
 */
public class GameState {
    /** Down, 0 = first down to 3 = fourth down. */
    public static int down = 0;
    /** Distance to the first-down line in world units (36 = 1 yard). */
    public static int yardsToGo = 360;
    /** y of the line of scrimmage. */
    public static int lineOfScrimmage = 0;
    /** Set at the end of a play worth a replay (big gain, score, turnover). */
    public static boolean replayPending = false;
    /** Current drive: plays run, yards gained and milliseconds of live play. */
    public static int plays = 0;
    public static int yards = 0;
    public static int time = 0;

    /** 0 before the snap, 1 while the ball is live, 2 after the play has been decided. */
    static int phase = 0;
    /** Fixed-point seconds left before the decided play hands over to the message state. */
    static int endDelay = 0;
    /** Fixed-point seconds since the snap. */
    static int playClock = 0;
    /** The team that started the play with the ball; the passer throws only before a catch. */
    static GameState offense = null;
    static boolean passThrown = false;
    /** The ball changed hands during this play (a kick caught, an interception). */
    static boolean changed = false;
    /** Resolved field goal or conversion kick, decided at the kick. */
    static boolean kickGood = false;
    /** The plays, resource 221 + k, read once by load. */
    static byte[][] playBook = null;

    public int index;
    public Car[] cars;
    public byte score = 0;
    public int side = 0;
    public int playType = -1;
    /** True while a conversion after this team's touchdown is pending: no down, no clock. */
    public boolean conversionPending = false;
    public int timeouts = 3;
    public String playName = "";
    /** Line where this team's current drive started. */
    public int driveStart = 0;
    /** Per roster player [slot][13]: stat columns the season tables read. */
    public int[][] stats = new int[33][13];
    public int passYards = 0;
    public int rushYards = 0;
    public int sacks = 0;
    public int passesAttempted = 0;
    public int passesCompleted = 0;
    public int touchdowns = 0;
    public int rushes = 0;
    public int turnovers = 0;
    public int firstDowns = 0;
    public int totalYards = 0;
    public int conversionsMade = 0;
    public int conversionsAttempted = 0;
    public int penalties = 0;
    public int penaltyYards = 0;
    /** Milliseconds with the ball, summed by prepareStats. */
    public int possessionTime = 0;

    int possessionMs = 0;
    int rosterId = 188;
    int variant = 0;
    int palette = 0;
    int dir;
    int playIndex = -1;
    int playLine = 0;
    boolean flipped = false;
    int controlled = -1;
    Car carrier = null;
    GameState opponent = null;
    byte[][] roster = null;
    boolean[] used;

    public GameState(int index) {
        this.index = index;
        dir = index == 0 ? -1 : 1;
        cars = new Car[11];
        for (int i = 0; i < 11; i++) {
            cars[i] = new Car(this, index * 11 + i);
        }
    }

    public final int getTeamId() {
        return rosterId;
    }

    public final int getVariant() {
        return variant;
    }

    public final void setTeamId(int id) {
        rosterId = id;
    }

    public final void setVariant(byte uniform) {
        variant = uniform;
    }

    public final void link(GameState other) {
        opponent = other;
    }

    /**
     * Reads the roster (11-byte records). slot is 1 for the home team and 2 for
     * the away team; the players' sprite takes the team's palette, (team id - 188) * 3 + uniform,
     * as the match loading builds it. The team loaded second also
     * reads the 72 plays, which follow the rosters in the resource order.
     */
    public final void load(int slot, byte[] data) {
        palette = (getTeamId() - 188) * 3 + getVariant();
        int n = data == null ? 0 : data.length / 11;
        roster = new byte[n][];
        for (int i = 0; i < n; i++) {
            roster[i] = new byte[11];
            System.arraycopy(data, i * 11, roster[i], 0, 11);
            // value 12 of a player's stat row is his id, the jersey number the season tables match
            stats[i][12] = roster[i][0];
        }
        used = new boolean[n];
        if (opponent != null && opponent.roster != null && playBook == null) {
            playBook = new byte[72][];
            for (int k = 0; k < 72; k++) {
                playBook[k] = GameScreen.readResource(221 + k, false);
            }
        }
        setPlay(71, 0);
    }

    public final void release() {
        for (int i = 0; i < cars.length; i++) {
            cars[i].primaryActor = null;
            cars[i].secondaryActor = null;
        }
        cars = new Car[0];
        roster = null;
        opponent = null;
        carrier = null;
        playBook = null;
    }

    public final void setDirection(byte direction) {
        dir = direction;
    }

    public final int getDirection() {
        return dir;
    }

    /** Match-wide reset at kickoff of the game. */
    public static final void resetRound() {
        down = 0;
        yardsToGo = 360;
        lineOfScrimmage = 0;
        plays = 0;
        yards = 0;
        time = 0;
        replayPending = false;
        phase = 0;
        passThrown = false;
    }

    /**
     * Loads play k: its name, and for each car its role, the roster player for that role, its
     * job, its start spot on line lineY and its route. The cars are placed but not set in
     * motion, which is what the play-select preview shows.
     */
    public final void setPlay(int k, int lineY) {
        playIndex = k;
        playLine = lineY;
        byte[] play = playBook == null ? null : playBook[k];
        if (play == null) {
            return;
        }
        int at = 0;
        int len = play[at++];
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < len; i++) {
            name.append((char) play[at++]);
        }
        playName = name.toString();
        at++; // the play's kind, which the match keeps in playType itself
        int count = play[at++];
        for (int i = 0; i < used.length; i++) {
            used[i] = false;
        }
        int flip = flipped ? -1 : 1;
        for (int i = 0; i < count && i < cars.length; i++) {
            Car c = cars[i];
            int role = play[at++];
            int job = play[at++];
            int x = play[at++] * 12;
            int y = play[at++] * 12;
            int points = play[at++];
            c.setRoster(pickPlayer(role), role, job);
            int sx = -dir * x * flip;
            int sy = lineY + dir * y;
            c.anchorX = sx;
            c.anchorY = sy;
            c.pathX = new short[points + 1];
            c.pathY = new short[points + 1];
            c.setRoutePoint(0, sx, sy);
            for (int j = 1; j <= points; j++) {
                int rx = play[at++] * 12;
                int ry = play[at++] * 12;
                c.setRoutePoint(j, sx - dir * rx * flip, sy + dir * ry);
            }
            c.facing = dir < 0 ? 0 : 4;
            c.refresh();
        }
    }

    /** The best unused roster player for a role: same position, then same unit, then anyone. */
    final byte[] pickPlayer(int role) {
        if (roster == null || roster.length == 0) {
            return null;
        }
        int best = -1;
        for (int pass = 0; pass < 3 && best < 0; pass++) {
            for (int i = 0; i < roster.length; i++) {
                int pos = roster[i][1];
                boolean fits = pass == 0 ? pos == role
                        : pass == 1 ? unitOf(pos) == unitOf(role) : true;
                if (!used[i] && fits && (best < 0 || (roster[i][5] & 0xff) > (roster[best][5] & 0xff))) {
                    best = i;
                }
            }
        }
        if (best < 0) {
            best = 0;
        } else {
            used[best] = true;
        }
        return roster[best];
    }

    static final int unitOf(int pos) {
        return pos <= 7 ? 0 : pos <= 15 ? 1 : 2;
    }

    /**
     * Lines the cars up in play k at line lineY for the snap, unmirrored (the match mirrors it
     * again with flipSide when the player asked for it): setPlay, then every car stands in
     * its stance, unhurt, at its own speed, and the ball carrier and the controlled car are
     * cleared. The offense's centre gets the ball in setState(57).
     */
    public final void setFormation(int k, int lineY) {
        flipped = false;
        setPlay(k, lineY);
        carrier = null;
        controlled = -1;
        phase = 0;
        passThrown = false;
        for (int i = 0; i < cars.length; i++) {
            Car c = cars[i];
            c.slot = c.id;
            c.flags = 0;
            c.status = 0;
            c.mark = null;
            c.setPriority(0);
            c.setSelected(false);
            c.setSpeed(12 + c.attrs[9] / 5);
            c.reset();
            c.setAnim(c.facing, (byte) 1);
        }
        for (int i = 0; i < cars.length && controlled < 0 && index == 0; i++) {
            // on a kick return the keys take the deep returner
            if (cars[i].attrs[11] == Car.JOB_RETURN) {
                controlled = i;
            }
        }
        if (index == 0 && controlled < 0) {
            int[] prefer = side == 0 ? new int[] {11, 13, 8, 18, 7}
                    : playType >= 2 ? new int[] {16, 17, 0} : new int[] {0, 16, 17};
            for (int r = 0; r < prefer.length && controlled < 0; r++) {
                Car[] found = getPlayersByRole(prefer[r]);
                if (found.length != 0) {
                    controlled = indexOf(found[0]);
                }
            }
            if (controlled < 0) {
                controlled = 0;
            }
        }
    }

    /** Lines the cars up for the coin toss, in the intro formation at midfield. */
    public final void initFormation() {
        setPlay(71, -dir * 72);
        for (int i = 0; i < cars.length; i++) {
            // the walk-on spots stand 60 feet (720) to the side, where the players come out
            cars[i].anchorX += dir * 720;
            cars[i].facing = dir < 0 ? 0 : 4;
            cars[i].reset();
            cars[i].setAnim(cars[i].facing, (byte) 1);
        }
    }

    /** Mirrors the chosen play left to right. */
    public final void flipSide() {
        flipped = !flipped;
        if (playIndex >= 0) {
            setPlay(playIndex, playLine);
        }
    }

    /** Forgets the chosen play and its mirror before a new one is chosen. */
    public final void clearPlay() {
        playIndex = -1;
        flipped = false;
        playName = "";
    }

    /** Every car on its feet plays animation anim and stops. */
    public final void setMode(int anim) {
        for (int i = 0; i < cars.length; i++) {
            if ((cars[i].flags & 0x80) == 0) {
                cars[i].reset();
                cars[i].setAnim(anim, (byte) 1);
            }
        }
    }

    public final Car getControlled() {
        return controlled >= 0 && controlled < cars.length ? cars[controlled] : null;
    }

    public final int getControlledIndex() {
        return controlled;
    }

    /**
     * The keys steer car i from now on; it runs its job by itself until the first key (and the
     * car given up goes back to its job).
     */
    public final void select(int i) {
        Car old = getControlled();
        if (old != null) {
            old.setSelected(false);
        }
        controlled = i;
    }

    public final int indexOf(Car c) {
        for (int i = 0; i < cars.length; i++) {
            if (cars[i] == c) {
                return i;
            }
        }
        return -1;
    }

    /** The car holding the ball, of either team; null while it is loose or in the air. */
    public final Car getBallCarrier() {
        return carrier != null ? carrier : opponent != null ? opponent.carrier : null;
    }

    public final void setCarrier(Car c) {
        carrier = c;
        opponent.carrier = null;
    }

    public final Car[] getPlayersByRole(int role) {
        int n = 0;
        for (int i = 0; i < cars.length; i++) {
            if (cars[i].attrs[0] == role) {
                n++;
            }
        }
        Car[] out = new Car[n];
        n = 0;
        for (int i = 0; i < cars.length; i++) {
            if (cars[i].attrs[0] == role) {
                out[n++] = cars[i];
            }
        }
        return out;
    }

    public final Car[] getOpponents() {
        return opponent.cars;
    }

    /**
     * The car of this team nearest to (x, y) within maxDist, other than exclude, that has every
     * bit of needFlags and none of skipFlags; null if none.
     */
    public final Car findNearest(Car exclude, int x, int y, int maxDist, int needFlags, int skipFlags) {
        Car best = null;
        long bestD = (long) maxDist * maxDist;
        for (int i = 0; i < cars.length; i++) {
            Car c = cars[i];
            if (c == exclude || (c.flags & needFlags) != needFlags || (c.flags & skipFlags) != 0) {
                continue;
            }
            long d = Car.dist2(c.anchorX - x, c.anchorY - y);
            if (d <= bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    /** The four team-mates nearest to the point (dx, dy) from car c, nearest first. */
    public final Car[] getBlockers(Car c, int dx, int dy) {
        Car[] out = new Car[4];
        boolean[] taken = new boolean[cars.length];
        for (int k = 0; k < 4; k++) {
            long bestD = Long.MAX_VALUE;
            int best = -1;
            for (int i = 0; i < cars.length; i++) {
                if (cars[i] == c || taken[i]) {
                    continue;
                }
                long d = Car.dist2(cars[i].anchorX - c.anchorX - dx, cars[i].anchorY - c.anchorY - dy);
                if (d < bestD) {
                    bestD = d;
                    best = i;
                }
            }
            if (best >= 0) {
                taken[best] = true;
                out[k] = cars[best];
            }
        }
        return out;
    }

    /** Index into stats of the roster player with jersey number id, -1 if none. */
    public final int slotOf(int id) {
        for (int i = 0; roster != null && i < roster.length; i++) {
            if (roster[i][0] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Fills the box-score totals; extraMs is live time not yet booked to possessionMs. */
    public final void prepareStats(int extraMs) {
        totalYards = passYards + rushYards;
        possessionTime = possessionMs + extraMs;
    }

    /** Receivers of this team in the order the pass keys name them (1, 2, 3). */
    final Car receiver(int n) {
        for (int i = 0; i < cars.length; i++) {
            if (cars[i].attrs[11] == Car.JOB_ROUTE && --n == 0) {
                return cars[i];
            }
        }
        return null;
    }

    /**
     * Events from the match:
     * 19 snap (or, for a kicking team of the computer, the kick);
     * 13 a: with the ball, pass to receiver a (1-3); on defence, take the defender nearest the
     * ball;
     * 50 a b: steer the controlled car, a = direction bits 1 up, 2 right, 4 down, 8 left, b = the
     * key bit; a = 0 releases the keys in b;
     * 501: the play clock ran out, delay of game.
     */
    public final void sendEvent(int event, int a, int b, Object extra) {
        switch (event) {
            case 19:
                if (phase == 0) {
                    snap();
                }
                break;
            case 13:
                if (phase != 1) {
                    break;
                }
                Car c = carrier;
                if (side == 1 && c != null && c.attrs[11] == Car.JOB_PASS && !passThrown) {
                    Car r = receiver(a);
                    if (r != null) {
                        pass(c, r);
                    }
                } else if (side == 0) {
                    Scene ball = GameScreen.ball;
                    Car holder = getBallCarrier();
                    Car nearest = findNearest(null, holder != null ? holder.anchorX : ball.anchorX,
                            holder != null ? holder.anchorY : ball.anchorY, 3000, 0, 0x80);
                    if (nearest != null) {
                        select(indexOf(nearest));
                    }
                }
                break;
            case 50: {
                Car steered = getControlled();
                if (steered == null) {
                    break;
                }
                if (a == 0) {
                    if ((steered.keyBit & b) != 0) {
                        steered.steer(0, 0, 0);
                    }
                } else {
                    int dx = ((a & 2) != 0 ? 1 : 0) - ((a & 8) != 0 ? 1 : 0);
                    int dy = ((a & 4) != 0 ? 1 : 0) - ((a & 1) != 0 ? 1 : 0);
                    steered.steer(dx, dy, b);
                }
                break;
            }
            case 501:
                if (side == 1 && !conversionPending) {
                    penalties++;
                    penaltyYards += 5;
                    // back 5 yards, or less at the own goal line: the mark stays where it was
                    int from = lineOfScrimmage;
                    lineOfScrimmage = clampLine(lineOfScrimmage - dir * 180);
                    yardsToGo += (from - lineOfScrimmage) * dir;
                    GameScreen.stateArgs[5] = 25000;
                    GameScreen.setMessageIfEmpty("DELAY OF GAME", "5 YARD PENALTY");
                    GameScreen.setState(29);
                }
                break;
            default:
                break;
        }
    }

    /** Yards from line from to line to for a team moving in dir, counted in the whole yard lines BALL ON shows. */
    static final int yardLines(int from, int to, int dir) {
        return (to / 36 - from / 36) * dir;
    }

    static final int clampLine(int y) {
        return y < -1764 ? -1764 : y > 1764 ? 1764 : y;
    }

    /** The snap: the ball goes to the passer (or punter), or a computer kicker kicks. */
    final void snap() {
        offense = this;
        playClock = 0;
        passThrown = false;
        if (down == 2 && playType < 2) {
            conversionsAttempted++;
        }
        if (playType >= 2) {
            Car[] kickers = getPlayersByRole(playType == 2 ? 17 : 16);
            int lo = playType == 3 || playType == 4 ? 600 : 700;
            kick(kickers.length != 0 ? kickers[0] : cars[0], (lo + Car.rand(300 - (lo - 600))) * 3, Car.rand(13) - 6);
        } else {
            Car[] qb = getPlayersByRole(0);
            Car passer = qb.length != 0 ? qb[0] : cars[0];
            setCarrier(passer);
            GameScreen.ball.attach(passer, true, 0, 8, -4);
            passer.flags |= 0x10;
            if (index == 0) {
                select(indexOf(passer));
            }
        }
        startPlay();
        GameScreen.setState(33);
    }

    /**
     * Shared by the snap and the kick: the ball is live, every car takes up its job. The first
     * snap of a drive marks where it started.
     */
    final void startPlay() {
        phase = 1;
        changed = false;
        offense = side == 1 ? this : opponent;
        if (plays == 0) {
            offense.driveStart = lineOfScrimmage;
        }
        for (int t = 0; t < 2; t++) {
            GameState team = t == 0 ? this : opponent;
            for (int i = 0; i < team.cars.length; i++) {
                Car c = team.cars[i];
                c.leg = 1;
                c.missed = false;
                if (c.attrs[11] == Car.JOB_COVER) {
                    c.mark = team.opponent.nearestJob(c, Car.JOB_ROUTE);
                }
            }
        }
    }

    final Car nearestJob(Car from, int job) {
        Car best = null;
        long bestD = Long.MAX_VALUE;
        for (int i = 0; i < cars.length; i++) {
            if (cars[i].attrs[11] == job) {
                long d = Car.dist2(cars[i].anchorX - from.anchorX, cars[i].anchorY - from.anchorY);
                if (d < bestD) {
                    bestD = d;
                    best = cars[i];
                }
            }
        }
        return best;
    }

    /**
     * Called for both teams once the kick meter has stopped (stateArgs[11] kick length, in
     * thirds of a world unit, stateArgs[15] aim in degrees): the kicking team kicks.
     */
    public final void kickFromMeter() {
        if (side == 1 && playType >= 2 && phase == 0) {
            offense = this;
            playClock = 0;
            Car[] kickers = getPlayersByRole(playType == 2 ? 17 : 16);
            kick(kickers.length != 0 ? kickers[0] : cars[0], GameScreen.stateArgs[11] * 3, GameScreen.stateArgs[15]);
            startPlay();
        }
    }

    /**
     * Kicks the ball from the kicker's spot (the tee for a kickoff) dist units downfield, aim
     * degrees to the side. A field goal or conversion is decided here: it is good when it
     * reaches the posts at the back of the end zone within 108 units of the middle.
     */
    final void kick(Car kicker, int dist, int aim) {
        Scene ball = GameScreen.ball;
        int x0 = playType == 5 ? ball.anchorX : kicker.anchorX;
        int y0 = playType == 5 ? ball.anchorY : kicker.anchorY;
        int tx = x0 + MathUtil.mul(dist, MathUtil.sin(MathUtil.toFixed(aim)));
        int ty = y0 + dir * MathUtil.mul(dist, MathUtil.cos(MathUtil.toFixed(aim)));
        carrier = null;
        opponent.carrier = null;
        kicker.setAnim(48 + kicker.facing, (byte) 0);
        if (playType == 3 || playType == 4) {
            int toPosts = dir * 2160 - y0;
            if (toPosts < 0) {
                toPosts = -toPosts;
            }
            int across = MathUtil.mul(toPosts, MathUtil.sin(MathUtil.toFixed(aim)));
            kickGood = dist >= toPosts && across <= 108 && across >= -108;
            ball.fly(x0, y0, tx, ty, dist / 6, MathUtil.ratio(dist, 1400) + MathUtil.toFixed(1), 3);
        } else {
            ball.fly(x0, y0, tx, ty, dist / (playType == 2 ? 5 : 6), MathUtil.ratio(dist, 1100) + MathUtil.toFixed(1), 2);
        }
        passThrown = true;
    }

    /** The passer throws to receiver r, aimed where r will be when the ball comes down. */
    final void pass(Car passer, Car r) {
        int dist = IntMath.sqrt((int) Car.dist2(r.anchorX - passer.anchorX, r.anchorY - passer.anchorY));
        int flightTime = MathUtil.ratio(dist, 700) + MathUtil.toFixed(1) / 4;
        int lead = MathUtil.mul(r.speed, flightTime);
        int tx = r.anchorX + r.headX * lead / 100;
        int ty = r.anchorY + r.headY * lead / 100;
        // a poor passer misses his spot by up to a yard per 20 points short of 100
        int miss = (100 - passer.attrs[7]) * 36 / 20;
        if (miss > 0) {
            tx += Car.rand(miss * 2 + 1) - miss;
            ty += Car.rand(miss * 2 + 1) - miss;
        }
        carrier = null;
        passer.flags &= ~0x10;
        passer.setAnim(32 + passer.facing, (byte) 0);
        passThrown = true;
        r.mark = null;
        r.moveTo(tx, ty);
        GameScreen.ball.fly(passer.anchorX, passer.anchorY, tx, ty, dist / 6 + 24, flightTime, 1);
    }

    /**
     * One frame of the team, dt in fixed-point seconds: every car runs its job and moves, the
     * defence tackles, the ball is caught, and a decided play hands over to the message.
     */
    public final void update(int dt) {
        int state = GameScreen.stateArgs[0];
        if (phase == 1 && state == 33) {
            playClock += dt;
            if (side == 1) {
                possessionMs += MathUtil.toMillis(dt);
            }
        }
        for (int i = 0; i < cars.length; i++) {
            Car c = cars[i];
            if (state == 33 && phase == 1) {
                c.think(this);
            }
            if (state == 33 || state == 31 && side == 0 && i == controlled) {
                c.advance(dt);
            }
            c.countDown(dt);
            c.tick();
            c.refresh();
        }
        if (state != 33) {
            return;
        }
        if (index == 0) {
            // the ball flies on the match's clock, the one the cars run on
            GameScreen.ball.step(dt);
        }
        if (phase == 1) {
            if (side == 1) {
                runOffense();
            } else {
                tackle();
            }
            catchBall();
        } else if (phase == 2 && index == 0) {
            endDelay -= dt;
            if (endDelay <= 0) {
                phase = 0;
                GameScreen.setState(29);
            }
        }
    }

    /** The passer of the computer throws; the carrier scores or runs out of bounds. */
    final void runOffense() {
        Car c = carrier;
        if (c == null) {
            return;
        }
        if (playType == 1 && c.attrs[11] == Car.JOB_PASS) {
            // the hand-off: the runner takes the ball as he passes the passer
            for (int i = 0; i < cars.length; i++) {
                if (cars[i].attrs[11] == Car.JOB_RUN
                        && Car.dist2(cars[i].anchorX - c.anchorX, cars[i].anchorY - c.anchorY) < 48 * 48) {
                    c.flags &= ~0x10;
                    take(cars[i]);
                    cars[i].leg = 2;
                    return;
                }
            }
        }
        if (c.attrs[11] == Car.JOB_PASS && !passThrown && playType == 0 && controlled != indexOf(c)
                && playClock > MathUtil.toFixed(2)) {
            Car best = null;
            int bestRoom = -1;
            for (int n = 1; n <= 5; n++) {
                Car r = receiver(n);
                if (r == null) {
                    break;
                }
                Car defender = opponent.findNearest(null, r.anchorX, r.anchorY, 4000, 0, 0);
                int room = defender == null ? 4000 : IntMath.sqrt((int) Car.dist2(defender.anchorX - r.anchorX, defender.anchorY - r.anchorY));
                if (room > bestRoom) {
                    bestRoom = room;
                    best = r;
                }
            }
            if (best != null) {
                pass(c, best);
                return;
            }
        }
        if (c.anchorY * dir > 1800) {
            touchdown(c);
        } else if (c.anchorX > 960 || c.anchorX < -960) {
            decide(c, null, "OUT OF BOUNDS");
        }
    }

    /** Defenders in reach of the carrier try to bring him down. */
    final void tackle() {
        Car c = getBallCarrier();
        if (c == null || c.owner == this || (c.flags & 0x80) != 0) {
            return;
        }
        for (int i = 0; i < cars.length; i++) {
            Car defender = cars[i];
            if ((defender.flags & 0x80) != 0 || defender.priority > 0) {
                continue;
            }
            int reach = (defender.flags & 0x200) != 0 ? 64 : 30;
            long distSq = Car.dist2(defender.anchorX - c.anchorX, defender.anchorY - c.anchorY);
            if (distSq < (long) reach * 72) {
                defender.flags |= 0x2000;
            } else {
                defender.flags &= ~0x2000;
            }
            if (distSq > (long) reach * reach) {
                continue;
            }
            int chance = 45 + defender.attrs[5] / 3 - c.attrs[6] / 4 + defender.extraStats[1] / 2 - c.extraStats[1] / 4;
            if ((defender.flags & 0x200) != 0) {
                chance += 20;
                defender.flags &= ~0x200;
                defender.knockDown(MathUtil.toFixed(1));
            }
            if (Car.rand(100) < chance) {
                defender.setAnim(56 + defender.facing, (byte) 0);
                c.knockDown(MathUtil.toFixed(2));
                c.status = 190;
                decide(c, defender, null);
                return;
            }
            defender.knockDown(MathUtil.toFixed(1) / 2);
        }
    }

    /** A car of this team under the ball coming down catches it, or picks up a dead kick. */
    final void catchBall() {
        Scene ball = GameScreen.ball;
        if (ball.holder != null || ball.kind == 0) {
            return;
        }
        boolean low = ball.anchorZ < 40 && (ball.falling() || !ball.flying && ball.kind == 2);
        for (int i = 0; i < cars.length && low; i++) {
            Car c = cars[i];
            if ((c.flags & 0x80) != 0 || c.missed) {
                continue;
            }
            if (Car.dist2(c.anchorX - ball.anchorX, c.anchorY - ball.anchorY) > 48 * 48) {
                continue;
            }
            if (ball.kind == 1 && ball.flying) {
                Car cover = opponent.findNearest(null, c.anchorX, c.anchorY, 40, 0, 0x80);
                int chance = side == 1 ? 70 + c.attrs[6] / 5 - (cover != null ? 25 : 0) : 15 + c.attrs[5] / 5;
                if (Car.rand(100) >= chance) {
                    // one try for each car at each ball
                    c.missed = true;
                    continue;
                }
                if (side == 1) {
                    take(c);
                } else {
                    intercept(c);
                }
                return;
            }
            if (ball.kind == 2 && side == 0) {
                if (ball.anchorY * opponent.dir > 1800) {
                    touchback();
                    return;
                }
                swapSides();
                take(c);
                return;
            }
        }
        if (!ball.flying && ball.kind == 1 && index == 0) {
            decide(null, null, "INCOMPLETE");
        } else if (!ball.flying && ball.kind == 3 && index == 0) {
            kickDecided();
        } else if (!ball.flying && ball.kind == 2 && side == 0 && ball.rest > MathUtil.toFixed(2)) {
            if (ball.anchorY * opponent.dir > 1800) {
                touchback();
            } else {
                swapSides();
                lineOfScrimmage = clampLine(ball.anchorY);
                newSeries();
                decideSpot("DOWNED");
            }
        }
    }

    /** c of this team gets the ball and runs with it. */
    final void take(Car c) {
        setCarrier(c);
        GameScreen.ball.attach(c, true, 0, 8, -4);
        c.mark = null;
        c.leg = c.pathX.length;
        c.setAnim(40 + c.facing, (byte) 0);
        if (index == 0) {
            select(indexOf(c));
        }
    }

    final void intercept(Car c) {
        GameScreen.interceptorNumber = c.attrs[1];
        GameScreen.passGain = -50;
        GameScreen.rushGain = -50;
        setCarrier(c);
        GameScreen.recordRound();
        swapSides();
        take(c);
        replayPending = true;
        GameScreen.setMessageIfEmpty("INTERCEPTED", "");
        GameScreen.setState(29);
    }

    /** The other team takes the ball: this one becomes the offense. */
    final void swapSides() {
        changed = phase == 1;
        side = 1;
        opponent.side = 0;
        offense = this;
        plays = 0;
        yards = 0;
        time = 0;
    }

    final void newSeries() {
        down = 0;
        int toGoal = 1800 - lineOfScrimmage * offense.dir;
        yardsToGo = toGoal < 360 ? toGoal : 360;
        offense.playType = -1;
        offense.opponent.playType = -1;
    }

    final void touchback() {
        swapSides();
        lineOfScrimmage = -dir * 1080;
        newSeries();
        decideSpot("TOUCHBACK");
    }

    /** The message and the pause before it, once the play has been decided. */
    static final void decideSpot(String text) {
        phase = 2;
        endDelay = MathUtil.toFixed(1);
        time += MathUtil.toMillis(playClock);
        GameScreen.setMessageIfEmpty(text, "");
    }

    final void kickDecided() {
        GameState kicking = offense;
        GameScreen.kickScored = kickGood ? (kicking.playType == 4 ? 1 : 2) : 0;
        GameScreen.recordRound();
        if (kickGood) {
            kicking.score += kicking.playType == 4 ? 1 : 3;
            kicking.conversionPending = false;
            kickOff(kicking);
            decideSpot("SUCCESSFUL");
        } else if (kicking.playType == 4) {
            kicking.conversionPending = false;
            kickOff(kicking);
            decideSpot("NO GOOD");
        } else {
            kicking.opponent.swapSides();
            kicking.opponent.newSeries();
            decideSpot("NO GOOD");
        }
    }

    /** team kicks off next. */
    static final void kickOff(GameState team) {
        team.side = 1;
        team.opponent.side = 0;
        team.playType = 5;
        team.opponent.playType = 5;
        down = 0;
        yardsToGo = 360;
        lineOfScrimmage = -team.dir * 1080;
    }

    final void touchdown(Car c) {
        GameState team = c.owner;
        team.score += team.conversionPending ? 2 : 6;
        c.status = 4000;
        c.setAnim(24 + c.facing, (byte) 1);
        gain(c, null);
        replayPending = true;
        if (team.conversionPending) {
            team.conversionPending = false;
            kickOff(team);
            decideSpot("SUCCESSFUL");
            return;
        }
        team.conversionPending = true;
        team.playType = 4;
        team.opponent.playType = 4;
        lineOfScrimmage = team.dir * 1728;
        down = 0;
        yardsToGo = 72;
        decideSpot("TOUCHDOWN!");
        endDelay = MathUtil.toFixed(2);
    }

    /**
     * Books the gain of a play that ended with c (null for a dead pass): sets the markers
     * recordRound reads (passGain pass yards, rushGain run yards, tacklerNumber the tackler's number) and
     * calls it, and adds the play to the drive. Returns the gain in world units.
     */
    final int gain(Car c, Car tackler) {
        int spot = c == null ? lineOfScrimmage : c.anchorY;
        int gained = (spot - lineOfScrimmage) * offense.dir;
        int yd = gained / 36;
        GameScreen.passGain = -50;
        GameScreen.rushGain = -50;
        GameScreen.tacklerNumber = tackler != null ? tackler.attrs[1] : 0;
        if (c != null && !changed && c.owner == offense) {
            if (offense.playType == 0 && (c.attrs[11] != Car.JOB_PASS || yd < 0)) {
                GameScreen.passGain = yd;
            } else if (offense.playType == 1) {
                GameScreen.rushGain = yd;
            }
        }
        GameScreen.recordRound();
        if (!changed) {
            plays++;
            yards = yardLines(offense.driveStart, spot, offense.dir);
        }
        return gained;
    }

    /**
     * A play ended at c's spot (tackled or out of bounds), or dead with no carrier (c null:
     * an incomplete pass). Moves the line, counts the down, gives the ball over on a failed
     * fourth down or a safety, and queues the message.
     */
    final void decide(Car c, Car tackler, String text) {
        GameState team = offense;
        if (changed) {
            // the end of a return after a kick or an interception: a new series from here
            gain(c, tackler);
            lineOfScrimmage = c == null || c.anchorY * team.dir < -1800
                    ? -team.dir * 1080 : clampLine(c.anchorY);
            newSeries();
            decideSpot(text != null ? text : "FIRST DOWN");
            return;
        }
        if (team.conversionPending) {
            // a conversion run or pass that fell short
            gain(c, tackler);
            team.conversionPending = false;
            kickOff(team);
            decideSpot("NO GOOD");
            return;
        }
        int gained = gain(c, tackler);
        if (c != null && c.anchorY * team.dir < -1800) {
            team.opponent.score += 2;
            kickOff(team);
            decideSpot("SAFETY");
            return;
        }
        int from = lineOfScrimmage;
        if (c != null) {
            lineOfScrimmage = clampLine(c.anchorY);
        }
        if (gained >= 720 || gained <= -360) {
            replayPending = true;
        }
        yardsToGo -= c != null ? gained : 0;
        if (team.playType >= 2) {
            team.opponent.swapSides();
            team.opponent.newSeries();
            decideSpot(text != null ? text : "CHANGE OF POSSESSION");
        } else if (yardsToGo <= 0) {
            team.firstDowns++;
            if (down == 2) {
                team.conversionsMade++;
            }
            newSeries();
            decideSpot("FIRST DOWN");
        } else if (down == 3) {
            team.opponent.swapSides();
            team.opponent.newSeries();
            decideSpot("TURNOVER ON DOWNS");
        } else {
            down++;
            team.playType = -1;
            team.opponent.playType = -1;
            if (text == null) {
                int yd = yardLines(from, lineOfScrimmage, team.dir);
                text = yd > 0 ? "GAIN OF " + yd : yd < 0 ? "LOSS OF " + -yd : "NO GAIN";
            }
            decideSpot(text);
        }
    }
}
