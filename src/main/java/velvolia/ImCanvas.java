package velvolia;

import evtavik.EvtaVik;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/*
  ImCanvas.java 
  	canvas onwhich original figure and color of each object (axes, lables, points, error bars, etc.) are drawn.

 */

class ImCanvas extends DropPanel {

	//full size image before processing.
	private BufferedImage bimgOrig;
	Graphics2D grph;
	//scale of current image.
	int width = INIT_WIDTH;
	int hight = INIT_HIGHT;
	//step length for zooming (magnification, reduction, and original size).
	final int deltaWidth = 50;
	//size of original figure.
	private int origWidth, origHight;
	private double figRatio;
	
//***** setting for drag operations ********************

	//d-n-d(dragging and dropping) functions for automaic axes.
	double autoAxis_x1, autoAxis_y1;
	//d-n-d for magnifying operation by loope.
	double loope_x1, loope_y1;
	//number of clicks done for automatic recognition of axes.
	int npaa = 0;
	//when points are marked, emove=0, when an end of X-Y error bars is marked, emove = 1 to 4.
	int emove = 0;
	
	/**
	 * 0 until an image is loaded by setImg1, then 1.
	 */
	private int ipaint = 0;
	boolean loopeDrag = false;

	//to define type of object to be plotted	
	static final String TYPE_POINTS_CIRCLE = "CIRCLE";
	static final String TYPE_POINTS_SQUARE = "SQUARE";
	static final String TYPE_POINTS_TRIANGLE = "TRIANGLE";
	static final String TYPE_POINTS_DIAMOND = "DIAMOND";

//*******setting value of each objects**************************
	
	private BufferedImage bimg1;
	static final Color INIT_COLOR_1 = Color.red; //color of marked object
	static final Color INIT_COLOR_2 = Color.magenta; //color of unmarked object
	static final Color INIT_COLOR_3 = Color.magenta; //color of axis lines
	static final Color INIT_COLOR_4 = Color.blue; //color of axis circles, numbers, etc.
	static final int INIT_marked_tr = 50; //transparency of marked object
	static final int INIT_unmarked_tr = 50; //transparency of unmarked object
	static final int INIT_axis_line_tr = 0; //transparency of axis lines
	static final int INIT_axis_end_tr = 0; //transparency of axis circles, numbers, etc.
	static final String INIT_type_points = TYPE_POINTS_CIRCLE; //type of points tobe plotted
	static final String INIT_auto_points = "ON"; //automatic recognition of points
	static final int INIT_size_points = 5; //radius of plotted objects
	static final int INIT_WIDTH = 500; //width of canvas
	static final int INIT_HIGHT = 500; //height of canvas
	int size_points; //radius of plotted objects
	String type_points; //type of points tobe plotted
	String auto_points; //automatic recognition of points
	Color color1; //color of marked object
	Color color2; //color of unmarked object
	Color color3; //color of axis lines
	Color color4; //color of axis circles, numbers, etc.

	/**
	 * End of the error bar drawn last by drawError; drawPoint copies it into the fields below.
	 */
	int iex = 0, iey = 0;
	int iex1x = 0, iex1y = 0;
	int iex2x = 0, iex2y = 0;
	int iey1x = 0, iey1y = 0;
	int iey2x = 0, iey2y = 0;

	int mousePosition_x, mousePosition_y;
	static final boolean INIT_ERROR_VERT_X = true;
	static final boolean INIT_ERROR_VERT_Y = true;
	static final boolean INIT_ERROR_PARALLEL_X = true;
	static final boolean INIT_ERROR_PARALLEL_Y = true;
	static final boolean INIT_ERROR_BOTH_X = true;
	static final boolean INIT_ERROR_BOTH_Y = true;
	static final boolean INIT_SHOW_X = true;
	static final boolean INIT_SHOW_Y = true;
	static final boolean INIT_AXIS_ORTHO = true;		
	boolean errorVertX = INIT_ERROR_VERT_X;
	boolean errorVertY = INIT_ERROR_VERT_Y;
	boolean errorParallelX = INIT_ERROR_PARALLEL_X;
	boolean errorParallelY = INIT_ERROR_PARALLEL_Y;
	boolean errorBothX = INIT_ERROR_BOTH_X;
	boolean errorBothY = INIT_ERROR_BOTH_Y;
	boolean showX = INIT_SHOW_X;
	boolean showY = INIT_SHOW_Y;
	boolean axisOrtho = INIT_AXIS_ORTHO;

	private String md5 = ""; //MD5 of loaded figure.

	AxisManager ax; //axis manager
	private GsysMediator gm;
	
	/**
	 * Opposite end of a both-sided bar, computed by the last drawError call, in canvas pixels.
	 */
	double esx0 = 0.0, esy0 = 0.0;

	private InputDialog InD;
	private Map<RenderingHints.Key, Object> renderinghints;
	
	
	//test for setImg1().
	public static void main(String args[]) {
		
		AxisManager ax = new AxisManager();
		ImCanvas imc = new ImCanvas(ax);
		JFrame jf = new JFrame();
		jf.setSize(300,300);

		JScrollPane jsPane = new JScrollPane(imc);
		jf.add(jsPane);
		jf.setVisible(true);

		imc.setImg1("000.png");
		System.out.println(imc.getSize());
		imc.magnifyFig(jsPane.getViewport());
		System.out.println(imc.getSize());
		
	}

	//constructor
	
	public ImCanvas(AxisManager axin) {
		gm = GsysMediator.getInstance();
		ax = axin;
		ax.setImCanvas(this);
		//default canvas size
		setSizeCanvas(INIT_WIDTH, INIT_HIGHT);

		//default background color
		setBackground(Color.LIGHT_GRAY);

		color1 = INIT_COLOR_1;
		color2 = INIT_COLOR_2;
		color3 = INIT_COLOR_3;
		color4 = INIT_COLOR_4;
		
		color1 = ColorComboBox.setTransparency(color1,
				Integer.toString(INIT_marked_tr));
		color2 = ColorComboBox.setTransparency(color2,
				Integer.toString(INIT_unmarked_tr));
		color3 = ColorComboBox.setTransparency(color3,
				Integer.toString(INIT_axis_line_tr));
		color4 = ColorComboBox.setTransparency(color4,
				Integer.toString(INIT_axis_end_tr));

		size_points = INIT_size_points;
		type_points = INIT_type_points;
		auto_points = INIT_auto_points;

		//for case when property file is read, and the values there are used for settings above
		if (Gsys2Properties.properties_file) {

			Color col1, col2, col3, col4;
			int size_points_n;
			String type_points_n, auto_points_n;

			col1 = ColorComboBox.stringToColor(Gsys2Properties.getColorMarked());
			col2 = ColorComboBox.stringToColor(Gsys2Properties.getColorUnMarked());
			col3 = ColorComboBox.stringToColor(Gsys2Properties.getColorAxisLine());
			col4 = ColorComboBox.stringToColor(Gsys2Properties.getColorAxisEnd());

			size_points_n = Integer.parseInt(Gsys2Properties.getSizePoints());
			auto_points_n = Gsys2Properties.getAutoPoints();
			type_points_n = Gsys2Properties.getTypePoints();

			if (!col1.equals(INIT_COLOR_1)) {
				color1 = col1;
			}

			color1 = ColorComboBox.setTransparency(color1,
					Gsys2Properties.getColorMarkedTr());

			if (!col2.equals(INIT_COLOR_2)) {
				color2 = col2;
			}

			color2 = ColorComboBox.setTransparency(color2,
					Gsys2Properties.getColorUnMarkedTr());

			if (!col3.equals(INIT_COLOR_3)) {
				color3 = col3;
			}

			color3 = ColorComboBox.setTransparency(color3, Gsys2Properties
					.getColorAxisLineTr());

			if (!col4.equals(INIT_COLOR_4)) {
				color4 = col4;
			}

			color4 = ColorComboBox.setTransparency(color4, Gsys2Properties
					.getColorAxisEndTr());

			if (size_points_n != INIT_size_points) {
				size_points = size_points_n;
			}

			if (auto_points_n != INIT_auto_points) {
				auto_points = auto_points_n;
			}

			if (type_points_n != INIT_type_points) {
				type_points = type_points_n;
			}

			//configure each run-time variable.
			if (Gsys2Properties.getErrorVerticalX().equals("ON"))
				errorVertX = true;
			else if (Gsys2Properties.getErrorVerticalX().equals("OFF"))
				errorVertX = false;

			if (Gsys2Properties.getErrorVerticalY().equals("ON"))
				errorVertY = true;
			else if (Gsys2Properties.getErrorVerticalY().equals("OFF"))
				errorVertY = false;

			if (Gsys2Properties.getErrorParallelX().equals("ON"))
				errorParallelX = true;
			else if (Gsys2Properties.getErrorParallelX().equals("OFF"))
				errorParallelX = false;

			if (Gsys2Properties.getErrorParallelY().equals("ON"))
				errorParallelY = true;
			else if (Gsys2Properties.getErrorParallelY().equals("OFF"))
				errorParallelY = false;

			if (Gsys2Properties.getErrorBothX().equals("ON"))
				errorBothX = true;
			else if (Gsys2Properties.getErrorBothX().equals("OFF"))
				errorBothX = false;

			if (Gsys2Properties.getErrorBothY().equals("ON"))
				errorBothY = true;
			else if (Gsys2Properties.getErrorBothY().equals("OFF"))
				errorBothY = false;

			if (Gsys2Properties.getAxisValueX().equals("ON"))
				showX = true;
			else if (Gsys2Properties.getAxisValueX().equals("OFF"))
				showX = false;

			if (Gsys2Properties.getAxisValueY().equals("ON"))
				showY = true;
			else if (Gsys2Properties.getAxisValueY().equals("OFF"))
				showY = false;

			if (Gsys2Properties.getAxisOrthogonal().equals("ON"))
				axisOrtho = true;
			else if (Gsys2Properties.getAxisOrthogonal().equals("OFF"))
				axisOrtho = false;
			
			setFocusable(true);			
		}
	} 

	/* configuration of properties of objects on the canvas.	default value is set at constructor.*/
	public void setPointsProp(Color col1, Color col2, Color col3, Color col4,
			int size_p, String type_p, String auto_p) {

		color1 = col1;
		color2 = col2;
		color3 = col3;
		color4 = col4;
		size_points = size_p;
		type_points = type_p;
		auto_points = auto_p;
		repaint();
	}
	
	/*********** operation for axes **********************************/
	
