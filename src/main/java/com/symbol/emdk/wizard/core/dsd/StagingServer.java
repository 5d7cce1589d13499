/*
 * Describes a staging server by name, scheme, host and base path, and keeps every added server in
 * one static list shared by all callers. The first add creates that list. Until then, remove does
 * nothing, get and getNames return null and size returns 0. find maps a URI back to its server,
 * and getUriString builds a URI for a file under a server's path.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

public class StagingServer {
	static ArrayList<StagingServer> m_servers;

	private String m_name;
	private String m_scheme;
	private String m_host;
	private String m_path;

	public StagingServer(String name, String scheme, String host, String path) {
		m_name = name;
		m_scheme = scheme;
		m_host = host;
		m_path = path;
	}
	
	public String getName() {
		return m_name;
	}

	public String getScheme() {
		return m_scheme;
	}

	public String getHost() {
		return m_host;
	}

	public String getPath() {
		return m_path;
	}

	public static void add(StagingServer server) {
		if (m_servers == null) {
			m_servers = new ArrayList<StagingServer>();
		}
		
		m_servers.add(server);
	}
	
	public static void remove(StagingServer server) {
		if (m_servers == null) // Init required
			return;

		m_servers.remove(server);
	}

	public static StagingServer get(int i) {
		if (m_servers == null) // Init required
			return null;
		
		return m_servers.get(i);
	}
	
	public static int size() {
		if (m_servers == null) // Init required
			return 0;
		
		return m_servers.size();
	}

	public static StagingServer find(URI uri) {
		if (uri == null) return null;
		
		// A server matches when scheme and host are equal ignoring case and the URI's directory
		// equals the server path. A null or empty URI path skips the server.
		for (StagingServer s: m_servers) {
			String scheme = uri.getScheme();
			if (!scheme.equalsIgnoreCase(s.getScheme())) continue;
			
			String host = uri.getHost();
			if (!host.equalsIgnoreCase(s.getHost())) continue;

			String path = uri.getPath();
			if (path == null) continue;
			if (path.length() == 0) continue;

			File f = new File(path);
			String file = f.getName();

			// The directory is the path minus the file name and the slash before it.
			// "/stage/file.xml" has length 15 and "file.xml" has length 8, so substring(0, 6)
			// gives "/stage".
			String dir = path.substring(0, path.length() - file.length() - 1);
			if (!dir.equalsIgnoreCase(s.getPath())) continue;
		
			return s;
		}
		
		return null;
	}
	
	public static String[] getNames() {
		if (m_servers == null) // Init required
			return null;
		
		// An empty list also yields null, not an empty array.
		if (m_servers.size() == 0)
			return null;
		
		String[] names = new String[m_servers.size()];
		for (int i = 0; i < m_servers.size(); i++) {
			names[i] = m_servers.get(i).getName();
		}
		
		return names;
	}

	public String getUriString(String u) {
		String uri = null;
		
		try {
			String path = this.getPath() + "/" + u;

			// The four-argument URI constructor quotes characters that are not allowed in a path.
			// If construction fails, the exception's text is returned in place of a URI.
			URI uu = new URI(this.getScheme(), this.getHost(), path, null);
			uri = uu.toString();
			
		} catch (Exception e) {
			uri = e.toString();			
		}

		return uri;
	}
}
