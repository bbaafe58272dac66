/*
 * Keeps a static handle to the running plug-in and turns off ImageIO's disk cache while the bundle
 * is active, restoring the earlier setting when it stops.
 */
package com.soltano.renderer.toolkit.java;

import javax.imageio.ImageIO;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin {
  
  public static final String PLUGIN_ID = "com.soltano.renderer.toolkit.java";

  private static Activator plugin;
  
  private boolean imageIOUseCache;
  
  public Activator()  {
    Activator.plugin = this;
    // Read before start changes it, so stop can put back the value in effect when the plug-in was
    // created.
    imageIOUseCache = ImageIO.getUseCache();
  }

  public void start(BundleContext context) throws Exception {
    super.start(context);
    
    //  Disable the IO Caching for ImageIO; the previous setting is restored on stop
    ImageIO.setUseCache(false);
  }

  public void stop(BundleContext context) throws Exception {
    Activator.plugin = null;
    ImageIO.setUseCache(imageIOUseCache);
    super.stop(context);
  }
  
  public static Activator getDefault() {
    return plugin;
  }

}
