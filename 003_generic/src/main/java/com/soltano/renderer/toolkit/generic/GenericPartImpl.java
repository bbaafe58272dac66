package com.soltano.renderer.toolkit.generic;

import com.soltano.core.vocabulary.VocabularyService;
import com.soltano.dom.exception.ModelException;
import com.soltano.dom.uiml.Constant;
import com.soltano.dom.uiml.Interface;
import com.soltano.dom.uiml.Part;
import com.soltano.dom.uiml.Property;
import com.soltano.dom.uiml.Structure;
import com.soltano.dom.uiml.UIML;
import com.soltano.dom.uiml.UIMLDocument;
import com.soltano.dom.uiml.UIMLElement;
import com.soltano.dom.uiml.UIMLElementFactory;
import com.soltano.dom.uiml.exception.UIMLException;
import com.soltano.dom.uiml.impl.UIMLDocumentImpl;
import com.soltano.renderer.RequestFactory;
import com.soltano.renderer.ToolkitInterface;
import com.soltano.renderer.communication.InterfaceID;
import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.communication.Request;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.AbstractPart;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.toolkit.generic.internal.GenericPartDescriptor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Implementation class for the Generic Part. This class is the core point for dispatching
 * of requests (via the <code>GenericToolkitControllerImpl</code> class) to the target renderer.
 */
public class GenericPartImpl extends AbstractPart {

  protected String partClass = null;
  protected Map<String, Object> properties = new HashMap<String, Object>( 30 );
  protected Map<ToolkitDescriptor, GenericPartDescriptor> descriptorTable =
    new HashMap<ToolkitDescriptor, GenericPartDescriptor>( );
  private static final String TE_DOC = "com.soltano.renderer.toolkit.generic.teDoc";
  
  //  set to force the build/transform functions to rebuild the entire UI
  //  for the given part.
  private boolean forceReset = false;
  
  public GenericToolkitControllerImpl getController( ) {
    return ( GenericToolkitControllerImpl ) super.getController( );
  }
  
  /**
   * Create a new <code>GenericPartImpl</code>
   * @param controller
   * @param parent
   * @param id
   * @param partClass
   * @param index
   */
  public GenericPartImpl( GenericToolkitControllerImpl controller, GenericPartImpl parent,
      String id, String partClass, int index ) throws RendererException {
    super( controller, parent, id, index );
    this.partClass = partClass;
    Iterator<ToolkitDescriptor> iter =
      ( ( GenericToolkitImpl ) controller.getToolkit( ) ).getAllToolkitDescriptors( ).iterator( );
    while ( iter.hasNext( ) )
      descriptorTable.put( iter.next( ), null );
  }
  
