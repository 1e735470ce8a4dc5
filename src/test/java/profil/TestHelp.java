package profil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import profil.http.Proxy;

/**
 * A small web server on 127.0.0.1, a browser that talks to ProFil over a socket, and ways to
 * press the buttons of ProFil's windows.
 */
public class TestHelp extends Thread {
    public ServerSocket socket;
    /** answer given to every request */
    public String reply;
    /** everything the server was sent */
    public StringBuffer received=new StringBuffer();

    public TestHelp(String reply) throws Exception {
        this.reply=reply;
        socket=new ServerSocket(0,50,InetAddress.getByName("127.0.0.1"));
        // Daemon, so a thread blocked in accept() does not keep the JVM running after the tests.
        setDaemon(true);
        start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** reads one request (header and Content-Length body), answers and closes */
    public void run() {
        try {
            // Serves requests one after another; received collects all of them, so later requests
            // are appended to earlier ones.
            while (true) {
                Socket client=socket.accept();
                InputStream in=client.getInputStream();
                String request="";
                while (request.indexOf("\r\n\r\n")==-1) request+=(char)in.read();
                // Found without regard to case. "Content-Length: 25000\r\n" gives 25000; i+16
                // skips the 16 characters of "content-length: ".
                int i=request.toLowerCase().indexOf("content-length: ");
                int length=i==-1?0:Integer.parseInt(request.substring(i+16,request.indexOf("\r",i)));
                // Waits for the whole body; ISO8859-1 turns each byte into one char.
                request+=new String(in.readNBytes(length),"ISO8859-1");
                received.append(request);
                // ISO8859-1 turns chars 0 to 255 back into the same single bytes; closing marks
                // the end of the reply.
                client.getOutputStream().write(reply.getBytes("ISO8859-1"));
                client.close();
            }
        } catch(Exception e) {}
    }

    /** opens ProFil's window and lets it serve on a free port */
    public static int start(ProFil profil) throws Exception {
        final ServerSocket server=new ServerSocket(0);
        // listen() blocks for good, so it gets its own thread.
        new Thread(() -> {
            try { profil.listen(server); } catch(Exception e) {}
        }).start();
        return server.getLocalPort();
    }

    public static int start(SiteFilterStore store, Proxy proxy) throws Exception {
        return start(new ProFil(store,proxy));
    }

    /** sends a request as a browser does and returns all that comes back */
    public static String fetch(int port, String request) throws Exception {
        Socket socket=new Socket("127.0.0.1",port);
        // A proxy that never closes fails the test after 10 seconds instead of hanging it; the
        // timeout is not a SocketException, so it is not caught below.
        socket.setSoTimeout(10000);
        socket.getOutputStream().write(request.getBytes("ISO8859-1"));
        ByteArrayOutputStream reply=new ByteArrayOutputStream();
        try {
            // Reads until the proxy closes the connection.
            socket.getInputStream().transferTo(reply);
        } catch(java.net.SocketException e) {} //reset by the proxy
        socket.close();
        return reply.toString("ISO8859-1");
    }

    /** the components of a type in a window, in the order they were added */
    public static Vector find(Container container, Class type) {
        Vector found=new Vector();
        Component components[]=container.getComponents();
        for (int i=0;i<components.length;i++) {
            if (type.isInstance(components[i])) found.add(components[i]);
            // Depth first, so nested panels keep their order of adding; a matching Container is
            // searched as well.
            if (components[i] instanceof Container) found.addAll(find((Container)components[i],type));
        }
        return found;
    }

    /** the newest open window that owner owns */
    public static Window opened(Window owner) {
        Window owned[]=owner.getOwnedWindows();
        // Searches from the end and skips disposed windows, so dialogs closed earlier are passed
        // over.
        for (int i=owned.length-1;i>=0;i--)
            if (owned[i].isDisplayable()) return owned[i];
        return null;
    }

    /** presses the button labelled command */
    public static void press(Object window, String command) {
        ((ActionListener)window).actionPerformed(new ActionEvent(window,ActionEvent.ACTION_PERFORMED,command));
    }
}
