/*
 * Reads an NMEA file line by line on its own thread and puts each line that parses into
 * AndroidGPSFeeder's shared queue, skipping lines whose parse throws SentenceNotSupported.
 */
package de.welrovel.androidgpsfeeder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class PositionProducer extends Thread {	
	
	private BufferedReader reader;

	public PositionProducer(String nmeaFilePath) throws FileNotFoundException {
		reader = new BufferedReader(new FileReader(nmeaFilePath));
	}

	@Override
	public void run() {
		boolean stop = false;
		try {
			while (!stop) {
				String line = reader.readLine();
				// A null line means end of file and ends the loop.
				if (line != null)
					enqueueSentence(line);
				else {
					stop = true;
					System.out.println("End of file reached.");
				}
			}
		} catch (IOException ex) {
			System.err.println(ex.getMessage());
		}
		// Runs after both normal end and a read error, so the file is closed either way.
		try {
			reader.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	private void enqueueSentence(String line) {
		NMEASentence sentence;
		try {
			sentence = new NMEASentence(line);
		}
		catch (SentenceNotSupported e) {
			// Unsupported sentences are dropped silently and reading continues.
			return;						
		}
		try {
			// Blocks while the queue is full; on interrupt this sentence is lost and reading
			// continues.
			AndroidGPSFeeder.thePosBuffer.put(sentence);			
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}	
	

}
