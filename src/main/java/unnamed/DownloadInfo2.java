/*
 * Holds the fields of a download request behind read-only getters; only the version code and extra
 * info can change after construction. Instances are filled in by the nested Builder, which writes
 * straight into one object. Several fields (md5, versionName, tag, extraJson, config) have no
 * builder method, so they stay null for objects built by the Builder unless a subclass sets them.
 */
package unnamed;

import org.json.JSONObject;

public class DownloadInfo2 implements DownloadRequest {
    /**
     * Set by the Builder but exposed by no getter here.
     */
    protected String appName;
    protected String title;
    protected String iconUrl;
    protected String downloadUrl;
    protected String filePath;
    protected String mimeType;
    /**
     * Nothing shown assigns this, so getMd5 returns null for Builder-made instances.
     */
    protected String md5;
    protected String fileName;
    protected String versionName;
    protected String extraInfo;
    protected boolean autoInstall = true; // Default to true for auto-installation
    protected boolean silent = false;
    protected int versionCode;
    /**
     * The transient modifier keeps the tag out of Java serialization, so a deserialized copy has a
     * null tag.
     */
    protected transient Object tag;
    protected JSONObject extraJson;
    protected JSONObject config;

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    /**
     * The Builder has no setter for versionName, so this returns null unless a subclass assigns
     * it.
     */
    @Override
    public String getVersionNameOrNull() {
        return versionName;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public boolean isAutoInstall() {
        return autoInstall;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public JSONObject getExtraJson() {
        return extraJson;
    }

    @Override
    public JSONObject getConfig() {
        return config;
    }

    /**
     * One of only two mutators on the request interface, so the version code can change after
     * build().
     */
    @Override
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * The constructor creates one instance, each with* method mutates it, and build() returns that
     * same object without copying. Calling build() twice yields one shared instance, and calling
     * setters after build() changes requests already handed out.
     */
    public static final class Builder {
        DownloadInfo2 info;

        public Builder() {
            info = new DownloadInfo2();
        }

        public Builder withAppName(String appName) {
            info.appName = appName;
            return this;
        }

        public Builder withTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder withIconUrl(String iconUrl) {
            info.iconUrl = iconUrl;
            return this;
        }

        public Builder withDownloadUrl(String downloadUrl) {
            info.downloadUrl = downloadUrl;
            return this;
        }

        public Builder withFilePath(String filePath) {
            info.filePath = filePath;
            return this;
        }

        public Builder withMimeType(String mimeType) {
            info.mimeType = mimeType;
            return this;
        }

        public Builder withFileName(String fileName) {
            info.fileName = fileName;
            return this;
        }

        public Builder withExtraInfo(String extraInfo) {
            info.extraInfo = extraInfo;
            return this;
        }

        public Builder withVersionCode(int versionCode) {
            info.versionCode = versionCode;
            return this;
        }

        public Builder withAutoInstall(boolean autoInstall) {
            info.autoInstall = autoInstall;
            return this;
        }

        public Builder withSilent(boolean silent) {
            info.silent = silent;
            return this;
        }

        public DownloadInfo2 build() {
            return info;
        }

        /**
         * Both deprecated methods ignore their argument and return the builder, so chained calls
         * still compile but have no effect.
         */
        @Deprecated
        public Builder withLegacyFlag(boolean value) {
            return this;
        }

        @Deprecated
        public Builder withLegacyInfo(String value) {
            return this;
        }
    }
}
