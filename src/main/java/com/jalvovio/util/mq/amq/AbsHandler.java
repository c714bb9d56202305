package com.jalvovio.util.mq.amq;

import javax.jms.Message;

/**
 * Returning true removes the message; false leaves it for later handling.
 */
public abstract class AbsHandler {
	/**
	 * 
	 * @param m
	 * @return	true	移除消息, false 不移除消息，进行遗留处理
	 */
	public abstract boolean process(Message m);
}
