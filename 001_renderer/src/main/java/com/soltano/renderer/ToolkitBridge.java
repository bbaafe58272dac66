package com.soltano.renderer;

import com.soltano.renderer.communication.Request;
import com.soltano.renderer.communication.Response;
import com.soltano.renderer.communication.Session;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.ex.TransportException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.apache.xmlrpc.XmlRpcConfigImpl;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcController;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.parser.ByteArrayParser;
import org.apache.xmlrpc.parser.SerializableParser;
import org.apache.xmlrpc.parser.TypeParser;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServer;
import org.apache.xmlrpc.webserver.WebServer;

import org.apache.ws.commons.util.NamespaceContextImpl;

/**
 * This class implements a WebServer on the local machine which
 * is used by remote computers to access the toolkit interface,
 * and a client for performing calls on remote machines.
 */
public class ToolkitBridge {


    /**
     * Static component name to use for registering this with the XML-RPC server
     */
    private static final String COMPONENT_NAME = "ToolkitRenderer";


    private WebServer xmlrpcWebServer = null;
    private HashMap<URL, XmlRpcClient> connectionMap = null;


    /**
     * Creates a new ToolkitBridge object with the default port and settings.
     * @param port the port to run the web server on
     * @throws RendererException if any error occurs in final configuration or starting
     */
    public ToolkitBridge(int port) throws RendererException {
        this.connectionMap = new HashMap<URL, XmlRpcClient>();

        //Do nothing without a valid port
        if (port < 0 || port > 65535) {return;}

        try {
            //Supply a default port if necessary
            this.xmlrpcWebServer = new WebServer(port == 0 ? 8080 : port);
            XmlRpcServer xmlServer = this.xmlrpcWebServer.getXmlRpcServer();
        
            //Configure the server by setting it to reflectively use the handler for callbacks
            PropertyHandlerMapping phm = new PropertyHandlerMapping();
            // Handler methods are found reflectively and called as "ToolkitRenderer.<method>";
            // client calls in this class build names with the same prefix.
            phm.addHandler(COMPONENT_NAME, ToolkitBridgeHandler.class);
            xmlServer.setHandlerMapping(phm);
        
            //Require a content length and enable extensions
            XmlRpcConfigImpl config = (XmlRpcConfigImpl)xmlServer.getConfig();
            // Requests without a content length are refused. Extensions must be on for serialized
            // Java objects to be exchanged.
            config.setContentLengthOptional(false);
            config.setEnabledForExtensions(true);

            //Serialized values are read only for the classes of the protocol
            xmlServer.setTypeFactory(new ProtocolTypeFactory(xmlServer));

            //Start underlying listening for messages
            this.xmlrpcWebServer.start();
        } catch (XmlRpcException xmlex) {
            throw new RendererException("Could not initialize XML-RPC web server: " + xmlex, xmlex);
        } catch (IOException e) {
            throw new RendererException("Could not start the XML-RPC webserver: " + e, e);
        }
    }


    /**
     * Connects to the specified host url for calling methods directly
     * @param url the URL to connect to
     * @return true
     * @throws TransportException if any error occurs in final construction
     */
    public boolean connect(URL url) throws TransportException {
        //Check for existing connection
        if (this.connectionMap.get(url) != null) {
            // A cached client is reused without another ping.
            return true;
        }

        try {
            //Create a new client for this session
            XmlRpcClient client = new XmlRpcClient();
            XmlRpcClientConfigImpl clientConfig = new XmlRpcClientConfigImpl();
            clientConfig.setEnabledForExtensions(true);
            clientConfig.setServerURL(url);
            // The timeout is in milliseconds, 5000 being five seconds.
            clientConfig.setConnectionTimeout(5000);
            client.setConfig(clientConfig);

            //Use the client to generate a ping to make sure that a connection exists
            if ( !((Boolean)client.execute(COMPONENT_NAME + ".ping", new Object[]{})).booleanValue()) {
                // A false ping is treated like a transport failure. The client is cached only
                // after a true ping, so a failed connect leaves no entry behind.
                throw new TransportException("Remote server is not accepting connections at this time.");
            }

            //We have a valid connection, add to the list for later usage
            this.connectionMap.put(url, client);

            return true;
        } catch (XmlRpcException xmlex) {
            throw new TransportException("Could not connect to remote server: " + xmlex, xmlex);
        }
    }
    
    
    /**
     * Checks to see if the supplied URL exists within the connection map
     * @param url the URL to check for
     * @return true if a connection exists for the supplied URL, false otherwise.
     */
    public boolean isConnected(URL url) {
        return (this.connectionMap.containsKey(url));
    }


    /**
     * Executes a call on the remote server with the supplied arguments.
     * @param url the URL of the remote server to use
     * @param method the method to invoke on the remote server
     * @param args the arguments to submit to the remote method
     * @throws TransportException if not connected or the call fails
     */
    public Object execute(URL url, String method, Object[] args) throws TransportException {
        XmlRpcClient client = this.connectionMap.get(url);
        if (client == null) {
            throw new TransportException("Not connected to server: " + url);
        }

        try {
            String callname = COMPONENT_NAME + '.' + method;
            
            //Keep track of the session associated with the calling thread
            //for dispatched requests.
            Session session = ToolkitInterface.getInstance().getThreadSession(Thread.currentThread());
            // Only dispatchRequest carries the session, and it expects args[0] to be a Request.
            // The session is null if the calling thread was never registered; the receiving
            // handler then creates a new one.
            if (method.equals("dispatchRequest")) {
                ((Request)args[0]).setSession(session);
            }
            
            return client.execute(callname, args);
        } catch (XmlRpcException xmlex) {
            throw new TransportException("Error communicating with server: " + url, xmlex);
        }
    }


