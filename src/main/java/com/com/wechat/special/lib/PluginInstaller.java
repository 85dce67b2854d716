package com.com.wechat.special.lib;

import android.content.Context;

import com.beauty.common.PrefsStore;
import com.jalsavel.lib.inface.PackageVersionManager;
import com.virtualapp.lib.DownloadTask;
import com.virtualapp.lib.FileUtils;
import com.solrolor.lib.AccountModeManager;
import com.solrolor.lib.AppUtil;
import com.solrolor.lib.bean.ChanelMessageResponse;

import java.io.File;

import unnamed.AppContext;
import unnamed.FileCopier;

public class PluginInstaller {

    public static String getPluginPath(Context context, int gameId) {
        if (AccountModeManager.mode == 2) {
            return context.getFilesDir() + ChanelMessageResponse.unscrambleString("") + gameId;
        } else {
            return context.getFilesDir() + PackageVersionManager.unscrambleString("") + gameId;
        }
    }

    /**
     * Decodes a string by XOR-ing its chars from the end, alternating the keys 0x6f and 0x3b.
     */
    public static String unscrambleString(Object obj) {
        String source = (String) obj;
        int length = source.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (source.charAt(index) ^ 0x6f);
            int previous = index - 1;
            if (previous < 0) {
                break;
            }
            index = previous - 1;
            chars[previous] = (char) (source.charAt(previous) ^ 0x3b);
        }
        return new String(chars);
    }

    public static void deleteFiles(File pluginDir, File sourceApk) {
        try {
            // delete existing plugin files
            FileUtils.deleteFile(pluginDir);
            // delete apk cache file
            FileUtils.deleteFile(sourceApk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean installPluginV2(final Context context, final int gameId, final GalleryAdapter adapter) {

        Context ctx = AppUtil.getContext();
        if (gameId == 0) {
            PrefsStore.putString(ctx,  ChanelMessageResponse.unscrambleString(""), "");
        } else {

            final String pluginDir = getPluginPath(context, gameId);
            final String sourceApk = getPluginFile(context, gameId);

            File apkCacheFile = new File(sourceApk);

            boolean needDownload = true;
            if (!isPluginPresent(pluginDir)) {
                // copy from asset
                if (gameId <= 1) {
                    String apkFile = PackageVersionManager.unscrambleString("") + gameId;

                    FileUtils.extractAsset(context, apkFile, pluginDir);

                    try {
                        // delete existing plugin files
                        FileUtils.deleteFile(pluginDir);
                        // delete apk cache file
                        FileUtils.deleteFile(sourceApk);

                        FileUtils.copyAssetToFile(context, apkFile, sourceApk);

                        if (apkCacheFile.exists()) {
                            FileCopier.copy(sourceApk, pluginDir);
                            if (!isPluginPresent(pluginDir)) {
                                return false;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {

                    if (apkCacheFile.exists()) {

                        apkCacheFile.isDirectory();

                        // try to copy

                        try {
                            FileCopier.copy(sourceApk, pluginDir);
                            needDownload = !isPluginPresent(pluginDir);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    if (needDownload) {
                        // delete existing plugin files
                        FileUtils.deleteFile(pluginDir);
                        // delete apk cache file
                        FileUtils.deleteFile(sourceApk);

                        // start download

                        GalleryItem galleryItem = GalleryItemManager.getInstance().getItem(gameId);
                        galleryItem.downloadable = false;
                        galleryItem.grayed = true;
                        galleryItem.progress =  0;
                        adapter.notifyDataSetChanged();

                        DownloadTask task = new DownloadTask(gameId, String.format("", gameId), sourceApk);
                        task.setListener(new DownloadTask.DownloadListener() {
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
                                GalleryItem galleryItem = GalleryItemManager.getInstance().getItem(gameId);
                                galleryItem.downloadable = true;
                                galleryItem.grayed = false;
                                galleryItem.progress =  0;
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onComplete(int id) {
                                GalleryItem galleryItem = GalleryItemManager.getInstance().getItem(gameId);
                                galleryItem.downloadable = false;
                                galleryItem.grayed = false;
                                galleryItem.progress =  0;
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onProgress(int id, int progress) {
                                GalleryItem galleryItem = GalleryItemManager.getInstance().getItem(gameId);
                                galleryItem.downloadable = false;
                                galleryItem.grayed = true;
                                galleryItem.progress =  progress;
                                adapter.notifyDataSetChanged();
                            }
                        });
                        task.start(false);

                        return false;
                    }
                }
            }
            PrefsStore.putString(AppContext.getInstance().getTopActivity(), ChanelMessageResponse.unscrambleString(""), gameId + "");

        }
        GalleryItemManager.getInstance().refreshItem(gameId);
        adapter.notifyDataSetChanged();
        return true;
    }

    public static boolean isPluginPresent(String pluginDir) {
        if (AccountModeManager.mode == 2) {
            String baseFile = pluginDir + ChanelMessageResponse.unscrambleString("");
            File baseFileFile = new File(baseFile);

            String initConfigFile = pluginDir + PackageVersionManager.unscrambleString("");
            File initConfigFileFile = new File(initConfigFile);

            return baseFileFile.exists() || initConfigFileFile.exists();
        } else {
            final File file = new File(pluginDir);
            return file.exists();
        }
    }

    public static String getPluginFile(Context context, int gameId) {
        if (AccountModeManager.mode == 2) {
            return context.getFilesDir() + ChanelMessageResponse.unscrambleString("") + gameId + "";
        } else {
            return context.getFilesDir() + PackageVersionManager.unscrambleString("") + gameId;
        }
    }


    public static boolean installPluginV1(final Context context, final int gameId, final GalleryAdapter adapter) {

        Context ctx = AppUtil.getContext();
        if (gameId <= 1) {
            PrefsStore.putString(ctx, PackageVersionManager.unscrambleString(""), gameId + "");
        } else {

            final String pluginDir = getPluginPath(context, gameId);
            final String sourceApk = getPluginFile(context, gameId);
            // apk cache file
            final File apkCacheFileFile = new File(sourceApk);
            final File pluginDirFile = new File(pluginDir);

            if (!isPluginPresent(pluginDir)) {
                // delete existing plugin files
                deleteFiles(pluginDirFile, apkCacheFileFile);

                // start download

                GalleryItem galleryItem = GalleryItemManager.getInstance().getItem(gameId);
                galleryItem.downloadable = false;
                galleryItem.grayed = true;
                galleryItem.progress =  0;
                adapter.notifyDataSetChanged();

                DownloadTask task = new DownloadTask(gameId, String.format("", gameId), sourceApk);
                task.setListener(new DownloadTask.DownloadListener() {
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
                        GalleryItem galleryItem = GalleryItemManager.getInstance().getItem(gameId);
                        galleryItem.downloadable = true;
                        galleryItem.grayed = false;
                        galleryItem.progress =  0;
                        adapter.notifyDataSetChanged();

                        deleteFiles(pluginDirFile, apkCacheFileFile);
                    }

                    @Override
                    public void onComplete(int id) {
                        GalleryItem galleryItem = GalleryItemManager.getInstance().getItem(gameId);
                        galleryItem.downloadable = false;
                        galleryItem.grayed = false;
                        galleryItem.progress =  0;
                        adapter.notifyDataSetChanged();
                        try {
                            FileUtils.copyFile(sourceApk, pluginDir);
                            PrefsStore.putString(AppUtil.getContext(), NoticeDialog.decode(""), id + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        GalleryItemManager.getInstance().refreshItem(id);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onProgress(int id, int progress) {
                        GalleryItem galleryItem = GalleryItemManager.getInstance().getItem(gameId);
                        galleryItem.downloadable = false;
                        galleryItem.grayed = true;
                        galleryItem.progress =  progress;
                        adapter.notifyDataSetChanged();
                    }
                });
                task.start(false);

                return false;
            }
            PrefsStore.putString(AppUtil.getContext(), ChanelMessageResponse.unscrambleString(""), gameId + "");

        }
        GalleryItemManager.getInstance().refreshItem(gameId);
        adapter.notifyDataSetChanged();
        return true;
    }

    public static boolean installPlugin(Context context, int gameId, GalleryAdapter adapter){
        if (AccountModeManager.mode == 2) {
            return installPluginV2(context, gameId, adapter);
        } else {
            return installPluginV1(context, gameId, adapter);
        }
    }

}
