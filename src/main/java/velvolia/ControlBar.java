package velvolia;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/*
 * Bar of control buttons: the mode of the canvas (Add, X axis, Y axis, Y end, Auto), the error
 * entry (X/Y, symmetric/asymmetric), Remove, Unknown, Axis values and Output.
 * Velvolia routes every key and click through the state kept here.
 */

@SuppressWarnings("serial")
public class ControlBar extends JPanel implements ActionListener {

	static final Color SELECTED = Color.pink; //mode or error kind on
	static final Color WAITING = Color.yellow; //error kind waiting, Add on hold

	//clicks done so far for an asymmetric error
	public int nerror = 0;

	private GsysMediator gm;
	private FormatManager fm;
	private FigNotifier fn;

	private ControlButton bAdd, bRm, bXa, bYa, bYa2, bAuto;
	private ControlButton bXerrA, bXerrB, bYerrA, bYerrB, bUnknown, bAxis, bOut;
	private ControlButton[] modeButtons, errButtons;

	private ControlButton mode = null; //Add, X axis, Y axis, Y end or Auto that is on; null: none
	private boolean addWait = false; //Add on hold while an error end is entered
	private ControlButton err = null; //current error kind; null: none
	private boolean errWait = false; //the current error kind waits for a point

	public ControlBar(FormatManager fm, Container c, FigNotifier fn, NavigationBar nBar) {
		gm = GsysMediator.getInstance();
		this.fm = fm;
		this.fn = fn;
		// GridLayout fills row by row, so the order of the button() calls below fixes where each
		// button sits.
		setLayout(new GridLayout(3, 0, 2, 2)); //three rows, so the bar leaves room for the navigation bar

		bAdd = button("Add", "Add: click on the image to add a point (A)");
		bRm = button("Remove", "Remove the selected point, error end or axis point (D, Delete, Backspace)");
		bXa = button("X Axis", "X axis: click its start, then its end (X)");
		bYa = button("Y Axis", "Y axis: click its start, then its end (Y)");
		bYa2 = button("Y End", "Y axis from the X-axis start: click its end (Shift+Y)");
		bAuto = button("Auto", "Auto axis: drag a box around an axis with tick marks (Z)");
		bAxis = button("Axis Values", "Set the values and scales of the axes");
		bXerrA = button("X Err", "Symmetric X error: select a point, then click the error end (F1)");
		bXerrB = button("X Err2", "Asymmetric X error: select a point, then click both ends (F2)");
		bYerrA = button("Y Err", "Symmetric Y error: select a point, then click the error end (F3)");
		bYerrB = button("Y Err2", "Asymmetric Y error: select a point, then click both ends (F4)");
		bUnknown = button("Unknown", "Mark the error end picked with F5/F6 as unknown (U)");
		bOut = button("Output", "Show the data as numbers (Output Data)");

		modeButtons = new ControlButton[] {bAdd, bXa, bYa, bYa2, bAuto};
		errButtons = new ControlButton[] {bXerrA, bXerrB, bYerrA, bYerrB};
		updateButton();
	}

	/**
	 * Adds the button to this bar and makes this bar its listener, so every button press ends in
	 * actionPerformed.
	 */
	private ControlButton button(String name, String explanation) {
		ControlButton b = new ControlButton(name, explanation, this);
		add(b);
		return b;
	}

