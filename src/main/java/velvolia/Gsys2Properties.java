package velvolia;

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
	static String formatErrorNotationLoad;

	//canvas settings, read through the getters below.
	private static Properties values = new Properties();

	static {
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

		values.clear();
		values.setProperty("ColorMarked", ColorComboBox.colorToString(ImCanvas.INIT_COLOR_1));
		values.setProperty("ColorMarkedTr", Integer.toString(ImCanvas.INIT_marked_tr));
		values.setProperty("ColorUnMarked", ColorComboBox.colorToString(ImCanvas.INIT_COLOR_2));
		values.setProperty("ColorUnMarkedTr", Integer.toString(ImCanvas.INIT_unmarked_tr));
		values.setProperty("ColorAxisLine", ColorComboBox.colorToString(ImCanvas.INIT_COLOR_3));
		values.setProperty("ColorAxisLineTr", Integer.toString(ImCanvas.INIT_axis_line_tr));
		values.setProperty("ColorAxisEnd", ColorComboBox.colorToString(ImCanvas.INIT_COLOR_4));
		values.setProperty("ColorAxisEndTr", Integer.toString(ImCanvas.INIT_axis_end_tr));
		values.setProperty("SizePoints", Integer.toString(ImCanvas.INIT_size_points));
		values.setProperty("TypePoints", ImCanvas.INIT_type_points);
		values.setProperty("AutoPoints", ImCanvas.INIT_auto_points);
		values.setProperty("ErrorVerticalX", onOff(ImCanvas.INIT_ERROR_VERT_X));
		values.setProperty("ErrorVerticalY", onOff(ImCanvas.INIT_ERROR_VERT_Y));
		values.setProperty("ErrorParallelX", onOff(ImCanvas.INIT_ERROR_PARALLEL_X));
		values.setProperty("ErrorParallelY", onOff(ImCanvas.INIT_ERROR_PARALLEL_Y));
		values.setProperty("ErrorBothX", onOff(ImCanvas.INIT_ERROR_BOTH_X));
		values.setProperty("ErrorBothY", onOff(ImCanvas.INIT_ERROR_BOTH_Y));
		values.setProperty("AxisValueX", onOff(ImCanvas.INIT_SHOW_X));
		values.setProperty("AxisValueY", onOff(ImCanvas.INIT_SHOW_Y));
		values.setProperty("AxisOrthogonal", onOff(ImCanvas.INIT_AXIS_ORTHO));
	}

	private static String onOff(boolean b) {
		return b ? "ON" : "OFF";
	}

	private static File file() {
		return new File(System.getProperty("user.home"), FILE_NAME);
	}

	//reads the properties file, if there is one.
	static void Gsys2ReadProperties() {
		setDefaults();
		properties_file = false;
		File f = file();
		if (!f.exists()) return;

		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f)) {
			p.load(in);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		values.putAll(p);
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
		try (OutputStream out = new FileOutputStream(file())) {
			p.store(out, "Velvolia properties");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//takes the settings in effect on the canvas and the write format.
	static void set(ImCanvas ca, FormatManager fm) {
		values.setProperty("ColorMarked", ColorComboBox.colorToString(ca.color1));
		values.setProperty("ColorMarkedTr", ColorComboBox.getTransparencyString(ca.color1));
		values.setProperty("ColorUnMarked", ColorComboBox.colorToString(ca.color2));
		values.setProperty("ColorUnMarkedTr", ColorComboBox.getTransparencyString(ca.color2));
		values.setProperty("ColorAxisLine", ColorComboBox.colorToString(ca.color3));
		values.setProperty("ColorAxisLineTr", ColorComboBox.getTransparencyString(ca.color3));
		values.setProperty("ColorAxisEnd", ColorComboBox.colorToString(ca.color4));
		values.setProperty("ColorAxisEndTr", ColorComboBox.getTransparencyString(ca.color4));
		values.setProperty("SizePoints", Integer.toString(ca.size_points));
		values.setProperty("TypePoints", ca.type_points);
		values.setProperty("AutoPoints", ca.auto_points);
		values.setProperty("ErrorVerticalX", onOff(ca.errorVertX));
		values.setProperty("ErrorVerticalY", onOff(ca.errorVertY));
		values.setProperty("ErrorParallelX", onOff(ca.errorParallelX));
		values.setProperty("ErrorParallelY", onOff(ca.errorParallelY));
		values.setProperty("ErrorBothX", onOff(ca.errorBothX));
		values.setProperty("ErrorBothY", onOff(ca.errorBothY));
		values.setProperty("AxisValueX", onOff(ca.showX));
		values.setProperty("AxisValueY", onOff(ca.showY));
		values.setProperty("AxisOrthogonal", onOff(ca.axisOrtho));
		formatIO = PropDialog.getFormatString(fm.getWriteFormat());
	}

	static String getFormatIO() { return formatIO; }
	static String getFormatPointX() { return formatPointX; }
	static String getFormatPointY() { return formatPointY; }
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