  /**
   * Build this part and post toolkit manager messages to create the local
   * representation of this part
   * @param descriptor <code>ToolkitDescriptor</code> to build
   * @param type <code>BuildType</code> to perform
   * @param status <code>BuildStatus</code> message carrier
   * @throws RendererException
   */
  public boolean build( ToolkitDescriptor descriptor, GenericToolkitControllerImpl.BuildType type, BuildStatus status ) throws RendererException {
    UIMLDocument uimlDoc = null;

    try {
      uimlDoc = createUIML( type, status );
      if ( uimlDoc == null )
        return false;
    }
    catch ( ModelException e ) {
      throw new RendererException(
        "Error building UIML for part " + partID, e
      );
    }
    
    try {
      getController( ).transform( uimlDoc, descriptor );
    }
    catch( Exception e ) {
      e.printStackTrace( );
      throw new RendererException(
        "Could not transform part " + partID + " to "
        + descriptor.getUIMLBase( ).getPrimaryBase( ), e
      );
    }

    Map<String, String> insertMap = null;
    try {
      insertMap = getInsertionPointMap( uimlDoc );
    }
    catch( ModelException e ) {
      throw new RendererException(
        "Error analysing transformed document for part-class-specific insertion points: "
        + e, e
      );
    }

    List<com.soltano.dom.uiml.Part> targetParts = null;
    String partHash = null;
    try {
      targetParts = uimlDoc.getUIML( )
      .getActiveInterface( ).getActiveStructure( ).getParts( );
      partHash = createPartTreeHash( targetParts );
    }
    catch( Exception e ) {
      throw new RendererException(
        "Could not get part hash: " + partID + " to "
        + descriptor.getUIMLBase( ).getPrimaryBase( ), e 
      );
    }
    
    boolean recreateParts = true;

    //  check to see if the part has already been initialized.  Tree part
    //  structure checking is performed.  If the structure has changed,
    //  recreate the entire part, otherwise just reset the property set.
    if ( isInitialized( descriptor ) ) {
      GenericPartDescriptor pData =
        descriptorTable.get( descriptor );
      // A changed part-class tree hash means the renderer's widget tree no longer matches, so the
      // old target parts are removed and rebuilt; a pending resetProperty also forces this path
      // because removed properties cannot be unset by property commands alone. forceReset is
      // cleared here so only one rebuild follows each reset.
      if ( !pData.getPartHash( ).equals( partHash) || forceReset ) {
        destroy( descriptor );
        status.status |= BuildStatus.TREEREBUILD; //  tell the toolkit impl we need to rebuild
        recreateParts = true;
        forceReset = false;
      }
      else {
        recreateParts = false;
        // Same tree shape but a different recorded part ID: the renderer still holds parts named
        // after the old ID, so they are renamed in place instead of recreated.
        if ( !partID.equals( pData.getMetadataPart( ) ) ) {
          //  issue some ID updates to the renderer
          Request request = RequestFactory.createRequest(
            getController( ).getInterfaceID( descriptor ) );
          
          //  build all IDs for the given part hash and issue a <code>CHANGE_PART_ID</code>
          //  command to the renderer for each.
          issuePartIdChange(
            pData.getMetadataPart( ), partID, targetParts, request
          );
          //  dispatched once, with every level in it; a refused change stops the build, so the
          //  descriptor keeps the IDs that the renderer still holds
          if ( !ToolkitInterface.getInstance( ).dispatchRequest( request ).isOk( ) )
            throw new RendererException( "Could not update target part IDs of " + partID );
        }
      }
    }
    else {
      recreateParts = true;
      forceReset = false;
    }
    
    GenericPartDescriptor dataStore = buildTargetUI(
      getController( ).getInterfaceID( descriptor ),
      getTargetParent( ( GenericPartImpl ) parent, descriptor ),
      insertMap,
      parent != null ?
        ( ( GenericPartImpl ) parent ).getStartingIndex( this, descriptor ) : -1, uimlDoc, partHash, recreateParts );
    descriptorTable.put( descriptor, dataStore );
    
    return true;
  }
  
  /**
   * Create a proper hash string to represent the given part tree.
   * @param parts <code>List</code> of <code>Part</code>
   * @return <code>String</code> representing the hash
   */
  private String createPartTreeHash( List<com.soltano.dom.uiml.Part> parts ) {
    // Only part classes and nesting go into the hash, not IDs or properties, so property-only
    // changes keep the hash equal and take the cheaper setProperties path. Example: a G:Frame
    // holding a G:Button and a G:Label gives "[G:Frame[G:Button[],G:Label[]]]".
    StringBuffer hash = new StringBuffer();
    hash.append( '[' );
    Iterator<com.soltano.dom.uiml.Part> iter = parts.iterator( );
    while ( iter.hasNext( ) ) {
      com.soltano.dom.uiml.Part part = iter.next( );
      hash.append( part.getPartClass( ) );
      hash.append( createPartTreeHash( part.getParts( ) ) );
      // indexOf finds the first equal element, so with repeated equal parts the comma placement
      // follows that first match rather than the iteration position.
      if ( parts.indexOf( part ) < parts.size( ) - 1 ) //  append a comma everywhere except the last element
        hash.append( ',' );
    }
    hash.append( ']' );
    return hash.toString( );
  }
  
