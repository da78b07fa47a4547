package org.newdawn.slick.thingle;

/** Test helper: where a page's widget is on the screen, so that a test can click it. */
public class Widgets {

	public static int[] centre(Page page, String name) {
		Widget widget = page.getWidget(name);
		int x = widget.x + widget.width / 2;
		int y = widget.y + widget.height / 2;
		for (Widget parent = widget.parent; parent != null; parent = parent.parent) {
			x += parent.x;
			y += parent.y;
		}
		return new int[] { x, y };
	}
}
