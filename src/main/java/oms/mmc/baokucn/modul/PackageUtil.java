/*
 * Looks up installed packages and launcher activities through the PackageManager, builds intents
 * that launch an app or install an APK file, and reads this app's own version code and label.
 * Lookups by package name fetch and scan a fresh full list on each call, so nothing is cached.
 * openApplication goes through getApplicationIntent to getResolveInfo, and getVersionCode goes
 * through getPackageInfo.
 */
package oms.mmc.baokucn.modul;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 包管理类，包括系统应用和安装应用
 * 
 */

public class PackageUtil {
    /**
     * Broadcast actions for package install and removal; with DATA_SCHEME they can build an
     * IntentFilter, since those broadcasts carry a package: data URI.
     */
    public static final String PACKAGE_ADDED = Intent.ACTION_PACKAGE_ADDED;
    public static final String PACKAGE_REMOVED = Intent.ACTION_PACKAGE_REMOVED;
    public static final String DATA_SCHEME = "package";
    //get all launcher ResolveInfo
    public static List<ResolveInfo> getAllResolveInfo(Context context){
        PackageManager pm = context.getPackageManager();  
        // MAIN plus LAUNCHER matches only activities shown in the launcher, so packages without
        // one are absent from the result.
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return pm.queryIntentActivities(mainIntent, 0);
    }
    
    //get all packageinfo
    public static List<PackageInfo> getAllPackageInfo(Context context){
        PackageManager pm = context.getPackageManager();
        return pm.getInstalledPackages(0);
    }
    
    /**get current packageInfo*/
    public static PackageInfo getPackageInfo(Context context,String packagename){
        List<PackageInfo> list = getAllPackageInfo(context);
        // Linear equals scan: a null or unknown name falls through to null, and the first match
        // wins.
        for(PackageInfo info:list){
            if(info.packageName.equals(packagename)){
                return info;
            }
        }
        return null;
    }

    /**open the application by it's package name**/
    public static boolean openApplication(Context context,String packagename){
        Intent i = getApplicationIntent(context, packagename);
        if(i == null){
            return false;
        }
        // Works from the application context only because getApplicationIntent set
        // FLAG_ACTIVITY_NEW_TASK.
        context.getApplicationContext().startActivity(i);

        return true;
    }
    /**get the launch intent of the package, or null if it has no launcher activity**/
    public static Intent getApplicationIntent(Context context,String packagename){
        ResolveInfo info = getResolveInfo(context, packagename);
        Intent i = null;
        if(info != null){
            String pak = info.activityInfo.packageName;
            String classname = info.activityInfo.name;
            i =new Intent();  
            // Required for starting from a non-Activity context such as the application context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            ComponentName componentName = new ComponentName(pak, classname);
            i.setComponent(componentName); 
        }
        
        return i;
    }
    
    //install  application
    public static void installApplication(Context context,File apkFile){
        Intent intent = getInstallApplicationIntent(context, apkFile);  
        context.startActivity(intent);
    }
    
    /**安装apk**/  
    public static Intent getInstallApplicationIntent(Context context,File apkFile){  
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        // setFlags replaces all flags, leaving only NEW_TASK so a non-Activity context can start
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        // A file URI with the APK MIME type makes ACTION_VIEW resolve to the system package
        // installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");  
        return intent;
    }  
    
    public static ResolveInfo getResolveInfo(Context context,String packagename){
        List<ResolveInfo> allapps = getAllResolveInfo(context);
        // The first launcher activity of the package in query order is returned, so an app with
        // several launcher entries yields just one; null when it has none.
        for(ResolveInfo info:allapps){
            String pak = info.activityInfo.packageName;
            if(pak.equals(packagename)){
                return info;
            }
        }
        return null;
    }

    /**this application's versionCode, 0 when it can't be read**/
    public static int getVersionCode(Context context){
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // Falls back to 0 when the own package is missing from the installed list.
        return info == null ? 0 : info.versionCode;
    }

    /**this application's label**/
    public static String getAppName(Context context){
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
