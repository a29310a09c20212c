/*
 * Holds one notice entry: a name, an optional icon, a download-state string and info text, each
 * read and written through getters and setters. Name, isdown and info start as null.
 */
package zalrira.android.bean;

import android.graphics.drawable.Drawable;

public class NoticeBean {

	String name;
	Drawable appicon = null;
	String isdown ;
	String info;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Drawable getAppicon() {
		return appicon;
	}

	public void setAppicon(Drawable appicon) {
		this.appicon = appicon;
	}

	public String getIsdown() {
		return isdown;
	}

	public void setIsdown(String isdown) {
		this.isdown = isdown;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
