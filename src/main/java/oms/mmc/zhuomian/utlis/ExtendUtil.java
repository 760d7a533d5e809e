package oms.mmc.zhuomian.utlis;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import oms.mmc.tools.R;
import oms.mmc.baokucn.modul.PackageUtil;
import oms.mmc.zhuomian.service.InstallShortCutService;

public class ExtendUtil {

    /**
     * Starts InstallShortCutService so its receiver gets registered.
     */
    public static void openService(Context context) {
        context.startService(new Intent(context, InstallShortCutService.class));
    }

    public static void installShortCut(Context context, String phoneName) {
        // R must be initialised before its drawable lookup below.
        R.init(context);
        if (!hasShortCut(context)) {
            Intent shortcut = new Intent();
            shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, phoneName); // 快捷方式的标题
            // Asks the launcher not to add a second copy with the same title.
            shortcut.putExtra("duplicate", false); // 不允许重复创建

            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(context.getResources(), R.drawable.oms_mmc_zhuo_shortcut_icon()));

            Intent extend = new Intent();
            extend.setAction("oms.mmc.extend");
            /*!!!切记INTENT_CATEGORY */
            extend.addCategory(Intent.CATEGORY_LAUNCHER);
            extend.setClassName(context.getPackageName(), "oms.mmc.zhuomian.WDJDemo");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, extend);

            // A plain broadcast with no result; whether a shortcut appears is up to the launcher.
            context.sendBroadcast(shortcut);
        }
    }

    /**
     * Sends the shortcut request at most once per install; the flag is committed before sending,
     * so a failure later in this method is never retried.
     */
    public static void installShortCutOne(Context context, String phoneName) {
        R.init(context);
        SharedPreferences sp = context.getSharedPreferences("installShortCut", Context.MODE_PRIVATE);
        boolean one = sp.getBoolean("one", true);

        if (one) {
            // commit() writes synchronously, so a quick second call already sees false.
            sp.edit().putBoolean("one", false).commit();

            Intent shortcut = new Intent();
            shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, phoneName); // 快捷方式的标题
            shortcut.putExtra("duplicate", false); // 不允许重复创建

            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(context.getResources(), R.drawable.oms_mmc_zhuo_shortcut_icon()));

            Intent extend = new Intent();
            extend.setAction("oms.mmc.extend");
            /*!!!切记INTENT_CATEGORY */
            extend.addCategory(Intent.CATEGORY_LAUNCHER);
            extend.setClassName(context.getPackageName(), "oms.mmc.zhuomian.WDJDemo");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, extend);

            context.sendBroadcast(shortcut);
        }
    }

    private static boolean hasShortCut(Context context) {
        boolean isInstallShortcut = false;

        final ContentResolver cr = context.getContentResolver();
        final String AUTHORITY = "com.android.launcher.settings";
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/favorites?notify=true");
        // Matches launcher favourites whose title equals the app name; a null cursor, such as from
        // a launcher without this provider, counts as no shortcut.
        Cursor c = cr.query(CONTENT_URI, new String[]{"title", "iconResource"},
                "title=?", new String[]{PackageUtil.getAppName(context)}, null);

        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
        }
        // Closed on every path where a cursor was returned.
        if (c != null) {
            c.close();
        }
        return isInstallShortcut;
    }

    public static void refreshShortCut(Context context, Bitmap bitmap) {
        SharedPreferences sp = context.getSharedPreferences("installShortCut", Context.MODE_PRIVATE);
        sp.getBoolean("two", true);
    }
}