  /**
   *  Issue a part ID change update to each part from the given part tree.
   * @param oldId <code>String</code> old ID which is being changed
   * @param newId <code>String</code> new ID which will replace the old
   * @param parts <code>List</code> of <code>Part</code> parts to take as
   *   reference for renderer updates
   * @param r <code>Request</code> to hold renderer commands to update the models
   *   in the renderers
   */
  private void issuePartIdChange(
      String oldId, String newId, List<com.soltano.dom.uiml.Part> parts, Request r
  ) {
    Iterator<com.soltano.dom.uiml.Part> iter = parts.iterator( );
    while ( iter.hasNext( ) ) {
      com.soltano.dom.uiml.Part part = iter.next( );
      String id = part.getId( );
      r.appendCommand(
        RequestFactory.createChangePartIDCommand( id.replaceFirst( newId, oldId ), id ) );
      // Children are renamed in the same request, depth first, so every nested target part follows
      // its parent.
      issuePartIdChange( oldId, newId, part.getParts( ), r );
    }
  }
  
  /**
   * Build the actual target UI using the transformed UIML document provided.  This
   * method will actually cause the UI effects on the UI renderer
   * @param id <code>InterfaceID</code> to use when the request is dispatched
   * @param targetParent <code>String</code> ID of the target parent for this part
   * @param insertMap <code>Map</code> of ID -> <code>String</code> mappings
   * @param parentStartIndex <code>int</code> offset when inserting into the target parent
   * @param doc <code>UIMLDocument</code> to use for target UI creation
   * @param partHash The part hash 
   * @param recreateParts <code>boolean</code> flags whether or not recreate the
   *  part tree or not.
   * @return <code>GenericPartDescriptor</code> object to hold build/insertion point
   *  information.
   * @throws RendererException
   */
  private GenericPartDescriptor buildTargetUI( InterfaceID id, String targetParent,
      Map<String, String> insertMap, int parentStartIndex,
      UIMLDocument doc, String partHash, boolean recreateParts ) throws RendererException {
    try {
      com.soltano.dom.uiml.Part uimlPart = null;
      ListIterator<com.soltano.dom.uiml.Part> iter = doc.getUIML( )
        .getActiveInterface( ).getActiveStructure( ).getParts( ).listIterator( );
      Request r = RequestFactory.createRequest( id );
      while ( iter.hasNext( ) ) {
        uimlPart = iter.next( );
        // Only top-level transformed parts take a running index; their children are inserted with
        // -1 in createPart, appended after their peers.
        if ( recreateParts )
          createPart( r, uimlPart, targetParent, parentStartIndex++ );
        else
          setProperties( r, uimlPart );
      }
      try {
        ToolkitInterface.getInstance( ).dispatchRequest( r );
      }
      catch ( RendererException e ) {
        throw new RendererException(
          "Error building the target UI for " + partID, e
        );
      }
      GenericPartDescriptor desc = new GenericPartDescriptor(
        targetParent, partID, partHash, insertMap
      );
      // The descriptor records only the top-level target IDs; getStartingIndex sums these counts,
      // and destroy removes each of them.
      iter = doc.getUIML( ).getActiveInterface( ).getActiveStructure( ).getParts( ).listIterator( );
      while ( iter.hasNext( ) ) {
        uimlPart = iter.next( );
        desc.appendTargetPart( uimlPart.getId( ) );
      }
      
      //  return our collection of insertion points
      return desc;
    }
    catch ( UIMLException e ) {
      System.err.println( "DOM UIML Error on building target UI" + e );
      throw new RendererException(
        "DOM Error on building target UI",
        e
      );
    }
  }
  
  /**
   * Create a mapping of simple names to dummy elements, specifically to mark the
   * insertions points for a given renderer.  The dummy elements are removed from
   * the document once mapped.
   * @param doc <code>UIMLDocument</code> to use to build the document
   * @return <code>Map</code> of mapping information
   * @throws ModelException
   */
  private Map<String, String> getInsertionPointMap( UIMLDocument doc ) throws ModelException {
    Map<String, String> m = new HashMap<String, String>( );
    
    //  add a mapping for the default dummy part
    Part candidate = null;
    // The dummy's parent in the transformed document is where children of this part must be
    // inserted. The dummy is removed so the renderer never creates it.
    if ( ( candidate = (Part) doc.getElement(
      "__generic_dummy" + hashCode( ) ) ) != null ) {
      UIMLElement parent = candidate.getParent( );
      if ( parent instanceof Part) {
        m.put( "default", ( ( Part ) parent ).getId( ) );
        ( ( Part ) parent ).removePart( candidate );
      }
    }
    else {
      // Fallback when the transform dropped the dummy: the first top-level part is used. An empty
      // part list throws IndexOutOfBoundsException here.
      m.put( "default", doc.getUIML( ).getActiveInterface( ).getActiveStructure( )
        .getParts( ).get( 0 ).getId( ) );
    }
    
    //  add a mapping for G:MenuBar
    if ( ( candidate = (Part) doc.getElement(
      "__generic_dummy_menubar" + hashCode( ) ) ) != null ) {
      UIMLElement parent = candidate.getParent( );
      if ( parent instanceof Part) {
        m.put( "G:MenuBar", ( ( Part ) parent ).getId( ) );
        ( ( Part ) parent ).removePart( candidate );
      }
    }

    //  add a mapping for G:ToolBar
    if ( ( candidate = (Part) doc.getElement(
      "__generic_dummy_toolbar" + hashCode( ) ) ) != null ) {
      UIMLElement parent = candidate.getParent( );
      if ( parent instanceof Part) {
        m.put( "G:ToolBar", ( ( Part ) parent ).getId( ) );
        ( ( Part ) parent ).removePart( candidate );
      }
    }
    
    return m;
  }
  
