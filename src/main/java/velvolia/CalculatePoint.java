package velvolia;

/*
 * This class calculate coordinates of a point 
 */
class CalculatePoint {
	
	double pointCoordinate;
	
	public void calCoordinate(double x, double y, double st_x, double st_y,
							double en_x, double en_y, double st_data, double en_data) {
		
		double d,s,t;
		double d2;
		double l1,l2;
		
		//projects (x, y) onto the line from start to end and interpolates the data value
		d2 = Math.pow(st_x-en_x ,2)+Math.pow(st_y-en_y ,2);
		l1 = Math.pow(x-st_x ,2)+Math.pow(y-st_y ,2);
		l2 = Math.pow(x-en_x ,2)+Math.pow(y-en_y ,2);

		// Projection fraction from the law of cosines. Start (0,0), end (10,0) and point (3,4)
		// give (100 + 25 - 65)/200 = 0.3.
		s = (d2 + l1 - l2)/(2*d2);
		t = s * (en_data - st_data);
		d = t+st_data;
		
		pointCoordinate = d;
	}
	
}
