/*
 * Data record for one app-store entry. Every field is kept as a String, including the download
 * count. Implementing Serializable lets an instance be written with Java serialization.
 */
package zalrira.android.bean;

import java.io.Serializable;

/**
 * 应用商店的推荐应用
 */
public class Banners implements Serializable {

	/**
	 * The fields are package-private, so code in this package can set them directly as well as
	 * through the setters.
	 */
	String id;
	String name;
	String jarname;// 应用包名
	String icon;
	String download_count;
	String intro;
	String download;// 安装包地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJarname() {
		return jarname;
	}

	public void setJarname(String jarname) {
		this.jarname = jarname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDownload_count() {
		return download_count;
	}

	public void setDownload_count(String download_count) {
		this.download_count = download_count;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}
}
