/*
 * Static helpers for byte buffers: range checks, byte-range comparison, byte-order swaps, and
 * rethrowing checked exceptions.
 */
package unnamed;

import java.nio.charset.Charset;

final class BufferUtils {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // OR-ing offset and count gives a negative result if either one is negative; subtracting
        // instead of adding avoids overflow of offset+count. Example: size 10, offset 4, count 7
        // gives 6 < 7 and throws.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s",
                            arrayLength, offset, count));
        }
    }

    public static void rethrow(Throwable throwable) {
        BufferUtils.throwUnchecked(throwable);
    }

    // Throws any throwable, checked or not, without declaring it.
    private static <T extends Throwable> void throwUnchecked(Throwable toThrow) throws T {
        throw (T) toThrow;
    }

    public static boolean rangeEquals(byte[] segmentData, int segmentPos, byte[] bytes, int bytesOffset, int bytesLimit) {
        // bytesLimit is the number of bytes to compare, not an end index.
        for (int i = 0; i < bytesLimit; i++) {
            if (segmentData[i + segmentPos] != bytes[i + bytesOffset]) {
                return false;
            }
        }
        return true;
    }

    public static int reverseBytesInt(int i) {
        // Example: 0x11223344 becomes 0x44332211.
        return (i & 0xff) << 24 | (i & 0xff000000) >>> 24
                | (i & 0xff0000) >>> 8 | (i & 0xff00) << 8;
    }

    public static short reverseBytesShort(short s) {
        // Masking stops sign extension of negative shorts; 0x1234 becomes 0x3412.
        int i = s & 0xffff;
        return (short) ((i & 0xff) << 8 | (i & 0xff00) >>> 8);
    }
}
