/*
 * Shows a dialog that downloads a zip archive for the key and type given at construction, unpacks
 * it to a local path and reports that path to the caller's Handler. A tap on the download button
 * calls fetchDownloadInfo, whose background thread posts the server reply to messageHandler;
 * handleResponse then either accepts an existing local file or downloads to a temporary path, and
 * the download listener hands that archive to extractFile. isLocalFileValid is the only place that
 * calls onFileReady, which sends message 1 with the path and closes the dialog. show must run
 * before the button flow or dismiss, because it creates the views and the dialog the rest of the
 * class uses.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.virtualapp.lib.DownloadTask;
import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.CustomerServiceActivity;
import com.solrolor.lib.LoginTask;
import com.solrolor.lib.PathUtil;
import com.solrolor.lib.bean.GetWxOtherfileResponse;
import com.solrolor.lib.pay.StringDecoderC;

import java.io.File;
import java.util.List;

import unnamed.AppContext;
import unnamed.DialogStrings;
import unnamed.FileHasher;
import unnamed.R;
import unnamed.ZipExtractor;

/**
 * 下载与显示
 */
public class ArmDownloadDialog {
    /**
     * context is used for inflating, system services and path lookups, and dialogContext hosts the
     * AnimDialog; the constructor sets both to the same argument.
     */
    private Context context;
    private Context dialogContext;
    private View dialogView;
    private AnimDialog dialogBuilder;
    private boolean cancelable = false;
    private boolean canceledOnTouchOutside = false;
    private View.OnClickListener clickListener = null;
    private int backgroundColor = Color.parseColor(DensityUtils.decode(""));
    private double cornerRadius = DialogConstants.DEFAULT_RADIUS;
    private double elevation = DialogConstants.DEFAULT_ELEVATION;
    private boolean autoDismiss = true;
    private LinearLayout updateLayout;
    private TextView downloadButton;
    private String idleText = "";

    /**
     * Per-side padding, so adjustLayoutHeight subtracts it twice; the ratio divides the width,
     * which makes the layout taller than it is wide.
     */
    private int paddingDp = 44;  // 左右padding dp
    private float heightRatio = 0.85f; // 宽度，高度比例
    private DisplayMetrics displayMetrics = new DisplayMetrics(); //屏幕尺寸

    /**
     * The key is passed to getAppLabel as a package name, and with versionType it derives the
     * local and temporary paths; versionType also picks the request and the description text.
     */
    private String fileKey;  //文件key
    private int versionType = 0;    //文件类型

    //  下载任务
    DownloadTask downloadTask;
    private String appName = "";  //用户app名字
    private TextView descriptionText;
    private TextView armTitleText;
    private TextView hintText;

    /**
     * Set in handleResponse and read by isLocalFileValid and extractFile, so it must be assigned
     * before either runs.
     */
    String localFilePath = "";  // 本地文件路径
    String wanIpv4Addr = "";
    /**
     * Copied from the server reply before any validation; with useMd5 0 the file's hash must match
     * expectedMd5, with 1 any existing file is accepted, and any other value leads to the file
     * being deleted.
     */
    String expectedMd5 = "";  // 期望的md5
    int useMd5 = 0;     // 是否需要校验md5
    private TextView kefuButton;

    /**
     * Receives (1, path) on success; it may be null, in which case nothing is reported.
     */
    private Handler resultHandler;

    /**
     * Only stores its arguments; no views exist until show is called.
     */
    public ArmDownloadDialog(Context context, Handler handler, String key, int type) {
        this.context = context;
        this.dialogContext = context;
        this.fileKey = key;
        this.versionType = type;
        this.resultHandler = handler;

    }

