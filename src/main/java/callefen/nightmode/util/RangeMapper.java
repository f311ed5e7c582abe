/*
 * Maps a value linearly from one integer range onto another.
 */
package callefen.nightmode.util;

public class RangeMapper {
    public static int mapRange(int value, int fromLow, int fromHigh, int toLow, int toHigh) {
        // For example, 50 mapped from 0-100 to 0-255 gives 12750/100 = 127 after truncation. If
        // fromLow equals fromHigh, the division by zero throws.
        return toLow + ((value - fromLow) * (toHigh - toLow) / (fromHigh - fromLow));
    }
}
