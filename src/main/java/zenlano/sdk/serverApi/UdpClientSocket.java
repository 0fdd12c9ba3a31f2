/*
 * Sends one UDP datagram, waits for a single reply and closes the socket on every path.
 */
package zenlano.sdk.serverApi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * <p>
 * 客户端UDP
 * </p>
 * 
 * 
 */
public class UdpClientSocket {
	/**
	 * receive throws SocketTimeoutException after 10 seconds without a reply.
	 */
	private int soTimeout = 10 * 1000;
	
	public final byte[] startConnect(byte[] sendData,String udp_ip, String udp_port) throws IOException {
		DatagramPacket dp = new DatagramPacket(sendData, sendData.length,
				InetAddress.getByName(udp_ip), Integer.parseInt(udp_port));
		DatagramSocket ds = new DatagramSocket();
		try {
		ds.setSoTimeout(soTimeout);
		ds.send(dp);
		byte[] buffer = new byte[4096];
		DatagramPacket dpr = new DatagramPacket(buffer, buffer.length);
		ds.receive(dpr);
		// Returns the whole 4096-byte buffer; bytes past dpr.getLength() stay zero.
		final byte[] bb = dpr.getData();
		return bb;
		} finally {
			ds.close();
		}
	}
}
