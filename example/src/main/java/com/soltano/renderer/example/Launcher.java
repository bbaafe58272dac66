package com.soltano.renderer.example;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.JarFile;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The host's part: starts Equinox with the bundles found in bundles/ beside this
 * jar (the plug-in, its toolkits and the Eclipse bundles they need) and this
 * jar itself, then runs the design view inside the framework.
 */
public class Launcher
{
	/**
	 * This is the symbolic name of the bundle that holds DesignView.
	 */
	public static final String EXAMPLE_BUNDLE = "com.soltano.renderer.example";

	public static void main(String[] args) throws Exception
	{
		Framework framework = start(new HashMap<String, String>());
		int status;
		try {
			// DesignView is loaded through its bundle and called by reflection, so it runs with
			// the bundle's class loader and sees the plug-in's state as the framework holds it.
			Class<?> designView = bundle(framework, EXAMPLE_BUNDLE).loadClass("com.soltano.renderer.example.DesignView");
			status = (Integer)designView.getMethod("run", String[].class).invoke(null, (Object)args);
		} finally {
			framework.stop();
			// The framework is stopped even if run throws. The wait for the stop is at most ten
			// seconds.
			framework.waitForStop(10000);
		}
		System.exit(status);
	}

	/**
	 * Starts Equinox, installs every bundle in bundles/, this code's own bundle and
	 * the extra locations, and starts them by their activation policy.
	 */
	public static Framework start(Map<String, String> properties, String... extraLocations) throws Exception
	{
		File self = new File(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Map<String, String> config = new HashMap<String, String>(properties);
		// Every start gets a new temporary storage directory, cleaned on first init, so no bundle
		// state carries over from an earlier run.
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("equinox").toString());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		// The first FrameworkFactory on the class path is used. If there is none, next() throws.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();

		List<String> locations = new ArrayList<String>();
		// A bundles/ directory must exist beside this code's location, and each entry in it must
		// open as a jar.
		for (File jar : new File(self.getParentFile(), "bundles").listFiles()) {
			try (JarFile file = new JarFile(jar)) {
				String name = file.getManifest() == null ? null : file.getManifest().getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
				// The framework's own jar is skipped because it already runs as the system bundle.
				// Its symbolic name may carry directives after ';'.
				if (name != null && !name.startsWith("org.eclipse.osgi;") && !name.equals("org.eclipse.osgi"))
					locations.add(jar.toURI().toString());
			}
		}
		// The reference: prefix installs this code in place without copying it.
		locations.add("reference:" + self.toURI());
		for (String location : extraLocations)
			locations.add(location);

		// All bundles are installed before any is started, so resolution sees every one of them.
		List<Bundle> bundles = new ArrayList<Bundle>();
		for (String location : locations)
			bundles.add(framework.getBundleContext().installBundle(location));
		for (Bundle bundle : bundles)
			if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null)
				bundle.start(Bundle.START_ACTIVATION_POLICY);
		return framework;
	}

	/**
	 * Returns the first installed bundle with the symbolic name, or throws if none is installed.
	 */
	public static Bundle bundle(Framework framework, String symbolicName)
	{
		for (Bundle bundle : framework.getBundleContext().getBundles())
			if (symbolicName.equals(bundle.getSymbolicName()))
				return bundle;
		throw new IllegalStateException("No bundle " + symbolicName);
	}
}
