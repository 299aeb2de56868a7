/*
 * Common parameters for login-type requests. On top of AppData's "app_name" it adds the
 * "encrypted" and "key_transfer_support" switches and, only when set, "domain" and "callable". It
 * asks for a device id but no client key. The setters return this cast to the caller's subtype, so
 * chained calls on a subclass keep that type.
 */
package de.weldetia.zennolin_api.params.auth;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import javax.annotation.Nullable;

public class AuthBaseData extends AppData {
    @Nullable
    @CanBeUnset
    private String domain;
    /**
     * -1 means unset, so no "callable" key is sent until a setter changes it.
     */
    @CanBeUnset
    private byte callable = -1;
    private final boolean encrypted;
    private final boolean keyTransferSupport;

    public AuthBaseData(boolean encrypted, boolean keyTransferSupport) {
        this.encrypted = encrypted;
        this.keyTransferSupport = keyTransferSupport;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putBoolean("encrypted", encrypted)
                .putBoolean("key_transfer_support", keyTransferSupport)
                .putOptionalString("domain", domain)
                .putOptionalFlag("callable", callable);
    }

    @Override
    public boolean needsDeviceId() { return true; }

    @Override
    public boolean needsClientKey() {
        return false;
    }

    public <T extends AuthBaseData> T setCallable(boolean callable) {
        // true stores 1 and false stores 0, so after this call the "callable" key is always sent.
        this.callable = callable ? (byte)1 : (byte)0;
        return (T) this;
    }

    /**
     * The callable flag as a byte: 1 on, 0 off, -1 leaves it out.
     */
    public <T extends AuthBaseData> T setCallable(byte callable) {
        this.callable = callable;
        return (T) this;
    }

    public <T extends AuthBaseData> T setDomain(@Nullable String domain) {
        // A null or empty domain leaves the "domain" key out.
        this.domain = domain;
        return (T) this;
    }

}
