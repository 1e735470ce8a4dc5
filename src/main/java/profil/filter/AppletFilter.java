package profil.filter;

import java.awt.Dialog;

import profil.http.Packet;

/**
 *  Filter the servers html documents for applet tags
 */
public class AppletFilter extends Filter {
    private boolean wait_tag=false;
    
    public Filter duplicate() {
        return new AppletFilter();
    }

    public void edit(Dialog parent) {
        String message[]={
            "AppletFilter",
            "Remove Applets from incoming html pages",
            "by parsing them for <applet> tags."};
        new DefaultFilterGUI(parent,message);
    }
    
    public void filter(Packet packet) {
        String text=packet.getContent();
        String text_l=text.toLowerCase();
        int applet_beginn=0;
        int applet_end;
        // Each pass blanks one applet from "<applet" (or from the start, while wait_tag says that
        // an earlier packet's applet is still open) up to and including "</applet>". Blanks keep
        // the length that Content-Length has announced, and text_l's positions.
        while (applet_beginn<text.length()) {
            if (!wait_tag) applet_beginn=text_l.indexOf("<applet",applet_beginn);
            if (applet_beginn==-1) break;
            applet_end=text_l.indexOf("</applet>",applet_beginn);
            // without its end tag in this packet the rest of the content goes
            wait_tag=(applet_end==-1);
            applet_end=wait_tag?text.length():applet_end+9;
            text=text.substring(0,applet_beginn)+" ".repeat(applet_end-applet_beginn)+text.substring(applet_end);
            applet_beginn=applet_end;
        }
        packet.setContent(text);
    }
    
    public int getTYPE() {
        return 2;            
    }
}
