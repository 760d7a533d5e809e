/*
 * Holds one entry of the plugin list (id, plugin name, intro link, icon address, version code and
 * name, package name, download address, intro text) and lets it pass through a Parcel.
 * writeToParcel and CREATOR.createFromParcel move the same nine fields in the same order, and the
 * getters and setters give plain access to each field.
 */
package oms.mmc.baokucn.modul;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 宝库列表内的一级信息存储
 * 
 */
public class AppInfo implements Parcelable {

	/**
	 * 应用宝库信息的ID
	 */
	private String id;
	/**
	 * 插件名称
	 */
	private String pluginName;
	/**
	 * 介绍链接
	 */
	private String introduceLink;
	/**
	 * 图标地址 icon file address
	 */
	private String iconUrl;
	/**
	 * 版本编号
	 */
	private long versionCode;
	/**
	 * 版本名称
	 */
	private String versionName;
	/**
	 * apk包名
	 */
	private String packageName;
	/**
	 * 下载链接 download address
	 */
	private String packageUrl;
	/**
	 * 插件介绍
	 */
	private String introduction1;
	
	/**
	 * Writes the fields in a fixed order that createFromParcel reads back one by one. Adding,
	 * removing or reordering a field here without the same change there shifts every later value
	 * into the wrong field, so versionCode would be read from a string slot.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(pluginName);
		dest.writeString(introduceLink);
		dest.writeString(iconUrl);
		dest.writeLong(versionCode);
		dest.writeString(versionName);
		dest.writeString(packageName);
		dest.writeString(packageUrl);
		dest.writeString(introduction1);
	}
	
	/**
	 * Rebuilds an AppInfo from a Parcel through the default constructor and direct field
	 * assignment, so it needs no setters.
	 */
	public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
		
		@Override
		public AppInfo[] newArray(int size) {
			return null;
		}
		
		@Override
		public AppInfo createFromParcel(Parcel source) {
			AppInfo appinfo = new AppInfo();
			appinfo.id = source.readString();
			appinfo.pluginName = source.readString();
			appinfo.introduceLink = source.readString();
			appinfo.iconUrl = source.readString();
			appinfo.versionCode = source.readLong();
			appinfo.versionName = source.readString();
			appinfo.packageName = source.readString();
			appinfo.packageUrl = source.readString();
			appinfo.introduction1 = source.readString();
			return appinfo;
		}
	};

	/**
	 * Returns 0 because no field is a file descriptor; every value is a String or a long.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getIntroduceLink() {
		return introduceLink;
	}

	public void setIntroduceLink(String introduceLink) {
		this.introduceLink = introduceLink;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public long getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(long versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public String getIntroduction1() {
		return introduction1;
	}

	public void setIntroduction1(String introduction1) {
		this.introduction1 = introduction1;
	}

}
