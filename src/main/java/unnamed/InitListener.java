/*
 * One callback receiving a code and a message, both as strings.
 */
package unnamed;

/** 初始化接口. */
public interface InitListener {
	public void initComplete(String code, String msg);
}
