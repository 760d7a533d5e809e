package oms.mmc.baokucn.modul;

/**
 * 宝库列表的一项：应用信息和它的下载/安装状态
 */
public class BaoKuItemInfo {

	/**
	 * 状态：0 未安装，1 下载中，2 等待下载，3 已安装，4 正在停止
	 */
	private int state;
	private boolean canUpdate;
	private int progress;
	private final AppInfo appInfo;

	public BaoKuItemInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isCanUpdate() {
		return canUpdate;
	}

	public void setCanUpdate(boolean canUpdate) {
		this.canUpdate = canUpdate;
	}

	/**
	 * 下载进度 0-100
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * Package-private, so only code in this package, such as the controller, sets progress.
	 */
	void setProgress(int progress) {
		this.progress = progress;
	}
}
