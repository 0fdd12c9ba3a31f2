package zenlano.map;

/**
 * 触屏动作类，定义一次触屏操作的手指位置和动作类型,供Jni调用
 */
public class Gesture {
	/**
	 * 第一根手指x坐标
	 */
	public float x1;
	/**
	 * 第一根手指y坐标
	 */
	public float y1;
	/**
	 * 第二根手指x坐标
	 */
	public float x2 = 0;
	/**
	 * 第二根手指y坐标
	 */
	public float y2 = 0;
	/**
	 * 手指数量
	 */
	public short numberOfTouches;
	public int uid;
	/**
	 * 状态
	 */
	public int state;
	/**
	 * 动作类型
	 */
	public int actionType;
}
