/*
 * Stand-in for the maker's URI resolver (com.soltano.core.util), which cannot be had, holding only
 * the members the renderer calls: resolves the paths a UIML document names against the document's
 * base URI.
 */
package com.soltano.core.util;

import java.io.File;
import java.net.URI;

public class URIResolver
{
	private final URI baseURI;

	public URIResolver(URI baseURI)
	{
		this.baseURI = baseURI;
	}

	public URI getBaseURI()
	{
		return baseURI;
	}

	/**
	 * The local file a path names: an absolute path as it is, a relative one (slashes, no
	 * escapes) resolved against a file: base URI, or against the working directory when there is
	 * none. Null when the path resolves to no local file.
	 */
	public File resolveToFile(String path)
	{
		try {
			File file = new File(path);
			if (file.isAbsolute() || baseURI == null)
				return file.getAbsoluteFile();
			URI resolved = baseURI.resolve(new URI(null, null, path.replace(File.separatorChar, '/'), null));
			return "file".equals(resolved.getScheme()) ? new File(resolved) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
