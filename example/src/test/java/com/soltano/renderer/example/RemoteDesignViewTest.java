package com.soltano.renderer.example;

import static org.junit.Assert.*;

import com.soltano.renderer.ToolkitBridge;
import com.soltano.renderer.ToolkitInterface;
import com.soltano.renderer.RequestFactory;
import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Response;
import com.soltano.renderer.ex.TransportException;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A design view in this plain JVM drives the toolkits of a second process: the
 * host example started with RPC on.
 */
public class RemoteDesignViewTest
{
	private static Process server;
	private static URL url;

	@BeforeClass
	public static void startServer() throws Exception
	{
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File classes = new File(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		String classpath = classes + File.pathSeparator + new File(classes.getParentFile(), "bundles/org.eclipse.osgi.jar");
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").toString(), "-cp", classpath, Launcher.class.getName(),
				"-P" + ToolkitInterface.ENABLE_RPC + "=true", "-P" + ToolkitInterface.RPC_PORT + "=" + port, "--serve")
			.redirectErrorStream(true).redirectOutput(new File(classes.getParentFile(), "remote-server.log")).start();
		url = new URL("http://127.0.0.1:" + port + "/");
		ToolkitInterface.getInstance().initialize(new Properties());
		for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(250)) {
			try {
				ToolkitInterface.getInstance().registerRemoteHCIManager(url);
				return;
			} catch (TransportException e) {
				if (System.currentTimeMillis() > end || !server.isAlive())
					throw e;
			}
		}
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.destroy();
		server.waitFor();
	}

	@Test
	public void pingAndNop() throws Exception
	{
		ToolkitBridge bridge = new ToolkitBridge(-1);
		bridge.connect(url);
		assertEquals(Boolean.TRUE, bridge.execute(url, "ping", new Object[0]));
		Request request = RequestFactory.createRequest(new InterfaceID(null, null, null, url));
		request.appendCommand(RequestFactory.createNullCommand());
		Response response = (Response)bridge.execute(url, "nop", new Object[]{request});
		assertEquals(1, response.getCommandResponseList().get(0).getStatus());
	}

	@Test
	public void listsTheRemoteToolkits()
	{
		assertNotNull(ToolkitInterface.getInstance().getAllAvailableToolkitDescriptors());
	}

	@Test(expected = TransportException.class)
	public void registeringWhereNothingListensFails() throws Exception
	{
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ToolkitInterface.getInstance().registerRemoteHCIManager(new URL("http://127.0.0.1:" + port + "/"));
	}
}
