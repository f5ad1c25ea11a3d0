/*
 * Sorts narray values ascending by insertion sort into x, with nx holding each value's index in
 * the input array; equal values keep their input order.
 */
package velvolia;

import evtavik.EvtaVik;

public class SortData{

	double x[] = new double[EvtaVik.MAX_POINTS];
	int nx[] = new int[EvtaVik.MAX_POINTS];
	//xはピクセル位置（増加順に並んだもの）
	//nxはそのcurveNumber
	public SortData(int narray,double array[]){
	
		// Over MAX_POINTS points, only a message is printed and both arrays stay all zero.
		if(EvtaVik.MAX_POINTS<narray){
			System.out.println("Number of data point is large in SortData");
			System.out.println("Array length = "+Integer.toString(EvtaVik.MAX_POINTS)+" Number of Points = "+Integer.toString(narray));
			return;
		}
	
		if(narray==0){
			return;
		}
	
		x[0] = array[0];
		nx[0] = 0;
		for(int nc=1;nc<=narray-1;nc++){
			for(int n=0;n<=nc-1;n++){
	
				// A value not below x[n] moves on, and reaching the last sorted slot appends it;
				// e.g. input 3,1,2 ends as x 1,2,3 and nx 1,2,0.
				if(x[n]<=array[nc]){
					if(n==nc-1){
						x[nc] = array[nc];
						nx[nc] = nc;
					}
					continue;	
				}
			
				for(int i=nc;i>=n+1;i--){
					x[i] = x[i-1];
					nx[i] = nx[i-1];
				}
	
				x[n] = array[nc];
				nx[n] = nc;
				break;
			}
		}
	}
}
