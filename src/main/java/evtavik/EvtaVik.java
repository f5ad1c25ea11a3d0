/*
 * Keeps an editable set of up to 2000 points, each with a position, an X and a Y error record, an
 * error type per axis and per-end int flags, together with an X and a Y Axis. One int, num,
 * selects either a point or one of six axis parts whose codes sit just past the last point, so the
 * selection and the point count pl have to change together. addPoint appends at row pl,
 * removePoint shifts later rows down, and the error methods edit the selected row. createMemento
 * and setMemento copy the whole state through Gsys2Memento so it can be saved and restored.
 */
package evtavik;

import velvolia.Axis;

public class EvtaVik {
//constants
	public final static int POINT_NOT_SELECTED = -1;
	public final static int MAX_POINTS = 2000;
	public final static int NO_POINTS = 0;
//variables for information status
	// data handling
	private int num = POINT_NOT_SELECTED;
	/**
	 * Count of points in use; rows at pl and beyond keep whatever was last written there.
	 */
	private int pl = NO_POINTS;
	//axes
	private Axis xAxis;
	private Axis yAxis;
	//point data
	private double[][] pointPosition = new double[MAX_POINTS][2];	//[num][dim]
	/**
	 * Slots 0 and 1 hold (x, y) pairs set by addXerror and reset to the point position on removal;
	 * slot 2 is only zeroed here or written through setXError.
	 */
	private double[][][] xError;	//[num][st/on/XXer][dim]
	private double[][][] yError;	//[num][st/on/Yyerr][dim]
	/**
	 * Error type per axis: 0 none, 1 or 3 keeps slot 1 on the point itself, 2 takes slot 1 from
	 * the caller.
	 */
	private int[][] pointError = new int[MAX_POINTS][2];	//[num][0:x; 1:y]
	private int[][][] pointUnknown = new int[MAX_POINTS][2][2];	//[num][0:x; 1:y][0:st; 1:en]
	
	/**
	 * All arrays are sized for MAX_POINTS up front, so adding a point never reallocates.
	 */
	public EvtaVik() {
		this.xError = new double[MAX_POINTS][3][2];
		this.yError = new double[MAX_POINTS][3][2];
		this.xAxis = new Axis(Axis.X);
		this.yAxis = new Axis(Axis.Y);
	}
/*-------------methods-------------*/
//----select points / axes----	
	public void selectPoint(int point) {
		this.num = point;
	}
	public Axis getXAxis() {
		return this.xAxis;
	}
	public Axis getYAxis() {
		return this.yAxis;
	}
	public void markXAxis( double x, double y ) {
		// markAxis reporting 1 selects the axis start code and 2 the end code; any other result
		// leaves the selection unchanged.
		int result = this.xAxis.markAxis(x, y);
		if( result == 1 ) {
			selectXAxisSt();
		} else if( result == 2 ) {
			selectXAxisEn();
		}
		return;
	}
	public void markYAxis( double x, double y ) {
		int result = this.yAxis.markAxis(x, y);
		if( result == 1 ) {
			selectYAxisSt();
		} else if( result == 2 ) {
			selectYAxisEn();
		}
		return;
	}
	public void removeXAxis() {
		// With the start or the whole axis selected the axis is unset and nothing stays selected;
		// with only the end selected, setPoint1 is called and the selection steps back to the
		// start code.
		if( isXAxisStSelected() || isXAxisAxisSelected() ) {
			this.xAxis.unsetAxis();
			unselectPoint();
		} else if( isXAxisEnSelected() ) {
			this.xAxis.setPoint1();
			selectXAxisSt();
		}
	}
	public void removeYAxis() {
		if( isYAxisStSelected() || isYAxisAxisSelected() ) {
			this.yAxis.unsetAxis();
			unselectPoint();
		} else if( isYAxisEnSelected() ) {
			this.yAxis.setPoint1();
			selectYAxisSt();
		}
	}

