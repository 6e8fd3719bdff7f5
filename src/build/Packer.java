/*
 * Builds the game's binary resources from text sources and writes them out as numbered data files
 * plus an index. main first loads teams.txt and font.txt, because the string, sprite, image, table
 * and roster builders read the team rows and glyphs. Every builder stores its result in the shared
 * res array through put, keyed by resource id, and put rejects a second value for the same id.
 * writeFiles runs last: it groups the ids into the files listed in files.txt and records a 10-byte
 * index entry for each id.
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import javax.imageio.ImageIO;

/**
 * Build-time packer: reads the readable sources in the data directory (see the comments at the
 * top of each file there) and writes the resource index "0" and the six data files the game reads
 * (GameScreen.loadResourceData / readResource) into the output directory.
 * Run: java src/build/Packer.java src/main/data target/classes
 */
public class Packer {

    /**
     * Size of res and of the index; writeFiles fails unless every id from 0 to 301 is assigned to
     * some file.
     */
    static final int IDS = 302;
    /**
     * A position's index in this array is the byte rosters writes for it. Indexes 0-7, 8-14 and
     * 15-18 choose rating groups 1, 2 and 3.
     */
    static final String[] POSITIONS = { "QB", "C", "G", "T", "TE", "FB", "HB", "WR", "NT", "DT", "DE", "LB", "NB",
            "S", "CB", "BH", "K", "P", "PR" };

    /**
     * Source directory; main sets it before any reader resolves a file name against it.
     */
    static Path dir;
    /**
     * One slot per resource id, each filled at most once by put; a slot still null is written as
     * an empty resource.
     */
    static byte[][] res = new byte[IDS][];
    /**
     * Rows of teams.txt split on whitespace. Column 1 is the short name, columns 2 and 3 are
     * hex:name colour pairs, column 4 is the climate key and columns 5-8 are ratings.
     */
    static List<String[]> teams = new ArrayList<>();
    /**
     * Each glyph is 7 equal-width rows in which 'X' marks ink, keyed by character; readFont fills
     * this map.
     */
    static Map<Character, String[]> glyphs = new HashMap<>();

