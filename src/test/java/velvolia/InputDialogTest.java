/*
 * Round-trips points through files: OutputDialog writes them in each layout, InputDialog reads
 * them back and plots them, and the pixel positions must match within one pixel. Other tests read
 * a file whose header carries ranges, a log scale, an MD5 and hex-encoded axis ends. Only a header
 * with the loaded picture's MD5 brings its axes, and a file without numbers plots nothing.
 */
package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InputDialogTest {

	@TempDir
	Path dir;

	/**
	 * The raw IEEE 754 bits of v in hexadecimal, the form this test uses for the header's axis
	 * lines.
	 */
	private static String hex(double v) {
		return Long.toHexString(Double.doubleToLongBits(v));
	}

	@Test
	void pointsWrittenInEachLayoutComeBackAtTheSamePixels() throws Exception {
		TestSupport.start(dir, 400, 300);
		GsysMediator gm = TestSupport.gm();
		TestSupport.axes(50, 250, 350, 40);
		double[][] px = {{80, 230}, {140, 170}, {230, 90}, {320, 60}};
		for (double[] p : px) gm.ca.addPoint(p[0], p[1]);

		// The same four points and axis values are written and read back in each of the three
		// layouts.
		for (String layout : new String[] {"Standard", "NRDF", "EXFOR"}) {
			// an X error on the last (selected) point: the other rows get a zero error, a blank
			// EXFOR field
			gm.g2s.addXerror(335.0 / 400, 60.0 / 300, 0, 0, 1);
			// X runs from 0 to 10 with scale 1 and Y from 1 to 1000 with scale 2; the header test
			// below pairs scale 2 with "Set Logscale y".
			gm.ax.setXStart(0);
			gm.ax.setXEnd(10);
			gm.ax.setYStart(1);
			gm.ax.setYEnd(1000);
			gm.ax.setXScale(1);
			gm.ax.setYScale(2);
			OutputDialog od = new OutputDialog(gm.velvolia, gm.ca, gm.ax, gm.fm, gm.cBar);
			od.choFormat.setSelectedItem(layout);
			od.writeData();
			Path file = dir.resolve(layout + ".txt");
			Files.writeString(file, od.txtArea.getText());
			od.dispose();

			// Points and axis values are cleared, so whatever is plotted can only come from the
			// file.
			gm.ca.clearPoints();
			gm.ax.setInit();
			InputDialog in = new InputDialog(gm.velvolia, gm.ca, gm.ax, gm.fm, gm.cBar);
			in.fileLoad(file.toString());
			in.bPlot.doClick();

			assertEquals(4, gm.g2s.getpl(), layout);
			for (int i = 0; i < 4; i++) {
				// Stored positions are fractions of the picture, so multiplying by width or hight
				// gives pixels, here within 1.
				assertEquals(px[i][0], gm.g2s.getPointPosition(i, 0) * gm.ca.width, 1, layout);
				assertEquals(px[i][1], gm.g2s.getPointPosition(i, 1) * gm.ca.hight, 1, layout);
			}
			in.dispose();
		}
	}

	/** A data file whose header carries both ranges, both axes and the MD5 given. */
	private Path headedFile(String md5) throws Exception {
		// The X axis runs from (0.0, 0.8) to (1.0, 0.8) and the Y axis from (0.0, 0.8) to (0.0,
		// 0.0) as picture fractions, with a single data row.
		return Files.writeString(dir.resolve("data.txt"),
				"# set xrange[0.0, 10.0]\n# set yrange[1.0, 1000.0]\n# Set Logscale y\n# MD5Fig : " + md5 + "\n"
				+ "# Axis_X : " + hex(0.0) + hex(0.8) + hex(1.0) + hex(0.8) + "\n"
				+ "# Axis_Y : " + hex(0.0) + hex(0.8) + hex(0.0) + hex(0.0) + "\n"
				+ "#  x   y\n  5.0  31.6227766\n");
	}

	@Test
	void droppedFileWithHeaderPutsItsAxesAndPointsOnTheSamePicture() throws Exception {
		TestSupport.start(dir, 400, 300);
		GsysMediator gm = TestSupport.gm();
		// another picture's MD5: not prepared
		InputDialog other = new InputDialog(gm.velvolia, gm.ca, gm.ax, gm.fm, gm.cBar);
		other.fileLoad(headedFile("0123456789abcdef0123456789abcdef").toString());
		assertFalse(other.isFeedBackPrepared());
		other.dispose();

		// readFromFile with the picture's own MD5 must set the ranges, the log Y scale, both axes
		// and the point.
		gm.ca.readFromFile(headedFile(gm.ca.getMd5()).toString());

		assertEquals(1000.0, gm.ax.getYEnd());
		assertEquals(2, gm.ax.getYScale());
		assertEquals(1, gm.ax.getXScale());
		assertTrue(gm.g2s.getXAxis().isSet() && gm.g2s.getYAxis().isSet());
		assertEquals(1.0, gm.g2s.getXAxis().getEnX());
		assertEquals(0.8, gm.g2s.getYAxis().getStY());
		assertEquals(0.0, gm.g2s.getYAxis().getEnY());
		assertEquals(1, gm.g2s.getpl());
		// x 5.0 is midway between 0 and 10, so 0.5 of 400 gives 200. 31.62 is midway between 1 and
		// 1000 on a log scale, so it lies halfway from 0.8 to 0.0, and 0.4 of 300 gives 120.
		assertEquals(200, TestSupport.px(0));
		assertEquals(120, TestSupport.py(0));
	}

	@Test
	void plotIsEnabledForAFileThatBringsAxesForThisPicture() throws Exception {
		TestSupport.start(dir, 400, 300);
		GsysMediator gm = TestSupport.gm();
		InputDialog in = new InputDialog(gm.velvolia, gm.ca, gm.ax, gm.fm, gm.cBar);
		in.fileLoad(headedFile(gm.ca.getMd5()).toString());
		// as every paint of the canvas does
		gm.ca.notifyInputDialog();

		// Plot is enabled once the canvas has told the dialog about a file that fits this picture.
		assertTrue(in.bPlot.isEnabled());
		in.bPlot.doClick();
		assertTrue(gm.g2s.getXAxis().isSet() && gm.g2s.getYAxis().isSet());
		assertEquals(1, gm.g2s.getpl());
		assertEquals(120, TestSupport.py(0));
		in.dispose();
	}

	@Test
	void fileWithoutNumbersAddsNothing() throws Exception {
		TestSupport.start(dir, 400, 300);
		GsysMediator gm = TestSupport.gm();
		TestSupport.axes(50, 250, 350, 40);
		Path file = dir.resolve("words.txt");
		// The header range alone must not change the axes when no data line holds numbers.
		Files.writeString(file, "# set xrange[2.0, 3.0]\n#  x  y\nno numbers here\n");

		InputDialog in = new InputDialog(gm.velvolia, gm.ca, gm.ax, gm.fm, gm.cBar);
		in.fileLoad(file.toString());
		in.bPlot.doClick();

		assertTrue(in.info.getText().startsWith("No data"));
		// The X start keeps 0.0 rather than the header's 2.0.
		assertEquals(0.0, gm.ax.getXStart());
		assertEquals(0, gm.g2s.getpl());
		in.dispose();
	}
}