    /**
     * Gets the local URL for this bridge.
     * @return The URL at which this machine can be contacted, or null if unavailable.
     * @throws TransportException declared for callers
     */
    public URL getLocalURL() throws TransportException {
        if (this.xmlrpcWebServer == null) {
            return null;
        }

        int port = this.xmlrpcWebServer.getPort();

        URL url = null;
        try {
            // This uses the host's IP address rather than its name. Any failure in resolving it or
            // in building the URL returns null.
            String addr = InetAddress.getLocalHost().getHostAddress();
            url = new URL("http", addr, port, "/");
        } catch (Exception e) {}
        
        return url;
    }


    /**
     * Shuts down this instance of the ToolkitBridge.
     */
    public void shutdown() {
        if (this.xmlrpcWebServer != null) {
            // Nulling the server makes a second shutdown a no-op and makes getLocalURL return
            // null.
            this.xmlrpcWebServer.shutdown();
            this.xmlrpcWebServer = null;
        }
    }


    /**
     * Type factory of the web server: serialized values are read only where every
     * class in them is one that the requests of this bridge carry.
     */
    private static class ProtocolTypeFactory extends TypeFactoryImpl {

        /**
         * Patterns are tried in order and the first match decides. Accepted: classes in
         * com.soltano.renderer and all its subpackages, classes in java.lang and java.util (those
         * packages only, not their subpackages), and the two java.net classes. The final !*
         * rejects every other class.
         */
        private static final ObjectInputFilter PROTOCOL_CLASSES = ObjectInputFilter.Config.createFilter(
            "com.soltano.renderer.**;java.lang.*;java.util.*;java.net.URI;java.net.URL;!*");

        ProtocolTypeFactory(XmlRpcController controller) {
            super(controller);
        }

        public TypeParser getParser(XmlRpcStreamConfig config, NamespaceContextImpl context, String uri, String localName) {
            TypeParser parser = super.getParser(config, context, uri, localName);
            // Only the parser for serialized values is replaced; every other XML-RPC type keeps
            // the default parsing.
            if (!(parser instanceof SerializableParser)) {
                return parser;
            }

            return new ByteArrayParser() {
                public Object getResult() throws XmlRpcException {
                    try {
                        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[])super.getResult()));
                        // The filter is set before readObject, so it applies to every class met
                        // while reading the stream. A rejected class raises an
                        // InvalidClassException, which is reported here as an XmlRpcException.
                        in.setObjectInputFilter(PROTOCOL_CLASSES);
                        return in.readObject();
                    } catch (IOException | ClassNotFoundException e) {
                        throw new XmlRpcException("Failed to read result object: " + e, e);
                    }
                }
            };
        }
    }


    /**
     * Handler class called to expose data from this component to the outside.  Any
     * method exposed here is an RPC method within Apache xmlrpc.
     */
    public static class ToolkitBridgeHandler {
        
        /**
         * Base request processsing used for the bridge.  Attaches a session to the
         * request, registers it for the calling thread and passes the request on to
         * the toolkit interface.
         * @param request the command to preprocess and build a dispatch for
         * @return An aggregate response that could result from all of the command processing
         * @throws RendererException if any error occurs in final construction
         */
        public Response dispatchRequest(Request request) throws RendererException {
            // A request forwarded from another bridge already holds the caller's session, which is
            // kept. Only a request without one gets a new session built from its interface ID and
            // the current time.
            Session session = request.getSession();
            if (session == null) {
                session = new Session(request.getInterfaceID(), new Long(System.currentTimeMillis()));
                request.setSession(session);
            }

            //Hold a reference on the session while the request is processed
            session.referenceSession();
            
            //Register the currently calling thread with the routing data.  This is used to enable
            //any interfacing code that might be called within a command object.
            ToolkitInterface.getInstance().registerThreadSession(Thread.currentThread(), session);
            
            // The thread registration above lets a further execute on this thread forward the same
            // session. The unreference in finally balances the reference taken above, even when
            // dispatch throws.
            try {
                return ToolkitInterface.getInstance().dispatchRequest(request);
            } finally {
                session.unreferenceSession();
            }
        }


        /**
         * Gets all of the toolkit descriptors for this renderer.
         * @return A list of toolkit descriptors for this server.
         */
        @SuppressWarnings("unchecked")
        public List getAllAvailableToolkitDescriptors() {
            return ToolkitInterface.getInstance().getAllAvailableToolkitDescriptors();
        }


        /**
         * Returns the server reference object for a specified toolkit base.
         * @param tkBase the toolkit base to find a manager for
         * @return The server reference for the manager that supports the toolkit.
         */
        public Object clientIdForBase(String tkBase) {
            return ToolkitInterface.getInstance().clientIdForBase(tkBase);
        }


        /**
         * Ping method that always returns a true value, indicating that we can reflectively
         * make an RPC call.
         * @return true
         */
        public boolean ping() {
            return true;
        }


        /**
         * Test request method that retrieves all of the commands from the request
         * and produces a good response for them.
         * @param request the request to base responses off of
         * @return A fake response object based on the supplied request module
         */
        public Response nop(Request request) {
            // Every command gets ACK without being run, and the responses keep the request's
            // command order.
            Response response = new Response();
            for (ListIterator citr = request.getCommands().listIterator(); citr.hasNext();) {
                Request.Command cmd = (Request.Command)citr.next();
                
                Response.CommandResponse cr = new Response.CommandResponse(cmd, Response.CommandResponse.ACK);
                response.appendCommandResponse(cr);
            }
            return response;
        }
    }
}
