package unnamed;

public class FixedMath {

    // Convert integer to 26.6 fixed-point (shift left by 6, multiply by 64)
    public static final int toFixed(int value) {
        // Example: 3 becomes 192; values above about 33 million overflow.
        return value << 6;
    }

    // Convert fixed-point to integer by truncating fractional bits
    public static final int toInt(int fixed) {
        // Arithmetic shift rounds toward negative infinity, so -1 fixed gives -1, not 0.
        return fixed >> 6;
    }

    // Convert fixed-point to integer with rounding
    public static final int roundToInt(int fixed) {
        // Adds half a unit (32) before truncating, e.g. 96 (1.5) becomes 2.
        return (fixed + 32) >> 6;
    }

    // Multiply two fixed-point numbers using 64-bit intermediate to avoid overflow
    public static final int mulFixed(int a, int b) {
        return (int) ((long) a * (long) b >> 6);
    }

    // Multiply two values then divide: (a * b) / c (avoids overflow in numerator)
    public static final int mulDiv(int a, int b, int c) {
        // Throws ArithmeticException when c is zero.
        return (int) ((long) a * (long) b / c);
    }

    // Arithmetic right shift
    public static final int shiftRight(int value, int bits) {
        return value >> bits;
    }

    // Fixed-point division: (a << 6) / b, using long to hold the shifted numerator
    public static final int divFixed(int a, int b) {
        // Throws ArithmeticException when b is zero.
        return (int) (((long) a << 6) / (long) b);
    }

    // Absolute value
    public static final int abs(int val) {
        // Integer.MIN_VALUE stays negative after negation.
        if (val < 0) return -val;
        return val;
    }

    // Decay: val - (val >> 5) - (val >> 7)  (approximates val * 0.961)
    public static final int decay(int n) {
        return n - shiftRight(n, 5) - shiftRight(n, 7);
    }

    // Scale down: n' = n + (n >> 1), then (n' >> 2) + (n' >> 6)  (approximates n * 0.398)
    public static final int scaleDown(int n) {
        n += shiftRight(n, 1);
        return shiftRight(n, 2) + shiftRight(n, 6);
    }

    // Approximate 2D magnitude without using sqrt.
    // Uses alpha*max + beta*min, which approximates sqrt(a^2 + b^2).
    public static final int approxMagnitude(int dx, int dy) {
        int absDx = abs(dx);
        int absDy = abs(dy);

        if (absDx > absDy) {
            // Larger axis gets the roughly 0.96 weight, the smaller roughly 0.40; e.g. 3,4 gives
            // 3+1=4 instead of 5 after integer truncation.
            return decay(absDx) + scaleDown(absDy);
        }
        return decay(absDy) + scaleDown(absDx);
    }

    // Compute dx/magnitude in 26.6 fixed point
    public static final int ratioFixed(int dx, int dy) {
        int magnitude = approxMagnitude(dx, dy);
        // A zero-length vector yields 1.0 so callers still get a unit direction.
        if (magnitude == 0) return 64; // default to 1.0
        return divFixed(dx, magnitude);
    }

    // Compute dy/magnitude in 26.6 fixed point
    public static final int scaledRatio(int dx, int dy) {
        int magnitude = approxMagnitude(dx, dy);
        // The zero-length case pairs with ratioFixed to give direction (1, 0).
        if (magnitude == 0) return 0;
        return divFixed(dy, magnitude);
    }

}
