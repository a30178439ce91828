/*
 * Process-wide numeric settings and tables kept in static fields and set once by the static
 * initializer when the class is first used; the scalar fields are not final, so any caller can
 * change them for everyone.
 */
package app.eq.core.config;

public class WaveConfig {
    public static final int[] modes;
    public static float scale;
    public static int step;
    public static int baseValue;
    public static int limit;
    public static final int[] levels;
    public static final int[] offsets;
    public static final int[] positions;

    static {
        modes = new int[] { 0, 1, 2, 3 };
        scale = 1.2f;
        step = 8;
        baseValue = 4205;
        limit = 10;
        levels = new int[] { 2, 3, 7, 1 };
        // Each value here also appears in positions, which is in ascending order.
        offsets = new int[] { 20, 43, 92, 128, 153, 176, 189, 212, 236, 260, 284, 296, 308, 331, 344 };
        positions = new int[] { 0, 5, 12, 20, 30, 43, 60, 80, 92, 105, 117, 128, 140, 153, 164, 176, 189, 200, 212, 224, 236, 248, 260, 272, 284, 296, 308, 320, 331, 344, 357 };
    }
}
