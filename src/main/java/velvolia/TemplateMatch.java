/*
 * Builds square circle and ring templates and scores image patches against them with the squared
 * correlation coefficient. The generators return the template and fill sum with the total of its
 * values and the total of their squares, which the windowed CalcPRS takes instead of recomputing
 * them.
 */
package velvolia;

public class TemplateMatch {
	

	//テンプレートの生成
	public static int[][] generateCircleTemplate(int r,int sum[]){
	
		// Cells within distance r of the center are 0 and the rest 255; for r=1 the four corners
		// are 255, so sum gets 1020 and 260100.
		int[][] T = new int[r*2+1][r*2+1];
		int count = 0;
		for(int i=0;i<2*r+1;i++){
			for(int j=0;j<2*r+1;j++){
				if((r-i)*(r-i)+(r-j)*(r-j) <= r*r)	{
					T[i][j] = 0;
				} else {
					T[i][j] = 255;
					count++;
				}
			}
		}
		sum[0] = 255*count;
		sum[1] = 255*255*count;
		return T;
	}
	
	
	//リング状テンプレートの生成
    public static int[][] generateCircle2Template(int r,int sum[]){
       
    	int[][] T = new int[r*2+1][r*2+1];
    	int count = 0;
        for(int i=0;i<2*r+1;i++){
            for(int j=0;j<2*r+1;j++){
                // Only cells with squared distance above (r-2)^2 and at most r^2 are 0, a band
                // about two cells wide.
                if( ((r-i)*(r-i)+(r-j)*(r-j) <= r*r) && ((r-i)*(r-i)+(r-j)*(r-j) > (r-2)*(r-2)) ) {
                    T[i][j] = 0;
                } else {
					T[i][j] = 255;
					count++;
				}
            }
        }
		sum[0] = 255*count;
		sum[1] = 255*255*count;
        return T;
    }
	
	public static double CalcPRS(int[][] p, int[][]t) {
		int sum_t = 0;
		double sum_t2 = 0;
		int sum_p = 0;
		double sum_p2 = 0;
		int sum_pt = 0;

		double r;

		double d;
		//相互相関係数を求める
		int S = p.length*p.length ;

		for (int i=0; i<p.length; i++) {
			for (int j=0; j<p[i].length; j++) {

				int table_t = t[i][j];
				int pixel_p = p[i][j];

				sum_t = sum_t + table_t;
				sum_t2 = sum_t2 + table_t*table_t;
				sum_p = sum_p + pixel_p;
				sum_p2 = sum_p2 + pixel_p*pixel_p;

				sum_pt = sum_pt + pixel_p*table_t;
			}
		}

		// The products are taken in double: in int they overflow for arrays of 15x15 or more.
		d = (double)S * sum_pt - (double)sum_t * sum_p;
		// Negative correlation scores 0, and zero variance gives NaN, which is also turned into 0.
		// Only square arrays fit S, since it squares the row count.
		if (d < 0) {
			r = 0.0;
		} else {
			r = d * d / Math.abs(S*sum_p2-(double)sum_p*sum_p) / Math.abs(S*sum_t2-(double)sum_t*sum_t);
		}
		if(Double.isNaN(r)){
			r = 0.0;

		}

		return r;

	}



	//テンプレートと画像(送られてくるX0,Y0の画像)
	public static double CalcPRS(int[][] T,int[][] I,int X0,int Y0,int sum[],int[][] I2) {
		
		int sum_I=0;
		double sum_I2=0;
		int sum_TI=0;

		double r;

		for (int i=0; i<T.length; i++) {
			for (int j=0; j<T[i].length; j++) {
	
				int table_I = I[i+X0][j+Y0]; 
				// I2 must hold the squares of I's pixels, as its sum stands in for the sum of
				// squares; the window at X0,Y0 must lie inside I.
				int table_I2 = I2[i+X0][j+Y0];				
				int pixel_T = T[i][j];

				sum_I = sum_I + table_I;
				sum_I2 = sum_I2 + table_I2;				
				sum_TI = sum_TI + pixel_T*table_I;

			}
		}

		int sum_T = sum[0];
		double sum_T2 = sum[1];
		int S = T.length * T.length;

		// The products are taken in double: in int they overflow for templates of 15x15 or more.
		double d = (double)S * sum_TI - (double)sum_T * sum_I;
		if (d < 0) {
			r = 0.0;
		} else {
			r = d * d / Math.abs(S*sum_T2-(double)sum_T*sum_T) / Math.abs(S*sum_I2-(double)sum_I*sum_I);
			if(Double.isNaN(r)){
				r = 0.0;
			}
		}

		return r;

	}

}
