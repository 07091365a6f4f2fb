/*
 * Receives a request's result text and tag; DaoZhenService passes tag -1 on failure.
 */
package com.ralbedor.service.Servier;

public interface ServiceCallBack{
	public void onCallBack(String  data, int tag);
}
