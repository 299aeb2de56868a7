/*
 * Holds no fields; both constructors, the JSON one included, leave the object empty.
 */
package de.weldetia.zennolin_api.model.user;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

public class LdapGroup {
	@Keep
	public LdapGroup(ServerJsonObject jsonObject) {

	}

	public LdapGroup() {

	}
}
