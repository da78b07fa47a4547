/*
 * Stand-in for Thingle (the Thinlet-based GUI for Slick), which no registry serves: a small
 * replacement written from this project's calls, with only the members the game uses.
 */
package org.newdawn.slick.thingle.spi;

public class ThingleException extends Exception {

	public ThingleException(String message) {
		super(message);
	}

	public ThingleException(String message, Throwable cause) {
		super(message, cause);
	}
}
