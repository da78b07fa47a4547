/*
 * Stand-in for Thingle (the Thinlet-based GUI for Slick), which no registry serves: a small
 * replacement written from this project's calls, with only the members the game uses.
 */
package org.newdawn.slick.thingle.internal;

/** The bare type: the project names it, but nothing calls into it. */
public class Thinlet {
}
