/*
 * Runs one loopback round trip through a ConnectionPool. A daemon thread accepts a single
 * connection, reads one Msg and sends that same Msg object back. Meanwhile main borrows a socket
 * from the pool, sends a Msg built from key=value arguments and prints every attribute of the
 * reply. It then returns the socket to the pool, destroys the pool and closes the server.
 */
package com.quavero.net.test;

import com.quavero.msg.Msg;
import com.quavero.net.ConnectionPool;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TestNet {
	public static void main(String[] args) throws IOException {
		// Port 0 lets the OS pick a free port, and backlog 1 is enough for the single client;
		// binding to loopback keeps the test local.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread echo = new Thread(() -> {
			try (Socket peer = server.accept()) {
				Msg msg = new Msg();
				msg.receive(peer.getInputStream());
				msg.send(peer.getOutputStream());
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		echo.setDaemon(true);
		echo.start();

		ConnectionPool pool = new ConnectionPool();
		Socket socket = pool.borrow(server.getInetAddress().getHostAddress(), server.getLocalPort());
		Msg msg = new Msg();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			// The split is at the first '=', so "a=b=c" sets key "a" to "b=c"; an argument with no
			// '=' gives indexOf -1 and substring(0, -1) throws.
			msg.setValue(arg.substring(0, eq), arg.substring(eq + 1));
		}
		msg.send(socket.getOutputStream());
		Msg reply = new Msg();
		reply.receive(socket.getInputStream());
		for (String key : reply.getAttributes().keySet()) {
			System.out.println(key + "=" + reply.getValue(key));
		}
		pool.return0(socket);
		pool.destroy();
		server.close();
	}
}
