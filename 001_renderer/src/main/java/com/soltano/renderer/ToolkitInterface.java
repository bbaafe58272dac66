package com.soltano.renderer;

import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Response;
import com.soltano.renderer.communication.Session;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.ex.TransportException;
import com.soltano.renderer.manager.HCIViewManager;
import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.toolkit.extension.WidgetExtension;

import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Primary interfacing class for the Renderer.  This interface serves as the
 * primary method to reference specific renderer objects for handling the communication of
 * incoming commands.
 */
public class ToolkitInterface {


    /**
     * Singleton instance to use for all calls to this object.  This value is returned
     * by a call to getInstance and will need to be created for initial access.
     */
    private static ToolkitInterface iface = null;
    
    
    /**
     * Specifies whether or not this interface has been initialized.
     */
    private boolean initialized = false;
    
    
    /**
     * Set of initialization properties used to create this instance.
     */
    private Properties props = new Properties();
    
    
    /**
     * Packaging for a webserver instance which provides a way for outside classes
     * to have a pathway to invoke methods in this instance, and for calls to
     * remote managers.
     */
    private ToolkitBridge bridge = null;
    
    
    /**
     * Mapping thread references to sessions.
     */
    private Map<Thread, Session> threadSessionMap = new HashMap<Thread, Session>();
    

    /**
     * Mapping of client IDs to local HCIViewManager instances or remote URLs.  This
     * mapping is used during method calls to specify the proper manager that will be
     * tasked with processing calls.
     */
    private Map<Long, Object> hciManagers = new HashMap<Long, Object>();


    /**
     * Property key for the XML-RPC port.  An unparsable value selects the default port.
     */
    public static final String RPC_PORT = "com.soltano.renderer.rpcport";
    
    
    /**
     * Property key for enabling the XML-RPC server of the toolkit interface.
     */
    public static final String ENABLE_RPC = "com.soltano.renderer.enablerpc";
    

    /**
     * Singleton instance method.  Protected, as this object can be extended
     * if required.
     */
    protected ToolkitInterface() {}


    /**
     * Gets the local instance of the ToolkitInterface.  If none exists yet,
     * creates a new uninitialized toolkit interface.
     * A call to {@link #initialize} is required to fully bring the system online.
     * @return The local toolkit interface
     */
    public static ToolkitInterface getInstance() {
        // Created on first call and shared afterwards; reset clears its state but keeps this
        // instance.
        if (iface == null) {
            iface = new ToolkitInterface();
        }
        
        return iface;
    }


    /**
     * Gets whether or not this ToolkitInterface is currently initialized.
     * @return true if the toolkit interface is initialized, false otherwise.
     */
    public boolean isInitialized() {
        return this.initialized;
    }
    
    
    /**
     * Initializes this object and prepares it for receiving commands.
     * @param configurationEntries properties used to tailor the process in
     * which a toolkit interface is initialized.
     * @throws RendererException in any error occurs in initializing this instance
     */
    public void initialize(Properties configurationEntries) throws RendererException {
        //Already initialized
        if (isInitialized()) {return;}
        
        // The supplied Properties object is stored, not copied. If the bridge fails to start, the
        // exception propagates and initialized stays false, so initialize can be called again.
        this.props = configurationEntries;
        
        //Initialize underlying RPC bridge
        initializeToolkitBridge();
            
        //Successfully configured, we can now handle messages
        this.initialized = true;
    }


    /**
     * Registers a local HCIViewManager to be used for processing.
     * @param hc the HCIViewManager instance to list and work with natively
     */
    public void registerLocalHCIManager(HCIViewManager hc) {
        //Managers registered within the same millisecond take the next free key
        Long key = new Long(System.currentTimeMillis());
        // Keys also serve as client IDs in InterfaceID. For example, two managers registered
        // within millisecond 1000 get keys 1000 and 1001.
        while (hciManagers.containsKey(key)) {
            key = new Long(key.longValue() + 1);
        }
        hciManagers.put(key, hc);
    }


