/*
 * Checks the properties dialog through the shared mediator. OK must copy its fields into the
 * canvas, the format manager, an open output dialog and the stored properties. A marker size that
 * is no number must be refused with a modal message and change nothing. A write format set
 * elsewhere must survive opening the dialog and closing it with OK.
 */
package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropDialogTest {

	@TempDir
	Path dir;

	@Test
	void okAppliesTheValuesToCanvasFormatsAndProperties() throws Exception {
		Velvolia v = TestSupport.start(dir, 100, 80);
		GsysMediator gm = TestSupport.gm();
		OutputDialog out = new OutputDialog(v, gm.ca, gm.ax, gm.fm, gm.cBar);
		PropDialog p = gm.propDialog;

		// A transparency of 20 comes out as an alpha of 204 of 255, that is 80 percent opaque, in
		// the colour asserted below.
		p.colorBox[0].setSelectedItem("BLUE");
		p.trField[0].setText("20");
		p.sizeField.setText("8");
		p.typeBox.setSelectedItem(ImCanvas.TYPE_POINTS_SQUARE);
		p.autoBox.setSelected(false);
		// Only bothXBox is cleared, which is why errorBothY is still set below.
		p.bothXBox.setSelected(false);
		p.orthoBox.setSelected(false);
		p.formatBox.setSelectedItem("EXFOR");
		p.linearBox.setSelectedItem("Fixed point");
		// With valid values no message is shown, so OK can be clicked on the test thread.
		p.okButton.doClick();

		assertEquals(new Color(0, 0, 255, 204), gm.ca.color1);
		assertEquals(8, gm.ca.size_points);
		assertEquals(ImCanvas.TYPE_POINTS_SQUARE, gm.ca.type_points);
		assertEquals("OFF", gm.ca.auto_points);
		assertFalse(gm.ca.errorBothX);
		assertTrue(gm.ca.errorBothY);
		assertFalse(gm.ca.axisOrtho);
		assertSame(FormatManager.EXFOR, gm.fm.getWriteFormat());
		// The output dialog, opened before OK, follows the new write format in its own choice.
		assertEquals("EXFOR", out.choFormat.getSelectedItem());
		// The dialog's "Fixed point" is stored as "Fixed", and the point type is stored by its
		// name, SQUARE.
		assertEquals("Fixed", Gsys2Properties.getFormatPointX());
		// what snapping reads and what is saved on exit
		assertEquals("8", Gsys2Properties.getSizePoints());
		assertEquals("BLUE", Gsys2Properties.getColorMarked());
		assertEquals("20", Gsys2Properties.getColorMarkedTr());
		assertEquals("SQUARE", Gsys2Properties.getTypePoints());
		assertEquals("EXFOR", Gsys2Properties.getFormatIO());

		gm.fm.deleteObserver(out);
		out.dispose();
	}

	@Test
	void badSizeIsRefusedAndNothingApplied() throws Exception {
		TestSupport.start(dir, 100, 80);
		GsysMediator gm = TestSupport.gm();
		PropDialog p = gm.propDialog;
		p.sizeField.setText("x");
		p.typeBox.setSelectedItem(ImCanvas.TYPE_POINTS_SQUARE);

		// the refusal is a modal message: press OK, then close the message on the event thread.
		Thread t = TestSupport.inBackground(p.okButton::doClick);
		JOptionPane message = TestSupport.showing(JOptionPane.class);
		// The message text names the refused field.
		assertTrue(message.getMessage().toString().startsWith("Marker size"));
		SwingUtilities.invokeAndWait(SwingUtilities.getWindowAncestor(message)::dispose);
		TestSupport.done(t);

		// The canvas keeps its start size and circle type, and the stored size stays 5, even
		// though the type box was changed too.
		assertEquals(ImCanvas.INIT_size_points, gm.ca.size_points);
		assertEquals(ImCanvas.TYPE_POINTS_CIRCLE, gm.ca.type_points);
		assertEquals("5", Gsys2Properties.getSizePoints());
	}

	@Test
	void openingShowsTheFormatSetElsewhere() throws Exception {
		TestSupport.start(dir, 100, 80);
		GsysMediator gm = TestSupport.gm();
		PropDialog p = gm.propDialog;
		// as the Output Data dialog sets it
		gm.fm.setWriteFormat(FormatManager.EXFOR);

		// modal: opened as File > Properties opens it, on the event thread
		SwingUtilities.invokeLater(() -> p.setVisible(true));
		TestSupport.showing(PropDialog.class);
		// OK is pressed on the event thread while the modal dialog's own event loop is running.
		SwingUtilities.invokeAndWait(p.okButton::doClick);

		assertFalse(p.isShowing());
		// Opening takes the format from the manager, so OK writes EXFOR back instead of the
		// dialog's earlier choice.
		assertSame(FormatManager.EXFOR, gm.fm.getWriteFormat());
	}
}
