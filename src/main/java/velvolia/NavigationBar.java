package velvolia;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Bar of view buttons beside the control bar: zoom in, zoom out, original size, and the Loupe and
 * Glass toggles whose state Velvolia and ImCanvas read.
 */
public class NavigationBar extends JPanel implements ActionListener {

	private GsysMediator gm;

	ControlButton zoomIn, zoomOut, original, glass;
	/**
	 * Public, with loopeSelected, because Velvolia and ImCanvas read them.
	 */
	public ControlButton loope;

	public boolean loopeSelected = false;
	public boolean glassButtonSelected = false;

	public NavigationBar(FormatManager fm, FigNotifier fn) {
		gm = GsysMediator.getInstance();
		setLayout(new GridLayout(3, 0, 2, 2)); //three rows, as the control bar beside it

		zoomIn = addButton("Zoom In", "Magnify the figure");
		zoomOut = addButton("Zoom Out", "Reduce the figure");
		original = addButton("Original", "Show the figure in its original size");
		loope = addButton("Loupe", "Drag a box on the figure to magnify it");
		glass = addButton("Glass", "Show or hide the magnifying glass");
	}

	private ControlButton addButton(String name, String explanation) {
		ControlButton b = new ControlButton(name, explanation, this);
		add(b);
		return b;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == zoomIn) {
			gm.ca.magnifyFig(gm.jvp);
		} else if (source == zoomOut) {
			gm.ca.reduceFig(gm.jvp);
		} else if (source == original) {
			gm.ca.resetFig(gm.jvp);
		} else if (source == loope) {
			// Only the flag flips; the drag is handled by whoever reads it.
			loopeSelected = !loopeSelected;
		} else if (source == glass) {
			glassButtonSelected = !glassButtonSelected;
			// Turning Glass off also unselects it in the glass window, not just hides it.
			if (glassButtonSelected) {
				gm.gwin.showGwin();
			} else {
				gm.gwin.setVisible(false);
				gm.gwin.unSelectGlass();
			}
		}
		// Colours follow the flags after every press.
		updateButton();
	}

	public boolean isLoopeButtonSelected() {
		return loopeSelected;
	}

	public void selectLoopeButton() {
		loopeSelected = true;
		updateButton();
	}

	public void unSelectLoopeButton() {
		loopeSelected = false;
		updateButton();
	}

	//shows the toggles' state; the glass follows the selected point or axis end.
	public void updateButton() {
		loope.setBackground(loopeSelected ? ControlBar.SELECTED : Color.white);
		glass.setBackground(glassButtonSelected ? ControlBar.SELECTED : Color.white);
		// The glass panel moves only while its window shows and a point or axis end is selected.
		if (gm.gwin.isShowing() && (gm.g2s.isPointSelected() || gm.g2s.isAxisAnySelected())) {
			gm.gwin.showGlassPanel(gm.ca.getMarkedPositionX(), gm.ca.getMarkedPositionY());
		}
	}
}
