/*
 * Starts BaoKuService whenever the application process is created, before any of its activities
 * run.
 */
package oms.mmc.baokugm;

import android.app.Application;
import android.content.Intent;

public class BaoKuApplication extends Application{
    
	@Override
	public void onCreate() {
		super.onCreate();
		Intent intent = new Intent(this, BaoKuService.class);
        startService(intent);
	}
}