	//remove all axes.
	public void clearAxis() {		
		gm.g2s.getXAxis().unsetAxis();
		gm.g2s.getYAxis().unsetAxis();
		gm.velvolia.addMemento();
		repaint();
	}
	//remove x axis.
	public void clearXAxis() {
		gm.g2s.getXAxis().unsetAxis();
		gm.velvolia.addMemento();
		repaint();
	}
	//remove y axis.
	public void clearYAxis() {
		gm.g2s.getYAxis().unsetAxis();
		gm.velvolia.addMemento();
		repaint();
	}
	//remove x axis perfectly.
	public void removeXAxis() {
		gm.g2s.removeXAxis();
		gm.velvolia.addMemento();
		repaint();
	}
	//remove y axis perfectly.
	public void removeYAxis() {
		gm.g2s.removeYAxis();
		gm.velvolia.addMemento();
		repaint();
	}
	//define starting point of x axis.
	public void markXAxis(int x, int y) {
		// Axis points are stored as fractions of the canvas size.
		gm.g2s.markXAxis((double)x/width, (double)y/hight);
		//for orthogonality of axes.
		if (gm.g2s.getXAxis().isSet() && gm.g2s.getYAxis().isSet()) {
			// Marking the x start re-squares the x end; marking the y start re-squares the y end.
			orthogonalizedAxis(1);
		}
		repaint();
	}
	//define starting point of y axis.
	public void markYAxis(int x, int y) {
		gm.g2s.markYAxis((double)x/width, (double)y/hight);
		//for orthogonality of axes.
		if (gm.g2s.getXAxis().isSet() && gm.g2s.getYAxis().isSet()) {
			orthogonalizedAxis(2);
		}
		repaint();
	}
	//automatic recognition of axes.
	public void markAuto(Component cm, int x, int y) {
		if (npaa == 0) {
			//first click.
			npaa++;
			//to restrict drag operation in the canvas, as for the second click.
			x = Math.max(0, Math.min(x, bimg1.getWidth() - 1));
			y = Math.max(0, Math.min(y, bimg1.getHeight() - 1));
			autoAxis_x1 = (double)x/width;
			autoAxis_y1 = (double)y/hight;
		} else if (npaa == 1) {
			//second click
			
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			char which;
			if ((!gm.g2s.getXAxis().isSet()) &&gm.g2s.getYAxis().isSet()) {//narrow region for x-axis (x)
				which = 'x';
			} else if(gm.g2s.getXAxis().isSet() &&(!gm.g2s.getYAxis().isSet())) {//narrow region for y-axis (y)
				which = 'y';
			} else if ((!gm.g2s.getXAxis().isSet()) &&(!gm.g2s.getYAxis().isSet())) {//region for both (n)
				which = 'n';
			} else { //axes already exist: the box ends
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				npaa = 0;
				return;
			}
			//to restrict drag operation in the canvas.
			if (x > bimg1.getWidth())
				x = bimg1.getWidth();
			else if (x < 0)
				x = 0;
			if (y > bimg1.getHeight())
				y = bimg1.getHeight();
			else if (y < 0)
				y = 0;
			//call of automatic axis recognition
			AutoAxisManager aam = new AutoAxisManager(bimg1, which, 
			(int) (autoAxis_x1 * width + 0.01),(int) (autoAxis_y1 * hight + 0.01), x, y);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); 
			//true if automatic recognition seems to have been succeeded
			if (aam.getAxis(cm)) {
				// Only 'x' and 'y' results are stored, so recognition run with 'n' must resolve to
				// one of them to have an effect.
				if (aam.which == 'x') {
					//positions relative to canvas size.
					double ax1x = (aam.x1+aam.rx1)/width;
					double ax1y = (aam.y1+aam.ry1)/hight;
					double ax2x = (aam.x1+aam.rx2)/width;
					double ax2y = (aam.y1+aam.ry2)/hight;
					gm.g2s.getXAxis().setAxis(ax1x,ax1y,ax2x,ax2y);
					//for orthogonality of axes.
					if (gm.g2s.getYAxis().isSet()) {
						orthogonalizedAxis(1);						
					}
				} else if (aam.which == 'y') {
					//positions relative to canvas size.
					double ay1x = (aam.x1+aam.rx1)/width;
					double ay1y = (aam.y1+aam.ry1)/hight;
					double ay2x = (aam.x1+aam.rx2)/width;
					double ay2y = (aam.y1+aam.ry2)/hight;
					gm.g2s.getYAxis().setAxis(ay1x,ay1y,ay2x,ay2y);
					//for orthogonality of axes.
					if (gm.g2s.getXAxis().isSet()) {
						orthogonalizedAxis(2);
					}
				}
			} 
			npaa = 0;
		}		
		repaint();
	}
	/* for local magnification.	*/
	public void markLoope(int x, int y) {
		if (loopeDrag) {
			//second click.
			double width1 = (double) x / width;
			double hight1 = (double) y / hight;

			//no magnification if size of disired region is too small.
			if ((Math.abs(loope_x1 - width1) * width < 5)
					&& (Math.abs(loope_y1 - hight1) * hight < 5)) {
				loopeDrag = false;
				return;
			}

			gm.nBar.unSelectLoopeButton();
			resizeFig(loope_x1, loope_y1, width1, hight1);
			loopeDrag = false;

			if (!gm.nBar.isLoopeButtonSelected()) {
				gm.nBar.loopeSelected = false;
				gm.nBar.loope.setBackground(Color.white);
			}
			
			gm.cBar.updateButton();

		} else {
			//first click
			loope_x1 = (double) x / width;
			loope_y1 = (double) y / hight;
			loopeDrag = true;
		}

	}
	//define x error bars.
	public void addXerror(int x1, int y1, int x2, int y2, int lockon) {
		double modx1 = (double) x1 / width;
		double mody1 = (double) y1 / hight;
		double modx2 = (double) x2 / width;
		double mody2 = (double) y2 / hight;
		gm.g2s.addXerror(modx1,mody1, modx2, mody2, lockon);
		repaint();
	}
	//define x error bars.
	public void addXerror(double x1, double y1, double x2, double y2, int lockon) {
		double modx1 = x1 / width;
		double mody1 = y1 / hight;
		double modx2 = x2 / width;
		double mody2 = y2 / hight;
		gm.g2s.addXerror(modx1,mody1, modx2, mody2, lockon);
		repaint();
	}
	//define y error bars.
	public void addYerror(int x1, int y1, int x2, int y2, int lockon) {
		double modx1 = (double) x1 / width;
		double mody1 = (double) y1 / hight;
		double modx2 = (double) x2 / width;
		double mody2 = (double) y2 / hight;
		gm.g2s.addYerror(modx1,mody1, modx2, mody2, lockon);
		repaint();
	}
	//define y error bars.
	public void addYerror(double x1, double y1, double x2, double y2, int lockon) {
		double modx1 = x1 / width;
		double mody1 = y1 / hight;
		double modx2 = x2 / width;
		double mody2 = y2 / hight;
		gm.g2s.addYerror(modx1,mody1, modx2, mody2, lockon);
		repaint();
	}

	/*getmethods for points, x-y axes, etc. return rounded values at current canvas scale.*/
	
	public int getIntXAxisStX() {
		return (int) (gm.g2s.getXAxis().getStX() * width + 0.5);
	}
	public int getIntXAxisStY() {
		return (int) (gm.g2s.getXAxis().getStY() * hight + 0.5);
	}
	public int getIntXAxisEnX() {
		return (int) (gm.g2s.getXAxis().getEnX() * width + 0.5);
	}
	public int getIntXAxisEnY() {
		return (int) (gm.g2s.getXAxis().getEnY() * hight + 0.5);
	}
	public int getIntYAxisStX() {
		return (int) (gm.g2s.getYAxis().getStX() * width + 0.5);
	}
	public int getIntYAxisStY() {
		return (int) (gm.g2s.getYAxis().getStY() * hight + 0.5);
	}
	public int getIntYAxisEnX() {
		return (int) (gm.g2s.getYAxis().getEnX() * width + 0.5);
	}
	public int getIntYAxisEnY() {
		return (int) (gm.g2s.getYAxis().getEnY() * hight + 0.5);
	}
	public int getIntPointX() {
		// Returns 0 when nothing is selected.
		if (gm.g2s.getnum() > -1) {
			return (int) (width * gm.g2s.getSelectedPointPositionX() + 0.5);
		} else {
			return 0;
		}
	}
	public int getIntPointX(int numberOfPoint) {
		// Out-of-range indices give 0 rather than an exception.
		if ((numberOfPoint < gm.g2s.getpl()) && numberOfPoint > -1)
			return (int) (width * gm.g2s.getPointPosition(numberOfPoint, 0) + 0.5);
		else return 0;
	}
	public int getIntPointY() {
		if (gm.g2s.getnum() > -1) {
			return (int) (hight * gm.g2s.getSelectedPointPositionY() + 0.5);
		} else {
			return 0;
		}
	}
	public int getIntPointY(int numberOfPoint) {
		if ((numberOfPoint < gm.g2s.getpl()) && numberOfPoint > -1)
			return (int) (hight * gm.g2s.getPointPosition(numberOfPoint, 1) + 0.5);
		else return 0;
	}
	
	/*getmethods for x-y axes. return values at current canvas scale without rounding.*/
	
	public double getDoubleXAxisStX() {
		return gm.g2s.getXAxis().getStX() * width;
	}
	public double getDoubleXAxisStY() {
		return gm.g2s.getXAxis().getStY() * hight;
	}
	public double getDoubleXAxisEnX() {
		return gm.g2s.getXAxis().getEnX() * width;
	}
	public double getDoubleXAxisEnY() {
		return gm.g2s.getXAxis().getEnY() * hight;
	}
	public double getDoubleYAxisStX() {
		return gm.g2s.getYAxis().getStX() * width;
	}
	public double getDoubleYAxisStY() {
		return gm.g2s.getYAxis().getStY() * hight;
	}
	public double getDoubleYAxisEnX() {
		return gm.g2s.getYAxis().getEnX() * width;
	}
	public double getDoubleYAxisEnY() {
		return gm.g2s.getYAxis().getEnY() * hight;
	}

	//search for an object (points, x-y axes, error bars) nearest to a clicked position.
	public int[] getNearestObject(int x, int y, MouseEvent me) {
		int eey = 0;
		int nearestPoint = -1, nearestErrorBar = 0, ey = -1;
		double minDist;
		int[] index = new int[4];
		int num = gm.g2s.getpl();
		//searching region around the clicked position.
		double radius = size_points * 3.0;
		
		//daughter window case.
		if(me.getSource() == gm.ggpanel) {
			radius = size_points * 2.0;
		}		
		double reg = Math.pow(radius, 2.0);
		minDist = reg;
		
		if (num > 0) {
			nearestPoint = 0;
			minDist = Math.pow(x
							- (int) (gm.g2s.getPointPosition(0, 0) * width + 0.5),
					2.)
					+ Math
							.pow(
									y
											- (int) (gm.g2s.getPointPosition(0, 1) * hight + 0.5),
									2.);

			for (int i = 1; i < num; i++) {
				double ddx = Math.pow(x
						- (int) (gm.g2s.getPointPosition(i, 0) * width + 0.5), 2)
						+ Math
								.pow(
										y
												- (int) (gm.g2s.getPointPosition(i, 1) * hight + 0.5),
										2);

				if (ddx < minDist) {
					minDist = ddx;
					nearestPoint = i;
				}
			}
		}
		Object[] nearestAxisObject = getNearestAxis(reg, minDist, nearestPoint,
				x, y, num);
		double minDistAxis = ((Double) nearestAxisObject[0]).doubleValue();
		int nearestPointAxis = ((Integer) nearestAxisObject[1]).intValue();

		if (minDistAxis < minDist) {
			minDist = minDistAxis;
			nearestPoint = nearestPointAxis;
		}

		// Error-bar ends replace the point or axis found so far only when strictly closer, so on
		// ties the earlier candidate wins. Slot 0 is the first end, slot 1 the second end (mode 2
		// only) and slot 2 the mirrored end of a both-sided bar (mode 1 only).
		if (num > 0) {
			for (int i = 0; i < num; i++) {

				if (gm.g2s.getPointError(i, 0) != 0) {
					double dd = Math.pow(x - (int)(gm.g2s.getXError(i, 0, 0) * width + 0.5), 2)
							+ Math.pow(y - (int) (gm.g2s.getXError(i, 0, 1)  * hight + 0.5), 2);					
					if (dd < minDist) {
						minDist = dd;
						nearestErrorBar = 1;
						nearestPoint = i;
						ey = -1;
						eey = 0;
					}
				}

				if (gm.g2s.getXAxis().isSet() && gm.g2s.getPointError(i, 0) == 1 && errorBothX) {
					double dd = Math.pow(x - (int) (gm.g2s.getXError(i, 2, 0) * width + 0.5),	2)
							+ Math.pow(y - (int) (gm.g2s.getXError(i, 2, 1) * hight + 0.5), 2);
					if (dd < minDist) {
						minDist = dd;
						nearestErrorBar = 1;
						nearestPoint = i;
						ey = i;
						eey = 1;
					}
				}

				if (gm.g2s.getPointError(i, 0) == 2) {
					double dd = Math.pow(x
							- (int) (gm.g2s.getXError(i, 1, 0) * width + 0.5), 2)
							+ Math.pow(y
									- (int) (gm.g2s.getXError(i, 1, 1) * hight + 0.5), 2);
					if (dd < minDist) {
						minDist = dd;
						nearestErrorBar = 2;
						nearestPoint = i;
						ey = -1;
						eey = 0;
					}
				}

				if (gm.g2s.getPointError(i, 1) != 0) {
					double dd = Math.pow(x
							- (int) (gm.g2s.getYError(i, 0, 0) * width + 0.5), 2)
							+ Math.pow(y
									- (int) (gm.g2s.getYError(i, 0, 1) * hight + 0.5), 2);
					if (dd < minDist) {
						minDist = dd;
						nearestErrorBar = 3;
						nearestPoint = i;
						ey = -1;
						eey = 0;
					}
				}

				if (gm.g2s.getYAxis().isSet() && gm.g2s.getPointError(i, 1) == 1 && errorBothY) {
					double dd = Math.pow(x
							- (int) (gm.g2s.getYError(i, 2, 0) * width + 0.5), 2)
							+ Math.pow(y
									- (int) (gm.g2s.getYError(i, 2, 1) * hight + 0.5), 2);
					if (dd < minDist) {
						minDist = dd;
						nearestErrorBar = 3;
						nearestPoint = i;
						ey = i;
						eey = 2;
					}
				}

				if (gm.g2s.getPointError(i, 1) == 2) {
					double dd = Math.pow(x
							- (int) (gm.g2s.getYError(i, 1, 0) * width + 0.5), 2)
							+ Math.pow(y
									- (int) (gm.g2s.getYError(i, 1, 1) * hight + 0.5), 2);
					if (dd < minDist) {
						minDist = dd;
						nearestErrorBar = 4;
						nearestPoint = i;
						ey = -1;
						eey = 0;
					}
				}
			}

		}

		// minDist starts at reg only when there are no points, so this final test enforces the
		// radius for points as well.
		if (minDist >= reg) nearestPoint = -1;
		index[0] = nearestPoint;
		index[1] = ey;
		index[2] = eey;
		index[3] = nearestErrorBar;
		return (index);

	}

	/**
	 * Local result: 0 is the start circle, 1 the end circle, 2 the axis line. The line is
	 * considered only when the click falls within the axis span along its dominant direction. It
	 * is also skipped when the click lies inside either end circle, so the end circles take
	 * precedence over the line near the ends.
	 */
	private Object[] getNearestAxisEach(double reg, double minDist, int nearestPoint, int x, int y, int xy) {
		
		double dd = minDist;
		int nearestPointLocal = nearestPoint;
		
		int xpa1 = 0, ypa1 = 0, xpa2 = 0, ypa2 = 0;
		boolean ds1 = false, ds2 = false;
		double dd1 = reg;
		double dd2 = reg;
		double ddd = reg;
	
		if (xy == 1) {
			xpa1 = gm.aoi.getIntXAxisStX();
			ypa1 = gm.aoi.getIntXAxisStY();
			xpa2 = gm.aoi.getIntXAxisEnX();
			ypa2 = gm.aoi.getIntXAxisEnY();
			ds1 = gm.g2s.getXAxis().isPoint1Set();
			ds2 = gm.g2s.getXAxis().isPoint2Set();
		} else if (xy == 2) {
			xpa1 = gm.aoi.getIntYAxisStX();
			ypa1 = gm.aoi.getIntYAxisStY();
			xpa2 = gm.aoi.getIntYAxisEnX();
			ypa2 = gm.aoi.getIntYAxisEnY();
			ds1 = gm.g2s.getYAxis().isPoint1Set();
			ds2 = gm.g2s.getYAxis().isPoint2Set();
		}

		if (ds2) {
			if ((Math.abs(xpa2 - xpa1) > Math.abs(ypa2 - ypa1))
					&& ((x >= xpa1 && x <= xpa2 && xpa2 >= xpa1) || (x <= xpa1 && x >= xpa2 && xpa2 < xpa1))) {
				ddd = gm.aoi.distance2FromAxis(x, y, xy);
			} else if ((Math.abs(xpa2 - xpa1) <= Math.abs(ypa2 - ypa1))
					&& ((y >= ypa1 && y <= ypa2 && ypa2 >= ypa1) || (y <= ypa1 && y >= ypa2 && ypa2 < ypa1))) {
				ddd = gm.aoi.distance2FromAxis(x, y, xy);
			}
			dd2 = Math.pow(x - xpa2, 2) + Math.pow(y - ypa2, 2);
		}

		if (ds1) {
			dd1 = Math.pow(x - xpa1, 2) + Math.pow(y - ypa1, 2);
		}

		if (ds2) {
			// Inside an end circle (squared radius size_points^2) only the end circles compete.
			// This prevents a click on a circle from selecting the whole line.
			if (dd1 < Math.pow(size_points, 2) || dd2 < Math.pow(size_points, 2)) {
				if (dd1 < dd) {
					nearestPointLocal = 0;
					dd = dd1;
				}
				if (dd2 < dd) {
					nearestPointLocal = 1;
					dd = dd2;
				}
			} else {
				if (dd1 < dd) {
					nearestPointLocal = 0;
					dd = dd1;
				}
				if (dd2 < dd) {
					nearestPointLocal = 1;
					dd = dd2;
				}
				if (ddd < dd) {
					nearestPointLocal = 2;
					dd = ddd;
				}
			}

		} else if (ds1) {

			if (dd1 < dd) {
				nearestPointLocal = 0;
				dd = dd1;
			}
		}

		Object[] re = { new Double(dd), new Integer(nearestPointLocal) };
		return (re);
	}

	/**
	 * The offsets num and num+3 place the axis hits after the point indices in one index space, as
	 * used by markPoint and selectPoint.
	 */
	private Object[] getNearestAxis(double reg, double minDist,	int nearestPoint, int x, int y, int num) {
		
		double dd = minDist;
		int nearestPointLocal = nearestPoint;
		Object[] reAxis1, reAxis2;
		
		double dd1 = reg;
		int nearestPointLocal1 = -1;
		reAxis1 = getNearestAxisEach(reg, minDist, nearestPoint, x, y, 1);
		dd1 = ((Double) reAxis1[0]).doubleValue();
		nearestPointLocal1 = ((Integer) reAxis1[1]).intValue() + num;

		if (dd1 < dd) {
			dd = dd1;
			nearestPointLocal = nearestPointLocal1;
		}

		double dd2 = reg;
		int nearestPointLocal2 = -1;
		reAxis2 = getNearestAxisEach(reg, minDist, nearestPoint, x, y, 2);		
		dd2 = ((Double) reAxis2[0]).doubleValue();
		nearestPointLocal2 = ((Integer) reAxis2[1]).intValue() + num + 3;

		if (dd2 < dd) {
			dd = dd2;
			nearestPointLocal = nearestPointLocal2;
		}

		Object[] re = { new Double(dd), new Integer(nearestPointLocal) };
		return (re);
	}
	
	/* m-d-d for marking points.
	the object nearest to mouse click (x, y) is selected.
	 */
	public void markPoint(int x, int y, boolean select, MouseEvent me) {
		
		int numpoint = 0;
		int mrix = 0, mriy = 0, dim = 0;

		numpoint = gm.g2s.getnum();

		int[] index = getNearestObject(x, y, me);
		mrix = index[0];
		mriy = index[1];
		dim  = index[2];
		emove  = index[3];
		
		// The current selection is read before the search, so the point is reselected only when
		// the nearest object changes.
		if (numpoint != mrix) {
			gm.g2s.selectPoint(mrix);
		}
		//when the opposite end of a both-sided error bar is picked, copy it to the first end.
		if (mrix != -1 && mriy == gm.g2s.getnum()) {
			if (dim == 1) {
				gm.g2s.setXError(mriy, 0, 0, gm.g2s.getXError(mriy, 2, 0));
				gm.g2s.setXError(mriy, 0, 1, gm.g2s.getXError(mriy, 2, 1));
			} else if (dim == 2) {
				gm.g2s.setYError(mriy, 0, 0, gm.g2s.getYError(mriy, 2, 0));
				gm.g2s.setYError(mriy, 0, 1, gm.g2s.getYError(mriy, 2, 1));
			}
		}
		if (select) repaint();
			
	}
	
	//remove marked original object.
	public void unMark() {
		gm.g2s.unselectPoint();
		gm.cBar.unselectedErrButton();

		emove = 0;
	}
	
	//remove an x error bar of a selected point.
	public void removeXError() {
		
		emove = gm.g2s.removeXError(emove);
		repaint();
	}
	
	//remove an y error bar of a selected point.
	public void removeYError() {
		
		emove = gm.g2s.removeYError(emove);
		repaint();
	}
	
	//remove a selected point.
	public void removePoint() {
		
		gm.g2s.removePoint();
		
		//remove marker
		if (gm.g2s.getpl() == 0) {
			unMark();
		}		
		repaint();
	}
	
	/* d-n-d for moving marked original point.
	dx, dy: moving distance in x and y direction, respectively.
    */
	public void pointMove(int dx, int dy) {

		int num = gm.g2s.getnum();
		int pl = gm.g2s.getpl();

		//no operation, when no object is selected.
		if (num == EvtaVik.POINT_NOT_SELECTED)
			return;
		
		//point
		if (num < pl) {
			//move the point.
			if (emove == 0) {
				int tmpX = (int) (gm.g2s.getSelectedPointPositionX() * width + 0.5) + dx;
				int tmpY = (int) (gm.g2s.getSelectedPointPositionY() * hight + 0.5) + dy;
				//to check drag operation is in the drawing region.
				if (0 <= tmpX && tmpX < width && 0 <= tmpY && tmpY < hight) {
					gm.g2s.setPointPosition(num, ((double) tmpX) / width,
							((double) tmpY) / hight);
				} else return;
								
				//move the x error bar of the point.
				tmpX = (int) (gm.g2s.getXError(num, 0, 0) * width + 0.5) + dx;
				tmpY = (int) (gm.g2s.getXError(num, 0, 1) * hight + 0.5) + dy;
				gm.g2s.setXError(num, 0, 0, ((double) tmpX) / width);
				gm.g2s.setXError(num, 0, 1, ((double) tmpY) / hight);

				//move the other end of x error bar.
				tmpX = (int) (gm.g2s.getXError(num, 1, 0) * width + 0.5) + dx;
				tmpY = (int) (gm.g2s.getXError(num, 1, 1) * hight + 0.5) + dy;
				gm.g2s.setXError(num, 1, 0, ((double) tmpX) / width);
				gm.g2s.setXError(num, 1, 1, ((double) tmpY) / hight);

				//move the y error bar of the point.
				tmpX = (int) (gm.g2s.getYError(num, 0, 0) * width + 0.5) + dx;
				tmpY = (int) (gm.g2s.getYError(num, 0, 1) * hight + 0.5) + dy;
				gm.g2s.setYError(num, 0, 0, ((double) tmpX) / width);
				gm.g2s.setYError(num, 0, 1, ((double) tmpY) / hight);

				//move the other end of y error bar.
				tmpX = (int) (gm.g2s.getYError(num, 1, 0) * width + 0.5) + dx;
				tmpY = (int) (gm.g2s.getYError(num, 1, 1) * hight + 0.5) + dy;
				gm.g2s.setYError(num, 1, 0, ((double) tmpX) / width);
				gm.g2s.setYError(num, 1, 1, ((double) tmpY) / hight);
			}

			//move x-error bar
			if (emove == 1 && gm.g2s.getPointError(num, 0) != 0) {
				int tmpX = (int) (gm.g2s.getXError(num, 0, 0) * width + 0.5) + dx;
				int tmpY = (int) (gm.g2s.getXError(num, 0, 1) * hight + 0.5) + dy;
				if (0 <= tmpX && tmpX < width && 0 <= tmpY && tmpY < hight) {
					gm.g2s.setXError(num, 0, 0, ((double) tmpX) / width);
					gm.g2s.setXError(num, 0, 1, ((double) tmpY) / hight);
				} else return;
			}
			
			//move another end of x error bar			
			if (emove == 2 && gm.g2s.getPointError(num, 0) == 2) {
				int tmpX = (int) (gm.g2s.getXError(num, 1, 0) * width + 0.5) + dx;
				int tmpY = (int) (gm.g2s.getXError(num, 1, 1) * hight + 0.5) + dy;
				if (0 <= tmpX && tmpX < width && 0 <= tmpY && tmpY < hight) {
					gm.g2s.setXError(num, 1, 0, ((double) tmpX) / width);
					gm.g2s.setXError(num, 1, 1, ((double) tmpY) / hight);
				} else return;
			}
			
			//move y-error bar
			if (emove == 3 && gm.g2s.getPointError(num, 1) != 0) {
				int tmpX = (int) (gm.g2s.getYError(num, 0, 0) * width + 0.5) + dx;
				int tmpY = (int) (gm.g2s.getYError(num, 0, 1) * hight + 0.5) + dy;
				if (0 <= tmpX && tmpX < width && 0 <= tmpY && tmpY < hight) {
					gm.g2s.setYError(num, 0, 0, ((double) tmpX) / width);
					gm.g2s.setYError(num, 0, 1, ((double) tmpY) / hight);
				} else return;
			}
			
			//move another end of y error bar			
			if (emove == 4 && gm.g2s.getPointError(num, 1) == 2) {
				int tmpX = (int) (gm.g2s.getYError(num, 1, 0) * width + 0.5) + dx;
				int tmpY = (int) (gm.g2s.getYError(num, 1, 1) * hight + 0.5) + dy;
				if (0 <= tmpX && tmpX < width && 0 <= tmpY && tmpY < hight) {
					gm.g2s.setYError(num, 1, 0, ((double) tmpX) / width);
					gm.g2s.setYError(num, 1, 1, ((double) tmpY) / hight);
				} else return;
			}
			
		} else {
			//move axes
			//start point of x.
			if (gm.g2s.isXAxisStSelected()) {			
				int posX = getIntXAxisStX() + dx;
				int posY = getIntXAxisStY() + dy;
				//to check drag operation is in the drawing region.
				if (0 <= posX && posX < width
						&& 0 <= posY && posY < hight) {
					gm.g2s.getXAxis().setPoint1Location((double)posX/width, (double)posY/hight);
				} else return;
			}
			//end point of x.
			else if (gm.g2s.isXAxisEnSelected()) {			
				int posX = getIntXAxisEnX() + dx;
				int posY = getIntXAxisEnY() + dy;
				//to check drag operation is in the drawing region.
				if (0 <= posX && posX < width
						&& 0 <= posY && posY < hight) {
					gm.g2s.getXAxis().setPoint2Location((double)posX/width, (double)posY/hight);
				} else return;
			}
			//whole x axis.
			else if (gm.g2s.isXAxisAxisSelected()) {			
				int posX1 = getIntXAxisStX() + dx;
				int posY1 = getIntXAxisStY() + dy;
				int posX2 = getIntXAxisEnX() + dx;
				int posY2 = getIntXAxisEnY() + dy;
				//to check drag operation is in the drawing region.
				if (0 <= posX1 && posX1 < width
						&& 0 <= posY1 && posY1 < hight
						&& 0 <= posX2 && posX2 < width
						&& 0 <= posY2 && posY2 < hight) {
					gm.g2s.getXAxis().setAxisLocation((double)posX1/width, (double)posY1/hight,
							(double)posX2/width, (double)posY2/hight);
				} else return;
			}
			
			//start point of y.
			else if (gm.g2s.isYAxisStSelected()) {			
				int posX = getIntYAxisStX() + dx;
				int posY = getIntYAxisStY() + dy;
				//to check drag operation is in the drawing region.
				if (0 <= posX && posX < width
						&& 0 <= posY && posY < hight) {
					gm.g2s.getYAxis().setPoint1Location((double)posX/width, (double)posY/hight);
				} else return;
			}
			//end point of y.
			else if (gm.g2s.isYAxisEnSelected()) {			
				int posX = getIntYAxisEnX() + dx;
				int posY = getIntYAxisEnY() + dy;
				//to check drag operation is in the drawing region.
				if (0 <= posX && posX < width
						&& 0 <= posY && posY < hight) {
					gm.g2s.getYAxis().setPoint2Location((double)posX/width, (double)posY/hight);
				} else return;
			}
			//whole y axis.
			else if (gm.g2s.isYAxisAxisSelected()) {			
				int posX1 = getIntYAxisStX() + dx;
				int posY1 = getIntYAxisStY() + dy;
				int posX2 = getIntYAxisEnX() + dx;
				int posY2 = getIntYAxisEnY() + dy;
				//to check drag operation is in the drawing region.
				if (0 <= posX1 && posX1 < width
						&& 0 <= posY1 && posY1 < hight
						&& 0 <= posX2 && posX2 < width
						&& 0 <= posY2 && posY2 < hight) {
					gm.g2s.getYAxis().setAxisLocation((double)posX1/width, (double)posY1/hight,
							(double)posX2/width, (double)posY2/hight);
				} else return;
			}
			
			
		}
		//for orthogonality of axes
		if (gm.g2s.getXAxis().isSet() && gm.g2s.getYAxis().isSet() && axisOrtho) {
			if (gm.g2s.isYAxisAnySelected()) {
				orthogonalizedAxis(1);
			} else if (gm.g2s.isXAxisAnySelected()) {
				orthogonalizedAxis(2);
			}
		}

		repaint();

	}
	
	//to add point. when auto_points is ON, the point is moved to the best matching circle nearby.
	public void addPoint(int x, int y, MouseEvent me) {

		// Snap-to-marker: the point moves to the centre of the best-matching circle template near
		// the click. The patch half-size is 3*s+1 with s taken from the property file, not from
		// size_points. Example: s=5 gives a 33x33 grey patch.
		if (auto_points.equals("ON")) {
			int test_size = Integer.parseInt(Gsys2Properties
					.getSizePoints());
			int half_xsize = 3 * test_size + 1;
			int half_ysize = 3 * test_size + 1;
			int xi, yi, ir, rin;
			int[][] int_data1 = new int[2 * half_xsize + 1][2 * half_ysize + 1];
			int[][] int_data2 = new int[2 * half_xsize + 1][2 * half_ysize + 1];
			for (xi = 0; xi < 2 * half_xsize + 1; xi++) {
				for (yi = 0; yi < 2 * half_ysize + 1; yi++) {
					// Pixels outside the image, or in row or column 0, keep the value -1, which
					// Color reads as white.
					int pix = -1;
					if (((x - half_xsize + xi) > 0)
							&& ((y - half_ysize + yi) > 0)
							&& ((x - half_xsize + xi) < width)
							&& ((y - half_ysize + yi) < hight)) {
						pix = bimg1.getRGB(x - half_xsize + xi, y - half_ysize
								+ yi);
					}
					Color pixCol = new Color(pix);

					int_data1[xi][yi] = (int) (0.298912 * pixCol.getRed()
							+ 0.586611 * pixCol.getGreen() + 0.114478 * pixCol
							.getBlue());

					// Squared grey values are passed along with the grey values so that CalcPRS
					// can form the variance terms of the correlation.
					int_data2[xi][yi] = int_data1[xi][yi]
							* int_data1[xi][yi];
				}
			}

			// Radii tried run from s - s/2 (at least 1) up to s + s/2 inclusive. Example: s=5
			// tries radii 3 to 7.
			ir = test_size;
			rin = test_size - ir / 2;
			int rout = test_size + ir / 2 + 1;

			if (rin < 1)
				rin = 1;
			double max = 0.0;
			int xmax = 0, ymax = 0, cc = 0;

			for (ir = rin; ir < rout; ir++) {
				int aye2[] = new int[2];
				int aye2c2[] = new int[2];
				int[][] circ = TemplateMatch.generateCircleTemplate(ir, aye2);
				int[][] circ2 = TemplateMatch.generateCircle2Template(ir,
						aye2c2);

				// Window offsets are limited so that a template of diameter 2*ir+1 stays inside
				// the patch.
				for (xi = 0; xi < 2 * half_xsize - 2 * ir + 1; xi++) {
					for (yi = 0; yi < 2 * half_ysize - 2 * ir + 1; yi++) {

						double prscc_max = TemplateMatch.CalcPRS(circ, int_data1,
								xi, yi, aye2, int_data2);
						double prscc2_max = TemplateMatch.CalcPRS(circ2, int_data1,
								xi, yi, aye2c2, int_data2);
						double max_local = prscc_max;
						if (prscc2_max > max_local)
							max_local = prscc2_max;
						// The >= lets a later window with an equal score replace the earlier one.
						if (max_local >= max) {
							int flag_judge = 1;
							int ndx1 = x - half_xsize + xi + ir;
							int ndy1 = y - half_ysize + yi + ir;

							// A candidate within test_size of an existing point in both x and y is
							// rejected, so clicking again near a marked point does not snap onto
							// it.
							for (int j = 0; j < gm.g2s.getpl(); j++) {
								int dd3 = getIntPointX(j);
								int dd4 = getIntPointY(j);
								if ((Math.abs(ndx1 - dd3) < test_size)
										&& (Math.abs(ndy1 - dd4) < test_size)) {
									flag_judge = 0;
									break;
								}
							}							
							if (flag_judge == 1) {
								xmax = xi;
								ymax = yi;
								cc = ir;
								max = max_local;
							}
						}
					}
				}
			}

			// Below a correlation of 0.3 the raw click position is kept. The match centre is the
			// template's top-left corner plus its radius.
			if (max > 0.3) {
				x = x - half_xsize + xmax + cc;
				y = y - half_ysize + ymax + cc;
			}
		}

		// Points are stored as fractions of the canvas size, so zooming never changes the stored
		// data.
		gm.g2s.addPoint((double) x / width, (double) y / hight);
		repaint();
	}
	//to add point.
	public void addPoint(double x, double y) {
		gm.g2s.addPoint(x / width, y / hight);
		repaint();
	}	
	//get position of clicked original object for functions in a daughter window.
	public int getMarkedPositionX() {		
		int markedX = 0;
		//case point selected.
		if (gm.g2s.isPointSelected()) {
			markedX = getIntPointX();
		//case axis selected
		} else if (gm.g2s.isAxisAnySelected()) {
			markedX = gm.aoi.getMarkedAxisPositionX();
		}
		return markedX;
	}
	//get position of clicked original object for functions in a daughter window.
	public int getMarkedPositionY() {
		int markedY = 0;
		//case point selected.
		if (gm.g2s.isPointSelected()) {
			markedY = getIntPointY();
		//case axis selected
		} else if (gm.g2s.isAxisAnySelected()) {
			markedY = gm.aoi.getMarkedAxisPositionY();
		}
		return markedY;
	}
	//remove all the original objects.
	public void clearPoints() {
		gm.g2s.setplClear();
		unMark();
		repaint();
	}
	//set canvas size.
	public void setSizeCanvas(int width1, int hight1) {
		width = width1;
		hight = hight1;
		setPreferredSize(new Dimension(width, hight));
		revalidate();
	}
	//set size of original figure.
	public void setOrigFigSizeInfo(int width1, int hight1) {
		origWidth = width1;
		origHight = hight1;
		// Height-to-width ratio used for every rescale. Example: 800x600 gives 0.75.
		figRatio = (double)hight1/width1;
	}
	
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getMd5() {
		return md5;
	}

	/*construct image from loaded original figure.
	  original image is kept so that resizing of figure is easy.	 */
	public void setImg1(String filename) {

		BufferedImage read;
		try {
			read = ImageIO.read(new File(filename));			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// null when no reader takes the file: the shown picture stays
		if (read == null) return;
		bimgOrig = read;
		
		width = bimgOrig.getWidth();
		hight = bimgOrig.getHeight();
		
		setOrigFigSizeInfo(width, hight);
		setSizeCanvas(width, hight);

		//settings for image quality.
		renderinghints = new HashMap<RenderingHints.Key, Object>();
		renderinghints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		renderinghints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		bimg1 = new BufferedImage(width, hight, BufferedImage.TYPE_INT_RGB);
		grph = bimg1.createGraphics();
		grph.addRenderingHints(renderinghints);
		grph.drawImage(bimgOrig, 0,0,this);
		grph.dispose();

		ipaint = 1;
		repaint();
		requestFocus();
	}
	
	//magnify figure by deltaWidth, keeping the center of view.
	public void magnifyFig(JViewport jvp) {

		// ipaint stays 0 until setImg1 succeeds; before that bimgOrig is null and zooming is
		// skipped.
		if (ipaint == 0) return;
		
		Point crntCenter = getCenterPoint(jvp);
		int amdWidth = width + deltaWidth;
		resizeFig(crntCenter, amdWidth);
		
	}

	//magnify figure by percent of current width.
	public void maginifyFig(JViewport jvp, int percent) {

		if (ipaint == 0) return;
		
		// The percent is applied to the current width. Example: 150 on width 600 gives 900.
		int amdWidth = (int) (width*(percent/100.0));
		Point crntCenter = getCenterPoint(jvp);
		resizeFig(crntCenter, amdWidth);
		
	}
	
	/**
	 * Always redraws from bimgOrig, so repeated zooms do not accumulate resampling loss. Height
	 * follows figRatio. Example: figRatio 0.75 and width 1050 give 788.
	 */
	private void resizeFig(Point crntCenter, int amdWidth) {

		int amdHight = (int) (amdWidth * figRatio + 0.5);
		int orgWidth = width;
		int orgHight = hight;
    	try {
    		setSizeCanvas(amdWidth, amdHight);
    		bimg1 = new BufferedImage(amdWidth, amdHight, BufferedImage.TYPE_INT_RGB);
    		
    	} catch (OutOfMemoryError error) {
    		if (amdWidth > orgWidth) {
    			amdWidth = orgWidth;
    			amdHight = orgHight;
    		}
    		String message = "Figure can not be enlarged any more";
    		gm.sBar.setText(message);
    		System.gc();
    		
    		setCenterPoint(gm.jvp, crntCenter);
    		setSizeCanvas(amdWidth, amdHight);
    		bimg1 = new BufferedImage(amdWidth, amdHight, BufferedImage.TYPE_INT_RGB);
    		JOptionPane.showMessageDialog(null, message);
    	}		
    		
		//resize original image.
		grph = bimg1.createGraphics();
		grph.addRenderingHints(renderinghints);
		grph.drawImage(bimgOrig, 0,0,amdWidth, amdHight,this);
    	grph.dispose();
    	
		// The scroll pane is laid out at the new size first, so the view is centred against the new scale.
		gm.jsp.validate();
		setCenterPoint(gm.jvp, crntCenter);
		repaint();
    	
	}
	
	
	/*amplify local part of figure by loope function.
	  (x1, y1), (x2, y2) :two corners of the start point and end point of d-n-d.*/ 

	private void resizeFig(double x1, double y1, double x2, double y2) {

		double lx = Math.abs(x1-x2);
		double ly = Math.abs(y1-y2);
		
		//get size of view port.
		Dimension size = gm.jvp.getSize();
		
		double amp;
		if (lx/ly > (double) size.width/size.height) {
			amp = size.width/lx / origWidth;			
		} else {
			amp = size.height/ly / origHight;			
		}
		
		// amp is relative to the original figure size; above 3 the user must confirm. Declining
		// reselects the loupe button so the user can drag again.
		if (amp > 3) {
			if (JOptionPane.showConfirmDialog(this,		
					"Disired size is too large.\nMagnifying operation may make system unstable.\nProceed anyway?", 
					"Question", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				gm.nBar.selectLoopeButton();
				return;
			}
		}		
		int amdWidth = (int) (origWidth * amp);
		// The centre is given in original-image pixels, which is the form setCenterPoint expects.
		int cax = (int) ((x1+x2)/2.0 * origWidth + 0.01);
		int cay = (int) ((y1+y2)/2.0 * origHight + 0.01);
		
		resizeFig(new Point(cax,cay), amdWidth);
		
	}
	
	//reduce figure by deltaWidth, keeping the center of view.
	public void reduceFig(JViewport jvp) {

		if (ipaint == 0) return;
		
		Point crntCenter = getCenterPoint(jvp);
		int amdWidth = width - deltaWidth;
		// Widths of 0 or less are refused, so reduction stops at the last positive step.
		if (amdWidth > 0) resizeFig(crntCenter, amdWidth);
		
	}
	
	//reset to original size of figure.
	public void resetFig(JViewport jvp) {

		if (ipaint == 0) return;
		
		int amdWidth = origWidth;
		int amdHight = origHight;
			
		setSizeCanvas(amdWidth, amdHight);
		bimg1 = new BufferedImage(amdWidth, amdHight, BufferedImage.TYPE_INT_RGB);
		grph = bimg1.createGraphics();
		grph.addRenderingHints(renderinghints);
		grph.drawImage(bimgOrig, 0, 0, amdWidth, amdHight, this);
    	grph.dispose();    	
    	
		// Centre (0,0) targets the top-left corner of the figure.
		setCenterPoint(jvp, new Point(0,0));
		repaint();
		
	}
	
	/*
	 * get current center point of view.
	 */
	private Point getCenterPoint(JViewport jvp) {
		
		Point jvPoint = jvp.getViewPosition();
		Dimension exSize = jvp.getExtentSize();
		int cax = (jvPoint.x + exSize.width/2 ) * origWidth/width;
		int cay = (jvPoint.y + exSize.height/2) * origHight/hight;		

		return new Point(cax, cay);
	}

	/*
	 * set center point of view.
	 */
	private void setCenterPoint(JViewport jvp, Point centerPoint) {
		
		Dimension exSize = jvp.getExtentSize();
		int cax = centerPoint.x * width/origWidth;
		int cay = centerPoint.y * hight/origHight;
		int jvpX = cax - exSize.width/2;
		int jvpY = cay - exSize.height/2;		
		jvp.setViewPosition(new Point(jvpX, jvpY));		
				
	}
	
	@Override
	public boolean isFocusable() {
		return true;		
	} 

	//draw figure and objects on the canvas.
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if (bimg1 != null)
			g.drawImage(bimg1, 0, 0, this);
		drawObjects(g);
		
		// The daughter panel is repainted on every canvas paint so it mirrors the current state.
		gm.ggpanel.repaint();
		
		notifyInputDialog();
	}
	
	/*  draw objects (axes, rectangle for drag and points). */
	private void drawObjects(Graphics g) {
		// The selected point is drawn last so it stays on top of the others.
		int num = gm.g2s.getnum();
		int pl = gm.g2s.getpl();
		
		drawAxis(g);
		drawRect(g);		
		for (int i = 0; i < pl; i++) {
			if (i != num) {
				drawPoint(g, i);
			}
		}
		if (gm.g2s.isPointSelected()) {	
			drawPoint(g, num);
		}
	}
	
	//draw data points on canvas.
	private void drawPoint(Graphics g, int point) {
		// Colours come from color1/color2, but both transparency values are re-read from the
		// property file on every call. Outlines and the centre pixel use transparency 0.
		int pointSelected = gm.g2s.getnum();
		Color crntColor;
		int rectSize = 2 * size_points + 1;
		int trnPointSltd = Integer.parseInt(Gsys2Properties.getColorMarkedTr());
		int trnPointUnSltd = Integer.parseInt(Gsys2Properties.getColorUnMarkedTr());
				
		//set color depending on selected or not.
		if (point == pointSelected) {
			crntColor = color1;
			// With transparency 0 the fill is made 2*size_points, the same size as the outline
			// drawn over it.
			if (trnPointSltd == 0) rectSize = 2 * size_points;
		} else {
			crntColor = color2;
			if (trnPointUnSltd == 0) rectSize = 2 * size_points;
		}
		
		g.setColor(crntColor);
		
		int scrnX = (int) (gm.g2s.getPointPosition(point, 0) * width + 0.5) - size_points;
		int scrnY = (int) (gm.g2s.getPointPosition(point, 1) * hight + 0.5) - size_points;

		// A marker is skipped only when its centre is left of or above the canvas.
		if (0 <= scrnX + size_points && 0 <= scrnY + size_points) {			
			if (type_points.equals(TYPE_POINTS_CIRCLE)) {
				g.fillOval(scrnX, scrnY, rectSize, rectSize);
				Color crnColor = ColorComboBox.setTransparency(crntColor, 0);
				g.setColor(crnColor);
				g.drawOval(scrnX, scrnY, 2 * size_points, 2 * size_points);
				crntColor = ColorComboBox.setTransparency(crnColor, trnPointSltd);
				g.setColor(crntColor);
			} else if (type_points.equals(TYPE_POINTS_SQUARE)) {
				g.fillRect(scrnX, scrnY, 2 * size_points + 1, 2 * size_points + 1);
				Color crnColor = ColorComboBox.setTransparency(crntColor, 0);
				g.setColor(crnColor);
				g.drawRect(scrnX, scrnY, 2 * size_points, 2 * size_points);
				crntColor = ColorComboBox.setTransparency(crnColor, trnPointSltd);
				g.setColor(crntColor);
			} else if (type_points.equals(TYPE_POINTS_TRIANGLE)) {
				int x1 = scrnX + size_points;
				double x2d = (scrnX + size_points)
						- (Math.sqrt(3) / 2) * size_points;
				double x3d = (scrnX + size_points)
						+ (Math.sqrt(3) / 2) * size_points;

				int x2 = (int) (x2d + 0.5);
				int x3 = (int) (x3d + 0.5);
				int y1 = scrnY;
				int y2 = (int) (scrnY + 3.0 * size_points / 2.0 + 0.5);
				int y3 = (int) (scrnY + 3.0 * size_points / 2.0 + 0.5);
				g.fillPolygon(new int[] { x1, x2, x3 + 1 }, new int[] { y1, y2 + 1,
						y3 + 1 }, 3);
				Color crnColor = ColorComboBox.setTransparency(crntColor, 0);
				g.setColor(crnColor);
				g.drawLine(x1, y1, x2, y2);
				g.drawLine(x2, y2, x3, y3);
				g.drawLine(x3, y3, x1, y1);
				crntColor = ColorComboBox.setTransparency(crnColor, trnPointSltd);
				g.setColor(crntColor);
			}
			else if (type_points.equals(TYPE_POINTS_DIAMOND)) {
				int ddx1 = scrnX + size_points;
				int ddx2 = scrnX;
				int ddx3 = scrnX + size_points;
				int ddx4 = scrnX + 2* size_points;
				int ddy1 = scrnY;
				int ddy2 = scrnY + size_points;
				int ddy3 = scrnY + 2*size_points;
				int ddy4 = scrnY + size_points; 
				 g.fillPolygon(new int[]{ddx1,ddx2,ddx3,ddx4+1}, new int[]{ddy1,ddy2,ddy3+1,ddy4}, 4);
				 int[] dox = {ddx1,ddx2,ddx3,ddx4};
				 int[] doy = {ddy1,ddy2,ddy3,ddy4};
				 Color crnColor = ColorComboBox.setTransparency(crntColor, 0);				 
				 g.setColor(crnColor);
				 g.drawPolygon(dox,doy,4);
				crntColor = ColorComboBox.setTransparency(crnColor, trnPointSltd);
				g.setColor(crntColor);
			}

			int pX = (int) (gm.g2s.getPointPosition(point, 0) * width + 0.5);
			int pY = (int) (gm.g2s.getPointPosition(point, 1) * hight + 0.5);

			Color crnColor = ColorComboBox.setTransparency(crntColor, 0);			
			g.setColor(crnColor);
			g.fillRect(pX, pY, 1, 1);
			
			if (point == pointSelected) {
				crnColor = ColorComboBox.setTransparency(crnColor, trnPointSltd);
			} else {
				crnColor = ColorComboBox.setTransparency(crnColor, trnPointUnSltd);
			}
			g.setColor(crnColor);

			int errX = gm.g2s.getPointError(point, 0);
			int errY = gm.g2s.getPointError(point, 1);

			drawError(1, gm.g2s.getPointPosition(point, 0) * width, gm.g2s.getPointPosition(point, 1) * hight,
					errX, gm.g2s.getXError(point, 0, 0) * width, gm.g2s.getXError(point, 0, 1) * hight,
					gm.g2s.getPointUnknown(point, 0, 0), size_points, g);

			// The same ordering rule holds for the x bar: esx0/esy0 hold the mirrored end computed
			// by the drawError call just above. Slot 2 of the x error is refreshed on every paint,
			// so it follows moves and zooms.
			if (gm.g2s.getXAxis().isSet() && errX == 1 && errorBothX) {
				gm.g2s.setXError(point, 2, 0, esx0 / width);
				gm.g2s.setXError(point, 2, 1, esy0 / hight);
			}

			// iex/iey hold the end just drawn by drawError. These copies feed the highlight ring
			// around the dragged end below.
			iex1x = iex;
			iex1y = iey;
			
			drawError(1, gm.g2s.getPointPosition(point, 0) * width, gm.g2s.getPointPosition(point, 1) * hight,
					errX, gm.g2s.getXError(point, 1, 0) * width, gm.g2s.getXError(point, 1, 1) * hight,
					gm.g2s.getPointUnknown(point, 0, 1), size_points, g);
			iex2x = iex;
			iex2y = iey;
		
			drawError(2, gm.g2s.getPointPosition(point, 0) * width, gm.g2s.getPointPosition(point, 1) * hight,
					errY, gm.g2s.getYError(point, 0, 0) * width, gm.g2s.getYError(point, 0, 1) * hight,
					gm.g2s.getPointUnknown(point, 1, 0), size_points, g);

			// Storing the mirrored end in slot 2 must happen between these two drawError calls:
			// the call just above leaves esx0/esy0 set to the y bar's mirrored end, and the next
			// call overwrites them. Slot 2 is what getNearestObject hit-tests for the opposite
			// end.
			if (gm.g2s.getYAxis().isSet() && errY == 1 && errorBothY) {
				gm.g2s.setYError(point, 2, 0, esx0 / width);
				gm.g2s.setYError(point, 2, 1, esy0 / hight);
			}

			iey1x = iex;
			iey1y = iey;

			drawError(2, gm.g2s.getPointPosition(point, 0) * width, gm.g2s.getPointPosition(point, 1) * hight,
					errY, gm.g2s.getYError(point, 1, 0) * width, gm.g2s.getYError(point, 1, 1) * hight,
					gm.g2s.getPointUnknown(point, 1, 1), size_points, g);
			iey2x = iex;
			iey2y = iey;

			//notify where error bar is drag-n-dropped.
			Color col = color1;
			// The ring marks the error-bar end selected for dragging (emove), only on the selected
			// point and only when that end exists.
			if (point == pointSelected && emove == 1 && gm.g2s.getPointError(pointSelected, 0) != 0) {
				g.setColor(col);
				g.drawOval(iex1x - size_points, iex1y - size_points,
						2 * size_points, 2 * size_points);
			} else if (point == pointSelected && emove == 2 && gm.g2s.getPointError(pointSelected, 0) == 2) {
				g.setColor(col);
				g.drawOval(iex2x - size_points, iex2y - size_points,
						2 * size_points, 2 * size_points);
			} else if (point == pointSelected && emove == 3 && gm.g2s.getPointError(pointSelected, 1) != 0) {
				g.setColor(col);
				g.drawOval(iey1x - size_points, iey1y - size_points,
						2 * size_points, 2 * size_points);
			} else if (point == pointSelected && emove == 4 && gm.g2s.getPointError(pointSelected, 1) == 2) {
				g.setColor(col);
				g.drawOval(iey2x - size_points, iey2y - size_points,
						2 * size_points, 2 * size_points);
			}
		}
	}

	//draw lines for x- and y-axes.
	private void drawAxisLines(Graphics g) {		
		
		g.setColor(color3);
		if (gm.g2s.getXAxis().isSet()) {
			int x1 = gm.aoi.getIntXAxisStX();
			int y1 = gm.aoi.getIntXAxisStY();
			int x2 = gm.aoi.getIntXAxisEnX();
			int y2 = gm.aoi.getIntXAxisEnY();
			if (gm.g2s.isXAxisAxisSelected()) {
				g.setColor(color1);
			}
			g.drawLine(x1, y1, x2, y2);
			g.setColor(color3);
		}
		
		if (gm.g2s.getYAxis().isSet()) {
			int x1 = gm.aoi.getIntYAxisStX();
			int y1 = gm.aoi.getIntYAxisStY();
			int x2 = gm.aoi.getIntYAxisEnX();
			int y2 = gm.aoi.getIntYAxisEnY();
			if (gm.g2s.isYAxisAxisSelected()) {
				g.setColor(color1);
			}
			g.drawLine(x1, y1, x2, y2);
			g.setColor(color3);
		}
	}

	//draw tics at both ends of x- and y- axes.
	private void drawAxisTic(Graphics g, int xy) {
		
		Point start = new Point();
		Point end = new Point();
		int radius = size_points;
		Point ticStart,ticEnd;
		
		if (xy == 1) {
			start.setLocation(gm.aoi.getIntXAxisStX(),gm.aoi.getIntXAxisStY());
			end.setLocation(gm.aoi.getIntXAxisEnX(),gm.aoi.getIntXAxisEnY());
		}
		        
        if (xy == 2) {
        	start.setLocation(gm.aoi.getIntYAxisStX(),gm.aoi.getIntYAxisStY());
        	end.setLocation(gm.aoi.getIntYAxisEnX(),gm.aoi.getIntYAxisEnY());
        }

        ticStart = gm.aoi.getAxisTics(start, radius, xy);
        ticEnd = gm.aoi.getAxisTics(end, radius, xy);

		g.setColor(color3);
		if ((xy == 1 && gm.g2s.isXAxisAxisSelected()) || (xy == 2 && gm.g2s.isYAxisAxisSelected())) {
			g.setColor(color1);
		}
		g.drawLine(start.x,start.y,ticStart.x,ticStart.y);
		g.drawLine(end.x,end.y,ticEnd.x,ticEnd.y);			
			
		g.setColor(color3);
	}

	private void drawAxisTics(Graphics g) {		
		if (gm.g2s.getXAxis().isSet()) {
			drawAxisTic(g, 1);
		}
		if (gm.g2s.getYAxis().isSet()) {
			drawAxisTic(g, 2);
		}
	}
	
	//draw circles at both ends of x- and y-axes.
	private void drawCircles(Graphics g) {
		int radius = size_points;
	
		if (gm.g2s.getXAxis().isPoint1Set()) {						
			if (gm.g2s.isXAxisStSelected() || gm.g2s.isXAxisAxisSelected()) {
				g.setColor(color1);
			} else {
				g.setColor(color4);
			}
			int stX = gm.aoi.getIntXAxisStX();
			int stY = gm.aoi.getIntXAxisStY();
			g.drawOval(stX - radius, stY - radius, 2 * radius, 2 * radius);
			
			if (gm.g2s.getXAxis().isPoint2Set()) {				
				if (gm.g2s.isXAxisEnSelected() || gm.g2s.isXAxisAxisSelected()) {
					g.setColor(color1);
				} else {
					g.setColor(color4);
				}
				g.drawOval(gm.aoi.getIntXAxisEnX() - radius, gm.aoi.getIntXAxisEnY() - radius, 
						2 * radius, 2 * radius);
			} else {
				g.fillOval(stX, stY, 1, 1);
			}
		}
		
		if (gm.g2s.getYAxis().isPoint1Set()) {						
			if (gm.g2s.isYAxisStSelected() || gm.g2s.isYAxisAxisSelected()) {
				g.setColor(color1);
			} else {
				g.setColor(color4);
			}
			int stX = gm.aoi.getIntYAxisStX();
			int stY = gm.aoi.getIntYAxisStY();
			g.drawOval(stX - radius, stY - radius, 2 * radius, 2 * radius);
			
			if (gm.g2s.getYAxis().isPoint2Set()) {				
				if (gm.g2s.isYAxisEnSelected() || gm.g2s.isYAxisAxisSelected()) {
					g.setColor(color1);
				} else {
					g.setColor(color4);
				}
				g.drawOval(gm.aoi.getIntYAxisEnX() - radius, gm.aoi.getIntYAxisEnY() - radius, 
						2 * radius, 2 * radius);
			} else {
				g.fillOval(stX, stY, 1, 1);
			}
		}
	}
	
	//draw value at both ends of x- and y-axes.
	private void drawNumbers(Graphics g) {
		
		int radius1 = size_points;
		int radius2 = radius1;
		if (radius1 < 5) radius2 = 5;
		// ffw and ffh are rough glyph width and height used to place labels; radius2 keeps at
		// least 5 px clearance.
		int ffw = 7, ffh = 10;

		if (gm.g2s.getXAxis().isPoint1Set()) {		
			
			if (gm.g2s.isXAxisStSelected() || gm.g2s.isXAxisAxisSelected()) {
				g.setColor(color1);
			} else {
				g.setColor(color4);
			}
			
			//drawValue at the start point.
			if (showX) {
				int posX = getIntXAxisStX() + 1 * radius2 + (int) (ffw * 0.5 + 0.25);
				int posY = getIntXAxisStY() + 1 * ffh + 1 * radius2 + (int) (ffh * 0.25 + 0.5);
				//if there was no space below axis, display value above axis.
				if (posY + radius2 > hight) posY = getIntXAxisStY() - 1 * radius2;
				g.drawString(Double.toString(ax.getXStart()), posX, posY);
			}

			if (gm.g2s.getXAxis().isPoint2Set()) {				
				if (gm.g2s.isXAxisEnSelected() || gm.g2s.isXAxisAxisSelected()) {
					g.setColor(color1);
				} else {
					g.setColor(color4);
				}
				if (showX) {
					int posX = getIntXAxisEnX() - 1 * radius2
							- (int) (ffw * 0.5 + 0.5);
					// An end label that would pass the right edge is shifted left by its estimated
					// text width.
					if (posX + (Double.toString(ax.getXEnd()).length() * ffw) > width)
						posX = width - Double.toString(ax.getXEnd()).length() * ffw;
					int posY = getIntXAxisEnY() + 1 * ffh + 1
							* radius2 + (int) (ffh * 0.25 + 0.5);			
					if (posY + size_points > hight) {
						posY = getIntXAxisEnY() - 1 * radius2;
					}
					g.drawString(Double.toString(ax.getXEnd()), posX, posY);
				}
			}
		}		

		if (gm.g2s.getYAxis().isPoint1Set()) {		

			if (gm.g2s.isYAxisStSelected() || gm.g2s.isYAxisAxisSelected()) {
				g.setColor(color1);
			} else {
				g.setColor(color4);
			}
			
			if (showY) {
				int posX = getIntYAxisStX() - radius2
						- Double.toString(ax.getYStart()).length() * ffw;
				// A y-axis label that would pass the left edge is moved to the right of the axis.
				if (posX < 0)
					posX = getIntYAxisStX() + 1 * radius2 + (int) (ffw * 0.5 + 0.5);			
				int posY = getIntYAxisStY() - 1 * radius2;
				g.drawString(Double.toString(ax.getYStart()), posX, posY);
			}
						
			if (gm.g2s.getYAxis().isPoint2Set()) {				
				if (gm.g2s.isYAxisEnSelected() || gm.g2s.isYAxisAxisSelected()) {
					g.setColor(color1);
				} else {
					g.setColor(color4);
				}
				if (showY) {
					int posX = getIntYAxisEnX() - radius2
							- Double.toString(ax.getYEnd()).length() * ffw;
					if (posX < 0)
						posX = getIntYAxisEnX() + 1 * radius2 + (int) (ffw * 0.5 + 0.5);					
					int posY = getIntYAxisEnY() - 1 * radius2;					
					if (posY - ffw < 0)
						posY = getIntYAxisEnY() + 1 * radius2 + ffw;					
					g.drawString(Double.toString(ax.getYEnd()), posX, posY);
				}
			}
		}
	}

	//function used in fuction drawObjects(Graphics g).
	private void drawAxis(Graphics g) {
		drawAxisLines(g);
		drawAxisTics(g);		
		drawCircles(g);
		drawNumbers(g);
	}
	
	//draw rectangle for automatic axis recognition or loope (local magnification function).
	private void drawRect(Graphics g) {
		if (npaa == 1 || loopeDrag) {
			
			int mx = mousePosition_x;
			int my = mousePosition_y;
			int xd = 0;
			int yd = 0;
			if (npaa == 1) {
				xd = (int) (autoAxis_x1 * width + 0.01);
				yd = (int) (autoAxis_y1 * hight + 0.01);
			} else if (loopeDrag) {
				xd = (int) (loope_x1 * width + 0.01);
				yd = (int) (loope_y1 * hight + 0.01);
			}
			
			// Corners are ordered so the rectangle width and height are never negative.
			// mousePosition_x/_y are set from outside this class.
			int xs,xe,ys,ye;
			if (mx >= xd) {
				xs = xd;
				xe = mx;
			} else {
				xs = mx;
				xe = xd;
			}
			if (my >= yd) {
				ys = yd;
				ye = my;
			} else {
				ys = my;
				ye = yd;
			}			
			if (npaa == 1) {
				g.setColor(color4);
			} else {
				g.setColor(color3);				
			}				
			g.drawRect(xs, ys, xe - xs, ye - ys);
		}
	}
	
	//draw rectangle for automatic axis recognition.
	public void drawRect2(Graphics g, int xs, int ys, int lx, int ly) {
		
		if (npaa == 1) {			
			g.setColor(color3);
			g.drawRect(xs, ys, lx, ly);
		}

	}
	
	/* to keep the orthogonality of x- and y-axes.
	 * xy == 1: move end point of x axis. xy == 2: move end point of y axis. */
	private void orthogonalizedAxis(int xy) {
		if (!axisOrtho) {
			return;
		} else {
			Point2D.Double pt = gm.aoi.getOrthogonalizedAxisEn(xy);
			if (xy == 1) {
				gm.g2s.getXAxis().setPoint2Location(pt.getX(), pt.getY());
			} else if (xy == 2) {
				gm.g2s.getYAxis().setPoint2Location(pt.getX(), pt.getY());
			}
			notifyInputDialog(); //need update the Input Dialog.
		}
	}
	
	
	/*error bars are drawn for both case of logarithmic axis and linear axis.

xy: flag for x/y axis.  xy = 1 means drawing of x error bar. xy = 2 means drawing of y error bar.
x1, y1:	position of a selected point of interest.
err: error mode. 
0 means no error.
1 means point error.
2 means upper and lower, or left and right error bars are both defined.
x2, y2: position of the other end of error bar.
unknown: whether the error is 'unknown' (0: no).
size: size of end of error bar.
g: object for drawing
*/
	
	private void drawError(int xy, double x1, double y1, int err, double x2, double y2, int unknown, int size, Graphics g) {	
		
		double ogx1, ogy1;
		double cax1, cay1;
		boolean whetherTwoErrorBars;
		boolean parallel, vert;
		int mult;
		double first, sec;
		int sx1, sy1, sx2, sy2,  px1, py1, px2, py2;
		
		if (xy == 1) {
			ogx1 = getDoubleXAxisStX();
			ogy1 = getDoubleXAxisStY();
			cax1 = getDoubleXAxisEnX();
			cay1 = getDoubleXAxisEnY();
			whetherTwoErrorBars = errorBothX;
			parallel = errorParallelX;
			vert = errorVertX;
			mult = ax.getXScale();
			first = ax.getXStart();
			sec = ax.getXEnd();
		} else {
			ogx1 = getDoubleYAxisStX();
			ogy1 = getDoubleYAxisStY();
			cax1 = getDoubleYAxisEnX();
			cay1 = getDoubleYAxisEnY();			
			whetherTwoErrorBars = errorBothY;
			parallel = errorParallelY;
			vert = errorVertY;
			mult = ax.getYScale();
			first = ax.getYStart();
			sec = ax.getYEnd();	
		}
		
		sx1 = (int) (ogx1 + 0.5);
		sx2 = (int) (cax1 + 0.5);
		sy1 = (int) (ogy1 + 0.5);
		sy2 = (int) (cay1 + 0.5);
		px1 = (int) (x1 + 0.5);
		py1 = (int) (y1 + 0.5);
		px2 = (int) (x2 + 0.5);
		py2 = (int) (y2 + 0.5);
		
		// iex/iey report the drawn end to drawPoint even when this method returns early. For a
		// zero-length bar they equal the point itself.
		iex = px2;
		iey = py2;
		
		double tx1, ty1,tx2, ty2,rr;
		
		tx1 = 0.0;
		ty1 = 0.0;
		tx2 = 0.0;
		ty2 = 0.0;
		rr = 0.0;	

		//case no error bar.
		if (px1 == px2 && py1 == py2) return;
		
		//case axis not handled yet.
		if (xy == 1 && !gm.g2s.getXAxis().isSet()) {
			g.drawLine(px1, py1, px2, py2);			
			if (unknown != 0)
				drawUnknown(x1, y1, x2, y2, g);
			return;
		}
		if (xy == 2 && !gm.g2s.getYAxis().isSet()) {
			g.drawLine(px1, py1, px2, py2);			
			if (unknown != 0)
				drawUnknown(x1, y1, x2, y2, g);
			return;
		}
		
		/*
		point where the leg of error bar meets the line through (x1, y1) parallel to the axis.
		A, B: slope and intercept of the line through (x1, y1) parallel to the axis.
		C, D: slope and intercept of the line through (x2, y2) perpendicular to the axis.
		 */
		
		double A, B = 0.0, C = 0.0, D = 0.0;
						
		double interX, interY;
				
		if (sx1 == sx2) {
			//vertical for y-axis
			interX = x1;  //point intersection value
			interY = y2;  //point intersection value
		} else if (sy1 == sy2) {
			//vertical for x-axis
			interX = x2;  //point intersection value
			interY = y1;  //point intersection value
		} else {
			//vertical oblique for any axis
			double AA, AB;
			AA = (cay1 - ogy1) / (cax1 - ogx1);  //slope of the axis.
			AB = (-1.0) * (cax1 - ogx1)
					/ (cay1 - ogy1);  //slope perpendicular to the axis.
			A = AA;  
			B = y1 - A * x1;
			C = AB;
			D = y2 - C * x2;
			// This is the intersection of the line through the point parallel to the axis with the
			// perpendicular through the clicked end. The result is the end projected onto the
			// bar's own direction.
			interX = (D - B) / (A - C);
			interY = (A * D - B * C) / (A - C);
		}

		double oripointx = interX, oripointy = interY;
		
		//opposite end of a both-sided error bar for linear axis: mirrored at (x1, y1).
		if (mult == Axis.SCALE_LINEAR && whetherTwoErrorBars) {
			esx0 = x1 * 2.0 - oripointx;	
			esy0 = y1 * 2.0 - oripointy;
		}
		
		//opposite end of a both-sided error bar for logarithmic axis.
		if (mult == Axis.SCALE_LOG && whetherTwoErrorBars) {
			CalculatePoint lPoint = new CalculatePoint();
			
			//first calculate the coordinates of the point and the error end on the logarithmic axis.
			double logF = Math.log(first)/Math.log(10);
			double logS = Math.log(sec)/Math.log(10);
			
			lPoint.calCoordinate(x1, y1, ogx1, ogy1, cax1, cay1, logF, logS);
			double kx0 = lPoint.pointCoordinate;

			lPoint.calCoordinate(x2, y2, ogx1, ogy1, cax1, cay1, logF, logS);
			double kx1 = lPoint.pointCoordinate;

			//calculate the base point (baseX, baseY) on the logarithmic axis.
			double kx = 2 * Math.pow(10, kx0) - Math.pow(10, kx1);
			kx = Math.log(kx) / Math.log(10);
			double baseX = ((kx - logF) / (logS - logF) * (cax1 - ogx1)) + ogx1;
			double baseY = ((kx - logF) / (logS - logF) * (cay1 - ogy1))	+ ogy1;
			
			//calculate the line (slope and intercept) of the error bar perpendicular to the logarithmic axis.
			if (ogx1 != cax1 && ogy1 != cay1) {
				double pSlope = (cay1 - ogy1) / (cax1 - ogx1);
				double vSlope = -(cax1 - ogx1) / (cay1 - ogy1);
				double pIntercept = y1 - pSlope * x1;
				double vIntercept = baseY - vSlope * baseX;

				//finally obtain the point of intersection.
				esx0 = (vIntercept - pIntercept) / (pSlope - vSlope);
				esy0 = (vIntercept * pSlope - pIntercept * vSlope) / (pSlope - vSlope);
			} else if (ogx1 == cax1 && ogy1 != cay1) {
				//for y-axis
				esx0 = x1;
				esy0 = baseY;
			} else if (ogx1 != cax1 && ogy1 == cay1) {
				//for x-axis
				esx0 = baseX;
				esy0 = y1;
			} else {
					//impossible
					esx0 = x1;
					esy0 = y1;
			}
			if (Double.isNaN(esx0) || Double.isNaN(esy0)) {
				esx0 = x1;
				esy0 = y1;
			}
		}
		
		// esx0/esy0 are fields, so when neither mirror branch runs they still hold the values left
		// by the previous call.
		int ex0 = (int) (esx0 + 0.5);
		int ey0 = (int) (esy0 + 0.5);
	
		//opposite side of a both-sided error bar.
		if (err == 1 && whetherTwoErrorBars) {
			boolean flag = false;
			// This is a reference comparison with the INIT_COLOR_1 object, so the swap to color2
			// happens only when that exact Color instance is current. The flag restores color1
			// afterwards.
			if (g.getColor() == INIT_COLOR_1) {
				g.setColor(color2);
				flag = true;
			}
			g.drawLine(px1, py1, ex0, ey0);
			if (vert && (unknown == 0)) {
				drawVert(ogx1, ogy1, cax1, cay1, esx0, esy0, size_points, g);
			} 
			if (unknown != 0) {
				drawUnknown(x1, y1, esx0, esy0, g);
			}
			if (flag == true)
				g.setColor(color1);			
		}
		
		// The projected end is kept only when it lies within about 1.9*size of the clicked end
		// (squared limit 3.6*size*size). Example: size 5 gives a squared limit of 90, about 9.5
		// px. Otherwise the end is drawn where it was clicked.
		if ((x2 - interX) * (x2 - interX) + (y2 - interY) * (y2 - interY) > 4 * size * size * 0.9)
		{interX = x2; interY = y2;}
		if (!parallel) {
			interX = x2; interY = y2;
		}       
		px2 = (int) (interX + 0.5);
		py2 = (int) (interY + 0.5);

		iex = px2;
		iey = py2;
		g.drawLine(px1, py1, px2, py2);		
		//one error bar (vertical side)
		if (vert && (unknown == 0)) {
			drawVert(ogx1, ogy1, cax1, cay1, interX, interY, size_points, g);
		}
		//case 'unknown mode'
		if (unknown != 0) {
			drawUnknown(x1, y1, interX, interY, g);
		}
	}

	/*shape of end of an error bar.
	x1, y1, x2, y2 : both ends of the axis.
	ox, oy : end of error bar, center of the drawn edge.
	size : radius of end of error bar (not the error bar itself)
	*/
	private void drawVert(double x1, double y1, double x2, double y2, double ox, double oy, double size, Graphics g) {
		
		// The cross mark is 3.5*size long and perpendicular to the axis. For a horizontal axis it
		// is a vertical segment. r is chosen so each half along slope a has length half.
		double a, b, r;
		int sy1, sy2;
		double vx1, vy1, vx2, vy2;
		double half;

		sy1 = (int) (y1 + 0.5);
		sy2 = (int) (y2 + 0.5);

		half = size * 1.75;

		if (sy2 == sy1) {
			//vertical edge for horizontal axis.
			vx1 = ox;
			vy1 = oy + half;
			vx2 = ox;
			vy2 = oy - half;
		} else {
			a = -(x2 - x1) / (y2 - y1); //slope perpendicular to the axis.
			b = oy - a * ox;
			r = Math.sqrt(half * half / (1 + a * a));
			vx1 = r + ox;
			vx2 = -r + ox;
			vy1 = a * vx1 + b;
			vy2 = a * vx2 + b;
		}
		//drawing
		g.drawLine((int) (vx2 + 0.5),	(int) (vy2 + 0.5), (int) (vx1 + 0.5),	(int) (vy1 + 0.5));
	}
	//shape of 'unknown mode': a triangle at the end (x2, y2) of an error bar starting at (x1, y1).
	private void drawUnknown(double x1, double y1, double x2, double y2, Graphics g) {
		
		int dnsy1, dnsy2;
		int[] dox1 = new int[3], doy1 = new int[3];

		dnsy1 = (int) (y1 + 0.5);
		dnsy2 = (int) (y2 + 0.5);
		
		// The triangle's tip is at (x2, y2) and its base is 2*half px back along the bar. Example:
		// size_points 5 gives half 6 and a base 12 px back.
		int half = (int) (size_points * 1.25 + 0.5);
		double d = half * 2.0 / Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		double ox = x2 - d * (x2 - x1);
		double oy = y2 - d * (y2 - y1);
		double vx1, vy1, vx2, vy2;
		
		if (dnsy2 == dnsy1) {
			vx1 = ox;
			vy1 = oy + half;
			vx2 = ox;
			vy2 = oy - half;
		} else {
			double a = -(x2	- x1) / (y2 - y1);
			double b = oy - a * ox;
			double r = Math.sqrt(half * half / (1 + a * a));
			vx1 = r + ox;
			vx2 = -r + ox;
			vy1 = a * vx1 + b;
			vy2 = a * vx2 + b;
		}
		
		dox1[0] = (int) (x2 + 0.5);
		dox1[1] = (int) (vx1 + 0.5);
		dox1[2] = (int) (vx2 + 0.5);
		doy1[0] = (int) (y2 + 0.5);
		doy1[1] = (int) (vy1 + 0.5);
		doy1[2] = (int) (vy2 + 0.5);
		g.fillPolygon(dox1, doy1, 3);
	}
	//to add instance of InputDialog
	public void addInputDialog(InputDialog InD){this.InD = InD;}
	//for simultaneous update of values of selected point of interest and InputDialog.
	public void notifyInputDialog() {
		// A NullPointerException here means no InputDialog has been added yet, and it is ignored.
		try {
			InD.axisButtonState();
		} catch (NullPointerException e){

		}
	}	
	
	//return whether an image is loaded.
	public boolean isThereImg(){
		if(ipaint == 1) return true;
		else return false;
	}
	
	/**
	 * paint is called without first clearing the background.
	 */
	@Override
	public void update(Graphics g) {
		paint(g);
	}
	
	//to save a current image as file
	public void shot() {
		
		try {
			Rectangle rectBounds = gm.velvolia.getBounds();
			BufferedImage img = new BufferedImage(rectBounds.width,
					rectBounds.height, BufferedImage.TYPE_INT_ARGB);
			gm.velvolia.paint(img.getGraphics());

			FileDialog filedia = new FileDialog(gm.velvolia, "Select File.", FileDialog.SAVE);
			filedia.setFile("SnapShot.png");
			filedia.setVisible(true);
			//dialog cancelled.
			if (filedia.getFile() == null) {
				filedia.dispose();
				return;
			}
			String filePath = filedia.getDirectory()+ filedia.getFile();
			filedia.dispose();
			ImageIO.write(img, "png", new File(filePath));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//make image of the whole figure with objects drawn on it.
	public BufferedImage glass() {
		BufferedImage tempImage = new BufferedImage(200, 200,
				BufferedImage.TYPE_INT_RGB);

		if (ipaint == 0) {
			return tempImage;
		} else {

			try {
				int width = this.width;
				int hight = (int) (width * figRatio + 0.5);
				BufferedImage bimgo = new BufferedImage(width, hight,
						BufferedImage.TYPE_INT_RGB);
				Graphics2D graphics2D = bimgo.createGraphics();
				graphics2D.drawImage(bimgOrig, 0, 0, width, hight, this);
				drawObjects(graphics2D);
				return bimgo;
			} catch (Exception e) {
				e.printStackTrace();
				return tempImage;
			}
		}
	}

}
