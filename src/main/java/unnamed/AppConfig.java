/*
 * Process-wide feature switches held in mutable static fields. Backup and local pay start on,
 * every other boolean starts off, and both share strings start empty.
 */
package unnamed;

public class AppConfig {
    public static boolean backupEnabled = true;
    public static boolean localPayEnabled = true;
    public static boolean freeModeEnabled;
    public static boolean flagA;
    public static boolean loginEnabled;
    public static boolean hideMenuItems;
    public static boolean refundEnabled;
    public static String defaultShareUrl = "";
    public static String defaultShareData = "";
}
