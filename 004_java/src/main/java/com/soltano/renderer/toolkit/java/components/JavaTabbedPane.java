package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.vc.ValueTranslator;
import com.soltano.core.vocabulary.VocabularyService;
import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Default Soltano renderer for the tabbed pane part.
 * Uses pluggable Vocabulary
 */
public class JavaTabbedPane extends RenderableComponent {	
	/**
	 * Maps a child part ID to the widget it added as a tab page; used to find the tab's current
	 * index, since indexes shift on insert, remove and reorder.
	 */
	private Hashtable<String,Component> tabPages;
	/**
	 * Properties whose tab index did not exist yet when set; replayed after each child insert.
	 */
	private Map<String,PropertyData<?>> delayedProperties = new HashMap<String,PropertyData<?>>(); 

	// Constructors
	public JavaTabbedPane(JavaToolkitController jtc, String partID, String className, String base) {
		super(jtc, new JTabbedPane(), partID, className, base);
		initializeTabbedPane();
	}

	public JavaTabbedPane(JavaToolkitController jtc, String partID,
			IPart partNode,String className, String base) throws RendererException {
		super(jtc, new JTabbedPane(), partID, partNode,className, base);
		initializeTabbedPane();
	}

	@Override
	public boolean insertChild(IPart partNode, int location) throws RendererException { 
		boolean result = false;
		try {
			
			if (partNode instanceof RenderableComponent) {
				RenderableComponent childPart = (RenderableComponent)partNode;
				Container childWidget = childPart.getWidget();
				
				// New tabs get a null title and are named later through the "tabName" tab
				// property.
				JTabbedPane tabbedPane = (JTabbedPane) widget;

				// Insert the tab page at the requested location, or append it
				if (location >= 0 && location < tabbedPane.getTabCount() )
					tabbedPane.insertTab(null, null, childWidget, null, location);
				else
					tabbedPane.addTab(null, childWidget);

				// Mapping of the tab pages
				String childPartID = partNode.getPartID();
				// Stored by part ID so getTabPageIndex can recover the index later; any widget can
				// be a tab page.
				tabPages.put(childPartID, childWidget);
				
				// Add to children list and set the parent node
				children.add(partNode);
				childPart.setParent(this);
				result = true;
			}
		} catch (Exception e) {
			// Any failure during insertion is wrapped, so the delayed properties are not replayed
			// in that case.
			throw new RendererException(e.getMessage(), e);
		}
		// Runs after every insert, even when the child was not a RenderableComponent, so pending
		// properties get another try each time a child arrives.
		processDelayedProperties();
		return result;
	}

	/**
	 * Re-applies the properties that could not be set before the tab pages existed.
	 */
	private void processDelayedProperties()
	{
		// Copies then clears before replaying, because setProperty may put the same entry back
		// into delayedProperties while it is being iterated.
		Map<String,PropertyData<?>> tempMap = new HashMap<String, PropertyData<?>>(delayedProperties);
		delayedProperties.clear();
		
		for (Map.Entry<String,PropertyData<?>> entry : tempMap.entrySet())
		{
			try
			{
				setProperty(entry.getKey(), entry.getValue());
			}
			catch (RendererException rex)
			{
				// A failed replay is printed and dropped; it is not re-queued.
				rex.printStackTrace();
			}
		}
	}

	@Override
	public boolean setProperty(String key, PropertyData value) throws RendererException {
		boolean result = false;
		try {
			
			// An IndexOutOfBoundsException here means the tab for the property does not exist yet,
			// so the value is kept and retried after the next child insert.
			result = super.setProperty(key, value);
		}
		//A special case which should not occur, the tab pages are supposed to be already set.
		catch (IndexOutOfBoundsException iobex)
		{
			delayedProperties.put(key, value);
			// Reported as handled even though it is only queued.
			result = true;
		}
		
		return result;
	}

