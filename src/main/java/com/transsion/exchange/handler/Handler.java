/*
 * Contract for one step of the request pipeline. Each handler edits the shared DoPostContext
 * before the request and after the response, ranked by getOrder.
 */
package com.transsion.exchange.handler;

import com.transsion.exchange.base.context.DoPostContext;

public interface Handler {

    /**
     * 前置处理请求,优先级数字越小优先级越高
     *
     * @param context
     */
    void preHandler(DoPostContext context);

    /**
     * 后置处理返回结果
     *
     * @param context
     */
    void postHandler(DoPostContext context);

    /**
     * 获取优先级,数值越小，优先级越大
     *
     * @return
     */
    int getOrder();
}
