/*
 * Parses an HTTP request line into method, optional scheme and server, URI and version, and
 * rebuilds it with toString.
 */
package profil.http;

public class HTTPRequest {
	private Proxy proxy;
	private String method="",protocol="",server="",uri="",http="";
	private static String CRLF="\r\n";

	public HTTPRequest(String request,Proxy proxy) {
		this.proxy=proxy;
		request=request.trim();

		// METHOD
		int i=request.indexOf(" ");
		method=request.substring(0,i);
		request=request.substring(1+i).trim();

		// PROTOCOL, SERVER
		i=request.indexOf("://");
		if (i!=-1) {
			i+=3;
			protocol=request.substring(0,i);

			int j=request.indexOf("/",i);
			server=request.substring(i,j);
			request=request.substring(j);
		}

		// URI, HTTP
		i=request.indexOf(" ");
		uri=request.substring(0,i);

		http=request.substring(i).trim();
	}

	public String getHttp() { return http; }
	public String getMethod() { return method; }
	public String getProtocol() { return protocol; }
	public String getServer() { return server; }
	public String getURI() { return uri; }

	public void setHttp(String http) { this.http=http; }
	public void setMethod(String method) { this.method=method; }
	public void setProtocol(String protocol) { this.protocol=protocol; }
	public void setServer(String server) { this.server=server;	}
	public void setURI(String uri) { this.uri=uri; }

	public String toString() {
		String str=method+" ";
		// Scheme and server are written back only when an upstream proxy is enabled, as a proxy
		// expects the absolute form; otherwise only the path is sent.
		if (proxy.isEnabled())
			str+=protocol+server;
		return str+uri+" "+http+CRLF;
	}
}
