/*
 * Tests how SiteFilterStore chooses a site filter for a request and reorders its list, how
 * SiteFilter handles its regex, and the CookieFilter information dialog, all without a running
 * proxy.
 */
package profil;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.util.Vector;

import org.apache.oro.text.regex.MalformedPatternException;
import org.junit.Test;

import profil.filter.CookieFilter;
import profil.filter.DefaultFilterGUI;
import profil.http.Packet;
import profil.http.Proxy;

public class SiteFilterStoreTest {
    static Packet request(String url) {
        Packet packet=new Packet(new Proxy("",0,false));
        packet.add("GET "+url+" HTTP/1.0\r\n\r\n");
        return packet;
    }

    /**
     * Adds a named site filter and returns it, so tests can switch it or add filters to it.
     */
    static SiteFilter siteFilter(SiteFilterStore store, String name, String regex) throws Exception {
        SiteFilter filter=new SiteFilter();
        filter.setName(name);
        filter.setRegex(regex);
        store.addSiteFilter(filter);
        return filter;
    }

    @Test
    public void activeSiteFilterWhoseRegexOccursIsChosen() throws Exception {
        SiteFilterStore store=new SiteFilterStore();
        SiteFilter off=siteFilter(store,"off","example");
        off.setActiv(false);
        SiteFilter on=siteFilter(store,"on","ample\\.org/a");
        assertSame(on,store.getFilterEngineFor(request("http://www.example.org/a/b.html")));
        assertSame(store.getDefault(),store.getFilterEngineFor(request("http://www.example.org/b.html")));
        off.setActiv(true);
        // Both filters match now, and the test expects off, the one added first.
        assertSame(off,store.getFilterEngineFor(request("http://www.example.org/a/b.html")));
    }

    @Test
    public void matchPastIndexThreeMovesToIndexOne() throws Exception {
        SiteFilterStore store=new SiteFilterStore();
        for (int i=0;i<5;i++) siteFilter(store,"s"+i,"site"+i+"/");
        List list=new List();
        // s3 matches at index 3 and stays there.
        store.getFilterEngineFor(request("http://site3/x"));
        store.refreshList(list);
        assertEquals("   *   s3",list.getItem(3));
        // s4 matches at index 4, past three, and moves to index 1, shifting s1, s2 and s3 down by
        // one.
        store.getFilterEngineFor(request("http://site4/x"));
        store.refreshList(list);
        String expected[]={"s0","s4","s1","s2","s3"};
        for (int i=0;i<5;i++) assertEquals("   *   "+expected[i],list.getItem(i));
    }

    @Test
    public void malformedRegexIsRefusedAndOldOneKept() throws Exception {
        SiteFilter filter=new SiteFilter();
        filter.setRegex("good");
        try {
            filter.setRegex("(");
            fail("malformed regex accepted");
        } catch(MalformedPatternException e) {}
        // Neither the regex text nor the compiled pattern changed.
        assertEquals("good",filter.getRegex());
        assertEquals("good",filter.getPattern().getPattern());
    }

    @Test
    public void cookieFilterShowsItsTextAndOkClosesIt() {
        Dialog parent=new Dialog(new Frame());
        new CookieFilter().edit(parent);
        DefaultFilterGUI gui=(DefaultFilterGUI)TestHelp.opened(parent);
        assertEquals("CookieFilter",gui.getTitle());
        Vector labels=TestHelp.find(gui,Label.class);
        // There are four labels because the title is not a label, so the message had five entries.
        assertEquals(4,labels.size());
        assertEquals("every packet passing through ProFil:",((Label)labels.get(1)).getText());
        assertEquals("    Cookie",((Label)labels.get(3)).getText());
        TestHelp.press(gui,"ok");
        assertFalse(gui.isDisplayable());
    }
}
