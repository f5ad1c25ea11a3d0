/*
 * Shows the GlassPanel magnifier in an owned window that floats over the canvas on screen.
 * glassPressed, glassDragged and glassReleased form one gesture. A press on the panel within 8
 * pixels of an edge starts a resize, with magFlg 1 and a blue frame. A press elsewhere on the
 * panel starts a move, with a red frame. Any other press disables dragging and unmarks the glass.
 * Dragging either shifts the magnified center or resizes the field, and release moves the window
 * back over the center and clears the resize state. showGwin resets every size to the defaults
 * before opening the glass.
 */
package velvolia;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;

class GlassWindow extends JWindow {
    private GlassPanel ggpanel;
    private ImCanvas canvas;
    private boolean isGlassSelected=false;
    private boolean enableGlassDragg=false;
    private boolean glassDragging=false;
    private GsysMediator gm;

    /**
     * magFlg is 1 during a resize, and each edge flag records a grabbed edge; a corner sets two
     * flags.
     */
    private int magFlg=0, magLeft=0, magRight=0, magTop=0, magBottom=0;
    /**
     * Field half-sizes captured at press time, so drag offsets are measured from the starting size
     * rather than accumulated.
     */
    private int fieldSideSizeWidth0=0, fieldSideSizeHeight0=0;

    /**
     * Constructor.
     */
    GlassWindow(Frame owner, ImCanvas canvas) {
        super(owner);
        // Matches the default panel size, 305 by 305.
        setSize(GlassPanel.panelSizeWidth0, GlassPanel.panelSizeHeight0); 
        this.canvas = canvas;
        gm = GsysMediator.getInstance();
    }

    public boolean isGlassSelected() {
        return this.isGlassSelected;
    }

    public void selectGlass() {
        this.isGlassSelected = true;
    }

    public void unSelectGlass() {
        this.isGlassSelected = false;
    }

    public boolean enableGlassDragg() {
        return this.enableGlassDragg;
    }

    public void setGlassPanel(GlassPanel gp) {
        ggpanel=gp;
        this.add(gp);
    }

    public void markGlass(){
        selectGlass();
        // Red marks a selected glass ready to move; blue marks a resize in progress.
        if (magFlg == 0){
            ggpanel.changeFrameColor(Color.RED);
        } else {
            ggpanel.changeFrameColor(Color.BLUE);
        }
        ggpanel.repaint();
    }

    public void unMarkGlass(){
        unSelectGlass();
        ggpanel.restoreFrameColor();
        ggpanel.repaint();
    }

    /**
     * Re-placing the window from the center realigns it after a resize; clearing the edge flags
     * then turns the frame from blue back to red.
     */
    public void glassReleased() {
        if (this.isShowing()){ 
            glassSetPosition(ggpanel.px, ggpanel.py);
        }
        glassDragging = false;
        if (magFlg == 1){
            magFlg = 0;
            magTop = 0;
            magBottom = 0;
            magLeft = 0;
            magRight = 0;
            markGlass();
        }
        ggpanel.repaint();
    }

    public void glassPressed(int px, int py, int button, MouseEvent e) {
        if (this.isShowing()){
            // Only a button value of -1 on an event from the panel itself starts a move or resize.
            if (button == -1  && e.getSource() == ggpanel){ 
                enableGlassDragg = true;
                // check mouse position in glass panel
                int panelmx = e.getX();
                int panelmy = e.getY();
                int sens = 8;
                magFlg = 0; magTop = 0; magBottom = 0; magLeft  = 0; magRight = 0;
                if (panelmx >= 0 && panelmx < sens){
                    System.out.println("left"); magLeft  = 1; magFlg=1;
                }
                // With width 305, the right band is panel x 297 to 304.
                if (panelmx >= ggpanel.getPanelSizeWidth()-sens && panelmx < ggpanel.getPanelSizeWidth()){
                    magRight = 1; magFlg=1;
                }
                if (panelmy >= 0 && panelmy < sens){
                    magTop = 1; magFlg=1;
                }
                if (panelmy >= ggpanel.getPanelSizeHeight()-sens && panelmy < ggpanel.getPanelSizeHeight()){
                    magBottom = 1; magFlg=1;
                }
                if (magFlg==1){
                    fieldSideSizeWidth0 = ggpanel.getFieldSideSizeWidth();
                    fieldSideSizeHeight0= ggpanel.getFieldSideSizeHeight();
                    markGlass();
                }
            } else {
                enableGlassDragg = false;
                unMarkGlass();
            }
        }
    }

    /**
     * A move adds px - x0 to the center on each call. A resize instead measures px - panelx0
     * against the press-time field size.
     */
    public void glassDragged(int px, int x0, int panelx0, int py, int y0, int panely0) {
        int d_panelx = px - x0;
        int d_panely = py - y0;
        if (this.isShowing()){
            if (enableGlassDragg()) {
                if (magFlg == 0){ 
                    selectGlass();
                    markGlass();
                    moveGlassPanel(d_panelx, d_panely);
                } else {
                    magnifyGlassPanel(px, panelx0, py, panely0);
                }
                glassDragging = true;
                selectGlass();
            }
        }
    }

