/*
 * Drives ProFil's window and SiteFilterGUI as a user would, through TestHelp.press and components
 * found by type and position. Each test then checks the result on the store directly through
 * filtered, or on a running proxy. The helpers chain: newSiteFilter presses new and fills the
 * dialog it opened, edit opens the dialog of a listed entry, and editFilter opens a filter's own
 * dialog from there. Entries in the window's list carry a seven-character mark: three spaces, a
 * star and three spaces when active, and seven spaces when switched off.
 */
package profil;

import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;

import org.junit.Test;

import profil.filter.DefaultFilterGUI;
import profil.http.Packet;
import profil.http.Proxy;

/** the window and the site filter dialog used as a user does, button by button */
public class ProFilWindowTest {
    static final String OK=ProFilTest.OK;

    /**
     * When no item matches, the selection is left as it was, so a later button press acts on the
     * old selection or on none.
     */
    static void select(List list, String item) {
        for (int i=0;i<list.getItemCount();i++)
            if (list.getItem(i).equals(item)) list.select(i);
    }

    /**
     * Index i counts List components in the order find returns them: in SiteFilterGUI 0 is all
     * filters and 1 the used ones, and in ProFil 0 is the site list.
     */
    static List list(Window window, int i) {
        return (List)TestHelp.find(window,List.class).get(i);
    }

    /** fills in SiteFilterGUI and presses ok */
    static SiteFilterGUI fill(SiteFilterGUI gui, String name, String regex, String filters[]) {
        ((TextField)TestHelp.find(gui,TextField.class).get(0)).setText(name);
        ((TextField)TestHelp.find(gui,TextField.class).get(1)).setText(regex);
        for (int i=0;i<filters.length;i++) {
            select(list(gui,0),filters[i]);
            TestHelp.press(gui,"add");
        }
        // ok may leave the dialog open, as it does with a malformed regex, so the dialog is
        // returned for callers to check.
        TestHelp.press(gui,"ok");
        return gui;
    }

    static SiteFilterGUI newSiteFilter(ProFil profil, String name, String regex, String filters[]) {
        TestHelp.press(profil,"new");
        return fill((SiteFilterGUI)TestHelp.opened(profil),name,regex,filters);
    }

    /** opens the site filter dialog of the entry of the window's list */
    static SiteFilterGUI edit(ProFil profil, String entry) {
        select(list(profil,0),entry);
        TestHelp.press(profil,"edit");
        return (SiteFilterGUI)TestHelp.opened(profil);
    }

    /** opens the dialog of a filter from the site filter dialog */
    static Window editFilter(SiteFilterGUI gui, String filter) {
        select(list(gui,1),filter);
        TestHelp.press(gui,"edit");
        return TestHelp.opened(gui);
    }

    /** clears "calls to PHP scripts", and has the User-Agent chosen among the two MSIE 98 ones */
    static void editSettings(SiteFilterGUI gui) {
        Window cgi=editFilter(gui,"CGI Filter");
        ((Checkbox)TestHelp.find(cgi,Checkbox.class).get(1)).setState(false);
        TestHelp.press(cgi,"ok");
        Window header=editFilter(gui,"HTTPHeader Filter");
        // The indices count the header dialog's checkboxes in the order find returns them.
        int ticked[]={4,8,9}; // choose randomly, MSIE 4.0 win98, MSIE 5.0 win98
        for (int i=0;i<ticked.length;i++) ((Checkbox)TestHelp.find(header,Checkbox.class).get(ticked[i])).setState(true);
        TestHelp.press(header,"ok");
    }

    /** the request after the filters of its site, or null if it is stopped */
    static Packet filtered(SiteFilterStore store, String url) {
        // A direct proxy; the User-Agent line lets the tests see what the header filter puts in
        // its place.
        Packet packet=new Packet(new Proxy("",0,false));
        packet.add("GET "+url+" HTTP/1.0\r\nUser-Agent: curl\r\n\r\n");
        // The engine is the one the store picks for this URL, which is the default when no active
        // site filter matches, as SiteFilterStoreTest expects.
        store.getFilterEngineFor(packet).filter(packet);
        return packet.canBeSent()?packet:null;
    }

