package velvolia;

/**
 * This class changes any coordinates on the chart into coordinates on the image 
 */
//TODO if the corrdinate has not been calibrated yet ;
class ChangeCoordinate {

	/**
	 * Axis point of X-axis 
	 */
	private double xjiku_x1, xjiku_x2, xjiku_y1, xjiku_y2;
	/**
	 * Axis point of Y-axis 
	 */
	private double yjiku_x1, yjiku_x2, yjiku_y1, yjiku_y2;
	/**
	 * Position on the chart corresponding each axis start and end point
	 */
	private double X1,X2,Y1,Y2;
	/**
	 * Calculated position on the image according to the chart
	 */
	private double x, y;
	/**
	 * Parameter about oriens of the axises
	 */
	private double alp1, alp2;

	public ChangeCoordinate(double X_st_i, double X_en_i, double Y_st_i, double Y_en_i,double xjiku_x1_i,
			double xjiku_y1_i, double xjiku_x2_i, double xjiku_y2_i, double yjiku_x1_i, double yjiku_y1_i,
			double yjiku_x2_i, double yjiku_y2_i) {

		//read imported informations
		X1 = X_st_i;
		X2 = X_en_i;
		Y1 = Y_st_i;
		Y2 = Y_en_i;

		this.xjiku_x1 = xjiku_x1_i;
		this.xjiku_y1 = xjiku_y1_i;
		this.xjiku_x2 = xjiku_x2_i;
		this.xjiku_y2 = xjiku_y2_i;

		this.yjiku_x1 = yjiku_x1_i;
		this.yjiku_y1 = yjiku_y1_i;
		this.yjiku_x2 = yjiku_x2_i;
		this.yjiku_y2 = yjiku_y2_i;

		//parameter about orientations of the axises
		//TODO write image of the alpha and so on in comment 

		alp1 = -(xjiku_x2-xjiku_x1)/(xjiku_y2-xjiku_y1);
		alp2 = -(yjiku_x2-yjiku_x1)/(yjiku_y2-yjiku_y1);
	}

	/**
	 * calculates coordinate in the Chart
	 *
	 */
	public void setCoordinate(double x, double y){

		//calculated x position on the image
		double x2 = 0;
		double beta1, beta2;
		double coordinatex1, coordinatex2, coordinatey1, coordinatey2;

		//calculate 2 points on axises
		coordinatex1 = xjiku_x1 + (x-X1)/(X2-X1)*(xjiku_x2-xjiku_x1);
		coordinatex2 = yjiku_x1 + (y-Y1)/(Y2-Y1)*(yjiku_x2-yjiku_x1);
		coordinatey1 = xjiku_y1 + (x-X1)/(X2-X1)*(xjiku_y2-xjiku_y1);
		coordinatey2 = yjiku_y1 + (y-Y1)/(Y2-Y1)*(yjiku_y2-yjiku_y1);	

		// Intercepts of the perpendiculars through the two axis points. Where they cross is the
		// image position.
		beta1 = coordinatey1 - alp1 * coordinatex1;
		beta2 = coordinatey2 - alp2 * coordinatex2;

		//when parallels axis exists, calculate linear equation
		if(xjiku_y2 == xjiku_y1)	{
			x2 = coordinatex1;
			this.y = alp2*x2+beta2;
		}else if(yjiku_y2 == yjiku_y1)	{
			x2 = coordinatex2;
			this.y = alp1*x2+beta1;
		}
		else{			
			x2 = (beta2-beta1)/(alp1-alp2);					//beta1 + alp1*x2 = beta2 + alp2*x2 
			this.y = (beta2*alp1-beta1*alp2)/(alp1-alp2);		//x2 -> y
		}
		this.x = x2;
	}

	public double getCoordinate_x(){
		return x;
	}

	public double getCoordinate_y(){
		return y;
	}
}
