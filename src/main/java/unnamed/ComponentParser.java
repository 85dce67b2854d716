package unnamed;

import android.content.IntentFilter;

/** Parsed component parts that IntentResolver indexes. */
public class ComponentParser {

    public static class IntentInfo {
        public IntentFilter intentFilter;
    }
}
