package velvolia;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Axis on image private class.
 * 
 * This class calculates information of the axises in image coordinates.
 *
 */
class AxisOnImage {
	private GsysMediator gm;

	/**
	 * AxisOnImage class constructor.
	 */
	public AxisOnImage() {
		gm =GsysMediator.getInstance();
	}	

	/**
	 * calculates positions of axishes
	 */
	//X-Axis Start point X
	public double getDoubleXAxisStX(){
		// Stored axis values are scaled by canvas width or hight to give image pixels.
		// getOrthogonalizedAxisEn divides by the same factors to go back.
		return gm.g2s.getXAxis().getStX() * gm.ca.width;
	}
	//X-Axis Start point Y
	public double getDoubleXAxisStY(){
		return gm.g2s.getXAxis().getStY() * gm.ca.hight;
	}
	//X-Axis End point X
	public double getDoubleXAxisEnX(){
		return gm.g2s.getXAxis().getEnX() * gm.ca.width;
	}
	//X-Axis End point Y
	public double getDoubleXAxisEnY(){
		return gm.g2s.getXAxis().getEnY() * gm.ca.hight;
	}
	//Y-Axis Start point X
	public double getDoubleYAxisStX(){
		return gm.g2s.getYAxis().getStX() * gm.ca.width;
	}
	//Y-Axis Start point Y
	public double getDoubleYAxisStY(){
		return gm.g2s.getYAxis().getStY() * gm.ca.hight;
	}
	//Y-Axis End point X
	public double getDoubleYAxisEnX(){
		return gm.g2s.getYAxis().getEnX() * gm.ca.width;
	}
	//Y-Axis End point Y
	public double getDoubleYAxisEnY(){
		return gm.g2s.getYAxis().getEnY() * gm.ca.hight;
	}
	/**
	 * calculates position X of X-axis start point
	 * @return position X of X-axis start position
	 */
	public int getIntXAxisStX(){
		// Adding 0.5 before the cast rounds non-negative values to nearest, e.g. 200.6 becomes
		// 201. Negative values truncate toward zero instead.
		return (int)(gm.g2s.getXAxis().getStX()* gm.ca.width + 0.5);
	}
	/**
	 * calculates position Y of X-axis start point
	 * @return position Y of X-axis start position
	 */
	public int getIntXAxisStY(){
		return (int)(gm.g2s.getXAxis().getStY() * gm.ca.hight + 0.5);
	}
	/**
	 * calculates position X of X-axis end point
	 * @return position X of X-axis end position
	 */
	public int getIntXAxisEnX(){
		return (int)(gm.g2s.getXAxis().getEnX() * gm.ca.width + 0.5);
	}
	/**
	 * calculates position Y of X-axis end point
	 * @return position Y of X-axis end position
	 */
	public int getIntXAxisEnY(){
		return (int)(gm.g2s.getXAxis().getEnY() * gm.ca.hight + 0.5);
	}
	/**
	 * calculates position X of Y-axis start point
	 * @return position X of Y-axis start position
	 */
	public int getIntYAxisStX(){
		return (int)(gm.g2s.getYAxis().getStX() * gm.ca.width + 0.5);
	}
	/**
	 * calculates position Y of Y-axis start point
	 * @return position Y of Y-axis start position
	 */
	public int getIntYAxisStY(){
		return (int)(gm.g2s.getYAxis().getStY() * gm.ca.hight + 0.5);
	}
	/**
	 * calculates position X of Y-axis end point
	 * @return position X of Y-axis end position
	 */
	public int getIntYAxisEnX(){
		return (int)(gm.g2s.getYAxis().getEnX() * gm.ca.width + 0.5);
	}
	/**
	 * calculates position Y of Y-axis end point
	 * @return position Y of Y-axis end position
	 */
	public int getIntYAxisEnY(){
		return (int)(gm.g2s.getYAxis().getEnY() * gm.ca.hight + 0.5);
	}

