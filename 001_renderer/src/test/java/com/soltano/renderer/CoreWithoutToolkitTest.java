/*
 * Tests pieces of the renderer core that need no toolkit: property data built from constant trees,
 * failing lookups of toolkits and request handlers, the session-aware lock, and the part tree with
 * its listeners. Some tests use the shared ToolkitInterface instance, so what they register there
 * stays for the rest of the run, while others build their own ToolkitInterface or ModelTree. The
 * nested Part is the smallest concrete AbstractPart, so the tree code runs without real widgets.
 */
package com.soltano.renderer;

import static org.junit.Assert.*;

import com.soltano.dom.uiml.Constant;
import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.PropertyData.MultiValuePropertyData;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Session;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.manager.HCIViewManager;
import com.soltano.renderer.manager.ModelTree;
import com.soltano.renderer.toolkit.AbstractPart;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.IPartListener;
import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.utility.Lock;
import com.soltano.renderer.utility.UIMLBaseStrings;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class CoreWithoutToolkitTest
{
	@Test
	public void setPropertyCommandCarriesTheConstantTree()
	{
		// A two-level tree in which list holds a and b, and a holds inner, so the test checks both
		// the nesting and the order of children.
		Constant list = new Constant("list", "items", null);
		Constant first = new Constant(null, "a", "Apple");
		first.getConstants().add(new Constant(null, "inner", "Seed"));
		list.getConstants().add(first);
		list.getConstants().add(new Constant(null, "b", "Banana"));

		Request.Command cmd = RequestFactory.createSetPropertyCommand("combo", "content", RequestFactory.createPropertyData(list));

		PropertyData data = cmd.getPropertyValue();
		assertEquals(PropertyData.MIMETYPE_MULTIPART_RELATED, data.getMIMEType());
		MultiValuePropertyData root = (MultiValuePropertyData)data.getData();
		assertEquals("list", root.getModel());
		assertEquals("items", root.getName());
		assertEquals(2, root.getChildren().size());
		MultiValuePropertyData a = root.getChildren().get(0);
		assertEquals("Apple", a.getValue());
		assertEquals("Seed", a.getChildren().get(0).getValue());
		// Each converted child must point back at the data object made for its parent, not at the
		// source Constant.
		assertSame(a, a.getChildren().get(0).getParent());
		assertEquals("Banana", root.getChildren().get(1).getValue());
	}

	@Test
	public void createInterfaceWithoutAToolkitFails() throws Exception
	{
		// A manager is registered on the shared instance, yet none of its toolkits is expected to
		// render the made-up base, so createInterface must throw.
		ToolkitInterface.getInstance().registerLocalHCIManager(new HCIViewManager());
		try {
			ToolkitInterface.getInstance().createInterface("Nothing_1.0_Renders_This", new URI("file:/tmp/"));
			fail("created an interface no toolkit renders");
		} catch (RendererException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Could not find a renderer for the UIML base"));
		}
	}

	@Test
	public void managersRegisteredTogetherStayReachable()
	{
		ToolkitInterface toolkits = new ToolkitInterface();
		// Each anonymous manager reports one descriptor for its own base; all three must be
		// listed, so registering a manager must not hide the ones registered before it.
		for (final String base : new String[] { "A_1.0", "B_1.0", "C_1.0" })
			toolkits.registerLocalHCIManager(new HCIViewManager() {
				@Override
				public List<ToolkitDescriptor> getToolkitDescriptors()
				{
					return Collections.singletonList(new ToolkitDescriptor(null, base, base, new UIMLBaseStrings(base)));
				}
			});
		assertEquals(3, toolkits.getAllAvailableToolkitDescriptors().size());
	}

	@Test
	public void aRemoteRequestThatFailsReleasesItsSession()
	{
		Request request = RequestFactory.createRequest(new InterfaceID(-1L, null, null, null));
		request.setSession(new Session(request.getInterfaceID(), 1L));
		// The loop runs one pass more than Session.MAX_SESSIONS, so a reference left on the
		// session by a failed dispatch would show up as a different error on a later pass and fail
		// the message check.
		for (int i = 0; i <= Session.MAX_SESSIONS; i++) {
			try {
				new ToolkitBridge.ToolkitBridgeHandler().dispatchRequest(request);
				fail("dispatched a request no manager takes");
			} catch (RendererException e) {
				assertEquals("Could not map the request to a proper renderer", e.getMessage());
			}
		}
	}

	@Test
	public void aSessionHoldsTheLockUntilItsOuterUnlock() throws Exception
	{
		final Lock lock = new Lock();
		Session session = new Session(new InterfaceID(1L, "a", null, null), 1L);
		// The same session locks twice and unlocks once, so it still holds the lock afterwards.
		lock.lock(session);
		lock.lock(session);
		lock.unlock();
		// A daemon thread, so that a thread still blocked when the test fails does not keep the
		// JVM alive.
		Thread other = new Thread(() -> lock.lock(null));
		other.setDaemon(true);
		other.start();
		other.join(200);
		// After 200 ms the other thread must still be waiting, because the outer lock call has not
		// yet been matched by an unlock.
		assertTrue("another thread took the lock inside the outer section", other.isAlive());
		lock.unlock();
		// The second unlock frees the lock, and the waiting thread must then finish within five
		// seconds.
		other.join(5000);
		assertFalse(other.isAlive());
	}

	@Test
	public void equalPropertyDataAreOneKey()
	{
		// Two data objects with equal values must be equal and hash alike, or the set would hold
		// two entries.
		assertEquals(1, new HashSet<PropertyData<String>>(Arrays.asList(new PropertyData<String>("red"), new PropertyData<String>("red"))).size());
	}

	@Test
	public void aDetachedPartAddedAgainKnowsItsParent() throws Exception
	{
		Part panel = new Part(null, "panel"), other = new Part(null, "other");
		Part first = new Part(panel, "first"), second = new Part(panel, "second");
		// Detaches and reattaches each child, once by index and once by append, then checks the
		// parent link and that moving second to other takes it out of panel.
		panel.removeChild(first);
		panel.insertChild(first, 0);
		panel.removeChild(second);
		panel.appendChild(second);
		assertSame(panel, first.getParent());
		second.moveTo(other, -1);
		assertEquals(Arrays.asList(first), panel.getChildren());
	}

	@Test
	public void aListenerThatRemovesItselfLetsTheOthersHearTheEvent() throws Exception
	{
		final Part panel = new Part(null, "panel");
		final List<IPart> heard = new ArrayList<IPart>();
		panel.addIPartListener(new IPartListener() {
			// Removes itself while the event is being delivered, which must neither skip the next
			// listener nor break the delivery loop.
			public void childrenChanged(IPart parent) { panel.removeIPartListener(this); }
			public void propertyChanged(IPart part, String property, Object previous, Object current) { }
		});
		panel.addIPartListener(new IPartListener() {
			public void childrenChanged(IPart parent) { heard.add(parent); }
			public void propertyChanged(IPart part, String property, Object previous, Object current) { }
		});
		// Constructing a child under panel is expected to fire childrenChanged exactly once, and
		// only the second listener records it.
		new Part(panel, "child");
		assertEquals(Arrays.asList(panel), heard);
	}

	@Test
	public void topLevelPartsLeaveTheRootsWhenReparentedOrRemoved() throws Exception
	{
		ModelTree tree = new ModelTree();
		Part frame = new Part(null, "frame");
		assertTrue(tree.insertPart(frame, null) && tree.insertPart(new Part(null, "button"), null));
		// Reparenting button under frame must take button out of the top-level list, and removing
		// frame must drop frame as well, leaving no roots.
		assertTrue(tree.reparentPart("button", "frame"));
		assertSame(frame, tree.getPartParent("button"));
		assertTrue(tree.removePart("frame"));
		assertEquals(0, tree.getTopLevelParts().size());
	}

	/**
	 * A bare AbstractPart with no properties or metadata, so these tests exercise only the tree
	 * and listener code.
	 */
	private static class Part extends AbstractPart
	{
		Part(IPart parent, String partID) throws RendererException { super(null, parent, partID); }
		public PropertyData getProperty(String property) { return null; }
		public PropertyData getDefaultPropertyValue(String property) { return null; }
		public boolean resetProperty(String property) { return false; }
		public boolean setProperty(String property, PropertyData value) { return false; }
		public PropertyData getValidPropertyValues(String propertyName) { return null; }
		public Metadata.PartMetadata getPartMetadata() { return null; }
	}
}
