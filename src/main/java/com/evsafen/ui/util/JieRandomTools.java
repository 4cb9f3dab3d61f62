/*
 * Shared-generator coin flips and bounded integers.
 */
package com.evsafen.ui.util;

import java.util.Random;

public class JieRandomTools {
    private static final Random random = new Random();

    public static boolean getHalfProbability() {
        return random.nextBoolean();
    }

    /** Between min and max, both included. */
    public static int getRandomInt(int min, int max) {
        // Needs min ≤ max: 3..5 calls nextInt(3) and yields 3, 4 or 5.
        return min + random.nextInt(max - min + 1);
    }
}
