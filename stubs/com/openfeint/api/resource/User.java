// Stand-in for the OpenFeint SDK's user resource.
package com.openfeint.api.resource;

public class User {
	public String name;
}
