/*
 * Builds controllers that render through the other available toolkits and transforms UIML
 * documents for them. createToolkitController registers an interface for each descriptor whose
 * name has a platform string, then selects the first descriptor as the design view.
 * getAllToolkitDescriptors supplies that descriptor list to both steps. initialize must run before
 * transform, because the shared engine is created there.
 */
package com.soltano.renderer.toolkit.generic;

import com.soltano.dom.uiml.UIMLDocument;
import com.soltano.renderer.ToolkitInterface;
import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.ex.ToolkitInitializationException;
import com.soltano.renderer.toolkit.IToolkit;
import com.soltano.renderer.toolkit.IToolkitController;
import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.toolkit.extension.WidgetExtension;
import com.soltano.renderer.toolkit.generic.internal.GenericToolkitDescriptor;
import com.soltano.renderer.toolkit.impl.DesignViewPropertyDescriptor;
import com.soltano.transform.engine.TransformEngine;
import com.soltano.transform.mapping.MappingDirectory;
import com.soltano.transform.util.TransformUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

public class GenericToolkitImpl implements IToolkit
{
	public static final String GENERIC_BASE = "Generic_1.3_Soltano_1.0";
	/**
	 * Keyed by toolkit name; only names present here get an interface in createToolkitController,
	 * and getPlatformString returns null for any other name.
	 */
	protected static Map<String, String> toolkitPlatformStringMap = new HashMap<String, String>();
	static
	{
		toolkitPlatformStringMap.put("java/swing", TransformUtils.createPlatformString("Java", "1.5", "Swing", null, null, null));
	}
	
	public IToolkitController createToolkitController(
			String baseTKURI, URI fileLocation) 
	{
		GenericToolkitControllerImpl tkc = new GenericToolkitControllerImpl(this, fileLocation);
		
		// Create the interfaces for all other known renderers as we get one off views
		ListIterator<ToolkitDescriptor> toolkitDescriptorItr = getAllToolkitDescriptors().listIterator();
		while (toolkitDescriptorItr.hasNext())
		{
			ToolkitDescriptor toolkitDescriptor = toolkitDescriptorItr.next();
			// Make sure we can transform to this one, or it's an unreasonable option
			if (!toolkitPlatformStringMap.containsKey(toolkitDescriptor.getToolkitName()))
				continue; // Skip this one
			try
			{
				// If creation throws, the descriptor stays unregistered, so the controller's
				// endTransaction never builds parts for it.
				InterfaceID iid = ToolkitInterface.getInstance().createInterface(toolkitDescriptor.getUIMLBase().getPrimaryBase(), fileLocation);
				tkc.registerInterfaceID(toolkitDescriptor, iid);
			}
			catch (Exception e)
			{
				// Not a glaring failure condition: skip this one on loading
			}
		}
		// Set the default property (first field will always be the default)
		ToolkitDescriptor defaultTKDescriptor = getAllToolkitDescriptors().get(0);
		// The default is selected by name even when its interface was skipped; property requests
		// then find no interface ID and return null or false.
		tkc.setToolkitProperty(DesignViewPropertyDescriptor.DESIGN_VIEW.toString(), 
				defaultTKDescriptor.getToolkitName());
		return tkc;
	}

	
	/**
	 * Static, so all instances share one engine, and each call to initialize replaces it.
	 */
	static private TransformEngine te = null;
	
	public String getPlatformString(ToolkitDescriptor defaultTD)
	{
		return toolkitPlatformStringMap.get(defaultTD.getToolkitName());
	}
	
	public ToolkitDescriptor getToolkitDescriptor() 
	{
		return new GenericToolkitDescriptor(this);
	}
	
	public void initialize () throws ToolkitInitializationException
	{
		te = new TransformEngine();
		try
		{
			// Load the mapping directory only once, even across repeated initialize calls.
			if (!MappingDirectory.isInitialized())
				MappingDirectory.initializeLoadAll();
		}
		catch (Exception me)
		{
			throw new ToolkitInitializationException("Could not load the transform engine mapping directory: " + me, me);
		}
	}

	public List<ToolkitDescriptor> getAllToolkitDescriptors()
	{
		ListIterator<ToolkitDescriptor> td = ToolkitInterface.getInstance().getAllAvailableToolkitDescriptors().listIterator();
		// A new list on each call, so callers may change it without affecting the source list.
		List<ToolkitDescriptor> desc = new Vector<ToolkitDescriptor>();
		while (td.hasNext())
		{
			ToolkitDescriptor thisTD = td.next();
			// Leave out generic descriptors so this toolkit never offers itself as a design view.
			if (!(thisTD instanceof GenericToolkitDescriptor))
				desc.add(thisTD);
		}
		return desc;
	}
	
	public void transform (UIMLDocument uimlDoc, String platform) throws Exception
	{
		te.transform(uimlDoc.getUIML(), platform);
	}
	// OPERATIONS NOT SUPPORTED ON Generic
	public void registerWidget (WidgetExtension widgetExtension)
	throws RendererException
	{
		throw new UnsupportedOperationException("This operation is not supported for Generic");
	}
}
