/*
 * Keeps header lines in three parallel vectors that share indexes: the name as received, a
 * lowercased copy for case-insensitive lookup, and the trimmed value; toString writes them back in
 * arrival order.
 */
package profil.http;

import java.util.Vector;

public class HTTPHeaders {
	private Vector headers=new Vector(10),values=new Vector(10),
		lc_headers=new Vector(10);
	private static String CRLF="\r\n";

	/**
	 * Splits at the first colon only, so "Host: a:80" gives name "Host" and value "a:80"; a line
	 * with no colon is ignored.
	 */
	public void addHeader(String header) {
		int i=header.indexOf(":");
		if (i==-1) return;

		String h=header.substring(0,i);
		headers.add(h); lc_headers.add(h.toLowerCase());
		values.add(header.substring(i+1).trim());
	}

	public String getHeaderValue(String header) {
		int i=lc_headers.indexOf(header.toLowerCase());
		// The first matching name wins, and a missing header reads as an empty string.
		if (i==-1) return "";
		return (String)values.elementAt(i);
	}

	public void removeHeader(String header) {
		header=header.toLowerCase();
		int i=lc_headers.indexOf(header);
		if (i==-1) return;
		headers.removeElementAt(i); values.removeElementAt(i);
		lc_headers.removeElementAt(i);
	}

	public void setHeaderValue(String header,String value) {
		int i=lc_headers.indexOf(header.toLowerCase());
		if (i!=-1) values.setElementAt(value,i);
	}

	public String toString() {
		String str="";
		for (int i=0;i<headers.size();i++)
			str+=headers.elementAt(i)+": "+values.elementAt(i)+CRLF;
		return str;
	}
}
