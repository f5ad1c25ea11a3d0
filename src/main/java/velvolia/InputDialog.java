package velvolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modeless dialog that reads a data file, as the Output Data dialog saves it (Standard, NRDF or
 * EXFOR) or as plain columns of numbers, shows its text and plots its points on the picture.
 * When the file's header carries both axes, both ranges and the MD5 of the open picture, the
 * points can be plotted with no more input from the user.
 */
public class InputDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	ImCanvas ca;
	AxisManager ax;
	GsysMediator gm;

	RCTextArea txtArea;
	JLabel info;
	JButton bPlot, bClose;

	/**
	 * x and y of every data line of the last file read.
	 */
	private ArrayList<double[]> data = new ArrayList<double[]>();
	/**
	 * From the header: MD5 of the picture, its axis ends (start x, start y, end x, end y as
	 * fractions of the canvas) and whether both ranges were given.
	 */
	private String md5;
	private double[] axisX, axisY;
	private boolean ranges = false;

	public InputDialog(JFrame frame, ImCanvas ca, AxisManager ax, FormatManager fm, ControlBar cBar) {
		// false makes it modeless, so the main window stays usable while it is open.
		super(frame, "Input Data", false);
		this.ca = ca;
		this.ax = ax;
		gm = GsysMediator.getInstance();

		setBounds(200, 80, 560, 460);

		info = new JLabel("No data file read.");
		JPanel p1 = new JPanel();
		p1.setBackground(new Color(210, 255, 255));
		p1.add(info);

		bPlot = new JButton("Plot");
		bPlot.setBackground(Color.white);
		bPlot.addActionListener(this);
		bClose = new JButton("Close");
		bClose.setBackground(Color.white);
		bClose.addActionListener(this);
		JPanel p2 = new JPanel();
		p2.setBackground(new Color(210, 255, 255));
		p2.add(bPlot);
		p2.add(bClose);

		txtArea = new RCTextArea();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p1, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(txtArea), BorderLayout.CENTER);
		getContentPane().add(p2, BorderLayout.SOUTH);

		// From here on the canvas calls axisButtonState.
		ca.addInputDialog(this);
		axisButtonState();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bPlot) {
			plotPoints();
		}
		else if (e.getSource() == bClose) {
			dispose();
		}
	}

	/**
	 * Reads the file's header and data lines. Nothing changes unless at least one data line is
	 * found; then the ranges and scales of the header go into the AxisManager.
	 */
	public void fileLoad(String fileName) {
		StringBuilder text = new StringBuilder();
		ArrayList<double[]> points = new ArrayList<double[]>();
		double[] rx = null, ry = null, aX = null, aY = null;
		boolean logX = false, logY = false;
		String md = null;
		// Columns of x and y, and the number of words of the column-label line (0: none yet).
		int ix = 0, iy = 1, nLabel = 0;

		try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
			String line;
			while ((line = br.readLine()) != null) {
				// Every line is shown, skipped ones too.
				text.append(line).append("\n");
				String s = line.trim();
				try {
					if (s.startsWith("#")) {
						// The '#' is dropped and the rest split on spaces and commas: "# x y dy"
						// gives ix 0, iy 1, nLabel 3.
						List<String> w = Arrays.asList(s.substring(1).trim().split("[\\s,]+"));
						if (w.contains("x") && w.contains("y")) {
							ix = w.indexOf("x");
							iy = w.indexOf("y");
							nLabel = w.size();
						}
						else if (s.startsWith("# set xrange[")) rx = range(s);
						else if (s.startsWith("# set yrange[")) ry = range(s);
						else if (s.equals("# Set Logscale x")) logX = true;
						else if (s.equals("# Set Logscale y")) logY = true;
						else if (s.startsWith("# MD5Fig :")) md = s.substring(10).trim();
						else if (s.startsWith("# Axis_X :")) aX = hexAxis(s.substring(10).trim());
						else if (s.startsWith("# Axis_Y :")) aY = hexAxis(s.substring(10).trim());
					}
					else {
						String[] w = s.split("[\\s,]+");
						// An EXFOR row with a blank (zero) error field has fewer words than labels:
						// read it by 11-character field.
						if (w.length < nLabel) {
							// Field i is characters 11*i to 11*i+10; parseDouble trims the
							// padding. A line too short throws and is skipped, as blank lines are.
							points.add(new double[] {Double.parseDouble(line.substring(11 * ix, 11 * ix + 11)),
									Double.parseDouble(line.substring(11 * iy, 11 * iy + 11))});
						}
						else {
							points.add(new double[] {Double.parseDouble(w[ix]), Double.parseDouble(w[iy])});
						}
					}
				}
				catch (NumberFormatException | IndexOutOfBoundsException e) {
					// not two numbers (or a broken header line): skipped
				}
			}
		}
		catch (IOException e) {
			info.setText("Cannot read " + fileName);
			return;
		}

		// Earlier data, MD5, axes and ranges stay as they were.
		if (points.isEmpty()) {
			info.setText("No data in " + fileName);
			return;
		}

		data = points;
		md5 = md;
		axisX = aX;
		axisY = aY;
		// Ranges count only when both are given.
		ranges = rx != null && ry != null;
		// A Logscale line counts only with its range; the scale is set only here.
		if (rx != null) {
			ax.setXStart(rx[0]);
			ax.setXEnd(rx[1]);
			if (logX) ax.setXScale(Axis.SCALE_LOG);
			else ax.setXScale(Axis.SCALE_LINEAR);
		}
		if (ry != null) {
			ax.setYStart(ry[0]);
			ax.setYEnd(ry[1]);
			if (logY) ax.setYScale(Axis.SCALE_LOG);
			else ax.setYScale(Axis.SCALE_LINEAR);
		}
		txtArea.setText(text.toString());
		txtArea.setCaretPosition(0);
		info.setText(points.size() + " points read from " + new File(fileName).getName());
	}

	/**
	 * "# set xrange[a, b]" gives a and b.
	 */
	private double[] range(String s) {
		// "# set xrange[1.5, 20]" gives {1.5, 20}. A missing ']' or comma throws, and fileLoad
		// skips the line.
		String[] ab = s.substring(s.indexOf('[') + 1, s.indexOf(']')).split(",");
		return new double[] {Double.parseDouble(ab[0].trim()), Double.parseDouble(ab[1].trim())};
	}

	/**
	 * Four doubles written as the hex of their bits with nothing between them, as makeHeader does:
	 * 0.0 is the single digit "0", any other value 16 digits.
	 */
	private double[] hexAxis(String hex) {
		double[] v = new double[4];
		int p = 0;
		for (int i = 0; i < 4; i++) {
			int n = 16;
			// A leading '0' is read as the one-digit 0.0, which is why the width varies.
			if (hex.charAt(p) == '0') n = 1;
			// Parsed unsigned because a negative value has its top bit set: -1.0 is
			// BFF0000000000000, which is above Long.MAX_VALUE. A string that is too short throws,
			// and fileLoad skips the line.
			v[i] = Double.longBitsToDouble(Long.parseUnsignedLong(hex.substring(p, p + n), 16));
			p += n;
		}
		return v;
	}

	public boolean isFeedBackPrepared() {
		// A file with no MD5 line never matches.
		return axisX != null && axisY != null && ranges && ca.getMd5().equals(md5);
	}

	/**
	 * Adds every data point at its picture position. A prepared file first puts its own axes on
	 * the canvas.
	 */
	public void plotPoints() {
		if (data.isEmpty()) {
			info.setText("No data to plot.");
			return;
		}
		if (isFeedBackPrepared()) {
			// The file's axis ends replace the ones on the canvas.
			gm.g2s.getXAxis().setAxis(axisX[0], axisX[1], axisX[2], axisX[3]);
			gm.g2s.getYAxis().setAxis(axisY[0], axisY[1], axisY[2], axisY[3]);
		}
		if (!(gm.g2s.getXAxis().isSet() && gm.g2s.getYAxis().isSet())) {
			info.setText("Set both axes first.");
			return;
		}

		double xs = ax.getXStart(), xe = ax.getXEnd(), ys = ax.getYStart(), ye = ax.getYEnd();
		boolean logX = ax.getXScale() == Axis.SCALE_LOG;
		boolean logY = ax.getYScale() == Axis.SCALE_LOG;
		// On a Log axis positions are linear in log10 of the value.
		if (logX) {
			// Example: a range of 1 to 1000 becomes 0 to 3, so 10 lands a third of the way along.
			xs = Math.log10(xs);
			xe = Math.log10(xe);
		}
		if (logY) {
			ys = Math.log10(ys);
			ye = Math.log10(ye);
		}
		ChangeCoordinate cc = new ChangeCoordinate(xs, xe, ys, ye,
				ca.getDoubleXAxisStX(), ca.getDoubleXAxisStY(), ca.getDoubleXAxisEnX(), ca.getDoubleXAxisEnY(),
				ca.getDoubleYAxisStX(), ca.getDoubleYAxisStY(), ca.getDoubleYAxisEnX(), ca.getDoubleYAxisEnY());

		int n = 0;
		for (double[] p : data) {
			double x = p[0];
			double y = p[1];
			if (logX) x = Math.log10(x);
			if (logY) y = Math.log10(y);
			cc.setCoordinate(x, y);
			// A value a Log axis cannot show, or an empty range, has no position.
			if (!Double.isFinite(cc.getCoordinate_x()) || !Double.isFinite(cc.getCoordinate_y())) continue;
			ca.addPoint(cc.getCoordinate_x(), cc.getCoordinate_y());
			n++;
		}
		// One undo snapshot for the whole plot, taken even when no point was placed.
		gm.velvolia.addMemento();
		gm.sBar.setText(n + " points plotted");
		info.setText(n + " points plotted");
	}

	/**
	 * Plot needs both axes on the canvas, or a file that brings its own for this picture. ImCanvas
	 * calls this on every paint.
	 */
	public void axisButtonState() {
		bPlot.setEnabled(isFeedBackPrepared() || (gm.g2s.getXAxis().isSet() && gm.g2s.getYAxis().isSet()));
	}
}
