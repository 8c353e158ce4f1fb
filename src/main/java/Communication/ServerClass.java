/*
 * Sends one request line to a server over a new socket, appending an ENDOFMESSAGE marker, reads
 * one reply line and strips the marker and anything after it. Failures come back as a string
 * beginning "Error:" instead of an exception.
 */
package Communication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.Socket;

public class ServerClass {
	int bytesize=200000; 
	/**
	 * Accumulates progress lines for toScreen across calls on the same instance.
	 */
	String toscreen="";
	public String callServer(String policy, String serveraddress,int serverport)
	{
		String str="";
		String response="";
		try
		{
		// messages in both directions are terminated by ENDOFMESSAGE
		str=policy+"ENDOFMESSAGE";
		toScreenLine("Connecting.....");
		Socket clientSocket = new Socket(serveraddress, serverport);
		DataOutputStream outToServer = new DataOutputStream(clientSocket.getOutputStream());
		BufferedReader inFromServer = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));    
		outToServer.writeBytes(str + '\n');
		// Only the first reply line is read; if the server closes without sending one, null is
		// returned.
		response = inFromServer.readLine();
	    clientSocket.close();
		}
		catch(Exception e)
		{
			return "Error:"+e.getMessage()+"\r\n"+e.getStackTrace();
			
		}
		// For "abcENDOFMESSAGE" the result is "abc"; a reply without the marker is returned
		// unchanged.
		if(response!=null && response.contains("ENDOFMESSAGE"))
			response=response.substring(0,response.indexOf("ENDOFMESSAGE"));
		return response;
	}
	private void toScreenLine(String line) {
		toscreen+=line+"\r\n";
		
	}
	public String toScreen()
	{
		return toscreen;
	}

}
