package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NavigationBarTest {

	@TempDir
	Path dir;

	/** Starts on a w x h picture with the frame displayable, so the viewport has a real size. */
	private Velvolia start(int w, int h) throws Exception {
		Velvolia v = TestSupport.start(dir, w, h);
		// addNotify makes the frame displayable without showing it, so layout gives the viewport a
		// size.
		v.addNotify();
		v.validate();
		return v;
	}

	@Test
	void zoomButtonsResizeTheCanvas() throws Exception {
		start(400, 300);
		GsysMediator gm = TestSupport.gm();

		gm.nBar.zoomIn.doClick();
		// Each zoom button changes the width by 50 pixels: 400, then 450, then 350. The original
		// button restores 400 × 300.
		assertEquals(450, gm.ca.width);
		gm.nBar.zoomOut.doClick();
		gm.nBar.zoomOut.doClick();
		assertEquals(350, gm.ca.width);
		gm.nBar.original.doClick();
		assertEquals(400, gm.ca.width);
		assertEquals(300, gm.ca.hight);
	}

	@Test
	void loupeDragMagnifiesTheBoxAndEndsTheLoupe() throws Exception {
		Velvolia v = start(1200, 800);
		GsysMediator gm = TestSupport.gm();
		gm.ca.addPoint(100.0, 100.0);

		gm.nBar.loope.doClick();
		assertTrue(gm.nBar.isLoopeButtonSelected());
		// a box of a third of the width: 1.7 times the picture here, under the 3x that asks to
		// confirm; it begins beside the point, which stays where it is
		TestSupport.drag(v, 103, 100, 503, 400);

		assertTrue(gm.ca.width > 1200, "width " + gm.ca.width);
		// The point keeps its fractional position, 100 / 1200 and 100 / 800, through the
		// magnification.
		assertEquals(100.0 / 1200, gm.g2s.getPointPosition(0, 0), 1e-9);
		assertEquals(100.0 / 800, gm.g2s.getPointPosition(0, 1), 1e-9);
		assertFalse(gm.nBar.isLoopeButtonSelected());
		assertEquals(Color.white, gm.nBar.loope.getBackground());
	}

	@Test
	void aLoupeBoxFromTheOriginalSizeIsShownInTheMiddle() throws Exception {
		// shown, so the scroll pane is laid out again after the drag, as on the screen
		Velvolia v = TestSupport.start(dir, 600, 400);
		v.setVisible(true);
		GsysMediator gm = TestSupport.gm();

		SwingUtilities.invokeAndWait(() -> {
			gm.nBar.loope.doClick();
			TestSupport.drag(v, 300, 40, 590, 200);
		});
		// An empty task lets the layout events queued by the drag run before the view is read.
		SwingUtilities.invokeAndWait(() -> {});
		v.dispose();

		// the middle of the view, in pixels of the picture, is the middle of the box
		Rectangle r = gm.jvp.getViewRect();
		// The box spans x from 300 to 590 and y from 40 to 200, so its middle is (445, 120). View
		// pixels are converted back by 600 / width and 400 / hight, within 2 pixels.
		assertEquals(445, (r.x + r.width / 2) * 600.0 / gm.ca.width, 2);
		assertEquals(120, (r.y + r.height / 2) * 400.0 / gm.ca.hight, 2);
	}
}
