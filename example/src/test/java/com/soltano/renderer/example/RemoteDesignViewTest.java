/*
 * Starts the host example as a second JVM and registers it as a remote manager of the
 * ToolkitInterface singleton in this JVM. The process and its URL are static and shared by every
 * test: startServer must succeed first, and stopServer ends the process afterwards. Some tests
 * talk to the server through a ToolkitBridge; the rest go through the singleton to list toolkits,
 * build a Swing frame remotely, read back its image and metadata, and list toolkit properties.
 */
package com.soltano.renderer.example;

import static org.junit.Assert.*;

import com.soltano.renderer.ToolkitBridge;
import com.soltano.renderer.ToolkitInterface;
import com.soltano.renderer.RequestFactory;
import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Response;
import com.soltano.renderer.communication.ToolkitImageData;
import com.soltano.renderer.ex.TransportException;
import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.toolkit.ToolkitPropertyDescriptor;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Point;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.UIManager;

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
		int port = freePort();
		// The directory or jar holding Launcher, found from its code source; the child's classpath
		// adds bundles/org.eclipse.osgi.jar beside it, so that jar must exist there.
		File classes = new File(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		String classpath = classes + File.pathSeparator + new File(classes.getParentFile(), "bundles/org.eclipse.osgi.jar");
		// Runs the java executable of this JVM with ENABLE_RPC=true and RPC_PORT set to the chosen
		// port; stdout and stderr go together into remote-server.log beside the classes, the place
		// to look when startup fails.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").toString(), "-cp", classpath, Launcher.class.getName(),
				"-P" + ToolkitInterface.ENABLE_RPC + "=true", "-P" + ToolkitInterface.RPC_PORT + "=" + port, "--serve")
			.redirectErrorStream(true).redirectOutput(new File(classes.getParentFile(), "remote-server.log")).start();
		url = new URL("http://127.0.0.1:" + port + "/");
		ToolkitInterface.getInstance().initialize(new Properties());
		// Retries every 250 ms, the sleep coming after each failed attempt, because registration
		// throws TransportException until the child listens; the exception is rethrown after 60 s
		// or as soon as the child has exited, so a crashed server fails at once.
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

	private static int freePort() throws Exception
	{
		// Port 0 lets the system pick a free port; the socket closes on return, so the number is
		// unbound when the caller uses it.
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.destroy();
		// Blocks until the child has exited, so it is gone before the JVM moves on.
		server.waitFor();
	}

	@Test
	public void pingAndNop() throws Exception
	{
		ToolkitBridge bridge = new ToolkitBridge(-1);
		bridge.connect(url);
		assertEquals(Boolean.TRUE, bridge.execute(url, "ping", new Object[0]));
		// Only the server of this InterfaceID is set; a request holding one null command answers
		// with status 1.
		Request request = RequestFactory.createRequest(new InterfaceID(null, null, null, url));
		request.appendCommand(RequestFactory.createNullCommand());
		Response response = (Response)bridge.execute(url, "nop", new Object[]{request});
		assertEquals(1, response.getCommandResponseList().get(0).getStatus());
		// File is not a type the protocol carries, so sending this second command must end in
		// TransportException; the test fails if the call returns.
		request.appendCommand(RequestFactory.createSetPropertyCommand("frame", "icon", new PropertyData<File>(new File("icon.png"))));
		try {
			bridge.execute(url, "nop", new Object[]{request});
			fail("the server read a class the protocol does not carry");
		} catch (TransportException e) {
		}
	}

	@Test
	public void theLocalURLNamesAnAddressOfThisHost() throws Exception
	{
		int port = freePort();
		ToolkitBridge bridge = new ToolkitBridge(port);
		try {
			URL local = bridge.getLocalURL();
			// The advertised address must be concrete, not the wildcard, and connecting back to it
			// must succeed.
			assertFalse(local.toString(), InetAddress.getByName(local.getHost()).isAnyLocalAddress());
			assertTrue(bridge.connect(local));
		} finally {
			bridge.shutdown();
		}
	}

	@Test
	public void listsTheRemoteToolkits()
	{
		List<String> names = new ArrayList<String>();
		for (ToolkitDescriptor descriptor : ToolkitInterface.getInstance().getAllAvailableToolkitDescriptors())
			names.add(descriptor.getToolkitName());
		assertTrue(names.toString(), names.contains("java/swing"));
	}

	@Test
	public void designsAnInterfaceOnTheRemoteRenderer() throws Exception
	{
		ToolkitInterface toolkits = ToolkitInterface.getInstance();
		InterfaceID id = toolkits.createInterface("Java_1.5_Soltano_1.0", new File(".").toURI());
		assertEquals(url, id.getServer());

		Request edit = RequestFactory.createRequest(id);
		// With a null layout the frame keeps 200x100 and the button keeps 60x30 at 20,10, which
		// the checks below rely on.
		edit.appendCommand(RequestFactory.createPartCreateCommand(null, "JFrame", "frame", null));
		edit.appendCommand(RequestFactory.createSetPropertyCommand("frame", "layout", new PropertyData<String>("null")));
		edit.appendCommand(RequestFactory.createSetPropertyCommand("frame", "size", new PropertyData<String>("200,100")));
		edit.appendCommand(RequestFactory.createPartCreateCommand("frame", "JButton", "ok", null));
		edit.appendCommand(RequestFactory.createSetPropertyCommand("ok", "text", new PropertyData<String>("OK")));
		edit.appendCommand(RequestFactory.createSetPropertyCommand("ok", "size", new PropertyData<String>("60,30")));
		edit.appendCommand(RequestFactory.createSetPropertyCommand("ok", "location", new PropertyData<String>("20,10")));
		assertTrue(toolkits.dispatchRequest(edit).isOk());

		Request look = RequestFactory.createRequest(id);
		look.appendCommand(RequestFactory.createGetImageUnoptimizedCommand("frame"));
		look.appendCommand(RequestFactory.createGetMetadataCommand("frame"));
		look.appendCommand(RequestFactory.createGetImageUncompressedCommand("frame"));
		Response response = toolkits.dispatchRequest(look);
		// getImage holds the encoded image of the first command, decoded by ImageIO; the third
		// response, index 2, carries a raster instead.
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(response.getImage().getSubImages().get(0).getImageByteData()));
		assertEquals(200, image.getWidth());
		BufferedImage raster = ((ToolkitImageData)response.getCommandResponseList().get(2).getResponseObject()).getSubImages().get(0).getImageRasterData();
		// Pixel (30,20) lies inside the button, which spans x 20 to 80 and y 10 to 40, so both
		// forms must agree there.
		assertEquals(image.getRGB(30, 20), raster.getRGB(30, 20));
		assertEquals(new Dimension(60, 30), response.getMetadata().getPartMetadata("ok").getSize());
		assertEquals(new Point(20, 10), response.getMetadata().getPartMetadata("ok").getLocation());

		assertTrue(toolkits.destroyInterface(id));
	}

	@Test
	public void listsTheToolkitPropertiesOfRemoteInterfaces() throws Exception
	{
		ToolkitInterface toolkits = ToolkitInterface.getInstance();
		InterfaceID java = toolkits.createInterface("Java_1.5_Soltano_1.0", new File(".").toURI());
		InterfaceID generic = toolkits.createInterface("Generic_1.3_Soltano_1.0", new File(".").toURI());
		String installed = Arrays.toString(UIManager.getInstalledLookAndFeels());
		// The Java interface's first property lists the installed look and feels, compared as
		// strings; the generic one lists java/swing first, then the same look and feel list.
		assertEquals(installed, ((ToolkitPropertyDescriptor)toolkits.getAllToolkitProperties(java).get(0)).getValidValues().toString());
		List<?> properties = toolkits.getAllToolkitProperties(generic);
		assertEquals("[java/swing]", ((ToolkitPropertyDescriptor)properties.get(0)).getValidValues().toString());
		assertEquals(installed, ((ToolkitPropertyDescriptor)properties.get(1)).getValidValues().toString());
		assertTrue(toolkits.destroyInterface(java) && toolkits.destroyInterface(generic));
	}

	@Test(expected = TransportException.class)
	public void registeringWhereNothingListensFails() throws Exception
	{
		// Nothing listens on the freshly freed port, so registration must throw
		// TransportException.
		int port = freePort();
		ToolkitInterface.getInstance().registerRemoteHCIManager(new URL("http://127.0.0.1:" + port + "/"));
	}
}
