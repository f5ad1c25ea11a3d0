/*
 * Callback that FormatManager calls on each observer when notified.
 */
package velvolia;

public interface FormatObserver {
    public void updateFormat();
}
