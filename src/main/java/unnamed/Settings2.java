/*
 * Eagerly created process-wide instance with no state, reached through getInstance.
 */
package unnamed;

public class Settings2 {
    private static final Settings2 instance = new Settings2();

    public static Settings2 getInstance() {
        return instance;
    }
}
