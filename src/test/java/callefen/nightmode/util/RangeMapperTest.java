/*
 * Unit tests checking that RangeMapper.mapRange truncates and rejects an empty input range.
 */
package callefen.nightmode.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RangeMapperTest {

    @Test
    public void truncatesTheResult() {
        // 50 of 0..100 maps to 127.5 in 0..255, expected truncated to 127.
        assertEquals(127, RangeMapper.mapRange(50, 0, 100, 0, 255));
    }

    @Test(expected = ArithmeticException.class)
    public void anEmptyRangeThrows() {
        // Equal input bounds give zero width.
        RangeMapper.mapRange(5, 3, 3, 0, 255);
    }
}
