package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Gsys2PropertiesTest {

	@TempDir
	Path dir;

	@Test
	void settingsSavedOnExitAreInEffectAtTheNextStart() throws Exception {
		TestSupport.start(dir, 60, 40);
		GsysMediator gm = TestSupport.gm();
		// 30% transparency becomes alpha 179 (255 × 0.70 = 178.5, rounded up), as checked after
		// the restart.
		gm.ca.setPointsProp(ColorComboBox.setTransparency(Color.blue, 30), gm.ca.color2, gm.ca.color3,
				gm.ca.color4, 8, ImCanvas.TYPE_POINTS_SQUARE, "OFF");
		gm.ca.errorBothX = false;
		Gsys2Properties.set(gm.ca, gm.fm);
		Gsys2Properties.formatDigitX = "5";
		Gsys2Properties.formatSeparator = "Comma";
		// The file is written under dir, and the second start with the same dir reads it back.
		Gsys2Properties.writeProperties();

		TestSupport.start(dir, 60, 40);
		assertTrue(Gsys2Properties.properties_file);
		assertEquals(new Color(0, 0, 255, 179), gm.ca.color1);
		assertEquals(8, gm.ca.size_points);
		assertEquals(ImCanvas.TYPE_POINTS_SQUARE, gm.ca.type_points);
		assertEquals("OFF", gm.ca.auto_points);
		assertEquals(false, gm.ca.errorBothX);
		assertEquals("5", Gsys2Properties.formatDigitX);
		assertEquals("Comma", Gsys2Properties.formatSeparator);
	}

	@Test
	void keysMissingFromTheFileKeepTheirDefaults() throws Exception {
		// Only two keys are written; every other key must keep its default.
		Files.writeString(dir.resolve(Gsys2Properties.FILE_NAME), "SizePoints=9\nFormatDigitY=6\n");
		// user.home points the reader at dir. The property stays set for the rest of the JVM run.
		System.setProperty("user.home", dir.toString());
		Gsys2Properties.Gsys2ReadProperties();

		assertTrue(Gsys2Properties.properties_file);
		assertEquals("9", Gsys2Properties.getSizePoints());
		assertEquals("6", Gsys2Properties.formatDigitY);
		assertEquals("RED", Gsys2Properties.getColorMarked());
		assertEquals("50", Gsys2Properties.getColorMarkedTr());
		assertEquals("ON", Gsys2Properties.getAutoPoints());
		assertEquals("3", Gsys2Properties.formatDigitX);
		assertEquals(FormatManager.NRDF, Gsys2Properties.getFormatIO());
	}
}
