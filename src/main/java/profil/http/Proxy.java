/*
 * Holds an upstream proxy address and opens the connection for a request: to the proxy when it is
 * enabled, otherwise straight to the server.
 */
package profil.http;

import java.io.Serializable;
import java.net.Socket;

public class Proxy implements Serializable {
	private String address;
	private int port;
	private boolean enable;

	public Proxy(String address,int port,boolean enable) {
		this.address=address; this.port=port;
		this.enable=enable;
	}

	public Socket getServerSocket(String info) throws Exception {
		if (isEnabled()) return new Socket(address,port);
		// build socket myself
		int port=80;
		String server=info;
		int j=info.indexOf(":");
		if (j!=-1) {
			port=Integer.parseInt(server.substring(1+j));
			server=server.substring(0,j);
		}
		return new Socket(server,port);
	}
	/**
	 * A port of 0 means no proxy, whatever enable says.
	 */
	public boolean isEnabled() { return enable&&(port!=0); }
	public String toString() {
		if (port==0) return "";
		return address+":"+port;
	}
}