  /**
   * Create this part from a renderable model DOM tree
   * @param r <code>Request</code> object to dispatch to the renderers
   * @param uimlPart The <code>Part</code> that we are creating w.r.t.
   * @param targetParent The destination ID of this part
   * @param index <code>int</code> (0-<n>) location to insert this part relative
   *   to its peers, -1 to insert as last peer
   */
  private void createPart( Request r,
      com.soltano.dom.uiml.Part uimlPart, String targetParent, int index ) {
    r.appendCommand(
      RequestFactory.createPartCreateCommand(
        targetParent,
        uimlPart.getPartClass( ),
        uimlPart.getId( ),
        index++
      )
    );
    try {
      ListIterator<Property> pIter = uimlPart
        .getProperties( ).listIterator( );
      Property property = null;
      while( pIter.hasNext( ) ) {
        property = pIter.next( );
        r.appendCommand(
          RequestFactory.createSetPropertyCommand(
            uimlPart.getId( ),
            property.getName( ),
            RequestFactory.createPropertyData( property.getValue( ) )
          )
        );
      }
    }
    catch( ModelException e ) {
      System.err.println( "Could not get the properties for part "
        + uimlPart.getId( ) );
      e.printStackTrace( );
    }
    ListIterator<com.soltano.dom.uiml.Part> iter = uimlPart.getParts( ).listIterator( );
    while ( iter.hasNext( ) )
      createPart( r, iter.next( ), uimlPart.getId( ), -1 );
  }
  
  /**
   * Create only the property change set necessary to reset a part
   * @param r <code>Request</code> object to dispatch to the renderers
   * @param uimlPart The <code>Part</code> to use as a property reference
   */
  private void setProperties( Request r,
      com.soltano.dom.uiml.Part uimlPart ) {
    try {
      ListIterator<Property> pIter = uimlPart
        .getProperties( ).listIterator( );
      Property property = null;
      while( pIter.hasNext( ) ) {
        property = pIter.next( );
        r.appendCommand(
          RequestFactory.createSetPropertyCommand(
            uimlPart.getId( ),
            property.getName( ),
            RequestFactory.createPropertyData( property.getValue( ) )
          )
        );
      }
    }
    catch( ModelException e ) {
      System.err.println( "Could not get the properties for part "
        + uimlPart.getId( ) );
      e.printStackTrace( );
    }
    ListIterator<com.soltano.dom.uiml.Part> iter = uimlPart.getParts( ).listIterator( );
    while ( iter.hasNext( ) )
      setProperties( r, iter.next( ) );
  }

