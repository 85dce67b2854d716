package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * One download task: the request given through the Builder and its live state (status, bytes).
 * Its id is DownloadGlobals.getDownloadIdByName of its folder and file name.
 */
public class DownloadInfo implements Cloneable {
    public static final int STATUS_PREPARE = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_PAUSED = -2;
    public static final int STATUS_SUCCESS = -3;
    public static final int STATUS_CANCELED = -4;

    String url;
    String saveDir;
    String savePath;
    String fileName;
    String mimeType;
    String etag;
    String userAgent;
    boolean supportPartial;
    List<BackupUrl> backupUrls;
    int retryCount;
    String[] backupUrlsArray;
    int[] segmentSizes;
    int minProgressStep;
    int timeout;
    boolean forceRetry;
    boolean cleanupOnFail;
    int chunkSize;
    int priority;
    List<String> priorityHosts;
    String packageName;
    boolean wifiOnly;
    boolean showNotification;
    boolean autoResume;
    boolean allowOverwrite;
    String referer;
    String cookie;
    long totalBytes;
    boolean writeDirect;
    String md5;
    boolean deleteOnFinish;
    boolean retryOnError;
    boolean overwriteIfExists;
    boolean needsChecksum;
    boolean reuseConnection;
    HttpHeader headers;
    boolean verifyFile;
    boolean skipExisting;
    boolean async;
    JSONObject extraJson;
    String tempPath;
    int retryDelay;
    long maxLength;
    boolean compression;
    boolean preallocate;
    String host;
    int[] segmentLengths;
    boolean useHttp2;
    boolean followRedirect;
    long delayMillis;
    boolean skipVerify;
    boolean keepAlive;
    private volatile int status;
    private volatile long curBytes;
    private boolean reused;
    private boolean mainTarget;
    private boolean visible = true;

    public int getId() {
        return DownloadGlobals.getDownloadIdByName(getSavePath(), fileName);
    }

    public int getDownloadId() {
        return getId();
    }

    public String getUrl() {
        return url;
    }

    /** The folder: the save path, else the save dir. */
    public String getSavePath() {
        return TextUtils.isEmpty(savePath) ? saveDir : savePath;
    }

    public String getName() {
        return fileName;
    }

