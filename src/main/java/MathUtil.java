/**
 * Fixed-point arithmetic in 16.16: the value 1 is 1 << 16 (65536). Times are fixed-point
 * seconds and angles fixed-point degrees. Products and quotients go through long, so any
 * operand that fits an int can be used.
 */
public final class MathUtil {
    private static final int SHIFT = 16;

    public static final int toFixed(int n) {
        return n << SHIFT;
    }

    /**
     * Drops the fraction toward zero, so negative values round like positive ones.
     */
    public static final int toInt(int fx) {
        return fx >= 0 ? fx >> SHIFT : -((-fx) >> SHIFT);
    }

    /**
     * a * b with b in fixed point. a may be fixed point (result fixed) or a plain int (result int).
     */
    public static final int mul(int a, int b) {
        return (int) (((long) a * b) >> SHIFT);
    }

    /**
     * a / b of two fixed-point values.
     */
    public static final int div(int a, int b) {
        return (int) (((long) a << SHIFT) / b);
    }

    /**
     * The fixed-point value of the fraction a / b of two plain ints, for example (120, 1000) for
     * 120 ms in seconds.
     */
    public static final int ratio(int a, int b) {
        return div(a, b);
    }

    public static final int sin(int fxDegrees) {
        return (int) (Math.sin(Math.toRadians(fxDegrees / 65536.0)) * 65536.0);
    }

    public static final int cos(int fxDegrees) {
        return (int) (Math.cos(Math.toRadians(fxDegrees / 65536.0)) * 65536.0);
    }

    /**
     * Fixed-point seconds to whole milliseconds.
     */
    public static final int toMillis(int fxSeconds) {
        return (int) (((long) fxSeconds * 1000) >> SHIFT);
    }
}