	@Override
	public boolean resetProperty(String propID) throws RendererException {
		boolean result = false;
		int index = 0;
		// If the property is tab-related, it needs to be applied to an indexed component
		JTabbedPane tabbedPane = (JTabbedPane) widget;
		// The pane's own reset names no tab page, so it applies to the selected tab.
		index = tabbedPane.getSelectedIndex();

		// Procedure for setting the tab name
		if(propID.equals("tabName")) {
			// Defaults exist only after setTabProperty first changed the property; otherwise
			// nothing is restored, yet true is still returned.
			if (defaultProperties.containsKey(propID))
				tabbedPane.setTitleAt(index, defaultProperties.get(propID).toString());
			result = true;
		}
		// Procedure for setting the background color of the selected tab
		else if(propID.equals("tabBackground")) {
			if (defaultProperties.containsKey(propID))
				tabbedPane.setBackgroundAt(index, (Color)defaultProperties.get(propID));

			result = true;
		}
		// Procedure for setting the foreground color of the selected tab
		else if(propID.equals("tabForeground")) {
			if (defaultProperties.containsKey(propID))
				tabbedPane.setForegroundAt(index, (Color)defaultProperties.get(propID));

			result = true;
		}
		// Procedure for setting the icon of the selected tab
		else if(propID.equals("tabIcon")) {
			if (defaultProperties.containsKey(propID))
				tabbedPane.setIconAt(index, (Icon)defaultProperties.get(propID));

			result = true;
		}
		else {
			result = super.resetProperty(propID);
		}

		return result;
	}

	/**
	 * Applies a tab-related property to the tab page of the given part ID.
	 */
	public boolean setTabProperty(String propID, PropertyData propVal, String partID)
	throws RendererException{
		boolean result = false;
		int index = 0;
		ValueTranslator vt = ValueTranslator.getInstance();
		try {
			// If the property is tab-related, it needs to be applied to an indexed component
			JTabbedPane tabbedPane = (JTabbedPane) widget;
			// -1 when partID has no tab page; then nothing is applied and false is returned.
			index = getTabPageIndex(partID);
			if (index >= 0)
			{
				Object data = propVal.getData();
				// Procedure for setting the tab name
				if(propID.equals("tabName")) {
					String tabTitle = (String)data;

					// The tab's original value is saved once, on the first change, so
					// resetProperty restores the first value rather than the previous one.
					if (!defaultProperties.containsKey(propID))
						defaultProperties.put(propID, tabbedPane.getTitleAt(index));

					tabbedPane.setTitleAt(index, tabTitle);
					result = true;
				}
				// Procedure for setting the background color of the selected tab
				else if(propID.equals("tabBackground")) {
					
					// Only a value that translates to a Color is applied; otherwise result stays
					// false and no default is saved.
					Object newValue = vt.translate(data, Color.class);
					if( newValue instanceof Color )
					{
						Color tabBackgroundColor = (Color)newValue;
						if (!defaultProperties.containsKey(propID))
							defaultProperties.put(propID, tabbedPane.getBackgroundAt(index));

						tabbedPane.setBackgroundAt(index, tabBackgroundColor);

						result = true;
					}
				}// Procedure for setting the foreground color of the selected tab
				else if(propID.equals("tabForeground")) {
					Object newValue = vt.translate(data, Color.class);
					if( newValue instanceof Color )
					{
						Color tabForegroundColor = (Color)newValue;
						
						if (!defaultProperties.containsKey(propID))
							defaultProperties.put(propID, tabbedPane.getForegroundAt(index));

						tabbedPane.setForegroundAt(index, tabForegroundColor);

						result = true;
					}
				}// Procedure for setting the icon of the selected tab
				else if(propID.equals("tabIcon")) {
					VocabularyService service = VocabularyService.getInstance();
					// The icon's class is taken from the vocabulary's declared type for "tabIcon",
					// and the data is resolved as a path before translating.
					String propType = service.getPartPropertyType(base, className, "tabIcon");
					String propData = resolvePath(propType, propVal.getData().toString());
					Class<? extends Object> propClass = Class.forName(propType);
					Object newValue = vt.translate(propData, propClass);
					
					if (!defaultProperties.containsKey(propID))
						defaultProperties.put(propID, tabbedPane.getIconAt(index));
					// A null translation clears the icon; any non-Icon value is ignored, but true
					// is still returned.
					if ((newValue == null) || ( newValue instanceof Icon ))
						tabbedPane.setIconAt(index, (Icon)newValue);

					result = true;
				}
			}
		}
		catch (Exception e) {
			throw new RendererException(e.getMessage(), e);
		}

		return result;
	}

