/*
 * Builds a modal three-column grid of controls, fills it from the ImCanvas fields, the
 * FormatManager's write format and the point formats in Gsys2Properties, and on OK checks the
 * entries and writes them back. The constructor lays out the rows in a fixed order and calls
 * showValues once. setVisible(true) calls showValues again, so edits left behind by Cancel are
 * replaced on the next opening. actionPerformed sends OK through apply, which either refuses the
 * input and keeps the dialog open, or pushes every value out and ends with Gsys2Properties.set and
 * a repaint.
 */
package velvolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Properties dialog: colours, markers, snapping, error-bar display, axis labels, output and point
 * formats. It shows the values in effect each time it opens; OK applies them to the canvas, the
 * FormatManager and the AxisManager and keeps them in Gsys2Properties for saving.
 */
@SuppressWarnings("serial")
public class PropDialog extends JDialog implements ActionListener {

	/**
	 * Upper bound of the marker size field; it is shown as the row's hint and enforced in apply.
	 */
	static final int MAX_SIZE_POINTS = 100;

	private ImCanvas ca;
	private FormatManager fm;
	private AxisManager ax;

	//marked object, unmarked objects, axis lines, axis ends and labels.
	ColorComboBox[] colorBox = new ColorComboBox[4];
	/**
	 * Transparency percentages, one per colour row, in the same index order as colorBox; apply
	 * accepts only 0 to 100.
	 */
	JTextField[] trField = new JTextField[4];
	JTextField sizeField = new JTextField(3);
	/**
	 * The items are ImCanvas's shape constants, so setSelectedItem(ca.type_points) in showValues
	 * finds its entry by equals when the canvas holds one of them.
	 */
	JComboBox<String> typeBox = new JComboBox<>(new String[] { ImCanvas.TYPE_POINTS_CIRCLE,
			ImCanvas.TYPE_POINTS_SQUARE, ImCanvas.TYPE_POINTS_TRIANGLE, ImCanvas.TYPE_POINTS_DIAMOND });
	/**
	 * Stands for the "ON"/"OFF" string kept in ca.auto_points; showValues and apply convert
	 * between the box and that string.
	 */
	JCheckBox autoBox = new JCheckBox("ON");
	JCheckBox vertXBox = new JCheckBox("X"), vertYBox = new JCheckBox("Y");
	JCheckBox parallelXBox = new JCheckBox("X"), parallelYBox = new JCheckBox("Y");
	JCheckBox bothXBox = new JCheckBox("X"), bothYBox = new JCheckBox("Y");
	JCheckBox showXBox = new JCheckBox("X"), showYBox = new JCheckBox("Y");
	JCheckBox orthoBox = new JCheckBox("ON");
	JComboBox<String> formatBox = new JComboBox<>(new String[] { FormatManager.STANDARD,
			FormatManager.NRDF, FormatManager.EXFOR });
	/**
	 * The selected text is stored unchanged into Gsys2Properties.formatPointLinear; logBox does
	 * the same for formatPointLog.
	 */
	JComboBox<String> linearBox = new JComboBox<>(new String[] { "Floating point", "Fixed point", "Not fix" });
	JComboBox<String> logBox = new JComboBox<>(new String[] { "Floating point", "Fixed point", "Not fix" });
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");

