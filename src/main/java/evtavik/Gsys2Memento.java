package evtavik;

import velvolia.Axis;

/**
 * Snapshot of a EvtaVik taken by createMemento and restored by setMemento; the point arrays
 * are deep copies, so later edits to the status do not change a saved memento.
 */
public class Gsys2Memento {
	int num;
	int pl;
	Axis xAxis;
	Axis yAxis;
	//point data
	double[][] pointPosition;	//[num][dim]
	double[][][] xError;	//[num][st/on/XXer][dim]
	double[][][] yError;	//[num][st/on/Yyerr][dim]
	int[][] pointError;	//[num][0:x; 1:y]
	int[][][] pointUnknown;	//[num][0:x; 1:y][0:st; 1:en]
	
	Gsys2Memento( int num, int pl, Axis xAxis, Axis yAxis, double[][] pointPosition,
			int[][] pointError, double [][][] xError, double [][][] yError, int[][][] pointUnknown ) {
		this.num = num;
		this.pl = pl;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
		// Copies all MAX_POINTS rows, not just pl, so the source arrays must be at least
		// MAX_POINTS long or this throws ArrayIndexOutOfBoundsException.
		this.pointPosition = new double[EvtaVik.MAX_POINTS][2];
		this.pointError = new int[EvtaVik.MAX_POINTS][2];
		this.pointUnknown = new int[EvtaVik.MAX_POINTS][2][2];
		this.xError = new double[EvtaVik.MAX_POINTS][3][2];
		this.yError = new double[EvtaVik.MAX_POINTS][3][2];
		for( int i = 0; i < EvtaVik.MAX_POINTS; i++ ) {
			for( int j = 0; j < 2; j++ ) {
				this.pointPosition[i][j] = pointPosition[i][j];
				this.pointError[i][j] = pointError[i][j];
				this.pointUnknown[i][0][j] = pointUnknown[i][0][j];
				this.pointUnknown[i][1][j] = pointUnknown[i][1][j];
				for( int k = 0; k < 3; k++ ) {
					this.xError[i][k][j] = xError[i][k][j];
					this.yError[i][k][j] = yError[i][k][j];
				}
			}
		}
	}
	
	/**
	 * Compares two doubles by the hex strings of their bit patterns and returns true if the same.
	 * @param v1 A Double object to be compared.
	 * @param v2 A Double object to be compared.
	 * @return True if the values are the same, false if otherwise.
	 */
	public boolean compDouble(Double v1, Double v2) {
		boolean same = true;
		// Comparing raw bits makes NaN equal to NaN and 0.0 differ from -0.0, unlike ==.
		if( !(Long.toHexString(Double.doubleToLongBits(v1)).equals(Long.toHexString(Double.doubleToLongBits(v2)))) ) {
			same = false;
		}
		return same;
	}
	/**
	 * Compares this memento with the input.
	 * @param state The Memento to be compared.
	 * @return True if the values are the same, false if otherwise.
	 */	
	public boolean equals( Gsys2Memento state ) {
		boolean same = true;
		if( this.num == state.num && this.pl == state.pl 
				&& this.xAxis.equals(state.xAxis) && this.yAxis.equals(state.yAxis) ) {
			boolean pDiff = true;
			// Compares rows 0..num inclusive; when num is -1 no point data is compared, and num
			// must stay below MAX_POINTS. Error slot 2 is left out: ImCanvas derives it from
			// slot 0 and the point on every paint.
			for( int i = 0; i <= this.num; i++ ) {
				for( int j = 0; j < 2; j++ ) {
					pDiff = compDouble( this.pointPosition[i][j], state.pointPosition[i][j] ) ;
					pDiff = (pDiff && this.pointError[i][j] == state.pointError[i][j]);
					pDiff = (pDiff && this.pointUnknown[i][0][j] == state.pointUnknown[i][0][j]);
					pDiff = (pDiff && this.pointUnknown[i][1][j] == state.pointUnknown[i][1][j]);
					for( int k = 0; k < 2; k++ ) {
						pDiff = pDiff && compDouble( this.xError[i][k][j], state.xError[i][k][j] );
						pDiff = pDiff && compDouble( this.yError[i][k][j], state.yError[i][k][j] );
					}
					// pDiff is reassigned on each j, so only the running "same" keeps earlier
					// mismatches.
					same = same && pDiff;
				}
			}
			same = same && pDiff;
		} else {
			same = false;
		}
		return same;
	}
	/**
	 * Prints out the integer variables and the status of the X- and Y-axes.
	 * Position of the selected point is not printed out.
	 * If you want to print out the position of the selected point,
	 * use {@link EvtaVik#reportStatus(Gsys2Memento)} instead, with an instance
	 * of this object as the argument.
	 */
	public void reportStatus() {
		System.out.println( " num :" + this.num + ", pl : " + this.pl );
		System.out.println( " X-axis : " );
		this.xAxis.reportStatus();
		System.out.println( " Y-axis : " );
		this.yAxis.reportStatus();
	}
	/**
	 * Generates a hash code for this object from the counters, the axes
	 * and the point data up to the selected point number.
	 * @return A hash code
	 */
	@Override
	public int hashCode() {
		int hash = 17;
		hash = hash * 31 + Integer.hashCode( this.num );
		hash = hash * 31 + Integer.hashCode( this.pl );
		hash = hash * 31 + this.xAxis.hashCode();
		hash = hash * 31 + this.yAxis.hashCode();
		// Covers rows 0..num and error slots 0 and 1 like equals; yError is not hashed, which is
		// allowed since equal mementos still hash equally.
		for( int i = 0; i <= this.num; i++ ) {
			for( int j = 0; j < 2; j++ ) {
				hash = hash * 31 + Double.hashCode( this.pointPosition[i][j] );
				hash = hash * 31 + Integer.hashCode( this.pointError[i][j] );
				hash = hash * 31 + Integer.hashCode( this.pointUnknown[i][0][j] );
				hash = hash * 31 + Integer.hashCode( this.pointUnknown[i][1][j] );
				for( int k = 0; k < 2; k++ ) {
					hash = hash * 31 + Double.hashCode( this.xError[i][k][j] );
				}
			}
		}
		return hash;
	}
}
