/*
 * Loads the current build id once, during class initialization, from the first line of the
 * classpath resource /META-INF/build.id, and sits beside fixed schema version strings.
 */
package com.ellelia.jtest.data.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BuildIdConsts {

	/**
	 * The latest current schema version
	 */
	public static final String SCHEMA_VERSION_SUPPORTED = "1.1";
	
	public static final String SCHEMA_VERSION = "1.1";

	private static final String _BUILD_ID_RESOURCE_PATH = "/META-INF/build.id";
	
	public static final String CURRENT_BUILD_ID;
	
	private BuildIdConsts() {}
	
	static {
		InputStream in = null;
		String id = "";
		// A missing resource or a read error is only logged rather than thrown, so class
		// initialization does not fail on it.
		try {
			in = BuildIdConsts.class.getResourceAsStream(_BUILD_ID_RESOURCE_PATH);
			if( in != null) {
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				id = br.readLine();
			}
			else {
				Logger.getLogger().error("Cannot access resource " + _BUILD_ID_RESOURCE_PATH);
			}
		}
		catch(Exception ex) {
			Logger.getLogger().error(ex);
		}
		finally {
			if(in != null) {
				try {
					in.close();
				}
				catch(Exception ex) {
					Logger.getLogger().error(ex);
				}
			}
		}
		// If the resource is empty, readLine returns null, and so CURRENT_BUILD_ID is null.
		CURRENT_BUILD_ID = id;
	}
}