  private UIMLDocument createUIML( GenericToolkitControllerImpl.BuildType type, BuildStatus status ) throws ModelException {
    UIMLDocument uimlDoc = new UIMLDocumentImpl( TE_DOC );
    UIML uiml = UIMLElementFactory.createUIML( uimlDoc );
    UIMLElementFactory.createPresentation( UIMLElementFactory.createPeers( uiml ) )
      .setBase( "Generic_1.3_Soltano_1.0" );
    Interface iface = UIMLElementFactory.createInterface( uiml );
    Structure struct = UIMLElementFactory.createStructure( iface );
    UIMLElementFactory.createStyle( iface );

    Part rootPart = UIMLElementFactory.createPart( struct );
    // If the new document already holds an element with this part's ID, it is renamed by appending
    // "1" so the root part can take partID.
    UIMLElement element = uimlDoc.getElement( partID );
    if( element != null )
      element.setId( partID + "1" );
    rootPart.setId( partID );
    rootPart.setPartClass( this.partClass );
    UIMLElementFactory.createStyle( rootPart );
    Object value = null;
    String name = null;
    Property property = null;
    Iterator<String> propValues = properties.keySet( ).iterator( );
    boolean foundPostChild = false;
    while( propValues.hasNext( ) ) {
      name = propValues.next( ).toString( );
      value = properties.get( name );
      // Post-child properties are applied in a separate POSTCHILD build, after the children exist;
      // every other build type carries only the rest.
      boolean isPostChild = VocabularyService.getInstance( ).isPostChild(
        "Generic_1.3_Soltano_1.0", partClass, name
      );
      if ( isPostChild ) {
        foundPostChild = true;
      }
      if ( ( isPostChild && type == GenericToolkitControllerImpl.BuildType.POSTCHILD ) ||
           ( !isPostChild && type != GenericToolkitControllerImpl.BuildType.POSTCHILD ) ) {
        // Values that are neither String nor MultiValuePropertyData are silently left out of the
        // document.
        if( value instanceof String ) {
          rootPart.setProperty( name, value.toString( ) );
        }
        else if ( value instanceof PropertyData.MultiValuePropertyData ) {
          property = UIMLElementFactory.createProperty( rootPart.getStyle( ) );
          property.setName( name );
          buildConstantTree(
            ( PropertyData.MultiValuePropertyData ) value, property
          );
        }
      }
    }
    
    //  create insertion point dummies.  defines the insertion point of this part
    //  in the target tree
    Part part = UIMLElementFactory.createPart( rootPart );
    part.setId( "__generic_dummy" + hashCode( ) );
    part.setPartClass( "_dummy" );
    UIMLElementFactory.createStyle( part ); //  add the style tag since others assume it exists
    
    //  add the insertion point for G:MenuBar (representing any menu bar type parent)
    part = UIMLElementFactory.createPart( rootPart );
    part.setId( "__generic_dummy_menubar" + hashCode( ) );
    part.setPartClass( "G:MenuBar" );
    UIMLElementFactory.createStyle( part ); //  add the style tag since others assume it exists
    
    //  add the insertion point for G:ToolBar (representing any toolbar type parent)
    part = UIMLElementFactory.createPart( rootPart );
    part.setId( "__generic_dummy_toolbar" + hashCode( ) );
    part.setPartClass( "G:ToolBar" );
    UIMLElementFactory.createStyle( part ); //  add the style tag since others assume it exists
    
    //  we don't want to return a UIML document if we don't have any new info
    if ( type == GenericToolkitControllerImpl.BuildType.POSTCHILD && !foundPostChild ) {
      return null;
    }
    else if ( foundPostChild ) {
      status.status |= BuildStatus.HAVEPOSTCHILD;
    }
    
    return uimlDoc;
  }
  
  
  private void buildConstantTree( PropertyData.MultiValuePropertyData mvData, Property property ) 
      throws ModelException {
    Constant constant = UIMLElementFactory.createConstant( property );
    constant.setModel( mvData.getModel( ) );
    constant.setName( mvData.getName( ) );
    constant.setValue( mvData.getValue( ) );
    List<PropertyData.MultiValuePropertyData> children =
      mvData.getChildren( );
    
    Iterator<PropertyData.MultiValuePropertyData> cIter = children.iterator( );
    while ( cIter.hasNext( ) )
      recursiveBuildConstantTree( cIter.next( ), constant );
  }
  
  
  private void recursiveBuildConstantTree( PropertyData.MultiValuePropertyData mvData, Constant c ) 
      throws ModelException {
    Constant constant = UIMLElementFactory.createConstant( c );
    constant.setModel( mvData.getModel( ) );
    constant.setName( mvData.getName( ) );
    constant.setValue( mvData.getValue( ) );
    List<PropertyData.MultiValuePropertyData> children =
      mvData.getChildren( );
    
    Iterator<PropertyData.MultiValuePropertyData> cIter = children.iterator( );
    while ( cIter.hasNext( ) )
      recursiveBuildConstantTree( cIter.next( ), constant );
  }
  
