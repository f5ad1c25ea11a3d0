/*
 * Keeps the program's settings in static state: output format strings in plain fields, and canvas
 * settings (four colours with their transparency, point size, type and auto style, and nine ON/OFF
 * flags) as strings in one Properties map. Class loading fills in defaults. Gsys2ReadProperties
 * resets to those defaults and then lays the home-directory file over them. set copies the live
 * canvas settings and write format in, and writeProperties merges the map and the formats into one
 * file.
 */
package velvolia;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings of the program: read from a properties file in the user's home directory at start,
 * written back on exit. A key missing from the file keeps its default.
 */
public class Gsys2Properties {

	/**
	 * Resolved against the user.home system property by file(), so each user has their own
	 * settings file.
	 */
	static final String FILE_NAME = ".velvolia.properties";

	//true once a properties file was read.
	static boolean properties_file = false;

	//output formats, assigned and read directly by the dialogs.
	static String formatIO;
	static String formatPointX, formatPointY;
	static String formatPointLinear, formatPointLog;
	static String formatDigitX, formatDigitY;
	static String formatSeparator;
	static String formatPosErrX;
	static String formatErrorNotation;
	/**
	 * A FormatErrorNotation value read from the file lands here; formatErrorNotation keeps its
	 * default on reading and is the field that writeProperties stores.
	 */
	static String formatErrorNotationLoad;

