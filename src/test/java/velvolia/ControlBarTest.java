/*
 * Drives keyboard shortcuts, canvas clicks and control-bar buttons on a 400 by 300 white picture,
 * then checks the axis, point, error-bar and unknown-mark state. Each test gets a fresh frame from
 * TestSupport.start in its own temp directory and closes it together with every owned window.
 * Helpers chain the common steps: points wraps a run of clicks in two presses of A, xAxis sets an
 * X axis from (50, 250) to (350, 250), and button finds a ControlButton by its text. Pixel values
 * are recovered from the stored fractions by multiplying by the canvas width or hight and
 * rounding.
 */
package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import evtavik.EvtaVik;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControlBarTest {

	@TempDir
	Path dir;

	Velvolia v;
	GsysMediator gm;
	EvtaVik s;

	@BeforeEach
	void start() throws Exception {
		v = TestSupport.start(dir, 400, 300); // white: no snapping
		gm = TestSupport.gm();
		s = gm.g2s;
	}

	@AfterEach
	void close() {
		// Owned windows are disposed first, so dialogs opened by a test do not outlive its frame.
		for (Window w : v.getOwnedWindows()) w.dispose();
		v.dispose();
	}

	/** Points added with Add (A, clicks, A). */
	void points(int... xy) {
		// The same key turns Add on and off, so only the clicks in between become points.
		TestSupport.key(v, KeyEvent.VK_A);
		for (int i = 0; i < xy.length; i += 2) TestSupport.click(v, xy[i], xy[i + 1]);
		TestSupport.key(v, KeyEvent.VK_A);
	}

	void xAxis() {
		TestSupport.key(v, KeyEvent.VK_X);
		TestSupport.click(v, 50, 250);
		TestSupport.click(v, 350, 250);
	}

	ControlButton button(String name) {
		// Casts every component of the control bar, so the bar must hold only ControlButtons; an
		// unknown name fails with that name as the message.
		for (Component c : gm.cBar.getComponents())
			if (((ControlButton) c).getText().equals(name)) return (ControlButton) c;
		throw new AssertionError(name);
	}

	@Test
	void xAndYAxesTakeTwoClicksEachThenTheModeEnds() {
		xAxis();
		assertTrue(s.getXAxis().isSet());
		assertEquals(50, gm.ca.getIntXAxisStX());
		assertEquals(350, gm.ca.getIntXAxisEnX());
		assertFalse(gm.cBar.isXAxisAddButtonSelected());

		TestSupport.key(v, KeyEvent.VK_Y);
		TestSupport.click(v, 50, 250);
		TestSupport.click(v, 50, 40);
		assertTrue(s.getYAxis().isSet());
		assertEquals(40, gm.ca.getIntYAxisEnY());
		assertFalse(gm.cBar.isYAxisAddButtonSelected());
	}

	@Test
	void shiftYTakesOnlyTheYEndFromTheXStart() {
		xAxis();
		// Shift+Y reuses the X axis start as the Y start, so a single click at (50, 60) gives a Y
		// axis from (50, 250) to (50, 60).
		TestSupport.key(v, KeyEvent.VK_Y, InputEvent.SHIFT_DOWN_MASK, 'Y');
		TestSupport.click(v, 50, 60);
		assertTrue(s.getYAxis().isSet());
		assertEquals(50, gm.ca.getIntYAxisStX());
		assertEquals(250, gm.ca.getIntYAxisStY());
		assertEquals(60, gm.ca.getIntYAxisEnY());
	}

	@Test
	void shiftYIsNotOfferedWithoutTheXStart() {
		TestSupport.key(v, KeyEvent.VK_Y, InputEvent.SHIFT_DOWN_MASK, 'Y');
		TestSupport.click(v, 50, 60);
		// Without an X axis, the same shortcut must not set even the first Y point.
		assertFalse(s.getYAxis().isPoint1Set());
	}

	@Test
	void addPutsAPointPerClickUntilPressedAgain() {
		points(100, 100, 200, 150);
		assertEquals(2, s.getpl());
		assertEquals(200, TestSupport.px(1));
		assertEquals(150, TestSupport.py(1));
		TestSupport.click(v, 300, 200);
		assertEquals(2, s.getpl());
	}

	@Test
	void addTurnsAnAxisModeOff() {
		TestSupport.key(v, KeyEvent.VK_X);
		TestSupport.key(v, KeyEvent.VK_A);
		TestSupport.click(v, 100, 100);
		assertEquals(1, s.getpl());
		assertFalse(s.getXAxis().isPoint1Set());
	}

	@Test
	void removeTakesThePickedErrorEndThenThePoint() {
		points(100, 100, 200, 150);
		TestSupport.key(v, KeyEvent.VK_F1);
		// F1 then a click 30 pixels right of the selected point 1 sets its symmetric error. The
		// first D removes only that error end, and the second removes the point itself, leaving
		// point 0 at x = 100.
		TestSupport.click(v, 230, 150); // error end of point 1, picked
		TestSupport.key(v, KeyEvent.VK_D);
		assertEquals(2, s.getpl());
		assertEquals(0, s.getPointError(1, 0));
		TestSupport.key(v, KeyEvent.VK_D);
		assertEquals(1, s.getpl());
		assertEquals(100, TestSupport.px(0));
	}

	@Test
	void removeTakesTheXAxisEndThenTheWholeAxis() {
		xAxis(); // the end is selected
		TestSupport.key(v, KeyEvent.VK_D);
		assertTrue(s.getXAxis().isPoint1Set());
		assertFalse(s.getXAxis().isSet());
		TestSupport.key(v, KeyEvent.VK_D); // now the start is selected
		assertFalse(s.getXAxis().isPoint1Set());
	}

	@Test
	void symmetricErrorGoesToTheSelectedPointThenWaitsForTheNext() {
		points(100, 100, 200, 200);
		TestSupport.click(v, 100, 100);
		TestSupport.key(v, KeyEvent.VK_F1);
		TestSupport.click(v, 130, 100);
		assertEquals(1, s.getPointError(0, 0));
		// The stored x-error fraction times the width, rounded, gives back the click's x of 130.
		assertEquals(130, (int) (s.getXError(0, 0, 0) * gm.ca.width + 0.5));

		TestSupport.click(v, 200, 200); // selects point 1 only
		// Selecting point 1 does not give it an error; the following click at 240 does.
		assertEquals(0, s.getPointError(1, 0));
		TestSupport.click(v, 240, 200);
		assertEquals(1, s.getPointError(1, 0));
		assertEquals(240, (int) (s.getXError(1, 0, 0) * gm.ca.width + 0.5));
	}

	@Test
	void asymmetricErrorTakesTwoClicks() {
		points(200, 150);
		TestSupport.key(v, KeyEvent.VK_F2);
		TestSupport.click(v, 240, 150);
		assertEquals(3, s.getPointError(0, 0));
		TestSupport.click(v, 150, 150);
		assertEquals(2, s.getPointError(0, 0));
		// The two ends stay in click order, as index 0 and index 1 of getXError.
		assertEquals(240, (int) (s.getXError(0, 0, 0) * gm.ca.width + 0.5));
		assertEquals(150, (int) (s.getXError(0, 1, 0) * gm.ca.width + 0.5));
	}

	@Test
	void withAddOnPointsAndErrorsAlternate() {
		TestSupport.key(v, KeyEvent.VK_A);
		// With Add and F3 both on, clicks alternate between point and error: (100, 200) is a point
		// and (100, 170) its error, and the same happens at x = 250. The argument 1 in
		// getPointError and getYError goes with the F3 error here.
		TestSupport.key(v, KeyEvent.VK_F3);
		TestSupport.click(v, 100, 200);
		TestSupport.click(v, 100, 170);
		TestSupport.click(v, 250, 200);
		TestSupport.click(v, 250, 160);
		assertEquals(2, s.getpl());
		assertEquals(1, s.getPointError(0, 1));
		assertEquals(1, s.getPointError(1, 1));
		assertEquals(170, (int) (s.getYError(0, 0, 1) * gm.ca.hight + 0.5));
		assertEquals(160, (int) (s.getYError(1, 0, 1) * gm.ca.hight + 0.5));
	}

	@Test
	void addTurnedOnMakesASelectedErrorKindWaitForTheNewPoint() {
		points(200, 150); // point 0 selected
		TestSupport.key(v, KeyEvent.VK_F1);
		// Turning Add on after F1 holds the error back from the selected point 0; the first click
		// makes point 1 and the second click gives point 1 the error.
		TestSupport.key(v, KeyEvent.VK_A);
		TestSupport.click(v, 100, 100);
		assertEquals(0, s.getPointError(0, 0));
		TestSupport.click(v, 130, 100);
		assertEquals(1, s.getPointError(1, 0));
		assertEquals(0, s.getPointError(0, 0));
	}

	@Test
	void errorKeyPressedAgainEndsErrorEntry() {
		points(200, 150);
		TestSupport.key(v, KeyEvent.VK_F1);
		// A second F1 ends error entry, so the click at 240 sets nothing.
		TestSupport.key(v, KeyEvent.VK_F1);
		TestSupport.click(v, 240, 150);
		assertEquals(0, s.getPointError(0, 0));
	}

	@Test
	void axisModeEndsErrorEntry() {
		points(200, 150);
		TestSupport.key(v, KeyEvent.VK_F1);
		// Entering X-axis mode ends error entry, so the two clicks build the axis instead of an
		// error.
		xAxis();
		assertTrue(s.getXAxis().isSet());
		assertEquals(0, s.getPointError(0, 0));
	}

	@Test
	void aWaitingErrorKindKeepsWaitingOnAnAxisHandle() {
		points(200, 150);
		xAxis();
		TestSupport.key(v, KeyEvent.VK_F1); // no point selected: waits
		TestSupport.click(v, 50, 250); // the X-axis start
		// Clicking the X-axis start handle must leave the error button still waiting.
		assertTrue(gm.cBar.isErrButtonWait());
		TestSupport.click(v, 80, 250);
		assertEquals(0, s.getPointError(s.getpl(), 0));
	}

	@Test
	void unknownTogglesThePickedErrorEnd() {
		points(200, 150);
		TestSupport.key(v, KeyEvent.VK_F2);
		TestSupport.click(v, 240, 150);
		TestSupport.click(v, 150, 150); // second end picked (emove 2)
		// U flips the unknown flag of the picked end only. For the x axis, second end, it becomes
		// 1, the y entry stays 0, and a second U clears it again.
		TestSupport.key(v, KeyEvent.VK_U);
		assertEquals(1, s.getPointUnknown(0, 0, 1)); // x axis, second end
		assertEquals(0, s.getPointUnknown(0, 1, 0));
		TestSupport.key(v, KeyEvent.VK_U);
		assertEquals(0, s.getPointUnknown(0, 0, 1));
	}

	@Test
	void buttonsDoTheJobsOfTheKeysWithoutTakingTheFocus() {
		ControlButton add = button("Add");
		// The button is not focusable, so clicking it leaves the focus where it was; doClick turns
		// Add on as the A key does.
		assertFalse(add.isFocusable());
		add.doClick();
		TestSupport.click(v, 100, 100);
		assertEquals(1, s.getpl());

		button("Axis Values").doClick();
		button("Output").doClick();
		// Both dialogs must be visible at the same time among the frame's owned windows.
		int shown = 0;
		for (Window w : v.getOwnedWindows())
			if (w.isVisible() && (w instanceof AxisDialog || w instanceof OutputDialog)) shown++;
		assertEquals(2, shown);
	}
}
