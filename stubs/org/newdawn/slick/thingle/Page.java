/*
 * Stand-in for Thingle (the Thinlet-based GUI for Slick), which no registry serves: a small
 * replacement written from this project's calls, with only the members the game uses.
 */
package org.newdawn.slick.thingle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.thingle.spi.ThingleException;
import org.newdawn.slick.util.InputAdapter;
import org.newdawn.slick.util.ResourceLoader;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A screen of widgets read from XML: panel (a grid of its children, "columns" wide, titled by its
 * text), label, button, checkbox and textfield, each with its attributes as properties. The root
 * panel stands at its x and y attributes; sizes follow the text, or a width attribute. Actions
 * run on the handler through the method invoker. While enabled, the page takes the mouse events
 * that land on its visible widgets, and key presses while one of its text fields has focus.
 */
public class Page {

	private static final int GAP = 4;
	private static final Color DESKTOP = new Color(40, 40, 48);
	private static final Color PANEL = new Color(20, 20, 30, 160);
	private static final Color BUTTON = new Color(60, 90, 140);
	private static final Color FIELD = new Color(10, 10, 10, 200);

	private final GameContainer container;
	private final Object handler;
	private final Font font;
	private final int rowHeight;
	private Widget root;
	private Widget focus;
	private boolean drawDesktop;

	private final InputAdapter listener = new InputAdapter() {
		public void mousePressed(int button, int x, int y) {
			consumeOver(x, y);
		}

		public void mouseReleased(int button, int x, int y) {
			consumeOver(x, y);
		}

		public void mouseClicked(int button, int x, int y, int clickCount) {
			Widget widget = find(root, 0, 0, x, y);
			focus = null;
			if (widget == null) {
				return;
			}
			container.getInput().consumeEvent();
			if (button != Input.MOUSE_LEFT_BUTTON || !widget.isActive()) {
				return;
			}
			if (widget.kind.equals("textfield")) {
				focus = widget;
			}
			if (widget.kind.equals("checkbox")) {
				widget.setBoolean("selected", !widget.getBoolean("selected"));
			}
			if (!widget.getString("action").isEmpty()) {
				Thingle.invoker.invoke(handler, widget.getString("action"));
			}
		}

		public void keyPressed(int key, char c) {
			if (focus == null || !focus.isActive()) {
				return;
			}
			container.getInput().consumeEvent();
			String text = focus.getString("text");
			if (key == Input.KEY_BACK && !text.isEmpty()) {
				focus.setString("text", text.substring(0, text.length() - 1));
			} else if (key != Input.KEY_BACK && c >= ' ' && c != 127) {
				focus.setString("text", text + c);
			}
		}
	};

	public Page(String ref, Object handler) throws ThingleException {
		container = Thingle.getContainer();
		if (container == null) {
			throw new ThingleException("Thingle.init must come before a page");
		}
		this.handler = handler;
		try {
			root = read(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(ResourceLoader.getResourceAsStream(ref)).getDocumentElement(), null);
		} catch (Exception e) {
			throw new ThingleException("Unable to load the page " + ref, e);
		}
		font = container.getDefaultFont();
		rowHeight = font.getLineHeight() + 6;
		layout(root);
		root.x = number(root, "x", 0);
		root.y = number(root, "y", 0);
	}

