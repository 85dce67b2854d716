package unnamed;

public class AppConfig {
    public static boolean backupEnabled = true;
    public static boolean localPayEnabled = true;
    public static boolean freeModeEnabled;
    public static boolean flagA;
    public static boolean flagD;
    public static boolean flagH;
    public static boolean flagL;
    public static String blankString19 = "";
    public static String stringConst1 = "";
}
