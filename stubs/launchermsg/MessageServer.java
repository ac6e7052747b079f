/*
 * Stand-in for the launcher's message-center server (".../launchermsg/msgservice.do"), which this
 * project cannot reach. It listens on this machine and answers the JSON POSTs that
 * MessageRequest sends: funid=1 lists the messages newer than the request's "lts", funid=2 gives
 * one message's content by the request's "id". The messages are the data it is given, or its own
 * (messages.json beside it) when started by startDefault() on 127.0.0.1:PORT.
 */
package launchermsg;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageServer implements Runnable {
	/** The port that startDefault() serves on. */
	public static final int PORT = 8082;
	private final ServerSocket socket;
	/** Each message: id, title, type, viewtype, time, ts (publish stamp), msgurl, msgwidgets. */
	private final JSONArray messages;

	public MessageServer(JSONArray messages) throws IOException {
		this(messages, 0);
	}

	private MessageServer(JSONArray messages, int port) throws IOException {
		this.messages = messages;
		socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "MessageServer");
		thread.setDaemon(true);
		thread.start();
	}

	/** Serves its own messages (messages.json beside this class) on 127.0.0.1:PORT. */
	public static MessageServer startDefault() throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (InputStream in = MessageServer.class.getResourceAsStream("messages.json")) {
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				data.write(buffer, 0, n);
			}
		}
		try {
			return new MessageServer(new JSONArray(data.toString("UTF-8")), PORT);
		} catch (JSONException e) {
			throw new IOException("messages.json: " + e.getMessage());
		}
	}

	/** The address for the message center's setting, MessageConfig.SERVER_PROPERTY. */
	public String getUrl() {
		return "http://127.0.0.1:" + socket.getLocalPort() + "/launchermsg/msgservice.do?";
	}

	public void close() throws IOException {
		socket.close();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				serve(client);
			} catch (IOException e) {
				// closed, or a broken request: go on with the next one
			}
		}
	}

	private void serve(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(
				new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
		String requestLine = in.readLine();
		int length = 0;
		for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
			if (line.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		char[] body = new char[length];
		int read = 0;
		while (read < length) {
			int n = in.read(body, read, length - read);
			if (n < 0) {
				break;
			}
			read += n;
		}
		String reply;
		try {
			JSONObject request = new JSONObject(new String(body, 0, read));
			reply = requestLine != null && requestLine.contains("funid=2")
					? detail(request.optString("id")) : latest(request.optLong("lts"));
		} catch (JSONException e) {
			reply = "{\"result\":{\"status\":-1}}";
		}
		byte[] bytes = (reply + "\n").getBytes(StandardCharsets.UTF_8);
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\n"
				+ "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		out.write(bytes);
		out.flush();
	}

	private String latest(long lts) throws JSONException {
		JSONArray list = new JSONArray();
		long newest = lts;
		for (int i = 0; i < messages.length(); i++) {
			JSONObject message = messages.getJSONObject(i);
			long ts = message.getLong("ts");
			if (ts > lts) {
				JSONObject entry = new JSONObject();
				for (String key : new String[] {"id", "title", "type", "viewtype", "time", "msgurl"}) {
					if (message.has(key)) {
						entry.put(key, message.get(key));
					}
				}
				list.put(entry);
				newest = Math.max(newest, ts);
			}
		}
		JSONObject reply = new JSONObject();
		reply.put("result", new JSONObject().put("status", 1));
		reply.put("lts", newest);
		reply.put("msgs", list);
		return reply.toString();
	}

	private String detail(String id) throws JSONException {
		for (int i = 0; i < messages.length(); i++) {
			JSONObject message = messages.getJSONObject(i);
			if (message.getString("id").equals(id)) {
				JSONObject reply = new JSONObject();
				reply.put("result", new JSONObject().put("status", 1));
				for (String key : new String[] {"id", "type", "title", "time", "msgwidgets"}) {
					reply.put(key, message.opt(key));
				}
				return reply.toString();
			}
		}
		return "{\"result\":{\"status\":0}}";
	}
}
