/*
 * Builds text requests for a policy server and sends them over TCP through ServerClass, returning
 * the server's reply or a local error string. Each request is a numeric code followed by fields
 * joined with "%^%". The server address and port start at defaults and are overridden in the
 * constructor from a Configuration file. main runs the three requests in order: store policies
 * (code 1), send policy IDs with mission episodes (code 4), then fetch the resolved active
 * policies (code 5).
 */
package Communication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Communicator implements CommunicatorInterface
{

	/**
	 * Only element 0 is used; it separates the fields of every request.
	 */
	String[] separator={"%^%"};
	/**
	 * Used unless the configuration supplies ServerAddress; serverport likewise falls back to 8001
	 * without ServerPort.
	 */
	String serveraddress="127.0.0.1";
	int serverport=8001;
	public Communicator()
	{
		// The system property "jpl.deconfliction" names the configuration file; if it is unset, a
		// fixed path is used, and if that file is missing the defaults stay in force.
		String configfile=System.getProperties().getProperty("jpl.deconfliction");
		if(configfile==null)
		{
			System.out.println("No access to configuration file");
			configfile="C:\\IHMCJPL\\Config.txt";
		}
		Configuration c=new Configuration(configfile);
		if(c.getParameter("ServerAddress")!=null)
			this.serveraddress=c.getParameter("ServerAddress");
		if(c.getParameter("ServerPort")!=null)
			this.serverport=Integer.parseInt(c.getParameter("ServerPort"));
	}
	public Communicator(String configfile)
	{
		Configuration c=new Configuration(configfile);
		if(c.getParameter("ServerAddress")!=null)
			this.serveraddress=c.getParameter("ServerAddress");
		if(c.getParameter("ServerPort")!=null)
			this.serverport=Integer.parseInt(c.getParameter("ServerPort"));
	}
	public String sendPolicies(String GuardID, String owl) {
		String response="";
		ServerClass sc=new ServerClass();
		// request code 1: store policies for the guard
		String send="1"+separator[0]+GuardID+separator[0]+owl;
		// The server is contacted only when owl is non-null and contains "RDF"; otherwise the
		// local message is returned. For GuardID "1221" the request starts "1%^%1221%^%" followed
		// by the OWL text.
		if((owl!=null)&&(owl.contains("RDF")))
		{
			response=sc.callServer(send,serveraddress,serverport);
		}
		else
			response= "Check the owl file!";
		return response;
	}
	private String listToString(ArrayList<String> l, String dividor)
	{
		// Joins items with the divider between them only, so ["a","b"] with "," gives "a,b"; an
		// empty list gives "", which sendPoliciesAndEnvironmentVector then rejects.
		String s="";
		for(int i=0;i<l.size();i++)
		{
			if(i>0)
				s+=dividor;
			s+=l.get(i);
		}
		return s;
	}
	public String sendPoliciesEnvironmentVector(String GuardID, ArrayList<String> listPolicyID, ArrayList<String> listEpisode,
            String starttime, String currenttime)
	{
		// Policy IDs are comma-joined and episodes "#=#"-joined before being handed to
		// sendPoliciesAndEnvironmentVector.
		String policies=listToString(listPolicyID,",");
		String missionEpisode=listToString(listEpisode,"#=#");
		return sendPoliciesAndEnvironmentVector(GuardID, policies, missionEpisode,
	            starttime, currenttime);
	}
	public String sendPoliciesEnvironmentVector(String GuardID, ArrayList<String> policies, ArrayList<String> MissionEpisode) {
		// Supplies fixed times "12:00" and "13:00".
		return sendPoliciesEnvironmentVector(GuardID, policies,MissionEpisode, "12:00","13:00");
	}

	public String sendPoliciesAndEnvironmentVector(String GuardID, String policies, String missionEpisode, String starttime,
			String currenttime) {
		// Any empty argument returns the message without contacting the server; a null argument
		// throws NullPointerException here. starttime and currenttime only take part in this check
		// and are not placed in the request.
		if((GuardID.length()==0)||(policies.length()==0)||(missionEpisode.length()==0)||(starttime.length()==0)||(currenttime.length()==0)) 
			return "check input parameters!";
		ServerClass sc=new ServerClass();
		// request code 4: send policy IDs together with the mission episode
		String send="4"+separator[0]+GuardID+separator[0]+policies+separator[0]+missionEpisode;
		String response=sc.callServer(send,serveraddress,serverport);
		return response;
	}

	public String getResolvedActivePolicies(String GuardID) {
		// request code 5: ask for the active policies after conflict resolution
		String send="5"+separator[0]+GuardID+separator[0];
		ServerClass sc=new ServerClass();
		String response=sc.callServer(send,serveraddress,serverport);
		return response;
	}
	private static ArrayList<String> stringToList(String s, String dividor)
	{
		ArrayList<String> l=new ArrayList<String>();
		// split takes a regular expression; "," and "#=#" have no special characters, and trailing
		// empty pieces are dropped.
		String[] ss=s.split(dividor);
		for(int i=0;i<ss.length;i++)
			l.add(ss[i]);
		return l;
	}
	/**
	   * This method runs all of the demo cases.
	   */
	  public static void main(String... aArguments)
	  {
		  String GuardID="1221";
		  //1. change the file name straight here:
		  String OWLfile="C:\\Users\\jdoe\\Documents\\Owl\\OWLfromHMS\\policyNetwork5.cfg";
		  FSClass fsc=new FSClass();
		  String owl=fsc.readFile(OWLfile);
		  System.out.println("Policies: "+owl);
		  System.out.println("New file contents: "+GuardID);
		  Communicator c=new Communicator();
		  String response0=c.sendPolicies(GuardID,owl);
		  System.out.println("Response from server, policies: "+response0);
		  String policies="fe9319a9,feb37674,01160592,338b88dd,3372b41b,fea21955,3385de86,fea86fad,31d31c84,fe8d5555,fea64f25";
		  ArrayList<String> listPolicyID=stringToList(policies,",");
		  OWLfile="C:\\Users\\jdoe\\Documents\\Owl\\OWLfromHMS\\EnvironmentInOWLOriginal.txt";
		  String environment=fsc.readFile(OWLfile);
		  // The episode file is split on "#=#" and later rejoined with the same divider, so the
		  // request carries its text apart from dropped trailing empty pieces.
		  ArrayList<String> listEV=stringToList(environment,"#=#");
		  System.out.println("Policy IDs: "+policies);
		  System.out.println("Environment: "+environment);
		  String response1=c.sendPoliciesEnvironmentVector(GuardID, listPolicyID, listEV, "12:00", "13:00");
		  System.out.println("Response from server, conflicts: "+response1);
		  try
		  {
			  // Pauses between the conflict request and the resolved-policy request until a
			  // console line is entered; read errors are ignored.
			  BufferedReader inFromUser = new BufferedReader(new InputStreamReader(System.in));
			  String sentence = inFromUser.readLine();
			  System.out.println(sentence);
		  }
		  catch(Exception e)
		  {
			  
		  }

		  String response2=c.getResolvedActivePolicies(GuardID);
		  System.out.println("Active policies w/o conflicts are returned: "+response2);
	  }
}
