package com.soltano.renderer.communication;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * This class comprises a property data item:  a data object and its MIME
 * type.  Your mime type should be coherent with this object's internal data
 * representation -- use helper methods like ToolkitImageData.shortNameToMimeType
 * if your content is an image.
 *
 * @param <T>	the data type in this object.
 */
public class PropertyData<T> implements Serializable
{
	/**
	 * Used with text objects.
	 */
	public static final String MIMETYPE_TEXT = "text/plain";
	/**
	 * Used with image objects.
	 */
	public static final String MIMETYPE_IMAGE = "image";
	/**
	 * Used with app objects.
	 */
	public static final String MIMETYPE_APP = "application/octet-stream";
	
	/**
	 * Used with MultiValuePropertyData
	 */
	public static final String MIMETYPE_MULTIPART_RELATED = "multipart/related";
	
	private static final long serialVersionUID = 66189950167946296L;
	
	private T data;
	private String mimeType;
	
	/**
	 * The MIME type is inferred from the runtime type: String gives text, MultiValuePropertyData
	 * gives multipart, anything else octet-stream. Images are never detected here, so image data
	 * needs the two-argument constructor.
	 */
	public PropertyData(T object)
	{
		this.data = object;
		if(object instanceof String)
			mimeType = MIMETYPE_TEXT;
		else if(object instanceof MultiValuePropertyData)
			mimeType = MIMETYPE_MULTIPART_RELATED;
		else
			mimeType = MIMETYPE_APP;
	}
	
	public PropertyData(T object, String mimeType)
	{
		data = object;
		this.mimeType = mimeType;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof PropertyData)
		{
			PropertyData thatPropertyData = (PropertyData)obj;
			
			// data and mimeType must be non-null on this object; hashCode uses the same two fields.
			if(data.equals(thatPropertyData.data) && mimeType.equals(thatPropertyData.mimeType))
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
		return Objects.hash(data, mimeType);
	}
	
	/**
	 * Returns the underlying data object in this property.
	 * @return	the object that this particular property has in it.
	 */
	public T getData()
	{
		return data;
	}
	
	/**
	 * Returns the MIME type.
	 * @return	the MIME type, as an immutable String.
	 */
	public String getMIMEType()
	{
		return mimeType;
	}
	
	/**
	 * A tree of model/name/value entries.
	 */
	public static class MultiValuePropertyData implements Serializable
	{
		private static final long serialVersionUID = -5327275262438588341L;
		
		/**
		 * The parent link is kept in step by addChild and removeChild; it is never set any other
		 * way.
		 */
		private MultiValuePropertyData parent = null;
		private List<MultiValuePropertyData> children = new Vector<MultiValuePropertyData>();
		private String model = "";
		private String name = "";
		private String value = "";
		
		public MultiValuePropertyData(String model, String name, String value)
		{
			this.model = model;
			this.name = name;
			this.value = value;
		}
		
		public MultiValuePropertyData addChild()
		{
			MultiValuePropertyData child = new MultiValuePropertyData("", "", "");
			child.parent = this;
			children.add(child);
			return child;
		}
		
		public MultiValuePropertyData addChild(String model, String name, String value)
		{
			MultiValuePropertyData child = new MultiValuePropertyData(model, name, value);
			child.parent = this;
			children.add(child);
			return child;
		}
		
		public MultiValuePropertyData addChild(String name, String value)
		{
			MultiValuePropertyData child = new MultiValuePropertyData("", name, value);
			child.parent = this;
			children.add(child);
			return child;
		}
		
		public MultiValuePropertyData addChild(String value)
		{
			MultiValuePropertyData child = new MultiValuePropertyData("", "", value);
			child.parent = this;
			children.add(child);
			return child;
		}
		
		/**
		 * The child's parent is overwritten, but it is not removed from its old parent's list, so
		 * it can end up listed under two parents.
		 */
		public void addChild(MultiValuePropertyData child)
		{
			child.parent = this;
			children.add(child);
		}
		
		public void removeChild(MultiValuePropertyData child)
		{
			// The parent is cleared even when the child was not in this list.
			child.parent = null;
			children.remove(child);
		}
		
		public List<MultiValuePropertyData> getChildren()
		{
			// Read-only view; the tree is changed only through addChild and removeChild.
			return Collections.unmodifiableList(children);
		}
		
		public String getModel()
		{
			return model;
		}
		
		public String getName()
		{
			return name;
		}
		
		public MultiValuePropertyData getParent()
		{
			return parent;
		}
		
		public String getValue()
		{
			return value;
		}
		
		public void setModel(String model)
		{
			this.model = model;
		}
		
		public void setName(String name)
		{
			this.name = name;
		}
		
		public void setValue(String value)
		{
			this.value = value;
		}
	}
}
