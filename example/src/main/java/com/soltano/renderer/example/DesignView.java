package com.soltano.renderer.example;

import com.soltano.renderer.RequestFactory;
import com.soltano.renderer.ToolkitInterface;
import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Response;
import com.soltano.renderer.ex.RendererException;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The design view, run inside the framework by the Launcher, or in a plain JVM
 * (main) as the client of a remote renderer:
 * <pre>[-Pname=value ...] [--remote URL] BASE OUT.png [parent/id/class[/index] | id.property=value] ...
 * -Pcom.soltano.renderer.enablerpc=true -Pcom.soltano.renderer.rpcport=PORT --serve</pre>
 * initializes the ToolkitInterface with the -P properties, registers the remote
 * renderer at URL if one is given, creates an interface for BASE, sends the
 * add-part and set-property commands in one request, writes the first added
 * part's image to OUT.png and prints its metadata. With --serve it only serves
 * its toolkits over XML-RPC until it is stopped.
 */
public class DesignView
{
	private static final String USAGE = "usage: [-Pname=value ...] [--remote URL] BASE OUT.png [parent/id/class[/index] | id.property=value] ...\n"
		+ "       -Pcom.soltano.renderer.enablerpc=true -Pcom.soltano.renderer.rpcport=PORT --serve";

	public static void main(String[] args) throws Exception
	{
		System.exit(run(args));
	}

	/**
	 * Arguments are read in a fixed order: the -P pairs, then --serve or --remote URL, then BASE,
	 * OUT.png and the commands. It returns 0 if every command was acknowledged, 1 on any failure
	 * and 2 on a usage error.
	 */
	public static int run(String[] args) throws Exception
	{
		Properties properties = new Properties();
		int i = 0;
		// Only leading -P arguments are read. Each one must contain '=', which splits the name
		// from the value, for example -Pa=b gives a and b.
		for (; i < args.length && args[i].startsWith("-P"); i++)
			properties.setProperty(args[i].substring(2, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		ToolkitInterface toolkits = ToolkitInterface.getInstance();
		toolkits.initialize(properties);
		// Joining the current thread waits until it is interrupted, so with --serve nothing after
		// this point runs.
		if (i < args.length && args[i].equals("--serve")) {
			System.out.println("Serving " + toolkits.getAllAvailableToolkitDescriptors().size() + " toolkits over XML-RPC until stopped");
			Thread.currentThread().join();
		}
		// --remote is recognized only right after the -P arguments and must be followed by its
		// URL.
		if (i + 1 < args.length && args[i].equals("--remote")) {
			toolkits.registerRemoteHCIManager(new URL(args[i + 1]));
			i += 2;
		}
		// At least BASE and OUT.png must remain.
		if (args.length - i < 2) {
			System.err.println(USAGE);
			return 2;
		}
		String base = args[i++];
		File png = new File(args[i++]);

		InterfaceID id;
		try {
			// The base URI of the interface is the current working directory.
			id = toolkits.createInterface(base, new File(".").getAbsoluteFile().toURI());
		} catch (RendererException e) {
			System.err.println(e.getMessage());
			return 1;
		}

		Request request = RequestFactory.createRequest(id);
		String part = null;
		for (; i < args.length; i++) {
			int equals = args[i].indexOf('=');
			if (equals < 0) {
				// An add spec is parent/id/class[/index], with at least three segments. A leading
				// slash gives an empty parent and so a root part: "/f/JFrame" adds root f, and
				// "f/ok/JButton/0" puts ok at index 0 under f.
				String[] add = args[i].split("/");
				request.appendCommand(RequestFactory.createPartCreateCommand(add[0].isEmpty() ? null : add[0], add[2], add[1], add.length > 3 ? Integer.valueOf(add[3]) : null));
				// Only the first part added is imaged and described.
				part = part == null ? add[1] : part;
			} else {
				// The first '.' splits the id from the property, so in ok.text=OK the id is ok and
				// the property is text. An id therefore cannot contain a dot.
				int dot = args[i].indexOf('.');
				request.appendCommand(RequestFactory.createSetPropertyCommand(args[i].substring(0, dot), args[i].substring(dot + 1, equals), new PropertyData<String>(args[i].substring(equals + 1))));
			}
		}
		// Failures of both requests add up, and any failure makes the exit status 1.
		int failed = report(toolkits.dispatchRequest(request));

		if (part != null) {
			Request pictures = RequestFactory.createRequest(id);
			pictures.appendCommand(RequestFactory.createGetImageUnoptimizedCommand(part));
			pictures.appendCommand(RequestFactory.createGetMetadataCommand(part));
			Response response = toolkits.dispatchRequest(pictures);
			failed += report(response);
			if (response.getImage() != null) {
				// Only the first sub-image is written.
				Files.write(png.toPath(), response.getImage().getSubImages().get(0).getImageByteData());
				System.out.println("Wrote " + png);
			}
			Metadata metadata = response.getMetadata();
			// A TreeSet sorts the part names so the output order is stable. A missing metadata
			// object prints nothing.
			for (String name : metadata == null ? new TreeSet<String>() : new TreeSet<String>(metadata.getPartNames())) {
				Metadata.PartMetadata data = metadata.getPartMetadata(name);
				System.out.println(name + ": size " + data.getSize() + " location " + data.getLocation() + " insets " + data.getInsets() + " visible " + data.isVisible());
			}
		}
		// This is reached only after createInterface succeeded. The early returns above have no
		// interface to destroy.
		toolkits.destroyInterface(id);
		return failed == 0 ? 0 : 1;
	}

	/** Prints each command that was not acknowledged; returns how many. */
	private static int report(Response response)
	{
		int failed = 0;
		for (Response.CommandResponse answer : response.getCommandResponseList()) {
			// The ACK bit is tested by mask, so a status that has other bits set as well still
			// counts as acknowledged.
			if ((answer.getStatus() & Response.CommandResponse.ACK) == 0) {
				System.err.println(answer.getOriginator() + ": status " + answer.getStatus() + " " + answer.getDescription());
				failed++;
			}
		}
		return failed;
	}
}
