/*
 * Holds a deep link (scheme, action, optional target and parameters, and an optional source Uri),
 * created through its Builder or rebuilt from a Parcel. toString builds a link string from these
 * parts. writeToParcel and the Parcel constructor carry the object between Android components and
 * must write and read fields in the same order.
 */
package de.weldetia.zennolin.model.deep_links;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;

import java.util.HashMap;
import java.util.Map;

public class DeepLink implements Parcelable {

    private final String scheme;
    private final Action action;
    @Nullable
    private final Target target;
    @Nullable
    private final Map<Parameter, String> parameters;
    @Nullable
    private final Uri uri;

    private DeepLink(Builder builder) {
        this.scheme = builder.scheme;
        this.action = builder.action;
        this.target = builder.target;
        this.parameters = builder.parameters;
        this.uri = builder.uri;
    }

    public Action getAction() {
        return action;
    }

    @Nullable
    public Uri getUri() {
        return uri;
    }

    @Nullable
    public Map<Parameter, String> getParameters() {
        return parameters;
    }

    @NonNull
    public Target getTarget() {
        return target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder url = new StringBuilder();
        url.append(scheme);
        url.append("://");
        url.append(action.getActionString());
        url.append('/');
        if (target != null) {
            url.append(target.getTargetString());
            url.append('/');
        }
        if (parameters != null) {
            url.append('?');
            for (Map.Entry<Parameter, String> entry : parameters.entrySet()) {
                url.append(entry.getKey().getParameterString());
                url.append('=');
                url.append(entry.getValue());
                url.append('&');
            }
        }
        return url.toString().substring(0, url.length() - 1);
    }

    /**
     * Writes uri, scheme, action, target, then the parameter count, followed by ordinal and value
     * pairs. The count is -1 for a null map, so null and empty stay distinct.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.scheme);
        ParcelUtils.writeEnum(this.action, dest);
        ParcelUtils.writeEnum(this.target, dest);
        if (parameters == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.parameters.size());
            for (Map.Entry<de.weldetia.zennolin.model.deep_links.Parameter, String> entry : this.parameters.entrySet()) {
                dest.writeInt(entry.getKey().ordinal());
                dest.writeString(entry.getValue());
            }
        }
    }

    /**
     * Parameter keys are restored by ordinal, so reading depends on Parameter keeping the
     * declaration order used when writing.
     */
    private DeepLink(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.scheme = in.readString();
        this.action = ParcelUtils.readEnum(Action.values(), in);
        this.target = ParcelUtils.readEnum(Target.values(), in);
        int parameterCount = in.readInt();
        if (parameterCount == -1) {
            this.parameters = null;
        } else {
            this.parameters = new HashMap<>(parameterCount);
            for (int i = 0; i < parameterCount; i++) {
                this.parameters.put(Parameter.values()[in.readInt()], in.readString());
            }
        }
    }

    /**
     * Android uses this creator to rebuild DeepLink objects and arrays from parcels.
     */
    public static final Parcelable.Creator<DeepLink> CREATOR = new Parcelable.Creator<DeepLink>() {
        @Override
        public DeepLink createFromParcel(Parcel source) {
            return new DeepLink(source);
        }

        @Override
        public DeepLink[] newArray(int size) {
            return new DeepLink[size];
        }
    };

    /**
     * Target starts as UNKNOWN, so a link built without setTarget still has a target, and toString
     * writes "unknown/". Scheme and action stay null unless set.
     */
    public static class Builder {
        private String scheme;
        private Action action;
        @Nullable
        private Target target = Target.UNKNOWN;
        @Nullable
        private Map<Parameter, String> parameters;
        @Nullable
        private final Uri uri;

        /**
         * Keeps the source Uri; the no-argument constructor leaves it null.
         */
        public Builder(@NonNull Uri uri) {
            this.uri = uri;
        }

        public Builder() {
            this.uri = null;
        }

        public DeepLink build() {
            return new DeepLink(this);
        }

        public Builder setAction(Action action) {
            this.action = action;
            return this;
        }

        /**
         * The map is stored as given, and DeepLink keeps the same reference, so later changes by
         * the caller show up in the built link.
         */
        public Builder setParameters(Map<Parameter, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public Builder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder setTarget(Target target) {
            this.target = target;
            return this;
        }
    }
}
