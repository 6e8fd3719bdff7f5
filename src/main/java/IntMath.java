/**
 * Integer maths on plain ints.
 */
public final class IntMath {

    /**
     * The largest r with r * r <= n, found bit by bit. n must not be negative.
     */
    public static final int sqrt(int n) {
        int root = 0;
        int bit = 1 << 30;
        while (bit > n) {
            bit >>= 2;
        }
        while (bit != 0) {
            if (n >= root + bit) {
                n -= root + bit;
                root = (root >> 1) + bit;
            } else {
                root >>= 1;
            }
            bit >>= 2;
        }
        return root;
    }
}
