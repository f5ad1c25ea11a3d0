/*
 * Paints a magnifying-glass view of the canvas. A field of canvas pixels around (px, py) is scaled
 * up by ratio and drawn over the background color inside a two-pixel frame. Panel size and field
 * half-size are separate settable fields. GlassWindow keeps them in step as panel = (2 * field +
 * 1) * ratio. Before each paint the center is clamped into the canvas and into the viewport area
 * read from the mediator.
 */
package velvolia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class GlassPanel extends JPanel {
    private ImCanvas canvas;
    private BufferedImage image = null;

    int px, py; // center of the magnified field on the canvas (unit: canvas pixel)

    static final int fieldSideSizeWidth0 = 30; //Starting default value in an image panel
    static final int fieldSideSizeHeight0 = 30; //Starting default value in an image panel
    static final int ratio0 = 5; //Starting default value in an image panel
    /**
     * With the defaults, (30 * 2 + 1) * 5 = 305 pixels: 61 canvas pixels, each drawn as a 5-by-5
     * block.
     */
    static final int panelSizeWidth0 = (fieldSideSizeWidth0*2 + 1) * ratio0; //Starting default value in an image panel
    static final int panelSizeHeight0 = (fieldSideSizeHeight0*2 + 1) * ratio0; //Starting default value in an image panel

    private int fieldSideSizeWidth = fieldSideSizeWidth0; //support dynamic change
    private int fieldSideSizeHeight = fieldSideSizeHeight0; //support dynamic change
    private int ratio = ratio0; //NOT support dynamic change
    private int panelSizeWidth = (fieldSideSizeWidth*2 + 1) * ratio; //panel size (pixel)
    private int panelSizeHeight =(fieldSideSizeHeight*2 + 1) * ratio; //panel size (pixel)

    private GsysMediator gm;

    private Color bgcolor;
    private Color framecolor;

    GlassPanel(ImCanvas canvas){
        this.canvas = canvas;
        bgcolor = Color.white;
        bgcolor = ColorComboBox.setTransparency(bgcolor, 0);
        framecolor = Color.BLACK;
        gm = GsysMediator.getInstance();
    }

    public int getPanelSizeWidth(){
        return panelSizeWidth;
    }
    public int getPanelSizeHeight(){
        return panelSizeHeight;
    }
    public int getRatio(){
        return ratio;
    }
    public int getFieldSideSizeWidth(){
        return fieldSideSizeWidth;
    }
    public int getFieldSideSizeHeight(){
        return fieldSideSizeHeight;
    }
    public void setFieldSideSizeWidth(int wid)
    {
        fieldSideSizeWidth = wid;
    }
    public void setFieldSideSizeHeight(int hig)
    {
        fieldSideSizeHeight = hig;
    }
    public void setPanelSizeWidth(int wid)
    {
        panelSizeWidth = wid;
    }
    public void setPanelSizeHeight(int hig)
    {
        panelSizeHeight = hig;
    }

    public void changeFrameColor(Color col){
        framecolor = col;

    }

    public void restoreFrameColor(){
        framecolor = Color.BLACK;

    }

    /**
     * Clamps px to 0..width-1 and py to 0..hight-1. It then raises px to the viewport's left edge
     * when the view is scrolled right. Finally it pulls px or py below the viewport's right or
     * bottom edge, but only when the viewport does not reach the canvas edge. Example: view x 100,
     * extent 400, canvas 800 gives right 500, so px 650 becomes 499.
     */
    public void checkPosition(){
        if (px >= canvas.width){
            px = canvas.width - 1;
        }
        if (py >= canvas.hight){
            py = canvas.hight - 1;
        }
        if (px < 0){
            px = 0;
        }
        if (py < 0){
            py = 0;
        }
        if (gm.jvp.getViewPosition().x  > 0){
            if (gm.jvp.getViewPosition().x > px ){ 
                px = gm.jvp.getViewPosition().x;
            }
        }
        int right  = gm.jvp.getViewPosition().x + gm.jvp.getExtentSize().width;
        int bottom = gm.jvp.getViewPosition().y + gm.jvp.getExtentSize().height;

        if (right < canvas.width){
            if (px >= right){
                px = right-1;
            }
        }
        if (bottom < canvas.hight){
            if (py >= bottom){
                py = bottom-1;
            }
        }
    }

    @Override
    public void paint(Graphics g){
        checkPosition();
        image = canvas.glass();
        Graphics2D sg = (Graphics2D) g;
        sg.setColor(bgcolor);
        sg.fillRect(0, 0, panelSizeWidth, panelSizeHeight);
        // The source rectangle runs from px-30 to px+31 exclusive, 61 pixels wide with the center
        // pixel in the middle. It is stretched onto the whole panel.
        sg.drawImage(image,
                0, 0, panelSizeWidth, panelSizeHeight,
                px - fieldSideSizeWidth, py - fieldSideSizeHeight, px + fieldSideSizeWidth+1, py + fieldSideSizeHeight+1,
                this);
        sg.setColor(framecolor);
        // drawRect covers width+1 pixels, hence the -1. The inner rectangle, inset by one, makes
        // the frame two pixels thick.
        sg.drawRect(0, 0, panelSizeWidth-1, panelSizeHeight-1);
        sg.drawRect(1, 1, panelSizeWidth-3, panelSizeHeight-3);
    }
}
