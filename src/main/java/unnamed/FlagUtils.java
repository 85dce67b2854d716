package unnamed;

/**
 * Switch bits of the downloader; none is set unless setFlags is called.
 */
public class FlagUtils {
    private static volatile int flags;

    public static void setFlags(int value) {
        flags = value;
    }

    public static boolean isFlagSet(int flag) {
        return (flags & flag) != 0;
    }
}
