/*
 * Serves one accepted connection: it reads a single chunk from the socket and parses it with
 * MessageReader. If the result is a PING, it writes back an ACK carrying the listener's user name,
 * address and port, then closes the streams and the socket. run drives this flow,
 * checkIncomingMessage dispatches by message type, and pingMessageAction builds the reply. A null
 * result or any other message type gets no reply.
 */
package it.simplexml.listener;

import it.simplexml.message.AckMessage;
import it.simplexml.message.Message;
import it.simplexml.message.MessageReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class ClientManager implements Runnable {
	
	private String LOG_TAG = "CLIENT MANAGER: ";
	private Socket clientSocket;
	
	////  LISTNER OBJECT DATA ////
	private String listenerUserName;
	private String listenerIpAddr;
	private int listenerPort;
	///////////

	public ClientManager(Socket clientSocket, String listenerUserName, String listenerIpAddr, int listenerPort) {
		this.clientSocket = clientSocket;
		this.listenerUserName = listenerUserName;
		this.listenerIpAddr = listenerIpAddr;
		this.listenerPort = listenerPort;
	}

	public void run() {
				
		DataInputStream is;
		DataOutputStream os;
		String message = "";
		
		try {
			
			is = new DataInputStream(this.clientSocket.getInputStream()); 
			os = new DataOutputStream(this.clientSocket.getOutputStream());
			
			int readCount = 0, bytesRead = 0;
            byte[] buf = new byte[50 * 1000];
            
			// Loops until one read returns data or the stream ends, so only the first chunk is
			// handled; if the peer closes before sending anything, readCount stays 0 and no reply
			// is attempted.
			do{
				bytesRead = is.read(buf);
				if ( bytesRead != -1 ) {
					// Decodes the whole 50,000-byte buffer, not just bytesRead bytes; the unfilled
					// zero bytes become NUL characters that trim() in checkIncomingMessage
					// removes.
					message = new String(buf);
					readCount ++;
				}
				
			} while( readCount < 1 && bytesRead != -1 );
			
			if ( readCount > 0 ) {
				checkIncomingMessage( message, os );
			}
			
			is.close();
			os.close();
			this.clientSocket.close();
			
			return;
			

		} catch (IOException e) {
			System.err.println("Connessione fallita");
			try {
				this.clientSocket.close();
			} catch (IOException e1) {
			}
			return;
		}
	}
	
	
	
	public void checkIncomingMessage( String messageString, DataOutputStream os ) throws IOException{
		
		MessageReader messageReader = new MessageReader();
		Message receivedMessage = messageReader.readMessageFromString( messageString.trim() );
		
		//////////// CONTROLLA IN BASE AL TIPO DI MESSGGIO RICEVUTO /////////
		if( receivedMessage != null && "PING".equals(receivedMessage.getMessageType()) ){
			pingMessageAction(receivedMessage,os);
		}
		
		
	}
	
	///////////// MESSAGGIO DI TIPO PING ///////////
	private void pingMessageAction( Message receivedMessage, DataOutputStream os ) throws IOException{
		//////////manda il messaggio di ACK al mittente //////////
		os.write( (new AckMessage(this.listenerUserName, this.listenerIpAddr, this.listenerPort,0,"")).generateXmlMessageString().getBytes() );
		
		return;
	}
		
	
	
	
	public Socket getS() {
		return clientSocket;
	}

	public void setS(Socket s) {
		this.clientSocket = s;
	}

}
