package Communication;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommunicatorTest {

	@ClassRule
	public static TemporaryFolder folder=new TemporaryFolder();
	static String config;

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
			w.write(" serveraddress = localhost \nSERVERPORT="+port+"\n");
		}
		return f.getPath();
	}

	@BeforeClass
	public static void writeServerConfig() throws Exception
	{
		config=writeConfig(freePort());
	}

	@Test
	public void configurationKeysIgnoreCaseAndValuesAreTrimmed() throws Exception
	{
		Configuration c=new Configuration(config);
		assertEquals("localhost",c.getParameter("ServerAddress"));
		assertNull(new Configuration(folder.getRoot()+"/missing.txt").getParameter("ServerAddress"));
	}

	@Test
	public void badInputIsAnsweredWithoutTheServer()
	{
		Communicator c=new Communicator(config);
		assertEquals("Check the owl file!",c.sendPolicies("7","no policies here"));
		assertEquals("check input parameters!",c.sendPoliciesAndEnvironmentVector("7","a1","","12:00","13:00"));
	}

	@Test
	public void unreachableServerGivesError() throws Exception
	{
		Communicator c=new Communicator(writeConfig(freePort()));
		assertTrue(c.getResolvedActivePolicies("7").startsWith("Error:"));
	}
}
