package com.transsion.exchange.base.context;

/**
 * @Description: 上下文
 */
public interface Context {

}
