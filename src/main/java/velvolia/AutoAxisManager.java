/*
 * Crops a rectangle out of an image, passes it to AxisImage to detect intersections along one axis
 * direction, then asks the user in two dialogs to pick the starting and ending intersections. The
 * constructors only normalize the rectangle and build the AxisImage, and getAxis must be called
 * afterwards to run detection and the selection. getAxis fills rx1, ry1, rx2, ry2 and returns true
 * only when both choices are made. main runs this on every file in the working directory whose
 * name ends in "png".
 */
package velvolia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class AutoAxisManager{
  int x1, y1, x2, y2, width, height;
  /**
   * Coordinates of the chosen start and end intersections, as returned by AxisImage; set only by a
   * successful getAxis.
   */
  double rx1, ry1, rx2, ry2;
  /**
   * Either 'x' or 'y' once initialize has run.
   */
  char which;
  AxisImage aimg;

  AutoAxisManager(Image img, char which, int x1, int y1, int x2, int y2){
    // Draws the Image into an RGB BufferedImage so that getSubimage can be used for cropping.
    BufferedImage bimg = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB );
    Graphics2D g = bimg.createGraphics();
    g.drawImage(img, null, null);
    g.dispose();
    
      initialize(bimg, which, x1, y1, x2, y2);
  }

  AutoAxisManager(BufferedImage img, char which, int x1, int y1, int x2, int y2){
    initialize(img, which, x1, y1, x2, y2);
  }

  private void initialize(BufferedImage img, char which, int x1, int y1, int x2, int y2){
    // Corners may arrive in any order; they are swapped so that x1 <= x2 and y1 <= y2.
    if(x1 <= x2){
      this.x1 = x1;
      this.x2 = x2;
    }else{
      this.x1 = x2;
      this.x2 = x1;
    }
    if(y1 <= y2){
      this.y1 = y1;
      this.y2 = y2;
    }else{
      this.y1 = y2;
      this.y2 = y1;
    }
    // A zero-width or zero-height rectangle is widened by one pixel so that getSubimage gets a
    // positive size, e.g. x1 = x2 = 10 gives width 1.
    if(this.x1 == this.x2) this.x2++;
    if(this.y1 == this.y2) this.y2++;

    this.which = which;
    // Any other value lets the longer side decide, with ties going to 'x': a 30 by 10 region
    // becomes 'x'.
    if(this.which != 'x' && this.which != 'y'){
      if(this.x2 - this.x1 >= this.y2 - this.y1) this.which = 'x';
      else                                       this.which = 'y';
    }

    this.width  = this.x2 - this.x1;
    this.height = this.y2 - this.y1;

    this.aimg = new AxisImage(img.getSubimage(this.x1, this.y1, this.width, this.height), this.which);
  }

  public static void main(String[] args){
    File dir = new File(".");
    String[] fl = dir.list();

    Matcher mat;
    boolean match;
    File file;
    BufferedImage img;
    for(int pos = 0; pos < fl.length; pos++){
      System.out.println(fl[pos]);
      mat = Pattern.compile(".*png$").matcher(fl[pos]);
      System.out.println(mat.matches());
      if(mat.matches()){
	file = new File(fl[pos]);
	try{
	  img = ImageIO.read(file);
	} catch(IOException e){ img = null; }
	
	new AutoAxisManager(img, 'n', 0, 0, img.getWidth(), img.getHeight()).getAxis(null);
	
      }
    }
  }

  public boolean getAxis(Component parent){
    double[][] points;
    try{
      points = aimg.getIntersection();
    }catch(UnDetectableException e){
      JOptionPane.showMessageDialog(parent, e.errMsg);
      return false;
    }

    if(points.length < 2){
      JOptionPane.showMessageDialog(parent,
				    "There are less than two intersections.\n"+
				    "Please retry with the area that includes more intersections.");
      return false;
    }
    if(points.length > 52){
      JOptionPane.showMessageDialog(parent,
				    "There are more than 52 intersections.\n"+
				    "This version of AutoAxis function doesn't support too much intersections. Sorry.");
      return false;
    }

      // Each intersection gets a one-letter label from sp, which caps the count at 52. A label's
      // indexOf in sp is therefore also its index in names.
      String[] names = new String[points.length];
      String sp = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"; //52
      for(char cnt = 0x0000; cnt < names.length; cnt++) names[cnt] = sp.substring(cnt, cnt+1);
      
      // Screen space reserved for the dialog's own controls. The preview is limited to the screen
      // size along the axis minus this reserve.
      int poolheight;
      if(which == 'x') poolheight = 200;
      else             poolheight = 100;
      int height_limit = screensize() - poolheight;
      int img_height = aimg.drawimg.getHeight();
      int img_width  = aimg.drawimg.getWidth();
      String stnm = names[0];
      String ennm = names[names.length-1];
      ImageIcon st_image;
      ImageIcon en_image;
      // For an 'x' screen width of 1920, the limit is 1720. An image 2000 wide then shows its left
      // 1720 pixels for the start choice and its right 1720 pixels for the end choice.
      if(which == 'x'){
	if(height_limit < img_width){
	  st_image =  new ImageIcon(aimg.drawimg.getSubimage(0, 0, height_limit, img_height));
	  en_image =  new ImageIcon(aimg.drawimg.getSubimage(img_width-height_limit, 0, height_limit, img_height));	  
	}else{
	  st_image = new ImageIcon(aimg.drawimg);
	  en_image = st_image;
	}
      }else{
	// For 'y', the start preview is the bottom strip and the end preview is the top strip.
	if(height_limit < img_height){
	  st_image =  new ImageIcon(aimg.drawimg.getSubimage(0, img_height-height_limit, img_width, height_limit));
	  en_image =  new ImageIcon(aimg.drawimg.getSubimage(0, 0, img_width, height_limit));
	}else{
	  st_image = new ImageIcon(aimg.drawimg);
	  en_image = st_image;
	}
      }
      String stpoint = (String)JOptionPane.showInputDialog(parent, "Choose the starting point.\n",
							   "Starting point", JOptionPane.PLAIN_MESSAGE,
							   st_image, names, stnm);
      // A null result means the dialog was cancelled, so the axis stays unset.
      if(stpoint == null) return false;
      String enpoint = (String)JOptionPane.showInputDialog(parent, "Choose the ending point.\n",
							   "Ending point", JOptionPane.PLAIN_MESSAGE,
							   en_image, names, ennm);
      if(enpoint == null) return false;

      int stpos = sp.indexOf(stpoint);
      int enpos = sp.indexOf(enpoint);

      // For 'y', labels map to points in reverse: with 5 points, "A" selects points[4] and "E"
      // selects points[0].
      if(which == 'y'){
	stpos = names.length - 1 - stpos;
	enpos = names.length - 1 - enpos;
      }
      
      rx1 = points[stpos][0];
      ry1 = points[stpos][1];

      rx2 = points[enpos][0];
      ry2 = points[enpos][1];
      
      return true;
  }

  /**
   * Screen extent along the chosen axis: width for 'x', height otherwise.
   */
  private int screensize(){
    Toolkit kit = Toolkit.getDefaultToolkit();
    Dimension tbs = kit.getScreenSize();
    
    if(which == 'x') return tbs.width;
    else             return tbs.height;
  }
}
