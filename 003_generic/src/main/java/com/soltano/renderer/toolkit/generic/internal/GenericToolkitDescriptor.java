/*
 * Builds the generic toolkit's descriptor from the toolkit, a display name, an identifier and a
 * fresh set of UIML base strings, then adds one more base name.
 */
package com.soltano.renderer.toolkit.generic.internal;

import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.toolkit.generic.GenericToolkitImpl;
import com.soltano.renderer.utility.UIMLBaseStrings;

public class GenericToolkitDescriptor extends ToolkitDescriptor
{
	private static final long serialVersionUID = -7975778701787385115L;

	public GenericToolkitDescriptor( GenericToolkitImpl toolkit )
	{
		super( toolkit, "Generic 1.3 Toolkit", "Generic_1.3", new UIMLBaseStrings() );
		getUIMLBase().addBase( "Generic_1.3_Soltano_1.0" );
	}
}
