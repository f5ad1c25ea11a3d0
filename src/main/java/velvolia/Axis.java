/*
 * Stores one axis as two end points, an orientation (X or Y), and a count of how many points have
 * been marked. markAxis fills the first point and then the second, and isPoint1Set and isPoint2Set
 * read that count. setAxis sets both points and marks the axis complete in one step. clone copies
 * the point objects so that a clone moves independently. The scale constants are shared with other
 * classes, such as AxisDialog.
 */
package velvolia;

import java.awt.geom.Point2D;

/***********************************************************

 This class provides Axis data.

 orientation is a flag that has value of X or Y.

 ************************************************************/

public class Axis implements Cloneable {
  static final int SCALE_NOT_DEFINED = 0x0;
  static final int SCALE_LINEAR = 0x1;
  static final int SCALE_LOG = 0x2;

  public static final int X = 0x1;
  public static final int Y = 0x2;

  private Point2D.Double point_1, point_2;
  /**
   * Marked-point count: 0 means none, 1 means the first point only, 2 means both.
   */
  private int npa = 0;
  private int selected = 0;
  private int orientation;

  public Axis(int o){
    orientation = o;
    point_1 = new Point2D.Double();
    point_2 = new Point2D.Double();
  }
  public double getStX(){
    return point_1.getX();
  }
  public double getStY(){
    return point_1.getY();
  }
  public double getEnX(){
    return point_2.getX();
  }
  public double getEnY(){
    return point_2.getY();
  }
  /**
   * These change only the count, not the point locations.
   */
  public void setPoint1(){
    npa = 1;
  }
  public void setPoint2(){
    npa = 2;
  }
  public void setAxis(double x1, double y1, double x2, double y2){
    setAxisLocation(x1, y1, x2, y2);
    setPoint2();
  }
  public void unsetAxis(){
    npa = 0;
  }
  public void setAxisLocation(double x1, double y1, double x2, double y2){
    point_1.setLocation(x1, y1);
    point_2.setLocation(x2, y2);
  }
  /**
   * Places the next point in order and returns its number (1 or 2). Once both are set, it returns
   * 0 and changes nothing.
   */
  public int markAxis(double xp, double yp){
    int et = 0;
    if(npa == 0){
      //axis is not marked
      npa++;
      point_1.setLocation(xp, yp);
      et = 1;
    }else if(npa == 1){
      //axis is partially marked
      npa++;
      point_2.setLocation(xp, yp);
      et = 2;
    }
    return et;
  }
  public void setPoint1Location(double x, double y){
    point_1.setLocation(x, y);
  }
  public void setPoint2Location(double x, double y){
    point_2.setLocation(x, y);
  }
  public boolean isPoint1Set(){
    boolean is_set = false;
    if(npa != 0) is_set = true;
    return is_set;
  }
  public boolean isPoint2Set(){
    boolean is_set = false;
    if(npa == 2) is_set = true;
    return is_set;
  }
  public boolean isSet(){
    return isPoint2Set();
  }
  /**
   * Two axes are equal only when both points, the count, selected and orientation all match.
   */
  public boolean equals(Axis that){
    if(that == this){
      return true;
    }
    if(that == null){
      return false;
    }
    boolean result = true;
    if( !(this.point_1.equals(that.point_1)) ) result = false;
    if( !(this.point_2.equals(that.point_2)) ) result = false;
    if(this.npa != that.npa) result = false;
    if(this.selected != that.selected) result = false;
    if(this.orientation != that.orientation) result = false;
    return result;
  }
  /**
   * Combines the fields with the usual 17/31 multiply-and-add, so axes with equal points, count
   * and orientation hash alike.
   */
  public int hashCode(){
    int result = 17;
    result = 31*result + point_1.hashCode();  //use Point2D.hashCode()
    result = 31*result + point_2.hashCode();  //use Point2D.hashCode()
    result = 31*result + Integer.valueOf(npa).hashCode();
    result = 31*result + Integer.valueOf(orientation).hashCode();
    return result;
  }
  public void reportStatus(){
    int hashcode = this.hashCode();
    System.out.println(" orientation: " + orientation + ", " +
        "npa: " + npa + ", " +
        "Point1 = (" + getStX() + ", " + getStY() + "), " +
        "Point2 = (" + getEnX() + ", " + getEnY() + ")");
    System.out.println(" hashcode: " + hashcode);
  }
  public Axis clone() throws CloneNotSupportedException {
    // super.clone shares the Point2D objects. Replacing them with copies stops a location change
    // on one axis from showing in the other.
    Axis cloned = (Axis)super.clone();
    cloned.point_1 = (Point2D.Double)this.point_1.clone();
    cloned.point_2 = (Point2D.Double)this.point_2.clone();
    return cloned;
  }
  /**
   * xAxis_copy is the same object as xAxis_0, so its report follows every change to xAxis_0. The
   * clone keeps (0,0) until it is changed itself.
   */
  public void testClone(){
    Axis xAxis_0 = new Axis(Axis.X);
    Axis xAxis_copy = xAxis_0;
    Axis xAxis_clone;
    try{
      xAxis_clone = xAxis_0.clone();
    }catch(CloneNotSupportedException e){
      throw new InternalError(e);
    }
    System.out.println("xAxis_0");
    xAxis_0.reportStatus();
    System.out.println("xAxis_copy");
    xAxis_copy.reportStatus();
    System.out.println("xAxis_clone");
    xAxis_clone.reportStatus();

    System.out.println("xAxis_0: change location");
    xAxis_0.setAxisLocation(0.1, 0.2, 0.3, 0.4);
    System.out.println("xAxis_0");
    xAxis_0.reportStatus();
    System.out.println("xAxis_copy");
    xAxis_copy.reportStatus();
    System.out.println("xAxis_clone");
    xAxis_clone.reportStatus();

    System.out.println("xAxis_clone: change location");
    xAxis_clone.setAxisLocation(0.1, 0.2, 0.3, 0.4);
    System.out.println("xAxis_0");
    xAxis_0.reportStatus();
    System.out.println("xAxis_copy");
    xAxis_copy.reportStatus();
    System.out.println("xAxis_clone");
    xAxis_clone.reportStatus();
  }
}
