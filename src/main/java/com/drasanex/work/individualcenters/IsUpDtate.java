/*
 * Single-method callback taking a boxed Boolean, which may be null.
 */
package com.drasanex.work.individualcenters;

public interface IsUpDtate {
	public void Isupdate(Boolean isUpdate);
}
