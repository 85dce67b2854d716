/*
 * Fallback provider that reports itself as the default and as unsupported, and that returns null
 * from provide.
 */
package unnamed;

import android.content.Context;

public class DefaultProvider implements ServiceProvider {

    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public ProvidedService provide(Context context) {
        return null;
    }
}
