package velvolia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * Text area with a right-click menu of Cut, Copy, Paste and Delete built from its own action map.
 */
public class RCTextArea extends JTextArea implements MouseListener{
	
	private static final long serialVersionUID = 1L;

	public RCTextArea(){
		addMouseListener(this);
	}
		
	public void mouseClicked(MouseEvent e){
	}
	
	public void mousePressed(MouseEvent e){
	    // Taking focus and moving the caret to 0 clears any selection, so Cut, Copy and Delete
	    // show disabled on a first right click.
	    if(e.isPopupTrigger() && !isFocusOwner()){
	        requestFocus();
	        setCaretPosition(0);
	    }
	    popupMenu(e);
	}
	
	public void popupMenu(MouseEvent e){
	    // A new menu is built on every press and release, but it is shown only when the event is
	    // the platform's popup trigger.
	    JPopupMenu jp = new JPopupMenu();
	    boolean isCopyable = getSelectedText() != null;
	    ActionMap am = getActionMap();
	    // Names are set on the map's action objects themselves, so they remain after the menu
	    // closes. Enabled states are set on the menu's items: the actions are shared with the keys
	    // of every text area, which must keep working.
	    Action ac1 = am.get("cut-to-clipboard");
	    ac1.putValue(Action.NAME, "Cut");
	    jp.add(ac1).setEnabled(isCopyable);
	    Action ac2 = am.get("copy-to-clipboard");
	    ac2.putValue(Action.NAME, "Copy");
	    jp.add(ac2).setEnabled(isCopyable);
	    Action ac3 = am.get("paste-from-clipboard");
	    ac3.putValue(Action.NAME, "Paste");
	    jp.add(ac3);
	    jp.addSeparator();
	    Action ac4 = am.get("delete-next");
	    ac4.putValue(Action.NAME, "Delete");
	    jp.add(ac4).setEnabled(isCopyable);
	    if(e.isPopupTrigger()){
	        jp.show(e.getComponent(),e.getX(),e.getY());
	    }
	}
	
	public void mouseReleased(MouseEvent e){
	    // Some platforms raise the popup trigger on press and others on release, so both events go
	    // through the same check.
	    mousePressed(e);
	}
	
	public void mouseEntered(MouseEvent e){
	}
	
	public void mouseExited(MouseEvent e){
	}
	
	public static void main(String[] args){
	  JFrame f = new JFrame();
	  RCTextArea ta = new RCTextArea();
	  f.add(ta);
	  f.setSize(300, 300);
	  f.addMouseListener(ta);
	  f.setVisible(true);
	}
}
