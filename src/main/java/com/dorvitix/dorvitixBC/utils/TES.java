/*
 * Scrambles a string reversibly. encode Base64-encodes it, picks one of eight table rows at random
 * and writes that row index as a leading digit. It then inserts a '9' before the Base64 characters
 * at the four indices in that enpos row. decode reads the digit, drops the characters at the
 * matching depos row positions and Base64-decodes the rest, so the two tables must stay aligned
 * row by row.
 */
package com.dorvitix.dorvitixBC.utils;

import java.util.Random;

public class TES {
    public static int[][] enpos = {{0, 2, 4, 5}, {0, 2, 5, 6}, {1, 2, 5, 7}, {3, 4, 6, 8},
            {0, 2, 3, 6}, {0, 1, 2, 6}, {1, 2, 4, 7}, {2, 5, 6, 8}};

    public static int[][] depos = {{0, 3, 6, 8}, {0, 3, 7, 9}, {1, 3, 7, 10},
            {3, 5, 8, 11}, {0, 3, 5, 9}, {0, 2, 4, 9}, {1, 3, 6, 10}, {2, 6, 8, 11}};
    public static int position;
    public static Random random;


    public static String encode(String msg) {
        StringBuilder sb = new StringBuilder();
        String s =  Base64Util.encode(msg);
        random = new Random();
        position =random.nextInt(8);
        // Adding 0x30 turns 0..7 into the characters '0' to '7'; decode subtracts the same offset.
        char c = (char) (position + 0x30);
        sb.append(c);
        for (int i = 0, j = 0; i < s.length(); i++) {
            // j < 4 caps the insertions at four; Base64 text shorter than a listed index gets
            // fewer.
            if (j < 4 && TES.enpos[position][j] == i) {
                sb.append('9');
                sb.append(s.charAt(i));
                j++;
            } else {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }



    public static String decode(String msg) {
        StringBuilder sb = new StringBuilder();
        position = msg.charAt(0) - 0x30;
        for (int i = 1, j = 0; i < msg.length(); i++) {
            if (j < 4 && i - 1 == depos[position][j]) {
                j++;
                continue;
            }
            sb.append(msg.charAt(i));
        }
        return Base64Util.decode(sb.toString());
    }

}
