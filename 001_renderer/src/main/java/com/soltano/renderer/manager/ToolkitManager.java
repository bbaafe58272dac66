package com.soltano.renderer.manager;

import com.soltano.renderer.toolkit.IToolkit;
import com.soltano.renderer.toolkit.IToolkitController;
import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.utility.UIMLBaseStrings;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * This class manages the widget toolkits available within the module.
 */
public class ToolkitManager {
    /**
     * Jar file extension tag.
     */
	private static final String JAR_EXTENSION = "jar";
	
    /**
     * The Properties file name within toolkit jar files.
     */
    private static final String PROPERTIES_FILE = "Properties.properties";
    
    /**
     * The name of the ToolkitClass string within the Properties file. This string corresponds to the class of
     * the toolkit within the library.
     */
    private static final String ITOOLKIT_CLASS_ENTRY = "ToolkitClass";
    
    /**
     * List of IToolkit objects managed.
     */
    private ArrayList<IToolkit> toolkitList = new ArrayList<IToolkit>();

    /**
     * Constructor for Toolkit Manager object.
     */
    public ToolkitManager() {
    }
    
	/**
	 * A toolkit whose descriptor lookup throws ends the loop, so the returned list holds only the
	 * descriptors gathered before it. The list cannot be modified.
	 */
	public List<ToolkitDescriptor> getToolkitDescriptors() {
		List<ToolkitDescriptor> returnList = new ArrayList<ToolkitDescriptor>();
		try {
			for (IToolkit itoolkit: this.toolkitList)
				returnList.add(itoolkit.getToolkitDescriptor());
		} catch (Exception exception) {
			System.out.println(exception.getMessage());
			exception.printStackTrace();
		}
		return Collections.unmodifiableList(returnList);
	}
	
    /**
     * Returns a newly created IToolkitController object for the given uiml string and base uri,
     * created by the last loaded toolkit whose UIML base matches the uiml string.
     * @param uiml - String representation of the uiml content for the new IToolkitController.
     * @param baseURI - The URI location of the UIML file in use.
     * @return Newly created IToolkitController object, or null if no toolkit matches.
     */
    public IToolkitController getNewToolkitController(String uiml, URI baseURI) {
    	IToolkitController returnController = null;
    	try {
	        // The loop does not stop at the first match. A later matching toolkit replaces an
	        // earlier result, so the last loaded matching toolkit wins. Every match still gets a
	        // controller created.
	        for (IToolkit itoolkit: this.toolkitList) {
	        	UIMLBaseStrings base = itoolkit.getToolkitDescriptor().getUIMLBase();
	        	if (base != null && base.matches(uiml)) {
	        		returnController = itoolkit.createToolkitController(uiml, baseURI);
	        	}
	        }
    	} catch (Exception exception) {
    		// An exception from any toolkit aborts the whole scan. The result is whatever
    		// controller was assigned before the failure, which may be null.
    		System.out.println(exception.getMessage());
    		exception.printStackTrace();
    	}
        
        return returnController;
    }

    /**
     * Loads the toolkits contained within the given directory into the set of toolkits accessible by clients. This method
     * loads all toolkits within the given directory (non recursive). This method attempts to load all jar files within a directory. 
     * If a file is not a valid toolkit, the method will ignore the file.
     * @param directory - The given directory to search in.
     * @return False if an error occurred while reading the directory and True otherwise.
     */
    public boolean loadToolkitDirectory(File directory) {
    	boolean success = true;
    	try {
    		// Directories must be passed to this method.
    		if (directory.isDirectory()) {
    			// This local array hides the toolkitList field; it holds only the file names from
    			// this directory.
    			String[] toolkitList = directory.list();
    	    	for (int i = 0; i < toolkitList.length; i++) {
    	    		// The match is on the name suffix only, so a name like "notajar" also passes
    	    		// here. loadToolkit then rejects anything that is not a readable jar.
    	    		if (toolkitList[i].endsWith(ToolkitManager.JAR_EXTENSION)) {
    	    			String toolkitJarName = directory.getAbsolutePath() + "/" + toolkitList[i];
    	    			File jarFile = new File(toolkitJarName);
    	    			// The result is ignored. An invalid jar does not make the directory load
    	    			// report failure, and true means only that listing the directory did not
    	    			// throw.
    	    			this.loadToolkit(jarFile);
    	    		}
    	    	}
    		} else {
    			// Inform that a non-directory was given to load.
    			System.out.println("Failed to load toolktits. The given directory" + directory.getName() + 
    							" is not a valid directory");
    		}
    	} catch (Exception exception) {
    		success = false;
    		System.out.println(exception.getMessage());
    		exception.printStackTrace();
    	}
    	
    	return success;
    }
    
