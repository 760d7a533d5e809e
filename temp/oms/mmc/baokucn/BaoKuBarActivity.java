package oms.mmc.baokucn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * TEMP placeholder for issue 3's BaoKuBarActivity, so that OperaterBreak compiles on branch issue5.
 * Dropped with its commit at merge; the real class takes over.
 */
public class BaoKuBarActivity extends Activity {

	public static void goBaoKu(Context context) {
		Intent intent = new Intent(context, BaoKuBarActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void goBaoKu(Activity activity, boolean withAnim) {
		activity.startActivity(new Intent(activity, BaoKuBarActivity.class));
	}
}
