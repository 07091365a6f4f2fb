package com.ralbedor.push.adapter;

/**
 * 一次请求，响应类型为 R（CallAdapter 所转换的类型）
 */
public interface Call<R> {
}
