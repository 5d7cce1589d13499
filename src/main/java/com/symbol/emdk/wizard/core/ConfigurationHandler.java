package com.symbol.emdk.wizard.core;

import org.w3c.dom.Document;

/**
 * Where the profiles document is kept: the host loads it (null when there is none yet) and saves
 * it for the profile manager and editor.
 */
public interface ConfigurationHandler {

	Document loadProfileXML();

	void saveProfileXML(Document doc);
}
