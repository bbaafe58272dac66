package com.soltano.renderer.example;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Runs a test class inside Equinox, started once per JVM by the host's Launcher:
 * the class is loaded from a bundle made of the test classes, so it sees the
 * plug-in's classes and state as the framework holds them.
 */
public class InEquinox extends BlockJUnit4ClassRunner
{
	/**
	 * One framework is shared by every test class run with this runner in the JVM. It is not
	 * stopped here.
	 */
	private static Framework framework;

	public InEquinox(Class<?> testClass) throws Exception
	{
		super(inFramework(testClass));
	}

	/**
	 * Synchronized so that runners built at the same time start only one framework.
	 */
	private static synchronized Class<?> inFramework(Class<?> testClass) throws Exception
	{
		if (framework == null) {
			Map<String, String> properties = new HashMap<String, String>();
			properties.put(Constants.FRAMEWORK_BUNDLE_PARENT, Constants.FRAMEWORK_BUNDLE_PARENT_FRAMEWORK);
			// JUnit and Hamcrest are loaded through boot delegation, so the test class in the
			// bundle and this runner share one copy of their annotations and asserts.
			properties.put(Constants.FRAMEWORK_BOOTDELEGATION, "org.junit,org.junit.*,org.hamcrest,org.hamcrest.*");
			File tests = new File(InEquinox.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			framework = Launcher.start(properties, "reference:" + tests.toURI());
		}
		// The runner gets the class of the same name from the tests bundle, not the class it was
		// given.
		return Launcher.bundle(framework, "com.soltano.renderer.example.tests").loadClass(testClass.getName());
	}
}
