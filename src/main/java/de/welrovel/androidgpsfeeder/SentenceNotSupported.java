package de.welrovel.androidgpsfeeder;

// Signals that the current sentence is not supported
public class SentenceNotSupported extends Exception {

}
