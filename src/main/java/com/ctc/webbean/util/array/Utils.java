/*
 * Resizes any array by reflection, keeping its element type and copying the leading elements that
 * still fit, then uses that to resize int, String and Object 2-D arrays row by row. It also turns
 * comma-separated key=value text into a Hashtable with lowercased keys.
 */
package com.ctc.webbean.util.array;

import java.util.Hashtable;

public class Utils {

	public static Object resizeArray (Object oldArray, int newSize) { 
		
		int oldSize = java.lang.reflect.Array.getLength(oldArray); 
		Class elementType = oldArray.getClass().getComponentType(); 
		Object newArray = java.lang.reflect.Array.newInstance(elementType,newSize); 
		
		// Shrinking 5 to 3 keeps the first 3 elements, while growing fills new slots with the
		// type's default, 0 or null.
		int preserveLength = Math.min(oldSize,newSize); 
		if (preserveLength > 0) 
			System.arraycopy (oldArray,0,newArray,0,preserveLength); 
	
		return newArray; 
	
	}

	
	public static int[][] resize2DIntArray(int[][] source, int originX, int originY) {
		source = (int[][])Utils.resizeArray(source, originX);
		for (int i=0;i<source.length; i++) {
			// Rows added by growing the outer array start null, so each gets a new row of originY
			// length.
			if (source[i] == null) {
				source[i] = new int[originY];
			}
			else {
				source[i] = (int[]) Utils.resizeArray(source[i],originY);
			}
		}		
		
		return source;
	}


	public static String[][] resize2DStringArray(String[][] source, int originX, int originY) {
		source = (String[][])Utils.resizeArray(source, originX);
		for (int i=0;i<source.length; i++) {
			if (source[i] == null) {
				source[i] = new String[originY];
			}
			else {
				source[i] = (String[]) Utils.resizeArray(source[i],originY);
			}
		}		
		
		return source;
	}

	
	public static Object[][] resize2DObjectArray(Object[][] source, int originX, int originY) {
		source = (Object[][])Utils.resizeArray(source, originX);
		for (int i=0;i<source.length; i++) {
			if (source[i] == null) {
				source[i] = new Object[originY];
			}
			else {
				source[i] = (Object[]) Utils.resizeArray(source[i],originY);
			}
		}		
		
		return source;
	}
	
	public static Hashtable parseCommaDelimited(String input) {
		
		if (input == null) {
			return new Hashtable();
		}

		String[] items = input.split(",");
		Hashtable ht = new Hashtable();
		
		for (int i=0;i<items.length;i++) {
			// Items without "=" are dropped, only the first "=" splits so "a=b=c" maps "a" to
			// "b=c", and a repeated key keeps its last value.
			int pos = items[i].indexOf("=");
			if(pos >= 0) {
				ht.put(items[i].substring(0, pos).toLowerCase(),items[i].substring(pos+1));
			}
		}
		
		return ht;
		
	}
}
