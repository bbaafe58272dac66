/*
 * Describes one part for one target parent: a metadata part name, a hash string, target part names
 * appended after construction, and a map from parent part class to insertion part name. Insertion
 * lookups use the "default" key when the parent class is not in the map.
 */
package com.soltano.renderer.toolkit.generic.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericPartDescriptor
{
	private String correspondingMetadataPart = null;
	public final static String MENUBARCLASS = "G:MenuBar";
	public final static String TOOLBARCLASS = "G:ToolBar";
	public final static String DEFAULTCLASS = "default";
	private Map targetInsertionPartMap = new HashMap();
	private String targetParentName = "";
	private String partHash = "[]";
	
	private List<String> targetPartNames = new ArrayList<String>(10);

	public GenericPartDescriptor( String targetParent, String correspondingPart, String hash, Map targetInsertionPartMap )
	{
		targetParentName = targetParent;
		correspondingMetadataPart = correspondingPart;
		partHash = hash;
		// The caller's map is stored as given, so the caller's later changes show up in lookups.
		this.targetInsertionPartMap = targetInsertionPartMap;
	}
	
	public void appendTargetPart( String part )
	{
		targetPartNames.add( part );
	}

	public String getInsertionPartName( String parentPartClass )
	{
		// The map needs a DEFAULTCLASS entry, or a missing class makes get return null and
		// toString throw a NullPointerException.
		if ( targetInsertionPartMap.containsKey( parentPartClass ) ) 
			return targetInsertionPartMap.get( parentPartClass ).toString();

		// Unknown parent classes fall back to the default insertion part
		return targetInsertionPartMap.get( DEFAULTCLASS ).toString();
	}	

	public String getPartHash()
	{
		return partHash;
	}
	
	public String getMetadataPart()
	{
		return correspondingMetadataPart;
	}
	
	public String getParentName()
	{
		return targetParentName;
	}
	
	public List<String> getTargetPartNames()
	{
		// The read-only view still shows parts appended later.
		return Collections.unmodifiableList( targetPartNames );
	}
		

}
