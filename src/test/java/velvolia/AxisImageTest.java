/*
 * Checks that AxisImage, run in 'y' mode on a strip with a drawn vertical line and short ticks,
 * reports intersections that all lie at the line's x.
 */
package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class AxisImageTest {

	@Test
	void theIntersectionsOfAYAxisLieOnItsLine() throws Exception {
		// a Y axis at x = 30 with tick marks to its right
		BufferedImage strip = TestSupport.white(60, 200);
		Graphics2D g = strip.createGraphics();
		g.setColor(Color.BLACK);
		g.drawLine(30, 5, 30, 195);
		// Five ticks, at y = 20, 60, 100, 140 and 180, each 8 pixels long to the right; at least
		// two must be found.
		for (int y = 20; y <= 180; y += 40) g.drawLine(30, y, 38, y);
		g.dispose();

		double[][] points = new AxisImage(strip, 'y').getIntersection();
		assertTrue(points.length >= 2);
		for (double[] p : points) assertEquals(30.0, p[0], 0.01);
	}
}