    @Test
    public void siteFiltersMadeInTheWindowFilterTheirSites() {
        SiteFilterStore store=new SiteFilterStore();
        ProFil profil=new ProFil(store,ProFilTest.direct());
        newSiteFilter(profil,"pics","pics\\.example",new String[]{"Picture Filter"});
        newSiteFilter(profil,"scripts","scripts\\.example",new String[]{"CGI Filter"});
        assertArrayEquals(new String[]{"   *   pics","   *   scripts"},list(profil,0).getItems());
        // Each site filter acts only on its own host: .gif is refused on pics and .php on scripts,
        // while other.example passes both through the default.
        assertNull(filtered(store,"http://pics.example/a.gif"));
        assertNotNull(filtered(store,"http://pics.example/a.php"));
        assertNotNull(filtered(store,"http://scripts.example/a.gif"));
        assertNull(filtered(store,"http://scripts.example/a.php"));
        assertNotNull(filtered(store,"http://other.example/a.gif"));
        assertNotNull(filtered(store,"http://other.example/a.php"));
    }

    @Test
    public void switchedOffSiteFilterFallsToDefaultAndDeletedOneLeaves() {
        SiteFilterStore store=new SiteFilterStore();
        ProFil profil=new ProFil(store,ProFilTest.direct());
        newSiteFilter(profil,"pics","pics\\.example",new String[]{"Picture Filter"});
        newSiteFilter(profil,"other","other\\.example",new String[]{});
        select(list(profil,0),"   *   pics");
        TestHelp.press(profil,"on/off");
        assertArrayEquals(new String[]{"       pics","   *   other"},list(profil,0).getItems());
        assertNotNull(filtered(store,"http://pics.example/a.gif"));
        select(list(profil,0),"       pics");
        TestHelp.press(profil,"delete");
        assertArrayEquals(new String[]{"   *   other"},list(profil,0).getItems());
    }

    @Test
    public void filterSettingsEditedInTheirDialogsApply() {
        SiteFilterStore store=new SiteFilterStore();
        ProFil profil=new ProFil(store,ProFilTest.direct());
        editSettings(newSiteFilter(profil,"site","site\\.example",new String[]{"CGI Filter","HTTPHeader Filter"}));
        // The CGI filter still stops .cgi, while the cleared setting lets .php through.
        assertNull(filtered(store,"http://site.example/a.cgi"));
        // The agent is drawn among the ticked ones, so ten requests check that every draw is a
        // Windows 98 one.
        for (int i=0;i<10;i++) {
            String agent=filtered(store,"http://site.example/a.php").getHeaders().getHeaderValue("User-Agent");
            assertTrue(agent,agent.endsWith("Windows 98)"));
        }
    }

    @Test
    public void removedFilterHasNoEffectAndInfoDialogsOpen() {
        SiteFilterStore store=new SiteFilterStore();
        ProFil profil=new ProFil(store,ProFilTest.direct());
        newSiteFilter(profil,"pics","pics",new String[]{"Picture Filter","Applet Filter"});
        SiteFilterGUI gui=edit(profil,"   *   pics");
        // A filter with nothing to set opens a DefaultFilterGUI, whose title is the first line of
        // its message.
        assertEquals("PictureFilter",((DefaultFilterGUI)editFilter(gui,"Picture Filter")).getTitle());
        assertEquals("AppletFilter",((DefaultFilterGUI)editFilter(gui,"Applet Filter")).getTitle());
        select(list(gui,1),"Picture Filter");
        TestHelp.press(gui,"remove");
        assertArrayEquals(new String[]{"Applet Filter"},list(gui,1).getItems());
        // The picture filter was removed at once, so a .gif on the matching site passes even
        // though ok was never pressed.
        assertNotNull(filtered(store,"http://pics.example/a.gif"));
    }

