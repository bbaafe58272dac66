package com.soltano.renderer;

import static org.junit.Assert.*;

import com.soltano.dom.uiml.Constant;
import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.PropertyData.MultiValuePropertyData;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Session;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.manager.HCIViewManager;
import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.utility.Lock;
import com.soltano.renderer.utility.UIMLBaseStrings;

import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CoreWithoutToolkitTest
{
	@Test
	public void setPropertyCommandCarriesTheConstantTree()
	{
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
		assertSame(a, a.getChildren().get(0).getParent());
		assertEquals("Banana", root.getChildren().get(1).getValue());
	}

	@Test
	public void createInterfaceWithoutAToolkitFails() throws Exception
	{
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
		lock.lock(session);
		lock.lock(session);
		lock.unlock();
		Thread other = new Thread(() -> lock.lock(null));
		other.setDaemon(true);
		other.start();
		other.join(200);
		assertTrue("another thread took the lock inside the outer section", other.isAlive());
		lock.unlock();
		other.join(5000);
		assertFalse(other.isAlive());
	}
}
