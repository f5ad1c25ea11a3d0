package velvolia;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog that asks which elements are to be cleared.
 * 
 */
public class ClearDialog extends JDialog implements ActionListener{

	JLabel label;
	JCheckBox xClearBox,yClearBox,pointsClearBox;
	JButton clearButton, cancelButton;
	boolean whetherdo = false;
	Dimension fdim;
	int xpos,ypos;

	/**
	 * Constructor of this class
	 * @param gui JFrame of the main GUI
	 * @param title Title of this dialog
	 * @param isXClear flag if the X-axis is cleared in this dialog.
	 * @param isYClear flag if the Y-axis is cleared in this dialog.
	 * @param isPointsClear flag if the Points are cleared in this dialog.
	 */
	public ClearDialog(JFrame gui, String title, boolean isXClear, boolean isYClear, boolean isPointsClear){
		// The dialog is modal, so setVisible in view() blocks until a button disposes it.
		// whetherdo is read after view() returns.
		super(gui, title, true);
		label = new JLabel("What do you want to clear?");
		xClearBox = new JCheckBox("X-axis", isXClear);
		yClearBox = new JCheckBox("Y-axis", isYClear);
		pointsClearBox = new JCheckBox("Data Points", isPointsClear);

		// The owner's size and position are taken at construction, so the dialog is centred on the
		// frame as it was then.
		fdim = gui.getSize();
		xpos = gui.getX();
		ypos = gui.getY();
	}

	/**
	 * opens the clear dialog
	 */
	public void view(){
		//Clear check Button making
		clearButton = new JButton("Clear");
		clearButton.addActionListener(this);
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);

		JPanel checkPane = new JPanel(new GridLayout(1,0));
		checkPane.add(clearButton);
		checkPane.add(cancelButton);

		//add elements in Contents
		Container contents = getContentPane();
		contents.setLayout(new GridLayout(0,1));
		contents.add(label);
		contents.add(xClearBox);
		contents.add(yClearBox);
		contents.add(pointsClearBox);
		contents.add(checkPane);

		int width = 200;
		int height = 150;
		// Centres the 200 x 150 dialog on the frame, e.g. an 800 x 600 frame at (100,50) gives
		// (400,275).
		setBounds((fdim.width-width)/2+xpos, (fdim.height-height)/2+ypos, width, height);    	
		setVisible(true);
	}

	/**
	 * callback when the button has been pressed
	 */
	//Button Listener 
	public void actionPerformed(ActionEvent e){
		//Clear
		if(e.getSource()==clearButton){
			whetherdo = true;
			dispose();
		}
		//Cancel
		else if(e.getSource()==cancelButton){
			// Closing the window by its frame leaves whetherdo unchanged, which is false on a new
			// dialog.
			whetherdo = false;
			dispose();
		}    		
	}
}
