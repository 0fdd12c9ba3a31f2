/*
 * Loads server addresses from the HBConfig.xml resource on the classpath. useDefaultConfig reads
 * the first ipConfig element, then the first element inside it named after the current project
 * from SystemConfig. It then copies the text of that element's ip, port, log and udp children into
 * the fields.
 */
package zenlano.sdk.config;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IpConfig {		
	public String ip;
	public String port;
	public String log_ip;
	public String log_port;
	public String udp_ip;
	public String udp_port;
	
	public static IpConfig useDefaultConfig() {
		IpConfig i=new IpConfig();
		try {
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
			DocumentBuilder db=dbf.newDocumentBuilder();
			
			Document dom=db.parse(i.getClass().getResourceAsStream("/zenlano/sdk/config/HBConfig.xml"));

			Element root=(Element)dom.getDocumentElement();
			NodeList rootNode=root.getElementsByTagName("ipConfig");
			Element ippNode=(Element)rootNode.item(0);
			NodeList projectNode=ippNode.getElementsByTagName(SystemConfig.getInstance().project);
			Element proElement=(Element)projectNode.item(0);
			
			i.ip=proElement.getElementsByTagName("ip").item(0).getTextContent();
			i.port=proElement.getElementsByTagName("port").item(0).getTextContent();
			i.log_ip=proElement.getElementsByTagName("log_ip").item(0).getTextContent();
			i.log_port=proElement.getElementsByTagName("log_port").item(0).getTextContent();
			i.udp_ip=proElement.getElementsByTagName("udp_ip").item(0).getTextContent();
			i.udp_port=proElement.getElementsByTagName("udp_port").item(0).getTextContent();
						
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
	public String toString(){
		// Unset fields print as null.
		String str="ip = "+ip+" port = "+port+" log_ip = "+log_ip+" log_port = "+log_port+" udp_ip = "+udp_ip+" udp_port = "+udp_port;
		return str;
	}
}
