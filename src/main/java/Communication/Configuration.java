/*
 * Loads "key=value" lines from a file into a table with lower-cased keys, so getParameter lookups
 * are case-insensitive and return null for absent keys.
 */
package Communication;

import java.util.Hashtable;

public class Configuration {
	
	String config="";
	String separator=System.getProperty("line.separator");
	Hashtable<String,String> conf = new Hashtable<String,String>();

	public Configuration(String configfile) {
		FSClass fsc=new FSClass();
		config=fsc.readFile(configfile);
		// When the read text equals this marker, the table stays empty and every lookup returns
		// null.
		if(config.equals("file not found!"))
		{
			System.out.println("Configuration file is not found: "+configfile);
			return;
		}
		// each non-empty line is "key=value"; keys are case-insensitive
		String[] ss=config.split(separator);
		for(int i=0;i<ss.length;i++)
		{
			if(ss[i].length()>0)
			{
			String[] s=ss[i].split("=");
			String key=s[0].trim().toLowerCase();
			String value=s[1].trim();
			conf.put(key, value);
			}
		}
	}
	public String getParameter(String parameter)
	{
		return conf.get(parameter.toLowerCase());
	}
}
