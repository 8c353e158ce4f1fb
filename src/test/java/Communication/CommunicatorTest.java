/*
 * Tests Configuration and Communicator against a deconfliction server process that is started once
 * for the class on a free local port. A temporary config file points at that port. The server
 * keeps its stored policies for the whole run, so later requests in a test see what earlier ones
 * stored. The unreachable-server test instead uses its own config aimed at an unused port.
 */
package Communication;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommunicatorTest {

	@ClassRule
	public static TemporaryFolder folder=new TemporaryFolder();
	static String config;
	static Process server;

	/**
	 * Port 0 lets the operating system pick a free port. The socket closes on return, so the
	 * number is free to reuse.
	 */
	static int freePort() throws IOException
	{
		try(ServerSocket s=new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	static String writeConfig(int port) throws IOException
	{
		File f=folder.newFile();
		try(FileWriter w=new FileWriter(f))
		{
			// Lower-case keys and surrounding spaces let the first test check that lookups ignore
			// case and that values are trimmed.
			w.write(" serveraddress = localhost \nSERVERPORT="+port+"\n");
		}
		return f.getPath();
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		int port=freePort();
		config=writeConfig(port);
		String java=System.getProperty("java.home")+"/bin/java";
		// Runs the server source file with this JVM's java launcher, passing the port as its
		// argument.
		server=new ProcessBuilder(java,"stubs/DeconflictionServer.java",""+port).inheritIO().start();
		// Polls up to 300 times, 100 ms apart (about 30 seconds), and returns once a connection
		// succeeds.
		for(int i=0;i<300;i++)
		{
			try(Socket s=new Socket("localhost",port))
			{
				return;
			}
			catch(IOException e)
			{
				Thread.sleep(100);
			}
		}
		fail("the server stand-in did not start");
	}

	@AfterClass
	public static void stopServer()
	{
		server.destroy();
	}

	@Test
	public void configurationKeysIgnoreCaseAndMissingOnesKeepDefaults() throws Exception
	{
		Configuration c=new Configuration(config);
		assertEquals("localhost",c.getParameter("ServerAddress"));
		assertNull(new Configuration(folder.getRoot()+"/missing.txt").getParameter("ServerAddress"));
		Communicator d=new Communicator(folder.getRoot()+"/missing.txt");
		assertEquals("127.0.0.1:8001",d.serveraddress+":"+d.serverport);
	}

	@Test
	public void badInputIsAnsweredWithoutTheServer()
	{
		Communicator c=new Communicator(config);
		// Both replies come from Communicator's own input checks, before any connection is made.
		assertEquals("Check the owl file!",c.sendPolicies("7","no policies here"));
		assertEquals("check input parameters!",c.sendPoliciesAndEnvironmentVector("7","a1","","12:00","13:00"));
	}

	@Test
	public void unreachableServerGivesError() throws Exception
	{
		// Nothing listens on the freshly freed port, so the request fails and an "Error:" reply is
		// returned.
		Communicator c=new Communicator(writeConfig(freePort()));
		assertTrue(c.getResolvedActivePolicies("7").startsWith("Error:"));
	}

	@Test
	public void policiesAreStoredAndOnlyKnownOnesBecomeActive()
	{
		Communicator c=new Communicator(config);
		// The server marks an ID as known when it occurs in the stored text, so "a1" becomes
		// active and "b2" is reported.
		assertEquals("Policies of guard 7 are stored",c.sendPolicies("7","<rdf:RDF><Policy ID=\"a1\"/></rdf:RDF>"));
		assertEquals("Unknown policies: b2",c.sendPoliciesEnvironmentVector("7",new ArrayList<String>(Arrays.asList("a1","b2")),
				new ArrayList<String>(Arrays.asList("day","sea")),"12:00","13:00"));
		assertEquals("a1",c.getResolvedActivePolicies("7"));
	}

	@Test
	public void demoPrintsTheServersAnswers()
	{
		PrintStream out=System.out;
		InputStream in=System.in;
		ByteArrayOutputStream printed=new ByteArrayOutputStream();
		System.setProperty("jpl.deconfliction",config);
		// Supplies one empty line as standard input for main.
		System.setIn(new ByteArrayInputStream("\n".getBytes()));
		System.setOut(new PrintStream(printed));
		try
		{
			Communicator.main();
		}
		finally
		{
			// Restores the console and clears the property even if main throws.
			System.setOut(out);
			System.setIn(in);
			System.clearProperty("jpl.deconfliction");
		}
		String s=printed.toString();
		assertTrue(s.contains("policies: Check the owl file!"));
		// Main's policies were rejected, so every ID it sends is unknown and guard 1221 ends with
		// no active policies.
		assertTrue(s.contains("conflicts: Unknown policies: fe9319a9,feb37674,01160592,338b88dd,3372b41b,fea21955,3385de86,fea86fad,31d31c84,fe8d5555,fea64f25"));
		assertTrue(s.contains("returned: Guard 1221 has no active policies"));
	}
}
