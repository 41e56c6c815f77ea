package de.welrovel.androidgpsfeeder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class AndroidGPSFeederTest {

	private static final String RMC = "$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A";
	private static final String[] GGA = {
		"$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47",
		"$GPGGA,123519.30,4807.040,N,01131.002,E,1,08,0.9,545.4,M,46.9,M,,*47",
		"$GPGGA,123519.60,4807.042,N,01131.004,E,1,08,0.9,545.4,M,46.9,M,,*47" };

	// Writes the track, starts the feeder on it and plays the console it connects to
	private BufferedReader feed(String... lines) throws Exception {
		File track = File.createTempFile("track", ".nmea");
		track.deleteOnExit();
		FileWriter out = new FileWriter(track);
		for (String line : lines)
			out.write(line + "\n");
		out.close();

		// Port 0 lets the system pick a free port. The listener exists before the feeder starts,
		// so its connect waits in the backlog of one.
		ServerSocket console = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		AndroidGPSFeeder.main(new String[] { track.getPath(), "localhost", "" + console.getLocalPort() });
		Socket client = console.accept();
		// Only one connection is expected. Closing the listener leaves the accepted socket open.
		console.close();
		// A feeder that never hangs up makes readLine throw after ten seconds instead of stalling
		// the run.
		client.setSoTimeout(10000);
		return new BufferedReader(new InputStreamReader(client.getInputStream()));
	}

	@Test
	public void feedsEachGGASentenceInOrderThenHangsUp() throws Exception {
		// The leading RMC sentence must be dropped, so only the three GGA lines may arrive.
		BufferedReader reader = feed(RMC, GGA[0], GGA[1], GGA[2]);
		for (String sentence : GGA)
			assertEquals("geo nmea " + sentence, reader.readLine());
		// A null means the feeder closed the connection after its last sentence.
		assertNull(reader.readLine());
	}

	@Test
	public void skipsGGASentenceWithoutTime() throws Exception {
		BufferedReader reader = feed("$GPGGA,,,,,,0,00,,,M,,M,,*66", GGA[0]);
		assertEquals("geo nmea " + GGA[0], reader.readLine());
		assertNull(reader.readLine());
	}

	@Test
	public void feedsTrackAcrossMidnight() throws Exception {
		String last = "$GPGGA,000000.1,4807.040,N,01131.002,E,1,08,0.9,545.4,M,46.9,M,,*47";
		BufferedReader reader = feed("$GPGGA,235959.9,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47", last);
		// The first line is skipped. The test only needs the sentence stamped just after midnight
		// to still arrive.
		reader.readLine();
		assertEquals("geo nmea " + last, reader.readLine());
	}

	@Test
	public void trackWithoutGGASendsNothing() throws Exception {
		assertNull(feed(RMC, "$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39").readLine());
	}
}
