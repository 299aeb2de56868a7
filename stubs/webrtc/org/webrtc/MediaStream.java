package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for WebRTC's MediaStream (WebRTC's media engine is native code): a stream's audio and video tracks. */
public class MediaStream {

    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    public void dispose() {
        audioTracks.clear();
        videoTracks.clear();
    }
}
