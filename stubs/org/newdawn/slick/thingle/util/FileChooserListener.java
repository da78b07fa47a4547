/*
 * Stand-in for Thingle (the Thinlet-based GUI for Slick), which no registry serves: a small
 * replacement written from this project's calls, with only the members the game uses.
 */
package org.newdawn.slick.thingle.util;

import java.io.File;

public interface FileChooserListener {

	void chooserCanceled();

	void fileSelected(File file);
}