    /**
     * Loads a toolkit from a File pointed to a jar file to be instantiated, if valid, and its jar entries
     * extracted.
     * @param file - Jar file containing an IToolkit class definition. 
     * @return True if successful and False if the toolkit failed to be read. 
     */
    public boolean loadToolkit(File file) {
    	// Every failure from opening the jar or registering the toolkit is swallowed here without
    	// any output, and it simply shows up as false.
    	boolean success = false;
    	// Extract the toolkit from the jar file, which is closed again with the streams read from it.
    	try (JarFile jar = new JarFile(file.getAbsolutePath())) {
	    	IToolkit toolkit = this.extractToolkit(jar);
	    	if (toolkit != null) {
	    		// Duplicates are not checked, so loading the same jar twice registers two separate
	    		// toolkit instances.
	    		this.toolkitList.add(toolkit);
	    		success = true;
	    	}
    	} catch (Exception exception) {
    		success = false;
    	}
    	
    	return success;
    }
    
    /**
     * Loads a toolkit from a class that extends IToolkit. This is the method that programatically
     * loads toolkits at runtime of the renderer.
     * @param c - Class that implements IToolkit interface.
     * @return False if the toolkit failed to be instantiated or initialized and True otherwise. 
     */
    @SuppressWarnings("unchecked")
	public boolean loadToolkit(Class c) {
    	IToolkit toolkit = null;
    	// A class that does not implement IToolkit is skipped but still reports true. Only an
    	// instantiation or initialize failure returns false.
    	if (IToolkit.class.isAssignableFrom(c)) {
        	try {
        		toolkit = (IToolkit)c.newInstance();
        		toolkit.initialize();
        		// The toolkit is added only after initialize succeeds, so a failed toolkit is
        		// never registered.
        		this.toolkitList.add(toolkit);
        	} catch (Exception exception) {
        		return false;
        	}
    	}
    	return true;
    }
    
    /**
     * Unloads the toolkit from this manager.
     * @param descriptor - ToolkitDescriptor that is the toolkit to unload 
     * @return True if successful and false otherwise.
     */
    public boolean unloadToolkit(ToolkitDescriptor descriptor) {
    	boolean success = false;
    	
    	try {
	    	Iterator itoolkit = this.toolkitList.iterator();
	    	while (itoolkit.hasNext()) {
	    		IToolkit next = (IToolkit)itoolkit.next();
	    		ToolkitDescriptor other = next.getToolkitDescriptor();
	    		// Matching is by toolkit name only, and only the first match is removed. A null
	    		// descriptor or a null name is caught below and reported as false.
	    		if (descriptor.getToolkitName().equals(other.getToolkitName())) {
	    			// Calling break right after removing keeps the iterator from being advanced
	    			// past a structural change to the list.
	    			this.toolkitList.remove(next);
	    			success = true;
	    			break;
	    		}
	    	}
    	} catch (Exception exception) {
    		System.out.println(exception.getMessage());
    		exception.printStackTrace();
    	}
    	
    	return success;
    }
    
    /**
     * Extracts toolkit from given jar file. This method finds the Properties file and locates the class
     * declaration of the toolkit and instantiates to toolkit for registration.
     * @param jarFile - Jar file to extract from. 
     * @return IToolkit read from jar file.
     */
    private IToolkit extractToolkit(JarFile jarFile) {
    	IToolkit returnToolkit = null;
    	
    	try {
    		// Find the properties file entry.
    		ZipEntry propertiesEntry = jarFile.getEntry(ToolkitManager.PROPERTIES_FILE);
    		if (propertiesEntry != null) {
    			// Retrieve the properties file as a stream.
    			InputStream propInputStream = jarFile.getInputStream(propertiesEntry);
    			Properties props = new Properties();
    			props.load(propInputStream);
    			
    			// Retrieve the toolkit class name.
    			String toolkitClassName = (String)props.get(ToolkitManager.ITOOLKIT_CLASS_ENTRY);
    			if (toolkitClassName != null) {
	    			URL fileURL = new File(jarFile.getName()).toURL();
	    			URL[] fileURLArray = new URL[] {fileURL};
	    			// Each jar gets its own class loader, and it is never closed in this method. Its
	    			// parent is this plug-in's loader, so the jar's classes see IToolkit in a bundle too.
	    			URLClassLoader urlClassLoader = new URLClassLoader(fileURLArray, IToolkit.class.getClassLoader());
	    			
	    			// Load class.
	    			Object loadedInstance = urlClassLoader.loadClass(toolkitClassName).newInstance();
	    			// A loaded class that does not implement IToolkit yields null, not an
	    			// exception.
	    			if (loadedInstance instanceof IToolkit) {
	    				returnToolkit = (IToolkit)loadedInstance;
	    				// If initialize throws, the general catch below resets the result to null,
	    				// so a half-initialized toolkit is never returned.
	    				returnToolkit.initialize();
	    			}
    			}
    		} else {
    			System.out.println("Properties listing does not exist for jar file");
    		}
    	} catch (MalformedURLException exception) {
    		System.out.println("Malformed URL detected");
    		System.out.println(exception.getMessage());
    		exception.printStackTrace();
    		returnToolkit = null;
    	} catch (ClassCastException exception) {
    		System.out.println("Class Cast Exception. Cannot cast class to IToolkit.");
    		System.out.println(exception.getMessage());
    		exception.printStackTrace();
    		returnToolkit = null;
    	} catch (Exception exception) {
    		System.out.println(exception.getMessage());
    		exception.printStackTrace();
    		returnToolkit = null;
    	}
    	
    	return returnToolkit;
    }
}
