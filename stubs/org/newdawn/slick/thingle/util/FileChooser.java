/*
 * Stand-in for Thingle (the Thinlet-based GUI for Slick), which no registry serves: a small
 * replacement written from this project's calls, with only the members the game uses.
 */
package org.newdawn.slick.thingle.util;

import java.io.File;
import java.util.Arrays;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.thingle.Thingle;
import org.newdawn.slick.thingle.spi.ThingleException;
import org.newdawn.slick.util.InputAdapter;

/**
 * A box listing the working directory's files. A click selects one; the button hands it to the
 * listener and Cancel cancels, both closing the box. While open it takes the clicks on itself.
 */
public class FileChooser {

	private static final int X = 262, Y = 60, WIDTH = 500, ROW = 20, ROWS = 28, BUTTON = 100, GAP = 4;

	private final String title;
	private final String buttonText;
	private final FileChooserListener listener;
	private final GameContainer container;
	private File[] files = new File[0];
	private int selected = -1;
	private boolean open;

	private final InputAdapter input = new InputAdapter() {
		public void mousePressed(int button, int x, int y) {
			consumeOver(x, y);
		}

		public void mouseReleased(int button, int x, int y) {
			consumeOver(x, y);
		}

		public void mouseClicked(int button, int x, int y, int clickCount) {
			if (!consumeOver(x, y)) {
				return;
			}
			int row = (y - Y) / ROW - 1;
			if (row >= 0 && row < files.length) {
				selected = row;
			} else if (y >= buttonsY() && x < X + GAP + BUTTON && selected >= 0) {
				close();
				listener.fileSelected(files[selected]);
			} else if (y >= buttonsY() && x >= X + 2 * GAP + BUTTON && x < X + 2 * GAP + 2 * BUTTON) {
				close();
				listener.chooserCanceled();
			}
		}
	};

	public FileChooser(String title, String buttonText, FileChooserListener listener) throws ThingleException {
		container = Thingle.getContainer();
		if (container == null) {
			throw new ThingleException("Thingle.init must come before a file chooser");
		}
		this.title = title;
		this.buttonText = buttonText;
		this.listener = listener;
	}

	public void show() {
		files = new File(".").listFiles();
		Arrays.sort(files);
		files = Arrays.copyOf(files, Math.min(files.length, ROWS));
		selected = -1;
		open = true;
		container.getInput().addPrimaryListener(input);
	}

	private void close() {
		open = false;
		container.getInput().removeListener(input);
	}

	private int buttonsY() {
		return Y + ROW * (files.length + 1) + GAP;
	}

	private boolean consumeOver(int x, int y) {
		boolean over = open && x >= X && x < X + WIDTH && y >= Y && y < buttonsY() + ROW + GAP;
		if (over) {
			container.getInput().consumeEvent();
		}
		return over;
	}

	public void render() {
		if (!open) {
			return;
		}
		Graphics g = container.getGraphics();
		g.setColor(new Color(30, 30, 40));
		g.fillRect(X, Y, WIDTH, buttonsY() + ROW + GAP - Y);
		g.setColor(Color.white);
		g.drawRect(X, Y, WIDTH, buttonsY() + ROW + GAP - Y);
		g.drawString(title, X + GAP, Y + 1);
		for (int i = 0; i < files.length; i++) {
			if (i == selected) {
				g.setColor(new Color(60, 90, 140));
				g.fillRect(X + 1, Y + ROW * (i + 1), WIDTH - 2, ROW);
			}
			g.setColor(Color.white);
			g.drawString(files[i].getName(), X + 2 * GAP, Y + ROW * (i + 1) + 1);
		}
		g.setColor(selected >= 0 ? Color.white : Color.gray);
		g.drawRect(X + GAP, buttonsY(), BUTTON, ROW);
		g.drawString(buttonText, X + 2 * GAP, buttonsY() + 1);
		g.setColor(Color.white);
		g.drawRect(X + 2 * GAP + BUTTON, buttonsY(), BUTTON, ROW);
		g.drawString("Cancel", X + 3 * GAP + BUTTON, buttonsY() + 1);
	}
}