    /**
     * The order matters: readTeams and readFont must run before any step that calls teamColour,
     * teamField or glyphs.
     */
    public static void main(String[] args) throws Exception {
        dir = Paths.get(args[0]);
        Path out = Paths.get(args[1]);
        readTeams();
        readFont();
        try (Stream<Path> files = Files.list(dir)) {
            // The cast turns the stream's iterator into an Iterable so a for-each can walk it.
            // Sorting makes the reading order deterministic, although put rejects duplicates
            // whatever the order.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".bytes")).sorted()::iterator) {
                readBytes(p);
            }
        }
        readStrings("strings-menu.txt");
        readStrings("strings-match.txt");
        readSprites();
        readImages();
        teamTables();
        season();
        field();
        rosters();
        Files.createDirectories(out);
        writeFiles(out);
    }

    // ---- helpers ----

    static List<String> lines(String name) throws IOException {
        // Drops everything from the first '#' onward, trims, and skips blank lines, so a source
        // line can carry a trailing comment.
        List<String> result = new ArrayList<>();
        for (String l : Files.readAllLines(dir.resolve(name), StandardCharsets.US_ASCII)) {
            int hash = l.indexOf('#');
            String text = (hash >= 0 ? l.substring(0, hash) : l).trim();
            if (!text.isEmpty()) {
                result.add(text);
            }
        }
        return result;
    }

    /**
     * The id must lie in 0..IDS-1, or the array access throws.
     */
    static void put(int id, byte[] data) {
        if (res[id] != null) {
            throw new IllegalStateException("resource " + id + " defined twice");
        }
        res[id] = data;
    }

    /**
     * Accepts decimal or a 0x/0X hex prefix, so "0x1F" and "31" both give 31.
     */
    static int parseInt(String s) {
        return s.startsWith("0x") || s.startsWith("0X") ? Integer.parseInt(s.substring(2), 16) : Integer.parseInt(s);
    }

    /**
     * Plain hex with no prefix, e.g. "ff0000" gives 0xff0000.
     */
    static int rgb(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * Writes the high byte first. ByteArrayOutputStream.write keeps only the low 8 bits, so
     * nothing is range-checked: 0x12345 writes 0x23, 0x45.
     */
    static void be16(ByteArrayOutputStream buf, int value) {
        buf.write(value >> 8);
        buf.write(value);
    }

    /**
     * Little-endian counterpart of be16, used for sprite counts and lengths, which are limited to
     * 0..32767.
     */
    static void le16(ByteArrayOutputStream buf, int value) {
        if (value < 0 || value > 32767) {
            throw new IllegalStateException("count out of range: " + value);
        }
        buf.write(value);
        buf.write(value >> 8);
    }

    static int clamp(int value, int lo, int hi) {
        return Math.max(lo, Math.min(hi, value));
    }

    /** Splits a length into pieces whose offset fits a signed byte and whose size fits a module. */
    static int[][] pieces(int len) {
        if (len <= 127) {
            return new int[][] { { 0, len } };
        }
        if (len <= 254) {
            return new int[][] { { 0, len / 2 }, { len / 2, len - len / 2 } };
        }
        if (len <= 127 + 253) {
            return new int[][] { { 0, 127 }, { 127, len - 127 } };
        }
        throw new IllegalStateException("frame side too large: " + len);
    }

    // ---- sources ----

    static void readTeams() throws IOException {
        // Each non-comment line is one team, and exactly 33 are required because the later steps
        // loop over teams 0..32.
        for (String l : lines("teams.txt")) {
            teams.add(l.split("\\s+"));
        }
        if (teams.size() != 33) {
            throw new IllegalStateException("teams.txt must list 33 teams");
        }
    }

    /**
     * Variant 0 is the primary colour and variant 1 the secondary. Variant 2 averages them per
     * channel: halving each value and masking with 0x7f7f7f stops bits spilling into the next
     * channel. For example, 0xff0000 and 0x0000ff give 0x7f0000 + 0x00007f = 0x7f007f.
     */
    static int teamColour(int t, int variant) {
        int a = rgb(teams.get(t)[2].split(":")[0]);
        int b = rgb(teams.get(t)[3].split(":")[0]);
        if (variant == 0) {
            return a;
        }
        if (variant == 1) {
            return b;
        }
        return ((a >> 1) & 0x7f7f7f) + ((b >> 1) & 0x7f7f7f);
    }

    /**
     * "name" is built from the index alone, so team 0 gives "TEAM 01". "nick" joins the names
     * after ':' in colour columns 2 and 3.
     */
    static String teamField(int t, String field) {
        String[] f = teams.get(t);
        switch (field) {
            case "name":
                return String.format("TEAM %02d", t + 1);
            case "nick":
                return f[2].split(":")[1] + " AND " + f[3].split(":")[1];
            case "short":
                return f[1];
            default:
                throw new IllegalStateException("unknown team field " + field);
        }
    }

    /**
     * A line "= c" starts the glyph for character c, and "= space" is needed for ' ' because the
     * rows are trimmed. Each header first flushes the previous glyph. The first flush sees rows
     * still null and does nothing, so the first non-comment line must be a header.
     */
    static void readFont() throws IOException {
        List<String> rows = null;
        char c = 0;
        for (String l : Files.readAllLines(dir.resolve("font.txt"), StandardCharsets.US_ASCII)) {
            if (l.startsWith("#") || l.trim().isEmpty()) {
                continue;
            }
            if (l.startsWith("= ")) {
                addGlyph(c, rows);
                c = l.substring(2).equals("space") ? ' ' : l.charAt(2);
                rows = new ArrayList<>();
            } else {
                rows.add(l.trim());
            }
        }
        // Flushes the last glyph, which no following header closes.
        addGlyph(c, rows);
        // Sprites and images look up every printable ASCII character from 32 to 126 without
        // checking, so all of them must be defined.
        for (char ch = 32; ch < 127; ch++) {
            if (glyphs.get(ch) == null) {
                throw new IllegalStateException("font.txt lacks " + ch);
            }
        }
    }

    /**
     * The width of row 0 becomes the glyph's width in sprite and image, so all 7 rows must match
     * it.
     */
    static void addGlyph(char c, List<String> rows) {
        if (rows == null) {
            return;
        }
        if (rows.size() != 7) {
            throw new IllegalStateException("glyph " + c + " must have 7 rows");
        }
        for (String r : rows) {
            if (r.length() != rows.get(0).length()) {
                throw new IllegalStateException("glyph " + c + " rows differ in width");
            }
        }
        glyphs.put(c, rows.toArray(new String[7]));
    }

    /** Reads a .bytes file: "@id" or "@a-b" starts a resource, then byte and s:<int> tokens. */
    static void readBytes(Path p) throws IOException {
        ByteArrayOutputStream buf = null;
        int first = -1;
        int last = -1;
        for (String l : Files.readAllLines(p, StandardCharsets.US_ASCII)) {
            int hash = l.indexOf('#');
            for (String tok : (hash >= 0 ? l.substring(0, hash) : l).trim().split("\\s+")) {
                if (tok.isEmpty()) {
                    continue;
                }
                if (tok.startsWith("@")) {
                    flushBytes(first, last, buf);
                    String[] range = tok.substring(1).split("-");
                    first = Integer.parseInt(range[0]);
                    last = range.length > 1 ? Integer.parseInt(range[1]) : first;
                    buf = new ByteArrayOutputStream();
                } else if (tok.startsWith("s:")) {
                    // Writes a 16-bit big-endian value, e.g. "s:0x1234" writes 0x12, 0x34.
                    be16(buf, parseInt(tok.substring(2)));
                } else {
                    int v = parseInt(tok);
                    // Both signed and unsigned spellings are accepted: -1 and 255 both store 0xff.
                    if (v < -128 || v > 255) {
                        throw new IllegalStateException(p + ": byte out of range: " + tok);
                    }
                    buf.write(v);
                }
            }
        }
        flushBytes(first, last, buf);
    }

    static void flushBytes(int first, int last, ByteArrayOutputStream buf) {
        // Does nothing before the first header, when buf is null. Each id in the range gets its
        // own copy of the bytes from toByteArray.
        for (int id = first; buf != null && id <= last; id++) {
            put(id, buf.toByteArray());
        }
    }

    /** String table, format of GameScreen.readString with 2-byte integers. */
    static void readStrings(String name) throws IOException {
        int id = -1;
        String[] strings = null;
        // Only lines that start with '#' are skipped, unlike in lines(), so a '#' inside a
        // string's text survives.
        for (String l : Files.readAllLines(dir.resolve(name), StandardCharsets.US_ASCII)) {
            if (l.startsWith("#") || l.trim().isEmpty()) {
                continue;
            }
            if (l.startsWith("@")) {
                // "@id count" sets the resource id and the table size; string keys must fall in
                // 0..count-1.
                String[] header = l.substring(1).trim().split("\\s+");
                id = Integer.parseInt(header[0]);
                strings = new String[Integer.parseInt(header[1])];
                continue;
            }
            int sp = l.indexOf(' ');
            String key = sp < 0 ? l : l.substring(0, sp);
            // A key with no text after it stores an empty string.
            String text = sp < 0 ? "" : l.substring(sp + 1);
            if (key.contains("-")) {
                int a = Integer.parseInt(key.split("-")[0]);
                int b = Integer.parseInt(key.split("-")[1]);
                for (int i = a; i <= b; i++) {
                    // The text's first six characters are dropped, and the rest names the
                    // teamField to use. Key "a-b" gives slot i team i-a, so "40-72" fills slots
                    // 40..72 with teams 0..32.
                    strings[i] = teamField(i - a, text.substring("=team.".length()));
                }
            } else {
                int i = Integer.parseInt(key);
                if (strings[i] != null) {
                    throw new IllegalStateException(name + ": string " + i + " twice");
                }
                strings[i] = text;
            }
        }
        ByteArrayOutputStream area = new ByteArrayOutputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Layout: the byte 2, a big-endian count, one big-endian offset per string into the area,
        // then the area of NUL-terminated strings. For example, {"AB", null} gives offsets 0 and 3
        // and an area of "AB\0\0".
        buf.write(2);
        be16(buf, strings.length);
        for (String t : strings) {
            be16(buf, area.size());
            area.writeBytes((t == null ? "" : t).getBytes(StandardCharsets.US_ASCII));
            area.write(0);
        }
        // Offsets are 16-bit, so the area must stay within 65535 bytes.
        if (area.size() > 65535) {
            throw new IllegalStateException(name + ": string area too large");
        }
        buf.writeBytes(area.toByteArray());
        put(id, buf.toByteArray());
    }

    // ---- sprites ----

    static void readSprites() throws IOException {
        // Each line is an id token followed by key=value pairs. The id token's first character is
        // dropped, and each pair is split at its first '='.
        for (String l : lines("sprites.txt")) {
            Map<String, String> kv = new HashMap<>();
            String[] f = l.split("\\s+");
            for (int i = 1; i < f.length; i++) {
                kv.put(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
            }
            put(Integer.parseInt(f[0].substring(1)), sprite(kv));
        }
    }

    /**
     * Builds a binary sprite from modules (pixel blocks), records (a module placed at dx, dy),
     * frames (runs of records), animations and palettes. With "font", the sprite has one frame per
     * printable character; otherwise each frame is made of solid colour blocks.
     */
    static byte[] sprite(Map<String, String> kv) {
        List<int[]> mods = new ArrayList<>(); // w, h, colour index
        List<int[]> recs = new ArrayList<>(); // module, dx, dy
        List<int[]> frames = new ArrayList<>(); // record count, first record
        List<byte[]> pix = new ArrayList<>();
        List<int[]> pals = new ArrayList<>();
        if (kv.containsKey("font")) {
            String fontSpec = kv.get("font");
            // For example, "2+shadow" gives scale 2 and a one-pixel shadow, so a glyph 5 columns
            // wide becomes an 11x15 module.
            int scale = Integer.parseInt(fontSpec.split("\\+")[0]);
            int shadow = fontSpec.endsWith("+shadow") ? 1 : 0;
            for (String p : kv.get("pals").split(",")) {
                // Each palette is {transparent, ink, shadow}, matching pixel values 0, 1 and 2;
                // "a/b" gives the ink and shadow hex colours.
                pals.add(new int[] { 0, 0xff000000 | rgb(p.split("/")[0]), 0xff000000 | rgb(p.split("/")[1]) });
            }
            for (char c = 32; c < 127; c++) {
                String[] glyph = glyphs.get(c);
                int w = glyph[0].length() * scale + shadow;
                int h = 7 * scale + shadow;
                byte[] px = new byte[w * h];
                for (int y = 0; y < 7 * scale; y++) {
                    for (int x = 0; x < glyph[0].length() * scale; x++) {
                        if (shadow == 1 && glyph[y / scale].charAt(x / scale) == 'X') {
                            // The shadow is the ink shape moved one pixel right and down, drawn
                            // first so that ink overwrites it where they overlap.
                            px[(y + 1) * w + x + 1] = 2;
                        }
                    }
                }
                // the ink goes over the shadow
                for (int y = 0; y < 7 * scale; y++) {
                    for (int x = 0; x < glyph[0].length() * scale; x++) {
                        if (glyph[y / scale].charAt(x / scale) == 'X') {
                            px[y * w + x] = 1;
                        }
                    }
                }
                // Each character is one frame holding a single record that places its own module
                // at 0, 0, so frame k is character 32 + k.
                frames.add(new int[] { 1, recs.size() });
                recs.add(new int[] { mods.size(), 0, 0 });
                mods.add(new int[] { w, h, 0 });
                pix.add(px);
            }
        } else {
            int ncol;
            // The team mode gives 99 two-entry palettes, one per team and colour variant in
            // teamColour order, and every block uses index 1.
            if (kv.get("pal").equals("team")) {
                for (int t = 0; t < 33; t++) {
                    for (int v = 0; v < 3; v++) {
                        pals.add(new int[] { 0, 0xff000000 | teamColour(t, v) });
                    }
                }
                ncol = 1;
            } else {
                // Entry 0 stays 0, which is transparent, and the listed colours follow it. The
                // same array is added "pal" times.
                String[] cols = kv.get("col").split(",");
                int[] p = new int[cols.length + 1];
                for (int i = 0; i < cols.length; i++) {
                    p[i + 1] = 0xff000000 | rgb(cols[i]);
                }
                for (int i = Integer.parseInt(kv.get("pal")); i > 0; i--) {
                    pals.add(p);
                }
                ncol = cols.length;
            }
            boolean centre = "centre".equals(kv.get("anchor"));
            // Each group has the form "NxWxH", with an optional "@ox;oy" and "=colour". For
            // example, "4x16x24" with a centre anchor gives four 16x24 frames with their top left
            // at -8, -12.
            for (String group : kv.get("frames").split(",")) {
                String[] eq = group.split("=");
                String[] at = eq[0].split("@");
                String[] d = at[0].split("x");
                int w = Integer.parseInt(d[1]);
                int h = Integer.parseInt(d[2]);
                // the frame's top left relative to the point it is drawn at
                int ox = centre ? -w / 2 : 0;
                int oy = centre ? -h / 2 : 0;
                if (at.length > 1) {
                    ox = Integer.parseInt(at[1].split(";")[0]);
                    oy = Integer.parseInt(at[1].split(";")[1]);
                }
                for (int n = Integer.parseInt(d[0]); n > 0; n--) {
                    // Without an explicit colour, the colour cycles with the frame number: with
                    // three colours, frames 0, 1, 2, 3 get 1, 2, 3, 1.
                    int colour = eq.length > 1 ? Integer.parseInt(eq[1]) : 1 + frames.size() % ncol;
                    frames.add(new int[] { 0, recs.size() });
                    // A frame wider or taller than 127 is split into a grid of pieces, one module
                    // and one record each; the frame's record count grows with every piece.
                    for (int[] py : pieces(h)) {
                        for (int[] px : pieces(w)) {
                            recs.add(new int[] { mods.size(), px[0] + ox, py[0] + oy });
                            mods.add(new int[] { px[1], py[1], colour });
                            byte[] block = new byte[px[1] * py[1]];
                            java.util.Arrays.fill(block, (byte) colour);
                            pix.add(block);
                            frames.get(frames.size() - 1)[0]++;
                        }
                    }
                }
            }
        }
        // animations: entry j of animation a shows frame (a*len + j) mod frame count
        String[] anim = kv.get("anims").split("/");
        // The spec has the form "AxL" or "AxL/delay", for A animations of L entries. For example,
        // "2x3" with 4 frames gives animation 0 frames 0, 1, 2 and animation 1 frames 3, 0, 1.
        int delay = anim.length > 1 ? Integer.parseInt(anim[1]) : 2;
        int animCount = Integer.parseInt(anim[0].split("x")[0]);
        int len = Integer.parseInt(anim[0].split("x")[1]);
        // The length goes into a single byte of the animation table, and the delay into a single
        // byte of each entry.
        if (len > 127 || delay < 1 || delay > 255) {
            throw new IllegalStateException("bad animation spec " + kv.get("anims"));
        }

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Layout: 6 zero bytes, then modules, records, frames, animation entries, animations,
        // palettes and pixel blocks, each counted by le16.
        buf.writeBytes(new byte[6]);
        le16(buf, mods.size());
        for (int[] m : mods) {
            // The area limit keeps each block's le16 length prefix within range.
            if (m[0] < 1 || m[0] > 253 || m[1] < 1 || m[1] > 255 || m[0] * m[1] > 32767) {
                throw new IllegalStateException("bad module size " + m[0] + "x" + m[1]);
            }
            buf.write(m[0]);
            buf.write(m[1]);
        }
        le16(buf, recs.size());
        // Each record is the module index, the signed dx and dy, and a zero byte; an out-of-range
        // value aborts the build.
        for (int[] r : recs) {
            buf.write(r[0]);
            buf.write(r[1]);
            buf.write(r[2]);
            buf.write(0);
            if (r[0] > 255 || r[1] < -128 || r[1] > 127 || r[2] < -128 || r[2] > 127) {
                throw new IllegalStateException("record out of range");
            }
        }
        le16(buf, frames.size());
        // Each frame is its record count, a zero byte, and the little-endian index of its first
        // record. Four zero bytes per frame follow the table.
        for (int[] fr : frames) {
            buf.write(fr[0]);
            buf.write(0);
            le16(buf, fr[1]);
        }
        buf.writeBytes(new byte[frames.size() * 4]);
        // Each entry is five bytes: the low byte of the frame, the delay, two zeros, and frame
        // bits 8-9 in the top two bits of the last byte. Frame 300, for example, gives 44 and
        // 0x40.
        le16(buf, animCount * len);
        for (int a = 0; a < animCount; a++) {
            for (int j = 0; j < len; j++) {
                int fr = (a * len + j) % frames.size();
                buf.write(fr);
                buf.write(delay);
                buf.write(0);
                buf.write(0);
                buf.write((fr >> 8 & 3) << 6);
            }
        }
        le16(buf, animCount);
        for (int a = 0; a < animCount; a++) {
            // Each animation is its length, a zero byte, and the index a*len of its first entry.
            buf.write(len);
            buf.write(0);
            le16(buf, a * len);
        }
        buf.write(0x88);
        buf.write(0x88);
        // Every palette of one sprite has the same length (3 for fonts, 2 for team, and the colour
        // count plus one otherwise), so the first palette gives the count.
        int ncolours = pals.get(0).length;
        if (pals.size() > 255) {
            throw new IllegalStateException("too many palettes");
        }
        buf.write(pals.size());
        buf.write(ncolours);
        // Colours are written little-endian, so 0xff112233 becomes 33 22 11 ff.
        for (int[] p : pals) {
            for (int c : p) {
                buf.write(c);
                buf.write(c >> 8);
                buf.write(c >> 16);
                buf.write(c >>> 24);
            }
        }
        buf.write(0);
        buf.write(0);
        // Each block of colour indexes gets its own little-endian length, in module order.
        for (byte[] block : pix) {
            le16(buf, block.length);
            buf.writeBytes(block);
        }
        return buf.toByteArray();
    }

    // ---- images ----

    static void readImages() throws IOException {
        // A "logos=first" or "banners=first" line makes 33 team images at ids first..first+32. Any
        // other line makes one image from "idtoken WxH key=value...".
        for (String l : lines("images.txt")) {
            String[] f = l.split("\\s+");
            if (f[0].startsWith("logos=") || f[0].startsWith("banners=")) {
                int first = Integer.parseInt(f[0].substring(f[0].indexOf('=') + 1));
                int w = Integer.parseInt(f[1].split("x")[0]);
                int h = Integer.parseInt(f[1].split("x")[1]);
                boolean logo = f[0].startsWith("logos=");
                for (int t = 0; t < 33; t++) {
                    int a = teamColour(t, 0);
                    int b = teamColour(t, 1);
                    // Logos get a 2-pixel border in the secondary colour and the short name in the
                    // secondary colour at scale 3. Banners get a 1-pixel border and the name at
                    // scale 1.
                    put(first + t, png(image(w, h, 0xff000000 | a, 0xff000000 | b, logo ? 2 : 1,
                            0xff000000 | b, logo ? 3 : 1, teamField(t, "short")), 0));
                }
                continue;
            }
            int w = Integer.parseInt(f[1].split("x")[0]);
            int h = Integer.parseInt(f[1].split("x")[1]);
            // A value of 0 leaves the background transparent and means no border; len 0 means the
            // PNG is not padded.
            int bg = 0;
            int border = 0;
            int ink = 0;
            int scale = 1;
            String text = null;
            int len = 0;
            for (int i = 2; i < f.length; i++) {
                String v = f[i].substring(f[i].indexOf('=') + 1);
                if (f[i].startsWith("bg=")) {
                    bg = v.equals("none") ? 0 : 0xff000000 | rgb(v);
                } else if (f[i].startsWith("border=")) {
                    border = 0xff000000 | rgb(v);
                } else if (f[i].startsWith("len=")) {
                    len = Integer.parseInt(v);
                } else if (f[i].startsWith("text=")) {
                    // the text runs to the next key=value token, so it may contain spaces
                    String[] t = v.split(":", 3);
                    StringBuilder sb = new StringBuilder(t[2]);
                    while (i + 1 < f.length && !f[i + 1].contains("=")) {
                        sb.append(' ').append(f[++i]);
                    }
                    ink = 0xff000000 | rgb(t[0]);
                    scale = Integer.parseInt(t[1]);
                    text = sb.toString();
                }
            }
            put(Integer.parseInt(f[0].substring(1)), png(image(w, h, bg, border, 1, ink, scale, text), len));
        }
    }

    /**
     * Fills the background, painting a band bw pixels wide along every edge when border is
     * non-zero, then centres the text. Its width is the sum of glyph widths plus 1-pixel gaps
     * minus the trailing gap: "AB" with 5-wide glyphs at scale 2 on a 64-pixel image gives tw 11
     * and x0 21. Pixels outside the image are skipped.
     */
    static BufferedImage image(int w, int h, int bg, int border, int bw, int ink, int scale, String text) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean edge = x < bw || y < bw || x >= w - bw || y >= h - bw;
                im.setRGB(x, y, edge && border != 0 ? border : bg);
            }
        }
        if (text != null) {
            int tw = -1;
            for (char c : text.toCharArray()) {
                tw += glyphs.get(c)[0].length() + 1;
            }
            int x0 = (w - tw * scale) / 2;
            int y0 = (h - 7 * scale) / 2;
            for (char c : text.toCharArray()) {
                String[] g = glyphs.get(c);
                for (int y = 0; y < 7 * scale; y++) {
                    for (int x = 0; x < g[0].length() * scale; x++) {
                        if (g[y / scale].charAt(x / scale) == 'X' && x0 + x >= 0 && x0 + x < w && y0 + y >= 0 && y0 + y < h) {
                            im.setRGB(x0 + x, y0 + y, ink);
                        }
                    }
                }
                x0 += (g[0].length() + 1) * scale;
            }
        }
        return im;
    }

    /** Encodes a PNG; with len > 0 pads it to exactly len bytes with a "paDd" chunk before IEND. */
    static byte[] png(BufferedImage im, int len) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ImageIO.write(im, "png", buf);
        byte[] encoded = buf.toByteArray();
        if (len == 0 || len == encoded.length) {
            return encoded;
        }
        // A PNG always ends with the 12-byte IEND chunk, and the new chunk costs 12 bytes plus its
        // data, so len must be 0, the exact size, or at least 12 bytes more than it. For example,
        // 900 encoded bytes padded to 1000 gives 88 zero data bytes.
        int pad = len - encoded.length - 12;
        if (pad < 0) {
            throw new IllegalStateException("PNG of " + encoded.length + " bytes does not fit in " + len);
        }
        ByteArrayOutputStream padded = new ByteArrayOutputStream();
        padded.write(encoded, 0, encoded.length - 12);
        byte[] chunk = new byte[4 + pad];
        System.arraycopy("paDd".getBytes(StandardCharsets.US_ASCII), 0, chunk, 0, 4);
        // The PNG chunk CRC covers the type and data, which are both held in the chunk array.
        CRC32 crc = new CRC32();
        crc.update(chunk);
        // Two be16 calls write the chunk's 4-byte big-endian length, then the type and data, then
        // the CRC the same way, and finally the original IEND.
        be16(padded, pad >>> 16);
        be16(padded, pad);
        padded.writeBytes(chunk);
        long c = crc.getValue();
        be16(padded, (int) (c >>> 16));
        be16(padded, (int) c);
        padded.write(encoded, encoded.length - 12, 12);
        return padded.toByteArray();
    }

    // ---- tables ----

    static void teamTables() throws IOException {
        // Resource 77 gets columns 5-8 of every team, 4 bytes per team. Resource 140+t gets the
        // primary colour's red, green and blue as three big-endian words.
        ByteArrayOutputStream ratings = new ByteArrayOutputStream();
        for (int t = 0; t < 33; t++) {
            String[] f = teams.get(t);
            for (int i = 0; i < 4; i++) {
                ratings.write(Integer.parseInt(f[5 + i]));
            }
            int a = teamColour(t, 0);
            int b = teamColour(t, 1);
            ByteArrayOutputStream colour = new ByteArrayOutputStream();
            for (int s = 16; s >= 0; s -= 8) {
                be16(colour, a >> s & 255);
            }
            // ImageFilter.recolor: pure red, green and blue in tiles 113 and 112 become these
            // RGB565 colours (primary, secondary, the two mixed), the same for both tiles
            ByteArrayOutputStream recolour = new ByteArrayOutputStream();
            for (int k = 0; k < 6; k++) {
                int c = teamColour(t, k % 3);
                // Converts to RGB565, e.g. 0xff8000 gives red 31, green 32 and blue 0, which is
                // 0xfc00. Indexes k and k+3 get the same variant.
                be16(recolour, (c >> 19 & 31) << 11 | (c >> 10 & 63) << 5 | (c >> 3 & 31));
            }
            put(140 + t, colour.toByteArray());
            put(107 + t, recolour.toByteArray());
        }
        put(77, ratings.toByteArray());
    }

    /**
     * Keyword lines set the per-team division numbers, the per-slot day and time for the 16 games
     * of a week, and climates by key; every other line is one week. Each week must pair all 32
     * scheduled teams exactly once, and the 16 weeks must give 256 games of 4 bytes: two team
     * indexes, a day and a time.
     */
    static void season() throws IOException {
        int[] div = null;
        int[] days = null;
        int[] times = null;
        Map<String, String[]> climate = new HashMap<>();
        List<String[]> weeks = new ArrayList<>();
        for (String l : lines("season.txt")) {
            String[] f = l.split("\\s+");
            switch (f[0]) {
                case "divisions":
                    div = ints(f);
                    break;
                case "days":
                    days = ints(f);
                    break;
                case "times":
                    times = ints(f);
                    break;
                case "climate":
                    climate.put(f[1], f);
                    break;
                default:
                    weeks.add(f);
            }
        }
        List<List<Integer>> divs = new ArrayList<>();
        // Eight divisions; the week pairings read four teams from each, so every division must
        // hold exactly four.
        for (int d = 0; d < 8; d++) {
            divs.add(new ArrayList<>());
        }
        for (int t = 0; t < 33; t++) {
            // A team with a division number of 8 or more is left out of the schedule.
            if (div[t] < 8) {
                divs.get(div[t]).add(t);
            }
        }
        // The three ways to pair four teams: for example, leg 1 plays 0 against 2 and 1 against 3.
        // Legs 3 and above reuse leg % 3 with the two teams swapped.
        int[][] rounds = { { 0, 1, 2, 3 }, { 0, 2, 1, 3 }, { 0, 3, 1, 2 } };
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int[] games = new int[33];
        for (int w = 0; w < weeks.size(); w++) {
            String[] f = weeks.get(w);
            List<int[]> pairs = new ArrayList<>();
            if (f[1].equals("div")) {
                int leg = Integer.parseInt(f[2]);
                for (List<Integer> d : divs) {
                    int[] r = rounds[leg % 3];
                    for (int k = 0; k < 4; k += 2) {
                        int a = d.get(r[k]);
                        int b = d.get(r[k + 1]);
                        pairs.add(leg < 3 ? new int[] { a, b } : new int[] { b, a });
                    }
                }
            } else {
                // A cross-division week lists division pairs and a final shift: team i of the
                // first meets team (i+shift)%4 of the second, and the parity of i+shift picks
                // which of them is listed first.
                int shift = Integer.parseInt(f[f.length - 1]);
                for (int k = 2; k < f.length - 1; k += 2) {
                    List<Integer> da = divs.get(Integer.parseInt(f[k]));
                    List<Integer> db = divs.get(Integer.parseInt(f[k + 1]));
                    for (int i = 0; i < 4; i++) {
                        int a = da.get(i);
                        int b = db.get((i + shift) % 4);
                        pairs.add((i + shift) % 2 == 0 ? new int[] { a, b } : new int[] { b, a });
                    }
                }
            }
            boolean[] seen = new boolean[33];
            if (pairs.size() != 16) {
                throw new IllegalStateException("week " + w + " has " + pairs.size() + " games");
            }
            for (int g = 0; g < 16; g++) {
                int[] p = pairs.get(g);
                for (int t : p) {
                    if (seen[t]) {
                        throw new IllegalStateException("team " + t + " plays twice in week " + w);
                    }
                    seen[t] = true;
                    games[t]++;
                }
                buf.write(p[0]);
                buf.write(p[1]);
                // The day value is 2 * week + days[g], so week 3, slot 0 with days[0] = 1 gives
                // day 7.
                buf.write(2 * w + days[g]);
                buf.write(times[g]);
            }
        }
        if (buf.size() != 1024) {
            throw new IllegalStateException("schedule must have 256 games");
        }
        put(79, buf.toByteArray());

        ByteArrayOutputStream weather = new ByteArrayOutputStream();
        for (int t = 0; t < 33; t++) {
            if (t == 11) {
                continue; // record index is team - 1 above team 11
            }
            String[] c = climate.get(teams.get(t)[4]);
            // Each team's climate row gives five "a:b" fields, written as a big-endian a and one
            // byte b, so each team gets 15 bytes.
            for (int e = 2; e < 7; e++) {
                be16(weather, Integer.parseInt(c[e].split(":")[0]));
                weather.write(Integer.parseInt(c[e].split(":")[1]));
            }
        }
        put(102, weather.toByteArray());
    }

    /**
     * Drops the keyword in f[0] and parses the rest.
     */
    static int[] ints(String[] f) {
        int[] r = new int[f.length - 1];
        for (int i = 1; i < f.length; i++) {
            r[i - 1] = Integer.parseInt(f[i]);
        }
        return r;
    }

    /**
     * Commands apply in file order, and "size" must come first, since it creates the map filled
     * with 255. "stripes n a b" alternates bands of n rows: with n 2, rows 0-1 get a and rows 2-3
     * get b. "rows" fills an inclusive row range, and "cell x y v" sets one tile.
     */
    static void field() throws IOException {
        int cols = 0;
        int rows = 0;
        int[] tile = null;
        for (String l : lines("field.txt")) {
            String[] f = l.split("\\s+");
            switch (f[0]) {
                case "size":
                    cols = Integer.parseInt(f[1]);
                    rows = Integer.parseInt(f[2]);
                    tile = new int[cols * rows];
                    java.util.Arrays.fill(tile, 255);
                    break;
                case "fill":
                    java.util.Arrays.fill(tile, Integer.parseInt(f[1]));
                    break;
                case "stripes":
                    for (int i = 0; i < tile.length; i++) {
                        tile[i] = Integer.parseInt(f[(i / cols / Integer.parseInt(f[1])) % 2 + 2]);
                    }
                    break;
                case "rows":
                    for (int r = Integer.parseInt(f[1]); r <= Integer.parseInt(f[2]); r++) {
                        java.util.Arrays.fill(tile, r * cols, (r + 1) * cols, Integer.parseInt(f[3]));
                    }
                    break;
                case "cell":
                    tile[Integer.parseInt(f[1]) + Integer.parseInt(f[2]) * cols] = Integer.parseInt(f[3]);
                    break;
                default:
                    throw new IllegalStateException("field.txt: " + l);
            }
        }
        // Output is two zero bytes, then two bytes per tile: the tile value and a zero byte.
        byte[] b = new byte[2 + tile.length * 2];
        for (int i = 0; i < tile.length; i++) {
            b[2 + i * 2] = (byte) tile[i];
        }
        put(106, b);
    }

    /**
     * Writes one record per roster.txt row for each team, in the layout Car.setRoster reads:
     * number, position index, height, 16-bit weight, then six ratings.
     */
    static void rosters() throws IOException {
        List<String[]> template = new ArrayList<>();
        for (String l : lines("roster.txt")) {
            template.add(l.split("\\s+"));
        }
        List<String> pos = java.util.Arrays.asList(POSITIONS);
        for (int t = 0; t < 33; t++) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            for (int row = 0; row < template.size(); row++) {
                String[] f = template.get(row);
                int p = pos.indexOf(f[0]);
                if (p < 0) {
                    throw new IllegalStateException("roster.txt: unknown position " + f[0]);
                }
                int group = p <= 7 ? 1 : p <= 14 ? 2 : 3;
                // The rating group's team value moves each rating, plus a row-based jitter of
                // -3..3. For example, a value of 80 on row 2 gives 5 + 3 - 3 = 5.
                int shift = (Integer.parseInt(teams.get(t)[5 + group]) - 70) / 2 + (t * 7 + row * 5) % 7 - 3;
                buf.write(Integer.parseInt(f[1]));
                buf.write(p);
                buf.write(Integer.parseInt(f[2]));
                be16(buf, Integer.parseInt(f[3]));
                for (int i = 4; i < 10; i++) {
                    int v = Integer.parseInt(f[i]);
                    // A zero rating stays zero; any other is clamped to 30..99, so 96 with shift 5
                    // becomes 99.
                    buf.write(v == 0 ? 0 : clamp(v + shift, 30, 99));
                }
            }
            put(188 + t, buf.toByteArray());
        }
    }

    // ---- output ----

    static void writeFiles(Path out) throws IOException {
        // Each files.txt line is a file number, an output name and id ranges "a-b" or single ids.
        // The TreeSet puts each file's resources in id order and merges repeats within the line.
        byte[] index = new byte[IDS * 10];
        boolean[] placed = new boolean[IDS];
        for (String l : lines("files.txt")) {
            String[] f = l.split("\\s+");
            int file = Integer.parseInt(f[0]);
            TreeSet<Integer> ids = new TreeSet<>();
            for (int i = 2; i < f.length; i++) {
                String[] r = f[i].split("-");
                for (int id = Integer.parseInt(r[0]); id <= Integer.parseInt(r[r.length - 1]); id++) {
                    ids.add(id);
                }
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            for (int id : ids) {
                if (placed[id]) {
                    throw new IllegalStateException("resource " + id + " in two files");
                }
                placed[id] = true;
                byte[] data = res[id] == null ? new byte[0] : res[id];
                // Each index entry is 10 bytes: the file number, a zero byte, the big-endian
                // length and the big-endian offset within the file. For example, 300 bytes at
                // offset 1000 gives 00 00 01 2C 00 00 03 E8.
                int entry = id * 10;
                index[entry] = (byte) file;
                for (int k = 0; k < 4; k++) {
                    index[entry + 2 + k] = (byte) (data.length >>> (24 - 8 * k));
                    // The offset is taken before the data is appended, so it points at the start
                    // of this resource.
                    index[entry + 6 + k] = (byte) (buf.size() >>> (24 - 8 * k));
                }
                buf.writeBytes(data);
            }
            Files.write(out.resolve(f[1]), buf.toByteArray());
        }
        for (int id = 0; id < IDS; id++) {
            if (!placed[id]) {
                throw new IllegalStateException("resource " + id + " is in no file");
            }
        }
        Files.write(out.resolve("0"), index);
    }
}
