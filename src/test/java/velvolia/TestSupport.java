package velvolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Starts the program as Velvolia's constructor joins it, in a temporary home, and hands its
 * handlers the events a user makes with the mouse and the keys.
 */
final class TestSupport {

	private TestSupport() {
	}

	static GsysMediator gm() {
		return GsysMediator.getInstance();
	}

	/** A white picture of the given size. */
	static BufferedImage white(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}

	/** Writes img as a PNG into dir and returns its path. */
	static String png(Path dir, BufferedImage img) throws IOException {
		// Always the same name, so a second picture in one dir replaces the first.
		File f = dir.resolve("chart.png").toFile();
		ImageIO.write(img, "png", f);
		return f.getPath();
	}

	/**
	 * Points user.home at dir, then starts Velvolia with the arguments. The write format is put
	 * back to its start value, as a new process would have it.
	 */
	static Velvolia startWith(Path dir, String... args) {
		// Set for the whole JVM before the constructor runs, so this test's home is dir.
		System.setProperty("user.home", dir.toString());
		// The format manager is one instance per JVM and would keep a format an earlier test
		// chose.
		FormatManager.getInstance().setInit();
		return new Velvolia(args);
	}

	/** Starts Velvolia on a white picture of w x h. */
	static Velvolia start(Path dir, int w, int h) throws IOException {
		return start(dir, white(w, h));
	}

	/** Starts Velvolia on img. */
	static Velvolia start(Path dir, BufferedImage img) throws IOException {
		return startWith(dir, png(dir, img));
	}

	static MouseEvent mouse(int id, int x, int y) {
		// Canvas coordinates, button 1 down, one click, time 0.
		return new MouseEvent(gm().ca, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
	}

	/** A click at (x, y): press, release and click, as AWT sends them. */
	static void click(Velvolia v, int x, int y) {
		v.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y));
		v.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y));
		v.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, x, y));
	}

	/** A drag from (x0, y0) to (x1, y1) through the middle. */
	static void drag(Velvolia v, int x0, int y0, int x1, int y1) {
		v.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x0, y0));
		// Integer middle: from 100 to 115 it passes 107.
		v.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2));
		v.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, x1, y1));
		v.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x1, y1));
	}

	static KeyEvent keyEvent(int keyCode, int modifiers, char keyChar) {
		return new KeyEvent(gm().ca, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, keyChar);
	}

	/** A key pressed and released. */
	static void key(Velvolia v, int keyCode) {
		key(v, keyCode, 0, KeyEvent.CHAR_UNDEFINED);
	}

	static void key(Velvolia v, int keyCode, int modifiers, char keyChar) {
		// The same pressed event goes to both handlers.
		KeyEvent e = keyEvent(keyCode, modifiers, keyChar);
		v.keyPressed(e);
		v.keyReleased(e);
	}

	/** Marks the X axis from (left, bottom) to (right, bottom), the Y axis up to (left, top). */
	static void axes(int left, int bottom, int right, int top) {
		// Each axis is marked start first, then end.
		gm().ca.markXAxis(left, bottom);
		gm().ca.markXAxis(right, bottom);
		gm().ca.markYAxis(left, bottom);
		gm().ca.markYAxis(left, top);
	}

	/** Pixel position of point i on the canvas. */
	static int px(int i) {
		return gm().ca.getIntPointX(i);
	}

	static int py(int i) {
		return gm().ca.getIntPointY(i);
	}

	/**
	 * Hands r to the event thread, as the program gets a click, from a thread of its own, so a
	 * modal dialog that r shows blocks that thread and not the test. Answer the dialog on the
	 * event thread too.
	 */
	static Thread inBackground(Runnable r) {
		Thread t = new Thread(() -> {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException | InvocationTargetException e) {
				// A failure inside r is only printed, so the test must check the outcome itself.
				e.printStackTrace();
			}
		});
		// Daemon, so a thread stuck behind an unanswered dialog does not keep the JVM running.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Waits up to ten seconds for t to end. */
	static void done(Thread t) throws InterruptedException {
		t.join(10000);
		if (t.isAlive()) throw new AssertionError("the action did not return");
	}

	/** Waits up to ten seconds for a component of the type on the screen, a window or inside one. */
	static <T> T showing(Class<T> type) throws InterruptedException {
		// 500 tries 20 ms apart make the ten seconds.
		for (int i = 0; i < 500; i++) {
			for (Window w : Window.getWindows()) {
				// Windows already disposed are not showing and are skipped.
				T found = w.isShowing() ? find(w, type) : null;
				if (found != null) return found;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/**
	 * Depth first, c itself before its children. The first match wins.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) return type.cast(c);
		if (c instanceof Container) {
			for (Component k : ((Container) c).getComponents()) {
				T found = find(k, type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
