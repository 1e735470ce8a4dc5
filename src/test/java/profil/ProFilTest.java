/*
 * Runs ProFil end to end: each test starts a TestHelp web server and starts ProFil on a free port
 * with a store and a proxy. It then sends raw request text through TestHelp.fetch and compares the
 * reply the client gets and the text the server received.
 */
package profil;

import static org.junit.Assert.*;

import org.junit.Test;

import profil.filter.CookieFilter;
import profil.filter.PictureFilter;
import profil.http.Proxy;

/** browsers' requests through ProFil's server part to a web server in the test */
public class ProFilTest {
    static final String OK="HTTP/1.0 200 OK\r\nContent-Length: 5\r\n\r\nhello";

    /**
     * The upstream proxy is switched off, so ProFil connects to the server named in each URL.
     */
    static Proxy direct() {
        return new Proxy("",0,false);
    }

    @Test
    public void getReturnsBinaryBodyByteForByte() throws Exception {
        String body="";
        // Chars 0 to 255 repeat; encoded as ISO8859-1 each one becomes a single byte, so every
        // byte value crosses the proxy.
        for (int i=0;i<30000;i++) body+=(char)(i%256);
        TestHelp server=new TestHelp("HTTP/1.0 200 OK\r\nContent-Length: 30000\r\n\r\n"+body);
        int port=TestHelp.start(new SiteFilterStore(),direct());
        String reply=TestHelp.fetch(port,"GET http://127.0.0.1:"+server.port()+"/file.bin HTTP/1.0\r\n\r\n");
        assertEquals(server.reply,reply);
        // With no upstream proxy the server gets only the path, not the absolute URL the client
        // sent.
        assertTrue(server.received.toString().startsWith("GET /file.bin HTTP/1.0\r\n"));
    }

    @Test
    public void postBodyReachesServerWhole() throws Exception {
        String body="";
        for (int i=0;i<25000;i++) body+=(char)('a'+i%26);
        TestHelp server=new TestHelp(OK);
        int port=TestHelp.start(new SiteFilterStore(),direct());
        String reply=TestHelp.fetch(port,"POST http://127.0.0.1:"+server.port()+"/form HTTP/1.0\r\nContent-Length: 25000\r\n\r\n"+body);
        assertEquals(OK,reply);
        assertEquals("POST /form HTTP/1.0\r\nContent-Length: 25000\r\n\r\n"+body,server.received.toString());
    }

    @Test
    public void replyWithoutTextOrLengthPassesWhole() throws Exception {
        // The reply has no Content-Length or Content-Type and is 1,100,000 bytes long; the
        // expected status line has a space after 200 that the server did not send.
        TestHelp server=new TestHelp("HTTP/1.0 200\r\n\r\n"+"x".repeat(1100000));
        int port=TestHelp.start(new SiteFilterStore(),direct());
        String reply=TestHelp.fetch(port,"GET http://127.0.0.1:"+server.port()+"/ HTTP/1.0\r\n\r\n");
        assertTrue(reply.equals("HTTP/1.0 200 \r\n\r\n"+"x".repeat(1100000)));
    }

    @Test
    public void pictureFilterOfMatchingSiteRefusesImages() throws Exception {
        TestHelp server=new TestHelp(OK);
        SiteFilterStore store=new SiteFilterStore();
        SiteFilterStoreTest.siteFilter(store,"pictures","/pictures/").addFilter(new PictureFilter());
        int port=TestHelp.start(store,direct());
        String url="http://127.0.0.1:"+server.port();
        assertTrue(TestHelp.fetch(port,"GET "+url+"/pictures/a.gif HTTP/1.0\r\n\r\n").startsWith("HTTP/1.0 403"));
        // Nothing reached the server, because the request was stopped before ProFil connected.
        assertEquals("",server.received.toString());
        assertEquals(OK,TestHelp.fetch(port,"GET "+url+"/other/a.gif HTTP/1.0\r\n\r\n"));
    }

    @Test
    public void cookieFilterRemovesCookiesBothWays() throws Exception {
        TestHelp server=new TestHelp("HTTP/1.0 200 OK\r\nSet-Cookie: id=1\r\nContent-Length: 5\r\n\r\nhello");
        SiteFilterStore store=new SiteFilterStore();
        SiteFilterStoreTest.siteFilter(store,"cookies","127\\.0\\.0\\.1").addFilter(new CookieFilter());
        int port=TestHelp.start(store,direct());
        String reply=TestHelp.fetch(port,"GET http://127.0.0.1:"+server.port()+"/ HTTP/1.0\r\nCookie: s=2\r\nAccept: */*\r\n\r\n");
        assertEquals(OK,reply);
        // The Cookie line is gone from the request, and the reply equals OK, so Set-Cookie was
        // removed on the way back.
        assertEquals("GET / HTTP/1.0\r\nAccept: */*\r\n\r\n",server.received.toString());
    }

    @Test
    public void upstreamProxyGetsAbsoluteUrl() throws Exception {
        TestHelp upstream=new TestHelp(OK);
        int port=TestHelp.start(new SiteFilterStore(),new Proxy("127.0.0.1",upstream.port(),true));
        // The .invalid host cannot be reached directly, so the OK reply shows the request went to
        // the upstream proxy, which received the absolute URL.
        assertEquals(OK,TestHelp.fetch(port,"GET http://www.example.invalid/page.html HTTP/1.0\r\n\r\n"));
        assertTrue(upstream.received.toString().startsWith("GET http://www.example.invalid/page.html HTTP/1.0\r\n"));
    }

    @Test
    public void unreachableServerClosesClientAndNextIsServed() throws Exception {
        TestHelp closed=new TestHelp(OK);
        closed.socket.close();
        TestHelp server=new TestHelp(OK);
        int port=TestHelp.start(new SiteFilterStore(),direct());
        // The client gets nothing back and its connection is closed; the next request still gets
        // through, so listen keeps accepting.
        assertEquals("",TestHelp.fetch(port,"GET http://127.0.0.1:"+closed.port()+"/ HTTP/1.0\r\n\r\n"));
        assertEquals(OK,TestHelp.fetch(port,"GET http://127.0.0.1:"+server.port()+"/ HTTP/1.0\r\n\r\n"));
    }
}
