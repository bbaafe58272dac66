package com.soltano.renderer.utility;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

/**
 * <code>UIMLBaseStrings</code> class represents the matching
 * rules for UIML base-class names which govern allowable substitutions.
 */
public class UIMLBaseStrings implements Serializable {


	private static final long serialVersionUID = 5207519749651507198L;
	
	
	/**
	 * Names matched by exact string equality, checked before any pattern.
	 */
	private Set<String> explicitMatches = new HashSet<String>();
	/**
	 * Patterns are kept as raw strings and compiled on each match call, so an invalid one is only
	 * found then.
	 */
	private Set<String> regexMatches = new HashSet<String>();
	/**
	 * The empty string means no primary base yet, so addBase will set the first name added.
	 */
	private String primaryBase = "";
	

	/**
	 * Construct a <code>UIMLBaseStrings</code> object .
	 */
	public UIMLBaseStrings() {
		
	}
	
	/**
	 * Construct a <code>UIMLBaseStrings</code> object with matching
	 * criteria from a specified base name element.
	 *
	 * @param matchBase The base name element.
	 */
	public UIMLBaseStrings(String matchBase) {
		// The given name becomes both the primary base and an explicit match.
		primaryBase = matchBase;
		explicitMatches.add(matchBase);
	}
	
	
	/**
	 * Indicates whether a specified base name should be considered a
	 * match according to the allowed matches of this <code>UIMLBaseStrings</code>
	 * object.
	 *
	 * @param baseName The base name to test against this <code>UIMLBaseStrings</code>
	 * object's allowed matches.
	 * @return true if the specified name is an explicit match for a base
	 * name specified by this <code>UIMLBaseStrings</code> object, or if the name
	 * satisfies one of its match regular expressions. False if the name is
	 * not a match.
	 */
	public boolean matches(String baseName) {
		boolean matches = false;
		// A null name never matches.
		if (baseName != null) {
			if (explicitMatches.contains(baseName)) {
				matches = true;
			} else {
				Iterator iter = regexMatches.iterator();
				while (iter.hasNext()) {
					try {
						// String.matches needs the whole name to fit the pattern, not just part of
						// it; for example, "Button" does not match "Butt".
						if (baseName.matches(iter.next().toString())) {
							matches = true;
							break;
						}
					} catch (PatternSyntaxException pse) {
						// skip any improper syntax
					}
				}
			}
		}
		
		return matches;
	}
	
	/**
	 * Adds a specified regular expression pattern to the collection
	 * of match patterns.
	 *
	 * @param matchPattern The <code>String</code> containing a regular
	 * expression which should be matched.
	 */
	public void addPattern(String matchPattern) {
		regexMatches.add(matchPattern);
	}
	
	/**
	 * Adds a specified base name to the collection of explicit matches.
	 * If the set of explicit matches does not have an initial base name
	 * specified, then <i>baseName</i> will be used as the initial or 
	 * preferred base name of the class.
	 *
	 * @param baseName The base name which should be matched directly.
	 */
	public void addBase(String baseName) {
		// Only the first name added becomes primary; later names are just extra matches.
		// Duplicates are ignored by the set.
		if (primaryBase == null || primaryBase.equals("")) {
			primaryBase = baseName;
		}
		explicitMatches.add(baseName);
	}
	
	/**
	 * Returns the primary base name of the matches collection.
	 *
	 * @return The base name of the toolkit part which should be used when
	 * instantiating.
	 */
	public String getPrimaryBase() {
		return primaryBase;
	}
		
	@Override
	public String toString() {
		StringWriter sw = new StringWriter();
		PrintWriter out = new PrintWriter(sw);
		out.println("Explicit Matches:");
		// Set iteration order is unspecified, so the output order may vary between runs.
		for (Iterator iter = explicitMatches.iterator(); iter.hasNext();) {
			out.append('\t').println(iter.next().toString());
		}
		out.println("Regex Matches:");
		for (Iterator iter = regexMatches.iterator(); iter.hasNext();) {
			out.append('\t').println(iter.next().toString());
		}
		return sw.toString();
	}
	
	
}