	public void setplClear(){
		this.pl = NO_POINTS;
	}
	public void setplPlus(){
		this.pl++;
	}
	public void setplMinus(){
		this.pl--;
	}
	public void unselectPoint() {
		if( this.num != POINT_NOT_SELECTED )	selectPoint( POINT_NOT_SELECTED );
	}
	/**
	 * Writes any row below MAX_POINTS, even one not yet counted in pl; addPoint relies on this to
	 * fill row pl before incrementing it.
	 */
	public void setPointPosition( int num, double x, double y ) {
		this.pointPosition[num][0] = x;
		this.pointPosition[num][1] = y;
	}
//-------------Errors-------------
	public void addXerror( double x1, double y1, double x2, double y2, int er ) {
		// Works on the selected row, so num must be a point index; slot 0 always takes (x1, y1).
		this.xError[this.num][0][0] =  x1;
		this.xError[this.num][0][1] = y1;
		// Types 1 and 3 pin slot 1 to the point position and ignore (x2, y2); a type outside 1..3
		// is still stored but leaves slot 1 as it was.
		if( er == 1 ||  er == 3 ) {
			this.xError[this.num][1][0] =  this.pointPosition[num][0];
			this.xError[this.num][1][1] =  this.pointPosition[num][1];
		} else if( er == 2 ) {
			this.xError[this.num][1][0] =  x2;
			this.xError[this.num][1][1] =  y2;
		}
		this.pointError[this.num][0] = er;
	}
	public void addYerror( double x1, double y1, double x2, double y2, int er ) {
		this.yError[this.num][0][0] =  x1;
		this.yError[this.num][0][1] = y1;
		if( er == 1 ||  er == 3 ) {
			this.yError[this.num][1][0] =  this.pointPosition[num][0];
			this.yError[this.num][1][1] =  this.pointPosition[num][1];
		} else if( er == 2 ) {
			this.yError[this.num][1][0] =  x2;
			this.yError[this.num][1][1] =  y2;
		}
		this.pointError[this.num][1] = er;
	}
	/**
	 * Returns 0 after clearing a type 1 or 3 error, 1 after reducing a type 2 error, and otherwise
	 * hands back level unchanged.
	 */
	public int removeXError( int level ) {
		int removed = level;
		// A single-ended error is cleared completely: both slots collapse onto the point, slot 2
		// and both X flags go to 0.
		if( this.pointError[this.num][0] == 1 || this.pointError[this.num][0] == 3 ) {
			for( int i = 0; i < 2; i++ ) {
				this.xError[this.num][0][i] = this.pointPosition[num][i];
				this.xError[this.num][1][i] =  this.pointPosition[num][i];
				this.xError[this.num][2][i] = 0.0;
				this.pointUnknown[this.num][0][i] = 0;
			}
			this.pointError[this.num][0] = 0;
			removed = 0;
		} else if( this.pointError[this.num][0] == 2 ) {
			// Level 1 drops the start (the old end and its flag move into slot 0), level 2 drops
			// the end; either way slot 1 returns to the point and the type becomes 1.
			if( level == 1 || level == 2 ) {
				if( level == 1 ) {
					this.xError[this.num][0][0] = this.xError[this.num][1][0];
					this.xError[this.num][0][1] =  this.xError[this.num][1][1];
					this.pointUnknown[this.num][0][0] = this.pointUnknown[this.num][0][1];
				}
				this.xError[this.num][1][0] =  this.pointPosition[num][0];
				this.xError[this.num][1][1] =  this.pointPosition[num][1];
				this.pointError[this.num][0] = 1;
				this.pointUnknown[this.num][0][1] = 0;
				removed = 1;
			}
		}
		return removed;
	}
	public int removeYError( int level ) {
		int removed = level;
		// Same scheme as removeXError, but the Y levels are 3 and 4 and the reduced result is 3.
		if( this.pointError[this.num][1] == 1 || this.pointError[this.num][1] == 3 ) {
			for( int i = 0; i < 2; i++ ) {
				this.yError[this.num][0][i] =  this.pointPosition[num][i] ;
				this.yError[this.num][1][i] =  this.pointPosition[num][i] ;
				this.yError[this.num][2][i] = 0.0 ;
				this.pointUnknown[this.num][1][i] = 0;
			}
			this.pointError[this.num][1] = 0;
			removed = 0;
		} else if( this.pointError[this.num][1] == 2 ) {
			if( level == 3 || level == 4 ) {
				if( level == 3 ) {
					this.yError[this.num][0][0] = this.yError[this.num][1][0];
					this.yError[this.num][0][1] =  this.yError[this.num][1][1];
					this.pointUnknown[this.num][1][0] = this.pointUnknown[this.num][1][1];
				}
				this.yError[this.num][1][0] =  this.pointPosition[num][0];
				this.yError[this.num][1][1] =  this.pointPosition[num][1];
				this.pointError[this.num][1] = 1;
				this.pointUnknown[this.num][1][1] = 0;
				removed = 3;
			}
		}
		return removed;
	}
	public void removePoint() {
		int freshnum = getnum();
		// Closes the gap by copying each later row one down; for example with pl = 4 and num = 1,
		// rows 2 and 3 move to 1 and 2, and row 3 stays as a stale copy.
		for( int i = freshnum; i < getpl() - 1; i++ ) {	//p[i] = p[i + 1]
			this.pointPosition[i][0] = this.pointPosition[i+1][0];
			this.pointPosition[i][1] = this.pointPosition[i+1][1];
			this.pointError[i][0] = this.pointError[i+1][0];
			this.pointError[i][1] = this.pointError[i+1][1];
			this.pointUnknown[i][0][0] = this.pointUnknown[i+1][0][0];
			this.pointUnknown[i][0][1] = this.pointUnknown[i+1][0][1];
			this.pointUnknown[i][1][0] = this.pointUnknown[i+1][1][0];
			this.pointUnknown[i][1][1] = this.pointUnknown[i+1][1][1];
			this.xError[i][0][0] = this.xError[i+1][0][0];
			this.xError[i][0][1] = this.xError[i+1][0][1];
			this.xError[i][1][0] = this.xError[i+1][1][0];
			this.xError[i][1][1] = this.xError[i+1][1][1];
			this.xError[i][2][0] = this.xError[i+1][2][0];
			this.xError[i][2][1] = this.xError[i+1][2][1];
			this.yError[i][0][0] = this.yError[i+1][0][0];
			this.yError[i][0][1] = this.yError[i+1][0][1];
			this.yError[i][1][0] = this.yError[i+1][1][0];
			this.yError[i][1][1] = this.yError[i+1][1][1];
			this.yError[i][2][0] = this.yError[i+1][2][0];
			this.yError[i][2][1] = this.yError[i+1][2][1];
		}
		setplMinus();
		if( this.pl == 0 ) {
			unselectPoint();
		} else {
			// Selects the row before the removed one, wrapping to the last point when row 0 was
			// removed: pl = 2 after removing 0 gives -1, then 1.
			int i = getnum();
			i--;
			if( i < 0 )	i = this.pl - 1;
			selectPoint( i );
		}
	}
//-------------Getters-------------
	public int getnum(){	return this.num;	}	//gets the selected point number
	public int getpl(){	return this.pl;	}	//gets the input point length
	public double getXError( int num, int errST, int dim ) {
		// Any out-of-range index, including a row at or past pl, yields 0.0 instead of throwing.
		if( num <= -1 || num >= this.pl || dim >= 2 || dim <= -1 || errST >= 3 || errST <= -1 ) return 0.0;
		return this.xError[num][errST][dim];
	}
	public void setXError( int num, int errST, int dim, double val) {
		this.xError[num][errST][dim] = val;
	}
	public void setYError( int num, int errST, int dim, double val) {
		this.yError[num][errST][dim] = val;
	}
	public double getSelectedXError( int errST, int dim ) {
		if( dim >= 2 || dim <= -1 || errST >= 3 || errST <= -1 ) return 0.0;
		// Only errST and dim are checked; the row comes from num, so a point has to be selected.
		return this.xError[getnum()][errST][dim];
	}
	public double getYError( int num, int errST, int dim ) {
		if( num <= -1 || num >= this.pl || dim >= 2 || dim <= -1 || errST >= 3 || errST <= -1 ) return 0.0;
		return this.yError[num][errST][dim];
	}
	public double getSelectedYError( int errST, int dim ) {
		if( dim >= 2 || dim <= -1 || errST >= 3 || errST <= -1 ) return 0.0;
		return this.yError[getnum()][errST][dim];
	}
	public int getPointError( int num, int xy ) {
		if( num <= -1 || num >= this.pl || xy >= 2 || xy <= -1 ) return 0;
		return this.pointError[num][xy];
	}
	public int getSelectedPointError( int xy ) {
		if( xy >= 2 || xy <= -1 ) return 0;
		return this.pointError[getnum()][xy];
	}
	public double getPointPosition( int num, int xy ) {
		if( num <= -1 || num >= this.pl || xy >= 2 || xy <= -1 ) return 0.0;
		return this.pointPosition[num][xy];
	}
	public int getPointUnknown( int num, int st, int xy ) {
		if( num <= -1 || num >= this.pl || st >= 2 || st <= -1 || xy >= 2 || xy <= -1 ) return 0;
		return this.pointUnknown[num][st][xy];
	}
	/**
	 * As with the other selected getters, num must be a valid row.
	 */
	public int getSelectedPointUnknown( int st, int xy ) {
		if( st >= 2 || st <= -1 || xy >= 2 || xy <= -1 ) return 0;
		return this.pointUnknown[getnum()][st][xy];
	}
	public void setPointUnknown( int num, int st, int xy, int val) {
		this.pointUnknown[num][st][xy] = val;
	}
	public void setSelectedPointUnknown( int st, int xy, int val) {
		this.pointUnknown[getnum()][st][xy] = val;
	}
	public double getSelectedPointPositionX() {
		// An axis code also passes this test and reads row num, which lies past the last point.
		if( getnum() > -1 ) {
			return this.pointPosition[getnum()][0];
		} else {
			return 0.0;
		}
	} //selected point xt(X-position)
	public double getSelectedPointPositionY() {
		if( getnum() > -1 ) {
			return this.pointPosition[getnum()][1];
		} else {
			return 0.0;
		}
	} //selected point yt (Y-position)
	