    public File getTargetFile() {
        return new File(getSavePath(), fileName);
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public HttpHeader getHeaders() {
        return headers;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isReady() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(getSavePath()) && !TextUtils.isEmpty(fileName);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public boolean isFinished() {
        return status == STATUS_SUCCESS;
    }

    public void setReused(boolean reused) {
        this.reused = reused;
    }

    public boolean isMainTarget() {
        return mainTarget;
    }

    public void setMainTarget(boolean mainTarget) {
        this.mainTarget = mainTarget;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Downloads go over one connection. */
    public int getChunkCount() {
        return 1;
    }

    public void prepareNew() {
        status = STATUS_PREPARE;
        curBytes = 0;
    }

    /** Takes over the state of the same task found earlier. */
    public void copyFrom(DownloadInfo existing) {
        status = existing.status;
        curBytes = existing.curBytes;
        if (totalBytes <= 0) {
            totalBytes = existing.totalBytes;
        }
        mainTarget = existing.mainTarget;
    }

    public static class Builder {
        private final DownloadInfo info = new DownloadInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder setSaveDir(String saveDir) {
            info.saveDir = saveDir;
            return this;
        }

        public Builder setSavePath(String savePath) {
            info.savePath = savePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            info.fileName = fileName;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            info.mimeType = mimeType;
            return this;
        }

        public Builder setEtag(String etag) {
            info.etag = etag;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            info.userAgent = userAgent;
            return this;
        }

        public Builder setSupportPartial(boolean supportPartial) {
            info.supportPartial = supportPartial;
            return this;
        }

        public Builder setBackupUrls(List<BackupUrl> backupUrls) {
            info.backupUrls = backupUrls;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            info.retryCount = retryCount;
            return this;
        }

        public Builder setBackupUrls(String[] backupUrls) {
            info.backupUrlsArray = backupUrls;
            return this;
        }

        public Builder setSegmentSizes(int[] segmentSizes) {
            info.segmentSizes = segmentSizes;
            return this;
        }

        public Builder setMinProgressStep(int minProgressStep) {
            info.minProgressStep = minProgressStep;
            return this;
        }

        public Builder setTimeout(int timeout) {
            info.timeout = timeout;
            return this;
        }

        public Builder setForceRetry(boolean forceRetry) {
            info.forceRetry = forceRetry;
            return this;
        }

        public Builder setCleanupOnFail(boolean cleanupOnFail) {
            info.cleanupOnFail = cleanupOnFail;
            return this;
        }

        public Builder setChunkSize(int chunkSize) {
            info.chunkSize = chunkSize;
            return this;
        }

        public Builder setPriority(int priority) {
            info.priority = priority;
            return this;
        }

        public Builder setPriorityHosts(List<String> priorityHosts) {
            info.priorityHosts = priorityHosts;
            return this;
        }

        public Builder setPackageName(String packageName) {
            info.packageName = packageName;
            return this;
        }

        public Builder setWifiOnly(boolean wifiOnly) {
            info.wifiOnly = wifiOnly;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            info.showNotification = showNotification;
            return this;
        }

        public Builder setAutoResume(boolean autoResume) {
            info.autoResume = autoResume;
            return this;
        }

        public Builder setAllowOverwrite(boolean allowOverwrite) {
            info.allowOverwrite = allowOverwrite;
            return this;
        }

        public Builder setReferer(String referer) {
            info.referer = referer;
            return this;
        }

        public Builder setCookie(String cookie) {
            info.cookie = cookie;
            return this;
        }

        public Builder setTotalLength(long totalLength) {
            info.totalBytes = totalLength;
            return this;
        }

        public Builder setWriteDirect(boolean writeDirect) {
            info.writeDirect = writeDirect;
            return this;
        }

        public Builder setMd5(String md5) {
            info.md5 = md5;
            return this;
        }

        public Builder setDeleteOnFinish(boolean deleteOnFinish) {
            info.deleteOnFinish = deleteOnFinish;
            return this;
        }

        public Builder setRetryOnError(boolean retryOnError) {
            info.retryOnError = retryOnError;
            return this;
        }

        public Builder setOverwriteIfExists(boolean overwriteIfExists) {
            info.overwriteIfExists = overwriteIfExists;
            return this;
        }

        public Builder setNeedsChecksum(boolean needsChecksum) {
            info.needsChecksum = needsChecksum;
            return this;
        }

        public Builder setReuseConnection(boolean reuseConnection) {
            info.reuseConnection = reuseConnection;
            return this;
        }

        public Builder setHeaders(HttpHeader headers) {
            info.headers = headers;
            return this;
        }

        public Builder setVerifyFile(boolean verifyFile) {
            info.verifyFile = verifyFile;
            return this;
        }

        public Builder setSkipExisting(boolean skipExisting) {
            info.skipExisting = skipExisting;
            return this;
        }

        public Builder setAsync(boolean async) {
            info.async = async;
            return this;
        }

        public Builder setExtraJson(JSONObject extraJson) {
            info.extraJson = extraJson;
            return this;
        }

        public Builder setTempPath(String tempPath) {
            info.tempPath = tempPath;
            return this;
        }

        public Builder setRetryDelay(int retryDelay) {
            info.retryDelay = retryDelay;
            return this;
        }

        public Builder setMaxLength(long maxLength) {
            info.maxLength = maxLength;
            return this;
        }

        public Builder setCompression(boolean allow) {
            info.compression = allow;
            return this;
        }

        public Builder setPreallocate(boolean preallocate) {
            info.preallocate = preallocate;
            return this;
        }

        public Builder setHost(String host) {
            info.host = host;
            return this;
        }

        public Builder setSegmentLengths(int[] segmentLengths) {
            info.segmentLengths = segmentLengths;
            return this;
        }

        public Builder setUseHttp2(boolean useHttp2) {
            info.useHttp2 = useHttp2;
            return this;
        }

        public Builder setFollowRedirect(boolean followRedirect) {
            info.followRedirect = followRedirect;
            return this;
        }

        public Builder setDelayMillis(long delayMillis) {
            info.delayMillis = delayMillis;
            return this;
        }

        public Builder setSkipVerify(boolean skipVerify) {
            info.skipVerify = skipVerify;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            info.keepAlive = keepAlive;
            return this;
        }

        /** Each call gives a fresh info with the values set so far. */
        public DownloadInfo build() {
            try {
                return (DownloadInfo) info.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
