/*
 * Collects text from one side of an HTTP connection in chunks and splits it into a header and a
 * body. add appends to input and drives a two-state parser: analyseHeader waits for a blank line,
 * parses the first line as an HTTPRequest or HTTPReply and the rest into HTTPHeaders, then
 * checkIfContent decides from method, status and Content-Length whether a body follows, which
 * analyseContent counts down. get hands out the parsed header once and drains any body gathered so
 * far, so filters can inspect or drop the packet between add and get.
 */
package profil.http;

import java.util.StringTokenizer;

public class Packet {
	private static String CRLF="\r\n",CR="\r",LF="\n";

	private String input="",content="";
	private HTTPRequest request;
	private HTTPReply reply;
	private HTTPHeaders headers;

	private boolean ctos,wait_header=true,wait_content=false,
		header_available=false,content_available=false,send_allowed=true;
	private int content_length;
	private Proxy proxy;		// for request

// from server
	public Packet() { ctos=false; }

// from client
	public Packet(Proxy proxy) { ctos=true; this.proxy=proxy; }

	public void add(String str) {
		input+=str;
		if (wait_header) analyseHeader();
		// Both checks run in the same call, so a chunk holding a header and its body is handled at
		// once; text left after a finished body stays in input until the next add.
		if (wait_content) analyseContent();
	}

	private void analyseContent() {
		int lg=input.length();
		if (lg==0&&content_length>0) return;

		// With content_length 100 and 40 characters waiting, all 40 are taken and 60 remain; a
		// later chunk of 70 gives 60 to the body, keeps 10 in input and returns to header mode.
		if (lg<content_length) {
			content_length-=input.length();
			content+=input; input="";
		}
		else {
			content+=input.substring(0,content_length);
			input=input.substring(content_length);
			content_length=0; wait_header=true; wait_content=false;
		}
		content_available=true;
	}

	private void analyseHeader() {
		String header,separator;
		StringTokenizer st;
		int i;

		int crlf_pos=input.indexOf(CRLF+CRLF),
			 cr_pos=input.indexOf(CR+CR),
			 lf_pos=input.indexOf(LF+LF);

		// find which type of line delimiter is used
		if (crlf_pos!=-1) { separator=CRLF; i=crlf_pos; }
		else {
			if (cr_pos!=-1) { separator=CR; i=cr_pos; }
			else {
				if (lf_pos!=-1) { separator=LF; i=lf_pos; }
				else return;
			}
		}

		header_available=true;
		header=input.substring(0,i);
		// Skips the blank line as well: four characters for CRLF, two for CR or LF.
		input=input.substring(i+2*separator.length());

		// StringTokenizer treats each separator character as a delimiter and skips empty tokens,
		// so the first token is the start line and each later one a header line.
		st=new StringTokenizer(header,separator);
      if (ctos) request=new HTTPRequest(st.nextToken(),proxy);
      else reply=new HTTPReply(st.nextToken());
		headers=new HTTPHeaders();

		while(st.hasMoreElements()) headers.addHeader(st.nextToken());

		checkIfContent();
	}

	public boolean canBeSent() { return send_allowed; }

	private void checkIfContent() {
		if (ctos) {
			if (request.getMethod().equals("POST")) {
				content_length=getContentLength();		// POST method has body
				// unless it has no Content-Length
				wait_header=(content_length==-1); wait_content=!wait_header;
			}
			else { wait_header=true; wait_content=false; }
		}
		else {
			String r=reply.getCode();
			// Status 204, 304 and any 1xx carry no body, so the next text is read as a new header.
			if (r.equals("204")||r.equals("304")||r.substring(0,1).equals("1")) {
				wait_header=true; wait_content=false;
				return;
			}

			content_length=getContentLength();
			if (content_length!=-1) {	// server has set content-length
				wait_header=false;	 // ask for the body
				wait_content=true;
			}
			else {
				wait_content=true;  // read all data
				wait_header=false;
				// With no Content-Length the body lasts until the server closes.
				content_length=Integer.MAX_VALUE;
			}
		}
	}

	public void doNotSend() { send_allowed=false; }

	public boolean fromClient() { return ctos; }

	public String get() {
		String str="";
		if (header_available) {
			if (ctos) str+=request.toString();
			else str+=reply.toString();
			str+=headers.toString()+CRLF;
			// Clearing the flag makes the header go out only once per parse.
			header_available=false;
		}
		if (content_available) { str+=content; content=""; content_available=false; }

		return str;
	}

	public String getContent() { return content; }

	private int getContentLength() {
		String str=headers.getHeaderValue("content-length");
		if (str.length()==0) return -1;

		int i=0;
		// A Content-Length that does not parse counts as 0, so the body is treated as empty; a
		// missing one gives -1.
		try { i=Integer.parseInt(str); } catch (Exception e) {}
		return i;
	}

	public HTTPHeaders getHeaders() { return headers; }
	public HTTPReply getReply() { return reply; }
	public HTTPRequest getRequest() { return request; }

	public boolean headerReceived() { return header_available; }

	public void setContent(String content) { this.content=content; }

	public boolean waitingContent() { return wait_content; }
}
