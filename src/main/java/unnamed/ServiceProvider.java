package unnamed;

import android.content.Context;

/** Provides a service for a context; isDefault marks the fallback provider. */
public interface ServiceProvider {

    boolean isDefault();

    ProvidedService provide(Context context);
}
