/*
 * Callback contract through which AxisManager pushes axis-setting changes to its listeners.
 */
package velvolia;

public interface AxisObserver{

    // 軸の設定が変化したときに呼ばれる
    void update (AxisManager data);

    void axisChanged (AxisManager data);

}
