/*
 * Persists ContextHolder records in a private SharedPreferences file, with one entry per holder
 * keyed by its id as a decimal string and its JSON as the value. loadEvents reads the file
 * synchronously into an id map, while save, saveAll and delete pass their edits to TaskExecutor as
 * tasks.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadEventStore {

    public static DownloadEventStore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM creates instance once, when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private static DownloadEventStore instance = new DownloadEventStore();
    }

    private DownloadEventStore() {
    }

    private SharedPreferences getPreferences() {
        return DownloadGlobals.getContext().getSharedPreferences("sp_ad_download_event", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new map, which is empty if nothing is stored. An entry whose key is not a long or
     * whose value is not JSON is printed and skipped, and ids of 0 or below or a null fromJson
     * result are dropped. For example, key "42" with a valid object maps 42 to its holder.
     */
    @NonNull
    ConcurrentHashMap<Long, ContextHolder> loadEvents() {
        ConcurrentHashMap<Long, ContextHolder> map = new ConcurrentHashMap<>();
        Map<String, ?> events = getPreferences().getAll();
        if (events == null) {
            return map;
        }
        for (Map.Entry<String, ?> entry : events.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            try {
                long id = Long.valueOf(entry.getKey());
                JSONObject jsonObject = new JSONObject(String.valueOf(entry.getValue()));
                ContextHolder contextHolder = ContextHolder.fromJson(jsonObject);
                if (id > 0 && contextHolder != null) {
                    map.put(id, contextHolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public void save(final ContextHolder contextHolder) {
        List<ContextHolder> contextHolders = new ArrayList<>();
        contextHolders.add(contextHolder);
        saveAll(contextHolders);
    }

    /**
     * The lock covers only the empty check and the hand-off; the writes happen inside the task,
     * which reads contexts when it runs.
     */
    public synchronized void saveAll(final Collection<ContextHolder> contexts) {
        if (contexts == null || contexts.isEmpty()) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getPreferences().edit();
                for (ContextHolder contextHolder : contexts) {
                    // Null holders and id 0 are not written; any other id overwrites its existing
                    // entry.
                    if (contextHolder == null || contextHolder.getId() == 0) {
                        continue;
                    }
                    editor.putString(String.valueOf(contextHolder.getId()), contextHolder.toJson().toString());
                }
                editor.apply();
            }
        }, true);
    }

    /**
     * Keys are the string ids that saveAll writes; all removals are applied as one batch.
     */
    public void delete(final List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getPreferences().edit();
                for (String key : keys) {
                    editor.remove(key);
                }
                editor.apply();
            }
        }, true);
    }
}
