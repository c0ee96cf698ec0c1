/*
 * Builds two identical lookup arrays that turn a BgActivity.SizeType ordinal into a small case
 * number from 1 to 7, filled once in the static initializer when the class first loads.
 */
package cn.zalnevio.watermark.ui.activity;

// Ordinal tables used by switches over BgActivity.SizeType.
public final class BgActivityWhenMappings {
    // Sized to the enum's value count so every ordinal is a valid index; any constant not listed
    // below keeps 0, which matches no case.
    public static final int[] SIZE_TYPE_CASES = new int[BgActivity.SizeType.values().length];
    // Has the same contents as the array above but is a separate array object, assigned only
    // inside the static block.
    public static final int[] SECOND_SIZE_TYPE_CASES;

    static {
        BgActivity.SizeType original = BgActivity.SizeType.SIZE_ORIGINAL;
        // Example: if SIZE_ORIGINAL has ordinal 0, index 0 holds 1, and a switch reading this
        // array jumps to its first case.
        SIZE_TYPE_CASES[original.ordinal()] = 1;
        BgActivity.SizeType ratio1x1 = BgActivity.SizeType.SIZE_1_1;
        SIZE_TYPE_CASES[ratio1x1.ordinal()] = 2;
        BgActivity.SizeType ratio4x5 = BgActivity.SizeType.SIZE_4_5;
        SIZE_TYPE_CASES[ratio4x5.ordinal()] = 3;
        BgActivity.SizeType ratio16x9 = BgActivity.SizeType.SIZE_16_9;
        SIZE_TYPE_CASES[ratio16x9.ordinal()] = 4;
        BgActivity.SizeType ratio9x16 = BgActivity.SizeType.SIZE_9_16;
        SIZE_TYPE_CASES[ratio9x16.ordinal()] = 5;
        BgActivity.SizeType ratio3x4 = BgActivity.SizeType.SIZE_3_4;
        SIZE_TYPE_CASES[ratio3x4.ordinal()] = 6;
        BgActivity.SizeType ratio4x3 = BgActivity.SizeType.SIZE_4_3;
        SIZE_TYPE_CASES[ratio4x3.ordinal()] = 7;
        // The second array is allocated only after the first is filled, and it reuses the constant
        // references read above.
        SECOND_SIZE_TYPE_CASES = new int[BgActivity.SizeType.values().length];
        SECOND_SIZE_TYPE_CASES[original.ordinal()] = 1;
        SECOND_SIZE_TYPE_CASES[ratio1x1.ordinal()] = 2;
        SECOND_SIZE_TYPE_CASES[ratio4x5.ordinal()] = 3;
        SECOND_SIZE_TYPE_CASES[ratio16x9.ordinal()] = 4;
        SECOND_SIZE_TYPE_CASES[ratio9x16.ordinal()] = 5;
        SECOND_SIZE_TYPE_CASES[ratio3x4.ordinal()] = 6;
        SECOND_SIZE_TYPE_CASES[ratio4x3.ordinal()] = 7;
    }
}