  public void destroy( ) {
    // Iterates over a copy of the keys because destroy(descriptor) removes entries from
    // descriptorTable through uninitialize.
    Iterator<ToolkitDescriptor> iter = new HashSet<ToolkitDescriptor>( descriptorTable.keySet( ) ).iterator( );
    while ( iter.hasNext( ) )
      destroy( iter.next( ) );
    // After every descriptor is gone, the table is cleared for this part and all descendants.
    uninitialize( );
  }
  
  public void destroy( ToolkitDescriptor descriptor ) {
    GenericPartDescriptor desc =
      descriptorTable.get( descriptor );
    Request r = RequestFactory.createRequest(
      getController( ).getInterfaceID( descriptor ) );
    // Even with no descriptor an empty request is still dispatched; dispatch failures are ignored
    // so local state is cleared regardless.
    if ( desc != null ) {
      Iterator<String> targetParts = desc.getTargetPartNames( ).listIterator( );
      while ( targetParts.hasNext( ) )
        r.appendCommand(
          RequestFactory.createPartRemoveCommand( targetParts.next( ) )
        );
    }
    try {
      ToolkitInterface.getInstance( ).dispatchRequest( r ); 
    }
    catch ( RendererException e ) {
    }
    // Descendants lose their state for this descriptor too, so they are rebuilt along with this
    // part.
    uninitialize( descriptor );
  }

  /**
   * @param key
   * @return PropertyData
   */
  public PropertyData<?> getDefaultPropertyValue( String key ) {
    throw new UnsupportedOperationException( "Cannot get default value" );
  }
  
  public GenericPartDescriptor getGenericPartDescriptor( ToolkitDescriptor ti ) {
    return descriptorTable.get( ti );
  }
  
  /**
   * @param key
   * @return PropertyData
   */
  public PropertyData<?> getProperty(String key) {
    if ( !properties.containsKey( key ) )
      return null;
    return new PropertyData( properties.get( key ) );
  }
  
  public int getStartingIndex( GenericPartImpl peer, ToolkitDescriptor descriptor ) {
    ListIterator<IPart> iter = getChildren( ).listIterator( );
    int startIndex = 0;
    GenericPartImpl p = null;
    GenericPartDescriptor pData = null;
    while ( iter.hasNext( ) ) {
      p = ( GenericPartImpl ) iter.next( );
      if ( p == peer )
        break;
      pData = p.getGenericPartDescriptor( descriptor );
      // Each earlier sibling may occupy several top-level target parts, so the insertion index is
      // the sum of their counts. Example: siblings built into 2 and 1 target parts put this part
      // at index 3. A sibling not yet built for this descriptor makes pData null and throws.
      startIndex += pData.getTargetPartNames( ).size( );
    }
    return startIndex;
  }
  
  private String getTargetParent( GenericPartImpl parent, ToolkitDescriptor descriptor ) {
    if ( parent == null )
      return null;
    GenericPartDescriptor desc = parent.getGenericPartDescriptor( descriptor );
    // The parent's descriptor picks the insertion point matching this part class, e.g. a G:MenuBar
    // child goes under the parent's menu-bar holder.
    return desc.getInsertionPartName( partClass );
  }
  
  /**
   * @param key
   * @return PropertyData
   */
  public PropertyData<?> getValidPropertyValues(String key) {
    throw new UnsupportedOperationException( "Retrieving supported property values is not supported" );
  }
  
  public boolean isInitialized( ToolkitDescriptor ti ) {
    // Entries are seeded with null in the constructor, so presence of the key alone does not mean
    // initialized.
    return descriptorTable.get( ti ) != null ? true : false;
  }
  
  public void setDirty( ) {
    pls.firePropertyChanged( "dirty", null, null );
  }
  
  public boolean setProperty( String key, PropertyData propertyData ) {
    if ( key == null || propertyData == null )
      return false;
    Object value = null;
    Object oldValue = properties.put( key, value = propertyData.getData( ) );
    // Canvas and tree ancestors are marked dirty on every property change because they render
    // their descendants themselves.
    checkSetDependentComponentProperty( );
    pls.firePropertyChanged( key, oldValue, value ); 
    return true;
  }
  
