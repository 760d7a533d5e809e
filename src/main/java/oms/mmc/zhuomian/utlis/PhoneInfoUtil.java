package oms.mmc.zhuomian.utlis;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;

import oms.mmc.tools.R;

public class PhoneInfoUtil {

    /**
     * Returns a brand-specific title for the shortcut, falling back to the oms_mmc_qq_name string
     * when the manufacturer is unmatched or reflection fails.
     */
    public static String getPhoneType(Context context) {
        R.init(context);
        String name = context.getResources().getString(R.string.oms_mmc_qq_name());

        try {
            try {
                // Fields are read through reflection; any failure is swallowed and leaves the
                // default name.
                Class<Build.VERSION> version = Build.VERSION.class;
                Field sdkIntField = version.getField("SDK_INT");
                int sdkInt = sdkIntField.getInt(new Build.VERSION());
                Class<Build> build = Build.class;
                Field field = build.getField("MANUFACTURER");
                String manufacturer = (String) field.get(new Build());
                field = build.getField("MODEL");
                String model = (String) field.get(new Build());
                field = build.getField("DEVICE");
                String device = (String) field.get(new Build());
                Log.d("android", "牌子:" + manufacturer + " 型号:" + model + " SDK版本:" + sdkInt + " 模組号码:" + device);

                // Comparisons are exact and case-sensitive, so "samsung" must be lower case and
                // "LGE" upper case to match.
                if (manufacturer.equals("LGE")) {
                    name = context.getResources().getString(R.string.oms_mmc_lg_name());
                } else if (manufacturer.equals("Xiaomi")) {
                    name = context.getResources().getString(R.string.oms_mmc_xiaomi_name());
                } else if (manufacturer.equals("samsung")) {
                    name = context.getResources().getString(R.string.oms_mmc_sanxing_name());
                } else if (manufacturer.equals("Meizu")) {
                    name = context.getResources().getString(R.string.oms_mmc_meizu_name());
                } else if (manufacturer.equals("OPPO")) {
                    name = context.getResources().getString(R.string.oms_mmc_oppo_name());
                } else if (manufacturer.equals("HUAWEI")) {
                    name = context.getResources().getString(R.string.oms_mmc_huawei_name());
                } else if (manufacturer.equals("LENOVO")) {
                    name = context.getResources().getString(R.string.oms_mmc_lianxiang_name());
                } else if (manufacturer.equals("ZTE")) {
                    name = context.getResources().getString(R.string.oms_mmc_zhongxing_name());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e1) {
        }
        return name;
    }
}
