// Stand-in for the policy deconfliction server, which is another product and cannot be had here.
// It does no OWL reasoning: it keeps each guard's policies text and active policy IDs in memory.
// Start: java stubs/DeconflictionServer.java [port]   (the port defaults to 8001, as in Config.txt)

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class DeconflictionServer {

	static HashMap<String,String> policies=new HashMap<String,String>();
	static HashMap<String,String> active=new HashMap<String,String>();

	public static void main(String[] args) throws Exception {
		int port=args.length>0?Integer.parseInt(args[0]):8001;
		ServerSocket server=new ServerSocket(port);
		System.out.println("Deconfliction server stand-in on port "+port);
		while(true)
		{
			try(Socket s=server.accept())
			{
				BufferedReader in=new BufferedReader(new InputStreamReader(s.getInputStream()));
				StringBuilder text=new StringBuilder();
				String line;
				while(text.indexOf("ENDOFMESSAGE")<0&&(line=in.readLine())!=null)
					text.append(line).append("\n");
				String[] field=text.toString().split("ENDOFMESSAGE")[0].split(Pattern.quote("%^%"),-1);
				new PrintWriter(s.getOutputStream(),true).println(answer(field)+"ENDOFMESSAGE");
			}
			catch(Exception e)
			{
				System.out.println("Request failed: "+e);
			}
		}
	}

	static String answer(String[] field) {
		if(field[0].equals("1"))
		{
			policies.put(field[1],field[2]);
			return "Policies of guard "+field[1]+" are stored";
		}
		if(field[0].equals("4"))
		{
			String owl=policies.getOrDefault(field[1],"");
			ArrayList<String> known=new ArrayList<String>();
			ArrayList<String> unknown=new ArrayList<String>();
			for(String id:field[2].split(","))
			{
				if(owl.contains(id))
					known.add(id);
				else
					unknown.add(id);
			}
			active.put(field[1],String.join(",",known));
			return unknown.isEmpty()?"No conflicts":"Unknown policies: "+String.join(",",unknown);
		}
		if(field[0].equals("5"))
		{
			String ids=active.getOrDefault(field[1],"");
			return ids.isEmpty()?"Guard "+field[1]+" has no active policies":ids;
		}
		return "Unknown request code: "+field[0];
	}
}
