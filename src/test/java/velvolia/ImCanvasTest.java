/*
 * Checks canvas behaviour that depends on pixels and mouse events: snapping a click to the centre
 * of a filled disc, and ending an automatic axis box that fails or that follows a redo.
 */
package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImCanvasTest {

	@TempDir
	Path dir;

	@Test
	void aClickSnapsToTheCentreOfALargeMarker() throws Exception {
		BufferedImage img = TestSupport.white(200, 120);
		int[][] centres = { { 50, 60 }, { 140, 50 } };
		for (int[] c : centres) {
			// Sets every pixel within radius 10 of each centre, so each disc is 21 pixels across.
			for (int x = c[0] - 10; x <= c[0] + 10; x++)
				for (int y = c[1] - 10; y <= c[1] + 10; y++)
					if ((x - c[0]) * (x - c[0]) + (y - c[1]) * (y - c[1]) <= 100) img.setRGB(x, y, 0);
		}
		TestSupport.start(dir, img);
		GsysMediator gm = TestSupport.gm();
		// A marker size of 10 matches the disc radius, and it is copied into Gsys2Properties,
		// where snapping reads it.
		gm.ca.size_points = 10;
		Gsys2Properties.set(gm.ca, gm.fm);

		for (int i = 0; i < centres.length; i++) {
			// A click 3 pixels right of and 2 pixels above each centre must land exactly on the
			// centre.
			gm.ca.addPoint(centres[i][0] + 3, centres[i][1] - 2, TestSupport.mouse(MouseEvent.MOUSE_CLICKED, 0, 0));
			assertEquals(centres[i][0], TestSupport.px(i));
			assertEquals(centres[i][1], TestSupport.py(i));
		}
	}

	@Test
	void anAutoBoxWhollyRightOfThePictureGivesTheFailureMessageAndEndsTheBox() throws Exception {
		Velvolia v = TestSupport.start(dir, 600, 400);
		GsysMediator gm = TestSupport.gm();
		TestSupport.key(v, KeyEvent.VK_Z);

		// The box runs from x 620 to 700, wholly beyond the 600-pixel picture. mouseReleased then
		// shows a message, so it runs in the background while the test reads the message and
		// closes it.
		v.mousePressed(TestSupport.mouse(MouseEvent.MOUSE_PRESSED, 620, 100));
		v.mouseDragged(TestSupport.mouse(MouseEvent.MOUSE_DRAGGED, 700, 300));
		Thread t = TestSupport.inBackground(() -> v.mouseReleased(TestSupport.mouse(MouseEvent.MOUSE_RELEASED, 700, 300)));
		JOptionPane pane = TestSupport.showing(JOptionPane.class);
		String message = pane.getMessage().toString();
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		TestSupport.done(t);

		assertTrue(message.startsWith("Auto axis detection failed"), message);
		assertEquals(0, gm.ca.npaa);
	}

	@Test
	void anAutoBoxWhenRedoHasSetBothAxesEndsTheBox() throws Exception {
		Velvolia v = TestSupport.start(dir, 200, 200);
		GsysMediator gm = TestSupport.gm();
		TestSupport.axes(20, 180, 180, 20);
		v.addMemento();
		// Undo, Z, then Redo restores both axes while box mode is on; the drag must then end the
		// mode and give back the default cursor.
		SwingUtilities.invokeAndWait(() -> {
			v.Undo();
			TestSupport.key(v, KeyEvent.VK_Z);
			v.Redo();
			TestSupport.drag(v, 10, 170, 190, 190);
		});
		assertEquals(0, gm.ca.npaa);
		assertEquals(Cursor.DEFAULT_CURSOR, gm.ca.getCursor().getType());
	}
}
