/*
 * Empty class whose constructor takes a Context and ignores it.
 */
package unnamed;

import android.content.Context;

public class ConfigFactory {
    public ConfigFactory(Context context) {
    }
}
