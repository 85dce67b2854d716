/*
 * Single-method callback that receives a map of string keys to string values.
 */
package unnamed;

import java.util.Map;

public interface StringMapCallback {
    void onResult(Map<String, String> result);
}
