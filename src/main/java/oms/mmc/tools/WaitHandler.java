/*
 * A Handler that, between waiting() and running(), holds dispatched messages in a list and resends
 * them in arrival order once released.
 */
package oms.mmc.tools;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class WaitHandler extends Handler {

	private List<Message> messageList = new ArrayList<Message>();
	private boolean isWaiting = false;
	
	public void waiting() {
		this.isWaiting = true;
	}
	
	public void running() {
		isWaiting = false;
		while(messageList.size() > 0) {
			sendMessage(messageList.remove(0));
		}
	}

	@Override
	public void dispatchMessage(Message msg) {
		if(isWaiting) {
			// A copy is stored because the looper recycles the original after dispatch.
			messageList.add(Message.obtain(msg));
		} else {
			super.dispatchMessage(msg);
		}
	}
}