    /**
     * Registers a remote HCIViewManager to be used for processing.  The bridge
     * connects to the remote URL, checking it with a ping call.
     * @param url the remote URL to make requests against
     * @throws TransportException if any errors occur in creating this connection
     */
    public void registerRemoteHCIManager(URL url) throws TransportException {
        // connect throws if the ping fails, so an unreachable server is never registered. For an
        // already connected URL it returns at once, but a new key is still added below.
        bridge.connect(url);

        //Key the remote by the current time offset by the URL hash
        Long now = new Long(System.currentTimeMillis());
        // The key is the time plus the URL hash: time 1000 and hash -5 give 995. No collision
        // check is made, so an equal key replaces the earlier entry.
        hciManagers.put(new Long(now.longValue() + url.hashCode()), url);
    }


    /**
     * Registers a new widget extension with the component.  This allows a new 
     * mapping of UIML components to instantiation classes.
     * @param ext the implementation to introduce to the system.
     * @throws RendererException if any error occurs in initializing this instance
     */
    public void registerWidgetExtension(WidgetExtension ext) throws RendererException {
        // Only local managers are searched; with no match the extension is dropped without error.
        ToolkitDescriptor tkdes = getToolkitDescriptorForBase(ext.getContributionBase());
        if (tkdes != null) {
            tkdes.getToolkit().registerWidget(ext);
        }
    }

    /**
     * Obtains a list of all toolkit descriptors that are used by this program.  This
     * is used to determine which renderers are available for use.
     * @return A set of ToolkitDescriptor objects to match with a UIMLBase.
     */
    @SuppressWarnings("unchecked")
    public List<ToolkitDescriptor> getAllAvailableToolkitDescriptors() {
        List<ToolkitDescriptor> all_tks = new Vector<ToolkitDescriptor>();
        // The result follows HashMap iteration order, which is unspecified.
        for (Iterator citr = hciManagers.entrySet().iterator(); citr.hasNext();) {
            Map.Entry entry = (Map.Entry)citr.next();
            if (entry.getValue() instanceof HCIViewManager) {
                HCIViewManager manager = (HCIViewManager)entry.getValue();
                all_tks.addAll(manager.getToolkitDescriptors());
            } else if (entry.getValue() instanceof URL) {
                //Handle this remotely
                URL realURL = (URL)entry.getValue();
                try {
                    // A remote server returns its list as an Object array. A server that fails in
                    // transport is left out instead of failing the whole call.
                    List tks = Arrays.asList((Object[])bridge.execute(realURL, "getAllAvailableToolkitDescriptors", new Object[]{}));
                    all_tks.addAll(tks);
                } catch (TransportException tex) {
                    //Do nothing and ignore this renderer
                }
            }
        }
        
        return all_tks;
    }


