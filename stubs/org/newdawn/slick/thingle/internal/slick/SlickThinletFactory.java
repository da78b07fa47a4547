/*
 * Stand-in for Thingle (the Thinlet-based GUI for Slick), which no registry serves: a small
 * replacement written from this project's calls, with only the members the game uses.
 */
package org.newdawn.slick.thingle.internal.slick;

import org.newdawn.slick.GameContainer;

/** Hands Thingle the container whose Input and Graphics the pages use. */
public class SlickThinletFactory {

	private final GameContainer container;

	public SlickThinletFactory(GameContainer container) {
		this.container = container;
	}

	public GameContainer getContainer() {
		return container;
	}
}
