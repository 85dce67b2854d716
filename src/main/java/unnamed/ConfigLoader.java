package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored download event records, read from DownloadEventStore by load.
 */
public class ConfigLoader {
    private static final ConfigLoader instance = new ConfigLoader();
    private final Map<Long, ContextHolder> records = new ConcurrentHashMap<>();

    public static ConfigLoader getInstance() {
        return instance;
    }

    public ContextHolder getTask(long id) {
        return records.get(id);
    }

    /** Keeps the record and saves it with the download events. */
    public void saveRecord(ContextHolder record) {
        records.put(record.getId(), record);
        DownloadEventStore.getInstance().save(record);
    }

    public void load() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                records.putAll(DownloadEventStore.getInstance().loadEvents());
            }
        }, true);
    }
}
