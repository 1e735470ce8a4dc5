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
        int applet_beginn=-2;
        int applet_end=-2;
        // The loop runs only while wait_tag is true and the text is non-empty. No start tag is
        // ever searched for, and when wait_tag is false no variable changes inside the loop.
        while (applet_beginn!=-1 && applet_end!=-1 && text.length()!=0) {
            if (wait_tag) {
                applet_end=text_l.indexOf("</applet>");
                if (applet_end==-1) {
                    if (applet_beginn==-2) text=""; 
                    else {
                        text=text.substring(0,applet_beginn)+text.substring(applet_end+9);
                        wait_tag=false;
                    }
                } else wait_tag=false;
            }
        }
    }
    
    public int getTYPE() {
        return 2;            
    }
}
