/*
 * Builds a JSON array of two texture entries, each with a path and a category, writes its text to
 * a fixed file, and prints any I/O error.
 */
package test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class D1 extends C1 {
	
	static int  count;
	public static void main(String[] args) {
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("path", "C:\\texture.jpg");
		jsonObject.put("category", "WALL");
		
		
		JSONObject jsonObject2 = new JSONObject();
		jsonObject2.put("path", "C:\\texture2.jpg");
		jsonObject2.put("category", "ELEMENT");
		
		File  file = new File("C:\\Users\\jdoe\\OneDrive\\Bureau\\textures.json");
 
		JSONArray  jsonArray = new JSONArray();
		jsonArray.add(jsonObject);
		jsonArray.add(jsonObject2);
		
		try {
	    String json = jsonArray.toJSONString();
		// Overwrites any existing file; getBytes encodes with the platform default charset.
		FileOutputStream fos = new FileOutputStream(file);
	    fos.write(json.getBytes());
	    fos.close();
		}catch (IOException e) {e.printStackTrace();}
	
		
		
	}
	
}
