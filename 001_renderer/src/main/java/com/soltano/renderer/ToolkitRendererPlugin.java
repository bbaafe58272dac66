/*
 * At bundle start, reads two Eclipse extension points and feeds what it finds into the
 * ToolkitInterface singleton. Each "toolkit" element is instantiated, and if it is an IToolkit its
 * class is loaded into one new HCIViewManager, which is registered once all extensions have been
 * scanned. Each "widget" element has its class loaded through the contributing bundle and is
 * registered at once as a WidgetExtension. A failing element is reported on standard error and
 * skipped, so one bad contribution does not stop the others.
 */
package com.soltano.renderer;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.manager.HCIViewManager;
import com.soltano.renderer.toolkit.IToolkit;
import com.soltano.renderer.toolkit.extension.WidgetExtension;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class ToolkitRendererPlugin extends Plugin
{
	/**
	 * Extension point IDs looked up in the registry; the elements read from them must be named
	 * "toolkit" and "widget".
	 */
	public static final String TOOLKIT_EXT = "com.soltano.renderer.toolkit";
	public static final String WIDGET_EXT = "com.soltano.renderer.widget";
	
	public ToolkitRendererPlugin()
	{
		super();
	}

	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// Toolkits are loaded before widgets, and both finish before start returns.
		loadToolkits();
		loadNativeWidgets();
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		super.stop(context);
	}
	
	protected void loadToolkits()
	{
		// A fresh manager is built on every call and handed over whole at the end, so
		// ToolkitInterface receives it only after every toolkit extension has been tried.
		HCIViewManager localViewManager = new HCIViewManager();
		
		// first, load up the toolkits.
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(TOOLKIT_EXT);
		
		// for each extension in the extension point...
		IExtension[] extensions = point.getExtensions();
		for(int i = 0; i < extensions.length; i++)
		{
			IExtension extension = extensions[i];
			
			// ... for each element in the extension...
			for(IConfigurationElement element : extension.getConfigurationElements())
			{
				// ... if the element is a toolkit...
				if(element.getName().equals("toolkit"))
				{
					try
					{
						// Instantiates the class named by the element's "class" attribute. The
						// instance serves only the type check; the manager receives its Class, and
						// an object that is not an IToolkit is ignored without a message.
						Object extensionObject = element.createExecutableExtension("class");
						if(extensionObject instanceof IToolkit)
						{
							IToolkit toolkit = (IToolkit)extensionObject;
							localViewManager.loadToolkit(toolkit.getClass());
						}
					}
					catch(Exception e)
					{
						// Any exception from one element ends up here, and the loop moves on to
						// the next element.
						System.err.println("Could not load the IToolkit from the plugin "+extension.getContributor().getName()+".  Reason: "+e);
					}
				}
			}
		}
		
		// hand the loaded toolkits over to the toolkit interface.
		ToolkitInterface.getInstance().registerLocalHCIManager(localViewManager);
	}
	
	protected void loadNativeWidgets()
	{
		// first, load up the widgets.
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(WIDGET_EXT);
		
		IExtension[] extensions = point.getExtensions();
		// for each extension in the extension point...
		for(IExtension extension : extensions)
		{
			// ... for each element in the extension...
			for(IConfigurationElement element : extension.getConfigurationElements())
			{
				// ... if the element is a widget...
				if(element.getName().equals("widget"))
				{
					// Declared outside the try so the catch messages can name the widget; a name
					// is still null if the failure came before its assignment.
					String baseName = null;
					String className = null;
					Class clazz = null;
					
					try
					{
						baseName = element.getAttribute("base");
						className = element.getAttribute("className");
						// load the part class through the bundle that contributed the extension.
						clazz = Platform.getBundle(element.getContributor().getName()).loadClass(element.getAttribute("class"));
						WidgetExtension widgetExtension = new WidgetExtension(baseName, className, clazz);
						// Unlike toolkits, each widget is registered as soon as it is built, so
						// widgets that came before a failure stay registered.
						ToolkitInterface.getInstance().registerWidgetExtension(widgetExtension);
					} 
					catch(ClassNotFoundException e)
					{
						System.err.println("Could not load the IPart class for the widget extension "+baseName+":"+className);
						e.printStackTrace();
					} 
					catch(RendererException e)
					{
						System.err.println("Could not load the IPart class for the widget extension "+baseName+":"+className+" because:"+e);
						e.printStackTrace();
					}
				}
			}
		}
	}
}
