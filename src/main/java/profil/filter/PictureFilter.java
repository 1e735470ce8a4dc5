/*
 * Drops client requests whose URI ends in a picture extension by marking the packet not to be
 * sent; edit only shows a fixed text dialog.
 */
package profil.filter;

import java.awt.Dialog;

import profil.http.Packet;

public class PictureFilter extends Filter {

	public Filter duplicate() { return new PictureFilter(); }

	public void edit(Dialog parent) {
		String texts[]={"PictureFilter","Will not transmit request for",
					  "pictures of type :","JPG, JPEG, GIF & BMP"};
		new DefaultFilterGUI(parent,texts);

	}

	public void filter(Packet packet) {
		String extens="jpeg .jpg .gif .bmp",req_uri="";
		int lg_uri;
		if (packet.fromClient()&&packet.headerReceived()) {
			req_uri=packet.getRequest().getURI();
			lg_uri=req_uri.length();
			// URIs shorter than five characters are skipped. For "/a/b.GIF" the last four
			// characters lowercase to ".gif", which is found in extens.
			if (lg_uri<5) return;
			// compare the last four characters of the uri with the known picture extensions
			if (extens.indexOf(req_uri.substring(lg_uri-4).toLowerCase())!=-1)
				packet.doNotSend();
		}
	}

	public int getTYPE() { return 1; }
}
