/*
 * Non-modal dialog that shows and edits an AxisManager's x and y start/end values and scales,
 * keeping both sides in step. As an observer, update copies the model into the text fields and
 * combo boxes. Edits to any field or combo box call axisChanged, which parses all four fields and
 * writes them back to the model. Two flags stop the sync from looping: state blocks the listeners
 * while update is filling the fields, and fromThis makes update ignore notifications raised while
 * axisChanged is writing.
 */
package velvolia;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

class AxisDialog extends JDialog implements ActionListener, AxisObserver, DocumentListener {
  AxisManager ax;
  JTextField tf1, tf2, tf3, tf4;
  Document dc1, dc2, dc3, dc4;
  JComboBox<String> choSx, choSy;
  static final int LOCKED = 0;
  static final int UNLOCKED = 1;
  /**
   * LOCKED while update fills the widgets, so the change events those setters fire are ignored.
   */
  int state = UNLOCKED;
  /**
   * True while axisChanged writes to the model, so update returns immediately during that time.
   */
  boolean fromThis = false;
  private GsysMediator gm;

  public AxisDialog(JFrame frame, AxisManager ax){
    super(frame, "Axis Manager", false);

    this.setResizable(false);
    // Closing is left to other code; the window close button does nothing.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    setBounds(0+450, 0+100, 270, 100);

    this.ax = ax;
    ax.addObserver(this);

    tf1 = new JTextField(5);
    tf2 = new JTextField(5);
    tf3 = new JTextField(5);
    tf4 = new JTextField(5);

    dc1 = tf1.getDocument();
    dc2 = tf2.getDocument();
    dc3 = tf3.getDocument();
    dc4 = tf4.getDocument();
    dc1.addDocumentListener(this);
    dc2.addDocumentListener(this);
    dc3.addDocumentListener(this);
    dc4.addDocumentListener(this);

    choSx = new JComboBox<>();
    choSx.addItem("Linear");
    choSx.addItem("Log");
    choSx.addActionListener(this);
    choSy = new JComboBox<>();
    choSy.addItem("Linear");
    choSy.addItem("Log");
    choSy.addActionListener(this);


    // Three rows of four cells: a header row, the X row, then the Y row.
    getContentPane().setLayout(new GridLayout(3,4));

    getContentPane().add(new JLabel(""));
    getContentPane().add(new JLabel("Start"));
    getContentPane().add(new JLabel("End"));
    getContentPane().add(new JLabel("Scale"));

    getContentPane().add(new JLabel("X Axis : "));
    getContentPane().add(tf1);
    getContentPane().add(tf2);
    getContentPane().add(choSx);

    getContentPane().add(new JLabel("Y Axis : "));
    getContentPane().add(tf3);
    getContentPane().add(tf4);
    getContentPane().add(choSy);
    // Called last because update reads the text fields and combo boxes built above.
    update(ax);
  }

  public void actionPerformed(ActionEvent e){
    if((e.getSource() == choSx || e.getSource() == choSy) && state == UNLOCKED){
      axisChanged(ax);
    }
  }

  /**
   * Any edit in any of the four fields resends all four values and both scales.
   */
  public void documentUpdate(DocumentEvent e){
    if(state == UNLOCKED){
      axisChanged(ax);
    }
  }

  //implements DocumentListener
  public void changedUpdate(DocumentEvent e){
    documentUpdate(e);
  }
  //implements DocumentListener
  public void removeUpdate(DocumentEvent e){
    documentUpdate(e);
  }
  //implements DocumentListener
  public void insertUpdate(DocumentEvent e){
    documentUpdate(e);
  }


  //implements AxisObserver
  public void update(AxisManager ax){
    if(fromThis) return;
    state = LOCKED;
    tf1.setText(Double.toString(ax.getXStart()));
    tf2.setText(Double.toString(ax.getXEnd()));
    tf3.setText(Double.toString(ax.getYStart()));
    tf4.setText(Double.toString(ax.getYEnd()));
    if(ax.getXScale() == Axis.SCALE_LINEAR){
      choSx.setSelectedItem("Linear");
    }else if(ax.getXScale() == Axis.SCALE_LOG){
      choSx.setSelectedItem("Log");
    }else{
      choSx.setSelectedItem("(Scale)");
    }
    if(ax.getYScale() == Axis.SCALE_LINEAR){
      choSy.setSelectedItem("Linear");
    }else if(ax.getYScale() == Axis.SCALE_LOG){
      choSy.setSelectedItem("Log");
    }else{
      choSy.setSelectedItem("(Scale)");
    }
    state = UNLOCKED;
  }
  //implements AxisObserver
  public void axisChanged(AxisManager ax){
    fromThis = true;

    double d1, d2, d3, d4;
    try{
      d1 = Double.parseDouble(tf1.getText());
      d2 = Double.parseDouble(tf2.getText());
      d3 = Double.parseDouble(tf3.getText());
      d4 = Double.parseDouble(tf4.getText());
      ax.setXStart(d1);
      ax.setXEnd(d2);
      ax.setYStart(d3);
      ax.setYEnd(d4);
    }catch(Exception de){
      // failed to update the changes
      fromThis = false;
      return;
    }

    String sx, sy;
    sx = (String)choSx.getSelectedItem();
    sy = (String)choSy.getSelectedItem();
    // A selection other than "Linear" or "Log" sets the scale to SCALE_NOT_DEFINED.
    if(sx == "Linear"){
      ax.setXScale(Axis.SCALE_LINEAR);
    }else if(sx == "Log"){
      ax.setXScale(Axis.SCALE_LOG);
    }else{
      ax.setXScale(Axis.SCALE_NOT_DEFINED);
    }

    if(sy == "Linear"){
      ax.setYScale(Axis.SCALE_LINEAR);
    }else if(sy == "Log"){
      ax.setYScale(Axis.SCALE_LOG);
    }else{
      ax.setYScale(Axis.SCALE_NOT_DEFINED);
    }

    fromThis = false;
    return;
  }
}