	/**
	 * calculates location of mark on the axis
	 * @param base point to calculate
	 * @param distance distance from calculating point to plot the mark 
	 * @param axisNo 1 for X-axis, 2 for Y-axis
	 * @return possition of the mark
	 */
	public Point getAxisTics(Point base, int distance, int axisNo){
		Point ans = new Point();

		int stX = 0;
		int stY = 0;
		int enX = 0;
		int enY = 0;
		double doubleStX = 0;
		double doubleStY = 0;
		double doubleEnX = 0;
		double doubleEnY = 0;
		int sign = 0;

		//axisNo 1 : X-axis<br>2 : Y-axis
		//members of ans from axis
		if(axisNo == 1){
			// Any axisNo other than 1 or 2 leaves every value and sign at 0, so the result equals
			// base.
			stX = getIntXAxisStX();
			stY = getIntXAxisStY();
			enX = getIntXAxisEnX();
			enY = getIntXAxisEnY();
			doubleStX = getDoubleXAxisStX();
			doubleStY = getDoubleXAxisStY();
			doubleEnX = getDoubleXAxisEnX();
			doubleEnY = getDoubleXAxisEnY();
			sign = 1;
		}
		if(axisNo == 2){
			stX = getIntYAxisStX();
			stY = getIntYAxisStY();
			enX = getIntYAxisEnX();
			enY = getIntYAxisEnY();
			doubleStX = getDoubleYAxisStX();
			doubleStY = getDoubleYAxisStY();
			doubleEnX = getDoubleYAxisEnX();
			doubleEnY = getDoubleYAxisEnY();
			sign = -1;
		}

		// A horizontal axis, judged on rounded pixels, has a vertical perpendicular, which the
		// slope form cannot express. The tick then moves straight up or down by 2*distance, and
		// axis direction and sign pick the side.
		if(stY == enY){
			ans.x = base.x;
			if(stX <= enX){
				ans.y = base.y-sign*2*distance;
			}else if(stX > enX){
				ans.y = base.y+sign*2*distance;
			}			
		}else{
			//a,b,c ... parameter of quadratic equation
			//x2 ... double x2 parameter
			//sign -1 or 1 ... X axis : +1, Y axis : -1
			//x ... X axis parameter
			//y ... Y axis parameter
			//alpha ... alpha of line
			//intercept ... y = alpha*x + intercept
			//distance ... distance from base parameter
			//ans_x ... ans point x parameter
			//ans_y ... ans point y parameter
			double x2 = 0;
			double a = 0;
			double b = 0;
			double c = 0;

			// Slope of the line through base perpendicular to the axis: for axis direction (dx,
			// dy) it is -dx/dy. The rounded start and end Y differ here, so the unrounded ones
			// differ too and the divisor is non-zero.
			double alpha = -(doubleEnX-doubleStX)/(doubleEnY-doubleStY);
			double intercept = -base.x * alpha + base.y; 
			// a, b, c form the reduced quadratic for where that line meets the circle of radius
			// 2*distance around base. b is half the usual linear term, so the roots are (-b ±
			// sqrt(b*b - a*c))/a. The line passes through the centre, so the discriminant is never
			// negative.
			a = Math.pow(alpha,2)+1;
			b = -base.x + (intercept - base.y)*alpha;
			c = Math.pow(base.x,2) + Math.pow((intercept - base.y),2) - distance*distance*4;

			// Example: axis from (0,0) to (0,100), base (50,50), distance 5 gives alpha 0, a = 1,
			// b = -50, c = 2400 and roots 50 ± 10. The X-axis tick (sign 1) therefore lands at
			// (60,50).
			if(stY <= enY)	x2 = (-b + sign*Math.sqrt(b*b - a*c))/a;
			if(stY > enY)  	x2 = (-b - sign*Math.sqrt(b*b - a*c))/a;

			ans.x = (int)(x2 + 0.5);
			ans.y = (int)(alpha*x2 + intercept+0.5);
		}		
		return ans;
	}