	@Override
	public boolean reorderChild(IPart partNode, int newLocation) throws RendererException {
		boolean result = false;
		int oldLocation, insertLocation;
		String tabName;
		Color tabBackgroundColor;
		Color tabForegroundColor;
		Icon tabIcon;
		Component tabPage;

		try {
			
			JTabbedPane tabbedPane = (JTabbedPane) this.widget;
			// -1 when the part has no tab page, which leaves the pane unchanged.
			oldLocation = getTabPageIndex(partNode.getPartID());

			// Only do something if the part is an immediate child of the parent part
			if (oldLocation >= 0 && newLocation != oldLocation) {

				// Storing the information for the component to be moved
				tabName = tabbedPane.getTitleAt(oldLocation);
				// Colors are read before removal because insertTab only carries title, icon and
				// component.
				tabBackgroundColor = tabbedPane.getBackgroundAt(oldLocation);
				tabForegroundColor = tabbedPane.getForegroundAt(oldLocation);
				tabIcon = tabbedPane.getIconAt(oldLocation);
				// Captures the component itself so the same page is reinserted after removal.
				tabPage = tabbedPane.getComponentAt(oldLocation);

				// Removing the tab page
				tabbedPane.remove(oldLocation);

				// Adjust location index
				if (oldLocation <= newLocation)
					insertLocation = newLocation-1;
				else
					insertLocation = newLocation;	


				// Re-inserting the tab page and its information
				tabbedPane.insertTab(tabName, tabIcon, tabPage, null, insertLocation);
				// Index shift example: moving tab 1 to location 3 removes it first, so it is
				// inserted at 2.
				tabbedPane.setBackgroundAt(insertLocation, tabBackgroundColor);
				tabbedPane.setForegroundAt(insertLocation, tabForegroundColor);
			}
			result = oldLocation >= 0;
		} catch (Exception e) {
			throw new RendererException(e.getMessage(), e);
		}

		return result;
	}

	/**
	 * initializeTabbedPane -- Initialize fields unique to the Java Tabbed Panel.
	 */
	private void initializeTabbedPane() {
		// A Hashtable, so null part IDs or components are rejected with an exception.
		tabPages = new Hashtable<String,Component>();
	}

	/**
	 * getTabPageIndex -- Retrieve the index (zero-based) for the tab page for the
	 * specified part ID. If no tab page was created for the part ID then a value
	 * of -1 is returned.
	 *
	 * @param partID The part ID for a component representing a tab page.
	 */
	private int getTabPageIndex(String partID) {
		int result = -1;

		// Find the tab page corresponding to the specified part ID
		JTabbedPane tabbedPane = (JTabbedPane) this.widget;
		Component tabPage = null;
		if (tabPages.containsKey(partID)) {
			tabPage = tabPages.get(partID);
			// Returns -1 if the stored component is no longer in the pane.
			result = tabbedPane.indexOfComponent(tabPage);
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see com.soltano.renderer.toolkit.IPart#getPartMetadata()
	 */
	@Override
	public Metadata.PartMetadata getPartMetadata() {
		// Validates first so tab bounds reflect the current layout.
		// Make sure that the interface for this part is validated
		if (controller.isInterfaceInvalid())
			controller.validateInterface(this);

		JTabbedPane tabbedPane = (JTabbedPane) this.widget;

		// Retrieve the bounds for each tab
		ArrayList<java.awt.Rectangle> boundsList = new ArrayList<java.awt.Rectangle>();
		for (int count = 0; count < tabbedPane.getTabCount(); count++)
			boundsList.add(tabbedPane.getBoundsAt(count));

		// Retrieve tab placement
		String tabPlacement = null;
		// Any other placement value leaves tabPlacement null in the metadata.
		if (tabbedPane.getTabPlacement() == JTabbedPane.TOP)
			tabPlacement = "tab_placement_top";
		else if (tabbedPane.getTabPlacement() == JTabbedPane.BOTTOM)
			tabPlacement = "tab_placement_bottom";
		else if (tabbedPane.getTabPlacement() == JTabbedPane.LEFT)
			tabPlacement = "tab_placement_left";
		else if (tabbedPane.getTabPlacement() == JTabbedPane.RIGHT)
			tabPlacement = "tab_placement_right";

		// Construct part metadata and add extended information
		HashMap<String, Object> partMetadataMap = new HashMap<String, Object>();
		partMetadataMap.put("tab_rectangle_list", boundsList);
		partMetadataMap.put("tab_placement", tabPlacement);
		return new Metadata.PartMetadata(getDimension(), getLocation(), getInsets(), 
				isVisible(), partMetadataMap);
	}
}
