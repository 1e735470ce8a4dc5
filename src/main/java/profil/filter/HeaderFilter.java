package profil.filter;

import java.awt.Dialog;
import java.util.Vector;

import profil.http.HTTPHeaders;
import profil.http.Packet;

/**
 * sets headers in requests if they are marked in the gui, or removes headers,
 * or changes the value of a header
 */
public class HeaderFilter extends Filter {
    public boolean FROM=false;
    public boolean REFERER=false;    
    public boolean PRAGMA=false;
    
    public boolean USER_AGENT=false;
    public boolean SWAP_AGENT=false;
    public Vector agent_names=new Vector(3);
    
    public Filter duplicate() {
        return new HeaderFilter();
    }

    public void edit(Dialog parent) {
        new HeaderFilterGUI(parent,this);
    }
    
    public void filter(Packet packet) {
        if (!packet.fromClient() || !packet.headerReceived()) return; //only client requests
        HTTPHeaders header=packet.getHeaders();
        if (FROM) header.removeHeader("From");
        if (REFERER) header.removeHeader("Referer");
        if (PRAGMA) header.removeHeader("Pragma");
        if (USER_AGENT) header.removeHeader("User-Agent");
        if (SWAP_AGENT) {
            // With an empty name list, the User-Agent header is removed.
            if (agent_names.size()==0) header.removeHeader("User-Agent");
            else {
                // Math.random() is below 1, so index stays within 0 to size()-1.
                int index=(int)Math.floor(agent_names.size()*Math.random());
                // The lowercase header name relies on HTTPHeaders matching names
                // case-insensitively.
                header.setHeaderValue("user-agent",(String)agent_names.elementAt(index));
            }
        }
    }
    
    public int getTYPE() {
        return 4;
    }
}
