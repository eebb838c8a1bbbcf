/*
 * Produces rotating PNG file names by keeping a counter in a properties file inside the given
 * directory. Each call reads the counter, increments it modulo 1000, writes it back and returns
 * the name built from it.
 */
package com.hp.vse.ui.glib.datamodel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class FilenameSequence
{
	private static final String FILE_NAME = "filesequence.prop";
	private static final String PROP_NAME = "filesequence";
	public static final String GRAPH_FILENAME = "graphchart";
	
	/**
	 * Get a number to form a new filename.
	 */
	public static String getNextFileSequence(String path)
	{
		Properties property = new Properties();
		try {
			// Creating the directory lets the later write succeed.
			File file = new File(path);
			if (file.exists() == false)
				file.mkdirs();

			File propertyFile = new File(path, FILE_NAME);
			FileInputStream fis = new FileInputStream(propertyFile);
			property.load(fis);
			fis.close();
	
		} catch (IOException e) {
		}
	
		String numberString = property.getProperty(PROP_NAME, "0");
		
		// A non-numeric stored value throws an uncaught NumberFormatException.
		Integer numberInt = new Integer(numberString);
		// 999 wraps to 0, so at most 1000 distinct names exist before reuse.
		int nextNumber = (numberInt.intValue() + 1) % 1000;
		numberString = "" + nextNumber;
		property.put(PROP_NAME, numberString);
	
		try {
			File propertyFile = new File(path, FILE_NAME);
			FileOutputStream fos = new FileOutputStream(propertyFile);
			property.store(fos, null);
			fos.close();
	
		} catch (IOException e) {
		}
	
		return GRAPH_FILENAME + numberString + ".png";
	}

}