	public PropDialog(JFrame frame, ImCanvas ca, FormatManager fm, AxisManager ax) {
		super(frame, "Properties", true);
		this.ca = ca;
		this.fm = fm;
		this.ax = ax;

		// Zero rows and three columns: GridLayout adds a row for each three components, so every
		// add must come in threes (label, control, control) or all later rows shift.
		getContentPane().setLayout(new GridLayout(0, 3));
		add(new JLabel(""));
		add(new JLabel("Colour"));
		add(new JLabel("Transparency (%)"));
		String[] names = { "Marked object", "Unmarked objects", "Axis lines", "Axis ends, labels" };
		// Index i ties a name, a colour box and a transparency field together; showValues and
		// apply use the same order, color1 to color4.
		for (int i = 0; i < 4; i++) {
			// Black is only a starting choice; showValues, called at the end of the constructor,
			// sets the colour in effect.
			colorBox[i] = new ColorComboBox(Color.black);
			trField[i] = new JTextField(3);
			add(new JLabel(names[i]));
			add(colorBox[i]);
			add(trField[i]);
		}
		row("Marker size", sizeField, new JLabel("1 - " + MAX_SIZE_POINTS));
		row("Marker shape", typeBox, new JLabel(""));
		row("Snap to markers", autoBox, new JLabel(""));
		row("Error bar end marks", vertXBox, vertYBox);
		row("Error bar along the axis", parallelXBox, parallelYBox);
		row("Error bars on both sides", bothXBox, bothYBox);
		row("Axis values shown", showXBox, showYBox);
		row("Orthogonal axes", orthoBox, new JLabel(""));
		row("Output format", formatBox, new JLabel(""));
		row("Point format, linear axis", linearBox, new JLabel(""));
		row("Point format, log axis", logBox, new JLabel(""));
		// OK and Cancel share a row so the component count stays a multiple of three.
		row("", okButton, cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		showValues();
		setResizable(false);
		pack();
		setLocationRelativeTo(frame);
	}

	/**
	 * Adds one grid row of exactly three cells, which the three-column layout depends on.
	 */
	private void row(String label, Component c1, Component c2) {
		add(new JLabel(label));
		add(c1);
		add(c2);
	}

	//the name the properties file keeps for a write format.
	static String getFormatString(String writeFormat) {
		// Compares by reference with ==, so only the FormatManager constants themselves pass
		// through; any other string, including null or an equal copy, gives INIT_WRITE_FORMAT.
		if (writeFormat == FormatManager.STANDARD || writeFormat == FormatManager.NRDF || writeFormat == FormatManager.EXFOR) return writeFormat;
		return FormatManager.INIT_WRITE_FORMAT;
	}

	//each time it opens, the dialog shows the values in effect.
	public void setVisible(boolean b) {
		// Runs before super.setVisible because on a modal dialog setVisible(true) blocks until the
		// dialog closes, so refreshing afterwards would come too late.
		if (b) showValues();
		super.setVisible(b);
	}

	private void showValues() {
		// Each transparency text is derived from the matching colour's alpha by
		// ColorComboBox.getTransparencyString.
		Color[] colors = { ca.color1, ca.color2, ca.color3, ca.color4 };
		for (int i = 0; i < 4; i++) {
			colorBox[i].setSelectedColor(colors[i]);
			trField[i].setText(ColorComboBox.getTransparencyString(colors[i]));
		}
		sizeField.setText(Integer.toString(ca.size_points));
		typeBox.setSelectedItem(ca.type_points);
		// Any auto_points value other than "ON" leaves the box unticked, and apply then writes
		// back "OFF".
		autoBox.setSelected(ca.auto_points.equals("ON"));
		vertXBox.setSelected(ca.errorVertX);
		vertYBox.setSelected(ca.errorVertY);
		parallelXBox.setSelected(ca.errorParallelX);
		parallelYBox.setSelected(ca.errorParallelY);
		bothXBox.setSelected(ca.errorBothX);
		bothYBox.setSelected(ca.errorBothY);
		showXBox.setSelected(ca.showX);
		showYBox.setSelected(ca.showY);
		orthoBox.setSelected(ca.axisOrtho);
		// If the write format is none of the three items, this non-editable combo box keeps its
		// previous selection.
		formatBox.setSelectedItem(fm.getWriteFormat());
		linearBox.setSelectedItem(Gsys2Properties.formatPointLinear);
		logBox.setSelectedItem(Gsys2Properties.formatPointLog);
	}

	public void actionPerformed(ActionEvent e) {
		// Only OK can stop the closing: a failed apply returns before hiding, so the user can
		// correct the fields; Cancel and a successful OK both hide.
		if (e.getSource() == okButton) {
			if (!apply()) return;
		}
		setVisible(false);
	}

	//the whole number in the field, or -1 when it is not one from min to max.
	private int wholeNumber(JTextField tf, int min, int max) {
		try {
			// trim allows surrounding spaces. Empty text, non-integer text or a number beyond int
			// range throws and falls through to -1. For example " 12 " with 1 to 100 gives 12, and
			// "0" gives -1.
			int n = Integer.parseInt(tf.getText().trim());
			if (min <= n && n <= max) return n;
		} catch (NumberFormatException e) {
		}
		return -1;
	}

	//applies every value; a bad size or transparency is refused and nothing is applied.
	private boolean apply() {
		// All five fields are checked before anything changes, so one bad entry leaves the canvas
		// and properties as they were; size >= 0 works as the test because its minimum is 1.
		int size = wholeNumber(sizeField, 1, MAX_SIZE_POINTS);
		int[] tr = new int[4];
		boolean ok = size >= 0;
		for (int i = 0; i < 4; i++) {
			tr[i] = wholeNumber(trField[i], 0, 100);
			if (tr[i] < 0) ok = false;
		}
		if (!ok) {
			JOptionPane.showMessageDialog(this, "Marker size must be a whole number from 1 to "
					+ MAX_SIZE_POINTS + ",\ntransparency a whole number from 0 to 100.");
			return false;
		}

		Color[] colors = new Color[4];
		for (int i = 0; i < 4; i++) {
			// The alpha for each percentage is applied to the chosen colour here, before
			// setPointsProp takes all four together.
			colors[i] = ColorComboBox.setTransparency(colorBox[i].getSelectedColor(), tr[i]);
		}
		// One call sets colours, size, shape and snapping, with the checkbox turned back into the
		// "ON"/"OFF" string.
		ca.setPointsProp(colors[0], colors[1], colors[2], colors[3], size,
				(String) typeBox.getSelectedItem(), autoBox.isSelected() ? "ON" : "OFF");
		ca.errorVertX = vertXBox.isSelected();
		ca.errorVertY = vertYBox.isSelected();
		ca.errorParallelX = parallelXBox.isSelected();
		ca.errorParallelY = parallelYBox.isSelected();
		ca.errorBothX = bothXBox.isSelected();
		ca.errorBothY = bothYBox.isSelected();
		ca.showX = showXBox.isSelected();
		ca.showY = showYBox.isSelected();
		ca.axisOrtho = orthoBox.isSelected();

		// the items are FormatManager's own constants, which OutputDialog compares with ==.
		fm.setWriteFormat((String) formatBox.getSelectedItem());
		// Called right after setWriteFormat, so anything it notifies sees the new format.
		fm.notifyObservers();

		Gsys2Properties.formatPointLinear = (String) linearBox.getSelectedItem();
		Gsys2Properties.formatPointLog = (String) logBox.getSelectedItem();
		// The order is kept: the static point formats are set before the AxisManager's setXPoint
		// and setYPoint run.
		ax.setXPoint();
		ax.setYPoint();

		// last, so the marker size that snapping reads and the saved values follow the canvas.
		Gsys2Properties.set(ca, fm);
		// Repainting comes last, so the canvas draws with every value applied above; returning
		// true lets actionPerformed hide the dialog.
		ca.repaint();
		return true;
	}
}
