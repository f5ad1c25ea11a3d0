/*
 * Computes the MD5 hash of one file named on the command line and prints it. main checks the
 * argument count, md5 feeds the file into MessageDigest byte by byte, and toHexString turns the
 * digest into lowercase hex text.
 */
package velvolia;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * An utility class that helps checking file integrity by MD5 hash.
 * 
 */
public class Digest {
	public static void main(String[] args) throws Exception {
		if(args.length!=1){
			System.out.println("Usage: java Digest inputfilename");
			System.exit(0);
		}
		final String filename=args[0];
		System.out.println("filename = "+filename); 
		final String result=md5(filename);
		System.out.println("MD5 = "+result);
	}
	
		static String md5(String filename) throws Exception {
			final MessageDigest md5 = MessageDigest.getInstance ("MD5");
			final DataInputStream in =
			new DataInputStream(new FileInputStream(filename));
			try {
				// The loop exits only when readByte throws EOFException at end of file.
				while(true) {
					md5.update(in.readByte());
				}
			} catch(EOFException e) {
				in.close();
			}
			final byte[] hashvalue=md5.digest();
			return toHexString(hashvalue);
		}
		private static String toHexString(byte[] buf) {
		        String result = "";
		  	for(int i=0;i<buf.length;i++) {
		    	// Masking turns the signed byte into 0 to 255. Codes below 16 get a leading zero
		    	// so each byte gives two digits, e.g. 10 becomes "0a".
		    	final int code=buf[i]&0xff;
		    	String temp;
		    	if(code<16) temp=result+"0";
		    	else temp=result+"";
			result=temp+Integer.toHexString(code).toLowerCase();
		  }
		  return result;
		}
}
