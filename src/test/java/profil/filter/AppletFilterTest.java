/*
 * Checks that a FilterEngine holding an AppletFilter turns each applet element in a server reply
 * into spaces of the same length, so the Content-Length header stays true. Each test builds a
 * Packet from a header plus HTML, filters it, and compares reply.get() with the expected text.
 */
package profil.filter;

import static org.junit.Assert.*;

import org.junit.Test;

import profil.http.Packet;

/** server packets through a FilterEngine that holds the Applet Filter */
public class AppletFilterTest {
    /**
     * One space per removed character, so the body keeps its length; "<applet>" gives 8 spaces.
     */
    static String blanks(String removed) {
        return " ".repeat(removed.length());
    }

    /**
     * Each call builds a new engine, so state from one test never reaches another.
     */
    static FilterEngine engine() {
        FilterEngine engine=new FilterEngine();
        engine.addFilter(new AppletFilter());
        return engine;
    }

    static String header(int length) {
        return "HTTP/1.0 200 OK\r\nContent-Length: "+length+"\r\n\r\n";
    }

    @Test(timeout=10000)
    public void appletsAreBlankedAndLengthKept() {
        String a1="<APPLET code=\"A.class\"><param name=x value=1></APPLET>";
        // The mixed-case tags, such as "</Applet>", expect tag matching to ignore case.
        String a2="<applet code=\"B.class\"></Applet>";
        String page="<html><p>one</p>"+a1+"<p>two</p>"+a2+"<p>three</p></html>";
        Packet reply=new Packet();
        reply.add(header(page.length())+page);
        engine().filter(reply);
        assertEquals(header(page.length())+"<html><p>one</p>"+blanks(a1)+"<p>two</p>"+blanks(a2)+"<p>three</p></html>",reply.get());
    }

    @Test(timeout=10000)
    public void appletSplitAcrossPacketsIsGone() {
        // One engine serves both packets, because the open applet from the first packet must still
        // be known when the second arrives.
        FilterEngine engine=engine();
        String part1="<p>a</p><applet code=\"A.class\">";
        String part2="<param name=x></applet><p>b</p>";
        Packet reply=new Packet();
        reply.add(header(part1.length()+part2.length())+part1);
        engine.filter(reply);
        // Only the opening tag is blanked so far; the close tag has not arrived yet.
        assertEquals(header(part1.length()+part2.length())+"<p>a</p>"+blanks("<applet code=\"A.class\">"),reply.get());
        reply.add(part2);
        engine.filter(reply);
        assertEquals(blanks("<param name=x></applet>")+"<p>b</p>",reply.get());
    }

    @Test(timeout=10000)
    public void contentWithoutAppletPassesUnchanged() {
        String body="<html><p>no applet</p></html>";
        // Appends every char value from 0 to 255, so control and high characters must pass
        // unchanged.
        for (int i=0;i<256;i++) body+=(char)i;
        Packet reply=new Packet();
        reply.add(header(body.length())+body);
        engine().filter(reply);
        assertEquals(header(body.length())+body,reply.get());
    }
}