	/**
	 * Axis codes are offsets from pl: with pl = 3, X start is 3, X end 4, X axis 5, Y start 6, Y
	 * end 7, Y axis 8.
	 */
	public void selectXAxisSt() {
		selectPoint( getpl() + 0 );
	}
	public void selectXAxisEn() {
		selectPoint( getpl() + 1 );
	}	
	public void selectXAxisAxis() {
		selectPoint( getpl() + 2 );
	}	
	public void selectYAxisSt() {
		selectPoint( getpl() + 3 );
	}	
	public void selectYAxisEn() {
		selectPoint( getpl() + 4 );
	}	
	public void selectYAxisAxis() {
		selectPoint( getpl() + 5 );
	}	
/* Creates a new point at (x, y) and selects it. */
	public boolean addPoint( double x, double y ) {
		boolean flag = true;
		// When pl already equals MAX_POINTS nothing changes and false is returned.
		if( getpl() < MAX_POINTS ) {
			setPointPosition( getpl(), x, y );
			this.pointError[getpl()][0] = 0;
			this.pointError[getpl()][1] = 0;
			this.pointUnknown[getpl()][0][0] = 0;
			this.pointUnknown[getpl()][0][1] = 0;
			this.pointUnknown[getpl()][1][0] = 0;
			this.pointUnknown[getpl()][1][1] = 0;
			// Both error slots start on the point itself, giving a zero-length error until
			// addXerror or addYerror changes them.
			this.xError[getpl()][0][0] = this.pointPosition[getpl()][0];
			this.xError[getpl()][0][1] = this.pointPosition[getpl()][1];
			this.xError[getpl()][1][0] = this.pointPosition[getpl()][0];
			this.xError[getpl()][1][1] = this.pointPosition[getpl()][1];
			this.xError[getpl()][2][0] = 0.0;
			this.xError[getpl()][2][1] = 0.0;
			this.yError[getpl()][0][0] = this.pointPosition[getpl()][0];
			this.yError[getpl()][0][1] = this.pointPosition[getpl()][1];
			this.yError[getpl()][1][0] = this.pointPosition[getpl()][0];
			this.yError[getpl()][1][1] = this.pointPosition[getpl()][1];
			this.yError[getpl()][2][0] = 0.0;
			this.yError[getpl()][2][1] = 0.0;
			// pl must grow before selecting, so getpl() - 1 is the new row and the axis codes move
			// up by one.
			setplPlus();
			selectPoint( getpl() - 1);
		} else {
			flag = false;
		}
		return flag;
	}

//-------------checks if point or axes are selected or not-------------
//----axes----
	public boolean isAxisAnySelected() {
		boolean result  = false;
		// True for any of the six axis codes, that is num from pl to pl + 5.
		if( this.num >= getpl() && this.num <= getpl() + 5 )	result  = true;
		return result;
	}
	public boolean isXAxisAnySelected() {
		boolean result = false;
		if( this.num >= getpl() && this.num <= getpl() + 2 )	result = true;
		return result;
	}
	public boolean isXAxisAxisSelected() {
		boolean result = false;
		if( this.num == getpl() + 2 )	result = true;
		return result;
	}
	public boolean isXAxisStSelected() {
		boolean result = false;
		if( this.num == getpl() )	result = true;
		return result;
	}
	public boolean isXAxisEnSelected() {
		boolean result = false;
		if( this.num == getpl() + 1 )	result = true;
		return result;
	}
	public boolean isYAxisAnySelected() {
		boolean result = false;
		// Y parts are the upper three codes, pl + 3 to pl + 5.
		if( this.num >= getpl() + 3 && this.num <= getpl() + 5 )	result = true;
		return result;
	}
	public boolean isYAxisAxisSelected() {
		boolean result = false;
		if( this.num == getpl() + 5 )	result = true;
		return result;
	}
	public boolean isYAxisStSelected() {
		boolean result = false;
		if( this.num == getpl() + 3 )	result = true;
		return result;
	}
	public boolean isYAxisEnSelected() {
		boolean result = false;
		if( this.num == getpl() + 4 )	result = true;
		return result;
	}
//----points----
	public boolean isPointSelected() {
		boolean result = false;
		// Excludes both -1 and the axis codes, so true means num is a real row.
		if( this.num >= 0 && this.num < getpl() )	result = true;
		return result;
	}
//-------------
	public void reportStatus() {
		System.out.println( " num :" + getnum() + ", pl : " + getpl() );
		System.out.println( " X-axis : " );
		this.xAxis.reportStatus();
		System.out.println( " Y-axis : " );
		this.yAxis.reportStatus();
		System.out.println( " position : (" + getSelectedPointPositionX() + ", " + getSelectedPointPositionY() + ")" );
	}
	/**
	 * Reads the memento's package-level fields directly; no current state is printed.
	 */
	public void reportStatus( Gsys2Memento state ) {
		System.out.println( " num : " + state.num + ", pl : " + state.pl );
		System.out.println( " X-axis : " );
		state.xAxis.reportStatus();
		System.out.println( " Y-axis : " );
		state.yAxis.reportStatus();
		// Axis codes also pass this test, so their printed position comes from a row past the last
		// point.
		if( state.num > -1 ) {
			System.out.println( " position : (" + state.pointPosition[state.num][0] + ", " + state.pointPosition[state.num][1] + ")" );
		}
	}
//*-----Memento establishment------*//
	//Memento generator creator
	public Gsys2Memento createMemento() {
		try {
			// The live arrays are handed over and the Gsys2Memento constructor copies every
			// MAX_POINTS row; the axes are cloned, and a CloneNotSupportedException becomes an
			// InternalError.
			return new Gsys2Memento( this.num, this.pl, this.xAxis.clone(), this.yAxis.clone(), this.pointPosition, this.pointError, this.xError, this.yError, this.pointUnknown );
		} catch( CloneNotSupportedException e ) {
			throw new InternalError(e);
		}
	}
	//Memento generator (reconstructor)
	public void setMemento( Gsys2Memento state ) {
		// Works on a copy of the memento's arrays and axes, so later edits here leave the saved
		// memento as it was.
		try {
			state = new Gsys2Memento( state.num, state.pl, state.xAxis.clone(), state.yAxis.clone(), state.pointPosition, state.pointError, state.xError, state.yError, state.pointUnknown );
		} catch( CloneNotSupportedException e ) {
			throw new InternalError(e);
		}
		// num and pl are restored together so any axis code in num keeps pointing at the same axis
		// part.
		this.num = state.num;
		this.pl = state.pl;
		this.xAxis = state.xAxis;
		this.yAxis = state.yAxis;
		this.pointPosition = state.pointPosition;
		this.pointError = state.pointError;
		this.pointUnknown = state.pointUnknown;
		this.xError = state.xError;
		this.yError = state.yError;
	}
}
