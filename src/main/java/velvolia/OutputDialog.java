/*
 * Builds a non-modal dialog that turns the points read from gm.g2s into a text table of x, y and
 * optional error columns in one of three layouts. writeData maps each point and its error bounds
 * from canvas pixels onto the typed axis ranges. It stores the numbers in zz and the unknown flags
 * in zunk, and then standardForm, nrdfFormat or exforFormat fills outputHead and one row per point
 * in outputValue. The sort buttons and Save reuse those strings. Range and scale edits go out to
 * the AxisManager through axisChanged and come back through update, with state and fromThis
 * keeping the two directions apart.
 */
package velvolia;

import evtavik.EvtaVik;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Handles all of its own widget, window and observer events, telling sources apart by comparing
 * the event source or action command in each handler.
 */
class OutputDialog extends JDialog implements ActionListener, ItemListener, WindowListener, FocusListener, AxisObserver, 
	FormatObserver, ChangeListener, DocumentListener {
	
    /**
     * The canvas whose width, hight and axis end points place each point in pixels, and whose
     * getMd5 value goes into the header.
     */
    ImCanvas ca1;

    /**
     * The ranges handed to calCoordinate. On a Log axis they hold log10 of the typed values, so
     * typing 1 and 1000 gives 0 and 3.
     */
    double x_start, x_end, y_start, y_end;
    /**
     * The four range fields as last parsed by writeData, kept in typed units for the "set xrange"
     * and "set yrange" header lines.
     */
    double x_s = 0, x_e = 0, y_s = 0, y_e = 0;

    JTextField tfXSt, tfXEn, tfYSt, tfYEn;
    JSpinner tf5X, tf5Y;
    /**
     * The documents of the four range fields, each watched so that typing reaches documentUpdate.
     */
    Document dc1, dc2, dc3, dc4;
    JTextArea txtArea;

    /**
     * Cached combo selections. itemSpace and itemPosX are read by the format methods, and the rest
     * are refreshed at the top of writeData.
     */
    String itemError, itemScaleX, itemScaleY, itemSpace, itemPnX, itemPnY, itemPosX;
    JComboBox<String> choSx, choSy, choSpace, choE, choFormat, choPnX, choPnY, choPosX;

    double[][] zz;
    /**
     * Columns 1 to 4 hold the getPointUnknown flags paired with zz columns 2 to 5 after the
     * upper/lower ordering in writeData; column 0 is never written.
     */
    int[][] zunk;
	/**
	 * The formatted x and y text per point, later padded in place by nrdfFormat and exforFormat.
	 */
	private String[][] outPoint;
	/**
	 * One finished text row per point, ending in a newline; sortX, sortY and nosort only reorder
	 * these rows.
	 */
	private String[] outputValue;
	/**
	 * The comment header from makeHeader plus the column label line that writeData appends after a
	 * format method has run.
	 */
	String outputHead;
	/**
	 * Column labels for x, y, dx and dy, sized by the format methods to line up over their
	 * columns.
	 */
	String[] headXY = new String[4];
	/**
	 * Labels that updateFormat greys out together with the separator and error position boxes when
	 * the layout is not Standard.
	 */
	JLabel sepLabel, xPosLabel, outError;

    int digit = 3;
    AxisManager ax;

    /**
     * errX and errY decide whether error columns are written at all; errAsymX and errAsymY switch
     * to separate upper and lower columns.
     */
    private boolean errX, errY, errAsymX = false, errAsymY = false;

    FormatManager fm;
    ControlBar cBar;
    
    static final int LOCKED = 0, UNLOCKED = 1;

    /**
     * While LOCKED, update is writing the fields and scale boxes, and the listeners must not push
     * those half-set values back through axisChanged.
     */
    int state = UNLOCKED;

    /**
     * Set while axisChanged writes into the AxisManager, so that an update call arriving meanwhile
     * returns without rewriting the fields being edited.
     */
    boolean fromThis = false;
    /**
     * Set while formatChanged notifies observers, so that updateFormat on this dialog skips
     * resetting choFormat and raising another item event.
     */
    boolean fromThisFormat = false;

    /**
     * Rebuilt on every writeData from the digit spinners with an en-US locale, so fixed output
     * always uses a period as decimal point.
     */
    DecimalFormat dfX;
    DecimalFormat dfY;
    /**
     * True when the matching Point box shows "Fixed"; then values go through dfX or dfY, otherwise
     * through FortranForm.
     */
    boolean fixedX = false, fixedY = false;
    
    /**
     * The formatted x strings of the last Write, used only to detect repeated x values.
     */
    private ArrayList<String> checklist;
    
    GsysMediator gm;


    /**
     * Registers with both managers first, then builds the widgets, and ends with updateFormat and
     * update(ax) so that every box and field reflects the managers' current state.
     */
    public OutputDialog(JFrame f, ImCanvas ca, AxisManager ax, FormatManager fm, ControlBar cBar) {

        super(f, "Output Data", false);
        this.ax = ax;
        this.fm = fm;
        this.cBar = cBar;
        
        gm = GsysMediator.getInstance();
        
        // Registration ties this dialog's lifetime to the managers; windowClosing and the Close
        // button remove it again.
        fm.addObserver(this);
        ax.addObserver(this);

        setBounds(150, 50, 720, 570);
        
        ca1 = ca;
        // One row a point, up to EvtaVik.MAX_POINTS. zz columns are x, y, upper x error, lower x
        // error, upper y error and lower y error.
        zz = new double[EvtaVik.MAX_POINTS][6];
        // Each per-point array has EvtaVik.MAX_POINTS rows, so a point count from getpl() above
        // that would run past their ends.
        zunk = new int[EvtaVik.MAX_POINTS][5];
        outPoint = new String[EvtaVik.MAX_POINTS][2];
        outputValue = new String[EvtaVik.MAX_POINTS];
        
        // Needed so that windowClosing can remove the observers when the frame's close box is
        // used.
        addWindowListener(this);

        JPanel p1 = new JPanel();
        JPanel p2 = new JPanel();
        JPanel p25 = new JPanel();
        JPanel p3 = new JPanel();
        JPanel p4 = new JPanel();
        JPanel p5 = new JPanel();
        JPanel p6 = new JPanel();

        p1.setBackground(new Color(210, 255, 255));
        p2.setBackground(new Color(210, 255, 255));
        p25.setBackground(new Color(210, 255, 255));
        p3.setBackground(new Color(210, 255, 255));
        p4.setBackground(new Color(210, 255, 255));
        p5.setBackground(new Color(210, 255, 255));
        p6.setBackground(new Color(210, 255, 255));

        JButton bWrite = new JButton("Write");
        bWrite.setBackground(Color.white);
        bWrite.addFocusListener(this);
        bWrite.addActionListener(this);

        JButton bSign = new JButton("Save");
        bSign.setBackground(Color.white);
        bSign.addFocusListener(this);
        bSign.addActionListener(this);

        JButton bSortX = new JButton("Sort X");
        bSortX.setBackground(Color.white);
        bSortX.addFocusListener(this);
        bSortX.addActionListener(this);

        JButton bSortY = new JButton("Sort Y");
        bSortY.setBackground(Color.white);
        bSortY.addFocusListener(this);
        bSortY.addActionListener(this);

        JButton bNoSort = new JButton("No Sort");
        bNoSort.setBackground(Color.white);
        bNoSort.addFocusListener(this);
        bNoSort.addActionListener(this);

        JButton bClose = new JButton("Close");
        bClose.setBackground(Color.white);
        bClose.addFocusListener(this);
        bClose.addActionListener(this);

        p2.add(bWrite);
        p2.add(bSign);
        p2.add(bSortX);
        p2.add(bSortY);
        p2.add(bNoSort);
        p2.add(bClose);

        // The range fields start as "0.0" because the doubles still hold their defaults;
        // update(ax) at the end replaces the text.
        tfXSt = new JTextField(Double.toString(x_start), 5);
        tfXEn = new JTextField(Double.toString(x_end), 5);
        tfYSt = new JTextField(Double.toString(y_start), 5);
        tfYEn = new JTextField(Double.toString(y_end), 5);
        
        dc1 = tfXSt.getDocument();
        dc2 = tfXEn.getDocument();
        dc3 = tfYSt.getDocument();
        dc4 = tfYEn.getDocument();
        
        // Each edit in any range field reaches documentUpdate and from there axisChanged, so the
        // AxisManager follows typing character by character.
        dc1.addDocumentListener(this);
        dc2.addDocumentListener(this);
        dc3.addDocumentListener(this);
        dc4.addDocumentListener(this); 

        p1.add(new JLabel("x(start)="));
        p1.add(tfXSt);
        p1.add(new JLabel(",   x(end)="));
        p1.add(tfXEn);
        p25.add(new JLabel("y(start)="));
        p25.add(tfYSt);
        p25.add(new JLabel(",   y(end)="));
        p25.add(tfYEn);

        JLabel lbScX = new JLabel("Scale:");
        JLabel lbScY = new JLabel("Scale:");
        JLabel lbCo1 = new JLabel(", ");
        JLabel lbCo2 = new JLabel(", ");

        choSx = new JComboBox<String>();
        choSx.addItem("Linear");
        choSx.addItem("Log");
        choSx.addItemListener(this);

        choSy = new JComboBox<String>();
        choSy.addItem("Linear");
        choSy.addItem("Log");
        choSy.addItemListener(this);

        p1.add(lbCo1);
        p1.add(lbScX);
        p1.add(choSx);
        
        p25.add(lbCo2);
        p25.add(lbScY);
        p25.add(choSy);
        
        JLabel lbPntX = new JLabel("Point:");
        JLabel lbPntY = new JLabel("Point:");
        JLabel lbComPntX = new JLabel(",  ");
        JLabel lbComPnt2X = new JLabel(",  ");
        
        choPnX = new JComboBox<String>();
        choPnX.addItem("Fixed");
        choPnX.addItem("Floating");
        choPnX.addItemListener(this);
        // The item listener is already attached, so this selection raises an item event that
        // writes the same value back to Gsys2Properties.formatPointX.
        choPnX.setSelectedItem(Gsys2Properties.getFormatPointX());
        itemPnX = (String) choPnX.getSelectedItem();
        // A saved value other than the two items leaves the first item selected, and the Fixed
        // test then follows whatever is shown.
        if (itemPnX.equals("Fixed")) fixedX = true;
        else fixedX = false;
        
        p1.add(lbComPntX);
        p1.add(lbPntX);
        p1.add(choPnX);
        
        choPnY = new JComboBox<String>();
        choPnY.addItem("Fixed");
        choPnY.addItem("Floating");
        choPnY.addItemListener(this);
        choPnY.setSelectedItem(Gsys2Properties.getFormatPointY());
        itemPnY = (String) choPnY.getSelectedItem();
        if (itemPnY.equals("Fixed")) fixedY = true;
        else fixedY = false;
        
        p25.add(lbComPnt2X);
        p25.add(lbPntY);
        p25.add(choPnY);
        
        p4.add(new JLabel("Format of Output Data:"));
        
        choFormat = new JComboBox<String>();
        choFormat.addItem("Standard");
        choFormat.addItem("NRDF");
        choFormat.addItem("EXFOR");
        choFormat.addItemListener(this);

        p4.add(choFormat);
        
        JLabel lbSpX = new JLabel("Separator:");
        sepLabel = lbSpX;
        p5.add(lbSpX);
        
        choSpace = new JComboBox<String>();
        choSpace.addItem("Space");
        choSpace.addItem("Comma");
        choSpace.addItemListener(this);
        
        p5.add(choSpace);
        
        // As with the Point boxes, selecting here fires itemStateChanged, which stores the
        // selection back into Gsys2Properties.formatSeparator.
        choSpace.setSelectedItem(Gsys2Properties.formatSeparator);
        itemSpace = (String) choSpace.getSelectedItem();
        
        JLabel lbPPX = new JLabel(",    X-err position:");
        xPosLabel = lbPPX;
        p5.add(lbPPX);
        
        choPosX = new JComboBox<String>();
        choPosX.addItem("x dx y dy");
        choPosX.addItem("x y dx dy");
        choPosX.addItemListener(this);
        p5.add(choPosX);
        // Starts on the first entry; only the user or updateFormat changes it, and a change is
        // stored into Gsys2Properties.formatPosErrX.
        itemPosX = (String) choPosX.getSelectedItem();
        
        JLabel lbSpXX = new JLabel(",    ");
        outError = lbSpXX;
        p5.add(lbSpXX);
        
        JLabel label = new JLabel("Output Error:");
        p5.add(label);
        
        choE = new JComboBox<String>();
        choE.addItem("As Read");
        choE.addItem("No Error");
        choE.addItem("X Error");
        choE.addItem("Y Error");
        choE.addItem("X & Y Error");
        choE.addItemListener(this);

        p5.add(choE);

        // THIS IS DEFAULT VALUE!!
        choE.setSelectedItem("As Read");
        // "As Read" leaves errX and errY as found in the point data; the other entries override
        // them in writeData.
        itemError = (String) choE.getSelectedItem();
        
        JLabel label21 = new JLabel(",  Digit:");
        p1.add(label21);
        
        // The spinner starts from the saved digit count, clamped by the model to the range 0 to
        // 10; a saved value that is not an integer string makes Integer.parseInt throw here.
        SpinnerNumberModel spModelX = new SpinnerNumberModel(Integer.parseInt(Gsys2Properties.formatDigitX), 0, 10, 1);
        tf5X = new JSpinner(spModelX);
        JFormattedTextField Xjtf = ((JSpinner.DefaultEditor) tf5X.getEditor()).getTextField();
        // With the text not editable, the arrows are the only way to change the digit count, so
        // the value always stays inside the model's range.
        Xjtf.setEditable(false);
        p1.add(tf5X);
        
        JLabel label22 = new JLabel("decimal");
        p1.add(label22);
        
        tf5X.addChangeListener(this);
        
        JLabel label23 = new JLabel(",  Digit:");
        p25.add(label23);
        
        SpinnerNumberModel spModelY = new SpinnerNumberModel(Integer.parseInt(Gsys2Properties.formatDigitY), 0, 10, 1);
        tf5Y = new JSpinner(spModelY);
        JFormattedTextField Yjtf = ((JSpinner.DefaultEditor) tf5Y.getEditor()).getTextField();
        Yjtf.setEditable(false);
        p25.add(tf5Y);
        
        JLabel label24 = new JLabel("decimal");
        p25.add(label24);
        
        tf5Y.addChangeListener(this);
        
        // The control panels are stacked vertically above the output area, which takes the centre
        // of the content pane.
        JPanel p60 = new JPanel();
        p60.setBackground(new Color(210, 255, 255));
        p60.setLayout(new BoxLayout(p60, BoxLayout.Y_AXIS));
        p60.add(p2);
        p3.setLayout(new GridLayout(2, 1));
        p3.add(p1);
        p3.add(p25);
        p60.add(p3);
        p6.setLayout(new GridLayout(2, 1));
        p6.add(p4);
        p6.add(p5);
        p60.add(p6);
        
        // All output text, messages such as "SET AXIS!!" included, goes into this area, and Save
        // writes out whatever it holds.
        txtArea = new RCTextArea();
        
        JScrollPane jsPane = new JScrollPane(txtArea);
        jsPane.setWheelScrollingEnabled(true);

        JPanel pa = new JPanel();
        pa.setLayout(new BoxLayout(pa, BoxLayout.X_AXIS));
        pa.setBackground(new Color(210, 255, 255));
        pa.add(Box.createVerticalStrut(150));
        pa.add(p60);
        pa.add(Box.createVerticalStrut(150));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pa, BorderLayout.NORTH);
        getContentPane().add(jsPane, BorderLayout.CENTER);
        
        // updateFormat must run before update(ax) so that itemSpace and itemPosX are set from the
        // current write format first.
        updateFormat();
        update(ax);
    }

    /**
     * Buttons register this listener, but focus changes need no action.
     */
    public void focusGained(FocusEvent fe) {
    }
    public void focusLost(FocusEvent fe) {
    }

    /**
     * Hides and disposes the dialog and stops format and axis notifications.
     */
    public void windowClosing(WindowEvent e) {
    	// Removes both observer registrations after disposing so that neither manager keeps
    	// notifying a closed dialog.
    	setVisible(false);
    	dispose();
    	fm.deleteObserver(this);
    	ax.deleteObserver(this);
    }

    /**
     * Only closing needs handling; the other window events are ignored.
     */
    public void windowActivated(WindowEvent e) {
    }
    public void windowClosed(WindowEvent e) {
    }
    public void windowDeactivated(WindowEvent e) {
    }
    public void windowDeiconified(WindowEvent e) {
    }
    public void windowIconified(WindowEvent e) {
    }
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Stores the new digit count as a string in Gsys2Properties; writeData reads the spinners
     * again when it builds the patterns.
     */
    public void stateChanged(ChangeEvent e) {
    	if (e.getSource() == tf5X) {
    		Gsys2Properties.formatDigitX = tf5X.getValue().toString();
    	}
    	else if (e.getSource() == tf5Y) {
    		Gsys2Properties.formatDigitY = tf5Y.getValue().toString();
    	}
    }
    
    /**
     * Swing sends a DESELECTED and a SELECTED event for one change, and each branch reads the
     * current selection, so both calls see the same new value.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == choE)
            itemError = (String) choE.getSelectedItem();
        else if (e.getSource() == choSpace) {
        	itemSpace = (String) choSpace.getSelectedItem();
        	Gsys2Properties.formatSeparator = itemSpace;
        }
        else if (e.getSource() == choSx) {
            itemScaleX = (String) choSx.getSelectedItem();
            // Skipped while update is filling the boxes, so a scale set from the AxisManager is
            // not sent straight back to it.
            if (state == UNLOCKED) {
            	axisChanged(ax);
            }
        }
        else if (e.getSource() == choSy) {
            itemScaleY = (String) choSy.getSelectedItem();
            if (state == UNLOCKED) axisChanged(ax);
        }
        else if (e.getSource() == choFormat) {
        	// Choosing a layout only informs the FormatManager; the text area changes at the next
        	// Write.
        	formatChanged();
        }
        else if (e.getSource() == choPnX) {
        	itemPnX = (String) choPnX.getSelectedItem();
        	Gsys2Properties.formatPointX = itemPnX;

        }
        else if (e.getSource() == choPnY) {
        	itemPnY = (String) choPnY.getSelectedItem();
        	Gsys2Properties.formatPointY = itemPnY;

        }
        else if (e.getSource() == choPosX) {
        	itemPosX = (String) choPosX.getSelectedItem();
        	Gsys2Properties.formatPosErrX = itemPosX;
        }
    }
    
    /**
     * Shared by all three document callbacks. Partial input such as "1e" makes the parse in
     * axisChanged fail, and the AxisManager is then left untouched.
     */
    public void documentUpdate(DocumentEvent e) {
        if (state == UNLOCKED) {
    		axisChanged(ax);
        }
    }

    /**
     * Attribute changes are routed the same way as inserts and removals.
     */
    public void changedUpdate(DocumentEvent e) {
    	documentUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
    	documentUpdate(e);
    }

    public void insertUpdate(DocumentEvent e) {
    	documentUpdate(e);
    }
    
    /**
     * Buttons are told apart by their action command, which is the button's text, so renaming a
     * button also means changing the matching test.
     */
    public void actionPerformed(ActionEvent e) {
    	
        if ((e.getSource() == choSx || e.getSource() == choSy) && state == UNLOCKED) {
        	axisChanged(ax);
        }

        if (e.getActionCommand() == "Write") {
        	writeData();
        }
        
        else if (e.getActionCommand() == "Save") {
            writeTextToFile();
        }
        else if (e.getActionCommand() == "Close") {
        	// Removes both observer registrations before disposing, the same cleanup that
        	// windowClosing performs.
        	fm.deleteObserver(this);
        	ax.deleteObserver(this);
        	dispose();
        }
        
        else if (e.getActionCommand() == "Sort X") {
            sortX();
        }
        
        else if (e.getActionCommand() == "Sort Y")
            sortY();
        
        else if (e.getActionCommand() == "No Sort")
            nosort();
    }
    
    /**
     * Reads the ranges and choices, maps every point, formats it and shows the table. On bad input
     * it writes a message into the text area and calls setInit, so the sort buttons show only an
     * empty header afterwards.
     */
    public void writeData() {
    	// A fresh list each run, so the repeated-x check only looks at the current output.
    	checklist = new ArrayList<String>();
    	
    	CalculatePoint cp1 = new CalculatePoint();
        int i;
		
        itemScaleX = (String) choSx.getSelectedItem();
        itemScaleY = (String) choSy.getSelectedItem();
        itemPnX = (String) choPnX.getSelectedItem();
        itemPnY = (String) choPnY.getSelectedItem();
        
        // Shown on every Write while the loaded property still says "Absolute"; output continues
        // after the user closes it.
        if (Gsys2Properties.formatErrorNotationLoad.equals("Absolute")) {
        	JOptionPane.showConfirmDialog(this, "It seems your property is generated by old version of Gsys.\n" +
        			"Absolute value for Error Notation is duprecated now.\n" +
        			"Absolute Error or Relative value for Error Notation (Δx) is used for output", 
        			"Warning",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
        }
        
        // Re-read here because update and axisChanged can change the Point boxes after the
        // constructor's first reading.
        if (itemPnX.equals("Fixed")) fixedX = true;
        else fixedX = false;
        if (itemPnY.equals("Fixed")) fixedY = true;
        else fixedY = false;
        
        // Without both axes there is no frame to map pixels into, so the else branch only shows a
        // message and resets the ControlBar.
        if (gm.g2s.getXAxis().isSet() && gm.g2s.getYAxis().isSet()) {
            try {
            	//startとendをtextFiledから読み込み
                x_s = Double.parseDouble(tfXSt.getText());
                x_e = Double.parseDouble(tfXEn.getText());
                y_s = Double.parseDouble(tfYSt.getText());
                y_e = Double.parseDouble(tfYEn.getText());

                // Log mode maps in log10 space: typing 1 and 100 gives a range of 0 to 2, and the
                // mapped values are raised to powers of ten after calCoordinate.
                if (itemScaleX == "Linear") {
                    x_start = x_s;
                    x_end = x_e;
                } 
                else if (itemScaleX == "Log") {
                    x_start = Math.log(x_s) / Math.log(10);
                    x_end = Math.log(x_e) / Math.log(10);
                } 
                else {
                    txtArea.setText("SELECT CHOICE!!");
                    setInit();
                    return;
                }

                if (itemScaleY == "Linear") {
                    y_start = y_s;
                    y_end = y_e;
                } 
                else if (itemScaleY == "Log") {
                    y_start = Math.log(y_s) / Math.log(10);
                    y_end = Math.log(y_e) / Math.log(10);
                }
                else {
                    txtArea.setText("SELECT CHOICE!!");
                    setInit();
                    return;
                }

                // The check comes after the log was taken; for a value of zero or below the log
                // range is simply discarded by the return.
                if (itemScaleX ==  "Log" && (x_e <= 0 || x_s <= 0)) {
                    txtArea.setText("x(start) or x(end) should be greater than 0 " +
                    	"in the case of logarithmic x-axis");
                    setInit();
                    return;
                }

                if (itemScaleY == "Log" && (y_e <= 0 || y_s <= 0)) {
                    txtArea.setText("y(start) or y(end) should be greater than 0 " +
                    		"in the case of logarithmic y-axis");
                    setInit();
                    return;
                }
            } 
            catch (NumberFormatException e) {
                System.out.println("Not number!");
                txtArea.setText("x(start), x(end), y(start) and y(end) should be numbers");
                setInit();
                return;
            }
            
            // Runs for each point index from 0 up to getpl(), and each iteration fills row i of zz
            // and zunk.
            for (i = 0; i < gm.g2s.getpl(); i++) {
                double xc1 = gm.g2s.getPointPosition(i, 0) * ca1.width; // from 0.0 to 1.0
                double yc1 = gm.g2s.getPointPosition(i, 1) * ca1.hight;

                //座標変換
                //座標変換の基本ベクトル
                double ax1 = ca1.getDoubleXAxisStX();	//原点
                double ay1 = ca1.getDoubleXAxisStY();	//原点
                double ax2 = ca1.getDoubleXAxisEnX();	//x軸の座標
                double ay2 = ca1.getDoubleXAxisEnY();	//x軸の座標
                double ax3 = ca1.getDoubleYAxisStX();	//原点
                double ay3 = ca1.getDoubleYAxisStY();	//原点
                double ax4 = ca1.getDoubleYAxisEnX();	//y軸の座標
                double ay4 = ca1.getDoubleYAxisEnY();	//y軸の座標

                double x1, y1, xerr21, yerr22, xerr31, yerr32;
                // Maps the pixel position against the axis from (ax1,ay1) to (ax2,ay2) and the
                // range x_start..x_end, and the result is read from pointCoordinate. In Log mode
                // the range is in log10, so the result is log10 too and is raised back further
                // down.
                cp1.calCoordinate(xc1, yc1, ax1, ay1, ax2, ay2, x_start, x_end);
                x1 = cp1.pointCoordinate;
                cp1.calCoordinate(xc1, yc1, ax3, ay3, ax4, ay4, y_start, y_end);
                y1 = cp1.pointCoordinate;

                // Both error bounds go through the same axis mapping as the point, so they come
                // out in the same units and later in the same log or linear space.
                cp1.calCoordinate(gm.g2s.getXError(i, 0, 0) * ca1.width, gm.g2s.getXError(i, 0, 1) * ca1.hight,
                			ax1, ay1, ax2, ay2, x_start, x_end);
                xerr21 = cp1.pointCoordinate;
                cp1.calCoordinate(gm.g2s.getXError(i, 1, 0) * ca1.width, gm.g2s.getXError(i, 1, 1) * ca1.hight,
                	 	ax1, ay1, ax2, ay2, x_start, x_end);
                xerr31 = cp1.pointCoordinate;
                
                cp1.calCoordinate(gm.g2s.getYError(i, 0, 0) * ca1.width, gm.g2s.getYError(i, 0, 1) * ca1.hight,
                			ax3, ay3, ax4, ay4, y_start, y_end);
                yerr22 = cp1.pointCoordinate;
                cp1.calCoordinate(gm.g2s.getYError(i, 1, 0) * ca1.width, gm.g2s.getYError(i, 1, 1) * ca1.hight,
                	 	ax3, ay3, ax4, ay4, y_start, y_end);
                yerr32 = cp1.pointCoordinate;
               
                
                // Reverses the log10 mapping. With a range of 0 to 2, a mapped 1.5 becomes about
                // 31.6.
                if (itemScaleX == "Log") {
                    x1 = Math.pow(10, x1);
                    xerr21 = Math.pow(10, xerr21);
                    xerr31 = Math.pow(10, xerr31);
                }
                if (itemScaleY == "Log") {
                    y1 = Math.pow(10, y1);
                    yerr22 = Math.pow(10, yerr22);
                    yerr32 = Math.pow(10, yerr32);
                }

				//Lower limitのデータ補正
				if(gm.g2s.getPointError(i, 0)==1) {
					// The bound nearer to the point is replaced by the far one mirrored through
					// the point. With x1 = 10, bounds 10.2 and 9.5: 0.04 <= 0.25, so xerr21
					// becomes 10 - (9.5 - 10) = 10.5, giving ±0.5.
					if(Math.pow(xerr21-x1,2.0) <= Math.pow(xerr31-x1,2.0)){
						xerr21 = x1 - (xerr31-x1);	
					} 
					else {
						xerr31 = x1 - (xerr21-x1);	
					} 
				}
				
				// Same mirroring for y, so the larger of the two distances is used on both sides.
				if(gm.g2s.getPointError(i, 1)==1){
					if(Math.pow(yerr22-y1,2.0) <= Math.pow(yerr32-y1,2.0)){
						yerr22 = y1 - (yerr32-y1);
					}	
				    else {
						yerr32 = y1 - (yerr22-y1);
					}
				}
				
				//座標変換後の入れ物
				zz[i][0] = x1;
				zz[i][1] = y1;
				
				// With "Relative" notation the errors become offsets from the point; otherwise the
				// bounds stay as coordinates, with baseX and baseY left at zero.
				double baseX = 0;
				double baseY  = 0;
				if (Gsys2Properties.formatErrorNotation.equals("Relative")) {
					baseX = x1;
					baseY = y1;
				}
	
				// upper bound first, then lower bound
				if(xerr21 <= xerr31) {
					zz[i][2] = xerr31 - baseX;
					zz[i][3] = xerr21 - baseX;
					zunk[i][1] = gm.g2s.getPointUnknown(i, 0, 1);
					zunk[i][2] = gm.g2s.getPointUnknown(i, 0, 0);
				}
				else {
					zz[i][2] = xerr21 - baseX;
					zz[i][3] = xerr31 - baseX;
					zunk[i][1] = gm.g2s.getPointUnknown(i, 0, 0);
					zunk[i][2] = gm.g2s.getPointUnknown(i, 0, 1);
				}
				if(yerr22 <= yerr32) {
					zz[i][4] = yerr32 - baseY;
					zz[i][5] = yerr22 - baseY;
					zunk[i][3] = gm.g2s.getPointUnknown(i, 1, 1);
					zunk[i][4] = gm.g2s.getPointUnknown(i, 1, 0);
				}
				else {
					zz[i][4] = yerr22 - baseY;
					zz[i][5] = yerr32 - baseY;
					zunk[i][3] = gm.g2s.getPointUnknown(i, 1, 0);
					zunk[i][4] = gm.g2s.getPointUnknown(i, 1, 1);
				}
            }
            
            //データのエラー
            errX = false; 
            errY = false;
            // Any point with a non-zero error setting turns the column on for the whole table.
            for(i = 0; i < gm.g2s.getpl(); i++) {
                if(gm.g2s.getPointError(i, 0) > 0) errX = true;
                if(gm.g2s.getPointError(i, 1) > 0) errY = true;
            }
           
            //selectbox
            if(itemError == "No Error") {errX=false; errY=false;}
            else if(itemError == "X Error") {errX=true; errY=false;}
            else if(itemError == "Y Error") {errX=false; errY=true;}
            else if(itemError == "X & Y Error") {errX=true; errY=true;}
            
            //可変長に対応
            int digitXInt = Integer.parseInt(tf5X.getValue().toString());
            int digitYInt = Integer.parseInt(tf5Y.getValue().toString());
            
            errAsymX = false;
            errAsymY = false;
            
            // Any point with an error setting above 1 switches the whole table to separate upper
            // and lower error columns.
            for(i = 0; i < gm.g2s.getpl(); i++) {
                if(gm.g2s.getPointError(i, 0) > 1) errAsymX = true;
                if(gm.g2s.getPointError(i, 1) > 1) errAsymY = true;
            }
            
            // One zero per decimal digit: 3 digits give "0.000", so 1.23456 prints as 1.235.
            String patternX = "0.";
            String patternY = "0.";
            for(i = 0; i < digitXInt; i++) patternX += "0";
            for(i = 0; i < digitYInt; i++) patternY += "0";
            
            // The locale fixes the grouping and decimal symbols regardless of the default locale
            // of the machine.
            Locale locale = new Locale("en", "US");
            dfX = (DecimalFormat)NumberFormat.getNumberInstance(locale);
            dfX.applyPattern(patternX);
            dfY = (DecimalFormat)NumberFormat.getNumberInstance(locale);
            dfY.applyPattern(patternY);
            
            // Write Data
            if (fm.getWriteFormat() == FormatManager.STANDARD) {
            	// Each format method replaces outputHead with a new header and refills headXY and
            	// outputValue for every point.
            	standardForm(digitXInt, digitYInt);
            }
            else if (fm.getWriteFormat() == FormatManager.NRDF) {
            	nrdfFormat(digitXInt, digitYInt);
            }
            else if (fm.getWriteFormat() == FormatManager.EXFOR) {
            	exforFormat(digitXInt, digitYInt);
            }

            
            // The label line uses two spaces between labels, or one with Comma, because Comma rows
            // have a ", " gap instead of padded columns.
            String sepDat = "  ";
            if (itemSpace.equals("Comma")) sepDat = " ";
            
            // write data!
            if (!errX && !errY){
            	// Every label line starts with "#", for example "#   x      y" when no error
            	// columns are written.
            	outputHead += "#" + headXY[0] + sepDat + headXY[1] + "\n";
            }
            
            else if (errX && !errY){
            	
            	if (fm.getWriteFormat() == FormatManager.STANDARD) {
            		// The dx label goes right after x when the rows put x errors next to x; NRDF
            		// and EXFOR always write x, dx, y, dy.
            		if (itemPosX.equals("x dx y dy") && errX) {
            			outputHead += "#" + headXY[0] + sepDat + headXY[2] + sepDat + headXY[1] + "\n";
            		}
            		else {
            			outputHead += "#" + headXY[0] + sepDat + headXY[1] + sepDat + headXY[2] + "\n";
            		}
            	}
            	else {
            		outputHead += "#" + headXY[0] + sepDat + headXY[2] + sepDat + headXY[1] + "\n";
            	}
            		
            }
            else if (!errX && errY){
            	outputHead += "#" + headXY[0] + sepDat + headXY[1] + sepDat + headXY[3] + "\n";
            }
            
            else if (errX && errY){
            	if (fm.getWriteFormat() == FormatManager.STANDARD) {
            		if (itemPosX.equals("x dx y dy") && errX) {
            			outputHead += "#" + headXY[0] + sepDat + headXY[2] + sepDat + headXY[1] + sepDat + headXY[3] +"\n";
            		}
            		else {
            			outputHead += "#" + headXY[0] + sepDat + headXY[1] + sepDat + headXY[2] + sepDat + headXY[3] + "\n";
            		}
            	}
            	else {
            		outputHead += "#" + headXY[0] + sepDat + headXY[2] + sepDat + headXY[1] + sepDat + headXY[3] +"\n";
            	}
            }
            
            // Rows are joined in point order here; NRDF and EXFOR are re-sorted below.
            String txts = outputHead;
            for (i = 0; i < gm.g2s.getpl(); i++) {
                txts += outputValue[i];
            }
            txtArea.setText(txts);
        
            // Pushes the range fields to the AxisManager again, so the values used for this output
            // become the current axis settings.
            axisChanged(ax);
            
			// These two layouts always come out ordered by x, whatever sort was shown before.
			if (fm.getWriteFormat() == FormatManager.NRDF || fm.getWriteFormat() ==FormatManager.EXFOR) {
				sortX();
			}
			
			// The caret is moved to the start so the header is in view after a long table.
			txtArea.requestFocus();			
			txtArea.setCaretPosition(0);
			 
            // A set drops repeated strings, so a smaller set means at least two points printed the
            // same x, for example two rows both showing 1.250.
            int checklistSize = checklist.size();
            HashSet<String> set = new HashSet<String>();
            set.addAll(checklist);
            
            if( checklistSize != set.size()) {
            	JOptionPane.showMessageDialog(null, "Repetition of digitized values exist in a X column!");
            }
        } 
        else {
            // This branch leaves zz, outputHead and outputValue as they were from any earlier
            // Write.
            txtArea.setText("SET AXIS!!");
            cBar.clearButton();
            cBar.update();
        }
    }
    
    /**
     * Builds the comment lines at the top of every layout; each line starts with "#" and ends with
     * a newline.
     */
    private String makeHeader() {
        GetCalendar gc1 = new GetCalendar();
        String headString;
        // The line after this one is whatever GetCalendar leaves in hizuke after getHizuke is
        // called.
        headString =  "# Digitized by GSYS" + Velvolia.version + "\n";
        gc1.getHizuke();
        headString += gc1.hizuke + "\n";
        // The count is the full point count, even though EXFOR may stop filling rows early.
        headString += "# Number of data = " + Integer.toString(gm.g2s.getpl()) + "\n";
        headString += "# set xrange[" + Double.toString(x_s) + ", " + Double.toString(x_e) + "]\n";
        headString += "# set yrange[" + Double.toString(y_s) + ", " + Double.toString(y_e) + "]\n";
        if (itemScaleX == "Log") headString += "# Set Logscale x\n";
        if (itemScaleY == "Log") headString += "# Set Logscale y\n";
        headString += "# MD5Fig : " + ca1.getMd5() +"\n";
        
        // Each axis end point is written as the hex form of its raw double bits, four values
        // joined with no separator, so the exact pixel coordinates can be recovered.
        headString += "# Axis_X : ";
        headString += Long.toHexString(Double.doubleToLongBits(gm.g2s.getXAxis().getStX()));
        headString += Long.toHexString(Double.doubleToLongBits(gm.g2s.getXAxis().getStY()));
        headString += Long.toHexString(Double.doubleToLongBits(gm.g2s.getXAxis().getEnX()));
        headString += Long.toHexString(Double.doubleToLongBits(gm.g2s.getXAxis().getEnY())) + "\n";
        headString += "# Axis_Y : ";
        headString += Long.toHexString(Double.doubleToLongBits(gm.g2s.getYAxis().getStX()));
        headString += Long.toHexString(Double.doubleToLongBits(gm.g2s.getYAxis().getStY()));
        headString += Long.toHexString(Double.doubleToLongBits(gm.g2s.getYAxis().getEnX()));
        headString += Long.toHexString(Double.doubleToLongBits(gm.g2s.getYAxis().getEnY())) + "\n";
        
        return headString;
    }

    /**
     * Writes plain numeric columns: padded and right-aligned when the separator is Space, joined
     * with a comma and no padding when it is Comma.
     */
    public void standardForm(int digitX, int digitY){
    	
    	FortranForm ffx = new FortranForm(digitX);
    	FortranForm ffy = new FortranForm(digitY);
    	int max_x = 0;
    	int max_y = 0;
    	int max_dx = 0;
    	int max_dy = 0;
    	int max_dx2 = 0;
    	int max_dy2 = 0;
    	
    	// Starting from a new header drops the label line that an earlier Write appended.
    	outputHead = makeHeader();
    			
    	// Column 0 holds the upper error text and column 1 the lower one; column 1 stays null when
    	// only one error column is written.
    	String[][] str_dx = new String[EvtaVik.MAX_POINTS][2];
    	String[][] str_dy = new String[EvtaVik.MAX_POINTS][2];
    	
    	int length;
    	String sepDat;
    	// Rows use a single comma or space between values, while the header uses its own sepDat
    	// built in writeData.
    	if (itemSpace.equals("Comma")) {
    		sepDat = ",";
    	}
    	else {
    		sepDat = " ";
    	}
    	
    	for(int i = 0; i < gm.g2s.getpl(); i++) {
    		
    		// If not fix
    		if (! fixedX) {
    			ffx.setPowerForm(zz[i][0]);
    			outPoint[i][0] = ffx.powForm;
    		}
    		else {
    			// Fixed mode uses the decimal pattern from writeData; the other branch uses
    			// FortranForm's power form with the same digit count.
    			outPoint[i][0] = dfX.format(zz[i][0]);
    		}
    		if (! fixedY) {
    			ffy.setPowerForm(zz[i][1]);
    			outPoint[i][1] = ffy.powForm;
    		}
    		else {
    			outPoint[i][1] = dfY.format(zz[i][1]);
    		}

    		// Trimming happens before widths are measured, so "-0.000" counts as the five
    		// characters of "0.000".
    		outPoint[i][0] = minusZeroCut(outPoint[i][0]);
    		outPoint[i][1] = minusZeroCut(outPoint[i][1]);
    		// Only x values are checked for repeats; the strings are compared exactly as printed.
    		checklist.add(outPoint[i][0]);
    		
    		// The widest strings across all points set the column widths used by the padding loop
    		// below.
    		if (outPoint[i][0].length() > max_x) {
    			max_x = outPoint[i][0].length();
    		}
    		if (outPoint[i][1].length() > max_y) {
    			max_y = outPoint[i][1].length();
    		}
    		
            String dxStrTmp, dxStrTmp2, dyStrTmp, dyStrTmp2;
            // Upper and lower errors are both formatted for every point, even when only the upper
            // one ends up in the row.
            if (fixedX) {
            	dxStrTmp = dfX.format(zz[i][2]);
            }
            else { 
            	ffx.setPowerForm(zz[i][2]);
            	dxStrTmp = ffx.powForm;
            }
            if (fixedX) {
            	dxStrTmp2 = dfX.format(zz[i][3]);
            }
            else { 
            	ffx.setPowerForm(zz[i][3]);
            	dxStrTmp2 = ffx.powForm;
            }
            if (fixedY) {
            	dyStrTmp = dfY.format(zz[i][4]);
            }
            else {
            	ffy.setPowerForm(zz[i][4]);
            	dyStrTmp = ffy.powForm;
            }
            if (fixedY) {
            	dyStrTmp2 = dfY.format(zz[i][5]);
            }
            else { 
            	ffy.setPowerForm(zz[i][5]);
            	dyStrTmp2 = ffy.powForm;
            }
            
            //if dx==dx2, write dx only.
            if (! errAsymX && Gsys2Properties.formatErrorNotation.equals("Relative")) {
            	str_dx[i][0] = dxStrTmp; //当面は1列
            	if (str_dx[i][0].length() > max_dx) max_dx = str_dx[i][0].length();
            }
            else { 
            	str_dx[i][0] = dxStrTmp;
            	str_dx[i][1] = dxStrTmp2;
            	if (str_dx[i][0].length() > max_dx) max_dx = str_dx[i][0].length();
            	if (str_dx[i][1].length() > max_dx2) max_dx2 = str_dx[i][1].length();
            }

            // With symmetric errors in Relative notation only the upper offset is kept, so max_dy2
            // stays 0.
            if (! errAsymY && Gsys2Properties.formatErrorNotation.equals("Relative")) {
            	str_dy[i][0] = dyStrTmp; //当面は1列
            	if (str_dy[i][0].length() > max_dy) max_dy = str_dy[i][0].length();
            }
            else {
            	str_dy[i][0] = dyStrTmp;
            	str_dy[i][1] = dyStrTmp2;
            	if (str_dy[i][0].length() > max_dy) max_dy = str_dy[i][0].length();
            	if (str_dy[i][1].length() > max_dy2) max_dy2 = str_dy[i][1].length();
            }
    	}
    	
    	// head: x, dx for right position
    	// x
    	length = (max_x/2);
    	// Centres the label in the column width: with max_x = 7 that is three spaces, "x" and
    	// three spaces, seven characters in all.
    	headXY[0] = makeSpace(length) + "x" + makeSpace(max_x-length-1);
    	 // y 
    	length = (max_y/2);
    	headXY[1] = makeSpace(length) + "y" + makeSpace(max_y-length-1);
    	// dx
    	length = (max_dx-2)/2;
    	// With no x errors max_dx is 0, length is -1, and makeSpace returns "" for both negative
    	// counts, so the label is just " dx".
    	headXY[2] = makeSpace(length) + " dx" + makeSpace(max_dx-length-3);
        // dy
    	length = (max_dy-2)/2;
    	headXY[3] = makeSpace(length) + " dy" + makeSpace(max_dy-length-3);
    	
    	// The "-dx" label is added exactly when the loop above stored two x error columns.
    	if (errAsymX || Gsys2Properties.formatErrorNotation.equals("Absolute")) {
    		// The extra gap before "-dx" matches the separator that the rows put between the two
    		// error columns.
    		length = (max_dx2-2)/2;
    		if (itemSpace.equals("Comma")) {
    			headXY[2] += " " + makeSpace(length) + "-dx" + makeSpace(max_dx2-length-3);
    		}
    		else {
    			headXY[2] += "  " + makeSpace(length) + "-dx" + makeSpace(max_dx2-length-3);
    		}
    	}
    	if (errAsymY || Gsys2Properties.formatErrorNotation.equals("Absolute")) {
    		length = (max_dy2-2)/2;
    		if (itemSpace.equals("Comma")) {
    			headXY[3] += " " + makeSpace(length) + "-dy" + makeSpace(max_dy2-length-3);
    		}
    		else {
    			headXY[3] += "  " + makeSpace(length) + "-dy" + makeSpace(max_dy2-length-3);
    		}
    	}
    	
    	// Second pass: all widths are known now, so each row can be assembled.
    	for(int i = 0; i < gm.g2s.getpl(); i++) {
            if (itemSpace.equals("Comma")) {
            	// Comma rows are not padded and keep each value at its own length.
            	outputValue[i] = outPoint[i][0] + sepDat + outPoint[i][1];
    	            
            	if (!errX && !errY) {
            		outputValue[i] += "\n";
            	}
            	else if (errX && !errY) {
            		
            		String sepErrX;
            		if (! errAsymX && Gsys2Properties.formatErrorNotation.equals("Relative")) 
            				sepErrX = str_dx[i][0];
            		else sepErrX = str_dx[i][0] + sepDat + str_dx[i][1];
            		
            		// For "x dx y dy" the row built above is discarded and rebuilt with the x
            		// errors placed between x and y.
            		if (itemPosX.equals("x dx y dy")) {
            			outputValue[i] = outPoint[i][0] + sepDat + sepErrX + sepDat + outPoint[i][1] + "\n";
            		}
            		else {
            			outputValue[i] += sepDat + sepErrX + "\n";
            		}
            	}
            	else if (!errX && errY) {
            		
            		String sepErrY;
            		if (! errAsymY && Gsys2Properties.formatErrorNotation.equals("Relative")) 
            				sepErrY = str_dy[i][0];
            		else sepErrY = str_dy[i][0] + sepDat + str_dy[i][1];
            		
   					outputValue[i] += sepDat + sepErrY + "\n";
   		            
            	}
            	else if (errX && errY) {
            		
            		String sepErrX, sepErrY;
            		if (! errAsymX && Gsys2Properties.formatErrorNotation.equals("Relative")) 
            				sepErrX = str_dx[i][0];
            		else sepErrX = str_dx[i][0] + sepDat + str_dx[i][1];
            		
            		if (! errAsymY && Gsys2Properties.formatErrorNotation.equals("Relative")) 
            				sepErrY = str_dy[i][0];
            		else sepErrY = str_dy[i][0] + sepDat + str_dy[i][1];
            		
            		if (itemPosX.equals("x dx y dy")) {
            			outputValue[i] = outPoint[i][0] + sepDat + sepErrX + sepDat + outPoint[i][1] + sepDat + sepErrY + "\n";
            		}
            		else {
            			outputValue[i] += sepDat + sepErrX + sepDat + sepErrY + "\n";
            		}
            	}
            }
            else {
            	
            	// Each value is right-aligned to its column width after a leading space; with
            	// max_x = 7, "1.250" gets two extra spaces in front.
            	outputValue[i] = " " + makeSpace(max_x-outPoint[i][0].length()) + outPoint[i][0];
            	outputValue[i] += "  " + makeSpace(max_y-outPoint[i][1].length()) + outPoint[i][1];
            	
            	if (!errX && !errY) {
            		outputValue[i] += "\n";
            	}
            	else if (errX && !errY) {
                		
            			String sepErr;
            			if (! errAsymX && Gsys2Properties.formatErrorNotation.equals("Relative")) 
            					sepErr = makeSpace(max_dx-str_dx[i][0].length())+str_dx[i][0];
            			else sepErr = makeSpace(max_dx-str_dx[i][0].length())+str_dx[i][0]+"  " + makeSpace(max_dx2-str_dx[i][1].length())+str_dx[i][1];
   		            		
   		            	// The same pieces as below, but the x error block is placed right after x.
   		            	if (itemPosX.equals("x dx y dy")) {
   		            		outputValue[i] = " " + makeSpace(max_x-outPoint[i][0].length()) + outPoint[i][0];
   		            		outputValue[i] += "  " + sepErr;
   		            		outputValue[i] += "  " + makeSpace(max_y-outPoint[i][1].length()) + outPoint[i][1] + "\n";
   		            	}
   		            	else {
   		            		outputValue[i] += "  "+sepErr + "\n";
   		            	}
   		            	
            	}
            	else if (!errX && errY) {
            		
               			String sepErr;
   		            	if (! errAsymY && Gsys2Properties.formatErrorNotation.equals("Relative")) 
   					    	sepErr = makeSpace(max_dy-str_dy[i][0].length())+str_dy[i][0];
   		            	else sepErr = makeSpace(max_dy-str_dy[i][0].length())+str_dy[i][0]+"  " + makeSpace(max_dy2-str_dy[i][1].length())+str_dy[i][1];
   		            		
   		            	outputValue[i] += "  " + sepErr + "\n";
   		            		
            	}
            	else if(errX && errY) {
            		
            		String sepErrX,sepErrY;
            		if (! errAsymX && Gsys2Properties.formatErrorNotation.equals("Relative")) 
            				sepErrX = makeSpace(max_dx-str_dx[i][0].length())+str_dx[i][0];
            		else sepErrX = makeSpace(max_dx-str_dx[i][0].length())+str_dx[i][0]+"  "+makeSpace(max_dx2-str_dx[i][1].length())+str_dx[i][1];
            		
            		if (! errAsymY && Gsys2Properties.formatErrorNotation.equals("Relative")) 
            				sepErrY = makeSpace(max_dy-str_dy[i][0].length())+str_dy[i][0];
            		else sepErrY = makeSpace(max_dy-str_dy[i][0].length())+str_dy[i][0]+"  "+makeSpace(max_dy2-str_dy[i][1].length())+str_dy[i][1];
   		            		
   		           	if (itemPosX.equals("x dx y dy")) {
   		            	outputValue[i] = " " + makeSpace(max_x-outPoint[i][0].length()) + outPoint[i][0];
   		            	outputValue[i] += "  " + sepErrX;
   		            	outputValue[i] += "  " + makeSpace(max_y-outPoint[i][1].length()) + outPoint[i][1];
   		            	outputValue[i] += "  " + sepErrY + "\n";
   		            }
   		            else {
   		            	outputValue[i] += "  " + sepErrX+"  "+sepErrY + "\n";
   		            }
            	}
            	
            }
    	}
    }
    
    /**
     * Writes x and y with error tokens such as "+-0.50", "+0.20-0.10", NEGLIGIBLE or UNKNOWN,
     * joining each error pair into one right-aligned column.
     */
    public void nrdfFormat(int digitX, int digitY) {
    	
    	FortranForm ffx = new FortranForm(digitX);
    	FortranForm ffy = new FortranForm(digitY);
    	int max_x = 0;
    	int max_y = 0;
    	int max_dx = 0;
    	int max_dy = 0;
    			
    	outputHead = makeHeader();
    	
    	// One string per point here, because the upper and lower tokens are joined before padding.
    	String[] str_dx = new String[EvtaVik.MAX_POINTS];
    	String[] str_dy = new String[EvtaVik.MAX_POINTS];
    	    
    	for(int i = 0; i < gm.g2s.getpl(); i++) {
    		if (! fixedX) {
    			ffx.setPowerForm(zz[i][0]);
    			outPoint[i][0] = ffx.powForm;
    		}
    		else {
    			// makePointFixed turns every comma into a period in the formatted text.
    			outPoint[i][0] = makePointFixed(dfX.format(zz[i][0]));
    		}
    		if (! fixedY) {
    			ffy.setPowerForm(zz[i][1]);
    			outPoint[i][1] = ffy.powForm;
    		}
    		else {
    			outPoint[i][1] = makePointFixed(dfY.format(zz[i][1]));
    		}
    		
    		// Widths here are taken before minusZeroCut, and these maxima set the padding of the x
    		// and y columns.
    		if (outPoint[i][0].length() > max_x) max_x = outPoint[i][0].length();
    		if (outPoint[i][1].length() > max_y) max_y = outPoint[i][1].length();
    		
    		outPoint[i][0] = minusZeroCut(outPoint[i][0]);
    		outPoint[i][1] = minusZeroCut(outPoint[i][1]);
    		
    		checklist.add(outPoint[i][0]);
    		
    		String dxStrTmp = "";
    		String dxStrTmp2 = "";
    		String dyStrTmp = "";
    		String dyStrTmp2 = "";
    		
            // x error text depends on the point's error setting: 0 gives NEGLIGIBLE, 1 gives "+-"
            // with the upper offset, and anything else gives separate upper and lower tokens.
            if(gm.g2s.getPointError(i, 0) == 0) {
            	if (! errAsymX) {
            		dxStrTmp = "+-NEGLIGIBLE";
            		dxStrTmp2 = "";
            	}
            	else {
            		dxStrTmp = "+NEGLIGIBLE";
            		dxStrTmp2 = "-NEGLIGIBLE";
            	}
            }
            else if (gm.g2s.getPointError(i, 0) == 1) {
            	if (! errAsymX) {
            		String sepXX;
            		if (fixedX) {
            			sepXX = makePointFixed(dfX.format(zz[i][2]));
            		}
            		else {
            			ffx.setPowerForm(zz[i][2]);
            			sepXX = ffx.powForm;
            		}
            		dxStrTmp = "+-" + sepXX.trim();
            		dxStrTmp2 = "";
            		if (zz[i][2] == 0.) dxStrTmp = "+-NEGLIGIBLE";
            		// Either unknown flag marks the whole symmetric error as UNKNOWN, overriding a
            		// value or NEGLIGIBLE.
            		if (zunk[i][1] == 1 || zunk[i][2] == 1) {
            			dxStrTmp = "+-UNKNOWN";
            			dxStrTmp2 = "";
            		}
            	}
            	else {
            		String sepXX;
            		if (fixedX) {
            			sepXX = makePointFixed(dfX.format(zz[i][2]));
            		}
            		else {
            			ffx.setPowerForm(zz[i][2]);
            			sepXX = ffx.powForm;
            		}
            		// The upper error gets an explicit "+", and so does a lower one that is not
            		// negative; a negative one's own minus sign separates the two. For example, 0.2
            		// and -0.1 with 2 digits give "+0.20-0.10", 0.2 and 0.1 give "+0.20+0.10".
            		dxStrTmp = "+" + sepXX.trim();
            		if (fixedX) {
            			sepXX = makePointFixed(dfX.format(zz[i][3]));
            		}
            		else {
            			ffx.setPowerForm(zz[i][3]);
            			sepXX = ffx.powForm;
            		}
            		dxStrTmp2 = (zz[i][3] < 0 ? "" : "+") + sepXX.trim();
            		if (zz[i][2] == 0.) dxStrTmp = "+NEGLIGIBLE";
            		if (zz[i][3] == 0.) dxStrTmp2 = "-NEGLIGIBLE";
            		if (zunk[i][1] == 1 || zunk[i][2] == 1) {
            			dxStrTmp = "+UNKNOWN";
            			dxStrTmp2 = "-UNKNOWN";
            		}
            	}
            }
            else {
            	// Each bound is handled alone here, so a point can show a value above and UNKNOWN
            	// below.
            	String sepXX;
        		if (fixedX) {
        			sepXX = makePointFixed(dfX.format(zz[i][2]));
        		}
        		else {
        			ffx.setPowerForm(zz[i][2]);
        			sepXX = ffx.powForm;
        		}
        		dxStrTmp = "+" + sepXX.trim();
        		if (fixedX) {
        			sepXX = makePointFixed(dfX.format(zz[i][3]));
        		}
        		else {
        			ffx.setPowerForm(zz[i][3]);
        			sepXX = ffx.powForm;
        		}
        		dxStrTmp2 = (zz[i][3] < 0 ? "" : "+") + sepXX.trim();
        		if (zz[i][2] == 0.) dxStrTmp = "+NEGLIGIBLE";
        		if (zz[i][3] == 0.) dxStrTmp2 = "-NEGLIGIBLE";
        		// Each unknown flag replaces only its own bound, unlike the setting-1 branch where
        		// either flag replaces both.
        		if (zunk[i][1] == 1) dxStrTmp = "+UNKNOWN";
        		if (zunk[i][2] == 1) dxStrTmp2 = "-UNKNOWN";
            }
            
            // Same rules for y, using zz columns 4 and 5 and zunk columns 3 and 4.
            if(gm.g2s.getPointError(i, 1) == 0) {
            	if (! errAsymY){
            		dyStrTmp = "+-NEGLIGIBLE";
            		dyStrTmp2 = "";
            	}
            	else {
            		dyStrTmp = "+NEGLIGIBLE";
            		dyStrTmp2 = "-NEGLIGIBLE";
            	}
            }
            else if (gm.g2s.getPointError(i, 1) == 1) {
            	if (! errAsymY) {
            		String sepXX;
            		if (fixedY) {
            			sepXX = makePointFixed(dfY.format(zz[i][4]));
            		}
            		else {
            			ffy.setPowerForm(zz[i][4]);
            			sepXX = ffy.powForm;
            		}
            		dyStrTmp = "+-" + sepXX.trim();
            		dyStrTmp2 = "";
            		if (zz[i][4] == 0.) {
            			dyStrTmp = "+-NEGLIGIBLE";
            		}
            		if (zunk[i][3] == 1 || zunk[i][4] == 1) {
            			dyStrTmp = "+-UNKNOWN";
            			dyStrTmp2 = "";
            		}
            	}
            	else {
            		String sepXX;
            		if (fixedY) {
            			sepXX = makePointFixed(dfY.format(zz[i][4]));
            		}
            		else {
            			ffy.setPowerForm(zz[i][4]);
            			sepXX = ffy.powForm;
            		}
            		dyStrTmp = "+" + sepXX.trim();
            		if (fixedY) {
            			sepXX = makePointFixed(dfY.format(zz[i][5]));
            		}
            		else {
            			ffy.setPowerForm(zz[i][5]);
            			sepXX = ffy.powForm;
            		}
            		dyStrTmp2 = (zz[i][5] < 0 ? "" : "+") + sepXX.trim();
            		if (zz[i][4] == 0) dyStrTmp = "+NEGLIGIBLE";
            		if (zz[i][5] == 0) dyStrTmp2 = "-NEGLIGIBLE";
            		if (zunk[i][3] == 1 || zunk[i][4] == 1) {
            			dyStrTmp = "+UNKNOWN";
            			dyStrTmp2 = "-UNKNOWN";
            		}
            	}
            }
            else {
            	String sepXX;
        		if (fixedY) {
        			sepXX = makePointFixed(dfY.format(zz[i][4]));
        		}
        		else {
        			ffy.setPowerForm(zz[i][4]);
        			sepXX = ffy.powForm;
        		}
        		dyStrTmp = "+" + sepXX.trim();
        		if (fixedY) {
        			sepXX = makePointFixed(dfY.format(zz[i][5]));
        		}
        		else {
        			ffy.setPowerForm(zz[i][5]);
        			sepXX = ffy.powForm;
        		}
        		dyStrTmp2 = (zz[i][5] < 0 ? "" : "+") + sepXX.trim();
        		if (zz[i][4] == 0) dyStrTmp = "+NEGLIGIBLE";
        		if (zz[i][5] == 0) dyStrTmp2 = "-NEGLIGIBLE";
        		if (zunk[i][3] == 1) dyStrTmp = "+UNKNOWN";
        		if (zunk[i][4] == 1) dyStrTmp2 = "-UNKNOWN";
            }
            
            // In symmetric tables the lower token is dropped; in asymmetric ones both tokens are
            // joined, for example "+0.20-0.10".
            if (! errAsymX) str_dx[i] = dxStrTmp;
            else str_dx[i] = dxStrTmp + dxStrTmp2;
            if (str_dx[i].length() > max_dx) max_dx = str_dx[i].length();
            
            if (! errAsymY) str_dy[i] = dyStrTmp;
            else str_dy[i] = dyStrTmp + dyStrTmp2;
            if (str_dy[i].length() > max_dy) max_dy = str_dy[i].length();
    	}
    	
    	// head: x, dx for right position
    	// x
    	int length = (max_x/2);
    	headXY[0] = makeSpace(length) + "x" + makeSpace(max_x-length-1);
    	 // y 
    	length = (max_y/2);
    	headXY[1] = makeSpace(length) + "y" + makeSpace(max_y-length-1);
    	// dx
    	if (errX) {
    		if (errAsymX) {
    			// Centres "+dx-dx" in the column: with max_dx = 10, length is 2, leaving 2 spaces
    			// after the label.
    			length = (max_dx - 5)/2;
    			headXY[2] = makeSpace(length) + "+dx-dx" + makeSpace(max_dx-length-6);
    		}
    		else {	
    			// Centres the four-character "+-dx" label in the same way.
    			length = (max_dx - 3)/2;
    			headXY[2] = makeSpace(length) + "+-dx" + makeSpace(max_dx-length-4);
    		}
    	}
        // dy
    	if (errY) {
    		if (errAsymY) {
    			length = (max_dy - 5)/2;
    			headXY[3] = makeSpace(length) + "+dy-dy" + makeSpace(max_dy-length-6);
    		}
    		else {	
    			length = (max_dy - 3)/2;
    			headXY[3] = makeSpace(length) + "+-dy" + makeSpace(max_dy-length-4);
    		}
    	}

    	// Pads x and y to their column widths in place; the rows always run x, dx, y, dy, each gap
    	// two spaces wide.
    	for(int i = 0; i < gm.g2s.getpl(); i++) {
            outPoint[i][0] = makeSpace(max_x-outPoint[i][0].length()) + outPoint[i][0];
            outPoint[i][1] = makeSpace(max_y-outPoint[i][1].length()) + outPoint[i][1];

            if (!errX && !errY) {
            	outputValue[i] = " " + outPoint[i][0];
            	outputValue[i] += "  "+outPoint[i][1];
            	outputValue[i] += "\n";
            }
            else if (errX && !errY) {
            	
               	str_dx[i] = makeSpace(max_dx-str_dx[i].length()) + str_dx[i];
            	outputValue[i] = " " + outPoint[i][0];
            	outputValue[i] += "  " + str_dx[i];
            	outputValue[i] += "  " +outPoint[i][1];
            	outputValue[i] += "\n";
            }
            else if (!errX && errY) {
            	
           		str_dy[i] = makeSpace(max_dy-str_dy[i].length()) + str_dy[i];
            	outputValue[i] = " " + outPoint[i][0];
            	outputValue[i] += "  " +outPoint[i][1];
            	outputValue[i] += "  " + str_dy[i];
            	outputValue[i] += "\n";
            		
            }
            else if (errX && errY) {
            	
            	str_dx[i] = makeSpace(max_dx-str_dx[i].length()) + str_dx[i];
           		str_dy[i] = makeSpace(max_dy-str_dy[i].length()) + str_dy[i];

           		outputValue[i] = " " + outPoint[i][0];
            	outputValue[i] += "  " + str_dx[i];
            	outputValue[i] += "  " + outPoint[i][1];
            	outputValue[i] += "  " + str_dy[i];
            	outputValue[i] += "\n";
            	
            }
    	}
    }

	/**
	 * Writes fixed-width fields of 11 characters with no separators, right-aligned, and leaves out
	 * error signs and zero errors.
	 */
	private void exforFormat(int digitX, int digitY) {
		FortranForm ffx = new FortranForm(digitX);
    	FortranForm ffy = new FortranForm(digitY);
    			
    	outputHead = makeHeader();
    	
    	// Every value and error must fit in this width; the first one that does not stops the
    	// whole fill.
    	int fieldChara = 11;
    	
    	// Labels are fixed, since every field has the same width: four spaces, "x" and four
    	// spaces.
    	headXY[0] = makeSpace(4) + "x" + makeSpace(4);
    	headXY[1] = makeSpace(4) + "y" + makeSpace(4);
    	headXY[2] = makeSpace(3) + " dx" + makeSpace(3);
    	headXY[3] = makeSpace(3) + " dy" + makeSpace(3);
    	// The lower error label is added only for asymmetric errors, matching the second error
    	// field in those rows.
    	if (errAsymX) {
    		headXY[2] += "  " + makeSpace(3) + "-dx" + makeSpace(3);
    	}
    	if (errAsymY) {
    		headXY[3] += "  " + makeSpace(3) + "-dy" + makeSpace(3);
    	}
    	
    	for (int i = 0; i < gm.g2s.getpl(); i++) {
    		if (! fixedX) {
    			ffx.setPowerForm(zz[i][0]);
    			outPoint[i][0] = ffx.powForm;
    		}
    		else {
    			outPoint[i][0] = makePointFixed(dfX.format(zz[i][0]));
    		}
    		if (! fixedY) {
    			ffy.setPowerForm(zz[i][1]);
    			outPoint[i][1] = ffy.powForm;
    		}
    		else {
    			outPoint[i][1] = makePointFixed(dfY.format(zz[i][1]));
    		}
    		
    		outPoint[i][0] = minusZeroCut(outPoint[i][0]);
    		outPoint[i][1] = minusZeroCut(outPoint[i][1]);
    		checklist.add(outPoint[i][0]);
    		
            String sepXX, sepXX2, sepYY, sepYY2;
            // makeErrorExfor returns 11 blanks for a zero error and drops the minus sign of a
            // negative one.
            sepXX = makeErrorExfor(zz[i][2], fixedX, ffx, dfX);
            sepXX2= makeErrorExfor(zz[i][3], fixedX, ffx, dfX);
            sepYY = makeErrorExfor(zz[i][4], fixedY, ffy, dfY);
            sepYY2= makeErrorExfor(zz[i][5], fixedY, ffy, dfY);

    		// The first row with a value wider than 11 characters stops the fill with a warning,
    		// and the rows are cleared so that none of an earlier layout is shown.
    		if (fieldChara - outPoint[i][0].length() < 0 
    				|| (fieldChara - sepXX.length()) < 0 || (fieldChara - sepXX2.length()) < 0) {
    			JOptionPane.showConfirmDialog(this, "Check X-digit ! (over 11-character field)", 
        			"Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    			setInit();
    			return;
    		}
    		if (fieldChara - outPoint[i][1].length() < 0 
    				|| (fieldChara - sepYY.length()) < 0 || (fieldChara - sepYY2.length()) < 0) {
    			JOptionPane.showConfirmDialog(this, "Check Y-digit ! (over 11-character field)", 
        			"Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    			setInit();
    			return;
    		}
    		
    		// Pads every field up to 11 characters, so the fields line up without any separator.
    		outPoint[i][0] = makeSpace(fieldChara-outPoint[i][0].length()) + outPoint[i][0];
    		outPoint[i][1] = makeSpace(fieldChara-outPoint[i][1].length()) + outPoint[i][1];
            sepXX = makeSpace(fieldChara-sepXX.length()) + sepXX;
            sepXX2= makeSpace(fieldChara-sepXX2.length()) + sepXX2;
            sepYY = makeSpace(fieldChara-sepYY.length()) + sepYY;
            sepYY2 = makeSpace(fieldChara-sepYY2.length()) + sepYY2;

            String sepErrX, sepErrY;
            // Symmetric tables keep only the upper error field.
            if (!errAsymX) sepErrX = sepXX;
            else sepErrX = sepXX + sepXX2;
            if (!errAsymY) sepErrY = sepYY;
            else sepErrY = sepYY + sepYY2;
            
            // Error fields appear only when errX or errY is on, right after the value they belong
            // to.
            outputValue[i] = outPoint[i][0];
            if (errX) {
            	outputValue[i] += sepErrX;
            }
            outputValue[i] += outPoint[i][1];
            if (errY) {
            	outputValue[i] += sepErrY;
            }
            outputValue[i] += "\n";
    		
    	}
	}
	
	/**
	 * Replaces every comma in the formatted number with a period.
	 */
	private String makePointFixed(String sepStr) {
		Pattern pattern = Pattern.compile(",");
		Matcher matcher=pattern.matcher(sepStr);
		String rep = matcher.replaceAll("\\.");
		return rep;
	}   

	/**
	 * Formats one EXFOR error field: a zero error becomes 11 spaces, otherwise it is formatted in
	 * fixed or power form.
	 */
	private String makeErrorExfor(double error, boolean fixedXY, FortranForm ff, DecimalFormat df) {
		String sepXX;
		if (error == 0.) {
			sepXX = makeSpace(11);
		}
		else {
			if (fixedXY) {
				sepXX = makePointFixed(df.format(error));
			}
			else {
				ff.setPowerForm(error);
				sepXX = ff.powForm;
			}
			if (error < 0) {
				// Only the first minus is removed, so "-1.20E-03" becomes "1.20E-03" and keeps its
				// exponent sign.
				sepXX = Pattern.compile("\\-").matcher(sepXX).replaceFirst("");
			}
		}
		return sepXX;
	}
    
    /**
     * Returns the given number of spaces; zero or a negative count gives "", so the centring
     * arithmetic can go below zero without harm.
     */
    private String makeSpace(int lengthSp) {
    	String tempSpXX = "";
    	if (lengthSp <= 0) return tempSpXX;
		for (int k = 1; k <= lengthSp; k++) tempSpXX += " ";
		return tempSpXX;
	}
    
    /**
     * Writes the text area exactly as shown, including any message text, through a FileWriter
     * using the platform default encoding.
     */
    public void writeTextToFile(){
        try {
        	FileDialog write_theData = 
        		new FileDialog(new Frame(),"Select File.", FileDialog.SAVE);
        	write_theData.setVisible(true);
        	String fname = write_theData.getDirectory() + write_theData.getFile();
        	
        	// getFile is null when the dialog is cancelled, and then no file is written.
        	if (write_theData.getFile() != null){ 	
	        	FileWriter fileOut = new FileWriter(fname); 
	        	fileOut.write(txtArea.getText());
	        	fileOut.close();
        	}
        } 
        catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Orders the rows of the last Write by x; only the row order changes, and the rows are not
     * formatted again.
     */
    public void sortX() {
        double[] dz = new double[EvtaVik.MAX_POINTS];

        for(int i = 0; i < gm.g2s.getpl(); i++) {
            dz[i] = zz[i][0];
        }
        // sortData.nx[i] is taken as the index of the row to put in place i.
        SortData sortData = new SortData(gm.g2s.getpl(), dz);

        String txts = outputHead;
        for(int i = 0; i < gm.g2s.getpl(); i++) {
            int idx = sortData.nx[i];
            txts += outputValue[idx];
        }
        txtArea.setText(txts);
    }

    /**
     * Maps true to 1 and false to 0.
     */
    public int ErrorToInt(boolean b) {
        int er = 0;
        if (b) er = 1;
        return er;
    }

    /**
     * Same as sortX, keyed on the y values in zz column 1.
     */
    public void sortY() {
        double[] dz = new double[EvtaVik.MAX_POINTS];

        for (int i = 0; i < gm.g2s.getpl(); i++) {
            dz[i] = zz[i][1];
        }

        SortData sortData = new SortData(gm.g2s.getpl(), dz);

        String txts = outputHead;
        for (int i = 0; i < gm.g2s.getpl(); i++) {
            int idx = sortData.nx[i];
            txts += outputValue[idx];
        }
        txtArea.setText(txts);
    }

    /**
     * Shows the rows of the last Write in point order again.
     */
    public void nosort(){
        String txts = outputHead;
        for(int i = 0; i < gm.g2s.getpl(); i++)
            txts += outputValue[i];
        txtArea.setText(txts);
    }

    /**
     * Clears the header and every row up to the point count, so the sort buttons show only an
     * empty header after a failed Write.
     */
    public void setInit() {
        outputHead = "";
        for(int i = 0; i < gm.g2s.getpl(); i++)
            outputValue[i] = "";
    }

    /**
     * Called for AxisManager changes; it copies the ranges and scales into the widgets and resets
     * the Point boxes from the properties.
     */
    public void update(AxisManager a) {
        if (fromThis) return;
        
        // Setting the text fires the document listeners and selecting fires the item listeners;
        // LOCKED stops both from calling axisChanged meanwhile.
        state = LOCKED;

        tfXSt.setText(Double.toString(a.getXStart()));
        tfXEn.setText(Double.toString(a.getXEnd()));
        tfYSt.setText(Double.toString(a.getYStart()));
        tfYEn.setText(Double.toString(a.getYEnd()));


        if (a.getXScale() == Axis.SCALE_LINEAR)
            choSx.setSelectedItem("Linear");
        else if( a.getXScale() == Axis.SCALE_LOG)
            choSx.setSelectedItem("Log");
        else
            choSx.setSelectedItem("(X-axis)");

        if (a.getYScale() == Axis.SCALE_LINEAR)
            choSy.setSelectedItem("Linear");
        else if(	a.getYScale() == Axis.SCALE_LOG)
            choSy.setSelectedItem("Log");
        else
            choSy.setSelectedItem("(Y-axis)");

        // Unlocked before the Point boxes are set, because their handlers only write properties
        // and never call axisChanged.
        state = UNLOCKED;

        // The properties may have been changed elsewhere, so the Point boxes and cached items are
        // refreshed on every update.
        choPnX.setSelectedItem(Gsys2Properties.getFormatPointX());
        itemPnX = (String) choPnX.getSelectedItem();
        choPnY.setSelectedItem(Gsys2Properties.getFormatPointY());
        itemPnY = (String) choPnY.getSelectedItem();
        
        
        // A Point box can be changed only while the format property for its scale reads "Not fix";
        // an undefined scale leaves the box as it was.
        if (a.getXScale() == Axis.SCALE_LOG) {
        	if (Gsys2Properties.formatPointLog.equals("Not fix")) {
        		choPnX.setEnabled(true);
        	}
        	else {
        		choPnX.setEnabled(false);
        	}
        }
        if (a.getXScale() == Axis.SCALE_LINEAR) {
        	if (Gsys2Properties.formatPointLinear.equals("Not fix")) {
        		choPnX.setEnabled(true);
        	}
        	else {
        		choPnX.setEnabled(false);
        	}
        }
        if (a.getYScale() == Axis.SCALE_LOG) {
        	if (Gsys2Properties.formatPointLog.equals("Not fix")) {
        		choPnY.setEnabled(true);
        	}
        	else {
        		choPnY.setEnabled(false);
        	}
        }
        if (a.getYScale() == Axis.SCALE_LINEAR) {
        	if (Gsys2Properties.formatPointLinear.equals("Not fix")) {
        		choPnY.setEnabled(true);
        	}
        	else {
        		choPnY.setEnabled(false);
        	}
        }
    }

    /**
     * Parses all four fields before any setter runs, so one bad field leaves the AxisManager
     * unchanged, and then sets the scales from the boxes.
     */
    public void axisChanged(AxisManager am) {
    	fromThis = true;
        
        try {
         	// These locals hide the x_s and related fields, so this method never changes the
         	// values that makeHeader writes.
         	double x_s = Double.parseDouble(tfXSt.getText());
        	double x_e = Double.parseDouble(tfXEn.getText());
        	double y_s = Double.parseDouble(tfYSt.getText());
        	double y_e = Double.parseDouble(tfYEn.getText());
        	
          	am.setXStart(x_s);
        	am.setXEnd(x_e);
        	am.setYStart(y_s);
        	am.setYEnd(y_e);
        	
        } catch(Exception e) {
        	// fromThis must be cleared on this early return too, or every later update call would
        	// be ignored.
        	fromThis = false;
        	return;
        }
        
        String selectedItemX = (String) choSx.getSelectedItem();
        String selectedItemY = (String) choSy.getSelectedItem();
        
        // A selection other than Linear or Log sets the scale to undefined.
        if( selectedItemX == "Linear")
        	am.setXScale(Axis.SCALE_LINEAR);
        else if( selectedItemX == "Log")
        	am.setXScale(Axis.SCALE_LOG);
        else 
        	am.setXScale(Axis.SCALE_NOT_DEFINED);
        
        if( selectedItemY == "Linear") 
        	am.setYScale(Axis.SCALE_LINEAR);
        else if( selectedItemY == "Log")
        	am.setYScale(Axis.SCALE_LOG);
        else
        	am.setYScale(Axis.SCALE_NOT_DEFINED);
        
        // Same refresh of the Point boxes as in update, with enabling checked against the scales
        // just set.
        choPnX.setSelectedItem(Gsys2Properties.getFormatPointX());
        itemPnX = (String) choPnX.getSelectedItem();
        choPnY.setSelectedItem(Gsys2Properties.getFormatPointY());
        itemPnY = (String) choPnY.getSelectedItem();
        
        if (am.getXScale() == Axis.SCALE_LOG) {
        	if (Gsys2Properties.formatPointLog.equals("Not fix")) {
        		choPnX.setEnabled(true);
        	}
        	else {
        		choPnX.setEnabled(false);
        	}
        }
        if (am.getXScale() == Axis.SCALE_LINEAR) {
        	if (Gsys2Properties.formatPointLinear.equals("Not fix")) {
        		choPnX.setEnabled(true);
        	}
        	else {
        		choPnX.setEnabled(false);
        	}
        }
        if (am.getYScale() == Axis.SCALE_LOG) {
        	if (Gsys2Properties.formatPointLog.equals("Not fix")) {
        		choPnY.setEnabled(true);
        	}
        	else {
        		choPnY.setEnabled(false);
        	}
        }
        if (am.getYScale() == Axis.SCALE_LINEAR) {
        	if (Gsys2Properties.formatPointLinear.equals("Not fix")) {
        		choPnY.setEnabled(true);
        	}
        	else {
        		choPnY.setEnabled(false);
        	}
        }
        // Cleared only at the end, so that updates during the whole method are ignored.
        fromThis = false;
    }

	/**
	 * Sets the FormatManager's write format from the box and notifies its observers, this dialog
	 * among them.
	 */
	public void formatChanged() {
		fromThisFormat = true;
		
    	String format = (String) choFormat.getSelectedItem();

    	if (format.equals("EXFOR"))
    		fm.setWriteFormat(FormatManager.EXFOR);
    	else if(format.equals("NRDF")) 
            fm.setWriteFormat(FormatManager.NRDF);
        else if (format.equals("Standard"))
        	fm.setWriteFormat(FormatManager.STANDARD);
    	// While fromThisFormat is set, updateFormat on this dialog still adjusts the separator and
    	// position boxes but leaves choFormat alone.
    	fm.notifyObservers();
    	
    	fromThisFormat = false;
	}

	/**
	 * Called when the write format changes. Only Standard lets the user choose the separator and
	 * the x error position.
	 */
	public void updateFormat() {

		if (fm.getWriteFormat()==FormatManager.STANDARD) {
			choSpace.setEnabled(true);
			choPosX.setEnabled(true);
			outError.setEnabled(true);
			sepLabel.setEnabled(true);
			xPosLabel.setEnabled(true);
		}
		else {
			// Forcing Space fires itemStateChanged, which also rewrites
			// Gsys2Properties.formatSeparator, so choosing NRDF or EXFOR changes the saved
			// separator.
			choSpace.setSelectedItem("Space");
			choSpace.setEnabled(false);
			choPosX.setSelectedItem("x dx y dy");
			choPosX.setEnabled(false);
			outError.setEnabled(false);
			sepLabel.setEnabled(false);
			xPosLabel.setEnabled(false);
		}
		itemSpace = (String) choSpace.getSelectedItem();
		itemPosX = (String) choPosX.getSelectedItem();
		
		// Skipped when the change came from this dialog's own box, which already shows the chosen
		// format.
		if (fromThisFormat) return;
		
		choFormat.setSelectedItem(fm.getWriteFormat());
	}
	
	/**
	 * Drops the leading minus from a negative zero, so "-0.000" prints as "0.000"; other strings
	 * come back unchanged.
	 */
	private String minusZeroCut(String numStr) {
		Pattern pattern = Pattern.compile("^-0.0*$");
		Matcher matcher = pattern.matcher(numStr);
		if (matcher.matches()) return numStr.substring(1);
		else return numStr;
	}

}