	/**
	 * calculates position of End point of the axis. If the axis does not cross to horizon, fixes the position
	 * @param a_no X-axis : 1, Y-axis : 2
	 * @return Position of the End point of the axis
	 */
	public Point2D.Double getOrthogonalizedAxisEn(int a_no){
		// Returns an end point for axis a_no that runs from its own start, perpendicular to the
		// other axis, keeping its current length. The result is in the stored, unscaled units.
		Point2D.Double ans = new Point2D.Double();
		double stX = 0;
		double stY = 0;
		double enX = 0;
		double enY = 0;
		double doubleStX = 0;
		double doubleStY = 0;
		double doubleEnX = 0;
		double doubleEnY = 0;
		int intStX = 0;
		int intStY = 0;
		int intEnX = 0;
		int intEnY = 0;
		Axis axis = gm.g2s.getXAxis();
		int sign = 0;

		//axisNo 1 : X-axis<br>2 : Y-axis
		//members of ans from axis
		if(a_no == 1){
			stX = getDoubleXAxisStX();
			stY = getDoubleXAxisStY();
			enX = getDoubleXAxisEnX();
			enY = getDoubleXAxisEnY();
			doubleStX = getDoubleYAxisStX();
			doubleStY = getDoubleYAxisStY();
			doubleEnX = getDoubleYAxisEnX();
			doubleEnY = getDoubleYAxisEnY();
			intStX = getIntYAxisStX();
			intStY = getIntYAxisStY();
			intEnX = getIntYAxisEnX();
			intEnY = getIntYAxisEnY();
			axis = gm.g2s.getXAxis();
			sign = 1;
		}
		if(a_no == 2){
			stX = getDoubleYAxisStX();
			stY = getDoubleYAxisStY();
			enX = getDoubleYAxisEnX();
			enY = getDoubleYAxisEnY();
			doubleStX = getDoubleXAxisStX();
			doubleStY = getDoubleXAxisStY();
			doubleEnX = getDoubleXAxisEnX();
			doubleEnY = getDoubleXAxisEnY();
			intStX = getIntXAxisStX();
			intStY = getIntXAxisStY();
			intEnX = getIntXAxisEnX();
			intEnY = getIntXAxisEnY();
			axis = gm.g2s.getYAxis();
			sign = -1;
		}

		//ans : ans, distance : distance from axis, a, b, c : parametars in quadradic equation, alpha and intercept of line
		double distance2 = Math.pow(enX-stX ,2)+Math.pow(enY-stY ,2);
		double distance = Math.sqrt(distance2);
		double a,b,c;

		// When the other axis is horizontal on rounded pixels, the end goes straight above or
		// below the start. X is taken from axis.getStX() directly because it is already unscaled.
		if(intStY == intEnY){
			if(intStX <= intEnX)	ans.setLocation(axis.getStX(), (stY + sign*distance)/gm.ca.hight);
			if(intStX  > intEnX)  	ans.setLocation(axis.getStX(), (stY - sign*distance)/gm.ca.hight);
		}else{
			double x2 = 0;
			//x2 : X axis parameter, alpha : alpha of line, intercept : y = alpha*x + intercept
			double alpha = -(doubleEnX-doubleStX)/(doubleEnY-doubleStY);
			double intercept = -stX * alpha + stY; 
			a = Math.pow(alpha,2)+1;
			b = -stX + (intercept - stY)*alpha;
			c = Math.pow(stX,2) + Math.pow((intercept - stY),2) - distance2;
			if(intStY <= intEnY)	x2 = (-b - sign*Math.sqrt(b*b - a*c))/a;
			if(intStY > intEnY)		x2 = (-b + sign*Math.sqrt(b*b - a*c))/a;
			ans.setLocation(x2/gm.ca.width, (alpha*x2 + intercept)/gm.ca.hight);
		}
		return ans;
	}

