/*
 * Draws random ints from one shared Random.
 */
package com.lz.localgamefhl.utils;

import java.util.Random;

public class RandomUtils {

    private static final Random mRandom = new Random();

    /**
     * 取[min,max]之间的随机数，包含两端
     */
    public static int getRandom(int min, int max) {
        // For min 1 and max 6: nextInt(6) gives 0 to 5, and adding 1 gives 1 to 6.
        return min + mRandom.nextInt(max - min + 1);
    }
}
