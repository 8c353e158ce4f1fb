package Communication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.Socket;

public class ServerClass {
	int bytesize=200000; 
	String toscreen="";
	public String callServer(String policy, String serveraddress,int serverport)
	{
		String str="";
		String stroka="";
		try
		{
		// messages in both directions are terminated by ENDOFMESSAGE
		str=policy+"ENDOFMESSAGE";
		toScreenLine("Connecting.....");
		Socket clientSocket = new Socket(serveraddress, serverport);
		DataOutputStream outToServer = new DataOutputStream(clientSocket.getOutputStream());
		BufferedReader inFromServer = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));    
		outToServer.writeBytes(str + '\n');
		stroka = inFromServer.readLine();
	    clientSocket.close();
		}
		catch(Exception e)
		{
			return "Error:"+e.getMessage()+"\r\n"+e.getStackTrace();
			
		}
		if(stroka!=null && stroka.contains("ENDOFMESSAGE"))
			stroka=stroka.substring(0,stroka.indexOf("ENDOFMESSAGE"));
		return stroka;
	}
	private void toScreenLine(String line) {
		toscreen+=line+"\r\n";
		
	}
	public String toScreen()
	{
		return toscreen;
	}

}
