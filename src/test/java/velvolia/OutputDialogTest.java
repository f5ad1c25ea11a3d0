/*
 * Drives the output dialog on a program started over a blank picture in a temporary home, checking
 * what its text area holds after writeData in the EXFOR and NRDF formats, and how that area
 * handles the delete key. Each test marks axes and points through the shared mediator, builds an
 * OutputDialog, sets its choices and fields, writes, and reads txtArea. At the end it removes the
 * dialog from the format manager's observers and disposes of it.
 */
package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutputDialogTest {

	@TempDir
	Path dir;

	@Test
	void anExforValueTooWideForItsFieldLeavesNoRows() throws Exception {
		Velvolia v = TestSupport.start(dir, 200, 200);
		GsysMediator gm = TestSupport.gm();
		TestSupport.axes(20, 180, 180, 20);
		gm.ax.setXEnd(1000);
		gm.ax.setYEnd(1000);
		gm.ca.addPoint(100.0, 100.0);
		gm.ca.addPoint(150.0, 60.0);

		OutputDialog out = new OutputDialog(v, gm.ca, gm.ax, gm.fm, gm.cBar);
		// Writing once in Standard first fills the text area, so the checks after the warning show
		// that the refused EXFOR write replaced that text and kept no rows.
		out.choFormat.setSelectedItem("Standard");
		out.writeData();
		out.choFormat.setSelectedItem("EXFOR");
		out.choPnX.setSelectedItem("Fixed");
		out.tf5X.setValue(10);

		// writeData shows a modal warning, so it runs on the event thread from a background
		// thread, and the test closes the warning before waiting for writeData to return.
		Thread t = TestSupport.inBackground(out::writeData);
		JOptionPane warning = TestSupport.showing(JOptionPane.class);
		assertTrue(warning.getMessage().toString().startsWith("Check X-digit"));
		SwingUtilities.invokeAndWait(SwingUtilities.getWindowAncestor(warning)::dispose);
		TestSupport.done(t);

		String text = out.txtArea.getText();
		assertFalse(text.contains("null"), text);
		assertFalse(text.contains("E+02"), text);
		// Unhooks the dialog so format changes made after this test no longer reach it.
		gm.fm.deleteObserver(out);
		out.dispose();
	}

	@Test
	void nrdfSignsALowerErrorThatIsNotNegativeAndARangeThatIsNoNumberWritesNoRows() throws Exception {
		Velvolia v = TestSupport.start(dir, 200, 200);
		GsysMediator gm = TestSupport.gm();
		TestSupport.axes(20, 180, 180, 20);
		gm.ax.setXEnd(16);
		gm.ax.setYEnd(16);
		// With ends of 16 over the 160 pixels from 20 to 180, one unit is 10 pixels, so the clicks
		// 20 and 10 pixels right of the point give +2 and +1.
		gm.ca.addPoint(100.0, 100.0);
		// both ends of an asymmetric X error right of the point, at +2 and +1
		SwingUtilities.invokeAndWait(() -> {
			TestSupport.click(v, 100, 100);
			TestSupport.key(v, KeyEvent.VK_F2);
			TestSupport.click(v, 120, 100);
			TestSupport.click(v, 110, 100);
		});
		assertEquals(2, gm.g2s.getPointError(0, 0));

		OutputDialog out = new OutputDialog(v, gm.ca, gm.ax, gm.fm, gm.cBar);
		out.choFormat.setSelectedItem("NRDF");
		out.writeData();
		// Both ends are written with a plus sign, the lower one too, since it lies right of the
		// point and not left of it.
		assertTrue(out.txtArea.getText().contains("+2.000E+00+1.000E+00"), out.txtArea.getText());

		// An X range that does not parse as a number makes NRDF write no rows, so no value in E+00
		// form is left.
		out.tfXEn.setText("1o");
		out.writeData();
		assertFalse(out.txtArea.getText().contains("E+00"), out.txtArea.getText());
		gm.fm.deleteObserver(out);
		out.dispose();
	}

	@Test
	void theDeleteKeyWorksInTheTextAfterAClick() throws Exception {
		Velvolia v = TestSupport.start(dir, 200, 200);
		GsysMediator gm = TestSupport.gm();
		OutputDialog out = new OutputDialog(v, gm.ca, gm.ax, gm.fm, gm.cBar);
		RCTextArea text = (RCTextArea) out.txtArea;
		KeyStroke delete = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		SwingUtilities.invokeAndWait(() -> {
			text.setText("12");
			// The press goes straight to the text area's own mousePressed, as a click on it would,
			// before the caret is put at the start so delete should remove the 1.
			text.mousePressed(new MouseEvent(text, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
			text.setCaretPosition(0);
			// as the key's binding hands it on
			SwingUtilities.notifyAction(text.getActionMap().get(text.getInputMap().get(delete)), delete,
					new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED), text, 0);
		});
		assertEquals("2", text.getText());
		gm.fm.deleteObserver(out);
		out.dispose();
	}
}
