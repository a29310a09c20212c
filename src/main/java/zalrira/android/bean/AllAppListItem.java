/*
 * Plain holder for one app name, read and written through its getter and setter.
 */
package zalrira.android.bean;

public class AllAppListItem {

	String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
