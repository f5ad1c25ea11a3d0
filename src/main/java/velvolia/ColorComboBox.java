package velvolia;

import java.awt.Color;

import javax.swing.JComboBox;

/**
 * ColorComboBox class is a JComboBox that enumerates ordinal colors.
 * <P>This is useful for drawing graphs.
 * Static methods are also useful for handling colors.</P>
 * 
 */
@SuppressWarnings("serial")
public class ColorComboBox extends JComboBox<String>{
	/**
	 * Constructor that initialize the combo box.
	 * @param color color to be selected at the beginning
	 */
	ColorComboBox(Color color){
		// Item order is display order. Each name must also appear in getSelectedColor,
		// stringToColor and both color-to-name methods.
		addItem("BLACK");
		addItem("BLUE");
		addItem("CYAN");
		addItem("DARKGRAY");
		addItem("GRAY");
		addItem("GREEN");
		addItem("LIGHTGRAY");
		addItem("MAGENTA");
		addItem("ORANGE");
		addItem("PINK");
		addItem("RED");
		addItem("WHITE");
		addItem("YELLOW");
		// A color not in the list maps to "", which is not an item, so the uneditable box keeps
		// its current selection. Here that is BLACK, the first item added.
		setSelectedColor(color);
	}

	/**
	 * Set selected color as if the user picked up the color.
	 * @param color The selected color
	 */
	public void setSelectedColor(Color color){
		setSelectedItem(getColorString(color));
	}
	
	/**
	 * Get the String of the selected color.
	 * @return The name of the selected color.
	 */
	public String getSelectedColorString(){
		return (String) getSelectedItem();
	}
	
	/**
	 * Get the Color object of the selected color.
	 * @return The Color of the selected color.
	 */
	public Color getSelectedColor(){
		final String colorstring = (String) getSelectedItem();
		final Color color;
		// Compares by identity. This matches only because the selected item is one of the literals
		// added in the constructor, and equal string literals are the same object. Any other
		// string gives null.
		if (colorstring == "BLACK"){
			color = Color.black;
		}else if (colorstring == "BLUE"){
			color = Color.blue;
		}else if (colorstring == "CYAN"){
			color = Color.cyan;
        }else if (colorstring == "DARKGRAY"){
        	color = Color.darkGray;
        }else if (colorstring == "GRAY"){
        	color = Color.gray;
        }else if (colorstring == "GREEN"){
        	color = Color.green;
        }else if (colorstring == "LIGHTGRAY"){
        	color = Color.lightGray;
        }else if (colorstring == "MAGENTA"){
        	color = Color.magenta;
        }else if (colorstring == "ORANGE"){
        	color = Color.orange;
        }else if (colorstring == "PINK"){
        	color = Color.pink;
        }else if (colorstring == "RED"){
        	color = Color.red;
        }else if (colorstring == "WHITE"){
        	color = Color.white;
        }else if (colorstring == "YELLOW"){
        	color = Color.yellow;
        }else {color=null;}
        return color;
	}

	/**
	 * Static method that converts String color name to Color object
	 * @param colorstring String of the color name to be converted to Color object
	 * @return The Color object corresponding to the String of the color name
	 */
	static Color stringToColor(String colorstring){
		final Color color;
		// Unknown names give null, and a null name throws.
		if (colorstring.equals("BLACK")){
			color = Color.black;
		}else if (colorstring.equals("BLUE")){
			color = Color.blue;
		}else if (colorstring.equals("CYAN")){
			color = Color.cyan;
        }else if (colorstring.equals("DARKGRAY")){
        	color = Color.darkGray;
        }else if (colorstring.equals("GRAY")){
        	color = Color.gray;
        }else if (colorstring.equals("GREEN")){
        	color = Color.green;
        }else if (colorstring.equals("LIGHTGRAY")){
        	color = Color.lightGray;
        }else if (colorstring.equals("MAGENTA")){
        	color = Color.magenta;
        }else if (colorstring.equals("ORANGE")){
        	color = Color.orange;
        }else if (colorstring.equals("PINK")){
        	color = Color.pink;
        }else if (colorstring.equals("RED")){
        	color = Color.red;
        }else if (colorstring.equals("WHITE")){
        	color = Color.white;
        }else if (colorstring.equals("YELLOW")){
        	color = Color.yellow;
        }else {color=null;}
        return color;
	}

	/**
	 * Get the transparency of the given color
	 * @param color The Color object of which you want to know the transparency.
	 * @return the transparency of the given color 
	 */
	static public int getTransparency(Color color){
		// Parses the string form, so it returns the same number as getTransparencyString.
		return Integer.parseInt(getTransparencyString(color));
	}

