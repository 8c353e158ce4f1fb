/*
 * Reads the whole named file into a string 8192 characters at a time, returning "file not found!"
 * on any failure.
 */
package Communication;

import java.io.FileReader;

public class FSClass {

	public String readFile(String filename) {
		StringBuilder text=new StringBuilder();
		char[] buffer=new char[8192];
		try(FileReader reader=new FileReader(filename))
		{
			int n;
			while((n=reader.read(buffer))>0)
				text.append(buffer,0,n);
		}
		catch(Exception e)
		{
			return "file not found!";
		}
		return text.toString();
	}
}