    public void showGlassPanel(int px, int py){
        ggpanel.px = px;
        ggpanel.py = py;
        glassSetPosition(ggpanel.px, ggpanel.py);
        this.setVisible(true);
    }

    public void moveGlassPanel(int incrx, int incry) {
        ggpanel.px = ggpanel.px+incrx;
        ggpanel.py = ggpanel.py+incry;
        glassSetPosition(ggpanel.px, ggpanel.py);
        ggpanel.repaint();
    }

    /**
     * Left and top offsets are negated so dragging outward grows the field. Example: right edge,
     * field 30, drag +10 gives field 40 and width (81) * 5 = 405. The clamp to 1 keeps the panel
     * at least 15 pixels.
     */
    public void magnifyGlassPanel(int px, int x0, int py, int y0) {
        int d_panelsxx = px - x0;
        int d_panelsyy = py - y0;

        if (magLeft == 1 || magRight == 1){
            if (magLeft == 1){
                d_panelsxx = -d_panelsxx;
            }

            int fss = fieldSideSizeWidth0+d_panelsxx;
            if (fss < 1) { fss = 1; }
            ggpanel.setFieldSideSizeWidth(fss);
            ggpanel.setPanelSizeWidth((ggpanel.getFieldSideSizeWidth()*2 + 1) * ggpanel.getRatio());
        }

        if (magTop == 1 || magBottom == 1){
            if (magTop == 1){
                d_panelsyy = -d_panelsyy;
            }

            int fss = fieldSideSizeHeight0+d_panelsyy;
            if (fss < 1) { fss = 1; }
            ggpanel.setFieldSideSizeHeight(fss);
            ggpanel.setPanelSizeHeight((ggpanel.getFieldSideSizeHeight()*2 + 1) * ggpanel.getRatio());
        }

        // The window is re-laid out only when the pointer moved from its starting point.
        if (d_panelsyy != 0 || d_panelsxx != 0){
            glassSetBounds(ggpanel.px, ggpanel.py, ggpanel.getPanelSizeWidth(), ggpanel.getPanelSizeHeight());
            ggpanel.repaint();
        }
    }

    /**
     * Opens at the viewport center unless a point or axis is selected, in which case it opens at
     * the position returned by getMarkedPositionX/Y. Sizes are reset to the defaults first so that
     * placement uses default offsets.
     */
    public void showGwin(){
        int px = 0;
        int py = 0;
        px = gm.jvp.getViewPosition().x + gm.jvp.getExtentSize().width/2;
        py = gm.jvp.getViewPosition().y + gm.jvp.getExtentSize().height/2;
        if (px >= canvas.width){ px = canvas.width;}
        if (py >= canvas.hight){ py = canvas.hight;}
        setSize(GlassPanel.panelSizeWidth0 , GlassPanel.panelSizeHeight0);
        ggpanel.setFieldSideSizeHeight(GlassPanel.fieldSideSizeHeight0);
        ggpanel.setFieldSideSizeWidth(GlassPanel.fieldSideSizeWidth0);
        ggpanel.setPanelSizeWidth(GlassPanel.panelSizeWidth0);
        ggpanel.setPanelSizeHeight(GlassPanel.panelSizeHeight0);

        if (gm.g2s.isPointSelected() || gm.g2s.isAxisAnySelected()){
            showGlassPanel(gm.ca.getMarkedPositionX(), gm.ca.getMarkedPositionY());            
        } else {
            showGlassPanel(px, py);    
        }
        markGlass();
        enableGlassDragg = true;
    }

    /**
     * The offset puts the center pixel's block over px. With field 30 and ratio 5 the offset is
     * -150 - 2 = -152, and the center block covers panel pixels 150 to 154. getLocationOnScreen
     * needs the canvas to be showing.
     */
    public void glassSetPosition(int px, int py){

        int x = (canvas.getLocationOnScreen()).x;
        int y = (canvas.getLocationOnScreen()).y;

        setLocation(
                x + px + (-ggpanel.getFieldSideSizeWidth() * ggpanel.getRatio() - ggpanel.getRatio()/2),
                y + py + (-ggpanel.getFieldSideSizeHeight() * ggpanel.getRatio() - ggpanel.getRatio()/2));
        ggpanel.repaint();
    }

    /**
     * The origin depends on the current field size, so a resize grows the window evenly around the
     * same center.
     */
    public void glassSetBounds(int px, int py, int wid, int hig){
        int x = (canvas.getLocationOnScreen()).x;
        int y = (canvas.getLocationOnScreen()).y;
        setBounds(
                x + px + (-ggpanel.getFieldSideSizeWidth() * ggpanel.getRatio() - ggpanel.getRatio()/2),
                y + py + (-ggpanel.getFieldSideSizeHeight() * ggpanel.getRatio() - ggpanel.getRatio()/2),
                wid, hig);
        ggpanel.repaint();
    }
}
