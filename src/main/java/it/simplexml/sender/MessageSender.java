/*
 * Sends one message over a new TCP connection and returns the first chunk of the reply, trimmed.
 * On any IOException it closes the socket and returns "ERROR: " plus the exception message instead
 * of throwing.
 */
package it.simplexml.sender;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class MessageSender {
	
	private static String LOG_TAG = "SIMPLE XML PROTOCOL ---> ";

	public static String sendMessage(String ipAddress, int port, String message) {

		DataInputStream is;
		DataOutputStream os;
		String responseString = "";

		Socket socket = null;

		try {
			socket = new Socket(ipAddress, port);

			is = new DataInputStream(socket.getInputStream());
			os = new DataOutputStream(socket.getOutputStream());
			
			os.write(message.getBytes());
			
			int readCount = 0, bytesRead = 0;
            byte[] buf = new byte[50 * 1000];
            
			do{
				bytesRead = is.read(buf);
				if ( bytesRead != -1 ) {
					// The whole buffer is decoded; the trim() at the return strips the trailing
					// NUL characters left by unfilled bytes, so only the received text remains.
					responseString = new String(buf);
					readCount ++;
				}
			} while( readCount < 1 && bytesRead != -1 );

			os.close();
			is.close();
			socket.close();
			
		} catch (IOException e) {
			System.err.println("ERROR: " + e.getMessage());
			try {
				if (socket != null) socket.close();
			} catch (IOException e1) {
			}
			return "ERROR: " + e.getMessage();
		}

		return responseString.trim();
	}
	
}
