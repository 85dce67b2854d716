/*
 * Shows a list of apps the user can pick; after a confirmation dialog it stores the pick and
 * restarts into it. onCreate builds the list once with loadApps, hands it to AppListAdapter and
 * registers a listener. A tap on a row's start button opens the dialog, and its positive button
 * runs saveAndLaunch. That method stores the package through CurrentAppStore, closes this screen,
 * stops running apps via AppContext and starts a new activity. The adapter and the listener share
 * the same apps list, so adapter positions index it directly.
 */
package com.solrolor.lib.selectapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.com.wechat.special.lib.ItemChosenListener;
import com.solrolor.lib.bean.GetWxOtherfileResponse;
import com.solrolor.lib.pay.PayStrings;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.InstalledAppInfo;
import unnamed.IntentStrings;
import unnamed.R;
import unnamed.StringDecoder;

public class SelectAppActivity extends Activity {
    private ListView listView;
    private AppListAdapter adapter;
    private List<AppInfo> apps;
    boolean fromIntent = false;

    /**
     * Linear scan that returns the first entry whose package name equals pkgName, or null; an
     * entry with a null package name throws here.
     */
    public static AppInfo findAppByPackage(List<AppInfo> apps, String pkgName) {
        for (AppInfo app : apps) {
            if (app.getPackageName().equals(pkgName))
                return app;
        }
        return null;
    }

    /**
     * Entries from AppContext.getInstalledApps come first, in its order, followed by
     * user-installed packages from PackageManager. Every entry loads its icon and label
     * synchronously, so this work runs on the UI thread from onCreate and grows with the number of
     * installed apps. Each duplicate check scans the list built so far.
     */
    private List<AppInfo> loadApps() {
        List<AppInfo> ret = new ArrayList<>();
        List<PackageInfo> installedPackages = AppContext.get().getContext().getPackageManager().getInstalledPackages(0);

        List<InstalledAppInfo> dualApps = AppContext.get().getInstalledApps(0);
        for (InstalledAppInfo info : dualApps) {
            final PackageInfo pkgInfo = info.getPackageInfo(0);
            AppInfo appInfoObj = new AppInfo();
            appInfoObj.setPackageName(info.packageName);
            appInfoObj.setIcon(AppIconLoader.loadIconOrFallback(AppContext.get().getContext().getPackageManager(), info.packageName));
            appInfoObj.setLabel(pkgInfo.applicationInfo.loadLabel(AppContext.get().getPackageManager()).toString());
            ret.add(appInfoObj);
        }
        // only user-installed packages not already listed
        for (final PackageInfo pkgInfo : installedPackages) {
            if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String pkg = pkgInfo.packageName;
                if (findAppByPackage(ret, pkg) != null)
                    continue;
                AppInfo appInfoObj = new AppInfo();
                appInfoObj.setPackageName(pkg);
                appInfoObj.setIcon(AppIconLoader.loadIconOrFallback(AppContext.get().getContext().getPackageManager(), pkg));
                appInfoObj.setLabel(pkgInfo.applicationInfo.loadLabel(AppContext.get().getPackageManager()).toString());
                ret.add(appInfoObj);
            }
        }
        return ret;
    }

    private void saveAndLaunch(String pkgName) {
        // The pick is stored before stopAllApps so it is already saved when the launched activity
        // runs; finish only schedules closing, so the calls after it still execute.
        CurrentAppStore.saveCurrentApp(this, pkgName);
        finish();

        AppContext.get().stopAllApps();
        Intent intent = new Intent();
        intent.setAction(GetWxOtherfileResponse.unscramble(""));
        intent.addCategory(IntentStrings.unscramble(""));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectapp);

        // The extra defaults to false when absent.
        fromIntent = getIntent().getBooleanExtra(IntentStrings.unscramble(""), false);

        ImageView back = (ImageView) findViewById(R.id.payback2);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectAppActivity.this.finish();
            }
        });

        apps = loadApps();
        listView = (ListView) findViewById(R.id.listApps);
        adapter = new AppListAdapter(this, apps);
        listView.setAdapter(adapter);
        adapter.setItemChosenListener(new ItemChosenListener() {
            @Override
            public void onItemChosen(View v, int position) {
                // Rows with no package name are ignored, so nothing is saved for them.
                AppInfo app = apps.get(position);
                if (app == null)
                    return;
                final String pkgName = app.getPackageName();
                if (pkgName == null || pkgName.isEmpty())
                    return;

                // Nothing is saved until the positive button is pressed; the negative button only
                // closes the dialog.
                new AlertDialog.Builder(SelectAppActivity.this).setTitle(PayStrings.unscramble(""))
                    .setMessage(StringDecoder.unscramble(""))
                    .setPositiveButton(PayStrings.unscramble(""),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                saveAndLaunch(pkgName);
                            }
                        })
                    .setNegativeButton(StringDecoder.unscramble(""), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            }
        });
    }
}
