/*
 * Strips the Set-Cookie and Cookie headers from every packet in either direction once its headers
 * have been parsed. It has no settings, so its edit dialog only shows a fixed description.
 */
package profil.filter;

import java.awt.Dialog;

import profil.http.HTTPHeaders;
import profil.http.Packet;

public class CookieFilter extends Filter {
    public Filter duplicate() {
        return new CookieFilter();
    }

    public void edit(Dialog parent) {
        String message[]={
            "CookieFilter",
            "Will remove the following 2 HTTP headers from",
            "every packet passing through ProFil:", 
            "    Set-Cookie",
            "    Cookie"};
        new DefaultFilterGUI(parent,message);
    }

    public void filter(Packet packet) {
        if (packet.headerReceived()) {
            HTTPHeaders header=packet.getHeaders();
            header.removeHeader("Set-Cookie");
            header.removeHeader("Cookie");
        }
    }

    public int getTYPE() {
        // Type 0 maps to "Cookie Filter" in FilterManager.
        return 0;
    }
}
