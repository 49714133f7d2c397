/*
 * Holds one process-wide ICYParametersProxy, created by reflection from a registered class.
 */
package com.fenmelin.skyalbum.base.core;

/**
 * <dl>
 * <dt><b>Title:</b></dt>
 * <dd>CY参数代理对外</dd>
 * 
 * <dt><b>Description:</b></dt>
 * <dd>CY参数代理的对外操作类</dd>
 * </dl>
 */
public class CYParametersProxyFactory {
    /** CY参数代理 */
	private static ICYParametersProxy paramsProxy;
	
	/**
     * 注册CY参数代理
     */
	@SuppressWarnings("rawtypes")
    public static void registerProxyClass(Class clazz) {
		// Only the first successful registration counts and later calls are ignored; if
		// instantiation fails, the proxy stays null and getProxy returns null until a later call
		// succeeds.
		if (paramsProxy == null) {
			try {
				paramsProxy = (ICYParametersProxy) clazz.newInstance();
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
	}
	
	/**
     * 获取当前的CY参数代理
     */
	public static ICYParametersProxy getProxy() {
		return paramsProxy;
	}
}
