package zenlano.map.util;

/** 
 * @ClassName: Base64 
 * @Description: 服务器下发的地图文件是 Base64 文本，解码成文件内容
 *  
 */

public class Base64 {

	/**
	 * 解码 Base64 文本(可含换行)，空文本得到空数组
	 */
	public static byte[] decodeData(String data) {
		if (data == null) {
			return new byte[0];
		}
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
