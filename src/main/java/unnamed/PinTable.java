/*
 * Fills two fixed 8-by-4 integer tables that are static arrays on Bowling, and carries two flags
 * that are true once the class loads. initPinTables only writes constants, so repeated calls leave
 * the same contents. Both arrays must already exist with at least 8 rows of 4 entries, or the
 * first store throws.
 */
package unnamed;

import com.lanredex.bowling.client.midp.Bowling;

public class PinTable {

    /**
     * Public and not final, so any class may change it; the static block makes its first value
     * true instead of the default false.
     */
    public static boolean strikeSoundPending;
    public static boolean vibrationPending;

    static {
        strikeSoundPending = true;
        vibrationPending = true;
    }

    // Fill the first 8x4 lookup table (Bowling.spinTableA)

    public static void initPinTables() {

        // Every cell is assigned, so whatever the table held before never affects the result.
        Bowling.spinTableA[0][0] = 15;
        Bowling.spinTableA[0][1] = 0;
        Bowling.spinTableA[0][2] = 19;
        Bowling.spinTableA[0][3] = 44;

        Bowling.spinTableA[1][0] = 12;
        Bowling.spinTableA[1][1] = 4;
        Bowling.spinTableA[1][2] = 35;
        Bowling.spinTableA[1][3] = 37;

        Bowling.spinTableA[2][0] = 7;
        Bowling.spinTableA[2][1] = 16;
        Bowling.spinTableA[2][2] = 47;
        Bowling.spinTableA[2][3] = 17;

        Bowling.spinTableA[3][0] = 14;
        Bowling.spinTableA[3][1] = 12;
        Bowling.spinTableA[3][2] = 35;
        Bowling.spinTableA[3][3] = 37;

        Bowling.spinTableA[4][0] = 19;
        Bowling.spinTableA[4][1] = 8;
        Bowling.spinTableA[4][2] = 17;
        Bowling.spinTableA[4][3] = 42;

        Bowling.spinTableA[5][0] = 5;
        Bowling.spinTableA[5][1] = 12;
        Bowling.spinTableA[5][2] = 36;
        Bowling.spinTableA[5][3] = 37;

        // Row 6 differs from row 2 only in its first entry.
        Bowling.spinTableA[6][0] = 0;
        Bowling.spinTableA[6][1] = 16;
        Bowling.spinTableA[6][2] = 47;
        Bowling.spinTableA[6][3] = 17;

        Bowling.spinTableA[7][0] = 7;
        Bowling.spinTableA[7][1] = 5;
        Bowling.spinTableA[7][2] = 35;
        Bowling.spinTableA[7][3] = 35;

        // Fill the second 8x4 lookup table (Bowling.spinTableB)

        Bowling.spinTableB[0][0] = 6;
        Bowling.spinTableB[0][1] = 0;
        Bowling.spinTableB[0][2] = 12;
        Bowling.spinTableB[0][3] = 25;

        Bowling.spinTableB[1][0] = 0;
        Bowling.spinTableB[1][1] = 0;
        Bowling.spinTableB[1][2] = 25;
        Bowling.spinTableB[1][3] = 23;

        Bowling.spinTableB[2][0] = 0;
        Bowling.spinTableB[2][1] = 6;
        Bowling.spinTableB[2][2] = 25;
        Bowling.spinTableB[2][3] = 13;

        Bowling.spinTableB[3][0] = 0;
        Bowling.spinTableB[3][1] = 0;
        Bowling.spinTableB[3][2] = 25;
        Bowling.spinTableB[3][3] = 22;

        // Rows 4 to 6 of this table repeat rows 0 to 2 value for value, and row 7 repeats rows 1
        // and 5.
        Bowling.spinTableB[4][0] = 6;
        Bowling.spinTableB[4][1] = 0;
        Bowling.spinTableB[4][2] = 12;
        Bowling.spinTableB[4][3] = 25;

        Bowling.spinTableB[5][0] = 0;
        Bowling.spinTableB[5][1] = 0;
        Bowling.spinTableB[5][2] = 25;
        Bowling.spinTableB[5][3] = 23;

        Bowling.spinTableB[6][0] = 0;
        Bowling.spinTableB[6][1] = 6;
        Bowling.spinTableB[6][2] = 25;
        Bowling.spinTableB[6][3] = 13;

        Bowling.spinTableB[7][0] = 0;
        Bowling.spinTableB[7][1] = 0;
        Bowling.spinTableB[7][2] = 25;
        Bowling.spinTableB[7][3] = 23;
    }

}
