package de.welrovel.androidgpsfeeder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class NMEASentence {
	
	// Fixed date for the timestamps; GGA sentences only carry the time of day
	private final static int year = 2009;
	private final static int month = Calendar.JANUARY;
	/**
	 * A lenient Calendar rolls day 0 back to the last day of the previous month. Only differences
	 * between timestamps are used, so the exact date does not matter.
	 */
	private final static int day = 0;
	
	private Date time;
	private String sentence;
	
	public NMEASentence(String line) throws SentenceNotSupported {		
		List<String> tokens = tokenizeSentence(line);
		if ( tokens.isEmpty() || !tokens.get(0).equals("$GPGGA") )
			throw new SentenceNotSupported();		
		try {
			time = getTime(tokens);
		} catch (IndexOutOfBoundsException e) {	// no time, as before a fix
			throw new SentenceNotSupported();
		} catch (NumberFormatException e) {
			throw new SentenceNotSupported();
		}
		assert(time != null);
		sentence = line;
	}

	private Date getTime(List<String> tokens) {
		Date date = null;
		if ( tokens.get(0).equals("$GPGGA") ) {
			String timeStr = tokens.get(1);
		
			// The time field is hhmmss, with an optional fraction after the dot at index 6. A
			// field shorter than 6 characters throws, and the constructor turns that into
			// SentenceNotSupported.
			String hourStr = timeStr.substring(0,2);
			int hour = Integer.parseInt(hourStr);
			
			String minuteStr = timeStr.substring(2,4);
			int minute = Integer.parseInt(minuteStr);

			String secondStr = timeStr.substring(4,6);
			int second = Integer.parseInt(secondStr);
			
			int milliSecond = 0;
			// Example: "123519.25" gives fraction 0.25, which rounds to 250 ms.
			if ( timeStr.length() > 7 ) {
				String fracStr = "0." + timeStr.substring(7, timeStr.length());
				Double frac = Double.parseDouble(fracStr);			
				milliSecond = (int)(frac * 1000 + 0.5);			
			}
		
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month, day, hour, minute, second);
			// getInstance carries the current milliseconds, and set() leaves them untouched.
			calendar.set(Calendar.MILLISECOND, 0);
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTimeInMillis(calendar.getTime().getTime() +		milliSecond);
			date = calendar2.getTime();			
		}
		return date;
	}

	private List<String> tokenizeSentence(String line) {
		// Empty fields are skipped, so an empty time field moves the next non-empty field into
		// index 1.
		StringTokenizer tokenizer = new StringTokenizer(line, ",");
		List<String> tokens = new ArrayList<String>();
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			tokens.add(token);
		}
		return tokens;
	}
	
	public String getSentence() {
		return sentence;
	}
	
	public Date getDate() {
		return time;
	}
}
