package com.erp.sunon.model.response;

/**
 * 应答数据的基类
 */
public class Response {
}
