package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.virtualapp.lib.DownloadTask;
import com.virtualapp.lib.FileUtils;
import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.CustomerServiceActivity;
import com.solrolor.lib.OrderQueryThread;
import com.solrolor.lib.bean.GetOtherfileResponse;
import com.solrolor.lib.bean.LoginRequest;

import java.io.File;
import java.util.List;

import unnamed.AppContext;
import unnamed.FileHasher;
import unnamed.FileStorage;
import unnamed.Labels;
import unnamed.R;

/**
 * Custom Dialog,shows update information
 */

public class UpdateDialog {

    /**
     * default false
     */
    private boolean cancelable = false;
    /**
     * default false
     */
    private boolean canceledOnTouchOutside = false;
    private View.OnClickListener clickListener = null;
    /**
     * background color of dialog
     */
    private int backgroundColor = Color.parseColor(LoginRequest.unscrambleString(""));
    /**
     * radius of dialog radius,default 8
     */
    private double cornerRadius = DialogConstants.DEFAULT_RADIUS;
    /**
     * shadow of dialog, default 2
     */
    private double shadowRadius = DialogConstants.DEFAULT_ELEVATION;
    /**
     * default true
     */
    private boolean dimBackground = true;
    /**
     * padding of dialog ,default 44
     */
    private int paddingDp = 44;
    /**
     * ratio used to derive the content layout height from the device width, default 0.85
     */
    private float widthRatio = 0.85f ;

    private Context appContext;
    private Context dialogContext;
    private DisplayMetrics metrics = new DisplayMetrics();
    private AnimDialog dialog;

    /**
     * Root view
     */
    private View rootView;

    /**
     * content layout
     */
    private LinearLayout contentLayout;

    /**
     * download apk button
     */
    private TextView downloadButton;
    /**
     * customer service button
     */
    private TextView serviceButton;

