/*
 * Checks that a POST with no Content-Length, or with Content-Length 0, ends at its blank line, so
 * a GET sent next on one connection starts a new request.
 */
package profil.http;

import static org.junit.Assert.*;

import org.junit.Test;

/** a browser's requests, one after the other on one connection */
public class PacketTest {
    @Test
    public void requestWithoutBodyEndsAtItsHeader() {
        String posts[]={"POST http://h/form HTTP/1.1\r\n\r\n","POST http://h/form HTTP/1.1\r\nContent-Length: 0\r\n\r\n"};
        for (int i=0;i<posts.length;i++) {
            Packet request=new Packet(new Proxy("",0,false));
            request.add(posts[i]);
            assertEquals(posts[i].replace("http://h",""),request.get());
            request.add("GET http://h/next HTTP/1.1\r\n\r\n");
            assertTrue(request.headerReceived());
            assertEquals("/next",request.getRequest().getURI());
        }
    }
}
