/*
 * Sets the placeholder image used by ImgCache.cache calls that give no resource, where 0 means
 * none. It also records the project name in the SystemConfig singleton.
 */
package zenlano.sdk.init;

import zenlano.sdk.cache.ImgCache;
import zenlano.sdk.config.SystemConfig;

public class SystemInit {
	public static SystemInit systemInit(String project){
		return systemInit(project,0);
	}
	public static SystemInit systemInit(String project,int defaultImgRes){
		//绑定默认图片
		ImgCache.defaultImgRes = defaultImgRes;
		
		SystemInit init = new SystemInit();
		init.project = project;
		init.launch();
		return init;
	}
	
	private String project;
	private SystemConfig systemConfig;
	
	private void launch(){
		systemConfig = SystemConfig.getInstance();
		systemConfig.project = project;
	}
}