    private String buttonText = "";
    private String packageName;
    private int  updateType = 0;
    private String appName = "";
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    DownloadTask downloader;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        GetOtherfileResponse response = (GetOtherfileResponse) msg.obj;
                        handleUpdateInfo(response);
                    }
                    break;

                default:
                    downloadButton.setText(ScreenUtils.unscrambleString(""));
                    downloadButton.setEnabled(true);
                    break;
            }
        }
    };


    /**
     * constructor
     *
     * @param context    context
     * @param packageName    package name of the update app
     */
    public UpdateDialog(Context context, String packageName, int  updateType) {
        appContext = context;
        dialogContext = context;
        this.packageName = packageName;
        this.updateType = updateType;
    }


    public static String getAppLabel(Context context, String pkgName){
        String appName = "";
        try {
            PackageInfo packageInfo;
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for(int i=0;i<packages.size();i++) {
                packageInfo = packages.get(i);
                if (packageInfo.packageName.equals(pkgName)) {
                    appName =packageInfo.applicationInfo.loadLabel(AppContext.getInstance().getPackageManager()).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appName.isEmpty())
            appName = "";

        return appName;
    }

    /**
     * Decodes a string by XOR-ing its chars from the end, alternating the keys 0x69 and 5.
     */
    public static String unscrambleString(Object obj) {
        String source = (String) obj;
        int length = source.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (source.charAt(index) ^ 0x69);
            int previous = index - 1;
            if (previous < 0) {
                break;
            }
            index = previous - 1;
            chars[previous] = (char) (source.charAt(previous) ^ 5);
        }
        return new String(chars);
    }

    private void handleUpdateInfo(GetOtherfileResponse response) {
        String furl = response.getFurl();
        if (furl != null && !furl.isEmpty()) {
            File updateDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + FileStorage.unscrambleString("") + appContext.getPackageName());
            if (!updateDir.exists()) {
                updateDir.mkdir();
            }
            String updatePath = "";
            if (updateType == 1) {
                updatePath = updateDir.getAbsolutePath()
                        + LoginRequest.unscrambleString("") + packageName
                        + FileStorage.unscrambleString("");
            } else {
                updatePath = updateDir.getAbsolutePath()
                        + LoginRequest.unscrambleString("") + packageName
                        + FileStorage.unscrambleString("");
            }
            final String updateFile = updatePath;
            final String expectedMd5 = response.getMd5();
            File localFile = new File(updateFile);
            if (localFile.exists()) {
                //check apk md5 with the latest one
                try {
                    String md5Value = FileHasher.md5(localFile);
                    if (md5Value.toLowerCase().equals(response.getMd5().toLowerCase())) {
                        //open the latest apk
                        downloadButton.setEnabled(true);
                        downloadButton.setText(buttonText);
                        openFile(updateFile);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //different file,delete it!
                localFile.delete();

            }
            //start download apk,id=0
            downloader = new DownloadTask(0, furl, updateFile, true);
            downloader.setListener(new DownloadTask.DownloadListener() {
                @Override
                public void onPause(int id) {

                }

                @Override
                public void onResume(int id, long progress) {

                }

                @Override
                public void onStart(int id, long downloaded) {

                }

                @Override
                public void onCancel(int id) {

                }

                @Override
                public void onError(int id) {
                    downloadButton.setEnabled(true);
                    downloadButton.setText(AnimDialog.decode(""));
                }

                @Override
                public void onComplete(int id) {
                    File downloadedFile = new File(updateFile);
                    if (!matchesMd5(downloadedFile, expectedMd5)) {
                        //md5 does not match the latest one, delete it
                        downloadedFile.delete();
                        downloadButton.setEnabled(true);
                        downloadButton.setText(AnimDialog.decode(""));
                        return;
                    }
                    downloadButton.setEnabled(true);
                    downloadButton.setText(buttonText);
                    //download complete, open the apk
                    openFile(updateFile);
                }

                @Override
                public void onProgress(int id, int progress) {
                    downloadButton.setText(AnimDialog.decode("") + progress
                            + OrderQueryThread.unscrambleString(""));
                }
            });
            downloader.start(false);
        } else {
            downloadButton.setEnabled(true);
            downloadButton.setText(LoginRequest.unscrambleString(""));
        }
    }

    private void openFile(String updateFile) {
        FileUtils.openFile(appContext, updateFile);
    }

    private static boolean matchesMd5(File file, String expectedMd5) {
        if (expectedMd5 == null || !file.exists()) {
            return false;
        }
        try {
            String md5Value = FileHasher.md5(file);
            return md5Value != null && md5Value.toLowerCase().equals(expectedMd5.toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void applyButtonBackground(){
        downloadButton.setBackground(ShapeDrawables.softFilled());
    }

    private void fetchUpdateInfo() {
        new Thread() {
            @Override
            public void run() {
                GetOtherfileResponse response = BeautyApi.getOtherfile(updateType);
                Message msg = new Message();
                msg.what = response != null ? response.getState() : -1;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void adjustLayoutHeight() {
        WindowManager windowManager = (WindowManager) appContext.getSystemService(FileStorage.unscrambleString(""));
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int height = (int) ((metrics.widthPixels - DensityUtils.dipToPx(appContext, paddingDp * 2)) / widthRatio);
        contentLayout.getLayoutParams().height = height;
    }

    public void dismiss() {
        dialog.dismiss(1);
    }

    /**
     * inflate view of dialog, then show it
     */
    public void show(int animationStyle) {
        appName = getAppLabel(appContext, packageName);
        rootView = LayoutInflater.from(appContext).inflate(R.layout.updatearm64_diaglog_layout, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.updatearm_layout);
        downloadButton = (TextView) rootView.findViewById(R.id.btnDownloadArm);
        applyButtonBackground();
        dialog = AnimDialog.create(dialogContext)
                .setTransparent(cancelable)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setBackgroundColor(backgroundColor)
                .setCloseListener(clickListener)
                .setCancelable(dimBackground)
                .setContentView(rootView);
        adjustLayoutHeight();
        dialog.show(animationStyle , cornerRadius , shadowRadius);
        firstText = (TextView) rootView.findViewById(R.id.tvUpdateArmText1);
        secondText = (TextView) rootView.findViewById(R.id.tvUpdateArmText2);
        thirdText = (TextView) rootView.findViewById(R.id.tvUpdateArmText3);

        if(updateType == 1){
            buttonText = "";
            firstText.setText(FileStorage.unscrambleString("")+appName+LoginRequest.unscrambleString("")+appName+FileStorage.unscrambleString(""));
            secondText.setText(Html.fromHtml(LoginRequest.unscrambleString("")+appName+FileStorage.unscrambleString("")));
            thirdText.setText(Html.fromHtml(LoginRequest.unscrambleString("")));
            downloadButton.setText(buttonText);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadButton.setEnabled(false);
                    downloadButton.setText(Labels.unscrambleString(""));
                    fetchUpdateInfo();
                }
            });
        }else {
            buttonText = "";
            firstText.setText(FileStorage.unscrambleString("")+appName+LoginRequest.unscrambleString("")+appName+FileStorage.unscrambleString(""));
            secondText.setText(Html.fromHtml(LoginRequest.unscrambleString("")+appName+FileStorage.unscrambleString("")));
            thirdText.setText(Html.fromHtml(LoginRequest.unscrambleString("")));
            downloadButton.setText(buttonText);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadButton.setEnabled(false);
                    downloadButton.setText(Labels.unscrambleString(""));
                    fetchUpdateInfo();
                }
            });
        }

        serviceButton = (TextView) rootView.findViewById(R.id.updatearm64_kefu);
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppContext.getInstance().getTopActivity(), CustomerServiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().getTopActivity().startActivity(intent);
            }
        });
    }

    public void cancelDownload(){
        try {
            if(downloader!=null){
                downloader.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
