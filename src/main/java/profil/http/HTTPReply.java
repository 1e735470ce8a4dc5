package profil.http;

/**
 * Reply has this form : HTTP/1.1 CODE MSG(space sep.)
 */
public class HTTPReply {
	private String http,code,text;
	private static String CRLF="\r\n";

	/**
	 * Reads a line like "HTTP/1.1 200 OK"; in "HTTP/1.1 200" without a text, the text is empty.
	 */
	public HTTPReply(String reply) {
		String substring;
		int i=reply.indexOf(" ");
		http=reply.substring(0,i);
		substring=reply.substring(i+1).trim();
		if (substring.indexOf(" ")==-1) substring+=" ";
		i=substring.indexOf(" ");
		code=substring.substring(0,i);
		text=substring.substring(i+1);
	}

	public String getCode() { return code; }
	public String getHttp() { return http; }
	public String getText() { return text; }

	public void setCode(String code) { this.code=code; }
	public void setHttp(String http) { this.http=http; }
	public void setText(String text) { this.text=text; }

	public String toString() { return http+" "+code+" "+text+CRLF; }
}
