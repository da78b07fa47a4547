/*
 * Stand-in for Thingle (the Thinlet-based GUI for Slick), which no registry serves: a small
 * replacement written from this project's calls, with only the members the game uses.
 */
package org.newdawn.slick.thingle;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.thingle.internal.slick.SlickThinletFactory;

/** Keeps the container and the method invoker for the pages made after init. */
public class Thingle {

	private static GameContainer container;
	static LegacyMethodInvoker invoker;

	public static void init(SlickThinletFactory factory) {
		container = factory.getContainer();
	}

	public static void setMethodInvoker(LegacyMethodInvoker methodInvoker) {
		invoker = methodInvoker;
	}

	public static GameContainer getContainer() {
		return container;
	}
}
