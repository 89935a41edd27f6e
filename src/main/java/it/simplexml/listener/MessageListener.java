/*
 * Holds the identity handed to every ClientManager and uses listenerPort both to bind the server
 * socket and as the port advertised in ACK replies. Because run reads these fields for each new
 * connection, setters called after run starts affect later connections but not the port already
 * bound.
 */
package it.simplexml.listener;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts connections on listenerPort forever and runs each one in its own ClientManager thread;
 * if the port cannot be bound it prints the error and returns.
 */
public class MessageListener implements Runnable {
	
	private String LOG_TAG = "MESSAGE LISTENER: ";
	
	private String listenerUserName = null;
	private String listenerIpAddr = null;
	private int listenerPort = -1;

	public MessageListener(String listenerUserName,String listenerIpAddr, int listenerPort){
		this.listenerUserName = listenerUserName;
		this.listenerIpAddr = listenerIpAddr;
		this.listenerPort = listenerPort;
	}
	
	public void run() {
		
		ServerSocket serverSocket = null;
		Socket clientSocket = null;

		System.out.print("Creazione ServerSocket...");

		try {
			serverSocket = new ServerSocket(this.listenerPort);
			// accept waits at most 50,000 ms; a timeout throws SocketTimeoutException, which is an
			// IOException, so the loop logs it and waits again instead of ending.
			serverSocket.setSoTimeout(50000);
		} catch (IOException e) {
			System.err.println(e.getMessage());
			return;
		}

		while (true) {

			System.out.println(LOG_TAG+"Attesa connessione...");

			try {
				clientSocket = serverSocket.accept();
				
				// Each connection gets its own thread so a slow client does not hold up accept;
				// the thread is neither tracked nor joined.
				Thread clientManagerThread = new Thread(new ClientManager(clientSocket, this.listenerUserName, this.listenerIpAddr, this.listenerPort));
				clientManagerThread.start();

			} catch (IOException e) {
				System.err.println("Connessione fallita");
			}
		}
	}

	public String getListenerUserName() {
		return listenerUserName;
	}

	public void setListenerUserName(String listenerUserName) {
		this.listenerUserName = listenerUserName;
	}

	public String getListenerIpAddr() {
		return listenerIpAddr;
	}

	public void setListenerIpAddr(String listenerIpAddr) {
		this.listenerIpAddr = listenerIpAddr;
	}

	public int getListenerPort() {
		return listenerPort;
	}

	public void setListenerPort(int listenerPort) {
		this.listenerPort = listenerPort;
	}
	
	
	
}
