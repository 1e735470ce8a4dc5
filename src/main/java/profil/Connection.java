package profil;

import profil.filter.FilterEngine;
import profil.http.Packet;

/**
 * Carries one browser connection: this thread passes the client's requests to the server, a
 * second thread on the same object passes the server's replies back, each packet through the
 * filters of the requested site.
 */
public class Connection extends Thread {
    private SocketHandler handler;
    private SiteFilterStore store;
    /** filters of the site last requested, used in both directions */
    private volatile FilterEngine engine;

    public Connection(SocketHandler handler, SiteFilterStore store) {
        this.handler=handler;
        this.store=store;
    }

    /** reads one side until it is closed, then closes both */
    public void run() {
        try {
            // The same run() also runs on new Thread(this), where currentThread() is not this, so
            // that second thread takes the replies.
            if (Thread.currentThread()==this) clientToServer();
            else serverToClient();
        } catch(Exception e) {} //side closed or server not reached
        // Both threads close the handler, so whichever side ends first ends the reads of the
        // other.
        handler.close();
    }

    private void clientToServer() throws Exception {
        Packet request=new Packet(handler.getProxy());
        boolean connected=false;
        while (true) {
            handler.readFromClient(request);
            // Only a complete header picks the site; later reads of the same request keep its
            // engine.
            if (request.headerReceived()) engine=store.getFilterEngineFor(request);
            if (engine==null) continue; //header not complete yet
            engine.filter(request);
            if (!request.canBeSent()) {
                handler.writeToClient("HTTP/1.0 403 Forbidden\r\n\r\nProFil: request stopped by a filter\r\n");
                return;
            }
            // The connection is made once, on the first complete header, and the reply thread
            // starts only after it, as it reads from the server at once.
            if (!connected && request.headerReceived()) {
                handler.connect(request.getRequest().getServer());
                connected=true;
                new Thread(this).start();
            }
            handler.writeToServer(request);
        }
    }

    private void serverToClient() throws Exception {
        Packet reply=new Packet();
        while (true) {
            handler.readFromServer(reply);
            // The engine is set before this thread starts, so it is not null here.
            engine.filter(reply);
            handler.writeToClient(reply);
        }
    }
}