	/**
	 * 
	 * @param x target X
	 * @param y target Y
	 * @param a_no axis No
	 * @return square of distance from the point to the axis specified by axisNo.
	 */
	public double distance2FromAxis(int x, int y, int a_no){
		//if one of axises are not set, return -1
		double x_st = 0;
		double y_st = 0;
		double x_en = 0;
		double y_en = 0;
		double alpha = -1;
		// Returns -1 when a_no is neither 1 nor 2, or when the requested axis has no second point
		// set.
		if(gm.g2s.getXAxis().isPoint2Set() && a_no == 1){
			x_st = getDoubleXAxisStX();
			y_st = getDoubleXAxisStY();
			x_en = getDoubleXAxisEnX();
			y_en = getDoubleXAxisEnY();
		}else if(gm.g2s.getYAxis().isPoint2Set() && a_no == 2){
			x_st = getDoubleYAxisStX();
			y_st = getDoubleYAxisStY();
			x_en = getDoubleYAxisEnX();
			y_en = getDoubleYAxisEnY();
		}else {
			return -1;
		}

		// A vertical axis has no finite slope, so the squared distance is the horizontal gap
		// alone.
		if(x_st==x_en){
			alpha = Math.pow((x - x_st),2);			
		}else{
			//axis : y = (x-x_en)*(y_en-y_st)/(x_en-x_st)+y_en, alpha : alpha in a_quadradic equation
			double axis = (x_en*y_st - y_en*x_st)/(x_en-x_st);
			// Squared distance to the infinite line through the axis, not to the segment: (m*x - y
			// + k)^2 / (m^2 + 1). Example: axis (0,0)-(10,10) and point (0,10) give 100/2 = 50.
			alpha = Math.pow(((y_en-y_st)/(x_en-x_st)*x-y+axis),2)/(Math.pow((y_en-y_st)/(x_en-x_st),2)+1);
		}
		return alpha;
	}

	/**
	 * Calculates marked axis position X
	 * @return selected marked point (Start , End or Axis)
	 */
	//SelectedAxis point X
	public int getMarkedAxisPositionX(){
		int sec_axis_point_x = 0;

		// Priority follows this order: X-axis start, end, whole axis, then the same for Y. A
		// whole-axis selection gives the midpoint truncated by integer division, e.g. (101 +
		// 200)/2 = 150. Nothing selected gives 0.
		if(gm.g2s.isXAxisStSelected()  == true)	sec_axis_point_x = getIntXAxisStX();
		else if(gm.g2s.isXAxisEnSelected() == true)	sec_axis_point_x = getIntXAxisEnX();
		else if(gm.g2s.isXAxisAxisSelected() == true)	sec_axis_point_x = (getIntXAxisStX() + getIntXAxisEnX())/2;
		else if(gm.g2s.isYAxisStSelected() == true)	sec_axis_point_x = getIntYAxisStX();
		else if(gm.g2s.isYAxisEnSelected() == true)  	sec_axis_point_x = getIntYAxisEnX();
		else if(gm.g2s.isYAxisAxisSelected() == true) 	sec_axis_point_x = (getIntYAxisStX() + getIntYAxisEnX())/2;

		return sec_axis_point_x;
	}

	/**
	 * Calculates marked axis position Y
	 * @return selected marked point (Start , End or Axis)
	 */
	//SelectedAxis point Y
	public int getMarkedAxisPositionY(){
		int sec_axis_point_y = 0;

		// Uses the same priority order as getMarkedAxisPositionX, so both coordinates come from
		// the same mark.
		if(gm.g2s.isXAxisStSelected() == true)		sec_axis_point_y = getIntXAxisStY();
		else if(gm.g2s.isXAxisEnSelected() == true) 	sec_axis_point_y = getIntXAxisEnY();
		else if(gm.g2s.isXAxisAxisSelected() == true)	sec_axis_point_y = (getIntXAxisStY() + getIntXAxisEnY())/2;
		else if(gm.g2s.isYAxisStSelected() == true)	sec_axis_point_y = getIntYAxisStY();
		else if(gm.g2s.isYAxisEnSelected() == true)	sec_axis_point_y = getIntYAxisEnY();
		else if(gm.g2s.isYAxisAxisSelected() == true)	sec_axis_point_y = (getIntYAxisStY() + getIntYAxisEnY())/2;

		return sec_axis_point_y;
	}
}
