package com.soltano.renderer.communication;

import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Tracks metadata for all parts in a system, keyed by part name.  Each
 * part has one PartMetadata object; PartMetadata objects can be merge()d
 * to find out what has changed.
 *
 */
public class Metadata implements Serializable
{
	private static final long serialVersionUID = 9070705082192378386L;
	
	/**
	 * Part names are unique keys: adding metadata under an existing name replaces the earlier
	 * entry.
	 */
	private Map<String, PartMetadata> metadataMap = new HashMap<String, PartMetadata>(100);
	
	/**
	 * Returns an immutable set of Part names.
	 */
	public Set<String> getPartNames()
	{
		// The view is read-only but live, so later adds and removes show through it.
		return Collections.unmodifiableSet(metadataMap.keySet());
	}
	
	public PartMetadata getPartMetadata(String partName)
	{
		return metadataMap.get(partName);
	}
	
	public void addPartMetadata(String partName, PartMetadata partMetadata)
	{
		metadataMap.put(partName, partMetadata);
	}
	
	public void clearMetadata()
	{
		metadataMap.clear();
	}
	
	public void removePartMetadata(String partName)
	{
		metadataMap.remove(partName);
	}
	
	/**
	 * This is a class used to communicate metadata between a server and
	 * client.  Currently, it tracks visibility, size, location, and insets.
	 * extendedMetadata exists to track anything else.
	 */
	public static class PartMetadata implements Serializable
	{
		private static final long serialVersionUID = -671043718386608675L;
		
		/**
		 * This field, in the "dimension" argument sent to the client, indicates
		 * that the size does not change.
		 */
		public static final Dimension UNCHANGED_DIMENSION = new Dimension(Integer.MIN_VALUE, Integer.MIN_VALUE);
		/**
		 * This field, in the "position" argument sent to the client, indicates
		 * that the position does not change.
		 */
		public static final Point UNCHANGED_LOCATION = new Point(Integer.MIN_VALUE, Integer.MIN_VALUE);
		/**
		 * This field, in the "insets" argument sent to the client, indicates
		 * that the insets do not change.
		 */
		public static final Insets UNCHANGED_INSETS = new Insets(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
		
		private Dimension size = null;
		private Point location = null;
		private Insets insets = null;	// inset from parent.
		/**
		 * Boxed so that merge can treat a null visibility as "not supplied", although both
		 * constructors always set it.
		 */
		private Boolean visible = true;
		private Map<String, Object> extendedMetadata = null;
		
		public PartMetadata(Dimension size, Point location, Insets insets, boolean visible)
		{
			this.size = size;
			this.location = location;
			this.insets = insets;
			this.visible = visible;
		}
		
		public PartMetadata(Dimension size, Point location, Insets insets, boolean visible, Map<String, Object> extendedMetadata)
		{
			this.size = size;
			this.location = location;
			this.insets = insets;
			this.visible = visible;
			this.extendedMetadata = extendedMetadata;
		}
		
		public Insets getInsets()
		{
			return insets;
		}
		
		public Point getLocation()
		{
			return location;
		}
		
		public Dimension getSize()
		{
			return size;
		}
		
		/**
		 * Returns an extended metadata field.
		 * @param tag	the tag for the given extended metadata field to reference.
		 * @return the requested object out of the extended metadata packet, or null if it is not found.
		 */
		public Object getExtendedMetadata(String tag)
		{
			if(extendedMetadata != null)
				return extendedMetadata.get(tag);
			else
				return null;
		}
		
		public boolean isVisible()
		{
			return visible;
		}
		
		/**
		 * Visibility and extended metadata are not part of validity; only size, insets and
		 * location must be present.
		 */
		public boolean isValid()
		{
			if(getSize() != null && getInsets() != null && getLocation() != null)
				return true;
			else
				return false;
		}
		
		/**
		 * Fields that are null in the added metadata count as unchanged, yet the result copies
		 * those nulls rather than the current values. This object's own fields must be non-null
		 * wherever the added ones are set. Extended metadata is not carried into the result.
		 */
		public PartMetadata merge(PartMetadata added)
		{
			boolean reportChange = false;
			
			Dimension size = added.size;
			Point location = added.location;
			Insets insets = added.insets;
			Boolean visible = added.visible;
			
			// each of these checks to see if the added metadata differs from this one.
			if(added.size != null && !this.size.equals(added.size))
				reportChange = true;
			if(added.location != null && !this.location.equals(added.location))
				reportChange = true;
			if(added.insets != null && !this.insets.equals(added.insets))
				reportChange = true;
			if(added.visible != null && !this.visible.equals(added.visible))
				reportChange = true;
			
			// new instance built from the added values, or null if nothing changed.
			if(reportChange)
				return new PartMetadata(size, location, insets, visible);
			else
				return null;
		}
		
		/**
		 * Every compared field must be non-null on this object. hashCode uses the same fields.
		 */
		@Override
		public boolean equals(Object obj)
		{
			if(obj instanceof PartMetadata)
			{
				// compare the named fields above for equality.  If equal, return true, otherwise return false.
				PartMetadata meta = (PartMetadata)obj;
				
				if(this.size.equals(meta.size) && this.location.equals(meta.location) && this.insets.equals(meta.insets) && this.visible.equals(meta.visible))
					return true;
				else
					return false;
			}
			else
				return super.equals(obj);
		}
		
		@Override
		public int hashCode()
		{
			return Objects.hash(size, location, insets, visible);
		}
	}
	
}