	/**
	 * Get the transparency of the given color
	 * @param color The Color object of which you want to know the transparency.
	 * @return the transparency String of the given color 
	 */
	static String getTransparencyString(Color color){
		// Transparency is a percentage, 0 for opaque, computed with integer division, e.g. alpha
		// 128 gives 100 - 50 = 50.
		return Integer.toString(100-color.getAlpha()*100/255);
	}

	/**
	 * Get new Color object by setting the transparency to given color.
	 * @param color input color
	 * @param transparency transparency to be set
	 * @return Color object with specified transparency
	 */
	static Color setTransparency(Color color, int transparency){
		// Inverse of getTransparencyString, but not exact: 50 gives alpha 128, while alpha 200
		// gives 22, which maps back to 199. Values outside 0..100 give an alpha outside 0..255,
		// which the Color constructor rejects.
		return new Color(color.getRed(),color.getGreen(),color.getBlue(),255-transparency*255/100);
	}
	
	/**
	 * Get new Color object by setting the transparency to given color.
	 * @param color input color
	 * @param transparency transparency to be set
	 * @return Color object with specified transparency
	 */
	static Color setTransparency(Color color, String transparency){
		// Throws NumberFormatException when the string is not an integer.
		return setTransparency(color,Integer.parseInt(transparency));
	}

	/**
	 * Internal method for handling colors
	 * @param color the color to operate 
	 * @return String of the color name
	 */
	private String getColorString(Color color){
		// Rebuilt from RGB alone so that a translucent color still matches its named opaque color.
		final Color colorToBeCompared=new Color(color.getRed(),color.getGreen(),color.getBlue());
		final String colorstring;
		if (colorToBeCompared.equals(Color.black)){
			colorstring = "BLACK";
		}else if (colorToBeCompared.equals(Color.blue)){
			colorstring = "BLUE";
		}else if (colorToBeCompared.equals(Color.cyan)){
			colorstring = "CYAN";
        }else if (colorToBeCompared.equals(Color.darkGray)){
        	colorstring = "DARKGRAY";
        }else if (colorToBeCompared.equals(Color.gray)){
        	colorstring = "GRAY";
        }else if (colorToBeCompared.equals(Color.green)){
        	colorstring = "GREEN";
        }else if (colorToBeCompared.equals(Color.lightGray)){
        	colorstring = "LIGHTGRAY";
        }else if (colorToBeCompared.equals(Color.magenta)){
        	colorstring = "MAGENTA";
        }else if (colorToBeCompared.equals(Color.orange)){
        	colorstring = "ORANGE";
        }else if (colorToBeCompared.equals(Color.pink)){
        	colorstring = "PINK";
        }else if (colorToBeCompared.equals(Color.red)){
        	colorstring = "RED";
        }else if (colorToBeCompared.equals(Color.white)){
        	colorstring = "WHITE";
        }else if (colorToBeCompared.equals(Color.yellow)){
        	colorstring = "YELLOW";
        }else {colorstring="";}
        return colorstring;
	}

	/**
	 * Static method for handling colors
	 * @param color the input color to be converted to String of the prepared color name
	 * @return String of the prepared color name
	 */
	static String colorToString(Color color){
		// Same mapping as getColorString, usable without an instance; unlisted colors give "".
		final Color colorToBeCompared=new Color(color.getRed(),color.getGreen(),color.getBlue());
		final String colorstring;
		if (colorToBeCompared.equals(Color.black)){
			colorstring = "BLACK";
		}else if (colorToBeCompared.equals(Color.blue)){
			colorstring = "BLUE";
		}else if (colorToBeCompared.equals(Color.cyan)){
			colorstring = "CYAN";
        }else if (colorToBeCompared.equals(Color.darkGray)){
        	colorstring = "DARKGRAY";
        }else if (colorToBeCompared.equals(Color.gray)){
        	colorstring = "GRAY";
        }else if (colorToBeCompared.equals(Color.green)){
        	colorstring = "GREEN";
        }else if (colorToBeCompared.equals(Color.lightGray)){
        	colorstring = "LIGHTGRAY";
        }else if (colorToBeCompared.equals(Color.magenta)){
        	colorstring = "MAGENTA";
        }else if (colorToBeCompared.equals(Color.orange)){
        	colorstring = "ORANGE";
        }else if (colorToBeCompared.equals(Color.pink)){
        	colorstring = "PINK";
        }else if (colorToBeCompared.equals(Color.red)){
        	colorstring = "RED";
        }else if (colorToBeCompared.equals(Color.white)){
        	colorstring = "WHITE";
        }else if (colorToBeCompared.equals(Color.yellow)){
        	colorstring = "YELLOW";
        }else {colorstring="";}
        return colorstring;
	}
}
