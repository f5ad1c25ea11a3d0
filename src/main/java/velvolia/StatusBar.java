/*
 * Shows one line of status text in a lowered-bevel panel: the fixed welcome or info strings, raw
 * coordinates, or, in showStatus, a line built from the mediator's selection state. showStatus
 * picks which selected item to describe and converts its stored fractions to pixels using the
 * canvas width and height. For a data point, once both axes are calibrated, it also maps the point
 * to digitized axis values, formatted as fixed or power form per the global properties.
 */
package velvolia;

import evtavik.EvtaVik;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StatusBar extends JPanel{
	
	final String welcome = "Welcome to GSYS !! Drag and drop your figure file or Start by selecting \"Open Image File\" from \"File\" menu";
	
	final String gsysInfo = "GSYS(Graph Suchi Yomitori System)";
		
	private JLabel statusLabel;
	
	GsysMediator gm;
	
	Color gsysColor;
	
	ImCanvas ca1;
	
	AxisManager ax;
	
	public StatusBar(ImCanvas ca1){
	
		this.ca1 = ca1;
		
		statusLabel = new JLabel(welcome);
		
		// The axis manager is read from the mediator once here and kept, so the mediator must
		// already hold it when the status bar is built.
		gm = GsysMediator.getInstance();
		
		ax = gm.ax;
				
		this.setBorder(new BevelBorder(BevelBorder.LOWERED));
		
		this.add(statusLabel);
	
	}
	
	public void setWelcome(){
		statusLabel.setText(welcome);	
	}
	
	public void setGsysInfo(){
		statusLabel.setText(gsysInfo);	
	}
	
	public void setText(String s){
		statusLabel.setText(s);	
	}
	
	public void showCoordinate(int x,int y,int click_x,int click_y){
				
		statusLabel.setText("X="+x+", Y="+y+" ("+ca1.width+","+ca1.hight+")"+"        "+"(Clicked) X="+click_x+", Y="+click_y);
		
	}
	
	public void showStatus(int mx,int my,int cl_x,int cl_y){
	
		String msg = "";
		String msgp = "";
		String msgd = "";
		String msgm = "Mouse (" + mx +", " + my + ")";
		
		// Branches are tried in order; with no point selected the click position is shown unless
		// the mouse is at (0,0).
		if(gm.g2s.getnum()==EvtaVik.POINT_NOT_SELECTED){
			if(mx!=0||my!=0){
				msgp = "Clicked (" + cl_x +", " + cl_y + ")";
			}
		}else if(gm.g2s.isPointSelected()){
			if(ca1.emove==0){
				// Positions are stored as fractions of the canvas size, and adding 0.5 before
				// truncation rounds them; e.g. 0.25 on a 402-pixel width gives 100.5+0.5, so 101.
				int px = (int) (gm.g2s.getSelectedPointPositionX()*ca1.width+0.5);
				int py = (int) (gm.g2s.getSelectedPointPositionY()*ca1.hight+0.5);
				msgp = "Point (" + px +", " + py + ")";	
					
				double xmin = 0;
				double xmax = 0;
				double ymin = 0;
				double ymax = 0;
				
				// Digitizing needs both axes set and non-zero spans; otherwise only the pixel
				// position is shown.
				if(gm.g2s.getXAxis().isSet()&&gm.g2s.getYAxis().isSet()
						&&ax.getXStart()!=ax.getXEnd()&&ax.getYStart()!=ax.getYEnd()){	
					if(ax.getXScale()==Axis.SCALE_LINEAR){
						xmin = ax.getXStart();
						xmax = ax.getXEnd();
					}
					// Log axes are interpolated in log10 space and the result is raised back with
					// 10^v below, so an axis from 1 to 1000 runs from 0 to 3.
					if(ax.getXScale()==Axis.SCALE_LOG){
						xmin = Math.log(ax.getXStart())/Math.log(10);
						xmax = Math.log(ax.getXEnd())/Math.log(10);
					}
					if(ax.getYScale()==Axis.SCALE_LINEAR){
						ymin = ax.getYStart();
						ymax = ax.getYEnd();
					}
					if(ax.getYScale()==Axis.SCALE_LOG){
						ymin = Math.log(ax.getYStart())/Math.log(10);
						ymax = Math.log(ax.getYEnd())/Math.log(10);
					}
			
					CalculatePoint cp = new CalculatePoint();
					double tfpx = gm.g2s.getSelectedPointPositionX() * ca1.width;
					double tfpy = gm.g2s.getSelectedPointPositionY() * ca1.hight;
					double stx = ca1.getDoubleXAxisStX();
					double sty = ca1.getDoubleXAxisStY();
					double enx = ca1.getDoubleXAxisEnX();
					double eny = ca1.getDoubleXAxisEnY();
					double sty2 = ca1.getDoubleYAxisStY();
					double stx2 = ca1.getDoubleYAxisStX();
					double enx2 = ca1.getDoubleYAxisEnX();
					double eny2 = ca1.getDoubleYAxisEnY();
					// The same pixel point is passed with the X axis ends and range, then with the
					// Y axis ends and range, giving one value per axis.
					cp.calCoordinate(tfpx,tfpy,stx,sty,enx,eny,xmin,xmax);
					double selectedX = cp.pointCoordinate;
					cp.calCoordinate(tfpx,tfpy,stx2,sty2,enx2,eny2,ymin,ymax);
					double selectedY = cp.pointCoordinate;
					if(ax.getXScale()==Axis.SCALE_LOG){
						selectedX = Math.pow(10,selectedX);
					}
					if(ax.getYScale()==Axis.SCALE_LOG){
						selectedY = Math.pow(10,selectedY);
					}
					
					
					int digX = Integer.parseInt(Gsys2Properties.formatDigitX);
					int digY = Integer.parseInt(Gsys2Properties.formatDigitY);
					int jf = 1;
					int jp = 1;
					// A pattern of "0." plus one zero per digit fixes the decimals; e.g. 3 digits
					// gives 0.000, and 2.71828 prints as 2.718.
					String fx = "0.";
					String fy = "0.";
					for(int i=0;i<digX;i++){
						fx = fx + "0";
					}
					for(int i=0;i<digY;i++){
						fy = fy + "0";
					}
					DecimalFormat	nfx = new DecimalFormat(fx);
					DecimalFormat	nfy = new DecimalFormat(fy);
					FortranForm fcx = new FortranForm(digX);
					FortranForm fcy = new FortranForm(digY);
					int fpx=0,fpy=0;
					// Any setting other than Fixed falls back to FortranForm's power form.
					if(Gsys2Properties.formatPointX.equals("Fixed"))fpx=1;
					if(Gsys2Properties.formatPointY.equals("Fixed"))fpy=1;
					String formatx = "";
					String formaty = "";
		
					if(fpx==1){
						formatx = nfx.format(selectedX);
					}else{
						fcx.setPowerForm(selectedX);
						formatx = fcx.powForm;
					}
					
					if(fpy==1){
						formaty = nfy.format(selectedY);
					}else{
						fcy.setPowerForm(selectedY);
						formaty = fcy.powForm;
					}
						
					msgd = "Digitized value (" + formatx +", " + formaty + ")";
						
				}
				
			}else if(ca1.emove==1){
				// emove 1 to 4 chooses which stored error-bar pair, again fractions of the canvas,
				// is shown in pixels.
				int El = (int) (gm.g2s.getSelectedXError(0,0)*ca1.width+0.5);
				int Et = (int) (gm.g2s.getSelectedXError(0,1)*ca1.hight+0.5);
				msgp = "Xerror (" + El +", " + Et + ")";
			}else if(ca1.emove==2){
				int Er = (int) (gm.g2s.getSelectedXError(1,0)*ca1.width+0.5);
				int Eb = (int) (gm.g2s.getSelectedXError(1,1)*ca1.hight+0.5);
				msgp = "Xerror (" + Er +", " + Eb + ")";
			}else if(ca1.emove==3){
				int El = (int) (gm.g2s.getSelectedYError(0,0)*ca1.width+0.5);
				int Et = (int) (gm.g2s.getSelectedYError(0,1)*ca1.hight+0.5);
				msgp = "Yerror (" + El +", " + Et + ")";
			}else if(ca1.emove==4){
				int Er = (int) (gm.g2s.getSelectedYError(1,0)*ca1.width+0.5);
				int Eb = (int) (gm.g2s.getSelectedYError(1,1)*ca1.hight+0.5);	
				msgp = "Yerror (" + Er +", " + Eb + ")";
			}
			
		}else if(gm.g2s.isXAxisStSelected()){
			int xst = ca1.getIntXAxisStX();
			int yst = ca1.getIntXAxisStY();
			msgp = "X-axis (Begin) (" + xst +", " + yst + ")";
		}else if(gm.g2s.isXAxisEnSelected()){
			int xen = ca1.getIntXAxisEnX();
			int yen = ca1.getIntXAxisEnY();
			msgp = "X-axis (End)   (" + xen +", " + yen + ")";
		}else if(gm.g2s.isYAxisStSelected()){
			int xst = ca1.getIntYAxisStX();
			int yst = ca1.getIntYAxisStY();
			msgp = "Y-axis (Begin) (" + xst +", " + yst + ")";
		}else if(gm.g2s.isYAxisEnSelected()){
			int xen = ca1.getIntYAxisEnX();
			int yen = ca1.getIntYAxisEnY();
			msgp = "Y-axis (End)   (" + xen +", " + yen + ")";
		}else{
			// The fallback shows the raw selection number and emove for states that none of the
			// branches match.
			msgp = "num : " + gm.g2s.getnum() + ", emove" + ca1.emove;
		}
		
		
		// The mouse position is always shown; the selected-item part is put before it and the
		// digitized part after it only when a branch set them.
		if(msgp=="")
			statusLabel.setText(msgm);
		else if(msgd=="")
			statusLabel.setText(msgp+", "+msgm);
		else
			statusLabel.setText(msgp+", "+msgm+", "+msgd);
	}
	
}