	private Widget read(Element element, Widget parent) {
		Widget widget = new Widget(element.getTagName());
		widget.parent = parent;
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			widget.setString(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				widget.children.add(read((Element) nodes.item(i), widget));
			}
		}
		return widget;
	}

	private static int number(Widget widget, String key, int otherwise) {
		String value = widget.getString(key);
		return value.isEmpty() ? otherwise : Integer.parseInt(value);
	}

	/** Sizes the widget and places its children relative to it. */
	private void layout(Widget widget) {
		// Kinds other than panel, textfield and checkbox, button and label among them, are sized
		// from their text alone, and this stub has no other kinds. Thinlet's other components,
		// such as lists, tables and combo boxes, get no layout or drawing of their own here.
		int textWidth = font.getWidth(widget.getString("text"));
		widget.height = rowHeight;
		if (widget.kind.equals("panel")) {
			int columns = number(widget, "columns", 1);
			int rows = (widget.children.size() + columns - 1) / columns;
			int[] left = new int[columns + 1];
			int[] top = new int[rows + 1];
			for (int i = 0; i < widget.children.size(); i++) {
				Widget child = widget.children.get(i);
				layout(child);
				left[i % columns + 1] = Math.max(left[i % columns + 1], child.width + GAP);
				top[i / columns + 1] = Math.max(top[i / columns + 1], child.height + GAP);
			}
			left[0] = GAP;
			top[0] = widget.getString("text").isEmpty() ? GAP : rowHeight;
			for (int c = 0; c < columns; c++) {
				left[c + 1] += left[c];
			}
			for (int r = 0; r < rows; r++) {
				top[r + 1] += top[r];
			}
			for (int i = 0; i < widget.children.size(); i++) {
				widget.children.get(i).x = left[i % columns];
				widget.children.get(i).y = top[i / columns];
			}
			widget.width = Math.max(left[columns], textWidth + 2 * GAP);
			widget.height = top[rows];
		} else if (widget.kind.equals("textfield")) {
			widget.width = 120;
		} else if (widget.kind.equals("checkbox")) {
			widget.width = textWidth + rowHeight + GAP;
		} else {
			widget.width = textWidth + 4 * GAP;
		}
		widget.width = number(widget, "width", widget.width);
	}

	/** The innermost visible widget under the point, or null. */
	private Widget find(Widget widget, int offsetX, int offsetY, int px, int py) {
		int x = offsetX + widget.x;
		int y = offsetY + widget.y;
		if (!widget.getBoolean("visible") || px < x || py < y || px >= x + widget.width || py >= y + widget.height) {
			return null;
		}
		for (Widget child : widget.children) {
			Widget hit = find(child, x, y, px, py);
			if (hit != null) {
				return hit;
			}
		}
		return widget;
	}

	private void consumeOver(int x, int y) {
		if (find(root, 0, 0, x, y) != null) {
			container.getInput().consumeEvent();
		}
	}

	public void enable() {
		container.getInput().addPrimaryListener(listener);
	}

	public void disable() {
		container.getInput().removeListener(listener);
		focus = null;
	}

	public void update(int delta) {
		// Nothing in the stand-in's widgets moves over time.
	}

	public void setDrawDesktop(boolean drawDesktop) {
		this.drawDesktop = drawDesktop;
	}

	public Widget getWidget(String name) {
		return find(root, name);
	}

	private static Widget find(Widget widget, String name) {
		if (name.equals(widget.getString("name"))) {
			return widget;
		}
		for (Widget child : widget.children) {
			Widget found = find(child, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public void render() {
		Graphics g = container.getGraphics();
		if (drawDesktop) {
			g.setColor(DESKTOP);
			g.fillRect(0, 0, container.getWidth(), container.getHeight());
		}
		render(g, root, 0, 0);
	}

	private void render(Graphics g, Widget widget, int offsetX, int offsetY) {
		if (!widget.getBoolean("visible")) {
			return;
		}
		int x = offsetX + widget.x;
		int y = offsetY + widget.y;
		int w = widget.width;
		int h = widget.height;
		int textY = y + (rowHeight - font.getLineHeight()) / 2;
		String text = widget.getString("text");
		Color fore = widget.isActive() ? Color.white : Color.gray;
		if (widget.kind.equals("panel") && !text.isEmpty()) {
			g.setColor(PANEL);
			g.fillRect(x, y, w, h);
			g.setColor(fore);
			g.drawRect(x, y, w, h);
			g.drawString(text, x + GAP, textY);
		} else if (widget.kind.equals("button")) {
			g.setColor(widget.isActive() ? BUTTON : Color.darkGray);
			g.fillRect(x, y, w, h);
			g.setColor(fore);
			g.drawRect(x, y, w, h);
			g.drawString(text, x + (w - font.getWidth(text)) / 2, textY);
		} else if (widget.kind.equals("checkbox")) {
			g.setColor(fore);
			g.drawRect(x + 3, y + 3, h - 6, h - 6);
			if (widget.getBoolean("selected")) {
				g.fillRect(x + 6, y + 6, h - 11, h - 11);
			}
			g.drawString(text, x + h, textY);
		} else if (widget.kind.equals("textfield")) {
			g.setColor(FIELD);
			g.fillRect(x, y, w, h);
			g.setColor(widget == focus ? Color.yellow : fore);
			g.drawRect(x, y, w, h);
			String shown = widget == focus ? text + "_" : text;
			while (font.getWidth(shown) > w - 6) {
				shown = shown.substring(1);
			}
			g.drawString(shown, x + 3, textY);
		} else if (widget.kind.equals("label")) {
			g.setColor(fore);
			g.drawString(text, x + 2, textY);
		}
		for (Widget child : widget.children) {
			render(g, child, x, y);
		}
	}
}