	//canvas settings, read through the getters below.
	private static Properties values = new Properties();
	/**
	 * The index of each key matches the index in the Color arrays given to put. For example,
	 * colors[2] is stored under "ColorAxisLine" and "ColorAxisLineTr".
	 */
	private static final String[] COLOR_KEYS = { "ColorMarked", "ColorUnMarked", "ColorAxisLine", "ColorAxisEnd" };
	/**
	 * The index of each key matches the boolean arrays built in setDefaults and set. put reads
	 * FLAG_KEYS[i] for every flag, so a longer flag array would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] FLAG_KEYS = { "ErrorVerticalX", "ErrorVerticalY", "ErrorParallelX",
			"ErrorParallelY", "ErrorBothX", "ErrorBothY", "AxisValueX", "AxisValueY", "AxisOrthogonal" };

	static {
		// Runs once at class load, so every getter returns a default even if no file is ever read.
		setDefaults();
	}

	private static void setDefaults() {
		formatIO = FormatManager.INIT_WRITE_FORMAT;
		formatPointX = FormatManager.INIT_POINT;
		formatPointY = FormatManager.INIT_POINT;
		formatPointLinear = FormatManager.INIT_POINT_LINEAR;
		formatPointLog = FormatManager.INIT_POINT_LOG;
		formatDigitX = Integer.toString(FormatManager.INIT_DIGIT);
		formatDigitY = Integer.toString(FormatManager.INIT_DIGIT);
		formatSeparator = FormatManager.INIT_SEPARATOR;
		formatPosErrX = FormatManager.INIT_POSITION_ERROR_X;
		formatErrorNotation = FormatManager.INIT_ERROR_NOTATION;
		formatErrorNotationLoad = FormatManager.INIT_ERROR_NOTATION;

		// Drops every key of an earlier read, including extra keys copied from a file, before the
		// defaults go back in.
		values.clear();
		put(new Color[] { ColorComboBox.setTransparency(ImCanvas.INIT_COLOR_1, ImCanvas.INIT_marked_tr),
				ColorComboBox.setTransparency(ImCanvas.INIT_COLOR_2, ImCanvas.INIT_unmarked_tr),
				ColorComboBox.setTransparency(ImCanvas.INIT_COLOR_3, ImCanvas.INIT_axis_line_tr),
				ColorComboBox.setTransparency(ImCanvas.INIT_COLOR_4, ImCanvas.INIT_axis_end_tr) },
				ImCanvas.INIT_size_points, ImCanvas.INIT_type_points, ImCanvas.INIT_auto_points,
				new boolean[] { ImCanvas.INIT_ERROR_VERT_X, ImCanvas.INIT_ERROR_VERT_Y,
						ImCanvas.INIT_ERROR_PARALLEL_X, ImCanvas.INIT_ERROR_PARALLEL_Y, ImCanvas.INIT_ERROR_BOTH_X,
						ImCanvas.INIT_ERROR_BOTH_Y, ImCanvas.INIT_SHOW_X, ImCanvas.INIT_SHOW_Y, ImCanvas.INIT_AXIS_ORTHO });
	}

	//keeps the canvas settings: each colour as its name and its transparency, each flag as ON/OFF.
	private static void put(Color[] colors, int size, String type, String auto, boolean[] flags) {
		// Loops over colors.length and writes two keys per colour: its name and, under the key
		// plus "Tr", its transparency as a string.
		for (int i = 0; i < colors.length; i++) {
			values.setProperty(COLOR_KEYS[i], ColorComboBox.colorToString(colors[i]));
			values.setProperty(COLOR_KEYS[i] + "Tr", ColorComboBox.getTransparencyString(colors[i]));
		}
		values.setProperty("SizePoints", Integer.toString(size));
		values.setProperty("TypePoints", type);
		values.setProperty("AutoPoints", auto);
		for (int i = 0; i < flags.length; i++) {
			values.setProperty(FLAG_KEYS[i], onOff(flags[i]));
		}
	}

	private static String onOff(boolean b) {
		return b ? "ON" : "OFF";
	}

	private static File file() {
		return new File(System.getProperty("user.home"), FILE_NAME);
	}

	//reads the properties file, if there is one.
	static void Gsys2ReadProperties() {
		// Resetting first means a key that the current file lacks gets its default, not a value
		// from an earlier read.
		setDefaults();
		properties_file = false;
		File f = file();
		// With no file, the defaults stay and properties_file stays false.
		if (!f.exists()) return;

		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f)) {
			p.load(in);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Copies every key in the file, including Format keys and keys this class never reads,
		// into values. So writeProperties later writes them out again.
		values.putAll(p);
		// Each format keeps the default just set when its key is absent.
		formatIO = p.getProperty("FormatIO", formatIO);
		formatPointX = p.getProperty("FormatPointX", formatPointX);
		formatPointY = p.getProperty("FormatPointY", formatPointY);
		formatPointLinear = p.getProperty("FormatPointLinear", formatPointLinear);
		formatPointLog = p.getProperty("FormatPointLog", formatPointLog);
		formatDigitX = p.getProperty("FormatDigitX", formatDigitX);
		formatDigitY = p.getProperty("FormatDigitY", formatDigitY);
		formatSeparator = p.getProperty("FormatSeparator", formatSeparator);
		formatPosErrX = p.getProperty("FormatPosErrX", formatPosErrX);
		formatErrorNotationLoad = p.getProperty("FormatErrorNotation", formatErrorNotationLoad);
		properties_file = true;
	}

	//writes every value to the properties file.
	static void writeProperties() {
		Properties p = new Properties();
		// Starting from values keeps the canvas keys and any extra file keys; the setProperty
		// calls below replace any Format keys copied in this way.
		p.putAll(values);
		p.setProperty("FormatIO", formatIO);
		p.setProperty("FormatPointX", formatPointX);
		p.setProperty("FormatPointY", formatPointY);
		p.setProperty("FormatPointLinear", formatPointLinear);
		p.setProperty("FormatPointLog", formatPointLog);
		p.setProperty("FormatDigitX", formatDigitX);
		p.setProperty("FormatDigitY", formatDigitY);
		p.setProperty("FormatSeparator", formatSeparator);
		p.setProperty("FormatPosErrX", formatPosErrX);
		p.setProperty("FormatErrorNotation", formatErrorNotation);
		// FileOutputStream replaces the whole file, so only what p holds survives.
		try (OutputStream out = new FileOutputStream(file())) {
			p.store(out, "Velvolia properties");
		} catch (IOException e) {
			// A write failure is only printed; the settings in memory are unchanged.
			e.printStackTrace();
		}
	}

	//takes the settings in effect on the canvas and the write format.
	static void set(ImCanvas ca, FormatManager fm) {
		// The order of both arrays must follow COLOR_KEYS and FLAG_KEYS. Swapping two entries
		// would store each value under the other's key.
		put(new Color[] { ca.color1, ca.color2, ca.color3, ca.color4 }, ca.size_points, ca.type_points,
				ca.auto_points, new boolean[] { ca.errorVertX, ca.errorVertY, ca.errorParallelX, ca.errorParallelY,
						ca.errorBothX, ca.errorBothY, ca.showX, ca.showY, ca.axisOrtho });
		// Only the write format is taken from fm; the other format fields keep whatever the
		// dialogs last assigned.
		formatIO = PropDialog.getFormatString(fm.getWriteFormat());
	}

	static String getFormatIO() { return formatIO; }
	static String getFormatPointX() { return formatPointX; }
	static String getFormatPointY() { return formatPointY; }
	/**
	 * Returns the stored string unparsed: either a default set in setDefaults, a value from set,
	 * or text from the file, which is not checked here.
	 */
	static String getColorMarked() { return values.getProperty("ColorMarked"); }
	static String getColorMarkedTr() { return values.getProperty("ColorMarkedTr"); }
	static String getColorUnMarked() { return values.getProperty("ColorUnMarked"); }
	static String getColorUnMarkedTr() { return values.getProperty("ColorUnMarkedTr"); }
	static String getColorAxisLine() { return values.getProperty("ColorAxisLine"); }
	static String getColorAxisLineTr() { return values.getProperty("ColorAxisLineTr"); }
	static String getColorAxisEnd() { return values.getProperty("ColorAxisEnd"); }
	static String getColorAxisEndTr() { return values.getProperty("ColorAxisEndTr"); }
	static String getSizePoints() { return values.getProperty("SizePoints"); }
	static String getTypePoints() { return values.getProperty("TypePoints"); }
	static String getAutoPoints() { return values.getProperty("AutoPoints"); }
	static String getErrorVerticalX() { return values.getProperty("ErrorVerticalX"); }
	static String getErrorVerticalY() { return values.getProperty("ErrorVerticalY"); }
	static String getErrorParallelX() { return values.getProperty("ErrorParallelX"); }
	static String getErrorParallelY() { return values.getProperty("ErrorParallelY"); }
	static String getErrorBothX() { return values.getProperty("ErrorBothX"); }
	static String getErrorBothY() { return values.getProperty("ErrorBothY"); }
	static String getAxisValueX() { return values.getProperty("AxisValueX"); }
	static String getAxisValueY() { return values.getProperty("AxisValueY"); }
	static String getAxisOrthogonal() { return values.getProperty("AxisOrthogonal"); }
}
