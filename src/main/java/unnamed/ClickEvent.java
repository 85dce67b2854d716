/*
 * Wraps another DownloadParams with a record id and its own save path and file name. getSavePath
 * and getFileName return those fields, and every other getter delegates to target, so the file
 * location can differ from the one target reports.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A click on a download item: the record id, the item, and the file the click is about.
 */
public class ClickEvent implements DownloadParams {
    /**
     * Record id of the click; getDownloadId does not return it but the target's id.
     */
    public final long id;
    /**
     * Must not be null, because every getter except the two file ones calls through it.
     */
    public final DownloadParams target;
    public final String savePath;
    public final String fileName;

    public ClickEvent(long id, DownloadParams target, String savePath, String fileName) {
        this.id = id;
        this.target = target;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    @Override
    public long getDownloadId() {
        return target.getDownloadId();
    }

    @Override
    public String getPackageName() {
        return target.getPackageName();
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getSavePath() {
        return savePath;
    }

    @Override
    public int getDownloadScene() {
        return target.getDownloadScene();
    }

    @Override
    public DeepLinkInfo getDeepLinkInfo() {
        return target.getDeepLinkInfo();
    }

    @Override
    public int getStoreType() {
        return target.getStoreType();
    }

    @Override
    public boolean isSpecialStore() {
        return target.isSpecialStore();
    }

    @Override
    public JSONObject getStoreSettings() {
        return target.getStoreSettings();
    }

    @Override
    public boolean isReserveSpaceEnabled() {
        return target.isReserveSpaceEnabled();
    }
}
