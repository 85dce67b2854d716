package unnamed;

/**
 * Switch bits of the downloader; nothing sets any.
 */
public class FlagUtils {
    public static boolean isFlagSet(int flag) {
        return false;
    }
}
