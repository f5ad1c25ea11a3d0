/*
 * Holds the plot's axis settings: a start and end for X and Y, plus a linear-or-log scale for
 * each. Every setter stores its value and then notifies the registered AxisObserver instances. The
 * overloads that take an observer skip that one, so the view that made the change is not updated
 * from itself. Each update that reaches an observer also calls repaint on the ImCanvas, so
 * setImCanvas must come before values are set with observers registered. Changing a scale also
 * updates the shared X or Y number format in Gsys2Properties.
 */
package velvolia;

import java.util.ArrayList;

public class AxisManager implements Cloneable{

    /**
     * Updated in registration order; an observer added twice is updated twice.
     */
    private ArrayList<AxisObserver> observers = new ArrayList<>();

    private double XStart;  //Linear X軸開始位置
    private double XEnd;    //Linear X軸終了位置

    private double YStart;  //Linear Y軸開始位置
    private double YEnd;    //Linear Y軸終了位置

    /**
     * Holds Axis.SCALE_LINEAR or Axis.SCALE_LOG; setXPoint and setYPoint act only on these two
     * values.
     */
    private int XScale;     //Linear と Logの変換
    private int YScale;     //Linear と Logの変換

    private ImCanvas ca;	// 描画用Canvas
    
    // 初期値
    final int     INIT_SCALE_X     = Axis.SCALE_LINEAR; //Linear for X軸
    final int     INIT_SCALE_Y     = Axis.SCALE_LINEAR; //Linear for Y軸

    final double  INIT_START_X     = 0.0;    //X軸開始位置
    final double  INIT_END_X       = 0.0;    //X軸終了位置

    final double  INIT_START_Y     = 0.0;    //Y軸開始位置
    final double  INIT_END_Y       = 0.0;    //Y軸終了位置

    /**
     * Calls setInit, whose notification finds no observers yet, so no canvas is needed at this
     * point.
     */
    AxisManager(){
        this.setInit();
    }

    /**
     * Resets all six settings to the INIT_ values, giving both axes a linear scale from 0.0 to
     * 0.0, then notifies every observer once.
     */
    public void setInit(){
        this.XStart = INIT_START_X;
        this.XEnd   = INIT_END_X;
        this.YStart = INIT_START_Y;
        this.YEnd   = INIT_END_Y;
        this.XScale = INIT_SCALE_X;
        this.YScale = INIT_SCALE_Y;
        this.notifyObservers();
    }
    
    // ImCanvas インスタンスを取得
    public void setImCanvas(ImCanvas ims) {
    	this.ca = ims;
    }

    //オブザーバ登録、削除
    public void addObserver (AxisObserver o){
        this.observers.add(o);
    }

    public void deleteObserver (AxisObserver o){
        // ArrayList.remove drops only the first registration equal to o.
        this.observers.remove(o);
    }

    // データの変更
    public void notifyObservers (){
        // The canvas is repainted once per observer, after each update; with no observers, ca is
        // never touched.
        for (AxisObserver o : observers){
            o.update(this);
            ca.repaint();							// 再描画
        }
    }

    // データの変更(引数に対しては変更を通知しない)
    public void notifyObservers (AxisObserver notImaging){
        for (AxisObserver o : observers){
            // Compares by reference, so only that exact observer is skipped.
            if (notImaging!=o){
                o.update(this);
                ca.repaint();					    // 再描画
            }
        }
    }


    // getter setter 処理
    public double getXStart(){
        return this.XStart;
    }

    public double getXEnd(){
        return this.XEnd;
    }

    public double getYStart(){
        return this.YStart;
    }

    public double getYEnd(){
        return this.YEnd;
    }

    public int getXScale(){
        return this.XScale;
    }

    public int getYScale(){
        return this.YScale;
    }

    public void setXStart(double value){
        this.XStart = value;
        this.notifyObservers();
    }

    public void setXStart(double value, AxisObserver notImaging){
        this.XStart = value;
        this.notifyObservers(notImaging);
    }

    public void setXEnd(double value){
        this.XEnd = value;
        this.notifyObservers();
    }

    public void setXEnd(double value, AxisObserver notImaging){
        this.XEnd = value;
        this.notifyObservers(notImaging);
    }

    public void setYStart(double value){
        this.YStart = value;
        this.notifyObservers();
    }

    public void setYStart(double value, AxisObserver notImaging){
        this.YStart = value;
        this.notifyObservers(notImaging);
    }

