/*
 * Checks, under the InEquinox runner, that the bundle which loaded ToolkitInterface is
 * com.soltano.renderer, is ACTIVE, and offers at least one toolkit descriptor.
 */
package com.soltano.renderer.example;

import static org.junit.Assert.*;

import com.soltano.renderer.ToolkitInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

@RunWith(InEquinox.class)
public class PluginStartTest
{
	@Test
	public void theFrameworkStartsThePluginWhichRegistersItsToolkits()
	{
		ToolkitInterface toolkits = ToolkitInterface.getInstance();
		// FrameworkUtil returns the bundle whose class loader loaded the class.
		Bundle plugin = FrameworkUtil.getBundle(ToolkitInterface.class);
		assertEquals("com.soltano.renderer", plugin.getSymbolicName());
		assertEquals(Bundle.ACTIVE, plugin.getState());
		assertFalse(toolkits.getAllAvailableToolkitDescriptors().isEmpty());
	}
}
