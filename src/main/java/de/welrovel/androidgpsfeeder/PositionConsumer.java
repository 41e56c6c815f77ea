package de.welrovel.androidgpsfeeder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PositionConsumer extends Thread {

	Socket socket;
	PrintWriter writer;
	BufferedReader reader;
	Timer timer;
		
	/**
	 * Each task sends one sentence, then schedules the next after the gap between their
	 * timestamps. This replays the track at its recorded pace until input runs out.
	 */
	private class Task extends TimerTask {
		
		private NMEASentence sentence;
		
		public Task(NMEASentence sentence) {
			this.sentence = sentence;
		}

		@Override
		public void run() {
			
			sendSentence();
			try {
				consumeOutputMessages();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
						
			NMEASentence newSentence = getNextSentence();
			if ( newSentence != null ) {
				long currentTime = sentence.getDate().getTime();
				long nextTime = newSentence.getDate().getTime();			
				sentence = newSentence;
				long delay = nextTime - currentTime;
				// Example: 23:59:59 to 00:00:01 gives -86398000 ms, and adding one day makes it
				// 2000 ms.
				if ( delay < 0 )	// the track crossed midnight
					delay += 24 * 60 * 60 * 1000;
				assert(delay >= 0);
				Task task = new Task(newSentence);
				timer.schedule(task, delay);
			}
			else {
				// This ends output to the emulator and stops the timer thread.
				writer.close();
				timer.cancel();
			}
		}
		
		private void sendSentence() {
			writer.print("geo nmea ");				
			writer.println(sentence.getSentence());
			writer.flush();
			System.out.print("Sending NMEA sentence: ");
			System.out.println(sentence.getSentence());
		}
		
		private void consumeOutputMessages() throws IOException{
			// Discards replies the emulator has already sent, without blocking to wait for more.
			while ( reader.ready() ) {
				reader.readLine();
			}
		}
	}
	
	public PositionConsumer(String emuhost, int emuport) throws UnknownHostException, IOException {
		socket = new Socket(emuhost, emuport);
		writer = new PrintWriter(socket.getOutputStream());		
		reader = new BufferedReader( new InputStreamReader(socket.getInputStream()) );
	}
	
	@Override
	public void run() {
		NMEASentence sentence = getNextSentence();
		if ( sentence == null ) {
			writer.close();
			return;
		}
		Task task = new Task(sentence);
		timer = new Timer();		
		// The first sentence goes out at once; each later one is scheduled by the task before it.
		timer.schedule(task, 0);		
	}
	
	private NMEASentence getNextSentence() {
		try {
			NMEASentence sentence = null;
			// The timeout lets the loop recheck whether the producer is alive. Null means the
			// producer finished with an empty buffer, or the wait was interrupted.
			while ( sentence == null && ( AndroidGPSFeeder.theProducer.isAlive() || !AndroidGPSFeeder.thePosBuffer.isEmpty() ) )
				sentence = AndroidGPSFeeder.thePosBuffer.poll(100, TimeUnit.MILLISECONDS);
			return sentence;			
		} catch (InterruptedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
