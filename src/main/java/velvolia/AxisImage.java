/*
 * Finds axis lines in a graph image and the points where they cross. The pixels become a darkness
 * grid, rotated for 'y' so that both axes go through the same code. getIntersection then lowers
 * the background and uses per-column darkness sums to pick out dark columns as vertical lines. It
 * trims each run of such columns, fits a weighted least-squares line per run and one line for the
 * rest of the grid, and solves for the crossings. Results are drawn in green, blue and red letters
 * on drawimg, a copy of the image with a 10-pixel border.
 */
package velvolia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

class AxisImage {
	/**
	 * Darkness grid, 0 for white to 255 for black; the first index runs along the axis whose
	 * perpendicular lines are searched, the second runs across it.
	 */
	int[][] imageArray;
	/**
	 * 'y' selects the rotated layout and the y-specific drawing and coordinate conversion; any
	 * other char is handled as the x layout.
	 */
	char which;
	Graphics2D graphic;
	BufferedImage bufimg;
	/**
	 * Preview canvas 20 pixels larger than the source, so a 10-pixel light-gray border surrounds
	 * the image; every later drawing adds 10 to its coordinates for this.
	 */
	BufferedImage drawimg;
	/**
	 * Per-column darkness totals, filled by detectCut and read by cutSmallRegion, so
	 * cutSmallRegion must not run first.
	 */
	int[] vertSum;
	AxisImage(BufferedImage bufimg,char k){
		which=k;
		this.bufimg=bufimg;
		drawimg=new BufferedImage(bufimg.getWidth()+20,bufimg.getHeight()+20,BufferedImage.TYPE_INT_RGB);
		graphic=drawimg.createGraphics();
		graphic.setPaint(Color.LIGHT_GRAY);
		graphic.fill(new Rectangle( drawimg.getWidth(), drawimg.getHeight()));
		graphic.drawImage(bufimg, null, 10, 10);
		// For 'y' the grid is stored as [row][width-1-column], so the image's horizontal lines lie
		// along the first index and the same detection finds them; getIntersection maps the
		// results back.
		if(which=='y') {
			imageArray=new int[this.bufimg.getHeight()][this.bufimg.getWidth()];
			for(int i=0;i<this.bufimg.getWidth();i++) {
				for(int j=0;j<this.bufimg.getHeight();j++) {
					imageArray[j][this.bufimg.getWidth()-1-i]=black(this.bufimg.getRGB(i, j));
				}
			}
		}else {
			imageArray=new int[this.bufimg.getWidth()][this.bufimg.getHeight()];
			for(int i=0;i<this.bufimg.getWidth();i++) {
				for(int j=0;j<this.bufimg.getHeight();j++) {
					imageArray[i][j]=black(this.bufimg.getRGB(i, j));
				}
			}
		}
	}
	/**
	 * Runs the x-axis pipeline on gomi.png in the working directory and discards any detection
	 * failure.
	 */
	public static void main(String args[]) {
		File fi=new File("gomi.png");
		BufferedImage img;
		try{
			img=ImageIO.read(fi);}
		 catch(IOException e){img=null;
		 }
		
    	AxisImage test=new AxisImage(img, 'x');
			try{test.getIntersection();} catch(UnDetectableException e) {
				double[][] aho=null;
			}
	}
	/**
	 * Rebuilds imageArray from a file in the x layout and returns it, or prints the error and
	 * returns null if the read fails; bufimg and the preview keep their old contents.
	 */
	private int[][] loadFromFile(String pathname) {
		File fi=new File(pathname);
		BufferedImage img;
			try{
				img=ImageIO.read(fi);}
			 catch(IOException e){e.printStackTrace();
			 return null;}
		imageArray=new int[img.getWidth()][img.getHeight()];
		for(int i=0;i<img.getWidth();i++) {
			for(int j=0;j<img.getHeight();j++) {
				imageArray[i][j]=black(img.getRGB(i, j));
			}
		}
		return imageArray;
	}
	public void printImage() {
		for(int j=0;j<imageArray[0].length;j++) {
			for(int i=0;i<imageArray.length;i++) {
				System.out.print(imageArray[i][j]+" ");
			}
			System.out.println("");
		}
	}
	public void printArray(int[] a){
		for(int i=0;i<a.length;i++) {
			System.out.println(a[i]);
		}
	}
	/**
	 * Weights each cell by its darkness, with the first index as x and the second as y, and
	 * returns {a, b} for y = a*x + b. Example: cells (0,2) and (2,6) with darkness 1 give a = 2
	 * and b = 2. With zero total darkness, or all darkness at one x, the denominators are zero and
	 * the result is NaN or infinite.
	 */
	private double[] getab(int[][] plot) {
		// 濃度で重み付けした最小二乗法による直線 y=a*x+b の係数
		double sumxi=0,sumyi=0,sumi=0,sumxiyi=0,sumxixi=0;
		for(int i=0; i<plot.length;i++) {
			for(int j=0; j<plot[i].length;j++) {
				sumxi+=plot[i][j]*(double)i;
				sumyi+=plot[i][j]*(double)j;
				sumi+=plot[i][j];
				sumxiyi+=plot[i][j]*(double)i*(double)j;
				sumxixi+=plot[i][j]*(double)i*(double)i;
			}
		}
		double a=(sumi*sumxiyi-sumyi*sumxi)/(sumi*sumxixi-sumxi*sumxi);
		double b=(sumyi-a*sumxi)/sumi;
		
		return new double[] {a,b};
	}
	/**
	 * Picks the columns whose darkness sum stands out. The sums are binned into a histogram, and
	 * the first bin after the tallest one whose count falls below a twelfth of the peak sets the
	 * threshold. The indices of every column at or above that threshold are returned in ascending
	 * order.
	 */
	private int[] detectCut() throws UnDetectableException {
		vertSum=new int[imageArray.length];
		for(int i=0;i<imageArray.length;i++) {
			vertSum[i]=0;
			for(int j=0;j<imageArray[i].length;j++) {
				vertSum[i]+=imageArray[i][j];
			}
		}
		int vmax=intMax(vertSum);
		// The bin count grows with the darkest column: vmax = 1000 gives n = 7 and range = 142, so
		// a column summing 500 lands in bin 3.
		int n=3+vmax/250;
		if(vmax<n) throw new UnDetectableException("Auto axis detection failed.(Error code 1)"+'\n');
		int range=vmax/n;
		// vertSum/range can exceed n (1000/142 = 7 in the example), so the extra bins keep the
		// largest sums in range.
		int[] dist=new int[n+100];
		for(int i=0;i<dist.length;i++) {
			dist[i]=0;
		}
		for(int i=0;i<vertSum.length;i++) {
			dist[vertSum[i]/range]++;
		}
		int dupeak=intMax(dist);
		// Error 2: every column fell in bin 0, so nothing stands out.
		if(vertSum.length==dist[0]) throw new UnDetectableException("Auto axis detection failed.(Error code 2)"+'\n');
		boolean duwing=false;
		int bottom=0;
		for(int i=0;i<dist.length;i++) {
			if(!duwing){
				if(dist[i]==dupeak) {
					duwing=true;
				}
			}else {
				if(dist[i]<dupeak/12) {
					bottom=i;
					break;
				}
			}
		}
		// bottom stays 0 when no bin after the peak drops below the limit.
		if(bottom==0) {
			throw new UnDetectableException("Auto axis detection failed.(Error code 3)"+'\n');
		}
		// The sum of bins from bottom up equals the number of columns with vertSum >=
		// bottom*range, since vertSum/range >= bottom holds exactly then; that count sizes ret.
		int l=0;
		for(int i=bottom;i<dist.length;i++) {
			l+=dist[i];
		}
		int[] ret=new int[l];
		int th=bottom*range;
		int i=0;
		for(int j=0;j<vertSum.length;j++) {
			if(vertSum[j] >=th) {
				ret[i]=j;
				i++;
			}
		}
		
		return ret;
	}
	
