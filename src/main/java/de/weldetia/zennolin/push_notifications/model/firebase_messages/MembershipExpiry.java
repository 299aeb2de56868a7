/*
 * Holds a company's id and name and a membership expiry date, read from a server JSON object or a
 * string. The company id doubles as the Identifiable id, with -1 when the key is missing, so two
 * of these for the same company share one id.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.Identifiable;

import org.json.JSONException;

public class MembershipExpiry implements Identifiable {

    private final long companyId;
    private final String companyName;
    private final APIDate membershipExpiry;

    public MembershipExpiry(ServerJsonObject jsonObject) {
        companyId = jsonObject.optLong("company_id", -1);
        companyName = jsonObject.optString("company_name");
        // The expiry date is null when the key is absent, so callers of getMembershipExpiry must
        // handle null.
        membershipExpiry = jsonObject.optAPIDate("membership_expiry", null);
    }

    public MembershipExpiry(String jsonString) throws JSONException {
        this(new ServerJsonObject(jsonString));
    }

    public String getCompanyName() {
        return companyName;
    }

    public APIDate getMembershipExpiry() {
        return membershipExpiry;
    }

    @Override
    public Long getId() {
        return companyId;
    }
}
