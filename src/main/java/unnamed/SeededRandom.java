/*
 * Replaces the generator of java.util.Random with a 624-word Mersenne Twister, so the inherited
 * methods such as nextInt draw their values from next. setSeed fills the state from the low 32
 * bits of the seed. next rebuilds all 624 words once they are used up, then tempers one word.
 */
package unnamed;

import java.util.Random;

public class SeededRandom extends Random {

    // Mersenne Twister state
    private int[] mt;
    private int mti;
    private int[] mag01;

    public SeededRandom() {

        super(4357L);
        setSeed(4357L);
    }

    public SeededRandom(long seed) {

        super(seed);
        setSeed(seed);
    }

    public synchronized void setSeed(long seed) {
        super.setSeed(seed);
        mt = new int[624];
        mt[0] = (int) seed;
        mti = 1;

        // Initialize remaining state

        while (mti < 624) {
            // Multiplication wraps on overflow; seed 4357 gives mt[1] = 300933633.
            mt[mti] = 69069 * mt[mti - 1];
            mti++;
        }
        mag01 = new int[2];
        mag01[0] = 0;
        mag01[1] = -1727483681; // 0x9908b0df
    }

    public synchronized int next(int bits) {

        // Regenerate the state when exhausted

        if (mti >= 624) {
            int i;
            for (i = 0; i < 227; i++) {
                int temp = (mt[i] & 0x80000000) | (mt[i + 1] & 0x7fffffff);
                mt[i] = mt[i + 397] ^ (temp >>> 1) ^ mag01[temp & 1];
            }
            // From index 227 on, i + 397 would run past the end, so i - 227 picks the same wrapped
            // position, i + 397 - 624.
            for (; i < 623; i++) {
                int temp = (mt[i] & 0x80000000) | (mt[i + 1] & 0x7fffffff);
                mt[i] = mt[i - 227] ^ (temp >>> 1) ^ mag01[temp & 1];
            }
            int temp = (mt[623] & 0x80000000) | (mt[0] & 0x7fffffff);
            mt[623] = mt[396] ^ (temp >>> 1) ^ mag01[temp & 1];
            mti = 0;
        }

        // Tempering

        int y = mt[mti++];
        y ^= y >>> 11;
        y ^= (y << 7) & 0x9d2c5680;
        y ^= (y << 15) & 0xefc60000;
        y ^= y >>> 18;

        // Keeps the top bits; with bits = 32 the shift is 0 and the whole word is returned.
        return y >>> (32 - bits);
    }
}
