package velvolia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JOptionPane;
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
		out.choFormat.setSelectedItem("Standard");
		out.writeData();
		out.choFormat.setSelectedItem("EXFOR");
		out.choPnX.setSelectedItem("Fixed");
		out.tf5X.setValue(10);

		Thread t = TestSupport.inBackground(out::writeData);
		JOptionPane warning = TestSupport.showing(JOptionPane.class);
		assertTrue(warning.getMessage().toString().startsWith("Check X-digit"));
		SwingUtilities.invokeAndWait(SwingUtilities.getWindowAncestor(warning)::dispose);
		TestSupport.done(t);

		String text = out.txtArea.getText();
		assertFalse(text.contains("null"), text);
		assertFalse(text.contains("E+02"), text);
		gm.fm.deleteObserver(out);
		out.dispose();
	}
}
