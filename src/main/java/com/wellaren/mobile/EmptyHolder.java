/*
 * A final class whose only member is an empty public constructor.
 */
package com.wellaren.mobile;

public final class EmptyHolder {
	
	public EmptyHolder() {
	}

}
