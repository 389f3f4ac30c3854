/*
 * Returns a uniformly chosen list element; an empty list makes nextInt throw
 * IllegalArgumentException.
 */
package com.pridero.zcw.utils;

import java.util.List;
import java.util.Random;

public class RandomUtils {

    public static String getRandomItem(List<String> datas) {
        Random random = new Random();
        int index = random.nextInt(datas.size());
        return datas.get(index);
    }



}