    @Test
    public void malformedRegexIsRefusedAndOldOneWorks() {
        SiteFilterStore store=new SiteFilterStore();
        ProFil profil=new ProFil(store,ProFilTest.direct());
        newSiteFilter(profil,"pics","pics",new String[]{"Picture Filter"});
        SiteFilterGUI gui=fill(edit(profil,"   *   pics"),"pics","(",new String[]{});
        // The refused ok leaves the dialog open; label 2 is its message line, after the name and
        // regex labels.
        assertTrue(gui.isDisplayable());
        assertTrue(((Label)TestHelp.find(gui,Label.class).get(2)).getText().startsWith("Malformed regex"));
        // The site filter still uses its old regex pics, so the picture is refused.
        assertNull(filtered(store,"http://pics.example/a.gif"));
    }

    @Test
    public void upstreamProxySetInTheWindowIsUsed() throws Exception {
        TestHelp upstream=new TestHelp(OK);
        ProFil profil=new ProFil(new SiteFilterStore(),ProFilTest.direct());
        TextField address=(TextField)TestHelp.find(profil,TextField.class).get(0);
        address.setText("127.0.0.1:"+upstream.port());
        ((Checkbox)TestHelp.find(profil,Checkbox.class).get(0)).setState(true);
        TestHelp.press(profil,"set proxy");
        // A port that is not a number leaves the proxy from the first press in place.
        address.setText("127.0.0.1:none");
        TestHelp.press(profil,"set proxy");
        // Connections take the proxy that the window holds when they are accepted.
        int port=TestHelp.start(profil);
        assertEquals(OK,TestHelp.fetch(port,"GET http://www.example.invalid/ HTTP/1.0\r\n\r\n"));
        assertTrue(upstream.received.toString().startsWith("GET http://www.example.invalid/ HTTP/1.0\r\n"));
    }

    @Test
    public void settingsComeBackAfterRestart() throws Exception {
        TestHelp upstream=new TestHelp(OK);
        ProFil profil=new ProFil(new SiteFilterStore(),new Proxy("127.0.0.1",upstream.port(),true));
        editSettings(newSiteFilter(profil,"site","site\\.example",new String[]{"CGI Filter","HTTPHeader Filter"}));
        // The default is edited with a null store, so it does not appear in the list after the
        // restart.
        TestHelp.press(profil,"default");
        fill((SiteFilterGUI)TestHelp.opened(profil),"default",".*",new String[]{"Cookie Filter"});
        // Writes profil.cfg into the working directory, where ProFil.load reads it back.
        profil.save();

        ProFil restarted=ProFil.load();
        assertArrayEquals(new String[]{"   *   site"},list(restarted,0).getItems());
        int port=TestHelp.start(restarted);
        assertTrue(TestHelp.fetch(port,"GET http://site.example/a.cgi HTTP/1.0\r\n\r\n").startsWith("HTTP/1.0 403"));
        assertEquals(OK,TestHelp.fetch(port,"GET http://site.example/a.php HTTP/1.0\r\nUser-Agent: curl\r\n\r\n"));
        assertEquals(OK,TestHelp.fetch(port,"GET http://other.example/ HTTP/1.0\r\nCookie: a=1\r\n\r\n"));
        // The upstream proxy saw only the .php and other.example requests, back to back, because
        // the .cgi one was stopped.
        String received=upstream.received.toString();
        assertTrue(received,received.startsWith("GET http://site.example/a.php HTTP/1.0\r\nUser-Agent: Mozilla/4.0 (compatible; MSIE "));
        // The second request ends right after its request line, so the default's cookie filter
        // removed the Cookie line.
        assertTrue(received,received.endsWith("Windows 98)\r\n\r\nGET http://other.example/ HTTP/1.0\r\n\r\n"));
    }
}
