package velvolia;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/*
 *Button class that carries an explanation text. 
 */

@SuppressWarnings("serial")
public class ControlButton extends JButton {
	
	/**
	 * Not set by the one-argument constructor, so it stays null until assigned.
	 */
	public String explanation;
	
	/**
	 * Constructor of this class. Simply calls JButton constructor.
	 * @param buttonname Name of the button
	 */
	public ControlButton(String buttonname) {
		super(buttonname);
	}

	/**
	 * A button of the control or navigation bar: it never takes the keyboard focus, so the keys
	 * keep reaching Velvolia, and the status bar shows its explanation while the mouse is over it.
	 */
	public ControlButton(String buttonname, String explanation, ActionListener listener) {
		super(buttonname);
		this.explanation = explanation;
		setFocusable(false);
		setBackground(Color.white);
		setMargin(new Insets(2, 4, 2, 4));
		addActionListener(listener);
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				GsysMediator.getInstance().sBar.setText(ControlButton.this.explanation);
			}

			public void mouseExited(MouseEvent e) {
				GsysMediator gm = GsysMediator.getInstance();
				if (gm.ca.isThereImg()) gm.sBar.setGsysInfo();
				else gm.sBar.setWelcome();
			}
		});
	}
}
