/*
 * Stand-in for Thingle (the Thinlet-based GUI for Slick), which no registry serves: a small
 * replacement written from this project's calls, with only the members the game uses.
 */
package org.newdawn.slick.thingle.internal;

import org.newdawn.slick.thingle.spi.ThingleException;

/** The stand-in draws plain widgets and has no skins to load. */
public class Skinlet {

	public void loadSkin(String path, String name) throws ThingleException {
		throw new ThingleException("The Thingle stand-in has no skins: " + path + "/" + name);
	}
}
