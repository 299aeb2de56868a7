package org.webrtc;

import java.util.Locale;

/** Stand-in for WebRTC's SessionDescription: an offer or answer and its SDP text. */
public class SessionDescription {

    /** The kind of description, named in SDP by its canonical form. */
    public enum Type {
        OFFER, PRANSWER, ANSWER, ROLLBACK;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
