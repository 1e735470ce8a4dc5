package profil.filter;

import java.awt.Dialog;

import profil.http.HTTPRequest;
import profil.http.Packet;

/**
 * Stops dynamic webpages in two ways:
 * <ol><li>First looks for the extension to determine if a page is
 *   static or dynamic, this does only work, if the extension is used
 *   in the filter.
 * </li><li>
 *   Blocks posts
 * </li></ol>
 */
public class CGIFilter extends Filter {
    public boolean stop_POST=true;
    public boolean stop_PHP=true;
    public boolean stop_CGI=true;
    public boolean stop_PERL=true;
    public boolean stop_GETarg=true;
    
    public Filter duplicate() {
        return new CGIFilter();
    }

    public void edit(Dialog parent) {
        new CGIFilterGUI(parent,this);
    }
    
    public void filter(Packet packet) {
        // Only client packets are checked, and only once their headers have been parsed.
        if (!packet.fromClient() || !packet.headerReceived()) return; //only client requests are filtered
        HTTPRequest request=packet.getRequest();
        String method=request.getMethod();
        String args=request.getURI();
        System.out.println("CGI> method:"+method+"  request:"+args);
        if (stop_POST && method.equals("POST")) {//only stopping methods not file extensionns
            System.out.println("CGI> POST stopped");
            packet.doNotSend();
            return;
        } else {
            // After a POST check, only GET requests get the extension and argument checks.
            if (!method.equals("GET")) return;
        }
        
        int question_pos=args.indexOf("?");
        // The extension is searched for only before the "?", e.g. "/a.php?x=1.2" gives ".php".
        int pos_ext=(question_pos==-1)?args.lastIndexOf("."):args.lastIndexOf(".",question_pos);
        // A query string with no extension before it, e.g. "/search?q=x", is blocked when
        // stop_GETarg is set.
        if (stop_GETarg && (pos_ext==-1) && question_pos!=-1) {
            System.out.println("CGI> stopped GET ?*");
            packet.doNotSend();
            return;   
        }
        
        if (pos_ext==-1) return; //no filename extension -> can not say which sort of file it is
        String ext;
        if (question_pos==-1) ext=args.substring(pos_ext).toLowerCase();
        else ext=args.substring(pos_ext,question_pos).toLowerCase();
        // The extension is compared lowercased, so ".PHP" counts as ".php".
        if (stop_PHP && (ext.equals(".php") || ext.equals(".php3")) || 
            stop_CGI && ext.equals(".cgi") || 
            stop_PERL && (ext.equals(".perl") || ext.equals(".pl"))) {
            System.out.println("CGI> stopped "+ext);
            packet.doNotSend();
            return;
        }
    }
    
    public int getTYPE() {
        return 5;
    }
}