    public void setYEnd(double value){
        this.YEnd = value;
        this.notifyObservers();
    }

    public void setYEnd(double value, AxisObserver notImaging){
        this.YEnd = value;
        this.notifyObservers(notImaging);
    }

    public void setXScale(int value){
        this.XScale = value;
        this.setXPoint();
        this.notifyObservers();
    }

    public void setXScale(int value, AxisObserver notImaging){
        this.XScale = value;
        this.setXPoint();
        this.notifyObservers(notImaging);
    }

    /**
     * Maps the linear or log format setting to formatPointX; any value other than the two expected
     * strings leaves formatPointX as it was.
     */
    public void setXPoint(){
        if ( this.XScale==Axis.SCALE_LINEAR ){
            if ( Gsys2Properties.formatPointLinear.equals("Floating point") )  Gsys2Properties.formatPointX = "Floating";
            if ( Gsys2Properties.formatPointLinear.equals("Fixed point"   ) )  Gsys2Properties.formatPointX = "Fixed";
        }
        if ( this.XScale==Axis.SCALE_LOG ){
            if ( Gsys2Properties.formatPointLog.equals("Floating point") )     Gsys2Properties.formatPointX = "Floating";
            if ( Gsys2Properties.formatPointLog.equals("Fixed point"   ) )     Gsys2Properties.formatPointX = "Fixed";
        }
    }


    public void setYScale(int value){
        this.YScale = value;
        this.setYPoint();
        this.notifyObservers();
    }

    public void setYScale(int value, AxisObserver notImaging){
        this.YScale = value;
        this.setYPoint();
        this.notifyObservers(notImaging);
    }

    public void setYPoint(){
        if ( this.YScale==Axis.SCALE_LINEAR ){
            if ( Gsys2Properties.formatPointLinear.equals("Floating point") )    Gsys2Properties.formatPointY = "Floating";
            if ( Gsys2Properties.formatPointLinear.equals("Fixed point"   ) )    Gsys2Properties.formatPointY = "Fixed";
        }
        if ( this.YScale==Axis.SCALE_LOG ){
            if ( Gsys2Properties.formatPointLog.equals("Floating point") )       Gsys2Properties.formatPointY = "Floating";
            if ( Gsys2Properties.formatPointLog.equals("Fixed point"   ) )       Gsys2Properties.formatPointY = "Fixed";
        }
    }

    //2つの浮動小数点をビット表現で比較する．
    public boolean compDouble(Double d1, Double d2){
        // Compares the bit patterns from doubleToLongBits, so 0.0 and -0.0 differ while NaN equals
        // NaN; a null argument fails on unboxing.
        boolean tf = true;
        String dd1 = Long.toHexString(Double.doubleToLongBits(d1));
        String dd2 = Long.toHexString(Double.doubleToLongBits(d2));
        if ( !dd1.equals(dd2) ){
            tf = false;
        }
        return tf;
    }

    //全ての軸設定が一致するかを比較する．
    public boolean equals(AxisManager oo){
        // Checks all six settings even after a mismatch; the doubles are compared by bits through
        // compDouble.
        boolean tf = true;
        if ( oo==this          )     return  true;
        if ( oo==null          )     return  false;
        if ( this.compDouble(this.XStart, oo.XStart) == false )  tf = false;
        if ( this.compDouble(this.XEnd, oo.XEnd)     == false )  tf = false;
        if ( this.compDouble(this.YStart, oo.YStart) == false )  tf = false;
        if ( this.compDouble(this.YEnd, oo.YEnd)     == false )  tf = false;
        if ( this.XScale  !=  oo.XScale )                        tf = false;
        if ( this.YScale  !=  oo.YScale )                        tf = false;
        return tf;
    }

    /**
     * Object.clone copies fields, so the copy shares this manager's observer list and canvas.
     */
    @Override
    public AxisManager clone() throws CloneNotSupportedException {
        return (AxisManager)super.clone();
    }

    @Override
    public int hashCode(){
        // Double.hashCode works on the same bit pattern that compDouble compares, so managers that
        // are equal under equals(AxisManager) get equal hashes.
        final int prime = 31;
        int result = 17;
        result = prime*result + Double.hashCode(this.XStart);
        result = prime*result + Double.hashCode(this.XEnd);
        result = prime*result + Double.hashCode(this.YStart);
        result = prime*result + Double.hashCode(this.YEnd);
        result = prime*result + Integer.hashCode(this.XScale);
        result = prime*result + Integer.hashCode(this.YScale);
        return result;
    }

}
