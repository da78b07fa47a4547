/*
 * Drives the dev tool's Thingle page through scripted clicks and keys. A form is filled in, saved
 * as entity XML under target/test-classes and read back with EntIO. One test shows that a bad
 * number leaves no file, and another that the load button's file chooser can select a file or
 * cancel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Color;
import org.newdawn.slick.Input;
import org.newdawn.slick.thingle.Page;
import org.newdawn.slick.thingle.Widgets;

public class DevToolTest {

	private GameHarness h;
	private Page page;

	@Before
	public void openTheDevTool() throws Exception {
		// The menu click at (512, 517) is followed by waiting until state 2 is current with no
		// transition left; then the page is read from the dev tool state.
		h = GameHarness.get();
		h.enterGame();
		h.showMenu();
		h.scripted.click(Input.MOUSE_LEFT_BUTTON, 512, 517);
		h.settleIn(2);
		page = RTSDemo.devtool.devTool;
	}

	private void click(String widget) throws Exception {
		// Widgets.centre gives the widget's centre on screen, and the one frame after the click
		// lets the page act on it.
		int[] at = Widgets.centre(page, widget);
		h.scripted.click(Input.MOUSE_LEFT_BUTTON, at[0], at[1]);
		h.frames(1);
	}

	private void fill(String field, String text) throws Exception {
		click(field);
		// One backspace per character already in the field empties it before the new text is
		// typed, with each character sent as KEY_A.
		for (int i = page.getWidget(field).getString("text").length(); i > 0; i--) {
			h.scripted.type(Input.KEY_BACK, (char) 8);
		}
		h.scripted.type(text);
	}

	private void tick(String box) throws Exception {
		// Clicks only an unticked box, so calling it twice still leaves the box ticked.
		if (!page.getWidget(box).getBoolean("selected")) {
			click(box);
		}
	}

	/** A renderable, movable factory that is a bullet too, with the given lists and mass. */
	private void fillIn(File xml, String images, String buildables, String color, String mass) throws Exception {
		fill("TYPE", "SCOUT");
		fill("xmlPath", xml.getPath());
		tick("isRenderable");
		tick("movable");
		tick("hasFactory");
		tick("isBullet");
		fill("imagePath", images);
		fill("mass", mass);
		fill("radius", "16");
		fill("factoryTYPE", "MKI_GROUND_FACTORY");
		fill("buildableEnts", buildables);
		fill("buildRate", "0.2");
		// Every bullet field gets 2 except bulletName, which gets "SHELL".
		for (String field : new String[] { "bulletName", "bulletDamage", "muzzleVelocity", "bulletLife", "bulletLength", "bulletWidth" }) {
			fill(field, field.equals("bulletName") ? "SHELL" : "2");
		}
		fill("bulletColor", color);
	}

	private static File saved(String name) {
		File xml = new File("target/test-classes", name);
		// The file is deleted first, so if it exists afterwards this save wrote it.
		xml.delete();
		return xml;
	}

	@Test
	public void whatTheToolSavesLoadsBackThroughEntIO() throws Exception {
		File xml = saved("devToolSaved.xml");
		fillIn(xml, "scout.png,GI.png", "scout.xml,GI.xml", "255,255,200,200", "5");
		click("save");
		assertTrue(xml.exists());

		// Comma-separated lists come back as lists in their order; the two image paths give a
		// two-frame image and the four numbers give the bullet colour.
		Ent ent = new EntIO().loadEnt(xml.getName());
		assertEquals("SCOUT", ent.TYPE);
		assertEquals(Arrays.asList("scout.png", "GI.png"), ent.imagePaths);
		assertEquals(2, ent.img.getFrameCount());
		assertEquals(5, ent.getMoveSystem().mass, 0);
		assertEquals(Arrays.asList("scout.xml", "GI.xml"), ent.getFactory().pathsToBuildableEnts);
		assertEquals(2, ent.getFactory().buildableEnts.size());
		assertEquals(0.2f, ent.getFactory().buildSpeed, 0);
		assertEquals(new Color(255, 255, 200, 200), ent.getBullet().bulletColor);
		assertEquals(2, ent.getBullet().damage, 0);
	}

	@Test
	public void aBadNumberWritesNothingAndTheToolGoesOn() throws Exception {
		File xml = saved("devToolSingle.xml");
		fillIn(xml, "scout.png", "GI.xml", "255", "5x");
		// System.err is swapped for a buffer to catch the printed exception, and it is restored in
		// finally so a failing click still leaves later output going to the real stream.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			click("save");
		} finally {
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("NumberFormatException"));
		// The bad mass "5x" stops the save before any file is written, and the tool still takes
		// the next clicks.
		assertFalse(xml.exists());

		fill("mass", "5");
		click("save");
		Ent ent = new EntIO().loadEnt(xml.getName());
		assertEquals(Arrays.asList("scout.png"), ent.imagePaths);
		assertEquals(Arrays.asList("GI.xml"), ent.getFactory().pathsToBuildableEnts);
		// Single entries give one-item lists, while the single number 255 gives no colour, only
		// Color(0, 0, 0, 0).
		assertEquals("one number is no colour", new Color(0, 0, 0, 0), ent.getBullet().bulletColor);
	}

	@Test
	public void loadOpensAChooserThatSelectsOrCancels() throws Exception {
		File[] files = new File(".").listFiles();
		// Sorting makes files[0] the same entry on each run, so the selected path can be asserted.
		Arrays.sort(files);
		// The buttons' y grows with the listing's size, capped at 28 entries: 10 entries give 60 +
		// 220 + 14 = 294, and 40 entries give 60 + 580 + 14 = 654.
		int buttons = 60 + 20 * (Math.min(files.length, 28) + 1) + 4 + 10;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			click("load");
			// The click at (300, 90) followed by the button at x 316 is expected to print files[0]
			// as selected; the button at x 420 is expected to print CANCEL.
			h.scripted.click(Input.MOUSE_LEFT_BUTTON, 300, 90);
			h.scripted.click(Input.MOUSE_LEFT_BUTTON, 316, buttons);
			assertTrue(printed.toString().contains("Selected file: " + files[0]));
			click("load");
			h.scripted.click(Input.MOUSE_LEFT_BUTTON, 420, buttons);
			assertTrue(printed.toString().contains("CANCEL"));
		} finally {
			System.setOut(out);
		}
	}
}
