/*
 * Starts the program on pictures written into a temporary home and checks the main window. One
 * test looks for the picture, its checksum, the menu and the bars. One checks that an automatic
 * axis box dragged from outside the picture finds a drawn X axis once two confirmation dialogs are
 * accepted. One checks that a pan drag after zooming moves the view exactly as far as the mouse
 * moved.
 */
package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VelvoliaTest {

	@TempDir
	Path dir;

	@Test
	void startsOnAPictureWithItsBarsAndMenu() throws Exception {
		String png = TestSupport.png(dir, TestSupport.white(120, 80));
		Velvolia v = TestSupport.startWith(dir, png);
		GsysMediator gm = TestSupport.gm();

		assertTrue(gm.ca.isThereImg());
		assertEquals(120, gm.ca.width);
		assertEquals(80, gm.ca.hight);
		// The checksum of the same file must match the one the canvas recorded.
		assertEquals(Digest.md5(png), gm.ca.getMd5());
		assertSame(gm.gMBar, v.getJMenuBar());

		Container content = v.getContentPane();
		BorderLayout layout = (BorderLayout) content.getLayout();
		// The status bar sits at the bottom, and the top panel holds cBar first, then nBar.
		assertSame(gm.sBar, layout.getLayoutComponent(BorderLayout.SOUTH));
		JPanel bars = (JPanel) layout.getLayoutComponent(BorderLayout.NORTH);
		assertSame(gm.cBar, bars.getComponent(0));
		assertSame(gm.nBar, bars.getComponent(1));
	}

	@Test
	void anAutoAxisBoxBegunBesideThePictureFindsTheAxis() throws Exception {
		BufferedImage img = TestSupport.white(200, 150);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.BLACK);
		// A black X axis at y 120 from x 20 to 180 with ticks every 40 pixels up to y 112, and a Y
		// axis at x 20 from y 10 to 120.
		g.drawLine(20, 120, 180, 120);
		for (int x = 20; x <= 180; x += 40) g.drawLine(x, 112, x, 120);
		g.drawLine(20, 10, 20, 120);
		g.dispose();
		Velvolia v = TestSupport.start(dir, img);
		GsysMediator gm = TestSupport.gm();
		// Only the Y axis is marked, which leaves the X axis for the box to find.
		gm.ca.markYAxis(20, 120);
		gm.ca.markYAxis(20, 10);
		TestSupport.key(v, KeyEvent.VK_Z);

		// The box starts at (250, 140), outside the 200 by 150 picture, and ends at (5, 100)
		// inside it, so it covers the axis line at y 120.
		v.mousePressed(TestSupport.mouse(MouseEvent.MOUSE_PRESSED, 250, 140));
		v.mouseDragged(TestSupport.mouse(MouseEvent.MOUSE_DRAGGED, 5, 100));
		// The release shows modal questions, so it runs on the event thread from a background
		// thread.
		Thread t = TestSupport.inBackground(() -> v.mouseReleased(TestSupport.mouse(MouseEvent.MOUSE_RELEASED, 5, 100)));
		// take the offered start and end
		for (int i = 0; i < 2; i++) {
			JOptionPane pane = TestSupport.showing(JOptionPane.class);
			SwingUtilities.invokeAndWait(() -> okButton(pane).doClick());
		}
		TestSupport.done(t);

		// npaa is back to 0, and the found X axis lies at y 120 from x 20 to 180, as drawn above.
		assertEquals(0, gm.ca.npaa);
		assertTrue(gm.g2s.getXAxis().isSet());
		assertEquals(120, gm.ca.getIntXAxisStY());
		assertEquals(20, gm.ca.getIntXAxisStX());
		assertEquals(180, gm.ca.getIntXAxisEnX());
	}

	@Test
	void aPanDragMovesThePictureAsFarAsTheMouse() throws Exception {
		Velvolia v = TestSupport.start(dir, 1200, 800);
		// addNotify and validate give the window its peer and layout so the viewport has a size to
		// scroll in.
		v.addNotify();
		v.validate();
		GsysMediator gm = TestSupport.gm();
		SwingUtilities.invokeAndWait(() -> {
			// Eight zoom-ins enlarge the 1200 by 800 picture so the view can scroll both ways.
			for (int i = 0; i < 8; i++) gm.nBar.zoomIn.doClick();
		});
		Point start = gm.jvp.getViewPosition();

		// the mouse moves +100,+50 on the screen in ten steps; the canvas sees it shifted by the view
		SwingUtilities.invokeAndWait(() -> {
			v.mousePressed(TestSupport.mouse(MouseEvent.MOUSE_PRESSED, 400 + start.x, 200 + start.y));
			for (int i = 1; i <= 10; i++) {
				Point p = gm.jvp.getViewPosition();
				// Adding the current view position keeps the screen position at 400 + 10i, 200 +
				// 5i, so after ten steps the mouse has moved 100 and 50.
				v.mouseDragged(TestSupport.mouse(MouseEvent.MOUSE_DRAGGED, 400 + 10 * i + p.x, 200 + 5 * i + p.y));
			}
		});

		// The view moves against the mouse by the same amount, left 100 and up 50.
		assertEquals(new Point(start.x - 100, start.y - 50), gm.jvp.getViewPosition());
	}

	private static JButton okButton(Container c) {
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof JButton b && "OK".equals(b.getText())) return b;
			// Nested containers are searched depth first, and the first OK button found is
			// returned.
			if (k instanceof Container cc && okButton(cc) != null) return okButton(cc);
		}
		return null;
	}
}
