package unnamed;

import android.content.Context;

public class ConfigFactory {
    private final Context context;

    public ConfigFactory(Context context) {
        this.context = context;
    }
}
