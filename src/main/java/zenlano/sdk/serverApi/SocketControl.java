/*
 * Sends one request over a new TCP socket and returns one reply. Both directions use a frame of a
 * four-byte little-endian length followed by that many bytes. startConnect reports progress 25, 50
 * and 75 along the way and 100 on success. Its finally block closes the socket and streams, so
 * each call opens its own connection.
 */
package zenlano.sdk.serverApi;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketControl {
	/**
	 * Milliseconds, used for both the connect and read timeouts: five minutes.
	 */
	private final int timeOut=300000;
	private Socket socket=null;//Socket连接
	private BufferedInputStream receiveStream=null;//接收数据流
	private OutputStream sendStream=null;
	private ByteArrayOutputStream receiveByteStream=null;//接受数据临时存储流
	public interface SocketControlListener{
		public void progressRate(int rate);
	}
	public SocketControlListener scl;
	
	public SocketControl(SocketControlListener scl){
		this.scl=scl;
	}
	
	public byte[] startConnect(byte[] sendData,String ipAddress,String port) throws IOException{
		byte[] receiveData;
		// scl is called without a null check, so a listener must be passed to the constructor.
		scl.progressRate(25);
		try{
			//建立Socket连接			
			socket=new Socket();
			InetSocketAddress address_socket=new InetSocketAddress(ipAddress,Integer.parseInt(port));
			socket.connect(address_socket,timeOut);
			socket.setSoTimeout(timeOut);
			scl.progressRate(50);
			
			//向服务器发送数据
			sendStream=socket.getOutputStream();
			byte[] sendDataLenght=intToByte(sendData.length);
			sendStream.write(sendDataLenght);
			sendStream.write(sendData);
			sendStream.flush();
			
			scl.progressRate(75);
			//接收服务器反馈数据
			receiveStream=new BufferedInputStream(socket.getInputStream());
			//获取接收数据所占字节数
			byte[] dataLenby=new byte[4];
			int headRead=0,headPart;
			while(headRead<4&&(headPart=receiveStream.read(dataLenby,headRead,4-headRead))>=0) headRead+=headPart;
			int dataLenght=bytesToInt(dataLenby);
			
			//接受数据
			receiveByteStream=new ByteArrayOutputStream();
			int cursor=0,readLenght;
			byte[] buffer=new byte[1024];
			while(cursor<dataLenght){
				// Never asks for more than the bytes still owed, so reading stops at the announced
				// length.
				readLenght=receiveStream.read(buffer, 0, Math.min(buffer.length, dataLenght-cursor));
				
				// If the stream ends early, the bytes collected so far are returned.
				if(readLenght<0) break; 
				
				cursor+=readLenght;
				receiveByteStream.write(buffer, 0, readLenght);
			}
			receiveData=receiveByteStream.toByteArray();
		}finally{
			socketClose();
		}
		scl.progressRate(100);
		return receiveData;
	}
	
	public void socketClose(){
		try {
			if(receiveByteStream!=null){
				receiveByteStream.close();
				receiveByteStream=null;
			}
			if(receiveStream!=null){
				receiveStream.close();
				receiveStream=null;
			}
			if(sendStream!=null){
				sendStream.close();
				sendStream=null;
			}
			if(socket!=null){
				socket.close();
				socket=null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public byte[] intToByte(int number){
		byte[] by=new byte[4];
		by[0]=(byte)(number&0x000000FF);
		by[1]=(byte)((number&0x0000FF00)>>8);
		by[2]=(byte)((number&0x00FF0000)>>16);
		by[3]=(byte)((number&0xFF000000)>>24);
		return by;
	}
	
	public static int bytesToInt(byte[] by){
		int number=0;
		int temp;
		temp=by[0]&0x000000FF;
		number=number|temp;
		
		// Masking after the shift drops sign bits: byte 0x80 promotes to 0xFFFFFF80, shifts to
		// 0xFFFF8000 and masks to 0x8000.
		temp=by[1]<<8&0x0000FF00;
		number=number|temp;
		
		temp=by[2]<<16&0x00FF0000;
		number=number|temp;
		
		temp=by[3]<<24&0xFF000000;
		number=number|temp;
		return number;
	}	
}
