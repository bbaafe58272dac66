package com.soltano.renderer;

import static org.junit.Assert.*;

import com.soltano.dom.uiml.Constant;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.PropertyData.MultiValuePropertyData;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.manager.HCIViewManager;

import java.net.URI;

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
}
