package org.matrix.olm;

/** Stand-in for olm's OlmManager (olm is native code; the real one loads the library): there is nothing to load. */
public class OlmManager {
}