	/**
	 * Starts at 0, so an empty or all-negative array gives 0.
	 */
	private int intMax(int[] a) {
		int max=0;
		for(int i=0;i<a.length;i++) {
			if(max<a[i]) {
				max=a[i];
			}
		}
		return max;
	}
	/**
	 * Trims each run of consecutive column indices, walking forward and then backward. A column is
	 * dropped once its sum is under half the largest sum seen so far in its run. Each direction
	 * first counts to size its array, then fills it with the same test. Needs a non-empty list and
	 * reads vertSum. Example: sums 100, 300, 120 in one run lose the 120 on the forward walk.
	 */
	private int[] cutSmallRegion(int[] a) {
		int th=-1,but=0,maybe=0;
		for(int i=0;i<a.length;i++) {
			// A gap in the indices starts a new run; that run's first column is always kept and
			// the running maximum restarts at 0.
			if(a[i]-th==1) {
				if(vertSum[a[i]]>but) {
					but=vertSum[a[i]];
				}else if(vertSum[a[i]]<but/2) {
					maybe++;
				}
			}else {
				but=0;
				
			}
			th=a[i];
		}
		th=-1;but=0;
		int pos=0;
		int[] tmp=new int[a.length-maybe];
		for(int i=0;i<a.length;i++) {
			if(a[i]-th==1) {
				if(vertSum[a[i]]>but) {
					tmp[pos]=a[i];
					pos++;
					but=vertSum[a[i]];
				}else if(vertSum[a[i]]>=but/2) {
					tmp[pos]=a[i];
					pos++;
				}
			}else {
				tmp[pos]=a[i];
				pos++;
				but=0;
			}
			th=a[i];
		}
		// The backward passes mirror the forward ones on tmp; ret is filled from its end so the
		// ascending order is kept.
		th=tmp[tmp.length-1];int k=0;
		for(int i=tmp.length-1;i>=0;i--) {
			if(th-tmp[i]==1) {
				if(vertSum[tmp[i]]>but) {
					but=vertSum[tmp[i]];
				}else if(vertSum[tmp[i]]<but/2) {k++;}
			}else {but=0;
				
			}
			th=tmp[i];
		}
		int[] ret=new int[tmp.length-k];th=tmp[tmp.length-1];int n=ret.length-1;but=0;
		for(int i=tmp.length-1;i>=0;i--) {
			if(th-tmp[i]==1) {
				if(vertSum[tmp[i]]>but) {
					ret[n]=tmp[i];
					n--;
					but=vertSum[tmp[i]];
				}else if(vertSum[tmp[i]]>=but/2) {
					ret[n]=tmp[i];
					n--;
					
				}
			}else {
				ret[n]=tmp[i];
				n--;
				but=0;
				
			}
			th=tmp[i];
		}
		
		
		return ret;
	}
	/**
	 * Returns the grid with every listed column's darkness set to 0, leaving only what lies off
	 * those columns for the horizontal fit.
	 */
	private int[][] deleteFromList(int[] l){
		int[][] ret=imageArray.clone();
		for(int i=0;i<l.length;i++) {
			for(int j=0;j<ret[i].length;j++) {
				ret[l[i]][j]=0;
			}
		}
		return ret;
	}
	/**
	 * Groups an ascending index list into runs of {start, length}; [3,4,5,9,10] gives {3,3} and
	 * {9,2}. Needs at least one element.
	 */
	private int[][] offsetAndLength(int[] list){
		int n=1;
		for(int i=0;i<list.length-1;i++) {
			if(list[i]+1 !=list[i+1]) {
				n++;
			}
		}
		int[][] ret=new int[n][2];
		ret[0][0]=list[0];
		int wheel=1;int index=1;
		for(int i=0;i<list.length-1;i++) {
			if(list[i]+1!=list[i+1]) {
				int newpoint=list[i+1];
				ret[index-1][1]=wheel;
				ret[index][0]=newpoint;
				index++;
				wheel=1;
			}else {
				wheel++;
			}
		}
		ret[index-1][1]=wheel;

		return ret;
	}
	/**
	 * Fits each run on its own. The run's columns are taken out and transposed so the fit gives
	 * column offset as a function of the second index. The run start is then added to the
	 * intercept, giving {a, b} for first = a*second + b in whole-grid coordinates.
	 */
	private double[][] verticalLine(int[][] base){
		double[][] ret=new double[base.length][2];
		for(int i=0;i<base.length;i++) {

			int[][] term=new int[base[i][1]][imageArray[0].length];
			System.arraycopy(imageArray, base[i][0], term, 0, base[i][1]);
			double[] currentab=getab(rotateleft(term));
			currentab[1]+=base[i][0];
			ret[i]=currentab;
		}
		return ret;
	}
	/**
	 * Transposes the grid: ret[j][i] = plot[i][j].
	 */
	private int[][] rotateleft(int[][] plot){
		int[][]ret=new int[plot[0].length][plot.length];
		for(int i=0;i<plot.length;i++) {
			for(int j=0;j<plot[i].length;j++) {
				ret[j][i]=plot[i][j];
			}
		}
		return ret;
	}
	/**
	 * Solves y = h0*x + h1 against each x = v0*y + v1; horiz (0, 50) and vert (0, 20) meet at (20,
	 * 50). When h0*v0 is 1 the lines are parallel and the division gives an infinite or NaN
	 * result.
	 */
	private double[][] intersection(double[] horiz,double[][] vert){
		double[][] ret=new double[vert.length][2];
		for(int i=0;i<vert.length;i++) {
			double x= ((horiz[1]*vert[i][0]+vert[i][1])/(1-horiz[0]*vert[i][0]));
			double y=  ((horiz[0]*vert[i][1]+horiz[1])/(1-horiz[0]*vert[i][0]));
			ret[i][0]=x;
			ret[i][1]=y;
		}
		return ret;
	}
	/**
	 * Runs the whole pipeline, draws the fitted lines and labels, and returns one {x, y} per
	 * fitted vertical line in source-image pixels; rethrows detectCut's failure as an
	 * UnDetectableException.
	 */
	public double[][] getIntersection() throws UnDetectableException{
		deleteIslands();
		smallOffset();
		int[] cutlist;
		try {cutlist=detectCut();}catch(UnDetectableException e) {
			throw new UnDetectableException(e.errMsg);
		}
		int[] finallist=cutSmallRegion(cutlist);
		double[][]  verticalps=verticalLine(offsetAndLength(finallist));
		double[] horizontalab=getab(deleteFromList(finallist));
		double[][] intersect=intersection(horizontalab,verticalps);
		// Undoes the 'y' layout: the grid's first index is the image row and its second is
		// width-1-column, so column = width-1-second and row = first.
		if(which=='y') {
			for(int i=0;i<intersect.length;i++) {
				double tmp=intersect[i][0];
				intersect[i][0]=imageArray[0].length-1-intersect[i][1];
				intersect[i][1]=tmp;
			}
		}
		graphic.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON));
		// Lines are drawn across the full grid extent with 10 added for the border; for 'y' they
		// are first mapped back through the rotated layout.
		if(which=='x') {
			graphic.setPaint(Color.green);
			graphic.draw(new Line2D.Double(10, horizontalab[1]+10, imageArray.length+10, horizontalab[0]*imageArray.length+horizontalab[1]+10));
			graphic.setPaint(Color.blue);
			for(int i=0;i<verticalps.length;i++) {
				graphic.draw(new Line2D.Double(verticalps[i][1]+10, 10, verticalps[i][0]*imageArray[0].length+verticalps[i][1]+10, imageArray[0].length+10));	
			}
		}
		else{
			graphic.setPaint(Color.green);
			graphic.draw(new Line2D.Double(imageArray[0].length-1-horizontalab[1]+10, 10, imageArray[0].length-1-(horizontalab[0]*imageArray.length+horizontalab[1])+10, imageArray.length+10));
			graphic.setPaint(Color.blue);
			for(int i=0;i<verticalps.length;i++) {
				graphic.draw(new Line2D.Double(imageArray[0].length+10, verticalps[i][1]+10, 10, verticalps[i][0]*imageArray[0].length+verticalps[i][1]+10));
			}
		}
		String prtstr="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		graphic.setPaint(Color.red);
		graphic.setFont(new Font("Sans",Font.BOLD,14));
		// Only 52 letters exist, so when there are more crossings than that, none are labelled.
		if(intersect.length>prtstr.length()) return intersect;
		if(which=='x') {
			for(int i=0;i<intersect.length;i++) {
				graphic.drawString(prtstr.substring(i, i+1), (float)intersect[i][0]+10, (float)intersect[i][1]+10);
			}
		}else {
			for(int i=0;i<intersect.length;i++) {
				// In the 'y' layout the crossings are labelled in reverse order.
				graphic.drawString(prtstr.substring(i, i+1), (float)intersect[intersect.length-1-i][0]+10, (float)intersect[intersect.length-1-i][1]+10);
			}
		}
		
		return intersect;
	}
	private void drawCharactor(Graphics2D graphic,String a) {
		
	}
	/**
	 * Darkness is 255 minus the mean of red, green and blue: white gives 0, black gives 255, and
	 * gray (100,100,100) gives 155.
	 */
	private int black(int rgb) {
		Color mycolor=new Color(rgb);
		return 255-(mycolor.getRed()+mycolor.getBlue()+mycolor.getGreen())/3;
	}
	private void deleteIslands() {
		
	}
	/**
	 * Subtracts the background level from every cell and clamps at 0, so faint background adds
	 * nothing to the sums and fits.
	 */
	private void smallOffset() {
		int save=smallaverage();
		for(int i=0;i<imageArray.length;i++) {
			for(int j=0;j<imageArray[i].length;j++) {
				imageArray[i][j]-=save;
				if(imageArray[i][j]<0) {imageArray[i][j]=0;}
			}
		}
		
	}
	private int smallest() {
		int smallest=255;
		for(int i=0;i<imageArray.length;i++) {
			for(int j=0;j<imageArray[i].length;j++) {
				if(smallest>imageArray[i][j]) {
					smallest=imageArray[i][j];
				}
			}
		}
		return smallest;
	}
	/**
	 * Background level is the mean of all cells below smallest + biggest/2; with smallest 0 and
	 * biggest 200, only cells under 100 count. Returns 0 if none do.
	 */
	private int smallaverage() {
		int smallest=1000;int biggest=0;
		for(int i=0;i<imageArray.length;i++) {
			for(int j=0;j<imageArray[i].length;j++) {
				if(smallest>imageArray[i][j]) {
					smallest=imageArray[i][j];
				}
				if(biggest<imageArray[i][j]) {
					biggest=imageArray[i][j];
				}
			}
		}
		int th=smallest+(biggest)/2;
		int ct=0;
		int rtint=0;
		for(int i=0;i<imageArray.length;i++) {
			for(int j=0;j<imageArray[i].length;j++) {
				if(th>imageArray[i][j]) {
				rtint+=imageArray[i][j];ct++;
				}
			}
		}
		if(ct!=0) {
			rtint=rtint/ct;
		}
		return rtint;
	}
	private void blur() {
	}
}
