package velvolia;

import java.awt.Container;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

/**
 * Menu bar of the main window: File (open an image or a data file, snapshot, properties, exit),
 * Edit (undo, redo, clear) and View (zoom to a percent).
 */
@SuppressWarnings("serial")
public class GsysMenuBar extends JMenuBar implements ActionListener {

	private GsysMediator gm;
	private JFrame frame; // owner of the dialogs
	private Container c; // parent of the input box
	private JViewport jvp; // view port of the canvas, for zooming

	JMenuItem openImageItem, openDataItem, snapshotItem, propItem, exitItem;
	JMenuItem undoItem, redoItem, clearItem;
	JMenuItem zoomItem;

	public GsysMenuBar(JFrame frame, Container c, JViewport jvp) {
		this.frame = frame;
		this.c = c;
		this.jvp = jvp;
		gm = GsysMediator.getInstance();

		JMenu fileMenu = new JMenu("File");
		openImageItem = item(fileMenu, "Open Image File");
		openDataItem = item(fileMenu, "Open Data File");
		snapshotItem = item(fileMenu, "Save Snapshot");
		propItem = item(fileMenu, "Properties");
		fileMenu.addSeparator();
		exitItem = item(fileMenu, "Exit");
		add(fileMenu);

		JMenu editMenu = new JMenu("Edit");
		undoItem = item(editMenu, "Undo");
		undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
		redoItem = item(editMenu, "Redo");
		redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
		clearItem = item(editMenu, "Clear");
		add(editMenu);

		JMenu viewMenu = new JMenu("View");
		zoomItem = item(viewMenu, "Zoom (%)");
		add(viewMenu);
	}

	private JMenuItem item(JMenu menu, String name) {
		JMenuItem item = new JMenuItem(name);
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		if (s == openImageItem) {
			String path = chooseFile("Open Image File");
			if (path != null) readImageFromFileName(path);
		}
		else if (s == openDataItem) {
			String path = chooseFile("Open Data File");
			if (path != null) {
				InputDialog input = new InputDialog(gm.velvolia, gm.ca, gm.ax, gm.fm, gm.cBar);
				input.setVisible(true);
				// The dialog is modeless, so setVisible returns at once and the file loads into
				// the dialog already shown.
				input.fileLoad(path);
			}
		}
		else if (s == snapshotItem) {
			gm.ca.shot();
		}
		else if (s == propItem) {
			gm.propDialog.setVisible(true);
		}
		else if (s == exitItem) {
			// the same as closing the window, so Velvolia.windowClosing decides
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		}
		else if (s == undoItem) {
			gm.velvolia.Undo();
		}
		else if (s == redoItem) {
			gm.velvolia.Redo();
		}
		else if (s == clearItem) {
			ClearDialog cd = new ClearDialog(frame, "Clear", true, true, true);
			cd.view(); // modal: returns when closed
			if (cd.whetherdo) {
				if (cd.xClearBox.isSelected()) gm.ca.clearXAxis();
				if (cd.yClearBox.isSelected()) gm.ca.clearYAxis();
				if (cd.pointsClearBox.isSelected()) gm.ca.clearPoints();
				// One undo snapshot for all ticked parts, taken even when no box is ticked.
				gm.velvolia.addMemento();
				// Clearing an axis offers its axis buttons again.
				gm.cBar.updateButton();
			}
		}
		else if (s == zoomItem) {
			String answer = JOptionPane.showInputDialog(c, "Zoom (%)");
			try {
				// A cancelled box gives null, and Integer.parseInt(null) throws
				// NumberFormatException too.
				int percent = Integer.parseInt(answer);
				// Zero and negative percents are ignored.
				if (percent > 0) gm.ca.maginifyFig(jvp, percent);
			} catch (NumberFormatException ex) {
				// cancelled or not a whole number: the view stays
			}
		}
	}

	// asks for a file to read; null when cancelled
	private String chooseFile(String title) {
		FileDialog fd = new FileDialog(frame, title, FileDialog.LOAD);
		fd.setVisible(true);
		if (fd.getFile() == null) return null;
		return fd.getDirectory() + fd.getFile();
	}

	public void readImageFromFileName(String fileName) {
		// a file that is not a picture leaves the shown picture, its MD5 and the title as they were,
		// so that is checked first
		boolean picture = false;
		try {
			// ImageIO.read gives null when no reader knows the format.
			picture = ImageIO.read(new File(fileName)) != null;
		} catch (Exception e) {
			// unreadable: no picture
		}
		if (!picture) {
			gm.sBar.setText("Not an image file: " + fileName);
			return;
		}
		gm.ca.setImg1(fileName);
		try {
			// A failed digest still leaves the new picture shown and the title changed.
			gm.ca.setMd5(Digest.md5(fileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		frame.setTitle(Velvolia.title2 + " - " + new File(fileName).getName());
		gm.sBar.setGsysInfo();
		update();
	}

	// Undo and Redo are offered only when there is a snapshot to go to
	public void update() {
		// A memento index above 0 means there is an earlier snapshot to go back to.
		undoItem.setEnabled(gm.velvolia.getMemento() > 0);
		redoItem.setEnabled(gm.velvolia.getMemento() < gm.velvolia.getMementoMax());
	}
}