	/*************** button presses (same methods as the keys) ***************/
	public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		if (s == bAdd) pressedAd();
		else if (s == bRm) pressedRm();
		else if (s == bXa) pressedXa();
		else if (s == bYa) pressedYa();
		else if (s == bYa2) pressedYa2();
		else if (s == bAuto) pressedAuto();
		else if (s == bXerrA) pressedXerrA();
		else if (s == bXerrB) pressedXerrB();
		else if (s == bYerrA) pressedYerrA();
		else if (s == bYerrB) pressedYerrB();
		else if (s == bUnknown) pressedUnknown();
		else if (s == bAxis) fn.notifyObservers(); //Velvolia.update() shows the Axis Manager
		else if (s == bOut) new OutputDialog(gm.velvolia, gm.ca, gm.ax, fm, this).setVisible(true);
		// Every press can change the mode, the error kind or the axes, so colours and enabled
		// states are recomputed each time.
		updateButton();
		// The canvas draws the selection and error ends, which a press may have changed.
		gm.ca.repaint();
	}

	public void pressedAd() {
		// A second press turns Add off; the error kind, if any, is left as it was.
		if (mode == bAdd) {
			mode = null;
			return;
		}
		mode = bAdd;
		// Turning Add on ends any hold.
		addWait = false;
		// The error kind is parked, not dropped, so it can resume once the point exists.
		storeErrButton(); //a selected error kind waits for the added point
		// No error end stays picked, so the next click adds a point instead of moving an end.
		gm.ca.emove = 0;
	}

	//removes the selected error end, point or axis point.
	public void pressedRm() {
		// emove tells what of the selected point is picked: 1 or 2 an X error end, 3 or 4 a Y
		// error end, anything else the point itself.
		if (gm.g2s.isPointSelected()) {
			if (gm.ca.emove == 1 || gm.ca.emove == 2) gm.ca.removeXError();
			else if (gm.ca.emove == 3 || gm.ca.emove == 4) gm.ca.removeYError();
			else gm.ca.removePoint();
		}
		else if (gm.g2s.isXAxisAnySelected()) gm.ca.removeXAxis();
		else if (gm.g2s.isYAxisAnySelected()) gm.ca.removeYAxis();
		else return;
		// Reached only when something was removed; the bare return above takes no undo snapshot.
		gm.velvolia.addMemento();
	}

	public void pressedXa() { pressedMode(bXa); }
	public void pressedYa() { pressedMode(bYa); }
	public void pressedYa2() { pressedMode(bYa2); }
	public void pressedAuto() { pressedMode(bAuto); }

	//axis modes: the one on turns off; another one is turned on if offered.
	private void pressedMode(ControlButton b) {
		if (mode == b) {
			mode = null;
			return;
		}
		// A refused axis mode leaves the current mode on.
		if (!offered(b)) return;
		// Error entry and the axis modes never run together.
		if (err != null) { //a click in an axis mode must not put an error
			unselectedErrButton();
			gm.ca.emove = 0;
		}
		mode = b;
	}

	//whether the button's job can be done with the axes as they are.
	private boolean offered(ControlButton b) {
		boolean xSet = gm.g2s.getXAxis().isSet();
		boolean ySet = gm.g2s.getYAxis().isSet();
		if (b == bXa) return !xSet;
		if (b == bYa) return !ySet;
		// Y End starts the Y axis at the X-axis start, so that point must already be set.
		if (b == bYa2) return !ySet && gm.g2s.getXAxis().isPoint1Set();
		// Auto stays offered while either axis is still missing.
		if (b == bAuto) return !xSet || !ySet;
		// Add and every other button are always offered.
		return true;
	}

	public void pressedXerrA() { pressedErr(bXerrA); }
	public void pressedXerrB() { pressedErr(bXerrB); }
	public void pressedYerrA() { pressedErr(bYerrA); }
	public void pressedYerrB() { pressedErr(bYerrB); }

	//error kinds: the current one ends error entry; another one becomes current.
	private void pressedErr(ControlButton b) {
		// A second press on the current kind ends error entry and drops any picked end.
		if (err == b) {
			unselectedErrButton();
			gm.ca.emove = 0;
			return;
		}
		// An axis mode is turned off, but Add stays on. errWait is true when no point is selected
		// or Add is on: then the kind waits for the point to come.
		if (isAxisButtonSelected()) mode = null;
		err = b;
		// The asymmetric click count starts over with each new kind.
		nerror = 0;
		//Velvolia.addError takes the point selected at the press
		errWait = !gm.g2s.isPointSelected() || isAddButtonSelected();
	}

	//toggles the unknown flag of the picked error end (emove 1..4).
	public void pressedUnknown() {
		int emove = gm.ca.emove;
		if (!gm.g2s.isPointSelected() || emove == 0) return;
		// Worked values: emove 1 gives a 0, n 0; 2 gives a 0, n 1; 3 gives a 1, n 0; 4 gives a 1,
		// n 1.
		int a = (emove - 1) / 2; //axis: 0 x, 1 y
		int n = (emove - 1) % 2; //end: 0 first, 1 second
		int type = gm.g2s.getSelectedPointError(a);
		// Type 0 has no error at all; only type 2 has a second end.
		if (type == 0 || (n == 1 && type != 2)) return; //no such end
		// 1 - flag swaps 0 and 1, so the flag is kept as 0 or 1.
		gm.g2s.setSelectedPointUnknown(a, n, 1 - gm.g2s.getSelectedPointUnknown(a, n));
		gm.velvolia.addMemento();
		gm.ca.repaint();
	}

	/*************** state ***************/
	public boolean isAddButtonSelected() { return mode == bAdd && !addWait; }
	/**
	 * On hold, mode is still Add but isAddButtonSelected is false, so a click adds no point.
	 */
	public boolean isAddButtonWait() { return mode == bAdd && addWait; }
	public void selectAddButton() { mode = bAdd; addWait = false; }
	public void waitAddButton() { mode = bAdd; addWait = true; }

	public boolean isXAxisAddButtonSelected() { return mode == bXa; }
	public boolean isYAxisAddButtonSelected() { return mode == bYa; }
	public boolean isYAxisEndAddButtonSelected() { return mode == bYa2; }
	public boolean isAutoAxisButtonSelected() { return mode == bAuto; }
	/**
	 * True for any of X axis, Y axis, Y end and Auto.
	 */
	public boolean isAxisButtonSelected() { return mode != null && mode != bAdd; }

	public void unSelectXAxisAddButton() { if (mode == bXa) mode = null; }
	public void unSelectYAxisAddButton() { if (mode == bYa) mode = null; }
	public void unSelectYAxisEndAddButton() { if (mode == bYa2) mode = null; }
	public void unSelectAutoAxisButton() { if (mode == bAuto) mode = null; }

	public boolean isErrButtonXSymSelected() { return err == bXerrA && !errWait; }
	public boolean isErrButtonXAsymSelected() { return err == bXerrB && !errWait; }
	public boolean isErrButtonYSymSelected() { return err == bYerrA && !errWait; }
	public boolean isErrButtonYAsymSelected() { return err == bYerrB && !errWait; }
	/**
	 * Selected and waiting exclude each other; isErrButtonSet is true in either case.
	 */
	public boolean isErrButtonSelected() { return err != null && !errWait; }
	public boolean isErrButtonWait() { return err != null && errWait; }
	public boolean isErrButtonSet() { return err != null; }

	//the selected error kind waits.
	public void storeErrButton() {
		// Does nothing when no error kind is set.
		if (err != null) errWait = true;
	}

	//a waiting error kind is selected again.
	public void restoreErrButton() {
		if (isErrButtonWait()) {
			errWait = false;
			// The count starts over, so a resumed asymmetric error needs both clicks again.
			nerror = 0;
		}
	}

	//no error kind current; Add is no longer on hold.
	public void unselectedErrButton() {
		err = null;
		errWait = false;
		nerror = 0;
		// The Add hold only lasts while an error kind is set, so it ends here too.
		addWait = false;
	}

	/**
	 * Back to no mode, no error kind and no picked error end.
	 */
	public void clearButton() {
		unselectedErrButton();
		gm.ca.emove = 0;
		mode = null;
	}

	//colours: selected, waiting (or on hold), off; axis buttons only while offered.
	public void updateButton() {
		for (ControlButton b : modeButtons) {
			// An axis mode is disabled once its axis is set.
			b.setEnabled(offered(b));
			// Only the button in mode is coloured; Add turns yellow while on hold.
			if (b != mode) b.setBackground(Color.white);
			else if (b == bAdd && addWait) b.setBackground(WAITING);
			else b.setBackground(SELECTED);
		}
		for (ControlButton b : errButtons) {
			if (b != err) b.setBackground(Color.white);
			else if (errWait) b.setBackground(WAITING);
			else b.setBackground(SELECTED);
		}
	}

	public void update() {
		updateButton();
	}
}