    /**
     * Finds the local toolkit descriptor whose UIML base matches the supplied
     * regular expression.
     * @param hciBase the base ID to use for identification
     * @return The toolkit descriptor implementation that can process the base.
     */
    public ToolkitDescriptor getToolkitDescriptorForBase(String hciBase) {
        for (Iterator mgritr = hciManagers.entrySet().iterator(); mgritr.hasNext();) {
            Map.Entry entry = (Map.Entry)mgritr.next();
            if (entry.getValue() instanceof HCIViewManager) {
                HCIViewManager hvm = (HCIViewManager)entry.getValue();
                
                for (Iterator itr = hvm.getToolkitDescriptors().iterator(); itr.hasNext();) {
                    ToolkitDescriptor tk = (ToolkitDescriptor)itr.next();
                    // hciBase is used as the regular expression and the descriptor's UIML base as
                    // the input, and the whole base must match. Only local managers are searched,
                    // and the first match in HashMap iteration order wins.
                    if (tk.getUIMLBase().matches(hciBase)) {
                        return tk;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Removes the session mapping of a thread.
     * @param currentThread the thread to unregister
     */
    synchronized void unregisterThreadSession(Thread currentThread) {
        this.threadSessionMap.remove(currentThread);
    }


    /**
     * Registers a specific thread to a session to the internal map of client sessions.
     * @param currentThread the thread to register
     * @param session the session to map to the thread
     */
    synchronized void registerThreadSession(Thread currentThread, Session session) {
        // Keyed by Thread, so a thread maps to one session at a time; registering again replaces
        // it. These three methods share the instance lock with reset.
        this.threadSessionMap.put(currentThread, session);
    }


    /**
     * Gets the thread session associated for a specific thread.
     * @param currentThread the thread to get the mapping for
     * @return A request session for accesing during processing.
     */
    synchronized Session getThreadSession(Thread currentThread) {
        return this.threadSessionMap.get(currentThread);
    }


    /**
     * Resets this toolkit interface, essentially shutting down and clearing all resources.
     */
    synchronized void reset() {
        // After reset, initialize must run again, and it builds a new bridge.
        this.initialized = false;
        this.props = null;

        // Dropping the bridge also drops its cached client connections; managers must be
        // registered again.
        this.bridge.shutdown();
        this.bridge = null;
        
        this.threadSessionMap.clear();
        this.hciManagers.clear();
    }


    /**
     * Creates a new interface for use with the renderer.  If successful, this
     * method returns a valid user interface channel to communicate with the system.
     * @param hciBase the UIML to use for processing 
     * @param baseURI the base URI for allowing the UIML to base code off of
     * @return A new interface identifier for use with additional processing methods.
     * @throws RendererException if any error occurs in creating the interface.
     */
    public InterfaceID createInterface(String hciBase, URI baseURI) throws RendererException {
        for (Iterator mgritr = hciManagers.entrySet().iterator(); mgritr.hasNext();) {
            Map.Entry entry = (Map.Entry)mgritr.next();
            if (entry.getValue() instanceof HCIViewManager) {
                HCIViewManager hcim = (HCIViewManager)entry.getValue();
                ListIterator toolkitItr = hcim.getToolkitDescriptors().listIterator();

                //Render this on the managed process
                while (toolkitItr.hasNext()) {
                    ToolkitDescriptor td = (ToolkitDescriptor)toolkitItr.next();

                    if (td.getUIMLBase().matches(hciBase)) {
                        // No interface exists yet, so the request carries an ID with all fields
                        // null. The create command is the only command, so its response is at
                        // index 0.
                        Request req = RequestFactory.createRequest(new InterfaceID(null, null, null, null));
                        Request.Command cmd = RequestFactory.createCreateInterfaceCommand(hciBase, baseURI);
                        req.appendCommand(cmd);

                        Response resp = hcim.processRequest(req);
                        Response.CommandResponse cresp = resp.getCommandResponseList().get(0);
                        // The first matching descriptor decides: a refusal throws instead of
                        // trying other managers.
                        if (ISSET(cresp.getStatus(), Response.CommandResponse.ACK)) {
                            // The string form of the response object becomes the toolkit ID and
                            // the manager's map key becomes the client ID. Both URLs stay null, so
                            // later calls resolve locally.
                            String toolkitID = cresp.getResponseObject().toString();
                            return new InterfaceID(entry.getKey(), toolkitID, null, null);
                        } else {
                            throw new RendererException("Could not create the interface: " + cresp.getResourceName() + ":" + cresp.getDescription());
                        }
                    }
                }
            } else if (entry.getValue() instanceof URL) {
                URL realURL = (URL)entry.getValue();
                // Asks the remote for the key of its own matching manager; null means no match
                // there, and the search goes on. A transport failure propagates and ends the
                // search.
                Object clientId = this.bridge.execute(realURL, "clientIdForBase", new Object[]{hciBase});

                if (clientId != null) {
                    // The ID carries both this bridge's URL and the remote's, so later calls on it
                    // resolve to a URL.
                    Request req = RequestFactory.createRequest(new InterfaceID(clientId, null, bridge.getLocalURL(), realURL));
                    Request.Command cmd = RequestFactory.createCreateInterfaceCommand(hciBase, baseURI);
                    req.appendCommand(cmd);

                    Response resp = (Response)bridge.execute(realURL, "dispatchRequest", new Object[]{req});
                    Response.CommandResponse cresp = resp.getCommandResponseList().get(0);
                    if (ISSET(cresp.getStatus(), Response.CommandResponse.ACK)) {
                        String toolkitID = cresp.getResponseObject().toString();
                        return new InterfaceID(clientId, toolkitID, bridge.getLocalURL(), realURL);
                    } else {
                        throw new RendererException("Could not create the interface: " + cresp.getResourceName() + ":" + cresp.getDescription());
                    }
                }
            }
        }

        // Reached when no local descriptor matches and no remote returns a client ID, including
        // when nothing is registered.
        throw new RendererException("Could not find a renderer for the UIML base: " + hciBase);
    }


    /**
     * Destroys a previously created interface within the renderer.
     * @param interfaceID the interfaceID to use for removing all components
     * @return true if the interface could be found and destroyed, false otherwise
     * @throws RendererException if any error occurs in destroying this interface
     */
    public boolean destroyInterface(InterfaceID interfaceID) throws RendererException {
        Object mgr = resolveInterfaceIDToManager(interfaceID);
        // An ID that resolves to no manager gives false instead of an exception.
        if (mgr == null) {return false;}
        
        if (mgr instanceof HCIViewManager) {
            HCIViewManager hcim = (HCIViewManager)mgr;

            Request req = RequestFactory.createRequest(interfaceID);
            Request.Command cmd = RequestFactory.createDestroyInterfaceCommand(interfaceID);
            req.appendCommand(cmd);
            
            Response resp = hcim.processRequest(req);
            Response.CommandResponse cresp = resp.getCommandResponseList().get(0);
            // The local model is dropped whatever the status, so a non-ACK response also leaves no
            // model behind.
            hcim.destroyModel(interfaceID, null);
            if (ISSET(cresp.getStatus(), Response.CommandResponse.ACK)) {
                return true;
            }
        } else if (mgr instanceof URL) {
            URL realURL = (URL)mgr;
            
            Request req = RequestFactory.createRequest(interfaceID);
            Request.Command cmd = RequestFactory.createDestroyInterfaceCommand(interfaceID);
            req.appendCommand(cmd);
            
            Response resp = (Response)bridge.execute(realURL, "dispatchRequest", new Object[]{req});
            Response.CommandResponse cresp = resp.getCommandResponseList().get(0);
            if (ISSET(cresp.getStatus(), Response.CommandResponse.ACK)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Base request processsing used for the toolkit interface.  Routes the request
     * to the local manager or remote server that owns its interface.
     * @param request the command to preprocess and build a dispatch for
     * @return An aggregate response that could result from all of the command processing
     * @throws RendererException if any error occurs in final construction
     */
    public Response dispatchRequest(Request request) throws RendererException {
        Object mgr = resolveInterfaceIDToManager(request.getInterfaceID());
        // An unresolvable ID throws here, unlike the query methods, which return null or false.
        if (mgr == null) {throw new RendererException("Could not map the request to a proper renderer");}
        
        if (mgr instanceof HCIViewManager) {
            //Single view
            HCIViewManager hcim = (HCIViewManager)mgr;

            //Lets pass it onto the model for handling
            return hcim.processRequest(request);
        } else if (mgr instanceof URL) {
            //Forward the request to the remote server
            URL realURL = (URL)mgr;
            
            // The bridge attaches the calling thread's session before sending.
            return (Response)bridge.execute(realURL, "dispatchRequest", new Object[]{request});
        } else {
            //Signal that we can't resolve an ID for processing
            throw new RendererException("Could not resolve the interface manager to a known type");
        }
    }


    /**
     * Calls to the specified interface instance to get all toolkit properties.
     * @param interfaceID the interface to query on 
     * @return The list of toolkit properties, or null if unavailable
     * @throws RendererException if any error occurs in final construction
     */
    @SuppressWarnings("unchecked")
    public List getAllToolkitProperties(InterfaceID interfaceID) throws RendererException {
        Object mgr = resolveInterfaceIDToManager(interfaceID);
        if (mgr == null) {return null;}
        
        if (mgr instanceof HCIViewManager) {
            //Single view
            HCIViewManager hcim = (HCIViewManager)mgr;

            //Lets pass it onto the model for handling
            Request req = RequestFactory.createRequest(interfaceID);
            Request.Command cmd = RequestFactory.createGetAllToolkitPropertiesCommand(interfaceID);
            req.appendCommand(cmd);
            
            Response resp = hcim.processRequest(req);
            Response.CommandResponse cresp = resp.getCommandResponseList().get(0);
            if (ISSET(cresp.getStatus(), Response.CommandResponse.ACK)) {
                // Only an ACK response returns the list; any other status falls through to null.
                return (List)cresp.getResponseObject();
            }
        } else if (mgr instanceof URL) {
            URL realURL = (URL)mgr;
            
            Request req = RequestFactory.createRequest(interfaceID);
            Request.Command cmd = RequestFactory.createGetAllToolkitPropertiesCommand(interfaceID);
            req.appendCommand(cmd);
            
            Response resp = (Response)bridge.execute(realURL, "dispatchRequest", new Object[]{req});
            Response.CommandResponse cresp = resp.getCommandResponseList().get(0);
            if (ISSET(cresp.getStatus(), Response.CommandResponse.ACK)) {
                return (List)cresp.getResponseObject();
            }
        }
        
        
        return null;
    }


    /**
     * Requests the specified toolkit property from the interface.
     * @param interfaceID the interfaceID to poll data from 
     * @param propertyName the property to discover
     * @return The string form of the property value, or null if unavailable.
     * @throws RendererException if any error occurs in final construction
     */
    public String getToolkitProperty(InterfaceID interfaceID, String propertyName) throws RendererException {
        Object mgr = resolveInterfaceIDToManager(interfaceID);
        if (mgr == null) {return null;}
        
        if (mgr instanceof HCIViewManager) {
            //Single view
            HCIViewManager hcim = (HCIViewManager)mgr;

            //Lets pass it onto the model for handling
            Request req = RequestFactory.createRequest(interfaceID);
            Request.Command cmd = RequestFactory.createGetToolkitPropertyCommand(interfaceID, propertyName);
            req.appendCommand(cmd);
            
            Response resp = hcim.processRequest(req);
            Response.CommandResponse cresp = resp.getCommandResponseList().get(0);
            if (ISSET(cresp.getStatus(), Response.CommandResponse.ACK)) {
                PropertyData pValue = (PropertyData)cresp.getResponseObject();
                // The response object must be a PropertyData, and only the string form of its data
                // is returned.
                return pValue.getData().toString();
            }
        } else if (mgr instanceof URL) {
            URL realURL = (URL)mgr;
            
            Request req = RequestFactory.createRequest(interfaceID);
            Request.Command cmd = RequestFactory.createGetToolkitPropertyCommand(interfaceID, propertyName);
            req.appendCommand(cmd);
            
            Response resp = (Response)bridge.execute(realURL, "dispatchRequest", new Object[]{req});
            Response.CommandResponse cresp = resp.getCommandResponseList().get(0);
            if (ISSET(cresp.getStatus(), Response.CommandResponse.ACK)) {
                PropertyData pValue = (PropertyData)cresp.getResponseObject();
                return pValue.getData().toString();
            }
        }
        
        
        return null;
    }


    /**
     * Sets the value of the specified toolkit property to the specified value.
     * @param interfaceID the interface identifier to set
     * @param propertyName the name of the property to set
     * @param value the value to assign
     * @return true if the property value was set correctly, false otherwise 
     * @throws RendererException if any error occurs in final construction
     */
    public boolean setToolkitProperty(InterfaceID interfaceID, String propertyName, PropertyData value) throws RendererException {
        Object mgr = resolveInterfaceIDToManager(interfaceID);
        if (mgr == null) {return false;}
        
        if (mgr instanceof HCIViewManager) {
            //Single view
            HCIViewManager hcim = (HCIViewManager)mgr;

            //Lets pass it onto the model for handling
            Request req = RequestFactory.createRequest(interfaceID);
            Request.Command cmd = RequestFactory.createSetToolkitPropertyCommand(interfaceID, propertyName, value);
            req.appendCommand(cmd);

            Response resp = hcim.processRequest(req);
            Response.CommandResponse cresp = resp.getCommandResponseList().get(0);
            if (ISSET(cresp.getStatus(), Response.CommandResponse.ACK)) {
                return true;
            }
        } else if (mgr instanceof URL) {
            URL realURL = (URL)mgr;
            
            Request req = RequestFactory.createRequest(interfaceID);
            Request.Command cmd = RequestFactory.createSetToolkitPropertyCommand(interfaceID, propertyName, value);
            req.appendCommand(cmd);
            
            Response resp = (Response)bridge.execute(realURL, "dispatchRequest", new Object[]{req});
            Response.CommandResponse cresp = resp.getCommandResponseList().get(0);
            if (ISSET(cresp.getStatus(), Response.CommandResponse.ACK)) {
                return true;
            }
        }
        
        return false;
    }


    /**
     * Finds the key of the local manager that has a toolkit descriptor matching
     * the supplied toolkit base.
     * @param hciBase the toolkit base to obtain information for.
     * @return The client identifier of the matching local manager, or null if none matches.
     */
    public Object clientIdForBase(String hciBase) {
        for (Iterator mgritr = hciManagers.entrySet().iterator(); mgritr.hasNext();) {
            Map.Entry entry = (Map.Entry)mgritr.next();
            if (entry.getValue() instanceof HCIViewManager) {
                HCIViewManager hcim = (HCIViewManager)entry.getValue();
                ListIterator toolkitItr = hcim.getToolkitDescriptors().listIterator();

                while (toolkitItr.hasNext()) {
                    ToolkitDescriptor td = (ToolkitDescriptor)toolkitItr.next();

                    if (td.getUIMLBase().matches(hciBase)) {
                        // The map key is returned as the client ID that the remote caller places
                        // in its InterfaceID. Only local managers are searched, so lookups do not
                        // pass on to further remotes.
                        return entry.getKey(); //Identifier for local type
                    }
                }
            }
        }

        return null;
    }


    /**
     * Initializes the toolkit bridge portion of the Renderer.  This method sets up
     * the RPC listener to enable network communication between different renderer
     * instances.
     * @throws RendererException if any error occurs in final construction
     */
    private void initializeToolkitBridge() throws RendererException {
        // RPC is on only when the property reads "true" in any letter case.
        int port = 0;

        //Check to see if we have RPC enabled.  We check for the name in the hashtable
        if (this.props.getProperty(ENABLE_RPC) != null &&
            Boolean.valueOf(this.props.getProperty(ENABLE_RPC)).booleanValue())
        {
            try {
                // A missing or unparsable port throws here and falls back to 0, which the bridge
                // turns into 8080.
                port = Integer.parseInt(this.props.getProperty(RPC_PORT));
            } catch (Exception ex) {
                port = 0;
            }
        } else {
            // With RPC off, -1 makes the bridge skip its web server while still allowing outgoing
            // connections.
            port = -1;
        }

        this.bridge = new ToolkitBridge(port);
    }


    /**
     * Simple method for resolving a given interface identifier against the
     * registered managers.
     * @param ifaceID the interface ID to reference via managers
     * @return The local or remote server to reference against.
     */
    private Object resolveInterfaceIDToManager(InterfaceID ifaceID) {
        //Resolve the object to an HCIViewManager
        if (ifaceID.getServer() == null) {
            //Local call
            return hciManagers.get(ifaceID.getClientID());
        } else {
            // A non-null server is returned without checking the manager map. Calls to a URL that
            // was never connected fail in the bridge with a TransportException.
            return ifaceID.getServer();
        }
    }


    /**
     * Common helper method for checking that all bits of a mask are set.
     * @param value the value to check
     * @param mask the value to mask the original value with
     * @return true if value is set to mask, false otherwise
     */
    private boolean ISSET(int value, int mask) {
        // All mask bits must be set: value 0b0110 with mask 0b0100 gives true, with mask 0b0101
        // false.
        if ((value & mask) == mask) return true;
        return false;
    }
}
