/*
 * Stand-in for Thingle (the Thinlet-based GUI for Slick), which no registry serves: a small
 * replacement written from this project's calls, with only the members the game uses.
 */
package org.newdawn.slick.thingle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One element of a page: its kind (panel, label, button, checkbox or textfield), its properties
 * as the page XML gives them, and its place, relative to its parent, once the page is laid out.
 */
public class Widget {

	final String kind;
	final HashMap<String, String> properties = new HashMap<String, String>();
	final ArrayList<Widget> children = new ArrayList<Widget>();
	Widget parent;
	int x, y, width, height;

	Widget(String kind) {
		this.kind = kind;
	}

	public String getString(String key) {
		String value = properties.get(key);
		return value == null ? "" : value;
	}

	void setString(String key, String value) {
		properties.put(key, value);
	}

	/** selected is false unless set; visible and enabled are true unless set. */
	public boolean getBoolean(String key) {
		String value = properties.get(key);
		return value == null ? !key.equals("selected") : Boolean.parseBoolean(value);
	}

	public void setBoolean(String key, boolean value) {
		properties.put(key, String.valueOf(value));
	}

	/** Visible and enabled, and so is every container that holds it. */
	boolean isActive() {
		return getBoolean("visible") && getBoolean("enabled") && (parent == null || parent.isActive());
	}
}
