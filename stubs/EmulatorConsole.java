// Stand-in for the Android emulator's console, the device these machines lack.
// Not the emulator: it only speaks the console's text protocol on localhost,
// prints what it gets and answers OK. Start it with
//   java stubs/EmulatorConsole.java PORT

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class EmulatorConsole {

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		System.out.println("Emulator console stand-in listening on localhost port " + port);
		while (true) {
			Socket client = server.accept();
			System.out.println("Client connected.");
			PrintWriter writer = new PrintWriter(client.getOutputStream());
			BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
			writer.print("Android Console: type 'help' for a list of commands\r\nOK\r\n");
			writer.flush();
			String line;
			try {
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("geo nmea "))
						System.out.println("GPS fix: " + line.substring(9));
					else
						System.out.println("Received: " + line);
					// Every line gets OK here, even an unknown command, which the real console
					// answers with KO.
					writer.print("OK\r\n");
					writer.flush();
				}
			} catch (IOException e) {
				// a client that is killed resets the connection
			}
			System.out.println("Client hung up.");
			client.close();
		}
	}
}
