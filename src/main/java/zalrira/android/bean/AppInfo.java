/*
 * Holds one app's display and state data: its name, package name, download address and icon,
 * string flags for built-in, installed and clicked, and a selection flag. The fields are public
 * and also reachable through getters and setters, so both paths read and write the same value.
 */
package zalrira.android.bean;

import android.graphics.drawable.Drawable;

public class AppInfo {
	/**
	 * Starts as "0", while isinstall and isonclick start as null until set.
	 */
	public String isbuilt = "0";// 是否是内置的应用
	public String appname ="";
	public String packagename = "";
	public String downrul = "";
	public Drawable appicon = null;
	public String isinstall = null;
	public String isonclick = null;

	public String getIsonclick() {
		return isonclick;
	}

	public void setIsonclick(String isonclick) {
		this.isonclick = isonclick;
	}

	/**
	 * Starts false until setSelected is called.
	 */
	public boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getIsinstall() {
		return isinstall;
	}

	public void setIsinstall(String isinstall) {
		this.isinstall = isinstall;
	}

	public String getIsbuilt() {
		return isbuilt;
	}

	public void setIsbuilt(String isbuilt) {
		this.isbuilt = isbuilt;
	}

	public String getDownrul() {
		return downrul;
	}

	public void setDownrul(String downrul) {
		this.downrul = downrul;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public Drawable getAppicon() {
		return appicon;
	}

	public void setAppicon(Drawable appicon) {
		this.appicon = appicon;
	} 

}
