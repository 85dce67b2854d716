/*
 * Single-method callback that receives whether a requested permission was granted.
 */
package unnamed;

public interface PermissionCallback {
    void onResult(boolean granted);
}
