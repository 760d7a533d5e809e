/*
 * Starts BaoKuService each time the application process is created, before any activity runs.
 */
package oms.mmc.baokucn;

import android.app.Application;
import android.content.Intent;

public class BaoKuApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
        Intent baoKuService = new Intent(this, BaoKuService.class);
        startService(baoKuService);
	}

}
