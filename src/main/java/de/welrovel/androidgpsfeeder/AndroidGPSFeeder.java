/*
 * Reads NMEA lines from a file on a producer thread and starts a consumer thread built from an
 * emulator host and port. main checks for exactly three arguments, creates the shared bounded
 * queue, then starts the producer before building the consumer; each setup failure prints a
 * message and exits with status -1.
 */
package de.welrovel.androidgpsfeeder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;

public class AndroidGPSFeeder {

	/**
	 * Queue capacity: once 100 sentences are waiting, the producer's put blocks until one is
	 * taken.
	 */
	private static final int bufferSize = 100;
	public static ArrayBlockingQueue<NMEASentence> thePosBuffer;
	public static PositionProducer theProducer;
	public static PositionConsumer theConsumer;
		
	private static void usage() {
		System.err.println("usage: AndroidGPSFeeder NMEAFILE EMULATORHOSTNAME EMULATORPORT");
	}
	
	public static void main(String[] args) {

		if ( args.length != 3 ) {
			usage();
			System.exit(-1);
		}
		
		String nmeaFile = args[0];
		String emuhostname = args[1];
		int emuport = Integer.parseInt(args[2]);
		
		// Must be created before the producer starts, because the producer puts into this static
		// field.
		thePosBuffer = new ArrayBlockingQueue<NMEASentence>(bufferSize);
		
		try {
			theProducer = new PositionProducer(nmeaFile);
		} catch (FileNotFoundException ex) {
			System.err.println("Could not read NMEA sentences.");
			System.err.println(ex.getMessage());
			System.exit(-1);
		}
		// The producer already runs while the consumer is constructed, so the queue may fill
		// during that setup.
		theProducer.start();
		
		try {
			theConsumer = new PositionConsumer(emuhostname, emuport);
		} catch (UnknownHostException e) {
			System.err.println("Could not send NMEA sentence to emulator.");
			System.err.println(e.getMessage());
			System.exit(-1);
		} catch (IOException e) {
			System.err.println("Could not send NMEA sentence to emulator.");
			System.err.println(e.getMessage());
			System.exit(-1);
		}
		theConsumer.start();		
	}
}
