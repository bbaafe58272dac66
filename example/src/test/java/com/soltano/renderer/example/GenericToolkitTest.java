/*
 * Drives the Generic toolkit base through the ToolkitInterface singleton inside Equinox. Each test
 * builds a frame, a button and a label in one request, then sends further commands and checks the
 * answers through images and per-part metadata. Helpers build and send a request for the current
 * interface id, check the acknowledged bit of every answer, decode a PNG answer and fetch one
 * part's metadata. The interface is destroyed after each test.
 */
package com.soltano.renderer.example;

import static com.soltano.renderer.example.JavaToolkitTest.add;
import static com.soltano.renderer.example.JavaToolkitTest.set;
import static org.junit.Assert.*;

import com.soltano.renderer.RequestFactory;
import com.soltano.renderer.ToolkitInterface;
import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Response;
import com.soltano.renderer.toolkit.impl.DesignViewPropertyDescriptor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Generic toolkit's jobs, through the plug-in started in Equinox: each test starts from a
 * G:Frame (its size a post-child property) holding a red G:Button and a G:Label side by side,
 * which the Java toolkit renders.
 */
@RunWith(InEquinox.class)
public class GenericToolkitTest
{
	private final ToolkitInterface toolkits = ToolkitInterface.getInstance();
	private InterfaceID id;

	@Before
	public void createFrameWithButtonAndLabel() throws Exception
	{
		id = toolkits.createInterface("Generic_1.3_Soltano_1.0", new File(".").toURI());
		// The FlowLayout places ok, then l, from left to right in the order they were added, which
		// the position checks below rely on.
		assertAcknowledged(send(add(null, "f", "G:Frame", null), set("f", "title", "Hello"), set("f", "layout", "java.awt.FlowLayout"),
				set("f", "size", "320,200"), add("f", "ok", "G:Button", null), set("ok", "text", "OK"), set("ok", "background", "red"),
				add("f", "l", "G:Label", null), set("l", "text", "Hi")));
	}

	@After
	public void destroy() throws Exception
	{
		assertTrue(toolkits.destroyInterface(id));
	}

	@Test
	public void theJavaToolkitIsTheDesignView() throws Exception
	{
		// The Generic base is answered by the Java toolkit, whose design-view property names it.
		assertEquals("java/swing", toolkits.getToolkitProperty(id, DesignViewPropertyDescriptor.DESIGN_VIEW.toString()));
		assertTrue(toolkits.getAllToolkitProperties(id).get(0) instanceof DesignViewPropertyDescriptor);
	}

	@Test
	public void theGenericPartsAreRenderedAsJavaWidgets() throws Exception
	{
		Response images = send(RequestFactory.createGetImageUnoptimizedCommand("f"), RequestFactory.createGetImageUnoptimizedCommand("ok"));
		BufferedImage frame = image(images, 0);
		assertEquals(320, frame.getWidth());
		assertEquals(200, frame.getHeight());
		// The button's own image starts at its corner, so (5,4) lies inside its red background.
		// 0xffff0000 is opaque red in ARGB.
		assertEquals(0xffff0000, image(images, 1).getRGB(5, 4));
		assertTrue(metadata("ok").getSize().getWidth() > 0);
		assertTrue(metadata("l").getLocation().getX() > metadata("ok").getLocation().getX());
	}

	@Test
	public void editsReachTheJavaInterface() throws Exception
	{
		assertAcknowledged(send(RequestFactory.createChangePartIDCommand("ok", "go")));
		assertAcknowledged(send(set("f", "size", "400,300"), set("l", "text", "A longer label"), set("go", "text", "A longer button"),
				RequestFactory.createPartMoveCommand("go", "f", 1)));
		assertTrue(metadata("go").getSize().getWidth() > 100);
		assertEquals(400, metadata("f").getSize().getWidth());
		assertTrue(metadata("l").getSize().getWidth() > 50);
		assertTrue(metadata("l").getLocation().getX() < metadata("go").getLocation().getX());

		assertAcknowledged(send(add("f", "c", "G:Canvas", null), RequestFactory.createPartMoveCommand("go", "c", 0),
				RequestFactory.createPartRemoveCommand("l")));
		assertNull(metadata("l"));
		assertTrue(metadata("go").getSize().getWidth() > 0);

		// A part added as a root moves under another part.
		assertAcknowledged(send(add(null, "free", "G:Button", null), set("free", "text", "Free"), RequestFactory.createPartMoveCommand("free", "f", 0)));
		assertTrue(metadata("free").getLocation().getX() < metadata("c").getLocation().getX());
	}

	@Test
	public void changedPartsMovedInTheSameRequestAreBuiltInTheirNewPlaces() throws Exception
	{
		// The button changes and moves to a new root frame in the same request, and the label's
		// wider text must still be laid out in f.
		assertAcknowledged(send(set("ok", "text", "Go"), add(null, "g", "G:Frame", null), RequestFactory.createPartMoveCommand("ok", "g", 0),
				set("l", "text", "A longer label")));
		assertTrue(metadata("l").getSize().getWidth() > 50);
		assertAcknowledged(send(add("f", "a", "G:Button", null), set("a", "text", "A"), add("f", "b", "G:Button", null),
				RequestFactory.createPartMoveCommand("a", "f", 2)));
		assertTrue(metadata("a").getLocation().getX() > metadata("b").getLocation().getX());
	}

	@Test
	public void theIdsOfARemovedFramesPartsCanBeTakenAgain() throws Exception
	{
		assertAcknowledged(send(RequestFactory.createPartRemoveCommand("f")));
		// After f is removed, a new part can take the id ok, so removing a frame frees the ids of
		// the parts inside it too.
		assertAcknowledged(send(add(null, "g", "G:Frame", null), add("g", "x", "G:Button", null), RequestFactory.createChangePartIDCommand("x", "ok")));
		assertNotNull(metadata("ok"));
	}

	@Test
	public void aPartUnderAnUnknownParentIsRefused() throws Exception
	{
		// Status 2 lacks the acknowledged bit 1, and the refused add leaves the existing parts in
		// place.
		assertEquals(2, send(add("nowhere", "b", "G:Button", null)).getCommandResponseList().get(0).getStatus());
		assertTrue(metadata("ok").getSize().getWidth() > 0);
	}

	private Response send(Request.Command... commands) throws Exception
	{
		Request request = RequestFactory.createRequest(id);
		for (Request.Command command : commands)
			request.appendCommand(command);
		return toolkits.dispatchRequest(request);
	}

	private static void assertAcknowledged(Response response)
	{
		for (Response.CommandResponse answer : response.getCommandResponseList())
			assertEquals(answer.getOriginator() + " " + answer.getDescription(), 1, answer.getStatus() & 1);
	}

	private static BufferedImage image(Response response, int command) throws Exception
	{
		Response.CommandResponse answer = response.getCommandResponseList().get(command);
		// ImageIO decodes the bytes of the first sub-image of the answer at that command index.
		return ImageIO.read(new ByteArrayInputStream(((com.soltano.renderer.communication.ToolkitImageData)answer.getResponseObject()).getSubImages().get(0).getImageByteData()));
	}

	private Metadata.PartMetadata metadata(String part) throws Exception
	{
		Metadata metadata = send(RequestFactory.createGetSinglePartMetadataCommand(part)).getMetadata();
		// An answer without metadata is read as the part being gone, which the removal checks rely
		// on.
		return metadata == null ? null : metadata.getPartMetadata(part);
	}
}
