package com.zenreren.zxyd.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

// 描述：跳转应用市场
public class MarketUtils {

  // 获取手机中所有应用商店
  public static ArrayList<String> getInstalledAppStores(Context context) {
    ArrayList<String> list = new ArrayList<String>();
    list.add("com.bbk.appstore");  //vivo
    list.add("com.hiapk.marketpho");
    list.add("com.sec.android.app.samsungapps"); //三星
    list.add("com.tencent.android.qqdownloader");
    list.add("com.qihoo.appstore"); //360
    list.add("com.oppo.market"); //oppo
    list.add("com.huawei.appmarket"); //华为
    list.add("com.xiaomi.market");  //小米
    list.add("com.baidu.appsearch"); // 百度
    list.add("com.gionee.aora.market"); //金立
    list.add("com.leshi.appstore");   //乐视
    list.add("com.yingyonghui.market"); //应用汇
    list.add("com.coolapk.market");  //酷安
    list.add("com.meizu.mstore");  //魅族
    list.add("com.sogou.androidtool"); //搜狗
    // The result keeps the order of the candidate list above, not the order in which the stores
    // were installed.
    ArrayList<String> installedList = filterInstalledPackages(context, list);
    if (installedList == null) {
      installedList = new ArrayList<>();
      installedList.add("");
    }
    return installedList;
  }

  // 根据包名 筛选出已安装应用商店
  public static ArrayList<String> filterInstalledPackages(Context context, ArrayList<String> marketPackages) {
    ArrayList<String> resultList = new ArrayList<String>();
    // A null context, or a null or empty candidate list, gives an empty list rather than null.
    if (context == null || marketPackages == null || marketPackages.size() == 0) {
      return resultList;
    }
    try {
      List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);
      int length = pkgList.size();
      int length2 = marketPackages.size();
      // Each candidate is checked against the installed packages, and break stops at the first
      // match, so a store appears at most once.
      for (int j = 0; j < length2; j++) {
        for (int i = 0; i < length; i++) {
          String mName = marketPackages.get(j);
          String pkg = "";
          try {
            // A package whose info can't be read leaves pkg as "", and the empty check skips it.
            pkg = pkgList.get(i).applicationInfo.packageName;
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (!TextUtils.isEmpty(pkg)) {
            if (pkg.equals(mName)) {
              resultList.add(pkg);
              break;
            }
          }
        }
      }
    } catch (Exception e) {
    }
    // If listing fails partway, the stores matched before the failure are returned.
    return resultList;
  }

  // 打开应用市场指定app
  public static void openMarketDetail(Context context, String pkgName, String appPkg) {
    try {
      if (!TextUtils.isEmpty(pkgName)) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(appPkg)) {
          intent.setPackage(appPkg);
        }
        // NEW_TASK lets a non-Activity context start the store; a missing handler throws, and the
        // error is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
