/*
 * Checks undo and redo of point edits made through the window's key and mouse handlers. An edit
 * made after an undo must form a step of its own. One undo must remove an error bar even after
 * painting has written its mirrored end. Several presses of an arrow key before a single release
 * must undo as one move.
 */
package velvolia;

import static java.awt.event.KeyEvent.VK_A;
import static java.awt.event.KeyEvent.VK_F1;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UndoRedoTest {

	@TempDir
	Path dir;

	/**
	 * Presses A before and after clicking each given x, y pair.
	 */
	private Velvolia startWithPoints(int... xy) throws Exception {
		Velvolia v = TestSupport.start(dir, 200, 200);
		TestSupport.key(v, VK_A);
		for (int i = 0; i < xy.length; i += 2) TestSupport.click(v, xy[i], xy[i + 1]);
		TestSupport.key(v, VK_A);
		return v;
	}

	@Test
	void anEditAfterUndoIsKeptApartFromTheSnapshot() throws Exception {
		Velvolia v = startWithPoints(40, 40, 100, 100);
		// The right arrow moves point 1 one pixel; undo puts it back at 100, then three presses
		// take it to 103.
		TestSupport.key(v, VK_RIGHT);
		v.Undo();
		assertEquals(100, TestSupport.px(1));
		for (int i = 0; i < 3; i++) TestSupport.key(v, VK_RIGHT);

		// Undo steps back one press to 102 and keeps both points; redo returns to 103.
		v.Undo();
		assertEquals(2, TestSupport.gm().g2s.getpl());
		assertEquals(102, TestSupport.px(1));
		v.Redo();
		assertEquals(103, TestSupport.px(1));
	}

	@Test
	void oneUndoRemovesASymmetricErrorAfterThePaint() throws Exception {
		Velvolia v = TestSupport.start(dir, 200, 200);
		GsysMediator gm = TestSupport.gm();
		gm.ca.markXAxis(20, 180);
		gm.ca.markXAxis(180, 180);
		v.addMemento();
		TestSupport.key(v, VK_A);
		TestSupport.click(v, 100, 100);
		TestSupport.key(v, VK_A);
		TestSupport.key(v, VK_F1);
		TestSupport.click(v, 115, 100);
		assertEquals(1, gm.g2s.getPointError(0, 0));
		// painting writes the mirrored end of the bar
		gm.ca.paintComponent(TestSupport.white(200, 200).getGraphics());

		v.Undo();
		assertEquals(0, gm.g2s.getPointError(0, 0));
		assertEquals(1, gm.g2s.getpl());
	}

	@Test
	void aHeldArrowKeyUndoesAndRedoesAsOneMove() throws Exception {
		Velvolia v = startWithPoints(100, 100);
		KeyEvent right = TestSupport.keyEvent(VK_RIGHT, 0, KeyEvent.CHAR_UNDEFINED);
		// Five presses with one release count as one move: undo returns to 100, redo to 105.
		for (int i = 0; i < 5; i++) v.keyPressed(right);
		v.keyReleased(right);

		v.Undo();
		assertEquals(100, TestSupport.px(0));
		v.Redo();
		assertEquals(105, TestSupport.px(0));
	}
}