    /**
     * 获取应用名
     */
    public static String getAppLabel(Context context, String packageName) {
        String appName = "";
        try {
            List<PackageInfo> packaLists = context.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packaLists.size(); i++) {
                PackageInfo packageInfo = packaLists.get(i);

                if (packageInfo.packageName.equals(packageName)) {
                    appName = packageInfo.applicationInfo.loadLabel(AppContext.instance().getPackageManager()).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appName.isEmpty())
            return "";
        return appName;

    }

    /**
     * Walks backward from the last character, XORing characters alternately with 'y' (121) and 17,
     * so the last character always uses 'y'; for a length of 3, indices 2 and 0 use 'y' and index
     * 1 uses 17. An empty string returns empty, and a non-String argument throws
     * ClassCastException.
     */
    public static String decode(Object obj) {
        String str = (String) obj;
        int len = str.length();
        char[] data = new char[len];
        int i = len - 1;
        while (i >= 0) {
            data[i] = (char) (str.charAt(i) ^ 'y');
            int j = i - 1;
            if (j < 0) {
                break;
            }
            i = j - 1;
            data[j] = (char) (str.charAt(j) ^ 17);
        }
        return new String(data);
    }

    /**
     * A Handler built with no Looper binds to the Looper of the thread that creates this object,
     * so handleResponse and the button updates run there and not on the fetch thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:  // 请求ok
                {
                    // A state of 0 with no response object does nothing here, so the button stays
                    // disabled.
                    if (msg.obj != null) {
                        GetWxOtherfileResponse pluginAdvResponse = (GetWxOtherfileResponse) msg.obj;
                        handleResponse(pluginAdvResponse);
                    }
                    break;
                }

                // Any non-zero state, including the -1 posted when the request returned null,
                // re-enables the button so the user can retry.
                default: {
                    downloadButton.setText(DialogStrings.decode(""));
                    downloadButton.setEnabled(true);
                    break;
                }
            }

        }
    };

    /**
     * The md5 fields are stored before the local-file check because isLocalFileValid reads them;
     * when an existing file passes that check, the method returns without downloading.
     */
    private void handleResponse(GetWxOtherfileResponse response) {

        if (response == null) {
            downloadButton.setEnabled(true);
            downloadButton.setText(DensityUtils.decode(""));
            return;
        }

        String downUrl = response.getFurl();    //下载地址
        this.expectedMd5 = response.getMd5();
        this.useMd5 = response.getUsemd5();

        if (downUrl == null || downUrl.isEmpty()) {
            downloadButton.setEnabled(true);
            downloadButton.setText(StringDecoderC.decode(""));
            return;
        }

        // 根据地址得到存放文件路径
        localFilePath = PathUtil.getNamedFilePath(context, this.fileKey, versionType);
        // Each empty-path or missing-URL case re-enables the button and stops before any file is
        // touched.
        if (localFilePath.isEmpty()) {
            downloadButton.setEnabled(true);
            downloadButton.setText(DensityUtils.decode(""));
            return;
        }

        // 判断文件是否存在 本地目录
        if (isLocalFileValid())
            return;

        // 缓存文件路径
        String cachePath = PathUtil.getTempFilePath(context, this.fileKey, versionType);
        if (cachePath.isEmpty()) {
            downloadButton.setEnabled(true);
            downloadButton.setText(StringDecoderC.decode(""));
            return;
        }

        // 删除缓存文件
        File cacheFile = new File(cachePath);
        // Removes a stale archive from an earlier attempt, so the download writes into a fresh
        // file.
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
                // Shows the integer progress between two decoded text pieces.
                downloadButton.setText(LoginTask.decode("") + progress + DialogStrings.decode(""));
            }

            @Override
            public void onPaused(int taskId) {
            }

            @Override
            public void onCancel(int taskId) {
            }

            @Override
            public void onComplete(int taskId) {
                // Restores the idle text first; when extraction then succeeds, the dialog is
                // dismissed anyway.
                downloadButton.setEnabled(true);
                downloadButton.setText(idleText);

                // 解压文件
                extractFile(tempPath);

            }

            @Override
            public void onError(int taskId) {
                downloadButton.setEnabled(true);
                downloadButton.setText(LoginTask.decode(""));
            }
        });
        // The download proceeds asynchronously; its outcome arrives only through the listener
        // above.
        downloadTask.start(false);  // 是否断点解哦啊
    }


    /**
     * 文件ok
     */
    private void onFileReady(String path) {

        // Posts the path before dismissing, so the caller is notified even though the dialog is
        // closing.
        this.sendToResultHandler(1, path);
        dialogBuilder.dismiss(1);
    }


    /**
     * Unzips into localFilePath and then deletes the archive; if the extraction throws, the
     * archive is left in place. Only a passing isLocalFileValid returns early, and every other
     * outcome falls through to the failure text.
     */
    private void extractFile(String pathcache) {
        try {
            // 解压缩文件
            ZipExtractor.extract(pathcache, localFilePath);

            // 删除缓存
            File cacheFile = new File(pathcache);
            cacheFile.delete();

            // 通过校验ok
            if (isLocalFileValid())
                return;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 失败了
        downloadButton.setText(DensityUtils.decode(""));
        downloadButton.setEnabled(true);
    }

    /**
     * @brief 检查本地文件是否有效
     */
    private boolean isLocalFileValid() {
        // Returns true only after onFileReady has fired. A file that fails the md5 check, or that
        // has an unknown useMd5 value, is deleted so the next attempt downloads again. A missing
        // file or a thrown exception returns false.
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
     * Must run after downloadButton is looked up in show.
     */
    private void applyBackground() {

        downloadButton.setBackground(ShapeDrawables.softFilled());

    }

    /**
     * With a width of 1080 px and a density of 3, the padding 88 dp gives 264 px, the target width
     * is 816 and the height is 816 / 0.85 = 960.
     */
    private void adjustLayoutHeight() {

        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoderC.decode(""));
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // 当前宽度
        int currentWidth = displayMetrics.widthPixels;
        // 计算2次左右padding后的宽度
        int targetWidth = currentWidth - DensityUtils.dipToPx(context, paddingDp * 2);
        // 高度
        int targetHeight = (int) (targetWidth / heightRatio);
        // 更新图片的高度
        ViewGroup.LayoutParams lp;
        // Mutates the view's existing params in place; show calls this before the dialog is
        // displayed, so the height applies at the first layout.
        lp = updateLayout.getLayoutParams();
        lp.height = targetHeight;
    }


    /**
     * 请求下载文件信息
     */
    private void fetchDownloadInfo() {
        // The blocking network call runs off the calling thread, and only the resulting Message
        // returns, through messageHandler.
        new Thread() {
            @Override
            public void run() {
                GetWxOtherfileResponse response = BeautyApi.getWxOtherfile(versionType);
                Message message = new Message();
                if (response != null) {
                    // The server's state becomes the message code, so only state 0 reaches
                    // handleResponse.
                    message.what = response.getState();
                    message.obj = response;
                } else {
                    message.what = -1;
                }

                messageHandler.sendMessage(message);
            }
        }.start();
    }


    /**
     * Does nothing when no download has started; exceptions from cancel are printed and swallowed.
     */
    public void cancelDownload() {

        try {
            if (downloadTask != null)
                downloadTask.cancel();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Order matters: views are found and styled before the dialog is built, and the height is
     * adjusted before showing.
     */
    public void show(int animId) {

        // 获取应用名
        appName = getAppLabel(context, fileKey);

        // Inflated with no parent, because AnimDialog receives the view through setContentView.
        dialogView = LayoutInflater.from(context).inflate(R.layout.downloadarm32app_dialog_layout, null);

        updateLayout = (LinearLayout) dialogView.findViewById(R.id.updatearm_layout);
        downloadButton = (TextView) dialogView.findViewById(R.id.btnDownloadArm);

        applyBackground();

        dialogBuilder = AnimDialog
                .create(dialogContext)
                .setTransparent(cancelable)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setBackgroundColor(backgroundColor)
                .setCloseListener(clickListener)
                .setCancelable(autoDismiss)
                .setContentView(dialogView);


        adjustLayoutHeight();
        dialogBuilder.show(animId, cornerRadius, elevation);

        descriptionText = (TextView) dialogView.findViewById(R.id.tvUpdateArmText1);
        // Type 1 selects one description, with the app name inserted twice; every other type
        // selects the other.
        if (versionType == 1) {
            idleText = "";
            descriptionText.setText(StringDecoderC.decode("") + appName + DensityUtils.decode("") + appName + StringDecoderC.decode(""));
        } else {
            idleText = "";
            descriptionText.setText(DensityUtils.decode("") + appName + StringDecoderC.decode("") + appName + DensityUtils.decode(""));
        }

        // idleText is also what onComplete restores, so both places show the same text.
        downloadButton.setText(idleText);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button blocks repeat requests until a response or failure path
                // re-enables it.
                downloadButton.setEnabled(false);
                downloadButton.setText(DensityUtils.decode(""));

                // 网络请求下载文件路径
                fetchDownloadInfo();
            }
        });


        kefuButton = (TextView) dialogView.findViewById(R.id.updatearm64_kefu);
        kefuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                // added; Android requires it outside an Activity.
                Intent intent = new Intent(AppContext.instance().getContext(),
                        CustomerServiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.instance().getContext().startActivity(intent);
            }
        });


    }

    /**
     * The message code is the outcome, 1 for a ready file, and obj carries the path.
     */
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
     * Requires show to have run, since dialogBuilder is only assigned there.
     */
    public void dismiss() {
        dialogBuilder.dismiss(1);
    }


}
