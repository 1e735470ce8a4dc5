package profil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import profil.http.Packet;
import profil.http.Proxy;

/**
 * Class that manages the socket communication with client & server for one page
 */
public class SocketHandler {
    /**
     * Latin-1 maps every byte to one char and back, so binary bodies survive the String round trip
     * unchanged.
     */
    private String enc="ISO8859-1";
    private Socket client, server;
    
    private InputStream  client_in,server_in;
    private OutputStream client_out,server_out;
    private Proxy proxy;

    private boolean client_closed;
    private boolean server_closed;

    public SocketHandler(Socket client, Proxy proxy) throws IOException {
        this.client=client;
        this.proxy=proxy;
        client_in=client.getInputStream();
        client_out=client.getOutputStream();
        client_closed=false;
        server_closed=false;
    }
    
    /** closes all connections */
    public void close() {
        // The first close that throws skips the remaining ones. Before connect, server_in is still
        // null, so the server side is never closed.
        try {
            client_in.close();
            client_out.close();
            client.close();
            server_in.close();
            server_out.close();
            server.close();
        } catch(Exception e) {} //never mind here
    }
    
    /** creates connection to server 
     *  @param addr adress server to connect to 
     *  @throws Exception if connection fails
     */
    public void connect(String addr) throws Exception {
        server=proxy.getServerSocket(addr);
        server_in=server.getInputStream();
        server_out=server.getOutputStream();
    }

    public Proxy getProxy() {
        return proxy;
    }
    
    /** reads one block of data from socket
     *  @param packet pakcet to write to
     *  @param in InputStream to read from
     *  @throws IOException if read from 'in' raise this exception or the stream has ended
     */
    private void read(Packet packet, InputStream in) throws IOException {
        // One call reads at most 10000 bytes, so a message can arrive across several packet.add
        // calls.
        byte buffer[]=new byte[10000];
        int l;
        l=in.read(buffer);
        // End of stream is reported as an IOException, which the callers use to mark the side as
        // closed.
        if (l==-1) throw new IOException();
        packet.add(new String(buffer,0,l,enc));
    }
        
    /** reads from client and adds to packet 
     *  @param packet to add read data to
     *  @throws IOException if the client connection is already closed
     */
    public void readFromClient(Packet packet) throws IOException {
        if (client_closed) throw new IOException();
        try {
            read(packet,client_in);
        } catch(IOException e) {
            client_closed=true;
            try { // close client connection
                client_in.close();
                client_out.close();
                client.close();
            } catch(Exception e2){}
        }
    }
    
    /** reads from server and adds to packet 
     *  @param packet to add read data to
     *  @throws IOException if the server connection is already closed
     */
    public void readFromServer(Packet packet) throws IOException {
        if (server_closed) throw new IOException();
        try {
            read(packet,server_in);
        } catch(IOException e) {
            server_closed=true;
            client_closed=true;
            close();
        }
    }
    
    /** writes data in packet to OutputStream
     *  @param packet packet to write to stream
     *  @param out stream to write to
     *  @throws IOException if out throws this exception
     */
    private void write(Packet packet, OutputStream out) throws IOException {
        String tmp=packet.get();
        // Empty packets are skipped, so nothing is written or flushed for them.
        if (tmp.length()>0) {
            synchronized(out){
                out.write(tmp.getBytes(enc));
                out.flush();    
            }
        }
    }
    
    /** sends String data to client 
     *  @param str String sent to client
     *  @throws IOException if no client connection is established
     */
    public void writeToClient(String str) throws IOException {
	synchronized(client_out) {
	    client_out.write(str.getBytes(enc));
	    client_out.flush();
	}
    }
    
    /** sends Packet data to client
     *  @param packet containing data sent to client
     *  @throws IOException if no client connection is established
     */
    public void writeToClient(Packet packet) throws IOException {
        write(packet,client_out);
    }
    
    /** sends Packet data to server
     *  @param packet data sent to server
     *  @throws IOException if no server connection is established
     */
    public void writeToServer(Packet packet) throws IOException {
        write(packet,server_out);
    }
}
