package velvolia;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Bar of view buttons beside the control bar: zoom in, zoom out, original size, and the Loupe and
 * Glass toggles whose state Velvolia and ImCanvas read.
 */
public class NavigationBar extends JPanel implements ActionListener, MouseListener {

	//color of a toggle that is on.
	static final Color SELECTED_COLOR = Color.pink;

	private GsysMediator gm;

	ControlButton zoomIn, zoomOut, original, glass;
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

	//creates a button that never takes the keyboard focus and adds it to the bar.
	private ControlButton addButton(String name, String explanation) {
		ControlButton b = new ControlButton(name);
		b.explanation = explanation;
		b.setFocusable(false);
		b.setBackground(Color.white);
		b.setMargin(new Insets(2, 4, 2, 4));
		b.addActionListener(this);
		b.addMouseListener(this);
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
			loopeSelected = !loopeSelected;
		} else if (source == glass) {
			glassButtonSelected = !glassButtonSelected;
			if (glassButtonSelected) {
				gm.gwin.showGwin();
			} else {
				gm.gwin.setVisible(false);
				gm.gwin.unSelectGlass();
			}
		}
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
		loope.setBackground(loopeSelected ? SELECTED_COLOR : Color.white);
		glass.setBackground(glassButtonSelected ? SELECTED_COLOR : Color.white);
		if (gm.gwin.isShowing() && (gm.g2s.isPointSelected() || gm.g2s.isAxisAnySelected())) {
			gm.gwin.showGlassPanel(gm.ca.getMarkedPositionX(), gm.ca.getMarkedPositionY());
		}
	}

	//the status bar explains the button under the mouse.
	public void mouseEntered(MouseEvent e) {
		gm.sBar.setText(((ControlButton) e.getSource()).explanation);
	}

	public void mouseExited(MouseEvent e) {
		if (gm.ca.isThereImg()) {
			gm.sBar.setGsysInfo();
		} else {
			gm.sBar.setWelcome();
		}
	}

	public void mouseClicked(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
