/*
 * Holds one download task: the request fields the Builder fills in (url, folder, file name, MIME
 * type, user agent, timeout, one header) and the live state a download updates (status, current
 * and total bytes, main-target flag). The id comes only from the resolved folder and file name;
 * the url plays no part in it. A caller builds an info, checks isReady, then either calls
 * prepareNew for a fresh start or copyFrom to take over the state of an earlier task with the same
 * id. Status and current bytes are volatile, so one thread's writes are seen by readers on other
 * threads.
 */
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
    /**
     * Non-negative values are the prepare, start and running stages, and negative values are the
     * stopped states; isFinished tests only STATUS_SUCCESS.
     */
    public static final int STATUS_PREPARE = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_PAUSED = -2;
    public static final int STATUS_SUCCESS = -3;
    public static final int STATUS_CANCELED = -4;

    /**
     * copyFrom compares this field to decide whether an earlier task's state may be taken over.
     */
    String url;
    String saveDir;
    /**
     * When non-empty, this wins over saveDir in getSavePath, and so also decides the id and the
     * target file.
     */
    String savePath;
    String fileName;
    String mimeType;
    String userAgent;
    int timeout;
    /**
     * A value of 0 or less counts as unknown in copyFrom, which then takes the earlier task's
     * total instead.
     */
    long totalBytes;
    HttpHeader headers;
    /**
     * Volatile, so a status written by one thread is seen by others without locking.
     */
    private volatile int status;
    private volatile long curBytes;
    private boolean mainTarget;

    public int getId() {
        // Uses the resolved folder: with saveDir "/a", savePath "/b" and file "x.apk", the id
        // comes from ("/b", "x.apk"), so setting savePath changes the id.
        return DownloadGlobals.getDownloadIdByName(getSavePath(), fileName);
    }

    public int getDownloadId() {
        // Gives the same value as getId.
        return getId();
    }

    public String getUrl() {
        return url;
    }

    /** The folder: the save path, else the save dir. */
    public String getSavePath() {
        // TextUtils.isEmpty treats null and "" alike, so an empty savePath falls back to saveDir;
        // when both are empty the result is saveDir as stored.
        return TextUtils.isEmpty(savePath) ? saveDir : savePath;
    }

    public String getName() {
        return fileName;
    }

    public File getTargetFile() {
        // File(String, String) throws NullPointerException when fileName is null.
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
        // Needs a non-empty url, resolved folder and file name; headers, timeout and MIME type are
        // not checked.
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
        // Failed or canceled tasks do not count as finished.
        return status == STATUS_SUCCESS;
    }

    /** Nothing reads the reuse mark: a reused task just keeps running. */
    public void setReused(boolean reused) {
    }

    public boolean isMainTarget() {
        return mainTarget;
    }

    public void setMainTarget(boolean mainTarget) {
        this.mainTarget = mainTarget;
    }

    /** Downloads go over one connection. */
    public int getChunkCount() {
        // Stays 1 whatever value was passed to Builder.setChunkSize, which stores nothing.
        return 1;
    }

    public void prepareNew() {
        // Resets only progress; totalBytes and mainTarget keep their values.
        status = STATUS_PREPARE;
        curBytes = 0;
    }

    /** Takes over the state of the same task found earlier; a file from another url starts anew. */
    public void copyFrom(DownloadInfo existing) {
        // TextUtils.equals is null-safe: two null urls count as equal, but a null and a non-null
        // url do not, so the task restarts.
        if (!TextUtils.equals(url, existing.url)) {
            prepareNew();
            return;
        }
        // Status and bytes are taken as they were, so a task paused at 500 of 1000 bytes reports
        // 500 again.
        status = existing.status;
        curBytes = existing.curBytes;
        // A size already set through setTotalLength wins; only 0 or a negative value is replaced,
        // e.g. own 0 and earlier 2048 gives 2048.
        if (totalBytes <= 0) {
            totalBytes = existing.totalBytes;
        }
        mainTarget = existing.mainTarget;
    }

    public static class Builder {
        /**
         * Each setter writes into this one instance; build returns clones, so later setter calls
         * do not reach infos already built.
         */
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

        public Builder setUserAgent(String userAgent) {
            info.userAgent = userAgent;
            return this;
        }

        public Builder setTimeout(int timeout) {
            info.timeout = timeout;
            return this;
        }

        public Builder setTotalLength(long totalLength) {
            info.totalBytes = totalLength;
            return this;
        }

        public Builder setHeaders(HttpHeader headers) {
            info.headers = headers;
            return this;
        }

        // The one-connection download reads none of the values below.
        public Builder setEtag(String etag) {
            return this;
        }

        public Builder setSupportPartial(boolean supportPartial) {
            return this;
        }

        public Builder setBackupUrls(List<BackupUrl> backupUrls) {
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            return this;
        }

        public Builder setBackupUrls(String[] backupUrls) {
            return this;
        }

        public Builder setSegmentSizes(int[] segmentSizes) {
            return this;
        }

        public Builder setMinProgressStep(int minProgressStep) {
            return this;
        }

        public Builder setForceRetry(boolean forceRetry) {
            return this;
        }

        public Builder setCleanupOnFail(boolean cleanupOnFail) {
            return this;
        }

        public Builder setChunkSize(int chunkSize) {
            return this;
        }

        public Builder setPriority(int priority) {
            return this;
        }

        public Builder setPriorityHosts(List<String> priorityHosts) {
            return this;
        }

        public Builder setPackageName(String packageName) {
            return this;
        }

        public Builder setWifiOnly(boolean wifiOnly) {
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            return this;
        }

        public Builder setAutoResume(boolean autoResume) {
            return this;
        }

        public Builder setAllowOverwrite(boolean allowOverwrite) {
            return this;
        }

        public Builder setReferer(String referer) {
            return this;
        }

        public Builder setCookie(String cookie) {
            return this;
        }

        public Builder setWriteDirect(boolean writeDirect) {
            return this;
        }

        public Builder setMd5(String md5) {
            return this;
        }

        public Builder setDeleteOnFinish(boolean deleteOnFinish) {
            return this;
        }

        public Builder setRetryOnError(boolean retryOnError) {
            return this;
        }

        public Builder setOverwriteIfExists(boolean overwriteIfExists) {
            return this;
        }

        public Builder setNeedsChecksum(boolean needsChecksum) {
            return this;
        }

        public Builder setReuseConnection(boolean reuseConnection) {
            return this;
        }

        public Builder setVerifyFile(boolean verifyFile) {
            return this;
        }

        public Builder setSkipExisting(boolean skipExisting) {
            return this;
        }

        public Builder setAsync(boolean async) {
            return this;
        }

        public Builder setExtraJson(JSONObject extraJson) {
            return this;
        }

        public Builder setTempPath(String tempPath) {
            return this;
        }

        public Builder setRetryDelay(int retryDelay) {
            return this;
        }

        public Builder setMaxLength(long maxLength) {
            return this;
        }

        public Builder setCompression(boolean allow) {
            return this;
        }

        public Builder setPreallocate(boolean preallocate) {
            return this;
        }

        public Builder setHost(String host) {
            return this;
        }

        public Builder setSegmentLengths(int[] segmentLengths) {
            return this;
        }

        public Builder setUseHttp2(boolean useHttp2) {
            return this;
        }

        public Builder setFollowRedirect(boolean followRedirect) {
            return this;
        }

        public Builder setDelayMillis(long delayMillis) {
            return this;
        }

        public Builder setSkipVerify(boolean skipVerify) {
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            return this;
        }

        /** Each call gives a fresh info with the values set so far. */
        public DownloadInfo build() {
            try {
                // Object.clone copies shallowly: the HttpHeader reference is shared between built
                // infos, though its fields are final.
                return (DownloadInfo) info.clone();
            } catch (CloneNotSupportedException e) {
                // DownloadInfo implements Cloneable, so this cannot happen; wrapping keeps build
                // free of checked exceptions.
                throw new IllegalStateException(e);
            }
        }
    }
}