  public String toString( ) {
    StringBuffer buf = new StringBuffer();
    buf.append( "[Generic Part: " ).append( partID )
      .append( " class: " ).append( partClass ).append( "]" );
    return buf.toString( );
  }
  
  private void checkSetDependentComponentProperty( ) {
    GenericPartImpl parent = ( GenericPartImpl ) getParent( );
    while ( parent != null ) {
      if ( parent.partClass.equals( "G:Canvas" ) || //$NON-NLS-1$
           parent.partClass.equals( "G:Tree" ) ) {  //$NON-NLS-1$
        parent.setDirty( );
      }
      parent = ( GenericPartImpl ) parent.getParent( );
    }
  }
  
  private void uninitialize( ) {
    descriptorTable.clear( );
    ListIterator<IPart> ch = children.listIterator( );
    while ( ch.hasNext( ) )
      ( ( GenericPartImpl ) ch.next( ) ).uninitialize( );
  }
  
  private void uninitialize( ToolkitDescriptor descriptor ) {
    descriptorTable.remove( descriptor );
    ListIterator<IPart> ch = children.listIterator( );
    while ( ch.hasNext( ) )
      ( ( GenericPartImpl ) ch.next( ) ).uninitialize( descriptor );
  }
  
  /**
   * Marks any <code>G:Canvas</code> or <code>G:Tree</code> ancestors dirty
   * before the child is inserted.
   */
  public boolean insertChild( IPart element, int addIndex ) {
    checkSetDependentComponentProperty( );
    return super.insertChild( element, addIndex );
  }
  
  /**
   * The child's rendering is removed and built again at its new index when the transaction ends.
   */
  public boolean reorderChild( IPart child, int index ) {
    getController( ).removePartsFromChangedList( child );
    ( ( GenericPartImpl ) child ).destroy( );
    boolean reordered = super.reorderChild( child, index );
    getController( ).addTreeToChangedList( child );
    return reordered;
  }
  
  /**
   * Marks any <code>G:Canvas</code> or <code>G:Tree</code> ancestors dirty
   * before the child is removed.
   */
  public boolean removeChild(IPart element) {
    checkSetDependentComponentProperty( );
    return super.removeChild( element );
  }
  
  public Metadata.PartMetadata getPartMetadata( ) {
    // Ending and reopening the transaction flushes pending builds so the renderer holds current
    // parts before being queried.
    if ( getController( ).isTransacting( ) ) {
      getController( ).endTransaction( );
      getController( ).beginTransaction( );
    }
    ToolkitDescriptor ti = getController( ).getCurrentToolkitDescriptor( );
    GenericPartDescriptor desc = descriptorTable.get( ti );
    if ( desc == null )
      return null;
    Request r = RequestFactory.createRequest(
      getController( ).getInterfaceID( ti ) );
    r.appendCommand(
      RequestFactory.createGetSinglePartMetadataCommand( desc.getMetadataPart( ) )
    );
    try {
      return ToolkitInterface.getInstance( ).dispatchRequest( r ).getMetadata( )
        .getPartMetadata( desc.getMetadataPart( ) );
    }
    catch ( RendererException e ) {
      return null;
    }
    catch ( NullPointerException e ) {
      return null;
    }    
  }
  
  /**
   * @param key
   * @return boolean
   * @throws RendererException
   */
  public boolean resetProperty( String key )
    throws RendererException {
    if ( key == null || key.equals( "" ) )
      return false;
    Object oldValue = properties.remove( key );
    // Removing a key cannot be expressed as a property update, so the next build rebuilds the
    // whole target tree instead.
    forceReset = true;
    pls.firePropertyChanged( key, oldValue, null );
    return true;
  }
  
  /**
   * <code>BuildStatus</code> type for handling return status from
   * the build method.
   */
  protected static class BuildStatus {
    /**
     * Flags are single bits so they can be OR-ed together into status.
     */
    public static final int BUILDOK       = 1;
    public static final int HAVEPOSTCHILD = 2;
    public static final int TREEREBUILD   = 4;
    
    public int status = 0;
  }
}
