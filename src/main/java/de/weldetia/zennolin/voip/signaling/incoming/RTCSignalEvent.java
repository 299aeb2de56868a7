/*
 * Wraps one received RTCSignal in an immutable event. Each nested subclass stands for one signal
 * kind and passes the signal through unchanged, so a receiver can tell kinds apart by event class
 * while reading the payload through getSignal.
 */
package de.weldetia.zennolin.voip.signaling.incoming;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.voip.RTCSignal;

public class RTCSignalEvent {
    /**
     * Set once in the constructor and never replaced.
     */
    private final RTCSignal signal;
    public RTCSignalEvent(@NonNull RTCSignal signal) {
        this.signal = signal;
    }

    public RTCSignal getSignal() {
        return signal;
    }

    public static class Offer extends RTCSignalEvent {
        public Offer(@NonNull RTCSignal signal) { super(signal); }
    }

    public static class Accept extends RTCSignalEvent {
        public Accept(@NonNull RTCSignal signal) { super(signal); }
    }

    public static class Answer extends RTCSignalEvent {
        public Answer(@NonNull RTCSignal signal) { super(signal); }
    }

    public static class Decline extends RTCSignalEvent {
        public Decline(@NonNull RTCSignal signal) { super(signal); }
    }

    public static class Candidate extends RTCSignalEvent {
        /**
         * The parameter is named candidates, but it is stored as the signal like in every other
         * subclass.
         */
        public Candidate(@NonNull RTCSignal candidates) { super(candidates); }
    }

    public static class CandidateReceived extends RTCSignalEvent {
        public CandidateReceived(@NonNull RTCSignal signal) { super(signal); }
    }

    public static class Quit extends RTCSignalEvent {
        public Quit(@NonNull RTCSignal signal) { super(signal); }
    }

    public static class Busy extends RTCSignalEvent {
        public Busy(@NonNull RTCSignal signal) { super(signal); }
    }

    public static class AnswerReceived extends RTCSignalEvent {
        public AnswerReceived(@NonNull RTCSignal signal) { super(signal); }
    }

    public static class Ringing extends RTCSignalEvent {
        public Ringing(@NonNull RTCSignal signal) { super(signal); }
    }
}
