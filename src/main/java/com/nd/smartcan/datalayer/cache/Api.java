/*
 * Holds an API's namespace and name, both starting as empty strings.
 */
package com.nd.smartcan.datalayer.cache;

public class Api {
	public String ns = "";
	public String name = "";

	public Api() {
	}

	public Api(String ns, String name) {
		super();
		this.ns = ns;
		this.name = name;
	}
}
