/*
 * Draws verification-code numbers from one shared Random.
 */
package com.example.mylibrary.Tool;

import java.util.Random;

/**
 * Random numbers for verification codes.
 */
public class RandomUntil {
    private static final Random random = new Random();

    /** A number of as many digits as max - 1 has (getNum(100000) gives 10000..99999). */
    public static int getNum(int max) {
        // For max = 100000, min is 10000 and nextInt(90000) gives 0..89999, so the result is
        // 10000..99999. A max of 0 or below throws from nextInt.
        int min = max / 10;
        return min + random.nextInt(max - min);
    }
}
