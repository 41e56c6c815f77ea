/*
 * Checks that a parsed GGA sentence's date takes its milliseconds only from the time stamp's
 * fraction.
 */
package de.welrovel.androidgpsfeeder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NMEASentenceTest {

	@Test
	public void dateCarriesOnlyTheStampsMilliseconds() throws Exception {
		NMEASentence whole = new NMEASentence("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47");
		NMEASentence half = new NMEASentence("$GPGGA,123519.50,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47");
		assertEquals(0, whole.getDate().getTime() % 1000);
		// The stamp 123519.50 has fraction .50, which should give 500 milliseconds.
		assertEquals(500, half.getDate().getTime() % 1000);
	}
}
