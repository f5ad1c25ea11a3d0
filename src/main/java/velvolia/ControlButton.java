package velvolia;

import javax.swing.JButton;

/*
 *Button class that carries an explanation text. 
 */

@SuppressWarnings("serial")
public class ControlButton extends JButton {
	
	/**
	 * Not set by the constructor, so it stays null until assigned.
	 */
	public String explanation;
	
	/**
	 * Constructor of this class. Simply calls JButton constructor.
	 * @param buttonname Name of the button
	 */
	public ControlButton(String buttonname) {
		super(buttonname);
	}
}
