package velvolia;

import evtavik.Gsys2Memento;
import evtavik.EvtaVik;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;

/**
 * Main frame of the application. It listens for its own mouse, key and window events, and also for
 * those of the canvas, the glass panel and the bars, so each handler below can receive events from
 * several sources.
 */
public class Velvolia extends JFrame implements MouseMotionListener, MouseListener, 
                                             WindowListener, KeyListener, FigObserver {

  static String version = "2.5.27";
  static String title = "GSYS - " + version + "; last updated 7 October '22";
  static String title2 = "GSYS - " + version;
  private GsysMediator gm;

  private ImCanvas ca1;//data-drawing area
  private PropDialog propDialog;

  private ControlBar cBar; //Add, Erase, Xa, Yb, and other control buttons
  private NavigationBar nBar; //Move, Resize, Loupe,
  private StatusBar sBar; //StatusBar shows text message at the bottom
  private AxisDialog axisDialog;

  private FigNotifier fn; // Information management
  private FormatManager fm;
  private AxisManager ax;

  private JScrollPane sp;
  private JViewport jvp;

  private GsysMenuBar gMBar;

  private GlassWindow gwin;
  private GlassPanel ggpanel;

  /* * Velvolia data management * */
  private EvtaVik g2s; 
  private Gsys2Memento[] g2Memento=new Gsys2Memento[1000]; 
  private int g2mementoi=-1; //Present memento no. (from 0). 
  private int g2mementomax=-1; //max memento no.

  /* * Components for mouse event controls */
  private int pxClicked = 0, pyClicked = 0;// mouse click points
  private int pxDragged = 0, pyDragged = 0;// points on drag
  private int pxDragged0 = 0, pyDragged0 = 0;//  points on drag for glass window
  private int mousePx = 0, mousePy = 0; //mouse position

  private int errorX1 = 0, errorY1 = 0;// error1 position
  private int errorX2 = 0, errorY2 = 0;// error2 position

  private int numPress = -1,// clicked element #
      numClick = -1;// clicked element #

  private boolean enableDragg = true; //drag enable flag
  private boolean Dragging = false; //Mouse dragging flag for glassWindow

  private int[] mousePressedData; // For data received from ca in mousePressed

  private int draggflag = 0; // for distinguish onClickedData

  private int keyPressedPrev=0; //For previous keyPressed; for Undo/Redo

  public Velvolia(String[] arg) { //called from main 

//basic process for operation start
    try {
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    setTitle(title);
    setSize(900, 600);

    addWindowListener(this);
    addKeyListener(this);
    addMouseMotionListener(this);
    addMouseListener(this);

    Gsys2Properties.Gsys2ReadProperties(); //Read properties

    /*** create GsysMediator ***/
    //Mediator: to Access to objects from other objects
    gm = GsysMediator.getInstance();
    gm.velvolia = this;     

    /*** create EvtaVik: for Mediator ***/
    //ca and ggpanel draw EvtaVik information
    g2s = new EvtaVik();
    gm.g2s = g2s; 

    /*** create AxisManager: axes information ***/
    ax = new AxisManager();
    gm.ax=ax;

    /*** create FigNotifier: image coordinates ***/
    fn = new FigNotifier();
    gm.fn = fn;
    fn.addObserver(this);

    /*** create ca1: image area ***/
    ca1 = new ImCanvas(ax);
    gm.ca = ca1;
    gm.aoi=new AxisOnImage();
    ca1.addMouseMotionListener(this);
    ca1.addMouseListener(this);
    ca1.addKeyListener(this);

    /*** create GlassWindow in glassWindow. ***/
    gwin = new GlassWindow(this, ca1);
    gm.gwin = gwin;

    /*** Create glass panel in gwin. ***/
    ggpanel = new GlassPanel(ca1);
    ggpanel.addMouseListener(this);
    ggpanel.addMouseMotionListener(this);
    ggpanel.addKeyListener(this);
    gm.ggpanel = ggpanel;
    gwin.setGlassPanel(ggpanel);
    gwin.addMouseListener(this);
    gwin.setVisible(false);


    /*** create the image canvas, the status bar and the button bar in the container. 
         At first, create contentPane. ***/
    // create ImCanvasContainer: it includes only ImCanvas
    JPanel ImCanvasContainer = new JPanel();
    ImCanvasContainer.setLayout(new BoxLayout(ImCanvasContainer, BoxLayout.Y_AXIS));
    ImCanvasContainer.add(ca1);
    
    // create the pane including the control and navigation bars
    JPanel contentPane = new JPanel();
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.X_AXIS));
    
    // create JScrollPane including ca1
    sp = new JScrollPane(ca1); //include ca1
    gm.jsp = sp;
    sp.getVerticalScrollBar().setUnitIncrement(20);
    jvp = sp.getViewport();
    gm.jvp=jvp;

    // create statusBar
    sBar = new StatusBar(ca1); 
    gm.sBar = sBar;
    sBar.addKeyListener(this);

    /*** create ControlBar ***/
    fm=FormatManager.getInstance();
    gm.fm=fm;
    
    nBar = new NavigationBar(fm, fn);
    gm.nBar=nBar;

    cBar = new ControlBar(fm, this.getContentPane(), fn, nBar);  
    gm.cBar=cBar;
    cBar.addKeyListener(this);
    contentPane.add(cBar);
    
    /*** create NavigationBar ***/
    contentPane.add(nBar);

//*** create propDialog *****/
    propDialog = new PropDialog(this, ca1, fm, ax);
    gm.propDialog=propDialog;

  /*** create GsysMenuBar ***/
    gMBar = new GsysMenuBar(this, getContentPane(), jvp);
    gm.gMBar=gMBar;
    setJMenuBar(gMBar);
    gMBar.addKeyListener(this);
    
  // Setup container with menu bar //There are three components in contentpane
    Container contentPane2 = getContentPane();
    contentPane2.setLayout(new BorderLayout());
  // Image area with ScrollPane (Center), contentPane (North), statusBar (South)
    contentPane2.add(sp, BorderLayout.CENTER);
    contentPane2.add(contentPane, BorderLayout.NORTH); 
    contentPane2.add(sBar, BorderLayout.SOUTH);
    
    /*** create AxisDialog ***/
    axisDialog=new AxisDialog(this,ax);

  // setup pages
    Gsys2Properties.set(ca1, fm);    

    // Focus goes to the canvas so key handling works without a click first.
    ca1.requestFocus(); 


//Done, but the following is needed if an image file is specified at startup. 
    
    addMemento(); //first memento is an initial one with no data points.

    // One argument loads an image. Two arguments load the image and then load data from the second
    // file through InputDialog.
    if(arg.length==1){
      gm.gMBar.readImageFromFileName(arg[0]);
    }
    if(arg.length==2){
      gm.gMBar.readImageFromFileName(arg[0]);
      InputDialog input = new InputDialog(gm.velvolia, gm.ca, gm.ax, gm.fm, gm.cBar);
      input.setVisible(true);
      input.fileLoad(arg[1]);
    }
  }

  public static void main(String[] arg) {

    Velvolia frame = new Velvolia(arg);
    frame.setVisible(true);

  }

  
  /***************** notification from FigNotifier ***************/
  public void update() { 
    axisDialog.setVisible(true);
  }
  
  
  /**************** KeyPress, KeyRelease, KeyType *************/
  //implements KeyListener
  public void keyPressed(KeyEvent e) { 

    if(!ca1.isThereImg()) return; //do nothing when no image

    int moveX = 0, moveY = 0;
    int moveX2 = 0; // for mouse event
    int moveY2 = 0; // for mouse event
    
    // atptbe marks which of the six axis slots can be selected. Slot 0 and slot 3 exist once point
    // 1 of that axis is set. All three slots exist once the axis is set.
    boolean[] atptbe=new boolean[6]; // true if another point to be exist. Must be refreshed after Remove, Modfy,...
    //indices 0-2: x axis points, 3-5: y axis points

    if(g2s.getYAxis().isSet()){
      atptbe[5]=true; atptbe[4]=true; atptbe[3]=true;
    }else{
      atptbe[5]=false; atptbe[4]=false;
      if(g2s.getYAxis().isPoint1Set()) atptbe[3]=true; else atptbe[3]=false;
    }
  
    if(g2s.getXAxis().isSet()){
      atptbe[2]=true; atptbe[1]=true; atptbe[0]=true;
    }else{
      atptbe[2]=false; atptbe[1]=false;
      if(g2s.getXAxis().isPoint1Set()) atptbe[0]=true; else atptbe[0]=false;
    }

    // Interpret the input key
    if (e.getKeyCode() == KeyEvent.VK_UP) { // Move the marked point up
      // getModifiers must equal SHIFT_MASK exactly, so Shift together with another modifier falls
      // through to a normal move.
      if (e.getModifiers() == InputEvent.SHIFT_MASK) {
        moveX2 = 0;
        moveY2 = -1;
      }
      else { // in normal case
        moveX = 0;
        moveY = -1;
      }
    }
    else if (e.getKeyCode() == KeyEvent.VK_DOWN) { // Move the marked point down
      if (e.getModifiers() == InputEvent.SHIFT_MASK) {
        moveX2 = 0;
        moveY2 = 1;
      }
      else { // in normal case
        moveX = 0;
        moveY = 1;
      }
    } 
    
    else if (e.getKeyCode() == KeyEvent.VK_LEFT) { // Move the marked point to left
      if (e.getModifiers() == InputEvent.SHIFT_MASK) {
        moveX2 = -1;
        moveY2 = 0;
      }
      else { // in normal case
        moveX = -1;
        moveY = 0;
      }
    } 
    
    else if (e.getKeyCode() == KeyEvent.VK_RIGHT) { // Move the marked point to right
      if (e.getModifiers() == InputEvent.SHIFT_MASK) {
        moveX2 = 1;
        moveY2 = 0;
      }
      else { // in normal case
        moveX = 1;
        moveY = 0;
      }
    }   
    
    else if (e.getKeyCode() == KeyEvent.VK_A){ // Set axis
      cBar.pressedAd();
    }
    
    else if (e.getKeyCode() == KeyEvent.VK_Z){ // Auto
      // Ctrl+Z is left for the menu (undo), so only a plain Z triggers Auto.
      if( (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK)==0 ){
        cBar.pressedAuto();
      }
    }

    else if (e.getKeyCode() == KeyEvent.VK_Y && (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK)!=0 ){ // Ctrl+Y: nothing here
    }

    else if (e.getKeyCode() == KeyEvent.VK_U){ // Unknown
        cBar.pressedUnknown();
    }


    else if (e.getKeyCode() == KeyEvent.VK_D){ // Remove
        cBar.pressedRm();
    }
    
    else if (e.getKeyCode() == KeyEvent.VK_DELETE){ // Delete
        cBar.pressedRm();
    }
    
    else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE){ // Delete
        cBar.pressedRm();
    }
    
    else if (e.getKeyCode() == KeyEvent.VK_F1 ){ // Switch xErrOption
      cBar.pressedXerrA();
    }
    else if (e.getKeyCode() == KeyEvent.VK_F2 ){ // Switch xErrOption
      cBar.pressedXerrB();
    }
    
    else if (e.getKeyCode() == KeyEvent.VK_F3){ // Switch yErrOption
      cBar.pressedYerrA();
    }
    else if (e.getKeyCode() == KeyEvent.VK_F4){ // Switch yErrOption
      cBar.pressedYerrB();
    }
    
    else if (e.getKeyCode() == KeyEvent.VK_F5){ 
      if(g2s.isPointSelected() ){
        // F5 cycles emove through 0, 1 and 2 over the x error ends. Stage 2 is reached only when
        // the error type is 2 (two-sided). Any other state clears back to 0.
        if(ca1.emove==0  && gm.g2s.getSelectedPointError(0)!=0){
          ca1.emove=1; 
        }else if(ca1.emove==1 && gm.g2s.getSelectedPointError(0)==2){
          ca1.emove=2; 
        }else{
          ca1.emove=0; //clear
        }
        ca1.repaint();
      }
    }
    else if (e.getKeyCode() == KeyEvent.VK_F6){ 
      if(g2s.isPointSelected() ){
        // F6 does the same for the y error ends, using emove 3 and 4.
        if(ca1.emove==0  && gm.g2s.getSelectedPointError(1)!=0){
          ca1.emove=3; 
        }else if(ca1.emove==3 && gm.g2s.getSelectedPointError(1)==2){
          ca1.emove=4; 
        }else{
          ca1.emove=0; //clear
        }
        ca1.repaint();
      }
    }
    
    else if (e.getKeyCode() == KeyEvent.VK_F7){ // Count down 
      if(g2s.isPointSelected() ){ 
        int nume=g2s.getnum();
        nume--;
        // Data point selection wraps from the first point to the last.
        if(nume<0) nume=g2s.getpl()-1;
        g2s.selectPoint(nume); 
        
        cBar.restoreErrButton();
      }
      if(g2s.isAxisAnySelected() ){
        int i=0,k=0;//k shows to-be-activated axis no.
        // Axis elements follow the data points: selection index = pl + k, with k in 0..5. The loop
        // walks backward with wrap-around and stops at the first slot that exists. Example: with
        // pl=10, num=10 (k=0) and only the x axis set, it tries k=5, 4, 3 (false) and then 2, so
        // index 12 is selected.
        k=g2s.getnum()-g2s.getpl();
        for(i=0;i<6;i++){
          k=g2s.getnum()-g2s.getpl()-i-1; //i==0: prev; i==1, 2nd prev;
          if(k<0) k=6+k;
          if(atptbe[k]) break;
        }
        k=g2s.getpl()+k;
        g2s.selectPoint(k);
      }
      if(gwin.isShowing() && (g2s.isPointSelected() || g2s.isAxisAnySelected()) )  
        gwin.showGlassPanel(ca1.getMarkedPositionX(),ca1.getMarkedPositionY());
    }
    
    else if (e.getKeyCode() ==KeyEvent.VK_F8){ // Count up 
      if(g2s.isPointSelected() ){ 
        int nume=g2s.getnum();
        nume++;
        // Data point selection wraps from the last point back to 0.
        if(nume>g2s.getpl()-1) nume=0; //the first element is 0. 
        g2s.selectPoint(nume); 
        
        cBar.restoreErrButton();
      }
      if(g2s.isAxisAnySelected() ){
        int i=0,k=0;//k shows to-be-activated axis no.
        // Forward version of the F7 walk: k wraps from 5 back to 0. If no slot exists, k ends as
        // the current slot after six steps.
        k=g2s.getnum()-g2s.getpl();
        for(i=0;i<6;i++){
          k=g2s.getnum()-g2s.getpl()+i+1; //i==0: next; i==1: 2nd next;
          if(k>5) k=k-6; //starts from zero.
          if(atptbe[k]) break;
        }
        k=g2s.getpl()+k;
        g2s.selectPoint(k);
      }
      if(gwin.isShowing() && (g2s.isPointSelected() || g2s.isAxisAnySelected() ) )  
        gwin.showGlassPanel(ca1.getMarkedPositionX(),ca1.getMarkedPositionY());
    }
    
    else if (e.getKeyCode() == KeyEvent.VK_X){ // Condition: Set the Xa or Xb axis
      cBar.pressedXa();
    }
    
    else if (e.getKeyCode() == KeyEvent.VK_Y){ // Condition: Set the Ya or Yb axis
      char keyChar = e.getKeyChar();
      // Shift+Y gives 'Y' and selects the second y-axis mode. Ctrl+Y is caught by the earlier
      // branch and never reaches here.
      if (keyChar == 'Y'){
        cBar.pressedYa2();
      }
      else {
        cBar.pressedYa();
      }
    }
    if (moveX != 0 || moveY != 0) {
      ca1.pointMove(moveX, moveY);
    }
    
    // A Shift+arrow moves only one error end: emove 1 for x and 3 for y. The caller's emove is
    // saved first and restored afterwards.
    if (moveX2 != 0){
      int emovetemporary = ca1.emove;
      ca1.emove = 1; // i.e. move the X1 point of error only
      ca1.pointMove(moveX2, moveY2);
      ca1.emove = emovetemporary;
    } 
    else if (moveY2 != 0) {
      int emovetemporary = ca1.emove;
      ca1.emove = 3; // i.e. move the Y low point of error only
      ca1.pointMove(moveX2, moveY2);
      ca1.emove = emovetemporary;
    }

    // With no selection there is no error end to move, so emove is reset.
    if(g2s.getnum()==EvtaVik.POINT_NOT_SELECTED) ca1.emove=0;
    
    /////////Move Glass Window////////
    if (g2s.getnum()==EvtaVik.POINT_NOT_SELECTED && gwin.isGlassSelected() ) {
      gwin.moveGlassPanel(moveX,moveY);
    }

    // Holding an arrow key repeats keyPressed with the same code. The first press adds a memento
    // and each repeat replaces it with the current state, so a long move undoes in one step.
    // keyReleased resets keyPressedPrev to 0 to end the run.
    if(keyPressedPrev != e.getKeyCode() ){ 
      //for Undo/Redo; the first parallel moving is added to Memento
      addMemento(); 
    }
    else{
      g2Memento[g2mementoi]=g2s.createMemento(); //the repeats replace it
    }
    ca1.repaint();
    cBar.updateButton();
    nBar.updateButton();
    keyPressedPrev = e.getKeyCode();
    
    sBar.showStatus(mousePx, mousePy,pxClicked, pyClicked);
    gMBar.update();
  }

  
  public void keyReleased(KeyEvent e) { 
    keyPressedPrev = 0;
  } 
  
  public void keyTyped(KeyEvent e) {}


  /***************************** WINDOW EVENT ********************************/
  public void windowClosing(WindowEvent e) {
     // With no image the program exits without asking. With an image, exit depends on the confirm
     // dialog, and properties are saved only when the program exits. Changing the close operation
     // here takes effect because windowClosing runs before the default close action.
     if(!ca1.isThereImg() ){
        Gsys2Properties.writeProperties();
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      }
      else{
        int answer = JOptionPane.showConfirmDialog(getContentPane(), "Really Exit?","Exit",JOptionPane.YES_NO_OPTION);
        if( answer == 0 ) { //0== YES
          Gsys2Properties.writeProperties();
          this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        }
        else
          this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      }
  }
  
  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}


  /*************** Mouse EVENT ****************/
  public void mouseMoved(MouseEvent e) {
    
    if (!ca1.isThereImg() ){ //does nothing is there is no image
      return;
    }

    mousePx = getXOnCa(e);
    mousePy = getYOnCa(e);

    sBar.showStatus(mousePx, mousePy, pxClicked, pyClicked);

  } 



  public void mouseDragged(MouseEvent e) {

    //does nothing is there is no image
    if (!ca1.isThereImg() ) return;
    
    // Work that needs the press position runs only on the first drag event after mousePressed
    // resets draggflag. mousePressedData holds point number, element, error type and emove.
    if (draggflag == 0) { // at mouse press coordinates
      draggflag = 1;
      
      int num = mousePressedData[0];
      int mode = mousePressedData[1];
      int errorInt = mousePressedData[2];
      ca1.emove = mousePressedData[3];
      
      // Starting a drag on a different point selects it and records a memento before the move, so
      // undo returns to the pre-drag state.
      if (numPress != num && !gwin.isGlassSelected()) { // if it is new data point to be dragged
        g2s.selectPoint(num); 
        addMemento();
      }
      
      if (num != -1 && mode == g2s.getnum()){  // if the data point is not removed and is selected
        // When an existing error line is dragged, slot 2 of the error is copied into slot 0 for
        // both coordinates before the move starts.
        if (errorInt == 1) {
          g2s.setXError(mode,0, 0, g2s.getXError(mode, 2, 0));
          g2s.setXError(mode,0, 1, g2s.getXError(mode, 2, 1));
        } else if (errorInt == 2) {
          g2s.setYError(mode,0, 0, g2s.getYError(mode, 2, 0));
          g2s.setYError(mode,0, 1, g2s.getYError(mode, 2, 1));
        }
      }
    }
    
    mousePx = getXOnCa(e);
    mousePy = getYOnCa(e);
    
    int px=getXOnCa(e);
    int py=getYOnCa(e);

    Dragging = true;

    //Moving marked points for normal case (not while a box is drawn for Auto or Loupe)
    if (ca1.npaa != 1 && !nBar.isLoopeButtonSelected() && !gwin.isGlassSelected()) {
      // Drags outside the canvas bounds are ignored for point moves and panning.
      if(px>ca1.width || py> ca1.hight || px<0 || py<0) return; //do nothing when outside Ca
      
      if (g2s.getnum() != EvtaVik.POINT_NOT_SELECTED && enableDragg) {
        ca1.pointMove(px - pxDragged, py - pyDragged);
      }
      if (g2s.getnum() == EvtaVik.POINT_NOT_SELECTED && enableDragg) { //parallel movement
        Rectangle rct = jvp.getViewRect();
        // Panning moves the view opposite to the mouse, and the view position is clamped at 0.
        // Example: view x=100, mouse moved +30, so the new x is 70.
        int newX = (int) rct.getX() - (px - pxDragged); 
        int newY = (int) rct.getY() - (py - pyDragged); 
        if (newX < 0) {
          newX = 0;
        }
        if (newY < 0) {
          newY = 0;
        }
        jvp.setViewPosition(new Point(newX, newY));
        // The canvas moved under the mouse: the drag origin moves with it.
        px += jvp.getViewPosition().x - rct.x;
        py += jvp.getViewPosition().y - rct.y;
        ca1.repaint();
      }
    }

    //Autoscrolling at the edge for Loope and Drag&Drop
    if (ca1.npaa == 1 || nBar.isLoopeButtonSelected() ) {
      
      int MARGIN = 50;
      Rectangle rct =jvp.getViewRect();
      int maxX= jvp.getViewSize().width;
      int maxY= jvp.getViewSize().height;

      // The edge margin is 50 pixels but at most a third of the view, so small views still keep a
      // centre zone that does not scroll.
      if (MARGIN > rct.width / 3) {
        MARGIN = rct.width / 3;
      }
      if (MARGIN > rct.height / 3) {
        MARGIN = rct.height / 3;
      }

      int disX = 0;
      int disY = 0;
      int mouseX= e.getX();
      int mouseY= e.getY();

      if (mouseX < rct.x + MARGIN) {
        disX = mouseX - (rct.x + MARGIN);
      }
      else if (mouseX > rct.x + rct.width - MARGIN) {
        disX = mouseX - (rct.x + rct.width - MARGIN);
      }
      if (mouseY < rct.y + MARGIN) {
        disY = mouseY - (rct.y + MARGIN);
      }
      else if (mouseY > rct.y + rct.height - MARGIN) {
        disY = mouseY - (rct.y + rct.height - MARGIN);
      }
      
      // The scroll step is clipped so the view rectangle stays inside the view size on both axes.
      if (rct.x + disX < 0) {
        disX = -rct.x;
      }
      else if (rct.x + rct.width + disX > maxX) {
        disX = maxX - rct.x - rct.width;
      }
      if (rct.y + disY < 0) {
        disY = -rct.y;
      }
      else if (rct.y + rct.height + disY > maxY) {
        disY = maxY - rct.y - rct.height;
      }
      
      jvp.setViewPosition(new Point(rct.x + disX, rct.y + disY));
      ca1.mousePosition_x = e.getX();
      ca1.mousePosition_y = e.getY();
      ca1.repaint();
    }
    

    //for Glass window
    if (nBar.glassButtonSelected) {
      
      gwin.glassDragged(px, pxDragged, pxDragged0, py, pyDragged, pyDragged0);
    
    }
    
    // The drag origin advances each event, so pointMove receives incremental deltas rather than
    // the total drag.
    pxDragged = px;
    pyDragged = py;

    sBar.showStatus(mousePx, mousePy, pxClicked, pyClicked);

  }



  public void mouseClicked(MouseEvent e) {

//does nothing if there is no image (may be unneccessly)
    requestFocus(); //Setting focus to this
    if (!ca1.isThereImg() ) return; 

    int px=getXOnCa(e);
    int py=getYOnCa(e);

    pxClicked = px;
    pyClicked = py;

//Display px and py on sBar
    sBar.showCoordinate(px, py, pxClicked, pyClicked);

//numClick holds the currently selected element
    numClick = g2s.getnum(); 

//Only getting data point number, and true; to go redraw when Delete pressed first.
    if(!cBar.isErrButtonSet() && !cBar.isAddButtonSelected() && !cBar.isAxisButtonSelected() ){
      ca1.markPoint(px, py, false, e); 
    }


    if (cBar.isAddButtonSelected()) {
      ca1.addPoint(px, py, e); 
      // When adding a point while an error button waits, the error mode is restored and Add is put
      // on hold. The method then returns before the later axis, error and memento steps.
      if(cBar.isErrButtonWait()){
        cBar.restoreErrButton();
        cBar.waitAddButton();
        cBar.updateButton();
        return;
      }
    }

    if (cBar.isXAxisAddButtonSelected()){
      ca1.markXAxis(px,py);
      if( g2s.getXAxis().isSet() ) {
        cBar.unSelectXAxisAddButton();
      }
    }
    
    if (cBar.isYAxisAddButtonSelected()){
      ca1.markYAxis(px,py);
      if( g2s.getYAxis().isSet() ) {
        cBar.unSelectYAxisAddButton();
      }
    }
    
    // If y axis point 1 is not set yet, the x axis start is reused as the y axis origin, and the
    // click then supplies the y end.
    if (cBar.isYAxisEndAddButtonSelected()){
      if(! g2s.getYAxis().isPoint1Set() ) {
        int x_axis_start_X = ca1.getIntXAxisStX();
        int x_axis_start_Y = ca1.getIntXAxisStY();
        
        ca1.markYAxis(x_axis_start_X, x_axis_start_Y);
        ca1.markYAxis(px,py);
        
        cBar.unSelectYAxisEndAddButton();
      }
    }

    addError(px, py, e); 

    numClick = g2s.getnum(); // Number for point, axes and others 

    this.addMemento(); //for Undo/Redo
    
    gwin.glassReleased();
    if (g2s.getnum() != EvtaVik.POINT_NOT_SELECTED) {
      gwin.unMarkGlass();
    }
    else{
      if (e.getSource() == ggpanel) { // if Glass clicked
        gwin.markGlass();
      }
    }
    
    cBar.updateButton();   

    sBar.showStatus(px, py, pxClicked, pyClicked);

  }

  
  public void addMemento(){
    // Nothing is stored when the state equals the current memento, so repeated events without a
    // change do not fill the history.
    if(g2mementoi>-1){
      Gsys2Memento temp=g2s.createMemento();
      if(temp.equals(g2Memento[g2mementoi]) ) return;
    }
   
    // Memento ring: below the last slot the index just advances. At the last slot (999) every
    // entry shifts down by one, dropping the oldest, and the new state is written into slot 999
    // again.
    if(g2mementoi < g2Memento.length - 1){
      g2mementoi++;
    }
    else if(g2mementoi == g2Memento.length - 1){
      for (int i = 1; i < g2Memento.length; i++)
        g2Memento[i - 1] = g2Memento[i];
    }
    
    // Adding a memento discards any redo history: the max is cut back to the current index.
    g2mementomax=g2mementoi;
    g2Memento[g2mementoi]=g2s.createMemento();

    gm.gMBar.update();
  }

  
  
  public void showParam(){ //shows internal parameters on the status bar
    sBar.setText("nerror:"+cBar.nerror+", numClick:"+numClick+", num:"+g2s.getnum()+"enableDragg"+enableDragg);
  }
  

  private final void addError(int pxErrClicked, int pyErrClicked, MouseEvent e){
  //get click events for making X/Y error data points.
    

//two types of error setting

  // Symmetric error setting: always 1st time!
    if(cBar.isErrButtonXSymSelected() || cBar.isErrButtonYSymSelected() ){
      errorX1 = pxErrClicked;
      errorY1 = pyErrClicked;
      errorX2 = 0;
      errorY2 = 0;
      int errorInt = 1; // for symmetric type error
      
      this.g2s.selectPoint(this.numPress);
      if (cBar.isErrButtonXSymSelected()) 
      { // if xSymErr button is selected
        ca1.addXerror(errorX1, errorY1, errorX2, errorY2, errorInt);
        this.g2s.setSelectedPointUnknown(0,0,0);
        this.g2s.setSelectedPointUnknown(0,1,0);
        ca1.emove = 1;
      }
      if (cBar.isErrButtonYSymSelected())
      { // if ySymErr button is selected
        ca1.addYerror(errorX1, errorY1, errorX2, errorY2, errorInt);
        this.g2s.setSelectedPointUnknown(1,0,0);
        this.g2s.setSelectedPointUnknown(1,1,0);
        ca1.emove = 3;
      }
      if (cBar.isAddButtonWait()) {
        cBar.selectAddButton(); 
      }
      cBar.storeErrButton();
      
      return;
    }

    //Asymmetric error setting: may be 1st or 2nd time...
    if(cBar.isErrButtonXAsymSelected() || cBar.isErrButtonYAsymSelected() ){
      this.g2s.selectPoint(this.numPress);
      int errorInt;
      // Asymmetric error takes two clicks, counted in nerror. The first click creates a one-sided
      // error (type 3). The second reads the stored first end back, converting fractions to pixels
      // with rounding: 0.25*800+0.5 gives 200. It then builds type 2.
      if (cBar.nerror == 0) { // for first measurement
        errorInt = 3; // making error model of one-sided
        errorX1 = pxErrClicked;
        errorY1 = pyErrClicked;
        cBar.nerror++;
      }
      else {
        errorInt = 2; // for asymmetric error
        if(cBar.isErrButtonXAsymSelected()) {
          //gets 1st error data
          errorX1 = (int) (gm.g2s.getSelectedXError(0,0)*ca1.width+0.5);
          errorY1 = (int) (gm.g2s.getSelectedXError(0,1)*ca1.hight+0.5);
        }
        if(cBar.isErrButtonYAsymSelected()) {
          //gets 1st error data
          errorX1 = (int)(gm.g2s.getSelectedYError(0,0)*ca1.width+0.5);
          errorY1 = (int)(gm.g2s.getSelectedYError(0,1)*ca1.hight+0.5);
        }
        errorX2 = pxErrClicked;
        errorY2 = pyErrClicked;
        
        cBar.nerror++;
      }
      
      if (cBar.isErrButtonXAsymSelected()) { // if XErr button is selected
        ca1.addXerror(errorX1, errorY1, errorX2, errorY2, errorInt);
        if(cBar.nerror==1){
          ca1.emove = 1;
          this.g2s.setSelectedPointUnknown(0,0,0);
        }
        else{
          ca1.emove = 2;
          this.g2s.setSelectedPointUnknown(0,1,0);
        }
      }
      
      if (cBar.isErrButtonYAsymSelected()) 
      { // if yErr button is selected
        ca1.addYerror(errorX1, errorY1, errorX2, errorY2, errorInt);
        if(cBar.nerror==1){
          ca1.emove = 3;
          this.g2s.setSelectedPointUnknown(1,0,0);
        }
        else{
          ca1.emove = 4;
          this.g2s.setSelectedPointUnknown(1,1,0);
        }
      }
      
      // After the second click the counter resets, and a waiting Add button becomes active again.
      if (cBar.nerror == 2)
      { //after 2nd error, it ends addErr.
        cBar.nerror = 0;
        if (cBar.isAddButtonWait())
        { //concierge service from addErr 
          cBar.selectAddButton(); 
        }
        cBar.storeErrButton();
      }
      return;
    }
  
// if it is in error-waiting mode
    if(cBar.isErrButtonWait() ){
      ca1.markPoint(pxErrClicked, pyErrClicked, false, e); // false: shouldDeselect
      if (!g2s.isPointSelected()) return; // not selecting a point
      if (ca1.emove != 0) return; // if selecting an error-line 
      cBar.restoreErrButton();
      if (cBar.isAddButtonSelected()) {
        cBar.waitAddButton();
      }
    }
    
  }


  public void mousePressed(MouseEvent e) { // When Mouse button is pressed

//does nothing if there is no image (may be unneccessly)
    requestFocus();
    if (!ca1.isThereImg() ) return;
  
    int px=getXOnCa(e);
    int py=getYOnCa(e);
  
    pxDragged = px;
    pyDragged = py;
    
    pxDragged0 = px;
    pyDragged0 = py;
    
    draggflag = 0;// for getting Nearest Object
    enableDragg = true; // allow dragging
  
    numPress = g2s.getnum();

    // nearest object: point no., element no., error type, emove
    mousePressedData = ca1.getNearestObject(px, py, e);

    if(cBar.isAutoAxisButtonSelected() ) {
      if ( ca1.npaa == 0 ){
        ca1.mousePosition_x = px;
        ca1.mousePosition_y = py;
        ca1.markAuto(this, px, py); // Extracting the box
      }
    }
    else if(nBar.isLoopeButtonSelected() ){
      ca1.markLoope(px, py); 
    }
    else if (nBar.glassButtonSelected){
      gwin.glassPressed(px,py, mousePressedData[0],e);
    }
    
    // In error mode, a press on another point restores the previous selection and blocks dragging
    // until release.
    if (numClick != g2s.getnum() && cBar.isErrButtonSelected()){ 
      //error -> other point clicked
      g2s.selectPoint(numClick);
      enableDragg = false; // disable dragging
    }

  }
  

  public void mouseReleased(MouseEvent e) {
    enableDragg = true; // reset

    int px=getXOnCa(e);
    int py=getYOnCa(e);
    
    if (Dragging) {
      // After dragging an error end the error button is stored again. This is skipped midway
      // through an asymmetric pair (nerror==1).
      if (ca1.emove != 0 && cBar.nerror != 1 && cBar.isErrButtonSet() ) { 
        //if it is not error-indivisual dragging
        cBar.storeErrButton();
      }
      
      addMemento();
    }

    if (cBar.isAutoAxisButtonSelected() ) 
    {
      if(ca1.npaa != 0){ 
        if (ca1.npaa == 1) { // first click for extracting mouse-dragged-box
          // Auto-axis release: whichever axis changed from unset to set gets its end selected, and
          // auto mode is turned off.
          boolean prevXAxisSet_Setted = g2s.getXAxis().isSet();
          boolean prevYAxisSet_Setted = g2s.getYAxis().isSet();
          ca1.markAuto(this, px, py);
          if(prevXAxisSet_Setted != g2s.getXAxis().isSet()) {
            g2s.selectXAxisEn(); 
            cBar.unSelectAutoAxisButton(); 
          }
          else if(prevYAxisSet_Setted != g2s.getYAxis().isSet()) {
            g2s.selectYAxisEn(); 
            cBar.unSelectAutoAxisButton(); 
          }
        }
      }
    }
    
    if (nBar.isLoopeButtonSelected() ) { 
        ca1.markLoope(px, py);
    }
    
    gwin.glassReleased();
    if (g2s.getnum() != EvtaVik.POINT_NOT_SELECTED) {
      gwin.unMarkGlass();
    }
    else{
      if (e.getSource() == ggpanel) { // if Glass clicked
        gwin.markGlass();
      }
    }
    
    cBar.updateButton();   
    
    Dragging = false;

    pxDragged0 = 0;
    pyDragged0 = 0;
    
    ca1.repaint();

    sBar.showStatus(px, py, pxClicked, pyClicked);

  }

  public void mouseEntered(MouseEvent e) {
    if(gwin.isShowing()) gwin.glassSetPosition(ggpanel.px, ggpanel.py);
  } 
  
  
  public void mouseExited(MouseEvent e) {
    if(ca1.isThereImg() ) {
      sBar.setGsysInfo();
    }
    else{
      sBar.setWelcome();
    }
    if(gwin.isShowing()) gwin.glassSetPosition(ggpanel.px, ggpanel.py);
  }

  
  public int getXOnCa(MouseEvent e){
    int px=e.getX();
    try{
      if(e.getSource() == ggpanel){
        // Events on the magnifying glass panel are mapped to canvas coordinates: glass window
        // screen position plus half the panel size, minus the canvas screen position, plus the
        // event offset divided by the zoom ratio, minus the field side size. If locating the
        // window on screen fails, the raw event coordinates are kept.
        px = gwin.getLocationOnScreen().x + ggpanel.getPanelSizeWidth()/2 - ca1.getLocationOnScreen().x  
          + e.getX()/ggpanel.getRatio() - ggpanel.getFieldSideSizeWidth();
      }
    }catch(Exception q){}
    return px;
  }
  
  public int getYOnCa(MouseEvent e){
    int py=e.getY();
    try{
      if(e.getSource() == ggpanel){
        py = gwin.getLocationOnScreen().y + ggpanel.getPanelSizeHeight()/2 - ca1.getLocationOnScreen().y 
            + e.getY()/ggpanel.getRatio() - ggpanel.getFieldSideSizeHeight();
      }      
    }catch(Exception q){}
    return py;
  }
  

  
  public void Redo(){
    // Redo only advances when the live state still matches the current memento. If the state
    // changed after the last memento, the call first restores that memento instead of stepping
    // forward.
    if(this.g2s.createMemento().equals(g2Memento[g2mementoi]) ){
      if ( this.g2mementomax > this.g2mementoi ) 
        this.g2mementoi++; 
    }
    g2s.setMemento(g2Memento[g2mementoi]);
        
    ca1.repaint();
    cBar.updateButton();
    nBar.updateButton();
    sBar.showStatus(mousePx, mousePy, pxClicked, pyClicked);
    gMBar.update();
  
  }
  
  public void Undo(){
    // Same rule as Redo: an unsaved change is undone back to the current memento first, and only a
    // matching state steps back. Index 0 is the initial memento with no data points, so it is
    // never passed.
    if(g2s.createMemento().equals(g2Memento[g2mementoi]) ){
      if ( g2mementoi > 0)
       g2mementoi--;
    }
    g2s.setMemento(g2Memento[g2mementoi]);
        
    ca1.repaint();
    cBar.updateButton();
    nBar.updateButton();
    sBar.showStatus(mousePx, mousePy, pxClicked, pyClicked);
    gMBar.update();
  
  }
    
  
  public int getMementoMax(){
    return g2mementomax;
  }
  
  public int getMemento(){
    return g2mementoi;
  }
  

}
