/*
 * Callback that FigNotifier calls on each registered observer to notify it.
 */
package velvolia;

public interface FigObserver {
    public void update();
}
