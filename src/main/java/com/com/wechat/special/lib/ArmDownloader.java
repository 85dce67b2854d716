/*
 * Runs the same fetch, download, unzip and md5 flow as the dialog version, but with no UI,
 * reporting only to the caller's Handler. A caller starts it with fetchDownloadInfo; the
 * background reply goes through messageHandler to handleResponse, and the download listener passes
 * the finished archive to extractFile. Success is message 1 with the local path, sent only from
 * isLocalFileValid. Failure is message 2 with "", sent from each error branch.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.virtualapp.lib.DownloadTask;
import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.PathUtil;
import com.solrolor.lib.bean.GetWxOtherfileResponse;

import java.io.File;

import unnamed.FileHasher;
import unnamed.ZipExtractor;

/**
 * 下载与显示
 */
public class ArmDownloader {
    /**
     * Only context is read, for path lookups; the constructor sets appContext to the same value.
     */
    private Context context;
    private Context appContext;
    private String fileKey;  //文件key
    private int versionType = 0;    //文件类型
    //  下载任务
    DownloadTask downloadTask;
    String localFilePath = "";  // 本地文件路径
    String wanIpv4Addr = "";

    /**
     * Receives 1 with the path or 2 with ""; when it is null, every report is dropped.
     */
    private Handler resultHandler;

    private String pendingPath = "";
   String expectedMd5 = "";  // 期望的md5
   int useMd5 = 0;     // 是否需要校验md5

    public ArmDownloader(Context context, Handler handler, String key, int type) {
        this.context = context;
        this.appContext = context;
        this.fileKey = key;
        this.versionType = type;
        this.resultHandler = handler;

    }

    /**
     * Same backward alternating XOR as the dialog's decoder, but with 'u' (117) for the last
     * character and 26 for the one before it.
     */
    public static String decode(Object obj) {
        String str = (String) obj;
        int len = str.length();
        char[] data = new char[len];
        int i = len - 1;
        while (i >= 0) {
            data[i] = (char) (str.charAt(i) ^ 'u');
            int j = i - 1;
            if (j < 0) {
                break;
            }
            i = j - 1;
            data[j] = (char) (str.charAt(j) ^ 26);
        }
        return new String(data);
    }

    /**
     * Bound to the Looper of the constructing thread, so it requires that thread to have one; a
     * missing response or any non-zero state reports failure.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0 && msg.obj != null) {  // 请求ok
                GetWxOtherfileResponse pluginAdvResponse = (GetWxOtherfileResponse) msg.obj;
                handleResponse(pluginAdvResponse);
            } else {
                sendToResultHandler(2, "");
            }

        }
    };

    /**
     * The md5 fields must be stored before the local check, which reads them; a file that is
     * already valid reports success without downloading.
     */
    private void handleResponse(GetWxOtherfileResponse response) {

        if (response == null) {
            sendToResultHandler(2, "");
            return;
        }

        String downUrl = response.getFurl();    //下载地址
        this.expectedMd5 = response.getMd5();
        this.useMd5 = response.getUsemd5();

        if (downUrl == null || downUrl.isEmpty()) {
            sendToResultHandler(2, "");
            return;
        }

        // 根据地址得到存放文件路径
        localFilePath = PathUtil.getNamedFilePath(context, this.fileKey, versionType);
        if (localFilePath.isEmpty()) {
            sendToResultHandler(2, "");
            return;
        }

        // 判断文件是否存在 本地目录
        if (isLocalFileValid())
            return;

        // 缓存文件路径
        String cachePath = PathUtil.getTempFilePath(context, this.fileKey, versionType);
        if (cachePath.isEmpty()) {
            sendToResultHandler(2, "");
            return;
        }

        // 删除缓存文件
        File cacheFile = new File(cachePath);
        // Clears a leftover archive so the new download starts from an empty file.
        if (cacheFile.exists())
            cacheFile.delete();

        final String tempPath = cachePath;

        // 开始下载
        downloadTask = new DownloadTask(0, downUrl, cachePath, true);
        downloadTask.setListener(new DownloadTask.DownloadListener() {
            @Override
            public void onStart(int taskId, long totaLength) {
            }

            @Override
            public void onResume(int taskId, long totaLength) {
            }

            @Override
            public void onProgress(int taskId, int progress) {
            }

            @Override
            public void onPaused(int taskId) {
            }

            @Override
            public void onCancel(int taskId) {
            }

            @Override
            public void onComplete(int taskId) {
                // 解压文件
                extractFile(tempPath);
            }

            @Override
            public void onError(int taskId) {
                sendToResultHandler(2, "");
            }
        });
        downloadTask.start(false);  // 是否断点解哦啊
    }


    /**
     * 文件ok
     */
    private void onFileReady(String path) {

        // Unlike the dialog version, there is nothing to dismiss, so reporting is the only effect.
        this.sendToResultHandler(1, path);
    }


    /**
     * If extraction throws, the archive is kept and failure is reported; otherwise the archive is
     * deleted before validation.
     */
    private void extractFile(String pathcache){
        try {
            // 解压缩文件
            ZipExtractor.extract(pathcache,localFilePath);

            // 删除缓存
            File cacheFile = new File(pathcache);
            cacheFile.delete();

            // 通过校验ok
            if (isLocalFileValid())
                return;

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // 失败了
        sendToResultHandler(2, "");
    }

    /**
     * @brief 检查本地文件是否有效
     */
    private boolean isLocalFileValid() {
        // A file failing md5, or with a useMd5 other than 0 or 1, is deleted and false is
        // returned, so handleResponse goes on to download.
        File tempFile = new File(localFilePath);
        if (tempFile.exists()) {
            try {
                if (useMd5 == 0) {

                    String tempMd5 = FileHasher.computeMd5(tempFile);

                    if (tempMd5.toLowerCase().equals(expectedMd5.toLowerCase())) {

                        // 通知用户文件存放路径
                        onFileReady(localFilePath);
                        return true;
                    }
                } else if (useMd5 == 1)  // 不需要校验
                {
                    // 通知用户文件存放路径
                    onFileReady(localFilePath);
                    return true;
                }

                // 删除目录重新下载
                tempFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * 请求下载文件信息
     */
    public  void fetchDownloadInfo() {
        // The public entry point; each call starts a new thread, and nothing stops two requests
        // running at once.
        new Thread() {
            @Override
            public void run() {
                GetWxOtherfileResponse response = BeautyApi.getWxOtherfile(versionType);
                Message message = new Message();
                if (response != null) {
                    message.what = response.getState();
                    message.obj = response;
                } else {
                    message.what = -1;
                }

                messageHandler.sendMessage(message);
            }
        }.start();
    }

    public void sendToResultHandler(int type, Object data) {
        if (resultHandler == null) {
            return;
        }
        Message message = new Message();
        message.what = type;
        message.obj = data;
        resultHandler.sendMessage(message);
    }

    /**
     * A no-op before any download starts; errors from cancel are only printed.
     */
    public void cancelDownload(){

        try {
            if (downloadTask != null)
                downloadTask.cancel();

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
