/*
 * Supplies ICE candidates from the WebRTC library, keyed by string.
 */
package de.weldetia.zennolin.voip.model;

import java.util.Map;

import org.webrtc.IceCandidate;

public interface CandidateProvider {
    public Map<String, IceCandidate> getCandidates();
}
